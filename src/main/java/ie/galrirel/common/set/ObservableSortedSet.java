package ie.galrirel.common.set;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A TreeSet that notifies every registered CollectionListener after each change, once it is
 * already applied; add and addAll send 0, removals send 1.
 */
public class ObservableSortedSet extends TreeSet implements ObservableCollection
{
	/** Collection listeners */
	protected ArrayList listeners = new ArrayList();


	/** Construct a new, empty set, in which the elements are sorted using their natural ordering. */
	public ObservableSortedSet()
	{
		super();
	}

	/** Construct a new, empty set, in which the elements are sorted in accord with the given comparator. */
	public ObservableSortedSet( Comparator c )
	{
		super( c );
	}

	/** Construct a new set containing the elements in the specified collection, sorted according to the natural order of the elements. */
	public ObservableSortedSet( Collection c )
	{
		super( c );
	}

	/** Construct a new set containing the same elements as the specified sorted set. */
	public ObservableSortedSet( SortedSet s )
	{
		super( s );
	}



	/**
	 *  Add a object to the set and fire a CollectionEvent.
	 */
	public boolean add( Object o ) 
	{
		boolean b = super.add(o);
		// Fires even when add returned false because an equal element was already present.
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
		// Unless this set is empty and the argument is a SortedSet with an equal comparator,
		// TreeSet.addAll goes through add, so listeners get one event per element first.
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
		// element, firing one event each.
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
		// Listeners run in registration order on the calling thread.
		for( Iterator i = listeners.iterator(); i.hasNext(); )
		{
			((CollectionListener)i.next()).collectionChanged( e );
		}
	}
}
