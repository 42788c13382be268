/*
 * Sets up the purchase allocation report: the constructor points the shared base at
 * PurchaseLedgerAllocation.xml and records the abbreviation PURALLOC, and setModel passes the
 * caller's table data on through setTableModel.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPurchaseAllocation extends DCSReportJfree8 {

	private boolean stopped = false;

	/**
	 * Constructor
	 */
	public rptPurchaseAllocation() {
		
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}
	
	/**
	 * Setting the XML file which defines all the intimate details of the report
	 */
	public void setXMLFile() {
		super.setXMLFile("PurchaseLedgerAllocation.xml");
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "PURALLOC";
	}
	
	public String getReportName() {
		return "Purchase Allocation Report";
	}
		
	public void setModel(TableModel model) {
		super.setTableModel(model);
	}
	
	public static void main(String[] args) {
		
	}	
	
}
