package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * The BO class that wraps a JDataRow, containing
 * accessor methods for the Nominal_lookup data
 *
 */
public class NominalLookup implements BusinessObject
{ 

    /**
     * Shared by every instance and built once in the static block, so it exists before any
     * constructor or finder can use it.
     */
    private static EntityTable thisTable = null;

    /**
     * Define the table structure
     */
    static
    {
    	String[] pks = {"nsuk"};
        thisTable = new EntityTable("nominal_lookup", NominalLookup.class, pks);
     
        // Registers named statements that select by one column. findbyExternalCode and
        // findbyNominalCode use the same statement names, so both sides must be renamed together.
        Object[] cols = {"external_code"};
        thisTable.generateMSfromArray( "nominal_lookup.SELECT_BY_EXTERNAL_CODE", cols, null, null );
        cols = new Object[] {"nominal_code"};
        thisTable.generateMSfromArray( "nominal_lookup.SELECT_BY_NOMINAL_CODE", cols, null, null );        
    }

    /**
     * Maintain a JDataRow
     */
    private JDataRow    myRow = null;

    /**
     * Constructor to create a NEW nominal_lookup...
     * allows business logic for variable initialisation
     */
    public NominalLookup()
    {
        // A new row is flagged as in creation, so cancel() deletes it rather than reverting it.
        this.myRow = new JDataRow( thisTable );
        this.myRow.setInCreation( true );   // flag this row as being a new record
        this.initialise();      // private method allows BO logic to set variables
    }

    /**
     * Constructor to create a BO around an existing JDataRow
     * NOTE: no initialisation logic is run
     */
    public NominalLookup( JDataRow dr )
    {
        // Wraps the given row as it is. initialise() is not run and the in-creation flag is not
        // touched.
        this.myRow = dr;
    }

    /**
     * Private method for setting initial values of a new entity definition
     */
    private void initialise()
    {
        //
        // Default initialisation is nothing
        //
    }

    /**
     * Static (factory) method to look for an instance of NominalLookup
     * @param searchPK the search Primary Key
     */
    public static final NominalLookup findbyPK( Integer searchPK )
    {
        return (NominalLookup) thisTable.loadbyPK( searchPK );
    }

    /**
     * Static (factory) method to find and BO from HashMap key
     * @param key the hashmap container of the SQL parameters
     * @param mappedstatement the Mapped SQL statement to run
     * @return a BO loaded with the first row returned
     */
    public static NominalLookup findbyHashMap( HashMap key, String mappedstatement )
    {
        // The cast holds because the table was built with NominalLookup.class in the static block.
        return (NominalLookup) thisTable.loadbyHashMap( key, mappedstatement );
    }

    // === Common business object methods ===
    /**
     * Mark this instance as deleted when it is saved, it will
     * be removed from the database
     */
    public final void setDeleted()
    {
        this.myRow.setDeleted();
    }

    /**
     * Undelete a row marked as 'deleted' by the setDeleted() method
     * NOTE: this only works on uncommited BO's
     */
    public final void unDelete()
    {
        this.myRow.unDelete();
    }

    /**
     * Determine if the current BO is marked for deletion
     */
    public final boolean isDeleted()
    {
        return this.myRow.isDeleted();
    }

    /**
     * Set the current contents of the BO to the datarow passed in
     */
    public void setRow( JDataRow row )
    {
        this.myRow = row;
    }

    /**
     * Return a reference to the underlying JDataRow
     */
    public JDataRow getRow()
    {
        return this.myRow;
    }

    /**
     * Return a reference to the entity table
     */
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Return a boolean to indicate whether two JDataRow backed objects
     * share the same identity, as decided by the underlying JDataRow
     */
    public boolean equals( Object o )
    {
        return this.myRow.equals( o );
    }

    /**
     * revert uncommitted changes to an entity
     *
     * this method causes all variables in the encapsulated JDataRow
     * object to revert to their original "per-database" values
     */
    public void revert()
    {
        this.myRow.revert();
    }
    /**
     * Undo changes made on the current instance; a new instance
     * will be deleted, an existing one reverted.
     */
    public final void cancel()
    {
        // A row that was never committed has no stored values to go back to, so it is marked
        // deleted instead.
        if ( this.isInCreation() )
            this.setDeleted();      // remove abandoned (outstanding) creation instances
        else
            this.revert();      // revert uncommited managed entity
    }

    /**
     * The virtual save operator
     *
     * This method makes the current entity transationally consistent
     * it is designed to make the current active object consistent
     * before navigating away from the entity editing section of the
     * GUI without commiting the changed state
     */
    public final void virtualSave()
    throws JDataUserException
    {
        // If a business rule throws here, the in-creation flag and the snapshot are both left
        // unchanged.
        this.readyToSave();     // allow business rules to stop the save

        // After this, cancel() reverts to the snapshot instead of deleting the row.
        this.myRow.setInCreation(false);    // no matter what, if committed we are no longer a new row

        // Later revert() calls return to the values captured here.
        this.myRow.snapShot();      // archive all settings to the 'db' variables
    }

    /**
     * Field accessor methods
     */
    public final String getNominalCode()
    {
        return this.myRow.getString( "nominal_code" );
    }

    public final void setNominalCode( String nominalCode )
    {
        this.myRow.setString( "nominal_code", nominalCode );
    }

    public final boolean isnullNominalCode()
    {
        // Checks the raw column value rather than getString, so true means the column holds no
        // value.
        if ( this.myRow.getColumnValue( "nominal_code" ) == null )
            return true;
        else
            return false;
    }

    public final String getExternalCode()
    {
        return this.myRow.getString( "external_code" );
    }

    public final void setExternalCode( String externalCode )
    {
        this.myRow.setString( "external_code", externalCode );
    }

    public final boolean isnullExternalCode()
    {
        if ( this.myRow.getColumnValue( "external_code" ) == null )
            return true;
        else
            return false;
    }

    /**
     * The depot the nominal code belongs to, or null when none is set.
     */
    public final Short getDepot()
    {
        Object o = this.myRow.getColumnValue( "depot" );
        return ( o == null ) ? null : Short.valueOf( this.myRow.getshort( "depot" ) );
    }

    public final void setDepot( Short depot )
    {
        this.myRow.setShort( "depot", depot );
    }

    /**
     * nsuk is the primary key declared in the static block and is the key findbyPK searches on.
     */
    public final int getNsuk()
    {
        return this.myRow.getInt( "nsuk" );
    }

    public final boolean isInCreation()
    {
        return this.myRow.isInCreation();
    }
    
    public boolean isPersistent()
    {
    	return this.myRow.isPersistent();
    }

    /**
    * Business rule check before saving;
    * may throw a user exception
    */
    private final void readyToSave() throws JDataUserException
    {
        //
        // Default logic is to pass...
        //
    }

    /**
    * Save the current BO
    *
    * The save() method is declared to throw a JDataUserException, this enables business rules to
    * be applied at the instance level...
    */
    public final void save() throws JDataUserException
    {
        //
        // Allow business rules to stop the save
        //
        this.readyToSave();

        // Reached only when readyToSave did not throw.
        this.myRow.save();      // attempt to save the data row
    }

    public String toString()
    {
        return this.myRow.toString();
    }

    public static NominalLookup findbyExternalCode(String thisCode) 
    {
        // The key must be the column the statement was generated from. Only the first matching row
        // is returned.
        HashMap key = new HashMap();
        key.put("external_code",thisCode);
        return findbyHashMap(key,"nominal_lookup.SELECT_BY_EXTERNAL_CODE");
    }
    
    public static NominalLookup findbyNominalCode(String thisCode) 
    {
        // The key must be "nominal_code", the column used to generate SELECT_BY_NOMINAL_CODE.
        HashMap key = new HashMap();
        key.put("nominal_code",thisCode);
        return findbyHashMap(key,"nominal_lookup.SELECT_BY_NOMINAL_CODE");
    }   
}
