/*
 * Holds one row of the collectable-debt enquiry: customer data inherited from Customer, plus aged
 * balances, contact details and a selection flag. The table reads these through the property names
 * in the enquiry's column map. ProcessCollectableDebtEnquiry builds the bean from the row and
 * fills it with setters in processRow.
 */
package ie.galrirel.accounts.sales.collectableDebtReport.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;

public class CollectableDebtResultBean extends Customer
{
	private String code;
	/**
	 * The balance field is exposed as the currentBalance property and unallocated as unalloc,
	 * matching the names that the column map and processRow use.
	 */
	private BigDecimal current, age1, age2, age3, age4, age5, unallocated, balance, owedBalance;
	private Customer cust;
	private String email;
	/**
	 * Backs the editable Selected column; stays false until the user ticks the row.
	 */
	private boolean selected;
	/**
	 * Filled from the id column of the customer row.
	 */
	private int custId;
	private String mobile;

	public CollectableDebtResultBean()
	{

	}

	public CollectableDebtResultBean(JDataRow dr)
	{
		super(dr);
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setCurrent(BigDecimal currentBalance)
	{
		this.current = currentBalance;
	}

	public BigDecimal getCurrent()
	{
		return current;
	}

	public void setAge1(BigDecimal currentBalance)
	{
		this.age1 = currentBalance;
	}

	public BigDecimal getAge1()
	{
		return age1;
	}

	public void setAge2(BigDecimal currentBalance)
	{
		this.age2 = currentBalance;
	}

	public BigDecimal getAge2()
	{
		return age2;
	}

	public void setAge3(BigDecimal currentBalance)
	{
		this.age3 = currentBalance;
	}

	public BigDecimal getAge3()
	{
		return age3;
	}

	public void setAge4(BigDecimal currentBalance)
	{
		this.age4 = currentBalance;
	}

	public BigDecimal getAge4()
	{
		return age4;
	}

	public void setAge5(BigDecimal currentBalance)
	{
		this.age5 = currentBalance;
	}

	public BigDecimal getAge5()
	{
		return age5;
	}

	public void setUnalloc(BigDecimal currentBalance)
	{
		this.unallocated = currentBalance;
	}

	public BigDecimal getUnalloc()
	{
		return unallocated;
	}

	public void setCurrentBalance(BigDecimal currentBalance)
	{
		this.balance = currentBalance;
	}

	public BigDecimal getCurrentBalance()
	{
		return balance;
	}

	public void setOwedBalance(BigDecimal owedBalance)
	{
		this.owedBalance = owedBalance;
	}

	public BigDecimal getOwedBalance()
	{
		return owedBalance;
	}
	
	public void setCustomer(Customer cust)
	{
		this.cust = cust;
	}

	/**
	 * Replaces any customer set earlier with whatever findbyLocationCust returns for this depot
	 * and code.
	 */
	public void setCustomer(Short depot, String cod)
	{
		this.cust = findbyLocationCust(depot, cod);
	}

	public Customer getCustomer()
	{
		return this.cust;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getEmail()
	{
		return email;
	}

	public BusinessObject getBusinessObject()
	{
		// Returns a new empty bean, not a copy of this one's data.
		return new CollectableDebtResultBean();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCustId()
	{
		return custId;
	}

	public void setCustId(int custId)
	{
		this.custId = custId;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
}
