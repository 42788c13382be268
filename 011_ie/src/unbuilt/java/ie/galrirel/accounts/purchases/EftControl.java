/*
 * Wraps one row of the eft_control table as a business object, passing row state, lifecycle flags
 * and every column get or set to a JDataRow. All instances share one EntityTable, which the static
 * finders use to load rows. A new instance starts in creation, so cancel discards it, while a
 * loaded one is reverted instead. Both save and virtualSave run the readyToSave hook first. The
 * static usingEFT check queries the table directly rather than going through a row.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class EftControl implements BusinessObject
{

 /**
  * Holds the column values and the creation and deleted flags. The constructors or setRow set it,
  * and every instance accessor then reads or writes through it, so it must not be null when they
  * are called.
  */
 private JDataRow myRow = null;

 /**
  * Shared by all instances and built once when the class loads. It is given null for its key
  * column list, matching the table having no primary key columns.
  */
 private static EntityTable thisTable = null;
 static {
    // eft_control has no primary key columns
    thisTable = new EntityTable("eft_control", EftControl.class, null);
 }

   public EftControl()
   {
	  // A fresh row is flagged as in creation so that cancel marks it deleted instead of reverting
	  // it.
	  myRow = new JDataRow(thisTable);
	  myRow.setInCreation(true);
	  initialise();
   }


    /**
     * Adopts a row built elsewhere, such as one loaded by the shared table, and leaves its
     * in-creation flag as the row already has it.
     */
    public EftControl(JDataRow dr)
   {
     myRow = dr;
   }
   

   public static final EftControl findbyPK(String key)
   {
     // The loaded object is cast to EftControl, so a row built for another class would throw
     // ClassCastException here.
     return (EftControl)thisTable.loadbyPK(key);
   }

   public static EftControl findbyHashMap(HashMap key, String mappedstatement)
   {
     // The key map and the named statement go to the shared table unchanged.
     return (EftControl)thisTable.loadbyHashMap(key, mappedstatement);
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
   // Equality is decided by the wrapped row, with o passed to it exactly as given.
   return myRow.equals(o);
 }

 public void revert()
 {
   myRow.revert();
 }

 /**
  * Cancel any changes made to this object. 
  */
 public final void cancel()
 {
   // A row never saved has nothing to go back to, so it is discarded, while an existing row is
   // restored through revert.
   if (isInCreation())
   {
     setDeleted();
   }
   else
   {
     revert();
   }
 }

 /**
  * Validates and marks the row as no longer in creation, taking a snapshot
  * of it without writing to the database.
  */
 public final void virtualSave() throws JDataUserException {
     // Validation comes first, so a JDataUserException leaves the row still in creation and
     // without a new snapshot.
     readyToSave();
     myRow.setInCreation(false);
     myRow.snapShot();
 }

 /**
 Initialisation for a new EftControl.
 Used when inCreation.
 **/
 private void initialise()
 {
 }



//////////////////////// column accessors ////////////////////////////
public final Date getDateFileCreated(){ return (Date) myRow.getDate("date_file_created");}
public final void setDateFileCreated(Date i) { myRow.setDate("date_file_created", i);  }
/**
 * Needed because primitive getters such as getInt cannot show a null column, so callers test the
 * raw column value here first.
 */
public final boolean isnullDateFileCreated(){ if (myRow.getColumnValue("date_file_created")== null) return true; else return false;}
public final int getNextVolNum(){ return myRow.getInt("next_vol_num");}
public final void setNextVolNum(int i) { myRow.setInt("next_vol_num", i);  }
/**
 * The boxed overload goes through setInteger, so passing null stores a null column, which the int
 * overload cannot do.
 */
public final void setNextVolNum(Integer i) { myRow.setInteger("next_vol_num", i);  }
public final boolean isnullNextVolNum(){ if (myRow.getColumnValue("next_vol_num")== null) return true; else return false;}
public final short getNextFileNum(){ return myRow.getshort("next_file_num");}
public final void setNextFileNum(short i) { myRow.setshort("next_file_num", i);  }
public final void setNextFileNum(Short i) { myRow.setShort("next_file_num", i);  }
public final boolean isnullNextFileNum(){ if (myRow.getColumnValue("next_file_num")== null) return true; else return false;}
public final Date getDateListCreated(){ return (Date) myRow.getDate("date_list_created");}
public final void setDateListCreated(Date i) { myRow.setDate("date_list_created", i);  }
public final boolean isnullDateListCreated(){ if (myRow.getColumnValue("date_list_created")== null) return true; else return false;}
public final short getPuntOrEuro(){ return myRow.getshort("punt_or_euro");}
public final void setPuntOrEuro(short i) { myRow.setshort("punt_or_euro", i);  }
public final void setPuntOrEuro(Short i) { myRow.setShort("punt_or_euro", i);  }
public final boolean isnullPuntOrEuro(){ if (myRow.getColumnValue("punt_or_euro")== null) return true; else return false;}
public final String getBankUserName(){ return (String) myRow.getString("bank_user_name");}
public final void setBankUserName(String i) {  myRow.setString("bank_user_name", i);  }
public final boolean isnullBankUserName(){ if (myRow.getColumnValue("bank_user_name")== null) return true; else return false;}
public final String getBankAcNum(){ return (String) myRow.getString("bank_ac_num");}
public final void setBankAcNum(String i) {  myRow.setString("bank_ac_num", i);  }
public final boolean isnullBankAcNum(){ if (myRow.getColumnValue("bank_ac_num")== null) return true; else return false;}
public final short getListGenerated(){ return myRow.getshort("list_generated");}
public final void setListGenerated(short i) { myRow.setshort("list_generated", i);  }
public final void setListGenerated(Short i) { myRow.setShort("list_generated", i);  }
public final boolean isnullListGenerated(){ if (myRow.getColumnValue("list_generated")== null) return true; else return false;}
public final String getBankSortCode(){ return (String) myRow.getString("bank_sort_code");}
public final void setBankSortCode(String i) {  myRow.setString("bank_sort_code", i);  }
public final boolean isnullBankSortCode(){ if (myRow.getColumnValue("bank_sort_code")== null) return true; else return false;}
public final short getFileGenerated(){ return myRow.getshort("file_generated");}
public final void setFileGenerated(short i) { myRow.setshort("file_generated", i);  }
public final void setFileGenerated(Short i) { myRow.setShort("file_generated", i);  }
public final boolean isnullFileGenerated(){ if (myRow.getColumnValue("file_generated")== null) return true; else return false;}
public final int getAuthorisedId(){ return myRow.getInt("authorised_id");}
public final void setAuthorisedId(int i) { myRow.setInt("authorised_id", i);  }
public final void setAuthorisedId(Integer i) { myRow.setInteger("authorised_id", i);  }
public final boolean isnullAuthorisedId(){ if (myRow.getColumnValue("authorised_id")== null) return true; else return false;}

 public final boolean isInCreation()
 {
   return myRow.isInCreation();
 }

 public boolean isPersistent()
 {
     return myRow.isPersistent();
 }

 /**
  * Validation hook run before saving; currently performs no checks.
  */
 private final void readyToSave() throws JDataUserException 
 {
 }

 /**
  * Save data to the database. 
  */
 public final void save() throws JDataUserException 
 {
    // A JDataUserException from validation stops the method before myRow.save is reached.
    readyToSave();
    myRow.save();
 }
 
public String toString()
{
 return myRow.toString();
}

    /**
     * Returns true when eft_control holds at least one row, and only the first row is examined.
     */
    public static boolean usingEFT()
    {
        ResultSet rsEft = Helper.executeQuery("select * from eft_control");
        
        try
        {
            // next moves to the first row and returns false when the result set is empty.
            if(rsEft.next())
            {
                return true;
            }
            else
            {
                return false;
            }
            
        }
        catch(SQLException sqe)
        {
            // A database error is reported as EFT not being in use rather than thrown.
            return false;
        }
    }
}
