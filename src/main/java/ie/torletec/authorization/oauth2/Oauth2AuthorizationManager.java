package ie.torletec.authorization.oauth2;

import ie.galrirel.accounts.common.Operator;
import ie.torletec.metadatatable.OperatorMetadata;

import java.io.IOException;

/**
 * OAuth2 e-mail authorization of an operator (mail.smtp.auth.mechanisms=XOAUTH2). The tokens are
 * kept in the operator's metadata, from where OperatorSystemProperties hands them to the mailer.
 * Signing in at the mail provider needs that provider, which this installation does not reach:
 * authorizeOperator refuses, and the stored tokens stay as they are.
 */
public class Oauth2AuthorizationManager
{
	/**
	 * The operator's stored access token, or null when he was never authorized.
	 */
	public String getAccessToken(Operator operator) throws IOException
	{
		return new OperatorMetadata(operator.getCod()).getOauth2AccessToken();
	}

	public void authorizeOperator(Operator operator) throws IOException
	{
		throw new IOException("No OAuth2 sign-in provider is available to authorize " + operator.getEmail());
	}

	/**
	 * Stops the local server that receives the provider's answer; none is started here.
	 */
	public void stopLocalServer() throws IOException
	{
	}
}
