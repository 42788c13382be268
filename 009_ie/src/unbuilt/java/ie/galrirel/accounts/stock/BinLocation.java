package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object over one row of bin_location, keyed on nsuk. Locations form a tree through the
 * parent column.
 */
public class BinLocation implements BusinessObject 
{
	private static EntityTable thisTable = null;
	
	private static final String MS_LIST_BY_DEPOT = "bin_location.LIST_BY_DEPOT";

	private static final String MS_LIST_BY_PARENT = "bin_location.LIST_BY_PARENT";

	
	/**
	 * Built once when the class loads. Every instance and every finder shares this table.
	 */
	static
	{
		String[] keys =
		{ "nsuk" };

		thisTable = new EntityTable("bin_location", ie.galrirel.accounts.stock.BinLocation.class, keys);
	}

	private JDataRow myRow = null;

	/**
	 * Default constructor
	 */
	public BinLocation() 
	{
		super();

		myRow = new JDataRow(thisTable);
		// A new row is flagged as in creation, so cancel() deletes it rather than reverting it.
		myRow.setInCreation(true);

		//Initialise any default values
		initialise();
	}

	/**
	 * Construct from JDataRow
	 */
	public BinLocation(JDataRow row) 
	{
		super();
		// Wraps an existing row as it is. It neither runs initialise() nor sets the in-creation
		// flag.
		myRow = row;
	}

	/**
	 * Method to Initialise any default values
	 */
	private void initialise() 
	{
	}

	/**
	 * Method to get a record by PK
	 */
	public static final BinLocation findbyPK(Integer pk) 
	{
		return (BinLocation)thisTable.loadbyPK(pk);
	}

	/**
	 * Method to get record(s) by a hashmap 
	 */
	public static BinLocation findbyHashMap(HashMap hm, String operator) 
	{
		return (BinLocation)thisTable.loadbyHashMap(hm, operator);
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
	public boolean equals(Object otherRow) 
	{
		return myRow.equals(otherRow);
	}

	/**
	 * Method to revert the changes made by user
	 */
	public void revert() 
	{
		myRow.revert();
	}

	/**
	 * Method to cancel the changes made by user
	 */
	public final void cancel() 
	{
		// A row never saved is discarded. A persisted row goes back to its earlier values.
		if (isInCreation()) 
		{
			setDeleted();
		} 
		else 
		{
			revert();
		}
	}

	/**
	  * Checks this is ready to save
	  */

	private final void readyToSave() throws JDataUserException 
	{
    }
    
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clears the in-creation flag, so a later cancel() reverts instead of deleting. Nothing is
		// written to the database here.
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	/**
	 * Getter for property locationTag.
	 */
	public final java.lang.String getLocationTag() 
	{
		return myRow.getString("location_tag");
	}

	/**
	 * Setter for property locationTag.
	 */
	public final void setLocationTag(java.lang.String newValue) 
	{
		this.myRow.setString("location_tag", newValue);
	}

	/**
	 * Getter for property nsuk.
	 */
	public final int getNsuk() 
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Getter for property note.
	 */
	public final java.lang.String getNote() 
	{
		return myRow.getString("note");
	}
	/**
	 * Setter for property note.
	 */
	public final void setNote(java.lang.String newValue) 
	{
		this.myRow.setString("note", newValue);
	}

	public final boolean isnullNote() 
	{
		if (this.myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}

	/**
	 * Getter for property location.
	 */
	public final int getLocation() 
	{
		return myRow.getInt("location");
	}

	/**
	 * Setter for property location.
	 */
	public final void setLocation(int newValue) 
	{
		this.myRow.setInt("location", newValue);
	}

	/**
	 * Getter for property parent.
	 */
	public final int getParent() 
	{
		return myRow.getInt("parent");
	}

	/**
	 * Setter for property parent.
	 */
	public final void setParent(int newValue) 
	{
		this.myRow.setInt("parent", newValue);
	}

	/**
	 * Setter for property parent.
	 */
	public final void setParent(Integer newValue) 
	{
		this.myRow.setInteger("parent", newValue);
	}

	/**
	 * getParent() returns an int, so use this to tell a missing parent apart from a stored value.
	 */
	public final boolean isnullParent() 
	{
		if (this.myRow.getColumnValue("parent") == null)
			return true;
		else
			return false;
	}

	public final boolean isInCreation() 
	{
		return myRow.isInCreation();
	}

	/**
	 * Method to save this BO
	 */
	public final void save() throws JDataUserException 
	{
        // Checks run before the write, so a JDataUserException stops the save.
        readyToSave();
		this.myRow.save();
    }

  
	public boolean isPersistent() 
	{
		return myRow.isPersistent();
	}

	public String toString()
	{
		return this.myRow.toString();
	}
	
    public static List getTopLevelLocationsByDepot(int depot)
    {
    	// The statement is registered on the first call only; later calls reuse it. Only locations
    	// with no parent are returned.
    	if (!MappedStatement.isRegisteredMS(MS_LIST_BY_DEPOT))
    		MappedStatement.registerMS(MS_LIST_BY_DEPOT, "select * from bin_location where location = :depot and parent is null order by location_tag");
        HashMap h = new HashMap();
        // The key must match the :depot placeholder in the statement.
        h.put("depot", new Integer(depot));
        List list = thisTable.buildList(h, MS_LIST_BY_DEPOT);
        return list;
    }
    
    public static List getLocationsByParent(int parent)
    {
    	if (!MappedStatement.isRegisteredMS(MS_LIST_BY_PARENT))
    		MappedStatement.registerMS(MS_LIST_BY_PARENT, "select * from bin_location where parent = :parent order by location_tag");
        HashMap h = new HashMap();
        h.put("parent", new Integer(parent));
        List list = thisTable.buildList(h, MS_LIST_BY_PARENT);
        return list;
    }
    
    /**
     * Returns the tag of this Bin prefixed
     * with the tags of all its parent levels.
     */
    public String getFullLocationTag()
    {
    	String ans = this.getLocationTag();
    	BinLocation b = this;
    	// Walks up the parent chain, putting each tag in front with a "-". For root A, child B and
    	// bin C, this gives "A-B-C". The chain must end at a row with a null parent.
    	while (!b.isnullParent())
    	{
    		b = BinLocation.findbyPK(new Integer(b.getParent()));
    		ans = b.getLocationTag() + "-" + ans;
    	}
    	return ans;
    }
}
