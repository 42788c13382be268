/*
 * Runs the loyalty points enquiry: prepareSQL builds a query over enabled loyalty members,
 * optionally limited to one customer, and addDataRow turns each returned row into a
 * LoyaltyPointsResultBean. getTM builds an empty five-column model.
 * populateTableModelFromLoyaltyBeans then adds one row per bean, looking up the customer and its
 * LoyaltyMember to fill the points columns. The bean list and thisTM are state shared between
 * these steps, so the query and getTM must both run before populating.
 */
package ie.galrirel.accounts.sales.loyaltyPoints;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.loyaltyPoints.beans.LoyaltyPointsResultBean;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.equipment.booking.bean.PlantBookingDateIntervalBeanListFactory;
import ie.torletec.hire.equipment.booking.bean.PlantBookingRowBean;
import ie.torletec.hire.equipment.booking.bean.QueryResultBean;
import ie.torletec.loyaltypoints.LoyaltyManager;
import ie.torletec.loyaltypoints.member.LoyaltyMember;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * The process class: does the data access for the loyalty points enquiry and builds the table rows.
 * 
 */
public class ProcessLoyaltyPointsEnquiry extends AbstractEnquiryProcess {

    public static final String PROPERTY_ASSETREGISTER = "assetregister";
    public static final String PROPERTY_LOCATION = "location";
    public static final String PROPERTY_GROUP = "group";
    public static final String PROPERTY_SUBGROUP = "subgroup";
    public static final String PROPERTY_SERIALNUMBER = "serialnumber";
    public static final String PROPERTY_PLANTDESC = "plantdesc";
    public static final String PROPERTY_AVAILIBILITYRANGE = "availibilityrange";
    public static final String PROPERTY_STARTDATE = "startdate";

    private SimplePreparedStatement simple;
    private PlantBookingDateIntervalBeanListFactory factory = new PlantBookingDateIntervalBeanListFactory();
    private HashMap shadow = new HashMap();
    private Vector data = new Vector();
    private String currentPdesc = null;
    private String currentReg = null;
    private List<PlantBookingRowBean> bookingBeans = new ArrayList<PlantBookingRowBean>();
    private PlantBookingRowBean currentPlantBookingRowBean;
    private List<LoyaltyPointsResultBean> loyaltyPointsResultBeans;

    private List<QueryResultBean> queryResultBeans;
    private LoyaltyManager loyaltyManager;
    private ListMap columnMap;
    private Customer myCustomer = null;
    private LoyaltyMember lm;
    private boolean singleCust = false;

    @Override
    public TableModel getTM() {
        // Each call replaces the previous model and its rows with a new empty one.
        buildTM();
        return thisTM;
    }

    /**
     * Builds a fresh table model from the column map.
     */
    private void buildTM() {
        populateListMap();
        thisTM = new DCSTableModel(columnMap);
    }

    @Override
    protected String buildSQL() {
        return "";

    }

    /**
     * @return PreparedStatement
     * 
     */
    @Override
    protected PreparedStatement prepareSQL() {
        // A new list and statement on each run, so no rows from an earlier query are kept.
        loyaltyPointsResultBeans = new ArrayList<LoyaltyPointsResultBean>();
        simple = new SimplePreparedStatement();

        prepareCustomerLoyaltyPointsStatement();

        // Sorts by the first selected column, the member code.
        simple.addSql(" order by 1 ");

        System.out.println(simple.getSql());

        return simple.getPs();
    }

    /**
     * Casting points and depot to text in SQL is what lets addDataRow cast every column to String.
     * The left joins keep members that have no matching customer or depot, and for those the name
     * or depot description comes back null.
     */
    private void prepareCustomerLoyaltyPointsStatement() {

        // Start From a Base of everything.
        String sql = " select lm.cod , c.nam , CAST(lm.points_redeemed AS text), "
                + "CAST(lm.depot AS text), d.descr "
                + "  FROM loyalty_member lm "
                + "left outer join cust c on (c.cod = lm.cod) "
                + " left outer join depot d on (lm.depot = d.cod) "
                + " where lm.enabled = true ";

        simple.addSql(sql);

        // Restrict to the selected customer.
        if (singleCust) {
            // Requires searchCustomer to have set a customer first; the member code is bound to
            // the statement's only placeholder.
            simple.addAndClause("and lm.cod = ? ", myCustomer.getCod(), 1);
        }

    }

    @Override
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
        // Indexes follow the select list: 0 code, 1 name, 2 points redeemed, 3 depot, 4 depot
        // description.
        LoyaltyPointsResultBean bean = new LoyaltyPointsResultBean();

        // Stuck with strings for the moment.
        bean.setCode((String) resultSetRowData[0]);
        bean.setName((String) resultSetRowData[1]);
        bean.setDepot((String) resultSetRowData[3]);
        bean.setDepotName((String) resultSetRowData[4]);

        bean.setPointsUsed((String) resultSetRowData[2]);

        loyaltyPointsResultBeans.add(bean);

    }

    public void populateTableModelFromLoyaltyBeans() {
        for (LoyaltyPointsResultBean bean : loyaltyPointsResultBeans) {
            thisTM.addDataRow(getDataRowFromLoyaltyPointsResultBean(bean));
        }
    }

    private void populateListMap() {
        // Columns have to be added in order.
        columnMap = new ListMap();
        // Insertion order fixes the column order and must match the indexes written in
        // getDataRowFromLoyaltyPointsResultBean.
        columnMap.put("Code", String.class);
        columnMap.put("Name", String.class);
        columnMap.put("Depot Name", String.class);
        columnMap.put("Points Used", Integer.class);
        columnMap.put("Points Remaining", Integer.class);
    }

    public Object[] getDataRowFromLoyaltyPointsResultBean(
            LoyaltyPointsResultBean bean) {

        Customer myCustomer = this.myCustomer;

        // Overwrites the field, so after populating it holds the last row's customer, which a
        // later single-customer query would use. The depot text is parsed as a short, so "12"
        // becomes 12; a null or non-numeric depot throws NumberFormatException.
        this.myCustomer = Customer.findbyLocationCust(
                Short.parseShort(bean.getDepot()), bean.getCode());

        lm = new LoyaltyMember(this.myCustomer);

        // ListMap set up.
        Object[] dataRow = new Object[5];

        dataRow[0] = bean.getCode();
        dataRow[1] = bean.getName();
        dataRow[2] = bean.getDepotName();
        // Both points columns come from LoyaltyMember, not from the points text read into the
        // bean.
        dataRow[4] = getPointsRemaining(lm);
        dataRow[3] = getPointsUsed(lm);

        return dataRow;

    }

    public int getPointsRemaining(LoyaltyMember lm) {

        return lm.getCustomerPointsAvailable();
    }

    public int getPointsUsed(LoyaltyMember lm) {

        return lm.getPointsRedeemed();
    }

    public void searchCustomer(Customer customer) {

        myCustomer = customer;

    }

    /**
     * When true, the next prepareSQL limits the query to the customer currently held in
     * myCustomer.
     */
    public void setSingleCust(boolean isSingle) {
        singleCust = isSingle;

    }

}
