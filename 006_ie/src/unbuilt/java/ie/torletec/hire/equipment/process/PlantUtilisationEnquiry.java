/*
 * Builds a plant utilisation report over hire invoice detail lines. prepareSQL turns the chosen
 * filters into one grouped query, which gives total charged days and goods per plant item. From
 * the resolved date range it also works out the "possible" chargeable days, using the hire
 * calendar calculation. processRow then turns each result row into a PlantUtilisationBean, with
 * actual days, possible days and the utilisation percentage. prepareSQL stores the possible days
 * in a field that processRow reads, so it must run first. getColumns and convertMap give the
 * column headings and a readable summary of the filters.
 */
package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.InvoiceHireDetail;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.calc.HireCalculationFactory;
import ie.torletec.hire.calc.HireCalendarCalculation;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.equipment.beans.PlantUtilisationBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class PlantUtilisationEnquiry extends AbstractEnquiry<PlantUtilisationBean> {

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

	/**
	 * Set by prepareSQL and read for every row in processRow. It stays zero when no date range can
	 * be resolved.
	 */
	private BigDecimal		possible					= BigDecimal
															.valueOf( 0 );

	private HireCalendarCalculation calculation = (HireCalendarCalculation) HireCalculationFactory
			.createHireCalculation();

	private InvoiceHireDetail detail = new InvoiceHireDetail();
	/**
	 * Fixed at 09:00:00.000 on the day the enquiry is built, and used as the time out of the
	 * detail passed to the calculation.
	 */
	private GregorianCalendar gc = new GregorianCalendar();
	
	public PlantUtilisationEnquiry() {
		
		gc.set(GregorianCalendar.HOUR_OF_DAY, 9);
		gc.set(GregorianCalendar.MINUTE, 0);
		gc.set(GregorianCalendar.SECOND, 0);
		gc.set(GregorianCalendar.MILLISECOND, 0);
	}

	@Override
	protected PreparedStatement prepareSQL() {

		DCSPreparedStatement stat = new DCSPreparedStatement();

		// Credit notes (doc_type CR) are negated inside the sums, so they reduce the days and
		// goods totals. For example, an invoice for 10 days and a credit for 3 give 7.
		stat.addColumns("p.typ as type, "
								+ "p.cod, "
								+ "s.cod as code, "
								+ "s.serial_no as serial, "
								+ "p.asset_reg,"
								+ "p.desc1, p.desc2, p.desc3, p.vcode, p.typ,"
								+ "p.deposit, p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,"
								+ "i.plant_ref, "
								+ "dg.descr as group, " 
								+ "d.descr as dept, "
								+ "sum(case i.doc_type when 'CR' then 0 - i.dayes else i.dayes end ) as dayes, "
								+ "sum(case i.doc_type when 'CR' then 0 - i.goods else i.goods end ) as goods");
		
		stat.addTables("ihdetail as i" +
					" join pdesc as p on (i.plant_desc = p.cod)" +
					" join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref)" +
					" join pdesc_ext as pdx on (p.cod = pdx.pdesc)" +
					" join hire_dept_group as dg on (dg.nsuk = pdx.dept_group)" +
					" join hire_dept as d on (d.nsuk = dg.hire_dept)" +
					" left outer join singles as s on (p.cod = s.pdesc and i.plant_ref = s.cod) " +
					" join asset_reg as a on (a.cod = p.asset_reg)");
		
		// Groups by position on the 19 plain columns listed above, leaving out only the two sums.
		// Adding or removing a column means this list must change too.
		stat.addGroupBys("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19");

		AssetRegister register = (AssetRegister) getObject(REGISTER);
		if (register != null) {
			
			stat.addParameter(new DCSParameter("p.asset_reg", register.getCod()));
		}

		Depot depot = (Depot) getObject(LOCATION);
		if (depot != null) {

			stat.addParameter(new DCSParameter("i.location", Short
					.valueOf(depot.getCod())));
		}
		
		Date fromDate = (Date) getObject(FROM_DATE);
		Date toDate = (Date) getObject(TO_DATE);
		
		if (fromDate != null) {

			// Only dates the user entered filter the query. The dates derived from periods below
			// are used just for the possible-days calculation.
			stat.addParameter(new DCSParameter(" and ", "h.dat", ">=", fromDate ));
		}
		
		if (toDate != null) {

			stat.addParameter(new DCSParameter(" and ", "h.dat", "<=", toDate ));
		}

		Period fromPeriod = (Period) getObject(FROM_PERIOD);
		Period toPeriod = (Period) getObject(TO_PERIOD);
		
		if (fromPeriod != null) {

			stat.addParameter(new DCSParameter(" and ", "h.period", ">=", fromPeriod.getSQLDate() ));
		}
		
		if (toPeriod != null) {

			stat.addParameter(new DCSParameter(" and ", "h.period", "<=", toPeriod.getSQLDate() ));
		}

		// With no from date, the range is taken from the from period: from its SQL date to its
		// last day of month.
		if (fromDate == null && fromPeriod != null) {

			toDate = new java.sql.Date(fromPeriod.getLastDayofMonth().getTime());
			fromDate =  new java.sql.Date(fromPeriod.getSQLDate().getTime());
		}

		// A different to period moves the end to that period's last day, and this holds even when
		// explicit dates were given. For example, periods March to May give an end at the last day
		// of May.
		if (fromPeriod != null && !fromPeriod.equals(toPeriod)
				&& toPeriod != null) {

			toDate = new java.sql.Date(toPeriod.getLastDayofMonth().getTime());
		}
		
		if (isValueSet(GROUP)) {

			HireDept dept = (HireDept) getObject(GROUP);
			stat.addParameter(new DCSParameter("d.nsuk", Integer
					.valueOf(dept.getNsuk())));
		}

		if (isValueSet(SUB_GROUP)) {

			HireDeptGroup group = (HireDeptGroup) getObject(SUB_GROUP);
			// A sub group described as "Select All" adds no filter, so every sub group of the
			// group is included.
			if (!group.getDescr().equals("Select All")){
				stat.addParameter(new DCSParameter("dg.nsuk", Integer.valueOf(group
						.getNsuk())));
			}
		}

		if (isValueSet(ITEM_TYPE)) {
			stat.addParameter(new DCSParameter("p.typ", getString(ITEM_TYPE)));
		}

		if (isValueSet(CODE)) {
			PlantDesc pdesc = (PlantDesc) getObject(CODE);
			stat.addParameter(new DCSParameter("p.cod", pdesc.getCod()));
		}

		// The possible days come from the hire calendar calculation over the resolved range. They
		// are the same for every row of the report.
		if (fromDate != null && toDate != null) {
			
			detail.setTimeOut(gc.getTime());

			detail.setDateFrom(fromDate);
			calculation.calculate(detail, toDate);
			possible = BigDecimal.valueOf(calculation.getDaysCharged(detail));
		}
		
		try {
			
			return stat.getPreparedStatement();
			
		} catch (SQLException ex) {
			
			throw new WrappedException(ex);
		}
	}

	@Override
	public BusinessObject processRow(BusinessObject object, ResultSet results) {
		
		// Each result row becomes a new bean built from the object passed in, which is cast to
		// PlantDesc.
		PlantUtilisationBean bean = new PlantUtilisationBean((PlantDesc) object);
		BigDecimal revenue = BigDecimal.valueOf( 0 );
		// Expenditure is never read from the results, so it stays zero and net always equals
		// revenue.
		BigDecimal expenditure = BigDecimal.valueOf( 0 );
		BigDecimal net = BigDecimal.valueOf( 0 );
		BigDecimal actual = BigDecimal.valueOf( 0 );
		BigDecimal percentage = BigDecimal.valueOf( 0 );
		
		try {

			String type = results.getString("type");
			bean.setType(type);
			
			String code = results.getString("plant_ref");
			bean.setNumber(code);
			
			revenue = results.getBigDecimal("goods");
			net = revenue.subtract(expenditure);
			actual = results.getBigDecimal("dayes");
			
		} catch (SQLException ex) {
			
			throw new RuntimeException(ex);
		}
		
		if (actual == null) {
			
			actual = BigDecimal.valueOf(0);
		}

		if (possible == null) {

			possible = BigDecimal.valueOf(0);
		}

		// A zero possible leaves the percentage at zero and avoids dividing by zero. For example,
		// 15 actual days out of 20 possible gives 1500 / 20 = 75.00, rounded half up to two
		// places.
		if (possible.compareTo(BigDecimal.valueOf(0)) != 0) {

			percentage = actual.multiply(BigDecimal.valueOf(100)).divide(possible,
					2, BigDecimal.ROUND_HALF_UP);
		}
		
		try {

			bean.setSerial(results.getString("serial"));
			bean.setDeptName(results.getString("dept"));
			bean.setDeptGroupName(results.getString("group"));
			
		} catch (SQLException ex) {
			
			throw new RuntimeException(ex);
		}
		
		bean.setRevenue(revenue);
		bean.setExpenditure(expenditure);
		bean.setNet(net);
		bean.setActual(actual);
		bean.setPossible(possible);
		bean.setPercentage(percentage);
		
		return bean;
	}

	@Override
	public BusinessObject getBusinessObject() {

		return new PlantUtilisationBean();
	}

	@Override
	public boolean isNormal() {
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public LinkedMap getColumns() {
		
		// LinkedMap keeps the insertion order, so headings appear in this order. Each value names
		// a bean property.
		LinkedMap map = new LinkedMap();
		
		map.put("Reg", "register");
		map.put("Plant", "code");
		map.put("Code", "number");
		map.put("Description", "description");
		map.put("Group", "deptName");
		map.put("Sub Group", "deptGroupName");
		map.put("Type", "type");
		map.put("Serial", "serial");
		map.put("Revenue", "revenue");
		map.put("Expend.", "expenditure");
		map.put("Net", "net");
		map.put("Actual", "actual");
		map.put("Possible", "possible");
		map.put("%", "percentage");
		
		return map;
	}
	
	@SuppressWarnings("unchecked")
	public Map convertMap() {

		getMap();
		LinkedMap converted = new LinkedMap();

		AssetRegister register = (AssetRegister) getObject(REGISTER);
		if (register != null) {

			converted.put(REGISTER, register.getDescription());
		}

		Depot depot = (Depot) getObject(LOCATION);
		if (depot != null) {

			converted.put(LOCATION, depot.getCod() + " " + depot.getDescr());

		} else {

			// A missing location, group or item type is shown as "All" or "Both". A missing
			// register, date, sub group or code is left out of the summary.
			converted.put(LOCATION, "All");
		}
		
		Date fromDate = getDate(FROM_DATE);
		if (fromDate != null) {

			converted.put(FROM_DATE, Helper.formatUKDate(fromDate));
		}
		
		Date toDate = getDate(TO_DATE);
		if (toDate != null) {

			converted.put(TO_DATE, Helper.formatUKDate(toDate));
		}

		HireDept hd = (HireDept) getObject(GROUP);
		if (hd != null) {

			converted.put(GROUP, "" + hd.getNsuk() + " " + hd.getDescr());

		} else {

			converted.put(GROUP, "All");
		}

		HireDeptGroup hdg = (HireDeptGroup) getObject(SUB_GROUP);
		if (hdg != null) {

			if (hdg != null) {

				converted.put(SUB_GROUP, "" + hdg.getNsuk() + " "
						+ hdg.getDescr());

			} else {

				converted.put(SUB_GROUP, "All");
			}
		}

		if (isValueSet(ITEM_TYPE)) {
			converted.put(ITEM_TYPE, getString(ITEM_TYPE));

		} else {

			converted.put(ITEM_TYPE, "Both");
		}

		if (isValueSet(CODE)) {
			PlantDesc pdesc = (PlantDesc) getObject(CODE);
			converted.put(CODE, pdesc.getCod() + " " + pdesc.getDescription());
		}

		return converted;
	}
}
