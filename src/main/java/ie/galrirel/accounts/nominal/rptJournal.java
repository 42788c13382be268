package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * rptJournal Class
 */
public class rptJournal extends DCSReportJfree8 {

	/**
	 *  reportTable DCSTableModel
	 */
	
	private DCSTableModel reportTable = new DCSTableModel();

	/**
	 *  Constructor for the rptJournal object
	 *
	 *@param  source  String
	 *@param  batch   int
	 */
	
	public rptJournal(String source, int batch) {
		super();
		setXMLFile();
		setReportAbbreviatedName();
		// Columns must exist before generateReport adds rows. The model is handed to the base
		// class only after every row is in.
		createTable();
		String sql = generateSQL(source, batch);
		generateReport(sql);
		// The source and batch number are joined with no separator, so source "JN" with batch 12
		// shows "For Batch : JN12".
		this.addProperty("type", "For Batch : " + source + batch);
		setTableModel(this.reportTable);

	}
	/**
	 *  Constructor for the rptJournal object
	 *
	 *@param  period  Period
	 */
	
	public rptJournal(Period period){
		super();
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		String sql = generateSQL(period);
		 generateReport(sql);
		this.addProperty("type", "For Period : " + period.toString());
		setTableModel(this.reportTable);

	}
	/**
	 *  Constructor for the rptJournal object
	 *
	 *@param  fromDate  String
	 *@param  toDate    String
	 */
	
	public rptJournal(String fromDate, String toDate) {
		super();
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		String sql = generateSQL(fromDate, toDate);
		generateReport(sql);
		this.addProperty("type", "For Dates : " + fromDate + " to " + toDate);
		setTableModel(this.reportTable);

	}
	
	@Override
	public String getReportName(){
		return "Journal Entry Report";
	}
	/**
	 *  Sets the XML file of the rptJournal object
	 */
	
	public void setXMLFile(){
		super.setXMLFile("Journal.xml");
	}
	/**
	 *  Sets the abbreviation of the rptJournal object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "JOURNAL";
	}

	/**
	 *  Doubles single quotes so the value can sit inside an SQL string literal
	 *
	 *@param  value  String
	 *@return        The escaped value
	 */
	
	private static String quoteSql(String value) {
		// Null is returned unchanged, and a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 *  Builds the journal query for a single batch
	 *
	 *@param  source  String
	 *@param  batch   int
	 *@return         The sQL value
	 */
	
	private String generateSQL(String source, int batch)	{

		// These are inner joins, so a batch with no journals row, or a line whose code has no
		// nominal row, is left out. Rows are sorted by source, batch, then code.
		String sql = "select nlbatch.source source, "	+ "nlbatch.seq batch, "	+	
				"nlbatch.period period, "+ " nlbatch.dat dat, "+ 		
				"journals.note batch_description, "+		"nltrans.cod cod, "+ 		
				" nominal.description name, "+
				"nltrans.cc cost_centre, nltrans.description " +	" nltrans_descr, "+
				"nltrans.ref reference, "+ "nltrans.amount amount, " +
				" nltrans.notes nltrans_note" +
				" from nlbatch, nltrans, journals, nominal " +
				" where nlbatch.source = nltrans.source " +
				" and nlbatch.seq = nltrans.batch " +
				" and nlbatch.source = journals.source " +
				" and nlbatch.seq = journals.batch " +
				" and nltrans.cod = nominal.cod " +
				" and nlbatch.source = '"+	quoteSql(source) + "' "+	" and nlbatch.seq = "+	batch +	" order by nlbatch.source, nlbatch.seq, nltrans.cod";	
		return sql;
	}


/**
 *  Builds the journal query for a period
 *
 *@param  period  Period
 *@return         The sQL value
 */

private String generateSQL(Period period)	{

	// Same columns, joins and order as the batch query, filtered on the period's text form.
	String sql = "select nlbatch.source source, "	+ "nlbatch.seq batch, "	+	
			"nlbatch.period period, "+ " nlbatch.dat dat, "+ 		
			"journals.note batch_description, "+		"nltrans.cod cod, "+ 		
			" nominal.description name, "+
			"nltrans.cc cost_centre, nltrans.description " +	" nltrans_descr, "+
			"nltrans.ref reference, "+ "nltrans.amount amount, " +
			" nltrans.notes nltrans_note" +
			" from nlbatch, nltrans, journals, nominal " +
			" where nlbatch.source = nltrans.source " +
			" and nlbatch.seq = nltrans.batch " +
			" and nlbatch.source = journals.source " +
			" and nlbatch.seq = journals.batch " +
			" and nltrans.cod = nominal.cod " +
			" and nlbatch.period = '"+	period.toString() + "' "	+ " order by nlbatch.source, nlbatch.seq, nltrans.cod";	
	return sql;
}

	/**
	 *  Builds the journal query for a date range
	 *
	 *@param  fromDate  String
	 *@param  toDate    String
	 *@return           The sQL value
	 */
	
	private String generateSQL(String fromDate, String toDate){
		// Both dates are inclusive (SQL between). They are sent as string literals, so the
		// database must be able to read them as dates.
		String sql = "select nlbatch.source source, " + "nlbatch.seq batch, "	
			+ "nlbatch.period period, "	+ " nlbatch.dat dat, "+ 
			"journals.note batch_description, "+
			"nltrans.cod cod, "+ 
			" nominal.description name, "+
			"nltrans.cc cost_centre, nltrans.description " +
			" nltrans_descr, "+
			"nltrans.ref reference, "+ 
			"nltrans.amount amount, " +
			" nltrans.notes nltrans_note" +
			" from nlbatch, nltrans, journals, nominal " +
			" where nlbatch.source = nltrans.source " +
			" and nlbatch.seq = nltrans.batch " +
			" and nlbatch.source = journals.source " +
			" and nlbatch.seq = journals.batch " +
			" and nltrans.cod = nominal.cod " +
			" and   nlbatch.dat between '"	+ quoteSql(fromDate) + "' and '"	+ 	quoteSql(toDate) + "' "	
			+ " order by nlbatch.source, nlbatch.seq, nltrans.cod";	 
		return sql;
	}

	/**
	 *  Runs the query and fills the report table, splitting amounts into debit and credit
	 *
	 *@param  sql  String
	 */
	
	private void generateReport(String sql){

		ResultSet rs = Helper.executeQuery(sql);
		// Indexes follow the select list, and positions 0 to 12 match the 13 columns added in
		// createTable.
		Object[] transItem = new Object[13];
		try{
			while (rs.next()){
				transItem[0] = rs.getString(1).trim();
				transItem[1] = new Integer(rs.getInt(2));
				transItem[2] = new Period(rs.getDate(3));
				transItem[3] = rs.getString(4).trim();
				// getInt gives 0 for a NULL note as well, so both cases leave the batch
				// description empty.
				if(rs.getInt(5) != 0)
					transItem[4] = NoteDB.GetNote(rs.getInt(5));
				else
					transItem[4] = "";

				transItem[5] = rs.getString(6).trim();
				transItem[6] = rs.getString(7).trim();
				if(rs.getString(8) == null)
					transItem[7] = "";
				else
					transItem[7] = rs.getString(8).trim();
	
	
				if(rs.getString(9) == null)
					transItem[8] = "";
				else
					transItem[8] = rs.getString(9).trim();
	
				if(rs.getString(10) == null)
					transItem[9] = "";
				else
					transItem[9] = rs.getString(10).trim();
	
				// Negative amounts go to Credit and zero or positive ones to Debit, always as
				// absolute values with the other side blank. For example, -25.00 shows Credit
				// 25.00 and 40.00 shows Debit 40.00.
				if(rs.getBigDecimal(11).compareTo(new BigDecimal(0)) < 0)  {
					transItem[10] = "";
					transItem[11] = rs.getBigDecimal(11).abs();
	
				}
				else {
					transItem[11] = "";
					transItem[10] = rs.getBigDecimal(11).abs();
	
				}
	
				// The line note id is looked up the same way as the batch note.
				if(rs.getInt(12) != 0){
					transItem[12] = NoteDB.GetNote(rs.getInt(12));
				}
				else{
					transItem[12] = "";
				}

				this.reportTable.addRow(transItem);
			 
			}
		}
		catch (SQLException e){
			// Query failures are rethrown unchecked, so the constructor fails rather than
			// returning a partly filled report.
			throw new RuntimeException("SQL", e);
		}

	}

	/**
	 *  Adds the report columns
	 */
	
	private void createTable(){

		this.reportTable.addColumn("Source");
		this.reportTable.addColumn("Batch");
		this.reportTable.addColumn("Period");
		this.reportTable.addColumn("Batch Date");
		this.reportTable.addColumn("Batch Description");
		this.reportTable.addColumn("Code");
		this.reportTable.addColumn("Name");
		this.reportTable.addColumn("Cost Centre");
		this.reportTable.addColumn("Detail Description");
		this.reportTable.addColumn("Reference");
		this.reportTable.addColumn("Debit");
		this.reportTable.addColumn("Credit");
		this.reportTable.addColumn("Notes");
	}

}
