package ie.torletec.hire.jobcard.report;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.androidsignaturecapture.document.storage.FetchDocumentUsingService;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.Hmhead;

import java.awt.print.PrinterJob;
import java.io.InputStream;

/**
 * A docket report that, once the docket has been signed on a signature capture device, prints,
 * previews and saves the signed copy fetched from the document store; an unsigned docket is
 * produced as a plain DocumentReport.
 */
public class DocumentReportRetrieveSignedVersion extends DocumentReport
{
	private final SigcapQueueDao signedEntry;

	public DocumentReportRetrieveSignedVersion(Hmhead head, int promptStatus)
	{
		super(head, promptStatus);
		signedEntry = head == null ? null : findSignedEntry(head.getHmheadId());
	}

	/**
	 * The queue entry of the docket when it has been signed, else null.
	 */
	private static SigcapQueueDao findSignedEntry(int hmheadId)
	{
		try
		{
			SigcapQueueDao entry = SigcapQueueDao.findbyHireMovement(hmheadId);
			int status = entry.getStatus();
			if (status == SigcapQueueDao.SIGNED || status == SigcapQueueDao.RETURNEDTOTRUCK || status == SigcapQueueDao.COMPLETE)
				return entry;
		}
		catch (JDataNotFoundException e)
		{
			// never queued for signing
		}
		return null;
	}

	private InputStream fetchSigned()
	{
		return new FetchDocumentUsingService(signedEntry).fetchSignedDocument();
	}

	public void previewPDF()
	{
		if (signedEntry == null)
			super.previewPDF();
		else
			PdfBoxUtilities.previewFromInputStream(fetchSigned());
	}

	public boolean printPDF(boolean showPrintDialog, int logoPrintingMode)
	{
		if (signedEntry == null)
			return super.printPDF(showPrintDialog, logoPrintingMode);
		PrinterJob job = PrinterJob.getPrinterJob();
		if (showPrintDialog && !job.printDialog())
			return false;
		PdfBoxUtilities.printFromInputStream(fetchSigned(), job);
		return true;
	}

	public void savePDF(String fPath)
	{
		if (signedEntry == null)
			super.savePDF(fPath);
		else
			PdfBoxUtilities.saveFromInputStream(fetchSigned(), fPath);
	}
}
