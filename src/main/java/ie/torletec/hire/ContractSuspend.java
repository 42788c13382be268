package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/***********************************************************************
 * Base Object for the database table: contract_suspend
 **********************************************************************/

public class ContractSuspend
         implements BusinessObject 	{

   /**
    * Set once by the static block at the end of the class and shared by all instances.
    */
   private static EntityTable   	thisTable = null;
   private        JDataRow        myRow = null;


   /**
    * Create empty Object
    */
   public ContractSuspend() {
       // A new row is flagged as in creation so that cancel() drops it rather than reverting it.
       myRow = new JDataRow(thisTable);
       myRow.setInCreation(true);
       initialise();
   }

   /**
    * Create Populated Object
    */
   public ContractSuspend(JDataRow dr ) {
       // A loaded row keeps its stored values. initialise() is not run here.
       myRow = dr;
   }

   /**
    *  Initialise cols
    */
   private void initialise() {
   }

   /**
    * Use EntityTable to retrieve Data and return a new Object
    */
   public static final ContractSuspend findbyPK(HashMap key){
       // The key map must hold all three primary key columns: contract, cust and depot.
       return (ContractSuspend) thisTable.loadbyPK(key);
   }

   /**
    * Use the HashMap and named Find statement to find an instance
    */
   public static ContractSuspend findbyHashMap(HashMap key, String mappedstatement) {
       // The statement name must be one registered on thisTable, for example
       // csusp.SELECT_DEPOT_CONTRACT.
       return (ContractSuspend) thisTable.loadbyHashMap(key, mappedstatement);
   }

   /**
    *	Mark for delete
    */
   public final void setDeleted()	{
   	myRow.setDeleted();
   }
   /**
    *	unDo mark for delete
    */
   public final void unDelete() {
   	myRow.unDelete();
   }

   /**
    *	has been marked as deleted
    */
   public final boolean isDeleted() {
   	return myRow.isDeleted() ;
   }

   /**
    * Never use this method
    */
   public void setRow(JDataRow row) {
       myRow = row;
   }

   /**
    * Never use this method
    */
   public JDataRow getRow() {
       return myRow;
   }

   /**
    * Get the EntityTable
    */
   public static EntityTable getET() {
       return thisTable;
   }

   /**
    *  return true if the Objects are the same
    */
   public boolean equals(Object o) {
       // Equality is decided by the wrapped row's equals, with the argument passed through
       // unchanged.
       return myRow.equals(o) ;
   }
   /**
    * Undo any changes to the associated row back to the previous commited dataset
    */
   public void revert() {
       myRow.revert();
   }
   /**
    * Undo any changes to the associated row
    * AND set the DELETED Flag If it is an uncommited Row
    */
   public final void cancel() {
      // A row that was never saved is marked deleted. A stored row is rolled back to its last
      // snapshot.
      if (isInCreation()) {
   	  setDeleted();
      }
      else {
          revert();
      }
   }
   /**
    * validate and set flags ready to save
    * Use the next save to permanently save
    */
   public final void virtualSave() throws JDataUserException{
   	// Validation runs first, so a failure leaves the in-creation flag and snapshot unchanged.
   	readyToSave();
   	// Once this is cleared, a later cancel() reverts instead of deleting.
   	myRow.setInCreation(false);
   	myRow.snapShot();
   }
   /**
    * Get the value of Contract.
    * @return value of Field Contract
    */
   public final int getContract() {
       return myRow.getInt("contract");
   }
   /**
    * Set the value of Contract.
    * @param newContract The new value to be set
    */
   public final void setContract(int newContract)  {
        myRow.setInt("contract",newContract);
   }
   /**
    * Set the value of Contract.
    * @param newContract The new value to be set
    */
   public final void setContract(Integer newContract)  {
        myRow.setInteger("contract",newContract);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullContract() {
       return (myRow.getColumnValue("contract")==null); 
   }
   /**
    * Get the value of Dat.
    * @return value of Field Dat
    */
   public final Date getDat() {
       return myRow.getDate("dat");
   }
   /**
    * Set the value of Dat.
    * @param newDat The new value to be set
    */
   public final void setDat(Date newDat)  {
        myRow.setDate("dat",newDat);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullDat() {
       // Tests the raw column value rather than the result of getDate.
       return (myRow.getColumnValue("dat")==null); 
   }
   /**
    * Get the value of Cust.
    * @return value of Field Cust
    */
   public final String getCust() {
       return myRow.getString("cust");
   }
   /**
    * Set the value of Cust.
    * @param newCust The new value to be set
    */
   public final void setCust(String newCust)  {
        myRow.setString("cust",newCust);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullCust() {
       return (myRow.getColumnValue("cust")==null); 
   }
   /**
    * Get the value of Suspended.
    * @return value of Field Suspended
    */
   public final String getSuspended() {
       return myRow.getString("suspended");
   }
   /**
    * Set the value of Suspended.
    * @param newSuspended The new value to be set
    */
   public final void setSuspended(String newSuspended)  {
        myRow.setString("suspended",newSuspended);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullSuspended() {
       return (myRow.getColumnValue("suspended")==null); 
   }
   /**
    * Get the value of Depot.
    * @return value of Field Depot
    */
   public final short getDepot() {
       return myRow.getshort("depot");
   }
   /**
    * Set the value of Depot.
    * @param newDepot The new value to be set
    */
   public final void setDepot(short newDepot)  {
        myRow.setshort("depot",newDepot);
   }
   /**
    * Set the value of Depot.
    * @param newDepot The new value to be set
    */
   public final void setDepot(Short newDepot)  {
        myRow.setShort("depot",newDepot);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullDepot() {
       return (myRow.getColumnValue("depot")==null); 
   }
   /**
    * Get the value of Operator.
    * @return value of Field Operator
    */
   public final short getOperator() {
       return myRow.getshort("operator");
   }
   /**
    * Set the value of Operator.
    * @param newOperator The new value to be set
    */
   public final void setOperator(short newOperator)  {
        myRow.setshort("operator",newOperator);
   }
   /**
    * Set the value of Operator.
    * @param newOperator The new value to be set
    */
   public final void setOperator(Short newOperator)  {
        myRow.setShort("operator",newOperator);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullOperator() {
       return (myRow.getColumnValue("operator")==null); 
   }
   /**
    * Get the value of Ser.
    * @return value of Field Ser
    */
   public final int getSer() {
       // This class offers no setter for ser, so it can only be read through this class.
       return myRow.getInt("ser");
   }

   /**
    * Return true if this is a New Row
    */
   public final boolean isInCreation() {
   	return myRow.isInCreation();
   }

   /**
    * Return true if this is a Persistant Object
    */
   public boolean isPersistent()	{
	return myRow.isPersistent();
   }
   /**
    * Validate Data before Save. throw JDataUserException with full description
    */
   private final void readyToSave() throws JDataUserException {
   }

   /**
    * Use JData Save fn. throw JDataUserException with full description
    */
   public final void save() throws JDataUserException {
   	// Any exception from validation stops the method before the row is written.
   	readyToSave();
   	myRow.save();
   }

   /**
    * Used to display the Object
    */
   public String toString() {
   	return myRow.toString();
   }
      /**
     * find by depot and contract
     */
    
    public static final ContractSuspend findByDepotContract(short pDepot, int pContract) {
    	java.util.HashMap key = new java.util.HashMap();
    	// Depot is boxed as Short to match the short column and the short parameter. Contract is
    	// boxed as Integer.
    	key.put("depot", new Short(pDepot));
    	key.put("contract", new Integer(pContract));
    	// Must match the name registered by generateMSfromArray in the static block.
    	String statement = "csusp.SELECT_DEPOT_CONTRACT";
    	// The lookup uses depot and contract only, not cust, which is also part of the primary
    	// key.
    	return findbyHashMap(key, statement);
    }

    static {

        // Customer is part of the key, so the same contract and depot can have one row per
        // customer.
        String[] pks = {"contract","cust","depot"};

        thisTable = new EntityTable(
               "contract_suspend",
               ContractSuspend.class,
               pks
               );
  	
  	Object[] findkeys = new Object[] {
  		"depot",
  		"contract"
  	};
  	
  	// Registers the select that findByDepotContract uses, keyed on depot and contract.
  	thisTable.generateMSfromArray("csusp.SELECT_DEPOT_CONTRACT", findkeys, null, null);
  	

   }


}     /******* End of Class ContractSuspend *******/
