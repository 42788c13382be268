/*
 * Wraps one row of the fleet_gid_xref table, whose key column is nsuk, and reads and writes its
 * columns through a JDataRow. A shared EntityTable, built once when the class loads, loads
 * instances by key or by a mapped statement. Each instance holds one row: either a new row flagged
 * as in creation, or a row passed in by the caller. The cancel, virtualSave and save methods act
 * on that row according to its creation flag.
 */
package ie.torletec.hire.equipment;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class FleetGidXref implements BusinessObject
{

	/**
	 * Built in the static block and shared by all instances; the factory methods and new rows all
	 * go through it.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable( "fleet_gid_xref", FleetGidXref.class, pks );
	}
	
	public FleetGidXref()
	{
		myRow = new JDataRow( thisTable );
		// Flagging the row as in creation makes cancel delete it instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row the caller supplies and leaves its creation flag as it is.
	 */
	public FleetGidXref(JDataRow dr )
	{
		myRow = dr;
	}
	
	 // ============ Initialisation methods ============
	
	private void initialise()
	{
	
		
	}
		
	// ============ Factory methods ============	 
	 
	public final static FleetGidXref findbyPK( Integer key )
	{
		// The table loads the row and returns it already cast to this class.
		return (FleetGidXref)thisTable.loadbyPK( key );
	}
	
	public static FleetGidXref findbyHashMap( HashMap key, String mappedstatement )
	{
		// The mapped statement name and the HashMap of values are passed straight to the table
		// loader.
		return (FleetGidXref)thisTable.loadbyHashMap( key, mappedstatement );
	}
	
	// ============ Delete methods ============	
	 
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
	
	public void setRow( JDataRow dr )
	{
		myRow = dr;
	}
	
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object m)
	{
		return myRow.equals(m);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// A row that was never saved has nothing to revert to, so it is marked deleted; an
		// existing row is reverted to its last snapshot.
		if( isInCreation() )
			setDeleted();
		else
			revert();
	}
	
	 /**
	  * Unlike save, this does not call myRow.save. It clears the creation flag and takes a
	  * snapshot, so a later cancel reverts to this state rather than deleting the row.
	  */
	 public final void virtualSave() throws JDataUserException
	{
		 readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
		
	// ============ Access methods ============  
	  
	 	 
	public final int getMatched()
	{
		return myRow.getInt("matched");
	}
	
	public final void setMatched(int matched)
	{
		myRow.setInt("matched", matched );
	}
	
	public final void setMatched(Integer matched)
	{
		myRow.setInteger("matched", matched );
	}
	
	/**
	 * Checks the raw column value, so a null column can be told apart from what the int getter
	 * returns.
	 */
	public final boolean isnullMatched()
	{
		if( myRow.getColumnValue( "matched" ) == null )
			return true;
		return false;
	}
	 
	 		 
	public final String getReg()
	{
		return myRow.getString("reg");
	}
	
	public final void setReg(String reg)
	{
		myRow.setString("reg", reg );
	}
	
	public final boolean isnullReg()
	{
		if( myRow.getColumnValue( "reg" ) == null )
			return true;
		return false;
	}
	 
	 
	 		 
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}
	
	public final void setAssetReg(String assetReg)
	{
		myRow.setString("asset_reg", assetReg );
	}
	
	public final boolean isnullAssetReg()
	{
		if( myRow.getColumnValue( "asset_reg" ) == null )
			return true;
		return false;
	}
	 
	 
	 	 
	public final int getPtSerial()
	{
		return myRow.getInt("pt_serial");
	}
	
	public final void setPtSerial(int ptSerial)
	{
		myRow.setInt("pt_serial", ptSerial );
	}
	
	public final void setPtSerial(Integer ptSerial)
	{
		myRow.setInteger("pt_serial", ptSerial );
	}
	
	public final boolean isnullPtSerial()
	{
		if( myRow.getColumnValue( "pt_serial" ) == null )
			return true;
		return false;
	}
	 
	 	 
	/**
	 * nsuk is the key column in the EntityTable, and this class gives it no setter.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	 
	 	 
	public final BigDecimal getQuantity()
	{
		return myRow.getBigDecimal("quantity");
	}
	
	public final void setQuantity(BigDecimal quantity)
	{
		myRow.setBigDecimal("quantity", quantity );
	}
	 
	 		 
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	
	public final void setPdesc(String pdesc)
	{
		myRow.setString("pdesc", pdesc );
	}
	
	public final boolean isnullPdesc()
	{
		if( myRow.getColumnValue( "pdesc" ) == null )
			return true;
		return false;
	}
	 
	 	 
	public final int getGidetail()
	{
		return myRow.getInt("gidetail");
	}
	
	public final void setGidetail(int gidetail)
	{
		myRow.setInt("gidetail", gidetail );
	}
	 
	 	 
	public final int getUnmatchedSer()
	{
		return myRow.getInt("unmatched_ser");
	}
	
	public final void setUnmatchedSer(int unmatchedSer)
	{
		myRow.setInt("unmatched_ser", unmatchedSer );
	}
	
	public final void setUnmatchedSer(Integer unmatchedSer)
	{
		myRow.setInteger("unmatched_ser", unmatchedSer );
	}
	
	public final boolean isnullUnmatchedSer()
	{
		if( myRow.getColumnValue( "unmatched_ser" ) == null )
			return true;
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
	
	 // ============ Save methods ============  
	 
	 private final void readyToSave() throws JDataUserException
	{
		
	}
	
	public final void save() throws JDataUserException
	{
		// readyToSave runs before the row is written, the same as in virtualSave.
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}

}
