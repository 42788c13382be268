/*
 * Wraps one row of the "depot" table as a typed object. A static block builds a single EntityTable
 * that all instances share, keyed on the column "cod". Each instance holds a JDataRow, and every
 * getter, setter and state method delegates to it by column name. A new object starts with a fresh
 * row flagged as in creation, while rows from the finders or the row constructor are wrapped as
 * given. Changes go to the database through save, or are kept in memory through virtualSave, which
 * snapshots the row; cancel then deletes a still-new row or reverts an existing one.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class Location implements BusinessObject
{
	/**
	 * Shared by every Location and set in the static block, which runs before any constructor or
	 * finder, so those never see it null.
	 */
	private static EntityTable thisTable = null;
	/**
	 * The row behind this object; all accessors read and write it by column name, so replacing it
	 * through setRow changes what every one of them returns.
	 */
	private JDataRow myRow = null;
	
	static
	{
		// Single-element key list: the primary key is the one column "cod", which findbyPK takes
		// as a Short and getCod returns as a short.
		String[] lPKNames = new String[1];
		lPKNames[0] = "cod";
	
		thisTable = new EntityTable ("depot", Location.class,lPKNames);
		// Set once on the shared table, so this cache level applies to every load made through
		// findbyPK and findbyHashMap.
		thisTable.setCacheLevel (1);
	}

	/**
	 * Starts a new record: a blank row tied to the shared table and flagged as in creation, so
	 * cancel deletes it rather than reverting it until virtualSave clears the flag.
	 */
	public Location ()
	{
		myRow = new JDataRow (thisTable);
		myRow.setInCreation (true);
		initialise ();
	}
	
	/**
	 * Wraps the given row as is, leaving its creation and deletion flags untouched.
	 */
	public Location (JDataRow row)
	{
		myRow = row;
	}		
	 /**
	  * Called only from the no-arg constructor after the row exists; its body is empty, so it sets
	  * no defaults.
	  */
	 private void initialise ()
	{
	} 
	
	
	//	PK find method
	public static final Location findbyPK (Short cod)
	{
		// The boxed key goes to the table unchanged; the cast throws ClassCastException if the
		// table returns anything other than a Location.
		Object o = thisTable.loadbyPK (cod);
		return (Location)o;
	}
	
	//	HashMap find method
	public static Location findbyHashMap (HashMap lookup, String lockType)
	{

// lookup and lockType are passed to the table unchanged, and the result is cast in the same way as
// in findbyPK.
Object o = thisTable.loadbyHashMap (lookup, lockType);
		return (Location)o;
	}

	
	/**
	 * Flags the backing row as deleted; unDelete clears the flag and isDeleted reports it.
	 */
	public final void setDeleted ()
	{
		myRow.setDeleted ();
	}
	
	public final void unDelete ()
	{
		myRow.unDelete ();
	}
	
	public final boolean isDeleted ()
	{
		return myRow.isDeleted();
	}

	/**
	 * Swaps the backing row without any check; the new row should come from the depot table,
	 * because the accessors use its column names.
	 */
	public void setRow (JDataRow row)
	{
		myRow = row;
	}
	
	public JDataRow getRow ()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		// get the entity table
		return thisTable;
	}

	/**
	 * Equality is the backing row's equals applied to the argument exactly as passed, not to the
	 * other object's row.
	 */
	public boolean equals (Object o)
	{
		return myRow.equals (o);
	}
	
	public void revert ()
	{
		myRow.revert ();
	}

	
	/**
	 * Example: a fresh Location() has isInCreation true, so cancel deletes it; after virtualSave
	 * has cleared the flag, cancel calls revert instead.
	 */
	public final void cancel()
	{
		// deletes a new row, reverts an existing one
		
		if (isInCreation ())
		{
			// new - forget this instance
			this.setDeleted ();
		}
		else
		{
			// revert (any changes have not been saved)
			this.revert ();
		}
	}
	
	/**
	 * readyToSave runs first, so a JDataUserException from it leaves the row still in creation and
	 * without a snapshot; the row's save is never called here.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// checks
		readyToSave();
		myRow.setInCreation (false);
		myRow.snapShot ();
	}
	
	/**
	 * cod is the key column; a short cannot report a missing value, so call isnullCod first when
	 * the key may be unset.
	 */
	public final short getCod ()
	{
		return myRow.getshort ("cod");
	}
	
	public final void setCod (short arg)
	{
		myRow.setshort ("cod", arg);
	}
	/**
	 * Boxed overload: unlike a short, a Short may be null, and it is handed to setShort as is.
	 */
	public final void setCod (Short arg)
	{
		myRow.setShort ("cod", arg);
	}
	
	/**
	 * Tests the raw column value, which is the only way to tell an unset numeric column from a
	 * stored number, since the numeric getters return primitives.
	 */
	public final boolean isnullCod ()
	{
		if (myRow.getColumnValue ("cod") == null)
			return true;
		else
			return false;
	}


	
	public final String getDevName ()
	{
		return myRow.getString ("dev_name");
	}
	
	public final void setDevName (String arg)
	{
		myRow.setString ("dev_name", arg);
	}
	
	public final boolean isnullDevName ()
	{
		if (myRow.getColumnValue ("dev_name") == null)
			return true;
		else
			return false;
	}

	
	public final String getAdd4 ()
	{
		return myRow.getString ("add4");
	}
	
	public final void setAdd4 (String arg)
	{
		myRow.setString ("add4", arg);
	}
	
	public final boolean isnullAdd4 ()
	{
		if (myRow.getColumnValue ("add4") == null)
			return true;
		else
			return false;
	}

	
	public final String getAdd3 ()
	{
		return myRow.getString ("add3");
	}
	
	public final void setAdd3 (String arg)
	{
		myRow.setString ("add3", arg);
	}
	
	public final boolean isnullAdd3 ()
	{
		if (myRow.getColumnValue ("add3") == null)
			return true;
		else
			return false;
	}

	
	public final String getAdd2 ()
	{
		return myRow.getString ("add2");
	}
	
	public final void setAdd2 (String arg)
	{
		myRow.setString ("add2", arg);
	}
	
	public final boolean isnullAdd2 ()
	{
		if (myRow.getColumnValue ("add2") == null)
			return true;
		else
			return false;
	}

	
	public final String getDefaultCash ()
	{
		return myRow.getString ("default_cash");
	}
	
	public final void setDefaultCash (String arg)
	{
		myRow.setString ("default_cash", arg);
	}
	
	public final boolean isnullDefaultCash ()
	{
		if (myRow.getColumnValue ("default_cash") == null)
			return true;
		else
			return false;
	}

	
	/**
	 * return_no is read as an int, so a null column can only be detected through isnullReturnNo.
	 */
	public final int getReturnNo ()
	{
		return myRow.getInt ("return_no");
	}
	
	public final void setReturnNo (int arg)
	{
		myRow.setInt ("return_no", arg);
	}
	/**
	 * Integer overload for callers that hold a boxed value, possibly null, which is passed to
	 * setInteger unchanged.
	 */
	public final void setReturnNo (Integer arg)
	{
		myRow.setInteger ("return_no", arg);
	}
	
	public final boolean isnullReturnNo ()
	{
		if (myRow.getColumnValue ("return_no") == null)
			return true;
		else
			return false;
	}


	
	public final String getAdd1 ()
	{
		return myRow.getString ("add1");
	}
	
	public final void setAdd1 (String arg)
	{
		myRow.setString ("add1", arg);
	}
	
	public final boolean isnullAdd1 ()
	{
		if (myRow.getColumnValue ("add1") == null)
			return true;
		else
			return false;
	}

	
	public final String getUnloadInfo ()
	{
		return myRow.getString ("unload_info");
	}
	
	public final void setUnloadInfo (String arg)
	{
		myRow.setString ("unload_info", arg);
	}
	
	public final boolean isnullUnloadInfo ()
	{
		if (myRow.getColumnValue ("unload_info") == null)
			return true;
		else
			return false;
	}

	
	public final String getPhone ()
	{
		return myRow.getString ("phone");
	}
	
	public final void setPhone (String arg)
	{
		myRow.setString ("phone", arg);
	}
	
	public final boolean isnullPhone ()
	{
		if (myRow.getColumnValue ("phone") == null)
			return true;
		else
			return false;
	}

	
	public final int getDeliveryNo ()
	{
		return myRow.getInt ("delivery_no");
	}
	
	public final void setDeliveryNo (int arg)
	{
		myRow.setInt ("delivery_no", arg);
	}
	public final void setDeliveryNo (Integer arg)
	{
		myRow.setInteger ("delivery_no", arg);
	}
	
	public final boolean isnullDeliveryNo ()
	{
		if (myRow.getColumnValue ("delivery_no") == null)
			return true;
		else
			return false;
	}


	
	public final String getRemotePrefix ()
	{
		return myRow.getString ("remote_prefix");
	}
	
	public final void setRemotePrefix (String arg)
	{
		myRow.setString ("remote_prefix", arg);
	}
	
	public final boolean isnullRemotePrefix ()
	{
		if (myRow.getColumnValue ("remote_prefix") == null)
			return true;
		else
			return false;
	}

	
	public final String getInvoicePrefix ()
	{
		return myRow.getString ("invoice_prefix");
	}
	
	public final void setInvoicePrefix (String arg)
	{
		myRow.setString ("invoice_prefix", arg);
	}
	
	public final boolean isnullInvoicePrefix ()
	{
		if (myRow.getColumnValue ("invoice_prefix") == null)
			return true;
		else
			return false;
	}

	
	public final int getCashInvoiceNo ()
	{
		return myRow.getInt ("cash_invoice_no");
	}
	
	public final void setCashInvoiceNo (int arg)
	{
		myRow.setInt ("cash_invoice_no", arg);
	}
	public final void setCashInvoiceNo (Integer arg)
	{
		myRow.setInteger ("cash_invoice_no", arg);
	}
	
	public final boolean isnullCashInvoiceNo ()
	{
		if (myRow.getColumnValue ("cash_invoice_no") == null)
			return true;
		else
			return false;
	}


	
	public final int getCrnoteNo ()
	{
		return myRow.getInt ("crnote_no");
	}
	
	public final void setCrnoteNo (int arg)
	{
		myRow.setInt ("crnote_no", arg);
	}
	public final void setCrnoteNo (Integer arg)
	{
		myRow.setInteger ("crnote_no", arg);
	}
	
	public final boolean isnullCrnoteNo ()
	{
		if (myRow.getColumnValue ("crnote_no") == null)
			return true;
		else
			return false;
	}


	
	public final String getFax ()
	{
		return myRow.getString ("fax");
	}
	
	public final void setFax (String arg)
	{
		myRow.setString ("fax", arg);
	}
	
	public final boolean isnullFax ()
	{
		if (myRow.getColumnValue ("fax") == null)
			return true;
		else
			return false;
	}

	
	public final int getExchangeNo ()
	{
		return myRow.getInt ("exchange_no");
	}
	
	public final void setExchangeNo (int arg)
	{
		myRow.setInt ("exchange_no", arg);
	}
	public final void setExchangeNo (Integer arg)
	{
		myRow.setInteger ("exchange_no", arg);
	}
	
	public final boolean isnullExchangeNo ()
	{
		if (myRow.getColumnValue ("exchange_no") == null)
			return true;
		else
			return false;
	}


	
	/**
	 * to_seq and from_seq are short columns with the same primitive and boxed setter pair as cod.
	 */
	public final short getToSeq ()
	{
		return myRow.getshort ("to_seq");
	}
	
	public final void setToSeq (short arg)
	{
		myRow.setshort ("to_seq", arg);
	}
	public final void setToSeq (Short arg)
	{
		myRow.setShort ("to_seq", arg);
	}
	
	public final boolean isnullToSeq ()
	{
		if (myRow.getColumnValue ("to_seq") == null)
			return true;
		else
			return false;
	}


	
	public final int getTransferNo ()
	{
		return myRow.getInt ("transfer_no");
	}
	
	public final void setTransferNo (int arg)
	{
		myRow.setInt ("transfer_no", arg);
	}
	public final void setTransferNo (Integer arg)
	{
		myRow.setInteger ("transfer_no", arg);
	}
	
	public final boolean isnullTransferNo ()
	{
		if (myRow.getColumnValue ("transfer_no") == null)
			return true;
		else
			return false;
	}


	
	public final int getAdjustmentNo ()
	{
		return myRow.getInt ("adjustment_no");
	}
	
	public final void setAdjustmentNo (int arg)
	{
		myRow.setInt ("adjustment_no", arg);
	}
	public final void setAdjustmentNo (Integer arg)
	{
		myRow.setInteger ("adjustment_no", arg);
	}
	
	public final boolean isnullAdjustmentNo ()
	{
		if (myRow.getColumnValue ("adjustment_no") == null)
			return true;
		else
			return false;
	}


	
	public final int getInvoiceNo ()
	{
		return myRow.getInt ("invoice_no");
	}
	
	public final void setInvoiceNo (int arg)
	{
		myRow.setInt ("invoice_no", arg);
	}
	public final void setInvoiceNo (Integer arg)
	{
		myRow.setInteger ("invoice_no", arg);
	}
	
	public final boolean isnullInvoiceNo ()
	{
		if (myRow.getColumnValue ("invoice_no") == null)
			return true;
		else
			return false;
	}


	
	/**
	 * acdepot is read as a short; isnullAcdepot separates an unset column from a stored number.
	 */
	public final short getAcdepot ()
	{
		return myRow.getshort ("acdepot");
	}
	
	public final void setAcdepot (short arg)
	{
		myRow.setshort ("acdepot", arg);
	}
	public final void setAcdepot (Short arg)
	{
		myRow.setShort ("acdepot", arg);
	}
	
	public final boolean isnullAcdepot ()
	{
		if (myRow.getColumnValue ("acdepot") == null)
			return true;
		else
			return false;
	}


	
	public final int getContractNo ()
	{
		return myRow.getInt ("contract_no");
	}
	
	public final void setContractNo (int arg)
	{
		myRow.setInt ("contract_no", arg);
	}
	public final void setContractNo (Integer arg)
	{
		myRow.setInteger ("contract_no", arg);
	}
	
	public final boolean isnullContractNo ()
	{
		if (myRow.getColumnValue ("contract_no") == null)
			return true;
		else
			return false;
	}


	
	public final String getRemoteMachine ()
	{
		return myRow.getString ("remote_machine");
	}
	
	public final void setRemoteMachine (String arg)
	{
		myRow.setString ("remote_machine", arg);
	}
	
	public final boolean isnullRemoteMachine ()
	{
		if (myRow.getColumnValue ("remote_machine") == null)
			return true;
		else
			return false;
	}

	
	public final String getCostCentre ()
	{
		return myRow.getString ("cost_centre");
	}
	
	public final void setCostCentre (String arg)
	{
		myRow.setString ("cost_centre", arg);
	}
	
	public final boolean isnullCostCentre ()
	{
		if (myRow.getColumnValue ("cost_centre") == null)
			return true;
		else
			return false;
	}


	
	public final short getFromSeq ()
	{
		return myRow.getshort ("from_seq");
	}
	
	public final void setFromSeq (short arg)
	{
		myRow.setshort ("from_seq", arg);
	}
	public final void setFromSeq (Short arg)
	{
		myRow.setShort ("from_seq", arg);
	}
	
	public final boolean isnullFromSeq ()
	{
		if (myRow.getColumnValue ("from_seq") == null)
			return true;
		else
			return false;
	}


	
	public final String getRemote ()
	{
		return myRow.getString ("remote");
	}
	
	public final void setRemote (String arg)
	{
		myRow.setString ("remote", arg);
	}
	
	public final boolean isnullRemote ()
	{
		if (myRow.getColumnValue ("remote") == null)
			return true;
		else
			return false;
	}

	
	public final String getDescr ()
	{
		return myRow.getString ("descr");
	}
	
	public final void setDescr (String arg)
	{
		myRow.setString ("descr", arg);
	}
	
	public final boolean isnullDescr ()
	{
		if (myRow.getColumnValue ("descr") == null)
			return true;
		else
			return false;
	}

	
	/**
	 * Reads the row's in-creation flag, which the no-arg constructor sets and virtualSave clears;
	 * cancel chooses between delete and revert on it.
	 */
	public final boolean isInCreation ()
	{
		return myRow.isInCreation ();
	}
	
	/**
	 * Delegated to the row; unlike the in-creation flag, nothing in this class sets it directly.
	 */
	public boolean isPersistent ()
	{
		// will return true, if it's in the database
		return myRow.isPersistent ();		
	}
	
	/**
	 * The validation step that both save and virtualSave pass through; its body is empty, so it
	 * never throws and every row passes.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
		
	/**
	 * Validation runs before the row's save, so a JDataUserException from readyToSave stops the
	 * write.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave ();
		myRow.save ();
	}


	
	/**
	 * The text is exactly the backing row's own toString, copied through a StringBuffer.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer ();
		sb.append (myRow.toString ());
		return sb.toString();
	}
	
	/**
	 * The model is built by the shared table from the descr column; the meaning of the true flag
	 * lies in EntityTable.
	 */
	public static DCSComboBoxModel getCBM ()
	{
		return thisTable.getComboModel ("descr", true);
	}
	
}
