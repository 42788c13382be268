/*
 * Lists purchase order lines with more received than invoiced, showing the quantity still to
 * invoice against what was ordered and its value at the expected unit cost. generateReport adds
 * the company name and passes the optional supplier, date and period limits to modelReport.
 * modelReport appends each limit that is given to the query, then computes the outstanding columns
 * after the table is built. Any limit left null is not applied.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;

public class rptPurchaseOrderCommittmentReport extends DCSReportJfree8
{
    public rptPurchaseOrderCommittmentReport()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	/**
	 * Get the name of this report
	 */
	@Override
	public String getReportName()
	{
		return "Purchase Order Committment Report";
	}
		

	/**
	 * setXMLFile - set the file name for this report
	 */
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/PurchaseOrderCommittmentReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "PICREPORT";
	}
	
	public void generateReport(Supplier		supplier, 
	                             Date		dateFrom, 
	                             Date		dateTo, 
	                             Period	periodFrom,
	                             Period periodTo)
	{
		Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
		setTableModel(modelReport(supplier, dateFrom, dateTo, periodFrom, periodTo));
	}

	/**
	 * Build up the modeled report data
	 * @param supplier
	 * @param dateFrom
	 * @param dateTo
	 * @param periodFrom
	 * @param periodTo
	 * @return DCSTableModel
	 */
	private DCSTableModel modelReport(Supplier		supplier, 
	                                    Date		dateFrom, 
	                                    Date		dateTo, 
	                                    Period		periodFrom,
	                                    Period		periodTo)
	{
		String sql = "select N.description AS nominal, S.nam, POH.order_no, POH.date_ordered, " +
			"PT.plu, PT.descr AS product, POD.qty_ordered, " +
			"POD.qty_invoiced, POD.qty_received, " +	
			"POD.unitcost_exp from po_head POH, po_detail POD, supplier S, " +
			"product_type PT, depot D, nominal N where POD.po_head = POH.nsuk " +
			"and S.cod = POH.supplier " +
			"and PT.nsuk = POD.product_type " +
			"and D.cod = POH.location " +
			"and N.cod = POD.nominal " +
			"and POD.qty_received > POD.qty_invoiced";
		
		// Limits combine with AND, so giving both dates and periods keeps only the orders inside
		// both ranges.
		if (supplier !=null)
			sql += " and POH.supplier = '" + HelperText.dbSafe(supplier.getCod()) + "'";
		// java.sql.Date prints as yyyy-mm-dd, which is what goes between the quotes, and both ends
		// of between are inclusive.
		if (dateFrom != null && dateTo != null)
			sql += " and POH.date_ordered between '" + new java.sql.Date(dateFrom.getTime()) + 
				"' and '" + new java.sql.Date(dateTo.getTime()) + "'";
		else
		{
			if (dateFrom != null)
				sql += " and POH.date_ordered >= '" + new java.sql.Date(dateFrom.getTime()) + "'";
			if (dateTo != null)
				sql += " and POH.date_ordered <= '" + new java.sql.Date(dateTo.getTime()) + "'";
		}
	
		if (periodFrom != null)
		    sql += " and POH.date_ordered >= '" + periodFrom.getSQLDate() + "'";

		// The upper bound is the start of the following period, excluded, so every order dated
		// anywhere in periodTo is kept.
		if (periodTo != null)
		{
		    Date nextPeriod = periodTo.nextperiod().getSQLDate();
		    sql += " and POH.date_ordered < '" + nextPeriod + "'";
		}
		
		// Sorted by nominal description, then by order number.
		sql += " order by 1,3";
		
		ResultSet rs = Helper.executeQuery(sql);
		
		String[] strCols = {"nominal","nam","order_no","date_ordered","plu","product",
				"qty_ordered","qty_invoiced", "<U>",
				"unitcost_exp"};
		String[] strHeadings = {"Nominal","Supplier","Order","Date","Product",
				"Description","Qty Ordered","Qty Invoiced", "Qty O/S",
				"Value O/S"};
		String[] strShadows = {"nam"};
		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		
		// Column 8 starts as the empty "<U>" slot and column 9 as the unit cost, so the cost is
		// read before column 9 is replaced by the value. Example: ordered 20, invoiced 5 and cost
		// 3 give a Qty O/S of 15 and a value of 45.
		for (int row = 0 ; row < tm.getRowCount() ; row++)
		{
			BigDecimal qtyordered = (BigDecimal) tm.getValueAt(row, 6);
			BigDecimal qtyinvoiced = (BigDecimal) tm.getValueAt(row, 7);
			BigDecimal cost = (BigDecimal) tm.getValueAt(row, 9);
			BigDecimal qtyoutstanding = qtyordered.subtract(qtyinvoiced);
			BigDecimal total = cost.multiply(qtyoutstanding);
			tm.setValueAt(qtyoutstanding,row,8);
			tm.setValueAt(total,row,9);
		}
		
		
		return tm;
	}
}
