/*
 * Builds a customer detail enquiry: it assembles a filtered SQL query over customers, turns each
 * result row into a CustomerDetailResultBean, then copies the beans into a Swing table model.
 * prepareSQL must run first, because it resets the bean list that addDataRow fills. getTM then
 * creates an empty model with the display columns, and populateTableModelFromCustomerDetailBeans
 * adds one visible row and one hidden row per bean. The filters come from two places: inherited
 * values checked through isValueSet and getObject, and the accType, suspended, vatExempt,
 * loyaltyCust, statement, singleCust and myCustomer fields set by the caller.
 */
package ie.galrirel.accounts.sales.customerDetails;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.customerDetails.beans.CustomerDetailResultBean;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.equipment.booking.bean.PlantBookingDateIntervalBeanListFactory;
import ie.torletec.hire.equipment.booking.bean.PlantBookingRowBean;
import ie.torletec.hire.equipment.booking.bean.QueryResultBean;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

public class ProcessCustomerDetailEnquiry extends AbstractEnquiryProcess
{
		
	public static final String PROPERTY_ASSETREGISTER 	      = "assetregister";
	public static final String PROPERTY_LOCATION              = "location";
	public static final String PROPERTY_GROUP 		          = "group";
	public static final String PROPERTY_SUBGROUP 		  = "subgroup";
	public static final String PROPERTY_SERIALNUMBER 	  = "serialnumber";
	public static final String PROPERTY_PLANTDESC 		  = "plantdesc";
	public static final String PROPERTY_AVAILIBILITYRANGE = "availibilityrange";
	public static final String PROPERTY_STARTDATE 		  = "startdate";
	public static final String PROPERTY_ACCOUNT_TYPE 	  = "Account Type";
	public static final String PROPERTY_DATE_FROM 		  = "DateFrom";
	public static final String PROPERTY_DATE_TO 		  = "DateTo";
	public static final String PROPERTY_CREDIT_CONTROLLER = "Credit Controller";
	public static final String PROPERTY_SALES_REP = "Sales Rep";
	public static final String PROPERTY_OPERATOR = "Operator";
	private SimplePreparedStatement simple;
	
	private PlantBookingDateIntervalBeanListFactory factory = new PlantBookingDateIntervalBeanListFactory();
	private HashMap shadow = new HashMap();
	private Vector data= new Vector();
	private String currentPdesc = null;
	private String currentReg = null;
	private java.util.List<PlantBookingRowBean> bookingBeans = new ArrayList<PlantBookingRowBean>();
	private PlantBookingRowBean currentPlantBookingRowBean;
	private java.util.List<CustomerDetailResultBean> customerDetailResultBeans;	
	private java.util.List<QueryResultBean> queryResultBeans;
	private ListMap columnMap;
	private ListMap shadowMap;
	private Customer myCustomer = null;
	private boolean singleCust = false;
	private String accType = null;
	private String suspended = null;
	private String vatExempt = null;
	private int statement;
	private int statementInt;
	private String loyaltyCust = null;
	
	
	/**
	 * Each call replaces thisTM with a new, empty model, so calling it after
	 * populateTableModelFromCustomerDetailBeans drops every row that was added.
	 */
	public TableModel getTM() {
		buildTM();
		return thisTM;
	}
	
	/**
	 * The visible column map and the shadow map are rebuilt together, so the model's columns
	 * always match the current layout.
	 */
	private void buildTM(){
		populateListMap();
		thisTM = new DCSTableModel(columnMap, shadowMap);
	}

	
	protected String buildSQL(){
		
		return "";
	}
	
	/**
	 * Starts a new bean list, so results from an earlier run are not mixed with the new ones. The
	 * final order by 1 sorts rows by the first selected column, c.cod. The SQL is printed to
	 * standard output before the statement is returned.
	 */
	protected PreparedStatement prepareSQL() {
		customerDetailResultBeans = new ArrayList<CustomerDetailResultBean>();
		simple = new SimplePreparedStatement();
		prepareCustomeDetailStatement();
		simple.addSql(" order by 1 ");		
		System.out.println( simple.getSql() );
		return simple.getPs();	
	}
	/**
	 * Uses the accType, suspended, vatExempt and loyaltyCust fields without a null check, so all
	 * four setters must be called before prepareSQL.
	 */
	private void prepareCustomeDetailStatement(){
		
		// The column order here is the index order that addDataRow reads, from 0 for c.cod to 27
		// for d2.descr. Adding or moving a column means changing both places. The condition
		// con.typ = 'A' in WHERE removes customers who have no contact row of that type, even
		// though contact is joined with a left outer join.
		String sql = " select c.cod , c.nam ,c.depot, d.descr, c.add1, c.add2, c.add3, c.add4, con.nam, con.phone, con.email, c.account_type, c.suspend, c.policy, c.calendar, c.statement_form, c.vat_exempt, " +
				" (case when enabled = true THEN 'Yes' ELSE 'No' END) as loyalty_member, c.dat, o.username, c.tender, c.cc_status, " +
				" case when c.credit_days is null then 0 else c.credit_days end, " +
				" (case when c.staff = 1 THEN 'Staff' ELSE ' ' END) as staff_member, rep.username as sales_rep, cc.username as controller, ext.vatnumber,d2.descr "+
				" FROM  cust c left outer join contact con on(c.cod = con.cod) "+
				" left outer join cust_ext as ext on (c.depot = ext.depot and c.cod = ext.cod)"+
				" left outer join depot d on (c.depot = d.cod) " +
				" left outer join loyalty_member l on (c.cod = l.cod) " +
				" left outer join operator o on (o.cod = c.operator)" +
				" left outer join operator as rep on (rep.cod = ext.sales_rep) " +
				" left outer join operator as cc on (cc.cod = ext.credit_controller) " +
				" left outer join depot d2 on ( c.location = d2.cod ) "+
				" WHERE con.typ = 'A' ";
		
		simple.addSql(sql);
		
		// When both dates are set, the two clauses join into "c.dat between ? and ?". The second
		// clause supplies only " and ? " so that it completes the BETWEEN.
		if (isValueSet(PROPERTY_DATE_FROM) && isValueSet(PROPERTY_DATE_TO)){
			simple.addAndClause(" and c.dat between ? ", getObject(PROPERTY_DATE_FROM), 91);
			simple.addAndClause(" and  ? ", getObject(PROPERTY_DATE_TO), 91);
		}else{
			if (isValueSet(PROPERTY_DATE_FROM)){
				simple.addAndClause(" and c.dat >= ? ", getObject(PROPERTY_DATE_FROM), 91);
			}
			if (isValueSet(PROPERTY_DATE_TO)){
				simple.addAndClause(" and c.dat <= ? ", getObject(PROPERTY_DATE_TO), 91);
			}
		}
		if(isValueSet(PROPERTY_SALES_REP)){
			simple.addAndClause(" and ext.sales_rep = ? ", getObject(PROPERTY_SALES_REP), 4);
		}
		if(isValueSet(PROPERTY_CREDIT_CONTROLLER)){
			simple.addAndClause(" and ext.credit_controller = ? ", getObject(PROPERTY_CREDIT_CONTROLLER), 4);
		}
		if(isValueSet(PROPERTY_OPERATOR)){
			simple.addAndClause(" and c.operator = ? ", getObject(PROPERTY_OPERATOR), 4);
		}
		
		// The customer code comes from myCustomer, so searchCustomer must be given a customer
		// before a single-customer run.
		if(singleCust){
			simple.addAndClause(" and c.cod = ? ", myCustomer.getCod(), 1);
		}
		
		// Each of these string filters is skipped when its value is "Both". Any other value is
		// bound as the exact column value.
		if(!accType.equalsIgnoreCase("Both")){
			simple.addAndClause(" and c.account_type = ? ", accType, 1);
		}
		
		if(!suspended.equalsIgnoreCase("Both")){
			simple.addAndClause(" and c.suspend = ? ", suspended, 1);
		}
		
		// The value -1, set by setStatement for any text it does not recognise, means no statement
		// form filter.
		if(statement > -1){
			simple.addAndClause(" and c.statement_form = ? ", statement, 4);
		}
		
		
		
		 if(!vatExempt.equalsIgnoreCase("Both")){
			simple.addAndClause(" and c.vat_exempt = ? ", vatExempt, 1);
		}
		
		
		 // "Yes" keeps enabled loyalty members. Any other value except "Both" keeps customers
		 // whose loyalty row is disabled, and also customers with no loyalty row at all, because
		 // the left join then gives a null enabled value.
		 if(!loyaltyCust.equalsIgnoreCase("Both")){
			 if(loyaltyCust.equalsIgnoreCase("Yes"))
				 simple.addSql(" and l.enabled = true ");
			else 
				 simple.addSql(" and (l.enabled = false or l.enabled isnull) ");
		}
		 
		
		 // A location value that is set but null adds no clause.
		 if(isValueSet(PROPERTY_LOCATION)){
			 Depot depot = (Depot)getObject( PROPERTY_LOCATION );
			 if(depot != null )
				 simple.addAndClause(" and c.location = ? ", depot.getCod(), 4);
		   }
		 
		 
	}
	/**
	 * Reads the row by fixed position, matching the select list. The depot id arrives as an
	 * Integer and is narrowed to short. Column 22 is never null, because the SQL CASE turns a null
	 * credit_days into 0.
	 */
	public void addDataRow(Object[] resultSetRowData,  ResultSetMetaData metaData){
		CustomerDetailResultBean bean = new CustomerDetailResultBean();
		
		bean.setCode((String) resultSetRowData[ 0]);
		bean.setName((String) resultSetRowData[ 1]);
		bean.setDepot(((Integer) resultSetRowData[ 2]).shortValue());
		bean.setDepotName((String) resultSetRowData[ 3]);
		bean.setAddr1((String) resultSetRowData[ 4]);
		bean.setAddr2((String) resultSetRowData[ 5]);
		bean.setAddr3((String) resultSetRowData[ 6]);
		bean.setAddr4((String) resultSetRowData[ 7]);
		bean.setContactName((String) resultSetRowData[ 8]);
		bean.setContactPhone((String) resultSetRowData[ 9]);
		bean.setContactEmail((String) resultSetRowData[ 10]);
		bean.setAccountType((String) resultSetRowData[ 11]);
		bean.setSuspended((String) resultSetRowData[ 12]);
		bean.setPolicy((String) resultSetRowData[ 13]);
		bean.setCalendar((String) resultSetRowData[ 14]);
		bean.setStatementForm((Integer) resultSetRowData[ 15]);
		bean.setVatExempt((String) resultSetRowData[ 16]);
		bean.setLoyaltyMember((String) resultSetRowData[ 17]);
		// The creation date is formatted as yyyy-MM-dd. When it is null, the bean's date is left
		// unset.
		if(resultSetRowData[18] != null){
			bean.setDateCreated((new SimpleDateFormat("yyyy-MM-dd").format( (Date) resultSetRowData[ 18]).toString() ));
		}
		bean.setCreatedBy((String) resultSetRowData[ 19]);
		bean.setTenderName((String) resultSetRowData[ 20]);
		if(resultSetRowData[21] != null){
			bean.setCreditControlStatus( ((Integer) resultSetRowData[ 21]).toString() );
		}
		bean.setCreditDays((Integer) resultSetRowData[ 22]);
		bean.setStaffMember((String) resultSetRowData[ 23]);
		bean.setSalesRep((String) resultSetRowData[ 24]);
		bean.setCreditController((String) resultSetRowData[ 25]);
		bean.setVatNumber((String) resultSetRowData[ 26]);
		bean.setLocationName((String) resultSetRowData[27]);
		
		customerDetailResultBeans.add(bean);
	}
	
	/**
	 * The hidden row holds the depot and customer code that identify the customer behind each
	 * visible row. It follows the two shadowMap columns in order. thisTM must already have been
	 * built by getTM.
	 */
	public void populateTableModelFromCustomerDetailBeans(){
		for (CustomerDetailResultBean bean : customerDetailResultBeans){
			Object[] shadowDataRow = new Object[2];
			shadowDataRow[0] = new Short(bean.getDepot());
			shadowDataRow[1] = (Object)bean.getCode();
			thisTM.addDataRow(getDataRowFromCustomerDetailResultBean(bean), shadowDataRow);
		}
	}
	
	/**
	 * The 27 column names here line up by position with the array built in
	 * getDataRowFromCustomerDetailResultBean.
	 */
	private void populateListMap(){
		columnMap = new ListMap();
		columnMap.put("Code", String.class);
		columnMap.put("Name", String.class);
		columnMap.put("Depot", String.class);
		columnMap.put("Address 1", String.class);
		columnMap.put("Address 2", String.class);
		columnMap.put("Address 3", String.class);
		columnMap.put("Address 4", String.class);
		columnMap.put("Contact", String.class);
		columnMap.put("Phone", String.class);
		columnMap.put("Email", String.class);
		columnMap.put("Account Type", String.class);
		columnMap.put("Suspended", String.class);
		columnMap.put("Policy", String.class);
		columnMap.put("Calendar", String.class);
		columnMap.put("Statement Form", String.class);
		columnMap.put("Vat Exempt", String.class);
		columnMap.put("Loyalty Member", String.class);
		columnMap.put("Date Created", String.class);
		columnMap.put("Created By", String.class);
		columnMap.put("Tender", String.class);
		columnMap.put("CC Status", String.class);
		columnMap.put("Credit Days", Integer.class);
		columnMap.put("Staff Member", String.class);
		columnMap.put("Sales Rep", String.class);
		columnMap.put("Credit Controller", String.class);
		columnMap.put("VAT Number", String.class);
		columnMap.put("Location", String.class);
		
		shadowMap = new ListMap();
		shadowMap.put("depot", Short.class);
		shadowMap.put("cust", String.class);
	}
	/**
	 * The depot id is not a visible column, so from index 2 onward each entry sits one place
	 * before its result set index. For example, the depot name is result column 3 and table column
	 * 2.
	 */
	public Object[] getDataRowFromCustomerDetailResultBean(CustomerDetailResultBean bean){
		
		try {
			// A customer that cannot be found is only logged, and building the row goes on.
			myCustomer = Customer.findbyLocationCust(bean.getDepot(), bean.getCode());
		} catch (JDataNotFoundException e) {
			System.out.println("Could not find customer code " + bean.getCode());
		}
		
		Object[] dataRow = new Object[27]; 
		dataRow[0] = bean.getCode() ;
		dataRow[1] = bean.getName() ;
		dataRow[2] = bean.getDepotName();
		dataRow[3] = bean.getAddr1() ;
		dataRow[4] = bean.getAddr2() ;
		dataRow[5] = bean.getAddr3() ;
		dataRow[6] = bean.getAddr4() ;
		dataRow[7] = bean.getContactName() ;
		dataRow[8] = bean.getContactPhone() ;
		dataRow[9] = bean.getContactEmail() ;
		dataRow[10] = getAccountType(bean.getAccountType()) ;
		dataRow[11] = getSuspended() ;
		dataRow[12] = bean.getPolicy() ;
		dataRow[13] = bean.getCalendar() ;
		dataRow[14] = getStatementForm(bean.getStatementForm()) ;
		dataRow[15] = getVatExempt(bean.getVatExempt()) ;
		dataRow[16] = bean.getLoyaltyMember() ;
		dataRow[17] = bean.getDateCreated() ;
		dataRow[18] = bean.getCreatedBy() ;
		dataRow[19] = bean.getTenderName() ;
		dataRow[20] = bean.getCreditControlStatus() ;
		dataRow[21] = bean.getCreditDays() ;
		dataRow[22] = bean.getStaffMember() ;
		dataRow[23] = bean.getSalesRep() ;
		dataRow[24] = bean.getCreditController();
		dataRow[25] = bean.getVatNumber() ;
		dataRow[26] = bean.getLocationName() ;
		
		return dataRow;
	}

	
	/**
	 * Maps the stored code to a label: 0 gives "Print", 1 gives "Email", and every other value,
	 * such as 2 or 5, gives "Print and Email".
	 */
	public String getStatementForm(int statementForm){
		if(statementForm == 0){
			return "Print";
		}else if(statementForm == 1){
			return "Email";
		}else{
			return "Print and Email";
		}
	}
	
	/**
	 * Any code other than "A", ignoring case, is shown as "Cash". A null code throws a
	 * NullPointerException.
	 */
	public String getAccountType(String accountType){
		if(accountType.equalsIgnoreCase("A")){
			return "Account";
		}else{
			return "Cash";
		}
	}
	/**
	 * Only "Y" is labelled. Every other value becomes a single space, so the column looks blank.
	 */
	public String getVatExempt(String vatExempt){
		if(vatExempt.equalsIgnoreCase("Y")){
			return "Exempt";
		}else{
			return " ";
		}
	}
	public void setVatExempt(String vatExempt){
		this.vatExempt = vatExempt;
	}

	public void setLoyaltyCust(String loyaltyCust) {
		this.loyaltyCust = loyaltyCust;
	}
	public void searchCustomer(Customer customer){
		myCustomer = customer;		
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
	 * Reads the suspended filter field, not a value passed in. "Y" gives "Suspended" and anything
	 * else gives "Unsuspended".
	 */
	public String getSuspended(){
		if(suspended.equalsIgnoreCase("Y")){
			return "Suspended";
		}else{
			return "Unsuspended";
		}
	}
	public void setSuspended(String suspended) {
		this.suspended = suspended;
	}

	public int getStatement() {
		return statement;
	}
	/**
	 * Turns the chosen label into the code used by the statement form filter. For example, "Email"
	 * becomes 1, which adds the clause c.statement_form = 1. Text such as "Both" becomes -1, so no
	 * filter is added. A null argument throws a NullPointerException.
	 */
	public void setStatement(String statementInt) {
		if(statementInt.equalsIgnoreCase("Print")){
			this.statement = 0;
		}else if(statementInt.equalsIgnoreCase("Email")){
			this.statement = 1;
		}else if(statementInt.equalsIgnoreCase("Print and Email")){
			this.statement = 2;
		}else{
			this.statement = -1;
		}		
	}

	
	
}
