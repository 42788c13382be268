/*
 * Wraps one row of the prynter table, keyed by the short column cod, as a business object whose
 * column accessors and lifecycle calls pass through to a JDataRow. The static block builds the
 * shared EntityTable and registers the model-exclusion query at class load. Static helpers build a
 * combo box model and a bean table model over the stored printers. They also resolve a printer for
 * the logged-in operator by reading a printer code from the first of that operator's profiles. A
 * newly constructed printer starts in creation with its model set to LASER.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Prynter
	implements BusinessObject
{
	private static final Log log = LogFactory.getLog(Prynter.class);
	
	private static EntityTable thisTable; 

	public static final String MODEL_LASER = "LASER";

	/**
	 * The statement is registered in the static block, so getPrynterListExcluding can use it
	 * without checking first.
	 */
	public static final String EXCLUDE_MODEL = "prynter.EXCLUDE_MODEL";
	
	static 
	{	
		String[] pks = {"cod"};
		thisTable = new EntityTable("prynter",Prynter.class,pks);		
		
		String staticsql = "select * from prynter where model <> :excludeModel";
		MappedStatement.registerMS(EXCLUDE_MODEL,staticsql);		
	}

	private JDataRow myRow = null; 
	public Prynter()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		// initialise runs after the row exists and is flagged as in creation, because setModel
		// writes into that row.
		initialise();
	}
	
	public Prynter(JDataRow dr)
	{
		myRow = dr;
	}
		
	private void initialise()
	{		
		setModel(MODEL_LASER);
	}
	
	public static final Prynter findbyPK(Short key)
	{
		return (Prynter) thisTable.loadbyPK(key);
	}
	
	public static Prynter findbyHashMap(HashMap key,String mappedstatement)
	{
		return (Prynter) thisTable.loadbyHashMap(key,mappedstatement);
	}
		
	//------------------------------------------
	//--				MyRow delegated methods		
	//------------------------------------------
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
		return(myRow.isDeleted());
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
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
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
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();		
	}
	
	// Entity columns.	
	public final short getCod() {return myRow.getshort("cod");}
	/**
	 * Two setter overloads: the primitive one goes through setshort and the boxed one through
	 * setShort.
	 */
	public final void setCod(short cod) {myRow.setshort("cod", cod);}

	public final void setCod(Short cod) {myRow.setShort("cod", cod);}
	public final boolean isnullCod()
	{ 
		if(myRow.getColumnValue("cod")==null) return true; 
		return false;
	}
	
	public final String getPrintCmd() {return myRow.getString("print_cmd");}
	public final void setPrintCmd(String printCmd) {myRow.setString("print_cmd", printCmd);}
	public final boolean isnullPrintCmd()
	{ 
		if(myRow.getColumnValue("print_cmd")==null) return true; 
		return false;
	}
	
	public final String getDevice() {return myRow.getString("device");}
	public final void setDevice(String device) {myRow.setString("device", device);}
	public final boolean isnullDevice()
	{ 
		if(myRow.getColumnValue("device")==null) return true; 
		return false;
	}
	
	public final String getInUse() {return myRow.getString("in_use");}
	public final void setInUse(String inUse) {myRow.setString("in_use", inUse);}
	public final boolean isnullInUse()
	{ 
		if(myRow.getColumnValue("in_use")==null) return true; 
		return false;
	}
	
	public final String getPrintOpt() {return myRow.getString("print_opt");}
	public final void setPrintOpt(String printOpt) {myRow.setString("print_opt", printOpt);}
	public final boolean isnullPrintOpt()
	{ 
		if(myRow.getColumnValue("print_opt")==null) return true; 
		return false;
	}
	
	public final String getModel() {return myRow.getString("model");}
	public final void setModel(String model) {myRow.setString("model", model);}
	public final boolean isnullModel()
	{ 
		if(myRow.getColumnValue("model")==null) return true; 
		return false;
	}
	
	public final short getOperator() {return myRow.getshort("operator");}
	public final void setOperator(short operator) {myRow.setshort("operator", operator);}

	public final void setOperator(Short operator) {myRow.setShort("operator", operator);}
	public final boolean isnullOperator()
	{ 
		if(myRow.getColumnValue("operator")==null) return true; 
		return false;
	}
	// End of entity columns.
	
	public final boolean isInCreation()
	{ 
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return(myRow.isPersistent());
	}

	// ready to save
	private final void readyToSave() throws JDataUserException
	{
	}

	// save
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		// For example, cod 3 with model LASER gives "3 - LASER".
		return(getCod()+" - "+getModel());
	}
	
	/**
	 * @return DCSComboBoxModel of all records in DB
	 */
	public static DCSComboBoxModel getComboModel()
	{
		// shadow maps each list position to its cod. For example, rows with cod 2 and 5 give data
		// [printer 2, printer 5] and shadow {0→2, 1→5}.
		HashMap shadow = new HashMap();
		Vector data = new Vector();
		int index = 0;
		
		String sql = new String("select cod from prynter order by cod");
		
		ResultSet rs = null;
		try
		{
			rs = Helper.executeQuery(sql);
			while(rs.next())
			{	 
				// Each cod returned by the query loads its full record through findbyPK, so the
				// query runs once per printer.
				data.add(index, findbyPK(new Short(rs.getShort(1))));
				shadow.put(new Integer(index),new Integer(rs.getInt(1)));
				index++;
			}	
		}
		catch (SQLException e)
		{
			// The SQLException is wrapped in an unchecked exception, so callers do not have to
			// declare it.
			throw new JDataRuntimeException("Error loading Prynter Combo",e);
		}
		finally
		{
			// Runs on both success and failure, so the result set and its statement are always
			// released.
			Helper.killResultSetandStatement(rs);
		}
		
		return new DCSComboBoxModel(data,shadow);
	}
	
	/** Gets printer for logged in operator */
	public static Prynter getPrinterForOperator()
	{
		return getPrinterTypeForOperator("PRINTER");
	}

	/** Gets invoice printer for logged in operator, falling back to the default printer */
	public static Prynter getInvoicePrinterForOperator()
	{
		Prynter invoicePrinter = getPrinterTypeForOperator("INVOICE_PR");
		// A null result means the profile has no INVOICE_PR entry, so the general PRINTER entry is
		// used instead.
		if (invoicePrinter == null)
			return getPrinterForOperator();
		return invoicePrinter;
	}

	private static Prynter getPrinterTypeForOperator(String printerType)
	{
		Operator op = SystemInfo.getOperator();
		// If no profile then don't allow
		List<Profile> profiles = Profile.listUserProfiles(op.getCod());
		// An operator with no profiles cannot be given any printer, so this fails immediately
		// instead of returning null.
		if((profiles == null) || (profiles.size() == 0)){
			throw new JDataRuntimeException("No profile associated with user '" + op.getUsername() + "'");
		}

		if (profiles.size() > 0){
			log.info("Found " + profiles.size() + " profiles");
			
		}
		
		// Only the first profile is read, using the printer type as the key, so later profiles
		// never affect the choice.
		String printerNoStr = profiles.get(0).getValue(printerType);
		if (printerNoStr == null){
			// A missing PRINTER entry throws an error. Any other type returns null, and the caller
			// handles the fallback.
			if (printerType.equals("PRINTER")){
				throw new ApplicationException("No printer associated with profile '" + profiles.get(0).getName() + "'");
			}else{
				return null;
			}
		}		
		// An empty code is rejected here with instructions for the user, before the conversion to
		// a number.
		if (printerNoStr == null || printerNoStr.isEmpty()){
			throw new ApplicationException("You have an invalid printer set up! Please select a valid printer\n" +
										"by clicking on the printer icon in the statusbar below!");
		}
		// For example, "12" becomes Short 12 and is looked up by cod. Text that is not numeric
		// makes Short.valueOf throw NumberFormatException.
		return(Prynter.findbyPK(Short.valueOf(printerNoStr)));
	}


	public static BeanTableModel getBeanTableModel()
	{
		// Lists every printer. Each map entry pairs a column heading with the bean property shown
		// under it.
		List beans = getET().listAll();
		LinkedMap map = new LinkedMap();
		
		map.put("Model", "model");
		map.put("Device", "device");
		map.put("Printer Command", "printCmd");
		map.put("Printer Options", "printOpt");
		
		return new BeanTableModel(new WrappedList(beans),map);
	}
	
	public static List<Prynter> getPrynterListExcluding(String excludeModel) throws SQLException
	{
		HashMap hashMap = new HashMap();
		// The key must match the :excludeModel placeholder, and rows whose model equals this value
		// are left out.
		hashMap.put("excludeModel",excludeModel);
		return getET().buildList(hashMap, EXCLUDE_MODEL);		
	}	
	
}
