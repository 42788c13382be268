/*
 * Builds a filtered enquiry over the sales ledger and loads the matches into a table. Filter
 * values are read by property key. prepareSQL builds a parameterised statement that uses
 * outer-keyword joins. buildSQL, buildSQL1 and buildMS1 build SQL text with ANSI left outer joins,
 * and most filter values are written straight into the text. buildSQL2 lists the ledger rows that
 * share an allocation with one serial. addDataRow splits each result row into four hidden shadow
 * values and the visible cells of the table made by getTM, so getTM must run before any row is
 * added. getDocumentType, getSL and handleMultiDocuments read the shadows back to reach documents.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.print.PrinterJob;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class ProcessSalesTransactionEnquiry extends AbstractEnquiryProcess {
	/**
	 * Keys for the filter values read through isValueSet, getObject, getString and valueToString.
	 * A filter is applied only when its key has a value set.
	 */
	public static final String PROPERTY_CUSTOMER = "Customer";

	public static final String PROPERTY_DATE_FROM = "DateFrom";

	public static final String PROPERTY_DATE_TO = "DateTo";

	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";

	public static final String PROPERTY_PERIOD_TO = "PeriodTo";

	public static final String PROPERTY_TRANSACTION_TYPE = "TransactionType";

	public static final String PROPERTY_AMOUNT = "Amount";

	/**
	 * Holds the SQL comparison text placed between the column and the value. The Amount filter is
	 * added only when this key and PROPERTY_AMOUNT are both set.
	 */
	public static final String PROPERTY_AMOUNT_OPERATOR = "Amount Operator";

	public static final String PROPERTY_VAT = "VAT";

	/**
	 * Pairs with PROPERTY_VAT in the same way: without both, no VAT condition is added.
	 */
	public static final String PROPERTY_VAT_OPERATOR = "VAT Operator";

	public static final String PROPERTY_LOCATION = "Location";

	public static final String PROPERTY_CONTRACT = "Contract";

	public static final String PROPERTY_REFERENCE = "Reference";

	public static final String PROPERTY_OS = "OS";

	/**
	 * Pairs with PROPERTY_OS: both must be set for the os column to be filtered.
	 */
	public static final String PROPERTY_OS_OPERATOR = "OS Operator";

	public static final String PROPERTY_BATCH = "Batch";

	public static final String PROPERTY_SOURCE = "Source";

	public static final String PROPERTY_LODGEMENT = "Lodgement";

	public static final String PROPERTY_OPERATOR = "Operator";

	public static final String PROPERTY_INVOICE_TYPE = "InvoiceType";

	public static final String PROPERTY_CASH_ACCOUNT = "CashAccount";

	public static final String PROPERTY_NOTE_GROUP = "NoteGroup";
	
	public static final String PROPERTY_PRODUCT = "Product";

	/**
	 * Shadow column 1 holds SL.typ, the second column of every enquiry select. The value is read
	 * as a Number, so it works whichever numeric type the driver returns.
	 */
	public int getDocumentType(int row) {
		Number type = (Number) thisTM.getShadowValueAt(row, 1);

		return type.intValue();
	}

	/**
	 * Shadow column 2 holds SL.ser, the ledger serial. handleMultiDocuments passes it to
	 * Sledger.findbyPK. The cast requires the shadow to be an Integer, which matches the shadow
	 * types declared in getTM.
	 */
	public Integer getSL(int row) {
		Integer SL = (Integer) thisTM.getShadowValueAt(row, 2);

		return SL;
	}

	/**
	 * The column order must stay as it is: addDataRow treats the first four columns as shadows and
	 * the other fourteen as visible cells.
	 */
	@Override
	protected PreparedStatement prepareSQL() {
		// Create the statement
		DCSPreparedStatement stat = new DCSPreparedStatement();

		// Add the columns

		stat.addColumns("D.cod, SL.typ, SL.ser, L.cod, " + "SL.dat, D.descr, SL.cod, "
				+ "C.nam, T.description, " + "L.descr, SL.contract, SL.ref, "
				+ "(SL.amount - SL.VAT) goods, SL.VAT, SL.amount, S.description, SL.batch, O.username");

		// Add the join tables
		stat.addTables("sledger SL, outer cust C, outer depot D, outer trans T, outer operator O, " + "outer source S, " + " outer Depot L");

		// Add the wheres
		stat.addWheres("SL.depot = D.cod and SL.depot = C.depot and "
				+ "SL.cod = C.cod and SL.typ = T.cod and "
				+ "SL.location = L.cod and SL.source = S.cod and SL.operator = O.cod and " + "SL.depot is not null and SL.cod is not null");

		// Product
		if(isValueSet(PROPERTY_PRODUCT)){
			// The invoice header and detail tables are added only for a product search. They are
			// linked to the ledger row by location, reference and customer, and only IN and CA
			// document types qualify.
			stat.addTables("ihead IH, iodetail ID");
			stat.addWheres(" and " +
					"SL.ref is not null and " +
					"SL.ref <> ' ' and " +
					"IH.doc_type in ('IN','CA') and " +
					"IH.location = ID.location and " +
					"IH.ref = ID.ref and " +
					"IH.cust = ID.cust and " +
					"SL.location = IH.location and " +
					"SL.ref = IH.ref and " +
					"SL.cod = IH.cust"
			);
		}
		
		// Customer
		if (isValueSet(PROPERTY_CUSTOMER)) {
			// A customer is keyed by depot and code together, so both columns are filtered.
			Customer cust = (Customer) getObject(PROPERTY_CUSTOMER);
			stat.addParameter(new DCSParameter("SL.cod", cust.getCod()));
			stat.addParameter(new DCSParameter("SL.depot", new Short(cust.getDepot())));
		}

		// period from and to
		if (isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO)) {

			// With both ends set, the two conditions give an inclusive period range. With only one
			// end set, the range is open on the other side.
			stat.addParameter(new DCSParameter(" and ", "sl.period", ">=", valueToString(PROPERTY_PERIOD_FROM)));

			stat.addParameter(new DCSParameter(" and ", "sl.period", "<=", valueToString(PROPERTY_PERIOD_TO)));
		}
		// period from
		else if (isValueSet(PROPERTY_PERIOD_FROM)) {
			stat.addParameter(new DCSParameter(" and ", "sl.period", ">=", valueToString(PROPERTY_PERIOD_FROM)));

		}
		// period to
		else if (isValueSet(PROPERTY_PERIOD_TO)) {
			stat.addParameter(new DCSParameter(" and ", "sl.period", "<=", valueToString(PROPERTY_PERIOD_TO)));

		}

		// Date from and to
		if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)) {

			// The date objects are passed as statement parameters, so no date text formatting
			// happens here.
			stat.addParameter(new DCSParameter(" and ", "sl.dat", ">=", getObject(PROPERTY_DATE_FROM)));

			stat.addParameter(new DCSParameter(" and ", "sl.dat", "<=", getObject(PROPERTY_DATE_TO)));
		} else if (isValueSet(PROPERTY_DATE_FROM)) {
			stat.addParameter(new DCSParameter(" and ", "sl.dat", ">=", getObject(PROPERTY_DATE_FROM)));

		} else if (isValueSet(PROPERTY_DATE_TO)) {
			stat.addParameter(new DCSParameter(" and ", "sl.dat", "<=", getObject(PROPERTY_DATE_TO)));

		}

		// Transaction type
		if (isValueSet(PROPERTY_TRANSACTION_TYPE)) {
			stat.addParameter(new DCSParameter("sl.typ", getObject(PROPERTY_TRANSACTION_TYPE)));

		}

		// Location
		if (isValueSet(PROPERTY_LOCATION)) {
			stat.addParameter(new DCSParameter("sl.location", getObject(PROPERTY_LOCATION)));

		}

		// Amount
		if (isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)) {

			// The operator text comes from the property itself. For example, operator ">" and
			// amount 100 give the condition sl.amount > 100.
			stat.addParameter(new DCSParameter(" and ", "sl.amount", this.getString(PROPERTY_AMOUNT_OPERATOR), getObject(PROPERTY_AMOUNT)));
		}

		// VAT
		if (isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR)) {

			stat.addParameter(new DCSParameter(" and ", "sl.vat", this.getString(PROPERTY_VAT_OPERATOR), getObject(PROPERTY_VAT)));
		}

		if (isValueSet(PROPERTY_CONTRACT)) {

			stat.addParameter(new DCSParameter("sl.contract", getObject(PROPERTY_CONTRACT)));
		}

		if (isValueSet(PROPERTY_REFERENCE)) {

			stat.addParameter(new DCSParameter("sl.ref", getObject(PROPERTY_REFERENCE)));
		}

		if (isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR)) {

			stat.addParameter(new DCSParameter(" and ", "sl.os", this.getString(PROPERTY_OS_OPERATOR), getObject(PROPERTY_OS)));
		}

		if (isValueSet(PROPERTY_BATCH)) {

			stat.addParameter(new DCSParameter("sl.batch", getObject(PROPERTY_BATCH)));
		}

		if (isValueSet(PROPERTY_SOURCE)) {

			stat.addParameter(new DCSParameter("sl.source", getObject(PROPERTY_SOURCE)));
		}

		if (isValueSet(PROPERTY_LODGEMENT)) {

			stat.addParameter(new DCSParameter("sl.lodgement", getObject(PROPERTY_LODGEMENT)));
		}

		if (isValueSet(PROPERTY_OPERATOR)) {

			stat.addParameter(new DCSParameter("sl.operator", getObject(PROPERTY_OPERATOR)));
		}

		if (isValueSet(PROPERTY_INVOICE_TYPE)) {

			stat.addParameter(new DCSParameter("sl.invtype", getObject(PROPERTY_INVOICE_TYPE)));
		}

		if (isValueSet(PROPERTY_CASH_ACCOUNT)) {

			stat.addParameter(new DCSParameter("sl.cash_nominal", getObject(PROPERTY_CASH_ACCOUNT)));
		}

		// Note group
		if (isValueSet(PROPERTY_NOTE_GROUP)) {

			// The note group join keeps only ledger rows that have an active sledger_query row.
			// The group value itself is not used in the condition.
			stat.addTables("sledger_query SLQ ");
			stat.addWheres(" and sl.ser = slq.sledger");

			stat.addParameter(new DCSParameter("slq.active", new Integer(1)));
		}

		// Product
		if (isValueSet(PROPERTY_PRODUCT)) {

			// This is the second product block. The first block added the joins, and this one adds
			// the match on the detail product.
			stat.addParameter(new DCSParameter(" and ", "id.product", "like", getObject(PROPERTY_PRODUCT)));
		}
		
		// Add the order by
		stat.addOrderBys("T.description");
		// Get the String version of the SQL (for debugging)
		String sql = stat.prepare(); // Writes SQL, highlighting parameter numbers
		// that are to be set.
		System.out.println(sql);

		// Get the actual prepared statement
		try {

			// prepareSQL declares no checked exceptions, so the SQLException is wrapped in an
			// unchecked one.
			return stat.getPreparedStatement();

		} catch (SQLException ex) {
			throw new WrappedException(ex);
		}
	}

	@Override
	protected String buildSQL() {
		// Selects the same 18 columns in the same order as prepareSQL, so addDataRow splits either
		// result the same way. Left outer joins keep ledger rows that have no matching customer,
		// depot, type, operator, source or location.
		String sql = 

			"SELECT D.cod, SL.typ, SL.ser, L.cod, " +
			"SL.dat, D.descr, SL.cod, " +
			"C.nam, T.description, " +
			" L.descr, SL.contract, SL.ref, " +
			" (SL.amount - SL.VAT) AS goods, SL.VAT, SL.amount, S.description, SL.batch, O.username " +
			" FROM sledger SL" +
			" LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod)" +
			" LEFT OUTER JOIN depot D ON ( D.cod = SL.depot)" +
			" LEFT OUTER JOIN trans T ON (T.cod = SL.typ)" +
			" LEFT OUTER JOIN operator O ON (O.cod = SL.operator)" +
			" LEFT OUTER JOIN source S ON (S.cod = SL.source) " +
			" LEFT OUTER JOIN Depot L ON (L.cod = SL.location)"
		;

		
		// Join to product
		if(isValueSet(PROPERTY_PRODUCT)){
			// The product tables are joined with a comma after the outer joins. They are linked to
			// the ledger row only by the WHERE conditions added below.
			sql = sql + ", ihead IH, iodetail ID ";
		}
		
		// Holds the fixed and join conditions. where2 collects the optional filters, and both are
		// written into the final WHERE.
		StringBuffer where = new StringBuffer();

		Helper.sepAppend(where, " AND ", "SL.depot is not null");
		Helper.sepAppend(where, " AND ", "SL.cod is not null");

		// Add product restriction
		if (isValueSet(PROPERTY_PRODUCT)){
			Helper.sepAppend(where, " AND ", "SL.ref is not null");
			Helper.sepAppend(where, " AND ", "SL.ref <> ' '");
			Helper.sepAppend(where, " AND ", "IH.doc_type in ('IN','CA')");
			Helper.sepAppend(where, " AND ", "IH.location = ID.location");
			Helper.sepAppend(where, " AND ", "IH.ref = ID.ref");
			Helper.sepAppend(where, " AND ", "IH.cust = ID.cust");
			Helper.sepAppend(where, " AND ", "SL.location = IH.location");
			Helper.sepAppend(where, " AND ", "SL.ref = IH.ref");
			Helper.sepAppend(where, " AND ", "SL.cod = IH.cust");
		}
		// Starts as one space rather than empty. It is written straight after the first buffer,
		// with only a space between them.
		StringBuffer where2 = new StringBuffer(" ");

		// period from and to
		Period pFrom = null;
		Period pTo = null;
		if(isValueSet(PROPERTY_PERIOD_FROM)){
			// Periods are parsed into Period objects and written with dbformat, so they use the
			// stored period format. buildSQL1 and buildMS1 quote the raw text instead.
			pFrom = new Period(valueToString(PROPERTY_PERIOD_FROM));
		}
		if(isValueSet(PROPERTY_PERIOD_TO)){
			pTo = new Period(valueToString(PROPERTY_PERIOD_TO));
		}

		// Customer
		if (isValueSet(PROPERTY_CUSTOMER)) {
			Customer cust = (Customer) getObject(PROPERTY_CUSTOMER);
			// The customer code is passed through dbSafe and quoted as text, while the depot is
			// written as a bare number.
			String clause = "SL.cod = '" + HelperText.dbSafe(cust.getCod()) + "' AND " + "SL.depot = " + cust.getDepot() + " ";

			and(where2, clause);
		}

		if (pFrom != null && pTo != null) {
			String clause = "SL.period between '" + pFrom.dbformat() + "' AND '" + pTo.dbformat() + "' ";
			and(where2, clause);
		}
		// period from
		else if (pFrom != null) {
			String clause = "SL.period >= '" + pFrom.dbformat() + "' ";
			and(where2, clause);
		}
		// period to
		else if (pTo != null) {
			String clause = "SL.period <= '" + pTo.dbformat() + "' ";
			and(where2, clause);
		}

		// Date from and to
		if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)) {
			// Both dates are written as quoted text from valueToString, so they match only if that
			// format suits the database.
			String clause = "SL." + "dat BETWEEN '" + valueToString(PROPERTY_DATE_FROM) + "'" + " AND '" + valueToString(PROPERTY_DATE_TO) + "'";
			and(where2, clause);

		} else if (isValueSet(PROPERTY_DATE_FROM)) {
			String clause = "SL.dat >= '" + valueToString(PROPERTY_DATE_FROM) + "'";
			and(where2, clause);

		} else if (isValueSet(PROPERTY_DATE_TO)) {
			String clause = "SL.dat <= '" + valueToString(PROPERTY_DATE_TO) + "'";
			and(where2, clause);

		}

		// Transaction type
		if (isValueSet(PROPERTY_TRANSACTION_TYPE)) {

			// Type, location, batch, lodgement and operator are written unquoted, so their values
			// must be numeric text. Contract, reference, source, invoice type and cash account are
			// quoted and passed through dbSafe.
			String clause = "SL.typ = " + valueToString(PROPERTY_TRANSACTION_TYPE) + " ";
			and(where2, clause);

		}

		// Location
		if (isValueSet(PROPERTY_LOCATION)) {

			String clause = "SL.location = " + valueToString(PROPERTY_LOCATION) + " ";

			and(where2, clause);

		}

		// Amount
		if (isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)) {

			// The operator and the BigDecimal are joined with a space. For example, "<=" and 50.00
			// give SL.amount <= 50.00.
			String clause = "SL.amount " + this.getString(PROPERTY_AMOUNT_OPERATOR)
					+

					" "
					+

					this.getBigDecimal(PROPERTY_AMOUNT);

			and(where2, clause);
		}

		// VAT
		if (isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR)) {

			String clause = "SL.VAT " + this.getString(PROPERTY_VAT_OPERATOR)
					+

					" " +

					this.getBigDecimal(PROPERTY_VAT);

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_CONTRACT)) {

			String clause = "SL.contract = '" + HelperText.dbSafe(valueToString(PROPERTY_CONTRACT)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_REFERENCE)) {

			String clause = "SL.ref = '" + HelperText.dbSafe(valueToString(PROPERTY_REFERENCE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR)) {

			String clause = "SL.os " + this.getString(PROPERTY_OS_OPERATOR)
					+

					" "
					+

					this.getBigDecimal(PROPERTY_OS);

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_BATCH)) {

			String clause = "SL.batch = " + valueToString(PROPERTY_BATCH) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_SOURCE)) {

			String clause = "SL.source = '" + HelperText.dbSafe(valueToString(PROPERTY_SOURCE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_LODGEMENT)) {

			String clause = "SL.lodgement = " + valueToString(PROPERTY_LODGEMENT) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OPERATOR)) {

			String clause = "SL.operator = " + valueToString(PROPERTY_OPERATOR) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_INVOICE_TYPE)) {

			String clause = "SL.invtype = '" + HelperText.dbSafe(valueToString(PROPERTY_INVOICE_TYPE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_CASH_ACCOUNT)) {

			String clause = "SL.cash_nominal = '" + HelperText.dbSafe(valueToString(PROPERTY_CASH_ACCOUNT)) + "' ";

			and(where2, clause);
		}

		// Note group
		if (isValueSet(PROPERTY_NOTE_GROUP)) {

			// The note group filter joins sledger_query by comma and keeps only active query rows.
			// The group value itself is not used.
			sql = sql + ", sledger_query SLQ ";
			Helper.sepAppend(where, " AND ", "SL.ser = SLQ.sledger");
			Helper.sepAppend(where, " AND ", "SLQ.active = 1");

		}

		//Product
		if (isValueSet(PROPERTY_PRODUCT)) {

			// The product is matched as a substring. For example, the value PUMP becomes
			// ID.product like '%PUMP%', which matches any detail product containing it.
			String clause = "ID.product like '%" + HelperText.dbSafe(valueToString(PROPERTY_PRODUCT)) + "%'";
			and(where2, clause);
		}
		
		String orderBy = "ORDER BY T.description";

		// The WHERE, the optional filters and the ORDER BY are added only when the fixed
		// conditions produced text.
		if (where.toString().trim().length() > 0) {
			sql = sql + " WHERE " + where + " " + where2 + " " + orderBy;
		}

		return sql;
	}

	/**
	 * Gives the same filters as buildSQL1, but the customer code and depot are bound as named
	 * parameters instead of inlined text. Other filters are still written into the SQL.
	 */
	protected MappedStatement buildMS1(){

		
		String custCod = new String(); 
		int depot = 0;
		
		// sledger_query is always left joined here, so its note_group and active columns come back
		// even without a note group filter. Because of that join, a ledger row appears once for
		// each query row it has.
		String sqlStmt = "SELECT SL.*, SL.description as descType, SLQ.note_group AS note_group, SLQ.active AS active, L.descr AS depotDesc " +
																				"FROM sledger SL " +
															"left outer join cust C on ( SL.depot = C.depot and SL.cod = C.cod ) " +
															"left outer join depot D on ( SL.depot = D.cod ) " +
															"left outer join trans T on ( SL.typ = T.cod ) " +
															"left outer join operator O on ( SL.operator = O.cod ) " +
															"left outer join source S on ( SL.source = S.cod ) " +
															"left outer join Depot L on ( SL.location = L.cod ) " +
															"left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) " ;
		
		StringBuffer where = new StringBuffer();
		
		Helper.sepAppend(where, " AND ", "SL.depot is not null");
		Helper.sepAppend(where, " AND ", "SL.cod is not null");
		
		StringBuffer where2 = new StringBuffer(" ");
		
		// Customer
		if (isValueSet(PROPERTY_CUSTOMER)) {

			Customer cust = (Customer) getObject(PROPERTY_CUSTOMER);
			
			// The :cod and :depot placeholders exist only when this clause is added. That is why
			// the values are set further down only under the same customer test.
			String clause = "SL.cod = :cod AND " + "SL.depot = " +
									":depot ";

			// cust.getDepot() is boxed as a Short, then widened to int for ms.setInt.
			depot = new Short(cust.getDepot()).intValue();
			custCod = cust.getCod();
			
			and(where2, clause);
		}

		if (isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO)) {

			String clause = "SL.period between '" + valueToString(PROPERTY_PERIOD_FROM) + "' " + "AND '" + valueToString(PROPERTY_PERIOD_TO) + "'"
			;

			and(where2, clause);
		}
		// period from
		else if (isValueSet(PROPERTY_PERIOD_FROM)) {

			String clause = "SL.period >= '" + valueToString(PROPERTY_PERIOD_FROM) + "' ";

			and(where2, clause);
		}
		// period to
		else if (isValueSet(PROPERTY_PERIOD_TO)) {
			String clause = "SL.period <= '" + valueToString(PROPERTY_PERIOD_TO) + "' "
			;
			and(where2, clause);
		}

		// Date from and to
		if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)) {


			String clause = "SL." + "dat BETWEEN '" + valueToString(PROPERTY_DATE_FROM) + "'" + " AND '" + valueToString(PROPERTY_DATE_TO) + "'"
			;

			and(where2, clause);

		} else if (isValueSet(PROPERTY_DATE_FROM)) {

			String clause = "SL.dat >= '" + valueToString(PROPERTY_DATE_FROM) + "'";

			and(where2, clause);

		} else if (isValueSet(PROPERTY_DATE_TO)) {
			String clause = "SL.dat <= '" + valueToString(PROPERTY_DATE_TO) + "'";
			and(where2, clause);
		}

		// Transaction type
		if (isValueSet(PROPERTY_TRANSACTION_TYPE)) {
			String clause = "SL.typ = " + valueToString(PROPERTY_TRANSACTION_TYPE) + " ";
			and(where2, clause);
		}

		// Location
		if (isValueSet(PROPERTY_LOCATION)) {
			String clause = "SL.location = " + valueToString(PROPERTY_LOCATION) + " ";

			and(where2, clause);
		}

		// Amount
		if (isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)) {

			String clause = "SL.amount " + this.getString(PROPERTY_AMOUNT_OPERATOR)
					+

					" " + this.getBigDecimal(PROPERTY_AMOUNT);

			and(where2, clause);
		}

		// VAT
		if (isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR)) {

			String clause = "SL.VAT " + this.getString(PROPERTY_VAT_OPERATOR)
					+

					" " +

					this.getBigDecimal(PROPERTY_VAT);

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_CONTRACT)) {

			String clause = "SL.contract = '" + HelperText.dbSafe(valueToString(PROPERTY_CONTRACT)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_REFERENCE)) {

			String clause = "SL.ref = '" + HelperText.dbSafe(valueToString(PROPERTY_REFERENCE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR)) {

			String clause = "SL.os " + this.getString(PROPERTY_OS_OPERATOR)
					+

					" "
					+

					this.getBigDecimal(PROPERTY_OS);

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_BATCH)) {

			String clause = "SL.batch = " + valueToString(PROPERTY_BATCH) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_SOURCE)) {

			String clause = "SL.source = '" + HelperText.dbSafe(valueToString(PROPERTY_SOURCE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_LODGEMENT)) {

			String clause = "SL.lodgement = " + valueToString(PROPERTY_LODGEMENT) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OPERATOR)) {

			String clause = "SL.operator = " + valueToString(PROPERTY_OPERATOR) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_INVOICE_TYPE)) {

			String clause = "SL.invtype = '" + HelperText.dbSafe(valueToString(PROPERTY_INVOICE_TYPE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_CASH_ACCOUNT)) {
			String clause = "SL.cash_nominal = '" + HelperText.dbSafe(valueToString(PROPERTY_CASH_ACCOUNT)) + "' ";

			and(where2, clause);
		}

		// Note group
		if (isValueSet(PROPERTY_NOTE_GROUP)) {
			// The sledger_query join already exists, so the note group filter only needs the
			// active test.
			Helper.sepAppend(where, " AND ", "SLQ.active = 1");
		}

		String orderBy = "ORDER BY SL.dat,SL.ser";

		if (where.toString().trim().length() > 0) {
			sqlStmt = sqlStmt + " WHERE " + where + " " + where2 + " " + orderBy;
		}

		System.out.println("[ProcessSalesTransactionEnquiry] "+ sqlStmt);
		// The statement is registered under a fixed name on each call and fetched straight back by
		// that name, so it carries the SQL built from the current filters.
		MappedStatement.registerMS("sales.BUILDMS1", sqlStmt);
		
		MappedStatement ms = MappedStatement.getRegisteredMS("sales.BUILDMS1");

		// Named parameters are bound only after the statement is fetched, and only when the
		// customer clause put them into the text.
		if (isValueSet(PROPERTY_CUSTOMER)) {
			ms.setString("cod", custCod);
			ms.setInt("depot", depot);
		}
		
		return ms; 
	}
	
	/**
	 * Builds the same query as buildMS1, but every filter, including the customer code through
	 * dbSafe, is written into the SQL text. Rows are ordered by date, then by ledger serial.
	 */
	protected String buildSQL1() {
		String sql = "SELECT SL.*, SL.description as descType, SLQ.note_group AS note_group, SLQ.active AS active, L.descr AS depotDesc " +
														"FROM sledger SL " +
											"left outer join cust C on ( SL.depot = C.depot and SL.cod = C.cod ) " +
											"left outer join depot D on ( SL.depot = D.cod ) " +
											"left outer join trans T on ( SL.typ = T.cod ) " +
											"left outer join operator O on ( SL.operator = O.cod ) " +
											"left outer join source S on ( SL.source = S.cod ) " +
											"left outer join Depot L on ( SL.location = L.cod ) " +
											"left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) " ;
		
		StringBuffer where = new StringBuffer();

		Helper.sepAppend(where, " AND ", "SL.depot is not null");
		Helper.sepAppend(where, " AND ", "SL.cod is not null");

		StringBuffer where2 = new StringBuffer(" ");

		// Customer
		if (isValueSet(PROPERTY_CUSTOMER)) {

			Customer cust = (Customer) getObject(PROPERTY_CUSTOMER);
			String clause = "SL.cod = '" + HelperText.dbSafe(cust.getCod()) + "' AND " + "SL.depot = " + cust.getDepot() + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO)) {

			String clause = "SL.period between '" + valueToString(PROPERTY_PERIOD_FROM) + "' " + "AND '" + valueToString(PROPERTY_PERIOD_TO) + "'"
			;

			and(where2, clause);
		}
		// period from
		else if (isValueSet(PROPERTY_PERIOD_FROM)) {

			String clause = "SL.period >= '" + valueToString(PROPERTY_PERIOD_FROM) + "' ";

			and(where2, clause);
		}
		// period to
		else if (isValueSet(PROPERTY_PERIOD_TO)) {
			String clause = "SL.period <= '" + valueToString(PROPERTY_PERIOD_TO) + "' "
			;
			and(where2, clause);
		}

		// Date from and to
		if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)) {


			String clause = "SL." + "dat BETWEEN '" + valueToString(PROPERTY_DATE_FROM) + "'" + " AND '" + valueToString(PROPERTY_DATE_TO) + "'"
			;

			and(where2, clause);

		} else if (isValueSet(PROPERTY_DATE_FROM)) {

			String clause = "SL.dat >= '" + valueToString(PROPERTY_DATE_FROM) + "'";

			and(where2, clause);

		} else if (isValueSet(PROPERTY_DATE_TO)) {
			String clause = "SL.dat <= '" + valueToString(PROPERTY_DATE_TO) + "'";
			and(where2, clause);
		}

		// Transaction type
		if (isValueSet(PROPERTY_TRANSACTION_TYPE)) {
			String clause = "SL.typ = " + valueToString(PROPERTY_TRANSACTION_TYPE) + " ";
			and(where2, clause);
		}

		// Location
		if (isValueSet(PROPERTY_LOCATION)) {
			String clause = "SL.location = " + valueToString(PROPERTY_LOCATION) + " ";

			and(where2, clause);
		}

		// Amount
		if (isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)) {

			String clause = "SL.amount " + this.getString(PROPERTY_AMOUNT_OPERATOR)
					+

					" " + this.getBigDecimal(PROPERTY_AMOUNT);

			and(where2, clause);
		}

		// VAT
		if (isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR)) {

			String clause = "SL.VAT " + this.getString(PROPERTY_VAT_OPERATOR)
					+

					" " +

					this.getBigDecimal(PROPERTY_VAT);

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_CONTRACT)) {

			String clause = "SL.contract = '" + HelperText.dbSafe(valueToString(PROPERTY_CONTRACT)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_REFERENCE)) {

			String clause = "SL.ref = '" + HelperText.dbSafe(valueToString(PROPERTY_REFERENCE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR)) {

			String clause = "SL.os " + this.getString(PROPERTY_OS_OPERATOR)
					+

					" "
					+

					this.getBigDecimal(PROPERTY_OS);

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_BATCH)) {

			String clause = "SL.batch = " + valueToString(PROPERTY_BATCH) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_SOURCE)) {

			String clause = "SL.source = '" + HelperText.dbSafe(valueToString(PROPERTY_SOURCE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_LODGEMENT)) {

			String clause = "SL.lodgement = " + valueToString(PROPERTY_LODGEMENT) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OPERATOR)) {

			String clause = "SL.operator = " + valueToString(PROPERTY_OPERATOR) + " ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_INVOICE_TYPE)) {

			String clause = "SL.invtype = '" + HelperText.dbSafe(valueToString(PROPERTY_INVOICE_TYPE)) + "' ";

			and(where2, clause);
		}

		if (isValueSet(PROPERTY_CASH_ACCOUNT)) {

			String clause = "SL.cash_nominal = '" + HelperText.dbSafe(valueToString(PROPERTY_CASH_ACCOUNT)) + "' ";

			and(where2, clause);
		}

		// Note group
		if (isValueSet(PROPERTY_NOTE_GROUP)) {

			Helper.sepAppend(where, " AND ", "SLQ.active = 1");

		}

		

		String orderBy = "ORDER BY SL.dat, SL.ser";

		if (where.toString().trim().length() > 0) {
			sql = sql + " WHERE " + where + " " + where2 + " " + orderBy;
		}

		return sql;

	}

	/**
	 * Finds every ledger row that shares an allocation with the given serial, whichever side of
	 * the allocation each row is on. Each of the four subqueries covers one pairing of the
	 * sallocer (er) and sallocee (ee) sides. For example, if serial 500 is an er in allocation 7
	 * whose ee is 620, sql1 returns 500 and sql3 returns 620. UNION joins the four results and
	 * drops duplicate rows.
	 */
	protected String buildSQL2(int serial) {
		// A single structure under which to place the resultset fields
		String sql = "SELECT SL.*, SL.description descType, " + "SLQ.note_group note_group, " + "SLQ.active active, " + "D.descr depotDesc "
				+ "FROM sledger SL, " + "outer cust C, " + "outer depot D, " + "outer trans T, " + "outer operator O, " + "outer source S, "
				+ " outer Depot L, " + "outer sledger_query SLQ ";

		// The where structures
		StringBuffer where = new StringBuffer();
		StringBuffer where1 = new StringBuffer();
		StringBuffer where2 = new StringBuffer();
		StringBuffer where3 = new StringBuffer();
		StringBuffer where4 = new StringBuffer();

		// The outer-keyword tables are tied to the ledger row here. Every branch of the union
		// shares these conditions.
		Helper.sepAppend(where, " AND ", "SL.depot = D.cod");
		Helper.sepAppend(where, " AND ", "SL.depot = C.depot and SL.cod = C.cod");
		Helper.sepAppend(where, " AND ", "SL.typ = T.cod");
		Helper.sepAppend(where, " AND ", "SL.location = L.cod");
		Helper.sepAppend(where, " AND ", "SL.source = S.cod");
		Helper.sepAppend(where, " AND ", "SL.operator = O.cod");
		Helper.sepAppend(where, " AND ", "SL.depot is not null");
		Helper.sepAppend(where, " AND ", "SL.cod is not null");
		Helper.sepAppend(where, " AND ", "SL.ser = SLQ.sledger");

		
		
		
		// The serial is an int, so it is joined straight into the subquery text.
		String sql1 = "SL.ser in ( select er from sallocer where allocation in ( select allocation from sallocer where er = " + serial + ")) ";
		String sql2 = "SL.ser in ( select er from sallocer where allocation in ( select allocation from sallocee where ee = " + serial + ")) ";
		String sql3 = "SL.ser in ( select ee from sallocee where allocation in ( select allocation from sallocer where er = " + serial + ")) ";
		String sql4 = "SL.ser in ( select ee from sallocee where allocation in ( select allocation from sallocee where ee = " + serial + ")) ";
		
		
		where1.append(sql);
		Helper.sepAppend(where1, " WHERE ", where.toString());
		Helper.sepAppend(where1, " AND ", sql1);

		where2.append(sql);
		Helper.sepAppend(where2, " WHERE ", where.toString());
		Helper.sepAppend(where2, " AND ", sql2);

		where3.append(sql);
		Helper.sepAppend(where3, " WHERE ", where.toString());
		Helper.sepAppend(where3, " AND ", sql3);

		where4.append(sql);
		Helper.sepAppend(where4, " WHERE ", where.toString());
		Helper.sepAppend(where4, " AND ", sql4);

		// Every branch selects the same columns, which UNION needs to combine them.
		String sqlx = where1 + " UNION " + where2 + " UNION " + where3 + " UNION " + where4;

		return sqlx;
	}

	/**
	 * Joins a condition onto the buffer with " AND " through Helper.sepAppend.
	 */
	private static void and(StringBuffer sb, String add) {
		Helper.sepAppend(sb, " AND ", add);
	}



	@Override
	public TableModel getTM() {
		// Built once and then reused, so the headers and shadows are fixed for the life of the
		// process.
		if (thisTM == null) {
			String[] headers = { "Date", "Depot", "Customer", "Name", "Type", "Location", "Contract", "Number", "Goods", "VAT",
					"Total", "Source", "Batch", "Operator" };
			Class[] headerTypes = { java.util.Date.class, String.class, String.class, String.class, String.class, String.class,
					String.class, String.class, java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class,
					String.class, Integer.class, String.class };
			// These four shadows take the first four result columns in order: depot code, type,
			// ledger serial and location code. getDocumentType reads index 1 and getSL reads index
			// 2.
			String[] shadows = { "Depot", "Type", "SLser", "Location" };
			Class[] shadowTypes = {Integer.class,Integer.class, Integer.class,Integer.class};
			thisTM = new DCSTableModel(headers, headerTypes, shadows, shadowTypes);
		}

		return thisTM;

	}

	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
		// The shadows take result indexes 0 to 3. Visible cell i gets result index i + 4. With the
		// 18 enquiry columns, result indexes 4 to 17 fill the 14 headers from Date to Operator.
		Object[] obj = new Object[resultSetRowData.length - 1];
		Object[] shad = { resultSetRowData[0], resultSetRowData[1], resultSetRowData[2], resultSetRowData[3] };

		for (int i = 4; i < resultSetRowData.length; i++) {
			obj[i - 4] = resultSetRowData[i];
		}

		thisTM.addDataRow(obj, shad);

	}

	public void handleMultiDocuments(int reportType, int[] rows) {
		// preview or print
		PrinterJob pj = null;

		// For printing, one dialog is shown and its PrinterJob is reused for every selected row.
		// If the dialog is cancelled, nothing is printed.
		if (reportType == 0) {
			pj = PrinterJob.getPrinterJob();

			if (pj.printDialog() == false) {
				return;
			}

		}

		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];

			Number typ = (Number) thisTM.getShadowValueAt(row, 1);

			// Only invoices (2) and credit notes (12) have a printable document
			if (typ.intValue() == 2 || typ.intValue() == 12) {
				// When the ledger row has no invoice header, rpt stays this newly built report and
				// is still printed or previewed.
				rptInvoice rpt = new rptInvoice();

				Sledger myItem = Sledger.findbyPK(getSL(row));

				Ihead myIhead = myItem.getMyIhead();
				if (myIhead != null) {
					rpt = (rptInvoice) myIhead.getReport();
				}

				if (rpt != null) {

					// Report type 0 prints, types 2 and 3 do nothing, and any other value
					// previews.
					switch (reportType) {
					case 0: // Print
						rpt.printPDF(false, pj);

						break;
					case 2:
						break;
					case 3:
						break;
					default:
						rpt.previewPDF(740, 840);

						break;
					}

				}
			}
		}

	}



}
