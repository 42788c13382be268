package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * This class is responsible firstly for generating the data model required by the reports.
 * Secondly it uses different report templates (xml files) depending on the type setting (price or noprice)
 */
public class rptPurchaseOrder extends DCSReportJfree8 {
	
	/**
	 * Kept so the goods and VAT totals can be summed after the model is set.
	 */
	private TableModel thisTable ;
	private static final String XML_NORMAL = "/ie/galrirel/PurchaseOrder/PurchaseOrder.xml"; 
	private static final String XML_NO_PRICES = "/ie/galrirel/PurchaseOrder/PurchaseOrderNoPrice.xml";

	public rptPurchaseOrder(){
		setInternal(false);	 
		setXMLFile();
		setReportAbbreviatedName();
	}

	/**
	 * Nice name description of report.
	 * Used for display purposes.
	 */
	public String getReportName() {
		return "Purchase Order";
	}

	/**
	 * To be implemented in implementing class.
	 * This method should call <code>super.setXMLFile()</code>
	 * with the name of the xml to be used to render the report.
	 */
	public void setXMLFile() {
		super.setXMLFile(XML_NORMAL);
	}

	/**
	 * To be implemented in implementing class.
	 * This method should create a 8(ish) character abbreviation of the report.
	 */
	public void setReportAbbreviatedName() {
		abbreviation = "PURCHORDER";
	}
	
	
	/** 
	 * Get the data model from DB. 
	 */
	public void generateReport( final int iPoHead) {
		generateReport(iPoHead, false);
	}
	
	/** 
	 * Get the data model from DB. 
	 * @param includeBlanks Include blank line prdOrds or not
	 */
	public void generateReport(final int iPoHead, boolean includeBlanks) {
		//get the table model
		thisTable = rptReports.reportPurchaseOrder(iPoHead, includeBlanks);

		setTableModel(thisTable);

		// add the totals
		BigDecimal goods = Helper.ZERO;
		BigDecimal vatamount = Helper.ZERO;
		
		// Every row must hold a BigDecimal in column 15 (goods) and column 21 (VAT). For example,
		// 100.00 goods and 23.00 VAT give an OverallTotal of 123.00.
		for (int i = 0; i < thisTable.getRowCount(); i++) {
			goods = goods.add((BigDecimal) thisTable.getValueAt(i, 15));
			vatamount = vatamount.add((BigDecimal) thisTable.getValueAt(i, 21));
		}

		addProperty("GoodsTotal", goods);
		addProperty("VatTotal", vatamount);
		addProperty("OverallTotal", goods.add(vatamount));


		//Add the local body address for this report.
		try	{
			// If any lookup in this block raises JDataNotFoundException, the remaining address and
			// note properties are not added. The table and totals set above are kept.
			PoHead poh = PoHead.findbyPK(new Integer(iPoHead));
			Depot myLoc = Depot.findbyPK(poh.getLocation());
			
			Company myCompany = Company.findbyPK(null);
			
			// When no company record is found, the company name, address and phone properties are
			// left out.
			if (myCompany != null) {//find comp details
				addProperty("Company Name", myCompany.getNam());
				addProperty("Company1", myCompany.getAdd1());
				addProperty("Company2", myCompany.getAdd2());
				addProperty("Company3", myCompany.getAdd3());
				addProperty("Company4", myCompany.getAdd4());
	
				addProperty("CompanyPhone", myCompany.getPhone());
				addProperty("CompanyFax", myCompany.getFax());
			}
			myCompany = null;
			
			//delivery info
			addProperty("Depot Name", myLoc.getDescr());
			addProperty("Depot1", myLoc.getAdd1());
			addProperty("Depot2", myLoc.getAdd2());
			addProperty("Depot3", myLoc.getAdd3());
			addProperty("Depot4", myLoc.getAdd4());
			
			addProperty("DepotPhone", myLoc.getPhone());
			addProperty("DepotFax", myLoc.getFax());
			
			//supp info
			Supplier mySupp = Supplier.findbyPK(poh.getSupplier() );
			addProperty("Supplier Name", mySupp.getNam());
			addProperty("Supplier1", mySupp.getAddr1());
			addProperty("Supplier2", mySupp.getAddr2());
			addProperty("Supplier3", mySupp.getAddr3());
			
			addProperty("Manual Ref", poh.getManualRef());
			
			addProperty("Report Desc","Purchase Order: " + poh.getOrderNo());

			addProperty("Instructions", poh.getNoteText());
		}
		catch (JDataNotFoundException jdnfe){
			System.out.println("Error Loading Note : " + jdnfe.getMessage());
		}
		
		
	}

	
	/** 
	 * over riden on this class.
	 * Checks System Configuration for value that determines whether or not to include the option
	 * for choice to include prices on poprint.
	 * If it is set then popup a choice dialog and choose xml accordingly.
	 * If it is not set then simply use normal xml
	 */
	@Override
	public void previewPDF()
	{
		// The template is chosen again on every output action before delegating, so the prices
		// question is asked each time.
		checkWhichXMLToUse();
		super.previewPDF();
	}
	
	@Override
	public void previewPDFDialog( int as_height, int as_width)
	{
		checkWhichXMLToUse();
		super.previewPDFDialog(as_height, as_width);
	}
	
	@Override
	public boolean printPDF( boolean showPrintDialog)
	{
		checkWhichXMLToUse();
		return super.printPDF(showPrintDialog);
	}
	
	@Override
	public void savePDF(String fPath)
	{
		checkWhichXMLToUse();
		super.savePDF(fPath);
	}
	
	@Override
	public void saveAsCSV(Component parent)
	{
		checkWhichXMLToUse();
		super.saveAsCSV(parent);
	}
	
	@Override
	public void saveAsCSV(Component parent, String dialogTitle)
	{
		checkWhichXMLToUse();
		super.saveAsCSV(parent, dialogTitle);
	}	
	
	/**
	 * When printing without prices is not enabled in the configuration, the normal template is
	 * always used. Otherwise the user is asked, and any answer other than Yes selects the no-price
	 * template. Both paths call setReportData after choosing the template.
	 */
	private void checkWhichXMLToUse()
	{
		if ( !SystemConfiguration.isPrintPurchaseOrderWithoutPrice())
		{
			super.setXMLFile(XML_NORMAL);
			super.setReportData();
			return;
		}
		
		//if we get to here then print without price is enabled so ask the user
		int answer = Helper.msgBoxYesNo(null, "Do you wish to include prices?", "Optional Prices");
		
		if ( JOptionPane.YES_OPTION == answer)
			super.setXMLFile(XML_NORMAL);
		else
			super.setXMLFile(XML_NO_PRICES);
			
		super.setReportData();		
	}
}
