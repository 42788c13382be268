/*
 * Declares the credit claim list report, which only names itself, sets its abbreviation and points
 * the base report at CreditClaimList.xml.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.common.DCSReportJfree8;

public class rptCreditClaimList extends DCSReportJfree8
{

	
	
	public rptCreditClaimList()
	{		
		super();
		
		setXMLFile();
		setReportAbbreviatedName();
	}

	public java.lang.String getReportName()
	{
		return "Credit Claim List";		
	}

	public void setXMLFile()
	{
		super.setXMLFile("CreditClaimList.xml");
	}


	public void setReportAbbreviatedName()
	{
		abbreviation = "CRCLMLST";	
	}

	
}
