package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class DCSMailLog implements BusinessObject
    {
    private static EntityTable thisTable;
    static String toFieldName;
    
    private JDataRow myRow = null;


static 
    {
    String[] pks = {"nsuk"};
    // The primary key is the single column "nsuk".
    thisTable = new EntityTable("dcsmaillog", ie.galrirel.common.DCSMailLog.class, pks);
    // The recipients column is named per database type: type 4 uses "sent_to", every other type
    // uses "to". getTo() and setTo() go through toFieldName.
    switch ( DBConnection.getDBType())
    {
            case DBConnection.DB_INFORMIX:
                    toFieldName = "to";
            break;
	        case DBConnection.DB_POSTGRES:
		            toFieldName = "sent_to";
            break;
            default:
            toFieldName = "to";
    }
}

public DCSMailLog()
    {
    // A new object starts as an unsaved row marked in creation. cancel() relies on that flag.
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
    }
    
public DCSMailLog(JDataRow dr)
    {
    // Wraps an existing row without marking it in creation.
    myRow = dr;
    }


private void initialise()
    {
    // Method called during the constructor when the object is creating
    // Do not call this meathod once construction is complete
    }

// Static search by primary key members
public static final DCSMailLog findbyPK(Integer key)
      {
      return (DCSMailLog) thisTable.loadbyPK(key);
      }
public static DCSMailLog findbyHashMap(HashMap key, String mappedstatement) 
      {
      return (DCSMailLog) thisTable.loadbyHashMap(key, mappedstatement);
      }


// Implemented methods from BusinessObject interface
final public void setDeleted()
    {
    myRow.setDeleted();
    }
    
final public void unDelete()
    {
    myRow.unDelete();
    }
    
final public boolean isDeleted()
    {
    return myRow.isDeleted();
    }

// Allows the row to be rebound
public void setRow( JDataRow row )
    {
    myRow = row;
    }
   
// Method to get the associated row object with a class instance 
public JDataRow getRow()
    {
    return myRow;
    }

public static EntityTable getET()
    {
    return thisTable;
    }

public boolean equals( Object o)
    {
    return myRow.equals(o);           
    }

// reverts to the last snapShot
public void revert()
    {
    myRow.revert(); 
    }
    

// DO NOT CHANGE THIS METHOD!
public final void cancel()
    {
    // A row still in creation is discarded. A loaded one goes back to its last snapshot.
    if ( isInCreation())
        {
        setDeleted();
        }
    else
        {
        revert();
        }
    }

// Takes a snapshot of the current data without saving to the DB. A virtual save if you like.
public final void virtualSave() throws JDataUserException
    {
    // Runs the same pre-save checks as save(). The snapshot then makes this state the target of
    // later revert() calls.
    readyToSave(); //virtual
    myRow.setInCreation(false);
    myRow.snapShot(); // now the current data is the data in the snapShot. 
    }
    
    
// Access methods for the 'to' column
public final String getTo()
      {
      return myRow.getString(toFieldName);
      }
public final void setTo( String i)
      {
      myRow.setString(toFieldName, i);
      }

// Access methods for the 'attachments' column
public final String getAttachments()
      {
      return myRow.getString("attachments");
      }
public final void setAttachments( String i)
      {
      myRow.setString("attachments", i);
      }    
public final boolean isnullAttachments()
      {
      // Checks the raw column value, so an unset column reads as null here.
      if ( myRow.getColumnValue("attachments") == null)
        {
        return true;
        }
      else
        {
        return false;
        }
      }

// Access methods for the 'cc' column
public final String getCc()
      {
      return myRow.getString("cc");
      }
public final void setCc( String i)
      {
      myRow.setString("cc", i);
      }    
public final boolean isnullCc()
      {
      if ( myRow.getColumnValue("cc") == null)
        {
        return true;
        }
      else
        {
        return false;
        }
      }

// Access methods for the 'bcc' column
public final String getBcc()
      {
      return myRow.getString("bcc");
      }
public final void setBcc( String i)
      {
      myRow.setString("bcc", i);
      }    
public final boolean isnullBcc()
      {
      if ( myRow.getColumnValue("bcc") == null)
        {
        return true;
        }
      else
        {
        return false;
        }
      }

// Acessor for Primary Key field 'nsuk'

public final int getNsuk()
      {
      return myRow.getInt("nsuk");
      }



// Access methods for the 'sender_id' column
public final String getSenderId()
      {
      return myRow.getString("sender_id");
      }
public final void setSenderId( String i)
      {
      myRow.setString("sender_id", i);
      }    
public final boolean isnullSenderId()
      {
      if ( myRow.getColumnValue("sender_id") == null)
        {
        return true;
        }
      else
        {
        return false;
        }
      }

// Access methods for the 'timestamp' column
public final Date getTimestamp()
      {
      return myRow.getDate("timestamp");
      }
public final void setTimestamp( Date i)
      {
      myRow.setDate("timestamp", i);
      }    




// Access methods for the 'subject' column
public final String getSubject()
      {
      return myRow.getString("subject");
      }
public final void setSubject( String i)
      {
      myRow.setString("subject", i);
      }    
public final boolean isnullSubject()
      {
      if ( myRow.getColumnValue("subject") == null)
        {
        return true;
        }
      else
        {
        return false;
        }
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
 * Empty pre-save hook. save() and virtualSave() both call it before changing the row.
 */
private final void readyToSave()
    throws JDataUserException
    {
  }


// Method to save data to database
public final void save() throws JDataUserException
    {
    // Checks run before the row is written, so a JDataUserException stops the save.
    readyToSave();
    myRow.save();
    }

public String toString()
    {
    return myRow.toString();
    }
}
