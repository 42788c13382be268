/*
 * Builds a nominal ledger transaction detail report over a range of periods, for one leaf account
 * or for all leaf accounts. For each account it reads the opening balance at the start period and
 * adds an "Opening Balance" row. It then adds one row per non-temporary transaction in the range,
 * ordered by cost centre, period and date. A running cumulative total restarts at each account's
 * opening balance. Every row has fifteen columns and repeats the from and to periods; main runs a
 * standalone preview.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class rptTransactions extends DCSReportJfree8 {

	private DCSTableModel transTable = new DCSTableModel();

	/**
	 * The periods are bound directly against the stored period columns, so they must use the same
	 * string format; the table is built during construction.
	 */
	public rptTransactions(String forAccount, String fromPeriod,
			String toPeriod) {
		super();
		setXMLFile();
		setReportAbbreviatedName();
		generateTable(forAccount, fromPeriod, toPeriod);
	}

	public String getReportName() {
		return "Nominal Ledger Transactions Detail";
	}

	public void setXMLFile() {
		super.setXMLFile("Transactions.xml");
	}

	public void setReportAbbreviatedName() {
		abbreviation = "NOMTRANS";
	}

	private void generateTable(String forAccount, String fromPeriod,
			String toPeriod) {

		// Nominal Code, Nominal Description, Period, Transaction Date, Source,
		// Batch,
		// Reference, Amount, Cost Centre, Notes, Location Description

		transTable.addColumn("Nominal Code");// 0
		transTable.addColumn("Nominal Description");// 1
		transTable.addColumn("Period");// 2
		transTable.addColumn("Transaction Date");// 3
		transTable.addColumn("Source");// 4
		transTable.addColumn("Batch");// 5
		transTable.addColumn("Reference");// 6
		transTable.addColumn("Amount");// 7
		transTable.addColumn("Cost Centre");// 8
		transTable.addColumn("Notes");// 9
		transTable.addColumn("Location");// 10
		transTable.addColumn("From Period");// 11
		transTable.addColumn("To Period");// 12
		transTable.addColumn("Description");// 13 NB 'Opening Balance' for
											// beginning transaction
		transTable.addColumn("Cumulative");// 14

		// Running balance for the current account; it is reset to the opening balance at the start
		// of each account.
		double nominalTotal = 0.0D;

		String sqlString = null;
		// A null account selects every leaf account (leafs = 0); otherwise the code is bound as a
		// parameter, giving at most the one matching leaf account.
		if (forAccount == null) { // runs for ALL nominal accounts
			sqlString = "select a.cod, a.description "
					+ " from nominal a where "
					+ " a.leafs = 0 " // leaf nominal accounts
					+ " order by a.cod";
		} else { // run the report for a single account
			sqlString = "select a.cod, a.description "
					+ " from nominal a where "
					+ " a.leafs = 0 " // leaf nominal accounts
					+ " and "
					+ " a.cod = ?"
					+ " order by a.cod";
		}

		double openingBalance = 0.0D;

		PreparedStatement s = null;
		ResultSet r = null;

		try {
			System.out.println(sqlString);
			s = ConnectDB.getConnection().prepareStatement(sqlString);
			if (forAccount != null) {
				s.setString(1, forAccount);
			}
			s.executeQuery();
			r = s.getResultSet();
			while (r.next()) {
				// Sums bop_bal for the account at exactly fromPeriod, not for later periods in the
				// range.
				String sqlString3 = "select sum(bop_bal) from nlbals where nlbals.cod = ?"
						+ "  and nlbals.period = ?";

				System.out.println(sqlString3);

				PreparedStatement s3 = null;
				ResultSet r3 = null;
				try {
					s3 = ConnectDB.getConnection().prepareStatement(sqlString3);
					s3.setString(1, r.getString("cod"));
					s3.setString(2, fromPeriod);
					s3.executeQuery();
					r3 = s3.getResultSet();
					while (r3.next()) {
						// The null check catches a SQL NULL sum, for example when no balance rows
						// exist, and treats it as zero.
						if (r3.getBigDecimal(1) == null) {
							openingBalance = 0.0D; // null value
						} else {
							openingBalance = r3.getDouble(1);
						}
					}
				} catch (SQLException d3) {
					// A failed balance query counts as a zero opening balance, and the account is
					// still reported.
					openingBalance = 0.0D;
				} finally {
					Helper.close(r3);
					Helper.close(s3);
				}

				// Now we make a row in our table for the opening balance
				// this is intended to be a normal transaction line
				// where the description is 'Opening Balance'
				
				Object[] transLine = new Object[15];

				transLine[0] = r.getString("cod");
				transLine[1] = r.getString("description");

				// opening balance line...
				transLine[13] = "Opening Balance";
				transLine[2] = ""; // period
				transLine[3] = ""; // date
				transLine[4] = ""; // source
				transLine[5] = ""; // batch
				transLine[6] = ""; // reference
				transLine[7] = new Double(openingBalance); // amount
				// Starts the cumulative column at the opening balance, so the first row's
				// Cumulative equals its Amount.
				nominalTotal = openingBalance;
				transLine[8] = ""; // cost centre
				transLine[9] = ""; // notes
				transLine[10] = ""; // location
				transLine[11] = fromPeriod;
				transLine[12] = toPeriod;
				transLine[14] = new Double(nominalTotal);
				
				transTable.addRow(transLine);

				// BETWEEN includes both end periods; only rows with tmp = 'N' are reported.
				String sqlString2 = "select * from nltrans where nltrans.cod = ?"
						+ " and nltrans.period between ?"
						+ " and ? "
						+ " and nltrans.tmp = 'N' "
						+ " order by cc, period, dat";

				System.out.println(sqlString2);
				PreparedStatement s2 = null;
				ResultSet r2 = null;
				try {
				s2 = ConnectDB.getConnection().prepareStatement(sqlString2);
				s2.setString(1, r.getString("cod"));
				s2.setString(2, fromPeriod);
				s2.setString(3, toPeriod);
				s2.executeQuery();
				r2 = s2.getResultSet();
				// Cumulative example: opening 100, then transactions of 20 and -5, give Cumulative
				// values of 100, 120 and 115.
				while (r2.next()) {
					transLine[0] = r.getString("cod");
					transLine[13] = r2.getString("description");
					transLine[1] = r.getString("description");
					
					System.out.println(r2.getString("period"));
					transLine[2] = DCSUtils.datetimeYearToMonth(r2.getString("period"));
					
					System.out.println(transLine[2]);
					transLine[3] = r2.getDate("dat");
					transLine[4] = r2.getString("source");
					// A SQL NULL batch is read by getInt as 0.
					transLine[5] = new Integer(r2.getInt("batch"));
					transLine[6] = r2.getString("ref");

					// a null reference is shown as blanks
					if (transLine[6] == null) {
						transLine[6] = "  ";
					}

					transLine[7] = new Double(r2.getDouble("amount"));
					nominalTotal = nominalTotal + r2.getDouble("amount");
					transLine[8] = r2.getString("cc");

					// a null cost centre is shown as blanks
					if (transLine[8] == null) {
						transLine[8] = "  ";
					}
					System.out.println(transLine[8]);

					int note = r2.getInt("notes");
					// The notes column holds a number, which NoteDB.GetNote turns into the note
					// text shown.
					transLine[9] = NoteDB.GetNote(note);
					transLine[10] = r2.getString("location");
					transLine[11] = fromPeriod;
					transLine[12] = toPeriod;
					transLine[14] = new Double(nominalTotal);
					transTable.addRow(transLine);
				}
				} finally {
					Helper.close(r2);
					Helper.close(s2);
				}
			}
		} catch (SQLException e) {
			System.out.println(e.getMessage());

		} finally {

			Helper.close(r);
			Helper.close(s);

		}

		// The table is set even after a failure, keeping whatever rows were added before the
		// error.
		setTableModel(transTable);
	}

	/**
	 * Loads config.ini, opens the named connection and previews the PDF for a single account over
	 * a single period.
	 */
	public static void main(String args[]) {
		Configuration.create("config.ini");
		DBConnection.newConnection("swan");
		rptTransactions rpt = new rptTransactions("BANK01", "2005-01",
				"2005-01");
		rpt.previewPDF();
	}

}
