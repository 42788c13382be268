/*
 * Builds the SQL for an enquiry on single hire items and their service, NCT, inspection and tax
 * dates, and supplies the table model its rows go into. buildSQL joins the asset register,
 * department, department group, product description and singles tables and outer-joins
 * singles_ext. It then appends one filter for each parameter that is set, with the department
 * group taking precedence over the department. getTM creates the 18-column model once and wraps it
 * in a sorter. addDataRow then appends each result row to that model, so getTM must run before
 * rows are added, and its column order must match the select list.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Enquiry on single items and their service, NCT, inspection and tax details.
 */
public class ProcessSinglesExtEnquiry extends AbstractEnquiryProcess
{
	/** The sorted view of thisTM handed to the enquiry screen. */
	private TableSorter thisTS = null;


	// keys for report parameters
	/** PK asset register (optional) */
	public static final String PROPERTY_REGISTER = "register";
	/** PK product description (optional) */
	public static final String PROPERTY_PDESC = "pdesc";
	/** PK hire dept (optional) */
	public static final String PROPERTY_DEPT = "dept";
	/** PK hire dept group (optional) */
	public static final String PROPERTY_DEPT_GROUP = "deptGroup";
	/** PK location (optional) */
	public static final String PROPERTY_LOCATION = "location";
	
	public static final String PROPERTY_SERVICE_DUE = "serviceDue";
	public static final String PROPERTY_DOENCT_DUE = "doeNctDue";
	public static final String PROPERTY_INSPECT_DUE = "inspectDue";
	public static final String PROPERTY_TAX_DUE = "taxDue";
	
	
	// Enquiry Values
	public static final int VALUE_COSTED = 0;
	public static final int VALUE_UNCOSTED = 1;
	

	public ProcessSinglesExtEnquiry() {
	}


	/**
	 * Builds the enquiry SQL from the parameters that are set.
	 *
	 * @return    the SQL statement
	 */
	protected String buildSQL() {
		
		// Eighteen columns, in the same order as the titles and classes in getTM. The outer
		// keyword keeps singles that have no singles_ext row, with their se columns null.
		String mySql1 = "select ar.description, d.descr, dg.descr, p.desc1, s.pdesc, s.cod, " +
		"se.last_service_date," +
		"se.last_service_mile, " +
		"se.next_service_date, " +
		"se.next_service_mile, " +
		"se.last_doe_nct_date, " +
		"se.next_doe_nct_date, " +
		"se.last_inspect_date, " +
		"se.next_inspect_date, " +
		"se.last_tax_date, " +
		"se.next_tax_date," +
		"se.last_mileage_read, " +
		"se.last_mileage_date " +
		" from asset_reg ar, hire_dept d, hire_dept_group dg, pdesc p, pdesc_ext, singles s, outer singles_ext se";
		
		String mySql5 = " where s.pdesc = p.cod and p.cod = pdesc_ext.pdesc and pdesc_ext.dept_group = dg.nsuk and dg.hire_dept = d.nsuk and s.asset_reg = ar.cod and s.pdesc = se.pdesc and s.asset_reg = se.asset_reg and s.cod = se.cod";
				
		

		if (isValueSet(PROPERTY_REGISTER)) 
		{
			String reg = getString(PROPERTY_REGISTER);	
			// String filters are wrapped in double quotes, so escape doubles any quote inside the
			// value: a register of ab"c is written as "ab""c".
			String newSql = mySql5 + " and s.asset_reg = \"" + escape(reg) + "\"";
			mySql5 = newSql;
		}
		
		if (isValueSet(PROPERTY_PDESC)) 
		{
			String param1 = getString(PROPERTY_PDESC);	
			String newSql = mySql5 + " and p.cod = \"" + escape(param1) + "\""; 
			mySql5 = newSql;
		}
		

		// The department group is checked first and the department only when no group is set. With
		// group 5 and department 2 both set, only " and dg.nsuk = 5" is added.
		if (isValueSet(PROPERTY_DEPT_GROUP)) 
		{
			Integer nsuk =  getInt(PROPERTY_DEPT_GROUP);
			String newSql = mySql5 + " and dg.nsuk = " + nsuk.intValue();
			mySql5 = newSql;
		}
		else
			if (isValueSet(PROPERTY_DEPT)) 
			{
				Integer nsuk =  getInt(PROPERTY_DEPT);
				String newSql = mySql5 + " and d.nsuk = " + nsuk.intValue();
				mySql5 = newSql;
			}
			
		
		if (isValueSet(PROPERTY_LOCATION)) 
		{
			Integer nsuk =  getInt(PROPERTY_LOCATION);
			String newSql = mySql5 + " and s.location = " + nsuk.intValue();
			mySql5 = newSql;
		}
		
		if (isValueSet(PROPERTY_SERVICE_DUE)) 
		{
			Date dueDate = getDate(PROPERTY_SERVICE_DUE);
			// Each due-date filter keeps rows whose next date falls on or before the given date,
			// which is written as a quoted Helper.UK_FORMAT string. Singles with no extension row
			// have a null date, so they do not match any due-date filter.
			String newSql = mySql5 + " and se.next_service_date <= \"" + Helper.UK_FORMAT.format(dueDate) + "\"";
			mySql5 = newSql;
		}
		
		if (isValueSet(PROPERTY_DOENCT_DUE)) 
		{
			Date dueDate = getDate(PROPERTY_DOENCT_DUE);
			String newSql = mySql5 + " and se.next_doe_nct_date <= \"" + Helper.UK_FORMAT.format(dueDate) + "\"";
			mySql5 = newSql;
		}
		
		if (isValueSet(PROPERTY_INSPECT_DUE)) 
		{
			Date dueDate = getDate(PROPERTY_INSPECT_DUE);
			String newSql = mySql5 + " and se.next_inspect_date <= \"" + Helper.UK_FORMAT.format(dueDate) + "\"";
			mySql5 = newSql;
		}
		
		if (isValueSet(PROPERTY_TAX_DUE)) 
		{
			Date dueDate = getDate(PROPERTY_TAX_DUE);
			String newSql = mySql5 + " and se.next_tax_date <= \"" + Helper.UK_FORMAT.format(dueDate) + "\"";
			mySql5 = newSql;
		}
		

		String[] mySqls = new String[4];
		mySqls[0] = mySql1 + mySql5;

		
		ArrayList aList = new ArrayList();
		aList.add(mySqls[0]);
		
		String str = "";
		System.out.println("SQL\n");
		// With one query in the list the loop adds no " union ", so the result is exactly the
		// select and where text. Each part is also printed to standard output.
		for (int i = 0; i < aList.size(); i++)
		{
			str = str + (String)aList.get(i);	
			System.out.println(aList.get(i));
			if (i < aList.size()-1)
			{
				str = str + " union ";
				System.out.println("UNION");
			}
		}

		return str;
	}

	/**
	 * Doubles embedded double quotes so a value stays inside its quoted SQL literal.
	 */
	private static String escape(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}


	public TableModel getTM()
	{
		Class col4Class = String.class;
		Class col5Class = Date.class;
	// The model is built once and reused, but a new sorter wraps it on every call.
	if (thisTM == null)
		{
		String[] titles = { "Register",
				"Group",
				"Sub Group",
				"Description",
			"Code",
			"Number",
			"Last Srv Date", 
			"Last Srv Mile",
			"Next Srv Date", 
			"Next Srv Mile", 
			"Last NCT",
			"Next NCT",
			"Last Inspect", 
			"Next Inspect",
			"Last Tax",
			"Next Tax",
			"Last Milage",
			"Last Ml Date"};  

		// column types
		Class[] classes = {
				col4Class, 
				col4Class, 
				col4Class, 
				col4Class,
				col4Class, 
				col4Class, 
				col5Class, 
				Integer.class, 
				col5Class, 
				Integer.class, 
				col5Class, 
				col5Class, 
				col5Class, 
				col5Class, 
				col5Class, 
				col5Class, 
				Integer.class, 
				col5Class
			};  

		thisTM = new DCSTableModel(titles, classes);
		}
	
	thisTS = new TableSorter(thisTM);
	return thisTS;
	}
	
	/**
	 * Appends a clause to the buffer, separated by " AND ".
	 */
	private static void and(StringBuffer s, String and)
	{
		Helper.sepAppend(s, " AND ", and);
	}
	
	


	/*
	 * Adds a result set row to the table model.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Rows are appended to the shared model in the order the result set delivers them.
		thisTM.addDataRow(resultSetRowData);
	}
	
}
