package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.androidsignaturecapture.document.PODManager;
import ie.torletec.androidsignaturecapture.document.printing.PrintDocumentFromService;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

/**
 * Picks the PrintDocument for a document's signature capture mode:
 * <ul>
 * <li>0 (PODManager.FETCHEXISTINGDOCUMENT): the stored document when there is one (signed when the
 * retrievePODSignedDocument setting is on), else the new document, stored after asking how it is
 * to be signed;</li>
 * <li>1 (PODManager.ALWAYSPRINTCURRENTDOCUMENT): the new document, stored after asking, in place of
 * any stored one;</li>
 * <li>2: the signed copy of the stored document;</li>
 * <li>3 (PODManager.FETCHEXISTINGDOCUMENTNEVERPROMPTFORSTORING): the stored document as stored when
 * there is one, else the new document, stored without asking;</li>
 * <li>4 (workshop job report) and 5 (job certificate): the new document, stored without asking in
 * place of any stored one;</li>
 * <li>any other mode: the new document, not stored.</li>
 * </ul>
 */
public class PrintDocumentFactory
{
	private final JRPrintServiceExporter service;
	private final QueueManager queueManager;
	private final Customer customer;

	public PrintDocumentFactory(JRPrintServiceExporter service, QueueManager queueManager, Customer customer)
	{
		this.service = service;
		this.queueManager = queueManager;
		this.customer = customer;
	}

	public PrintDocument createPrintDocument(int mode)
	{
		switch (mode)
		{
			case PODManager.FETCHEXISTINGDOCUMENT:
				if (queueManager.archivedReportExists())
				{
					return new PrintDocumentFromService(queueManager, SystemConfiguration.retrievePODSignedDocument());
				}
				return stored(new StoreAndPrintDocument(service, queueManager));
			case PODManager.ALWAYSPRINTCURRENTDOCUMENT:
				queueManager.setAllowOverwrite(true);
				return stored(new StoreAndPrintDocument(service, queueManager));
			case 2:
				return new PrintDocumentFromService(queueManager, true);
			case PODManager.FETCHEXISTINGDOCUMENTNEVERPROMPTFORSTORING:
				if (queueManager.archivedReportExists())
				{
					return new PrintDocumentFromService(queueManager, false);
				}
				return stored(currentDocument());
			case 4:
			case 5:
				queueManager.setAllowOverwrite(true);
				return stored(currentDocument());
			default:
				return currentDocument();
		}
	}

	private AbstractPrintDocument currentDocument()
	{
		AbstractPrintDocument document = new AbstractPrintDocument(service, queueManager)
		{
		};
		document.customer = customer;
		return document;
	}

	private AbstractPrintDocument stored(AbstractPrintDocument document)
	{
		document.customer = customer;
		document.storePrintDocument();
		return document;
	}
}
