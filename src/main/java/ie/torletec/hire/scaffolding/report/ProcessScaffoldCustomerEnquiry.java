/*
 * Shows the scaffold document detail lines for one customer and makes them printable. It builds no
 * SQL of its own: it hands the customer to a lazily created ProcessFindScaffoldDocument and shows
 * that process's detail model, so runEnquiry must run before a report holds any rows. The
 * Reportable methods wrap the table model in a JTable and pass it to PReport for preview or
 * printing.
 */
package ie.torletec.hire.scaffolding.report;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.report.Reportable;
import ie.torletec.hire.DocumentQueryHelper;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessScaffoldCustomerEnquiry extends AbstractEnquiryProcess implements Reportable
{
	/**
	 * Property key under which the customer to enquire on is stored; runEnquiry reads it through
	 * getObject.
	 */
	public static final String PROPERTY_CUST = "customer";

	private ProcessFindScaffoldDocument _findProcess = null;
	
	public ProcessScaffoldCustomerEnquiry()
	{
		
	}
	

	protected String buildSQL()
	{
		// Empty because the rows come from the find process, not from SQL built here.
		return "";
	}

	public static DCSTableModel getReportableTM()
	{
	   	Class sc = String.class;
    	Class dc = Date.class;
    	Class ic = Integer.class;
		Class bc = BigDecimal.class;

		// Headings and column classes pair up by position, 19 of each, so changing one means
		// changing the other at the same index. For example, "Hire Period" is a String column and
		// "Hire Weeks" a BigDecimal one.
		String[] headings = { "Date Up", "Cert Up", "Grid Line", "Details", 
							  "Date Down", "Cert Down", "Qty", "Length",
							  "Height", "Width", "Sq. Metre", "Cont. Rate", "Cont. Val",
							  "Hire Period", "Hire Weeks", "Hire Rate", "Hire Val", "Inv. Val.", "Curr Val" };  

						 
		Class[] classes = { dc,ic,sc,sc,
							dc,ic,bc,bc,
							bc,bc,bc,bc,bc,
							sc, bc, bc, bc, bc, bc };
						  
		return new DCSTableModel(headings, classes);
	}

	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTM()
	 */
	public TableModel getTM()
	{
		// The find process's detail model, taken afresh on each call: the super constructor's call
		// runs before _findProcess's initialiser, which then drops that first find process.
		thisTM = getFindProcess().getDetailTM();
		return thisTM;
	}

	private ProcessFindScaffoldDocument getFindProcess()
	{
		// Created once on first use and then reused, so the query helper's settings and the detail
		// rows belong to a single find process.
		if(_findProcess == null)
			_findProcess = new ProcessFindScaffoldDocument("chead", "chdetail", 
									"codetail", "cdisposal", "location", "contract");
		return _findProcess;
	}

	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
	}
	
	public void runEnquiry()
	{
		clearTM();		
		DocumentQueryHelper helper = (DocumentQueryHelper)getFindProcess().getQueryHelper();		
		// The customer is set on the helper before loadDetailTable, which builds and runs the
		// queries.
		helper.setCustomer((Customer)getObject(PROPERTY_CUST));
		getFindProcess().loadDetailTable();
	}

	// ------------------------------------------------------------------ Reportable: the rows of the last run

	private ie.torletec.jasper.PReport buildReport()
	{
		// A fresh report is built on each call, titled through the report properties and given an
		// empty parameter map.
		java.util.HashMap properties = new ie.torletec.jasper.DefaultReportProperties();
		properties.put("ReportTitle", "Scaffold Customer Enquiry");
		return new ie.torletec.jasper.PReport(new javax.swing.JTable(getTableModel()), new java.util.HashMap(), properties);
	}

	public void preview()
	{
		buildReport().preview();
	}

	public void print()
	{
		// Uses the default print service, whereas print(pj) takes the service from the given job;
		// the two pass different flags to PReport.
		buildReport().print(javax.print.PrintServiceLookup.lookupDefaultPrintService(), true);
	}

	public void print(java.awt.print.PrinterJob pj)
	{
		buildReport().print(pj.getPrintService(), false);
	}

	public void print(boolean finalise, java.awt.print.PrinterJob pj, int option)
	{
		// Forwards to print(pj).
		print(pj);
	}
}
