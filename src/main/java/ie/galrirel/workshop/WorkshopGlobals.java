/*
 * Holds a single mutable static int, ENGINEER_SERIAL, which starts at 0.
 */
package ie.galrirel.workshop;

public class WorkshopGlobals {
	
	public static int ENGINEER_SERIAL;

}
