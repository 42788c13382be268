/*
 * Builds the table model for a picking list: one row per ordered product line whose order date
 * falls in a range, optionally narrowed to one customer and one location, with ordered and
 * physical stock quantities. The query result becomes a model with a hidden product key, which is
 * then used row by row to fill in the bin location.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.util.Date;

public class ProcessPickingList
{

	DCSTableModel thisModel = null;
	
	public ProcessPickingList(Date fromDate, Date toDate, Depot location, Customer cust)
	{
		buildModel(fromDate, toDate, location, cust);
	}
	
	
	public DCSTableModel getModel()
	{
		return thisModel;
	}
	
	private void buildModel(Date fromDate, Date toDate, Depot location, Customer cust)
	{
		// The empty bin_location column reserves a slot that is filled after the query, and
		// pt.nsuk is fetched as ptnsuk to serve as the hidden key.
		String sql = 	"SELECT co.customer, co.order_no, pt.plu, pt.descr, os.qty, s.qty_physical, '' bin_location, co.date_from, " +
						"pt.nsuk ptnsuk " +
						" FROM cust_order co, o_sale os, product_type pt, outer stock s " + 
						" WHERE co.nsuk = os.order " +
						" AND os.product_type = pt.nsuk " +
						" AND s.product_type = pt.nsuk " + 
						" AND co.date_from between \"" + Helper.formatUKDate(fromDate) + "\" " + 
						" AND \"" + Helper.formatUKDate(toDate) + "\" ";
		if(cust!=null)
			sql = 		sql + " AND co.customer = \"" + escapeQuoted(String.valueOf(cust.getCod())) + "\" " +
						" AND co.depot=" + cust.getDepot();
		if(location!=null)
			sql = 		sql + " AND co.location=" + location.getCod() + " AND co.location=s.location ";
			
		// Sorts by the third selected column, the PLU.
		sql = 		sql + " order by 3";
		
	System.out.println("SQL : " + sql);
		ResultSet rs = Helper.executeQuery(sql);
		
		
		String[] cols = {"customer", "order_no", "plu", "descr", "qty", "qty_physical", "bin_location"};
		String[] shads = {"ptnsuk"};
		String[] heads = {"Customer", "Order No", "PLU", "Description", "Qty Ordered", "Qty Available", "Bin Location"};
		

		thisModel = Helper.buildTM(rs, cols, shads, heads);
		
		for(int i=0; i<thisModel.getRowCount(); i++)
		{
			// Shadow column 0 is ptnsuk and column 6 is bin_location, which stays blank when no
			// bin record is found.
			int nsuk = ((Integer)thisModel.getShadowValueAt( i, 0 )).intValue();
			PtBinLoc ptb = PtBinLoc.findbyPT(nsuk);
			if(ptb!=null)
				thisModel.setValueAt(ptb.getBinLocationTag(), i, 6);
			ptb = null;
		}
		
		
	}
	
	/**
	 * Doubles each double quote, so A"B becomes A""B and the value stays inside its quoted SQL
	 * literal.
	 */
	private static String escapeQuoted(String value)
	{
		return value.replace("\"", "\"\"");
	}
	
	
}
