/*
 * Builds a report of invoice lines whose charged price differs from a standard price within a date
 * range, for either sales or hire. The constructor stores the range and type, sets the layout file
 * and abbreviation, and defines twelve columns. It then queries the database and fills the table
 * model before adding the header properties. The query is chosen by type: "S" compares each
 * invoice line price with the product's current sell price. Any other type compares hire detail
 * rates with the STANDARD tender rate for the line's charge period. Each result row is copied into
 * the table model in column order, and the model is handed to the base class.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

public class rptNonListPriceSalesReport extends DCSReportJfree8
{
	/**
	 * Shared by createColumns and generateReport; columns must exist before rows are added, since
	 * addRow places values by position.
	 */
	private DefaultTableModel transTable = new DefaultTableModel();
	private Date thisDateFrom = null;
	private Date thisDateTo = null;
	private String thisType = null;
	
	/**
	 * The fields must be set before generateReport runs because the query reads them; a null type
	 * throws NullPointerException at the first equals call there.
	 */
	public rptNonListPriceSalesReport(Date dateFrom, Date dateTo, String type)
	{
		thisDateFrom = dateFrom;
		thisDateTo = dateTo;
		thisType = type;
		setXMLFile();
		setReportAbbreviatedName();
		// Runs before generateReport so that each twelve-value row lines up with a defined column.
		createColumns();
		generateReport();
		addProperty("From Date", dateFrom);
		addProperty("To Date", dateTo);
		// Only "H" and "S" get a readable label, but the query treats every value other than "S"
		// as hire.
		if (type.equals("H"))
			addProperty("Report Type", "Hire");
		else if (type.equals("S"))
			addProperty("Report Type", "Sales");
		else
			addProperty("Report Type", "Unknown");
	}
	
	
	public String getReportName()
	{
		return "Non List Price Sales Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("NonListPriceReport.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "NONLSTPR";
	}
	
	/**
	 * The column order matches the array indexes filled in generateReport(ResultSet), where Charge
	 * comes from query column 12.
	 */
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
		transTable.addColumn("Std. Price");
		transTable.addColumn("Invoice Price");
		transTable.addColumn("Difference");		
	}
	
	private void generateReport()
	{
		String sql = null;
		if (thisType.equals("S"))
		{	
			// Difference is standard minus invoice price: a standard of 100 and an invoice price
			// of 90 gives 10. Lines whose standard price is zero are excluded, and the charge
			// column is an empty string.
			sql = new StringBuffer()
			.append("SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, D.descr, ")
			.append("PT.plu, PT.descr, PT.curr_sell_price, IO.price, PT.curr_sell_price - ")
			.append("IO.price, '' ")
			.append("FROM ihead IH, iodetail IO, product_type PT, operator OP, depot D ")
			.append("WHERE IH.ref = IO.ref ")
			.append("and IH.doc_type = IO.doc_type ")
			.append("and IH.location = IO.location ")
			.append("and IH.cust = IO.cust ")
			.append("and OP.cod = IH.operator ")
			.append("and D.cod = IH.location ")
			.append("and IO.product_type = PT.nsuk ")
			.append("and IO.price <> PT.curr_sell_price ")
			.append("and PT.curr_sell_price <> 0 ")
			.append("and IH.dat >= \"" + Helper.formatUKDate(thisDateFrom) + "\" ")
			.append("and IH.dat <= \"" + Helper.formatUKDate(thisDateTo) + "\" ")
			.append("ORDER BY 1,2,3,4,5,6,7")
			.toString();
		}
		else
		{
			// There is one SELECT for each charge period D, W and S, matched against hrates day1,
			// week and same respectively, and each is labelled PER DAY, PER WEEK or PER SAME.
			// UNION drops duplicate rows, and the final ORDER BY sorts the combined result.
			sql = new StringBuffer()
			.append("SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, D.descr, ")
			.append("pd.cod, pd.desc1 , hrates.day1, IHD.rate,  ")
			.append("hrates.day1 - IHD.rate, 'PER DAY' ")
			.append(" FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates ")
			.append(" WHERE IH.ref = IHD.ref ")
			.append(" and IH.doc_type = IHD.doc_type ")
			.append(" and IH.location = IHD.location ")
			.append(" and IH.cust = IHD.cust ")
			.append(" and OP.cod = IH.operator ")
			.append(" and D.cod = IH.location ")
			.append(" and IHD.plant_desc = PD.cod ")
			.append(" and IHD.rate <> hrates.day1 ")
			.append(" and IHD.charge_period = 'D' ")
			.append(" and hrates.day1 <> 0 ")
			.append(" and hrates.tender = 'STANDARD' ")
			.append(" and hrates.pdesc = IHD.plant_desc")
			.append(" and IH.dat >= \"" + Helper.formatUKDate(thisDateFrom) + "\" ")
			.append("and IH.dat <= \"" + Helper.formatUKDate(thisDateTo) + "\" ")
			.append("UNION ")
			.append("SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, " )
			.append("D.descr, pd.cod, pd.desc1 , hrates.week, IHD.rate, " )
			.append("hrates.week - IHD.rate, 'PER WEEK' ")
			.append("FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates ")
			.append("WHERE IH.ref = IHD.ref ")
			.append("and IH.doc_type = IHD.doc_type ")
			.append("and IH.location = IHD.location ")
			.append("and IH.cust = IHD.cust ")
			.append("and OP.cod = IH.operator ")
			.append("and D.cod = IH.location ")
			.append("and IHD.plant_desc = PD.cod ")
			.append("and IHD.rate <> hrates.week ")
			.append("and IHD.charge_period = 'W' " )
			.append("and hrates.week <> 0 ")
			.append("and hrates.tender = 'STANDARD' ")
			.append("and hrates.pdesc = IHD.plant_desc ")
			.append("and IH.dat >= \"" + Helper.formatUKDate(thisDateFrom) + "\" ")
			.append("and IH.dat <= \"" + Helper.formatUKDate(thisDateTo) + "\" ")
			.append("UNION ")                           
			.append("SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, " )
			.append("D.descr, pd.cod, pd.desc1 , hrates.same, IHD.rate,  " ) 
			.append("hrates.same - IHD.rate, 'PER SAME' ")
			.append("FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates ")
			.append("WHERE IH.ref = IHD.ref " )
			.append("and IH.doc_type = IHD.doc_type ")
			.append("and IH.location = IHD.location ")
			.append("and IH.cust = IHD.cust ")
			.append("and OP.cod = IH.operator ")
			.append("and D.cod = IH.location ")
			.append("and IHD.plant_desc = PD.cod ")
			.append("and IHD.rate <> hrates.same ")
			.append("and IHD.charge_period = 'S' " )
			.append("and hrates.same <> 0 ")
			.append("and hrates.tender = 'STANDARD' ")
			.append("and hrates.pdesc = IHD.plant_desc ")
			.append("and IH.dat >= \"" + Helper.formatUKDate(thisDateFrom) + "\" ")
			.append("and IH.dat <= \"" + Helper.formatUKDate(thisDateTo) + "\" ")
			.append("ORDER BY 1,2,3,4,5,6,7")
			.toString();
		}
		System.out.println(sql);
		// The result set is fully read into the table model before killResultSet releases it.
		ResultSet rs = DCSUtils.getRecords(sql);
		generateReport(rs);
		DCSUtils.killResultSet(rs);
	}
	
	/**
	 * Turns a null into an empty string and otherwise trims, so " ABC " becomes "ABC".
	 */
	private String nullClean(String value)
	{
		if (value == null)
			return "";
		else
			return value.trim();
	}
	
	/**
	 * Reads every row into transTable, then publishes the model through setTableModel.
	 */
	private void generateReport(ResultSet rsPaid)
	{
		try
		{
			while (rsPaid.next())
			{
				Object[] transItem = new Object[12];
				transItem[0] = nullClean(rsPaid.getString(1));                      // Operator
				// getInt returns 0 when the database value is NULL.
				transItem[1] = new Integer(rsPaid.getInt(2));                       // Depot
				transItem[2] = nullClean(rsPaid.getString(3));                      // Customer
				// The reference is parsed from text, so a NULL or non-numeric value throws
				// NumberFormatException.
				transItem[3] = new Integer(rsPaid.getString(4));                    // Invoice No
				transItem[4] = nullClean(rsPaid.getString(5));                      // Date
				transItem[5] = nullClean(rsPaid.getString(6));                      // Location
				transItem[6] = nullClean(rsPaid.getString(7));                      // PLU
				transItem[7] = nullClean(rsPaid.getString(8));                      // Description
				// Query column 12 is the charge label, placed at index 8 to match the Charge
				// column.
				transItem[8] = nullClean(rsPaid.getString(12));                     // Charge
				// The price values are kept as BigDecimal and are null when the database value is
				// NULL.
				transItem[9] = rsPaid.getBigDecimal(9);                             // Std price
				transItem[10] = rsPaid.getBigDecimal(10);                           // Inv price
				transItem[11] = rsPaid.getBigDecimal(11);                           // Difference
				transTable.addRow(transItem);
			}
		}
		catch (SQLException rsErr)
		{
			// Wrapped as unchecked so the constructor, which calls this indirectly, declares no
			// SQLException.
			throw new JDataRuntimeException("Error building NonPriceList Model",rsErr);
		}
		System.out.println(new StringBuffer().append("Rowcount : ").append(transTable.getRowCount()).toString());
		Helper.displayTable(this.transTable);
		this.setTableModel(transTable);
	}
	
	/**
	 * Configuration and the connection must be set up before construction, because the constructor
	 * runs the query immediately.
	 */
	public static void main(String[] args)
	{
		Configuration.create("c:/dcs-java/config.ini");
		DBConnection.newConnection("castle");
		Date fromDate = Helper.getDate(1, 3, 2005);
		Date toDate = Helper.getDate(7, 4, 2005);
		
		rptNonListPriceSalesReport rpt = new rptNonListPriceSalesReport(fromDate, toDate, "S");
		rpt.previewPDF();
	}
}
