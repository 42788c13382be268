/*
 * Builds and prints a receipt for a customer payment from the LargeReceipt.jrxml layout. The
 * three-argument constructor stores the customer, payment and reference, then fills the report
 * properties and a dummy table. Output goes one of two ways. printText writes plain text to the
 * PRINTER device, or shows a preview when none is set. printPDFReceipt compiles the report for a
 * logo mode, fills it and exports it to the service chosen by getPrintService.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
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

public class rptLargeReceipt extends DCSReportJasper {
	private Customer cust = null;
	private BigDecimal payment = BigDecimal.ZERO;
	private String reference = "";
	/**
	 * One-column model whose rows only make the report repeat its detail band; its values are not
	 * customer data.
	 */
	private DCSTableModel tablemodel = new DCSTableModel(new String[] {"Dummy"}, new Class[] {String.class});
	
	/**
	 * Constructor
	 */
	public rptLargeReceipt() {
		super();
	}
	
	/**
	 * The setters must run before init, because generateReport reads cust, payment and reference
	 * when it is called.
	 */
	public rptLargeReceipt(Customer cust, BigDecimal payment, String reference) {
		super();
		this.setCust(cust);
		this.setPayment(payment);
		this.setReference(reference);
		init();
	}
	
	private void init() {
		setXMLFile("LargeReceipt.jrxml");
		generateReport();
	}
	
	public void generateReport() {
		// With no customer, the six customer properties are simply not added; operator, reference
		// and payment still are.
		if(cust != null) {
			this.addProperty("CustomerName", cust.getNam());
			this.addProperty("CustomerAdd1", cust.getAdd1());
			this.addProperty("CustomerAdd2", cust.getAdd2());
			this.addProperty("CustomerAdd3", cust.getAdd3());
			this.addProperty("CustomerAdd4", cust.getAdd4());
			this.addProperty("CustomerCode", cust.getCod());
		}
		this.addProperty("OperatorName", SystemInfo.getOperator().getUsername());
		this.addProperty("Reference", reference);
		this.addProperty("Payment", payment);
		Object[] rowData = new Object[] {"Test"};
		// Appends 100 identical rows to the field's model, so each further call to generateReport
		// adds another 100, giving 200 after two calls.
		for(int i = 0; i < 100; i++) {
			tablemodel.addDataRow(rowData);
		}
		setTableModel(tablemodel);
	}
	
	/**
	 * @param cust the cust to set
	 */
	public void setCust(Customer cust) {
		this.cust = cust;
	}
	/**
	 * @param payment the payment to set
	 */
	public void setPayment(BigDecimal payment) {
		this.payment = payment;
	}

	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}
	
	@Override
	public String printText() {
		// When a printer is configured, the text is written directly to its device path; otherwise
		// it goes to an on-screen preview.
		Prynter prn = ApplicationProperties.PRINTER.getValue();
		if(prn != null) {
			FileWriter prnOut = null;
			try{
				prnOut = new FileWriter(prn.getDevice());
				prnOut.write(super.printText());
			}catch(IOException e) {
				// Write failures escape as unchecked WrappedException, and the finally block still
				// closes the writer.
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
		
		// Returns an empty string on both paths, since the text has already been sent out.
		return "";
	}
	
	@Override
	public String getReportName()
	{
		return "Large Receipt";
	}
	
	public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode) 
	{
		if(isJasperUsed()) 
		{
			boolean printed = false;
			// The result of this first call is discarded; the data source below calls
			// getTableModel again.
			getTableModel();
			JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
			
			// Mode 0 compiles with the default setting, 1 forces no logo and 2 follows
			// isLogoPrinted. Any other value compiles nothing, so _jasperReport is filled as it
			// stands.
			switch(logoPrintingMode) {
				case 0:
					compileReport();
					break;
				case 1:
					compileReport(false);
					break;

				case 2:
					compileReport(isLogoPrinted());
					break;
				default:
					break;
			}
			
			try
			{
				JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
				
				// The service is looked up after filling, so a cancelled dialog returns false only
				// after the fill work is done.
				PrintService ps = getPrintService(showPrintDialog);
				if(ps == null)
					return false;
				
				JRPrintServiceExporter exporter = new JRPrintServiceExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
				exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps );
				
				
				// Both attribute sets are empty, so the print service's defaults apply.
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
				// A printer failure becomes an ApplicationException carrying its message; every
				// other JRException is rethrown as a RuntimeException.
				if ( ex.getCause() instanceof PrinterException )
				{
					throw new ApplicationException(ex.getLocalizedMessage());
				}
				else
					{
					throw new RuntimeException(ex);
					}
			}
			
			// Only reached after exportReport succeeds, so printed is true here.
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
	
		// When the workstation setting is on, the dialog flag is ignored and the configured device
		// decides.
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
					// If the device name matches no service, the system default printer is used
					// instead of failing.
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
			
			// Returns null when the user cancels the dialog, which printPDFReceipt turns into
			// false.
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
	 * Reads the PRINTER application property, so this can be null when no printer is configured.
	 */
	private static Prynter getPrinterDevice() {
		return ApplicationProperties.PRINTER.getValue();
	}
}
