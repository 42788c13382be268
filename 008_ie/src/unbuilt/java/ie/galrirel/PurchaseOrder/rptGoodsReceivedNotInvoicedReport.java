/*
 * Builds a goods-received-not-invoiced table: lines whose received quantity exceeds the invoiced
 * quantity, on orders not flagged completely invoiced, sorted by nominal and then order number.
 * The constructor keeps a period. generateReport sets the company property, and the "Current"
 * property when asked. modelReport builds SQL that reads either live goods-in quantities or the
 * quantities frozen for that period. It then derives the outstanding quantity and value for each
 * row.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class rptGoodsReceivedNotInvoicedReport extends DCSReportJfree8
{
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	private DCSTableModel transTable = new DCSTableModel();
	private String sql;
	private Period thisPeriod = null;


	public rptGoodsReceivedNotInvoicedReport(Period aPeriod)
	{
		// The period is read only when generateReport is called with useCurrent false; with true
		// it may be null.
		thisPeriod = aPeriod;
		setXMLFile();
		setReportAbbreviatedName();
	}
		

	public String getReportName()
	{
		return "Goods Received Not Invoiced Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/GoodsReceivedNotInvoicedReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		super.abbreviation = "GRNIREPORT";
	}
	
	public void generateReport(boolean useCurrent)
	{
		Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
		if ( useCurrent)
			addProperty("Current", "(Current)");
		
		setTableModel(modelReport(useCurrent));
	}
	
	
	
	public DCSTableModel modelReport(boolean useCurrent)
	{
		System.out.println(useCurrent);
		String select = "select N.description AS nominal, S.nam, POH.order_no, "
		+ "POH.date_ordered, PT.plu, PT.descr AS product,"
		+ "POD.qty_ordered, POD.unitcost_exp ";

		// False takes received and invoiced quantities from freeze_gid, true takes them from
		// gi_detail; either way they end up at model columns 7 and 8.
		if ( ! useCurrent)
			select += ", FRZ.qty_received, FRZ.qty_invoiced";
		else
			select += ", GID.qty_received,GID.qty_invoiced";
		
		String from	= " from po_head POH, po_detail POD, supplier S, "
					+ "product_type PT, depot D, nominal N, gi_detail GID ";
		
		if (! useCurrent)
			from += ", freeze_gid FRZ";

		String where 	= " where POD.po_head = POH.nsuk";
		
		if ( ! useCurrent)
			where += " AND FRZ.gi_detail = GID.nsuk ";
		
		where	+= " AND GID.po_detail = POD.nsuk and S.cod = POH.supplier "
					+ "and PT.nsuk = POD.product_type and D.cod = POH.location "
					+ "and N.cod = POD.nominal";
		
		if ( ! useCurrent)
			where += " and FRZ.qty_received > FRZ.qty_invoiced";
		else
			where += " and GID.qty_received > GID.qty_invoiced";
			
		where	+= " and POH.completely_invd = 0 ";

		// Limits frozen rows to the snapshot stored for this period, in the form dbformat returns.
		if ( ! useCurrent)
			where += " and FRZ.period = '" + thisPeriod.dbformat() + "'";
		
		// Select positions 1 and 3 are nominal and order_no.
		String order = " order by 1,3";

		String sql = select + from + where + order;
		
		System.out.println(sql);
		
		ResultSet rs = Helper.executeQuery(sql);

		// These positions fix the model indexes used below; the "<U>" entries at 9, 11 and 12 are
		// not filled from the query and are set in the loop.
		String[] strCols	= {"nominal", "nam", "order_no", "date_ordered", 
								"plu", "product", "qty_ordered",
							 	"qty_received", "qty_invoiced", "<U>", "unitcost_exp", "<U>", "<U>"};
		String[] strHeadings = {"Nominal", "Supplier", "Order", "Date", 
								"Product", "Description", "Qty Ordered",
								"Qty Rec'd", "Qty Invoiced", "GRNI Qty", "GRNI Total", "VAT", "Total"};
		String[] strShadows = {"nam"};

		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);

		// calculate derived columns
		for (int row = 0; row < tm.getRowCount(); row++)
		{
			BigDecimal qtyrecd = (BigDecimal) tm.getValueAt(row,7);
			BigDecimal qtyinvd = (BigDecimal) tm.getValueAt(row,8);
			BigDecimal cost = (BigDecimal) tm.getValueAt(row, 10);
			
			// For example, received 10, invoiced 4 and unit cost 2.50 put a GRNI quantity of 6 at
			// column 9 and replace the unit cost at column 10 with 15.00; VAT and Total are then
			// set to zero.
			BigDecimal qtygrni = qtyrecd.subtract(qtyinvd);
			BigDecimal valgrni = qtygrni.multiply(cost);
			tm.setValueAt(qtygrni, row, 9);
			tm.setValueAt(valgrni, row, 10);
			tm.setValueAt(ZERO, row, 11);
			tm.setValueAt(ZERO, row, 12);
		}		

		return tm;
	}
	
}
