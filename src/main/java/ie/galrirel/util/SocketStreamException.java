package ie.galrirel.util;

/**
 * Failure of a message socket stream. The error code tells callers what went wrong, e.g. 0 when
 * the connection could not be opened and 2 when an open connection was lost (callers reconnect
 * and retry on 2).
 */
public class SocketStreamException extends Exception
{
	private final int errorCode;

	public SocketStreamException(int errorCode)
	{
		super("Socket stream error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
