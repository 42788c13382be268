/*
 * Declares the bank reconciliation report, which at construction binds to the
 * BankReconciliation.xml layout and BANKREC abbreviation and marks itself not internal.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSReportJfree8;

public class rptBankReconciliation extends DCSReportJfree8
{

	public rptBankReconciliation()
	{
		setXMLFile();
		setReportAbbreviatedName();
		setInternal(false);
	}

	public String getReportName()
	{
		return "Bank Reconciliation";
	}

	public void setXMLFile()
	{
		super.setXMLFile("BankReconciliation.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "BANKREC";
	}
}
