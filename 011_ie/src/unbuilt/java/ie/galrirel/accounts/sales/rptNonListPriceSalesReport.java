/*
 * Builds a report of invoice lines charged at a price other than the standard one within a date
 * range, and hands the rows to the Jasper base class. The constructor stores the range and type,
 * fixes the layout file and abbreviation, and defines the fifteen columns. It then runs one of two
 * SQL queries, copies each result row into the table model, and records the range and type as
 * report properties. Type "S" selects product sales, and any other type runs the hire-rate query.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

public class rptNonListPriceSalesReport extends DCSReportJasper
{
	/**
	 * The column order here must match the array filled in generateReport(ResultSet), because rows
	 * are added by position.
	 */
	private DefaultTableModel transTable = new DefaultTableModel();
	private Date thisDateFrom = null;
	private Date thisDateTo = null;
	private String thisType = null;
	
	/**
	 * createColumns has to run before generateReport, since addRow places values into columns that
	 * must already exist.
	 */
	public rptNonListPriceSalesReport(Date dateFrom, Date dateTo, String type)
	{
		super();
		thisDateFrom = dateFrom;
		thisDateTo = dateTo;
		thisType = type;
		
		setXMLFile();
		setReportAbbreviatedName();
		createColumns();
		generateReport();
		this.addProperty("From Date",dateFrom);
		this.addProperty("To Date",dateTo);
		// Only "S" and "H" get a readable label, but the query choice treats "H" and every other
		// value alike as hire.
		if(type.equals("H"))
		{
			this.addProperty("Report Type","Hire");
		}
		else if(type.equals("S"))
		{
			this.addProperty("Report Type","Sales");
		}
		else
		{
			this.addProperty("Report Type","Unknown");
		}
	}
	
	public String getReportName()
	{
		return "Non List Price Sales Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("NonListPriceReport.jrxml");
	}
	
	public void setReportAbbreviatedName()
	{
		 abbreviation = "NONLSTPR";
	}

	private void createColumns()
	{
		transTable.addColumn("Operator");
		transTable.addColumn("Depot");
		transTable.addColumn("Customer");
		transTable.addColumn("Invoice No");
		transTable.addColumn("Date");
		transTable.addColumn("Location");
		transTable.addColumn("Plu");
		transTable.addColumn("Description");
		transTable.addColumn("Charge");
		transTable.addColumn("Unit Cost");
		transTable.addColumn("Std. Price");
		transTable.addColumn("Invoice Price");
		transTable.addColumn("Difference");
		transTable.addColumn("Margin");
		transTable.addColumn("Markup %");
	}
	
	private void generateReport()
	{
		String sql = null;
		
		// Both branches return fifteen columns in the same order, so one row mapper serves either.
		// Rows are sorted by operator, location, customer, invoice, date, depot name and product
		// code.
		if (thisType.equals("S"))
		{
			
		 // Markup is 100 when cost is zero, 0 when price equals cost, and otherwise margin over
		 // cost times 100. For example, cost 40 and invoice price 50 give a margin of 10 and a
		 // markup of 25. Column 13 is empty for sales. Both date bounds are inclusive.
		 sql = "SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, "
			+ "D.descr, PT.plu, PT.descr, PT.curr_cost_price, "
			+ "PT.curr_sell_price, IO.price, "
			+ "PT.curr_sell_price - IO.price, '' , "
			+ "IO.price - PT.curr_cost_price, case when (pt.curr_cost_price = 0) then 100 else case when (IO.price - PT.curr_cost_price) = 0 then 0 else (((IO.price - PT.curr_cost_price)/PT.curr_cost_price)*100 ) end end "
			+ "FROM ihead IH, iodetail IO, "
			+ "product_type PT, operator OP, depot D "
			+ "WHERE IH.ref = IO.ref "
			+ "and IH.doc_type = IO.doc_type "
			+ "and IH.location = IO.location "
			+ "and IH.cust = IO.cust "
			+ "and OP.cod = IH.operator "
			+ "and D.cod = IH.location "
			+ "and IO.product_type = PT.nsuk "
			+ "and IO.price <> PT.curr_sell_price "
			+ "and PT.curr_sell_price <> 0 "
			+ "and IH.dat >= '"
			+ Helper.formatUKDate(thisDateFrom)
			+ "' "
			+ "and IH.dat <= '"
			+ Helper.formatUKDate(thisDateTo)
			+ "' "
			+ "ORDER BY 1,2,3,4,5,6,7";
		
		/*
		 * Remembering the Hire Price is stored in
		 * Hire Rates table in it's own fields not in
		 * the usual price field !!!!
		 */
		}
		else
		{
		 // There is one SELECT per charge period: 'D' lines compare against hrates.day1, 'W'
		 // against week, and 'S' against same. Each applies only under the STANDARD tender and
		 // where that rate is non-zero. Cost, margin and markup are fixed at 0, and column 13
		 // names the period.
		 sql = "SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, "
			+ "D.descr, pd.cod, pd.desc1 , 0, "
			+ "hrates.day1, IHD.rate,  "
			+ "hrates.day1 - IHD.rate, 'PER DAY' ,0 , 0 "
			+ " FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates "
			+ " WHERE IH.ref = IHD.ref "
			+ " and IH.doc_type = IHD.doc_type "
			+ " and IH.location = IHD.location "
			+ " and IH.cust = IHD.cust "
			+ " and OP.cod = IH.operator "
			+ " and D.cod = IH.location "
			+ " and IHD.plant_desc = PD.cod "
			+ " and IHD.rate <> hrates.day1 "
			+ " and IHD.charge_period = 'D' "
			+ " and hrates.day1 <> 0 "
			+ " and hrates.tender = 'STANDARD' "
			+ " and hrates.pdesc = IHD.plant_desc "
			+ "and IH.dat >= '"
			+ Helper.formatUKDate(thisDateFrom)
			+ "' "
			+ "and IH.dat <= '"
			+ Helper.formatUKDate(thisDateTo)
			+ "' "
			+ "UNION "
			+ "SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, "
			+ "D.descr, pd.cod, pd.desc1 , 0, "
			+ "hrates.week, IHD.rate, "
			+ "hrates.week - IHD.rate, 'PER WEEK',0 , 0 "
			+ " FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates "
			+ "WHERE IH.ref = IHD.ref "
			+ "and IH.doc_type = IHD.doc_type "
			+ "and IH.location = IHD.location "
			+ "and IH.cust = IHD.cust "
			+ "and OP.cod = IH.operator "
			+ "and D.cod = IH.location "
			+ "and IHD.plant_desc = PD.cod "
			+ "and IHD.rate <> hrates.week "
			+ "and IHD.charge_period = 'W' "
			+ "and hrates.week <> 0 "
			+ "and hrates.tender = 'STANDARD' "
			+ "and hrates.pdesc = IHD.plant_desc "
			+ "and IH.dat >= '"
			+ Helper.formatUKDate(thisDateFrom)
			+ "' "
			+ "and IH.dat <= '"
			+ Helper.formatUKDate(thisDateTo)
			+ "' "
			+ "UNION "
			+ "SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, "
			+ "D.descr, pd.cod, pd.desc1 , 0, "
			+ "hrates.same, IHD.rate,  "
			+ "hrates.same - IHD.rate, 'PER SAME' ,0 , 0 "
			+ "FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates "
			+ "WHERE IH.ref = IHD.ref "
			+ "and IH.doc_type = IHD.doc_type "
			+ "and IH.location = IHD.location "
			+ "and IH.cust = IHD.cust "
			+ "and OP.cod = IH.operator "
			+ "and D.cod = IH.location "
			+ "and IHD.plant_desc = PD.cod "
			+ "and IHD.rate <> hrates.same "
			+ "and IHD.charge_period = 'S' "
			+ "and hrates.same <> 0 "
			+ "and hrates.tender = 'STANDARD' "
			+ "and hrates.pdesc = IHD.plant_desc "
			+ "and IH.dat >= '"
			+ Helper.formatUKDate(thisDateFrom)
			+ "' "
			+ "and IH.dat <= '"
			+ Helper.formatUKDate(thisDateTo)
			+ "' "
			+ "ORDER BY 1,2,3,4,5,6,7";
			
		}
		System.out.println(sql);
		
		// The result set is released only after every row has been copied into the model.
		ResultSet rs = DCSUtils.getRecords(sql);
		generateReport(rs);
		DCSUtils.killResultSet(rs);
	}
	
	/**
	 * Returns an empty string for null and trims other values, so text cells never hold null or
	 * padding.
	 */
	private String nullClean(String value)
	{
		if (value == null)
		return "";
		else
		return value.trim();
	}

	/**
	 * Columns are not copied in order. Column 13, the charge label, fills index 8 ("Charge"), and
	 * columns 9 to 12 shift into Unit Cost through Difference.
	 */
	private void generateReport(ResultSet rsPaid)
	{
		try
		{
			while (rsPaid.next())
			{
				Object[] transItem = new Object[15];
				transItem[0] = nullClean(rsPaid.getString(1));
				transItem[1] = new Integer(rsPaid.getInt(2));
				transItem[2] = nullClean(rsPaid.getString(3));
				// The invoice number is read as text and parsed, so a non-numeric value throws
				// NumberFormatException, which the SQLException handler does not catch.
				transItem[3] = new Integer(rsPaid.getString(4));
				transItem[4] = nullClean(rsPaid.getString(5));
				transItem[5] = nullClean(rsPaid.getString(6));
				transItem[6] = nullClean(rsPaid.getString(7));
				transItem[7] = nullClean(rsPaid.getString(8));
				transItem[8] = nullClean(rsPaid.getString(13));
				transItem[9] = rsPaid.getBigDecimal(9);
				transItem[10] = rsPaid.getBigDecimal(10);
				transItem[11] = rsPaid.getBigDecimal(11);
				transItem[12] = rsPaid.getBigDecimal(12);
				transItem[13] = rsPaid.getBigDecimal(14);
				transItem[14] = rsPaid.getBigDecimal(15);
				transTable.addRow(transItem);
			}
		}
		catch (SQLException rsErr)
		{
			throw new JDataRuntimeException("Error building NonPriceList Model", rsErr);
		}
		
		System.out.println("Rowcount : " + transTable.getRowCount());
		Helper.displayTable(transTable);
		
		// Hands the filled model to the base report; an empty result still passes an empty model.
		super.setTableModel(transTable);
	}
	
}
