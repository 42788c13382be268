/*
 * Configures the remittance and cheque report by giving the base report its XML layout file and
 * abbreviation; it adds no data rows of its own.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.DefaultTableModel;

public class rptRemittanceAndCheque extends DCSReportJfree8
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
		return  "Remittance and Cheque";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("RemittanceAndCheque.xml");
	}
	public void setReportAbbreviatedName()
	{
		abbreviation = "CHEQUEBRK";		
	}

}
