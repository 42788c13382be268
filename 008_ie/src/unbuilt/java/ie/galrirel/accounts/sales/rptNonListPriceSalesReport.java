/*
 * Reports invoice lines charged at a price different from the standard price over an inclusive
 * date range. Type "S" compares sale lines with the product's current sell price. Any other type
 * compares hire lines with the STANDARD tender rates for the line's charge period. The constructor
 * stores the dates and type in fields, adds twelve columns, runs the query and fills the table,
 * then adds the dates and a type label as properties.
 */
package ie.galrirel.accounts.sales;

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
	// Private
	private javax.swing.table.DefaultTableModel transTable = new DefaultTableModel();
	/**
	 * These hold the constructor arguments, because generateReport takes no parameters and reads
	 * them from here.
	 */
	private Date thisDateFrom = null;
	private Date thisDateTo = null;
	private String thisType = null;

	
	/**
	 * The fields must be set before generateReport is called. The label check runs afterwards, so
	 * a null type fails in generateReport first.
	 */
	public rptNonListPriceSalesReport(Date dateFrom, Date dateTo, String type)
	{
		thisDateFrom = dateFrom;
		thisDateTo = dateTo;
		thisType = type;
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.createColumns();
		this.generateReport();
		this.addProperty("From Date", dateFrom);
		this.addProperty("To Date", dateTo);
		if ( type.equals("H") )
		{
			this.addProperty("Report Type", "Hire");
		}
		else if ( type.equals("S") )
		{
			this.addProperty("Report Type", "Sales");
		}
		else
		{
			this.addProperty("Report Type", "Unknown");
		}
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
		transTable.addColumn("Std. Price");
		transTable.addColumn("Invoice Price");
		transTable.addColumn("Difference");
	}
	
	private void generateReport()
	{
		String sql = null;
		
		// Only "S" selects the sales query; "H" and every other value use the hire query.
		if ( thisType.equals("S") )
		{
			// Lines with a zero list price are skipped. The eleventh column is list price minus
			// invoice price; for example, 100 minus 90 gives 10. The twelfth column is a literal,
			// so sales rows carry no charge label.
			sql = "SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, D.descr, "
			+ "PT.plu, PT.descr, PT.curr_sell_price, IO.price, PT.curr_sell_price - IO.price, '' "
			+ "FROM ihead IH, iodetail IO, product_type PT, operator OP, depot D "
			+ "WHERE IH.ref = IO.ref "
			+ "and IH.doc_type = IO.doc_type "
			+ "and IH.location = IO.location "
			+ "and IH.cust = IO.cust "
			+ "and OP.cod = IH.operator "
			+ "and D.cod = IH.location "
			+ "and IO.product_type = PT.nsuk "
			+ "and IO.price <> PT.curr_sell_price "
			+ "and PT.curr_sell_price <> 0 "
			+ "and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' "
			+ "and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' "
			+ "ORDER BY 1,2,3,4,5,6,7";
		}
		else
		{
			// Three selects cover daily ('D'), weekly ('W') and 'S' charge periods. Each compares
			// the line rate with the matching hrates column and tags the row with its own label.
			// UNION drops identical rows across the three, and the final ORDER BY applies to the
			// combined result.
			sql = "SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, D.descr, " +
			"pd.cod, pd.desc1 , hrates.day1, IHD.rate,  hrates.day1 - IHD.rate, 'PER DAY'  " +
			"FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates  " +
			"WHERE IH.ref = IHD.ref  " +
			"and IH.doc_type = IHD.doc_type  " +
			"and IH.location = IHD.location  " +
			"and IH.cust = IHD.cust  " +
			"and OP.cod = IH.operator  " +
			"and D.cod = IH.location  " +
			"and IHD.plant_desc = PD.cod  " +
			"and IHD.rate <> hrates.day1  " +
			"and IHD.charge_period = 'D'  " +
			"and hrates.day1 <> 0  " +
			"and hrates.tender = 'STANDARD'  " +
			"and hrates.pdesc = IHD.plant_desc " +
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' " +
			"and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' " +
			
			"UNION " +
			
			"SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, " +
			"D.descr, pd.cod, pd.desc1 , hrates.week, IHD.rate, " +
			"hrates.week - IHD.rate, 'PER WEEK' " +
			"FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates " +
			"WHERE IH.ref = IHD.ref " +
			"and IH.doc_type = IHD.doc_type " +
			"and IH.location = IHD.location " +
			"and IH.cust = IHD.cust " +
			"and OP.cod = IH.operator " +
			"and D.cod = IH.location " +
			"and IHD.plant_desc = PD.cod " +
			"and IHD.rate <> hrates.week " +
			"and IHD.charge_period = 'W' " +
			"and hrates.week <> 0 " +
			"and hrates.tender = 'STANDARD' " +
			"and hrates.pdesc = IHD.plant_desc " +
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' " +
			"and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' " +
			
			"UNION " +
			
			"SELECT OP.username, IH.ac_location, IH.cust, IH.ref, IH.dat, " +
			"D.descr, pd.cod, pd.desc1 , hrates.same, IHD.rate,  " +
			"hrates.same - IHD.rate, 'PER SAME' " +
			"FROM ihead IH, ihdetail IHD, pdesc PD, operator OP, depot D, hrates " +
			"WHERE IH.ref = IHD.ref " +
			"and IH.doc_type = IHD.doc_type " +
			"and IH.location = IHD.location " +
			"and IH.cust = IHD.cust " +
			"and OP.cod = IH.operator " +
			"and D.cod = IH.location " +
			"and IHD.plant_desc = PD.cod " +
			"and IHD.rate <> hrates.same " +
			"and IHD.charge_period = 'S' " +
			"and hrates.same <> 0 " +
			"and hrates.tender = 'STANDARD' " +
			"and hrates.pdesc = IHD.plant_desc " +
			"and IH.dat >= '" + Helper.formatUKDate(thisDateFrom) + "' " +
			"and IH.dat <= '" + Helper.formatUKDate(thisDateTo) + "' " +
			"ORDER BY 1,2,3,4,5,6,7";			
		}
		
			System.out.println(sql);
			// The result set is fully read into the table and then released.
			ResultSet rs = DCSUtils.getRecords(sql);
			this.generateReport(rs);
			DCSUtils.killResultSet(rs);

	}


	/**
	 * Maps a null column to an empty string and trims any other value.
	 */
	private String nullClean(String value)
	{
		
		if(value == null)
			return "";
		else
			return value.trim();
	}

	
	/**
	 * Columns 1 to 8 fill slots 0 to 7. The charge label, column 12, goes to slot 8 under
	 * "Charge". Columns 9 to 11, the standard price, invoice price and difference, fill slots 9 to
	 * 11 as BigDecimal.
	 */
	private void generateReport(ResultSet rsPaid)
	{
		
		
		try
		{
			
			while (rsPaid.next())
			{

				Object[] transItem = new Object[12];
			
				transItem[0] = nullClean(rsPaid.getString(1));
				// getInt turns an SQL NULL into 0.
				transItem[1] = new Integer(rsPaid.getInt(2));
				transItem[2] = this.nullClean(rsPaid.getString(3));
				// The invoice ref is parsed from text. A non-numeric value throws
				// NumberFormatException, which the SQLException handler does not catch.
				transItem[3] = new Integer(rsPaid.getString(4));
				transItem[4] = nullClean(rsPaid.getString(5));
				transItem[5] = nullClean(rsPaid.getString(6));
				transItem[6] = nullClean(rsPaid.getString(7));
				transItem[7] = nullClean(rsPaid.getString(8));
				transItem[8] = nullClean(rsPaid.getString(12));
				transItem[9] = rsPaid.getBigDecimal(9);
				transItem[10] = rsPaid.getBigDecimal(10);
				transItem[11] = rsPaid.getBigDecimal(11);

												
				transTable.addRow(transItem);

			}
			
			
		}
		catch(SQLException rsErr)
		{
			// SQL failures are rethrown unchecked, naming the model being built.
			throw new JDataRuntimeException("Error building NonPriceList Model", rsErr);			
		}
		
		
		System.out.println("Rowcount : " + transTable.getRowCount());
		Helper.displayTable(transTable);
				
		
		// The model is set only after every row has been appended.
		super.setTableModel(transTable);

		
		
		
	}


}
