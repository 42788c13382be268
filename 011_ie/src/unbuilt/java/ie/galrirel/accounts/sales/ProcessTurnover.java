package ie.galrirel.accounts.sales;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * @descrition Report processor for turnover per customer.
 *
 */

public class ProcessTurnover extends AbstractEnquiryProcess
{
	public static final String _TYPE = "type";
	public static final String _FROM_PERIOD = "fromPeriod";
	public static final String _TO_PERIOD = "toPeriod";
	public static final String _RANGE_STRING = "rangeString";

	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	public ProcessTurnover()
	{
		// Pairs with prepareSQL below, which builds the query; buildSQL returns null for this
		// process.
		setPrepared(true);
	}

	public TableModel getTM()
	{
		if (thisTM == null)
		{
			String[] columns =
			{
				"Depot", "Customer", "Name", "Total"
			};

			Class[] classes
				=
				{
					String.class,
    	            String.class,
    	            String.class,
    	            java.math.BigDecimal.class};

			thisTM = new DCSTableModel(columns, classes);
		} // if

		return thisTM;
	} // getTM

	/**
	 * The types "(Current)" and "(Year to date)" fill in the period range
	 * from the current period and the beginning-of-year period.
	 */
	public PreparedStatement prepareSQL()
	{
		// For "(Current)" both the from and the to period are set to the current period.
		if (getString(_TYPE).equals("(Current)"))
		{
			this.setDate(_FROM_PERIOD, Dparams.loadCurrentPeriod().getDate());
			this.setDate(_TO_PERIOD, Dparams.loadCurrentPeriod().getDate());
			// tpis is the same as getting the current period date
		}

		if (getString(_TYPE).equals("(Year to date)"))
		{
			this.setDate(_FROM_PERIOD, Dparams.loadBOYPeriod().getDate());
			// <--- this is the bigininf of the year
			this.setDate(_TO_PERIOD, Dparams.loadCurrentPeriod().getDate());
			// tpis is the same as getting the current period date
		}

		// A missing date leaves that end of the range null, and it is passed to prepareTotal as
		// null.
		Date date = this.getDate(_FROM_PERIOD);
		ie.galrirel.common.Period from = null;
		if (date != null)
		from = new ie.galrirel.common.Period(date);

		ie.galrirel.common.Period to = null;
		date = this.getDate(_TO_PERIOD);
		if (date != null)
		to = new ie.galrirel.common.Period(date);

		try
		{
			return SalesAnalysis.prepareTotal(null, from, to, null, null).getPreparedStatement();
		}
		catch (SQLException ex)
		{
			// SQLException is checked, so it is wrapped and prepareSQL needs no throws clause.
			throw new ie.galrirel.JData.WrappedException(ex);
		} // try

	} // prepareSQL

	public String buildSQL()
	{
		String sql = null;
		return sql;
	} // buildSQL

	public void addDataRow(Object[] rowData, java.sql.ResultSetMetaData meta)
	{
		// An Integer in the first column is narrowed to Short. Values outside the short range
		// wrap, e.g. 70000 becomes 4464.
		if (rowData[0] instanceof Integer)
		{
			Short sh = new Short( ((Integer) rowData[0]).shortValue() );
			rowData[0] = sh;
		}

		thisTM.addDataRow(rowData);

	} // addDataRow
} // ProcessTurnover
