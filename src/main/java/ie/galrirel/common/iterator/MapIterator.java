/*
 * Extends Iterator with getKey, getValue and setValue, and redeclares hasNext, next and remove
 * alongside them.
 */
package ie.galrirel.common.iterator;

import java.util.Iterator;

public  interface MapIterator extends Iterator 
	{
	public boolean hasNext();

	public Object next();
		
	public Object getKey();
	
	public Object getValue();
	
	public void remove();
	
	public Object setValue(Object value);
	}
