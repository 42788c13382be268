package ie.galrirel.accounts.common.comparators;

import ie.galrirel.accounts.common.Depot;

import java.util.Comparator;

/**
 * Orders depots by their code, so depot combos list the locations in code order.
 */
public class DepotCodComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return Short.compare(((Depot) o1).getCod(), ((Depot) o2).getCod());
	}
}
