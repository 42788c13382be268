/*
 * A report field that carries a runtime value together with default and initial values. getValue()
 * falls back to the initial value while no current value is set, and reset() copies the initial
 * value back into the current one. DEFAULT_VARS holds the two built-in variables, page number and
 * today's date.
 */
package ie.torletec.hire.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * A named report value with a current, default and initial value.
 */
public class DMReportVariable  extends DMReportField implements Serializable
{
	/**
	 * DMReportTemplate.render looks this variable up through the context and sets its value for
	 * each page.
	 */
	public static final String PAGE_NO = "Page No";
	public static final String DATE = "Today";
	
	private Object _value = null;
	private Object _defaultValue = null;
	private Object _initialValue = null;
	private boolean _builtin = false;
	
	/**
	 * Static, public and mutable, so it is shared by every caller.
	 */
	public static List<DMReportVariable> DEFAULT_VARS = new ArrayList<DMReportVariable>();
	
	static
	{
		// The value starts null and the initial value is 1, so getValue() returns 1 until setValue
		// is called.
		DEFAULT_VARS.add(new DMReportVariable(PAGE_NO, Integer.class, null, null, 1, true));
		// The date is taken once, when the class is loaded.
		DEFAULT_VARS.add(new DMReportVariable(DATE, java.util.Date.class, null, null, new java.util.Date(), true));
	}
	
	public DMReportVariable()
	{
	}

	/**
	 * This constructor leaves builtin false.
	 */
	public DMReportVariable(String name, Class clazz, Object value, Object defVal, Object initVal)
	{
		super (name, clazz);
		this._value = value;
		this._defaultValue = defVal;
		this._initialValue = initVal;
	}

	public DMReportVariable(String name, Class clazz, Object value, Object defVal, Object initVal, boolean builtin)
	{
		super (name, clazz);
		this._value = value;
		this._defaultValue = defVal;
		this._initialValue = initVal;
		this._builtin = builtin;
	}
	/**
	 * @return the _defaultValue
	 */
	public Object getDefaultValue()
	{
		return _defaultValue;
	}

	/**
	 * @param _defaultValue the _defaultValue to set
	 */
	public void setDefaultValue(Object _defaultValue)
	{
		this._defaultValue = _defaultValue;
	}

	/**
	 * @return the _initialValue
	 */
	public Object getInitialValue()
	{
		return _initialValue;
	}

	/**
	 * @param _initialValue the _initialValue to set
	 */
	public void setInitialValue(Object _initialValue)
	{
		this._initialValue = _initialValue;
	}

	public void setValue(Object _value)
	{
		this._value = _value;
	}
	
	public Object getValue()
	{
		if (_value != null)
		{
			return _value;
		}
		// A null value counts as unset.
		return _initialValue;
	}
	
	public void reset()
	{
		_value = _initialValue;
	}
	
	public DMReportVariable copy()
	{
		DMReportVariable v = new DMReportVariable();
		v.setName(getName());
		try
		{
			// If setType throws ClassNotFoundException, the copy keeps no type and is still
			// returned.
			v.setType(getType());
		}
		catch (ClassNotFoundException e)
		{
			// Type left unset on the copy
		}
		// The value objects are shared with the copy, not duplicated.
		v._value = this._value;
		v._initialValue = this._initialValue;
		v._defaultValue = this._defaultValue;
		v._builtin = this._builtin;
		return v;
	}
}
