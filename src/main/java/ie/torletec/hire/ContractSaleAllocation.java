package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object for one c_sale_allocation row; ContractSale keys these rows by putting its own
 * nsuk in detail.
 */
public class ContractSaleAllocation implements BusinessObject, ProductAllocation
{
	private		static		EntityTable		thisTable;
	
	private		JDataRow				myRow = null;

	static		Class			contractSaleAllocationClass;
	

	/**
	 * Maps the class to c_sale_allocation keyed on nsuk, with no child relationships.
	 */
	static
	{
		String[] pk = {"nsuk"};
		String tableName = "c_sale_allocation";
		thisTable = new EntityTable(tableName, (contractSaleAllocationClass==null ? (contractSaleAllocationClass=loadClass("ie.torletec.hire.ContractSaleAllocation")) : contractSaleAllocationClass), pk);
      
	
	}
	
  	/**
  	 * A new object starts in creation, and no defaults are set.
  	 */
  	public ContractSaleAllocation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		// Initialise new object with defaults	FK's normally
		initialise();
	}

	/**
	 * The row is shared, not copied.
	 */
	public ContractSaleAllocation(JDataRow row)
	{
		//Share the row passed to me
		myRow = row;
	}

  	private void initialise()
	{
	}


	public static final ContractSaleAllocation findbyPK(Integer key)
	{
  		return (ContractSaleAllocation)thisTable.loadbyPK(key);
	}
	
	/**
	 * Load ContractSaleAllocation using a HashMap and SQL String
	*/
	public static ContractSaleAllocation findbyHashMap(HashMap pars, String where)
	{
		return (ContractSaleAllocation)thisTable.loadbyHashMap(pars, where);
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
		//Set/Swap the row for the one passed to me
		myRow = row;
	}
	
	/**
	 * Method to return the underlying JDataRow
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
  	public boolean equals(Object row)
	{
		return myRow.equals(row);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * Cancels a ContractSaleAllocation creation.
	 */
	public final void cancel()
	{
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
	 * Snapshots the row and clears the creation flag without writing to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getGidetail()
	{
		return ( myRow.getInt("gidetail"));
	}

	public final void setGidetail(int a )
	{
		myRow.setInt("gidetail", a);
	}
	public final int getDetail()
	{
		return ( myRow.getInt("detail"));
	}

	public final void setDetail(int a )
	{
		myRow.setInt("detail", a);
	}
	public final void setDetail(Integer a )
	{
		myRow.setInteger("detail", a);
	}
	public final boolean isnullDetail()
	{
		if (myRow.getColumnValue("detail")==null)
			return true;
		return false;
	}
	public final int getNsuk()
	{
		return ( myRow.getInt("nsuk"));
	}

	public final BigDecimal getQuantity()
	{
		return ( myRow.getBigDecimal("quantity"));
	}

	public final void setQuantity(BigDecimal a )
	{
		myRow.setBigDecimal("quantity", a);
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
	 * This method will check the status of the object prior to saving.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	/**
	 * Will save the ContractSaleAllocation into the database. Children are not saved.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/**
	 * Debug helper method that dumps the current state of the record in the
	 * row.
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	

/**
 * ClassNotFoundException is wrapped in NoClassDefFoundError, and rethrow passes any Throwable on
 * unchecked.
 */
static Class loadClass(String className) {
	try {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError().initCause(e);
		}
	} catch (Throwable t) {
		throw rethrow(t);
	}
}

private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
	throw (T)t;
}
}
