package ie.torletec.androidsignaturecapture.document.storage;

import ie.galrirel.JData.Configuration;
import ie.torletec.www.service.PODpdfServiceContext;

/**
 * Points the PDF transport service client at the address in the configuration (PDFServiceURL),
 * when one is set; otherwise the client keeps its default address.
 */
final class PDFServiceUrl
{
	private PDFServiceUrl()
	{
	}

	static void apply()
	{
		Configuration configuration = Configuration.retrieve();
		String url = configuration == null ? null : configuration.getValue("PDFServiceURL");
		if (url != null && !url.trim().isEmpty())
		{
			PODpdfServiceContext.setServiceUrl(url.trim());
		}
	}
}
