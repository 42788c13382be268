package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This object models a business 'thing' therefore all database access is done through this class.
 * 
*/
public class PurchaseAllocation implements BusinessObject
{

	// Statics for Report Sql
	private static final String MS_REP_ALLOC = "pallocper.SELECT_REP_ALLOC";
	private static final String MS_REP_SUP_ALLOC = "pallocper.SELECT_REP_SUP_ALLOC";

	/**
	 * One EntityTable shared by every instance, keyed on the allocation column; the static block
	 * below registers every child table as joined on that same column.
	 */
	private static EntityTable thisTable;
	static
	{
		String[] pks = { "allocation" };
		thisTable = new EntityTable("pallocper", PurchaseAllocation.class, pks);
		HashMap foreignKey;
		
		// add table relationships
		foreignKey = new HashMap();
		foreignKey.put("allocation", "allocation");
		thisTable.addRelationship(PurchaseAllocatee.class, foreignKey, "ee");
		
		foreignKey = new HashMap();
		foreignKey.put("allocation", "allocation");
		thisTable.addRelationship(PurchaseAllocator.class, foreignKey, "er");
		
		// Reuses the allocator map, so the extension table is also joined on allocation; it is
		// registered without a relationship name.
		thisTable.addRelationship(PurchaseAllocationExt.class, foreignKey, null);
	}

	private JDataRow myRow = null;
	private List allocators = null;
	private List allocatees = null;
	private List allocExt = null;

	/**
	 * A new object starts in creation, so the child getters return empty in-memory lists and
	 * cancel() deletes rather than reverts.
	 */
	public PurchaseAllocation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as given; its in-creation and persistent flags are not changed here.
	 */
	public PurchaseAllocation(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	//
	// Finders
	//
	public static final PurchaseAllocation findbyPK(Integer key) throws JDataNotFoundException
	{
		return (PurchaseAllocation) thisTable.loadbyPK(key);
	}

	public static PurchaseAllocation findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
	{
		return (PurchaseAllocation) thisTable.loadbyHashMap(key, mappedstatement);
	}

	//
	// Deletion
	//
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
	/**
	 *  Save the data to the database using a transaction.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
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

	public void revert()
	{
		myRow.revert();
	}
	/**
	*  This can be applied to an object which has NOT YET been saved. It basically sets
	*  the delete flag on it resulting in its destruction.
	*/
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			// For an object already saved or virtually saved, cancel goes back to the last
			// snapshot instead of deleting.
			revert();
		}
	}
	/** This will only save the values for the atomic instance. No
	* relationship data is saved!
	*/
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing in-creation means a later cancel() reverts to this snapshot rather than
		// deleting; nothing is written to the database.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	/** Getter for allocation
	*/
	public final int getAllocation()
	{
		return myRow.getInt("allocation");
	}
	/** Getter for period
	*/
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}
	/** Setter for period
	*/
	public final void setPeriod(Date period)
	{
		myRow.setDate("period", period);
	}
	/** Is variable period set to null
	*/
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		else
			return false;
	}
	/** Getter for supplier
	*/
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}
	/** Setter for supplier
	*/
	public final void setSupplier(String supplier)
	{
		myRow.setString("supplier", supplier);
	}
	/** Is variable supplier set to null
	*/
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
			return true;
		else
			return false;
	}
	/** Getter for dat
	*/
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}
	/** Setter for dat
	*/
	public final void setDat(Date dat)
	{
		myRow.setDate("dat", dat);
	}
	/** Is variable dat set to null
	*/
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		else
			return false;
	}
	/** Getter for operator
	*/
	public final int getOperator()
	{
		return myRow.getInt("operator");
	}
	/** Setter for operator
	*/
	public final void setOperator(int operator)
	{
		myRow.setInt("operator", operator);
	}

	public final void setOperator(Integer operator)
	{
		myRow.setInteger("operator", operator);
	}

	/** Is variable operator set to null
	*/
	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
			return true;
		else
			return false;
	}
	/**
	 * indicates weither this object only exists in memory.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	/**
	 * indicates weither this object exists in the database
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public String toString()
	{
		return myRow.toString();
	}

	private final void readyToSave() throws JDataUserException
	{
	}
	/*
	* Gets the list of allocators for this PurchaseAllocation
	*/
	public final List getAllocators()
	{
		// The list is cached for the object's lifetime, so items added through it or through the
		// new* methods are the ones saveAllDetails writes.
		if (allocators != null)
			return allocators;
			
		if (isPersistent())
		{
			allocators = myRow.getRelations(PurchaseAllocator.class);
		}
		else
		{
			// not yet saved
			allocators = new Vector();
		}
		return allocators;
	}
	/*
	* Gets the list of allocatees for this PurchaseAllocation
	*/
	public final List getAllocatees()
	{
		if (allocatees != null)
			return allocatees;
			
		if (isPersistent())
		{
			allocatees = myRow.getRelations(PurchaseAllocatee.class);
		}
		else
		{
			// not yet saved
			allocatees = new Vector();
		}
		return allocatees;
	}
	/*
	* Gets the list of allocationExts for this PurchaseAllocation
	*/
	public final List getAllocationExtensions()
	{
		if (allocExt != null)
			return allocExt;
			
		if (isPersistent())
		{
			allocExt = myRow.getRelations(PurchaseAllocationExt.class);
		}
		else
		{
			// not yet saved
			allocExt = new Vector();
		}
		return allocExt;
	}
	/*
	* Creates a new PurchaseAllocatee from this PurchaseAllocation
	*/
	public PurchaseAllocatee newPurchaseAllocatee()
	{
 
		PurchaseAllocatee newAllocatee = new PurchaseAllocatee();
		// An unsaved parent has no allocation number yet; saveAllDetails fills it in on unsaved
		// children once the parent is saved.
		if (isPersistent())
			newAllocatee.setAllocation(this.getAllocation());
		getAllocatees().add(newAllocatee);
		return newAllocatee;
	}
	/*
	* Creates a new PurchaseAllocator from this PurchaseAllocation
	*/
	public PurchaseAllocator newPurchaseAllocator()
	{
 
		PurchaseAllocator newAllocator = new PurchaseAllocator();
		if (isPersistent())
			newAllocator.setAllocation(this.getAllocation());
		getAllocators().add(newAllocator);
		return newAllocator;
	}
	/*
	* Creates a new PurchaseAllocationExt from this PurchaseAllocation
	*/
	public PurchaseAllocationExt newPurchaseAllocationExt()
	{
 
		PurchaseAllocationExt ext = new PurchaseAllocationExt();
		if (isPersistent())
			ext.setAllocation(this.getAllocation());
		getAllocationExtensions().add(ext);
		return ext;
	}
	
	public void saveAllDetails()
	{
		try
		{
			// The parent is saved first so getAllocation returns a number the new children can be
			// linked to.
			this.save();
			int allocationNumber = this.getAllocation();
	
			// A list that was never fetched is still null and is skipped, so only children reached
			// through the getters or new* methods are saved.
			if (allocators != null)
			{
				Iterator allocatorIter = allocators.iterator();
				while (allocatorIter.hasNext())
				{
					PurchaseAllocator allocator = (PurchaseAllocator) (allocatorIter.next());
					// Persistent children keep their allocation, and deleted ones are saved as
					// deletions without having it set.
					if (!allocator.isPersistent() && !allocator.isDeleted())
						allocator.setAllocation(allocationNumber);
					allocator.save();
				}
			}
	
			if (allocatees != null)
			{
				Iterator allocateeIter = allocatees.iterator();
				while (allocateeIter.hasNext())
				{
					PurchaseAllocatee allocatee = (PurchaseAllocatee) (allocateeIter.next());
					if (!allocatee.isPersistent() && !allocatee.isDeleted())
						allocatee.setAllocation(allocationNumber);
					allocatee.save();
				}
			}
			
			if (allocExt != null)
			{
				Iterator extIter = allocExt.iterator();
				while (extIter.hasNext())
				{
					PurchaseAllocationExt ext = (PurchaseAllocationExt) (extIter.next());
					if (!ext.isPersistent() && !ext.isDeleted())
						ext.setAllocation(allocationNumber);
					ext.save();
				}
			}
			
			
			this.save();
		}
		catch (Throwable e)
		{
			// Any failure, runtime errors included, is rethrown as a JDataRuntimeException.
			throw new JDataRuntimeException("Error saving PurchaseAllocation [ROLLBACK]", e);
		}
	}

	/** Build a Table Model of Allocations for a given period. */
	public static DCSTableModel modelReportAllocation(Period period)
	{
		if (!MappedStatement.isRegisteredMS(MS_REP_ALLOC))
		{
			// Allocator rows are negated and carry a zero discount, while allocatee rows show
			// amount and discount as stored; an allocator of 100.00 shows as -100.00. Rows are
			// ordered by allocation descending, then allocation date, then allocated amount. UNION
			// drops rows that are identical in every column.
			String sql = "select ap.allocation, ap.dat AS alloc_date, "
			+ " s.cod AS supplier_code, s.nam AS supplier_name, pt.description AS transaction, pl.dat AS trans_date, pl.ref AS reference, ar.amount *-1 AS allocated , 0.0 AS discount "
			+ "from pallocper ap, pallocer ar, supplier s, pledger pl, ptrans pt "
			+ " where ap.period = :period1 and ar.allocation = ap.allocation and "
			+ "pl.ser = ar.er and s.cod = pl.supplier and pt.cod = pl.typ "
			+ "UNION select ap.allocation, ap.dat AS alloc_date, "
			+ " s.cod AS supplier_code, s.nam AS supplier_name, pt.description AS transaction, pl.dat AS trans_date, pl.ref AS reference, ae.amount AS allocated, ae.discount AS discount "
			+ "from pallocper ap, pallocee ae, supplier s, pledger pl, ptrans pt "
			+ " where ap.period = :period2 and ae.allocation = ap.allocation and "
			+ "pl.ser = ae.ee and s.cod = pl.supplier and pt.cod = pl.typ "
			+ "order by 1 desc,2, 8 ";
	
			MappedStatement.registerMS(MS_REP_ALLOC, sql);
		}
	
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_REP_ALLOC);
	
		// The same period is bound to both placeholders, one for each UNION branch.
		ms.setObject("period1", period, 0);
		ms.setObject("period2", period, 0);
	
		ResultSet rs = Helper.executeQuery(ms);
	
		// cols and heads pair up by position and must follow the select aliases.
		String[] cols =
			{
				"allocation",
				"alloc_date",
				"supplier_code",
				"supplier_name",
				"transaction",
				"trans_date",
				"reference",
				"allocated",
				"discount"};
		String[] heads =
			{
				"Allocation",
				"Date",
				"SupplierCode",
				"SupplierName",
				"Transaction",
				"TransDate",
				"Reference",
				"Allocated",
				"Discount"};
		String[] shads = { "allocation" };
	
		return Helper.buildTM(rs, cols, shads, heads);
	
	}

	/** Build a Table Model of Allocations for a given period. */
	public static DCSTableModel modelReportAllocation(Period period, String supplier)
	{
		// Same report as above, but both branches are limited to one supplier's ledger rows; it is
		// registered under its own key so the unfiltered statement is kept.
		if (!MappedStatement.isRegisteredMS(MS_REP_SUP_ALLOC))
		{
			String sql = "select ap.allocation, ap.dat AS alloc_date, "
			+ " s.cod AS supplier_code, s.nam AS supplier_name, pt.description AS transaction, pl.dat AS trans_date, pl.ref AS reference, ar.amount *-1 AS allocated , 0.0 AS discount "
			+ "from pallocper ap, pallocer ar, supplier s, pledger pl, ptrans pt "
			+ " where ap.period = :period1 and ar.allocation = ap.allocation and "
			+ "pl.ser = ar.er and s.cod = pl.supplier and pt.cod = pl.typ and pl.supplier = :supplier1 "
			+ "UNION select ap.allocation, ap.dat AS alloc_date, "
			+ " s.cod AS supplier_code, s.nam AS supplier_name, pt.description AS transaction, pl.dat AS trans_date, pl.ref AS reference, ae.amount AS allocated, ae.discount AS discount "
			+ "from pallocper ap, pallocee ae, supplier s, pledger pl, ptrans pt "
			+ " where ap.period = :period2 and ae.allocation = ap.allocation and "
			+ "pl.ser = ae.ee and s.cod = pl.supplier and pt.cod = pl.typ and pl.supplier = :supplier2 "
			+ "order by 1 desc,2, 8 ";
			
			
	
			MappedStatement.registerMS(MS_REP_SUP_ALLOC, sql);
		}
	
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_REP_SUP_ALLOC);
	
		ms.setObject("period1", period, 0);
		ms.setObject("period2", period, 0);
		ms.setString("supplier1", supplier);
		ms.setString("supplier2", supplier);
	
		ResultSet rs = Helper.executeQuery(ms);
	
		String[] cols =
			{
				"allocation",
				"alloc_date",
				"supplier_code",
				"supplier_name",
				"transaction",
				"trans_date",
				"reference",
				"allocated",
				"discount"};
		String[] heads =
			{
				"Allocation",
				"Date",
				"SupplierCode",
				"SupplierName",
				"Transaction",
				"TransDate",
				"Reference",
				"Allocated",
				"Discount"};
		String[] shads = { "allocation" };
	
		return Helper.buildTM(rs, cols, shads, heads);
	
	}

	/** Doubles single quotes so a value can sit inside an SQL string literal. */
	private static String escapeQuotes(String value)
	{
		// Null stays null; it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * This method taks a supplier and allocation and checks that the sum of the allocators matches the sum of the allocatees
	 */
	public static boolean isInBalance(int allocation, Supplier aSupplier)
	{
		// check that the allocation belongs to the supplier
		String sql = "SELECT count(*) FROM pallocper WHERE allocation  = " + allocation + " AND supplier = '" + escapeQuotes(aSupplier.getCod()) + "'";
		// The count must be exactly 1. Any other count throws a RuntimeException instead of
		// returning false, so callers must expect an exception when the supplier does not own the
		// allocation.
		ResultSet rs = Helper.executeQuery(sql);
	
		try
		{
			rs.next();
			int result = rs.getInt(1);
	
			if (result != 1)
			{
				String message =
					"\nError checking Allocation[" + allocation + "] in balance \n" + " - Supplier = " + aSupplier.getCod() + "\n" + " - Results found matching allocation [" + result + "]\n";
				Logger.getLogger("JData").info(message);
				throw new RuntimeException("Allocation cannot be reversed. Error matching Allocation to Supplier.");
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error checking Allocation in Balance",e);
		}
	
		// Check the er and ee balances for the supplied allocation
	
		sql =
			"select 'er', sum( amount ) from pallocer where allocation = " + allocation + " union" + " select 'ee', sum( amount + discount )" + " from pallocee where allocation = " + allocation;
	
		// Each branch aggregates without grouping, so two rows come back; the first is read as the
		// er total and the second as ee. The ee total includes discount, so allocators of 100.00
		// balance allocatees of 98.00 with a 2.00 discount.
		rs = Helper.executeQuery(sql);
	
		if (rs == null)
			return false;
	
		BigDecimal er = null;
		BigDecimal ee = null;
		try
		{
			rs.next(); // er
			er = rs.getBigDecimal(2);
			rs.next(); // ee
			ee = rs.getBigDecimal(2);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error checking Allocation in Balance",e);
		}
	
		// compareTo ignores scale, so 100.0 and 100.00 count as equal, whereas BigDecimal.equals
		// would not treat them as equal.
		if (er.compareTo(ee) != 0)
		{
			String msg = "Reversal of allocation failed because its out of balance.";
			msg += "\n     Allocation = " + allocation;
			msg += "\n     Total Er   = " + er.toString();
			msg += "\n     Total Ee   = " + ee.toString();
			Logger.getLogger("JData").warning(msg);
			return false;
		}
	
		Helper.killResultSet(rs);
		return true;
	
	}
	
	/**
	 * This method is used to reverse all the Item objects associated with this allocation
	 * the objects are them saved in a transaction with the oroginal allocation object.
	 * {ROLLBACK}
	 */
	public void reverseAndSave()
	{
		// The same transaction name is used for start, rollback and commit.
		DBConnection.startTransaction("PLAllocReverse&Save");
		try
		{
			Iterator allocateeIter = getAllocatees().iterator();
			while (allocateeIter.hasNext())
			{
				PurchaseAllocatee ee = (PurchaseAllocatee) (allocateeIter.next());
				// Puts amount plus discount back on the ledger row's os; 98.00 with 2.00 discount
				// raises os by 100.00.
				String sql = "UPDATE pledger SET os = os + " + ee.getAmount().add(ee.getDiscount()) + " WHERE ser = " + ee.getEe();
				Helper.executeUpdate(sql);
				ee.setDeleted();
				ee.save();
			}
			Iterator allocatorIter = getAllocators().iterator();
			while (allocatorIter.hasNext())
			{
				PurchaseAllocator er = (PurchaseAllocator) (allocatorIter.next());
				// Each allocator lowers its ledger row's os by its amount and raises the
				// supplier's unallocated by the same amount, using this allocation's supplier.
				String sql = "UPDATE pledger SET os = os - " + er.getAmount() + " WHERE ser = " + er.getEr();
				Helper.executeUpdate(sql);
	
				sql = "UPDATE supplier SET unallocated = unallocated + " + er.getAmount() + " WHERE cod ='" + escapeQuotes(getSupplier()) + "'";
				Helper.executeUpdate(sql);
	
				er.setDeleted();
				er.save();
			}
			// The parent row is deleted last, after all of its children.
			this.setDeleted();
			this.save();
		}
		catch (JDataUserException jdue)
		{
			// A JDataUserException or a runtime error triggers the rollback here.
			DBConnection.rollback("PLAllocReverse&Save");
			throw new JDataRuntimeException("Error Reversing Allocation",jdue);
		}
		catch (RuntimeException re)
		{
			DBConnection.rollback("PLAllocReverse&Save");
			throw re;
		}
		DBConnection.commit("PLAllocReverse&Save");		
	}
}
