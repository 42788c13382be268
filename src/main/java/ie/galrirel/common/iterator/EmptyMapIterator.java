package ie.galrirel.common.iterator;

/**
 * Implements an empty map iterator.
 * <p>
 * This iterator does not return any entries.
 */
public class EmptyMapIterator extends AbstractEmptyIterator implements MapIterator, ResettableIterator 
	{

	/** The singleton instance. */
	public static final MapIterator INSTANCE = new EmptyMapIterator();

	/**
	 * Constructor.
	 */
	protected EmptyMapIterator() 
		{
		// Protected constructor; callers share INSTANCE, which never returns an entry.
		super();
		}
	}
