package ie.torletec.hire.workshop.process;

import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.torletec.hire.BusinessDocument;

/**
 * Invoices a workshop job from the contract the job was raised on: the document given to it is
 * that contract, and a new invoice is made from the contract's lines.
 */
public class ProcessInvoiceFromJob extends ProcessInvoiceSimple
{
	public ProcessInvoiceFromJob()
	{
		super();
	}

	/**
	 * @param contract the job's contract; the invoice is made from it, the contract itself is
	 *            not edited
	 */
	@Override
	public void setDocument(BusinessDocument contract)
	{
		copyDocument(contract);
	}
}
