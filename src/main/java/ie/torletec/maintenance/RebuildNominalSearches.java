package ie.torletec.maintenance;

import ie.galrirel.accounts.nominal.Nominal;

import java.util.List;

/**
 * Rebuilds the search words (nsearch) of every nominal account.
 */
public class RebuildNominalSearches extends AbstractRebuildSearches
{
	protected String getName()
	{
		return "Nominal searches";
	}

	protected List getItems()
	{
		return Nominal.getET().listAll();
	}

	protected void rebuild(Object item)
	{
		((Nominal) item).createSearchWords();
	}
}
