/*
 * Wraps one row of the cust_ext table, keyed by cod and depot, and sends every field read and
 * write, deletion, revert and persistence through a JDataRow. The static block builds the shared
 * EntityTable and registers two named statements: a select by depot and cod, and an insert into
 * audit_cust_ext, which later methods look up by name. The popup note's text is kept outside the
 * row. It is fetched lazily from NoteDB using the popup_note number, and save() reconciles it with
 * NoteDB before the row itself is stored. save() also writes an audit record from the row's
 * original values first, when the row is not in creation and has changed or been deleted.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.Types;
import java.util.HashMap;

public class CustExt implements BusinessObject
{
    /**
     * Built once in the static block and shared by every instance; the finders and getET all work
     * against it.
     */
    private static EntityTable thisTable = null;
    
    /**
     * Holds all column values and the in-creation, deleted and dirty state; setRow can swap it for
     * another row.
     */
    private JDataRow myRow = null;
    
    /**
     * Cached note text, separate from the row. null means either not yet loaded or deliberately
     * cleared. save() pushes it to NoteDB, not into the row.
     */
    private String	myNoteText = null;
	
    static {
        // The composite key order is cod then depot, so a map passed to findbyPK needs both
        // entries.
        String[] pkt = new String[] {"cod", "depot"};
        
        // Create a template for accessing the DB table for thos object.
        // Pass in the DB Table name, Object, primary key info
        thisTable = new EntityTable("cust_ext", CustExt.class, pkt );
        
        // select statements
        Object[] cusomerterms = new Object[]{"depot", "cod"};
        // Registers the select under the name that findbyLocationCust later passes to
        // findbyHashMap, with depot and cod as its terms.
        thisTable.generateMSfromArray("cust_ext.SELECT_DEPOT_COD", cusomerterms, null, null);
        
        // Audit
        MappedStatement.registerMS("cust_ext.AUDIT_CUST_EXT",
        		"INSERT INTO audit_cust_ext " +
        		"VALUES(0, current, :audit_operator, :audit_type, :depot, :cod, :sales_rep, :credit_controller," +
        		" :vatcode, :vatnumber, :popup_note)");

    }
    
    /**
     * A new record starts in creation, so cancel() marks it deleted and save() writes no audit
     * record for it.
     */
    public CustExt()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
    
    /**
     * Wraps an existing row, such as one returned by a finder, and leaves the row's in-creation
     * state as it is.
     */
    public CustExt(JDataRow aRow) 
    {
        myRow = aRow;
    }
    
    private void initialise()
    {
    }
    
//    ///////////////////////////////////////////////////////////
//        Helper methods for interaction with JDataRow //
//    ///////////////////////////////////////////////////////////
    
    public static final CustExt findbyPK(java.util.HashMap dbc)
    {
        // The map must carry values for both key columns, cod and depot; the result is cast from
        // the shared table loader.
        return (CustExt)thisTable.loadbyPK(dbc);
    }
    
    public static CustExt findbyHashMap(HashMap dbc, String name)
    {
        return (CustExt)thisTable.loadbyHashMap(dbc, name);
    }
    
    
    /**
     * Mark this object as deleted.  This object will not be commited to the database
     * until save is called.
     */
    public final void setDeleted() 
    {
        myRow.setDeleted();
    }
    
    /**
     * Undelete a previously selected for delete object.  This object is now valid
     * for commiting to database.<br>
     * It is not currently recommended to call this method unless you are sure you know
     * what you are doing.
     */
    public final void unDelete() 
    {
        myRow.unDelete();
    }
    
    /**
     * Check if this object has been deleted 
     */
    public final boolean isDeleted() 
    {
        return myRow.isDeleted();
    }
    
    
    public void setRow(JDataRow aRow) 
    {
        myRow = aRow;
    }
    
    public JDataRow getRow() 
    {
        return myRow;
    }
    
    public static EntityTable getET() 
    {
        return thisTable;
    }
    
    public boolean equals(Object obj)
    {
        return myRow.equals(obj);
    }
    
    public void revert()
    {
        myRow.revert();
    }
    
    /**
     * An unsaved new object has nothing to revert to, so it is marked deleted instead; a loaded
     * object is reverted.
     */
    public final void cancel()
    {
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
     * Clears the in-creation flag and snapshots the row without touching the database, NoteDB or
     * the audit table.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
//    ///////////////////////////////////////////////////////////
//            Column Names definition and access methods
//    ///////////////////////////////////////////////////////////
    
    public final String getCod() {
        return myRow.getString("cod");
    } public final void setCod(String cod) {
        myRow.setString("cod",cod);
    }
     
    /**
     * popup_note holds the NoteDB note number that getPopUpNoteText, save() and the audit record
     * use.
     */
    public final int getPopupNote() {
        return myRow.getInt("popup_note");
    } public final void setPopupNote(int popup_note) {
        myRow.setInt("popup_note",popup_note);
    } public final void setPopupNote(Integer popup_note) {
        // This overload accepts null, which is how save() clears the note link; setPopupNote(null)
        // can only resolve here.
        myRow.setInteger("popup_note",popup_note);
    } public final boolean isnullPopupNote() {
        if (myRow.getColumnValue("popup_note") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final int getDepot() {
        return myRow.getInt("depot");
    } public final void setDepot(int depot) {
        myRow.setInt("depot",depot);
    }
    
    public final int getSalesRep() {
        return myRow.getInt("sales_rep");
    } public final void setSalesRep(int sales_rep) {
        myRow.setInt("sales_rep",sales_rep);
    }
    
    public final short getVatcode() {
        return myRow.getshort("vatcode");
    } public final void setVatcode(short vatcode) {
        myRow.setshort("vatcode",vatcode);
    } public final void setVatcode(Short vatcode) {
        myRow.setShort("vatcode",vatcode);
    } public final boolean isnullVatcode() {
        if (myRow.getColumnValue("vatcode") == null) {
            return true;
        } else {
            return false;
        }
    }
    
    public final int getCreditController() {
            return myRow.getInt("credit_controller");
    } public final void setCreditController(int credit_controller) {
            myRow.setInt("credit_controller",credit_controller);
    }
    
    public final String getVatnumber() {
            return myRow.getString("vatnumber");
    } public final void setVatnumber(String vatnumber) {
        myRow.setString("vatnumber",vatnumber);
    } public final boolean isnullVatnumber() {
        if (myRow.getColumnValue("vatnumber") == null) {
            return true;
        } else {
            return false;
        }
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
    }
    
    /**
     * Runs in this order: validate, audit, reconcile the note, then store the row. A NoteDB
     * failure throws before myRow.save(), so the row is not written.
     */
    public final void save() throws JDataUserException 
    {
        readyToSave();
        handleAudit();
        boolean intNoteText = true;
        // A deleted customer also gives up its popup note; if unlinking fails, the whole save
        // aborts.
        if( isDeleted() )
        {
        	if( !isnullPopupNote() )
        	{	
        		if(NoteDB.unLink(getPopupNote()) == false)
        		{
        			throw new JDataRuntimeException("Failed to Delete Pop Up Note");
        		}
        	}
        }
        else
        {
        	// if its not null and value then update/insert else
        	// if pop up note is there then delete and null it
        	if( getPopUpNoteText() != null && !(getPopUpNoteText().trim().equals("")))
        	{	// Edit Note - If no note then insert one
        		// When the text is non-blank, an existing note is edited in place, otherwise a new
        		// one is created. Text of only spaces, such as "   ", trims to "" and is handled
        		// as blank instead.
        		if( ! isnullPopupNote() )
        		{
        			if( NoteDB.EditNote(getPopupNote(), getPopUpNoteText()) == false )
            		{
            			throw new JDataRuntimeException("Failed to Edit Pop Up Note");
            		}
        		}
        		else
        		{
        			// The number from CreateNote becomes popup_note, so it is stored with the row
        			// by myRow.save() below.
        			setPopupNote( NoteDB.CreateNote(getPopUpNoteText()) );
        		}
        	}
        	else
        	{	// Note is now blank - so if there is old one delete!!
        		// Blank text with a linked note: the note is unlinked, then both the column and
        		// the cached text are nulled so the lazy loader will not fetch it again.
        		if( ! isnullPopupNote() )
        		{
        			if(NoteDB.unLink(getPopupNote()) == false)
        			{
        				throw new JDataRuntimeException("Failed to Delete Pop Up Note");
        			}
        			
        			setPopupNote( null );
        			setPopUpNoteText( null );
        		}
        	}
        }
        
        // The row is written only after any note work has succeeded.
        myRow.save();
    }
    
    
    public String toString() 
    {
        return myRow.toString();
    }
    /**
     * @param depot
     * @param cod
     * @return Location Customer Info
     */
    public final static CustExt findbyLocationCust(short depot, String cod)
    {
        // The map keys match the terms of the cust_ext.SELECT_DEPOT_COD statement registered in
        // the static block.
        HashMap dbco = new HashMap();
        dbco.put("depot",new Short(depot));
        dbco.put("cod",cod);
        
        return findbyHashMap(dbco,"cust_ext.SELECT_DEPOT_COD");
    }
    
    public final String getPopUpNoteText()
    {	// Lazy load
    	// Fetches at most once per object while the result is non-null, and only when a note
    	// number is set; with no number it returns whatever is cached, possibly null.
    	if( myNoteText == null && ! isnullPopupNote() )
    		myNoteText = NoteDB.GetNote( getPopupNote() );
    	
    	return myNoteText;
    }
    
    public final void setPopUpNoteText(String note)
    {
    	// Changes only the cache; NoteDB is updated when save() runs.
    	this.myNoteText = note;
    }
    
    //-----------------------------------------------------------------
	// ******** AUDIT CODE ********
	//-----------------------------------------------------------------
    
	/**
	 * 	Audit Table is only created if doesnt exist
	 */
	private void checkAuditTableExists()
	{
		// Plain DDL for the audit table, whose columns line up with the registered audit insert.
		String CREATE_AUDIT_TABLE = "{ TABLE audit_cust_ext row size = 45 number of columns = 11 index size = 0 } " +
																"create table audit_cust_ext (" +
																" audit_nsuk serial not null , " + 
																"audit_timestamp datetime year to second, " + 
																"audit_operator smallint, " +
																"audit_type smallint, " +
																"depot integer, " +
																"cod char(7), " +
																"sales_rep integer, " +
																"credit_controller integer, " +
																"vatcode smallint, " +
																"vatnumber char(20), " +
																"popup_note integer);";
		// Runs on every save; any exception, such as the table already existing, is swallowed so
		// the audit still proceeds.
		try
		{
			Helper.executeUpdate(CREATE_AUDIT_TABLE);
		}
		catch(Exception ee)
		{}
	}
	
	/** Do we manage the audit for this object */
	private boolean auditThis()
	{
		// Only rows already stored and changed or deleted since loading are audited; new or
		// unchanged rows write nothing.
		if ( isInCreation() )
			return false;
		
		// A loaded row that is neither dirty nor deleted has nothing to record.
		if ( myRow.isDirty() == false && isDeleted() == false )
			return false;
		
		return true;
	}
	
	private final void handleAudit()
	{
		// check is table exists or not 
		checkAuditTableExists();
		
		// The table check above still runs even when no audit record is written.
		if ( auditThis() == false )
			return;
		
		MappedStatement ms = MappedStatement.getRegisteredMS("cust_ext.AUDIT_CUST_EXT");
		
		// The current operator's code fills the audit_operator smallint column.
		Short operate = new Short(SystemInfo.getOperator().getCod());
		// Audit type 1 marks an insert or update, and 2 marks a delete.
		Integer audittype = new Integer(1); // Insert/Update
		if ( isDeleted() )
			audittype = new Integer(2);
		
		ms.setObject("audit_operator", operate, Types.SMALLINT);
		ms.setObject("audit_type", audittype, Types.SMALLINT);
		// Original values record the state before the edit: if sales_rep changes from 5 to 7, the
		// audit row stores 5.
		ms.setObject("depot", getRow().getColumnOriginalValue("depot"), Types.INTEGER);
		ms.setObject("cod", getRow().getColumnOriginalValue("cod"), Types.CHAR);
		ms.setObject("sales_rep", getRow().getColumnOriginalValue("sales_rep"), Types.INTEGER);
		ms.setObject("credit_controller", getRow().getColumnOriginalValue("credit_controller"), Types.INTEGER);
		ms.setObject("vatcode", getRow().getColumnOriginalValue("vatcode"), Types.SMALLINT);
		ms.setObject("vatnumber", getRow().getColumnOriginalValue("vatnumber"), Types.CHAR);
		ms.setObject("popup_note", getRow().getColumnOriginalValue("popup_note"), Types.INTEGER);
		
		// The audit insert runs before the row update, outside anything shown that would roll it
		// back if the later save fails.
		Helper.executeUpdate(ms);
	}
}
