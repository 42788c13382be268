package ie.galrirel.message;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Gives a licence back to the licence server; with releaseAll, every licence the client holds
 * for the same catalog and action.
 */
public class ReleaseMessage extends AbstractMessage
{
	private final String catalog;
	private final String action;
	private final boolean releaseAll;

	public ReleaseMessage(String catalog, String action, boolean releaseAll)
	{
		this.catalog = catalog == null ? "" : catalog;
		this.action = action == null ? "" : action;
		this.releaseAll = releaseAll;
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getAction()
	{
		return action;
	}

	public boolean isReleaseAll()
	{
		return releaseAll;
	}

	int getType()
	{
		return RELEASE;
	}

	void writeFields(DataOutputStream out) throws IOException
	{
		out.writeUTF(catalog);
		out.writeUTF(action);
		out.writeBoolean(releaseAll);
	}

	public String toString()
	{
		return "Release " + catalog + "::" + action + (releaseAll ? " (all)" : "");
	}
}
