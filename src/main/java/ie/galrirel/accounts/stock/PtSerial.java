package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.JobSerialMap;
import ie.torletec.hire.workshop.data.JobToPTSerialMap;
import ie.torletec.hire.workshop.data.WsJob;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * One serialised item of a product type in pt_serial, keyed by nsuk. The stat column holds one of
 * the status constants below. Because it implements Serviceable, a serial can be attached to a
 * workshop job.
 */
public class PtSerial
    implements BusinessObject, Serviceable {
  /**
   * Holds the EntityTable reference for the table manipulated by PtSerial
   */
  private static EntityTable thisTable = null;
  
  /**
   * Status values for the stat column
   */
  public static final int AVAILABLE = 0;
  /**
   * The free-serial queries filter on the literal stat = 0, so AVAILABLE must stay 0 for those
   * queries to match it.
   */
  public static final int SOLD = 1;
  public static final int RETURNED = 2;
  public static final int PENDING = 3;
  public static final int UNAVAILABLE = 4;
   

  /**
   * Static Initialiser, Creates the EntityTable reference for the table manipulated
   * by PtSerial and also records the table's primary key
   */
  static {
    // Create an array of the primary keys
    String[] pks = {"nsuk"};
    // Create the table
    thisTable = new EntityTable("pt_serial", PtSerial.class, pks);
    // Declare some arrays of columns for MS generation
    Object[] cols1 = {"product_type"};
    // Generate MS's
    thisTable.generateMSfromArray(PtSerial.MS_FREE_SERIALS, cols1, "stat = 0", null);
  }

  private JDataRow myRow = null;

  public PtSerial() {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public PtSerial(JDataRow dr) {
    myRow = dr;
  }

  private void initialise() {

  }

  /**
   * Finds an instance of the PtSerial using a specific primary key
   * @param key
   * @return PtSerial
   *
   */
  public static final PtSerial findbyPK(Integer key) {
    return (PtSerial) thisTable.loadbyPK(key);
  }

  public static PtSerial findbyHashMap(HashMap key, String mappedstatement) {
    return (PtSerial) thisTable.loadbyHashMap(key, mappedstatement);
  }

  /**
   * Go to delete state.
   *
   */
  @Override
  public final void setDeleted() {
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
  public final boolean isDeleted() {
    return myRow.isDeleted();
  }


  public void setRow(JDataRow row) {
    myRow = row;
  }

  @Override
  public JDataRow getRow() {
    return myRow;
  }

  public static EntityTable getET() {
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
    if (isInCreation())
      setDeleted();
    else
      revert();
  }

  public final void virtualSave() throws JDataUserException {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  /**
   * Getter for column io_detail
   */
  public final int getIoDetail() {
    return myRow.getInt("io_detail");
  }


  /**
   * Setter for column io_detail
   */
  public final void setIoDetail(int ioDetail) {
    myRow.setInt("io_detail", ioDetail);
  }

  /**
   * The Integer overload lets io_detail be stored as null, which the int setter cannot do.
   */
  public final void setIoDetail(Integer ioDetail) {
    myRow.setInteger("io_detail", ioDetail);
  }

  /**
   * Lets callers check for an absent io_detail before reading it as an int.
   */
  public final boolean isnullIoDetail() {
    if (myRow.getColumnValue("io_detail") == null) {
      return true;
    }
    return false;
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
   * Getter for column stat
   */
  public final int getStat() {
    return myRow.getInt("stat");
  }


  /**
   * Setter for column stat
   */
  public final void setStat(int stat) {
    myRow.setInt("stat", stat);
  }


  /**
   * Getter for column nsuk
   */
  public final int getNsuk() {
    return myRow.getInt("nsuk");
  }


  /**
   * Getter for column location
   */
  public final short getLocation() {
    return myRow.getshort("location");
  }


  /**
   * Setter for column location
   */
  public final void setLocation(short location) {
    myRow.setshort("location", location);
  }


  /**
   * Getter for column serial_no
   */
  @Override
  public final String getSerialNo() {
    return myRow.getString("serial_no");
  }


  /**
   * Setter for column serial_no
   */
  public final void setSerialNo(String serialNo) {
    myRow.setString("serial_no", serialNo);
  }


  /**
   * Getter for column gi_detail
   */
  public final int getGiDetail() {
    return myRow.getInt("gi_detail");
  }


  /**
   * Setter for column gi_detail
   */
  public final void setGiDetail(int giDetail) {
    myRow.setInt("gi_detail", giDetail);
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
  public boolean isPersistent() {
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
    // Lists and combo boxes holding these objects therefore show the serial number.
    return getSerialNo();
  }

  /**
   * listFreeForProductType
   * @param productType
   * @return
   *
   * <code>
   * select * from pt_serial where product_type = :product_type and stat = 0
   * </code>
   */
  final public static List listFreeForProductType(int productType) {
    // Uses the statement registered in the static initialiser, which is keyed on product_type and
    // restricted to stat = 0.
    HashMap key = new HashMap();
    key.put("product_type", new Integer(productType));
    return thisTable.buildList(key, "pt_serial.select_free");
  }


  final public static List listFreeForPTAndLocation(int productType,
      short location) {

    String ms_select_free_for_pt_and_location = "pt_serial.select_free_by_location";

    // The statement is registered once by name on first use. Later calls reuse that registration,
    // so changing the SQL here has no effect once the name is registered.
    if (!MappedStatement.isRegisteredMS(ms_select_free_for_pt_and_location)) {
      String sql =
          "select PTS.* from pt_serial PTS " +
          "where PTS.product_type =:product_type and PTS.location=:location and PTS.stat = 0";

      MappedStatement.registerMS(ms_select_free_for_pt_and_location, sql);
    }
    MappedStatement cms = MappedStatement.getRegisteredMS(
        ms_select_free_for_pt_and_location);
    HashMap key = new HashMap();
    key.put("product_type", new Integer(productType));
    key.put("location", new Short(location));
    return thisTable.buildList(key, ms_select_free_for_pt_and_location);
  }

  /**
   * This is used to check if a given serial is allocated to a given pt and returns the answer
   * @param productType
   * @param serial
   * @return
   */
  public final static boolean isAllocated(int productType, String serial) {
    // count(*) always returns exactly one row. The result is true when at least one row has this
    // serial for this product type. An SQLException is rethrown as an unchecked exception.
    final String ms_is_allocated = "pt_serial.is_allocated";
    if (!MappedStatement.isRegisteredMS(ms_is_allocated)) {
      String sql =
          "Select count(*) count from pt_serial where product_type = :productType and serial_no = :serial";
      MappedStatement.registerMS(ms_is_allocated, sql);
    }
    MappedStatement ms = MappedStatement.getRegisteredMS(ms_is_allocated);
    ms.setInt("productType", productType);
    ms.setString("serial", serial);
    ResultSet rs = Helper.executeQuery(ms);
    try {
      rs.next();
      return (rs.getInt("count") != 0);
    } catch (SQLException exc) {
      throw new JDataRuntimeException(
          "Error checking if serial already allocated",
          exc);
    }
  }


  /**
   * This is used to find a pt serial given pt and the serial no
   * @param productType
   * @param serial
   * @return
   */
  /**
   * The serials recorded under the serial number, of any product type.
   */
  public final static java.util.List findbyPtSerial(String serial) {
    final String msName = "pt_serial.select_by_serial";
    if (!MappedStatement.isRegisteredMS(msName)) {
      MappedStatement.registerMS(msName, "Select * from pt_serial where serial_no = :serial");
    }
    MappedStatement ms = MappedStatement.getRegisteredMS(msName);
    ms.setString("serial", serial);
    return getET().buildListFromPS(ms.getPS());
  }

  public final static PtSerial findbyPtSerial(int productType, String serial) {
    // Only the first matching row is turned into an object, so duplicate serials for a product
    // type are not reported.
    final String ms_select_by_pt_serial = "pt_serial.select_by_pt_serial";
    if (!MappedStatement.isRegisteredMS(ms_select_by_pt_serial)) {
      String sql =
          "Select * from pt_serial where product_type = :productType and serial_no = :serial";
      MappedStatement.registerMS(ms_select_by_pt_serial, sql);
    }
    MappedStatement ms = MappedStatement.getRegisteredMS(ms_select_by_pt_serial);
    ms.setInt("productType", productType);
    ms.setString("serial", serial);
    ResultSet rs = Helper.executeQuery(ms);
    try {
      if (!rs.next()) {
        return null;
      }
      EntityTable et = PtSerial.getET();
      return (PtSerial) et.generateBOfromRS(rs);
    } catch (SQLException exc) {
      throw new JDataRuntimeException(
          "Error checking if serial already allocated",
          exc);
    }
  }

  /**
   * Rows must match both the goods-in detail nsuk and that detail's product type. The statement
   * name is the same as MS_SELECT_SERIALS_BY_GIDETAIL.
   */
  public static List getSerialsByGiDetail(GiDetail gid) {
    final String ms_name = "pt_serial.select_serials";
    if (!MappedStatement.isRegisteredMS(ms_name)) {
      String sql =
          "Select * from pt_serial where gi_detail=:giDetail and product_type =:productType";
      MappedStatement.registerMS(ms_name, sql);
    }
    MappedStatement ms = MappedStatement.getRegisteredMS(ms_name);
    ms.setInt("giDetail", gid.getNsuk());
    ms.setInt("productType", gid.getProductType());
    return thisTable.buildListFromPS(ms.getPS());
  }

  /**
   * @return <CODE>String</CODE> representing the stat field of this object.
   */
  public String getStatusString() {
     return getStatusString(getStat());
  }

  /**
   * @return <CODE>String</CODE> representing the passed in stat field of a ptSerial object.
   */
  public static String getStatusString(int status) {
    // Any value outside the five constants gives an empty string.
    String result = "";
    switch(status) {
      case AVAILABLE:
        result = "Available";
        break;
      case SOLD:
        result = "Sold";
        break;
      case RETURNED:
        result = "Returned";
        break;
      case PENDING:
        result = "Pending";
        break;
      case UNAVAILABLE:
        result = "Unavailable";
        break;
    }
    return result;
  } 
    
    /**
     * @return the stat value matching the passed in status text, AVAILABLE if none matches.
     */
    public static int getStatusFromString(String status) {
      // status must not be null. It is trimmed and compared ignoring case, and any unrecognised
      // text, including "Available", maps to AVAILABLE.
      if("Sold".equalsIgnoreCase(status.trim())) 
           return SOLD;
      if("Returned".equalsIgnoreCase(status.trim()))
           return RETURNED;
      if("Pending".equalsIgnoreCase(status.trim()))
           return PENDING;
      if("Unavailable".equalsIgnoreCase(status.trim()))
            return UNAVAILABLE;
      return AVAILABLE;
    }

  /**
   * This is a compile-time constant, so the static initialiser above can use it even though it is
   * declared further down.
   */
  private static final String MS_FREE_SERIALS =
      "pt_serial.select_free";

  private static final String MS_FREE_SERIALS_BY_LOCATION =
      "pt_serial.select_free_by_location";

    private static final String MS_FREE_SERIALS_FOR_CREDIT_NOTE =
        "pt_serial.select_free_for_credit_note";


        /**
         * Serials allocated to invoice detail lines for this product type, at the customer's depot
         * and for the customer's code. distinct is needed because one serial can be reached
         * through several allocation rows.
         */
        final public static List listPTSerialsFreeForCreditNote(int productType, Customer cust) {

          if (!MappedStatement.isRegisteredMS(MS_FREE_SERIALS_FOR_CREDIT_NOTE)) {
            String sql =
              "SELECT distinct pt_serial.* FROM pt_serial, iodetail, iod_allocation " +
              "WHERE iod_allocation.detail = iodetail.nsuk  " +
              "AND pt_serial.nsuk = iod_allocation.pt_serial " +
              "AND iodetail.product_type = :product_type  " +
              "AND iodetail.ac_location = :location  " +
              "AND iodetail.cust = :customer";

            MappedStatement.registerMS(MS_FREE_SERIALS_FOR_CREDIT_NOTE, sql);
          }
          MappedStatement ms = MappedStatement.getRegisteredMS(
              MS_FREE_SERIALS_FOR_CREDIT_NOTE);
          ms.setInt("product_type", productType);
          ms.setShort("location", cust.getDepot());
          ms.setString("customer", cust.getCod());
             
          return thisTable.buildListFromPS(ms.getPS());
        }

        /**
         * Serials allocated to invoice detail lines of the customer, of any product type.
         */
        final public static List listPTSerialsForThisCustomer(Customer cust) {
          final String msName = "pt_serial.select_serials_for_customer";
          if (!MappedStatement.isRegisteredMS(msName)) {
            String sql =
              "SELECT distinct pt_serial.* FROM pt_serial, iodetail, iod_allocation " +
              "WHERE iod_allocation.detail = iodetail.nsuk  " +
              "AND pt_serial.nsuk = iod_allocation.pt_serial " +
              "AND iodetail.ac_location = :location  " +
              "AND iodetail.cust = :customer";
            MappedStatement.registerMS(msName, sql);
          }
          MappedStatement ms = MappedStatement.getRegisteredMS(msName);
          ms.setShort("location", cust.getDepot());
          ms.setString("customer", cust.getCod());
          return thisTable.buildListFromPS(ms.getPS());
        }

    private static final String MS_SERIALS_FOR_INVOICE =
          "pt_serial.select_serials_for_invoice";

          /**
           * nsuk is an iodetail key, matched against iod_allocation.detail.
           */
          final public static List listPTSerialsForInvoice(int nsuk) {

             if (!MappedStatement.isRegisteredMS(MS_SERIALS_FOR_INVOICE)) {
              String sql =
                  "SELECT pt_serial.* FROM pt_serial, iod_allocation" +
                  " WHERE iod_allocation.detail = :detail " +
                  " and pt_serial.nsuk = iod_allocation.pt_serial ";

              MappedStatement.registerMS(MS_SERIALS_FOR_INVOICE, sql);
            }
            MappedStatement ms = MappedStatement.getRegisteredMS(
                MS_SERIALS_FOR_INVOICE);
            ms.setInt("detail", nsuk);
               
            return thisTable.buildListFromPS(ms.getPS());
          }

            private static final String MS_SERIALS_FOR_CONTRACT =
              "pt_serial.select_serials_for_contract";

              /**
               * A contract line is identified by location, contract and lin together, and all
               * three must match.
               */
              final public static List listPTSerialsForContract(int location, int contract, int lin) {

                 if (!MappedStatement.isRegisteredMS(MS_SERIALS_FOR_CONTRACT)) {
                  String sql =
                      "SELECT pt_serial.* FROM pt_serial, cod_allocation" +
                      " WHERE cod_allocation.location = :location " +
                      " and cod_allocation.contract = :contract " +
                      " and cod_allocation.lin = :lin " +
                      " and pt_serial.nsuk = cod_allocation.pt_serial ";

                  MappedStatement.registerMS(MS_SERIALS_FOR_CONTRACT, sql);
                }
                MappedStatement ms = MappedStatement.getRegisteredMS(
                    MS_SERIALS_FOR_CONTRACT);
                ms.setInt("location", location);
                ms.setInt("contract", contract);
                ms.setInt("lin", lin);
                   
                return thisTable.buildListFromPS(ms.getPS());
              }

    private static final String MS_SELECT_SERIALS_BY_GIDETAIL =
        "pt_serial.select_serials";

    private static final String MS_SELECT_BY_PT_SERIAL = "pt_serial.select_by_pt_serial";

  @Override
  public int getProductTypeID() {
    return getProductType();
  }

  /**
   * Cached product type, reloaded when the product_type column no longer matches it
   */
  private ProductType _pt = null;

  @Override
  public ProductType getProductTypeObj() {
    // The cache is reloaded when it is empty, or when product_type has changed since it was
    // filled, for example after a direct call to setProductType.
    if (_pt == null || getProductTypeID() != _pt.getNsuk()) {
      try {
        _pt = ProductType.findbyPK(getProductTypeID());
      } catch (JDataNotFoundException e) {
        // Wrapped so that callers need not handle the checked not-found exception.
        throw new WrappedException(e);
      }
    }
    return _pt;
  }

  public void setProductTypeObj(ProductType pt) {
    // The cache and the product_type column are set together, so getProductTypeObj will not reload
    // on the next call.
    if (pt == null) {
      throw new JDataRuntimeException("Product type cannot be null");
    }
    _pt = pt;
    setProductType(pt.getNsuk());
  }

  @Override
  public JobSerialMap mapToJob(WsJob job) throws JDataUserException {
    // Builds a new link between the job and this serial. It is not saved here.
    JobToPTSerialMap map = new JobToPTSerialMap();
    map.setJob(job);
    map.setServiceableSerial(this);
    return map;
  }

}
