package ie.galrirel.common.map;

import ie.galrirel.common.iterator.OrderedMapIterator;
import ie.galrirel.common.iterator.MapIterator;
import ie.galrirel.common.iterator.ResettableIterator;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A map that keeps its entries in the order they were first put, and gives them by index as
 * well as by key: get(int) is the key at an index and getValue(int) its value. Table models use
 * the order for their columns, left to right.
 */
public class LinkedMap extends LinkedHashMap implements OrderedMap
{
	private static final long serialVersionUID = 1L;

	public LinkedMap()
	{
		super();
	}

	public LinkedMap(Map map)
	{
		super(map);
	}

	/** The key at the given index. */
	public Object get(int index)
	{
		return entryAt(index).getKey();
	}

	/** The value at the given index. */
	public Object getValue(int index)
	{
		return entryAt(index).getValue();
	}

	/** The index of the key, or -1 when it is not in the map. */
	public int indexOf(Object key)
	{
		int i = 0;
		for (Iterator it = keySet().iterator(); it.hasNext(); i++)
		{
			Object k = it.next();
			if (key == null ? k == null : key.equals(k))
				return i;
		}
		return -1;
	}

	/** Removes the entry at the index and gives back its value. */
	public Object remove(int index)
	{
		return remove(get(index));
	}

	/** The keys in order, as a list that cannot be changed. */
	public List asList()
	{
		return java.util.Collections.unmodifiableList(new ArrayList(keySet()));
	}

	private Map.Entry entryAt(int index)
	{
		if (index < 0 || index >= size())
			throw new IndexOutOfBoundsException("Index " + index + " invalid for size " + size());
		Iterator it = entrySet().iterator();
		for (int i = 0; i < index; i++)
			it.next();
		return (Map.Entry) it.next();
	}

	public Object firstKey()
	{
		if (isEmpty())
			throw new NoSuchElementException("Map is empty");
		return get(0);
	}

	public Object lastKey()
	{
		if (isEmpty())
			throw new NoSuchElementException("Map is empty");
		return get(size() - 1);
	}

	/** The key after the given one, or null when it is the last or not in the map. */
	public Object nextKey(Object key)
	{
		int i = indexOf(key);
		return (i < 0 || i + 1 >= size()) ? null : get(i + 1);
	}

	/** The key before the given one, or null when it is the first or not in the map. */
	public Object previousKey(Object key)
	{
		int i = indexOf(key);
		return (i <= 0) ? null : get(i - 1);
	}

	public MapIterator mapIterator()
	{
		return new LinkedMapIterator();
	}

	public OrderedMapIterator orderedMapIterator()
	{
		return new LinkedMapIterator();
	}

	/**
	 * Walks the entries in order, both ways. setValue and remove work on the entry last
	 * returned.
	 */
	private class LinkedMapIterator implements OrderedMapIterator, ResettableIterator
	{
		private List keys;
		private int cursor;
		private Object last;
		private boolean hasLast;
		private int expectedSize;

		LinkedMapIterator()
		{
			reset();
		}

		public void reset()
		{
			keys = new ArrayList(keySet());
			cursor = 0;
			hasLast = false;
			expectedSize = size();
		}

		private void check()
		{
			if (expectedSize != size())
				throw new ConcurrentModificationException();
		}

		public boolean hasNext()
		{
			return cursor < keys.size();
		}

		public Object next()
		{
			check();
			if (!hasNext())
				throw new NoSuchElementException();
			last = keys.get(cursor++);
			hasLast = true;
			return last;
		}

		public boolean hasPrevious()
		{
			return cursor > 0;
		}

		public Object previous()
		{
			check();
			if (!hasPrevious())
				throw new NoSuchElementException();
			last = keys.get(--cursor);
			hasLast = true;
			return last;
		}

		public Object getKey()
		{
			if (!hasLast)
				throw new IllegalStateException("No entry yet");
			return last;
		}

		public Object getValue()
		{
			return get(getKey());
		}

		public Object setValue(Object value)
		{
			return put(getKey(), value);
		}

		public void remove()
		{
			check();
			Object key = getKey();
			LinkedMap.this.remove(key);
			int i = keys.indexOf(key);
			keys.remove(i);
			if (i < cursor)
				cursor--;
			hasLast = false;
			expectedSize = size();
		}
	}
}
