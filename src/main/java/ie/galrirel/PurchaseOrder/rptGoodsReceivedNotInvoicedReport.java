/*
 * Builds the goods received not invoiced report, with one row per order line grouping where more
 * has been received than invoiced, valued at the expected unit cost. The constructor fixes the
 * period and the layout file. generateReport adds the company name and passes the table from
 * modelReport to the base report. modelReport reads either the live goods-in quantities or the
 * frozen copy for the chosen period, lets the database group and filter them, and then fills in
 * the computed quantity and value columns row by row.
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
	
    /**
     * Written into the VAT and Total columns of every row.
     */
    private static final BigDecimal ZERO = BigDecimal.valueOf(0);
    
	private DCSTableModel transTable = new DCSTableModel();
		
	private String sql;
	
	/**
	 * Only read when useCurrent is false, and it must then be non-null, because its dbformat()
	 * value picks the frozen rows.
	 */
	private Period thisPeriod = null;

	public rptGoodsReceivedNotInvoicedReport(Period aPeriod)
	{
	    thisPeriod = aPeriod;
	    
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	/**
	 * Get the name of this report
	 */
	@Override
	public String getReportName()
	{
		return "Goods Received Not Invoiced Report";
	}
		

	/**
	 * setXMLFile - set the file name for this report
	 */
	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/GoodsReceivedNotInvoicedReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "GRNIREPORT";
	}
	
	public void generateReport(boolean useCurrent)
	{
		Company thisCompany = Company.findbyPK(null);
		addProperty("Company", thisCompany.getNam());
        
		if (useCurrent) addProperty("Current", "(Current)");
		setTableModel(modelReport(useCurrent));
	}
	
	public DCSTableModel modelReport(boolean useCurrent)
	{
	    System.out.println(useCurrent);
	    String select = "select N.description AS nominal, S.nam, POH.order_no, POH.date_ordered, " +
			"PT.plu, PT.descr AS product,POD.qty_ordered, POD.unitcost_exp ";
	    
	    // Without useCurrent, the quantities are summed from the freeze_gid rows for the period,
	    // so they show the position as frozen then; with it, the live gi_detail quantities are
	    // summed.
	    if (!useCurrent) select += ", sum(FRZ.qty_received) as qty_received, sum(FRZ.qty_invoiced) as qty_invoiced";
	    else select += ", sum(GID.qty_received) as qty_received,sum(GID.qty_invoiced) as qty_invoiced";
	    
	    String from = " from po_head POH, po_detail POD, supplier S, product_type PT, depot D, " +
			"nominal N, gi_detail GID ";
	    
		if (!useCurrent)
		{
		    from += ", freeze_gid FRZ";
		}
	    
	    String where = " where POD.po_head = POH.nsuk";
	    if (!useCurrent) where += " AND FRZ.gi_detail = GID.nsuk ";
	    
	    where += " AND GID.po_detail = POD.nsuk "+
			"and S.cod = POH.supplier " +
			"and PT.nsuk = POD.product_type " +
			"and D.cod = POH.location " +
			"and N.cod = POD.nominal";
		
		where += " and POH.completely_invd = 0 ";
	    
		if (!useCurrent) 
	    {
	        where += " and FRZ.period = '" + thisPeriod.dbformat() + "'";
	    }
	    
	    // Groups by the eight non-aggregate select columns. The having clause keeps only groups
	    // with more received than invoiced, so every GRNI quantity computed below is positive.
	    if (!useCurrent) 
	    {
	        where += " group by 1,2,3,4,5,6,7,8 ";
	        where += " having sum(FRZ.qty_invoiced) < sum(FRZ.qty_received)";
	    }
	    else 
	    {
	        where += " group by 1,2,3,4,5,6,7,8 ";
	        where += " having sum(GID.qty_invoiced) < sum(GID.qty_received)";
	    }
	    
		String order = " order by 2, 4, 3, 6";
		String sql = select + from + where + order;
		System.out.println(sql);
		
		ResultSet rs = Helper.executeQuery(sql);
		
		String[] strCols = {"nominal","nam","order_no","date_ordered","plu","product",
		        "qty_ordered","qty_received", "qty_invoiced", "<U>",
				"unitcost_exp", "<U>", "<U>"};
		String[] strHeadings = {"Nominal","Supplier","Order","Date","Product",
				"Description","Qty Ordered","Qty Rec'd", "Qty Invoiced", "GRNI Qty",
				"GRNI Total", "VAT", "Total"};
		String[] strShadows = {"nam"};
		DCSTableModel tm = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		
		// Columns 7 and 8 hold the summed quantities and column 10 the unit cost, which must be
		// read before column 10 is overwritten with the value. Example: received 10, invoiced 4
		// and cost 2.50 give a GRNI qty of 6 in column 9 and a value of 15.00 in column 10.
		for (int row = 0 ; row < tm.getRowCount() ; row++)
		{
			BigDecimal qtyrecd = (BigDecimal) tm.getValueAt(row, 7);
			BigDecimal qtyinvd = (BigDecimal) tm.getValueAt(row, 8);
			BigDecimal cost = (BigDecimal) tm.getValueAt(row, 10);
			BigDecimal qtygrni = qtyrecd.subtract(qtyinvd);
			BigDecimal valgrni = qtygrni.multiply(cost);
			tm.setValueAt(qtygrni,row,9);
			tm.setValueAt(valgrni,row,10);
			tm.setValueAt(ZERO,row,11);
			tm.setValueAt(ZERO,row,12);
		}
		
		
		return tm;
	}
}
