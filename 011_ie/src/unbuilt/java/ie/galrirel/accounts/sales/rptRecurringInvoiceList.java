/*
 * Sets up the Recurring Invoice List report with its layout file and abbreviation. When
 * Company.findbyPK(null) returns a company, its name and four address lines are added as report
 * properties; when it returns null, no company properties are added.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;

public class rptRecurringInvoiceList extends DCSReportJfree8
{
	public rptRecurringInvoiceList()
	{
		super();
		this.setXMLFile() ;			
		this.setReportAbbreviatedName() ;
	    Company myCompany = Company.findbyPK(null);
		if(myCompany != null)
  		{
		  this.addProperty("Company Name", myCompany.getNam());
		  this.addProperty("Company1", myCompany.getAdd1());
		  this.addProperty("Company2", myCompany.getAdd2());
		  this.addProperty("Company3", myCompany.getAdd3());
		  this.addProperty("Company4", myCompany.getAdd4());
		}
    	myCompany = null;		
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("RecurringInvoiceList.xml") ;
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "RECINLST" ;
	}

    public String getReportName()
	{
		return "Recurring Invoice List" ;
	}
    
	
}
