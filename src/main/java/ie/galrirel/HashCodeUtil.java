package ie.galrirel;

/**
 * Builds hash codes field by field: start from a seed and fold in each field that equals
 * compares, e.g. value = hash(hash(23, name), count).
 */
public final class HashCodeUtil
{
	private static final int ODD_PRIME = 37;

	private HashCodeUtil()
	{
	}

	public static int hash(int seed, int value)
	{
		return seed * ODD_PRIME + value;
	}

	/**
	 * A null object counts as 0.
	 */
	public static int hash(int seed, Object value)
	{
		return hash(seed, (value == null) ? 0 : value.hashCode());
	}
}
