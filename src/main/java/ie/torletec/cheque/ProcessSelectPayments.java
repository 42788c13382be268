/*
 * Finds purchase ledger entries for a cheque run, filtered by an optional type and date range and,
 * by default, to entries with no cheque printed yet. Callers set the filters and call execute,
 * which hands find to a DCSSwingWorker. find clears data and refills it with one PurchaseLedger
 * per matching row, so data is the shared list callers read once the work is done.
 */
package ie.torletec.cheque;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.PLTransType;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.list.WrappedList;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class ProcessSelectPayments 
{
	private PLTransType type;
	private Date from;
	private Date to;
	private Boolean ignore;
	private WrappedList data = new WrappedList(new ArrayList());

	public ProcessSelectPayments()
	{
		// ignore starts true, so entries already printed are left out unless a caller turns it
		// off.
		this.ignore = true;
	}
	
	
	private void find()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("pl.*");
		String tables = "pledger as pl";
		
		// The join and the print_count filter below depend on the same flag. Entries with no
		// cheque_history row still come through the outer join with print_count null and pass that
		// filter.
		if(ignore != null && ignore == true)
		{
			tables += " left outer join cheque_history as ch on (ch.pledger_id=pl.ser)";
		}
		stat.addTables(tables);
		
		if(type != null)
		{
			stat.addParameter(new DCSParameter("typ", Short.valueOf(type.getCod())));
		}
		
		if(from != null)
		{
			stat.addParameter(new DCSParameter(" and ", "dat", ">=", new java.sql.Date(from.getTime())));
		}
		
		if(to  != null)
		{
			stat.addParameter(new DCSParameter(" and ", "dat", "<=", new java.sql.Date(to.getTime())));
		}
		
		if(ignore != null && ignore == true)
		{
			// The column text opens a parenthesis and the trailing text closes it, so the null
			// check and the zero check form one condition joined by or.
			stat.addParameter(new DCSParameter(" and ", "(print_count is null or print_count ", "=", Integer.valueOf(0), ") "));
		}
		
		PreparedStatement st = null;
		ResultSet results = null;
		try
		{
			st = stat.getPreparedStatement();
			results = st.executeQuery();
			// data is cleared only after the query has run, so a failing query leaves the earlier
			// results in place.
			data.clear();
			
			while(results.next())
			{
				data.add((PurchaseLedger) PurchaseLedger.getET().generateBOfromRS(results));
			}
		}
		catch(SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
	}
	
	
	/**
	 * Execute the find
	 */
	public void execute()
	{
		new DCSSwingWorker()
		{
			public Void nonGui() {
				ProcessSelectPayments.this.find();
				return null;
			}
		}.go();
	}
	
	public PLTransType getType() {
		return type;
	}


	public void setType(PLTransType type) {
		this.type = type;
	}


	public Date getFrom() {
		return from;
	}


	public void setFrom(Date from) {
		this.from = from;
	}


	public Date getTo() {
		return to;
	}


	public void setTo(Date to) {
		this.to = to;
	}


	public boolean isIgnore() {
		return ignore;
	}


	/**
	 * The argument is stored as ignore, so true keeps the not-yet-printed filter on.
	 */
	public void setIgnore(boolean include) {
		this.ignore = include;
	}


	public WrappedList getData() {
		return data;
	}
}
