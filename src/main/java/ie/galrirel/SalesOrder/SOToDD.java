/*
 * Wraps one so_dd table row, which holds a cust_order value plus a ch_contract and ch_location
 * pair under an nsuk key. Rows are read by primary key, through a named mapped statement, or by
 * the contract and location pair. The statement for that pair is generated when the class is
 * initialised. Edits go through setters on the row and are written by save. An in-creation flag
 * decides whether cancel deletes the row or reverts it.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SOToDD 
//*****************************************************************************
	implements BusinessObject
//*****************************************************************************
{
	
	private static EntityTable thisTable = null;
	
	private JDataRow		myRow	= null;



//#############################################################################
//----------------constructors and init-----------------
//#############################################################################
	public SOToDD()
	//-------------------------------------------------------------------------
	{
		// A new object gets a fresh row that is marked as in creation.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);

		initialise();		
	}
	public SOToDD( JDataRow dr )
	//-------------------------------------------------------------------------
	{
		myRow = dr;
	}
	private void initialise()
	//-------------------------------------------------------------------------
	{
	
	}
	
	/**
	 * Looks up the row for one contract and location through the statement generated in the static
	 * block. The map keys must match the column names given there. Location is passed as an int
	 * here, although the getter reads the column as a short.
	 */
	public static final SOToDD findby(int ch_cont, int ch_loc) {
		HashMap parms = new HashMap();
		parms.put("ch_contract", new Integer( ch_cont));
		parms.put("ch_location", new Integer( ch_loc));
		return (SOToDD)thisTable.loadbyHashMap(parms, "SOToDD.findbyContractLoc");
	}

	public static final SOToDD findbyPK( Integer pk )
	//-------------------------------------------------------------------------
	{
		return (SOToDD) thisTable.loadbyPK(pk);
	}


	public static SOToDD findbyHashMap(	HashMap parms, String ms_name  )
	//-------------------------------------------------------------------------
	{
		return (SOToDD) thisTable.loadbyHashMap( parms, ms_name );
	}


//#############################################################################
//---------------- non JData methods -----------------
//#############################################################################

	public final void setDeleted()
	//-------------------------------------------------------------------------
	{
		myRow.setDeleted();
	}


	public final void unDelete()
	//-------------------------------------------------------------------------
	{
		myRow.unDelete();
	}


	public final boolean isDeleted()
	//-------------------------------------------------------------------------
	{
		return myRow.isDeleted();
	}


	public void setRow( JDataRow dr )
	//-------------------------------------------------------------------------
	{
		myRow = dr;
	}


	public JDataRow getRow()
	//-------------------------------------------------------------------------
	{
		return myRow;
	}


	public static EntityTable getET()
	//-------------------------------------------------------------------------
	{
		return thisTable;
	}
	public boolean equals( Object o )
	//-------------------------------------------------------------------------
	{
		return myRow.equals(o);
	}


//#############################################################################
//---------------revert, cancel and virtual save-----------
//#############################################################################

	public void revert()
	//-------------------------------------------------------------------------
	{
		myRow.revert();
	}








	public final void cancel()
	//-------------------------------------------------------------------------
	{
		// A row that was never saved is marked deleted; a loaded row is reverted.
		if ( this.isInCreation() )
			setDeleted();
		else
			revert();
	}


	public final void virtualSave() 
	//------------------------------------------------------------------------
	throws JDataUserException
	{
		readyToSave();
		// From here on, cancel reverts the row instead of deleting it.
		myRow.setInCreation(false);
		myRow.snapShot();
	}	


//#############################################################################
//---------------- table accessor methods -----------------
//#############################################################################
	
	public final int getCustOrder()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("cust_order");
	}


	public final void setCustOrder(int arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInt("cust_order", arg);		
	}

	
	public final int getChContract()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("ch_contract");
	}


	public final void setChContract(int arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInt("ch_contract", arg);		
	}

	
	public final int getNsuk()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("nsuk");
	}

	
	public final short getChLocation()
	//-------------------------------------------------------------------------
	{
		// Read as a short, while findby takes the same value as an int.
		return myRow.getshort("ch_location");
	}


	public final void setChLocation(short arg)
	//-------------------------------------------------------------------------
	{
		myRow.setshort("ch_location", arg);		
	}

	
	public final boolean isInCreation() 
	//------------------------------------------------------------------------
	{
		return myRow.isInCreation();
	}


	public boolean isPersistent() 
	//------------------------------------------------------------------------
	{
		return myRow.isPersistent();
	}


//#############################################################################
//---------------- save methods ---------------------------------------------
//#############################################################################

	
	public final void save() 
	//------------------------------------------------------------------------
	throws JDataUserException
	{
		// readyToSave is empty, so save writes the row as it stands.
		readyToSave();
		myRow.save();
	}
	
		
	private final void readyToSave() throws JDataUserException
	//-------------------------------------------------------------------------
	{

	}







	public String toString()
	//------------------------------------------------------------------------
	{
		return myRow.toString();
	}
	
	
	
static {
	
	// Table mapping keyed by nsuk.
	thisTable = new EntityTable("so_dd",  SOToDD.class, new String[] { "nsuk" });
	// Generates the lookup used by findby from the two column names. It runs once, when the class
	// is first initialised.
	thisTable.generateMSfromArray("SOToDD.findbyContractLoc", new Object[]{ "ch_contract", "ch_location"}, null, null);
}



}
