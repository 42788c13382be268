/*
 * Callback that observable collections call, passing a CollectionEvent, when they report a change.
 */
package ie.galrirel.common.collection;

public interface CollectionListener {
	public void collectionChanged(CollectionEvent event);
}
