/*
 * Builds a prepared SQL enquiry that lists customers with a positive aged balance for one period,
 * turns each result row into a CollectableDebtResultBean and shows the beans in a table model.
 * prepareSQL resets the per-run lists and assembles the statement from optional filters.
 * processRow then maps each row, choosing standard or merged handling from the "Merged"
 * configuration value. propertyChange fills the shared list with the results. In merged mode, rows
 * linked through account_groups are sorted into master and slave lists while rows are processed.
 * When the collection arrives, each master takes on its slave's figures and the slave rows are
 * folded away.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.beans.PropertyChangeEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessCollectableDebtEnquiry extends AbstractEnquiry<CollectableDebtResultBean> {

    /**
     * Keys passed to isValueSet and getString; each one switches on one optional clause in both
     * the main query and the merged subquery, while the bound value comes from the matching field
     * set through the setters.
     */
    public String PROPERTY_ACC_TYP = "account_type", PROPERTY_SUSPENDED = "suspend", PROPERTY_SALES_REP = "sales_rep",
            PROPERTY_CREDIT_CONTROLLER = "credit_controller", PROPERTY_LOCATION = "location", PROPERTY_FILTER = "filter";
    /**
     * Recreated in every prepareSQL call; the private SQL-building helpers append to it, so they
     * only work after prepareSQL has assigned it.
     */
    private SimplePreparedStatement simple;
    private List<CollectableDebtResultBean> collectableDebtResultBeans;
    private ListMap columnMap;

    private Customer myCustomer = null;

    private String period;
    private String accType;
    private String suspended;
    private int depot;
    private int salesRep;
    private int creditController;

    /**
     * Set once in the constructor and never changed, it picks the row mapping, the column set and
     * whether linked master accounts are pulled in by the extra subquery.
     */
    boolean merged;

    /**
     * Filled by mergedProcessRow and read by assignSlaveDetailsToMasterList; the same bean can sit
     * in several of these lists at once.
     */
    private List<CollectableDebtResultBean> masterCollectableDebtBeans;
    private List<CollectableDebtResultBean> slaveCollecttableDebtBeans;
    private List<CollectableDebtResultBean> fullCollecttableDebtBeans;
    private List<CollectableDebtResultBean> modifiedMasterCollecttableDebtBeans;

    /**
     * Consulted by the table model to decide, row by row, whether the Selected column may be
     * edited.
     */
    private CollectableDebtTolerancesManager toleranceManager = new CollectableDebtTolerancesManager();

    public ProcessCollectableDebtEnquiry() {
        super();
        setPrepared(true);
        Configuration conf = Configuration.retrieve();
        // Upper-casing first means "true", "True" and "TRUE" all switch merged mode on; any other
        // value leaves it false.
        if (conf.getValue("Merged").toUpperCase().equals("TRUE")) {
            merged = true;
        }

        // Initialised here as well as in prepareSQL so the getters return empty lists rather than
        // null before the first run.
        masterCollectableDebtBeans = new ArrayList<>();
        slaveCollecttableDebtBeans =new ArrayList<>();
        fullCollecttableDebtBeans = new ArrayList<>();
        modifiedMasterCollecttableDebtBeans = new ArrayList<>();
    }

    private void buildTM() {
        getColumns();
        thisTM = new DCSTableModel(columnMap);
    }

    /**
     * The statement is built in prepareSQL instead, so this returns an empty string.
     */
    @Override
    public String buildSQL() {
        return "";
    }

    @Override
    protected PreparedStatement prepareSQL() {
        // Fresh lists on each run stop merged results from an earlier run being shown again beside
        // the new ones.
        masterCollectableDebtBeans = new ArrayList<>();
        slaveCollecttableDebtBeans =new ArrayList<>();
        fullCollecttableDebtBeans = new ArrayList<>();
        collectableDebtResultBeans = new ArrayList<>();
        modifiedMasterCollecttableDebtBeans = new ArrayList<>();
        simple = new SimplePreparedStatement();
        prepareCollectableDebtStatement();
        // The ordering is appended last, after every filter and after the merged subquery's
        // parentheses are closed, so it applies to the whole result.
        simple.addSql(" order by c.cod ");
        System.out.println(simple.getSql());
        return simple.getPs();
    }

    private void prepareCollectableDebtStatement() {
        // The owed column keeps only the buckets past the customer's credit days. For example,
        // with credit_days 60, balance 1000, current 200, age1 300 and age2 100, owed is
        // 1000-200-300-100 = 400. Any other credit_days value, null included, gives the full
        // balance. Because con.typ = 'A' is tested in WHERE, customers with no such contact row
        // drop out despite the outer join.
        String sql =
        " select "
                + "c.*, "
                + "ca.current, ca.age1, ca.age2, ca.age3, ca.age4, ca.age5, ca.unallocated as unalloc, "
                + "ca.balance as age_balance, "
                + "case "
                + "when c.credit_days = 30 then (ca.balance - ca.current - ca.age1) "
                + " when c.credit_days = 60 then (ca.balance - ca.current - ca.age1 - ca.age2) "
                + " when c.credit_days = 90 then (ca.balance - ca.current - ca.age1 - ca.age2 - ca.age3) "
                + " when c.credit_days = 120 then (ca.balance - ca.current - ca.age1 - ca.age2 - ca.age3 - ca.age4) "
                + " else ca.balance "
                + " end as owed, "
                + "con.email as email, "
                + " con.fax as mobile, "
                + " acc_master.master_cust as acc_master_master_cust, " +
                " acc_master.master_depot as acc_master_master_depot, " +
                " acc_master.slave_cust as acc_master_slave_cust, " +
                " acc_master.slave_depot as acc_master_slave_depot, " +
                " acc_slave.master_cust as acc_slave_master_cust, " +
                " acc_slave.master_depot as acc_slave_master_depot, " +
                " acc_slave.slave_cust as acc_slave_slave_cust, " +
                " acc_slave.slave_depot as acc_slave_slave_depot " +
                " from cust_age ca "
                + " join cust c on (c.depot = ca.slave_depot and c.cod = ca.slave_cod) "
                + " join depot d on (c.depot = d.cod) "
                + " left outer join cust_ext as cext on (c.cod = cext.cod and c.depot = cext.depot) "
                + " left outer join contact as con on (con.cod = c.cod and con.depot = c.depot) "
                + " left outer join account_groups as acc_master on ( acc_master.master_cust = c.cod and acc_master.master_depot = c.depot ) " +
                " left outer join account_groups as acc_slave on ( acc_slave.slave_cust = c.cod and acc_slave.slave_depot = c.depot  ) "
                + " WHERE 1=1 "
                + "and ca.balance > 0 "
                + "and c.bad_debt = 'N' "
                + "and con.typ = 'A' ";
        simple.addSql(sql);
        // The period clause is added on every run, unlike the optional filters below, and stays
        // outside the merged group so both branches share it.
        simple.addAndClause(" and ca.period = ? ", period, Types.DATE);
        // Opens a group that every following optional clause falls inside.
        // addMergedQueryToCatchLinkedAccounts then appends an OR and closes it, giving "and (1=1
        // and filters... or (c.cod,c.depot) in (subquery))". Because AND binds tighter than OR,
        // this reads as (filters) OR (linked master).
        if(merged &&  isOverCreditLimitFilter()){
            simple.addSql(" and ( 1=1 ");
        }

        if(isValueSet(PROPERTY_ACC_TYP)){
            simple.addAndClause(" and c.account_type = ? ",accType,Types.CHAR);
        }

        if(isValueSet(PROPERTY_SUSPENDED)){
            simple.addAndClause(" and c.suspend = ? ",suspended,Types.CHAR);
        }

        if(isValueSet(PROPERTY_LOCATION)) {
            simple.addAndClause(" and c.location = ? ",depot,Types.INTEGER);
        }
        if(isValueSet(PROPERTY_CREDIT_CONTROLLER)) {
            simple.addAndClause(" and cext.credit_controller = ? ",creditController,Types.INTEGER);
        }
        if(isValueSet(PROPERTY_SALES_REP)) {
            simple.addAndClause(" and cext.sales_rep = ? ",salesRep,Types.INTEGER);
        }

        // The filter text is appended as raw SQL after " and ", so it must be a complete boolean
        // expression over the aliases used here (c, ca, cext, con, d).
        if(isValueSet(PROPERTY_FILTER)){
            String filterClause = " and " + getString(PROPERTY_FILTER);
            simple.addSql(filterClause);
        }

        // Must come after the filter clause so its closing parentheses close the group opened
        // above.
        if(merged &&  isOverCreditLimitFilter()){
            addMergedQueryToCatchLinkedAccounts();
        }

        System.out.println("sql = " + simple.getSql());
    }

    // True when the current filter is exactly the "over credit limit" filter text
    private boolean isOverCreditLimitFilter() {
        // The comparison uses String.equals, so any difference in spacing or case in the stored
        // filter makes this false and linked masters are not pulled in.
        String filterSql = "((c.cr_limit > 0 AND CA.balance >= c.cr_limit) OR " +
                "(c.credit_days is null and (CA.current <> 0 OR CA.age1 <> 0 or CA.age2 <> 0 or CA.age3 <> 0 or CA.age4 <> 0 or CA.age5 <> 0)) or" +
                "(c.credit_days = 30 " +
                "   and (CA.age2 <> 0 or CA.age3 <> 0 or CA.age4 <> 0 or CA.age5 <> 0)) " +
                "or (c.credit_days = 60 " +
                "   and (CA.age3 <> 0 or CA.age4 <> 0 or CA.age5 <> 0)) " +
                "or (c.credit_days = 90 " +
                "   and (CA.age4 <> 0 or CA.age5 <> 0)) " +
                "or (c.credit_days > 119 " +
                "  and (CA.age5 <> 0)) )";
        String property_filter = getString(PROPERTY_FILTER);
        // With no filter set, the method returns false.
        if(property_filter != null){
           return  property_filter.equals(filterSql);
        }
        return false;
    }


    @Override
    public BusinessObject processRow(BusinessObject o, ResultSet rs){
       // Both paths fill the same bean fields; the merged path also records group links and
       // collects beans into the merged lists.
       if(merged){
           return mergedProcessRow(o,rs);
       }
       return standardProcessRow(o,rs);
    }

    public BusinessObject standardProcessRow(BusinessObject o, ResultSet rs) {
        // The bean starts from the row of the object passed in, and the column values are read
        // over it; "id" comes from c.*, since every other selected column is named explicitly.
        CollectableDebtResultBean bean  = new CollectableDebtResultBean(o.getRow());
        bean.setRow(o.getRow());
        try {
            bean.setCurrent(rs.getBigDecimal("current"));
            bean.setAge1(rs.getBigDecimal("age1"));
            bean.setAge2(rs.getBigDecimal("age2"));
            bean.setAge3(rs.getBigDecimal("age3"));
            bean.setAge4(rs.getBigDecimal("age4"));
            bean.setAge5(rs.getBigDecimal("age5"));
            bean.setUnalloc(rs.getBigDecimal("unalloc"));
            bean.setCurrentBalance(rs.getBigDecimal("age_balance"));
            bean.setOwedBalance(rs.getBigDecimal("owed"));
            bean.setEmail(rs.getString("email"));
            bean.setCustId(rs.getInt("id"));
            bean.setMobile(rs.getString("mobile"));
        } catch (SQLException ignored) {
        }
        // If any column read throws, the remaining setters are skipped and the partly filled bean
        // is still returned.
        return bean;
    }

    public BusinessObject mergedProcessRow(BusinessObject o, ResultSet rs) {
        CollectableDebtResultBean bean  = new CollectableDebtResultBean(o.getRow());
        bean.setRow(o.getRow());
        try {
            bean.setCurrent(rs.getBigDecimal("current"));
            bean.setAge1(rs.getBigDecimal("age1"));
            bean.setAge2(rs.getBigDecimal("age2"));
            bean.setAge3(rs.getBigDecimal("age3"));
            bean.setAge4(rs.getBigDecimal("age4"));
            bean.setAge5(rs.getBigDecimal("age5"));
            bean.setUnalloc(rs.getBigDecimal("unalloc"));
            bean.setCurrentBalance(rs.getBigDecimal("age_balance"));
            bean.setOwedBalance(rs.getBigDecimal("owed"));
            bean.setEmail(rs.getString("email"));
            bean.setCustId(rs.getInt("id"));
            bean.setMobile(rs.getString("mobile"));

            // A non-empty acc_master column means this customer is a master; storing its slave's
            // depot and code lets assignSlaveDetailsToMasterList find the slave bean later.
            if(rs.getString("acc_master_master_cust") != null && !rs.getString("acc_master_master_cust").isEmpty()){
                bean.setSlaveDepot(rs.getShort("acc_master_slave_depot"));
                bean.setSlaveCustCod(rs.getString("acc_master_slave_cust"));
            masterCollectableDebtBeans.add(bean);
            }

            // A customer that is both master in one group and slave in another lands in both
            // lists.
            if(rs.getString("acc_slave_slave_cust") != null && !rs.getString("acc_slave_slave_cust").isEmpty()){
                slaveCollecttableDebtBeans.add(bean);
            }

            // Every merged row goes into the full list, so customers with no group link still
            // appear.
            fullCollecttableDebtBeans.add(bean);

        } catch (SQLException ignored) {
        }
        return bean;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // A single item is appended to the shared list unchanged.
        if (e.getPropertyName() == "item_added") {
            Object source = e.getNewValue();
            list.add(source);
        }
        // In merged mode the delivered collection is ignored and the list is filled from
        // fullCollecttableDebtBeans instead, which relies on mergedProcessRow having already run
        // for every row.
        if (e.getPropertyName() == "collection_added") {
            Collection c = (Collection) e.getNewValue();
            if(merged){
                assignSlaveDetailsToMasterList();
                for(CollectableDebtResultBean bean: fullCollecttableDebtBeans){
                    if(bean.getSlaveCustomer() != null) {
                        System.out.println(bean.getDepot() + " " + bean.getCod() + " slave customer = " + bean.getSlaveCustomer().getCod());
                    }
                }
                list.addAll(fullCollecttableDebtBeans);
            } else{
                list.addAll(c);
            }

        }

    }

    /**
     * Compares each master against every slave, so the work grows as masters times slaves, with
     * one Customer lookup per match. Matched slaves and then the master itself are removed from
     * the full list by custId, and masters are re-added and the list sorted. Example: full [A
     * (master of B), B, C] becomes [C], then [C, A], and sorts to [A, C], so B is shown only
     * through A's slave columns.
     */
    private void assignSlaveDetailsToMasterList() {
        System.out.println("fullCollecttableDebtBeans.size() = " + fullCollecttableDebtBeans.size());
        for(CollectableDebtResultBean master: masterCollectableDebtBeans){
            for(CollectableDebtResultBean slave : slaveCollecttableDebtBeans){
                // A match needs both the depot and the code to agree with what the master recorded
                // from its account_groups row.
                if(slave.getDepot() == master.getSlaveDepot() &&
                        slave.getCod().equals(master.getSlaveCustCod())){
                    master.setSlaveBalance(slave.getCurrentBalance());
                    master.setSlaveOwedBalance(slave.getOwedBalance());
                    master.setSlaveCreditLimit(slave.getLimit());
                    Customer slaveCustomer = Customer.findbyLocationCust(slave.getDepot(),slave.getCod());
                    master.setSlaveCustomer(slaveCustomer);
                    // Removal is by custId, so every bean with that id goes, including repeats
                    // produced by several matching rows.
                    fullCollecttableDebtBeans.removeIf(each -> each.getCustId() == slave.getCustId());
                }
            }
            // Masters are kept even when no slave matched, with their slave fields left unset.
            modifiedMasterCollecttableDebtBeans.add(master);
            fullCollecttableDebtBeans.removeIf(each -> each.getCustId() == master.getCustId());
        }
        System.out.println("fullCollecttableDebtBeans.size() after removels = " + fullCollecttableDebtBeans.size());

        fullCollecttableDebtBeans.addAll(modifiedMasterCollecttableDebtBeans);
        System.out.println("fullCollecttableDebtBeans.size() after adding master = " + fullCollecttableDebtBeans.size());

        // Sorting by getCod restores code order after the masters were appended at the end.
        fullCollecttableDebtBeans.sort(   (o1, o2) -> {
                    CollectableDebtResultBean bean1 = o1;
                    CollectableDebtResultBean bean2 = o2;
                    return bean1.getCod().compareTo(bean2.getCod());
                }
        );

    }

    /**
     * Only 0 and 1 have their own labels; any other value, negative ones included, gives "Print
     * and Email".
     */
    public String getStatementForm(int val) {
        if (val == 0) {
            return "Print";
        } else if (val == 1) {
            return "Email";
        } else {
            return "Print and Email";
        }
    }

    /**
     * Only "A", in either case, gives "Account"; any other value gives "Cash", and a null argument
     * throws NullPointerException.
     */
    public String getAccountType(String val) {
        if (val.equalsIgnoreCase("A")) {
            return "Account";
        } else {
            return "Cash";
        }
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Returns a label rather than the stored code; the query binds the raw field, so "Y" or
     * another code is what reaches SQL. A null field throws NullPointerException here.
     */
    public String getSuspended() {
        if (suspended.equalsIgnoreCase("Y")) {
            return "Suspended";
        } else {
            return "Unsuspended";
        }
    }

    public void setSuspended(String suspended) {
        this.suspended = suspended;
    }

    /**
     * Bound to c.location when the location property is set.
     */
    public int getDepot() {
        return depot;
    }

    public void setDepot(int depot) {
        this.depot = depot;
    }

    public int getSalesRep() {
        return salesRep;
    }

    public void setSalesRep(int salesRep) {
        this.salesRep = salesRep;
    }

    public int getCreditController() {
        return creditController;
    }

    public void setCreditController(int creditController) {
        this.creditController = creditController;
    }

    @Override
    public boolean isNormal() {
        return false;
    }

    /**
     * Maps column headers to bean properties in display order; "Selected" must stay first because
     * getTM treats column 0 as the editable one. Merged mode reads the code through "code" rather
     * than "cod" and places the bracketed slave balances right after the customer's own balances.
     */
    @Override
    public LinkedMap getColumns() {
        LinkedMap map = new LinkedMap();
        if(merged){
            map.put("Selected","selected");
            map.put("Customer Code", "code");
            map.put("Customer Name", "name");
            map.put("Location", "locationName");
            map.put("Balance", "currentBalance");
            map.put("Overdue", "owedBalance");
            map.put("(Balance)", "slaveBalance");
            map.put("(Overdue)", "slaveOwedBalance");
            map.put("Credit Limit", "limit");
            map.put("Credit Days", "creditDays");
            map.put("Current", "current");
            map.put("30", "age1");
            map.put("60", "age2");
            map.put("90", "age3");
            map.put("120", "age4");
            map.put("150", "age5");
            map.put("Unallocated","unalloc");
            map.put("Email", "email");
            map.put("Mobile", "mobile");
        } else {
            map.put("Selected","selected");
            map.put("Customer Code", "cod");
            map.put("Customer Name", "name");
            map.put("Location", "locationName");
            map.put("Credit Limit", "limit");
            map.put("Credit Days", "creditDays");
            map.put("Current", "current");
            map.put("30", "age1");
            map.put("60", "age2");
            map.put("90", "age3");
            map.put("120", "age4");
            map.put("150", "age5");
            map.put("Unallocated","unalloc");
            map.put("Balance", "currentBalance");
            map.put("Overdue Amount", "owedBalance");
            map.put("Email", "email");
            map.put("Mobile", "mobile");

        }
        return map;
    }

    /**
     * The live lists are returned, not copies; a replaced list lasts only until the next
     * prepareSQL creates new ones.
     */
    public List<CollectableDebtResultBean> getSlaveCollecttableDebtBeans() {
        return slaveCollecttableDebtBeans;
    }

    public void setSlaveCollecttableDebtBeans(List<CollectableDebtResultBean> slaveCollecttableDebtBeans) {
        this.slaveCollecttableDebtBeans = slaveCollecttableDebtBeans;
    }

    public List<CollectableDebtResultBean> getMasterCollectableDebtBeans() {
        return masterCollectableDebtBeans;
    }

    public void setMasterCollectableDebtBeans(List<CollectableDebtResultBean> masterCollectableDebtBeans) {
        this.masterCollectableDebtBeans = masterCollectableDebtBeans;
    }

    @Override
    public BusinessObject getBusinessObject() {
        return new Customer();
    }

    @Override
    public TableModel getTM() {
        // The list and model are created once, on first request; later calls return the same
        // model, whose list propertyChange keeps filling.
        if (list == null) {
            list = new WrappedList(new ArrayList());
            model = new BeanTableModel(list, getColumns()) {
                @Override
                public boolean isCellEditable(int row, int col) {
                    // Only column 0 can ever be edited, and only for rows whose bean the tolerance
                    // manager reports as over tolerance.
                    if (col == 0) {
                        if(toleranceManager.isTolerancesExceeded((CollectableDebtResultBean) getBean(row))){
                            return true;
                        }else {
                            return false;
                        }
                    }
                    return false;
                }
            };
        }
        return model;
    }

    // Also pulls in the master accounts of any slave accounts matching the same criteria
    private void addMergedQueryToCatchLinkedAccounts() {
           // Returns the master code and depot of each slave row that meets the same criteria.
           // Because this sits on the OR side of the group, a master whose own row fails the
           // over-credit filter is still listed when one of its slaves passes. Inside the subquery
           // the aliases c and ca refer to its own tables, not the outer ones.
           String sql = "  or ( c.cod,c.depot ) in (  select " +
                "acc_slave.master_cust as acc_slave_master_cust, " +
                " acc_slave.master_depot as acc_slave_master_depot " +
                " from cust_age ca"
                + "  join cust c on (c.depot = ca.slave_depot and c.cod = ca.slave_cod)"
                + "  join depot d on (c.depot = d.cod)"
                + "  left outer join cust_ext as cext on (c.cod = cext.cod and c.depot = cext.depot)"
                + "  left outer join contact as con on (con.cod = c.cod and con.depot = c.depot)"
                + "  left outer join account_groups as acc_master on ( acc_master.master_cust = c.cod and acc_master.master_depot = c.depot )"
                + "  left outer join account_groups as acc_slave on ( acc_slave.slave_cust = c.cod and acc_slave.slave_depot = c.depot  )"
                + "  WHERE 1=1 "
                + "and ca.balance > 0 "
                + "and c.bad_debt = 'N' "
                + "and con.typ = 'A' ";
                simple.addSql(sql);
                // The same period and optional filters are repeated so the slaves are judged by
                // the same rules as the main rows.
                simple.addAndClause(" and ca.period = ? ", period, Types.DATE);

        if (isValueSet(PROPERTY_ACC_TYP)) {
            simple.addAndClause(" and c.account_type = ? ", accType, Types.CHAR);
        }

        if (isValueSet(PROPERTY_SUSPENDED)) {
            simple.addAndClause(" and c.suspend = ? ",suspended,Types.CHAR);
        }

        if (isValueSet(PROPERTY_LOCATION)){
            simple.addAndClause(" and c.location = ? ",depot,Types.INTEGER);
        }
        if (isValueSet(PROPERTY_CREDIT_CONTROLLER)){
            simple.addAndClause(" and cext.credit_controller = ? ",creditController,Types.INTEGER);
        }
        if (isValueSet(PROPERTY_SALES_REP)){
            simple.addAndClause(" and cext.sales_rep = ? ",salesRep,Types.INTEGER);
        }

        if (isValueSet(PROPERTY_FILTER)){
            String filterClause = " and " + getString(PROPERTY_FILTER);
            simple.addSql(filterClause);
        }

        // The first parenthesis closes the IN subquery and the second closes the group opened in
        // prepareCollectableDebtStatement.
        simple.addSql(" ) ) ");
    }
}
