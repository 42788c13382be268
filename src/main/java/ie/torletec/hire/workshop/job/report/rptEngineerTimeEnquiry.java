/*
 * Jasper report for engineer time enquiries. The constructor sets the report layout and fills in
 * the Company and ReportName parameters. The plain-text output goes either to the configured
 * printer's device as a file or to a preview window. printPDFReceipt instead fills the Jasper
 * report from the table model and sends it to a print service. That service is chosen from the
 * workstation printer setting, a print dialog, or the configured printer, falling back to the
 * system default when a device name has no matching service.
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

public class rptEngineerTimeEnquiry extends DCSReportJasper {

	public rptEngineerTimeEnquiry()
	{		
		init();
	}                   

	private void init()
	{
		setXMLFile("/ie/torletec/hire/EngineerTimeEnquiryReport.jrxml");
		generateReport();
	}

	public void generateReport()
	{ 
		Company myCompany = CompanySingleton.getCompany();
		addProperty("Company",	myCompany.getNam());
		addProperty("ReportName",	getReportName());
	}

	@Override
	public String printText()
	{
		// With a printer configured, the text is written straight to its device path as a file;
		// without one it is shown in a preview window. Both paths return an empty string, so
		// callers get no text back.
		Prynter prn = ApplicationProperties.PRINTER.getValue();

		if (prn != null)
		{
			FileWriter prnOut = null;

			try
			{
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText());
			}
			catch (IOException e)
			{
				// Write failures become an unchecked WrappedException. Errors while closing are
				// ignored so they don't replace the result of the write.
				throw new WrappedException(e);
			}
			finally
			{
				if (prnOut != null)
				{
					try
					{
						prnOut.close();
					}
					catch (IOException e){}
				}
			}
		}
		else
		{
			DMReportPreviewer preview = new DMReportPreviewer();
			preview.setText(super.printText());
			preview.showMe(false);
		}
		
		return "";
	}


	public static DCSTableModel getReportableTM()
	{
		// One String column headed "Customer Name", created with no rows.
		DCSTableModel model = new DCSTableModel(new String[] { "Customer Name" }, new Class[] { String.class});

		return model;
	}

	@Override
	public String getReportName()
	{
		return "Engineer Time Enquiry Report";
	}

	/**
	 * Sends the filled report to a print service.
	 *
	 * @param showPrintDialog
	 *            True = Print Dialog will be shown, FALSE = no print dialog
	 */
	public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode)
	{
		if (isJasperUsed())
		{
			boolean printed = false;


			getTableModel();

			// The table model is wrapped as the Jasper data source used to fill the report.
			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			try
			{
				JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
				PrintService ps = getPrintService(showPrintDialog);
				// A null service means no printer is configured or the dialog was cancelled. The
				// method then returns false without printing.
				if (ps == null)
				{
					return false;
				}

				JRPrintServiceExporter exporter = new JRPrintServiceExporter();

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);

				// Empty attribute sets, so the print service uses its own defaults for the job.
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
				// A printer failure reaches the user as an ApplicationException with its message;
				// any other Jasper error becomes a RuntimeException.
				if (ex.getCause() instanceof PrinterException)
				{
					throw new ApplicationException(ex.getLocalizedMessage());
				}
				else
				{
					throw new RuntimeException(ex);
				}

			}
		}
		else
		{
			// Without Jasper, printing is handed to the base class's printPDF.
			return super.printPDF(showPrintDialog);
		}
	}


	
	@Override
	public PrintService getPrintService(boolean showPrintDialog)
	{

		
		// The workstation setting is checked first, so when it is on no print dialog is shown,
		// even if one was asked for.
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter()) 
		{
			if (getPrinterDevice() == null)
			{
				return null;
			}
			
			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(	getPrinterDevice().getDevice());
			if (service == null)
			{
				// If the device name matches no service, the system default is used; that lookup
				// can itself return null when no printer exists.
				return PrintServiceLookup.lookupDefaultPrintService();
			}			
			else
			{
				return service;
			}

		}
		else if (showPrintDialog)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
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
			if (getPrinterDevice() == null)
			{
				return null;
			}
			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(	getPrinterDevice().getDevice());
			if (service == null)
			{
				return PrintServiceLookup.lookupDefaultPrintService();
			}
			else
			{
				return service;
			}

		}

	}

	
	/**
	 * Reads the same PRINTER property as printText, fresh on each call.
	 */
	private static Prynter getPrinterDevice()
	{
		return ApplicationProperties.PRINTER.getValue();
	}

}
