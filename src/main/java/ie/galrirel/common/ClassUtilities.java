package ie.galrirel.common;

/**
 * Helpers on classes.
 */
public final class ClassUtilities
{
	private ClassUtilities()
	{
	}

	/** The wrapper class of a primitive type (Integer for int, ...); other classes as given. */
	public static Class convertPrimitiveToObject(Class c)
	{
		if (!c.isPrimitive())
			return c;
		if (c == Integer.TYPE)
			return Integer.class;
		if (c == Long.TYPE)
			return Long.class;
		if (c == Short.TYPE)
			return Short.class;
		if (c == Byte.TYPE)
			return Byte.class;
		if (c == Double.TYPE)
			return Double.class;
		if (c == Float.TYPE)
			return Float.class;
		if (c == Boolean.TYPE)
			return Boolean.class;
		if (c == Character.TYPE)
			return Character.class;
		return Void.class;
	}
}
