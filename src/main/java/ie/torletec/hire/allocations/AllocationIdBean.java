package ie.torletec.hire.allocations;

import java.util.Date;

/**
 * Plain holder for allocation identity values. Every field keeps its default (0 or null) until it
 * is set. The setters store the Date and String references they are given, so a caller that later
 * changes a passed Date also changes what this bean returns.
 */
public class AllocationIdBean
{
	private int allocation;
	private Date period;
	private String operatorName;
	private Date dat;
	private int acLocation;
	private String  custCode;
	
	/**
	 * @return the allocation
	 */
	public int getAllocation()
	{
		return allocation;
	}
	/**
	 * @param allocation the allocation to set
	 */
	public void setAllocation(int allocation)
	{
		this.allocation= allocation;
	}
	/**
	 * @return the period
	 */
	public Date getPeriod()
	{
		return period;
	}
	/**
	 * @param period the period to set
	 */
	public void setPeriod(Date period)
	{
		this.period= period;
	}
	/**
	 * @return the operatorName
	 */
	public String getOperatorName()
	{
		return operatorName;
	}
	/**
	 * @param operatorName the operatorName to set
	 */
	public void setOperatorName(String operatorName)
	{
		this.operatorName= operatorName;
	}
	/**
	 * @return the dat
	 */
	public Date getDat()
	{
		return dat;
	}
	/**
	 * @param dat the dat to set
	 */
	public void setDat(Date dat)
	{
		this.dat= dat;
	}
	/**
	 * @return the acLocation
	 */
	public int getAcLocation()
	{
		return acLocation;
	}
	/**
	 * @param acLocation the acLocation to set
	 */
	public void setAcLocation(int acLocation)
	{
		this.acLocation= acLocation;
	}
	/**
	 * @return the custCode
	 */
	public String getCustCode()
	{
		return custCode;
	}
	/**
	 * @param custCode the custCode to set
	 */
	public void setCustCode(String custCode)
	{
		this.custCode= custCode;
	}
	
	
}
