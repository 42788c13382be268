/*
 * Wraps one row of the fuel table, keyed on pdesc, in the same way as the other JData business
 * objects. A static EntityTable is shared by all instances, a JDataRow holds the values, and the
 * accessors read and write its columns by name. New objects start with a row flagged as in
 * creation; cancel deletes such a row and reverts any other, and virtualSave clears the flag once
 * readyToSave passes.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class Fuel implements BusinessObject
{
	private static EntityTable thisTable;
	
	static
	{
		String[] pks ={
			"pdesc"
		};
		thisTable = new EntityTable("fuel",Fuel.class,pks);
	}
	private JDataRow myRow = null;

	public Fuel()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Fuel(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}
	
	public static final Fuel findbyPK(String key)
	{
		return (Fuel)thisTable.loadbyPK(key);
	}

	public static Fuel findbyHashMap(HashMap key,String mappedstatement)
	{
		return (Fuel)thisTable.loadbyHashMap(key,mappedstatement);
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


	/**
	 * readyToSave runs first, so if it throws, the row keeps its in-creation flag and no snapshot
	 * is taken.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final  int getCapacity()
	{
		return myRow.getInt("capacity");	
	}

	public final  void setCapacity(int i)
	{ 
		myRow.setInt("capacity",i);
	}
	/**
	 * The boxed overload goes through setInteger, which lets a caller pass a nullable Integer
	 * where the int overload cannot.
	 */
	public final  void setCapacity(Integer i)
	{ 
		myRow.setInteger("capacity",i);
	}

	public final boolean isnullCapacity() 
	{
		// Call this before getCapacity to tell a null column apart, since getCapacity returns a
		// primitive int.
		if (myRow.getColumnValue("capacity")==null)
			return true;
		return false;
	}	
	public final  String getFuelType()
	{
		return myRow.getString("fuel_type");	
	}

	public final  void setFuelType(String i)
	{ 
		myRow.setString("fuel_type",i);
	}

	public final boolean isnullFuelType() 
	{
		if (myRow.getColumnValue("fuel_type")==null)
			return true;
		return false;
	}	
	public final  String getPdesc()
	{
		return myRow.getString("pdesc");	
	}

	public final  void setPdesc(String i)
	{ 
		myRow.setString("pdesc",i);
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
		myRow.save();
	}	
	

	public String toString()
	{
		return myRow.toString();
	}
}
