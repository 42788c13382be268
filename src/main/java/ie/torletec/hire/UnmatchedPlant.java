package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class UnmatchedPlant implements BusinessObject
{
    private static	EntityTable thisTable;
    
    private static final String MS_FIND_BY_SINGLE_ITEM = "unmatched.find_by_single_item";
    
    private		JDataRow    myRow = null;
    
    static 
    {
        //---------------------------------------------------
	// Build a table we will use to perform DB operations.
	// Columns of interest must be specified in the constructor.
	//---------------------------------------------------
        String[] pks = {"ser"};
        // Keyed on ser alone, so findbyPK takes one Integer. ser has a getter but no setter in
        // this class. The table is built once when the class loads and is shared by every
        // UnmatchedPlant.
        thisTable = new EntityTable("unmatched", UnmatchedPlant.class, pks);
    }

    public UnmatchedPlant()
    //-------------------------------
    {
        myRow = new JDataRow(thisTable);
        // A new object starts in creation, and cancel uses this flag to choose delete over revert.
        myRow.setInCreation(true);
        initialise();
    }

    public UnmatchedPlant(JDataRow dr)
    //------------------------
    {
        // An existing row is adopted as given; its creation flag is left as the row holds it.
        myRow = dr;
    }

    private void initialise()
    //-----------------------
    {
    }

    public static final UnmatchedPlant findbyPK(Integer key)
    //----------------------------------------------
    {
	return (UnmatchedPlant)thisTable.loadbyPK(key);
    }

    public static UnmatchedPlant findbyHashMap(HashMap key,	String mappedstatement)
    //----------------------------------------------------------------------
    {
        return (UnmatchedPlant)thisTable.loadbyHashMap(key, mappedstatement);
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
    	// A row still in creation is marked deleted; any other row is reverted. After virtualSave
    	// the flag is false, so this takes the revert branch.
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
    	// readyToSave runs first. If it throws, the row stays in creation and no snapshot is
    	// taken.
    	readyToSave();
    	myRow.setInCreation(false);
    	myRow.snapShot();
    }

 	/**
 	* getter for field SUPPLIER
 	*/
 	public final String getSupplier()
 	//--------------------------
 	{
 		return myRow.getString("supplier");
 	}

 	/**
 	* setter for field SUPPLIER
 	*/
 	public final void setSupplier(String value)
 	//---------------------------------------
 	{
 		myRow.setString("supplier",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullSupplier()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("supplier") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field DAT
 	*/
 	public final Date getDat()
 	//--------------------------
 	{
 		return myRow.getDate("dat");
 	}

 	/**
 	* setter for field DAT
 	*/
 	public final void setDat(Date value)
 	//---------------------------------------
 	{
 		myRow.setDate("dat",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullDat()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("dat") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field COST_PER_UNIT
 	*/
 	public final BigDecimal getCostPerUnit()
 	//--------------------------
 	{
 		return myRow.getBigDecimal("cost_per_unit");
 	}

 	/**
 	* setter for field COST_PER_UNIT
 	*/
 	public final void setCostPerUnit(BigDecimal value)
 	//---------------------------------------
 	{
 		myRow.setBigDecimal("cost_per_unit",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullCostPerUnit()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("cost_per_unit") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field QTY_LEFT
 	*/
 	public final int getQtyLeft()
 	//--------------------------
 	{
 		return myRow.getInt("qty_left");
 	}

 	/**
 	* setter for field QTY_LEFT
 	*/
 	public final void setQtyLeft(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("qty_left",value);
 	}
 	/**
 	* setter for field QTY_LEFT
 	*/
 	public final void setQtyLeft(Integer value)
 	//-------------------------------------------
 	{
 		// The boxed overload accepts null, which the int overload cannot.
 		myRow.setInteger("qty_left",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullQtyLeft()
 	//-------------------------------------
 	{
 		// getQtyLeft returns a primitive int and cannot report SQL NULL, so check here when NULL
 		// must be told apart from zero.
 		if (myRow.getColumnValue("qty_left") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field PDESC
 	*/
 	public final String getPdesc()
 	//--------------------------
 	{
 		return myRow.getString("pdesc");
 	}

 	/**
 	* setter for field PDESC
 	*/
 	public final void setPdesc(String value)
 	//---------------------------------------
 	{
 		myRow.setString("pdesc",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullPdesc()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("pdesc") == null)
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
 	* getter for field LOCATION
 	*/
 	public final short getLocation()
 	//--------------------------
 	{
 		// getshort and setshort work on primitive short. The setShort overload takes a boxed Short
 		// and so accepts null.
 		return myRow.getshort("location");
 	}

 	/**
 	* setter for field LOCATION
 	*/
 	public final void setLocation(short value)
 	//---------------------------------------
 	{
 		myRow.setshort("location",value);
 	}
 	/**
 	* setter for field LOCATION
 	*/
 	public final void setLocation(Short value)
 	//-------------------------------------------
 	{
 		myRow.setShort("location",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullLocation()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("location") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field REG
 	*/
 	public final String getReg()
 	//--------------------------
 	{
 		return myRow.getString("reg");
 	}

 	/**
 	* setter for field REG
 	*/
 	public final void setReg(String value)
 	//---------------------------------------
 	{
 		myRow.setString("reg",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullReg()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("reg") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field SER
 	*/
 	public final int getSer()
 	//--------------------------
 	{
 		// Read only in this class: nothing here sets ser.
 		return myRow.getInt("ser");
 	}

 	/**
 	* getter for field QTY_SOLD
 	*/
 	public final int getQtySold()
 	//--------------------------
 	{
 		return myRow.getInt("qty_sold");
 	}

 	/**
 	* setter for field QTY_SOLD
 	*/
 	public final void setQtySold(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("qty_sold",value);
 	}
 	/**
 	* setter for field QTY_SOLD
 	*/
 	public final void setQtySold(Integer value)
 	//-------------------------------------------
 	{
 		myRow.setInteger("qty_sold",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullQtySold()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("qty_sold") == null)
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
	// save does not clear the creation flag or take a snapshot; only virtualSave does that.
	myRow.save();
    }

    public String toString()
    //----------------------
    {
	return myRow.toString();
    }	

    public static UnmatchedPlant findBySingleItem(SingleItem item) 
    //---------------------------------------------------------
    {
    
    	// The check runs on every call but only the first call generates the statement. Later
    	// calls reuse it by name through MappedStatement.
    	if (!MappedStatement.isRegisteredMS(MS_FIND_BY_SINGLE_ITEM))
    	{
    		// The column list here must match the key names put in the map below: asset_reg, pdesc
    		// and reg.
    		thisTable.generateMSfromArray(MS_FIND_BY_SINGLE_ITEM,new String[] {"asset_reg", "pdesc","reg"}, null,null);
    	}				
	
		HashMap key = new HashMap();
		
		key.put("asset_reg", item.getAssetReg());
		key.put("pdesc", item.getPdesc());
		// The reg column is matched against the item's cod value.
		key.put("reg", item.getCod());
	
		// All three values, asset_reg, pdesc and cod, must match together for a row to be found.
		return findbyHashMap(key, MS_FIND_BY_SINGLE_ITEM);
    }
	
}
