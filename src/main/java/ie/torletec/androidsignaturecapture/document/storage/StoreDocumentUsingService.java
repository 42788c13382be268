package ie.torletec.androidsignaturecapture.document.storage;

import ie.torletec.www.service.StorePdf;

import java.io.InputStream;

/**
 * Stores a document (PDF) in the signature capture repository through the PDF transport service,
 * under the given repository file name.
 */
public class StoreDocumentUsingService
{
	private final String filename;
	private final InputStream inputStream;

	public StoreDocumentUsingService(String filename, InputStream inputStream)
	{
		this.filename = filename;
		this.inputStream = inputStream;
	}

	public void storeDocument()
	{
		PDFServiceUrl.apply();
		new StorePdf(inputStream, filename).storePdfFile();
	}
}
