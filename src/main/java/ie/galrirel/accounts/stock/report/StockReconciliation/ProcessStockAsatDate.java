/*
 * Reconciles stock between two stock freeze snapshots, per product type and location: opening
 * quantity from the start snapshot, movements summed by type, closing quantity from the end
 * snapshot, and the difference between them. buildSQL reads the snapshot, location and product
 * properties and turns the snapshot timestamps into a stock_movement nsuk range. It fills the temp
 * table tt_stk_rec with per-location movement totals, using different SQL for Postgres and for
 * other databases. It then returns the final select that the enquiry runs. getTM lazily creates
 * the 22-column model that addDataRow appends result rows to, so getTM must run before any row
 * arrives.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stocktake.StockFreeze;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.table.TableModel;

/*
 * Breaks down stock by location between two stock freeze snapshots.
 *
 * The stock movement id range is found from the snapshot timestamps,
 * and the movement queries then filter stock_movement by that id range.
 */

/**
 * The Class ProcessStockAsatDate.
 */
public class ProcessStockAsatDate extends AbstractEnquiryProcess {

	/** The Constant PROPERTY_PRODUCT. */
	public final static String PROPERTY_PRODUCT = "product";

	/** The Constant PROPERTY_ASATDATE. */
	public final static String PROPERTY_ASATDATE = "as_at";
	
	/**
	 * buildSQL casts both snapshot properties to StockFreeze and reads their timestamps with no
	 * null check, so both must be set before it runs.
	 */
	public final static String PROPERTY_START_SNAPSHOT = "start_snapshot";
	public final static String PROPERTY_END_SNAPSHOT = "end_snapshot";
	
	/**
	 * Holds a Depot; when set, buildSQL narrows the movement and snapshot queries to that depot's
	 * code.
	 */
	public final static String PROPERTY_LOCATION = "location";

	/**
	 * These filter fragments are rebuilt on each buildSQL call: clause 1 matches stm.depot_before,
	 * clause 2 stm.depot_after, clause 3 stm.location and clause 4 z.location on the snapshot
	 * detail; each stays empty, and so appends nothing, when no location is set.
	 */
	protected String locationClause1 = "";
	
	protected String locationClause2 = "";
	
	protected String locationClause3 = "";
	
	protected String locationClause4 = "";

	/**
	 * Placeholder for setting the product; does nothing.
	 */
	public void setProduct() {
	}

	/**
	 * Gets the table model.
	 * 
	 * @return the table model
	 */
	public TableModel getTM() {
		// The model is created once and then reused, so later queries add rows to the same
		// instance.
		if (thisTM == null) {
			Class stringClass = String.class;
			Class decimalClass = BigDecimal.class;

			// Headings are listed in the same order as the select columns built in buildSQL; from
			// Opening on, each quantity column is followed by its value column.
			String[] columns = new String[] { "Product Type", "Description", 
					"Location", "Opening", "Opening Value","Effect Of Stock Revalue", 
					"Goods In", "Goods In Value", 
					"Invoices", "Invoices Value", 
					"Cr Notes", "Cr Notes Value", 
					"Adjusts", "Adjusts Value", 
					"Transfer", "Transfer Value", 
					"Other", "Other Value", 
					"Closing", "Closing Value", 
					"Difference", "Difference Value" };
			
			// Types line up index for index with the headings, so Location is typed Integer and
			// every quantity or value column is BigDecimal.
			Class[] classes = new Class[] {stringClass, stringClass, Integer.class,
					decimalClass,decimalClass,decimalClass,
					decimalClass, decimalClass, 
					decimalClass, decimalClass, 
					decimalClass, decimalClass, 
					decimalClass, decimalClass, 
					decimalClass, decimalClass, 
					decimalClass, decimalClass, 
					decimalClass, decimalClass,
					decimalClass, decimalClass };

			thisTM = new DCSTableModel(columns, classes);
		}

		return thisTM;
	}
	
	/**
	 * Builds the sql.
	 * 
	 * @return the string
	 */
	protected String buildSQL() {

		Period thisPeriod = null;
		Period prevPeriod = null;
		
		if( isValueSet(PROPERTY_ASATDATE))
		{
			Date asatDate = getDate(PROPERTY_ASATDATE);
			thisPeriod = new Period(asatDate);
			prevPeriod = thisPeriod.subtractMonths(1);
		}
		
		// Clears the fragments first, so a location set for an earlier run does not leak into a
		// query that has no location.
		locationClause1 = locationClause2 = locationClause3 = locationClause4 = "";
		if( isValueSet(PROPERTY_LOCATION)){
			Depot myLoc = (Depot)getObject(PROPERTY_LOCATION);
			locationClause1 =     " and stm.depot_before = " + myLoc.getCod() + " ";
			locationClause2 =     " and stm.depot_after = " + myLoc.getCod() + " ";
			locationClause3 =     " and stm.location = " + myLoc.getCod() + " ";
			locationClause4 =     " and z.location = " + myLoc.getCod() + " ";
		}
		
		StockFreeze startSnapshot = (StockFreeze)getObject(PROPERTY_START_SNAPSHOT);
		StockFreeze endSnapshot = (StockFreeze)getObject(PROPERTY_END_SNAPSHOT);
		Date stockmovementStartDate = startSnapshot.getTimestamp();
		Date stockmovementEndDate = endSnapshot.getTimestamp();
		
		// Start is the lowest and end the highest nsuk of a non-zero movement timestamped between
		// the two snapshots; for example, movements 100 to 250 give "between 100 and 250". If no
		// movement qualifies, both are 0.
		int stockMovementStartNsuk = getStartNsukFromDateRange(stockmovementStartDate, stockmovementEndDate);
		int stockMovementEndNsuk = getEndNsukFromDateRange(stockmovementStartDate, stockmovementEndDate);
		
		Connection con;
		Statement stmt;
		// Drops any tt_stk_rec left over from a previous run; the error raised when it does not
		// exist is swallowed.
		try
		{
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate( "drop table tt_stk_rec");
		}
		catch (SQLException ex) {}
		
		if( DBConnection.getDBType() == DBConnection.DB_POSTGRES )
		{
			// Three selects are merged: movement totals grouped by product type and depot_before,
			// with type codes mapped to columns (18 goods in, 2 invoices, 11 credit notes, 3 and
			// 12 adjusts, 1, 6 and 7 other); type 22 transfers negated against depot_before; and
			// type 22 transfers added to depot_after. The left join from product_type keeps
			// product types that have no movement in the range.
			String sql =	" create temp table tt_stk_rec_unsummed as " +
			" select pt.nsuk as product_type, stm.depot_before as location, " +
			" sum( case when stm.typ = 18 then qty_physical else 0 end ) as gi, " + 
			" sum( case when stm.typ = 2 then qty_physical else 0 end ) as inv, " + 
			" sum( case when stm.typ = 11 then qty_physical else 0 end ) as cr, " + 
			" sum( case when stm.typ in (3,12) then qty_physical else 0 end ) as adj, " + 
			" 0 as tx, " + 
			" sum( case when stm.typ in (1,6,7) then qty_physical else 0 end ) as oth " + 
			" from product_type pt " + 
			" left outer join stock_movement as stm on ( pt.nsuk = stm.product_type and stm.nsuk between "+stockMovementStartNsuk+" and "+stockMovementEndNsuk+" ) " +
			" join product as p on ( p.nsuk = pt.product ) " + 
			" where ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
			locationClause1 + 
			"  " + 
			" group by 1,2 " + 
			" union " + 
			" select stm.product_type,stm.depot_before as location, " +
			" 0,0,0,0,sum(qty_physical * -1),0 " + 
			" from stock_movement stm " + 
			" join product_type as pt on ( pt.nsuk = stm.product_type ) " + 
			" join product as p on ( p.nsuk = pt.product ) " + 
			" where stm.nsuk between "+stockMovementStartNsuk+" and "+stockMovementEndNsuk+" " + 
			" and  ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
			" and stm.typ= 22 " +  
			locationClause1+
			" group by 1,2 " + 
			" union " + 
			" select stm.product_type,stm.depot_after as location, " +
			" 0,0,0,0,sum(qty_physical),0 " + 
			" from stock_movement stm " + 
			" join product_type as pt on ( pt.nsuk = stm.product_type ) " + 
			" join product as p on ( p.nsuk = pt.product ) " + 
			" where stm.nsuk between "+stockMovementStartNsuk+" and "+stockMovementEndNsuk+" " + 
			" and  ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
			" and stm.typ = 22 " +  
			locationClause2+
			" group by 1,2 ; ";
			
			try{ Helper.executeQuery( "drop table tt_stk_rec_unsummed");} catch( Exception ex){}
			System.out.println( sql );
			Helper.executeUpdate(sql);
			try{ Helper.enquiryQuery("drop table tt_stk_rec");} catch( Exception ex){}
			// The union can leave up to three rows per product type and location, one per select,
			// so they are summed into a single row here; the final join expects at most one match.
			sql =	" create temp table tt_stk_rec as " + 
			" select product_type,location,sum(gi) as gi ,sum(inv) as inv ,sum(cr) as cr ,sum(adj) as adj ,sum(tx) as tx ,sum(oth) as oth " + 
			" from tt_stk_rec_unsummed  " + 
			" group by 1,2 ";
			Helper.executeUpdate(sql);
		}
		else
		{
			try{ Helper.executeQuery( "drop table tt_stk_rec_unsummed");} catch( Exception ex){}
			// Without Postgres the same totals are built with select ... into temp, driven from
			// stock_movement, so only product types with movements in the range appear.
			Helper.executeUpdate(
					"  select stm.product_type, stm.depot_before as location, " +
					" sum( case when stm.typ = 18 then qty_physical else 0 end ) as gi, " + 
					" sum( case when stm.typ = 2 then qty_physical else 0 end ) as inv, " + 
					" sum( case when stm.typ = 11 then qty_physical else 0 end ) as cr, " + 
					" sum( case when stm.typ in (3,12) then qty_physical else 0 end ) as adj, " + 
					" 0 as tx, " + 
					" sum( case when stm.typ in (1,6,7) then qty_physical else 0 end ) as oth " + 
					" from stock_movement stm " + 
					" join product_type as pt on ( pt.nsuk = stm.product_type ) " + 
					" join product as p on ( p.nsuk = pt.product ) " + 
					" where stm.nsuk between "+stockMovementStartNsuk+" and "+stockMovementEndNsuk+" " + 
					" and  ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
					locationClause1 + 
					"  " + 
					" group by 1,2 "+
					" union " + 
					" select stm.product_type,stm.depot_before as location, " +
					" 0,0,0,0,sum(qty_physical * -1),0 " + 
					" from stock_movement stm " + 
					" join product_type as pt on ( pt.nsuk = stm.product_type ) " + 
					" join product as p on ( p.nsuk = pt.product ) " + 
					" where stm.nsuk between "+stockMovementStartNsuk+" and "+stockMovementEndNsuk+" " + 
					" and  ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
					" and stm.typ= 22 " +  
					locationClause1+
					" group by 1,2 "+
					" union " + 
					" select stm.product_type,stm.depot_after as location, " +
					" 0,0,0,0,sum(qty_physical),0 " + 
					" from stock_movement stm " + 
					" join product_type as pt on ( pt.nsuk = stm.product_type ) " + 
					" join product as p on ( p.nsuk = pt.product ) " + 
					" where stm.nsuk between "+stockMovementStartNsuk+" and "+stockMovementEndNsuk+" " + 
					" and  ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
					" and stm.typ = 22 " +  
					locationClause2+
					" group by 1,2 " +
					" into temp tt_stk_rec_unsummed; ");
			
			Helper.executeUpdate(
					"  select product_type,location,sum(gi) as gi ,sum(inv) as inv ,sum(cr) as cr ,sum(adj) as adj ,sum(tx) as tx ,sum(oth) as oth " + 
					" from tt_stk_rec_unsummed  " + 
			" group by 1,2  into temp tt_stk_rec ;");
		}
		// Indexes the two columns that the final query joins on; a failure is ignored.
		try
		{
			con = DBConnection.getConnection();
			stmt = con.createStatement();
			stmt.executeUpdate( "create index tt_stk_rec1 on tt_stk_rec ( product_type,location)");
		}
		catch (SQLException ex) {}
		
		// Rows come from the end snapshot (z), and the start snapshot (a) supplies the opening for
		// the same product type and location. The opening is valued at the start cost and also at
		// the end cost, and movements and closing are valued at the end cost. For example, opening
		// 10, movements summing to 2 and closing 11 give a difference of 1.
		String sql =	
		" select b.plu , b.descr, z.location, " + 
		" a.qty, (a.qty * a.unit_cost) ," + 
		"(a.qty * z.unit_cost) ," +
		" stm.gi, ( stm.gi * z.unit_cost ), " + 
		" stm.inv,( stm.inv * z.unit_cost ), " + 
		" stm.cr, ( stm.cr * z.unit_cost ), " + 
		" stm.adj,( stm.adj * z.unit_cost ), " + 
		" stm.tx, ( stm.tx * z.unit_cost ), " + 
		" stm.oth,( stm.oth * z.unit_cost ), " + 
		" z.qty , ( z.qty * z.unit_cost ), " + 
		" (" + openingPlusMovements() + " - z.qty) as difference,"+
		"((" + openingPlusMovements() + " - z.qty) * z.unit_cost ) as differencevalue "+
		" from stk_freeze_dtl as z " +
		" left outer join stk_freeze_dtl as a on  (z.product_type_id = a.product_type_id and z.location = a.location and a.stk_freeze_hdr_id = " +startSnapshot.getNsuk()+" ) "+
		" left outer join tt_stk_rec as stm on " + 
		" (stm.product_type = z.product_type_id and stm.location = z.location) " + 
		" left join product_type as b on ( z.product_type_id = b.nsuk) " + 
		" left join product as p on ( b.product = p.nsuk ) " + 
		" where z.stk_freeze_hdr_id  = " + endSnapshot.getNsuk() +
		" and  ( p.stock_type = 'P' or p.stock_type = '0' or p.stock_type is null) " + 
		" and  b.redundant = 'N' " +
		locationClause4 + " " ;
		
		// Add product
		if (isValueSet(PROPERTY_PRODUCT))
		{
			// Narrows the report to a single product type.
			ProductType pt = (ProductType)getObject(PROPERTY_PRODUCT);
			sql += " and b.nsuk = " + pt.getNsuk();
		}
		sql += " order by 1 ";

		System.out.println( sql );
		return sql;
	}
	
	private int getStartNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate) {
		return getNsukFromDateRange(stockMovementStartDate, stockMovementEndDate, "order by nsuk");
	}
	
	private int getEndNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate) {
		return getNsukFromDateRange(stockMovementStartDate, stockMovementEndDate, "order by nsuk desc");
	}
	
	/**
	 * Builds the opening-plus-movements expression, replacing each null with 0, so a missing
	 * opening row or movement row still yields a numeric difference.
	 */
	private static String openingPlusMovements() {
		String sum = "(case when a.qty is null then 0 else a.qty end)";
		String[] cols = new String[] { "gi", "inv", "cr", "adj", "tx", "oth" };
		for (int i = 0; i < cols.length; i++) {
			sum += " + (case when stm." + cols[i] + " is null then 0 else stm." + cols[i] + " end)";
		}
		return sum;
	}
	
	/**
	 * Any SQLException is rethrown unchecked, and 0 is returned when no movement matches.
	 */
	private int getNsukFromDateRange(Date stockMovementStartDate, Date stockMovementEndDate, String queryOrder) {
		Integer nsuk = 0;
		try
		{
			PreparedStatement stat = createPreparedStatement(queryOrder);
			// java.sql.Date keeps the full millisecond value, so the Timestamps built from it in
			// executeStatementQuery still carry the snapshot time of day.
			nsuk = executeStatementQuery(stat, new java.sql.Date(stockMovementStartDate.getTime()), new java.sql.Date(stockMovementEndDate.getTime()));
		}
		catch (SQLException serr)
		{
			throw new RuntimeException(serr);
		}
		
		return nsuk;
	}

	private PreparedStatement createPreparedStatement(String queryOrder)
			throws SQLException
	{
		// Movements with zero physical quantity are left out, so they never set the range bounds;
		// queryOrder decides whether the first row is the lowest or the highest nsuk.
		String sql ="select nsuk from stock_movement " + 
		" where timestamp between ? and ? " +
		" and qty_physical <> 0 "+
		queryOrder;
		return DBConnection.getConnection().prepareStatement(sql);
	}

	private int executeStatementQuery(PreparedStatement stat, Date stockMovementStartDate, Date stockMovementEndDate)
	throws SQLException
	{
		stat.setTimestamp(1, new Timestamp(stockMovementStartDate.getTime()));
		stat.setTimestamp(2, new Timestamp(stockMovementEndDate.getTime()));
		
		ResultSet rs = stat.executeQuery();
		// Only the first row is read, which is the bound chosen by the sort order.
		int nsuk = rs.next() ? rs.getInt("nsuk") : 0;
		Helper.killResultSet(rs);
		return nsuk;
	}
	
	/**
	 * Adds the data row.
	 * 
	 * @param resultSetRowData
	 *            the result set row data
	 * @param metaData
	 *            the meta data
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
		// Uses the model created by getTM directly, so getTM must already have run.
		thisTM.addDataRow(resultSetRowData);
	}
}
