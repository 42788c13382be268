package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object for table "stock".
 *
 */

public class Stock
    implements BusinessObject
{
    
	// The ET instance for this class
	private final static EntityTable	thisTable;
	
	// A reference to the JDataRow instance that is persisted by this BO instance
	private JDataRow myRow = null;
	
	/**
	 * This runs once when the class loads. stock.SELECT_LOC_PT looks up a row by location and
	 * product type with no extra condition; both findbyLocationPT overloads use it.
	 */
	static
	{
		thisTable = new EntityTable("stock",ie.galrirel.accounts.stock.Stock.class,
		    new String[]
		    {
		        "nsuk"
		    });
		thisTable.generateMSfromArray("stock.SELECT_LOC_PT", new Object[]
		    {
		        "location","product_type"
		    }, null, null);
	}
	
	/**
	 * Constructor that creates a new Stock backed by a new JDataRow instance.
	 */
	public Stock()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Constructor that creates a new Stock backed by an existing JDataRow instance.
	 */
	public Stock(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * Used to provide initial values for fields in a new row. All defaults should be set here.
	 */
	private void initialise()
	{
		// Every quantity starts at exactly zero. A new stock row therefore has no null quantities,
		// so the isnull checks are false until a null is set explicitly.
		setQtyPhysical(new java.math.BigDecimal(0.0));
		setQtyAllocated(new java.math.BigDecimal(0.0));
		setQtyOnorder(new java.math.BigDecimal(0.0));
		setQtyOnhire(new java.math.BigDecimal(0.0));
		setQtyOncustorder(new java.math.BigDecimal(0.0));
		setQtyUninspected(new java.math.BigDecimal(0.0));
	}
	
	/**
	 * Used to get a persisted instance of Stock by primary key.
	 */
	public static final Stock findbyPK(Integer pk)
	{
		return (Stock) thisTable.loadbyPK(pk);
	}
	
	/**
	 * Used to get a persisted instance of Stock by specified keys and named MappedStatement.
	 */
	public static Stock findbyHashMap(HashMap keys, String MSname)
	{
		return (Stock) thisTable.loadbyHashMap(keys, MSname);
	}
	
	/**
	 * Used to mark this row for deletion
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Used to reverse the setting of the deleted field.
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * Returns <code>true</code> if this row is marked for deletion. Returns <code>false</code> otherwise.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * Sets the JDataRow backing this BO.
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
	
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}
	
	
	/**
	 * Reverts any changes made to this row.
	 */
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * cancel() marks this row deleted if it is in creation, otherwise reverts any changes.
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
	 * Will tell the row underneath that we are ready to Save - The decision to actual persist or delete
	 * is decided by the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the creation flag means a later cancel() reverts to this snapshot instead of
		// deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/**
	 * getter for field qty_allocated
	 */
	
	public final java.math.BigDecimal getQtyAllocated()
	{
		return myRow.getBigDecimal("qty_allocated");
	}
	
	/**
	 * Setter for qty_allocated
	 */
	public final void setQtyAllocated(java.math.BigDecimal qty_allocated)
	{
		myRow.setBigDecimal("qty_allocated", qty_allocated);
	}
	
	/**
	 * Returns true if row value qty_allocated is NULL, returns false other wise.
	 */
	public final boolean isnullQtyAllocated()
	{
		if (myRow.getColumnValue("qty_allocated") == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * getter for field qty_onhire
	 */
	
	public final java.math.BigDecimal getQtyOnhire()
	{
		return myRow.getBigDecimal("qty_onhire");
	}
	
	/**
	 * Setter for qty_onhire
	 */
	public final void setQtyOnhire(java.math.BigDecimal qty_onhire)
	{
		myRow.setBigDecimal("qty_onhire", qty_onhire);
	}
	
	/**
	 * Returns true if row value qty_onhire is NULL, returns false other wise.
	 */
	public final boolean isnullQtyOnhire()
	{
		if (myRow.getColumnValue("qty_onhire") == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * getter for field product_type
	 */
	
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}
	
	/**
	 * Setter for product_type
	 */
	public final void setProductType(int product_type)
	{
		myRow.setInt("product_type", product_type);
	}
	
	/**
	 * getter for field qty_onorder
	 */
	
	public final java.math.BigDecimal getQtyOnorder()
	{
		return myRow.getBigDecimal("qty_onorder");
	}
	
	/**
	 * Setter for qty_onorder
	 */
	public final void setQtyOnorder(java.math.BigDecimal qty_onorder)
	{
		myRow.setBigDecimal("qty_onorder", qty_onorder);
	}
	
	/**
	 * Returns true if row value qty_onorder is NULL, returns false other wise.
	 */
	public final boolean isnullQtyOnorder()
	{
		if (myRow.getColumnValue("qty_onorder") == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * getter for field qty_physical
	 */
	
	public final java.math.BigDecimal getQtyPhysical()
	{
		return myRow.getBigDecimal("qty_physical");
	}
	
	/**
	 * Setter for qty_physical
	 */
	public final void setQtyPhysical(java.math.BigDecimal qty_physical)
	{
		myRow.setBigDecimal("qty_physical", qty_physical);
	}
	
	
	/**
	 * getter for field nsuk
	 */
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	
	
	/**
	 * getter for field qty_uninspected
	 */
	
	public final java.math.BigDecimal getQtyUninspected()
	{
		return myRow.getBigDecimal("qty_uninspected");
	}
	
	/**
	 * Setter for qty_uninspected
	 */
	public final void setQtyUninspected(java.math.BigDecimal qty_uninspected)
	{
		myRow.setBigDecimal("qty_uninspected", qty_uninspected);
	}
	
	/**
	 * Returns true if row value qty_uninspected is NULL, returns false other wise.
	 */
	public final boolean isnullQtyUninspected()
	{
		if (myRow.getColumnValue("qty_uninspected") == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * getter for field location
	 */
	
	public final short getLocation()
	{
		return myRow.getshort("location");
	}
	
	/**
	 * Setter for location
	 */
	public final void setLocation(short location)
	{
		myRow.setshort("location", location);
	}
	
	/**
	 * getter for field qty_oncustorder
	 */
	
	public final java.math.BigDecimal getQtyOncustorder()
	{
		return myRow.getBigDecimal("qty_oncustorder");
	}
	
	/**
	 * Setter for qty_oncustorder
	 */
	public final void setQtyOncustorder(java.math.BigDecimal qty_oncustorder)
	{
		myRow.setBigDecimal("qty_oncustorder", qty_oncustorder);
	}
	
	/**
	 * Returns true if row value qty_oncustorder is NULL, returns false other wise.
	 */
	public final boolean isnullQtyOncustorder()
	{
		if (myRow.getColumnValue("qty_oncustorder") == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Tells the calling context weither this row is in creation or not
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException
	{
	}
	
	/**
	 * Persists all changes made to this row to the database within a transaction.
	 */
	public final void save() throws JDataUserException
	{
		// Validation runs before the transaction starts, so a JDataUserException from it never
		// opens a transaction.
		readyToSave();
		
		// The row save runs inside the "StockSave" transaction and commits only if it completes.
		// The same name must be used for commit and rollback.
		DBConnection.startTransaction("StockSave");
		try
		{
			myRow.save();
			
			DBConnection.commit("StockSave");
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			DBConnection.rollback("StockSave");
			throw new JDataRuntimeException("Error Saving Stock", t);
		}
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	/*
	 * Custom Methods
	 */
	
	public static final Stock findbyLocationPT(short location, int productType)
	{
		HashMap hm = new HashMap();
		// The location is boxed as Short here and as Integer in the int overload. Both fill the
		// same statement, so callers holding an int do not need a cast.
		hm.put("location", new Short(location));
		hm.put("product_type", new Integer(productType));
		
		return findbyHashMap(hm,"stock.SELECT_LOC_PT");
	}
	
	public static final Stock findbyLocationPT(int location, int productType)
	{
		HashMap hm = new HashMap();
		// This is the int version of the same lookup, with the location boxed as Integer.
		hm.put("location", new Integer(location));
		hm.put("product_type", new Integer(productType));
		
		return findbyHashMap(hm,"stock.SELECT_LOC_PT");
	}
}
