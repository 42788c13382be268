/*
 * Builds the query behind a report of unpaid cash invoices: sales-ledger entries of type 2 with an
 * outstanding amount above zero, for customers whose account type is 'C'. Optional date range and
 * operator parameters narrow the query, and each result row is added unchanged to a seven-column
 * table model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessUnpaidCashInvoices extends AbstractEnquiryProcess
{
	// Note that the usual variable thisTM is inherited


	public static final String DATE_FROM	= "date_from";

	public static final String DATE_TO		= "date_to";

	/**
	 * Key of the optional parameter matched against the operator's username.
	 */
	public static final String OPERATOR 	= "report_operator";


	/**
	 * Gives the dd/MM/yyyy text used for the date literals in the query.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat( "dd/MM/yyyy" );





	//---------------------------------------------------------------------
	public TableModel getTM()
	{
		if( thisTM == null )
		{
			// The columns follow the order of the select list in buildSQL, since rows are added
			// without mapping.
			String[] columns =
				{
					"Operator", "Invoice Date", "Depot", "Customer", "Name", "Invoice", "Outstanding"
				};

			Class[] classes =
				{
					String.class,
					Date.class, String.class, String.class, String.class, String.class, java.math.BigDecimal.class
				};


			thisTM = new DCSTableModel( columns, classes );
		}


		return thisTM;
	}


	//---------------------------------------------------------------------
	public String buildSQL()
	{
		StringBuffer sql = new StringBuffer( "select operator.username, sledger.dat, depot.descr, sledger.cod, cust.nam, sledger.ref, sledger.os " +
									         " from sledger, cust, operator, depot " +
									         " where sledger.cod = cust.cod " +
									         " and sledger.operator = operator.cod " +
									         " and depot.cod = sledger.depot " +
									         " and cust.depot = sledger.depot " +
									         " and cust.account_type='C' " +
									         " and sledger.typ = 2" +
									         " and sledger.os > 0 " );

		Date from = this.getDate( DATE_FROM  );

		// Each date bound is inclusive and is applied only when set; with neither set, every date
		// is included.
		if( from != null )
			sql.append( " and sledger.dat >= '" + formatter.format( from ) + "'" );

		Date to = this.getDate( DATE_TO  );

		if( to != null )
			sql.append( " and sledger.dat <= '" + formatter.format( to ) + "'" );

		String operator = this.getString( OPERATOR  );
		System.out.println( operator );
		// A blank operator adds no filter; quotes are doubled so a name containing one stays
		// inside the literal.
		if( operator != null && operator.trim().length() > 0 )
			sql.append( " and operator.username = '" + operator.replace( "'", "''" ) + "'" );


		sql.append( " order by operator.username, sledger.dat" );
		System.out.println( sql );
		return sql.toString();
	}


	//---------------------------------------------------------------------
	public void addDataRow( Object[] rowData, java.sql.ResultSetMetaData meta )
	{
		// The row is added exactly as read from the result set.
		thisTM.addDataRow( rowData );
	}
}
