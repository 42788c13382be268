/*
 * Builds a per-depot table of cash, account and total amounts from cash_Collection rows joined to
 * depot, for the PeriodTotalsReport.xml layout. generateReport clears the stopped and ok flags,
 * runs reportPeriodTotals and sets the result as the report's table model. A stop() call makes the
 * load return null at its next check, and ok() is true only if the last load ran to the end. Rows
 * arrive ordered by depot, and a cash row is held back so that the next row for the same depot can
 * share its output line.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * This creates the Period Totals Report
 */
public class rptPeriodTotalsReport extends DCSReportJfree8
{
	
	/**
	 * Holds the model from the last generateReport call; it is null if that run was stopped.
	 */
	public TableModel thisTable;
	private boolean stopped = false;
	private boolean ok = false;
	
	public rptPeriodTotalsReport()
	{
		super() ;
		this.setXMLFile() ;			
		this.setReportAbbreviatedName() ;
	}
	
	public String getReportName()
	{
		return "Period Totals Report" ;
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("PeriodTotalsReport.xml") ;
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "PERIODTOT" ;
	}
	
	
	public boolean ok(){return this.ok;}
	public void stop()
	{ 
			this.stopped = true;
	}
	

    /**
     * The depot code, name, type and amount are read from positions 1 to 4 of cash_Collection.*,
     * so that table's column order decides what each value holds.
     */
    private DCSTableModel reportPeriodTotals()
    {

      String sql = "SELECT cash_Collection.*, Depot.descr as DepotName" + 
	 				" FROM cash_Collection, depot" +
	 				" WHERE depot.cod = cash_Collection.depot" +
	 				" ORDER BY cash_Collection.depot, cash_Collection.account_type DESC" ;
		  
		String	[] ls_Columns =
					{"Depot", "Depot Name", "Cash", "Account", "Total"} ;
		Class[]	lcl_DataTypes =
					{Integer.class,
					String.class,
					BigDecimal.class,
					BigDecimal.class,
					BigDecimal.class};
					
		String	[] ls_ShadowColumns =
				{} ;
		
		Class[]	lcl_ShadowDataTypes = new Class[0] ;

		Object[]	lobj_Visible = null ;
		Object[] 	lobj_Shadow = null ;
				
		DCSTableModel obj_Model =
				new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns,
											lcl_ShadowDataTypes) ;

		ResultSet rs = Helper.executeQuery(sql);
		// If the run was stopped, null is returned before any row is read. A null result set gives
		// an empty model, and ok stays false.
		if (stopped) return null;
		if(rs == null)
			return obj_Model;

		// Load up Results into the table model
		Integer  cod = null;
		String	 depot = null;
		BigDecimal cash = null;
		BigDecimal account = null;
        BigDecimal total = null;
        boolean newItem = true;
		try
		{
			boolean   cashReceipt = false;
        
			while(rs.next())
			{
				if (stopped) return null;
				// newItem is true when no cash row is pending for the current depot.
				if(newItem)
				{
			 		cod = new Integer(rs.getInt(1)) ;
    	  			depot = rs.getString(2) ;		
				}
    	  				 	
    	  	else
    	  	{
    	  		// A cash row is pending and this row is for the same depot, so this row's amount
    	  		// becomes the account figure. For example, cash 100 and account 50 give one line
    	  		// with a total of 150.
    	  		if (rs.getInt(1) == cod.intValue())
	       		{		//	look for another row for same depot
       		       	account = rs.getBigDecimal(4) ;		
    	  			total = total.add(rs.getBigDecimal(4)) ;
      	  			lobj_Visible = new Object[]{cod, depot.trim(), cash, account, total};
        	  		obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
        	  		cashReceipt = false;
        	  		newItem = true;
    				continue;
            	}
    	 		else
    	 		{		//	Always print line when you change depots
 		   			// The depot has changed, so the pending cash line is written with account 0.
 		   			// The current row then falls through and is classified for the new depot.
 		   			lobj_Visible = new Object[]{cod, depot.trim(), cash, BigDecimal.valueOf(0), total};
        	  		obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
        	  		cod = new Integer(rs.getInt(1)) ;
    	  			depot = rs.getString(2) ;		    	 				
    	 		}
    	  	}
	    	// A type of "C" starts a pending cash line that is not written yet.
	    	if (rs.getString(3).equals("C"))
	    	{
	 	  					cash = rs.getBigDecimal(4) ;
         		            total = rs.getBigDecimal(4) ;
         		            cashReceipt = true;
         		            newItem = false;
	    	}
	    	else
	    	{
	    		// A non-cash row with nothing pending is written at once, with cash 0 and its
	    		// amount as both account and total.
	    		cash = BigDecimal.valueOf(0L) ;
	    		account = rs.getBigDecimal(4) ;
      		    total = rs.getBigDecimal(4) ;
      		    
   		   	    lobj_Visible = new Object[]{cod, depot.trim(), cash, account, total};
      		   	obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
		   		cashReceipt = false;
    	  		newItem = true;
	    	}
			}
			// A cash row still pending after the last result row is written out here.
			if (cashReceipt)
			{
	   	   		lobj_Visible = new Object[]{cod, depot.trim(), cash, BigDecimal.valueOf(0), total};
	       		obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
			}
		}
		catch(SQLException sex) {throw new RuntimeException("Error building Period Totals Report");}
		// This is reached only when every row has been processed without a stop.
		ok = true;		
		return obj_Model;
    }	
	
    public void generateReport()
    {
    	// The flags are reset so that a stop from an earlier run does not end this one.
    	stopped = false;
    	ok = false;
    	thisTable = reportPeriodTotals();
    	this.setTableModel(thisTable) ;
    }
}
