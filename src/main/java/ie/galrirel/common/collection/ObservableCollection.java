/*
 * Lets listeners register for, and unregister from, the change events a collection fires.
 */
package ie.galrirel.common.collection;

public interface ObservableCollection {
	
	public void addCollectionListener(CollectionListener listener);
	public void removeCollectionListener(CollectionListener listener);
}
