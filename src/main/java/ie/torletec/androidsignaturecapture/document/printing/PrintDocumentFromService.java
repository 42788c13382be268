package ie.torletec.androidsignaturecapture.document.printing;

import ie.galrirel.accounts.sales.Customer;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.storage.FetchDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;

import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;

/**
 * A document already stored in the signature capture repository (the one of the queue entry),
 * fetched through the PDF transport service, signed or as stored, and printed, previewed or saved.
 */
public class PrintDocumentFromService implements PrintDocument
{
	private final QueueManager queueManager;
	private final boolean signed;
	private byte[] pdf = null;

	public PrintDocumentFromService(QueueManager queueManager, boolean signed)
	{
		this.queueManager = queueManager;
		this.signed = signed;
	}

	private InputStream getInputStream()
	{
		if (pdf == null)
		{
			FetchDocumentUsingService service = new FetchDocumentUsingService(queueManager.getSigCaptureQueue());
			try (InputStream in = signed ? service.fetchSignedDocument() : service.fetchUnsignedDocument())
			{
				pdf = in.readAllBytes();
			}
			catch (IOException e)
			{
				throw new RuntimeException("Failed to fetch the stored document", e);
			}
		}
		return new ByteArrayInputStream(pdf);
	}

	/**
	 * The stored document is used as it is; report data does not change it.
	 */
	@Override
	public void setJasperReportData(JasperReport jasperReport, Map parameters, JRDataSource jrRS, Customer customer)
	{
	}

	@Override
	public void printDocument()
	{
		PdfBoxUtilities.printFromInputStream(getInputStream(), PrinterJob.getPrinterJob());
	}

	@Override
	public void previewDocument()
	{
		PdfBoxUtilities.previewFromInputStream(getInputStream());
	}

	@Override
	public void saveDocument(String filename)
	{
		try (InputStream in = getInputStream(); FileOutputStream out = new FileOutputStream(filename))
		{
			out.write(in.readAllBytes());
		}
		catch (IOException e)
		{
			throw new RuntimeException("Failed to save " + filename, e);
		}
	}
}
