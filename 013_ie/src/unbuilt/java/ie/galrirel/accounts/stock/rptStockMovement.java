/*
 * Builds the stock movement report. Each report overload stores the period range, resets the table
 * model and builds a filtered query over stock movements joined to product type, product,
 * department group and department. It then passes the result set to scanResults, which reloads
 * each movement by its key and turns it into a 13-column line. When the freeze flag is set,
 * scanResults can also add a stock adjustment freeze line ahead of a product's movements. The
 * filled table becomes the report's table model, and the period fields are shared between report
 * and scanResults.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stocktake.StockFreezeDetail;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class rptStockMovement extends DCSReportJfree8
{

	/**
	 * Replaced by a new empty model at the start of each report call, then filled row by row in
	 * scanResults.
	 */
	private DCSTableModel transTable;
	/**
	 * Set by each report call before scanning, because scanResults reads both periods for the
	 * range text and the freeze check; null means no bound.
	 */
	private Period fromPeriod = null;
	private Period toPeriod = null;
	private MovementType type = null;
	
	/*
	 * If set then a line for the last stock adjustment freeze of a product is added before its movements,
	 * provided the freeze's sales period is not after 'fromPeriod'.
	 */
	private boolean displayStockFreeze;

	
	/**
	 * Sets the XML layout, then the abbreviation, then an empty table so the report has a model
	 * before any report call.
	 */
	public rptStockMovement()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("StockMovement.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "STOCKMOVEM";
	}
	
	public String getReportName()
	{
		return "Stock Movement Report";
	}
	
	private void createTable()
	{
		// Header order fixes the index that scanResults uses for each cell of stockLine and
		// freezeLine.
		String[] headers = {"Product Type", "Product Type Description", "On Date", "Type", "Source", "Reference", "Quantity", "Unit Cost", "Unit Sell", "Value", "Period", "Period Range", "Note"};
		Class[] dTypes = {String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class};
		
		transTable = new DCSTableModel(headers, dTypes);
	}
	
	/**
	 * Generate a report.
	 */
	public void report(Period fromPeriod, Period toPeriod, Department department, DepartmentGroup group, Depot fromDepot, Depot toDepot, MovementType type)
	{						
		// Stored before scanning because scanResults reads these fields instead of taking them as
		// arguments.
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;
		
		// ensure a fresh table
		createTable();
		
		// ------------------------------------------------------------------------------------------
		// here the criteria are saved in the properties
		// ------------------------------------------------------------------------------------------
		addProperty("department", department != null ? department.getDescr() : null); 
		// A property is null when that criterion is not used.
		addProperty("group", group != null ? group.getDescr() : null); 
		addProperty("from_depot",fromDepot != null ? fromDepot.getDescr() : null); 
		addProperty("to_depot", toDepot != null ? toDepot.getDescr() : null); 
		addProperty("type", type != null ? type.getDesc() : null);
				
		

		// ------------------------------------------------------------------------------------------
		// here the database query is formed and scanned
		// ------------------------------------------------------------------------------------------		
		DCSPreparedStatement stat = new DCSPreparedStatement();	
		
		// scanResults reads column 1 as the movement key, so sm.* must stay first in the column
		// list.
		stat.addColumns("sm.*, pt.*, sh.*");
		// The left outer join keeps movements that have no stk_header, while the inner joins drop
		// any movement whose product type, product, group or department row is missing.
		stat.addTables("stock_movement as sm  left outer join stk_header as sh on (sm.stk_header = sh.nsuk)"
			+ "             join product_type as pt on (sm.product_type = pt.nsuk)"
			+ "             join product as p on (p.nsuk = pt.product)"
			+ "             join dept_group as dg on (p.dept_group = dg.nsuk)"
			+ "             join dept    as d on (dg.dept = d.nsuk)"
		);
		
		// Both period bounds are inclusive, and each is added only when its period is given.
		if (fromPeriod != null)
			stat.addParameter(new DCSParameter("", "sm.period", ">=", fromPeriod.getSQLDate()));
		
		if (toPeriod != null)
			stat.addParameter(new DCSParameter(" and ", "sm.period", "<=", toPeriod.getSQLDate()));
		
		// Each filter is added only for a non-null argument, so null means no restriction on that
		// field.
		if (department != null)
			stat.addParameter(new DCSParameter("d.nsuk", Integer.valueOf(department.getNsuk())));
		
		if (group != null)
			stat.addParameter(new DCSParameter("dg.nsuk", Integer.valueOf(group.getNsuk())));
		
		if (fromDepot != null)
			stat.addParameter(new DCSParameter("sm.depot_before", Short.valueOf(fromDepot.getCod())));
		
		if (toDepot != null)
			stat.addParameter(new DCSParameter("sm.depot_after", Short.valueOf(toDepot.getCod())));
		
		if (type != null)
			stat.addParameter(new DCSParameter("sm.typ", Integer.valueOf(type.getNsuk())));
			
		
		PreparedStatement statement = null;
		ResultSet results = null;
		try
		{
		    statement = stat.getPreparedStatement();					
			// The result set is scanned into transTable before it is set as the model, so the
			// model is only set after every row is added.
			results = Helper.executeQuery(statement);
			scanResults(results, transTable);
			
			setTableModel(transTable);
				
		}
		catch(java.sql.SQLException sql)
		{
			// report declares no checked exceptions, so SQL and DCS failures are rethrown wrapped.
			throw new ie.galrirel.JData.WrappedException(sql);
		}
		catch(ie.galrirel.common.DCException dc)
		{
			throw new ie.galrirel.JData.WrappedException(dc);
		}		
		
		finally
		{
			// Runs on success and on failure, closing the result set before its statement.
			Helper.close(results);
			Helper.close(statement);
		}
	}
	
	/**
	 * Generate a report.
	 */
	public void report(Period fromPeriod, Period toPeriod, String asPLU)
	{						
		// Same query as the other overload, but only the period bounds and an exact PLU match
		// filter it, and no criteria properties are recorded.
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;
		
		// ensure a fresh table
		createTable();
		
		// ------------------------------------------------------------------------------------------
		// here the database query is formed and scanned
		// ------------------------------------------------------------------------------------------		
		DCSPreparedStatement stat = new DCSPreparedStatement();	
		
		stat.addColumns("sm.*, pt.*, sh.*");
		stat.addTables("stock_movement as sm  left outer join stk_header as sh on (sm.stk_header = sh.nsuk)"
			+ "             join product_type as pt on (sm.product_type = pt.nsuk)"
			+ "             join product as p on (p.nsuk = pt.product)"
			+ "             join dept_group as dg on (p.dept_group = dg.nsuk)"
			+ "             join dept    as d on (dg.dept = d.nsuk)"
		);
		
		if (fromPeriod != null)
			stat.addParameter(new DCSParameter("", "sm.period", ">=", fromPeriod.getSQLDate()));
		
		if (toPeriod != null)
			stat.addParameter(new DCSParameter(" and ", "sm.period", "<=", toPeriod.getSQLDate()));
		
		// Unlike the other filters, the PLU condition is always added.
		stat.addParameter(new DCSParameter("pt.plu", asPLU));
				
		PreparedStatement statement = null;
		ResultSet results = null;
		try
		{
		    statement = stat.getPreparedStatement();					
			results = Helper.executeQuery(statement);
			scanResults(results, transTable);
			
			setTableModel(transTable);
				
		}
		catch(java.sql.SQLException sql)
		{
			throw new ie.galrirel.JData.WrappedException(sql);
		}
		catch(ie.galrirel.common.DCException dc)
		{
			throw new ie.galrirel.JData.WrappedException(dc);
		}		
		
		finally
		{
			Helper.close(results);
			Helper.close(statement);
		}
	}
	
	

	/**
	 * Appends one line per result row, and when the freeze flag is set, a freeze line before the
	 * first row of each new PLU.
	 */
	private void scanResults(	ResultSet results,
								DCSTableModel transTable) 
		throws 	java.sql.SQLException,
				ie.galrirel.common.DCException
	{						
		// Each result row is loaded as a stock movement and turned into a report line
		int movementNsuk = 0;
		// The same map is reused for every row; only its "nsuk" entry changes.
		HashMap criteria = new HashMap();
		HashMap map = null;
		StockMovementDB move = null;
		Supplier supp = null;
		// Starts empty, so the first row's PLU always differs and triggers the freeze lookup.
		// After that, the lookup runs whenever a row's PLU differs from the previous row's.
		String currentPlu = "";
		
		while(results.next())
		{			
			// Column 1 is the movement key from sm.*, which is used to reload the full movement.
			movementNsuk = results.getInt(1);
			
			// criteria used to load the movement
			criteria.put("nsuk", Integer.toString(movementNsuk));
			move = new StockMovementDB(criteria);										
			
			Object[] stockLine = new Object[13];
			
			// PLU and description come from the joined product_type columns of the result row, not
			// from the reloaded movement.
			stockLine[0] = results.getString("plu"); // Product Type;
			stockLine[1] = results.getString("descr"); // Product Type Descr;
			stockLine[2] = move.getColumn("date_entered").toString(); // On Date
			
			
			try 
			{
				// A type code with no description shows "Not found!" instead of failing the
				// report.
				stockLine[3] = MovementType.getDescription(move.getInt("typ")); // Type
			} 
			catch (JDataNotFoundException jd) 
			{
				stockLine[3] = "Not found!";
			}
			
			// Source
			if (move.getInt("typ") == 15)
			{
				// Only type 15 has a source: the supplier name, or blank if no supplier matches.
				try 
				{
					supp = Supplier.findbyPK(move.getString("supplier"));
					stockLine[4] = supp.getNam(); 
					supp = null;
					map = null;
				}
				catch(JDataNotFoundException e)
				{
					stockLine[4] = ""; // Supplier not found
				}
			}
			else
				stockLine[4] = ""; // source column is blank!
			
			// Trans Ref
			if (move.getColumn("trans_ref") != null)
				stockLine[5] = move.getColumn("trans_ref").toString(); // Reference
			else
				stockLine[5] = "";
			
			// Quantity
			stockLine[6] = new Double(move.getDouble("qty_physical"));
						
			// Unit Cost
			double cst = move.getDouble("unitcost");
			// The unit cost is kept in cst because the Value column reuses it.
			stockLine[7] = new Double(cst);							
			
			// Unit Sell
			stockLine[8] = new Double(move.getDouble("unitsell"));	
			
			// The quantity used for Value depends on the type. For example, goods inward with
			// qty_uninspected 4 and unit cost 2.5 gives 10.0, while the Quantity column still
			// shows qty_physical.
			int movementType = move.getInt("typ");
			double qty = 0d;
			if (movementType == StockMovementType.GOODS_INWARD.intValue())
				qty = move.getDouble("qty_uninspected");
			else if (movementType == StockMovementType.PURCHASE_ORDER.intValue())
				qty = move.getDouble("qty_onorder");
			else if (movementType == StockMovementType.GOODS_INSPECTION.intValue())
				qty = move.getDouble("qty_physical");
			else
				qty = move.getDouble("qty_physical");
			
			// Value 	
			double tot = qty * cst;
			stockLine[9] = new Double(tot);	
			
			// period
			stockLine[10] = move.getColumn("period");
			
			// Period Range
			stockLine[11] =	"From: " + fromPeriod + " To: " + toPeriod;
						
			// Note
			String noteText = "";
			// The note text is looked up only when the movement has a note number.
			if (move.getColumn("note") != null)
			{
				int noteNum = move.getInt("note");
				noteText = NoteDB.GetNote(noteNum);				
			}
			stockLine[12] = noteText;
			
			if(isDisplayStockFreeze() && !currentPlu.equals(stockLine[0].toString()))
			{				
				currentPlu = stockLine[0].toString();
				List<StockFreezeDetail> slist = StockFreezeDetail.findByPlu(currentPlu);				
				if(!slist.isEmpty())
				{
					// Takes the last element of the list returned for this PLU as the freeze to
					// show.
					StockFreezeDetail sd = slist.get(slist.size() - 1);
					ie.galrirel.accounts.stocktake.StockFreeze sh = ie.galrirel.accounts.stocktake.StockFreeze.findbyPK(sd.getStkFreezeHdrId());
					// The freeze line is shown only when its sales period is on or before the from
					// period's date.
					if(!sh.getSalesPeriod().after(fromPeriod.getDate()))
					{
						// The freeze timestamp and sales period are printed day first, for example
						// 05/03/2021.
						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
						Object[] freezeLine = new Object[13];
						freezeLine[0] = stockLine[0];
						freezeLine[1] = stockLine[1];
						freezeLine[2] = format.format(sh.getTimestamp());
						freezeLine[3] = "Stock Adj Freeze";
						freezeLine[4] = "";
						freezeLine[5] = "";
						freezeLine[6] = sd.getQty();
						freezeLine[7] = sd.getUnitCost();
						freezeLine[8] = stockLine[8];
						// Value is the freeze detail's unit cost multiplied by its quantity,
						// rather than a value from the movement.
						freezeLine[9] = sd.getUnitCost().multiply(sd.getQty());
						freezeLine[10] = format.format(sh.getSalesPeriod());
						freezeLine[11] = stockLine[11];
						freezeLine[12] = "Last Stock Adjustment Freeze";
						// Added before stockLine, so the freeze line sits directly above the
						// product's first movement in this run.
						transTable.addRow(freezeLine);
					}					
				}
			}
			
			transTable.addRow(stockLine);
		}				
	}

	public boolean isDisplayStockFreeze() {
		return displayStockFreeze;
	}

	/**
	 * Must be set before report is called, because scanResults reads the flag while scanning.
	 */
	public void setDisplayStockFreeze(boolean displayStockFreeze) {
		this.displayStockFreeze = displayStockFreeze;
	}
}
