package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Title:        CustomerSite
 * Description:  Domain Object for CUSTSITE table in the DB
 */

public class CustomerSite implements BusinessObject, NameAndAddressable, Comparator
{
    /**
     * One EntityTable shared by every CustomerSite, built in the static block when the class
     * loads. findbyPK and the no-argument constructor rely on it already being set.
     */
    private static EntityTable thisTable = null;
    /**
     * Holds every column value of this site. Each accessor reads or writes this row, so it must be
     * non-null before any getter or setter is called.
     */
    private JDataRow myRow = null;    
    /**
     * Set only through setCustomer. Sites loaded from the database or built from an existing
     * JDataRow leave it null, and readyToSave accepts that only when the row is persistent.
     */
    private Customer myCustomer = null;

    /**
    * Default no argument CustomerSite Constructor. </BR>
    * This constructor is used to create a new <code>JDataRow</code> for this <code>BusinessObject</code>. </BR>
    * This is the constructor to use if a new row needs to be persisted on the database. </BR>
    * The new row is marked as being in creation.
    */
    public CustomerSite()
    {
        // The row has to exist before initialise runs, because initialise writes its defaults into
        // myRow.
        this.myRow = new JDataRow(getET());
        // Marks the row as in creation, which makes cancel() mark it deleted instead of reverting
        // it.
        myRow.setInCreation(true);
        this.initialise();
    }    
    
    /**
    * This constructor is used when you create a <code>BusinessObject</code> from a <code>JDataRow</code> that already exists. </BR>
    * @param dr A <code>JDataRow</code> that already exists or a new one not yet persisted.
    */
    public CustomerSite(JDataRow dr)
    {
        // No defaults are applied here, unlike the no-argument constructor, so distance keeps
        // whatever the row already holds.
        this.myRow = dr;
    }
    
    /**
    * Initialises member attributes of this BusinessObject.
    */
    private void initialise()
    {
        // New sites start with a distance of 0 rather than null, so isnullDistance is false for
        // them.
        setDistance(0);
    }
    
    /**
    * Find an instance of this BusinessObject in the Database given primary key values.
    * @param key primary key values keyed by column (depot, cust, site)
    * @return CustomerSite
    */
    public final static CustomerSite findbyPK(HashMap key)
    {
        // The map must carry all three key columns named in pkArr: cust, site and depot.
        return (CustomerSite) thisTable.loadbyPK(key);
    }        
    
    /**
     * Find an instance of this BusinessObject in the Database given
     * mapped statement and parameter HashMap
     * @return CustomerSite
     */
    public static CustomerSite findbyHashMap(HashMap key, String mappedstatement)
    {
        // mappedstatement must be one of the names registered in the static block, and the map
        // keys must match that statement's columns.
        return (CustomerSite) CustomerSite.getET().loadbyHashMap(key, mappedstatement);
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
        // A row never saved has no earlier state to go back to, so it is marked deleted. An
        // existing row is reverted to its last snapshot.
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
        // Validation comes first, so a failing check leaves the row in creation and takes no
        // snapshot.
        readyToSave();
        this.myRow.setInCreation(false);
        // This snapshot is what a later revert() or cancel() goes back to.
        myRow.snapShot();
    }           
    
    
    /**
     * Accessor method for field 'custsiteActive'.
     * @return String
     */
    public final String getActive() {
      return myRow.getString("active");
    }
    
    
    /**
     * Mutator method for field 'custsiteActive'.
     * </BR>impacts column active of table custsite
     */
    public final void setActive(String value) {
        myRow.setString("active",value);
    }

        public final boolean isnullActive() {
            // Checks the raw column value rather than the typed getter, so a null column can be
            // told apart from a stored value.
            if( myRow.getColumnValue("active") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsitePhone'.
     * @return String
     */
    public final String getPhone() {
      return myRow.getString("phone");
    }
    
    
    /**
     * Mutator method for field 'custsitePhone'.
     * </BR>impacts column phone of table custsite
     */
    public final void setPhone(String value) {
        myRow.setString("phone",value);
    }

        public final boolean isnullPhone() {
            if( myRow.getColumnValue("phone") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteDistance'.
     * @return int
     */
    public final int getDistance() {
      return myRow.getInt("distance");
    }
    
    
    /**
     * Mutator method for field 'custsiteDistance'.
     * </BR>impacts column distance of table custsite
     */
    public final void setDistance(int value) {
        myRow.setInt("distance", value);        
    }
    /**
     * Mutator method for field 'custsiteDistance'.
     * </BR>impacts column distance of table custsite
     */
    public final void setDistance(Integer value) {
        myRow.setInteger("distance", value);        
    }        

        public final boolean isnullDistance() {
            // Same as the other isnull checks. Note that initialise sets distance to 0 on new
            // sites.
            if( myRow.getColumnValue("distance") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteAdd2'.
     * @return String
     */
    public final String getAdd2() {
      return myRow.getString("add2");
    }
    
    
    /**
     * Mutator method for field 'custsiteAdd2'.
     * </BR>impacts column add2 of table custsite
     */
    public final void setAdd2(String value) {
        myRow.setString("add2",value);
    }

        public final boolean isnullAdd2() {
            if( myRow.getColumnValue("add2") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteFax'.
     * @return String
     */
    public final String getFax() {
      return myRow.getString("fax");
    }
    
    
    /**
     * Mutator method for field 'custsiteFax'.
     * </BR>impacts column fax of table custsite
     */
    public final void setFax(String value) {
        myRow.setString("fax",value);
    }

        public final boolean isnullFax() {
            if( myRow.getColumnValue("fax") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteCalendar'.
     * @return String
     */
    public final String getCalendar() {
      return myRow.getString("calendar");
    }
    
    
    /**
     * Mutator method for field 'custsiteCalendar'.
     * </BR>impacts column calendar of table custsite
     */
    public final void setCalendar(String value) {
        myRow.setString("calendar",value);
    }

        public final boolean isnullCalendar() {
            if( myRow.getColumnValue("calendar") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteCust'.
     * @return String
     */
    public final String getCust() {
      return myRow.getString("cust");
    }
    
    
    /**
     * Mutator method for field 'custsiteCust'.
     * </BR>impacts column cust of table custsite
     */
    public final void setCust(String value) {
        myRow.setString("cust",value);
    }

        public final boolean isnullCust() {
            if( myRow.getColumnValue("cust") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteAdd1'.
     * @return String
     */
    public final String getAdd1() {
      return myRow.getString("add1");
    }
    
    
    /**
     * Mutator method for field 'custsiteAdd1'.
     * </BR>impacts column add1 of table custsite
     */
    public final void setAdd1(String value) {
        myRow.setString("add1",value);
    }

        public final boolean isnullAdd1() {
            if( myRow.getColumnValue("add1") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteSite'.
     * @return short
     */
    public final short getSite() {
      return myRow.getshort("site");
    }
    
    
    /**
     * Mutator method for field 'custsiteSite'.
     * </BR>impacts column site of table custsite
     */
    public final void setSite(short value) {
        // Site is a short, and setCustomer narrows the customer's next site number to fit it.
        myRow.setshort("site", value);        
    }
    /**
     * Mutator method for field 'custsiteSite'.
     * </BR>impacts column site of table custsite
     */
    public final void setSite(Short value) {
        myRow.setShort("site", value);        
    }        

        public final boolean isnullSite() {
            if( myRow.getColumnValue("site") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteAdd4'.
     * @return String
     */
    public final String getAdd4() {
      return myRow.getString("add4");
    }
    
    
    /**
     * Mutator method for field 'custsiteAdd4'.
     * </BR>impacts column add4 of table custsite
     */
    public final void setAdd4(String value) {
        myRow.setString("add4",value);
    }

        public final boolean isnullAdd4() {
            if( myRow.getColumnValue("add4") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteDepot'.
     * @return short
     */
    public final short getDepot() {
      return myRow.getshort("depot");
    }
    
    
    /**
     * Mutator method for field 'custsiteDepot'.
     * </BR>impacts column depot of table custsite
     */
    public final void setDepot(short value) {
        myRow.setshort("depot", value);        
    }
    /**
     * Mutator method for field 'custsiteDepot'.
     * </BR>impacts column depot of table custsite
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
     * Accessor method for field 'custsiteDescription'.
     * @return String
     */
    public final String getDescription() {
      return myRow.getString("description");
    }
    
    
    /**
     * Mutator method for field 'custsiteDescription'.
     * </BR>impacts column description of table custsite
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
     * Accessor method for field 'custsiteProject'.
     * @return int
     */
    public final int getProject() {
      return myRow.getInt("project");
    }
    
    
    /**
     * Mutator method for field 'custsiteProject'.
     * </BR>impacts column project of table custsite
     */
    public final void setProject(int value) {
        myRow.setInt("project", value);        
    }
    /**
     * Mutator method for field 'custsiteProject'.
     * </BR>impacts column project of table custsite
     */
    public final void setProject(Integer value) {
        myRow.setInteger("project", value);        
    }        

        public final boolean isnullProject() {
            if( myRow.getColumnValue("project") == null )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    
    
    /**
     * Accessor method for field 'custsiteAdd3'.
     * @return String
     */
    public final String getAdd3() {
      return myRow.getString("add3");
    }
    
    
    /**
     * Mutator method for field 'custsiteAdd3'.
     * </BR>impacts column add3 of table custsite
     */
    public final void setAdd3(String value) {
        myRow.setString("add3",value);
    }

        public final boolean isnullAdd3() {
            if( myRow.getColumnValue("add3") == null )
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
      // A customer is required only for rows not yet in the database. Virtual saves clear
      // in-creation but do not make the row persistent, so this check still applies on the later
      // real save.
      if( ! isPersistent() && this.myCustomer == null )
      {
        throw new JDataUserException("Customer must be set before you can save.");
      }

      // Null and blank descriptions are both rejected with the same message. For example, "   "
      // trims to length 0 and fails.
      if( getDescription() == null )
      {
        throw new JDataUserException("Site must have a description assigned.");
      }
      
      else if( getDescription().trim().length() == 0 )
      {
          throw new JDataUserException("Site must have a description assigned.");
      }      
    }
                
    
    public String toString()
    {
        return this.myRow.toString();
    }
    
    /**
     * Persist the information held within the <code>JDataRow</code> to the database. </BR>
     * @throws JDataUserException
     */
    public void save() throws JDataUserException
    {
        // Validates before writing, so nothing reaches the database when a check throws.
        readyToSave();
        this.myRow.save();
    }
    
    public void setCustomer(Customer aCustomer)
    {
        // Depot and cust are primary key columns, so changing the customer on a stored site would
        // change which row it is.
        if( isPersistent() )
        {
            throw new RuntimeException("Customer can not be set on Existing Customer Site.");
        }
        else
        {
            // A new site number is taken only when the customer changes, so repeating the call
            // with the same object keeps the assigned site. The comparison is by reference, so a
            // different Customer instance counts as a change. A null customer ends in a
            // NullPointerException on either path.
            if( this.myCustomer != aCustomer)
            {
                // The int is narrowed to short. A next site number above 32767 would wrap to a
                // negative value.
                setSite( (short) aCustomer.getNextSiteNumber() );
            }
            this.myCustomer = aCustomer;
            // Depot and cust are copied into key columns and calendar is inherited, all taken from
            // the customer just stored.
            setDepot( this.myCustomer.getDepot() );
            setCust( this.myCustomer.getCod() );
            setCalendar( this.myCustomer.getCalendar() );
        }
    }

    //interface NameAndAddressable	    
    public String getName()
    {
        // The site description serves as its display name.
        return getDescription();
    }
    //interface NameAndAddressable
	public String getAddress()
    {
        StringBuffer add = new StringBuffer();
        return add.toString();
    }
    
    /**
     * Builds the primary key map using the column names from pkArr. The depot and site values are
     * boxed as Short to match the types the row stores.
     */
    public static final CustomerSite findbyDepotCustSite(
        short depot, 
        String cust, 
        short site )
    {
        HashMap key = new HashMap();
        key.put( "depot", new Short( depot ) );
        key.put( "cust", cust );
        key.put( "site", new Short( site ) );
    
        return CustomerSite.findbyPK( key );
    }

    /**
     * Looks the site up by description through a mapped statement rather than the primary key. The
     * three map keys match the columns registered for that statement.
     */
    public static final CustomerSite findbyDepotCustDesc(
        short depot, 
        String cust, 
        String descr )
    {
        HashMap key = new HashMap();
        key.put( "depot", new Short( depot ) );
        key.put( "cust", cust );
        key.put( "description", descr );
    
        return CustomerSite.findbyHashMap( key, "custsite.SELECT_DEPOT_COD_DESC" );
    }
    
    /**
     * Returns the sites of the customer at the depot, or an empty collection when there are none.
     */
    public static final Collection<CustomerSite> findbyDepotCust( short depot, String cod )
    {
        Collection<CustomerSite> data = new ArrayList<CustomerSite>();
        PreparedStatement stat = null;
        ResultSet res = null;
        try
        {
            stat = DBConnection.getConnection().prepareStatement("select * from custsite where depot = ? and cust = ?");
            stat.setShort( 1, depot );
            stat.setString( 2, cod );
            res = stat.executeQuery();
            while( res.next() )
            {
                data.add( (CustomerSite) CustomerSite.getET().generateBOfromRS(res) );
            }
            return data;
        }
        catch ( SQLException sqlExc )
        {
            throw new ApplicationException( sqlExc.getLocalizedMessage() + " [error code: " + sqlExc.getErrorCode() + "]" );
        }
        finally
        {
            Helper.close( res );
            Helper.close( stat );
        }
    }

    /**
     * Looks a site up by its id column.
     */
    public static final CustomerSite findbyId( Integer id )
    {
        PreparedStatement stat = null;
        ResultSet res = null;
        try
        {
            stat = DBConnection.getConnection().prepareStatement("select * from custsite where id = ?");
            stat.setInt( 1, id.intValue() );
            res = stat.executeQuery();
            if( !res.next() )
            {
                throw new ie.galrirel.JData.JDataNotFoundException( "No site with id " + id );
            }
            return (CustomerSite) CustomerSite.getET().generateBOfromRS(res);
        }
        catch ( SQLException sqlExc )
        {
            throw new ApplicationException( sqlExc.getLocalizedMessage() + " [error code: " + sqlExc.getErrorCode() + "]" );
        }
        finally
        {
            Helper.close( res );
            Helper.close( stat );
        }
    }

    /**
     * Orders sites by description.
     */
    public int compare( Object arg0, Object arg1 )
    {
        return ((CustomerSite) arg0).getDescription().compareTo(((CustomerSite) arg1).getDescription());
    }

    /**
     * Returns every site for the customer code across all depots, or an empty list when there are
     * none. SQL failures are rethrown as ApplicationException with the driver error code appended.
     */
    public static final List findByCustomer( String customer )
    {
        PreparedStatement stat = null;
        ResultSet res = null;
        List list = new ArrayList();
        
        try
        {
            stat = DBConnection.getConnection().prepareStatement("select * from custsite where cust = ?");
            stat.setString( 1, customer );
        }
        catch ( SQLException sqlExc )
        {
            throw new ApplicationException( sqlExc.getLocalizedMessage() + " [error code: " + sqlExc.getErrorCode() + "]" );
        }
        
        try
        {
            res = Helper.executeQuery( stat );
        
            while( res.next() )
            {
                // Each result row becomes a CustomerSite through the shared EntityTable.
                CustomerSite site = (CustomerSite) CustomerSite.getET().generateBOfromRS(res);
                list.add( site );
            }

            return list;
        }
        catch (SQLException sqlExc)
        {
            throw new ApplicationException( sqlExc.getLocalizedMessage() + " [error code: " + sqlExc.getErrorCode() + "]" );
        }
        finally
        {
            Helper.close( res );
            Helper.close( stat );
        }
        
    }
    
    // EntityTable Definition
static
{
    // Composite key of the table. Maps passed to findbyPK must use exactly these column names.
    String pkArr[] =
             {
                        
        "cust",
    
        "site",
    
        "depot"

    };
    
    // Must be created before the generateMSfromArray calls below, which register statements on it.
    thisTable = new EntityTable( "custsite", CustomerSite.class, pkArr );

    Object mapArr1[] =
             {                                    
        "depot",
    
        "cod"   };

    thisTable.generateMSfromArray( "custsite.SELECT_DEPOT_COD_SITE", mapArr1, null, null );

    Object mapArr2[] =
             {                                    
        "depot",
    
        "cust",
    
        "description"   };

    // Registers the statement name used by findbyDepotCustDesc, with depot, cust and description
    // as its columns.
    thisTable.generateMSfromArray( "custsite.SELECT_DEPOT_COD_DESC", mapArr2, null, null );
    
    Object mapArr3[] =
             {                                    
        "cust"   };

    // Registers a lookup of all sites by cust alone.
    thisTable.generateMSfromArray( "custsite.SELECT_BY_CUSTOMER", mapArr3, null, null );

}   

    

	// interface NameAndAddressable: the address is held in its lines only, with no separate
	// county, post code or country, so these read empty and setting them changes nothing.
	public String getCounty()
	{
		return "";
	}

	public String getPostCode()
	{
		return "";
	}

	public String getCountry()
	{
		return "";
	}

	public void setCounty(String county)
	{
	}

	public void setPostCode(String postCode)
	{
	}

	public void setCountry(String country)
	{
	}

	public void setName(String name)
	{
		setDescription(name);
	}

	public void setAddress(String address)
	{
	}

}
