/*
 * Builds the Stock Movement Report by querying stock_movement joined to product type, product,
 * department group and department, turning each row into a 15-slot line of a DCSTableModel that
 * becomes the report model. Each report overload resets the table, assembles a
 * DCSPreparedStatement from its filters and calls scanResults, which reloads every movement as a
 * StockMovementDB to fill its line. With displayStockFreeze set, the date filter becomes an nsuk
 * span between two stock freezes, a last-freeze line is inserted when the product changes, and
 * freeze lines for products without movements are appended at the end.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.purchases.Supplier;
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

public class rptStockMovement extends DCSReportJfree8{

	private DCSTableModel transTable;    
	private Period fromPeriod = null;
	private Period toPeriod = null;
	private MovementType type = null;
	private boolean displayStockFreeze;
	/**
	 * Distinct PLUs met by the last scanResults run, in first-seen order;
	 * showNoMovementStockAdjustments skips these.
	 */
	private List movementPlus = new ArrayList();
	private Department department;
	private DepartmentGroup departmentGroup;
	private StockFreeze stockFreezeStart;
	private StockFreeze stockFreezeEnd;
	private boolean excludeNonPhysical; 
	
    /**
     * Builds an empty table up front so the report has a model before any report call.
     */
    public rptStockMovement(){
        setXMLFile(); 	
		setReportAbbreviatedName();
		createTable();
    }

	public void setXMLFile() {
		super.setXMLFile("StockMovement.xml");
	}

	public void setReportAbbreviatedName(){
		abbreviation = "STOCKMOVEM";
	}

    public String getReportName(){
        return "Stock Movement Report";
    }
    
    /**
     * Replaces transTable with a fresh empty model; every report overload calls this first so rows
     * from a previous run are dropped.
     */
    private void createTable(){

        // The 15 headers line up with the 15 slots that scanResults fills for each line.
        String[] headers = { "Product Type", "Product Type Description", "On Date", "Type", "Source", "Reference", "Quantity", "Unit Cost", "Unit Sell", "Value", "Period", "Period Range", "Note", "From Depot", "To Depot" };
        Class[]   dTypes = { String.class  , String.class              , String.class   , String.class, String.class   , String.class  , String.class , String.class   , String.class   , String.class , String.class, String.class      , String.class, String.class  , String.class };
        transTable = new DCSTableModel( headers, dTypes );
    }
    
	/**
	 * Stores the periods, department, group and freezes for scanResults and publishes filter
	 * descriptions as properties, null where unset. With displayStockFreeze set, both freezes and
	 * toPeriod must be non-null, and fromPeriod too for the no-movement pass.
	 */
	public void report(final Period fromPeriod, final Period toPeriod, final Department department, final DepartmentGroup group, final Depot fromDepot, 
			final Depot toDepot, final MovementType type, final StockFreeze stockFreezeStart, final StockFreeze stockFreezeEnd){
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;
		this.department = department;
		this.departmentGroup = group;
		this.stockFreezeStart = stockFreezeStart;
		this.stockFreezeEnd = stockFreezeEnd;

		createTable();

		addProperty("department", department != null ? department.getDescr() : null);
		addProperty("group", group != null ? group.getDescr() : null);
        addProperty("from_depot", fromDepot != null ? fromDepot.getDescr() : null);
        addProperty("to_depot", toDepot != null ? toDepot.getDescr() : null);
        addProperty("type", type != null ? type.getDesc() : null);

		DCSPreparedStatement stat = new DCSPreparedStatement();

		// scanResults reads column 1 as the movement nsuk, which relies on sm.* leading the column
		// list.
		stat.addColumns("sm.*, pt.*, sh.*");

		// Only stk_header is an outer join, so movements without a header are kept, while the
		// inner joins drop movements lacking a product type, product, group or department row.
		stat.addTables("stock_movement as sm " + 
				" left outer join stk_header as sh on (sm.stk_header = sh.nsuk)" +
                "             join product_type as pt on (sm.product_type = pt.nsuk)" +
                "             join product as p on (p.nsuk = pt.product)" +
				"             join dept_group as dg on (p.dept_group = dg.nsuk)" +
				"             join dept    as d on (dg.dept = d.nsuk)");
		
		// In freeze mode the period range is ignored. Example: if the lowest and highest movement
		// ids timestamped between the two freezes are 120 and 180, ids 120 to 180 inclusive are
		// read.
		if (isDisplayStockFreeze()) {
			Date stockmovementStartDate = stockFreezeStart.getTimestamp();
			Date stockmovementEndDate = stockFreezeEnd.getTimestamp();
			
			stat.addParameter(new DCSParameter(" and ", "sm.nsuk", ">=", getStartNsukFromDateRange(stockmovementStartDate, stockmovementEndDate)));
			stat.addParameter(new DCSParameter(" and ", "sm.nsuk", "<=", getEndNsukFromDateRange(stockmovementStartDate, stockmovementEndDate)));
		}
		else {
	        if(fromPeriod != null)
	        	stat.addParameter(new DCSParameter(" and ", "sm.period", ">=", fromPeriod.getSQLDate()));
	        
	        if(toPeriod != null) 
	        	stat.addParameter(new DCSParameter(" and ", "sm.period", "<=", toPeriod.getSQLDate()));
		}
		
		// Keeps only movements that changed physical stock.
		if (isExcludeNonPhysicalStock()) {
        	stat.addParameter(new DCSParameter(" and ", "sm.qty_physical", "<>", 0));
		}
		
        // Department and group match the joined dept and dept_group keys; depots match by code.
        if(department != null)
            stat.addParameter(new DCSParameter("d.nsuk", department.getNsuk()));
        
        if(group != null)
            stat.addParameter(new DCSParameter("dg.nsuk", group.getNsuk()));
        
        if(fromDepot != null)
            stat.addParameter(new DCSParameter("sm.depot_before", fromDepot.getCod()));

        if(toDepot != null) 
            stat.addParameter(new DCSParameter("sm.depot_after", toDepot.getCod()));
        
        // The combined STOCK_ADJUSTMENT type matches rows stored with either the positive or the
        // negative adjustment code; any other type matches its own nsuk.
        if(type != null) {
        	if (type.getNsuk() == StockMovementType.STOCK_ADJUSTMENT.intValue()) {
        		stat.addParameter(new DCSParameter("sm.typ", StockMovementType.STOCK_ADJUSTMENT_POS.intValue()));
        		stat.addParameter(new DCSParameter(" or ", "sm.typ", "=", StockMovementType.STOCK_ADJUSTMENT_NEG.intValue()));
        	}
        	else{
            	stat.addParameter(new DCSParameter("sm.typ", type.getNsuk()));
        	}
        }
        
		stat.addWheres("p.stock_type <> 'S'"); // exclude all stock_type = 'S' rows 

		// Ordering by movement id also shapes the freeze lines, which scanResults inserts whenever
		// the PLU differs from the previous row.
		stat.addOrderBys("sm.nsuk");

        PreparedStatement statement = null;
        ResultSet results = null;    

		try
		{
			statement = stat.getPreparedStatement();
	
			// SQL and DCException failures surface as unchecked WrappedException, and the finally
			// block closes the result set, then the statement, on every path.
			results = Helper.executeQuery(statement);
            scanResults( results, transTable );
            setTableModel( transTable );
            
		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
		catch(DCException dc)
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
	 * Movements of one PLU over an optional period range, with no department, depot, type or
	 * freeze-span filters and no ORDER BY.
	 */
	public void report(Period fromPeriod, Period toPeriod, String asPLU){
		this.fromPeriod = fromPeriod;
		this.toPeriod = toPeriod;
		createTable();
        
		DCSPreparedStatement stat = new DCSPreparedStatement();

		stat.addColumns("sm.*, pt.*, sh.*");

		stat.addTables("stock_movement as sm " + 
				" left outer join stk_header as sh on (sm.stk_header = sh.nsuk)" +
                "             join product_type as pt on (sm.product_type = pt.nsuk)" +
                "             join product as p on (p.nsuk = pt.product)" +
				"             join dept_group as dg on (p.dept_group = dg.nsuk)" +
				"             join dept    as d on (dg.dept = d.nsuk)");
		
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
            scanResults( results, transTable );
            setTableModel( transTable );
            
		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
		catch(DCException dc)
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
	 * Lists the movements of one stock header; both periods are set to the header's period, so the
	 * Period Range column shows it as both from and to.
	 */
	public void report( StockHeader stockHeader ){
	
		this.fromPeriod = new Period(stockHeader.getPeriod());
		this.toPeriod = new Period(stockHeader.getPeriod());
		createTable();
        
		DCSPreparedStatement stat = new DCSPreparedStatement();

		stat.addColumns("sm.*, pt.*, sh.*");

		stat.addTables("stock_movement as sm " + 
				" left join stk_header as sh on (sm.stk_header = sh.nsuk)" +
                "             join product_type as pt on (sm.product_type = pt.nsuk)" +
                "             join product as p on (p.nsuk = pt.product)" +
				"             join dept_group as dg on (p.dept_group = dg.nsuk)" +
				"             join dept    as d on (dg.dept = d.nsuk)");

		
        stat.addParameter(new DCSParameter("stk_header ", stockHeader.getNsuk()));
       
        
        
        PreparedStatement statement = null;
        ResultSet results = null;    

		try
		{
			statement = stat.getPreparedStatement();
	
			results = Helper.executeQuery(statement);
            scanResults( results, transTable );
            setTableModel( transTable );
            
		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
		catch(DCException dc)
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
	 * Each row's nsuk reloads the full movement through StockMovementDB, which supplies date,
	 * type, quantities, costs, period and note, while PLU, description and depots come from the
	 * joined row.
	 */
	private void scanResults( ResultSet results, DCSTableModel transTable )throws SQLException, DCException{
        int movementNsuk = 0;
        // The single nsuk entry in criteria is overwritten on every row.
        HashMap criteria = new HashMap();
        HashMap map = null;
        StockMovementDB move = null;
        Supplier supp = null;
        String currentPlu = "";

        // Reset per run so the no-movement pass excludes only PLUs seen in this run.
        movementPlus = new ArrayList();
        
        while( results.next() ){
        	movementNsuk = results.getInt( 1 );
            criteria.put("nsuk", Integer.toString(movementNsuk));
            move = new StockMovementDB(criteria);
            
            Object[] stockLine = new Object[ 15 ];
            stockLine[ 0 ] = results.getString( "plu" );
            if(!movementPlus.contains(results.getString( "plu" )))
	            	movementPlus.add(results.getString( "plu" ));
	            
            stockLine[ 1 ] = results.getString( "descr" );
            stockLine[ 2 ] = move.getColumn( "date_entered" ).toString();

            try
            {
            	// An unknown type code shows as Not found! rather than aborting the report.
            	stockLine[ 3 ] = MovementType.getDescription( move.getInt("typ"));
            }
            catch(JDataNotFoundException jd)
            {
            	stockLine[ 3 ] = "Not found!";
            }
            // Only movements with typ 15 get a supplier name; a supplier that cannot be found
            // leaves Source blank.
            if(move.getInt("typ") == 15)
            {
            	try{
        				supp = Supplier.findbyPK(move.getString("supplier"));
        				stockLine[ 4 ] = supp.getNam();
                		supp = null;
                		map = null;
            	}catch(JDataNotFoundException e){
            		stockLine[ 4 ] = "";
            	}
            }
            else
            	stockLine[ 4 ] = "";
            
            if(move.getColumn( "trans_ref" )!=null)
            	stockLine[ 5 ] = move.getColumn( "trans_ref" ).toString();
            else
            	stockLine[ 5 ] = "";

            // Quantity always shows physical quantity, even where Value below uses another
            // quantity.
            stockLine[ 6 ] = new Double( move.getDouble( "qty_physical" ));
            
            double cst = move.getDouble( "unitcost");
            
            stockLine[ 7 ] = new Double( cst );
            stockLine[ 8 ] = new Double( move.getDouble( "unitsell"));

            // Value is the cost multiplied by the quantity relevant to the movement type:
            // uninspected for goods inward, on order for purchase orders,
            // physical stock for all others.
            int movementType = move.getInt("typ");
            // Example: a goods inward row with qty_uninspected 4, qty_physical 0 and unit cost
            // 2.50 gives Value 10.0 while Quantity shows 0.0.
            double qty = 0D;
            
            if ( movementType == StockMovementType.GOODS_INWARD.intValue() ) {
            	qty = move.getDouble( "qty_uninspected" );
            }
            else if ( movementType == StockMovementType.PURCHASE_ORDER.intValue() ) {
            	qty = move.getDouble( "qty_onorder" );
            }
            else if( movementType == StockMovementType.GOODS_INSPECTION.intValue() ) {
            	qty = move.getDouble( "qty_physical" );
            }
            else {
            	qty = move.getDouble( "qty_physical" );
            }

            double tot = qty * cst;
            
            stockLine[ 9 ] = new Double( tot );
            stockLine[ 10 ] = move.getColumn( "period");
            // Periods are joined through their toString, so a null period prints as null.
            stockLine[ 11 ] = "From: " + fromPeriod + " To: " + toPeriod;
            
            String noteText = "";
            // A null note column leaves the Note cell empty; otherwise the note number is looked
            // up through NoteDB.
            if(move.getColumn( "note" )!=null){
                int noteNum = move.getInt("note");
                noteText = NoteDB.GetNote( noteNum );
            }
            stockLine[ 12 ] = noteText; 
            
            // getInt returns 0 for a SQL NULL, so a missing depot shows as "0".
            stockLine[ 13 ] = new Integer( results.getInt("depot_before")).toString();
            stockLine[ 14 ] = new Integer( results.getInt("depot_after")).toString();
            
            // when the product changes, add a line for its last stock adjustment freeze
            if(isDisplayStockFreeze() && !currentPlu.equals((stockLine[0].toString()))){
	            	// Rows are ordered by movement id, not PLU, so interleaved products repeat the
	            	// freeze line: PLUs A, B, A give a freeze line before each of the three rows.
	            	currentPlu = stockLine[0].toString();
	            	List<StockFreezeDetail> slist = StockFreezeDetail.findByPlu(currentPlu);
	            	if(!slist.isEmpty()) {
	            		// The last detail from findByPlu is taken; its line goes in ahead of the
	            		// movement row, and only when that freeze's sales period is not after
	            		// toPeriod.
	            		StockFreezeDetail sd = slist.get(slist.size()-1);
	            		StockFreeze sh = StockFreeze.findbyPK(sd.getStkFreezeHdrId());
	            		if(!sh.getSalesPeriod().after(toPeriod.getDate())) {
		            		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		                    Object[] freezeLine = new Object[15];
		                    freezeLine[ 0 ] = stockLine[0];
		                    freezeLine[ 1 ] = stockLine[1];
		                    freezeLine[ 2 ] = format.format(sh.getTimestamp());
		                    freezeLine[ 3 ] = "Stock Adj Freeze";
		                    freezeLine[ 4 ] = "";
		                    freezeLine[ 5 ] = "";
	            			freezeLine[ 6 ] = sd.getQty();
	                        freezeLine[ 7 ] = sd.getUnitCost();
	                        freezeLine[ 8 ] = stockLine[8];
	                        // Value is the freeze unit cost multiplied by the freeze quantity.
	                        freezeLine[ 9 ] = sd.getUnitCost().multiply(sd.getQty());
	                        freezeLine[ 10 ] = format.format(sh.getSalesPeriod());
	                        freezeLine[ 11 ] = stockLine[11];
		                    freezeLine[ 12 ] = "Last Stock Adjustment Freeze";
		                    freezeLine[ 13 ] = "";
		                    freezeLine[ 14 ] = "";
		                    
		                    transTable.addRow(freezeLine);
	            		}
	            	}
            }
            
            transTable.addRow( stockLine );
        }
        
		// display stock adjustments where no movement
		if (isDisplayStockFreeze()) {
			// Runs after all movement rows, so these freeze lines end up at the bottom of the
			// table.
			showNoMovementStockAdjustments();
		}
        
	}
	
	/**
	 * Adds freeze lines for PLUs that appear in freezes whose sales period lies between fromPeriod
	 * and toPeriod but had no movement row this run; of the report filters, only the department
	 * group is applied here.
	 */
	private void showNoMovementStockAdjustments() {
		
		String sql =  "select distinct b.plu from stk_freeze_hdr as a left join stk_freeze_dtl as b on ( a.nsuk = b.stk_freeze_hdr_id )" +
			" where a.sales_period between ? and ? ";
			

		ResultSet noMoveAdjsRS;
		try {
			// Failures while preparing or executing become RuntimeException with a message naming
			// the step.
			PreparedStatement noMoveAdjs = DBConnection.getConnection().prepareStatement(sql);
			noMoveAdjs.setDate(1, fromPeriod.getSQLDate());
			noMoveAdjs.setDate(2, toPeriod.getSQLDate());
			noMoveAdjsRS = noMoveAdjs.executeQuery();
		} catch (SQLException serr) {
			throw new RuntimeException("Unable to prepare no movement adj statement", serr);
		}

		try {
			while(noMoveAdjsRS.next()) {
				String plu = noMoveAdjsRS.getString("plu"); 
				
				if (!movementPlus.contains(plu)) {
					ProductType pt = ProductType.findbyPlu(plu);
					
					if (departmentGroup != null) { // need to limit to dept group exclude all that are not in department group 
						Product prod = Product.findbyPK(pt.getProduct());
						
						if (departmentGroup.getNsuk() != prod.getDeptGroup())
							continue; // not in this department group
					}
					
		        	// As in scanResults the last detail is used, but here its line is added only
		        	// when its freeze's sales period is not after fromPeriod.
		        	List<StockFreezeDetail> slist = StockFreezeDetail.findByPlu(plu);
		        	if(!slist.isEmpty()) {
		        		StockFreezeDetail sd = slist.get(slist.size()-1);
		        		StockFreeze sh = StockFreeze.findbyPK(sd.getStkFreezeHdrId());
			    		if(!sh.getSalesPeriod().after(fromPeriod.getDate())) {
			    			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			                Object[] freezeLine = new Object[13];
			                freezeLine[ 0 ] = plu;
			                freezeLine[ 1 ] = pt.getDescr();
			                freezeLine[ 2 ] = format.format(sh.getTimestamp());
			                freezeLine[ 3 ] = "Stock Adj Freeze";
			                freezeLine[ 4 ] = "";
			                freezeLine[ 5 ] = "";
			    			freezeLine[ 6 ] = sd.getQty();
			                freezeLine[ 7 ] = sd.getUnitCost();
			                // Sell price comes from the product type's current price, as there is
			                // no movement row to read it from.
			                freezeLine[ 8 ] = pt.getCurrSellPrice();
			                freezeLine[ 9 ] = sd.getUnitCost().multiply(sd.getQty());
			                freezeLine[ 10 ] = format.format(sh.getSalesPeriod());
			                freezeLine[ 11 ] = "From: " + fromPeriod + " To: " + toPeriod;
			                freezeLine[ 12 ] = "Last Stock Adjustment Freeze";
			                
			                transTable.addRow(freezeLine);
	            		}
		        	}
				}
			}
		} catch (SQLException serr) {
			throw new RuntimeException("Failed to move through noMoveAdjsRS resultset", serr);
		}		
	}	
	
    public boolean isDisplayStockFreeze() {
		return displayStockFreeze;
	}
    
	public boolean isExcludeNonPhysicalStock() {
		return excludeNonPhysical;
	}

	/**
	 * Both flags persist across report calls and are read while querying and scanning, so set them
	 * before calling report.
	 */
	public void setDisplayStockFreeze(boolean displayStockFreeze) {
		this.displayStockFreeze = displayStockFreeze;
	}
	
	public void setExcludeItemsWithNoEffectOnPhysicalStock(boolean excludeNonPhysical) {
		this.excludeNonPhysical = excludeNonPhysical;
	}
	
	/**
	 * Smallest movement nsuk timestamped in the range; getEndNsukFromDateRange gets the largest by
	 * reversing the order.
	 */
	private int getStartNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate) {
		return getNsukFromDateRange(stockMovementStartDate, stockMovementEndDate, "order by nsuk");
	}
	
	private int getEndNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate) {
		return getNsukFromDateRange(stockMovementStartDate, stockMovementEndDate, "order by nsuk desc");
	}	
	
	/**
	 * Takes the first row of the ordered query and rethrows any SQLException unchecked.
	 */
	private int getNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate, String queryOrder) {
		
		Integer nsuk = 0;
		
		try {
			
			PreparedStatement stat = createPreparedStatement(queryOrder);			
			nsuk = executeStatementQuery(stat, new java.sql.Date(stockMovementStartDate.getTime()), new java.sql.Date(stockMovementEndDate.getTime()));
			
		} catch (SQLException serr) {
			throw new RuntimeException(serr);
		}
		
		return nsuk.intValue();
		
	}
	
	/**
	 * queryOrder is appended as-is after the WHERE clause, so it must be a complete ORDER BY
	 * clause.
	 */
	private PreparedStatement createPreparedStatement(String queryOrder) throws SQLException {
		
		String sql = "select nsuk from stock_movement " +
				" where timestamp between ? and ? " + queryOrder;
		
		return DBConnection.getConnection().prepareStatement(sql);
	}

	/**
	 * Both bounds are bound as timestamps, keeping the time of day; nsuk is read from the first
	 * row only, and the result set is released through Helper.killResultSet.
	 */
	private int executeStatementQuery(PreparedStatement stat, Date stockMovementStartDate, Date stockMovementEndDate) throws SQLException {
		
		stat.setTimestamp(1, new Timestamp(stockMovementStartDate.getTime()));
		stat.setTimestamp(2, new Timestamp(stockMovementEndDate.getTime()));
		ResultSet rs = stat.executeQuery();

		rs.next();
		int nsuk = rs.getInt("nsuk");

		Helper.killResultSet(rs);
		
		return nsuk;
	}
}
