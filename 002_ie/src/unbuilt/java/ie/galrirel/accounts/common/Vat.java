/*
 * Wraps one row of the vat table (code, rate and resale flag) as a business object whose accessors
 * all read and write a JDataRow. Static helpers add rate arithmetic, combo and table models, code
 * allocation, default rows and a default rate. The rate helpers share a map of all rates keyed by
 * code, which is filled on first use by vatExclusive, vatInclusive or defaultRate and then kept.
 * New objects start in creation, and save allocates the next free code when the code is still 0
 * and the row is not yet persistent. addSales keeps running goods and VAT totals per code, sales
 * type and current period in the vat summary table through VatSumDB.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Vat stores the available rates in the system
 */
@SuppressWarnings("all")
public class Vat implements BusinessObject
{
  /**
   * Shared table descriptor for "vat", keyed by the single column "cod"; every instance and every
   * static finder goes through it.
   */
  private static EntityTable thisTable;

  static
  {
    String[] pks = {
        "cod"
    };
    thisTable = new EntityTable("vat", Vat.class, pks);
    thisTable.setCacheLevel(1);
  }

  public static int VAT_EXEMPT_CODE = 30;

  /**
   * Backing row; every getter and setter reads or writes one of its columns, so replacing it with
   * setRow changes the whole object's state.
   */
  private JDataRow myRow = null;

  /**
   * Starts a blank row flagged as in creation, which cancel later discards instead of reverting.
   */
  public Vat()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Wraps a row the table has already loaded, and leaves its creation flag as it is.
   */
  public Vat(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {
  }

  public final static Vat findbyPK(Short key)
  {
    return (Vat) thisTable.loadbyPK(key);
  }

  public static Vat findbyHashMap(HashMap key, String mappedstatement)
  {
    return (Vat) thisTable.loadbyHashMap(key, mappedstatement);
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

  /**
   * A row still in creation is marked deleted, because there is no stored state to go back to; any
   * other row is reverted.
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
   * Runs the same pre-save check as save, then clears the creation flag and snapshots the row,
   * without calling save on the row.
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

  public final String getResale()
  {
    return myRow.getString("resale");
  }

  public final void setResale(String resale)
  {
    myRow.setString("resale", resale);
  }

  public final boolean isnullResale()
  {
    if (myRow.getColumnValue("resale") == null)
      return true;
    else
      return false;
  }

  public final BigDecimal getRate()
  {
    return myRow.getBigDecimal("rate");
  }

  public final void setRate(BigDecimal rate)
  {
    myRow.setBigDecimal("rate", rate);
  }

  public final boolean isnullRate()
  {
    if (myRow.getColumnValue("rate") == null)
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

  /**
   * Boxes the primitive code and delegates to the Short overload.
   */
  public final static Vat findbyPK(short nsuk)
  {
    return findbyPK(new Short(nsuk));
  }

  private final void readyToSave() throws JDataUserException
  {
  }

  public final void save() throws JDataUserException
  {
    readyToSave();
    // A new row whose code is still 0 gets the next free code, max(cod) plus 1, inside a
    // transaction that also covers the write. A row whose code is already set, such as those made
    // by setupVatRates, takes the plain save path.
    if (!isPersistent() && getCod() == 0)
    {
      DBConnection.startTransaction();
      this.setCod(Vat.nextVatCode());
      myRow.save();
      DBConnection.commit();
    }
    else
      // Update
      myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }

  /**
   * Stores true as "Y" and false as "N", the two flag values that the resale queries below filter
   * on.
   */
  public final void setResale(boolean value)
  {
    if (value)
      setResale("Y");
    else
      setResale("N");
  }

  /**
   * True only for exactly "Y"; "N" or any other text gives false.
   */
  public final boolean getResale_boolean()
  {
    return getResale().equals("Y");
  }

  public final Boolean getResale_Boolean()
  {
    return getResale_boolean();
  }

  /**
   * Rates keyed by Short code, filled from vat.SELECT_ALL on first use; no method here reloads it,
   * so rates saved later are not seen by the static helpers.
   */
  private static HashMap vatRates = new HashMap();
  private static boolean ratesLoaded = false;

  /**
   * Removes VAT from a gross amount using the cached rate for vcode. The factor 100 / (100 + rate)
   * is rounded up at 10 decimal places before multiplying: with rate 21 and amt 121 the factor is
   * 0.8264462810 and the result 100.0000000010.
   */
  public static BigDecimal vatExclusive(short vcode, BigDecimal amt)
  {
    if (!ratesLoaded)
    {
      loadRates();
    }
    // The key must be a Short to match the keys in the map.
    Vat thisVat = (Vat) vatRates.get(new Short(vcode));
    BigDecimal bd = amt.multiply((new BigDecimal(100)).divide((new BigDecimal(100)).add(thisVat.getRate()), 10,
        BigDecimal.ROUND_UP));
    return bd;
  }

  /**
   * Make this amount vat exclusive
   * @param amt the amount
   * @return amount less vat
   */
  public BigDecimal vatExclusive(BigDecimal amt)
  {
    // Fills the shared cache, although the calculation below uses only this object's own rate.
    if (!ratesLoaded)
    {
      loadRates();
    }
    BigDecimal bd = amt.multiply((new BigDecimal(100)).divide((new BigDecimal(100)).add(getRate()), 10,
        BigDecimal.ROUND_UP));
    return bd;
  }

  /**
   * Adds VAT using the cached rate for vcode. The factor (100 + rate) / 100 is kept to 10 places,
   * rounded up: with rate 21 and amt 100 the factor is 1.2100000000 and the result 121.0000000000.
   */
  public static BigDecimal vatInclusive(short vcode, BigDecimal amt)
  {
    if (!ratesLoaded)
    {
      loadRates();
    }
    Vat thisVat = (Vat) vatRates.get(new Short(vcode));
    BigDecimal bd = amt.multiply((new BigDecimal(100)).add(thisVat.getRate()).divide(new BigDecimal(100), 10,
        BigDecimal.ROUND_UP));
    return bd;
  }

  /**
   * Same formula as the static version, but with this object's own rate.
   */
  public BigDecimal vatInclusive(BigDecimal amt)
  {
    if (!ratesLoaded)
    {
      loadRates();
    }
    BigDecimal bd = amt.multiply(BigDecimal.valueOf((long) 100).add(this.getRate()).divide(
        BigDecimal.valueOf((long) 100), 10, BigDecimal.ROUND_UP));
    return bd;
  }

  /**
   * Replaces the map as a whole and only then sets the flag.
   */
  private static void loadRates()
  {
    vatRates = thisTable.buildBusinessObjectHashMap(null, "vat.SELECT_ALL");
    ratesLoaded = true;
  }

  /**
   * Return list of rates whose resale flag matches the one given
   * @param strResale resale flag to keep
   * @return matching rates
   */
  public static List loadRates(String strResale)
  {
    // Loads every rate and removes the non-matching ones through the iterator, so the list can be
    // changed while it is walked.
    List thisList = thisTable.buildList(null, "vat.SELECT_ALL");
    Iterator it = thisList.iterator();
    while (it.hasNext())
    {
      Vat thisVat = (Vat) it.next();
      // A null flag keeps only rates whose resale is null; otherwise only rates whose resale
      // equals the given text are kept.
      if (strResale == null ? thisVat.getResale() != null : !strResale.equals(thisVat.getResale()))
        it.remove();
    }
    return thisList;
  }

  public static DCSComboBoxModel getCBM()
  {
    return thisTable.getComboModel("rate", true);
  }

  /**
   * Add the goods and vat amounts to the vatsum row for this vat code, sales type
   * and the current period, creating the row if it does not exist.
   * 
   * @param vatCode vat code
   * @param stype sales type, its transaction number is stored as trans
   * @param goods goods amount
   * @param vat vat amount
   * @return true if updated false otherwise
   */
  public static boolean addSales(int vatCode, SalesType stype, BigDecimal goods, BigDecimal vat)
  {
    // Lookup key for the summary row; the period is the current period taken from DparamsDB.
    HashMap h = new HashMap();
    h.put("cod", new Integer(vatCode));
    h.put("ledger", "S");
    h.put("trans", new Integer(stype.transTypeNumber()));
    h.put("period", DparamsDB.currentPeriod());

    VatSumDB vatsum = null;
    try
    {
      // Loading fails with a DCException when no summary row exists yet.
      vatsum = new VatSumDB(h);
    }
    catch (DCException ex)
    {
      vatsum = new VatSumDB();

      // Only a no-rows error leads to inserting a zeroed row and reloading it by the same key, so
      // the totals below start at 0.00. If that insert fails, the method returns false.
      if (ex.getErrorNumber() == ie.galrirel.common.DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
      {
        vatsum.setColumn("cod", new Integer(vatCode));
        vatsum.setColumn("ledger", "S");
        vatsum.setColumn("trans", new Integer(stype.transTypeNumber()).toString());
        vatsum.setColumn("goods", new BigDecimal("0.00"));
        vatsum.setColumn("vat", new BigDecimal("0.00"));
        vatsum.setColumn("period", DparamsDB.currentPeriod());
        try
        {
          vatsum.insert();
          vatsum.reLoad(h);
        }
        catch (DCException insertEx)
        {
          System.out.println("VatSum Insert Error");
          return false;
        }
      }
    }

    // The current totals are read through toString, so any numeric column type becomes a
    // BigDecimal.
    BigDecimal originalGoods = new BigDecimal(vatsum.getColumn("goods").toString());
    BigDecimal originalVat = new BigDecimal(vatsum.getColumn("vat").toString());

    // Transaction types below 11 add to the totals, and 11 or above subtract: with type 12, stored
    // goods 100.00 and goods 20.00, the new goods total is 80.00.
    if (stype.transTypeNumber() < 11)
    { // less than 11 we add
      vatsum.setColumn("goods", originalGoods.add(goods));
      vatsum.setColumn("vat", originalVat.add(vat));
    }
    else
    { // otherwise we subtract
      vatsum.setColumn("goods", originalGoods.subtract(goods));
      vatsum.setColumn("vat", originalVat.subtract(vat));
    }
    // A failed update is printed and reported as false.
    try
    {
      vatsum.update();
    }
    catch (DCException updateEx)
    {
      System.out.println(updateEx.getMessage());
      return false;
    }
    return true;
  }

  public static List getVatRates()
  {
    return thisTable.buildList(null, "vat.SELECT_ALL");
  }

  /**
   * Combo model of the rates with the given resale flag, keyed by vat code
   * @param resale true for resale rates, false for the others
   * @return combo model
   */

  public static DCSComboBoxModel getCBMpkResale(boolean resale)
  {
    // data holds the display text by position, and shadow maps that same position to the vat code
    // as an Integer.
    HashMap shadow = new HashMap();
    Vector data = new Vector();
    int index = 0;
    String sql = null;
    // Only rows that have a rate and the matching flag, ordered by code.
    if (resale)
      sql = new String("SELECT cod, rate FROM vat WHERE rate is not null AND resale = 'Y' ORDER BY cod");
    else
      sql = new String("SELECT cod, rate FROM vat WHERE rate is not null AND resale = 'N' ORDER BY cod");

    try
    {
      ResultSet rs = Helper.executeQuery(sql);

      // On an SQLException the message is printed and the model is built from the rows read before
      // the failure.
      while (rs.next())
      {
        data.add(index, (String) rs.getString(2));
        Short lshValue = new Short(rs.getShort(1));
        shadow.put(new Integer(index), new Integer(lshValue.intValue()));
        index++;
      }
    }
    catch (java.sql.SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return new DCSComboBoxModel(data, shadow);
  }

  /**
   * Combo model of all rates described with code, rate and resale marker,
   * keyed by the Vat object
   * @return combo model
   */
  public static DCSComboBoxModel getCBMWithResaleDesc()
  {
    HashMap shadow = new HashMap();
    Vector data = new Vector();
    int index = 0;
    // Resale rows get "cod - rate% [Resale]" and the others "cod - rate% "; the union is ordered
    // by code, rate and flag.
    String sql = new String("SELECT cod, rate, resale, cod || ' - ' || rate||'% [Resale]' as descr "
        + "FROM vat  WHERE rate is not null and resale = 'Y' " + "union "
        + "SELECT cod, rate, resale, cod || ' - ' || rate||'% ' as descr "
        + " FROM vat  WHERE rate is not null and resale = 'N' ORDER BY 1,2,3");

    ResultSet rs = null;

    try
    {
      rs = Helper.executeQuery(sql);

      while (rs.next())
      {
        // Each position maps to the Vat loaded by its code, which costs one lookup for each row.
        data.add(index, (String) rs.getString(4));
        shadow.put(new Integer(index), Vat.findbyPK(new Short(rs.getShort(1)))); // NON PRIMARY Key submission
        index++;
      }
    }
    catch (java.sql.SQLException e)
    {
      throw new ie.galrirel.JData.JDataRuntimeException("Error Loading Vat Rates Combo with Resale Description");
    }
    finally
    {
      // The result set and statement are released whether the loop ends normally or throws.
      Helper.killResultSetandStatement(rs);
    }
    return new DCSComboBoxModel(data, shadow);
  }

  /**
   * Combo model of all rates described with code, rate and resale marker,
   * keyed by vat code
   * @return combo model
   */
  public static DCSComboBoxModel getCBMWithResaleDescPK()
  {
    // Same query and descriptions as getCBMWithResaleDesc, but the shadow map holds the code as a
    // Short instead of a Vat object.
    HashMap shadow = new HashMap();
    Vector data = new Vector();
    int index = 0;
    String sql = new String("SELECT cod, rate, resale, cod || ' - ' || rate||'% [Resale]' as descr "
        + "FROM vat WHERE rate is not null and resale = 'Y' " + "union "
        + "SELECT cod, rate, resale, cod || ' - ' || rate||'% ' as descr " + "FROM vat WHERE rate is not null and resale = 'N' "
        + "ORDER BY 1,2,3");

    ResultSet rs = null;

    try
    {
      rs = Helper.executeQuery(sql);

      while (rs.next())
      {
        data.add(index, (String) rs.getString(4));
        shadow.put(new Integer(index), new Short(rs.getShort(1)));
        index++;
      }
    }
    catch (java.sql.SQLException e)
    {
      throw new ie.galrirel.JData.JDataRuntimeException("Error Loading Vat Rates Combo with Resale Description");
    }
    finally
    {
      Helper.killResultSetandStatement(rs);
    }
    return new DCSComboBoxModel(data, shadow);
  }

  /**
   * Load Vat Rates into List.
   *
   * @return List
   */
  public static java.util.List loadRates(boolean abResale)
  {
    // Builds fresh Vat objects from the raw rows instead of loading them through the table, so
    // each one is flagged as in creation.
    List lst = null;
    try
    {
      String sql = "";
      if (abResale)
        sql = "select * from vat where resale = 'Y'";
      else
        sql = "select * from vat where resale = 'N'";

      ResultSet rs = Helper.executeQuery(sql);
      lst = new Vector();
      while (rs.next())
      {
        Vat vat = new Vat();
        vat.setCod((short) rs.getInt("cod"));
        vat.setRate(rs.getBigDecimal("rate"));
        vat.setResale(rs.getString("resale"));
        lst.add(vat);
      }
    }
    catch (java.sql.SQLException e)
    {
      // On an SQLException the error is logged, not rethrown, and the list built so far is
      // returned.
      DCException dce = new DCException(DCSError.VAT_RATES_LOAD_ERROR.errorNumber(),
          DCSError.VAT_RATES_LOAD_ERROR.errorText());
      dce.setMethodName("loadRates");
      dce.logError();
    }
    return lst;
  }

  /**
   * Generate combo model of vat rates with a blank first entry
   */
  public static DCSComboBoxModel getCBMpk()
  {
    // The blank entry goes at position 0 with a null key, so choosing it selects no code.
    DCSComboBoxModel tm = thisTable.getComboModel("rate", false);
    tm.insertElementAt("", null, 0);
    return tm;
  }

  /**
   * Return Next Code
   */
  public final static short nextVatCode()
  {
    String sql = "select max(cod) from vat";
    ResultSet rs = Helper.executeQuery(sql);
    try
    {
      // On an empty table max(cod) is NULL, which getShort reads as 0, so the first code is 1; the
      // cast to short turns 32767 + 1 into -32768.
      rs.next();
      // Highest code in use plus 1
      short cod = (short) (rs.getShort(1) + 1);
      return cod;
    }
    catch (SQLException ex)
    {
      throw new JDataRuntimeException("SQLException getting next Vat", ex);
    }
  }

  public final static DCSTableModel modelVatRates()
  {
    // The third column entry names the getResale_Boolean accessor instead of a table column.
    String[] cols = new String[]
    {
        "cod", "rate", "<M>getResale_Boolean"
    };
    String[] heads = new String[]
    {
        "Code", "Rate", "Resale"
    };
    List all = thisTable.buildList(null, "vat.SELECT_ALL");
    return Helper.buildTM(all, cols, heads, thisTable);
  }

  /**
   * Set up default VAT rates in the table
   */
  public static void setupVatRates()
  {
    // Deletes every existing rate before inserting the defaults, so a second run yields the same
    // six rows.
    Helper.executeUpdate("delete from vat");
    try
    {
      // Codes 1, 2 and 3 are resale rates of 21, 0 and 12.5, and codes 5, 6 and 7 repeat those
      // rates as non-resale; code 4 is not used. Every code is non-zero, so save does not allocate
      // one.
      Vat vat = new Vat();
      vat.setCod((short) 1);
      vat.setRate(new BigDecimal(21));
      vat.setResale("Y");
      vat.save();
      vat = null;

      vat = new Vat();
      vat.setCod(new Integer(2).shortValue());
      vat.setRate(new BigDecimal(0));
      vat.setResale("Y");
      vat.save();
      vat = null;

      vat = new Vat();
      vat.setCod(new Integer(3).shortValue());
      vat.setRate(new BigDecimal(12.5));
      vat.setResale("Y");
      vat.save();
      vat = null;

      vat = new Vat();
      vat.setCod(new Integer(5).shortValue());
      vat.setRate(new BigDecimal(21));
      vat.setResale("N");
      vat.save();
      vat = null;

      vat = new Vat();
      vat.setCod(new Integer(6).shortValue());
      vat.setRate(new BigDecimal(12.5));
      vat.setResale("N");
      vat.save();
      vat = null;

      vat = new Vat();
      vat.setCod(new Integer(7).shortValue());
      vat.setRate(new BigDecimal(0));
      vat.setResale("N");
      vat.save();
      vat = null;

    }
    catch (JDataUserException jde)
    {
      // A save failure stops the remaining inserts, and the rows saved before it stay in place.
      throw new RuntimeException("Error creating VAT Codes - " + jde.getMessage());
    }
  }

  /**
   * Returns whichever rate the cached HashMap's iterator yields first, an order not tied to code;
   * an empty table raises a runtime error.
   */
  public final static Vat defaultRate()
  {
    if (!ratesLoaded)
      loadRates();

    if (vatRates.size() == 0)
      throw new JDataRuntimeException("No Vat rates on Database");
    return (Vat) vatRates.values().iterator().next();
  }
}
