package ie.galrirel.accounts.sales.calc.customerbalance;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.Customer;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Subclasses supply a query with two placeholders, depot then cod, returning one row with a
 * balance column.
 */
public abstract class CalculateCustomerBalance implements CalculateCustomerBalanceInterface {

	private PreparedStatement stat;
	private final Customer cust;
	private BigDecimal customerBalance = BigDecimal.ZERO;

	/**
	 * Constructor
	 * 
	 * @param cust
	 */
	public CalculateCustomerBalance(Customer cust) {
		this.cust = cust;
	}

	/**
	 * Get the calculated customers balance based on the implemented query
	 * 
	 * @return BigDecimal
	 * @see ie.galrirel.accounts.sales.calc.customerbalance.CalculateCustomerBalanceInterface#getCustomerBalance()
	 */
	@Override
	public BigDecimal getCustomerBalance() {
		// The query runs again on every call, so each call reflects the ledger at that moment.
		handleCalculateBalance();
		return customerBalance;
	}

	/**
	 * Run the calculate balance and catch any exception
	 */
	private void handleCalculateBalance() {
		try {
			calculateBalance();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to execute query for " +
					"customer balance", ex);
		}
	}

	/**
	 * Pass the prepared statement to the execute query, then get the result
	 * and set it to the member variable customerBalance
	 *
	 * @throws SQLException
	 */
	private void calculateBalance() throws SQLException  {
		createPs();

		try (ResultSet rs = stat.executeQuery()) {

			rs.next();

			// SQL SUM over no matching rows yields NULL, so a customer with no ledger entries gets a
			// null balance, not zero.
			customerBalance = rs.getBigDecimal("balance");
		} finally {
			stat.close();
		}
	}

	/**
	 * Prepare the statement based on the query returned from
	 * {@link #getQueryString() getQueryString}
	 *
	 * @throws SQLException
	 */
	private void createPs() throws SQLException {
		stat = DBConnection.getConnection().prepareStatement(getQueryString());

		// This parameter order must match the placeholders in every subclass query.
		stat.setInt(1, cust.getDepot());
		stat.setString(2, cust.getCod());
	}

	/**
	 * Each customer balance calculation needs to implement their own
	 * query to get the calculated balance.
	 *
	 * @return String The query to get the calculated customers balance
	 */
	protected abstract String getQueryString();
}
