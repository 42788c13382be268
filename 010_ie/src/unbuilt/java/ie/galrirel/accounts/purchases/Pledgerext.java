/*
 * Wraps one row of the pledgerext table, keyed by pledger_ser, as a business object with typed
 * getters and setters for passed, due_date, status and note. The note column holds a key for text
 * kept through NoteDB: the text is loaded lazily and cached in notetext, and on save it is written
 * back through NoteDB.updateNote, whose result is stored in the note column. save() runs
 * readyToSave, saveNote, handleAudit and then myRow.save in that order. handleAudit inserts the
 * row's original pledger_ser, note and status into audit_pledgerext, using a statement registered
 * once in the static block.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.Notable;

import java.sql.Types;
import java.util.Date;

/**
 * Pledgerext is a Business Object class which links to the db entity
 * <code>pledgerext</code>.
 * 
 */

public class Pledgerext implements ie.galrirel.JData.BusinessObject , Notable{

	/**
	 * Built once in the static block with pledger_ser as the only primary key; every instance row
	 * and every finder goes through this descriptor.
	 */
	private static ie.galrirel.JData.EntityTable thisTable;
	static {
		String[] pks = {"pledger_ser"};
		thisTable = new EntityTable("pledgerext", Pledgerext.class, pks);
		String def = "0"; // 0 sequencer
		// When DBConnection.getDBType() returns 4, the first audit column is given the SQL keyword
		// default instead of the literal 0.
		if( DBConnection.getDBType() == 4 ) def = "default";
		String staticsql = 
		  	   "INSERT INTO audit_pledgerext " 
			     + "VALUES("+def+", :current, :audit_operator, :audit_type, :pledger_ser, :note, :status )";
		// handleAudit looks the statement up under this name, so registration has to happen before
		// any save.
		MappedStatement.registerMS("pledgerext.AUDIT_PLEDGEREXT", staticsql);
	}
	
	private ie.galrirel.JData.JDataRow myRow = null;
		
	/**
	 * Cached note text, null until getNoteText loads it or setNoteText sets it.
	 */
	private String notetext = null;
    /**
     * Set by setNoteText and cleared at the end of saveNote, so the note is only rewritten after a
     * new setNoteText call.
     */
    private boolean notechanged = false;

	/**
	 * Cleared through setAuditExtension(false) to stop the audit insert on later saves.
	 */
	private boolean tryAuditThis = true;

public Pledgerext(){
	myRow = new ie.galrirel.JData.JDataRow(thisTable);
	// The in-creation flag makes cancel() mark the row deleted instead of reverting it.
	myRow.setInCreation( true );
	initialise();
}

public Pledgerext(JDataRow dr){
	// Wraps an existing row as given, without touching its creation flag.
	myRow = dr;
}







private void initialise(){
}
/**
 * findbyPK static search by Integer PK
 */
public final static Pledgerext findbyPK(java.lang.Integer key){
	return (Pledgerext)thisTable.loadbyPK(key);
}

public static Pledgerext findbyHashMap(java.util.HashMap key, String mappedstatement){
	return (Pledgerext)thisTable.loadbyHashMap(key, mappedstatement);
}

public final void setDeleted(){
	myRow.setDeleted();
}
public final void unDelete(){
	myRow.unDelete();
}
public final boolean isDeleted(){
	return myRow.isDeleted();
}
public void setRow( ie.galrirel.JData.JDataRow r ){
	this.myRow = r;
}
public ie.galrirel.JData.JDataRow getRow(){
	return this.myRow;
}
public static ie.galrirel.JData.EntityTable getET(){
	return thisTable;
}
public boolean equals( Object o ){
	return myRow.equals( o );
}
public void revert(){
	myRow.revert();
}
public final void cancel(){
	// A row still in creation is flagged deleted, and any other row is reverted to its last
	// snapshot.
	if( this.isInCreation() ){
		this.setDeleted();
	}else{
		this.revert();
	}
}
public final void virtualSave() throws JDataUserException{
	// Runs validation, clears the creation flag and snapshots the row without writing to the
	// database, saving the note or auditing.
	this.readyToSave();
	this.myRow.setInCreation(false);
	this.myRow.snapShot();
}
public final boolean isPassed(){
	return myRow.getBoolean("passed");
}
public final void setPassed(final boolean passed){
	myRow.setBoolean("passed", passed);
}
public final boolean isnullPassed(){
	// The raw column value is checked because the primitive getters cannot report null.
	if( myRow.getColumnValue( "passed" ) == null )
		return true;
	return false;
}
public final java.util.Date getDueDate(){
	return myRow.getDate("due_date");
}
public final void setDueDate(final java.util.Date dueDate){
	myRow.setDate("due_date", dueDate);
}
public final boolean isnullDueDate(){
	if( myRow.getColumnValue( "due_date" ) == null )
		return true;
	return false;
}
public final int getStatus(){
	return myRow.getInt("status");
}
public final void setStatus(final int status){
	myRow.setInt("status", status);
}
public final void setStatus(final java.lang.Integer status){
	myRow.setInteger("status", status);
}
public final boolean isnullStatus(){
	if( myRow.getColumnValue( "status" ) == null )
		return true;
	return false;
}
/**
 * Returns a primitive, so use isnullNote or getNoteNull to tell a missing note apart.
 */
public final int getNote(){
	return myRow.getInt("note");
}
public final void setNote(final int note){
	myRow.setInt("note", note);
}
public final void setNote(final java.lang.Integer note){
	myRow.setInteger("note", note);
}
public final boolean isnullNote(){
	if( myRow.getColumnValue( "note" ) == null )
		return true;
	return false;
}
public final int getPledgerSer(){
	return myRow.getInt("pledger_ser");
}
public final void setPledgerSer(final int pledgerSer){
	myRow.setInt("pledger_ser", pledgerSer);
}
public final boolean isInCreation(){
	return myRow.isInCreation();
}
public boolean isPersistent(){
	return myRow.isPersistent();
}
private final void readyToSave() throws JDataUserException{
}
public final void save() throws JDataUserException{
	readyToSave();
	
	// The note key is settled before the audit and the row write, so the new key is saved together
	// with the other column changes.
	saveNote();
	handleAudit();
			myRow.save();
}
public String toString(){
	return myRow.toString();
}
/**
 * should this instance be audited
 * is this actually in the database, is it dirty and
 * if all ok return whether auditing is allowed
 */
private boolean auditThis()
{
	// Rows that are new, unchanged, or have auditing switched off write no audit record.
	if( isPersistent() == false )
		return false;

	if( myRow.isDirty() == false )
		return false;

	if( tryAuditThis == false )
		return false;

	return true;
}
/**
 * write a record to audit_<this_table> if necessary
 */
private final void handleAudit()
{
	if( auditThis() == false )
		return;

	MappedStatement ms = MappedStatement.getRegisteredMS("pledgerext.AUDIT_PLEDGEREXT");

	Short operator = new Short(SystemInfo.getOperator().getCod());
	// Audit type is 1 for a row that is kept and 2 when the row is flagged deleted.
	Integer auditType = new Integer(1);

	if( isDeleted() )
		auditType = new Integer(2);

	ms.setObject( "current", new Date(), Types.TIMESTAMP );
	ms.setObject( "audit_operator", operator, Types.SMALLINT );
	ms.setObject( "audit_type", auditType, Types.SMALLINT );

	// Original values are used, so the audit row holds the state before this save's pending
	// changes.
	ms.setObject( "pledger_ser", getRow().getColumnOriginalValue("pledger_ser"), Types.INTEGER );
	ms.setObject( "note", getRow().getColumnOriginalValue("note"), Types.INTEGER );
	ms.setObject( "status", getRow().getColumnOriginalValue("status"), Types.INTEGER );

	Helper.executeUpdate(ms);
}
/**
 * finder for int (pk).
 */
public final static Pledgerext findbyPK(final int pledgerserial) {
    return findbyPK(new Integer(pledgerserial));
}





	public final java.lang.Integer getNoteNull(){
		if( isnullNote() ) return null;
		return new java.lang.Integer(this.getNote());
	}

	public String getNoteText(){
		// Loads only when nothing is cached and a note key exists; the text then stays cached
		// until setNoteText replaces it.
		if( (notetext == null) && (! this.isnullNote()) ){
			notetext = ie.galrirel.accounts.common.NoteDB.GetNote(getNote());
		}
		return notetext;
	}

    public void setNoteText(String text){
		notetext = text;
		notechanged = true;
	}
	
	private void saveNote(){
    
		if( this.isDeleted() ){
			// A deleted row passes null text to updateNote and stores whatever key comes back.
			this.setNote( ie.galrirel.accounts.common.NoteDB.updateNote(getNoteNull(), null ) );
		}else{
			if( notechanged ){
				// Example: a new row with no note key and setNoteText("abc") calls
				// updateNote(null, "abc") and stores the returned key in note.
				this.setNote( ie.galrirel.accounts.common.NoteDB.updateNote(getNoteNull(), notetext ) );
			}
			if( this.isnullNote() ) 
				this.setNoteText(null);
		}

		notechanged = false;
	}
    public void setAuditExtension( boolean allowAudit )
    {
	    tryAuditThis = allowAudit;
    }
}
