/*
 * Holds one grouped turnover row: the depots, customer and sales rep found by lookup, the period,
 * the summed turnover and cost, and the turnover type it came from. TurnoverDetailQuery fills it
 * through the setters, and any lookup that found nothing leaves its field null. The name and code
 * getters read through those objects.
 */
package ie.galrirel.accounts.sales.turnover;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TurnoverRawBean
{
	/**
	 * Set last by the query, so rows from different detail tables can be told apart.
	 */
	private TurnoverType type;
	
	private Depot location;
	private Depot acLocation;
	private Customer cust;
	private Operator salesRep;
	private String item;
	private Date period;
	/**
	 * Both sums have credit notes negated; cost is zero for every type whose table is not
	 * iodetail.
	 */
	private BigDecimal turnover;
	private BigDecimal cost;
	
	public Depot getLocation()
	{
		return location;
	}

	public void setLocation(Depot location)
	{
		this.location = location;
	}

	public Depot getAcLocation()
	{
		return acLocation;
	}

	public void setAcLocation(Depot acLocation)
	{
		this.acLocation = acLocation;
	}

	public Customer getCust()
	{
		return cust;
	}

	public void setCust(Customer cust)
	{
		this.cust = cust;
	}

	public Operator getSalesRep()
	{
		return salesRep;
	}

	public void setSalesRep(Operator salesRep)
	{
		this.salesRep = salesRep;
	}

	public String getItem()
	{
		return item;
	}

	public void setItem(String item)
	{
		this.item = item;
	}

	public Date getPeriod()
	{
		return period;
	}

	public void setPeriod(Date period)
	{
		this.period = period;
	}

	public BigDecimal getTurnover()
	{
		return turnover;
	}

	public void setTurnover(BigDecimal turnover)
	{
		this.turnover = turnover;
	}
	
	public void setCost(BigDecimal cost)
	{
		this.cost = cost;
	}

	public BigDecimal getCost()
	{
		return cost;
	}
	
	/**
	 * Reads through location, so it throws NullPointerException when no Depot was found for the
	 * row; the customer and sales rep getters below work the same way.
	 */
	public String getLocationName()
	{
		return this.location.getDescr();
	}
	
	public String getCustomerCode()
	{
		return this.cust.getCod();
	}
	
	public String getCustomerName()
	{
		return this.cust.getNam();
	}
	
	public String getSalesRepName()
	{
		return this.salesRep.getUsername();
	}

	public TurnoverType getType()
	{
		return type;
	}

	public void setType(TurnoverType type)
	{
		this.type = type;
	}
	
	/**
	 * The pattern gives a four-digit year, a hyphen and a two-digit month, and each bean holds its
	 * own formatter instance.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
	
	/**
	 * Fails if the period was never set, since the formatter is then given a null date.
	 */
	public String getPeriodString()
	{
		return format.format(this.getPeriod());
	}

	
}
