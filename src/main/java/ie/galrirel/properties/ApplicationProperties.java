/*
 * Keeps the workstation's settings (depot, bank and cash accounts, several printers, a back-office
 * flag, logo printing text and a POD device) in static typed ApplicationProperty fields and moves
 * them to and from a java.util.Properties file. getInstance creates the single instance lazily and
 * at once calls loadProperties. loadProperties reads a per-configuration file in the user's home
 * directory, falling back to an older shared location, and turns stored codes into records through
 * findbyPK lookups. When neither file exists, displayEditor tries to fill the settings from
 * defaultMap, which setDefaultProfile copies from the DefaultProfile table; if that fails it opens
 * PropertiesDialog. saveProperties writes every setting back as a code, a name or a flag.
 */
package ie.galrirel.properties;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.DefaultProfile;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.AndroidDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Application level properties are contained in this class.  They are saved and
 * loaded from the users' home directory allowing client specific settings to be
 * saved;
 *
 */
public class ApplicationProperties
{
	private static final org.apache.log4j.Logger	logger			= org.apache.log4j.Logger.getLogger(ApplicationProperties.class);
	
	
	/**
	 * Keys used in the workstation properties file; each typed ApplicationProperty below is built
	 * on one of them, and the operating-system printer keys add the _WINDOWS suffix to a printer
	 * key.
	 */
	public static final String _DEPOT = "jpoint.depot";
	public static final String _BANK = "jpoint.bank";
	public static final String _CASH = "jpoint.cash";
	public static final String _PRINTER = "jpoint.printer";
	public static final String _INVOICE_PRINTER = "jpoint.invoice_printer";
	public static final String _RECEIPT = "jpoint.receipt";
	public static final String _TILL_DRAWER = "jpoint.till_drawer";

	public static final String _USER_HOME = System.getProperty("user.home");
	public static final String _SEPARATOR = System.getProperty("file.separator");
	/**
	 * Used only by getOldPropertiesFilename when the JPOINT.PROPERTIES environment variable is
	 * unset.
	 */
	public static final String _DEFAULT_DIRECTORY = "c:/dcs-java/";
	public static final String _PROPERTIES_FILE = _USER_HOME + _SEPARATOR ;

	public static final String _LABEL_PRINTER = "jpoint.label_printer";

	public static final String _BACK_OFFICE = "jpoint.back_office";

	public static final String _DEFAULT_PRINTER = "jpoint.default_printer";
	public static final String _LOGO_PRINTING = "jpoint.logo_printing";
	public static final String _POD_DEVICE = "jpoint.pod_device";
	/** A printer of the operating system, not in the prynter table, is stored by its name. */
	public static final String _WINDOWS = ".windows";

	

	/**
	 * The lazily created singleton; reload sets it back to null to force a fresh read of the file.
	 */
	private static ApplicationProperties	properties		= null;

	/**
	 * Raw list of the twelve settings that getProperties returns; the six operating-system printer
	 * settings are not in it.
	 */
	private List							values;
	/**
	 * Reset to false at the end of every load; setChanged is package-private, so only code in this
	 * package can set it.
	 */
	private boolean							changed			= false;
	private static Profile							defaultProfile	= null;

	

	/**
	 * Settings are static, so they outlive reload: a key that is absent or unreadable in the file
	 * leaves the earlier value in place.
	 */
	public static final ApplicationProperty<Depot>			DEPOT			= new ApplicationProperty<Depot>(_DEPOT,		null, "Depot");
	public static final ApplicationProperty<BankAccounts>	BANK			= new ApplicationProperty<BankAccounts>(_BANK,		null, "Bank");
	public static final ApplicationProperty<Nominal>		CASH			= new ApplicationProperty<Nominal>(_CASH,	null, "Cash");
	public static final ApplicationProperty<Prynter>		PRINTER			= new ApplicationProperty<Prynter>(_PRINTER,		null, "Printer");
	public static final ApplicationProperty<Prynter>		INVOICE_PRINTER	= new ApplicationProperty<Prynter>(_INVOICE_PRINTER,		null, "Invoice Printer");
	public static final ApplicationProperty<Prynter>		RECEIPT			= new ApplicationProperty<Prynter>(_RECEIPT,		null, "Receipt");
	public static final ApplicationProperty<Prynter>		TILL_DRAWER		= new ApplicationProperty<Prynter>(_TILL_DRAWER,		null, "Till Drawer");
	public static final ApplicationProperty<Prynter>		LABEL_PRINTER	= new ApplicationProperty<Prynter>(_LABEL_PRINTER,	null, "Label Printer");
	public static final ApplicationProperty<Boolean>		BACK_OFFICE		= new ApplicationProperty<Boolean>(_BACK_OFFICE,		null, "Back Office");
	public static final ApplicationProperty<Prynter>		DEFAULT_PRINTER	= new ApplicationProperty<Prynter>(_DEFAULT_PRINTER,	null, "Default Printer");
	public static final ApplicationProperty<String>		LOGO_PRINTING	= new ApplicationProperty<String>(_LOGO_PRINTING,	null, "Logo Printing");
	public static final ApplicationProperty<AndroidDevice>	POD_DEVICE		= new ApplicationProperty<AndroidDevice>(_POD_DEVICE,	null, "POD Device");
	/* Printers of the operating system (code 0) chosen for the printer settings above */
	public static final ApplicationProperty<Prynter>		WINDOWS_PRINTER			= new ApplicationProperty<Prynter>(_PRINTER + _WINDOWS,			null, "Windows Printer");
	public static final ApplicationProperty<Prynter>		WINDOWS_INVOICE_PRINTER	= new ApplicationProperty<Prynter>(_INVOICE_PRINTER + _WINDOWS,	null, "Windows Invoice Printer");
	public static final ApplicationProperty<Prynter>		WINDOWS_DEFAULT_PRINTER	= new ApplicationProperty<Prynter>(_DEFAULT_PRINTER + _WINDOWS,	null, "Windows Default Printer");
	public static final ApplicationProperty<Prynter>		WINDOWS_LABEL_PRINTER	= new ApplicationProperty<Prynter>(_LABEL_PRINTER + _WINDOWS,	null, "Windows Label Printer");
	public static final ApplicationProperty<Prynter>		WINDOWS_TILL_DRAWER		= new ApplicationProperty<Prynter>(_TILL_DRAWER + _WINDOWS,		null, "Windows Till Drawer");
	public static final ApplicationProperty<Prynter>		WINDOWS_RECEIPT			= new ApplicationProperty<Prynter>(_RECEIPT + _WINDOWS,			null, "Windows Receipt");
	/* DEFAULT KEY VALUE CONSTS */
	public static String	DEFAULTCASH			= "";
	public static String	DEFAULTBANK			= "";
	public static String	DEFAULTCURRENCY		= "";
	public static String	DEFAULTDEPOT		= "";
	public static String	DEFAULTPRINTER		= "";
	public static String	DEFAULTINVOICE_PR	= "";
	public static String	DEFAULTRECEIPT		= "";
	public static String	DEFAULTTILL_DRAWER	= "";
	public static String	DEFAULTLABEL_PRINTER	= "";
	public static String	DEFAULTBACK_OFFICE	= "";
	/**
	 * Filled by setDefaultProfile from DefaultProfile key names such as "BANK", "CASH", "DEPOT",
	 * "PRINTER", "INVOICE_PR" and "RECEIPT", with values held as strings.
	 */
	public static HashMap	defaultMap		= new HashMap();

	/**
	 * Only builds the list; loading is left to getInstance so that loadProperties can call
	 * getInstance again without recursing.
	 */
	private ApplicationProperties()
	{
		this.values = new ArrayList();

		values.add(DEPOT);
		values.add(BANK);
		values.add(CASH);
		values.add(PRINTER);
		values.add(INVOICE_PRINTER);
		values.add(RECEIPT);
		values.add(TILL_DRAWER);
		values.add(LABEL_PRINTER); 
		values.add(BACK_OFFICE);
		values.add(DEFAULT_PRINTER);
		values.add(LOGO_PRINTING);
		values.add(POD_DEVICE);
	}

	public static ApplicationProperties getInstance()
	{
		if (ApplicationProperties.properties == null)
		{
			ApplicationProperties.properties = new ApplicationProperties();

			// The field is assigned before this call because loadProperties calls getInstance
			// itself; that inner call then returns this instance instead of building another.
			loadProperties();
		}

		return ApplicationProperties.properties;
	}

	public static List getProperties()
	{
		return getInstance().values;
	}

	/**
	 * Writes every setting in a fixed order. Record settings are stored by code, with "0" for
	 * none, and operating-system printers are stored by device name. The depot is the one required
	 * value.
	 */
	public static void saveProperties()
	{
		Properties p = new Properties();

		Depot depot = DEPOT.getValue();

		if (depot == null)
		{
			// Thrown before anything is written, so a missing depot leaves the existing file
			// untouched.
			throw new ApplicationException("You must select a valid depot!");
		}

		// The code is stored as decimal text, e.g. depot code 3 becomes "3", which loadProperties
		// parses back with Short.parseShort.
		p.put(DEPOT.getKey(), "" + depot.getCod());

		BankAccounts bank = BANK.getValue();
		if (bank != null)
		{
			p.put(BANK.getKey(), "" + bank.getCod());
		}
		else
		{
			// "0" stands for no bank; on load it goes to findbyPK like any other code, and a
			// lookup that finds nothing is ignored.
			p.put(BANK.getKey(), "0");
		}

		Nominal cash = CASH.getValue();
		if (cash != null)
		{
			p.put(CASH.getKey(), "" + cash.getCod());
		}
		else
		{
			p.put(CASH.getKey(), "0");
		}

		Prynter printer = PRINTER.getValue();
		if (printer != null)
		{
			p.put(PRINTER.getKey(), "" + printer.getCod());
		}
		else
		{
			p.put(PRINTER.getKey(), "0");
		}

		Prynter invoice = INVOICE_PRINTER.getValue();
		if (invoice != null)
		{
			p.put(INVOICE_PRINTER.getKey(), "" + invoice.getCod());
		}
		else
		{
			p.put(INVOICE_PRINTER.getKey(), "0");
		}

		Prynter receipt = RECEIPT.getValue();
		if (receipt != null)
		{
			p.put(RECEIPT.getKey(), "" + receipt.getCod());
		}
		else
		{
			p.put(RECEIPT.getKey(), "0");
		}


		Prynter till = TILL_DRAWER.getValue();
		if (till != null)
		{
			p.put(TILL_DRAWER.getKey(), "" + till.getCod());
		}
		else
		{
			p.put(TILL_DRAWER.getKey(), "0");
		}

		Prynter label = LABEL_PRINTER.getValue();
		if (label != null)
		{
			p.put(LABEL_PRINTER.getKey(), "" + label.getCod());
		}
		else
		{
			p.put(LABEL_PRINTER.getKey(), "0");
		}
		
		Boolean backoffice = BACK_OFFICE.getValue();
		if ( backoffice )
		{
			// Stored as "1" for true and "0" for false, matching the integer parse in
			// loadProperties.
			p.put(BACK_OFFICE.getKey(), "1");
		}
		else
		{
			p.put(BACK_OFFICE.getKey(), "0");
		}

		Prynter defaultPrinter = DEFAULT_PRINTER.getValue();
		if (defaultPrinter != null)
		{
			p.put(DEFAULT_PRINTER.getKey(), "" + defaultPrinter.getCod());
		}
		else
		{
			p.put(DEFAULT_PRINTER.getKey(), "0");
		}

		// A chosen operating-system printer is also held by its table setting as a code 0 printer,
		// so the file gets, e.g., jpoint.printer=0 and jpoint.printer.windows holding the
		// printer's name.
		putWindowsPrinter(p, WINDOWS_PRINTER);
		putWindowsPrinter(p, WINDOWS_INVOICE_PRINTER);
		putWindowsPrinter(p, WINDOWS_DEFAULT_PRINTER);
		putWindowsPrinter(p, WINDOWS_LABEL_PRINTER);
		putWindowsPrinter(p, WINDOWS_TILL_DRAWER);
		putWindowsPrinter(p, WINDOWS_RECEIPT);

		// Logo text and POD device are written only when set, so on the next load LOGO_PRINTING
		// becomes null and POD_DEVICE keeps its earlier value.
		if (LOGO_PRINTING.getValue() != null)
		{
			p.put(LOGO_PRINTING.getKey(), LOGO_PRINTING.getValue());
		}

		AndroidDevice podDevice = POD_DEVICE.getValue();
		if (podDevice != null)
		{
			p.put(POD_DEVICE.getKey(), "" + podDevice.getId());
		}

		OutputStream stream;
		try
		{
			// Always writes the per-configuration file, so settings first read from the old
			// location are saved to the new one and found there on the next load.
			stream = new FileOutputStream(getPropertiesFilename());
		}
		catch (FileNotFoundException ex)
		{
			throw new RuntimeException(ex);
		}

		try
		{
			p.store(stream, "Jpoint workstation properties... Do not alter this file!");
		}
		catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Location used before per-configuration files: the JPOINT.PROPERTIES environment variable, or
	 * jpoint.properties under _DEFAULT_DIRECTORY.
	 */
	private static String getOldPropertiesFilename()
	{
		String file = Util.getEnvironmentVariable("JPOINT.PROPERTIES");

		if (file == null)
		{
			file = _DEFAULT_DIRECTORY + "jpoint.properties";
		}

		return file;
	}

	private static String getPropertiesFilename()
	{
		// One file per database configuration section; e.g. a section named shop gives
		// jpoint.properties.shop in the home directory, so different databases keep separate
		// settings.
		return _USER_HOME + _SEPARATOR + "jpoint.properties." + DBConnection.getCurrentConfigSection();
	}

	public static void reload()
	{
		// Dropping the instance makes getInstance build a new one and read the file again.
		properties = null;

		getInstance();
	}

	/**
	 * Reads the file, then sets each setting in turn. Table printers are read before the
	 * operating-system printers, so a stored printer name replaces the code-based printer for the
	 * same setting. Records that findbyPK cannot find are ignored and leave the earlier value.
	 */
	public static void loadProperties()
	{
		Properties	p = new Properties();
		boolean		initialise = false;

		try
		{
			String filename = getPropertiesFilename();
			File f = new File(filename);
			// The old location is tried only when the new file does not exist; if neither exists,
			// the FileNotFoundException below is raised.
			if ( !f.exists() )
			{
				filename = getOldPropertiesFilename();
			}
			
			logger.info("loading workstation properties from " + filename);
			p.load(new FileInputStream(filename));
		}
		catch (FileNotFoundException ex)
		{
			// A missing file does not stop loading: p stays empty, every lookup below returns
			// null, and initialise triggers the setup at the end.
			logger.error("Workstation properties not found...");
			initialise = true;
		}
		catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}

		// getInstance has already assigned the singleton, so this returns it without a second
		// load.
		ApplicationProperties properties = getInstance();
		String value = SystemInfo.getBankAccount();

		value = p.getProperty(_BANK);
		if (value != null)
		{
			try
			{
				BANK.setValue(BankAccounts.findbyPK(value));
			}
			catch (JDataNotFoundException ex)
			{
				//Ignore
			}
		}

		value = p.getProperty(_CASH);
		if (value != null)
		{
			try
			{
				CASH.setValue(Nominal.findbyPK(value));
			}
			catch (JDataNotFoundException ex)
			{
				//Ignore
			}
		}

		// With no depot in the file, the "DEPOT" default from defaultMap is used instead.
		value = p.getProperty(_DEPOT);
		if ( value == null )
		{
			value = (String) defaultMap.get("DEPOT");
		}
		if (value != null)
		{
			try
			{
				// Short.parseShort throws NumberFormatException on text that is not a number, and
				// that exception is not caught here.
				DEPOT.setValue(Depot.findbyPK(Short.parseShort(value)));
			}
			catch (JDataNotFoundException ex)
			{
				//Ignore
			}
		}

		// Each printer key goes through the same steps: parse the text as a short, look up the
		// Prynter, and ignore a record that is not found.
		Object o = p.getProperty(_PRINTER);
		if (o != null)
		{
			value = o.toString();

			if (value != null)
			{
				try
				{
					PRINTER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch (JDataNotFoundException ex)
				{
					//Ignore
				}
			}
		}

		o = p.getProperty(_INVOICE_PRINTER);
		if (o != null)
		{
			value = o.toString();

			if (value != null)
			{
				try
				{
					INVOICE_PRINTER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch (JDataNotFoundException ex)
				{
					//Ignore
				}
			}
		}

		o = p.getProperty(_RECEIPT);
		if (o != null)
		{
			value = o.toString();

			if (value != null)
			{
				try
				{
					RECEIPT.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch (JDataNotFoundException ex)
				{
					//Ignore
				}
			}
		}

		o = p.getProperty(_TILL_DRAWER);
		if (o != null)
		{
			value = o.toString();

			if (value != null)
			{
				try
				{
					TILL_DRAWER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch (JDataNotFoundException ex)
				{
					//Ignore
				}
			}
		}

		o = p.getProperty(_LABEL_PRINTER);
		if (o != null)
		{
			value = o.toString();

			if (value != null)
			{
				try
				{
					LABEL_PRINTER.setValue(Prynter.findbyPK(Short.parseShort(value)));
				}
				catch (JDataNotFoundException ex)
				{
					//Ignore
				}
			}
		}
		
		// "1" means true and any other integer false; an absent key also gives false, so
		// BACK_OFFICE always holds a Boolean after loading.
		o = p.getProperty(_BACK_OFFICE);
		if (o != null)
		{
			int bool = new Integer(o.toString()).intValue();
			if ( bool == 1 )
				BACK_OFFICE.setValue( new Boolean(true) );
			else
				BACK_OFFICE.setValue( new Boolean(false) );
			}
		else
			BACK_OFFICE.setValue( new Boolean(false) );

		o = p.getProperty(_DEFAULT_PRINTER);
		if (o != null)
		{
			try
			{
				DEFAULT_PRINTER.setValue(Prynter.findbyPK(Short.parseShort(o.toString())));
			}
			catch (JDataNotFoundException ex)
			{
				//Ignore
			}
		}

		// A printer of the operating system stands in for the table printer of the same setting.
		loadWindowsPrinter(p, WINDOWS_PRINTER, PRINTER);
		loadWindowsPrinter(p, WINDOWS_INVOICE_PRINTER, INVOICE_PRINTER);
		loadWindowsPrinter(p, WINDOWS_DEFAULT_PRINTER, DEFAULT_PRINTER);
		loadWindowsPrinter(p, WINDOWS_LABEL_PRINTER, LABEL_PRINTER);
		loadWindowsPrinter(p, WINDOWS_TILL_DRAWER, TILL_DRAWER);
		loadWindowsPrinter(p, WINDOWS_RECEIPT, RECEIPT);

		// Set even when the key is absent, which clears the logo setting to null.
		LOGO_PRINTING.setValue(p.getProperty(_LOGO_PRINTING));

		o = p.getProperty(_POD_DEVICE);
		if (o != null)
		{
			try
			{
				POD_DEVICE.setValue(AndroidDevice.findbyPK(Integer.valueOf(o.toString())));
			}
			catch (JDataNotFoundException ex)
			{
				//Ignore
			}
		}

		// Cleared after all the setters, so the state just loaded counts as unchanged.
		properties.setChanged(false);

		// Reached only when no file was found at either location.
		if ( initialise )
			displayEditor(true,false);
	}

	/**
	 * @param tryInitialise If true, then display the editor only if the
	 * lookup table has no value in defaults.
	 */
	public static void displayEditor(boolean tryInitialise, boolean printersOnly)
	{
		// With tryInitialise false the dialog is always shown; with it true the dialog is shown
		// only when automaticallyInitialised returns false.
		boolean ok = true;
		
		if (tryInitialise)
		{
			ok = automaticallyInitialised();
		}
		
		// The dialog is constructed in every case, even when it is not made visible.
		PropertiesDialog editor = new PropertiesDialog();

		if ( !tryInitialise || !ok )
			editor.setVisible(true);
	}

	/**
	 * Fills settings from defaultMap. Bank, cash and depot are required; a missing key, or a cash
	 * code that is not found, makes the result false. Printer defaults are optional. On success
	 * the settings are saved at once.
	 */
	private static boolean automaticallyInitialised()
	{
		SystemInfo.getOperator();
		boolean ok = true;
		
		String bank = (String) defaultMap.get("BANK");
		BankAccounts nom = null;
		try {
			nom = BankAccounts.findbyPK(bank);	
		} catch (JDataNotFoundException jd) {} 
		// BANK is assigned only when the key exists; a missing "BANK" key fails the automatic
		// setup.
		if ( bank != null ) 
			BANK.setValue(nom);
		else
			ok = false;
		
		String value = (String) defaultMap.get("CASH");
		Nominal cash = null;
		if ( value != null ) 
		{
			try {
				cash = Nominal.findbyPK(value);
				CASH.setValue( cash );
			} catch (JDataNotFoundException jd) { ok = false; }
		}
		else
			ok = false;
		
		value = (String) defaultMap.get("DEPOT");
		if ( value != null )
		{
			Depot depot = Depot.findbyPK(Short.parseShort(value));
			DEPOT.setValue( depot );
		}
		else
			ok = false;

		// Printer defaults are optional: "3" is looked up as printer code 3, while text that is
		// not a short, e.g. "HP", is skipped and leaves the setting as it was.
		value = (String) defaultMap.get("INVOICE_PR");
		if ( value != null ) 
		{
			Short p = null;
			try { p = Short.valueOf(value); }
			catch ( NumberFormatException num ) { /* Its a string */}
				
			if  (p!=null)
				try {
					Prynter printer = Prynter.findbyPK( p );
					INVOICE_PRINTER.setValue(printer);
				} catch (JDataNotFoundException ex) {}
		}
		
		value = (String) defaultMap.get("PRINTER");
		if ( value != null ) 
		{
			Short p = null;
			try { p = Short.valueOf(value); }
			catch ( NumberFormatException num ) { /* Its a string */}
				
			if  (p!=null)
				try {
					Prynter printer = Prynter.findbyPK( p );
					PRINTER.setValue(printer);
				} catch (JDataNotFoundException ex) {}
				
		}
			
		value = (String) defaultMap.get("RECEIPT");
		if ( value != null ) 
		{
			Short p = null;
			try { p = Short.valueOf(value); }
			catch ( NumberFormatException num ) { /* Its a string */}
				
			if  (p!=null)
				try {
					Prynter printer = Prynter.findbyPK( p );
					RECEIPT.setValue(printer);
				} catch (JDataNotFoundException ex) {}		
				
		}
		
		if ( ok )
		{
			// Persists the result; saveProperties throws ApplicationException if DEPOT holds no
			// depot.
			saveProperties();
		return true;
		}
		// Shown before the caller opens PropertiesDialog, so the user knows why the editor
		// appears.
		Helper.msgBoxI(Helper.getMasterFrame(),
				"The system could not figure out all of your default settings.\n" +
				"Press OK to set them up now..","Setup...");
		return false;
	}

	/**
	 * Stores a printer of the operating system by its name; no entry when none is chosen.
	 */
	private static void putWindowsPrinter(Properties p, ApplicationProperty<Prynter> property)
	{
		Prynter printer = property.getValue();
		// A printer without a device name writes no entry, so the next load treats the setting as
		// unset.
		if (printer != null && printer.getDevice() != null)
		{
			p.put(property.getKey(), printer.getDevice());
		}
	}

	/**
	 * A stored printer of the operating system becomes a code 0 printer, as
	 * WindowsPrintingManager lists them, and is set on the table printer's setting too.
	 */
	private static void loadWindowsPrinter(Properties p, ApplicationProperty<Prynter> property, ApplicationProperty<Prynter> tableProperty)
	{
		String name = p.getProperty(property.getKey());
		// An absent or empty name clears the operating-system setting but leaves the table setting
		// as it was loaded.
		if (name == null || name.isEmpty())
		{
			property.setValue(null);
			return;
		}
		// Built in memory rather than looked up. Its code 0 is what saveProperties later writes
		// under the table key, next to the name under the key with the _WINDOWS suffix.
		Prynter printer = new Prynter();
		printer.setCod((short) 0);
		printer.setModel(Prynter.MODEL_LASER);
		printer.setDevice(name);
		property.setValue(printer);
		tableProperty.setValue(printer);
	}

	public static LinkedMap getColumns()
	{
		// Builds a new map on every call, pairing the column titles "Description" and "Value" with
		// the names "name" and "value".
		LinkedMap columns = new LinkedMap();

		columns.put("Description", "name");
		columns.put("Value",	 "value");

		return columns;
	}

	public static boolean isChanged()
	{
		// Calling this before anything else triggers the first load of the file.
		return getInstance().changed;
	}

	void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	/**
	 * defaultMap is read only in loadProperties and automaticallyInitialised, so this must run
	 * before getInstance or reload for the defaults to apply. A key met twice keeps the later
	 * value, because HashMap.put replaces it.
	 */
	public static void setDefaultProfile(Profile aDefaultProfile)
	{
		defaultProfile = aDefaultProfile;

		List<DefaultProfile> defProfileList = DefaultProfile.getAllKeys();
		for(DefaultProfile def : defProfileList)
		{
			defaultMap.put(def.getKeyName(),def.getKeyValue());
		}
	}

}
