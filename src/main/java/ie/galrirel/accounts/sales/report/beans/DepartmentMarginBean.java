/*
 * Holds one row of the department margin report: a department, optionally its group, and the
 * turnover and cost summed for it. Margin is turnover minus cost. The two percentages divide the
 * margin by turnover or by cost, round half-up to four places and scale by 100; each returns 100
 * when its divisor is zero.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;

import java.math.BigDecimal;

public class DepartmentMarginBean extends Department
{
	private Department department;
	private DepartmentGroup departmentGroup;
	
	private BigDecimal turnover;
	private BigDecimal cost;

	protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
	
	public DepartmentMarginBean()
	{
	}
	
	public Department getdepartment()
	{
		return department;
	}
	
	public void setDepartment(Department department)
	{
		this.department = department;
	}
	
	public String getDepartmentName()
	{
		return this.department.getDescr();
	}

	public DepartmentGroup getdepartmentGroup()
	{
		return departmentGroup;
	}
	
	public void setDepartmentGroup(DepartmentGroup departmentGroup)
	{
		this.departmentGroup = departmentGroup;
	}

	public String getDepartmentGroupName()
	{
		// Summary rows carry no group, so the group column shows null rather than failing.
		if ( this.departmentGroup == null )
		{
			return null;
		}
		return this.departmentGroup.getDescr();
	}
	
	public BigDecimal getTurnover()
	{
		return turnover;
	}

	public void setTurnover(BigDecimal turnover)
	{
		this.turnover = turnover;
	}
	
	public void setTotalCost(BigDecimal newCost)
	{
		this.cost = newCost;
	}
	
	public BigDecimal getTotalCost()
	{
		return this.cost;
	}
	
	/**
	 * Turnover 120 and cost 80 give 40 / 80 = 0.5000, returned as 50.0000.
	 */
	public BigDecimal getMarkupPercentage()
	{
		if ( getTotalCost().compareTo(Helper.ZERO) == 0 )
		{
			return ONE_HUNDRED;
		}
		
		BigDecimal calc = getMargin().divide(getTotalCost(), 4, BigDecimal.ROUND_HALF_UP)  ;
		return calc.multiply(ONE_HUNDRED);

	}
	
	/**
	 * With the same figures, 40 / 120 = 0.3333 gives 33.3300.
	 */
	public BigDecimal getMarginPercentage()
	{
		if ( getTurnover().compareTo(Helper.ZERO) == 0 )
		{
			return ONE_HUNDRED;
		}

		BigDecimal calc = getMargin().divide(getTurnover(), 4, BigDecimal.ROUND_HALF_UP) ;
		return calc.multiply(ONE_HUNDRED ) ;
		
	}
	
	public BigDecimal getMargin()
	{
		return getTurnover().subtract(getTotalCost());	
	}
}
