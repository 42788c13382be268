package ie.galrirel.accounts.common;

import java.math.BigDecimal;

/**
 * Converts an amount in the home currency into a foreign currency. A rate is the number of
 * foreign units to one home unit (the rate from the home currency, as in currency_rates), so
 * the foreign amount is the home amount multiplied by the rate.
 */
public class ConvertToForeign
{
	private BigDecimal rate;
	private BigDecimal converted;

	/**
	 * Converts at the given (agreed) rate. A null or zero rate falls back to the rate in force on
	 * the operating date.
	 */
	public ConvertToForeign(BigDecimal amount, String currency, BigDecimal agreedRate)
	{
		rate = agreedRate;
		if (rate == null || rate.signum() == 0)
		{
			rate = ForeignExchange.getRateFromHomeCurrency(currency.trim(), SystemInfo.getOperatingDate());
		}
		converted = amount.multiply(rate);
	}

	/**
	 * @return the amount in the foreign currency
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
