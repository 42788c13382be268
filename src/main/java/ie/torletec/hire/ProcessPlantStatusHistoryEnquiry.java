/*
 * Lists hire plant items with their status and location and, when an item is out on a contract,
 * its contract, customer, site, dates, weekly rate and amount invoiced. buildSQL joins up to eight
 * SELECT statements with UNION. Some read stock rows from singles or pavail and fill the contract
 * columns with literals; the others read contract lines from chdetail or ioh_chdetail. Each
 * statement gets the filters that were set on the enquiry. addDataRow turns each result row into a
 * table row and a shadow object, and the rows land in the inherited thisTM, which getTM builds
 * with its columns in the same order as the SELECT lists.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Reuses the parent's filter accessors (isValueSet, getString, getInt, getShort,
 * isCustomerSelected), the from1/where1 and from2/where2 fragments, logger and thisTM; only the
 * query, the row mapping and the column layout are replaced here.
 */
public class ProcessPlantStatusHistoryEnquiry extends ProcessPlantStatusEnquiry
{

	/**
	 * Builds the table row and its shadow object from a result set row.
	 * It also blanks out the contract columns for statuses other than 2, 4 and 5.
	 */
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Create data and shadow row arrays
		Object[] dataRow = new Object[resultSetRowData.length-1];
		// One shadow cell per row; it stays null when the lookup below finds nothing.
		Object[] shadowRow = new Object[1];

		// Remove Register code from resultset array.
		String assetRegCode = (String)resultSetRowData[0];
		// Positions in the result row: 0 is the register code, 2 the plant description code, 3 the
		// single item code and 9 the numeric status; every SELECT in buildSQL must keep these 23
		// columns in this order.
		String pdescCode    = (String)resultSetRowData[2];
		// Multiple-item statements select '' for the single code and cross-hire statements select
		// '9'; a null keeps this '' so the equals tests below cannot throw.
		String singleCode 	= "";
		
		// See if single code is populated
		if ( resultSetRowData[3] != null )
		{
			singleCode = (String)resultSetRowData[3];
		}

		// Set dataRow
		for (int i=0; i < dataRow.length; i++)
		{
			// Shifts every column left by one, dropping the register code. dataRow[0] is
			// A.description, shown under "Register", dataRow[8] is the status, dataRow[10] the
			// contract and so on, in getTM's column order. The 23rd select column, CHD.lin (1 in
			// off-contract statements), ends up at dataRow[21], after the last table column.
			dataRow[i] = resultSetRowData[i+1];
		}

		// -1 marks a missing status; it matches none of the three contract statuses, so a null
		// status also blanks the contract columns, and it then leaves the Status cell empty.
		short status = -1;
		// Get the plant status
		if ( resultSetRowData[9] != null )
		{
			// Read through Number so that any numeric type the driver returns for stat is
			// accepted; shortValue narrows it without a range check.
			status = ((Number)resultSetRowData[9]).shortValue();
		}

		// If any status other than 2, 4 or 5
		if ( status != PlantStatus.ON_HIRE && status != PlantStatus.COLLECTION && status != PlantStatus.BROKEN_DOWN )
		{		  
			 // These are dataRow positions, one less than in the result row. Quantity (11), weekly
			 // rate, invoiced and return docket are kept. For example, an off-contract single from
			 // singles statement 1 carries contract -1, site -1 and date('31/12/1899') fillers,
			 // and these lines turn them into empty cells.
			 dataRow[10] = null;  // Contract
			 dataRow[12] = null;  // Cust
			 dataRow[13] = null;  // Cust Name
			 dataRow[14] = null;  // Site
			 
			 dataRow[15] = null;  // Site Name
			 dataRow[16] = null;  // Date Started
			 dataRow[17] = null;  // Date Due Back
		}

		// The Status column is typed String in getTM, so the short is swapped here for
		// PlantStatus's text for it.
		if ( status == -1 )
			dataRow[8] = null;
		else
			dataRow[8] = PlantStatus.getStatusString(status);

    // A failed lookup is swallowed: shadowRow[0] stays null and the row is still added, so code
    // reading the shadow column must allow null. The row goes into thisTM, which must already
    // exist (getTM creates it when null); otherwise the add fails with a NullPointerException.
    try
    {

      // '' comes from the multiple-item statements and '9' from cross-hire contract lines. Both
      // get the plant description as their shadow, keyed by the pdesc code alone. Any other code
      // is a single item, looked up by register, pdesc code and single code together.
      if ( singleCode.equals("") || singleCode.equals("9") )
      {
        // plant description
        PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdescCode);
        shadowRow[0] = thisPlantDesc;
      }
      else
      {
        // single item
        SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetRegCode, pdescCode, singleCode);

        // Create the shadow
        shadowRow[0] = thisSingleItem;

      }

    }catch (JDataNotFoundException jde){}

		// Add to TM
		thisTM.addDataRow(dataRow, shadowRow);
	}

	// Doubles the given quote character so the value can sit inside a quoted SQL literal
	private static String escapeQuote(String value, String quote)
	{
		// A null value passes straight through.
		if (value == null)
			return null;
		// Worked example: with quote " the value ab"c becomes ab""c, which reads back as ab"c
		// inside a double-quoted literal.
		return value.replace(quote, quote + quote);
	}

	/**
	 * Builds all eight SELECT statements, referred to below by their buffer suffix (singles 1, 2,
	 * 3, 12 and 13; multiples 1, 2 and 12). Each filter is appended only to the statements whose
	 * joins contain the alias it tests. The status, equip_type and customer filters then decide
	 * which statements are joined with UNION. Every statement lists 23 columns in one order, using
	 * literals for values its source lacks, because UNION needs matching column counts and
	 * addDataRow reads by position.
	 */
	@Override
	protected String buildSQL()
	{
		// Join type for the customer site; not used by the queries below
		String csOuter = isValueSet("cust_site") ? " " : "LEFT OUTER JOIN";

		// Singles 1 lists single items with no contract join. Its weekly rate comes from the
		// STANDARD hrates row with no package.
		StringBuffer singleSQLselect1 = new StringBuffer();
		StringBuffer singleSQLfrom1 = new StringBuffer();
		
		singleSQLselect1.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single',  ");
		singleSQLselect1.append("S.serial_no, S.stat, L.descr, -1, 1, '', '', -1, '', date('31/12/1899'), date('31/12/1899'), HR.week, 0.00, 0, 1 ");

		singleSQLfrom1.append(" from pdesc as PD  ");
		singleSQLfrom1.append(" join pdesc_ext as PDX on (PD.cod = PDX.pdesc)  ");
		singleSQLfrom1.append(" join singles as S on ( S.pdesc = PD.cod )  ");
		singleSQLfrom1.append(" join asset_reg as A on (A.cod = S.asset_reg)  ");
		// This is an inner join, so an item whose description has no STANDARD, package-less rate
		// row is left out of singles 1 entirely.
		singleSQLfrom1.append(" join hrates as HR on (PD.cod = HR.pdesc and HR.package is null)  ");
		singleSQLfrom1.append(" join hire_dept_group as DG on (PDX.dept_group = DG.nsuk)  ");
		singleSQLfrom1.append(" join hire_dept as D on (DG.hire_dept = D.nsuk)  ");
		singleSQLfrom1.append(" join depot as L on (L.cod = S.location) ");

		StringBuffer singleWhereBuf1 = new StringBuffer(" where ");
		// PD.typ = 'S' limits this to single-item descriptions; the multiple statements test
		// PD.typ <> 'S', so a description feeds only one of the two families.
		singleWhereBuf1.append("HR.tender = 'STANDARD' and PD.typ = 'S' ");

		// from1 and where1 go together: a non-empty from1 adds joins and ANDs in where1, while an
		// empty from1 means where1 is ignored. Single statements use from1/where1 and multiple
		// statements use from2/where2.
		if (!from1.equals(""))
		{
			singleSQLfrom1.append(from1);
			singleWhereBuf1.append(" and " + where1);
		}

		// Singles 2 joins single items to their contract lines in chdetail by item code and pdesc.
		// Its status is the item's own S.stat, not a value from the line.
		StringBuffer singleSQLselect2 = new StringBuffer();
		StringBuffer singleSQLfrom2 = new StringBuffer();

		singleSQLselect2.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', ");
		singleSQLselect2.append("S.serial_no, S.stat, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description,  ");
		// The weekly rate is CHD.week and the return docket is 0 here. CHD.lin is selected last,
		// so two lines of one contract that agree in every other column still come out as separate
		// rows under UNION, which drops exact duplicates.
		singleSQLselect2.append("CHD.date_started, CHD.date_due_back, CHD.week, CHD.already_invoiced, 0, CHD.lin ");

		singleSQLfrom2.append(" from pdesc as PD  ");
		singleSQLfrom2.append("join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		singleSQLfrom2.append("join singles as S on (S.pdesc = PD.cod) ");
		// An item with several chdetail lines yields one row per line.
		singleSQLfrom2.append("join chdetail as CHD on (CHD.reg = S.cod and CHD.pdesc = S.pdesc) ");
		singleSQLfrom2.append("join chead as CH on (CH.location = CHD.location  and CH.contract = CHD.contract)  ");
		singleSQLfrom2.append("join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		singleSQLfrom2.append("join hire_dept as D on (DG.hire_dept = D.nsuk) ");
		singleSQLfrom2.append("join depot as L on (L.cod = S.location) ");
		singleSQLfrom2.append("join cust as CU  on (CU.cod = CH.cust  and CU.depot = CH.depot) ");
		singleSQLfrom2.append("join asset_reg as A on (A.cod = S.asset_reg) ");
		// chdetailext is outer-joined so lines without an extension row still appear; its status
		// column is tested only when status 4 is requested.
		singleSQLfrom2.append("LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  ");
		// custsite is outer-joined so contract lines without a site record still appear, with the
		// site name null.
		singleSQLfrom2.append("LEFT OUTER JOIN custsite as CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site)");

		StringBuffer singleWhereBuf2 = new StringBuffer(" where ");
		singleWhereBuf2.append(" PD.typ = 'S'");

		if (!from1.equals(""))
		{
			singleSQLfrom2.append(from1);
			singleWhereBuf2.append(" and " + where1);
		}



		// Singles 3 reads chdetail lines whose reg is '9'; there is no singles row behind them. It
		// selects single code '9', an empty serial and a fixed status 2.
		StringBuffer singleSQLselect3 = new StringBuffer();
		StringBuffer singleSQLfrom3 = new StringBuffer();
		
		singleSQLselect3.append("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, 'Single', '', 2, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description,  ");
		singleSQLselect3.append("CHD.date_started, CHD.date_due_back, CHD.week, CHD.already_invoiced, 0, CHD.lin ");

		singleSQLfrom3.append(" from pdesc as PD  ");
		singleSQLfrom3.append("join pdesc_ext as PDX on ( PD.cod = PDX.pdesc )  ");
		//-- Use the chdetail record as the criteria not the singles ....
		singleSQLfrom3.append("join chdetail as CHD on ( CHD.reg = '9' and CHD.pdesc = PD.cod )  ");
		singleSQLfrom3.append("join chead as CH on ( CH.location = CHD.location  and CH.contract = CHD.contract )  ");
		singleSQLfrom3.append("join hire_dept_group as DG on ( PDX.dept_group = DG.nsuk  )  ");
		singleSQLfrom3.append("join hire_dept as D on ( DG.hire_dept = D.nsuk )  ");
		// The depot comes from the contract head because there is no S.location to join on; the
		// register likewise comes from PD.asset_reg.
		singleSQLfrom3.append("join depot as L on ( L.cod = CH.location )  ");
		singleSQLfrom3.append("join cust as CU  on ( CU.cod = CH.cust  and CU.depot = CH.depot )  ");
		singleSQLfrom3.append("join asset_reg as A on ( A.cod = PD.asset_reg )  ");
		singleSQLfrom3.append("LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  ");
		singleSQLfrom3.append("LEFT OUTER JOIN custsite CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site) ");

		//-- Where bit for cross-hires only contains CHDetail
		StringBuffer singleWhereBuf3 = new StringBuffer(" where ");
		// The register is fixed at 'H' instead of testing PD.typ, so singles 3 and 13 are the only
		// single statements with no PD.typ condition.
		singleWhereBuf3.append(" A.cod = 'H' ");

		if (!from1.equals(""))
		{
			singleSQLfrom3.append(from1);
			singleWhereBuf3.append(" and " + where1);
		}

		// Singles 12 is singles 2 read from ioh_chdetail, with status fixed at 2 instead of S.stat
		// and the real CHD.return_docket.
		StringBuffer singleSQLselect12 = new StringBuffer();
		StringBuffer singleSQLfrom12 = new StringBuffer();

		singleSQLselect12.append("select A.cod, A.description, PD.cod, S.cod, PD.desc1, D.descr, DG.descr, 'Single', S.serial_no, 2, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description,  ");
		singleSQLselect12.append("CHD.date_started, CHD.date_due_back, CHD.week, CHD.already_invoiced, CHD.return_docket, CHD.lin ");


		singleSQLfrom12.append(" from pdesc as PD  ");
		singleSQLfrom12.append("join pdesc_ext as PDX on (PD.cod = PDX.pdesc) ");
		singleSQLfrom12.append("join singles as S on (S.pdesc = PD.cod) ");
		singleSQLfrom12.append("join ioh_chdetail as CHD on (CHD.reg = S.cod and CHD.pdesc = S.pdesc) ");
		singleSQLfrom12.append("join chead as CH on (CH.location = CHD.location  and CH.contract = CHD.contract)  ");
		singleSQLfrom12.append("join hire_dept_group as DG on (PDX.dept_group = DG.nsuk) ");
		singleSQLfrom12.append("join hire_dept as D on (DG.hire_dept = D.nsuk) ");
		singleSQLfrom12.append("join depot as L on (L.cod = S.location) ");
		singleSQLfrom12.append("join cust as CU  on (CU.cod = CH.cust  and CU.depot = CH.depot) ");
		singleSQLfrom12.append("join asset_reg as A on (A.cod = S.asset_reg) ");
		singleSQLfrom12.append("LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  ");
		singleSQLfrom12.append("LEFT OUTER JOIN custsite as CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site)");

		StringBuffer singleWhereBuf12 = new StringBuffer(" where ");
		singleWhereBuf12.append(" PD.typ = 'S'");

		if (!from1.equals(""))
		{
			singleSQLfrom12.append(from1);
			singleWhereBuf12.append(" and " + where1);
		}
		
		// Singles 13 is singles 3 read from ioh_chdetail, with the real return docket.
		StringBuffer singleSQLselect13 = new StringBuffer();
		StringBuffer singleSQLfrom13 = new StringBuffer();
		
		singleSQLselect13.append("select A.cod, A.description, PD.cod, '9', PD.desc1, D.descr, DG.descr, 'Single', '', 2, L.descr, CH.contract, 1, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description,  ");
		singleSQLselect13.append("CHD.date_started, CHD.date_due_back, CHD.week, CHD.already_invoiced, CHD.return_docket, CHD.lin ");

		singleSQLfrom13.append(" from pdesc as PD  ");
		singleSQLfrom13.append("join pdesc_ext as PDX on ( PD.cod = PDX.pdesc )  ");
		//-- Use the chdetail record as the criteria not the singles ....
		singleSQLfrom13.append("join ioh_chdetail as CHD on ( CHD.reg = '9' and CHD.pdesc = PD.cod )  ");
		singleSQLfrom13.append("join chead as CH on ( CH.location = CHD.location  and CH.contract = CHD.contract )  ");
		singleSQLfrom13.append("join hire_dept_group as DG on ( PDX.dept_group = DG.nsuk  )  ");
		singleSQLfrom13.append("join hire_dept as D on ( DG.hire_dept = D.nsuk )  ");
		singleSQLfrom13.append("join depot as L on ( L.cod = CH.location )  ");
		singleSQLfrom13.append("join cust as CU  on ( CU.cod = CH.cust  and CU.depot = CH.depot )  ");
		singleSQLfrom13.append("join asset_reg as A on ( A.cod = PD.asset_reg )  ");
		singleSQLfrom13.append("LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  ");
		singleSQLfrom13.append("LEFT OUTER JOIN custsite CS ON ( CS.depot = CH.depot and CS.cust = CH.cust and CS.site = CH.site) ");

		//-- Where bit for cross-hires only contains CHDetail
		StringBuffer singleWhereBuf13 = new StringBuffer(" where ");
		singleWhereBuf13.append(" A.cod = 'H' ");

		if (!from1.equals(""))
		{
			singleSQLfrom13.append(from1);
			singleWhereBuf13.append(" and " + where1);
		}		

		// Multiples 1 lists pavail rows for multiple-item descriptions, with PA.qty as quantity,
		// PA.stat as status and the same contract fillers as singles 1.
		StringBuffer multipleSQLselect1 = new StringBuffer();
		StringBuffer multipleSQLfrom1 = new StringBuffer();
		
		multipleSQLselect1.append("select A.cod, A.description, PD.cod, '' ,PD.desc1, D.descr, DG.descr, 'Multiple', '', PA.stat, L.descr, -1, PA.qty, '', '', -1, '', date('31/12/1899'), date('31/12/1899'), HR.week, 0.00, 0, 1 ");

		multipleSQLfrom1.append("from pdesc as PD  ");
		multipleSQLfrom1.append("join pdesc_ext as PDX on (PD.cod = PDX.pdesc)  ");
		// Inner join again: a description without a STANDARD, package-less rate has no multiples 1
		// rows.
		multipleSQLfrom1.append("join hrates as HR on (PD.cod = HR.pdesc and HR.package is null)  ");
		multipleSQLfrom1.append("join hire_dept_group as DG on (PDX.dept_group = DG.nsuk)  ");
		multipleSQLfrom1.append("join hire_dept as D on (DG.hire_dept = D.nsuk)  ");
		multipleSQLfrom1.append("join pavail as PA on (PA.pdesc = PD.cod)  ");
		multipleSQLfrom1.append("join asset_reg as A on (A.cod = PD.asset_reg)  ");
		// Location is the pavail row's depot.
		multipleSQLfrom1.append("join depot as L on (L.cod = PA.location)");

		StringBuffer multipleWhereBuf1 = new StringBuffer(" where ");
		multipleWhereBuf1.append(" PD.typ <> 'S'");
		multipleWhereBuf1.append(" and HR.tender = 'STANDARD'");

		if (!from2.equals(""))
		{
			multipleSQLfrom1.append(from2);
			multipleWhereBuf1.append(" and " + where2);
		}


		// Multiples 2 pairs pavail with chdetail lines for the same description and location.
		// Quantity is the line's CHD.qty, and status is PA.stat, the status of the availability
		// row rather than of the line.
		StringBuffer multipleSQLselect2 = new StringBuffer();
		StringBuffer multipleSQLfrom2 = new StringBuffer();

		multipleSQLselect2.append("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, 'Multiple', '' , PA.stat, L.descr, CH.contract, CHD.qty, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description, ");
		multipleSQLselect2.append("CHD.date_started, CHD.date_due_back, CHD.week, CHD.already_invoiced, 0, CHD.lin ");

		multipleSQLfrom2.append(" from pdesc as PD  ");
		multipleSQLfrom2.append("join pdesc_ext as PDX on (PD.cod = PDX.pdesc)  ");
		multipleSQLfrom2.append("join pavail as PA on (PA.pdesc = PD.cod)  ");
		multipleSQLfrom2.append("join hire_dept_group as DG on (PDX.dept_group = DG.nsuk)  ");
		multipleSQLfrom2.append("join hire_dept as D on (DG.hire_dept = D.nsuk)  ");
		// The match is on description and location only; if pavail holds several rows for one
		// description and location, each line appears once per such row, and the PA.stat filters
		// decide which rows survive.
		multipleSQLfrom2.append("join chdetail as CHD on (CHD.pdesc = PD.cod  and CHD.location = PA.location)  ");
		multipleSQLfrom2.append("join chead as CH on (CH.contract = CHD.contract  and CH.location = CHD.location)  ");
		multipleSQLfrom2.append("join cust as CU on (CU.cod = CH.cust  and CU.depot = CH.depot)  ");
		multipleSQLfrom2.append("join asset_reg as A on (A.cod = PD.asset_reg)  ");
		multipleSQLfrom2.append("join depot as L on (L.cod = PA.location)  ");
		multipleSQLfrom2.append("LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  ");
		multipleSQLfrom2.append("LEFT OUTER JOIN custsite as CS ON (CS.depot = CH.depot  and CS.cust = CH.cust  and CS.site = CH.site)");

		StringBuffer multipleWhereBuf2 = new StringBuffer(" where ");
		multipleWhereBuf2.append(" PD.typ <> 'S'");

		if (!from2.equals(""))
		{
			multipleSQLfrom2.append(from2);
			multipleWhereBuf2.append(" and " + where2);
		}
		
		// Multiples 12 is multiples 2 read from ioh_chdetail, with status fixed at 2 and the real
		// return docket; no PA.stat filter is ever added to it.
		StringBuffer multipleSQLselect12 = new StringBuffer();
		StringBuffer multipleSQLfrom12 = new StringBuffer();

		multipleSQLselect12.append("select A.cod, A.description, PD.cod, '', PD.desc1, D.descr, DG.descr, 'Multiple', '' , 2, L.descr, CH.contract, CHD.qty, CU.depot || '/' || CU.cod || ' (' || CU.account_type || ') ', CU.nam, CH.site, CS.description, ");
		multipleSQLselect12.append("CHD.date_started, CHD.date_due_back, CHD.week, CHD.already_invoiced, CHD.return_docket, CHD.lin ");

		multipleSQLfrom12.append(" from pdesc as PD  ");
		multipleSQLfrom12.append("join pdesc_ext as PDX on (PD.cod = PDX.pdesc)  ");
		multipleSQLfrom12.append("join pavail as PA on (PA.pdesc = PD.cod)  ");
		multipleSQLfrom12.append("join hire_dept_group as DG on (PDX.dept_group = DG.nsuk)  ");
		multipleSQLfrom12.append("join hire_dept as D on (DG.hire_dept = D.nsuk)  ");
		multipleSQLfrom12.append("join ioh_chdetail as CHD on (CHD.pdesc = PD.cod  and CHD.location = PA.location)  ");
		multipleSQLfrom12.append("join chead as CH on (CH.contract = CHD.contract  and CH.location = CHD.location)  ");
		multipleSQLfrom12.append("join cust as CU on (CU.cod = CH.cust  and CU.depot = CH.depot)  ");
		multipleSQLfrom12.append("join asset_reg as A on (A.cod = PD.asset_reg)  ");
		multipleSQLfrom12.append("join depot as L on (L.cod = PA.location)  ");
		multipleSQLfrom12.append("LEFT OUTER JOIN chdetailext as CHDX on (CHDX.location = CHD.location  and CHDX.contract = CHD.contract and CHDX.lin = CHD.lin)  ");
		multipleSQLfrom12.append("LEFT OUTER JOIN custsite as CS ON (CS.depot = CH.depot  and CS.cust = CH.cust  and CS.site = CH.site)");

		StringBuffer multipleWhereBuf12 = new StringBuffer(" where ");
		multipleWhereBuf12.append(" PD.typ <> 'S'");

		if (!from2.equals(""))
		{
			multipleSQLfrom12.append(from2);
			multipleWhereBuf12.append(" and " + where2);
		}
		

			// The pdesc value is pasted after "in" as it stands, so it must already be a complete
			// parenthesised list such as ('A','B'); all eight statements get it.
			if (isValueSet("pdesc"))
			{
				String pdesc = getString("pdesc");
				// inc S
				singleWhereBuf1.append(" and PD.cod in " + pdesc);
				singleWhereBuf2.append(" and PD.cod in " + pdesc);
				singleWhereBuf3.append(" and PD.cod in " + pdesc);
				singleWhereBuf12.append(" and PD.cod in " + pdesc);
				singleWhereBuf13.append(" and PD.cod in " + pdesc);
				// exc S
				multipleWhereBuf1.append(" and PD.cod in " + pdesc);
				multipleWhereBuf2.append(" and PD.cod in " + pdesc);
				multipleWhereBuf12.append(" and PD.cod in " + pdesc);
			}		
			
			// Single statements test A.cod, which they join from S.asset_reg; multiple statements
			// test PD.asset_reg, the column they join A on. Singles 3 and 13 do not receive this
			// clause; their WHERE already fixes A.cod to 'H'.
			if (isValueSet("register"))
			{
				// The register is wrapped in double quotes, so any double quotes inside it are
				// doubled first.
				String reg = escapeQuote(getString("register"), "\"");
				// inc S
				String regClause1 = " and A.cod = \"" + reg + "\"";
				// exc S
				String regClause2 = " and PD.asset_reg = \"" + reg + "\"";
				
				singleWhereBuf1.append(regClause1);
				singleWhereBuf2.append(regClause1);				
				singleWhereBuf12.append(regClause1);
				
				multipleWhereBuf1.append(regClause2);
				multipleWhereBuf2.append(regClause2);				
				multipleWhereBuf12.append(regClause2);				
				
			}				
			
			// dept_group is checked first, so when both are set only the group filter applies;
			// each group names one department through DG.hire_dept.
			if (isValueSet("dept_group"))
			{
				Integer deptGroup = getInt("dept_group");
				
				String deptClause = " and DG.nsuk = " + deptGroup.intValue();	
				
				singleWhereBuf1.append(deptClause);
				singleWhereBuf2.append(deptClause);
				singleWhereBuf3.append(deptClause);
				
				singleWhereBuf12.append(deptClause);	
				singleWhereBuf13.append(deptClause);
		
				multipleWhereBuf1.append(deptClause);
				multipleWhereBuf2.append(deptClause);				
				multipleWhereBuf12.append(deptClause);					
			}
			else if ( isValueSet("dept") )
			{
				Integer dept = getInt("dept");

				String deptClause = " and D.nsuk = " + dept.intValue();					
				
				singleWhereBuf1.append(deptClause);
				singleWhereBuf2.append(deptClause);				
				singleWhereBuf3.append(deptClause);

				singleWhereBuf12.append(deptClause);					
				singleWhereBuf13.append(deptClause);

				multipleWhereBuf1.append(deptClause);				
				multipleWhereBuf2.append(deptClause);				
				multipleWhereBuf12.append(deptClause);					
			}				
			

			// The location column differs by statement: singles use the item's S.location,
			// cross-hire singles 3 and 13 use the line's CHD.location, and multiples use
			// PA.location.
			if ( isValueSet("location") )
			{
				Integer location = getInt("location");
				
				String singleLocationClause = " and S.location = " + location.intValue();
				String crossHireLocationClause = " and CHD.location = " + location.intValue();

				
				String multipleLocationClause = " and PA.location = " + location.intValue();				

				singleWhereBuf1.append(singleLocationClause);
				singleWhereBuf2.append(singleLocationClause);				
				singleWhereBuf3.append(crossHireLocationClause);				
				
				singleWhereBuf12.append(singleLocationClause);					
				singleWhereBuf13.append(crossHireLocationClause);				

				multipleWhereBuf1.append(multipleLocationClause);
				multipleWhereBuf2.append(multipleLocationClause);				
				multipleWhereBuf12.append(multipleLocationClause);					
			}

			// The customer is matched on CHD columns, so only the six statements that join a
			// contract line get this clause. Singles 1 and multiples 1 have no CHD alias and are
			// left out of the UNION instead when a customer is selected.
			if ( isCustomerSelected() )
			{
				// The depot is concatenated unquoted as a number, while cust_cod is single-quoted
				// with its quotes doubled.
				Short depot = getShort("cust_depot");
				String cod = escapeQuote(getString("cust_cod"), "'");
				String customerClause = " and CHD.cust = '" + cod + "' and CHD.depot = " + depot;

				// Customer filters only apply to the contract queries
				singleWhereBuf2.append(customerClause);
				singleWhereBuf3.append(customerClause);
				
				multipleWhereBuf2.append(customerClause);	

				singleWhereBuf12.append(customerClause);
				singleWhereBuf13.append(customerClause);
				

				multipleWhereBuf12.append(customerClause);					
			}
													
			// Account type is tested on CU, which only the six contract statements join.
			if ( isValueSet("Account Type") )
			{
				String accountType = escapeQuote(getString("Account Type"), "'");
				String accountTypeClause = " and CU.account_type = '" + accountType + "' ";

				// Customer filters only apply to the contract queries
				singleWhereBuf2.append(accountTypeClause);
				singleWhereBuf3.append(accountTypeClause);				
				
				multipleWhereBuf2.append(accountTypeClause);
				
				singleWhereBuf12.append(accountTypeClause);
				singleWhereBuf13.append(accountTypeClause);	
				

				multipleWhereBuf12.append(accountTypeClause);					
			}

			// The site filter applies only together with a customer. Testing CS columns in WHERE
			// discards lines whose custsite outer join found nothing, so in this case that join
			// behaves like an inner join.
			if (isCustomerSelected( ) && isValueSet("cust_site"))
			{
				Short depot = getShort("cust_depot");
				String cod = escapeQuote(getString("cust_cod"), "'");
				// The site is concatenated unquoted as a number.
				Integer site = getInt("cust_site");

				String siteClause = " and CS.cust = '" + cod + "' and CS.depot = " + depot + " and CS.site = " + site;

				// Customer filters only apply to the contract queries
				singleWhereBuf2.append(siteClause);
				singleWhereBuf3.append(siteClause);	
								
				multipleWhereBuf2.append(siteClause);
				
				singleWhereBuf12.append(siteClause);
				singleWhereBuf13.append(siteClause);				
				
				multipleWhereBuf12.append(siteClause);				
			}
			
			// Collects the chosen statements. Each one is joined to the next by " union ", which
			// also removes duplicate rows.
			StringBuffer resultBuffer = new StringBuffer();
        
			// If status selected
			if (isValueSet("status"))
			{
				// For 2, 5 or 4 only contract statements are used. The status test goes on singles
				// 2 (S.stat) and multiples 2 (PA.stat). Singles 3, 12 and 13 and multiples 12 get
				// no status test and report the 2 from their SELECT.
				short status = getShort("status");


				// If we want to display items on contract
				if (status == 2 || status == 5 || status == 4)
				{
					// inc S
					singleWhereBuf2.append(" and S.stat = " + status);
					// exc S
					multipleWhereBuf2.append(" and PA.stat = " + status);

					// For status 4 also require CHDX.status = 9
					if (status == 4)
					{
						// A line with no chdetailext row has a null status there and is dropped.
						// Only singles 2, singles 3 and multiples 2 get this test.
						singleWhereBuf2.append(" and CHDX.status = 9 ");
						singleWhereBuf3.append(" and CHDX.status = 9 ");
						multipleWhereBuf2.append(" and CHDX.status = 9 ");
					}

					// If equip type not specified display both singles and multiples
					if (!isValueSet("equip_type"))
					{
						// With no equip_type, all six contract statements are joined.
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
						
						resultBuffer.append(" union ");
						resultBuffer.append(singleSQLselect12);
						resultBuffer.append(singleSQLfrom12);
						resultBuffer.append(singleWhereBuf12);
						resultBuffer.append(" union ");
						resultBuffer.append(singleSQLselect13);
						resultBuffer.append(singleSQLfrom13);
						resultBuffer.append(singleWhereBuf13);
						resultBuffer.append(" union ");
						resultBuffer.append(multipleSQLselect12);
						resultBuffer.append(multipleSQLfrom12);
						resultBuffer.append(multipleWhereBuf12);						
					}
					else
					{
						// Any value other than exactly "S" selects the multiple statements; for
						// example "M" and "s" both do.
						String equipType = getString("equip_type");

						// If multiple only
						if (!equipType.equals("S"))
						{
							resultBuffer.append(multipleSQLselect2);
							resultBuffer.append(multipleSQLfrom2);
							resultBuffer.append(multipleWhereBuf2);

							resultBuffer.append(" union ");
							resultBuffer.append(multipleSQLselect12);
							resultBuffer.append(multipleSQLfrom12);
							resultBuffer.append(multipleWhereBuf12);		
						}
						// Singles only
						else
						{
							resultBuffer.append(singleSQLselect2);
							resultBuffer.append(singleSQLfrom2);
							resultBuffer.append(singleWhereBuf2);
							
							resultBuffer.append(" union ");
							resultBuffer.append(singleSQLselect3);
							resultBuffer.append(singleSQLfrom3);
							resultBuffer.append(singleWhereBuf3);
							resultBuffer.append(" union ");
							resultBuffer.append(singleSQLselect12);
							resultBuffer.append(singleSQLfrom12);
							resultBuffer.append(singleWhereBuf12);
							resultBuffer.append(" union ");
							resultBuffer.append(singleSQLselect13);
							resultBuffer.append(singleSQLfrom13);
							resultBuffer.append(singleWhereBuf13);
						}
					}
					
				}
				else if (!isCustomerSelected())
				{
					// A status that is not a contract status, with no customer selected, filters
					// only the two statements that do not join a contract line.
					singleWhereBuf1.append(" and S.stat = " + status);
					multipleWhereBuf1.append(" and PA.stat = " + status);

					// If equip type not specified display both singles and multiples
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

						// If multiple only
						if (!equipType.equals("S"))
						{
							resultBuffer.append(multipleSQLselect1);
							resultBuffer.append(multipleSQLfrom1);
							resultBuffer.append(multipleWhereBuf1);
						}
						// Singles only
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
					// Only items out on contract belong to a customer, so no row has this status
					resultBuffer.append(singleSQLselect1);
					resultBuffer.append(singleSQLfrom1);
					// With a customer selected and a status that is not a contract status, this
					// still yields a complete statement with the right columns but no rows.
					// singleWhereBuf1 is not used, so the filters collected in it are dropped, yet
					// from1 is still joined.
					resultBuffer.append(" where 1 = 0");
				}
			}
			// No status specified
			else
			{
				// inc S
				singleWhereBuf1.append(" and S.stat not in (2,4,5,7,9)");
				// With no status chosen, the off-contract statements exclude 2, 4, 5, 7 and 9,
				// while singles 2 and multiples 2 keep only 2, 4 and 5. For example, a single with
				// S.stat 7 appears in neither singles 1 nor singles 2, though its ioh_chdetail
				// lines still appear through singles 12, which has no status test.
				singleWhereBuf2.append(" and S.stat in (2,4,5)");
				// exc S
				multipleWhereBuf1.append(" and PA.stat not in (2,4,5,7,9)");
				multipleWhereBuf2.append(" and PA.stat in (2,4,5)");

				// If equip type not specified display both singles and multiples
				if (!isValueSet("equip_type"))
				{
					// Leave out the items not on contract when a customer is requested
					if (!isCustomerSelected())
					{
						// Each optional statement carries its own trailing " union ", so skipping
						// it never leaves a union at the start or end of the string.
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
					resultBuffer.append(singleSQLselect12);
					resultBuffer.append(singleSQLfrom12);
					resultBuffer.append(singleWhereBuf12);
					resultBuffer.append(" union ");
					resultBuffer.append(singleSQLselect13);
					resultBuffer.append(singleSQLfrom13);
					resultBuffer.append(singleWhereBuf13);

					// This union links the singles part to the multiples part; at least multiples
					// 2 and 12 always follow it.
					resultBuffer.append(" union ");
					
					if (!isCustomerSelected())
					{				
						resultBuffer.append(multipleSQLselect1);
						resultBuffer.append(multipleSQLfrom1);
						resultBuffer.append(multipleWhereBuf1);
						resultBuffer.append(" union ");
					}
					
					resultBuffer.append(multipleSQLselect2);
					resultBuffer.append(multipleSQLfrom2);
					resultBuffer.append(multipleWhereBuf2);
					
					resultBuffer.append(" union ");
					resultBuffer.append(multipleSQLselect12);
					resultBuffer.append(multipleSQLfrom12);
					resultBuffer.append(multipleWhereBuf12);	

				}
				else
				{
					// Again, any value other than exactly "S" means multiples only.
					String equipType = getString("equip_type");

					// If multiple only
					if (!equipType.equals("S"))
					{
				
						if (!isCustomerSelected())
						{						
							resultBuffer.append(multipleSQLselect1);
							resultBuffer.append(multipleSQLfrom1);
							resultBuffer.append(multipleWhereBuf1);
							resultBuffer.append(" union ");
						}
											
						resultBuffer.append(multipleSQLselect2);
						resultBuffer.append(multipleSQLfrom2);
						resultBuffer.append(multipleWhereBuf2);
						
						resultBuffer.append(" union ");
						resultBuffer.append(multipleSQLselect12);
						resultBuffer.append(multipleSQLfrom12);
						resultBuffer.append(multipleWhereBuf12);
					}
					// Singles only
					else
					{
						if (!isCustomerSelected())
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
						resultBuffer.append(singleSQLselect12);
						resultBuffer.append(singleSQLfrom12);
						resultBuffer.append(singleWhereBuf12);
						resultBuffer.append(" union ");
						resultBuffer.append(singleSQLselect13);
						resultBuffer.append(singleSQLfrom13);
						resultBuffer.append(singleWhereBuf13);
					}
				}
			}
		// The full SQL is logged at info level every time the query is built.
		logger.info("query: " + resultBuffer.toString());
		return resultBuffer.toString();
	}	
	
	/**
	 * Creates the model on first call and returns that same instance afterwards; addDataRow fills
	 * it through thisTM. Column order must match dataRow indices, from 0 (Register) to 20 (Ret
	 * Docket).
	 */
	@Override
	public TableModel getTM()
	{
		if (thisTM == null)
		{
			// Build TableModel
			ListMap columnMap = new ListMap();

			// This column receives A.description, because addDataRow drops the register code
			// itself.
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
			// Contract and Site arrive as -1 from the off-contract statements; addDataRow blanks
			// them for statuses that are not contract statuses.
			columnMap.put("Contract", Integer.class);
			columnMap.put("Quantity", Integer.class);
			columnMap.put("Cust", String.class);
			columnMap.put("Cust Name", String.class);
			columnMap.put("Site", Integer.class);
			columnMap.put("Site Name", String.class);
			// The off-contract statements fill these dates with date('31/12/1899'), and addDataRow
			// clears them for statuses that are not contract statuses.
			columnMap.put("Date Started", Date.class);
			columnMap.put("Date Due Back", Date.class);
			// Weekly Rate is HR.week on off-contract rows and CHD.week on contract lines; Invoiced
			// is 0.00 or CHD.already_invoiced.
			columnMap.put("Weekly Rate", BigDecimal.class);
			columnMap.put("Invoiced", BigDecimal.class);
			// 0 from the chdetail statements and CHD.return_docket from the ioh_chdetail ones.
			columnMap.put("Ret Docket", Integer.class);

			// Holds the PlantDesc or SingleItem found in addDataRow, or null if the lookup failed.
			ListMap shadowMap = new ListMap();
			shadowMap.put("Object", BusinessObject.class);

			thisTM = new DCSTableModel(columnMap, shadowMap);
		}
	
		return thisTM;
	}		
	
}
