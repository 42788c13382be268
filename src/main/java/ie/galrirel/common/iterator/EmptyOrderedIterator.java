/*
 * Singleton that joins AbstractEmptyIterator behaviour to the ordered and resettable iterator
 * interfaces; the protected constructor leaves INSTANCE as the usual way to get one.
 */
package ie.galrirel.common.iterator;

public class EmptyOrderedIterator extends AbstractEmptyIterator implements OrderedIterator, ResettableIterator 
	{

	/** The singleton instance. */
	public static final OrderedIterator INSTANCE = new EmptyOrderedIterator();

	/**
	 * Constructor.
	 */
	protected EmptyOrderedIterator() 
		{
		super();
		}
	}
