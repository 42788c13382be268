/*
 * Wraps one row of the po_detail_ext table, keyed on pod_id, and exposes its four int columns
 * through typed getters, setters and null checks. All reads and writes go to the held JDataRow.
 * The static EntityTable is shared by every instance and by the finders. A row created with the
 * no-argument constructor is marked as in creation until virtualSave clears that flag. cancel uses
 * the flag to decide between deleting the row and reverting it, while save validates the row and
 * then persists it.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class PoDetailExt implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;
	
	// static initialiser
	static
	{
		String [] pks =
		{
			"pod_id",
		};
		// The primary key list names pod_id alone, which is why findbyPK takes a single Integer;
		// the finders cast whatever the table loads to PoDetailExt.
		thisTable = new EntityTable("po_detail_ext", PoDetailExt.class,pks);
		
		
	}
	
	public PoDetailExt()
	{
		myRow = new JDataRow(thisTable);
		// Marking the new row as in creation makes cancel delete it instead of reverting it, since
		// there are no database values to return to.
		myRow.setInCreation(true);
		initialise();
	}
	
	// load constructor
	public PoDetailExt(JDataRow dr)
	{
		// Adopts the supplied row as it is; unlike the no-argument constructor, it neither sets
		// the creation flag nor calls initialise.
		myRow = dr;
	}

	private void initialise()
	{

	}

	// static finder by primary key.
	public final static PoDetailExt findbyPK(Integer key)
	{
		return (PoDetailExt) thisTable.loadbyPK(key);
	}
	
	// static finder using PKSubset model. Do not use with multiple primary keys
	public static PoDetailExt findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PoDetailExt) thisTable.loadbyHashMap(key, mappedstatement);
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


	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	/*
	 *  Return all uncommited values to their database values
	 */
	public void revert()
	{
		myRow.revert();
	}
	
	/*
	 * Cancels changes either by deleting if new record in memory or reverting back to db value
	 */
	public final void cancel()
	{
		// A row still in creation is marked deleted; any other row has its uncommitted values
		// reverted.
		if (isInCreation()){
			setDeleted();
		}
		else {
			revert();
		}
	}
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs first, so if it throws JDataUserException the creation flag and snapshot
		// stay unchanged.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

public final int getWsJob()
	{
		return myRow.getInt("ws_job");
	}

	public final void setWsJob(int i)
	{
		myRow.setInt("ws_job", i);
	}
	public final void setWsJob(Integer i)
	{
		myRow.setInteger("ws_job", i);
	}
	public final boolean isnullWsJob()
	{
		// The int getter cannot represent a missing value, so callers test the raw column value
		// here before reading it.
		if (myRow.getColumnValue("ws_job") == null)
		{
			return true;
		}
		return false;
	}


public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int i)
	{
		myRow.setInt("location", i);
	}
	public final void setLocation(Integer i)
	{
		myRow.setInteger("location", i);
	}
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}


public final int getPodId()
	{
		return myRow.getInt("pod_id");
	}

	public final void setPodId(int i)
	{
		myRow.setInt("pod_id", i);
	}
	public final void setPodId(Integer i)
	{
		myRow.setInteger("pod_id", i);
	}
	public final boolean isnullPodId()
	{
		if (myRow.getColumnValue("pod_id") == null)
		{
			return true;
		}
		return false;
	}


public final int getCostCategoryId()
	{
		return myRow.getInt("cost_category_id");
	}

	public final void setCostCategoryId(int i)
	{
		myRow.setInt("cost_category_id", i);
	}
	public final void setCostCategoryId(Integer i)
	{
		myRow.setInteger("cost_category_id", i);
	}
	public final boolean isnullCostCategoryId()
	{
		if (myRow.getColumnValue("cost_category_id") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	// persistence detector

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	// Validate data prior to commiting.
	private final void readyToSave() throws JDataUserException
	{

		
		
		
	}

	public final void save() throws JDataUserException
	{
		// If readyToSave throws, myRow.save is never reached and nothing is persisted.
		readyToSave();
		myRow.save();
	}


	public String toString()
	{
		return myRow.toString();
	}
}
