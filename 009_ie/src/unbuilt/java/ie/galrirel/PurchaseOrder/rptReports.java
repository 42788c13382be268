/*
 * Builds the table models behind the purchase order, credit claim and goods inward reports. Each
 * method runs one SQL join for a single header key, turns the result set into a DCSTableModel with
 * column names and display headings, and then disposes of the result set. reportPurchaseOrder also
 * converts costs by the order's exchange or agreed rate, puts note text and bin locations into the
 * description, and computes per-line VAT. The methods can append blank rows so the printed output
 * fills whole pages.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;

/**
 * 	<p>Title: rptReports</p>
 */
public class rptReports {

	/**
	 * 	Creates the Table model of data for the given Purchase Order.
	 * 	@param purchase order Nsuk
	 * 	@return	the Table Model of related data
	 */
	public static DCSTableModel reportPurchaseOrder(int nsuk, boolean toPrint){
		// The order key is an int appended straight into the SQL. vat_amount is selected as a
		// constant 0 and filled in per row below.
		StringBuffer query = new StringBuffer();
		query.append("SELECT h.order_no order_no, ");
		query.append("h.date_entered date_entered, ");
        query.append("s.cod cod, ");
        query.append("s.nam name, ");
        query.append("s.addr1 addr1, ");
        query.append("s.addr2 addr2, ");
        query.append("s.addr3 addr3, ");
        query.append("o.username username, ");
        query.append("dep.descr depot, ");
        query.append("h.status status, ");
        query.append("pt.plu plu, ");
        query.append("pt.descr descr, ");
        query.append("d.qty_ordered qty_ordered, ") ;
        query.append("h.agreed_rate agreed_rate, ") ;
        query.append("d.unitcost_exp unit_cost, ");
        query.append("( d.qty_ordered * d.unitcost_exp  ) total_cost, ");
        query.append("d.note note, ");
        query.append("d.nsuk, ");
        query.append("pts.supplier_ref, ");
        query.append("pt.nsuk ptnsuk, ");
        query.append("d.vat vatcode, ");
        query.append("0 vat_amount ");
        
        // OUTER marks operator and pt_supplier as optional, so a line with no authorising operator
        // or supplier reference is kept with those columns null.
        query.append("FROM po_head h, po_detail d, product_type pt, supplier s, OUTER operator o, depot dep, outer pt_supplier pts ");
        query.append("WHERE h.nsuk = d.po_head ");
        query.append("AND h.nsuk = ").append(nsuk).append(" ");
        query.append("AND h.supplier =  s.cod ");
        query.append("AND o.cod = h.authorised_by ");
        query.append("AND pt.nsuk = d.product_type ");
        query.append("AND pt.nsuk = pts.product_type ");
		query.append("AND pts.supplier = h.supplier ");
        query.append("AND dep.cod = h.location ");
        // ORDER BY 18 sorts by the eighteenth select item, d.nsuk, so lines appear in
        // detail-record order.
        query.append("ORDER BY 18");
        
		// These names must match the select aliases, and their positions are the zero-based column
		// indexes used below: 11 descr, 14 unit_cost, 15 total_cost, 16 note, 19 ptnsuk, 20
		// vatcode, 21 vat_amount. s gives the headings in the same order.
		String[] c = {"order_no", "date_entered", "cod", "name", "addr1", 
				"addr2", "addr3", "username", "depot", "status",
				"plu", "descr", "qty_ordered", "agreed_rate", "unit_cost", "total_cost", 
				"note", "nsuk", "supplier_ref", "ptnsuk", "vatcode", "vat_amount"};
		
		String[] s = {"Order Number", "Date Entered", "Cod", "Name", "Address1", 
				"Address2", "Address3", "Authorised By", "Depot", "Status",
				"Plu", "Description", "Qty Order", "Agreed Rate", "Unit Cost", "Total Cost", 
				"Note", "Nsuk","Supplier Ref", "PTNSUK", "VatCode", "VatAmount"};

		ResultSet rs = Helper.executeQuery(query.toString());
		DCSTableModel tm = Helper.buildTM(rs, c, new String[0], s);

		DCSUtils.killResultSet(rs);
		
		//	Modify Data....
		
		//	Check for Exchange Rate
		PoHead poh = PoHead.findbyPK(nsuk);
		// The base rate comes from the order's currency. A non-null, non-zero agreed rate on the
		// header overrides it.
		BigDecimal ExRate = ForeignExchange.findbyPK(poh.getCurrency()).getRate();
		
		//	use AgreedRate instead...
		if(poh.isnullAgreedRate() || poh.getAgreedRate().compareTo(Helper.ZERO) == 0){
			//	Nothing to do...
		}else{
			ExRate = poh.getAgreedRate();
		}	
		
		boolean convertIt = false;
		// compareTo treats 1 and 1.00 as equal, so any rate of exactly one skips the conversion.
		if(ExRate.compareTo(new BigDecimal("1")) != 0)
			convertIt = true;
		
		
		//	Iterate through each row...
		for(int r = 0 ; r < tm.getRowCount() ; r++){
			// Only rows with a total are converted. Unit cost and total are divided by the rate at
			// 4 decimal places, half up. For example, a total of 100 at rate 0.8 becomes 125.0000,
			// and the next step rounds it to 125.00.
			if(convertIt && tm.getValueAt(r, 15) != null){//<-- TOTAL COST
				//	Unit Cost
				BigDecimal agr = (BigDecimal) tm.getValueAt(r, 14);

				tm.setValueAt(agr.divide(ExRate, 4, BigDecimal.ROUND_HALF_UP), r, 14);
				//	Total Cost
				BigDecimal tot = (BigDecimal) tm.getValueAt(r, 15);
				tm.setValueAt(tot.divide(ExRate, 4, BigDecimal.ROUND_HALF_UP), r, 15);
			}
			//	Set the Values in correct DP for the GUI/Report
			tm.setValueAt(((BigDecimal)  tm.getValueAt(r, 14)).setScale(4, BigDecimal.ROUND_HALF_UP), r, 14);
			// Unit cost is kept at 4 places and total at 2. This rounded total is the amount VAT
			// is worked out on and the amount the report sums.
			tm.setValueAt(((BigDecimal)  tm.getValueAt(r, 15)).setScale(2, BigDecimal.ROUND_HALF_UP), r, 15);
			
			
			//	Retrieve Notes...
			if( (Integer) tm.getValueAt(r, 16) != null){//<-- Has Note
				// The note key in column 16 is swapped for its text, which overwrites the product
				// description in column 11. A bin location may be appended to it below.
				tm.setValueAt(NoteDB.GetNote((Integer) tm.getValueAt(r, 16)), r, 11);
			}

			//	Get Vat for each Product Type...
			if(tm.getValueAt(r, 20) != null){
				//	Get Vat Code
				Short vCode = (Short) tm.getValueAt(r, 20);
				//	Get GoodsTotal
				BigDecimal gTotal = (BigDecimal) tm.getValueAt(r, 15);
				//	Calculate Vat
				BigDecimal VAT = Vat.vatInclusive(vCode.shortValue(), gTotal).subtract(gTotal) ;
				//	Add Vat to Total
				tm.setValueAt(VAT, r, 21);
				System.out.println("vat value : " + tm.getValueAt(r, 21));
			}else{
				// Lines with no VAT code get zero, so column 21 holds a value on every data row.
				// Otherwise VAT is the VAT-inclusive amount for the code minus the goods total.
				// For example, a code giving 23% on 125.00 yields 28.75.
				tm.setValueAt(Helper.ZERO, r, 21);
			}
			
			//	Get Bin Location 
			PtBinLoc bl = PtBinLoc.findbyPT((Integer) tm.getValueAt(r, 19));
			// When the product type has a bin location, it goes on a new line after the trimmed
			// description or note text.
			if(bl != null){
				String ss = (String) tm.getValueAt(r, 11);
				tm.setValueAt(new StringBuffer().append(ss.trim())
						.append("\nBin Loc : ").append(bl.getBinLocationTag()).toString(), r, 11);
			}
		}

		
		//	Padding....
		if(toPrint){
			// Padding happens only when printing. The formula brings the row count to 37 × (row/32
			// + 1) − 5 using integer division. For example, 0 or 10 rows pad to 32, and 40 rows
			// pad to 69 (k = 74 − 40 − 5 = 29).
			int row = tm.getRowCount();
			int page_size = 32;
			int page_shift = 5;
	 		int k = (((row/ page_size) + 1) * (page_size + page_shift) ) - row - page_shift;
			for(int i=0 ; i < k ; i++)
				tm.addDataRow(new Object[]{"","","","","","","","","","","","","","","",""});
		}
		
		return tm;		
	}

	
	/**
	 * 	Creates the Table model of data for the given Credit Claim.
	 * 	@param credit claim Nsuk
	 * 	@return	the Table Model of related data
	 */
	public static DCSTableModel reportCreditClaim(int nsuk){
		// Follows the same pattern as the purchase order, with no currency or VAT work. ORDER BY
		// 18 is again d.nsuk, and the note text in column 16 overwrites the description in column
		// 11.
		StringBuffer query = new StringBuffer();
		query.append("SELECT h.claim_number claim_number, ");
		query.append("h.date_entered date_entered, ");
        query.append("s.cod cod, ");
        query.append("s.nam name, ");
        query.append("s.addr1 addr1, ");
        query.append("s.addr2 addr2, ");
        query.append("s.addr3 addr3, ");
        query.append("o.username username, ");
        query.append("dep.descr depot, ");
        query.append("h.status status, ");
        query.append("pt.plu plu, ");
        query.append("pt.descr descr, ");
        query.append("d.qty qty, ") ;
        query.append("d.qty_absorbed qty_absorbed, ") ;
        query.append("d.claim_value claim_value, ") ;
        query.append("d.claim_absorbed claim_absorbed, ");
        query.append("d.note note, ");
        query.append("d.nsuk ");
        query.append("FROM cc_head h, cc_detail d, product_type pt, supplier s, OUTER operator o, depot dep ");
        query.append("WHERE h.nsuk = d.cc_head ");
        query.append("AND h.nsuk = ").append(nsuk).append(" ");
        query.append("AND h.supplier =  s.cod ");
        query.append("AND o.cod = h.entered_by ");
        query.append("AND pt.nsuk = d.product_type ");
        query.append("AND dep.cod = h.location ");
        query.append("ORDER BY 18");
        
		String[] c = {"claim_number", "date_entered", "cod", "name", "addr1", 
				"addr2", "addr3", "username", "depot", "status",
				"plu", "descr", "qty", "qty_absorbed", 
				"claim_value", 
				"claim_absorbed", 
				"note", "nsuk"};

		String[] s = {"Claim Number", "Date Entered", "Cod", "Name", "Address1", 
				"Address2", "Address3", "Entered By", "Depot", "Status",
				"Plu", "Description", "Qty", "Qty Absorbed", "Claim Value", 
				"Claim Absorbed", 
				"Note", "Nsuk"};

		ResultSet rs = Helper.executeQuery(query.toString());
		DCSTableModel tm = Helper.buildTM(rs, c, new String[0], s);
		DCSUtils.killResultSet(rs);

		//	Get Notes from the Detail
		for(int r = 0 ; r < tm.getRowCount() ; r++){
			//	Retrieve Notes...
			if( (Integer) tm.getValueAt(r, 16) != null){//<-- Has Note
				tm.setValueAt(NoteDB.GetNote((Integer) tm.getValueAt(r, 16)), r, 11);
			}
		}
		
		//	Padding....
		int row = tm.getRowCount();
		int page_size = 32;
		int page_shift = 5;
 		// Unlike the purchase order, padding here always applies. It uses the same formula, so 10
 		// rows become 32.
 		int k = (((row/ page_size) + 1) * (page_size + page_shift) ) - row - page_shift;
		for(int i=0 ; i < k ; i++)
			tm.addDataRow(new Object[]{"","","","","","","","","","","","","","","",""});
		
		return tm;		
	}
	
	
	/**
	 * 	Creates the Table model of data for the given Goods Inward.
	 * 	@param goods inward Nsuk
	 * 	@return	the Table Model of related data
	 */
	public static DCSTableModel reportGoodsInward(int nsuk){
		// Builds the goods inward table. ORDER BY 13 sorts by the thirteenth select item, the
		// received quantity aliased qty.
		StringBuffer query = new StringBuffer();
		query.append("SELECT h.gi_number gi_number, ");
		query.append("h.date_entered date_entered, ");
        query.append("s.cod cod, ");
        query.append("s.nam name, ");
        query.append("s.addr1 addr1, ");
        query.append("s.addr2 addr2, ");
        query.append("s.addr3 addr3, ");
        query.append("o.username username, ");
        query.append("dep.descr depot, ");
        query.append("pt.plu plu, ");
        query.append("pt.descr descr, ");
        query.append("h.delivery_ref delivery_ref, ");
        query.append("d.qty_received qty,  ");
        query.append("d.nsuk ");
        query.append("FROM gi_head h, gi_detail d, product_type pt, supplier s, OUTER operator o, depot dep ");
        query.append("WHERE h.nsuk = d.gi_head ");
        query.append("AND h.nsuk = ").append(nsuk).append(" ");
        query.append("AND h.supplier =  s.cod ");
        query.append("AND o.cod = h.operator ");
        query.append("AND pt.nsuk = d.product_type ");
        query.append("AND dep.cod = h.location ");
        query.append("ORDER BY 13");
        
		String[] c = {"gi_number", "date_entered", "cod", "name", "addr1", 
				"addr2", "addr3", "username", "depot", "plu", "descr", 
				"delivery_ref", "qty", "nsuk"};

		String[] s = {"GI Number", "Date Entered", "Cod", "Name", "Address1", 
				"Address2", "Address3", "Received By", "Depot",
				"Plu", "Description",  "Delivery Ref", "Qty", "Nsuk"};

		ResultSet rs = Helper.executeQuery(query.toString());
		DCSTableModel tm = Helper.buildTM(rs, c, new String[0], s);
		// The goods inward table gets no further processing, only the same unconditional padding,
		// so 33 rows become 69 (k = 74 − 33 − 5 = 36).
		DCSUtils.killResultSet(rs);

		//	Padding....
		int row = tm.getRowCount();
		int page_size = 32;
		int page_shift = 5;
 		int k = (((row/ page_size) + 1) * (page_size + page_shift) ) - row - page_shift;
		for(int i=0 ; i < k ; i++)
			tm.addDataRow(new Object[]{"","","","","","","","","","","","","","",""});
		
		return tm;		
	}
	
}
