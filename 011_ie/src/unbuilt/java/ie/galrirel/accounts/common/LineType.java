/*
 * Fixed lookup of line types: three shared instances each pair a display name with a numeric
 * value, and two instances are equal when their values match, whatever their names.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;

/**
 * Lookup Class
 */
public final class LineType
{
	public static LineType LT_DELIVER = new LineType("Deliver",1);
	public static LineType LT_COLLECT = new LineType("Collect",2);
	public static LineType LT_REPAIR = new LineType("Repair",3);
	
	private String _ltName   = null;
	private int   _ltValue = 0;
	
	private LineType()
	{
	}
	
	private LineType(String ltName, int value)
	{
		_ltName = ltName;
		_ltValue = value;
	}
	
	/**
	 * Builds the combo list from the line_type table, not from the constants above, showing descr,
	 * keyed by nsuk and ordered by description.
	 */
	public static DCSComboBoxModel getComboModel()
	{
		String sql = new String("select nsuk, descr from line_type order by descr");
		return Helper.buildDCSComboFromSQL(sql, "descr", "nsuk");
	}
	
	public String getName()
	{
		return _ltName;
	}
	
	public int getValue()
	{
		return _ltValue;
	}
	
	public String toString()
	{
		return _ltName;
	}
	
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		
		if (other instanceof LineType)
		{
			return _ltValue == ((LineType)other)._ltValue;
		}

		return false;		
	}
	
}
