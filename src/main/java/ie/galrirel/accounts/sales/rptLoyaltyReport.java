/*
 * Prints a loyalty points report from LoyaltyReport.jrxml. The only property it adds is the
 * company name alongside the report name. printText sends plain text to the RECEIPT device or to a
 * preview. printPDFReceipt fills the Jasper report and exports it to the service chosen by
 * getPrintService. That lookup reads the PRINTER property, so the text and Jasper paths can use
 * different devices.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.CompanySingleton;
import ie.galrirel.accounts.common.Depot;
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
import java.math.BigDecimal;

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

public class rptLoyaltyReport extends DCSReportJasper {

	private Customer cust = null;
	private BigDecimal pointsLeft = BigDecimal.ZERO;
	private BigDecimal pointsUsed = BigDecimal.ZERO;	
	private String reference = "";
	private DCSTableModel tableModel = null;
	private Depot depot = null;
	private int invoiceRef;
	
	/**
	 * Constructor
	 */
	public rptLoyaltyReport() {
		super();
		init();
	}
	
	private void init() 
	{
		// Given as an absolute resource path rather than the bare file name used elsewhere.
		setXMLFile( "/ie/galrirel/accounts/sales/LoyaltyReport.jrxml" );
		generateReport();

	}
	
	public void generateReport() 
	{
		// Reads the company at construction time, so later company changes are not reflected in an
		// existing report.
		Company myCompany = CompanySingleton.getCompany();
		addProperty( "Company", myCompany.getNam() );
		addProperty( "ReportName", getReportName() );
	}
	
	@Override
	public String printText()
	{
		// Reads RECEIPT, unlike getPrinterDevice, which reads PRINTER.
		Prynter prn = ApplicationProperties.RECEIPT.getValue();
		if(prn != null) {
			FileWriter prnOut = null;
			try{
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText());
			}catch(IOException e) {
				// IO failures are wrapped as unchecked WrappedException, and the finally block
				// still closes any open writer.
				throw new WrappedException(e);
			}finally{
				if(prnOut != null)
					try {
						prnOut.close();
					}catch(IOException e) {}
			}
		}else {
			DMReportPreviewer preview = new DMReportPreviewer();
			preview.setText(super.printText());
			preview.showMe(false);
		}
		
		// Always returns an empty string, whether the text was printed or previewed.
		return "";
	}

	/**
	 * Returns a fresh one-column model with String as the column type on each call.
	 */
	public static DCSTableModel getReportableTM()
	{
		return new DCSTableModel( new String[] {"Customer Name"}, new Class[]{String.class});
	}
	
	@Override
	public String getReportName()
	{
		return "Loyalty Points Report";
	}
	
	/**
	 * No compile step is done here, unlike rptLargeReceipt, so _jasperReport is filled as it
	 * stands.
	 */
	public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode) 
	{
		if(isJasperUsed()) 
		{
			boolean printed = false;
			getTableModel();
			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			try
			{
				JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
				
				// Looked up after the fill, so a cancelled dialog still costs a fill before
				// returning false.
				PrintService ps = getPrintService(showPrintDialog);
				if(ps ==null )
				{
					return false;
				}
				
				JRPrintServiceExporter exporter = new JRPrintServiceExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps );
				
				
				// Empty request and service attribute sets, so printer defaults apply.
				PrintRequestAttributeSet aset = 	( 	  new HashPrintRequestAttributeSet()  );
				
				exporter.setParameter
				(
						JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, 
						aset
						);  
				
				PrintServiceAttributeSet serviceAttributeSet = 		( 		new HashPrintServiceAttributeSet()  )   ;
				
				exporter.setParameter
				(
						JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, 
						serviceAttributeSet
						);  
				
				exporter.exportReport();
				printed = true;
			}
			catch(JRException ex)
			{
				// Printer faults surface as ApplicationException with the message; other Jasper
				// errors surface as RuntimeException.
				if ( ex.getCause() instanceof PrinterException )
				{
					throw new ApplicationException(ex.getLocalizedMessage());
				}
				else
					{
					throw new RuntimeException(ex);
					}
			}
			
			return printed;
		}
		else
			{
			return super.printPDF( showPrintDialog );
			}
	}
	
	@Override
	public PrintService getPrintService(boolean showPrintDialog)
	{
	
		// The workstation setting overrides the dialog flag, and the PRINTER device then decides.
		if ( SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter() )
		{
			if ( getPrinterDevice()== null )
			{
				return null;
			}
			else
			{
				PrintService service = null;
				service =  PrintServiceLookupFromWorkStation.getPrintService(   getPrinterDevice().getDevice()  );
				
				if ( service== null )
				{
					// An unknown device name falls back to the system default printer.
					return   PrintServiceLookup.lookupDefaultPrintService();
				}
				else
					{
					return service;
					}
			}
			
		}
		
		
		
		if(showPrintDialog)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			
			// Returns null when the user cancels the dialog.
			if(job.printDialog()) {
				return job.getPrintService();
			}else{
				return null;
			}
		}

		else
		{
			if ( getPrinterDevice()== null )
			{
				return null;
			}
	
			PrintService service = null;
			service =  PrintServiceLookupFromWorkStation.getPrintService(   getPrinterDevice().getDevice()  );
			
			if ( service== null )
			{
				return   PrintServiceLookup.lookupDefaultPrintService();
			}
			else
				{
				return service;
				}
		
			
		}
		
	}
	
	/**
	 * Returns null when no PRINTER property is set, and getPrintService then returns null.
	 */
	private static Prynter getPrinterDevice() {
		return ApplicationProperties.PRINTER.getValue();
	}
	
	}
