/*
 * Builds the table models and report settings for a VAT analysis that can be read at three depths.
 * The first gives goods and VAT totals per ledger over a period range. The second breaks one
 * ledger down by VAT code, rate and transaction type. The third lists the individual sales or
 * purchase lines behind one VAT code and transaction type. The static model methods run queries
 * kept in the MappedStatement registry, build a DCSTableModel through Helper, then relabel codes,
 * adjust signs and append total rows in place. The instance setRptModel methods switch the layout
 * file, record the period range and texts as properties, and attach the given model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;

import javax.swing.table.TableModel;

public class rptVatAnalysis extends DCSReportJfree8
{
	/**
	 * Starting value for the running goods and VAT totals; BigDecimal.add returns a new object, so
	 * sums never build up in this shared instance between calls.
	 */
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	private static String MS_OVERALL = "vatsum.SELECT_OVERALL"; // Not used.
	/**
	 * LEVEL1 and LEVEL3P are registered only when not yet present because their SQL never changes,
	 * whereas LEVEL2 and LEVEL3S are re-registered on every call because their SQL text depends on
	 * the ledger or transaction type.
	 */
	private static String MS_LEVEL1 = "vatsum.SELECT_LEVEL1";
	private static String MS_LEVEL2 = "vatsum.SELECT_LEVEL2";
	private static String MS_LEVEL3S = "idetail.SELECT_LEVEL3SALES";
	private static String MS_LEVEL3P = "idetail.SELECT_LEVEL3PURCH";

	public rptVatAnalysis() {
		super();
		setXMLFile();
		setReportAbbreviatedName();
		// The company name and four address lines become report properties; when no company record
		// is returned they are simply not added.
		Company myCompany = Company.findbyPK(null);
		if(myCompany != null)
		{
			addProperty("Company Name",	myCompany.getNam());
			addProperty("Company1",		myCompany.getAdd1());
			addProperty("Company2",		myCompany.getAdd2());
			addProperty("Company3",		myCompany.getAdd3());
			addProperty("Company4",		myCompany.getAdd4());
		}
		myCompany = null;
	}

	public String getReportName(){
		return "Vat Report";
	}

	public void setXMLFile(){
		super.setXMLFile("VatReport.xml");
	}

	public void setReportAbbreviatedName(){
		abbreviation = "VATRPT";
	}

	public static DCSTableModel modelGetOverall(Period pfrom, Period pto) {
		// The ledger totals SQL is fixed, so it is registered once and reused with fresh period
		// bindings; 'group by 1' yields one row per ledger value.
		if (!MappedStatement.isRegisteredMS(MS_LEVEL1)) {
			String sql = "select ledger, sum(goods) AS tot_goods, sum(vat) AS tot_vat, sum(goods+vat) AS tot " + " from v_vatsum2 " +
					 " where period >= :period_from and period <= :period_to" + " group by 1";
			MappedStatement.registerMS(MS_LEVEL1, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL1);
		ms.setObject("period_from", pfrom.getDate(), java.sql.Types.DATE);
		ms.setObject("period_to", pto.getDate(), java.sql.Types.DATE);
		ResultSet rs = Helper.executeQuery(ms);
		String[] cols = { "ledger", "<BD2>tot_goods", "<BD2>tot_vat", "<BD2>tot" };
		String[] headings = { "Type", "Goods", "VAT", "Total" };
		String[] shads = {"ledger"};
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, headings);
		Helper.killResultSet(rs);
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		// Ledger codes P and S are relabelled in place and any other code is left as read, while
		// each row's goods and VAT are summed for the closing total row.
		for (int row = 0; row < tm.getRowCount(); row++) {
			String type = (String) tm.getValueAt(row, 0);
			if (type.equals("P")) {
				tm.setValueAt("Purchases", row, 0);
			}
			if (type.equals("S")) {
				tm.setValueAt("Sales", row, 0);
			}
			goods = goods.add((BigDecimal) tm.getValueAt(row, 1));
			vat = vat.add((BigDecimal) tm.getValueAt(row, 2));
		}
		// Example: Sales with 1000.00 goods and 230.00 VAT plus Purchases with 400.00 and 92.00
		// give a Total row of 1400.00, 322.00 and 1722.00; the total is goods plus VAT rather than
		// a sum of the Total column.
		BigDecimal total = goods.add(vat);
		Object[] data = { "Total", goods, vat, total };
		// The total row carries T in the ledger shadow column, where data rows hold their raw
		// ledger code.
		Object[] shad = {"T"};
		tm.addDataRow(data, shad);
		return tm;
	}


	// Looks for the row with the given vat code in column 1. If found then the goods and vat
	// of the item are added to that row.
	// Adds the item as a new row if not found
	private void addToModel(DCSTableModel original, Object[] item, Integer vatCode) {
		Integer row = null;
		for (int i = 0; i < original.getRowCount(); i++) {
			Integer rowValue = (Integer) original.getValueAt(i, 1);
			if (rowValue.compareTo(vatCode) == 0) {
				row = new Integer(i);
				break;
			}
		}
		if (row != null) {
			original.setValueAt(((BigDecimal) original.getValueAt(row, 3)).add((BigDecimal) item[3]), row, 3);
			original.setValueAt(((BigDecimal) original.getValueAt(row, 4)).add((BigDecimal) item[4]), row, 4);
		}
		else {
			original.addDataRow(item);
		}
	}

	/**
	 * Each setRptModel method replaces the layout chosen in the constructor with its own layout
	 * file, then passes the period range and caption text as properties before attaching the
	 * model.
	 */
	public void setRptModelOverallVat(TableModel model, Period pfrom, Period pto, String rptText) {
		super.setXMLFile("VatAnalysisOverall.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		setTableModel(model);
	}

	public void setRptModelGetVatCodeBdn(TableModel model, Period pfrom, Period pto, String ledger, String rptText) {
		super.setXMLFile("VatAnalysisLedger.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		setTableModel(model);
	}

	public void setRptModelGetPurchaseLineBdn(TableModel aModel, Period pfrom, Period pto, String rptText, String drilldownText) {
		super.setXMLFile("VatAnalysisPurch.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		addProperty("drilldownText", drilldownText);
		setTableModel(aModel);
	}

	public void setRptModelGetSalesLineBdn(TableModel aModel, Period pfrom, Period pto, String rptText, String drilldownText) {
		super.setXMLFile("VatAnalysisSales.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		addProperty("drilldownText", drilldownText);
		setTableModel(aModel);
	}

	/**
	 * Sums goods and VAT from v_vatsum2 for one ledger over the period range, per VAT code, rate,
	 * resale flag and transaction, with descriptions taken from that ledger's transaction table.
	 */
	public static DCSTableModel modelGetVatCodeBdn(Period pfrom, Period pto, String ledger) {
		// Ledger s or S reads descriptions from trans; any other ledger value, such as P, uses
		// ptrans.
		String transTable = (ledger.equalsIgnoreCase("s") ? "" : "p") + "trans";
		// The outer join keeps VAT codes that have no vat row, and these arrive with null rate and
		// resale values.
		String sql = "select v_vatsum2.cod, vat.rate, vat.resale, T.cod AS tcod, T.description AS tdesc," + " sum(goods) AS tot_goods, sum(vat) AS tot_vat, sum(goods+vat) AS tot"
						+ " from v_vatsum2" + " LEFT OUTER JOIN vat ON (vat.cod = v_vatsum2.cod )" + " ," + transTable + " T" + " where v_vatsum2.period >= :period_from" + " and v_vatsum2.period <= :period_to" + " and ledger = :ledger" + " and T.cod = v_vatsum2.trans "
						+ " group by 1,2,3,4,5" + " order by 2,1,4";
		// Registered on every call because the table name inside the SQL differs between ledgers.
		MappedStatement.registerMS(MS_LEVEL2, sql);
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL2);
		ms.setObject("period_from", pfrom.getDate(), java.sql.Types.DATE);
		ms.setObject("period_to", pto.getDate(), java.sql.Types.DATE);
		ms.setString("ledger", ledger);
		ResultSet rs = Helper.executeQuery(ms);
		String[] cols = {"rate", "resale", "tdesc", "<BD2>tot_goods", "<BD2>tot_vat", "<BD2>tot"};
		String[] headings = {"Rate", "Resale", "Transaction", "Goods", "VAT", "Total"};
		String[] shads = {"cod", "tcod"};
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, headings);
		
		/* Start of Custom DCS Rate formatting */
		for(int i=0; i<tm.getRowCount(); i++){
			tm.setValueAt(tm.getValueAt(i,0) == null ? "" : tm.getValueAt(i,0).toString(), i,0);
		}
		/* End of Custom DCS Rate formatting */

		Helper.killResultSet(rs);
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		BigDecimal negate = BigDecimal.valueOf(1);
		// The resale flag becomes a label. A null flag, as when the outer join finds no vat row,
		// becomes *INVALID* followed by the code, e.g. *INVALID*7 for code 7 read from shadow
		// column 0. Y becomes For Resale, and any other value becomes Not For Resale.
		for (int row = 0; row < tm.getRowCount(); row++) {
			String resale = (String) tm.getValueAt(row, 1);
			Number vcode = (Number) tm.getShadowValueAt(row, 0);
			String vcodeString = vcode.toString();
			if (resale == null) {
				tm.setValueAt("*INVALID*" + vcodeString, row, 1);
			}
			else if (resale.equals("Y")) {
				tm.setValueAt("For Resale", row, 1);
			}
			else {
				tm.setValueAt("Not For Resale", row, 1);
			}
			BigDecimal myGoods = ((BigDecimal) (tm.getValueAt(row, 3))).multiply(negate);
			BigDecimal myVat = ((BigDecimal) (tm.getValueAt(row, 4))).multiply(negate);
			BigDecimal myTotal = ((BigDecimal) (tm.getValueAt(row, 5))).multiply(negate);
			tm.setValueAt(myGoods, row, 3);
			tm.setValueAt(myVat, row, 4);
			tm.setValueAt(myTotal, row, 5);
			// Goods and VAT are accumulated for the closing total row, whose Total is their sum.
			goods = goods.add(myGoods);
			vat = vat.add(myVat);
		}
		BigDecimal total = goods.add(vat);
		Object[] data = { "Total", "", "", goods, vat, total };
		// The total row has -1 in both shadow columns in place of a VAT code and a transaction
		// code.
		Object[] shad = {new Integer(-1), new Integer(-1)};
		tm.addDataRow(data, shad);
		return tm;
	}

	/**
	 * The lines behind a row of the VAT code breakdown, which totals a VAT code (shown at its
	 * rate) whatever rate each line was charged at, so the lines of the code are listed at any
	 * rate.
	 */
	public static DCSTableModel modelGetSalesLinesBdn(Period pfrom, Period pto, short vatcode, short transType, BigDecimal vatRate) {
		return modelGetSalesLinesBdn(pfrom, pto, vatcode, transType);
	}

	/** As modelGetSalesLinesBdn, for the purchase ledger. */
	public static DCSTableModel modelGetPurchaseLinesBdn(Period pfrom, Period pto, short vatcode, short transType, BigDecimal vatRate) {
		return modelGetPurchaseLinesBdn(pfrom, pto, vatcode, transType);
	}

	/**
	 * @param transType -
	 *            16 or 18 reads the sales ledger, 12 selects credit note lines,
	 *            any other value the non credit note lines
	 */
	public static DCSTableModel modelGetSalesLinesBdn(Period pfrom, Period pto, short vatcode, short transType) {
		String strTransType = null;
		String strSign;
		String sql;
		// Two kinds of query, based on transaction type
		if (transType == SalesType._BAD_DEBTS_RECOVERED || transType == SalesType._BAD_DEBTS_WRITTEN_OFF) {
			// Bad debt rows come straight from sledger. Goods are the amount minus VAT for a
			// write-off and the amount plus VAT for a recovery; e.g. amount 123.00 with VAT 23.00
			// gives 100.00 written off or 146.00 recovered. The line total is the amount itself.
			if (transType == SalesType._BAD_DEBTS_WRITTEN_OFF) {
				strSign = "-";
			}
			else {
				strSign = "+";
			}
			// Only period_from1 and period_to1 appear in this query; the transaction type is
			// written into the SQL text as a number.
			sql = "select D.descr as depot,SL.cod as cust,C.nam,SL.ref,SL.dat,'' as vatnum, " + "T.description as doc_type,(SL.amount "+strSign+" SL.vat) as tot_goods, "
					+ "SL.vat as tot_vat,SL.amount as tot " + "from depot D,sledger SL,cust C,trans T " + "where D.cod = SL.depot " + "and   C.cod = SL.cod " + "and   C.depot = SL.depot "
					+ "and   SL.typ = T.cod " + "and   SL.typ = " + transType + " and   SL.period >= :period_from1 " + "and   SL.period <= :period_to1 "
					// NO vat query here yet.
					+ "order by ser ";
			MappedStatement.registerMS(MS_LEVEL3S, sql);
		}
		else {
			// Credit notes select detail lines with doc_type CR; every other type selects all
			// lines whose doc_type is not CR.
			if (transType == SalesType._CREDIT_NOTE) {
				strTransType = "= 'CR'";
			}
			else {
				strTransType = "<> 'CR'";
			}
			// Invoice lines are read from the ihdetail, iodetail and iddetail tables
			sql = "select D.descr AS depot, IH.cust, C.nam, IH.ref, IH.dat, IH.doc_type, ID.goods AS tot_goods, ID.vat AS tot_vat, " + "ID.goods+ID.vat AS tot, CE.vatnumber AS vatnum, 'H' AS TYPX, ID.line_number"
					+ " from depot D,ihdetail ID, ihead IH" +
					" LEFT OUTER JOIN cust C ON (C.cod = IH.cust AND C.depot " + "= IH.ac_location)" + " LEFT OUTER JOIN cust_ext CE ON (CE.cod = IH.cust " + "AND CE.depot = IH.ac_location)"
					+ " where D.cod = IH.location" + " and IH.period >= :period_from1" + " and IH.period <= :period_to1" + " and ID.vcode = :vatcode1" + " and ID.ref = IH.ref" + " and ID.cust = IH.cust"
					+ " and ID.doc_type = IH.doc_type" + " and ID.doc_type " + strTransType + " and ID.location = IH.location" + " UNION " + "select D.descr AS depot, IH.cust, C.nam, IH.ref, IH.dat, IH.doc_type,"
					+ " ID.goods AS tot_goods, ID.vat AS tot_vat, ID.goods+ID.vat AS tot, CE.vatnumber AS vatnum, "
					+ " 'O' AS TYPX, ID.line_number" + " from depot D,iodetail ID, ihead IH"
					+ " LEFT OUTER JOIN cust C ON (C.cod = IH.cust AND C.depot " + "= IH.ac_location)"
					+ " LEFT OUTER JOIN cust_ext CE ON (CE.cod = IH.cust " + "AND CE.depot = IH.ac_location)" + " where D.cod = IH.location" + " and IH.period >= :period_from2" + " and IH.period <= :period_to2"
					+ " and ID.vcode = :vatcode2" + " and ID.ref = IH.ref" + " and ID.cust = IH.cust" + " and ID.doc_type = IH.doc_type" + " and ID.doc_type " + strTransType
					+ " and ID.location = IH.location" + " UNION " + "SELECT D.descr AS depot, IH.cust, C.nam, IH.ref, IH.dat, IH.doc_type," + " ID.goods AS tot_goods, ID.vat AS tot_vat, ID.goods+ID.vat "
					+ "AS tot, CE.vatnumber AS vatnum," + " 'D' AS TYPX, ID.line_number" + " from depot D,iddetail ID, ihead IH"
					+ " LEFT OUTER JOIN cust C ON (C.cod = IH.cust AND C.depot " + "= IH.ac_location)" + " LEFT OUTER JOIN cust_ext CE ON (CE.cod = IH.cust "
					+ "AND CE.depot = IH.ac_location)" + " where D.cod = IH.location" + " and IH.period >= :period_from3" + " and IH.period <= :period_to3" + " and ID.vcode = :vatcode3"
					+ " and ID.ref = IH.ref" + " and ID.cust = IH.cust" + " and ID.doc_type = IH.doc_type" + " and ID.doc_type " + strTransType + " and ID.location = IH.location" + " order by 1,2,3,4";
			// The three UNION parts read ihdetail, iodetail and iddetail tagged H, O and D, each
			// with its own numbered parameters. Because UNION drops duplicate rows, the tag and
			// line_number keep otherwise equal lines apart.
			MappedStatement.registerMS(MS_LEVEL3S, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL3S);
		// Bindings must match the SQL chosen above: the bad debt query has only the first period
		// pair, while the invoice query needs all three period pairs and all three vat codes.
		if (transType == SalesType._BAD_DEBTS_RECOVERED || transType == SalesType._BAD_DEBTS_WRITTEN_OFF) {
			ms.setObject("period_from1", pfrom.getDate(), java.sql.Types.DATE);
			ms.setObject("period_to1", pto.getDate(), java.sql.Types.DATE);
		}
		else {
			ms.setObject("period_from1", pfrom.getDate(), java.sql.Types.DATE);
			ms.setObject("period_to1", pto.getDate(), java.sql.Types.DATE);
			ms.setObject("vatcode1", new Short(vatcode), java.sql.Types.SMALLINT);
			ms.setObject("period_from2", pfrom.getDate(), java.sql.Types.DATE);
			ms.setObject("period_to2", pto.getDate(), java.sql.Types.DATE);
			ms.setObject("vatcode2", new Short(vatcode), java.sql.Types.SMALLINT);
			ms.setObject("period_from3", pfrom.getDate(), java.sql.Types.DATE);
			ms.setObject("period_to3", pto.getDate(), java.sql.Types.DATE);
			ms.setObject("vatcode3", new Short(vatcode), java.sql.Types.SMALLINT);
		}
		ResultSet rs = Helper.executeQuery(ms);
		String[] cols = { "depot", "cust", "nam", "ref", "dat", "vatnum", "doc_type", "tot_goods", "tot_vat", "tot" };
		String[] headings = { "Depot", "Cust cod", "Customer", "Invoice", "Date", "VatNumber", "Transaction", "Goods", "VAT", "Total" };
		String[] shads = { "depot", "doc_type" };
		int i;
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, headings);
		// A doc_type of CR is relabelled Credit Note and its amounts are negated; every other
		// value becomes Invoice and keeps its sign. The sign is set afresh on every row, so no row
		// inherits the previous one's.
		BigDecimal negate = BigDecimal.valueOf(1);
		for (i = 0; i < tm.getRowCount(); i++) {
			String docType = tm.getValueAt(i, 6).toString();
			System.out.println("before: " + docType);
			if (docType.equals("CR")) {
				tm.setValueAt("Credit Note", i, 6);
				negate = BigDecimal.valueOf(-1);
			}
			else {
				tm.setValueAt("Invoice", i, 6);
				negate = BigDecimal.valueOf(1);
			}
			// Each amount is rounded to two places half-up before the sign is applied, e.g. credit
			// note goods of 50.005 become -50.01.
			tm.setValueAt(((BigDecimal) tm.getValueAt(i, 7)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).multiply(negate), i, 7);
			// For bad debts recovered the VAT is negated whatever the document label, e.g. 23.00
			// becomes -23.00.
			if (transType == SalesType._BAD_DEBTS_RECOVERED) {
				tm.setValueAt(((BigDecimal) tm.getValueAt(i, 8)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(-1)),i,8);
			} else {
				tm.setValueAt(((BigDecimal) tm.getValueAt(i, 8)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).multiply(negate), i, 8);
			}
			tm.setValueAt(((BigDecimal) tm.getValueAt(i, 9)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).multiply(negate), i, 9);
		}
		Helper.killResultSet(rs);
		return tm;
	}
	private BigDecimal fixBD(BigDecimal bd) {
		if (bd == null)
			return BigDecimal.valueOf(0, 2);
		return bd.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Lists purchase ledger entries for one VAT code and transaction type over the period range,
	 * summing their pdetails lines per supplier, reference, date, transaction and VAT number.
	 */
	public static DCSTableModel modelGetPurchaseLinesBdn(Period pfrom, Period pto, short vatcode, short transType) {
		String sql = null;
		// The SQL is fixed, so it is registered only on first use.
		if (!MappedStatement.isRegisteredMS(MS_LEVEL3P)) {
			sql = "select S.nam, PL.ref, PL.dat, T.description AS tdesc," + " sum(PD.goods) AS tot_goods, sum(PD.vat) AS tot_vat, sum(PD.goods+PD.vat) AS tot, SE.vatnumber AS vatnum"
					+ " from pdetails PD, pledger PL" + " , supplier S" + " LEFT OUTER JOIN supplier_ext SE ON (SE.cod = S.cod)" + " , ptrans T" + " where PL.period >= :period_from"
					+ " and PL.period <= :period_to" + " and S.cod = PL.supplier" + " and PD.trans_ser =" + " PL.ser and PD.vcode = :vatcode" + " and PL.typ = T.cod and T.cod = :trans_type"
					+ " group by 1,2,3,4,8" + " order by 1,2";
			MappedStatement.registerMS(MS_LEVEL3P, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL3P);
		ms.setObject("period_from", pfrom.getDate(), java.sql.Types.DATE);
		ms.setObject("period_to", pto.getDate(), java.sql.Types.DATE);
		ms.setObject("vatcode", new Short(vatcode), java.sql.Types.SMALLINT);
		ms.setObject("trans_type", new Short(transType), java.sql.Types.SMALLINT);
		ResultSet rs = Helper.executeQuery(ms);
		String[] cols = {"nam", "ref", "dat","vatnum", "tdesc", "tot_goods", "tot_vat", "tot"};
		String[] headings = {"Supplier", "Reference", "Date","VatNumber", "Transaction", "Goods", "VAT", "Total"};
		String[] shads = {"nam"};
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, headings);
		// Rows whose transaction description is exactly Invoice have goods, VAT and total negated,
		// e.g. 100.00 becomes -100.00; other transaction types keep the sign returned by the
		// query.
		for(int i=0; i<tm.getRowCount(); i++) {
			if ("Invoice".equals(tm.getValueAt(i, 4))) {
				tm.setValueAt( ((BigDecimal)tm.getValueAt(i, 5)).negate(), i, 5);
				tm.setValueAt( ((BigDecimal)tm.getValueAt(i, 6)).negate(), i, 6);
				tm.setValueAt( ((BigDecimal)tm.getValueAt(i, 7)).negate(), i, 7);
			}
		}
		Helper.killResultSet(rs);
		return tm;
	}
}
