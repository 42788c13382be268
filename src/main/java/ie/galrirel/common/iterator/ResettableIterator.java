/*
 * Adds a single reset method to the Iterator methods.
 */
package ie.galrirel.common.iterator;

import java.util.Iterator;

public interface ResettableIterator extends Iterator 
	{
	void reset();	
	}
