/*
 * Sets the invoice-to party from a sales invoice header: the customer name becomes the party, and
 * the customer code becomes the supplier's code for that party.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.InvoiceToReferencesStructure;
import ie.torletec.util.basdaxml.InvoiceToStructure;

public class InvoiceToStructureFactory
{

	private Ihead ihead;

	public InvoiceToStructureFactory(Ihead ihead)
	{
		this.ihead = ihead;
	}

	public void addInvoiceToStructure(Invoice invoice)
	{
		InvoiceToStructure invoiceToStructure = new InvoiceToStructure();
		addInvoiceToReferencesStructure(invoiceToStructure);
		// Only one party entry is added, holding the customer name.
		invoiceToStructure.getParty().add(ihead.getCustomerName());
		invoice.setInvoiceTo(invoiceToStructure);
	}

	private void addInvoiceToReferencesStructure(
			InvoiceToStructure invoiceToStructure)
	{
		InvoiceToReferencesStructure invoiceToReferencesStructure = new InvoiceToReferencesStructure();
		invoiceToReferencesStructure.setSuppliersCodeForInvoiceTo(ihead.getCust());
		invoiceToStructure.setInvoiceToReferences(invoiceToReferencesStructure);
	}


}
