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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class PurchaseAllocation implements BusinessObject
{
	private JDataRow myRow = null;
	private static EntityTable thisTable = null;

	private List allocators = null;
	private List allocatees = null;
	private List allocExt = null;

	private static final String MS_REP_ALLOC  = "pallocper.SELECT_REP_ALLOC";
	private static final String MS_REP_SUP_ALLOC  = "pallocper.SELECT_REP_SUP_ALLOC";

	static
	{
		String[] pks =
		{ "allocation" };
		thisTable = new EntityTable("pallocper", PurchaseAllocation.class, pks);

		HashMap foreignKey = new HashMap();
		foreignKey.put("allocation", "allocation");
		thisTable.addRelationship(PurchaseAllocatee.class, foreignKey, "ee");

		foreignKey = new HashMap();
		foreignKey.put("allocation", "allocation");
		thisTable.addRelationship(PurchaseAllocator.class, foreignKey, "er");

		// The extension relationship reuses the allocator's key map, so changing that map would
		// change both relationships.
		thisTable.addRelationship(PurchaseAllocationExt.class, foreignKey, null);
	}

	public PurchaseAllocation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PurchaseAllocation(JDataRow dr) 
	{
		myRow = dr;
	}

	private void initialise()
	{

	}

	public final static PurchaseAllocation findbyPK(Integer key) throws JDataNotFoundException
	{
		return (PurchaseAllocation) thisTable.loadbyPK(key);
	}

	public static PurchaseAllocation findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
	{
		return (PurchaseAllocation) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * A row never saved is marked deleted, and a stored row is reverted instead.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		} else
		{
			revert();
		}
	}

	/**
	 * Finishes the row in memory only. It leaves creation state and its current values are
	 * snapshotted, without calling save.
	 */
	public final void virtualSave() throws JDataUserException
	{
			readyToSave();
			myRow.setInCreation(false);
			myRow.snapShot();
	}

	public final int getAllocation()
	{
		return myRow.getInt("allocation");
	}

	public final java.util.Date getPeriod()
	{
		return myRow.getDate("period");
	}
	
	public final void setPeriod(java.util.Date i)
	{
		myRow.setDate("period", i);
	}

	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		return false;
	}

	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	public final void setSupplier( String i)
	{
		myRow.setString("supplier", i);
	}

	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
			return true;
		return false;
	}

	public final java.util.Date getDat()
	{
		return myRow.getDate("dat");
	}
	
	public final void setDat(java.util.Date i)
	{
		myRow.setDate("dat", i);
	}

	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		return false;
	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int i)
	{
		myRow.setInt("operator", i);
	}

	public final void setOperator(Integer i)
	{
		myRow.setInteger("operator", i);
	}

	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
			return true;
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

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

	public final List getAllocators()
	{
		// The list is loaded or created once and then reused, so rows changed in the database
		// later are not seen. An allocation fetched before its first save keeps the in-memory list
		// afterwards.
		if (allocators != null)
			return allocators;

		if (isPersistent())
			// load from DB
			allocators = myRow.getRelations(PurchaseAllocator.class);
		else
			// create new
			allocators = new Vector();
		return allocators;
	}

	public final List getAllocatees()
	{
		if (allocatees != null)
			return allocatees;

		if (isPersistent())
			// load from DB
			allocatees = myRow.getRelations(PurchaseAllocatee.class);
		else
			// create new
			allocatees = new Vector();
		return allocatees;
	}

	public final List getAllocationExtensions()
	{
		if (allocExt != null)
			return allocExt;

		if (isPersistent())
			// load from DB
			allocExt = myRow.getRelations(PurchaseAllocationExt.class);
		else
			// create new
			allocExt = new Vector();
		return allocExt;
	}

	public PurchaseAllocatee newPurchaseAllocatee()
	{
		PurchaseAllocatee newAllocatee = new PurchaseAllocatee();
		// A new allocation has no number yet, so the child's allocation is left unset until
		// saveAllDetails fills it in.
		if (isPersistent())
			newAllocatee.setAllocation(getAllocation());
		getAllocatees().add(newAllocatee);
		return newAllocatee;
	}

	public PurchaseAllocator newPurchaseAllocator()
	{
		PurchaseAllocator newAllocator = new PurchaseAllocator();
		if (isPersistent())
			newAllocator.setAllocation(getAllocation());
		getAllocators().add(newAllocator);
		return newAllocator;
	}

	public PurchaseAllocationExt newPurchaseAllocationExt()
	{
		PurchaseAllocationExt ext = new PurchaseAllocationExt();
		if (isPersistent())
			ext.setAllocation(getAllocation());
		getAllocationExtensions().add(ext);
		return ext;
	}

	/*
	 * This will save the PurchaseAllocation and all of its details (ie all
	 * PurchaseAllocators, PurchaseAllocatees and extensions). This method will save a NEW
	 * Allocation and ALL its details in one go. Any exception at any point
	 * in the save operation is rethrown as a JDataRuntimeException.
	 * 
	 */
	public void saveAllDetails()
	{
		try
		{
			// Save the allocation itself so its number is known
			this.save();
			// Now save each PurchaseAllocator, PurchaseAllocatee and extension
			int allocationNumber = getAllocation();
			// Only the cached lists are walked, so children never fetched through the getters or
			// new methods are not saved here.
			if (allocators != null)
			{
				Iterator i = allocators.iterator();
				while (i.hasNext())
				{
					PurchaseAllocator allocator = (PurchaseAllocator) i.next();
					// Only new, live children take the header's number. Persistent ones keep
					// theirs, and deleted ones are still passed to save.
					if (!allocator.isPersistent() && !allocator.isDeleted())
						allocator.setAllocation(allocationNumber);
					allocator.save();
				}
			}

			if (allocatees != null)
			{
				Iterator i = allocatees.iterator();
				while (i.hasNext())
				{
					PurchaseAllocatee allocatee = (PurchaseAllocatee) i.next();
					if (!allocatee.isPersistent() && !allocatee.isDeleted())
						allocatee.setAllocation(allocationNumber);
					allocatee.save();
				}
			}

			if (allocExt != null)
			{
				Iterator i = allocExt.iterator();
				while (i.hasNext())
				{
					PurchaseAllocationExt ext = (PurchaseAllocationExt) i.next();
					if (!ext.isPersistent() && !ext.isDeleted())
						ext.setAllocation(allocationNumber);
					ext.save();
				}
			}

			// save the allocation row again
			this.save();
		} catch (Throwable e)
		{
			// The method opens no transaction of its own. Every failure, checked or not, is
			// wrapped in JDataRuntimeException.
			throw new JDataRuntimeException("Error saving PurchaseAllocation [ROLLBACK]", e);
		}
	}

	
	public static DCSTableModel modelReportAllocation(Period period)
	{
		// The statement is registered once under this name and then reused. A change to this SQL
		// has no effect if the name is already registered.
		if (!MappedStatement.isRegisteredMS(MS_REP_ALLOC))
		{
			// Allocator amounts are negated and given a zero discount so both halves fill the same
			// nine columns. For example, an allocator amount of -250.00 is listed as 250.00. Rows
			// sort by allocation number descending, then allocation date, then allocated amount.
			String sql = "select ap.allocation, ap.dat alloc_date, "
				+" s.cod supplier_code, s.nam supplier_name, pt.description transaction, pl.dat trans_date, "
				+" pl.ref reference, ar.amount *-1 allocated , 0.0 discount "
				+" from pallocper ap, pallocer ar, supplier s, pledger pl, ptrans pt "
				+" where ap.period = :period1 "
				+" and ar.allocation = ap.allocation "
				+" and pl.ser = ar.er "
				+" and s.cod = pl.supplier "
				+" and pt.cod = pl.typ "
				+" UNION "
				+" select ap.allocation, ap.dat alloc_date, "
				+" s.cod supplier_code, s.nam supplier_name, pt.description transaction, pl.dat trans_date, "
				+" pl.ref reference, ae.amount allocated, ae.discount discount "
				+" from pallocper ap, pallocee ae, supplier s, pledger pl, ptrans pt "
				+" where ap.period = :period2 "
				+" and ae.allocation = ap.allocation "
				+" and pl.ser = ae.ee "
				+" and s.cod = pl.supplier "
				+" and pt.cod = pl.typ "
				+" order by 1 desc,2, 8 "; 		
			MappedStatement.registerMS(MS_REP_ALLOC, sql);			
		}				
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_REP_ALLOC);
		// Each named parameter appears once, so the period is bound separately for both halves of
		// the union.
		ms.setObject("period1", period, 0);
		ms.setObject("period2", period, 0);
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
				"discount"
		};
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
				"Discount"
		};
		String[] shads =
		{ "allocation" };
		return Helper.buildTM(rs, cols, shads, heads);
	}
	
	public static DCSTableModel modelReportAllocation(Period period, String supplier)
	{
		if (!MappedStatement.isRegisteredMS(MS_REP_SUP_ALLOC))
		{
			// The supplier filter applies to the ledger transaction's supplier, not to the
			// allocation header's.
			String sql = "select ap.allocation, ap.dat alloc_date, "
				+" s.cod supplier_code, s.nam supplier_name, pt.description transaction, pl.dat trans_date, "
				+" pl.ref reference, ar.amount *-1 allocated , 0.0 discount "
				+" from pallocper ap, pallocer ar, supplier s, pledger pl, ptrans pt "
				+" where ap.period = :period1 "
				+" and ar.allocation = ap.allocation "
				+" and pl.ser = ar.er "
				+" and s.cod = pl.supplier "
				+" and pt.cod = pl.typ "
				+" and pl.supplier = :supplier1 "
				+" UNION "
				+" select ap.allocation, ap.dat alloc_date, "
				+" s.cod supplier_code, s.nam supplier_name, pt.description transaction, pl.dat trans_date, "
				+" pl.ref reference, ae.amount allocated, ae.discount discount "
				+" from pallocper ap, pallocee ae, supplier s, pledger pl, ptrans pt "
				+" where ap.period = :period2 "
				+" and ae.allocation = ap.allocation "
				+" and pl.ser = ae.ee "
				+" and s.cod = pl.supplier "
				+" and pt.cod = pl.typ "
				+" and pl.supplier = :supplier2 "
				+" order by 1 desc,2, 8 ";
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
				"discount"
		};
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
				"Discount"
		};
		String[] shads =
		{ "allocation" };
		return Helper.buildTM(rs, cols, shads, heads);
	}
	
	
	/**
	 * This will ensure all trans's in the allocation tally. i.e. The sum of all ER's is equal
	 * to the sum of all the Ee's (amount plus discount) in a particular allocation.
	 * Throws a RuntimeException if the allocation does not match exactly one allocation
	 * for the supplier.
	 * @param allocation - allocation to check for balance.
	 * @param aSupplier - supplier the allocation should belong to.
	 * @return true if the allocation is in balance
	 */
	public static boolean isInBalance(int allocation, Supplier aSupplier)
	{
		// The allocation must match exactly one pallocper row for this supplier. A count of 0 or
		// more than 1 throws before any totals are compared. The supplier code is quote-escaped;
		// the allocation number is an int and is concatenated as is.
		String sql = "SELECT count(*) FROM pallocper " +
				" WHERE allocation  = " + allocation +
				" AND supplier = '" + escapeSql(aSupplier.getCod()) + "'" ;
		
		ResultSet rs = Helper.executeQuery(sql);	
		try
		{
			rs.next();
			int result = rs.getInt(1);
			if (result != 1)
			{
				String message = "\nError checking Allocation[" + allocation + "] in balance \n" +
						" - Supplier = " + aSupplier.getCod() + "\n" +
						" - Results found matching allocation [" + result + "]\n";
				Logger.getLogger("JData").info(message);
				throw new RuntimeException("Allocation cannot be reversed. Error matching Allocation to Supplier.");
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error checking Allocation in Balance", e);
		}

		// Compare the total of the allocators with the total of the allocatees
		sql = "select 'er', sum( amount ) from pallocer where allocation = "
			+allocation 
			+" union" 
			+" select 'ee', sum( amount + discount )"
			+" from pallocee where allocation = " + allocation;	
		
		
		rs = Helper.executeQuery(sql);
		// A null result set counts as out of balance.
		if (rs == null) return false;
		BigDecimal er = null;
		BigDecimal ee = null;
		try
		{
			// The first row is read as the allocator total and the second as the allocatee total,
			// so the union must return them in that order. The 'er' and 'ee' labels keep both rows
			// apart when the two sums are equal, since UNION would otherwise merge identical rows
			// into one.
			rs.next();
			er = rs.getBigDecimal(2);

			rs.next();
			ee = rs.getBigDecimal(2);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error checking Allocation in Balance", e);
		}
		if (er.compareTo(ee) != 0)
		{
			String msg = "Reversal of allocation failed because its out of balance.";
			msg += "\n     Allocation = "+allocation;
			msg += "\n     Total Er   = "+er.toString();
			msg += "\n     Total Ee   = "+ee.toString();
			Logger.getLogger("JData").warning(msg);
			return false;
		}
		Helper.killResultSet(rs);
		return true;
	}
	
	
	/**
	 * This will reverse allocation. By reverse what I mean by this is that all the
	 * allocators and allocatees specified for this allocation will be marked as
	 * deleted.
	 * This will reverse any sync changes made to the transactions and supplier !
	 */
	public void reverseAndSave()
	{
		// All ledger, supplier and row changes run in one named transaction. A
		// JDataUserException or runtime error rolls it back here. The commit runs once every child and the header
		// are marked deleted and saved.
		DBConnection.startTransaction("PLAllocReverse&Save");
		try
		{
			// Update the OSAmount and delete all allocatees
			Iterator i = getAllocatees().iterator();
			while(i.hasNext())
			{
				PurchaseAllocatee ee = (PurchaseAllocatee) i.next();
				
				// Increment transaction OSAmount by what we got.
				String sql = "UPDATE pledger " +
						" SET os = os + " + ee.getAmount().add(ee.getDiscount()) +
						" WHERE ser = " + ee.getEe();
				Helper.executeUpdate(sql);
				
				// Mark for deletion, and save
				ee.setDeleted();
				ee.save();
			}

			// Update the OSAmount and delete all allocators
			i = getAllocators().iterator();
			while(i.hasNext())
			{
				PurchaseAllocator er = (PurchaseAllocator) i.next();
				
				// Decrement transaction OSAmount by what it was originally allocated against.
				String sql = "UPDATE pledger " +
						" SET os = os - " + er.getAmount() +
						" WHERE ser = " + er.getEr();
				Helper.executeUpdate(sql);
				
				// increment the supplier unallocated amount by the amount
				// originally allocated
				sql = "UPDATE supplier " +
						" SET unallocated = unallocated + " + er.getAmount() +
						" WHERE cod ='" + escapeSql(getSupplier()) + "'"; 
				Helper.executeUpdate(sql);
				
				// Mark for deletion, and save
				er.setDeleted();
				er.save();
			}
			
			// Children are deleted before the header row.
			this.setDeleted();
			this.save();
		}
		catch (JDataUserException jdue)
		{
			DBConnection.rollback("PLAllocReverse&Save");
			throw new JDataRuntimeException("Error Reversing Allocation", jdue);
		}
		catch (RuntimeException re)
		{
			DBConnection.rollback("PLAllocReverse&Save");
			throw re;
		}
		DBConnection.commit("PLAllocReverse&Save");
	}

	// Doubles single quotes so a value can be used inside an SQL string literal
	private static String escapeSql(String value)
	{
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

}
