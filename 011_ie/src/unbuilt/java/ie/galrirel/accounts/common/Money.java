/*
 * Holds one amount both in the application's single base currency and in a foreign currency, with
 * an optional VAT rate and an optional agreed exchange rate. The static base currency must be set
 * through setBaseCurrency before either constructor runs, or the constructor throws. The two
 * values are kept in step by the converters: setForeignValue recomputes the base value, and
 * calcForeignValue recomputes the foreign value from the base. VAT-inclusive figures and VAT
 * amounts are worked out on each read from the Vat object. The description methods build display
 * text from these figures, scaled by a quantity.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.math.BigDecimal;

public class Money
{   
	/**
	 * Shared by every Money instance; once set, setBaseCurrency refuses any different code, though
	 * repeating the same code is allowed.
	 */
	private static ForeignExchange baseCurrency = null;
	private ForeignExchange foreignCurrency = null;
	private BigDecimal basevalue = BigDecimal.valueOf(0);
	private BigDecimal foreignvalue = BigDecimal.valueOf(0);
	/**
	 * Null means getRateUsed and the converters fall back to the currency's own rate.
	 */
	private BigDecimal agreedRate = null;
	private Vat vatRate = null;
	private ConvertToHome myHomeConverter = null;
	private ConvertToForeign myForeignConverter = null;
	


	/*
	 * Call this BEFORE you use any Money object
	 */
	public static void setBaseCurrency(String iValue)
	{
		if ( iValue == null )
		{
			throw new NullPointerException("Base Currency code can not be NULL");
		}
		if (baseCurrency == null)
		{
			baseCurrency = ForeignExchange.findbyPK(iValue);
		}
		else if (! baseCurrency.getCod().equals(iValue)	)
		{
			throw new RuntimeException("Base Currency already set, you can not change it");
		}
	}



	public static ForeignExchange getBaseCurrency()
	{
		if ( baseCurrency == null )
		{
			throw new NullPointerException("Base Currency is currently NULL");
		}
		return baseCurrency;
	}



	/**
	 * Base-currency amount: the foreign currency is the base currency itself and both values hold
	 * the same BigDecimal.
	 */
	public Money(BigDecimal iValue)
	{
		if (baseCurrency == null)
		{
			throw new RuntimeException("Base Currency must be set before using this object");
		}
		foreignCurrency = baseCurrency;
		basevalue = iValue;
		foreignvalue = iValue;
	}


	public Money(String iCurrency, BigDecimal iValue)
	{
		if (baseCurrency == null)
		{
			throw new RuntimeException("Base Currency must be set before using this object");
		}
		// A code equal to the base code is handled like the one-argument constructor, so no
		// conversion or lookup takes place.
		if (baseCurrency.getCod().equals(iCurrency))
		{
			foreignCurrency = baseCurrency;
			basevalue = iValue;
			foreignvalue = iValue;
		}
		else
		{
			foreignCurrency = ForeignExchange.findbyPK(iCurrency);
			foreignvalue = iValue;
			// The conversion uses the rate for the system operating date, and that rate is kept as
			// agreedRate so later conversions on this object reuse it.
			myHomeConverter = new ConvertToHome(iValue, foreignCurrency.getCod(), SystemInfo.getOperatingDate());
			basevalue = myHomeConverter.getConverted();
			agreedRate = myHomeConverter.getRate();
		}
	}



	public final void setAgreedRate(BigDecimal iValue)
	{
		agreedRate = iValue;
		if ( agreedRate != null )
		{
			// compareTo is used rather than equals because BigDecimal.equals is scale-sensitive,
			// so 0.00 would not equal 0; with compareTo any zero is caught.
			if ( agreedRate.compareTo(Helper.ZERO) == 0)
			{
				// A RATE of 0 is understood to be empty
				// and should be set to null so that the System exchange rate is used here
				agreedRate = null;
			}
		}
	}



	public final void setVat(Vat iValue)
	{
		vatRate = iValue;
	}



	/**
	 * Unrounded difference; for example, if vatInclusive turns 100 into 123, this returns 23. With
	 * no Vat set it returns zero.
	 */
	public final BigDecimal getBaseVatValue()
	{
		return getBaseValueIncVat().subtract(getBaseValue());
	}



	public final BigDecimal getBaseVatValue2()
	{
		BigDecimal incvat = getBaseValueIncVat();
		BigDecimal exvat = getBaseValue();
		BigDecimal vatamt = incvat.subtract(exvat);
		// Same figure rounded half-up to two places, so 23.455 becomes 23.46.
		return vatamt.setScale(2,BigDecimal.ROUND_HALF_UP);
	}



	public final BigDecimal getForeignVatValue()
	{
		return getForeignValueIncVat().subtract(getForeignValue());
	}



	public final BigDecimal getBaseValue()
	{
		return basevalue;
	}



	public final BigDecimal getBaseValue2()
	{
		// Rounds half-up without changing the stored value, so 10.125 is returned as 10.13.
		return basevalue.setScale(2, BigDecimal.ROUND_HALF_UP);
	}



	public final BigDecimal getBaseValue4()
	{
		return basevalue.setScale(4, BigDecimal.ROUND_HALF_UP);
	}



	public final BigDecimal getForeignValue()
	{
		return foreignvalue;
	}



	public final BigDecimal getBaseValueIncVat()
	{
		if (vatRate == null)
		{
			return getBaseValue();
		}
		return vatRate.vatInclusive(getBaseValue());
	}



	public final BigDecimal getForeignValueIncVat()
	{
		if (vatRate == null)
		{
			return getForeignValue();
		}
		return vatRate.vatInclusive(getForeignValue());
	}



	public final void setBaseValue(BigDecimal iValue)
	{
		basevalue = iValue;
	}



	/**
	 * Stores the ex-VAT amount. The foreign value is left as it was until calcForeignValue is
	 * called.
	 */
	public final void setBaseValueIncVat(BigDecimal iValue)
	{
		if (vatRate == null)
		{
			setBaseValue(iValue);
		}
		else
		{
			setBaseValue( vatRate.vatExclusive(iValue) );
		}
	}



	public final void setForeignCurrency(String cod)
	{
		if (cod == null)
		{
			throw new JDataRuntimeException("Currency code cannot be null");
		}
		// An empty code leaves the current foreign currency unchanged.
		if (cod.length() == 0)
		{
			return;
		}
		if (cod.length() != 3)
		{
			throw new JDataRuntimeException("Currency code is invalid length ["+cod+"]");
		}
		// A code equal to the base currency skips the lookup and leaves foreignCurrency as it was.
		if (! cod.equals(baseCurrency.getCod()))
		{
			foreignCurrency = ForeignExchange.findbyPK(cod);
		}
	}



	public void calcForeignValue()
	{
		if (baseCurrency.getCod().equals(foreignCurrency.getCod()))
		{
			foreignvalue = basevalue;
		}
		else
		{
			// agreedRate may be null here, in which case ConvertToForeign is handed no agreed
			// rate.
			myForeignConverter = new ConvertToForeign(basevalue, foreignCurrency.getCod(), agreedRate);
			foreignvalue = myForeignConverter.getConverted();
		}
	}



	public void setForeignValue(BigDecimal iValue)
	{
		foreignvalue = iValue;
		// Converts with agreedRate rather than the operating date, so after the String constructor
		// the rate captured at construction is reused.
		myHomeConverter = new ConvertToHome(iValue, foreignCurrency.getCod(), agreedRate);
		basevalue = myHomeConverter.getConverted();
	}
	


	public final Vat getVat()
	{
		return vatRate;
	}
	

	
	private final String calcForeignCurrencyDescription(BigDecimal iQty)
	{
		// Each amount is multiplied by iQty and rounded to two places, and the rate is also shown
		// to two places.
		String str = foreignCurrency.getDescription() + "  [ " + getRateUsed().setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]"
					+ "      Unit [ " + getForeignValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
					+ "      Vat [ " + getForeignVatValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
					+ "      Unit + Vat [ " + getForeignValueIncVat().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]";
		return str;
	}
	

	
	private final String calcBaseCurrencyDescription(BigDecimal iQty)
	{
		String rateStr = new String("0");
		// The base line shows the inverse rate to four places; for example, a rate of 1.25 gives
		// 0.8000. A zero rate is shown as "0" to avoid dividing by zero.
		if ( getRateUsed().compareTo(Helper.ZERO) != 0)
		{
			rateStr = new BigDecimal("1").divide ( getRateUsed(), 4, BigDecimal.ROUND_HALF_UP ).toString();
		}
		String str = baseCurrency.getDescription() + "  [ " + rateStr + " ]"
					+ "      Price [ " + getBaseValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
					+ "      Vat [ " + getBaseVatValue().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ] "
					+ "      Price + Vat [ " + getBaseValueIncVat().multiply(iQty).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + " ]";

		return str;
	}
	

	
	public final String getForeignCurrencyDescription()
	{
		// The no-argument forms pass a quantity of 0, so every amount in the text comes out as
		// 0.00.
		return calcForeignCurrencyDescription(BigDecimal.valueOf(0));
	}
	

	
	public final String getForeignCurrencyDescription(BigDecimal iQty)
	{
		return calcForeignCurrencyDescription(iQty);
	}
	

	
	public final String getBaseCurrencyDescription()
	{
		return calcBaseCurrencyDescription(BigDecimal.valueOf(0));
	}
	

	
	public final String getBaseCurrencyDescription(BigDecimal iQty)
	{
		return calcBaseCurrencyDescription(iQty);
	}
	

	
	public final BigDecimal getRateUsed()
	{
		// An agreed rate takes precedence over the currency's own rate.
		if (agreedRate == null)
		{
			return foreignCurrency.getRate();
		}
		return agreedRate;
	}



	public String toString()
	{
		// Only the fields that are set are listed.
		StringBuffer result = new StringBuffer();
		result.append(Money.class.getName() + " : ");
		if (baseCurrency != null)
		{
			result.append("Base Currency [");
			result.append(baseCurrency.getCod() + "],  ");
		}
		if (foreignCurrency != null)
		{
			result.append("Foreign Currency [");
			result.append(foreignCurrency.getCod()+ "],  ");
		}
		if (agreedRate != null)
		{
			result.append("Agreed Rate [");
			result.append(agreedRate+ "],  ");
		}
		if (basevalue != null)
		{
			result.append("Base Value [");
			result.append(basevalue+ "],  ");
		}
		if (getForeignValue() != null)
		{
			result.append("Foreign Value [");
			result.append(getForeignValue()+ "],  ");
		}
		if (vatRate != null)
		{
			result.append("Vat Rate [");
			result.append(vatRate.getRate()+ "]");
		}
		return result.toString();
	}
}
