/*
 * Wraps one row of the disc_struct table as a business object: each getter and setter reads or
 * writes a named column on the held JDataRow, and the delete, revert, snapshot and save calls are
 * passed on to that row. A shared EntityTable, built once in the static block with nsuk as its
 * primary key, loads instances by key or through two named mapped statements. Those statements
 * look a row up by code plus either a department group or a department.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class DiscountStructure implements BusinessObject
{
   /**
    * Shared by every instance and by the static finders; it is the table handed to each new
    * JDataRow.
    */
   private static EntityTable thisTable;
   private JDataRow myRow = null;
   
   /**
    * Each mapped statement name is registered with the column list it matches on, so the finders
    * below must put exactly these column names into their key maps.
    */
   static
   {
       String pks[] = {"nsuk"};
	   thisTable = new EntityTable("disc_struct",
											     DiscountStructure.class, 
											     pks);
	   
	   Object cols[] = {"cod","dept_group"};
       thisTable.generateMSfromArray("disc_struct.SELECT_NAME_GROUP", cols, null, null);
       
       cols = new Object[]{ "cod", "department" };
       thisTable.generateMSfromArray("disc_struct.SELECT_NAME_DEPT", cols, null, null);

   }
   
   /**
    * Starts a fresh row flagged as in creation, which is what makes cancel delete it instead of
    * calling revert.
    */
   public DiscountStructure()
   {
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);
      initialise();
   }

   public DiscountStructure(JDataRow dr)
   {
      myRow = dr;
   }
   private void initialise()
   {
   }

   public static final DiscountStructure findbyPK(Integer key)
   {
      return (DiscountStructure) thisTable.loadbyPK(key);
   }
   public static DiscountStructure findbyHashMap(HashMap key, String mappedstatement)
   {
      return (DiscountStructure) thisTable.loadbyHashMap(key, mappedstatement);
   }
   @Override
   final public void setDeleted()
   {
      myRow.setDeleted();
   }
   public final void unDelete()
   {
      myRow.unDelete();
   }
   @Override
   final public boolean isDeleted()
   {
      return myRow.isDeleted();
   }
   @Override
   public void setRow(JDataRow row)
   {
      myRow = row;
   }

   @Override
   public JDataRow getRow()
   {
      return myRow;
   }
   
   public static EntityTable getET()
   {
      return thisTable;
   }


   @Override
   public boolean equals(Object o)
   {
      return myRow.equals(o);
   }

   public void revert()
   {
      myRow.revert();
   }
   
   /**
    * A row still in creation is marked deleted; any other row has revert called on it instead.
    */
   public final void cancel()
   {
      if(isInCreation())
         setDeleted();
      else
         revert();
   }

   /**
    * Clears the creation flag and takes a snapshot of the row without calling save on it, so a
    * later cancel goes through revert rather than setDeleted.
    */
   public final void virtualSave()
      throws JDataUserException
   {
      readyToSave();
      myRow.setInCreation(false);
      myRow.snapShot();
   }

   public final String getCod()
   {
      return myRow.getString("cod");
   }
   public final void setCod(String i)
   {
      myRow.setString("cod", i);
   }

   public final BigDecimal getDiscount()
   {
      return myRow.getBigDecimal("discount");
   }
   public final void setDiscount(BigDecimal i)
   {
      myRow.setBigDecimal("discount", i);
   }

   public final int getDeptGroup()
   {
      return myRow.getInt("dept_group");
   }
   public final void setDeptGroup(int i)
   {
      myRow.setInt("dept_group", i);
   }
   public final void setDeptGroup(Integer i)
   {
      myRow.setInteger("dept_group", i);
   }
   /**
    * getDeptGroup yields a primitive int, so the raw column value is checked here to tell an unset
    * group apart from a number.
    */
   public final boolean isnullDeptGroup()
   {
      if( myRow.getColumnValue("dept_group") == null)
         return true;
      return false;
   }


   public final int getNsuk()
   {
      return myRow.getInt("nsuk");
   }

   public final int getDepartment()
   {
      return myRow.getInt("department");
   }
   public final void setDepartment(int i)
   {
      myRow.setInt("department", i);
   }
   public final void setDepartment(Integer i)
   {
      myRow.setInteger("department", i);
   }
   public final boolean isnullDepartment()
   {
      if( myRow.getColumnValue("department") == null)
         return true;
      return false;
   }


   public final boolean isInCreation()
   {
      return myRow.isInCreation();
   }
   @Override
   public boolean isPersistent()
   {
       return myRow.isPersistent();
   }


   private final void readyToSave()
      throws JDataUserException
   {
   }

   @Override
   public final void save()
      throws JDataUserException
   {
      readyToSave();
      myRow.save();

   }

   @Override
   public String toString()
   {
      return  myRow.toString();  
   }

   /**
    * Builds the key map with the same column names registered for disc_struct.SELECT_NAME_GROUP;
    * for example, code "A" with group 4 maps cod to "A" and dept_group to 4.
    */
   public static final DiscountStructure findbyNameDeptGroup(String name, int deptGroup)
   {
       HashMap key = new HashMap();
       key.put("cod", name);
       key.put("dept_group", new Integer(deptGroup));
       return DiscountStructure.findbyHashMap(key, "disc_struct.SELECT_NAME_GROUP");

   }
   
   /**
    * Same lookup keyed on department instead, using the statement registered with cod and
    * department.
    */
   public static final DiscountStructure findbyNameDept(String name, int dept)
   {
       HashMap key = new HashMap();
       key.put("cod", name);
       key.put("department", new Integer(dept));
       return DiscountStructure.findbyHashMap(key, "disc_struct.SELECT_NAME_DEPT");

   }


}
