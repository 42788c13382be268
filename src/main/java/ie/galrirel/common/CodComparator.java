package ie.galrirel.common;

import ie.galrirel.beans.Describable;

import java.util.Comparator;

/**
 * Compares compatible objects with DESCRIPTIONS.
 * If two elements have the same description, then 0 is returned.
 * Exceptions are thrown if the objects dont have descriptions.
 */
public class CodComparator implements Comparator {

	/**
	 * A null or empty description sorts before any non-empty one and equals another null or empty
	 * one. The rest use case-sensitive String order. Anything that is not Describable throws.
	 */
	public int compare(Object ob1, Object ob2) {
		
		if (!(ob1 instanceof Describable) || !(ob2 instanceof Describable)){
			throw new RuntimeException("Invalid comparison!");
		}

		Describable d1 = (Describable) ob1;
		Describable d2 = (Describable) ob2;
		
		String str1 = d1.getDescription();
		String str2 = d2.getDescription();
		
		if (str1 == null || str1.isEmpty())
			return (str2 == null || str2.isEmpty()) ? 0 : -1;
		
		if (str2 == null || str2.isEmpty())
			return 1;

		return str1.compareTo(str2);
	}

}
