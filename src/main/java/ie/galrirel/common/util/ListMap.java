/*
 * Implements Map with two parallel lists that keep entries in insertion order: position i of the
 * key list holds a key whose value sits at position i of the value list. Lookups, puts and
 * removals find a key by a linear indexOf search, so each costs time proportional to the number of
 * entries. The key set view, the values view and their iterators read the same lists live, and
 * their removals go back through remove so both lists shrink together.
 */
package ie.galrirel.common.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListMap implements Map
{
	
	public ListMap()
	{
		super();
	}
	
	public void clear() 
	{
		keyList.clear();
		valueList.clear();
	}
	
	public boolean containsKey(Object key) 
	{
		return keyList.contains(key);
	}
	
	
	public boolean containsValue(Object value) 
	{
		return valueList.contains(value);
	}
	
	
	public Set entrySet() 
	{
		throw new UnsupportedOperationException();
	}
	
	
	public boolean equals(Object object) 
	{
		return super.equals(object);
	}
	
	
	/**
	 * Returns null both for an absent key and for a key mapped to null; use containsKey to tell
	 * the two apart.
	 */
	public Object get(Object key) 
	{
		int index;
		Object result;
		
		index = keyList.indexOf(key);
		
		if (0 <= index) 
		{
			result = valueList.get(index);
		} 
		else 
		{
			result = null;
		}
		
		return result;
	}
	
	
	/**
	 * Hands out the live key list, so anything added or removed through it must be mirrored in the
	 * value list to keep the indices paired.
	 */
	public List getKeyList()
	{
		return keyList;
	}
	
	public List getValueList()
	{
		return valueList;
	}
	
	
	public int hashCode() 
	{
		return (keyList.hashCode() + valueList.hashCode());
	}
	
	public boolean isEmpty() 
	{
		return keyList.isEmpty();
	}
	
	public Set keySet() 
	{
		return
			new AbstractSet() 
		{
			public Iterator iterator() 
			{
				return getIterator(KEY);
			} 
			
			public int size() 
			{
				return keyList.size();
			} 
			
			public boolean contains(Object o) 
			{
				return keyList.contains(o);
			} 
			
			// Compares sizes rather than using the returned value, because removing a key that
			// maps to null also returns null.
			public boolean remove(Object o) 
			{
				int size;
				size = size();
				ListMap.this.remove(o);
				return (size != size());
			} 
			
			public void clear() 
			{
				ListMap.this.clear();
			} 
		};
	}
	
	
	/**
	 * An existing key keeps its position and only its value is replaced, while a new key is
	 * appended; for example put(a,1), put(b,2), put(a,3) leaves keys [a,b] and values [3,2], and
	 * the last call returns 1.
	 */
	public Object put(Object key, Object value) 
	{
		int index;
		Object result;
		
		index = keyList.indexOf(key);
		
		
		// if key is in the list set result to the old value and set the new value
		
		if (0 <= index) 
		{
			result = valueList.set(index, value);
		} 
		else 
		{
			result = null;
			keyList.add(key);
			valueList.add(value);
		}
		return result;
	}
	
	public void putAll(Map map) 
	{
		Iterator keyIterator;
		Object   key;
		
		keyIterator = map.keySet().iterator();
		while(keyIterator.hasNext()) 
		{
			key = keyIterator.next();
			this.put(key, map.get(key));
		}
	}
	
	
	public Object remove(Object key) 
	{
		int index;
		Object result;
		
		index = keyList.indexOf(key);
		if (0 <= index) 
		{
			keyList.remove(index);
			result = valueList.remove(index);
		} 
		else 
		{
			result = null;
		}
		return result;
	}
	
	
	public int size() 
	{
		return keyList.size();
	}
	
	
	
	public Collection values() 
	{
		return
			new AbstractCollection() 
		{
			public Iterator iterator() 
			{
				return getIterator(VALUE);
			} 
			
			public int size()
			{
				return valueList.size();
			}
			
			public boolean contains(Object o)
			{
				return valueList.contains(o);
			}
			
			public void clear()
			{
				ListMap.this.clear();
			}
		};
	}
	
	
	private Iterator getIterator(int aType) 
	{
		return new ListMapIterator(aType);
	}
	
	
	private class ListMapIterator implements Iterator 
	{
		ListMapIterator(int aType) 
		{
			type = aType;
			index = 0;
		}
		
		public boolean hasNext() 
		{
			boolean result;
			if (KEY == type)
				result = (keyList.size() > index);
			else
				result = (valueList.size() > index);
			
			return result;
		}
		
		public Object next() 
		{
			Object result;
			
			result = null;
			
			if (hasNext()) 
			{
				if (KEY == type)
					result = keyList.get(index++);
				else
					result = valueList.get(index++);
			}
			return result;
		}
		
		/**
		 * Removing by key drops the whole pair at that index, even from a values iterator, and
		 * later elements shift down so the next call to next() still returns the element that
		 * followed.
		 */
		public void remove() 
		{
			// remove the entry last returned by next() and step back over it
			if (index > 0)
				ListMap.this.remove(keyList.get(--index));
		}
		
		private int type;
		private int index;
	}
	
	// DATA ////////////////////////////////////////////////////////////////////
	
	private List keyList   = new ArrayList();
	private List valueList = new ArrayList();
	
	private static final int KEY   = 0;
	private static final int VALUE = 1;
}
