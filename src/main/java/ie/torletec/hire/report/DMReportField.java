/*
 * Describes a named report field and its value class, and maps that class to a small set of
 * integer type ids. Report items use these ids to choose how a value is formatted.
 */
package ie.torletec.hire.report;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class DMReportField implements Serializable 
{
	public static final int STRING = 1;
	public static final int INT = 2;
	public static final int DECIMAL = 3;
	public static final int DATE = 4;
	public static final int BARCODE = 5;
	public static final int OTHER = -1;
	
	//	field variables
	private String _name = null;
	private Class _clazz = null;
	
	//	constructors
	public DMReportField() {
	}
	
	public DMReportField(String name, Class clazz) {
		this._name = name;
		this._clazz = clazz;
	}
	
	//	accessors
	public String getName() {
		return _name;
	}
	
	public void setName(String n) {
		this._name = n;
	}
	
	public String getType() {
		return _clazz != null ? _clazz.getName() : null;
	}
	
	public Class getTypeAsClass() {
		return _clazz;
	}
	
	/**
	 * The shorthands "int", "integer" and "string" are accepted. Any other text is passed to
	 * Class.forName and must be a fully qualified class name, or ClassNotFoundException is thrown.
	 */
	public void setType(String t) throws ClassNotFoundException 
	{
		if (t == null) {
			_clazz = null;
		}
		else {
			//	debug abbreviations for primitives
			if ("int".equals(t) || "integer".equals(t)) {
				_clazz = Integer.class;
			}
			else if ("string".equals(t)) {
				_clazz = String.class;
			}
			else {
				_clazz = Class.forName(t);
			}
		}
	}
	
	/**
	 * Ids that are not listed leave the current class unchanged.
	 */
	public void setTypeById(int type) {
		switch (type) {
			case STRING:
				_clazz = String.class;
				break;
				
			case INT:
				_clazz = Integer.class;
				break;
				
			case DECIMAL:
				_clazz = BigDecimal.class;
				break;
				
			case DATE:
				_clazz = Date.class;
				break;
				
			case BARCODE:
				_clazz = DMBarcode.class;
				break;
				
			case OTHER:
				_clazz = Object.class;
				break;
		}
	}
	
	/**
	 * A null class maps to OTHER, and so does any unlisted class. For example, Long.class gives
	 * OTHER, the same as Object.class.
	 */
	public int getTypeId() {
		if (_clazz == null) {
			return OTHER;
		}
		else if (_clazz.equals(String.class)) {
			return STRING;
		}
		else if (_clazz.equals(Integer.class)) {
			return INT;
		}
		else if (_clazz.equals(BigDecimal.class)) {
			return DECIMAL;
		}
		else if (_clazz.equals(Date.class)) {
			return DATE;
		}
		else if (_clazz.equals(DMBarcode.class)) {
			return BARCODE;
		}
		else {
			return OTHER;
		}
	}
}
