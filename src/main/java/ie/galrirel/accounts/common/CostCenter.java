/*
 * Wraps a row of the ccentre table, keyed by its code, with code and description accessors that
 * read and write the held JDataRow. New instances start in creation; cancel marks those deleted
 * and reverts loaded ones. readyToSave checks nothing, so save writes whatever is set. The class
 * also serves as a Comparator that orders cost centres by code.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Comparator;
import java.util.HashMap;

public class CostCenter implements BusinessObject, Comparator {
	final static private EntityTable thisTable;
	private JDataRow myRow = null;
	
	static{
		final String[] pks = {"cod"};
		thisTable = new EntityTable("ccentre", CostCenter.class, pks);
	}
	
	public CostCenter(){
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public CostCenter(final JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	/**
	 * Looks up by the string code, the table's only primary key column.
	 */
	final static public CostCenter findbyPK(final String key) {
		return (CostCenter) CostCenter.getET().loadbyPK(key);
	}
	
	static public CostCenter findbyHashMap(final HashMap key,final String mappedstatement){
		return ((CostCenter) CostCenter.getET().loadbyHashMap(key,mappedstatement));
	}
    
    final public void setDeleted(){
        myRow.setDeleted();
    }   


    final public void unDelete(){
        myRow.unDelete();
    }

    
    final public boolean isDeleted(){
        return(myRow.isDeleted());   
    }
	
	public void setRow(final JDataRow row){
		myRow = row;     
	}                               

	public JDataRow getRow(){
		return myRow;
	}

	static public EntityTable getET(){
		return thisTable;
	}
			
	public boolean equals(Object o) {
		return(myRow.equals(o));
	}

	public void revert(){
	    myRow.revert();
	}
	
	/**
	 * A row still in creation has nothing stored to go back to, so it is marked deleted; a loaded
	 * row is reverted instead.
	 */
	final public void cancel(){
	    if (isInCreation()){
			setDeleted();
	    }else{
			revert();
	    }	
	}
	
	final public void virtualSave() throws JDataUserException {
	    readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();				// no longer in creation as it has been saved
	}
			
	final public String getCod(){
		return(myRow.getString("cod"));
	}     
	                         
	final public void setCod(String value){
		myRow.setString("cod",value);
	}

	final public boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}          

	final public String getDescription(){
		return(myRow.getString("description"));
	}     
	                         
	final public void setDescription(String value){
		myRow.setString("description",value);
	}

	final public boolean isnullDescription() {
		if (myRow.getColumnValue("description") == null)
			return true;
		else
			return false;
	}          


	final public boolean isInCreation(){
	    return(myRow.isInCreation()); 
	} 
	
    public boolean isPersistent(){
        return(myRow.isPersistent()); 
    } 
	
		
	/**
	 * Has no validation, so a blank or null code reaches myRow.save unchecked.
	 */
	final private void readyToSave()  throws JDataUserException {
		
		
	}

	final public void save() throws JDataUserException {									    
	   readyToSave();
	   myRow.save();
	}
	

    
    public String toString(){
        return(myRow.toString());
    }
    
    

	
	/**
	 * Orders by code using plain string comparison, character by character, so A10 sorts before A9
	 * and lower case sorts after upper case. A null code on the first argument throws
	 * NullPointerException, and any non-CostCenter argument throws RuntimeException.
	 */
	public int compare(Object o1, Object o2){
		if (o1 instanceof CostCenter && o2 instanceof CostCenter) {
			CostCenter de1 = (CostCenter) o1;
			CostCenter de2 = (CostCenter) o2;
			return de1.getCod().compareTo(de2.getCod());
		}else{
			throw new RuntimeException("Invalid comparison!");
		}
    }	
}
