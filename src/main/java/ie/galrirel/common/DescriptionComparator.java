/*
 * Orders Describable objects by their description text, placing null or empty descriptions first;
 * a pair where either object is not Describable compares as equal.
 */
package ie.galrirel.common;

import ie.galrirel.beans.Describable;

import java.util.Comparator;

public class DescriptionComparator implements Comparator
{
	public int compare(Object ob1, Object ob2)
	{
		if (!(ob1 instanceof Describable) ||
			!(ob2 instanceof Describable))
		{
			return 0;
		}
		
		Describable d1 = (Describable)ob1;
		Describable d2 = (Describable)ob2;
		
		String str1 = d1.getDescription();
		String str2 = d2.getDescription();
		
		if (str1 == null || str1.isEmpty())
		{
			// Two missing descriptions are equal
			if (str2 == null || str2.isEmpty())
			{
				return 0;
			}
			return -1;
		}
		
		if (str2 == null || str2.isEmpty())
		{
			return 1;
		}
		
		return str1.compareTo(str2);
	}
}
