/*
 * Wraps one row of the stock_movement table, keyed on nsuk, as a business object, and every getter
 * and setter reads or writes a named column of the held JDataRow. A static block builds the shared
 * EntityTable and registers two named queries, which the finder and list methods then run by name.
 * A new object starts as an in-creation row with zeroed quantities. save runs readyToSave and then
 * saves the row inside a named transaction that is committed or rolled back in finally, while
 * virtualSave only clears the creation flag and snapshots the row. doChangeType builds and saves a
 * complete stock-type-change movement.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.sales.DparamsDB;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This Object Represents a row in the Stock Movement table in the
 * General Database.
 */

public class StockMovement implements BusinessObject
{
	/**
	 * Table metadata shared by all instances and set once in the static block; every finder and
	 * buildList call goes through it.
	 */
	private static EntityTable thisTable;
	/**
	 * The registered query name; listFreeForProductType must pass this exact string to buildList.
	 */
	private static final String FINDFREEBYPRODUCTTYPE = "stock_movement.findfreebyproducttype";
	private static final String FINDUSEDBYPRODUCTTYPEDESC = "stock_movement.findusedbyproducttypedesc";
	
	static {
		String[] pks = { "nsuk"} ;
		thisTable = new EntityTable("stock_movement", StockMovement.class, pks);

		// typ 12 = Stock Adjustment Positive, 18 = Goods Inward Inspection
		String sql;
		// Selects only rows with free quantity, meaning qty_physical minus qty_allocated is above
		// zero: 5 and 3 qualifies with 2 free, while 5 and 5 does not. Rows are limited to typ 12
		// or 18, and typ desc puts the 18 rows before the 12 rows, with the oldest date_entered
		// first within each typ.
		sql = "select * \n" +
					"from stock_movement\n" +
					" where product_type = :productTypeId \n" + 
					" and qty_physical - qty_allocated > 0 \n" + 
					" and typ in ( 12,18 ) \n"+
					" order by typ desc , date_entered ";
		MappedStatement.registerMS(FINDFREEBYPRODUCTTYPE, sql);
		
		// Uses the same typ filter without the free-quantity test; typ 18 rows come first, then
		// newest date_entered first.
		sql = "select * \n" + 
					"from stock_movement\n" +
					" where product_type = :productTypeId \n" + 
					" and typ in ( 12,18 ) \n" +
					" order by typ desc , date_entered desc";
		MappedStatement.registerMS(FINDUSEDBYPRODUCTTYPEDESC, sql);
		
	}

	/**
	 * Holds all of the object's state; every accessor reads or writes this row.
	 */
	private JDataRow myRow = null;

	/**
	 * Build a new StockMovement object tied to a newly created database row.
	 */
	public StockMovement()
	{
		// Marking the row as in creation is what makes cancel delete it rather than revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row and skips initialise, so the loaded values are kept as they are.
	 */
	public StockMovement(JDataRow dr)
	{
		myRow = dr;
	}

	/* Any default values required for populating the object */
	private void initialise()
	{

		// The six quantity columns start at zero.
		setQtyAllocated(Helper.ZERO);
		setQtyOncustorder(Helper.ZERO);
		setQtyOnhire( Helper.ZERO);
		setQtyOnorder( Helper.ZERO);
		setQtyPhysical(Helper.ZERO);
		setQtyUninspected(Helper.ZERO);
		// A literal null cannot be a primitive short, so these calls resolve to the Short
		// overload.
		setDepotBefore(null);
		setDepotAfter(null);
		setSupplier(null);
	}

	/**
	 * Static create method for retrieving a Stock Movement object
	 * on its primary key
	 */
	public static final StockMovement findbyPK(Integer key)
	{
		return (StockMovement) thisTable.loadbyPK(key);
	}

	/**
	 * Static entity create method for retrieving a StockMovement object
	 * by using any set of parameters held in a HashMap
	 */
	public static StockMovement findbyHashMap(HashMap key, String mappedstatement)
	{
		// mappedstatement names a query registered through MappedStatement.registerMS, such as the
		// two in the static block.
		return (StockMovement) thisTable.loadbyHashMap(key, mappedstatement);
	}

	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		this.myRow = row;
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An unsaved new row is marked deleted, and any other row is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException
	{
		// Runs before the flag and snapshot change, so a JDataUserException leaves the row still
		// in creation.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	@Override
	public final void save() throws JDataUserException
	{
		// Called before the transaction opens, so a JDataUserException thrown here never starts
		// one.
		readyToSave();
		String transaction = "StockMovementSave";
		// Becomes true only once myRow.save returns; any exception leaves it false, so finally
		// rolls back.
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{

			// A blank supplier is stored as null instead of an empty string.
			if (this.getSupplier() == null ||
							this.getSupplier().isEmpty())
			{
				this.setSupplier(null);
			}
			myRow.save();
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	public final Date getDateEntered()
	{
		return myRow.getDate("date_entered");
	}

	public final void setDateEntered(Date value)
	{
		myRow.setDate("date_entered", value);
	}

	public final BigDecimal getQtyOnorder()
	{
		return myRow.getBigDecimal("qty_onorder");
	}

	public final void setQtyOnorder(BigDecimal value)
	{
		myRow.setBigDecimal("qty_onorder", value);
	}

	public final int getTyp()
	{
		return myRow.getInt("typ");
	}

	public final void setTyp(int value)
	{
		myRow.setInt("typ", value);
	}

	public final short getCustDepot()
	{
		return myRow.getshort("cust_depot");
	}

	public final void setCustDepot(short value)
	{
		myRow.setshort("cust_depot", value);
	}

	/**
	 * The boxed overload goes through setShort, which is how a null value can be passed for this
	 * column.
	 */
	public final void setCustDepot(Short value)
	{
		myRow.setShort("cust_depot", value);
	}

	/**
	 * Checks the raw column value, because the primitive getter cannot report null.
	 */
	public final boolean isnullCustDepot()
	{

		if (myRow.getColumnValue("cust_depot") == null)
			return true;
		return false;
	}

	public final short getDepotAfter()
	{
		return myRow.getshort("depot_after");
	}

	public final void setDepotAfter(short value)
	{
		myRow.setshort("depot_after", value);
	}

	public final void setDepotAfter(Short value)
	{
		myRow.setShort("depot_after", value);
	}

	public final boolean isnullDepotAfter()
	{

		if (myRow.getColumnValue("depot_after") == null)
			return true;
		return false;
	}

	public final String getTransRef()
	{
		return myRow.getString("trans_ref");
	}

	public final void setTransRef(String value)
	{
		myRow.setString("trans_ref", value);
	}

	public final boolean isnullTransRef()
	{

		if (myRow.getColumnValue("trans_ref") == null)
			return true;
		return false;
	}

	public final BigDecimal getUnitcostAfter()
	{
		return myRow.getBigDecimal("unitcost_after");
	}

	public final void setUnitcostAfter(BigDecimal value)
	{
		myRow.setBigDecimal("unitcost_after", value);
	}

	public final boolean isnullUnitcostAfter()
	{

		if (myRow.getColumnValue("unitcost_after") == null)
			return true;
		return false;
	}

	public final int getMovementRef()
	{
		return myRow.getInt("movement_ref");
	}

	public final void setMovementRef(int value)
	{
		myRow.setInt("movement_ref", value);
	}

	public final BigDecimal getQtyOnhire()
	{
		return myRow.getBigDecimal("qty_onhire");
	}

	public final void setQtyOnhire(BigDecimal value)
	{
		myRow.setBigDecimal("qty_onhire", value);
	}

	public final String getCustCod()
	{
		return myRow.getString("cust_cod");
	}

	public final void setCustCod(String value)
	{
		myRow.setString("cust_cod", value);
	}

	public final boolean isnullCustCod()
	{

		if (myRow.getColumnValue("cust_cod") == null)
			return true;
		return false;
	}

	public final short getDepotBefore()
	{
		return myRow.getshort("depot_before");
	}

	public final void setDepotBefore(short value)
	{
		myRow.setshort("depot_before", value);
	}

	public final void setDepotBefore(Short value)
	{
		myRow.setShort("depot_before", value);
	}

	public final boolean isnullDepotBefore()
	{

		if (myRow.getColumnValue("depot_before") == null)
			return true;
		return false;
	}

	/**
	 * The primary key has no setter here.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final Date getTimestamp()
	{
		return myRow.getDate("timestamp");
	}

	public final void setTimestamp(Date value)
	{
		myRow.setDate("timestamp", value);
	}

	public final BigDecimal getQtyUninspected()
	{
		return myRow.getBigDecimal("qty_uninspected");
	}

	public final void setQtyUninspected(BigDecimal value)
	{
		myRow.setBigDecimal("qty_uninspected", value);
	}

	public final boolean isnullQtyUninspected()
	{

		if (myRow.getColumnValue("qty_uninspected") == null)
			return true;
		return false;
	}

	public final short getLocBefore()
	{
		return myRow.getshort("loc_before");
	}

	public final void setLocBefore(short value)
	{
		myRow.setshort("loc_before", value);
	}

	public final void setLocBefore(Short value)
	{
		myRow.setShort("loc_before", value);
	}

	public final boolean isnullLocBefore()
	{

		if (myRow.getColumnValue("loc_before") == null)
			return true;
		return false;
	}

	public final short getLocAfter()
	{
		return myRow.getshort("loc_after");
	}

	public final void setLocAfter(short value)
	{
		myRow.setshort("loc_after", value);
	}

	public final void setLocAfter(Short value)
	{
		myRow.setShort("loc_after", value);
	}

	public final boolean isnullLocAfter()
	{

		if (myRow.getColumnValue("loc_after") == null)
			return true;
		return false;
	}

	public final BigDecimal getQtyAllocated()
	{
		return myRow.getBigDecimal("qty_allocated");
	}

	public final void setQtyAllocated(BigDecimal value)
	{
		myRow.setBigDecimal("qty_allocated", value);
	}

	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(Date value)
	{
		myRow.setDate("period", value);
	}

	public final BigDecimal getUnitcost()
	{
		return myRow.getBigDecimal("unitcost");
	}

	public final void setUnitcost(BigDecimal value)
	{
		myRow.setBigDecimal("unitcost", value);
	}

	public final boolean isnullUnitcost()
	{

		if (myRow.getColumnValue("unitcost") == null)
			return true;
		return false;
	}

	public final int getStkHeader()
	{
		return myRow.getInt("stk_header");
	}

	public final void setStkHeader(int value)
	{
		myRow.setInt("stk_header", value);
	}

	/**
	 * The boxed overload allows stk_header to be written as null.
	 */
	public final void setStkHeader(Integer value)
	{
		myRow.setInteger("stk_header", value);
	}

	public final boolean isnullStkHeader()
	{

		if (myRow.getColumnValue("stk_header") == null)
			return true;
		return false;
	}

	public final BigDecimal getQtyOncustorder()
	{
		return myRow.getBigDecimal("qty_oncustorder");
	}

	public final void setQtyOncustorder(BigDecimal value)
	{
		myRow.setBigDecimal("qty_oncustorder", value);
	}

	public final boolean isnullQtyOncustorder()
	{

		if (myRow.getColumnValue("qty_oncustorder") == null)
			return true;
		return false;
	}

	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int value)
	{
		myRow.setInt("product_type", value);
	}

	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	public final void setSupplier(String value)
	{
		myRow.setString("supplier", value);
	}

	public final boolean isnullSupplier()
	{

		if (myRow.getColumnValue("supplier") == null)
			return true;
		return false;
	}

	public final BigDecimal getQtyPhysical()
	{
		return myRow.getBigDecimal("qty_physical");
	}

	public final void setQtyPhysical(BigDecimal value)
	{
		myRow.setBigDecimal("qty_physical", value);
	}

	public final BigDecimal getUnitsell()
	{
		return myRow.getBigDecimal("unitsell");
	}

	public final void setUnitsell(BigDecimal value)
	{
		myRow.setBigDecimal("unitsell", value);
	}

	public final boolean isnullUnitsell()
	{

		if (myRow.getColumnValue("unitsell") == null)
			return true;
		return false;
	}

	public final BigDecimal getUnitcostBefore()
	{
		return myRow.getBigDecimal("unitcost_before");
	}

	public final void setUnitcostBefore(BigDecimal value)
	{
		myRow.setBigDecimal("unitcost_before", value);
	}

	public final boolean isnullUnitcostBefore()
	{

		if (myRow.getColumnValue("unitcost_before") == null)
			return true;
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Record a change of stock type for the given product type
	 * @param pt the product type
	 * @param newType the new type, stored as the transaction reference
	 */
	public static void doChangeType(int pt, String newType)
	{
		// The constructor already zeroes the quantities; the steps below set them again and also
		// fill the cost and sell columns that initialise leaves unset.
		StockMovement m = new StockMovement();
		m.setProductType(pt);
		m.setTransRef(newType);
		// Gives typ the value 28.
		m.setTyp(StockMovementType.TYPE_CHANGE.movementTypeNumber());
		// The same Date instance goes into date_entered and timestamp, so the two values are
		// equal.
		Date now = new Date();
		m.setDateEntered(now);
		m.setTimestamp(now);

		m.setQtyPhysical(Helper.ZERO);
		m.setQtyAllocated(Helper.ZERO);
		m.setQtyOncustorder(Helper.ZERO);
		m.setQtyOnhire(Helper.ZERO);
		m.setQtyOnorder(Helper.ZERO);
		m.setQtyUninspected(Helper.ZERO);
		
		m.setUnitcost(Helper.ZERO);
		m.setUnitsell(Helper.ZERO);
		
		m.setUnitcostAfter(Helper.ZERO);
		m.setUnitcostBefore(Helper.ZERO);
		
		m.setMovementRef(0);
		// The period comes from the current accounting period at the time of the call.
		m.setPeriod(DparamsDB.getCurrentPeriod().getDate());
		
		try
		{
			// A JDataUserException is rethrown as an unchecked JDataRuntimeException with a fixed
			// message, so callers need not declare it.
			m.save();
		}
		catch (JDataUserException ex)
		{
			throw new JDataRuntimeException("Error updating stock movement");
		}
	}

	/**
	 * return a list of free stock movements for the given product type in ascending date order
	 */
	@SuppressWarnings("unchecked")
	public static List listFreeForProductType(int productTypeId)
	{
		// The key must match the :productTypeId placeholder in the registered SQL.
		HashMap map = new HashMap();
		map.put("productTypeId", productTypeId);
		return getET().buildList(map, FINDFREEBYPRODUCTTYPE);
	}
	
	/**
	 * return a list of stock movements for the given product type in date order, descending
	 */
	@SuppressWarnings("unchecked")
	public static List listForProductTypeDesc(int productTypeId)
	{
		// Uses the same key as above so that it binds :productTypeId in the descending query.
		HashMap map = new HashMap();
		map.put("productTypeId", productTypeId);
		return getET().buildList(map, FINDUSEDBYPRODUCTTYPEDESC);
	}

}
