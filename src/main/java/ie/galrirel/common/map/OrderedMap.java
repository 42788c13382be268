package ie.galrirel.common.map;

import ie.galrirel.common.iterator.OrderedMapIterator;

/** An IterableMap which also gives access to its keys in order.
 */

public interface OrderedMap extends IterableMap
{
	public OrderedMapIterator orderedMapIterator();
	

	public Object firstKey();
	public Object lastKey();
	
	/**
	 * Keys next to the given key in the map's order.
	 */
	public Object nextKey( Object o );
	public Object previousKey( Object o );
}
