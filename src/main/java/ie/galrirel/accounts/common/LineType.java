package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;

/**
 * A class for Accounts line types
 */
public final class LineType {

    public static LineType LT_DELIVER = new LineType("Deliver", 1);
    public static LineType LT_COLLECT = new LineType("Collect", 2);
    public static LineType LT_REPAIR = new LineType("Repair", 3);
    private String _ltName = null;
    private int _ltValue = 0;

    private LineType(){
    }

    private LineType(String name, int value) {
        _ltName = name;
        _ltValue = value;
    }

    /**
     * Get a DCScombobox model from the line types
     * @return the DCSComboBoxModel containing the line types
     */
    public static DCSComboBoxModel getComboModel()
    {
    	return Helper.buildDCSComboFromSQL (
				new String ("select nsuk, descr from line_type order by descr"),
				"descr","nsuk");
     }

    public String getName() { return _ltName; }

    public int getValue() { return _ltValue; }

    public String toString() {
        return _ltName;
    }

    /**
     * Two line types are equal when their values are equal.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj instanceof LineType) {
            return this._ltValue ==  ((LineType)obj)._ltValue;
        } else {
            return false;
        }
    }
}
