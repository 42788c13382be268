/*
 * Wraps one so_dd_disposal row, keyed by nsuk, as a business object whose getters and setters go
 * straight to a JDataRow. A static EntityTable, set up on class load, serves every lookup: by
 * primary key, by contract, line and location, or by a caller-named statement. Rows made with the
 * no-argument constructor start in creation. From there, cancel either deletes or reverts them,
 * virtualSave settles them in memory and save writes them.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/*
 * Row of so_dd_disposal, linking an order disposal line to a contract line at a location.
 */
public class SOToDDDisposal implements BusinessObject {
	/**
	 * A single table definition shared by all instances. It must be built in the static block
	 * before any finder or constructor runs.
	 */
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("so_dd_disposal", SOToDDDisposal.class, pks);
		// The statement name and the three column names here must match the name and keys that
		// findby passes to loadbyHashMap.
		thisTable.generateMSfromArray("SOToDDDisposal.findbyContractLinLoc", new Object[]{"cd_contract","cd_lin","cd_location"}, null, null);
	}
	
	public SOToDDDisposal ()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag decides whether cancel deletes or reverts this row.
		myRow.setInCreation(true);
		initialise();
	}
	
	public SOToDDDisposal (JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		
	}
	
	/**
	 * Puts the three values under the registered column names. lin is boxed as Short to suit the
	 * short cd_lin column. For example, findby(12, (short)3, 5) asks for cd_contract 12, cd_lin 3
	 * and cd_location 5.
	 */
	public static final SOToDDDisposal findby(int contract, short lin, int location)
	{
		HashMap map = new HashMap();
		map.put("cd_contract", new Integer(contract));
		map.put("cd_lin", new Short(lin));
		map.put("cd_location", new Integer(location));
		return (SOToDDDisposal)thisTable.loadbyHashMap(map, "SOToDDDisposal.findbyContractLinLoc");
	}
	
	public static final SOToDDDisposal findbyPK(Integer key)
	{
		return (SOToDDDisposal)thisTable.loadbyPK(key);
	}
	
	public static SOToDDDisposal findbyHashMap(HashMap key, String mappedstatement)
		{
			// The keys in the map must match the named parameters of the statement given.
			return (SOToDDDisposal)thisTable.loadbyHashMap(key, mappedstatement);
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
		// A row never past virtualSave or save is simply marked deleted, while a row that already
		// existed is reverted.
		if (isInCreation())
			setDeleted();
		else
			revert();		
	}
	
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// After this, isInCreation returns false, so cancel reverts instead of deleting. The row
		// is not passed to myRow.save here.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	
    public final short getCdLin()
    {
        return myRow.getshort("cd_lin");
    }


    public final void setCdLin(short value)
    {
        myRow.setshort("cd_lin", value);
    }


    public final int getCdContract()
    {
        return myRow.getInt("cd_contract");
    }


    public final void setCdContract(int value)
    {
        myRow.setInt("cd_contract", value);
    }


    public final int getODisposal()
    {
        return myRow.getInt("o_disposal");
    }


    public final void setODisposal(int value)
    {
        myRow.setInt("o_disposal", value);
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


    public final short getCdLocation()
    {
        return myRow.getshort("cd_location");
    }


    public final void setCdLocation(short value)
    {
        myRow.setshort("cd_location", value);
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
		// Checks come before the write, so a JDataUserException leaves the row unsaved.
		readyToSave();
		myRow.save();
	}
	
	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
