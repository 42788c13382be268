package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one disc_struct row and its list of DiscountDetail rows, which is loaded lazily.
 */
public class DiscountStructure
implements BusinessObject {

  private static EntityTable thisTable;

  static{
    String[] primKeys = {"nsuk"};

    thisTable = new EntityTable(
        "disc_struct",
        classForName("ie.galrirel.SalesOrder.DiscountStructure"),
        primKeys);
  }

  private JDataRow myRow = null;
  /**
   * Null until listDetails runs. addDetail and removeDetail use it directly, so call listDetails
   * first.
   */
  private List details = null;
  /**
   * Persistent details removed from the structure, waiting to be deleted on the next save.
   */
  private List deleted_details = new Vector();

  public DiscountStructure(){
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public DiscountStructure(JDataRow row){
    myRow = row;
  }

  private void initialise() {

  }

  /* JDataModel pattern...
     ---------------------
     You object represents an underlying row of data in the database. These methods
     below permit the the object to manage itself.
  */

  public static final DiscountStructure findbyPK(Integer pkKey) {
    return (DiscountStructure)(thisTable.loadbyPK(pkKey));
  }

  public static DiscountStructure findbyHashMap(HashMap hashmap, String name){
    return (DiscountStructure)(thisTable.loadbyHashMap(hashmap, name));
  }

  public final void setDeleted(){
    myRow.setDeleted();
  }

  public final void unDelete(){
    myRow.unDelete();
  }

  public final boolean isDeleted(){
    return myRow.isDeleted();
  }

  public void setRow(JDataRow row) {
    myRow = row;
  }

  public JDataRow getRow() {
    return myRow;
  }

  public static EntityTable getET() {
    return thisTable;
  }

  public boolean equals(Object obj){
    return myRow.equals(obj);
  }

  public void revert(){
    myRow.revert();
  }

  //****************************** JDataModel controlled behaviour finishes ***************************************

   /**
    * Marks a row still in creation as deleted, otherwise reverts it.
    */
  public final void cancel(){

    if (isInCreation()){
      setDeleted();
    }
    else
      revert();
  }

  /**
   * Marks the row as no longer in creation and takes a snapshot of it,
   * without writing it to the database.
   */

  public final void virtualSave() throws JDataUserException {

    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }


  public final String getCod() {
    return myRow.getString("cod");
  }

  public final void setCod(String var) {
    myRow.setString("cod", var );
  }


  public final int getNsuk() {
    return myRow.getInt("nsuk");
  }



  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }



  private final void readyToSave() throws JDataUserException {
  }

  /**
   * Only persistent rows are marked deleted if not already, and saved. The list is cleared only if
   * every save succeeds.
   */
  private final void removeDeleted(List list) throws JDataUserException{

      for (Iterator iterator = list.iterator();iterator.hasNext();){
          BusinessObject childRow = (BusinessObject)iterator.next();
          if(childRow.isPersistent()){
              if(!childRow.isDeleted())
                  childRow.setDeleted();
              childRow.save();
          }
      }
      list.clear();
  }

  public final void save() throws JDataUserException{

    readyToSave();
    // Removed details are deleted before the structure and the remaining details are saved.
    removeDeleted(deleted_details);
    myRow.saveWithDetails(new List[]{details});
  }

  public String toString(){
    return myRow.toString();
  }

   /**
   * Comment for <code>getComboModel</code>
   *
   * @return a complete List from the current Database as a DCSComboBoxModel
   */
  public static final DCSComboBoxModel getComboModel() {

    return thisTable.getComboModel("cod",true);
  }

 /**
  * Comment for <code>getCBMpk</code>
  *
  * @return a combomodel where the toString is the cod field but the pk
  * is actually used.
  */
  public static DCSComboBoxModel getCBMpk() {

    DCSComboBoxModel cbm = thisTable.getComboModel("cod",false);
    // A blank first entry with a null key lets the user choose no structure; getCBMpkAll has no
    // such entry.
    cbm.insertElementAt("",null, 0);
    return cbm;

  }

  /**
   * Comment for <code>getCBMpkAll</code>
   *
   * @return a combomodel where the toString is the cod field but the pk
   * is actually used.
   */
  public static DCSComboBoxModel getCBMpkAll() {

    return thisTable.getComboModel("cod",false);

  }

 /**
  * Comment for <code>listAllDiscountStructures</code>
  *
  * @return a list of all backing rows
  **/
  public static List listAllDiscountStructures(){

      return thisTable.buildList(null,"disc_struct.SELECT_ALL");

  }

  public List listDetails(){
    if(details == null){
      // An unsaved structure has no rows in the database, so it starts with an empty list.
      if(this.isPersistent()){
        details = DiscountDetail.listDetails(getNsuk());
      }
      else
        details = new Vector();//Need a new set.
    }
    return details;
  }

  public DCSTableModel detailsTM(short type){

    DCSTableModel tm = null;

    List subList = listDetails();
    List list = new ArrayList();

    for(Iterator it = subList.iterator(); it.hasNext();){
      DiscountDetail dd = (DiscountDetail)it.next();
      // Rows with a null disc_type are left out for every type.
      if(!dd.isnullDiscType() && dd.getDiscType() == type)
        list.add(dd);
    }

    tm = Helper.buildTM( list,
                                      new String[]{"<M>getDeptDesc", "<M>getDeptGroupDesc", "discount"},
                                      new String[]{"Dept", "Dept Group", "Discount"},
                                      DiscountDetail.getET());

    return tm;

  }

  public void addDetail(DiscountDetail d){
    details.add(d);
  }

  public void removeDetail(DiscountDetail d){
    // Only a detail already saved needs deleting later; an unsaved one is simply dropped.
    if(!details.contains(d))
      throw new JDataRuntimeException("detail not in details list");
    details.remove(d);

    if (d.isPersistent()){
      deleted_details.add(d);
    }
  }

  /**
   * This method creates a deep copy of the discount structure's details.
   */
  public DiscountStructure copy(){

    DiscountStructure discountstructure = new DiscountStructure();
    // Creates the copy's empty list so that addDetail does not fail on null.
    discountstructure.listDetails();//force load details
    List components = this.listDetails();

    for(Iterator i = components.iterator(); i.hasNext();){
      discountstructure.addDetail(((DiscountDetail)i.next()).copy());
    }
    return discountstructure;

  }

  public void revertBack(){
    // Drops unsaved detail changes and pending deletions; the next listDetails reloads from the
    // database.
    details = null;
    deleted_details = new Vector();
    this.revert();
  }


  static Class classForName(String name){
    try{
      return Class.forName(name);
    }
    catch( ClassNotFoundException e ){
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }
}
