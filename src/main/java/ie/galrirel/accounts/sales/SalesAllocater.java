package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 *	Table [sallocer]
 */



public class SalesAllocater implements BusinessObject {
 
	/**************************************************************************
	 * Static table data
	 **************************************************************************/
	private static EntityTable thisTable; 	
	/**
	 * Registered in the static block and used by findByERandAllocation.
	 */
	private static String SALLOCER_FIND_BY_ID = "sallocer.find_by_id";

	static
	{
		// allocation and er together form the key, so a ledger entry is an allocater at most once
		// per allocation.
		String[] pks = { "allocation", "er" };
		thisTable = new EntityTable("sallocer", SalesAllocater.class, pks);
		// Hidden rows are left out here, so findByERandAllocation never returns one; findbyPK does
		// not use this statement.
		String sql = "select * from sallocer where er = :er "
					+" and allocation = :allocation "
					+" and not hidden ";
		MappedStatement.registerMS(SALLOCER_FIND_BY_ID, sql);
		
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
	public SalesAllocater()
	{
		myRow = new JDataRow(thisTable);
		// In-creation is what lets cancel() delete this row rather than revert it.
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
	public SalesAllocater(JDataRow dr)
	{
		// The passed row keeps its own in-creation flag; initialise is not called.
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
	 * @return SalesAllocater
	 */
	public final static SalesAllocater findbyPK(HashMap key)
	{
		// The map holds both key columns, allocation and er.
		return (SalesAllocater)thisTable.loadbyPK(key);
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
	 * @return SalesAllocater
	 */

	public static SalesAllocater findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SalesAllocater)thisTable.loadbyHashMap(key, mappedstatement);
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
        // Unsaved rows are marked deleted, loaded rows revert.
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
		// No database write; clearing in-creation and taking a snapshot makes cancel() revert
		// rather than delete afterwards.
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
		// Neither a dirty check nor a transaction is made here; myRow.save() runs on every call.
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
	 * er
	 * @return int
	 */
	public final int getEr()
	{
		return myRow.getInt("er");
	}
	
	/**
	 * er
	 * @param int
	 */
	public final void setEr(int i)
	{
		myRow.setInt("er", i);
	}
		
	/**
	 * er
	 * @param int
	 */
	public final void setEr(Integer i)
	{
		myRow.setInteger("er", i);
	}
	
	/**
	 * er
	 * @return true is null
	 */
	public final boolean isnullEr()
	{
		if (myRow.getColumnValue("er") == null)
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
		// A hidden row remains in the table but is left out by the find statement.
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
	
   
	public static SalesAllocater findByERandAllocation(int erId, int allocationId) {
		HashMap map = new HashMap();
		// Map keys must match :er and :allocation in the statement; the ints are boxed to Integer.
		map.put("er", erId);
		map.put("allocation", allocationId);		
		return SalesAllocater.findbyHashMap(map, SALLOCER_FIND_BY_ID);
	}	
	
}
