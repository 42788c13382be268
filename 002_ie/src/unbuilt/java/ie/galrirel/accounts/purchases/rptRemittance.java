package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Remittance report laid out by Remittance.xml. Its rows come from the table model handed to
 * setModel.
 */
public class rptRemittance extends DCSReportJfree8 {

	
	/**
	 * Constructor
	 */
	public rptRemittance() {
		this.setXMLFile();
		this.setReportAbbreviatedName();
	}
	
	/**
	 * Setting the XML file which defines all the intimate details of the report
	 */
	public void setXMLFile() {
		super.setXMLFile("Remittance.xml");
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "REMITT";
	}
		
	public String getReportName() {
		return "Remittance Report";
	}

	public void setModel(TableModel model) {
		super.setTableModel(model);
	}

	public static void main(String[] args) {
		
	}
		
}
