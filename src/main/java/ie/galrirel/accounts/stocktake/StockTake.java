package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Wraps one row of the stk_take table. Every column accessor reads or writes that row, and nothing
 * reaches the database until save().
 */
public class StockTake implements BusinessObject, StockCountable
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// This is the only key column, so findbyPK takes a single value.
		String[] pks =
		{ "nsuk" };
		// Built once when the class loads and shared by every instance.
		thisTable = new EntityTable("stk_take", StockTake.class, pks);
	}

	/**
	 * Creates a record that is not associated with any DB record.
	 */
	public StockTake()
	{
		// The new row is marked in creation, so save() inserts it and cancel() marks it deleted
		// instead of reverting it.
		this.myRow = new JDataRow(StockTake.thisTable);
		this.myRow.setInCreation(true);
		this.initialise();
	}

	@SuppressWarnings("javadoc")
	public StockTake(JDataRow dr)
	{
		// Wraps an existing row without calling initialise(). The row's creation flag is left as
		// given.
		this.myRow = dr;
	}

	/**
	 * Add any developer entry initialisation code here. This sub is called from
	 * the constructor
	 */
	private void initialise()
	{
	}

	/**
	 * Find single instance of StockTake with PK specified.
	 * 
	 * @param nsuk
	 *            the primary key
	 * @return StockTake with the primary key = nsuk
	 */
	public static final StockTake findbyPK(Integer nsuk)
	{
		// The cast holds because the table was registered with StockTake.class in the static
		// block.
		return (StockTake) StockTake.thisTable.loadbyPK(nsuk);
	}

	@SuppressWarnings("javadoc")
	public static StockTake findbyHashMap(HashMap hm, String mappedstatement)
	{
		return (StockTake) StockTake.thisTable.loadbyHashMap(hm, mappedstatement);
	}

	/**
	 * Mark this record for deletion as soon as save() is called.
	 */
	@Override
	public final void setDeleted()
	{
		this.myRow.setDeleted();
	}

	/**
	 * Undelete this record.
	 */
	public final void unDelete()
	{
		this.myRow.unDelete();
	}

	/**
	 * Queries the deleted status of this record. true - specified to be deleted
	 * on next save(). false - specified not to be deleted on next save(). This
	 * status does not reflect if an instance has actually been deleted from the
	 * DB.
	 * 
	 * @return the delete status of this row
	 */
	@Override
	public final boolean isDeleted()
	{
		return this.myRow.isDeleted();
	}

	/**
	 * Sets the JDataRow that this instance is wrapped around.
	 * 
	 * @param dr
	 *            the new JDataRow
	 */
	public void setRow(JDataRow dr)
	{
		this.myRow = dr;
	}

	/**
	 * Gets the JDataRow that this instance is wrapped around. Allows
	 * implementation of JDataListener. Allows setting of custom methods to a
	 * column basis. Allows setting of log for a column basis. Allows
	 * implementation of conflict resolution. Allows implementation of Observer
	 * for a column basis.
	 * 
	 * @return the row
	 */
	@Override
	public JDataRow getRow()
	{
		return this.myRow;
	}

	/**
	 * Gets the name of the table that this business object maps to. Used by
	 * JData internal processes only.
	 * 
	 * @return the EntityTable
	 */
	public static EntityTable getET()
	{
		return StockTake.thisTable;
	}

	/**
	 * Compares the underlying JDataRow.
	 */
	@Override
	@SuppressWarnings( "EqualsWhichDoesntCheckParameterClass" )
	public boolean equals(Object o)
	{
		// o is handed to the row unchanged, so the result depends on how JDataRow compares itself
		// with the given object.
		return this.myRow.equals(o);
	}

	/**
	 * Reverts the entity back to the original value loaded.
	 */
	public void revert()
	{
		this.myRow.revert();
	}

	/**
	 * Cancels editing.
	 */
	public final void cancel()
	{
		// A record that was never stored is marked for deletion. A stored one gets its loaded
		// values back.
		if (this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	/**
	 * Used to simulate a save for an aggregate created from a multi table where
	 * the driving table handles the save.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same checks as save(), then clears the creation flag and snapshots the row
		// without writing to the database. Later reverts return to these values.
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	// COLUMN ACCESSORS

	/**
	 * Gets the timestamp value for this StockTake.
	 * 
	 * @return the timestamp
	 */
	public final Date getTimestamp()
	{
		return this.myRow.getDate("timestamp");
	}

	/**
	 * Sets the timestamp value for this StockTake.
	 * 
	 * @param timestamp
	 *            the new timestamp
	 */
	public final void setTimestamp(Date i)
	{
		this.myRow.setDate("timestamp", i);
	}

	/**
	 * Tests if timestamp is null for this StockTake.
	 * 
	 * @return true - timestamp is null, false - timestamp is not null
	 */
	public final boolean isnullTimestamp()
	{
		// Checks the raw column value rather than going through the typed getter.
		if (this.myRow.getColumnValue("timestamp") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gets the count value for this StockTake.
	 * 
	 * @return the count
	 */
	public final BigDecimal getCount()
	{
		return this.myRow.getBigDecimal("count");
	}

	/**
	 * Sets the count value for this StockTake.
	 * 
	 * @param count
	 *            the new count
	 */
	public final void setCount(BigDecimal i)
	{
		this.myRow.setBigDecimal("count", i);
	}

	/**
	 * Tests if count is null for this StockTake.
	 * 
	 * @return true - count is null, false - count is not null
	 */
	public final boolean isnullCount()
	{
		if (this.myRow.getColumnValue("count") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gets the nsuk value for this StockTake.
	 * 
	 * @return the nsuk
	 */
	public final int getNsuk()
	{
		// nsuk is the primary key and has no setter here.
		return this.myRow.getInt("nsuk");
	}

	/**
	 * Gets the stkFreezeHdrId value for this StockTake.
	 * 
	 * @return the stkFreezeHdrId
	 */
	public final int getStkFreezeHdrId()
	{
		return this.myRow.getInt("stk_freeze_hdr_id");
	}

	/**
	 * Sets the stkFreezeHdrId value for this StockTake.
	 * 
	 * @param stkFreezeHdrId
	 *            the new stkFreezeHdrId
	 */
	public final void setStkFreezeHdrId(int i)
	{
		this.myRow.setInt("stk_freeze_hdr_id", i);
	}

	/**
	 * Sets the stkFreezeHdrId value for this StockTake.
	 * 
	 * @param stkFreezeHdrId
	 *            the new stkFreezeHdrId
	 */
	@SuppressWarnings("boxing")
	public final void setStkFreezeHdrId(Integer i)
	{
		// Unlike the int overload, this one can carry a null value.
		this.myRow.setInteger("stk_freeze_hdr_id", i);
	}

	/**
	 * Tests if stkFreezeHdrId is null for this StockTake.
	 * 
	 * @return true - stkFreezeHdrId is null, false - stkFreezeHdrId is not null
	 */
	public final boolean isnullStkFreezeHdrId()
	{
		if (this.myRow.getColumnValue("stk_freeze_hdr_id") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gets the productTypeId value for this StockTake.
	 * 
	 * @return the productTypeId
	 */
	@Override
	public final int getProductTypeId()
	{
		return this.myRow.getInt("product_type_id");
	}

	/**
	 * Sets the productTypeId value for this StockTake.
	 * 
	 * @param productTypeId
	 *            the new productTypeId
	 */
	public final void setProductTypeId(int i)
	{
		this.myRow.setInt("product_type_id", i);
	}

	/**
	 * Sets the productTypeId value for this StockTake.
	 * 
	 * @param productTypeId
	 *            the new productTypeId
	 */
	@SuppressWarnings("boxing")
	public final void setProductTypeId(Integer i)
	{
		this.myRow.setInteger("product_type_id", i);
	}

	/**
	 * Tests if productTypeId is null for this StockTake.
	 * 
	 * @return true - productTypeId is null, false - productTypeId is not null
	 */
	public final boolean isnullProductTypeId()
	{
		if (this.myRow.getColumnValue("product_type_id") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gets the plu value for this StockTake.
	 * 
	 * @return the plu
	 */
	public final String getPlu()
	{
		return this.myRow.getString("plu");
	}

	/**
	 * Sets the plu value for this StockTake.
	 * 
	 * @param plu
	 *            the new plu
	 */
	public final void setPlu(String i)
	{
		this.myRow.setString("plu", i);
	}

	/**
	 * Tests if plu is null for this StockTake.
	 * 
	 * @return true - plu is null, false - plu is not null
	 */
	public final boolean isnullPlu()
	{
		if (this.myRow.getColumnValue("plu") == null)
			return true;
		else
			return false;
	}

	/**
	 * Test if this StockTake is in the process of being inserted into the
	 * datastore.
	 * 
	 * @return true if this StockTake is in creation
	 */
	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	/**
	 * Test if this StockTake is in the process of being inserted into or is already
	 * present in the datastore.
	 * 
	 * @return true if this StockTake is in creation or is in the DB already
	 */
	@Override
	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	/**
	 * Readies this instance for saving. Any final checks can be inserted into
	 * this method.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * Saves this instance to the datastore. If an instance is in creation it is
	 * inserted into the database otherwise it is updated.
	 * 
	 * @throws JDataUserException
	 *             with any user-friendly error descriptions
	 */
	@Override
	public final void save() throws JDataUserException
	{
		// readyToSave runs first, so a check added there can stop the save by throwing before the
		// row is written.
		this.readyToSave();
		this.myRow.save();
	}

	@SuppressWarnings("javadoc")
	@Override
	public String toString()
	{
		return this.myRow.toString();
	}
}
