/*
 * Lists nominal ledger transactions flagged tmp = 'Y' whose account matches an nparams equipment
 * or dep_accum account, with each account's description, in an eight-column table for the
 * UnpostedNominal.xml layout. The constructor only builds the empty table; generateReport must run
 * before the CSV, preview and print methods, which return false when no rows were loaded. stop()
 * can abandon generation between rows, and ok() reports whether a full pass completed.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JDesktopPane;

/**
 * Class rptUnpostedNominals.
 */

public class rptUnpostedNominals extends DCSReportJfree8 
{

	//Members
	
	/**
	 * The table model to hold the information for the report<p>
	 */
	private DCSTableModel dcsTable;
	/**
	 * Name of the PDF last written by sendEmail; it stays empty until then.
	 */
	private String ms_Filename = "";

	/**
	 * A flag to determine if the report is to be stopped.
	 */
	private boolean rptStopped = false;
	
	/**
	 * A flag to determine if the report generated ok.
	 */
	private boolean rptOK = false;
	

	/**	 
	 * Constructor.
	 */
	public rptUnpostedNominals() 
	{
		super();
		createTable();
	}

	public void stop()
	{
		// The flag is checked after the query and before each row. Rows already added remain, but
		// no layout or model is set and rptOK stays false.
		this.rptStopped = true;
	}
	
	public boolean ok()
	{
		return this.rptOK;
	}
	
	private void createTable()
	{
	    String[] headers =   {"Account", "Account Desc", "Reference", "Date", "Source", "Batch", "Desc", "Value"};
	    Class[] dTypes = {String.class, String.class, String.class, String.class, String.class, Integer.class, String.class, Double.class};

	    String[] shadowHeaders =   {"Account", "Account Desc", "Reference", "Date", "Source", "Batch", "Desc", "Value"};
	    Class[] shadowDTypes = {String.class, String.class, String.class, String.class, String.class, Integer.class, String.class, Double.class};
	    
		dcsTable = new DCSTableModel(headers, dTypes, shadowHeaders, shadowDTypes);
	}

	/**
	 * Populates the report structure from the server
	 */
	public void generateReport()
	{
		// A transaction appears once for every nparams row it matches, and results are ordered by
		// account, then reference.
		String sqlStr = "SELECT nltrans.*, nominal.description AS nominal FROM nltrans, nparams, nominal " +
			"WHERE (nltrans.cod = nparams.equipment OR nltrans.cod = nparams.dep_accum) " +
			"AND nltrans.cod = nominal.cod " +
			"AND nltrans.tmp = 'Y' ORDER BY nltrans.cod, nltrans.ref";
			
		ResultSet rs = DCSUtils.getRecords(sqlStr);
		
		if (this.rptStopped)
			return;

		if (rs != null)
		{		
		    try 
		    {
		    	Object[] transItem = null;
				
		    	while(rs.next())
			    {
			    	if (this.rptStopped)
			    		return;
			    	
					transItem = new Object[8];

					transItem[0] = rs.getString("cod");
					// When the account has no description, column 1 holds just the code.
					if(rs.getObject("nominal") != null)
					{
						transItem[1] = rs.getString("cod") + " " + rs.getString("nominal").trim();						
					}
					else
					{
						transItem[1] = rs.getString("cod");
					}
					transItem[2] = rs.getString("ref");
					transItem[3] = rs.getString("dat");					
					transItem[4] = rs.getString("source");
					transItem[5] = new Integer(rs.getInt("batch"));					
					transItem[6] = rs.getString("description");					
					transItem[7] = new Double(rs.getDouble("amount"));					

				    dcsTable.addRow(transItem);
				    
					transItem = null;
					
				}
				//set our xml file

				setXMLFile("UnpostedNominal.xml");
				// The layout and model are attached only after every row has been read, so an
				// early stop or SQL error leaves them unset.
				setTableModel(dcsTable);

				this.rptOK = true;
		    }
		    catch (SQLException err)
		    {
		    	// The error is printed and rptOK stays false; the result set is still released
		    	// below.
		    	System.out.println("rptUnpostedNominals:generateReport (" + err.getMessage() + ")");			
		    }
		    DCSUtils.killResultSet(rs);
		}
		else
		{
			System.out.println("rptUnpostedNominals:generateReport (No Unposted Nominals Found)");						    		    	
		}
	}	

	public boolean saveCSV(Component parent)
	{
		boolean ok = true;
		
		// Returns false with no dialog when the table is empty; true does not show that a file was
		// saved.
		if (this.dcsTable.getRowCount() > 0)
		{
			super.saveAsCSV(parent, "Save Unposted Nominals Report");			
		}
		else
			ok = false;
		
		return ok;
	}	

	public boolean sendEmail(JDesktopPane desktop)
	{
		// The name is a timestamped PDF file based on the report abbreviation plus "2". This
		// method only saves the PDF and always returns true.
		this.ms_Filename = DCSUtils.getDateTimeStampFilename(super.getReportAbbreviatedName() + "2", "pdf");
		this.savePDF(this.ms_Filename);

		return true;
	}

	public boolean previewDoc()
	{
		boolean ok = true;
		
		if (this.dcsTable.getRowCount() > 0)
		{
			super.previewPDF();			
		}
		else
			ok = false;
		
		return ok;
	}
    
	public boolean printDoc(boolean showPrintDialog)
	{
		boolean ok = true;
		
		if (this.dcsTable.getRowCount() > 0)
		{
			// With rows present, the result is whatever the base printPDF returns.
			ok = super.printPDF(showPrintDialog);						
		}
		else
			ok = false;
		
		return ok;
	}
    public String getFilename()
    {
    	return this.ms_Filename;
    }
    
}
