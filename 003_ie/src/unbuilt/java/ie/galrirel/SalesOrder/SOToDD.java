/*
 * Wraps one so_dd row, keyed by nsuk, as a business object that reads and writes its fields
 * through a JDataRow. A static EntityTable, built once when the class loads, loads rows by primary
 * key, by contract and location, or by any named statement. New objects start in creation. cancel,
 * virtualSave and save then move a row through its lifecycle.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/*
 * Row of so_dd, linking a customer order to a contract at a location.
 */
public class SOToDD implements BusinessObject {
	/**
	 * Shared by all instances and built in the static block below. Each new JDataRow is given this
	 * table, so every row carries the so_dd layout and the nsuk key.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("so_dd", SOToDD.class, pks);
		// Registers the statement that findby runs. Its name and the columns ch_contract and
		// ch_location must stay in step with the name and map keys used in findby.
		thisTable.generateMSfromArray("SOToDD.findbyContractLoc", new Object[]{"ch_contract","ch_location"}, null, null);
	}
	
	public SOToDD ()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so cancel deletes it instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}
	
	public SOToDD (JDataRow dr)
	{
		// Wraps a row loaded elsewhere. Its in-creation flag is left exactly as the row already
		// has it.
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	 * Finds the link for the given contract and location.
	 */
	public static final SOToDD findby(int contract, int location)
	{
		HashMap map = new HashMap();
		map.put("ch_contract", new Integer(contract));
		map.put("ch_location", new Integer(location));
		return (SOToDD)thisTable.loadbyHashMap(map, "SOToDD.findbyContractLoc");
	}
	
	public static final SOToDD findbyPK(Integer key)
	{
		return (SOToDD)thisTable.loadbyPK(key);
	}
	
	public static SOToDD findbyHashMap(HashMap key, String mappedstatement)
		{
			return (SOToDD)thisTable.loadbyHashMap(key, mappedstatement);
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
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();		
	}
	
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the flag before the snapshot means a later cancel takes the revert branch, not
		// setDeleted. myRow.save is never called here, unlike in save.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
    public final int getCustOrder()
    {
        return myRow.getInt("cust_order");
    }


    public final void setCustOrder(int value)
    {
        myRow.setInt("cust_order", value);
    }


    public final int getChContract()
    {
        return myRow.getInt("ch_contract");
    }


    public final void setChContract(int value)
    {
        myRow.setInt("ch_contract", value);
    }


    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }



    public final short getChLocation()
    {
        return myRow.getshort("ch_location");
    }


    public final void setChLocation(short value)
    {
        myRow.setshort("ch_location", value);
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

	private final void readyToSave()throws JDataUserException
	{
		
	}
	
	@Override
	public final void save()throws JDataUserException
	{
		// The checks run first, so a JDataUserException stops the row from being saved.
		readyToSave();
		myRow.save();
	}
	
	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
