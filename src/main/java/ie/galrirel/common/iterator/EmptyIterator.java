package ie.galrirel.common.iterator;

import java.util.Iterator;

/**
 * Implements an empty iterator.
 * <p>
 * This iterator does not return any elements.
 * 
 */
public class EmptyIterator extends AbstractEmptyIterator implements ResettableIterator 
	{

	/** The singleton instance. */
	public static final ResettableIterator RESETTABLE_INSTANCE = new EmptyIterator();
	/** The singleton instance. */
	public static final Iterator INSTANCE = RESETTABLE_INSTANCE;

	/**
	 * Constructor.
	 */
	protected EmptyIterator() 
		{
		// Protected so subclasses can extend it; callers share INSTANCE and RESETTABLE_INSTANCE,
		// which are the same object.
		super();
		}
	}
