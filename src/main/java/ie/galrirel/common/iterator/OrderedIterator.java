/*
 * Adds hasPrevious and previous to the plain Iterator methods.
 */
package ie.galrirel.common.iterator;

import java.util.Iterator;

public interface OrderedIterator extends Iterator {
	
	public boolean hasPrevious();
	
	public Object previous();
	}
