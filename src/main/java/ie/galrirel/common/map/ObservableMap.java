package ie.galrirel.common.map;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A HashMap that notifies every registered CollectionListener after each put, remove, putAll or
 * clear, once the change is already applied.
 */
public class ObservableMap extends HashMap implements ObservableCollection
{
	/** Collection listeners */
	protected ArrayList listeners = new ArrayList();


	/** Construct a ObservableMap with a specified capacity and load factor. */
	public ObservableMap( int initialCapacity, float loadFactor )
	{
		super(initialCapacity, loadFactor);
	}


	/** Construct a ObservableMap with a specified capacity. */
	public ObservableMap( int initialCapacity )
	{
		super(initialCapacity);
	}


	/** Constructs an empty ObservableMap. */
	public ObservableMap( )
	{
		super();
	}


	/** Constructs an ObservableMap with the same mappings as a specified Map. */
	public ObservableMap( Map m )
	{
		super(m);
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
		// A listener is held at most once, compared by equals, so it hears each change once.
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
		// Listeners run in registration order on the calling thread; one that adds or removes
		// listeners during the call can make the ArrayList iterator throw
		// ConcurrentModificationException.
		for( Iterator i = listeners.iterator(); i.hasNext(); )
		{
			((CollectionListener)i.next()).collectionChanged( e );
		}
	}

}
