package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Holds both 9000 and 8000, each taken from its ErrorCodes constant.
 */
public class SystemExceptionErrorCodes extends AbstractErrorCodes {
	
	public static ErrorCode GENERIC_SYSTEM_EXCEPTION = new ErrorCode(ErrorCodes.GENERIC_SYSTEM_EXCEPTION, "System Exception Occured");
	public static ErrorCode JSONPARSEEXCEPTION = new ErrorCode(ErrorCodes.JSONPARSEEXCEPTION,"Json Parsing Exception");

}
