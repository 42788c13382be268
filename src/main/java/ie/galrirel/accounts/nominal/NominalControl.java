/*
 * Reads the nominal ledger settings held in the "nparams" table and hands them out through static
 * helpers. Most value helpers build a fresh NominalControl from an empty key and read one column,
 * so each call goes back to the table. The exception is getCurrentPeriod, which caches its first
 * answer in a static field shared by every caller. Reserved account codes come from
 * ReservedAccount rather than from this table. isNominalEditable and getPeriodForDate build on the
 * current period together with the beginning-of-year period or the system configuration.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NominalControl extends DBTable 
{
  
  /**
   * Cache for getCurrentPeriod, filled on its first call and kept for the life of the class.
   * Nothing here clears it, so a later change to current_period is seen by getDateCurrPeriod and
   * getCurrPeriod but not by getCurrentPeriod.
   */
  private static Period current_period = null;
  
  // MS Labels
  private static final String COUNT_NLBALS = "nparams.COUNT_NLBALS";
  
  /**
   * This is compatible with the old code.
   */
  public NominalControl()
  {
    super();
  }
  /**
   * Standard constructor.
   * @param ahm_Key
   * @throws ie.galrirel.common.DCException
   */
  public NominalControl(HashMap ahm_Key) throws DCException 
  {
    super(ahm_Key);
  }
  
  /**
   * Every instance, including those the static helpers create, reads and writes the "nparams"
   * table named here.
   */
  protected void setTableName() 
  {
    tableName = "nparams";
  }
  
  
  // Nominal Reserved accounts
  private static String getAccountNameForKey(String key)
  {
    // Each reserved-account helper below passes a fixed key to ReservedAccount.findByKeyName and
    // returns the account code it finds. A key must match the name stored for that reserved
    // account.
    return ReservedAccount.findByKeyName(key).getAccountCode();
  }
  
  public static String DebtorsReservedAccount()                  
  {
    return getAccountNameForKey("debtors");    
  }  
  
  /**
   * Uses "creditor_total", a different key from the "creditors" key that CreditorsReservedAccount
   * uses.
   */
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


  public static String CashPrefix()
  {
    try
    { 
      HashMap lhm_Empty = new HashMap(); 
      NominalControl obj_CNominal = 
        new NominalControl(lhm_Empty);
        
      // A DCException while building the parameters object makes this helper, and the other string
      // helpers that follow, return null instead of throwing.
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
      NominalControl obj_CNominal = 
        new NominalControl(lhm_Empty);
        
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
      NominalControl obj_CNominal = 
        new NominalControl(lhm_Empty);
        
      // Returns the text form of boy_period. BeginningOfYearPeriodPP reads the same column as a
      // date and wraps it in a Period.
      return obj_CNominal.getColumn("boy_period").toString();
    }
    catch(DCException d)
    {
      return null;  
    }
  }  
  
	public static Period BeginningOfYearPeriodPP()
	{
		try
		{ 
			HashMap lhm_Empty = new HashMap(); 
			NominalControl obj_CNominal =   new NominalControl(lhm_Empty);
				
			return new Period(obj_CNominal.getDate("boy_period"));
		}
		catch(DCException d)
		{
			return null;  
		}
	}  
	/**
	 * Returns the raw text of current_period, read fresh each time, whereas getCurrentPeriod
	 * returns a cached Period.
	 */
	public static String getCurrPeriod()
  {
		  try
		  { 
			  HashMap lhm_Empty = new HashMap(); 
			  NominalControl obj_CNominal = 
				  new NominalControl(lhm_Empty);
				
			  return obj_CNominal.getColumn("current_period").toString();
		  }
		  catch(DCException d)
		  {
			  return null;  
		  }
  }
	
    public static Period getCurrentPeriod()
    {
        // The lookup runs only while the cache is empty. After the first success every later call
        // returns the same Period object.
        if(current_period == null)
        {
            try
            {
            HashMap lhm_Empty = new HashMap(); 
            NominalControl obj_CNominal = 
                new NominalControl(lhm_Empty);
            current_period =  new Period(getDateCurrPeriod());
            }
            catch(DCException d)
            {
            	throw new RuntimeException("DCException", d);
            }
        }
  		return current_period;
    }	
    
    public static java.util.Date getDateCurrPeriod() 
    {
    	try
    	{ 
    		HashMap lhm_Empty = new HashMap(); 
    		NominalControl obj_CNominal = 
    			new NominalControl(lhm_Empty);
    			
    		
            // The driver may hand back current_period as a java.sql.Date or as a String. Each case
            // is handled below, and any other type raises a RuntimeException that names its class.
            Object O = obj_CNominal.getColumn("current_period");
            
    		if(O == null)
            {
                return null;    
            }
            
            if(O instanceof java.sql.Date)
            {
            	java.sql.Date jsqld = (java.sql.Date) O;
            	// Builds a plain java.util.Date from the SQL date's millisecond value, so callers
            	// never receive the SQL subclass.
            	return new java.util.Date(jsqld.getTime());
            }
            else if(O instanceof String)
            {
            	String str = (String) O;
            	// The string format depends on the database type
            	SimpleDateFormat f = null;
            	if(DBConnection.getDBType() == DBConnection.DB_INFORMIX)
            	{
            		// On Informix the value is year-month text. Parsing it with this pattern gives
            		// midnight on the first day of that month.
            		f = new SimpleDateFormat("yyyy-MM");
            	}
            	else if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
            	{
            		// On Postgres the value is day/month/year text.
            		f = new SimpleDateFormat("dd/MM/yyyy");
            	}
            	
            	
				java.util.Date date = null;
				try {
					date = f.parse(str);
				} catch (Exception exc) {
					// A parse failure reaches the caller as a WrappedException around the parser's
					// exception.
					throw new WrappedException(exc);
				}
            	return date;
            }
            throw new RuntimeException("CurrentPeriod is not a date : " + O.getClass().toString());
    	}
    	catch(DCException d)
    	{
    		throw new RuntimeException("Error looking up Current Period", d);
    	}
    }
    public int getPeriodNumber()
    {
        // Parses the text form of period_number. A null column or non-numeric text throws instead
        // of returning a number.
        return new Integer(getColumn("period_number").toString());
    }
    
    public int getNumberofPeriods()
    {
        return new Integer(getColumn("no_of_periods").toString());
    }
    
    /**
     * Returns true only when the current period equals the beginning-of-year period and no nlbals
     * rows exist for the current_period in nparams.
     */
    public static boolean isNominalEditable()
    {
        // check if bal table is empty
        try
        {
            // Compares the periods first, so the database count runs only when they match.
            if (!getCurrentPeriod().equals(BeginningOfYearPeriodPP()))
            {
                return false;
            }
            
            if (!MappedStatement.isRegisteredMS(COUNT_NLBALS))
            {
                // The statement is registered once under its label. Later calls reuse the
                // registered statement.
                String sql = "Select count(*) as count from nlbals where period in (select current_period from nparams)";
                MappedStatement.registerMS(COUNT_NLBALS, sql);
            }
            ResultSet rs = Helper.executeQuery(MappedStatement.getRegisteredMS(COUNT_NLBALS));
            // A count(*) query always returns one row, so next() is called without checking its
            // result.
            rs.next();
            return rs.getInt("count") == 0;
            
        }
        catch(SQLException sqle)
        {
           throw new JDataRuntimeException(
                   "Error checking if nominal is editable",
                   sqle);
        }      
    }

	/**
	 * Return period that the date is in, but never earlier than
	 * the current nominal period.
	 */
	public static Period getPeriodForDate(java.util.Date date)
	{
		// With multiple periods, the period containing the date is used, raised to the current
		// period when compareTo returns -1. For example, a date in the period before the current
		// one yields the current period. Without multiple periods the current period is always
		// returned.
		if (SystemConfiguration.usingMultiplePeriods())
		{	
			Period period = new Period(date);
			if (period.compareTo(NominalControl.getCurrentPeriod())==-1)
			{
				period = NominalControl.getCurrentPeriod();
			}
		
			return period;
		}
		else
		{
			return NominalControl.getCurrentPeriod();
		}
	}
}
