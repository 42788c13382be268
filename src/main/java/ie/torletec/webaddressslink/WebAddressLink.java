package ie.torletec.webaddressslink;

/**
 * An additional document of a record: a web address or file URL, edited by WebAddressLinkDialog and
 * shown in the "Additional Documents" tables. Each record type keeps its links in its own table.
 */
public interface WebAddressLink
{
	public String getWebAddressUrl();

	public void setWebAddressUrl(String url);
}
