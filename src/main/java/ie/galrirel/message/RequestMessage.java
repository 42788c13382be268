package ie.galrirel.message;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks the licence server for a licence to run an action of a catalog (database).
 */
public class RequestMessage extends AbstractMessage
{
	private final String catalog;
	private final String action;

	public RequestMessage(String catalog, String action)
	{
		this.catalog = catalog == null ? "" : catalog;
		this.action = action == null ? "" : action;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getAction()
	{
		return action;
	}

	int getType()
	{
		return REQUEST;
	}

	void writeFields(DataOutputStream out) throws IOException
	{
		out.writeUTF(catalog);
		out.writeUTF(action);
	}

	public String toString()
	{
		return "Request " + catalog + "::" + action;
	}
}
