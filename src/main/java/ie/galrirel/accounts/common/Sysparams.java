package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Business object over the sysparams table, which holds the shared counters and settings read
 * through getParameters.
 */
public class Sysparams implements BusinessObject {

 // This is the JDataRow
  private JDataRow myRow = null;
  
  
  // This is the EntityTable for this class
  private static EntityTable thisTable;
  
  // Static initialisation
  static {
    // Primary Keys (may be null)
    String[] pks = null;
    
    // Create table definition
    thisTable = new EntityTable("sysparams", Sysparams.class, pks );
  }
  
  /**
   * Create new Sysparams - set in creation.
   */
  public Sysparams() {
  	myRow = new JDataRow(thisTable);
	myRow.setInCreation(true);
  	
  	// Defaults
  	initialise();
  }
  
  /**
   * Construct with the given JDataRow.
   */
  public Sysparams(JDataRow dr) {
	myRow = dr;
  }

  
  /**
   * Initialise default values; there are none at present.
   */
  private void initialise() {
  }

  /**
   * Load an existing Sysparams using the Primary key fields.
   */
  public final static Sysparams findbyPK(Short spuk) {
    return (Sysparams)thisTable.loadbyPK(spuk);
  }

  /**
   * Load an BO using a HashMap key.
   */
  public static Sysparams findbyHashMap(HashMap key, String mappedstatement) {
	  return (Sysparams)thisTable.loadbyHashMap(key, mappedstatement);  
  }
  
  /**
   * @return the JDataRow wrapped by this BO
   */
  public JDataRow getRow() {
	return myRow;
  }
  
  /**
   * Sets the JDataRow wrapped by this BO.
   */
  public void setRow(JDataRow row) {
  	myRow = row;
  }
  
  
  /**
   * @return the EntityTable associated with this BO.
   */
  public static EntityTable getET() {
    return thisTable;
  }


  public boolean equals(Object o) {
  	return myRow.equals(o);
  }


	public void revert() {
		myRow.revert();
	}
	
	
  	/**
  	 * If in creation then setDeleted else revert.
  	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
  /**
   * Field checks run before saving; there are none at present.
   * @throws JDataUserException If there are any problems.
   */
  private final void readyToSave() throws JDataUserException {
  }
  
   
	/**
	 * Mark this object as deleted on the database.
	 */
	public final void setDeleted() {
		myRow.setDeleted();
	}


	/**
	 * Undelete this object.
	 */
	public final void unDelete() {
		myRow.unDelete();
	}

  public final boolean isDeleted() {
	return myRow.isDeleted();
  }


  /**
   * Marks the row as saved without writing it to the database.
   */
  public final void virtualSave() throws JDataUserException {
	  readyToSave();
	  myRow.setInCreation(false);
	  myRow.snapShot();
  }


  /**
   * Checks the object and writes it to the database.
   * 
   * @throws JDataUserException If there is a problem.
   */
   	public final void save() 
					throws JDataUserException {
    readyToSave();
	// All done, so write the data
	myRow.save();
   }

 	public boolean isPersistent() {
		return myRow.isPersistent();
	}

 	public String toString() {
		return myRow.toString();
	}
	 
 	/**
 	 * @return Returns the remoteDepot.
 	 */
 	public final int getRemoteDepot() {
 		return myRow.getInt("remote_depot");
 	}
 	/**
 	 * @param remoteDepot  The remote_depot to set.
 	 */
 	public final void setRemoteDepot(int remoteDepot) {
 		myRow.setInt("remote_depot", remoteDepot);
 	}
 	/**
 	 * @param remoteDepot  The remote_depot to set.
 	 */
 	public final void setRemoteDepot(Integer remoteDepot) {
 		myRow.setInteger("remote_depot", remoteDepot);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullRemoteDepot() {
 		if (myRow.getColumnValue("remote_depot")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the cashBatch.
 	 */
 	public final int getCashBatch() {
 		return myRow.getInt("cash_batch");
 	}
 	/**
 	 * @param cashBatch  The cash_batch to set.
 	 */
 	public final void setCashBatch(int cashBatch) {
 		myRow.setInt("cash_batch", cashBatch);
 	}
 	/**
 	 * @param cashBatch  The cash_batch to set.
 	 */
 	public final void setCashBatch(Integer cashBatch) {
 		myRow.setInteger("cash_batch", cashBatch);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullCashBatch() {
 		if (myRow.getColumnValue("cash_batch")==null)
 			return true;
 		return false;
 	}

 	public final int getPlantNo() {
 		return myRow.getInt("plant_no");
 	}

	public final void setPlantNo(int plantNo) {
		myRow.setInt("plant_no", plantNo);
	}
	
	public final void setPlantNo(Integer no)
	{
		myRow.setInteger("plant_no", no);		
	}
	
	public final boolean isnullPlantNo()
	{
		return myRow.getColumnValue("plant_no") == null;
	}
	 
 	/**
 	 * @return Returns the cashInvBatch.
 	 */
 	public final int getCashInvBatch() {
 		return myRow.getInt("cash_inv_batch");
 	}
 	/**
 	 * @param cashInvBatch  The cash_inv_batch to set.
 	 */
 	public final void setCashInvBatch(int cashInvBatch) {
 		myRow.setInt("cash_inv_batch", cashInvBatch);
 	}
 	/**
 	 * @param cashInvBatch  The cash_inv_batch to set.
 	 */
 	public final void setCashInvBatch(Integer cashInvBatch) {
 		myRow.setInteger("cash_inv_batch", cashInvBatch);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullCashInvBatch() {
 		if (myRow.getColumnValue("cash_inv_batch")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the nextNote.
 	 */
 	public final int getNextNote() {
 		return myRow.getInt("next_note");
 	}
 	/**
 	 * @param nextNote  The next_note to set.
 	 */
 	public final void setNextNote(int nextNote) {
 		myRow.setInt("next_note", nextNote);
 	}
 	/**
 	 * @param nextNote  The next_note to set.
 	 */
 	public final void setNextNote(Integer nextNote) {
 		myRow.setInteger("next_note", nextNote);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullNextNote() {
 		if (myRow.getColumnValue("next_note")==null)
 			return true;
 		return false;
 	}
	 	 
 	public final short getScreenNo() {
 		return myRow.getshort("screen_no");
 	}
 	 
 	public final void setScreenNo(short no) {
 		myRow.setshort("screen_no", no);
 	}
	 	 
 	/**
 	 * The Short overload uses setShort so a null can be stored; getScreenNo returns a primitive
 	 * short.
 	 */
 	public final void setScreenNo(Short no) {
 		myRow.setShort("screen_no", no);
 	}
	 	 
 	public final boolean isnullScreenNo() {
 		if (myRow.getColumnValue("screen_no")==null)
 			return true;
 		return false;
 	} 
 
 
	/**
 	 * @return Returns the inCreation.
 	 */
 	public final boolean isInCreation() {
 		return myRow.isInCreation();
 	}
	
	/**
	 * sysparams declares no primary key, so the first row returned is used; null on an empty
	 * table, and the result set and statement are closed either way.
	 */
	public static Sysparams getParameters()
	{
		String sql = "select * from sysparams";
		ResultSet rs = Helper.executeQuery(sql);
		try {
			if (rs.next()) {
				return (Sysparams)Sysparams.getET().generateBOfromRS(rs);
			}
			else {
				return null;
			}
		}
		catch(Throwable e) {
			throw new JDataRuntimeException("Failed to load Sysparams", e);
			}
		finally {
			Helper.killResultSetandStatement(rs);
		}
	}
	
	public static int getNextNoteNumber() 
	{
		// Needs a sysparams row; on an empty table getParameters returns null and the next line
		// throws NullPointerException.
		Sysparams anItem = Sysparams.getParameters();
		

		// next_note is raised by one and read back, so the number handed out is the value before
		// the raise: 41 stored, 42 read, 41 returned.
		anItem.getRow().atomicIncrement("next_note",1);
		int number = anItem.getNextNote();
		
		
		// Make sure this number isn't already in use
		ResultSet rs = null;
		try
		{
			// Keeps the number clear of note.seq: e.g. next_note raised to 42 hands out 41, but
			// with max(seq) 50 next_note becomes 52 and 51 is returned. SQL NULL from an empty
			// table reads as 0.
			PreparedStatement stat = DBConnection.getConnection().prepareStatement("select max(seq)  from note");
			rs= stat.executeQuery();
			if (rs.next())
			{
				int maxSeq = rs.getInt(1);
				if (number -1  <= maxSeq)  //Recall one is added on in the earlier call to atomicIncrement
				{
					anItem.setNextNote(maxSeq+2);
					try
					{
						// Stores the raised next_note; a failure becomes an unchecked exception.
						anItem.save();
						return maxSeq+1;
					}
					catch (JDataUserException ex)
					{
						throw new RuntimeException("Failed to update next note field ",ex);
					}
				}
			}
		}
		catch (SQLException serr)
		{
			throw new RuntimeException(serr);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
		// No clash found: hand out the value before the raise.
		number--;
		return number;
	}
	
	public static int getNextScreenNumber()
	{
		Sysparams anItem = Sysparams.getParameters();	
		
		// The same read-after-raise pattern as notes, with 500 passed through as is; screen
		// numbers get no clash check.
		anItem.getRow().atomicIncrement("screen_no",1, 500);
		int number = anItem.getScreenNo();		
		number--;
		return number;
		
	}

}
