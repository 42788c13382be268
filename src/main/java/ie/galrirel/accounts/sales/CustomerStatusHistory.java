package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Title:        CustomerStatusHistory
 * Description:  Domain Object for CUST_STATUS_HIST table in the DB
 */

public class CustomerStatusHistory implements BusinessObject, Comparable
{
    /**
     * One EntityTable shared by every instance, set in the static block at class load before any
     * constructor or finder can run.
     */
    private static EntityTable thisTable = null;
    private JDataRow myRow = null;    
    
    /**
    * Default no argument CustomerStatusHistory Constructor. </BR>
    * This constructor is used to create a new <code>JDataRow</code> for this <code>BusinessObject</code>. </BR>
    * This is the constructor to use if a new row needs to be persisted on the database. </BR>
    * The new row is marked as being in creation.
    */
    public CustomerStatusHistory()
    {
        // The row is created against the shared table and marked in creation before initialise
        // runs.
        this.myRow = new JDataRow(getET());
        myRow.setInCreation(true);
        this.initialise();
    }    
    
    /**
    * This constructor is used when you create a <code>BusinessObject</code> from a <code>JDataRow</code> that already exists. </BR>
    * @param dr A <code>JDataRow</code> that already exists or a new one not yet persisted.
    */
    public CustomerStatusHistory(JDataRow dr)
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
    * @param key primary key nsuk
    * @return CustomerStatusHistory
    */
    public final static CustomerStatusHistory findbyPK(Integer key)
    {
        // The key is the single nsuk column, so a bare Integer is passed instead of a map.
        return (CustomerStatusHistory) thisTable.loadbyPK(key);
    }        

    /**
     * Find an instance of this BusinessObject in the Database given
     * mapped statement and parameter HashMap
     * @return CustomerStatusHistory
     */
    public static CustomerStatusHistory findbyHashMap(HashMap key, String mappedstatement)
    {
        return (CustomerStatusHistory) CustomerStatusHistory.getET().loadbyHashMap(key, mappedstatement);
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
        // Unsaved entries are marked deleted, while stored ones revert to their last snapshot.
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
        // Validation runs first, so a failure leaves the row in creation and takes no snapshot.
        readyToSave();
        this.myRow.setInCreation(false);
        myRow.snapShot();
    }           
    
    
    /**
     * Accessor method for field 'cust_status_histOperator1Id'.
     * @return short
     */
    public final short getOperator1Id() {
      return myRow.getshort("operator1_id");
    }
    
    
    /**
     * Mutator method for field 'cust_status_histOperator1Id'.
     * </BR>impacts column operator1_id of table cust_status_hist
     */
    public final void setOperator1Id(short value) {
        myRow.setshort("operator1_id", value);        
    }
    /**
     * Mutator method for field 'cust_status_histOperator1Id'.
     * </BR>impacts column operator1_id of table cust_status_hist
     */
    public final void setOperator1Id(Short value) {
        myRow.setShort("operator1_id", value);        
    }        

        public final boolean isnullOperator1Id() {
            // Checks the raw column value, so a null column can be told apart from a stored
            // operator number.
            if( myRow.getColumnValue("operator1_id") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'cust_status_histCustId'.
     * @return String
     */
    public final String getCustId() {
      return myRow.getString("cust_id");
    }
    
    
    /**
     * Mutator method for field 'cust_status_histCustId'.
     * </BR>impacts column cust_id of table cust_status_hist
     */
    public final void setCustId(String value) {
        myRow.setString("cust_id",value);
    }

        public final boolean isnullCustId() {
            if( myRow.getColumnValue("cust_id") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'cust_status_histDescription'.
     * @return String
     */
    public final String getDescription() {
      return myRow.getString("description");
    }
    
    
    /**
     * Mutator method for field 'cust_status_histDescription'.
     * </BR>impacts column description of table cust_status_hist
     */
    public final void setDescription(String value) {
        myRow.setString("description",value);
    }

        public final boolean isnullDescription() {
            if( myRow.getColumnValue("description") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'cust_status_histDepot'.
     * @return short
     */
    public final short getDepot() {
      return myRow.getshort("depot");
    }
    
    
    /**
     * Mutator method for field 'cust_status_histDepot'.
     * </BR>impacts column depot of table cust_status_hist
     */
    public final void setDepot(short value) {
        myRow.setshort("depot", value);        
    }
    /**
     * Mutator method for field 'cust_status_histDepot'.
     * </BR>impacts column depot of table cust_status_hist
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
     * Accessor method for field 'cust_status_histNsuk'.
     * @return int
     */
    public final int getNsuk() {
      // There is no setter for nsuk, so callers cannot change the key of an entry.
      return myRow.getInt("nsuk");
    }
    
    
    
    /**
     * Accessor method for field 'cust_status_histOperator2Id'.
     * @return short
     */
    public final short getOperator2Id() {
      return myRow.getshort("operator2_id");
    }
    
    
    /**
     * Mutator method for field 'cust_status_histOperator2Id'.
     * </BR>impacts column operator2_id of table cust_status_hist
     */
    public final void setOperator2Id(short value) {
        myRow.setshort("operator2_id", value);        
    }
    /**
     * Mutator method for field 'cust_status_histOperator2Id'.
     * </BR>impacts column operator2_id of table cust_status_hist
     */
    public final void setOperator2Id(Short value) {
        myRow.setShort("operator2_id", value);        
    }        

        public final boolean isnullOperator2Id() {
            if( myRow.getColumnValue("operator2_id") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'cust_status_histDate'.
     * @return Date
     */
    public final Date getDate() {
      return myRow.getDate("date");
    }
    
    
    /**
     * Mutator method for field 'cust_status_histDate'.
     * </BR>impacts column date of table cust_status_hist
     */
    public final void setDate(Date value) {
        myRow.setDate("date",value);
    }

        public final boolean isnullDate() {
            // The date column is set by both newEntry methods, so entries made through them are
            // never null here.
            if( myRow.getColumnValue("date") == null )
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
        readyToSave();
        this.myRow.save();
    }
    
    /**
     * Records a status change stamped with the current time. Operator1 is always the signed-in
     * operator from SystemInfo, and operator2 is the one passed in. The entry is saved
     * immediately, and a JDataUserException is rethrown unchecked.
     */
    /**
     * Same as the four-argument form, with the first operator given rather than the one logged in.
     */
    public static void newEntry(short depot, String cod, String description, short operator1, short operator2)
    {
        CustomerStatusHistory status = new CustomerStatusHistory();
        status.setDepot( depot );
        status.setCustId( cod );
        status.setDescription( description );
        status.setDate( new Date() );
        status.setOperator1Id( operator1 );
        status.setOperator2Id( operator2 );
        try
        {
            status.save();
        }
        catch ( JDataUserException jd )
        {
            throw new RuntimeException("Error saving status!", jd);
        }
    }

    public static void newEntry(short depot, String cod, String description, short operator2)
    {
        CustomerStatusHistory status = new CustomerStatusHistory();
        status.setDepot( depot );
        status.setCustId( cod );
        status.setDescription( description );
        status.setDate( new Date() );
        status.setOperator1Id( SystemInfo.getOperator().getCod() );
        status.setOperator2Id( operator2 );
        try
        {
            status.save();
        }
        catch ( JDataUserException jd )
        {
            throw new RuntimeException("Error saving status!", jd);
        }
    }    

    /**
     * Same as the four-argument form, but operator2_id is never set, so isnullOperator2Id is true
     * for these entries.
     */
    public static void newEntry(short depot, String cod, String description)
    {
        CustomerStatusHistory status = new CustomerStatusHistory();
        status.setDepot( depot );
        status.setCustId( cod );
        status.setDescription( description );
        status.setDate( new Date() );
        status.setOperator1Id( SystemInfo.getOperator().getCod() );
        try
        {
            status.save();
        }
        catch ( JDataUserException jd )
        {
            throw new RuntimeException("Error saving status!", jd);
        }
    }

    /**
     * Returns the entries for one depot and customer code. Each result row is reloaded by its nsuk
     * through findbyPK, costing one extra lookup per entry. Order is whatever the database
     * returns, so sort with compareTo for date order.
     */
    public static List getHistory(short depot, String cod)
    {
        List list = new ArrayList();
                
        try
        {
            String sql = "select * from cust_status_hist where depot=? and cust_id=?";
            PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
            try
            {
            stat.setShort(1, depot);
            stat.setString(2, cod);
            
            ResultSet results = stat.executeQuery();
            
            while(results.next())
            {
                CustomerStatusHistory st = CustomerStatusHistory.findbyPK( new Integer( results.getInt("nsuk") ) );
                list.add( st );
            }
            results.close();
            }
            finally
            {
                stat.close();
            }
        }
        catch ( SQLException sqlExc )
        {
            throw new RuntimeException("Error loading status history!", sqlExc);
        }
        
        return list;
    }
    
    /**
     * Orders entries by date, oldest first. Any object that is not a CustomerStatusHistory
     * compares as greater than this one. An entry with a null date throws a NullPointerException.
     */
    public int compareTo(Object object)
    {
        int result = 1;
        
        if ( object instanceof CustomerStatusHistory )
        {
            result = this.getDate().compareTo( ((CustomerStatusHistory) object).getDate() );
        }        
        
        return result;        
    }
    
    // EntityTable Definition
static
{
    // Single surrogate key used by findbyPK(Integer) and by getHistory.
    String pkArr[] =
             {
                        
        "nsuk"

    };
    
    thisTable = new EntityTable( "cust_status_hist", CustomerStatusHistory.class, pkArr );

    

}   

}
