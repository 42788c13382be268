/*
 * Builds the plant status enquiry used by reports. buildSQL first rebuilds two temporary tables,
 * then joins up to five selects with union: singles off contract, singles on contract lines,
 * contract lines with no single, available multiples and multiples on contract lines. Which
 * selects are used, and how they are filtered, depends on the enquiry's set values. Each result
 * row then goes through addDataRow, which places its cells in one of two column layouts, blanks
 * contract fields for statuses other than 2, 4, 5 and 20, attaches a PlantDesc or SingleItem as
 * the shadow object and may work out a cost to date. getTM builds the table model whose column
 * order those cell indexes must match.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.note.factory.FormattedNoteManager;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * Plant status enquiry laid out for use in reports.
 */
public class ProcessPlantStatusForReportEnquiry extends ProcessPlantStatusEnquiry
{
	
	/**
	 * Maps each depot's description to its Depot, so addDataRow can turn the location name in
	 * result column 10 into a depot code. The map is static, so every instance shares it. Each
	 * construction puts every depot again, and two depots with the same description leave only the
	 * last one put. A location name not found here makes addDataRow use location 1.
	 */
	private static HashMap locationMap = new HashMap();
	
		
	/**
	 * Fills the shared location map from every depot that listAll returns; nothing else in this
	 * class adds to it.
	 */
	public ProcessPlantStatusForReportEnquiry()
	{
		Collection depots = Depot.getET().listAll();
		
		for(Iterator iter = depots.iterator(); iter.hasNext();)
		{
			Depot aD = (Depot)iter.next();
			
			locationMap.put(aD.getDescr(),aD);
		}
		
	}

	/**
	 * Turns one row of the union built by buildSQL into a table row plus a one-cell shadow row,
	 * and hands both to thisTM. Result cells are read by the select's column positions: 37
	 * columns, plus unit cost as column 37 when configured. The layout flag decides which table
	 * column each value lands in. Both branches apply the same status blanking, shadow lookup and
	 * cost-to-date steps, only at different indexes.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) 
	{
		// Has one more cell than the result row; any cell not written below stays null, and this
		// includes Cost To Date when no cost is worked out.
		Object[] dataRow = new Object[resultSetRowData.length + 1];
		// Fills the table model's single Object shadow column; it stays null when the PlantDesc or
		// SingleItem lookup finds nothing.
		Object[] shadowRow = new Object[1];
		Customer cust = null;
		/**
		 * original column order
		 */
		if (ConfigurationManager.plantStatusOrderChanged() == false) {
		// Original layout: table columns 0 to 20 follow the select order, so most cells copy
		// straight across and only the later ones move.
		String assetRegCode = (String)resultSetRowData[0];
		String pdescCode = (String)resultSetRowData[2];
		// Result column 21 is the contract line number; off-contract selects put 1 there.
		Integer lineNum = (Integer)resultSetRowData[21]; 
		// Result column 11 is the contract number; off-contract selects supply -1 rather than
		// null.
		int contractNumber = ((Integer)resultSetRowData[11]).intValue();
		// Starts empty so the equals checks below need no null test; multiples select '' as the
		// item code, and contract lines without a single select '9'.
		String singleCode = "";
		String description = "";
		if(resultSetRowData[3]!=null)
		{
			singleCode=(String)resultSetRowData[3];
		}
		if(resultSetRowData[5]!=null)
		{
			description=(String)resultSetRowData[5];
		}
		
		// Register code through discount rate keep their positions.
		for(int i = 0; i <= 20; i++)
		{
			dataRow[i] = resultSetRowData[i];
		}
		// Result column 21 (line number) is skipped, so Order No moves to cell 21 and cell 22 is
		// left free for Cost To Date.
		dataRow[21] = resultSetRowData[22];		
		dataRow[23] = resultSetRowData[23];
		// Result columns 24 and 25 (package name and sequence) are dropped, and date from and date
		// 1 move into cells 24 and 25.
		dataRow[24] = resultSetRowData[26];		
		dataRow[25] = resultSetRowData[27];		
		// Shifts date 2 and the later columns down by two. With 37 result columns, i runs from 28
		// to 35 and fills cells 26 to 33. With 38, i runs to 36 and also fills cell 34. Offhire No
		// at cell 34 therefore depends on the explicit copies below when there are only 37
		// columns.
		for(int i = 28; i < resultSetRowData.length -1; i++)
		{
			dataRow[i-2] = resultSetRowData[i];
		}
		// Last service, next service, category and offhire number are set by position, whatever
		// range the loop covered.
		dataRow[32] = resultSetRowData[34];		
		dataRow[33] = resultSetRowData[35];	
		dataRow[34] = resultSetRowData[36];	
		

		// The department name shown under Group (result column 5) is cut to 30 characters; for
		// example, a 42-character name keeps its first 30.
		if(description.length() > 30)
		{
			dataRow[5] = description.substring(0, 30);
		}
		
		// Unit Cost exists only when configured; the selects then add it as result column 37, and
		// it goes to the last table column.
		if (ConfigurationManager.showUnitCostInPlantStatus()!=false){
			dataRow[35] = resultSetRowData[37];
		}
		// -1 stands for a null status in result column 9.
		short status = -1;
		if(resultSetRowData[9]  != null)
		{
			status = ((Number)resultSetRowData[9]).shortValue();
		}
		// Only statuses 2, 4, 5 and 20 keep contract, customer, site and date cells. For any other
		// status, Contract, Cust, Cust Name, Site, Site Name, Date Started and Date Due Back are
		// blanked. This also hides the -1 contract and the placeholder dates that the off-contract
		// selects supply.
		if(status != 2 && status != 4 && status != 5 && status != 20)
		{
			dataRow[11] = null;
			dataRow[13] = null;		
			dataRow[14] = null;		
			dataRow[15] = null;		
			dataRow[16] = null;		
			dataRow[17] = null;		
			dataRow[18] = null;		
		}
		// Shows the text from PlantStatus.getStatusString, or an empty cell when the status was
		// null.
		if(status == -1)
		{
			dataRow[9] = null;
		}		
		else
		{
			dataRow[9] = PlantStatus.getStatusString(status);
		}
		try
		{
			// An empty code comes from multiples and '9' from contract lines without a single, so
			// both map to the equipment type row. Any other code names a single item by register,
			// type code and item code.
			if (singleCode.equals("") || singleCode.equals("9"))
			{
				PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdescCode);
				shadowRow[0] = thisPlantDesc;
			}

			else
			{
				// A lookup that finds nothing is swallowed by the catch below, leaving the shadow
				// cell null.
				SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetRegCode, pdescCode, singleCode);
				shadowRow[0] = thisSingleItem;
			}
		}
		catch (JDataNotFoundException jde)
		{

		}
		// Column 10 is the depot description, used as the locationMap key. Column 13 is the
		// customer string built in SQL as 'depot/code (type) ', which is empty for off-contract
		// rows.
		String locationStr = (String)resultSetRowData[10];
		String depotAndcustCode = (String)resultSetRowData[13];
		
		
		
		
		// Cost to date is worked out only when the system setting is on and the row has a customer
		// string, so off-contract rows never reach this block.
		if(SystemConfiguration.isCalculateCostOfSalesOnPlantStatus() != false && depotAndcustCode.length() != 0)
		{
		
			// The customer code ends at the '(' before the account type, or at index 9 when there
			// is no '('. Example: in '1/ABC123 (C) ', '/' is at 1 and '(' is at 9, so substring(2,
			// 9) trimmed gives 'ABC123'.
			int endPos = 9;
			if(depotAndcustCode.indexOf("(") != -1)
			{
				endPos = depotAndcustCode.indexOf("(");
			}
			String custCode = depotAndcustCode.substring(depotAndcustCode.indexOf("/") + 1, endPos).trim();
		

			// Looks up the depot code by location name; a name not in the map keeps the default of
			// 1.
			Depot thisDepot = (Depot)locationMap.get(locationStr);
			int location = 1;
			if(thisDepot != null)
			{
				location = thisDepot.getCod();
			}
		
			// The digits before '/' are the customer's depot, for example 1 for '1/ABC123 (C) '.
			// Text that is not a number throws NumberFormatException.
			int depot = new Integer(depotAndcustCode.substring(0, depotAndcustCode.indexOf("/")));
				
			// The customer found by depot and code supplies the calendar and the first policy for
			// the hire calculation.
			cust = getCustomer(new Integer(depot).shortValue(), custCode);
		
			Date startDate = (Date)resultSetRowData[17];
			Date timeOut = (Date)resultSetRowData[26];


			
			// Puts the contract note's override into the Description cell when that setting is on;
			// the block after both branches repeats this for every row with a description.
			if(resultSetRowData[4] != null)
			{
				String oldDesc = (String)resultSetRowData[4]; 
				dataRow[4] = getOverWrittenDesc(oldDesc,location, contractNumber, lineNum);
			}				
			

			// Off-contract rows carry -1 rather than 0, but they have already failed the
			// customer-string test above.
			if(contractNumber != 0)
			{
				try
				{

					// Finds the contract line by depot code, contract number and the line number
					// from column 21.
					int contractLine = (Integer)resultSetRowData[21];
					Chdetail thisRentalLine = Chdetail.findbyLocationContractLin(location, contractNumber, contractLine);
					// The calendar and policy start from the customer's; the contract header's
					// policy then replaces the customer's, so the ratio used below is the
					// contract's.
					HireCalculation hireCalc = new HireCalculation();
					hireCalc.setCalendar(cust.getCalendar());
					hireCalc.setPolicy(cust.getPolicy());
					Chead chead = Chead.findbyLocationContract(location, contractNumber);
					hireCalc.setPolicy(chead.getPolicy());
					Calculation calculation = chead.getHireCalculation();
					// Helper.getDate builds both dates from the line's date and its time out.
					Date thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(),  thisRentalLine.getTimeOut());
					Date thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(),  thisRentalLine.getTimeOut());

					
					// With the setting 'From' (any case), getDaysCharged gets the line's date-from
					// as its third argument; otherwise it gets the start date twice. Both count up
					// to the current time.
					if(SystemConfiguration.getCalculateFromDateForCostOfSalesOnPlantStatus().equalsIgnoreCase("From"))
					{
						
						
						
						// Weeks are days charged divided by the policy ratio, to 2 places rounding
						// half up, and the cost is the weekly rate (column 19) times the weeks.
						// Example: 10 days at a ratio of 5 gives 2.00 weeks, and a weekly rate of
						// 150.00 gives 300.0000. A ratio of 0 raises ArithmeticException, which
						// the catch below does not take.
						int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate, thisDateFrom, new Date());
						int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
						BigDecimal thisTimeCharged = new BigDecimal(numberOfDays);
						BigDecimal daysPerWeek = new BigDecimal(numberOfDaysInWeek);
						
						BigDecimal numberWeeks = thisTimeCharged.divide(daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);
						BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
						dataRow[22] = weeklyCharge.multiply(numberWeeks);
						
						
					}
					else
					{

						int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate, thisStartDate, new Date());
						int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
						

						// Same arithmetic counted from the start date. Example: 8 days at a ratio
						// of 7 is 1.142..., which rounds to 1.14 weeks; at 70.00 a week that gives
						// 79.8000.
						BigDecimal numberWeeks = new BigDecimal(numberOfDays).divide(new BigDecimal(numberOfDaysInWeek), 2, BigDecimal.ROUND_HALF_UP);
						BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
						dataRow[22] = weeklyCharge.multiply(numberWeeks);
						
					}
					
					System.out.println(resultSetRowData.toString());
				}
				
				catch (JDataNotFoundException jde)
				{
					// A missing contract line or header sets Cost To Date to zero rather than
					// leaving it empty.
					dataRow[22] = BigDecimal.ZERO;				
				}
			}
		
			
		}	
		
		
		
	}else{
		/**
		 * changed column order
		 */
		String assetRegCode = (String)resultSetRowData[0];
		// Changed layout: reads the same result columns as the original branch, but writes them in
		// orderColumnsUpdated order. That order starts with Description, Cost To Date, Cust Name,
		// Site Name, Weekly Rate, Quantity, Date Started, Order No and Contract.
		String pdescCode = (String)resultSetRowData[2];
		Integer lineNum = (Integer)resultSetRowData[21]; 
		int contractNumber = ((Integer)resultSetRowData[11]).intValue();
		String singleCode = "";
		String description = "";
		if(resultSetRowData[3]!=null)
		{
			singleCode=(String)resultSetRowData[3];
		}
		if(resultSetRowData[5]!=null)
		{
			description=(String)resultSetRowData[5];
		}
		/**
		 * put the row
		 */
		dataRow[0] = resultSetRowData[4];
		// Cell 1 (Cost To Date) is left for the calculation below. Every other index matches a
		// position in orderColumnsUpdated; for example, result column 14 (customer name) goes to
		// cell 2.
		dataRow[2] = resultSetRowData[14]; 
		dataRow[3] = resultSetRowData[16]; 
		dataRow[4] = resultSetRowData[19]; 
		dataRow[5] = resultSetRowData[12]; 
		dataRow[6] = resultSetRowData[17]; 
		dataRow[7] = resultSetRowData[22]; 
		dataRow[8] = resultSetRowData[11]; 
		// From cell 9 on, the remaining values follow in the select's own order, skipping the ones
		// already placed.
		dataRow[9] = resultSetRowData[0]; 
		dataRow[10] = resultSetRowData[1]; 
		dataRow[11] = resultSetRowData[2]; 
		dataRow[12] = resultSetRowData[3]; 
		dataRow[13] = resultSetRowData[5]; 
		dataRow[14] = resultSetRowData[6]; 
		dataRow[15] = resultSetRowData[7]; 
		dataRow[16] = resultSetRowData[8]; 
		dataRow[17] = resultSetRowData[9]; 
		dataRow[18] = resultSetRowData[10]; 
		dataRow[19] = resultSetRowData[13]; 
		dataRow[20] = resultSetRowData[15]; 
		// As in the original layout, the line number (21) and the package name and sequence (24,
		// 25) are dropped.
		dataRow[21] = resultSetRowData[18]; 
		dataRow[22] = resultSetRowData[20]; 
		dataRow[23] = resultSetRowData[23]; 
		dataRow[24] = resultSetRowData[26]; 
		dataRow[25] = resultSetRowData[27]; 
		// Same tail copy as the original layout: cells 26 onward take date 2 through offhire
		// number.
		for(int i = 28; i < resultSetRowData.length -1; i++)
		{
			dataRow[i-2] = resultSetRowData[i];
		}
		dataRow[32] = resultSetRowData[34];		
		dataRow[33] = resultSetRowData[35];	
		dataRow[34] = resultSetRowData[36];	

		// The Group name now sits in cell 13 and is cut to 30 characters.
		if(description.length() > 30)
		{
			dataRow[13] = description.substring(0, 30);
		}
		
		if (ConfigurationManager.showUnitCostInPlantStatus()!=false){
			dataRow[35] = resultSetRowData[37];
		}
		short status = -1;
		if(resultSetRowData[9]  != null)
		{
			status = ((Number)resultSetRowData[9]).shortValue();
		}
		// Blanks the same seven fields as the original layout, at their new indexes: contract 8,
		// customer 19, customer name 2, site 20, site name 3, date started 6 and date due back 21.
		if(status != 2 && status != 4 && status != 5 && status != 20)
		{
			dataRow[8] = null;
			dataRow[19] = null;		
			dataRow[2] = null;		
			dataRow[20] = null;		
			dataRow[3] = null;		
			dataRow[6] = null;		
			dataRow[21] = null;		
		}
		// The status text goes to cell 17 in this layout.
		if(status == -1)
		{
			dataRow[17] = null;
		}		
		else
		{
			dataRow[17] = PlantStatus.getStatusString(status);
		}
		try
		{
			// Same shadow lookup rule as the original layout: an empty code or '9' gives the
			// equipment type, anything else gives the single item.
			if (singleCode.equals("") || singleCode.equals("9"))
			{
				PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdescCode);
				shadowRow[0] = thisPlantDesc;
			}

			else
			{
				SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetRegCode, pdescCode, singleCode);
				shadowRow[0] = thisSingleItem;
			}
		}
		catch (JDataNotFoundException jde)
		{

		}
		String locationStr = (String)resultSetRowData[10];
		String depotAndcustCode = (String)resultSetRowData[13];
		
		
		
		
		// Same customer parsing, depot lookup and cost arithmetic as the original layout, but the
		// results go to cells 0 (Description) and 1 (Cost To Date).
		if(SystemConfiguration.isCalculateCostOfSalesOnPlantStatus() != false && depotAndcustCode.length() != 0)
		{
		
			int endPos = 9;
			if(depotAndcustCode.indexOf("(") != -1)
			{
				endPos = depotAndcustCode.indexOf("(");
			}
			String custCode = depotAndcustCode.substring(depotAndcustCode.indexOf("/") + 1, endPos).trim();
		

			Depot thisDepot = (Depot)locationMap.get(locationStr);
			int location = 1;
			if(thisDepot != null)
			{
				location = thisDepot.getCod();
			}
		
			int depot = new Integer(depotAndcustCode.substring(0, depotAndcustCode.indexOf("/")));
				
			cust = getCustomer(new Integer(depot).shortValue(), custCode);
		
			Date startDate = (Date)resultSetRowData[17];
			Date timeOut = (Date)resultSetRowData[26];


			
			if(resultSetRowData[4] != null)
			{
				String oldDesc = (String)resultSetRowData[4]; 
				dataRow[0] = getOverWrittenDesc(oldDesc,location, contractNumber, lineNum);
			}				
			

			if(contractNumber != 0)
			{
				try
				{

					int contractLine = (Integer)resultSetRowData[21];
					Chdetail thisRentalLine = Chdetail.findbyLocationContractLin(location, contractNumber, contractLine);
					HireCalculation hireCalc = new HireCalculation();
					hireCalc.setCalendar(cust.getCalendar());
					hireCalc.setPolicy(cust.getPolicy());
					Chead chead = Chead.findbyLocationContract(location, contractNumber);
					hireCalc.setPolicy(chead.getPolicy());
					Calculation calculation = chead.getHireCalculation();
					Date thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(),  thisRentalLine.getTimeOut());
					Date thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(),  thisRentalLine.getTimeOut());

					
					if(SystemConfiguration.getCalculateFromDateForCostOfSalesOnPlantStatus().equalsIgnoreCase("From"))
					{
						
						
						
						int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate, thisDateFrom, new Date());
						int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
						BigDecimal thisTimeCharged = new BigDecimal(numberOfDays);
						BigDecimal daysPerWeek = new BigDecimal(numberOfDaysInWeek);
						
						BigDecimal numberWeeks = thisTimeCharged.divide(daysPerWeek, 2, BigDecimal.ROUND_HALF_UP);
						BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
						dataRow[1] = weeklyCharge.multiply(numberWeeks);
						
						
					}
					else
					{

						int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate, thisStartDate, new Date());
						int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
						

						BigDecimal numberWeeks = new BigDecimal(numberOfDays).divide(new BigDecimal(numberOfDaysInWeek), 2, BigDecimal.ROUND_HALF_UP);
						BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
						dataRow[1] = weeklyCharge.multiply(numberWeeks);
						
					}
					
					System.out.println(resultSetRowData.toString());
				}
				
				catch (JDataNotFoundException jde)
				{
					// Missing contract data gives a zero cost in cell 1.
					dataRow[1] = BigDecimal.ZERO;				
				}
			}
		
			
		}			
		
	}
		// Runs after either layout for every row with a description, whether or not cost of sales
		// is on, so the note override applies even when the earlier blocks were skipped. It reads
		// columns 10, 11 and 21 again for that reason.
		if(resultSetRowData[4] != null)
		{
			String locationStr = (String)resultSetRowData[10];
			Depot thisDepot = (Depot)locationMap.get(locationStr);
			int location = 1;
			if(thisDepot != null)
			{
				location = thisDepot.getCod();
			}
			Integer lineNum = (Integer)resultSetRowData[21];
			int contractNumber = ((Integer)resultSetRowData[11]).intValue();
			String oldDesc = (String)resultSetRowData[4]; 
			// Writes to cell 0 in the changed layout and cell 4 in the original.
			dataRow[ConfigurationManager.plantStatusOrderChanged() ? 0 : 4] = getOverWrittenDesc(oldDesc,location, contractNumber, lineNum);
		}			

		
		// thisTM must already exist here; getTM creates it, and the cell order built above must
		// match its columns.
		thisTM.addDataRow(dataRow, shadowRow);
	}
	
	

	/**
	 * Builds and returns the plant status query.
	 */
	protected String buildSQL()
	{
		/**
		 * temporary table of average unit costs for multiples
		 */
	  createMultipleCostAvgTable();
	  
	  /**
	   * temporary table holding the latest off-hire docket number per contract line
	   */
	  createOffHireDocketNumberTable();
	  
		// Both temporary tables are dropped and rebuilt on every call before any select text is
		// built, because the selects join multiple_cost_avg and offHireDocketNumber. Database type
		// 3 gets fixed placeholder dates and the current time in the two off-contract selects.
		int dbType = DBConnection.getDBType();
		String csOuter = isValueSet("cust_site") ?  " " : "LEFT OUTER JOIN";
				
/*
 *   Select singles not on a contract
 */			
		StringBuffer singleSQLselect1 = new StringBuffer();
		StringBuffer singleSQLfrom1 = new StringBuffer();
		if(dbType == 3)
		{
			// The selects are joined by union, which needs equal column counts and compatible
			// types, and addDataRow reads cells by these positions. Off-contract singles fill the
			// contract columns with -1, quantity 1, empty strings and placeholder dates.
			singleSQLselect1.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single',  " +
					                    " S.serial_no, S.stat, L.descr, -1, 1, '', '', -1, '', date('31/12/1899'), date('31/12/1899'), " +
					                    " HR.week,0.00, 1 ,'',extend(today , HOUR TO MINUTE),'',1, date('31/12/1899'), S.date1, S.date2"  +
					                    ", S.ref1, S.ref2, S.ref3, S.ref4, SX.last_service_date, SX.next_service_date,EC.description,0 ");
		}
		else if (ConfigurationManager.showUnitCostInPlantStatus()!=false){
			
			// With unit cost configured, the single's own pcost row supplies the extra last
			// column; a single with no cost row gets null through the outer join.
			singleSQLselect1.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single',  S.serial_no, S.stat, L.descr," +
					" -1, 1, '', '', -1, '', date(null), date(null), " +
					" HR.week,0.00, 1,'',cast(null as time),'', 1, date(null), S.date1, S.date2, S.ref1, S.ref2, S.ref3, S.ref4, SX.last_service_date, SX.next_service_date" +
					",EC.description, 0, PC.unit_cost ");
			
		}else
		{
			singleSQLselect1.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single',  S.serial_no, S.stat, L.descr," +
					                    " -1, 1, '', '', -1, '', date(null), date(null), " +
					                    " HR.week,0.00, 1,'',cast(null as time),'', 1, date(null), S.date1, S.date2, S.ref1, S.ref2, S.ref3, S.ref4, " +
					                    "SX.last_service_date, SX.next_service_date,EC.description, 0 ");
		}
		
		// Takes the weekly rate from the rate row with no package. Singles with no service
		// extension, equipment type or cost still appear, with nulls, through the outer joins.
		singleSQLfrom1.append(" from pdesc as PD " +
				              " join pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
				              " join singles as S on ( S.pdesc = PD.cod ) " +
				              " left outer join singles_ext as SX on (S.pdesc = SX.pdesc and S.cod = SX.cod and S.asset_reg = SX.asset_reg) " +
				              " join asset_reg as A on (A.cod = S.asset_reg) " +
				              " join hrates as HR on (PD.cod = HR.pdesc and HR.package is null) " +
				              " join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
				              " join hire_dept as D on (DG.hire_dept = D.nsuk) " +
				              " join depot as L on (L.cod = S.location) " +
				              " left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) " +
				              " left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) " +
		                      " left outer join pcost PC on (  PC.pdesc = S.pdesc AND PC.reg = S.cod ) ");


		
		StringBuffer singleWhereBuf1 = new StringBuffer(" where ");  	
		// Only type S items priced at the STANDARD tender.
		singleWhereBuf1.append("HR.tender = 'STANDARD' and PD.typ = 'S' ");
		// When the inherited from1 is not empty, its joins and where1 narrow all three singles
		// selects.
		if(!from1.equals(""))
	  	{
			singleSQLfrom1.append(from1);
			singleWhereBuf1.append(" and " + where1);
	  	}		   

/*
*    select singles and hiredets on an order
*/			

		StringBuffer singleSQLselect2 = new StringBuffer();
		StringBuffer singleSQLfrom2 = new StringBuffer();
		if (ConfigurationManager.showUnitCostInPlantStatus()!=false){
			// Finds singles on contract lines by matching item code and type code. The customer is
			// built as 'depot/code (type) ', which addDataRow parses, and the offhire number falls
			// back to 0 when the line has no row in offHireDocketNumber.
			singleSQLselect2.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', " +
					"S.serial_no, S.stat, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, " +
					"CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week," +
					" CHD.discount, CHD.lin ,CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from, S.date1, " +
					"S.date2, S.ref1, S.ref2, S.ref3, S.ref4, SX.last_service_date, SX.next_service_date,EC.description," +
					"case when offd.offhirenumber is null then 0 else offd.offhirenumber end, PC.unit_cost ");			
		}else{
			singleSQLselect2.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', " +
					"S.serial_no, S.stat, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, " +
					"CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week," +
					" CHD.discount, CHD.lin ,CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from, S.date1, " +
					"S.date2, S.ref1, S.ref2, S.ref3, S.ref4, SX.last_service_date, SX.next_service_date,EC.description," +
					"case when offd.offhirenumber is null then 0 else offd.offhirenumber end ");			
		}			
		
		singleSQLfrom2.append(" from pdesc as PD " +
				                  	 "join pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
				                  	 "join singles as S on (S.pdesc = PD.cod) " +
					  			     "left outer join singles_ext as SX on (S.pdesc = SX.pdesc and S.cod = SX.cod and S.asset_reg = SX.asset_reg) " +
				                  	 "join chdetail as CHD on (CHD.reg = S.cod and CHD.pdesc = S.pdesc) " +
				                  	 "join chead as CH on (CH.location = CHD.location  and CH.contract = CHD.contract) " +
				                  	 "join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
				                  	 "join hire_dept as D on (DG.hire_dept = D.nsuk) " +
				                  	 "join depot as L on (L.cod = S.location) " +
				                  	 
				                  	 
								   "join cust as CU  on (CU.cod = CH.cust  and CU.depot = CH.depot) " +
								   "join asset_reg as A on (A.cod = S.asset_reg) " +

								   "LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin )  " +
								   "LEFT OUTER JOIN custsite as CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site) " +
								   "left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) " +
								   "left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) " +
								   "left outer join pcost PC on (  PC.pdesc = S.pdesc AND PC.reg = S.cod ) " +
								   "left outer join offHireDocketNumber offd on (offd.contract_location = CHD.location and offd.contract = CHD.contract and offd.contract_line = CHD.lin) ");
		
		
		StringBuffer singleWhereBuf2 = new StringBuffer(" where ");  	
		// No status filter yet; one is added further down, depending on the statuses requested.
		singleWhereBuf2.append(" PD.typ = 'S'");
		if(!from1.equals(""))
	  	{
			singleSQLfrom2.append(from1);
			singleWhereBuf2.append(" and " + where1);
	  	}		   	  

/*
 *   select hiredets with no singles			         
 */		

		StringBuffer singleSQLselect3 = new StringBuffer();
		StringBuffer singleSQLfrom3 = new StringBuffer();
		if (ConfigurationManager.showUnitCostInPlantStatus()!=false){
			// Contract lines whose register field is '9' have no single, so the item code is the
			// literal '9', the status is fixed at 2 and the single-only columns are empty. When
			// configured, the unit cost is 0.00.
			singleSQLselect3.append("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, 'Single', '', 2, L.descr, CH.contract, 1, " +
					"CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, " +
				"CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week," +
				" CHD.discount, CHD.lin, CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from," +
				" date(null), date(null), '', '', '', '', date(null), date(null) ,EC.description, " +
				"case when offd.offhirenumber is null then 0 else offd.offhirenumber end, 0.00 ");	
		}else
		{
			singleSQLselect3.append("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, 'Single', '', 2, L.descr, CH.contract, 1, " +
					"CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, " +
				"CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week," +
				" CHD.discount, CHD.lin, CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from," +
				" date(null), date(null), '', '', '', '', date(null), date(null) ,EC.description, " +
				"case when offd.offhirenumber is null then 0 else offd.offhirenumber end ");	
		}
		// The location here comes from the contract header, because there is no single to take it
		// from.
		singleSQLfrom3.append(" from pdesc as PD " +
							      " join pdesc_ext as PDX on ( PD.cod = PDX.pdesc ) " +
								  " join chdetail as CHD on ( CHD.reg = '9' and CHD.pdesc = PD.cod ) "+
								  " join chead as CH on ( CH.location = CHD.location  and CH.contract = CHD.contract ) " + 
								  " join hire_dept_group as DG on ( PDX.dept_group = DG.nsuk  ) " +
								  " join hire_dept as D on ( DG.hire_dept = D.nsuk ) " +
								  " join depot as L on ( L.cod = CH.location ) " +
								  " join cust as CU  on ( CU.cod = CH.cust  and CU.depot = CH.depot ) "+
								  " join asset_reg as A on ( A.cod = PD.asset_reg ) "+
								  " LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  "+
								  " LEFT OUTER JOIN custsite CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site) "+			
								  " left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) " +
								  " left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) " +
								  " left outer join offHireDocketNumber offd on (offd.contract_location = CHD.location and offd.contract = CHD.contract and offd.contract_line = CHD.lin) ");


		StringBuffer singleWhereBuf3 = new StringBuffer(" where ");  
		// Limited to register 'H'; the register filter further down is not applied to this select.
		singleWhereBuf3.append(" A.cod = 'H' ");
		singleWhereBuf3.append(" and PD.typ = 'S'");
		if(!from1.equals(""))
	  	{
			singleSQLfrom3.append(from1);
			singleWhereBuf3.append(" and " + where1);
	  	}		  		
/*
 *   select all available multiples 
 */			

		StringBuffer multipleSQLselect1 = new StringBuffer();
		StringBuffer multipleSQLfrom1 = new StringBuffer();
		
		if(dbType == 3)
		{
			// Available multiples come from pavail, one row per matching availability row, with
			// its status and quantity; the contract columns use the same placeholders as
			// off-contract singles.
			multipleSQLselect1.append("select A.cod, A.description, PD.cod, '' ,PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, " +
					"L.descr, -1, PA.qty, '', '', -1, '', date('31/12/1899'), date('31/12/1899'), " +
					"HR.week,0.00, 1 ,'',extend(today,HOUR TO MINUTE),'',1, date('31/12/1899'), date(null), date(null)" +
					", '', '', '', '', date(null), date(null),EC.description, 0  ");	
			
		}else if (ConfigurationManager.showUnitCostInPlantStatus()!=false){
			// When configured, the unit cost of a multiple is the average from multiple_cost_avg
			// for its type code.
			multipleSQLselect1.append("select A.cod, A.description, PD.cod, '' ,PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, " +
					"L.descr, -1, PA.qty, '', '', -1, '', date(null), date(null), " +
					"HR.week,0.00, 1 ,null, null,null,1, date(null), date(null), date(null)" +
					", '', '', '', '', date(null), date(null),EC.description, 0, MCA.unit_cost  ");	
			
		} 
		else
		{
			multipleSQLselect1.append("select A.cod, A.description, PD.cod, '' ,PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, " +
					"L.descr, -1, PA.qty, '', '', -1, '', date(null), date(null), " +
					"HR.week,0.00, 1 ,null, null,null,1, date(null), date(null), date(null)" +
					", '', '', '', '', date(null), date(null),EC.description, 0  ");	
			
		}

		multipleSQLfrom1.append("from pdesc as PD " +
								"join pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
								"join hrates as HR on (PD.cod = HR.pdesc)  " +
								" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
								"join hire_dept as D on (DG.hire_dept = D.nsuk) " +
								"join pavail as PA on (PA.pdesc = PD.cod) " +
								"join asset_reg as A on (A.cod = PD.asset_reg) " +
								"join depot as L on (L.cod = PA.location) " +
								"left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) " +
								"left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) " +
		                        "left outer join multiple_cost_avg MCA on (  pd.cod = MCA.pdesc ) ");
		                        

		
		
		StringBuffer multipleWhereBuf1 = new StringBuffer(" where ");
		multipleWhereBuf1.append(" PD.typ <> 'S'");
		// A rate row qualifies when it has no package or when its package is the type code itself.
		// Multiples are any type other than S, and the inherited from2 and where2 narrow both
		// multiples selects.
		multipleWhereBuf1.append(" and HR.tender = 'STANDARD'  and (HR.package is null or hr.package=pd.cod) ");
		if(!from2.equals(""))
	  	{
			multipleSQLfrom1.append(from2);
			multipleWhereBuf1.append(" and " + where2);
	  	}		   				  	
/*
   *   Select multiples on contract lines
*/	
	
		StringBuffer multipleSQLselect2 = new StringBuffer();
		StringBuffer multipleSQLfrom2 = new StringBuffer();

		if (ConfigurationManager.showUnitCostInPlantStatus()!=false){	
			// The status comes from the line extension: 4 when CHDX.status is 9, otherwise 2.
			// Multiples on contract therefore only ever show 2 or 4, which the status filter
			// relies on.
			multipleSQLselect2.append("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, 'Multiple', '' , " +
					"case when CHDX.status = 9 then 4 else 2 end, L.descr, CH.contract, CHD.qty, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, " +
					"CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week," +
					" CHD.discount, CHD.lin ,CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from," +
					" date(null), date(null), '', '', '', '', date(null), date(null) ,EC.description," +
					" case when offd.offhirenumber is null then 0 else offd.offhirenumber end, MCA.unit_cost  ");			
			
		}else
		{
			multipleSQLselect2.append("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, 'Multiple', '' , " +
					"case when CHDX.status = 9 then 4 else 2 end, L.descr, CH.contract, CHD.qty, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, " +
					"CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week," +
					" CHD.discount, CHD.lin ,CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from," +
					" date(null), date(null), '', '', '', '', date(null), date(null) ,EC.description," +
					" case when offd.offhirenumber is null then 0 else offd.offhirenumber end ");	
			
		}

		// Contract lines are matched to pavail by type code and location. The descriptive tables
		// are outer-joined, so a missing department, register or depot row leaves nulls instead of
		// dropping the line.
		multipleSQLfrom2.append(" from pdesc as PD " +
				                "LEFT OUTER JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
				                "LEFT OUTER JOIN pavail as PA on (PA.pdesc = PD.cod) " +
							    "LEFT OUTER JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
							    "LEFT OUTER JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " +
							    "join chdetail as CHD on (CHD.pdesc = PD.cod  and CHD.location = PA.location) " +
							    "join chead as CH on (CH.contract = CHD.contract  and CH.location = CHD.location) " +
							    
								"join cust as CU on (CU.cod = CH.cust  and CU.depot = CH.depot)  " +
								"LEFT OUTER JOIN asset_reg as A on (A.cod = PD.asset_reg)  " +
								"LEFT OUTER JOIN depot as L on (L.cod = PA.location)  " +
								"LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  " +
								"LEFT OUTER JOIN custsite as CS ON (CS.depot = CH.depot  and CS.cust = CH.cust  and CS.site = CH.site) " +
								"left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) " +
								"left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) " +
								"left outer join multiple_cost_avg MCA on (  pd.cod = MCA.pdesc ) " +
								"left outer join offHireDocketNumber offd on (offd.contract_location = CHD.location and offd.contract = CHD.contract and offd.contract_line = CHD.lin) ");        
		                        

		StringBuffer multipleWhereBuf2 = new StringBuffer(" where ");
		multipleWhereBuf2.append(" PD.typ <> 'S'");
		if(!from2.equals(""))
	  	{
			multipleSQLfrom2.append(from2);
			multipleWhereBuf2.append(" and " + where2);
	  	}		   		
	
/*
 *   select by equipment type   
 */		
		
		if(isValueSet("pdesc"))
		{
			// The value is appended as it stands after 'in', so it must already be a bracketed SQL
			// list such as ('A','B'). It filters all five selects.
			String pdesc = getString("pdesc");
			singleWhereBuf1.append(" and PD.cod in " + pdesc);
			singleWhereBuf2.append(" and PD.cod in " + pdesc);
			singleWhereBuf3.append(" and PD.cod in " + pdesc);
			multipleWhereBuf1.append(" and PD.cod in " + pdesc);
			multipleWhereBuf2.append(" and PD.cod in " + pdesc);
		}

	    if(isValueSet("register"))
	  	{
	        // Singles match on the single's register and multiples on the type's register; the
	        // contract lines without singles get no register clause.
	        String reg = getString("register");
	        String regClause1 = " and A.cod = '" + HelperText.dbSafe(reg) + "' ";
	        String regClause2 = " and PD.asset_reg = '" + HelperText.dbSafe(reg) + "' ";
	        singleWhereBuf1.append(regClause1);
	        singleWhereBuf2.append(regClause1);
	        multipleWhereBuf1.append(regClause2);
	        multipleWhereBuf2.append(regClause2);
	  	}
 
	    if(isValueSet("dept_group"))
	  	{
	    	// A department group takes precedence over a department. An Integer value gives an
	    	// equality test; anything else is appended after 'in' as a ready-made list.
	    	String deptClause = null;
	    	if(getObject("dept_group") instanceof Integer)
	    	{
		    	Integer deptGroup = getInt("dept_group");
		    	deptClause = " and DG.nsuk = " + deptGroup.intValue();	    			    		
	    	}
	    	else
	    	{			    		
		    	String deptGroupList = getString("dept_group");
		    	deptClause = " and DG.nsuk in " + deptGroupList;
	    	}
	        singleWhereBuf1.append(deptClause);
	        singleWhereBuf2.append(deptClause);
	        singleWhereBuf3.append(deptClause);
	        multipleWhereBuf1.append(deptClause);
	        multipleWhereBuf2.append(deptClause);
	  	}
	    else if(isValueSet("dept"))
	  	{
	    	String deptClause = null;
	    	if(getObject("dept") instanceof Integer)
	    	{
		    	Integer deptGroup = getInt("dept");
		    	deptClause = " and D.nsuk = " + deptGroup.intValue();	    			    		
	    	}
	    	else
	    	{			    		
		    	String deptList = getString("dept");
		    	deptClause = " and D.nsuk in " + deptList;
	    	}
	        singleWhereBuf1.append(deptClause);
	        singleWhereBuf2.append(deptClause);
	        singleWhereBuf3.append(deptClause);
	        multipleWhereBuf1.append(deptClause);
	        multipleWhereBuf2.append(deptClause);
	  	}	    
	    
	    
	    
	    if(isValueSet("category"))
	  	{
	    	// Rows with no equipment type have a null category through the outer join, so they
	    	// drop out once a category is set.
	    	Integer categoryId = getInt("category");
	    	String deptClause = " and ET.equip_category = " + categoryId.intValue();	    			    		
	        singleWhereBuf1.append(deptClause);
	        singleWhereBuf2.append(deptClause);
	        singleWhereBuf3.append(deptClause);
	        multipleWhereBuf1.append(deptClause);
	        multipleWhereBuf2.append(deptClause);
	  	}
	    
	    if(isValueSet("location"))
	    {
	    	// Each select filters on its own location column: the single's, the contract line's or
	    	// the availability row's. The contract singles select uses the single's location, not
	    	// the line's.
	    	Integer location = getInt("location");
	    	String singleLocationClause = " and S.location = " + location.intValue();
	    	String crossHireLocationClause = " and CHD.location = " + location.intValue();
	    	String multipleLocationClause = " and PA.location = " + location.intValue();
	    	singleWhereBuf1.append(singleLocationClause);
	        singleWhereBuf2.append(singleLocationClause);
	        singleWhereBuf3.append(crossHireLocationClause);
	        multipleWhereBuf1.append(multipleLocationClause);
	        multipleWhereBuf2.append(multipleLocationClause);
	    }
	    
	    if(isCustomerSelected())
	    {
	      	Short depot = getShort("cust_depot");
	      	String cod = getString("cust_cod");

	    	// Customer, customer list, account type and site filters only touch the three contract
	    	// selects, which are the only ones that join cust and custsite.
	    	String customerClause = " and CHD.cust = '" + HelperText.dbSafe(cod) + "' and CHD.depot = " + depot ;
	        singleWhereBuf2.append(customerClause);
	        singleWhereBuf3.append(customerClause);
	        multipleWhereBuf2.append(customerClause);	        	        
	    }
	 
	    // custIDList is read before isValueSet is checked. Later, when selects are chosen and when
	    // ordering is decided, any non-null list is treated like a selected customer.
	    String custIDList = getString("customer_list");
	    if(isValueSet("customer_list") && custIDList != null)
	    {
	    	String customerListClause = " and CU.id in " + custIDList ;
	        singleWhereBuf2.append(customerListClause);
	        singleWhereBuf3.append(customerListClause);
	        multipleWhereBuf2.append(customerListClause);	        	        
	    }	 
	    
	    if(isValueSet("Account Type"))
	    {
	    	String accountType = getString("Account Type");
	    	String accountTypeClause = " and CU.account_type = '" + HelperText.dbSafe(accountType) + "' ";
	        singleWhereBuf2.append(accountTypeClause);
	        singleWhereBuf3.append(accountTypeClause);
	        multipleWhereBuf2.append(accountTypeClause);	    	
	    }
	    
	    if(isCustomerSelected() && isValueSet("cust_site"))
	    {
	      	Short depot = getShort("cust_depot");
	      	String cod = getString("cust_cod");
	      	Integer site = getInt("cust_site");

	      	// The site filter applies only together with a selected customer, and it uses that
	      	// customer's depot and code.
	      	String siteClause = " and CS.cust = '" + HelperText.dbSafe(cod) + "' and CS.depot = " + depot + " and CS.site = " + site ;
	        singleWhereBuf2.append(siteClause);
	        singleWhereBuf3.append(siteClause);
	        multipleWhereBuf2.append(siteClause);	     
	    }	    
	    
// Search by Serial no
	    if(isValueSet("serial_no"))
	    {
	    	// A non-empty serial sets equip_type to 'S' and filters the two single selects by
	    	// prefix; for example, 'AB' becomes like 'AB%'. Later choices also leave out the other
	    	// selects whenever serial_no is set.
	    	String serialNo = getString("serial_no");
	    	
	    	if(!serialNo.isEmpty()) {
	    		setString("equip_type", "S");

	    		singleWhereBuf1.append(" and S.serial_no like '" + HelperText.dbSafe(serialNo) + "%'");
	    		singleWhereBuf2.append(" and S.serial_no like '" + HelperText.dbSafe(serialNo) + "%'");
	    	}  	
	    }
	    
	    
/*
 *   select by status
 */			
	    
	    StringBuffer resultBuffer = new StringBuffer();
	    String statusString = "";
	    List statusList = new Vector();

	    // When no status is requested, off-contract singles and multiples leave out every status
	    // in getExcludedStatusNewList (2, 4, 5, 7, 9, 10), and contract singles keep only 2, 4, 5
	    // and 20.
	    if(!isValueSet("status_list") && !isValueSet("status"))
	    {
	        singleWhereBuf1.append(" and S.stat not in ( " + getExcludedNewStatusString() + ")"); 
	        singleWhereBuf2.append(" and S.stat in (2,4,5, 20)");
	        multipleWhereBuf1.append(" and PA.stat not in ( " + getExcludedNewStatusString() + ")"); 
	    	if (!isValueSet("equip_type"))
	    	{
	    		// Off-contract rows have no customer, so singles1 and multiples1 are used only
	    		// when neither a customer nor a customer list is set. Each ' union ' is appended
	    		// only when another select follows it.
	    		if(!isCustomerSelected() && custIDList == null)
	    		{
	    			resultBuffer.append(singleSQLselect1);    			
	    			resultBuffer.append(singleSQLfrom1);    			
	    			resultBuffer.append(singleWhereBuf1);    			
	           		resultBuffer.append(" union ");
	    			if(!isValueSet("serial_no")) {
	    				resultBuffer.append(multipleSQLselect1);    			
		    			resultBuffer.append(multipleSQLfrom1);    			
		    			resultBuffer.append(multipleWhereBuf1);  			
		           		resultBuffer.append(" union ");
	    			}
	    			
	    		}
    			// Contract singles are always part of this query; a serial value limits it to the
    			// two single selects.
    			resultBuffer.append(singleSQLselect2);    			
  				resultBuffer.append(singleSQLfrom2);    			
   	    		resultBuffer.append(singleWhereBuf2);    		
        		if(!isValueSet("serial_no")) {		   
        			resultBuffer.append(" union ");
     	    		resultBuffer.append(singleSQLselect3);    			
        			resultBuffer.append(singleSQLfrom3);    			
         			resultBuffer.append(singleWhereBuf3); 			
         			resultBuffer.append(" union ");
        			resultBuffer.append(multipleSQLselect2);    			
      				resultBuffer.append(multipleSQLfrom2);    			
       	    		resultBuffer.append(multipleWhereBuf2);    		
        		}
	    	}
	    	else
	    	{
	    		// An equip_type other than 'S' means multiples only. Unlike the branch with no
	    		// type, only isCustomerSelected decides whether available multiples are included.
	    		String equipType = getString("equip_type");
	    		if(!equipType.equals("S"))
	    		{
	    			if(!isCustomerSelected())
	    			{
	    				resultBuffer.append(multipleSQLselect1);    			
		    			resultBuffer.append(multipleSQLfrom1);    			
		    			resultBuffer.append(multipleWhereBuf1);    			
		           		resultBuffer.append(" union ");	    				
	    			}
	    			resultBuffer.append(multipleSQLselect2);    			
	  				resultBuffer.append(multipleSQLfrom2);    			
	   	    		resultBuffer.append(multipleWhereBuf2);    	
	    		}
	    		else
	    		{
	    			if(!isCustomerSelected())
	    			{
	    				resultBuffer.append(singleSQLselect1);    			
		    			resultBuffer.append(singleSQLfrom1);    			
		    			resultBuffer.append(singleWhereBuf1);    			
		           		resultBuffer.append(" union ");	    				
	    			}
	    			
	    			resultBuffer.append(singleSQLselect2);    			
  				resultBuffer.append(singleSQLfrom2);    			
   	    		resultBuffer.append(singleWhereBuf2);  
        		if(!isValueSet("serial_no")) {		           
           		resultBuffer.append(" union ");
     	    		resultBuffer.append(singleSQLselect3);    			
        			resultBuffer.append(singleSQLfrom3);    			
         			resultBuffer.append(singleWhereBuf3); 
        		}
	    		}
	    	}
	    }
	    else
	    {
	        // A status_list value is used as the list itself; a single status is added to the
	        // default Vector.
	        if(isValueSet("status_list"))
	        {	        
	        	statusList = (List)getObject("status_list");
	        }
	        else if(isValueSet("status"))
	        {
		        short status = getShort("status");
		        statusList.add(Short.valueOf(status));
	        }
		    // Any of 2, 4, 5 or 20 uses only the contract selects, so requested statuses outside
		    // that set are matched only through S.stat on contract singles.
		    if(statusList.contains((short) 2) || statusList.contains((short) 5) || statusList.contains((short) 4) || statusList.contains((short) 20))
		    {
		    	// Status 2 brings 20 with it: [2] becomes [2, 20], and the clause reads 'in (2,20
		    	// )'.
		    	if(statusList.contains((short) 2) && !statusList.contains((short) 20))
		    	{
		    		statusList.add(Short.valueOf((short) 20));	    		
		    	}
		    	
		    	statusString = buildStringFromList(statusList);
		    	singleWhereBuf2.append(" and S.stat in (" + statusString + " ) ");
		    	// Status 4 limits the no-single lines and contract multiples to extension status
		    	// 9, the value the multiples select turns into 4. Otherwise, contract multiples
		    	// leave out status 9.
		    	if(statusList.contains((short) 4)){
		    		singleWhereBuf3.append(" and CHDX.status = 9 ");
		    		multipleWhereBuf2.append(" and CHDX.status = 9 ");
		    	}else{
		    		multipleWhereBuf2.append(" and (CHDX.status is null or CHDX.status <> 9 ) ");
		    	}
		    	

		    	
		    	if(!isValueSet("equip_type"))
		    	{
		    		// With a serial value, only the contract singles are queried.
		    		if(isValueSet("serial_no")) {
		    			resultBuffer.append(singleSQLselect2);    			
		    			resultBuffer.append(singleSQLfrom2);    			
		    	    	resultBuffer.append(singleWhereBuf2); 
		    		} else {
		    			resultBuffer.append(singleSQLselect2);    			
		    			resultBuffer.append(singleSQLfrom2);    			
		    	    	resultBuffer.append(singleWhereBuf2); 
		    	    	// The no-single lines always carry status 2, so they are left out only
		    	    	// when the list is exactly [5]. [5, 2] grows to three entries and keeps
		    	    	// them.
		    	    	if(statusList.size() != 1 || !statusList.contains((short) 5) )
		    	    	{	
		    	    		resultBuffer.append(" union ");
		    	    	    resultBuffer.append(singleSQLselect3);    			
		    	    		resultBuffer.append(singleSQLfrom3);    			
		    	    	 	resultBuffer.append(singleWhereBuf3); 
		    	    	}
		    		
   	    	    	 	resultBuffer.append(" union ");
	    			resultBuffer.append(multipleSQLselect2);    			
  				resultBuffer.append(multipleSQLfrom2);    			
   	    		resultBuffer.append(multipleWhereBuf2); 			        			
		    		}
                       
		    	}
		    	else
		    	{
		    		String equipType = getString("equip_type");
		    		if(!equipType.equals("S"))
		    		{
		    			resultBuffer.append(multipleSQLselect2);    			
		    			resultBuffer.append(multipleSQLfrom2);    			
		    			resultBuffer.append(multipleWhereBuf2);    			
		    			
		    		}
		    		else
		    		{
		    			resultBuffer.append(singleSQLselect2);    			
		    			resultBuffer.append(singleSQLfrom2);    			
		    	    	resultBuffer.append(singleWhereBuf2); 
		    	    	if(statusList.size() != 1 || !statusList.contains((short) 5) )
		    	    	{	
		    	    		resultBuffer.append(" union ");
		    	    	    resultBuffer.append(singleSQLselect3);    			
		    	    		resultBuffer.append(singleSQLfrom3);    			
		    	    	 	resultBuffer.append(singleWhereBuf3); 
		    	    	}
		    		}
		    	}		    	
		    }
		    else
		    {
		    	// None of 2, 4, 5 or 20: only off-contract rows can match, and only when no
		    	// customer or customer list is set.
		    	if(!isCustomerSelected() && custIDList == null)
		    	{
			    	// Example: [7, 9] gives 'in (7,9)' on both S.stat and PA.stat.
			    	statusString = buildStringFromList(statusList);
			    	singleWhereBuf1.append(" and S.stat in (" + statusString + ")");
			    	multipleWhereBuf1.append(" and PA.stat in (" + statusString + ")");
			    	
			    	if(!isValueSet("equip_type"))
			    	{
				    	resultBuffer.append(singleSQLselect1);    			
				    	resultBuffer.append(singleSQLfrom1);    			
				    	resultBuffer.append(singleWhereBuf1);
				    	resultBuffer.append(" union ");
				    	resultBuffer.append(multipleSQLselect1);
				    	resultBuffer.append(multipleSQLfrom1);
				    	resultBuffer.append(multipleWhereBuf1);
			    	}
			    	else
			    	{
			    		String equipType = getString("equip_type");
			    		if(!equipType.equals("S"))
			    		{
				    	 	
			    			resultBuffer.append(multipleSQLselect1);
						    resultBuffer.append(multipleSQLfrom1);
						    resultBuffer.append(multipleWhereBuf1);			    			
			    		}
			    		else
			    		{
			    			resultBuffer.append(singleSQLselect1);    			
					    	resultBuffer.append(singleSQLfrom1);    			
					    	resultBuffer.append(singleWhereBuf1);
			    		}
			    	}
		    	}
		    	else
		    	{
		    		// Only items out on contract belong to a customer, so no row has these statuses
		    		resultBuffer.append(singleSQLselect1);
		    		resultBuffer.append(singleSQLfrom1);
		    		// The false condition keeps a valid select with the same columns, so the query
		    		// still runs and returns no rows.
		    		resultBuffer.append(" where 1 = 0");
		    	}
		    }
	    }
	    
	    
	    
	    // Sorts the whole union by result positions 16, 12, 22, 14, 6, 7, 5 and 21: site,
	    // contract, line, customer string, department, group, type description and discount.
	    if(isCustomerSelected() || isGroupByCustomer() || custIDList != null)
	    {
	    	resultBuffer.append(" order by 16,12,22,14,6,7,5,21");
	    }

		
		// Logs the full query text at info level before returning it.
		logger.info("query: " + resultBuffer.toString());
	    return resultBuffer.toString();
	}

	/**
	 * The last comma is cut off, so [2, 20] gives '2,20'. An empty list leaves the builder empty,
	 * and substring(0, -1) then throws StringIndexOutOfBoundsException.
	 */
	private String buildStringFromList(List<Short> aList)
	{
		// Returns the entries of aList separated by commas
		StringBuilder sql = new StringBuilder();
		for(short stat: aList)
			sql.append(stat).append(",");
		
		return sql.substring(0, sql.length()-1);
	}
	

	/**
	 * Joins the fixed list the same way and gives '2,4,5,7,9,10'; that list is never empty, so
	 * cutting the last comma always works.
	 */
	protected String getExcludedNewStatusString()
	{
		StringBuilder sql = new StringBuilder();
		List<Short> excludedStatuses = getExcludedStatusNewList();
		
		for(short stat: excludedStatuses)
		{				
			sql.append(stat).append(",");
		}
		
		return sql.substring(0, sql.length()-1);
	}
	
	/**
	 * Returns a new list of the six statuses on each call, so a caller may change it without
	 * affecting later calls. buildSQL leaves these statuses out of off-contract rows when no
	 * status is requested.
	 */
	public static List<Short> getExcludedStatusNewList() {
		List excludedStatusList = new ArrayList();
		excludedStatusList.add(Short.valueOf((short) 2)); 
		excludedStatusList.add(Short.valueOf((short) 4));
		excludedStatusList.add(Short.valueOf((short) 5));
		excludedStatusList.add(Short.valueOf((short) 7)); 
		excludedStatusList.add(Short.valueOf((short) 9));
		excludedStatusList.add(Short.valueOf((short) 10));
		return excludedStatusList;
	}
	
	
	
	/**
	* @return TableModel populated with columns from this
	*/
	
	public TableModel getTM()
	{
	  // Built on the first call and then reused, so the layout flag and unit cost setting in force
	  // at that call fix the columns. Both must agree with the indexes addDataRow writes.
	  if(thisTM == null)
	  {
		ListMap columnMap = new ListMap();
		
		if(ConfigurationManager.plantStatusOrderChanged() == false){
			columnMap = orderColumnsOriginal(columnMap);
		}else{
			columnMap = orderColumnsUpdated(columnMap);
		}
		
		// Unit cost column only when configured
		if (ConfigurationManager.showUnitCostInPlantStatus()!=false)
		{
			columnMap.put("Unit Cost", BigDecimal.class);
		}
		ListMap shadowMap = new ListMap();
		
		// One shadow column holds the PlantDesc or SingleItem that addDataRow sets for the row.
		shadowMap.put("Object", BusinessObject.class);

		thisTM = new DCSTableModel(columnMap, shadowMap);
	  }
		
		return thisTM;
	}
	
	/**
	 * Returns the override description from the contract line's note when the system setting is
	 * on, and otherwise the given text. An empty override or any exception while reading falls
	 * back to the given text; the exceptions include a missing line and a null override, whose
	 * isEmpty call throws.
	 */
	private String getOverWrittenDesc(String description, int location, int contractNumber, int lineNum)
	{
		String newDescription = description;
		if(SystemConfiguration.overrideEquipmentTypeWithNote())
		{
			try
			{
				Chdetail chd = Chdetail.findbyLocationContractLin(location, contractNumber, lineNum);
				FormattedNoteManager fnm = new FormattedNoteManager(chd.getNote());
				newDescription = fnm.getOverrideDescription();
				if(newDescription.isEmpty())
				{
					newDescription = description;
				}
			}
			catch(Exception e)
			{
				newDescription = description;
			}
		} 	
		
		return newDescription;
	}
	
	/**
	 * Positions follow the select order for 0 to 20, then Order No, Cost To Date and the later
	 * columns: 35 columns before the optional Unit Cost, matching the original branch of
	 * addDataRow.
	 */
	private ListMap orderColumnsOriginal(ListMap columnMap){
		
		
		columnMap.put("Reg Code", String.class);
		columnMap.put("Register", String.class);
		columnMap.put("Code", String.class);
		columnMap.put("Number", String.class);
		columnMap.put("Description", String.class);
		columnMap.put("Group", String.class);
		columnMap.put("SubGroup", String.class);
		columnMap.put("Type", String.class);
		columnMap.put("Serial", String.class);
		columnMap.put("Status", String.class);
		columnMap.put("Location", String.class);
		columnMap.put("Contract", Integer.class);
		columnMap.put("Quantity", Integer.class);
		columnMap.put("Cust", String.class);
		columnMap.put("Cust Name", String.class);
		columnMap.put("Site", Integer.class);
		columnMap.put("Site Name", String.class);
		columnMap.put("Date Started", Date.class);
		columnMap.put("Date Due Back", Date.class);
		columnMap.put("Weekly Rate", BigDecimal.class);
		columnMap.put("Discount Rate", BigDecimal.class);
		columnMap.put("Order No", String.class);
		columnMap.put("Cost To Date", BigDecimal.class);
		columnMap.put("Time Out", Time.class);
		columnMap.put("Date From ", Date.class);
		columnMap.put("Date 1", Date.class);
		columnMap.put("Date 2 ", Date.class);
		columnMap.put("Reference 1", String.class);
		columnMap.put("Reference 2", String.class);
		columnMap.put("Reference 3", String.class);
		columnMap.put("Reference 4", String.class);
		columnMap.put("Last Service", Date.class);
		columnMap.put("Next Service", Date.class);
		columnMap.put("Category", String.class);
		columnMap.put("Offhire No", Integer.class);
	
		return columnMap;
		
	}	

	/**
	 * The same 35 columns reordered so that description, cost and contract fields come first; the
	 * changed branch of addDataRow writes to these positions.
	 */
	private ListMap orderColumnsUpdated(ListMap columnMap){
		
		
		columnMap.put("Description", String.class);
		columnMap.put("Cost To Date", BigDecimal.class);
		columnMap.put("Cust Name", String.class);
		columnMap.put("Site Name", String.class);
		columnMap.put("Weekly Rate", BigDecimal.class);
		columnMap.put("Quantity", Integer.class);
		columnMap.put("Date Started", Date.class);
		columnMap.put("Order No", String.class);
		columnMap.put("Contract", Integer.class);
		columnMap.put("Reg Code", String.class);
		columnMap.put("Register", String.class);
		columnMap.put("Code", String.class);
		columnMap.put("Number", String.class);
		columnMap.put("Group", String.class);
		columnMap.put("SubGroup", String.class);
		columnMap.put("Type", String.class);
		columnMap.put("Serial", String.class);
		columnMap.put("Status", String.class);
		columnMap.put("Location", String.class);
		columnMap.put("Cust", String.class);
		columnMap.put("Site", Integer.class);
		columnMap.put("Date Due Back", Date.class);
		columnMap.put("Discount Rate", BigDecimal.class);
		columnMap.put("Time Out", Time.class);
		columnMap.put("Date From ", Date.class);
		columnMap.put("Date 1", Date.class);
		columnMap.put("Date 2 ", Date.class);
		columnMap.put("Reference 1", String.class);
		columnMap.put("Reference 2", String.class);
		columnMap.put("Reference 3", String.class);
		columnMap.put("Reference 4", String.class);
		columnMap.put("Last Service", Date.class);
		columnMap.put("Next Service", Date.class);
		columnMap.put("Category", String.class);
		columnMap.put("Offhire No", Integer.class);
	
		return columnMap;
		
	}
	
	
	/**
	 * Replaces the temporary multiple_cost_avg table with one row per type code. Each row holds
	 * the average unit cost over pcost rows with no register, rounded to 2 places; for example,
	 * costs of 10.00 and 15.00 give 12.50.
	 */
	private void createMultipleCostAvgTable(){
		String sql1 = " DROP TABLE if exists multiple_cost_avg; \n";
		sql1 = sql1 + " CREATE TEMP TABLE multiple_cost_avg AS  ( \n";
		sql1 = sql1 + " select pdesc, round((sum(unit_cost) )/count(pdesc), 2) as unit_cost from pcost where reg is null group by 1 order by 1 \n  ); \n ";
		
		Helper.executeUpdate(sql1);
		
	}
	
	/**
	 * Replaces offHireDocketNumber with the highest doc_number per contract line among hmdetail
	 * documents of type 7 or 27, only for lines whose extension status is 9. The selects turn
	 * lines with no row here into 0.
	 */
	private void createOffHireDocketNumberTable() {
		String sql1 = " DROP TABLE if exists offHireDocketNumber; \n";
		sql1 = sql1 + " CREATE TEMP TABLE offHireDocketNumber AS  ( \n";
		sql1 = sql1 + "select h.contract_location, h.contract, h.contract_line, max(doc_number) as offhirenumber \n"
				+ "from hmdetail h\n"
				+ "join chdetail c on (h.contract_location = c.location and h.contract = c.contract and h.contract_line = c.lin)\n"
				+ "join chdetailext as CHDX on (CHDX.location = c.location  and CHDX.contract = c.contract and CHDX.lin = c.lin) "
				+ "where doc_type in (7,27) and CHDX.status = 9 \n"
				+ "group by 1,2,3 \n  ); \n ";
		
		Helper.executeUpdate(sql1);
		
	}
	
	
}
