/*
 * Singleton that joins AbstractEmptyIterator behaviour to the ordered map and resettable iterator
 * interfaces; the protected constructor leaves INSTANCE as the usual way to get one.
 */
package ie.galrirel.common.iterator;

public class EmptyOrderedMapIterator extends AbstractEmptyIterator implements OrderedMapIterator, ResettableIterator 
	{

	/** The singleton instance. */
	public static final OrderedMapIterator INSTANCE = new EmptyOrderedMapIterator();

	/**
	 * Constructor.
	 */
	protected EmptyOrderedMapIterator() 
		{
		super();
		}
	}
