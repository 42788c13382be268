package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.math.BigDecimal;

//===========================================================================

public class Money 
{
	/**
	 * Shared by every Money in the JVM and set once; every constructor refuses to run until it is
	 * set.
	 */
	private static ForeignExchange baseCurrency = null;
	
	private ForeignExchange foreignCurrency = null;
	private BigDecimal basevalue = BigDecimal.valueOf(0); // money in base currency, excluding vat.
	private BigDecimal agreedRate = null;
	private Vat vatRate = null;
	
    //-----------------------------------------------------------------------
    //-- Base Currency Setter and Getter
    //-----------------------------------------------------------------------

    
    public static void setBaseCurrency(final String curr)
    {
    	if (curr == null)
    		throw new NullPointerException("Base Currency code can not be NULL");
    	
    	// The first call looks the code up. Later calls with the same code do nothing, and a
    	// different code throws.
    	if (Money.baseCurrency == null)
    		Money.baseCurrency = ForeignExchange.findbyPK(curr); // Set on first setting
    	else 
    	{
    		if (! Money.baseCurrency.getCod().equals(curr))  
    			throw new RuntimeException("Base Currency already set, you can not change it");
    	}
    }
    
    
    /**
     * You will have to set the baseCurrency before this can be allowed.
     */
    public static ForeignExchange getBaseCurrency()
    {
    	if (Money.baseCurrency == null)
    		throw new NullPointerException("Base Currency is currently NULL");
    		
    	return Money.baseCurrency;
    }

    //-----------------------------------------------------------------------
    
 	public Money(BigDecimal value)
 	{
 		// The value is taken as already in base currency, excluding VAT, and no rate is applied.
 		if (Money.baseCurrency == null)
 			throw new RuntimeException("Base Currency must be set before using this object");
 		this.foreignCurrency = Money.baseCurrency;
 		basevalue = value;
 	}

 	
 	/**
 	 * 
 	 * @param currencyCode The Currency code to define the foreign currency
 	 * @param value Numeric value of money in that currency
 	 */
 	public Money(final String currencyCode, final BigDecimal value)
 	{
 		if (Money.baseCurrency == null)
 			throw new RuntimeException("Base Currency must be set before using this object");

 		if (Money.baseCurrency.getCod().equals(currencyCode)) // Check to see if any conversion is required.
 			this.foreignCurrency = Money.baseCurrency;
 		else // Conversion is required, so get the details of the foreign currency
 		{
 			this.foreignCurrency = ForeignExchange.findbyPK(currencyCode);
 		}
 		
 		// Stored in base currency as value times the table rate. For example, 100 at rate 0.8
 		// stores 80. getForeignValue divides by the rate to get back to 100.
 		this.basevalue = value.multiply(this.foreignCurrency.getRate());
 	}

 	//-----------------------------------------------------------------------

 	
 	/**
 	 * Set the rate that was agreed when transaction took place in foreign currency.
 	 * The override of the rate held on the Foreign Exchange table. A zero rate clears it.
 	 * @param rate
 	 */
 	public final void setAgreedRate(BigDecimal rate)
 	{
 		// A zero rate is stored as null, so getRateUsed falls back to the exchange table rate.
 		this.agreedRate = rate;
 		if (this.agreedRate != null)
 			if (this.agreedRate.compareTo(Helper.ZERO) == 0)
 				this.agreedRate = null;
 	}
 	
 	
 	/**
 	 * @param vatRate
 	 */
 	public final void setVat(final Vat vatRate)
 	{
 		this.vatRate = vatRate;
 	}
 	
	/**
	 * this returns the Vat Value, not gross 
	 * @return
	 */
	public final BigDecimal getBaseVatValue()
	{
		// Not rounded. It is zero when no VAT is set, because both values are then the same.
		return getBaseValueIncVat().subtract(getBaseValue());
	}

	/**
	 * this returns the Vat Value, not gross 
	 * set to 2 decimal places, rounded half up
	 * @return
	 */
	public final BigDecimal getBaseVatValue2()
	{
		return getBaseValueIncVat().subtract(getBaseValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getForeignVatValue()
	{
		return getForeignValueIncVat().subtract(getForeignValue());
	}


	public final BigDecimal getBaseValue()
	{
		return this.basevalue;
	}

	public final BigDecimal getBaseValue2()
	{
		return this.basevalue.setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getBaseValue4()
	{
		return this.basevalue.setScale(4,BigDecimal.ROUND_HALF_UP);
	}

	
	public final BigDecimal getForeignValue()
	{
		// Base value divided by the rate used, at 10 decimal places, rounded half up. For example,
		// 80 / 0.8 gives 100.0000000000. A zero table rate with no agreed rate throws
		// ArithmeticException.
		if (this.agreedRate == null)
			return this.basevalue.divide(this.foreignCurrency.getRate(), 10, BigDecimal.ROUND_HALF_UP);
		else
		{
			if ((new BigDecimal("0")).compareTo(this.agreedRate) == 0)
				return this.basevalue.divide(this.foreignCurrency.getRate(), 10, BigDecimal.ROUND_HALF_UP);
			else
				 return this.basevalue.divide(this.agreedRate, 10, BigDecimal.ROUND_HALF_UP);
		}
	}
	
	
	public final BigDecimal getBaseValueIncVat()
	{
		if (this.vatRate == null)
			return getBaseValue();
		else
			return this.vatRate.vatInclusive(getBaseValue());
	}

	
	public final BigDecimal getForeignValueIncVat()
	{
		if (this.vatRate == null)
			return getForeignValue();
		else
			return this.vatRate.vatInclusive(getForeignValue());
	}

	
	public final void setBaseValue(BigDecimal value)
	{
		this.basevalue = value;
	}
	
	/**
	 * Takes a vat inclusive value and sets the base value excluding vat, which is the pre-vat base value
	 * @param value
	 */
	public final void setBaseValueIncVat(BigDecimal value)
	{
		// The stored value always excludes VAT. Without a VAT rate the given value is stored as it
		// is.
		if (this.vatRate == null)
			setBaseValue(value);
		else
			setBaseValue(this.vatRate.vatExclusive(value));
	}
	
	/**
	 * 
	 * @param currencyCode
	 */
	public final void setForeignCurrency(final String currencyCode)
	{
		
		// Get the Foreign Currency Exchange details.
		// If the code is the base currency then nothing is changed.
		if (currencyCode == null)
			throw new JDataRuntimeException("Currency code cannot be null");
		
		// An empty code keeps the current foreign currency.
		if (currencyCode.length() == 0) // ZERO length code is ignored
			return;
		
		// Only 2-character codes are accepted. A lookup is attempted only after this check.
		if (currencyCode.length() != 2) // Currency codes must be 2 characters long
			throw new JDataRuntimeException("Currency code is invalid length ["+currencyCode+"]");
		
		// The base code leaves foreignCurrency as it was, even if another code was set earlier.
		// The base value is never recalculated here, so the foreign value follows the new rate.
		if (currencyCode.equals(Money.baseCurrency.getCod())) // Check to see if any conversion is required.
			; // NO change to foreignCurrency object 
		else
		{
			this.foreignCurrency = ForeignExchange.findbyPK(currencyCode);
		}
	}

	
	public final Vat getVat()
	{
		return this.vatRate;
	}
	
	//-----------------------------------------------------------------------

	private final String calcForeignCurrencyDescription(final BigDecimal val)
	{
		// Each amount is multiplied by the quantity and then rounded to 2 places. The rate is
		// shown to 2 places.
		return foreignCurrency.getDescription() + "  [ " +  getRateUsed().setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]"
		+ "      Unit [ "+ getForeignValue().multiply(val).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
		+ "      Vat [ " + getForeignVatValue().multiply(val).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
		+ "      Unit + Vat [ " + getForeignValueIncVat().multiply(val).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]";
	}

	

	
	private final String calcBaseCurrencyDescription(final BigDecimal val)
	{
		String foo = new String("0");
		// Shows the inverse of the rate used. It stays "0" when that rate is zero, so no division
		// by zero can occur.
		if (getRateUsed().compareTo(Helper.ZERO) != 0)
			foo = (new BigDecimal("1").divide(getRateUsed(), 4, BigDecimal.ROUND_HALF_UP)).toString();
		
		return baseCurrency.getDescription() + "  [ " +  foo + " ]"
		+ "      Price [ "+ getBaseValue().multiply(val).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
		+ "      Vat [ " + getBaseVatValue().multiply(val).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
		+ "      Price + Vat [ " + getBaseValueIncVat().multiply(val).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]";
	}
	

	/**
	 * This will return some debug/monitoring text. not the deathly error kind.
	 * This will return the value as unit and quantity = 0
	 * @return
	 */
	public final String getForeignCurrencyDescription()
	{
		// With quantity zero, every amount in the text comes out as 0.00. Only the currency and
		// rate carry information.
		return calcForeignCurrencyDescription(BigDecimal.ZERO);
	}

	public final String getForeignCurrencyDescription(final BigDecimal qty)
	{
		return calcForeignCurrencyDescription(qty);
	}

	
	/**
	 * This will return some debug/monitoring text. not the deathly error kind.
	 * This will return the value as unit and quantity = 0
	 * @return
	 */
	public final String getBaseCurrencyDescription()
	{
		return calcBaseCurrencyDescription(BigDecimal.ZERO);
	}

	public final String getBaseCurrencyDescription(final BigDecimal qty)
	{
		return calcBaseCurrencyDescription(qty);
	}

	
	/**
	 * An agreed rate, when set, always takes precedence over the exchange table rate.
	 */
	public final BigDecimal getRateUsed()
	{
		if (this.agreedRate == null)
		{
			return this.foreignCurrency.getRate();
		}
		else	
		{
			return this.agreedRate;
		}
	}
	
    //-----------------------------------------------------------------------

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Money.class.getName() + " : ");
		if (baseCurrency != null)
		{
			sb.append("Base Currency [");
			sb.append(baseCurrency.getCod()+"],  ");
		}
		if (this.foreignCurrency != null)
		{
			sb.append("Foreign Currency [");
			sb.append(this.foreignCurrency.getCod()+"],  ");
		}
		if (this.agreedRate != null)
		{
			sb.append("Agreed Rate [");
			sb.append(this.agreedRate+"],  ");
		}
		
		if (this.basevalue != null)
		{
			sb.append("Base Value [");
			sb.append(this.basevalue+"],  ");
		}
		// getForeignValue divides by the rate, so this throws if the rate used is zero.
		if (this.getForeignValue() != null)
		{
			sb.append("Foreign Value [");
			sb.append(this.getForeignValue()+"],  ");
		}
		if (this.vatRate != null)
		{
			sb.append("Vat Rate [");
			sb.append(this.vatRate.getRate()+"]");
		}
		
		return sb.toString();
	}
	
	
    //-----------------------------------------------------------------------
}

//===========================================================================
