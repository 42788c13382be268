/*
 * Lists nominal transactions whose period lies between two periods as an eleven-column table of
 * dates, codes, names, text and separate debit and credit amounts. A static block registers the
 * query under a name once, when the class loads. buildPS fetches that statement and binds the two
 * period bounds. getPopulatedTM runs it and appends one row per record to the model that getTM
 * creates on first use.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessJournalPeriod extends AbstractEnquiryProcess {
	/**
	 * header and classes are parallel arrays of eleven entries, and every row built in
	 * getPopulatedTM has that same width and order.
	 */
	static String[] header = { "Date", "Source", "Batch", "Journal Code",
		"Name", "Cost Centre", "Description", "Note Description", "Ref",
		"Debit", "Credit" };
	
	static Class[] classes = {
		Date.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		BigDecimal.class,
		BigDecimal.class
	};
	
	static String[] shadow = {
		"source"
	};
	
	static String[] column = {
		"dat",
		"source",
		"batch",
		"cod",
		"description",
		"desc",
		"txt",
		"ref",
		"debit",
		"credit"
	};

	public TableModel getTM(){
		if(thisTM == null){
			thisTM  = new DCSTableModel(header, classes);
        }
		return thisTM;
	}

	public String buildSQL() {
		// Rows come from getPopulatedTM through the registered statement, not from this string.
		return ""; // We dont use SQL to build this list
	}

  // Register the MappedStatement
  static {
    // The amount is read as one signed column and split later; between makes both period bounds
    // inclusive.
    String sql = new String(
			"select " +
				"nl.dat ," +
				"nl.source," +
				"nl.batch ," +
				"nl.cod ," +
				"nom.description as name, " +
				"nl.cc, " +
				"nl.description as desc," +
				"nt.txt," +
				"nl.ref , " +
				"nl.amount " +
			"from nltrans nl " +
			"left join nominal as nom on ( nl.cod = nom.cod ) " +
			"left outer join note nt on ( nl.notes = nt.seq ) " +
			"where nl.period between :period_from and :period_to " +
			"order by nl.dat,nl.source,nl.cod "); 
    
    MappedStatement.registerMS(
        "JOURNALLIST",
        sql
    );
  } // static()
	
  /**
   * Returns the PreparedStatement for the given period from
   * the Named Persistent Query Repository (see JData).
   * 
   */
	public PreparedStatement buildPS(Period pfrom, Period pto) {
		MappedStatement ms = MappedStatement.getRegisteredMS("JOURNALLIST");
		// Periods are bound in their dbformat string form, so the comparison runs on those
		// strings.
		ms.setString("period_from", pfrom.dbformat());
		ms.setString("period_to", pto.dbformat());		
		
		return ms.getPS();	
	}

	public DCSTableModel getPopulatedTM(Period pfrom, Period pto){
		BigDecimal ZERO = BigDecimal.valueOf(0);
		Object[] next;

		// Rows are appended to the same model that getTM keeps, so a second call adds to the rows
		// already there.
		DCSTableModel journalListtm = (DCSTableModel)getTM();
		ResultSet rs = Helper.executeQuery( buildPS(pfrom, pto) );

		try{
			while(rs.next()){
				next = new Object[11];
				next[0] = rs.getDate("dat");
				next[1] = rs.getString("source");
				next[2] = rs.getString("batch");
				next[3] = rs.getString("cod");
				next[4] = rs.getString("name");
				next[5] = rs.getString("cc");
				next[6] = rs.getString("desc");
				next[7] = rs.getString("txt");
				next[8] = rs.getString("ref");
                BigDecimal amount =rs.getBigDecimal("amount");
                // A negative amount goes to Credit as a positive value, so -25.00 shows Credit
                // 25.00 with Debit empty; zero or positive, such as 40.00, goes to Debit.
                if (amount.compareTo(ZERO)<0){
                    next[9] = null;
                    next[10] = rs.getBigDecimal("amount").negate();
                }
                else
                {
                    next[9] = rs.getBigDecimal("amount");
                    next[10] = null;
                }
				journalListtm.addDataRow( next );
			}
	
			return journalListtm;
		}
        catch(SQLException serr){
			// The checked SQLException is wrapped so callers need not declare it.
			throw new JDataRuntimeException("Failed to get Journal RS", serr);
		}
	}   	

	public void addDataRow(Object[] rowData, ResultSetMetaData meta){
		thisTM.addDataRow(rowData); 
	}

}
