/*
 * Builds a Jasper supplier details report and prints it. Construction sets the template and adds
 * the company name and report name as properties. Text output goes straight to a configured
 * printer device, or to a preview when none is set. printPDFReceipt fills the compiled report from
 * the table model and exports it to a PrintService picked by getPrintService, which depends on a
 * workstation-printer configuration setting and on whether a print dialog is requested. When
 * Jasper is not in use, it falls back to the inherited printPDF.
 */
package ie.galrirel.accounts.purchases.supplierDetails;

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

public class rptSupplierDetailsReport extends DCSReportJasper 
{
	public rptSupplierDetailsReport()
	{
		super();
		init();		
	}
	
	
	/********************************************************************************
	 * Get all necessary info and call generateReport
	 ********************************************************************************/
	private void init()	
	{
		// The template is loaded as a classpath resource path.
		setXMLFile("/ie/galrirel/accounts/purchases/supplierDetails/SupplierDetailReport.jrxml");
		generateReport();
	}
	
		
	
	/********************************************************************************
	 * Adds the company name and report name properties.
	 ********************************************************************************/
	public void generateReport()	
	{
		Company myCompany = CompanySingleton.getCompany();

		addProperty("Company", myCompany.getNam());
		addProperty("ReportName", getReportName());
	}
	
	/**
	 * With a printer device configured, the superclass's rendered text is written to the device
	 * path through a FileWriter, and IO failures are wrapped. Without one, the text is shown in a
	 * previewer. Either way the method returns an empty string.
	 */
	public String printText() {
		Prynter prn = ApplicationProperties.PRINTER.getValue();
		
		if (prn != null) {
			// print directly to the printer
			FileWriter prnOut = null;
			
			try {
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText()); //gets str now.....
				
			} catch (IOException e) {
				throw new WrappedException(e);
			} finally {
				if (prnOut != null)
					try { prnOut.close(); } catch (IOException e) {}
			}
		} else {
			// show a preview ...
			DMReportPreviewer preview = new DMReportPreviewer();
			preview.setText(super.printText());
			preview.showMe(false);
		}
		return "";
	}
	
	/********************************************************************************
	 * Builds an empty table model with a single "Supplier Name" column.
	 ********************************************************************************/
	public static DCSTableModel getReportableTM()	
	{
		// One String column, "Supplier Name", with no rows.
		DCSTableModel model = new DCSTableModel(
				new String[]{
						"Supplier Name"
						},
						new Class[]{
						String.class
				});
		return model;
	}
	
	public String getReportName() {
		return "Supplier Details Report";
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
			// The compiled report and its parameters come from the superclass.
			JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);

			PrintService ps = getPrintService(showPrintDialog);
			// A null service comes from a cancelled dialog or from having no printer device;
			// nothing is printed and false is returned.
			if (ps == null)
			{
				// probable cancel
				return false;
			}

			JRPrintServiceExporter exporter = new JRPrintServiceExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);

			// Empty attribute sets leave copies, media and other settings to the printer's
			// defaults.
			PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
			PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
			
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);
			exporter.exportReport();// actually an execution
			printed = true;

		}
		catch (JRException ex)
		{
			// Printer failures become an ApplicationException carrying the message; any other
			// Jasper failure is wrapped in a RuntimeException.
			if (ex.getCause() instanceof PrinterException) {
				throw new ApplicationException(ex.getLocalizedMessage());
			}
			throw new RuntimeException(ex);
		}
		return printed;
		}
		else
		{
			// legacy 
			return super.printPDF(showPrintDialog);
		}
	}

	/**
	 * In workstation mode the dialog flag is ignored, and the configured device name is looked up,
	 * falling back to the system default printer when no match is found. Otherwise a requested
	 * dialog decides, returning null on cancel. Without a dialog the same device lookup and
	 * fallback apply. Both paths return null when no printer device is configured.
	 */
	public PrintService getPrintService(boolean showPrintDialog) {
		if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
		{
			if (getPrinterDevice() == null)
				return null;

			// use the WorkStation specific printer
			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
			if (service  == null)
			{
				// access default
				service = PrintServiceLookup.lookupDefaultPrintService();
			}
			return service;
		}
		else
		{
			if (showPrintDialog) {
				PrinterJob job = PrinterJob.getPrinterJob();
				if (job.printDialog() == true) {
					return job.getPrintService();
				}

				return null;
			}

			// use the WorkStation specific printer
			if (getPrinterDevice() == null)
				return null;


			PrintService service = PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
			if (service  == null)
			{
				// access default
				service = PrintServiceLookup.lookupDefaultPrintService();
			}
			return service;
		}
	}

	private static Prynter getPrinterDevice()
	{
		// This is the same application printer property that printText checks.
		return ApplicationProperties.PRINTER.getValue();
	}
}
