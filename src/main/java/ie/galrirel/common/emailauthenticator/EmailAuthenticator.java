package ie.galrirel.common.emailauthenticator;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class EmailAuthenticator extends Authenticator
	{
	private String username = "";
	private String password = "";

	
	/**
	 * Credentials are read once here; changing the system properties later does not affect this
	 * instance.
	 */
	public EmailAuthenticator()
		{
		assignEmailUsernameAndPassword();
		}

	/**
	 * Uses the given credentials instead of the system properties.
	 */
	public EmailAuthenticator(String username, String password)
		{
		this.username = username;
		this.password = password;
		}
	
	// Public Methods

	/**
	 *	Will be http://java.sun.com/j2ee/1.4/docs/api/javax/mail/Authenticator.html
	 * and look at that for javadoc for this method however from using it:: 
	 * returns a PasswordAuthentication for the mail server
	 */
	public PasswordAuthentication getPasswordAuthentication()
		{
		return new PasswordAuthentication(username, password);
		}

	// Private Methods

	private void assignEmailUsernameAndPassword()
		{
		Properties lpProps = System.getProperties();
		
		// An unset property yields null, which replaces the empty-string default.
		username = (String) lpProps.get("emailauthentication.username");
		password = (String) lpProps.get("emailauthentication.password");
		}
	}
