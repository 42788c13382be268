package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for one syslog row, keyed by the integer nsuk; log() adds an entry.
 */
public class Syslog implements BusinessObject {

 // This is the JDataRow
  private JDataRow myRow = null;
  
  
  // This is the EntityTable for this class
  private static EntityTable thisTable;
  
  // Static initialisation
  static {
    // Primary Keys (may be null)
    String[] pks = { "nsuk" };
    
    // Create table definition
    thisTable = new EntityTable("syslog", Syslog.class, pks );
  }
  
  /**
   * Create new Syslog - set in creation.
   */
  public Syslog() {
  	myRow = new JDataRow(thisTable);
	// A new entry starts in creation, so cancel() marks it deleted rather than reverting it.
	myRow.setInCreation(true);
  	
  	// Defaults
  	initialise();
  }
  
  /**
   * Construct with the given JDataRow.
   */
  public Syslog(JDataRow dr) {
	myRow = dr;
  }

  
  /**
   * Initialise default values; there are none at present.
   */
  private void initialise() {
  }

  /**
   * Load an existing Syslog using the Primary key fields.
   */
  public final static Syslog findbyPK(Integer nsuk) {
    return (Syslog)thisTable.loadbyPK(nsuk);
  }

  /**
   * Load an BO using a HashMap key.
   */
  public static Syslog findbyHashMap(HashMap key, String mappedstatement) {
	  return (Syslog)thisTable.loadbyHashMap(key, mappedstatement);  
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

  public final boolean isDeleted() {
	return myRow.isDeleted();
  }


  /**
   * Marks the row as saved without writing it to the database.
   */
  public final void virtualSave() throws JDataUserException {
	  readyToSave();
	  // Clears the creation flag and snapshots the values without writing to the database.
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
 	 * @return Returns the timestamp.
 	 */
 	public final Date getTimestamp() {
 		return myRow.getDate("timestamp");
 	}
 	/**
 	 * @param timestamp  The timestamp to set.
 	 */
 	public final void setTimestamp(Date timestamp) {
 		myRow.setDate("timestamp", timestamp);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullTimestamp() {
 		// getInt and getString cannot tell an unset column apart, so the isnull checks read the
 		// raw column value and compare it with null.
 		if (myRow.getColumnValue("timestamp")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the module.
 	 */
 	public final String getModule() {
 		return myRow.getString("module");
 	}
 	/**
 	 * @param module  The module to set.
 	 */
 	public final void setModule(String module) {
 		myRow.setString("module", module);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullModule() {
 		if (myRow.getColumnValue("module")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the nsuk.
 	 */
 	public final int getNsuk() {
 		// nsuk has only a getter in this class; its value comes from the row.
 		return myRow.getInt("nsuk");
 	}
	 
 	/**
 	 * @return Returns the typ.
 	 */
 	public final int getTyp() {
 		return myRow.getInt("typ");
 	}
 	/**
 	 * @param typ  The typ to set.
 	 */
 	public final void setTyp(int typ) {
 		myRow.setInt("typ", typ);
 	}
 	/**
 	 * @param typ  The typ to set.
 	 */
 	public final void setTyp(Integer typ) {
 		// The Integer overload goes through setInteger so a null can be stored; the int overload
 		// always stores a number.
 		myRow.setInteger("typ", typ);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullTyp() {
 		if (myRow.getColumnValue("typ")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the txt.
 	 */
 	public final String getTxt() {
 		return myRow.getString("txt");
 	}
 	/**
 	 * @param txt  The txt to set.
 	 */
 	public final void setTxt(String txt) {
 		myRow.setString("txt", txt);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullTxt() {
 		if (myRow.getColumnValue("txt")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the operator.
 	 */
 	public final int getOperator() {
 		return myRow.getInt("operator");
 	}
 	/**
 	 * @param operator  The operator to set.
 	 */
 	public final void setOperator(int operator) {
 		myRow.setInt("operator", operator);
 	}
 	/**
 	 * @param operator  The operator to set.
 	 */
 	public final void setOperator(Integer operator) {
 		myRow.setInteger("operator", operator);
 	}
 	/**
 	 * @return true if there is not associated data yet.
 	 */
 	public final boolean isnullOperator() {
 		if (myRow.getColumnValue("operator")==null)
 			return true;
 		return false;
 	}
	 
 	/**
 	 * @return Returns the inCreation.
 	 */
 	public final boolean isInCreation() {
 		return myRow.isInCreation();
 	}

	public static final Integer NLTRANS_DELETE = 1;
	
	/**
	 * Writes one entry stamped with the current operator and the local time; typ stays unset, and
	 * a save failure is rethrown unchecked.
	 */
	public static void log(String module, String message)
	{
		Syslog log = new Syslog();
		log.setModule(module);
		log.setTxt(message);
		log.setOperator(SystemInfo.getOperator().getCod());
		log.setTimestamp(new Date());
		try {
			log.save();
		}
		catch(JDataUserException e) {
			throw new WrappedException(e);
		}
	}

}
