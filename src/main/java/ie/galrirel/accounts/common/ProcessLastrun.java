/*
 * Wraps one row of the process_lastrun table, keyed on nsuk, with typed access to its last_run
 * date and its process_run number. All state lives in the JDataRow: the constructors create a new
 * row flagged as in creation or wrap a loaded one, and save, cancel and the delete flags pass
 * straight to it. One EntityTable built in the static block serves every instance and the static
 * finders.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.HashMap;

public class ProcessLastrun implements BusinessObject
{
  	private static EntityTable thisTable = null;
  
    private JDataRow myRow = null ;

    static
    {
        String[] pks = { "nsuk" };
        // Single primary key nsuk, matched by both findbyPK overloads.
        thisTable = new EntityTable("process_lastrun", ProcessLastrun.class , pks);
    }
    
    public ProcessLastrun()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public ProcessLastrun(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise() 
    { /* empty block */ }

    /**
     * Boxes the int key so it can share the Integer lookup path.
     */
    public final static ProcessLastrun findbyPK(int key)
    { return (ProcessLastrun) thisTable.loadbyPK( new Integer(key) ); }
    
    public final static ProcessLastrun findbyPK(Integer key)
    { return (ProcessLastrun) thisTable.loadbyPK(key); }

    public static ProcessLastrun findbyHashMap(HashMap key,String mappedstatement)
    { return (ProcessLastrun) thisTable.loadbyHashMap(key,mappedstatement); }

    public final void setDeleted()
    { myRow.setDeleted(); }

    public final void unDelete()
    { myRow.unDelete(); }

    public final boolean isDeleted()
    { return myRow.isDeleted(); }

    public void setRow(JDataRow row)
    { myRow = row; }

    public JDataRow getRow()
    { return myRow; }

    public static EntityTable getET()
    { return thisTable; }

    public boolean equals(Object o)
    { return myRow.equals(o); }

    public void revert()
    { myRow.revert(); }

    /**
     * A row still in creation is flagged deleted; an existing row goes back to its last snapshot.
     */
    public final void cancel()
    { if (this.isInCreation()) setDeleted(); else revert(); }

    /**
     * Clears the in-creation flag and snapshots the row without writing it to the database.
     */
    public final void virtualSave() 
    throws ie.galrirel.JData.JDataUserException
    { readyToSave(); myRow.setInCreation(false); myRow.snapShot();  }
    
    public final int getNsuk() 
    {  Object o =  myRow.getInt("nsuk");
       return  ((Integer)o).intValue();  }

    public final java.util.Date getLastRun() 
    {  Object o =  myRow.getDate("last_run");
       return  ((java.util.Date)o);  }

    public final void setLastRun(java.util.Date i) 
    {  myRow.setDate("last_run",  i);  }

    public final int getProcessRun() 
    {  Object o =  myRow.getInt("process_run");
       return  ((Integer)o).intValue();  }

    public final void setProcessRun(int i) 
    {  myRow.setInt("process_run",  i);  }

    public final boolean isInCreation()
    { return myRow.isInCreation(); }

    public boolean isPersistent()
    { return myRow.isPersistent(); }

    private final void readyToSave()
    throws ie.galrirel.JData.JDataUserException
    {  }

    /**
     * readyToSave runs first and can throw JDataUserException before the row is written.
     */
    public final void save() throws ie.galrirel.JData.JDataUserException
    {
        readyToSave();
        myRow.save();
    }
    
	public String toString()
	{ return myRow.toString(); }
}
