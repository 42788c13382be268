/*
 * Wraps one row of the csuspend table, identified by cod and depot and holding txt, dat and
 * operator columns. A new object starts a fresh row flagged as in creation, while findbyPK and
 * findbyHashMap ask the shared EntityTable to load an existing one. Each getter and setter reads
 * or writes a named column of that wrapped row, and save, virtualSave, cancel and revert act on
 * the row's own state.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class CustomerSuspend implements BusinessObject{
   
   /**
    * Shared by every instance and by the static finders; the static block below builds it once
    * from the table name, this class and the two key column names.
    */
   private static EntityTable thisTable;	
   static	{
      String[] pks = new String[] {"cod","depot" };
      thisTable = new EntityTable("csuspend", CustomerSuspend.class, pks);
   }
   
    // The JData row object which holds all the information for the row represented by this object.
    private JDataRow myRow = null;
   
    /**
     * Starts an unsaved row; the in-creation flag set here is what cancel checks to choose between
     * discarding and reverting.
     */
    public CustomerSuspend() {
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
    }

    // constructor used to create existing records
    
    public CustomerSuspend(JDataRow dr){
        // A loaded row is used as given: its in-creation flag is left alone and initialise is not
        // called.
        myRow = dr;
    }
    private void initialise(){}
    
         /**
          * Builds the key map from both key columns, boxing depot as a Short, and casts whatever
          * the table loads to this class.
          */
         public static final CustomerSuspend findbyPK(short depot, String cod){
             HashMap map = new HashMap();
             map.put("depot", new Short(depot));
             map.put("cod", cod);
             return (CustomerSuspend)thisTable.loadbyPK(map);
         }
                  public static final CustomerSuspend findbyPK(HashMap key){
             return (CustomerSuspend)thisTable.loadbyPK(key);
         }
       /**
        * The mappedstatement names the query the table runs with the values held in key.
        */
       public static CustomerSuspend findbyHashMap(HashMap key, String mappedstatement){
           return (CustomerSuspend)thisTable.loadbyHashMap(key,mappedstatement);
       }
    // methods to set delete flag    

    public final void setDeleted(){
        myRow.setDeleted();
    }
    public final void unDelete(){
        myRow.unDelete();
    }
     public final boolean isDeleted(){
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row){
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
    public String toString() {
      return myRow.toString();
    }

    public void revert() {
      myRow.revert();
   }
   
   public final void cancel() {
      // A row that was never saved is flagged deleted rather than reverted, since it has no stored
      // state to return to; a loaded row is reverted instead.
      if (isInCreation()) {
         setDeleted();
      } else {
         revert();
      }
   }     
   /**
    * The virtualSave method is for applications that use the BusinessObject 
    * for interface/display/transient data purposes.
    * The intended use is to get the data to GUI which then sub edits data 
    * before doing a proper save. You will need to create a full save method
    * to do the save to the underlying DB.
    */
   public final void virtualSave() throws JDataUserException {
      // Runs the same pre-save hook as save, then marks the row as no longer new and snapshots it,
      // so a later revert comes back to these values; nothing is written to the database.
      readyToSave();
      myRow.setInCreation(false);
      myRow.snapShot();
   }
    
         public final String getTxt(){
         return (String)myRow.getString("txt");
    }
          public final void setTxt(String i){
myRow.setString("txt",i);
    }
    
    /**
     * Tests the raw column value, so an unset column can be told apart from whatever value the
     * typed getter returns for it.
     */
    public final boolean isnullTxt(){
        if (myRow.getColumnValue("txt") == null)
          return true;
        else
          return false;
    }
         public final String getCod(){
         return (String)myRow.getString("cod");
    }
          public final void setCod(String i){
myRow.setString("cod",i);
    }
    
    public final boolean isnullCod(){
        if (myRow.getColumnValue("cod") == null)
          return true;
        else
          return false;
    }
         public final Date getDat(){
         return (Date)myRow.getDate("dat");
    }
          public final void setDat(Date i){
myRow.setDate("dat",i);
    }
    
    public final boolean isnullDat(){
        if (myRow.getColumnValue("dat") == null)
          return true;
        else
          return false;
    }
         /**
          * Returns a primitive, so a null depot cannot show up here; use isnullDepot to test for
          * that.
          */
         public final short getDepot(){
         return myRow.getshort("depot");
    }
          public final void setDepot(short i){
myRow.setshort("depot",i);
    }
        /**
         * Goes through setShort rather than setshort, for callers that already hold a boxed Short.
         */
        public final void setDepot(Short i){
myRow.setShort("depot",i);
    }
    public final boolean isnullDepot(){
        if (myRow.getColumnValue("depot") == null)
          return true;
        else
          return false;
    }
         public final short getOperator(){
         return myRow.getshort("operator");
    }
          public final void setOperator(short i){
myRow.setshort("operator",i);
    }
        public final void setOperator(Short i){
myRow.setShort("operator",i);
    }
    public final boolean isnullOperator(){
        if (myRow.getColumnValue("operator") == null)
          return true;
        else
          return false;
    }
    
    public final boolean isInCreation(){
        return myRow.isInCreation();
    }
    
    public boolean isPersistent(){
        return myRow.isPersistent();
    }
    
    private final void readyToSave() throws JDataUserException{
      // to put some modification stuff in later
    }
    
    /**
     * readyToSave runs before the row writes itself, so a check added there that throws
     * JDataUserException would block both save and virtualSave.
     */
    public final void save() throws JDataUserException {
      readyToSave();
      myRow.save();
   }
    

}
