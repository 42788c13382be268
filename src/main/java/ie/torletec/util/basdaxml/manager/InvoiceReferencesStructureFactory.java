/*
 * Fills the invoice references from a sales invoice header: contract reference and delivery note
 * number, the supplier's invoice number, and the buyer's order number. For a credit note (doc type
 * CR), the header's order number becomes the original invoice number, and the buyer's order number
 * is looked up from the hire contract header. For other doc types, the header's own order number
 * is used.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.hire.Chead;
import ie.torletec.util.basdaxml.BuyersOrderNumberStructure;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.InvoiceReferencesStructure;
import ie.torletec.util.basdaxml.SuppliersInvoiceNumberStructure;

public class InvoiceReferencesStructureFactory
{
	private Ihead ihead;

	public InvoiceReferencesStructureFactory(Ihead ihead)
	{
		this.ihead = ihead;
	}

	public void addInvoiceReferenes(Invoice invoice)
	{
	    InvoiceReferencesStructure invoiceReferencesStructure = new InvoiceReferencesStructure();
		// A contract of 0 means none, so both contract-based references are left unset.
		if(ihead.getContract() != 0)
		{
		    invoiceReferencesStructure.setContractOrderReference( Integer.toString(ihead.getContract()));
		    invoiceReferencesStructure.setDeliveryNoteNumber( Integer.toString(ihead.getContract()));
		}
		addSupplierInvoiceNumber(invoiceReferencesStructure);

		// Remains this default only when a CR document has no matching hire contract header.
		String buyersOrderNumber = "Not Available"; 					
		if(ihead.getDocType().equals("CR"))
		{
			invoiceReferencesStructure.setOriginalInvoiceNumber(ihead.getOrderNo());

			// Use the value from the original hire document
			try 
			{
				// The lookup uses the invoice's location and contract; a JDataNotFoundException is
				// swallowed, so the default order number stands.
				Chead chead = Chead.findbyLocationContract(ihead.getLocation(), ihead.getContract());
				buyersOrderNumber = chead.getOrderNo();			// only used if the hire contract header can be found
			} 
			catch (JDataNotFoundException e) {}
		}
		else
		{
			// Use the value from the original invoice document
			buyersOrderNumber = ihead.getOrderNo();
		}
		
		BuyersOrderNumberStructure orderNumberStructure = new BuyersOrderNumberStructure();
		orderNumberStructure.setValue(buyersOrderNumber);
		invoiceReferencesStructure.setBuyersOrderNumber(orderNumberStructure);		
		invoice.setInvoiceReferences(invoiceReferencesStructure);
	}

	private void addSupplierInvoiceNumber(InvoiceReferencesStructure invoiceReferencesStructure) 
	{
	    SuppliersInvoiceNumberStructure suppliersInvoiceNumber = new SuppliersInvoiceNumberStructure();
	    suppliersInvoiceNumber.setPreserve(true);
		// The header's numeric reference becomes the supplier's invoice number and is marked to be
		// preserved.
		suppliersInvoiceNumber.setValue( Integer.toString(ihead.getRef()));
		invoiceReferencesStructure.setSuppliersInvoiceNumber(suppliersInvoiceNumber);
	}

}
