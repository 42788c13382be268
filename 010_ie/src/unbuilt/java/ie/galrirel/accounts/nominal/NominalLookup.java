/*
 * Persistent entity for the nominal_lookup table, keyed by nsuk, that pairs an external code with
 * a nominal code and a depot. A static block registers the table and two named select statements,
 * one per code column, which findbyExternalCode and findbyNominalCode run through a key map. Every
 * accessor reads or writes the wrapped JDataRow, which also tracks the creation, deletion and
 * snapshot state; cancel deletes a row still in creation and reverts an existing one.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class NominalLookup implements BusinessObject 
{

    /**
     * Shared table definition, built once in the static block and used by every instance and
     * finder.
     */
    private static EntityTable thisTable;
    
    private JDataRow myRow = null;
    
    static {
	
      String[] pks = { "nsuk" };
      thisTable = new EntityTable("nominal_lookup", NominalLookup.class, pks);
      
      	{
      	      Object[] cols = { "external_code" };
      
      	      // Registers the statement selecting by external_code; its name must match the string
      	      // passed by findbyExternalCode.
      	      thisTable.generateMSfromArray("nominal_lookup.SELECT_BY_EXTERNAL_CODE", cols,null,null);
      	}
      	{
      	      Object[] cols = { "nominal_code" };
      
      	      thisTable.generateMSfromArray("nominal_lookup.SELECT_BY_NOMINAL_CODE", cols,null,null);
      	}
      	
    }
    public NominalLookup()
    {
	
      super();
	// A new row is flagged as in creation, so cancel deletes it rather than reverting it.
	myRow = new JDataRow(thisTable);
	myRow.setInCreation(true);
    initialise();
    }
    /**
     * Wraps an existing row, leaving its creation flag as the row has it.
     */
    public NominalLookup(JDataRow dr)
    {
         myRow = dr;
    }
    private void initialise()
    {
    }
    public final static NominalLookup findbyPK(Integer key)
   {
      return (NominalLookup)thisTable.loadbyPK(key);
   }
   public static NominalLookup findbyHashMap(HashMap key, String mappedstatement)
   {
       return (NominalLookup)thisTable.loadbyHashMap(key, mappedstatement);
   }
    

    @Override
    public final void setDeleted()
    {
      myRow.setDeleted();
    }

    public final void unDelete()
    {
         myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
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
         // Delegates to the row, passing o unchanged.
         return myRow.equals(o);
    }

    public void revert()
    {
         myRow.revert();
    }
    public final void cancel ()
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

    /**
     * Marks that the object is no longer in creation without saving it.
     */
    public final void virtualSave() throws JDataUserException
    {
     	// Runs readyToSave, clears the in-creation flag and snapshots the row, all without writing
     	// it to the database.
     	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
    }

    

    
  
    
    public final String getNominalCode() 
    {
      return myRow.getString("nominal_code");
    }
    
    public final void setNominalCode(String i)
    {
      myRow.setString("nominal_code", i);
    }
  
  public  final  boolean isnullNominalCode() 
    {
    	
         // True only when the column value is null, not when it is an empty string.
         if (myRow.getColumnValue("nominal_code") == null)
           return true;
         return false;
    }
  
    
  
    
    public final String getExternalCode() 
    {
      return myRow.getString("external_code");
    }
    
    public final void setExternalCode(String i)
    {
      myRow.setString("external_code", i);
    }
  
  public  final  boolean isnullExternalCode() 
    {
    	
         if (myRow.getColumnValue("external_code") == null)
           return true;
         return false;
    }
  
    
  
    
    public final int getNsuk() 
    {
      return myRow.getInt("nsuk");
    }
    
    public  short getDepot()
    {
      return myRow.getshort("depot");
    }
 
    public  void setDepot( short depot)
    {
         myRow.setShort("depot",depot);
    }

    public  void setDepot( Short depot)
    {
         myRow.setShort("depot",depot);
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


    private  final  void readyToSave() throws JDataUserException
    {
    }
    @Override
    public final void save() throws JDataUserException
    {
	// readyToSave has no checks, so save goes straight to the row.
	readyToSave();
         myRow.save();
    }
    @Override
    public String toString()
    {
         return myRow.toString();
    }



public static NominalLookup findbyExternalCode(String thisCode)
{
    java.util.HashMap key = new java.util.HashMap();
    // The code is stored under the column name the statement selects on.
    key.put("external_code", thisCode);
    return NominalLookup.findbyHashMap(key,"nominal_lookup.SELECT_BY_EXTERNAL_CODE");
}
 
public static NominalLookup findbyNominalCode(String thisCode)
{
    java.util.HashMap key = new java.util.HashMap();
    // Same pattern as findbyExternalCode, keyed on nominal_code for the matching statement.
    key.put("nominal_code", thisCode);
    return NominalLookup.findbyHashMap(key,"nominal_lookup.SELECT_BY_NOMINAL_CODE");
}
 



}
