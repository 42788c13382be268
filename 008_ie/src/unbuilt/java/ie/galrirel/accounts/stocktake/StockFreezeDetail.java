/*
 * Business object for one stk_freeze_dtl row, a snapshot line holding a product's quantity,
 * quantity on hire, unit cost and location under a freeze header. Columns are read and written
 * through its JDataRow. The description alone is a plain field, which GenerateFreeze fills from
 * the snapshot procedure's result. The lifecycle matches StockFreeze: new instances start in
 * creation, cancel deletes or reverts, and virtualSave ends creation without calling the row's
 * save.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class StockFreezeDetail implements BusinessObject
{
  /**
   * Table description built once in the static block; StockFreeze.getDetails uses it through getET
   * to build details from a result set.
   */
  private static EntityTable thisTable;
  private JDataRow myRow = null;
  /**
   * Kept on the object rather than in the row, so the row's columns and its save do not include
   * it.
   */
  private String description;

  static
  {
    String[] pks = { "nsuk" };
    thisTable = new EntityTable("stk_freeze_dtl", StockFreezeDetail.class, pks);
  }

  /**
   * A blank row flagged as in creation, so cancel deletes it rather than reverting it.
   */
  public StockFreezeDetail()
  {
    this.myRow = new JDataRow(thisTable);
    this.myRow.setInCreation(true);

    initialise();
  }

  /**
   * Wraps a row that has already been loaded, which is not flagged as in creation here.
   */
  public StockFreezeDetail(JDataRow dr)
  {
    this.myRow = dr;
  }

  private void initialise()
  {
  }

  public static final StockFreezeDetail findbyPK(Integer key)
  {
    return (StockFreezeDetail)thisTable.loadbyPK(key);
  }

  public static StockFreezeDetail findbyHashMap(HashMap key, String mappedstatement)
  {
    return (StockFreezeDetail)thisTable.loadbyHashMap(key, mappedstatement);
  }

  public final void setDeleted()
  {
    this.myRow.setDeleted();
  }

  public final void unDelete()
  {
    this.myRow.unDelete();
  }

  public final boolean isDeleted()
  {
    return this.myRow.isDeleted();
  }

  public void setRow(JDataRow row)
  {
    this.myRow = row;
  }

  public JDataRow getRow()
  {
    return this.myRow;
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  public boolean equals(Object o)
  {
    return this.myRow.equals(o);
  }

  public void revert()
  {
    this.myRow.revert();
  }

  /**
   * An unsaved new row is marked deleted; a loaded row is reverted instead.
   */
  public final void cancel()
  {
    if (isInCreation())
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }

  /**
   * Clears the creation flag and snapshots the row, so a later cancel reverts instead of deleting.
   */
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();

    this.myRow.setInCreation(false);
    this.myRow.snapShot();
  }

  public final int getLocation() { return this.myRow.getInt("location"); }

  public final void setLocation(int i)
  {
    this.myRow.setInt("location", i);
  }

  /**
   * This overload passes a boxed value through setInteger instead of setInt.
   */
  public final void setLocation(Integer i) {
    this.myRow.setInteger("location", i);
  }

  public final boolean isnullLocation() {
    if (this.myRow.getColumnValue("location") == null)
      return true;
    return false;
  }

  public final BigDecimal getUnitCost() {
    return this.myRow.getBigDecimal("unit_cost");
  }

  public final void setUnitCost(BigDecimal i)
  {
    this.myRow.setBigDecimal("unit_cost", i);
  }

  public final BigDecimal getQtyOnhire() {
    return this.myRow.getBigDecimal("qty_onhire");
  }

  public final void setQtyOnhire(BigDecimal i)
  {
    this.myRow.setBigDecimal("qty_onhire", i);
  }

  public final boolean isnullQtyOnhire() {
    if (this.myRow.getColumnValue("qty_onhire") == null)
      return true;
    return false;
  }

  /**
   * Primary key; this class has no setter for it.
   */
  public final int getNsuk()
  {
    return this.myRow.getInt("nsuk");
  }

  public final BigDecimal getQty() {
    return this.myRow.getBigDecimal("qty");
  }

  public final void setQty(BigDecimal i)
  {
    this.myRow.setBigDecimal("qty", i);
  }

  public final boolean isnullQty() {
    if (this.myRow.getColumnValue("qty") == null)
      return true;
    return false;
  }

  /**
   * Links the line to its StockFreeze header's nsuk. getDetails filters on this column, and
   * GenerateFreeze sets it from result column 2.
   */
  public final int getStkFreezeHdrId() {
    return this.myRow.getInt("stk_freeze_hdr_id");
  }

  public final void setStkFreezeHdrId(int i)
  {
    this.myRow.setInt("stk_freeze_hdr_id", i);
  }

  public final void setStkFreezeHdrId(Integer i) {
    this.myRow.setInteger("stk_freeze_hdr_id", i);
  }

  public final boolean isnullStkFreezeHdrId() {
    if (this.myRow.getColumnValue("stk_freeze_hdr_id") == null)
      return true;
    return false;
  }

  public final int getProductTypeId() {
    return this.myRow.getInt("product_type_id");
  }

  public final void setProductTypeId(int i)
  {
    this.myRow.setInt("product_type_id", i);
  }

  public final void setProductTypeId(Integer i) {
    this.myRow.setInteger("product_type_id", i);
  }

  public final boolean isnullProductTypeId() {
    if (this.myRow.getColumnValue("product_type_id") == null)
      return true;
    return false;
  }

  public final String getPlu() {
    return this.myRow.getString("plu");
  }

  public final void setPlu(String i)
  {
    this.myRow.setString("plu", i);
  }

  public final boolean isnullPlu() {
    if (this.myRow.getColumnValue("plu") == null)
      return true;
    return false;
  }

  public final boolean isInCreation()
  {
    return this.myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return this.myRow.isPersistent();
  }

  /**
   * Runs no checks; save and virtualSave both call it before acting on the row.
   */
  private final void readyToSave()
    throws JDataUserException
  {
  }

  public final void save()
    throws JDataUserException
  {
    readyToSave();

    this.myRow.save();
  }

  public String toString()
  {
    return this.myRow.toString();
  }

  /**
   * Returns only what setDescription stored on this object, and is null until that is called.
   */
  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }
}
