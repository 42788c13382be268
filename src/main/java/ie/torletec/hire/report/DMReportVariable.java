package ie.torletec.hire.report;

import ie.galrirel.JData.WrappedException;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A named report value with a current, a default and an initial value. Built-in variables carry
 * the builtin flag and are listed in DEFAULT_VARS.
 */
public class DMReportVariable extends DMReportField implements Serializable
{
	public static final String PAGE_NO = "Page No";
	public static final String DATE = "Today";
	public static final String BARCODE = "Barcode";
	public static final String BARCODE_DATA = "Barcode_Data";
	
	private Object _value = null; 
	private Object _defaultValue = null;
	private Object _initialValue = null;
	private boolean _builtin = false;

	
	/**
	 * Built-in variables. Page number starts at 1. The date's initial value is one Date created
	 * when this class loads, so every report reset gets that same instant.
	 */
	public static List<DMReportVariable> DEFAULT_VARS = new ArrayList<DMReportVariable>();
	static
	{
		DEFAULT_VARS.add(new DMReportVariable(PAGE_NO, Integer.class, null, null, 1, true));
		DEFAULT_VARS.add(new DMReportVariable(DATE, Date.class, null, null, new Date(), true));
		DEFAULT_VARS.add(new DMReportVariable(BARCODE, DMBarcode.class, null, null, null, true));
		DEFAULT_VARS.add(new DMReportVariable(BARCODE_DATA, String.class, null, null, null, true));
	}
	
	public DMReportVariable()
	{
		// do nothing
	}

	public DMReportVariable(String name, Class clazz, Object value, Object defVal, Object initVal)
	{
		super(name, clazz);
		_value = value;
		_defaultValue = defVal;
		_initialValue = initVal;
	}
	
	public DMReportVariable(String name, Class clazz, Object value, Object defVal, Object initVal, boolean builtin)
	{
		super(name, clazz);
		_value = value;
		_defaultValue = defVal;
		_initialValue = initVal;
		_builtin = builtin;
	}

	
	/** This holds a default value, if any. */
	public Object getDefaultValue()
	{
		return _defaultValue;
	}
	public void setDefaultValue(Object _defaultValue)
	{
		this._defaultValue = _defaultValue;
	}

	/** This optional value is the value the variable is set to when a report is reset */
	public Object getInitialValue()
	{
		return _initialValue;
	}
	public void setInitialValue(Object _initialValue)
	{
		this._initialValue = _initialValue;
	}

	
	/** Get the default value as string. */
	public String getDefaultValueStr()
	{
		return varToString(_defaultValue);
	}
	
	/** Set the default value as string. */
	public void setDefaultValueStr(String def)
	{
		try
		{
			// Conversion failures are rethrown unchecked as WrappedException, so callers of this
			// setter need not declare DMTemplateVariableException.
			_defaultValue = stringToVar(def);
		}
		catch (DMTemplateVariableException e)
		{
			throw new WrappedException(e);
		}
	}
	
	/** Get the initial value as string. */
	public String getInitialValueStr()
	{
		return varToString(_initialValue);
	}
	
	/** Set the initial value as string. */
	public void setInitialValueStr(String initVal)
	{
		try
		{
			_initialValue = stringToVar(initVal);
		}
		catch (DMTemplateVariableException e)
		{
			throw new WrappedException(e);
		}
	}

	
	/** Set current report variable value. */
	public void setValue(Object _value)
	{
		this._value = _value;
	}

	/** Get current report variable value, if there is one, or the initial. */
	public Object getValue()
	{
		// A null current value falls back to the initial value, so setValue(null) makes getValue
		// return the initial value.
		if (_value != null)
			return _value;
		else
			return _initialValue;
	}

	/** 
	 * Resets the values of report variable, which means the current value is 
	 * set to be the initial value.
	 */
	public void reset()
	{
		// Assigns the initial object itself, so a mutable initial value is shared with the current
		// one.
		this._value = _initialValue;
	}
	
	/** 
	 * Make a copy of this variable, copying all fields. 
	 */
	public DMReportVariable copy()
	{
		// All value fields are assigned by reference, so mutable values such as Date are shared
		// between the original and the copy.
		DMReportVariable v = new DMReportVariable();
		v.setName(this.getName());
		try
		{
			v.setType(this.getType());
		}
		catch (ClassNotFoundException e)
		{
			
		}
		v._value = this._value; 
		v._initialValue = this._initialValue;
		v._defaultValue = this._defaultValue;
		v._builtin = this._builtin;
		
		return v;
	}
	
	private static DateFormat _df = null;
	/**
	 * One formatter is shared by varToString and stringToVar, so stored date strings must follow
	 * dd/MM/yyyy HH:mm:ss.
	 */
	private DateFormat getDateFormatter()
	{
		if (_df == null)
			_df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return _df;
	}
	
	private String varToString(Object val)
	{
		if (val == null)
			return null;
		
		// type id 4 is a date
		if ( this.getTypeId() == 4 )
		{
			return getDateFormatter().format((Date) val);
		}
		else
		{
			return val.toString();
		}
	}
	
	/**
	 * Converts text by type id: 1 String, 2 Integer, 3 BigDecimal, 4 Date. Null text gives null.
	 * For ids 2 and 3, non-numeric text throws an unchecked NumberFormatException, not
	 * DMTemplateVariableException.
	 */
	private Object stringToVar(String s) throws DMTemplateVariableException
	{
		if (s == null)
			return null;
		else
			switch (this.getTypeId()) 
			{
				case 1: return s;
				case 2: return new Integer(s);
				case 3: return new BigDecimal(s);
				case 4: try { return getDateFormatter().parse(s); } catch (ParseException e) { throw new DMTemplateVariableException("Bad date '" + s + "'"); }
				default:
				{
					// Any other type needs a public constructor taking one String. A missing
					// constructor gets its own message, and other failures keep the cause.
					Class c = this.getTypeAsClass();
					try
					{
						Constructor con = c.getConstructor(new Class[] { String.class });
						return con.newInstance(new Object[] { s });
					}
					catch (NoSuchMethodException e)
					{
						throw new DMTemplateVariableException("No constructor " + c.getName() + "(String)");
					}
					catch (Exception e)
					{
						throw new DMTemplateVariableException("Error constructing variable object", e);
					}
				}
			}
	}
}
