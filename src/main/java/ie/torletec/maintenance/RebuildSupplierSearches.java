/*
 * Gives AbstractRebuildSearches a label, the list of all suppliers and the step that rebuilds one
 * supplier's search words.
 */
package ie.torletec.maintenance;

import ie.galrirel.accounts.purchases.Supplier;

import java.util.List;

/**
 * Rebuilds the search words (psearch) of every supplier.
 */
public class RebuildSupplierSearches extends AbstractRebuildSearches
{
	protected String getName()
	{
		return "Supplier searches";
	}

	protected List getItems()
	{
		return Supplier.getET().listAll();
	}

	protected void rebuild(Object item)
	{
		((Supplier) item).createSearchWords();
	}
}
