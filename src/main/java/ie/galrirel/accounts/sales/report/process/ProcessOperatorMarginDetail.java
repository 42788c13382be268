/*
 * Builds and runs the operator margin detail enquiry, listing each invoice or credit-note line
 * credited to a sales rep or operator with its turnover, cost and derived margins. prepareSQL
 * picks the operator column and one of two queries, for sales lines or hire lines. It adds
 * optional filters for dates, periods, depot and a single operator, and orders the rows by
 * operator, then customer and document. processRow wraps the operator for each row in a new
 * OperatorMarginDetailBean with the line's fields. getColumns maps report headings to that bean's
 * properties, and convertMap passes the chosen date range on in UK format.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.report.beans.OperatorMarginDetailBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ProcessOperatorMarginDetail extends AbstractEnquiry<OperatorMarginDetailBean> {

    public static final String REP_TYPE = "Rep_Or_Operator";
    public static final String REV_TYPE = "HireOrSale";
    public static final String FROM_DATE =  "fromDate";
    public static final String TO_DATE = "toDate";
    public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
    public static final String PROPERTY_PERIOD_TO   = "PeriodTo";
    public static final String PROPERTY_HIRE        = "hire";
    public static final String PROPERTY_SALE        = "sale";
    public static final String PROPERTY_DISP        = "disposal";
    public static final String PROPERTY_REP         = "salesRep";
    public static final String PROPERTY_DEPOT       = "depot";
    /**
     * REP and OPERATOR are compared with the REP_TYPE value, and SALES and HIRE with REV_TYPE; in
     * prepareSQL any value other than REP or SALES takes the else branch.
     */
    public static final int REP = 0;
    public static final int OPERATOR = 1;
    public static final int SALES = 0;
    public static final int HIRE = 1;
    public static final int ADEPOT = 0;
    private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    
    
    
    public ProcessOperatorMarginDetail() {
        super();
        setPrepared(true);
    }

    @Override
    protected PreparedStatement prepareSQL() {
        DCSPreparedStatement statement = new DCSPreparedStatement();
        
        String repColumn = "sales_rep";
        // REP_TYPE must be set, since intValue is called on getInt's result. A value of 0 joins
        // and filters on ihead.sales_rep; any other value uses ihead.operator.
        if(getInt(REP_TYPE).intValue() == REP) {
            repColumn = "sales_rep";
        } else {
            repColumn = "operator";
        }
        
        // Sales lines come from iodetail, with product, department and group joined in. Credit
        // notes are negated, so a CR line with goods 20 and cost 3 at qty 4 gives turnover -20 and
        // cost -12.
        if(getInt(REV_TYPE).intValue() == SALES) {
            statement.addColumns("operator.*, c.depot, c.cod as code, c.nam, "
                    + "CASE WHEN (x0.doc_type = 'CR') THEN 'Credit Note' ELSE 'Invoice' END AS doc_type, x0.ref, x0.dat, "
                    + " pt.plu as plu, pt.descr as description, d.descr as dept, dg.descr as dept_group,"
                    + " CASE WHEN (x0.doc_type = 'CR' )"
                    + "             THEN (x1.goods * '-1.00' )"
                    + "             ELSE    x1.goods"
                    + "             END as turnover, "
                    + " CASE WHEN (x0.doc_type = 'CR' )"
                    + "             THEN ((x1.cost * qty) * '-1.00' )"
                    + "             ELSE   ( x1.cost * qty )"
                    + "            END as cost ");
            statement.addTables("ihead as x0 join cust as c on (x0.ac_location = c.depot and x0.cust = c.cod) "
                    + "join iodetail as x1 on (x0.doc_type=x1.doc_type and x0.location = x1.location and x0.ref = x1.ref and x0.cust = x1.cust) "
                    + "join product_type as pt on (x1.product_type = pt.nsuk) join operator on (x0." + repColumn + " = operator.cod) "
                    + " join product as p on (pt.product = p.nsuk) join dept_group as dg on (p.dept_group = dg.nsuk) join dept as d on (dg.dept = d.nsuk) ");
        } else {
            // Hire lines come from ihdetail with cost fixed at 0, so in the bean mark-up is always
            // 100 and margin percentage is 100 for any non-zero turnover. The department and group
            // joins are outer joins, so lines with no extension record still appear with a null
            // dept and group.
            statement.addColumns("operator.*, c.depot, c.cod as code, c.nam, "
                    + "CASE WHEN (x0.doc_type = 'CR') THEN 'Credit Note' ELSE 'Invoice' END as doc_type, "
                    + "x0.ref, x0.dat, "
                    + " pd.cod as plu, pd.desc1 as description, d.descr as dept, dg.descr as dept_group,"
                    + " CASE WHEN (x0.doc_type = 'CR' )"
                    + "             THEN (x1.goods * '-1.00' )"
                    + "             ELSE    x1.goods"
                    + "             END as turnover, "
                    + "  0 as cost ");
            statement.addTables("ihead as x0 join cust as c on (x0.ac_location = c.depot and x0.cust = c.cod) "
                    + "join ihdetail as x1 on (x0.doc_type=x1.doc_type and x0.location = x1.location and x0.ref = x1.ref and x0.cust = x1.cust) "
                    + "join pdesc as pd on (x1.plant_desc = pd.cod) join operator on (x0." + repColumn + " = operator.cod) "
                    + "left outer join pdesc_ext as pdx on (pdx.pdesc = pd.cod) "
                    + "left outer join hire_dept_group as dg on (pdx.dept_group = dg.nsuk) "
                    + "left outer join hire_dept as d on (dg.hire_dept = d.nsuk)");
        }

        Date fromDate = (Date) getObject(FROM_DATE);
        Date toDate   = (Date) getObject(TO_DATE);
        // Each date bound is optional and applies to the document date, so either end can be left
        // open.
        if(fromDate != null) {
            statement.addParameter(new DCSParameter(" and ", "x0.dat", ">=", fromDate));
        }
        if(toDate != null) {
            statement.addParameter(new DCSParameter(" and ", "x0.dat", "<=", toDate));    
        }
        
        
        
        // The three branches add the same conditions as two independent checks would: each period
        // bound that is set filters ihead.period through its SQL date.
        if(isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO)) {
            statement.addParameter(new DCSParameter(" and ", "x0.period", ">=", ((Period) getObject(PROPERTY_PERIOD_FROM)).getSQLDate()));
            statement.addParameter(new DCSParameter(" and ", "x0.period", "<=", ((Period) getObject(PROPERTY_PERIOD_TO)).getSQLDate()));
        } else if(isValueSet(PROPERTY_PERIOD_FROM)) {
            statement.addParameter(new DCSParameter(" and ", "x0.period", ">=", ((Period) getObject(PROPERTY_PERIOD_FROM)).getSQLDate()));
        } else if(isValueSet(PROPERTY_PERIOD_TO)) {
            statement.addParameter(new DCSParameter(" and ", "x0.period", "<=", ((Period) getObject(PROPERTY_PERIOD_TO)).getSQLDate()));
        }
        
        
        // The depot filter is on the document's location, not the customer's depot.
        if(isValueSet(PROPERTY_DEPOT)) {
            statement.addParameter(new DCSParameter(" and ", "x0.location", "=", getInt(PROPERTY_DEPOT)));
        }
        
        if (getObject(PROPERTY_REP) != null) {
            Object aRep = getObject(PROPERTY_REP);
            // A rep value of any other type is ignored, and then no operator filter is applied.
            if (aRep instanceof Operator) {
                Operator anOperator = (Operator) aRep;
                statement.addParameter(new DCSParameter(" and ", "x0." + repColumn, "=", Short.valueOf(anOperator.getCod())));
            } 
        }
        
        
        
        
            
       
        // Ordering by every operator column first keeps each operator's lines together, followed
        // by customer, document and line ordering.
        String operatorColumnList = Operator.getET().getColumnList(null);
        operatorColumnList = operatorColumnList + ", c.depot, c.cod, c.nam, x0.doc_type, x0.ref, x0.dat, plu, description";
        statement.addOrderBys(operatorColumnList);
        try {
            return statement.getPreparedStatement();
        } catch (SQLException ex) {
            throw new WrappedException(ex);
        }

    }

    @Override
    public BusinessObject processRow(BusinessObject object, ResultSet results) {
        // The incoming object is treated as the row's operator, and a new bean is created around
        // it for each row.
        OperatorMarginDetailBean bean = new OperatorMarginDetailBean();
        bean.setSalesRep((Operator)object);
        try {
            bean.setCode(results.getString("code"));
            bean.setCustName(results.getString("nam"));
            bean.setDocType(results.getString("doc_type"));
            bean.setRef(results.getString("ref"));
            // The date is kept as the string form of dat returned by the result set, not
            // reformatted.
            bean.setDate(results.getString("dat"));
            bean.setTurnover(results.getBigDecimal("turnover"));
            bean.setTotalCost(results.getBigDecimal("cost"));
            bean.setPlu(results.getString("plu"));
            bean.setDescription(results.getString("description"));
            bean.setDept(results.getString("dept"));
            bean.setGroup(results.getString("dept_group"));
            return bean;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public BusinessObject getBusinessObject() {
        return new OperatorMarginDetailBean();
    }

    @Override
    public boolean isNormal() {
        return false;
    }

    @Override
    public LinkedMap getColumns() {
        // Each value names a bean property, so Margin, Margin Percentage and Mark-Up Percentage
        // show values the bean computes rather than query columns.
        LinkedMap map = new LinkedMap();
        map.put("Sales Rep", "salesRepName");
        map.put("Code", "code");
        map.put("Customer", "custName");
        map.put("Ref", "ref");
        map.put("Date", "date");
        map.put("Dept", "dept");
        map.put("Group", "group");
        map.put("Plu", "plu");
        map.put("Description", "description");
        map.put("Turnover", "turnover");
        map.put("Cost", "totalCost");
        map.put("Margin", "margin");
        map.put("Margin Percentage", "marginPercentage");
        map.put("Mark-Up Percentage", "markupPercentage");
        return map;
    }
    
    @Override
    public Map convertMap() {
        getMap();
        // The returned map carries only the from and to dates, each formatted by
        // Helper.formatUKDate and left out when unset; no other filter is passed on.
        Map newMap = new LinkedMap();
        Date dateValue = getDate(FROM_DATE);
        if (dateValue != null) {
           newMap.put(FROM_DATE, Helper.formatUKDate(dateValue));
        }
        dateValue = getDate(TO_DATE);
        if (dateValue != null) {
           newMap.put(TO_DATE, Helper.formatUKDate(dateValue));
        }
        return newMap;
    }
}
