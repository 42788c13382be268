package ie.galrirel.accounts.sales;

/**
 * Fixed set of turnover kinds, each pairing the number stored in Turnover's typ column with a
 * description. The private constructor limits instances to the HIRE, SALE and DISPOSAL constants,
 * so code passes these objects around and reads the number through transTypeNumber.
 */
public class TurnoverType {
	  
	  
	  private final int typeNumber;
	  private final String typeDescription;

	// constructor
	  private TurnoverType(int type, String description){
	    typeNumber = type;
	    typeDescription = description;
	  }
	  /**
	   * overshadow Object method
	   * @return String
	   */
	  public String toString(){
	    // For SALE this gives "2 Sales".
	    return typeNumber + " " + typeDescription;
	  }

	  public int transTypeNumber(){
	    return typeNumber;
	  }
	  
	  public String transTypeDesc(){
		    return typeDescription;
		  }
	  
	  public static String getDescription(int type){
		  // Numbers 1 to 3 map to the constants' descriptions; any other number gets a fixed
		  // fallback string instead of an exception.
		  switch(type){
		    case 1: return HIRE.transTypeDesc();
		    case 2: return SALE.transTypeDesc();
		    case 3: return DISPOSAL.transTypeDesc();
		    default: return "TurnoverType Transaction Type";
		  }
	  }
		  
	  // constant values
	  public static final TurnoverType HIRE = new TurnoverType(1, "Hire");
	  public static final TurnoverType SALE = new TurnoverType(2, "Sales");
	  public static final TurnoverType DISPOSAL = new TurnoverType(3, "Disposal");
		  
	  
}
