/*
 * Reads nominal-ledger settings from the nparams table and looks up the account codes of reserved
 * accounts. The reserved-account getters each pass a fixed key to getAccountNameForKey, which
 * finds the matching ReservedAccount row and returns its account_code. The other static methods
 * each build a new instance from an empty HashMap and read one nparams column from it.
 * getCurrentPeriod caches its Period in a static field, and getPeriodForDate and isNominalEditable
 * both rely on that cached value.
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
	 * Filled on the first getCurrentPeriod call and never reset here, so later changes to
	 * nparams.current_period go unseen by getCurrentPeriod for the life of the class.
	 */
	private static Period current_period = null;

	public NominalControl()
	{
	}

	public NominalControl(HashMap hs) throws DCException
	{
		super(hs);
	}

	protected void setTableName()
	{
	// Tells the DBTable base which table the column reads below come from.
	tableName = "nparams";
	}

    private static String getAccountNameForKey(String key)
    {
        // Looks up reserved_ac by key_name through the SELECT_BY_KEY statement; the key must match
        // a stored key_name for getAccountCode to have a row to read.
        return ReservedAccount.findByKeyName(key).getAccountCode();
    }

	/**
	 * This and each of the following reserved-account getters differ only in the key passed, e.g.
	 * "debtors" here and "creditors" next.
	 */
	public static String DebtorsReservedAccount()
	{
		return getAccountNameForKey("debtors");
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

	public static String CashPrefix()
	{
		try
		{
			HashMap hs = new HashMap();
	
			NominalControl nc = new NominalControl(hs);
			// A DCException yields null; if getColumn returns null instead, toString throws a
			// NullPointerException.
			return nc.getColumn("cash_prefix").toString();
		}
		catch(DCException c)
		{
			return null;
		}
	}

	public static String BankPrefix()
	{
		try
		{
			HashMap hs = new HashMap();
	
			NominalControl nc = new NominalControl(hs);
			return nc.getColumn("bank_prefix").toString();
		}
		catch(DCException c)
		{
			return null;
		}
	}

	public static String BeginningOfYearPeriod()
	{
		try
		{
			HashMap hs = new HashMap();
	
			NominalControl nc = new NominalControl(hs);
			// Returns the column's string form, unlike BeginningOfYearPeriodPP, which wraps the
			// same column as a Period.
			return nc.getColumn("boy_period").toString();
		}
		catch(DCException c)
		{
			return null;
		}
	}

    public static Period BeginningOfYearPeriodPP()
	{
		try
		{
			HashMap hs = new HashMap();
            NominalControl nc = new NominalControl(hs);
            return new Period(nc.getDate("boy_period"));
		}
		catch(DCException c)
		{
			return null;
		}
	}


	public static String getCurrPeriod()
	{
		try
		{
			HashMap hs = new HashMap();
	
			NominalControl nc = new NominalControl(hs);
			return nc.getColumn("current_period").toString();
		}
		catch(DCException c)
		{
			return null;
		}
	}

	public static Period getCurrentPeriod()
	{
        // On the first call the date comes from getDateCurrPeriod; a DCException here becomes a
        // RuntimeException rather than the null the string getters return.
        if(current_period == null)
        {
            try
            {
                HashMap hs = new HashMap();
                NominalControl nc = new NominalControl(hs);
                current_period = new Period(nc.getDateCurrPeriod());
            }
            catch(DCException c)
            {
                throw new RuntimeException("DCException", c);
            }
        }

        return current_period;
	}

	public static java.util.Date getDateCurrPeriod()
	{
		try
		{
			HashMap hs = new HashMap();
	
			NominalControl nc = new NominalControl(hs);
			Object o = nc.getColumn("current_period");

            // A null column gives null here rather than an exception.
            if(o == null)
                return null;
            System.out.println("type : "+o.getClass().toString());

            // A java.sql.Date is copied into a plain java.util.Date through its millisecond value.
            if(o instanceof java.sql.Date)
            {
			    java.sql.Date sda = (java.sql.Date)o;
			    java.util.Date ud = new java.util.Date(sda.getTime());
			    return ud;
            }
            else if(o instanceof String)
            {
                String s = (String)o;
                if(s.trim().length() == 7)
                {
                    // A seven-character value is rebuilt as the characters from index 5 on + "/01/"
                    // + the first four characters before parsing. Values of any other length
                    // are parsed as given.
                    s =  s.substring(5)+"/01/"+s.substring(0,4);
                }
                // For example, "2004-03" is rebuilt as "03/01/2004" and then parsed by the
                // Date(String) constructor.
                return new java.util.Date(s);
            }
            else
            {
                // Any value that is neither a date nor a string is rejected.
                throw new RuntimeException("CurrentPeriod is not a date : "+
                    o.getClass().toString());
            }
		}
		catch(DCException c)
		{
			throw new RuntimeException("Error looking up Current Period", c);
		}
	}

	public int getPeriodNumber()
	{
		// Parses the column's string form, so a non-numeric value throws NumberFormatException.
		return new Integer(getColumn("period_number").toString()).intValue();
	}

	public int getNumberofPeriods()
	{
		return new Integer(getColumn("no_of_periods").toString()).intValue();
	}
    
    /**
     * Is the nominal editable: only in the beginning of year period
     * and only while no nominal balances exist for the nparams period
     * @return boolean
     */
    public static boolean isNominalEditable()
    {
        try
        {
            // Editing is allowed only while the cached current period equals the beginning-of-year
            // period, as judged by Period.equals.
            if(!getCurrentPeriod().equals(BeginningOfYearPeriodPP()))
                return false;
            
            final String COUNT_NLBALS = "nparams.COUNT_NLBALS";
            // The count query is registered once under this name, and later calls reuse the
            // registered statement.
            if(MappedStatement.isRegisteredMS(COUNT_NLBALS) == false)
            {
                MappedStatement.registerMS(COUNT_NLBALS,"" +
                    "Select count(*) count from nlbals where period in " +
                    "(select current_period from nparams)");
            }

            ResultSet rs = Helper.executeQuery(
                MappedStatement.getRegisteredMS(COUNT_NLBALS));

            // count(*) always returns exactly one row, so the result of next() is not checked.
            rs.next();
            // Returns true only when no nlbals rows exist for the period stored in
            // nparams.current_period.
            return rs.getInt("count") == 0 ? true : false;
        }
        catch(SQLException e)
        {
            throw new JDataRuntimeException("Error checking if nominal is editable", e);
        }
    }

    public static Period getPeriodForDate(Date date)
    {
        Period p = null;
        // With a single period configured, the date is ignored and the current period is always
        // returned.
        if(!SystemConfiguration.usingMultiplePeriods())
        {
            return NominalControl.getCurrentPeriod();
        }
        else
        {
            p = new Period(date);
            // A date whose period compares as -1 against the current period is moved forward to
            // the current period. For example, a date in an earlier month maps to the current
            // period, while a date in a later month keeps its own period.
            if(p.compareTo(NominalControl.getCurrentPeriod()) == -1)
            {
                p = NominalControl.getCurrentPeriod(); // If the period is before the current period default to the current period
            }
        }
        return p;
    }
}
