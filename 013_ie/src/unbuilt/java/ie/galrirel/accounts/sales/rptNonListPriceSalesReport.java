/*
 * Builds a report of invoice lines charged at something other than the standard price, for a date
 * range and a type code. The constructor stores its arguments, then names the layout file and
 * abbreviation and adds sixteen column headings. It then runs generateReport, which builds a sales
 * query for type "S" or a three-part hire query for any other type and passes the result set to
 * the overloaded generateReport. That method copies each row into the table model and hands the
 * model to the base class. The date range and a type label are added as report properties after
 * the data is loaded.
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
	 * Sixteen-column model filled one row at a time. This same instance is given to the base class
	 * at the end of generateReport(ResultSet).
	 */
	private DefaultTableModel transTable = new DefaultTableModel();
	private Date thisDateFrom = null;
	private Date thisDateTo = null;
	/**
	 * A type of "S" selects the sales query and any other value selects the hire query. It must
	 * not be null, because equals is called on it.
	 */
	private String thisType = null;
		
	public rptNonListPriceSalesReport(Date dateFrom, Date dateTo, String type)
	{
		thisDateFrom = dateFrom;
		thisDateTo = dateTo;
		thisType = type;
		setXMLFile();
		setReportAbbreviatedName();
		createColumns();
		generateReport();
		addProperty("From Date", dateFrom);
		addProperty("To Date", dateTo);
		// Only "H" gets the Hire label, but every type other than "S" has already run the hire
		// query in generateReport.
		if (type.equals("H"))
		{
			addProperty("Report Type","Hire");
		}
		else if (type.equals("S"))
		{
			addProperty("Report Type","Sales");
		}
		else
		{
			addProperty("Report Type","Unknown");
		}
	}

	public String getReportName() {
		return "Non List Price Sales Report";
	}

	public void setXMLFile() {
		super.setXMLFile("NonListPriceReport.jrxml");
	}
	
    public void setReportAbbreviatedName()
    {
    	abbreviation = "NONLSTPR";
    }

	/**
	 * Add column headings to table model
	 */
	private void createColumns()
	{
		// Row arrays are matched to these headings by position, so this order must stay in step
		// with transItem in generateReport(ResultSet). "Depot" holds ac_location and "Location"
		// holds the depot description.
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
		transTable.addColumn("Qty");
	}
		
    /**
     * Generate the contents of the report
     */
    private void generateReport()
    {
		// Build the query
		String sql = null;
		// Lists invoice lines whose price differs from the product's current sell price, skipping
		// products with a zero sell price and lines with a zero quantity. The date range is
		// inclusive at both ends.
		if(thisType.equals("S"))
		{
			// Difference is the standard price minus the invoice price, and margin is the invoice
			// price minus the cost. Markup is 100 when the cost is zero, and otherwise margin over
			// cost times 100. With cost 8, standard 12 and price 10, the difference is 2, the
			// margin is 2 and the markup is 25.
			sql = 
			"SELECT "+
			"OP.username, "+
			"IH.ac_location, "+
			"IH.cust, "+
			"IH.ref, "+
			"IH.dat, "+
			"D.descr, "+
			"PT.plu, "+
			"PT.descr, "+ 
			"PT.curr_cost_price, "+
			"PT.curr_sell_price, "+
			"IO.price, "+
			"PT.curr_sell_price - IO.price, "+
			"'' , "+
		    "IO.price - PT.curr_cost_price, "+
			"case when (pt.curr_cost_price = 0) then 100 else "+
			"case when (IO.price - PT.curr_cost_price) = 0 then 0 else (((IO.price - PT.curr_cost_price)/PT.curr_cost_price)*100 ) end end ,"+
			"IO.qty "+
			"FROM ihead IH, "+
			"iodetail IO, "+
			"product_type PT, "+
			"operator OP, "+
			"depot D "+
			"WHERE IH.ref = IO.ref "+
			"and IH.doc_type = IO.doc_type "+
			"and IH.location = IO.location "+
			"and IH.cust = IO.cust "+
			"and OP.cod = IH.operator "+
			"and D.cod = IH.location "+
			"and IO.product_type = PT.nsuk "+
			"and IO.price <> PT.curr_sell_price "+
			"and PT.curr_sell_price <> 0 "+
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' "+
		    "and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' "+
			"and IO.qty <> 0 "+
			"ORDER BY 1,2,3,4,5,6,7";
		}
		else
		{
			// Three SELECTs, one per charge period 'D', 'W' and 'S'. Each compares the line rate
			// with the matching STANDARD hrates column (day1, week or same) and puts a period
			// label in column 13. Cost, margin and markup are fixed at 0. UNION also merges
			// identical rows, and ORDER BY sorts the combined result on its first seven columns.
			sql =
			"SELECT "+
			"OP.username, "+
			"IH.ac_location, "+
			"IH.cust, "+
			"IH.ref, "+
			"IH.dat, "+
			"D.descr, "+
			"pd.cod, "+
			"pd.desc1 , "+
			"0, "+
			"hrates.day1, "+
			"IHD.rate,  "+ 
		    "hrates.day1 - IHD.rate, "+
			"'PER DAY' ,"+
			"0 , "+
			"0  ,"+
			"IHD.qty "+
			"FROM ihead IH, "+
			"ihdetail IHD, "+
			"pdesc PD, "+
			"operator OP, "+
			"depot D, "+
			"hrates  "+
			"WHERE IH.ref = IHD.ref  "+
			"and IH.doc_type = IHD.doc_type  "+
			"and IH.location = IHD.location  "+
			"and IH.cust = IHD.cust  "+
		    "and OP.cod = IH.operator  "+
			"and D.cod = IH.location  "+
			"and IHD.plant_desc = PD.cod  "+
			"and IHD.rate <> hrates.day1  "+
			"and IHD.charge_period = 'D'  "+
			"and hrates.day1 <> 0  "+
			"and hrates.tender = 'STANDARD'  "+
			"and hrates.pdesc = IHD.plant_desc "+
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' "+              
		    "and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' "+  
			"and IHD.qty <> 0 "+
			"UNION "+
			"SELECT "+ 
			"OP.username, "+
			"IH.ac_location, "+
			"IH.cust, "+
			"IH.ref, "+
			"IH.dat, "+
			"D.descr, "+
			"pd.cod, "+
			"pd.desc1 , "+
			"0, "+
			"hrates.week, "+
			"IHD.rate, "+ 
			"hrates.week - IHD.rate, "+
			"'PER WEEK',"+
			"0 , "+
			"0  "+",IHD.qty "+
			"FROM ihead IH, "+ 
			"ihdetail IHD, "+
			"pdesc PD, "+
			"operator OP, "+
			"depot D, "+
			"hrates "+
			"WHERE IH.ref = IHD.ref "+
			"and IH.doc_type = IHD.doc_type "+
			"and IH.location = IHD.location "+
			"and IH.cust = IHD.cust "+
			"and OP.cod = IH.operator "+
			"and D.cod = IH.location "+
			"and IHD.plant_desc = PD.cod "+
			"and IHD.rate <> hrates.week "+
			"and IHD.charge_period = 'W' "+
			"and hrates.week <> 0 "+
			"and hrates.tender = 'STANDARD' "+
			"and hrates.pdesc = IHD.plant_desc "+
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' "+               
			"and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' "+     
			"and IHD.qty <> 0 "+
			"UNION "+
			"SELECT "+
			"OP.username, "+
			"IH.ac_location, "+
			"IH.cust, "+
			"IH.ref, "+
			"IH.dat, "+
			"D.descr, "+
			"pd.cod, "+
			"pd.desc1 , "+
			"0, "+
			"hrates.same, "+
			"IHD.rate,  "+ 
			"hrates.same - IHD.rate, "+
			"'PER SAME' ,"+
			"0 , "+
			"0 "+",IHD.qty "+
			"FROM ihead IH, "+
			"ihdetail IHD, "+
			"pdesc PD, "+
			"operator OP, "+
			"depot D, "+
			"hrates "+
			"WHERE IH.ref = IHD.ref "+
			"and IH.doc_type = IHD.doc_type "+
			"and IH.location = IHD.location "+
			"and IH.cust = IHD.cust "+
			"and OP.cod = IH.operator "+
			"and D.cod = IH.location "+
			"and IHD.plant_desc = PD.cod "+
			"and IHD.rate <> hrates.same "+
			"and IHD.charge_period = 'S' "+
			"and hrates.same <> 0 "+
			"and hrates.tender = 'STANDARD' "+
			"and hrates.pdesc = IHD.plant_desc "+
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' "+               
			"and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' "+         
			"and IHD.qty <> 0 "+
			"ORDER BY 1,2,3,4,5,6,7";
		}
		System.out.println(sql);
		// The result set is fully read by generateReport(rs) before killResultSet releases it.
		ResultSet rs = DCSUtils.getRecords(sql); 
		generateReport(rs);
		DCSUtils.killResultSet(rs);
    }

    
	/**
	 * Clean the string, avoiding null values.
	 */
	private String nullClean(String value)
	{
		if (value == null) return "";
		return value.trim();
	}
	/**
	 * Fill the report from the result set
	 */
	private void generateReport(ResultSet rsPaid)
	{
		try
		{
			while (rsPaid.next())
			{
				// Query column 13, the charge label (empty for sales), goes to index 8 "Charge".
				// Query columns 9 to 12 and 14 to 16 fill indexes 9 to 15 in order.
				Object[] transItem = new Object[16];
				transItem[0] = nullClean(rsPaid.getString(1));
				transItem[1] = new Integer(rsPaid.getInt(2));
				transItem[2] = nullClean(rsPaid.getString(3));
				// The invoice reference is read as a string and parsed to Integer. A non-numeric
				// value throws NumberFormatException, which the SQLException handler below does
				// not catch.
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
				transItem[15] = rsPaid.getBigDecimal(16);
				transTable.addRow(transItem);
			}	 
		}
		catch (SQLException rsErr)
		{
			// The failure reaches the constructor as an unchecked exception, and setTableModel is
			// never reached.
			throw new JDataRuntimeException("Error building NonPriceList Model", rsErr);
		}
		System.out.println("Rowcount : " + transTable.getRowCount());
		Helper.displayTable(transTable);
		setTableModel(transTable);
	}
}
