/*
 * Builds a parameterised query over the except table, joined to operator and cust, and shows the
 * rows in a twelve-column table model. setPrepared(true) is called in the constructor, and
 * prepareSQL builds the query, while buildSQL returns null. prepareSQL adds a filter condition
 * only for each enquiry property that is set. getTM creates the model once and reuses it.
 * addDataRow writes into that same model, so getTM must run before the first row is added.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessExceptEnquiry extends AbstractEnquiryProcess
{
	// Property names
	public static final String PROPERTY_CUSTOMER = "Customer";
	public static final String PROPERTY_DATE_FROM = "DateFrom";
	public static final String PROPERTY_DATE_TO = "DateTo";
	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
	public static final String PROPERTY_PERIOD_TO = "PeriodTo";
	public static final String PROPERTY_LOCATION = "Location";
    public static final String PROPERTY_OPERATOR = "Operator";

    /**
     * The default constructor makes this a prepared statement
     */
    public ProcessExceptEnquiry()
    {
        setPrepared(true);
    }
	
	/**
	 * Prepares SQL.
	 * @see ie.galrirel.common.DCSPreparedStatement
	 * @return The prepared SQL statement
	 */
	protected PreparedStatement prepareSQL()
	{
		// The statement collects columns, tables and parameters separately. The order of the
		// select list must match the headers and types in getTM, column for column.
		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		// ------------------------------------------------------
		// Columns
		// ------------------------------------------------------
        stat.addColumns("op.cod, op.username, e.dat, e.tim, e.contract, " +
                         "e.invoice_ref, cust.depot, cust.cod, cust.nam, e.amount_due, " +
                         "e.amount_paid, (e.amount_due - e.amount_paid) as discount");
		
		// ------------------------------------------------------
		// Tables
		// ------------------------------------------------------
        // For database type 4 the table name "except" has to be quoted
        if ( DBConnection.getDBType() == DBConnection.DB_POSTGRES )
        {   
          // EXCEPT is an SQL set-operator keyword, so PostgreSQL needs the table name in double
          // quotes. Other database types get it unquoted.
          stat.addTables("\"except\" as e join operator as op on (op.cod  = e.operator) " +
                         "join cust on (cust.depot = e.depot and cust.cod   = e.cust)");
        }
        else
        {
		  stat.addTables("except as e join operator as op on (op.cod  = e.operator) " +
                         "join cust on (cust.depot = e.depot and cust.cod   = e.cust)");
        }
		
		// ------------------------------------------------------
		// Parameters
		// ------------------------------------------------------
		// Customer
		// ------------------------------------------------------
		// Customer is now an object param made up of 2 parts.
		// depot and cod
		if(isValueSet(PROPERTY_CUSTOMER))
		{
			// The property must hold a Customer object, or the cast throws. Depot and code
			// together match the composite key used in the cust join.
			Customer cust = (Customer)getObject(PROPERTY_CUSTOMER);
			stat.addParameter("e.depot", Short.valueOf(cust.getDepot()));
            stat.addParameter("e.cust", cust.getCod());
		}
		
		// ------------------------------------------------------
		// Period From
		// ------------------------------------------------------
		if(isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO))
		{
			// Both bounds are inclusive. With both periods set this adds "e.period >= from and
			// e.period <= to". If only one is set, the else-if branches add just that bound.
			stat.addParameter(new DCSParameter(" and ", "e.period", ">=", ((Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate()));
			stat.addParameter(new DCSParameter(" and ", "e.period", "<=", ((Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate()));
		}
		else if(isValueSet(PROPERTY_PERIOD_FROM))
		{
			stat.addParameter(new DCSParameter(" and ", "e.period", ">=", ((Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate()));
		}
		else if(isValueSet(PROPERTY_PERIOD_TO))
		{
			stat.addParameter(new DCSParameter(" and ", "e.period", "<=", ((Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate()));
		}
		
		//@todo Can we do this better?
		if(isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO))
		{
			// Same inclusive pattern as the period filter, applied to the entry date. Setting both
			// dates to the same day keeps only rows where e.dat equals that value.
			stat.addParameter(new DCSParameter(" and ", "e.dat", ">=", (Date)getObject(PROPERTY_DATE_FROM)));
			stat.addParameter(new DCSParameter(" and ", "e.dat", "<=", (Date)getObject(PROPERTY_DATE_TO)));
		}
		else if(isValueSet(PROPERTY_DATE_FROM))
		{
			stat.addParameter(new DCSParameter(" and ", "e.dat", ">=", (Date)getObject(PROPERTY_DATE_FROM)));
		}
		else if(isValueSet(PROPERTY_DATE_TO))
		{
			stat.addParameter(new DCSParameter(" and ", "e.dat", "<=", (Date)getObject(PROPERTY_DATE_TO)));
		}
		
		
		// ------------------------------------------------------
		// Location
		// ------------------------------------------------------
		if(isValueSet(PROPERTY_LOCATION))
		{
			// The location value goes to the statement as whatever object the property holds, with
			// no conversion.
			stat.addParameter("e.location", getObject(PROPERTY_LOCATION));
		}
        
        // ------------------------------------------------------
        // Operator
        // ------------------------------------------------------
        if(isValueSet(PROPERTY_OPERATOR))
        {
            String s = "e.operator = " + valueToString(PROPERTY_OPERATOR) + " ";
            // This adds an equality condition on the operator column, bound like the other
            // parameters.
            stat.addParameter("e.operator",getObject(PROPERTY_OPERATOR));
        }
		
		
		try
		{
			// prepareSQL declares no checked exceptions, so a failure to prepare the statement is
			// rethrown unchecked.
			return stat.getPreparedStatement();
		}
		catch(SQLException sql)
		{
			throw new RuntimeException(sql);
		}		
	}
	
	protected String buildSQL()
	{
		// Returns null. The query text comes from prepareSQL instead.
		return null;
	}
	
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}
	
	public TableModel getTM()
	{
		if ( thisTM == null )
		{
			// These headers line up one-to-one with the selected columns. Discount is computed in
			// SQL as due minus paid, so due 100.00 and paid 95.00 show 5.00.
			String[] headers =
                             { "Operator #",
							   "Operator Name",
							   "Date",
							   "Time",
							   "Contract",
							   "Invoice",
							   "Depot",
							   "Code",
							   "Name",
                               "Due",
                               "Paid",
                               "Discount"
							 };

            // Operator number and depot are declared Integer, and the three money columns are
            // BigDecimal.
            Class[] headerTypes =
                                {
                                    Integer.class,
                                    String.class,
                                    String.class,
                                    String.class,
                                    String.class,
                                    String.class,
                                    Integer.class,
                                    String.class,
                                    String.class,
                                    BigDecimal.class,
                                    BigDecimal.class,
                                    BigDecimal.class
                                };

            // There is one shadow column, Invoice, typed Integer. addDataRow always passes it an
            // empty array.
            String[] shadows = new String[]{"Invoice"};
            Class[] shadowTypes = new Class[]{Integer.class};

            thisTM = new DCSTableModel(headers, headerTypes, shadows, shadowTypes);
        }

		return thisTM;
	}
	
	
	
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Each result row goes into the model as it is. thisTM is null until getTM has run.
		thisTM.addDataRow(resultSetRowData, new Object[]{});
	}
	
	
}
