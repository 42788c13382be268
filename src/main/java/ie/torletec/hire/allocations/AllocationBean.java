/*
 * Holds one ledger entry of an allocation as plain get/set properties with no checks. Any field
 * can stay null, or zero for the numeric primitives, until it is set. reverseAllocation and
 * reverseDiscount change the sign of the user's figures in place.
 */
package ie.torletec.hire.allocations;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One open ledger entry in the allocation dialog (payer or payee side): the entry's details as read
 * by AllocationBeanFactory, and the amount and discount the user allocates against it.
 */
public class AllocationBean
{
	private int id;
	private Date date;
	private String type;
	private String ref;
	private int contract;
	private BigDecimal amount;
	private BigDecimal outstanding;
	private String location;
	private String order_no;
	private String site;
	/**
	 * Null until the user allocates against the entry; the reverse methods leave a null value
	 * untouched.
	 */
	private BigDecimal allocation;
	private BigDecimal discount;
	private short depot;
	private String cust;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getRef()
	{
		return ref;
	}

	public void setRef(String ref)
	{
		this.ref = ref;
	}

	public int getContract()
	{
		return contract;
	}

	public void setContract(int contract)
	{
		this.contract = contract;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}

	public void setAmount(BigDecimal amount)
	{
		this.amount = amount;
	}

	public BigDecimal getOutstanding()
	{
		return outstanding;
	}

	public void setOutstanding(BigDecimal outstanding)
	{
		this.outstanding = outstanding;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * The property keeps the field's underscore in its accessor names.
	 */
	public String getOrder_no()
	{
		return order_no;
	}

	public void setOrder_no(String order_no)
	{
		this.order_no = order_no;
	}

	public String getSite()
	{
		return site;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public BigDecimal getAllocation()
	{
		return allocation;
	}

	public void setAllocation(BigDecimal allocation)
	{
		this.allocation = allocation;
	}

	public BigDecimal getDiscount()
	{
		return discount;
	}

	public void setDiscount(BigDecimal discount)
	{
		this.discount = discount;
	}

	/**
	 * Depot is held as a short, the same type CustomerKey uses for its depot.
	 */
	public short getDepot()
	{
		return depot;
	}

	public void setDepot(short depot)
	{
		this.depot = depot;
	}

	public String getCust()
	{
		return cust;
	}

	public void setCust(String cust)
	{
		this.cust = cust;
	}

	/**
	 * Turns the allocated amount round, for the entries of an allocation that is reversed.
	 */
	public void reverseAllocation()
	{
		// The null check lets an entry with nothing allocated be reversed without error. For
		// example, 25.00 becomes -25.00, and a second call turns it back to 25.00.
		if (allocation != null)
		{
			allocation = allocation.negate();
		}
	}

	/**
	 * Works the same way for the discount: 1.50 becomes -1.50, and a null discount stays null.
	 */
	public void reverseDiscount()
	{
		if (discount != null)
		{
			discount = discount.negate();
		}
	}
}
