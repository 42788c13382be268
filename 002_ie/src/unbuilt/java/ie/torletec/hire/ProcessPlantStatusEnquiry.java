/*
 * Lists plant items and their hire state for an enquiry screen. buildSQL assembles up to five
 * selects that share one 21-column layout: single items in stock, single items on contract,
 * cross-hired single items, multiple-item stock and multiple items on contract. It filters them
 * with the enquiry's property values and the clauses given to setSearchClauses, then joins the
 * chosen parts with union. addDataRow takes each row in that layout, drops the leading register
 * code, blanks hire-only fields unless the status is 2, and pairs the row with the plant
 * description or single item it describes. getTM lazily builds the table model that addDataRow
 * fills and returns a new sorter over it.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.util.ListMap;

import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

public class ProcessPlantStatusEnquiry extends AbstractEnquiryProcess
{
	/**
	 * Property keys that buildSQL reads through isValueSet, getString, getInt and getShort; the
	 * value under PROPERTY_PDESC is put verbatim after "in", so it must already be a parenthesised
	 * SQL list.
	 */
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_STATUS = "status";
	public static final String PROPERTY_LOCATION = "location";
	public static final String PROPERTY_EQUIP_TYPE = "equip_type";
	public static final String PROPERTY_CUST_COD = "cust_cod";
	public static final String PROPERTY_CUST_DEPOT = "cust_depot";
	public static final String PROPERTY_CUST_SITE = "cust_site";
	
	/**
	 * Extra clauses from setSearchClauses: the 1 set is applied to the three single-item queries
	 * and the 2 set to the two multiple-item queries.
	 */
	String select1 = null;
	String from1 = "";
	StringBuffer where1 = null;
	
	String select2 = null;
	String from2 = "";
	StringBuffer where2 = null;

	/**
	 * Expects a row in buildSQL's 21-column layout, with the register code first, the plant
	 * description code at index 2, the single item code at index 3 and the status at index 9.
	 */
	public void addDataRow(Object[] rsRow, ResultSetMetaData md)
	{
		// rawData keeps columns 1 to 20, so rawData[i] is rsRow[i+1]; for example the stat column
		// rsRow[9] lands in rawData[8], and the contract rsRow[11] in rawData[10].
		Object[] rawData = new Object[rsRow.length-1];
		Object[] shadowData = new Object[1];
		
		// The register code is used only for the single item lookup; the item code is empty for
		// multiple rows and "9" for cross-hire rows, and a null code is treated as empty.
		String assetRegCode = (String)rsRow[ 0 ];
		String pdescCode = (String)rsRow[ 2 ];
		String singleCode = "";
		
		if(rsRow[3] != null)
			singleCode = (String)rsRow[ 3 ];

		for ( int i = 0; i < rawData.length; i++ )
		{
			rawData[i] = rsRow[ i + 1 ];
		}

		// -1 stands for a null stat column and leads to a null Status cell below.
		short status = -1;
		
		if(rsRow[9] != null)
			status = ((Number)rsRow[9]).shortValue();
		
			
		// Status 2 is the on-hire status used by buildSQL; for any other status the contract
		// (rawData[10]) and the customer, name, site, site name, start date and due-back date
		// (rawData[12] to rawData[17]) are cleared, which hides the placeholders such as -1 and
		// 31/12/1899 that stock rows carry, while quantity in rawData[11] stays.
		if(status != 2)
		{			
			rawData[10] = null;
			rawData[12] = null;
			rawData[13] = null;
			rawData[14] = null;
			rawData[15] = null;
			rawData[16] = null;
			rawData[17] = null;
		}
		
		if ( status == -1 )
		{
			rawData[8] = null;
		}
		else
		{
			// The numeric status is replaced by its display text from PlantStatus.
			rawData[8] = PlantStatus.getStatusString(status );
		}
		
		try
		{		
			// An empty or "9" code has no single item row, so the shadow object is the plant
			// description; any other code finds the one single item by register, plant description
			// and code.
			if(singleCode.equals("") || singleCode.equals("9"))
			{
				PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdescCode);
				shadowData[0] = thisPlantDesc;
			}
			else
			{
				SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetRegCode, pdescCode, singleCode);
				shadowData[0] = thisSingleItem;
			}
		}
		catch(JDataNotFoundException jde)
		{
		}
			
		
		// A lookup that finds nothing leaves the shadow object null and the row is still added;
		// thisTM is created by getTM when null, so getTM has to have run before rows arrive.
		thisTM.addDataRow(rawData, shadowData);
	}

	/**
	 Sets the clauses for the SQL to be used.
	 */
	public void setSearchClauses( String selectS1, String selectS2
							, String fromS1, String fromS2
							, StringBuffer whereS1, StringBuffer whereS2)
	{
		// A non-empty from part is appended straight after the built table list, so it must begin
		// with its own comma, and its where part is joined on with "and"; an empty from part makes
		// buildSQL ignore the matching where part.
		select1 = selectS1;
		select2 = selectS2;
		
		from1 = fromS1;
		from2 = fromS2;
		
		where1 = whereS1;
		where2 = whereS2;
	}
	
	protected String buildSQL()
	{
		String csOuter = "outer"; // If the customer site is present then don't make join an outer join
		if(isValueSet(PROPERTY_CUST_SITE))
			csOuter = "";
		
		StringBuffer singleSQLselect1 = new StringBuffer();
		StringBuffer singleSQLfrom1 = new StringBuffer();
		singleSQLselect1.append
		("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', "
			+ " S.serial_no, S.stat, L.descr, -1, 1, '', '', -1, '', date('31/12/1899'), "
			+ "date('31/12/1899'), HR.week, 1 ");		
		singleSQLfrom1.append
		(" from pdesc PD, hire_dept D, hire_dept_group DG, singles S, asset_reg A, pdesc_ext PDX, depot L, hrates HR ");
		
		StringBuffer singleWhereBuf1 = 
			new StringBuffer(" where ");
		singleWhereBuf1.append(" PD.cod = HR.pdesc ");		
		singleWhereBuf1.append(" and A.cod = S.asset_reg ");
		singleWhereBuf1.append(" and PD.typ = \"S\"");
		singleWhereBuf1.append(" and S.pdesc = PD.cod");
		singleWhereBuf1.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		singleWhereBuf1.append(" and L.cod = S.location");
		singleWhereBuf1.append(" and HR.tender = \"STANDARD\"");
		
		if(from1.equals("") == false)
		{
			singleSQLfrom1.append(from1);
			singleWhereBuf1.append(" and " + where1);
		}
		
		StringBuffer singleSQLselect2 = new StringBuffer();
		StringBuffer singleSQLfrom2 = new StringBuffer();
		// Singles on contract: the customer shows as depot/code, and the dates, weekly rate and
		// line come from the contract detail row for this single item.
		singleSQLselect2.append
		("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', "
			+ "S.serial_no, S.stat, L.descr, CH.contract, 1, "
			+ "CU.depot || '/' || CU.cod, CU.nam, CH.site, CS.description, CHD.date_started, "
			+ "CHD.date_due_back, CHD.week, CHD.lin ");		
		singleSQLfrom2.append
		(" from pdesc PD, hire_dept D, hire_dept_group DG, singles S, chead CH, cust CU, " + csOuter + " custsite CS,"
		+ " chdetail CHD, asset_reg A, pdesc_ext PDX, depot L ");
		
		StringBuffer singleWhereBuf2 = 
			new StringBuffer(" where ");
		singleWhereBuf2.append(" A.cod = S.asset_reg ");
		singleWhereBuf2.append(" and PD.typ = \"S\"");
		singleWhereBuf2.append(" and S.pdesc = PD.cod");
		singleWhereBuf2.append(" and CH.location = CHD.location ");
		singleWhereBuf2.append(" and CH.contract = CHD.contract ");
		singleWhereBuf2.append(" and CHD.pdesc = S.pdesc and CHD.reg = S.cod ");
		singleWhereBuf2.append(" and CH.contract in (Select contract from chdetail where pdesc = S.pdesc and reg = S.cod)");
		singleWhereBuf2.append(" and CU.cod = CH.cust and CU.depot = CH.depot");
		singleWhereBuf2.append(" and CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site");
		singleWhereBuf2.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		singleWhereBuf2.append(" and L.cod = S.location");
		
		if(from1.equals("") == false)
		{
			singleSQLfrom2.append(from1);
			singleWhereBuf2.append(" and " + where1);
		}
		
		StringBuffer singleSQLselect3 = new StringBuffer();
		StringBuffer singleSQLfrom3 = new StringBuffer();
		// Cross-hire rows join no singles table: the register is fixed to "H", the detail register
		// to "9", and the select returns the literal item code '9' and status 2, which addDataRow
		// reads as on hire and as a plant description row.
		singleSQLselect3.append
		("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, 'Single', "
			+ "'', 2, L.descr, CH.contract, 1, "
			+ "CU.depot || '/' || CU.cod, CU.nam, CH.site, CS.description, CHD.date_started, "
			+ "CHD.date_due_back, CHD.week, CHD.lin ");		
		singleSQLfrom3.append
		(" from pdesc PD, hire_dept D, hire_dept_group DG, chead CH, cust CU, " + csOuter + " custsite CS,"
		+ " chdetail CHD, asset_reg A, pdesc_ext PDX, depot L ");
		
		StringBuffer singleWhereBuf3 = 
			new StringBuffer(" where ");
		singleWhereBuf3.append(" A.cod = \"H\" ");
		singleWhereBuf3.append(" and PD.typ = \"S\"");
		singleWhereBuf3.append(" and CH.location = CHD.location ");
		singleWhereBuf3.append(" and CH.contract = CHD.contract ");
		singleWhereBuf3.append(" and CHD.pdesc = PD.cod and CHD.reg = \"9\" ");
		singleWhereBuf3.append(" and CU.cod = CH.cust and CU.depot = CH.depot");
		singleWhereBuf3.append(" and CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site");
		singleWhereBuf3.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		// Location comes from the contract detail, since there is no singles row to take it from.
		singleWhereBuf3.append(" and L.cod = CHD.location");
		
		if(from1.equals("") == false)
		{
			singleSQLfrom3.append(from1);
			singleWhereBuf3.append(" and " + where1);
		}
		
		
		StringBuffer multipleSQLselect1 = new StringBuffer();
		StringBuffer multipleSQLfrom1 = new StringBuffer();
		// Multiple-item stock: one row per pavail row with its own quantity and status, and the
		// standard weekly rate as in the first single query.
		multipleSQLselect1.append
		("select A.cod, A.description, PD.cod, '' ,PD.desc1, D.descr, DG.descr, 'Multiple', "
			+ "'', PA.stat, L.descr, -1, PA.qty, '', '', -1, '', date('31/12/1899'), "
			+ "date('31/12/1899'), HR.week, 1 ");		
		multipleSQLfrom1.append
		(" from pdesc PD, hire_dept D, hire_dept_group DG, pavail PA, asset_reg A, pdesc_ext PDX, depot L, hrates HR ");
		
		StringBuffer multipleWhereBuf1 = 
			new StringBuffer(" where ");
		multipleWhereBuf1.append(" PD.cod = HR.pdesc ");		
		multipleWhereBuf1.append(" and A.cod = PD.asset_reg ");
		multipleWhereBuf1.append(" and PD.typ = \"M\"");
		multipleWhereBuf1.append(" and PA.pdesc = PD.cod");
		multipleWhereBuf1.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		multipleWhereBuf1.append(" and L.cod = PA.location");
		multipleWhereBuf1.append(" and HR.tender = \"STANDARD\"");
		
		// The two multiple-item queries take the 2 set of extra clauses instead of the 1 set.
		if(from2.equals("") == false)
		{
			multipleSQLfrom1.append(from2);
			multipleWhereBuf1.append(" and " + where2);
		}
		
		StringBuffer multipleSQLselect2 = new StringBuffer();
		StringBuffer multipleSQLfrom2 = new StringBuffer();
		// Multiple items on contract are matched through detail lines for the same plant
		// description and location as the pavail row, with the hired quantity taken from the
		// detail line.
		multipleSQLselect2.append
		("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, 'Multiple', "
			+ "'' , PA.stat, L.descr, CH.contract, CHD.qty, "
			+ "CU.depot || '/' || CU.cod, CU.nam, CH.site, CS.description, CHD.date_started, "
			+ "CHD.date_due_back, CHD.week, CHD.lin ");		
		multipleSQLfrom2.append
		(" from pdesc PD, hire_dept D, hire_dept_group DG, pavail PA, chead CH, chdetail CHD, cust CU, " 
			+ csOuter + " custsite CS, asset_reg A, pdesc_ext PDX, depot L");
		
		StringBuffer multipleWhereBuf2 = 
			new StringBuffer(" where ");
		multipleWhereBuf2.append(" A.cod = PD.asset_reg ");
		multipleWhereBuf2.append(" and PD.typ = \"M\"");
		multipleWhereBuf2.append(" and PA.pdesc = PD.cod");
		multipleWhereBuf2.append(" and CHD.pdesc = PD.cod and CHD.location = PA.location");
		multipleWhereBuf2.append(" and CH.contract = CHD.contract");
		multipleWhereBuf2.append(" and CH.location = CHD.location ");
		multipleWhereBuf2.append(" and CU.cod = CH.cust and CU.depot = CH.depot");
		multipleWhereBuf2.append(" and CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site ");
		multipleWhereBuf2.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		multipleWhereBuf2.append(" and L.cod = PA.location");
		
		if(from2.equals("") == false)
		{
			multipleSQLfrom2.append(from2);
			multipleWhereBuf2.append(" and " + where2);
		}
		
		
		// The plant description filter is added to all five queries.
		if(isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			singleWhereBuf1.append(" and PD.cod in " + pdesc);
			singleWhereBuf2.append(" and PD.cod in " + pdesc);
			singleWhereBuf3.append(" and PD.cod in " + pdesc);
			multipleWhereBuf1.append(" and PD.cod in " + pdesc);
			multipleWhereBuf2.append(" and PD.cod in " + pdesc);
		}
		
		// Single stock and on-hire singles filter on A.cod and multiples on PD.asset_reg; the
		// cross-hire query keeps its fixed "H" register. Quotes are doubled before the value goes
		// between double quotes.
		if(isValueSet(PROPERTY_REGISTER))
		{
			String reg = escapeQuotes(getString(PROPERTY_REGISTER));
			String regClause1 = " and A.cod = \"" + reg + "\"";
			String regClause2 = " and PD.asset_reg = \"" + reg + "\"";
			singleWhereBuf1.append(regClause1);
			singleWhereBuf2.append(regClause1);
			multipleWhereBuf1.append(regClause2);
			multipleWhereBuf2.append(regClause2);
		}
		
		// A department group takes precedence over a department, so only one of the two clauses is
		// ever added.
		if(isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			String deptClause = " and DG.nsuk = " + deptGroup.intValue();
			singleWhereBuf1.append(deptClause);
			singleWhereBuf2.append(deptClause);
			singleWhereBuf3.append(deptClause);
			multipleWhereBuf1.append(deptClause);
			multipleWhereBuf2.append(deptClause);
		}
		else if( isValueSet( PROPERTY_DEPT ) )
		{
			Integer dept = getInt(PROPERTY_DEPT);
			String deptClause = " and D.nsuk = " + dept.intValue();
			singleWhereBuf1.append(deptClause);
			singleWhereBuf2.append(deptClause);
			singleWhereBuf3.append(deptClause);
			multipleWhereBuf1.append(deptClause);
			multipleWhereBuf2.append(deptClause);
		}
		
		// Each query filters on the table that holds its location: singles, the contract detail
		// for cross hire, and pavail for multiples.
		if(isValueSet(PROPERTY_LOCATION))
		{
			Integer location = getInt(PROPERTY_LOCATION);
			String singleLocationClause = " and S.location = " + location.intValue();
			String crossHireLocationClause = " and CHD.location = " + location.intValue();
			String multipleLocationClause = " and PA.location = " + location.intValue();
			singleWhereBuf1.append(singleLocationClause);
			singleWhereBuf2.append(singleLocationClause);
			singleWhereBuf3.append(crossHireLocationClause);
			multipleWhereBuf1.append(multipleLocationClause);
			multipleWhereBuf2.append(multipleLocationClause);
		}
		
		// Customer filters go only on the three contract queries, since stock rows carry no
		// customer.
		if(isCustomerSelected())
		{
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = escapeQuotes(getString(PROPERTY_CUST_COD));			
			String customerClause = " and CHD.cust = \"" + cod + "\" and CHD.depot = " + depot;
			singleWhereBuf2.append(customerClause);
			singleWhereBuf3.append(customerClause);
			multipleWhereBuf2.append(customerClause);
		}
			
		// A site is used only together with a customer; it filters custsite, which is why csOuter
		// drops the outer join when a site is set.
		if(isCustomerSelected() && isValueSet(PROPERTY_CUST_SITE))
		{
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = escapeQuotes(getString(PROPERTY_CUST_COD));			
			Integer site = getInt(PROPERTY_CUST_SITE);			
			String siteClause = 
				" and CS.cust = \"" + cod + "\" and CS.depot = " + depot + " and CS.site = " + site;
			singleWhereBuf2.append(siteClause);
			singleWhereBuf3.append(siteClause);
			multipleWhereBuf2.append(siteClause);			
		}
			
		StringBuffer resultBuffer = new StringBuffer();
		
		// The status decides which parts go into the union, and the equip type then picks singles
		// ("S") or multiples (any other value).
		if(isValueSet(PROPERTY_STATUS))
		{
			short status = getShort(PROPERTY_STATUS);
			
			// A status other than 2 needs only the two stock queries, each limited to that status.
			if(status != 2)
			{
				if(!isCustomerSelected())
				{
					singleWhereBuf1.append(" and S.stat = " + status);
					multipleWhereBuf1.append(" and PA.stat = " + status);	
					if(!isValueSet(PROPERTY_EQUIP_TYPE))
					{
						// Two parts joined by one union.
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
						// Any equip type other than "S" selects the multiple-item query only.
						String equipType = getString(PROPERTY_EQUIP_TYPE);
						if(equipType.equals("S") == false)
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
					// Only items on hire belong to a customer, so no row has this status
					resultBuffer.append(singleSQLselect1);
					resultBuffer.append(singleSQLfrom1);
					// The always-false condition keeps the column layout while returning no rows,
					// whatever the equip type.
					resultBuffer.append(" where 1 = 0");
				}
			}										
			else
			{
				
				// Status 2 means on hire: the on-contract single and multiple queries are limited
				// to stat 2, and the cross-hire query already reports 2.
				singleWhereBuf2.append(" and S.stat = 2");
				multipleWhereBuf2.append(" and PA.stat = 2");
				if(!isValueSet(PROPERTY_EQUIP_TYPE))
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
					String equipType = getString(PROPERTY_EQUIP_TYPE);
					if(equipType.equals("S") == false)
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
						resultBuffer.append(" union ");
						
						// Cross hire items
						resultBuffer.append(singleSQLselect3);
						resultBuffer.append(singleSQLfrom3);
						resultBuffer.append(singleWhereBuf3);
					}
				}
			}
		}
		else // Status not selected so add all
		{

			// With no status, stock queries take everything but 2 and contract queries only 2, so
			// an item is not listed both in stock and on hire. With no equip type and no customer
			// this gives five parts joined by four unions; a selected customer drops the two stock
			// parts, leaving three.
			singleWhereBuf1.append(" and S.stat != 2");
			singleWhereBuf2.append(" and S.stat = 2");
			multipleWhereBuf1.append(" and PA.stat != 2");
			multipleWhereBuf2.append(" and PA.stat = 2");
			
			if(!isValueSet(PROPERTY_EQUIP_TYPE))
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
				resultBuffer.append(" union ");
				resultBuffer.append(singleSQLselect3);
				resultBuffer.append(singleSQLfrom3);
				resultBuffer.append(singleWhereBuf3);
				resultBuffer.append(" union ");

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
				String equipType = getString(PROPERTY_EQUIP_TYPE);
				if(equipType.equals("S") == false)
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
					resultBuffer.append(" union ");
					
					// Cross hire items
					resultBuffer.append(singleSQLselect3);
					resultBuffer.append(singleSQLfrom3);
					resultBuffer.append(singleWhereBuf3);
				}
			}
		}
		
		// The finished statement is printed to standard output on every call.
		System.out.println("SQL = " + resultBuffer.toString());
		
		return resultBuffer.toString();
	}
	
	/**
	 Doubles any double quote so the value stays inside its quoted SQL literal.
	 */
	private static String escapeQuotes(String value)
	{
		// A null value is returned as null.
		if(value == null)
			return null;
		return value.replace("\"", "\"\"");
	}
	
	/**
	 * Both depot and code must be set; either one alone, or a site without them, does not count as
	 * a selected customer.
	 */
	public boolean isCustomerSelected()
	{
		return isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD);
	}
	
	
	
	
	
/**
 * The model is built once, with 19 typed columns plus one shadow column holding the business
 * object for each row; later calls reuse it, but each call wraps it in a new TableSorter and
 * stores that in thisTS.
 */
public TableModel getTM()
	{
		if(thisTM == null)
		{		
			ListMap columnMap = new ListMap();
			// Each conditional loads the class on first use and caches it in the static field, so
			// the remaining columns reuse the same Class object.
			columnMap.put("Register", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
			columnMap.put("Code", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
			columnMap.put("Number", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
			columnMap.put("Description", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
			columnMap.put("Group", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("SubGroup", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Type", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Serial", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Status", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Location", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Contract", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass );
			columnMap.put("Quantity", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass );
			columnMap.put("Cust", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Cust Name", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Site", integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass );
			columnMap.put("Site Name", stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass );
			columnMap.put("Date Started", dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass );
			columnMap.put("Date Due Back", dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass );
			columnMap.put("Weekly Rate", bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass );
		
			
			ListMap shadowMap = new ListMap();
			shadowMap.put("Object", businessObjectClass == null ? (businessObjectClass = classForName("ie.galrirel.JData.BusinessObject")) : businessObjectClass );
			thisTM = new DCSTableModel(columnMap,shadowMap);
		}
		
		thisTS = new TableSorter(thisTM);
		
		return thisTS;
	}
	
	/**
	 * Returns the model as built by getTM, without the sorter around it.
	 */
	public TableModel getNonSortedTM()
	{
		return thisTM;
	}

	
	/**
		*	Returns the Customer object
		*	for the currently selected item.
		*/
	public Customer getCustomer()
	{
		// Uses the same depot and code properties that isCustomerSelected checks.
		short depot = getShort(PROPERTY_CUST_DEPOT);
		return Customer.findbyLocationCust(depot, getString(PROPERTY_CUST_COD));
	}

	/**
	 * Class objects cached by getTM through classForName.
	 */
	static Class stringClass;
	static Class integerClass;
	static Class dateClass;
	static Class bigDecimalClass;
	static Class businessObjectClass;

	/**
	 * Loads a class by name and rethrows a ClassNotFoundException as NoClassDefFoundError, keeping
	 * the original exception as its cause.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException exc)
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(exc);
		}
	}
}
