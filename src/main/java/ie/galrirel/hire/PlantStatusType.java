/*
 * A fixed set of plant statuses, each pairing a number with a display description, built once as
 * static constants behind a private constructor. Numbers 1 to 8 are real statuses, and 99 is a
 * pseudo-status standing for all of them. lookupDescription maps a number back to its description.
 */
package ie.galrirel.hire;

public class PlantStatusType
{
	private final int statusNumber ;
	private final String statusDescription ;

	/**
	 * Private, so the constants below are the only instances.
	 */
	private PlantStatusType(int typ,String desc)
	{
		statusNumber = typ ;
		statusDescription = desc ;
	}

	public String toString()
	{
		// For example, ON_HIRE gives "2 On Hire".
		return statusNumber + " " + statusDescription ;
	}

	public int statusNumber()
	{
		return statusNumber ;
	}

	public String statusDesc()
	{
		return statusDescription ;
	}

	
	public static final PlantStatusType AVAILABLE = new PlantStatusType(1,"Available") ;
	public static final PlantStatusType ON_HIRE = new PlantStatusType(2,"On Hire") ;
	public static final PlantStatusType IN_REPAIR = new PlantStatusType(3,"In Repair") ;
	public static final PlantStatusType COLLECTION = new PlantStatusType(4,"Collection") ;
	public static final PlantStatusType BROKEN_DOWN = new PlantStatusType(5,"Broken Down") ;
	public static final PlantStatusType UNAVAILABLE = new PlantStatusType(6,"Unavailable") ;
	public static final PlantStatusType SOLD = new PlantStatusType(7,"Sold") ;
	public static final PlantStatusType IN_TRANSFER = new PlantStatusType(8,"In Transfer") ;
	
	//Pseudo-status standing for every status
	public static final PlantStatusType ALL_STATUSES = new PlantStatusType(99,"Everything") ;
	
	/**
	 * Checks only the eight real statuses, in order. Any other number gives "Unknown", including
	 * 99, so lookupDescription(99) returns "Unknown" rather than "Everything".
	 */
	public static String lookupDescription(int status) {
		if (status ==  AVAILABLE.statusNumber())
			return AVAILABLE.statusDesc() ;
		else if (status ==  ON_HIRE.statusNumber()) 
			return ON_HIRE.statusDesc() ;
		else if (status ==  IN_REPAIR.statusNumber()) 
			return IN_REPAIR.statusDesc() ;
		else if (status ==  COLLECTION.statusNumber()) 
			return COLLECTION.statusDesc() ;
		else if (status ==  BROKEN_DOWN.statusNumber()) 
			return BROKEN_DOWN.statusDesc() ;
		else if (status ==  UNAVAILABLE.statusNumber()) 
			return UNAVAILABLE.statusDesc() ;
		else if (status ==  SOLD.statusNumber()) 
			return SOLD.statusDesc() ;
		else if (status ==  IN_TRANSFER.statusNumber()) 
			return IN_TRANSFER.statusDesc() ;
		else 
			return "Unknown" ;
	}
	
}
