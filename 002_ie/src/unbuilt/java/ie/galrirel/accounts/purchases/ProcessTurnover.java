/*
 * Supplies a supplier turnover enquiry: it totals v_turnover amounts per supplier, with the
 * largest totals first, over a period chosen by the _TYPE parameter. prepareSQL builds the
 * filtered query. getTM lazily creates the three-column table model, and addDataRow appends
 * fetched rows to it. Rows arrive as supplier, nam, amt, which match the Code, Supplier and Total
 * columns.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;

import javax.swing.table.TableModel;

public class ProcessTurnover extends AbstractEnquiryProcess
{
	public static final String _TYPE = "type";
	public static final String _FROM_PERIOD = "fromPeriod";
	public static final String _TO_PERIOD = "toPeriod";
	public static final String _RANGE_STRING = "rangeString";
	private static Period CURRENT;
	private static Period BEGINNING;
	private static Period END;

	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * These periods are read once when the class loads and are then shared by every instance.
	 */
	static 
	{
		Pparams pp = Pparams.getParameters();
		CURRENT = Pparams.getCurrentPeriod();
		BEGINNING = pp.getBeginingOfYearPeriod(); 
		END = pp.getEndOfYear(); 
	}

	public ProcessTurnover()
	{
		setPrepared(true);
	}


	public TableModel getTM()
	{
		Pparams.getCurrentPeriod();
		
		// The model is created once and reused. addDataRow writes into it, so getTM must be called
		// before rows are added.
		if (thisTM == null)
		{
			String[] columns =
			{
				"Code", "Supplier", "Total"
			};
		
			Class[] classes =
			{
				String.class, String.class, BigDecimal.class
			};
			
			thisTM = new DCSTableModel(columns, classes);
		}
		
		return thisTM;
	}	
		
	public PreparedStatement prepareSQL()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("supplier, nam, sum(amount) amt");
		stat.addTables("v_turnover");
		stat.addGroupBys("supplier, nam");
		stat.addOrderBys("amt desc");
		
		// "(Current)" matches the single current period. "(Year to date)" takes the inclusive span
		// from the beginning to the end of the year. Any other value uses the caller's
		// _FROM_PERIOD and _TO_PERIOD dates.
		if(getString(_TYPE).equals("(Current)"))
		{
			//use current period from pparams, others are self evident
			System.out.println(CURRENT);
			stat.addParameter(new DCSParameter("", "period", "=", new java.sql.Date(CURRENT.getDate().getTime())));
		}
		else if(getString(_TYPE).equals("(Year to date)"))
		{
			System.out.println(BEGINNING);
			System.out.println(END);
			stat.addParameter(new DCSParameter("", "period", ">=", new java.sql.Date(BEGINNING.getDate().getTime())));
			// The second condition carries the " and " joiner, while the first has an empty one.
			stat.addParameter(new DCSParameter(" and ","period", "<=", new java.sql.Date(END.getDate().getTime())));
		}
		else
		{
			System.out.println(getDate(_FROM_PERIOD));
			System.out.println(getDate(_TO_PERIOD));
			// Also records a readable "From dd/MM/yyyy to dd/MM/yyyy" label under _RANGE_STRING,
			// but only for this custom-range case.
			setString(_RANGE_STRING, " From " + formatter.format(getDate(_FROM_PERIOD)) + " to " + formatter.format(getDate(_TO_PERIOD)));
			stat.addParameter(new DCSParameter("", "period", ">=", new java.sql.Date(getDate(_FROM_PERIOD).getTime())));
			stat.addParameter(new DCSParameter(" and ","period", "<=", new java.sql.Date(getDate(_TO_PERIOD).getTime())));
		}
		System.out.println(stat.prepare());
		return stat.getPreparedStatement();
	}
		
	
	
	public String buildSQL()
	{
		String sql = null;
		
		return sql;
	}	
	
	public void addDataRow(Object[] rowData, ResultSetMetaData meta)
	{
		// Stores the row values as fetched. The column metadata is not used.
		thisTM.addDataRow(rowData);
	}
}
