package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Business object over the "module" table, plus a module cache filled once when the class loads.
 */
public class DCSModule 
        implements BusinessObject
{

	public static final String MOD_3WAY = "3WAY";

	private static EntityTable thisTable;

	// Cached list of modules and lookup maps, filled by init()
	private static List modules = null;
	/**
	 * These maps must be initialised before the static block below, because init() fills them;
	 * moving the block above them would leave them null.
	 */
	private static HashMap modules_nsuk = new HashMap();
	private static HashMap modules_name = new HashMap();

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("module", DCSModule.class, pks);
		// Queries the database on first use of the class. Any exception here fails class
		// initialisation, and the class cannot be used after that.
		init();
	}

	private JDataRow myRow = null;

	/** Create a new DCSModule object */
	public DCSModule()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/** Constructor which takes a JDataRow in its arg list */
	public DCSModule(JDataRow dr)
	{
		myRow = dr;
	}

	/** Put any initialisation for a new row in this method. */
	private void initialise()
	{
	}

	/** search for specified PK */
	public final static DCSModule findbyPK(Integer key)
	{
		return (DCSModule) (thisTable.loadbyPK(key));
	}

	/** search for records based on the given hashmap */
    public static DCSModule findbyHashMap(HashMap key, String mappedstatement) {
     return (DCSModule) thisTable.loadbyHashMap(key, mappedstatement);  
    }     

	/** Set this Object to deleted, the actual JDataRow.deleted attribute
	is not actually set until the load/save process is ready. */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/** Set this deleted Object to undeleted. */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/** Check this Object as to if its Deleted. */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/** set the JDataRow underneath this business object.*/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/** Return the JDataRow underneath this business object.*/
	public JDataRow getRow()
	{
		return myRow;
	}

	/** Return the EntityTable that maps to this business object */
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

	/** a convenience method. */
	public final void cancel()
	{
		// A row that was never saved is marked deleted; a saved row is reverted instead.
		if (this.isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 *  Called with an 'on-screen' save option.
	 *  Sets in ready to go state.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		// Once in-creation is cleared, cancel() reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	//////////////////////////////////////////////
	// Finally, generated accessor methods!
	//////////////////////////////////////////////
	public final boolean isEnabled()
	{
		return myRow.getBoolean("enabled");
	}

	public final void setEnabled(boolean i)
	{
		myRow.setBoolean("enabled", i);
	}

	public final boolean isnullEnabled()
	{
		if (myRow.getColumnValue("enabled") == null)
			return true;
		else
			return false;

	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String i)
	{
		myRow.setString("description", i);
	}

	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
			return true;
		else
			return false;

	}

	public final String getModuleName()
	{
		return myRow.getString("module_name");
	}

	public final void setModuleName(String i)
	{
		myRow.setString("module_name", i);
	}

	public final boolean isnullModuleName()
	{
		if (myRow.getColumnValue("module_name") == null)
			return true;
		else
			return false;

	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 *  Checks run before saving; currently none.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/** Save this DCSModule */
	public final void save() throws JDataUserException
	{
		this.readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Returns the list of modules loaded when the class was initialised.
	 */
	public final static List listModules()
	{
		// This is the list loaded once at class initialisation; database changes made later are
		// not reflected.
		return modules;
	}

	/**
	load modules here.
	 */
	private final static void loadModules()
	{
		modules = DCSModule.getET().buildList(null, "module.SELECT_ALL");
	}

	/**
	init is a special method that loads everything and builds a nice map.
	 * called once on DCSModule loading!
	 */
	private final static void init()
	{
		loadModules();
		Iterator it = modules.iterator();
		while (it.hasNext())
		{
			DCSModule module = (DCSModule) it.next();
			modules_nsuk.put(new Integer(module.getNsuk()), module);
			// Only enabled modules are indexed by name, which is what moduleEnabled relies on.
			// With duplicate names, the last one in the list wins.
			if (module.isEnabled())
			{
				modules_name.put(module.getModuleName(), module);
			}
		}
	}

	/**
	 * Returns null for an unknown name, and also for a disabled module.
	 */
	public final static DCSModule findbyName(String name)
	{
		return (DCSModule) modules_name.get(name);
	}

	/**
	 * True only for a name present in the database and enabled when the class loaded.
	 */
	public final static boolean moduleEnabled(String name)
	{
		return (DCSModule.findbyName(name)) != null;
	}

}
