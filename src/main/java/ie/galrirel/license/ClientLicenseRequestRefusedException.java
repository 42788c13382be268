/*
 * Marks the server refusing a license, so callers can tell a refusal from connection errors.
 */
package ie.galrirel.license;

public class ClientLicenseRequestRefusedException extends ClientLicenseException
{
    public ClientLicenseRequestRefusedException()
    {
        super();
    }
    
    public ClientLicenseRequestRefusedException(String msg)
    {
        super(msg);
    }
    
}
