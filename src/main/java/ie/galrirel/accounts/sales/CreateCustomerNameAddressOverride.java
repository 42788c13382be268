package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.OverrideDocumentAddressDAO;
import ie.torletec.hire.BusinessDocument;

/**
 * Saves a name and address override for one document, keyed by document type and nsuk. An existing
 * override row is updated instead of adding a second one.
 */
public class CreateCustomerNameAddressOverride 
{
	private BusinessDocument ihead;
	private OverrideDocumentAddressDAO dao;
	private String customerNameOverride;
	/**
	 * setIhead can change the target document, but the name and address stay those given to the
	 * constructor.
	 */
	private final String customerAddressOverride;

	/**
	 * Allow the Customer Name and Address to be overridden.
	 * 
	 * The purpose of this class is to allow these values to be saved in db 
	 * 
	 * @param ihead the document the override belongs to
	 * @param customerNameOverride the override value for the name
	 * @param customerAddressOverride the override value for the address
	 */
	public CreateCustomerNameAddressOverride(BusinessDocument ihead, String customerNameOverride, String customerAddressOverride)
	{
		this.ihead = ihead;
		this.customerNameOverride = customerNameOverride;
		this.customerAddressOverride = customerAddressOverride;
	}
	
	
	
	public BusinessDocument getIhead()
	{
		return ihead;
	}
	
	public void setIhead(BusinessDocument ihead)
	{
		this.ihead = ihead;
	}
	
	public void save() 
	{
		// Without a document there is no key, so nothing is saved.
		if (ihead == null)return;
		handleSaveMapping();
	}
	
	private void saveMapping() throws JDataUserException
	{
		getOverrideDocumentAddressDAO();
		try
		{
		dao.save();
		}
		catch(JDataUserException ex)
		{
			// The failure is rethrown unchecked and keeps the original exception as its cause.
			throw new RuntimeException("Failed to save override_document_address ",ex);
		}
	}
	
	private void getOverrideDocumentAddressDAO()
	{
		try
		{
		    // When a row is found, its name and address are replaced by the new values.
		    dao = OverrideDocumentAddressDAO.findByDocumentNsuk(getIhead().getDocType(), getIhead().getNsuk());	
		    setNameAndAddress();
		}
		catch (JDataNotFoundException ex)
		{
			// No row exists yet, so a new one is built with the same document type and nsuk key.
			createOverrideDocumentAddressDAO();
		}
	}

	private void createOverrideDocumentAddressDAO()
	{
	    dao = new OverrideDocumentAddressDAO();
	    dao.setDocType(getIhead().getDocType());
	    dao.setDocId(getIhead().getNsuk());
	    setNameAndAddress();
	}



	private void setNameAndAddress()
	{
		dao.setName(customerNameOverride);
		dao.setAddress(customerAddressOverride);
	}

	private void handleSaveMapping() 
	{
		try
		{
			saveMapping();
		} 
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save Customer Order to Invoice mapping");
		}
	}


}
