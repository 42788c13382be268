/*
 * Builds and runs the SQL for an enquiry over exception records, joined to their operator and
 * customer, with the inherited property values choosing which filters apply. Customer, period
 * range, date range, location and operator each add a condition only when set. Results are listed
 * by operator, then date and time. getTM lazily creates the twelve-column table model that
 * addDataRow fills, one result row at a time.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

/**
 * The Class ProcessExceptEnquiry.
 *
 *
 */
public class ProcessExceptEnquiry extends AbstractEnquiryProcess{
	public static final String PROPERTY_CUSTOMER = "Customer";
	public static final String PROPERTY_DATE_FROM = "DateFrom"; 
	public static final String PROPERTY_DATE_TO = "DateTo";
	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom"; 
	public static final String PROPERTY_PERIOD_TO = "PeriodTo";
	public static final String PROPERTY_LOCATION = "Location";
	public static final String PROPERTY_OPERATOR = "Operator";
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#buildSQL()
	 */
	protected String buildSQL()
	{
		// Discount is computed in SQL as amount due minus amount paid, for example 100.00 due and
		// 95.00 paid gives 5.00.
		String sql = "SELECT op.cod, op.username, ex.dat, ex.tim, ex.contract, ex.invoice_ref, " +
		             "cust.depot, cust.cod, cust.nam, ex.amount_due, ex.amount_paid, " +
				     "ex.amount_due - ex.amount_paid discount " +
				     "FROM except ex, operator op, cust ";
				
			// The three join conditions are always added, so the WHERE clause is never empty.
			StringBuffer where = new StringBuffer();
			Helper.sepAppend(where, " AND ", "op.cod  = ex.operator");
			Helper.sepAppend(where, " AND ", "cust.depot = ex.depot");
			Helper.sepAppend(where, " AND ", "cust.cod   = ex.cust");
					
		// Optional filters are gathered here and placed after the join conditions in the same
		// WHERE clause.
		StringBuffer where2 = new StringBuffer(" ");
		
		if (isValueSet(PROPERTY_CUSTOMER))
		{
			Customer cust = (Customer) getObject(PROPERTY_CUSTOMER);
			// Matches both depot and customer code; the depot is inserted unquoted and the code in
			// quotes.
			String clause = "ex.depot = " + cust.getDepot() + " AND ex.cust = '" + cust.getCod() + "' ";
			and(where2, clause);
		}

		// With both bounds set the range is an inclusive BETWEEN; with one bound a single
		// comparison is used; with neither, no period filter is applied.
		if (isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO))
		{
			String clause = "ex.period between '" 
							+ valueToString(PROPERTY_PERIOD_FROM) + "' "
							+ "AND '"
							+ valueToString(PROPERTY_PERIOD_TO) + "'";
			and(where2, clause);
		}
		else if (isValueSet(PROPERTY_PERIOD_FROM))
		{
			String clause = "ex.period >= '" 
							+ valueToString(PROPERTY_PERIOD_FROM) + "' ";
			and(where2, clause);			
		}
		else if (isValueSet(PROPERTY_PERIOD_TO))
		{
			String clause = "ex.period <= '" 
							+ valueToString(PROPERTY_PERIOD_TO) + "' ";
			and(where2, clause);			
		}

		// Same rule for dates: both bounds use BETWEEN, one bound uses >= or <=, none adds no
		// condition.
		if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO))
		{
			String clause = "ex.dat between '"
							+ valueToString(PROPERTY_DATE_FROM) + "' "
							+ "AND '"
							+ valueToString(PROPERTY_DATE_TO) + "'";
			and(where2, clause);
		}
		else if (isValueSet(PROPERTY_DATE_FROM))
		{
			String clause = "ex.dat >= '" + valueToString(PROPERTY_DATE_FROM) + "'";
			and(where2, clause);
		}
		else if (isValueSet(PROPERTY_DATE_TO))
		{
			String clause = "ex.dat <= '" + valueToString(PROPERTY_DATE_TO) + "'";
			and(where2, clause);
		}
		
		if (isValueSet(PROPERTY_LOCATION))
		{
			// Location and operator values are inserted without quotes.
			String clause = "ex.location = " + valueToString(PROPERTY_LOCATION) + " ";
			and(where2, clause);
		}

		if (isValueSet(PROPERTY_OPERATOR))
		{
			String clause = "ex.operator = " + valueToString(PROPERTY_OPERATOR) + " ";
			and(where2, clause);
		}

		
		if(where.toString().trim().length() > 0)
		{
			sql = sql + " WHERE " + where + " " + where2;
		}
		
		// Sorting by operator first groups each operator's exceptions together in date and time
		// order.
		String orderby = " ORDER BY op.cod, ex.dat, ex.tim";
		
		sql = sql + orderby;
		
		// Prints the final SQL to standard output each time it is built.
		System.out.println("[ProcessExceptEnquiry] " + sql);
		
		return sql;
	}
	
	/**
	 * Shorthand that joins clauses with AND through Helper.sepAppend.
	 */
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTM()
	 */
	public TableModel getTM()
	{
		// Built once and reused on later calls.
		if (thisTM == null)
		{
			//create the display table model
			String[] headers = new String[]
			{	"Operator #", "Operator Name", "Date", "Time", "Contract", "Invoice",
			    "Depot", "Code", "Name", "Due", "Paid", "Discount"};

			// The types follow the SELECT column order, so the twelve headers line up with the
			// twelve result columns.
			Class[] headerTypes = new Class[]
			{	Integer.class, String.class, String.class, String.class, String.class, String.class,
			    Integer.class, String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
			
			// One hidden shadow column, named Invoice and typed Integer, sits alongside the
			// visible columns.
			String[] shadows = new String[]
             {   "Invoice" };


			Class[] shadowTypes = new Class[]
             {   Integer.class };
  
			thisTM = new DCSTableModel(headers, headerTypes, shadows, shadowTypes);
		}
		return thisTM;
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#addDataRow(java.lang.Object[], java.sql.ResultSetMetaData)
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) 
	{
		// thisTM must already exist, so getTM has to be called before rows are added; each row
		// gets an empty shadow array.
		thisTM.addDataRow(resultSetRowData, new Object[0]);
	}

}
