package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.ModalMessage;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Provides a method for rendering a sales ledger allocation report. 
 * I.e. a list of allocations for a period.
 */
public class rptAllocations extends DCSReportJfree8 
{
	private ModalMessage message = null;					// For status feedback

	private final static int DEPOTS_PER_PAGE = 10;			// Columns per depot setting
	private DefaultTableModel transTable = new DefaultTableModel();
	
	/**
	 * Holds one entry per row of transTable, in the same order: null for allocator rows and the
	 * sledger location code for allocatee rows.
	 */
	private List locations = new ArrayList(1000);			// Parrallel array - 1 location for each row
	private Depot[] depots = null;							// Depot cach
	private HashMap depotLookup = null;						// depot cod to int lookup
	
	Depot myDepot1 = null;									// Used to identify the depot in the heading for non DCS depot model
	Depot myDepot2 = null;
	
	/**
	 * No-arg Ctor
	 */
	public rptAllocations()
	{ 
		super();

	   	setXMLFile();
	   	setReportAbbreviatedName();			   	
		createColumns();
		setInternal(false);
	}

	/**
	 * @return Report Header
	 */		   	
   	public String getReportName()
   	{
   		return "Sales Ledger Allocations Report";
   	}
   	
   	/**
   	 * Sets the name of the associated XML formatting file
   	 */
   	public void setXMLFile()
   	{
   		super.setXMLFile("Allocations.xml");
   	}

   	/**
   	 * Sets the abbreviated name for this report.
   	 * This name is used in the selection of printer tailorable settings.
   	 */
   	public void setReportAbbreviatedName()
   	{
   		abbreviation = "SLALLOC";
   	}

	/**
	 * Sets the message used for progress feedback.
	 */
	public void setModalMessage(ModalMessage mm)
	{
		message = mm;
	}
   	
   	/**
   	 * Sets up the column structure and associated headings of
   	 * the data.
   	 */
	private void createColumns()
	{
		// Core table - does not depend upon depots in database
		transTable.addColumn("Period");				// 0 (Overrides 'Period: ' header for allocation entry)
		transTable.addColumn("Allocation");
		transTable.addColumn("Alloc Date");
		transTable.addColumn("Operator");
		transTable.addColumn("Customer");
		transTable.addColumn("Transaction");
		
		// Columns relative to the Allocation
		transTable.addColumn("Trans Date");
		transTable.addColumn("Reference");
		transTable.addColumn("Allocated");		

		// Columns relative to the Transaction (empty for alloction)
		transTable.addColumn("Discount");
				
		transTable.addColumn("Depot1");		// location column 1
		transTable.addColumn("Depot2");		// location column 2
	}		   	   		
	
	/**
	 * getPeriodAllocations(Period periodFrom, Period periodTo)
	 */
	public void getPeriodAllocations(Period periodFrom, Period periodTo)
	{
		ResultSet rs = null;

		// Uses the same filter and join as the main query below, so the progress maximum equals
		// the number of allocations read. BETWEEN includes both end periods.
		String sqlCount =
			"select count(*) " +
			" FROM sallocper, cust " +
			" WHERE sallocper.period between '" + periodFrom.dbformat() + "' and '" + periodTo.dbformat() + "'" +
			" AND sallocper.cust = cust.cod " +
			" AND sallocper.acdepot = cust.depot "; 

		setCount(sqlCount);

		String sql = 
			" SELECT allocation, sallocper.period AS period, " +
			" sallocper.operator AS operator, sallocper.dat AS dat, " +
			" acdepot, cust, nam " +
			" FROM sallocper, cust " +
			" WHERE sallocper.period between '" + periodFrom.dbformat() + "' and '" + periodTo.dbformat() + "'" +
			" AND sallocper.cust = cust.cod" +
			" AND sallocper.acdepot = cust.depot " +
			" ORDER BY cust, acdepot, allocation";
		
		// Rows are ordered by customer, account depot and allocation, so one customer's
		// allocations come together.
		rs = DCSUtils.getRecords(sql);
		generateReport(rs);  
		DCSUtils.killResultSet(rs);
	}		   	   

	/**
	 * Sets the max value of the progress bar
	 */
	private void setCount(String sql)
	{
		try
		{
			if (message == null)
			{
				// Without a progress message the count query is not run at all.
				return;
			}

			ResultSet rs = Helper.executeQuery(sql);			
			if (rs.next())
			{
				int count = rs.getInt(1);
				message.setMax(count);
			}

			rs.close();
		}
		catch (SQLException e)
		{
			// A failed count aborts the report with an unchecked exception.
			throw new RuntimeException("SQLException", e);
		}
	}

	/**
	 * Method to generate an allocations report from a date range
	 */
	public void getAllocations(Date dateFrom, Date dateTo)
	{
		ResultSet rs = null;
		
		String countSql = 
			"select count(*)" +
			"FROM sallocper, cust " +
			"WHERE sallocper.dat between '" + Helper.UK_FORMAT.format(dateFrom) + "' " +
			"and '" + Helper.UK_FORMAT.format(dateTo) + "'" +
			"AND sallocper.cust = cust.cod " +
			"AND sallocper.acdepot = cust.depot ";  
		
		setCount(countSql);
		
		String sql = 
			"SELECT allocation, sallocper.period AS period, sallocper.operator AS operator, sallocper.dat AS dat, acdepot, cust, nam " +
			"FROM sallocper, cust " +
			"WHERE sallocper.dat between '" + Helper.UK_FORMAT.format(dateFrom) + "'" +
			" and '" + Helper.UK_FORMAT.format(dateTo) + "'" +
			"AND sallocper.cust = cust.cod " +
			"AND sallocper.acdepot = cust.depot " +
			"ORDER BY cust, acdepot, allocation"; 
			rs = DCSUtils.getRecords(sql);			
			generateReport(rs);
			DCSUtils.killResultSet(rs);	
	}
	
	/**
	 * Gets all the allocations involving the given ledger transaction.
	 * @param serial ledger transaction serial
	 * @param typ transaction type; below 10 looks at the allocatee side, otherwise the allocator side
	 */
	public void getAllocations(int serial, int typ)
	{
		String sql = null;		
		// Both branches select the same columns under the same names as the period and date
		// queries, because generateReport reads them by name.
		if (typ < 10)
			sql = "SELECT sallocper.allocation, sallocper.period AS period, sallocper.operator AS operator, sallocper.dat AS dat, sallocper.acdepot, " +
				"sallocper.cust, cust.nam " +
				"FROM sallocper, cust " +
				"WHERE sallocper.allocation in (select allocation from sallocee where ee = " + serial + ") " +
				"AND sallocper.cust = cust.cod " +
				"AND sallocper.acdepot = cust.depot " +
				"ORDER BY cust, acdepot, allocation";
		else
			sql = "SELECT sallocper.allocation, sallocper.period AS period, sallocper.operator AS operator, sallocper.dat AS dat, sallocper.acdepot, " +
				"sallocper.cust, cust.nam " +
				"FROM sallocper, cust " +
				"WHERE sallocper.allocation in (select allocation from sallocer where er = " + serial + ") " +
				"AND sallocper.cust = cust.cod " +
				"AND sallocper.acdepot = cust.depot " +
				"ORDER BY cust, acdepot, allocation";
		
		ResultSet rsAlloc = DCSUtils.getRecords(sql);
		generateReport(rsAlloc);
		DCSUtils.killResultSet(rsAlloc);
	}

	 /*********************************************************************************
	  * The actual generation of the report and population of the table model
	  * @param rsAllocPer
	  */
	private void generateReport(ResultSet rsAllocPer)
	{	
		// Setup to DCS Depot 1 +2
		buildDepotArray();
		
		// myDepot1 is only set when the depot table has at least one row, so this needs a
		// non-empty depot table. The two depot headings are the first two depots in code order.
		addProperty("Depot1Header", myDepot1.getDescr());
		if (myDepot2 != null)
			addProperty("Depot2Header", myDepot2.getDescr());

		int counted = 0;
		try
		{
			while(rsAllocPer.next()) 
			{
		  		if (message != null)
		  			message.setCurrent(counted++);
		  				  		
				String sql = "" +
					"SELECT description AS transaction, dat, sledger.ref, " +
					"sallocer.amount AS allocated " +
					"FROM sledger, sallocer " +
					"WHERE allocation = " + rsAllocPer.getInt("allocation") + " " +
					"AND sallocer.er = sledger.ser " +
					"ORDER BY dat";
				System.out.println("ALLOCPER : ["+rsAllocPer.getInt("allocation")+"]");
				ResultSet rsItems = DCSUtils.getRecords(sql);				
				while(rsItems.next()) 
				{
					// Twelve slots, one per column from createColumns. Allocator rows leave
					// Discount and both depot columns null.
					Object[] transItem = new Object[12];
					
					transItem[0] = DCSUtils.datetimeYearToMonth(rsAllocPer.getString("period"));
					transItem[1] = padOut(rsAllocPer.getInt("allocation"),6);
					transItem[2] = rsAllocPer.getString("dat");
					transItem[3] = new Integer(rsAllocPer.getInt("operator"));
					transItem[4] = padOut(rsAllocPer.getInt("acdepot"),2)+" "+rsAllocPer.getString("cust")+" "+rsAllocPer.getString("nam");
					String trans = rsItems.getString("transaction");
					// A null description would fail on trim, so it is shown as an empty string.
					if (trans == null) trans = "";	// Nasty but something is being inserted wrong somewhere!
					transItem[5] = trans.trim();
					transItem[6] = rsItems.getString("dat");
					transItem[7] = rsItems.getString("ref");
					transItem[8] = new Double(rsItems.getDouble("allocated"));					
										
					transTable.addRow(transItem);
					locations.add(null);	// null means no origin depot - ignore in depot allication view.
				}					
				DCSUtils.killResultSet(rsItems);
		
				//  Need to put second select here in order to process the same set of data!
				sql =
					"SELECT description AS transaction, dat, sledger.ref, sallocee.amount AS allocated, discount, sledger.location " +
					"FROM sledger, sallocee " +
					"WHERE allocation = " + rsAllocPer.getInt("allocation") + " " +
					"AND sallocee.ee = sledger.ser " +
					"ORDER BY dat";
				
				// The allocatee side is read after the allocator side for the same allocation. So
				// each allocation's allocator rows come before its allocatee rows, and each group
				// is ordered by date.
				rsItems = DCSUtils.getRecords(sql);				
				while(rsItems.next()) 
				{
					Object[] transItem = new Object[12];
					
					// Allocatee rows carry a "Period:  " prefix in column 0, unlike allocator
					// rows, which show the bare period.
					transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rsAllocPer.getString("period"));
					transItem[1] = padOut(rsAllocPer.getInt("allocation"),6);
					transItem[2] = rsAllocPer.getString("dat");
					transItem[3] = new Integer(rsAllocPer.getInt("operator"));
					transItem[4] = padOut(rsAllocPer.getInt("acdepot"),2)+" "+rsAllocPer.getString("cust")+" "+rsAllocPer.getString("nam");
					transItem[5] = rsItems.getString("transaction").trim();
					transItem[6] = rsItems.getString("dat");
					transItem[7] = rsItems.getString("ref");
					transItem[8] = new Double(rsItems.getDouble("allocated"));
					transItem[9] = new Double(rsItems.getDouble("discount"));					
					
					
					// Depot1 and Depot2 receive the allocated amount only when the ledger location
					// equals the code of the first or second depot. Any other location leaves them
					// null.
					if (rsItems.getShort("location") == myDepot1.getCod())
						transItem[10] = new Double(rsItems.getDouble("allocated"));
					
					if (myDepot2 != null && rsItems.getShort("location") == myDepot2.getCod())
						transItem[11] = new Double(rsItems.getDouble("allocated"));
					
					transTable.addRow(transItem);
					Integer location = new Integer(rsItems.getInt("location"));
					locations.add(location);
				}	
				
				DCSUtils.killResultSet(rsItems);
			}
		}
		catch(SQLException rsErr) 
		{
			throw new RuntimeException("SQLError", rsErr);
		}
	
		// Every table row must have exactly one entry in locations, because produceDepotModel
		// pairs them by row index; a mismatch aborts the report rather than giving a misaligned
		// depot breakdown.
		if (locations.size() != transTable.getRowCount())
			throw new RuntimeException("Integrity Error - " + "locations=" + locations.size() + " tablemodel=" + transTable.getRowCount());
	
		setTableModel(transTable);
	}

	/**
	 * Sets up an array of depot objects for future use (numbered)
	 * Built off Depot table not DCS configure depots. This report deals with the set of depots used
	 * in a dept record.
	 */
	private void buildDepotArray()
	{
		// Builds array of depots to be used in the model by index.
		String sql = "select * from depot order by cod";
		// Depots are loaded in code order, so depots[0] and depots[1] have the two lowest codes
		// and become Depot1 and Depot2.
		List listDepots = Depot.loadObjects(sql);
		depots = (Depot[])listDepots.toArray(new Depot[0]);
		
		// Lookup and validator
		depotLookup = new HashMap();
		for (int i=0; i < depots.length; i++)
		{
			// Maps depot code to its index in depots.
			depotLookup.put(new Integer(depots[i].getCod()), new Integer(i));
		}
		if (depots.length > 0)
		{
			myDepot1 = depots[0];
			if (depots.length > 1)
				myDepot2 = depots[1];
		}			
	}
	
	/**
	 * Produces a depot model based 
	 * on what depots exist in the depot table.
	 * This method assumes that the base model contains the readymade data and ammends the
	 * depot columns in the model with the correct positional allocation data.
	 * @return the depot breakdown model
	 */
	public TableModel produceDepotModel()
	{
		buildDepotArray();
		
		int startDepot = 0;		
		// Columns 0-9 hold the descriptions of up to ten depots and columns 10-19 the allocated
		// amount under the matching depot. The added "Allocation" column (index 20) holds the
		// allocation number.
		DefaultTableModel model = new DefaultTableModel(0,DEPOTS_PER_PAGE*2);
		model.addColumn("Allocation");
		
		// Each page of ten depots appends a full copy of every row. So 25 depots give 3 pages and
		// three times as many rows as the base table, and on the last page the unused depot slots
		// stay null.
		while (startDepot < depots.length)
		{
			// Depot headings in generic model
			int endDepot = startDepot+DEPOTS_PER_PAGE-1;
			// Clamp so the last page stops at the final depot.
			if (endDepot > depots.length-1)
				endDepot = depots.length-1;
			System.out.println("Depots [" + startDepot + "] to [" + endDepot + "]");
			
			// Move table model into depot model
			for (int row=0; row < locations.size(); row++)
			{
				Object[] dataRow = new Object[model.getColumnCount()];

				// Column 1 of the base table is the zero-padded allocation number.
				dataRow[dataRow.length-1] = transTable.getValueAt(row,1);
				Integer loc = (Integer) locations.get(row);
				// Allocator rows have no location and use -1, so they only match a depot whose
				// code is -1.
				int iloc = loc == null ? -1 : loc.intValue();

				for (int d=startDepot; d <= endDepot; d++)
				{
					dataRow[d-startDepot] = depots[d].getDescr();
					// Only the depot whose code equals the row's location gets the amount from
					// column 8 (Allocated).
					if (depots[d].getCod() == iloc) 
						dataRow[d-startDepot+DEPOTS_PER_PAGE] = transTable.getValueAt(row, 8);
				}
				
				model.addRow(dataRow);
			}

			// Next set of depots
			startDepot += DEPOTS_PER_PAGE;
		}

		return model;
	}

	/*********************************************************************************
	 * 
	 * General purpose method to add 0s for front padding of number.
	 * Returned in String rep.
	 * @param item
	 * @param len
	 * @return String
	 */
	private String padOut(int item, int len) 
	{
		String num = new Integer(item).toString();
		// Left-pads with zeros to len characters, e.g. padOut(42, 6) gives "000042". Values
		// already len characters or longer come back unchanged.
		while (num.length() < len)
			num = "0" + num;
		return num;
	}
			   	   		
	/**
	 * End user method for rendering the depot breakdown of this report.
	 */
	public void printAllocationsDepotBreakdown()
	{
		rptAllocationsDepotBreakdown rpt2 = new rptAllocationsDepotBreakdown();
		// Built from the rows of the last run, so one of the getAllocations or
		// getPeriodAllocations methods must have run first; otherwise the breakdown has no rows.
		rpt2.setTableModel(produceDepotModel());
		rpt2.printPDF(false);
	}
}
