/*
 * Carries one detail line of an operator margin report: the sales rep, turnover and cost, plus the
 * customer, date, reference, document type, product code and description of the transaction.
 * Margin, margin percentage and markup percentage are worked out on each call from the stored
 * turnover and cost, so both must be set before any of them is read.
 */
package ie.galrirel.accounts.sales.report.beans;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Operator;

import java.math.BigDecimal;

public class OperatorMarginDetailBean extends Operator
{
	private Operator salesRep;
	private BigDecimal turnover;
	private BigDecimal cost;
	private String code;
	private String custName;
	private String txDate;
	private String txRef;
	private String docType;
	private String plu;
	private String description;


	/**
	 * Scales a four-place ratio to a percentage, and is also the value returned when a divisor is
	 * zero.
	 */
	protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
	
	public OperatorMarginDetailBean()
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
	 * Margin over cost, with the quotient rounded half-up to four places and then scaled: turnover
	 * 150 and cost 100 give 50 / 100 = 0.5000, returned as 50.0000; zero cost returns 100 instead
	 * of dividing.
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
	 * Margin over turnover, worked the same way: turnover 150 and cost 100 give 50 / 150 = 0.3333,
	 * returned as 33.3300; zero turnover returns 100.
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

	/**
	 * Reads the username of the rep stored by setSalesRep, so that must be called first.
	 */
	public String getSalesRepName()
	{
		return this.salesRep.getUsername();
	
	}
	
	
	public void setCustName( String aName )
	{
		custName = aName;
	}
	
	public String getCustName()
	{
		return custName;
	}
	
	
	public void setCode( String aCode )
	{
		code = aCode;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public void setDate( String aDate )
	{
		txDate = aDate;
	}
	
	public String getDate()
	{
		return txDate;
	}

	public void setRef( String aRef )
	{
		txRef = aRef;
	}
	
	public String getRef()
	{
		return txRef;	
	}

	public void setPlu( String aPlu )
	{
		plu = aPlu;
	}
	
	public String getPlu()
	{
		return plu;	
	}
	
	public void setDescription( String aDesc )
	{
		description = aDesc;
	}
	
	/**
	 * Overrides the inherited description with this line's own product description.
	 */
	@Override
	public String getDescription()
	{
		return description;	
	}
	
	public void setDocType( String aStr )
	{
		docType = aStr;
	}
	
	public String getDocType()
	{
		return docType;	
	}
}
