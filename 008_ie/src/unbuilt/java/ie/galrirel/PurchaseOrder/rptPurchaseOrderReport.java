/*
 * Lists purchase order lines with supplier, depot, order, product, quantities and amounts,
 * narrowed by any mix of optional filters: supplier, status, date range, outstanding only, one
 * asset, or one plant description. Each filter that is given adds a SQL condition and a matching
 * report property, so the layout can show which filters were applied. After the query, each row
 * gets a line total and an outstanding quantity. The product description also gains a bin location
 * when one exists for its product type.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;

public class rptPurchaseOrderReport extends DCSReportJfree8
{
	
	public rptPurchaseOrderReport()
	{
		setXMLFile();
		setReportAbbreviatedName();
	}
		

	public String getReportName()
	{
		return "Purchase Order Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/PurchaseOrderReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		super.abbreviation = "PIREPORT";
	}
	
	public void generateReport(Supplier supplier, PoStatus status, Date dtfrom, Date dtto, 
								boolean osOnly, SingleItem aSingle, PlantDesc aPlantDesc)
	{
		Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
		setTableModel(modelReport(supplier, status, dtfrom, dtto, osOnly, aSingle, aPlantDesc));
	}

	
	private DCSTableModel modelReport(Supplier supplier, PoStatus status, Date dtfrom, 
										Date dtto, boolean osOnly, SingleItem aSingle, PlantDesc aPlantDesc)
	{
		StringBuffer strB = new StringBuffer();
		// amount is invoiced quantity times actual unit cost, worked out in the query, while the
		// total in the loop uses expected cost; ptnsuk is carried only as a shadow value for the
		// bin lookup.
		strB.append("select S.nam, D.descr depot, POH.order_no, "
			+ "POH.date_ordered, PT.plu, PT.descr product,   "
			+ "POD.qty_ordered, POD.unitcost_exp, POD.qty_received, POD.qty_invoiced, POD.qty_invoiced * POD.unitcost_act amount, " 
			+ "pt.nsuk ptnsuk "
			+ " from po_head POH, po_detail POD, supplier S, "
			+ "product_type PT, depot D "
			+ "where POD.po_head = POH.nsuk "
			+ "and S.cod = POH.supplier "
			+ "and PT.nsuk = POD.product_type "
			+ "and D.cod = POH.location");

		if ( supplier != null)
		{
			strB.append(" and POH.supplier = '" + HelperText.dbSafe(supplier.getCod()) + "'");
			addProperty("SupplierFilter", supplier.getCod());
		}
		
		if ( status != null)
		{
			// Status is matched on its nsuk, appended without quotes, while the property shows its
			// description.
			strB.append(" and POH.status = " + status.getNsuk());
			addProperty("StatusFilter", status.getDescription());
		}
		
		// Both date bounds are inclusive, and either can be null to leave that end of the range
		// open.
		if ( dtfrom != null)
		{
			strB.append(" and POH.date_ordered >= " + DCSUtils.dbDate(dtfrom));
			addProperty("FromDateFilter", Helper.formatUKDate(dtfrom));
		}
		
		if ( dtto != null)
		{
			strB.append(" and POH.date_ordered <= " + DCSUtils.dbDate(dtto));
			addProperty("ToDateFilter", Helper.formatUKDate(dtto));
		}
		
		// Keeps only lines where less has been received than ordered.
		if ( osOnly)
		{
			strB.append(" and POD.qty_ordered > POD.qty_received ");
			addProperty("OSFilter", "True");
		}
		
		// A single item must match asset register, pdesc and cod together.
		if ( aSingle != null)
		{
			strB.append(" and POD.asset_reg = '" + HelperText.dbSafe(aSingle.getAssetReg()) + "'");
			strB.append(" and POD.pdesc = '" + HelperText.dbSafe(aSingle.getPdesc()) + "'");
			strB.append(" and POD.cod = '" + HelperText.dbSafe(aSingle.getCod()) + "'");
			
			addProperty("SingleFilter", aSingle.getPdesc() + aSingle.getCod());
		}
		
		// If aSingle is also given, both pdesc conditions are ANDed together and both write the
		// SingleFilter property.
		if ( aPlantDesc != null)
		{
			strB.append(" and POD.pdesc = '" + HelperText.dbSafe(aPlantDesc.getCod()) + "'");
			addProperty("SingleFilter", aPlantDesc.getCod());
		}
				
		strB.append(" order by S.nam, POH.order_no");
		
		ResultSet rs = Helper.executeQuery(strB.toString());

		String[] strCols	= {"nam", "depot", "order_no", "date_ordered", "plu", "product", "qty_ordered",
								"unitcost_exp", "<U>", "qty_received", "qty_invoiced", "amount"};
		String[] strHeadings = {"Supplier", "Location", "Order", "Date", "Product", "Description", "Qty Ordered",
								"Unit Cost", "Total", "Qty O/S", "Qty Invoiced", "Amount"};
		// Shadow index 1 is ptnsuk, read below as an Integer to look up the bin location.
		String[] strShadows = {"nam", "ptnsuk"};

		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		// calculate derived columns
		for (int row = 0; row < tm.getRowCount(); row++)
		{
			BigDecimal qtyordered = (BigDecimal) tm.getValueAt(row,6);
			BigDecimal cost = (BigDecimal) tm.getValueAt(row, 7);
			// For example, 10 ordered at 2.00 gives a total of 20.00, stored at column 8.
			BigDecimal total = cost.multiply(qtyordered);
			
			// Column 9 holds qty_received from the query and is replaced by ordered minus
			// received, for example 10 - 7 = 3, to match the "Qty O/S" heading.
			BigDecimal qtyos = (BigDecimal) tm.getValueAt(row,9);
			qtyos = qtyordered.subtract(qtyos);
			
			PtBinLoc ptb = PtBinLoc.findbyPT((Integer) tm.getShadowValueAt(row, 1));
			
			// With no bin location the description is left unchanged; otherwise the bin tag is
			// added on a second line.
			if ( ptb != null)
			{
				String desc = (String) tm.getValueAt(row, 5);
				desc += "\nBin Loc : " + ptb.getBinLocationTag();
				tm.setValueAt(desc, row, 5);
			}
			ptb = null;
			
			tm.setValueAt(total, row, 8);
			tm.setValueAt(qtyos, row, 9);
		}		

		return tm;
	}
}
