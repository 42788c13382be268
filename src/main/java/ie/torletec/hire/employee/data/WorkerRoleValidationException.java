package ie.torletec.hire.employee.data;

import ie.galrirel.JData.JDataUserException;

/**
 * Thrown when saving a worker whose details do not meet what one of its roles requires. The
 * message says what is missing.
 */
public class WorkerRoleValidationException extends JDataUserException
{
	private static final long serialVersionUID = 1L;

	public WorkerRoleValidationException(String msg)
	{
		super(msg);
	}
}
