/*
 * Wraps one row of the worker_equipment table, keyed by nsuk, and links it to the plant
 * description and the single item it refers to. A static EntityTable built at class load serves
 * the finders and getWorkerEquipmentByWorkerId, which registers its query on first use and returns
 * the rows for one worker. Each instance holds one JDataRow for column access, plus two references
 * that are filled on first use. getMyPlantDesc resolves the row's pdesc, and getMySingleItem
 * resolves pdesc together with reg, either from the PerformanceCacheManager maps or by a database
 * lookup. getPlantCode, getDescription and the serial, ref and inspection getters all build on
 * those two references.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkerEquipment implements BusinessObject
{
    protected	JDataRow    myRow = null;
    protected	HashMap 	myKey = null;
    public final static String WORKER_EQUIPMENT_BY_WORKER = "worker_equipment.GetEquipmentByWorker";

    private static	EntityTable thisTable;
    private 	Date startDate = null;
    private 	BigDecimal dayes = Helper.ZERO;
	/**
	 * Filled on first use by getMyPlantDesc and getMySingleItem and then kept. setPdesc and setReg
	 * do not reset these fields, so they keep describing the values that were read when they were
	 * filled.
	 */
	protected 	PlantDesc myPlantDesc = null;
	protected 	SingleItem mySingleItem = null;	


    
    static 
    {
        //---------------------------------------------------
	// Build a table we will use to perform DB operations.
	// Columns of interest must be specified in the constructor.
	//---------------------------------------------------
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("worker_equipment", WorkerEquipment.class, pks);
    }

    public WorkerEquipment()
    //-------------------------------
    {
        myRow = new JDataRow(thisTable);
        // The row stays in creation until virtualSave runs, and that flag decides whether cancel
        // deletes the row or reverts it.
        myRow.setInCreation(true);
        initialise();
    }

    public WorkerEquipment(JDataRow dr)
    //------------------------
    {
        myRow = dr;
    }

    private void initialise()
    //-----------------------
    {
    }

    public static final WorkerEquipment findbyPK(Integer key)
    //----------------------------------------------
    {
	return (WorkerEquipment)thisTable.loadbyPK(key);
    }

    public static WorkerEquipment findbyHashMap(HashMap key,	String mappedstatement)
    //----------------------------------------------------------------------
    {
        return (WorkerEquipment)thisTable.loadbyHashMap(key, mappedstatement);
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
    	// A new, never-saved row is marked deleted; a row that has been loaded or saved virtually
    	// is reverted instead.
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
    	myRow.setInCreation(false);
    	myRow.snapShot();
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
 	* getter for field WORKER_ID
 	*/
 	public final int getWorkerId()
 	//--------------------------
 	{
 		return myRow.getInt("worker_id");
 	}

 	/**
 	* setter for field WORKER_ID
 	*/
 	public final void setWorkerId(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("worker_id",value);
 	}


 	/**
 	* getter for field NOTE
 	*/
 	public final int getNote()
 	//--------------------------
 	{
 		return myRow.getInt("note");
 	}

 	/**
 	* setter for field NOTE
 	*/
 	public final void setNote(int value)
 	//---------------------------------------
 	{
 		myRow.setInt("note",value);
 	}
 	/**
 	* setter for field NOTE
 	*/
 	public final void setNote(Integer value)
 	//-------------------------------------------
 	{
 		myRow.setInteger("note",value);
 	}
 	/**
 	* check is field is null (SQL) in current row
 	*/
 	public final boolean isnullNote()
 	//-------------------------------------
 	{
 		if (myRow.getColumnValue("note") == null)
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
	myRow.save();
    }
    
    /**
     * Runs the same steps as save: readyToSave, then myRow.save.
     */
    public final void saveSimple() throws JDataUserException
    //------------------------------------------------
    {
	readyToSave();
	myRow.save();
    }    

    public String toString()
    //----------------------
    {
	return myRow.toString();
    }



    public static List<WorkerEquipment> getWorkerEquipmentByWorkerId(int worker_id)
    //----------------------------------------------------------
    {

        // The statement is registered on the first call and reused by later calls for as long as
        // it stays registered.
        if (!MappedStatement.isRegisteredMS(WORKER_EQUIPMENT_BY_WORKER))
        {
	
            //---------------------------------
            // Mapped statement text.
            //---------------------------------
	
            String ms = "select distinct r.* from worker_equipment r where r.worker_id=:id ";
	
            //----------------------------------------
            // Register it
            //----------------------------------------
            MappedStatement.registerMS(WORKER_EQUIPMENT_BY_WORKER, ms);
        }
	
        //    			---------------------
        //							Build the key
        //    			---------------------
     
		HashMap key = new HashMap();
	
		// The key name must match the :id placeholder in the statement text.
		key.put("id",worker_id);
	    
		return getET().buildList(key, WORKER_EQUIPMENT_BY_WORKER);

    }
    
	public final PlantDesc getMyPlantDesc() 
	//-------------------------------------
	{
		// A null result is not remembered, so a failed or empty lookup is tried again on the next
		// call.
		if (myPlantDesc == null) 
		{
			if (PerformanceCacheManager.isIsCacheEnabled()) 
			{
				// With the cache on, the plant description comes from the map keyed by pdesc, with
				// no database access.
				myPlantDesc = (PlantDesc)PerformanceCacheManager.getPdescMap().get(getPdesc());
			}	
			else 
			{
				try 
				{
					// Any error from the lookup is swallowed, which leaves myPlantDesc null for
					// the caller.
					myPlantDesc = PlantDesc.findbyPK(getPdesc());
				}
				catch(Throwable t) {}
			}	
		}	
		
		return myPlantDesc;
	}	
	
	public final SingleItem getMySingleItem() 
	//---------------------------------------
	{
		// When reg is empty, this returns null, because in this class the field is set only inside
		// this branch.
		if (mySingleItem == null && !getReg().equals("")) 
		{
			if (!"9".equals(getReg()))
			{
				if (PerformanceCacheManager.isIsCacheEnabled()) 
				{
					// The cache key joins pdesc and reg with a hyphen: pdesc GEN and reg 12 give
					// GEN-12.
					mySingleItem = (SingleItem)PerformanceCacheManager.getSinglesMap().get(getPdesc() + "-" + getReg());
				}
				else
				{			
					try 
					{
						mySingleItem = SingleItem.findbyRegPdescCod("", getPdesc(), getReg());
					}
					catch(Throwable t) {}
				}	
			} 
			else 
			{//create dummy 9 item
				// For reg 9 no lookup is made. A new SingleItem is built from this row's pdesc
				// with a fixed asset reg, code, location and status, and it is kept just like a
				// loaded one.
				mySingleItem = new SingleItem();
				
				mySingleItem.setPdesc(getPdesc());
				mySingleItem.setAssetReg("H");
				mySingleItem.setCod("9");
				mySingleItem.setLocation((short)1);
				mySingleItem.setStat(PlantStatus.ON_HIRE);
			}		
		}
		return mySingleItem;
	}
	
	public String getDescription() 
	//-------------------------
	{
		// Reads from the description that getMyPlantDesc resolves.
		return  getMyPlantDesc().getDescription();
	}	
	
	public String getPlantCode()
	//--------------------------
	{
	    // The default code is pdesc followed by reg: pdesc GEN and reg 12 give GEN12.
	    String code=getPdesc()+getReg();
	    
	    // For plant type S with a non-blank reg other than 9, and with simple plant codes
	    // configured, the code is reg alone, so the example above gives 12.
	    if(getMyPlantDesc().getTyp().equalsIgnoreCase("S") && !getReg().trim().isEmpty()
	    		&& !getReg().trim().equalsIgnoreCase("9") 
	    		&& SystemConfiguration.usingSimplePlantCode())
	    {
	        code=getReg();
	    }
	    else if(getMyPlantDesc().getTyp().equalsIgnoreCase("S") 
	    		&& !getReg().trim().equalsIgnoreCase("9")
	    		&& SystemConfiguration.useSerialNoSearch()
	    		&& !SystemConfiguration.showCodeInsteadOfSerial() 
	    		&& getMySingleItem() != null)
	    {
		    // This branch is reached for plant type S with reg other than 9, serial-number search
		    // on and code display off. getMySingleItem is tested last, so the item is looked up
		    // only when the settings already match, and an empty reg yields null and skips the
		    // branch. A blank serial number keeps the default code.
		    String serialNo = getMySingleItem().getSerialNo();
		    if (!serialNo.trim().isEmpty()) 
		    {
		    	code = serialNo;
		    }
	    }
	    return code;
	}
	
	public String getSerialNo() 
	//-------------------------
	{
	    // These getters read from the item that getMySingleItem supplies, so for reg 9 they read
	    // the built item's fields.
	    return getMySingleItem().getSerialNo();
	}	    

	public String getRef1()
	//---------------------
	{
	    return getMySingleItem().getRef1();
	}	

	public String getRef2()
	//---------------------
	{
	    return getMySingleItem().getRef2();
	}	

	public String getRef3()
	//---------------------
	{
	    return getMySingleItem().getRef3();
	}	

	public String getRef4()
	//---------------------
	{
	    return getMySingleItem().getRef4();
	}	
	public Date getNextInspectionDate()
	//----------------------------------
	{
	    // Reaches one level further, through the item's extension record.
	    return getMySingleItem().getMySinglesExt().getNextInspectDate();
	}	
}
