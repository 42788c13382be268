/*
 * Builds the SQL for a nominal transaction enquiry from named property values and defines the
 * ten-column table model its rows fill. buildSQL reads each PROPERTY_ key through isValueSet and
 * valueToString and turns each set value into a clause. It then joins, by UNION, a select of
 * transactions that carry a cost centre with a second select for those that do not. Text values
 * have their quotes doubled, and the amount operator is checked against a fixed list. getTM builds
 * the model once, and addDataRow appends result rows to it.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessNominalEnquiry extends AbstractEnquiryProcess
{
	/**
	 * Keys under which the enquiry's filter values are looked up; PROPERTY_AMOUNT_OP supplies the
	 * operator used with PROPERTY_AMOUNT.
	 */
	public static final String PROPERTY_CODE = "Code";
	public static final String PROPERTY_COST_CENTRE = "CostCentre";
	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
	public static final String PROPERTY_PERIOD_TO = "PeriodTo";
	public static final String PROPERTY_DATE_FROM = "DateFrom";
	public static final String PROPERTY_DATE_TO = "DateTo";
	public static final String PROPERTY_AMOUNT = "Amount";
	public static final String PROPERTY_AMOUNT_OP = "AmountOp";
	public static final String PROPERTY_SOURCE = "Source";
	public static final String PROPERTY_BATCH = "Batch";
	public static final String PROPERTY_REFERENCE = "Reference";
	public static final String PROPERTY_DESCRIPTION = "Description";
	public static final String PROPERTY_ACCRUAL = "Accrual";
	public static final String PROPERTY_TEMPORARY = "Temporary";
	public static final String PROPERTY_LOCATION = "Location";
	public static final String PROPERTY_CLEARED = "Cleared";

	/**
	 * Build a search statement.
	 * @return
	 */
	protected String buildSQL()
	{
		//start search statement
		String sql = "SELECT nlt.cod, nom.description, nlt.cc, nlt.period, nlt.ref, nlt.description, nlt.dat, nlt.source, nlt.batch, nlt.amount, nlt.trans_no" +
					 " FROM nominal nom, nltrans nlt ";

		//second part, for transactions without a cost centre
		String sql2 = "SELECT nlt.cod, nom.description, '', nlt.period, nlt.ref, nlt.description, nlt.dat, nlt.source, nlt.batch, nlt.amount, nlt.trans_no" +
		" FROM nominal nom, nltrans nlt ";


		// where serves the select with a cost centre and where2 the one without; most filters go
		// into both.
		StringBuffer where = new StringBuffer();
		StringBuffer where2 = new StringBuffer();

		// Both parts join nltrans to nominal on the code, and the null test on nlt.cc keeps the
		// two parts from returning the same transaction.
		Helper.sepAppend(where, " AND ", "nlt.cc is not null");
		Helper.sepAppend(where, " AND ", "nlt.cod = nom.cod");

		Helper.sepAppend(where2, " AND ", "nlt.cc is null");
		Helper.sepAppend(where2, " AND ", "nlt.cod = nom.cod");


		if(isValueSet(PROPERTY_CODE))
		{
			String clause = " nlt.cod = '"+quoteText(valueToString(PROPERTY_CODE))+"'";
			and(where, clause);
			and(where2, clause);
		}

		// A cost centre filter goes only into the first part, since the second part holds
		// transactions with no cost centre.
		if(isValueSet(PROPERTY_COST_CENTRE))
		{
			String clause = " nlt.cc = '"+quoteText(valueToString(PROPERTY_COST_CENTRE))+"'";
			and(where, clause);
		}

		// When both bounds are set, a single inclusive BETWEEN is used; otherwise only the bound
		// that is set is applied.
		if(isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO))
		{
			Period pFrom = new Period(valueToString(PROPERTY_PERIOD_FROM));
			Period pTo = new Period(valueToString(PROPERTY_PERIOD_TO));
			String clause = " nlt.period between '"+ pFrom.dbformat() +"' AND '"+pTo.dbformat()+"' ";
			and(where, clause);
			and(where2, clause);
		}
		else if(isValueSet(PROPERTY_PERIOD_FROM))
		{
			Period pFrom = new Period(valueToString(PROPERTY_PERIOD_FROM));
			String clause = "nlt.period >= '"+pFrom.dbformat()+"' ";
			and(where, clause);
			and(where2, clause);
		}
		else if(isValueSet(PROPERTY_PERIOD_TO))
		{
			Period pTo = new Period(valueToString(PROPERTY_PERIOD_TO));
			String clause = "nlt.period <= '"+pTo.dbformat()+"' ";
			and(where, clause);
			and(where2, clause);
		}

		if(isValueSet(PROPERTY_DATE_FROM))
		{
			String clause = "nlt.dat >= '"+ quoteText(valueToString(PROPERTY_DATE_FROM))+"'";
			and(where, clause);
			and(where2, clause);
		}
		if(isValueSet(PROPERTY_DATE_TO))
		{
			String clause = "nlt.dat <= '"+ quoteText(valueToString(PROPERTY_DATE_TO)) +"'";
			and(where, clause);
			and(where2, clause);
		}

		if(isValueSet(PROPERTY_SOURCE))
		{
			String clause = "nlt.source = '"+ quoteText(valueToString(PROPERTY_SOURCE))+"'";
			and(where, clause);
			and(where2, clause);
		}
		// Batch and amount values are placed without quotes, as numbers.
		if(isValueSet(PROPERTY_BATCH))
		{
			String clause = "nlt.batch = "+ valueToString(PROPERTY_BATCH)+"";
			and(where, clause);
			and(where2, clause);
		}
		if(isValueSet(PROPERTY_REFERENCE))
		{
			String clause = "nlt.ref = '"+ quoteText(valueToString(PROPERTY_REFERENCE))+"'";
			and(where, clause);
			and(where2, clause);
		}

		if(isValueSet(PROPERTY_AMOUNT))
		{
			// The operator comes from PROPERTY_AMOUNT_OP, so an amount set without a valid
			// operator fails in comparisonOperator with an IllegalArgumentException.
			String clause = "nlt.amount "+ comparisonOperator(valueToString(PROPERTY_AMOUNT_OP)) +" "+ valueToString(PROPERTY_AMOUNT)+"";
			and(where, clause);
			and(where2, clause);
		}

		if(isValueSet(PROPERTY_DESCRIPTION))
		{
			String clause = "nlt.description = '"+ quoteText(valueToString(PROPERTY_DESCRIPTION))+"'";
			and(where, clause);
			and(where2, clause);
		}
		// Accrual, temporary and cleared are filtered only when set, and the given text is
		// compared as it is.
		if(isValueSet(PROPERTY_ACCRUAL))
		{
			String clause = "nlt.accrual = '"+ quoteText(valueToString(PROPERTY_ACCRUAL))+"'";
			and(where, clause);
			and(where2, clause);
		}
		if(isValueSet(PROPERTY_TEMPORARY))
		{
			String clause = "nlt.tmp = '"+ quoteText(valueToString(PROPERTY_TEMPORARY))+"'";
			and(where, clause);
			and(where2, clause);
		}
		if(isValueSet(PROPERTY_CLEARED))
		{
			String clause = "nlt.cleared = '"+ quoteText(valueToString(PROPERTY_CLEARED))+"'";
			and(where, clause);
			and(where2, clause);
		}

		// With a cost centre chosen the UNION is left out, since rows without a cost centre could
		// never match it.
		if(isValueSet(PROPERTY_COST_CENTRE)) {
			if(where.toString().trim().length()>0)
				sql = sql + " WHERE "+ where;
		}
		else {
			if(where.toString().trim().length()>0)
				sql = sql + " WHERE "+ where;
			// The second select shows '' in its cost centre column so that its columns line up
			// with the first.
			if(where2.toString().trim().length()>0)
				sql = sql + " UNION "+ sql2 + " WHERE "+ where2;
			else sql = sql + " UNION " + sql2;
		}

		System.out.println("[ProcessNominalEnquiry] "+sql);
		return sql;
	}

	/**
	 * Append an add-on to an existing 'where clause' and update the builder.
	 * @param sb
	 * @param add
     */
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}

	/**
	 * Doubles single quotes so the text stays within its SQL string literal.
	 */
	private static String quoteText(String value)
	{
		// For example, it's becomes it''s; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Accepts only SQL comparison operators for the amount clause.
	 */
	private static String comparisonOperator(String op)
	{
		// Surrounding spaces are dropped before the check, so " <> " is accepted as "<>"; null is
		// treated as empty and rejected.
		String trimmed = op == null ? "" : op.trim();
		if (trimmed.equals("=") || trimmed.equals("<") || trimmed.equals(">")
				|| trimmed.equals("<=") || trimmed.equals(">=")
				|| trimmed.equals("<>") || trimmed.equals("!="))
			return trimmed;
		throw new IllegalArgumentException("Unsupported amount operator: " + op);
	}


	/**
	 * Return an empty table model, the response from running sql will depend on how you build the model.
	 * @return
	 */
	public TableModel getTM()
	{
		// The model is built on the first call, and the same instance is returned afterwards.
		if(thisTM == null)
		{
			String[] cols = {"Code","Nominal","Cost Centre","Period","Reference","Description","Date","Source","Batch","Amount"};
			// Period and Date are typed as dates, Batch as Integer and Amount as BigDecimal.
			Class[] types = {String.class,String.class,String.class,Date.class,String.class,String.class,Date.class,String.class,Integer.class, BigDecimal.class};
			thisTM = new DCSTableModel(cols, types);
		}
		return thisTM;
	}

	/**
	 * The metadata is not used; the row is appended as given to the model held in thisTM, which
	 * getTM creates.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		thisTM.addRow(resultSetRowData);
	}
}
