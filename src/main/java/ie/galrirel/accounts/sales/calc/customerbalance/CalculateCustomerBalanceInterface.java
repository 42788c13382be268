/*
 * Single contract: return one customer's balance as a BigDecimal.
 */
package ie.galrirel.accounts.sales.calc.customerbalance;

import java.math.BigDecimal;

public interface CalculateCustomerBalanceInterface {
	
	public BigDecimal getCustomerBalance();

}
