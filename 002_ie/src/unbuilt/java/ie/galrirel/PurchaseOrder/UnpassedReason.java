/*
 * Wraps one JDataRow of the unpassed_reason table, keyed on nsuk, as a business object with a
 * description. A shared static EntityTable loads rows by key or by a HashMap statement, and six
 * constants are fetched through it when the class initialises. Instance methods pass state changes
 * (delete, revert, snapshot, save) straight to the wrapped row. cancel() and virtualSave() decide
 * their path from the row's in-creation flag.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class UnpassedReason implements BusinessObject
{
	// Ref to the meta-data
	private static EntityTable thisTable = 
		new EntityTable("unpassed_reason", UnpassedReason.class, new String[]{"nsuk"});
	static
	{
		// Static initialisers run in textual order, so this runs after thisTable is built and
		// before the constants below are fetched through it.
		thisTable.setCacheLevel( 1 );
	}
	/**
	 * Each constant is loaded by key at class initialisation; moving these above thisTable would
	 * leave findbyPK reading a null table.
	 */
	public static final UnpassedReason PRICE_QUERY = findbyPK(1);
	public static final UnpassedReason CLAIM = findbyPK(2);
	public static final UnpassedReason MANUAL_HOLD = findbyPK(3);
	public static final UnpassedReason GOODS_NOT_RCVD = findbyPK(4);
	public static final UnpassedReason WAITING_ORDER = findbyPK(5);
	public static final UnpassedReason WRONG_VAT = findbyPK(6);
	
	// Wrapped JDataRow
	private JDataRow myRow = null;

	/**
	 * A fresh row starts flagged as in creation, so cancel() deletes it until virtualSave() clears
	 * the flag.
	 */
	public UnpassedReason()
	{
		super();
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as given, leaving its state flags untouched.
	 */
	public UnpassedReason(JDataRow dr)
	{
		super();
		myRow = dr;
	}

	private void initialise()
	{

	
	}

	public static final UnpassedReason findbyPK(Integer key)
	{
		BusinessObject rc = thisTable.loadbyPK(key);
		return (UnpassedReason) rc;
	}

	public static UnpassedReason findbyHashMap( HashMap key, String mappedstatement ) { 
		return (UnpassedReason) thisTable.loadbyHashMap( key , mappedstatement);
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

	/**
	 * Delegates to the wrapped row, passing o unchanged.
	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A new instance that has not passed virtualSave() is marked deleted; any other instance has
	 * its row reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
			return;
		}
		else
		{
			revert();
			return;
		}
	}

	/**
	 * Clears the in-creation flag and snapshots the row without calling save(), so a later
	 * cancel() takes the revert path instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// -- Do not set the state to persistent until the transaction is complete
		myRow.setInCreation(false);
		// -- Take a snapShot
		myRow.snapShot();
	}

	/**
	 * Get the 'Description'
	 * 
	 */
	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String i)
	{
		myRow.setString("description", i);
	}

	/**
	 * Get the 'Nsuk' attribute
	 * 
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	// ----------------------------------------------
	// These are the Book functions for this Entity
	// ----------------------------------------------
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * The constants above resolve to this overload because their keys are int literals; it boxes
	 * the key and calls the Integer version.
	 */
	public static final UnpassedReason findbyPK(int nsuk)
	{
		return UnpassedReason.findbyPK(new Integer(nsuk));
	}

	private final void readyToSave() throws JDataUserException
	{
		
	}

	/**
	 * Save this instance
	 * 
	 */
	public final void save() throws JDataUserException
	{
		// readyToSave() runs first here as in virtualSave(), so a check added there guards both
		// paths.
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public static void setup()
	{
		// Empties the table and inserts six reasons with keys 1 to 6, the keys the constants load
		// when this class initialises.
		Helper.executeUpdate("delete from unpassed_reason");
		Helper.executeUpdate("insert into unpassed_reason values ( 1, 'Price Query')");
		Helper.executeUpdate("insert into unpassed_reason values ( 2, 'Claim')");
		Helper.executeUpdate("insert into unpassed_reason values ( 3, 'Manual Hold')");
		Helper.executeUpdate("insert into unpassed_reason values ( 4, 'Goods Not Received')");
		Helper.executeUpdate("insert into unpassed_reason values ( 5, 'Waiting Order')");
		Helper.executeUpdate("insert into unpassed_reason values ( 6, 'Wrong VAT Rate')");
	}
}
