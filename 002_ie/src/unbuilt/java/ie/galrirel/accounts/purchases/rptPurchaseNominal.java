package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Purchase nominal report laid out by PurchaseNominal.xml. Rows come from the table model handed
 * to setModel.
 */
public class rptPurchaseNominal extends DCSReportJfree8 {
	

	/**
	 * Constructor
	 */
	public rptPurchaseNominal() {
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}
	
	/**
	 * Setting the XML file which defines all the intimate details of the report
	 */
	public void setXMLFile() {
		super.setXMLFile("PurchaseNominal.xml");
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "PURNOMIN";
	}
	
	public String getReportName() {
		return "Purchase Nominal";
	}
	
	public void setModel(TableModel model) {
		super.setTableModel(model);
	}
	
	public static void main(String[] args) {
	}
		
}
