package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.Describable;

import java.util.HashMap;

/**
 * Wraps one row of ws_task_status. The public constants are rows loaded from the database when the
 * class is initialised.
 */
public class WsTaskStatus implements BusinessObject, Describable
{    private static  EntityTable thisTable = null;


    public final static WsTaskStatus UNASSIGNED;
    public final static WsTaskStatus ASSIGNED;
    public final static WsTaskStatus IN_PROGRESS;
    public final static WsTaskStatus SUSPENDED;
    public final static WsTaskStatus CANCELLED;
    public final static WsTaskStatus POSTPONED;
    public final static WsTaskStatus COMPLETE;
    
    
    public final static WsTaskStatus SURVEY_DONE;
    public final static WsTaskStatus QUOTE_ACCEPTED;
    public final static WsTaskStatus JOB;
    public final static WsTaskStatus AUTHORIZATION_NEEDED;
    public final static WsTaskStatus AUTHORIZED;
    private JDataRow   myRow = null;

    
    
    
    /**
     * thisTable must be assigned before any findbyPK call below, because findbyPK reads it. An
     * unchecked exception from any lookup here fails class initialisation
     * (ExceptionInInitializerError), and the whole class is unusable afterwards.
     */
    static
    {
        String[] pks = new String[1];
        pks[0] = "nsuk";
        thisTable = new EntityTable("ws_task_status", WsTaskStatus.class, pks);
        
        
        // Each constant is bound to a fixed nsuk value. Rows with these keys are expected to exist
        // in ws_task_status. The int literals are autoboxed to Integer for findbyPK.
        UNASSIGNED = findbyPK(1);
        ASSIGNED = findbyPK(2);
        IN_PROGRESS = findbyPK(3);
        SUSPENDED = findbyPK(4);
        CANCELLED = findbyPK(5);
        POSTPONED = findbyPK(6);
        COMPLETE = findbyPK(7);

        
        
        // This second group of statuses uses a separate key range starting at 101.
        SURVEY_DONE = findbyPK(101);
        QUOTE_ACCEPTED = findbyPK(102);
        JOB = findbyPK(103);
        AUTHORIZATION_NEEDED = findbyPK(104);
        AUTHORIZED = findbyPK(105);
        
        
        
        

    }

    /**
     * DataObject creation with new JDataRow.
     */
    public WsTaskStatus ()
    {
        //creates a new row and marks it as inCreation
        myRow = new JDataRow(thisTable);
        // Flagged as in creation so that cancel() deletes the row instead of reverting it.
        myRow.setInCreation(true);
        
        initialise();
    }

    public WsTaskStatus (JDataRow dr)
    {
        myRow = dr;
    }
    
     /** Initialise any default values and other DataObject initialisation here */
    private void initialise() 
    {
    }

    /** Static finder methods to locate DataObjects of this class */
    public final static WsTaskStatus findbyPK(Integer key) 
    {
        return (WsTaskStatus) thisTable.loadbyPK(key);
    }
    
    public static WsTaskStatus findbyHashMap(HashMap key, String mappedstatement) 
    {
        return (WsTaskStatus) thisTable.loadbyHashMap(key,mappedstatement);
     }
    
    /** Basic DataObject methods to set deletion status and get wrapped row */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }
    
    public final void unDelete()
    {
        myRow.unDelete();
    }

    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }
    
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }
    
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }
    
    
    /**
     * Revert any changes and restore from a cached copy of the data.
     * A snapshot of the row must have been taken to take advantage of this
     */
    public void revert()
    {
        myRow.revert();
    }

    /**
     * Cancel object in creation and added to a collection, revert if exists
     */
    public final void cancel()
    {
        // An unsaved row is flagged deleted. A stored row is reverted to its last snapshot.
        if ( isInCreation() )
            setDeleted();
        else
            revert();
    }
    
    /**
     * Check data and only takes a snapshot
     */
    public final void virtualSave() throws JDataUserException
    {
        // Clears the in-creation flag and snapshots the row without writing it to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
    
    /** Get & Set methods for persistent and derived columns */
    
    
    public final String getDescription() 
    {
        return myRow.getString ( "description");
    }
    
    public final void setDescription(String description) 
    {
        myRow.setString ( "description", description);

    }
    
    
    public final int getNsuk() 
    {
        return myRow.getInt ( "nsuk");
    }
    
    
    
    /**
     * @return true is this row is in creation state
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * @return true is this row is successfully saved to the database
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Carry out validation and required data integrity actions prior to save
     */
    private final void readyToSave() throws JDataUserException
    {
        
    }
    
    public final void save() throws JDataUserException
    {
        // The validation hook runs before the row is written. A JDataUserException here stops the
        // save.
        readyToSave();
        myRow.save();
    }
    
    
    
    public String toString()
    {
        return myRow.toString();
    }

  
  
  
}
