/*
 * Maps rows of the line_status table to business objects that wrap a JDataRow, which holds column
 * values and creation and deletion state. A static initializer defines the table keyed on nsuk,
 * then loads the rows with keys 1 to 4 into public constants and into a HashMap cache keyed by
 * nsuk, which getByValue reads. Instance methods delegate to the row: cancel deletes a new row or
 * reverts an existing one, and both save paths run readyToSave first.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

public class LineStatus implements BusinessObject
 {
/*****************************************************
Entity Table containing the same name as the DB table
*****************************************************/

	private static EntityTable thisTable;

	public static LineStatus LS_PENDING = null;
	public static LineStatus LS_PICKED = null;
	public static LineStatus LS_DISPATCHED = null;
	public static LineStatus LS_CONFIRMED = null;
	public static HashMap values = null;
   static {

		// thisTable must be assigned before the findbyPK calls below, because they load through
		// it.
		thisTable = new EntityTable("line_status", LineStatus.class,
	 	 	new  String[] {"nsuk"});
		values = new HashMap();

		// The int literal picks the findbyPK(int) overload, which boxes the key and calls the
		// Integer version.
		LS_PENDING = (LineStatus) findbyPK(1);
		// Caching each constant by its nsuk lets getByValue(1) return this same LS_PENDING
		// instance.
		addToCache(LS_PENDING);

		LS_PICKED = (LineStatus) findbyPK(2);
		addToCache(LS_PICKED);

		LS_DISPATCHED = (LineStatus) findbyPK(3);
		addToCache(LS_DISPATCHED);

		LS_CONFIRMED = (LineStatus) findbyPK(4);
		addToCache(LS_CONFIRMED);

	}

/*****************************************************
Object Row to hold the data for this object
*****************************************************/

	private JDataRow myRow = null;

/*****************************************************
No-args constructor
*****************************************************/

	public LineStatus() {
		// New objects are flagged as in creation, so cancel will mark them deleted rather than
		// revert them.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

/*****************************************************
Finder constructor
*****************************************************/

	public LineStatus(JDataRow myRow) {
		this.myRow = myRow;
	}

/*****************************************************
Initialise all variables
*****************************************************/

	private void initialise() {
	}


/*****************************************************
Finder using PK
*****************************************************/

	public final static LineStatus findbyPK(Integer key) {
		return (LineStatus) thisTable.loadbyPK(key);
	}


/*****************************************************
Finder using Hashmap
*****************************************************/

	public static LineStatus findbyHashMap(HashMap key, String comptype) {
		return (LineStatus) thisTable.loadbyHashMap(key, comptype);
	}


	public final void setDeleted() {
		myRow.setDeleted();
	}


	public final void unDelete() {
		myRow.unDelete();
	}


     public final boolean isDeleted() {
    	return myRow.isDeleted();
    }

    public void setRow(JDataRow myRow) {
		this.myRow = myRow;
    }

    public JDataRow getRow() {
    	return myRow;
    }

    public static EntityTable getET() {
    	return thisTable;
    }

    public boolean equals(Object obj) {
    	// This passes the argument itself to the row's equals; compare gives equality by nsuk
    	// between two LineStatus objects.
    	return myRow.equals(obj);
    }

    public void revert() {
    	myRow.revert();
    }


  	public final void cancel() {
    	// A row still in creation has no saved state to revert to, so cancelling it marks it
    	// deleted instead.
    	if (isInCreation())
    		setDeleted();
    	else
    		revert();
  	}


  	public final void virtualSave()
  	   throws JDataUserException
  	{
  	  readyToSave();
  	  // Clears the creation flag and snapshots the row without calling myRow.save, so a later
  	  // cancel reverts to this point.
  	  myRow.setInCreation(false);
  	  myRow.snapShot();
  	}

  	public final String getValidFor()
  	{
	    return myRow.getString("valid_for");
  	}


    public final void setValidFor(String validFor)
    {
	    myRow.setString("valid_for",validFor);
    }

    public final boolean isnullValidFor()
    {
	    // Tests the raw column value rather than going through getString.
	    if (myRow.getColumnValue("valid_for") == null)
		    return true;
	    else
		    return false;
    }

  	public final String getDescr()
  	{
	    return myRow.getString("descr");
  	}


    public final void setDescr(String descr)
    {
	    myRow.setString("descr",descr);
    }

    public final boolean isnullDescr()
    {
	    if (myRow.getColumnValue("descr") == null)
		    return true;
	    else
		    return false;
    }
		
  	public final int getNsuk()
  	{
	    return myRow.getInt("nsuk");
  	}



    public final boolean isInCreation()
    {
	    return myRow.isInCreation();
    }
   
    public boolean isPersistent() {
    	return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException {

}


  	public final void save()
  	   throws JDataUserException
  	{
  	  readyToSave();
	  myRow.save();
   	}

/**
 * Return a list of all the items
 * @return the list of all LineStatus types
 */
   public static List listAllStatuses()
   {
        // Builds the list from the named query line_status.SELECT_ALL, passing null as the first
        // argument.
        return thisTable.buildList(null, "line_status.SELECT_ALL");
    }

	public static void addToCache(LineStatus ls)
	{
		if (values == null)
			values = new HashMap();

		// Entries are keyed by the boxed nsuk, so adding a second status with the same nsuk
		// replaces the first.
		values.put(new Integer(ls.getNsuk()),ls);
	}

    /**
     * True if the other object is a LineStatus with the same nsuk
     */
    public boolean compare(Object obj)
    {
        // Equality here rests only on nsuk; two objects with the same nsuk but different descr
        // count as equal.
        if (this == obj) return true;
        // Objects of different types are not equal
        if (obj instanceof LineStatus)
            return this.getNsuk() == ((LineStatus)obj).getNsuk();
        else
            return false;
    }

    public String toString()
    {
    	// Returns descr, so a status without a description prints as null.
    	return this.getDescr();
	}

	public static LineStatus getByValue(int nsuk)
	{
		// Only statuses put in through addToCache are found, e.g. getByValue(3) gives
		// LS_DISPATCHED; any other nsuk gives null.
		return (LineStatus)values.get(new Integer(nsuk));
	}

	public static LineStatus findbyPK(int key)
	{
		return findbyPK(new Integer(key));
	}

}
