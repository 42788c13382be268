/*
 * Wraps one pledgerext row keyed by pledger_ser, holding passed, due date, status and a note id.
 * Note text is loaded lazily through NoteDB. save runs readyToSave, then saveNote, which writes or
 * clears the note text and stores the returned id. It then runs handleAudit, and last saves the
 * row. handleAudit does nothing on Postgres. Elsewhere it tries to create the audit table and, for
 * a persistent, changed row that has not been opted out, inserts the original pledger_ser, note
 * and status with the operator and an update or delete type. setAuditExtension switches the
 * automatic audit on or off per instance.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.Notable;

import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

/**
  * Bussiness Class for pledgerext Table
  */

public class Pledgerext implements BusinessObject, Notable
{
    // Instance data
    private static EntityTable thisTable;        //  Table details for Pledgerext
    private JDataRow myRow = null;   // This objects datarow
    /**
     * Cached note text. It stays null until getNoteText loads it or setNoteText sets it.
     */
    private String notetext = null;
    /**
     * Set by setNoteText and cleared at the end of every saveNote, so the text is written only
     * when changed since the last save.
     */
    private boolean notechanged = false;
    private boolean tryAuditThis = true;  // unless set with setAuditExtension, try and audit automatically

    static
    {
        // Registration of EntityTable
        String[] pks =
        {
            "pledger_ser"
        };
        thisTable = new EntityTable("pledgerext", Pledgerext.class, pks);
        // The seven positional values follow the column order created in checkAuditTableExists. 0
        // goes to the serial column and current fills the timestamp.
        String staticsql = "INSERT INTO audit_pledgerext VALUES(0, current, :audit_operator, :audit_type, :pledger_ser, :note, :status )";

        // Registered once at class load. handleAudit fetches it by this exact name.
        MappedStatement.registerMS("pledgerext.AUDIT_PLEDGEREXT", staticsql);
    }


    public Pledgerext()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }


    public Pledgerext(JDataRow dr)
    {
        myRow = dr;
    }


    private void initialise()
    {
    }


    public static final Pledgerext findbyPK(Integer key)
    {
        return (Pledgerext) thisTable.loadbyPK(key);
    }


    public static Pledgerext findbyHashMap(HashMap key, String mappedstatement)
    {
        return (Pledgerext) thisTable.loadbyHashMap(key, mappedstatement);
    }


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


    public void revert()
    {
        myRow.revert();
    }


    public final void cancel()
    {
        if (isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }


    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


    public final boolean isPassed()
    {
        return myRow.getBoolean("passed");
    }


    public final void setPassed(boolean passed)
    {
        myRow.setBoolean("passed", passed);
    }


    public final boolean isnullPassed()
    {
        if (myRow.getColumnValue("passed") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public final Date getDueDate()
    {
        return myRow.getDate("due_date");
    }


    public final void setDueDate(Date dueDate)
    {
        myRow.setDate("due_date", dueDate);
    }


    public final boolean isnullDueDate()
    {
        if (myRow.getColumnValue("due_date") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public final int getStatus()
    {
        return myRow.getInt("status");
    }


    public final void setStatus(int status)
    {
        myRow.setInt("status", status);
    }


    public final void setStatus(Integer status)
    {
        myRow.setInteger("status", status);
    }


    public final boolean isnullStatus()
    {
        if (myRow.getColumnValue("status") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public final int getNote()
    {
        return myRow.getInt("note");
    }


    public final void setNote(int note)
    {
        myRow.setInt("note", note);
    }


    public final void setNote(Integer note)
    {
        myRow.setInteger("note", note);
    }


    public final boolean isnullNote()
    {
        if (myRow.getColumnValue("note") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public final int getPledgerSer()
    {
        return myRow.getInt("pledger_ser");
    }


    public final void setPledgerSer(int pledgerSer)
    {
        myRow.setInt("pledger_ser", pledgerSer);
    }


    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }


    private final void readyToSave() throws JDataUserException
    {
    }


    public final void save() throws JDataUserException
    {
        readyToSave();
        // saveNote runs first so a new or cleared note id is in the row. handleAudit then reads
        // isDirty and original values, so it runs before the row itself is saved.
        saveNote();
        handleAudit();
        myRow.save();
    }


    public String toString()
    {
        return myRow.toString();
    }


    private void checkAuditTableExists()
    {
        // creates the audit table on every call; failure is ignored
        try
        {
            String sql = "";
            // The column order here must match the positional VALUES list registered in the static
            // block.
            sql = sql + "{ TABLE audit_pledgerext row size = 28 number of columns = 7 index size 0 }";
            sql = sql + " create table audit_pledgerext ";
            sql = sql + " (";
            sql = sql + " audit_nsuk serial not null ,";
            sql = sql + " audit_timestamp datetime year to second,";
            sql = sql + " audit_operator smallint,";
            sql = sql + " audit_type smallint,";
            sql = sql + " pledger_ser integer not null ,";
            sql = sql + " note integer,";
            sql = sql + " status integer";
            sql = sql + " );";

            Helper.executeUpdate(sql);
        }
        catch (Exception excp)
        {
            // assume this table exists already ... exit quietly
        }
    }


    private boolean auditThis()
    {
        // A row still in creation is never audited.
        if (!isPersistent())
        {
            return false; // if the row is not persistent it cant be an update or a delete
        }

        // saveNote can set the note column just before this, so a changed note id alone can make
        // the row dirty.
        if (!myRow.isDirty())
        {
            return false; // if a record is not dirty, we dont need to audit it
        }

        if (!tryAuditThis)
        {
            return false; // only handle auditing in the automated fashion if the instructions havent been passed to not audit
        }

        return true;
    }


    private final void handleAudit()
    {
        // On Postgres nothing is audited, and the audit table check is skipped as well.
        if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
        {
            return;
        }

        checkAuditTableExists();

        if (!auditThis())
        {
            return;
        }

        MappedStatement ms = MappedStatement.getRegisteredMS("pledgerext.AUDIT_PLEDGEREXT");

        Short operator = new Short(SystemInfo.getOperator().getCod());
        // Type 1 is kept for updates. Only rows marked deleted get type 2.
        Integer auditType = new Integer(1); // assume update type

        if (isDeleted())
        {
            auditType = new Integer(2); // override if the record is deleted
        }

        ms.setObject("audit_operator", operator, Types.SMALLINT);
        ms.setObject("audit_type", auditType, Types.SMALLINT);

        // Original values are written, so the audit row holds the state before the change: if
        // status goes from 3 to 5, 3 is recorded.
        ms.setObject("pledger_ser", getRow().getColumnOriginalValue("pledger_ser"), Types.INTEGER);

        ms.setObject("note", getRow().getColumnOriginalValue("note"), Types.INTEGER);

        ms.setObject("status", getRow().getColumnOriginalValue("status"), Types.INTEGER);

        Helper.executeUpdate(ms);
    }


    // ********************************* START OF CUSTOM CODE ************************************
    public static final Pledgerext findbyPK(int pledgerserial)
    {
        // An int argument matches this overload, which boxes it and calls the Integer version.
        return findbyPK(new Integer(pledgerserial));
    }


    public final Integer getNoteNull()
    {
        // Returns null for a null note column rather than a primitive, as passed to
        // NoteDB.updateNote below.
        if (this.isnullNote())
        {
            return null;
        }
        else
        {
            return new Integer(this.getNote());
        }
    }


    public String getNoteText()
    {
        // Loads at most once. If the note column is null, the text stays null on every call.
        if (notetext == null && !this.isnullNote())
        {
            notetext = NoteDB.GetNote(this.getNote());
        }
        return notetext;
    }


    public void setNoteText(String text)
    {
        notetext = text;
        notechanged = true;
    }


    private void saveNote()
    {
        if (this.isDeleted())
        {
            // A deleted row passes null text, and whatever id NoteDB returns is stored in the note
            // column.
            this.setNote(NoteDB.updateNote (this.getNoteNull(), null));
        }
        else
        {
            if (notechanged)
            {
                this.setNote(NoteDB.updateNote(this.getNoteNull(), notetext));
            }
            if(isnullNote()){
            	// This sets notechanged to true, but the line after the else block resets it, so
            	// only the cached text is cleared.
            	setNoteText(null);
            }
        }
        notechanged = false;
    }


    public void setAuditExtension(boolean allowAudit)
    {
        // The setting persists for later saves until it is called again; false stops the automatic
        // audit insert.
        tryAuditThis = allowAudit;
    }
}
// END OF CLASS DEFINITION
