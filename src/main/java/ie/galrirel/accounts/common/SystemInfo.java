/*
 * Holds the application-wide session settings in static fields: the logged-in operator and depot,
 * bank and cash accounts, printers, receipt setting, discount, base currency, operating date,
 * current login, nominal batch and pod device. The static block loads defaults from Configuration
 * when the class is first used, passing them through the same setters that other code calls later.
 * setOperator and setDepot also refresh the main frame, and setOperator also pushes operator
 * properties through JPointSystemProperties; the Only variants change just the fields.
 * getOperatingDate keeps the stored date moving with the calendar and stamps it with the current
 * time of day.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSDatePicker;
import ie.torletec.dao.AndroidDevice;
import ie.torletec.hire.calc.Day;
import ie.torletec.systemproperties.JPointSystemProperties;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * SystemInfo.java
 * 
 *  This class will store INFORMATION about the system.
 *  ie: Default nominal accounts to debit/ credit
 *      The printer
 * 		Operating date
 * 		etc
 */
public class SystemInfo
{
	private static Logger logger = Logger.getLogger("JData");
	
	/**
	 * Plain copies of the current operator and depot codes and the depot text, refreshed by the
	 * setters; a null argument leaves the old values in place.
	 */
	public static int DEPOT_LOGGED_IN;
	public static String DEPOT_DESCRIPTION;
	public static int OPERATOR_LOGGED_IN;
	
	private static NominalBatch nominalBatch = null;
	private static Login myLogin = null;
	private static String receipt;
	private static String invoicePrinter;
	/**
	 * The day on which odate was last set; getOperatingDate compares it with today to decide
	 * whether the stored date must shift.
	 */
	private static Day whenDateSet = new Day();
	
	private static AndroidDevice podDevice;
	
	/**
	 * Constructor
	 */
	private SystemInfo()
	{
		
	}
	
	//**	OPERATOR 	**//
	private static Operator operator = null;
	public final static Operator getOperator()
	{
		return operator;
	}
	
	public final static void setOperator(Operator newOperator)
	{
		operator = newOperator;
		// A null argument clears the operator but leaves OPERATOR_LOGGED_IN at the last code,
		// while the frame and the property update are still given the null.
		if (operator != null)
		{
			OPERATOR_LOGGED_IN = operator.getCod();
		}
		frmMain_1.updateOperator(operator);
		handleSetOperatorEmailUsernamePassword(operator);
	}
	public final static void setOperatorOnly(Operator newOperator)
	{
		operator = newOperator;
		if (operator != null)
		{
			OPERATOR_LOGGED_IN = operator.getCod();
		}
	}
	
	public static final void handleSetOperatorEmailUsernamePassword(Operator operator)
	{
		try
		{
			// Any exception is dropped here, so setOperator completes even when the operator
			// properties cannot be set.
			setOperatorEmailUsernamePassword(operator);
		}
		catch(Exception e)
		{
			// ignore
		}
	}
	
	private static final void setOperatorEmailUsernamePassword(Operator operator)
	{
	    JPointSystemProperties JPointProps = new JPointSystemProperties();
	    JPointProps.setOperatorSystemProperties(operator);
	}
	
	//**	DEPOT	**//
	private static Depot depot = null;
	public final static Depot getDepot()
	{
		return depot;
	}
	public final static void setDepot(Depot newDepot)
	{
		depot = newDepot;
		// Unlike setOperator, the main frame is refreshed only for a non-null depot.
		if (depot != null)
		{
			DEPOT_LOGGED_IN = depot.getCod();
			DEPOT_DESCRIPTION = depot.getDescr();

			frmMain_1.updateDepot(depot);
		}
	}
	public final static void setDepotOnly(Depot newDepot)
	{
		// Updates the fields without notifying the main frame.
		depot = newDepot;
		if (depot != null)
		{
			DEPOT_LOGGED_IN = depot.getCod();
			DEPOT_DESCRIPTION = depot.getDescr();
		}
	}
	
	//**	Bank Account 	**//
	private static String bankaccount = null;
	public final static String getBankAccount()
	{
		return bankaccount;
	}
	public final static void setBankAccount(String acc)
	{
		bankaccount = acc;
	}
	
	//**	Cash Account 	**//
	private static String cashaccount = null;
	public final static String getCashAccount()
	{
		return cashaccount;
	}

	public final static void setCashAccount(String acc)
	{
		cashaccount = acc;
	}
	
	//**	Printer 	**//
	private static String printer = null;
	public final static String getPrinter()
	{
		return printer;
	}
	public final static void setPrinter(String print)
	{
		printer = print;
	}
	

	
	//**	Operating date 	**//
	private static Date odate = null;
	public final static Date getOperatingDate()
	{
		GregorianCalendar current = new GregorianCalendar();
		GregorianCalendar gcalodate = new GregorianCalendar();
		
		Day today = new Day();
		
		// If the calendar day has changed since the date was set, odate is moved by the day count
		// Day reports between whenDateSet and today, and setOperatingDate then resets whenDateSet,
		// so each day change is applied only once.
		if (today.compareTo(whenDateSet) != 0)
		{
			Day newOpDate = new Day(odate).addDays(today.daysBetween(whenDateSet));
			setOperatingDate(newOpDate.getDate());
		}
		
		// Only hour, minute and second are copied from now, and milliseconds stay as odate had
		// them, so a date stored at midnight and read at 14:05:30 comes back as 14:05:30 on the
		// operating day.
		gcalodate.setTime(odate);
		gcalodate.set(GregorianCalendar.HOUR_OF_DAY, current.get(GregorianCalendar.HOUR_OF_DAY));
		gcalodate.set(GregorianCalendar.MINUTE, current.get(GregorianCalendar.MINUTE));
		gcalodate.set(GregorianCalendar.SECOND, current.get(GregorianCalendar.SECOND));
		return gcalodate.getTime();
	}
	public final static void setOperatingDate(Date dt)
	{
		// Records today as the day the new date applies to, which getOperatingDate relies on for
		// its shift.
		whenDateSet = new Day();
		odate = dt; 
		DCSDatePicker.setDefaultDate(dt);
	}
	
	//**	Base Currency 	**//
	private static String basecurrency = null;
	private static String discountAllowed = null;
	
	static
	{
		// Static initialisers run in source order, so any field with an initialiser placed below
		// this block would overwrite what initialise has just set.
		initialise(); 			//  must run after all static fields are initialised
	}
	
	public final static String getBaseCurrency()
	{
		return basecurrency;
	}
	public final static void setBaseCurrency(String curcode)
	{
		basecurrency = curcode;
	}
	public static final AndroidDevice getPodDevice() {
		return podDevice;
	}
	
	public static void setPodDevice(AndroidDevice aPod) {
		podDevice = aPod;
	}
	
	
	/**
	 * initialise values from the database configuration
	 */
	private static void initialise()
	{
		Configuration config = Configuration.retrieve();
		
		String op = config.getValue("OPERATOR");
		try
		{
			// An empty value leaves the operator unset, and a non-numeric or unknown code is only
			// logged, so class loading continues.
			if (op.length() > 0)
			{
				setOperator(Operator.findbyPK(Short.valueOf(op)));
			}
		}
		catch(JDataNotFoundException e)
		{
			logger.warn("Could not set default Operator code : " + op);
		}
		catch(NumberFormatException e1)
		{
			logger.warn("Default Operator code is not numeric : " + op);
		}
		
		String aDepot = config.getValue("DEPOT");
		try
		{
			// Handled like the operator: an empty value is skipped, and bad or unknown codes are
			// logged.
			if (aDepot.length() > 0)
			{
				setDepot(Depot.findbyPK(Short.valueOf(aDepot)));
			}
		}
		catch(JDataNotFoundException e)
		{
			logger.warn("Could not set default Depot code : " + aDepot);
		}
		catch(NumberFormatException e1)
		{
			logger.warn("Default Depot code is not numeric : " + aDepot);
		}
		
		String disc = config.getValue("DISCOUNT");
		// For this and the following keys an empty value leaves the field at its default of null.
		if (disc.length() > 0)
		{
			setDiscountAllowed(disc);
		}
		
		String bank = config.getValue("BANK_ACCOUNT");
		if (bank.length() > 0)
		{
			setBankAccount(bank);
		}
		String cash = config.getValue("CASH_ACCOUNT");
		if (cash.length() > 0)
		{
			setCashAccount(cash);
		}
		String p = config.getValue("PRINTER");
		if (p.length() > 0)
		{
			setPrinter(p);
		}
		// This local shadows the static receipt field, so only setReceipt stores the value.
		String receipt = config.getValue("RECEIPTS");
	    if(receipt != null && !receipt.isEmpty()) {
	      setReceipt(receipt);
	    }
		// set the operating date
		String strDate = config.getValue("OPERATING_DATE");
		// Today is set first, so a missing or unparsable OPERATING_DATE still leaves a date in
		// place; a valid value parsed with Helper.UK_FORMAT replaces it.
		setOperatingDate(new java.util.Date());
		if (strDate.length() > 0)
		{
			try
			{
				Date dte = Helper.UK_FORMAT.parse(strDate);
				setOperatingDate(dte);
			}
			catch(ParseException e)
			{
				logger.warn("invalid OPERATING_DATE : " + strDate);
			}
		}
		
		String base = config.getValue("BASE_CURRENCY");
		if (base.length() > 0)
		{
			setBaseCurrency(base);	
		}
	}
	
	public static void setNominalBatch(NominalBatch batch)
	{
		nominalBatch = batch;
	}
	public static NominalBatch getNominalBatch() {
		return nominalBatch;
	}

	public static String getDiscountAllowed() {
		return discountAllowed;
	}

	public static void setDiscountAllowed(String discountAllowed) {
		SystemInfo.discountAllowed = discountAllowed;
	}

	public static void setLogin(Login aLogin)
	{
		myLogin = aLogin;
	}
	
	public static Login getLogin()
	{
		return myLogin;
	}
	
    public static void sysLogMessage(String module, String message, Integer typ) {
        Syslog logg = new Syslog();
        try {
            logg.setModule(module);
            // Needs an operator to be set; if none is, the resulting exception goes to the same
            // error report as a failed save.
            logg.setOperator(SystemInfo.getOperator().getCod());
            logg.setTimestamp(new Date());
            logg.setTxt(message);
            logg.setTyp(typ);
            logg.save();
        } catch (Exception e) {
            Helper.errorMessageLogged(Helper.getMasterFrame(),e,"System Error Occured");
        }
    }
    
    public static String getReceipt() {
      return receipt;
    }
    
    public static void setReceipt(String receipt) {
      SystemInfo.receipt = receipt;
    }
    
    public static void setInvoicePrinter(String printer) {
      invoicePrinter = printer;
    }
    
    public static String getInvoicePrinter() {
      return  invoicePrinter;
    }
    
}
