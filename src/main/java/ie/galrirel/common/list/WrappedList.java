/*
 * A List that passes every call to a backing list and tells registered CollectionListeners about
 * each mutating call. The backing list is either the list handed in, shared rather than copied, or
 * a new ArrayList filled from a collection or set. Mutators call the backing list first and then
 * notify, which sends one CollectionEvent with this wrapper as source to each listener in
 * registration order. Reads, iterators and subList go straight to the backing list, so changes
 * made through them, or directly on a shared backing list, fire no event.
 */
package ie.galrirel.common.list;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

public class WrappedList implements List, ObservableCollection {

    private List list 						= null;
    /**
     * Vector allows duplicates: a listener added twice is called twice per change and needs two
     * removals to stop.
     */
    private Collection<CollectionListener> listeners 	= new Vector<CollectionListener>();

    /**
     * Overload resolution picks this constructor for any argument whose compile-time type is List.
     */
    public WrappedList(List list) {
        this.list = list;
    }

    /**
     * Chosen only when the argument's static type is not a List; copies the elements in iteration
     * order into a fresh ArrayList.
     */
    public WrappedList(Collection collection) {
        list = new ArrayList();

        for (Object object : collection) {
            list.add(object);
        }
    }

    /**
     * new ArrayList(set) is a List, so this passes to the sharing constructor with a private copy
     * of the set.
     */
    public WrappedList(Set set) {
        this(new ArrayList(set));
    }

    public boolean add(Object obj) {
        boolean temp = list.add(obj);
        notify(CollectionEvent.ADD);
        return temp;
    }

    public void add(int index, Object element) {
        list.add(index, element);
        notify(CollectionEvent.ADD);
    }

    /**
     * Notifies even when collection is empty and nothing was added.
     */
    public boolean addAll(Collection collection) {
        boolean temp = list.addAll(collection);
        notify(CollectionEvent.ADD);
        return temp;
    }

    public boolean addAll(int index, Collection collection) {
        boolean temp = list.addAll(index, collection);
        notify(CollectionEvent.ADD);
        return temp;
    }

    public void clear() {
        list.clear();
        notify(CollectionEvent.REMOVE);
    }

    public boolean contains(Object obj) {
        return list.contains(obj);
    }

    public boolean containsAll(Collection collection) {
        return list.containsAll(collection);
    }

    public Object get(int param) {
        return list.get(param);
    }

    public int indexOf(Object obj) {
        return list.indexOf(obj);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public Iterator iterator() {
        return list.iterator();
    }

    public int lastIndexOf(Object obj) {
        return list.lastIndexOf(obj);
    }

    public ListIterator listIterator() {
        return list.listIterator();
    }

    public ListIterator listIterator(int param) {
        return list.listIterator(param);
    }

    public Object remove(int param) {
        Object o = list.remove(param);
        notify(CollectionEvent.REMOVE);
        return o;
    }

    public boolean remove(Object obj) {
        boolean temp = list.remove(obj);
        notify(CollectionEvent.REMOVE);
        return temp;
    }

    public boolean removeAll(Collection collection) {
        boolean temp = list.removeAll(collection);
        notify(CollectionEvent.REMOVE);
        return temp;
    }

    public boolean retainAll(Collection collection) {
        boolean temp = list.retainAll(collection);
        notify(CollectionEvent.REMOVE);
        return temp;
    }

    public Object set(int index, Object element) {
        Object o = list.set(index, element);
        notify(CollectionEvent.MODIFY);
        return o;
    }

    public int size() {
        return list.size();
    }

    public List subList(int from, int to) {
        return list.subList(from, to);
    }

    public Object[] toArray() {
        return list.toArray();
    }

    public Object[] toArray(Object[] obj) {
        return list.toArray(obj);
    }

    @Override
    public void addCollectionListener(CollectionListener l) {
        listeners.add(l);
    }

    @Override
    public void removeCollectionListener(CollectionListener l) {
        listeners.remove(l);
    }

    public void removeAllListeners() {
        // iterate over a copy so removing does not disturb the loop
        for (CollectionListener listener : new ArrayList<CollectionListener>(listeners)) {
            removeCollectionListener(listener);

        }
    }

    /**
     * Builds one event shared by all listeners for this change; a listener that throws stops the
     * rest from being called, and the exception reaches the mutator's caller after the change is
     * already made.
     */
    private void notify(int type) {
        CollectionEvent event = new CollectionEvent(this, type);
        Iterator it = listeners.iterator();

        while (it.hasNext()) {
            CollectionListener listener = (CollectionListener) it.next();
            listener.collectionChanged(event);
        }

    }
}
