/*
 * Builds the purchase order report. generateReport loads the order's line table from
 * rptReports.reportPurchaseOrder and sums its goods and VAT columns into total properties. It then
 * loads the order header, depot, company and supplier to add address and reference properties.
 * Each preview, print and save method first calls checkWhichXMLToUse, which picks the priced or
 * unpriced layout, possibly by asking the user, and sets the report data just before the
 * superclass renders it.
 */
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

public class rptPurchaseOrder extends DCSReportJfree8 {

	private TableModel tm;
	
	//	XML Layout files...
	private static final String XML_NORMAL = "/ie/galrirel/PurchaseOrder/PurchaseOrder.xml";	
	private static final String XML_NO_PRICES = "/ie/galrirel/PurchaseOrder/PurchaseOrderNoPrice.xml";
	
	
	/**
	 * 	Constructor
	 */
	public rptPurchaseOrder(){
		super();
		setInternal(false);
		// The priced layout is the default; checkWhichXMLToUse may replace it before each output.
		setXMLFile();
		setReportAbbreviatedName();
	}

	/**
	 * 	Gets the Report Name
	 */
	public String getReportName(){
		return "Purchase Order";
	}
	
	public void setXMLFile(){
		super.setXMLFile(XML_NORMAL);
	}

	/**
	 * 	Sets the abbreviated report name
	 */
	public void setReportAbbreviatedName(){
		super.abbreviation = "PURCHORDER";
	}
	
	/**
	 * 	Generate Table
	 * 
	 * 	@param	the PurchaseOrder to generate Report for
	 */
	public void generateReport(int toh){
		// Passing false means rptReports appends no blank padding rows.
		generateReport(toh, false);
	}
	
	
	
	/**
	 * 	Generate Table
	 * 
	 * 	@param	the PurchaseOrder to generate Report for
	 */
	public void generateReport(int toh, boolean toPrint){
		// Column 15 is total_cost, already rounded to 2 decimal places, and column 21 is the
		// per-line VAT that rptReports fills in.
		tm = rptReports.reportPurchaseOrder(toh, toPrint);
		setTableModel(tm);
		
		BigDecimal TotalCost = Helper.ZERO;
		BigDecimal TotalVAT = Helper.ZERO;
		
		// For example, rows of 10.00/2.30 and 5.50/1.27 give GoodsTotal 15.50, VatTotal 3.57 and
		// OverallTotal 19.07.
		for(int r = 0 ; r < tm.getRowCount() ; r++){
			TotalCost = TotalCost.add((BigDecimal) tm.getValueAt(r, 15));
			TotalVAT = TotalVAT.add((BigDecimal) tm.getValueAt(r, 21));
		}
		
		addProperty("GoodsTotal", TotalCost);
		addProperty("VatTotal", TotalVAT);
		BigDecimal XXX = TotalCost.add(TotalVAT);
		addProperty("OverallTotal", XXX);


		//	Headers
		try{
			// If any lookup in this block throws JDataNotFoundException, the properties not yet
			// added are skipped and only a message is printed, so the totals above are still kept.
			PoHead poh = PoHead.findbyPK(new Integer(toh));
			Depot depot = Depot.findbyPK(poh.getLocation());
			// The company is looked up with a null key, and its name and address are added only
			// when a record comes back.
			Company company = Company.findbyPK(null);
			if (company != null) {
			    addProperty("Company Name", company.getNam());
			    addProperty("Company1", company.getAdd1());
			    addProperty("Company2", company.getAdd2());
			    addProperty("Company3", company.getAdd3());
			    addProperty("Company4", company.getAdd4());
			}
			company = null;
			addProperty("Depot Name", depot.getDescr());
			addProperty("Depot1", depot.getAdd1());
			addProperty("Depot2", depot.getAdd2());
			addProperty("Depot3", depot.getAdd3());
			addProperty("Depot4", depot.getAdd4());
			Supplier supplier = Supplier.findbyPK(poh.getSupplier());
			addProperty("Supplier Name", supplier.getNam());
			addProperty("Supplier1", supplier.getAddr1());
			addProperty("Supplier2", supplier.getAddr2());
			addProperty("Supplier3", supplier.getAddr3());
			addProperty("Manual Ref", poh.getManualRef());
			// For example, order number 1234 gives "Purchase Order: 1234".
			addProperty("Report Desc", new StringBuffer().append("Purchase Order: ").append(poh.getOrderNo()).toString());	
			addProperty("Instructions", poh.getNoteText());			
		}
		catch(JDataNotFoundException jde){
			System.out.println(new StringBuffer().append("Error Loading Note : ").append(jde.getMessage()).toString());
		}
	}
	
	/**
	 * 	Preview
	 */
	public void previewPDF(){
		checkWhichXMLToUse();
		super.previewPDF();
	}
	
	/**
	 * 	Preview
	 */
	public void previewPDFDialog(int first, int last){
		checkWhichXMLToUse();
		super.previewPDFDialog( first,  last);
	}
	
	/**
	 * 	Print
	 */
	public boolean printPDF(boolean toPrint){
		checkWhichXMLToUse();
		return super.printPDF(toPrint);
	}
	
	/**
	 * 	Save as PDF
	 */
	public void savePDF(String fName){
		checkWhichXMLToUse();
		super.savePDF(fName);
	}
	
	/**
	 * 	Save as CSV
	 */
	public void saveAsCSV(Component comp){
		checkWhichXMLToUse();
		super.saveAsCSV(comp);
	}
	
	/**
	 * 	Save as CSV
	 */
	public void saveAsCSV(Component comp, String fName){
		checkWhichXMLToUse();
		super.saveAsCSV(comp, fName);
	}

	/**
	 * Helper function to decide which layout to use. When purchase orders may be printed without prices
	 * the user is asked whether to include the prices.
	 *
	 */	
	private void checkWhichXMLToUse(){
		// When the system setting does not allow printing without prices, the priced layout is
		// always used with no prompt. Otherwise a Yes/No box is shown: a return of 0 picks the
		// priced layout and any other answer picks the no-price layout. setReportData runs after
		// the layout is chosen in both branches.
		if(!SystemConfiguration.isPrintPurchaseOrderWithoutPrice()){
			super.setXMLFile(XML_NORMAL);
			super.setReportData();
		}else{
			if( 0 == Helper.msgBoxYesNo(null, "Do you wish to include prices?", "Optional Prices") ){
				super.setXMLFile(XML_NORMAL);
			}else{
				super.setXMLFile(XML_NO_PRICES);
			}
			super.setReportData();
		}	
	}

	
	//	Testing...
	public static void main(String arg[]){
		// This test entry needs the config file and the named connection, then builds and previews
		// order 500.
		Configuration.create("config.ini");
		DBConnection.newConnection("meenagh");
		//TESTING...
		rptPurchaseOrder x = new rptPurchaseOrder();
		x.generateReport(500);

		x.previewPDF();
		x = null;
	}
}
