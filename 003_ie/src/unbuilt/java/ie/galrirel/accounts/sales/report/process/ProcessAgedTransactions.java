/*
 * Runs the aged-debtors enquiry: it builds the SQL for sales-ledger rows that still have an
 * outstanding balance, then fills in the extra display fields on each row bean. prepareSQL joins
 * ledger entries to their customer and, where one exists, to the matching invoice header. The rows
 * can be narrowed to one depot and are ordered by customer name, period and date. processRow adds
 * the customer name, order number and depot description to the bean from getBusinessObject.
 * getColumns maps each report heading to a bean property, including the five ageing buckets the
 * bean works out.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.report.beans.AgedTransactionsBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessAgedTransactions extends AbstractEnquiry<AgedTransactionsBean> {

    public static final String PROPERTY_DEPOT  = "depot";

    public ProcessAgedTransactions() {
        super();
        setPrepared(true);
    }

    @Override
    protected PreparedStatement prepareSQL() {
        DCSPreparedStatement statement = new DCSPreparedStatement();

        statement.addColumns("sl.*, c.nam, ih.order_no");
        // The invoice join is a left outer join, so ledger entries with no invoice still appear;
        // the invoice ref is cast to text to compare with the ledger's ref.
        statement.addTables("sledger as sl join cust as c on (sl.depot = c.depot and sl.cod = c.cod) "
                + " left outer join ihead as ih on (sl.depot = ih.ac_location and sl.cod = ih.cust and sl.ref = text(ih.ref) and sl.location = ih.location)");
        if (isValueSet(PROPERTY_DEPOT)) {
            statement.addParameter(new DCSParameter(" and ", "c.location", "=", getInt(PROPERTY_DEPOT)));
        }
        // Rows whose outstanding amount is zero are left out, so settled entries never reach the
        // ageing columns.
        statement.addParameter(new DCSParameter(" and ", "sl.os", "<>", BigDecimal.ZERO));
        statement.addOrderBys("c.nam, sl.period, sl.dat");
        try {
            PreparedStatement preparedStatement = statement.getPreparedStatement();
            return preparedStatement;
        } catch (SQLException ex) {
            throw new WrappedException(ex);
        }

    }

    @Override
    public BusinessObject processRow(BusinessObject object, ResultSet results) {
        AgedTransactionsBean bean = (AgedTransactionsBean)object;
        try {
            bean.setName(results.getString("nam"));
            // With no matching invoice the outer join gives a null order number, and the bean
            // keeps its empty default.
            if (results.getString("order_no") != null) {
                bean.setOrderNumber(results.getString("order_no"));
            }
            bean.setLocationName(Depot.getDescription(((AgedTransactionsBean)object).getLocation()));
            return bean;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public BusinessObject getBusinessObject() {
        return new AgedTransactionsBean();
    }

    @Override
    public boolean isNormal() {
        return false;
    }

    @Override
    public LinkedMap getColumns() {
        LinkedMap map = new LinkedMap();
        map.put("Name", "name");
        map.put("Ref", "ref");
        map.put("Date", "dat");
        map.put("Contract", "contract");
        map.put("Description", "description");
        map.put("Location", "locationName");
        map.put("Order No", "orderNumber");
        map.put("Amount", "amount");
        map.put("OS", "correctOs");
        map.put("Current", "current");
        map.put("30 Days", "minus1");
        map.put("60 Days", "minus2");
        map.put("90 Days", "minus3");
        map.put(">90 Days", "minus4");
        return map;
    }
}
