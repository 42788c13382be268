package ie.torletec.webproduct.export.restfulservices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request, kept in the order they are put, given as a URL encoded query
 * string such as "a=1&b=2".
 */
public class BuildUrlParameters
{
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	public void put(String name, String value)
	{
		parameters.put(name, value);
	}

	public String getUrlParameters()
	{
		StringBuilder query = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> parameter : parameters.entrySet())
			{
				if (query.length() > 0)
				{
					query.append('&');
				}
				query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=');
				if (parameter.getValue() != null)
				{
					query.append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
				}
			}
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new RuntimeException(ex);
		}
		return query.toString();
	}
}
