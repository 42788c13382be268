package ie.galrirel.accounts.common.allocations.beans;

import ie.galrirel.common.Period;
import java.util.Date;

/**
 * The header of one sales or purchase allocation: its period, date and operator, and the account allocated (depot and customer, or supplier).
 */
public class AllocationHeadBean
{
	private Period period;
	private Date date;
	private String operator;
	private short depot;
	private String allocateeCod;

	public Period getPeriod()
	{
		return period;
	}

	public void setPeriod(Period period)
	{
		this.period = period;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public String getOperator()
	{
		return operator;
	}

	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public short getDepot()
	{
		return depot;
	}

	public void setDepot(short depot)
	{
		this.depot = depot;
	}

	public String getAllocateeCod()
	{
		return allocateeCod;
	}

	public void setAllocateeCod(String allocateeCod)
	{
		this.allocateeCod = allocateeCod;
	}
}
