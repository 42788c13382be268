package ie.torletec.maintenance;

import ie.torletec.hire.PlantDesc;

import java.util.List;

/**
 * Rebuilds the search words (pdsearch) of every equipment type.
 */
public class RebuildPlantSearches extends AbstractRebuildSearches
{
	protected String getName()
	{
		return "Plant searches";
	}

	protected List getItems()
	{
		return PlantDesc.getET().listAll();
	}

	protected void rebuild(Object item)
	{
		((PlantDesc) item).createSearchWords();
	}
}
