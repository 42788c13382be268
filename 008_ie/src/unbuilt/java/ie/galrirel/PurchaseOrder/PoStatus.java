package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
  * Purchase Order Status
  */
 
 public class PoStatus implements BusinessObject
 {
    /**
     * Each instance wraps one po_status row. Codes 1 to 7 are written by setup() and loaded into
     * the constants below.
     */
    private JDataRow myRow = null;
    private static EntityTable thisTable;
    
    /**
     * This block must stay before the one loading the constants, because static initialisers run
     * in textual order and findbyPK needs thisTable.
     */
    static
    {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("po_status", PoStatus.class, pks);
        thisTable.setCacheLevel( 1 );
    }
    
	// Define the constants for the known data values
	public static PoStatus REQUISITION_STATUS;
	public static PoStatus UNAUTHORISED_STATUS;
	public static PoStatus AUTHORISED_STATUS;
	public static PoStatus SENT_STATUS;
	public static PoStatus CONFIRMED_STATUS;
	public static PoStatus CANCELLED_STATUS;
	public static PoStatus COMPLETE_STATUS;
    
 	/**
 	  * Load the known status rows into the constants.
 	  */
 	  
 	static
 	{
        // These lookups run at class load. If po_status is not filled yet, the constants stay
        // unset until setup() writes the rows and loads them.
        try
        {
        REQUISITION_STATUS= PoStatus.findbyPK((short) 1);
        UNAUTHORISED_STATUS= PoStatus.findbyPK((short) 2);
        AUTHORISED_STATUS= PoStatus.findbyPK((short) 3);
        SENT_STATUS= PoStatus.findbyPK((short) 4);
        CONFIRMED_STATUS= PoStatus.findbyPK((short) 5);
        CANCELLED_STATUS= PoStatus.findbyPK((short) 6);
        COMPLETE_STATUS= PoStatus.findbyPK((short) 7);
        }
        catch (JDataNotFoundException e)
        {
        }
 	} 

    /**
     * Create a new PoStatus in creation.
     */

    public PoStatus()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }	
		
    /**
     * Constructs a PoStatus from a JDataRow.
     */

    public PoStatus(JDataRow dr)
    {
        myRow = dr;
    }

    /**
     * Sets default values on construction.
     */
     
    private void initialise()
    {
    }	
		
    /**
     * Returns the Entity Row with primary key 'key'.
     */
     
    public static final PoStatus findbyPK(Short key)
        throws JDataNotFoundException
    {
        return (PoStatus) thisTable.loadbyPK(key);
    }

    /**
     * Returns the Entity Row using 'mappedstatement' where HashMap 'key' has correct values.
     */
     
    public static PoStatus findbyHashMap(HashMap key, String mappedstatement)
        throws JDataNotFoundException
    {
        return (PoStatus) thisTable.loadbyHashMap(key, mappedstatement);
    }
        
    /**
     * Simple flag for deletion, physical delete on close.
     */  
     
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Reverse deletion.
     */

    public final void unDelete()
    {
        // Reverse setDeletion flag.
        myRow.unDelete();
    }


    /**
     * Returns state of deletion.
     */     
     
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
     * Save all intentional changes.
     */

    public final void save()
        throws JDataUserException
    {
        // readyToSave checks nothing for this table, so save writes whatever values are set.
        readyToSave();
        myRow.save();
    }

    /**
     * Sets the row of the object. Note, the Entitytable can be obtained from the row.
     */

    public void setRow(JDataRow row)
    {
        myRow = row;
    }


    /**
     * Gets the row of the object. (cast a DataRow into an EntityRow)
     */
     
    public JDataRow getRow()
    {
        return myRow;
    }

    /**
     * Get EntityTable details  used only by EntityRow to gain EntityTable Metainfo.
     */     
     
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Is the EntityRow the same.
     */     
     
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    /**
     * Sets the contents of the row back ignoring changes.
     */        

    public void revert()
    {
        myRow.revert();
    }

    /**
     * Revert and ensure deleted as nessesary.
     */        

    public final void cancel()
    {
        if ( this.isInCreation() )
        {
            this.setDeleted();				
        }
        else
        {		
            this.revert();				
        }
    }

    /**
     * Simply update the Row's snapShot.
     */        
     
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * Return field: 'Description'
     */

    public final String getDescription()
    {
        return myRow.getString("description");
    }

    /**
     * Sets field: 'Description'
     */
     
    public final void setDescription(String description)
    {
        myRow.setString("description", description);
    }

    /**
     * Return field: 'Nsuk'
     */

    public final short getNsuk()
    {
        return myRow.getshort("nsuk");
    }

    /**
     * Sets field: 'Nsuk'
     */
     
    public final void setNsuk(short nsuk)
    {
        myRow.setshort("nsuk", nsuk);
    }

    
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
    
    /**
     * Returns the PoStatus with nsuk 'nsuk'.
     */
     
    public static final PoStatus findbyPK(short nsuk)
        throws JDataNotFoundException
    {
        return findbyPK( new Short(nsuk));
    }

    /**
     * Returns the description.
     */
     
    public String toString()
    {
        // Combo boxes and PoHead.getStatusDesc show a status through this description.
        return getDescription();
    }
    
    /**
     * Returns all PoStatuses as a DCSComboBoxModel. 
     * @return the PoStatuses as a pre-filled DCSComboBoxModel
     */
     
    public static final DCSComboBoxModel comboGetAll()
    {
        return thisTable.getComboModel("description", false);
    }   
   
    /**
     * Returns a limited CombBoxModel containing only the statuses
     * that are available when initialy creating a PO.
     */
     
    public final static ComboBoxModel comboGetInitial()
    {
        // Only Unauthorised and Authorised are offered for a new PO.
        Object[] initialstates = 
        {
            UNAUTHORISED_STATUS, 
            AUTHORISED_STATUS 
        };
        
        return new DefaultComboBoxModel(initialstates);
        
    }     

    /**
     * Returns a CombBoxModel containing an empty entry followed by
     * every status except Complete.
     */
     
    public final static ComboBoxModel comboGetFull()
    {
        // The leading null is an empty choice. Complete is left out; PoHead.resetStatus sets it.
        Object[] states =
        {
            null,
            REQUISITION_STATUS, 
            UNAUTHORISED_STATUS, 
            AUTHORISED_STATUS, 
            SENT_STATUS,
            CONFIRMED_STATUS,
            CANCELLED_STATUS
        };
        return new DefaultComboBoxModel(states);
        
    }     

    /** 
    * Used to determine that fields in the on-screen CUI are in a state able to be used to update
    * the Db.
    * Refer save() method.
    **/
 	
	private final void readyToSave()
		throws JDataUserException
	{
		// Null Field Checker Method
	}
	
    /**
     * A missing code gives the text "** Not Found **" instead of an exception.
     */
    public static String getDescription(Short iStatus)
    {
        String status;
        try
        {
            PoStatus stat = findbyPK(iStatus);
            status = stat.getDescription();
        }
        catch (JDataNotFoundException d)
        {
            status = "** Not Found **";
        }
        return status;
    }
    
    /**
     * Codes 1 to 3 (Requisition, Unauthorised, Authorised) are alterable, while Sent (4) and every
     * later code are not. Renumbering the statuses changes this rule.
     */
    public static boolean isPOAlterable(short status)
    {
        // is the status low enough for the changes
        // note can only change PO up to the Sent Status
        
        if (status < 4)
            return true;
        else
            return false;
    }
    
    /**
     * Wipes and reloads the whole table. The codes here must match the constants above and the
     * limit in isPOAlterable.
     */
    public static void setup()
    {
        Helper.executeUpdate("delete from po_status");
        Helper.executeUpdate("insert into po_status values ( 1, 'Requisition')");
        Helper.executeUpdate("insert into po_status values ( 2, 'Unauthorised')");
        Helper.executeUpdate("insert into po_status values ( 3, 'Authorised')");
        Helper.executeUpdate("insert into po_status values ( 4, 'Sent')");
        Helper.executeUpdate("insert into po_status values ( 5, 'Confirmed')");
        Helper.executeUpdate("insert into po_status values ( 6, 'Cancelled')");
        Helper.executeUpdate("insert into po_status values ( 7, 'Complete')");
        REQUISITION_STATUS= PoStatus.findbyPK((short) 1);
        UNAUTHORISED_STATUS= PoStatus.findbyPK((short) 2);
        AUTHORISED_STATUS= PoStatus.findbyPK((short) 3);
        SENT_STATUS= PoStatus.findbyPK((short) 4);
        CONFIRMED_STATUS= PoStatus.findbyPK((short) 5);
        CANCELLED_STATUS= PoStatus.findbyPK((short) 6);
        COMPLETE_STATUS= PoStatus.findbyPK((short) 7);
    }    
}
