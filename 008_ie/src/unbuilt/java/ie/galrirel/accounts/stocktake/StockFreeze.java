/*
 * Business object for one row of stk_freeze_hdr, keyed by nsuk, with every column read and written
 * through its JDataRow. New instances start in creation. cancel discards an instance that is still
 * in creation and reverts a loaded one. save and virtualSave both run readyToSave first.
 * getDetails queries stk_freeze_dtl for the detail rows that carry this header's nsuk, and compare
 * orders headers newest timestamp first.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class StockFreeze implements BusinessObject, Comparator
{
  /**
   * Table description built once in the static block; the finders and getET share it.
   */
  private static EntityTable thisTable;
  private JDataRow myRow = null;

  static
  {
    String[] pks = { "nsuk" };
    thisTable = new EntityTable("stk_freeze_hdr", StockFreeze.class, pks);
  }

  /**
   * A blank row flagged as in creation, so cancel deletes it rather than reverting it.
   */
  public StockFreeze()
  {
    this.myRow = new JDataRow(thisTable);
    this.myRow.setInCreation(true);

    initialise();
  }

  /**
   * Wraps a row that has already been loaded, which is not flagged as in creation here.
   */
  public StockFreeze(JDataRow dr)
  {
    this.myRow = dr;
  }

  private void initialise()
  {
  }

  public static final StockFreeze findbyPK(Integer key)
  {
    return (StockFreeze)thisTable.loadbyPK(key);
  }

  public static StockFreeze findbyHashMap(HashMap key, String mappedstatement)
  {
    return (StockFreeze)thisTable.loadbyHashMap(key, mappedstatement);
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
   * Clears the creation flag and snapshots the row without calling the row's save, so a later
   * cancel reverts instead of deleting.
   */
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();

    this.myRow.setInCreation(false);
    this.myRow.snapShot();
  }

  public final Date getTimestamp() { return this.myRow.getDate("timestamp"); }

  public final void setTimestamp(Date i)
  {
    this.myRow.setDate("timestamp", i);
  }

  public final boolean isnullTimestamp()
  {
    if (this.myRow.getColumnValue("timestamp") == null)
      return true;
    return false;
  }

  public final Date getSalesPeriod() {
    return this.myRow.getDate("sales_period");
  }

  public final void setSalesPeriod(Date i)
  {
    this.myRow.setDate("sales_period", i);
  }

  public final boolean isnullSalesPeriod()
  {
    if (this.myRow.getColumnValue("sales_period") == null)
      return true;
    return false;
  }

  public final int getOperatorId() {
    return this.myRow.getInt("operator_id");
  }

  public final void setOperatorId(int i)
  {
    this.myRow.setInt("operator_id", i);
  }

  public final void setOperatorId(Integer i) {
    this.myRow.setInteger("operator_id", i);
  }

  public final boolean isnullOperatorId() {
    if (this.myRow.getColumnValue("operator_id") == null)
      return true;
    return false;
  }

  public final String getDescription() {
    return this.myRow.getString("description");
  }

  public final void setDescription(String i)
  {
    this.myRow.setString("description", i);
  }

  public final boolean isnullDescription() {
    if (this.myRow.getColumnValue("description") == null)
      return true;
    return false;
  }

  public final boolean isEom() {
    return this.myRow.getBoolean("eom");
  }

  public final void setEom(boolean i)
  {
    this.myRow.setBoolean("eom", i);
  }

  /**
   * Primary key; this class has no setter for it.
   */
  public final int getNsuk()
  {
    return this.myRow.getInt("nsuk");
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
  
  public Collection<StockFreezeDetail> getDetails()
  {
    Collection<StockFreezeDetail> list = new ArrayList<StockFreezeDetail>();
    DCSPreparedStatement stat = new DCSPreparedStatement();
    stat.addColumns("*");
    stat.addTables("stk_freeze_dtl");
    // Filters detail rows on stk_freeze_hdr_id equal to this header's nsuk.
    stat.addParameter(new DCSParameter("stk_freeze_hdr_id", new Integer(this.getNsuk())));
    ResultSet results = null;
    try
    {
      results = Helper.executeQuery(stat.getPreparedStatement());
      while (results.next())
      {
        // Each detail object is built from the current result-set row by the detail class's own
        // table description.
        StockFreezeDetail detail = (StockFreezeDetail)StockFreezeDetail.getET().generateBOfromRS(results);
        list.add(detail);
      }
      return list;
    }
    catch (SQLException sql)
    {
      throw new WrappedException(sql);
    }
    finally
    {
      // Closes the result set and its statement. Close errors are swallowed so they cannot replace
      // the returned list or the exception already being thrown.
      if (results != null)
      {
        try
        {
          Statement st = results.getStatement();
          results.close();
          if (st != null)
            st.close();
        }
        catch (SQLException ignored)
        {
        }
      }
    }
  }

  /**
   * The arguments are compared in reverse order, so the later timestamp sorts first: a March
   * header comes before a January one. Any argument that is not a StockFreeze throws a
   * RuntimeException.
   */
  public int compare(Object o1, Object o2)
  {
    if (o1 instanceof StockFreeze && o2 instanceof StockFreeze)
    {
      return ((StockFreeze)o2).getTimestamp().compareTo(((StockFreeze)o1).getTimestamp());
    }
    throw new RuntimeException("Invalid comparison!");
  }
}
