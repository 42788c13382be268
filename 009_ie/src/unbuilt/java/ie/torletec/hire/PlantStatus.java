/*
 * Maps the short plant status codes to display names, which are held in one static map filled once
 * when the class loads. getStatusString turns a code into its name, and statusCBM builds a
 * combo-box model from the same map.
 */
package ie.torletec.hire;

import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.util.ListMap;

import java.util.Iterator;

public class PlantStatus
{

    /**
     * Keys are boxed Short codes and values are name strings; both lookup methods read this shared
     * map.
     */
    private static ListMap statusNames = new ListMap();

    public static final short AVAILABLE       = (short)1;
    public static final short ON_HIRE         = (short)2;
    public static final short IN_REPAIR       = (short)3;
    public static final short COLLECTION      = (short)4;
    public static final short BROKEN_DOWN     = (short)5;
    public static final short UNAVAILABLE     = (short)6;
    public static final short SOLD            = (short)7;
    public static final short IN_TRANSFER     = (short)8;
    public static final short MID_DISPOSAL    = (short)9;

    static
    {
        statusNames.put(new Short(AVAILABLE), "Available");
        statusNames.put(new Short(ON_HIRE), "On Hire");
        statusNames.put(new Short(IN_REPAIR), "In Repair");
        statusNames.put(new Short(COLLECTION), "Collection");
        statusNames.put(new Short(BROKEN_DOWN), "Broken Down");
        statusNames.put(new Short(UNAVAILABLE), "Unavailable");
        statusNames.put(new Short(SOLD), "Sold");
        statusNames.put(new Short(IN_TRANSFER), "In Transfer");
        statusNames.put(new Short(MID_DISPOSAL), "Mid Disposal");
        
    }

    /**
     * Private so the class is used only through its static members.
     */
    private PlantStatus()
    {
    }

    public static final String getStatusString(short s)
    {
        // A code with no entry, such as 10, gives a single space instead of null.
        return statusNames.containsKey(new Short(s))?(String)statusNames.get(new Short(s)):" ";
    }

    public static DCSComboBoxModel statusCBM()
    {
        DCSComboBoxModel dcs  = new DCSComboBoxModel();
        Iterator it = statusNames.getKeyList().iterator();
        while(it.hasNext())
        {
            Object o = it.next();
            // Each entry adds its name together with its Short key.
            dcs.addElement(statusNames.get(o), o);
        }
        return dcs;
    }


}
