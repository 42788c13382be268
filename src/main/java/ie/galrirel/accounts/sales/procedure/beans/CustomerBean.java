/*
 * Holds a customer with its turnover and total cost, and derives margin (turnover minus cost) and
 * markup percentage from them; both amounts must be set before either derived value is read.
 */
package ie.galrirel.accounts.sales.procedure.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;

public class CustomerBean extends Customer
{
	private Customer myCustomer;
	private BigDecimal turnover;
	private BigDecimal cost;

	protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);


	public Customer getCustomer()
	{
		return myCustomer;
	}

	public void setCustomer(Customer customer)
	{
		myCustomer = customer;
	}

	public BigDecimal getTurnover()
	{
		return turnover;
	}

	public void setTurnover(BigDecimal rev)
	{
		turnover = rev;
	}

	public void setTotalCost(BigDecimal totalCost)
	{
		cost = totalCost;
	}

	public BigDecimal getTotalCost()
	{
		return cost;
	}

	/**
	 * Markup is margin over cost, rounded half-up to four places, then scaled to a percentage:
	 * turnover 150, cost 120 gives 30 / 120 = 0.2500, returned as 25.0000.
	 */
	public BigDecimal getMarkupPercentage()
	{
		// A cost comparing equal to Helper.ZERO returns 100 rather than dividing.
		if(getTotalCost().compareTo(Helper.ZERO) == 0)
		{
			return ONE_HUNDRED;
		}
		BigDecimal calc = getMargin().divide(getTotalCost(), 4, BigDecimal.ROUND_HALF_UP);
		return calc.multiply(ONE_HUNDRED);
	}

	public BigDecimal getMargin()
	{
		return getTurnover().subtract(getTotalCost());
	}

	public String getCustomerName()
	{
		return myCustomer.getName();
	}
}
