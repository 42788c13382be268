package ie.galrirel.common;

/**
 * A failure in the accounts processing that the caller has to deal with.
 */
public class AccountsException extends Exception
{
	public AccountsException(String message)
	{
		super(message);
	}

	public AccountsException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
