/*
 * Money holds one amount in two currencies: a base currency shared by all instances and fixed once
 * set, and a foreign currency per instance, with base and foreign values kept side by side. The
 * currency constructor converts home at the operating date and keeps that rate as the agreed rate.
 * setForeignValue and calcForeignValue then pass the agreed rate, which may be null, to the
 * converters. An optional Vat rate derives VAT-inclusive figures from the stored net values, the
 * vatOnly flag zeroes the net getters, and the description methods format the figures, scaled by a
 * quantity.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.math.BigDecimal;

public class Money
{
	/**
	 * Static, so every Money shares it; both constructors throw until setBaseCurrency has run.
	 */
	private static ForeignExchange baseCurrency = null;
	private ForeignExchange foreignCurrency = null;
	private BigDecimal basevalue = BigDecimal.valueOf(0); 
	private BigDecimal foreignvalue = BigDecimal.valueOf(0);
	private BigDecimal vatvalue = BigDecimal.valueOf(0);
	/**
	 * Null means no agreed rate; setAgreedRate turns zero into null, and getRateUsed then falls
	 * back to the foreign currency's own rate.
	 */
	private BigDecimal agreedRate = null;
	private Vat vatRate = null;
	private ConvertToHome myHomeConverter = null;
	private ConvertToForeign myForeignConverter = null;
	private boolean vatOnly = false; //flag for dealing with vat value only
    		
	/**
	 * Set-once: the first call looks the code up, a later call with the same code does nothing, a
	 * different code throws, and null always throws.
	 */
	public static void setBaseCurrency(String iValue)
	{
		if (iValue == null)
		{
			throw new NullPointerException("Base Currency code can not be NULL");
		}
		else
		{
			//protect against subsequent updates after base set
			if (baseCurrency == null)//if no base set
			{
				baseCurrency = ForeignExchange.findbyPK(iValue);
				
			}
			else 
			{
				if (!baseCurrency.getCod().equals(iValue))//the new value differs from the one already set
				{
					throw new RuntimeException("Base Currency already set, you can not change it");
				}
				
			}
		}			
	}
	public static ForeignExchange getBaseCurrency()
	{
		if (baseCurrency == null)
		{
			throw new NullPointerException("Base Currency is currently NULL");	
		}
		return baseCurrency;
	}
	
	public Money(BigDecimal iValue)
	{
		if (baseCurrency ==null)
		{
			throw new RuntimeException("Base Currency must be set before using this object");
		}
		this.foreignCurrency = baseCurrency; //setting the foreign currency is optional
		this.basevalue = iValue;
		this.foreignvalue = iValue;
		
	}		
	
	/**
	 * When the code matches the base, both values equal iValue and no conversion runs. Otherwise
	 * iValue is the foreign amount, converted home at the operating date, and the rate used is
	 * kept as the agreed rate that later conversions on this object receive.
	 */
	public Money(String iCurrency, BigDecimal iValue)
	{
		if (baseCurrency ==null)
		{
			throw new RuntimeException("Base Currency must be set before using this object");
		}
		if (baseCurrency.getCod().equals(iCurrency))
		{
			this.foreignCurrency = baseCurrency;
			this.basevalue = iValue;
			this.foreignvalue = basevalue;
		}
		else
		{
			this.foreignCurrency = ForeignExchange.findbyPK(iCurrency);
			this.foreignvalue = iValue;
			myHomeConverter = new ConvertToHome(iValue, foreignCurrency.getCod(), SystemInfo.getOperatingDate());
			this.basevalue = myHomeConverter.getConverted();
			this.agreedRate = myHomeConverter.getRate();
			
		}
		
		
	}
	
    /**
     * A zero rate is stored as null, so setAgreedRate(0.00) leaves getRateUsed reading the
     * currency's rate; compareTo ignores scale, so 0 and 0.0000 both count as zero.
     */
    public final void setAgreedRate(BigDecimal iValue)
    {
    	agreedRate = iValue;
    	if (agreedRate != null)
    	{
    		if (agreedRate.compareTo(Helper.ZERO) == 0)
    		{
    			agreedRate = null;
    		}
    	}
    }
    
    public final void setVat(Vat iValue)
    {
    	vatRate = iValue;
    }
    
    public void setVatOnly(boolean aflag)//sets flag for dealing with vat part only
	{
		vatOnly = aflag;
	}
    
    public boolean isVatOnly()//returns flag for vat only
	{
		return vatOnly;
	}

    public final void setVatValue(BigDecimal vatAmount)
    {
    	vatOnly = true;
    	setBaseValueIncVat(vatAmount);//vat value is inclusive only
    	setBaseValue(BigDecimal.ZERO);
    }
    
    /**
     * VAT is the inclusive value minus the net one: if the Vat rate turns 100 into 123, this
     * returns 23. With vatOnly set the net value is zero, so the whole stored base value counts as
     * VAT.
     */
    public final BigDecimal getBaseVatValue()
    {
        BigDecimal  incvat = getBaseValueIncVat();   
        BigDecimal  exvat = getBaseValue();
        return incvat.subtract(exvat);
    }

    public final BigDecimal getBaseVatValue2()
    {
        // Rounds half up to two places, so 2.345 becomes 2.35; the 4 variants do the same at four
        // places.
        return getBaseVatValue().setScale(2,BigDecimal.ROUND_HALF_UP);
    }

    public final BigDecimal getForeignVatValue()
    {
        BigDecimal  incvat = getForeignValueIncVat();   
        BigDecimal  exvat = getForeignValue();
        return incvat.subtract(exvat);
    }
    
    public final BigDecimal getBaseValue()
    {
    	// With vatOnly set, the stored basevalue is kept but hidden here; the IncVat getters still
    	// return it.
    	if(vatOnly)//net value then zero as only dealing with vat value only
    	{
    		return BigDecimal.ZERO;
    	}
    	else
    	{
    		return basevalue;
    	}
    }
    
    
    public final BigDecimal getBaseValue2()
    {
        return getBaseValue().setScale(2,BigDecimal.ROUND_HALF_UP);
    }

    public final BigDecimal getBaseValue4()
    {
        return getBaseValue().setScale(4,BigDecimal.ROUND_HALF_UP);
    }
    
    public final BigDecimal getForeignValue()
    {
    	if(vatOnly)//net value then zero as only dealing with vat value only
    	{
    		return BigDecimal.ZERO;
    	}
    	else
    	{
    		return foreignvalue;
    	}
    }
    
    public final BigDecimal getForeignValue2()
    {
        return getForeignValue().setScale(2,BigDecimal.ROUND_HALF_UP);
    }

    public final BigDecimal getForeignValue4()
    {
        return getForeignValue().setScale(4,BigDecimal.ROUND_HALF_UP);
    }
    
    public final BigDecimal getBaseValueIncVat()
    {
	    // With no rate, or with vatOnly set, the stored value comes back raw with no VAT added.
	    if (vatRate != null && !vatOnly)
	    {
	    	return vatRate.vatInclusive(getBaseValue());
	    }
	    else
	    {
	        return basevalue;
	    }
    }

    public final BigDecimal getForeignValueIncVat()
    {
	    if (vatRate != null && !vatOnly)
	    {
	    	return vatRate.vatInclusive(getForeignValue());
	    }
	    else
	    {
	        return foreignvalue;
	    }
    }
    
    public final void setForeignValueIncVat(BigDecimal iValue)
    {
	    // An inclusive amount is stripped back to net by the rate before it is stored, and
	    // setForeignValue then recomputes the base value from it.
	    if (vatRate != null && !vatOnly)
	    {
	    	setForeignValue(vatRate.vatExclusive(iValue));
	    }
	    else
	    {
	    	setForeignValue(iValue);
	    }
    	
    }
    
    
    public final void setBaseValue(BigDecimal iValue)
    {
        basevalue = iValue;
    }

    public final void setBaseValueIncVat(BigDecimal iValue)
    {
	    if (vatRate != null && !vatOnly)
	    {
	    	setBaseValue(vatRate.vatExclusive(iValue));
	    }
	    else
	    {
	    	setBaseValue(iValue);
	    }
    }
    
    public final void setForeignCurrency(String cod)
    {
    	// Null throws, and so does any length but 3, so "EU" fails showing [EU]; an empty string
    	// keeps the current currency. The base currency must already be set because its code is
    	// compared. No value is recomputed here: calcForeignValue converts the stored base value
    	// into the new currency.
    	if (cod == null)
    	{
			throw new JDataRuntimeException("Currency code cannot be null");
    	}
    	if (cod.length() == 0)
    	{
    		return;
    	}
    	
    	if (cod.length() != 3)
    	{
			throw new JDataRuntimeException("Currency code is invalid length [" + cod + "]");
    	}
    	
    	if (!(cod.equals(baseCurrency.getCod())))
    	{
	        foreignCurrency = ForeignExchange.findbyPK(cod);
    	}
    	else
    	{
    		foreignCurrency = baseCurrency;
    	}
    }

    public void calcForeignValue()
    {
    	// A matching currency code copies the base value across; otherwise the base value goes out
    	// through ConvertToForeign with the agreed rate, which may be null.
    	if (baseCurrency.getCod().equals(foreignCurrency.getCod()))
    	{
    		foreignvalue = basevalue;
    	}
    	else
    	{
			myForeignConverter = new ConvertToForeign(basevalue, foreignCurrency.getCod(), agreedRate);
			foreignvalue = myForeignConverter.getConverted();
    	}

    }

    public void setForeignValue(BigDecimal iValue)
    {
        foreignvalue = iValue;
		// Also overwrites basevalue from the new foreign amount so the two stay in step; the
		// foreign currency must be set because its code is read.
		myHomeConverter = new ConvertToHome(iValue, foreignCurrency.getCod(), agreedRate);
		basevalue = myHomeConverter.getConverted();
    }

    public final Vat getVat()
    {
    	// The fallback is not stored in vatRate, so the IncVat methods still apply no VAT after
    	// this call.
    	if (vatRate == null)
    	{
    		// no rate set, fall back to vat code 1
    		return Vat.findbyPK((short)1);
    	}
    	else
    	{
	        return vatRate; 
    	}
    }

    private final String calcForeignCurrencyDescription(BigDecimal iQty)
    {
        // Each figure is multiplied by the quantity before it is rounded to two places: quantity 3
        // on a unit of 1.005 shows 3.02 rather than three times 1.01, which is 3.03.
        String str = foreignCurrency.getDescription() 
        		+ "  [ " + getRateUsed().setScale(2,BigDecimal.ROUND_HALF_UP).toString()+" ]"
        		+ "      Unit [ " + getForeignValue().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + 
        " ]       Vat [ " + getForeignVatValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() +
        " ]       Unit + Vat [ " + getForeignValueIncVat().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]";
    	return str;
    }
    private final String calcBaseCurrencyDescription(BigDecimal iQty)
    {
    	String rateStr = new String("0");
    	// The base line shows the inverse of the rate to four places, so a rate of 0.8 shows
    	// 1.2500; a zero rate shows 0 rather than dividing by zero.
    	if(getRateUsed().compareTo(Helper.ZERO) != 0)
    	{
    		rateStr = (new BigDecimal("1")).divide(getRateUsed(),4,BigDecimal.ROUND_HALF_UP).toString();
    	}
        String str = baseCurrency.getDescription() 
        		+ "  [ " + rateStr + " ]"
        		+ "      Price [ "  + getBaseValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + 
        " ]       Vat [ " + getBaseVatValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() +
        " ]       Price + Vat [ " + getBaseValueIncVat().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]";
    	return str;
    }
    public final String getForeignCurrencyDescription()
    {
        // Quantity 1 shows the Unit, Vat and Unit + Vat figures of a single unit.
        return calcForeignCurrencyDescription(BigDecimal.valueOf(1));
    }

    public final String getForeignCurrencyDescription(BigDecimal iQty)
    {
        return calcForeignCurrencyDescription(iQty);
    }

    public final String getBaseCurrencyDescription()
    {
        return calcBaseCurrencyDescription(BigDecimal.valueOf(1));
    }

    public final String getBaseCurrencyDescription(BigDecimal iQty)
    {
        return calcBaseCurrencyDescription(iQty);
    }

    public final BigDecimal getRateUsed()
    {
    	// An agreed rate takes precedence over the foreign currency's current rate.
    	if(agreedRate == null)
    	{
    		return foreignCurrency.getRate();
    	}
    	else
    	{
	    	return agreedRate;
    	}
    }

    public String toString()
    {
    	StringBuffer result = new StringBuffer();
    	result.append(Money.class.getName()  + " : ");
    	// Only non-null parts are appended; the foreign value comes through getForeignValue, so
    	// with vatOnly set it shows 0 while the base value shows the stored figure.
    	if (baseCurrency != null)
    	{
        	result.append("Base Currency [");
        	result.append(baseCurrency.getCod() + "],  ");
    	}
    	if (foreignCurrency != null)
    	{
    		result.append("Foreign Currency [");
        	result.append(foreignCurrency.getCod() + "],  ");
    	}
    	if (agreedRate != null)
    	{
    		result.append("Agreed Rate [");
        	result.append(agreedRate + "],  ");
    	}
    	if (basevalue != null)
    	{
    		result.append("Base Value [");
        	result.append(basevalue + "],  ");
    	}
    	if (this.getForeignValue() != null)
    	{
    		result.append("Foreign Value [");
        	result.append(this.getForeignValue() + "],  ");
    	}
    	if (vatRate!= null)
    	{
    		result.append("Vat Rate [");
        	result.append(vatRate.getRate()+ "]");
    	}
   
    	return result.toString();
    }

}
