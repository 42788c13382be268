/*
 * Supplies the balance query that sums sledger amount for one depot and customer code, which the
 * parent class binds.
 */
package ie.galrirel.accounts.sales.calc.customerbalance;

import ie.galrirel.accounts.sales.Customer;

public class CalculateCustomerBalanceByAmount extends CalculateCustomerBalance {

	public CalculateCustomerBalanceByAmount(Customer cust) {
		super(cust);
	}

	@Override
	protected String getQueryString() {
		String sql = " select sum(amount) as balance " +
				"from sledger " +
				"where depot = ? and cod = ? ";
		return sql;
	}

}
