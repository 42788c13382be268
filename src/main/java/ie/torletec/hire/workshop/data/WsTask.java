package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import ie.torletec.hire.WsNamedMeter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps one row of the ws_task table, keyed by the nsuk column. Every getter and setter reads or
 * writes that row directly, so the object holds no state of its own besides the row.
 */
public class WsTask implements BusinessObject
{
    private static  EntityTable thisTable = null;
    private final static String MS_TASKS_FOR_JOB = "ws_task.select_tasks_for_job";
    private final static String MS_TASKS_FOR_TEMPLATE = "ws_task.select_tasks_for_template";

    private JDataRow   myRow = null;

    /** Status given to the task on a job (held in memory only); null when none was given. */
    private Integer status = null;

    /** The named meters read with this task on a job template (held in memory only). */
    private List<WsNamedMeter> wsNamedMeters = new ArrayList<WsNamedMeter>();

    /**
     * Runs once when the class loads. Every finder and list method uses this table descriptor.
     */
    static
    {
        String[] pks = new String[1];
        pks[0] = "nsuk";
        thisTable = new EntityTable("ws_task", WsTask.class, pks);
    }

    /**
     * DataObject creation with new JDataRow.
     */
    public WsTask ()
    {
        //creates a new row and marks it as inCreation
        myRow = new JDataRow(thisTable);
        // A new row is flagged as in creation so that cancel() marks it deleted rather than
        // reverting it to a snapshot that does not exist yet.
        myRow.setInCreation(true);
        
        initialise();
    }

    public WsTask (JDataRow dr)
    {
        myRow = dr;
    }
    
     /** Initialise any default values and other DataObject initialisation here */
    private void initialise() 
    {
    }

    /** Static finder methods to locate DataObjects of this class */
    public final static WsTask findbyPK(Integer key) 
    {
        return (WsTask) thisTable.loadbyPK(key);
    }
    
    public static WsTask findbyHashMap(HashMap key, String mappedstatement) 
    {
        return (WsTask) thisTable.loadbyHashMap(key,mappedstatement);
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
        // A row that was never saved is discarded by flagging it deleted. A row that already
        // exists is rolled back to its last snapshot.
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
        // Validates, then clears the in-creation flag and takes a snapshot without writing to the
        // database. A later revert() or cancel() returns the row to this state.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
    
    /** Get & Set methods for persistent and derived columns */
    public final int getRequiredSkill() 
    {
        return myRow.getInt ( "required_skill");
    }
    
    public final void setRequiredSkill(int requiredSkill) 
    {
        myRow.setInt ( "required_skill", requiredSkill);

    }
    
    /**
     * The Integer overload lets the column be set to null, which the int overload cannot do.
     */
    public final void setRequiredSkill(Integer requiredSkill) 
    {
        myRow.setInteger ( "required_skill", requiredSkill);

    }
    
    public final boolean isnullRequiredSkill()
    {
        // The raw column value is checked because getRequiredSkill() returns a primitive int and
        // cannot report null.
        if (myRow.getColumnValue("required_skill")== null) return true;
        return false;
    }
    
    public final String getDescription() 
    {
        return myRow.getString ( "description");
    }
    
    public final void setDescription(String description) 
    {
        myRow.setString ( "description", description);

    }
    
    
    /**
     * No setter exists for nsuk, so the key is only ever read.
     */
    public final int getNsuk() 
    {
        return myRow.getInt ( "nsuk");
    }
    
    
    
    public final int getNote() 
    {
        return myRow.getInt ( "note");
    }
    
    public final void setNote(int note) 
    {
        myRow.setInt ( "note", note);

    }
    
    public final void setNote(Integer note) 
    {
        myRow.setInteger ( "note", note);

    }
    
    public final boolean isnullNote()
    {
        // Same null test as isnullRequiredSkill(), since getNote() returns a primitive int.
        if (myRow.getColumnValue("note")== null) return true;
        return false;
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
        // Validation runs first. If it throws JDataUserException, the row is not saved.
        readyToSave();
        myRow.save();
    }
    
    
    
    public String toString()
    {
        return myRow.toString();
    }

  /**
   * Returns the tasks linked to a job template, in the template's sequence order. The SQL is
   * registered under a fixed name on the first call and reused afterwards. The :template parameter
   * is bound again on every call.
   */
  public static final List listTasksForTemplate(int template){
  if(!MappedStatement.isRegisteredMS(MS_TASKS_FOR_TEMPLATE)){
  String sql =  "SELECT ws_task.* "
              + "FROM ws_task, ws_task_template "
              + "WHERE ws_task_template.job_template = :template "
              + "  and ws_task.nsuk = ws_task_template.task "
              + "order by ws_task_template.sequence ";
  MappedStatement.registerMS(MS_TASKS_FOR_TEMPLATE, sql);
  }
  MappedStatement ms = MappedStatement.getRegisteredMS(MS_TASKS_FOR_TEMPLATE);
  ms.setInt("template", template);
  return thisTable.buildListFromPS(ms.getPS());
}
  
/**
 * Same pattern as listTasksForTemplate(). This query has no ORDER BY, so the order of the returned
 * tasks is not fixed by the SQL.
 */
public static final List listTasksForJob(int job){
  if(!MappedStatement.isRegisteredMS(MS_TASKS_FOR_JOB)){
  String sql =  "SELECT ws_task.* "
              + "FROM ws_task, ws_job_tasks "
              + "WHERE ws_job_tasks.job = :job "
              + "  and ws_task.nsuk = ws_job_tasks.task ";
  MappedStatement.registerMS(MS_TASKS_FOR_JOB, sql);
  }
  MappedStatement ms = MappedStatement.getRegisteredMS(MS_TASKS_FOR_JOB);
  ms.setInt("job", job);
  return thisTable.buildListFromPS(ms.getPS());
}
  
  
  public Integer getStatus()
  {
      return status;
  }

  public List<WsNamedMeter> getWsNamedMeters()
  {
      return wsNamedMeters;
  }

  public void setWsNamedMeters(List<WsNamedMeter> namedMeters)
  {
      wsNamedMeters = namedMeters;
  }

}
