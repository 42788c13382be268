/*
 * Wraps one row of the pallocex table, keyed by nsuk, that links an allocation number to a
 * purchase ledger entry id. The row holds only those two keys, while the related
 * PurchaseAllocation and PurchaseLedger objects are kept in fields. The setters copy each object's
 * key into the row. The getters reload an object by primary key whenever its key no longer matches
 * the row. The no-argument constructor starts a new row in creation state, and save() writes it.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class PurchaseAllocationExt implements BusinessObject
{

	private JDataRow myRow = null;
	private static EntityTable thisTable = null;
	/**
	 * Cached related allocation; it is checked against the row's allocation column before each
	 * use.
	 */
	private PurchaseAllocation _purchaseAllocation = null;
	private PurchaseLedger _plonexLedger = null;

	static
	{
		String[] pks =
		{ "nsuk" };
		thisTable = new EntityTable("pallocex", PurchaseAllocationExt.class, pks);
	}

	public PurchaseAllocationExt()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PurchaseAllocationExt(JDataRow dr)
	{
		myRow = dr;
	}
	/**
	 * This will create one purchase allocation extension object for the relevant PurchaseAllocation, PurchaseLedger
	 * @param pa the purchase allocation
	 * @param pl the purchase ledger entry
	 */
	public PurchaseAllocationExt(PurchaseAllocation pa, PurchaseLedger pl)
	{
		// The row must exist before the two setters write pa's allocation and pl's ser into it; a
		// null for either argument throws JDataRuntimeException.
		this();
		setPurchaseAllocation(pa);
		setPlonexLedger(pl);
	}

	private void initialise()
	{

	}

	public final static PurchaseAllocationExt findbyPK(Integer key)
	{
		return (PurchaseAllocationExt) thisTable.loadbyPK(key);
	}

	public static PurchaseAllocationExt findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PurchaseAllocationExt) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * A row never saved is marked deleted, while an existing one is rolled back to its last
	 * snapshot.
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
	 * Nothing is written to the database; the row leaves creation state and is snapshotted, so a
	 * later cancel() reverts to this point instead of deleting.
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

	public final void setAllocation(int i)
	{
		myRow.setInt("allocation", i);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final int getPledgerId()
	{
		return myRow.getInt("pledger_id");
	}

	public final void setPledgerId(int i)
	{
		myRow.setInt("pledger_id", i);
	}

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

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public PurchaseAllocation getPurchaseAllocation()
	{
		// Reloads when nothing is cached or the row's key has changed: after setAllocation(7) with
		// allocation 5 cached, allocation 7 is loaded by primary key.
		if (_purchaseAllocation == null || _purchaseAllocation.getAllocation() != this.getAllocation())
		{
			try
			{
				_purchaseAllocation = PurchaseAllocation.findbyPK(new Integer(this.getAllocation()));
			} catch (JDataNotFoundException e)
			{
				// The caller gets a new JDataNotFoundException with this fixed message.
				throw new JDataNotFoundException("Allocation not found");
			}
		}
		return _purchaseAllocation;
	}

	public void setPurchaseAllocation(PurchaseAllocation pa)
	{
		if (pa == null)
			throw new JDataRuntimeException("PurchaseAllocation is null");
		this.setAllocation(pa.getAllocation());
		_purchaseAllocation = pa;
	}

	
	public PurchaseLedger getPlonexLedger()
	{
		if (_plonexLedger == null || _plonexLedger.getSer() != this.getPledgerId())
		{
			try
			{
				_plonexLedger = PurchaseLedger.findbyPK(new Integer(this.getPledgerId()));
			} catch (JDataNotFoundException e)
			{
				// A missing ledger entry surfaces as JDataRuntimeException, not the not-found type
				// used by getPurchaseAllocation.
				throw new JDataRuntimeException("Plonex ledger entry not found");
			}
		}
		return _plonexLedger;
	}

	public void setPlonexLedger(PurchaseLedger pl)
	{
		if (pl == null)
			throw new JDataRuntimeException("Plonex ledger entry must not be null");
		// Copying the ser first makes the cache check in getPlonexLedger match, so pl is returned
		// without a reload.
		this.setPledgerId(pl.getSer());
		_plonexLedger = pl;
	}
}
