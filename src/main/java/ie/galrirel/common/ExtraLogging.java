/*
 * Holds one static on/off switch that starts off, is changed by set and is read through isOn.
 */
package ie.galrirel.common;

public class ExtraLogging
{
	private static boolean STATE = false;
	
	private ExtraLogging()
	{}
	
	
	public static void set(boolean value)
	{
		STATE = value;
	}
	
	
	public static boolean isOn()
	{
		return STATE;
	}
	
}
