package ie.torletec.webaddressslink;

/**
 * An additional document (web address or file URL) of a plant item or plant description on a
 * document being printed, and whether the user chose to print it with the document (by default
 * yes).
 */
public class AdditionalDocumentBean
{
	private String pdesc;
	private String cod;
	private String serial;
	private String url;
	private boolean print = true;

	public String getPdesc()
	{
		return pdesc;
	}

	public void setPdesc(String pdesc)
	{
		this.pdesc = pdesc;
	}

	public String getCod()
	{
		return cod;
	}

	public void setCod(String cod)
	{
		this.cod = cod;
	}

	public String getSerial()
	{
		return serial;
	}

	public void setSerial(String serial)
	{
		this.serial = serial;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public boolean isPrint()
	{
		return print;
	}

	public void setPrint(boolean print)
	{
		this.print = print;
	}
}
