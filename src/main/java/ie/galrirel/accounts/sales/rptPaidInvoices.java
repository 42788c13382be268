/*
 * Builds a paid-invoices report for one detail table, listing lines whose sales-ledger allocation
 * period date falls in a given range. The constructor records the table name and builds the nine
 * report columns. getPaidInvoices picks the SQL for that table, runs it and passes the result set
 * to generateReport, which copies each row into transTable and hands the model to the base report.
 * Every query is a UNION of three selects: 'CA' documents with invtype 'C', 'IN' documents with
 * any other invtype, and 'CR' documents with source 'MC' whose goods and vat are negated.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

/**
 *	Paid Invoices Report : PaidInvoices.xml
 *
 *	Uses hire type calculations and details
 *  can be used for hire or sales
 */
public class rptPaidInvoices extends DCSReportJfree8
{
	/**
	 * Shared by createColumns, which defines its nine columns once, and generateReport, which
	 * appends rows; repeated getPaidInvoices calls keep adding to the same model, so earlier rows
	 * stay.
	 */
	private DefaultTableModel transTable 			= new DefaultTableModel();
	/**
	 * Detail table to read from; getPaidInvoices compares it case-sensitively with "ihdetail",
	 * "iddetail" and "iodetail" to choose the query.
	 */
	private String tableName 						= "";


	/**
	 * Columns are created once here, before any getPaidInvoices call adds rows to the model.
	 */
	public rptPaidInvoices(String tabName)
	{
		super();

		this.tableName = tabName;
		setXMLFile();
		setReportAbbreviatedName();
		createColumns() ;
	}

	public String getReportName() { return "Paid Invoices Report"; }
	public void setXMLFile() { super.setXMLFile("PaidInvoices.xml"); }
	public void setReportAbbreviatedName() { this.abbreviation = "PAIDINV"; }

	/**
	 * Column order must match the select lists, because generateReport copies values by position:
	 * customer, reference, VAT number, date, group description, qty, goods, VAT code, VAT.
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
	 * Both bounds are inclusive and apply to the allocation period date (sallocper dat), not to
	 * the invoice header date that is reported. A table name other than the three handled leaves
	 * sql null when it reaches DCSUtils.getRecords.
	 */
	public void getPaidInvoices(Date dateFrom, Date dateTo)
	{
		String sql = null;

		// The first branch takes 'CA' headers whose ledger entry has typ 2 and invtype 'C', linked
		// to the period through sallocee on column ee. The outer marker on cust_ext keeps lines
		// that have no customer extension row, leaving their VAT number null.
		if (tableName.equals("ihdetail"))
		{
			sql = new StringBuffer()
				.append("select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from ")
				.append(tableName)
				.append(" a, ihead b, sledger c, sallocper d, sallocee e, ")
				.append(" pdesc, pdesc_ext, hire_dept_group HDG, hire_dept, outer cust_ext CE ")
				.append(" where d.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" and d.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" and c.ser = e.ee ")
				.append(" and d.allocation = e.allocation ")
				.append(" and c.typ = 2 ")
				.append(" AND c.invtype = 'C'")
				.append(" AND b.doc_type = 'CA' ")
				.append(" and c.ref = b.ref ")
				.append(" and b.ref = a.ref ")
				.append(" and b.doc_type = a.doc_type ")
				.append(" and b.location = a.location ")
				.append(" and b.cust = a.cust ")
				.append(" and CE.depot = a.ac_location ")
				.append(" and CE.cod = a.cust")
				.append(" and a.plant_desc = pdesc.cod")
				.append(" and pdesc.cod = pdesc_ext.pdesc")
				.append(" and pdesc_ext.dept_group = HDG.nsuk")
				.append(" and HDG.hire_dept = hire_dept.nsuk ")
				.toString();
			// Same joins with the invtype test reversed and doc_type 'IN', so a typ 2 ledger entry
			// is matched as 'CA' or 'IN' depending on invtype, never both.
			sql = new StringBuffer().append(sql)
				.append("UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from ")
				.append(tableName)
				.append(" a, ihead b, sledger c, sallocper d, sallocee e, ")
				.append(" pdesc, pdesc_ext, hire_dept_group HDG, hire_dept, outer cust_ext CE ")
				.append(" where d.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" and d.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" and c.ser = e.ee ")
				.append(" and d.allocation = e.allocation ")
				.append(" and c.typ = 2 ")
				.append(" AND c.invtype != 'C'")
				.append(" AND b.doc_type = 'IN' ")
				.append(" and c.ref = b.ref ")
				.append(" and b.ref = a.ref ")
				.append(" and b.doc_type = a.doc_type ")
				.append(" and b.location = a.location ")
				.append(" and b.cust = a.cust ")
				.append(" and CE.depot = a.ac_location ")
				.append(" and CE.cod = a.cust")
				.append(" and a.plant_desc = pdesc.cod")
				.append(" and pdesc.cod = pdesc_ext.pdesc")
				.append(" and pdesc_ext.dept_group = HDG.nsuk")
				.append(" and HDG.hire_dept = hire_dept.nsuk ")
				.toString();
			// Credit notes use sallocer joined on er instead of ee, with ledger typ 12 and source
			// 'MC'. Goods and vat are multiplied by -1, so a credit of 100.00 shows as -100.00,
			// while qty keeps its sign. Plain UNION drops rows that are identical within or across
			// branches, and order by 8, 1, 5 sorts the combined result by VAT code, then customer,
			// then group description.
			sql = new StringBuffer().append(sql)
				.append("UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr,  a.qty, a.goods * -1, a.vcode, a.vat * -1  from ")
				.append(tableName)
				.append(" a, ihead b, sledger c, sallocper d, sallocer e, ")
				.append("  pdesc, pdesc_ext, hire_dept_group HDG, hire_dept, outer cust_ext CE ")
				.append("  where d.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append("  and d.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append("  and c.ser = e.er ")
				.append("  and d.allocation = e.allocation ")
				.append("  and c.typ = 12 ")
				.append("  AND c.source = 'MC' ")
				.append("  AND b.doc_type = 'CR' ")
				.append("  and c.ref = b.ref ")
				.append("  and b.ref = a.ref ")
				.append("  and b.doc_type = a.doc_type ")
				.append("  and b.location = a.location ")
				.append("  and b.cust = a.cust ")
				.append("  and CE.depot = a.ac_location ")
				.append("  and CE.cod = a.cust ")
				.append("  and a.plant_desc = pdesc.cod ")
				.append("  and pdesc.cod = pdesc_ext.pdesc ")
				.append("  and pdesc_ext.dept_group = HDG.nsuk ")
				.append("  and HDG.hire_dept = hire_dept.nsuk ")
				.append(" order by 8, 1, 5 ")
				.toString();
		}
		// Same three branches as for ihdetail; the only difference is that plant descriptions join
		// on a.pdesc rather than a.plant_desc.
		if (tableName.equals("iddetail"))
		{
			sql = new StringBuffer()
				.append("select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from ")
				.append(tableName)
				.append(" a, ihead b, sledger c, sallocper d,")
				.append(" sallocee e, pdesc, pdesc_ext, hire_dept_group HDG, hire_dept, outer cust_ext CE ")
				.append(" where d.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" and d.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" and c.ser = e.ee ")
				.append(" and d.allocation = e.allocation ")
				.append(" and c.typ = 2 ")
				.append(" AND c.invtype = 'C'")
				.append(" AND b.doc_type = 'CA' ")
				.append(" and c.ref = b.ref ")
				.append(" and b.ref = a.ref ")
				.append(" and b.doc_type = a.doc_type ")
				.append(" and b.location = a.location ")
				.append(" and b.cust = a.cust ")
				.append(" and CE.depot = a.ac_location ")
				.append(" and CE.cod = a.cust")
				.append(" and a.pdesc = pdesc.cod")
				.append(" and pdesc.cod = pdesc_ext.pdesc")
				.append(" and pdesc_ext.dept_group = HDG.nsuk")
				.append(" and HDG.hire_dept = hire_dept.nsuk ")
				.toString();
			sql = new StringBuffer().append(sql)
				.append("UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from ")
				.append(tableName)
				.append(" a, ihead b, sledger c, sallocper d,")
				.append(" sallocee e, pdesc, pdesc_ext, hire_dept_group HDG, hire_dept, outer cust_ext CE ")
				.append(" where d.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" and d.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" and c.ser = e.ee ")
				.append(" and d.allocation = e.allocation ")
				.append(" and c.typ = 2 ")
				.append(" AND c.invtype != 'C'")
				.append(" AND b.doc_type = 'IN' ")
				.append(" and c.ref = b.ref ")
				.append(" and b.ref = a.ref ")
				.append(" and b.doc_type = a.doc_type ")
				.append(" and b.location = a.location ")
				.append(" and b.cust = a.cust ")
				.append(" and CE.depot = a.ac_location ")
				.append(" and CE.cod = a.cust")
				.append(" and a.pdesc = pdesc.cod")
				.append(" and pdesc.cod = pdesc_ext.pdesc")
				.append(" and pdesc_ext.dept_group = HDG.nsuk")
				.append(" and HDG.hire_dept = hire_dept.nsuk ")
				.toString();
			// Credit branch as for ihdetail, again negating goods and vat and sorting the whole
			// union by VAT code, customer and group.
			sql = new StringBuffer().append(sql)
				.append("UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods * -1, a.vcode, a.vat * -1 from ")
				.append(tableName)
				.append(" a, ihead b, sledger c, sallocper d,")
				.append(" sallocer e, pdesc, pdesc_ext, hire_dept_group HDG, hire_dept, outer cust_ext CE ")
				.append(" where d.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" and d.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" and c.ser = e.er ")
				.append(" and d.allocation = e.allocation ")
				.append("  and c.typ = 12 ")
				.append("  AND c.source = 'MC' ")
				.append("  AND b.doc_type = 'CR' ")
				.append(" and c.ref = b.ref ")
				.append(" and b.ref = a.ref ")
				.append(" and b.doc_type = a.doc_type ")
				.append(" and b.location = a.location ")
				.append(" and b.cust = a.cust ")
				.append(" and CE.depot = a.ac_location ")
				.append(" and CE.cod = a.cust")
				.append(" and a.pdesc = pdesc.cod")
				.append(" and pdesc.cod = pdesc_ext.pdesc")
				.append(" and pdesc_ext.dept_group = HDG.nsuk")
				.append(" and HDG.hire_dept = hire_dept.nsuk ")
				.append(" order by 8, 1, 5 ")
				.toString();
		}
		// For iodetail the group column comes from dept.descr, reached through product_type,
		// product, dept_group and dept instead of the hire description tables. The ledger,
		// allocation and document-type filters match those of the other tables.
		if (tableName.equals("iodetail"))
		{
			sql = new StringBuffer()
				.append("SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods, IOD.vcode, IOD.vat FROM ")
				.append(tableName)
				.append(" IOD, ihead IH, sledger SL, sallocper PER, sallocee EE, ")
				.append(" product, product_type PT, dept, dept_group DG, outer cust_ext CE ")
				.append(" WHERE PER.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" AND PER.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" AND SL.ser = EE.ee ")
				.append(" AND PER.allocation = EE.allocation ")
				.append(" AND SL.typ = 2 ")
				.append(" AND SL.invtype = 'C'")
				.append(" AND IH.doc_type = 'CA' ")
				.append(" AND SL.ref = IH.ref ")
				.append(" AND IH.ref = IOD.ref ")
				.append(" AND IH.doc_type = IOD.doc_type ")
				.append(" AND IH.location = IOD.location ")
				.append(" AND IH.cust = IOD.cust ")
				.append(" AND CE.depot = IOD.ac_location ")
				.append(" AND CE.cod = IOD.cust ")
				.append(" AND IOD.product_type = PT.nsuk ")
				.append(" AND PT.product = product.nsuk ")
				.append(" AND product.dept_group = DG.nsuk ")
				.append(" AND DG.dept = dept.nsuk ")
				.toString();
			sql = new StringBuffer().append(sql)
				.append("UNION SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods, IOD.vcode, IOD.vat FROM ")
				.append(tableName)
				.append(" IOD, ihead IH, sledger SL, sallocper PER, sallocee EE, ")
				.append(" product, product_type PT, dept, dept_group DG, outer cust_ext CE ")
				.append(" WHERE PER.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" AND PER.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" AND SL.ser = EE.ee ")
				.append(" AND PER.allocation = EE.allocation ")
				.append(" AND SL.typ = 2 ")
				.append(" AND SL.invtype != 'C'")
				.append(" AND IH.doc_type = 'IN' ")
				.append(" AND SL.ref = IH.ref ")
				.append(" AND IH.ref = IOD.ref ")
				.append(" AND IH.doc_type = IOD.doc_type ")
				.append(" AND IH.location = IOD.location ")
				.append(" AND IH.cust = IOD.cust ")
				.append(" AND CE.depot = IOD.ac_location ")
				.append(" AND CE.cod = IOD.cust ")
				.append(" AND IOD.product_type = PT.nsuk ")
				.append(" AND PT.product = product.nsuk ")
				.append(" AND product.dept_group = DG.nsuk ")
				.append(" AND DG.dept = dept.nsuk ")
				.toString();
			// Negated credit branch with the same final sort, here by VAT code, customer and
			// department description.
			sql = new StringBuffer().append(sql)
				.append("UNION SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods * -1, IOD.vcode, IOD.vat * -1 FROM ")
				.append(tableName)
				.append(" IOD, ihead IH, sledger SL, sallocper PER, sallocer EE, ")
				.append(" product, product_type PT, dept, dept_group DG, outer cust_ext CE ")
				.append(" WHERE PER.dat >= \"")
				.append(Helper.formatUKDate(dateFrom))
				.append("\" ")
				.append(" AND PER.dat <= \"")
				.append(Helper.formatUKDate(dateTo))
				.append("\" ")
				.append(" AND SL.ser = EE.er ")
				.append(" AND PER.allocation = EE.allocation ")
				.append(" AND SL.typ = 12 ")
				.append(" AND SL.source = 'MC' ")
				.append(" AND IH.doc_type = 'CR' ")
				.append(" AND SL.ref = IH.ref ")
				.append(" AND IH.ref = IOD.ref ")
				.append(" AND IH.doc_type = IOD.doc_type ")
				.append(" AND IH.location = IOD.location ")
				.append(" AND IH.cust = IOD.cust ")
				.append(" AND CE.depot = IOD.ac_location ")
				.append(" AND CE.cod = IOD.cust ")
				.append(" AND IOD.product_type = PT.nsuk ")
				.append(" AND PT.product = product.nsuk ")
				.append(" AND product.dept_group = DG.nsuk ")
				.append(" AND DG.dept = dept.nsuk ")
				.append(" ORDER BY 8, 1, 5 ")
				.toString();
		}


// Echoes the full query text to standard output before it runs.
System.out.println(sql);


		// generateReport reads the result set completely before killResultSet releases it, so the
		// cleanup must stay after the report is built.
		ResultSet rsPaidInvoices = DCSUtils.getRecords(sql);
		generateReport(rsPaidInvoices);

//	Cleanup the ResultSet
	DCSUtils.killResultSet(rsPaidInvoices);
	}

	/**
	 * Turns a null column into an empty string and trims any other value, so " ABC " becomes
	 * "ABC". Missing outer-join values and surrounding spaces therefore never reach the table.
	 */
	private String nullClean(String value)
	{
		if (value == null)
			return "";
		else
			return value.trim();
	}

	/**
	 * Reads each column by its position in the select list.
	 */
	private void generateReport(ResultSet rsPaid)
	{
		try
		{
			while (rsPaid.next())
			{

				// Each row is built slot by slot to match the columns from createColumns: the
				// reference is read as an int, while the date and qty are read as trimmed strings.
				Object[] transItem = new Object[10];
				BigDecimal bd = null;

				transItem[0] = nullClean(rsPaid.getString(1));
				transItem[1] = new Integer(rsPaid.getInt(2));
				transItem[2] = nullClean(rsPaid.getString(3));
				transItem[3] = nullClean(rsPaid.getString(4));
				transItem[4] = nullClean(rsPaid.getString(5));
				transItem[5] = nullClean(rsPaid.getString(6));
				bd = rsPaid.getBigDecimal(7);
				// Money is rounded half up to two places, so 12.345 becomes 12.35 and 12.344
				// becomes 12.34.
				transItem[6] = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				transItem[7] = nullClean(rsPaid.getString(8));
				bd = rsPaid.getBigDecimal(9);
				transItem[8] = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

				transTable.addRow(transItem);
			}
		}

		catch (SQLException rsErr)
		{ System.out.println(rsErr.getMessage()); }

		// This runs even after an SQLException, which only prints its message, so the report shows
		// whatever rows were read before the failure.
		setTableModel(transTable);
	}

	/**
	 * Left-pads the decimal text of item with spaces to at least len characters, so padOut(42, 5)
	 * gives "   42"; text already that long is returned unchanged.
	 */
	private String padOut(int item, int len)
	{
		String num = new Integer(item).toString();
		while (num.length() < len)
			num = (new StringBuffer().append(" ").append(num).toString());
		return num;
	}



	/*** Use for testing the report *****/
	public static void main (String[] args)
	{
		// The configuration must be loaded and a connection opened before any report query runs.
		// This builds the report for the "iddetail" table over a fixed date range and opens a PDF
		// preview.
		Configuration.create("config.ini");
		DBConnection.newConnection("castle");

		Date fromD = Helper.getDate(1, 4, 2005);
		Date toD = Helper.getDate(30, 5, 2005);

		String sales		= "iodetail";
		String disposals 	= "iddetail";

		rptPaidInvoices rpt = new rptPaidInvoices(disposals);

		rpt.getPaidInvoices(fromD, toD);
		rpt.previewPDF();
	}



}
