package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for one seqno row, keyed by seq_name; next_seq holds the counter that
 * Sequences.getNext advances.
 */
public class Seqno implements BusinessObject {

 // This is the JDataRow
  private JDataRow myRow = null;
  
  
  // This is the EntityTable for this class
  private static EntityTable thisTable;
  
  // Static initialisation
  static {
    // Primary Keys (may be null)
    String[] pks = { "seq_name" };
    
    // Create table definition
    thisTable = new EntityTable("seqno", Seqno.class, pks );
  }
  
  /**
   * Create new Seqno - set in creation.
   */
  public Seqno() {
  	myRow = new JDataRow(thisTable);
	// A new object starts in creation, so cancel() marks it deleted rather than reverting it.
	myRow.setInCreation(true);
  	
  	// Defaults
  	initialise();
  }
  
  /**
   * Construct with the given JDataRow.
   */
  public Seqno(JDataRow dr) {
	myRow = dr;
  }

  
  /**
   * Initialise default values; there are none at present.
   */
  private void initialise() {
  }

  /**
   * Load an existing Seqno using the Primary key fields.
   */
  public final static Seqno findbyPK(String seqname) {
    return (Seqno)thisTable.loadbyPK(seqname);
  }

  /**
   * Load an BO using a HashMap key.
   */
  public static Seqno findbyHashMap(HashMap key, String mappedstatement) {
	  return (Seqno)thisTable.loadbyHashMap(key, mappedstatement);  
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
  	// Equality is left to the wrapped row, with o passed in unchanged.
  	return myRow.equals(o);
  }


	public void revert() {
		myRow.revert();
	}
	
	
  	/**
  	 * If in creation then setDeleted else revert.
  	 */
	public final void cancel() {
		// An unsaved row is marked deleted; a loaded or saved row has its values reverted.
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


  /**
   * Marks the row as saved without writing it to the database.
   */
  public final void virtualSave() throws JDataUserException {
	  readyToSave();
	  // Clears the creation flag and snapshots the current values without touching the database.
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
    // readyToSave runs first so a thrown check stops the write.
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
 	 * @return Returns the nextSeq.
 	 */
 	public final int getNextSeq() {
 		return myRow.getInt("next_seq");
 	}
 	/**
 	 * @param nextSeq  The next_seq to set.
 	 */
 	public final void setNextSeq(int nextSeq) {
 		myRow.setInt("next_seq", nextSeq);
 	}
	 
 	/**
 	 * @return Returns the seqName.
 	 */
 	public final String getSeqName() {
 		return myRow.getString("seq_name");
 	}
 	/**
 	 * @param seqName  The seq_name to set.
 	 */
 	public final void setSeqName(String seqName) {
 		myRow.setString("seq_name", seqName);
 	}
	 
 	/**
 	 * @return Returns the inCreation.
 	 */
 	public final boolean isInCreation() {
 		return myRow.isInCreation();
 	}

	/**
	 * Return a List of all Sequences.
	 */
	public static List listAllSequences() {
		return thisTable.buildList(null, "seqno.SELECT_ALL");
	}

	/**
	 * Deletes every seqno row, then recreates the fixed starting counters, so any value already
	 * handed out by getNext is lost and can be issued again.
	 */
	public static void setupSequences() {
		
		Helper.executeUpdate("delete from seqno");
		
		Seqno aSeqno = null;

		// Each save stands alone; if one fails, the rows saved before it stay and nothing here
		// restores the deleted rows.
		try {
			aSeqno = new Seqno();
			aSeqno.setSeqName("OPERATOR");
			aSeqno.setNextSeq(1110);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("GOODSIN");
			aSeqno.setNextSeq(1000);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("ORDER");
			aSeqno.setNextSeq(500);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("CUST_ORDER");
			aSeqno.setNextSeq(500);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("CLAIM");
			aSeqno.setNextSeq(500);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("PLANTNO");
			aSeqno.setNextSeq(10000);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("PRODUCT");
			// PRODUCT starts at 2000000, the largest start here, still far inside the int range
			// that next_seq is read as.
			aSeqno.setNextSeq(2000000);
			aSeqno.save();

			
			aSeqno = new Seqno();
			aSeqno.setSeqName("BARCODE");
			aSeqno.setNextSeq(5000);
			aSeqno.save();
		}
		catch(JDataUserException jde) {
			throw new RuntimeException("Error creating Seqno's - " + jde.getMessage());
		}		
	}

}
