/*
 * Wraps one row of the supplier_ext table, keyed on nsuk, as a business object whose getters and
 * setters read and write named columns of the held JDataRow. Lookups, deletion, revert and save
 * are all delegated to that row or to the shared EntityTable built in the static block.
 * Dirty-state changes flow upward: the row notifies this object through nowDirty, and this object
 * passes changes on to at most one registered observer.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business Object class for database table: SUPPLIER_EXT
 * 
 */
public class SupplierExtension implements BusinessObject, DirtyObserver, DirtyObservable
{

    // === MEMBER VARIABLES ================================================
    private static EntityTable thisTable;
    
    /**
     * Backing row for every accessor; set by either constructor or replaced through setRow.
     */
    private JDataRow myRow = null;
    /**
     * Only one downstream observer is held, so a second addDirtyObserver call replaces the first.
     */
    private DirtyObserver observer = null;
    /**
     * Last dirty state seen, compared in nowDirty so the observer hears only changes.
     */
    private boolean isdirty = false;

    // === CLASS VARIABLES =================================================
    static
    {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("supplier_ext",	SupplierExtension.class, pks);
        Object[] cols = {"cod"};
        // Registers a statement selecting on the cod column; findbyPK(String) looks it up by this
        // exact name.
        thisTable.generateMSfromArray("SupplierExtension.SELECT_COD",cols,null,null);
    }

    // === CONSTRUCTORS ===================================================
	public SupplierExtension()
	{
		myRow = new JDataRow(thisTable);		// First create
		myRow.setInCreation(true);	// Prevent DB access while JDDataRow initialising row
		// Defaults are applied only after the row is flagged as in creation.
		initialise();
	}

    /**
     * Wraps an existing row as-is, without setting the in-creation flag or running initialise.
     */
    public SupplierExtension(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
		// Initialize defaults
    }
    
	/**
	 * Looks up by the cod column through the SELECT_COD statement, not by the nsuk key.
	 */
	public static final SupplierExtension findbyPK(String supplierCode)
	{
		HashMap map = new HashMap<String, Object>();
		map.put("cod", supplierCode);
		return (SupplierExtension) thisTable.loadbyHashMap(map, "SupplierExtension.SELECT_COD");
	}


	/**
	 * Loads by the numeric primary key nsuk.
	 */
	public static final SupplierExtension findbyPK(Integer key) {
		return (SupplierExtension) thisTable.loadbyPK(key);
	}


	/**
	 * The caller supplies both the statement name and the parameter map, whose keys must match
	 * that statement.
	 */
	public static SupplierExtension findbyHashMap(HashMap key, String mappedstatement) {
		return (SupplierExtension) thisTable.loadbyHashMap(key, mappedstatement);
	}

	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#setDeleted()
	 */
	public final void setDeleted() {
		myRow.setDeleted();
	}
	
	
	public final void unDelete() {
		myRow.unDelete();
	}
	
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isDeleted()
	 */
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}
	
	
	public void setRow(JDataRow row) {
		myRow = row;
	}
	

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#getRow()
	 */
	public JDataRow getRow() {
		return myRow;
	}
	

	public static EntityTable getET()
	{
		return thisTable;
	}
	
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		// Equality is decided by the backing row's equals, given o unchanged.
		return myRow.equals(o);
	}
	
		
	public void revert() {
		myRow.revert();
	}

	
	/**
	 * A new, never-saved object is marked deleted; one no longer in creation is reverted through
	 * its row instead.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}
	
	
	/**
	 * Runs the save checks, clears the in-creation flag and snapshots the row without calling the
	 * row's save, so a later cancel takes the revert branch instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException{
		readyToSave();
		myRow.setInCreation(false); 
		myRow.snapShot();		
	}
	
	public final String getCod()
	{
				return myRow.getString("cod");
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	public final String getDefaultNominal()
	{
				return myRow.getString("default_nominal");
	}

	public final void setDefaultNominal(String i)
	{
		myRow.setString("default_nominal", i);
	}

	/**
	 * True only when the stored column value is null.
	 */
	public final boolean isnullDefaultNominal()
	{
		if (myRow.getColumnValue("default_nominal") == null)
		{
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * nsuk is the primary key and has no setter here.
	 */
	public final int getNsuk()
	{
				return myRow.getInt("nsuk");
	}

	public final short getVatcode()
	{
				return myRow.getshort("vatcode");
	}

	public final void setVatcode(short i)
	{
		myRow.setshort("vatcode", i);
	}

	/**
	 * Boxed overload goes through setShort, the primitive one above through setshort.
	 */
	public final void setVatcode(Short i)
	{
		myRow.setShort("vatcode", i);
	}

	public final boolean isnullVatcode()
	{
		if (myRow.getColumnValue("vatcode") == null)
		{
			return true;
		}
		else {
			return false;
		}
	}

	public final String getVatnumber()
	{
				return myRow.getString("vatnumber");
	}

	public final void setVatnumber(String i)
	{
		myRow.setString("vatnumber", i);
	}

	public final boolean isnullVatnumber()
	{
		if (myRow.getColumnValue("vatnumber") == null)
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isPersistent()
	 */
	public boolean isPersistent() {
		return myRow.isPersistent();
	}
	
	/**
	 * Called first by both save and virtualSave; throwing JDataUserException here stops either
	 * from proceeding.
	 */
	private final void readyToSave() throws JDataUserException{
		// No checks are made before saving
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#save()
	 */
	public final void save() throws JDataUserException{
		readyToSave();
		myRow.save();
	}
		
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#toString()
	 */
	public String toString() {
		return myRow.toString();
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.DirtyObserver#nowDirty(java.lang.Object, boolean)
	 */
	public void nowDirty(Object source, boolean dirty) {
		// Prints a trace line to standard output on every call.
		System.out.println("supplier_ext-nowDirty()");
		
		// Forwards only on a change: two consecutive calls with true notify the observer once.
		if (isdirty != dirty)
		{
			isdirty = dirty;
			
			if (observer != null)
			{
				((DirtyObserver)observer).nowDirty(this,dirty);
			}
		}
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.DirtyObservable#addDirtyObserver(ie.galrirel.JData.DirtyObserver)
	 */
	public void addDirtyObserver(DirtyObserver anobserver) {
		System.out.println("supplier_ext-addDirtyObserver()");
			
		// Registers this object on the row so row changes reach nowDirty and are relayed to
		// anobserver.
		myRow.addDirtyObserver(this);
		observer = anobserver;
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.DirtyObservable#removeDirtyObserver(ie.galrirel.JData.DirtyObserver)
	 */
	public void removeDirtyObserver(DirtyObserver anobserver) {
		System.out.println("supplier_ext-removeDirtyObserver()");
			
		// Unregisters from the row and clears the single observer whatever anobserver is passed.
		myRow.removeDirtyObserver(this);
		observer = null;
	}


}
