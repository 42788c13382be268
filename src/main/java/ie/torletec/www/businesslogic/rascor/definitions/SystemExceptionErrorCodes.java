package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Holds both 9000 and 8000; keep each equal to its ErrorCodes constant.
 */
public class SystemExceptionErrorCodes extends AbstractErrorCodes {
	
	public static ErrorCode GENERIC_SYSTEM_EXCEPTION = new ErrorCode(9000, "System Exception Occured");
	public static ErrorCode JSONPARSEEXCEPTION = new ErrorCode(8000,"Json Parsing Exception");

}
