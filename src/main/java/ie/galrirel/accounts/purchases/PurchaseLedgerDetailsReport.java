/*
 * Sets up a Jasper report of purchase ledger details, with a fixed report file and abbreviation
 * and the company name as a property. Callers pass the rows through setModel.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

import javax.swing.table.TableModel;

public class PurchaseLedgerDetailsReport extends DCSReportJasper
{
	public PurchaseLedgerDetailsReport()
	{
		setReportFilename( "PurchaseLedgerDetails.jasper" );
		super.abbreviation = "PURLGRDET";
		
		// The company name is read once here, when the report is built.
		addProperty("COMPANY_NAME",Company.loadCompany().getNam());
		
		
	}

	public String getReportName()
	{
		return "Purchase Ledger Detail";
	}

	public void setModel( TableModel model )
	{
		setTableModel( model );
	}
	
}
