/*
 * Builds and runs a collectable-debt enquiry over aged customer balances, turning each result row
 * into a CollectableDebtResultBean for a table whose first column is a selection tick. prepareSQL
 * starts a fresh SimplePreparedStatement, prepareCollectableDebtStatement adds the base query and
 * the optional filters, and the ordering clause goes on last. processRow then maps each result row
 * onto a bean. Filter values come from the setters, while isValueSet on the PROPERTY_ keys decides
 * whether each filter applies. getColumns supplies the header-to-property map that the table
 * models use.
 */
package ie.galrirel.accounts.sales.collectableDebtReport;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessCollectableDebtEnquiry extends AbstractEnquiry<CollectableDebtResultBean>
{

	/**
	 * Keys checked with isValueSet to decide which optional clauses
	 * prepareCollectableDebtStatement adds; the filter key's value is appended as SQL text rather
	 * than bound as a parameter.
	 */
	public String PROPERTY_ACC_TYP = "account_type", PROPERTY_SUSPENDED = "suspend", PROPERTY_SALES_REP = "sales_rep",
			PROPERTY_CREDIT_CONTROLLER = "credit_controller", PROPERTY_LOCATION = "location",
			PROPERTY_FILTER = "filter";
	private SimplePreparedStatement simple;
	private List<CollectableDebtResultBean> collectableDebtResultBeans;
	private ListMap columnMap;
	private Customer myCustomer = null;
	private String period, accType, suspended;
	private int depot, salesRep, creditController;

	public ProcessCollectableDebtEnquiry()
	{
		setPrepared(true);
	}

	private void buildTM()
	{
		getColumns();
		thisTM = new DCSTableModel(this.columnMap);
	}

	public String buildSQL()
	{
		return "";
	}

	protected PreparedStatement prepareSQL()
	{
		// Each call starts a new result list and a new statement, so clauses and parameters from
		// an earlier run are not reused.
		this.collectableDebtResultBeans = new ArrayList();
		simple = new SimplePreparedStatement();

		prepareCollectableDebtStatement();
		// Appended after prepareCollectableDebtStatement because ORDER BY must follow every WHERE
		// clause, including the raw filter text added last.
		simple.addSql(" order by c.cod ");
		System.out.println(simple.getSql());
		return simple.getPs();
	}

	private void prepareCollectableDebtStatement()
	{
		// The owed column counts only the balance aged past the customer's credit days. For
		// credit_days 60, a balance of 1000 with current 200, age1 300 and age2 100 gives owed
		// 400. Credit days other than 30, 60, 90 or 120 treat the whole balance as owed. Only
		// positive balances of customers not marked as bad debt are selected, joined to their
		// contact rows of type A, and the contact fax field is returned under the name mobile.
		String sql = " select c.*, ca.current, ca.age1, ca.age2, ca.age3, ca.age4, ca.age5, ca.unallocated as unalloc, ca.balance,"
				+ " case" + " when c.credit_days = 30 then (ca.balance - ca.current - ca.age1) "
				+ " when c.credit_days = 60 then (ca.balance - ca.current - ca.age1 - ca.age2) "
				+ " when c.credit_days = 90 then (ca.balance - ca.current - ca.age1 - ca.age2 - ca.age3) "
				+ " when c.credit_days = 120 then (ca.balance - ca.current - ca.age1 - ca.age2 - ca.age3 - ca.age4) "
				+ " else ca.balance " + " end as owed, con.email as email, "
                + " con.fax as mobile "
				+ " from cust_age ca " + " join cust c on (c.depot = ca.slave_depot and c.cod = ca.slave_cod) "
				+ " join depot d on (c.location = d.cod) "
				+ " left outer join cust_ext as cext on (c.cod = cext.cod and c.depot = cext.depot) "
				+ " left outer join contact as con on (con.cod = c.cod and con.depot = c.depot) "
				+ " WHERE 1=1 and ca.balance > 0 and c.bad_debt = 'N' and con.typ = 'A' ";

		simple.addSql(sql);
		// The period clause is added on every run, unlike the filters below, so period must be set
		// before the statement is prepared.
		simple.addAndClause(" and ca.period = ? ", this.period, Types.DATE);

		if (isValueSet(PROPERTY_ACC_TYP))
		{
			simple.addAndClause(" and c.account_type = ? ", this.accType, Types.CHAR);
		}
		if (isValueSet(PROPERTY_SUSPENDED))
		{
			simple.addAndClause(" and c.suspend = ? ", this.suspended, Types.CHAR);
		}
		if (isValueSet(PROPERTY_LOCATION))
		{
			simple.addAndClause(" and c.location = ? ", this.depot, Types.INTEGER);
		}
		if (isValueSet(PROPERTY_CREDIT_CONTROLLER))
		{
			simple.addAndClause(" and cext.credit_controller = ? ", this.creditController, Types.INTEGER);
		}
		if (isValueSet(PROPERTY_SALES_REP))
		{
			simple.addAndClause(" and cext.sales_rep = ? ", this.salesRep, Types.INTEGER);
		}
		// The filter text follows " and " as it stands, so it must be a complete SQL condition
		// over the aliases c, ca, d, cext or con.
		if (isValueSet(PROPERTY_FILTER))
		{
			String filterClause = " and " + getString(PROPERTY_FILTER);
			simple.addSql(filterClause);
		}

	}

	public BusinessObject processRow(BusinessObject object, ResultSet results)
	{
		// The bean starts from the row's customer data; the aged figures are then read by the
		// column aliases given in the query.
		CollectableDebtResultBean bean = new CollectableDebtResultBean(object.getRow());
		bean.setRow(object.getRow());
		try
		{
			bean.setCurrent(results.getBigDecimal("current"));
			bean.setAge1(results.getBigDecimal("age1"));
			bean.setAge2(results.getBigDecimal("age2"));
			bean.setAge3(results.getBigDecimal("age3"));
			bean.setAge4(results.getBigDecimal("age4"));
			bean.setAge5(results.getBigDecimal("age5"));
			bean.setUnalloc(results.getBigDecimal("unalloc"));
			bean.setCurrentBalance(results.getBigDecimal("balance"));
			bean.setOwedBalance(results.getBigDecimal("owed"));
			bean.setEmail(results.getString("email"));
			// Read from the id column that c.* brings in from the customer table.
			bean.setCustId(results.getInt("id"));
            bean.setMobile(results.getString("mobile"));
		}
		catch (SQLException e)
		{
		}
		// If any read throws, the exception is dropped and the bean is returned with only the
		// fields read before the failure.
		return bean;
	}

	public String getStatementForm(int statementForm)
	{
		// Any code other than 0 or 1, negatives included, maps to "Print and Email".
		if (statementForm == 0)
			return "Print";
		if (statementForm == 1)
			return "Email";

		return "Print and Email";
	}

	public String getAccountType(String accountType)
	{
		// accountType must not be null; any value other than A, in either case, is labelled Cash.
		if (accountType.equalsIgnoreCase("A"))
			return "Account";
		return "Cash";
	}

	public String getAccType()
	{
		return accType;
	}

	public void setAccType(String accType)
	{
		this.accType = accType;
	}

	public String getPeriod()
	{
		return period;
	}

	public void setPeriod(String period)
	{
		this.period = period;
	}

	public String getSuspended()
	{
		// Returns a label rather than the stored flag; suspended must be set first, since a null
		// value throws a NullPointerException here.
		if (suspended.equalsIgnoreCase("Y"))
			return "Suspended";
		return "Unsuspended";
	}

	public void setSuspended(String suspended)
	{
		this.suspended = suspended;
	}

	public int getDepot()
	{
		return depot;
	}

	public void setDepot(int depot)
	{
		this.depot = depot;
	}

	public int getSalesRep()
	{
		return salesRep;
	}

	public void setSalesRep(int salesRep)
	{
		this.salesRep = salesRep;
	}

	public int getCreditController()
	{
		return creditController;
	}

	public void setCreditController(int creditController)
	{
		this.creditController = creditController;
	}

	@Override
	public boolean isNormal()
	{

		return false;
	}

	@Override
	public LinkedMap getColumns()
	{
		// Keys are column headers and values are the bean property names read for each cell.
		// Entries are put in display order, and Selected comes first to match the only column
		// getTM lets the user edit.
		LinkedMap map = new LinkedMap();
		map.put("Selected", "selected");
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
		map.put("Unallocated", "unalloc");
		map.put("Balance", "currentBalance");
		map.put("Overdue Amount", "owedBalance");
		map.put("Email", "email");
        map.put("Mobile", "mobile");
		return map;
	}

	@Override
	public BusinessObject getBusinessObject()
	{
		return new Customer();
	}
	
	@Override
	public TableModel getTM() {
		// The list and model are created on the first call and returned unchanged on later calls.
		if (list == null) {
			// create the list to put the bean in, wrapping it so we can observe (if necessary)
			list = new WrappedList(new ArrayList<Object>());

			// create the actual table model; only the selection column is editable
			model = new BeanTableModel(list, getColumns()) {

		        @Override
		        public boolean isCellEditable(int row, int col) {
		            if (col == 0) {
		                return true;
		            } else {
		                return false;
		            }
		        }
		    };
		}
		
		return model;
	}
}
