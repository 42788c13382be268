/*
 * Chooses the balance calculator from system configuration: the amount-sum query when the new
 * aging stored procedures are in use, otherwise the outstanding-sum query.
 */
package ie.galrirel.accounts.sales.calc.customerbalance;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;

public class CalculateCustomerBalanceFactory {

	public static CalculateCustomerBalanceInterface 
		getCalculateCustomerBalance(Customer cust) {
		
		if (SystemConfiguration.isUsingNewAgingStoredProcedures()) {
			
			return new CalculateCustomerBalanceByAmount(cust);
		}
		
		return new CalculateCustomerBalanceByOutstanding(cust);
	}
}
