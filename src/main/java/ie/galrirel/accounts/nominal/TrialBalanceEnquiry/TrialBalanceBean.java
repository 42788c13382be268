/*
 * Extends Nominal with one row of trial balance results: range type, end period, external code,
 * and the current and prior net amounts. Debit, credit, variance and variance percent are not
 * stored. They are derived on each call from the two net amounts, with a missing amount read as
 * zero.
 */
package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.accounts.nominal.Nominal;

import java.math.BigDecimal;

public class TrialBalanceBean extends Nominal
{

    private String tbType = "";
    private String tbPeriod = "";
    private String externalCode = "";         //An optional code used for other systems
    private BigDecimal netAmount;
    private BigDecimal priorNetAmount;

    public TrialBalanceBean() {}

    @Override
    public String getExternalCode()
    {
        return this.externalCode;
    }

    @Override
    public void setExternalCode(String aCode)
    {
        // Keeps its own copy for getExternalCode and also passes the code on to Nominal's setter.
        this.externalCode = aCode;
        super.setExternalCode(aCode);
    }

    public String getTbType()
    {
        return this.tbType;
    }

    public void setTbType(String aCode)
    {
        this.tbType = aCode;
    }

    public String getTbPeriod()
    {
        return this.tbPeriod;
    }

    public void setTbPeriod(String period)
    {
        this.tbPeriod = period;
    }

    public BigDecimal getNetAmount()
    {
        // A null amount is replaced by zero on first read, so getDebit, getCredit and getVariance
        // never see null.
        if( netAmount == null )
        {
            netAmount = BigDecimal.valueOf(0);

        }
        return netAmount;
    }

    public void setNetAmount(BigDecimal exchangeRate)
    {
        this.netAmount = exchangeRate;
    }

    public BigDecimal getPriorNetAmount()
    {
        if( priorNetAmount == null )
        {
            priorNetAmount = BigDecimal.valueOf(0);

        }
        return priorNetAmount;
    }

    public void setPriorNetAmount(BigDecimal exchangeRate)
    {
        this.priorNetAmount = exchangeRate;
    }

    /**
     * Negative net amounts are credits, shown as positive: -250 gives 250 here while getDebit
     * returns null. Zero returns null from both methods.
     */
    public BigDecimal getCredit()
    {
        BigDecimal amount = getNetAmount();
        if( amount.compareTo(BigDecimal.ZERO) < 0 )
        {
            return amount.abs();
        }
        return null;
    }

    /**
     * This and setDebit ignore their argument, because debit and credit are always derived from
     * netAmount.
     */
    public void setCredit(BigDecimal credit)
    {

    }

    public void setDebit(BigDecimal debit)
    {
    }

    public BigDecimal getDebit()
    {
        BigDecimal amount = getNetAmount();
        if( amount.compareTo(BigDecimal.ZERO) > 0 )
        {
            return amount;
        }
        return null;
    }

    public BigDecimal getVariance()
    {
        return (this.getNetAmount().subtract(this.getPriorNetAmount()));
    }

    /**
     * Divides the net amount by the variance to eight decimal places, then multiplies by 100 and
     * rounds to two places. For example, net 150 and prior 100 give variance 50, and 150/50 = 3
     * gives 300.00. Zero variance returns 0 instead of dividing.
     */
    public BigDecimal getVariancePercent()
    {
        if( this.getVariance().compareTo(BigDecimal.ZERO) != 0 )
        {
            BigDecimal calc = this.getNetAmount().divide(this.getVariance(),8,BigDecimal.ROUND_HALF_UP);
            return calc.multiply(BigDecimal.valueOf(100)).setScale(2,BigDecimal.ROUND_HALF_UP);
        }
        else
        {
            return BigDecimal.valueOf(0);
        }
    }

}
