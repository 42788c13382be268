package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Numbers must match AUTHENTICATIONFAILED and AUTHENTICATIONREQUIRED in ErrorCodes.
 */
public class AuthorizationExceptionErrorCodes extends AbstractErrorCodes {

	public static ErrorCode AUTHENTICATIONFAILED = new ErrorCode(6001,"Authentication Failed");
	public static ErrorCode AUTHENTICATIONREQUIRED = new ErrorCode(6000,"Authentication Required");
}
