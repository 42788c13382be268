/*
 * Defines the remittance and cheque report. The constructor points the base report at
 * RemittanceAndCheque.xml and sets the abbreviation CHEQUEBRK through two overridable setters.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.DefaultTableModel;

public class rptRemittanceAndCheque extends 	DCSReportJfree8
{
	private DefaultTableModel thisTable;
	
	public rptRemittanceAndCheque()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Remittance and Cheque";
	}

	public void setXMLFile()
	{
		super.setXMLFile("RemittanceAndCheque.xml");
	}

	public void setReportAbbreviatedName()
	{
		super.abbreviation = "CHEQUEBRK";
	}
}
