/*
 * Builds the customer details report from a Jasper template and prints it, either as plain text to
 * the configured device or a preview window, or as a filled Jasper print job. The constructor sets
 * the template and adds the company and report names as properties. printPDFReceipt fills the
 * template from the table model and exports it to the service picked by getPrintService, which
 * reads the configured printer through getPrinterDevice.
 */
package ie.galrirel.accounts.sales;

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

public class rptCustomerDetailsReport extends DCSReportJasper
{


	public rptCustomerDetailsReport ()
	{
			init();
	}

	
	
	/**
	 * Sets the template before adding the Company and ReportName properties for it.
	 */
	private void init()
	{
		setXMLFile("/ie/galrirel/accounts/sales/CustomerDetailReport.jrxml");
		generateReport();
	}


	public void generateReport()
	{
		Company myCompany = CompanySingleton.getCompany();
		addProperty("Company", myCompany.getNam());
		// Uses the overridable getReportName, so a subclass's title goes into ReportName.
		addProperty("ReportName", getReportName());
	}


	public String printText()
	{
		Prynter prn = ApplicationProperties.PRINTER.getValue();
		if (prn != null)
		{
			FileWriter prnOut = null;
			try
			{
				// A configured printer's device path is opened as a file and the base class's text
				// is written to it directly.
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText());
			}
			catch (java.io.IOException e)
			{
				// IO failures are rethrown unchecked as WrappedException; the writer is still
				// closed in finally and close errors are ignored.
				throw (new WrappedException(e));
			}
			finally
			{
				if (prnOut != null)
					try { prnOut.close(); } catch (IOException e) { }
			}
		}
		else
		{
			// With no printer configured, the text goes to a preview window instead.
			DMReportPreviewer preview = new DMReportPreviewer();
			preview.setText(super.printText());
			preview.showMe(false);
		}
		// The caller always gets an empty string; the text has already been sent to the device or
		// preview.
		return "";
	}
	
	
	public static DCSTableModel getReportableTM()
    {
		// Single String column, Customer Name; the model starts with no rows here.
		DCSTableModel model = new DCSTableModel(new String[]
											{
												"Customer Name"
											},	new Class[]
                                            {
												String.class												
                                            });
		
        return model;
    }

	
	// Possibly to be overriden		
	public String getReportName()
	{
		return "Customer Details Report";		
	}

	
	
	/**
	* Method printPDFReceipt
	 * @param showPrintDialog 
	 * @param logoPrintingMode 
	* 
	* @return boolean
	*/
	public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode )
	{
		if ( isJasperUsed() ) 
		{
			boolean printed = false;			
			/**
			 * fill the template
			 */
			getTableModel();
			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			try 
			{
				// Filling comes first, so template errors show before any print dialog opens.
				JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
				PrintService ps = getPrintService(showPrintDialog);
				if (ps == null)
				{
					// No configured printer or a cancelled dialog gives null, and the method
					// reports false without printing.
					return false;
				}
				JRPrintServiceExporter exporter = new JRPrintServiceExporter();				
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
		        // The attribute sets are left empty, so the chosen service applies its own
		        // defaults.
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
				// A printer fault becomes an ApplicationException with just its message; other
				// Jasper errors are wrapped in a RuntimeException.
				if(ex.getCause() instanceof PrinterException)
				{
					throw new ApplicationException(ex.getLocalizedMessage());
				}
				throw new RuntimeException(ex);
			} 
		}
		else
		{
			// Without Jasper, printing is delegated to the base printPDF and its result passed
			// back.
			return (super.printPDF(showPrintDialog)); 
		}
	}



	/**
	 * 
	 * @param showPrintDialog
	 */
	public PrintService getPrintService(boolean showPrintDialog) 
	{
		// lookup printers - use the printer associated with the workstation
		//defaults
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter() )
		{			
			// The workstation setting takes precedence over showPrintDialog; a missing configured
			// printer yields null.
			if (getPrinterDevice() == null)
			{
				return null;
			}
			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
			if (service == null)
			{
				// An unmatched device name falls back to the system default service, which may
				// itself be null.
				return (PrintServiceLookup.lookupDefaultPrintService());
			}
			return service;
		}
		// lookup printers - use the printer associated with the user
		// or the one selected in a dialog		
		else if (showPrintDialog)
		{
			PrinterJob job = PrinterJob.getPrinterJob();			
			// A cancelled dialog returns false here, so null is returned and nothing prints.
			if (job.printDialog())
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
			// No dialog requested: configured device first, then the system default, as in the
			// workstation branch.
			if (getPrinterDevice() == null)
			{
				return null;
			}
			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
			if (service == null)
			{
				return PrintServiceLookup.lookupDefaultPrintService();
			}
			return service;
		}
    }

	
	private static Prynter getPrinterDevice()
	{
		// Fetched from the PRINTER property on every call; callers treat null as no printer.
		return ApplicationProperties.PRINTER.getValue();
	}

}
