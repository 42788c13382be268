/*
 * Decides whether a customer needs a statement for a period: true when the sales ledger or the
 * allocation table has any row for the customer's depot, code and period. The two-argument entry
 * stores customer and period in static fields, rebuilds both prepared statements with those
 * values, then runs the count queries. The no-argument check and the two query methods only work
 * after that call has prepared the statements, and every caller shares that static state.
 */
package ie.galrirel.accounts;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CustomerStatementCriteria {
	private static Customer customer;
	private static Period statementPeriod;
	/**
	 * Each statement stays open between calls and is closed only when the next call replaces it.
	 */
	private static PreparedStatement transactionStatement;
	private static PreparedStatement allocationStatement;

	public static boolean isCustomerStatementCriteriaMet(Customer customer,
			Period statementPeriod) {
		CustomerStatementCriteria.customer = customer;
		CustomerStatementCriteria.statementPeriod = statementPeriod;
		init();
		return isCustomerStatementCriteriaMet();
	}

	private static void init() {
		prepareStatements();
	}

	private static void prepareStatements() {
		try {
			transactionStatement();
			allocationStatement();
		} catch (SQLException ex) {
			// Wraps the checked SQLException, so the public entry throws only unchecked
			// exceptions.
			throw new RuntimeException("Failed to prepare CountStatement", ex);
		}
	}

	private static void transactionStatement() throws SQLException {

		String transactionQuery = "select count(*) as cnt from sledger where depot = ? and cod = ? and period = ? ";
		if (transactionStatement != null)
			transactionStatement.close();
		transactionStatement = DBConnection.getConnection().prepareStatement(
				transactionQuery);

		transactionStatement.setInt(1, customer.getDepot());
		transactionStatement.setString(2, customer.getCod());
		transactionStatement
				.setDate(3, statementPeriod.getSQLDate());
	}

	private static void allocationStatement() throws SQLException {
		String allocationQuery = "select count(*) as cnt from sallocper where acdepot = ? and cust = ? and period = ? ";

		if (allocationStatement != null)
			allocationStatement.close();
		allocationStatement = DBConnection.getConnection().prepareStatement(
				allocationQuery);

		allocationStatement.setInt(1, customer.getDepot());
		allocationStatement.setString(2, customer.getCod());
		allocationStatement
				.setDate(3, statementPeriod.getSQLDate());

	}

	public static boolean isCustomerStatementCriteriaMet() {
		try {
			return isStatementCriteriaMet();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to execute count query", ex);
		}
	}

	private static boolean isStatementCriteriaMet() throws SQLException {
		// Short-circuit: the allocation count runs only when the ledger count is zero.
		if (isTransactionsInStatementPeriod() || isAllocationsInStatementPeriodQuery())
			return true;

		return false;
	}

	public static boolean isTransactionsInStatementPeriod() throws SQLException {
		return foundRows(transactionStatement);

	}

	public static boolean isAllocationsInStatementPeriodQuery() throws SQLException {
		return foundRows(allocationStatement);
	}

	/**
	 * A count(*) query returns exactly one row, so next() needs no check; cnt 0 gives false and
	 * cnt 3 gives true.
	 */
	private static boolean foundRows(PreparedStatement statement) throws SQLException {
		ResultSet rs = statement.executeQuery();
		rs.next();
		int count = rs.getInt("cnt");
		return (count > 0);
	}
}
