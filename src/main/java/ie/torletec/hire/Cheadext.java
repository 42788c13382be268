package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for table cheadext
 * 
 */
public class Cheadext implements BusinessObject
{
	/**
	 * All instances share one table definition, built once in the static block below.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// Together, contract and location form the primary key, so findbyPK needs both in its key
		// map.
		String[] pks =
		{ "contract", "location" };
		thisTable = new EntityTable("cheadext", Cheadext.class, pks);

		Object[] cols =
		{ "location", "contract" };
		// Registers the lookup used by findbyLocationContract; the statement name must match the
		// one passed there.
		thisTable.generateMSfromArray("cheadext.SELECT_LOC_NUMBER", cols, null, null);
	}

	/** Creates a new Cheadext */
	public Cheadext()
	{
		// New rows are flagged as in creation so that cancel() deletes them instead of reverting
		// them.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Cheadext(JDataRow dr)
	{
		// Wraps an existing row as given; the in-creation flag is not touched here.
		myRow = dr;
	}

	private void initialise()
	{
		// no default values are set
	}

	// PRIMARY KEY
	/**
	 * find and load business object via primary key
	 * 
	 * @param key
	 *            primary key
	 */
	public final static Cheadext findbyPK(HashMap key)
	{
		return (Cheadext) thisTable.loadbyPK(key);
	}

	/* Business object Lifecycle */
	/**
	 * find and load business object using a mapped statement
	 * 
	 * @param key
	 *            query parameters
	 * @param sqlQuery
	 *            mapped statement name
	 */
	public static Cheadext findbyHashMap(HashMap key, String sqlQuery)
	{
		return (Cheadext) thisTable.loadbyHashMap(key, sqlQuery);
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

	@Override
	public void setRow(JDataRow row)
	{
		myRow = row;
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
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row never saved is marked deleted; an existing row is reverted.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		} else
		{
			this.revert();
		}
	}

	/**
	 * Clears the in-creation flag and takes a snapshot without writing to the database, so a later
	 * cancel() takes the revert branch instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Columns
	/**
	 * contract (primary_key column)
	 * 
	 * @return value
	 */
	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	/**
	 * contract (primary_key column)
	 * 
	 * @param contract
	 *            value
	 */
	public final void setContract(int contract)
	{
		myRow.setInt("contract", contract);
	}

	/**
	 * location (primary_key column)
	 * 
	 * @return value
	 */
	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	/**
	 * location (primary_key column)
	 * 
	 * @param location
	 *            value
	 */
	public final void setLocation(int location)
	{
		myRow.setInt("location", location);
	}

	/**
	 * customer_contact (writable column)
	 * 
	 * @return value
	 */
	public final int getCustomerContact()
	{

		return myRow.getInt("customer_contact");
	}

	/**
	 * customer_contact (writable column); a value of 0 is ignored
	 * 
	 * @param customer_contact
	 *            value
	 */
	public final void setCustomerContact(int customer_contact)
	{
		// Zero leaves the current value unchanged, so this overload can never write 0. The Integer
		// overload has no such check.
		if (customer_contact != 0)
		{
			myRow.setInt("customer_contact", customer_contact);
		}
	}

	/**
	 * customer_contact (writable column)
	 * 
	 * @param customer_contact
	 *            Integer value
	 */
	public final void setCustomerContact(Integer customer_contact)
	{
		myRow.setInteger("customer_contact", customer_contact);
	}

	/**
	 * Reads the raw column value because getInt cannot express a null.
	 */
	public final boolean isnullCustomerContact()
	{
		if (myRow.getColumnValue("customer_contact") == null)
			return true;
		else
			return false;
	}

	/**
	 * internal_note (writable column)
	 * 
	 * @return value
	 */
	public final int getInternalNote()
	{

		return myRow.getInt("internal_note");
	}

	/**
	 * internal_note (writable column)
	 * 
	 * @param internal_note
	 *            value
	 */
	public final void setInternalNote(int internal_note)
	{
		myRow.setInt("internal_note", internal_note);
	}

	/**
	 * internal_note (writable column)
	 * 
	 * @param internal_note
	 *            Integer value
	 */
	public final void setInternalNote(Integer internal_note)
	{
		myRow.setInteger("internal_note", internal_note);
	}

	public final boolean isnullInternalNote()
	{
		if (myRow.getColumnValue("internal_note") == null)
			return true;
		else
			return false;
	}

	/**
	 * transport_to_site_id (writable column)
	 * 
	 * @return value
	 */
	public final int getTransportToSiteId()
	{

		return myRow.getInt("transport_to_site_id");
	}

	/**
	 * transport_to_site_id (writable column)
	 * 
	 * @param transport_to_site_id
	 *            value
	 */
	public final void setTransportToSiteId(int transport_to_site_id)
	{
		myRow.setInt("transport_to_site_id", transport_to_site_id);
	}

	/**
	 * transport_to_site_id (writable column)
	 * 
	 * @param transport_to_site_id
	 *            Integer value
	 */
	public final void setTransportToSiteId(Integer transport_to_site_id)
	{
		myRow.setInteger("transport_to_site_id", transport_to_site_id);
	}

	public final boolean isnullTransportToSiteId()
	{
		if (myRow.getColumnValue("transport_to_site_id") == null)
			return true;
		else
			return false;
	}

	/**
	 * transport_to_contact_id (writable column)
	 * 
	 * @return value
	 */
	public final int getTransportToContactId()
	{

		return myRow.getInt("transport_to_contact_id");
	}

	/**
	 * transport_to_contact_id (writable column)
	 * 
	 * @param transport_to_contact_id
	 *            value
	 */
	public final void setTransportToContactId(int transport_to_contact_id)
	{
		myRow.setInt("transport_to_contact_id", transport_to_contact_id);
	}

	/**
	 * transport_to_contact_id (writable column)
	 * 
	 * @param transport_to_contact_id
	 *            Integer value
	 */
	public final void setTransportToContactId(Integer transport_to_contact_id)
	{
		myRow.setInteger("transport_to_contact_id", transport_to_contact_id);
	}

	public final boolean isnullTransportToContactId()
	{
		if (myRow.getColumnValue("transport_to_contact_id") == null)
			return true;
		else
			return false;
	}

	/**
	 * transport_contract (writable column)
	 * 
	 * @return value
	 */
	public final boolean getTransportContract()
	{

		return isTransportContract();
	}

	public final boolean isTransportContract()
	{
		return myRow.getBoolean("transport_contract");
	}

	/**
	 * transport_contract (writable column)
	 * 
	 * @param transport_contract
	 *            value
	 */
	public final void setTransportContract(boolean transport_contract)
	{
		myRow.setBoolean("transport_contract", transport_contract);
	}

	public final boolean isnullTransportContract()
	{
		if (myRow.getColumnValue("transport_contract") == null)
			return true;
		else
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

	// CHECK METHODS ENCAPSULATING BUSINESS RULES
	/**
	 * Check that the object is in a valid state for persistence. Currently
	 * performs no checks.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	@Override
	public final void save() throws JDataUserException
	{
		// The checks run before the row is written; they currently do nothing.
		readyToSave();
		myRow.save();

	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * find and load the extension for a contract at a location
	 * 
	 * @param location
	 *            location
	 * @param number
	 *            contract number
	 * @return the matching business object
	 */
	public final static Cheadext findbyLocationContract(int location, int number)
	{
		// These key names must match the columns registered for cheadext.SELECT_LOC_NUMBER in the
		// static block.
		HashMap key = new HashMap();
		key.put("location", new Integer(location));
		key.put("contract", new Integer(number));
		return Cheadext.findbyHashMap(key, "cheadext.SELECT_LOC_NUMBER");
	}

}
