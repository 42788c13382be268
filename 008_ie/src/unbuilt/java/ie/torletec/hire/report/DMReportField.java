package ie.torletec.hire.report;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/** Field within a report line. */
public class DMReportField implements Serializable
{
	
	/**
	 * Codes returned by getTypeId.
	 */
	public static final int STRING = 1;
	public static final int INT = 2;
	public static final int DECIMAL = 3;
	public static final int DATE = 4;
	public static final int OTHER = -1;
	
	private String _name = null;
	private Class _clazz = null;
	
	/**
	 * Default constructor
	 */
	public DMReportField()
	{
	}
	
	/**
	 * Constructor
	 */
	public DMReportField(String name, Class clazz)
	{
		_name = name;
		_clazz = clazz;
	}
	
	/**
	 * The field/column name
	 */
	public String getName()
	{
		return _name;
	}
	
	/**
	 * @see #getName
	 */
	public void setName(String n)
	{
		_name = n;
	}
	
	/**
	 * The type (class) name of the field
	 */
	public String getType()
	{
		return _clazz != null
		? _clazz.getName()
			: null;
	}
	
	/**
	 * The type (class) of the field
	 */
	public Class getTypeAsClass()
	{
		return _clazz;
	}
	
	/**
	 * @see #getType
	 */
	public void setType(String t)
			throws ClassNotFoundException
	{
		// "int", "integer" and "string" are shorthands and are case-sensitive. Anything else must
		// be a fully qualified class name such as "java.math.BigDecimal", or
		// ClassNotFoundException is thrown.
		if (t == null)
			_clazz = null;
		else if ("int".equals(t) || "integer".equals(t))
			_clazz = Integer.class;
		else if ("string".equals(t))
			_clazz = String.class;
		else
			_clazz = Class.forName(t);
	}
	
	/**
	 * Fetch known field types as constants
	 */
	public int getTypeId()
	{
		// Matches exact classes with equals, so subclasses such as java.sql.Timestamp give OTHER.
		if (_clazz == null)
			return OTHER;
		else if (_clazz.equals(String.class))
			return STRING;
		else if (_clazz.equals(Integer.class))
			return INT;
		else if (_clazz.equals(BigDecimal.class))
			return DECIMAL;
		else
		{
			if (_clazz.equals(Date.class))
				return DATE;
			else
				return OTHER;
		}
	}
	
	
}
