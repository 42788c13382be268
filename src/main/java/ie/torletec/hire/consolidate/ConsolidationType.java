package ie.torletec.hire.consolidate;

import ie.galrirel.accounts.common.SystemConfiguration;

/**
 * How invoices are consolidated: 1 by customer, 2 by customer and invoice site, 3 by customer,
 * location and contract (see InvoiceConsolidationProcess). A customer with type 0 takes the
 * system default.
 */
public class ConsolidationType
{
	/**
	 * @return the consolidation type set in the system configuration for customers that have none
	 */
	public static int getDefaultConsolidationType()
	{
		return SystemConfiguration.defaultConsolidationFlag();
	}
}
