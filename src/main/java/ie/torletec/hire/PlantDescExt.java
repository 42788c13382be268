package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Wraps one row of table "pdesc_ext", keyed by "pdesc". Every field read and write goes through
 * myRow.
 */
public class PlantDescExt
														implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow	myRow	= null;
	
	private Integer dept = null;

	/**
	 * Runs once, when the class loads. All instances share this table description and its key
	 * columns.
	 */
	static
	{
		String[] pkColumns = {
															"pdesc"
		};
		thisTable = new EntityTable(
			"pdesc_ext",
			ie.torletec.hire.PlantDescExt.class,
			pkColumns);
	
	}

	/** Construct a blank PlantDescExt */
	public PlantDescExt()
	{
		// The row has to exist before initialise(), because the setters called there write into
		// it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/** Construct a 'dereferenced' PlantDescExt */
	public PlantDescExt(JDataRow row)
	{
		// Does not call initialise(), so the defaults never overwrite values already in a loaded
		// row.
		myRow = row;
	}

	private void initialise()
	{
		try
		{
			// New rows start with the default dept group's nsuk. If there is no default,
			// dept_group stays null and isnullDeptGroup() returns true.
			setDeptGroup(HireDeptGroup.getDefault().getNsuk());
		}
		catch (JDataNotFoundException jde)
		{
			// no default dept group, leave it unset
		}
		// New rows default to auto-depreciating.
		setAutoDepreciate(true);
	}

	/** Static loader, locate and load a PlantDescExt */
	public static final PlantDescExt findbyPK( String primaryKey )
	{
		return (PlantDescExt)thisTable.loadbyPK(primaryKey);
	}

	/** Static loader, locate and load a PlantDescExt */
	public static PlantDescExt findbyHashMap( HashMap hm, String func )
	{
		return (PlantDescExt)thisTable.loadbyHashMap(hm,func);
	}


	// delete me on save()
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
	
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);	
	}

	/**	Undo 'uncommitted' changes */
	public void revert()
	{
		myRow.revert();
	}

	/** 
	Cancel the 'new / edit' of this object.
	If it is in creation, its row data is dropped.
	Otherwise the row data is reverted().
	*/
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/** 
	Virtual Save - changes not persistent until save() is called
	*/
	public final void virtualSave()
							throws JDataUserException
	{
		// Checks run first, so a JDataUserException leaves the row still in creation and without a
		// new snapshot.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	/** Getter for AutoDepreciate */
	public final boolean isAutoDepreciate()
	{
		return myRow.getBoolean("auto_depreciate");
	}

	/** Setter for AutoDepreciate */
	public final void setAutoDepreciate(boolean aAutoDepreciate)
	{		
		myRow.setBoolean("auto_depreciate", aAutoDepreciate);
	}

	/** Getter for Redundant */
	public final boolean isRedundant()
	{
		return myRow.getBoolean("redundant");
	}

	/** Setter for Redundant */
	public final void setRedundant(boolean aRedundant)
	{
		myRow.setBoolean("redundant", aRedundant);
	}

	public final boolean isnullAutoDepreciate()
	{
		if (myRow.getColumnValue("auto_depreciate") == null)
			return true;
		else
			return false;
	}


	/** Getter for DeptGroup */
	public final int getDeptGroup()
	{
		return myRow.getInt("dept_group");
	}

	/** Setter for DeptGroup */
	public final void setDeptGroup(int aDeptGroup)
	{		
		myRow.setInt("dept_group", aDeptGroup);
	}

	/** Setter for DeptGroup */
	public final void setDeptGroup(Integer aDeptGroup)
	{		
		myRow.setInteger("dept_group", aDeptGroup);
	}

	public final boolean isnullDeptGroup()
	{
		if (myRow.getColumnValue("dept_group") == null)
			return true;
		else
			return false;
	}


	/** Getter for Pdesc */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	/** Setter for Pdesc */
	public final void setPdesc(String aPdesc)
	{		
		myRow.setString("pdesc", aPdesc);
	}

	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}


	/** is this row InCreation mode ? */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/** is this row Persistent ? */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/** Hook for checking row data before saving; no checks at present */
	private final void readyToSave()
													throws JDataUserException
	{
	}
		

	/** Persist values to database table */
	public final void save()
							throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(myRow.toString());
		return sb.toString();
	}
	public int getDept()
	{
		// The result is cached after the first call. Later setDeptGroup() calls do not clear it;
		// only setDept() replaces it.
		if(dept == null)
		{
			int x = 0;
			String sql = "select dept " +
									 "from dept_group " +
									 "where nsuk = " + getDeptGroup();
		
			ResultSet rs = Helper.executeQuery(sql);
		
			try
			{
				if (rs.next())
					x = rs.getInt(1);
				else
					x = -1;
			}
			catch(Exception e)
			{
				// Any failure reading the result gives -1. That -1 is cached as well, so the query
				// is not run again for this object.
				x = -1;
			}
			
			dept = new Integer(x);
		}
		return dept.intValue();
	}
	
	/**
	 * Sets the cached dept only. dept_group is left unchanged.
	 */
	public void setDept(int dept)
	{
		this.dept = new Integer(dept);
	}
}
