/*
 * getCraftyResponse clears the previous result and builds a GET address from the configured URL,
 * or a local default, with the postcode and key URL-encoded. It reads the JSON reply and turns
 * each delivery point into a PostCodeAddressBean. getBeanTableModel then wraps that same list in a
 * five-column table, and responseOk tells whether the last lookup succeeded. Network and JSON
 * errors are logged, not thrown.
 */
package ie.torletec.service.postcode.craftyclick.ui;

import ie.galrirel.JData.Configuration;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.service.postcode.craftyclick.ui.bean.PostCodeAddressBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Looks up the addresses of a postcode with the Crafty Clicks postcode service (rapidaddress,
 * JSON, formatted data). The service address and the account key come from the configuration
 * (CraftyClicksURL, CraftyClicksKey).
 */
public class PostCodeAddressesModel
{
	private static final Logger logger = Logger.getLogger(PostCodeAddressesModel.class);
	/**
	 * Used when CraftyClicksURL is unset or blank.
	 */
	private static final String DEFAULT_URL = "http://localhost:8090/json/rapidaddress";

	/**
	 * Cleared at the start of every lookup and filled only by readResponse.
	 */
	private final List<PostCodeAddressBean> addresses = new ArrayList<PostCodeAddressBean>();
	private boolean responseOk = false;

	/**
	 * Asks the service for the addresses of the postcode.
	 */
	public void getCraftyResponse(String postcode)
	{
		addresses.clear();
		// Reset first, so a lookup that fails or is skipped reports false.
		responseOk = false;
		if (postcode == null || postcode.trim().isEmpty())
		{
			// A null or blank postcode leaves the list empty without calling the service.
			return;
		}
		try
		{
			Configuration configuration = Configuration.retrieve();
			String url = configuration == null ? null : configuration.getValue("CraftyClicksURL");
			String key = configuration == null ? null : configuration.getValue("CraftyClicksKey");
			// Example: the postcode " AB1 2CD " is trimmed and encoded as AB1+2CD; a missing key
			// is sent as key= with nothing after it.
			String query = (url == null || url.trim().isEmpty() ? DEFAULT_URL : url.trim()) + "?postcode="
					+ URLEncoder.encode(postcode.trim(), "UTF-8") + "&response=data_formatted&key="
					+ URLEncoder.encode(key == null ? "" : key.trim(), "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
			// Ten seconds each to connect and to read, so a silent service cannot hang the caller
			// indefinitely.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try (InputStream in = connection.getInputStream())
			{
				// Reads the whole body as UTF-8 before parsing; a malformed body throws a Jackson
				// exception, which is an IOException and is caught below.
				readResponse(new ObjectMapper().readTree(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
		}
		catch (IOException e)
		{
			// The list stays empty and responseOk stays false.
			logger.error("Postcode lookup failed", e);
		}
	}

	private void readResponse(JsonNode response)
	{
		// A reply carrying error_code is logged and leaves responseOk false.
		if (response.hasNonNull("error_code"))
		{
			logger.warn("Postcode lookup refused: " + response.path("error_msg").asText());
			return;
		}
		String town = response.path("town").asText("");
		String county = response.path("postal_county").asText("");
		String postcode = response.path("postcode").asText("");
		// Example: town Leeds with county West Yorkshire gives "Leeds, West Yorkshire"; an empty
		// county, or one equal to the town, gives just Leeds.
		String add3 = county.isEmpty() || county.equalsIgnoreCase(town) ? town : town + ", " + county;
		// A missing delivery_points yields no iterations, so the list can be empty while
		// responseOk is still true.
		for (JsonNode point : response.path("delivery_points"))
		{
			addresses.add(new PostCodeAddressBean(point.path("organisation_name").asText(""), point.path("line_1").asText(""),
					point.path("line_2").asText(""), add3, postcode));
		}
		responseOk = true;
	}

	/**
	 * True when the service answered with the addresses of the postcode.
	 */
	public boolean responseOk()
	{
		return responseOk;
	}

	public BeanTableModel getBeanTableModel()
	{
		// Keys are column titles and values are the PostCodeAddressBean property names read for
		// each column.
		LinkedMap columns = new LinkedMap();
		columns.put("Organisation", "organisationName");
		columns.put("Address 1", "add1");
		columns.put("Address 2", "add2");
		columns.put("Address 3", "add3");
		columns.put("Postcode", "postcode");
		return new BeanTableModel(addresses, columns);
	}
}
