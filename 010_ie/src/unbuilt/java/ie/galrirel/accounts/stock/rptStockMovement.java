/*
 * Builds a stock movement report by querying stock movements joined to product type, product,
 * department group, department, supplier, stock header and first note line, and turns each row
 * into a fifteen-cell line of a table model given to the report base class. The three report
 * overloads differ only in how rows are filtered; each rebuilds the table, runs its query and
 * hands the result set to scanResults. When stock freeze display is on, scanResults places a line
 * for a product's latest freeze record before its movements, then showNoMovementStockAdjustments
 * appends freeze lines for PLUs with a freeze in the period but no movement. The fields set by
 * report are shared state read by those two methods, and both setters must be called before report
 * to have any effect.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.stocktake.StockFreeze;
import ie.galrirel.accounts.stocktake.StockFreezeDetail;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class rptStockMovement extends DCSReportJfree8
{
	/**
	 * Rebuilt by createTable at the start of every report call, so lines from an earlier run are
	 * dropped.
	 */
	private DCSTableModel				transTable;
	/**
	 * Also printed as the "From: ... To: ..." text of column 11; both must be non-null when freeze
	 * display is on, because the freeze checks read them without a null test.
	 */
	private Period						fromPeriod = null,
										toPeriod = null;
	private MovementType				type = null;
	private boolean						displayStockFreeze;
	private List						movementPlus = new ArrayList(); // Stores PLU's whilst running through the move tran's to avoid including adjustment runs of non moving items.
	private Department					department;
	private DepartmentGroup				departmentGroup;
	/**
	 * Only read by the first report overload when freeze display is on; their timestamps bound the
	 * movement nsuk range.
	 */
	private StockFreeze					stockFreezeStart,
										stockFreezeEnd;
	private boolean 					excludeNonPhysical;
	private Date 						dateFrom,
										dateTo;

    public rptStockMovement()
	{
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
		// Column order must match the indexes 0 to 14 used for stockLine and freezeLine; the
		// "Product Type" column holds the PLU.
		String[] headers = {"Product Type", "Product Type Description", "On Date", "Type", "Source", "Reference", "Quantity", "Unit Cost", "Unit Sell", "Value", "Period", "Period Range", "Note", "From Depot", "To Depot"};

		// Every column is declared String, although scanResults stores Double values in the
		// quantity, cost, sell and value cells.
		Class[] dTypes = {	String.class, String.class, String.class, String.class, String.class, String.class,
							String.class, String.class, String.class, String.class, String.class, String.class,
							String.class, String.class, String.class};

		transTable = new DCSTableModel(headers, dTypes);
	}

	public void report(Period from, Period to, Department dept, DepartmentGroup group, Depot fromDepot, Depot toDepot, MovementType type, StockFreeze stkFreezeFrom, StockFreeze stkFreezeTo, Date dateFrom, Date dateTo)
	{
		fromPeriod = from;
		toPeriod = to;
		department = dept;
		departmentGroup = group;
		stockFreezeStart = stkFreezeFrom;
		stockFreezeEnd = stkFreezeTo;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;

		createTable();

		// Descriptions go to the layout as properties, with null when that filter was not given.
		addProperty("department", ((dept != null) ? dept.getDescr() : null));
		addProperty("group", ((group != null) ? group.getDescr() : null));
		addProperty("from_depot", (fromDepot != null) ? fromDepot.getDescr() : null);
		addProperty("to_depot", (toDepot != null) ? toDepot.getDescr() : null);
		addProperty("type", (type != null) ? type.getDesc() : null);

		DCSPreparedStatement stat = new DCSPreparedStatement();
		// The case expressions turn a missing supplier name or note into an empty string;
		// scanResults reads column 1 as the movement nsuk, so sm.* must stay first.
		stat.addColumns("sm.*, pt.*, sh.*, case when supp.nam is not null then supp.nam else '' end as supp_nam, case when note.txt is not null then note.txt else '' end as note_txt");
		stat.addTables("stock_movement as sm "
				+ " left outer join supplier as supp on (supp.cod = sm.supplier) "
				+ " left outer join stk_header as sh on (sm.stk_header = sh.nsuk) "
				+ " left outer join note on (sh.note = note.seq and note.lin = 1) "
				+ "            join product_type as pt on (sm.product_type = pt.nsuk) "
				+ "            join product as p on (p.nsuk = pt.product) "
				+ "            join dept_group as dg on (p.dept_group = dg.nsuk) "
				+ "            join dept    as d on (dg.dept = d.nsuk) ");

	 	// With stock freeze display, movements are selected by the nsuk range between the two freeze timestamps.
		if ( isDisplayStockFreeze() == true )
		{
		    // Period filters are skipped here. The range runs from the lowest to the highest
		    // movement nsuk with a timestamp between the two freezes; with no such movement both
		    // bounds are 0.
		    Date stockmovementStartDate = stockFreezeStart.getTimestamp();
		    Date stockmovementEndDate 	= stockFreezeEnd.getTimestamp();
		    stat.addParameter(new DCSParameter(" and ", "sm.nsuk", ">=", getStartNsukFromDateRange(stockmovementStartDate, stockmovementEndDate)));
		    stat.addParameter(new DCSParameter(" and ", "sm.nsuk", "<=", getEndNsukFromDateRange(stockmovementStartDate, stockmovementEndDate)));
		}
		else if ( dateFrom == null )
		{
			// Periods filter only when dateFrom is absent. For example, dateFrom null and dateTo
			// set gives a period range plus a date_entered upper bound, while a dateFrom replaces
			// the period range entirely.
			if(fromPeriod != null)
				stat.addParameter(new DCSParameter(" and ", "sm.period", ">=", fromPeriod.getSQLDate()));
			if(toPeriod != null)
				stat.addParameter(new DCSParameter(" and ", "sm.period", "<=", toPeriod.getSQLDate()));
		}
			
		// Drops movements that leave the physical quantity unchanged.
		if(isExcludeNonPhysicalStock() == true)
			stat.addParameter(new DCSParameter(" and ", "sm.qty_physical", "<>", 0)); 

		if (department != null)
		{
			stat.addParameter(new DCSParameter("d.nsuk", department.getNsuk()));
		}

		if (group != null)
		{
			stat.addParameter(new DCSParameter("dg.nsuk", group.getNsuk()));
		}

		// Depots are matched by code against the depot before and after the movement.
		if (fromDepot != null)
		{
			stat.addParameter(new DCSParameter("sm.depot_before", fromDepot.getCod()));
		}
		if (toDepot != null)
		{
			stat.addParameter(new DCSParameter("sm.depot_after", toDepot.getCod()));
		}

		if (type != null)
		{
			// Adjustment expands to positive or negative adjustment, and the parentheses keep the
			// or from loosening the other and conditions: (sm.typ = POS or sm.typ = NEG).
			if(type.getNsuk() == StockMovementType.STOCK_ADJUSTMENT.intValue())
			{
				DCSParameter a = new DCSParameter("sm.typ", StockMovementType.STOCK_ADJUSTMENT_POS.intValue());
				a.setOpenParenthesis(true);
				stat.addParameter(a);
				DCSParameter b = new DCSParameter(" or ", "sm.typ", "=", StockMovementType.STOCK_ADJUSTMENT_NEG.intValue());
				b.setCloseParenthesis(true);
				stat.addParameter(b);
			}
			else
			{
				stat.addParameter(new DCSParameter("sm.typ", type.getNsuk()));
			}
		}
		
		if(dateFrom != null)
			stat.addParameter(new DCSParameter(" and ", "sm.date_entered", ">=", dateFrom));
		if(dateTo != null)
			stat.addParameter(new DCSParameter(" and ", "sm.date_entered", "<=", dateTo));
		
		// Excluding non stock product types.
		stat.addWheres("p.stock_type <> 'S'"); 

		// scanResults adds a freeze line whenever the PLU differs from the previous row's, so this
		// order decides where freeze lines fall.
		stat.addOrderBys("sm.nsuk");

        PreparedStatement statement = null;
		ResultSet results = null;

        try
		{
			// Result set and statement are closed in finally; SQL and DC errors are rethrown
			// unchecked as WrappedException.
			statement = stat.getPreparedStatement();
			results = Helper.executeQuery(statement);
			scanResults(results, transTable);
			setTableModel(transTable);

		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
        catch (DCException dc)
		{
            throw new WrappedException(dc);
        }
		finally
		{
			Helper.close(results);
			Helper.close(statement);
		}

	}

	/**
	 * Filters by period range and one PLU. Fields such as departmentGroup keep values from an
	 * earlier call, and showNoMovementStockAdjustments reads them if freeze display is on.
	 */
	public void report(Period from, Period to, String asPLU)
	{
		fromPeriod = from;
		toPeriod = to;

		createTable();

		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("sm.*, pt.*, sh.*, case when supp.nam is not null then supp.nam else '' end as supp_nam, case when note.txt is not null then note.txt else '' end as note_txt");
		stat.addTables("stock_movement as sm "
							+ " left outer join supplier as supp on (supp.cod = sm.supplier) "
							+ " left outer join stk_header as sh on (sm.stk_header = sh.nsuk) "
							+ " left outer join note on (sh.note = note.seq and note.lin = 1) "
							+ "            join product_type as pt on (sm.product_type = pt.nsuk) "
							+ "            join product as p on (p.nsuk = pt.product) "
							+ "            join dept_group as dg on (p.dept_group = dg.nsuk) "
							+ "            join dept    as d on (dg.dept = d.nsuk) ");


		if(fromPeriod != null)
			stat.addParameter(new DCSParameter("", "sm.period", ">=", fromPeriod.getSQLDate()));
		if(toPeriod != null)
			stat.addParameter(new DCSParameter(" and ", "sm.period", "<=", toPeriod.getSQLDate()));
		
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
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
        catch (DCException dc)
		{
            throw new WrappedException(dc);
        }
		finally
		{
			Helper.close(results);
			Helper.close(statement);
		}

	}

	/**
	 * Both periods come from the header, so the period range text shows the same period twice;
	 * rows are filtered by header only.
	 */
	public void report(StockHeader stkHeader)
	{
		fromPeriod = new Period(stkHeader.getPeriod());
		toPeriod = new Period(stkHeader.getPeriod());

		createTable();

		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("sm.*, pt.*, sh.*, case when supp.nam is not null then supp.nam else '' end as supp_nam, case when note.txt is not null then note.txt else '' end as note_txt");
		stat.addTables("stock_movement as sm "
							+ " left outer join supplier as supp on (supp.cod = sm.supplier) "
							+ " left join stk_header as sh on (sm.stk_header = sh.nsuk) "
							+ " left outer join note on (sh.note = note.seq and note.lin = 1) "
							+ "            join product_type as pt on (sm.product_type = pt.nsuk) "
							+ "            join product as p on (p.nsuk = pt.product) "
							+ "            join dept_group as dg on (p.dept_group = dg.nsuk) "
							+ "            join dept    as d on (dg.dept = d.nsuk) ");


		stat.addParameter(new DCSParameter("stk_header ", stkHeader.getNsuk()));

		PreparedStatement statement = null;
		ResultSet results = null;

        try
		{
        	statement = stat.getPreparedStatement();
			results = Helper.executeQuery(statement);
			scanResults(results, transTable);
			setTableModel(transTable);

		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
        catch (DCException dc)
		{
            throw new WrappedException(dc);
        }
		finally
		{
			Helper.close(results);
			Helper.close(statement);
		}

	}

	// The 3 'reports' methods call this to populate the table.
	private void scanResults(ResultSet r, DCSTableModel transTable) throws SQLException,  DCException
	{
		int movementNsuk 	= 0;
		HashMap k 			= new HashMap();
		HashMap map 		= null;
		String currentPlu 	= ""; // Current item being compared.

		// Reset so PLUs from a previous run do not suppress no-movement freeze lines.
		movementPlus = new ArrayList();

		while(r.next())
		{
			movementNsuk = r.getInt(1);
			k.put("nsuk", Integer.toString(movementNsuk));
			Object[] stockLine = new Object[15];
			stockLine[0] = r.getString("plu");
			// Each PLU is recorded once, however many movements it has.
			if( movementPlus.contains(r.getString("plu")) == false )
				movementPlus.add(r.getString("plu"));
			stockLine[1] = r.getString("descr");
			stockLine[2] = Helper.formatUK2Date(r.getDate("date_entered"));
			try
			{
				// An unknown type code gives the text "Not found!" instead of failing the report.
				stockLine[3] = MovementType.getDescription(r.getInt("typ"));
			}
			catch (JDataNotFoundException jd)
			{
				stockLine[3] = "Not found!";
			}
			// Source shows the supplier name only for type code 15; every other type gets an empty
			// string.
			if (r.getInt("typ") == 15)
			{
				try
				{
					stockLine[4] = r.getString("supp_nam");
					map = null;
				}
				catch (JDataNotFoundException e)
				{
					stockLine[4] = "";
				}
			}
			else
			{
				stockLine[4] = "";
			}
            if(r.getString("trans_ref") != null)
            {
            	stockLine[5] = r.getString("trans_ref");
            }
            else
            {
                stockLine[5] = "";
            }
			stockLine[6] = new Double(r.getDouble("qty_physical"));
			double cst = r.getDouble("unitcost");
			stockLine[7] = new Double(cst);
			stockLine[8] = new Double(r.getDouble("unitsell"));
			int movementType = r.getInt("typ");
			double qty = 0.0;

			// The value uses a type-specific quantity while column 6 always shows qty_physical.
			// Example: a purchase order with qty_onorder 10, unitcost 2.50 and qty_physical 0
			// shows quantity 0 and value 25.0.
			if(movementType == StockMovementType.GOODS_INWARD.intValue()) // Movement is good's in.
			{
				qty = r.getDouble("qty_uninspected");
			}
			else if(movementType == StockMovementType.PURCHASE_ORDER.intValue()) // Movement is a purchase order.
			{
				qty = r.getDouble("qty_onorder");
			}
			else if(movementType == StockMovementType.GOODS_INSPECTION.intValue()) // Movement is a goods inspection.
			{
				qty = r.getDouble("qty_physical");
			}
			else
			{
				qty = r.getDouble("qty_physical");
			}
			double tot = qty * cst;
			stockLine[9] = new Double(tot);

			stockLine[10] = Helper.formatUK2Date(r.getDate("period"));
			stockLine[11] = "From: " + fromPeriod + " To: " + toPeriod;
			String noteText = r.getString("note_txt");
			stockLine[12] = noteText;
			// getInt reads a null depot as 0, so such a line shows "0".
			stockLine[13] = new Integer(r.getInt("depot_before")).toString();
			stockLine[14] = new Integer(r.getInt("depot_after")).toString();
			
			// The check compares with the previous row only, so with rows ordered A, A, B, A by
			// nsuk, freeze lines go before the first A, before B and before the last A.
			if(isDisplayStockFreeze() == true && !currentPlu.equals(stockLine[0].toString()))
			{
				currentPlu = stockLine[0].toString();
				List<StockFreezeDetail> slist = StockFreezeDetail.findByPlu(currentPlu);
				if(slist.isEmpty() == false)
				{
					//only want the most recent freeze record.
					StockFreezeDetail sd = slist.get(slist.size()-1);

					StockFreeze sh = StockFreeze.findbyPK(sd.getStkFreezeHdrId());
					// The freeze line is kept only when that freeze's sales period is not after
					// toPeriod.
					if(sh.getSalesPeriod().after(toPeriod.getDate()) == false)
					{
						java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy");
						Object[] freezeLine = new Object[15];
						freezeLine[0] = stockLine[0];										// PLU
						freezeLine[1] = stockLine[1];									// Description
						freezeLine[2] = format.format(sh.getTimestamp());					// Date
						freezeLine[3] = "Stock Adj Freeze";								// Type
						freezeLine[4] = "";												// Source
						freezeLine[5] = "";												// Reference
						freezeLine[6] = sd.getQty();									// Qty
						freezeLine[7] = sd.getUnitCost();								// Unit Cost
						freezeLine[8] = stockLine[8];									// Unit Sell
						// Value is unit cost times quantity from the freeze detail; unit sell is
						// taken from the movement row.
						freezeLine[9] = sd.getUnitCost().multiply(sd.getQty());			// Total Value
						freezeLine[10] = format.format(sh.getSalesPeriod());	// Period
						freezeLine[11] = stockLine[11];									// Period range (from / to)
						freezeLine[12] = "Last Stock Adjustment Freeze";															// Note
						freezeLine[13] = "";
						freezeLine[14] = "";
	
						transTable.addRow(freezeLine);
					}
				}
			}
			// The movement line always follows any freeze line added for it.
			transTable.addRow(stockLine);
		}

		// Runs after all movement rows, so no-movement freeze lines are appended at the end of the
		// table.
		if(isDisplayStockFreeze())
			showNoMovementStockAdjustments();

	}

	/**
	 * Looks up every PLU with a freeze header whose sales period lies between fromPeriod and
	 * toPeriod inclusive, and adds one freeze line for each PLU that had no movement in this run.
	 */
	private void showNoMovementStockAdjustments()
	{
		String sql = "select distinct b.plu from stk_freeze_hdr as a left join stk_freeze_dtl as b on ( a.nsuk = b.stk_freeze_hdr_id ) where a.sales_period between ? and ? ";

		ResultSet noMoveAdjsRS = null;
		try
		{
			PreparedStatement noMoveAdjs = DBConnection.getConnection().prepareStatement(sql);
			 noMoveAdjs.setDate(1, fromPeriod.getSQLDate());
			 noMoveAdjs.setDate(2, toPeriod.getSQLDate());
			 noMoveAdjsRS = noMoveAdjs.executeQuery();
		}
		catch (SQLException serr)
		{
			throw new RuntimeException("Unable to prepare no movement adj statement", serr);
		}
		
		try
		{
			String plu;

			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy");
			while(noMoveAdjsRS.next())
			{
				plu = noMoveAdjsRS.getString("plu");
				// PLUs already shown with movements are skipped, since their freeze line was added
				// in scanResults.
				if(movementPlus.contains(plu) == false)
				{
					ProductType pt = ProductType.findbyPlu(plu);
					// Only the department group filter is applied here; department, depot, type
					// and date filters are not.
					if(departmentGroup != null)
					{
						Product prod = Product.findbyPK(pt.getProduct());
						if(departmentGroup.getNsuk() != prod.getDeptGroup())
							continue;
					}
					List<StockFreezeDetail> slist = StockFreezeDetail.findByPlu(plu);
					if(slist.isEmpty() == false)
					{
						//only want the most recent freeze record.
						StockFreezeDetail sd = slist.get(slist.size()-1);

						StockFreeze sh = StockFreeze.findbyPK(sd.getStkFreezeHdrId());
						// Unlike scanResults, this compares with fromPeriod. Example: for March to
						// May, a PLU whose latest freeze is in April gets no line, while one whose
						// latest is in March does.
						if(sh.getSalesPeriod().after(fromPeriod.getDate()) == false)
						{
							Object[] freezeLine = new Object[15];
							freezeLine[0] = plu;										// PLU
							freezeLine[1] = pt.getDescr();									// Description
							freezeLine[2] = format.format(sh.getTimestamp());					// Date
							freezeLine[3] = "Stock Adj Freeze";								// Type
							freezeLine[4] = "";												// Source
							freezeLine[5] = "";												// Reference
							freezeLine[6] = sd.getQty();									// Qty
							freezeLine[7] = sd.getUnitCost();								// Unit Cost
							// With no movement row to copy from, unit sell is the product type's
							// current sell price.
							freezeLine[8] = pt.getCurrSellPrice();							// Unit Sell
							freezeLine[9] = sd.getUnitCost().multiply(sd.getQty());			// Total Value
							freezeLine[10] = format.format(sh.getSalesPeriod());	// Period
							freezeLine[11] = "From: " + fromPeriod + " To: " + toPeriod;	// Period range (from / to)
							freezeLine[12] = "Last Stock Adjustment Freeze";															// Note
							freezeLine[13] = "";
							freezeLine[14] = "";

							transTable.addRow(freezeLine);
						}
					}
				}
			}
		}
		catch(SQLException sqle)
		{
			throw new RuntimeException("Failed to move through noMoveAdjsRS resultset", sqle);
		}
	}

	public boolean isDisplayStockFreeze()
	{
		return displayStockFreeze;
	}
	
	/**
	 * Read only by the first report overload.
	 */
	public boolean isExcludeNonPhysicalStock()
	{
		return excludeNonPhysical;
	}
	
	/**
	 * When true, scanResults adds freeze lines in every overload, and the first overload also
	 * needs both freeze records set.
	 */
	public void setDisplayStockFreeze(boolean displayStockFreeze)
	{
		this.displayStockFreeze = displayStockFreeze;
	}
	
	/**
	 * Sets the flag that isExcludeNonPhysicalStock returns.
	 */
	public void setExcludeItemsWithNoEffectOnPhysicalStock(boolean excludeNonPhysical)
	{
		this.excludeNonPhysical = excludeNonPhysical;
	}
	
	/**
	 * Ascending order, so the first row read is the lowest nsuk in the range.
	 */
	private int getStartNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate)
    {
    	return getNsukFromDateRange(stockMovementStartDate, stockMovementEndDate, "order by nsuk");
    }

    /**
     * Descending order, so the first row read is the highest nsuk in the range.
     */
    private int getEndNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate)
    {
        return getNsukFromDateRange(stockMovementStartDate, stockMovementEndDate, "order by nsuk desc");
    }

    private int getNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate, String queryOrder)
    {
    	Integer nsuk = 0;
		try 
        {
	    	PreparedStatement stat = createPreparedStatement(queryOrder);
	    	// The java.sql.Date values keep the full milliseconds, so the Timestamps built from
	    	// them keep the freeze time of day.
	    	nsuk = executeStatementQuery(stat, new java.sql.Date(stockMovementStartDate.getTime()), new java.sql.Date(stockMovementEndDate.getTime()));

		} 
        catch (SQLException serr) 
        {
			throw new RuntimeException(serr);
		}
        return nsuk;
    }
    
    private PreparedStatement createPreparedStatement(String queryOrder) throws SQLException
    {
        // between is inclusive, so movements stamped exactly at either freeze time are included.
        String sql = "select nsuk from stock_movement  " 
        	+ "where timestamp between ? and ? " + queryOrder;
        return DBConnection.getConnection().prepareStatement(sql);
    }

    private int executeStatementQuery(PreparedStatement stat, Date stockMovementStartDate, Date stockMovementEndDate) throws SQLException
    {
        stat.setTimestamp(1, new Timestamp(stockMovementStartDate.getTime()));
        stat.setTimestamp(2, new Timestamp(stockMovementEndDate.getTime()));
        ResultSet rs = stat.executeQuery();
        // Only the first row is read. With no movement in the timestamp range, 0 is returned.
        if (!rs.next())
        {
            Helper.killResultSet(rs);
            return 0;
        }
        int nsuk = rs.getInt("nsuk");
        Helper.killResultSet(rs);
        return nsuk;
    }
}// rptStockMovement
