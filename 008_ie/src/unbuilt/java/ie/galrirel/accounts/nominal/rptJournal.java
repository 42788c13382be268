/*
 * Produces the journal entry report. Each constructor picks one filter: a single source and batch,
 * a single period, or a date range. It then builds the matching join over nlbatch, nltrans,
 * journals and nominal and fills a thirteen-column table from the result. All three constructors
 * follow the same order: layout file and abbreviation, then columns, then rows, then the "type"
 * property that labels the filter, and last the table model. Signed amounts are split into
 * separate debit and credit columns, and note numbers are replaced by their note text.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class rptJournal extends DCSReportJfree8
{
	/**
	 * Created together with the object, so createTable can add columns before generateReport adds
	 * rows.
	 */
	private DCSTableModel reportTable = new DCSTableModel();
	
	public rptJournal (String source, int batch)
	{
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		String sql = generateSQL(source, batch);
		generateReport(sql);
		// Source and batch are joined with no separator, so source "JN" with batch 12 gives the
		// label "For Batch : JN12".
		addProperty("type", "For Batch : " + source + batch);
		setTableModel(reportTable);		
	}	
	
	public rptJournal (Period period)
	{		
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		String sql = generateSQL(period);
		generateReport(sql);
		addProperty("type", "For Period : " + period.toString());
		setTableModel(reportTable);
	}
	
	public rptJournal (String fromDate, String toDate )
	{
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		String sql = generateSQL(fromDate, toDate);
		generateReport(sql);
		addProperty("type", "For Dates : " + fromDate + " to " + toDate);
		setTableModel(reportTable);
	}
	
	public String getReportName()
	{
		return "Journal Entry Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Journal.xml");		
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "JOURNAL";
	}
	
	// doubles single quotes so a value cannot end the SQL string literal
	private static String quote(String value)
	{
		// For example, O'Neill becomes O''Neill. A null value is returned as null, and string
		// concatenation then writes the text null into the SQL.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * The three generateSQL overloads share the same select list and joins and differ only in the
	 * last filter. The select order fixes the column indexes 1 to 12 that generateReport reads, so
	 * a change to the list must be made in all three overloads and in generateReport.
	 */
	private String generateSQL( String source, int batch )
	{
		String sql = "select nlbatch.source source, nlbatch.seq batch, nlbatch.period period, " +
					" nlbatch.dat dat, journals.note batch_description, nltrans.cod cod, " +
					" nominal.description name, nltrans.cc cost_centre, nltrans.description " + 
					" nltrans_descr, nltrans.ref reference, nltrans.amount amount, " +
					" nltrans.notes nltrans_note from nlbatch, nltrans, journals, nominal " +
					" where nlbatch.source = nltrans.source " +
					" and nlbatch.seq = nltrans.batch " +
					" and nlbatch.source = journals.source " +
					" and nlbatch.seq = journals.batch " +
					" and nltrans.cod = nominal.cod " +
					" and nlbatch.source = '" + quote(source) + "' " +
					" and nlbatch.seq = " + batch +
					" order by nlbatch.source, nlbatch.seq, nltrans.cod";
					return sql;
	}
	
	/**
	 * Matches nlbatch.period against period.toString(), the same text that appears in the "For
	 * Period" label.
	 */
	private String generateSQL( Period period )
	{
		String sql = "select nlbatch.source source, nlbatch.seq batch, nlbatch.period period, " +
					" nlbatch.dat dat, journals.note batch_description, nltrans.cod cod, " +
					" nominal.description name, nltrans.cc cost_centre, nltrans.description " + 
					" nltrans_descr, nltrans.ref reference, nltrans.amount amount, " +
					" nltrans.notes nltrans_note from nlbatch, nltrans, journals, nominal " +
					" where nlbatch.source = nltrans.source " +
					" and nlbatch.seq = nltrans.batch " +
					" and nlbatch.source = journals.source " +
					" and nlbatch.seq = journals.batch " +
					" and nltrans.cod = nominal.cod " +
					" and nlbatch.period = '" + period.toString() + "' " +					
					" order by nlbatch.source, nlbatch.seq, nltrans.cod";
					return sql;
	}

	/**
	 * The dates are inserted as literal strings inside between, so both must already be in a form
	 * the database compares as dates. SQL between includes both bounds.
	 */
	private String generateSQL(String fromDate, String toDate )
	{
		String sql = "select nlbatch.source source, nlbatch.seq batch, nlbatch.period period, " +
					" nlbatch.dat dat, journals.note batch_description, nltrans.cod cod, " +
					" nominal.description name, nltrans.cc cost_centre, nltrans.description " + 
					" nltrans_descr, nltrans.ref reference, nltrans.amount amount, " +
					" nltrans.notes nltrans_note from nlbatch, nltrans, journals, nominal " +
					" where nlbatch.source = nltrans.source " +
					" and nlbatch.seq = nltrans.batch " +
					" and nlbatch.source = journals.source " +
					" and nlbatch.seq = journals.batch " +
					" and nltrans.cod = nominal.cod " +
					" and   nlbatch.dat between '" + quote(fromDate) + "'" +
					" and '" + quote(toDate) + "' " +					
					" order by nlbatch.source, nlbatch.seq, nltrans.cod";
					return sql;
	}
	
	private void generateReport(String sql)
	{
		ResultSet rs = Helper.executeQuery(sql);
		Object[] transItem = new Object[13];
		
		try
		{
			while(rs.next())
			{
							
				// Source, date, code and name are trimmed directly, so these columns must not be
				// null. The nullable text columns 8 to 10 are handled below by mapping null to an
				// empty string.
				transItem[0] = rs.getString(1).trim();
				transItem[1] = new Integer(rs.getInt(2));
				// Column 3 is read as a date and wrapped in a Period for display.
				transItem[2] = new Period(rs.getDate(3));
				transItem[3] = rs.getString(4).trim();
				// Zero means there is no note, so the cell stays empty and NoteDB is not called.
				// JDBC getInt also returns 0 for a SQL NULL, so a missing note number is treated
				// the same way.
				if (rs.getInt(5) != 0)
					transItem[4] = NoteDB.GetNote(rs.getInt(5));
				else
					transItem[4] = "";
					
				transItem[5] = rs.getString(6).trim();
				transItem[6] = rs.getString(7).trim();
				if( rs.getString(8) == null)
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
					
				// The sign decides the column. For example, -150.00 puts 150.00 under Credit and
				// leaves Debit empty, while 150.00 puts 150.00 under Debit. Zero lands under Debit
				// as 0.
				if (rs.getBigDecimal(11).compareTo(new BigDecimal(0)) < 0)
				{
					transItem[10] = "";
					transItem[11] = rs.getBigDecimal(11).abs();
				}
				else
				{
					transItem[11] = "";
					transItem[10] = rs.getBigDecimal(11).abs();
				}
				
				if(rs.getInt(12) != 0)				
					transItem[12] = NoteDB.GetNote(rs.getInt(12));
				else
					transItem[12] = "";
				
				reportTable.addRow(transItem);
				
				
			}// end while	
		}	
		catch (SQLException rsErr)
		{
			// Read errors are rethrown unchecked, so a failed query makes the constructor fail.
			throw new RuntimeException("SQL", rsErr);
		}
	}
		
	
	
	
	
	/**
	 * Thirteen columns, in the same order as transItem indexes 0 to 12 in generateReport.
	 */
	private void createTable()
	{
		reportTable.addColumn("Source");
		reportTable.addColumn("Batch");
		reportTable.addColumn("Period");
		reportTable.addColumn("Batch Date");
		reportTable.addColumn("Batch Description");
		reportTable.addColumn("Code");
		reportTable.addColumn("Name");
		reportTable.addColumn("Cost Centre");
		reportTable.addColumn("Detail Description");
		reportTable.addColumn("Reference");
		reportTable.addColumn("Debit");
		reportTable.addColumn("Credit");		
		reportTable.addColumn("Notes");		
	}
	
	
}
