/*
 * An ArrayList that tells registered CollectionListeners about each mutating call it overrides.
 * Each overridden mutator first lets ArrayList do the work, then builds a CollectionEvent with
 * this list as source and hands it to fireCollectionEvent, which calls each listener in
 * registration order on the caller's thread. The event fires whether or not the call changed
 * anything, so removing an element that is not present still sends REMOVE.
 */
package ie.galrirel.common.list;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ObservableList extends ArrayList implements ObservableCollection {

    /**
     * Registered listeners; addCollectionListener keeps at most one entry per listener, as judged
     * by equals.
     */
    protected ArrayList listeners = new ArrayList();

    public ObservableList(int i) {
        super(i);
    }

    /**
     * Uses a starting capacity of 10, the same as ArrayList's own default.
     */
    public ObservableList() {
        this(10);
    }
    /**
     * Copies c and then fires ADD; no listener can be registered while the constructor runs, so
     * that event reaches none.
     */
    public ObservableList(Collection c) {
        super(c);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.ADD));
    }
    // ListExtension Functionality: mIssue when modifying the list

    @Override
    public boolean add(Object o) {
        boolean b = super.add(o);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.ADD));
        return b;
    }

    public boolean remove(Object o) {
        boolean b = super.remove(o);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.REMOVE));
        return b;
    }

    public boolean addAll(Collection c) {
        boolean b = super.addAll(c);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.ADD));
        return b;
    }

    public boolean addAll(int i, Collection c) {
        boolean b = super.addAll(i, c);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.ADD));
        return b;
    }

    @Override
    public boolean removeAll(Collection c) {
        boolean b = super.removeAll(c);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.REMOVE));
        return b;
    }

    @Override
    public void clear() {
        super.clear();
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.REMOVE));
    }

    /**
     * Reports MODIFY, the only mutator here that does so; clear and retainAll report REMOVE.
     */
    @Override
    public Object set(int i, Object o) {
        Object b = super.set(i, o);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.MODIFY));
        return b;
    }

    @Override
    public void add(int i, Object o) {
        super.add(i, o);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.ADD));
    }

    @Override
    public Object remove(int i) {
        Object b = super.remove(i);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.REMOVE));
        return b;
    }

    @Override
    public boolean retainAll(Collection c) {
        boolean b = super.retainAll(c);
        fireCollectionEvent(new CollectionEvent(this, CollectionEvent.REMOVE));
        return b;
    }

    //	Observable Functionality: mIssue when firing listeners
    public void addCollectionListener(CollectionListener l) {
        // A second registration of the same listener is ignored, so each listener hears each event
        // once.
        if (!listeners.contains(l))
            listeners.add(l);
    }
    
    public void removeCollectionListener(CollectionListener l) {
        listeners.remove(l);
    }
    
    /**
     * Listeners run before the mutator returns, so each one sees the list already changed.
     */
    protected void fireCollectionEvent(CollectionEvent e) {
    	//bit crappy because if listener is removed during loop exception will be thrown
    	Iterator i = listeners.iterator();
    	while (i.hasNext()) {
    		((CollectionListener) i.next()).collectionChanged(e);
        }
    }
}
