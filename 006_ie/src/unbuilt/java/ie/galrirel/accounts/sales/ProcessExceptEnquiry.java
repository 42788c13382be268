/*
 * Builds a filtered enquiry over the except table, joined to operator and cust, as a prepared
 * statement and shows its rows in a table model. The constructor marks the enquiry as prepared,
 * and buildSQL returns null, so the query comes only from prepareSQL. Each filter is added only
 * when its property has a value: customer, period range, date range, location and operator. The
 * twelve selected columns must stay in step with the twelve headers in getTM, because addDataRow
 * passes each result row straight into the model. The discount column is computed in SQL as amount
 * due minus amount paid.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessExceptEnquiry extends AbstractEnquiryProcess {
    /**
     * Property keys read through isValueSet and getObject. The customer value is cast to Customer,
     * and the period and date values are cast to java.util.Date.
     */
    public static final String PROPERTY_CUSTOMER = "Customer";
    public static final String PROPERTY_DATE_FROM = "DateFrom";
    public static final String PROPERTY_DATE_TO = "DateTo";
    public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
    public static final String PROPERTY_PERIOD_TO = "PeriodTo";
    public static final String PROPERTY_LOCATION = "Location";
    public static final String PROPERTY_OPERATOR = "Operator";

    public ProcessExceptEnquiry() {
        this.setPrepared(true);
    }//constructor

    @Override
    protected String buildSQL() {
        // Not used, the query is built as a prepared statement
        return null;
    }//buildSQL

    @Override
    protected PreparedStatement prepareSQL() {
        DCSPreparedStatement stat = new DCSPreparedStatement();
// Build sql string
        stat.addColumns("op.cod, op.username, e.dat, e.tim, e.contract, e.invoice_ref, cust.depot, cust.cod, cust.nam, e.amount_due, e.amount_paid, (e.amount_due - e.amount_paid) as discount");

        // "except" is a reserved word on database type 4 and has to be quoted
        if (DBConnection.getDBType() == 4) stat.addTables("\"except\" as e join operator as op on (op.cod  = e.operator) join cust on (cust.depot = e.depot and cust.cod   = e.cust)");
        else stat.addTables("except as e join operator as op on (op.cod  = e.operator) join cust on (cust.depot = e.depot and cust.cod   = e.cust)");

        // Add parameters
        if (this.isValueSet(PROPERTY_CUSTOMER)) {
            // The customer is filtered on both depot and code, because cust rows are joined on
            // that pair.
            Customer cust = (Customer) getObject(PROPERTY_CUSTOMER);
            stat.addParameter("e.depot", Short.valueOf(cust.getDepot()));
            stat.addParameter("e.cust", cust.getCod());
        }

        // When both bounds are set, the filter is an inclusive range. When only one is set, the
        // range is open at the other end. When neither is set, period is not filtered.
        if (this.isValueSet(PROPERTY_PERIOD_FROM) && this.isValueSet(PROPERTY_PERIOD_TO)) {
            stat.addParameter(new DCSParameter(" and ", "e.period", ">=", (Date) getObject(PROPERTY_PERIOD_FROM)));
            stat.addParameter(new DCSParameter(" and ", "e.period", "<=", (Date) getObject(PROPERTY_PERIOD_TO)));
        } else if (this.isValueSet(PROPERTY_PERIOD_FROM)) {
            stat.addParameter(new DCSParameter(" and ", "e.period", ">=", (Date) getObject(PROPERTY_PERIOD_FROM)));
        } else if (this.isValueSet(PROPERTY_PERIOD_TO)) {
            stat.addParameter(new DCSParameter(" and ", "e.period", "<=", (Date) getObject(PROPERTY_PERIOD_TO)));
        }
        // Uses the same inclusive or open-ended bounds as the period filter, applied to the
        // transaction date.
        if (this.isValueSet(PROPERTY_DATE_FROM) && this.isValueSet(PROPERTY_DATE_TO)) { // Between
            stat.addParameter(new DCSParameter(" and ", "e.dat", ">=", (Date) getObject(PROPERTY_DATE_FROM)));
            stat.addParameter(new DCSParameter(" and ", "e.dat", "<=", (Date) getObject(PROPERTY_DATE_TO)));
        } else if (this.isValueSet(PROPERTY_DATE_FROM)) {
            stat.addParameter(new DCSParameter(" and ", "e.dat", ">=", (Date) getObject(PROPERTY_DATE_FROM)));
        } else if (this.isValueSet(PROPERTY_DATE_TO)) {
            stat.addParameter(new DCSParameter(" and ", "e.dat", "<=", (Date) getObject(PROPERTY_DATE_TO)));
        }
        //Location
        if (this.isValueSet(PROPERTY_LOCATION)) {
            stat.addParameter("e.location", getObject(PROPERTY_LOCATION));
        }
        //Operator
        if (this.isValueSet(PROPERTY_OPERATOR)) {
            String clause = "e.operator = " + valueToString(PROPERTY_OPERATOR) + " ";

            stat.addParameter("e.operator", getObject(PROPERTY_OPERATOR));
        }

        //Done, retrieve
        try {
            // A SQLException is rethrown as an unchecked RuntimeException that wraps it as its
            // cause.
            return stat.getPreparedStatement();
        } catch (SQLException sql) {
            throw new RuntimeException(sql);
        }
    }//prepareSQL


    private static void and(StringBuffer sb, String add) {
        Helper.sepAppend(sb, " AND ", add);
    }//and


    @Override
    public TableModel getTM() {
        // Built on the first call only, and the same model is reused after that. Headers and their
        // types line up by position, and Date and Time are held as strings.
        if (thisTM == null) {
            String[] headers = new String[]{"Operator #", "Operator Name", "Date", "Time", "Contract", "Invoice", "Depot", "Code", "Name", "Due", "Paid", "Discount"};
            Class[] headerTypes = new Class[]{Integer.class, String.class, String.class, String.class, String.class, String.class, Integer.class, String.class, String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
            // Invoice is a shadow column typed as Integer, kept apart from the visible columns.
            String[] shadows = new String[]{"Invoice"};
            Class[] shadowTypes = new Class[]{Integer.class};

            thisTM = new DCSTableModel(headers, headerTypes, shadows, shadowTypes);

        }
        return thisTM;

    }//getTM

    /**
     * Add one to the table model Do not need a table to hold column info
     */
    @Override
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
        // Shadow values are passed as an empty array, so the shadow Invoice column is not filled
        // from the result set, and the metadata argument is not used.
        thisTM.addDataRow(resultSetRowData, new Object[0]);
    }//addDataRow

}
