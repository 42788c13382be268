/*
 * Builds a nominal ledger trial balance for one period. The type argument picks either the
 * current-period view or the year-to-date view, which is joined with the nominal table for
 * descriptions. Each amount is split into a debit or credit column, and rows are sorted by nominal
 * code. The constructor then adds the company name and four address lines as heading properties,
 * but only when a company record is found.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class rptTrialBalance extends DCSReportJfree8 {

	private DCSTableModel tbTable = new DCSTableModel();

	/**
	 * A type of exactly "Current" selects the current-period view, and any other value selects
	 * year-to-date; the type is also copied into the first column of every row.
	 */
	public rptTrialBalance(String type, Period period) {
		super();
		setXMLFile();
		setReportAbbreviatedName();
		generateTable(type, period);

		// add extra properties for headings
		Company myCompany = Company.findbyPK(null);

		// When no company is found, the heading properties are simply not added.
		if (myCompany != null) {
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}

		myCompany = null;
	}

	public String getReportName() {
		return "Nominal Ledger Trial Balance";
	}

	public void setXMLFile() {
		super.setXMLFile("TrialBalance.xml");
	}

	public void setReportAbbreviatedName() {
		abbreviation = "NOMTRIAL";
	}

	public void generateTable(String type, Period period) {

		tbTable.addColumn("TB Type", String.class);
		tbTable.addColumn("Period", String.class);
		tbTable.addColumn("Nominal Code", String.class);
		tbTable.addColumn("Nominal Description", String.class);
		tbTable.addColumn("Debit", BigDecimal.class);
		tbTable.addColumn("Credit", BigDecimal.class);

		String theView = null; // view of YTD or monthly trial balance
		// current periods trial balance
		if (type.equals("Current")) {
			theView = new String("v_cur_nltb");
		} else { // Year to Date trial balance
			theView = new String("v_ytd_nltb");
		}

		Map<String, Object> tbMap = new HashMap<String, Object>();
		Nominal nom = null;

		// The period is formatted with dbformat and must match the view's period column exactly;
		// only nominal codes present in both the view and nominal appear.
		String sqlString = "select a.*, b.description from " + theView + " a, "
				+ "nominal b " + " where " + "a.cod = b.cod and "
				+ "a.period = '" + period.dbformat() + "' " + "ORDER BY 3";

		Statement s = null;
		ResultSet r = null;
		try {
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sqlString);

			r = s.getResultSet();

			while (r.next()) {
				Object[] tbLine = new Object[6];

				tbLine[0] = type;
				tbLine[1] = DCSUtils.datetimeYearToMonth(r.getString("period"));
				tbLine[2] = r.getString("cod");

				tbLine[3] = r.getString("description");

				double val = r.getDouble("amount");
				// Amounts below 0.01 go to Credit as a positive value, and the rest go to Debit;
				// for example -25.50 gives Credit 25.50 and Debit 0.00, while 100 gives Debit 100
				// and Credit 0.00, and zero lands in Credit.
				if (val < 0.01) {
					tbLine[5] = new Double(0.0D - val);
					tbLine[4] = new Double("0.00");

				} else {
					tbLine[5] = new Double("0.00");
					tbLine[4] = new Double(val);
				}

				tbTable.addRow(tbLine);

			}

		} catch (SQLException e) {
			// Query failures are rethrown unchecked, so constructing the report fails; the finally
			// block closes the result set and statement either way.
			throw new RuntimeException("SQLEx", e);
		} finally {

			Helper.close(r);
			Helper.close(s);

		}

		// now sort the whole thing by nominal code
		TableSorter sorter = new TableSorter(tbTable);
		// Column 2 is the nominal code, and the sorter wrapping tbTable, not tbTable itself,
		// becomes the report's model.
		sorter.sortByColumn(2);

		setTableModel(sorter);
	}

}
