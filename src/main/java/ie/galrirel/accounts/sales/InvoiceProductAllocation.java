package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.ProductAllocation;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Entity over one row of table iod_allocation, keyed on nsuk, exposed through ProductAllocation.
 * Unlike InvoiceDisposalDetail, it keeps no cached related objects and writes no audit rows.
 */
public class InvoiceProductAllocation implements BusinessObject , ProductAllocation
{
	// ===============================================
	// Statics
	// ===============================================
	
	static private EntityTable thisTable;
	
	static 
	{
		String[] keys = {"nsuk"};
							
		thisTable = new EntityTable(
			"iod_allocation",
			ie.galrirel.accounts.sales.InvoiceProductAllocation.class,
			keys);
		
	};
	
	
	// ===============================================
	// Members
	// ===============================================
	
	private JDataRow myRow = null;
	
	
	// ===============================================
	// Constructors
	// ===============================================	
	public InvoiceProductAllocation()
	{
		// A new row starts in creation, so cancel() marks it deleted rather than reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}
	
	/**
	 * Creates an instance of this DAO specifying the data to represent
	 */
	public InvoiceProductAllocation(JDataRow myRow)
	{
		// Creation state comes from the row passed in, and initialise() is not called.
		this.myRow = myRow;
	}

	private void initialise()
	{
	}
	/**
	 * Loads a persistent instance of this entity using the PK 
	 * @param pk <br>
	 * @return InvoiceProductAllocation a new instance of the entity or null if the entity cannot be found 	 */
	public static final ie.galrirel.accounts.sales.InvoiceProductAllocation findbyPK(java.lang.Integer pk) 
	{	          
		return (ie.galrirel.accounts.sales.InvoiceProductAllocation)thisTable.loadbyPK(pk);
	}

	public static ie.galrirel.accounts.sales.InvoiceProductAllocation findbyHashMap(HashMap hm, String entityName) 
	{	          
		return (ie.galrirel.accounts.sales.InvoiceProductAllocation)thisTable.loadbyHashMap(hm, entityName);
	}

	/**
	 * Set this entity to be deleted from the database upon commit 	 */
	public final void setDeleted() 
	{	          
		myRow.setDeleted();
	}

	/**
	 * UnDelete this entity 	 */
	public final void unDelete() 
	{	          
		myRow.unDelete();
	}

	/**
	 * Test whether this entity is deleted 	 */
	public final boolean isDeleted() 
	{	          
		return myRow.isDeleted();
	}


	/**
	 * Reset the row reference 	 */
	public void setRow(JDataRow myRow) 
	{ 
		this.myRow = myRow;
	}
	
	/**
	 * @return the JDataRow representing this entity 	 */
	public JDataRow getRow() 
	{ 
		return myRow; 
	}
	
	/**
	 * @return the EntityTable representing the Table 	 */
	public static EntityTable getET() 
	{ 
		return thisTable; 
	}
	/**
	 * Two of the same instance must be equal 	 */
	public boolean equals(Object obj) 
	{
		return myRow.equals(obj);
	}

	/**
	 * Revert this entitys values to the last snapshot 	 */
	public void revert() 
	{
		myRow.revert();
	}
	/**
	 *	1 Is the object in a call to cancel() and is in creation,<br>
	 *			then set the entity to deleted
	 *	2 Else call revert() 	 */
	public final void cancel() 
	{
		// An unsaved new row is marked deleted. Any other row returns to its last snapshot.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			this.revert();
		}
	}
	/**
	 * Save the changes made to this entity without committing the changes to the DB <br>
	 *	ie, perform any pre-save data validation <br>
	 *	call the JDataRow's snapshot method 	 */
	public final void virtualSave() throws JDataUserException 
	{
		// Validation runs first, so a failing check leaves the creation flag and the snapshot
		// unchanged.
		readyToSave();
		
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/**
	 * Retrieve the value of column 	GIDETAIL */
	public final int getGidetail()
	{
		// gidetail and detail have only int setters and no null test.
		return myRow.getInt("gidetail");
	}
	/**
	 * Set the value of column 	GIDETAIL  */
	public final void setGidetail(int	value)
	{
		myRow.setInt("gidetail", value);
	}
	/**
	 * Retrieve the value of column 	PT_SERIAL */
	public final int getPtSerial()
	{
		return myRow.getInt("pt_serial");
	}
	/**
	 * Set the value of column 	PT_SERIAL  */
	public final void setPtSerial(int	value)
	{
		myRow.setInt("pt_serial", value);
	}
	/**
	 * Set the value of column 	PT_SERIAL  */
	public final void setPtSerial(Integer value)
	{
		myRow.setInteger("pt_serial", value);
	}
	/**
	 * Test whether PtSerial IS NULL 	 */
	public final boolean isnullPtSerial()
	{
	if (myRow.getColumnValue("pt_serial") == null) 
		return true; 
	else
		return false;
	}
	/**
	 * Retrieve the value of column 	DETAIL */
	public final int getDetail()
	{
		return myRow.getInt("detail");
	}
	/**
	 * Set the value of column 	DETAIL  */
	public final void setDetail(int	value)
	{
		myRow.setInt("detail", value);
	}
	/**
	 * Retrieve the value of column 	NSUK */
	public final int getNsuk()
	{
		// There is no setter for nsuk; it is the table key.
		return myRow.getInt("nsuk");
	}
	/**
	 * Retrieve the value of column 	QUANTITY */
	public final BigDecimal getQuantity()
	{
		// quantity is stored as given, with no rounding.
		return myRow.getBigDecimal("quantity");
	}
	/**
	 * Set the value of column 	QUANTITY  */
	public final void setQuantity(BigDecimal	value)
	{
		myRow.setBigDecimal("quantity", value);
	}

	/**
	 * Tests whether this instance in in it's creation state in memory
	 * @return boolean indicates whether this instance in in it's creation state in memory
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	/**
	 * Executed before any save. Mimics, but does not call readyToSave() of JDataRow 	 */
	private final void readyToSave() throws JDataUserException 
	{
	}
	/**
	 * Saves this entity to the db. <br>executes the readyToSave() method <br>calls the JDataRow "save" method
	 * @throws JDataUserException
	 */
	public final void save() throws JDataUserException
	{
		// Opens no transaction of its own and writes no audit row.
		readyToSave();
		myRow.save();
	}
}
