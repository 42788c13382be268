package ie.galrirel.common.iterator;

import java.util.NoSuchElementException;

/**
 * Base of the empty iterators: there is never a next or previous element, so there is nothing to
 * remove, read or set either.
 */
abstract class AbstractEmptyIterator
	{

	protected AbstractEmptyIterator()
		{
		super();
		}

	public boolean hasNext()
		{
		return false;
		}

	public Object next()
		{
		throw new NoSuchElementException("Iterator contains no elements");
		}

	public boolean hasPrevious()
		{
		return false;
		}

	public Object previous()
		{
		throw new NoSuchElementException("Iterator contains no elements");
		}

	public void remove()
		{
		throw new IllegalStateException("Iterator contains no elements");
		}

	public void reset()
		{
		// nothing to go back to
		}

	public Object getKey()
		{
		throw new IllegalStateException("Iterator contains no elements");
		}

	public Object getValue()
		{
		throw new IllegalStateException("Iterator contains no elements");
		}

	public Object setValue(Object value)
		{
		throw new IllegalStateException("Iterator contains no elements");
		}
	}
