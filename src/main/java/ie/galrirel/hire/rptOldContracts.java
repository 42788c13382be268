/*
 * Builds the Outstanding Contract report. The constructor sets the layout file and abbreviation,
 * and the static getOldContractsTM gathers the data as an 11-column table model. It reads contract
 * headers dated before a given date that still have lines in chdetail, codetail or cdisposal, and
 * looks up the customer name and site description for each. It then adds one row per line from
 * those three tables, taking the item description from pdesc or product. One data array carries
 * the contract fields across lines, and a SQL error yields null instead of a model.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is responsible for creating the Outstanding Contracts Report
 *
 */

public class rptOldContracts extends DCSReportJfree8
{
    /**
     * crate an instance of this report
     */
    public rptOldContracts()
    {
        //report definitions
        setXMLFile();
        setReportAbbreviatedName();
    }
    
    public String getReportName()
	{
		return "Outstanding Contract Report";
	}

    public void setXMLFile()
    {
        super.setXMLFile("ContractReport.xml");
    }
    
    public void setReportAbbreviatedName()
    {
        // abbreviation is a field inherited from DCSReportJfree8 and is assigned here rather than
        // passed to the base class.
        abbreviation = "OUTCONT";
    }
    
    /**
     * This routine takes a date and returns a DCSTableModel containing 
     * details of all open contracts as of that date.
     * @param location int
     * @param date String
     */
    public static DCSTableModel getOldContractsTM(int location, String date)
	{
	    //define result sets for contract details
	    ResultSet rsPdesc = null,
	        rsProduct = null,
	        rsSingles = null,
	        rsChead = null,
	        rsCust = null,
	        rsSite = null,
	        rsChdetail = null,
	        rsCdisposal = null,
	        rsCodetail = null;
	    
	    //define other variables
	    Object[] data = new Object[11];
		String sql = "";
	    
	    // Column names and types line up by index with the data array. Slots 0 to 6 (date,
	    // contract, location, customer code and name, site and site name) are set once per
	    // contract; slots 7 to 10 are set once per line.
	    final String[] columns = 
	    {
			"Date",
			"Contract",
			"Location",
			"Customer",
			"Name",
			"Site",
			"Site Name",
			"Item", 
			"Description",
			"Quantity", 
			"Item Date"
		};
		// Integer columns receive Integer objects built from getInt, so a SQL NULL contract,
		// location, site or quantity shows as 0.
		final Class[] columnTypes =
		{
			String.class, 
			Integer.class, 
			Integer.class,
			String.class,
			String.class,
			Integer.class,
			String.class,
			String.class, 
			String.class,
			Integer.class,
			String.class
		};
	    
		//the table model
	    DCSTableModel model = new DCSTableModel(columns, columnTypes);
	
		//get open contracts as of run date
		sql = "select * from chead where " 
			  + "(contract in (select contract from chdetail) " 
			  + "or contract in (select contract from codetail) " 
			  + "or contract in (select contract from cdisposal)) " 
			  + "and dat < ? ";

	    // A location of 0 applies no location filter, so contracts from every location are listed;
	    // any other value is appended to the query as a numeric literal.
	    if(location != 0)
	    {
	        sql = sql + " and location = " + location;
	    }
	    
	    sql = sql + " order by contract";
	    	    
	    try
	    {
	        new ConnectDB();
	        PreparedStatement psChead = ConnectDB.getConnection().prepareStatement(sql);
	        // The date is bound as a string and compared with strictly-less-than, so a contract
	        // dated on the given date itself is left out.
	        psChead.setString(1, date);
	        rsChead = psChead.executeQuery();
	        
	        //for each contract
	        while(rsChead.next())
		    {
		        //read contract data for table
		        data[0] = rsChead.getString("dat");
		        data[1] = new Integer(rsChead.getInt("contract"));
		        data[2] = new Integer(rsChead.getInt("location"));
		        data[3] = rsChead.getString("cust");
		        // This placeholder stays when no customer matches or its nam is null; if several
		        // cust rows match, the last non-null name wins.
		        data[4] = " ***** No Description ***** ";
		        
		        //get customer name (particular depot's cust file)
		        sql = "select nam from cust where cod = " + "\"" + 
		              DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsChead.getString("cust"))) + "\"" +
		              " and location = " + rsChead.getInt("location");
		        rsCust = DCSUtils.getRecords(sql);
		        while(rsCust.next())
		        {
		            if(rsCust.getObject("nam") != null)
		            {
		                data[4] = rsCust.getString("nam");
		            }
		        }
		        
		        DCSUtils.killResultSet(rsCust);
		        
		        data[5] = new Integer(rsChead.getInt("site"));
		        data[6] = " ***** No Description ***** ";
		        
		        
		        // Site 0 skips the lookup and keeps the placeholder site name.
		        if(rsChead.getInt("site") != 0)
		        {
		            //get site description
		            sql = "select description from custsite where " +
		                  "depot = " + rsChead.getInt("location") +
		                  " and cust = " + "\"" + 
		                  DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[3].toString())) + "\"" +
		                  " and site = " + rsChead.getInt("site");
		            rsSite = DCSUtils.getRecords(sql);
		            while(rsSite.next())
		            {
		                if(rsSite.getObject("description") != null)
		                {
		                    data[6] = rsSite.getString("description");
		                }
		            }
		            DCSUtils.killResultSet(rsSite);
		        }
		        
		        //get plant on contract
		        sql = "select * from chdetail where contract = " + 
		        rsChead.getInt("contract") + 
		        " and location = " + rsChead.getInt("location") + 
		        " order by lin";
		        
		        // For each contract, plant lines come first, then singles, then plant on credit,
		        // each ordered by lin; this sets the row order within a contract.
		        rsChdetail = DCSUtils.getRecords(sql);
		        while(rsChdetail.next())
		        {
		            //get plant description from pdesc file
		            data[7] = rsChdetail.getString("pdesc");
		            
		            // The description is looked up with the bare pdesc code before the
		            // registration is appended, so the registration never affects the lookup.
		            sql = "select * from pdesc where cod = " + "\"" + 
		            DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[7].toString())) + "\"";
		            
		            rsPdesc = DCSUtils.getRecords(sql);
		            data[8] = " ***** No Description ***** ";
		            while(rsPdesc.next())
		            {
		                if(rsPdesc.getObject("desc1") != null)
		                {
		                    data[8] = rsPdesc.getString("desc1");
		                }
		            }
		            DCSUtils.killResultSet(rsPdesc);
		            
	                if(rsChdetail.getObject("reg") != null)
	                {
	                    // Item becomes the code and registration joined by a slash, e.g. pdesc
	                    // MIX1 with reg A12 gives MIX1/A12; a null reg leaves just the code.
	                    data[7] = data[7] + "/" + rsChdetail.getString("reg");
	                }
	                
	                data[9] = new Integer(rsChdetail.getInt("qty"));
	                // Only plant lines use their own date_started; singles and credited plant take
	                // the contract date instead.
	                data[10] = rsChdetail.getString("date_started");
	                
	                //add each row to the table model
	                model.addDataRow(data);
	                
	                //clear necessary bits of data array
	                data[7] = null;
	                // Only the line slots 7 to 10 are reset after each row. Slots 0 to 6 carry
	                // over to the next line of the same contract and are replaced when the next
	                // header is read.
	                data[8] = null;
	                data[9] = null;
	                data[10] = null;
		            
		        }
		        
		        DCSUtils.killResultSet(rsChdetail);
		        
		        //get singles on contract
		        sql = "select * from codetail where contract = " + 
		        rsChead.getInt("contract") + 
		        " and location = " + rsChead.getInt("location") + 
		        " order by lin";
		        
		        rsCodetail = DCSUtils.getRecords(sql);
		        while(rsCodetail.next())
		        {
		            //get plant description from product file
		            data[7] = rsCodetail.getString("product");
		            
		            // Singles take their description from the product table's description column
		            // rather than from pdesc.
		            sql = "select * from product where cod = " + "\"" + 
		            DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[7].toString())) + "\"";

		            rsProduct = DCSUtils.getRecords(sql);
		            data[8] = " ***** No Description ***** ";
		            while(rsProduct.next())
		            {
		                if(rsProduct.getObject("description") != null)
		                {
		                    data[8] = rsProduct.getString("description");
		                }
		            }
		            DCSUtils.killResultSet(rsProduct);
		            
	                data[9] = new Integer(rsCodetail.getInt("qty"));
	                // The item date for a single is the contract header date.
	                data[10] = rsChead.getString("dat");
	                
	                //add each row to the table model
	                model.addDataRow(data);
	                
	                //clear necessary bits of data array
	                data[7] = null;
	                data[8] = null;
	                data[9] = null;
	                data[10] = null;
		        }
		        
		        DCSUtils.killResultSet(rsCodetail);
		        
		        //get plant on credit on contract
		        sql = "select * from cdisposal where contract = " + 
		        rsChead.getInt("contract") + 
		        " and location = " + rsChead.getInt("location") + 
		        " order by lin";
		        
		        // Credited plant uses the same pdesc lookup and registration suffix as plant
		        // lines, but takes the contract date as its item date.
		        rsCdisposal = DCSUtils.getRecords(sql);
		        while(rsCdisposal.next())
		        {
		            //get plant description from pdesc file
		            data[7] = rsCdisposal.getString("pdesc");
		            
		            sql = "select * from pdesc where cod = " + "\"" + 
		            DCSUtils.fixSingleApostropheForDB(new StringBuffer(data[7].toString())) + "\"";
		            
		            rsPdesc = DCSUtils.getRecords(sql);
		            data[8] = " ***** No Description ***** ";
		            while(rsPdesc.next())
		            {
		                if(rsPdesc.getObject("desc1") != null)
		                {
		                    data[8] = rsPdesc.getString("desc1");
		                }
		            }
		            DCSUtils.killResultSet(rsPdesc);
		            
	                if(rsCdisposal.getObject("reg") != null)
	                {
	                    data[7] = data[7] + "/" + rsCdisposal.getString("reg");
	                }
	                
	                data[9] = new Integer(rsCdisposal.getInt("qty"));
	                data[10] = rsChead.getString("dat");
	                
	                //add each row to the table model
	                model.addDataRow(data);
	                
	                //clear necessary bits of data array
	                data[7] = null;
	                data[8] = null;
	                data[9] = null;
	                data[10] = null;
	            }
	            
		        DCSUtils.killResultSet(rsCdisposal);
	        }
		    
		    // Reached only when no SQLException occurred; the header result set is closed through
		    // DCSUtils before the prepared statement.
		    DCSUtils.killResultSet(rsChead);
		    psChead.close();
		    
	    }
	    catch(SQLException e)
	    {
			//bad SQL write error message, nullify model and return
			System.out.println(e.getMessage() + " " + sql);
			// The error is printed with the last statement built into sql, then null is returned,
			// so callers must check for null rather than expect an empty model.
			model = null;
		}

		return model;
	    
	}

}
