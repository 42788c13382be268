/*
 * Business object over one pccdetails row, which links a detail serial (details_ser) to a cc code
 * and a goods amount and is keyed by ser. The static block creates the entity table and registers
 * the audit insert. save first runs handleAudit, which tries to create the audit table, asks
 * auditThis whether the change should be recorded, and writes the row's original values; only then
 * is the row saved. listCCBreakdown loads every row for one detail serial, joined to ccentre so
 * each row carries that table's description as the cc_desc lookup read by getCCDesc.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;

public class PurchaseCCDetail implements BusinessObject {
  private static EntityTable thisTable;
  private JDataRow myRow = null;

  /**
   *** Main Constructor *
   */
  public PurchaseCCDetail() {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   *** Constructor used to wrap details record in BO *
   */
  public PurchaseCCDetail(JDataRow myRow) {
    this.myRow = myRow;
  }

  private void initialise() {
  }

  static {
    // ser alone is the key, so findbyPK takes a single Integer.
    String[] keyCols = {"ser"};
    thisTable = new EntityTable("pccdetails", PurchaseCCDetail.class, keyCols);


    // Registered once when the class loads; 0 is given for the serial audit_nsuk column and
    // current for the timestamp, with named parameters for the operator, the type and the four
    // data columns.
    MappedStatement.registerMS("pccdetails.AUDIT_PCCDETAILS",
                               "INSERT INTO audit_pccdetails VALUES(0, current, :audit_operator, :audit_type, :ser, :details_ser, :cc, :goods )");

  }

  /**
   *** Retrieve based upon the given PK *
   */
  static final public PurchaseCCDetail findbyPK(Integer pk) {
    return (PurchaseCCDetail)thisTable.loadbyPK(pk);
  }

  /**
   *** Retrieve based upon the given filter *
   */
  static public PurchaseCCDetail findbyHashMap(HashMap map, String where) {
    return (PurchaseCCDetail)thisTable.loadbyHashMap(map, where);
  }

  final public void setDeleted() {
    myRow.setDeleted();
  }

  final public void unDelete() {
    myRow.unDelete();
  }

  final public boolean isDeleted() {
    return myRow.isDeleted();
  }

  /**
   *** method used by entityTable for wrapping details *
   */
  public void setRow(JDataRow myRow) {
    this.myRow = myRow;
  }

  public JDataRow getRow() {
    return myRow;
  }

  public static EntityTable getET() {
    return thisTable;
  }

  public boolean equals(Object o) {
    return myRow.equals(o);
  }

  public void revert() {
    myRow.revert();
  }

  /**
   *** If details are in creation then delete else revert *
   */
  final public void cancel() {
    if (isInCreation())
      setDeleted();
    else
      revert();
  }

  /**
   *** Used when details records are held inside a Collection to mark them as no longer in
   *	a creation state but not to save them as such *
   */
  final public void virtualSave() throws JDataUserException {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  //
  // details_ser
  //

  public final int getDetailsSer() {
    return myRow.getInt("details_ser");
  }

  public final void setDetailsSer(int detailsSer) {
    myRow.setInt("details_ser", detailsSer);
  }

  public final void setDetailsSer(Integer detailsSer) {
    myRow.setInteger("details_ser", detailsSer);
  }

  public final boolean isnullDetailsSer() {
    if (myRow.getColumnValue("details_ser") == null)
      return true;
    return false;
  }

  //
  // cc
  //

  public final String getCc() {
    return myRow.getString("cc");
  }

  public final void setCc(String cc) {
    myRow.setString("cc", cc);
  }

  public final boolean isnullCc() {
    if (myRow.getColumnValue("cc") == null)
      return true;
    return false;
  }

  //
  // goods
  //

  public final java.math.BigDecimal getGoods() {
    return myRow.getBigDecimal("goods");
  }

  public final void setGoods(java.math.BigDecimal goods) {
    myRow.setBigDecimal("goods", goods);
  }

  public final boolean isnullGoods() {
    if (myRow.getColumnValue("goods") == null)
      return true;
    return false;
  }

  //
  // ser
  //

  public final int getSer() {
    // ser has only a getter here, so this class never sets its own key.
    return myRow.getInt("ser");
  }

  final public boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  public String toString() {
    return myRow.toString();
  }

  private final void readyToSave() throws JDataUserException {
  }

  /**
   *** Write an audit record if needed and then save *
   */
  final public void save() throws JDataUserException {
    readyToSave();

    // Called before myRow.save, so the audit insert runs first and takes the original column
    // values from the row before it is stored.
    handleAudit();

    myRow.save();
  }

  private void checkAuditTableExists() {
    try {
      // Attempted on every save; once the table exists the create fails, and that exception, like
      // any other raised here, is swallowed.
      Helper.executeUpdate("{ TABLE audit_pccdetails row size = 21 number of columns = 8 index size = 24 } create table audit_pccdetails ( audit_nsuk serial not null, audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, ser integer, details_ser integer, cc char(4), goods money(16,2) );");

    }
    catch (Exception ex) {
    }
  }

  /**
   * A first save of a new row therefore writes no audit record.
   */
  private boolean auditThis() {
    // Should the action be recorded in audit
    // Only changes to existing rows get recorded
    if ( !isPersistent())
      return false;

    // Unchanged rows are not recorded
    if ( !myRow.isDirty())
      return false;

    return true;

  }

  private final void handleAudit() {
    checkAuditTableExists();

    if ( !auditThis())
      return;

    MappedStatement ms = MappedStatement.getRegisteredMS("pccdetails." +
        "AUDIT_PCCDETAILS");

    // The operator code comes from SystemInfo.getOperator() and is stored as a smallint;
    // audit_type is 1 for a change and 2 when the row is marked deleted.
    Short operator = new Short(SystemInfo.getOperator().getCod());
    Integer type = new Integer(1);

    if (this.isDeleted())
      type = new Integer(2);

    ms.setObject("audit_operator", operator, Types.SMALLINT);
    ms.setObject("audit_type", type, Types.SMALLINT);

    // Fields are set with their original values
    ms.setObject("ser", this.getRow().getColumnOriginalValue("ser"), Types.INTEGER);
    ms.setObject("details_ser", this.getRow().getColumnOriginalValue(
        "details_ser"), Types.INTEGER);
    ms.setObject("cc", this.getRow().getColumnOriginalValue("cc"), Types.CHAR);
    // goods is a money(16,2) column in the audit table and is bound as DECIMAL.
    ms.setObject("goods", this.getRow().getColumnOriginalValue("goods"), Types.DECIMAL);

    Helper.executeUpdate(ms);

  }

  public final static List listCCBreakdown(int serial) {

    // The query and the cc_desc lookup column are set up on the first call only; later calls reuse
    // the registered statement, so addLookupCol runs once.
    if ( !MappedStatement.isRegisteredMS(MS_CC_BDOWN)) {
      String sel = "select pd.*,cc.description cc_desc from pccdetails pd, ccentre cc where pd.details_ser = :serial and cc.cod = pd.cc";
      MappedStatement.registerMS(MS_CC_BDOWN, sel);
      thisTable.addLookupCol("cc_desc");
    }
    MappedStatement ms = MappedStatement.getRegisteredMS(MS_CC_BDOWN);

    // serial is matched against details_ser, so the list holds every row for one detail line whose
    // cc has a ccentre entry; the inner join drops any row without one.
    ms.setInt("serial", serial);
    List ccList = thisTable.buildListFromPS(ms.getPS());

    return ccList;
  }

  public final void setCCDesc(String anno) {
    myRow.setLookupCol("cc_desc", anno);
  }

  public final String getCCDesc() {
    Object val = myRow.getLookupCol("cc_desc");
    // A row not loaded through listCCBreakdown has no lookup value and shows <MISSING>; otherwise
    // surrounding spaces are trimmed.
    if (val == null)
      return "<MISSING>";
    else
      return val.toString().trim();
  }

  /**
   * Registry name for the breakdown query, shared by the check, the registration and the lookup in
   * listCCBreakdown.
   */
  private static final String MS_CC_BDOWN = "pccdetails.SELECT_BDOWN";

}
