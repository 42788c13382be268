package ie.torletec.androidsignaturecapture.document.storage;

import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.www.service.RetrievePdf;

import java.io.InputStream;

/**
 * Fetches the document of a signature capture queue entry from the repository through the PDF
 * transport service: the document as stored, or its signed copy.
 */
public class FetchDocumentUsingService
{
	private final SigcapQueueDao queueEntry;

	public FetchDocumentUsingService(SigcapQueueDao queueEntry)
	{
		this.queueEntry = queueEntry;
	}

	public InputStream fetchUnsignedDocument()
	{
		return fetch(false);
	}

	public InputStream fetchSignedDocument()
	{
		return fetch(true);
	}

	private InputStream fetch(boolean signed)
	{
		PDFServiceUrl.apply();
		return new RetrievePdf(queueEntry.getFilename(), signed).getPdfInputStream();
	}
}
