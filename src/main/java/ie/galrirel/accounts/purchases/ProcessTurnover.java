/*
 * Lists supplier turnover by summing amount per supplier from v_turnover, largest total first. The
 * period window comes from the enquiry's "type" value: the current period, the year from its first
 * to its last period, or a from/to range. The three fixed periods are read from Pparams once, in a
 * static block when the class loads, so every instance uses those values. prepareSQL builds the
 * statement, and addDataRow appends each result row to the three-column model from getTM.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.table.TableModel;

public class ProcessTurnover extends AbstractEnquiryProcess
{
    // This is the type of trans
    public static final String _TYPE = "type";
    public static final String _FROM_PERIOD = "fromPeriod";
    public static final String _TO_PERIOD = "toPeriod";
    public static final String _RANGE_STRING = "rangeString";
    public static final String _LOCATION= "location";
    private static Period CURRENT;
    private static Period BEGINNING;
	private static Period END;
    /**
     * Formats the range bounds as day/month/year for the range text.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    static
    {
        Pparams pp = Pparams.getParameters();
        CURRENT = Pparams.getCurrentPeriod();
        BEGINNING = pp.getBeginingOfYearPeriod();
		END = pp.getEndOfYear();
    }

	public ProcessTurnover()
	{
		super();
		setPrepared(true);
	}

	public TableModel getTM()
	{
        Pparams.getCurrentPeriod();
        // The model is created once per instance and reused afterwards.
        if (thisTM == null)
        {
			String[] columns = { "Code", "Supplier", "Total" };
			Class[] classes = { String.class, String.class, BigDecimal.class };
			thisTM = new DCSTableModel( columns, classes );
        }

		return thisTM;
	}

    public PreparedStatement prepareSQL()
    {
        DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns( "supplier, nam, sum(amount) AS amt" );
        stat.addTables( "v_turnover" );
		stat.addGroupBys( "supplier, nam" );
		stat.addOrderBys( "amt desc" );
                // A type value must be present, because equals is called on it. Any text other
                // than the two fixed choices selects the from/to range, which then needs both
                // dates set.
                if (getString(_TYPE).equals("(Current)"))
                {
                    System.out.println(CURRENT);
                    stat.addParameter(new DCSParameter("", "period", "=", new java.sql.Date(CURRENT.getDate().getTime())));
                }
                else if (getString(_TYPE).equals("(Year to date)"))
                {
                    System.out.println(BEGINNING);
                    System.out.println(END);
                    stat.addParameter(new DCSParameter("", "period", ">=", new java.sql.Date(BEGINNING.getDate().getTime())));
                    stat.addParameter(new DCSParameter(" and ", "period", "<=", new java.sql.Date(END.getDate().getTime())));
                }
                else
                {
                    System.out.println(getDate(_FROM_PERIOD));
                    System.out.println(getDate(_TO_PERIOD));
                    // Stores the chosen range as " From <from> to <to>" under the range-string
                    // key.
                    setString(_RANGE_STRING,  " From " + formatter.format(getDate(_FROM_PERIOD)) + " to " + formatter.format(getDate(_TO_PERIOD)));
                    stat.addParameter(new DCSParameter("", "period", ">=", new java.sql.Date(getDate(_FROM_PERIOD).getTime())));
                    stat.addParameter(new DCSParameter(" and ", "period", "<=", new java.sql.Date(getDate(_TO_PERIOD).getTime())));
                }
				
				// The depot filter is added only when a location has been set.
				if(isValueSet(_LOCATION))
				{
                    stat.addParameter(new DCSParameter(" and ", "depot", "=", getShort(_LOCATION)));
                }
				
                System.out.println(stat.prepare());
                try {
                    return stat.getPreparedStatement();
                } catch (SQLException ex) {
                    throw new WrappedException(ex);
                }
    }

	public String buildSQL()
	{
		return null;
    }

    public void addDataRow(Object[] rowData, ResultSetMetaData meta)
    {
		// The metadata is ignored. Row values go in as returned, so the SELECT order of supplier,
		// name and total must match the Code, Supplier and Total columns.
		thisTM.addDataRow( rowData );
    }

}
