package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Plain int values of the ErrorCode numbers; the ErrorCode constants take their numbers from here.
 */
public interface ErrorCodes {
	
	public static final int CANT_DELETE_WORKLISTS_EXIST = 1000; 
	public static final int CANT_DELETE_PROJECT_DOES_NOT_EXIST = 1001;
	public static final int AUTHENTICATIONREQUIRED = 6000;
	public static final int AUTHENTICATIONFAILED = 6001;
	public static final int NORESULTS = 7000;
	public static final int JSONPARSEEXCEPTION = 8000;
	public static final int GENERIC_SYSTEM_EXCEPTION = 9000;
	

}
