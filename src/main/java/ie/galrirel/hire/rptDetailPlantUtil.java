package ie.galrirel.hire;

import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/* ************************************************************************
Function: Detailed plant utilisation report.

*************************************************************************/

public class rptDetailPlantUtil extends DCSReportJfree8
{


	public rptDetailPlantUtil()
	{
	    setXMLFile();
	    setReportAbbreviatedName();
	    
	}//-----------------------------------------------------------------------------------------------------------
	
	
	 //-----------------------------------------------------------------------------------------------------------
	 
	 public String getReportName()
	 {
		 // And return the name so that the frame can set its title bar appropriately
		return "Detailed Plant Utilisation Report";
	
	 }
	 
	 
	 //-----------------------------------------------------------------------------------------------------------
	 public void setXMLFile()
	 {
		super.setXMLFile("DetailPlantUtil.xml");
	 }
	
		//-----------------------------------------------------------------------------------------------------------
		// Define the Abbreviation for the report
	public void setReportAbbreviatedName()
	 {
		 abbreviation = new String("DETPLNTUTIL");
	 }
	
	
	 //-----------------------------------------------------------------------------------------------------------

	 /*********************************************************************************************************************
Function: Builds one row per hire single of the given plant (optionally restricted to a location) holding its cost,
net book value, revenue for the period, revenue for the twelve periods up to and including the period, and the
utilisation percentage (twelve period revenue over cost).
**********************************************************************************************************************/
	 public static DCSTableModel getDetailUtilTM(String pdesc, String period, Integer location)
	 {
	 	String sql = "";
	 	String boyPeriod = "";
	 	String depot = "";
	 	String description = "";
	 	
	 	ResultSet rsPdesc = null;
	 	ResultSet rsPcost = null;
	 	ResultSet rsDepot = null;
	 	ResultSet rsSingles = null;
	 	ResultSet rsItemHanal = null;
	 	
	 	
	 	
	 	String[] columns = { "Period", "Depot", "Plant", "Description", 
	    						"Item", "Cost", "Revenue", "YTD Revenue", "Net Book Value", "Utilization", 
	    						"Month Number" };
 		Class[] columnTypes = { String.class, String.class, String.class, String.class, String.class,
 									Double.class, Double.class, Double.class, Double.class, Integer.class, 
 									Integer.class };
 		
	 	DCSTableModel model = new DCSTableModel(columns, columnTypes);
	 	
	 	Object[] data = new Object[11];
	 	    		
    		try
    			{
    				//***** Append the Location descriptor to the argument
    
    			if (location.equals(new Integer(0)))
    			{
    				depot = "All Locations";           		
    			}
    			else
    			{	
    				sql = "select * from depot where cod = " + location;
    				rsDepot = DCSUtils.getRecords(sql);
    
    				while(rsDepot.next())
    				{
    					if (rsDepot.getObject("descr") != null) { depot = rsDepot.getString("descr").trim(); }
    				}
    				DCSUtils.killResultSet(rsDepot);
    			}
    
    			//***** Calculate the beginning of year period
    			boyPeriod = DparamsDB.BOYPeriod();
    			// Adjust the period base to the beginning of the year
    			while  (DCSUtils.periodABiggerThanB(boyPeriod, period) ) { 	boyPeriod = DCSUtils.derivePeriod(boyPeriod,-12); }
    			//***** Now calculate the number of periods between the given period and the beginning
    			String checkPeriod = period;
    			Integer month = new Integer(1);     						
    			while (DCSUtils.periodABiggerThanB(checkPeriod, boyPeriod) ) 
    			{
    				checkPeriod = DCSUtils.derivePeriod(checkPeriod, -1);
    				month = new Integer(month.intValue() + 1);
    			}
    
    			//***** Define the groups of non-modifying data using sourced from the given pdesc and locations.
    
    			sql = "select * from pdesc where cod = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\" and asset_reg = \"H\"";
    			rsPdesc = DCSUtils.getRecords(sql);
    
    			while(rsPdesc.next())
    			{
    				description = " ***** No Description ***** ";
    				if (rsPdesc.getObject("desc1") != null) { description = rsPdesc.getString("desc1").trim(); }
    				if (rsPdesc.getObject("desc2") != null) { description = description + " " + rsPdesc.getString("desc2").trim(); }
    				if (rsPdesc.getObject("desc3") != null) { description = description + " " + rsPdesc.getString("desc3").trim(); }
    				description = stripCommas(description.toString());
    			}
    			DCSUtils.killResultSet(rsPdesc);
    
    			rsPdesc = null;            	          
    			//***** Define the DB requests for the loop processing required for the single asset table
    			sql =   	"select * from singles where pdesc = \"" + 
    						DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
    						" and asset_reg = \"H\"" + 
    						" and stat <> 7 ";						
    
    			// Restrict to the given location, if any
    			if (!(location.equals(new Integer(0)))) { sql = sql + " and location = " + location + " "; }           	
    			sql = sql + " order by cod ";
    
    			rsSingles = DCSUtils.getRecords(sql);
    
    			while(rsSingles.next())
    			{
    
    				for (int i =0; i < 10; i++) { data[i] = null; }
    
    				data[0] = period;
    				data[1] = depot;
    				data[2] = pdesc;
    				data[3] = description;         		
    				data[10] = month;
    
    				//***** Append the asset number to the argument
    				data[4] = rsSingles.getString("cod");            	
    
    				//***** Append the cost and depreciation arguments.
    				sql = 	"select sum(unit_cost), sum(unit_depn) " +
    						" from pcost where pcost.pdesc = \"" + 
    						DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
    						" and pcost.asset_reg = \"H\"" +
    						" and pcost.qty > 0" +
    						" and pcost.reg = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsSingles.getString("cod").trim())) + "\"";
    
    				rsPcost = DCSUtils.getRecords (sql);
    
    				while(rsPcost.next())
    				{
    					data[5] = new Double (rsPcost.getDouble(1)); // Unit Cost
    					data[8] = new Double (rsPcost.getDouble(1)-rsPcost.getDouble(2));             		
    				}
    				DCSUtils.killResultSet(rsPcost);
    
    				rsPcost = null;
    
    				//***** Append the revenue arguments
    
    				if (location.equals(new Integer(0)))
    				{
    					sql =   "select revenue from item_hanal" +
    							" where period = \"" + period + "\"" +
    							" and plant = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
    							" and item = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsSingles.getString("cod").trim())) + "\"";
    				}
    				else
    				{
    					sql =   "select revenue from item_hanal" +
    							" where depot = " + location +
    							" and period = \"" + period + "\"" +
    							" and plant = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
    							" and item = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsSingles.getString("cod").trim())) + "\"";
    				}
    
    				rsItemHanal = DCSUtils.getRecords(sql);
    				while(rsItemHanal.next())
    				{
    					if (rsItemHanal.getObject(1) == null)
    						{
    							data[6] = new Double (0);
    						}
    						else
    						{
    							data[6] = new Double (rsItemHanal.getDouble(1));
    						}
    				}
    				DCSUtils.killResultSet(rsItemHanal);
    				rsItemHanal = null;
    
    				//***** Append the Year To Date arguments        	
    				// set earliest period to twelve calendar periods up to and including the desired period
    				String fromPeriod = DCSUtils.derivePeriod(period, -11);	// '-11' as inclusive of selected period
    
    				if (location.equals(new Integer(0)))
    				{
    					sql =   "select sum(revenue) from item_hanal" +
    							" where period between \"" + fromPeriod + "\"" + 
    							" and \"" + period + "\"" +  
    							" and plant = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
    							" and item = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsSingles.getString("cod").trim())) + "\"" ;
    				}
    				else
    				{
    					sql =   "select sum(revenue) from item_hanal" +
    							" where depot = " + location +
    							" and period between \"" + fromPeriod + "\"" + 
    							" and \"" + period + "\"" +  
    							" and plant = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(pdesc)) + "\"" +
    							" and item = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsSingles.getString("cod").trim())) + "\"" ;
    				}
    
    				rsItemHanal = DCSUtils.getRecords(sql);
    
    				while(rsItemHanal.next())
    				{
    					if (rsItemHanal.getObject(1) == null)
    					{
    						data[7] = new Double (0);
    					}
    					else
    					{
    						data[7] = new Double (rsItemHanal.getDouble(1));
    					}
    				}
    
    				DCSUtils.killResultSet(rsItemHanal);
    				rsItemHanal = null;	// tidy up after loop

    				//***** At this point the various category totals have been gathered.
    				//***** Any values still missing are 0 padded.
    
    				for(int i=5;i<9;i++)
    				{      				 
    					if (data[i] == null) { data[i] = new Double(0); }     		
    				}
    				//***** Now construct and insert the 'utilization' percent.  Guard against divide by 0
    				if (data[5].toString().equals("0.0") || data[5].toString().equals("-0.0"))
    				{
    					data[9] = new Integer(0); 
    				}
    				else
    				{
    					data[9] = new Integer ((int)( ((new Double(new Double(data[7].toString().trim()).doubleValue() / 
    							new Double(data[5].toString().trim()).doubleValue() * 100).doubleValue()) 
    							+ 0.5)));
    				}
    
    
    				model.addDataRow(data);
    
    			}
    
    			DCSUtils.killResultSet(rsSingles);
    			rsSingles = null;
    
    			} catch (SQLException e) { System.out.println(e.getMessage() + " " + sql);};
    			
    return model;


	 } // end of method getDetailUtilTM


	 //-----------------------------------------------------------------------------------------------------------------------------	

	 	//***** This function removes any commas from the composite description.  This prevents data skew when sending tablemodels to
	 	//***** the XML file.  The commas are replaced with spaces.
	 	private static String stripCommas(String input)
	 	{
	 		StringBuffer process = new StringBuffer (input);

	 		for (int i = 0; i < process.length(); i++)
	 		{
	 			if (process.substring(i,i+1).equals(","))
	 			{
	 				process.replace(i,i+1," ");
	 			}
	 		}
			return new String(process);
	 	} // end of function(stripCommas
	 	//----------------------------------------------
}
