package ie.galrirel.common;

import java.math.BigDecimal;

/**
 * Collection of static copy utilities.
 */
public abstract class CopyUtilities
{

	/**
	 * Returns a copy of a BigDecimal.
	 * @param source the BigDecimal to copy.
	 * @return A copy of a BigDecimal, or null if source is null
	 */
	public static BigDecimal copy(BigDecimal source)
	{
		if (source == null)
		{
			return null;
		}
		else
		{
			// Adding zero gives a new object with the same value, e.g. 1.50 stays 1.50.
			return source.add(new BigDecimal(0));
		}
	}

}
