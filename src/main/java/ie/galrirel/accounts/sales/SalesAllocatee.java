package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 *	Table [sallocee]
 */



public class SalesAllocatee implements BusinessObject {
 
	/**************************************************************************
	 * Static table data
	 **************************************************************************/
	private static EntityTable thisTable; 	
	/**
	 * Key under which the find statement is registered in the static block and looked up by
	 * findByEEandAllocation.
	 */
	private static String SALLOCEE_FIND_BY_ID = "sallocee.find_by_id";

	static
	{
		// The key is the pair of allocation and ee, so one ledger entry appears at most once per
		// allocation.
		String[] pks = { "allocation", "ee" };
		thisTable = new EntityTable("sallocee", SalesAllocatee.class, pks);
		
		// Hidden rows are left out by this statement, so findByEEandAllocation never returns one;
		// findbyPK does not use this statement.
		String sql = "select * from sallocee where ee = :ee "
					+" and allocation = :allocation "
					+" and not hidden ";
		MappedStatement.registerMS(SALLOCEE_FIND_BY_ID, sql);
	}

	/**************************************************************************
	 * Class Members
	 **************************************************************************/
	private JDataRow myRow = null;


	/**************************************************************************
	 * Constructors
	 **************************************************************************/
	/**
	 * Full constructor - creates JDataRow for this table and sets the
	 * in_creation status.
	 * Calls initialise() which may be useful for initialising default values.
	 */	
	public SalesAllocatee()
	{
		// A new row starts in creation, which cancel() uses to delete rather than revert.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise(); 
	} 
	/**
	 * Link-constructor
	 * Takes a DataRow assumed to have come from a JDataView or
	 * JDataTable
	 * 
	 * @param dr
	 */
	public SalesAllocatee(JDataRow dr)
	{
		// The passed row keeps its own in-creation flag and initialise is not called.
		myRow = dr; 
	}
	
	/**
	 * Little initialisation method for default field values.
	 */
	private void initialise()
	{
	
	}

	/**************************************************************************
	 * Finder Methods
	 **************************************************************************/	
	/**
	 * findbyPK()
	 * @param key
	 * @return SalesAllocatee
	 */
	public final static SalesAllocatee findbyPK(HashMap key)
	{
		// Both key columns, allocation and ee, make up the key.
		return (SalesAllocatee)thisTable.loadbyPK(key);
	}
	
	
	/**
	 * findbyHashMap()
	 * 
	 * This takes a HashMap of key's and database ready values 
	 * e.g. "name" => "Jane Doe" and "amount" => "45"
	 * the primary key is contained in the hashmap
	 * mapped_statement is used if the statement is to be found elsewhere
	 * e.g. null if new or "M:/App/SQL/App.mappedstatement" if to be found 
	 * in M:/App/SQL/App.mappedstatement  
	 * 
	 * @param key
	 * @param mappedstatement
	 * @return SalesAllocatee
	 */

	public static SalesAllocatee findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SalesAllocatee)thisTable.loadbyHashMap(key, mappedstatement);
	}			

	
	/**************************************************************************
	 * Row Methods
	 **************************************************************************/ 
	 /**
	 * Set the row for deletion
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Cancel the row for deletion
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Test the row for deletion
	 * @return boolean true if is deleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the DataRow
	 * Simply throws away the old row
	 * losing any changes
	 * 
	 * @param row
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Get the row
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
		
	/**
	 * Get the ET for this class
	 */

	public static EntityTable getET()
	{
		return thisTable;
	}	

	/**
	 * Overridden equals(). Just calls equals for the row.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

    /**
     * Revert the row back to what is in the database.
     */
    public void revert()
    {
       myRow.revert();
    }

    
    /**
     *	Cancel any changes.<br/>
     */	
    
    public final void cancel()
    {
        // An unsaved row is marked deleted; a loaded one reverts.
        if(isInCreation() )
        {
            setDeleted();   
        }
        else
        {
            revert();
        }
    }
    
    
	/**
	 * A simple replacement for the save method.
	 * No data saved to database but in memory calculations
	 * and updates to original values are performed. E.g. snapShot is taken.
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clears in-creation and takes a snapshot without writing to the database, so cancel()
		// afterwards reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	 	 	

	//-------------------------------------
	// Ready-To-Save processing
	//-------------------------------------
	/**
	 * If there is any processing that has to be done before saving this method does it.
	 * 
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{

	}
	
	//-------------------------------------
	// Save
	//-------------------------------------
	/**
	 * Saves the object by saving its row.
	 * 
	 * @throws JDataUserException on any business rule failure
	 */
	public final void save()
	throws JDataUserException
	{
		// No dirty check and no transaction of its own here; myRow.save() is called on every call.
		readyToSave();
		
		myRow.save();
		
	}
		

	/*******************************************************************************************
	 ********************************************************************************************
	 *	GETMETHODS
	 ********************************************************************************************
	 ********************************************************************************************/
    /**
	 * Overridden toString().
	 * Invokes the Row's toString.
     */
    public String toString()
    {
       return myRow.toString();
    }
    
/******************************************************************************************
*******************************************************************************************
*
*	These methods are added to provide basic functionality for the BO
*
*******************************************************************************************
******************************************************************************************/	     
    	
	/**
	 * allocation 
	 * @return int
	 */
	public final int getAllocation()
	{
		return myRow.getInt("allocation");
	}
	
	/**
	 * allocation
	 * @param int
	 */
	public final void setAllocation(int i)
	{
		myRow.setInt("allocation", i);
	}
		
	/**
	 * allocation
	 * @param int
	 */
	public final void setAllocation(Integer i)
	{
		myRow.setInteger("allocation", i);
	}
	
	/**
	 * allocation
	 * @return true is null
	 */
	public final boolean isnullAllocation()
	{
		if (myRow.getColumnValue("allocation") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * amount
	 * @return BigDecimal
	 */
	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}
	
	/**
	 * amount
	 * @param BigDecimal
	 */
	public final void setAmount(BigDecimal i)
	{
		myRow.setBigDecimal("amount", i);
	}
			
	/**
	 * amount
	 * @return true is null
	 */
	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * ee 
	 * @return int
	 */
	public final int getEe()
	{
		return myRow.getInt("ee");
	}
	
	/**
	 * ee
	 * @param int
	 */
	public final void setEe(int i)
	{
		myRow.setInt("ee", i);
	}
		
	/**
	 * ee
	 * @param int
	 */
	public final void setEe(Integer i)
	{
		myRow.setInteger("ee", i);
	}
	
	/**
	 * ee
	 * @return true is null
	 */
	public final boolean isnullEe()
	{
		if (myRow.getColumnValue("ee") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * discount
	 * @return BigDecimal
	 */
	public final BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
	
	/**
	 * discount
	 * @param BigDecimal
	 */
	public final void setDiscount(BigDecimal i)
	{
		myRow.setBigDecimal("discount", i);
	}
			
	/**
	 * discount
	 * @return true is null
	 */
	public final boolean isnullDiscount()
	{
		if (myRow.getColumnValue("discount") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}

	/**
	 * hidden flag.<br/>
	 * DataType: boolean<br/>
	 */
	public final void setHidden(boolean value)
	{
		// A hidden row stays in the table but the find statement leaves it out.
		myRow.setBoolean("hidden", value);
	}

	/**
	 * hidden flag.<br/>
	 * DataType: boolean<br/>
	 */
	 
	public boolean isHidden()
	{
		return myRow.getBoolean("hidden");
	}

	
	/**
	 * hidden
	 * @return true is null
	 */
	public final boolean isnullHidden()
	{
		if (myRow.getColumnValue("hidden") == null)
		{
			return true;
		}	
		else
		{
			return false;
		}
	}
		/*******************************************************************************************
	 ********************************************************************************************
	 *	EXTRAMETHODS
	 ********************************************************************************************
	 *******************************************************************************************/
	public final boolean isInCreation() { return myRow.isInCreation(); }

	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
  
	public static SalesAllocatee findByEEandAllocation(int eeId, int allocationId) {
		HashMap map = new HashMap();
		// Keys must match the :ee and :allocation names in the registered statement; the ints are
		// boxed to Integer.
		map.put("ee", eeId);
		map.put("allocation", allocationId);		
		return SalesAllocatee.findbyHashMap(map, SALLOCEE_FIND_BY_ID);
	}	
	
}
