/*
 * Exports purchase-ledger detail lines for a period range and one transaction type into a
 * comma-separated file, reporting progress through a Progressor. A "SupplierUnloadRun" property
 * change carries the parameters, and a new instance built from them runs the export on a
 * SwingWorker thread. A run first counts the matching rows to size the progress bar, then executes
 * the same joined query with ordering. Each row is either written straight away or buffered and
 * saved through a table model at the end, with date values turned into text on the way.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.purchases.PLTransType;
import ie.galrirel.common.Destination;
import ie.galrirel.common.FlatFileUtilities;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressor;
import ie.galrirel.common.SwingWorker;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Unloads the supplier information for the chosen period
 *
 */
public class SupplierUnloadProcess implements PropertyChangeListener{

	private 	TableModel 	model = null;
	/**
	 * Row count set by init and used as the progress maximum.
	 */
	private 	int 		workRows = 0;

	private 	Period 		fromPeriod = null;
	private	    Period 		toPeriod   = null;
	private 	PLTransType transactionType = null;
	private 	Progressor 	progressor = null;

	private 	String		filename = null;
	/**
	 * When true, all rows are held in memory and saved at the end; when false, each row is written
	 * as soon as it is read.
	 */
	private		boolean		buffer = true;
	
	public SupplierUnloadProcess(){
	}
	
	/**
	 * run dereferences the progressor, both periods and the type, so Params must supply non-null
	 * values for them.
	 */
	public SupplierUnloadProcess(SupplierUnloadOk.Params p)
	{
		this.progressor = p.progressor;
		this.fromPeriod = p.fromPeriod;
		this.toPeriod = p.toPeriod;
		this.transactionType = p.type;
		this.filename = p.filename;
		this.buffer = p.buffer;
	}
	
	/**
	 * Background worker whose construct runs the export on the enclosing instance and returns
	 * null.
	 */
	private class Run extends SwingWorker{
		public Object construct(){
			SupplierUnloadProcess.this.run();
			return null;			
		}
	}	
	
	/**
	 * init must come before query, because query uses the workRows count that init sets as its
	 * progress maximum; a JDataRuntimeException from either step leaves the status unchanged at
	 * its last message.
	 */
	public void run(){
		System.out.println("running");
		progressor.setProgressStatus("Initialising...");		
		init();
		progressor.setProgressStatus("Running query...");		
		query(getQuery());
		progressor.setProgressMaximum(workRows);	
		progressor.setProgressStatus("Finished!");		
		
	}


	/**
	 * Listens for the "SupplierUnloadRun" event and runs the unload in a background worker.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		System.out.println("chg");
		String command = evt.getPropertyName();
		
		if(command.equals("SupplierUnloadRun"))
		{
			System.out.println("ok");
			
			// The new value must be a Params, or the cast throws ClassCastException.
			SupplierUnloadOk.Params p = (SupplierUnloadOk.Params)evt.getNewValue();

			// Each event runs on its own instance, so a second event while an unload is running
			// does not change the parameters of that run.
			this.progressor = p.progressor;
			this.fromPeriod = p.fromPeriod;
			this.toPeriod = p.toPeriod;
			this.transactionType = p.type;
			this.filename = p.filename;
			this.buffer = p.buffer;			
			
			// start returns at once, so the event handler finishes while the export continues on
			// the worker thread.
			new SupplierUnloadProcess(p).new Run().start();
			return;			
		}
		
	}

	/**
	 * Counts the rows to be unloaded, later used as the progress maximum.
	 */
	private void init(){
		// The bar is indeterminate while counting because the total is not yet known.
		progressor.progressIndeterminate(true);
		// Uses the same joins and filters as getQuery so the count matches the rows streamed
		// later; the outer table keeps ledger lines that have no pccdetails row.
		String sql = "select count(*)" +
				"from pledger a, " +
				"pdetails b, " +
				"outer pccdetails c " +
				"where a.ser = b.trans_ser " +
				"and b.ser = c.details_ser " +
				"and a.period >= ? " +
				"and a.period <= ? " +
				"and a.typ = ? ";
		PreparedStatement stat = null;
		ResultSet res = null;
		try{
			stat = DBConnection.getConnection().prepareStatement(sql);
			// Both period bounds are inclusive and compared as SQL dates.
			stat.setDate(1, new java.sql.Date(fromPeriod.getDate().getTime()));	
			stat.setDate(2, new java.sql.Date(toPeriod.getDate().getTime()));
			stat.setInt(3, transactionType.getCod());
			res = stat.executeQuery();
			// A count(*) query returns one row, so the result of next is not checked.
			res.next();
			workRows = res.getInt(1);
			System.out.println("rows: " + workRows);
		}
		catch(SQLException sqlExc){
			throw new JDataRuntimeException("Error running query!", sqlExc);
		}
		finally{
			ie.galrirel.JData.Helper.close(res);		
			ie.galrirel.JData.Helper.close(stat);
		}		
	}
	
	/**
	 * Prepares a pre-defined query returning the rows to unload. 
	 */
	private PreparedStatement getQuery(){	
		progressor.setProgressZero();
		// Rows are sorted by ref and then supplier, which are select columns 1 and 2.
		String sql = "select a.ref, a.supplier, a.your_ref, a.dat, b.goods, a.amount, a.period, c.cc, b.nominal " +
				"from pledger a, " +
				"pdetails b, " +
				"outer pccdetails c " +
				"where a.ser = b.trans_ser " +
				"and b.ser = c.details_ser " +
				"and a.period >= ? " +    
				"and a.period <= ? " +
				"and a.typ = ? " +
				"order by 1,2";
		PreparedStatement stat = null;
		try{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setDate(1, new java.sql.Date(this.fromPeriod.getDate().getTime()));	
			stat.setDate(2, new java.sql.Date(this.toPeriod.getDate().getTime()));
			stat.setInt(3, transactionType.getCod());
			// The statement is returned open; query closes it in its finally block.
			return stat;			
		}
		catch(SQLException sqlExc){
			throw new JDataRuntimeException("Error preparing query!", sqlExc);
		}
	}
	
	/**
	 * Runs the query and writes the rows to the output file. 
	 */	
	@SuppressWarnings("unchecked")
	private void query(PreparedStatement stat){
		
		// mkdir creates only the last directory level; on a SecurityException a message is shown
		// and the export carries on.
		File file = new File (LocalDirectoryManager.DCSJAVA_PATH + "SamHirePurchases");
		
		if(!file.exists()){
			System.out.println("output directory doesn't exist - creating...");
			try{
				file.mkdir();
			}
			catch(SecurityException secExc){
				Helper.msgBoxE(Helper.getMasterFrame(), 
						"You don't have permission to write to the required directory." +
						"\nPlease ensure you have logged in as a Windows Administrator." ,
						"Error!");
			}
		}
		
		progressor.setProgressMaximum(workRows);
		progressor.setProgressZero();
		FileOutputStream output = null;
		
		try{
			// Opening the stream creates or truncates the output file.
			output = new FileOutputStream (filename);
		}
		catch(java.io.FileNotFoundException notFound){
			throw new JDataRuntimeException("Error - file not found!", notFound);
		}		
		
		PrintWriter writer = new PrintWriter(output);
		
		SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM");		
				
		Vector data = null;
		ResultSet res = null;	
		try{
			res = stat.executeQuery();
			if(buffer)
				data = new Vector();
			while(res.next()){
				java.util.Vector row = new java.util.Vector();
				progressor.incrementProgress();	
				for(int col=0; col < res.getMetaData().getColumnCount(); col++){
					Object object = res.getObject(col + 1);
					
					// The Timestamp test must come first: a Timestamp is also a java.util.Date,
					// but once it is formatted as "yyyy-MM" it is a String, so the second test no
					// longer matches it. Other dates become "dd/MM/yyyy".
					if(object instanceof java.sql.Timestamp){
						java.util.Date date = new java.util.Date(((java.sql.Timestamp)object).getTime());
						object = format2.format(date);
					}					
					if(object instanceof java.util.Date){
						object = format1.format(object);						
					}
					row.add(object);
				}
				if(buffer)
					data.add(row);
				else
					FlatFileUtilities.writeln(row, writer, ",");
			}					
		}	
		catch(SQLException sqlExc){
			throw new JDataRuntimeException("Error running query!", sqlExc);
		}
		finally{
			ie.galrirel.JData.Helper.close(res);		
			ie.galrirel.JData.Helper.close(stat);			
			// In buffered mode this closes an empty file, and FlatFileUtilities.save then writes
			// the rows to the same filename.
			writer.close();
		}
		
		if(buffer)		
		{
			// A model is built only when at least one row was read, and the first row also serves
			// as its column identifiers.
			if(data!=null && data.size() > 0 && (Vector<Object>)data.get(0) != null)
			{
				model = new DefaultTableModel(data, (Vector<Object>)data.get(0));
			}
			FlatFileUtilities.save(model, filename, ",");
			// Dropping both references releases the buffered rows once they are saved.
			data = null;
			model = null;
		}
		else
		{
			writer.flush();
			writer.close();
		}
	}
	
	/**
	 * Uploads the output file to the server named by the "SamHirePurchases" Destination record.
	 * The remote name is the filename with the spooler-path prefix removed, so the filename must
	 * start with DCSJAVA_SPOOLER_PATH.
	 */
	private void ftp(){
	
		progressor.progressIndeterminate(true);
		
		try{	
			
			Destination dest = Destination.findbyPK("SamHirePurchases");
			
			String server =  dest.getServer();
			String remoteFilename = filename.substring(new java.lang.String(LocalDirectoryManager.DCSJAVA_SPOOLER_PATH).length());
			
			com.enterprisedt.net.ftp.FTPClient client = new com.enterprisedt.net.ftp.FTPClient(server);
			client.login(dest.getUsername(), dest.getPassword());
			client.put(filename, remoteFilename);
	
		}
		catch (Exception exc){
			// Before rethrowing, the progress bar is given a fixed range again and the error
			// status is shown.
			progressor.setProgressMaximum(workRows);
			progressor.setProgressStatus("An error occurred!");
			throw new JDataRuntimeException(exc.getMessage(),exc);
		}	
	}
}
