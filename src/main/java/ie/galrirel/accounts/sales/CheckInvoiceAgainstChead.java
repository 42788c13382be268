/*
 * Confirms that an invoice and its contract carry the same customer code by reloading both from
 * storage, using the invoice id and the contract location and number captured at construction. A
 * contract that is not found becomes a fresh unsaved Chead, which is not persistent, so the
 * comparison is skipped. A mismatch throws an unchecked exception whose message lists both codes
 * and the keys.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.dao.IheadCheadSledBridge;
import ie.torletec.hire.Chead;

/**
 * Checks that the customer code of an invoice is the same as the customer code
 * of the contract it belongs to.
 */
class CheckInvoiceAgainstChead
{
	private Ihead liveInvoice;
	private Chead liveContract;
	private int iheadId;
	private int contractLocation;
	private int contractNumber;

	public CheckInvoiceAgainstChead(Ihead thisInvoice, Chead aContract)
	{
		this.iheadId = thisInvoice.getNsuk();
		this.contractLocation = aContract.getLocation();
		this.contractNumber = aContract.getContract();		
	}
	
	public CheckInvoiceAgainstChead(IheadCheadSledBridge iheadCheadSledMapping) 
	{
		iheadId = iheadCheadSledMapping.getIheadId();
		contractLocation = iheadCheadSledMapping.getCheadLocation();
	    contractNumber = iheadCheadSledMapping.getCheadContract();
	}

	void check()
	{
		// Order matters: both live objects must be loaded before the comparison reads them.
		getLiveIhead();
		getLiveContract();
		handleCompareCustomerCodes();
	}

	private void getLiveIhead()
	{
		liveInvoice = Ihead.findbyPK(iheadId);
	}
	
	private void getLiveContract()
	{
		try
		{
			liveContract = Chead.findbyPK(contractLocation, contractNumber);
		}
		catch (JDataNotFoundException ex)
		{
			liveContract = new Chead();
		}
	}

	private void handleCompareCustomerCodes()
	{
		// Skips the check when no stored contract matched the keys.
		if(!liveContract.isPersistent())return;
		compareCustomerCodes();
	}

	private void compareCustomerCodes() 
	{
		// The invoice code is the receiver, so a null invoice customer code throws
		// NullPointerException.
		if(liveInvoice.getCust().equals(liveContract.getCust()))
		{
			System.out.println("liveInvoice = " + liveInvoice.getCust() + "  liveContract = " +  liveContract.getCust());
			return;
		}
		throw new RuntimeException(createErrorMessageText());

	}

	private String createErrorMessageText()
	{
		StringBuilder str = new StringBuilder();
		str.append("Error invoice customer code is not the same as the contract customer code.\nPlease contact JPoint Software\n\n ");
		str.append("liveInvoice = " + liveInvoice.getCust() + "  liveContract = " +  liveContract.getCust()).append("\n\n");
		str.append("Ihead nsuk = " + liveInvoice.getNsuk()).append("\n");
		str.append("LiveContract Location : " + liveContract.getLocation()).append("\n");
		str.append("LiveContract Number : " + liveContract.getContract());
		return str.toString();
	}
}
