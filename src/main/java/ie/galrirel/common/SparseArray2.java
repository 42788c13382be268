package ie.galrirel.common;

import java.util.HashMap;

/**
 * The purpose of this class is to allow you to store data using a 2-dimensional
 * set of coordinates, without the requirements in memory that a regular 2d
 * array would require. The implementation uses a HashMap for the first
 * coordinate holding a HashMap for the second coordinate.
 * 
 */
public class SparseArray2 {

    private HashMap elements;

    public SparseArray2() {
        elements = new HashMap();
    }

    /**
     * Add an object to the sparse array.
     */
    public void add(Object key1, Object key2, Object val) {
        // add rejects null keys, but get accepts them and just returns null.
        if (key1 == null || key2 == null) {
            throw new NullPointerException("No nulls allowed in keys");
        }

        // ensure the first key is present
        HashMap level2 = (HashMap) elements.get(key1);
        // The inner map is created the first time key1 is used. A repeated key pair overwrites the
        // earlier value.
        if (null == level2) {
            level2 = new HashMap();
            elements.put(key1, level2);
        }

        // level2 now exists. Simply add the final value
        level2.put(key2, val);

        return;
    }

    /**
     * Retrieve an object from the sparse array
     */
    public Object get(Object key1, Object key2) {
        HashMap level2 = (HashMap) elements.get(key1);
        if (null == level2) {
            // A null result can mean no entry or a stored null. The two cannot be told apart.
            return null;
        }

        return level2.get(key2);
    }

    /**
     * Add an integer coordinate
     */
    public void add(int x, int y, Object val) {
        // The ints are boxed, so (1, 2) here matches add with Integer keys 1 and 2. A Long key
        // would not match.
        add(new Integer(x), new Integer(y), val);
        return;
    }

    /**
     * Retrieve an integer coordinate
     */
    public Object get(int x, int y) {
        return get(new Integer(x), new Integer(y));
    }
}
