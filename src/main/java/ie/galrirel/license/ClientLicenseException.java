/*
 * Checked exception for license request or release failures, with an optional message.
 */
package ie.galrirel.license;

public class ClientLicenseException extends Exception
{
	public ClientLicenseException()
	{
		super();
	}
	
	public ClientLicenseException(String msg)
	{
		super(msg);
	}
}
