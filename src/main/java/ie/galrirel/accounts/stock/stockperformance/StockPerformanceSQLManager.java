/*
 * Builds a stock performance report query that sets each stocked product type's physical quantity
 * and value beside a year of sales movement. buildSQL drops and then recreates seven temporary
 * tables through the shared DBConnection: one per month for m7 to m12 and one for the six-month
 * block m1to6. It then returns a select that left-joins those tables onto stock. The supplier,
 * department, department group, redundant and location filters set beforehand shape both the
 * temporary tables and the final select, so every setter has to be called before buildSQL.
 */
package ie.galrirel.accounts.stock.stockperformance;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
 * Holds the report filters and the month periods derived from one date; each buildSQL call
 * rebuilds the temporary tables from the current field values.
 */
public class StockPerformanceSQLManager {

    /**
     * A null or empty supplier adds no supplier join or filter; otherwise the value is placed in a
     * quoted SQL literal with single quotes doubled.
     */
    private String supplier = null;
    /**
     * The department filter; a department group filter is only applied when this is also set.
     */
    private Integer dept = null;
    private Integer deptGroup = null;
    /**
     * Any non-null value, whatever its text, turns on the exclusion of product types marked
     * redundant 'Y'.
     */
    private String redundant = null;
    /**
     * The reference date; the constructor turns it into the m12 period, and every other period is
     * an offset from that.
     */
    private Date currentDate;
    /**
     * The latest month, the period of currentDate; m11 down to m7 are the five months before it,
     * each with its own temporary table.
     */
    private Period m12;
    private Period m11;
    private Period m10;
    private Period m9;
    private Period m8;
    private Period m7;
    private Period m6;
    /**
     * The far end of the m1to6 range, taken eleven months back from m12; the range runs between
     * this and m6, inclusive.
     */
    private Period m1;
    /**
     * Always written into both the temporary tables and the final select; if left null, it is
     * concatenated as the word null.
     */
    private Short location;
    /**
     * When true, the final select drops stock rows whose physical quantity is zero.
     */
    private boolean excludeStockWithZeroValue;

    /**
     * The periods are fixed here from the given date, so a new instance is needed to report on a
     * different date.
     */
    public StockPerformanceSQLManager(Date currentDate) {
        this.currentDate = currentDate;
        init();
    }

    private void init() {
        m12 = new Period(currentDate);
        // Every offset is taken from m12 and not from the month before it, so each value is a
        // fixed distance back from the current period.
        m11 = m12.subtractMonths(1);
        m10 = m12.subtractMonths(2);
        m9 = m12.subtractMonths(3);
        m8 = m12.subtractMonths(4);
        m7 = m12.subtractMonths(5);
        m6 = m12.subtractMonths(6);
        // m1 (eleven back) and m6 (six back) are the bounds of the range that m1to6 aggregates;
        // months seven to eleven back are not loaded into any table.
        m1 = m12.subtractMonths(11);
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
     * Not a pure builder: it runs DDL on the database before returning, and the returned text
     * reads the temporary tables created here. The caller therefore has to run it after this call,
     * where those tables are visible.
     */
    public String buildSQL() {
        // Dropping first clears tables left by an earlier run, so the create statements below do
        // not clash with existing names.
        dropTemporaryTables();

        createTemporaryTables();
        String deptAndDeptGroupWhereClause = " ";
        // The department group clause nests inside the department check, so a group set without a
        // department adds no group filter here.
        if (dept != null) {
            deptAndDeptGroupWhereClause = "and d.nsuk = " + dept + " ";
            if (deptGroup != null) {
                deptAndDeptGroupWhereClause += " and dg.nsuk = " + deptGroup + " ";
            }
        }
        String supplierJoin = " ";
        String supplierWhereClause = " ";
        // The supplier join is added only with its filter, so without a supplier each product type
        // appears once rather than once per supplier row.
        if (supplier != null && !supplier.isEmpty()) {
            supplierJoin = " join pt_supplier as pts on ( pt.nsuk = pts.product_type ) ";
            supplierWhereClause = " and pts.supplier = '" + supplier.replace("'", "''") + "' ";
        }
        String redundantWhereClause = " ";
        if (redundant != null) {
            redundantWhereClause = " and pt.redundant <> 'Y' ";
        }
        // Unlike the other filters, the location clause is always appended.
        String locationWhereClause = " and s.location = " + location;

        StringBuilder query = new StringBuilder();
        query.append("select pt.plu , pt.descr,d.descr,dg.descr,'' as supplier, s.qty_physical , pt.unit_cost , (pt.unit_cost*s.qty_physical) as value ,");
        query.append("pt.nsuk ,");
        // Each month table is left-joined, so a product type with no movement that month yields
        // null; the case maps it to 0 for display and for the sums.
        query.append("(case when m12.qty is null then 0 else m12.qty end) as m12qty ,");
        query.append("(case when m11.qty is null then 0 else m11.qty end) as m11qty ,");
        query.append("(case when m10.qty is null then 0 else m10.qty end) as m10qty ,");
        query.append("(case when m9.qty is null then 0 else m9.qty end) as m9qty ,");
        query.append("(case when m8.qty is null then 0 else m8.qty end) as m8qty ,");
        query.append("(case when m7.qty is null then 0 else m7.qty end) as m7qty ,");
        // Adds the six single-month quantities with the same null-to-zero mapping, so one missing
        // month does not blank the total.
        query.append("((case when m12.qty is null then 0 else m12.qty end)+(case when m11.qty is null then 0 else m11.qty end)+(case when m10.qty is null then 0 else m10.qty end)+(case when m9.qty is null then 0 else m9.qty end)+(case when m8.qty is null then 0 else m8.qty end)+(case when m7.qty is null then 0 else m7.qty end) ) as m7to12qty, ");

        query.append("((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)) as m7to12cost, ");
        query.append("((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)) as m7to12goods, ");
        // The margin is 100 minus cost as a percentage of goods, with 0 when goods sum to zero so
        // there is no division by zero. For example, cost 60 and goods 80 give 100 - (60/80)*100 =
        // 25.
        query.append("( case when  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end))    = 0 then 0 else 100 - ( ( ((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)) /  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end))  ) * 100 ) end  ) as m7to12margin, ");
        // The twelve-month figures add the m1to6 block to the six single months.
        query.append("((case when m12.qty is null then 0 else m12.qty end)+(case when m11.qty is null then 0 else m11.qty end)+(case when m10.qty is null then 0 else m10.qty end)+(case when m9.qty is null then 0 else m9.qty end)+(case when m8.qty is null then 0 else m8.qty end)+(case when m7.qty is null then 0 else m7.qty end)+(case when m1to6.qty is null then 0 else m1to6.qty end )) as m1to12qty, ");
        query.append("((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)+(case when m1to6.cost is null then 0 else m1to6.cost end ) ) as m1to12cost, ");
        query.append("((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)+(case when m1to6.goods is null then 0 else m1to6.goods end)) as m1to12goods, ");
        query.append("( case when  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)+(case when m1to6.goods is null then 0 else m1to6.goods end) )    = 0 then 0 else 100 - ( ( ((case when m12.cost is null then 0 else m12.cost end)+(case when m11.cost is null then 0 else m11.cost end)+(case when m10.cost is null then 0 else m10.cost end)+(case when m9.cost is null then 0 else m9.cost end)+(case when m8.cost is null then 0 else m8.cost end)+(case when m7.cost is null then 0 else m7.cost end)+(case when m1to6.cost is null then 0 else m1to6.cost end )) /  ((case when m12.goods is null then 0 else m12.goods end)+(case when m11.goods is null then 0 else m11.goods end)+(case when m10.goods is null then 0 else m10.goods end)+(case when m9.goods is null then 0 else m9.goods end)+(case when m8.goods is null then 0 else m8.goods end)+(case when m7.goods is null then 0 else m7.goods end)+(case when m1to6.goods is null then 0 else m1to6.goods end))  ) * 100 ) end ) as m1to12margin, ");

        // These totals add the joined columns without null mapping, so in SQL a single missing
        // month or block makes the whole expression null.
        query.append("(m12.qty+m11.qty+m10.qty+m9.qty+m8.qty+m7.qty+m1to6.qty) as m1to12qty, ");
        query.append("(m12.cost+m11.cost+m10.cost+m9.cost+m8.cost+m7.cost+m1to6.cost) as m1to12cost, ");
        query.append("(m12.goods+m11.goods+m10.goods+m9.goods+m8.goods+m7.goods+m1to6.goods) as m1to12goods, ");
        query.append( " case when (m12.goods+m11.goods+m10.goods+m9.goods+m8.goods+m7.goods+m1to6.goods) <> 0 then ( 100 - ( ((m12.cost+m11.cost+m10.cost+m9.cost+m8.cost+m7.cost+m1to6.goods) / (m12.goods+m11.goods+m10.goods+m9.goods+m8.goods+m7.goods+m1to6.goods)) * 100 ) ) else 0 end as m7to12margin ");

        // Stock is the driving table, so only product types with a stock row appear, and the
        // department tables are always inner-joined here.
        query.append("from stock as s join product_type as pt on (pt.nsuk=s.product_type) ");
        query.append("join product as p on (p.nsuk = pt.product) ");
        query.append("join dept_group as dg on (dg.nsuk=p.dept_group) ");
        query.append("join dept as d on (d.nsuk=dg.dept) ");
        // Outer joins keep stock rows with no sales in a period; each temporary table has at most
        // one row per product type, so these joins do not multiply rows.
        query.append("left outer join m1to6 on ( pt.nsuk = m1to6.product_type ) ");
        query.append("left outer join m7 on ( pt.nsuk = m7.product_type ) ");
        query.append("left outer join m8 on ( pt.nsuk = m8.product_type ) ");
        query.append("left outer join m9 on ( pt.nsuk = m9.product_type ) ");
        query.append("left outer join m10 on ( pt.nsuk = m10.product_type ) ");
        query.append("left outer join m11 on ( pt.nsuk = m11.product_type ) ");
        query.append("left outer join m12 on ( pt.nsuk = m12.product_type ) ");
        query.append(supplierJoin);
        // The constant true condition lets every optional filter start with "and" whether or not
        // any other filter is present.
        query.append("where 1=1 ");
        query.append(deptAndDeptGroupWhereClause);
        query.append(supplierWhereClause);
        query.append(redundantWhereClause);
        query.append(locationWhereClause);
        if (excludeStockWithZeroValue) {
            query.append(" and s.qty_physical <> 0 ");
        }
        // Sorts by department description, then department group description, then plu.
        query.append(" order by 3,4,1");
        // Logs the full query text to standard output on each call.
        System.out.println("Stock Performance Query = " + query.toString());
        return query.toString();
    }

    /**
     * All seven drops go as one semicolon-separated string inside a select on the database
     * function ex, rather than as separate statements. Any SQLException is rethrown unchecked,
     * which stops buildSQL.
     */
    private void dropTemporaryTables() {
        String dropTables = "select * from ex('drop table m1to6;drop table m7;drop table m8;drop table m9;drop table m10;drop table m11;drop table m12;');";

        try {
            PreparedStatement stat = DBConnection.getConnection().prepareCall(dropTables);
            stat.execute();
        } catch (SQLException ex) {
            throw new RuntimeException("Failed to drop temporary tables", ex);
        }
    }

    /**
     * Builds the seven create statements into one string and runs them in a single executeUpdate.
     * Each table holds signed quantity, cost and goods totals per product type for its period,
     * filtered the same way as the final select.
     */
    private void createTemporaryTables() {
        // Selecting a constant null as the first column makes group by 1,2 group by product type
        // alone, so the whole m1 to m6 range collapses to one row per product type.
        String selectQueryMonth1to6 = "select null,io.product_type, "
                + "sum( case when io.doc_type = 'CR' then 0 - io.qty           else io.qty         end) as qty, "
                + "sum( case when io.doc_type = 'CR' then 0 - (io.qty*io.cost) else io.qty*io.cost end) as cost, "
                + "sum( case when io.doc_type = 'CR' then 0 - io.goods         else io.goods       end) as goods "
                + "from ihead as ih "
                + " join iodetail as io on (ih.doc_type = io.doc_type and ih.location = io.location and ih.ref = io.ref and ih.cust = io.cust and ih.ac_location = io.ac_location ) "
                + "join product_type as pt on ( io.product_type = pt.nsuk ) "
                + "join product as p on (p.nsuk = pt.product )";
        
        // Documents of type 'CR' are subtracted and all others added, so credits reduce quantity,
        // cost and goods. Cost is quantity times unit cost per line. Grouping by period is
        // harmless because each month table fixes a single period.
        String selectQuery = "select ih.period,io.product_type, "
                + "sum( case when io.doc_type = 'CR' then 0 - io.qty           else io.qty         end) as qty, "
                + "sum( case when io.doc_type = 'CR' then 0 - (io.qty*io.cost) else io.qty*io.cost end) as cost, "
                + "sum( case when io.doc_type = 'CR' then 0 - io.goods         else io.goods       end) as goods "
                + "from ihead as ih "
                + " join iodetail as io on (ih.doc_type = io.doc_type and ih.location = io.location and ih.ref = io.ref and ih.cust = io.cust and ih.ac_location = io.ac_location ) "
                + "   join product_type as pt on ( io.product_type = pt.nsuk ) "
                + " join product as p on (p.nsuk = pt.product ) ";

        String deptAndDeptGroup = " ";

        // The department tables are joined when either filter is set, but the where clause below
        // only uses them when dept is set.
        if (dept != null || deptGroup != null) {
            deptAndDeptGroup = " join dept_group as dg on (dg.nsuk=p.dept_group)\n"
                    + " join dept as d on (d.nsuk=dg.dept) ";
        }

        String supplierJoin = " ";
        String supplierWhereClause = " ";
        if (supplier != null && !supplier.isEmpty()) {
            supplierJoin = " join pt_supplier as pts on ( io.product_type = pts.product_type ) ";
            supplierWhereClause = " and pts.supplier = '" + supplier.replace("'", "''") + "' ";
        }

        // Mirrors the rule in buildSQL, so the temporary tables and the final select filter on the
        // same department and group.
        String deptAndDeptGroupWhereClause = " ";
        if (dept != null) {
            deptAndDeptGroupWhereClause = "and d.nsuk = " + dept + " ";
            if (deptGroup != null) {
                deptAndDeptGroupWhereClause += " and dg.nsuk = " + deptGroup + " ";
            }
        }

        String redundantWhereClause = " ";
        if (redundant != null) {
            redundantWhereClause = " and pt.redundant <> 'Y' ";
        }

        // Filters on the header location, while the final select filters on the stock row's
        // location.
        String locationWhereClause = " and ih.location = " + location + " ";

        StringBuilder query = new StringBuilder();
        // Every block ends with "; " so the next create statement can follow in the same string.
        query.append("create temp table m1to6 as ");
        query.append(selectQueryMonth1to6);
        query.append(deptAndDeptGroup);
        query.append(supplierJoin);
        // The range is inclusive at both ends, in the text form that dbformat gives.
        query.append("where ih.period between '" + m1.dbformat() + "' and '" + m6.dbformat() + "'");
        query.append(deptAndDeptGroupWhereClause);
        query.append(supplierWhereClause);
        query.append(redundantWhereClause);
        query.append(locationWhereClause);
        query.append("group by 1,2; ");

        query.append("create temp table m7 as ");
        query.append(selectQuery);
        query.append(deptAndDeptGroup);
        query.append(supplierJoin);
        // Each single-month table matches exactly one period, unlike the range used for m1to6.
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
        query.append("where ih.period = '" + m12.dbformat() + "' ");
        query.append(deptAndDeptGroupWhereClause);
        query.append(supplierWhereClause);
        query.append(redundantWhereClause);
        query.append(locationWhereClause);
        query.append("group by 1,2; ");
        // Logs all seven create statements as one string before running them.
        System.out.println("Create Tables Query = " + query.toString());
        try {
            PreparedStatement stat = DBConnection.getConnection().prepareStatement(query.toString());
            stat.executeUpdate();
        } catch (SQLException ex) {
            throw new RuntimeException("Failed to create temporary tables", ex);
        }
    }

    /**
     * Package-private like the next two setters, so only code in this package can set these
     * filters.
     */
    void setExcludeRedundant(String redundant) {
        this.redundant = redundant;
    }

    void setLocation(Short location) {
        this.location = location;
    }

    /**
     * Read only by buildSQL; it has no effect on the temporary tables.
     */
    void setExcludeStockWithZeroValue(boolean excludeStockWithZeroValue) {
        this.excludeStockWithZeroValue = excludeStockWithZeroValue;
    }
}
