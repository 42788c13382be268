/*
 * An HTTP client built on AbstractHttpConnection that calls a target URL with a single hash
 * parameter computed from a fixed text. processHttpRequest builds the URL, opens the connection
 * and reads the response, and it closes the connection afterwards whether or not the call
 * succeeded. Any IOException is turned into a RuntimeException, which carries the server's error
 * body when the response code is not 200.
 */
package ie.torletec.hire.equipment;

import ie.torletec.webproduct.export.restfulservices.AbstractHttpConnection;
import ie.torletec.webproduct.export.restfulservices.BuildUrlParameters;

import java.io.IOException;
import java.util.Scanner;

public class SingleItemFireWorkshopTriggerClient extends AbstractHttpConnection
{
	public SingleItemFireWorkshopTriggerClient(String targetURL,
			String requestMethod)
	{
		super(targetURL, requestMethod);
	}

	@Override
	protected String createTxtToHash()
	{
		return "unused";
	}

	@Override
	protected void buildUrlParameters()
	{
		buildUrlParameters = new BuildUrlParameters();
		buildUrlParameters.put("hash",hash);
	}
	
	@Override
	public void executeHttpRequest()
	{
		super.executeHttpRequest();
	}
	
	@Override
	protected void processHttpRequest()
	{
		try
		{
			// Cleared first so that a failure in createURL or createConnection finds a null
			// connection, and the NullPointerException handler below reports it instead of a stale
			// connection from an earlier call.
			connection = null;
			createURL(getTargetURL());// build the URL
			// open and configure the connection
			createConnection();
			// read the response
			receiveReponse();
		}
		catch (IOException io)
		{
			try
			{
				int rc = connection.getResponseCode();
				if (rc != 200)
				{
					Scanner s = new Scanner(connection.getErrorStream());
					// The \Z delimiter makes next return the rest of the error stream as a single
					// token.
					s.useDelimiter("\\Z");
					throw new RuntimeException(
							"Failed to processHttpRequest : " + s.next(), io);
				}
				else
				{
					throw new RuntimeException(
							"Failed to processHttpRequest : "
									+ io.getLocalizedMessage(), io);
				}
			}
			catch (IOException ex)
			{
				// If reading the response code or error body fails too, the original exception's
				// message is reported instead.
				throw new RuntimeException("Failed to processHttpRequest : "
						+ io.getLocalizedMessage(), io);
			}
			catch (NullPointerException ne)
			{
				throw new RuntimeException("Failed to processHttpRequest : "
						+ io.getLocalizedMessage(), io);
			}
		}
		finally
		{
			closeConnection();
		}
	}
}
