/*
 * Report laid out by SalesEnquiry.jrxml that builds no data itself; its rows come only from the
 * table model a caller passes to setModel.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJasper;

import javax.swing.table.TableModel;

public class rptSalesTransactionEnquiry extends DCSReportJasper
{
	public rptSalesTransactionEnquiry()
	{
		super();
		
		setXMLFile("SalesEnquiry.jrxml");
		
		super.abbreviation = "SALESTRANS";
	}
	
	public String getReportName()
	{
		return "Sales Ledger Details";
	}
	
	public void setModel(TableModel model)
	{
		setTableModel(model);
	}

}
