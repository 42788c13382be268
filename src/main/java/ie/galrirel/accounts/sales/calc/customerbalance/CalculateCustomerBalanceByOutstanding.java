/*
 * Supplies a balance query summing outstanding os over a customer's sledger rows, negating rows
 * whose typ exceeds 10; for example, os 100 at typ 11 adds -100.
 */
package ie.galrirel.accounts.sales.calc.customerbalance;

import ie.galrirel.accounts.sales.Customer;

public class CalculateCustomerBalanceByOutstanding extends
		CalculateCustomerBalance {

	public CalculateCustomerBalanceByOutstanding(Customer cust) {
		super(cust);
	}

	@Override
	protected String getQueryString() {
		String sql = " select sum( case " +
				"when typ > 10 then 0 - os " +
				"else os " +
				"end ) as balance " +
				"from sledger " +
				"where depot = ? and cod = ? ";
		return sql;
	}

}
