package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WsEngineer implements BusinessObject
{
    private static	EntityTable thisTable;
    private		    JDataRow    myRow = null;
    
    static 
    {
        //---------------------------------------------------
	// Build a table we will use to perform DB operations.
	// Columns of interest must be specified in the constructor.
	//---------------------------------------------------
        String[] pks = {"nsuk"};
        // Keyed on nsuk alone, so findbyPK takes one Integer. nsuk has a getter but no setter in
        // this class. The table is built once when the class loads and is shared by every
        // WsEngineer.
        thisTable = new EntityTable("ws_engineer", WsEngineer.class, pks);
    }

    public WsEngineer()
    //-------------------------------
    {
        myRow = new JDataRow(thisTable);
        // A new object starts in creation, and cancel uses this flag to choose delete over revert.
        myRow.setInCreation(true);
        initialise();
    }

    public WsEngineer(JDataRow dr)
    //------------------------
    {
        // An existing row is adopted as given; its creation flag is left as the row holds it.
        myRow = dr;
    }

    private void initialise()
    //-----------------------
    {
    }

    public static final WsEngineer findbyPK(Integer key)
    //----------------------------------------------
    {
	return (WsEngineer)thisTable.loadbyPK(key);
    }

    public static WsEngineer findbyHashMap(HashMap key,	String mappedstatement)
    //----------------------------------------------------------------------
    {
        return (WsEngineer)thisTable.loadbyHashMap(key, mappedstatement);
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
    	// A row still in creation is marked deleted; any other row is reverted. virtualSave clears
    	// the flag, so after it this takes the revert branch.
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
    	// readyToSave runs before the creation flag is cleared and the snapshot is taken. If it
    	// throws JDataUserException, the row stays in creation.
    	readyToSave();
    	myRow.setInCreation(false);
    	myRow.snapShot();
    }

 	/**
 	* getter for field OPERATORID
 	*/
 	public final short getOperatorid()
 	//--------------------------
 	{
 		// getshort and setshort work on primitive short. The setShort overload takes a boxed Short
 		// and so accepts null.
 		return myRow.getshort("operatorid");
 	}

 	/**
 	* setter for field OPERATORID
 	*/
 	public final void setOperatorid(short value)
 	//---------------------------------------
 	{
 		myRow.setshort("operatorid",value);
 	}
 	/**
 	* setter for field OPERATORID
 	*/
 	public final void setOperatorid(Short value)
 	//-------------------------------------------
 	{
 		myRow.setShort("operatorid",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullOperatorid()
 	//-------------------------------------
 	{
 		// Primitive getters cannot report SQL NULL, so check here when a NULL operatorid must be
 		// told apart from a value.
 		if (myRow.getColumnValue("operatorid") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field COST_PER_HOUR
 	*/
 	public final BigDecimal getCostPerHour()
 	//--------------------------
 	{
 		return myRow.getBigDecimal("cost_per_hour");
 	}

 	/**
 	* setter for field COST_PER_HOUR
 	*/
 	public final void setCostPerHour(BigDecimal value)
 	//---------------------------------------
 	{
 		myRow.setBigDecimal("cost_per_hour",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullCostPerHour()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("cost_per_hour") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field ACCESSED_WHEN
 	*/
 	public final Date getAccessedWhen()
 	//--------------------------
 	{
 		return myRow.getDate("accessed_when");
 	}

 	/**
 	* setter for field ACCESSED_WHEN
 	*/
 	public final void setAccessedWhen(Date value)
 	//---------------------------------------
 	{
 		myRow.setDate("accessed_when",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullAccessedWhen()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("accessed_when") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field LAST_ACCESSED
 	*/
 	public final BigDecimal getLastAccessed()
 	//--------------------------
 	{
 		return myRow.getBigDecimal("last_accessed");
 	}

 	/**
 	* setter for field LAST_ACCESSED
 	*/
 	public final void setLastAccessed(BigDecimal value)
 	//---------------------------------------
 	{
 		myRow.setBigDecimal("last_accessed",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullLastAccessed()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("last_accessed") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field INVOICE_PER_HOUR
 	*/
 	public final BigDecimal getInvoicePerHour()
 	//--------------------------
 	{
 		return myRow.getBigDecimal("invoice_per_hour");
 	}

 	/**
 	* setter for field INVOICE_PER_HOUR
 	*/
 	public final void setInvoicePerHour(BigDecimal value)
 	//---------------------------------------
 	{
 		myRow.setBigDecimal("invoice_per_hour",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullInvoicePerHour()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("invoice_per_hour") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field NSUK
 	*/
 	public final int getNsuk()
 	//--------------------------
 	{
 		return myRow.getInt("nsuk");
 	}


 	/**
 	* getter for field USER_TYPE
 	*/
 	public final short getUserType()
 	//--------------------------
 	{
 		return myRow.getshort("user_type");
 	}

 	/**
 	* setter for field USER_TYPE
 	*/
 	public final void setUserType(short value)
 	//---------------------------------------
 	{
 		myRow.setshort("user_type",value);
 	}
 	/**
 	* setter for field USER_TYPE
 	*/
 	public final void setUserType(Short value)
 	//-------------------------------------------
 	{
 		myRow.setShort("user_type",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullUserType()
 	//-------------------------------------
 	{
 		// getUserType returns a primitive short, so a NULL user_type can only be detected here.
 		if (myRow.getColumnValue("user_type") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field SESSIONID
 	*/
 	public final String getSessionid()
 	//--------------------------
 	{
 		return myRow.getString("sessionid");
 	}

 	/**
 	* setter for field SESSIONID
 	*/
 	public final void setSessionid(String value)
 	//---------------------------------------
 	{
 		myRow.setString("sessionid",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullSessionid()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("sessionid") == null)
 			return true;

 		return false;
 	}


 	/**
 	* getter for field NAME
 	*/
 	public final String getName()
 	//--------------------------
 	{
 		return myRow.getString("name");
 	}

 	/**
 	* setter for field NAME
 	*/
 	public final void setName(String value)
 	//---------------------------------------
 	{
 		myRow.setString("name",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullName()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("name") == null)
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
	// save does not change the creation flag or take a snapshot; only virtualSave does that.
	myRow.save();
    }

    public String toString()
    //----------------------
    {
	return myRow.toString();
    }
    
    public static List listAll() 
    //--------------------------
    {
        return thisTable.listAll();
    }
    
     public static DCSComboBoxModel getEngineerCBM()
    //----------------------------------------
    {
        // Every ws_engineer row is loaded on each call, with no filter. buildCBM is then given the
        // name column.
        List engineers = listAll();
        return Helper.buildCBM(engineers, "name");
    }   

}
