/*
 * Collects the body as UTF-8 text, appending a newline after each line read, so a non-empty body
 * always ends with one; the reader, and with it the connection's input stream, is closed
 * afterwards.
 */
package ie.torletec.webproduct.export.restfulservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Reads the body of the response of a connection, line by line.
 */
public class GetHttpResponse
{
	private final HttpURLConnection connection;

	public GetHttpResponse(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	public StringBuilder getResponseString() throws IOException
	{
		StringBuilder response = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				response.append(line).append('\n');
			}
		}
		return response;
	}
}
