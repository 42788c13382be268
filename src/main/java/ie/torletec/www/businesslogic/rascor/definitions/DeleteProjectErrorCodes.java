/*
 * Pairs the project-deletion error numbers 1000 and 1001 with user-facing message text as shared
 * static ErrorCode values.
 */
package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Numbers come from the matching int constants in ErrorCodes.
 */
public class DeleteProjectErrorCodes extends AbstractErrorCodes {
	
	/**
	 * Code 1000: the message asks for the project's worklists to be deleted first.
	 */
	public static ErrorCode CANT_DELETE_WORKLISTS_EXIST = new ErrorCode(ErrorCodes.CANT_DELETE_WORKLISTS_EXIST, "Worklists exist for this project , please delete them first");
	public static ErrorCode CANT_DELETE_PROJECT_DOES_NOT_EXIST = new ErrorCode(ErrorCodes.CANT_DELETE_PROJECT_DOES_NOT_EXIST, "Project does not exist");

}
