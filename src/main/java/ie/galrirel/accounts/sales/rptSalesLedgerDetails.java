/*
 * Sales ledger details report laid out by SalesLedgerDetails.xml under the SLDETAIL abbreviation,
 * both set in the constructor through its own setters. The caller supplies rows it has already
 * built through setModel.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Report to view or print the sales ledger details.
 */

public class rptSalesLedgerDetails extends DCSReportJfree8
{
		public rptSalesLedgerDetails()
		{
			setXMLFile();
			setReportAbbreviatedName();
		}
		
		public void setXMLFile() 
		{
			super.setXMLFile("SalesLedgerDetails.xml");
		}
		
		public void setReportAbbreviatedName()
		{
			super.abbreviation = "SLDETAIL";
		}
		
		public java.lang.String getReportName()
		{
			return "Sales Ledger Details";
		}

		public void setModel(TableModel model)
		{
			setTableModel(model);
		}
}
