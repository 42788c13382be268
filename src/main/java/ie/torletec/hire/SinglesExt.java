/*
 * Maps rows of the "singles_ext" table to objects backed by a JDataRow, with a composite key of
 * cod, pdesc and asset_reg. One EntityTable is shared by all instances. The static block builds
 * that table and also registers the "singles_ext.SELECT_REG_PD_COD" statement when the class
 * loads. findbyRegPdescCod puts its three arguments into a column-to-value map and runs that
 * statement through findbyHashMap. The remaining accessors read and write date and int mileage
 * columns by name. Lifecycle methods use the in-creation flag set by the no-argument constructor:
 * cancel deletes or reverts depending on it, and virtualSave clears it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

 public class SinglesExt implements BusinessObject {
   private static EntityTable thisTable;
   private JDataRow myRow = null;
   static Class singlesExtClass;

   static 
   {
      // Three key columns make the primary key composite, so findbyPK takes a HashMap rather than
      // a single value.
      final String keys[] = {"cod","pdesc","asset_reg",};
      thisTable = new EntityTable("singles_ext",((singlesExtClass == null)?(singlesExtClass = classForName("ie.torletec.hire.SinglesExt")):singlesExtClass),keys); 
      // The statement fields are listed as asset_reg, pdesc, cod, an order that differs from the
      // key array above.
      Object stdmsParam[] = {
         "asset_reg",
         "pdesc",
         "cod",
      };
      // Registered once at class load rather than on first use; findbyRegPdescCod runs the
      // statement under this exact name.
      thisTable.generateMSfromArray("singles_ext.SELECT_REG_PD_COD",stdmsParam,null,null);
   }

   public SinglesExt()
   {
      this.myRow = new JDataRow(thisTable);
      // The in-creation flag marks the row as new until virtualSave clears it or cancel deletes
      // it.
      this.myRow.setInCreation(true);
      this.initialise();
   }
  
   public SinglesExt(JDataRow row)
   {  
      this.myRow = row;
   }

   private void initialise() {}

   /**
    * The map goes straight to loadbyPK; the key columns it refers to are cod, pdesc and asset_reg,
    * as fixed in the static block.
    */
   public static final SinglesExt findbyPK(HashMap pkHash)
   {
      return (SinglesExt)thisTable.loadbyPK(pkHash);
   }

   public static SinglesExt findbyHashMap(HashMap whereValues, String msName)
   {
      return (SinglesExt)thisTable.loadbyHashMap(whereValues, msName);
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
     // A new row has nothing to revert to, so it is marked deleted; a row that already exists is
     // reverted.
     if(isInCreation())
       setDeleted();
     else
       revert();
   }

   public final void virtualSave() throws JDataUserException
   {
      // Clears the in-creation flag and snapshots the row without calling the row's save, so a
      // later cancel reverts to this snapshot.
      this.readyToSave();
      this.myRow.setInCreation(false);
      this.myRow.snapShot();
   }

   public final String getCod()
   {
      return this.myRow.getString("cod");
   }

   /**
    * cod is one of the three key columns, and this class defines no isnull accessor for any key
    * column.
    */
   public final void setCod(String cod)
   {
      this.myRow.setString("cod",cod);
   }

   public final Date getLastTaxDate()
   {
      return this.myRow.getDate("last_tax_date");
   }

   public final void setLastTaxDate(Date lastTaxDate)
   {
      this.myRow.setDate("last_tax_date",lastTaxDate);
   }

   public final boolean isnullLastTaxDate()
   {
      return(this.myRow.getColumnValue("last_tax_date") == null);
   }

   public final Date getNextDoeNctDate()
   {
      return this.myRow.getDate("next_doe_nct_date");
   }

   public final void setNextDoeNctDate(Date nextDoeNctDate)
   {
      this.myRow.setDate("next_doe_nct_date",nextDoeNctDate);
   }

   public final boolean isnullNextDoeNctDate()
   {
      return(this.myRow.getColumnValue("next_doe_nct_date") == null);
   }

   public final Date getLastMileageDate()
   {
      return this.myRow.getDate("last_mileage_date");
   }

   public final void setLastMileageDate(Date lastMileageDate)
   {
      this.myRow.setDate("last_mileage_date",lastMileageDate);
   }

   public final boolean isnullLastMileageDate()
   {
      return(this.myRow.getColumnValue("last_mileage_date") == null);
   }

   /**
    * Mileage columns return int, so a null column cannot show here; isnullLastServiceMile tells it
    * apart.
    */
   public final int getLastServiceMile()
   {
      return this.myRow.getInt("last_service_mile");
   }

   public final void setLastServiceMile(int lastServiceMile)
   {
      this.myRow.setInt("last_service_mile",lastServiceMile);
   }

   public final void setLastServiceMile(Integer lastServiceMile)
   {
      this.myRow.setInteger("last_service_mile",lastServiceMile);
   }

   public final boolean isnullLastServiceMile()
   {
      return(this.myRow.getColumnValue("last_service_mile") == null);
   }

   public final String getPdesc()
   {
      return this.myRow.getString("pdesc");
   }

   public final void setPdesc(String pdesc)
   {
      this.myRow.setString("pdesc",pdesc);
   }

   public final String getAssetReg()
   {
      return this.myRow.getString("asset_reg");
   }

   public final void setAssetReg(String assetReg)
   {
      this.myRow.setString("asset_reg",assetReg);
   }

   public final Date getLastInspectDate()
   {
      return this.myRow.getDate("last_inspect_date");
   }

   public final void setLastInspectDate(Date lastInspectDate)
   {
      this.myRow.setDate("last_inspect_date",lastInspectDate);
   }

   public final boolean isnullLastInspectDate()
   {
      return(this.myRow.getColumnValue("last_inspect_date") == null);
   }

   /**
    * The Integer overload of setNextServiceMile below can pass null, while this int getter cannot
    * return it.
    */
   public final int getNextServiceMile()
   {
      return this.myRow.getInt("next_service_mile");
   }

   public final void setNextServiceMile(int nextServiceMile)
   {
      this.myRow.setInt("next_service_mile",nextServiceMile);
   }

   public final void setNextServiceMile(Integer nextServiceMile)
   {
      this.myRow.setInteger("next_service_mile",nextServiceMile);
   }

   public final boolean isnullNextServiceMile()
   {
      return(this.myRow.getColumnValue("next_service_mile") == null);
   }

   public final int getLastMileageRead()
   {
      return this.myRow.getInt("last_mileage_read");
   }

   public final void setLastMileageRead(int lastMileageRead)
   {
      this.myRow.setInt("last_mileage_read",lastMileageRead);
   }

   public final void setLastMileageRead(Integer lastMileageRead)
   {
      this.myRow.setInteger("last_mileage_read",lastMileageRead);
   }

   public final boolean isnullLastMileageRead()
   {
      return(this.myRow.getColumnValue("last_mileage_read") == null);
   }

   public final Date getLastDoeNctDate()
   {
      return this.myRow.getDate("last_doe_nct_date");
   }

   public final void setLastDoeNctDate(Date lastDoeNctDate)
   {
      this.myRow.setDate("last_doe_nct_date",lastDoeNctDate);
   }

   public final boolean isnullLastDoeNctDate()
   {
      return(this.myRow.getColumnValue("last_doe_nct_date") == null);
   }

   public final Date getNextInspectDate()
   {
      return this.myRow.getDate("next_inspect_date");
   }

   public final void setNextInspectDate(Date nextInspectDate)
   {
      this.myRow.setDate("next_inspect_date",nextInspectDate);
   }

   public final boolean isnullNextInspectDate()
   {
      return(this.myRow.getColumnValue("next_inspect_date") == null);
   }

   public final Date getNextServiceDate()
   {
      return this.myRow.getDate("next_service_date");
   }

   public final void setNextServiceDate(Date nextServiceDate)
   {
      this.myRow.setDate("next_service_date",nextServiceDate);
   }

   public final boolean isnullNextServiceDate()
   {
      return(this.myRow.getColumnValue("next_service_date") == null);
   }

   public final Date getNextTaxDate()
   {
      return this.myRow.getDate("next_tax_date");
   }

   public final void setNextTaxDate(Date nextTaxDate)
   {
      this.myRow.setDate("next_tax_date",nextTaxDate);
   }

   public final boolean isnullNextTaxDate()
   {
      return(this.myRow.getColumnValue("next_tax_date") == null);
   }

   public final Date getLastServiceDate()
   {
      return this.myRow.getDate("last_service_date");
   }

   public final void setLastServiceDate(Date lastServiceDate)
   {
      this.myRow.setDate("last_service_date",lastServiceDate);
   }

   public final boolean isnullLastServiceDate()
   {
      return(this.myRow.getColumnValue("last_service_date") == null);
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

   public static final SinglesExt findbyRegPdescCod(String assetReg,String pdesc,String cod)
   {
      // Uses the same three column names that the static block registered for this statement.
      final HashMap whereValues = new HashMap();
      whereValues.put("asset_reg",assetReg);
      whereValues.put("pdesc",pdesc);
      whereValues.put("cod",cod);
      // The statement name must match the one registered in the static block; the result is cast
      // to SinglesExt inside findbyHashMap.
      return findbyHashMap(whereValues,"singles_ext.SELECT_REG_PD_COD");
   }

static Class classForName(String className) {
  try {
      return Class.forName(className);
  } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an unchecked error with its cause, so the
      // static block can call this.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
}

}
