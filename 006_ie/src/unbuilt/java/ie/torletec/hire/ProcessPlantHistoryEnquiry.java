/*
 * Builds and runs a plant history enquiry as a union of two selects, one for single items joined
 * to their individual records and one for multiple items. Both selects are filtered by the same
 * optional criteria read from named properties. Each result row has its numeric history type
 * replaced by a description before it reaches a lazily created 20-column table model. That model's
 * column order matches the select lists.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.util.ListMap;
import ie.galrirel.hire.plantHistoryType;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPlantHistoryEnquiry extends AbstractEnquiryProcess
{
	/**
	 * Property keys read by buildSQL; the customer filter applies only when both the code and
	 * depot keys are set.
	 */
	public static final String PROPERTY_CUST_COD = "cust_cod";

	public static final String PROPERTY_CUST_DEPOT = "cust_depot";

	public static final String PROPERTY_DATE_FROM = "date_from";

	public static final String PROPERTY_DATE_TO = "date_to";

	public static final String PROPERTY_SUPPLIER = "supplier";

	public static final String PROPERTY_PDESC = "pdesc";

	public static final String PROPERTY_DEPT = "dept";
	
	public static final String PROPERTY_DEPT_GROUP = "dept_group";

	public static final String PROPERTY_REGISTER = "register";

	public static final String PROPERTY_TYPE = "type";

	
	/**
	 * Index 12 is PH.typ, the thirteenth selected value. A non-null number there is replaced by
	 * its looked-up description, so the History Type column shows text; null stays null.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// History Number
		if(resultSetRowData[12] != null)
			resultSetRowData[12] = plantHistoryType.findByHistoryNumber(((Number)resultSetRowData[12]).intValue()).getHistoryDescription();
		
		thisTM.addDataRow(resultSetRowData);
	}
	
	// Doubles embedded quotes so a value cannot end its quoted SQL literal
	private static String escape(String value)
	{
		if (value == null)
			return null;
		return value.replace("\"", "\"\"");
	}
	
	@Override
	protected String buildSQL()
	{
		// Single items join singles on description, register number and asset register to fill the
		// Number and Serial columns, and the literal Single fills the Type column.
		String sql1 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Single', S.cod, S.serial_no, PH.cust, C.nam, PH.supp, SP.nam, PH.typ, PH.qty, PH.unit_cost, PH.unit_depn, PH.unit_sell, PH.unit_plondi, PH.invoice_ref, PH.dat ";
		sql1+= "from pdesc PD " + 
	    " join pdesc_ext PDX on (PD.typ = \"S\" and PD.cod = PDX.pdesc) " + 
		" join asset_reg A on (A.cod = PD.asset_reg) " +
		" join hire_dept_group DG on (PDX.dept_group = DG.nsuk) " +
		" join hire_dept D on (DG.hire_dept = D.nsuk) " +
		" join phistory PH on (PH.pdesc = PD.cod and PH.asset_reg = A.cod) " +
		" join singles S on (PH.pdesc = S.pdesc and PH.reg = S.cod and PH.asset_reg = S.asset_reg) " +
		" left outer join cust C on (PH.cust = C.cod and PH.depot = C.depot) " +
		" left outer join supplier SP on (PH.supp = SP.cod)";
		// The always-true condition lets every filter below be appended as an and clause, whether
		// or not an earlier filter was added.
		String where1 = " where 1 = 1";
		
		// Multiple items have no individual record, so Number and Serial are empty strings, and
		// history rows match where PH.reg equals the description code. Both selects must keep the
		// same column count and order for the union and for the index used in addDataRow.
		String sql2 = "select A.description, PD.cod, PD.desc1, D.descr, DG.descr, 'Multiple', '', '', PH.cust, C.nam, PH.supp, SP.nam, PH.typ, PH.qty, PH.unit_cost, PH.unit_depn, PH.unit_sell, PH.unit_plondi, PH.invoice_ref, PH.dat ";
		sql2+= "from pdesc PD " +
		" join pdesc_ext PDX on (PD.typ = \"M\" and PD.cod = PDX.pdesc) " + 
		" join asset_reg A on (A.cod = PD.asset_reg) " +
		" join hire_dept_group DG on (PDX.dept_group = DG.nsuk) " +
		" join hire_dept D on (DG.hire_dept = D.nsuk) " +
		" join phistory PH on (PH.pdesc = PD.cod and PH.reg = PD.cod and PH.asset_reg = A.cod) " +
		" left outer join cust C on (PH.cust = C.cod and PH.depot = C.depot) " +
		" left outer join supplier SP on (PH.supp = SP.cod)";
		String where2 = " where 1 = 1";
		
		// Add the register criterion if set.
		if (isValueSet(PROPERTY_REGISTER))
		{
			String reg = getString(PROPERTY_REGISTER);
			String regClause = " and PH.asset_reg = \"" + escape(reg) + "\"";
			where1 += regClause;
			where2 += regClause;
		}
		
		// Search type history record
		if (isValueSet(PROPERTY_TYPE))
		{
			Short type = getShort(PROPERTY_TYPE);
			// The short type is placed between quotes, so a type of 4 appends a test of PH.typ
			// against the quoted text 4.
			String typeClause = " and PH.typ = \"" + type + "\"";
			where1 += typeClause;
			where2 += typeClause;
		}

		// Add the pdesc criterion if set
		if (isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			String pdescClause = " and PD.cod = \"" + escape(pdesc) + "\"";
			where1 += pdescClause;
			where2 += pdescClause;
		}
		
		// Add the department criterion if set.
		if (isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			String deptClause = " and DG.nsuk = " + deptGroup.intValue();
			where1 += deptClause;
			where2 += deptClause;
		}
		else if (isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			String deptClause = " and D.nsuk = " + dept.intValue();
			where1 += deptClause;
			where2 += deptClause;
		}
		
		// Add the date from criterion if set.
		if(isValueSet(PROPERTY_DATE_FROM))
		{
			Date dateFrom = getDate(PROPERTY_DATE_FROM);
			// The date is written as two-digit day, two-digit month and four-digit year, and the
			// test is strict, so a value equal to the bound does not pass; the same holds for the
			// upper bound below.
			String dateFromClause = " and PH.dat > \"" + new SimpleDateFormat("dd/MM/yyyy").format(dateFrom) + "\"";
			where1 += dateFromClause;
			where2 += dateFromClause;
		}
		
		// Add the date to criterion if set.
		if(isValueSet(PROPERTY_DATE_TO))
		{
			Date dateTo = getDate(PROPERTY_DATE_TO);
			String dateToClause = " and PH.dat < \"" + new SimpleDateFormat("dd/MM/yyyy").format(dateTo) + "\"";
			where1 += dateToClause;
			where2 += dateToClause;
		}
		
		// Add the customer if set.
		if(isCustomerSelected())
		{
			// Tests the left-joined customer columns, so once this filter is added, history rows
			// with no matching customer drop out.
			Short depot = getShort(PROPERTY_CUST_DEPOT);
			String cod = getString(PROPERTY_CUST_COD);
			String customerClause = " and C.cod = \"" + escape(cod) + "\" and C.depot = " + depot;
			where1 += customerClause;
			where2 += customerClause;
		}
		
		// Add the supplier if set.
		if(isValueSet(PROPERTY_SUPPLIER))
		{
			String supplier = getString(PROPERTY_SUPPLIER);
			String supplierClause = " and SP.cod = \"" + escape(supplier) + "\"";
			where1 += supplierClause;
			where2 += supplierClause;
		}		

		// Each half is printed separately to standard output before the two are joined.
		System.out.println(sql1 + where1);
		System.out.println("UNION");
		System.out.println(sql2 + where2);

		// The SQL union also removes duplicate rows, both within and across the two halves.
		String sql = sql1 + where1 + " union " + sql2 + where2;
		return sql;
	}

	private boolean isCustomerSelected()
	{
		return isValueSet(PROPERTY_CUST_DEPOT) && isValueSet(PROPERTY_CUST_COD);
	}

	/**
	 * The model is built on the first call only; later calls return the same model, which
	 * addDataRow fills. Column types must line up with the select order, e.g. Quantity in position
	 * 14 holds PH.qty as BigDecimal.
	 */
	public TableModel getTM()
	{
		if(thisTM == null)
		{
			final ListMap columns = new ListMap();
			final ListMap editors = new ListMap();
			// SQL Col 1
			columns.put("Register", String.class);
			// SQL Col 2
			columns.put("Code", String.class);
			// SQL Col 3
			columns.put("Description", String.class);
			// SQL Col 4
			columns.put("Group", String.class);
			// SQL Col 5
			columns.put("Sub Group", String.class);
			// SQL Col 6
			columns.put("Type", String.class);
			// SQL Col 7
			columns.put("Number", String.class);
			// SQL Col 8
			columns.put("Serial", String.class);
			// SQL Col 9
			columns.put("Cust", String.class);
			// SQL Col 10
			columns.put("Cust Name", String.class);
			// SQL Col 11
			columns.put("Supplier", String.class);
			// SQL Col 12
			columns.put("Supplier Name", String.class);
			// SQL Col 13
			columns.put("History Type", String.class);
			// SQL Col 14
			columns.put("Quantity", BigDecimal.class);
			// SQL Col 15
			columns.put("Unit Cost", BigDecimal.class);
			// SQL Col 16
			columns.put("Unit Depn", BigDecimal.class);
			// SQL Col 17
			columns.put("Unit Sell", BigDecimal.class);
			// SQL Col 18
			columns.put("Unit Plondi", BigDecimal.class);
			// SQL Col 19
			columns.put("Invoice Ref", String.class);
			// SQL Col 20
			columns.put("Date", Date.class);
			
			thisTM = new DCSTableModel(columns);
		}
		return thisTM;
	}

}
