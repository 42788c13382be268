/*
 * Produces a report of invoice lines whose payment allocations fall within a date range, for one
 * of three detail tables named when the object is built. The constructor stores the table name,
 * sets the report template and abbreviation, and adds the nine display columns. getPaidInvoices
 * picks the SQL for that table, runs it through Helper, and passes the result set to
 * generateReport. generateReport copies each row into the shared table model and hands the model
 * to the base report.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 * Lists the invoice lines paid within a date range
 */
public class rptPaidInvoices  extends DCSReportJfree8 
{
	/**
	 * Columns are added once by createColumns and rows are appended by generateReport; the model
	 * is not cleared here, so a second getPaidInvoices call adds its rows after the first call's
	 * rows.
	 */
	private DefaultTableModel	transTable = new DefaultTableModel();
	
	/**
	 * Selects which query branch getPaidInvoices builds, and is also spliced into each FROM clause
	 * as the table aliased a or IOD.
	 */
	private String tableName = "";

	/**
	 * tableName must be set before any query is built; createColumns must run before
	 * generateReport adds nine-value rows.
	 */
	public rptPaidInvoices(String tabName)
	{
		tableName = tabName;
		setXMLFile();
		setReportAbbreviatedName();
		createColumns();
	}

	public String getReportName()
	{
		return "Paid Invoices Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("PaidInvoices.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "PAIDINV";
	}


	/**
	 * The order here must match the array indexes 0 to 8 filled in generateReport, and the nine
	 * columns of the SELECT lists.
	 */
	private void createColumns()
	{
		transTable.addColumn("Customer");
		transTable.addColumn("Reference");
		transTable.addColumn("VatNumber");
		transTable.addColumn("Date");
		transTable.addColumn("Group");
 		transTable.addColumn("Qty");
		transTable.addColumn("Goods");
		transTable.addColumn("Vat Code");
		transTable.addColumn("Vat");
	}


	/**
	 * Builds the paid invoices query for the detail table and fills the report
	 * 
	 * @param dateFrom, dateTo
	 */
	public void getPaidInvoices(Date dateFrom, Date dateTo)
	{

		// If tableName matches none of the three names below, sql is still null when it is printed
		// and executed.
		String sql = null;
		//Main query
		if (tableName.equals("ihdetail"))
		{
			// A UNION of three selects over ihdetail, reaching the group description through
			// plant_desc, pdesc, pdesc_ext and hire_dept_group. The first two selects go through
			// sallocee on e.ee with typ 2 and differ only in invtype 'C' with doc_type 'CA' versus
			// any other invtype with 'IN'. Both date bounds are inclusive. "order by 8, 1, 5"
			// sorts by position: vat code, then customer, then group description. Plain UNION
			// merges identical rows, so two lines with equal values in all nine columns appear
			// once.
			sql = "select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, " 
			+ "a.vcode, a.vat "
			+ "from " 
			+ " ihead as b, sledger as c, sallocper as d, sallocee as e, " 
			+ " pdesc, pdesc_ext, hire_dept_group HDG, " 
			+ " hire_dept, "
			+ tableName + " as a left outer join cust_ext as CE "
			+ " on (CE.depot = a.ac_location "
			+ " and CE.cod = a.cust)"
			+ " where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " and c.ser = e.ee "
			+ " and d.allocation = e.allocation "
			+ " and c.typ = 2 "
			+ " AND c.invtype = 'C'"
			+ " AND b.doc_type = 'CA' "
			+ " and c.ref = b.ref "
			+ " and b.ref = a.ref "
			+ " and b.doc_type = a.doc_type "
			+ " and b.location = a.location "
			+ " and b.cust = a.cust "

			+ " and a.plant_desc = pdesc.cod"
			+ " and pdesc.cod = pdesc_ext.pdesc"
			+ " and pdesc_ext.dept_group = HDG.nsuk"
			+ " and HDG.hire_dept = hire_dept.nsuk "
						
			+ "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, "
			+ "a.vcode, a.vat "
			+ "from " 
			+ " ihead as b, sledger as c, sallocper as d, sallocee as e, " 
			+ " pdesc, pdesc_ext, hire_dept_group HDG, hire_dept,"
			+ tableName + " as a left outer join cust_ext as CE "
			+ " on (CE.depot = a.ac_location "
			+ " and CE.cod = a.cust)"
			+ " where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " and c.ser = e.ee "
			+ " and d.allocation = e.allocation "
			+ " and c.typ = 2 "
			+ " AND c.invtype != 'C'"
			+ " AND b.doc_type = 'IN' "
			+ " and c.ref = b.ref "
			+ " and b.ref = a.ref "
			+ " and b.doc_type = a.doc_type "
			+ " and b.location = a.location "
			+ " and b.cust = a.cust "

			+ " and a.plant_desc = pdesc.cod"
			+ " and pdesc.cod = pdesc_ext.pdesc"
			+ " and pdesc_ext.dept_group = HDG.nsuk"
			+ " and HDG.hire_dept = hire_dept.nsuk "			

			+ "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, "
			+ " a.qty, a.goods * -1, a.vcode, a.vat * -1 "
			+ " from " 
			+ " ihead as b, sledger as c, sallocper as d, sallocer as e, "
			+ "  pdesc, pdesc_ext, hire_dept_group HDG, hire_dept,"
			+ tableName + " as a left outer join cust_ext as CE "
			+ " on (CE.depot = a.ac_location "
			+ " and CE.cod = a.cust)"
			+ "  where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ "  and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ "  and c.ser = e.er "
			+ "  and d.allocation = e.allocation "
			+ "  and c.typ = 12 "
			+ "  AND c.source = 'MC' "
			+ "  AND b.doc_type = 'CR' "
			+ "  and c.ref = b.ref "
			+ "  and b.ref = a.ref "
			+ "  and b.doc_type = a.doc_type "
			+ "  and b.location = a.location "
			+ "  and b.cust = a.cust "

			+ "  and a.plant_desc = pdesc.cod "
			+ "  and pdesc.cod = pdesc_ext.pdesc "
			+ "  and pdesc_ext.dept_group = HDG.nsuk "
			+ "  and HDG.hire_dept = hire_dept.nsuk "
			+ " order by 8, 1, 5 ";
		}
		// Same three-part UNION as the ihdetail branch, except that the detail row joins to pdesc
		// through a.pdesc instead of a.plant_desc.
		if (tableName.equals("iddetail"))
		{
			sql = "select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, " 
			+ "a.vcode, a.vat "
			+ "from " 
			+ " ihead as b, sledger as c, sallocper as d, sallocee e, " 
			+ "pdesc, pdesc_ext, hire_dept_group HDG, hire_dept,"
			+ tableName + " as a left outer join cust_ext as CE "
			+ " on (CE.depot = a.ac_location "
			+ " and CE.cod = a.cust)"
			+ " where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " and c.ser = e.ee "
			+ " and d.allocation = e.allocation "
			+ " and c.typ = 2 "
			+ " AND c.invtype = 'C'"
			+ " AND b.doc_type = 'CA' "
			+ " and c.ref = b.ref "
			+ " and b.ref = a.ref "
			+ " and b.doc_type = a.doc_type "
			+ " and b.location = a.location "
			+ " and b.cust = a.cust "

			+ " and a.pdesc = pdesc.cod"
			+ " and pdesc.cod = pdesc_ext.pdesc"
			+ " and pdesc_ext.dept_group = HDG.nsuk"
			+ " and HDG.hire_dept = hire_dept.nsuk "
			
			+ "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, "
			+ "a.vcode, a.vat "
			+ "from " 
			+ " ihead as b, sledger as c, sallocper as d, sallocee e, " 
			+ "pdesc, pdesc_ext, hire_dept_group HDG, hire_dept,"
			+ tableName + " as a left outer join cust_ext as CE "
			+ " on (CE.depot = a.ac_location "
			+ " and CE.cod = a.cust)"
			+ " where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " and c.ser = e.ee "
			+ " and d.allocation = e.allocation "
			+ " and c.typ = 2 "
			+ " AND c.invtype != 'C'"
			+ " AND b.doc_type = 'IN' "
			+ " and c.ref = b.ref "
			+ " and b.ref = a.ref "
			+ " and b.doc_type = a.doc_type "
			+ " and b.location = a.location "
			+ " and b.cust = a.cust "

			+ " and a.pdesc = pdesc.cod"
			+ " and pdesc.cod = pdesc_ext.pdesc"
			+ " and pdesc_ext.dept_group = HDG.nsuk"
			+ " and HDG.hire_dept = hire_dept.nsuk "
			
			+ "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods * -1, "
			+ "a.vcode, a.vat * -1 "
			+ "from " 
			+ " ihead as b, sledger as c, sallocper as d, sallocer e, " 
			+ "pdesc, pdesc_ext, hire_dept_group HDG, hire_dept,"
			+ tableName + " as a left outer join cust_ext as CE "
			+ " on (CE.depot = a.ac_location "
			+ " and CE.cod = a.cust)"
			+ " where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " and c.ser = e.er "
			+ " and d.allocation = e.allocation "
			+ "  and c.typ = 12 "
			+ "  AND c.source = 'MC' "
			+ "  AND b.doc_type = 'CR' "
			+ " and c.ref = b.ref "
			+ " and b.ref = a.ref "
			+ " and b.doc_type = a.doc_type "
			+ " and b.location = a.location "
			+ " and b.cust = a.cust "

			+ " and a.pdesc = pdesc.cod"
			+ " and pdesc.cod = pdesc_ext.pdesc"
			+ " and pdesc_ext.dept_group = HDG.nsuk"
			+ " and HDG.hire_dept = hire_dept.nsuk "
			
			+ " order by 8, 1, 5 ";
	
		}
		// First select for iodetail: the group text is dept.descr, found through product_type,
		// product, dept_group and dept instead of the pdesc chain used by the other tables.
		if (tableName.equals("iodetail"))
		{
			sql = "SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, "
			+ "IOD.qty, IOD.goods, "
			+ "IOD.vcode, IOD.vat FROM " 
			+ " ihead as IH, sledger as SL, sallocper as PER, sallocee as EE, " 
			+ " product, product_type as PT, dept, dept_group DG, "
			+ tableName + " as IOD left outer join cust_ext as CE "
			+ " on (CE.depot = IOD.ac_location "
			+ " and CE.cod = IOD.cust)"
			+ " WHERE PER.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " AND PER.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " AND SL.ser = EE.ee "
			+ " AND PER.allocation = EE.allocation "
			+ " AND SL.typ = 2 "
			+ " AND SL.invtype = 'C'"
			+ " AND IH.doc_type = 'CA' "
			+ " AND SL.ref = IH.ref "
			+ " AND IH.ref = IOD.ref "
			+ " AND IH.doc_type = IOD.doc_type "
			+ " AND IH.location = IOD.location "
			+ " AND IH.cust = IOD.cust "

			+ " AND IOD.product_type = PT.nsuk "
			+ " AND PT.product = product.nsuk "
			+ " AND product.dept_group = DG.nsuk "
			+ " AND DG.dept = dept.nsuk ";
			
			// Second branch: the same joins as the first, but it keeps invtype other than 'C' with
			// doc_type 'IN'.
			sql = sql + "UNION SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods, "
			+ "IOD.vcode, IOD.vat FROM " 
			+ " ihead as IH, sledger as SL, sallocper as PER, sallocee as EE, " 
			+ " product, product_type as PT, dept, dept_group as DG,"
			+ tableName + " as IOD left outer join cust_ext as CE "
			+ " on (CE.depot = IOD.ac_location "
			+ " and CE.cod = IOD.cust)"
			+ " WHERE PER.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " AND PER.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " AND SL.ser = EE.ee "
			+ " AND PER.allocation = EE.allocation "
			+ " AND SL.typ = 2 "
			+ " AND SL.invtype != 'C'"
			+ " AND IH.doc_type = 'IN' "
			+ " AND SL.ref = IH.ref "
			+ " AND IH.ref = IOD.ref "
			+ " AND IH.doc_type = IOD.doc_type "
			+ " AND IH.location = IOD.location "
			+ " AND IH.cust = IOD.cust "

			+ " AND IOD.product_type = PT.nsuk "
			+ " AND PT.product = product.nsuk "
			+ " AND product.dept_group = DG.nsuk "
			+ " AND DG.dept = dept.nsuk ";

			// Third branch: it joins sallocer on EE.er and keeps typ 12, source 'MC' and doc_type
			// 'CR', negating goods and vat. For example, goods 100.00 and vat 23.00 come out as
			// -100.00 and -23.00. The ORDER BY at its end applies to the whole UNION.
			sql = sql + "UNION SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, "
			+ "IOD.qty, IOD.goods * -1, "
			+ "IOD.vcode, IOD.vat * -1 FROM " 
			+ " ihead as IH, sledger as SL, sallocper as PER, sallocer as EE, " 
			+ " product, product_type as PT, dept, dept_group as DG ,"
			+ tableName + " as IOD left outer join cust_ext as CE "
			+ " on (CE.depot = IOD.ac_location "
			+ " and CE.cod = IOD.cust)"
			+ " WHERE PER.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" "
			+ " AND PER.dat <= \"" + Helper.formatUKDate(dateTo) + "\" "
			+ " AND SL.ser = EE.er "
			+ " AND PER.allocation = EE.allocation "
			+ " AND SL.typ = 12 "
			+ " AND SL.source = 'MC' "
			+ " AND IH.doc_type = 'CR' "
			+ " AND SL.ref = IH.ref "
			+ " AND IH.ref = IOD.ref "
			+ " AND IH.doc_type = IOD.doc_type "
			+ " AND IH.location = IOD.location "
			+ " AND IH.cust = IOD.cust "

			+ " AND IOD.product_type = PT.nsuk "
			+ " AND PT.product = product.nsuk "
			+ " AND product.dept_group = DG.nsuk "
			+ " AND DG.dept = dept.nsuk "

			+ " ORDER BY 8, 1, 5 ";
		}
			
		
		System.out.println(sql);
		// The result set is read in full by generateReport and only then released by
		// killResultSet; swapping these two calls would leave nothing to read.
		ResultSet rsPaidInvoices = Helper.executeQuery(sql);
		
		generateReport(rsPaidInvoices);
		Helper.killResultSet(rsPaidInvoices);

	}

	/**
	 * Turns a nullable column into display text. null gives "" and other values are trimmed, so "
	 * C001 " becomes "C001".
	 */
	private String nullClean(String value)
	{
		if (value == null)
		{
			return "";
		}
		return value.trim();
	}


	private void generateReport(ResultSet rsPaid)
	{
		try
		{
			//trans table
			while(rsPaid.next())
			{
				// Slots 0 to 8 are filled in column order; the model only has nine columns.
				Object[] transItem = new Object[10];
				BigDecimal bd = null;
							
				transItem[0] = nullClean(rsPaid.getString(1));
				// The reference is read as an int and boxed, so it is shown as a number rather
				// than trimmed text.
				transItem[1] = new Integer(rsPaid.getInt(2));
				transItem[2] = nullClean(rsPaid.getString(3));
				// The invoice date and the quantity below are read as strings and trimmed, with no
				// date or number formatting.
				transItem[3] = nullClean(rsPaid.getString(4));
				transItem[4] = nullClean(rsPaid.getString(5));
				transItem[5] = nullClean(rsPaid.getString(6));
				bd = rsPaid.getBigDecimal(7);
				// Rounds goods to two places, with halves rounding away from zero: 12.345 becomes
				// 12.35, 12.344 becomes 12.34, and -12.345 becomes -12.35.
				transItem[6] = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
				transItem[7] = nullClean(rsPaid.getString(8));
				bd = rsPaid.getBigDecimal(9);
				// Vat is rounded in the same way as goods.
				transItem[8] = bd.setScale(2,BigDecimal.ROUND_HALF_UP);			
				transTable.addRow(transItem);
			}
		}
		catch (SQLException rsErr)
		{
			// Wraps the checked SQLException so callers of getPaidInvoices need not declare it; in
			// that case the model is not passed to the base report.
			throw new RuntimeException("SQL", rsErr);
		}
		
		// The model is passed to the base report only after every row has been added.
		setTableModel(transTable);
	}


	/**
	 * Left-pads an int with spaces to len characters. padOut(42, 5) gives "   42"; a number
	 * already len or more digits long is returned unchanged.
	 */
	private String padOut(int item, int len)
	{
		String num = new Integer(item).toString();

		while (num.length() < len)
 			num = " " + num;

		return num;
	}

}
