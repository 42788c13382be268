/*
 * Supplies every customer to the inherited rebuild loop. That loop calls each customer's
 * createSearchWords inside a single transaction.
 */
package ie.torletec.maintenance;

import ie.galrirel.accounts.sales.Customer;

import java.util.List;

/**
 * Rebuilds the search words (csearch) of every customer.
 */
public class RebuildCustomerSearches extends AbstractRebuildSearches
{
	protected String getName()
	{
		return "Customer searches";
	}

	protected List getItems()
	{
		return Customer.getET().listAll();
	}

	protected void rebuild(Object item)
	{
		((Customer) item).createSearchWords();
	}
}
