package ie.galrirel.accounts.sales.turnover;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bean containing turnover information on a customer information
 * 
 * 
 */
public class TurnoverRawBean
{
	private TurnoverType type;
	private Depot location;
	private Depot acLocation;
	private Customer cust;
	private Operator salesRep;
	private String item;
	private Date period;
	private BigDecimal turnover;
	private BigDecimal cost;
	protected static BigDecimal ONE_HUNDRED = BigDecimal
	.valueOf(100L);

	/**
	 * @return the location
	 */
	public Depot getLocation()
	{
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(Depot location)
	{
		this.location = location;
	}

	/**
	 * @return the accounts location
	 */
	public Depot getAcLocation()
	{
		return acLocation;
	}

	/**
	 * @param acLocation
	 *            the accounts location to set
	 */
	public void setAcLocation(Depot acLocation)
	{
		this.acLocation = acLocation;
	}

	/**
	 * @return the customer
	 */
	public Customer getCust()
	{
		return cust;
	}

	/**
	 * @param customer
	 *            the customer to set
	 */
	public void setCust(Customer customer)
	{
		this.cust = customer;
	}

	/**
	 * @return the salesRep
	 */
	public Operator getSalesRep()
	{
		return salesRep;
	}

	/**
	 * @param salesRep
	 *            the salesRep to set
	 */
	public void setSalesRep(Operator salesRep)
	{
		this.salesRep = salesRep;
	}

	/**
	 * @return the item
	 */
	public String getItem()
	{
		return item;
	}

	/**
	 * @param item
	 *            the item to set
	 */
	public void setItem(String item)
	{
		this.item = item;
	}

	/**
	 * @return the period
	 */
	public Date getPeriod()
	{
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(Date period)
	{
		this.period = period;
	}

	/**
	 * @return the turnover
	 */
	public BigDecimal getTurnover()
	{
		return turnover;
	}

	/**
	 * @param turnover
	 *            the turnover to set
	 */
	public void setTurnover(BigDecimal turnover)
	{
		this.turnover = turnover;
	}

	/**
	 * Sets the cost of the product.
	 * 
	 * @param i
	 */
	public void setCost(BigDecimal i)
	{
		cost = i;
	}

	/**
	 * @return the cost
	 */
	public BigDecimal getCost()
	{
		return cost;
	}

	/**
	 * Returns the markup percentage amount. Returns null if the cost is not set.
	 * 
	 * @return
	 */
	public BigDecimal getMarkupPercentage()
	{
		// With no cost there is no markup.
		if (getCost() == null)
		{
			return null;
		}
		else
		{
			// A zero cost reports 100 percent rather than dividing by zero.
			if (getCost().compareTo(Helper.ZERO) == 0)
			{
				return ONE_HUNDRED;
			}
			else
			{
				// Markup on cost is margin / cost at four decimals, times 100. Turnover 150 with
				// cost 100 gives 50 / 100 = 0.5000, then 50.0000.
				BigDecimal calc = getMargin().divide(getCost(), 4, BigDecimal.ROUND_HALF_UP);
				return calc.multiply(ONE_HUNDRED);
			}
		}
	}

	/**
	 * Returns the margin. Returns null if the cost is not set.
	 * 
	 * @return
	 */
	public BigDecimal getMargin()
	{
		if (getCost() == null)
		{
			return null;
		}
		else
		{
			// Requires turnover whenever cost is set. For example, 150 - 100 gives 50.
			return getTurnover().subtract(getCost());
		}
	}

	/**
	 * @return the location description
	 */
	public String getLocationName()
	{
		// Throws a NullPointerException if no location was set. The customer and sales rep name
		// getters below do the same when their field is null.
		return location.getDescr();
	}

	/**
	 * @return the cust code.
	 */
	public String getCustomerCode()
	{
		return cust.getCod();
	}

	/**
	 * @return the customer name
	 */
	public String getCustomerName()
	{
		return cust.getNam();
	}

	/**
	 * @return The sales rep name
	 */
	public String getSalesRepName()
	{
		return salesRep.getUsername();
	}

	/**
	 * @return the type
	 */
	public TurnoverType getType()
	{
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(TurnoverType type)
	{
		this.type = type;
	}

	/**
	 * Year and month: four-digit year, hyphen, two-digit month. getPeriodString requires period to
	 * be set.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");

	public String getPeriodString()
	{
		return format.format(getPeriod());
	}
}
