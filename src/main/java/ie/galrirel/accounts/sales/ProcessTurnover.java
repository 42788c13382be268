/*
 * Runs a turnover enquiry that lists each customer's depot, code, name and total, largest total
 * first, into a four-column table model. The type parameter picks the query. The current and
 * year-to-date choices read fixed views. Any other value sums turnover rows between the from and
 * to periods and stores a readable label for that range in the range-string parameter. Each
 * fetched row is copied unchanged into the table model.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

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
        setPrepared(true);
    }

    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getTM()
     */
    public TableModel getTM()
    {
        if (null == thisTM)
        {
            // The column order must match the select order of all three queries, because rows are
            // added without any mapping.
            String[] columns = new String[] { "Depot", "Customer", "Name", "Total" };
            Class[] classes = new Class[] { String.class, String.class, String.class, BigDecimal.class };

            thisTM = new DCSTableModel(columns, classes);
        }

        return thisTM;
    }

    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#prepareSQL()
     */
    public PreparedStatement prepareSQL()
    {

        String sql = null;

        if (getString(_TYPE).equals("(Current)"))
        {
            // Ordering by column 4 sorts on the total, highest first.
            sql = "select vt.depot, c.cod, c.nam, vt.cur_total from v_cur_turnover vt, cust c where vt.depot = c.depot and vt.cod = c.cod order by 4 desc";
        }
        else if (getString(_TYPE).equals("(Year to date)"))
        {
            sql = "select vt.depot, c.cod, c.nam, vt.ytd_total from v_ytd_turnover vt, cust c where vt.depot = c.depot and vt.cod = c.cod order by 4 desc";
        }
        else
        {
            // Stores a label of the form " From dd/MM/yyyy to dd/MM/yyyy", with both period dates
            // formatted in that pattern.
            setString(_RANGE_STRING," From " + formatter.format(getDate(_FROM_PERIOD )) + " to " + formatter.format(getDate(_TO_PERIOD)));

            DCSPreparedStatement stat = new DCSPreparedStatement();
            stat.addColumns("turnover.depot,turnover.cod,cust.nam,sum(turnover.amount) am");
            stat.addTables("turnover, cust");
            // Rows of typ 4 are left out of the sum. The name is grouped on so it can be selected
            // alongside the aggregate.
            stat.addWheres("typ<>4 and cust.depot=turnover.depot and cust.cod=turnover.cod");
            stat.addGroupBys("turnover.depot,turnover.cod, cust.nam");
            stat.addOrderBys("am desc");

            // Both bounds are inclusive. Each date is converted to java.sql.Date through its
            // millisecond value so it can be bound through JDBC.
            stat.addParameter(new DCSParameter(" and ", "turnover.period",">=",new Date(getDate(_FROM_PERIOD).getTime())));
            stat.addParameter(new DCSParameter(" and ", "turnover.period","<=",new Date(getDate(_TO_PERIOD).getTime())));

            System.out.println(stat.prepare());
            try
            {
                // This branch returns here, so the statement below is prepared only for the two
                // fixed view queries.
                return stat.getPreparedStatement();
            }
            catch (SQLException sqlExc)
            {
                throw new WrappedException(sqlExc);
            }
        }

        try
        {
            return DBConnection.getConnection().prepareStatement(sql);
        }
        catch (SQLException sqlExc)
        {
            throw new WrappedException(sqlExc);
        }
    }

    public String buildSQL()
    {
        String sql = null;

        return sql;
    }

    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#addDataRow()
     */
    public void addDataRow(Object[] rowData, ResultSetMetaData meta)
    {
        thisTM.addDataRow(rowData);
    }
}
