package ie.galrirel.accounts.sales;

/**
 * Process to view or modify an invoice on hold in the business document editor. An invoice on
 * hold has no nominal batch yet, so ProcessModifyInvoice saves its changes without posting them.
 */
public class ProcessModifyInvoiceOnHold extends ProcessModifyInvoice
{
	public ProcessModifyInvoiceOnHold()
	{
		super();
	}
}
