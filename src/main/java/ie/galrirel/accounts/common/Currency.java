/*
 * Wraps a row of the currency table, keyed by code and holding a description and a rate. Accessors
 * read and write the held JDataRow. save and virtualSave first run readyToSave, which requires a
 * code, a description and a non-negative rate, and throws JDataUserException on the first rule
 * broken.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class Currency implements BusinessObject {
	final static private EntityTable thisTable;
	private JDataRow myRow = null;
	
	static{
		final String[] pks = {"cod"};
		thisTable = new EntityTable("currency", Currency.class, pks);
	}
	
	public Currency(){
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	public Currency(final JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	/**
	 * Loads by the string code, the only primary key column declared in the static block.
	 */
	final static public Currency findbyPK(final String key) {
		return (Currency) Currency.getET().loadbyPK(key);
	}
	
	static public Currency findbyHashMap(final HashMap key,final String mappedstatement){
		return ((Currency) Currency.getET().loadbyHashMap(key,mappedstatement));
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
	 * A row still in creation is marked deleted since there is no stored state to return to; a
	 * loaded row is reverted.
	 */
	final public void cancel(){
	    if (isInCreation()){
			setDeleted();
	    }else{
			revert();
	    }	
	}
	
	/**
	 * Validates the row and marks it no longer in creation before snapshotting it, without
	 * writing; a failed check leaves the flag set.
	 */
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

	final public BigDecimal getRate(){
		return(myRow.getBigDecimal("rate"));
	}     
	                         
	final public void setRate(BigDecimal value){
		myRow.setBigDecimal("rate",value);
	}

	final public boolean isnullRate() {
		if (myRow.getColumnValue("rate") == null)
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
	
		
	final private void readyToSave()  throws JDataUserException {
		
		
		// Blank means null or length zero, so a code of a single space is accepted.
		if (isnullCod() || getCod().length() == 0) {
			final JDataUserException et = new JDataUserException("The Currency Cod cannot be blank");
			throw et;
		}
		
		if (isnullDescription() || getDescription().length() == 0) {
			final JDataUserException et = new JDataUserException("The Currency Description cannot be blank");
			throw et;
		}
		
		// Null is tested in its own step, before getRate().doubleValue() below, which would
		// otherwise fail with NullPointerException on a missing rate.
		if (isnullRate()) {
			final JDataUserException et = new JDataUserException("The Currency Rate cannot be blank");
			throw et;
		}		
		
		// Zero is allowed here, so a rate of 0.00 saves while -0.5 is rejected.
		if (getRate().doubleValue() < 0.0) {
			final JDataUserException et = new JDataUserException("The Currency Rate cannot be less than zero");
			throw et;
		}
		
	}

	/**
	 * Any failed check throws before myRow.save, so an invalid currency is never written by this
	 * method.
	 */
	final public void save() throws JDataUserException {									    
	   readyToSave();
	   myRow.save();
	}
	

    
    public String toString(){
        return(myRow.toString());
    }
    


}
