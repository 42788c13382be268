/*
 * Runs a plant utilisation enquiry. It turns the stored criteria into one SQL query over hire
 * document lines that totals charged days and goods value per plant item, with credit notes
 * subtracted, and maps each result row to a PlantUtilisationBean holding revenue, workshop
 * expenditure, net, actual days, possible days and a utilisation percentage. prepare must run
 * before prepareSQL and getColumns, because it sets the detailed-status and hide-sold flags they
 * read. prepareSQL builds and binds the statement and leaves the possible days and the resolved
 * from/to dates in fields that processRow then reads for every row. getColumns, getTM and
 * convertMap describe the result table and the chosen criteria for display.
 */
package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.PreparedParameters;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.hire.HirePolicy;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.calc.HireCalculationFactory;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.equipment.beans.PlantUtilisationBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * The query, the row mapping and the column list are defined here. getObject, isValueSet,
 * getString, getDate and the list and model fields are inherited from AbstractEnquiry.
 */
public class PlantUtilisationEnquiry extends AbstractEnquiry<PlantUtilisationBean>
{
    /**
     * These are the keys under which the criteria are stored and read back through getObject,
     * isValueSet and getString. The last three keys hold Boolean flags.
     */
    public static final String REGISTER = "Register";
    public static final String LOCATION = "Location";
    public static final String FROM_PERIOD = "From period";
    public static final String TO_PERIOD = "To period";
    public static final String GROUP = "Group";
    public static final String SUB_GROUP = "Sub group";
    public static final String ITEM_TYPE = "Item type";
    public static final String CODE = "Code";
    public static final String FROM_DATE = "From date";
    public static final String TO_DATE = "To date";
    public static final String INACTIVE = "inActive";
    public static final String DETAILEDSTATUS = "detailStatus";
    public static final String DONOTSHOWSOLD = "doNotShowSold";

    /**
     * Holds the possible chargeable days over the whole date range. prepareSQL sets it and
     * processRow reads it for every row; while it is zero, processRow leaves the percentage at
     * zero instead of dividing.
     */
    private BigDecimal possible = BigDecimal.valueOf(0);
    /**
     * A single calculation, built from a fresh Chead, serves both the range-wide possible days in
     * prepareSQL and the per-item recalculation in processRow.
     */
    private Calculation calculation = HireCalculationFactory.initialiseHireCalculation(new Chead());
    /**
     * A scratch hire line that is passed to the calculation. Its fields are overwritten before
     * each call, but dateStarted is set only in processRow, so a value set for an earlier row
     * stays on it for later calls.
     */
    private Chdetail detail = new Chdetail();
    /**
     * Only its time is used, as the scratch line's time out. The constructor sets the time of day
     * once, so the date part is fixed when the enquiry object is created.
     */
    private GregorianCalendar gc = new GregorianCalendar();

    /**
     * Holds the bind values in the same order as the ? placeholders. It is cleared at the start of
     * prepareSQL, filled by prepareSQL and then by getInactiveUnionQuery, and bound from index 1.
     */
    private List<PreparedParameters> params = new ArrayList();

    /* include inactive */
    protected boolean includeInActive = false;
    /**
     * Only prepare sets these two flags. Until prepare runs they stay false, so no status columns
     * are added and sold items are not filtered out.
     */
    protected boolean detailedStatus = false;
    protected boolean doNotShowSold = false;

    /**
     * These are the criteria dates, replaced by period-derived dates when only periods are given.
     * prepareSQL sets them and processRow reads them for the purchase-date recalculation.
     */
    Date fromDate = null;
    Date toDate = null;
    Date lastDayLastMonth = null;


    

    /**
     * Registers, once per class load, a named statement that sums workshop job cost for one plant
     * code and item number completed inside a date range. processRow fetches it by the same key.
     */
    static
    {
        String sql = "SELECT sum(cost) as expenditure FROM ws_job where pdesc = :pdesc and cod = :cod and completed_date between :fromDate and :toDate";
        MappedStatement.registerMS("WS_JOB.SINGLE_SUM_COST", sql);
    }
    
    /**
     * The time of day is set to nine while the date stays as it was on construction; this time
     * becomes the scratch line's time out in every possible-days calculation.
     */
    public PlantUtilisationEnquiry()
    {
        // default the time on this date to nine o'clock in the morning.
        gc.set(GregorianCalendar.HOUR_OF_DAY, 9);
        // clear minutes, seconds and milliseconds.
        gc.set(GregorianCalendar.MINUTE, 0);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);
    }

    /**
     * Builds a query like prepareSQL's, but through DCSPreparedStatement, which collects the
     * columns, tables, group-by and filters. It resolves the dates and possible days in the same
     * way, but does not reset possible first.
     */
    protected PreparedStatement prepareSQLOld()
    {
        DCSPreparedStatement stat = new DCSPreparedStatement();
        params.clear();
        // The two sums negate credit note ('CR') lines. For example, an invoice line of 10 days
        // and a credit line of 3 days for the same item total 7 days.
        stat.addColumns("p.id as id, p.typ as type, p.cod, s.cod as code, s.serial_no as serial, s.asset_reg,p.desc1, p.desc2, p.desc3, p.vcode, p.typ,p.deposit, p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,i.plant_ref, dg.descr as group, d.descr as dept,  sum(case i.doc_type when 'CR' then 0 - i.dayes else i.dayes end ) as dayes, sum(case i.doc_type when 'CR' then 0 - i.goods else i.goods end ) as goods");
        
        Boolean inActive = (Boolean)getObject(INACTIVE);
        if(inActive != null)
        {
            includeInActive = inActive.booleanValue();
        }
        else
        {
            includeInActive = false;
        }
        String tableStr = "";
        // With inactive items included, the query starts from the plant and singles tables and
        // outer-joins the hire lines, so an item with no lines still produces a row with null
        // sums.
        if(includeInActive)
        {
            // ihdetail is outer joined at the end to catch the non-utilised items.
            tableStr = "pdesc as p  join singles as s on (p.cod = s.pdesc )  join pcost as pc on (s.pdesc = pc.pdesc and s.cod = pc.reg)  join asset_reg as a on (a.cod = s.asset_reg) join pdesc_ext as pdx on (p.cod = pdx.pdesc) join hire_dept_group as dg on (dg.nsuk = pdx.dept_group) join hire_dept as d on (d.nsuk = dg.hire_dept) left outer join ihdetail as i on (i.plant_desc = s.pdesc and i.plant_ref = s.cod) left outer join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref and h.dat >= pc.dat)";
            
        }
        else
        {
            tableStr = "ihdetail as i join pdesc as p on (i.plant_desc = p.cod) join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref) join pdesc_ext as pdx on (p.cod = pdx.pdesc) join hire_dept_group as dg on (dg.nsuk = pdx.dept_group) join hire_dept as d on (d.nsuk = dg.hire_dept) left outer join singles as s on (p.cod = s.pdesc and i.plant_ref = s.cod)  left outer join pcost as pc on (s.pdesc = pc.pdesc and s.cod = pc.reg)  join asset_reg as a on (a.cod = s.asset_reg)";
        }
        stat.addTables(tableStr);
        // The twenty positions are the twenty plain select columns; only dayes and goods are
        // aggregated.
        stat.addGroupBys("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20");
        
        AssetRegister register = (AssetRegister) getObject(REGISTER);

        if (register != null)
        {
            stat.addParameter(new DCSParameter("s.asset_reg", register.getCod()));
        }
        
        Depot depot = (Depot) getObject(LOCATION);
            
        if (depot != null)
        {
            stat.addParameter(new DCSParameter("i.location", Short.valueOf(depot.getCod())));
        }
        
        fromDate = (Date)getObject(FROM_DATE);
        toDate = (Date)getObject(TO_DATE);
        
        if(fromDate != null)
        {
            // These filters use only FROM_DATE and TO_DATE. Dates derived from periods further
            // down do not filter the SQL.
            stat.addParameter(new DCSParameter(" and ", "h.dat", ">=", fromDate ));
        }
        if(toDate != null)
        {
            stat.addParameter(new DCSParameter(" and ", "h.dat","<=", toDate ));
        }
        
        Period fromPeriod = (Period) getObject(FROM_PERIOD);
        Period toPeriod = (Period) getObject(TO_PERIOD);

        if (fromPeriod != null)
        {
            stat.addParameter(new DCSParameter(" and ", "h.period", ">=", fromPeriod.getSQLDate()));
        }
        
        if (toPeriod != null)
        {
            stat.addParameter(new DCSParameter(" and ", "h.period", "<=", toPeriod.getSQLDate()));
        }
        // derive the date range from the periods when no from date is given
        if (fromDate == null && fromPeriod != null)
        {
            toDate = new java.sql.Date(fromPeriod.getLastDayofMonth().getTime());
            fromDate = new java.sql.Date(fromPeriod.getSQLDate().getTime());
        }
        
        // A to period different from the from period moves toDate to the last day of the to
        // period's month, even when a from date was given.
        if (fromPeriod != null && !fromPeriod.equals(toPeriod) && toPeriod != null)
        {
            toDate = new java.sql.Date(toPeriod.getLastDayofMonth().getTime());
        }
        
        if (isValueSet(GROUP))
        {
            HireDept dept = (HireDept) getObject(GROUP);
            stat.addParameter(new DCSParameter("d.nsuk", Integer.valueOf(dept.getNsuk())));
        }
        if (isValueSet(SUB_GROUP))
        {
            HireDeptGroup group = (HireDeptGroup) getObject(SUB_GROUP);
            // A sub group whose description is "Select All" adds no filter.
            if (!group.getDescr().equals("Select All"))
            {
                stat.addParameter(new DCSParameter("dg.nsuk", Integer.valueOf(group.getNsuk())));
            }
        }
        
        if (isValueSet(ITEM_TYPE))
        {
            stat.addParameter(new DCSParameter("p.typ", getString(ITEM_TYPE)));
        }
        
        if (isValueSet(CODE))
        {
            PlantDesc pdesc = (PlantDesc) getObject(CODE);
            stat.addParameter(new DCSParameter("p.cod", pdesc.getCod()));
        }
        // Possible days are worked out only when both dates are known. Otherwise possible keeps
        // whatever value it already had.
        if (fromDate != null && (toDate != null))
        {
            lastDayLastMonth = new Period(fromDate).subtractMonths(1).getLastDayofMonth();
            // we need to know if the CALCULATION will calc days using last months periods
            // or it will just use the date ranges from/to
            // define on policy
            HirePolicy normalPolicy = HirePolicy.getNormal();
            if((normalPolicy != null) && normalPolicy.ifSettingFromDateToDateAfterCalc())
            {
                lastDayLastMonth = fromDate;
            }
            
            detail.setAlreadyCharged((short) 0);
            detail.setTimeOut(gc.getTime());
            detail.setDateFrom(fromDate);
            possible = BigDecimal.valueOf(calculation.getDaysCharged(detail, lastDayLastMonth, lastDayLastMonth, toDate));

        }
        try
        {
            // An SQLException is rethrown unchecked as a WrappedException.
            return stat.getPreparedStatement();
        }
        catch (SQLException ex)
        {
            throw new WrappedException(ex);
        }
    }
    
    @Override
    protected PreparedStatement prepareSQL()
    {
        // Clearing params must come first, because getInactiveUnionQuery appends to the same list
        // and binding always restarts at index 1.
        params.clear();
        Boolean inActive = (Boolean)getObject(INACTIVE);
        // The joins to singles and pcost are written as "left outer join" normally and as "left
        // join" when inactive items are included.
        String joinOnSingles = "outer";
        if(inActive != null)
        {
            includeInActive = inActive.booleanValue();
        }
        else
        {
            includeInActive = false;
        }
        
        if(includeInActive)
        {
            joinOnSingles = "";
        }
        
        // The select lists 25 plain columns followed by the dayes and goods sums. A line counts
        // only when the item has no purchase cost row or the document is dated on or after the
        // purchase date; for example, a line dated before the purchase date adds 0. Credit note
        // lines are negated.
        StringBuilder sqlString = new StringBuilder(" select "
                + "p.id as id , "
                + "p.typ as type, "
                + "p.cod, s.cod as code, "
                + "s.serial_no as serial, "
                + "i.location, "
                + "s.stat, "
                + "s.asset_reg, "
                + "p.desc1, "
                + "p.desc2, "
                + "p.desc3, "
                + "p.vcode, "
                + "p.typ,"
                + "p.deposit, "
                + "p.nominal,"
                + "p.hireperiod,"
                + "p.dep_months,"
                + "p.selling_price,"
                + "p.msg_typ,"
                + "i.plant_ref, "
                + "dg.descr as group, "
                + "d.descr as dept,"
                + "pc.unit_cost ,"
                + "pc.unit_depn,"
                + "pc.dat as dateofpurchase,  "
                + "sum (case "
                + "when (pc.dat is null)  then case i.doc_type when 'CR' then 0 - i.dayes else i.dayes end "
                + "when (h.dat >= pc.dat) then case i.doc_type when 'CR' then 0 - i.dayes else i.dayes end "
                + "else "
                + "  0 "
                + "end) "
                + "as dayes,  "
                + "sum (case "
                + "when (pc.dat is null)  then case i.doc_type when 'CR' then 0 - i.goods else i.goods end "
                + "when (h.dat >= pc.dat) then case i.doc_type when 'CR' then 0 - i.goods else i.goods end "
                + "else  "
                + "  0 "
                + "end) "
                + "as goods  "
                + "from ihdetail as i "
                + "join pdesc as p on (i.plant_desc = p.cod) "
                + "join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref and h.cust = i.cust) "
                + " join pdesc_ext as pdx on (p.cod = pdx.pdesc)"
                + " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group)"
                + " join hire_dept as d on (d.nsuk = dg.hire_dept)"
                + " left " + joinOnSingles + " join singles as s on (p.cod = s.pdesc and i.plant_ref = s.cod) "
                + " join asset_reg as a on (a.cod = s.asset_reg) "
                + "  left " +  joinOnSingles + " join pcost as pc on (pc.pdesc = s.pdesc and pc.reg = s.cod )"
                + " where 1=1 "
                );

        // exclude equipment with status values 7 and 9 when sold items are not to be shown.
        if(doNotShowSold)
        {
             sqlString.append(" and (s.stat not in (7,9) )");
        } 

        // Each condition appended below pushes its value onto params at the same time, which keeps
        // the placeholders and the values in the same order.
        AssetRegister register = (AssetRegister) getObject(REGISTER);
        if (register != null)
        {
            
            sqlString.append(" and s.asset_reg = ? ");
            params.add(new PreparedParameters(register.getCod(),  Types.VARCHAR));
        }
        
        Depot depot = (Depot) getObject(LOCATION);
        if (depot != null)
        {
            sqlString.append(" and i.location = ?");
            params.add(new PreparedParameters(Short.valueOf(depot.getCod()), Types.INTEGER));
        }
        
        fromDate = (Date)getObject(FROM_DATE);
        toDate = (Date)getObject(TO_DATE);
        
        // As in the old method, only FROM_DATE and TO_DATE filter h.dat. The period-derived dates
        // set below affect only the possible days and processRow.
        if(fromDate != null)
        {
            sqlString.append(" and h.dat >= ?");
            params.add(new PreparedParameters(fromDate, Types.DATE ));
        }
        if(toDate != null)
        {
            sqlString.append(" and h.dat <= ?");
            params.add(new PreparedParameters(toDate, Types.DATE ));
            
        }
        
        Period fromPeriod = (Period) getObject(FROM_PERIOD);
        Period toPeriod = (Period) getObject(TO_PERIOD);

        if (fromPeriod != null)
        {
            sqlString.append(" and h.period >= ? ");
            params.add(new PreparedParameters(fromPeriod.getSQLDate(), Types.DATE));
            
        }
        
        if (toPeriod != null)
        {
            sqlString.append(" and h.period <= ? ");
            params.add(new PreparedParameters(toPeriod.getSQLDate(), Types.DATE));
        }
        // derive the date range from the periods when no from date is given
        if (fromDate == null && fromPeriod != null)
        {
            toDate = new java.sql.Date(fromPeriod.getLastDayofMonth().getTime());
            fromDate = new java.sql.Date(fromPeriod.getSQLDate().getTime());
        }
        
        // For example, with no dates, a from period and a different later to period, fromDate
        // comes from the from period and toDate becomes the last day of the to period's month.
        if (fromPeriod != null && !fromPeriod.equals(toPeriod) && toPeriod != null)
        {
            toDate = new java.sql.Date(toPeriod.getLastDayofMonth().getTime());
        }
        
        // The group filter selects a department, and the sub group filter selects a department
        // group within it.
        if (isValueSet(GROUP))
        {
            HireDept dept = (HireDept) getObject(GROUP);
            sqlString.append(" and d.nsuk = ? ");
            params.add(new PreparedParameters(Integer.valueOf(dept.getNsuk()), Types.INTEGER));
            
            
        }
        if (isValueSet(SUB_GROUP))
        {
            HireDeptGroup group = (HireDeptGroup) getObject(SUB_GROUP);
            if (!group.getDescr().equals("Select All"))
            {
                sqlString.append(" and dg.nsuk = ? ");
                params.add(new PreparedParameters(Integer.valueOf(group.getNsuk()), Types.INTEGER));
                
            }
        }
        
        if (isValueSet(ITEM_TYPE))
        {
            sqlString.append(" and p.typ = ? ");
            params.add(new PreparedParameters(getString(ITEM_TYPE), Types.VARCHAR));
            
            
        }
        
        if (isValueSet(CODE))
        {
            PlantDesc pdesc = (PlantDesc) getObject(CODE);
            sqlString.append(" and p.cod = ? ");
            params.add(new PreparedParameters(pdesc.getCod(), Types.VARCHAR));
            
        }
        possible = BigDecimal.valueOf(0);
        if (fromDate != null && (toDate != null))
        {
            // The calculation is given the last day of the month before fromDate as its base. When
            // the normal policy's from-date/to-date setting is on, fromDate itself is used
            // instead. Without both dates, possible stays at the zero set just above.
            lastDayLastMonth = new Period(fromDate).subtractMonths(1).getLastDayofMonth();
            // we need to know if the CALCULATION will calc days using last months periods
            // or it will just use the date ranges from/to
            // define on policy
            HirePolicy normalPolicy = HirePolicy.getNormal();
            if((normalPolicy != null) && normalPolicy.ifSettingFromDateToDateAfterCalc())
            {
                lastDayLastMonth = fromDate;
            }
            
            
            // The scratch line is reset to nothing already charged, a time out of nine o'clock and
            // a start of fromDate before the range-wide calculation.
            detail.setAlreadyCharged((short) 0);
            detail.setTimeOut(gc.getTime());
            detail.setDateFrom(fromDate);
            possible = BigDecimal.valueOf(calculation.getDaysCharged(detail, lastDayLastMonth, lastDayLastMonth, toDate));
        }
        // These positions cover the 25 plain columns of the select; dayes and goods are the only
        // aggregates.
        sqlString.append(" group by 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25 ");

        // The union is appended after the group by and before the order by, so the order by sorts
        // the combined result.
        if(includeInActive)
        {
            sqlString.append(getInactiveUnionQuery());
        }

        // Positions 21, 22, 9 and 4 are group, dept, desc1 and code, so rows are sorted by sub
        // group name, then department name, then description, then item code.
        sqlString.append("order by 21,22,9,4");

           System.out.println("sqlString = " + sqlString.toString());
        PreparedStatement prepare = null;
        
        try 
        {
            // Values are bound in list order with their declared SQL types. A count mismatch
            // between params and placeholders surfaces here as an SQLException, which is wrapped
            // in a RuntimeException.
            prepare = DBConnection.getConnection().prepareStatement(sqlString.toString());
            int i = 1;
            for(PreparedParameters x : params)
            {
                prepare.setObject(i++, x.getObj(), x.getType());
            }
        } 
        catch (SQLException ex) 
        {
           throw new RuntimeException("Failed to construct preparedstatement", ex );
        }
        return prepare;
    }
    
    /**
     * Builds the UNION branch that adds items with a singles and purchase cost record but no hire
     * line matching the period, date and location criteria. These items appear with zero days and
     * goods. Its bind values are appended to params after those of the main query.
     */
    private String getInactiveUnionQuery()
    {
        // The select has the same 27 columns as the main query, in the same order: s.cod takes the
        // plant_ref position, s.location takes i.location, and two literal zeros take dayes and
        // goods.
        StringBuilder sqlString = new StringBuilder(" UNION " 
                + " select p.id as id , "
                + "p.typ as type, p.cod, s.cod as code,  "
                + "s.serial_no as serial, s.location, s.stat, s.asset_reg,p.desc1,  "
                + "p.desc2, p.desc3, p.vcode,  p.typ,p.deposit, "
                + "p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,"
                + "s.cod  ,  "
                + "dg.descr as group, d.descr as dept,"
                + "pc.unit_cost ,pc.unit_depn,pc.dat as dateofpurchase, "
                + "0,0  "
                + " from pdesc as p "
                + " join singles as s on (p.cod = s.pdesc ) "
                + " join asset_reg as a on (a.cod = s.asset_reg) "
                + " join pdesc_ext as pdx on (p.cod = pdx.pdesc) "
                + " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group) "
                + " join hire_dept as d on (d.nsuk = dg.hire_dept) "
                + " join pcost as pc on (pc.pdesc = s.pdesc and pc.reg = s.cod ) "
                + " where p.cod ||'-'|| s.cod not in "
                + " ( select i.plant_desc ||'-'|| i.plant_ref "
                + " from ihdetail as i "
                + " join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref and h.cust = i.cust ) "
                + " where i.plant_desc is not null "
                + " and i.plant_ref is not null "
        );
        
        // These filters sit inside the NOT IN subquery. They narrow which hire lines mark an item
        // as used, so an item hired only outside the range still appears in this branch.
        Period fromPeriod = (Period) getObject(FROM_PERIOD);
        Period toPeriod = (Period) getObject(TO_PERIOD);

        if (fromPeriod != null)
        {
            sqlString.append(" and h.period >= ? ");
            params.add(new PreparedParameters(fromPeriod.getSQLDate(), Types.DATE));
            
        }
        
        if (toPeriod != null)
        {
            sqlString.append(" and h.period <= ? ");
            params.add(new PreparedParameters(toPeriod.getSQLDate(), Types.DATE));
        }
        
        
        Date fromDate = (Date)getObject(FROM_DATE);
        Date toDate = (Date)getObject(TO_DATE);
        
        if(fromDate != null)
        {
            sqlString.append(" and h.dat >= ?");
            params.add(new PreparedParameters(fromDate, Types.DATE ));
        }
        if(toDate != null)
        {
            sqlString.append(" and h.dat <= ?");
            params.add(new PreparedParameters(toDate, Types.DATE ));
            
        }
        
        // With a depot chosen, its code is bound three times: twice inside the subquery and once
        // on the outer rows.
        Depot depot = (Depot) getObject(LOCATION);
        if (depot != null)
        {
            sqlString.append(" and i.location = ?");
            params.add(new PreparedParameters(Short.valueOf(depot.getCod()), Types.INTEGER));
            sqlString.append(" and s.location = ?");
            params.add(new PreparedParameters(Short.valueOf(depot.getCod()), Types.INTEGER));
        }


        // Closes the subquery. The filters after this point apply to the items listed by the union
        // branch.
        sqlString.append(" )  ");
  
        if (depot != null)
        {
            sqlString.append(" and s.location = ?");
            params.add(new PreparedParameters(Short.valueOf(depot.getCod()), Types.INTEGER));
        }
            
        AssetRegister register = (AssetRegister) getObject(REGISTER);
        if (register != null)
        {
            
            sqlString.append(" and s.asset_reg = ? ");
            params.add(new PreparedParameters(register.getCod(),  Types.VARCHAR));
        }

        if (isValueSet(GROUP))
        {
            HireDept dept = (HireDept) getObject(GROUP);
            sqlString.append(" and d.nsuk = ? ");
            params.add(new PreparedParameters(Integer.valueOf(dept.getNsuk()), Types.INTEGER));
            
            
        }
        if (isValueSet(SUB_GROUP))
        {
            HireDeptGroup group = (HireDeptGroup) getObject(SUB_GROUP);
            if (!group.getDescr().equals("Select All"))
            {
                sqlString.append(" and dg.nsuk = ? ");
                params.add(new PreparedParameters(Integer.valueOf(group.getNsuk()), Types.INTEGER));
                
            }
        }
        
        if (isValueSet(ITEM_TYPE))
        {
            sqlString.append(" and p.typ = ? ");
            params.add(new PreparedParameters(getString(ITEM_TYPE), Types.VARCHAR));
            
            
        }
        
        if (isValueSet(CODE))
        {
            PlantDesc pdesc = (PlantDesc) getObject(CODE);
            sqlString.append(" and p.cod = ? ");
            params.add(new PreparedParameters(pdesc.getCod(), Types.VARCHAR));
            
        }
        
        if(doNotShowSold)
        {
            sqlString.append(" and s.stat not in (7,9) ");
        }
        
        // Grouping by all 25 plain columns removes duplicate rows within this branch.
        sqlString.append(" group by 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25 ");
        
        System.out.println(" inactiveUnion = " + sqlString.toString());
        return sqlString.toString();
    }
    
    /**
     * Maps one result row onto a new bean. Actual is taken from dayes and revenue from goods. The
     * percentage is computed against the shared possible, or against a per-item possible when the
     * item was bought on or after fromDate. Expenditure comes from the registered ws_job
     * statement, and status counts are added when detailedStatus is set.
     */
    @Override
    public BusinessObject processRow(BusinessObject object, ResultSet results)
    {
        PlantUtilisationBean bean  = new PlantUtilisationBean((PlantDesc) object);
        
        BigDecimal revenue = BigDecimal.valueOf(0);
        BigDecimal expenditure = BigDecimal.valueOf(0);
        BigDecimal net = BigDecimal.valueOf(0);
        BigDecimal actual = BigDecimal.valueOf(0);
        BigDecimal percentage = BigDecimal.valueOf(0);
        
        try
        {
            String type = results.getString("type");
            bean.setType( type );
            // The item number comes from the plant_ref column, which holds s.cod in the union
            // branch.
            String code = results.getString("plant_ref");
            bean.setNumber(code);

            revenue = results.getBigDecimal("goods");
            // expenditure is still zero here; net is computed again after the ws_job lookup later
            // in this method.
            net = revenue.subtract(expenditure);
            actual = results.getBigDecimal("dayes");
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex);
        }
        // A null dayes sum, as for an outer-joined item with no lines, is treated as zero days.
        if(actual == null)
        {
            actual = BigDecimal.valueOf(0);
        }
        if(possible == null)
        {
            possible = BigDecimal.valueOf(0);
        }
        // The percentage is actual × 100 / possible, kept to 2 decimal places with half-up
        // rounding. For example, 7 actual days against 30 possible gives 700 / 30 = 23.33.
        if(possible.compareTo(BigDecimal.valueOf(0)) != 0)
        {
            percentage = (actual.multiply(BigDecimal.valueOf(100))).divide(possible, 2, BigDecimal.ROUND_HALF_UP);
        }
        
        
        bean.setPossible(possible);
        bean.setPercentage(percentage);
        try
        {
            bean.setSerial(results.getString("serial"));
            bean.setDeptName(results.getString("dept"));
            bean.setDeptGroupName(results.getString("group"));
            bean.setUnit_cost(results.getBigDecimal("unit_cost"));
            bean.setUnit_depn(results.getBigDecimal("unit_depn"));
            bean.setDateOfPurchase(results.getDate("dateofpurchase"));
            
            // work out the possible based on the dateOfPurchase instead.
            // The possible is based on the date from date to.
            // if the purchase date lies outside this range, the possible will
            // need to be recalculated.
            if(bean.getDateOfPurchase() != null && fromDate != null && !bean.getDateOfPurchase().before(fromDate))
            {
                // Possible is recalculated from the purchase date to toDate, so the item is not
                // measured against days before it was owned. These calls change the shared scratch
                // line.
                detail.setDateStarted(bean.getDateOfPurchase());
                detail.setDateFrom(bean.getDateOfPurchase());
                detail.setAlreadyCharged((short) 0);
                BigDecimal mypossible = BigDecimal.valueOf(calculation.getDaysCharged(detail, bean.getDateOfPurchase(), bean.getDateOfPurchase(), toDate));
                bean.setPossible(mypossible);

                BigDecimal mypercentage = BigDecimal.ZERO;
                if(mypossible.compareTo(BigDecimal.valueOf(0)) != 0)
                {
                    mypercentage = (actual.multiply(BigDecimal.valueOf(100))).divide(mypossible, 2, BigDecimal.ROUND_HALF_UP);
                }
                bean.setPercentage(mypercentage);

            } 
            
            // getShort returns 0 for a null location, and a location of 0 is shown with the
            // description of depot 1.
            short depot = results.getShort("location");
            if(depot == 0)
            {
                depot = 1;
            }
            bean.setLocation(Depot.getDescription(depot));
            // The numeric stat column is converted to a display string by PlantStatus.
            bean.setStatus(PlantStatus.getStatusString(results.getShort("stat")));
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex);
        }
        
        bean.setRevenue(revenue);
        bean.setExpenditure(expenditure);
        bean.setNet(net);
        bean.setActual(actual);
        
        // The expenditure range uses local dates. With a from period, it runs from that period's
        // date to the last day of the to period, or to the current moment when no to period is
        // given. Otherwise it uses the raw FROM_DATE and TO_DATE values.
        Period fromPeriod = (Period) getObject(FROM_PERIOD);
        Period toPeriod = (Period) getObject(TO_PERIOD);
        
        Date fromDate = (Date)getObject(FROM_DATE);
        Date toDate = (Date)getObject(TO_DATE);
        if (fromPeriod != null)
        {
            fromDate = fromPeriod.getDate();
            toDate = new Date();
            if(toPeriod != null)
            {
                toDate = toPeriod.getLastDayofMonth();
            }
        }

        ResultSet rs = null;
        
        // The lookup is skipped when there is no item number, which leaves expenditure at zero and
        // net equal to revenue.
        if(bean.getNumber() != null && !bean.getNumber().isEmpty())
        {
            try
            {
                MappedStatement stmt = MappedStatement.getRegisteredMS("WS_JOB.SINGLE_SUM_COST");
                stmt.setString("pdesc", bean.getCode());
                stmt.setString("cod", bean.getNumber());
                stmt.setDate("fromDate", fromDate);
                stmt.setDate("toDate", toDate);

                rs = stmt.getPS().executeQuery();
                while (rs.next())
                {
                    // SUM over no jobs gives null. In that case expenditure is set to null and net
                    // keeps revenue minus zero; otherwise, for example, goods 500 and cost 120
                    // give a net of 380.
                    BigDecimal sum = rs.getBigDecimal("expenditure");
                    bean.setExpenditure(sum);
                    if(sum != null)
                    {
                        bean.setNet(revenue.subtract(sum));
                    }
                }
            }
            catch (SQLException err)
            {
                throw new RuntimeException("Failed to get Expenditure figure of Utilisation", err);
            }
            finally
            {
                    Helper.killResultSet(rs);
            }

        }
        if(detailedStatus)
        {
            // The populator returns the bean to use, so its result replaces the local reference.
            bean = UtilBeanStatusPopulator.populateStatusValues(bean, fromDate, toDate);
        }
        
        return bean;
    }

    
    /**
     * Returns an empty bean. processRow casts the object it receives to PlantDesc and wraps it in
     * a new bean.
     */
    @Override
    public BusinessObject getBusinessObject()
    {
        return new PlantUtilisationBean();
    }
    
    @Override
    public boolean isNormal()
    {
        return false;
    }

    /**
     * Maps each column heading to the bean property it shows. There are 19 columns normally, plus
     * 7 status columns when detailedStatus is set, which is why prepare has to run first.
     */
    @Override
    public LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();
        map.put("Reg", "register");
        map.put("Group", "deptName");
        map.put("Sub Group", "deptGroupName");
        map.put("Code", "code");
        map.put("Item No", "number");
        map.put("Description", "description");
        map.put("Type", "type");
        map.put("Serial", "serial");
        map.put("Unit Cost", "unit_cost");
        map.put("Accum Depn", "unit_depn");
        map.put("Date Of Purchase", "dateOfPurchase");
        map.put("Location", "location");
        map.put("Status", "status");
        map.put("Revenue", "revenue");
        map.put("Expend.", "expenditure");
        map.put("Net", "net");
        map.put("Actual", "actual");
        map.put("Possible", "possible");
        map.put("%", "percentage");

        if(detailedStatus)
        {
            map.put("Available", "available");
            map.put("On Hire", "onHire");
            map.put("In Repair", "inRepair");
            map.put("Collection", "collection");
            map.put("Broken Down", "brokenDown");
            map.put("Unavailable", "unavailable");
            map.put("In Transfer", "inTransfer");
        }
        return map;
    }
    
    @Override
    public TableModel getTM()
    {
        // An empty list stands in before any query has run, so a table model can still be built.
        if (list == null)
        {
            list = new WrappedList(new ArrayList());
        }
        // A new model is built on every call, so it picks up the current list and the current
        // column set.
        model = new BeanTableModel(list,getColumns());
        
        return model;
    }

    /**
     * Builds a map of readable criteria keyed by the same criteria names. Location and group show
     * "All" when not chosen, and item type shows "Both".
     */
    @Override
    public Map convertMap()
    {
        getMap();
        LinkedMap converted = new LinkedMap();
        
        AssetRegister register = (AssetRegister) getObject(REGISTER);
        if (register != null)
        {
            converted.put(REGISTER, register.getDescription());
        }
        
        Depot depot = (Depot) getObject(LOCATION);
        if (depot != null)
        {
            converted.put(LOCATION, depot.getCod() + " " + depot.getDescr());
        }
        else
        {
            converted.put(LOCATION, "All");
        }
        Date fromDate = getDate(FROM_DATE);
        if(fromDate != null)
        {
            converted.put(FROM_DATE, Helper.formatUKDate(fromDate));
        }
        Date toDate = getDate(TO_DATE);
        if(toDate != null)
        {
            converted.put(TO_DATE, Helper.formatUKDate(toDate));
        }
        HireDept hd = (HireDept)getObject(GROUP);
        if(hd != null)
        {
            converted.put(GROUP, "" + hd.getNsuk() + " " + hd.getDescr());
        }
        else
        {
            converted.put(GROUP, "All");
        }
        // A sub group entry appears only when a sub group has been chosen.
        HireDeptGroup hdg = (HireDeptGroup)getObject(SUB_GROUP);
        if(hdg != null)
        {
            if(hdg != null)
            {
                converted.put(SUB_GROUP, "" + hdg.getNsuk() + " " + hdg.getDescr());
            }
            else
            {
                converted.put(SUB_GROUP, "All");
            }
            
        }
        
        if(isValueSet(ITEM_TYPE))
        {
            converted.put(ITEM_TYPE, getString(ITEM_TYPE));
        }
        else
        {
            converted.put(ITEM_TYPE, "Both");
        }
        
        if(isValueSet(CODE))
        {
            PlantDesc pdesc = (PlantDesc)getObject(CODE);
            converted.put(CODE, pdesc.getCod() + " " + pdesc.getDescription());
        }
        
        return converted;
    }

    
    /**
     * Reads the detailed-status and hide-sold flags from the criteria, with a missing value
     * counting as false. It must run before prepareSQL and getColumns, which depend on these
     * flags.
     */
    public void prepare()
    {
        Boolean detailStatusBool = (Boolean)getObject(DETAILEDSTATUS);
        if(detailStatusBool != null)
        {
            detailedStatus = detailStatusBool.booleanValue();
        }
        else
        {
            detailedStatus = false;
        }
        Boolean doNotShowSoldBool = (Boolean)getObject(DONOTSHOWSOLD);
        if(doNotShowSoldBool != null)
        {
            doNotShowSold = doNotShowSoldBool.booleanValue();
        }
        else
        {
            doNotShowSold = false;
        }

    }

}
