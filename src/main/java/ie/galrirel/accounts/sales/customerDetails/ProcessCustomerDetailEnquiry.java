/*
 * Builds and runs a filtered customer-detail enquiry and shows the results as a table, with a way
 * to print contact address labels for chosen rows. prepareSQL assembles one parameterised query
 * from the criteria set on this object. addDataRow turns each result row into a
 * CustomerDetailResultBean. getTM builds the table model.
 * populateTableModelFromCustomerDetailBeans then copies the beans into it, keeping depot, customer
 * code and contact id as hidden shadow values. handleMultiDocument later reads the contact id back
 * from the shadow columns of selected rows to load the contact and customer and print one label
 * for each.
 */
package ie.galrirel.accounts.sales.customerDetails;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.customerDetails.beans.CustomerDetailResultBean;
import ie.galrirel.accounts.sales.report.beans.CustomerContactLabelBean;
import ie.galrirel.accounts.sales.report.rpt.CustomerContactLabelReport;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.equipment.booking.bean.PlantBookingDateIntervalBeanListFactory;
import ie.torletec.hire.equipment.booking.bean.PlantBookingRowBean;
import ie.torletec.hire.equipment.booking.bean.QueryResultBean;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

public class ProcessCustomerDetailEnquiry extends AbstractEnquiryProcess {

    public static final String PROPERTY_ASSETREGISTER = "assetregister";
    public static final String PROPERTY_LOCATION = "location";
    public static final String PROPERTY_GROUP = "group";
    public static final String PROPERTY_SUBGROUP = "subgroup";
    public static final String PROPERTY_SERIALNUMBER = "serialnumber";
    public static final String PROPERTY_PLANTDESC = "plantdesc";
    public static final String PROPERTY_AVAILIBILITYRANGE = "availibilityrange";
    public static final String PROPERTY_STARTDATE = "startdate";
    /**
     * Keys under which search criteria are read with isValueSet and getObject in
     * prepareCustomeDetailStatement. The location, contact type and recent-transactions values are
     * cast to Depot, ContactType and DateIntervalBean respectively.
     */
    public static final String PROPERTY_ACCOUNT_TYPE = "Account Type";
    public static final String PROPERTY_DATE_FROM = "DateFrom";
    public static final String PROPERTY_DATE_TO = "DateTo";
    public static final String PROPERTY_CREDIT_CONTROLLER = "Credit Controller";
    public static final String PROPERTY_SALES_REP = "Sales Rep";
    public static final String PROPERTY_OPERATOR = "Operator";
    public static final String PROPERTY_CONTACT_TYPE = "ContactType";
    public static final String PROPERTY_RECENT_TRANSACTIONS = "RecentTransactions";
    /**
     * Recreated on every prepareSQL call, so clauses from an earlier search never carry over.
     */
    private  SimplePreparedStatement simple ;
    private PlantBookingDateIntervalBeanListFactory factory = new PlantBookingDateIntervalBeanListFactory();
    private HashMap shadow = new HashMap();
    private Vector data = new Vector();
    private String currentPdesc = null;
    private String currentReg = null;
    private List<PlantBookingRowBean> bookingBeans = new ArrayList<>();
    private PlantBookingRowBean currentPlantBookingRowBean;
    
    /**
     * Reset by prepareSQL and filled by addDataRow, so prepareSQL must run before any rows are
     * added.
     */
    private List<CustomerDetailResultBean> customerDetailResultBeans;
    private List<QueryResultBean> queryResultBeans;
    /**
     * Visible column layout and hidden shadow layout, both rebuilt by populateListMap each time
     * getTM is called.
     */
    private ListMap columnMap;
    private ListMap shadowMap;
    /**
     * Only read when singleCust is true, so searchCustomer must be given a customer before a
     * single-customer search.
     */
    private Customer myCustomer = null;
    private boolean singleCust = false;
    /**
     * The filter strings accType, suspended, vatExempt and loyaltyCust must be set before
     * prepareSQL, because equalsIgnoreCase is called on each; the value "Both" turns that filter
     * off.
     */
    private String accType;
    private String suspended;
    private String vatExempt;
    private String contactType;
    /**
     * Statement-form code set through setStatement: 0, 1 or 2, or -1 meaning no filter.
     */
    private int statement;
    private int statementInt;
    private String loyaltyCust;

    /**
     * Replaces thisTM with a new model on each call, so rows must be added afterwards with
     * populateTableModelFromCustomerDetailBeans.
     */
    @Override
    public TableModel getTM() {
        buildTM();
        return thisTM;
    }

    private void buildTM() {
        populateListMap();
        thisTM = new DCSTableModel(columnMap, shadowMap);
    }

    /**
     * The query is assembled in prepareSQL through SimplePreparedStatement instead, so this text
     * is not used for it.
     */
    @Override
    protected String buildSQL() {
        return "";
    }

    
    
    @Override
    protected PreparedStatement prepareSQL() {
        customerDetailResultBeans = new ArrayList<>(); 
        simple = new SimplePreparedStatement();
        prepareCustomeDetailStatement();
        // Appended after every filter because ORDER BY must end the statement; 1 sorts by the
        // first selected column, the customer code.
        simple.addSql(" order by 1 ");
        System.out.println(simple.getSql());
        return simple.getPs();
    }


    private void prepareCustomeDetailStatement() {
        // Selected column positions are what addDataRow indexes by, so adding or reordering a
        // column means changing both. Outer joins keep customers lacking a contact, extension,
        // suspension, loyalty or group row, and a customer with several contacts yields one row
        // per contact. The CASE expressions replace nulls with '' or 0. The last three columns
        // come from the group master customer found through account_groups. Only customers whose
        // bad_debt is 'N' are kept.
        String sql = " select c.cod"
                + " , c.nam "
                + ",c.depot"
                + ", d.descr"
                + ", c.add1"
                + ", c.add2"
                + ", c.add3"
                + ", c.add4"
                + ", con.nam"
                + ", con.phone"
                + ", con.email"
                + ", c.account_type"
                + ", c.suspend"
                + ", c.policy"
                + ", c.calendar"
                + ", c.statement_form"
                + ", c.vat_exempt"
                + ", (case when enabled = true THEN 'Yes' ELSE 'No' END) as loyalty_member"
                + ", c.dat"
                + ", o.username"
                + ", c.tender"
                + ", c.cc_status"
                + ", case when c.credit_days is null then 0 else c.credit_days end"
                + ", (case when c.staff = 1 THEN 'Staff' ELSE ' ' END) as staff_member"
                + ", rep.username as sales_rep"
                + ", cc.username as controller"
                + ", ext.vatnumber"
                + ",d2.descr"
                + ", case when ct.description is null then '' else ct.description end "
                + ", con.nsuk, "
                + "case when csusp.txt is null then '' else csusp.txt end, "
                + "case when csusp.operator is null then null else csusp.operator end, "
                + "case when csusp.dat is null then null else csusp.dat end, "
                + "case when m_loc.descr is null then '' else m_loc.descr end, "
                + "case when cust_m.cod is null then '' else cust_m.cod end, "
                + "case when cust_m.nam is null then '' else cust_m.nam end "
                + " FROM  cust c"
                + " left outer join contact con on (c.depot = con.depot and c.cod = con.cod) "
                +  "  left outer join cust_ext as ext on (c.depot = ext.depot and c.cod = ext.cod)"
                +   " left outer join csuspend as csusp on (c.depot = csusp.depot and c.cod = csusp.cod)"
                        + " left outer join depot d on (c.depot = d.cod) "
                        + " left outer join loyalty_member l on (c.cod = l.cod) "
                        + " left outer join operator o on (o.cod = c.operator)"
                        + " left outer join operator as rep on (rep.cod = ext.sales_rep) "
                        + " left outer join operator as cc on (cc.cod = ext.credit_controller) "
                        + " left outer join depot d2 on ( c.location = d2.cod ) "
                        + " left outer join contact_type ct on (con.typ = ct.cod) "
                                + " left outer join account_groups as grp_s on ( grp_s.slave_depot = c.depot and grp_s.slave_cust = c.cod) "
                                + " left outer join cust as cust_m on (grp_s.master_depot = cust_m.depot and grp_s.master_cust = cust_m.cod) "
                                + " left outer join depot as m_loc on ( cust_m.depot = m_loc.cod) "
                                + " WHERE c.bad_debt = 'N' ";

        // The base query already ends in a WHERE condition, so each later clause starts with "and"
        // to narrow it.
        simple.addSql(sql);
        
        
        // With both dates set, the two fragments join into "c.dat between ? and ?", each bound to
        // its own date; with one date set, a single open-ended comparison is used.
        if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)) {
            simple.addAndClause(" and c.dat between ? ", getObject(PROPERTY_DATE_FROM), java.sql.Types.DATE);
            simple.addAndClause(" and  ? ", getObject(PROPERTY_DATE_TO), java.sql.Types.DATE);

        } else if (isValueSet(PROPERTY_DATE_FROM)) {
            simple.addAndClause(" and c.dat >= ? ", getObject(PROPERTY_DATE_FROM), java.sql.Types.DATE);
        } else if (isValueSet(PROPERTY_DATE_TO)) {
            simple.addAndClause(" and c.dat <= ? ", getObject(PROPERTY_DATE_TO), java.sql.Types.DATE);
        }


        if (isValueSet(PROPERTY_SALES_REP)) {
            simple.addAndClause(" and ext.sales_rep = ? ", getObject(PROPERTY_SALES_REP), java.sql.Types.INTEGER);
        }

        if (isValueSet(PROPERTY_CREDIT_CONTROLLER)) {
            simple.addAndClause(" and ext.credit_controller = ? ", getObject(PROPERTY_CREDIT_CONTROLLER), java.sql.Types.INTEGER);
        }

        if (isValueSet(PROPERTY_OPERATOR)) {
            simple.addAndClause(" and c.operator = ? ", getObject(PROPERTY_OPERATOR), java.sql.Types.INTEGER);
        }
        // Restricts the search to the code of myCustomer, across all depots.
        if(singleCust){
        simple.addAndClause(" and c.cod = ? ", myCustomer.getCod(), java.sql.Types.CHAR);
        }
        
        // Any value other than "Both" is compared directly with account_type, for example "A"
        // giving only account customers.
        if (!accType.equalsIgnoreCase("Both")) {
            simple.addAndClause(" and c.account_type = ? ", accType ,java.sql.Types.CHAR);
        }
        
        if (!suspended.equalsIgnoreCase("Both")) {
            simple.addAndClause(" and c.suspend = ? ", suspended ,java.sql.Types.CHAR);
        }
        // setStatement maps unrecognised text to -1, so this filter is skipped for it.
        if (statement > -1){
        simple.addAndClause(" and c.statement_form = ? ", statement ,java.sql.Types.INTEGER);
        }
        if (!vatExempt.equalsIgnoreCase("Both")) {
            simple.addAndClause(" and c.vat_exempt = ? ", vatExempt ,java.sql.Types.CHAR);
        }
        // Added as plain SQL without a parameter, since the value only picks between two fixed
        // conditions.
        if (!loyaltyCust.equalsIgnoreCase("Both")) {
            if (loyaltyCust.equalsIgnoreCase("Yes")){
            simple.addSql(" and l.enabled = true ");
            }else{
            // A customer with no loyalty_member row has a null l.enabled through the outer join
            // and so counts as not a member.
            simple.addSql(" and (l.enabled = false or l.enabled isnull) ");
            
            }
        }
        
        // A set but null Depot adds no location filter.
        if (isValueSet(PROPERTY_LOCATION)) {
            Depot depot = (Depot) getObject(PROPERTY_LOCATION);
            if (depot  != null)
                simple.addAndClause(" and c.location = ? ", depot.getCod(), java.sql.Types.INTEGER);
        }

        if (isValueSet(PROPERTY_CONTACT_TYPE)) {
            ContactType myType = (ContactType) getObject(PROPERTY_CONTACT_TYPE);
            if (myType  != null)
                simple.addAndClause(" and con.typ = ? ", myType.getCod(), java.sql.Types.CHAR);
        }

        // Limits the results to customers having an ihead or chead row dated on or after the
        // cutoff.
        if (isValueSet(PROPERTY_RECENT_TRANSACTIONS)) {
            DateIntervalBean dateIntervalBean = (DateIntervalBean) getObject(PROPERTY_RECENT_TRANSACTIONS);
            if (dateIntervalBean  != null) {
                Date recentTransactionsCutoffDate = generateRecentTransactionsCutoffDate(dateIntervalBean);
                // Opens an outer parenthesis that the next clause closes, so the two clauses must
                // be added together and in this order to form "(A or B)". ihead is matched on
                // ac_location and cust, chead on depot and cust.
                simple.addAndClause("and ((c.depot,c.cod) in (\n"
                         +"\t\t\tselect distinct ac_location,cust\n"
                         +"\t\t\tfrom ihead\n"
                         +"\t\t\twhere dat >= ? "
                        +"                )", recentTransactionsCutoffDate,java.sql.Types.DATE);
                simple.addAndClause(" or (c.depot,c.cod) in (\n"
                         +"\t\t    select distinct depot,cust\n"
                         +"\t\t    from chead\n"
                         +"\t\t    where dat >= ? \n"
                        +"                ))", recentTransactionsCutoffDate,java.sql.Types.DATE);
            }
        }
    }

    /**
     * Called once per result row; each index matches the position of a column in the select list.
     * Depot is narrowed to short, and the two dates are formatted as yyyy-MM-dd text.
     */
    @Override 
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
        CustomerDetailResultBean bean = new CustomerDetailResultBean();
        bean.setCode((String) resultSetRowData[0]);
        bean.setName((String) resultSetRowData[1]);
        bean.setDepot(((Integer) resultSetRowData[2]).shortValue());
         bean.setDepotName((String)resultSetRowData[3]);
         bean.setAddr1((String)resultSetRowData[4]);
         bean.setAddr2((String)resultSetRowData[5]);
         bean.setAddr3((String)resultSetRowData[6]);
         bean.setAddr4((String)resultSetRowData[7]);         
         bean.setContactName((String)resultSetRowData[8]);
         bean.setContactPhone((String)resultSetRowData[9]);
         bean.setContactEmail((String)resultSetRowData[10]);         
         bean.setAccountType((String)resultSetRowData[11]);
         bean.setSuspended((String)resultSetRowData[12]);  
         bean.setPolicy((String)resultSetRowData[13]);
         bean.setCalendar((String)resultSetRowData[14]);
         bean.setStatementForm((Integer)resultSetRowData[15]);
         bean.setVatExempt((String)resultSetRowData[16]);
         bean.setLoyaltyMember((String)resultSetRowData[17]);      
         if (resultSetRowData[18] != null){
         bean.setDateCreated(new SimpleDateFormat("yyyy-MM-dd").format((Date)resultSetRowData[18]));
                 }
         bean.setCreatedBy((String)resultSetRowData[19]);
         bean.setTenderName((String)resultSetRowData[20]);
         // cc_status may be null through the outer join; it is stored as text only when present.
         if(resultSetRowData[21] != null){
         bean.setCreditControlStatus(((Integer)resultSetRowData[21]).toString());            
         }
            // credit_days is never null here because the query replaces null with 0.
            bean.setCreditDays((Integer)resultSetRowData[22]);
         bean.setStaffMember((String)resultSetRowData[23]);
         bean.setSalesRep((String)resultSetRowData[24]);
         bean.setCreditController((String)resultSetRowData[25]);
         bean.setVatNumber((String)resultSetRowData[26]);         
         bean.setLocationName((String)resultSetRowData[27]);    
         bean.setContactType((String)resultSetRowData[28]);    
         // The contact id may arrive as a Long or an Integer depending on the column type
         // reported; both are narrowed to int, and a null id (no contact) is left unset.
         if(resultSetRowData[29] != null){
           if(resultSetRowData[29] instanceof Long)
                bean.setContactId(((Long) resultSetRowData[29]).intValue()); 
           else
               bean.setContactId(((Integer)resultSetRowData[29]).intValue());          
         }
         bean.setSuspendText((String)resultSetRowData[30]);  
         bean.setSuspendedBy((Integer)resultSetRowData[31]);   
         if(resultSetRowData[32] == null)
             bean.setDateSuspended(null);
         else
             bean.setDateSuspended(new SimpleDateFormat("yyyy-MM-dd").format((Date)resultSetRowData[32]));  
         bean.setGroupLocation((String)resultSetRowData[33]);
         bean.setGroupCode((String)resultSetRowData[34]);
         bean.setGroupName((String)resultSetRowData[35]);
         
         customerDetailResultBeans.add(bean);         
         
    }

    /**
     * Requires getTM to have created thisTM first. The shadow row order depot, customer, contact
     * id must match shadowMap, because handleMultiDocument reads the contact id from shadow index
     * 2.
     */
    public void populateTableModelFromCustomerDetailBeans() {
        for (CustomerDetailResultBean bean : customerDetailResultBeans) {
            Object[] shadowDataRow = new Object[3];
            shadowDataRow[0] = new Short(bean.getDepot());
            shadowDataRow[1] = bean.getCode();
            shadowDataRow[2] = bean.getContactId();
            thisTM.addDataRow(getDataRowFromCustomerDetailResultBean(bean), shadowDataRow);
        }
    }
    /**
     * Populates the columnMap and the shadowMap attributes with the data to display on the GUI and all of the hidden values respectively.
     * @modifies columnMap, shadowMap
     */
    private void populateListMap() {
        // These 33 columns must match, in order, the 33 slots filled by
        // getDataRowFromCustomerDetailResultBean. The order differs from the query: Contact Type
        // follows Contact, and the suspension date and reason follow Suspended.
        columnMap = new ListMap();
        columnMap.put("Code",String.class);
        columnMap.put("Name",String.class);
        columnMap.put("Depot",String.class);
        columnMap.put("Address 1",String.class);
        columnMap.put("Address 2",String.class);
        columnMap.put("Address 3",String.class);
        columnMap.put("Address 4",String.class);
        columnMap.put("Contact",String.class);
        columnMap.put("Contact Type",String.class);
        columnMap.put("Phone",String.class);
        columnMap.put("Email",String.class);        
        columnMap.put("Account Type",String.class);
        columnMap.put("Suspended",String.class);
        columnMap.put("Date Suspended",String.class);
        columnMap.put("Suspend Reason",String.class);
        columnMap.put("Policy",String.class);
        columnMap.put("Calendar",String.class);
        columnMap.put("Statement Form",String.class);
        columnMap.put("Vat Exempt",String.class);
        columnMap.put("Loyalty Member",String.class);       
        columnMap.put("Date Created",String.class);
        columnMap.put("Created By",String.class);
        columnMap.put("Tender",String.class);
        columnMap.put("CC Status",String.class);
        columnMap.put("Credit Days",Integer.class);            
        columnMap.put("Staff Member",String.class);
        columnMap.put("Sales Rep",String.class);
        columnMap.put("Credit Controller",String.class);
        columnMap.put("VAT Number", String.class);
        columnMap.put("Location",String.class);
        columnMap.put("Group Location",String.class);
        columnMap.put("Group Code",String.class);
        columnMap.put("Group Name",String.class);
        
        // Hidden per-row values identifying the customer and contact behind each displayed row.
        shadowMap = new ListMap();
        shadowMap.put("depot",Short.class);
        shadowMap.put("cust",String.class);
        shadowMap.put("contactId",Integer.class);
    }

    public Object[] getDataRowFromCustomerDetailResultBean(CustomerDetailResultBean bean) {
        // Slot 2 holds the depot name, not its number. Account type, suspension, statement form
        // and VAT exemption are turned into display words by the helper methods below.
        Object[] dataRow = new Object[33];
        dataRow[0] = bean.getCode();
        dataRow[1] = bean.getName();
        dataRow[2] = bean.getDepotName();
        dataRow[3] = bean.getAddr1();
        dataRow[4] = bean.getAddr2();
        dataRow[5] = bean.getAddr3();
        dataRow[6] = bean.getAddr4();        
        dataRow[7] = bean.getContactName();
        dataRow[8] = bean.getContactType();
        dataRow[9] = bean.getContactPhone();
        dataRow[10] = bean.getContactEmail();        
        dataRow[11] = getAccountType(bean.getAccountType());
        dataRow[12] = getSuspended(bean.getSuspended());
        dataRow[13] = bean.getDateSuspended();
        dataRow[14] = bean.getSuspendText();
        dataRow[15] = bean.getPolicy();
        dataRow[16] = bean.getCalendar();
        dataRow[17] = getStatementForm(bean.getStatementForm());
        dataRow[18] = getVatExempt(bean.getVatExempt());
        dataRow[19] = bean.getLoyaltyMember();
        dataRow[20] = bean.getDateCreated();
        dataRow[21] = bean.getCreatedBy();
        dataRow[22] = bean.getTenderName();
        dataRow[23] = bean.getCreditControlStatus();
        dataRow[24] = bean.getCreditDays();            
        dataRow[25] = bean.getStaffMember();
        dataRow[26] = bean.getSalesRep();
        dataRow[27] = bean.getCreditController();
        dataRow[28] = bean.getVatNumber();
        dataRow[29] = bean.getLocationName();
        dataRow[30] = bean.getGroupLocation();
        dataRow[31] = bean.getGroupCode();
        dataRow[32] = bean.getGroupName();
       
                
        return dataRow;
    }
    
    /**
     * 0 gives "Print" and 1 gives "Email"; any other value, such as 2 or 7, gives "Print and
     * Email".
     */
    public String getStatementForm(int statementForm){
        if (statementForm == 0){
            return "Print";
        }else if (statementForm == 1){
        return "Email";
        }else{
        return "Print and Email";
        }
    }


    /**
     * Only "A", in either case, gives "Account"; every other code gives "Cash". The argument must
     * not be null.
     */
    public  String getAccountType(String accountType){
        if (accountType.equalsIgnoreCase("A"))
            return "Account";
        return "Cash";
    }
    /**
     * Null or anything but "Y" gives a single space, so the column looks blank.
     */
    public String getVatExempt(String vatExempt) {
        if (vatExempt != null){
        if (vatExempt.equalsIgnoreCase("Y"))
            return "Exempt";
        }
        return " ";
    }
    public void setVatExempt(String vatExempt) {
        this.vatExempt = vatExempt;
    }

    public void setLoyaltyCust(String loyaltyCust) {
        this.loyaltyCust = loyaltyCust;
    }

    public void searchCustomer(Customer customer){
        this.myCustomer = customer;
    }

    public void setSingleCust(boolean isSingle) {
        this.singleCust = isSingle;
    }
    public String getAccType() {
        return accType;
    }
    public void setAccType(String accType) {
        this.accType = accType;
    }
    /**
     * "Y", in either case, gives "Suspended", and anything else gives "Unsuspended". The argument
     * must not be null.
     */
    public String getSuspended(String suspendFlag){
        if (suspendFlag.equalsIgnoreCase("Y"))
            return "Suspended";
        return "Unsuspended";
    }
    
    public void setSuspended(String suspended) {
        this.suspended = suspended;
    }

    public int getStatement() {
        return statement;
    }

    /**
     * Reverse of getStatementForm for the search filter. For example, "Email" stores 1, and text
     * such as "All" stores -1, which removes the statement filter.
     */
    public void setStatement(String statementInt) {
        if (statementInt.equalsIgnoreCase("Print")){
            this.statement= 0;
        }else if(statementInt.equalsIgnoreCase("Email")){
             this.statement= 1;
        }else if(statementInt.equalsIgnoreCase("Print and Email")){
            this.statement= 2;
        }else{
             this.statement= -1;
        }
    }
   /**
    * Each selected row is handled on its own, so three selected rows with contacts print three
    * separate single-label reports. Rows without a contact have a null shadow contact id and are
    * skipped.
    */
   void handleMultiDocument(int typ, int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            Integer contactId = (Integer) thisTM.getShadowValueAt(row, 2);
            if (contactId != null) {
                CustomerContact contact = CustomerContact.findbyId(contactId);
                // The customer is reloaded from the depot and code stored on the contact, not from
                // the row's own shadow values.
                Customer cust = Customer.findbyLocationCust(contact.getDepot(),contact.getCod());
                StringBuilder address = new StringBuilder();
                address.append(cust.getAdd1()).append("\n");
                address.append(cust.getAdd2()).append("\n");
                address.append(cust.getAdd3()).append("\n");
                address.append(cust.getAdd4()).append("\n");
                // Writes the label details to standard output before printing.
                System.out.println("Customer : "+cust.getNam()+"\n"+"Contact Name : "+contact.getNam()+"\n"+"Address : "+address.toString());
                printJasperLabels(contact, cust);
                
            }          
        }
    }
   /**
    * Wraps one contact and customer into a one-item bean list and sends it to the label report.
    */
   public static void printJasperLabels(CustomerContact aContact, Customer aCustomer){
     List<CustomerContactLabelBean> beans = createDocumentLabelBeans(aContact, aCustomer);
     printJasperLabel(beans);
    
   }
   
   private static void printJasperLabel(List<CustomerContactLabelBean> beans){
        CustomerContactLabelReport report = new CustomerContactLabelReport();            
        report.setBeanList(beans);
        report.printPDF(false,1);
   
   
   }
   /**
    * Each name or address is copied only when it is non-empty, so empty values are left unset on
    * the bean. Null names or address cannot be passed, since isEmpty is called on them.
    */
   private static List<CustomerContactLabelBean> createDocumentLabelBeans(CustomerContact aContact, Customer aCust) {
        CustomerContactLabelBean bean = new CustomerContactLabelBean();
        if(!aContact.getNam().isEmpty())
        bean.setContactName(aContact.getNam());
        if(!aCust.getNam().isEmpty())
        bean.setCustomerName(aCust.getNam());       
        if(!aCust.getAddress().isEmpty())
        bean.setAddress(aCust.getAddress());
       
        List<CustomerContactLabelBean> beans = new ArrayList<CustomerContactLabelBean>();
        beans.add(bean);
        return beans;
    }   
    /**
     * Returns the current time moved back by the given interval.
     */
    private Date generateRecentTransactionsCutoffDate( DateIntervalBean dateIntervalBean ) {
        GregorianCalendar cutoffDate = new GregorianCalendar();
        // The unit type is used as a Calendar field constant and the unit count is negated. For
        // example, Calendar.MONTH with 3 gives the moment three months before now, with the
        // current time of day kept.
        cutoffDate.add( dateIntervalBean.getUnitType(), (dateIntervalBean.getUnit() * -1) );
        return cutoffDate.getTime();
    }
    
 
}
