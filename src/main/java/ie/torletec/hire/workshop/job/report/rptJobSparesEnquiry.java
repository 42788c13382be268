/*
 * Produces the job spares enquiry report from its JasperReports template and sends it either as
 * raw text or as a filled Jasper print job. The constructor sets the template path and the Company
 * and ReportName parameters. printText routes the superclass's text output to the configured
 * printer device, or to an on-screen previewer when no printer is set. printPDFReceipt fills the
 * report from the table model and exports it to the print service chosen by getPrintService, which
 * weighs the workstation printer setting, an optional print dialog and the system default.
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

/**
 * rpt Job Spares Enquiry
 * 
 * This class is responsible for generating the job spares enquiry report.
 *
 */
public class rptJobSparesEnquiry extends DCSReportJasper {

	public rptJobSparesEnquiry(){
		super();
		init();
	}
	
	
	/**
	 * Called only from the constructor: the jrxml resource is named before generateReport adds the
	 * header parameters.
	 */
	private void init() {
		
		setXMLFile( "/ie/torletec/hire/JobSparesEnquiryReport.jrxml");
		generateReport();
	}


	/**
	 * generate the report.
	 * 
	 */
	public void generateReport(){

		// The company name is read from the shared singleton at construction, so the header keeps
		// the company current at that moment even if it changes before printing.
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
		
		// A non-null PRINTER value sends the raw text to that device; a null value shows the same
		// text in a previewer instead.
		final Prynter prn = ApplicationProperties.PRINTER.getValue();

		if ( prn != null )
		{
					// print to device
			FileWriter prnOut = null;
					
			try
			{
				// The device string is opened as a file path with FileWriter, which overwrites
				// rather than appends.
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText());
			}
			catch(IOException e)
			{
				// Open or write failures become an unchecked WrappedException; a close failure in
				// the finally block is ignored so it cannot replace that outcome.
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
		
		// If nothing was thrown, the caller always gets an empty string, because the text has
		// already been written out or displayed.
		return "" ;
		
	}

	/**
	 * Static model with a single String column titled Customer Name, available without building a
	 * report instance.
	 */
	public static DCSTableModel getReportableTM()
	{
		return new DCSTableModel(new String[]{"Customer Name"}
        , new Class[]{String.class});
	}

	
	@Override
	public String getReportName(){
		return "Job Spares Enquiry Report";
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
                // Filling happens before the printer is chosen, so the work is done even when no
                // service is found or the dialog is cancelled.
                JasperPrint print = JasperFillManager.fillReport(this._jasperReport, parameters, jrRS);
                
                PrintService ps = getPrintService(showPrintDialog);
              
                if(ps == null)
                {
                	// No service means no export and a false result, as when the print dialog is
                	// cancelled or no printer is configured.
                	return false;
                }
                JRPrintServiceExporter exporter = new JRPrintServiceExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
                exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
                // Both attribute sets are left empty, so this code imposes no copies, media or
                // printer requirements of its own.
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
            	// A JRException caused by a PrinterException becomes an ApplicationException with
            	// its localized message; all other Jasper errors are rethrown as RuntimeException
            	// keeping the cause.
            	if ( ex.getCause() instanceof PrinterException)
            	{
            		throw new ApplicationException(ex.getLocalizedMessage());
            	}
                throw new RuntimeException(ex);
            }
        }
        else
        {
        	// When Jasper is not in use, printing is handed to the superclass printPDF with the
        	// same dialog flag.
        	return super.printPDF(showPrintDialog);
        }
    }
    
    @Override
    public PrintService getPrintService(boolean showPrintDialog) 
    {
    	// The workstation setting overrides showPrintDialog: when it is on, only the configured
    	// device is used and no dialog appears.
    	if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
        {
            if (getPrinterDevice() == null)
            {
                return null;
            }
            else
            {
            	// The configured device name is looked up as a print service; an unmatched name
            	// falls back to the system default, which is null if no printer exists at all.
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
            	// A cancelled dialog returns false here, giving a null service and so a false
            	// result from printPDFReceipt.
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
        		// The no-dialog path matches the workstation path: null without a configured
        		// printer, the default service when the name is not found.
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
     * Looks up the PRINTER property on every call instead of holding it in a field.
     */
    private static Prynter getPrinterDevice()
    {
    	return ApplicationProperties.PRINTER.getValue();
    }


}
