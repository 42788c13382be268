package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Wraps one project_cost_category row, keyed by id, with a lookup by description.
 */
public class ProjectCostCategoryDAO implements BusinessObject
{
	private static EntityTable thisTable;
	
	private JDataRow myRow = null;
	
	static
	{
		// Constructing the EntityTable object involves passing it the 
		// (case sensitive) database table name, the class to be used when
		// creating objects representing rows from this table and an array 
		// of Strings (normally just one) naming the primary key columns.
		String[] pks =
		{
			"id",
		};
		thisTable = new EntityTable("project_cost_category", ProjectCostCategoryDAO.class, pks);
		
		Object		cols[] = { "description" };
		// The statement is generated from the column list, so its parameter is named description.
		// findbyName must use that same key and statement name.
		thisTable.generateMSfromArray("project_cost_category.SELECT_BY_DESCRIPTION", cols, null, null);

	}
	
	/**
	* Creates a new row for this table, flagged as in creation.
	*/
	public ProjectCostCategoryDAO()
	{
		// The new row starts in creation, which cancel() uses to decide between deleting and
		// reverting.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	* This constructor creates a ProjectCostCategoryDAO object around
	* an existing row.
	* User code should use the ProjectCostCategoryDAO.findbyXXX() methods
	* to get a populated ProjectCostCategoryDAO object.
	*/
	public ProjectCostCategoryDAO(JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	* Lookup a specific ProjectCostCategoryDAO.
	* This static accessor uses the passed primary key value to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static final ProjectCostCategoryDAO findbyPK(Integer key)
	{
		return (ProjectCostCategoryDAO)thisTable.loadbyPK(key);
	}
	
	/**
	* Look up a single ProjectCostCategoryDAO by an HashMap of keys.
	* This static accessor uses the passed HashMap of named
	* parameters to the given mapped statement to
	* retrieve a row from the database and return an object
	* representing that row.
	*/
	public static ProjectCostCategoryDAO findbyHashMap(HashMap key,String mappedstatement)
	{
		return (ProjectCostCategoryDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/**
	* Mark this row for deletion.
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	* Undelete the row
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	* Return true if this object is flagged to be deleted 
	* from the database
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	* Use this method CAREFULLY, little error checking is done
	*/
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
	
	/**
	* Revert to a snapShot
	*/
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	* Cancel any edits made
	*/
	public final void cancel()
	{
		// A row still in creation is marked deleted, and any other row is reverted to its last
		// snapshot.
		if (this.isInCreation())
		{
			this.setDeleted();;
		}
		else
		{
			this.revert();
		}
	}
	
	
	/**
	 * Clear the in creation flag of this row and snapshot it.
	 */
	public final void virtualSave()
		throws JDataUserException
	{
		// readyToSave runs first, so a thrown exception leaves the creation flag and snapshot
		// unchanged.
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final int getId()
	{
		return myRow.getInt("id");
	}
	
	
	public final String getUnit()
	{
		return myRow.getString("unit");
	}
	
	public final void setUnit(String unit)
	{
		myRow.setString("unit", unit);
	}
	
	public final boolean isnullUnit()
	{
		if(myRow.getColumnValue("unit") == null)
		{
			return true;
		}
		return false;
	}
	
	
	public final String getDescription()
	{
		return myRow.getString("description");
	}
	
	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}
	
	public final boolean isnullDescription()
	{
		if(myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave()
	throws JDataUserException
	{

	}
	
	public final void save()
	throws JDataUserException
	{
		// A JDataUserException from readyToSave stops the write.
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	
	/**
	 * aName is matched against the description column, not a separate name column.
	 */
	public static final ProjectCostCategoryDAO findbyName(String aName)
	{
		HashMap hm = new HashMap();
		hm.put("description", aName);
		
		return findbyHashMap(hm, "project_cost_category.SELECT_BY_DESCRIPTION");
	}
	
}
