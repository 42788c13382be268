/*
 * Builds and runs a filtered enquiry over sales ledger transactions, turning a set of named filter
 * values into SQL and filling a table model from the results. Callers set values under the
 * PROPERTY_ keys; prepareSQL reads them through isValueSet and getObject and assembles a
 * DCSPreparedStatement from joins, columns and conditions. buildSQL, buildSQL1 and buildMS1
 * express similar filters as inline SQL text or as a named-parameter MappedStatement. Each result
 * row passes through addDataRow, which splits it into visible columns and hidden shadow values in
 * the model from getTM. getSL, getDocumentType and handleMultiDocuments read those shadow values
 * back, so they need the model and its rows in place first.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.report.Reportable;

import java.sql.SQLException;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class ProcessSalesTransactionEnquiry extends AbstractEnquiryProcess
{
	private static final Logger logger = Logger.getLogger( "ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry" );

	/**
	 * Width per display column, returned unchanged by getWidths.
	 */
	private int[] widths = { 30, 70, 30, 80, 40, 70, 30, 30, 40, 40, 40, 70, 30, 40, 30, 40, 50 };

	// Properties

	public final static String	PROPERTY_CUSTOMER = "Customer";
	/**
	 * Date bounds are applied inclusively and independently, so either end may be set on its own.
	 */
	public final static String	PROPERTY_DATE_FROM = "DateFrom";
	public final static String	PROPERTY_DATE_TO = "DateTo";
	/**
	 * Period bounds; prepareSQL casts them to Period and binds SQL dates, while the inline
	 * builders write them as quoted text.
	 */
	public final static String	PROPERTY_PERIOD_FROM = "PeriodFrom";
	public final static String	PROPERTY_PERIOD_TO = "PeriodTo";
	public final static String	PROPERTY_TRANSACTION_TYPE = "TransactionType";
	/**
	 * Amount, VAT and OS filters come as value/operator pairs and are applied only when both
	 * halves are set; in most builders the operator text becomes the comparison, e.g. '>=' with 50
	 * keeps rows at 50 or more.
	 */
	public final static String	PROPERTY_AMOUNT = "Amount";
	public final static String	PROPERTY_AMOUNT_OPERATOR = "Amount Operator";
	public final static String	PROPERTY_VAT = "VAT";
	public final static String	PROPERTY_VAT_OPERATOR = "VAT Operator";
	public final static String	PROPERTY_LOCATION = "Location";
	public final static String	PROPERTY_CONTRACT = "Contract";
	public final static String	PROPERTY_REFERENCE = "Reference";
	public final static String	PROPERTY_OS = "OS";
	public final static String	PROPERTY_OS_OPERATOR = "OS Operator";
	public final static String	PROPERTY_BATCH = "Batch";
	public final static String	PROPERTY_SOURCE = "Source";
	public final static String	PROPERTY_LODGEMENT = "Lodgement";
	public final static String	PROPERTY_OPERATOR = "Operator";
	public final static String	PROPERTY_INVOICE_TYPE = "InvoiceType";
	public final static String	PROPERTY_CASH_ACCOUNT = "CashAccount";
	/**
	 * Only whether NoteGroup is set matters: the builders add an active sledger_query link but
	 * never compare the note group value itself.
	 */
	public final static String	PROPERTY_NOTE_GROUP = "NoteGroup";
	public final static String	PROPERTY_PRODUCT = "Product";
	public final static String	PROPERTY_ACCOUNT_TYPE = "Account Type";
	/**
	 * Matched against IH.nsuk, the ihead serial, not against a ledger column.
	 */
	public final static String	PROPERTY_RECEIPT = "Receipt Reference";
	public final static String	PROPERTY_SALES_REP = "Sales Rep";
	public final static String	PROPERTY_ORDER_NUMBER = "Order Number";
	public final static String	PROPERTY_SITE = "Site";
	/**
	 * Only its presence counts; when set, customers whose bad_debt flag is 'Y' are dropped.
	 */
	public final static String	PROPERTY_EXCLUDE_BAD_DEBT = "ExcludeBadDebt";
	public final static String	PROPERTY_CREDIT_CONTROLLER = "Credit Controller";
	public final static String	PROPERTY_SENT = "Printed";
	/**
	 * Only its presence counts: prepareSQL then inner joins smartcard, so only ledger rows that
	 * have a smartcard record remain.
	 */
	public final static String	PROPERTY_SMARTCARD = "SmartCard";


	public ProcessSalesTransactionEnquiry()
	{
		setPrepared(true);
	}

	/**
	 * Shadow column 1 holds SL.typ as packed by addDataRow; going through Number accepts whatever
	 * integer type the driver returned.
	 */
	public int getDocumentType(int row){ return ((Number)thisTM.getShadowValueAt(row, 1)).intValue();}

	/**
		 * Sledger serial of the given row.
		 */
	public Integer getSL(int row)
	{
		// Shadow column 2 is SL.ser from the query; handleMultiDocuments passes it to
		// Sledger.findbyPK.
		return (Integer)thisTM.getShadowValueAt(row, 2);
	}

	@Override
	public int[] getWidths()
	{
		return widths;
	}

	/**
	 * Column, table and where strings are built first because the joins chosen (ihead, custsite,
	 * iodetail, inv_details) decide whether later parameters can refer to IH, ID or INVD.
	 * Parameters are then appended one per set property. The select list has 24 base columns, plus
	 * three more when a transaction type is set, with pprs.status always last; addDataRow depends
	 * on exactly this layout.
	 */
	@Override
	protected java.sql.PreparedStatement prepareSQL()
	{
		ie.galrirel.common.DCSPreparedStatement stat = new ie.galrirel.common.DCSPreparedStatement();
		// The tenth expression, the type description, gets the prefix 'Prommt ' when a
		// payment-request status row exists, otherwise 'Smartcard ' when a smartcard row exists,
		// and is left plain otherwise. The ORDER BY below sorts on it. The first four columns and
		// the last one become shadow values; the rest become visible columns.
		String columns = "distinct D.cod, SL.typ, SL.ser, L.cod, SL.dat, SL.tim, D.descr, SL.cod, C.nam, "+
			" case when (pprs.status is null) then "+
				"case when (CARD.id is null) then T.description      "+
					"else text 'Smartcard ' || T.description  "+
				"end else text 'Prommt ' || T.description end, "+
			"L.descr, SL.contract, SL.ref, (SL.amount - SL.VAT) as goods, SL.VAT, SL.amount, "+
			" SL.os, S.description, SL.batch, O.username, SL.period, o2.username, o3.username, CNR.description";

        // Inner join to the smartcard table only when filtering by smartcard, left join otherwise
		String smartCardJoin = " LEFT OUTER JOIN ";
		if( isValueSet(PROPERTY_SMARTCARD) ) smartCardJoin = " JOIN ";

		String tables = null;

		// These flags record whether alias IH has been joined, so the type-2 block below adds no
		// second ihead join under the same alias.
		boolean joinIheadReqd = false;
		boolean joinIheadDone = false;

		// Set only when inv_details INVD is joined; the contract and order-number filters add
		// their INVD alternatives only then, since the alias does not exist otherwise.
		boolean joinInvdDone = false;


		// Every branch below shares these joins. sledger_cr_map and crnote_reason supply the
		// credit-note reason, the last base column; both stay left joins so that rows without a
		// reason are kept.
		tables = " sledger SL LEFT OUTER JOIN sledger_cr_map slcrmp on ( slcrmp.sledger_ser = SL.ser ) "+
                " LEFT OUTER JOIN crnote_reason CNR on ( slcrmp.cr_reason_id = CNR.id ) " +
			smartCardJoin + " smartcard CARD on ( CARD.ledger_trans = SL.ser ) " +
			" left outer join prommt_payment_request_status pprs on ( pprs.sledger_id = SL.ser ) ";

		// When the sales rep comes from the customer, o2 joins on cust_ext.sales_rep whatever the
		// transaction type and ihead is not joined here; the type-2 block later adds the header if
		// it is needed.
		if( SystemConfiguration.useSalesRepFromCustomer() )
		{
			tables +=	" LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) " +
			"LEFT OUTER JOIN cust_ext CX ON (C.depot = CX.depot and C.cod = CX.cod) " +
			"LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) " +
			"LEFT OUTER JOIN trans T ON (T.cod = SL.typ) " +
			"LEFT OUTER JOIN operator O ON (O.cod = SL.operator) " +
			"LEFT OUTER JOIN operator o2 ON (O2.cod = CX.sales_rep) " +
			"LEFT OUTER JOIN operator o3 ON (O3.cod = CX.credit_controller) " +
			"LEFT OUTER JOIN source S ON (S.cod = SL.source)  " +
			"LEFT OUTER JOIN Depot L ON (L.cod = SL.location)";
		}
		else if ( isValueSet(PROPERTY_TRANSACTION_TYPE) )
		{
			// Invoice and credit-note types inner join ihead so that o2 can take the sales rep
			// from the document header; other types join o2 on SL.operator instead.
			int type = ((Number) getObject(PROPERTY_TRANSACTION_TYPE)).intValue();
			if( type == SalesType._INVOICE || type == SalesType._CREDIT_NOTE )  // invoice or credit note
			{
				// The CASE pairs ledger type with document type: SL.typ 12 must match doc_type
				// 'CR', and SL.typ 2 matches 'CA' when invtype is 'C' and 'IN' otherwise; for any
				// other type the CASE yields null, so no header matches. For example, a type 2 row
				// with invtype 'C' and ref '1001' joins only the 'CA' header whose ref casts to
				// '1001', at the same location, customer and account depot.
				tables +=
				" LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) " +
				"LEFT OUTER JOIN cust_ext CX ON (C.depot = CX.depot and C.cod = CX.cod) " +
				"LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) " +
				"LEFT OUTER JOIN trans T ON (T.cod = SL.typ) " +
				"LEFT OUTER JOIN operator O ON (O.cod = SL.operator) "+
				"join ihead IH on (SL.location = IH.location and SL.ref = cast(IH.ref as text) and "+
                "                   SL.cod = IH.cust and SL.depot = IH.ac_location and ( case when SL.typ = 12 then IH.doc_type = 'CR'       \n" +
                "       when SL.typ = 2  then                               \n" +
                "       (case when SL.invtype = 'C' then IH.doc_type = 'CA' \n" +
                "            else                       IH.doc_type = 'IN'\n" +
                "       end) \n" +
                "  end        )  )  "+
				" LEFT OUTER JOIN operator o2 ON (O2.cod = IH.sales_rep) " +
				"LEFT OUTER JOIN operator o3 ON (O3.cod = CX.credit_controller) " +
				"LEFT OUTER JOIN source S ON (S.cod = SL.source)  " +
				"LEFT OUTER JOIN Depot L ON (L.cod = SL.location)";
				// Both flags are set together so the later type-2 block reuses this IH join
				// instead of adding its simpler one.
				joinIheadReqd = true;
				joinIheadDone = true;
			}
			else
			{
				// Non-document types have no header, so o2 repeats the operator join and the Sales
				// Rep column shows the posting operator's username.
				tables +=
				" LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) " +
				"LEFT OUTER JOIN cust_ext CX ON (C.depot = CX.depot and C.cod = CX.cod) " +
				"LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) " +
				"LEFT OUTER JOIN trans T ON (T.cod = SL.typ) " +
				"LEFT OUTER JOIN operator O ON (O.cod = SL.operator) " +
				"LEFT OUTER JOIN operator o2 ON (O2.cod = SL.operator) " +
				"LEFT OUTER JOIN operator o3 ON (O3.cod = CX.credit_controller) " +
				"LEFT OUTER JOIN source S ON (S.cod = SL.source)  " +
				"LEFT OUTER JOIN Depot L ON (L.cod = SL.location)";
			}
		}
		else
		{
			// With no type filter, the same operator-based o2 join is used and ihead is not joined
			// at this point.
			tables +=
			" LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) " +
			"LEFT OUTER JOIN cust_ext CX ON (C.depot = CX.depot and C.cod = CX.cod) " +
			"LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) " +
			"LEFT OUTER JOIN trans T ON (T.cod = SL.typ) " +
			"LEFT OUTER JOIN operator O ON (O.cod = SL.operator) " +
			"LEFT OUTER JOIN operator o2 ON (O2.cod = SL.operator) " +
			"LEFT OUTER JOIN operator o3 ON (O3.cod = CX.credit_controller) " +
			"LEFT OUTER JOIN source S ON (S.cod = SL.source)  " +
			"LEFT OUTER JOIN Depot L ON (L.cod = SL.location)";
		}



		// Rows with no depot or customer code are always excluded; every later condition is
		// appended after this base.
		String wheres = " SL.depot is not null and SL.cod is not null ";

		if( isValueSet(PROPERTY_TRANSACTION_TYPE)  )
		{
			// Type 2 adds three display columns (order number, site description, printed flag) and
			// the joins they need. Any other set type adds three blank literals instead, so every
			// typed enquiry has the same column count and addDataRow's indexes hold.
			if(  ((Number) getObject(PROPERTY_TRANSACTION_TYPE)).intValue() == 2 ) // invoiced
			{
				columns += ",IH.order_no, si.description,IH.printed";
				joinIheadReqd = true;
				if( !joinIheadDone )
				{
					// Reached when the customer-based sales-rep branch skipped ihead; this join
					// matches only location, reference and customer, without the doc-type CASE,
					// and the where clause below limits doc_type to 'IN' or 'CA'.
					tables += " join ihead IH on (SL.location = IH.location and SL.ref = cast(IH.ref as text) and SL.cod = IH.cust) ";
					joinIheadDone = true;
				}
				// custsite is left joined, so invoices with no matching site still appear, with a
				// null site description.
				tables += " LEFT OUTER JOIN custsite si on (C.cod = si.cust and c.depot=si.depot and IH.site=si.site) ";
				// iodetail is inner joined only when a product is given, because the
				// id.product_type parameter needs alias ID. Several matching detail lines give
				// several joined rows, and the leading distinct collapses them because no ID
				// column is selected.
				if( getObject(PROPERTY_PRODUCT) != null )
					tables += " join iodetail ID on (IH.location = ID.location and IH.ref = ID.ref and IH.cust = ID.cust) ";

				// inv_details is joined when an order number or contract is given, so those
				// filters can also match the detail record; joinInvdDone tells the parameter code
				// below that INVD exists.
				if( getObject(PROPERTY_ORDER_NUMBER) != null
					||getObject(PROPERTY_CONTRACT) != null )
				{
					joinInvdDone = true;
					tables += " LEFT OUTER join inv_details INVD on (IH.location = INVD.location and IH.ref = INVD.ref and IH.cust = INVD.cust) ";
				}
				tables += " LEFT OUTER JOIN ihead_chead_sled ICS on (ICS.sledger_ser = SL.ser AND ICS.ihead_id = IH.nsuk) ";


				// Type 2 ledger rows must carry a non-blank reference, the key used to find their
				// header.
				wheres +=
				" and SL.ref is not null and SL.ref <> ' '  " +
				"and IH.doc_type in ('IN','CA') ";
			}
			else	// non invoice type
			{
				columns += ",' ', ' ', ' '";
			}
		}

		if( joinIheadReqd && !joinIheadDone )
			tables += " join ihead IH on (SL.location = IH.location and SL.ref = cast(IH.ref as text) and SL.cod = IH.cust) ";

        // pprs.status goes last on purpose: addDataRow takes the final element of each row as the
        // fifth shadow value.
        columns += " , pprs.status ";
		stat.addColumns(columns);
		stat.addTables(tables);
		stat.addWheres(wheres);

		// Both code and depot are bound, because customers are keyed on the pair, as the cust join
		// shows.
		if( isValueSet(PROPERTY_CUSTOMER) )
		{
			Customer cust = (Customer)getObject(PROPERTY_CUSTOMER);
			stat.addParameter( new ie.galrirel.common.DCSParameter("SL.cod", cust.getCod()) );
			stat.addParameter( new ie.galrirel.common.DCSParameter("SL.depot", new Short(cust.getDepot())) );
		}

		// With both bounds, the >= and <= pair acts as an inclusive range on sl.period; with one
		// bound, only that side is applied. getSQLDate turns each Period into the date value bound
		// against sl.period.
		if( isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", ">=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate()) );
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", "<=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate()) );
		}
		else if( isValueSet(PROPERTY_PERIOD_FROM) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", ">=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate()) );
		}
		else if( isValueSet( PROPERTY_PERIOD_TO  ) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", "<=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate()) );
		}

		// Date bounds work the same way on sl.dat, with the stored values passed straight through
		// as parameters.
		if( isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)  )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", ">=", getObject(PROPERTY_DATE_FROM)) );
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", "<=", getObject(PROPERTY_DATE_TO)) );
		}
		else if( isValueSet(PROPERTY_DATE_FROM) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", ">=", getObject(PROPERTY_DATE_FROM)) );
		}
		else if( isValueSet(PROPERTY_DATE_TO) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", "<=", getObject(PROPERTY_DATE_TO)) );
		}

		if( isValueSet(PROPERTY_TRANSACTION_TYPE) )
		{
			// The type is read again here as a plain filter on sl.typ; above it was only used to
			// choose joins and columns.
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.typ", getObject(PROPERTY_TRANSACTION_TYPE)) );
		}

		if( isValueSet(PROPERTY_LOCATION) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.location", getObject(PROPERTY_LOCATION)) );
		}

		if( isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR) )
		{
			// The operator text from the property is used as the comparison, e.g. operator '<'
			// with 0 keeps amounts below zero.
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.amount", getString(PROPERTY_AMOUNT_OPERATOR), getObject(PROPERTY_AMOUNT)) );
		}

		if( isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.vat", getString(PROPERTY_VAT_OPERATOR), getObject(PROPERTY_VAT)) );
		}

		if( isValueSet(PROPERTY_CONTRACT) )
		{
			// With inv_details joined, a second condition on INVD.contract is appended with OR
			// after the sl.contract test.
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.contract", getObject(PROPERTY_CONTRACT)) );

			if( joinInvdDone )
			{
				stat.addParameter( new ie.galrirel.common.DCSParameter(" or ", "INVD.contract", "=", getObject(PROPERTY_CONTRACT)) );
			}
		}

		if( isValueSet(PROPERTY_REFERENCE) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.ref", getObject(PROPERTY_REFERENCE)) );
		}

		if( isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.os", getString(PROPERTY_OS_OPERATOR), getObject(PROPERTY_OS)) );
		}

		// Batch, source, lodgement, operator, invoice type and cash account each add one condition
		// on the matching sledger column when set.
		if( isValueSet(PROPERTY_BATCH) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.batch", getObject(PROPERTY_BATCH)) );

		if( isValueSet(PROPERTY_SOURCE) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.source", getObject(PROPERTY_SOURCE)) );

		if( isValueSet(PROPERTY_LODGEMENT) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.lodgement", getObject(PROPERTY_LODGEMENT)) );

		if( isValueSet(PROPERTY_OPERATOR) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.operator", getObject(PROPERTY_OPERATOR)) );

		if( isValueSet(PROPERTY_INVOICE_TYPE) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.invtype", getObject(PROPERTY_INVOICE_TYPE)) );
		}
		if( isValueSet(PROPERTY_CASH_ACCOUNT) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.cash_nominal", getObject(PROPERTY_CASH_ACCOUNT)) );

		if( isValueSet(PROPERTY_NOTE_GROUP) )
		{
			// The note-group link is added as a listed table plus a where condition, and only
			// links with slq.active 1 count.
			stat.addTables("sledger_query SLQ ");
			stat.addWheres(" and sl.ser = slq.sledger");
			stat.addParameter( new ie.galrirel.common.DCSParameter("slq.active", new Integer(1) ) );
		}

		// bad debt indicator
		if( isValueSet( PROPERTY_EXCLUDE_BAD_DEBT) )
			stat.addWheres( " and C.bad_debt != 'Y' " );

		// id.product_type refers to alias ID, which is joined only in the type-2 block, so this
		// filter depends on transaction type 2 being set.
		if( isValueSet(PROPERTY_PRODUCT)  )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("id.product_type", getObject(PROPERTY_PRODUCT)) );
		}

		if( isValueSet( PROPERTY_ACCOUNT_TYPE) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("C.account_type", getString(PROPERTY_ACCOUNT_TYPE) ));
		}

		// The receipt value is compared with IH.nsuk, so it applies only when ihead has been
		// joined.
		if( isValueSet( PROPERTY_RECEIPT) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("IH.nsuk", (Integer)getObject( PROPERTY_RECEIPT)) );

        // The sales rep is matched on the same source that o2 was joined on: the customer
        // extension record when that setting is on, otherwise the invoice header.
        if( isValueSet( PROPERTY_SALES_REP ) )
            if( SystemConfiguration.useSalesRepFromCustomer() )
                stat.addParameter( new ie.galrirel.common.DCSParameter("CX.sales_rep", Short.valueOf(((Operator)getObject(PROPERTY_SALES_REP)).getCod())) );
            else
                stat.addParameter( new ie.galrirel.common.DCSParameter("IH.sales_rep", Short.valueOf(((Operator)getObject(PROPERTY_SALES_REP)).getCod())) );

        if( isValueSet( PROPERTY_CREDIT_CONTROLLER ) )
            stat.addParameter( new ie.galrirel.common.DCSParameter("CX.credit_controller", Short.valueOf(((Operator)getObject(PROPERTY_CREDIT_CONTROLLER)).getCod())) );

        // Regardless of the filters, when this restriction is configured, an operator flagged as a
        // sales rep sees only customers whose cust_ext.sales_rep is their own code. This is added
        // alongside any chosen Sales Rep filter and does not replace it.
        if( SystemConfiguration.restrictCustomerViewToSaleRep() &&
                SystemInfo.getOperator().isSalesRep() )
            stat.addParameter( new ie.galrirel.common.DCSParameter("CX.sales_rep", Short.valueOf(SystemInfo.getOperator().getCod())) );

        // Blank order numbers are ignored. The value is wrapped in % for a substring match, so
        // '123' also finds 'A1234'. When inv_details is joined, the texts ' (' and ') ' bracket
        // the two LIKE tests, so a match in either the header or the detail record qualifies.
        if( isValueSet( PROPERTY_ORDER_NUMBER ) && !getString( PROPERTY_ORDER_NUMBER).isEmpty()){

			if( joinInvdDone ){
                stat.addParameter( new ie.galrirel.common.DCSParameter(" and ","IH.order_no", "like", "%"+getObject(PROPERTY_ORDER_NUMBER)+"%" , " (") );
				stat.addParameter( new ie.galrirel.common.DCSParameter(" or ", "INVD.order_no", "like", "%"+getObject(PROPERTY_ORDER_NUMBER)+"%" , ") ") );
			}else{
                stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "IH.order_no", "like", "%"+getObject(PROPERTY_ORDER_NUMBER)+"%") );
			}
		}
		if( isValueSet(PROPERTY_SITE) )
		{
			CustomerSite site = (CustomerSite)getObject(PROPERTY_SITE);
			// The site number is boxed as an Integer for IH.site; like the other IH filters, it
			// needs the ihead join.
			stat.addParameter( new ie.galrirel.common.DCSParameter("IH.site", new Integer(site.getSite())) );
		}
		// ' 10 ' orders by the tenth select expression, the prefixed type description, so rows are
		// grouped by transaction type.
		stat.addOrderBys(" 10 ");

		// prepare() yields the final SQL text, which is logged at info level before the prepared
		// statement is fetched.
		String sql = stat.prepare();

		logger.info(sql);


		try
		{
			return stat.getPreparedStatement();
		}
		catch( SQLException ex )
		{
			// SQLException is checked, so it is rewrapped in WrappedException, which reaches
			// callers without a throws clause.
			throw new WrappedException( ex );
		}
	}

	/**
	 * Every filter value here is written into the SQL string instead of being bound: text values
	 * go through HelperText.dbSafe inside single quotes, while numbers and operators are inserted
	 * as they are. The query selects twenty columns, orders by type description and covers fewer
	 * filters than prepareSQL, with no sales rep, credit controller, order number, site or
	 * smartcard.
	 */
	@Override
	protected String buildSQL() 
	{
		String sql = "SELECT distinct D.cod, SL.typ, SL.ser, L.cod, SL.dat, SL.tim, D.descr, SL.cod, C.nam, T.description,  L.descr, SL.contract, SL.ref,  (SL.amount - SL.VAT) AS goods, SL.VAT, SL.amount, S.description, SL.batch, O.username, SL.period  "
			+ "FROM sledger SL "
			+ "LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) "
			+ "LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) "
			+ "LEFT OUTER JOIN trans T ON (T.cod = SL.typ) "
			+ "LEFT OUTER JOIN operator O ON (O.cod = SL.operator) "
			+ "LEFT OUTER JOIN source S ON (S.cod = SL.source)  "
			+ "LEFT OUTER JOIN Depot L ON (L.cod = SL.location)  "
			+ "LEFT OUTER JOIN site si on (C.cod = si.cust and c.depot=si.depot and ih.site=si.site) ";

		// A product filter adds ihead and iodetail as comma-listed tables, with their join
		// conditions placed in where below.
		if( isValueSet(PROPERTY_PRODUCT) )
			sql += ", ihead IH, iodetail ID ";

		// where holds the fixed and join conditions and where2 holds the user filters; the two are
		// concatenated at the end.
		StringBuffer where = new StringBuffer();

		Helper.sepAppend(where, " AND ", "SL.depot is not null" );
		Helper.sepAppend(where, " AND ", "SL.cod is not null" );
		if( isValueSet(PROPERTY_PRODUCT)  )
		{
			Helper.sepAppend(where, " AND ", "SL.ref is not null" );
			Helper.sepAppend(where, " AND ", "SL.ref <> ' '" );
			Helper.sepAppend(where, " AND ", "IH.doc_type in ('IN','CA')" );

			Helper.sepAppend(where, " AND ", "IH.location = ID.location" );
			Helper.sepAppend(where, " AND ", "IH.ref = ID.ref" );
			Helper.sepAppend(where, " AND ", "IH.cust = ID.cust" );

			Helper.sepAppend(where, " AND ", "SL.location = IH.location" );
			Helper.sepAppend(where, " AND ", "SL.ref = IH.ref" );
			Helper.sepAppend(where, " AND ", "SL.cod = IH.cust" );
		}

		// Seeded with one space so it is never empty; the first filter added through and()
		// therefore also gets its ' AND ' and reads correctly after where.
		StringBuffer where2 = new StringBuffer(" ");


		ie.galrirel.common.Period pFrom = null;
		ie.galrirel.common.Period pTo = null;


		// Periods are rebuilt from their string form, and dbformat renders the quoted literal used
		// below.
		if( isValueSet(PROPERTY_PERIOD_FROM) )
		{
			pFrom = new ie.galrirel.common.Period( valueToString(PROPERTY_PERIOD_FROM) );
		}
		if( isValueSet(PROPERTY_PERIOD_TO) )
		{
			pTo = new ie.galrirel.common.Period( valueToString(PROPERTY_PERIOD_TO) );
		}



		// The customer code is quoted after dbSafe, and the depot is written unquoted.
		if( isValueSet(PROPERTY_CUSTOMER) )
		{
			Customer cust = (Customer)getObject(PROPERTY_CUSTOMER);
			String clause = "SL.cod = '"+HelperText.dbSafe(cust.getCod())+"' AND SL.depot = "+cust.getDepot()+" ";
			and(where2, clause);
		}

		if( pFrom != null && pTo != null )
		{
			// BETWEEN includes both ends, matching the >= and <= pair that prepareSQL binds.
			String clause = 	"SL.period between '"+pFrom.dbformat()+"' AND '"+pTo.dbformat()+"' ";
			and(where2, clause);
		}
		else if( pFrom != null )
		{
			String clause = 	"SL.period >= '"+pFrom.dbformat()+"' ";
			and(where2, clause);
		}
		else if( pTo != null )
		{
			String clause = 	"SL.period <= '"+pTo.dbformat()+"' ";
			and(where2, clause);
		}
		if( isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)  )
		{
			String clause = 	"SL.dat BETWEEN '"+valueToString(PROPERTY_DATE_FROM)+"' AND '"+valueToString(PROPERTY_DATE_TO)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_DATE_FROM)  )
		{
			String clause = 	"SL.dat >= '"+valueToString(PROPERTY_DATE_FROM)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_DATE_TO)  )
		{
			String clause = 	"SL.dat <= '"+valueToString(PROPERTY_DATE_TO)+"'";
			and(where2, clause);
		}
		if( isValueSet(PROPERTY_TRANSACTION_TYPE) )
		{
			String clause = 	"SL.typ = " + valueToString( PROPERTY_TRANSACTION_TYPE ) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_LOCATION)  )
		{
			String clause =  	"SL.location = " + valueToString( PROPERTY_LOCATION ) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)  )
		{
			// getBigDecimal renders the amount as a number literal after the operator, e.g. '>'
			// with 250.00 gives SL.amount > 250.00.
			String clause = "SL.amount " + getString(PROPERTY_AMOUNT_OPERATOR) + " " + getBigDecimal(PROPERTY_AMOUNT);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR) )
		{
			String clause = "SL.VAT " + getString(PROPERTY_VAT_OPERATOR) + " " + getBigDecimal(PROPERTY_VAT);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_CONTRACT) )
		{
			String clause = "SL.contract = '" + HelperText.dbSafe(valueToString(PROPERTY_CONTRACT)) + "' ";
			and(where2, clause);
		}
		if( isValueSet(PROPERTY_REFERENCE) )
		{
			String clause = "SL.ref = '" + HelperText.dbSafe(valueToString(PROPERTY_REFERENCE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR) )
		{
			String clause = "SL.os " + getString(PROPERTY_OS_OPERATOR) + " " + getBigDecimal(PROPERTY_OS);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_BATCH) )
		{
			String clause = "SL.batch = " + valueToString(PROPERTY_BATCH) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_SOURCE) )
		{
			String clause = "SL.source = '" + HelperText.dbSafe(valueToString(PROPERTY_SOURCE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_LODGEMENT) )
		{
			String clause ="SL.lodgement = " + valueToString(PROPERTY_LODGEMENT) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_OPERATOR) )
		{
			String clause ="SL.operator = " + valueToString(PROPERTY_OPERATOR) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_INVOICE_TYPE) )
		{
			String clause ="SL.invtype = '" + HelperText.dbSafe(valueToString(PROPERTY_INVOICE_TYPE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_CASH_ACCOUNT) )
		{
			String clause ="SL.cash_nominal = '" + HelperText.dbSafe(valueToString(PROPERTY_CASH_ACCOUNT)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_NOTE_GROUP) )
		{
			// The note-group link and its active test go into where, not where2, with
			// sledger_query appended to the table list.
			sql += ", sledger_query SLQ ";
			Helper.sepAppend(where, " AND ", "SL.ser = SLQ.sledger");
			Helper.sepAppend(where, " AND ", "SLQ.active = 1");
		}

		if( isValueSet(PROPERTY_EXCLUDE_BAD_DEBT)  )
		{
			String clause ="C.bad_debt != 'Y' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_ACCOUNT_TYPE) )
		{
			String clause ="C.account_type = '" + HelperText.dbSafe(valueToString(PROPERTY_ACCOUNT_TYPE)) + "'";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_RECEIPT) )
		{
			// IH exists here only when the product filter listed ihead, so this clause relies on
			// that filter also being set.
			String clause ="IH.nsuk = " + (Integer)getObject( PROPERTY_RECEIPT);
			and(where2, clause);
		}
		
		String orderBy = 	"ORDER BY T.description";

		// where always holds at least the two not-null tests, so WHERE, the filters and ORDER BY
		// are always appended.
		if( where.toString().trim().length() > 0 )
		{
			sql += " WHERE " + where + " " + where2 + " " + orderBy;
		}


		return sql;
	}



	/**
	 * Selects whole sledger rows plus note-group fields and the location description.
	 * sledger_query is always left joined, so rows without a note group still appear with null
	 * note_group and active. Rows are ordered by date and then serial.
	 */
	protected java.sql.PreparedStatement prepareSQLForQuery()
	{
		ie.galrirel.common.DCSPreparedStatement stat = new ie.galrirel.common.DCSPreparedStatement();
		String columns = "distinct SL.* , SL.description as descType, SLQ.note_group AS note_group, SLQ.active AS active, L.descr AS depotDesc ";
		String tables = null;

		if( SystemConfiguration.useSalesRepFromCustomer() )
		{
			// cust_ext is joined only in this branch, and o2 takes the customer's sales rep from
			// it.
			tables = " sledger SL LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) " +
			"LEFT OUTER JOIN cust_ext CX ON (C.depot = CX.depot and C.cod = CX.cod) " +
			"LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) " +
			"LEFT OUTER JOIN trans T ON (T.cod = SL.typ) " +
			"LEFT OUTER JOIN operator O ON (O.cod = SL.operator) " +
			"LEFT OUTER JOIN operator o2 ON (O2.cod = CX.sales_rep) " +
			"LEFT OUTER JOIN source S ON (S.cod = SL.source)  " +
			"LEFT OUTER JOIN Depot L ON (L.cod = SL.location) " +
			"left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) ";
		}
		else
		{
			// Here o2 mirrors the posting operator, and cust_ext is not joined.
			tables = " sledger SL LEFT OUTER JOIN cust C ON (C.depot = SL.depot and C.cod = SL.cod) " +
			"LEFT OUTER JOIN depot D ON ( D.cod = SL.depot) " +
			"LEFT OUTER JOIN trans T ON (T.cod = SL.typ) " +
			"LEFT OUTER JOIN operator O ON (O.cod = SL.operator) " +
			"LEFT OUTER JOIN operator o2 ON (O2.cod = SL.operator) " +
			"LEFT OUTER JOIN source S ON (S.cod = SL.source)  " +
			"LEFT OUTER JOIN Depot L ON (L.cod = SL.location) " +
			"left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) ";
		}


		String wheres = " SL.depot is not null and SL.cod is not null ";

		if( isValueSet(PROPERTY_TRANSACTION_TYPE)  )
		{
			if(  ((Number) getObject(PROPERTY_TRANSACTION_TYPE)).intValue() == 2 ) // invoiced
			{
				columns += ",IH.order_no, si.description, IH.printed";
				// This header join always carries the doc-type CASE and is added whenever type 2
				// is chosen, whatever the sales-rep setting.
				tables +=  " JOIN ihead IH ON (SL.location = IH.location AND SL.ref = cast(IH.ref as text) AND SL.cod = IH.cust) AND SL.depot = IH.ac_location and ( case when SL.typ = 12 then IH.doc_type = 'CR'       \n" +
                ""                       +
                "       when SL.typ = 2  then                               \n" +
                ""                       +
                "       (case when SL.invtype = 'C' then IH.doc_type = 'CA' \n" +
                ""                       +
                "            else                       IH.doc_type = 'IN'\n" +
                ""                       +
                "       end) \n" +
                ""                       +
                "  end        )  ";
				// custsite is left joined as in prepareSQL, keyed on customer, depot and header
				// site.
				tables += " LEFT OUTER JOIN custsite si on (C.cod = si.cust and c.depot=si.depot and ih.site=si.site) ";
				if( getObject(PROPERTY_PRODUCT) != null )
					tables += " join iodetail ID on (IH.location = ID.location and IH.ref = ID.ref and IH.cust = ID.cust) ";

				wheres +=
				" and SL.ref is not null and SL.ref <> ' '  " +
				"and IH.doc_type in ('IN','CA') ";
			}
			else	// non invoice type
			{
				columns += ",' ', ' '";
			}
		}

		stat.addColumns(columns);
		stat.addTables(tables);
		stat.addWheres(wheres);

		if( isValueSet(PROPERTY_CUSTOMER) )
		{
			Customer cust = (Customer)getObject(PROPERTY_CUSTOMER);
			stat.addParameter( new ie.galrirel.common.DCSParameter("SL.cod", cust.getCod()) );
			stat.addParameter( new ie.galrirel.common.DCSParameter("SL.depot", new Short(cust.getDepot())) );
		}

		if( isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", ">=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate()) );
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", "<=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate()) );
		}
		else if( isValueSet(PROPERTY_PERIOD_FROM) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", ">=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate()) );
		}
		else if( isValueSet( PROPERTY_PERIOD_TO  ) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.period", "<=", ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate()) );
		}



		if( isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)  )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", ">=", getObject(PROPERTY_DATE_FROM)) );
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", "<=", getObject(PROPERTY_DATE_TO)) );
		}
		else if( isValueSet(PROPERTY_DATE_FROM) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", ">=", getObject(PROPERTY_DATE_FROM)) );
		}
		else if( isValueSet(PROPERTY_DATE_TO) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.dat", "<=", getObject(PROPERTY_DATE_TO)) );
		}

		if( isValueSet(PROPERTY_TRANSACTION_TYPE) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.typ", getObject(PROPERTY_TRANSACTION_TYPE)) );
		}

		if( isValueSet(PROPERTY_LOCATION) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.location", getObject(PROPERTY_LOCATION)) );
		}

		if( isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.amount", getObject(PROPERTY_AMOUNT)) );
		}

		if( isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.vat", getObject(PROPERTY_VAT)) );
		}

		if( isValueSet(PROPERTY_CONTRACT) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.contract", getObject(PROPERTY_CONTRACT)) );
		}

		if( isValueSet(PROPERTY_REFERENCE) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.ref", getObject(PROPERTY_REFERENCE)) );
		}

		if( isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter(" and ", "sl.os", getString(PROPERTY_OS_OPERATOR), getObject(PROPERTY_OS)) );
		}

		if( isValueSet(PROPERTY_BATCH) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.batch", getObject(PROPERTY_BATCH)) );

		if( isValueSet(PROPERTY_SOURCE) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.source", getObject(PROPERTY_SOURCE)) );

		if( isValueSet(PROPERTY_LODGEMENT) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.lodgement", getObject(PROPERTY_LODGEMENT)) );

		if( isValueSet(PROPERTY_OPERATOR) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.operator", getObject(PROPERTY_OPERATOR)) );

		if( isValueSet(PROPERTY_INVOICE_TYPE) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.invtype", getObject(PROPERTY_INVOICE_TYPE)) );
		if( isValueSet(PROPERTY_CASH_ACCOUNT) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("sl.cash_nominal", getObject(PROPERTY_CASH_ACCOUNT)) );

		// note group filter uses the sledger_query table
		if( isValueSet(PROPERTY_NOTE_GROUP) )
		{
			stat.addTables("sledger_query SLQ ");
			stat.addWheres(" and sl.ser = slq.sledger");
			stat.addParameter( new ie.galrirel.common.DCSParameter("slq.active", new Integer(1) ) );
		}

		// bad debt indicator
		if( isValueSet( PROPERTY_EXCLUDE_BAD_DEBT) )
			stat.addWheres( " and C.bad_debt != 'Y' " );

		if( isValueSet(PROPERTY_PRODUCT)  )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("id.product_type", getObject(PROPERTY_PRODUCT)) );
		}

		if( isValueSet( PROPERTY_ACCOUNT_TYPE) )
		{
			stat.addParameter( new ie.galrirel.common.DCSParameter("C.account_type", getString(PROPERTY_ACCOUNT_TYPE) ));
		}

		if( isValueSet( PROPERTY_RECEIPT) )
			stat.addParameter( new ie.galrirel.common.DCSParameter("IH.nsuk", (Integer)getObject( PROPERTY_RECEIPT)) );

        if( isValueSet( PROPERTY_SALES_REP ) )
            if( SystemConfiguration.useSalesRepFromCustomer() )
                stat.addParameter( new ie.galrirel.common.DCSParameter("CX.sales_rep", Short.valueOf(((Operator)getObject(PROPERTY_SALES_REP)).getCod())) );
            else
                stat.addParameter( new ie.galrirel.common.DCSParameter("IH.sales_rep", Short.valueOf(((Operator)getObject(PROPERTY_SALES_REP)).getCod())) );

        if( isValueSet( PROPERTY_CREDIT_CONTROLLER ) )
            stat.addParameter( new ie.galrirel.common.DCSParameter("CX.credit_controller", Short.valueOf(((Operator)getObject(PROPERTY_CREDIT_CONTROLLER)).getCod())) );


		// The order number is matched on IH.order_no through the two-argument parameter instead of
		// the substring LIKE used in prepareSQL, and INVD is not consulted.
		if( isValueSet( PROPERTY_ORDER_NUMBER ) && !getString( PROPERTY_ORDER_NUMBER).isEmpty())
			stat.addParameter( new ie.galrirel.common.DCSParameter("IH.order_no", getString( PROPERTY_ORDER_NUMBER )) );

		if( isValueSet(PROPERTY_SITE) )
		{
			CustomerSite site = (CustomerSite)getObject(PROPERTY_SITE);
			stat.addParameter( new ie.galrirel.common.DCSParameter("IH.site", new Integer(site.getSite())) );
		}

		// Ordering by date and then serial puts same-day rows in serial order.
		stat.addOrderBys("SL.dat,SL.ser");

		String sql = stat.prepare();

		logger.info(sql);


		try
		{
			return stat.getPreparedStatement();
		}
		catch( SQLException ex )
		{
			throw new WrappedException( ex );
		}
	}

	/**
	 * Customer code and depot become named parameters (:cod, :depot) bound after registration,
	 * while every other filter is inlined as in buildSQL1. The text is registered under
	 * 'sales.BUILDMS1' and fetched back by that name. Binding happens only when the customer
	 * clause, and with it the placeholders, was added.
	 */
	public MappedStatement buildMS1() {
		// These stay empty and zero unless a customer is set, and they are bound only in that
		// case.
		String	custCod = new String();
		int	depot = 0;
		String sqlStmt = "SELECT distinct SL.*, SL.description as descType, SLQ.note_group AS note_group, SLQ.active AS active, L.descr AS depotDesc "	+
				 "FROM sledger SL "	+
				 "left outer join cust C on ( SL.depot = C.depot and SL.cod = C.cod ) "	+
				 "left outer join depot D on ( SL.depot = D.cod ) "	+
				 "left outer join trans T on ( SL.typ = T.cod ) "	+
				 "left outer join operator O on ( SL.operator = O.cod ) "	+
				 "left outer join source S on ( SL.source = S.cod ) "	+
				 "left outer join Depot L on ( SL.location = L.cod ) "	+
				 "left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) ";

		// where keeps the fixed tests and the note-group test; where2 holds the user filters and
		// is seeded with a space, as in buildSQL.
		StringBuffer where = new StringBuffer();
		Helper.sepAppend(where, " AND ", "SL.depot is not null" );
		Helper.sepAppend(where, " AND ", "SL.cod is not null" );

		StringBuffer where2 = new StringBuffer(" ");

		if( isValueSet(PROPERTY_CUSTOMER) )
		{
			Customer cust = (Customer)getObject(PROPERTY_CUSTOMER);
			String clause = "SL.cod = :cod AND SL.depot = :depot ";
			// The customer's depot goes through Short to the int bound as :depot.
			depot = new Short(cust.getDepot()).intValue();
			custCod = cust.getCod();
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO) )
		{
			// Periods are taken from the Period objects themselves and formatted with dbformat.
			String clause = 	"SL.period between '" + ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_FROM)).dbformat()+"' AND '"+ ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_TO)).dbformat()+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_PERIOD_FROM) )
		{
			String clause = 	"SL.period >= '" + ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_FROM)).dbformat()+"' ";
			and(where2, clause);
		}
		else if( isValueSet( PROPERTY_PERIOD_TO  ) )
		{
			String clause = 	"SL.period <= '" + ((ie.galrirel.common.Period)getObject(PROPERTY_PERIOD_TO)).dbformat()+"' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)  )
		{
			String clause = 	"SL.dat BETWEEN '"+valueToString(PROPERTY_DATE_FROM)+"' AND '"+valueToString(PROPERTY_DATE_TO)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_DATE_FROM)  )
		{
			String clause = 	"SL.dat >= '"+valueToString(PROPERTY_DATE_FROM)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_DATE_TO)  )
		{
			String clause = 	"SL.dat <= '"+valueToString(PROPERTY_DATE_TO)+"'";
			and(where2, clause);
		}
		if( isValueSet(PROPERTY_TRANSACTION_TYPE) )
		{
			String clause = 	"SL.typ = " + valueToString( PROPERTY_TRANSACTION_TYPE ) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_LOCATION)  )
		{
			String clause =  	"SL.location = " + valueToString( PROPERTY_LOCATION ) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)  )
		{
			String clause = "SL.amount " + getString(PROPERTY_AMOUNT_OPERATOR) + " " + getBigDecimal(PROPERTY_AMOUNT);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR) )
		{
			String clause = "SL.VAT " + getString(PROPERTY_VAT_OPERATOR) + " " + getBigDecimal(PROPERTY_VAT);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_CONTRACT) )
		{
			String clause = "SL.contract = '" + HelperText.dbSafe(valueToString(PROPERTY_CONTRACT)) + "' ";
			and(where2, clause);
		}
		if( isValueSet(PROPERTY_REFERENCE) )
		{
			String clause = "SL.ref = '" + HelperText.dbSafe(valueToString(PROPERTY_REFERENCE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR) )
		{
			String clause = "SL.os " + getString(PROPERTY_OS_OPERATOR) + " " + getBigDecimal(PROPERTY_OS);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_BATCH) )
		{
			String clause = "SL.batch = " + valueToString(PROPERTY_BATCH) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_SOURCE) )
		{
			String clause = "SL.source = '" + HelperText.dbSafe(valueToString(PROPERTY_SOURCE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_LODGEMENT) )
		{
			String clause ="SL.lodgement = " + valueToString(PROPERTY_LODGEMENT) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_OPERATOR) )
		{
			String clause ="SL.operator = " + valueToString(PROPERTY_OPERATOR) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_INVOICE_TYPE) )
		{
			String clause ="SL.invtype = '" + HelperText.dbSafe(valueToString(PROPERTY_INVOICE_TYPE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_CASH_ACCOUNT) )
		{
			String clause ="SL.cash_nominal = '" + HelperText.dbSafe(valueToString(PROPERTY_CASH_ACCOUNT)) + "' ";
			and(where2, clause);
		}

		// sledger_query is already left joined in the FROM clause, so the note-group filter only
		// needs the active test.
		if( isValueSet(PROPERTY_NOTE_GROUP) )
		{
			Helper.sepAppend(where, " AND ", "SLQ.active = 1");
		}

		if( isValueSet(PROPERTY_EXCLUDE_BAD_DEBT)  )
		{
			String clause ="C.bad_debt != 'Y' ";
			and(where2, clause);
		}

		// Date, time and then serial give a chronological listing with a fixed order for ties.
		String orderBy = 	"ORDER BY SL.dat,SL.tim,SL.ser";
		if( where.toString().trim().length() > 0 )
			sqlStmt += " WHERE " + where + " " + where2 + " " + orderBy;
		// The full SQL is echoed to standard output, not to the log4j logger used elsewhere.
		System.out.println("[ProcessSalesTransactionEnquiry] "+sqlStmt);

		MappedStatement.registerMS("sales.BUILDMS1", sqlStmt);
		MappedStatement ms = MappedStatement.getRegisteredMS("sales.BUILDMS1");
		if( isValueSet(PROPERTY_CUSTOMER) )
		{
			ms.setString( "cod", custCod );
			ms.setInt( "depot", depot );
		}

		return ms;
	}

	/**
	 * Same query and filters as buildMS1, but with the customer written into the text, so the
	 * result is plain SQL with no bound values.
	 */
	protected String buildSQL1() {
		String sql = "SELECT distinct SL.*, SL.description as descType, SLQ.note_group AS note_group, SLQ.active AS active, L.descr AS depotDesc "	+
				 "FROM sledger SL "	+
				 "left outer join cust C on ( SL.depot = C.depot and SL.cod = C.cod ) "	+
				 "left outer join depot D on ( SL.depot = D.cod ) "	+
				 "left outer join trans T on ( SL.typ = T.cod ) "	+
				 "left outer join operator O on ( SL.operator = O.cod ) "	+
				 "left outer join source S on ( SL.source = S.cod ) "	+
				 "left outer join Depot L on ( SL.location = L.cod ) "	+
				 "left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) ";

		StringBuffer where = new StringBuffer();
		Helper.sepAppend(where, " AND ", "SL.depot is not null" );
		Helper.sepAppend(where, " AND ", "SL.cod is not null" );

		StringBuffer where2 = new StringBuffer(" ");

		if( isValueSet(PROPERTY_CUSTOMER) )
		{
			Customer cust = (Customer)getObject(PROPERTY_CUSTOMER);
			String clause = "SL.cod = '"+HelperText.dbSafe(cust.getCod())+"' AND SL.depot = "+cust.getDepot()+" ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO) )
		{
			// Periods go in through valueToString here, whereas buildMS1 and buildSQL format them
			// with dbformat.
			String clause = 	"SL.period between '" + valueToString(PROPERTY_PERIOD_FROM) + "' AND '" +valueToString(PROPERTY_PERIOD_TO)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_PERIOD_FROM) )
		{
			String clause = 	"SL.period >= '" +valueToString(PROPERTY_PERIOD_FROM)+"' ";
			and(where2, clause);
		}
		else if( isValueSet( PROPERTY_PERIOD_TO  ) )
		{
			String clause = 	"SL.period <= '" +valueToString(PROPERTY_PERIOD_TO)+ "' ";
			and(where2, clause);
		}


		if( isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)  )
		{
			String clause = 	"SL.dat BETWEEN '"+valueToString(PROPERTY_DATE_FROM)+"' AND '"+valueToString(PROPERTY_DATE_TO)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_DATE_FROM)  )
		{
			String clause = 	"SL.dat >= '"+valueToString(PROPERTY_DATE_FROM)+"'";
			and(where2, clause);
		}
		else if( isValueSet(PROPERTY_DATE_TO)  )
		{
			String clause = 	"SL.dat <= '"+valueToString(PROPERTY_DATE_TO)+"'";
			and(where2, clause);
		}


		if( isValueSet(PROPERTY_TRANSACTION_TYPE) )
		{
			String clause = 	"SL.typ = " + valueToString( PROPERTY_TRANSACTION_TYPE ) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_LOCATION)  )
		{
			String clause =  	"SL.location = " + valueToString( PROPERTY_LOCATION ) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_AMOUNT) && isValueSet(PROPERTY_AMOUNT_OPERATOR)  )
		{
			String clause = "SL.amount " + getString(PROPERTY_AMOUNT_OPERATOR) + " " + getBigDecimal(PROPERTY_AMOUNT);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_VAT) && isValueSet(PROPERTY_VAT_OPERATOR) )
		{
			String clause = "SL.VAT " + getString(PROPERTY_VAT_OPERATOR) + " " + getBigDecimal(PROPERTY_VAT);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_CONTRACT) )
		{
			String clause = "SL.contract = '" + HelperText.dbSafe(valueToString(PROPERTY_CONTRACT)) + "' ";
			and(where2, clause);
		}
		if( isValueSet(PROPERTY_REFERENCE) )
		{
			String clause = "SL.ref = '" + HelperText.dbSafe(valueToString(PROPERTY_REFERENCE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_OS) && isValueSet(PROPERTY_OS_OPERATOR) )
		{
			String clause = "SL.os " + getString(PROPERTY_OS_OPERATOR) + " " + getBigDecimal(PROPERTY_OS);
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_BATCH) )
		{
			String clause = "SL.batch = " + valueToString(PROPERTY_BATCH) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_SOURCE) )
		{
			String clause = "SL.source = '" + HelperText.dbSafe(valueToString(PROPERTY_SOURCE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_LODGEMENT) )
		{
			String clause ="SL.lodgement = " + valueToString(PROPERTY_LODGEMENT) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_OPERATOR) )
		{
			String clause ="SL.operator = " + valueToString(PROPERTY_OPERATOR) + " ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_INVOICE_TYPE) )
		{
			String clause ="SL.invtype = '" + HelperText.dbSafe(valueToString(PROPERTY_INVOICE_TYPE)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_CASH_ACCOUNT) )
		{
			String clause ="SL.cash_nominal = '" + HelperText.dbSafe(valueToString(PROPERTY_CASH_ACCOUNT)) + "' ";
			and(where2, clause);
		}

		if( isValueSet(PROPERTY_NOTE_GROUP) )
		{
			Helper.sepAppend(where, " AND ", "SLQ.active = 1");
		}

		if( isValueSet(PROPERTY_EXCLUDE_BAD_DEBT)  )
		{
			String clause ="C.bad_debt != 'Y' ";
			and(where2, clause);
		}

		String orderBy = 	"ORDER BY SL.dat, SL.tim, SL.ser";

		if( where.toString().trim().length() > 0 )
		{
			sql += " WHERE " + where + " " + where2 + " " + orderBy;
		}


		return sql;

	}

	/**
	 * Builds the union of the transactions allocated against the given sledger serial.
	 */
	protected String buildSQL2(int serial) {

		// On PostgreSQL the lookups use ANSI left joins; any other database type gets 'outer'
		// tables listed after commas, with the join conditions in WHERE. Both forms build the same
		// four selections and UNION them, which also drops rows found by more than one.
		if( DBConnection.getDBType() == DBConnection.DB_POSTGRES )
		{

			// Selects whole ledger rows with note-group fields and the depot description through
			// left joins, so missing lookups leave nulls.
			String sql = "SELECT distinct SL.*, SL.description as descType, SLQ.note_group as note_group, SLQ.active as active, D.descr as depotDesc "	+
					 "FROM sledger SL "	+
					 "left outer join cust C on ( SL.cod = C.cod and SL.depot = C.depot ) "	+
					 "left outer join depot D on ( SL.depot = D.cod ) "	+
					 "left outer join trans T on ( SL.typ = T.cod ) "	+
					 "left outer join operator O on ( SL.operator = O.cod ) "	+
					 "left outer join source S on ( SL.source = S.cod ) "	+
					 "left outer join Depot L on ( SL.location = L.cod ) "	+
					 "left outer join sledger_query SLQ on ( SL.ser = SLQ.sledger ) ";

			StringBuffer where = new StringBuffer();
			StringBuffer where1 = new StringBuffer();
			StringBuffer where2 = new StringBuffer();
			StringBuffer where3 = new StringBuffer();
			StringBuffer where4 = new StringBuffer();
			Helper.sepAppend(where, " AND ", "SL.depot is not null" );
			Helper.sepAppend(where, " AND ", "SL.cod is not null" );


			// The four subqueries cover every pairing of where the serial sits and which side is
			// listed. Each takes the highest allocation in which the serial is an allocator
			// (sallocer.er) or an allocatee (sallocee.ee), then lists that allocation's allocators
			// or allocatees with a positive amount. For example, if serial 500 is er in
			// allocations 7 and 9, sql1 lists every er of allocation 9 with amount > 0, and sql3
			// lists every ee of it.
			String sql1 = " SL.ser in ( select er from sallocer where amount > 0 and allocation in ( select max(allocation) from sallocer where er = "+serial+")) ";
			String sql2 = " SL.ser in ( select er from sallocer where amount > 0 and allocation in ( select  max(allocation) from sallocee where ee = "+serial+")) ";
			String sql3 = " SL.ser in ( select ee from sallocee where amount > 0 and allocation in ( select  max(allocation) from sallocer where er = "+serial+")) ";
			String sql4 = " SL.ser in ( select ee from sallocee where amount > 0 and allocation in ( select  max(allocation) from sallocee where ee = "+serial+")) ";

			// Each part repeats the full select, then WHERE with the shared not-null tests, then
			// its own subquery test.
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



			return where1 + " UNION " + where2 + " UNION " + where3 + " UNION " + where4;
		}

		// Same selection in the comma-and-outer form used for other database types.
		String sql = "SELECT distinct SL.*, SL.description descType, SLQ.note_group note_group, SLQ.active active, D.descr depotDesc "	+
				 "FROM sledger SL, "	+
				 "outer cust C, "	+
				 "outer depot D, "	+
				 "outer trans T, "	+
				 "outer operator O, "	+
				 "outer source S, "	+
				 " outer Depot L, "	+
				 "outer sledger_query SLQ ";

		StringBuffer where = new StringBuffer();
		StringBuffer where1 = new StringBuffer();
		StringBuffer where2 = new StringBuffer();
		StringBuffer where3 = new StringBuffer();
		StringBuffer where4 = new StringBuffer();
		// In this form the join conditions live in WHERE and pair with the tables marked outer in
		// FROM.
		Helper.sepAppend(where, " AND ", "SL.depot = D.cod" );
		Helper.sepAppend(where, " AND ", "SL.depot = C.depot and SL.cod = C.cod" );
		Helper.sepAppend(where, " AND ", "SL.typ = T.cod" );
		Helper.sepAppend(where, " AND ", "SL.location = L.cod" );
		Helper.sepAppend(where, " AND ", "SL.source = S.cod" );
		Helper.sepAppend(where, " AND ", "SL.operator = O.cod" );
		Helper.sepAppend(where, " AND ", "SL.depot is not null" );
		Helper.sepAppend(where, " AND ", "SL.cod is not null" );

		Helper.sepAppend(where, " AND ", "SL.ser = SLQ.sledger");

		// Same four subqueries as in the PostgreSQL branch; the serial is an int, so it is written
		// into the text directly.
		String sql1 = " SL.ser in ( select er from sallocer where amount > 0 and allocation in ( select max(allocation) from sallocer where er = "+serial+")) ";
		String sql2 = " SL.ser in ( select er from sallocer where amount > 0 and allocation in ( select  max(allocation) from sallocee where ee = "+serial+")) ";
		String sql3 = " SL.ser in ( select ee from sallocee where amount > 0 and allocation in ( select  max(allocation) from sallocer where er = "+serial+")) ";
		String sql4 = " SL.ser in ( select ee from sallocee where amount > 0 and allocation in ( select  max(allocation) from sallocee where ee = "+serial+")) ";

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



		return where1 + " UNION " + where2 + " UNION " + where3 + " UNION " + where4;

	}

	// Appends a clause to the buffer, separated by AND
	private static void and( StringBuffer sb, String add ) {
		Helper.sepAppend( sb, " AND ", add );
	}



	/**
	 * Creates the model once and reuses it. addDataRow, getSL, getDocumentType and
	 * handleMultiDocuments all use thisTM, so this must run before rows are added. The 23 headers
	 * match the display slots filled by addDataRow, and the five shadows hold depot, type, ledger
	 * serial, location and payment-request status in the order addDataRow packs them.
	 */
	@Override
    public TableModel getTM() {
		if (thisTM == null)
		{
			String[] headers = { "Date", "Time", "Depot", "Customer", "Name", "Type", "Location", "Contract", "Number", "Goods", "VAT", "Total", "OS", "Source", "Batch", "Operator", "Period", "Sales Rep", "Controller", "Credit Note Reason", "Order No", "Site", "Sent" };
			Class[] headerTypes = { java.util.Date.class, java.sql.Time.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class, java.math.BigDecimal.class, java.lang.String.class, Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class };
			String[] shadows = { "Depot", "Type", "SLser", "Location", "Prommt Status" };
			Class[] shadowTypes = { Integer.class, Integer.class, Integer.class, Integer.class, String.class };
			thisTM = new DCSTableModel(headers, headerTypes, shadows, shadowTypes);
		}
		return thisTM;
	}

	/**
	 * Splits one prepareSQL row: the first four values and the last one become shadows, values
	 * from index 4 up to length-2 fill the visible slots from 0, and the raw period is replaced by
	 * its Period text. With a type set the row has 28 values and slots 0 to 22 are filled; without
	 * one it has 25, and slots 20 to 22 (order number, site, sent) stay null.
	 */
	@Override
    public void addDataRow(Object[] resultSetRowData,
			java.sql.ResultSetMetaData metaData) {

		Object[] obj = new Object[resultSetRowData.length - 2];
		// The shad order matches the shadow names in getTM: depot code, type, serial, location
		// code, then pprs.status.
		Object[] shad = { resultSetRowData[0],resultSetRowData[1],
				resultSetRowData[2],resultSetRowData[3], resultSetRowData[resultSetRowData.length-1] };
		// The loop stops before the last value, so pprs.status appears only as a shadow.
		for (int i = 4; i < resultSetRowData.length - 1; i++)
		{
			obj[ i - 4 ] = resultSetRowData[i];

		}

		java.util.Date aDate = null;

		// Both branches land on index 20, SL.period: 28 - 8 with a type set (three extra columns)
		// and 25 - 5 without one.
		if( isValueSet( PROPERTY_TRANSACTION_TYPE ) )
		{
			aDate = (java.util.Date)resultSetRowData[resultSetRowData.length - 8];
		}
		else
		{
			aDate = (java.util.Date)resultSetRowData[resultSetRowData.length - 5];
		}

		ie.galrirel.common.Period thisPeriod =  new ie.galrirel.common.Period(aDate);
		// Slot 16 is the Period column; Period(aDate).toString() replaces the raw date copied
		// there.
		obj[16] = thisPeriod.toString();

		// With a type set, index length-2 is IH.printed (or the blank literal for other types) and
		// slot length-6 is 22, the Sent column. 'Y' shows as Sent, any other non-null value as
		// empty, and null leaves the copied null.
		if(resultSetRowData[resultSetRowData.length-2] != null)
		{
			if(resultSetRowData[resultSetRowData.length-2].equals("Y"))
			{
				obj[resultSetRowData.length-6] = "Sent";
			}
			else
			{
				obj[resultSetRowData.length-6] = "";
			}
		}



		thisTM.addDataRow(obj, shad);
	}

	/**
	 * Prints or previews the invoice and credit note documents of the given rows.
	 * @param rows int[]
	 */
	public void handleMultiDocuments( int reportType, int[] rows )
	{
		int printLogo = 0;
		java.awt.print.PrinterJob pj = null;
		// reportType 0 prints through the PrinterJob chosen in the print dialog, and cancelling it
		// returns before any row is handled; 2 and 3 do nothing; any other value previews each
		// document.
		if ( reportType == 0 )
		{
			pj = java.awt.print.PrinterJob.getPrinterJob();
			if ( !pj.printDialog() )
				{
					return;
				}
		}
		// printLogo is 0 when DCSReportJasper reports the logo as printed and 1 otherwise, and it
		// is passed unchanged to each print call.
		if( ie.galrirel.common.DCSReportJasper.isLogoPrinted())
		{
			printLogo = 0;
		}else{
			printLogo = 1;
		}
		
		for( int i = 0; i < rows.length; i++ )
		{
			int row = rows[i];
			Number typ = (Number) thisTM.getShadowValueAt(row, 1);
			// Only ledger types 2 and 12 are handled, the types the enquiry's ihead join pairs
			// with IN/CA and CR documents; other selected rows are skipped without notice.
			if (typ.intValue() == 2 || typ.intValue() == 12)
			{
				rptInvoice rpt = new rptInvoice();
				// The row's shadow serial finds the Sledger; when it has an Ihead, that header's
				// report replaces the new rptInvoice, and otherwise the new one is used as it is.
				Sledger myItem = Sledger.findbyPK(getSL(row));
				Ihead myIhead = myItem.getMyIhead();
				if( myIhead != null )
					rpt = (rptInvoice) myIhead.getReport();
				if (rpt != null)
				{
					switch ( reportType )
					{
						case 0: 	if( rpt != null)
									{
										// Reports implementing Reportable print through that
										// interface and others through printPDF; both get the same
										// PrinterJob from the dialog.
										if( rpt instanceof Reportable )
											((Reportable)rpt).print( false, pj, printLogo );
										else
											rpt.printPDF(false, pj, printLogo);
									}
								break;
						case 2:	break;
						case 3:	break;
						// Each selected document is previewed separately, with the two numbers
						// passed straight to previewPDF.
						default:	rpt.previewPDF(740, 840);
								break;
					}
				}

			}
		}
	
	}
    @Override
    public String getEnquiryName() {
        // Fixed title returned for this enquiry.
        return "Sales Transaction Enquiry";
    }
}
