/*
 * Wraps one row of cust_age, keyed by cod, period and depot, holding a customer's balance, current
 * and age1 to age5 amounts, payment details and master and slave links, each read and written
 * straight on the row. Lookups use one EntityTable shared by the class, and findbyPeriodDepotCod
 * turns a missing row into a new object in creation instead of an exception. getPeriods runs a
 * literal SQL query for the distinct periods stored for one customer and converts each value into
 * a Period in a combo model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class CustAge implements BusinessObject{
/**
 * Built once in the static block and shared by every instance; findbyPK, findbyHashMap and getET
 * all work through it.
 */
private static EntityTable thisTable = null;
private JDataRow myRow  = null;

 static {
   String[] pks = {"cod","period","depot"}; 
   thisTable = new EntityTable("cust_age",
                               CustAge.class,
                               pks);
 }
 
/** Create a new object that is in creation */
public CustAge() {
  // A fresh row is flagged as in creation, which is what makes cancel mark it deleted instead of
  // reverting it.
  myRow = new JDataRow(thisTable);
  myRow.setInCreation(true);
  initialise();
}
/** Create a CustAge wrapping an existing data row.
   @param row the row holding the CustAge columns
 */
public CustAge(JDataRow row) {
  myRow = row;
}




private void initialise(){
	
}

/** find the CustAge by period, depot and cod, or a new CustAge if none is found
   @param period of CustAge find by
   @param depot of CustAge find by
   @param cod of CustAge find by
 */
public static final CustAge findbyPeriodDepotCod(String period,short depot,String cod) {
  HashMap map = new HashMap();
	map.put("period", period);
	// The key goes in with period as a String and depot as a Short, while the row's own accessors
	// treat period as a Date and depot as an int.
	map.put("depot", new Short(depot));
	map.put("cod", cod);
	try{
		return CustAge.findbyPK(map);
	}catch(JDataNotFoundException jdnfe){
		// Only the not-found case falls back; the new object has none of cod, period or depot set,
		// so the caller must set them before saving it.
		return new CustAge();
	}
}


/** find the CustAge by the specified key
@param key key to find CustAge
@return The CustAge
*/
public static final CustAge findbyPK(HashMap key) {
return (CustAge)thisTable.loadbyPK(key);
}

public static CustAge findbyHashMap(HashMap key,String mappedstatement){
 return (CustAge)thisTable.loadbyHashMap(key,mappedstatement);
}

/** delete CustAge persistent */
public final void setDeleted() {
  myRow.setDeleted();
}
/** undelete CustAge persistent */
public final void unDelete() {
  myRow.unDelete();
}
/** Has the CustAge been deleted persistent */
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
}public final BigDecimal getLastpay(){
      return myRow.getBigDecimal("lastpay");
}
public final void setLastpay(BigDecimal lastpay){
  myRow.setBigDecimal("lastpay",lastpay);
}
/**
 * getLastpay and getLastpaid read the row as it stands, so these raw null tests are how a caller
 * checks for a missing payment before using the value.
 */
public final boolean isnullLastpay(){
  if(myRow.getColumnValue("lastpay") == null){
   return true;
  } else {
   return false;
  }
}
public final Date getPeriod(){
      return myRow.getDate("period");
}
public final void setPeriod(Date period){
  myRow.setDate("period",period);
}public final Date getLastpaid(){
      return myRow.getDate("lastpaid");
}
public final void setLastpaid(Date lastpaid){
  myRow.setDate("lastpaid",lastpaid);
}
public final boolean isnullLastpaid(){
  if(myRow.getColumnValue("lastpaid") == null){
   return true;
  } else {
   return false;
  }
}
public final BigDecimal getUnallocated(){
      return myRow.getBigDecimal("unallocated");
}
public final void setUnallocated(BigDecimal unallocated){
  myRow.setBigDecimal("unallocated",unallocated);
}public final BigDecimal getCurrent(){
      return myRow.getBigDecimal("current");
}
public final void setCurrent(BigDecimal current){
  myRow.setBigDecimal("current",current);
}public final BigDecimal getAge1(){
      return myRow.getBigDecimal("age1");
}
public final void setAge1(BigDecimal age1){
  myRow.setBigDecimal("age1",age1);
}public final BigDecimal getAge5(){
      return myRow.getBigDecimal("age5");
}
public final void setAge5(BigDecimal age5){
  myRow.setBigDecimal("age5",age5);
}public final String getAccountType(){
      return myRow.getString("account_type");
}
public final void setAccountType(String accountType){
  myRow.setString("account_type",accountType);
}
public final BigDecimal getAge4(){
      return myRow.getBigDecimal("age4");
}
public final void setAge4(BigDecimal age4){
  myRow.setBigDecimal("age4",age4);
}public final BigDecimal getBalance(){
      return myRow.getBigDecimal("balance");
}
public final void setBalance(BigDecimal balance){
  myRow.setBigDecimal("balance",balance);
}public final String getSuspend(){
      return myRow.getString("suspend");
}
public final void setSuspend(String suspend){
  myRow.setString("suspend",suspend);
}public final String getMasterSlave(){
      return myRow.getString("master_slave");
}
public final void setMasterSlave(String masterSlave){
  myRow.setString("master_slave",masterSlave);
}public final int getDepot(){
      return myRow.getInt("depot");
}
public final void setDepot(int depot){
  myRow.setInt("depot",depot);
}public final String getBadDebt(){
      return myRow.getString("bad_debt");
}
public final void setBadDebt(String badDebt){
  myRow.setString("bad_debt",badDebt);
}public final int getSlaveDepot(){
      return myRow.getInt("slave_depot");
}
public final void setSlaveDepot(int slaveDepot){
  myRow.setInt("slave_depot",slaveDepot);
}
/**
 * Takes an Integer object, so unlike the int overload it can be given null and goes through the
 * row's setInteger.
 */
public final void setSlaveDepot(Integer slaveDepot){
  myRow.setInteger("slave_depot",slaveDepot);
}
/**
 * getSlaveDepot returns a primitive int, so this raw null test is how a caller tells a missing
 * slave depot from a stored number.
 */
public final boolean isnullSlaveDepot(){
  if(myRow.getColumnValue("slave_depot") == null){
   return true;
  } else {
   return false;
  }
}
public final String getSlaveCod(){
      return myRow.getString("slave_cod");
}
public final void setSlaveCod(String slaveCod){
  myRow.setString("slave_cod",slaveCod);
}
public final boolean isnullSlaveCod(){
  if(myRow.getColumnValue("slave_cod") == null){
   return true;
  } else {
   return false;
  }
}
public final int getSlaveCount(){
      return myRow.getInt("slave_count");
}
public final void setSlaveCount(int slaveCount){
  myRow.setInt("slave_count",slaveCount);
}public final BigDecimal getAge3(){
      return myRow.getBigDecimal("age3");
}
public final void setAge3(BigDecimal age3){
  myRow.setBigDecimal("age3",age3);
}public final BigDecimal getAge2(){
      return myRow.getBigDecimal("age2");
}
public final void setAge2(BigDecimal age2){
  myRow.setBigDecimal("age2",age2);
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

/**
	Gets a COMBO model of Distinct Period's for the Relevant Customer
*/
public static DCSComboBoxModel getPeriods(Customer aCustomer){
	//Build The Sql string
	String sql = "SELECT DISTINCT period " +
				 "FROM cust_age WHERE depot = " + aCustomer.getDepot() + 
				 " AND cod = \"" +  quoteLiteral(aCustomer.getCod()) + "\"";
	//Build The DCSComboBoxModel
	DCSComboBoxModel dcs = Helper.buildDCSComboFromSQL(sql,"period","period");
	
	//Now Loop Through Model and convert Objects to Period Objects
	Period aPeriod = null;
	// Each element is replaced in place: the first seven characters of its text become a Period,
	// so text abcdefghij gives abcdefg. Removing and then inserting at the same index keeps the
	// size and order unchanged, so i still visits every element once.
	for (int i = 0; i < dcs.getSize(); i++) { 			
		aPeriod = new Period(dcs.getElementAt(i).toString().substring(0,7));
		dcs.removeElementAt(i);
		dcs.insertElementAt(aPeriod,i);			
	}
	//Return The DCSComboBoxModel
	return dcs;
}

/** Doubles any double quote so the value stays inside its SQL literal */
private static String quoteLiteral(String value){
	// A null value comes back as null; otherwise each double quote is doubled, so a"b becomes a""b
	// and the code stays inside the quoted literal in getPeriods.
	if(value == null){
		return null;
	}
	return value.replace("\"", "\"\"");
}


}
