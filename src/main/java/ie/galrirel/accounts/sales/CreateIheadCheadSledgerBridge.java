package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.IheadCheadSledBridge;
import ie.torletec.hire.Chead;

/**
 * When a sales ledger entry is generated from an invoice this class handles creating the mapping 
 * between the invoice and ledger
 *
 */

public class CreateIheadCheadSledgerBridge 
{
	private Ihead ihead;
	private int sledgerId;
	/**
	 * There is one bridge per instance. save() fills it and saves it, so calling save() twice
	 * saves the same object again.
	 */
	private IheadCheadSledBridge iheadCheadSledgerMapping = new IheadCheadSledBridge();
	
	public CreateIheadCheadSledgerBridge(Ihead ihead, int sledgerId)
	{
		this.ihead = ihead;
		this.sledgerId = sledgerId;
	}

	public void save() 
	{
		try
		{
			createIheadCheadSledgerMapping();
		}
		catch (JDataUserException ex)
		{
			// The message shows the invoice's own location. When the source is a contract, this
			// can differ from the location that was saved.
			throw new RuntimeException("Failed to create ihead_chead_sled mapping for " + getErrorMessage(), ex);
		}
	}	
	
	private String getErrorMessage()
	{
		StringBuilder errorMessage = new StringBuilder("Ihead.nsuk = ");
		errorMessage.append(ihead.getNsuk());
		errorMessage.append("chead location = ");
		errorMessage.append(ihead.getLocation());
		errorMessage.append("chead contract = ");
		errorMessage.append(ihead.getContract());
		return errorMessage.toString();
	}
	
	private void createIheadCheadSledgerMapping() throws JDataUserException 
	{
		iheadCheadSledgerMapping.setIheadId(ihead.getNsuk());
		iheadCheadSledgerMapping.setCheadLocation(getLocationNumber());
		// The contract number always comes from the invoice, even when the location comes from the
		// source contract.
		iheadCheadSledgerMapping.setCheadContract(ihead.getContract());
		iheadCheadSledgerMapping.setSledgerSer(sledgerId);
		iheadCheadSledgerMapping.save();
	}

	/**
	 * Uses the location of the source contract when there is one,
	 * otherwise the location of the invoice.
	 */
	private int getLocationNumber()
	{
		if(ihead.getSourceDocument() instanceof Chead)
		{
			Chead chead = (Chead)ihead.getSourceDocument();
			return chead.getLocation();
		}
		return ihead.getLocation();
	}
	
	/**
	 * Returns the bridge whether or not save() has run; before that its fields are not filled.
	 */
	public IheadCheadSledBridge getIheadCheadSledBridge()
	{
		return iheadCheadSledgerMapping;
	}
}
