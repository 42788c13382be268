/*
 * Defines a fixed set of plant statuses as static constants, each pairing a number with a display
 * description. The constructor is private, so these constants are the only instances.
 * lookupDescription maps a stored status number back to its text.
 */
package ie.galrirel.hire;

/**
 * @see Plant
 */
public class PlantStatusType
{
    private final int statusNumber;
    private final String statusDescription;
    
	/**
	 * ALL_STATUSES uses 99, which lookupDescription does not match, so lookupDescription(99)
	 * returns "Unknown" rather than "Everything".
	 */
	public static final PlantStatusType
		AVAILABLE			= new PlantStatusType(1, "Available"),
		ON_HIRE				= new PlantStatusType(2, "On Hire"),
    	IN_REPAIR			= new PlantStatusType(3, "In Repair"),
		COLLECTION			= new PlantStatusType(4, "Collection"),
		BROKEN_DOWN			= new PlantStatusType(5, "Broken Down"),
		UNAVAILABLE			= new PlantStatusType(6, "Unavailable"),
		SOLD				= new PlantStatusType(7, "Sold"),
		IN_TRANSFER			= new PlantStatusType(8, "In Transfer"),
		ALL_STATUSES		= new PlantStatusType(99, "Everything");
		

	private PlantStatusType(int number, String description)
	{
		statusNumber = number;
		statusDescription = description;
	}
	
	public String toString()
	{
		// Number first, then description; for example, AVAILABLE prints as "1 Available".
		return new StringBuffer().append(statusNumber).append(" ").append(statusDescription).toString();
	}
	/**
	* @return number ie 1
	*/	
	public int statusNumber()
	{
		return statusNumber;
	}
	/**
	* @return description ie 'Available'
	*/		
	public String statusDesc()
	{
		return statusDescription;
	}
	
	/**
	* Returns the description of a status number
	* @return String ie 'Available' for 1.
	*/
	public static String lookupDescription(final int A_statusNumber)
	{
	
		// Each number from 1 to 8 returns its constant's description; any other value, including 0
		// and negatives, falls through to "Unknown".
		if (A_statusNumber==1)
			return AVAILABLE.statusDesc();
		if (A_statusNumber==2)
			return ON_HIRE.statusDesc();
		if (A_statusNumber==3)
			return IN_REPAIR.statusDesc();
		if (A_statusNumber==4)
			return COLLECTION.statusDesc();
		if (A_statusNumber==5)
			return BROKEN_DOWN.statusDesc();
		if (A_statusNumber==6)
			return UNAVAILABLE.statusDesc();
		if (A_statusNumber==7)
			return SOLD.statusDesc();
		if (A_statusNumber==8)
			return IN_TRANSFER.statusDesc();
		else
			return "Unknown";
	}
	 			
}
