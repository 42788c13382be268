package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for a row of the seqno table
 */
public class Seqno implements BusinessObject 
{


	private static EntityTable thisTable;
	private JDataRow myRow;

	static 
	  {
	    // seq_name is the only key, so findbyPK looks a sequence up by its name.
	    String[] pks = {"seq_name"};
	    thisTable = new EntityTable("seqno", Seqno.class, pks);
	  }

	{
		myRow = null;
	}

	/**
	 * The default constructor
	 */
	public Seqno() 
	{
	    this.myRow = new JDataRow(thisTable);
	    // A new row starts in creation, which is what makes cancel discard it instead of reverting
	    // it.
	    myRow.setInCreation(true);
	    initialise();
	}

  /**
   * Value based constructor
   * @param dr JDataRow
   */
	public Seqno(JDataRow dr)
	{
		myRow = dr;
	}
  
  /**
   * Any initialisations
   */
	private void initialise()
	{}
	/**
	 * @param key Searches the seqno table for this instance
	 * @return Exists
	 */
	public static final Seqno findbyPK(String key)
	{
	    return (Seqno)thisTable.loadbyPK(key);
	}


	/**
	 * @param Key
	 * @param mappedstatement - named statement in DBConnection
	 * 
	 * A general purpose find using the hashmap constructor
	 * Typically used by DAOMaster implementations.
	 */
	public static Seqno findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Seqno)thisTable.loadbyHashMap(key, mappedstatement);
	}


	/**
	 * JData method
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}


	/**
	 * JData method
	 * <br>Use with care!
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}


	/**
	 * JData method
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}


  /**
   * JData method
   * @param row JDataRow
   */
  public void setRow(JDataRow row) {
    myRow = row;
    }

	/**
	 * JData method
	 */
	public JDataRow getRow()
	{
		return myRow;
	}


	/**
	 * JData method
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}


	/**
	 * JData method
	 */
	public boolean equals(Object o)
	{
		return myRow.equals( o );
	}


  /**
   * JData method
   */
  public void revert() {
    myRow.revert();
    }


  /**
   * JData method
   */
  public final void cancel() {
    // A row that was never saved has no earlier state to revert to, so it is marked deleted
    // instead.
    if (isInCreation())
    {
      setDeleted();
    }
    else
    {
      revert();
    }
  }


  /**
   * JData method
   * @throws JDataUserException
   */
  public final void virtualSave() throws JDataUserException {
    // Runs the same checks as save, then clears the creation flag and snapshots the current
    // values, so a later cancel reverts to this state rather than deleting the row.
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }


	/**
	 * Accessor method. No editing allowed here!
	 * @return int
	 */
	public final int getNextSeq()
	{
		return myRow.getInt("next_seq");
	}


	/**
	 * Mutator method
	 * @param nextSeq int
	 */
	public final void setNextSeq(int nextSeq)
	{
		myRow.setInt("next_seq", nextSeq);
	}


	/**
	 * Accessor method. No editing allowed here!
	 * @return String
	 */
	public final String getSeqName()
	{
		return myRow.getString("seq_name");
	}


	/**
	 * Mutator method
	 * @param seqName String
	 */
	public final void setSeqName(String seqName)
	{
		myRow.setString("seq_name", seqName);
	}


	/**
	 * JData method
	 * @return boolean
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}


	/**
	 * JData method
	 * @return boolean
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	/**
	 * Instance specific code to check a few things etc.
	 * Must fall silently unless there is a fault!
	 * called by save()
	 * @exception JDataUserException Check failed
	 */
	private final void readyToSave() throws JDataUserException
	{
		
	}


	/**
	 * JData method. Save the entity if it was modified
	 * @exception JDataUserException Save failed
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}


	/**
	 * JData method
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	
	/**
	 * Find all sequences in the database
	 * @return A list of seqnos
	 */
	public static List listAllSequences()
	{
		return thisTable.buildList(null, "seqno.SELECT_ALL");
	}
	
	
    /**
     * Clears the seqno table and recreates the sequences with fixed starting values.
     */
    public static void setupSequences()
    {
    	// Every existing counter is removed first, so this resets numbering for all sequences,
    	// including any not recreated below. The delete is outside the try, so its failures are
    	// not wrapped.
    	Helper.executeUpdate("delete from seqno");
    	Seqno aSeqno = null;
    	// Any save failure becomes a RuntimeException carrying only the original message.
    	try 
    	{
    		// These are starting values. Sequences.getNext increments before reading, so the first
    		// ORDER number issued is 501. A name not created here starts at 1 when getNext first
    		// uses it.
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
			aSeqno.setNextSeq(2000000);
			aSeqno.save();
        
			aSeqno = new Seqno();
			aSeqno.setSeqName("BARCODE");
			aSeqno.setNextSeq(5000);
			aSeqno.save();
        
        } catch (JDataUserException jde)
        {throw new RuntimeException("Error creating Seqno's - " + jde.getMessage());}
    }	
	
}
