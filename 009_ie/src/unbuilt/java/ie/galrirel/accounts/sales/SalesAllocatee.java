package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 *  This is the business object for the sallocee table. 
 *  This class implements <code>BusinessObject</code>
 */

public class SalesAllocatee implements BusinessObject 
{

	/**
	 * The sallocee table has a composite key of allocation and ee. Both are needed to identify a
	 * row.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	static
	{
		// Key order is allocation, then ee.
		String[] primaryKey = new String[]{"allocation", "ee"};
		thisTable = new EntityTable("sallocee", SalesAllocatee.class,
										primaryKey);
	}


/**
*	Constructor. This will create a new SalesAllocatee with 
*	a new JDataRow object. The JDataRow will be in creation.
*/
	public SalesAllocatee()
	{
		// A new row starts in creation, so cancel deletes it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

/**
*	Constructor. This will create a new SalesAllocatee row using
*	the JDataRow passed in.
*
*	@param	row	the jrow that contains the data for this business object.
*/
	public SalesAllocatee(JDataRow row)
	{
		// The given row is used as is, not copied. Changes made here show in the caller's row.
		myRow = row;
	}


	private void initialise()
	{
		
	}
/**
*	Locate the SalesAllocatee with the key specified.
*
*	@param	h the key values of the SalesAllocatee.
*	@return the SalesAllocatee with the key specified.
*/
	public final static SalesAllocatee findbyPK(HashMap h)
	{
		// h must hold values for both allocation and ee.
		return (SalesAllocatee)thisTable.loadbyPK(h);
	}

	public static SalesAllocatee findbyHashMap(HashMap h, String login)
	{
		return (SalesAllocatee)thisTable.loadbyHashMap(h, login);
	}
/**
*	Set this SalesAllocatee as deleted.
*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

/**
*	Unset this SalesAllocatee as deleted.
*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

/**
*	Is this SalesAllocatee deleted.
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
*	Is this SalesAllocatee equal to the object passed in.
*
*	@param	obj the object to check equality with.
*	@return true if the row of this SalesAllocatee equals the object.
*/
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

/**
*	Revert any changes made to this SalesAllocatee.
*/
	public void revert()
	{
		myRow.revert();
	}

/**
*	Cancel this SalesAllocatee whether it is in creation or already in the database.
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
*	Virtually Save this SalesAllocatee. The effect is to set the state of the
*	SalesAllocatee to appear as if it has been saved. If the SalesAllocatee is in 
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
*	Get column allocation from this SalesAllocatee.
*
*	@return The allocation for this salesAllocatee.
*/
	public final int getAllocation() 
	{
		// Returns a primitive. Use isnullAllocation to tell a null column from a stored value.
		return myRow.getInt ( "allocation" );
	}
	
/**
*	Set column allocation in this SalesAllocatee.
* 
*	@param	allocation The new allocation for this salesAllocatee.
*/
	public final void setAllocation(int allocation)	
	{
		myRow.setInt ( "allocation" ,allocation );
	}

/**
*	Set column allocation in this SalesAllocatee.
* 
*	@param	allocation The new allocation for this salesAllocatee.
*/
	public final void setAllocation(Integer allocation)	
	{
		myRow.setInteger ( "allocation" ,allocation );
	}
/**
*	Is column allocation null in this SalesAllocatee.
* 
*	@return true if the allocation is null.
*/
	public final boolean isnullAllocation()
	{
		// This is the only way to detect a null allocation, because getAllocation cannot return
		// null.
		if(myRow.getColumnValue("allocation") == null)
			return true;
		return false;
	}
	
/**
*	Get column amount from this SalesAllocatee.
*
*	@return The amount for this salesAllocatee.
*/
	public final BigDecimal getAmount() 
	{
		// Amount is a BigDecimal and may be null. Check isnullAmount before doing arithmetic.
		return myRow.getBigDecimal ( "amount" );
	}
	
/**
*	Set column amount in this SalesAllocatee.
* 
*	@param	amount The new amount for this salesAllocatee.
*/
	public final void setAmount(BigDecimal amount)	
	{
		myRow.setBigDecimal ( "amount" ,amount );
	}

/**
*	Is column amount null in this SalesAllocatee.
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
*	Get column ee from this SalesAllocatee.
*
*	@return The ee for this salesAllocatee.
*/
	public final int getEe() 
	{
		// Returns a primitive. Use isnullEe to tell a null ee from a stored value.
		return myRow.getInt ( "ee" );
	}
	
/**
*	Set column ee in this SalesAllocatee.
* 
*	@param	ee The new ee for this salesAllocatee.
*/
	public final void setEe(int ee)	
	{
		myRow.setInt ( "ee" ,ee );
	}

/**
*	Set column ee in this SalesAllocatee.
* 
*	@param	ee The new ee for this salesAllocatee.
*/
	public final void setEe(Integer ee)	
	{
		myRow.setInteger ( "ee" ,ee );
	}
/**
*	Is column ee null in this SalesAllocatee.
* 
*	@return true if the ee is null.
*/
	public final boolean isnullEe()
	{
		if(myRow.getColumnValue("ee") == null)
			return true;
		return false;
	}
	
/**
*	Get column discount from this SalesAllocatee.
*
*	@return The discount for this salesAllocatee.
*/
	public final BigDecimal getDiscount() 
	{
		// Discount may be null. Check isnullDiscount before doing arithmetic with it.
		return myRow.getBigDecimal ( "discount" );
	}
	
/**
*	Set column discount in this SalesAllocatee.
* 
*	@param	discount The new discount for this salesAllocatee.
*/
	public final void setDiscount(BigDecimal discount)	
	{
		myRow.setBigDecimal ( "discount" ,discount );
	}

/**
*	Is column discount null in this SalesAllocatee.
* 
*	@return true if the discount is null.
*/
	public final boolean isnullDiscount()
	{
		if(myRow.getColumnValue("discount") == null)
			return true;
		return false;
	}
	

/**
*	Is this SalesAllocatee in creation.
*
*	@return true if this SalesAllocatee is still in creation.
*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

/**
*	Is this SalesAllocatee a persistent object.
*
*	@return true if the SalesAllocatee is loaded from the Database.
*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{
			}

/**
*	Save this SalesAllocatee.
*/
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();	
	}

/**
*	Regurgitate the value of this SalesAllocatee.
*
*	@return The values of this salesAllocatee.
*/
	public String toString()
	{
		return myRow.toString();
	}

}
