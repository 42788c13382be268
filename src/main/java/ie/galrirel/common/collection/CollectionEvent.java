/*
 * Carries which kind of change, ADD, REMOVE or MODIFY, an observable collection reports, with that
 * collection as the event source.
 */
package ie.galrirel.common.collection;

import java.util.EventObject;

public class CollectionEvent extends EventObject {
	public static final int ADD 	= 0;
	public static final int REMOVE 	= 1;
	public static final int MODIFY = 2;
	
	private int type;

public CollectionEvent(ObservableCollection source, int type) {
	super(source);
	this.type = type;
	}
public int getType() {
	return this.type;
	}
}
