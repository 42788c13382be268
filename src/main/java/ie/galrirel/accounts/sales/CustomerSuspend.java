package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Title:        CustomerSuspend
 * Description:  Domain Object for CSUSPEND table in the DB
 */

public class CustomerSuspend implements BusinessObject
{
    /**
     * One EntityTable shared by every instance, set in the static block at class load before any
     * finder or the no-argument constructor runs.
     */
    private static EntityTable thisTable = null;
    private JDataRow myRow = null;    
    
    /**
    * Default no argument CustomerSuspend Constructor. </BR>
    * This constructor is used to create a new <code>JDataRow</code> for this <code>BusinessObject</code>. </BR>
    * This is the constructor to use if a new row needs to be persisted on the database. </BR>
    * The new row is marked as being in creation.
    */
    public CustomerSuspend()
    {
        this.myRow = new JDataRow(getET());
        myRow.setInCreation(true);
        this.initialise();
    }    
    
    /**
    * This constructor is used when you create a <code>BusinessObject</code> from a <code>JDataRow</code> that already exists. </BR>
    * @param dr A <code>JDataRow</code> that already exists or a new one not yet persisted.
    */
    public CustomerSuspend(JDataRow dr)
    {
        this.myRow = dr;
    }
    
    /**
    * Initialises member attributes of this BusinessObject.
    */
    private void initialise()
    {
    }
    
    /**
    * Find an instance of this BusinessObject in the Database given primary key values.
    * @param depot Primary key Depot
    * @param cod Primary key Cod
    * @return CustomerSuspend
    */
    public final static CustomerSuspend findbyPK(short depot, String cod)
    {
        // Convenience form that builds the key map from the two key columns in pkArr. The depot
        // value is boxed as Short to match the row type.
        HashMap map = new HashMap();
        map.put( "depot", new Short( depot ) );
        map.put( "cod", cod );
        return (CustomerSuspend) thisTable.loadbyPK(map);
    }        
    
    /**
    * Find an instance of this BusinessObject in the Database given primary key values.
    * @param key primary key values keyed by column (depot, cod)
    * @return CustomerSuspend
    */
    public final static CustomerSuspend findbyPK(HashMap key)
    {
        // The map must carry both key columns, cod and depot, under exactly those names.
        return (CustomerSuspend) thisTable.loadbyPK(key);
    }      
    /**
     * Find an instance of this BusinessObject in the Database given
     * mapped statement and parameter HashMap
     * @return CustomerSuspend
     */
    public static CustomerSuspend findbyHashMap(HashMap key, String mappedstatement)
    {
        // mappedstatement must name a statement registered on this table. None is registered in
        // this class's static block.
        return (CustomerSuspend) CustomerSuspend.getET().loadbyHashMap(key, mappedstatement);
    }
	    
    /**
    * Set this JDataRow as being deleted.
    * This will mean that the next time its persisted on the database a deletion wil take place.
    */
    public final void setDeleted()
    {
       this.myRow.setDeleted();
    }
    
    /**
    * Reset this row as not deleted.
    */
    public final void unDelete()
    {
        this.myRow.unDelete();
    }
    
    /**
    * Returns True if this JDataRow is marked for deletion on the db.
    */
     public final boolean isDeleted()
     {
         return this.myRow.isDeleted();
     }   
     
     /**
    * Set members JDataRow from the passed in JDataRow.
    * @param row The JDataRow to set this instance with.
    */
    public void setRow(JDataRow row)
    {
        this.myRow = row;
    }
    /**
    * Returns the JDataRow of this BusinessObject. The JDataRow that contains the data.
    */
    public JDataRow getRow()
    {
        return this.myRow;
    }
    /**
    * Return the EntityTable that is associated with this Business Object.
    * The EntityTable can be thought of as a singleton for all instances of this object.
    */
    public static EntityTable getET()
    {
        return thisTable;
    }
        
    /**
      * Checks the business objects for equality by comparing the rows.
      */
    public boolean equals(Object o)
    {
          return this.myRow.equals(o);
    }
    
    /**
     * Put the objects data back the way it was before being edited.
     */
    public void revert()
    {
        this.myRow.revert();
    }
    
    /**
    * Handily converts the revert and setDeleted methods depending on if the object
    * is in creation or not.
    */
    public final void cancel()
    {
        // A row still in creation is marked deleted because it has no earlier state. A stored row
        // reverts to its last snapshot.
        if( isInCreation() )
        {
            setDeleted();            
        }
        else
        {
            revert();
        }
    }
    
    /**
     * Validates the object, marks it as no longer in creation and takes a snapshot
     * of its data without actually saving it.
     * @throws JDataUserException
     */
    public final void virtualSave() throws JDataUserException
    {
        // Validation runs before the flag changes, so a failure leaves the row in creation without
        // a snapshot.
        readyToSave();
        this.myRow.setInCreation(false);
        // This snapshot is what a later revert() or cancel() returns to.
        myRow.snapShot();
    }           
    
    
    /**
     * Accessor method for field 'csuspendTxt'.
     * @return String
     */
    public final String getTxt() {
      return myRow.getString("txt");
    }
    
    
    /**
     * Mutator method for field 'csuspendTxt'.
     * </BR>impacts column txt of table csuspend
     */
    public final void setTxt(String value) {
        myRow.setString("txt",value);
    }

        public final boolean isnullTxt() {
            // Checks the raw column value, so a null column can be told apart from an empty string
            // returned by the getter.
            if( myRow.getColumnValue("txt") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'csuspendCod'.
     * @return String
     */
    public final String getCod() {
      return myRow.getString("cod");
    }
    
    
    /**
     * Mutator method for field 'csuspendCod'.
     * </BR>impacts column cod of table csuspend
     */
    public final void setCod(String value) {
        myRow.setString("cod",value);
    }

        public final boolean isnullCod() {
            if( myRow.getColumnValue("cod") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'csuspendDat'.
     * @return Date
     */
    public final Date getDat() {
      return myRow.getDate("dat");
    }
    
    
    /**
     * Mutator method for field 'csuspendDat'.
     * </BR>impacts column dat of table csuspend
     */
    public final void setDat(Date value) {
        myRow.setDate("dat",value);
    }

        public final boolean isnullDat() {
            if( myRow.getColumnValue("dat") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'csuspendDepot'.
     * @return short
     */
    public final short getDepot() {
      return myRow.getshort("depot");
    }
    
    
    /**
     * Mutator method for field 'csuspendDepot'.
     * </BR>impacts column depot of table csuspend
     */
    public final void setDepot(short value) {
        myRow.setshort("depot", value);        
    }
    /**
     * Mutator method for field 'csuspendDepot'.
     * </BR>impacts column depot of table csuspend
     */
    public final void setDepot(Short value) {
        myRow.setShort("depot", value);        
    }        

        public final boolean isnullDepot() {
            if( myRow.getColumnValue("depot") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'csuspendOperator'.
     * @return short
     */
    public final short getOperator() {
      return myRow.getshort("operator");
    }
    
    
    /**
     * Mutator method for field 'csuspendOperator'.
     * </BR>impacts column operator of table csuspend
     */
    public final void setOperator(short value) {
        myRow.setshort("operator", value);        
    }
    /**
     * Mutator method for field 'csuspendOperator'.
     * </BR>impacts column operator of table csuspend
     */
    public final void setOperator(Short value) {
        myRow.setShort("operator", value);        
    }        

        public final boolean isnullOperator() {
            if( myRow.getColumnValue("operator") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
    * Determines if this BusinessObject is transient or persistent.</BR>
    */
    public final boolean isInCreation()
    {
        return this.myRow.isInCreation();
    }
    
    /**
     * Has this BusinessObject been persisted to the database table yet.
     */
    public boolean isPersistent()
    {
        return this.myRow.isPersistent();        
    }
    
    /*
     *  Validation that gets called whenever a save or virtual save is attempted of this BusinessObject.
     */
    private final void readyToSave() throws JDataUserException
    {
    }
                
    
    public String toString()
    {
        return this.myRow.toString();
    }
    
    /**
     * Persist the information held within the <code>JDataRow</code> to the database. </BR>
     * @throws JDataUserException
     */
    public final void save() throws JDataUserException
    {
        // Validates before writing, so a failing check leaves the database untouched.
        readyToSave();
        this.myRow.save();
    }
    
    
    // EntityTable Definition
static
{
    // Composite key of cod and depot, allowing at most one suspension row per customer code in
    // each depot.
    String pkArr[] =
             {
                        
        "cod",
    
        "depot"

    };
    
    thisTable = new EntityTable( "csuspend", CustomerSuspend.class, pkArr );

    

}   

}
