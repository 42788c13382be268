package ie.galrirel.accounts.sales;

/**
 * Invoice process for back to back orders; uses the simple invoice
 * processing unchanged.
 *
 */

public class ProcessInvoiceBackToBackOrder extends ProcessInvoiceSimple
{
}
