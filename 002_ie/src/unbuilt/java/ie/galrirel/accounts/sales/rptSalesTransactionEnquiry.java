/*
 * Sales transaction enquiry report laid out by SalesEnquiry.xml. The caller builds the rows itself
 * and passes them through setModel, which hands them to the inherited report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Report to view or print the sales ledger Transactions.
 */

public class rptSalesTransactionEnquiry extends DCSReportJfree8
{
		public rptSalesTransactionEnquiry()
		{
			setXMLFile("SalesEnquiry.xml");
			super.abbreviation = "SALESTRANS";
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
