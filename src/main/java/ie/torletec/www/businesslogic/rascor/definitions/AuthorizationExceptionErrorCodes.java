/*
 * Pairs the two authentication error numbers with fixed message text, giving shared static
 * ErrorCode values.
 */
package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Numbers come from AUTHENTICATIONFAILED and AUTHENTICATIONREQUIRED in ErrorCodes.
 */
public class AuthorizationExceptionErrorCodes extends AbstractErrorCodes {

	public static ErrorCode AUTHENTICATIONFAILED = new ErrorCode(ErrorCodes.AUTHENTICATIONFAILED,"Authentication Failed");
	/**
	 * Carries 6000, one below the failed code's 6001.
	 */
	public static ErrorCode AUTHENTICATIONREQUIRED = new ErrorCode(ErrorCodes.AUTHENTICATIONREQUIRED,"Authentication Required");
}
