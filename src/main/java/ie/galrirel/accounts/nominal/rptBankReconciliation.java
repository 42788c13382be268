/*
 * Report wrapper for bank reconciliation, set up with the BankReconciliation.xml layout and the
 * BANKREC abbreviation.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptBankReconciliation extends DCSReportJfree8 {
	/** Creates a new instance of rptBankReconciliation */
	public rptBankReconciliation() {
		setXMLFile();
		setReportAbbreviatedName();
		// Passes false to setInternal after the layout and abbreviation have been set.
		setInternal(false);
	}
	
	public String getReportName() {
		return "Bank Reconciliation";
	}
	
	public void setXMLFile() {
		super.setXMLFile("BankReconciliation.xml");
	}
	
	public void setReportAbbreviatedName() {
		this.abbreviation = "BANKREC";
	}
	
	
}
