/*
 * Runs the customer detail enquiry. It builds a parameterised query over customers, their contacts
 * and depots, filtered by the values stored through the setters. Each result row becomes a
 * CustomerDetailResultBean, and the collected beans are later turned into rows of a sixteen-column
 * table model. Set accType, suspended and vatExempt before prepareSQL, because it reads all three;
 * with singleCust, call searchCustomer first. Call getTM before
 * populateTableModelFromCustomerDetailBeans, since getTM replaces thisTM with a new empty model.
 */
package ie.galrirel.accounts.sales.customerDetails;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

public class ProcessCustomerDetailEnquiry extends AbstractEnquiryProcess
{

	public static final String PROPERTY_ASSETREGISTER = "assetregister";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_GROUP = "group";
	public static final String PROPERTY_SUBGROUP = "subgroup";
	public static final String PROPERTY_SERIALNUMBER = "serialnumber";
	public static final String PROPERTY_PLANTDESC = "plantdesc";
	public static final String PROPERTY_AVAILIBILITYRANGE = "availibilityrange";
	public static final String PROPERTY_STARTDATE = "startdate";

	public static final String PROPERTY_ACCOUNT_TYPE = "Account Type";
	
	private SimplePreparedStatement simple;

	private PlantBookingDateIntervalBeanListFactory factory;

	private HashMap shadow = new HashMap();
	private Vector data = new Vector();
	private String currentPdesc = null;
	private String currentReg = null;

	private List<PlantBookingRowBean> bookingBeans;

	private PlantBookingRowBean currentPlantBookingRowBean;

	private List<CustomerDetailResultBean> customerDetailResultBeans;
	private List<QueryResultBean> queryResultBeans;

	private ListMap columnMap;

	private Customer myCustomer;
	private boolean singleCust;
	private String accType;
	private String suspended;
	private String vatExempt;
	/**
	 * Statement form filter code from setStatement: 0 Print, 1 Email, 2 Print and Email, -1 no
	 * filter.
	 */
	private int statement;
	private int statementInt;

	public ProcessCustomerDetailEnquiry()
	{
		super();

		  myCustomer = null;
		  singleCust = false;
		
		factory = new PlantBookingDateIntervalBeanListFactory();
		bookingBeans = new ArrayList<PlantBookingRowBean>();
	}

	@Override
	public TableModel getTM()
	{
		// A new empty model is built on every call, so rows added to an earlier model are not
		// carried over.
		buildTM();

		return thisTM;
	}

	private void buildTM()
	{
		populateListMap();
		thisTM = new DCSTableModel(columnMap);
	}


	@Override
	protected String buildSQL()
	{
		return "";
	}
	
	@Override
	protected PreparedStatement prepareSQL()
	{
		// A fresh list for each query run keeps rows from an earlier run out of the results.
		customerDetailResultBeans = new ArrayList<CustomerDetailResultBean>();
		simple = new SimplePreparedStatement();
		prepareCustomeDetailStatement();

		// Sorts by the first selected column, the customer code.
		simple.addSql(" order by 1 ");//cod
		System.out.println(simple.getSql());
		return simple.getPs();
	}

	private void prepareCustomeDetailStatement()
	{
		// The con.typ filter sits in WHERE, so only customers with a type 'A' contact are
		// returned. A customer with two such contacts yields two rows.
		String sql = " select c.cod , c.nam ,c.depot, d.descr, c.add1, c.add2, c.add3, c.add4, con.nam, con.phone, con.email, c.account_type, c.suspend, c.policy, c.calendar, c.statement_form, c.vat_exempt  FROM  cust c left outer join contact con on(c.cod = con.cod) "
				+ "  left outer join depot d on (c.depot = d.cod) "
				+ " WHERE con.typ = 'A'";
		
		simple.addSql(sql);		

		// Reads the code from myCustomer, so searchCustomer must have been called when singleCust
		// is true.
		if (singleCust)
		{
			simple.addAndClause(" and c.cod = ? ", myCustomer.getCod(),
					1);
		}

		// The text "Both", in any case, leaves account type unfiltered; any other value is matched
		// exactly.
		if (!accType.equalsIgnoreCase("Both"))
		{
			simple.addAndClause(" and c.account_type = ? ", accType,
					1);
		}
		
		// "Both" leaves the suspend flag unfiltered, otherwise the stored value must match.
		if (!suspended.equalsIgnoreCase("Both"))
		{
			simple.addAndClause(" and c.suspend = ? ", suspended,
					1);
		}
		
		// Any statement text setStatement does not recognise stores -1, which skips this clause.
		if (statement > -1)
		{
			simple.addAndClause(" and c.statement_form = ? ", statement,
					4);
		}
		
		// "Both" leaves the VAT exempt flag unfiltered.
		if (!vatExempt.equalsIgnoreCase("Both"))
		{
			simple.addAndClause(" and c.vat_exempt = ? ", vatExempt,
					1);
		}
		
		
	}

	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		CustomerDetailResultBean customerDetailResultBean = new CustomerDetailResultBean();
		customerDetailResultBean.setCode((String) resultSetRowData[0]);
		customerDetailResultBean.setName((String) resultSetRowData[1]);
		customerDetailResultBean.setDepot(((Integer) resultSetRowData[2]).shortValue());
		customerDetailResultBean.setDepotName((String) resultSetRowData[3]);
		customerDetailResultBean.setAddr1((String) resultSetRowData[4]);
		customerDetailResultBean.setAddr2((String) resultSetRowData[5]);
		customerDetailResultBean.setAddr3((String) resultSetRowData[6]);
		customerDetailResultBean.setAddr4((String) resultSetRowData[7]);
		customerDetailResultBean.setContactName((String) resultSetRowData[8]);
		customerDetailResultBean.setContactPhone((String) resultSetRowData[9]);
		customerDetailResultBean.setContactEmail((String) resultSetRowData[10]);
		customerDetailResultBean.setAccountType((String) resultSetRowData[11]);
		customerDetailResultBean.setSuspended((String) resultSetRowData[12]);
		customerDetailResultBean.setPolicy((String) resultSetRowData[13]);
		customerDetailResultBean.setCalendar((String) resultSetRowData[14]);
		customerDetailResultBean.setStatementForm((Integer) resultSetRowData[15]);
		customerDetailResultBean.setVatExempt((String) resultSetRowData[16]);
		customerDetailResultBeans.add(customerDetailResultBean);
	}

	/**
	 * Appends one display row per bean collected by addDataRow to the model created by getTM.
	 */
	public void populateTableModelFromCustomerDetailBeans()
	{
		for (CustomerDetailResultBean bean : customerDetailResultBeans)
		{
			thisTM.addDataRow(getDataRowFromCustomerDetailResultBean(bean));
		}
	}

	private void populateListMap()
	{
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

	}

	/**
	 * Builds the table row to be displayed for a customer.
	 * 
	 * @param customerDetailResultBean
	 *            The bean containing the data
	 * @return The row data for the table model
	 */
	public Object[] getDataRowFromCustomerDetailResultBean(CustomerDetailResultBean customerDetailResultBean)
	{
		 Customer cust = myCustomer;
		 myCustomer  = Customer.findbyLocationCust(customerDetailResultBean.getDepot() , customerDetailResultBean.getCode());

		// Sixteen cells in the same order as the columns in populateListMap. The depot name fills
		// the Depot column; the depot number is not shown.
		Object[] dataRow = new Object[16];
		dataRow[0] = customerDetailResultBean.getCode();
		dataRow[1] = customerDetailResultBean.getName();
		dataRow[2] = customerDetailResultBean.getDepotName();
		dataRow[3] = customerDetailResultBean.getAddr1();
		dataRow[4] = customerDetailResultBean.getAddr2();
		dataRow[5] = customerDetailResultBean.getAddr3();
		dataRow[6] = customerDetailResultBean.getAddr4();
		dataRow[7] = customerDetailResultBean.getContactName();
		dataRow[8] = customerDetailResultBean.getContactPhone();
		dataRow[9] = customerDetailResultBean.getContactEmail();
		dataRow[10] = getAccountType(customerDetailResultBean.getAccountType());
		// Only "Y" in any case shows Suspended; any other value, including null, shows
		// Unsuspended.
		dataRow[11] = "Y".equalsIgnoreCase(customerDetailResultBean.getSuspended()) ? "Suspended" : "Unsuspended";
		dataRow[12] = customerDetailResultBean.getPolicy();
		dataRow[13] = customerDetailResultBean.getCalendar();
		dataRow[14] = getStatementForm(customerDetailResultBean.getStatementForm());
		dataRow[15] = "Y".equalsIgnoreCase(customerDetailResultBean.getVatExempt()) ? "Exempt" : "Not Exempt";

		return dataRow;
	}
	
	/**
	 * Any code other than 0 or 1 maps to "Print and Email". For example, 2 gives "Print and
	 * Email", and so does -1.
	 */
	public String getStatementForm(int statement)
	{
		String statementString = null;
		

		if(statement == 0)
		{
			statementString = "Print";
		}
		else if(statement == 1)
		{
			statementString = "Email";
		}
		else
		{
			statementString = "Print and Email";
		}
		return statementString;
	}

	/**
	 * "A" in any case gives Account; every other code gives Cash.
	 */
	public String getAccountType(String account )
	{
		String accountType = null;
		

		if(account.equalsIgnoreCase("A"))
		{
			accountType = "Account";
		}
		else 
		{
			accountType = "Cash";
		}
		return accountType;
	}
	
	/**
	 * Describes the filter setting, not a result row. For example, "Both" gives "Not Exempt",
	 * because only "Y" gives "Exempt".
	 */
	public String getVatExempt()
	{
		String exempt = null;
		

		if(vatExempt.equalsIgnoreCase("Y"))
		{
			exempt = "Exempt";
		}
		else
		{
			exempt = "Not Exempt";
		}
		return exempt;
	}

	public void setVatExempt(String exempt)
	{

		vatExempt = exempt;
	}

	public void searchCustomer(Customer cust)
	{
		myCustomer = cust;
	}

	public void setSingleCust(boolean single)
	{
		singleCust = single;
	}

	public String getAccType()
	{
		return accType;
	}

	public void setAccType(String type)
	{
		accType = type;
	}
	/**
	 * Describes the suspended filter setting: only "Y" gives Suspended, so "Both" gives
	 * Unsuspended.
	 */
	public String getSuspended()
	{
		String sus = null;
		

		if(suspended.equalsIgnoreCase("Y"))
		{
			sus = "Suspended";
		}
		else 
		{
			sus = "Unsuspended";
		}
		return sus;
	}

	public void setSuspended(String sus)
	{
		suspended = sus;
	}	

	public int getStatement()
	{
		return statement;
	}

	/**
	 * Maps display text to a filter code, ignoring case. For example, "email" stores 1, and "Both"
	 * stores -1, which removes the statement form clause from the query.
	 */
	public void setStatement(String statementI)
	{
		
		if(statementI.equalsIgnoreCase("Print"))
		{
			statement = 0;
		}
		else  if(statementI.equalsIgnoreCase("Email"))
		{
			statement = 1;
		}
		else  if(statementI.equalsIgnoreCase("Print and Email"))
		{
			statement = 2;
		}
		else
		{
			statement = -1;
		}
	
	}
}
