/*
 * Holds one customer site as a JDataRow of the "custsite" entity, and each typed getter and setter
 * reads or writes one column of that row. A static EntityTable keyed on cust, site and depot loads
 * sites by primary key or by a named query registered when the class loads. A new site starts in
 * creation. It must get a Customer through setCustomer, which assigns a site number and copies
 * depot, code and calendar. readyToSave then gates both save and virtualSave. cancel marks a new
 * row deleted but reverts an existing one.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.NameAndAddressable;

public class CustomerSite implements BusinessObject, NameAndAddressable
{
	/**
	 * Every accessor and state method delegates to this row, so replacing it through setRow points
	 * the whole object at a different record.
	 */
	private JDataRow myRow = null; 
	

	/**
	 * Set only by setCustomer; readyToSave rejects a non-persistent site while this is still null,
	 * and the JDataRow constructor leaves it null.
	 */
	private Customer myCustomer = null;
	
	/**
	 * The array lists the key columns, so a map given to findbyPK needs these three entries, as
	 * findbyDepotCustSite builds.
	 */
	private static EntityTable thisTable = new EntityTable("custsite", CustomerSite.class, 
	            new String[]{"cust", "site", "depot"});

	//generate mappingsets in thisTable for this BO
	static{
		// Registers named queries on the shared table; findbyDepotCustDesc looks up the second one
		// by its exact name.
		thisTable.generateMSfromArray("custsite.SELECT_DEPOT_COD_SITE", 
		                              new Object[]{"depot", "cod"}, null, null);
		thisTable.generateMSfromArray("custsite.SELECT_DEPOT_COD_DESC", 
		                              new Object[]{"depot", "cust", "description"}, null, null);
	}
	
	/**
	 * The row starts in creation so that cancel deletes it rather than reverting, and initialise
	 * fills distance before any other column is set.
	 */
	public CustomerSite()
	{
		myRow = new JDataRow (thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an already loaded row as it is, without touching its in-creation flag or running
	 * initialise.
	 */
	public CustomerSite(JDataRow row)
	{
		myRow = row;
	}
	
	private void initialise()
	{
		setDistance(0); 
	}
	
	public final static CustomerSite findbyPK( java.util.HashMap keyMap )
	{
        	return (CustomerSite)thisTable.loadbyPK(keyMap);
	}
	public static CustomerSite findbyHashMap (java.util.HashMap inputHashMap, String queryName)
	{
	    return (CustomerSite)thisTable.loadbyHashMap(inputHashMap, queryName);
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
	public boolean equals (Object o)
	{
	    return myRow.equals(o);
	}
	public void revert()
	{
	    myRow.revert();
	}
	
	/*
	 * Discard a new record, or undo the changes to an existing one
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else 
			revert();
	}
	
	/**
	 * Runs the same checks as save, then clears in-creation and snapshots the row without calling
	 * myRow.save, so a later cancel reverts to this state instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final String getActive()
	{
		return (myRow.getString("active"));
	}
	
	public final void setActive(String value)
	{
		myRow.setString("active", value);
	}
	
	public final boolean isnullActive()
	{
		if (myRow.getColumnValue("active") == null)
			return true;
		else
			return false;
	}
	public final String getPhone()
	{
		return (myRow.getString("phone"));
	}
	
	public final void setPhone(String value)
	{
		myRow.setString("phone", value);
	}
	
	public final boolean isnullPhone()
	{
		if (myRow.getColumnValue("phone") == null)
			return true;
		else
			return false;
	}
	public final int getDistance()
	{
		return (myRow.getInt("distance"));
	}
	
	public final void setDistance(int value)
	{
		myRow.setInt("distance", value);
	}
	public final void setDistance(Integer value)
	{
		myRow.setInteger("distance", value);
	}
	
	/**
	 * Reads the raw column value because getDistance returns a primitive int, which cannot show
	 * that the column is null.
	 */
	public final boolean isnullDistance()
	{
		if (myRow.getColumnValue("distance") == null)
			return true;
		else
			return false;
	}
	public final String getAdd2()
	{
		return (myRow.getString("add2"));
	}
	
	public final void setAdd2(String value)
	{
		myRow.setString("add2", value);
	}
	
	public final boolean isnullAdd2()
	{
		if (myRow.getColumnValue("add2") == null)
			return true;
		else
			return false;
	}
	public final String getFax()
	{
		return (myRow.getString("fax"));
	}
	
	public final void setFax(String value)
	{
		myRow.setString("fax", value);
	}
	
	public final boolean isnullFax()
	{
		if (myRow.getColumnValue("fax") == null)
			return true;
		else
			return false;
	}
	public final String getCalendar()
	{
		return (myRow.getString("calendar"));
	}
	
	public final void setCalendar(String value)
	{
		myRow.setString("calendar", value);
	}
	
	public final boolean isnullCalendar()
	{
		if (myRow.getColumnValue("calendar") == null)
			return true;
		else
			return false;
	}
	public final String getCust()
	{
		return (myRow.getString("cust"));
	}
	
	public final void setCust(String value)
	{
		myRow.setString("cust", value);
	}
	
	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}
	public final String getAdd1()
	{
		return (myRow.getString("add1"));
	}
	
	public final void setAdd1(String value)
	{
		myRow.setString("add1", value);
	}
	
	public final boolean isnullAdd1()
	{
		if (myRow.getColumnValue("add1") == null)
			return true;
		else
			return false;
	}

	/**
	 * Stored as a short; setCustomer narrows the customer's next site number with a cast before
	 * passing it here.
	 */
	public final short getSite()
	{
		return (myRow.getshort("site"));
	}
	
	public final void setSite(short value)
	{
		myRow.setshort("site", value);
	}
	public final void setSite(Short value)
	{
		myRow.setShort("site", value);
	}
	
	public final boolean isnullSite()
	{
		if (myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}
	public final String getAdd4()
	{
		return (myRow.getString("add4"));
	}
	
	public final void setAdd4(String value)
	{
		myRow.setString("add4", value);
	}

	public final boolean isnullAdd4()
	{
		if (myRow.getColumnValue("add4") == null)
			return true;
		else
			return false;
	}
	
	public final short getDepot()
	{
		return (myRow.getshort("depot"));
	}
	
	public final void setDepot(short value)
	{
		myRow.setshort("depot", value);
	}
	public final void setDepot(Short value)
	{
		myRow.setShort("depot", value);
	}
	
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}
	public final String getDescription()
	{
		return (myRow.getString("description"));
	}
	
	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}
	
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
			return true;
		else
			return false;
	}
	public final int getProject()
	{
		return (myRow.getInt("project"));
	}
	
	public final void setProject(int value)
	{
		myRow.setInt("project", value);
	}
	public final void setProject(Integer value)
	{
		myRow.setInteger("project", value);
	}
	
	public final boolean isnullProject()
	{
		if (myRow.getColumnValue("project") == null)
			return true;
		else
			return false;
	}
	public final String getAdd3()
	{
		return (myRow.getString("add3"));
	}
	
	public final void setAdd3(String value)
	{
		myRow.setString("add3", value);
	}

	public final boolean isnullAdd3()
	{
		if (myRow.getColumnValue("add3") == null)
			return true;
		else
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
	
	private final void readyToSave()
		throws JDataUserException
	{
		// The customer check applies only to rows that are not yet persistent, so loaded rows can
		// be saved without setCustomer.
		if (!isPersistent() && myCustomer == null)
			throw new JDataUserException("Customer must be set before you can save.");
		
		if (getDescription() == null)
			throw new JDataUserException("Site must have a description assigned.");
		
		// The null test above runs first so trim is never called on null; a description of "   "
		// trims to length 0 and fails here.
		if (getDescription().trim().length() == 0)
			throw new JDataUserException("Site must have a description assigned.");
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	public void save()
		throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	/**
	 * Persistent sites throw at once. A new site number is taken only when cust differs by
	 * reference from the current customer, so calling twice with the same customer keeps the first
	 * number, while switching customers draws a fresh one. Depot, code and calendar are copied on
	 * every call. A null cust ends in a NullPointerException on either path.
	 */
	public void setCustomer(Customer cust)
	{
		if (isPersistent())
			throw new RuntimeException("Customer can not be set on Existing Customer Site.");
		
		if (myCustomer != cust)
			setSite((short)cust.getNextSiteNumber());
		
		myCustomer = cust;
		
		setDepot(myCustomer.getDepot());
		setCust(myCustomer.getCod());
		setCalendar(myCustomer.getCalendar());	
	}
	

	/**
	 * Returns the description, which readyToSave requires to be non-null and non-blank before
	 * saving.
	 */
	public String getName()
	{
		return getDescription();
	}
	
	/**
	 * Boxes depot and site as Short and puts them with cust under the key column names, then loads
	 * by primary key.
	 */
	public static final CustomerSite findbyDepotCustSite( short depot, String cust, short site )
	{
		java.util.HashMap map = new java.util.HashMap();
		map.put("depot", new Short(depot));
		map.put("cust", cust);
		map.put("site", new Short(site));
		
		return findbyPK(map);
	}
	
	/**
	 * Matches on depot, customer code and description through the named query registered in the
	 * static block, not on the primary key.
	 */
	public static final CustomerSite findbyDepotCustDesc( short depot, String cust, String desc )
	{
		java.util.HashMap map = new java.util.HashMap();
		map.put("depot", new Short(depot));
		map.put("cust", cust);
		map.put("description", desc);
		
		return (CustomerSite)findbyHashMap(map,"custsite.SELECT_DEPOT_COD_DESC");
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.beans.NameAndAddressable#getAddress()
	 */
	public String getAddress() {
		// Returns an empty string whatever add1 to add4 hold.
		return "";
	}

}
