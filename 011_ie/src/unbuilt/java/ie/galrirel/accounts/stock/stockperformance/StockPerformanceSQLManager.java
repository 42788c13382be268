/*
 * Builds the SQL for a stock performance enquiry at one stock location, joining current stock to
 * summed movement per product type for recent months. Callers set filters through the setters
 * after construction and then call buildSQL. buildSQL first drops and recreates seven temporary
 * tables (m1to6 and m7 to m12) on the shared DBConnection connection, and only then returns SELECT
 * text that left-joins those tables to stock. The returned query is only usable on that connection
 * while those tables exist. Each buildSQL call rebuilds the tables from the filter fields current
 * at that moment, while the month periods stay fixed from construction.
 */
package ie.galrirel.accounts.stock.stockperformance;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class StockPerformanceSQLManager {

	/**
	 * Null means no supplier filter. An empty string is treated the same way by both query
	 * builders.
	 */
	private String supplier = null;
	private Integer dept = null;
	/**
	 * A dept group becomes a WHERE condition only when dept is also set.
	 */
	private Integer deptGroup = null;
	/**
	 * The value itself is never compared; only null versus non-null matters. Any non-null value
	 * excludes product types whose redundant flag is 'Y'.
	 */
	private String redundant = null;
	
	/**
	 * Reference date for m12; every other period is derived from m12.
	 */
	private Date currentDate;
	/**
	 * Filled by init: m12 is the period of currentDate, m11 to m6 are one to six months before it,
	 * and m1 is eleven months before it. m1 and m6 bound the range summed into the m1to6 table.
	 */
	private Period m12;
	private Period m11;
	private Period m10;
	private Period m9;
	private Period m8;
	private Period m7;
	private Period m6;
	private Period m1;

	/**
	 * Appended unquoted as an equality on location in both the temporary-table queries and the
	 * final query.
	 */
	private Short location;
	
	/**
	 * When true, buildSQL keeps only stock rows with a non-zero physical quantity.
	 */
	private boolean excludeStockWithZeroValue;
	
	/**
	 * Periods are derived once here, so a manager reflects the date it was created with, not the
	 * moment buildSQL runs.
	 */
	public StockPerformanceSQLManager(Date currentDate) {
		this.currentDate = currentDate;
		init();
	}

	/**
	 * Each period is offset from m12 rather than from its neighbour, so every offset counts back
	 * from the current month; for example, m8 is m12 minus 4 months.
	 */
	private void init() {
		m12 = new Period(currentDate);
		m11 = m12.subtractMonths(1);
		m10 = m12.subtractMonths(2);
		m9 = m12.subtractMonths(3);
		m8 = m12.subtractMonths(4);
		m7 = m12.subtractMonths(5);
		m6 = m12.subtractMonths(6);
		m1 = m12.subtractMonths(11); // m1 to m6 are the six months before m7
	}
	
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public void setDept(Integer dept) {
		this.dept = dept;
	}
	
	public void setDeptGroup(Integer deptGroup) {
		this.deptGroup = deptGroup;
	}
	
	/**
	 * Returns the final SELECT, but first drops and then recreates the temporary tables that the
	 * SELECT joins. The drop comes first so the create statements don't meet same-named tables
	 * left from an earlier call on the connection. A SQL failure in either step surfaces as a
	 * RuntimeException before any text is returned. Result positions: 0 plu, 1 description, 2
	 * dept, 3 dept group, 4 empty supplier placeholder, 5 quantity, 6 unit cost, 7 value, 8
	 * product type id, then the monthly and period figures.
	 */
	public String buildSQL(){
		//drop the temp tables
		dropTemporaryTables();
		
		//create temporary tables
		createTemporaryTables();

		//Dept and Dept Group WHERE clauses
		String deptAndDeptGroupWhereClause = " ";
		// The dept group condition sits inside the dept branch, so a dept group given without a
		// dept adds no condition here.
		if(dept != null){
			deptAndDeptGroupWhereClause = "and d.nsuk = " + dept +" ";
			if(deptGroup != null){
				deptAndDeptGroupWhereClause = deptAndDeptGroupWhereClause + " and dg.nsuk = " + deptGroup+ " ";
			}
		}
		
		//Supplier WHERE clauses
		String supplierJoin = " ";
		String supplierWhereClause = " ";
		// The supplier join is added only for a non-empty supplier. Single quotes are doubled so
		// the name stays inside the SQL literal; for example, A'B becomes 'A''B'.
		if(supplier != null && !supplier.isEmpty()){
			supplierJoin = " join pt_supplier as pts on ( pt.nsuk = pts.product_type ) ";
			supplierWhereClause = " and pts.supplier = '" + supplier.replace("'", "''") +"' ";
		}
		
		//Redundant products
		String redundantWhereClause = " ";
		if(redundant != null){
			redundantWhereClause =  " and pt.redundant <> 'Y' ";
		}
		
		//Location
		String locationWhereClause = " and s.location = " + location + " ";
		
		StringBuilder query = new StringBuilder();
		query.append("select pt.plu , pt.descr,d.descr,dg.descr,'' as supplier, s.qty_physical , pt.unit_cost , (pt.unit_cost*s.qty_physical) as value ,");
		query.append("pt.nsuk ,");
		// Every month table is left-joined, so a product with no movement that month gets nulls,
		// which these case expressions turn into 0. Positions 9 to 14 hold m12 down to m7.
		query.append("(case when m12.qty is null then 0 else m12.qty end) as m12qty ,");
		query.append("(case when m11.qty is null then 0 else m11.qty end) as m11qty ,");
		query.append("(case when m10.qty is null then 0 else m10.qty end) as m10qty ,");
		query.append("(case when m9.qty is null then 0 else m9.qty end) as m9qty ,");
		query.append("(case when m8.qty is null then 0 else m8.qty end) as m8qty ,");
		query.append("(case when m7.qty is null then 0 else m7.qty end) as m7qty ,");
		// Six-month totals add m7 to m12 after the same null-to-zero step, so a product with no
		// movement at all totals 0 rather than null.
		query.append("((case when m12.qty is null then 0 else m12.qty end)+(case when m11.qty is null then 0 else m11.qty end)+(case when m10.qty is null then 0 else m10.qty end)+(case when m9.qty is null then 0 else m9.qty end)+(case when m8.qty is null then 0 else m8.qty end)+(case when m7.qty is null then 0 else m7.qty end) ) as m7to12qty, ");
		query.append("((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)) as m7to12cost, ");
		query.append("((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)) as m7to12goods, ");
		// Margin is a percentage of goods: 100 - (cost / goods) * 100, and 0 when goods is 0,
		// which avoids dividing by zero. Example: cost 60 and goods 80 give 100 - 75 = 25.
		query.append("( case when  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end))    = 0 then 0 else 100 - ( ( ((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)) /  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end))  ) * 100 ) end  ) as m7to12margin, ");
		// Twelve-month totals add the single m1to6 row per product type, which covers the earlier
		// six months, to the six monthly values.
		query.append("((case when m12.qty is null then 0 else m12.qty end)+(case when m11.qty is null then 0 else m11.qty end)+(case when m10.qty is null then 0 else m10.qty end)+(case when m9.qty is null then 0 else m9.qty end)+(case when m8.qty is null then 0 else m8.qty end)+(case when m7.qty is null then 0 else m7.qty end)+(case when m1to6.qty is null then 0 else m1to6.qty end )) as m1to12qty, ");
		query.append("((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)+(case when m1to6.cost is null then 0 else m1to6.cost end ) ) as m1to12cost, ");
		query.append("((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)+(case when m1to6.goods is null then 0 else m1to6.goods end)) as m1to12goods, ");
		query.append("( case when  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)+(case when m1to6.goods is null then 0 else m1to6.goods end) )    = 0 then 0 else 100 - ( ( ((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)+(case when m1to6.cost is null then 0 else m1to6.cost end )) /  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)+(case when m1to6.goods is null then 0 else m1to6.goods end))  ) * 100 ) end  ) as m1to12margin, ");
		// coalesce(x,0) gives 0 exactly when x is null, so these coalesce sums equal the
		// case-based sums above.
		query.append("(coalesce(m12.qty,0)+coalesce(m11.qty,0)+coalesce(m10.qty,0)+coalesce(m9.qty,0)+coalesce(m8.qty,0)+coalesce(m7.qty,0)+coalesce(m1to6.qty,0)) as m1to12qty, ");
		query.append("(coalesce(m12.cost,0)+coalesce(m11.cost,0)+coalesce(m10.cost,0)+coalesce(m9.cost,0)+coalesce(m8.cost,0)+coalesce(m7.cost,0)+coalesce(m1to6.cost,0)) as m1to12cost, ");
		query.append("(coalesce(m12.goods,0)+coalesce(m11.goods,0)+coalesce(m10.goods,0)+coalesce(m9.goods,0)+coalesce(m8.goods,0)+coalesce(m7.goods,0)+coalesce(m1to6.goods,0)) as m1to12goods, ");
		query.append("( case when (coalesce(m12.goods,0)+coalesce(m11.goods,0)+coalesce(m10.goods,0)+coalesce(m9.goods,0)+coalesce(m8.goods,0)+coalesce(m7.goods,0)+coalesce(m1to6.goods,0)) = 0 then 0 else 100 - ( ((coalesce(m12.cost,0)+coalesce(m11.cost,0)+coalesce(m10.cost,0)+coalesce(m9.cost,0)+coalesce(m8.cost,0)+coalesce(m7.cost,0)+coalesce(m1to6.cost,0)) / (coalesce(m12.goods,0)+coalesce(m11.goods,0)+coalesce(m10.goods,0)+coalesce(m9.goods,0)+coalesce(m8.goods,0)+coalesce(m7.goods,0)+coalesce(m1to6.goods,0))) * 100 ) end ) as m7to12margin ");
		// Inner joins drop any stock row whose product type, product, dept group or dept row is
		// missing.
		query.append("from stock as s join product_type as pt on (pt.nsuk=s.product_type) "); 
		query.append("join product as p on (p.nsuk = pt.product) ");
		query.append("join dept_group as dg on (dg.nsuk=p.dept_group) ");
		query.append("join dept as d on (d.nsuk=dg.dept) ");
		// These joins match on product type alone, so each temporary table must hold at most one
		// row per product type or stock rows would repeat. The grouping in createTemporaryTables
		// gives exactly that.
		query.append("left outer join m1to6 on ( pt.nsuk = m1to6.product_type ) ");
		query.append("left outer join m7 on ( pt.nsuk = m7.product_type ) ");
		query.append("left outer join m8 on ( pt.nsuk = m8.product_type ) ");
		query.append("left outer join m9 on ( pt.nsuk = m9.product_type ) ");
		query.append("left outer join m10 on ( pt.nsuk = m10.product_type ) ");
		query.append("left outer join m11 on ( pt.nsuk = m11.product_type ) ");
		query.append("left outer join m12 on ( pt.nsuk = m12.product_type ) ");
		query.append(supplierJoin);
		// The always-true 1=1 lets every optional clause begin with "and" whether or not any
		// clause before it was added.
		query.append("where 1=1 ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		//if excluding zero quantity stock, apply condition
		if(excludeStockWithZeroValue){
			// Tests the physical quantity, not the computed value column.
			query.append(" and s.qty_physical <> 0 ");
		}
		// Orders by dept description, then dept group description, then plu (select positions 3, 4
		// and 1).
		query.append("order by 3,4,1");
		// The full query text is printed to standard output on every call.
		System.out.println("Stock Performance Query = " + query.toString());
		return query.toString();
	}

	private void dropTemporaryTables() {
		// All seven drop statements go as one string argument to the database function ex, invoked
		// through a select.
		String dropTables = "select * from ex('drop table m1to6;drop table m7;drop table m8;drop table m9;drop table m10;drop table m11;drop table m12;');";
		try {
			// Uses the same shared connection that the tables are created on. A SQLException
			// becomes a RuntimeException, which stops buildSQL.
			PreparedStatement stat = DBConnection.getConnection().prepareCall(dropTables);
			stat.execute();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to drop temporary tables", ex);
		}
	}

	/**
	 * Builds one script of seven "create temp table ... as select" statements and runs it with a
	 * single executeUpdate. Each table sums io.qty, io.qty*io.cost and io.goods per product type
	 * from ihead joined to iodetail on doc type, location, ref and cust. The dept, supplier,
	 * redundant and location rules match the final query, plus a period condition.
	 */
	private void createTemporaryTables() {
		// Column 1 is a constant null instead of the period, so "group by 1,2" folds every period
		// from m1 to m6 into one row per product type.
		String selectQueryMonth1to6 = "select null,io.product_type,sum(io.qty) as qty,sum(io.qty*io.cost) as cost,sum(io.goods) as goods from ihead as ih join iodetail as io on (ih.doc_type = io.doc_type and ih.location = io.location and ih.ref = io.ref and ih.cust = io.cust ) ";
		// Single-month tables keep the period in column 1; because each table matches one period,
		// "group by 1,2" still gives one row per product type.
		String selectQuery = "select ih.period,io.product_type,sum(io.qty) as qty,sum(io.qty*io.cost) as cost,sum(io.goods) as goods from ihead as ih join iodetail as io on (ih.doc_type = io.doc_type and ih.location = io.location and ih.ref = io.ref and ih.cust = io.cust ) ";

		String deptAndDeptGroup = " "; 
		// The product, dept group and dept joins come in when either dept or dept group is set.
		// Only the dept branch below adds conditions on them.
		if( dept != null || deptGroup != null){
			deptAndDeptGroup = "join product as p on (p.nsuk = io.product_type ) \n"+
			 "join dept_group as dg on (dg.nsuk=p.dept_group)\n"+
			"join dept as d on (d.nsuk=dg.dept) ";
		}
		
		String supplierJoin = " ";
		String supplierWhereClause = " ";
		if(supplier != null && !supplier.isEmpty()){
			// Joins on io.product_type because product_type itself is joined here only for the
			// redundant check.
			supplierJoin = " join pt_supplier as pts on ( io.product_type = pts.product_type ) ";
			supplierWhereClause = " and pts.supplier = '" + supplier.replace("'", "''") +"' ";
		}
		
		String deptAndDeptGroupWhereClause = " ";
		if(dept != null){
			deptAndDeptGroupWhereClause = "and d.nsuk = " + dept +" ";
			if(deptGroup != null){
				deptAndDeptGroupWhereClause = deptAndDeptGroupWhereClause + " and dg.nsuk = " + deptGroup+ " ";
			}
		}
		
		//Redundant products
		String redundantWhereClause = " ";
		String redundantJoin = " ";
		if(redundant != null){
			// product_type is joined only when its redundant flag is needed.
			redundantJoin = " join product_type as pt on ( io.product_type = pt.nsuk ) ";
			redundantWhereClause =  " and pt.redundant <> 'Y' ";
		}
		
		//Location
		String locationWhereClause = " and ih.location = " + location + " ";
		
		StringBuilder query = new StringBuilder();
		query.append("create temp table m1to6 as ");
		query.append(selectQueryMonth1to6);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		// Inclusive range from m1 to m6, using the text that Period.dbformat produces, quoted as
		// string literals.
		query.append("where ih.period between '" + m1.dbformat() + "' and '" + m6.dbformat() + "'");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		// Each statement ends with a semicolon so all seven run as one script.
		query.append("group by 1,2; ");

		// The m7 to m12 blocks differ only in table name and the single period they match.
		query.append("create temp table m7 as ");
		query.append(selectQuery);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		query.append("where ih.period = '" + m7.dbformat() + "' ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		query.append("group by 1,2; ");

		query.append("create temp table m8 as ");
		query.append(selectQuery);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		query.append("where ih.period = '" + m8.dbformat() + "' ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		query.append("group by 1,2; ");

		query.append("create temp table m9 as ");
		query.append(selectQuery);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		query.append("where ih.period = '" + m9.dbformat() + "' ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		query.append("group by 1,2; ");

		query.append("create temp table m10 as ");
		query.append(selectQuery);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		query.append("where ih.period = '" + m10.dbformat() + "' ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		query.append("group by 1,2; ");

		query.append("create temp table m11 as ");
		query.append(selectQuery);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		query.append("where ih.period = '" + m11.dbformat() + "' ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		query.append("group by 1,2; ");

		query.append("create temp table m12 as ");
		query.append(selectQuery);
		query.append(deptAndDeptGroup);
		query.append(supplierJoin);
		query.append(redundantJoin);
		query.append("where ih.period = '" + m12.dbformat() + "' ");
		query.append(deptAndDeptGroupWhereClause);
		query.append(supplierWhereClause);
		query.append(redundantWhereClause);
		query.append(locationWhereClause);
		query.append("group by 1,2; ");

		// Printed to standard output before the script runs.
		System.out.println("Create Tables Query = " + query.toString());
		try {
			// The whole script runs through one prepareStatement and executeUpdate on the shared
			// connection; a SQLException is rethrown unchecked.
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(query.toString());
			stat.executeUpdate();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to create temporary tables", ex);
		}
	}

	/**
	 * Package-private, like setLocation and setExcludeStockWithZeroValue, so only callers in this
	 * package can set these three filters.
	 */
	void setExcludeRedundant(String redundant) {
		this.redundant = redundant;
	}

	void setLocation(Short location) {
		this.location = location;
	}

	
	void setExcludeStockWithZeroValue(boolean excludeStockWithZeroValue) {
		this.excludeStockWithZeroValue = excludeStockWithZeroValue;
	}

}
