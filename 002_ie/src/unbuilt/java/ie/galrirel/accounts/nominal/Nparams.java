/*
 * Wraps one row of the nparams table as a business object. Each column has a typed getter, a
 * setter and an isnull check, all delegating to the JDataRow. The save, virtualSave and cancel
 * methods manage the row's creation and snapshot state. Static helpers load the first nparams row
 * once, cache it, and use it to derive the current and beginning-of-year Period, the period for a
 * date, and whether the nominal ledger can still be edited.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class Nparams implements BusinessObject

{

	/**
	 * A single table descriptor shared by all instances, set up once in the static block when the
	 * class loads.
	 */
	private static EntityTable thisTable;
	/**
	 * Holds the cached nparams row. getMyNparams fills it once and nothing in this class clears
	 * it, so later changes to the table are not seen through it.
	 */
	private static Nparams myNparams = null;
	 static
	{
		
		thisTable = new EntityTable("nparams", Nparams.class,null);
	}

	private JDataRow myRow = null;

	/**
	 * Name under which isNominalEditable registers its count query, so the SQL is registered only
	 * once.
	 */
	private static final String COUNT_NLBALS = "nparams.COUNT_NLBALS";

	/**
	 * A new record starts with a fresh row flagged as in creation, so cancel marks it deleted
	 * instead of reverting it.
	 */
	public Nparams()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row that already exists and leaves its creation flag as it is.
	 */
	public Nparams(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{

	}

	/**
	 * Both finders delegate to the table and cast the result to Nparams.
	 */
	public static final Nparams findbyPK(Short key)
	{
		return (Nparams)thisTable.loadbyPK(key);
	}

	public static Nparams findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Nparams)thisTable.loadbyHashMap(key,mappedstatement);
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
		// Passes the argument unchanged to the row's equals.
		return myRow.equals(o);
	}
	
	public void revert() 
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// cancel drops a record that was never saved, and restores an existing record to its last
		// snapshot.
		if(isInCreation())
		{
			setDeleted();
		} 
		else
		{
			revert();
		}	
	}
		
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same checks as save and then takes a snapshot without calling the row's save. A
		// later revert returns to this state.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final String getBdRecovered()
	{
		// Every String column here follows the same pattern: get and set by column name, and an
		// isnull check that tests the raw column value for null.
		return(myRow.getString("bd_recovered"));
	}

	public final void setBdRecovered(String i)
	{
		myRow.setString("bd_recovered", i);
	}

	public final boolean isnullBdRecovered()
	{
		// Tests the stored value, not the String returned by the getter.
		if (myRow.getColumnValue("bd_recovered") == null)
			return true;
		return false;
	}

	public final String getDiscReceived()
	{
		return(myRow.getString("disc_received"));
	}

	public final void setDiscReceived(String i)
	{
		myRow.setString("disc_received", i);
	}

	public final boolean isnullDiscReceived()
	{
		if (myRow.getColumnValue("disc_received") == null)
			return true;
		return false;
	}

	public final short getNoOfPeriods()
	{
		// Short columns have two setters: the primitive one goes through setshort and the boxed
		// one through setShort on the row.
		return(myRow.getshort("no_of_periods"));
	}

	public final void setNoOfPeriods(short i)
	{
		myRow.setshort("no_of_periods", i);
	}

	public final void setNoOfPeriods(Short i)
	{
		myRow.setShort("no_of_periods", i);
	}

	public final boolean isnullNoOfPeriods()
	{
		if (myRow.getColumnValue("no_of_periods") == null)
			return true;
		return false;
	}

	public final String getBankPrefix()
	{
		return(myRow.getString("bank_prefix"));
	}

	public final void setBankPrefix(String i)
	{
		myRow.setString("bank_prefix", i);
	}

	public final boolean isnullBankPrefix()
	{
		if (myRow.getColumnValue("bank_prefix") == null)
			return true;
		return false;
	}

	public final String getDisposals()
	{
		return(myRow.getString("disposals"));
	}

	public final void setDisposals(String i)
	{
		myRow.setString("disposals", i);
	}

	public final boolean isnullDisposals()
	{
		if (myRow.getColumnValue("disposals") == null)
			return true;
		return false;
	}

	public final String getDebtors()
	{
		return(myRow.getString("debtors"));
	}

	public final void setDebtors(String i)
	{
		myRow.setString("debtors", i);
	}

	public final boolean isnullDebtors()
	{
		if (myRow.getColumnValue("debtors") == null)
			return true;
		return false;
	}

	public final String getDepAccum()
	{
		return(myRow.getString("dep_accum"));
	}

	public final void setDepAccum(String i)
	{
		myRow.setString("dep_accum", i);
	}

	public final boolean isnullDepAccum()
	{
		if (myRow.getColumnValue("dep_accum") == null)
			return true;
		return false;
	}

	public final String getEquipment()
	{
		return(myRow.getString("equipment"));
	}

	public final void setEquipment(String i)
	{
		myRow.setString("equipment", i);
	}

	public final boolean isnullEquipment()
	{
		if (myRow.getColumnValue("equipment") == null)
			return true;
		return false;
	}

	public final String getRetained()
	{
		return(myRow.getString("retained"));
	}

	public final void setRetained(String i)
	{
		myRow.setString("retained", i);
	}

	public final boolean isnullRetained()
	{
		if (myRow.getColumnValue("retained") == null)
			return true;
		return false;
	}

	/**
	 * Uses the same short pattern as no_of_periods.
	 */
	public final short getPeriodNumber()
	{
		return(myRow.getshort("period_number"));
	}

	public final void setPeriodNumber(short i)
	{
		myRow.setshort("period_number", i);
	}

	public final void setPeriodNumber(Short i)
	{
		myRow.setShort("period_number", i);
	}

	public final boolean isnullPeriodNumber()
	{
		if (myRow.getColumnValue("period_number") == null)
			return true;
		return false;
	}

	public final String getCapital()
	{
		return(myRow.getString("capital"));
	}

	public final void setCapital(String i)
	{
		myRow.setString("capital", i);
	}

	public final boolean isnullCapital()
	{
		if (myRow.getColumnValue("capital") == null)
			return true;
		return false;
	}

	public final String getEquipSuspense()
	{
		return(myRow.getString("equip_suspense"));
	}

	public final void setEquipSuspense(String i)
	{
		myRow.setString("equip_suspense", i);
	}

	public final boolean isnullEquipSuspense()
	{
		if (myRow.getColumnValue("equip_suspense") == null)
			return true;
		return false;
	}

	public final String getPlondisp()
	{
		return(myRow.getString("plondisp"));
	}

	public final void setPlondisp(String i)
	{
		myRow.setString("plondisp", i);
	}

	public final boolean isnullPlondisp()
	{
		if (myRow.getColumnValue("plondisp") == null)
			return true;
		return false;
	}

	public final String getDiscAllowed()
	{
		return(myRow.getString("disc_allowed"));
	}

	public final void setDiscAllowed(String i)
	{
		myRow.setString("disc_allowed", i);
	}

	public final boolean isnullDiscAllowed()
	{
		if (myRow.getColumnValue("disc_allowed") == null)
			return true;
		return false;
	}

	public final String getAccruals()
	{
		return(myRow.getString("accruals"));
	}

	public final void setAccruals(String i)
	{
		myRow.setString("accruals", i);
	}

	public final boolean isnullAccruals()
	{
		if (myRow.getColumnValue("accruals") == null)
			return true;
		return false;
	}

	public final String getPlonex()
	{
		return(myRow.getString("plonex"));
	}

	public final void setPlonex(String i)
	{
		myRow.setString("plonex", i);
	}

	public final boolean isnullPlonex()
	{
		if (myRow.getColumnValue("plonex") == null)
			return true;
		return false;
	}

	public final Date getCurrentPeriod()
	{
		// Date columns go through the row's getDate and setDate.
		return(myRow.getDate("current_period"));
	}

	public final void setCurrentPeriod(Date i)
	{
		myRow.setDate("current_period", i);
	}

	public final boolean isnullCurrentPeriod()
	{
		if (myRow.getColumnValue("current_period") == null)
			return true;
		return false;
	}

	public final String getPettyCash()
	{
		return(myRow.getString("petty_cash"));
	}

	public final void setPettyCash(String i)
	{
		myRow.setString("petty_cash", i);
	}

	public final boolean isnullPettyCash()
	{
		if (myRow.getColumnValue("petty_cash") == null)
			return true;
		return false;
	}

	public final String getCreditors()
	{
		return(myRow.getString("creditors"));
	}

	public final void setCreditors(String i)
	{
		myRow.setString("creditors", i);
	}

	public final boolean isnullCreditors()
	{
		if (myRow.getColumnValue("creditors") == null)
			return true;
		return false;
	}

	public final String getDepExpense()
	{
		return(myRow.getString("dep_expense"));
	}

	public final void setDepExpense(String i)
	{
		myRow.setString("dep_expense", i);
	}

	public final boolean isnullDepExpense()
	{
		if (myRow.getColumnValue("dep_expense") == null)
			return true;
		return false;
	}

	public final Date getBoyPeriod()
	{
		// boy_period is the date read by getMyBoyPeriod.
		return(myRow.getDate("boy_period"));
	}

	public final void setBoyPeriod(Date i)
	{
		myRow.setDate("boy_period", i);
	}

	public final boolean isnullBoyPeriod()
	{
		if (myRow.getColumnValue("boy_period") == null)
			return true;
		return false;
	}

	public final String getBadDebts()
	{
		return(myRow.getString("bad_debts"));
	}

	public final void setBadDebts(String i)
	{
		myRow.setString("bad_debts", i);
	}

	public final boolean isnullBadDebts()
	{
		if (myRow.getColumnValue("bad_debts") == null)
			return true;
		return false;
	}

	public final String getCashPrefix()
	{
		return(myRow.getString("cash_prefix"));
	}

	public final void setCashPrefix(String i)
	{
		myRow.setString("cash_prefix", i);
	}

	public final boolean isnullCashPrefix()
	{
		if (myRow.getColumnValue("cash_prefix") == null)
			return true;
		return false;
	}

	public final String getVat()
	{
		return(myRow.getString("vat"));
	}

	public final void setVat(String i)
	{
		myRow.setString("vat", i);
	}

	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
			return true;
		return false;
	}

	/**
	 * Reflects the row's flag, which virtualSave clears.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Has no checks, so save and virtualSave go ahead with any values.
	 */
	private final void readyToSave() throws JDataUserException
	{



	}

	/**
	 * Checks first and then writes the row.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/**
	 * Gives the row's own text form.
	 */
	public String toString()
	{
		return myRow.toString();
	}
	

	/**
	 * return the period timestamp from the nparams table
	 */
	public static Period getMyCurrentPeriod()
	{
		// Built from the current_period date of the cached row. Loading that row throws if the
		// table is empty.
		return( new Period(getMyNparams().getCurrentPeriod()) );
	}
	
	
	/**
	 * return the boy period timestamp from the nparams table
	 */
	public static Period getMyBoyPeriod()
	{
		// Built the same way from boy_period.
		return( new Period(getMyNparams().getBoyPeriod()) );
	}
	
	
	/**
	 * return the only nparams record if it exists (should)
	 */
	public static Nparams getMyNparams()
	{
		// On the first call, reads every nparams row, throws if none exists, and keeps the first
		// one. Later calls return the cached object without a query.
		if (myNparams == null)
		{
			ResultSet aRS = ie.galrirel.JData.Helper.executeQuery("select * from nparams");
			try
			{
				if (! aRS.next())
					throw new JDataRuntimeException("There is no record on the nparams table");
				
				EntityTable et = Nparams.getET();
				myNparams = (Nparams)et.generateBOfromRS(aRS);
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("SQLError:", e);
			}
		}
		return( myNparams );
	}


	/**
	 * if using multiple periods then return period for parm date
	 * otherwise return current period
	 */
	public static Period getPeriodForDate(Date date)
	{		
		// Example: with a single period, any date gives the current period. With multiple periods,
		// a date before the current period is moved to the current period, and a later date keeps
		// its own period.
		Nparams thisNParams = getMyNparams();
				
		if (!SystemConfiguration.usingMultiplePeriods())
			return( new Period(thisNParams.getCurrentPeriod()) );

		// determine which period this date falls into
		Period period = new Period(date);
		// dates before the current period are moved into the current period
		if (period.compareTo(getMyCurrentPeriod()) == -1)
		{
		period = new Period( thisNParams.getCurrentPeriod() );	
		}
		
			
		return(period);
	}
	
	
	/**
	 * Is the nominal element of this system currently editable
	 */
	public static boolean isNominalEditable()
	{
		// Editable only when the current period equals the beginning-of-year period and nlbals
		// holds no rows for the nparams period.
		try
		{
			// current should equal boy
			if (!getMyCurrentPeriod().equals(getMyBoyPeriod())) 
				return false;
			
			// Registers the count query on first use and reuses it on later calls.
			if ( ! MappedStatement.isRegisteredMS(COUNT_NLBALS) )
			{
				String sql = "Select count(*) count from nlbals where period in (select period from nparams)";
				MappedStatement.registerMS(COUNT_NLBALS, sql);
			}
			ResultSet rs = Helper.executeQuery( MappedStatement.getRegisteredMS(COUNT_NLBALS) );
			// The count is read through the "count" alias given in the SQL.
			rs.next();
			
			// no. of entries in nlbal (using period from nparams) should be zero
			return( rs.getInt("count") == 0 );		
		}
		catch (SQLException exc)
		{
			// SQL failures are wrapped in an unchecked JDataRuntimeException.
			throw new JDataRuntimeException("Error checking if nominal is editable", exc);
		}
	}
	
}
