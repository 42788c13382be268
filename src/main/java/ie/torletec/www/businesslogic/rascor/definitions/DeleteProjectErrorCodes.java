package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Numbers must stay equal to the matching int constants in ErrorCodes.
 */
public class DeleteProjectErrorCodes extends AbstractErrorCodes {
	
	public static ErrorCode CANT_DELETE_WORKLISTS_EXIST = new ErrorCode(1000, "Worklists exist for this project , please delete them first");
	public static ErrorCode CANT_DELETE_PROJECT_DOES_NOT_EXIST = new ErrorCode(1001, "Project does not exist");

}
