package ie.torletec.hire;

/**
 * Thrown inside a long process when the user cancels it through its progress monitor, so that
 * the process can roll its transaction back.
 */
public class CancelException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CancelException()
	{
		super("Cancelled by the user");
	}
}
