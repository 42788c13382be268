/*
 * Builds a report of purchase order lines that have been received but not fully invoiced,
 * optionally for one supplier. The constructor loads the report layout and abbreviation, then
 * generateReport adds the company name as a report property and installs the table that
 * modelReport builds. modelReport runs one joined query and then fills the outstanding quantity
 * and value columns row by row.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 *  The Purchase Order Committment Report
 *  
 *  @extends DCSReportJfree8 see DCSReportingwith JFReport
 *  
 */

public class rptPurchaseOrderCommittmentReport extends DCSReportJfree8
{
	public rptPurchaseOrderCommittmentReport()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName()
	{
		return "Purchase Order Committment Report";
	}

	/**
	 * This must be implemented to put the approriate xml in place
	 */
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/PurchaseOrderCommittmentReport.xml");
	}
	
	/**
	 * Every report has an abberviated name by which it can be referenced.
	 * It is used by JFReport
	 */
	public void setReportAbbreviatedName()
	{
		abbreviation = "PICREPORT" ;
	}

	/**
	 * Company.findbyPK is called with a null key to fetch the company record. A null supplier
	 * reports every supplier.
	 */
	public void generateReport(Supplier supplier)
	{
		Company thisCompany = Company.findbyPK(null);

		this.addProperty("Company", thisCompany.getNam() );
		this.setTableModel(modelReport(supplier));
	}
	
	private DCSTableModel modelReport(Supplier supplier)
	{
		// find all outstanding purchase order balances
		String sql = "select N.description nominal, S.nam, POH.order_no, POH.date_ordered, " +
					"PT.plu, PT.descr product, " +
					"POD.qty_ordered, POD.qty_invoiced, POD.qty_received, " +
					"POD.unitcost_exp " +
					"from po_head POH, po_detail POD, supplier S, product_type PT, depot D, nominal N " +
					"where POD.po_head = POH.nsuk " +
					"and S.cod = POH.supplier " +
					"and PT.nsuk = POD.product_type " +
					"and D.cod = POH.location " +
					"and N.cod = POD.nominal " +
					"and POD.qty_received > POD.qty_invoiced";
		// With no supplier, the query has no supplier filter, so lines from all suppliers are
		// listed.
		if (supplier != null)
		{
			sql += " and POH.supplier = " + quoted(supplier.getCod());
		}
		// Sorts by select-list positions: nominal description first, then order number.
		sql += " order by 1,3";
		
		ResultSet rs = Helper.executeQuery(sql);
		
		// The "<U>" entry sits at index 8, which is the column the loop below fills with the
		// outstanding quantity.
		String[] strCols =
		{
				"nominal","nam","order_no","date_ordered",
				"plu","product",
				"qty_ordered","qty_invoiced", "<U>", "unitcost_exp"
		};
		
		String[] strHeadings =
		{
				"Nominal","Supplier","Order","Date",
				"Product","Description",
				"Qty Ordered", "Qty Invoiced", "Qty O/S", "Value O/S"
		};
		
		String[] strShadows =  {
				"nam"
				};

		// outstanding quantity and value per row
		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		for (int row = 0; row < tm.getRowCount(); row++)
		{
			BigDecimal qtyordered = (BigDecimal)tm.getValueAt(row, 6);
			BigDecimal qtyinvoiced = (BigDecimal)tm.getValueAt(row, 7);
			BigDecimal cost = (BigDecimal)tm.getValueAt(row, 9);
			
			// Outstanding quantity is ordered less invoiced, and value is unit cost times that
			// quantity. For example, 10 ordered and 4 invoiced at 2.50 gives 6 and 15.00. Column 9
			// starts as the unit cost and is overwritten with the value.
			BigDecimal qtyoutstanding = qtyordered.subtract(qtyinvoiced);
			BigDecimal total = cost.multiply(qtyoutstanding);
			tm.setValueAt(qtyoutstanding, row, 8);
			tm.setValueAt(total, row, 9);
		}
		
		return tm;
	}

	/**
	 * Returns the value as a double-quoted SQL string literal, with embedded
	 * double quotes doubled.
	 */
	private static String quoted(Object value)
	{
		// For example, ab"c becomes "ab""c", wrapped in double quotes.
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}
	

	public static void main(String argv[])
	{
		System.out.println("Executing TEST");

		Configuration.create("config.ini");
		DBConnection.newConnection("podevelop");

		rptPurchaseOrderCommittmentReport rpt = new rptPurchaseOrderCommittmentReport();
		rpt.generateReport(null);
		rpt.previewPDF();	
	}
}
