/*
 * Builds a report of sales transaction detail lines for either credit notes or invoices, according
 * to the selected Mode. The SQL comes from the current query parameters and is a UNION of several
 * SELECTs, one for each detail table and document variant. run executes that SQL through Helper
 * and copies each row into a new DCSTableModel. The new model replaces the old one only when every
 * row has been read. Callers must set a mode and query parameters before run, and they read the
 * results through getTableModel.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessSalesTransactionDetail {
	
	/**
	 * Labels which report variant to build; buildSQL compares against the two constants by
	 * reference, not by modeName.
	 */
	private static class Mode {
		private String modeName;
		
		Mode(String modeName) {
			setModeName(modeName);
		}

		public String getModeName() {
			return modeName;
		}

		private void setModeName(String modeName) {
			this.modeName = modeName;
		}
	}
	
	/**
	 * Only the nested class can construct Mode, so these two instances are the only values
	 * buildSQL accepts; anything else, including null, makes it throw.
	 */
	public static final Mode  CREDIT_NOTE = new Mode("Credit Note");
	public static final Mode  INVOICE = new Mode("Invoice");
	
	/**
	 * Filter set read by both SQL builders on every run; it must be non-null before run, because
	 * the builders call its getters without checking.
	 */
	private ProcessSalesTransactionAnalysis.QueryParameters queryParameters;
	/**
	 * Holds the parameter object that the most recent successful run actually queried with.
	 */
	private ProcessSalesTransactionAnalysis.QueryParameters lastQueryParameters;
	/**
	 * Stays null until getTableModel or a successful run fills it; run swaps in a whole new model
	 * rather than clearing this one.
	 */
	private DCSTableModel tableModel;
	/**
	 * Chooses which builder buildSQL calls.
	 */
	private Mode mode; 
	
	/**
	 * Leaves mode null, so setMode must be called before run or buildSQL throws "Mode is invalid".
	 */
	public ProcessSalesTransactionDetail() {
	}
	
	public ProcessSalesTransactionDetail(Mode mode) {
		setMode(mode);
	}
	
	/**
	 * Declares the ten report columns in the same order as the first ten SELECT columns of every
	 * branch, because run copies result columns by position; changing the order here without
	 * changing the SQL puts values under the wrong headings.
	 */
	private DCSTableModel createBlankTableModel() {
		ListMap columns = new ListMap();
		
		columns.put("Customer", String.class);
		columns.put("Reference", Integer.class);
		columns.put("VatNumber", String.class);
		columns.put("Date", Date.class);
		columns.put("Group", String.class);
		columns.put("Qty", Integer.class);
		columns.put("Goods", BigDecimal.class);
		columns.put("Vat Code", Short.class);
		columns.put("Vat", BigDecimal.class);
		columns.put("Total", BigDecimal.class);
		
		// No shadow columns are used, so an empty map is passed.
		ListMap shadows = new ListMap();
		
		return new DCSTableModel(columns, shadows);
	}
	
	/**
	 * Creates an empty model on first use, so a screen can bind to a non-null model before any
	 * run.
	 */
	public DCSTableModel getTableModel() {
		if (tableModel == null) {
			tableModel = createBlankTableModel();
		}
		
		return tableModel;
	}
	
	/**
	 * Chooses the builder by reference comparison with the two constants; a null or unknown mode
	 * fails here, before any query is sent.
	 */
	private String buildSQL() {
		if (mode == CREDIT_NOTE) {
			return buildCreditNoteSQL();
		} else if (mode == INVOICE) {
			return buildInvoiceSQL();
		} else {
			throw new JDataRuntimeException("Mode is invalid");
		}
	}

	/**
	 * Combines three branches, one each for ihdetail, iddetail and iodetail lines of 'CR'
	 * documents, joined to their sledger, sallocer and sallocper rows. The same optional filters
	 * are appended to each branch.
	 */
	private String buildCreditNoteSQL()	{
		StringBuffer query1 = new StringBuffer();

		// Each detail amount is scaled by the allocated share of the ledger amount and negated.
		// For example, goods 100 on a ledger amount of 200 with 50 allocated gives (100 / 200) *
		// 50 * -1 = -25. The trailing line_number is selected but not shown in the report.
		query1.append("SELECT IHD.cust, IHD.ref, CE.vatnumber, IH.dat, HDG.descr,  IHD.qty, ((IHD.goods / SL.amount) * SER.amount) * -1, IHD.vcode, ((IHD.vat / SL.amount) * SER.amount) * -1, (((IHD.goods + IHD.vat) / SL.amount) * SER.amount) * -1, IHD.line_number ");
		// In this outer-join syntax, cust_ext is optional, so a line with no matching customer
		// extension still appears, with a null VatNumber.
		query1.append(" FROM ihdetail IHD, ihead IH, sledger SL, sallocper PER, sallocer SER, ");
		query1.append(" pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ");
		query1.append(" WHERE SL.ser = SER.er ");
		query1.append(" AND PER.allocation = SER.allocation ");
		query1.append(" AND SL.typ = 12 ");
		query1.append(" AND SL.source = 'MC' ");
		query1.append(" AND SL.cod is not null ");
		query1.append(" AND IH.doc_type = 'CR' ");
		query1.append(" AND SL.ref = IH.ref ");
		query1.append(" AND IH.ref = IHD.ref ");
		query1.append(" AND IH.doc_type = IHD.doc_type ");
		query1.append(" AND IH.location = IHD.location ");
		query1.append(" AND IH.cust = IHD.cust ");
		query1.append(" AND CE.depot = IHD.ac_location ");
		query1.append(" AND CE.cod = IHD.cust ");
		query1.append(" AND IHD.plant_desc = PD.cod ");
		query1.append(" AND PD.cod = PDX.pdesc ");
		query1.append(" AND PDX.dept_group = HDG.nsuk ");
		query1.append(" AND HDG.hire_dept = HD.nsuk ");
		// Drops allocation rows whose amount is zero, which would otherwise add lines whose money
		// columns are all zero.
		query1.append(" AND SER.amount <> 0");
		
		// Same shape as the first branch, but it reads iddetail and joins pdesc through IDD.pdesc
		// instead of plant_desc.
		StringBuffer query2 = new StringBuffer();
		query2.append("SELECT IDD.cust, IDD.ref, CE.vatnumber, IH.dat, HDG.descr,  IDD.qty, ((IDD.goods / SL.amount) * SER.amount) * -1, IDD.vcode, ((IDD.vat / SL.amount) * SER.amount)  * -1 , (((IDD.goods + IDD.vat) / SL.amount) * SER.amount) * -1, IDD.line_number");
		query2.append(" FROM iddetail IDD, ihead IH, sledger SL, sallocper PER, sallocer SER,");
		query2.append(" pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ");
		query2.append(" WHERE SL.ser = SER.er ");
		query2.append(" AND PER.allocation = SER.allocation ");
		query2.append(" AND SL.typ = 12 ");
		query2.append(" AND SL.source = 'MC' ");
		query2.append(" AND SL.cod is not null ");
		query2.append(" AND IH.doc_type = 'CR' ");
		query2.append(" AND SL.ref = IH.ref ");
		query2.append(" AND IH.ref = IDD.ref ");
		query2.append(" AND IH.doc_type = IDD.doc_type ");
		query2.append(" AND IH.location = IDD.location ");
		query2.append(" AND IH.cust = IDD.cust ");
		query2.append(" AND CE.depot = IDD.ac_location ");
		query2.append(" AND CE.cod = IDD.cust");
		query2.append(" AND IDD.pdesc = PD.cod");
		query2.append(" AND PD.cod = PDX.pdesc");
		query2.append(" AND PDX.dept_group = HDG.nsuk");
		query2.append(" AND HDG.hire_dept = HD.nsuk ");
		query2.append(" AND SER.amount <> 0");
		
		// Reaches the group description through product_type, product, dept_group and dept instead
		// of the pdesc chain, so the fifth column here comes from D.descr.
		StringBuffer query3 = new StringBuffer();
		query3.append(" SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, D.descr,  IOD.qty, ((IOD.goods / SL.amount) * SER.amount) * -1, IOD.vcode, ((IOD.vat / SL.amount) * SER.amount) * -1, (((IOD.goods + IOD.vat) / SL.amount) * SER.amount) * -1, IOD.line_number ");
		query3.append(" FROM iodetail IOD, ihead IH, sledger SL, sallocper PER, sallocer SER, ");
		query3.append(" product P, product_type PT, dept D, dept_group DG, outer cust_ext CE ");
		query3.append(" WHERE SL.ser = SER.er ");
		query3.append(" AND PER.allocation = SER.allocation ");
		query3.append(" AND SL.typ = 12 ");
		query3.append(" AND SL.source = 'MC' ");
		query3.append(" AND SL.cod is not null ");
		query3.append(" AND IH.doc_type = 'CR' ");
		query3.append(" AND SL.ref = IH.ref ");
		query3.append(" AND IH.ref = IOD.ref ");		
		query3.append(" AND IH.doc_type = IOD.doc_type ");
		query3.append(" AND IH.location = IOD.location ");
		query3.append(" AND IH.cust = IOD.cust ");
		query3.append(" AND CE.depot = IOD.ac_location ");
		query3.append(" AND CE.cod = IOD.cust ");		
		query3.append(" AND IOD.product_type = PT.nsuk ");
		query3.append(" AND PT.product = P.nsuk ");
		query3.append(" AND P.dept_group = DG.nsuk ");
		query3.append(" AND DG.dept = D.nsuk ");
		query3.append(" AND SER.amount <> 0");
		
		// With both dates set, BETWEEN makes the range inclusive at both ends; with one date set,
		// only that bound is applied; with neither, no date filter is added. Each branch gets the
		// same clause so that no branch lets unfiltered rows into the union.
		if (getQueryParameters().getDateFrom() != null  && getQueryParameters().getDateTo() != null) {
			query1.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
			query2.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query3.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom()) + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo()) + "'");
		} else if (getQueryParameters().getDateFrom() != null) {
			query1.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query2.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query3.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
		} else if (getQueryParameters().getDateTo() != null) {
			query1.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query2.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query3.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
		} 
		
		// Period bounds follow the same both, from-only or to-only pattern as the dates, with each
		// value quoted through toSQLLiteral.
		if (getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null) {
			query1.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo())); 
			query2.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query3.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
		} else if (getQueryParameters().getPeriodFrom() != null) {
			query1.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom())); 
			query2.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
			query3.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
		} else if (getQueryParameters().getPeriodTo() != null) {
			query1.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo())); 
			query2.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query3.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
		}
		
		// Restricts by the ledger row's location, using the code taken from the selected location.
		if (getQueryParameters().getLocation() != null) {
			query1.append(" AND SL.location = " + getQueryParameters().getLocation().getCod()); 
			query2.append(" AND SL.location = " + getQueryParameters().getLocation().getCod());
			query3.append(" AND SL.location = " + getQueryParameters().getLocation().getCod());
		}
		
		// Applied only when a cash value is set; a null value adds no cash condition.
		if (getQueryParameters().getCash() != null) {
			query1.append(" AND SL.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash())); 
			query2.append(" AND SL.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
			query3.append(" AND SL.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
		}
		
		System.out.println(query1.toString() + " UNION " + query2.toString()  + " UNION " + query3.toString() + " ORDER BY 8, 5, 1 ");
		
		// ORDER BY uses result positions: 8 is the VAT code, 5 the group description and 1 the
		// customer. UNION drops duplicate rows, and including line_number keeps two otherwise
		// identical detail lines from being merged into one.
		return  query1.toString() + " UNION " + query2.toString()  + " UNION " + query3.toString() + " ORDER BY 8, 5, 1 ";
	}

	/**
	 * Combines six branches: ihdetail, iddetail and iodetail, each taken once for 'CA' documents
	 * whose ledger invtype is 'C' and once for 'IN' documents with any other invtype. It uses
	 * sallocee and typ 2 ledger rows, and the amounts are not negated.
	 */
	private String buildInvoiceSQL()	{
		StringBuffer query1 = new StringBuffer(); 
		
		// Uses the same proration as the credit note SQL but with a positive sign. For example,
		// vat 20 on a ledger amount of 120 with 60 allocated gives (20 / 120) * 60 = 10.
		query1.append("SELECT IHD.cust, IHD.ref, CE.vatnumber, IH.dat, HDG.descr, IHD.qty, ((IHD.goods / SLEE.amount) * EE.amount), IHD.vcode, ((IHD.vat / SLEE.amount) * EE.amount), (((IHD.goods + IHD.vat) / SLEE.amount) * EE.amount), IHD.line_number");
		query1.append(" from ihdetail IHD, ihead IH, sledger SLEE, sallocper PER, sallocee EE,  ");
		query1.append(" pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ");
		query1.append(" WHERE SLEE.ser = EE.ee ");
		query1.append(" AND PER.allocation = EE.allocation ");
		query1.append(" AND SLEE.typ = 2 ");
		// The invtype test and the doc_type test go together: 'C' pairs with 'CA' here, and the
		// next branch pairs non-'C' with 'IN'. This keeps each ledger row matched only to headers
		// of its own document type.
		query1.append(" AND SLEE.invtype = 'C' AND SLEE.cod is not null ");
		query1.append(" AND IH.doc_type = 'CA' ");
		query1.append(" AND SLEE.ref = IH.ref ");
		query1.append(" AND SLEE.location = IH.location ");
		query1.append(" AND IH.ref = IHD.ref ");
		query1.append(" AND IH.doc_type = IHD.doc_type ");
		query1.append(" AND IH.location = IHD.location ");
		query1.append(" AND CE.depot = IH.ac_location ");
		query1.append(" AND CE.cod = IH.cust");
		query1.append(" AND IHD.plant_desc = PD.cod");
		query1.append(" AND PD.cod = PDX.pdesc");
		query1.append(" AND PDX.dept_group = HDG.nsuk");
		query1.append(" AND HDG.hire_dept = HD.nsuk ");
		query1.append(" AND EE.amount <> 0");
		
		// Mirrors the first branch for 'IN' documents and the non-'C' invtype; the customer
		// extension is matched on the detail line's customer.
		StringBuffer query2 = new StringBuffer();
		query2.append("SELECT IHD.cust, IHD.ref, CE.vatnumber, IH.dat, HDG.descr, IHD.qty, ((IHD.goods / SLEE.amount) * EE.amount), IHD.vcode, ((IHD.vat / SLEE.amount) * EE.amount), (((IHD.goods + IHD.vat) / SLEE.amount) * EE.amount), IHD.line_number");
		query2.append(" from ihdetail IHD, ihead IH, sledger SLEE, sallocper PER, sallocee EE,  ");
		query2.append(" pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ");
		query2.append(" WHERE SLEE.ser = EE.ee ");
		query2.append(" AND PER.allocation = EE.allocation ");
		query2.append(" AND SLEE.typ = 2 ");
		query2.append(" AND SLEE.invtype != 'C' AND SLEE.cod is not null ");
		query2.append(" AND IH.doc_type = 'IN' ");
		query2.append(" AND SLEE.ref = IH.ref ");
		query2.append(" AND SLEE.location = IH.location ");
		query2.append(" AND IH.ref = IHD.ref ");
		query2.append(" AND IH.doc_type = IHD.doc_type ");
		query2.append(" AND IH.location = IHD.location ");
		query2.append(" AND CE.depot = IH.ac_location ");
		query2.append(" AND CE.cod = IHD.cust");
		query2.append(" AND IHD.plant_desc = PD.cod");
		query2.append(" AND PD.cod = PDX.pdesc");
		query2.append(" AND PDX.dept_group = HDG.nsuk");
		query2.append(" AND HDG.hire_dept = HD.nsuk ");
		query2.append(" AND EE.amount <> 0");
		
		// The iddetail pair of branches; like the ihdetail pair, the first takes 'CA' documents
		// with invtype 'C' and the second takes 'IN' documents with any other invtype.
		StringBuffer query3 = new StringBuffer();
		query3.append("SELECT IDD.cust, IDD.ref, CE.vatnumber, IH.dat, HDG.descr, IDD.qty, ((IDD.goods / SLEE.amount) * EE.amount), IDD.vcode, ((IDD.vat / SLEE.amount) * EE.amount), (((IDD.goods + IDD.vat) / SLEE.amount) * EE.amount), IDD.line_number");
		query3.append(" from iddetail IDD, ihead IH, sledger SLEE, sallocper PER,  ");
		query3.append(" sallocee EE, pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ");
		query3.append(" WHERE SLEE.ser = EE.ee ");
		query3.append(" AND PER.allocation = EE.allocation ");
		query3.append(" AND SLEE.typ = 2 ");
		query3.append(" AND SLEE.invtype = 'C' AND SLEE.cod is not null ");
		query3.append(" AND IH.doc_type = 'CA' ");
		query3.append(" AND SLEE.ref = IH.ref ");
		query3.append(" AND SLEE.location = IH.location ");
		query3.append(" AND IH.ref = IDD.ref ");	
		query3.append(" AND IH.doc_type = IDD.doc_type ");
		query3.append(" AND IH.location = IDD.location ");
		query3.append(" AND CE.depot = IH.ac_location ");
		query3.append(" AND CE.cod = IH.cust");
		query3.append(" AND IDD.pdesc = PD.cod");
		query3.append(" AND PD.cod = PDX.pdesc");
		query3.append(" AND PDX.dept_group = HDG.nsuk");
		query3.append(" AND HDG.hire_dept = HD.nsuk ");
		query3.append(" AND EE.amount <> 0");

		StringBuffer query4 = new StringBuffer();
		query4.append("SELECT IDD.cust, IDD.ref, CE.vatnumber, IH.dat, HDG.descr, IDD.qty, ((IDD.goods / SLEE.amount) * EE.amount), IDD.vcode, ((IDD.vat / SLEE.amount) * EE.amount), (((IDD.goods + IDD.vat) / SLEE.amount) * EE.amount), IDD.line_number");
		query4.append(" from iddetail IDD, ihead IH, sledger SLEE, sallocper PER,  ");
		query4.append(" sallocee EE, pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ");
		query4.append(" WHERE SLEE.ser = EE.ee ");
		query4.append(" AND PER.allocation = EE.allocation ");
		query4.append(" AND SLEE.typ = 2 ");
		query4.append(" AND SLEE.invtype != 'C' AND SLEE.cod is not null ");
		query4.append(" AND IH.doc_type = 'IN' ");
		query4.append(" AND SLEE.ref = IH.ref ");
		query4.append(" AND SLEE.location = IH.location ");
		query4.append(" AND IH.ref = IDD.ref ");	
		query4.append(" AND IH.doc_type = IDD.doc_type ");
		query4.append(" AND IH.location = IDD.location ");
		query4.append(" AND CE.depot = IH.ac_location ");
		query4.append(" AND CE.cod = IH.cust");
		query4.append(" AND IDD.pdesc = PD.cod");
		query4.append(" AND PD.cod = PDX.pdesc");
		query4.append(" AND PDX.dept_group = HDG.nsuk");
		query4.append(" AND HDG.hire_dept = HD.nsuk ");
		query4.append(" AND EE.amount <> 0");
		
		// The iodetail pair reaches the group description through product_type, product,
		// dept_group and the unaliased dept table, which supplies the fifth column.
		StringBuffer query5 = new StringBuffer();
		query5.append("SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, ((IOD.goods / SLEE.amount) * EE.amount), IOD.vcode, ((IOD.vat / SLEE.amount) * EE.amount), (((IOD.goods + IOD.vat) / SLEE.amount) * EE.amount), IOD.line_number");
		query5.append(" FROM iodetail IOD, ihead IH, sledger SLEE, sallocper PER, sallocee EE,  ");
		query5.append(" product P, product_type PT, dept, dept_group DG, outer cust_ext CE ");
		query5.append(" WHERE SLEE.ser = EE.ee ");
		query5.append(" AND PER.allocation = EE.allocation ");
		query5.append(" AND SLEE.typ = 2 ");
		query5.append(" AND SLEE.invtype = 'C' AND SLEE.cod is not null ");
		query5.append(" AND IH.doc_type = 'CA' ");
		query5.append(" AND SLEE.ref = IH.ref ");
		query5.append(" AND SLEE.location = IH.location ");
		query5.append(" AND IH.ref = IOD.ref ");
		query5.append(" AND IH.doc_type = IOD.doc_type ");
		query5.append(" AND IH.location = IOD.location ");
		query5.append(" AND CE.depot = IH.ac_location ");
		query5.append(" AND CE.cod = IH.cust ");
		query5.append(" AND IOD.product_type = PT.nsuk ");
		query5.append(" AND PT.product = P.nsuk ");
		query5.append(" AND P.dept_group = DG.nsuk ");
		query5.append(" AND DG.dept = dept.nsuk ");
		query5.append(" AND EE.amount <> 0");
		
		StringBuffer query6 = new StringBuffer();
		query6.append(" SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, ((IOD.goods / SLEE.amount) * EE.amount), IOD.vcode, ((IOD.vat / SLEE.amount) * EE.amount), (((IOD.goods + IOD.vat) / SLEE.amount) * EE.amount), IOD.line_number ");
		query6.append(" FROM iodetail IOD, ihead IH, sledger SLEE, sallocper PER, sallocee EE,  ");
		query6.append(" product P, product_type PT, dept, dept_group DG, outer cust_ext CE ");
		query6.append(" WHERE SLEE.ser = EE.ee ");
		query6.append(" AND PER.allocation = EE.allocation ");
		query6.append(" AND SLEE.typ = 2 ");
		query6.append(" AND SLEE.invtype != 'C' AND SLEE.cod is not null ");
		query6.append(" AND IH.doc_type = 'IN' ");
		query6.append(" AND SLEE.ref = IH.ref ");
		query6.append(" AND SLEE.location = IH.location ");
		query6.append(" AND IH.ref = IOD.ref ");
		query6.append(" AND IH.doc_type = IOD.doc_type ");
		query6.append(" AND IH.location = IOD.location ");
		query6.append(" AND CE.depot = IH.ac_location ");
		query6.append(" AND CE.cod = IH.cust ");
		query6.append(" AND IOD.product_type = PT.nsuk ");
		query6.append(" AND PT.product = P.nsuk ");
		query6.append(" AND P.dept_group = DG.nsuk ");
		query6.append(" AND DG.dept = dept.nsuk ");
		query6.append(" AND EE.amount <> 0");

		// The same filter clauses go onto all six branches; leaving one out would let that
		// branch's rows through the union unfiltered.
		if (getQueryParameters().getDateFrom() != null  && getQueryParameters().getDateTo() != null) {
			query1.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query2.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query3.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query4.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query5.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query6.append(" AND PER.dat BETWEEN '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "' AND '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
		} else if (getQueryParameters().getDateFrom() != null) {
			query1.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query2.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query3.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query4.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query5.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
			query6.append(" AND PER.dat >= '" + Helper.formatUKDate(getQueryParameters().getDateFrom())  + "'");
		} else if (getQueryParameters().getDateTo() != null) {
			query1.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query2.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query3.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query4.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query5.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
			query6.append(" AND PER.dat <= '" + Helper.formatUKDate(getQueryParameters().getDateTo())  + "'");
		}
		
		if (getQueryParameters().getPeriodFrom() != null && getQueryParameters().getPeriodTo() != null) {
			query1.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo())); 
			query2.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query3.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query4.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query5.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query6.append(" AND PER.period BETWEEN " + toSQLLiteral(getQueryParameters().getPeriodFrom())  + " AND " + toSQLLiteral(getQueryParameters().getPeriodTo()));
		} else if (getQueryParameters().getPeriodFrom() != null) {
			query1.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom())); 
			query2.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
			query3.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
			query4.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
			query5.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
			query6.append(" AND PER.period >= " + toSQLLiteral(getQueryParameters().getPeriodFrom()));
		} else if (getQueryParameters().getPeriodTo() != null) {
			query1.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo())); 
			query2.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query3.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query4.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query5.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
			query6.append(" AND PER.period <= " + toSQLLiteral(getQueryParameters().getPeriodTo()));
		}
		
		// Invoice branches filter on the SLEE ledger alias; each branch also ties SLEE.location to
		// the header's location.
		if (getQueryParameters().getLocation() != null) {
			query1.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod()); 
			query2.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
			query3.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
			query4.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
			query5.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
			query6.append(" AND SLEE.location = " + getQueryParameters().getLocation().getCod());
		}
		
		if (getQueryParameters().getCash() != null) {
			query1.append(" AND SLEE.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash())); 
			query2.append(" AND SLEE.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
			query3.append(" AND SLEE.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
			query4.append(" AND SLEE.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
			query5.append(" AND SLEE.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
			query6.append(" AND SLEE.cash_nominal = " + toSQLLiteral(getQueryParameters().getCash()));
		}
		
		System.out.println(query1.toString() + " UNION " + query2.toString()  + " UNION " + query3.toString() + " UNION " +
				query4.toString() + " UNION " + query5.toString() + " UNION " + query6.toString() + " ORDER BY 8, 5, 1 ");
		
		// The order of branches does not change the output, because the ORDER BY at the end sorts
		// the whole union.
		return query1.toString() + " UNION " + query2.toString()  + " UNION " + query3.toString() + " UNION " +
				query4.toString() + " UNION " + query5.toString() + " UNION " + query6.toString() + " ORDER BY 8, 5, 1 ";
	}
	
	/**
	 * Wraps any value in single quotes and doubles each quote inside it, so a value such as 3'A
	 * becomes '3''A'. String.valueOf turns null into the text null, but the callers here pass only
	 * non-null values.
	 */
	private static String toSQLLiteral(Object value) {
		return "'" + String.valueOf(value).replaceAll("'", "''") + "'";
	}
	
	/**
	 * Builds the SQL for the current mode and executes it, then loads every row into a fresh
	 * model. Any SQLException becomes a JDataRuntimeException, and in that case neither the table
	 * model nor the parameters are changed.
	 */
	public void run() {
		DCSTableModel newTableModel =  createBlankTableModel();

		// Needs both mode and query parameters; buildSQL throws on a bad mode before Helper is
		// called.
		ResultSet rs = Helper.executeQuery(buildSQL());
		
		try {
			while (rs.next()) {
				// Only the first ten columns are copied, matching the ten model columns; the
				// eleventh column, line_number, is used only to keep UNION from merging rows.
				Object[] rowData = new Object[10];
	
				for (int ndx = 0; ndx < rowData.length; ndx++) {
					rowData[ndx] = rs.getObject(ndx + 1);	
				}
	
				newTableModel.addDataRow(rowData);
			}

			// The swap happens only after the last row is read, so a failure part-way leaves the
			// previous results in place.
			tableModel = newTableModel;
		} catch (SQLException sqle) {
			throw new JDataRuntimeException("Error running Sales Transaction Analysis", sqle);
		}
		
		// Records the object this run used, then gives the instance the result of getCopy. If
		// getCopy returns a new instance, later edits made through getQueryParameters no longer
		// alter lastQueryParameters.
		lastQueryParameters = getQueryParameters();
		setQueryParameters(getQueryParameters().getCopy());
	}

	/**
	 * @return Returns the queryParameters.
	 */
	public ProcessSalesTransactionAnalysis.QueryParameters getQueryParameters() {
		return queryParameters;
	}

	/**
	 * @param parameters The queryParameters to set.
	 */
	public void setQueryParameters(ProcessSalesTransactionAnalysis.QueryParameters parameters) {
		// Stores the reference as given; run reads it on the next call and then replaces it with
		// its copy.
		queryParameters = parameters;
	}
	
	/**
	 * @return Returns the mode.
	 */
	public Mode getMode() {
		return mode;
	}
	/**
	 * @param mode The mode to set.
	 */
	public void setMode(Mode mode) {
		// Read again by buildSQL on every run, so changing the mode between runs switches the
		// report without rebuilding the object.
		this.mode = mode;
	}
}
