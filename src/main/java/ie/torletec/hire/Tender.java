/*
 * Maps rows of the "tender" table, keyed by the String column "cod", to objects backed by a
 * JDataRow. One EntityTable is built in the static block and shared by all instances. Getters and
 * setters read and write columns by name, and notes is an int column with both int and Integer
 * setters. cancel uses the in-creation flag set by the no-argument constructor to choose between
 * deleting and reverting. save runs the empty readyToSave hook before the row's own save.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

 public class Tender implements BusinessObject {
   private static EntityTable thisTable;
   private JDataRow myRow = null;
   static Class tenderClass;

   static 
   {
      final String keys[] = {"cod",};
      // The single String key means findbyPK takes the cod value directly.
      thisTable = new EntityTable("tender",((tenderClass == null)?(tenderClass = classForName("ie.torletec.hire.Tender")):tenderClass),keys); 
   }

   public Tender()
   {
      this.myRow = new JDataRow(thisTable);
      this.myRow.setInCreation(true);
      this.initialise();
   }
  
   /**
    * Wraps a row built elsewhere, leaving its in-creation flag as the row already has it.
    */
   public Tender(JDataRow row)
   {  
      this.myRow = row;
   }

   private void initialise() {}

   public static final Tender findbyPK(String cod)
   {
      return (Tender)thisTable.loadbyPK(cod);
   }

   public static Tender findbyHashMap(HashMap whereValues, String msName)
   {
      return (Tender)thisTable.loadbyHashMap(whereValues, msName);
   }

   public final void setDeleted()
   {
      this.myRow.setDeleted();
   }

   public final void unDelete()
   {
      this.myRow.unDelete();
   }

   public final boolean isDeleted()
   {
      return this.myRow.isDeleted();
   }

   public void setRow(JDataRow row)
   {
      this.myRow = row;
   }

   public JDataRow getRow()
   {
      return this.myRow;
   }

   public static EntityTable getET()
   {
      return thisTable;
   }

   public boolean equals(Object oth)
   {
      return(this.myRow.equals(oth));
   }

   public void revert()
   {
       myRow.revert();
   }

   public final void cancel()
   {
     // A row still in creation is marked deleted; an existing row is reverted.
     if(isInCreation())
       setDeleted();
     else
       revert();
   }

   public final void virtualSave() throws JDataUserException
   {
      // Clears the in-creation flag and snapshots the row, without calling the row's save.
      this.readyToSave();
      this.myRow.setInCreation(false);
      this.myRow.snapShot();
   }

   public final String getCod()
   {
      return this.myRow.getString("cod");
   }

   public final void setCod(String cod)
   {
      this.myRow.setString("cod",cod);
   }

   public final boolean isnullCod()
   {
      return(this.myRow.getColumnValue("cod") == null);
   }

   public final String getAllowDisc()
   {
      return this.myRow.getString("allow_disc");
   }

   public final void setAllowDisc(String allowDisc)
   {
      this.myRow.setString("allow_disc",allowDisc);
   }

   public final boolean isnullAllowDisc()
   {
      return(this.myRow.getColumnValue("allow_disc") == null);
   }

   /**
    * The int return cannot carry null, so isnullNotes is the way to detect an empty column.
    */
   public final int getNotes()
   {
      return this.myRow.getInt("notes");
   }

   public final void setNotes(int notes)
   {
      this.myRow.setInt("notes",notes);
   }

   public final void setNotes(Integer notes)
   {
      this.myRow.setInteger("notes",notes);
   }

   public final boolean isnullNotes()
   {
      return(this.myRow.getColumnValue("notes") == null);
   }

   public final String getDescription()
   {
      return this.myRow.getString("description");
   }

   public final void setDescription(String description)
   {
      this.myRow.setString("description",description);
   }

   public final boolean isnullDescription()
   {
      return(this.myRow.getColumnValue("description") == null);
   }

   public final boolean isInCreation()
   {
      return this.myRow.isInCreation();
   }

   public boolean isPersistent()
   {
       return this.myRow.isPersistent();
   }

   private final void readyToSave()throws JDataUserException
   {
   }

   public final void save()throws JDataUserException
   {
      this.readyToSave();
      this.myRow.save();
   }

   public String toString()
   {
      return this.myRow.toString();
   }

static Class classForName(String className) {
  try {
      return Class.forName(className);
  } catch (ClassNotFoundException e) {
      // Wraps the checked ClassNotFoundException in an unchecked error with its cause, so the
      // static initializer can call this.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
}

}
