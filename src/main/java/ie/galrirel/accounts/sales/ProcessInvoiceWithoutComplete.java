package ie.galrirel.accounts.sales;

/**
 * A modification to a process that supports cancelling of the completion of
 * the process, but still before any changes have been committed
 * such that it can be re-run.
 * There is nothing more we should do here if the process has not been completed.
 *
 */

public class ProcessInvoiceWithoutComplete extends ProcessModifyInvoice
{
		
	public ProcessInvoiceWithoutComplete()
    {
		super();
		setReturn(false);
	}

	/**
	 * Overrides the inherited completion, so none of it runs for this process.
	 */
	public void completeProcess()
    {
        // Completion is deliberately skipped
    }	
}
