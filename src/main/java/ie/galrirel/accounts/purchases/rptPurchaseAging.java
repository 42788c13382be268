/*
 * Sets up the purchase aging report on the shared report base: the constructor names
 * PurchaseAging.xml as the layout and records the abbreviation PURAGING, and setModel hands the
 * caller's table data to the base.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPurchaseAging extends DCSReportJfree8 {
	private boolean stopped = false;

	/**
	 * Constructor
	 */
	public rptPurchaseAging() {
		this.setXMLFile("PurchaseAging.xml");
		this.setReportAbbreviatedName();
	}
	
	/**
	 * Setting the XML file which defines all the intimate details of the report
	 */
	public void setXMLFile(String xmlFile) {
		super.setXMLFile(xmlFile);
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "PURAGING";
	}
	
	public String getReportName() {
		return "Purchase Aging";
	}
		
	public void setModel(TableModel model) {
		super.setTableModel(model);
	}
	
	public static void main(String[] args) {
	}
	
}
