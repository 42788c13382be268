/*
 * Maps rows of the "undisp" table, keyed by the "disposal" column, to objects that keep their
 * values in a JDataRow. One EntityTable is built in the static block and shared by every instance.
 * It serves the static lookups findbyPK, findbyHashMap and getList, while each instance reads and
 * writes its own row by column name. A new object starts with its row marked in creation, and
 * cancel uses that flag to choose between deleting and reverting. save and virtualSave both run
 * the empty readyToSave hook first.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

 public class Undisp implements BusinessObject {
   private static EntityTable thisTable;
   private JDataRow myRow = null;
   /**
    * Caches the class object; the static block fills it through classForName only while it is
    * still null.
    */
   static Class undispClass;

   static 
   {
      final String keys[] = {"disposal",};
      // Fixes the table name, the class and the key columns here; with "disposal" as the only key,
      // findbyPK takes a single Integer.
      thisTable = new EntityTable("undisp",((undispClass == null)?(undispClass = classForName("ie.torletec.hire.Undisp")):undispClass),keys); 
   }

   public Undisp()
   {
      this.myRow = new JDataRow(thisTable);
      // Marks a row not yet saved or virtual-saved; cancel and virtualSave both read or clear this
      // flag.
      this.myRow.setInCreation(true);
      this.initialise();
   }
  
   public Undisp(JDataRow row)
   {  
      this.myRow = row;
   }

   private void initialise() {}

   public static final Undisp findbyPK(Integer disposal)
   {
      return (Undisp)thisTable.loadbyPK(disposal);
   }

   public static Undisp findbyHashMap(HashMap whereValues, String msName)
   {
      return (Undisp)thisTable.loadbyHashMap(whereValues, msName);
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
     // A row still in creation is marked deleted instead of reverted, because there is no earlier
     // state to return to; any other row is reverted.
     if(isInCreation())
       setDeleted();
     else
       revert();
   }

   public final void virtualSave() throws JDataUserException
   {
      // Unlike save, this only runs the readyToSave check, clears the in-creation flag and
      // snapshots the row's current values.
      this.readyToSave();
      this.myRow.setInCreation(false);
      this.myRow.snapShot();
   }

   /**
    * The int return cannot carry null, so use isnullUnmatched to tell a null column apart.
    */
   public final int getUnmatched()
   {
      return this.myRow.getInt("unmatched");
   }

   public final void setUnmatched(int unmatched)
   {
      this.myRow.setInt("unmatched",unmatched);
   }

   public final void setUnmatched(Integer unmatched)
   {
      this.myRow.setInteger("unmatched",unmatched);
   }

   public final boolean isnullUnmatched()
   {
      return(this.myRow.getColumnValue("unmatched") == null);
   }

   public final int getQty()
   {
      return this.myRow.getInt("qty");
   }

   public final void setQty(int qty)
   {
      this.myRow.setInt("qty",qty);
   }

   public final void setQty(Integer qty)
   {
      this.myRow.setInteger("qty",qty);
   }

   public final boolean isnullQty()
   {
      return(this.myRow.getColumnValue("qty") == null);
   }

   public final String getAssetReg()
   {
      return this.myRow.getString("asset_reg");
   }

   public final void setAssetReg(String assetReg)
   {
      this.myRow.setString("asset_reg",assetReg);
   }

   public final boolean isnullAssetReg()
   {
      return(this.myRow.getColumnValue("asset_reg") == null);
   }

   public final int getDisposal()
   {
      return this.myRow.getInt("disposal");
   }

   public final void setDisposal(int disposal)
   {
      this.myRow.setInt("disposal",disposal);
   }

   public final void setDisposal(Integer disposal)
   {
      this.myRow.setInteger("disposal",disposal);
   }

   public final boolean isnullDisposal()
   {
      return(this.myRow.getColumnValue("disposal") == null);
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

   public static final List getList()
   {
     // Passes null as the parameter map to the statement named "undisp.SELECT_ALL".
     return thisTable.buildList(null,"undisp.SELECT_ALL");
   }

static Class classForName(String className) {
  try {
      return Class.forName(className);
  } catch (ClassNotFoundException e) {
      // NoClassDefFoundError is unchecked, so a static initializer can call this, and the
      // ClassNotFoundException is kept as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
}

}
