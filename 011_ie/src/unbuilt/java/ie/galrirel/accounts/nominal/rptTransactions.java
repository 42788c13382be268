/*
 * Builds the nominal ledger transactions detail report: the constructor sets the layout and
 * abbreviation, then generateTable loads data from the database into a fifteen-column model and
 * gives it to the report. For each matching nominal account it adds an opening-balance row for
 * fromPeriod, then one row per transaction in the period range. The last column carries a running
 * total that restarts with each account. SQL errors are rethrown as RuntimeException, and the
 * finally blocks close the statements and result sets.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 *  Report class for Nominal Ledger Transactions Detail.
 */

public class rptTransactions extends DCSReportJfree8 {

	/**
	 *  transTable DCSTableModel
	 */
	
	private DCSTableModel transTable = new DCSTableModel();

	/**
	 *  Constructor for the rptTransactions object
	 *
	 *@param  forAccount  String
	 *@param  fromPeriod  Period
	 *@param  toPeriod    Period
	 */
	
	public rptTransactions(String forAccount, Period fromPeriod, Period toPeriod) {
		super();
		setXMLFile();
		setReportAbbreviatedName();
		// The table is built while the object is being constructed, so a database failure makes
		// the constructor throw.
		generateTable(forAccount, fromPeriod, toPeriod);
	}
	@Override
	public String getReportName(){
		return "Nominal Ledger Transactions Detail";
	}
	/**
	 *  Sets the XML file of the rptTransactions object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("Transactions.xml");		
	}

	/**
	 *  Sets the abbreviation of the rptTransactions object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "NOMTRANS";
		
	}

	/**
	 *  Generates a table model for a given ledger and period range
	 *
	 *@param  forAccount  String
	 *@param  fromPeriod  Period
	 *@param  toPeriod    Period
	 */
	
	private void generateTable(String forAccount, Period fromPeriod, Period toPeriod){

		this.transTable.addColumn("Nominal Code");
		this.transTable.addColumn("Nominal Description");
		this.transTable.addColumn("Period");
		this.transTable.addColumn("Transaction Date");
		this.transTable.addColumn("Source");
		this.transTable.addColumn("Batch");
		this.transTable.addColumn("Reference");
		this.transTable.addColumn("Amount");
		this.transTable.addColumn("Cost Centre");
		this.transTable.addColumn("Notes");
		this.transTable.addColumn("Location");
		this.transTable.addColumn("From Period");
		this.transTable.addColumn("To Period");
		this.transTable.addColumn("Description");
		this.transTable.addColumn("Cumulative");

		// This total is reset to each account's opening balance further down, so the cumulative
		// column never carries over from one account to the next.
		double nominalTotal = 0;  

		String sqlString = null;

		// A null forAccount selects every nominal row whose leafs column is 0, ordered by code.
		// Otherwise only that one code is selected, with its single quotes doubled so it fits
		// inside the SQL literal.
		if ( forAccount == null ) {
			sqlString = "select a.cod, a.description " +
			" from nominal a where " +
			" a.leafs = 0 " +
			" order by a.cod";
		}
		else {
			sqlString = "select a.cod, a.description " +
			" from nominal a where " +
			" a.leafs = 0 and " +
			" a.cod = '" + forAccount.replace("'", "''") + "'" +
			" order by a.cod";
			
		}
		
		double openingBalance = 0;
		java.sql.Statement s = null;
		java.sql.ResultSet r = null;
		try{
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sqlString);
			r = s.getResultSet();

			while(r.next()) {
				String cod = r.getString("cod");
				Nominal nom = Nominal.findbyPK(cod);
				// Each code from the outer query is looked up again through Nominal.findbyPK to
				// get its balance at fromPeriod.
				openingBalance = nom.openingBalance(fromPeriod).doubleValue();

				// opening balance line, followed by one line per transaction with a running total
				Object[] transLine = new Object[15];
				// Indices follow the addColumn order above: 13 is Description and 14 is
				// Cumulative. In the opening row, text columns 2 to 10 are left blank except
				// column 7, which holds the balance.
				transLine[0] = r.getString("cod");
				transLine[1] = r.getString("description");
				transLine[13] = "Opening Balance";
				transLine[2] = "";
				transLine[3] = "";
				transLine[4] = "";
				transLine[5] = "";
				transLine[6] = "";
				transLine[7] = new Double(openingBalance);
				nominalTotal = openingBalance;
				transLine[8] = "";
				transLine[9] = "";
				transLine[10] = "";
				transLine[11] = fromPeriod;
				transLine[12] = toPeriod;
				transLine[14] = new Double(nominalTotal);
				this.transTable.addRow(transLine);

				// Rows with source CP are skipped and only rows with tmp = 'N' are taken. The
				// order by cost centre, period and date sets the order of the running total: an
				// opening balance of 100 followed by amounts of 20 and -50 gives 120, then 70.
				String sqlString2 = "select * from nltrans " +
				"where nltrans.source<>'CP' and " +
				"nltrans.cod = '" + r.getString("cod") + "' and " +
				"nltrans.period between '" + fromPeriod.dbformat() + "' and '" + toPeriod.dbformat() + "' " +
				" and nltrans.tmp = 'N' " +
				" order by cc, period, dat";
				// A second statement is opened for each account while the outer result set is
				// still open, and the inner finally closes it.
				Statement s2 = ConnectDB.getConnection().createStatement();
				ResultSet r2 = null;
				try {
				s2.executeQuery(sqlString2);
				r2 = s2.getResultSet();
				while(r2.next()) {
					transLine[0] = r.getString("cod");
					transLine[13] = r2.getString("description");

					transLine[1] = r.getString("description");
					transLine[2] = DCSUtils.datetimeYearToMonth(r2.getString("period"));
					transLine[3] = r2.getDate("dat");
					transLine[4] = r2.getString("source");
					transLine[5] = new Integer(r2.getInt("batch"));
					transLine[6] = r2.getString("ref");
					// A null reference, and below it a null cost centre, is shown as two spaces.
					if(transLine[6] == null) {
						transLine[6] = "  ";
					}
					transLine[7] = new Double(r2.getDouble("amount"));
					nominalTotal += r2.getDouble("amount");
					transLine[8] = r2.getString("cc");
					if(transLine[8] == null) {
						transLine[8] = "  ";
					}
					// The notes column holds a note number, which NoteDB turns into text.
					int note = r2.getInt("notes");
					transLine[9] = NoteDB.GetNote(note);
					transLine[10] = r2.getString("location");
					transLine[11] = fromPeriod;
					transLine[12] = toPeriod;
					transLine[14] = new Double(nominalTotal);
					this.transTable.addRow(transLine);
				}
				}
				finally {
					Helper.close(r2);
					Helper.close(s2);
				}
			}
		}
		catch (java.sql.SQLException e){
			throw new RuntimeException("SQL", e);
		}
		finally {
			Helper.close(r);
			Helper.close(s);
		}


		// The model is set only after every account is processed. If no account matches, the
		// report has columns but no rows.
		this.setTableModel(this.transTable);
	}
}
