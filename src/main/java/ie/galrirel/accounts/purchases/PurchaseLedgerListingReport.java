/*
 * Sets up a Jasper listing of the purchase ledger, with the company name and operating date as
 * properties. Callers pass the rows through setModel.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSReportJasper;

import javax.swing.table.TableModel;

public class PurchaseLedgerListingReport extends DCSReportJasper
{
	public PurchaseLedgerListingReport()
	{
		setReportFilename( "PurchaseLedgerListing.jasper" );
		super.abbreviation = "PURLGRLST";
		
		addProperty("COMPANY_NAME",Company.loadCompany().getNam());
		// The operating date is taken when the report object is built, not when it is later run.
		addProperty("Op_Date", SystemInfo.getOperatingDate());
	}

	public String getReportName()
	{
		return "Purchase Ledger Listing";
	}

	public void setModel( TableModel model )
	{
		setTableModel( model );
	}
}
