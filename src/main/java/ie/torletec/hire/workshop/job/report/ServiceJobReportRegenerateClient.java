/*
 * HTTP client that sends a request to a target URL with a single "hash" query parameter, built on
 * AbstractHttpConnection. processHttpRequest connects, reads the response and always closes the
 * connection. Any I/O failure becomes a RuntimeException, which carries the server's error body
 * when the response code is not 200.
 */
package ie.torletec.hire.workshop.job.report;

import ie.torletec.webproduct.export.restfulservices.AbstractHttpConnection;
import ie.torletec.webproduct.export.restfulservices.BuildUrlParameters;

import java.io.IOException;
import java.util.Scanner;

public class ServiceJobReportRegenerateClient extends AbstractHttpConnection{

	public ServiceJobReportRegenerateClient(String targetURL,
			String requestMethod) {
		super(targetURL, requestMethod);
		
	}


	@Override
	protected String createTxtToHash() {
		// The text to hash is a fixed constant; the hash sent as a parameter comes from the base
		// class field.
		return "unused";
	}


	@Override
	protected void buildUrlParameters() {
		buildUrlParameters = new BuildUrlParameters();
		buildUrlParameters.put("hash", this.hash);		
	}




	@Override
	public void executeHttpRequest(){
		super.executeHttpRequest();
	}


	@Override
	protected void processHttpRequest(){
		try {
			// Cleared first, so that a failure before the connection exists reaches the
			// NullPointerException branch and gives the generic message.
			connection = null;
			createURL(getTargetURL());
			createConnection();

			receiveReponse();

		} catch (IOException io) 
		{
			try 
			{
				if(connection.getResponseCode() != 200)
				{
					Scanner s = new Scanner(connection.getErrorStream());
					// The \Z delimiter makes next() return the whole error body as one token.
					s.useDelimiter("\\Z");
					throw new RuntimeException("Failed to processHttpRequest : " + s.next(), io);
				}
				else
				{
					throw new RuntimeException("Failed to processHttpRequest : " + io.getLocalizedMessage(), io);
				}
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Failed to processHttpRequest : " + io.getLocalizedMessage(), io);
			}
			catch(NullPointerException ne)	
			{
				throw new RuntimeException("Failed to processHttpRequest : " + io.getLocalizedMessage(), io);
			}
		}
		finally{
			closeConnection();
		}

	}





}
