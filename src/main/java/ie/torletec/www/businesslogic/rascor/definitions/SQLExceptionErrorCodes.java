package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Number 7000 must match NORESULTS in ErrorCodes; it is a literal here.
 */
public class SQLExceptionErrorCodes extends AbstractErrorCodes {
	
	public static ErrorCode NORESULTS = new ErrorCode(7000,"No Results Found");

}
