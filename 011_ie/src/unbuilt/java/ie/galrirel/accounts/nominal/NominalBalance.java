package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object over one row of the nlbals table. All data lives in the wrapped JDataRow, and
 * this class only maps column names to typed getters and setters.
 */
public class NominalBalance implements BusinessObject 
{
	private static EntityTable thisTable = null;
	private static final String MS_SELECT_NOMINAL_BDOWN = "nlbals.SELECT_NOM_BDN";
	
	static 
	{
		// The key columns are cod, period and cc. Any HashMap passed to findbyPK must use exactly
		// these names.
		String[] pks = new String[]{"cod", "period", "cc" };
		thisTable = new EntityTable("nlbals", NominalBalance.class,pks);
	}
	/**
	 * This is a container object for the JData row - the actual
	 * data is in there
	 */
	private JDataRow myRow = null;
	
	
	/**
	 * Constructor for new Row
	 */

	public NominalBalance()
	{
		// Constructing a new one
		myRow = new JDataRow(thisTable);
		// Marking the row as in creation is what lets cancel() discard it, rather than revert it,
		// until virtualSave() or a load clears the flag.
		myRow.setInCreation(true);
		// Call the population method
		initialise();
				
	}
	
	/**
	 * Constructor for existing Row
	 */
	public NominalBalance(JDataRow dr) 
	{
		// A row passed in here is used as given and is not flagged as in creation.
		myRow = dr;
	}

	/**
	 * Construct a new object with default values.
	 */
	private void initialise()
	{
		// Set any defaults here ...
	}

	/**
	 * Helper routine, allows you to find a parent instance
	 * from a primary key value
	 */
	public final static NominalBalance findbyPK(HashMap key)
	{

		return (NominalBalance) thisTable.loadbyPK(key);
	}
	
	public static NominalBalance findbyHashMap(HashMap key, String mappedstatement)
	{

		return (NominalBalance) thisTable.loadbyHashMap(key, mappedstatement);
	}
		
	/**
	 * A business object has no concept of a deleted row, the persistent layer
	 * MUST notify the business object through this method
	 */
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
			
	/**
	 * Comparison between business objects is the same as comparison
	 * of the rows they are holding
	 */
	public boolean equals(Object o)
	{
		// Another NominalBalance is compared by its row; any other argument goes to the row's own
		// equals.
		if (o instanceof NominalBalance)
		{
			return myRow.equals(((NominalBalance) o).getRow());
		}
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}
		
	/**
	 * The following routines will allow generic editing of the row
	 * can revert to last written database values
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Handle cancel sensibly, if we have not saved ANYTHING
	 * to the underlying database then we can consider the
	 * cancel as DELETING this entity
	 */
	public final void cancel()
	{
		// Nothing has been stored for a row still in creation, so cancelling marks it deleted.
		// Otherwise the row goes back to its last written values.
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
	 * Add your own logic here to store the input parameters
	 * put them into the row object ...
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		
		// If this is in creation, ensure all the compulsories 
		// are filled in. The init should ensure all fields 
		// are null in order to be able to tell if they are entered

		readyToSave();
	
		// The creation flag is cleared before the snapshot, so from here on cancel() reverts to
		// these values instead of deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod() 
	{
		final String colName = "cod";
		return myRow.getString(colName);
	}
	
	public final void setCod(String cod) 
	{
		final String colName = "cod";
		myRow.setString(colName, cod);
	}
	
	public final boolean isnullCod() 
	{
		final String colName = "cod";
		if ( myRow.getColumnValue(colName) == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final java.util.Date getPeriod() 
	{
		final String colName = "period";
		return myRow.getDate(colName);
	}
	
	public final void setPeriod(java.util.Date period) 
	{
		final String colName = "period";
		myRow.setDate(colName, period);
	}
	
	public final boolean isnullPeriod() 
	{
		final String colName = "period";
		if ( myRow.getColumnValue(colName) == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final BigDecimal getYtdBal() 
	{
		final String colName = "ytd_bal";
		return myRow.getBigDecimal(colName);
	}
	
	public final void setYtdBal(BigDecimal ytdBal) 
	{
		final String colName = "ytd_bal";
		myRow.setBigDecimal(colName, ytdBal);
	}
	
	public final boolean isnullYtdBal() 
	{
		final String colName = "ytd_bal";
		if ( myRow.getColumnValue(colName) == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final String getCc() 
	{
		final String colName = "cc";
		return myRow.getString(colName);
	}
	
	public final void setCc(String cc) 
	{
		final String colName = "cc";
		myRow.setString(colName, cc);
	}
	
	public final boolean isnullCc() 
	{
		final String colName = "cc";
		if ( myRow.getColumnValue(colName) == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final BigDecimal getCurBal() 
	{
		final String colName = "cur_bal";
		return myRow.getBigDecimal(colName);
	}
	
	public final void setCurBal(BigDecimal curBal) 
	{
		final String colName = "cur_bal";
		myRow.setBigDecimal(colName, curBal);
	}
	
	public final boolean isnullCurBal() 
	{
		final String colName = "cur_bal";
		if ( myRow.getColumnValue(colName) == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final BigDecimal getBopBal() 
	{
		final String colName = "bop_bal";
		return myRow.getBigDecimal(colName);
	}
	
	public final void setBopBal(BigDecimal bopBal) 
	{
		final String colName = "bop_bal";
		myRow.setBigDecimal(colName, bopBal);
	}
	
	public final boolean isnullBopBal() 
	{
		final String colName = "bop_bal";
		if ( myRow.getColumnValue(colName) == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Allows for special handling with respect to virtual updates
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * Sometimes have to build behaviours in to the object
	 * because this is not modelled properly, presume that
	 * there will be NO object when null foreign key
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * Can check here if any of the database columns are incorrectly set
	 */
	private final void readyToSave()
		throws JDataUserException
	{
		
		// Called by non-virtual and virtual saves ...
		
	}	
	
	/**
	 * Do the save to the underlying database
	 */
	public final void save()
		throws JDataUserException
	{

		readyToSave();		
		
		myRow.save();
	
		
	}
		
	/**
	 * Can over ride to provide unique message 
	 */
	public String toString()
	{

		return myRow.toString();
	}

		
	/**
	 * Builds the same three-column key as the static block, with period stored as its Date. A null
	 * period throws before any lookup.
	 */
	public static final NominalBalance findbyPK(String cod, String cc, Period period)
	{
		HashMap key = new HashMap ();
		key.put("cod", cod);
		key.put("cc", cc);
		key.put("period", period.getDate());
		return (NominalBalance) thisTable.loadbyPK(key);
	}

	public final Period getPeriodInf()
	{
		java.util.Date dt = (java.util.Date) myRow.getDate("period");
		return new Period(dt);
	}

	public final void setPeriod(Period PP)
	{
		myRow.setDate("period", PP.getDate());
	}

	public final String getCCDesc()
	{
		// The cc_desc lookup column is added only inside listNominalCCBalances.
		Object cc_desc = myRow.getLookupCol("cc_desc");
		return cc_desc == null ? null : cc_desc.toString();
	}	
	
	
	public final static List listNominalCCBalances(Period fromPeriod, Period toPeriod, String ncode)
	{
		// Setup the MS
		if (!MappedStatement.isRegisteredMS(MS_SELECT_NOMINAL_BDOWN))
		{
			// The range is inclusive at both ends. Rows with a null cc, or whose cc has no ccentre
			// match, are left out.
			String sql =
			"select B.*, CC.description cc_desc from nlbals B, ccentre CC where CC.cod = B.cc and B.period >= :fromPeriod and B.period <= :toPeriod " +
			"and B.cod = :nominal and B.cc is not null"; 						
			MappedStatement.registerMS(MS_SELECT_NOMINAL_BDOWN, sql);
			thisTable.addLookupCol("cc_desc");
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_NOMINAL_BDOWN);
		ms.setObject("fromPeriod", fromPeriod, 1);
		ms.setObject("toPeriod", toPeriod, 1);
		ms.setString("nominal", ncode);
		return thisTable.buildListFromPS(ms.getPS());
	}
	
}
