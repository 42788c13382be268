/*
 * Runs a sales turnover enquiry into a four-column table of depot, customer, name and total.
 * prepareSQL first fills in the period dates from the "type" parameter, turns each date into a
 * Period, and asks SalesAnalysis.prepareTotal for the statement. "(Current)" sets only the
 * from-period, "(Year to date)" sets both bounds, and any other type keeps the dates already set.
 * Each result row given to addDataRow is appended to the model unchanged.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessTurnover extends AbstractEnquiryProcess
{
	public static final String _TYPE = "type";
	public static final String _FROM_PERIOD = "fromPeriod";
	public static final String _TO_PERIOD = "toPeriod";
	public static final String _RANGE_STRING = "rangeString";	
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	public ProcessTurnover()
	{
		super();
		setPrepared(true);
	}

	/**
	 * Return a table model which shall be used to create the table for the view
	 */
	@Override
	public TableModel getTM()
	{
		// The model is built once and reused, so rows from later runs go into the same model.
		if(thisTM == null)
		{
			String [] columns = {"Depot", "Customer", "Name", "Total"};
			Class[] classes = {String.class, String.class, String.class, BigDecimal.class};
			thisTM = new DCSTableModel(columns, classes);
		}
		return thisTM;
	}

	@Override
	public PreparedStatement prepareSQL()
	{
		/*
		 *  if the type select was current then now is the time we set the from parameter
		 */
		if(getString(_TYPE).equals("(Current)"))
		{
			setDate(_FROM_PERIOD, Dparams.loadCurrentPeriod().getDate());
		}
		
		if(getString(_TYPE).equals("(Year to date)"))
		{
			// Year to date runs from the beginning-of-year period up to the current period,
			// replacing any dates the user entered.
			setDate(_FROM_PERIOD,  Dparams.loadBOYPeriod().getDate());
			setDate(_TO_PERIOD, Dparams.loadCurrentPeriod().getDate());
		}
		
		
		Date date1 = getDate( _FROM_PERIOD );
		Period start = null;
		// A null date leaves that bound null, so prepareTotal gets no start or no end limit.
		if(date1 != null)
			start = new Period(date1);
		Period end = null;
		Date date2 = getDate( _TO_PERIOD );
		if(date2 != null)
			end = new Period(date2);


		try
		{
			return ( SalesAnalysis.prepareTotal(null, start, end, null ).getPreparedStatement() );
		}
		catch( SQLException ex)
		{
			// SQLException is checked, so it is rethrown unchecked for callers of this override.
			throw new WrappedException(ex);
		}
		
		
	}
	
	@Override
	public String buildSQL()
	{
		String sql=null;
		return sql;
	}
	
	@Override
	public void addDataRow(Object[] rowData, ResultSetMetaData meta)
	{
		thisTM.addDataRow(rowData);
	}

}
