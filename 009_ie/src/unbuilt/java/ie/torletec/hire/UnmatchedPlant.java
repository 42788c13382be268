/*
 * Maps rows of the "unmatched" table, keyed by the "ser" column, to objects backed by a JDataRow.
 * One EntityTable is built in the static block and shared by all instances. Accessors read and
 * write the row by column name, and the key column has a getter but no setter. findBySingleItem
 * registers its mapped statement on the first call, then hands a map of asset_reg, pdesc and reg
 * values taken from a SingleItem to findbyHashMap. cancel deletes or reverts depending on the
 * in-creation flag, and save and virtualSave run the empty readyToSave hook first.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

 public class UnmatchedPlant implements BusinessObject {
   private static EntityTable thisTable;
   private JDataRow myRow = null;
   static Class unmatchedPlantClass;

   /**
    * Name used both to check whether the lookup statement is registered and to run it, so the two
    * uses always agree.
    */
   private static final String MS_FIND_BY_SINGLE_ITEM = "unmatched.find_by_single_item";

   static 
   {
      final String keys[] = {"ser",};
      // Only "ser" is a key, so findbyPK takes a single Integer.
      thisTable = new EntityTable("unmatched",((unmatchedPlantClass == null)?(unmatchedPlantClass = classForName("ie.torletec.hire.UnmatchedPlant")):unmatchedPlantClass),keys); 
   }

   public UnmatchedPlant()
   {
      this.myRow = new JDataRow(thisTable);
      // The in-creation flag set here is what cancel tests and what virtualSave clears.
      this.myRow.setInCreation(true);
      this.initialise();
   }
  
   public UnmatchedPlant(JDataRow row)
   {  
      this.myRow = row;
   }

   private void initialise() {}

   public static final UnmatchedPlant findbyPK(Integer ser)
   {
      return (UnmatchedPlant)thisTable.loadbyPK(ser);
   }

   public static UnmatchedPlant findbyHashMap(HashMap whereValues, String msName)
   {
      return (UnmatchedPlant)thisTable.loadbyHashMap(whereValues, msName);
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
     // A row still in creation is marked deleted; a row that is already saved or virtual-saved is
     // reverted instead.
     if(isInCreation())
       setDeleted();
     else
       revert();
   }

   public final void virtualSave() throws JDataUserException
   {
      // Clears the in-creation flag and snapshots the row without calling the row's save, so after
      // this cancel reverts instead of deleting.
      this.readyToSave();
      this.myRow.setInCreation(false);
      this.myRow.snapShot();
   }

   public final String getSupplier()
   {
      return this.myRow.getString("supplier");
   }

   public final void setSupplier(String supplier)
   {
      this.myRow.setString("supplier",supplier);
   }

   public final boolean isnullSupplier()
   {
      return(this.myRow.getColumnValue("supplier") == null);
   }

   public final Date getDat()
   {
      return this.myRow.getDate("dat");
   }

   public final void setDat(Date dat)
   {
      this.myRow.setDate("dat",dat);
   }

   public final boolean isnullDat()
   {
      return(this.myRow.getColumnValue("dat") == null);
   }

   public final BigDecimal getCostPerUnit()
   {
      return this.myRow.getBigDecimal("cost_per_unit");
   }

   public final void setCostPerUnit(BigDecimal costPerUnit)
   {
      this.myRow.setBigDecimal("cost_per_unit",costPerUnit);
   }

   public final boolean isnullCostPerUnit()
   {
      return(this.myRow.getColumnValue("cost_per_unit") == null);
   }

   /**
    * The int return cannot carry null, so check isnullQtyLeft first when the column may be empty.
    */
   public final int getQtyLeft()
   {
      return this.myRow.getInt("qty_left");
   }

   public final void setQtyLeft(int qtyLeft)
   {
      this.myRow.setInt("qty_left",qtyLeft);
   }

   public final void setQtyLeft(Integer qtyLeft)
   {
      this.myRow.setInteger("qty_left",qtyLeft);
   }

   public final boolean isnullQtyLeft()
   {
      return(this.myRow.getColumnValue("qty_left") == null);
   }

   public final String getPdesc()
   {
      return this.myRow.getString("pdesc");
   }

   public final void setPdesc(String pdesc)
   {
      this.myRow.setString("pdesc",pdesc);
   }

   public final boolean isnullPdesc()
   {
      return(this.myRow.getColumnValue("pdesc") == null);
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

   /**
    * Uses the row's primitive short accessor; the Short overload below takes a boxed value, so a
    * caller can pass null through setShort.
    */
   public final short getLocation()
   {
      return this.myRow.getshort("location");
   }

   public final void setLocation(short location)
   {
      this.myRow.setshort("location",location);
   }

   public final void setLocation(Short location)
   {
      this.myRow.setShort("location",location);
   }

   public final boolean isnullLocation()
   {
      return(this.myRow.getColumnValue("location") == null);
   }

   public final String getReg()
   {
      return this.myRow.getString("reg");
   }

   public final void setReg(String reg)
   {
      this.myRow.setString("reg",reg);
   }

   public final boolean isnullReg()
   {
      return(this.myRow.getColumnValue("reg") == null);
   }

   /**
    * No setter exists for this key column, so ser can only come from a loaded row.
    */
   public final int getSer()
   {
      return this.myRow.getInt("ser");
   }

   public final int getQtySold()
   {
      return this.myRow.getInt("qty_sold");
   }

   public final void setQtySold(int qtySold)
   {
      this.myRow.setInt("qty_sold",qtySold);
   }

   public final void setQtySold(Integer qtySold)
   {
      this.myRow.setInteger("qty_sold",qtySold);
   }

   public final boolean isnullQtySold()
   {
      return(this.myRow.getColumnValue("qty_sold") == null);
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

   public static UnmatchedPlant findBySingleItem(SingleItem si)
   {
     // register the lookup statement on first use
     if (!MappedStatement.isRegisteredMS(MS_FIND_BY_SINGLE_ITEM))
     {
         // These three column names define the statement's fields, and the map built below uses
         // the same names.
         String fields[] = {"asset_reg","pdesc","reg"};
         thisTable.generateMSfromArray(MS_FIND_BY_SINGLE_ITEM,fields,null,null);
     }
     
     // Raw HashMap keyed by column name; values from the item are stored as they are, including
     // null.
     HashMap hm = new HashMap();
     hm.put("asset_reg",si.getAssetReg());
     hm.put("pdesc",si.getPdesc());
     // The reg column is matched against the item's cod value, read through getCod, not against a
     // value named reg.
     hm.put("reg",si.getCod());
     

     // The result is whatever findbyHashMap returns for these three values, cast to UnmatchedPlant
     // there.
     return findbyHashMap(hm,MS_FIND_BY_SINGLE_ITEM);
   }  

static Class classForName(String className) {
  try {
      return Class.forName(className);
  } catch (ClassNotFoundException e) {
      // Wraps the checked ClassNotFoundException in an unchecked error with the cause attached, so
      // the static block can call this.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }
}

}
