/*
 * Builds a table of goods-received lines for one product type at one depot, combining lines booked
 * against purchase orders with lines booked against claims. The SQL is registered once in the
 * MappedStatement registry under a class-derived key and reused on later calls. getBatchTM caches
 * the first model it builds, while buildBatchModel queries afresh each time.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;

/**
 * Class to depict the consumption of a batch by a product type at a depot.
 */

public class ProcessPTBatchByDepot
{
	
	// if math model or table model required then build it up
	// and hold on to it

	private ProductType thisProductType;
	private Depot thisDepot;
	
	/**
	 * Filled only by getBatchTM; calling buildBatchModel directly neither reads nor updates it.
	 */
	private DCSTableModel thisBatchModel;

	/**
	 * Registry key built from the class name, so it cannot clash with another class's statements.
	 */
	private static final String MS_SELECTBATCH = ProcessPTBatchByDepot.class.getName() + "_SELECTBATCH";

	/**
	 * Resolves the depot from its code. If the lookup yields null, the other constructor throws
	 * IllegalArgumentException.
	 */
	public ProcessPTBatchByDepot(ProductType productType, short depot)
	{
		this(productType, Depot.findbyPK(depot));
	}	

	public ProcessPTBatchByDepot(ProductType productType,Depot location)
	{
		if (productType == null)
			throw new IllegalArgumentException("Cannot create ProcessPTBatchByDepot with null ProductType");
		
		if (location == null)
			throw new IllegalArgumentException("Cannot create ProcessPTBatchByDepot with null Depot");
		
		thisProductType = productType;
		thisDepot = location;
	}	
	
	public DCSTableModel getBatchTM()
	{
		if ( thisBatchModel == null )
		{
			thisBatchModel = buildBatchModel();
		}
		return thisBatchModel;
	}

	private void fillBatchTM()
	{
		int prod = -1;
		int prodType = -1;

		if( thisProductType.isPersistent() )
		{
			prod = thisProductType.getProduct();
			prodType = thisProductType.getNsuk();
		}
	}

	/**
	 * The two halves of the union differ only in which detail column is non-null and in the
	 * reference prefix. A purchase-order line shows "PO - " plus its po_detail, and a claim line
	 * shows "CC - " plus its cc_detail.
	 */
	public DCSTableModel buildBatchModel()
	{
		if ( ! MappedStatement.isRegisteredMS(MS_SELECTBATCH) )
		{	
			// goods received against purchase orders, then against claims
			String sql = 
				" select GID.date_received, D.descr location, S.nam supplier, ('PO - ' || GID.po_detail) ref, GIH.delivery_ref, GID.qty_received, GID.qty_invoiced, GID.qty_absorbed, GID.qty_returned, GID.qty_claimed, GID.qty_passed, GID.unit_net_cost,GID.serial_number " + 
				" from gi_detail GID,gi_head GIH,depot D,supplier S "+ 
				" where GID.gi_head = GIH.nsuk " + 
				" and GID.location = D.cod " + 
				" and GID.location = :depot" + 
				" and GIH.supplier = S.cod " + 
				" and GID.po_detail is not null " + 
				" and product_type = :productType " +
			"union all " +
				" select GID.date_received, D.descr location, S.nam supplier, ('CC - ' || GID.cc_detail) ref, GIH.delivery_ref, GID.qty_received, GID.qty_invoiced, GID.qty_absorbed, GID.qty_returned, GID.qty_claimed, GID.qty_passed, GID.unit_net_cost,GID.serial_number " + 
				" from gi_detail GID,gi_head GIH,depot D,supplier S "+ 
				" where GID.gi_head = GIH.nsuk" + 
				" and GID.location = D.cod" + 
				" and GID.location = :depot2" + 
				" and GIH.supplier = S.cod" + 
				" and GID.cc_detail is not null" + 
				" and product_type = :productType2";
	
			// Runs only on the first call; later calls reuse the registered text.
			MappedStatement.registerMS(MS_SELECTBATCH,sql);
		}

		MappedStatement stmt = MappedStatement.getRegisteredMS(MS_SELECTBATCH);
		// Each half of the union has its own named parameters, so both product-type and both depot
		// parameters must be set to the same values.
		stmt.setInt("productType",thisProductType.getNsuk());
		stmt.setInt("productType2",thisProductType.getNsuk());
		stmt.setInt("depot",thisDepot.getCod());
		stmt.setInt("depot2",thisDepot.getCod());

		// This list sets display order, which differs from the select order. Each entry lines up
		// index for index with strHeadings.
		String[] strCols = new String[] {
			"date_received", "ref", "delivery_ref", "qty_received", "qty_invoiced",
			"qty_absorbed","qty_returned","qty_claimed","qty_passed","unit_net_cost",
			"serial_number","location","supplier"
			};
		String[] strHeadings = new String[] {
			"Date Received", "Order/Claim", "Delivery Ref", "Qty Received", "Qty Invoiced", 
			"Qty Absorbed","Qty Returned","Qty Claimed","Qty Passed","Cost",
			"Serial", "Location", "Supplier"
			};

		ResultSet rs = Helper.executeQuery(stmt);
		// The empty array means the model carries no shadow columns.
		DCSTableModel result = Helper.buildTM(rs,strCols,new String[0],strHeadings);
		Helper.killResultSet(rs);
		return result;
	}
}
