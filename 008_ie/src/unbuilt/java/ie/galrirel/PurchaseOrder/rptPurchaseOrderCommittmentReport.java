/*
 * Reports purchase order lines where more has been received than invoiced, with nominal, supplier,
 * order and product, for one supplier or for all, sorted by nominal and then order number.
 * generateReport sets the company name property and the table model from modelReport. modelReport
 * derives the outstanding quantity and value for each row.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class rptPurchaseOrderCommittmentReport extends DCSReportJfree8
{
	
	public rptPurchaseOrderCommittmentReport()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
		

	public String getReportName()
	{
		return "Purchase Order Committment Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/PurchaseOrderCommittmentReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		super.abbreviation = "PICREPORT";
	}
	
	public void generateReport(Supplier supplier)
	{
		Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
		
		setTableModel(modelReport(supplier));
	}
	
	
	
	private DCSTableModel modelReport(Supplier supplier)
	{
		// qty_received is selected but left out of strCols below, so only the where condition uses
		// it.
		String sql = "select N.description AS nominal, S.nam, POH.order_no, "
		+ "POH.date_ordered, PT.plu, PT.descr AS product, "
		+ "POD.qty_ordered, POD.qty_invoiced, POD.qty_received, POD.unitcost_exp "
		+ "from po_head POH, po_detail POD, supplier S, "
		+ "product_type PT, depot D, nominal N "
		+ "where POD.po_head = POH.nsuk "
		+ "and S.cod = POH.supplier "
		+ "and PT.nsuk = POD.product_type "
		+ "and D.cod = POH.location "
		+ "and N.cod = POD.nominal "
		+ "and POD.qty_received > POD.qty_invoiced";
	
		// A null supplier keeps all suppliers; otherwise the code is escaped with dbSafe before
		// quoting.
		if ( supplier != null)
			sql += " and POH.supplier = '" + HelperText.dbSafe(supplier.getCod()) + "'";

		sql += " order by 1,3";
			
		ResultSet rs = Helper.executeQuery(sql);

		// Index 8 ("<U>") receives the outstanding quantity, and index 9 holds the unit cost until
		// the loop replaces it with the outstanding value.
		String[] strCols	= {"nominal", "nam", "order_no", "date_ordered", "plu", "product", "qty_ordered",
								"qty_invoiced", "<U>", "unitcost_exp"};
		String[] strHeadings = {"Nominal", "Supplier", "Order", "Date", "Product", "Description", "Qty Ordered",
								"Qty Invoiced", "Qty O/S", "Value O/S"};
		String[] strShadows = {"nam"};

		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);

		// calculate derived columns
		for (int row = 0; row < tm.getRowCount(); row++)
		{
			BigDecimal qtyordered = (BigDecimal) tm.getValueAt(row,6);
			BigDecimal qtyinvoiced = (BigDecimal) tm.getValueAt(row,7);
			BigDecimal cost = (BigDecimal) tm.getValueAt(row, 9);
			
			// Outstanding here is ordered minus invoiced; for example, ordered 20, invoiced 5 and
			// cost 3.00 give 15 at column 8 and 45.00 at column 9.
			BigDecimal qtyoutstanding = qtyordered.subtract(qtyinvoiced);
			BigDecimal total = cost.multiply(qtyoutstanding);
			
			tm.setValueAt(qtyoutstanding, row, 8);
			tm.setValueAt(total, row, 9);

		}		

		return tm;
	}
}
