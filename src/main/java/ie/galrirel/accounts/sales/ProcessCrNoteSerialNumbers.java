package ie.galrirel.accounts.sales;

import ie.galrirel.PurchaseOrder.GiDetail;

import java.util.ArrayList;
import java.util.List;

public class ProcessCrNoteSerialNumbers
{
	private List thisSerials = null;
	private GiDetail thisGID = null;
	private int thisQuantityPassed = 0;	
	
	/**
	 *Construct this with a GiDetail for ALL the serial numbers passed through to InvDetail -
	 *once the control is given back you need to check the InvDetail to ensure that 
	 *all the serial numbers were processed ok...use getQuantityPassed() to see if all qtys 
	 *were actually processed...
	 * 
	 * @param giDetail
	 * @param quantityPassed
	 */
	public ProcessCrNoteSerialNumbers(GiDetail giDetail, int quantityPassed)
	{
		// Starts with an empty ArrayList, which the caller fills or reads through getSerials.
		this(giDetail, quantityPassed, new ArrayList());
	}
	
	/**
	 * @param giDetail
	 * @param quantityPassed
	 * @param serials
	 */
	public ProcessCrNoteSerialNumbers(GiDetail giDetail, int quantityPassed , List serials)
	{
		super();
		
		// Only the GiDetail is required. The serial list is stored as passed, including null, and
		// the quantity is not range-checked.
		if (giDetail == null)
		{
			throw new IllegalArgumentException("cannot instantiate a ProcessSerialNumbers with a null GiDetail");
		}
		
		this.thisSerials = serials;
		this.thisGID = giDetail;
		this.thisQuantityPassed = quantityPassed;
	}

	/**
	 * @return Returns the serials.
	 */
	public List getSerials()
	{
		return thisSerials;
	}
	/**
	 * @param serials The serials to set.
	 */
	public void setSerials(List serials)
	{
		this.thisSerials = serials;
	}
	/**
	 * @return Returns the gID.
	 */
	public GiDetail getGID()
	{
		return thisGID;
	}
	/**
	 * @return Returns the quantityPassed.
	 */
	public int getQuantityPassed()
	{
		return thisQuantityPassed;
	}
}
