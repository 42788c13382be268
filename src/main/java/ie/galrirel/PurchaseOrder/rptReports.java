/*
 * Builds report table models for a purchase order, a credit claim and a goods inward record, each
 * keyed by the header nsuk passed in. Each report method runs one joined query through
 * Helper.executeQuery and turns it into a DCSTableModel with Helper.buildTM, using parallel
 * column-name and heading arrays. It then walks the rows, patching cells by column index: note
 * text replaces the description, and a per-row pt_supplier query writes the supplier reference
 * into the cod column. For purchase orders and goods inward it also adds bin location tags. The
 * indexes in the loops follow the order of strCols, so reordering that array changes which cells
 * are rewritten.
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

public class rptReports {

    public rptReports() {
    }

    /**
     * Builds the printable purchase order for the po_head whose nsuk is poh, with one row per
     * order line. Costs are rounded, VAT amounts are filled in, and note and bin text are merged
     * into the description. When includeBlanks is set, empty rows are appended to pad the printed
     * form.
     */
    public static DCSTableModel reportPurchaseOrder(int poh, boolean includeBlanks) {

        // ORDER BY 19 sorts on d.nsuk, so lines come out in detail-row order. pt_supplier and
        // operator are outer joins, so a line with no active supplier reference, or an order with
        // no authoriser, still appears with nulls there. vat_amount is selected as a zero
        // placeholder that the loop overwrites.
        final String sql = "SELECT distinct h.order_no as order_no, h.date_entered as date_entered, date_required as date_required, "
                           + "s.cod as cod, s.nam as name, s.addr1 as addr1, s.addr2 as addr2, s.addr3 as addr3, o.username as username, dep.descr as depot, h.status as status, "
                           + "pt.plu as plu, pt.descr as descr, d.qty_ordered as qty_ordered, h.agreed_rate as agreed_rate, d.unitcost_exp_for as unit_cost, "
                           + "( d.qty_ordered * d.unitcost_exp_for  ) as total_cost, d.note as note, d.nsuk, pts.supplier_ref, pt.nsuk as ptnsuk, d.vat as vatcode, 0 as vat_amount "
                           + "FROM po_head as h join po_detail as d on (h.nsuk = d.po_head) "
                           + "join product_type as pt on (pt.nsuk = d.product_type)  "
                           + "join supplier as s on (h.supplier =  s.cod)  "
                           + "join depot as dep on (dep.cod = h.location) "
                           + "left outer join pt_supplier as pts on (pt.nsuk = pts.product_type   AND pts.supplier = h.supplier and pts.active = 'Y'  ) "
                           + "left OUTER join operator as o on (o.cod = h.authorised_by) "
                           + " WHERE h.nsuk = " + poh + " ORDER BY 19";

        // strCols moves date_required to the end, so model indexes differ from the SELECT order:
        // cod 2, descr 11, unit_cost 14, total_cost 15, note 16, ptnsuk 19, vatcode 20, vat_amount
        // 21. The loop below relies on these, and strHeadings must stay parallel to strCols.
        final String[] strCols = { "order_no", "date_entered", "cod", "name", "addr1", "addr2", "addr3", "username", "depot", "status", "plu", "descr",
                "qty_ordered", "agreed_rate", "unit_cost", "total_cost", "note", "nsuk", "supplier_ref", "ptnsuk", "vatcode", "vat_amount" , "date_required"};

        final String[] strHeadings = { "Order Number", "Date Entered", "Cod", "Name", "Address1", "Address2", "Address3", "Authorised By", "Depot", "Status",
                "Plu", "Description", "Qty Order", "Agreed Rate", "Unit Cost", "Total Cost", "Note", "Nsuk", "Supplier Ref", "PTNSUK" , "VatCode", "VatAmount", "Date Required"  };

        ResultSet rs = Helper.executeQuery(sql);
        DCSTableModel tm = Helper.buildTM(rs, strCols, new String[] {}, strHeadings);
        DCSUtils.killResultSet(rs);

        final PoHead poHead = PoHead.findbyPK(poh);
        // The currency's stored rate is the default, and a header agreed rate replaces it only
        // when present and non-zero. A stored 1.10 with agreed 1.05 gives 1.05, while agreed 0
        // keeps 1.10.
        BigDecimal rate = ForeignExchange.findbyPK(poHead.getCurrency()).getRate();
        if (!poHead.isnullAgreedRate() && poHead.getAgreedRate().compareTo(Helper.ZERO) != 0) {
            rate = poHead.getAgreedRate();
        }
        final boolean isForeignCurrency = rate.compareTo(new BigDecimal("1")) != 0;

        for (int i = 0; i < tm.getRowCount(); i++) {
            // Unit cost is shown to four decimals and line total to two, both rounded half-up:
            // 2.34565 becomes 2.3457 and 10.005 becomes 10.01.
            BigDecimal unit = ((BigDecimal) tm.getValueAt(i, 14));
            tm.setValueAt(unit.setScale(4, BigDecimal.ROUND_HALF_UP), i, 14);

            BigDecimal goods = ((BigDecimal) tm.getValueAt(i, 15));
            tm.setValueAt(goods.setScale(2, BigDecimal.ROUND_HALF_UP), i, 15);

            // Column 16 holds a note id, and its NoteDB text replaces the description in column
            // 11. The bin suffix added later therefore attaches to the note text.
            if ((Integer) tm.getValueAt(i, 16) != null) {
                int noteNumber = ((Integer) tm.getValueAt(i, 16)).intValue();
                tm.setValueAt(NoteDB.GetNote(noteNumber), i, 11);
            }
            // The VAT amount is the VAT-inclusive value for the line's code minus the net total. A
            // 100.00 total whose inclusive value comes back as 123.00 gives 23.00; a missing code
            // or total gives zero.
            if ((tm.getValueAt(i, 20) != null)) {

                
                Short vcode =  ((Number)tm.getValueAt(i, 20)).shortValue() ;
                BigDecimal vatEx = ( (BigDecimal)tm.getValueAt(i, 15));
                if(vatEx != null) {
                    BigDecimal vatInc = Vat.vatInclusive(vcode.shortValue(), vatEx);
                    tm.setValueAt(vatInc.subtract(vatEx),i, 21);
                } else {
                    tm.setValueAt(  BigDecimal.valueOf(0), i, 21);
                }
            } else {
                tm.setValueAt(Helper.ZERO, i, 21);
            }

            // Set Bin Location

            PtBinLoc ptb = PtBinLoc.findbyPT(((Integer) tm.getValueAt(i, 19)).intValue());
            // When the product has a bin location, its tag is appended on a new line after the
            // trimmed description.
            if (ptb != null) {
                String desc = ((String) tm.getValueAt(i, 11));
                desc = desc.trim() + "\nBin Loc : " + ptb.getBinLocationTag();
                tm.setValueAt(desc, i, 11);
            }

            ptb = null;

            try {

                // This lookup replaces column 2, the supplier cod, with the order supplier's
                // active reference for this product, reading only the first row returned. An
                // SQLException is caught here and leaves the cell as it was.
                String sqlPt = "select pts.supplier_ref from pt_supplier pts, po_head ph where pts.active = 'Y' AND pts.supplier = ph.supplier"
                               + " and ph.nsuk = " + poh + " and pts.product_type = " + (((Integer) tm.getValueAt(i, 19)).intValue());
                ResultSet rsPt = Helper.executeQuery(sqlPt);
                if (rsPt != null) {
                    rsPt.next();
                    tm.setValueAt(rsPt.getString("supplier_ref"), i, 2);
                } else {
                    tm.setValueAt("",i, 2);
                }
                DCSUtils.killResultSet(rsPt);
            } catch (SQLException sex) {}

        }

        // Padding uses 32 rows per page and 37 as the fill target: pages = rows / 32 + 1 and
        // blanks = pages * 37 - rows - 5. 10 rows gives 1 page and 22 blanks, 32 rows in all; 40
        // rows gives 2 pages and 29 blanks, 69 in all. Each blank row holds 16 empty strings.
        if (includeBlanks) {
            final int rows = tm.getRowCount();
            final int max = 32, max2 = 37;
            int pages = (rows / max) + 1;
            int blanks = pages * max2 - rows;
            blanks = blanks - 5;
            for (int i = 0; i < blanks; i++) {
                tm.addDataRow(new Object[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" });
            }
        }

        return tm;
    }

    /* Credit claim report */
    public static DCSTableModel reportCreditClaim(int CcHead) {

        // ORDER BY 18 sorts on d.nsuk. Only the operator join is outer, so a claim line whose
        // product, supplier or depot row is missing drops out of the result.
        final String sql = "SELECT h.claim_number AS claim_number, h.date_entered AS date_entered, s.cod AS cod, s.nam AS name, s.addr1 AS addr1, "
                           + "s.addr2 AS addr2, s.addr3 AS addr3, o.username AS username, dep.descr AS depot, h.status AS status, pt.plu AS plu, pt.descr AS descr, "
                           + "d.qty AS qty, d.qty_absorbed AS qty_absorbed, d.claim_value AS claim_value, "
                           + "d.claim_absorbed AS claim_absorbed, d.note AS note, d.nsuk, pt.nsuk AS ptnsuk " + "FROM cc_head h  "
                           + "LEFT OUTER JOIN operator o ON (o.cod = h.entered_by), " + "cc_detail d, " + "product_type pt, " + "supplier s, "
                           + "depot dep " + "WHERE h.nsuk = d.cc_head  " + "AND h.nsuk = " + CcHead + " AND h.supplier =  s.cod " + " AND pt.nsuk = d.product_type "
                           + " AND dep.cod = h.location " + " ORDER BY 18";

        final String[] strCols = { "claim_number", "date_entered", "cod", "name", "addr1", "addr2", "addr3", "username", "depot", "status", "plu", "descr",
                "qty", "qty_absorbed", "claim_value", "claim_absorbed", "note", "nsuk", "ptnsuk" };

        final String[] strHeadings = { "Claim Number", "Date Entered", "Cod", "Name", "Address1", "Address2", "Address3", "Entered By", "Depot", "Status",
                "Plu", "Description", "Qty", "Qty Absorbed", "Claim Value", "Claim Absorbed", "Note", "Nsuk", "ptnsuk" };

        ResultSet rs = Helper.executeQuery(sql);
        DCSTableModel tm = Helper.buildTM(rs, strCols, new String[] {}, strHeadings);
        DCSUtils.killResultSet(rs);
        for (int i = 0; i < tm.getRowCount(); i++) {
            // As in strCols, the note id at 16 replaces the description at 11, and ptnsuk at 18
            // keys the supplier reference lookup.
            if ((Integer) tm.getValueAt(i, 16) != null) {
                int noteNumber = ((Integer) tm.getValueAt(i, 16)).intValue();
                tm.setValueAt(NoteDB.GetNote(noteNumber), i, 11);
            }

            try {
                // Unlike the purchase order lookup, this one does not filter on pts.active, so the
                // first matching reference is used whether or not it is active.
                String sqlPt = "select pts.supplier_ref from pt_supplier pts, cc_head ch where pts.supplier = ch.supplier and ch.nsuk = " + CcHead
                               + " and pts.product_type = " + (((Integer) tm.getValueAt(i, 18)).intValue());
                ResultSet rsPt = Helper.executeQuery(sqlPt);
                if (rsPt != null) {
                    rsPt.next();
                    tm.setValueAt(rsPt.getString("supplier_ref"), i, 2);
                } else {
                    tm.setValueAt("",i, 2);
                }
                DCSUtils.killResultSet(rsPt);
            } catch (SQLException sex) {}

        }

        return tm;
    }

    /* Goods inward report */
    public static DCSTableModel reportGoodsInward(int GiHead) {

        // ORDER BY 13 sorts rows by received quantity. bin is selected as 0 and stays 0 for
        // products without a bin location.
        final String sql = "SELECT h.gi_number AS gi_number, h.date_entered AS date_entered, s.cod AS cod, s.nam AS name, s.addr1 AS addr1, "
                           + "s.addr2 AS addr2, s.addr3 AS addr3, o.username AS username, dep.descr AS depot, " + "pt.plu AS plu, pt.descr AS descr, "
                           + "h.delivery_ref AS delivery_ref, d.qty_received AS qty,  " + "d.nsuk, 0 AS bin, pt.nsuk AS ptnsuk " + "FROM gi_head h  "
                           + "LEFT OUTER JOIN operator o ON (o.cod = h.operator), " + "gi_detail d, " + "product_type pt, " + "supplier s, "
                           + "depot dep " + "WHERE h.nsuk = d.gi_head " + "AND h.nsuk = " + GiHead + " " + "AND h.supplier =  s.cod " + "AND pt.nsuk = d.product_type "
                           + // join to product_type
                            "AND dep.cod = h.location " + // join to depot
                            "ORDER BY 13";

        final String[] strCols = { "gi_number", "date_entered", "cod", "name", "addr1", "addr2", "addr3", "username", "depot", "plu", "descr", "delivery_ref",
                "qty", "nsuk", "bin", "ptnsuk" };

        final String[] strHeadings = { "GI Number", "Date Entered", "Cod", "Name", "Address1", "Address2", "Address3", "Received By", "Depot", "Plu",
                "Description", "Delivery Ref", "Qty", "Nsuk", "Bin", "ptnsuk" };

        ResultSet rs = Helper.executeQuery(sql);
        DCSTableModel tm = Helper.buildTM(rs, strCols, new String[] {}, strHeadings);

        for (int i = 0; i < tm.getRowCount(); i++) {
            // ptnsuk at index 15 keys both the bin lookup, whose tag replaces the placeholder at
            // index 14, and the supplier reference query.
            PtBinLoc ptb = PtBinLoc.findbyPT(((Integer) tm.getValueAt(i, 15)).intValue());
            if (ptb != null) {
                tm.setValueAt(ptb.getBinLocationTag(), i, 14);
            }
            ptb = null;
            try {
                String sqlPt = "select pts.supplier_ref from pt_supplier pts, gi_head gh where pts.supplier = gh.supplier and gh.nsuk = " + GiHead
                               + " and pts.product_type = " + (((Integer) tm.getValueAt(i, 15)).intValue());
                ResultSet rsPt = Helper.executeQuery(sqlPt);
                if (rsPt != null) {
                    rsPt.next();
                    tm.setValueAt(rsPt.getString("supplier_ref"), i, 2);
                } else {
                    tm.setValueAt("",i, 2);
                }
                DCSUtils.killResultSet(rsPt);
            } catch (SQLException sex) {}

        }

        DCSUtils.killResultSet(rs);
        return tm;
    }

} // end rpt reports
