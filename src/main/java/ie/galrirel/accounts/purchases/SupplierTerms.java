/*
 * Wraps one supplier_terms row, keyed by cod, and hands field access, deletion, revert and
 * persistence to a JDataRow. Both save() and virtualSave() go through readyToSave, which rejects
 * payment method "E" (in any case) unless a bank account number and sort code are present. The
 * class also relays dirty-state changes: adding an observer subscribes this object to its row, and
 * row notices are passed on only when the dirty flag actually flips. Only one observer is held at
 * a time.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SupplierTerms implements BusinessObject, DirtyObserver, DirtyObservable
{
	/**
	 * Built once in the static block and shared by all instances and finders.
	 */
	private static EntityTable thisTable = null;

	private JDataRow myRow = null;

	/**
	 * Holds a single listener; each addDirtyObserver call replaces the previous one.
	 */
	private DirtyObserver observer = null;

	/**
	 * The last dirty state forwarded to the observer; it starts false, so a first clean notice is
	 * not passed on.
	 */
	private boolean isdirty = false;

	static
	{
	    String[] pkt = new String[] { "cod" };
	    
	    // The table has a single-column key, so findbyPK takes the cod string directly.
	    thisTable = new EntityTable("supplier_terms", SupplierTerms.class, pkt);
	 }

	public SupplierTerms()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public SupplierTerms(JDataRow aRow)
	{
		myRow = aRow;
	}

	private void initialise()
	{
	}

	// ///////////////////////////////////////////////////////////
	// Helper methods for interaction with JDataRow //
	// ///////////////////////////////////////////////////////////
	public static final SupplierTerms findbyPK(java.lang.String cod)
	{
		return (SupplierTerms) thisTable.loadbyPK(cod);
	}

	public static SupplierTerms findbyHashMap(HashMap dbc, String name)
	{
		return (SupplierTerms) thisTable.loadbyHashMap(dbc, name);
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

	public void setRow(JDataRow aRow)
	{
		myRow = aRow;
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

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A new unsaved object is marked deleted, while a loaded object is reverted.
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
	 * Applies the same bank-detail check as save() but writes nothing to the database; it only
	 * clears in-creation and snapshots the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// ///////////////////////////////////////////////////////////
	// Column Names definition and access methods
	// ///////////////////////////////////////////////////////////
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(java.lang.String cod)
	{
		myRow.setString("cod", cod);
	}

	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getDayMonth()
	{
		return myRow.getString("day_month");
	}

	public final void setDayMonth(java.lang.String day_month)
	{
		myRow.setString("day_month", day_month);
	}

	public final boolean isnullDayMonth()
	{
		if (myRow.getColumnValue("day_month") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getBankAcNum()
	{
		return myRow.getString("bank_ac_num");
	}

	public final void setBankAcNum(java.lang.String bank_ac_num)
	{
		myRow.setString("bank_ac_num", bank_ac_num);
	}

	public final boolean isnullBankAcNum()
	{
		if (myRow.getColumnValue("bank_ac_num") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getOnRemittance()
	{
		return myRow.getString("on_remittance");
	}

	public final void setOnRemittance(java.lang.String on_remittance)
	{
		myRow.setString("on_remittance", on_remittance);
	}

	public final boolean isnullOnRemittance()
	{
		if (myRow.getColumnValue("on_remittance") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final short getCreditPeriod()
	{
		return myRow.getshort("credit_period");
	}

	/**
	 * The Short overload below accepts null to clear the credit period; this one always sets a
	 * value.
	 */
	public final void setCreditPeriod(short credit_period)
	{
		myRow.setshort("credit_period", credit_period);
	}

	public final void setCreditPeriod(Short credit_period)
	{
		myRow.setShort("credit_period", credit_period);
	}

	public final boolean isnullCreditPeriod()
	{
		if (myRow.getColumnValue("credit_period") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getBankSortingCode()
	{
		return myRow.getString("bank_sorting_code");
	}

	public final void setBankSortingCode(java.lang.String bank_sorting_code)
	{
		myRow.setString("bank_sorting_code", bank_sorting_code);
	}

	public final boolean isnullBankSortingCode()
	{
		if (myRow.getColumnValue("bank_sorting_code") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getPaymentMethod()
	{
		return myRow.getString("payment_method");
	}

	public final void setPaymentMethod(java.lang.String payment_method)
	{
		myRow.setString("payment_method", payment_method);
	}

	public final boolean isnullPaymentMethod()
	{
		if (myRow.getColumnValue("payment_method") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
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
	 * Only electronic-style method "E" is checked. For example, method "e" with bank_ac_num ""
	 * throws, while method "C" or a null method passes with no checks. An empty string counts as
	 * missing, the same as null.
	 */
	private final void readyToSave() throws JDataUserException
	{
		if ("E".equalsIgnoreCase(getPaymentMethod()))
		{
			if (isnullBankAcNum() || ("".equals(getBankAcNum())))
				throw new JDataUserException("Cannot save Supplier Payment Terms.  Bank Account Number is missing");

			if (isnullBankSortingCode() || ("".equals(getBankSortingCode())))
				throw new JDataUserException("Cannot save Supplier Payment Terms.  Bank Sort Code is missing");
		}
	}

	public final void save() throws JDataUserException
	{
		// Validation fails before the write, so an invalid row is never passed to myRow.save().
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * The source argument is ignored and this object is reported as the source instead. Two true
	 * notices in a row forward only the first.
	 */
	public void nowDirty(Object source, boolean ndirty)
	{
		if (isdirty != ndirty)
		{
			isdirty = ndirty;
			if (observer != null)
			{
				observer.nowDirty(this, ndirty);
			}
		}
	}

	/**
	 * Registers this object with the row on each call, and the passed observer replaces any
	 * earlier one.
	 */
	public void addDirtyObserver(DirtyObserver obs)
	{
		myRow.addDirtyObserver(this);
		observer = obs;
	}

	/**
	 * The argument is not compared; whatever observer is held gets cleared, and this object
	 * unsubscribes from its row.
	 */
	public void removeDirtyObserver(DirtyObserver obs)
	{
		myRow.removeDirtyObserver(this);
		observer = null;
	}
	
}
