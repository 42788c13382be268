package ie.galrirel.common.set;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A HashSet that notifies every registered CollectionListener after each change, once it is
 * already applied; add and addAll send 0, removals send 1.
 */
public class ObservableSet extends HashSet implements ObservableCollection
{
	/** Collection listeners */
	protected ArrayList listeners = new ArrayList();



	/** Construct a new, empty set; the backing HashMap instance has default initial capacity(16) and load factor (0.75). */
	public ObservableSet( )
	{
		super();
	}


	/** Construct a new set containing the elements in the specified collection. */
	public ObservableSet( Collection c )
	{
		super(c);
	}


	/** Construct a new, empty set; the backing HashMap instance has the specified initial capacity and the specified load factor. */
	public ObservableSet( int initialCapacity, float loadFactor )
	{
		super(initialCapacity, loadFactor);
	}


	/** Construct a new, empty set; the backing HashMap instance has the specified initial capacity and default load factor (0.75). */
	public ObservableSet( int initialCapacity )
	{
		super(initialCapacity);
	}


	/**
	 *  Add a object to the set and fire a CollectionEvent.
	 */
	public boolean add( Object o ) 
	{
		boolean b = super.add(o);
		// Fires even when add returned false because the element was already present.
		fireCollectionEvent(new CollectionEvent(this, 0));
		return b;
	}

	/**
	 *  Remove a object from the set and fire a CollectionEvent.
	 */
	public boolean remove( Object o ) 
	{
		boolean b = super.remove( o );
		// Fires even when nothing was removed.
		fireCollectionEvent(new CollectionEvent(this, 1));
		return b;
	}

	/**
	 *  Add all the objects from the given collection and fire a CollectionEvent.
	 */
	public boolean addAll( Collection c )
	{
		// AbstractCollection.addAll calls add for each element, so listeners get one event per
		// element and then this extra one.
		boolean b = super.addAll( c );
		fireCollectionEvent(new CollectionEvent(this, 0));
		return b;
	}

	/**
	 *  Remove all the given objects and fire a CollectionEvent.
	 */
	public boolean removeAll( Collection c )
	{
		// When this set is larger than the argument, AbstractSet.removeAll calls remove per
		// element, firing one event each. Otherwise it removes through the iterator without them.
		boolean b = super.removeAll( c );
		fireCollectionEvent(new CollectionEvent(this, 1));
		return b;
	}
	

	/**
	 *  Clear the set and fire a CollectionEvent.
	 */
	public void clear()
	{
		super.clear();
		fireCollectionEvent(new CollectionEvent(this, 1));
	}

	/**
	 *  Retain all the given objects and fire a CollectionEvent.
	 */
	public boolean retainAll( Collection c )
	{
		boolean b = super.retainAll( c );
		// Fires whether or not anything was dropped.
		fireCollectionEvent(new CollectionEvent(this, 1));
		return b;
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
