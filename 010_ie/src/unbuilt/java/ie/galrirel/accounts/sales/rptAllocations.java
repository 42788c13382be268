/*
 * Turns sales ledger allocations into report rows. Each public get method selects allocation
 * headers from sallocper, joined to the customer and operator tables, by period range, by date
 * range or by one transaction serial, and passes the result set to generateReport. For each
 * header, generateReport fetches the matching sallocer lines and then the sallocee lines,
 * appending one 14-column row per line to transTable and one entry to the parallel locations list.
 * An optional ModalMessage receives the header count and the progress. Once rows are loaded,
 * produceDepotModel reshapes them into pages of ten depots, which printAllocationsDepotBreakdown
 * prints as a second report.
 */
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

public class rptAllocations extends DCSReportJfree8
{
	/**
	 * Optional progress display; when it is null, setCount skips its query and generateReport
	 * reports no progress.
	 */
	private ModalMessage message = null;

	/**
	 * Number of depots laid side by side in each page of produceDepotModel, and also the offset
	 * from a depot's name column to its reference column.
	 */
	private static final int DEPOTS_PER_PAGE = 10;
	
	/**
	 * Rows are appended here and never removed in this class, so a second load adds to the rows of
	 * the first.
	 */
	private DefaultTableModel		transTable = new DefaultTableModel();
	/**
	 * Runs parallel to transTable: null for each sallocer row and the sledger location for each
	 * sallocee row.
	 */
	private List					locations = new ArrayList(1000);
	private Depot[]					depots = null;
	private HashMap					depotLookup = null;

	/**
	 * First and second depots by code; their descriptions head the Depot1 and Depot2 columns, and
	 * sallocee amounts whose location matches fill those columns.
	 */
	Depot myDepot1 = null;
	Depot myDepot2 = null;

	public rptAllocations()
	{
		// The layout file and abbreviation are set, then transTable gets its headers before any
		// row can be added.
		setXMLFile();
		setReportAbbreviatedName();
		createColumns();
		setInternal(false);
	}
	@Override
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

	/**
	 * Column order fixes the array indexes used in generateReport: Period is 0, Allocation 1,
	 * Reference 8, Allocated 9, Discount 10, Depot1 11, Depot2 12 and Location 13;
	 * produceDepotModel reads columns 1 and 8 by number.
	 */
	private void createColumns()
	{
		transTable.addColumn("Period");
		transTable.addColumn("Allocation");
		transTable.addColumn("Alloc Date");
		transTable.addColumn("Operator");
		transTable.addColumn("Operator Name");
		transTable.addColumn("Customer");
		transTable.addColumn("Transaction");
		transTable.addColumn("Trans Date");
		transTable.addColumn("Reference");
		transTable.addColumn("Allocated");
		transTable.addColumn("Discount");
		transTable.addColumn("Depot1");
		transTable.addColumn("Depot2");
		transTable.addColumn("Location");
	}
	/**
	 * Both period bounds are inclusive under BETWEEN, and the count query filters the same header
	 * rows, so the progress maximum equals the number of headers the loop visits.
	 */
	public void getPeriodAllocations( Period periodFrom, Period periodTo)
	{
		String sqlCount = 	"select count(*)"
						+	" FROM sallocper, cust "
						+	" WHERE sallocper.period between '" + periodFrom.dbformat() + "' and '"+periodTo.dbformat() + "'"
						+	" AND sallocper.cust = cust.cod "
						+	" AND sallocper.acdepot = cust.depot ";
		setCount(sqlCount);

		String sql = 	" SELECT allocation, sallocper.period AS period, "
					+ 	" sallocper.operator AS operator, o.username as operator_name, sallocper.dat AS dat, "
					+ 	" acdepot, cust, nam "
					+ 	" FROM sallocper left outer join operator o on (sallocper.operator = o.cod), cust "
					+ 	" WHERE sallocper.period between '" + periodFrom.dbformat() + "' and '"+periodTo.dbformat() + "'"
					+ 	" AND sallocper.cust = cust.cod "
					+ 	" AND sallocper.acdepot = cust.depot "
					+ 	" ORDER BY cust, acdepot, allocation";
			
		ResultSet rs = DCSUtils.getRecords(sql);
		
		generateReport(rs);
		
		DCSUtils.killResultSet(rs);
	
	}
	/**
	 * An empty count result leaves the progress maximum unchanged, and any SQLException is
	 * rethrown as a RuntimeException.
	 */
	private void setCount(String sql)
	{
		try
		{
			if( message == null)
				return;
				
			ResultSet rs = Helper.executeQuery(sql);
			
			if( rs.next() )
			{
				int count = rs.getInt(1);
				message.setMax(count);
			}
			
			rs.close();

		}
		catch(SQLException e)
		{
			throw new RuntimeException("SQLException", e);
		}
	}
	/**
	 * Same flow as the period version, but it filters on the allocation date, with both dates
	 * written in Helper.UK_FORMAT and the range inclusive.
	 */
	public void getAllocations(Date dateFrom,Date dateTo)
	{
		String countSql = "select count(*)"
						+ "FROM sallocper, cust "
						+ "WHERE sallocper.dat between '" +
						  Helper.UK_FORMAT.format(dateFrom) + "' and '" +
						  Helper.UK_FORMAT.format(dateTo) + "'" + 
						  "AND sallocper.cust = cust.cod " +
						  "AND sallocper.acdepot = cust.depot ";
						  
		  setCount	(countSql);	
						  
		  String sql = 	"SELECT allocation, sallocper.period AS period, " +
						"sallocper.operator AS operator, o.username as operator_name, sallocper.dat AS dat, " + 
						"acdepot, cust, nam " + 
						"FROM sallocper left outer join operator o on (sallocper.operator = o.cod), cust " +
						"WHERE sallocper.dat between '" +
						 Helper.UK_FORMAT.format(dateFrom) + "' and '" +
						 Helper.UK_FORMAT.format(dateTo) + "'" + 
						 "AND sallocper.cust = cust.cod " +
						 "AND sallocper.acdepot = cust.depot " + 
						 "ORDER BY cust, acdepot, allocation";

		ResultSet rs = DCSUtils.getRecords(sql);
		
		generateReport(rs);
		
		DCSUtils.killResultSet(rs);

	}
	/**
	 * A typ below 10 looks the serial up as ee in sallocee, and 10 or above as er in sallocer; for
	 * example, typ 3 uses sallocee and typ 12 uses sallocer. Hidden lines are skipped, and no
	 * progress count is set here.
	 */
	public void getAllocations(int serial, int typ)
	{
		String sql = null;
		
		if( typ < 10 )
		{
			sql = 	"SELECT sallocper.allocation, sallocper.period AS period, "
				+	"sallocper.operator AS operator, o.username as operator_name, sallocper.dat AS dat, "
				+	"sallocper.acdepot, sallocper.cust, cust.nam "
				+	"FROM sallocper left outer join operator o on (sallocper.operator = o.cod), cust "
				+	"WHERE sallocper.allocation in "
				+	"(select allocation from sallocee where ee = "+ serial +" and ( not hidden or hidden is null ) ) "           
				+	"AND sallocper.cust = cust.cod "
				+	"AND sallocper.acdepot = cust.depot "
				+	"ORDER BY cust, acdepot, allocation";		
		}
		else
		{
			sql = 	"SELECT sallocper.allocation, sallocper.period AS period, "
				+	"sallocper.operator AS operator, o.username as operator_name, sallocper.dat AS dat, "
				+	"sallocper.acdepot, sallocper.cust, cust.nam "
				+	"FROM sallocper left outer join operator o on (sallocper.operator = o.cod), cust "
				+	"WHERE sallocper.allocation in "
				+	"(select allocation from sallocer where er = "+serial +" and ( not hidden or hidden is null ) ) "           
				+	"AND sallocper.cust = cust.cod "
				+	"AND sallocper.acdepot = cust.depot "
				+ 	"ORDER BY cust, acdepot, allocation";		
		}
		
		ResultSet rsAlloc = DCSUtils.getRecords(sql);
		
		generateReport(rsAlloc);
		
		DCSUtils.killResultSet(rsAlloc);
	}
	/**
	 * Depots are reloaded first so the headers and the depot matching use current data. Both item
	 * queries are sorted by date, and within one allocation every sallocer row is added before any
	 * sallocee row.
	 */
	private void generateReport(ResultSet rsAllocPer)
	{
		buildDepotArray();
		
		this.addProperty("Depot1Header", myDepot1.getDescr());
		if( myDepot2 != null )
			this.addProperty("Depot2Header", myDepot2.getDescr());

		int counted = 0;
		
		try
		{
			while( rsAllocPer.next() )
			{
				// counted is post-incremented, so the first header reports 0 and the last reports
				// the count minus one.
				if( message != null )
					message.setCurrent(counted++);
					
				String sql = 	"SELECT description AS transaction, dat, sledger.location, sledger.ref, sallocer.amount AS allocated "
							+ 	"FROM sledger, sallocer "
							+	"WHERE allocation = " + rsAllocPer.getInt("allocation")
							+ 	" AND sallocer.er = sledger.ser "
							+   " and ( not sallocer.hidden or sallocer.hidden is null ) "
							+ 	"ORDER BY dat";
				System.out.println("ALLOCPER : [ " + rsAllocPer.getInt("allocation") + "]");
				ResultSet rsItems = DCSUtils.getRecords(sql);		
			
				while( rsItems.next() )
				{
					// Rows built from sallocer lines leave Discount, Depot1 and Depot2 null.
					Object transItem[] = new Object[14];
					transItem[0] = DCSUtils.datetimeYearToMonth(rsAllocPer.getString("period"));
					// The allocation number is zero-padded to six digits, so 1234 becomes 001234,
					// and the depot is padded to two, so 5 becomes 05.
					transItem[1] = padOut(rsAllocPer.getInt("allocation"),6);
					transItem[2] = rsAllocPer.getString("dat");
					transItem[3] = new Integer(rsAllocPer.getInt("operator"));
					String operatorName = rsAllocPer.getString("operator_name");
					transItem[4] = (operatorName == null) ? "" : operatorName.trim();
					transItem[5] = padOut(rsAllocPer.getInt("acdepot"),2) + " " + rsAllocPer.getString("cust") + " " + rsAllocPer.getString("nam");
			
					String trans = rsItems.getString("transaction");
					if( trans == null ) trans = "";
					
					transItem[6] = trans.trim();
			
					transItem[7] = rsItems.getString("dat");
					transItem[8] = rsItems.getString("ref");
					transItem[9] = new Double(rsItems.getDouble("allocated"));
					transItem[13] = Depot.getDescription(rsItems.getShort("location"));
					
					transTable.addRow(transItem);
					// Adding null keeps locations aligned with the row just added;
					// produceDepotModel reads it as location -1.
					locations.add(null);
				}
			
				DCSUtils.killResultSet(rsItems);
			
				sql = 	"SELECT description AS transaction, dat, sledger.ref, sallocee.amount AS allocated, discount, sledger.location "
					+	"FROM sledger, sallocee "
					+	"WHERE allocation = " + rsAllocPer.getInt("allocation")
					+ 	" AND sallocee.ee = sledger.ser "
					+   " and ( not sallocee.hidden or sallocee.hidden is null ) "
					+ 	"ORDER BY dat";

				rsItems = DCSUtils.getRecords(sql);
				while( rsItems.next() )
				{
					Object transItem[] = new Object[14];
					// Unlike sallocer rows, the period here carries a "Period:  " label.
					transItem[0] = "Period:  " + DCSUtils.datetimeYearToMonth(rsAllocPer.getString("period"));
					transItem[1] = padOut(rsAllocPer.getInt("allocation"),6);
					transItem[2] = rsAllocPer.getString("dat");
					transItem[3] = new Integer(rsAllocPer.getInt("operator"));
					String operatorName = rsAllocPer.getString("operator_name");
					transItem[4] = (operatorName == null) ? "" : operatorName.trim();
					transItem[5] = padOut(rsAllocPer.getInt("acdepot"),2) + " " + rsAllocPer.getString("cust") + " " + rsAllocPer.getString("nam");
			
					String transaction = rsItems.getString("transaction");
					if( transaction != null )
						transaction = transaction.trim();
					else
						transaction = "";							
								
					transItem[6] = transaction;
			
					transItem[7] = rsItems.getString("dat");
					transItem[8] = rsItems.getString("ref");
					transItem[9] = new Double(rsItems.getDouble("allocated"));
					transItem[10] = new Double(rsItems.getDouble("discount"));
					// The allocated amount is copied into Depot1 or Depot2 only when the line's
					// location equals that depot's code; any other location leaves both cells
					// null.
					if(rsItems.getShort("location") == myDepot1.getCod())
					{
						transItem[11] = new Double(rsItems.getDouble("allocated"));
					}
					if( myDepot2!= null && rsItems.getShort("location")== myDepot2.getCod() )
					{
						transItem[12] = new Double(rsItems.getDouble("allocated"));
					}					


					transItem[13] = Depot.getDescription(rsItems.getShort("location"));
					transTable.addRow(transItem);
					Integer location = new Integer(rsItems.getInt("location"));
					locations.add(location);
				}

				DCSUtils.killResultSet(rsItems);
			}
		}
		catch( SQLException rsErr)
		{
			throw new RuntimeException("SQLError", rsErr);
		}
		
		// Each row needs exactly one locations entry; on a mismatch the exception is thrown before
		// the model is handed to the report.
		if( locations.size() != transTable.getRowCount() )
		{
			throw new RuntimeException("Integrity Error - locations="+locations.size()
										+" tablemodel="+ transTable.getRowCount() );
		}
		
		setTableModel(transTable);
		
	}
	/**
	 * Codes 1, 3 and 7, for example, give the lookup {1→0, 3→1, 7→2} and make depot 1 myDepot1 and
	 * depot 3 myDepot2. With a single depot, myDepot2 keeps its earlier value.
	 */
	private void buildDepotArray()
	{
		String sql = "select * from depot order by cod";
		List listDepots = Depot.loadObjects(sql);

		depots = (Depot[])listDepots.toArray(new Depot[0]);
		
		depotLookup = new HashMap();
		
		for(int i = 0; i< depots.length; i++)
		{
			depotLookup.put(new Integer(depots[i].getCod()),new Integer(i));
		}
		
		if( depots.length > 0 )
		{
			myDepot1 = depots[0];
			if( depots.length > 1 )
				myDepot2 = depots[1];
		}
	}
	// Rows hold depot names in the first columns, the reference under the
	// matching depot ten columns on, and the allocation number in the last column.
	public TableModel produceDepotModel()
	{
		buildDepotArray();
		
		int startDepot = 0;

		// The model starts with 20 unnamed columns, ten for depot names and ten for references,
		// and adds Allocation as column 20, so each dataRow has 21 cells.
		DefaultTableModel model = new DefaultTableModel(0, 20);

		model.addColumn("Allocation");

		// Each page of ten depots repeats every transTable row. With 23 depots the pages cover
		// 0-9, 10-19 and 20-22, because endDepot is clipped to 22, so the model holds three times
		// the row count, and on the last page the cells for the absent depots stay null.
		while(startDepot < depots.length)
		{
			int endDepot = startDepot + DEPOTS_PER_PAGE -1;
			if( endDepot > depots.length-1)
				endDepot = depots.length-1;
		
			System.out.println("Depots [" + startDepot + "] to [" + endDepot + "]");
		
			for(int row = 0; row < locations.size(); row++)
			{
				Object dataRow[] = new Object[model.getColumnCount()];

				dataRow[dataRow.length-1] = transTable.getValueAt(row, 1);
				
				Integer loc = (Integer)locations.get(row);
				int iloc = (loc == null) ? -1 : loc.intValue();
				
				for(int d = startDepot; d <= endDepot; d++)
				{
					dataRow[d-startDepot] = depots[d].getDescr();
					if( depots[d].getCod() == iloc )
						dataRow[d-startDepot+DEPOTS_PER_PAGE] = transTable.getValueAt(row, 8);
				}
				
				model.addRow(dataRow);
			}
			
			startDepot+= DEPOTS_PER_PAGE;
		}
		
		return model;		
	}
	/**
	 * Numbers already at or beyond the length come back unchanged, so padOut(123456, 4) gives
	 * 123456.
	 */
	private String padOut(int num, int length)
	{
		String strnum = new Integer(num).toString();
		while( strnum.length() < length )
			strnum = "0" + strnum;

		return strnum;
	}
	/**
	 * Uses the rows already loaded by a get method; before any load, locations is empty and the
	 * breakdown has no rows.
	 */
	public void printAllocationsDepotBreakdown()
	{
		rptAllocationsDepotBreakdown rpt2 = new rptAllocationsDepotBreakdown();
		rpt2.setTableModel(produceDepotModel());
		rpt2.printPDF(false);
	}

}
