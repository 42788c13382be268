package ie.galrirel.accounts.sales.turnover;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;

/**
 * Bean containing turnover information on a customer information
 * 
 *
 */
public class TurnoverBean
{
	/**
	 * Holds one customer's turnover at a depot across twelve periods. Each period stays null until
	 * set.
	 */
	private Depot location;
	private Customer customer;
	private BigDecimal period1;
	private BigDecimal period2;
	private BigDecimal period3;
	private BigDecimal period4;
	private BigDecimal period5;
	private BigDecimal period6;
	private BigDecimal period7;
	private BigDecimal period8;
	private BigDecimal period9;
	private BigDecimal period10;
	private BigDecimal period11;
	private BigDecimal period12;
	
	/**
	 * @return the location
	 */
	public Depot getLocation()
	{
		return location;
	}
	/**
	 * @param location the location to set
	 */
	public void setLocation(Depot location)
	{
		this.location = location;
	}
	/**
	 * @return the customer
	 */
	public Customer getCustomer()
	{
		return customer;
	}
	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}
	/**
	 * @return the period1
	 */
	public BigDecimal getPeriod1()
	{
		return period1;
	}
	/**
	 * @param period1 the period1 to set
	 */
	public void setPeriod1(BigDecimal period1)
	{
		this.period1 = period1;
	}
	/**
	 * @return the period2
	 */
	public BigDecimal getPeriod2()
	{
		return period2;
	}
	/**
	 * @param period2 the period2 to set
	 */
	public void setPeriod2(BigDecimal period2)
	{
		this.period2 = period2;
	}
	/**
	 * @return the period3
	 */
	public BigDecimal getPeriod3()
	{
		return period3;
	}
	/**
	 * @param period3 the period3 to set
	 */
	public void setPeriod3(BigDecimal period3)
	{
		this.period3 = period3;
	}
	/**
	 * @return the period4
	 */
	public BigDecimal getPeriod4()
	{
		return period4;
	}
	/**
	 * @param period4 the period4 to set
	 */
	public void setPeriod4(BigDecimal period4)
	{
		this.period4 = period4;
	}
	/**
	 * @return the period5
	 */
	public BigDecimal getPeriod5()
	{
		return period5;
	}
	/**
	 * @param period5 the period5 to set
	 */
	public void setPeriod5(BigDecimal period5)
	{
		this.period5 = period5;
	}
	/**
	 * @return the period6
	 */
	public BigDecimal getPeriod6()
	{
		return period6;
	}
	/**
	 * @param period6 the period6 to set
	 */
	public void setPeriod6(BigDecimal period6)
	{
		this.period6 = period6;
	}
	/**
	 * @return the period7
	 */
	public BigDecimal getPeriod7()
	{
		return period7;
	}
	/**
	 * @param period7 the period7 to set
	 */
	public void setPeriod7(BigDecimal period7)
	{
		this.period7 = period7;
	}
	/**
	 * @return the period8
	 */
	public BigDecimal getPeriod8()
	{
		return period8;
	}
	/**
	 * @param period8 the period8 to set
	 */
	public void setPeriod8(BigDecimal period8)
	{
		this.period8 = period8;
	}
	/**
	 * @return the period9
	 */
	public BigDecimal getPeriod9()
	{
		return period9;
	}
	/**
	 * @param period9 the period9 to set
	 */
	public void setPeriod9(BigDecimal period9)
	{
		this.period9 = period9;
	}
	/**
	 * @return the period10
	 */
	public BigDecimal getPeriod10()
	{
		return period10;
	}
	/**
	 * @param period10 the period10 to set
	 */
	public void setPeriod10(BigDecimal period10)
	{
		this.period10 = period10;
	}
	/**
	 * @return the period11
	 */
	public BigDecimal getPeriod11()
	{
		return period11;
	}
	/**
	 * @param period11 the period11 to set
	 */
	public void setPeriod11(BigDecimal period11)
	{
		this.period11 = period11;
	}
	/**
	 * @return the period12
	 */
	public BigDecimal getPeriod12()
	{
		return period12;
	}
	/**
	 * @param period12 the period12 to set
	 */
	public void setPeriod12(BigDecimal period12)
	{
		this.period12 = period12;
	}
	
	/**
	 * Equal when both refer to the same Depot instance and the customers are equal by
	 * Customer.equals; period figures play no part. Depots are compared with ==, so two separately
	 * loaded depots with the same code do not match.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof TurnoverBean)
		{
			TurnoverBean other = (TurnoverBean)o;
			
			// A null customer on the other bean raises a NullPointerException, which is caught and
			// reported as not equal.
			try
			{
				//compare
				return other.location == this.location && other.customer.equals(this.customer);
			}
			catch(NullPointerException nul)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

}
