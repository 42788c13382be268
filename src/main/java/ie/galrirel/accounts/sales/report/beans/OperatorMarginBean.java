/*
 * Holds the turnover and cost totalled for one sales rep and derives margin, margin percentage and
 * markup percentage from them, using the same rounding and zero-divisor rule as the other margin
 * beans.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Operator;

import java.math.BigDecimal;

public class OperatorMarginBean extends Operator
{
	private Operator salesRep;
	private BigDecimal turnover;
	private BigDecimal cost;

	protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
	
	public OperatorMarginBean()
	{
	}
	
	public Operator getSalesRep()
	{
		return salesRep;
	}
	
	public void setSalesRep(Operator salesRep)
	{
		this.salesRep = salesRep;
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
	 * Zero cost short-circuits to 100, so turnover 80 and cost 0 give 100 rather than a division
	 * error.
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
	
	public BigDecimal getMarginPercentage()
	{
		if ( getTurnover().compareTo(Helper.ZERO) == 0 )
		{
			return ONE_HUNDRED;
		}

		// Turnover 200 and cost 150 give 50 / 200 = 0.2500, returned as 25.0000.
		BigDecimal calc = getMargin().divide(getTurnover(), 4, BigDecimal.ROUND_HALF_UP) ;
		return calc.multiply(ONE_HUNDRED ) ;
		
	}
	
	public BigDecimal getMargin()
	{
		return getTurnover().subtract(getTotalCost());	
	}

	public String getSalesRepName()
	{
		// Needs the rep to be set through setSalesRep first.
		return this.salesRep.getUsername();
	
	}
}
