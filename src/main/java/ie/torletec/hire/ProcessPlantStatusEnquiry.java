/*
 * Builds a union query that lists plant items with their stock or contract status, then turns each
 * result row into a table row. Extra joins and conditions passed through setSearchClauses go into
 * the singles parts (from1/where1) and the multiples parts (from2/where2). Property values such as
 * register, location, customer and status add filters, and the status and equip_type properties
 * then decide which of the five selects are unioned. addDataRow relies on the 23-column order that
 * every select shares: it drops column 0, blanks contract columns for items not on contract,
 * attaches a looked-up business object and may estimate cost of sales. Rows are written into
 * thisTM, so getTM must have created the model before the first row arrives.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 *	The query is a union of up to five parts.
 *	* Single items in stock
 *	* Single items out on contract
 *	* Cross-hired single items (reg '9')
 *	* Multiple items in stock
 *	* Multiple items out on contract
 *	
 *	Criteria on these can be equipment type, register, location,
 *	dept/dept_group and/or status.
 *	Items out on contract can also be filtered by customer,
 *	customer site and account type.
 */

public class ProcessPlantStatusEnquiry extends AbstractEnquiryProcess implements ProcessPlantStatusEnquiryI
{
	// Class Variables
	protected static final Logger logger = Logger.getLogger(ie.torletec.hire.ProcessPlantStatusEnquiry.class);
	/**
	 * When true, buildSQL sorts by customer, site, contract and code even if no customer filter is
	 * set.
	 */
	private boolean groupByCustomer;

	/**
	 * Extra SQL for the singles parts (from1, where1) and the multiples parts (from2, where2), as
	 * set by setSearchClauses; an empty from string means no extra criteria for that group.
	 */
	String select1 = null;
	String from1 = "";
	StringBuffer where1 = null;
	String select2 = null;
	String from2 = "";
	StringBuffer where2 = null;

	public ProcessPlantStatusEnquiry()
	{
	}
	
	@Override
	public void addDataRow(Object[] rsRow, ResultSetMetaData md)
	{
		// The visible row is one shorter than the result row because column 0 (A.cod) is left out;
		// it is read only for the single item lookup below. shadowRow carries the matching
		// business object.
		Object[] dataRow = new Object[rsRow.length - 1];
		Object[] shadowRow = new Object[1];

		String assetRegCode = (String) rsRow[0];
		String pdescCode = (String) rsRow[2];

		String singleCode = "";
		if (rsRow[3] != null)
			singleCode = (String) rsRow[3];

		// Shifts every column left by one, so dataRow index n holds result column n+1; for example
		// dataRow[8] is the status (S.stat or PA.stat) and dataRow[10] the contract number.
		for ( int i = 0; i < dataRow.length; i++ )
		{
			dataRow[i] = rsRow[i + 1];
		}

		// -1 stands for a null status and later gives an empty Status cell instead of a status
		// string.
		short status = -1;
		if (rsRow[9] != null)
		{
			status = ((Number)rsRow[9]).shortValue();
		}
		
		//Clear the contract details unless the item is out on contract
		if(status != PlantStatus.ON_HIRE
				&& status != PlantStatus.COLLECTION
				&& status != PlantStatus.BROKEN_DOWN)
		{
			// Blanks Contract, Cust, Cust Name, Site, Site Name, Date Started and Date Due Back
			// (dataRow 10 and 12 to 17), where in-stock rows carry the -1, '' and 31/12/1899
			// fillers; Quantity at index 11 is kept.
			dataRow[10] = null;
			dataRow[12] = null;
			dataRow[13] = null;
			dataRow[14] = null;
			dataRow[15] = null;
			dataRow[16] = null;
			dataRow[17] = null;
		}

		if (status == -1)
		{
			dataRow[8] = null; //status
		}
		else
		{
			dataRow[8] = PlantStatus.getStatusString(status);
		}

		try
		{
			// The single code is '' for multiples and '9' for cross-hire lines, so those look up
			// the plant description, while real singles are looked up by register, description and
			// number. If nothing is found, the catch leaves shadowRow[0] null and the row is still
			// added.
			if (singleCode.equals("") || singleCode.equals("9")) // multiple items and cross hire records use the plant description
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
		/*
		 * If configured, estimate the cost of sales as
		 * # of weeks on hire * weekly hire charge
		 */
		dataRow[20] = null;
		// Cost To Date (dataRow[20]) was cleared just above, so it stays empty when no estimate is
		// made. Column 13 is the depot/code/account-type text of the contract selects; in-stock
		// parts select '' there, so the estimate runs only for contract rows.
		String depotAndcustCode = (String) rsRow[13];
		if (SystemConfiguration.isCalculateCostOfSalesOnPlantStatus()
				&& depotAndcustCode.length() != 0)
		{
			// Takes the depot from the first character and the customer code from characters 2 to
			// 8 of that text; '1/ABC1234 (T) ' gives depot 1 and code ABC1234. The split fits a
			// one-character depot followed by '/' and a seven-character code.
			String custCode = depotAndcustCode.substring(2, 9);
			int location = new Integer(depotAndcustCode.substring(0, 1));
			Customer cust = getCustomer(new Integer(location).shortValue(), custCode);
			Date startDate = (Date)rsRow[17] ;
			Date timeOut = (Date)rsRow[22] ;
			int contractNumber = (Integer)rsRow[11];
			
			Chdetail line = new Chdetail();
			line.setDateStarted(startDate);
			line.setDateFrom(startDate);
			line.setTimeOut(timeOut);
			HireCalculation hireCalc = new HireCalculation();
			hireCalc.setCalendar(cust.getCalendar());
			hireCalc.setPolicy(cust.getPolicy());
			// A non-zero contract number replaces the customer's policy with the contract header's
			// policy; the customer's calendar is kept either way.
			if(contractNumber != 0)
			{
				Chead chead = Chead.findbyLocationContract(location,contractNumber);
				hireCalc.setPolicy(chead.getPolicy());
			}
			// Days on hire run from the line's start date to now. Weeks use integer division by
			// the policy ratio before the BigDecimal is made, so part weeks are dropped: 17 days
			// with a ratio of 7 gives 2 weeks, and a weekly rate (column 19, CHD.week) of 50 gives
			// a cost of 100.
			int numberOfDays = hireCalc.howManyDaysComplex(line, new Date());
			int numberOfDaysInWeek = hireCalc.getPolicy().getRatio().intValue();
			BigDecimal numberWeeks = new BigDecimal(numberOfDays / numberOfDaysInWeek);
			BigDecimal weeklyCharge = (BigDecimal) rsRow[19];
			dataRow[20] = weeklyCharge.multiply(numberWeeks);
		}
			
		// Order No
		dataRow[19] = (String)rsRow[21];
		// After the shift, dataRow[19] held the contract line number (CHD.lin) and was overwritten
		// with the order number, while dataRow[20], which held the order number, now holds the
		// cost estimate; this lines the row up with the Order No and Cost To Date columns of
		// getTM.
		thisTM.addDataRow(dataRow, shadowRow);
	}

	@Override
	public void setGroupByCustomer(boolean groupByCustomer)
	{
		this.groupByCustomer = groupByCustomer;
	}
	public boolean isGroupByCustomer()
	{
		return groupByCustomer;
	}

	@Override
	public void setSearchClauses(String selectS1, String selectS2,
			String fromS1, String fromS2, StringBuffer whereS1, StringBuffer whereS2)
	{
		// Stores references to the caller's where buffers, so changes made to them before the next
		// buildSQL are included when they are turned into text there.
		select1 = selectS1;
		select2 = selectS2;
		from1 = fromS1;
		from2 = fromS2;
		where1 = whereS1;
		where2 = whereS2;
	}

	// Doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeQuotes(String value)
	{
		// A null passes through, and concatenating it later inserts the text null.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	@Override
	protected String buildSQL()
	{
		// Only Informix gets a different in-stock select: its time-out column uses extend(today,
		// HOUR TO MINUTE), while other databases select null there.
		int dbType = DBConnection.getDBType();
		final String csOuter = (isValueSet("cust_site")) ? " " : "LEFT OUTER JOIN";
		StringBuffer singleSQLselect1 = new StringBuffer();
		StringBuffer singleSQLfrom1 = new StringBuffer();

		if (dbType == DBConnection.DB_INFORMIX)
		{
			singleSQLselect1.append("select A.cod, A.description, PD.cod, S.cod, "
							+ "PD.desc1, D.descr, DG.descr, 'Single',  S.serial_no,"
							+ " S.stat, L.descr, -1, 1, '', '', -1, '', date('31/12/1899')"
							+ ", date('31/12/1899'), HR.week, 1 ,'',extend(today , HOUR TO MINUTE) ");
		}
		else
		{
			singleSQLselect1.append("select A.cod, A.description, PD.cod, S.cod, "
							+ "PD.desc1, D.descr, DG.descr, 'Single',  S.serial_no,"
							+ " S.stat, L.descr, -1, 1, '', '', -1, '', date('31/12/1899')"
							+ ", date('31/12/1899'), HR.week, 1 ,'',null ");
		}

		// Singles in stock inner join the standard hire rate without a package to supply the
		// weekly rate column, so a single whose description has no such rate does not appear in
		// this part.
		singleSQLfrom1.append(
				" from pdesc as PD "
				+ " join pdesc_ext as PDX on (PD.cod = PDX.pdesc) "
				+ " join singles as S on ( S.pdesc = PD.cod ) "
				+ " join asset_reg as A on (A.cod = S.asset_reg) "
				+ " join hrates as HR on (PD.cod = HR.pdesc and HR.package is null) "
				+ " join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) "
				+ " join hire_dept as D on (DG.hire_dept = D.nsuk) "
				+ " join depot as L on (L.cod = S.location) "
							
						);

		
		StringBuffer singleWhereBuf1 = new StringBuffer(" where ");
		singleWhereBuf1.append( "HR.tender = 'STANDARD' and PD.typ = 'S' ");

		// where1 is added only when from1 is non-empty, joined to the base conditions with and;
		// the same test guards all three singles parts.
		if ( !from1.equals("") )
		{
			singleSQLfrom1.append(from1);
			singleWhereBuf1.append(" and " + where1 );
		}

		StringBuffer singleSQLselect2 = new StringBuffer();
		StringBuffer singleSQLfrom2 = new StringBuffer();

		singleSQLselect2.append(
				"select A.cod, A.description, PD.cod, S.cod, " +
				"PD.desc1, D.descr, DG.descr, 'Single', S.serial_no, " +
				"S.stat, L.descr, CH.contract, 1, " +
				"CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', " +
				"CU.nam, CH.site, CS.description, CHD.date_started, CHD.date_due_back, " +
				"CHD.week, CHD.lin ,CH.order_no, CHD.time_out ");

		// Singles on contract give one row per chdetail line matching the single's number and
		// description; the line extension and customer site are outer joins, so lines without them
		// still appear.
		singleSQLfrom2.append(" from pdesc as PD  "
				+ "join pdesc_ext as PDX on (PD.cod = PDX.pdesc) "
				+ "join singles as S on (S.pdesc = PD.cod) "
				+ "join chdetail as CHD on (CHD.reg = S.cod and CHD.pdesc = S.pdesc) " 
				+ "join chead as CH on (CH.location = CHD.location  " 
				+ "and CH.contract = CHD.contract)  "
				+ "join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) " 
				+ "join hire_dept as D on (DG.hire_dept = D.nsuk) " 
				+ "join depot as L on (L.cod = S.location) "
				+ "join cust as CU  "
				+ "on (CU.cod = CH.cust  and CU.depot = CH.depot) " 
				+ "join asset_reg as A on (A.cod = S.asset_reg) "
				+ "LEFT OUTER JOIN chdetailext as CHDX "
				+ "on (CHDX.location = CHD.location  "
				+ "and CHDX.contract = CHD.contract "
				+ "and CHDX.lin = CHD.lin)  "
				+ "LEFT OUTER JOIN custsite as CS "
				+ "ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site)");


		StringBuffer singleWhereBuf2 = new StringBuffer(" where ");
		singleWhereBuf2.append(" PD.typ = 'S'");

		if ( !from1.equals("") )
		{
			singleSQLfrom2.append(from1);
			singleWhereBuf2.append(" and " + where1 );
		}

		//Cross-hired single items, recorded in chdetail with reg '9'
		StringBuffer singleSQLselect3 = new StringBuffer();
		StringBuffer singleSQLfrom3 = new StringBuffer();

		// Cross-hire lines have no single number or serial, so the select fills in '9', '' and a
		// fixed status of 2, and the location comes from the contract header.
		singleSQLselect3.append(
				"select A.cod, A.description, PD.cod, '9', " +
				"PD.desc1, D.descr, DG.descr, 'Single', '', " +
				"2, L.descr, CH.contract, 1, " +
				"CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', " +
				"CU.nam, CH.site, CS.description, CHD.date_started, " +
				"CHD.date_due_back, CHD.week, CHD.lin, CH.order_no, CHD.time_out ");

		singleSQLfrom3.append(
			" from pdesc as PD "
			+" join pdesc_ext as PDX on ( PD.cod = PDX.pdesc )  "
			+" join chdetail as CHD on ( CHD.reg = '9' and CHD.pdesc = PD.cod ) "
	 		+" join chead as CH on ( CH.location = CHD.location " +
	 				" and CH.contract = CHD.contract ) "
	 		+" join hire_dept_group as DG on ( PDX.dept_group = DG.nsuk  ) " 
	 		+" join hire_dept as D on ( DG.hire_dept = D.nsuk ) "
	 		+" join depot as L on ( L.cod = CH.location ) "
	 		+" join cust as CU  on ( CU.cod = CH.cust  and CU.depot = CH.depot ) "
	 		+" join asset_reg as A on ( A.cod = PD.asset_reg )  "+ 
	 				" LEFT OUTER JOIN chdetailext as CHDX " +
	 				"on (CHDX.location = CHD.location " +
	 				" and CHDX.contract = CHD.contract " +
	 				"and CHDX.lin = CHD.lin) "+ 
	 				" LEFT OUTER JOIN custsite CS " +
	 				"ON ( CS.depot = CH.depot " +
	 				"and CS.cust = CH.cust " +
	 				"and CS.site = CH.site) ");
		
		StringBuffer singleWhereBuf3 = new StringBuffer(" where ");
		// Cross-hire rows are limited to asset register 'H'.
		singleWhereBuf3.append(" A.cod = 'H' ");

		if ( !from1.equals("") )
		{
			singleSQLfrom3.append(from1);
			singleWhereBuf3.append(" and " + where1 );
		}

		StringBuffer multipleSQLselect1 = new StringBuffer();
		StringBuffer multipleSQLfrom1 = new StringBuffer();

		// Multiples in stock take status, quantity and location from pavail rather than from a
		// singles row.
		if (dbType == DBConnection.DB_INFORMIX)
		{
			multipleSQLselect1.append(
					"select A.cod, A.description, PD.cod, '' ," +
					"PD.desc1, D.descr, DG.descr, 'Multiple', '', " +
					"PA.stat, L.descr, -1, PA.qty, '', " +
					"'', -1, '', date('31/12/1899'), " +
					"date('31/12/1899'), HR.week, 1 ,'',extend(today,HOUR TO MINUTE) ");
		}
		else
		{
			multipleSQLselect1.append(
					"select A.cod, A.description, PD.cod, '' ," +
					"PD.desc1, D.descr, DG.descr, 'Multiple', '', " +
					"PA.stat, L.descr, -1, PA.qty, '', " +
					"'', -1, '', date('31/12/1899'), " +
					"date('31/12/1899'), HR.week, 1 ,'', null ");
		}

		multipleSQLfrom1.append(
				"from pdesc as PD "
				+" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) "
				+" join hrates as HR on (PD.cod = HR.pdesc)  "
				+" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) "
				+" join hire_dept as D on (DG.hire_dept = D.nsuk) "
				+" join pavail as PA on (PA.pdesc = PD.cod) "
				+" join asset_reg as A on (A.cod = PD.asset_reg) "
				+" join depot as L on (L.cod = PA.location)");
	

		// Multiples are any description whose type is not 'S'; the rate may be an unpackaged rate
		// or one whose package is the description itself.
		StringBuffer multipleWhereBuf1 = new StringBuffer(" where ");
		multipleWhereBuf1.append(" PD.typ <> 'S'");
		multipleWhereBuf1.append(" and HR.tender = 'STANDARD'  and (HR.package is null or hr.package=pd.cod) ");

		if ( !from2.equals("") )
		{
			multipleSQLfrom1.append(from2);
			multipleWhereBuf1.append(" and " + where2 );
		}

		StringBuffer multipleSQLselect2 = new StringBuffer();
		StringBuffer multipleSQLfrom2 = new StringBuffer();

		multipleSQLselect2.append(
				"select A.cod, A.description, PD.cod, '', " +
				"PD.desc1, D.descr, DG.descr, 'Multiple', '' , " +
				"PA.stat, L.descr, CH.contract, CHD.qty, " +
				"CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', " +
				"CU.nam, CH.site, CS.description, CHD.date_started, CHD.date_due_back, " +
				"CHD.week, CHD.lin ,CH.order_no, CHD.time_out ");

		multipleSQLfrom2.append(
				" from pdesc as PD "
				+" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) "
				+" join pavail as PA on (PA.pdesc = PD.cod) "
				+" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) "
				+" join hire_dept as D on (DG.hire_dept = D.nsuk) "
				+" join chdetail as CHD on (CHD.pdesc = PD.cod "
				+" and CHD.location = PA.location) "
				+" join chead as CH on"
				+" (CH.contract = CHD.contract "
				+" and CH.location = CHD.location) "
				+" join cust as CU on (CU.cod = CH.cust "
				+" and CU.depot = CH.depot) "
				+" join asset_reg as A on (A.cod = PD.asset_reg) "
				+" join depot as L on (L.cod = PA.location) "+ 
						" LEFT OUTER JOIN chdetailext as CHDX on " +
						"(CHDX.location = CHD.location "
				+" and CHDX.contract = CHD.contract " +
						"and CHDX.lin = CHD.lin) "+ 
						" LEFT OUTER JOIN custsite as CS ON "+
						"(CS.depot = CH.depot "+
						" and CS.cust = CH.cust "+
						" and CS.site = CH.site)");

		
		// Multiples on contract have no rate filter; contract lines are matched to pavail by
		// description and location, and the weekly rate comes from the contract line.
		StringBuffer multipleWhereBuf2 = new StringBuffer(" where ");
		multipleWhereBuf2.append(" PD.typ <> 'S'");

		if ( !from2.equals("") )
		{
			multipleSQLfrom2.append(from2);
			multipleWhereBuf2.append(" and " + where2 );
		}

		// The value goes in as given after in, so it must already be a parenthesised SQL list such
		// as ('A','B').
		if ( isValueSet("pdesc") )
		{
			String pdesc = getString("pdesc");
			singleWhereBuf1.append(" and PD.cod in " + pdesc);
			singleWhereBuf2.append(" and PD.cod in " + pdesc);
			singleWhereBuf3.append(" and PD.cod in " + pdesc);
			multipleWhereBuf1.append(" and PD.cod in " + pdesc);
			multipleWhereBuf2.append(" and PD.cod in " + pdesc);
		}

		// Singles match the register on A.cod and multiples on PD.asset_reg; each is the column
		// its asset register join uses, so the filter has the same effect in every part.
		if ( isValueSet("register") )
		{
			String reg = escapeQuotes(getString("register"));
			String regClause1 = " and A.cod = '" + reg + "' ";
			String regClause2 = " and PD.asset_reg = '" + reg + "' ";
			singleWhereBuf1.append(regClause1);
			singleWhereBuf2.append(regClause1);
			singleWhereBuf3.append(regClause1);
			multipleWhereBuf1.append(regClause2);
			multipleWhereBuf2.append(regClause2);
		}
			
		// A set department group wins; the department is used only when no group is set.
		if ( isValueSet("dept_group") )
		{
			Integer deptGroup = getInt("dept_group");
			String deptClause = " and DG.nsuk = " + deptGroup.intValue();
			singleWhereBuf1.append(deptClause);
			singleWhereBuf2.append(deptClause);
			singleWhereBuf3.append(deptClause);
			multipleWhereBuf1.append(deptClause);
			multipleWhereBuf2.append(deptClause);
		}
		else if ( isValueSet("dept") )
		{
			Integer dept = getInt("dept");
			String deptClause = " and D.nsuk = " + dept.intValue();
			singleWhereBuf1.append(deptClause);
			singleWhereBuf2.append(deptClause);
			singleWhereBuf3.append(deptClause);
			multipleWhereBuf1.append(deptClause);
			multipleWhereBuf2.append(deptClause);
		}

		// Each part filters on its own location column: the single's location, the cross-hire
		// contract line's location, or the pavail location.
		if ( isValueSet("location") )
		{
			Integer location = getInt("location");
			String singleLocationClause =
				" and S.location = " + location.intValue();
			String crossHireLocationClause =
				" and CHD.location = " + location.intValue();
			String multipleLocationClause =
				" and PA.location = " + location.intValue();
			singleWhereBuf1.append(singleLocationClause);
			singleWhereBuf2.append(singleLocationClause);
			singleWhereBuf3.append(crossHireLocationClause);
			multipleWhereBuf1.append(multipleLocationClause);
			multipleWhereBuf2.append(multipleLocationClause);
		}

		// Customer, account type and site filters go only to the three contract parts, which are
		// the ones with CHD, CU and CS aliases; in-stock parts are left out of the union below
		// when a customer is selected.
		if ( isCustomerSelected() )
		{
			Short depot = getShort("cust_depot");
			String cod = escapeQuotes(getString("cust_cod"));
			String customerClause =
				" and CHD.cust = '" + cod + "' and CHD.depot = " + depot;
			singleWhereBuf2.append(customerClause);
			singleWhereBuf3.append(customerClause);
			multipleWhereBuf2.append(customerClause);
		}

		if ( isValueSet("Account Type") )
		{
			String accountType = escapeQuotes(getString("Account Type"));
			String accountTypeClause =
				" and CU.account_type = '" + accountType + "' ";
			singleWhereBuf2.append(accountTypeClause);
			singleWhereBuf3.append(accountTypeClause);
			multipleWhereBuf2.append(accountTypeClause);
		}

		// The site filter also needs a customer; a site set without one adds nothing.
		if ( isCustomerSelected() && isValueSet("cust_site") )
		{
			Short depot = getShort("cust_depot");
			String cod = escapeQuotes(getString("cust_cod"));
			Integer site = getInt("cust_site");
			String siteClause = " and CS.cust = '" + cod + "'" +
			" and CS.depot = " + depot +
			" and CS.site = " + site;
			singleWhereBuf2.append(siteClause);
			singleWhereBuf3.append(siteClause);
			multipleWhereBuf2.append(siteClause);
		}

		StringBuffer resultBuffer = new StringBuffer();

		// A chosen status decides which parts are unioned; with none set, each part keeps its
		// usual status range instead.
		if ( isValueSet("status") )
		{
			short status = getShort("status");

			// An on-contract status filters only the singles and multiples contract parts; the
			// cross-hire part always reports status 2 and is not filtered on status here.
			if ( status == PlantStatus.ON_HIRE
					|| status == PlantStatus.COLLECTION
					|| status == PlantStatus.BROKEN_DOWN )
			{

				singleWhereBuf2.append(" and S.stat = " + status);
				multipleWhereBuf2.append(" and PA.stat = " + status);
				
				// Collection also needs extension status 9; the outer join leaves that null for
				// lines without an extension, so those lines drop out.
				if( status == PlantStatus.COLLECTION )
				{
					singleWhereBuf2.append(" and CHDX.status = 9 ");
					singleWhereBuf3.append(" and CHDX.status = 9 ");
					multipleWhereBuf2.append(" and CHDX.status = 9 ");
				}
				
				// Without equip_type, the singles, cross-hire and multiples contract parts are all
				// unioned; equip_type 'S' keeps the two singles parts and any other value keeps
				// only multiples.
				if ( !isValueSet("equip_type") )
				{
					resultBuffer.append(singleSQLselect2);
					resultBuffer.append(singleSQLfrom2);
					resultBuffer.append(singleWhereBuf2);
					resultBuffer.append(" union ");
					resultBuffer.append(singleSQLselect3);
					resultBuffer.append(singleSQLfrom3);
					resultBuffer.append(singleWhereBuf3);
					resultBuffer.append(" union ");
					resultBuffer.append(multipleSQLselect2);
					resultBuffer.append(multipleSQLfrom2);
					resultBuffer.append(multipleWhereBuf2);
				}
				else
				{
					String equipType = getString("equip_type");
					if ( equipType.equals("S") )
					{
						resultBuffer.append(singleSQLselect2);
						resultBuffer.append(singleSQLfrom2);
						resultBuffer.append(singleWhereBuf2);
						resultBuffer.append(" union ");
						resultBuffer.append(singleSQLselect3);
						resultBuffer.append(singleSQLfrom3);
						resultBuffer.append(singleWhereBuf3);
					}
					else
					{
						resultBuffer.append(multipleSQLselect2);
						resultBuffer.append(multipleSQLfrom2);
						resultBuffer.append(multipleWhereBuf2);
					}
				}
			}
			else if ( !isCustomerSelected() )
			{
				// Any other status is searched for in stock only, on S.stat and PA.stat.
				singleWhereBuf1.append(" and S.stat = " + status);
				multipleWhereBuf1.append(" and PA.stat = " + status);

				if ( !isValueSet("equip_type") )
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
					if ( equipType.equals("S") )
					{
						resultBuffer.append(singleSQLselect1);
						resultBuffer.append(singleSQLfrom1);
						resultBuffer.append(singleWhereBuf1);
					}
					else
					{
						resultBuffer.append(multipleSQLselect1);
						resultBuffer.append(multipleSQLfrom1);
						resultBuffer.append(multipleWhereBuf1);
					}
				}
			}
			else
			{
				// Only items out on contract belong to a customer, so no row has this status
				resultBuffer.append(singleSQLselect1);
				resultBuffer.append(singleSQLfrom1);
				resultBuffer.append(" where 1 = 0");
			}
		}
		else
		{
			// With no status chosen, in-stock parts exclude 2, 4, 5, 7 and 9 and contract parts
			// keep only 2, 4 and 5, so statuses 7 and 9 appear in neither, while cross-hire lines
			// appear regardless of status.
			singleWhereBuf1.append(" and S.stat not in (2,4,5,7,9)");
			singleWhereBuf2.append(" and S.stat in (2,4,5)");
			multipleWhereBuf1.append(" and PA.stat not in (2,4,5,7,9)");
			multipleWhereBuf2.append(" and PA.stat in (2,4,5)");
			// A selected customer drops the in-stock parts, leaving contract and cross-hire rows.
			// The parts are joined with union rather than union all, so identical rows from any
			// parts collapse into one.
			if ( !isValueSet("equip_type") )
			{
				if ( !isCustomerSelected() )
				{
					resultBuffer.append(singleSQLselect1);
					resultBuffer.append(singleSQLfrom1);
					resultBuffer.append(singleWhereBuf1);
					resultBuffer.append(" union ");
				}
				resultBuffer.append(singleSQLselect2);
				resultBuffer.append(singleSQLfrom2);
				resultBuffer.append(singleWhereBuf2);
				resultBuffer.append(" union ");
				resultBuffer.append(singleSQLselect3);
				resultBuffer.append(singleSQLfrom3);
				resultBuffer.append(singleWhereBuf3);
				resultBuffer.append(" union ");
				if ( !isCustomerSelected() )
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
				String equipType = getString("equip_type");
				if ( equipType.equals("S") )
				{
					if ( !isCustomerSelected() )
					{
						resultBuffer.append(singleSQLselect1);
						resultBuffer.append(singleSQLfrom1);
						resultBuffer.append(singleWhereBuf1);
						resultBuffer.append(" union ");
					}
					resultBuffer.append(singleSQLselect2);
					resultBuffer.append(singleSQLfrom2);
					resultBuffer.append(singleWhereBuf2);
					resultBuffer.append(" union ");
					resultBuffer.append(singleSQLselect3);
					resultBuffer.append(singleSQLfrom3);
					resultBuffer.append(singleWhereBuf3);
				}
				else
				{
					if ( !isCustomerSelected() )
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
			}
		}

		// Positions count from 1 in the select list: 14 is the customer text, 16 the site, 12 the
		// contract and 3 the description code. Without a customer or grouping no order by is
		// added, so the database decides the row order.
		if ( isCustomerSelected() || isGroupByCustomer() )
		{
			resultBuffer.append(" order by 14,16,12,3 ");
		}
		
		logger.info("query: " + resultBuffer.toString());
		return resultBuffer.toString();
	}

	
	@Override
	public boolean isCustomerSelected()
	{
		// Both depot and code must be set; either one alone counts as no customer.
		return ( isValueSet("cust_depot") && isValueSet("cust_cod") );
	}

	@Override
	public TableModel getTM()
	{
		if (thisTM == null)
		{
			// Initialize the visible part of the table model
			ListMap columnMap = new ListMap();
			// Insertion order fixes the 22 column positions and must match dataRow as built in
			// addDataRow, where Register receives the asset register description and Number the
			// single code.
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
			columnMap.put("Order No", String.class);
			columnMap.put("Cost To Date", BigDecimal.class);
			columnMap.put("Time Out", Date.class);

			// Initialize the shadow part of the table model
			ListMap shadowMap = new ListMap();
			// One hidden column holds the PlantDesc or SingleItem found in addDataRow, or null
			// when none was found.
			shadowMap.put("Object", BusinessObject.class);
			
			thisTM = new DCSTableModel(columnMap, shadowMap);
			
		}
		return thisTM;
	}

	@Override
	public TableModel getNonSortedTM()
	{
		// Returns the same model as getTM without creating it, so it is null until getTM has run.
		return thisTM;
	}

	@Override
	public Customer getCustomer()
	{
		// Looks up the customer named by the cust_depot and cust_cod criteria, the same pair that
		// isCustomerSelected checks.
		short depot = getShort("cust_depot");
		return Customer.findbyLocationCust(depot, getString("cust_cod"));
	}
	
	public Customer getCustomer(short depot,String custCode)
	{
		// Used by the cost-of-sales estimate to load the customer of each contract row.
		return Customer.findbyLocationCust(depot, custCode);
	}
}
