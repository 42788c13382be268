/*
 * Sets up and drives the output of one document for a given id. The constructor creates a queue
 * manager for the id and passes it, with the print service and the customer, to a
 * PrintDocumentFactory. It keeps the PrintDocument that the factory creates for the requested
 * mode. Report data and the print, preview and save requests are then forwarded unchanged to that
 * document.
 */
package ie.torletec.androidsignaturecapture.document;

import ie.galrirel.accounts.sales.Customer;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocumentFactory;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

public class PODManager 
{
	private JRPrintServiceExporter service;
	private QueueManager queueManager;
	private PrintDocument printDocument;
	private PrintDocumentFactory printDocumentFactory;
	
	/**
	 * Mode values handed to the factory; the shorter constructor uses FETCHEXISTINGDOCUMENT.
	 */
	public static final int FETCHEXISTINGDOCUMENT = 0;
	public static final int ALWAYSPRINTCURRENTDOCUMENT = 1;
	public static final int FETCHEXISTINGDOCUMENTNEVERPROMPTFORSTORING = 3;
	
	public PODManager(int hmheadId, JRPrintServiceExporter service, Customer customer)
  	{
		this(hmheadId, service, FETCHEXISTINGDOCUMENT, customer);
    }
	
	public PODManager(int hmheadId, JRPrintServiceExporter service, int mode, Customer customer)
	{
		this.service = service;
		
		// The queue manager is created before the factory because the factory takes it as an
		// argument.
		this.queueManager = QueueManagerFactory.createQueueManager(hmheadId);
		
		this.printDocumentFactory = new PrintDocumentFactory(service, queueManager, customer);
		
		this.printDocument = printDocumentFactory.createPrintDocument(mode); 
	}
	
	public void setJasperReportData(JasperReport jasperReport, Map parameters, JRDataSource jrRS, Customer customer)
	{
		this.printDocument.setJasperReportData(jasperReport, parameters, jrRS, customer);
	}
	
	public void processPrintRequest()
	{
		this.printDocument.printDocument();
	}
	
	public void processPreviewRequest()
	{
		this.printDocument.previewDocument();
	}
	
	public void processSaveRequest(String filename) 
	{
		this.printDocument.saveDocument(filename);
	}
}
