/*
 * Wraps one row of the cust_category table, keyed by cod and depot, and exposes its columns
 * through typed getters and setters that read and write that row directly. Lookups go through one
 * EntityTable shared by the class, while new objects start as rows in creation; cancel,
 * virtualSave and save then move the row through its states.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class CustomerCategory implements BusinessObject{
/**
 * Built once in the static block and shared by every instance; findbyPK, findbyHashMap and getET
 * all work through it.
 */
private static EntityTable thisTable = null;
private JDataRow myRow  = null;

 static {
   String[] pks = {"cod","depot"}; 
   thisTable = new EntityTable("cust_category",
                               CustomerCategory.class,
                               pks);
 }
 
/** Create a new object that is in creation */
public CustomerCategory() {
  // A fresh row is flagged as in creation, which is what makes cancel mark it deleted instead of
  // reverting it.
  myRow = new JDataRow(thisTable);
  myRow.setInCreation(true);
  initialise();
}
/** Create a CustomerCategory wrapping an existing data row.
   @param row the row holding the CustomerCategory columns
 */
public CustomerCategory(JDataRow row) {
  myRow = row;
}




private void initialise(){
	
}


/** find the CustomerCategory by the specified key
@param key key to find CustomerCategory
@return The CustomerCategory
*/
public static final CustomerCategory findbyPK(HashMap key) {
return (CustomerCategory)thisTable.loadbyPK(key);
}

public static CustomerCategory findbyHashMap(HashMap key,String mappedstatement){
 return (CustomerCategory)thisTable.loadbyHashMap(key,mappedstatement);
}

/** delete CustomerCategory persistent */
public final void setDeleted() {
  myRow.setDeleted();
}
/** undelete CustomerCategory persistent */
public final void unDelete() {
  myRow.unDelete();
}
/** Has the CustomerCategory been deleted persistent */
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

/**
 * A row that was never saved is marked deleted; a row loaded from the table is reverted instead.
 */
public final void cancel(){
	if(isInCreation()){
		setDeleted();
	}else{
		revert();
	}
}

/**
 * Runs readyToSave, clears the in-creation flag and snapshots the current values, without calling
 * the row's save.
 */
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
}
public final boolean isnullCod(){
  if(myRow.getColumnValue("cod") == null){
   return true;
  } else {
   return false;
  }
}
public final short getDepot(){
      return myRow.getshort("depot");
}
public final void setDepot(short depot){
  myRow.setshort("depot",depot);
}
/**
 * Takes a Short object, so unlike the short overload it can be given null and goes through the
 * row's setShort.
 */
public final void setDepot(Short depot){
  myRow.setShort("depot",depot);
}
/**
 * getDepot returns a primitive short, so this raw null test is how a caller tells a missing depot
 * from a stored one.
 */
public final boolean isnullDepot(){
  if(myRow.getColumnValue("depot") == null){
   return true;
  } else {
   return false;
  }
}
public final String getCatCod(){
      return myRow.getString("cat_cod");
}
public final void setCatCod(String catCod){
  myRow.setString("cat_cod",catCod);
}
public final boolean isnullCatCod(){
  if(myRow.getColumnValue("cat_cod") == null){
   return true;
  } else {
   return false;
  }
}

public final boolean isInCreation(){
	return myRow.isInCreation();
}

public boolean isPersistent() {
	return myRow.isPersistent();
}


private final void readyToSave() throws JDataUserException {
}


/**
 * readyToSave is empty, so save passes straight on to the row's save.
 */
public final void save() throws JDataUserException {
	readyToSave();
	myRow.save();
}

public String toString(){
	return myRow.toString();
}
}
