/*
 * Wraps one row of the vatsum table as a business object with accessors over a JDataRow; the row's
 * key is code, period, transaction type and ledger, and its goods and vat columns hold running
 * totals. addVatSummary adds amounts to a total. It first runs a registered UPDATE that adds onto
 * the stored sums, and only when no row changed does it insert a new row holding the amounts as
 * starting totals. The update statement is registered under one name on first use and rebound on
 * every call.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/*
 * This represents a record in the vat summary table
 */
@SuppressWarnings("all")
public class Vatsum implements BusinessObject
{
  /**
   * Shared table descriptor for "vatsum" with a four-column key, so findbyPK needs a map that
   * holds all four columns.
   */
  private static EntityTable thisTable;

  static
  {
    String[] pks = {
        "cod", "period", "trans", "ledger"
    };
    thisTable = new EntityTable("vatsum", Vatsum.class, pks);
  }

  private JDataRow myRow = null;

  /**
   * Starts a new row flagged as in creation; cancel discards such a row and reverts any other.
   */
  public Vatsum()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public Vatsum(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {
  }

  public final static Vatsum findbyPK(HashMap key)
  {
    return (Vatsum) thisTable.loadbyPK(key);
  }

  public static Vatsum findbyHashMap(HashMap key, String mappedstatement)
  {
    return (Vatsum) thisTable.loadbyHashMap(key, mappedstatement);
  }

  public final void setDeleted()
  {
    myRow.setDeleted();
  }

  public final void unDelete()
  {
    myRow.unDelete();
  }

  public final boolean isDeleted()
  {
    return myRow.isDeleted();
  }

  public void setRow(JDataRow row)
  {
    myRow = row;
  }

  public JDataRow getRow()
  {
    return myRow;
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  public boolean equals(Object o)
  {
    return myRow.equals(o);
  }

  public void revert()
  {
    myRow.revert();
  }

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
   * Runs the pre-save check, then clears the creation flag and snapshots the row without writing
   * it.
   */
  public final void virtualSave() throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }

  public final short getCod()
  {
    return myRow.getshort("cod");
  }

  public final void setCod(short cod)
  {
    myRow.setshort("cod", cod);
  }

  public final void setCod(Short cod)
  {
    myRow.setShort("cod", cod);
  }

  public final boolean isnullCod()
  {
    if (myRow.getColumnValue("cod") == null)
      return true;
    else
      return false;
  }

  public final java.util.Date getPeriod()
  {
    return myRow.getDate("period");
  }

  public final void setPeriod(java.util.Date period)
  {
    myRow.setDate("period", period);
  }

  public final boolean isnullPeriod()
  {
    if (myRow.getColumnValue("period") == null)
      return true;
    else
      return false;
  }

  public final BigDecimal getGoods()
  {
    return myRow.getBigDecimal("goods");
  }

  public final void setGoods(BigDecimal goods)
  {
    myRow.setBigDecimal("goods", goods);
  }

  public final boolean isnullGoods()
  {
    if (myRow.getColumnValue("goods") == null)
      return true;
    else
      return false;
  }

  public final short getTrans()
  {
    return myRow.getshort("trans");
  }

  public final void setTrans(short trans)
  {
    myRow.setshort("trans", trans);
  }

  public final void setTrans(Short trans)
  {
    myRow.setShort("trans", trans);
  }

  public final boolean isnullTrans()
  {
    if (myRow.getColumnValue("trans") == null)
      return true;
    else
      return false;
  }

  public final BigDecimal getVat()
  {
    return myRow.getBigDecimal("vat");
  }

  public final void setVat(BigDecimal vat)
  {
    myRow.setBigDecimal("vat", vat);
  }

  public final boolean isnullVat()
  {
    if (myRow.getColumnValue("vat") == null)
      return true;
    else
      return false;
  }

  public final String getLedger()
  {
    return myRow.getString("ledger");
  }

  public final void setLedger(String ledger)
  {
    myRow.setString("ledger", ledger);
  }

  public final boolean isnullLedger()
  {
    if (myRow.getColumnValue("ledger") == null)
      return true;
    else
      return false;
  }

  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  private final void readyToSave() throws JDataUserException
  {
  }

  /**
   * Only the pre-save check and a plain row save; unlike Vat.save it allocates no code, because
   * the caller sets all four key columns.
   */
  public final void save() throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }

  ////////////////////////////////// PERSIST /////////////////////////////////////////////////////

  public void setPeriod_(Period period)
  {
    // Stores the Period object itself as the column value, whereas setPeriod takes a Date.
    myRow.setColumnValue("period", period);
  }

  /**
   * Builds the four-part key from boxed Short codes and the Period object, then delegates to the
   * map finder.
   */
  public final static Vatsum findbyPK(short cod, Period period, short trans, String ledger)
  {
    HashMap key = new HashMap();
    key.put("cod", new Short(cod));
    key.put("period", period);
    key.put("trans", new Short(trans));
    key.put("ledger", ledger);
    return findbyPK(key);
  }

  /**
   * Name under which the update statement is registered and later fetched.
   */
  private final static String MS_UPT = "vatsum.UPDATE_SUMMARY";

  /**
   * Adds goods and vat onto the stored totals in one UPDATE and returns the number of rows
   * changed, which is 0 when the key has no row yet.
   */
  private static final int updateVatSummary(short cod, Period period, short trans, String ledger, BigDecimal goods,
      BigDecimal vat)
  {
    // The SQL is registered only once; later calls fetch the same statement and rebind every
    // parameter.
    if (!MappedStatement.isRegisteredMS(MS_UPT))
    {
      String sql = "update vatsum set vat = vat + :vat, goods = goods + :goods "
          + "where cod = :cod and period = :period " + "and trans = :trans and ledger = :ledger";
      MappedStatement.registerMS(MS_UPT, sql);
    }
    MappedStatement ms = MappedStatement.getRegisteredMS(MS_UPT);
    ms.setObject("vat", vat, Types.DECIMAL);
    ms.setObject("goods", goods, Types.DECIMAL);
    ms.setObject("cod", new Short(cod), Types.SMALLINT);
    // The period is bound by its date.
    ms.setDate("period", period.getDate());
    ms.setObject("trans", new Short(trans), Types.SMALLINT);
    ms.setString("ledger", ledger);
    return Helper.executeUpdate(ms);
  }

  /**
   * Creates a new row whose totals are exactly the given amounts; a save error is rethrown as a
   * runtime exception.
   */
  private static final void insertVatSummary(short cod, Period period, short trans, String ledger, BigDecimal goods,
      BigDecimal vat)
  {
    Vatsum v = new Vatsum();
    v.setCod(cod);
    v.setPeriod_(period);
    v.setTrans(trans);
    v.setLedger(ledger);
    v.setGoods(goods);
    v.setVat(vat);
    try
    {
      v.save();
    }
    catch (JDataUserException e)
    {
      throw new JDataRuntimeException("Error creating new vat summary", e);
    }
  }

  /**
   * Add goods and vat to the summary row, creating it if no row was updated
   * @param cod vat code
   * @param period period
   * @param trans transaction code
   * @param ledger 'S' for sales ledger
   * @param goods goods amount
   * @param vat vat amount
   */
  public static final void addVatSummary(short cod, Period period, short trans, String ledger, BigDecimal goods,
      BigDecimal vat)
  {
    // One changed row means the amounts were added; more than one is an error, and none leads to
    // an insert. For example, a first call for a key with goods 50.00 and vat 10.50 updates
    // nothing and inserts those values, and a second call with goods 20.00 makes goods 70.00.
    int rows = updateVatSummary(cod, period, trans, ledger, goods, vat);
    if (rows == 1)
      return;
    else if (rows > 1)
      throw new JDataRuntimeException("To many rows updated on VatSummary " + rows);
    // Create a new row 
    insertVatSummary(cod, period, trans, ledger, goods, vat);
  }
}
