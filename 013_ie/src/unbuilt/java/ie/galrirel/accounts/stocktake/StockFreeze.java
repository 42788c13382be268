/*
 * Wraps one row of the stk_freeze_hdr table, keyed by nsuk, and reads and writes its columns
 * through that row. A single static EntityTable serves the key and map lookups, and the row's
 * in-creation flag decides whether cancel deletes or reverts. Saving runs readyToSave first and
 * then writes either to the database (save) or only to a local snapshot (virtualSave). getDetails
 * loads the detail rows for this header at the current depot, and compare orders headers by
 * timestamp with the newest first.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * StockFreeze
 */
public class StockFreeze implements BusinessObject, Comparator
{

  /**
   * Built once in the static block and shared by every instance; findbyPK, findbyHashMap, getET
   * and the row constructor all depend on it.
   */
  private static EntityTable	thisTable = null;
	static
{
	String[] pks=
	{
		"nsuk"
	};
				thisTable = new EntityTable(
				"stk_freeze_hdr",
				StockFreeze.class, pks);
}

  private JDataRow myRow = null;


  /**
   * Default constructor for a new entity
   * The actual JDataRow is a new row
   * with it's state set so it acts like a new row
   */
  public StockFreeze()
  {
    myRow = new JDataRow( thisTable );
    // Marking the new row as in creation makes cancel delete it rather than revert it.
    myRow.setInCreation(true);
    initialise();
  }


  /**
   * Constructor for an instance of an entity
   * constructed directly from a populated
   * JDataRow.
   */
  public StockFreeze(JDataRow dr)
  {
    // The row is used exactly as given, with no in-creation flag set here, so cancel reverts it.
    myRow = dr;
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
    return (StockFreeze)thisTable.loadbyHashMap(key,mappedstatement);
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

  // BusinessObject methods
  public void setRow(JDataRow row)
  {
    myRow = row;
  }
  public JDataRow getRow()
  {
    return myRow;
  }
  // BusinessObject methods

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
   * A header that has never been saved has nothing to go back to, so it is flagged deleted; any
   * other header is reverted through its row.
   */
  public final void cancel()
  {
    if ( isInCreation() )
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }
    /**
     * Clears the in-creation flag and takes a snapshot without calling the row's save, so a later
     * cancel reverts to this state instead of deleting.
     */
    public final void virtualSave() throws JDataUserException
    {
      readyToSave();
      myRow.setInCreation(false);
      myRow.snapShot();
    }





// ************************************************************ Accessors


  public final Date getTimestamp()					{ return myRow.getDate("timestamp"); }
  public final void setTimestamp(Date i) 	{ myRow.setDate("timestamp", i); }
  /**
   * Each isnull check reads the raw column value, so it can tell a missing value apart from
   * whatever the typed getter returns.
   */
  public final boolean isnullTimestamp()						{ if (myRow.getColumnValue("timestamp") == null) return true; return false; }

  public final Date getSalesPeriod()					{ return myRow.getDate("sales_period"); }
  public final void setSalesPeriod(Date i) 	{ myRow.setDate("sales_period", i); }
  public final boolean isnullSalesPeriod()						{ if (myRow.getColumnValue("sales_period") == null) return true; return false; }

  public final int getOperatorId()							{ return myRow.getInt("operator_id"); }
  public final void setOperatorId(int i) 				{ myRow.setInt("operator_id", i); }
  public final void setOperatorId(Integer i) 			{ myRow.setInteger("operator_id", i); }
  public final boolean isnullOperatorId()						{ if (myRow.getColumnValue("operator_id") == null) return true; return false; }

  public final String getDescription()						{ return myRow.getString("description"); }
  public final void setDescription(String i) 			{ myRow.setString("description", i); }
  public final boolean isnullDescription()						{ if (myRow.getColumnValue("description") == null) return true; return false; }

  public final boolean isEom()
  {
    return myRow.getBoolean("eom");
  }

    public final void setEom(boolean i)
    {
      myRow.setBoolean("eom", i);
    }

    /**
     * Writes the eom column as an int, as another view of the same column that isEom and setEom
     * use.
     */
    public final void setEomInteger(int value)
    {
      myRow.setInt("eom", value);
    }

    public final int getEomInteger()
    {
      return myRow.getInt("eom");
    }


// Accessors ************************************************************

  public final int getNsuk()				{ return myRow.getInt("nsuk"); }



  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  /**
   * Holds no checks, but save and virtualSave both call it before they change the row.
   */
  private final void readyToSave() throws JDataUserException
  {
  }

  public final void save() throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }


  public String toString()
  {
    return myRow.toString();
  }

  /**
   * Three int codes, 0, 1 and 2, that are not referenced elsewhere in this class.
   */
  public final static int NON_EOM_FREEZE = 0;
  public final static int EOM_FREEZE = 1;
  public final static int STOCK_ADJUSTMENT_FREEZE = 2;

  public Collection<StockFreezeDetail> getDetails()
  {
    Collection<StockFreezeDetail> list = new ArrayList<StockFreezeDetail>();

    DCSPreparedStatement stat = new DCSPreparedStatement();
    stat.addColumns("*");
    stat.addTables("stk_freeze_dtl");
    // Detail rows must match this header's nsuk and the current depot's code. For example, header
    // 42 at depot 3 returns only the rows with stk_freeze_hdr_id 42 and location 3.
    stat.addParameter(new DCSParameter("stk_freeze_hdr_id", new Integer(getNsuk())));
    stat.addParameter(new DCSParameter("location", Short.valueOf(SystemInfo.getDepot().getCod())));

    try
    {
      ResultSet results = Helper.executeQuery(stat.getPreparedStatement());
      while(results.next())
      {
        // Each result row becomes a StockFreezeDetail through that class's own table; an
        // SQLException comes back out unchecked as a WrappedException.
        StockFreezeDetail detail = (StockFreezeDetail)StockFreezeDetail.getET().generateBOfromRS(results);
        list.add(detail);
      }
    }
    catch (SQLException sql)
    {
      throw new WrappedException(sql);
    }

    return list;


  }

//************************************************************* Comparator interface
    public int compare(Object o1, Object o2)
    {
        if (o1 instanceof StockFreeze && o2 instanceof StockFreeze)
        {
            // Compares o2 to o1, so a later timestamp sorts first; both timestamps must be
            // non-null.
            return ((StockFreeze)o2).getTimestamp().compareTo(((StockFreeze)o1).getTimestamp());
        }
        // Any argument that is not a StockFreeze, null included, ends the sort with this
        // exception.
        throw new RuntimeException("Invalid comparison!");
    }



}
