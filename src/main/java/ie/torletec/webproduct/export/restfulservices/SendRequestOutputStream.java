package ie.torletec.webproduct.export.restfulservices;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Writes the request body (the URL encoded parameters) to an open connection.
 */
public class SendRequestOutputStream
{
	public void sendRequest(HttpURLConnection connection, String urlParameters) throws IOException
	{
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(urlParameters.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}
}
