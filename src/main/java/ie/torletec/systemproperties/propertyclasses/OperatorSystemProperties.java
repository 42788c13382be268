/*
 * Constructing the object loads the operator's email credentials and OAuth2 token data from
 * OperatorMetadata, keyed by operator code. It then writes them into JVM-wide system properties
 * under emailauthentication keys. All work happens in the constructor, and each new instance
 * overwrites the values left by the previous operator.
 */
package ie.torletec.systemproperties.propertyclasses;

import ie.galrirel.accounts.common.Operator;
import ie.torletec.metadatatable.OperatorMetadata;

import java.util.Date;
import java.util.Properties;

public class OperatorSystemProperties {

	private Operator operator;

	private String emailUsername;
	private String emailPassword;
	private String oAuth2Username;
	private String oAuth2AccessToken;
	private String oAuth2RefreshToken;
	private Date oAuth2AccessTokenExpiryDate;
	private OperatorMetadata operatorMetadata;
	
	public OperatorSystemProperties(Operator operator) {
		this.operator = operator;
		setSystemProperties();
	}
	
	private void setSystemProperties() {
		assignOperatorMetadata();
		assignEmailProperties();
	}

	private void assignOperatorMetadata() {
		this.operatorMetadata = new OperatorMetadata(operator.getCod());		
		this.emailUsername = operatorMetadata.getEmailUsername();
		this.emailPassword = operatorMetadata.getEmailPassword();
		
		this.oAuth2AccessToken = operatorMetadata.getOauth2AccessToken();
		// The OAuth2 username is the operator's own email, not a metadata value.
		this.oAuth2Username = operator.getEmail();
		this.oAuth2RefreshToken = operatorMetadata.getOauth2RefreshToken();
		this.oAuth2AccessTokenExpiryDate = operatorMetadata.getOauth2TokenExpiryDate();
	}
	
	private void assignEmailProperties() {
		// This is the live process-wide Properties object, so every put is visible to all code
		// that reads system properties. Because Properties is a Hashtable, any null value makes
		// put throw a NullPointerException.
		Properties systemProperties = System.getProperties();
		
		systemProperties.put("emailauthentication.username", emailUsername);
		systemProperties.put("emailauthentication.password", emailPassword);
		systemProperties.put("emailauthentication.oauth2accesstoken", oAuth2AccessToken);
		systemProperties.put("emailauthentication.oauth2username", oAuth2Username);
		systemProperties.put("emailauthentication.oauth2refreshtoken", oAuth2RefreshToken);
		// The expiry is stored as a Date object. getProperty returns only String values, so
		// readers must use get to retrieve it.
		systemProperties.put("emailauthentication.oauth2accesstokenexpirydate", oAuth2AccessTokenExpiryDate);
	}
}
