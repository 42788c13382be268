/*
 * Builds and fills a plant status table. buildSQL joins up to six clauses with union into one
 * query that returns the same 42 columns from each clause: single items at a depot, single items
 * on contract lines, unregistered singles (code '9') on contract lines, multiple items at a depot,
 * multiple items on contract lines and, when suspended contracts are asked for, sale lines of
 * those contracts. Before the query it rebuilds session temporary tables that those clauses join.
 * getTM creates the table model once, in one of two column orders picked by
 * ConfigurationManager.plantStatusOrderChanged(). addDataRow maps each query row into that order,
 * may replace the description and compute a cost to date, and attaches a SingleItem or PlantDesc
 * as the row's hidden object. A static map from depot description to Depot, filled by the
 * constructor, lets each row's location text be turned back into a depot code.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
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
 * Plant status enquiry used for reporting.
 */

public class ProcessPlantStatusForReportEnquiry extends ProcessPlantStatusEnquiry
{
	/**
	 * The statuses the last buildSQL call filtered on. It is replaced by a new Vector on every
	 * call, so it does not carry over between runs. When status 2 is requested, 14, 20 and 5 are
	 * added to it.
	 */
	List statusList = new Vector();
	/**
	 * Maps a depot description, the text the query returns in column 10 (L.descr), to its Depot.
	 * It is static, so all instances share it, and each constructor puts every depot again. If two
	 * depots share a description, the later one wins; a description with no entry makes addDataRow
	 * fall back to location 1.
	 */
	private static  HashMap locationMap = new HashMap();
	/**
	 * Set by buildSQL from the show_last_movement parameter. It decides whether the last-movement
	 * temporary tables are built and joined, and whether the single-item select fills the two date
	 * columns from them.
	 */
	boolean lastMovementReqd = false;

	/**
	 * Loads every depot into locationMap so addDataRow can look depots up by description without a
	 * database call per row.
	 */
	public ProcessPlantStatusForReportEnquiry()
	{
		super();
		Collection  depots = Depot.getET().listAll();
		Iterator iter = depots.iterator();
		while (iter.hasNext())
        {
			Depot depotItem = (Depot)iter.next();
			locationMap.put(depotItem.getDescr(),depotItem);
		}
	}
	
	/**
	 * Turns one query row (positions 0-41, in the select order shared by all union clauses) into a
	 * table row in the column order getTM chose, and hands it to the model together with a
	 * one-cell hidden row. dataRow has one slot more than the query row, so its last slots are
	 * never written and stay null.
	 */
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Extra piece of data to add to the table model itself, record all field
		// details that don't need to be displayed
		Object[] dataRow = new Object[resultSetRowData.length+1];
		// Holds the row's business object: a SingleItem for a registered single, otherwise the
		// PlantDesc. It stays null if the lookup finds nothing.
		Object[] shadowRow = new Object[1];
		// The location clauses return -1 for the contract, but contract-line outer joins can
		// return null. Replacing null with -1 lets the later (Integer) casts and unboxing of
		// column 11 succeed; -1 is non-zero, so such rows still try the contract lookup.
		if (resultSetRowData[11] == null)
		{
			resultSetRowData[11] = (Integer)(-1);
		}
		
		// The line number (column 21) gets the same -1 default, because getOverWrittenDesc takes
		// an int and would fail unboxing a null.
		if (resultSetRowData[21]==null)
		{
			resultSetRowData[21] =(Integer)(-1);
		}
		// Original column order: most query positions carry straight over into the same table
		// positions.
		if(!ConfigurationManager.plantStatusOrderChanged()) {
			String assetRegCode = (String)resultSetRowData[0];
			String pdescCode = (String)resultSetRowData[2];
			Integer lineNum = (Integer)resultSetRowData[21];
			((Integer)resultSetRowData[11]).intValue();

			// An empty code (multiples) or code "9" (unregistered singles) sends the row to the
			// PlantDesc lookup below instead of SingleItem.
			String singleCode = "";
			String description = "";
			if (resultSetRowData[3] != null)
			{
				singleCode = (String)resultSetRowData[3];
			}

			if (resultSetRowData[4] != null)
			{
				description =(String)resultSetRowData[4];
			}
			// Query positions 0-20 (register through discount) line up one to one with table
			// columns Reg Code through Discount Rate.
			for(int i=0; i<=20; i++)
			{
				dataRow[i] = resultSetRowData[i];
			}
			// Order No comes from query position 22. Query position 21 (the contract line) is not
			// shown, and table column 22 is left for Cost To Date.
			dataRow[21] = resultSetRowData[22];
			dataRow[23] = resultSetRowData[23];
			// Query positions 24 and 25 (package name and sequence) are not shown. Date From
			// (table 24) comes from query 26 and Date 1 (table 25) from query 27.
			dataRow[24] = resultSetRowData[26];
			dataRow[25] = resultSetRowData[27];
			// Shifts query positions 28 to 40 down by two into table columns 26 to 38 (Date 2
			// through Unit Depn). The bound length-1 stops before the last query column, 41.
			for(int i=28; i<resultSetRowData.length-1; i++)
			{
				dataRow[i-2] = resultSetRowData[i];
			}

			// Writes table columns 32-38 again with the values the loop already put there, and
			// adds column 39 (Unit WDV) from query position 41, which the loop does not reach.
			dataRow[32] = resultSetRowData[34];
			dataRow[33] = resultSetRowData[35];
			dataRow[34] = resultSetRowData[36];
			dataRow[35] = resultSetRowData[37];
			dataRow[36] = resultSetRowData[38];
			dataRow[37] = resultSetRowData[39];
			dataRow[38] = resultSetRowData[40];
			dataRow[39] = resultSetRowData[41];

			// Long plant descriptions are cut to their first 30 characters.
			if (description.length()>30)
			{
				dataRow[4] = description.substring(0,30);
			}

			// -1 stands for a null status. Column 9 is read through Number because the stat
			// expression, with its CASE in the contract clauses, can come back as any integral
			// type.
			short status = -1;
			if (resultSetRowData[9] != null) {
				status = ((Number)resultSetRowData[9]).shortValue();
			}
			// Only statuses 2, 4, 5, 11, 14 and 20 keep their contract, customer and site columns.
			// For example, a row with status 3 has Contract, Cust, Cust Name, Site and Site Name
			// blanked, while status 14 keeps them.
			if (!(status == 2 ||
				  status == 4 ||
				  status == 5 ||
				  status == 20||
				  status == 14||
				  status == 11))
			{
				dataRow[11] = null;
				dataRow[13] = null;
				dataRow[14] = null;
				dataRow[15] = null;
				dataRow[16] = null;
			}

			// A null status leaves the Status column empty; any other code is shown as the text
			// PlantStatus gives for it.
			if (status == -1)
			{
				dataRow[9] = null;
			}
			else
			{
				dataRow[9] = PlantStatus.getStatusString(status);
			}
			// Not ALL rows from the TM have SINGLE items as the registar is
			// open to be open on multiples (This is to stop Adding a Multipe
			// to a leg, while having that leg being a member of a multiple)

			try
			{
				// A lookup that finds nothing is swallowed by the empty catch, leaving the hidden
				// object null rather than dropping the row.
				if ((!singleCode.equals("")) && (!singleCode.equals("9")))
				{
					SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetRegCode, pdescCode, singleCode );

					shadowRow[0] = thisSingleItem;
				}
				else
				{
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdescCode);

					shadowRow[0] = thisPlantDesc;
				}
			}
			catch (JDataNotFoundException e)
			{
			}

			// locationStr is the depot description. depotAndcustCode is built in SQL as depot ||
			// '/' || cod || ' (' || account_type || ') '. It is empty in the location clauses, so
			// only contract rows can pass the test below.
			String locationStr = ((String)resultSetRowData[10]);
			String depotAndcustCode = ((String)resultSetRowData[13]);
			// The cost-to-date work runs only when the system configuration enables it and the row
			// carries a customer.
			if (SystemConfiguration.isCalculateCostOfSalesOnPlantStatus() && (depotAndcustCode != null) && (depotAndcustCode.length()!=0))
				{
				// Example: "1/ABC123 (C) " has "(" at index 9, so the code is substring(2,
				// 9).trim() = "ABC123". Without a "(", the code is taken up to index 9.
				int endPos = 9;
				if(depotAndcustCode.indexOf("(")!=-1)
				{
					endPos = depotAndcustCode.indexOf("(");
				}
				String custCode = depotAndcustCode.substring(depotAndcustCode.indexOf("/") + 1, endPos).trim();
				// Turns the depot description back into the depot code the contract tables use; 1
				// is used when no depot has that description.
				Depot thisDepot = (Depot)locationMap.get(locationStr);
				int location = 1;
				if(thisDepot != null) {
					location = thisDepot.getCod();
				}
				// The text before "/" is the customer's depot number, which getCustomer needs as a
				// short together with the customer code.
				int depot = new Integer(depotAndcustCode.substring(0, depotAndcustCode.indexOf("/"))).intValue();

				Customer cust = getCustomer(new Integer(depot).shortValue(), custCode);

				Date startDate = (Date)resultSetRowData[17];
				Date timeOut = (Date)resultSetRowData[26];
				// Unboxes column 11, which is already -1 when the query returned null.
				int contractNumber = (Integer)resultSetRowData[11];
				if(resultSetRowData[4] != null)
				{
					String oldDesc = (String)resultSetRowData[4];
					dataRow[4] = getOverWrittenDesc(oldDesc, location, contractNumber, lineNum);
				}
				// Only rows with a non-zero contract number are costed; Cost To Date stays null
				// otherwise.
				if (contractNumber != 0)
				{

					try
					{
						int contractLine = ((Integer)resultSetRowData[21]).intValue();

						Chdetail thisRentalLine = Chdetail.findbyLocationContractLin(location, contractNumber, contractLine);
						// The calendar and policy are first taken from the customer, then the
						// policy is replaced by the contract head's. Only the policy's ratio is
						// read below, as the number of charged days in a week.
						HireCalculation hireCalc = new HireCalculation();
						hireCalc.setCalendar(cust.getCalendar());
						hireCalc.setPolicy(cust.getPolicy());
						Chead chead = Chead.findbyLocationContract(location, contractNumber);
						hireCalc.setPolicy(chead.getPolicy());
						// The contract head supplies the Calculation that counts the charged days
						// for the line.
						Calculation calculation = chead.getHireCalculation();
						//Get rate for the CHDETAIL for this cost to date
						Date thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(), thisRentalLine.getTimeOut());

						Date thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(), thisRentalLine.getTimeOut());

						// If the setting equals "From" (ignoring case), days are counted from the
						// line's date_from; otherwise from its start date. Both dates are combined
						// with the line's time out, and counting ends at the current time.
						if((SystemConfiguration.getCalculateFromDateForCostOfSalesOnPlantStatus()).equalsIgnoreCase("From"))
						{

							// Weeks = charged days / days per week, to 2 places, rounded half up.
							// For example, 12 days at a ratio of 5 gives 2.40 weeks, and a weekly
							// rate of 100.00 then gives a cost of 240.0000.
							int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate ,  thisDateFrom, new Date());
							int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
							BigDecimal thisTimeCharged = new BigDecimal(numberOfDays);
							BigDecimal daysPerWeek = new BigDecimal(numberOfDaysInWeek);
							BigDecimal numberWeeks = (thisTimeCharged.divide(daysPerWeek,2,BigDecimal.ROUND_HALF_UP));
							BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
							// The weekly rate is the line's CHD.week from query position 19, and
							// the product becomes Cost To Date.
							dataRow[22] = weeklyCharge.multiply(numberWeeks);;
						}
						else
						{
							int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate ,  thisStartDate, new Date());
							int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
							BigDecimal numberWeeks = new BigDecimal(numberOfDays).divide(new BigDecimal(numberOfDaysInWeek), 2, BigDecimal.ROUND_HALF_UP);
							BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
							dataRow[22] = weeklyCharge.multiply(numberWeeks);;
						}
						System.out.println(resultSetRowData.toString());

					}
					catch (JDataNotFoundException jde)
					{
						// When the contract line or head cannot be found, Cost To Date shows zero
						// instead of being left empty.
						dataRow[22] = BigDecimal.ZERO;
					}
				}
			}

		}
		else {
			// Updated column order: the same values as the original order, but with description,
			// cost, customer and contract details moved to the front.
			String assetRegCode = (String)resultSetRowData[0];
			String pdescCode = (String)resultSetRowData[2];
			Integer lineNum = (Integer)resultSetRowData[21];
			((Integer)resultSetRowData[11]).intValue();

			String singleCode = "";
			String description = "";
			if (resultSetRowData[3] != null)
			{
				singleCode = (String)resultSetRowData[3];
			}

			if (resultSetRowData[4] != null)
			{
				description =(String)resultSetRowData[4];
			}

			// Table positions 0-8 are Description, Cost To Date (filled later), Cust Name, Site
			// Name, Weekly Rate, Quantity, Date Started, Order No and Contract. Positions 9-22
			// follow with the remaining leading query columns, and positions 23 onward match the
			// original order.
			dataRow[0] = resultSetRowData[4];
			dataRow[2] = resultSetRowData[14];
			dataRow[3] = resultSetRowData[16];
			dataRow[4] = resultSetRowData[19];
			dataRow[5] = resultSetRowData[12];
			dataRow[6] = resultSetRowData[17];
			dataRow[7] = resultSetRowData[22];
			dataRow[8] = resultSetRowData[11];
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
			dataRow[21] = resultSetRowData[18];
			dataRow[22] = resultSetRowData[20];
			dataRow[23] = resultSetRowData[23];
			dataRow[24] = resultSetRowData[26];
			dataRow[25] = resultSetRowData[27];
			for(int i=28; i<resultSetRowData.length-1; i++)
			{
				dataRow[i-2] = resultSetRowData[i];
			}

			dataRow[32] = resultSetRowData[34];
			dataRow[33] = resultSetRowData[35];
			dataRow[34] = resultSetRowData[36];
			dataRow[35] = resultSetRowData[37];
			dataRow[36] = resultSetRowData[38];
			dataRow[37] = resultSetRowData[39];
			dataRow[38] = resultSetRowData[40];
			dataRow[39] = resultSetRowData[41];

			if (description.length()>30)
			{
				dataRow[13] = description.substring(0,30);
			}

			short status = -1;
			if (resultSetRowData[9] != null) {
				status = ((Number)resultSetRowData[9]).shortValue();
			}
			// Same status rule as the original order. Here the cleared positions 8, 19, 2, 20 and
			// 3 are Contract, Cust, Cust Name, Site and Site Name.
			if (!(status == 2 ||
					status == 4 ||
					status == 5 ||
					status == 20||
					status == 14||
					status == 11))
			{
				dataRow[8] = null;
				dataRow[19] = null;
				dataRow[2] = null;
				dataRow[20] = null;
				dataRow[3] = null;
			}

			// The Status column sits at position 17 in this order.
			if (status == -1)
			{
				dataRow[17] = null;
			}
			else
			{
				dataRow[17] = PlantStatus.getStatusString(status);
			}
			// Not ALL rows from the TM have SINGLE items as the registar is
			// open to be open on multiples (This is to stop Adding a Multipe
			// to a leg, while having that leg being a member of a multiple)

			try
			{
				if ((!singleCode.equals("")) && (!singleCode.equals("9")))
				{
					SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetRegCode, pdescCode, singleCode );

					shadowRow[0] = thisSingleItem;
				}
				else
				{
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdescCode);

					shadowRow[0] = thisPlantDesc;
				}
			}
			catch (JDataNotFoundException e)
			{
			}

			String locationStr = ((String)resultSetRowData[10]);
			String depotAndcustCode = ((String)resultSetRowData[13]);
			// The same cost-to-date calculation as the original order, writing the description to
			// column 0 and the cost to column 1.
			if (SystemConfiguration.isCalculateCostOfSalesOnPlantStatus() && (depotAndcustCode != null) && (depotAndcustCode.length()!=0))
				{
				int endPos = 9;
				if(depotAndcustCode.indexOf("(")!=-1)
				{
					endPos = depotAndcustCode.indexOf("(");
				}
				String custCode = depotAndcustCode.substring(depotAndcustCode.indexOf("/") + 1, endPos).trim();
				Depot thisDepot = (Depot)locationMap.get(locationStr);
				int location = 1;
				if(thisDepot != null) {
					location = thisDepot.getCod();
				}
				int depot = new Integer(depotAndcustCode.substring(0, depotAndcustCode.indexOf("/"))).intValue();

				Customer cust = getCustomer(new Integer(depot).shortValue(), custCode);

				Date startDate = (Date)resultSetRowData[17];
				Date timeOut = (Date)resultSetRowData[26];
				int contractNumber = (Integer)resultSetRowData[11];
				if(resultSetRowData[4] != null)
				{
					String oldDesc = (String)resultSetRowData[4];
					// The override description goes to position 0, where this order keeps
					// Description.
					dataRow[0] = getOverWrittenDesc(oldDesc, location, contractNumber, lineNum);
				}
				if (contractNumber != 0)
				{

					try
					{
						int contractLine = ((Integer)resultSetRowData[21]).intValue();

						Chdetail thisRentalLine = Chdetail.findbyLocationContractLin(location, contractNumber, contractLine);
						HireCalculation hireCalc = new HireCalculation();
						hireCalc.setCalendar(cust.getCalendar());
						hireCalc.setPolicy(cust.getPolicy());
						Chead chead = Chead.findbyLocationContract(location, contractNumber);
						hireCalc.setPolicy(chead.getPolicy());
						Calculation calculation = chead.getHireCalculation();
						//Get rate for the CHDETAIL for this cost to date
						Date thisDateFrom = Helper.getDate(thisRentalLine.getDateFrom(), thisRentalLine.getTimeOut());

						Date thisStartDate = Helper.getDate(thisRentalLine.getDateStarted(), thisRentalLine.getTimeOut());

						if((SystemConfiguration.getCalculateFromDateForCostOfSalesOnPlantStatus()).equalsIgnoreCase("From"))
						{

							int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate ,  thisDateFrom, new Date());
							int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
							BigDecimal thisTimeCharged = new BigDecimal(numberOfDays);
							BigDecimal daysPerWeek = new BigDecimal(numberOfDaysInWeek);
							BigDecimal numberWeeks = (thisTimeCharged.divide(daysPerWeek,2,BigDecimal.ROUND_HALF_UP));
							BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
							// Cost To Date is position 1 in this order.
							dataRow[1] = weeklyCharge.multiply(numberWeeks);;
						}
						else
						{
							int numberOfDays = calculation.getDaysCharged(thisRentalLine, thisStartDate ,  thisStartDate, new Date());
							int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
							BigDecimal numberWeeks = new BigDecimal(numberOfDays).divide(new BigDecimal(numberOfDaysInWeek), 2, BigDecimal.ROUND_HALF_UP);
							BigDecimal weeklyCharge = (BigDecimal)resultSetRowData[19];
							dataRow[1] = weeklyCharge.multiply(numberWeeks);;
						}
						System.out.println(resultSetRowData.toString());

					}
					catch (JDataNotFoundException jde)
					{
						// When the contract line or head cannot be found, Cost To Date shows zero.
						dataRow[1] = BigDecimal.ZERO;
					}
				}
			}

		}
		// Runs for every row that has a plant description, whether or not cost of sales is
		// enabled. It writes the Description column last, so the value set here is the one the
		// table keeps.
		if(resultSetRowData[4] != null) {
			String locationStr = ((String)resultSetRowData[10]);
			Depot thisDepot = (Depot)locationMap.get(locationStr);
			int location = 1;
			if(thisDepot != null) {
				location = thisDepot.getCod();
			}
			Integer lineNum = (Integer)resultSetRowData[21];
			int contractNumber = (Integer)resultSetRowData[11];
			String oldDesc = (String)resultSetRowData[4];
			System.out.println("lineNum= "+lineNum);
			System.out.println("contractNumber= "+contractNumber);
			System.out.println("oldDesc= "+oldDesc);
			// Picks the Description position for the active column order: 4 in the original order,
			// 0 in the updated one.
			if(!ConfigurationManager.plantStatusOrderChanged()) {
				dataRow[4] = getOverWrittenDesc(oldDesc, location, contractNumber, lineNum);
			} else {
				dataRow[0] = getOverWrittenDesc(oldDesc, location, contractNumber, lineNum);
			}
		}
		// thisTM is the model getTM creates. addDataRow does not create it, so getTM must have run
		// before rows arrive.
		thisTM.addDataRow(dataRow, shadowRow);
	}

	/**
	 * Builds the plant status query.
	 * 
	 * @return String
	 */
	@Override
	protected String buildSQL() 
	{
		
		
		// Rebuilt on every call, before any SQL text is assembled, because the clauses below join
		// multiple_cost_avg and offHireDocketNumber. Rebuilding gives each run current figures.
		createMultipleCostAvgTable();
		createOffHireDocketNumberTable();
		// Read before the selects are built, because both the temporary tables and the select text
		// depend on it.
		lastMovementReqd = isValueSet("show_last_movement");

		if (lastMovementReqd) {
			createLastMovementTable();
		}

		// dbType 3 selects the Informix form of the location selects; every other value gets the
		// date(null) and cast forms.
		int dbType = DBConnection.getDBType();

		// Figure out the rule about joining to customer site
		String csOuter="LEFT OUTER JOIN";
		if ( isValueSet("cust_site") )
		{
			csOuter=" ";
		}


		// Figure out the rule about joining to suspended contracts.
		String suspended = "LEFT OUTER JOIN";
		if ( isValueSet("suspended_contracts") )
		{
			suspended=" ";
		}

		// Clause for SINGLE rows held at a location
		StringBuffer singleSQLselect1 = new StringBuffer();
	    StringBuffer singleSQLfrom1 = new StringBuffer();
	    
	    // Informix
	    if (dbType == 3)
		{
	    	singleSQLselect1.append( "select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, " +
 									   "'Single',  S.serial_no, S.stat, L.descr, -1, " +
 									   "1, '', '', -1, '', date('31/12/1899'), " +
 									   "date('31/12/1899'), HR.week,0.00, 1 ,'',extend(today , HOUR TO MINUTE),'',1, date('31/12/1899')" +
										", S.date1, S.date2, " +
										"S.ref1, S.ref2, S.ref3, S.ref4, " + 
										"SX.last_service_date, SX.next_service_date,EC.description,0, PC.unit_cost,'','', PC.unit_depn, PC.unit_cost - PC.unit_depn as WDV ");
					}
					else
					{
						// With last movement requested, positions 17 and 18 (Date Started, Date
						// Due Back) carry the item's last hire date and last status date instead
						// of null.
						if (lastMovementReqd) {
							singleSQLselect1.append( "select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, " +
													 "'Single',  S.serial_no, S.stat, L.descr, -1, " +
													 "1, '', '', -1, '',  case when(lhd.last_hire_date is null) then date(null) else date(lhd.last_hire_date) end, " +
													 "case when(lsd.last_status_date is null) then date(null) else date(lsd.last_status_date) end, " +
													 "HR.week,0.00, 1,'',cast(null as time),'', 1, date(null), S.date1, S.date2, " +
													 "S.ref1, S.ref2, S.ref3, S.ref4, " + 
													 "SX.last_service_date, SX.next_service_date,EC.description, 0, PC.unit_cost,'','', PC.unit_depn, PC.unit_cost - PC.unit_depn as WDV ");
						} else {
							singleSQLselect1.append( "select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, " +
													 "'Single',  S.serial_no, S.stat, L.descr, -1, " +
													 "1, '', '', -1, '',  date(null)                                                                             , date(null)                                                                                 , HR.week,0.00, 1,'',cast(null as time),'', 1, date(null)" +
										             ", S.date1, S.date2, " +
										             "S.ref1, S.ref2, S.ref3, S.ref4, " + 
										             "SX.last_service_date, SX.next_service_date,EC.description, 0, PC.unit_cost,'','', PC.unit_depn, PC.unit_cost - PC.unit_depn as WDV ");
						}
					}
					
					// Only the STANDARD, non-package hire rate is joined, giving one Weekly Rate
					// per item. pcost is matched on both pdesc and reg, so each single gets its
					// own unit cost.
					singleSQLfrom1.append(" from pdesc as PD " +
										  " join pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
										  " join singles as S on ( S.pdesc = PD.cod ) " +
										  " left outer join singles_ext as SX on (S.pdesc = SX.pdesc and S.cod = SX.cod and S.asset_reg = SX.asset_reg) "+
										  " join asset_reg as A on (A.cod = S.asset_reg) " +
										  " join hrates as HR on (PD.cod = HR.pdesc and HR.package is null) " +
										  " join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
										  " join hire_dept as D on (DG.hire_dept = D.nsuk) " +
										  " join depot as L on (L.cod = S.location) "+
										  
										  " left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) "+
										  " left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) ");
										   
										  // ensure pcost is for the single item
										  singleSQLfrom1.append(" left outer join pcost as PC on ( " +
												   				" PC.pdesc = S.pdesc AND PC.reg = S.cod ) ");

										  // These joins reference the temporary tables that
										  // createLastMovementTable built earlier in this call.
										  if(lastMovementReqd) {
												   				
										  singleSQLfrom1.append(" left outer join last_hire_date as lhd on ( s.pdesc = lhd.pdesc and s.cod = lhd.reg)" +
										  " left outer join last_status_date as lsd on ( s.pdesc = lsd.pdesc and s.cod = lsd.reg) " +
										  " left outer join pcost_creation_date as pcd on ( s.pdesc = pcd.pdesc and s.cod = pcd.reg)");
										  }
										  
	    // Every clause skips plant descriptions flagged redundant; a null flag counts as not
	    // redundant.
	    StringBuffer singleWhereBuf1 = new StringBuffer(" where ((PDX.redundant is  null) " +
														" or (PDX.redundant is false)) AND " );
		singleWhereBuf1.append("HR.tender = 'STANDARD' and PD.typ = 'S' ");
				         
		// from1 and where1 are an extra join and condition for the single-item clauses. The
		// condition is appended only when the join text is non-empty, because it refers to the
		// joined table.
		if(!from1.equals(""))
		{
			singleSQLfrom1.append(from1);
			singleWhereBuf1.append(" and " + where1);
		}   
		
	    
	    // Clause for SINGLE rows joined to their contract lines
		StringBuffer singleSQLselect2 = new StringBuffer();
	    StringBuffer singleSQLfrom2 = new StringBuffer();
	    
	    if (lastMovementReqd) {
	    	// Contract-line status overrides the item's own status: an extension status of 9, 10
	    	// or 11 is reported as 4, 5 or 14; otherwise S.stat is used.
	    	singleSQLselect2.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, " +
									"'Single', S.serial_no, case when CHDX.status = 9 then 4 " +  
									"when CHDX.status = 10 then 5 " +  
									"when CHDX.status = 11 then 14 " +
									"else S.stat end as stat, L.descr, " + 
									
									"CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description, " +
									"case when(CHD.date_started is null) then date(lhd.last_hire_date) else CHD.date_started end, case when( CHD.date_due_back is null) then date(lsd.last_status_date) else  CHD.date_due_back end, " + 
									"CHD.week, CHD.discount, CHD.lin ," +
									"CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from" + 
									", S.date1, S.date2," +
									" S.ref1, S.ref2, S.ref3, S.ref4, " + 
									"SX.last_service_date, SX.next_service_date,EC.description," +
									"case when offd.offhirenumber is null then 0 else offd.offhirenumber end , " + 
									"PC.unit_cost, CHD.pricetype, REP.username, PC.unit_depn, PC.unit_cost - PC.unit_depn as WDV ");
	    }else {
	    	// Without last movement requested, null start and due dates stay null instead of
	    	// falling back to movement dates.
	    	singleSQLselect2.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, " +
									"'Single', S.serial_no, case when CHDX.status = 9 then 4 " +  
									"when CHDX.status = 10 then 5 " +  
									"when CHDX.status = 11 then 14 " +
									"else S.stat end as stat, L.descr, " + 
									
									"CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description, " +
									"case when(CHD.date_started is null) then date(null) else CHD.date_started end, case when( CHD.date_due_back is null) then date(null) else  CHD.date_due_back end, " + 
									"CHD.week, CHD.discount, CHD.lin ," +
									"CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from" + 
									", S.date1, S.date2," +
									" S.ref1, S.ref2, S.ref3, S.ref4, " + 
									"SX.last_service_date, SX.next_service_date,EC.description," +
									"case when offd.offhirenumber is null then 0 else offd.offhirenumber end , " + 
									"PC.unit_cost, CHD.pricetype, REP.username, PC.unit_depn, PC.unit_cost - PC.unit_depn as WDV ");
	    	
	    }
		
		// chdetail is outer-joined, so a single with no contract line still appears once, while a
		// single on several lines appears once per line.
		singleSQLfrom2.append(" from pdesc as PD " +
				   " join pdesc_ext as PDX on (PD.cod = PDX.pdesc)" +
				   " join singles as S on (S.pdesc = PD.cod)" +
				   " left outer join singles_ext as SX on (S.pdesc = SX.pdesc and S.cod = SX.cod and S.asset_reg = SX.asset_reg) "+
				   " left outer join chdetail as CHD on (CHD.reg = S.cod " + 
				   " and CHD.pdesc = S.pdesc) " +
				   " left outer join chead as CH on (CH.location = CHD.location " +
				   " and CH.contract = CHD.contract) " +
				   " join hire_dept_group as DG on (PDX.dept_group = DG.nsuk)" +
				   " join hire_dept as D on (DG.hire_dept = D.nsuk)" +
				   " join depot as L on (L.cod = S.location) " +
				   " left outer join cust as CU  on (CU.cod = CH.cust " +
				   " and CU.depot = CH.depot) " +
				   " LEFT OUTER JOIN cust_ext as CUX on (CU.depot = CUX.depot and CU.cod = CUX.cod) " +
				   " LEFT OUTER JOIN operator as REP on (CUX.sales_rep = REP.cod) " +
				   " join asset_reg as A on (A.cod = S.asset_reg) "+
				   " LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location " +
				   " and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin) " +
				   " LEFT OUTER JOIN custsite as CS ON ( CS.depot = CH.depot " +
				   " and CS.cust = CH.cust and CS.site = CH.site) "+
				   " left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) "+
				   " left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) ");
				  // ensure pcost is for the single item
				  singleSQLfrom2.append(" left outer join pcost as PC on ( " +
						   				" PC.pdesc = S.pdesc AND PC.reg = S.cod ) ");
				  // Supplies the Offhire No column and the offd.offhirenumber tests used by the
				  // status 4 filter.
				  singleSQLfrom2.append(" left outer join offHireDocketNumber offd on (offd.contract_location = CHD.location and offd.contract = CHD.contract and offd.contract_line = CHD.lin) ");
						   
		if (lastMovementReqd) {
			  singleSQLfrom2.append(" left outer join last_hire_date as lhd on ( s.pdesc = lhd.pdesc and s.cod = lhd.reg)" +
			  " left outer join last_status_date as lsd on ( s.pdesc = lsd.pdesc and s.cod = lsd.reg) ");
		}					   
		// The suspended_contracts option turns the clause into an inner join, keeping only lines
		// of suspended contracts.
		if ( isValueSet("suspended_contracts") )
		{
			singleSQLfrom2.append(" JOIN contract_suspend as susp on (CH.location=susp.depot and CH.contract=susp.contract) ");
		}		   
		StringBuffer singleWhereBuf2 = new StringBuffer(" where ((PDX.redundant is  null) " +
															    " or (PDX.redundant is false)) AND ");
		singleWhereBuf2.append( " PD.typ = 'S'" ); 
	    
		if(!from1.equals(""))
		{
			singleSQLfrom2.append(from1);
			singleWhereBuf2.append(" and " + where1);
		}
		
		
		 // Clause for SINGLESs that have NO register ultimatly these
		 // will all be found out on hire
		StringBuffer singleSQLselect3 = new StringBuffer();
	    StringBuffer singleSQLfrom3 = new StringBuffer();
		// Clause 3, unregistered singles: the code is '9', the single-only fields are empty or
		// null, and the status is 2 unless the line's extension status maps it to 4, 5 or 14.
		singleSQLselect3.append("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, " +
								 "'Single', '', case when CHDX.status = 9 then 4 " +
								 "when CHDX.status = 10 then 5 " +  
								 "when CHDX.status = 11 then 14 " +
								 "else 2 end as stat, L.descr, " + 
								 "CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description, " +
								 "CHD.date_started, CHD.date_due_back" + 
								 ", CHD.week, CHD.discount, CHD.lin," +
								 " CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq, CHD.date_from" +
								 ", date(null), date(null), "  +
								 "'', '', '', '', " +
								 "date(null), date(null) ," +
								 "EC.description, case when offd.offhirenumber is null then 0 else offd.offhirenumber end, 0.00, CHD.pricetype, REP.username, 0, 0 as WDV ");
		// Lines are matched on reg '9'. Because depot is then inner-joined on CH.location, plant
		// descriptions without such a line drop out of this clause.
		singleSQLfrom3.append(" from pdesc as PD " +
				              " join pdesc_ext as PDX on ( PD.cod = PDX.pdesc ) "  +
				              " left outer join chdetail as CHD on ( CHD.reg = '9' and CHD.pdesc = PD.cod ) " +
				           " left outer join chead as CH on ( CH.location = CHD.location " +
				           " and CH.contract = CHD.contract ) " +
				           " join hire_dept_group as DG on ( PDX.dept_group = DG.nsuk  ) " +
				           " join hire_dept as D on ( DG.hire_dept = D.nsuk ) " +
				           " join depot as L on ( L.cod = CH.location ) " +
				           " left outer join cust as CU  on ( CU.cod = CH.cust " +
				           " and CU.depot = CH.depot ) " +
				           " LEFT OUTER JOIN cust_ext as CUX on (CU.depot = CUX.depot and CU.cod = CUX.cod) " +
				           " LEFT OUTER JOIN operator as REP on (CUX.sales_rep = REP.cod) " +
				           " join asset_reg as A on ( A.cod = PD.asset_reg ) "  +
				           " LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location " +
				           " and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin) " +
				           " LEFT OUTER JOIN custsite CS ON ( CS.depot = CH.depot " +
				           "and CS.cust = CH.cust and CS.site = CH.site) "+
				           " left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) "+
						   " left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) ");
				           
			     singleSQLfrom3.append(" left outer join offHireDocketNumber offd on (offd.contract_location = CHD.location and offd.contract = CHD.contract and offd.contract_line = CHD.lin) ");
			     if ( isValueSet("suspended_contracts") )
			     {
			    	 singleSQLfrom3.append(" JOIN contract_suspend as susp on (CH.location=susp.depot and CH.contract=susp.contract) ");
			     }

		StringBuffer singleWhereBuf3 = new StringBuffer(" where ((PDX.redundant is  null) or (PDX.redundant is false))");
		
		// Clause 3 gets the register filter here; the other single and multiple clauses get it
		// further down.
		if ( isValueSet("register") )
		{
			String reg = getString("register");
			singleWhereBuf3.append(" and A.cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(reg)) + "' ");
		}
		singleWhereBuf3.append(" and PD.typ = 'S'");    
		
			if(!from1.equals(""))
			{
				singleSQLfrom3.append(from1);
				singleWhereBuf3.append(" and " + where1);
			}	                     

			// Clause 4, multiples at a depot: the quantity comes from pavail, and the unit cost
			// and depreciation from the per-description averages in multiple_cost_avg.
			StringBuffer multipleSQLselect1 = new StringBuffer();
			StringBuffer multipleSQLfrom1 = new StringBuffer();
			// Informix
			if (dbType == 3)
		    {
				multipleSQLselect1.append("select A.cod, A.description, PD.cod, '' ," +
						"PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, L.descr, -1, " +
						"PA.qty, '', '', -1, '', date('31/12/1899'), " +
						"date('31/12/1899'), HR.week,0.00, 1 ,'',extend(today,HOUR TO MINUTE),'',1, date('31/12/1899')" +
						", date(null), date(null), '', '', '', " +
						"'', date(null), date(null),EC.description, 0, MCA.unit_cost, '', '', MCA.unit_depn, MCA.unit_cost - MCA.unit_depn as WDV  ");
		    }
			else
			{
								// Non-Informix form: null takes the place of the order number,
								// time and package name.
								multipleSQLselect1.append("select A.cod, A.description, PD.cod, '' ," +
								"PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, L.descr, -1, " +
								"PA.qty, '', '', -1, '', date(null), date(null), HR.week,0.00, 1 ,null, " +
								"null,null,1, date(null)" +
								", date(null), date(null), '', '', '', " +
								"'', date(null), date(null),EC.description, 0, MCA.unit_cost, '', '', MCA.unit_depn, MCA.unit_cost - MCA.unit_depn as WDV  ");
			}
			multipleSQLfrom1.append("from pdesc as PD " +
					" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
					" join hrates as HR on (PD.cod = HR.pdesc) " +  
					" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
					" join hire_dept as D on (DG.hire_dept = D.nsuk) " +
					" join pavail as PA on (PA.pdesc = PD.cod) " +
					" join asset_reg as A on (A.cod = PD.asset_reg) " +
					" join depot as L on (L.cod = PA.location) " + 
					" left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) "+
					" left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) "+
					" left outer join multiple_cost_avg MCA on ( " +
					" pd.cod = MCA.pdesc ) "
					
			);
					   
			// Multiples keep the STANDARD rate that is either package-free or whose package is the
			// description itself.
			StringBuffer multipleWhereBuf1 = new StringBuffer(" where ((PDX.redundant is  " +
															   "null) or (PDX.redundant is false)) AND ");
			multipleWhereBuf1.append(" PD.typ <> 'S'");
			multipleWhereBuf1.append(" and HR.tender = 'STANDARD'  and (HR.package is null or hr.package=pd.cod) ");
			// from2 and where2 play the same role for the multiple clauses that from1 and where1
			// play for singles.
			if(!from2.equals(""))
			{
				multipleSQLfrom1.append(from2);
				multipleWhereBuf1.append(" and " + where2);
			}   
			
			
				StringBuffer multipleSQLselect2 = new StringBuffer();
			    StringBuffer multipleSQLfrom2 = new StringBuffer();
			    // Clause 5, multiples on contract lines: the quantity is the line's, the status is
			    // 2 unless extension status 9, 10 or 11 maps it to 4, 5 or 14, and the cost is the
			    // description average.
			    multipleSQLselect2.append("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, " +
										 "'Multiple', '' , case when CHDX.status = 9 then 4 " +
										 "when CHDX.status = 10 then 5 " +  
										 "when CHDX.status = 11 then 14 " +
									     "else 2 end as stat, L.descr, " + 
			    					     "CH.contract, CHD.qty, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description, " +
										 "CHD.date_started, CHD.date_due_back, CHD.week, CHD.discount, " +
										 "CHD.lin ,CH.order_no, CHD.time_out, CHD.package_name, CHD.package_seq" +
										 ", CHD.date_from, date(null), date(null), '', '', '', " +
										 "'', date(null), date(null) ,EC.description, case when offd.offhirenumber is null then 0 else offd.offhirenumber end, MCA.unit_cost, " +
										 "CHD.pricetype, REP.username, MCA.unit_depn, MCA.unit_cost - MCA.unit_depn as WDV  ");
			    // Inner joins to chdetail, chead and cust keep only contract lines with a
			    // customer; the descriptive tables are outer-joined so missing groups or depots do
			    // not drop the line.
			    multipleSQLfrom2.append(" from pdesc as PD " +
				   " LEFT OUTER JOIN pdesc_ext as PDX on (PD.cod = PDX.pdesc) " +
				   " LEFT OUTER JOIN hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " +
				   " LEFT OUTER JOIN hire_dept as D on (DG.hire_dept = D.nsuk) " +
				   " join chdetail as CHD on (CHD.pdesc = PD.cod) " +
				   " join chead as CH on (CH.contract = CHD.contract " +
				   " and CH.location = CHD.location) " +
				   " join cust as CU on (CU.cod = CH.cust " +
				   " and CU.depot = CH.depot) " +
				   " LEFT OUTER JOIN cust_ext as CUX on (CU.depot = CUX.depot and CU.cod = CUX.cod) " +
				   " LEFT OUTER JOIN operator as REP on (CUX.sales_rep = REP.cod) " +
				   " LEFT OUTER JOIN asset_reg as A on (A.cod = PD.asset_reg) " +
				   " LEFT OUTER JOIN depot as L on (L.cod = CH.location) " +
				   " LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location " +
				   " and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin) " +
				   " LEFT OUTER JOIN custsite as CS ON (CS.depot = CH.depot " +
				   " and CS.cust = CH.cust " +
				   " and CS.site = CH.site) " + 
				   " left outer join ws_equipment_type as ET on ( PD.cod = ET.pdesc) "+
				   " left outer join ws_equip_category as EC on ( EC.nsuk = ET.equip_category ) "+
				   " left outer join multiple_cost_avg MCA on ( " +
				   " pd.cod = MCA.pdesc ) ");
			    
			    multipleSQLfrom2.append(" left outer join offHireDocketNumber offd on (offd.contract_location = CHD.location and offd.contract = CHD.contract and offd.contract_line = CHD.lin) ");
			    
			    if ( isValueSet("suspended_contracts") )
				{
					multipleSQLfrom2.append(" JOIN contract_suspend as susp on (CH.location=susp.depot and CH.contract=susp.contract) ");
				}
			    StringBuffer multipleWhereBuf2 = new StringBuffer(" where ((PDX.redundant is  " +
															   "null) or (PDX.redundant is false)) AND ");
			    multipleWhereBuf2.append(" PD.typ <> 'S'");
			    
			    if(!from2.equals(""))
				{
			    	multipleSQLfrom2.append(from2);
			    	multipleWhereBuf2.append(" and " + where2);
				}   
				
			    // Clause 6, sale lines on suspended contracts: product type plu and descr sit in
			    // the code and description positions, the status is fixed at 2, and the sales rep
			    // is the operator who suspended the contract. Contracts with a ws_job_chead row
			    // are left out.
			    StringBuffer salesLineQuery = new StringBuffer();
				salesLineQuery.append("select '', '', pt.plu, '', pt.descr, '', '', 'Sale', '', " +
									  "2 as stat, l.descr, h.contract, o.qty, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, h.site, CS.description, " +
									  "h.dat, h.dat, o.unit_sell, o.discount, o.lin, h.order_no, h.tim, " +
									  "ox.package_name, ox.package_seq, date(null), date(null), date(null), " +
									  "'', '', '', '', date(null), date(null) , '', 0, 0, '', REP.username, 0, 0 as WDV " +
									  "From codetail as o " +
				       " join product_type as pt on (pt.nsuk = o.product_Type) " + 
				       " join chead as h on (o.location = h.location and o.contract = h.contract) " +
				       " join cust as CU on (CU.depot = h.depot and CU.cod = h.cust) " + 
				       " join depot as L on (h.location = L.cod) " + 
				       " join contract_suspend as s on (s.depot = o.location and s.contract = o.contract) " +
				       " join operator as REP on (s.operator = REP.cod) " +
				       " LEFT OUTER JOIN custsite as CS ON (CS.depot = h.depot and CS.cust = h.cust and CS.site = h.site) "+
				       " left outer join codetail_package_link as ox on (ox.location = o.location and ox.contract = o.contract and ox.lin = o.lin)" +
				       "left outer join ws_job_chead as job on (job.location = h.location and job.contract = h.contract) where job.ws_job is null "); 

		// The pdesc value is placed straight after "in", so it must already be a bracketed list
		// such as ('A','B').
		if ( isValueSet("pdesc"))
		{
			String pdesc = getString("pdesc");
			singleWhereBuf1.append(" and PD.cod in " + pdesc);
			singleWhereBuf2.append(" and PD.cod in " + pdesc);
			singleWhereBuf3.append(" and PD.cod in " + pdesc);
			multipleWhereBuf1.append(" and PD.cod in " + pdesc);
			multipleWhereBuf2.append(" and PD.cod in " + pdesc);
		}


		// The apostrophe-doubling helper is applied to the register code before it is placed in
		// quotes.
		if ( isValueSet("register"))
		{
			String reg = getString("register");
			String regClause1 = " and A.cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(reg)) + "' ";
			singleWhereBuf1.append(regClause1);
			singleWhereBuf2.append(regClause1);

			multipleWhereBuf1.append(regClause1);
			multipleWhereBuf2.append(regClause1);
		}

		// dept_group takes precedence over dept. An Integer gives an equality test, and any other
		// value is used as a bracketed list after "in".
		String deptClause = null;
		if ( isValueSet("dept_group"))
		{
			Object obj = getObject("dept_group");
			if (obj instanceof Integer)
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
		else if ( isValueSet("dept"))
		{
			Object obj = getObject("dept");
			if (obj instanceof Integer)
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

		// Category filters through the outer-joined equipment type, so items with no equipment
		// type are excluded once a category is chosen.
		if ( isValueSet("category"))
		{
			Integer categoryId = getInt("category");
			String deptClause1 = " and ET.equip_category = " + categoryId.intValue();

			singleWhereBuf1.append(deptClause1);
			singleWhereBuf2.append(deptClause1);
			singleWhereBuf3.append(deptClause1);
			multipleWhereBuf1.append(deptClause1);
			multipleWhereBuf2.append(deptClause1);
		}

		
		// Each clause filters on its own location column: the single's current depot, the
		// contract-line depot for unregistered singles, pavail for multiples at a depot, and the
		// contract head or sale line otherwise.
		if ( isValueSet("location"))
		{
			Integer location = getInt("location");
			String singleLocationClause = " and S.location = " + location.intValue();

			String crossHireLocationClause = " and CHD.location = " + location.intValue()	;
			String multipleLocationClause1 = " and PA.location = " + location.intValue();
			String multipleLocationClause2 = "and CH.location = " + location.intValue();
			String salesLineLocationClause2 = "and o.location = " + location.intValue();

			singleWhereBuf1.append(singleLocationClause);
			singleWhereBuf2.append(singleLocationClause);
			singleWhereBuf3.append(crossHireLocationClause);
			multipleWhereBuf1.append(multipleLocationClause1);
			multipleWhereBuf2.append(multipleLocationClause2);
			salesLineQuery.append(salesLineLocationClause2);
		}

		// Location clauses 1 and 4 carry no customer, so they get no customer filter; the assembly
		// below leaves them out when a customer is selected.
		if(isCustomerSelected())
		{
			Short depot = getShort("cust_depot");
			String cod = getString("cust_cod");
			String customerClause = " and CHD.cust = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(cod)) + "' and CHD.depot = "
			+ depot;
			singleWhereBuf2.append(customerClause);
			singleWhereBuf3.append(customerClause);

			multipleWhereBuf2.append(customerClause);

			String customerSaleLineClause = " and cu.cod = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(cod)) + "' and cu.depot = " + depot;

			salesLineQuery.append(customerSaleLineClause);
		}
		// Read before the isValueSet test, because a non-null list also changes which clauses are
		// assembled and whether the result is ordered.
		String custIDList = getString("customer_list");
		if (isValueSet("customer_list") && custIDList != null)
		{
			String customerListClause = " and CU.id in " + custIDList;
			singleWhereBuf2.append(customerListClause);
			singleWhereBuf3.append(customerListClause);
			multipleWhereBuf2.append(customerListClause);
			salesLineQuery.append(customerListClause);
		}

		// Contract clauses filter on the customer's sales rep, while sale lines filter on the
		// operator who suspended the contract.
		if (isValueSet("sales_rep")){
			Operator salesRep = (Operator)getObject("sales_rep");
			String salesRepClause = " and CUX.sales_rep = "+ salesRep.getCod();
			singleWhereBuf2.append(salesRepClause);
			singleWhereBuf3.append(salesRepClause);
			multipleWhereBuf2.append(salesRepClause);

			String salesLineRepClause = " and s.operator = "+ salesRep.getCod();
			salesLineQuery.append(salesLineRepClause);
		}
		if (isValueSet("Account Type")) {
			String accountType = getString("Account Type");
			String accountTypeClause = " and CU.account_type = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(accountType)) + "' ";
			singleWhereBuf2.append(accountTypeClause);
			singleWhereBuf3.append(accountTypeClause);
			multipleWhereBuf2.append(accountTypeClause);
			
			salesLineQuery.append(accountTypeClause);
		}

			// Requires both a selected customer and a site; the site filter applies only to
			// clauses that join custsite.
			if(isCustomerSelected() && isValueSet("cust_site") )
		{
			Short depot = getShort("cust_depot");
			String cod = getString("cust_cod");
			Integer site = getInt("cust_site");
			String siteClause = " and CS.cust = '" + DCSUtils.fixSingleApostropheForDB(new StringBuffer(cod)) + "' and CS.depot = "
			+ depot + " and CS.site = "+ site;
			singleWhereBuf2.append(siteClause);
			singleWhereBuf3.append(siteClause);
			multipleWhereBuf2.append(siteClause);
			salesLineQuery.append(siteClause);
		}

		// A serial number switches equip_type to "S", so only single clauses are assembled. It
		// matches as a prefix: "AB" finds "AB123".
		if ( isValueSet("serial_no") ) {
			String serialNo = getString("serial_no");
			if (!serialNo.isEmpty()) {
				setString("equip_type", "S");
				singleWhereBuf1.append(" and S.serial_no like '" + 
						(HelperText.dbSafe(serialNo) + "%") + "'");
				singleWhereBuf2.append(" and S.serial_no like '" + 
						(HelperText.dbSafe(serialNo) + "%") + "'");
			}
		}
		
		// Now add the status related rules to the where clauses

		StringBuffer resultBuffer = new StringBuffer();
		String statusString ="";
		// Starts an empty list for this call, so a single status parameter can be added below.
		statusList = new Vector();
		
		// No status filter: depot clauses show every status not in the excluded list, and contract
		// clauses show lines whose item or extension status counts as on hire.
		if ( !isValueSet("status_list") && !isValueSet("status") )
		{
			singleWhereBuf1.append(" and S.stat not in ( " + getExcludedNewStatusString() + ")");
			// Keeps contract lines whose single has status 2, 4, 5, 20 or 11, or whose extension
			// status is 9, 10 or 11.
			singleWhereBuf2.append(" and (S.stat in (2,4,5, 20,11) or ( CHDX.status in (9,10,11) ) )");

			multipleWhereBuf1.append(" and PA.stat not in ( " + getExcludedNewStatusString() + ")");

			// Without an equipment type, depot clauses are added only when no customer and no
			// customer list are chosen; customer filtering applies to contract rows alone.
			if (!isValueSet("equip_type"))
			{
				if(!isCustomerSelected() && custIDList == null)
				{
					resultBuffer.append(singleSQLselect1);
					resultBuffer.append(singleSQLfrom1);
					resultBuffer.append(singleWhereBuf1);
					resultBuffer.append(" union ");
					// With a serial number, multiples at a depot are skipped, because the serial
					// filter exists only on the single clauses.
					if ( !isValueSet("serial_no") ) {
						resultBuffer.append(multipleSQLselect1);	
						resultBuffer.append(multipleSQLfrom1);	
						resultBuffer.append(multipleWhereBuf1);
						resultBuffer.append(" union ");
					}
				}

				resultBuffer.append(singleSQLselect2);
				resultBuffer.append(singleSQLfrom2);
				resultBuffer.append(singleWhereBuf2);
				// The serial filter is only on clause 2, so clauses 3 and 5 are added only when no
				// serial number is given.
				if (!isValueSet("serial_no")) {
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
				// Any equip_type other than "S" selects the multiple clauses; "S" selects the
				// single clauses.
				String equipType = getString("equip_type");
				if(!equipType.equals("S"))
				{
					if(!isCustomerSelected()) {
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
					if(!isCustomerSelected()) {
						resultBuffer.append(singleSQLselect1);
						resultBuffer.append(singleSQLfrom1);
						resultBuffer.append(singleWhereBuf1);
						resultBuffer.append(" union ");

					}
					resultBuffer.append(singleSQLselect2);
					resultBuffer.append(singleSQLfrom2);
					resultBuffer.append(singleWhereBuf2);
					if (!isValueSet("serial_no")) {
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
			// status_list takes precedence over a single status value.
			if ( isValueSet("status_list") )
			{
				statusList = (List)getObject("status_list");
			}
			else if (isValueSet("status"))
			{
				short stat = getShort("status");
				statusList.add(Short.valueOf(stat));
			}

			// None of the statuses 2, 4, 5, 14 or 20 is requested, so only the depot clauses 1 and
			// 4 can match.
			if ( !(statusList.contains((short)2) || statusList.contains((short)4) || statusList.contains((short)20) || 
					statusList.contains((short)5)|| statusList.contains((short)14)) )
			{
				// Location rows carry no customer, so a customer filter leaves nothing; the else
				// branch builds a query that returns no rows but keeps the column layout for the
				// union and ordering.
				if(!isCustomerSelected() && custIDList == null)
				{
					statusString = buildStringFromList(statusList);
					singleWhereBuf1.append(" and S.stat in (" + statusString + ")");

					multipleWhereBuf1.append(" and PA.stat in (" + statusString + ")");

					if (!isValueSet("equip_type"))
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
					resultBuffer.append(" where 1 = 0");
				}
			}
			// Include out on hire items
			else 
			{
				// Example: a request for {2} becomes {2, 14, 20, 5}, and buildStringFromList turns
				// it into "2,2,20,5". It then takes the status 5 branch below, and its size of 4
				// adds no extension-status restriction.
				if (statusList.contains((short)2))
				{
					if (!statusList.contains(Short.valueOf((short)14)))
					{
						statusList.add(Short.valueOf((short)14));
					}
					if (!statusList.contains(Short.valueOf((short)20)))
					{
						statusList.add(Short.valueOf((short)20));
					}
					if (!statusList.contains(Short.valueOf((short)5)))
					{
						statusList.add(Short.valueOf((short)5));
					}
				}
				
				// Built after the additions above, so the expanded statuses appear in the SQL
				// lists.
				statusString = buildStringFromList(statusList);
				
				
				// Status 4 also takes lines with extension status 9, and items in statuses 1, 2,
				// 4, 5 or 20 (or extension 9, 10 or 11) that already have an off-hire docket
				// number.
				if ( statusList.contains((short)4) ) {
					singleWhereBuf2.append(" and ( ( S.stat in (" + statusString + " )  or ( CHDX.status in (9) ) ) or " +
											 "( ( S.stat in ( 1,2,4,5,20 ) or ( CHDX.status in (9,10,11) ) ) and offd.offhirenumber is not null ) ) ");
					// Only when 4 is the sole status are the unregistered and multiple contract
					// clauses limited to extension status 9; with more statuses they stay open.
					if(statusList.size() == 1)
					{
						// only get items with status 9 if no other status selected
						singleWhereBuf3.append(" and CHDX.status = 9 ");
						multipleWhereBuf2.append(" and CHDX.status = 9 ");
					}
					
				}
				else if ( statusList.contains((short)5) ) 
				{
					// Reached when 5 is requested without 4, which includes every request
					// containing 2, since 5 is added for it.
					singleWhereBuf2.append(" and (S.stat in (" + statusString + " )  ) ");
					if(statusList.size() == 1)
					{
						// only get items with status 10 if no other status selected
						singleWhereBuf3.append(" and CHDX.status = 10 ");
						multipleWhereBuf2.append(" and CHDX.status = 10 ");
					}
					
				}
				else if ( statusList.contains((short)14) ) 
				{
					// statusString holds 2 in place of 14, so this keeps items in status 2 whose
					// line extension status is 11, the combination the select reports as 14.
					singleWhereBuf2.append(" and (S.stat in (" + statusString + " ) and CHDX.status = 11 ) ");
					if(statusList.size() == 1)
					{
						// only get items with status 11 if no other status selected
						singleWhereBuf3.append(" and CHDX.status = 11 ");
						multipleWhereBuf2.append(" and CHDX.status = 11 ");
					}
					
				}
				else
				{
					// Reached only when 20 is requested without 2, 4, 5 or 14. Lines with an
					// off-hire docket number, and multiple lines with extension status 9, are left
					// out.
					singleWhereBuf2.append(" and S.stat in (" + statusString + " ) ");
					singleWhereBuf2.append(" and offd.offhirenumber is null ");
					multipleWhereBuf2.append(" and (CHDX.status is null or CHDX.status <> 9 ) ");
				}

				// Without an equipment type, the single contract clause comes first. A serial
				// number limits the result to it, because the other contract clauses have no
				// serial filter.
				if (!isValueSet("equip_type"))
				{
					if (isValueSet("serial_no")) {
						resultBuffer.append(singleSQLselect2);
						resultBuffer.append(singleSQLfrom2);
						resultBuffer.append(singleWhereBuf2);
					}else {
						resultBuffer.append(singleSQLselect2);
						resultBuffer.append(singleSQLfrom2);
						resultBuffer.append(singleWhereBuf2);
						// A request for status 5 alone skips the unregistered-singles clause; any
						// other list includes it.
						if (statusList.size()!=1 || !statusList.contains((short)5)) {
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
						if (statusList.size()!=1 || !statusList.contains((short)5)) { //don't add union for status 5
							resultBuffer.append(" union ");
							resultBuffer.append(singleSQLselect3);	
							resultBuffer.append(singleSQLfrom3);	
							resultBuffer.append(singleWhereBuf3);
						}
					}
				}

			}
		}

		// The sale lines are added last. " union " is written only when an earlier clause produced
		// text, so the query never starts with it.
		if(isValueSet("suspended_contracts")) {
			if(resultBuffer.length() > 0) {
				resultBuffer.append(" union ");
			}
			resultBuffer.append(salesLineQuery);			
		}

		// The numbers are select positions: site, contract, line, customer, group, subgroup,
		// description and discount, grouping rows by customer and then by contract line.
		if(isCustomerSelected() || isGroupByCustomer() || custIDList != null)
		{
			resultBuffer.append(" order by 16,12,22,14,6,7,5,21");
		}

		logger.info("query: " +resultBuffer.toString());

		return resultBuffer.toString();
	}
	



	/**
	 * Builds a comma separated list of the statuses, with 14 reported as 2.
	 *
	 * @param aList the statuses
	 * @return the comma separated statuses
	 */
	private String buildStringFromList ( List<Short> aList )
	{
		// Returns the statuses as SQL list text, with 14 written as 2, because the item table
		// holds 2 for lines the select reports as 14. For example, {4, 14} gives "4,2". The list
		// must not be empty: the final cut would then be substring(0, -1), which throws.
		StringBuilder sql = new StringBuilder( );
		for ( Short s : aList )
		{
			short stat=s.shortValue();
			if (stat==(short)14)
			{
				sql.append((short)2).append(",");
			}
			else {
				sql.append(stat).append(",");
			}
		}
		return sql.substring(0, sql.length()-1);
	}

	/**
	 * @return the excluded statuses as a comma separated list
	 */
	protected String getExcludedNewStatusString()
	{
		// Gives "2,4,5,7,9,10,20,11", the statuses the depot clauses leave out when no status is
		// requested.
		StringBuilder sql = new StringBuilder( );
		List<Short> excludedStatuses = getExcludedStatusNewList();
		for ( Short s : excludedStatuses )
		{
			short stat=s.shortValue();
			sql.append(stat).append(",");
		}
		return sql.substring(0, sql.length()-1);
	}

	/**
	 * @return the statuses excluded from the items at a location
	 */
	public static List<Short> getExcludedStatusNewList()
	{
		// Returns a new list on each call, so callers can change it without affecting later calls.
		List excludedStatusList = new ArrayList();
		excludedStatusList.add(Short.valueOf((short)2));
		excludedStatusList.add(Short.valueOf((short)4));
		excludedStatusList.add(Short.valueOf((short)5));
		excludedStatusList.add(Short.valueOf((short)7));
		excludedStatusList.add(Short.valueOf((short)9));
		excludedStatusList.add(Short.valueOf((short)10));
		excludedStatusList.add(Short.valueOf((short)20));
		excludedStatusList.add(Short.valueOf((short)11));

		return excludedStatusList;
	}


	/**
	 * Creates the model only on first use; later calls return the same model, so the column order
	 * is fixed by the configuration at that moment.
	 */
	@Override
	public TableModel getTM()
	{
		if ( thisTM == null )
		{
			// The entries are put in the same order as the positions addDataRow fills for the same
			// configuration setting.
			ListMap columnMap = new ListMap();

			if(!ConfigurationManager.plantStatusOrderChanged()) {
				columnMap = orderColumnsOriginal(columnMap);
			}else {
				columnMap = orderColumnsUpdated(columnMap);
			}

            ListMap shadowMap = new ListMap();

			// One hidden column holds the SingleItem or PlantDesc that addDataRow stores in the
			// shadow row.
			shadowMap.put("Object", BusinessObject.class);

			thisTM = new DCSTableModel(columnMap, shadowMap);
		}

		return thisTM;
	}



	/**
	 * Returns the description unchanged unless the override setting is on and the contract line's
	 * note yields a non-empty override. The line is looked up by location, contract and line
	 * number, which can be -1 when the query gave null.
	 */
	private String getOverWrittenDesc(String description, int location, int contractNumber, int lineNum) {

		String newDescription = description;

		if ( SystemConfiguration.overrideEquipmentTypeWithNote() )
		{
			try{

				Chdetail chd = Chdetail.findbyLocationContractLin( location, contractNumber, lineNum );
				FormattedNoteManager fnm = new FormattedNoteManager(chd.getNote());
				newDescription = fnm.getOverrideDescription();
				// An empty override from the note means there is none, so the plant description is
				// kept.
				if (newDescription.isEmpty()) {
					newDescription = description;
				}

			}catch (Exception e) {

				// Any failure, such as a missing line or an unreadable note, falls back to the
				// plant description, so one bad line does not stop the row from loading.
				newDescription = description;
			}
		}


		return newDescription;
	}

	/**
	 * Forty columns in query order, except that the contract line number and package fields are
	 * left out and Cost To Date sits after Order No.
	 */
	private ListMap orderColumnsOriginal(ListMap columnMap) {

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
		columnMap.put("Unit Cost", BigDecimal.class);
		columnMap.put("Tender", String.class);
		columnMap.put("Sales Rep", String.class);
		columnMap.put("Unit Depn", BigDecimal.class);
		columnMap.put("Unit WDV", BigDecimal.class);

		return columnMap;
	}



	/**
	 * The same forty columns, with Description, Cost To Date, customer, rate and contract details
	 * first. From Time Out onward the order matches orderColumnsOriginal.
	 */
	private ListMap orderColumnsUpdated(ListMap columnMap) {

		columnMap.put("Description", String.class);
		columnMap.put("Cost To Date", BigDecimal.class);
		columnMap.put("Cust Name", String.class);
		columnMap.put("Site Name", String.class);
		columnMap.put("Weekly Rate", BigDecimal.class);			
		columnMap.put("Quantity", Integer.class);
		columnMap.put("Date Started", Date.class);
		columnMap.put("Order No", String.class);
		columnMap.put("Contract",Integer.class);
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
		columnMap.put("Unit Cost", BigDecimal.class);
		columnMap.put("Tender", String.class);
		columnMap.put("Sales Rep", String.class);
		columnMap.put("Unit Depn", BigDecimal.class);
		columnMap.put("Unit WDV", BigDecimal.class);

		return columnMap;
	}



	/**
	 * Builds the per-description cost averages that clauses 4 and 5 join as MCA. The earlier copy
	 * is dropped first so each run recomputes it within the session.
	 */
	private void createMultipleCostAvgTable() {

		String sql1 = " DROP TABLE if exists multiple_cost_avg; \n";
		sql1 += " CREATE TEMP TABLE multiple_cost_avg AS  ( \n";
		// Averages only pcost rows without a reg, rounded to 2 places. For example, costs of 100
		// and 151 give 125.50.
		sql1 += " select pdesc, round((sum(unit_cost) )/count(pdesc), 2) as unit_cost, round((sum(unit_depn) )/count(pdesc), 2) as unit_depn from pcost where reg is null group by 1 order by 1 \n"
				+ "  ); \n ";	

		Helper.executeUpdate(sql1);

	}



	/**
	 * Builds offHireDocketNumber, joined by the contract clauses for the Offhire No column and the
	 * status 4 filter.
	 */
	private void createOffHireDocketNumberTable() {

		String sql1 = " DROP TABLE if exists offHireDocketNumber; \n";
		sql1 += " CREATE TEMP TABLE offHireDocketNumber AS  ( \n";
		// Takes the highest document number of type 7 or 27 per contract line, and only for lines
		// whose extension status is 9; other lines get no row and show 0.
		sql1 += "select h.contract_location, h.contract, h.contract_line, max(doc_number) as offhirenumber \n"
				+ "from hmdetail h\n"
				+ "join chdetail c on (h.contract_location = c.location and h.contract = c.contract and h.contract_line = c.lin)\n"
				+ "join chdetailext as CHDX on (CHDX.location = c.location  and CHDX.contract = c.contract and CHDX.lin = c.lin) where doc_type in (7,27) and CHDX.status = 9 \n"
				+ "group by 1,2,3 \n"
				+ "  ); \n ";	

		Helper.executeUpdate(sql1);

	}

	/**
	 * Builds the three movement tables joined when last movement is requested, each indexed on
	 * (pdesc, reg) for those joins.
	 */
	private void createLastMovementTable() {

		// The last hire date is the latest movement of type 2 for each item.
		String sql1 = "drop table if exists last_hire_date;CREATE temp table last_hire_date as ( select pdesc, reg, max(whenn) as last_hire_date from pmoves where typ = 2 group by 1,2); create index last_hire_date_ix on last_hire_date (pdesc, reg);";
		Helper.executeUpdate(sql1);

		// By default, the last status date is the latest movement into the status the single holds
		// now.
		String sql2 = "drop table if exists last_status_date;CREATE temp table last_status_date as ( \n" +
						"select pm.pdesc, pm.reg, max(pm.whenn) as last_status_date\n"+
						"from pmoves as pm  \n"+
						"join singles as s on (s.pdesc = pm.pdesc and s.cod = pm.reg and s.stat = pm.to_stat) \n"+
						"group by 1,2\n"+
						"); create index last_status_date_ix on last_status_date (pdesc, reg);";

		// With this setting, the latest movement of type 4 is used instead, whatever the item's
		// current status.
		if(SystemConfiguration.useReturnDateOnAvailableItemsOnly()) {
			 sql2 = "drop table if exists last_status_date;CREATE temp table last_status_date as ( select pdesc, reg, max(whenn) as last_status_date from pmoves where typ = 4 group by 1,2); create index last_status_date_ix on last_status_date (pdesc, reg);";
		}


		Helper.executeUpdate(sql2);

		// The earliest movement of each single; the depot clause joins this table but selects none
		// of its columns.
		String sql3 = "drop table if exists pcost_creation_date;CREATE temp table pcost_creation_date as ( \n" +
						"select pm.pdesc, pm.reg, min(pm.whenn) as creation_date\n"+
						"from pmoves as pm  \n"+
						"join singles as s on (s.pdesc = pm.pdesc and s.cod = pm.reg) \n"+
						"group by 1,2\n"+
						"); create index pcost_creation_date_ix on pcost_creation_date (pdesc, reg);";
		Helper.executeUpdate(sql3);

	}




}
