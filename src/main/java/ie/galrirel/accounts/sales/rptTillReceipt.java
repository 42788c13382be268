/*
 * Builds a till receipt from the TillReceipt.xml layout by publishing named properties: operator,
 * reference, cash, change, company, depot address, customer and receipt message. Each constructor
 * stores its values in fields and then calls init, which runs generateReport once, so anything
 * generateReport publishes must be set before init. setHeaderInfo can be called afterwards to
 * republish cash, change, reference and company name, and to add total, VAT, goods and depot
 * address keys. Output goes either through printText, which sends the base text rendering to the
 * receipt printer or to a previewer, or through printPDFReceipt, which prints the Jasper report on
 * a PrintService chosen by getPrintService.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.CompanySingleton;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.BusinessDocument;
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

/**
 * Till receipt reports.
 */

public class rptTillReceipt extends DCSReportJasper 
{

	/**
	 * Customer whose name and code generateReport publishes; it is dereferenced there, so it must
	 * be set before init runs.
	 */
	private Customer cust = null;

	/**
	 * These start at zero, so a receipt built with only a customer still publishes Cash and Change
	 * as 0.
	 */
	private java.math.BigDecimal cash = java.math.BigDecimal.ZERO;
	private java.math.BigDecimal change = java.math.BigDecimal.ZERO;
	private java.math.BigDecimal total = java.math.BigDecimal.ZERO;
	private java.math.BigDecimal vat = java.math.BigDecimal.ZERO;		
	private java.math.BigDecimal goods = java.math.BigDecimal.ZERO;
	private String reference = "";		
	private DCSTableModel tablemodel = null;
	private String receiptMessage;
	private String company = "";
	private Depot depot = null;
	private String barcode = "";	
	private String custName = "";
	private int invoiceRef;
	


	/**
	 * Cash and change stay zero and reference stays empty, so generateReport publishes those
	 * defaults.
	 */
	public rptTillReceipt(Customer cust)
	{
		this.cust = cust;
		
		init();
	}
	
	
	/**
	 * Cash, reference and customer are all assigned before init because generateReport reads all
	 * three fields.
	 */
	public rptTillReceipt(BusinessDocument invoice, BigDecimal cash, String reference, Customer cust)
	{
		
		this.cash = cash;
		this.setReference(reference);

		// Single String column, "Customer Name", built by the static helper below.
		tablemodel = getReportableTM();
		
		BigDecimal totalNettValue = BigDecimal.valueOf(0.0);
		BigDecimal totalVat = BigDecimal.valueOf(0.0);
		
		invoice.getSaleLines();
		
		this.cust = cust;
		
		init();
	}	
	
	
	/**
	 * The layout is loaded from the classpath before generateReport adds its properties.
	 */
	private void init()
	{
		
		super.setXMLFile("/ie/galrirel/accounts/sales/TillReceipt.xml");
		
		generateReport();
		
	}


	/**
	 * Generates all the data for the report.
	 */	
	public void generateReport()
	{
		
		// Operator and depot come from the SystemInfo session, not from constructor arguments.
		addProperty("OperatorName", SystemInfo.getOperator().getUsername());		
		addProperty("Reference", reference);
		addProperty("Cash", cash);
		addProperty("Change", change);

		
		
			Company myCompany = CompanySingleton.getCompany();
			
			// Company name and VAT number are added only when a company is configured.
			if (myCompany != null)
			{
				addProperty("Company Name", myCompany.getNam());
				addProperty("CompanyVat", myCompany.getVat());
			}
			
			Depot myDepot = SystemInfo.getDepot();
			
			// The depot address keys here are "Depot1" to "Depot4"; setHeaderInfo adds separate
			// "Depot Add 1" to "Depot Add 4" keys, so both sets can be present.
			addProperty("Depot Name", myDepot.getDescr());
			addProperty("Depot1", myDepot.getAdd1());
			addProperty("Depot2", myDepot.getAdd2());
			addProperty("Depot3", myDepot.getAdd3());
			addProperty("Depot4", myDepot.getAdd4());
			
			addProperty("DepotPhone", myDepot.getPhone());
			addProperty("DepotFax", myDepot.getFax());
		

		
		addProperty("Customer Name", cust.getName());
		addProperty("Customer Code", cust.getCod());
		
			// The message is read from system configuration each time generateReport runs.
			receiptMessage = SystemConfiguration.getReceiptMessage();
			addProperty("Receipt Message", receiptMessage);
		
		
		Object[] rowData = new Object[1];
		
		rowData[0] = "Test";
		
		
	}


	

	/**
	 * Sets all the header information.
	 */
	public void setHeaderInfo(BigDecimal cash
							, BigDecimal change
							, BigDecimal total
							, String reference
							, String company
							, Depot depot
							, BigDecimal vat) 
	{
		// Storing the values in fields and then calling addProperty under the same "Cash",
		// "Change", "Reference" and "Company Name" keys replaces whatever generateReport
		// published.
		setReference(reference);
		setChange(change);
		setCash(cash);
		setTotal(total);
		setCompany(company);
		setDepot(depot);


		// Goods is the net amount, for example total 12.30 minus vat 2.30 gives 10.00. It is held
		// in a local, so the goods field keeps its old value.
		BigDecimal goods = total.subtract(vat);
		
		
		addProperty("Cash", cash);
		addProperty("Change", change);	
		addProperty("Total", total);		
		
		
		addProperty("Reference", reference);
		addProperty("Company Name", company);		
		addProperty("Vat", vat);
		addProperty("Goods", goods);
		

		// depot is dereferenced directly, so callers must pass a non-null Depot.
		addProperty("Depot Add 1", depot.getAdd1());	
		addProperty("Depot Add 2", depot.getAdd2());
		addProperty("Depot Add 3", depot.getAdd3());
		addProperty("Depot Add 4", depot.getAdd4());
		addProperty("Depot Phone", depot.getPhone());
		addProperty("Depot Fax", depot.getFax());		

	}
	

	/**
	 * Method setReference.
	 * @param reference
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * Method getReference.
	 * @return String
	 */
	public String getReference() {
		return reference;
	}

	/**
	 * Method setCompany.
	 * @param company
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Method getCompany.
	 * @return String
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * Method setCash.
	 * @param cash
	 */
	public void setCash(BigDecimal cash) {
		this.cash = cash;
	}

	/**
	 * Method getCash.
	 * @return BigDecimal
	 */
	public BigDecimal getCash() {
		return cash;
	}

	/**
	 * Method setChange.
	 * @param change
	 */
	public void setChange(BigDecimal change) {
		this.change = change;
	}

	/**
	 * Method getChange.
	 * @return BigDecimal
	 */
	public BigDecimal getChange() {
		return change;
	}

	/**
	 * Method setTotal.
	 * @param total
	 */
	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * Method getTotal.
	 * @return BigDecimal
	 */
	public BigDecimal getTotal() {
		return total;
	}

	/**
	 * Method setDepot.
	 * @param depot
	 */
	public void setDepot(Depot depot) {
		this.depot = depot;
	}

	/**
	 * Method getDepot.
	 * @return Depot
	 */
	public Depot getDepot() {
		return depot;
	}

	/**
	 * Method setInvoiceRef.
	 * @param vat
	 */
	public void setInvoiceRef(BigDecimal vat) {
		this.vat = vat;
	}

	/**
	 * Method getInvoiceRef.
	 * @return BigDecimal
	 */
	public BigDecimal getInvoiceRef() {
		return vat;
	}

		
		/**
		 * When the RECEIPT property names a printer, the base text is written to its device path
		 * as if it were a file. Otherwise the text is shown in a previewer. Either way the method
		 * returns an empty string.
		 */
		public String printText ()
		{
			Prynter prn = ApplicationProperties.RECEIPT.getValue();
			
			if (prn != null) {
				
				FileWriter prnOut = null;
				try {
			        prnOut = new FileWriter(prn.getDevice());
			        prnOut.write(super.printText());
				} catch (IOException e) {
					
					// Write and open failures become the unchecked WrappedException. A failure
					// while closing is ignored so that it cannot replace the outcome of the write.
					throw new WrappedException(e);
				} finally {
					
					if (prnOut != null) {
						
						try {
							
							prnOut.close();
						} catch (IOException e) {
							// noop
						}
					}
				}
			} else {
				
				DMReportPreviewer preview = new DMReportPreviewer();
				preview.setText(super.printText());
				preview.showMe(false);
			}
			
			return "";
		}
				
		
	/**
	 * Static helper that builds the one-column model used by the invoice constructor.
	 */
	public static DCSTableModel getReportableTM()
		{
			DCSTableModel model = 
	
			new DCSTableModel(
						new String[]{"Customer Name"}
						, 
						new Class[]{String.class}
						);
	
		return model;
	}




	public String getReportName() 
	{
		return "Till Receipt";
	}




	/**
	 * Returns true to continue the transaction.
	 */
		public boolean printPDFReceipt(boolean showPrintDialog, int logoPrintingMode)
		{
			// This becomes true only when the Jasper export finishes or the base printPDF reports
			// success; callers treat false as a reason to stop the transaction.
			boolean canContinue = false;
			
			if (isJasperUsed())
			{
				
				boolean printed = false;
				
				getTableModel();
				
				JRDataSource jrRS = new JRTableModelDataSource(getTableModel());

				JasperPrint print;
	
				try
				{
					
					// The compiled report is filled with the base-class parameters and the rows of
					// the current table model.
					print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
					
					PrintService ps = null;
					
					ps = getPrintService(showPrintDialog);	
		
					// A null service means no receipt printer is configured or the print dialog
					// was cancelled. The method returns false before exporting.
					if (ps == null)
					{
						return false;
					}
					
					JRPrintServiceExporter exporter = new JRPrintServiceExporter();

					exporter.setParameter(JRExporterParameter.JASPER_PRINT,print);

					exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE,ps);

					// Empty attribute sets add no extra request or service attributes to the print
					// job.
					PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet(); 
					 
					exporter.setParameter (JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
					
					PrintServiceAttributeSet serviceAttributeSet = new HashPrintServiceAttributeSet();
					
					exporter.setParameter (JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, serviceAttributeSet);
					
					exporter.exportReport();
					
					printed = true;
					
				}
				catch (JRException ex)
				{
					// A printer fault is turned into an ApplicationException carrying the
					// localized message; any other Jasper failure is rethrown as a
					// RuntimeException.
					if (ex.getCause() instanceof PrinterException)
					{
						throw new ApplicationException(ex.getLocalizedMessage());
					}
					throw new RuntimeException(ex);
				} 		
						
				canContinue = printed;
			}
			else
			{
				
				// Without Jasper, the base class's PDF printing decides the result.
				canContinue = super.printPDF(showPrintDialog);
				
			}
			
			return canContinue;
		}
		
		/**
		 * In workstation-property mode showPrintDialog is ignored, and the receipt printer's
		 * device name is looked up with a fallback to the system default printer. In the other
		 * mode the dialog, when requested, picks the service or gives null on cancel; without the
		 * dialog the same lookup is used. A missing receipt printer gives null in both modes.
		 */
		public PrintService getPrintService(boolean showPrintDialog) 
		{

			if (SystemConfiguration.UseWorkStationPropertyForDocumentViewPrinter())
			{
				
				if (getPrinterDevice() == null)
				{
					return null;	
				}
				
				
				PrintService service = 
					PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());
	
				if (service == null)
				{
					return PrintServiceLookup.lookupDefaultPrintService();
				}
				else
				{
					return service;
				}
			}
			else
			{
				if (showPrintDialog)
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

				if (getPrinterDevice() == null)
				{
					return null;	
				}
								
				PrintService service = 
					PrintServiceLookupFromWorkStation.getPrintService(getPrinterDevice().getDevice());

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
		 * Same RECEIPT property that printText uses, so both output routes target one configured
		 * printer.
		 */
		private static Prynter getPrinterDevice()
		{
			return ApplicationProperties.RECEIPT.getValue();
		}		
	
}
