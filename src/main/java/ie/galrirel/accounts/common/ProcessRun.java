/*
 * Wraps one row of the process_run table, keyed on nsuk, with typed access to its description and
 * to nsuk, which callers set here themselves. State lives in the JDataRow: the no-argument
 * constructor builds a new row flagged as in creation, the other wraps a loaded one. save, cancel
 * and the delete flags pass through to that row, and one static EntityTable serves every instance
 * and the finders.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.HashMap;

public class ProcessRun implements BusinessObject
{
  	private static EntityTable thisTable = null;

    private JDataRow myRow = null ;

    static
    {
        String[] pks = { "nsuk" };
        // Single primary key nsuk, used by findbyPK.
        thisTable = new EntityTable("process_run", ProcessRun.class , pks);
    }

    public ProcessRun()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public ProcessRun(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    { /* empty block */ }

   
    public final static ProcessRun findbyPK(Integer key)
    { return (ProcessRun) thisTable.loadbyPK(key); }

    public static ProcessRun findbyHashMap(HashMap key,String mappedstatement)
    { return (ProcessRun) thisTable.loadbyHashMap(key,mappedstatement); }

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
     * A row still in creation is flagged deleted; an existing row is reverted to its snapshot.
     */
    public final void cancel()
    { if (this.isInCreation()) setDeleted(); else revert(); }

    /**
     * Marks the row as no longer new and snapshots it, with no database write.
     */
    public final void virtualSave()
    throws ie.galrirel.JData.JDataUserException
    { readyToSave(); myRow.setInCreation(false); myRow.snapShot();  }

    public final String getDescription()
    {  Object o =  myRow.getString("description");
       return  ((String)o);  }

    public final void setDescription(String i)
    {  myRow.setString("description",  i);  }

    public final int getNsuk()
    {  Object o =  myRow.getInt("nsuk");
       return  ((Integer)o).intValue();  }

    /**
     * The key is set by the caller, so it must be assigned before save when the table needs it.
     */
    public final void setNsuk(int i)
    {  myRow.setInt("nsuk",  i);  }

    public final boolean isInCreation()
    { return myRow.isInCreation(); }

    public boolean isPersistent()
    { return myRow.isPersistent(); }

    private final void readyToSave() throws ie.galrirel.JData.JDataUserException
    {  }

    /**
     * readyToSave is called first so that any check it makes stops the write by throwing
     * JDataUserException.
     */
    public final void save()
    throws ie.galrirel.JData.JDataUserException
    {
        readyToSave();
        myRow.save();
    }
    
	public String toString()
	{ return myRow.toString(); }
}
