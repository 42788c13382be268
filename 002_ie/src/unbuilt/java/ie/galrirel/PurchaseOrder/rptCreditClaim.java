/*
 * Builds the printable credit claim for one claim header. The line table comes from
 * rptReports.reportCreditClaim. The claim's note and number and the company, depot and supplier
 * details go in as named report properties. The constructor binds the XML layout and abbreviation
 * before any generateReport call.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptCreditClaim extends DCSReportJfree8
{

	private TableModel thisTable;

	public rptCreditClaim()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		// Explicitly marks this report as not internal.
		setInternal(false);
	}

	public java.lang.String getReportName()
	{
		return "Credit Claim";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/CreditClaim.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "CRCLAIM";
	}

	public void generateReport(int iCcHead)
	{
		thisTable = rptReports.reportCreditClaim(iCcHead);

		// The table model is set before the lookups, so a failed lookup still leaves the line
		// table in place, along with only the properties added up to that point.
		setTableModel(thisTable);

		try
		{
			CreditClaim cc = CreditClaim.findbyPK(new Integer(iCcHead));
			addProperty("Instructions", cc.getNoteText());

			Depot myLoc = Depot.findbyPK(cc.getLocation());

			// The company is looked up with a null key; when nothing comes back, its properties
			// are not added.
			Company myCompany = Company.findbyPK(null);
			if (myCompany != null)
			{
				addProperty("Company Name", myCompany.getNam());
				addProperty("Company1", myCompany.getAdd1());
				addProperty("Company2", myCompany.getAdd2());
				addProperty("Company3", myCompany.getAdd3());
				addProperty("Company4", myCompany.getAdd4());
				addProperty("CompanyPhone", myCompany.getPhone());
				addProperty("CompanyFax", myCompany.getFax());
			}
			myCompany = null;

			addProperty("Depot Name", myLoc.getDescr());
			addProperty("Depot1", myLoc.getAdd1());
			addProperty("Depot2", myLoc.getAdd2());
			addProperty("Depot3", myLoc.getAdd3());
			addProperty("Depot4", myLoc.getAdd4());
			addProperty("DepotPhone", myLoc.getPhone());
			addProperty("DepotFax", myLoc.getFax());

			Supplier mySupp = Supplier.findbyPK(cc.getSupplier());
			addProperty("Supplier Name", mySupp.getNam());
			addProperty("Supplier1", mySupp.getAddr1());
			addProperty("Supplier2", mySupp.getAddr2());
			addProperty("Supplier3", mySupp.getAddr3());

			addProperty("Report Desc", "Credit Claim: " + cc.getClaimNumber());
		}
		catch (JDataNotFoundException jdnfe)
		{
			// The failure is only printed; the report keeps whatever properties were already set.
			System.out.println("Error Loading Note : " + jdnfe.getMessage());
		}

	}

	public static void main(String[] args)
	{
		// Test harness: loads a config file, opens the named connection and previews claim 4.
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("swan");
		rptCreditClaim rpt = new rptCreditClaim();
		rpt.generateReport(4);
		rpt.previewPDF(650, 650);
		rpt = null;
	}
}
