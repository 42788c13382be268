/*
 * Wraps one row of the cheque_run table, keyed on run_no, as a business object. Row state,
 * lifecycle flags and column access are passed to a JDataRow shared with a static EntityTable. A
 * new instance starts in creation, so cancel discards it, while a loaded one is reverted. Both
 * save and virtualSave run the readyToSave hook first.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

public class ChequeRun implements BusinessObject
{

 private JDataRow myRow = null;

 private static EntityTable thisTable = null;
 static {
	// run_no is the only key column, so findbyPK takes a single value.
	String[] pks = new String[]{"run_no"};

    thisTable = new EntityTable("cheque_run", ChequeRun.class, pks);
 }

   public ChequeRun()
   {
	  // Flagged as in creation so that cancel marks an unsaved run deleted rather than reverting
	  // it.
	  myRow = new JDataRow(thisTable);
	  myRow.setInCreation(true);
	  initialise();
   }


    public ChequeRun(JDataRow dr)
   {
     myRow = dr;
   }
   

   public static final ChequeRun findbyPK(Integer key)
   {
     // The Integer key matches the int run_no column, and the loaded object is cast to ChequeRun.
     return (ChequeRun)thisTable.loadbyPK(key);
   }

   public static ChequeRun findbyHashMap(HashMap key, String mappedstatement)
   {
     return (ChequeRun)thisTable.loadbyHashMap(key, mappedstatement);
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

 /**
  * Cancel any changes made to this object. 
  */
 public final void cancel()
 {
   // An unsaved run is discarded, while a stored one is restored through revert.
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
     // Validation runs first, so a JDataUserException leaves the in-creation flag and snapshot
     // unchanged.
     readyToSave();
     myRow.setInCreation(false);
     myRow.snapShot();
 }

 /**
 Initialisation for a new ChequeRun.
 Used when inCreation.
 **/
 private void initialise()
 {
 }



//////////////////////// column accessors ////////////////////////////
public final Date getDat(){ return myRow.getDate("dat");}
public final void setDat(Date i) { myRow.setDate("dat", i);  }
public final boolean isnullDat(){ if (myRow.getColumnValue("dat")== null) return true; else return false;}
/**
 * run_no has only a getter here, so this class never changes the key.
 */
public final int getRunNo(){ return myRow.getInt("run_no");}
public final short getOperator(){ return myRow.getshort("operator");}
public final void setOperator(short i) { myRow.setshort("operator", i);  }
public final void setOperator(Short i) { myRow.setShort("operator", i);  }
/**
 * Tests the raw column value, since getOperator returns a primitive short and cannot show null.
 */
public final boolean isnullOperator(){ if (myRow.getColumnValue("operator")== null) return true; else return false;}
public final String getComplete(){ return myRow.getString("complete");}
public final void setComplete(String i) {  myRow.setString("complete", i);  }
public final boolean isnullComplete(){ if (myRow.getColumnValue("complete")== null) return true; else return false;}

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
    // Any JDataUserException from validation stops the method before the row is written.
    readyToSave();
    myRow.save();
 }
 
public String toString()
{
 return myRow.toString();
}

}
