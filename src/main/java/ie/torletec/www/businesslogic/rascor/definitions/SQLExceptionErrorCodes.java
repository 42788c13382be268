package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Number 7000 comes from NORESULTS in ErrorCodes.
 */
public class SQLExceptionErrorCodes extends AbstractErrorCodes {
	
	public static ErrorCode NORESULTS = new ErrorCode(ErrorCodes.NORESULTS,"No Results Found");

}
