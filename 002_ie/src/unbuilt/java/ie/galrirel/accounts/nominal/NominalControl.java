/*
 * Reads nominal-ledger settings from the nparams table by loading it through DBTable with an empty
 * key map. Reserved account codes come from ReservedAccount looked up by key name, not from
 * nparams. Prefix and period lookups return null when the load fails. getCurrentPeriod caches its
 * first result in a static field, so the period is fixed for the life of the process once it has
 * been read. isNominalEditable and getPeriodForDate build on that cached period together with the
 * beginning-of-year period and the multiple-period setting.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class NominalControl extends DBTable
{
	/**
	 * Filled lazily by getCurrentPeriod and never cleared within this class.
	 */
	private static Period current_period = null;
	
	private static final String COUNT_NLBALS = "nparams.COUNT_NLBALS";
	
	public NominalControl()
	{
		
	}
	public NominalControl(HashMap ahm_Key) throws DCException
	{
		super(ahm_Key);
	}

	protected void setTableName() {
		tableName = "nparams";
	}
	
	/**
	 * Each reserved-account accessor below passes a fixed key to this method and returns the
	 * matching account code.
	 */
	private static String getAccountNameForKey(final String key) {
		return ReservedAccount.findByKeyName(key).getAccountCode();
	}
	
	public static String DebtorsReservedAccount()
	{
		return getAccountNameForKey("debtors");
	}
	
	public static String getCreditorsParent()
	{
		return getAccountNameForKey("creditor_total");
	}
	
	public static String CreditorsReservedAccount()
	{
		return getAccountNameForKey("creditors");
	}
	
	public static String DiscountAllowedReservedAccount()
	{
		return getAccountNameForKey("disc_allowed");
	}
	
	public static String OpeningStockReservedAccount()
	{
		return getAccountNameForKey("opening_stock");
	}
	
	public static String ClosingStockReservedAccount()
	{
		return getAccountNameForKey("closing_stock");
	}
	
	public static String DiscountReceivedReservedAccount()
	{
		return getAccountNameForKey("disc_received");
	}
	
	public static String VatReservedAccount()
	{
		return getAccountNameForKey("vat");
	}	
	
	public static String RetainedEarningsReservedAccount()
	{
		return getAccountNameForKey("retained");
	}
	
	public static String PettyCash()
	{
		return getAccountNameForKey("petty_cash");
	}
	
	public static String EquipmentReservedAccount()
	{
		return getAccountNameForKey("equipment");
	}

	public static String DisposalsReservedAccount()
	{
		return getAccountNameForKey("disposals");
	}
	
	public static String AccumulatedDepriciationReservedAccount()
	{
		return getAccountNameForKey("dep_accum");
	}	
	
	public static String ProfitLossOnDisposalReservedAccount()
	{
		return getAccountNameForKey("plondisp");
	}	
	
	public static String DepreciationExpense()
	{
		return getAccountNameForKey("dep_expense");
	}	

	public static String ProfitLossOnExchangeReservedAccount()
	{
		return getAccountNameForKey("plonex");
	}	

	public static String EquipmentSuspenseReservedAccount()
	{
		return getAccountNameForKey("equip_suspense");
	}	
	
	public static String AccrualsReservedAccount()
	{
		return getAccountNameForKey("accruals");
	}	

	public static String CapitalReservedAccount()
	{
		return getAccountNameForKey("capital");
	}	
	
	public static String BadDebtsReservedAccount()
	{
		return getAccountNameForKey("bad_debts");
	}	

	public static String BadDebtsRecoveredReservedAccount()
	{
		return getAccountNameForKey("bd_recovered");
	}	
	
	public static String DefaultPurchaseReservedAccount()
	{
		return getAccountNameForKey("default_purchase");
	}	
	
	public static String DefaultSalesReservedAccount()
	{
		return getAccountNameForKey("default_sales");
	}	

	public static String DefaultStockReservedAccount()
	{
		return getAccountNameForKey("default_stock");
	}	
	
	/**
	 * The row is loaded afresh on every call; a DCException becomes null. A null column would
	 * instead fail at toString.
	 */
	public static String CashPrefix()
	{
		try
		{
			HashMap lhm_Empty = new HashMap();
			NominalControl obj_CNominal = new NominalControl(lhm_Empty);
			return obj_CNominal.getColumn("cash_prefix").toString();
		}
		catch(DCException d)
		{
			return null;	
		}
	}
	
	public static String BankPrefix()
	{
		try
		{
			HashMap lhm_Empty = new HashMap();
			NominalControl obj_CNominal = new NominalControl(lhm_Empty);
			return obj_CNominal.getColumn("bank_prefix").toString();
		}
		catch(DCException d)
		{
			return null;	
		}
		
	}

	public static String BeginningOfYearPeriod()
	{
		try
		{
			HashMap lhm_Empty = new HashMap();
			NominalControl obj_CNominal = new NominalControl(lhm_Empty);
			return obj_CNominal.getColumn("boy_period").toString();
		}
		catch(DCException d)
		{
			return null;
		}
		
	}

	/**
	 * Unlike BeginningOfYearPeriod, this reads the column as a date and wraps it in a Period, so
	 * it can be compared with getCurrentPeriod.
	 */
	public static Period BeginningOfYearPeriodPP()
	{
		try
		{
			HashMap lhm_Empty = new HashMap();
			NominalControl obj_CNominal = new NominalControl(lhm_Empty);
			return new Period(obj_CNominal.getDate("boy_period"));
		}
		catch(DCException d)
		{
			return null;
		}
		
	}

	
	public static String getCurrPeriod()
	{
		try
		{
			HashMap lhm_Empty = new HashMap();
			NominalControl obj_CNominal = new NominalControl(lhm_Empty);
			return obj_CNominal.getColumn("current_period").toString();
		}
		catch(DCException d)
		{
			return null;	
		}
	}

	
	public static Period getCurrentPeriod()
	{
		// Only the first successful call reads the database; later calls return the same Period
		// even if nparams changes.
		if (current_period == null)
		{
			try
			{
				HashMap lhm_Empty = new HashMap();
				// The instance is thrown away, so its only effect is that a DCException from
				// loading the row is wrapped in a RuntimeException below.
				new NominalControl(lhm_Empty);
				
				current_period = new Period(getDateCurrPeriod());
			}
			catch(DCException d)
			{
				throw new RuntimeException("DCException", d);
			}
		}
		return current_period;
	}

	/**
	 * Accepts a java.sql.Date or a String. A 7-character string of the form YYYY?MM becomes
	 * "MM/01/YYYY" before parsing; any other string is parsed as it stands.
	 */
	public static Date getDateCurrPeriod()
	{
		try
		{
			HashMap lhm_Empty = new HashMap();
			NominalControl obj_CNominal = new NominalControl(lhm_Empty);
			
			Object O = obj_CNominal.getColumn("current_period");
			
			if (O == null) return null;
				
			System.out.println("type : " + O.getClass().toString());
			
			if (O instanceof java.sql.Date)
			{
				java.sql.Date jsqld = (java.sql.Date)O;
				return new Date(jsqld.getTime());
			}
			else if (O instanceof String)
			{
				String str = (String)O;
				// A 7 character period (year first, then month) becomes month/01/year
				if (str.trim().length() == 7)
				{
					str = str.substring(5) + "/01/" + str.substring(0,4);
				}
				// Date(String) uses the legacy Date.parse rules, which read a slash-separated date
				// month first, so the rebuilt string means the first day of the period's month.
				return new Date(str);
			}
			else
			{
				// Any type other than java.sql.Date or String is rejected, rather than guessed at.
				throw new RuntimeException("CurrentPeriod is not a date : " + O.getClass().toString());
			}
		}
		catch(DCException d)
		{
			throw new RuntimeException("Error looking up Current Period", d);
		}
	}
	
	
	public int getPeriodNumber()
	{
		// Throws NumberFormatException if the column text is not a whole number.
		Integer obj_Int = new Integer(this.getColumn("period_number").toString());
		return obj_Int.intValue();
	}
	
	public int getNumberofPeriods()
	{
		Integer obj_Int = new Integer(this.getColumn("no_of_periods").toString());
		return obj_Int.intValue();
	}
	
	/**
	 * Returns true only when the current period is the beginning-of-year period and nlbals has no
	 * rows for the period held in nparams. Any other current period returns false without
	 * querying.
	 */
	public static boolean isNominalEditable() {
		try
		{
			if ( !getCurrentPeriod().equals(BeginningOfYearPeriodPP()) )
			{	
				return false;
			}
			else
			{		
				if(!MappedStatement.isRegisteredMS(COUNT_NLBALS))
				{
					String select = "Select count(*) count from nlbals " +
									"where period in " +
									"(select period from nparams)" ;
					MappedStatement.registerMS(COUNT_NLBALS,select);
				}
					
				ResultSet rs = Helper.executeQuery(MappedStatement.getRegisteredMS(COUNT_NLBALS));		

				// A count query always returns one row, so next() is not checked.
				rs.next();
				return rs.getInt("count") == 0;
			}			
		} catch (SQLException exc) {
			throw new JDataRuntimeException("Error checking if nominal is editable", exc);
		}
	}
	
	/**
	 * In single-period mode every date maps to the current period. Otherwise the date's own Period
	 * is used, and a Period that compares as -1 against the current period is replaced by the
	 * current period, so postings never land before it. A later Period is kept as it is.
	 */
	public static Period getPeriodForDate(Date date) { 
		if (!SystemConfiguration.usingMultiplePeriods()) {
			return getCurrentPeriod();
		}
	    
		Period period = new Period(date);
		
		if (period.compareTo(NominalControl.getCurrentPeriod()) == -1) {
			period = NominalControl.getCurrentPeriod();
		}
		
		return period;
	}
	
}
