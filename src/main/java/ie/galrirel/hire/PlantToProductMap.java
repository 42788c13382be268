package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for one row of pt_pdesc, keyed on "nsuk". There is no setter for nsuk, so the
 * key is only ever read through this class.
 */
public class PlantToProductMap implements BusinessObject 
{
	// This is an EntityTable type reference to the table that we defined
	// in our database.  This will be used to create JData Rows etc.
	private static EntityTable thisTable;
	static 
	{
		// Setup the data foir this table, get the Jdata object factory going
		String[] keys = {"nsuk"};
		// The single key column "nsuk" is why findbyPK takes an Integer.
		thisTable = new EntityTable("pt_pdesc",PlantToProductMap.class,keys);
	}
	
	// This is the Jdata row that most methods refer to.
	private JDataRow myRow = null;

	//
	// Don't touch the Constructors, just let them or unless doing major work
	// MUST HAVE ONE THAT TAKES A JDataRow
	//
	public PlantToProductMap()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, which decides how cancel() below behaves.
		this.myRow.setInCreation(true);
		
		//  set up anything else here
		initialise();
	}
	public PlantToProductMap(JDataRow row)
	{
		// The in-creation flag is left as the given row has it.
		myRow = row;
	}
	//------------------Constructors End--------------------
	
	private void initialise()
	{
		
	}
	
	//------------------EntityTable Functions ------------
	public final static PlantToProductMap findbyPK(Integer argPK)
	{
		return ((PlantToProductMap)thisTable.loadbyPK(argPK));
	}

	public static PlantToProductMap findbyHashMap(HashMap argHash, String addtWhereClause)
	{
		return ((PlantToProductMap)thisTable.loadbyHashMap(argHash, addtWhereClause));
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
	 * CAUTION: this should only be used when comparing to undeleted, non-new entties
	 */
	public boolean equals(Object arg1) 
	{
		// Delegates to the row, so the result follows the row's equality rules.
		return myRow.equals(arg1);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	// cancel should just call revert, or setDeleted if inCreation
	public final void cancel()
	{
		// A new row has nothing to revert to, so it is marked deleted. Any other row is rolled
		// back to its snapshot.
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	// virtualSave is DODGE save, it is everything but the database save.
	// so it checks the data is ready, sets the row operation to not inCreation,
	// makes a snapshot and returns, done.
	// for special behaviour to data check one should edit readyToSave()
	public final void virtualSave() throws JDataUserException 
	{
		// Vetting runs before the flag is cleared, so a thrown JDataUserException leaves the row
		// still in creation.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final int getProductType()
	{
		return myRow.getInt( "product_type" );
	}
	public final void setProductType( int argVal  )
	{
		myRow.setInt( "product_type", argVal );
	}
	public final String getPdesc()
	{
		return myRow.getString( "pdesc" );
	}
	public final void setPdesc( String argVal  )
	{
		myRow.setString( "pdesc", argVal );
	}
	public final int getNsuk()
	{
		return myRow.getInt( "nsuk" );
	}
	public final String getAssetReg()
	{
		return myRow.getString( "asset_reg" );
	}
	public final void setAssetReg( String argVal  )
	{
		myRow.setString( "asset_reg", argVal );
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
		//
		// This is where the programmer can hand write some data preparation 
		// and vetting.  The row will save exactly after this method so make
		// sure data is 100% correct.  You can throw a JDataUserExecption and
		// I will be very happy.
		//
	}

	public final void save() throws JDataUserException 
	{
		// The database write happens only if readyToSave() returns normally.
		readyToSave();
		myRow.save();
		
		//
		// 
		// anything else that must happen after this becomes persistent
		//
	}
	
	public String toString()
	{
		return myRow.toString();
	}

}
