package ie.galrirel.common.map;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A TreeMap that notifies every registered CollectionListener after each put, remove, putAll or
 * clear, once the change is already applied.
 */
public class ObservableSortedMap extends TreeMap implements ObservableCollection
{
	/** Collection listeners */
	protected ArrayList listeners = new ArrayList();

	/** Construct a new, empty tree map, using the natural ordering of its keys. */
	public ObservableSortedMap()
	{
		super();
	}

	/** Construct a new, empty tree map, ordered according to the given comparator. */
	public ObservableSortedMap( Comparator c )
	{
		// The comparator decides both key order and key equality; without one, keys must be
		// mutually Comparable.
		super( c );
	}

	/** Construct a new tree map containing the same mappings as the given map, ordered according to the natural ordering of its keys. */
	public ObservableSortedMap( Map m )
	{
		super();
		putAll( m );
	}

	/** Construct a new tree map containing the same mappings and using the same ordering as the specified sorted map. */
	public ObservableSortedMap( SortedMap m )
	{
		super( m );
	}


	/**
	 *  Put a key/ value into the map and fire a CollectionEvent.
	 */
	public Object put( Object key, Object value ) 
	{
		Object o = super.put(key, value);
		// Fires on every call, even when the value was unchanged; put and putAll send 0, remove
		// and clear send 1.
		fireCollectionEvent(new CollectionEvent(this, 0));
		return o;
	}

	/**
	 *  Remove a key from the map and fire a CollectionEvent.
	 */
	public Object remove( Object key ) 
	{
		Object o = super.remove( key );
		// Fires even when the key was absent and the map did not change.
		fireCollectionEvent(new CollectionEvent(this, 1));
		return o;
	}

	/**
	 *  Add all the key/values from the given map and fire a CollectionEvent.
	 */
	public void putAll( Map t )
	{
		// Unless this map is empty and the argument is a SortedMap with an equal comparator,
		// TreeMap.putAll goes through put, so listeners get one event per entry before this one.
		super.putAll( t );
		fireCollectionEvent(new CollectionEvent(this, 0));
	}

	/**
	 *  Clear the map and fire a CollectionEvent.
	 */
	public void clear()
	{
		super.clear();
		fireCollectionEvent(new CollectionEvent(this, 1));
	}




	/**
	 *  Add the given CollectionListener to the collection of listeners.
	 */
	public void addCollectionListener( CollectionListener l )
	{
		// A listener is held at most once, compared by equals.
		if( listeners.contains( l ) == false )
		{
			listeners.add( l );
		}
	}

	/**
	 *  Remove the given Listener to the collection of listeners.
	 */
	public void removeCollectionListener( CollectionListener l )
	{
		listeners.remove( l );
	}

	/**
	 *  Fire the given CollectionEvent to all the listeners in the 
	 *  listener collection.
	 */
	protected void fireCollectionEvent( CollectionEvent e )
	{
		// Listeners run in registration order; changing the listener list from inside a callback
		// can throw ConcurrentModificationException.
		for( Iterator i = listeners.iterator(); i.hasNext(); )
		{
			((CollectionListener)i.next()).collectionChanged( e );
		}
	}


}
