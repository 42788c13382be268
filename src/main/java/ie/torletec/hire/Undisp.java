/*
 * Wraps one row of the undisp table, keyed by the disposal and unmatched columns, as a business
 * object. A single static EntityTable, built when the class loads, serves the finders and getList.
 * Each instance holds one JDataRow, and every getter, setter and state method reads or changes
 * that row. A new object starts flagged as in creation: virtualSave clears that flag and takes a
 * snapshot of the row, and save writes the row through JDataRow. Both run readyToSave first.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

public class Undisp implements BusinessObject
{
    /**
     * Shared by every instance and by the static finders. It is assigned once in the static block
     * below, so it exists before any constructor or finder runs.
     */
    private static	EntityTable thisTable;
    private		JDataRow    myRow = null;
    
    static 
    {
        //---------------------------------------------------
	// Build a table we will use to perform DB operations.
	// Columns of interest must be specified in the constructor.
	//---------------------------------------------------
        String[] pks = {"disposal",	"unmatched"};
        // Both columns form the key, which is why findbyPK takes a HashMap instead of a single
        // value.
        thisTable = new EntityTable("undisp", Undisp.class, pks);
    }

    public Undisp()
    //-------------------------------
    {
        myRow = new JDataRow(thisTable);
        // The row is marked as in creation so that cancel deletes it instead of reverting it,
        // until virtualSave clears the flag.
        myRow.setInCreation(true);
        initialise();
    }

    public Undisp(JDataRow dr)
    //------------------------
    {
        // Adopts an existing row as it is. Unlike the no-argument constructor, it leaves the row's
        // creation and deleted flags untouched.
        myRow = dr;
    }

    private void initialise()
    //-----------------------
    {
    }

    public static final Undisp findbyPK(HashMap key)
    //----------------------------------------------
    {   	
        return (Undisp)thisTable.loadbyPK(key);
    }

    public static Undisp findbyHashMap(HashMap key,	String mappedstatement)
    //----------------------------------------------------------------------
    {
        return (Undisp)thisTable.loadbyHashMap(key, mappedstatement);
    }

    public final void setDeleted()
    //----------------------------
    {
        myRow.setDeleted();
    }

    public final void unDelete()
    //--------------------------
    {
        myRow.unDelete();
    }

    public final boolean isDeleted()
    //------------------------------
    {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row)
    //------------------------------
    {
        myRow = row;
    }

    public JDataRow getRow()
    //----------------------
    {
	return myRow;
    }

    public static EntityTable getET()
    //-------------------------------
    {
	return thisTable;
    }

    @Override
    public boolean equals(Object o)
    //-----------------------------
    {
	return myRow.equals(o);
    }

    public void revert()
    //------------------
    {
	myRow.revert();
    }

    public final void cancel()
    //------------------------
    {
    	// A row still in creation has no earlier state to go back to, so cancelling marks it
    	// deleted; otherwise revert restores it. Example: new Undisp() followed by cancel()
    	// deletes the row, but after virtualSave() the same call reverts it.
    	if (isInCreation() == true)
    	{
    		setDeleted();
    	}
    	else
    	{
    		revert();
    	}
    }

    public final void virtualSave() throws JDataUserException
    //-------------------------------------------------------
    {
    	readyToSave();
    	// Order matters here: readyToSave runs first, so if it throws JDataUserException the
    	// creation flag and the snapshot stay unchanged.
    	myRow.setInCreation(false);
    	myRow.snapShot();
    }

 	/**
 	* getter for field UNMATCHED
 	*/
 	public final int getUnmatched()
 	//--------------------------
 	{
 		return myRow.getInt("unmatched");
 	}

 	/**
 	* setter for field UNMATCHED
 	*/
 	public final void setUnmatched(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("unmatched",value);
 	}
 	/**
 	* setter for field UNMATCHED
 	*/
 	public final void setUnmatched(Integer value)
 	//-------------------------------------------
 	{
 		// The Integer overload lets a caller pass null, which the int overload above cannot take.
 		myRow.setInteger("unmatched",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullUnmatched()
 	//-------------------------------------
 	{
 		// Reads the raw column value because getUnmatched returns a primitive int, which cannot
 		// show that a column is null. Check this before trusting that getter.
 		if (myRow.getColumnValue("unmatched") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field QTY
 	*/
 	public final int getQty()
 	//--------------------------
 	{
 		return myRow.getInt("qty");
 	}

 	/**
 	* setter for field QTY
 	*/
 	public final void setQty(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("qty",value);
 	}
 	/**
 	* setter for field QTY
 	*/
 	public final void setQty(Integer value)
 	//-------------------------------------------
 	{
 		myRow.setInteger("qty",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullQty()
 	//-------------------------------------
 	{
 		// Same raw-value test as isnullUnmatched, applied to qty.
 		if (myRow.getColumnValue("qty") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field ASSET_REG
 	*/
 	public final String getAssetReg()
 	//--------------------------
 	{
 		return myRow.getString("asset_reg");
 	}

 	/**
 	* setter for field ASSET_REG
 	*/
 	public final void setAssetReg(String value)
 	//---------------------------------------
 	{
 		myRow.setString("asset_reg",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullAssetReg()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("asset_reg") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field DISPOSAL
 	*/
 	public final int getDisposal()
 	//--------------------------
 	{
 		return myRow.getInt("disposal");
 	}

 	/**
 	* setter for field DISPOSAL
 	*/
 	public final void setDisposal(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("disposal",value);
 	}
 	/**
 	* setter for field DISPOSAL
 	*/
 	public final void setDisposal(Integer value)
 	//-------------------------------------------
 	{
 		myRow.setInteger("disposal",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullDisposal()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("disposal") == null)
 			return true;

 		return false;
 	}



//-------------------------------------------------------------------
    public final boolean isInCreation()
    //---------------------------------
    {
	return (myRow.isInCreation());
    }

    public boolean isPersistent()
    //---------------------------
    {
	return (myRow.isPersistent());
    }

    private final void readyToSave() throws JDataUserException
    //---------------------------------------------------------
    {
    //.....Add yer QA code here.....
    }

    public final void save() throws JDataUserException
    //------------------------------------------------
    {
	readyToSave();
	// readyToSave runs before the row is written, so an exception from it stops the save.
	myRow.save();
    }

    public String toString()
    //----------------------
    {
	return myRow.toString();
    }
	
    public static final List getList() 
    //---------------------------------	
    {
       // Passes no key values, so the named statement runs without parameters.
       return thisTable.buildList(null, "undisp.SELECT_ALL");
    }		

}
