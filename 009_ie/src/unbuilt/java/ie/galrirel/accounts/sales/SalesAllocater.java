package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 *  This is the business object for the sallocer table. 
 *  This class implements <code>BusinessObject</code>
 */

public class SalesAllocater implements BusinessObject 
{

	/**
	 * The sallocer table has a composite key of allocation and er. Both are needed to identify a
	 * row.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	static
	{
		String[] primaryKey = new String[]{"allocation", "er"};
		thisTable = new EntityTable("sallocer", SalesAllocater.class,
										primaryKey);
	}


/**
*	Constructor. This will create a new SalesAllocater with 
*	a new JDataRow object. The JDataRow will be in creation.
*/
	public SalesAllocater()
	{
		// A new row starts in creation, so cancel deletes it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

/**
*	Constructor. This will create a new SalesAllocater row using
*	the JDataRow passed in.
*
*	@param	row	the jrow that contains the data for this business object.
*/
	public SalesAllocater(JDataRow row)
	{
		// The given row is used as is, not copied. Changes made here show in the caller's row.
		myRow = row;
	}


	private void initialise()
	{
		
	}
/**
*	Locate the SalesAllocater with the key specified.
*
*	@param	h the key values of the SalesAllocater.
*	@return the SalesAllocater with the key specified.
*/
	public final static SalesAllocater findbyPK(HashMap h)
	{
		// h must hold values for both allocation and er.
		return (SalesAllocater)thisTable.loadbyPK(h);
	}

	public static SalesAllocater findbyHashMap(HashMap h, String login)
	{
		return (SalesAllocater)thisTable.loadbyHashMap(h, login);
	}
/**
*	Set this SalesAllocater as deleted.
*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

/**
*	Unset this SalesAllocater as deleted.
*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

/**
*	Is this SalesAllocater deleted.
*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

/**
*	Set the JDataRow that represents this row.
*/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

/**
*	Get the JDataRow that represents this row.
*
*	@return the jdatarow that contains the data for this object.
*/
	public JDataRow getRow()
	{
		return myRow;
	}

/**
*	Get the EntityTable that represents this object.
*
*	@return the entitytable that represents this object;
*/
	public static EntityTable getET()
	{
		return thisTable;
	}
/**
*	Is this SalesAllocater equal to the object passed in.
*
*	@param	obj the object to check equality with.
*	@return true if the row of this SalesAllocater equals the object.
*/
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

/**
*	Revert any changes made to this SalesAllocater.
*/
	public void revert()
	{
		myRow.revert();
	}

/**
*	Cancel this SalesAllocater whether it is in creation or already in the database.
*/
	public final void cancel()
	{
		// Rows in creation are marked deleted, and persisted rows are reverted to their last
		// snapshot.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

/**
*	Virtually Save this SalesAllocater. The effect is to set the state of the
*	SalesAllocater to appear as if it has been saved. If the SalesAllocater is in 
*	creation it will be in the JDataRow as unsaved. No changes will be made to the
*	database.
*/
	public final void virtualSave() throws JDataUserException
	{
		// The same readyToSave step as save runs first. The flag is cleared before the snapshot,
		// so revert returns to this state.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();

	}


/**
*	Get column allocation from this SalesAllocater.
*
*	@return The allocation for this salesAllocater.
*/
	public final int getAllocation() 
	{
		// Returns a primitive. Use isnullAllocation to tell a null column from a stored value.
		return myRow.getInt ( "allocation" );
	}
	
/**
*	Set column allocation in this SalesAllocater.
* 
*	@param	allocation The new allocation for this salesAllocater.
*/
	public final void setAllocation(int allocation)	
	{
		myRow.setInt ( "allocation" ,allocation );
	}

/**
*	Set column allocation in this SalesAllocater.
* 
*	@param	allocation The new allocation for this salesAllocater.
*/
	public final void setAllocation(Integer allocation)	
	{
		myRow.setInteger ( "allocation" ,allocation );
	}
/**
*	Is column allocation null in this SalesAllocater.
* 
*	@return true if the allocation is null.
*/
	public final boolean isnullAllocation()
	{
		if(myRow.getColumnValue("allocation") == null)
			return true;
		return false;
	}
	
/**
*	Get column amount from this SalesAllocater.
*
*	@return The amount for this salesAllocater.
*/
	public final BigDecimal getAmount() 
	{
		// Amount may be null. Check isnullAmount before doing arithmetic.
		return myRow.getBigDecimal ( "amount" );
	}
	
/**
*	Set column amount in this SalesAllocater.
* 
*	@param	amount The new amount for this salesAllocater.
*/
	public final void setAmount(BigDecimal amount)	
	{
		myRow.setBigDecimal ( "amount" ,amount );
	}

/**
*	Is column amount null in this SalesAllocater.
* 
*	@return true if the amount is null.
*/
	public final boolean isnullAmount()
	{
		if(myRow.getColumnValue("amount") == null)
			return true;
		return false;
	}
	
/**
*	Get column er from this SalesAllocater.
*
*	@return The er for this salesAllocater.
*/
	public final int getEr() 
	{
		// Returns a primitive. Use isnullEr to tell a null er from a stored value.
		return myRow.getInt ( "er" );
	}
	
/**
*	Set column er in this SalesAllocater.
* 
*	@param	er The new er for this salesAllocater.
*/
	public final void setEr(int er)	
	{
		myRow.setInt ( "er" ,er );
	}

/**
*	Set column er in this SalesAllocater.
* 
*	@param	er The new er for this salesAllocater.
*/
	public final void setEr(Integer er)	
	{
		myRow.setInteger ( "er" ,er );
	}
/**
*	Is column er null in this SalesAllocater.
* 
*	@return true if the er is null.
*/
	public final boolean isnullEr()
	{
		if(myRow.getColumnValue("er") == null)
			return true;
		return false;
	}
	

/**
*	Is this SalesAllocater in creation.
*
*	@return true if this SalesAllocater is still in creation.
*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

/**
*	Is this SalesAllocater a persistent object.
*
*	@return true if the SalesAllocater is loaded from the Database.
*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{
			}

/**
*	Save this SalesAllocater.
*/
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();	
	}

/**
*	Regurgitate the value of this SalesAllocater.
*
*	@return The values of this salesAllocater.
*/
	public String toString()
	{
		return myRow.toString();
	}

}
