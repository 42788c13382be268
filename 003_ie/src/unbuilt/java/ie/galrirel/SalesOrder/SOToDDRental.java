/*
 * Wraps one so_dd_rental row, keyed by nsuk, as a business object whose fields live in a JDataRow.
 * On class load a static EntityTable is created, and two statements are registered. One finds a
 * single link by contract, line and location. The other lists every link for a given order rental
 * line, ordered by nsuk. Constructors, cancel, virtualSave and save handle the row's lifecycle,
 * while listLinksForCustOrderRental turns a CustOrderRental into a list of these links.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.torletec.hire.CustOrderRental;

import java.util.HashMap;
import java.util.List;

/*
 * Row of so_dd_rental, linking an order rental line to a contract line at a location.
 */
public class SOToDDRental implements BusinessObject {
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	static
	{
		String[] pks = {"nsuk"};
		// Shared by all instances. Every finder and the list method below go through this one
		// table.
		thisTable = new EntityTable("so_dd_rental", SOToDDRental.class, pks);
		// The name and the three chd_ columns must agree with the statement name and map keys used
		// in findby.
		thisTable.generateMSfromArray("SOToDDRental.findbyContractLinLoc", new Object[]{"chd_contract","chd_lin","chd_location"}, null, null);
		
		// The named parameter :oRentalId is filled from the map key of the same name in
		// listLinksForCustOrderRental. Ordering by nsuk gives a stable list order.
		String sql = "SELECT x.*" +
				" FROM so_dd_rental x" +
				" WHERE x.o_rental=:oRentalId " +
				" order by nsuk ";

		// Registered under a fixed name, which must match the name passed to buildList below.
		MappedStatement.registerMS("so_dd_rental.LIST_FOR_CUSTORDER_RENTAL", sql);
		
	}
	
	public SOToDDRental ()
	{
		myRow = new JDataRow(thisTable);
		// A new row counts as in creation until virtualSave clears the flag.
		myRow.setInCreation(true);
		initialise();
	}
	
	public SOToDDRental (JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	 * Finds the link for the given contract line and location.
	 */
	public static final SOToDDRental findby(int contract, short lin, int location)
	{
		HashMap map = new HashMap();
		map.put("chd_contract", new Integer(contract));
		// chd_lin is read and written as a short, so the line number is boxed as Short.
		map.put("chd_lin", new Short(lin));
		map.put("chd_location", new Integer(location));
		return (SOToDDRental)thisTable.loadbyHashMap(map, "SOToDDRental.findbyContractLinLoc");
	}
	
	public static final SOToDDRental findbyPK(Integer key)
	{
		return (SOToDDRental)thisTable.loadbyPK(key);
	}
	
	public static SOToDDRental findbyHashMap(HashMap key, String mappedstatement)
		{
			return (SOToDDRental)thisTable.loadbyHashMap(key, mappedstatement);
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
		// An in-creation row is marked deleted, while any other row is reverted.
		if (isInCreation())
			setDeleted();
		else
			revert();		
	}
	
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the flag before the snapshot sends any later cancel to revert. myRow.save is
		// not called here.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	
    public final int getORental()
    {
        return myRow.getInt("o_rental");
    }


    public final void setORental(int value)
    {
        myRow.setInt("o_rental", value);
    }


    public final short getChdLocation()
    {
        return myRow.getshort("chd_location");
    }


    public final void setChdLocation(short value)
    {
        myRow.setshort("chd_location", value);
    }


    public final short getChdLin()
    {
        return myRow.getshort("chd_lin");
    }


    public final void setChdLin(short value)
    {
        myRow.setshort("chd_lin", value);
    }


    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }


    public final int getOriginalQty()
    {
        return myRow.getInt("original_qty");
    }


    public final void setOriginalQty(int value)
    {
        myRow.setInt("original_qty", value);
    }


    public final int getChdContract()
    {
        return myRow.getInt("chd_contract");
    }


    public final void setChdContract(int value)
    {
        myRow.setInt("chd_contract", value);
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
		// The checks run before myRow.save, so a JDataUserException stops the write.
		readyToSave();
		myRow.save();
	}
	
	@Override
	public String toString()
	{
		return myRow.toString();
	}
	
	public static List<SOToDDRental> listLinksForCustOrderRental(CustOrderRental oRentalLine){
		HashMap map = new HashMap();
		// The key must equal the :oRentalId placeholder. Its value is the rental line's nsuk, so a
		// line with nsuk 40 lists links whose o_rental is 40.
		map.put("oRentalId",oRentalLine.getNsuk());
		// Runs the registered statement through the shared table, returning the matching rows
		// ordered by nsuk.
		return  getET().buildList(map, "so_dd_rental.LIST_FOR_CUSTORDER_RENTAL");
	}
}
