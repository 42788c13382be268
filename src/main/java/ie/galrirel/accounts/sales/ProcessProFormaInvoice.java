package ie.galrirel.accounts.sales;

/**
 * Process behind a pro forma invoice: it holds an invoice document to be printed, and is never
 * completed, so nothing is saved or posted.
 */
public class ProcessProFormaInvoice extends ProcessModifyInvoice
{
	public ProcessProFormaInvoice()
	{
		super();
		setRealInvoice(false);
	}

	/**
	 * A pro forma invoice is only printed.
	 */
	@Override
	public void completeProcess()
	{
	}
}
