/*
 * Key names for the email login entries in the system properties.
 */
package ie.galrirel.common.readinproperties;

public class SystemPropertyTypes
{
	public final static String EMAILUSERNAME = "emailauthentication.username";
	public final static String EMAILPASSWORD = "emailauthentication.password";
}
