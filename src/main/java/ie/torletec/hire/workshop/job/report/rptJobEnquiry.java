/*
 * Builds the service job enquiry report from a JasperReports template and sends it out either as
 * plain text or through a Java print service. Construction names the template and adds the Company
 * and ReportName parameters. printText sends the superclass's text rendering to the configured
 * printer device, or shows it in a previewer when no printer is configured. printPDFReceipt fills
 * the compiled report from the table model and exports it to the service that getPrintService
 * picks from the workstation printer setting, a print dialog or the system default.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.CompanySingleton;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.report.ui.DMReportPreviewer;
import ie.torletec.lookup.PrintServiceLookupFromWorkStation;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileWriter;
import java.io.IOException;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

public class rptJobEnquiry extends DCSReportJasper {

	
	public rptJobEnquiry(){
		super();
		init();
	}
	
	/**
	 * Runs once per instance from the constructor: the template resource is named first, then the
	 * header parameters are added.
	 */
	private void init() {
		
		setXMLFile( "/ie/torletec/hire/JobEnquiryReport.jrxml");
		generateReport();
	}


	/**
	 * generate the report.
	 * 
	 */
	public void generateReport(){

		// The company comes from a shared singleton and its name is captured now, so the header
		// shows the company current when the report object is built, not when it is printed.
		Company myCompany = CompanySingleton.getCompany() ;
		addProperty( "Company", myCompany.getNam());
		addProperty( "ReportName", getReportName()) ;
	
	}
	
	/**
	 * print the report
	 * 
	 */
	@Override
	public String printText() 
	{
		
		// The PRINTER property decides the route: a configured printer receives raw text, and with
		// none set the same text is shown on screen.
		final Prynter prn = ApplicationProperties.PRINTER.getValue();

		if ( prn != null )
		{
					// print to device
			FileWriter prnOut = null;
					
			try
			{
				// FileWriter opens the device name as a file path and truncates rather than
				// appends, so the text goes straight to that device or file.
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText());
			}
			catch(IOException e)
			{
				// A failure to open or write is rethrown unchecked as WrappedException, while a
				// failure on close in the finally block is swallowed so it cannot replace that
				// outcome.
				throw new WrappedException(e);
			}
			finally
			{
				if ( prnOut != null )
				{
					try
					{
						prnOut.close();
					}
					catch(IOException e){}
				}
			}
		}
		else
		{
			DMReportPreviewer preview = new DMReportPreviewer();
			preview.setText( super.printText() ) ;
			preview.showMe(false);
		}
		
		// When no exception is thrown, both routes return an empty string; the output has already
		// gone to the device or the previewer.
		return "" ;
		
	}

	/**
	 * One String column titled Customer Name; being static, it can be built without constructing
	 * the report.
	 */
	public static DCSTableModel getReportableTM()
	{
		return new DCSTableModel(new String[]{"Customer Name"}
        , new Class[]{String.class});
	}

	
	@Override
	public String getReportName(){
		return "Service Job Enquiry Report";
	}

	
    public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode)
    {
        if (isJasperUsed())
        {
        	boolean printed = false;
        
        	getTableModel();
            JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
            
            try
            {
                // The report is filled before a printer is chosen, so a cancelled dialog or a
                // missing printer still costs a full fill.
                JasperPrint print = JasperFillManager.fillReport(this._jasperReport, parameters, jrRS);
                
                PrintService ps = getPrintService(showPrintDialog);
              
                if(ps == null)
                {
                	// No service means nothing is exported and the caller gets false, e.g. when
                	// the user cancels the print dialog.
                	return false;
                }
                JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
                // Empty request and service attribute sets are passed, so this code adds no
                // copies, media or printer constraints of its own.
                PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
                PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);

                exporter.exportReport();
                printed = true;
                return printed;
            }
            catch (JRException ex)
            {
            	// A printer failure reaches the user as an ApplicationException carrying only the
            	// message; any other Jasper error is wrapped in a RuntimeException with the
            	// original as its cause.
            	if ( ex.getCause() instanceof PrinterException)
            	{
            		throw new ApplicationException(ex.getLocalizedMessage());
            	}
                throw new RuntimeException(ex);
            }
        }
        else
        {
        	// Without Jasper, the request goes to the superclass printPDF with the same dialog
        	// flag.
        	return super.printPDF(showPrintDialog);
        }
    }
    
    @Override
    public PrintService getPrintService(boolean showPrintDialog) 
    {
    	// With the workstation setting on, showPrintDialog is ignored and the configured device
    	// decides; otherwise the dialog is shown only on request.
    	if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
        {
            if (getPrinterDevice() == null)
            {
                return null;
            }
            else
            {
            	// The device name is matched to a print service; if none matches, the system
            	// default is used, which is itself null when no printer is installed.
            	PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
            	if (service == null)
                {
                	return PrintServiceLookup.lookupDefaultPrintService();
                }
            	return service;
            }
        }
        else
        {
        	if (showPrintDialog)
        	{
        		PrinterJob job = PrinterJob.getPrinterJob();
            	// printDialog returns false when the user cancels, and the null returned then
            	// makes printPDFReceipt return false.
            	if(job.printDialog())
                {
            		return job.getPrintService();
                }
            	else
                {
                	return null;
                }
        	}
        	else
        	{
        		// Without a dialog this repeats the workstation lookup: no configured printer
        		// gives null, and an unmatched name falls back to the default service.
        		if (getPrinterDevice() == null)
                {
                    return null;
                }
                else
                {
                	PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
                	if (service == null)
                    {
                    	return PrintServiceLookup.lookupDefaultPrintService();
                    }
                	return service;
                }
        	}
        }    	
    }
    
    /**
     * Reads the property afresh on each call; nothing is cached in this class.
     */
    private static Prynter getPrinterDevice()
    {
    	return ApplicationProperties.PRINTER.getValue();
    }

}
