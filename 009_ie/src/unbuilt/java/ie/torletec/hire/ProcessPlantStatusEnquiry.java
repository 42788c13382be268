/*
 * Runs a plant status enquiry. buildSQL turns the filters set on the enquiry panel into one SQL
 * string that unions up to five queries: single items not on hire, single items on contract lines,
 * contract lines with register '9', bulk stock in pavail, and bulk stock on contract lines. Each
 * query returns the same 21 columns so the union lines up. addDataRow turns each result row into a
 * table row plus a hidden looked-up plant object. setSearchClauses supplies extra from and where
 * text that buildSQL adds to the single-item or bulk queries.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.util.ListMap;

import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPlantStatusEnquiry extends AbstractEnquiryProcess
{
	 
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
	 * from1 with where1 extend the three single-item queries, and from2 with where2 extend the two
	 * bulk queries. A from value must begin with a comma to extend the table list, and its where
	 * text is added after " and " only when the from value is non-empty.
	 */
	String select1 = null;
	String from1 = "";
	StringBuffer where1 = null;
	String select2 = null;
	String from2 = "";
	StringBuffer where2 = null;
/**
 * parse data into table
 */
	public void addDataRow(Object[] dA, ResultSetMetaData rsmd)
	{
		// nDA drops dA[0], the register code, and shifts the rest left by one, so index k lines up
		// with table column k: 8 is Status, 10 Contract, 11 Quantity, and 12 to 17 run from Cust
		// to Date Due Back.
		Object[] nDA = new Object[dA.length -1];  // one less for BO
		// fwdDA fills the hidden Object column; it stays null when the lookup below finds nothing.
		Object[] fwdDA = new Object[1];

		// Row positions follow the select lists in buildSQL: 0 is A.cod, 2 is PD.cod, 3 is the
		// single-item code ('9' for register-9 hire lines, '' for bulk) and 9 is the status.
		String reg = (String)dA[0];
		String code = (String)dA[2];
		String sno = "";
		if(dA[3] != null)
			sno = (String)dA[3]; 
		
		for(int i=0; i < nDA.length; i++)
		{
			nDA[i] = dA[i+1];
		}
		short status = -1;
		// A null status leaves -1, which blanks the Status column below and also counts as not on
		// hire.
		if(dA[9] != null)
			status = ((Number)dA[9]).shortValue();
		// For a row with status 1, for example, the contract, customer, site and both date columns
		// are cleared, while Quantity and Weekly Rate stay.
		if(status != 2){// If not on hire then nullify hire columns
			nDA[10] = null;
			nDA[12] = null;
			nDA[13] = null;
			nDA[14] = null;
			nDA[15] = null;
			nDA[16] = null;
			nDA[17] = null;
		}
		// Status is replaced in place, so the Status column never holds the raw number.
		if(status == -1)
			nDA[8] = null;
		else
			nDA[8] = PlantStatus.getStatusString( status );

		try
		{
			// Rows whose item code is '' or '9' (bulk rows and register-9 hire lines) are looked
			// up by plant code alone, and all others as a single item by register, plant code and
			// item code. A JDataNotFoundException leaves fwdDA[0] null, and the row is still
			// added.
			if(sno.equals("") || sno.equals("9"))
			{
				fwdDA[0] = PlantDesc.findbyPK(code);	
			}
			else
			{
				fwdDA[0] = SingleItem.findbyRegPdescCod(reg, code, sno);
			}
		}
		catch(JDataNotFoundException e)
		{
		}
		
		thisTM.addDataRow(nDA, fwdDA);
	}
	/**
	 * Only stores the clauses; buildSQL reads them on its next call. from1 and from2 must not be
	 * null, as buildSQL calls equals on them, and a non-empty from value needs a matching where
	 * buffer.
	 */
	public void setSearchClauses(String select1, String select2, String from1, String from2, StringBuffer where1, StringBuffer where2)
	{
		this.select1 = select1;
		this.select2 = select2;
		this.from1 = from1;
		this.from2 = from2;
		this.where1 = where1;
		this.where2 = where2;
	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted sql literal.
	 */
	private static String escapeSql(String value)
	{
		// For example it's becomes it''s, and null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds a sql string from the filters passed in from the enquiry panel.
	 */
	protected String buildSQL()
	{
		// Without a site filter, custsite is joined with outer so contract rows whose site has no
		// custsite entry are kept. With a site filter a plain join is enough, because the site
		// must match anyway.
		String outer = "";
		if(isValueSet(PROPERTY_CUST_SITE))
			outer = "";
		else
			outer = "outer";

		StringBuffer selectZeroHire = new StringBuffer();
		StringBuffer fromStringZeroHire = new StringBuffer();
		// Single items not on hire get placeholder contract, customer and date values (-1, '',
		// 31/12/1899) whose types match the on-hire queries, and their rate comes from the
		// STANDARD tender in hrates.
		selectZeroHire.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single',  S.serial_no, S.stat, L.descr, -1, 1, '', '', -1, '', date('31/12/1899'), date('31/12/1899'), HR.week, 1 ");
		fromStringZeroHire.append(" from pdesc PD, hire_dept D, hire_dept_group DG, singles S, asset_reg A, pdesc_ext PDX, depot L, hrates HR ");
		StringBuffer whereStringZeroHire = new StringBuffer(" where ");
		whereStringZeroHire.append(" PD.cod = HR.pdesc ");
		whereStringZeroHire.append(" and A.cod = S.asset_reg ");
		whereStringZeroHire.append(" and PD.typ = 'S'");
		whereStringZeroHire.append(" and S.pdesc = PD.cod");
		whereStringZeroHire.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		whereStringZeroHire.append(" and L.cod = S.location");
		whereStringZeroHire.append(" and HR.tender = 'STANDARD'");

		// from1 and where1 go on each of the three single-item queries, and the next two identical
		// checks do the same.
		if(!from1.equals(""))
		{
			fromStringZeroHire.append(from1);
			whereStringZeroHire.append(" and " + where1);
		}
		
		StringBuffer fromString = new StringBuffer();
		StringBuffer whereString = new StringBuffer();		
		StringBuffer select = new StringBuffer();

		// Single items on a contract line are matched by plant code and register (CHD.reg =
		// S.cod). The chdetail subselect ties the header to a line for that same item, and the
		// rate comes from the contract line.
		select.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', S.serial_no, S.stat, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod, CU.nam, CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week, CHD.lin ");
		fromString.append(" from pdesc PD, hire_dept D, hire_dept_group DG, singles S, chead CH, cust CU, " + outer + " custsite CS, chdetail CHD, asset_reg A, pdesc_ext PDX, depot L ");
		whereString = new StringBuffer(" where ");
		whereString.append(" A.cod = S.asset_reg ");
		whereString.append(" and PD.typ = 'S'");
		whereString.append(" and S.pdesc = PD.cod");
		whereString.append(" and CH.location = CHD.location ");
		whereString.append(" and CH.contract = CHD.contract ");
		whereString.append(" and CHD.pdesc = S.pdesc and CHD.reg = S.cod ");
		whereString.append(" and CH.contract in (Select contract from chdetail where pdesc = S.pdesc and reg = S.cod)");
		whereString.append(" and CU.cod = CH.cust and CU.depot = CH.depot");
		whereString.append(" and CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site");
		whereString.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		whereString.append(" and L.cod = S.location");
	
		
		if(!from1.equals(""))
		{
			fromString.append(from1);
			whereString.append(" and " + where1);
		}		
		
		
		StringBuffer selectHire = new StringBuffer();
		StringBuffer fromStringHire = new StringBuffer();
		// Contract lines with register '9' have no singles row, so item code '9', serial '' and
		// status 2 are constants, the location comes from the contract line, and A.cod is fixed at
		// 'H'.
		selectHire.append("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, 'Single', '', 2, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod, CU.nam, CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week, CHD.lin ");
		fromStringHire.append(" from pdesc PD, hire_dept D, hire_dept_group DG, chead CH, cust CU, " + outer + " custsite CS, chdetail CHD, asset_reg A, pdesc_ext PDX, depot L ");
		StringBuffer whereStringHire = new StringBuffer(" where ");
		whereStringHire.append(" A.cod = 'H' ");
		whereStringHire.append(" and PD.typ = 'S'");
		whereStringHire.append(" and CH.location = CHD.location ");
		whereStringHire.append(" and CH.contract = CHD.contract ");
		whereStringHire.append(" and CHD.pdesc = PD.cod and CHD.reg = '9' ");
		whereStringHire.append(" and CU.cod = CH.cust and CU.depot = CH.depot");
		whereStringHire.append(" and CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site");
		whereStringHire.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		whereStringHire.append(" and L.cod = CHD.location");
		
		if(!from1.equals(""))
		{
			fromStringHire.append(from1);
			whereStringHire.append(" and " + where1);
		}		

		



		StringBuffer selectBulk = new StringBuffer();
		StringBuffer fromStringBulk = new StringBuffer();
		// Bulk stock (typ 'M') gives one row per pavail row with its pool quantity, and the
		// register is joined through PD.asset_reg instead of a singles row.
		selectBulk.append("select A.cod, A.description, PD.cod, '' ,PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, L.descr, -1, PA.qty, '', '', -1, '', date('31/12/1899'), date('31/12/1899'), HR.week, 1 ");
		fromStringBulk.append(" from pdesc PD, hire_dept D, hire_dept_group DG, pavail PA, asset_reg A, pdesc_ext PDX, depot L, hrates HR ");
		StringBuffer whereStringBulk = new StringBuffer(" where ");
		whereStringBulk.append(" PD.cod = HR.pdesc ");
		whereStringBulk.append(" and A.cod = PD.asset_reg ");
		whereStringBulk.append(" and PD.typ = 'M'");
		whereStringBulk.append(" and PA.pdesc = PD.cod");
		whereStringBulk.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		whereStringBulk.append(" and L.cod = PA.location");
		whereStringBulk.append(" and HR.tender = 'STANDARD'");
		
		// from2 and where2 extend only the two bulk queries.
		if(!from2.equals(""))
		{
			fromStringBulk.append(from2);
			whereStringBulk.append(" and " + where2);
		}		




				
		StringBuffer selectCustBulk = new StringBuffer();
		StringBuffer fromStringCustBulk = new StringBuffer();
		
		// Bulk stock on contract lines joins pavail and chdetail on plant code and location, and
		// the quantity shown is the contract line's quantity, not the pool's.
		selectCustBulk.append("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, 'Multiple', '' , PA.stat, L.descr, CH.contract, CHD.qty, CU.depot || '/' || CU.cod, CU.nam, CH.site, CS.description, CHD.date_started, CHD.date_due_back, CHD.week, CHD.lin ");
		fromStringCustBulk.append(" from pdesc PD, hire_dept D, hire_dept_group DG, pavail PA, chead CH, chdetail CHD, cust CU, " + outer + " custsite CS, asset_reg A, pdesc_ext PDX, depot L");
		StringBuffer whereStringCustBulk = new StringBuffer(" where ");
		whereStringCustBulk.append(" A.cod = PD.asset_reg ");
		whereStringCustBulk.append(" and PD.typ = 'M'");
		whereStringCustBulk.append(" and PA.pdesc = PD.cod");
		whereStringCustBulk.append(" and CHD.pdesc = PD.cod and CHD.location = PA.location");

		
		whereStringCustBulk.append(" and CH.contract = CHD.contract");
		whereStringCustBulk.append(" and CH.location = CHD.location ");
		whereStringCustBulk.append(" and CU.cod = CH.cust and CU.depot = CH.depot");
		whereStringCustBulk.append(" and CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site ");
		whereStringCustBulk.append(" and PD.cod = PDX.pdesc and PDX.dept_group = DG.nsuk and DG.hire_dept = D.nsuk");
		whereStringCustBulk.append(" and L.cod = PA.location");

		if(!from2.equals(""))
		{
			fromStringCustBulk.append(from2);
			whereStringCustBulk.append(" and " + where2);
		}		
		
		// The pdesc value is appended as it is after "in", so it must already be a parenthesised
		// list such as ('A1','B2').
		if(isValueSet(PROPERTY_PDESC))
		{
			String pdl = getString(PROPERTY_PDESC);
			whereStringZeroHire.append(" and PD.cod in " + pdl);
			whereString.append(" and PD.cod in " + pdl);
			whereStringHire.append(" and PD.cod in " + pdl);
			whereStringBulk.append(" and PD.cod in " + pdl); 
			whereStringCustBulk.append(" and PD.cod in " + pdl);
			
		}	
		if(isValueSet(PROPERTY_REGISTER))
		{
			String reg = escapeSql(getString(PROPERTY_REGISTER));
			// The single-item queries filter on A.cod. Because the register-9 query fixes A.cod =
			// 'H', it returns rows only when the register asked for is H.
			String regWhereSINGLE = " and A.cod = '" + reg + "'";
			String regWherePD = " and PD.asset_reg = '" + reg + "'";
			whereStringZeroHire.append(regWhereSINGLE);
			whereString.append(regWhereSINGLE);
			whereStringHire.append(regWhereSINGLE);
			whereStringBulk.append(regWherePD);
			whereStringCustBulk.append(regWherePD);
						
		}		
		// A department group takes precedence: when both are set, only DG.nsuk is filtered, and
		// the group already ties to one department through DG.hire_dept.
		if(isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer h = getInt(PROPERTY_DEPT_GROUP);
			String deptGroupWhere = " and DG.nsuk = " +  h.intValue();
			whereStringZeroHire.append(deptGroupWhere);
			whereString.append(deptGroupWhere);
			whereStringHire.append(deptGroupWhere);
			whereStringBulk.append(deptGroupWhere); 
			whereStringCustBulk.append(deptGroupWhere);

		}
		else if(isValueSet(PROPERTY_DEPT))
		{
			Integer h = getInt(PROPERTY_DEPT);
			String deptWhere = " and D.nsuk = " +  h.intValue();
			whereStringZeroHire.append(deptWhere);
			whereString.append(deptWhere);
			whereStringHire.append(deptWhere);
			whereStringBulk.append(deptWhere); 
			whereStringCustBulk.append(deptWhere);
		}	
		if(isValueSet(PROPERTY_LOCATION))
		{
 			Integer l = getInt(PROPERTY_LOCATION);
 			// Each query filters on the location column it reports: singles on S.location,
 			// register-9 lines on CHD.location, and bulk on PA.location.
 			String lWhereS = " and S.location = " + l.intValue();
 			String lWhereCS = " and CHD.location = " + l.intValue();
 			String lWherePA = " and PA.location = " + l.intValue();
 			whereStringZeroHire.append(lWhereS);
 			whereString.append(lWhereS);
 			whereStringHire.append(lWhereCS);
 			whereStringBulk.append(lWherePA);
 			whereStringCustBulk.append(lWherePA);
		}	
		// Customer filters go only on the three on-hire queries, as the other two have no contract
		// columns. For example, depot 3 and code AB1 add " and CHD.cust = 'AB1' and CHD.depot =
		// 3".
		if(isCustomerSelected())
		{
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String code = escapeSql(getString(PROPERTY_CUST_COD));
			String clWhere = " and CHD.cust = '" + code + "' and CHD.depot = " + depot;
			whereString.append(clWhere);
			whereStringHire.append(clWhere);
			whereStringCustBulk.append(clWhere);
		}
		// A site filter applies only together with a customer, since custsite rows are keyed by
		// depot, customer and site.
		if(isCustomerSelected() && isValueSet(PROPERTY_CUST_SITE))
		{
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String code = escapeSql(getString(PROPERTY_CUST_COD));
			Integer site = getInt(PROPERTY_CUST_SITE);
			String csWhere = " and CS.cust = '" + code + "' and CS.depot = " + depot + " and CS.site = " + site;
			whereString.append(csWhere);
			whereStringHire.append(csWhere);
			whereStringCustBulk.append(csWhere);
		}
		
		// Queries are joined with union, which drops duplicate rows; the line column in each
		// select keeps contract lines with otherwise equal values apart.
		StringBuffer completeString = new StringBuffer();

		// With a status filter, any status other than 2 draws on the two not-on-hire queries, and
		// 2 draws on the on-hire ones. Equip type S keeps the single-item queries, and any other
		// value keeps the bulk ones.
		if(isValueSet(PROPERTY_STATUS))
		{
			short status = getShort(PROPERTY_STATUS);
			if( status != 2)
			{
				if(!isCustomerSelected())
				{
					whereStringZeroHire.append(" and S.stat = " + status);
					whereStringBulk.append(" and PA.stat = " + status);
					if(! isValueSet(PROPERTY_EQUIP_TYPE))
					{
						completeString.append(selectZeroHire);
						completeString.append(fromStringZeroHire);
						completeString.append(whereStringZeroHire);
						completeString.append(" union ");
						completeString.append(selectBulk);
						completeString.append(fromStringBulk);
						completeString.append(whereStringBulk);
					}
					else
					{
						if(!getString(PROPERTY_EQUIP_TYPE).equals("S"))
						{
							
							completeString.append(selectBulk);
							completeString.append(fromStringBulk);
							completeString.append(whereStringBulk);				
						}
						else
						{	
							completeString.append(selectZeroHire);
							completeString.append(fromStringZeroHire);
							completeString.append(whereStringZeroHire);
						}
					}
				}
				else
				{
					// Only items on hire belong to a customer, so no row has this status
					completeString.append(selectZeroHire);
					completeString.append(fromStringZeroHire);
					// "where 1 = 0" returns no rows but still gives the result its 21 columns.
					completeString.append(" where 1 = 0");
				}

			}	
			else
			{
				// On hire means stat 2 on the singles or pavail row; the register-9 query already
				// carries status 2 as a constant.
				whereString.append(" and S.stat = 2");
				whereStringCustBulk.append(" and PA.stat = 2");
								
				if(! isValueSet(PROPERTY_EQUIP_TYPE))
				{			
					completeString.append(select);
					completeString.append(fromString);
					completeString.append(whereString);
					completeString.append(" union ");
					completeString.append(selectHire);
					completeString.append(fromStringHire);
					completeString.append(whereStringHire);
					completeString.append(" union ");
					completeString.append(selectCustBulk);
					completeString.append(fromStringCustBulk);
					completeString.append(whereStringCustBulk);
				}
				else
				{
					if(!getString(PROPERTY_EQUIP_TYPE).equals("S"))
					{				
						completeString.append(selectCustBulk);
						completeString.append(fromStringCustBulk);
						completeString.append(whereStringCustBulk);				
					}
					else
					{	
						completeString.append(select);
						completeString.append(fromString);
						completeString.append(whereString);
						completeString.append(" union ");
						completeString.append(selectHire);
						completeString.append(fromStringHire);
						completeString.append(whereStringHire);				
					}						
				}																
			}
		}
		else
		{
			// With no status filter, not-on-hire queries use stat != 2 and on-hire queries use
			// stat = 2. With a customer, the not-on-hire queries are left out, and " union " is
			// added only after a block that has a block following it. For example, no equip type
			// gives select union custbulk.
			whereStringZeroHire.append(" and S.stat != 2");
			whereString.append(" and S.stat = 2");
			whereStringBulk.append(" and PA.stat != 2");
			whereStringCustBulk.append(" and PA.stat = 2");
			if(! isValueSet(PROPERTY_EQUIP_TYPE))
			{
				if(!isCustomerSelected())
				{
					completeString.append(selectZeroHire);
					completeString.append(fromStringZeroHire);
					completeString.append(whereStringZeroHire);

					completeString.append(" union ");
				}
				
				completeString.append(select);
				completeString.append(fromString);
				completeString.append(whereString);
				
				completeString.append(" union ");

				if(!isCustomerSelected())
				{
					completeString.append(selectBulk);
					completeString.append(fromStringBulk);
					completeString.append(whereStringBulk);
					completeString.append(" union ");
				}
							
				completeString.append(selectCustBulk);
				completeString.append(fromStringCustBulk);
				completeString.append(whereStringCustBulk);				
			}			
			else
			{
				if(!getString(PROPERTY_EQUIP_TYPE).equals("S"))
				{
					if(!isCustomerSelected())
					{
						completeString.append(selectBulk);
						completeString.append(fromStringBulk);
						completeString.append(whereStringBulk);
						completeString.append(" union ");
					}
							
					completeString.append(selectCustBulk);
					completeString.append(fromStringCustBulk);
					completeString.append(whereStringCustBulk);				
				}
				else
				{
					if(!isCustomerSelected())
					{
						completeString.append(selectZeroHire);
						completeString.append(fromStringZeroHire);
						completeString.append(whereStringZeroHire);
						completeString.append(" union ");
					}						
					completeString.append(select);
					completeString.append(fromString);
					completeString.append(whereString);
				}												
			}										
		}
		// The full SQL is written to standard output on every build.
		System.out.println("SQL = " + completeString.toString());

		return completeString.toString();
	}
	public boolean isCustomerSelected()
	{
		// Both depot and code must be set; either one alone counts as no customer.
		return  (isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD));
	}
	/**
	 * Get & build the table model.
	 */
	public TableModel getTM()
	{
		// The model is built once and reused, so rows from addDataRow go into the same model,
		// while a new TableSorter wraps it on every call.
		if (thisTM == null)
		{
			// Column order must match nDA in addDataRow, and the hidden Object column receives
			// fwdDA, the looked-up plant object.
			ListMap tblMap = new ListMap();
			tblMap.put("Register", String.class);
			tblMap.put("Code", String.class);
			tblMap.put("Number", String.class);
			tblMap.put("Description", String.class);
			tblMap.put("Group", String.class);
			tblMap.put("SubGroup", String.class);
			tblMap.put("Type", String.class);
			tblMap.put("Serial", String.class);
			tblMap.put("Status", String.class);
			tblMap.put("Location", String.class);
			tblMap.put("Contract", Integer.class);
			tblMap.put("Quantity", Integer.class);
			tblMap.put("Cust", String.class);
			tblMap.put("Cust Name", String.class);
			tblMap.put("Site", Integer.class);
			tblMap.put("Site Name", String.class);
			tblMap.put("Date Started", Date.class);
			tblMap.put("Date Due Back", Date.class);
			tblMap.put("Weekly Rate", java.math.BigDecimal.class);
			
			ListMap hideMap = new ListMap();
			hideMap.put("Object", BusinessObject.class);		
			
			thisTM = new DCSTableModel(tblMap, hideMap);
		}
		thisTS = new TableSorter(thisTM);
		
		return thisTS;
	}
	public TableModel getNonSortedTM()
	{
		// Returns the model without the sorter, so row indexes follow the order rows were added.
		// It returns whatever thisTM holds, and getTM builds it when that is null.
		return thisTM;
	}
	/**
	 * Utility method which returns the Customer represented by the options chosen in the EnquiryPanel.
	 */
	public Customer getCustomer()
	{
		// Reads the same depot and code values that isCustomerSelected checks.
		return Customer.findbyLocationCust(getShort(PROPERTY_CUST_DEPOT), getString(PROPERTY_CUST_COD));
	}
}
