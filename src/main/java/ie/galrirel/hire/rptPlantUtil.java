/*
 * Builds a per-plant utilisation table for one accounting period, plus an overall utilisation
 * figure. For each hire-register plant description that matches an optional code range and a type
 * filter, generate gathers quantity, cost and net book value from pcost and pstock, and period and
 * twelve-period revenue from hanal. It also works out a percentage for each row and adds cost and
 * twelve-period revenue into the fields sumCost and sumRevenue. getUtilTM calls generate and then
 * turns those sums into a ratio and a rounded percentage. It passes the rows and an overallUtil
 * property to the report base.
 */
package ie.galrirel.hire;

import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class rptPlantUtil extends DCSReportJfree8
{
	private DCSTableModel model;
	
	/**
	 * Running totals of column 5 (cost) and column 7 (twelve-period revenue) over all rows;
	 * generate resets them to zero at its start and getUtilTM reads them straight after.
	 */
	private Double sumCost;
	private Double sumRevenue;
	/**
	 * Position of the period within its year, counted from 1, copied into column 10 of every row.
	 */
	private Integer monthNumber;
	private int overallUtil;
	/**
	 * Ratio of summed revenue to summed cost, not a percentage; stays 0.0 until getUtilTM has run.
	 */
	private double utilisation = 0.0;
    
    public rptPlantUtil()
    {
        super();
        setXMLFile();
        setReportAbbreviatedName();
    }    
    public double getUtilisation()
    {
    	return utilisation;
    }
    
    public String getReportName()
    {
        return "Plant Utilisation Report";
    }
    
    public void setXMLFile()
	{
		super.setXMLFile("PlantUtil.xml");
    }
    
    public void setReportAbbreviatedName()
    {
        abbreviation = "PLANTUTIL";
    }
    /**
     * Rebuilds the model and the sums, replacing those of any earlier call. If no plant matches,
     * both sums are 0.0, so 0.0/0.0 gives NaN for utilisation and intValue turns that into 0 for
     * overallUtil.
     */
    public void getUtilTM(String fromPdesc, String toPdesc, Integer location, String period, String filter)
    {
    	model = generate(fromPdesc, toPdesc, location, period, filter);
    	utilisation = sumRevenue.doubleValue() / sumCost.doubleValue();
    	
    	//calculate a percentage to present
    	overallUtil = new Double(((sumRevenue.doubleValue() / sumCost.doubleValue()) * 100.0) + 0.5).intValue();
		
		//make the overall percentage available to the report
		addProperty("overallUtil", new Integer(overallUtil));
    	
    	//pass the data on the JFR stack
    	setTableModel(model);
    }
    
    /**
     * Runs the main pdesc query and then several aggregate queries per plant, building one
     * 13-value row each. A location of 0 means all locations; filter "S" or "M" picks single or
     * multiple items, and anything else takes every type except P.
     */
    private DCSTableModel generate(String fromPdesc, String toPdesc, Integer location, String period, String filter)
    {
    	String sql = "";
		String boyPeriod = "";
		String depot = "";
		Integer month = new Integer(1);
		
    	ResultSet rsPdesc = null;
		ResultSet rsHanal = null;
		ResultSet rsPcost = null;
		ResultSet rsDepot = null;
		ResultSet rsPstock = null;
		
		int totalQuantity = 0;
		
		sumCost 	= new Double(0);
		sumRevenue 	= new Double(0);
		monthNumber = new Integer(0);
    	
        /*
		 *	Set up the columns, their names and their types for the table model
		 */
    	String[] columns	= new String[] {"Period","Depot","Plant","Description","Qty","Cost","Revenue","YTD Revenue","Net Book Value","Utilization","Month Number","Filter","Type"};
		Class[]  columnTypes= new Class[]  {String.class,String.class,String.class,String.class,Integer.class,Double.class,Double.class,Double.class,Double.class,Integer.class,Integer.class,String.class,String.class};
		model = new DCSTableModel(columns, columnTypes);
		
    	Object[] data = new Object[13];
    	try
		{
			if(location.equals(new Integer(0)))
			{
				depot = "All Locations";
			}
			else
			{
		    	// If several depot rows match, the last non-null descr wins; if none match, the
		    	// depot text stays empty.
		    	sql = "select * from depot where cod = " + location;
		    	rsDepot = DCSUtils.getRecords(sql);
		    	
		    	while(rsDepot.next())
		    	{
		    		if(rsDepot.getObject("descr") != null)
		    		{
		    			depot = rsDepot.getString("descr").trim();
		    		}
		    	}
		    	DCSUtils.killResultSet(rsDepot);
			}

	    	// Steps the start-of-year period back a year at a time until it is not later than the
	    	// requested period, so a report for an earlier year counts months from that year's
	    	// start.
	    	boyPeriod = DparamsDB.BOYPeriod();
	    	
	    	while(DCSUtils.periodABiggerThanB(boyPeriod, period))
	    	{
	    		boyPeriod = DCSUtils.derivePeriod(boyPeriod, -12);
	    	}

	    	// Counts the periods from the requested one back to the start of year: three steps
	    	// back gives month 1 + 3 = 4. If the period is the start of year, the loop never runs,
	    	// monthNumber stays 0 and is set to 1 below.
	    	String checkPeriod = period;
			while(DCSUtils.periodABiggerThanB(checkPeriod,boyPeriod))
    	    {
    	    	checkPeriod = DCSUtils.derivePeriod(checkPeriod,-1);
    	    	month = new Integer(month.intValue() + 1);
    	    	monthNumber = month;
    	    }
			if(monthNumber.intValue() == 0)
			{
				monthNumber = new Integer(1);
			}

	    	/*
	    	 *	This will be the main SQL run to the database
	    	 */
	    	sql = "select * from pdesc where asset_reg = 'H'";
			
			// The from and to codes combine into one "cod between from and to" clause; each code
			// is trimmed and apostrophe-escaped before it is quoted into the SQL.
			if(!fromPdesc.equals(""))
			{
				sql = sql + " and cod between " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(fromPdesc.trim())) + "\"";
			}
			
			if(!toPdesc.equals(""))
			{
				sql = sql + " and " + " \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(toPdesc.trim())) + "\"";				
			}
			if(filter.equals("S"))
			{
				sql = sql + " and typ = \"S\" ";
			}
	    	else if(filter.equals("M"))
	    	{
	    		sql = sql + " and typ = \"M\" ";
	    	}
	    	else
	    	{
	    		sql = sql + " and typ <> \"P\" ";
	    	}

			sql = sql + " order by cod";
			rsPdesc = DCSUtils.getRecords(sql);
			while(rsPdesc.next())
			{
				/*
				 *	Run through all possible values in the data array element, default element to a null object
				 */
				for(int i = 0; i < 13; i++)
				{
					data[i] = null;
				}
				
				/*
				 *	Set up the elements for each column, starting with the pdesc details column
				 */
				data[0] = period;
				data[1] = depot;
				data[10] = monthNumber;

				if(filter.equals("S"))
				{
					data[11] = " for Single Items ";
				}
				
				else if(filter.equals("M"))
				{
					data[11] = "for Multiple Items";
				}
				else
				{
					data[11] = "  for All Items   ";
				}
				data[12] = rsPdesc.getString("typ").trim();
				
				data[2] = rsPdesc.getString("cod").trim();
				// Placeholder used when desc1 is null; desc2 and desc3 are still appended to it if
				// present, each after a space.
				data[3] = " ***** No Description ***** ";
				if(rsPdesc.getObject("desc1") != null)
				{
					data[3] = rsPdesc.getString("desc1").trim();
				}
				if(rsPdesc.getObject("desc2") != null)
				{
					data[3] = data[3].toString() + " " + rsPdesc.getString("desc2").trim();
				}
				if(rsPdesc.getObject("desc3") != null)
				{
					data[3] = data[3].toString() + " " + rsPdesc.getString("desc3").trim();
				}
				data[3] = stripCommas(data[3].toString());
								
				/*
				 *	Now get the required book value and cost for a single or multiple items
				 */			
				if(rsPdesc.getString("typ").equals("S"))
				{
					/*
					 *	Go to pcosts to derive book value and cost value for singles
					 */
					if(location.equals(new Integer(0)))
					{
						// All locations: totals every nonzero-quantity hire pcost row of this
						// plant; column 5 takes the summed unit cost and column 8 takes cost minus
						// summed depreciation.
						sql = "select sum(qty), sum(unit_cost), sum(unit_depn)  from pcost where pcost.pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and pcost.asset_reg = \"H\"" + " and pcost.qty <> 0";
					}
					else
					{
						// One location: only registers that the singles table places at that
						// location, with a stat other than 7, are counted.
						sql = "select sum(qty), sum(unit_cost), sum(unit_depn)  from pcost where pcost.pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and pcost.asset_reg = \"H\"" + " and pcost.qty <> 0" +
			    		" and pcost.reg in (select cod from singles where location = " + location + " and singles.pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\" " + " and singles.stat <> \"7\")";
					}

					rsPcost = DCSUtils.getRecords(sql);
					while(rsPcost.next())
					{
						data[4] = new Integer(rsPcost.getInt(1));
						data[5] = new Double(rsPcost.getDouble(2));
						data[8] = new Double(rsPcost.getDouble(2) - rsPcost.getDouble(3));
					}
					DCSUtils.killResultSet(rsPcost);
					
					// The stock quantity then replaces the pcost quantity, and a zero stock count
					// forces cost and book value to zero.
					if(location.equals(new Integer(0)))
					{
						sql = "select sum(qty) from pstock where pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and asset_reg = \"H\"";					
					}
					else
					{
						sql = "select sum(qty) from pstock where pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and asset_reg = \"H\" and location = " + location;
					}

					rsPstock = DCSUtils.getRecords(sql);		
					while(rsPstock.next())
					{
						data[4] = new Integer(rsPstock.getInt(1));
						if(data[4].toString().equals("0"))
						{
							data[5] = new Double(0.0);
							data[8] = new Double(0.0);
						}
					}
					DCSUtils.killResultSet(rsPstock);								
				}
				else/*	For multiples go to pstock to get quantities	*/
				{
					// Multiples hold a quantity on each pcost row, so cost and depreciation are
					// weighted by qty; this total covers every location.
					sql = "select sum(qty), sum(qty*unit_cost), sum(qty*unit_depn)  from pcost where pcost.pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and pcost.asset_reg = \"H\"" + " and pcost.qty <> 0";
					rsPcost = DCSUtils.getRecords(sql);
					while(rsPcost.next())
					{
						data[4] = new Integer(rsPcost.getInt(1));
						data[5] = new Double(rsPcost.getDouble(2));
						data[8] = new Double(rsPcost.getDouble(2) - rsPcost.getDouble(3));
					}
					DCSUtils.killResultSet(rsPcost);							
					if(data[4].equals(new Integer(0)))
					{
						data[5] = new Double(0.0);
						data[8] = new Double(0.0);				
					}
					else
					{
						sql = "select sum(qty) from pstock where pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and asset_reg = \"H\"";
						rsPstock = DCSUtils.getRecords(sql);		
						while(rsPstock.next())
						{
							data[4] = new Integer(rsPstock.getInt(1));
							totalQuantity = rsPstock.getInt(1);
							if(data[4].toString().equals("0"))
							{
								data[5] = new Double(0.0);
								data[8] = new Double(0.0);
							}
						}
						DCSUtils.killResultSet(rsPstock);							
						
						if(location.equals(new Integer(0)))
						{
							sql = "select sum(qty) from pstock where pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and asset_reg = 'H'";					
						}
						else
						{
							sql = "select sum(qty) from pstock where pdesc = " + "\"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and asset_reg = \"H\" and location = " + location;
						}		

						rsPstock = DCSUtils.getRecords(sql);		
						while(rsPstock.next())
						{
							data[4] = new Integer(rsPstock.getInt(1));
							if(data[4].toString().equals("0"))
							{
								data[5] = new Double(0.0);
								data[8] = new Double(0.0);
							}
							else
							{
								// Apportions the company-wide cost and book value by this
								// location's share of stock: cost 10000 with 20 of 50 units here
								// gives 10000 * 20 / 50 = 4000. With location 0 the share is 1, so
								// the figures are unchanged.
								data[5] = new Double((new Double(data[5].toString())).doubleValue() * ((new Double(data[4].toString())).doubleValue()/(new Double(totalQuantity)).doubleValue()));
								data[8] = new Double((new Double(data[8].toString())).doubleValue() * ((new Double(data[4].toString())).doubleValue()/(new Double(totalQuantity)).doubleValue()));
							}						
						}
						DCSUtils.killResultSet(rsPstock);								
					}					
				}

				/*	Fill in the revenue figures for the depot. Include YTD revenue.*/
				String sqlAddOn = "";
				if(!location.equals(new Integer(0)))
				{
					sqlAddOn = " and location = " + location;
				}

				sql = "select sum(cm_sales) from hanal where cod = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " and period = \"" + period + "\"" + " and cross_hire = \"N\" " + sqlAddOn;
				rsHanal = DCSUtils.getRecords(sql);
				while(rsHanal.next())
				{
					data[6] = new Double(rsHanal.getDouble(1));
				}

				// The window runs from derivePeriod(period, -11) to period inclusive; this sum
				// fills the YTD Revenue column and feeds both sumRevenue and the row's
				// utilisation.
				String fromPeriod = DCSUtils.derivePeriod(period,-11);

				sql = "SELECT SUM(cm_sales) FROM hanal WHERE cod = \"" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(rsPdesc.getString("cod").trim())) + "\"" + " AND period BETWEEN \"" + fromPeriod + "\" AND \"" + period + "\" " +" AND cross_hire = \"N\" " + sqlAddOn;				
				rsHanal = DCSUtils.getRecords(sql);
				while(rsHanal.next())
				{
					data[7] = new Double(rsHanal.getDouble(1));
				}
				DCSUtils.killResultSet(rsHanal);
				
				/*
				 * 	Here is the final assessment of the figures
				 */
				for(int i = 4; i < 9; i++)
				{
					if(data[i] == null)
					{
						data[i] = new Double(0.0);
					}
				}
				
				// A cost that prints as 0.0 or -0.0 gives a utilisation of 0 instead of a division
				// by zero.
				if(data[5].toString().equals("0.0") || data[5].toString().equals("-0.0"))
				{
					data[9] = new Integer(0);
				}
				else
				{
					// Row utilisation is twelve-period revenue over cost times 100, truncated
					// rather than rounded: 3000 over 8000 gives 37.5, stored as 37.
					data[9] = new Integer(( new Double( ((new Double(data[7].toString().trim())).doubleValue() / (new Double(data[5].toString().trim())).doubleValue()) * new Double(100.0).doubleValue())).intValue());					
				}
				model.addDataRow(data);
				sumCost = new Double(sumCost.doubleValue() + (new Double(data[5].toString().trim())).doubleValue());
				sumRevenue = new Double(sumRevenue.doubleValue() + (new Double(data[7].toString())).doubleValue());
			}
			DCSUtils.killResultSet(rsPdesc);
		}	
    	catch(SQLException e)
		{
			throw new RuntimeException("SQL Exception calculating",e);
		}
		return model;				
    }		
	
    /**
     * Replaces each comma with a space; one character is swapped for one, so the length never
     * changes and the index loop stays in range. "Drill, 110v" becomes "Drill  110v".
     */
    private static String stripCommas(String input)
    {
    	StringBuffer process = new StringBuffer(input);
    	for(int i=0; i < process.length(); i++)
    	{
    		if(process.substring(i,i+1).equals(","))
    		{
    			process.replace(i,i+1," ");
    		}
    	}
    	return new String(process);
    }
    
}
