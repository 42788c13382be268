package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object for one cust_ext row plus its pop-up note text. The text is kept outside the row
 * and written to the note store by save.
 */
public class CustExt implements BusinessObject{
private static EntityTable thisTable = null;
private JDataRow myRow  = null;
private String myNoteText = null;

 static {
   String[] pks = {"cod","depot"}; 
   thisTable = new EntityTable("cust_ext",
                               CustExt.class,
                               pks);
   
   // Registers the select by depot and cod that findbyLocationCust uses.
   Object[] cols = {"depot","cod"};//column names to be set when finding the customer
   thisTable.generateMSfromArray("cust_ext.SELECT_DEPOT_COD",cols,null,null);

   //database type 4 takes the keyword default for the first audit column
   String def = "0";
   if(DBConnection.getDBType() == 4){
     def = "default";
   }

   // The values are positional, so their order must match the column order of audit_cust_ext. The
   // first value is literal SQL; the other ten named parameters are all set in handleAudit.
   String staticsql = "INSERT INTO audit_cust_ext VALUES("+def+", "
                        +":current, "
                        +":audit_operator, "
                        +":audit_type, "
                        +":depot, "
                        +":cod, "
                        +":sales_rep, "
                        +":credit_controller, "
                        +":vatcode, "
                        +":vatnumber, "
                        +":popup_note)";
   MappedStatement.registerMS("cust_ext.AUDIT_CUST_EXT",staticsql); 
   
   
 }

/** Create a new object that is in creation */
public CustExt() {
  myRow = new JDataRow(thisTable);
  myRow.setInCreation(true);
  initialise();
}
/** Create a CustExt wrapping an existing data row.
   @param row the row holding the CustExt columns
 */
public CustExt(JDataRow row) {
  myRow = row;
}




private void initialise(){
	
}


/** find the CustExt by the specified key
@param key key to find CustExt
@return The CustExt
*/
public static final CustExt findbyPK(HashMap key) {
return (CustExt)thisTable.loadbyPK(key);
}

public static CustExt findbyHashMap(HashMap key,String mappedstatement){
 return (CustExt)thisTable.loadbyHashMap(key,mappedstatement);
}

/** delete CustExt persistent */
public final void setDeleted() {
  myRow.setDeleted();
}
/** undelete CustExt persistent */
public final void unDelete() {
  myRow.unDelete();
}
/** Has the CustExt been deleted persistent */
public final boolean isDeleted(){
  return myRow.isDeleted();
}

public void setRow(JDataRow row) {
	myRow = row;
}

public JDataRow getRow(){
	 return myRow;
}

public static EntityTable getET(){
	return thisTable;
}

public boolean equals(Object o) {
	return myRow.equals(o);
}

public void revert() {
	myRow.revert();
}

public final void cancel(){
	if(isInCreation()){
		setDeleted();
	}else{
		revert();
	}
}

public final void virtualSave() throws JDataUserException{
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
}
public final String getCod(){
      return myRow.getString("cod");
}
public final void setCod(String cod){
  myRow.setString("cod",cod);
}public final int getPopupNote(){
      return myRow.getInt("popup_note");
}
public final void setPopupNote(int popupNote){
  myRow.setInt("popup_note",popupNote);
}
/**
 * This Integer overload allows popup_note to be null, which save uses to drop the link.
 */
public final void setPopupNote(Integer popupNote){
  myRow.setInteger("popup_note",popupNote);
}
public final boolean isnullPopupNote(){
  if(myRow.getColumnValue("popup_note") == null){
   return true;
  } else {
   return false;
  }
}
public final int getDepot(){
      return myRow.getInt("depot");
}
public final void setDepot(int depot){
  myRow.setInt("depot",depot);
}public final int getSalesRep(){
      return myRow.getInt("sales_rep");
}
public final void setSalesRep(int salesRep){
  myRow.setInt("sales_rep",salesRep);
}public final short getVatcode(){
      return myRow.getshort("vatcode");
}
public final void setVatcode(short vatcode){
  myRow.setshort("vatcode",vatcode);
}
public final void setVatcode(Short vatcode){
  myRow.setShort("vatcode",vatcode);
}
public final boolean isnullVatcode(){
  if(myRow.getColumnValue("vatcode") == null){
   return true;
  } else {
   return false;
  }
}
public final int getCreditController(){
      return myRow.getInt("credit_controller");
}
public final void setCreditController(int creditController){
  myRow.setInt("credit_controller",creditController);
}public final String getVatnumber(){
      return myRow.getString("vatnumber");
}
public final void setVatnumber(String vatnumber){
  myRow.setString("vatnumber",vatnumber);
}
public final boolean isnullVatnumber(){
  if(myRow.getColumnValue("vatnumber") == null){
   return true;
  } else {
   return false;
  }
}

/**
 * Pass 1 to make isApplyCrLimit return true.
 */
public final void setApplyCrLimit(int applyCrLimit){
	myRow.setInt("apply_cr_limit",applyCrLimit);
}
public final boolean isApplyCrLimit(){
	// Only the value 1 counts as true. Zero and every other value give false.
	if (myRow.getInt("apply_cr_limit") == 1)
		return true;
	else
		return false;
}

public final boolean isInCreation(){
	return myRow.isInCreation();
}

public boolean isPersistent() {
	return myRow.isPersistent();
}


private final void readyToSave() throws JDataUserException {
}


public final void save() throws JDataUserException {
	readyToSave();

	// Any failure in the audit is ignored and the save goes on. The audit runs before myRow.save,
	// while the row still holds its original values.
	try{
	  handleAudit();
	}catch(Throwable th){
	}
	
	boolean noteSuccess = true;
	
	//If the record is being Deleted from The Database, remove its Note
	if (isDeleted()){
		if(!isnullPopupNote()){
			noteSuccess = NoteDB.unLink(getPopupNote());
			//If We Cant get rid of it Throw an EXception
			if (noteSuccess == false){
				throw new JDataRuntimeException("Failed to Delete Pop Up Note");
			}
		}
	}else{ //IF NOT BEEN DELETED FROM DATABASE
		//No Note Present if Null or Blank String
		if(getPopUpNoteText() != null && !getPopUpNoteText().trim().equals("")){
			//If Note Already Exists... Edit it
			if (!isnullPopupNote()){
						noteSuccess = NoteDB.EditNote(getPopupNote(),getPopUpNoteText());
				if (noteSuccess == false){
					throw new JDataRuntimeException("Failed to Edit Pop Up Note");
				}
			}else{ //New Note Never Existed
				// The new note id is set on the row before myRow.save, so it is stored in this
				// same save.
				int new_note = NoteDB.CreateNote(getPopUpNoteText());
				setPopupNote(new_note);
			}
		}else{ //IF NOTE TEXT NULL OR BLANK
			//If The Note is Still in DB because the Text was removed
			// Then set the popup_note NULL and Delete it from the DB
			if(!isnullPopupNote()){
				 noteSuccess = NoteDB.unLink(getPopupNote());
				 if (noteSuccess == false){
					throw new JDataRuntimeException("Failed to Delete Pop Up Note");
				}
				// Both are cleared so a later getPopUpNoteText cannot reload the unlinked note.
				setPopupNote(null);
				setPopUpNoteText(null);
			}
		}//END ELSE MYNOTETEXT NULL
	}
	myRow.save();
}

public String toString(){
	return myRow.toString();
}

/**
 * @param depot
 * @param cod
 * @return CustExt object found
 */
public static final CustExt findbyLocationCust(short depot,String cod) {
	HashMap key = new HashMap();
	key.put("depot",new Short(depot));
	key.put("cod",cod);
	return CustExt.findbyHashMap(key,"cust_ext.SELECT_DEPOT_COD");
}

/**
 * @return the pop up note text, loaded from the note store on first use
 */
public final String getPopUpNoteText(){
	/*
	 * 1) Get Note Text if its null and a note exists
	 * 2) Here if noteText is != null it will return it
	 */
	if(myNoteText == null && !isnullPopupNote()){
		// The text is loaded only while the cache is null. After that the cached text is returned,
		// even if the stored note changes.
		myNoteText = NoteDB.GetNote(getPopupNote());
	}
	return myNoteText;
}

public final void setPopUpNoteText(String text){
	myNoteText = text;
}


/**
 * Only rows already persistent and with changes are audited, so new rows never get an audit
 * record.
 */
private boolean auditThis(){
  if(isInCreation()){
    return false;
  }
  
  if(!myRow.isDirty() && !isDeleted()){
    return false;
  }
  
  return true;
}


//Writes the row's original values to the audit table
private final void handleAudit(){

  if(!auditThis()){
    return;
  }

  MappedStatement ms = MappedStatement.getRegisteredMS("cust_ext.AUDIT_CUST_EXT");
  
  
  
  // The operator code is bound as a SMALLINT.
  Short operator = new Short(SystemInfo.getOperator().getCod());

  // The audit type is 1 for a change and 2 for a delete.
  Integer auditType = new Integer(1);
  if(this.isDeleted()){
    auditType = new Integer(2);
  }

  ms.setObject("current", new Date(), Types.TIMESTAMP);
  ms.setObject("audit_operator", operator, Types.SMALLINT);
  ms.setObject("audit_type", auditType, Types.SMALLINT);
  // Original values are written, not current ones, so the audit row records the state before this
  // save.
  ms.setObject("depot", this.getRow().getColumnOriginalValue("depot"), Types.INTEGER);
  ms.setObject("cod", this.getRow().getColumnOriginalValue("cod"), Types.CHAR);
  ms.setObject("sales_rep", this.getRow().getColumnOriginalValue("sales_rep"), Types.INTEGER);
  ms.setObject("credit_controller", this.getRow().getColumnOriginalValue("credit_controller"), Types.INTEGER);
  ms.setObject("vatcode", this.getRow().getColumnOriginalValue("vatcode"), Types.SMALLINT);
  ms.setObject("vatnumber", this.getRow().getColumnOriginalValue("vatnumber"), Types.CHAR);
  ms.setObject("popup_note", this.getRow().getColumnOriginalValue("popup_note"), Types.INTEGER);
  
  
  
  Helper.executeUpdate(ms);

}

public java.lang.String getRestock() {
	return (String)(myRow.getColumnValue("restock"));
}

public void setRestockApplicable(String restock) {
	myRow.setColumnValue("restock",restock);
}

}
