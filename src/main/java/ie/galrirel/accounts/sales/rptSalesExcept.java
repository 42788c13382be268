package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Report to view or print the sales ledger exceptions queue.
 */

public class rptSalesExcept extends DCSReportJfree8
{
	public rptSalesExcept()
	{
		setXMLFile("SalesExceptEnquiry.xml");
		super.abbreviation = "SALESEXCPT";
	}

	public java.lang.String getReportName()
	{
		return "Sales Ledger Except";
	}

	public void setModel(TableModel model)
	{
		setTableModel(model);
	}
}
