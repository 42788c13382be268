package ie.torletec.hire;

import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessProFormaInvoice;
import ie.galrirel.accounts.sales.rptInvoice;

/**
 * The pro forma of a sales invoice not yet completed: the invoice document of the process,
 * printed, previewed or saved as an invoice before it is issued.
 */
public class RptSalesInvoiceProForma extends rptInvoice
{
	public RptSalesInvoiceProForma(ProcessProFormaInvoice aProcess)
	{
		super();
		Ihead invoice = (Ihead) aProcess.getDocument();
		getInvoice(invoice.getDocType(), invoice.getLocation(), invoice.getCust(), invoice.getRef());
	}
}
