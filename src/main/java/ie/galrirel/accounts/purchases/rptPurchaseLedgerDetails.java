package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Purchase ledger details report laid out by PurchaseLedgerDetails.xml. Rows come from the table
 * model given to setModel.
 */
public class rptPurchaseLedgerDetails extends DCSReportJfree8 {
	
	/**
	 * Constructor
	 */
	public rptPurchaseLedgerDetails() {
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}
	
	/**
	 * Setting the XML file which defines all the intimate details of the report
	 */
	public void setXMLFile() {
		super.setXMLFile("PurchaseLedgerDetails.xml");
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "PLDETAIL";
	}
		
	public String getReportName() {
		return "Purchase Ledger Details";
	}

	public void setModel(TableModel model) {
		super.setTableModel(model);
	}
	
}
