package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/***********************************************************************
 * Base Object for the database table: chdetailext
 **********************************************************************/

public class Chdetailext
         implements BusinessObject 	{

   /**
    * Set once by the static block at the end of the class, which runs before any constructor can,
    * so every instance shares this one table.
    */
   private static EntityTable   	thisTable = null;
   private        JDataRow        myRow = null;


   /**
    * Create empty Object
    */
   public Chdetailext() {
       // A new row is flagged as in creation so that cancel() drops it rather than reverting it to
       // a snapshot it never had.
       myRow = new JDataRow(thisTable);
       myRow.setInCreation(true);
       initialise();
   }

   /**
    * Create Populated Object
    */
   public Chdetailext(JDataRow dr ) {
       // A loaded row skips initialise(), so the stored dimensions are kept and the in-creation
       // flag is left as the row already has it.
       myRow = dr;
   }

   /**
    *  Initialise cols
    */
   private void initialise() {
       // New rows start with length, width and height all set to Helper.ONE. A caller that wants
       // other dimensions must set them after construction.
       setLength(Helper.ONE);
       setWidth(Helper.ONE);
       setHeight(Helper.ONE);
   }

   /**
    * Use EntityTable to retrieve Data and return a new Object
    */
   public static final Chdetailext findbyPK(HashMap key){
       // The key map must hold the three primary key columns named in the static block: contract,
       // lin and location.
       return (Chdetailext) thisTable.loadbyPK(key);
   }

   /**
    * Use the HashMap and named Find statement to find an instance
    */
   public static Chdetailext findbyHashMap(HashMap key, String mappedstatement) {
       // The statement name must be one registered on thisTable, such as the one generated in the
       // static block.
       return (Chdetailext) thisTable.loadbyHashMap(key, mappedstatement);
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
      // A row that was never saved has nothing to go back to, so it is marked deleted. A stored
      // row is rolled back to its last snapshot instead.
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
   	// Validation runs first, so a JDataUserException leaves the flags and snapshot untouched.
   	readyToSave();
   	// Once this is cleared, a later cancel() reverts instead of deleting.
   	myRow.setInCreation(false);
   	// The current values become the point that revert() returns to.
   	myRow.snapShot();
   }
   /**
    * Get the value of Date.
    * @return value of Field Date
    */
   public final Date getDateIn() {
       return myRow.getDate("date_in");
   }
   /**
    * Set the value of Date.
    * @param newDateIn The new value to be set
    */
   public final void setDateIn(Date newDateIn)  {
        myRow.setDate("date_in",newDateIn);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullDateIn() {
       // Tests the raw column value, not the typed getter, so a null can be told apart from
       // whatever getDate returns for it.
       return (myRow.getColumnValue("date_in")==null); 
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
        // The boxed overload goes through setInteger rather than setInt. Test the stored value
        // with isnullContract().
        myRow.setInteger("contract",newContract);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullContract() {
       return (myRow.getColumnValue("contract")==null); 
   }
   /**
    * Get the value of Width.
    * @return value of Field Width
    */
   public final BigDecimal getWidth() {
       return myRow.getBigDecimal("width");
   }
   /**
    * Set the value of Width.
    * @param newWidth The new value to be set
    */
   public final void setWidth(BigDecimal newWidth)  {
        myRow.setBigDecimal("width",newWidth);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullWidth() {
       return (myRow.getColumnValue("width")==null); 
   }
   /**
    * Get the value of Height.
    * @return value of Field Height
    */
   public final BigDecimal getHeight() {
       return myRow.getBigDecimal("height");
   }
   /**
    * Set the value of Height.
    * @param newHeight The new value to be set
    */
   public final void setHeight(BigDecimal newHeight)  {
        myRow.setBigDecimal("height",newHeight);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullHeight() {
       return (myRow.getColumnValue("height")==null); 
   }
   /**
    * Get the value of Length.
    * @return value of Field Length
    */
   public final BigDecimal getLength() {
       return myRow.getBigDecimal("length");
   }
   /**
    * Set the value of Length.
    * @param newLength The new value to be set
    */
   public final void setLength(BigDecimal newLength)  {
        myRow.setBigDecimal("length",newLength);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullLength() {
       return (myRow.getColumnValue("length")==null); 
   }
   /**
    * Get the value of Status.
    * @return value of Field Status
    */
   public final int getStatus() {
       return myRow.getInt("status");
   }
   /**
    * Set the value of Status.
    * @param newStatus The new value to be set
    */
   public final void setStatus(int newStatus)  {
        myRow.setInt("status",newStatus);
   }
   /**
    * Set the value of Status.
    * @param newStatus The new value to be set
    */
   public final void setStatus(Integer newStatus)  {
        myRow.setInteger("status",newStatus);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullStatus() {
       return (myRow.getColumnValue("status")==null); 
   }
   /**
    * Get the value of Lin.
    * @return value of Field Lin
    */
   public final short getLin() {
       return myRow.getshort("lin");
   }
   /**
    * Set the value of Lin.
    * @param newLin The new value to be set
    */
   public final void setLin(short newLin)  {
        myRow.setshort("lin",newLin);
   }
   /**
    * Set the value of Lin.
    * @param newLin The new value to be set
    */
   public final void setLin(Short newLin)  {
        myRow.setShort("lin",newLin);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullLin() {
       return (myRow.getColumnValue("lin")==null); 
   }
   /**
    * Get the value of Location.
    * @return value of Field Location
    */
   public final short getLocation() {
       return myRow.getshort("location");
   }
   /**
    * Set the value of Location.
    * @param newLocation The new value to be set
    */
   public final void setLocation(short newLocation)  {
        myRow.setshort("location",newLocation);
   }
   /**
    * Set the value of Location.
    * @param newLocation The new value to be set
    */
   public final void setLocation(Short newLocation)  {
        myRow.setShort("location",newLocation);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullLocation() {
       return (myRow.getColumnValue("location")==null); 
   }
   /**
    * Get the value of Charge_line.
    * @return value of Field Charge_line
    */
   public final int getChargeLine() {
       return myRow.getInt("charge_line");
   }
   /**
    * Set the value of Charge_line.
    * @param newChargeLine The new value to be set
    */
   public final void setChargeLine(int newChargeLine)  {
        myRow.setInt("charge_line",newChargeLine);
   }
   /**
    * Set the value of Charge_line.
    * @param newChargeLine The new value to be set
    */
   public final void setChargeLine(Integer newChargeLine)  {
        myRow.setInteger("charge_line",newChargeLine);
   }
   /**
    * Return true if Value of Field is equal to null
    */
   public final boolean isnullChargeLine() {
       return (myRow.getColumnValue("charge_line")==null); 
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
    * select by location, number and lin
    */
    public static final Chdetailext findbyLocationContractLine(int pLocation, int pNumber, int pLin) {
    	// These key names must match the findKeys registered for this statement in the static
    	// block.
    	java.util.HashMap key = new java.util.HashMap();
    	// Location and lin are short columns but are passed here as Integer values widened from
    	// the int parameters.
    	key.put("location", new Integer(pLocation));
    	key.put("contract", new Integer(pNumber));
    	key.put("lin", new Integer(pLin));
    	// Must match the name given to generateMSfromArray exactly, or no statement is found.
    	String stmt = "chdetailext.SELECT_LOC_NUMBER_LIN";
    	return findbyHashMap(key, stmt);
    }


    static {

        // A composite primary key: findbyPK needs all three of these names in its map.
        String[] pks = {"contract","lin","location"};

        thisTable = new EntityTable(
               "chdetailext",
               Chdetailext.class,
               pks
               );

       Object[] findKeys = new Object[]{
               "location"
               ,"contract"
               ,"lin"
       };

       // Registers the named select that findbyLocationContractLine uses, keyed on location,
       // contract and lin.
       thisTable.generateMSfromArray("chdetailext.SELECT_LOC_NUMBER_LIN", findKeys,null,null);

   }


}     /******* End of Class Chdetailext  ********/
