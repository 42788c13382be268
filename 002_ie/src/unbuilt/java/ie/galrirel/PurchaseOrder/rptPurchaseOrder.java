package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.table.TableModel;

/**
 *  The Purchase Order Report Type
 *  
 *  @extends DCSReportJfree8 see DCSReportingwith JFreeReport 
 *  
 */

public class rptPurchaseOrder extends DCSReportJfree8
{
	/**
	 * Table built by the last generateReport call. Its rows are summed into the total properties.
	 */
	private TableModel thisTable;
	
	/**
	 * The xml file to use for purchase orders that are printed normally
	 * that is witht eh cost of each individual item
	 */
	private static final String XML_NORMAL = "/ie/galrirel/PurchaseOrder/PurchaseOrder.xml" ;
	/**
	 * The xml file to use for purchase orders that are printed NOT showing
	 * the cost of each individual item
	 */
	private static final String XML_NO_PRICES = "/ie/galrirel/PurchaseOrder/PurchaseOrderNoPrice.xml" ;
	

	/**
	 * Starts with the priced layout. The layout actually used is chosen again on every preview,
	 * print or save.
	 */
	public rptPurchaseOrder()
	{
		super();
		setInternal(false);
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Purchase Order";
	}

	/**
	 * This must be implemented to put the approriate xml in place
	 */
	public void setXMLFile()
	{
		super.setXMLFile(XML_NORMAL);
	}
	
	/**
	 * Every report has an abberviated name by which it can be referenced.
	 * It is used by JFree
	 */
	public void setReportAbbreviatedName()
	{
		abbreviation = "PURCHORDER" ;
	}

	public void generateReport(int iPoHead)
	{
		generateReport(iPoHead, false);
	}

	/**
	 * When includeBlanks is set, the table is padded with blank rows. Those rows hold strings in
	 * the amount columns, so the instanceof checks below skip them.
	 */
	public void generateReport(int iPoHead, boolean includeBlanks)
	{
		thisTable = rptReports.reportPurchaseOrder(iPoHead, includeBlanks);
		this.setTableModel(thisTable);
		
		BigDecimal goods = Helper.ZERO;
		BigDecimal vatamount = Helper.ZERO;
		// Column 15 is the line goods value (rounded to 2 places) and column 21 its VAT amount, as
		// laid out by rptReports. For example, lines of 100.00 and 50.00 with VAT 23.00 and 0.00
		// give GoodsTotal 150.00, VatTotal 23.00 and OverallTotal 173.00.
		for (int i = 0 ; i < thisTable.getRowCount(); i++)
		{
			// blank padding rows hold no amounts
			if (thisTable.getValueAt(i,15) instanceof BigDecimal)
				goods = goods.add( (BigDecimal)thisTable.getValueAt(i,15));
			if (thisTable.getValueAt(i,21) instanceof BigDecimal)
				vatamount = vatamount.add( (BigDecimal)thisTable.getValueAt(i,21));
		}

		this.addProperty("GoodsTotal", goods);
		this.addProperty("VatTotal", vatamount);
		this.addProperty("OverallTotal", goods.add(vatamount));

		try
		{
			// Any lookup below that throws JDataNotFoundException ends the block, so the
			// properties after it are left unset. The totals above are already in place.
			PoHead poh = PoHead.findbyPK(new Integer(iPoHead));
			Depot myLoc = Depot.findbyPK(poh.getLocation());
			Company myCompany = Company.findbyPK(null);
			if (myCompany != null) // only set up the company stuff if we have a company
			{                            
				this.addProperty("Company Name",myCompany.getNam());
				this.addProperty("Company1",myCompany.getAdd1());
				this.addProperty("Company2",myCompany.getAdd2());
				this.addProperty("Company3",myCompany.getAdd3());
				this.addProperty("Company4",myCompany.getAdd4());
				this.addProperty("CompanyPhone",myCompany.getPhone());
				this.addProperty("CompanyFax",myCompany.getFax());
			}
			myCompany = null;

			this.addProperty("Depot Name",myLoc.getDescr());
			this.addProperty("Depot1",myLoc.getAdd1());
			this.addProperty("Depot2",myLoc.getAdd2());
			this.addProperty("Depot3",myLoc.getAdd3());
			this.addProperty("Depot4",myLoc.getAdd4());
			this.addProperty("DepotPhone",myLoc.getPhone());
			this.addProperty("DepotFax",myLoc.getFax());

			Supplier mySupp = Supplier.findbyPK(poh.getSupplier());

			this.addProperty("Supplier Name",mySupp.getNam());
			this.addProperty("Supplier1",mySupp.getAddr1());
			this.addProperty("Supplier2",mySupp.getAddr2());
			this.addProperty("Supplier3",mySupp.getAddr3());

			this.addProperty("Manual Ref",poh.getManualRef());
			this.addProperty("Report Desc","Purchase Order: " + poh.getOrderNo());
			this.addProperty("Instructions",poh.getNoteText());
		}
		catch (JDataNotFoundException jdnfe)
		{
			System.out.println("Error Loading Note : " + jdnfe.getMessage());
		}
		
	}
	
	
	// Intercept methods
	// ---------------------------------------------------------------------------------
	/**
	 * @see ie.galrirel.common.DCSReportJfree8#previewPDF() 
	 */
	public void previewPDF()
	{
		// Every output path re-chooses the layout and rebuilds the report data before delegating.
		// A preview and a later print can therefore use different layouts.
		checkWhichXMLToUse();
		super.previewPDF();
	}

	/**
	 * @see ie.galrirel.common.DCSReportJfree8#previewPDFDialog(int, int) 
	 */
	public void previewPDFDialog(int as_height, int as_width)
	{
		checkWhichXMLToUse();
		super.previewPDFDialog(as_height, as_width);
	}

	/**
	 * @see ie.galrirel.common.DCSReportJfree8#printPDF(boolean) 
	 */
	public boolean printPDF(boolean showPrintDialog)
	{
		checkWhichXMLToUse();
		return super.printPDF(showPrintDialog);
	}

	/**
	 * @see ie.galrirel.common.DCSReportJfree8#savePDF(java.lang.String) 
	 */
	public void savePDF(String fPath)
	{
		checkWhichXMLToUse();
		super.savePDF(fPath);
	}

	/**
	 * @see ie.galrirel.common.DCSReportJfree8#saveAsCSV(java.awt.Component) 
	 */
	public void saveAsCSV(Component parent)
	{
		checkWhichXMLToUse();
		super.saveAsCSV(parent);
	}

	/**
	 * @see ie.galrirel.common.DCSReportJfree8#saveAsCSV(java.awt.Component, java.lang.String) 
	 */
	public void saveAsCSV(Component parent, String dialogTitle)
	{
		checkWhichXMLToUse();
		super.saveAsCSV(parent, dialogTitle);
	}
	
	// ---------------------------------------------------------------------------------
	
	/**
	 * Checks with the system configuration to find out which file shuld be used to preview.
	 * If SysConfig is default then shoudl print WITH prices ie XML_NORMAL
	 * if SysConfig is non default then shoudl ask user whether it shoudl be printed wiht orr without
	 * prices..
	 */
	private void checkWhichXMLToUse()
	{
		// setReportData follows setXMLFile in every branch, so the report is rebuilt with the file
		// just chosen.
		if (SystemConfiguration.isPrintPurchaseOrderWithoutPrice() == false)
		{
			// its costomary to print whih prices		
			super.setXMLFile(XML_NORMAL);
			super.setReportData();
			return;
		}

		// else its costomary not to print with prices so ask
		int answer = Helper.msgBoxYesNo(null, "Do you wish to include prices?", "Optional Prices");
		// Only an answer of 0 keeps prices. Any other value selects the no-price layout.
		if (0 != answer)
		{
			// then no need for prices
			super.setXMLFile(XML_NO_PRICES);
		}
		else
		{
			super.setXMLFile(XML_NORMAL);
		}
		super.setReportData();
	}


	/**
	 * Manual test run against purchase order 500.
	 */
	public static void main(String argv[])
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("meenagh");
		rptPurchaseOrder rpt = new rptPurchaseOrder();
		rpt.generateReport(500, false);
		rpt.previewPDF();	
		rpt = null;
	}
}
