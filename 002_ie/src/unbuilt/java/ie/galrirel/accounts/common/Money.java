package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;

import java.math.BigDecimal;

/**
 * This a class that handles monetary amounts, it keeps
 * track of basic currency, this is home currency and foreign currency.
 * 
 */

public class
Money
{
    /**
     * The home currency that foreign values are converted into.
     */

    static private ForeignExchange   baseCurrency = null;

    /**
     * Used on foreign methods to control the currency, may be same as
     * base, so user can alway expect to reference the money type.
     */
    private ForeignExchange          foreignCurrency = null;

    /**
     * Used on base methods to control the value.
     */
    private BigDecimal               basevalue = BigDecimal.valueOf(0L);

    /**
     * Used on foreign methods to control the value.
     */

    private BigDecimal               foreignvalue = BigDecimal.valueOf(0L);

    /**
     * Used on foreign methods to control the agreed exchange rate.
     */
    private BigDecimal               agreedRate = null;

    /**
     * Used to indicate that this value is effected by some vat rate.
     */
    private Vat                      vatRate = null;

    /**
     * Used to convert foreign value to base;
     */
    private ConvertToHome            myHomeConverter = null;

    /**
     * Used to convert base value to foreign;
     */
    private ConvertToForeign         myForeignConverter = null;



/**
 * Set the base currency for this value, must be set before using
 * this classes.
 * 
 * This can only be set once, else will result in exception.
 *
 */
    
    static public void
    setBaseCurrency(String iValue)
    {
        // The code is compared with the stored one on later calls, so null is rejected before
        // anything is looked up.
        if ( iValue == null)
        {
            throw new java.lang.NullPointerException("Base Currency code can not be NULL");
        }
        
        // The first call looks the currency up and fixes it for every Money instance. Later calls
        // with the same code do nothing, and a different code throws.
        if (baseCurrency == null)
        {
            baseCurrency = ForeignExchange.findbyPK(iValue);
        }
        else
        {
            // Repeating the same code is allowed, so any start-up path can call this without
            // checking first.
            if (baseCurrency.getCod().equals(iValue) == false)
            {
                throw new RuntimeException("Base Currency already set, you can not change it");
            }
        }
    }

/**
 * Return the current base currency object.
 * 
 * @exception  java.lang.NullPointerException  If base was never set.
 * 
 */
    
    static public ForeignExchange
    getBaseCurrency()
    {
        if ( baseCurrency == null)
        {
            throw new java.lang.NullPointerException("Base Currency is currently NULL");
        }
        
        return baseCurrency;
	}


/**
 * Construct a monetary value in Base currency i.e. home currency.
 * 
 * Base currency == Home currency.
 * 
 * @exception  RuntimeException if the base currency has not been set.
 * 
 */

    public
	Money(BigDecimal iValue)
	{
		// Each instance copies the static base currency, so it has to be set before construction.
		if ( baseCurrency == null)
		{
			throw new RuntimeException("Base Currency must be set before using this object");
		}
		
		// A home-currency value uses the base currency as its foreign currency with the same
		// amount, so the foreign getters also work on it.
		foreignCurrency = baseCurrency;
		basevalue = iValue;
		foreignvalue = iValue;
	}	
    
/**
 * Construct a monetary value in Foreign currency, value is set as
 * Base value aswell.
 * 
 * If iCurrency == Base Currency then Base currency == Foreign currency.
 * 
 * Uses the rate for the operating date to convert the value
 * back to base currency.
 *   
 * @exception  RuntimeException  if the base currency has not been set.
 * 
 */

    public
    Money(String iCurrency, BigDecimal iValue)
    {
        if ( baseCurrency == null)
        {
            throw new RuntimeException("Base Currency must be set before using this object");
        }
        
        // For the base code no conversion is done and agreedRate stays null, so getRateUsed falls
        // back to the currency's own rate.
        if ( baseCurrency.getCod().equals( iCurrency) )
       {
            foreignCurrency = baseCurrency;
            basevalue = iValue;
            foreignvalue = iValue;
        }
        else
        {
            foreignCurrency = ForeignExchange.findbyPK(iCurrency);
            foreignvalue = iValue;
			
            // The value is converted at the operating date's rate. That rate is kept as the agreed
            // rate, so calcForeignValue and setForeignValue reuse it rather than a later rate.
            myHomeConverter = new ConvertToHome(  iValue,
                                                  foreignCurrency.getCod(),
                                                  SystemInfo.getOperatingDate() );
                                                  
            basevalue = myHomeConverter.getConverted();
			agreedRate = myHomeConverter.getRate();

        }
    }

/**
 * Use this method to set the agreed rate, must be in the form
 * where if base = 1 then foreign = rate.
 *   
 */

    public final void
    setAgreedRate(BigDecimal iValue)
    {
		// Neither value is recalculated here. Call calcForeignValue or setForeignValue afterwards
		// for the new rate to take effect.
		agreedRate = iValue;
		
		// remove zero as this is used to determine wether we have an agreed rate
		
		if ( ( agreedRate != null ) && (agreedRate.compareTo( Helper.ZERO ) == 0) )
		{
			agreedRate = null;
		}
	}
    
/**
 * This tells use set the VAT rate that this value is based on, setting VAT does not
 * affect any existing values, so you must make sure that you set every thing what it is
 * your going to use. If not care must be used not to mix values with different vat rates.
 *   
 */

    public final void
    setVat(Vat iValue)
    {
        vatRate = iValue;
    }

/**
 * Returns how much vat applies to the base value, returns zero if no vat rate present.
 *  
 */

    public final BigDecimal
	getBaseVatValue()
	{
		return getBaseValueIncVat().subtract(getBaseValue());
	}
    
/**
 * Returns how much vat applies to the base value, rounded to 2 decimal places.
 *  
 */

    public final BigDecimal
    getBaseVatValue2()
	{
        BigDecimal incvat = getBaseValueIncVat();
		BigDecimal exvat = getBaseValue();
		
		// Subtracting at full precision and rounding once means a difference of 2.005 becomes 2.01
		// (half up).
		BigDecimal vatamt = incvat.subtract(exvat);
        
        return vatamt.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

/**
 * Returns how much vat applies to the foreign value, returns zero if no vat rate present.
 *  
 */

    public final BigDecimal
	getForeignVatValue()
	{
		return getForeignValueIncVat().subtract(getForeignValue());
    }

/**
 * Returns the base value that this class represents. If vat is present the value will
 * be exclusive of vat.
 *  
 */

    public final BigDecimal
    getBaseValue()
	{
		return basevalue;
    }
    
/**
 * Returns the base value that this class represents, rounded to 2 decimal places.
 * If vat is present the value will be exclusive of vat.
 *  
 */

    public final BigDecimal
    getBaseValue2()
	{
		// Half up: 1.005 becomes 1.01 and 1.0049 becomes 1.00.
		return basevalue.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
/**
 * Returns the base value that this class represents, rounded to 4 decimal places.
 * If vat is present the value will be exclusive of vat.
 *    
 */

    public final BigDecimal
	getBaseValue4()
	{
		return basevalue.setScale(4, BigDecimal.ROUND_HALF_UP);
    }

/**
 * Returns the foreign value that this class represents. If vat is present the value will
 * be exclusive of vat.
 *  
 */

    public final BigDecimal
	getForeignValue()
	{
		return foreignvalue;
    }
    
/**
 * This is the Base value inclusive of any vat that my be present.
 *  
 */
    
    public final BigDecimal
	getBaseValueIncVat()
	{
        if (vatRate == null)
        {
            return getBaseValue();
        }
        else
        {
            return vatRate.vatInclusive(getBaseValue());
        }
    }

/**
 * This is the Foreign value inclusive of any vat that my be present.
 *  
 */
    public final BigDecimal
	getForeignValueIncVat()
	{
        if (vatRate == null)
        {
            return getForeignValue();
        }
        else
        {
            return vatRate.vatInclusive(getForeignValue());
        }
    }

    /**
     * Only the base value changes. The foreign value keeps its old amount until calcForeignValue
     * is called.
     */
    public final void
	setBaseValue(BigDecimal iValue)
	{
		basevalue = iValue;
    }
    
/**
 * Sets the base value from a value inclusive of vat.
 *  
 */
    public final void
	setBaseValueIncVat(BigDecimal iValue)
	{
        // With no vat rate the given value is taken as already exclusive of vat.
        if (vatRate == null)
        {
            setBaseValue(iValue);
        }
        else
        {
            setBaseValue(vatRate.vatExclusive(iValue));
                
        }
    }
    
/**
 * Sets the foreign currency; an empty code is ignored.
 *  
 */
    
    public final void
	setForeignCurrency(String cod)
	{
		// Null is rejected. An empty code keeps the current currency, and any length other than 3
		// is rejected.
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

		// Needs the base currency set. A code equal to base uses the base currency itself, and no
		// value or rate is recalculated.
		if (cod.equals(baseCurrency.getCod()) == false)
		{
			foreignCurrency = ForeignExchange.findbyPK(cod);

		}
		else
		{
			foreignCurrency = baseCurrency;
		}

	}

/**
 * Recalculates the foreign value from the base value.
 *  
 */

    public void calcForeignValue()
	{
        // The same currency copies the base value unchanged. Otherwise the converter gets
        // agreedRate, which is null when no rate was agreed.
        if ( baseCurrency.getCod() .equals( foreignCurrency.getCod() ) )
        {
			foreignvalue = basevalue;
        }
        else
        {
            myForeignConverter = new ConvertToForeign( basevalue,
                                                       foreignCurrency.getCod(),
                                                       agreedRate);
            foreignvalue = myForeignConverter.getConverted();
        }
    }

    public void
	setForeignValue(BigDecimal iValue)
	{
        foreignvalue = iValue;
        // The foreign currency must already be set. The base value is always rebuilt from the new
        // foreign value.
        myHomeConverter = new ConvertToHome( iValue,
                                             foreignCurrency.getCod(),
                                             agreedRate );
        
        basevalue = myHomeConverter.getConverted();
    }

/**
 * Returns the vat rate used.
 *  
 */
    
    public final Vat
	getVat()
	{
		return vatRate;
    }

    private final String
    calcForeignCurrencyDescription(BigDecimal iQty)
	{

        // Each amount is the unit amount times iQty, rounded to 2 places; for example 2.50 x 4 =
        // 10.00.
        String str = 
		
			  (	foreignCurrency.getDescription()
			
					+ "  [ "
					+this.getRateUsed().setScale(2, BigDecimal.ROUND_HALF_UP).toString()
					+ " ]"
			
					+ "      Unit [ "
					+ this.getForeignValue().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
					+ " ] "
			
					+ "      Vat [ "
					+ this.getForeignVatValue().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
					+ " ] "

					+ "      Unit + Vat [ "
					+ this.getForeignValueIncVat().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
					+ " ]"
				);

        return str;
	}
    
    private final String
    calcBaseCurrencyDescription(BigDecimal iQty)
	{
       
		// show the inverted rate.
        
        String rateStr = new String("0");

        // The zero check keeps the division from failing, so a zero rate is shown as "0".
        if ( getRateUsed().compareTo(Helper.ZERO) != 0 )
        {
            rateStr = ( new BigDecimal("1") ).divide( getRateUsed(), 4, BigDecimal.ROUND_HALF_UP ).toString();
        }
        
        String str = 
                
            (	baseCurrency.getDescription()
            
            + "  [ "
            + rateStr
            + " ]"
            
            + "      Price [ "
            + this.getBaseValue().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            + " ] "
            
            + "      Vat [ "
            + this.getBaseVatValue().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            + " ] "
            
            + "      Price + Vat [ "
            + this.getBaseValueIncVat().multiply(iQty).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            + " ]"
            );
				
        return str;
    }

    public final String
	getForeignCurrencyDescription()
	{
        // Quantity one is passed, so the text shows the single unit amounts.
        return calcForeignCurrencyDescription( BigDecimal.valueOf(1) );
    }

    public final String
    getForeignCurrencyDescription(BigDecimal iQty)
	{
        return calcForeignCurrencyDescription(iQty);
    }

    public final String
    getBaseCurrencyDescription()
	{
        return calcBaseCurrencyDescription( BigDecimal.valueOf(1) );
    }

    public final String
    getBaseCurrencyDescription(BigDecimal iQty)
	{
		return calcBaseCurrencyDescription(iQty);
	}

/**
 * Returns the agreed rate, or the currency rate if no agreed rate is set.
 *  
 */

    public final BigDecimal
	getRateUsed()
	{
        // Null means no agreed rate, because setAgreedRate stores zero as null.
        if (agreedRate == null)
            return foreignCurrency.getRate();
        else
            return agreedRate;
    }

	public
    String toString()
	{
		StringBuffer result = new StringBuffer();
		
		result.append( Money.class.getName() + " : ");

		// The base currency is static and the fields can be null, so each part is added only when
		// present.
		if (baseCurrency != null)
		{
			result.append("Base Currency [");
			result.append( baseCurrency.getCod() + "],  ");
		}
		
		if (foreignCurrency != null)
		{
			result.append("Foreign Currency [");
			result.append( foreignCurrency.getCod() + "],  ");
		}

		if (agreedRate != null)
		{
			result.append("Agreed Rate [");
			result.append( agreedRate + "],  ");
		}

		if (basevalue != null)
		{
			result.append("Base Value [");
			result.append( basevalue+ "],  ");
		}

		if (getForeignValue() != null)
		{
			result.append("Foreign Value [");
			result.append( getForeignValue()+ "],  ");
		}

		if (vatRate != null)
		{
			result.append("Vat Rate [");
			result.append( vatRate.getRate() + "]");
		}
        
		return result.toString();
    }
}
