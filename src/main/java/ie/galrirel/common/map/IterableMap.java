package ie.galrirel.common.map;

import ie.galrirel.common.iterator.MapIterator;

import java.util.Map;

/** 
 * As MapIterator comes from a different package should not be any cyclic 
 * dependency problem
 */

public interface IterableMap extends Map
{
	/**
	 * Gives a MapIterator over this map, alongside the usual Map views.
	 */
	public MapIterator mapIterator();
}
