/*
 * Keeps the session-wide settings (operator, depot, bank and cash accounts, printer, operating
 * date, base currency, discount, login and nominal batch) in static fields that any code can read
 * through getters. A static block calls initialise once, when the class is first loaded, so the
 * first getter call already sees the defaults taken from the configuration store. The operator and
 * depot setters also copy the code, and for the depot its description, into public static fields.
 * setOperatingDate also passes each new date to the date picker as its default.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSDatePicker;

import java.text.ParseException;
import java.util.Date;
import java.util.logging.Logger;

public class SystemInfo 
{
	private static Logger logger = Logger.getLogger("JData");

	/**
	 * Set only by setDepot with a non-null depot, so these keep their Java defaults of 0 and null
	 * until then.
	 */
	public static int DEPOT_LOGGED_IN;
	public static String DEPOT_DESCRIPTION;
	/**
	 * Set only by setOperator with a non-null operator.
	 */
	public static int OPERATOR_LOGGED_IN;
	
	private static NominalBatch nominalBatch = null;
	private static Login myLogin = null;
	private static Operator operator = null;
	private static Depot depot = null;
	private static String bankaccount = null;
	private static String cashaccount = null;
	private static String printer = null;
	private static Date odate = null;
	private static String basecurrency = null;
	
	static
	{
		initialise();
	}

	/**
	 * Cannot instantiate this class
	 */
	private SystemInfo()
	{
	}

	/**
	 * @return Operator 
	 */
	public final static Operator getOperator()
	{
		return operator;
	}

	/**
	 * @param operator
	 */
	public final static void setOperator(Operator operator)
	{
		SystemInfo.operator = operator;
		// Passing null clears the operator but leaves OPERATOR_LOGGED_IN at the previous code.
		if(SystemInfo.operator != null)
		{
			OPERATOR_LOGGED_IN = SystemInfo.operator.getCod();
		}
	}

	/**
	 * @return Depot 
	 */
	public final static Depot getDepot()
	{
		return depot;
	}

	/**
	 * @param depot
	 */
	public final static void setDepot(Depot depot)
	{
		SystemInfo.depot = depot;
		// Passing null clears the depot but leaves the code and description of the previous depot.
		if(SystemInfo.depot != null)
		{
			DEPOT_LOGGED_IN = SystemInfo.depot.getCod();
			DEPOT_DESCRIPTION = SystemInfo.depot.getDescr();
		}
	}

	/**
	 * @return String 
	 */
	public final static String getBankAccount()
	{
		return bankaccount;
	}

	/**
	 * @param bankaccount
	 */
	public final static void setBankAccount(String bankaccount)
	{
		SystemInfo.bankaccount = bankaccount;
	}

	/**
	 * @return String 
	 */
	public final static String getCashAccount()
	{
		return cashaccount;
	}

	/**
	 * @param cashaccount
	 */
	public final static void setCashAccount(String cashaccount)
	{
		SystemInfo.cashaccount = cashaccount;
	}

	/**
	 * @return String 
	 */
	public final static String getPrinter()
	{
		return printer;
	}

	/**
	 * @param p
	 */
	public final static void setPrinter(String p)
	{
		SystemInfo.printer = p;
	}

	/**
	 * @return Date
	 */
	public final static Date getOperatingDate()
	{
		return odate;
	}

	/**
	 * @param d
	 */
	public final static void setOperatingDate(Date d)
	{
		SystemInfo.odate = d;
		// Keeps the date picker's default in step with the operating date.
		DCSDatePicker.setDefaultDate(SystemInfo.odate);
	}

	/**
	 * @return String 
	 */
	public final static String getBaseCurrency()
	{
		return basecurrency;
	}

	/**
	 * @param basecurrency
	 */
	public final static void setBaseCurrency(String basecurrency)
	{
		SystemInfo.basecurrency = basecurrency;
	}

	/**
	 * Uses the configuration database for initialisation
	 *
	 */
	private static void initialise()
	{
		String s;
		// Each setting is read once per class load, and a later configuration change has no effect
		// until the class is loaded again.
		Configuration params = Configuration.retrieve();

		// default operator
		s = params.getValue("OPERATOR");
		try
		{
			// An empty value means there is no default, so the operator stays null.
			if (s.length() > 0)
			{
				// Text that is not a number, such as "A1", makes Short.valueOf throw
				// NumberFormatException, which is logged; the operator stays unset and loading
				// goes on.
				setOperator(Operator.findbyPK(Short.valueOf(s)));
			}
		}
		catch (JDataNotFoundException jdnfX)
		{
			logger.warning("Could not set default Operator code : " + s);
		}
		catch (NumberFormatException nfx)
		{
			logger.warning("Default Operator code is not numeric : " + s);
		}

		// default depot
		s = params.getValue("DEPOT");
		try
		{
			if (s.length() > 0)
			{
				// A depot code that is not found or not numeric is logged the same way, and the
				// depot fields stay unchanged.
				setDepot(Depot.findbyPK(Short.valueOf(s)));
			}
		}
		catch (JDataNotFoundException jdnfX)
		{
			logger.warning("Could not set default Depot code : " + s);
		}
		catch (NumberFormatException nfx)
		{
			logger.warning("Default Depot code is not numeric : " + s);
		}

		// default discount
		s = params.getValue("DISCOUNT");
		if (s.length() > 0)
		{
			// The discount is stored as raw text and is not parsed here.
			setDiscountAllowed(s);
		}

		// default bank account
		s = params.getValue("BANK_ACCOUNT");
		if (s.length() > 0)
		{
			setBankAccount(s);
		}

		// default cash account
		s = params.getValue("CASH_ACCOUNT");
		if (s.length() > 0)
		{
			setCashAccount(s);
		}
		
		// default printer
		s = params.getValue("PRINTER");
		if (s.length() > 0)
		{
			setPrinter(s);
		}
		
		// default operating date
		s = params.getValue("OPERATING_DATE");
		// Today's date is set first, so a blank or unparsable OPERATING_DATE still leaves a date
		// in place.
		setOperatingDate(new java.util.Date());
		if (s.length() > 0)
		{
			try
			{
				// A parse failure leaves today's date set by the previous step.
				java.util.Date d = ie.galrirel.JData.Helper.UK_FORMAT.parse(s);
				setOperatingDate(d);
			}
			catch (java.text.ParseException pX)
			{
				logger.warning("invalid OPERATING_DATE : " + s);
			}
		}
		
		// default base currency
		s = params.getValue("BASE_CURRENCY");
		if (s.length() > 0)
		{
			setBaseCurrency(s);
		}
		
	 } // end initialise
	
	
	
    /**
     * The nominal batch is not read from configuration, so it stays null until a caller sets it.
     */
    public static void setNominalBatch(NominalBatch nominalBatch)
    {
        SystemInfo.nominalBatch = nominalBatch;
    }

    public static NominalBatch getNominalBatch() 
    {
        return nominalBatch;
    }

    // no initialiser, so the value set during static initialisation is kept
    private static String discountAllowed;
	
	public static String getDiscountAllowed() {
    	return discountAllowed;
    }
    
    public static void setDiscountAllowed(String discountAllowed) {
    	SystemInfo.discountAllowed = discountAllowed;
    }

	/**
	 * The login is not set during initialisation, so it stays null until a caller supplies one.
	 */
	public static void setLogin(Login login) {
		myLogin = login;
	}
	public static Login getLogin() {
		return myLogin;
	}
	
	
} // end class
