package ie.galrirel.JData;

import java.util.Comparator;

/** A comparator to compare two businessObjects
 * of the same BO type.
 */
public class BOComparator implements Comparator
{
	/**
	 * Both compared objects must be exactly this class; subclasses are rejected.
	 */
	private Class cls;
	private String col;
	
	/** Takes in a single BO class, secondly the name of the 
	 * column to be used.
	 */
	public BOComparator(Class _cls, String _col)
	{
		if (!BusinessObject.class.isAssignableFrom(_cls))
		{
			throw new JDataRuntimeException("Class provided does not implement BusinessObject");
		}
		
		cls = _cls;
		col = _col;
	}

	/** Compare the values of the configured column; nulls sort first.
	 */
	public int compare(Object o1, Object o2)
	{
		// Null objects throw, unlike null column values, which are allowed.
		if ((o1 == null) || (o2 == null))
			throw new ClassCastException("Objects may not be nulls");

		if ((o1.getClass() != cls) || (o2.getClass() != cls))
			throw new ClassCastException("Objects not of required class (" + cls +")");

		BusinessObject b1 = (BusinessObject)o1;
		BusinessObject b2 = (BusinessObject)o2;
		
		Object v1 = b1.getRow().getColumnValue(col);
		Object v2 = b2.getRow().getColumnValue(col);
		
		if ((v1 == null) && (v2 == null))
			return 0;

		if ((v1 == null) && (v2 != null))
			return -1;

		if ((v1 != null) && (v2 == null))
			return 1;

		// Only v1 is checked; a v2 of an unrelated type makes compareTo throw ClassCastException.
		if (!Comparable.class.isAssignableFrom(v1.getClass()))
		{
		
			throw new JDataRuntimeException("Type '" + v1 + "' found as value for [" + col + "] does not support compareTo() method");
		}

		return ((Comparable)v1).compareTo(v2);
		
		
	}

}
