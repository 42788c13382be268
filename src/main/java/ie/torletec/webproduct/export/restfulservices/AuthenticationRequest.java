package ie.torletec.webproduct.export.restfulservices;

import ie.galrirel.JData.Configuration;

/**
 * The secret key requests to the web product services are signed with: the configuration value
 * WebProductAuthenticationKey.
 */
public class AuthenticationRequest
{
	public static String SECRETKEY = Configuration.retrieve().getValue("WebProductAuthenticationKey");
}
