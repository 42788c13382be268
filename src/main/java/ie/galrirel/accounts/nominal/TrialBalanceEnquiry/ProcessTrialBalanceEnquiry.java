/*
 * Builds a trial balance enquiry that lists every leaf nominal account with its net amount for a
 * chosen range and for the same range twelve months earlier. prepareSQL reads the enquiry
 * properties. prepareSQLStatement then verifies each period with NominalAutoReconciliation, fills
 * temp tables t_trial_balance and p_trial_balance with per-account sums, and adds the final select
 * to a fresh SimplePreparedStatement, whose statement is returned. processRow maps each result row
 * into a TrialBalanceBean. getColumns maps display labels to that bean's properties. The range and
 * periods chosen in prepareSQL are held in fields and read again in processRow.
 */
package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.NominalAutoReconciliation;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProcessTrialBalanceEnquiry extends AbstractEnquiry
{
    /**
     * These are the property keys read by prepareSQL. ytd holds the range type: "Current" selects
     * totals over the period range, and any other value selects the year-to-date totals.
     */
    public static String PROPERTY_YTD = "ytd";
    public static String PROPERTY_PERIOD_FROM = "period_from";
    public static String PROPERTY_PERIOD_TO = "period_to";
    public static String PROPERTY_ORDER_ALPHABETICALLY = "order_alphabetically";
    public static String PROPERTY_EXCLUDE_ZERO = "exclude_zero";
    public static String PROPERTY_FILTER = "filter";

    private SimplePreparedStatement simple;
    private List<TrialBalanceBean> trialBalanceBeans;
    private ListMap columnMap;
    /**
     * The range type is shared by prepareSQL, prepareSQLStatement and processRow, which copies it
     * into each bean's tbType.
     */
    private String selectedRange = "Current";
    private Period fromPeriod = null;
    private Period toPeriod = null;
    private Boolean selectedOrder = false;
    private Boolean selectedExcludeZero = false;

    /**
     * The prior-year bounds lie twelve months before the chosen periods and are set by
     * prepareSQLStatement.
     */
    private Period priorYearFromPeriod = null;
    private Period priorYearToPeriod = null;

    public ProcessTrialBalanceEnquiry()
    {
        super();
        selectedRange = "Current";
        fromPeriod = Dparams.getCurrentPeriod();
        toPeriod = Dparams.getCurrentPeriod();
        selectedOrder = false;
        selectedExcludeZero = false;
        setPrepared(true);
    }

    @Override
    public String buildSQL()
    {
        return "";
    }

    @Override
    protected PreparedStatement prepareSQL()
    {
        // The periods default to the current period and both flags to false on every call, so
        // these four values never carry over from an earlier run.
        fromPeriod = Dparams.getCurrentPeriod();
        toPeriod = Dparams.getCurrentPeriod();
        selectedOrder = false;
        selectedExcludeZero = false;
        if( isValueSet(PROPERTY_YTD) )
        {
            selectedRange = getString(PROPERTY_YTD);
        }
        if( isValueSet(PROPERTY_PERIOD_FROM) )
        {
            fromPeriod = (Period) getObject(PROPERTY_PERIOD_FROM);
        }
        if( isValueSet(PROPERTY_PERIOD_TO) )
        {
            toPeriod = (Period) getObject(PROPERTY_PERIOD_TO);
        }
        if( isValueSet(PROPERTY_ORDER_ALPHABETICALLY) )
        {
            selectedOrder = (Boolean) getObject(PROPERTY_ORDER_ALPHABETICALLY);
        }
        if( isValueSet(PROPERTY_EXCLUDE_ZERO) )
        {
            selectedExcludeZero = (Boolean) getObject(PROPERTY_EXCLUDE_ZERO);
        }
        if( isValueSet(PROPERTY_FILTER) )
        {
            String filterClause = " and " + getString(PROPERTY_FILTER);
            simple.addSql(filterClause);
        }

        // A new list and statement are made for each run. simple must exist before
        // prepareSQLStatement, because that method adds the select to it.
        trialBalanceBeans = new ArrayList<>();
        simple = new SimplePreparedStatement();
        this.prepareSQLStatement(selectedRange, fromPeriod, toPeriod, selectedOrder, selectedExcludeZero);
        System.out.println(simple.getSql());
        return simple.getPs();
    }

    /**
     * Calls NominalAutoReconciliation.verify for each period from fromPeriod through toPeriod
     * inclusive; a range spanning three consecutive periods gives three calls. Because it is a
     * do-while, fromPeriod is always verified once, even when it is later than toPeriod.
     */
    private void verifyNominal(Period fromPeriod, Period toPeriod)
    {
        Period aPeriod = fromPeriod;
        do
        {
            NominalAutoReconciliation.verify(aPeriod);
            aPeriod = aPeriod.nextperiod();
        } while( aPeriod.compareTo(toPeriod) <= 0 );
    }

    private void prepareSQLStatement(String type, Period fromPeriod, Period toPeriod, Boolean order, Boolean excludeZero)
    {
        this.verifyNominal(fromPeriod, toPeriod);
        // The prior-year window is the same span shifted back twelve months, and it feeds the
        // prior_amount column.
        priorYearFromPeriod = fromPeriod.subtractMonths(12);
        priorYearToPeriod = toPeriod.subtractMonths(12);
        String sqlString = null;

        // The default sort puts the 'T'/'B' flag column first, then tree position lft, then
        // description. Alphabetical ordering sorts by parent and then description instead.
        String orderBy = "order by 1,s1.lft,s1.description";
        if( order )
        {
            orderBy = "order by s1.parent, s1.description";
        }

        String buildTempTable = null;
        if( type.equals("Current") )
        {
            // For the Current range, this sums amounts per account code over periods fromPeriod to
            // toPeriod inclusive into t_trial_balance, keeping rows with tmp 'N' and source other
            // than 'CP'. It does the same over the prior-year window into p_trial_balance. Periods
            // are written into the SQL text as quoted dbformat literals. Each table is dropped
            // first, so a rerun on the same connection can recreate it.
            buildTempTable = "drop table if exists t_trial_balance; " +
                    "create temp table t_trial_balance as (" +
                    "select s1.cod, sum( amount) as amount from nominal as s1 " +
                    "join nltrans as t on (t.cod = s1.cod) " +
                    "where t.period between '" + fromPeriod.dbformat() + "' " +
                    "  and '" + toPeriod.dbformat() + "' " +
                    "  and t.tmp = 'N' " +
                    "  and t.source <> 'CP'" +
                    "  group by 1 );" +

                    "drop table if exists p_trial_balance; " +
                    "create temp table p_trial_balance as (" +
                    "select s1.cod, sum( amount) as amount from nominal as s1 " +
                    "join nltrans as t on (t.cod = s1.cod) " +
                    "where t.period between '" + priorYearFromPeriod.dbformat() + "' " +
                    "  and '" + priorYearToPeriod.dbformat() + "' " +
                    "  and t.tmp = 'N' " +
                    "  and t.source <> 'CP'" +
                    "  group by 1 );";
        }
        else
        {
            // For other ranges, this joins the period_map row whose period equals fromPeriod. It
            // sums every transaction with tmp 'N' from that row's boy_period up to that period.
            // The prior table does the same for priorYearFromPeriod.
            buildTempTable = "drop table if exists t_trial_balance; " +
                    "create temp table t_trial_balance as (" +
                    "select s1.cod, sum( amount) as amount from nominal as s1 " +
                    "join nltrans as t on (t.cod = s1.cod) " +
                    "join period_map as pm on (t.period between pm.boy_period and pm.period ) " +
                    "where pm.period = '" + fromPeriod.dbformat() + "' and t.tmp = 'N'" +
                    "  group by 1 ); " +

                    "drop table if exists p_trial_balance; " +
                    "create temp table p_trial_balance as (" +
                    "select s1.cod, sum( amount) as amount from nominal as s1 " +
                    "join nltrans as t on (t.cod = s1.cod) " +
                    "join period_map as pm on (t.period between pm.boy_period and pm.period ) " +
                    "where pm.period = '" + priorYearFromPeriod.dbformat() + "' and t.tmp = 'N'" +
                    "  group by 1 ); ";
        }

        // The temp tables must exist before the select below runs, so this script is executed now,
        // during preparation.
        Helper.executeUpdate(buildTempTable);

        if( type.equals("Current") )
        {
            // The first column is 'T' when the account's lft falls within the lft to rgt range of
            // the account listed in RESERVED_AC under key 'retained', and 'B' otherwise. Missing
            // sums become 0 through the case expressions, and external_code comes from
            // nominal_lookup. The where clause keeps only accounts that are no account's parent.
            sqlString = "select case when s1.lft between (select lft from nominal where cod IN (SELECT ACCOUNT_CODE FROM RESERVED_AC WHERE KEY_NAME = 'retained')) and " +
                    "                                                             (select rgt from nominal where cod IN (SELECT ACCOUNT_CODE FROM RESERVED_AC WHERE KEY_NAME = 'retained')) then 'T' else 'B' end, " +
                    "s1.*, case when t.amount is null then 0 else t.amount end as this_amount, case when p.amount is null then 0 else p.amount end as prior_amount, l.external_code " +
                    "from nominal as s1 " +
                    "left outer join t_trial_balance as t on (t.cod = s1.cod) " +
                    "left outer join p_trial_balance as p on (p.cod = s1.cod) " +
                    "left outer join nominal_lookup as l on (l.nominal_code = s1.cod ) " +
                    "where s1.cod not in (select distinct parent from nominal where parent is not null) " +
                    havingClause(excludeZero) +
                    orderBy + "; ";
        }
        else
        {
            // This is the same select as the Current branch; the two ranges differ only in how the
            // temp tables were filled.
            sqlString = "select case when s1.lft between (select lft from nominal where cod IN (SELECT ACCOUNT_CODE FROM RESERVED_AC WHERE KEY_NAME = 'retained')) and " +
                    "                                                      (select rgt from nominal where cod IN (SELECT ACCOUNT_CODE FROM RESERVED_AC WHERE KEY_NAME = 'retained')) then 'T' else 'B' end, " +
                    "s1.*, case when t.amount is null then 0 else t.amount end as this_amount, case when p.amount is null then 0 else p.amount end as prior_amount, l.external_code " +
                    "from nominal as s1 " +
                    "left outer join t_trial_balance as t on (t.cod = s1.cod) " +
                    "left outer join p_trial_balance as p on (p.cod = s1.cod) " +
                    "left outer join nominal_lookup as l on (l.nominal_code = s1.cod ) " +
                    "where s1.cod not in (select distinct parent from nominal where parent is not null) " +
                    havingClause(excludeZero) +
                    orderBy + "; ";
        }
        simple.addSql(sqlString);

    }

    /**
     * Returns an extra AND condition that is appended after the where clause. With excludeZero
     * true, an account whose current sum is missing or 0 is dropped even when its prior-year
     * amount is not zero. Otherwise nothing is added.
     */
    private String havingClause(Boolean excludeZero)
    {
        if( excludeZero )
        {
            return " and case when t.amount is null then 0 else t.amount end <> 0 ";
        }
        return "";
    }

    /**
     * Return a Completed BO created from record
     */
    @Override
    public BusinessObject processRow(BusinessObject object, ResultSet results)
    {
        TrialBalanceBean bean = (TrialBalanceBean) object;
        // Every bean gets the end period and range type of the whole run, not values taken from
        // its row.
        bean.setTbPeriod(toPeriod.toString());
        bean.setTbType(selectedRange);

        try
        {
            bean.setNetAmount(results.getBigDecimal("this_amount"));
            bean.setPriorNetAmount(results.getBigDecimal("prior_amount"));
            // Only a non-null code is copied, so accounts without a lookup keep the bean's
            // empty-string default.
            if( results.getString("external_code") != null )
            {
                bean.setExternalCode(results.getString("external_code"));
            }
        }
        catch( SQLException e )
        {
        }
        return bean;
    }


    @Override
    public LinkedMap getColumns()
    {
        // Keys are column labels and values are TrialBalanceBean property names. Debit, credit,
        // variance and variancePercent come from the bean's getters rather than from the query.
        LinkedMap map = new LinkedMap();
        String thisLabel = "Amount";
        String prevLabel = "Prev Amount";
        map.put("TB Type", "tbType");
        map.put("Period", "tbPeriod");
        map.put("Nominal Code", "cod");
        map.put("Nominal Description", "description");
        map.put("Parent", "parent");
        map.put("Debit", "debit");
        map.put("Credit", "credit");
        map.put(thisLabel, "netAmount");
        map.put(prevLabel, "priorNetAmount");
        map.put("Variance", "variance");
        map.put("Variance %", "variancePercent");
        map.put("External", "externalCode");
        return map;
    }

    @Override
    public BusinessObject getBusinessObject()
    {
        return new TrialBalanceBean();
    }

    @Override
    public boolean isNormal()
    {
        return false;
    }
}
