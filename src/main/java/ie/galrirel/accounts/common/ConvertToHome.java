package ie.galrirel.accounts.common;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Converts an amount in a foreign currency into the home currency. A rate is the number of
 * foreign units to one home unit (the rate from the home currency, as in currency_rates), so
 * the home amount is the foreign amount divided by the rate, to two places.
 */
public class ConvertToHome
{
	private BigDecimal rate;
	private BigDecimal converted;

	/**
	 * Converts at the rate in force for the currency on the given date.
	 */
	public ConvertToHome(BigDecimal amount, String currency, Date date)
	{
		this(amount, currency, ForeignExchange.getRateFromHomeCurrency(currency.trim(), date));
	}

	/**
	 * Converts at the given (agreed) rate. A null or zero rate falls back to the rate in force on
	 * the operating date.
	 */
	public ConvertToHome(BigDecimal amount, String currency, BigDecimal agreedRate)
	{
		rate = agreedRate;
		if (rate == null || rate.signum() == 0)
		{
			rate = ForeignExchange.getRateFromHomeCurrency(currency.trim(), SystemInfo.getOperatingDate());
		}
		converted = amount.divide(rate, 2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @return the amount in the home currency
	 */
	public BigDecimal getConverted()
	{
		return converted;
	}

	/**
	 * @return the rate used
	 */
	public BigDecimal getRate()
	{
		return rate;
	}
}
