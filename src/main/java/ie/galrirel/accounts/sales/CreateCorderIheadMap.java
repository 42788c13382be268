/*
 * Records a link between an invoice and a customer order by saving a CorderIheadMapDAO carrying
 * both nsuk values. The two sides can be set through constructors or setters, and save does
 * nothing until both are present.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.CorderIheadMapDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.CustOrder;

/**
 * Create the mapping from a customer order to a invoice.
 */

public class CreateCorderIheadMap {
	private Ihead ihead;
	private CustOrder custOrder;
	
	public CreateCorderIheadMap()
	{
	}
	
	public CreateCorderIheadMap(Ihead ihead)
	{
		setIhead(ihead);
	}

	public CreateCorderIheadMap(Ihead ihead, CustOrder custOrder)
	{
		setIhead(ihead);
		setCustOrder(custOrder);
	}

	public void setIhead(Ihead ihead)
	{
		this.ihead = ihead;		
	}
	
	
	public void setCustOrder(CustOrder custOrder)
	{
		this.custOrder = custOrder;
	}

	public void setBusinessDocument(BusinessDocument document)
	{
		// Other document types are ignored, leaving any order set earlier in place.
		if(document instanceof CustOrder)
		{
			setCustOrder((CustOrder)document);
		}
	}
	
	public void save() 
	{
		if (ihead == null || custOrder == null)return;
		handleSaveMapping();
	}
	
	private void saveMapping() throws JDataUserException
	{
		CorderIheadMapDAO dao = new CorderIheadMapDAO();
		dao.setIheadId(ihead.getNsuk());
		dao.setCustorderId(custOrder.getNsuk());
		dao.save();
	}

	private void handleSaveMapping() 
	{
		try
		{
			saveMapping();
		} 
		catch (JDataUserException ex)
		{
			// Wraps the checked save failure in an unchecked exception; the original exception is
			// not attached as the cause.
			throw new RuntimeException("Failed to save Customer Order to Invoice mapping");
		}
	}
}
