/*
 * Builds and runs a sales detail report with one row per invoice or credit note line: customer,
 * reference, VAT number, date, department description, quantity, and goods, VAT and total amounts
 * scaled by the allocated amount. The instance's Mode makes buildSQL choose either a three-part
 * credit note query or a six-part invoice query. Each is a UNION of selects over ihdetail,
 * iddetail and iodetail, narrowed by the same optional date, period, location and cash filters
 * from the current QueryParameters. run executes that SQL, loads every row into a fresh
 * DCSTableModel, publishes it and then moves the parameters forward. A mode and parameters must be
 * set before run, but getTableModel works at any time.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Each instance holds state: the parameters the next run will read, the parameters the last
 * successful run used, and the model that run produced. It therefore holds one report's results at
 * a time.
 */
public class ProcessSalesTransactionDetail
{
	/**
	 * These are the only two modes buildSQL recognises. It compares modes by reference, so only
	 * these instances can select a query.
	 */
	public static final Mode CREDIT_NOTE = new Mode("Credit Note");
	public static final Mode INVOICE = new Mode("Invoice");
	
	/**
	 * Holds the parameters the next run reads. After each successful query, run replaces this with
	 * the object returned by getCopy.
	 */
	private ProcessSalesTransactionAnalysis.QueryParameters 	queryParameters;
	/**
	 * Holds the parameters object the most recent successful run built its SQL from. It is set
	 * only after all rows are loaded, so a failed run leaves it unchanged.
	 */
	private ProcessSalesTransactionAnalysis.QueryParameters 	lastQueryParameters;	
	/**
	 * Stays null until getTableModel or a successful run assigns it. run swaps in a whole new
	 * model instead of adding rows to this one.
	 */
	private DCSTableModel 		tableModel;
	/**
	 * Stays null after the no-argument constructor, and then run throws from buildSQL until
	 * setMode is called.
	 */
	private Mode			mode;
	
	
	
	/**
	 * Leaves both mode and queryParameters null, and both must be set before run can build SQL.
	 */
	public ProcessSalesTransactionDetail()
	{
	}
	/**
	 * Acts like the no-argument constructor followed by setMode. Parameters still have to be
	 * supplied through setQueryParameters before run.
	 */
	public ProcessSalesTransactionDetail(Mode mode)
	{
		setMode(mode);	
	}
	
	/**
	 * Defines the ten report columns and their Java types. They are put in the same order as the
	 * first ten select columns, because run copies result columns into each row by position.
	 * Reordering either side without the other would put values under the wrong headings.
	 */
	private DCSTableModel createBlankTableModel()
	{
		ListMap key = new ListMap();
		key.put("Customer", String.class);
		key.put("Reference", Integer.class);
		key.put("VatNumber", String.class);
		key.put("Date", java.util.Date.class);
		key.put("Group", String.class);
		key.put("Qty", Integer.class);
		key.put("Goods", java.math.BigDecimal.class);
		key.put("Vat Code", Short.class);
		key.put("Vat", java.math.BigDecimal.class);
		key.put("Total", java.math.BigDecimal.class);
		
		// The second, empty ListMap means the model starts with no rows, which is what
		// getTableModel shows before any run.
		return new DCSTableModel(key, new ListMap());
	}
	
	/**
	 * Creates a blank model lazily so a view can bind before any query has run. After run, this
	 * returns a different instance, so references taken earlier still point to the previous model.
	 */
	public DCSTableModel getTableModel()
	{
		if (tableModel == null)
		{
			tableModel = createBlankTableModel();
		}
		
		return tableModel;
	}
	
	
	
	/**
	 * Dispatches on mode by reference equality. A null mode, or any Mode other than the two
	 * constants, raises JDataRuntimeException before any SQL text or parameter is touched.
	 */
	private String buildSQL()
	{
		if (mode == CREDIT_NOTE)
		{
			return buildCreditNoteSQL();
		}
		else if (mode == INVOICE)
		{
			return buildInvoiceSQL();
		}
		else 
		{
			throw new JDataRuntimeException("Mode is invalid");
		}	
	
	}
	
	// Credit note amounts are pro-rated by the allocated amount and negated
	private String buildCreditNoteSQL()
	{
		// All three parts join a credit note header (doc_type 'CR') to sales ledger rows of typ 12
		// with source 'MC', then through sallocer (SL.ser = SER.er) to the sallocper period row.
		// Worked example: goods 80, vat 20, SL.amount 100 and SER.amount 50 give goods -40, vat
		// -10 and total -50. This part reads ihdetail and matches its plant_desc to pdesc.
		StringBuffer query1 = new StringBuffer("SELECT IHD.cust, IHD.ref, CE.vatnumber, IH.dat, HDG.descr, ")
								.append(" IHD.qty, ((IHD.goods / SL.amount) * SER.amount) * -1, IHD.vcode, ((IHD.vat / SL.amount) * SER.amount) * -1, ")
								.append("(((IHD.goods + IHD.vat) / SL.amount) * SER.amount) * -1, IHD.line_number ")
								.append(" FROM ihdetail IHD, ihead IH, sledger SL, sallocper PER, sallocer SER, ")
								.append(" pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ")
								.append(" WHERE SL.ser = SER.er ")
								.append(" AND PER.allocation = SER.allocation ")
								.append(" AND SL.typ = 12 ")
								.append(" AND SL.source = 'MC' ")
								.append(" AND SL.cod is not null ")
								.append(" AND IH.doc_type = 'CR' ")
								.append(" AND SL.ref = IH.ref ")
								.append(" AND IH.ref = IHD.ref ")
								.append(" AND IH.doc_type = IHD.doc_type ")
								.append(" AND IH.location = IHD.location ")
								.append(" AND IH.cust = IHD.cust ")
								.append(" AND CE.depot = IHD.ac_location ")
								.append(" AND CE.cod = IHD.cust ")
								.append(" AND IHD.plant_desc = PD.cod ")
								.append(" AND PD.cod = PDX.pdesc ")
								.append(" AND PDX.dept_group = HDG.nsuk ")
								.append(" AND HDG.hire_dept = HD.nsuk ")
								.append(" AND SER.amount <> 0");


		
		
		// Mirrors part one but reads iddetail, which links to pdesc through its pdesc column.
		// Every part must keep the same column count and order, or UNION rejects the statement and
		// run's positional copy misplaces values.
		StringBuffer query2 = new StringBuffer("SELECT IDD.cust, IDD.ref, CE.vatnumber, IH.dat, HDG.descr, ")
								.append(" IDD.qty, ((IDD.goods / SL.amount) * SER.amount) * -1, IDD.vcode, ((IDD.vat / SL.amount) * SER.amount) ")
								.append(" * -1 , (((IDD.goods + IDD.vat) / SL.amount) * SER.amount) * -1, IDD.line_number")
								.append(" FROM iddetail IDD, ihead IH, sledger SL, sallocper PER, sallocer SER, pdesc PD, pdesc_ext PDX,")
								.append(" hire_dept_group HDG, hire_dept HD, outer cust_ext CE ")
								.append(" WHERE SL.ser = SER.er ")
								.append(" AND PER.allocation = SER.allocation ")
								.append(" AND SL.typ = 12 ")
								.append(" AND SL.source = 'MC' ")
								.append(" AND SL.cod is not null ")
								.append(" AND IH.doc_type = 'CR' ")
								.append(" AND SL.ref = IH.ref ")
								.append(" AND IH.ref = IDD.ref ")
								.append(" AND IH.doc_type = IDD.doc_type ")
								.append(" AND IH.location = IDD.location ")
								.append(" AND IH.cust = IDD.cust ")
								.append(" AND CE.depot = IDD.ac_location ")
								.append(" AND CE.cod = IDD.cust")
								.append(" AND IDD.pdesc = PD.cod")
								.append(" AND PD.cod = PDX.pdesc")
								.append(" AND PDX.dept_group = HDG.nsuk")
								.append(" AND HDG.hire_dept = HD.nsuk ")
								.append(" AND SER.amount <> 0");
										
								
		
		// Takes column five from dept, reached through product_type, product and dept_group,
		// instead of hire_dept_group. SER.amount <> 0 keeps only allocations that actually move an
		// amount.
		StringBuffer query3 = new StringBuffer(" SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, D.descr, ")
								.append(" IOD.qty, ((IOD.goods / SL.amount) * SER.amount) * -1, IOD.vcode, ((IOD.vat / SL.amount) * SER.amount) * -1, ")
								.append("(((IOD.goods + IOD.vat) / SL.amount) * SER.amount) * -1, IOD.line_number ")
								.append(" FROM iodetail IOD, ihead IH, sledger SL, sallocper PER, sallocer SER, ")
								.append(" product P, product_type PT, dept D, dept_group DG, outer cust_ext CE ")
								.append(" WHERE SL.ser = SER.er ")
								.append(" AND PER.allocation = SER.allocation ")
								.append(" AND SL.typ = 12 ")
								.append(" AND SL.source = 'MC' ")
								.append(" AND SL.cod is not null ")
								.append(" AND IH.doc_type = 'CR' ")
								.append(" AND SL.ref = IH.ref ")
								.append(" AND IH.ref = IOD.ref ")
								.append(" AND IH.doc_type = IOD.doc_type ")
								.append(" AND IH.location = IOD.location ")
								.append(" AND IH.cust = IOD.cust ")
								.append(" AND CE.depot = IOD.ac_location ")
								.append(" AND CE.cod = IOD.cust ")
								.append(" AND IOD.product_type = PT.nsuk ")
								.append(" AND PT.product = P.nsuk ")
								.append(" AND P.dept_group = DG.nsuk ")
								.append(" AND DG.dept = D.nsuk ")					
								.append(" AND SER.amount <> 0");
								
	
		// Date filters go identically onto all three parts. Both dates give an inclusive BETWEEN,
		// a single date gives a one-sided bound, and neither adds no date condition. Dates are
		// inserted as quoted text from Helper.formatUKDate, so the database must read that text as
		// a date.
		if (getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null)								
		{
			query1.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query2.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query3.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
		}
		else if (getQueryParameters().getDateFrom() != null)
		{		
			query1.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query2.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query3.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			query1.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query2.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query3.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
		}

		// Periods follow the same precedence as dates but go in through their string form, quoted
		// and unformatted. For example, periodFrom 3 and periodTo 5 append PER.period BETWEEN '3'
		// AND '5'.
		if ((getQueryParameters().getPeriodFrom() != null) && (getQueryParameters().getPeriodTo() != null))
		{
			query1.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query2.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());												
			query3.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
		}
		else if ((getQueryParameters().getPeriodFrom() != null))
		{
			query1.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
			query2.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());												
			query3.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
		}
		else if ((getQueryParameters().getPeriodTo() != null))
		{
			query1.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query2.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());												
			query3.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
		}
		
		
		// Filters on the ledger row's location using the location's code, appended without quotes.
		// A null location adds no location condition.
		if (getQueryParameters().getLocation() != null)
		{
			query1.append(new StringBuffer(" AND SL.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query2.append(new StringBuffer(" AND SL.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query3.append(new StringBuffer(" AND SL.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
		}

		// Matches the ledger row's cash_nominal against the parameter text in quotes. A null cash
		// value leaves cash_nominal unfiltered.
		if (getQueryParameters().getCash() != null)
		{
			query1.append(new StringBuffer(" AND SL.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());
			query2.append(new StringBuffer(" AND SL.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());
			query3.append(new StringBuffer(" AND SL.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());		
		}
		
		// Prints the complete statement to standard output, then builds and returns the same text
		// on the next line.
		System.out.println(new StringBuffer(query1.toString()).append(" UNION ").append(query2.toString()).append(" UNION ").append(query3.toString()).append(" ORDER BY 8, 5, 1 ").toString());

		// ORDER BY uses select positions: 8 is the VAT code, 5 the department description and 1
		// the customer. UNION removes duplicate rows, and line_number, the eleventh column, keeps
		// otherwise identical lines from being merged even though run never copies it.
		return new StringBuffer(query1.toString()).append(" UNION ").append(query2.toString()).append(" UNION ").append(query3.toString()).append(" ORDER BY 8, 5, 1 ").toString();
	}
	
	/**
	 * Joins sallocee to ledger rows of typ 2 through SLEE.ser = EE.ee. Unlike credit mode, it also
	 * matches ledger and header on location, and amounts are scaled by EE.amount / SLEE.amount
	 * without negation.
	 */
	private String buildInvoiceSQL()
	{
		// Odd-numbered parts take headers of doc_type 'CA' with ledger invtype 'C', and
		// even-numbered parts take doc_type 'IN' with any other invtype. A null invtype matches
		// neither, because both comparisons are unknown for null in SQL. Worked example: goods 80,
		// vat 20, SLEE.amount 100 and EE.amount 25 give goods 20, vat 5 and total 25.
		StringBuffer query1 = new StringBuffer("SELECT IHD.cust, IHD.ref, CE.vatnumber, IH.dat, HDG.descr, IHD.qty, ")
								.append("((IHD.goods / SLEE.amount) * EE.amount), IHD.vcode, ((IHD.vat / SLEE.amount) * EE.amount), ")
								.append("(((IHD.goods + IHD.vat) / SLEE.amount) * EE.amount), IHD.line_number from ihdetail IHD, ihead IH, sledger SLEE, ")
								.append("sallocper PER, sallocee EE,   ")
								.append("pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ")
								.append(" WHERE SLEE.ser = EE.ee ")
								.append(" AND PER.allocation = EE.allocation ")
								.append(" AND SLEE.typ = 2 ")
								.append(" AND SLEE.invtype = 'C' AND SLEE.cod is not null ")
								.append(" AND IH.doc_type = 'CA' ")
								.append(" AND SLEE.ref = IH.ref ")
								.append(" AND SLEE.location = IH.location ")
								.append(" AND IH.ref = IHD.ref ")
								.append(" AND IH.doc_type = IHD.doc_type ")
								.append(" AND IH.location = IHD.location ")
								.append(" AND CE.depot = IH.ac_location ")
								.append(" AND CE.cod = IH.cust")
								.append(" AND IHD.plant_desc = PD.cod")
								.append(" AND PD.cod = PDX.pdesc")
								.append(" AND PDX.dept_group = HDG.nsuk")
								.append(" AND HDG.hire_dept = HD.nsuk ")
								.append(" AND EE.amount <> 0");



		
		// The 'IN' counterpart of part one over ihdetail. Unlike the other invoice parts, it
		// matches cust_ext on the detail line's cust instead of the header's.
		StringBuffer query2 = new StringBuffer("SELECT IHD.cust, IHD.ref, CE.vatnumber, IH.dat, HDG.descr, IHD.qty, ")
								.append("((IHD.goods / SLEE.amount) * EE.amount), IHD.vcode, ((IHD.vat / SLEE.amount) * EE.amount), ")
								.append("(((IHD.goods + IHD.vat) / SLEE.amount) * EE.amount), IHD.line_number from ihdetail IHD, ihead IH, sledger SLEE, ")
								.append("sallocper PER, sallocee EE,   ")
								.append("pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ")
								.append(" WHERE SLEE.ser = EE.ee ")
								.append(" AND PER.allocation = EE.allocation ")
								.append(" AND SLEE.typ = 2 ")
								.append(" AND SLEE.invtype != 'C' AND SLEE.cod is not null ")
								.append(" AND IH.doc_type = 'IN' ")
								.append(" AND SLEE.ref = IH.ref ")
								.append(" AND SLEE.location = IH.location ")
								.append(" AND IH.ref = IHD.ref ")
								.append(" AND IH.doc_type = IHD.doc_type ")
								.append(" AND IH.location = IHD.location ")
								.append(" AND CE.depot = IH.ac_location ")
								.append(" AND CE.cod = IHD.cust")
								.append(" AND IHD.plant_desc = PD.cod")
								.append(" AND PD.cod = PDX.pdesc")
								.append(" AND PDX.dept_group = HDG.nsuk")
								.append(" AND HDG.hire_dept = HD.nsuk ")
								.append(" AND EE.amount <> 0");



		
		// Parts three and four repeat the 'CA' and 'IN' split over iddetail, which joins pdesc
		// through its pdesc column.
		StringBuffer query3 = new StringBuffer("SELECT IDD.cust, IDD.ref, CE.vatnumber, IH.dat, HDG.descr, IDD.qty, ")
								.append("((IDD.goods / SLEE.amount) * EE.amount), IDD.vcode, ((IDD.vat / SLEE.amount) * EE.amount), ")
								.append("(((IDD.goods + IDD.vat) / SLEE.amount) * EE.amount), IDD.line_number from iddetail IDD, ihead IH, sledger SLEE, ")
								.append("sallocper PER,   sallocee EE, ")
								.append("pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ")
								.append(" WHERE SLEE.ser = EE.ee ")
								.append(" AND PER.allocation = EE.allocation ")
								.append(" AND SLEE.typ = 2 ")
								.append(" AND SLEE.invtype = 'C' AND SLEE.cod is not null ")
								.append(" AND IH.doc_type = 'CA' ")
								.append(" AND SLEE.ref = IH.ref ")
								.append(" AND SLEE.location = IH.location ")
								.append(" AND IH.ref = IDD.ref ")
								.append(" AND IH.doc_type = IDD.doc_type ")
								.append(" AND IH.location = IDD.location ")
								.append(" AND CE.depot = IH.ac_location ")
								.append(" AND CE.cod = IH.cust")
								.append(" AND IDD.pdesc = PD.cod")
								.append(" AND PD.cod = PDX.pdesc")
								.append(" AND PDX.dept_group = HDG.nsuk")
								.append(" AND HDG.hire_dept = HD.nsuk ")
								.append(" AND EE.amount <> 0");
			
		// Differs from part three only in the invtype test and doc_type 'IN'.
		StringBuffer query4 = new StringBuffer("SELECT IDD.cust, IDD.ref, CE.vatnumber, IH.dat, HDG.descr, IDD.qty, ")
								.append("((IDD.goods / SLEE.amount) * EE.amount), IDD.vcode, ((IDD.vat / SLEE.amount) * EE.amount), ")
								.append("(((IDD.goods + IDD.vat) / SLEE.amount) * EE.amount), IDD.line_number from iddetail IDD, ihead IH, sledger SLEE, ")
								.append("sallocper PER,   sallocee EE, ")
								.append("pdesc PD, pdesc_ext PDX, hire_dept_group HDG, hire_dept HD, outer cust_ext CE ")
								.append(" WHERE SLEE.ser = EE.ee ")
								.append(" AND PER.allocation = EE.allocation ")
								.append(" AND SLEE.typ = 2 ")
								.append(" AND SLEE.invtype != 'C' AND SLEE.cod is not null ")
								.append(" AND IH.doc_type = 'IN' ")
								.append(" AND SLEE.ref = IH.ref ")
								.append(" AND SLEE.location = IH.location ")
								.append(" AND IH.ref = IDD.ref ")
								.append(" AND IH.doc_type = IDD.doc_type ")
								.append(" AND IH.location = IDD.location ")
								.append(" AND CE.depot = IH.ac_location ")
								.append(" AND CE.cod = IH.cust")
								.append(" AND IDD.pdesc = PD.cod")
								.append(" AND PD.cod = PDX.pdesc")
								.append(" AND PDX.dept_group = HDG.nsuk")
								.append(" AND HDG.hire_dept = HD.nsuk ")
								.append(" AND EE.amount <> 0");




		// Parts five and six repeat the split over iodetail. They name the dept table without an
		// alias and take its descr as column five through product_type, product and dept_group.
		StringBuffer query5 = new StringBuffer("SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, ")
								.append("((IOD.goods / SLEE.amount) * EE.amount), IOD.vcode, ((IOD.vat / SLEE.amount) * EE.amount), ")
								.append("(((IOD.goods + IOD.vat) / SLEE.amount) * EE.amount), IOD.line_number ")
								.append("FROM iodetail IOD, ihead IH, sledger SLEE, ")
								.append("sallocper PER, sallocee EE,   ")
								.append("product P, product_type PT, dept, dept_group DG, outer cust_ext CE ")
								.append(" WHERE SLEE.ser = EE.ee ")
								.append(" AND PER.allocation = EE.allocation ")
								.append(" AND SLEE.typ = 2 ")
								.append(" AND SLEE.invtype = 'C' AND SLEE.cod is not null ")
								.append(" AND IH.doc_type = 'CA' ")
								.append(" AND SLEE.ref = IH.ref ")
								.append(" AND SLEE.location = IH.location ")
								.append(" AND IH.ref = IOD.ref ")
								.append(" AND IH.doc_type = IOD.doc_type ")
								.append(" AND IH.location = IOD.location ")
								.append(" AND CE.depot = IH.ac_location ")
								.append(" AND CE.cod = IH.cust ")
								.append(" AND IOD.product_type = PT.nsuk ")
								.append(" AND PT.product = P.nsuk ")
								.append(" AND P.dept_group = DG.nsuk ")
								.append(" AND DG.dept = dept.nsuk ")									
								.append(" AND EE.amount <> 0");


		// Differs from part five only in the invtype test and doc_type 'IN'.
		StringBuffer query6 = new StringBuffer(" SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, ")
								.append("((IOD.goods / SLEE.amount) * EE.amount), IOD.vcode, ((IOD.vat / SLEE.amount) * EE.amount), ")
								.append("(((IOD.goods + IOD.vat) / SLEE.amount) * EE.amount), IOD.line_number ")
								.append(" FROM iodetail IOD, ihead IH, sledger SLEE, ")
								.append("sallocper PER, sallocee EE,   ")
								.append("product P, product_type PT, dept, dept_group DG, outer cust_ext CE ")
								.append(" WHERE SLEE.ser = EE.ee ")
								.append(" AND PER.allocation = EE.allocation ")
								.append(" AND SLEE.typ = 2 ")
								.append(" AND SLEE.invtype != 'C' AND SLEE.cod is not null ")
								.append(" AND IH.doc_type = 'IN' ")
								.append(" AND SLEE.ref = IH.ref ")
								.append(" AND SLEE.location = IH.location ")
								.append(" AND IH.ref = IOD.ref ")
								.append(" AND IH.doc_type = IOD.doc_type ")
								.append(" AND IH.location = IOD.location ")
								.append(" AND CE.depot = IH.ac_location ")
								.append(" AND CE.cod = IH.cust ")
								.append(" AND IOD.product_type = PT.nsuk ")
								.append(" AND PT.product = P.nsuk ")
								.append(" AND P.dept_group = DG.nsuk ")
								.append(" AND DG.dept = dept.nsuk ")									
								.append(" AND EE.amount <> 0");



		// Appends the same filters to all six parts with the same precedence as credit mode. A
		// filter added to only some parts would narrow just those parts' rows, and the rest would
		// still appear in the UNION.
		if (getQueryParameters().getDateFrom() != null && getQueryParameters().getDateTo() != null)								
		{								
			query1.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query2.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query3.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());
			query4.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());																		
			query5.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query6.append(new StringBuffer(" AND PER.dat BETWEEN '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("' AND '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								

		}
		else if (getQueryParameters().getDateFrom() != null)
		{		
			query1.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query2.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query3.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query4.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query5.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());								
			query6.append(new StringBuffer(" AND PER.dat >= '").append(Helper.formatUKDate(getQueryParameters().getDateFrom())).append("'").toString());
		}
		else if (getQueryParameters().getDateTo() != null)
		{
			query1.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query2.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query3.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query4.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query5.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());								
			query6.append(new StringBuffer(" AND PER.dat <= '").append(Helper.formatUKDate(getQueryParameters().getDateTo())).append("'").toString());
		}

		// Period values are quoted without formatting, exactly as in credit mode.
		if ((getQueryParameters().getPeriodFrom() != null) && (getQueryParameters().getPeriodTo() != null))
		{
			query1.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query2.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());												
			query3.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query4.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query5.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query6.append(new StringBuffer(" AND PER.period BETWEEN '").append(getQueryParameters().getPeriodFrom()).append("' AND '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
		}
		else if ((getQueryParameters().getPeriodFrom() != null))
		{
			query1.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
			query2.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());												
			query3.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
			query4.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
			query5.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
			query6.append(new StringBuffer(" AND PER.period >= '").append(getQueryParameters().getPeriodFrom()).append("'").toString());		
		}
		else if ((getQueryParameters().getPeriodTo() != null))
		{
			query1.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query2.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());												
			query3.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query4.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query5.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
			query6.append(new StringBuffer(" AND PER.period <= '").append(getQueryParameters().getPeriodTo()).append("'").toString());		
		}
		
		
		// Location and cash filters here test the SLEE ledger row, which plays the role SL plays
		// in credit mode.
		if (getQueryParameters().getLocation() != null)
		{
			query1.append(new StringBuffer(" AND SLEE.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query2.append(new StringBuffer(" AND SLEE.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query3.append(new StringBuffer(" AND SLEE.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query4.append(new StringBuffer(" AND SLEE.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query5.append(new StringBuffer(" AND SLEE.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
			query6.append(new StringBuffer(" AND SLEE.location = ").append(getQueryParameters().getLocation().getCod()).toString());								
		}

		if (getQueryParameters().getCash() != null)
		{
			query1.append(new StringBuffer(" AND SLEE.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());
			query2.append(new StringBuffer(" AND SLEE.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());
			query3.append(new StringBuffer(" AND SLEE.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());		
			query4.append(new StringBuffer(" AND SLEE.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());		
			query5.append(new StringBuffer(" AND SLEE.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());		
			query6.append(new StringBuffer(" AND SLEE.cash_nominal = '").append(getQueryParameters().getCash()).append("'").toString());		
		}				

		// Prints the six-part statement, and the return below rebuilds the same text.
		System.out.println(new StringBuffer(query1.toString())
								.append(" UNION ")
								.append(query2.toString())
								.append(" UNION ")
								.append(query3.toString())
								.append(" UNION ")
								.append(query4.toString())
								.append(" UNION ")
								.append(query5.toString())
								.append(" UNION ")
								.append(query6.toString())
								.append(" ORDER BY 8, 5, 1 ").toString());
		// Joins the six parts with UNION and orders them by the same positions as credit mode: VAT
		// code, department description, then customer.
		return new StringBuffer(query1.toString())
					.append(" UNION ")
					.append(query2.toString())
					.append(" UNION ")
					.append(query3.toString())
					.append(" UNION ")
					.append(query4.toString())
					.append(" UNION ")
					.append(query5.toString())
					.append(" UNION ")
					.append(query6.toString())
					.append(" ORDER BY 8, 5, 1 ").toString();
	}
	
	
	/**
	 * Runs the query for the current mode and parameters, reading rows into a fresh model so the
	 * published model changes only once every row has been read. On SQLException the old model and
	 * lastQueryParameters stay as they were, and the error is rethrown wrapped. A null
	 * queryParameters fails with NullPointerException while the SQL is built.
	 */
	public void run()
	{
		DCSTableModel newTableModel = createBlankTableModel();
		// buildSQL runs first, so an invalid mode throws before any query reaches
		// Helper.executeQuery.
		ResultSet rs = Helper.executeQuery(buildSQL());
			
		try
		{
			while (rs.next())
			{
				// The ten slots match the model's ten columns, so line_number in result column
				// eleven is read by the query but not copied.
				Object[] rowData = new Object[10]; 

				for (int ndx = 0; ndx < rowData.length; ndx ++)
				{
					// JDBC column indexes start at 1, so slot ndx takes column ndx + 1.
					rowData[ndx] = rs.getObject(ndx + 1);
				}
	
				newTableModel.addDataRow(rowData);
			}

			// The model is published only after the loop finishes, so a failure partway through
			// never exposes a half-filled model.
			tableModel = newTableModel;
		}
		catch (SQLException sqle)
		{
			throw new JDataRuntimeException("Error running Sales Transaction Analysis", sqle);
		}
		
		// Records the parameters this run used, then gives the instance the object returned by
		// getCopy as its current parameters. Because this comes after the catch, it is skipped
		// whenever the query fails.
		lastQueryParameters = getQueryParameters();
		setQueryParameters(getQueryParameters().getCopy());	
	}
	
	/**
	 * Returns the object the next run will read, which differs from lastQueryParameters once a run
	 * has succeeded.
	 */
	public ProcessSalesTransactionAnalysis.QueryParameters getQueryParameters()
	{
		return queryParameters;
	}
	
	/**
	 * Takes effect at the next run. A null value makes run fail while building SQL.
	 */
	public void setQueryParameters(ProcessSalesTransactionAnalysis.QueryParameters parameters)
	{
		queryParameters = parameters;
	}
	
	
	public Mode getMode()
	{
		return mode;
	}
	
	/**
	 * buildSQL accepts only CREDIT_NOTE and INVOICE. Changing the mode does not touch the current
	 * table model until run is called again.
	 */
	public void setMode(Mode mode)
	{
		this.mode = mode;
	}
	
	
	/**
	 * Holds only a display name. buildSQL tells modes apart by reference, so a new Mode with the
	 * text "Invoice" would not select the invoice query. The private setter means the name is
	 * fixed once the constructor has run.
	 */
	private static class Mode
	{
		private String modeName;
				
		Mode(String modeName)
		{
			setModeName(modeName);
		}
			
		public String getModeName()
		{
			return modeName;
		}
		
		private void setModeName(String modeName)
		{
			this.modeName = modeName;
		}
	}
}
