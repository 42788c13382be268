package ie.galrirel.common;

/**
 * A value for a prepared statement's parameter, with its SQL type (java.sql.Types).
 */
public class PreparedParameters
{
	private final Object obj;
	private final int type;

	public PreparedParameters(Object obj, int type)
	{
		this.obj = obj;
		this.type = type;
	}

	public Object getObj()
	{
		return obj;
	}

	public int getType()
	{
		return type;
	}
}
