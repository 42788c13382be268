/*
 * Defines a fixed set of plant movement types, each a shared constant that pairs a number with a
 * short description. findByMovementNumber maps a stored number from 1 to 15 back to its constant.
 */
package ie.galrirel.hire;

/**
 * plantMovementType is an enum-style class for listing the plant Movement
 * Types.
 */
public class plantMovementType {

	/**
	 * The constructor is public, so extra instances can be built. Because equals is not
	 * overridden, such an instance is never equal to the constant with the same number.
	 */
	public plantMovementType(int typ, String desc ){
		movementNumber = typ;
		movementDescription = desc;
	}

	/**
	 * toString for geting the enum as text
	 */
	public String toString() {
		// Prints the number, one space, then the description, so ADDITION prints as "1 Addition"
		// and TRANSFER_OUT as "5 Xfer Out".
		return movementNumber + " " + movementDescription;
	}
	
	
	public int movementNumber(){
		return movementNumber;
	}
	
	public String movementDesc(){
		return movementDescription;
	}
	
	/**
     * Find a movement type by its number.
     * 
     * @param number
     * @return the movement type with the given number, or null if there is none
     */
    public static plantMovementType findByMovementNumber(int number) {
       
    	// Each case returns the shared constant whose number matches, so every lookup gives back
    	// the same object and the result can be compared with ==.
    	switch(number){
	      case 1: return(ADDITION);
	      case 2: return(HIRE);
	      case 3: return(ADJUSTED);
	      case 4: return(RETURN);
	      case 5: return(TRANSFER_OUT);
	      case 6: return(DISPOSAL);
	      case 7: return(SOLD);
	      case 8: return(UNSOLD);
	      case 9: return(DELETED);
	      case 10: return(CONTRACT_DELETE);
	      case 11: return(INVOICE);
	      case 12: return(CREDIT_NOTE);
	      case 13: return(TRANSFER_IN);
	      case 14: return(IN_REPAIR);
	      case 15: return(OFF_REPAIR);
    	}
    	// Reached for any number outside 1 to 15, such as 0 or 16, so callers must check for null.
    	return(null);
    }

    
    /**
     * Both fields are set once in the constructor and never change.
     */
    private final int movementNumber;
    private final String movementDescription;
    
    /**
     * The numbers run from 1 to 15 with no gaps, and each must match its case in the switch above.
     */
    public final static plantMovementType ADDITION = new plantMovementType(1, "Addition");
    public final static plantMovementType HIRE = new plantMovementType(2, "Hire");
    public final static plantMovementType ADJUSTED = new plantMovementType(3, "Adjusted");
    public final static plantMovementType RETURN = new plantMovementType(4, "Return");
    public final static plantMovementType TRANSFER_OUT = new plantMovementType(5, "Xfer Out");
    public final static plantMovementType DISPOSAL = new plantMovementType(6, "Disposal");
    public final static plantMovementType SOLD = new plantMovementType(7, "Sold");
    public final static plantMovementType UNSOLD = new plantMovementType(8, "Unsold");
    public final static plantMovementType DELETED = new plantMovementType(9, "Deleted");
    public final static plantMovementType CONTRACT_DELETE = new plantMovementType(10, "Con Deleted");
    public final static plantMovementType INVOICE = new plantMovementType(11, "Invoice");
    public final static plantMovementType CREDIT_NOTE = new plantMovementType(12, "Cr Note");
    public final static plantMovementType TRANSFER_IN = new plantMovementType(13, "Xfer In");
    public final static plantMovementType IN_REPAIR = new plantMovementType(14, "InRepair");
    public final static plantMovementType OFF_REPAIR = new plantMovementType(15, "Off Repair");
}
