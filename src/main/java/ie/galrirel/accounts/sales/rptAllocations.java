/*
 * Builds the sales ledger allocations report. A period range, a date range or a single ledger
 * serial selects allocation headers from sallocper joined to cust. generateReport then expands
 * each header into one row per sallocer line and one row per sallocee line in transTable. Each row
 * is paired with an entry in locations, and produceDepotModel reads both lists to spread amounts
 * across pages of depots for rptAllocationsDepotBreakdown. An optional ModalMessage receives the
 * expected header count and then the running count, so it must be set before a query method is
 * called.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.ModalMessage;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A report to list sales ledger allocations.
 * <p>
 * 
 * @see ie.galrirel.accounts.sales.rptAllocationsDepotBreakdown
 * 
 */

public class rptAllocations extends DCSReportJfree8
{
	/**
	 * Progress display. While it is null, setCount runs no count query and generateReport reports
	 * no progress.
	 */
	private ModalMessage message = null;
	
	/**
	 * Width of one page of the depot breakdown: each page has this many depot-name columns
	 * followed by this many amount columns.
	 */
	private static final int DEPOTS_PER_PAGE = 10;
	
	/**
	 * Keys under which the count and list statements are registered on first use and fetched on
	 * later calls.
	 */
	private static final String MS_PERIOD_COUNT = "sallocper.SELECT_PERIOD_COUNT";
	private static final String MS_PERIOD_LIST = "sallocper.SELECT_PERIOD_LIST";
	private static final String MS_DATE_COUNT = "sallocper.SELECT_DATE_COUNT";
	private static final String MS_DATE_LIST = "sallocper.SELECT_DATE_LIST";
	
	/**
	 * Report rows in the twelve columns made by createColumns. Rows are only ever appended, so
	 * repeated queries on one instance accumulate.
	 */
	private DefaultTableModel transTable = new DefaultTableModel();
	
	/** A List of Integer objects. Used for the Depot Breakdown version of the
	 * report to hold a depot for that items row in transTable */
	private List locations = new ArrayList(1000);
	
	/** All Depots found in the system. Used for the Depot Breakdown report in
	 * conjunction with transTable and locations */
	private Depot[] depots = null;
	/**
	 * Maps a depot cod to its index in depots; it is rebuilt by each buildDepotArray call.
	 */
	private HashMap depotLookup = null;
	
	/**
	 * The first and second depots in cod order, whose amounts get their own Depot1 and Depot2
	 * columns. myDepot2 stays null when fewer than two depots exist.
	 */
	Depot myDepot1 = null;
	Depot myDepot2 = null;
	
	public rptAllocations()
	{
		setXMLFile();
		setReportAbbreviatedName();
		// Columns must exist before any rows are added, because DefaultTableModel trims each added
		// row to the current column count.
		createColumns();
		
		setInternal(false);
	}
	
	public String getReportName()
	{
		return "Sales Ledger Allocations Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Allocations.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "SLALLOC";
	}
	
	public void setModalMessage(ModalMessage mm)
	{
		this.message = mm;
	}
	
	private void createColumns()
	{
		// columns for report
		transTable.addColumn("Period");
		// Column order matters: generateReport fills cells by index, and produceDepotModel reads
		// index 1 (Allocation) and index 8 (Allocated).
		transTable.addColumn("Allocation");
		transTable.addColumn("Alloc Date");
		transTable.addColumn("Operator");
		transTable.addColumn("Customer");
		transTable.addColumn("Transaction");
		transTable.addColumn("Trans Date");
		transTable.addColumn("Reference");
		transTable.addColumn("Allocated");
		transTable.addColumn("Discount");
		transTable.addColumn("Depot1");
		transTable.addColumn("Depot2");
		
	}
	
	/**
	 * Search for a given range of Periods for listing allocations.
	 * 
	 * @param periodFrom -
	 *            a 4 digit year followed by 2 digit month
	 * @param periodTo -
	 *            a 4 digit year followed by 2 digit month
	 */
	public void getPeriodAllocations(String periodFrom, String periodTo)
	{
		// SQL to find list of allocations used in the period
		if (!MappedStatement.isRegisteredMS(MS_PERIOD_COUNT))
		{
			// Uses the same FROM and WHERE clauses as the list query, so the progress maximum
			// equals the number of headers the report loop walks.
			String sqlCount = new StringBuffer().append(
				"select count(*) ").append("FROM sallocper, cust ").append(
				"WHERE sallocper.period between :period_from and :period_to ").append(
				"AND sallocper.cust = cust.cod ").append(
				"AND sallocper.acdepot = cust.depot ").toString();
			MappedStatement.registerMS(MS_PERIOD_COUNT, sqlCount);
		}
		// Parameters are bound again on every call because the registered statement is shared
		// between calls.
		MappedStatement msCount = MappedStatement.getRegisteredMS(MS_PERIOD_COUNT);
		msCount.setObject("period_from", periodFrom, Types.VARCHAR);
		msCount.setObject("period_to", periodTo, Types.VARCHAR);
		setCount(msCount);
		
		if (!MappedStatement.isRegisteredMS(MS_PERIOD_LIST))
		{
			String sql = new StringBuffer().append(
				"SELECT allocation, sallocper.period AS period, ").append(
				"sallocper.operator AS operator, sallocper.dat AS dat, acdepot, cust, nam ").append(
				"FROM sallocper, cust ").append(
				"WHERE sallocper.period between :period_from and :period_to ").append(
					"AND sallocper.cust = cust.cod ").append(
					"AND sallocper.acdepot = cust.depot ").append(
					"ORDER BY cust, acdepot, allocation").toString();
			MappedStatement.registerMS(MS_PERIOD_LIST, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_PERIOD_LIST);
		ms.setObject("period_from", periodFrom, Types.VARCHAR);
		ms.setObject("period_to", periodTo, Types.VARCHAR);
		
		// The result set is closed only after generateReport has read all of it.
		ResultSet rs = Helper.executeQuery(ms);
		generateReport(rs);
		DCSUtils.killResultSet(rs);
	}
	
	/**
	 * Set the count of records expected based on the statement passed in. Used
	 * in ModelMessage
	 * 
	 * @param ms
	 */
	private void setCount(MappedStatement ms)
	{
		try
		{
			// Without a progress display the count query is skipped entirely.
			if (message == null)
			{
				return;
			}
			
			ResultSet rs = Helper.executeQuery(ms);
			
			// An empty result leaves the previous maximum unchanged.
			if (rs.next())
			{
				message.setMax(rs.getInt(1));
			}
			
			rs.close();
		}
		catch (SQLException e)
		{
			// The SQLException is wrapped in an unchecked exception, so callers need no throws
			// clause.
			throw new RuntimeException("SQLException", e);
		}
	}
	
	/**
	 * Set the count of records expected based on sql passed in. Used in
	 * ModelMessage
	 * 
	 * @param sql
	 */
	private void setCount(String sql)
	{
		try
		{
			if (message == null)
			{
				return;
			}
			
			ResultSet rs = Helper.executeQuery(sql);
			
			if (rs.next())
			{
				int count = rs.getInt(1);
				message.setMax(count);
				
			}
			
			rs.close();
			return;
		}
		catch (SQLException e)
		{
			throw new RuntimeException("SQLException", e);
		}
	}
	
	public void getAllocations(String dateFrom, String dateTo)
	{
		// SQL to find list of allocations used in the period
		if (!MappedStatement.isRegisteredMS(MS_DATE_COUNT))
		{
			String countSql = new StringBuffer().append(
				"select count(*) ").append("FROM sallocper, cust ").append(
				"WHERE sallocper.dat between :date_from and :date_to ").append(
					"AND sallocper.cust = cust.cod ").append(
					"AND sallocper.acdepot = cust.depot ").toString();
			MappedStatement.registerMS(MS_DATE_COUNT, countSql);
		}
		MappedStatement msCount = MappedStatement.getRegisteredMS(MS_DATE_COUNT);
		msCount.setObject("date_from", dateFrom, Types.VARCHAR);
		msCount.setObject("date_to", dateTo, Types.VARCHAR);
		setCount(msCount);
		
		if (!MappedStatement.isRegisteredMS(MS_DATE_LIST))
		{
			String sql = new StringBuffer().append(
				"SELECT allocation, sallocper.period AS period, ").append(
				"sallocper.operator AS operator, sallocper.dat AS dat, acdepot, cust, nam ").append(
				"FROM sallocper, cust ").append(
				"WHERE sallocper.dat between :date_from and :date_to ").append(
					"AND sallocper.cust = cust.cod ").append(
					"AND sallocper.acdepot = cust.depot ").append(
					"ORDER BY cust, acdepot, allocation").toString();
			MappedStatement.registerMS(MS_DATE_LIST, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_DATE_LIST);
		ms.setObject("date_from", dateFrom, Types.VARCHAR);
		ms.setObject("date_to", dateTo, Types.VARCHAR);
		
		ResultSet rs = Helper.executeQuery(ms);
		generateReport(rs);
		DCSUtils.killResultSet(rs);
	}
	
	/**
	 * Gets all allocations relating to a single draft/invoice/receipt. The
	 * number and type of which is passed in
	 * 
	 * @param serial -
	 *            number of the draft/invoice/receipt
	 * @param typ -
	 *            type of the serial - 1 - Draft - 10 - Invoice - 11 - Receipt
	 */
	public void getAllocations(int serial, int typ)
	{
		// Local vars
		String sql = null;
		
		// Types below 10 find allocations through sallocee.ee, and all other types through
		// sallocer.er. For example, typ 11 (receipt) takes the sallocer branch.
		if (typ < 10) // draft
		{
			sql = new StringBuffer().append(
				"SELECT sallocper.allocation, sallocper.period AS period, ").append(
				"sallocper.operator AS operator, sallocper.dat AS dat, ").append(
				"sallocper.acdepot, sallocper.cust, cust.nam ").append(
				"FROM sallocper, cust ").append(
				"WHERE sallocper.allocation in (").append(
				"select allocation from sallocee where ee = ").append(serial).append(
				") ").append("AND sallocper.cust = cust.cod ").append(
				"AND sallocper.acdepot = cust.depot ").append("ORDER BY cust, acdepot, allocation").toString();
		}
		else
		{
			sql = new StringBuffer().append(
				"SELECT sallocper.allocation, sallocper.period AS period, ").append(
				"sallocper.operator AS operator, sallocper.dat AS dat, ").append(
				"sallocper.acdepot, sallocper.cust, cust.nam ").append(
				"FROM sallocper, cust ").append(
				"WHERE sallocper.allocation in (").append(
				"select allocation from sallocer where er = ").append(serial).append(
				") ").append("AND sallocper.cust = cust.cod ").append(
				"AND sallocper.acdepot = cust.depot ").append("ORDER BY cust, acdepot, allocation").toString();
		}
		
		// No count query runs on this path, so a ModalMessage gets no maximum here.
		ResultSet rsAlloc = DCSUtils.getRecords(sql);
		generateReport(rsAlloc);
		DCSUtils.killResultSet(rsAlloc);
		
	}
	
	/**
	 * Fills the report table model from the allocations in the result set.
	 * 
	 * @param rsAllocPer
	 */
	private void generateReport(ResultSet rsAllocPer)
	{
		// Depots are reloaded on every call, so the Depot1 and Depot2 headers follow the current
		// depot table. myDepot1 is read without a null check, so at least one depot row is
		// expected.
		buildDepotArray();
		this.addProperty("Depot1Header", myDepot1.getDescr());
		if (myDepot2 != null)
		{
			this.addProperty("Depot2Header", myDepot2.getDescr());
		}
		
		// Loop for each allocation in period
		int counted = 0;
				
		try
		{
			// One pass per allocation header. Each header adds its sallocer rows first, then its
			// sallocee rows.
			while (rsAllocPer.next())
			{
				if (message != null)
				{
					// counted starts at 0 and is posted before it is incremented, so the first
					// header reports 0.
					message.setCurrent(counted++);
				}

				// PER allocation - get list of transactions
				String sql = new StringBuffer().append(
					"SELECT description AS transaction, ").append(
					"dat, sledger.ref, sallocer.amount AS allocated ").append(
					"FROM sledger, sallocer ").append("WHERE allocation = ").append(
					rsAllocPer.getInt("allocation")).append(" ").append(
					"AND sallocer.er = sledger.ser ").append("ORDER BY dat").toString();
				
				System.out.println(new StringBuffer().append("ALLOCPER : [ ").append(
					rsAllocPer.getInt("allocation")).append("]").toString());
				
				ResultSet rsItems = DCSUtils.getRecords(sql);
				
				while (rsItems.next())
				{
					// The twelve slots match the twelve columns. sallocer rows leave Discount,
					// Depot1 and Depot2 null.
					Object[] transItem = new Object[12];
					transItem[0] = DCSUtils.datetimeYearToMonth(rsAllocPer.getString("period"));
					transItem[1] = padOut(rsAllocPer.getInt("allocation"), 6);
					transItem[2] = rsAllocPer.getString("dat");
					transItem[3] = new Integer(rsAllocPer.getInt("operator"));
					transItem[4] = new StringBuffer().append(
						padOut(rsAllocPer.getInt("acdepot"), 2)).append(" ").append(
						rsAllocPer.getString("cust")).append(" ").append(
						rsAllocPer.getString("nam")).toString();
					transItem[5] = rsItems.getString("transaction").trim();
					transItem[6] = rsItems.getString("dat");
					transItem[7] = rsItems.getString("ref");
					transItem[8] = new Double(rsItems.getDouble("allocated"));
					transTable.addRow(transItem);
					// null records that this row has no depot, which keeps locations index-aligned
					// with the transTable rows.
					locations.add(null);
				}
				DCSUtils.killResultSet(rsItems);
				
				// SEE allocation - get list of transactions
				sql = new StringBuffer().append(
					"SELECT description AS transaction, dat, ").append(
					"sledger.ref, sallocee.amount AS allocated, discount, sledger.location ").append(
					"FROM sledger, sallocee ").append("WHERE allocation = ").append(
					rsAllocPer.getInt("allocation")).append(" ").append(
					"AND sallocee.ee = sledger.ser ").append("ORDER BY dat").toString();
				// The sallocee side also fetches discount and sledger.location, which feed the
				// depot columns and locations.
				rsItems = DCSUtils.getRecords(sql);
				
				while (rsItems.next())
				{
					Object[] transItem = new Object[12];
					// These rows carry a "Period:  " prefix in column 0, where sallocer rows hold
					// the bare period.
					transItem[0] = new StringBuffer().append(
						"Period:  ").append(
						DCSUtils.datetimeYearToMonth(rsAllocPer.getString("period"))).toString();
					transItem[1] = padOut(rsAllocPer.getInt("allocation"), 6);
					transItem[2] = rsAllocPer.getString("dat");
					transItem[3] = new Integer(rsAllocPer.getInt("operator"));
					transItem[4] = new StringBuffer().append(
						padOut(rsAllocPer.getInt("acdepot"), 2)).append(" ").append(
						rsAllocPer.getString("cust")).append(" ").append(
						rsAllocPer.getString("nam")).toString();
					transItem[5] = rsItems.getString("transaction").trim();
					transItem[6] = rsItems.getString("dat");
					transItem[7] = rsItems.getString("ref");
					transItem[8] = new Double(rsItems.getDouble("allocated"));
					transItem[9] = new Double(rsItems.getDouble("discount"));
					// The amount goes into Depot1 only when the ledger location equals the first
					// depot's cod. For example, with depot cods 1, 2 and 5, location 2 fills
					// Depot2 and location 5 fills neither.
					if(rsItems.getShort("location") == myDepot1.getCod())
					{
						transItem[10] = new Double(rsItems.getDouble("allocated"));
					}
					if(myDepot2 != null && rsItems.getShort("location") == myDepot2.getCod())
					{
						transItem[11] = new Double(rsItems.getDouble("allocated"));
					}
					transTable.addRow(transItem);
					
					Integer location = new Integer(rsItems.getInt("location"));
					this.locations.add(location);
				}
				DCSUtils.killResultSet(rsItems);
			}
		}
		catch (SQLException rsErr)
		{
			throw new RuntimeException("SQLError", rsErr);
		}
		
		// Every addRow above is paired with exactly one locations.add, so the two sizes must
		// match. This still holds when rows accumulate across calls.
		if(locations.size() != transTable.getRowCount())
		{
			throw new RuntimeException(
					new StringBuffer()
							.append("Integrity Error - locations=")
							.append(locations.size())
							.append(" tablemodel=")
							.append(transTable.getRowCount())
							.toString());
		}
		
		setTableModel(transTable);
	}
	
	private void buildDepotArray()
	{
		// load all depots
		String sql = "select * from depot order by cod";
				
		// Depots are ordered by cod, so index 0 and index 1 are the two lowest cods.
		List listDepots = Depot.loadObjects(sql);
		
		depots = (Depot[]) listDepots.toArray(new Depot[0]);

		// Build the Depot Lookup
		depotLookup = new HashMap();
			
		for (int i = 0; i < depots.length; i++)
		{
			depotLookup.put(new Integer(depots[i].getCod()), new Integer(i));
		}
		
		// With no depots both fields keep their earlier values, which start as null.
		if(depots.length > 0)
		{
			myDepot1 = depots[0];
			
			if(depots.length > 1)
			{
				myDepot2 = depots[1];
			}
		}
	}

	public TableModel produceDepotModel()
	{
		// Depots are reloaded so that the page layout matches the current depot table. The rows
		// come from whatever transTable and locations already hold.
		buildDepotArray();
		
		int startDepot = 0;			
		// 20 unnamed columns plus Allocation gives 21 columns: indices 0 to 9 hold depot names, 10
		// to 19 hold amounts and 20 holds the allocation number.
		DefaultTableModel model = new DefaultTableModel(0, 20);
		model.addColumn("Allocation");
	
// Produce PER DEPOT X DEPOTS_PER_PAGE
		for (; startDepot < depots.length; startDepot += DEPOTS_PER_PAGE)
		{
			// The last page is clipped to the final depot. For example, 13 depots give pages 0 to
			// 9 and 10 to 12.
			int endDepot = (startDepot + DEPOTS_PER_PAGE) - 1;
		
			if(endDepot > depots.length - 1)
			{
				endDepot = depots.length - 1;
			}
		
			System.out.println(new StringBuffer().append("Depots [").append(startDepot).append("] to [").append(endDepot).append("]").toString());
			
			// Every transTable row is emitted once per page, so the model holds pages times rows
			// rows.
			for (int row = 0; row < locations.size(); row++)
			{
				// The last slot, index 20, takes the padded allocation number from transTable
				// column 1.
				Object[] dataRow = new Object[model.getColumnCount()];
				
				// Allocation
				dataRow[dataRow.length -1] = transTable.getValueAt(row, 1);
				
				Integer loc = (Integer)locations.get(row);
				// A null location (a sallocer row) becomes -1, so such a row gets depot names but
				// no amount unless a depot has cod -1.
				int iloc = loc == null ? -1 : loc.intValue();
				
				for (int d = startDepot; d <= endDepot; d++)
				{
					// Depot Name in Header
					dataRow[d - startDepot] = depots[d].getDescr();

					// A matching depot receives the Allocated value from column 8 in its amount
					// slot, which sits DEPOTS_PER_PAGE places after its name.
					if(depots[d].getCod() == iloc)
					{
						// Amount 
						dataRow[(d - startDepot) + DEPOTS_PER_PAGE] = transTable.getValueAt(row, 8);
					}
				}
				
				model.addRow(dataRow);
			}
		}
		
		return model;
	}
		
	/**
	 * Left-pads the number with zeros to the given length.
	 */
	private String padOut(int item, int len)
	{
		// Zeros are prepended until the length is reached, so padOut(42, 6) gives "000042". A
		// number already at or over len is returned unchanged.
		String num = new Integer(item).toString();

		while (num.length() < len)
		{
			num = new StringBuffer().append("0").append(num).toString();
		}
		return num;
	}
	
	/**
	 * A query method must run first; otherwise locations is empty and the breakdown has no rows.
	 */
	public void printAllocationsDepotBreakdown()
	{
		rptAllocationsDepotBreakdown rpt2 = new rptAllocationsDepotBreakdown();
		rpt2.setTableModel(produceDepotModel());
		rpt2.printPDF(false);
	}
	
	public static void main(String[] args)
	{
		Configuration.create("config.ini");

        // choose database
        DBConnection.newConnection("castle");

		rptAllocations rpt = new rptAllocations();
		rptAllocationsDepotBreakdown rptDepotBreak = new rptAllocationsDepotBreakdown();
		// Runs a one-day date range and previews the main report.
		rpt.getAllocations("05/01/2006", "05/01/2006");
		rpt.previewPDF();
	}

}
