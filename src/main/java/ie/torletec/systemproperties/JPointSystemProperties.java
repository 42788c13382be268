package ie.torletec.systemproperties;

import ie.galrirel.accounts.common.Operator;

/**
 * Puts the logged in operator's settings into the JVM system properties that the rest of the
 * program reads: the e-mail user name and password that EmailAuthenticator signs in to the mail
 * server with.
 */
public class JPointSystemProperties
{
	public static final String EMAIL_USERNAME = "emailauthentication.username";
	public static final String EMAIL_PASSWORD = "emailauthentication.password";

	public void setOperatorSystemProperties(Operator operator)
	{
		setProperty(EMAIL_USERNAME, operator.getEmailUsername());
		setProperty(EMAIL_PASSWORD, operator.getEmailPassword());
	}

	/**
	 * An unset value removes the property, so no earlier operator's value is left behind.
	 */
	private void setProperty(String key, String value)
	{
		if (value == null)
		{
			System.clearProperty(key);
		}
		else
		{
			System.setProperty(key, value);
		}
	}
}
