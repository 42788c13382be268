/*
 * Builds a plant utilisation report that gives each plant item its revenue, workshop cost, net,
 * days hired, possible hire days and percent utilisation for month-to-date, year-to-date and
 * life-to-date. prepareSQL fixes the selected period and its start of year, and works out the
 * possible days for the year and the month with a hire Calculation. It then fills register temp
 * tables, rebuilds six temporary revenue and service tables, and builds a filtered select over
 * them with bound parameters. processRow turns each result row into a bean, using the period
 * fields, possibleMTD/YTD, calculation and detail set by prepareSQL, so prepareSQL must run first.
 * getColumns maps report headings to bean properties, and convertMap turns the chosen selections
 * into display text.
 */
package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.PeriodMap;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.BeanTableModel;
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
import ie.torletec.hire.ProcessPlantRegisterEnquiry;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.calc.Calculation;
import ie.torletec.hire.calc.HireCalculationFactory;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.equipment.beans.PlantUtilisationExtBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Plant utilisation enquiry .
 * 
 * 
 */
@SuppressWarnings("serial")
public class PlantUtilisationExtEnquiry extends AbstractEnquiry<PlantUtilisationExtBean>
{
	
	/**
	 * Keys for the selection values read through getObject, getString and isValueSet; convertMap
	 * also uses them as the keys of its display map.
	 */
	public static final String REGISTER = "Register";
	public static final String LOCATION = "Location";
	public static final String PERIOD   = "Period";
	public static final String GROUP    = "Group";
	public static final String SUB_GROUP = "Sub group";
	public static final String ITEM_TYPE = "Item type";
	public static final String CODE    = "Code";
	public static final String FROM_DATE = "From date";
	public static final String TO_DATE  = "To date";
	public static final String INACTIVE = "inActive";
	public static final String DETAILEDSTATUS = "detailStatus";
	public static final String DONOTSHOWSOLD = "doNotShowSold";
	
	/**
	 * Possible hire days in the selected month, set once per run in prepareSQL and given to every
	 * row whose item was bought before the selected period.
	 */
	private BigDecimal possibleMTD = BigDecimal.valueOf(0);
	/**
	 * Possible hire days from the start of the year to the end of the selected month, set once per
	 * run and given to every item bought before the start of the year.
	 */
	private BigDecimal possibleYTD = BigDecimal.valueOf(0);
	/**
	 * One calculation, built on a new Chead, that does all day counts in this class.
	 */
	private Calculation calculation = HireCalculationFactory.initialiseHireCalculation(new Chead());
	/**
	 * A single rental line reused for every getDaysCharged call; prepareSQL and processRow change
	 * its time-out, start, from and already-charged fields before counting.
	 */
	private RentalLine detail = new Chdetail();
	/**
	 * Starts at the time the object is created; prepareSQL moves its clock time to 09:00 before
	 * using it as the time-out.
	 */
	private GregorianCalendar gc = new GregorianCalendar();		// To get the date value
	/**
	 * The parameter list
	 */
	private List<PreparedParameters> params = new ArrayList<PreparedParameters>();
	
	/**
	 * Set from the "inActive" selection in prepareSQL, and false when that selection is absent.
	 */
	protected boolean includeInActive = false;
	/**
	 * Set by prepare() from the detailStatus and doNotShowSold selections, and false when a
	 * selection is absent.
	 */
	protected boolean detailedStatus = false;
	protected boolean doNotShowSold = false;
	
	/**
	 * End dates from which the possible days are counted; they become the first day of the year or
	 * month when the normal hire policy sets the from date after the calculation.
	 */
	Date lastDayLastYear = null;
	Date lastDayLastMonth = null;
	/**
	 * The selected period and its beginning-of-year period; processRow compares purchase periods
	 * against both.
	 */
	private Period myPeriod = null;
	private Period boyPeriod = null;

	public PlantUtilisationExtEnquiry()
	{
		super();
	}

	
	/**
	 * Registers a named statement that sums ws_job cost for one item over a completed-date range;
	 * it runs once, when the class loads.
	 */
	static
	{
		String sql = "SELECT sum(cost) as expenditure FROM ws_job where pdesc = :pdesc and cod = :cod and completed_date between :fromDate and :toDate";
		
		MappedStatement.registerMS("WS_JOB.SINGLE_SUM_COST", sql);
	}

	/**
	 *  prepare SQL
	 */
	@Override
	protected PreparedStatement prepareSQL()
	{
		// Sets the shared rental line's time-out to today at 09:00:00.000, so the clock time of
		// the run does not shift it.
		gc.set(GregorianCalendar.HOUR_OF_DAY, 9);	
		gc.set(GregorianCalendar.MINUTE, 0);
		gc.set(GregorianCalendar.SECOND, 0);
		gc.set(GregorianCalendar.MILLISECOND, 0);
		detail.setTimeOut(gc.getTime());
		
		
		// With no period selected, the report runs for the current period from Dparams.
		myPeriod = (Period)getObject(PERIOD);
		if(myPeriod == null)
		{
			myPeriod = Dparams.getCurrentPeriod();
		}
		// The beginning-of-year period drives the YTD dates here and the purchase-date comparison
		// in processRow.
		boyPeriod = PeriodMap.getBOY(myPeriod);
		
		// Work out the possible for YTD
		// 1. get the last day of last year
		lastDayLastYear = boyPeriod.subtractMonths(1).getLastDayofMonth();
		// 2. get the last day of last month
		lastDayLastMonth = myPeriod.subtractMonths(1).getLastDayofMonth();
		// 3. if the normal hire policy sets the from date to the date after the calculation ...
		HirePolicy normalPolicy = HirePolicy.getNormal();
		// Without a normal hire policy, the counts start from the last day of the previous year
		// and month.
		if(normalPolicy != null)
		{
			if(normalPolicy.ifSettingFromDateToDateAfterCalc() == true)
			{
				// set the first day of current year/month
				lastDayLastYear = boyPeriod.getDate();
				lastDayLastMonth = myPeriod.getDate();
			}
		
		}
		// Counts the chargeable days from the year start date to the last day of the selected
		// month; this is the YTD possible for items bought before the year began.
		int daysThisYear = calculation.getDaysCharged(detail, 
				lastDayLastYear,
				lastDayLastYear, 
				myPeriod.getLastDayofMonth()
			 );

		// Stored in a field so processRow can reuse it for every row without counting again.
		possibleYTD = new BigDecimal(daysThisYear);
		
		// Work out the possible for MTD based on number of days in last full month
		detail.setAlreadyCharged((short)0);
		int daysThisMonth = calculation.getDaysCharged(detail, 
				lastDayLastMonth, 
				lastDayLastMonth, 
				myPeriod.getLastDayofMonth()
				);
		
		// Month possible, given to items bought before the selected period.
		possibleMTD = new BigDecimal(daysThisMonth);
		
		// Fills the plant register temp tables as at the year start date before the report tables
		// are built.
		ProcessPlantRegisterEnquiry registerProcess = new ProcessPlantRegisterEnquiry();
		
		registerProcess.setAsAtReportInUse(true);
		registerProcess.setDate("as_at", lastDayLastYear);

		registerProcess.populateTempTables(); 
		
		// Cleared so bind values from an earlier run don't pile up and shift the parameter
		// positions.
		params.clear();
		
		// A missing "inActive" selection counts as false.
		Boolean inActive =  (Boolean)getObject("inActive");
		if(inActive != null)
		{
			includeInActive = inActive.booleanValue();
		}
		else
		{
			includeInActive = false;
		}
		
		// "1=1" keeps the generated WHERE clauses valid when no depot is chosen. A chosen depot's
		// code is put straight into the SQL, and the configuration decides whether it filters on
		// the item's own location or on the invoice header location.
		String locationStr = "1=1 ";
		Depot depot = (Depot)getObject(LOCATION);
		if (depot != null)
		{
			
			if (SystemConfiguration.isLocationOfItemInUtilisation() == true)
			{
				locationStr = "s_loc.location = " + depot.getCod() + " ";
			}
			else
			{
				locationStr = "h.location = " + depot.getCod()  + " ";
			}
		}
		
		/*
		 * Selections for the subqueries
		 */
		String revenueMtd = " DROP TABLE IF EXISTS t_revenue_mtd;" +
				" CREATE TEMP TABLE t_revenue_mtd AS (" +
				" SELECT r.plant_desc, r.plant_ref, "
            + " sum( CASE WHEN r.doc_type = 'CR'::bpchar THEN 0::numeric - r.goods ELSE r.goods END) AS revenue, "
            + " sum( CASE WHEN r.doc_type = 'CR'::bpchar THEN 0 - r.dayes ELSE r.dayes END) AS dayes "
			+ " FROM ihead h "
			+ " JOIN ihdetail r ON h.doc_type = r.doc_type AND h.location = r.location AND h.ref = r.ref and h.cust = r.cust "
			+ " left outer join single_item_location as s_loc on (r.plant_desc = s_loc.pdesc and r.plant_ref = s_loc.reg) "
			+ " WHERE "+ locationStr
			+ " and h.period = '" + myPeriod.getSQLDate() + "' "
   		 	+ " GROUP BY r.plant_desc, r.plant_ref " 
   		 	+ ");" ;
		// Month revenue and days per item for invoices in the selected period. CR documents are
		// negated, so an invoice of 100 and a credit of 30 give revenue 70.
		Helper.executeUpdate(revenueMtd);
    	System.out.println(revenueMtd);
    	
		// The YTD table takes periods from the period map's boy_period for the selected period up
		// to that period, using the same credit negation.
		String revenueYtd = " DROP TABLE IF EXISTS t_revenue_ytd;" +
			" CREATE TEMP TABLE t_revenue_ytd AS ("
         + " SELECT r.plant_desc, r.plant_ref, "
         + " sum( CASE WHEN r.doc_type = 'CR'::bpchar THEN 0::numeric - r.goods ELSE r.goods END) AS revenue, "
         + " sum( CASE WHEN r.doc_type = 'CR'::bpchar THEN 0 - r.dayes ELSE r.dayes END) AS dayes "
		 + " FROM ihead h "
		 + " JOIN ihdetail r ON h.doc_type = r.doc_type AND h.location = r.location AND h.ref = r.ref and h.cust = r.cust "
		 + " JOIN period_map m ON m.period = '" + myPeriod.getSQLDate() + "' "
		 + " left outer join single_item_location as s_loc on (r.plant_desc = s_loc.pdesc and r.plant_ref = s_loc.reg) "
		 + " WHERE " + locationStr
		 + " and h.period >= m.boy_period AND h.period <= m.period"
		 + " GROUP BY r.plant_desc, r.plant_ref "
		 + ");" ;
		Helper.executeUpdate(revenueYtd);
		System.out.println(revenueYtd);


		// The LTD table starts from pdesc with outer joins, so every plant description appears
		// even with no invoice lines. Null doc_type rows add 0, and "h.period is null" keeps them,
		// which also skips the location filter for those rows.
		String revenueLtd =  "  DROP TABLE IF EXISTS t_revenue_ltd; " +
			" CREATE TEMP TABLE t_revenue_ltd AS ("
         + " SELECT pd.cod as plant_desc, r.plant_ref, "
         + " sum( CASE WHEN r.doc_type is null then 0 else CASE WHEN r.doc_type = 'CR'::bpchar THEN 0::numeric - r.goods ELSE r.goods END END) AS revenue, "
         + " sum( CASE WHEN r.doc_type is null then 0 else CASE WHEN r.doc_type = 'CR'::bpchar THEN 0 - r.dayes ELSE r.dayes END END) AS dayes "
		 + " FROM pdesc as pd "
		 + " left outer join ihdetail r ON pd.cod = r.plant_desc "
		 + " left outer join ihead h ON h.doc_type = r.doc_type AND h.location = r.location AND h.ref = r.ref and h.cust = r.cust "
		 + " left outer join single_item_location as s_loc on (r.plant_desc = s_loc.pdesc and r.plant_ref = s_loc.reg) "
		 + " WHERE h.period is null OR (" + locationStr
		 + " AND h.period <= '"+ myPeriod.getSQLDate()+ "')"
		 + " GROUP BY pd.cod, r.plant_ref "
		 + ");" ;
		Helper.executeUpdate(revenueLtd);
		System.out.println(revenueLtd);

		// Workshop cost for jobs with status 7 whose completed date falls in the selected period,
		// found through jp_period.
		String serviceMtd = " DROP TABLE IF EXISTS t_service_mtd;" +
			" CREATE TEMP TABLE t_service_mtd AS (" +
			" SELECT w.pdesc,w.cod, sum(w.cost) AS cost "
			+ " FROM ws_job w "
			+ " WHERE w.status = 7 AND jp_period(w.completed_date)= '" + myPeriod.getSQLDate() + "'" 
			+ " GROUP BY w.pdesc, w.cod "
			+ ");" ;
		Helper.executeUpdate(serviceMtd);
		System.out.println(serviceMtd);

		// YTD workshop cost from the year's boy_period to the selected period, using the same
		// status rule.
		String serviceYtd = " DROP TABLE IF EXISTS t_service_ytd;" +
			" CREATE TEMP TABLE t_service_ytd AS (" +
			" SELECT w.pdesc,w.cod, sum(w.cost) AS cost "
			+ " FROM ws_job w " 
			+ "     JOIN period_map m ON m.period = '" + myPeriod.getSQLDate() + "' "
			+ " WHERE w.status = 7 AND jp_period(w.completed_date) >= m.boy_period AND jp_period(w.completed_date) <= m.period"
			+ " GROUP BY w.pdesc, w.cod "
			+ ");" ;
		Helper.executeUpdate(serviceYtd);
		System.out.println(serviceYtd);

		// Workshop cost for all periods up to and including the selected one.
		String serviceLtd = " DROP TABLE IF EXISTS t_service_ltd;" +
			" CREATE TEMP TABLE t_service_ltd AS (" +
			" SELECT w.pdesc,w.cod, sum(w.cost) AS cost"
			+ " FROM ws_job w "
			+ " WHERE w.status = 7 AND jp_period(w.completed_date) <='"+ myPeriod.getSQLDate() + "'" 
			+ " GROUP BY w.pdesc, w.cod "
			+ ");" ;
		Helper.executeUpdate(serviceLtd);
		System.out.println(serviceLtd);
				
		// The report is driven by t_revenue_ltd, so only description/reference pairs found there
		// appear. The inner joins to pdesc_ext, department group, department and asset_reg
		// (through singles) drop rows that lack a match.
		StringBuilder sqlString =  new StringBuilder(
					" select p.id as id , p.typ as type, p.cod, rl.plant_ref, s.serial_no as serial, s_loc.location, s.stat, s.asset_reg, s.ref1, s.ref2, s.ref3, s.ref4, p.desc1, p.desc2, p.desc3,"
					+ " p.vcode, p.typ,p.deposit, p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,"
			  		+ " dg.descr as group, d.descr as dept,pc.unit_cost ,pc.unit_depn,pc.dat as dateofpurchase, "
			  		+ " rm.revenue as rm_revenue, sm.cost as sm_cost, rm.dayes as rm_days, "
			  		+ " ry.revenue as ry_revenue, sy.cost as sy_cost, ry.dayes as ry_days, "
			  		+ " rl.revenue as rl_revenue, sl.cost as sl_cost, rl.dayes as rl_days "
					+ " from t_revenue_ltd as rl left outer join t_revenue_mtd as rm on (rl.plant_desc = rm.plant_desc and rl.plant_ref = rm.plant_ref) "
					+ " left outer join t_revenue_ytd as ry on (rl.plant_desc = ry.plant_desc and rl.plant_ref = ry.plant_ref) "
					+ " left outer join t_service_mtd as sm on (rl.plant_desc = sm.pdesc and rl.plant_ref = sm.cod) "
					+ " left outer join t_service_ytd as sy on (rl.plant_desc = sy.pdesc and rl.plant_ref = sy.cod) "
					+ " left outer join t_service_ltd as sl on (rl.plant_desc = sl.pdesc and rl.plant_ref = sl.cod) "
					+ " join pdesc as p on (rl.plant_desc = p.cod) join pdesc_ext as pdx on (p.cod = pdx.pdesc) "
					+ " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group) join hire_dept as d on (d.nsuk = dg.hire_dept) "
					+ " left outer join singles as s on (rl.plant_desc = s.pdesc and rl.plant_ref = s.cod) "
					+ " join asset_reg as a on (a.cod = s.asset_reg)  "
					+ " left outer join single_item_location as s_loc on (rl.plant_desc = s_loc.pdesc and rl.plant_ref = s_loc.reg)"
					+ " left outer join pcost as pc on (pc.pdesc = s.pdesc and pc.reg = s.cod ) " 
					+ " where 1=1 ");

		// Same column list, but it gets cost from temp_pcost and uses outer joins to asset_reg
		// through pcost. Every filter below is appended to it as well.
		StringBuilder sqlString2 = new StringBuilder(
				" select p.id as id , p.typ as type, p.cod, rl.plant_ref, s.serial_no as serial, s_loc.location, s.stat, s.asset_reg, s.ref1, s.ref2, s.ref3, s.ref4, p.desc1, p.desc2, p.desc3,"
				+ " p.vcode, p.typ,p.deposit, p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,"
		  		+ " dg.descr as group, d.descr as dept,pc.unit_cost ,pc.unit_depn,pc.dat as dateofpurchase, "
		  		+ " rm.revenue as rm_revenue, sm.cost as sm_cost, rm.dayes as rm_days, "
		  		+ " ry.revenue as ry_revenue, sy.cost as sy_cost, ry.dayes as ry_days, "
		  		+ " rl.revenue as rl_revenue, sl.cost as sl_cost, rl.dayes as rl_days "
				+ " from t_revenue_ltd as rl left outer join t_revenue_mtd as rm on (rl.plant_desc = rm.plant_desc and rl.plant_ref = rm.plant_ref) "
				+ " left outer join t_revenue_ytd as ry on (rl.plant_desc = ry.plant_desc and rl.plant_ref = ry.plant_ref) "
				+ " left outer join t_service_mtd as sm on (rl.plant_desc = sm.pdesc and rl.plant_ref = sm.cod) "
				+ " left outer join t_service_ytd as sy on (rl.plant_desc = sy.pdesc and rl.plant_ref = sy.cod) "
				+ " left outer join t_service_ltd as sl on (rl.plant_desc = sl.pdesc and rl.plant_ref = sl.cod) "
				+ " join pdesc as p on (rl.plant_desc = p.cod) join pdesc_ext as pdx on (p.cod = pdx.pdesc) "
				+ " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group) join hire_dept as d on (d.nsuk = dg.hire_dept) "
				+ " left outer join singles as s on (rl.plant_desc = s.pdesc and rl.plant_ref = s.cod) "
				+ " left outer join single_item_location as s_loc on (rl.plant_desc = s_loc.pdesc and rl.plant_ref = s_loc.reg)"
				+ " left outer join temp_pcost as pc on (pc.pdesc = s.pdesc and pc.reg = s.cod ) " 
				+ " left outer join asset_reg as a on (a.cod = pc.asset_reg)  "
				+ " where 1=1 ");
		
		// Each filter appends a "?" and adds its value to params in the same order, so the binding
		// loop lines up positions with values.
		AssetRegister register = (AssetRegister)getObject(REGISTER);
		if(register != null)
		{
			sqlString.append(" and s.asset_reg = ? ");
			sqlString2.append(" and s.asset_reg = ? ");
			params.add(new PreparedParameters(register.getCod(), java.sql.Types.VARCHAR));
		}	
		
		if (isValueSet(GROUP) == true)
		{
			HireDept dept = (HireDept)getObject(GROUP);
			sqlString.append(" and d.nsuk = ? ");
			sqlString2.append(" and d.nsuk = ? ");
			params.add( new PreparedParameters(Integer.valueOf(dept.getNsuk()), java.sql.Types.INTEGER));
		}
		
		if (isValueSet(SUB_GROUP) == true)
		{
			HireDeptGroup group = (HireDeptGroup)getObject(SUB_GROUP);
			// The "Select All" sub group means no sub group filter.
			if(!group.getDescr().equals("Select All"))
			{
				sqlString.append(" and dg.nsuk = ? ");
				sqlString2.append(" and dg.nsuk = ? ");
				params.add( new PreparedParameters(Integer.valueOf(group.getNsuk()), java.sql.Types.INTEGER));
			}
		}
		
		if (isValueSet(ITEM_TYPE) == true)
		{
			sqlString.append(" and p.typ = ? ");
			sqlString2.append(" and p.typ = ? ");
			params.add( new PreparedParameters(getString(ITEM_TYPE), java.sql.Types.VARCHAR));
		}
		
		if (isValueSet(CODE) == true)
		{
			PlantDesc pdesc = (PlantDesc)getObject(CODE);	
			sqlString.append(" and p.cod = ? ");
			sqlString2.append(" and p.cod = ? ");
			params.add(new PreparedParameters( pdesc.getCod(), java.sql.Types.VARCHAR ));
		}

		
		// Orders by select-list positions: 22 selling_price, 21 dep_months, 9 ref1, 4 plant_ref.
		// Reordering the column list changes the sort.
		sqlString.append("order by 22,21,9,4");

		System.out.println("sqlString = "+sqlString.toString());
		
		PreparedStatement prepare = null;
		try
		{
			// Binds params from index 1 in the order they were appended; an SQLException is
			// wrapped in a RuntimeException.
			prepare = DBConnection.getConnection().prepareStatement(sqlString.toString());
		
			int i = 1;
			if (params.size() > 0)
			{
				for (Iterator<PreparedParameters> it = params.iterator(); it.hasNext();)
				{
					PreparedParameters x = it.next();
					prepare.setObject(i++, x.getObj(), x.getType());
				}
			}
		}
		catch (SQLException ex)
		{
			throw new RuntimeException("Failed to construct preparedstatement", ex);
		}
		
		return prepare;
	}

	/**
	 * Process a row from the result set. The base class refer back to this to get the processed object
	 * to return.
	 * 
	 * @param object A PlantDesc object if the queryFilter was of that type, or a sub-type if it was a subtype (eg. SingleItem / SingleItemStatus)
	 */
	@Override
	public BusinessObject processRow(final BusinessObject object, final ResultSet results)
	{
		// The incoming object is cast to PlantDesc to seed the bean, so any other type fails here.
		final PlantUtilisationExtBean bean = new PlantUtilisationExtBean((PlantDesc)object);

		// Every figure starts at zero; the column reads below also give zero for NULLs left by the
		// outer joins.
		BigDecimal revenueMtd = BigDecimal.valueOf(0);
		BigDecimal revenueYtd = BigDecimal.valueOf(0);
		BigDecimal revenueLtd = BigDecimal.valueOf(0);
		BigDecimal serviceMtd = BigDecimal.valueOf(0);
		BigDecimal serviceYtd = BigDecimal.valueOf(0);
		BigDecimal serviceLtd = BigDecimal.valueOf(0);
		BigDecimal netMtd = BigDecimal.valueOf(0);
		BigDecimal netYtd = BigDecimal.valueOf(0);
		BigDecimal netLtd = BigDecimal.valueOf(0);
		BigDecimal possibleMtd = BigDecimal.valueOf(0);
		BigDecimal possibleYtd = BigDecimal.valueOf(0);
		BigDecimal possibleLtd = BigDecimal.valueOf(0);
		BigDecimal actualMtd = BigDecimal.valueOf(0);
		BigDecimal actualYtd = BigDecimal.valueOf(0);
		BigDecimal actualLtd = BigDecimal.valueOf(0);
		BigDecimal percentMtd = BigDecimal.valueOf(0);
		BigDecimal percentYtd = BigDecimal.valueOf(0);
		BigDecimal percentLtd = BigDecimal.valueOf(0);

		try
		{	
			String type = results.getString("type");
			bean.setType(type);
			
			
			String code = results.getString("cod");
			bean.setCode(code);
			
			revenueMtd = getBigDecimal(results, "rm_revenue");
			serviceMtd = getBigDecimal(results, "sm_cost");
			actualMtd = getBigDecimal(results, "rm_days");
			
			revenueYtd = getBigDecimal(results, "ry_revenue");
			serviceYtd = getBigDecimal(results, "sy_cost");
			actualYtd = getBigDecimal(results, "ry_days");
			
			revenueLtd = getBigDecimal(results, "rl_revenue");
			serviceLtd = getBigDecimal(results, "sl_cost");
			actualLtd = getBigDecimal(results, "rl_days");
			
			bean.setNumber(results.getString("plant_ref"));
			bean.setSerial(results.getString("serial"));
			
			bean.setDeptName(results.getString("dept"));
			bean.setDeptGroupName(results.getString("group"));
			
			bean.setUnit_cost(results.getBigDecimal("unit_cost"));
			bean.setUnit_depn(results.getBigDecimal("unit_depn"));
			bean.setDateOfPurchase(results.getDate("dateofpurchase"));
			
			// getShort returns 0 for a NULL location, so an item with no location is shown under
			// depot 1.
			short depot =  results.getShort("location");
			if (depot == 0)
			{
				depot = 1;
			}
			bean.setLocation(Depot.getDescription(depot));
			// some items have partial data but not serial info
			if(!bean.getNumber().isEmpty())
			{
				// An item number of "9" is shown as Cross Hire; any other non-empty number takes
				// its status from the stat column.
				if(bean.getNumber().equals("9"))
				{
					bean.setStatus("Cross Hire");
				}
				else
				{
					bean.setStatus(PlantStatus.getStatusString(results.getShort("stat")));
				}
			}
			
			bean.setRef1(results.getString("ref1"));
			bean.setRef2(results.getString("ref2"));
			bean.setRef3(results.getString("ref3"));
			bean.setRef4(results.getString("ref4"));
			
		} catch (SQLException ex)
		{
			// SQL read errors are rethrown unchecked, which stops processing of the row.
			throw new RuntimeException(ex);
		}

		int daysTotal = 0;
		
		// With no purchase date, all possible days stay zero and so all percentages stay zero.
		if(bean.getDateOfPurchase() != null)
		{
			Period purchasePeriod = new Period(bean.getDateOfPurchase());
			// calculate days hired from dateofpurchase to end of current period
			detail.setDateStarted(bean.getDateOfPurchase());
			// The shared line is re-dated to this item's purchase date before counting, so the
			// count runs from purchase to the end of the selected month.
			detail.setDateFrom(bean.getDateOfPurchase());
			detail.setAlreadyCharged((short)0);
			daysTotal = calculation.getDaysCharged(detail,
					bean.getDateOfPurchase(),
	    			       				bean.getDateOfPurchase(),
					myPeriod.getLastDayofMonth()
					);
			
			possibleLtd = new BigDecimal(daysTotal);
			
			// Bought before the start of the year gives the full YTD and MTD possibles. Bought
			// within the year but before the selected period gives YTD equal to the days since
			// purchase and the full MTD. Bought in the selected period or later gives YTD and MTD
			// both equal to the days since purchase.
			if (purchasePeriod.compareTo(boyPeriod) < 0)
			{
				possibleYtd = possibleYTD;
				possibleMtd = possibleMTD;
			}
			else if (purchasePeriod.compareTo(myPeriod) < 0)
			{
				possibleYtd = possibleLtd;
				possibleMtd = possibleMTD;
				
			}
			else
			{
				possibleYtd = possibleLtd;
				possibleMtd = possibleLtd;
			}
		}
		
		bean.setPossibleLtd(possibleLtd);
		bean.setPossibleYtd(possibleYtd);
		bean.setPossibleMtd(possibleMtd);
		
		bean.setActualLtd(actualLtd);
		bean.setActualYtd(actualYtd);
		bean.setActualMtd(actualMtd);
		
		// Divides to 2 decimal places and then multiplies by 100, so 7 actual over 20 possible
		// gives 0.35 and then 35.00. The zero check avoids an ArithmeticException.
		if(possibleMtd.compareTo(BigDecimal.ZERO) != 0)
		{
			percentMtd = actualMtd.divide(possibleMtd , 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
		}
		if(possibleYtd.compareTo(BigDecimal.ZERO) != 0)
		{
			percentYtd = actualYtd.divide(possibleYtd, 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
		}
		if(possibleLtd.compareTo(BigDecimal.ZERO) != 0)
		{
			percentLtd = actualLtd.divide(possibleLtd, 2, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(100));
		}
		bean.setPercentLtd(percentLtd);
		bean.setPercentYtd(percentYtd);
		bean.setPercentMtd(percentMtd);
		
		bean.setRevenueMtd(revenueMtd);
		bean.setServiceMtd(serviceMtd);
		// Net is revenue minus workshop cost for each window.
		bean.setNetMtd(revenueMtd.subtract(serviceMtd));
		bean.setRevenueYtd(revenueYtd);
		bean.setServiceYtd(serviceYtd);
		bean.setNetYtd(revenueYtd.subtract(serviceYtd));
		bean.setRevenueLtd(revenueLtd);
		bean.setServiceLtd(serviceLtd);
		bean.setNetLtd(revenueLtd.subtract(serviceLtd));
		
		return bean;
	}

	/**
	 * Reads a numeric column and returns zero for NULL, so sums from unmatched outer joins become
	 * 0. An SQLException is rethrown unchecked.
	 */
	private BigDecimal getBigDecimal(final ResultSet results, final String columnName)
	{
		BigDecimal bdValue = null;
		try
		{
			bdValue = results.getBigDecimal(columnName);
		} catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}
		
		if(bdValue == null)
		{
			bdValue = BigDecimal.ZERO;
		}
		return bdValue;
	}

	/**
	 * The object that the Enquiry will use to check its initiated correctly. It needs to follow a
	 * certain pattern so if you are unsure set this the same object as the enquiry is returning with.
	 */
	@Override
	public BusinessObject getBusinessObject()
	{
		// Returns a fresh empty bean.
		return new PlantUtilisationExtBean();
	}

	/**
	 * should this be queried using normal or old scema?
	 */
	@Override
	public boolean isNormal()
	{
		// Always false, for every run of this enquiry.
		return false;
	}

	@Override
	public LinkedMap getColumns()
	{
		// The LinkedMap's insertion order sets the column order, and each value names a bean
		// property that BeanTableModel reads.
		LinkedMap map = new LinkedMap();
		map.put("Reg", "register");
		map.put("Group", "deptName");
		map.put("Sub Group", "deptGroupName");
		map.put("Description", "description");
		map.put("Code", "code");
		map.put("Item No", "number");
		map.put("Type","type");
		map.put("Serial", "serial");
		map.put("Unit Cost", "unit_cost");
		map.put("Accum Depn", "unit_depn");
		map.put("Date Of Purchase","dateOfPurchase");
		map.put("Location", "location");
		
		map.put("Ref 1", "ref1");
		map.put("Ref 2", "ref2");
		map.put("Ref 3", "ref3");
		map.put("Ref 4", "ref4");
		
		
		map.put("Status", "status");
		map.put("Rev MTD", "revenueMtd");
		map.put("Exp MTD", "serviceMtd");
		map.put("Net MTD", "netMtd");
		map.put("Act MTD", "actualMtd");
		map.put("Pos MTD", "possibleMtd");
		map.put("%   MTD", "percentMtd");
		map.put("Rev YTD", "revenueYtd");
		map.put("Exp YTD", "serviceYtd");
		map.put("Net YTD", "netYtd");
		map.put("Act YTD", "actualYtd");
		map.put("Pos YTD", "possibleYtd");
		map.put("%   YTD", "percentYtd");
		map.put("Rev LTD", "revenueLtd");
		map.put("Exp LTD", "serviceLtd");
		map.put("Net LTD", "netLtd");
		map.put("Act LTD", "actualLtd");
		map.put("Pos LTD", "possibleLtd");
		map.put("%   LTD", "percentLtd");
		
		return map;
	}

	
	@Override
	public TableModel getTM()
	{
		// Creates an empty list when no query has run, so a table can be built before any results
		// exist; each call replaces the model.
		if(list == null)
		{
			list = new WrappedList(new ArrayList());
		}
		
		model = new BeanTableModel(list, getColumns());
		
		return model;
	}

	@Override
	public Map convertMap()
	{
		this.getMap();
		LinkedMap converted = new LinkedMap();
		
		// Builds the display text of the selections under the same keys. A missing location or
		// group shows "All", a missing item type shows "Both", and a missing register, from date,
		// sub group or code adds no entry.
		AssetRegister register = (AssetRegister)getObject("Register");
		if(register!= null)
		{
			converted.put(REGISTER, register.getDescription());
		}
		
		Depot depot = (Depot)getObject(LOCATION);
		if (depot != null)
		{
			converted.put(LOCATION, depot.getCod() + " " + depot.getDescr());
		} else
		{
			converted.put(LOCATION, "All");
		}
		
		Date fromDate = getDate(FROM_DATE);
		
		if(fromDate != null)
		{
			converted.put(FROM_DATE, Helper.formatUKDate(fromDate));
		}
		
		
		HireDept hd = (HireDept)getObject(GROUP);
		if(hd!=null)
		{
			converted.put(GROUP, hd.getNsuk() + " " + hd.getDescr());
		}
		else
		{
			converted.put(GROUP, "All");
		}

		HireDeptGroup hdg = (HireDeptGroup)getObject(SUB_GROUP);	
		if(hdg!=null)
		{
			if (hdg != null)
			{
				converted.put(SUB_GROUP, hdg.getNsuk() + " " + hdg.getDescr());
			} else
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
	 * Reads the detailStatus and doNotShowSold selections, and treats either one as false when
	 * absent.
	 */
	public void prepare() {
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
