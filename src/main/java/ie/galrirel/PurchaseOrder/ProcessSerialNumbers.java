package ie.galrirel.PurchaseOrder;

import ie.galrirel.accounts.stock.PtSerial;

import java.util.ArrayList;
import java.util.List;

/** 
 * Class that is used to track Goods inwards and their associated serials
 */

                                      

public class ProcessSerialNumbers{

/*****************************************************************************************
*   CONTRUCTORS
*****************************************************************************************/

/**
 * Convenience CONTUCTOR that starts with an empty list of serials.
 *
*/
	public ProcessSerialNumbers(GiDetail g, int qty){
		// Starts with a new empty list, so getSerials() is non-null unless null is set later.
		this(g, qty, new ArrayList());
	}



/**
 * This the main CONTUCTOR stores the goods inward detail, the quantity passed and the list of serials.
 *
*/		
	public ProcessSerialNumbers(GiDetail g, int qty, List passed_serials){
		// Rejecting a null GiDetail up front keeps getGID() never null, which newPtSerial() relies
		// on.
		if(g == null)
			throw new IllegalArgumentException("cannot instantiate a ProcessSerialNumbers with a null GiDetail");

		// The list is stored as given, not copied, so the caller and this object share it. It is
		// not checked for null.
		thisSerials = passed_serials;
		thisGID = g;
		thisQuantityPassed = qty;
	}


/*****************************************************************************************
*    PUBLIC CONTROLER FUNCTIONS
*****************************************************************************************/

/**
 * This sets the serial numbers. Used when you have imported serial numbers
 * @param serials - the list of serials used in this process.
 *
*/	
	public void setSerials(List serials){
		// Replaces the whole list reference; the previous list is not merged or copied.
		thisSerials = serials;
	}

/*****************************************************************************************
*    PUBLICS 
*****************************************************************************************/
	

/**
 * This returns the list of serials used in this process.
 *
 * @return	list of serials.
 *
*/
	public List getSerials(){
		return thisSerials;
	}

/**
 * This returns the GI Detail that is used to track this process.
 * @return	An instance of GiDetail that is used to track this process, never <b>null</b>.
 *
*/
	public GiDetail getGID(){
		return thisGID;
	}
	
	public int getQuantityPassed(){
		return thisQuantityPassed;
	}

/*************************************************************************************************************************************/
/*				HELPER FUNCTIONS                                        								 */

/*************************************************************************************************************************************/

	public PtSerial newPtSerial(){
		// Each call returns a new serial filled from the GI detail's product type, key and
		// location. It is not added to the serial list.
		PtSerial ptS = new PtSerial();
		ptS.setProductType(getGID().getProductType());
		ptS.setStat(0);
		ptS.setGiDetail(getGID().getNsuk());
		ptS.setLocation(getGID().getLocation());	
		return ptS;
	}

	
/*****************************************************************************************
/*			PRIVATE INSTANCE VARIABLES
*****************************************************************************************/

/**
 * This is the list of serials used in this transation.
*/
	private List thisSerials;
/**
 * This is the GI detail object that is used to create the serial numbers.
 * Note : IT WILL NEVER BE NULL.
 *
*/
	private GiDetail thisGID;

/**
 * This is the quantity passed in when the process was created
 *
*/
	private int thisQuantityPassed;
	
	
/*****************************************************************************************
/*			END PRIVATE INSTANCE VARIABLES
*****************************************************************************************/
	
}
