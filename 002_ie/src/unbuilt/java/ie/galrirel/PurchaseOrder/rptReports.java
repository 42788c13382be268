/*
 * Static builders of table models for printing purchase orders, credit claims and goods inward
 * notes. Each one runs a single joined query for one header record keyed by its nsuk, and builds
 * the model from parallel column and heading arrays. Each then walks the rows, addressing cells by
 * index: it puts note text or bin locations into the description, and swaps the supplier code in
 * column 2 for the supplier's own product reference. The purchase order builder also rounds costs,
 * works out VAT per line and can pad the table with blank rows for page layout.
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
import java.sql.SQLException;

public class rptReports 
{
	/**
	 * The poh argument is the po_head nsuk. Cells are read by position, so these positions must
	 * match strCols: 14 unit cost, 15 line total, 16 note number, 19 product nsuk, 20 VAT code, 21
	 * VAT amount. rptPurchaseOrder.generateReport sums columns 15 and 21.
	 */
	public static DCSTableModel reportPurchaseOrder(int poh, boolean includeBlanks)
	{
		// The operator and pt_supplier tables are outer-joined, so a line is kept even when it has
		// no authoriser or no supplier product link. vat_amount is selected as 0 to reserve column
		// 21 for the loop. ORDER BY 18 is the select-list position of d.nsuk.
		String sql = "SELECT h.order_no order_no, " +
					"h.date_entered date_entered, " +
					"s.cod cod, " +
					"s.nam name, " +
					"s.addr1 addr1, " +
					"s.addr2 addr2, " +
					"s.addr3 addr3, " +
					"o.username username, " +
					"dep.descr depot, " + 
					"h.status status, " +

					"pt.plu plu, " +
					"pt.descr descr, " +
					"d.qty_ordered qty_ordered, " +
					"h.agreed_rate agreed_rate, " +
					"d.unitcost_exp_for unit_cost, " + 
					"( d.qty_ordered * d.unitcost_exp_for  ) total_cost, " +
					
					"d.note note, " +
					"d.nsuk, " +
					"pts.supplier_ref, " + 
					"pt.nsuk ptnsuk, " + 
					"d.vat vatcode, " +
					"0 vat_amount " +
						
					"FROM po_head h, po_detail d, product_type pt, supplier s, OUTER operator o, depot dep, outer pt_supplier pts " +
					"WHERE h.nsuk = d.po_head " +
					"AND h.nsuk = " + poh + " " +
	      			"AND h.supplier =  s.cod " + 
	      			"AND o.cod = h.authorised_by " +
	      			"AND pt.nsuk = d.product_type " +
					"AND pt.nsuk = pts.product_type " + 
	      			"AND pts.supplier = h.supplier " +
					"AND dep.cod = h.location " +
					"ORDER BY 18";		// THIS IS THE PO_DETAIL PK !!!!!

		// The order must match the select list and strHeadings, because the loop below addresses
		// cells by these indexes.
		String[] strCols = {
				    "order_no",
				    "date_entered",
				    "cod",
				    "name",
				    "addr1",
				    "addr2",
				    "addr3",
				    "username",
				    "depot", 
				    "status", 
				    "plu",
					"descr",
				    "qty_ordered",
				    "agreed_rate",
					"unit_cost", 
					"total_cost", 						// h15
					"note",
				    "nsuk",
				    "supplier_ref",
					"ptnsuk",
				    "vatcode",
				    "vat_amount"  						// 21
				}; 
		
		
		String [] strHeadings = {
				    "Order Number",
				    "Date Entered",
				    "Cod",
				    "Name",
				    "Address1",
				    "Address2",
				    "Address3",
				    "Authorised By",
				    "Depot", 
				    "Status", 
				    "Plu",
					"Description",
				    "Qty Order",
				    "Agreed Rate",
					"Unit Cost", 
					"Total Cost", 
					"Note",
				    "Nsuk",
				    "Supplier Ref",
					"PTNSUK",
					"VatCode",
					"VatAmount"
				}; 	// 21 
		
		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM(rs, strCols, new String[0], strHeadings);
		DCSUtils.killResultSet(rs);		
		
		PoHead poHead = PoHead.findbyPK(poh);
		// The currency's rate is replaced by the header's agreed rate only when that rate is set
		// and non-zero. For example, a rate of 0.85 with an agreed rate of 0.80 gives 0.80, and
		// with an agreed rate of 0 it gives 0.85.
		BigDecimal rate = ForeignExchange.findbyPK(poHead.getCurrency()).getRate();
		if (!poHead.isnullAgreedRate())
		{
			if (!(poHead.getAgreedRate().compareTo(Helper.ZERO) == 0))
				rate = poHead.getAgreedRate();  
		}
		// compareTo ignores scale, so a rate of 1.0000 still counts as not foreign.
		boolean isForeignCurrency = !(rate.compareTo(new BigDecimal("1")) == 0);
		
		// morph and change order according tot  he printatble ony part
		for (int i = 0; i < tm.getRowCount(); i++ )
		{
			BigDecimal unit = (BigDecimal)tm.getValueAt(i, 14);
			// Unit cost is rounded half-up to 4 places (1.23456 becomes 1.2346), and the line
			// total to 2 places (12.345 becomes 12.35).
			tm.setValueAt(unit.setScale(4, BigDecimal.ROUND_HALF_UP), i, 14);
			BigDecimal goods = (BigDecimal)tm.getValueAt(i, 15);
			tm.setValueAt(goods.setScale(2, BigDecimal.ROUND_HALF_UP), i, 15);

//Note
			if ((Integer)tm.getValueAt(i, 16) != null)
			{
				// When a line has a note number, the note text replaces the product description in
				// column 11.
				int noteNumber = ((Integer)tm.getValueAt(i, 16)).intValue();
				tm.setValueAt(NoteDB.GetNote(noteNumber), i, 11);
			}
			
//VAT Amount ----------------------------------------------------------------
// the vat amount is the vat inclusive value less the goods value
if (tm.getValueAt(i, 20) !=  null)
{
			// If vatInclusive returns 123.00 for goods of 100.00, column 21 gets 23.00. A line
			// with no VAT code gets zero, so it still adds into the totals.
			Short vcode =  (Short)tm.getValueAt(i, 20);
			BigDecimal vatEx = (BigDecimal)tm.getValueAt(i, 15);
			BigDecimal vatInc = Vat.vatInclusive(vcode.shortValue(), vatEx);
			tm.setValueAt(vatInc.subtract(vatEx), i, 21);
}
else
{
	tm.setValueAt(Helper.ZERO, i, 21);
}
//----------------------------------------------------------------------------			

//=============================================== bin loc
			PtBinLoc ptb = PtBinLoc.findbyPT((Integer)tm.getValueAt(i, 19));
			// The bin location is appended on a new line to whatever column 11 holds, which may
			// already be the note text.
			if (ptb != null)
			{
				String desc = (String)tm.getValueAt(i, 11);
				desc = desc.trim();
				desc += "\nBin Loc : " + ptb.getBinLocationTag();
				tm.setValueAt(desc, i, 11);
			}
			ptb = null;

//=============================================== supplier ref
			try
			{
				// Looks up the reference using the supplier code in column 2 and the product nsuk
				// in column 19, then overwrites column 2. After this the supplier code is no
				// longer in the model. An SQLException leaves the cell as it was.
				String sqlPt = "select supplier_ref from pt_supplier where supplier = " + quoted((String)tm.getValueAt(i, 2)) + " and product_type = " + ((Integer)tm.getValueAt(i, 19)).intValue();
				// get the supplier reference for this part no
				ResultSet rsPt = Helper.executeQuery(sqlPt);
				// A null result set writes an empty reference instead.
				if (rsPt != null)
				{
					rsPt.next();
					tm.setValueAt(rsPt.getString("supplier_ref"), i, 2);
				}
				else
				{
					tm.setValueAt("", i, 2);
				}
	
				DCSUtils.killResultSet(rsPt);
			}
			catch(SQLException sqle){}
		}
		
		// Add blank rows if needed for printing. This simply sets the blnak rows needed for the report
		// This is tricky since the header and the footer has to be handled, using crude means.
		if (includeBlanks)
		{
			// Uses integer division. With 10 rows, pages = 10/32 + 1 = 1 and blanks = 37 - 10 - 5
			// = 22. With 40 rows, pages = 2 and blanks = 74 - 40 - 5 = 29.
			int rows = tm.getRowCount();
			int max = 32;						// rows per page - less the header and footer
			int max2 = 37;						// rows per page - less the header and footer
			int pages = (rows / max) +1;		// pages neded
			int blanks = (pages * max2) - rows; // blank lines needed
			blanks = blanks - 5;

			for (int i = 0; i < blanks; i++)
			{
				// Blank rows hold empty strings, not numbers, which is why the totals loop in
				// rptPurchaseOrder adds only BigDecimal cells.
				tm.addDataRow( new Object[] { "", "", "", "", "", "", "", "", "", "","", "", "", "", "", ""});
			}
		}

		return tm;
 	}


	/**
	 * Same pattern for a credit claim keyed by the cc_head nsuk, with no pricing, VAT or padding.
	 * Here the product nsuk is in column 18.
	 */
	public static DCSTableModel reportCreditClaim(int CcHead)
	{
		// The left outer join on entered_by keeps claims that have no operator. ORDER BY 18 is
		// d.nsuk.
		String sql = "SELECT h.claim_number AS claim_number, " +
					"h.date_entered AS date_entered, " +
					"s.cod AS cod, " +
					"s.nam AS name, " +
					"s.addr1 AS addr1, " +
					"s.addr2 AS addr2, " +
					"s.addr3 AS addr3, " +
					"o.username AS username, " +
					"dep.descr AS depot, " + 
					"h.status AS status, " +
					"pt.plu AS plu, " +
					"pt.descr AS descr, " +
					"d.qty AS qty, " +
					"d.qty_absorbed AS qty_absorbed, " +
					"d.claim_value AS claim_value, " +
					"d.claim_absorbed AS claim_absorbed, " +
					"d.note AS note, " +
					"d.nsuk, " +
					"pt.nsuk AS ptnsuk " +
				"FROM cc_head h " +
					" LEFT OUTER JOIN operator o ON (o.cod = h.entered_by), cc_detail d, product_type pt, supplier s, depot dep " +
				"WHERE h.nsuk = d.cc_head " + 
				" AND h.nsuk = " + CcHead + " " +
      			" AND h.supplier =  s.cod " + 
      			" AND pt.nsuk = d.product_type " +
				" AND dep.cod = h.location " +
				" ORDER BY 18";		// THIS IS THE CC_DETAIL PK !!!!!

		String[] strCols = {
				    "claim_number",
				    "date_entered",
				    "cod",
				    "name",
				    "addr1",
				    "addr2",
				    "addr3",
				    "username",
				    "depot",
				    "status",
				    "plu",
					"descr",
				    "qty",
				    "qty_absorbed",
					"claim_value",
					"claim_absorbed",
					"note",
				    "nsuk",
					"ptnsuk"
				};


		String [] strHeadings = {
				    "Claim Number",
				    "Date Entered",
				    "Cod",
				    "Name",
				    "Address1",
				    "Address2",
				    "Address3",
				    "Entered By",
				    "Depot",
				    "Status",
				    "Plu",
					"Description",
				    "Qty",
				    "Qty Absorbed",
					"Claim Value",
					"Claim Absorbed",
					"Note",
				    "Nsuk",
					"ptnsuk"
				};

		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM(rs, strCols, new String[0], strHeadings);
		DCSUtils.killResultSet(rs);

		// morph and change order according tot  he printatble ony part
		for (int i = 0; i < tm.getRowCount(); i++ )
		{
			// Note text, when present, replaces the description in column 11.
			if ((Integer)tm.getValueAt(i, 16) != null)
			{
					int noteNumber = ((Integer)tm.getValueAt(i, 16)).intValue();
					tm.setValueAt(NoteDB.GetNote(noteNumber), i, 11);
			}

//=============================================== supplier ref
		try
		{
			// The supplier reference replaces the supplier code in column 2, keyed by the product
			// nsuk in column 18.
			String sqlPt = "select supplier_ref from pt_supplier where supplier = " + quoted((String)tm.getValueAt(i, 2)) + " and product_type = " + ((Integer)tm.getValueAt(i, 18)).intValue();
			// get the supplier reference for this part no
			ResultSet rsPt = Helper.executeQuery(sqlPt);
			if (rsPt != null)
			{
				rsPt.next();
				tm.setValueAt(rsPt.getString("supplier_ref"), i, 2);
			}
			else
			{
				tm.setValueAt("", i, 2);
			}

			DCSUtils.killResultSet(rsPt);
		}
		catch(SQLException sqle){}

	}
	return tm;
	}



	/**
	 * Goods inward note keyed by the gi_head nsuk. ORDER BY 13 is the select-list position of
	 * d.qty_received, so lines are ordered by quantity received.
	 */
	public static DCSTableModel reportGoodsInward(int GiHead)
	{
		String sql = "SELECT h.gi_number AS gi_number, " +
					"h.date_entered AS date_entered, " +
					"s.cod AS cod, " +
					"s.nam AS name, " +
					"s.addr1 AS addr1, " +
					"s.addr2 AS addr2, " +
					"s.addr3 AS addr3, " +
					"o.username AS username, " +
					"dep.descr AS depot, " + 
					"pt.plu AS plu, " +
					"pt.descr AS descr, " +
					"h.delivery_ref AS delivery_ref, " +
					"d.qty_received AS qty, "  +
					" d.nsuk, " +
					" 0 AS bin, " +
					" pt.nsuk AS ptnsuk " + 
				"FROM gi_head h " +
					" LEFT OUTER JOIN operator o ON (o.cod = h.operator), gi_detail d, product_type pt, supplier s, depot dep " +
				"WHERE h.nsuk = d.gi_head " +
				"AND h.nsuk = " + GiHead + " " +
      			"AND h.supplier =  s.cod " + 
	  			"AND pt.nsuk = d.product_type " +
				"AND dep.cod = h.location " +
				"ORDER BY 13";

		String[] strCols = {
				    "gi_number",
				    "date_entered",
				    "cod",
				    "name",
				    "addr1",
				    "addr2",
				    "addr3",
				    "username",
				    "depot", 
					"plu",
					"descr",
					"delivery_ref",
					"qty", 
				    "nsuk",
					"bin",
					"ptnsuk"
				}; 
		
		
		String [] strHeadings = {
				    "GI Number",
				    "Date Entered",
				    "Cod",
				    "Name",
				    "Address1",
				    "Address2",
				    "Address3",
				    "Received By",
				    "Depot", 
					"Plu",
					"Description",
					"Delivery Ref", 
					"Qty", 
				    "Nsuk",
					"Bin",
					"ptnsuk"
				}; 	// 16 
		
		ResultSet rs = Helper.executeQuery(sql);
		DCSTableModel tm = Helper.buildTM(rs, strCols, new String[0], strHeadings);

		// morph and change order according tot  he printatble ony part
		for (int i = 0; i < tm.getRowCount(); i++ )
		{
			  // The bin column starts as the selected 0 and is replaced only when a bin location
			  // exists for the product in column 15.
			  PtBinLoc ptb = PtBinLoc.findbyPT( (Integer)tm.getValueAt(i, 15));
			  if (ptb != null)
			  {
				  tm.setValueAt(ptb.getBinLocationTag(), i, 14);
			  }
			ptb = null;

//=============================================== supplier ref
		try
		{
			// The supplier reference replaces the supplier code in column 2, keyed by the product
			// nsuk in column 15.
			String sqlPt = "select supplier_ref from pt_supplier where supplier = " + quoted((String)tm.getValueAt(i, 2)) + " and product_type = " + ((Integer)tm.getValueAt(i, 15)).intValue();
			// get the supplier reference for this part no
			ResultSet rsPt = Helper.executeQuery(sqlPt);
			if (rsPt != null)
			{
				rsPt.next();
				tm.setValueAt(rsPt.getString("supplier_ref"), i, 2);
			}
			else
			{
				tm.setValueAt("", i, 2);
			}

			DCSUtils.killResultSet(rsPt);
		}
		catch(SQLException sqle){}
		}

	  DCSUtils.killResultSet(rs);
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
	}
