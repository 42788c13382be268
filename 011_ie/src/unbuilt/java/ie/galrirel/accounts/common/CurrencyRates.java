/*
 * Wraps one row of the currency_rates table, which holds a from currency, a to currency, a
 * conversion rate and an effective date, plus created, updated and time-entered stamps. Every
 * accessor reads or writes a column of the JDataRow held in myRow. The shared EntityTable loads
 * instances by nsuk or by a named mapped statement. A new instance starts in creation. save and
 * virtualSave both pass through readyToSave, which rejects blank currencies or a non-positive rate
 * and stamps created or updated before the row is written or snapshotted.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class CurrencyRates implements BusinessObject {
	/**
	 * Table descriptor shared by every instance and built once in the static block; the finders
	 * and the no-argument constructor all go through it.
	 */
	final static private EntityTable thisTable;
	private JDataRow myRow = null;
	
	
	static{
		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("currency_rates", CurrencyRates.class, pks);
		thisTable.setCacheLevel(1);
		
		final Object[] cols = {"effective_date", "from_currency", "to_currency", "conversion_rate"}; 
		// Registers a mapped statement under this name, built from the effective date, both
		// currency codes and the rate; a name of this kind is what findbyHashMap takes as its
		// second argument.
		final String ms_name = "currency_rates.SELECT_BY_EFFECTIVE_DATE";
		thisTable.generateMSfromArray(ms_name, cols, null, null);
	}
	
	/**
	 * Starts a fresh row flagged as in creation, so cancel marks it deleted instead of reverting
	 * it.
	 */
	public CurrencyRates(){
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row the EntityTable already loaded; the in-creation flag is whatever that row
	 * carries.
	 */
	public CurrencyRates(final JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	final static public CurrencyRates findbyPK(final Integer key) {
		return (CurrencyRates) CurrencyRates.getET().loadbyPK(key);
	}
	
	static public CurrencyRates findbyHashMap(final HashMap key,final String mappedstatement){
		return ((CurrencyRates) CurrencyRates.getET().loadbyHashMap(key,mappedstatement));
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
	
	final public void cancel(){
	    if (isInCreation()){
			setDeleted();
	    }else{
			revert();
	    }	
	}
	
	/**
	 * Validates the row, marks it no longer in creation and snapshots it, without calling
	 * myRow.save. Because readyToSave runs first, the created or updated stamp is set here as
	 * well, and a JDataUserException leaves the in-creation flag untouched.
	 */
	final public void virtualSave() throws JDataUserException {
	    readyToSave();
	    myRow.setInCreation(false);
	    myRow.snapShot();				// no longer in creation as it has been saved
	}
			
	final public Date getCreated(){
		return(myRow.getDate("created"));
	}     
	                         
	final public void setCreated(Date value){													
		myRow.setDate("created",value);
	}

	final public boolean isnullCreated() {
		if (myRow.getColumnValue("created") == null)
			return true;
		else
			return false;
	}          

	final public String getUserId(){
		return(myRow.getString("user_id"));
	}     
	                         
	final public void setUserId(String value){
		myRow.setString("user_id",value);
	}

	final public boolean isnullUserId() {
		if (myRow.getColumnValue("user_id") == null)
			return true;
		else
			return false;
	}          

	final public String getToCurrency(){
		return(myRow.getString("to_currency"));
	}     
	                         
	final public void setToCurrency(String value){
		myRow.setString("to_currency",value);
	}

	final public boolean isnullToCurrency() {
		if (myRow.getColumnValue("to_currency") == null)
			return true;
		else
			return false;
	}          

	final public BigDecimal getConversionRate(){
		return(myRow.getBigDecimal("conversion_rate"));
	}     
	                         
	final public void setConversionRate(BigDecimal value){
		myRow.setBigDecimal("conversion_rate",value);
	}

	final public boolean isnullConversionRate() {
		if (myRow.getColumnValue("conversion_rate") == null)
			return true;
		else
			return false;
	}          

	final public Date getEffectiveDate(){
		return(myRow.getDate("effective_date"));
	}     
	                         
	final public void setEffectiveDate(Date value){
		myRow.setDate("effective_date",value);
	}

	final public boolean isnullEffectiveDate() {
		if (myRow.getColumnValue("effective_date") == null)
			return true;
		else
			return false;
	}          

	final public int getNsuk(){
		return(myRow.getInt("nsuk"));
	}     
	                         

	final public Date getTimeEntered(){
		return(myRow.getDate("time_entered"));
	}     
	                         
	final public void setTimeEntered(Date value){
		myRow.setDate("time_entered",value);
	}

	final public boolean isnullTimeEntered() {
		if (myRow.getColumnValue("time_entered") == null)
			return true;
		else
			return false;
	}          

	final public String getFromCurrency(){
		return(myRow.getString("from_currency"));
	}     
	                         
	final public void setFromCurrency(String value){
		myRow.setString("from_currency",value);
	}

	final public boolean isnullFromCurrency() {
		if (myRow.getColumnValue("from_currency") == null)
			return true;
		else
			return false;
	}          

	final public Date getUpdated(){
		return(myRow.getDate("updated"));
	}     
	                         
	final public void setUpdated(Date value){
		myRow.setDate("updated",value);
	}

	final public boolean isnullUpdated() {
		if (myRow.getColumnValue("updated") == null)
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
	 * Checks run in a fixed order and stop at the first failure, so a row with both currencies
	 * blank reports only the from currency.
	 */
	final private void readyToSave()  throws JDataUserException {
		
		
		// Only null or an empty string counts as blank here: a value of two spaces has length 2
		// and passes.
		if (isnullFromCurrency() || getFromCurrency().length() == 0) {
			final JDataUserException et = new JDataUserException("The From Currency Cod cannot be blank");
			throw et;
		}
		
		if (isnullToCurrency() || getToCurrency().length() == 0) {
			final JDataUserException et = new JDataUserException("The To Currency Code cannot be blank");
			throw et;
		}
		
		// The null test comes first so getConversionRate is never dereferenced when empty; a rate
		// of 0.00 gives 0.0 and is rejected, while 0.0001 passes.
		if (isnullConversionRate() || getConversionRate().doubleValue() <= 0.0) {
			final JDataUserException et = new JDataUserException("The Currency Rate cannot be less than or equal to zero");
			throw et;
		}
				
		// A row already in the database gets updated set to now and its created value is not
		// touched; a new row gets created instead.
		if (this.isPersistent()) {
			setUpdated(new Date());
		} else {
			setCreated(new Date());
		}
		
		
	}

	/**
	 * Validation and stamping run before myRow.save so the written row carries the new timestamp;
	 * an exception stops the write.
	 */
	final public void save() throws JDataUserException {									    
	   readyToSave();
	   myRow.save();
	}
	

    
    public String toString(){
        return(myRow.toString());
    }
    


}
