/*
 * Holds one trial-balance row: the account fields inherited from Nominal, plus the enquiry type,
 * the period label and the balance amounts set by processRow. Each amount getter replaces a null
 * with zero on first read and keeps that zero. A row with no matching balance therefore shows 0
 * rather than blank.
 */
package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.accounts.nominal.Nominal;

import java.math.BigDecimal;

/**
 * BusinessObject to hold the data
 */
public class TrialBalanceBean extends Nominal
{
	/**
	 * These labels start empty; externalCode stays empty when processRow skips its setter for a
	 * null column.
	 */
	private String tbType = "";
	private String tbPeriod = "";
	private String externalCode = "";
	
	private BigDecimal opbal;
	private BigDecimal debit;
	private BigDecimal credit;
	private BigDecimal movement;
	/**
	 * getCurBal returns 0 unless setCurBal has been called.
	 */
	private BigDecimal curbal;
	private BigDecimal ytdbal;
	
	/**
	 * get external code
	 * @return the external code
	 */
	public String getExternalCode()
	{
		return externalCode;
	}
	
	/**
	 * Set the external code
	 * @param aCode
	 */
	public void setExternalCode(String aCode)
	{
		this.externalCode = aCode;
		// Also passed to Nominal's setter, so both copies hold the same code.
		super.setExternalCode(aCode);
	}
	
	/**
	 * get trialBalance Type
	 * @return TrialBalance Type
	 */
	public String getTbType()
	{
		return tbType;
	}
	
	/**
	 * Set the TrialBalance Type
	 * @param aCode
	 */
	public void setTbType(String aCode)
	{
		this.tbType = aCode;
	}
	
	/**
	 * get Period
	 * @return tbPeriod 
	 */
	public String getTbPeriod()
	{
		return tbPeriod;
	}
	
	/**
	 * set period
	 * @param period
	 */
	public void setTbPeriod(String period)
	{
		this.tbPeriod = period;
	}
	
	/**
	 * get opening balance
	 * @return opening balance
	 */
	public BigDecimal getOpBal()
	{
		// A null bop_bal makes this return 0 and store it, so later reads see 0 until setOpBal
		// stores another value, which may again be null.
		if(opbal==null)
		{
			opbal = BigDecimal.valueOf(0);
		}
		return this.opbal;
	}
	
	public void setOpBal(BigDecimal value)
	{
		this.opbal = value;
	}
	
	public BigDecimal getDebit()
	{
		if(debit == null)
		{
			debit = BigDecimal.valueOf(0);
		}
		return this.debit;
	}
	public void setDebit(BigDecimal value)
	{
		this.debit = value;
	}
	
	public BigDecimal getCredit()
	{
		if(credit == null)
		{
			credit = BigDecimal.valueOf(0);
		}
		return this.credit;
	}
	
	public void setCredit(BigDecimal value)
	{
		this.credit = value;
	}
	
	public BigDecimal getMovement()
	{
		if(movement == null)
		{
			movement = BigDecimal.valueOf(0);
		}
		return this.movement;
	}
	
	public void setMovement(BigDecimal value)
	{
		this.movement = value;
	}
	
	public BigDecimal getCurBal()
	{
		if(curbal == null)
		{
			curbal = BigDecimal.valueOf(0);
		}
		return this.curbal;
	}
	public void setCurBal(BigDecimal value)
	{
		this.curbal = value;
	}
	
	public BigDecimal getYtdBal()
	{
		if(ytdbal == null)
		{
			ytdbal = BigDecimal.valueOf(0);
		}
		return this.ytdbal;
	}
	
	public void setYtdBal(BigDecimal value)
	{
		this.ytdbal = value;
	}
	
}
