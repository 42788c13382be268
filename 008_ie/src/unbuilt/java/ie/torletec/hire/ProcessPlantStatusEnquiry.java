package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * This class finds and displays details of available plant.
 */

public class ProcessPlantStatusEnquiry extends AbstractEnquiryProcess
{
	/**
	 *  Indicates the description property.
	 */
	public static final String PROPERTY_PDESC = "pdesc";
	/**
	 * Indicates the Department property.
	 */	
	public static final String PROPERTY_DEPT = "dept";
	/**
	 * Indicates the department group property.
	 */	
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	/**
	 * Indicates the register property.
	 */	
	public static final String PROPERTY_REGISTER = "register";
	/**
	 * Indicates the status property.
	 */	
	public static final String PROPERTY_STATUS = "status";
	/**
	 * Indicates the location property.
	 */	
	public static final String PROPERTY_LOCATION = "location";
	/**
	 * Indicates the equipment property.
	 */	
	public static final String PROPERTY_EQUIP_TYPE = "equip_type";
	/**
	 * Indicates the customer property.
	 */	
	public static final String PROPERTY_CUST_COD = "cust_cod";
	/**
	 * Indicates the customer depot property.
	 */	
	public static final String PROPERTY_CUST_DEPOT = "cust_depot";
	/**
	 * Indicates the customer site property.
	 */	
	public static final String PROPERTY_CUST_SITE = "cust_site";
	
	//User enterable clauses
	String select1 = null;
	String from1 = "";
	StringBuffer where1 = null;
	
	String select2 = null;
	String from2 = "";
	StringBuffer where2 = null;
	


	/**
	 * Adds a data row to the TableModel using the info from the database.
	 * Makes null the info in the fields that are not applicable to the particular status.
	 * eg. If the status is 'Available' the values in the following columns will be set to null:
	 * 						Chead(Contract), Chdetail(date started, date due back), ChHead(Customer), ChHead(Site)
	 * @param resultSetRowData The data from the database.
	 * @param metaData 
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		Object[] dataRow = new Object[resultSetRowData.length - 1];
		Object[] shadowRow = new Object[1];
		String assetRegCode = (String)resultSetRowData[0];
		String pdescCode = (String)resultSetRowData[2];
		String singleCode = "";
		if(resultSetRowData[3] != null)
			singleCode = (String)resultSetRowData[3];
		
		for (int i=0; i<dataRow.length; i++)
		{	
			dataRow[i] = resultSetRowData[i+1];
		}

		
		short status = -1;
		if (resultSetRowData[9] != null)
			status = ((Number)resultSetRowData[9]).shortValue();
		
		if(status != 2)
		{
			dataRow[10] = null;
			dataRow[12] = null;
			dataRow[13] = null;
			dataRow[14] = null;
			dataRow[15] = null;
			dataRow[16] = null;
			dataRow[17] = null;
		}

		if(status == -1)
			dataRow[8] = null;
		else
			dataRow[8] = PlantStatus.getStatusString(status);

		/**
		 * Get and pass the object related to the row.
		 */
		try
		{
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
			//drop exception
		}
		
		thisTM.addDataRow(dataRow, shadowRow);
	}
	
	/**
	 * Sets the clauses that are user enterable.
	 * @param selectS1
	 * @param selectS2
	 * @param fromS1
	 * @param fromS2
	 * @param whereS1
	 * @param whereS2
	 */
	public void setSearchClauses(String selectS1, String selectS2, String fromS1, String fromS2, StringBuffer whereS1, StringBuffer whereS2)
	{
		select1 = selectS1;
		select2 = selectS2;
		from1 = fromS1;
		from2 = fromS2;
		where1 = whereS1;
		where2 = whereS2;
		
	}
	
	/**
	 * Builds the SQL statement depending on the properties that have been set.
	 * There are 5 options here depending if:
	 * 		There are fields used in either of the user enterable clauses.
	 * 		Available status is selected, On hire status is selected or All is selected (default).
	 * 		Single items are only being searched on.
	 * 		Multiple items are only being searched on.
	 * 		Customer (and possibly at the same time the customer site) have been selected.
	 * @return  The SQL statement built up
	 */
	protected String buildSQL()
	{
		
		/*
		 * Outer join to the customer site unless a site has been selected.
		 */
		String csOuter = isValueSet(PROPERTY_CUST_SITE)? " JOIN":" LEFT OUTER JOIN";
		/*
		 * Pre customer selected. There are two variations to this.
		 * 		Case 1  - Available.
		 * 		Case 2 - All available, On hire, (customer not selected)
		 * Here there is no need to add-on anything for customer
		 */
		//Case 1
		StringBuffer singleSQLselect1 = new StringBuffer();			//Select section of statements
		StringBuffer singleSQLfrom1 = new StringBuffer();			//From Section of statements		
		singleSQLselect1.append("select A.cod, ");
		singleSQLselect1.append("A.description, ");
		singleSQLselect1.append("PD.cod, ");
		singleSQLselect1.append("S.cod, ");
		singleSQLselect1.append("PD.desc1, ");
		singleSQLselect1.append("D.descr, ");
		singleSQLselect1.append("DG.descr, ");
		singleSQLselect1.append("'Single',  ");
		singleSQLselect1.append("S.serial_no, "); 
		singleSQLselect1.append("S.stat, ");
		singleSQLselect1.append("L.descr, ");
		singleSQLselect1.append("-1, "); 
		singleSQLselect1.append("1, ");
		singleSQLselect1.append("'', ");
		singleSQLselect1.append("'', ");
		singleSQLselect1.append("-1, ");
		singleSQLselect1.append("'', ");
		singleSQLselect1.append("date('31/12/1899'), ");
		singleSQLselect1.append("date('31/12/1899'), ");
		singleSQLselect1.append("HR.week, ");
		singleSQLselect1.append("1 ");
		
		
		singleSQLfrom1.append(" from pdesc as PD ");
		singleSQLfrom1.append(" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		singleSQLfrom1.append(" join singles as S on ( S.pdesc = PD.cod ) ");
		singleSQLfrom1.append(" join asset_reg as A on (A.cod = S.asset_reg) ");
		singleSQLfrom1.append(" join hrates as HR on (PD.cod = HR.pdesc) ");
		singleSQLfrom1.append(" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		singleSQLfrom1.append(" join hire_dept as D on (DG.hire_dept = D.nsuk) ");
		singleSQLfrom1.append(" join depot as L on (L.cod = S.location) ");
		
		
		StringBuffer singleWhereBuf1 = new StringBuffer(" where ");
		//Join clause
		singleWhereBuf1.append("HR.tender = 'STANDARD' and PD.typ = 'S' ");
		if(!from1.equals(""))//Only append the where if one of the 'add to' text fields was used
		{
			singleSQLfrom1.append(from1);
			singleWhereBuf1.append(" and " + where1);
		}
		
		//Case 2
		StringBuffer singleSQLselect2 = new StringBuffer();		//Select section of statements
		StringBuffer singleSQLfrom2 = new StringBuffer();		//From Section of statements
		
		singleSQLselect2.append("select A.cod, ");
		singleSQLselect2.append("A.description, ");
		singleSQLselect2.append("PD.cod, ");
		singleSQLselect2.append("S.cod, ");
		singleSQLselect2.append("PD.desc1, ");
		singleSQLselect2.append("D.descr, ");
		singleSQLselect2.append("DG.descr, ");
		singleSQLselect2.append("'Single', ");
		singleSQLselect2.append("S.serial_no, ");
		singleSQLselect2.append("S.stat, ");
		singleSQLselect2.append("L.descr, ");
		singleSQLselect2.append("CH.contract, ");
		singleSQLselect2.append("1, ");
		singleSQLselect2.append("CU.depot || '/' || CU.cod, ");
		singleSQLselect2.append("CU.nam, ");
		singleSQLselect2.append("CH.site, ");
		singleSQLselect2.append("CS.description, ");
		singleSQLselect2.append("CHD.date_started, ");
		singleSQLselect2.append("CHD.date_due_back, ");
		singleSQLselect2.append("CHD.week, ");
		singleSQLselect2.append("CHD.lin ");
		
		singleSQLfrom2.append(" from pdesc as PD ");
		singleSQLfrom2.append(" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		singleSQLfrom2.append("join singles as S on (S.pdesc = PD.cod) ");
		singleSQLfrom2.append("join chdetail as CHD on (CHD.reg = S.cod and CHD.pdesc = S.pdesc) ");
		singleSQLfrom2.append("join chead as CH on (CH.location = CHD.location  and CH.contract = CHD.contract) ");
		singleSQLfrom2.append(" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		singleSQLfrom2.append("join hire_dept as D on (DG.hire_dept = D.nsuk) ");
		singleSQLfrom2.append("join depot as L on (L.cod = S.location) ");
		singleSQLfrom2.append("join cust as CU  on (CU.cod = CH.cust  and CU.depot = CH.depot) ");
		singleSQLfrom2.append("join asset_reg as A on (A.cod = S.asset_reg) ");
		
		
		singleSQLfrom2.append("LEFT OUTER JOIN");
		singleSQLfrom2.append(" custsite as CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site)");
		
		StringBuffer singleWhereBuf2 = new StringBuffer(" where ");
		//Join clause
		singleWhereBuf2.append(" PD.typ = 'S'");
		if(!from1.equals(""))//Only append the where if one of the 'add to' text fields was used
		{
			singleSQLfrom2.append(from1);
			singleWhereBuf2.append(" and " + where1);
		}
		
		//Case 3
		StringBuffer singleSQLselect3 = new StringBuffer();		//Select section of statements
		StringBuffer singleSQLfrom3 = new StringBuffer();		//From Section of statements
		
		singleSQLselect3.append("select A.cod, ");
		singleSQLselect3.append("A.description, ");
		singleSQLselect3.append("PD.cod, ");
		singleSQLselect3.append("'9', "); //Use this as the register code for x hire
		singleSQLselect3.append("PD.desc1, ");
		singleSQLselect3.append("D.descr, ");
		singleSQLselect3.append("DG.descr, ");
		singleSQLselect3.append("'Single', ");
		singleSQLselect3.append("'', ");
		singleSQLselect3.append("2, ");
		singleSQLselect3.append("L.descr, ");
		singleSQLselect3.append("CH.contract, ");
		singleSQLselect3.append("1, ");
		singleSQLselect3.append("CU.depot || '/' || CU.cod, ");
		singleSQLselect3.append("CU.nam, ");
		singleSQLselect3.append("CH.site, ");
		singleSQLselect3.append("CS.description, ");
		singleSQLselect3.append("CHD.date_started, ");
		singleSQLselect3.append("CHD.date_due_back, ");
		singleSQLselect3.append("CHD.week, ");
		singleSQLselect3.append("CHD.lin ");
		
		singleSQLfrom3.append(" from pdesc as PD ");
		singleSQLfrom3.append(" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		singleSQLfrom3.append(" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		singleSQLfrom3.append(" join hire_dept as D on (DG.hire_dept = D.nsuk) ");
		singleSQLfrom3.append(" join chdetail as CHD on (CHD.pdesc = PD.cod) ");
		singleSQLfrom3.append(" join chead as CH on (CH.location = CHD.location and CH.contract = CHD.contract) ");
		singleSQLfrom3.append(" join cust as CU on (CU.cod = CH.cust and CU.depot = CH.depot) ");
		singleSQLfrom3.append(" join asset_reg as A on (A.cod = 'H') ");
		singleSQLfrom3.append(" join depot as L on (L.cod = CHD.location) ");
		
		singleSQLfrom3.append(csOuter + " custsite CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site) ");
		
		StringBuffer singleWhereBuf3 = new StringBuffer(" where ");
		//Join clause
		singleWhereBuf3.append(" A.cod = 'H' ");
		singleWhereBuf3.append(" and PD.typ = 'S'");
		singleWhereBuf3.append(" and CHD.reg = '9' ");
		if(!from1.equals(""))//Only append the where if one of the 'add to' text fields was used
		{
			singleSQLfrom3.append(from1);
			singleWhereBuf3.append(" and " + where1);
		}
		
		//Case (3 + whatever)4
		StringBuffer multipleSQLselect1 = new StringBuffer();		//Select section of statements
		StringBuffer multipleSQLfrom1 = new StringBuffer();		//From Section of statements
		
		
		multipleSQLselect1.append("select A.cod, ");
		multipleSQLselect1.append("A.description, ");
		multipleSQLselect1.append("PD.cod, ");
		multipleSQLselect1.append("'' ,");
		multipleSQLselect1.append("PD.desc1, ");
		multipleSQLselect1.append("D.descr, ");
		multipleSQLselect1.append("DG.descr, ");
		multipleSQLselect1.append("'Multiple', ");
		multipleSQLselect1.append("'', ");
		multipleSQLselect1.append("PA.stat, ");
		multipleSQLselect1.append("L.descr, ");
		multipleSQLselect1.append("-1, ");
		multipleSQLselect1.append("PA.qty, ");
		multipleSQLselect1.append("'', ");
		multipleSQLselect1.append("'', ");
		multipleSQLselect1.append("-1, ");
		multipleSQLselect1.append("'', ");
		multipleSQLselect1.append("date('31/12/1899'), ");
		multipleSQLselect1.append("date('31/12/1899'), ");
		multipleSQLselect1.append("HR.week, ");
		multipleSQLselect1.append("1 ");
		
		multipleSQLfrom1.append("from pdesc as PD ");
		multipleSQLfrom1.append(" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		multipleSQLfrom1.append(" join hrates as HR on (PD.cod = HR.pdesc) ");
		multipleSQLfrom1.append(" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		multipleSQLfrom1.append(" join hire_dept as D on (DG.hire_dept = D.nsuk) "); 
		multipleSQLfrom1.append(" join pavail as PA on (PA.pdesc = PD.cod) ");
		multipleSQLfrom1.append(" join asset_reg as A on (A.cod = PD.asset_reg) ");
		multipleSQLfrom1.append(" join depot as L on (L.cod = PA.location)"); 
		
		StringBuffer multipleWhereBuf1 = new StringBuffer(" where ");
		//Join clause
		multipleWhereBuf1.append(" PD.typ <> 'S'");
		multipleWhereBuf1.append(" and HR.tender = 'STANDARD'");
		if(!from2.equals(""))//Only append the where if one of the 'add to' text fields was used
		{
			multipleSQLfrom1.append(from2);
			multipleWhereBuf1.append(" and " + where2);
		}
		
		
		
		//Case (3 + whatever) 5
		StringBuffer multipleSQLselect2 = new StringBuffer();		//Select section of statements
		StringBuffer multipleSQLfrom2 = new StringBuffer();		//From Section of statements
		
		multipleSQLselect2.append("select A.cod, ");
		multipleSQLselect2.append("A.description, ");
		multipleSQLselect2.append("PD.cod, ");
		multipleSQLselect2.append("'', ");
		multipleSQLselect2.append("PD.desc1, ");
		multipleSQLselect2.append("D.descr, ");
		multipleSQLselect2.append("DG.descr, ");
		multipleSQLselect2.append("'Multiple', ");
		multipleSQLselect2.append("'' , ");	//serial
		multipleSQLselect2.append("PA.stat, ");
		multipleSQLselect2.append("L.descr, ");
		multipleSQLselect2.append("CH.contract, ");
		multipleSQLselect2.append("CHD.qty, ");
		multipleSQLselect2.append("CU.depot || '/' || CU.cod, ");
		multipleSQLselect2.append("CU.nam, ");
		multipleSQLselect2.append("CH.site, ");
		multipleSQLselect2.append("CS.description, ");
		multipleSQLselect2.append("CHD.date_started, ");
		multipleSQLselect2.append("CHD.date_due_back, ");
		multipleSQLselect2.append("CHD.week, ");
		multipleSQLselect2.append("CHD.lin ");
		
		multipleSQLfrom2.append(" from pdesc as PD ");
		multipleSQLfrom2.append(" join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		multipleSQLfrom2.append(" join pavail as PA on (PA.pdesc = PD.cod) ");
		multipleSQLfrom2.append(" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		multipleSQLfrom2.append(" join hire_dept as D on (DG.hire_dept = D.nsuk) ");
		multipleSQLfrom2.append(" join chdetail as CHD on (CHD.pdesc = PD.cod  and CHD.location = PA.location) ");
		multipleSQLfrom2.append(" join chead as CH on (CH.contract = CHD.contract  and CH.location = CHD.location) ");
		multipleSQLfrom2.append(" join cust as CU on (CU.cod = CH.cust  and CU.depot = CH.depot) ");
		multipleSQLfrom2.append(" join asset_reg as A on (A.cod = PD.asset_reg) ");
		multipleSQLfrom2.append(" join depot as L on (L.cod = PA.location) ");
		multipleSQLfrom2.append(" LEFT OUTER JOIN");
		multipleSQLfrom2.append(" custsite as CS ON (CS.depot = CH.depot  and CS.cust = CH.cust  and CS.site = CH.site)");
		
		StringBuffer multipleWhereBuf2 = new StringBuffer(" where ");
		//Join clause
		multipleWhereBuf2.append(" PD.typ <> 'S'");
		if(!from2.equals(""))//Only append the where if one of the 'add to' text fields was used
		{
			multipleSQLfrom2.append(from2);
			multipleWhereBuf2.append(" and " + where2);
		}
		
		
		//All possible where clause
		//pdesc
		
		if(isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			//All applicable to single and multiple
			singleWhereBuf1.append(" and PD.cod in " + pdesc );
			singleWhereBuf2.append(" and PD.cod in " + pdesc );
			singleWhereBuf3.append(" and PD.cod in " + pdesc );
			
			multipleWhereBuf1.append(" and PD.cod in " + pdesc );
			multipleWhereBuf2.append(" and PD.cod in " + pdesc );
		}
		
		if(isValueSet(PROPERTY_REGISTER))
		{
			String reg = getString(PROPERTY_REGISTER).replaceAll("\"", "\"\"");
			
			String regClause1 = " and A.cod = \"" + reg + "\"";
			String regClause2 = " and PD.asset_reg = \"" + reg + "\"";
			
			//Single
			singleWhereBuf1.append(regClause1);
			singleWhereBuf2.append(regClause1);
			//Multiple
			multipleWhereBuf1.append(regClause2);
			multipleWhereBuf2.append(regClause2);
			
		}
			
		if(isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			String deptClause = " and DG.nsuk = " + deptGroup.intValue();
			
			//Single
			singleWhereBuf1.append(deptClause);
			singleWhereBuf2.append(deptClause);
			singleWhereBuf3.append(deptClause);
			
			//Multiple
			multipleWhereBuf1.append(deptClause);
			multipleWhereBuf2.append(deptClause);
		}
		else if(isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			String deptClause = " and D.nsuk = " + dept.intValue();
			
			//Single
			singleWhereBuf1.append(deptClause);
			singleWhereBuf2.append(deptClause);
			singleWhereBuf3.append(deptClause);
			//Multiple
			multipleWhereBuf1.append(deptClause);
			multipleWhereBuf2.append(deptClause);
		}
		
		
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

		//Customer selected
		
		
		if(isCustomerSelected())
		{
			//Case 2
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = getString(PROPERTY_CUST_COD).replaceAll("'", "''");
			String customerClause =  " and CHD.cust = '" + cod + "' and CHD.depot = " + depot;
			singleWhereBuf2.append(customerClause);
			
			//Case 3
			singleWhereBuf3.append(customerClause);
			
			//Case 5
			multipleWhereBuf2.append(customerClause);
		}
		if(isCustomerSelected() && isValueSet(PROPERTY_CUST_SITE))
		{
			//Case 2
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = getString(PROPERTY_CUST_COD).replaceAll("'", "''");
			Integer site = getInt(PROPERTY_CUST_SITE);
			String siteClause = " and CS.cust = '" + cod + "' and CS.depot = " + depot + " and CS.site = " + site;
			singleWhereBuf2.append(siteClause);
			
			//Case 3
			singleWhereBuf3.append(siteClause);
			
			//Case 5
			multipleWhereBuf2.append(siteClause);
		}
		
		//Check if status has been set
		StringBuffer resultBuffer = new StringBuffer();
		
		if(isValueSet(PROPERTY_STATUS))
		{
			// If there is no customer set it is case 1 or case 4
			// If a customer is selected with a status other than on hire, nothing is returned.
			//Case (3 +) 4 and 5
			short status = getShort(PROPERTY_STATUS);
			
			if(status == 2) //on hire Case 3, 2, 5
			{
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
					if(!equipType.equals("S")) //Case 5
					{
						resultBuffer.append(multipleSQLselect2);
						resultBuffer.append(multipleSQLfrom2);
						resultBuffer.append(multipleWhereBuf2);
					}
					else//Case 2, 3
					{
						resultBuffer.append(singleSQLselect2);
						resultBuffer.append(singleSQLfrom2);
						resultBuffer.append(singleWhereBuf2);
					
						resultBuffer.append(" union ");
					
						resultBuffer.append(singleSQLselect3);
						resultBuffer.append(singleSQLfrom3);
						resultBuffer.append(singleWhereBuf3);
					}
				}
			}
			else
			{
				if(!isCustomerSelected())// Only when no customer is selected
				{
					singleWhereBuf1.append(" and S.stat = " + status); // Case 1 only
					multipleWhereBuf1.append(" and PA.stat = " + status); //Case 4 only
					if(!isValueSet(PROPERTY_EQUIP_TYPE))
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
						String equipType = getString(PROPERTY_EQUIP_TYPE);
						if(!equipType.equals("S"))//Case 4
						{
							resultBuffer.append(multipleSQLselect1);
							resultBuffer.append(multipleSQLfrom1);
							resultBuffer.append(multipleWhereBuf1);
						}
						else //Case 1
						{
							resultBuffer.append(singleSQLselect1);
							resultBuffer.append(singleSQLfrom1);
							resultBuffer.append(singleWhereBuf1);
						}
					}
				}
				else // Only items on hire belong to a customer, so no row has this status
				{
					resultBuffer.append(singleSQLselect1);
					resultBuffer.append(singleSQLfrom1);
					resultBuffer.append(" where 1 = 0");
				}
			}
		}
		else
		{
			//No status
			singleWhereBuf1.append(" and S.stat not in (2,7,9)");
			singleWhereBuf2.append(" and S.stat = 2");
			
			multipleWhereBuf1.append(" and PA.stat not in (2,7,9)");
			multipleWhereBuf2.append(" and PA.stat = 2");
			
			if(!isValueSet(PROPERTY_EQUIP_TYPE))//Default
			{
				
				if(!isCustomerSelected())// Only when no customer is selected
				{
					resultBuffer.append(singleSQLselect1);
					resultBuffer.append(singleSQLfrom1);
					resultBuffer.append(singleWhereBuf1);
					
					resultBuffer.append(" union ");
				}
				
				resultBuffer.append(singleSQLselect2);
				resultBuffer.append(singleSQLfrom2);
				resultBuffer.append(singleWhereBuf2);
				
				//Case 3 not allowed here
				resultBuffer.append(" union ");
				
				if(!isCustomerSelected())// Only when no customer is selected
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
			else //Equipment type set
			{
				String equipType = getString(PROPERTY_EQUIP_TYPE);
				
				if(!equipType.equals("S"))//Case 4 and 5
				{
					if(!isCustomerSelected())// Only when no customer is selected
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
				else	//Equip type single case 1, 2
				{
					if(!isCustomerSelected())// Only when no customer is selected
					{
						resultBuffer.append(singleSQLselect1);
						resultBuffer.append(singleSQLfrom1);
						resultBuffer.append(singleWhereBuf1);
						
						resultBuffer.append(" union ");
					}
					resultBuffer.append(singleSQLselect2);
					resultBuffer.append(singleSQLfrom2);
					resultBuffer.append(singleWhereBuf2);
				}
			}
		}		

		System.out.println("SQL = " + resultBuffer.toString());
		
		return resultBuffer.toString();
	}
	
	/**
	 * Checks if customer and depot have values
	 * @return Boolean 
	 */
	public boolean isCustomerSelected()
	{
		return (isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD));
	}
	
	/** 
	 * Gets the table model. If the tm has not been set it will be created with the specified columns.
	 * @return TableModel
	 */
	public TableModel getTM()
	{
		if (thisTM == null)
		{
			ListMap columnMap = new ListMap();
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
			ListMap shadowMap = new ListMap();
			shadowMap.put("Object", BusinessObject.class);//Used for the report
			thisTM = new DCSTableModel(columnMap, shadowMap);
		}

		return thisTM;
	}
	
	/** 
	 * Gets the table model as it is, without creating it.
	 * @return TableModel
	 */
	public TableModel getNonSortedTM()
	{
		return thisTM;
	}
	
	public Customer getCustomer()
	{
		short depot = getShort(PROPERTY_CUST_DEPOT);
		return Customer.findbyLocationCust(depot, getString(PROPERTY_CUST_COD));
	}
}
