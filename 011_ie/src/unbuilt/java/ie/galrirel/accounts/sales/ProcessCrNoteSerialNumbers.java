/*
 * Holds a goods-in detail, a quantity and a list of serial numbers for a credit note; the detail
 * and quantity are fixed once built, while the list can be replaced.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.PurchaseOrder.GiDetail;

import java.util.ArrayList;
import java.util.List;

public class ProcessCrNoteSerialNumbers {
	
	private int thisQuantityPassed;
	private GiDetail thisGID;
	private List thisSerials;

	public ProcessCrNoteSerialNumbers(GiDetail gid, int quantity){
		// Starts with an empty, mutable list of serials.
		this(gid, quantity, new ArrayList());
	}

	public ProcessCrNoteSerialNumbers(GiDetail gid, int quantity, List serials){
		// A null detail is rejected; the serials list is stored as given, even if null.
		if(	gid == null ) throw new IllegalArgumentException("cannot instantiate a ProcessSerialNumbers with a null GiDetail");
		thisSerials = serials;
		thisGID = gid;
		thisQuantityPassed = quantity;
	}

	public List getSerials(){
		return thisSerials;
	}

	public void setSerials(List serials){
		thisSerials = serials;
	}

	public GiDetail getGID(){
		return thisGID;
	}

	public int getQuantityPassed(){
		return thisQuantityPassed;
	}
}
