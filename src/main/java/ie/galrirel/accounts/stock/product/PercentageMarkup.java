/*
 * Computes markup as a percentage of cost, treating null inputs as zero and returning zero when
 * cost is zero, which also avoids dividing by zero.
 */
package ie.galrirel.accounts.stock.product;

import java.math.BigDecimal;

public class PercentageMarkup 
{
	
	
	public static BigDecimal markup(BigDecimal cost, BigDecimal selling)
	{
		BigDecimal b = null;
		if (cost == null) cost = BigDecimal.ZERO;
		if (selling == null) selling = BigDecimal.ZERO;
		
		
		if (cost.compareTo(BigDecimal.ZERO) != 0)
		{
			b = selling.subtract(cost);
			// Example: cost 80, selling 100 gives 20/80 = 0.2500, then 25.00; the ratio is rounded
			// to four places before scaling.
			b = b.divide(cost, 4, BigDecimal.ROUND_HALF_UP);
			b = b.multiply(BigDecimal.valueOf(100L)).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		else
		{
			b = BigDecimal.ZERO;
		}	
	
		
		return b;
		
	}

}
