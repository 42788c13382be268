/*
 * Joins MapIterator and OrderedIterator into one type and redeclares hasPrevious and previous.
 */
package ie.galrirel.common.iterator;

public interface OrderedMapIterator extends MapIterator, OrderedIterator 
	{

	public boolean hasPrevious();

	public Object previous();
	}
