/*
 * Wraps one disc_detail row, which holds a discount for a department or department group within a
 * discount structure, and reads and writes its columns by name through a JDataRow. A static block
 * sets up the shared table, keyed on nsuk, and four named selects; the finders build
 * column-to-value maps and look up one row through those selects. listDetails returns every row of
 * a structure, with department and group descriptions joined in as lookup columns. New objects
 * start "in creation", so cancel deletes them rather than reverting them, and setParent and copy
 * support building rows under a parent structure.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class DiscountDetail
implements BusinessObject, Parentable {

  private static EntityTable thisTable;
  /**
   * listDetails registers the statement under this name the first time it runs, and later calls
   * reuse the registered statement.
   */
  private static String MS_DISCOUNT_STRUCTURE_DETAILS = "disc_struct.SELECT_DISCOUNT_STRUCTURE_DETAILS";

  /**
   * These two values match the disc_type values that listDetails splits on: type 1 takes
   * descriptions from dept and dept_group, and type 0 from hire_dept and hire_dept_group.
   */
  public static final short PLANT = 0;
  public static final short PRODUCT = 1;

  static{
    String[] primKeys = {"nsuk"};

    thisTable = new EntityTable(
        "disc_detail",
        classForName("ie.galrirel.SalesOrder.DiscountDetail"),
        primKeys);

    // Each array names the columns that the generated select filters on; the findbyName methods
    // pass maps with exactly these keys under the same statement name.
    Object[] param = {"disc_struct","dept_group"};
    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_GROUP",param,null,null);

    param = new Object[]{ "disc_struct","department"};
    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_DEPT",param,null,null);

    param = new Object[]{ "disc_struct","dept_group","disc_type"};
    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_GROUP_TYPE",param,null,null);

    param = new Object[]{ "disc_struct","department","disc_type"};
    thisTable.generateMSfromArray("disc_detail.SELECT_STRUCT_DEPT_TYPE",param,null,null);
  }

  private JDataRow myRow = null;

  public DiscountDetail(){
    myRow = new JDataRow(thisTable);
    // The row is flagged as in creation so that cancel marks it deleted instead of reverting it,
    // until virtualSave or a load clears the flag.
    myRow.setInCreation(true);
    initialise();
  }

  public DiscountDetail(JDataRow row){
    // Wraps a row that already exists, so the in-creation flag is left as the row has it.
    myRow = row;
  }

  private void initialise() {

  }

  /* JDataModel pattern...
     ---------------------
     You object represents an underlying row of data in the database. These methods
     below permit the the object to manage itself.
  */

  public static final DiscountDetail findbyPK(Integer pkKey) {
    return (DiscountDetail)(thisTable.loadbyPK(pkKey));
  }

  public static DiscountDetail findbyHashMap(HashMap hashmap, String name){
    return (DiscountDetail)(thisTable.loadbyHashMap(hashmap, name));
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


  public final BigDecimal getDiscount() {
    return myRow.getBigDecimal("discount");
  }

  public final void setDiscount(BigDecimal var) {
    myRow.setBigDecimal("discount", var );
  }

  public final boolean isnullDiscount(){
    // The int and short getters cannot signal a missing value, so callers test these isnull
    // methods first, as copy does for each column.
    return (myRow.getColumnValue("discount") == null);
  }


  public final int getDiscStruct() {
    return myRow.getInt("disc_struct");
  }

  public final void setDiscStruct(int var) {
    myRow.setInt("disc_struct", var );
  }

  public final void setDiscStruct(Integer var) {
    myRow.setInteger("disc_struct", var );
  }

  public final boolean isnullDiscStruct(){
    return (myRow.getColumnValue("disc_struct") == null);
  }


  public final int getDeptGroup() {
    return myRow.getInt("dept_group");
  }

  public final void setDeptGroup(int var) {
    myRow.setInt("dept_group", var );
  }

  public final void setDeptGroup(Integer var) {
    myRow.setInteger("dept_group", var );
  }

  public final boolean isnullDeptGroup(){
    return (myRow.getColumnValue("dept_group") == null);
  }


  public final int getNsuk() {
    return myRow.getInt("nsuk");
  }


  public final short getDiscType() {
    return myRow.getshort("disc_type");
  }

  public final void setDiscType(short var) {
    myRow.setshort("disc_type", var );
  }

  public final void setDiscType(Short var) {
    myRow.setShort("disc_type", var );
  }

  public final boolean isnullDiscType(){
    return (myRow.getColumnValue("disc_type") == null);
  }


  public final int getDepartment() {
    return myRow.getInt("department");
  }

  public final void setDepartment(int var) {
    myRow.setInt("department", var );
  }

  public final void setDepartment(Integer var) {
    myRow.setInteger("department", var );
  }

  public final boolean isnullDepartment(){
    return (myRow.getColumnValue("department") == null);
  }



  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  public final String getDeptDesc() {
    String s = (String)myRow.getLookupCol("dept_descr");
    // Descriptions come from the outer joins in listDetails, so they can be null when no
    // department row matches; null is passed through and only non-null text is trimmed.
    if (s!=null)
      return s.trim();
    return(s);
  }

  public final void setDeptDesc(String deptdesc) {
    myRow.setLookupCol("dept_descr",deptdesc);
  }

 public final String getDeptGroupDesc() {
    String s = (String)myRow.getLookupCol("dept_group_descr");
    if (s!=null)
      return s.trim();
    return(s);
  }

  public final void setDeptGroupDesc(String deptdesc) {
    myRow.setLookupCol("dept_group_descr",deptdesc);
  }



  private final void readyToSave() throws JDataUserException {
  }

  public final void save() throws JDataUserException{

    readyToSave();
    myRow.save();
  }

  public String toString(){
    return myRow.toString();
  }

  //   Business Logic
  //   --------------

  public final static DiscountDetail findbyNameDeptGroup(int disc_struct,int dept_group) {
    // The keys must match the column names given in the static block for this statement, or the
    // lookup finds no row.
    HashMap hm = new HashMap();
    hm.put("disc_struct", new Integer(disc_struct));
    hm.put("dept_group", new Integer(dept_group));

    return DiscountDetail.findbyHashMap(hm,"disc_detail.SELECT_STRUCT_GROUP");
  }

  public final static DiscountDetail findbyNameDept(int disc_struct,int dept) {
    HashMap hm = new HashMap();
    hm.put("disc_struct", new Integer(disc_struct));
    hm.put("department", new Integer(dept));

    return DiscountDetail.findbyHashMap(hm,"disc_detail.SELECT_STRUCT_DEPT");
  }

  public final static DiscountDetail findbyNameDeptGroupType(int disc_struct,int dept_group,int type) {
    HashMap hm = new HashMap();
    hm.put("disc_struct", new Integer(disc_struct));
    hm.put("dept_group", new Integer(dept_group));
    hm.put("disc_type", new Integer(type));

    return DiscountDetail.findbyHashMap(hm,"disc_detail.SELECT_STRUCT_GROUP_TYPE");
  }

  public final static DiscountDetail findbyNameDeptType(int disc_struct,int dept,int type) {
    HashMap hm = new HashMap();
    hm.put("disc_struct", new Integer(disc_struct));
    hm.put("department", new Integer(dept));
    // The type is boxed as an Integer, even though the column is read and written elsewhere as a
    // short.
    hm.put("disc_type", new Integer(type));

    return DiscountDetail.findbyHashMap(hm,"disc_detail.SELECT_STRUCT_DEPT_TYPE");
  }

  public static final List listDetails(int discountStructure){
    // The query and its lookup columns are set up once per process, because the registry keeps the
    // statement after the first call.
    if (!MappedStatement.isRegisteredMS(MS_DISCOUNT_STRUCTURE_DETAILS)){
       String query = (
       "SELECT DD.*, D.descr dept_descr, DG.descr dept_group_descr "+
       " FROM disc_detail DD, outer dept D, outer dept_group DG "+
       " WHERE disc_struct = :discountStructure "+
       " AND D.nsuk = DD.department "+
       " AND DG.nsuk = DD.dept_group "+
       "AND DD.disc_type = 1 " +
       "UNION SELECT DD.*, HD.descr dept_descr, HDG.descr dept_group_descr " +
       "from disc_detail DD, outer hire_dept HD, outer hire_dept_group HDG " +
       "WHERE disc_struct = :discountStructure2 " +
       " AND HD.nsuk = DD.department " +
       " AND HDG.nsuk = DD.dept_group " +
       " AND DD.disc_type = 0"

       );

      // Registers the joined description columns on the shared table, so that built rows can hold
      // them and getDeptDesc and getDeptGroupDesc can read them.
      thisTable.addLookupCol("dept_descr");
      thisTable.addLookupCol("dept_group_descr");
      MappedStatement.registerMS(MS_DISCOUNT_STRUCTURE_DETAILS, query);
    }

    MappedStatement mappedstatement = MappedStatement.getRegisteredMS(MS_DISCOUNT_STRUCTURE_DETAILS);

    // The UNION has one placeholder in each half, so the same structure id is bound twice; for
    // example, structure 7 filters both the type 1 and the type 0 rows by 7.
    mappedstatement.setInt("discountStructure", discountStructure);
    mappedstatement.setInt("discountStructure2", discountStructure);

    return thisTable.buildListFromPS(mappedstatement.getPS());
  }

  public void setParent(JDataRow jdatarow){
    // Only a row that is not yet persistent takes the parent's nsuk as its disc_struct, so a saved
    // detail is never moved to another structure.
    if (isPersistent())
      return;
    else
      setDiscStruct(jdatarow.getInt("nsuk"));
  }

  public DiscountDetail copy(){

    // The copy is a new row in creation with no nsuk and no disc_struct; those come from saving
    // and from setParent, and only non-null columns are carried over.
    DiscountDetail discountdetail = new DiscountDetail();

    if(!this.isnullDepartment())
      discountdetail.setDepartment(this.getDepartment());
    if(!this.isnullDeptGroup())
      discountdetail.setDeptGroup(this.getDeptGroup());
    if(!this.isnullDiscount())
      discountdetail.setDiscount(CopyUtilities.copy(this.getDiscount()));
    if(!this.isnullDiscType())
      discountdetail.setDiscType(new Short(this.getDiscType()));


    // The lookup descriptions are carried over so that a copied row can be displayed without
    // reloading, and they arrive already trimmed by the getters.
    discountdetail.setDeptDesc(getDeptDesc());
    discountdetail.setDeptGroupDesc(getDeptGroupDesc());

    return discountdetail;

  }

  static Class classForName(String name){
    try{
      return Class.forName(name);
    }
    catch( ClassNotFoundException e ){
      // A static initializer cannot throw the checked ClassNotFoundException, so it is rethrown as
      // an error with the original exception kept as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }
}
