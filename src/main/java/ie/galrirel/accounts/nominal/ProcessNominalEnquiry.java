/*
 * Builds the nominal transaction enquiry query from the criteria held by the enquiry process, and
 * supplies the ten-column table model its result rows go into. buildSQL forms two selects over
 * nltrans joined to nominal: one for rows with a cost centre, joined to ccentre for its
 * description, and one for rows without, which returns an empty string in that column. Every
 * criterion except cost centre is applied to both selects, and the two are joined with UNION
 * unless a cost centre is chosen. getTM creates the model once, and addDataRow appends each result
 * row to it unchanged, so the column order in the selects and in getTM must match.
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
	 * Keys naming the enquiry criteria; buildSQL tests and reads a criterion by passing its key to
	 * isValueSet and valueToString.
	 */
	public static final String PROPERTY_CODE				= "Code"			;
	public static final String PROPERTY_COST_CENTRE		= "CostCentre"		;
	public static final String PROPERTY_PERIOD_FROM		= "PeriodFrom" 		;
	public static final String PROPERTY_PERIOD_TO			= "PeriodTo"		;
	public static final String PROPERTY_DATE				= "Date"			;
	public static final String PROPERTY_AMOUNT			= "Amount"			;
	public static final String PROPERTY_AMOUNT_OP			= "AmountOp"		;
	public static final String PROPERTY_SOURCE			= "Source"			;
	public static final String PROPERTY_BATCH				= "Batch"			;
	public static final String PROPERTY_REFERENCE			= "Reference"		;
	public static final String PROPERTY_DESCRIPTION		= "Description"		;
	public static final String PROPERTY_ACCRUAL			= "Accrual"			;
	public static final String PROPERTY_TEMPORARY			= "Temporary"		;
	public static final String PROPERTY_LOCATION			= "Location"		;
	public static final String PROPERTY_CLEARED			= "Cleared"			;


	@Override
	protected String buildSQL()
	{
		// The second column is the nominal description and the third the cost centre description;
		// nominal is joined by the comma and matched through nlt.cod = nom.cod in the where
		// clause.
		String sql = "SELECT nlt.cod, nom.description, cc.description, nlt.period, nlt.ref, nlt.description, nlt.dat, s.description, nlt.batch, nlt.amount FROM nominal nom, nltrans nlt LEFT OUTER JOIN source s on (s.cod = nlt.source) LEFT OUTER JOIN ccentre cc ON (cc.cod = nlt.cc) ";
		// Same columns as sql, but the cost centre column is a literal empty string, because rows
		// with no cost centre have nothing to join in ccentre.
		String sql2 = "SELECT nlt.cod, nom.description, '', nlt.period, nlt.ref, nlt.description, nlt.dat, s.description, nlt.batch, nlt.amount FROM nominal nom, nltrans nlt LEFT OUTER JOIN source s on (s.cod = nlt.source) ";
		
		String clause;

		StringBuffer where = new StringBuffer();
		StringBuffer where2 = new StringBuffer();
		// Both where clauses are seeded here, so neither is ever empty; one keeps rows with a cost
		// centre and the other rows without, so the two selects never return the same transaction.
		Helper.sepAppend( where, " AND ","nlt.cc is not null");
		Helper.sepAppend( where, " AND ","nlt.cod = nom.cod");
    	Helper.sepAppend( where2, " AND ","nlt.cc is null");
		Helper.sepAppend( where2, " AND ","nlt.cod = nom.cod");

		if(isValueSet(PROPERTY_CODE))
		{	
			clause = " nlt.cod = '" + valueToString(PROPERTY_CODE).replace("'", "''") + "'";
			and(where, clause);
	  		and(where2, clause);
		}
  
		// A cost centre filter goes only into the first select, because rows with no cost centre
		// cannot match it; the second select is then left out below.
		if(isValueSet(PROPERTY_COST_CENTRE))
		{	
			clause = " nlt.cc = '" + valueToString(PROPERTY_COST_CENTRE).replace("'", "''") + "'";
			and(where, clause);
		}

		// With both bounds the range is inclusive. With only one bound the comparison is also
		// inclusive, so "from" alone includes the from period itself.
		if(isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO))
		{
			Period pFrom = new Period(valueToString(PROPERTY_PERIOD_FROM));
			Period pTo   = new Period(valueToString(PROPERTY_PERIOD_TO));
			clause = " nlt.period between '"+ pFrom.dbformat() + "' AND '" + pTo.dbformat() +"' ";
			and(where, clause);
			and(where2, clause);
		}
		else if(isValueSet(PROPERTY_PERIOD_FROM))
		{
			Period pFrom = new Period(valueToString(PROPERTY_PERIOD_FROM));
			clause = "nlt.period >= '"+ pFrom.dbformat() + "' ";
			and(where, clause);
			and(where2, clause);
		}
		else if(isValueSet(PROPERTY_PERIOD_TO))
		{
			Period pTo   = new Period(valueToString(PROPERTY_PERIOD_TO));
			clause = "nlt.period <= '" + pTo.dbformat() +"' ";
			and(where, clause);
			and(where2, clause);
		}		

		if( isValueSet(PROPERTY_DATE))
		{
			clause = "nlt.dat = '" + valueToString(PROPERTY_DATE).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
        }

		if(isValueSet(PROPERTY_SOURCE))
		{	
			clause = "nlt.source = '" + valueToString(PROPERTY_SOURCE).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
		}

		if(isValueSet(PROPERTY_BATCH))
		{
			// Parsed as an integer so only a number reaches the SQL; " 42 " becomes 42, and
			// non-numeric text throws NumberFormatException.
			clause = "nlt.batch = " + Integer.parseInt(valueToString(PROPERTY_BATCH).trim()) + "";
			and(where, clause);
			and(where2, clause);
		}

		// quotes in free text are doubled so they stay inside the SQL literal
		if(isValueSet(PROPERTY_REFERENCE))
		{
			clause = "nlt.ref = '" + valueToString(PROPERTY_REFERENCE).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
		}
		
		if(isValueSet(PROPERTY_AMOUNT))
		{
			// The operator must pass comparisonOperator, and the amount is parsed and written as
			// plain digits, so "1E+3" becomes 1000; the number is not quoted, and non-numeric text
			// throws NumberFormatException.
			clause = "nlt.amount " + comparisonOperator(valueToString(PROPERTY_AMOUNT_OP)) + " " + new BigDecimal(valueToString(PROPERTY_AMOUNT).trim()).toPlainString() + "";
			and(where, clause);
			and(where2, clause);
		}
		
		if(isValueSet(PROPERTY_DESCRIPTION))
		{	
			clause = "nlt.description = '" + valueToString(PROPERTY_DESCRIPTION).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
		}
		
		if(isValueSet(PROPERTY_ACCRUAL))
		{	
			clause = "nlt.accrual = '" + valueToString(PROPERTY_ACCRUAL).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
		}
		
		if(isValueSet(PROPERTY_TEMPORARY))
		{
			clause = "nlt.tmp = '" + valueToString(PROPERTY_TEMPORARY).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
		}
		
		if(isValueSet(PROPERTY_CLEARED))
		{
			clause = "nlt.cleared = '" + valueToString(PROPERTY_CLEARED).replace("'", "''") + "'";
			and(where, clause);
			and(where2, clause);
		}
		
		// With a cost centre set only the first select runs; otherwise the second is appended with
		// UNION, so transactions without a cost centre are listed too.
		if(isValueSet(PROPERTY_COST_CENTRE))
        {
			if(where.toString().trim().length() >0)
				sql+= " WHERE " + where;
        }
        else
        {
			if(where.toString().trim().length() >0)
				sql+= " WHERE " + where;
                                                                                           
			if(where2.toString().trim().length() >0 )
				sql += " UNION " + sql2 + " WHERE " + where2;
			else
            	sql += " UNION " + sql2;
        }
		
		System.out.println( "[ProcessNominalEnquiry] " + sql );
		return sql;
	}

  /**
   * and
   * and this clause
   * <b>pre</b> none
   * <b>post</b> none
   * @param StringBuffer sb
   * @param String add
   */  
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ",add);
	}

	/**
	 * Accepts only the seven listed operators, after trimming spaces; null, blank or anything
	 * else, such as "like", throws IllegalArgumentException.
	 */
	private static String comparisonOperator(String op)
	{
		String trimmed = (op == null) ? "" : op.trim();
		if (trimmed.equals("=") || trimmed.equals("<>") || trimmed.equals("!=")
				|| trimmed.equals("<") || trimmed.equals(">")
				|| trimmed.equals("<=") || trimmed.equals(">="))
			return trimmed;
		throw new IllegalArgumentException("Unsupported comparison operator: " + op);
	}


	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTM()
	 */
	@Override
	public TableModel getTM()
	{
		// Built on the first call and kept, so later calls return the same model that addDataRow
		// fills.
		if(thisTM == null)
		{
			String[] cols =
			{	"Code"	, "Nominal" 		, "Cost Centre"	, "Period", "Reference", "Description", "Date", "Source", "Batch", "Amount"};
			Class[] types =
			{	String.class	, String.class		, String.class			, Date.class			, String.class , String.class	 , Date.class, String.class	  ,Integer.class	, BigDecimal.class};
			thisTM = new DCSTableModel(cols, types);
		}
		return thisTM;
	}


	/**
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#addDataRow(Object[], ResultSetMetaData)
	 */
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Values are added in result-set order, so they must line up with the columns declared in
		// getTM.
		thisTM.addRow(resultSetRowData);
	}

}
