/*
 * Keeps the workstation settings (depot, bank, cash account and five printer roles) as shared
 * ApplicationProperty objects and moves them between those objects and a java.util.Properties
 * file. The first getInstance call builds the single instance and then loads the file, but the
 * bank and depot come from SystemInfo instead of the file. A missing file leads to displayEditor,
 * which first tries the profile given to setDefaultProfile and opens PropertiesDialog if that
 * fails. saveProperties writes each setting as its code, with 0 for an empty one.
 */
package ie.galrirel.properties;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.map.LinkedMap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Get and set workstation properties for this user.
 */
public class ApplicationProperties 
{
	private static final Logger logger = Logger.getLogger(ApplicationProperties.class);
	
	/**
	 * Keys under which each setting is stored in the properties file; loadProperties reads cash
	 * and the printers back by these keys.
	 */
	public static final String _DEPOT = "jpoint.depot";
	
	public static final String _BANK = "jpoint.bank";
	
	public static final String _CASH = "jpoint.cash";

	public static final String _PRINTER = "jpoint.printer";

	public static final String _INVOICE_PRINTER = "jpoint.invoice_printer";
	
	public static final String _RECEIPT = "jpoint.receipt";

	public static final String _TILL_DRAWER = "jpoint.till_drawer";

	/**
	 * The fallback file name used by getPropertiesFilename lies in this same directory.
	 */
	public static final String _DEFAULT_DIRECTORY = "c:/dcs-java/";

	public static final String _LABEL_PRINTER = "jpoint.label_printer";

	/**
	 * The single instance; null until the first getInstance call and again after reload.
	 */
	private static ApplicationProperties properties = null;

	/**
	 * Setting objects in display order, filled by the constructor and handed out by getProperties.
	 */
	private List values;
	
	/**
	 * Cleared at the end of each load; isChanged reports it.
	 */
	private boolean changed = false;
	
	/**
	 * Must be set through setDefaultProfile before automaticallyInitialised runs, since that
	 * method reads it without a null check.
	 */
	private static Profile defaultProfile = null;
	
	/**
	 * These objects are static, so a reload builds a new instance around the same objects, and any
	 * value the reload does not overwrite survives it.
	 */
	public static final ApplicationProperty<Depot> DEPOT;

	public static final ApplicationProperty<BankAccounts> BANK;

	public static final ApplicationProperty<Nominal> CASH;

	public static final ApplicationProperty<Prynter> PRINTER;

	public static final ApplicationProperty<Prynter> INVOICE_PRINTER;

	public static final ApplicationProperty<Prynter> RECEIPT;	

	public static final ApplicationProperty<Prynter> TILL_DRAWER;	
	
	public static final ApplicationProperty<Prynter> LABEL_PRINTER;

	static
	{
		// The second argument is null for every setting; the third is the label shown to the user.
		DEPOT = new ApplicationProperty(_DEPOT, null, "Depot");
		
		BANK = new ApplicationProperty(_BANK, null, "Bank");
		
		CASH = new ApplicationProperty(_CASH, null, "Cash");

		PRINTER = new ApplicationProperty(_PRINTER, null, "Printer");	
		
		INVOICE_PRINTER = new ApplicationProperty(_INVOICE_PRINTER, null, "Invoice Printer");
		
		RECEIPT = new ApplicationProperty(_RECEIPT, null, "Receipt");

		TILL_DRAWER = new ApplicationProperty(_TILL_DRAWER, null, "Till Drawer");
		
		LABEL_PRINTER = new ApplicationProperty(_LABEL_PRINTER, null, "Label Printer");
	}
	
	/**
	 * Constructor
	 */
	private ApplicationProperties()
	{
		values = new ArrayList();
		values.add(DEPOT);
		values.add(BANK);
		values.add(CASH);
		values.add(PRINTER);
		values.add(INVOICE_PRINTER);
		values.add(RECEIPT);
		values.add(TILL_DRAWER);
		values.add(LABEL_PRINTER);
	}

	/**
	 * Return an instance of this class
	 * 
	 * @return ApplicationProperties
	 */
	public static ApplicationProperties getInstance()
	{
		ApplicationProperties properties = null;
		// The field is assigned before loadProperties runs because loadProperties calls
		// getInstance itself; with the field still null, that call would construct again and
		// recurse without end.
		if(ApplicationProperties.properties == null)
		{
			ApplicationProperties.properties = new ApplicationProperties();
			ApplicationProperties.loadProperties();
		}
		return ApplicationProperties.properties;
	}

	/**
	 * Return a list of properties for display
	 * 
	 * @return java.util.List
	 */
	public static List getProperties()
	{
		// Returns the instance's own list, so a caller sees later value changes through it.
		return getInstance().values;
	}

	/**
	 * Save the properties to the file
	 */
	public static void saveProperties() 
	{
		// The whole Properties set is built in memory before the file is opened, so a missing
		// depot stops the save before the existing file is touched.
		Properties p = new Properties();
		Depot depot;
		BankAccounts bank;
		Nominal cash;
		Prynter printer;
		Prynter invoice;
		Prynter receipt;
		Prynter till;
		Prynter label;
		
		//depot
		depot = DEPOT.getValue();
		if(depot == null)
			throw new ApplicationException("You must select a valid depot!");
		// The value stored is the code turned into a string, so a depot with code 3 is written as
		// jpoint.depot=3.
		p.put(DEPOT.getKey(), depot.getCod()+"");

		//bank 
		bank = BANK.getValue();
		// Empty optional settings are written as 0; on the next load, cash and printer entries of
		// 0 are looked up like any other code, and a lookup miss is ignored.
		if (bank!=null)
			p.put(BANK.getKey(), bank.getCod() + "");
		else
			p.put(BANK.getKey(), 0+"");
		
		//cash
		cash = CASH.getValue();
		if(cash!=null)
			p.put(CASH.getKey(), cash.getCod()+"");
		else
			p.put(CASH.getKey(), 0+"");

		//printer
		printer = PRINTER.getValue();
		if(printer!=null)
			p.put(PRINTER.getKey(), printer.getCod()+"");
		else
			p.put(PRINTER.getKey(), 0+"");
		
		//invoice
		invoice = INVOICE_PRINTER.getValue();
		if(invoice!=null)
			p.put(INVOICE_PRINTER.getKey(), invoice.getCod() +"");
		else
			p.put(INVOICE_PRINTER.getKey(), 0 +"");

		//receipt
		receipt = RECEIPT.getValue();
		if(receipt!=null)
			p.put(RECEIPT.getKey(), receipt.getCod() +"");
		else
			p.put(RECEIPT.getKey(), 0 +"");

		
		//till_drawer
		till = TILL_DRAWER.getValue();
		if(till!=null)
			p.put(TILL_DRAWER.getKey(), till.getCod() +"");
		else
			p.put(TILL_DRAWER.getKey(), 0 +"");

		//label
		label = LABEL_PRINTER.getValue();
		if(label!=null)
			p.put(LABEL_PRINTER.getKey(), label.getCod() +"");
		else
			p.put(LABEL_PRINTER.getKey(), 0 +"");

		
		OutputStream stream=null;
		
		try
		{
			// Opening the FileOutputStream empties any existing file; a path that cannot be opened
			// surfaces as an unchecked RuntimeException.
			stream = new FileOutputStream(getPropertiesFilename());
			
		}
		catch(FileNotFoundException ex)
		{
			throw new RuntimeException(ex);
		}
		
		try
		{
			// Properties.store writes the comment line, then a timestamp line, then every
			// key=value pair.
			p.store(stream, "Jpoint workstation properties..." +
					" Do not alter this file!");
		}
		catch(IOException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 
	 * @return the full file path of the properties file
	 */	
	private static String getPropertiesFilename()
	{		
		// The JPOINT.PROPERTIES environment variable, when set, replaces the fixed path.
		String file = Util.getEnvironmentVariable("JPOINT.PROPERTIES");		
		if(file==null)
			file = "c:/dcs-java/jpoint.properties";		
		return file;
	}
	
	/**
	 * Reload properties file.
	 */
	public static void reload()
	{
		// Clearing the instance makes getInstance build a new one and reread the file and
		// SystemInfo.
		properties = null;
		getInstance();					
	}
	
	/**
	 * Load the workstation properties from file.
	 * If file cannot be found then the properties are initialised from
	 * the default profile, or the user is asked to input values through
	 * the editor.
	 */
	public static void loadProperties()
	{
		Properties p = new Properties();
		Object o;
		String value;
		boolean initialise = false;
		
		try
		{
			String filename = getPropertiesFilename();
			logger.info("loading workstation properties from " + filename);
			// Only a missing file is tolerated; any other read error aborts loading with an
			// unchecked exception.
			p.load(new FileInputStream(filename));	
		}
		catch(FileNotFoundException ex)
		{
			logger.error("Workstation properties not found...");
			// Loading still goes on with an empty Properties set, so only the SystemInfo values
			// are applied before the editor is offered at the end.
			initialise = true;
		}
		catch(IOException ex)
		{
			throw new RuntimeException(ex);
		}		

		// During the first load this returns the instance getInstance has just stored, so no
		// second load starts.
		ApplicationProperties properties = getInstance();

		//bank
		value = SystemInfo.getBankAccount();
		if(value != null)
		{
			try
			{
				BANK.setValue(BankAccounts.findbyPK(value));
			}
			catch(JDataNotFoundException ex){}
		}

		//cash
		value = p.getProperty(_CASH);
		if(value != null)
		{
			try
			{
				CASH.setValue(Nominal.findbyPK(value));
			}
			catch(JDataNotFoundException ex){}
		}
		
		//depot
		Depot d = SystemInfo.getDepot();
		DEPOT.setValue(d);

		//printer
		o = p.getProperty(_PRINTER);
		if(o != null)
		{
			value = o.toString();
			if(value != null)
			{
				try
				{
					PRINTER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch(JDataNotFoundException ex){}
			}
		}

		//invoice printer
		o = p.getProperty(_INVOICE_PRINTER);
		if(o != null)
		{
			value = o.toString();
			if(value != null)
			{
				try
				{
					INVOICE_PRINTER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch(JDataNotFoundException ex){}
			}
		}
		
		//receipt printer
		o = p.getProperty(_RECEIPT);
		if(o != null)
		{
			value = o.toString();
			if(value != null)
			{
				try
				{
					RECEIPT.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch(JDataNotFoundException ex){}
			}
		}
		
		//till_drawer printer
		o = p.getProperty(_TILL_DRAWER);
		if(o != null)
		{
			value = o.toString();
			if(value != null)
			{
				try
				{
					TILL_DRAWER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch(JDataNotFoundException ex){}
			}
		}

		//label printer
		o = p.getProperty(_LABEL_PRINTER);
		if(o != null)
		{
			value = o.toString();
			if(value != null)
			{
				try
				{
					LABEL_PRINTER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch(JDataNotFoundException ex){}
			}
		}

		// Cleared after every setValue call above, so a fresh load counts as unchanged.
		properties.setChanged(false);
		
		// Runs only when the file was missing; the editor first tries the default profile.
		if(initialise)
			displayEditor(true,false);
	}
	
	/**
	 * Show the properties editor and on ok save and initialise
	 * the system with the new values.
	 * 
	 * @param tryInitialise boolean If system parameters are provided then
	 * these are used to initialise the properties.
	 */
	public static void displayEditor(boolean tryInitialise, boolean printersOnly)
	{
		boolean ok = true;		
		// With tryInitialise set, the dialog opens only when the profile could not supply every
		// required value; without it, the dialog always opens.
		if(tryInitialise)
			ok = automaticallyInitialised();
		String title = null;
		PropertiesDialog editor = new PropertiesDialog();		
		// The dialog is modal, so this call blocks until the dialog is disposed.
		if(!tryInitialise || (tryInitialise && !ok))
			editor.setVisible(true);
	}

	/**
	 * Try to initialise the properties from the default profile
	 * @return ok
	 */
	private static boolean automaticallyInitialised()
	{
		SystemInfo.getOperator();
		boolean ok=true;
	
		//bank
		String bank = defaultProfile.getValue("BANK");
		BankAccounts nom = null;
		try
		{
			nom = BankAccounts.findbyPK(bank);
		}
		catch(JDataNotFoundException jd){}
		if(bank!=null)
			BANK.setValue(nom);
		else
			ok=false;
		
		//cash
		String value = defaultProfile.getValue("CASH");
		Nominal cash = null;
		// Cash is required: a missing entry and a failed lookup both clear ok.
		if(value!=null)
		{
			try {
				cash = Nominal.findbyPK(value);
				CASH.setValue(cash);
			} catch(JDataNotFoundException jd){ ok=false; }
		}
		else
			ok=false;
		
		//depot
		value = defaultProfile.getValue("DEPOT");
		Depot depot;
		if(value!=null)
		{
			// A DEPOT entry that does not parse as a short throws NumberFormatException out of
			// this method.
			depot = Depot.findbyPK(Short.parseShort(value));
			DEPOT.setValue(depot);
		}
		else
			ok=false;
		
		//invoice printer
		Prynter printer;
		Short p;
		// The three printer roles read here are optional: a missing, non-numeric or unknown code
		// leaves the setting as it was and does not affect ok. The till drawer and label printer
		// are not taken from the profile.
		value = defaultProfile.getValue("INVOICE_PR");
		if(value!=null)
		{			
			p=null;
			try
			{
				p = Short.valueOf(value);
			}
			catch(NumberFormatException num){}
			if(p!=null)
			{
				try
				{
					printer = Prynter.findbyPK(p);
					INVOICE_PRINTER.setValue(printer);
				}
				catch(JDataNotFoundException ex){}
			}
		}
		
		//printer
		value = defaultProfile.getValue("PRINTER");
		if(value!=null)
		{			
			p=null;
			try
			{
				p = Short.valueOf(value);
			}
			catch(NumberFormatException num){}
			if(p!=null)
			{
				try
				{
					printer = Prynter.findbyPK(p);
					PRINTER.setValue(printer);
				}
				catch(JDataNotFoundException ex){}
			}
		}
		
		//receipt printer
		value = defaultProfile.getValue("RECEIPT");
		if(value!=null)
		{			
			p=null;
			try
			{
				p = Short.valueOf(value);
			}
			catch(NumberFormatException num){}
			if(p!=null)
			{
				try
				{
					printer = Prynter.findbyPK(p);
					RECEIPT.setValue(printer);
				}
				catch(JDataNotFoundException ex){}
			}
		}
		
		// Only a full success saves the file, so the next start finds it and skips this step.
		if(ok)
		{
			saveProperties();
			return true;
		}
		else
		{
			// The message tells the user why the editor is about to open; displayEditor then shows
			// it after this returns false.
			Helper.msgBoxI(
				ie.galrirel.JData.Helper.getMasterFrame(), 
				"The system could not figure out all of your default " +
				"settings.\n" +
				"Press OK to set them up now..",
				"Setup...");
			return false;
		}
	}
	
	/**
	 * Used by this classes customiser 
	 * 
	 * @return LinkedMap
	 */
	public static LinkedMap getColumns()
	{
		// Maps each column heading to a property name: Description to name and Value to value.
		LinkedMap columns = new LinkedMap();
		columns.put("Description", "name");
		columns.put("Value", "value");
		return columns;
	}

	/**
	 * @return true if the properties have changed
	 */
	public static boolean isChanged() 
	{
		// The first call triggers getInstance and so a full load if no instance exists yet.
		return getInstance().changed;
	}

	/**
	 * @param changed
	 */
	void setChanged(boolean changed) 
	{
		this.changed = changed;
	}
	
	/**
	 * Set the default profile that this class uses to populate properties.
	 * @param aDefaultProfile accounts.common.Profile
	 */
	public static void setDefaultProfile(Profile aDefaultProfile)
	{
		defaultProfile = aDefaultProfile;
	}
}
