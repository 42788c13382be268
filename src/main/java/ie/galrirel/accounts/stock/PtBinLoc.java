package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * One row of pt_bin_loc, keyed by nsuk, linking a product type to a bin location. All state is
 * held in myRow, so getters and setters read and write that row directly.
 */
public class PtBinLoc implements BusinessObject {
  /**
   * Holds the EntityTable reference for the table manipulated by PtBinLoc
   */
  private static EntityTable thisTable = null;

  /**
   * Static Initialiser, Creates the EntityTable reference for the table manipulated
   * by PtBinLoc and also records the table's primary key
   */
  static {
    // Create an array of the primary keys
    String[] pks = {
        "nsuk"};
    // Create the table
    thisTable = new EntityTable("pt_bin_loc", PtBinLoc.class, pks);
  }

  private JDataRow myRow = null;

  public PtBinLoc() {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public PtBinLoc(JDataRow dr){
    myRow = dr;
  }

  private void initialise(){

  }

  /**
   * Finds the PtBinLoc for a given product type
   * @param ptNsuk
   * @return PtBinLoc, or null if none could be read
   *
   */
  public static final PtBinLoc findbyPT(int ptNsuk) {
    // The product type id is concatenated into the SQL. Only the first row returned is used, so if
    // several rows share a product type, which one you get depends on database order. An
    // SQLException gives null, and the result set is released in every case.
    ResultSet rs = Helper.executeQuery("SELECT nsuk FROM pt_bin_loc WHERE product_type = " + ptNsuk);
    try
    {
      rs.next();
      return PtBinLoc.findbyPK(new Integer(rs.getInt(1)));
    } catch (SQLException exc)
    {
      return null;
    }finally{
      Helper.killResultSet(rs);
    }
  }


  /**
   * Finds the PtBinLoc for a given product type whose bin is in the given depot
   * @return PtBinLoc, or null if there is none
   */
  public static final PtBinLoc findbyPT(int ptNsuk, int location) {
    java.sql.PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
          "SELECT P.nsuk FROM pt_bin_loc P, bin_location B WHERE P.product_type = ? AND B.nsuk = P.bin_location AND B.location = ? ORDER BY P.nsuk");
      ps.setInt(1, ptNsuk);
      ps.setInt(2, location);
      rs = ps.executeQuery();
      if (!rs.next())
        return null;
      return PtBinLoc.findbyPK(new Integer(rs.getInt(1)));
    } catch (SQLException exc)
    {
      return null;
    }finally{
      Helper.killResultSet(rs);
      try { if (ps != null) ps.close(); } catch (SQLException e) { }
    }
  }

  /**
   * Finds the link of a product type to a bin location
   * @throws JDataNotFoundException when the product type is not in that bin
   */
  public static final PtBinLoc findByProductTypeBinLocation(int ptNsuk, int binLocation) {
    if (!ie.galrirel.JData.MappedStatement.isRegisteredMS("pt_bin_loc.SELECT_PT_BIN"))
      thisTable.generateMSfromArray("pt_bin_loc.SELECT_PT_BIN", new Object[] {"product_type", "bin_location"}, null, null);
    java.util.HashMap key = new java.util.HashMap();
    key.put("product_type", new Integer(ptNsuk));
    key.put("bin_location", new Integer(binLocation));
    return (PtBinLoc) thisTable.loadbyHashMap(key, "pt_bin_loc.SELECT_PT_BIN");
  }

  /**
   * Finds an instance of the PtBinLoc using a specific primary key
   * @param key
   * @return PtBinLoc
   *
   */
  public static final PtBinLoc findbyPK(Integer key){
    return (PtBinLoc) thisTable.loadbyPK(key);
  }

  public static PtBinLoc findbyHashMap(HashMap key, String mappedstatement) {
    return (PtBinLoc) thisTable.loadbyHashMap(key, mappedstatement);
  }

  /**
   * Go to delete state.
   *
   */
  @Override
  public final void setDeleted(){
    myRow.setDeleted();
  }

  /**
   * Reverts deleted object.
   *
   */
  public final void unDelete() {
    myRow.unDelete();
  }

  /**
   * returns deleted state
   * @return boolean
   *
   */
  @Override
  public final boolean isDeleted(){
    return myRow.isDeleted();
  }


  public void setRow(JDataRow row) {
    myRow = row;
  }

  @Override
  public JDataRow getRow(){
    return myRow;
  }

  public static EntityTable getET(){
    return thisTable;
  }

  @Override
  public boolean equals(Object o) {
    return myRow.equals(o);
  }

  /**
   * Resets the myRow obj; ie removes any changes made after the last save or creation.
   *
   */
  public void revert() {
    myRow.revert();
  }
  public final void cancel() {
    // An unsaved object has no earlier state to go back to, so cancelling it marks it deleted
    // instead of reverting it.
    if (isInCreation())
      setDeleted();
    else
      revert();
  }
  /**
   * Clears the in-creation flag and snapshots the current values as the baseline that revert()
   * returns to, without writing anything to the database.
   */
  public final void virtualSave() throws JDataUserException {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  /**
  * Getter for column bin_location
  */
 public final int getBinLocation() {
   return myRow.getInt("bin_location");
 }


 /**
 * Setter for column bin_location
 */
public final void setBinLocation(int binLocation) {
  myRow.setInt("bin_location", binLocation);
}


  /**
  * Getter for column product_type
  */
 public final int getProductType() {
   return myRow.getInt("product_type");
 }


 /**
 * Setter for column product_type
 */
public final void setProductType(int productType) {
  myRow.setInt("product_type", productType);
}


  /**
  * Getter for column nsuk
  */
 public final int getNsuk() {
   return myRow.getInt("nsuk");
 }
 /**
  * Returns myRow.isInCreation
  * @return boolean
  *
  */
 public final boolean isInCreation() {
   return myRow.isInCreation();
 }

 /**
 * Returns the persistent status of the JDataRow associated to the business Object
 * @return boolean
 */
@Override
public boolean isPersistent(){
  return myRow.isPersistent();
}

 /**
  * Called before any saves are done; no validation is currently performed
  * */
 private final void readyToSave() throws JDataUserException {
 }

 /**
  * Checks readyToSave and then saves/updates the records corresponding to this object */
 @Override
 public final void save() throws JDataUserException {
   readyToSave();
   myRow.save();
 }
 @Override
 public String toString() {
   return myRow.toString();
 }

  /**
   * Any failure, including a missing bin location, gives an empty string rather than an exception,
   * so callers can display the result directly.
   */
  public String getBinLocationTag() {
    BinLocation bin = null;
    try
    {
      bin = BinLocation.findbyPK(new Integer(getBinLocation()));
      return bin.getFullLocationTag();
    }catch(Throwable t){
      return "";
    }
  }

}
