/*
 * Wraps one row of the asset_reg table as a business object whose getters and setters read and
 * write named string columns of a JDataRow. Every instance shares one EntityTable, built once in
 * the static block with cod as the primary key, and that table serves both the lookups and new
 * rows. A new object starts with a fresh row flagged as in creation. virtualSave clears that flag
 * and takes a snapshot. cancel either marks an unsaved row deleted or reverts a loaded one. save
 * and virtualSave both run readyToSave first.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class AssetRegister implements BusinessObject
{
	/**
	 * Shared by every instance and by the static finders; it is assigned in the static block
	 * before any constructor can run.
	 */
	private static EntityTable thisTable;
	
	static
	{
		String[] pks ={
			"cod"
		};
		thisTable = new EntityTable("asset_reg",AssetRegister.class,pks);
	}
	private JDataRow myRow = null;

	public AssetRegister()
	{
		myRow = new JDataRow(thisTable);
		// cancel checks this in-creation flag to decide between deleting the row and reverting it.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row that has already been loaded and leaves its flags as they are; only the
	 * no-argument constructor sets the in-creation flag.
	 */
	public AssetRegister(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}
	
	public static final AssetRegister findbyPK(String key)
	{
		// The loaded object is cast to AssetRegister, which matches the class passed to the
		// EntityTable in the static block.
		return (AssetRegister)thisTable.loadbyPK(key);
	}

	public static AssetRegister findbyHashMap(HashMap key,String mappedstatement)
	{
		return (AssetRegister)thisTable.loadbyHashMap(key,mappedstatement);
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
	 * A row that has never been saved is marked deleted when cancelled; any other row has its
	 * values reverted.
	 */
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
	 * readyToSave runs before the row is touched, so a JDataUserException there leaves both the
	 * in-creation flag and the snapshot unchanged. Once this succeeds, cancel reverts this row
	 * instead of deleting it.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	

	public String getCod() 
	{
		return myRow.getString("cod");
	}
	
	public final  void setCod(String i)
	{
		myRow.setString("cod",i);
	}

	public final boolean isnullCod() 
	{
		// True only when the stored value is null; an empty string counts as present.
		if (myRow.getColumnValue("cod")==null)
			return true;
		return false;
	}
	public final  String getNominalPlondi()
	{
		return myRow.getString("nominal_plondi");	
	}

	public final  void setNominalPlondi(String i)
	{ 
		myRow.setString("nominal_plondi",i);
	}

	public final boolean isnullNominalPlondi() 
	{
		if (myRow.getColumnValue("nominal_plondi")==null)
			return true;
		return false;
	}	
	public final  String getNominalCost()
	{
		return myRow.getString("nominal_cost");	
	}

	public final  void setNominalCost(String i)
	{ 
		myRow.setString("nominal_cost",i);
	}

	public final boolean isnullNominalCost() 
	{
		if (myRow.getColumnValue("nominal_cost")==null)
			return true;
		return false;
	}	
	public final  String getDescription()
	{
		return myRow.getString("description");	
	}

	public final  void setDescription(String i)
	{ 
		myRow.setString("description",i);
	}

	public final boolean isnullDescription() 
	{
		if (myRow.getColumnValue("description")==null)
			return true;
		return false;
	}	
	public String getNominalAccumDepn()
	{
		return myRow.getString("nominal_accum_depn");
	}
	
	public final  void setNominalAccumDepn(String i)
	{
		myRow.setString("nominal_accum_depn",i);
	}

	public final boolean isnullNominalAccumDepn() 
	{
		if (myRow.getColumnValue("nominal_accum_depn")==null)
			return true;
		return false;
	}
	public final  String getNominalDisposals()
	{
		return myRow.getString("nominal_disposals");	
	}

	public final  void setNominalDisposals(String i)
	{ 
		myRow.setString("nominal_disposals",i);
	}

	public final boolean isnullNominalDisposals() 
	{
		if (myRow.getColumnValue("nominal_disposals")==null)
			return true;
		return false;
	}	
	public String getNominalDepnExp()
	{
		return myRow.getString("nominal_depn_exp");
	}
	
	public final void setNominalDepnExp(String i)
	{
		myRow.setString("nominal_depn_exp", i);
	}
	
	public final boolean isnullNominalDepnExp()
	{
		if (myRow.getColumnValue("nominal_depn_exp") == null)
			return true;
		return false;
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
	 * save and virtualSave both run this first, and a JDataUserException thrown here stops either
	 * one before the row changes.
	 */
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
