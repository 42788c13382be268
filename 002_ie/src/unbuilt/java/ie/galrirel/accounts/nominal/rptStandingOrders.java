/*
 * Builds a standing-orders report from every row of the stan_order table, ordered by cost centre.
 * The constructor first sets the layout file and abbreviation, then builds an eleven-column table
 * model and passes it to the base report. Column order in createTable must match the array
 * positions filled in generateReport.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptStandingOrders extends DCSReportJfree8 {

	/**
	 * Holds the report rows; columns and rows are added once, during construction.
	 */
	private DCSTableModel transTable = new DCSTableModel();

	public rptStandingOrders() {

		setXMLFile();
		setReportAbbreviatedName();
		// The database is read here, inside the constructor, so creating the report runs the
		// query.
		createTable();
	}

	public String getReportName() {
		return "Standing Orders";
	}

	public void setXMLFile() {
		super.setXMLFile("StandingOrders.xml");
	}

	public void setReportAbbreviatedName() {
		abbreviation = "STANDORD";
	}

	private void createTable() {

		transTable.addColumn("Cost Centre");
		transTable.addColumn("Desc");
		transTable.addColumn("Debit AC");
		transTable.addColumn("Bank AC");
		transTable.addColumn("Reference");
		transTable.addColumn("Amount");
		transTable.addColumn("Next Pay");
		transTable.addColumn("Terminate");
		transTable.addColumn("Frequency");
		transTable.addColumn("Amount Due");
		transTable.addColumn("Charges");

		String sql = getSQL();
		ResultSet rs = getRecords(sql);
		// A null result means the query failed; the table is still set, with headers but no rows.
		if (rs != null) {
			generateReport(rs);
			Helper.killResultSetandStatement(rs);
		}
		setTableModel(transTable);
	}

	/**
	 * Gets the SQL selecting all standing orders by cost centre.
	 */
	public String getSQL() {

		// The initial clause
		String sql = "SELECT * FROM stan_order ";

		sql = sql + "ORDER BY cost_centre";
		return sql;
	}

	/**
	 * Returns the open result set, or null when an SQLException is caught; the caller closes the
	 * result set and its statement together.
	 */
	private ResultSet getRecords(String sql) {
		ResultSet r = null;
		Statement obj_ST;

		try {
			
			Connection obj_Connection = ConnectDB.getConnection();

			obj_ST = obj_Connection.createStatement();

			obj_ST.executeQuery(sql);
			r = obj_ST.getResultSet();
		} catch (SQLException s) {
			s.printStackTrace();
		}

		return r;

	}

	private void generateReport(ResultSet rsItems) {
		try {

			while (rsItems.next()) {
				// Eleven slots, one per column added in createTable, in the same order.
				Object[] transItem = new Object[11]; 
				transItem[0] = rsItems.getString("cost_centre");
				// A null memo is shown as an empty description.
				String memo = rsItems.getString("memo");
				transItem[1] = memo == null ? "" : memo.trim();
				transItem[2] = rsItems.getString("debit_account");
				transItem[3] = rsItems.getString("bank_account");
				transItem[4] = rsItems.getString("reference");
				// A SQL NULL amount is read by getDouble as 0.0, so numeric columns never hold
				// null.
				transItem[5] = new Double(rsItems.getDouble("amount"));
				transItem[6] = rsItems.getString("next_pdate");
				transItem[7] = rsItems.getString("termin_date");
				transItem[8] = rsItems.getString("frequency");
				transItem[9] = new Double(rsItems.getDouble("amount_due"));
				transItem[10] = new Double(rsItems.getDouble("bank_charge"));
				// Rows already added stay in the table if a later read fails, because the catch
				// below ends the loop quietly.
				transTable.addRow(transItem);
			}

		} catch (SQLException rsErr) {
		}
	}

}
