/*
 * Recurring Invoice List report, set up with its XML layout and abbreviation. The constructor also
 * adds the company name and four address lines as header properties, so the layout can print them.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;

/**
 *	Recurring Invoice List report.
 */
public class rptRecurringInvoiceList extends DCSReportJfree8
{


	public rptRecurringInvoiceList()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();

//*****************************************
//ADD some extra info to the XML header part
		Company myCompany = Company.findbyPK(null);

		// When no company record is found, the header properties are simply not added.
		if (myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}
//*****************************************
		myCompany = null;
	}

	public void setXMLFile() { super.setXMLFile("RecurringInvoiceList.xml"); }

	public void setReportAbbreviatedName() { this.abbreviation = "RECINLST"; }

	public String getReportName() { return "Recurring Invoice List"; }
}
