/*
 * Runs a plant utilisation enquiry. prepareSQL turns the chosen filters (register, depot, date or
 * period range, group, sub group, item type, plant code and the inactive flag) into parameterised
 * SQL over hire invoice detail, and processRow maps each result row to a PlantUtilisationBean.
 * Each '?' placeholder and its typed value are appended together, the value going to the shared
 * params list in text order, and then bound by position. prepareSQL also stores the possible
 * chargeable days for the range in a field that processRow reads, so it must run before rows are
 * processed. convertMap and getColumns supply the filter summary and the column headings.
 */
package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.InvoiceHireDetail;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.PreparedParameters;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * Class for enquiring on plant utilisation
 * 
 */
public class PlantUtilisationEnquiry extends AbstractEnquiry<PlantUtilisationBean> {

  /*********************************/
  /* Component Display Names */
  /*********************************/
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
   * Key for a Boolean filter; when it is true the query also lists singles that have no hire
   * detail in the selected range.
   */
  public static final String INACTIVE = "inActive";

  /**
   * Possible chargeable days for the current range, written while the SQL is prepared and read by
   * processRow for every row; processRow treats zero as "no percentage".
   */
  private BigDecimal possible = BigDecimal.valueOf(0);

  /**
   * Reused across runs: calculate fills in detail, and getDaysCharged reads the days charged back
   * from it.
   */
  private HireCalendarCalculation calculation = (HireCalendarCalculation) HireCalculationFactory
      .createHireCalculation();

  private InvoiceHireDetail detail = new InvoiceHireDetail();

  /**
   * Holds the day the enquiry was built, set to 09:00:00.000; its time is used as the detail's
   * time out when possible days are calculated.
   */
  private GregorianCalendar gc = new GregorianCalendar();

  /**
   * Values for the '?' placeholders, in placeholder order; binding starts at position 1, so a
   * value added out of step with its placeholder shifts every later binding.
   */
  private List<PreparedParameters> params = new ArrayList<PreparedParameters>();
  
  protected boolean includeInActive = false;
  
  public PlantUtilisationEnquiry() {
    // Set default time out
    gc.set(GregorianCalendar.HOUR_OF_DAY, 9);
    gc.set(GregorianCalendar.MINUTE, 0);
    gc.set(GregorianCalendar.SECOND, 0);
    gc.set(GregorianCalendar.MILLISECOND, 0);
  }

  /**
   * Builds the same enquiry through DCSPreparedStatement, which assembles the columns, tables,
   * group by and parameters itself; possible is set here only when both range ends are known,
   * otherwise it keeps its previous value.
   */
  protected PreparedStatement prepareSQLOld() {
    DCSPreparedStatement stat = new DCSPreparedStatement();
    params.clear();
    // Credit notes (doc type 'CR') are negated inside the sums, so a 10 day invoice and a 3 day
    // credit for the same item total 7 days.
    stat.addColumns("p.typ as type, p.cod, s.cod as code, s.serial_no as serial, p.asset_reg,p.desc1, p.desc2, p.desc3, p.vcode, p.typ,p.deposit, p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,i.plant_ref, dg.descr as group, d.descr as dept, sum(case i.doc_type when 'CR' then 0 - i.dayes else i.dayes end ) as dayes, sum(case i.doc_type when 'CR' then 0 - i.goods else i.goods end ) as goods");

    // A missing INACTIVE value counts as false.
    Boolean inActive = (Boolean)getObject(INACTIVE);
    
    if(inActive != null)
    	includeInActive = inActive.booleanValue();
    else
    	includeInActive = false;

 
    String tableStr = "";
    // With inactive items included the query starts from pdesc and singles and left-joins detail
    // and header, so singles without hires still give rows; otherwise it starts from hire detail
    // and only hired items appear.
    if(includeInActive)
    	tableStr = "pdesc as p " +
        " join singles as s on (p.cod = s.pdesc ) " +
    		" join asset_reg as a on (a.cod = s.asset_reg)" +
        " join pdesc_ext as pdx on (p.cod = pdx.pdesc)" + 
        " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group)" +
        " join hire_dept as d on (d.nsuk = dg.hire_dept)" +
        " left outer join ihdetail as i on (i.plant_desc = s.pdesc and i.plant_ref = s.cod)" +
        " left outer join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref)";
    		
    else
    	tableStr = "ihdetail as i join pdesc as p on (i.plant_desc = p.cod)" +
	    " join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref)" +
	    " join pdesc_ext as pdx on (p.cod = pdx.pdesc)" +
	    " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group)" +
	    " join hire_dept as d on (d.nsuk = dg.hire_dept)" +
	    " left outer join singles as s on (p.cod = s.pdesc and i.plant_ref = s.cod)  join asset_reg as a on (a.cod = p.asset_reg)";

    stat.addTables(tableStr);
    
    // Groups on the first 19 select columns, everything except the two sums.
    stat.addGroupBys("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19");

    AssetRegister register = (AssetRegister) getObject(REGISTER);
    if (register != null) {
      stat.addParameter(new DCSParameter("p.asset_reg", register.getCod()));
    }

    Depot depot = (Depot) getObject(LOCATION);
    if (depot != null) {
      stat.addParameter(new DCSParameter("i.location", Short.valueOf(depot.getCod())));
    }

    Date fromDate = (Date) getObject(FROM_DATE);
    Date toDate = (Date) getObject(TO_DATE);

    if (fromDate != null) {
      stat.addParameter(new DCSParameter(" and ", "h.dat", ">=", fromDate));
    }

    if (toDate != null) {
      stat.addParameter(new DCSParameter(" and ", "h.dat", "<=", toDate));
    }

    Period fromPeriod = (Period) getObject(FROM_PERIOD);
    Period toPeriod = (Period) getObject(TO_PERIOD);
    if (fromPeriod != null) {
      stat.addParameter(new DCSParameter(" and ", "h.period", ">=", fromPeriod.getSQLDate()));
    }

    if (toPeriod != null) {
      stat.addParameter(new DCSParameter(" and ", "h.period", "<=", toPeriod.getSQLDate()));
    }

    // With no from date but a from period, possible days run from the period's SQL date to the
    // last day of that month; the SQL filters were already added from the raw values, so these
    // dates affect possible only.
    if (fromDate == null && fromPeriod != null) {
      toDate = new java.sql.Date(fromPeriod.getLastDayofMonth().getTime());
      fromDate = new java.sql.Date(fromPeriod.getSQLDate().getTime());
    }

    // A different to period moves the end to the last day of its month, e.g. March to May ends on
    // the last day of May.
    if (fromPeriod != null && !fromPeriod.equals(toPeriod) && toPeriod != null) {
      toDate = new java.sql.Date(toPeriod.getLastDayofMonth().getTime());
    }

    if (isValueSet(GROUP)) {
      HireDept dept = (HireDept) getObject(GROUP);
      stat.addParameter(new DCSParameter("d.nsuk", Integer.valueOf(dept.getNsuk())));
    }

    if (isValueSet(SUB_GROUP)) {
      HireDeptGroup group = (HireDeptGroup) getObject(SUB_GROUP);

      // A sub group described "Select All" adds no filter.
      if (!group.getDescr().equals("Select All")) {

        stat.addParameter(new DCSParameter("dg.nsuk", Integer.valueOf(group.getNsuk())));
      }
    }

    if (isValueSet(ITEM_TYPE)) {
      stat.addParameter(new DCSParameter("p.typ", getString(ITEM_TYPE)));
    }

    if (isValueSet(CODE)) {
      PlantDesc pdesc = (PlantDesc) getObject(CODE);
      stat.addParameter(new DCSParameter("p.cod", pdesc.getCod()));
    }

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
  
  
  /**
   * Builds the SQL text and the params list side by side, each set filter appending an 'and'
   * clause with a '?' and its typed value, then prepares the statement on DBConnection's
   * connection and binds the values by position. When inactive items are included the union text
   * is appended after the group by, and its values follow the main ones in params, matching their
   * order in the text.
   */
  @Override
  protected PreparedStatement prepareSQL() {
    
    // Cleared first so values left from an earlier run never shift the bindings.
    params.clear();
    Boolean inActive = (Boolean)getObject(INACTIVE);
    String joinOnSingles = "outer";
    if(inActive != null)
    	includeInActive = inActive.booleanValue();
    else
    	includeInActive = false;

    // The empty keyword makes the singles join read "left  join" in place of "left outer join".
    if(includeInActive)
    	joinOnSingles = "";
    
// Column 17 is the detail's plant_ref and the last two columns are the credit-adjusted sums of
// days and goods; where 1=1 lets every filter below start with 'and'.
StringBuilder sqlString = new StringBuilder(" select"
  + " p.typ as type, p.cod, s.cod as code, s.serial_no as serial, p.asset_reg,"
  + " p.desc1, p.desc2, p.desc3, p.vcode, p.typ,p.deposit,"
  + " p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,"
  + " i.plant_ref, dg.descr as group, d.descr as dept,"
  + " sum(case i.doc_type when 'CR' then 0 - i.dayes else i.dayes end ) as dayes, "
  + " sum(case i.doc_type when 'CR' then 0 - i.goods else i.goods end ) as goods "
  + " from ihdetail as i join pdesc as p on (i.plant_desc = p.cod)"
  + " join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref) "
  + " join pdesc_ext as pdx on (p.cod = pdx.pdesc)" 
  + " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group)"
  + " join hire_dept as d on (d.nsuk = dg.hire_dept) left " + joinOnSingles + " join singles as s on (p.cod = s.pdesc and i.plant_ref = s.cod) "
  + " join asset_reg as a on (a.cod = p.asset_reg) " 
  + " where 1=1 ");
    
    AssetRegister register = (AssetRegister) getObject(REGISTER);
    if (register != null) 
    {
      sqlString.append(" and p.asset_reg = ? ");
      params.add(new PreparedParameters(register.getCod(), Types.VARCHAR));
    }
    
    Depot depot = (Depot) getObject(LOCATION);
	if (depot != null) 
	{
	  sqlString.append(" and i.location = ?");
      // The depot code is wrapped in a Short and bound as an INTEGER.
      params.add(new PreparedParameters(Short.valueOf(depot.getCod()),Types.INTEGER));
	}
    
    Date fromDate = (Date) getObject(FROM_DATE);
    Date toDate = (Date) getObject(TO_DATE);
    if (fromDate != null) 
    {
      sqlString.append(" and h.dat >= ?");
      params.add(new PreparedParameters(fromDate,Types.DATE));
    }

    if (toDate != null) 
    {
      sqlString.append(" and h.dat <= ?");
      params.add(new PreparedParameters(toDate,Types.DATE));
    }

    Period fromPeriod = (Period) getObject(FROM_PERIOD);
    Period toPeriod = (Period) getObject(TO_PERIOD);
    if (fromPeriod != null) 
    {
      sqlString.append(" and h.period >= ? ");
      params.add(new PreparedParameters(fromPeriod.getSQLDate(),Types.DATE));
    }

    if (toPeriod != null) 
    {
      sqlString.append(" and h.period <= ? ");
      params.add(new PreparedParameters(toPeriod.getSQLDate(),Types.DATE));
    }

    // As in the date filters above, these derived dates only feed the possible days calculation,
    // since the h.dat and h.period clauses have already been appended.
    if (fromDate == null && fromPeriod != null) 
    {
      toDate = new java.sql.Date(fromPeriod.getLastDayofMonth().getTime());
      fromDate = new java.sql.Date(fromPeriod.getSQLDate().getTime());
    }

    if (fromPeriod != null && !fromPeriod.equals(toPeriod) && toPeriod != null) 
    {
      toDate = new java.sql.Date(toPeriod.getLastDayofMonth().getTime());
    }

    if (isValueSet(GROUP)) {
      HireDept dept = (HireDept) getObject(GROUP);
      sqlString.append(" and d.nsuk = ? ");
      params.add(new PreparedParameters(Integer.valueOf(dept.getNsuk()), Types.INTEGER));
    }

    if (isValueSet(SUB_GROUP)) {
      HireDeptGroup group = (HireDeptGroup) getObject(SUB_GROUP);

      if (!group.getDescr().equals("Select All")) {

        sqlString.append(" and dg.nsuk = ? ");
        params.add(new PreparedParameters(Integer.valueOf(group.getNsuk()),Types.INTEGER));
      }
    }

    if (isValueSet(ITEM_TYPE)) {
      sqlString.append(" and p.typ = ? ");
      params.add(new PreparedParameters(getString(ITEM_TYPE), Types.VARCHAR));
    }

    if (isValueSet(CODE)) {
      PlantDesc pdesc = (PlantDesc) getObject(CODE);
      sqlString.append(" and p.cod = ? ");
      params.add(new PreparedParameters(pdesc.getCod(), Types.VARCHAR));
    }

    // Possible days are worked out only when both ends of the range are known. Otherwise possible
    // is zero for this run.
    possible = BigDecimal.valueOf(0);
    if(fromDate != null && toDate != null)
    {
	    // The time out is the build day at 09:00; calculate charges detail from fromDate to toDate
	    // and the days charged become possible, e.g. only a from date given leaves possible at 0
	    // and every row's percentage at 0.
	    detail.setTimeOut(gc.getTime());
	    detail.setDateFrom(fromDate);
	    calculation.calculate(detail,toDate);
	    possible = BigDecimal.valueOf(calculation.getDaysCharged(detail));
    }
    
    // Must come before the union text, because the union part carries its own select and group by.
    sqlString.append(" group by 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19 ");

    if(includeInActive)
    	sqlString.append(getInactiveUnionQuery());
    System.out.println("sqlString = " + sqlString.toString());
    PreparedStatement prepare = null;
    try
    {
      // setObject index 1 takes the first value added, so the union part's values bind after the
      // main query's.
      prepare = DBConnection.getConnection().prepareStatement(sqlString.toString());
      int i = 1;
      for(PreparedParameters x : params)
      {
        prepare.setObject(i++, x.getObj(), x.getType());
      }
    }
    catch(SQLException ex)
    {
      throw new RuntimeException("Failed to construct preparedstatement",ex);
    }
    return prepare;
  }
  
  /**
   * Builds the union part listing singles that have no hire detail in the selected range.
   */
  private String getInactiveUnionQuery()
  {
	  StringBuilder sqlString = new StringBuilder(" UNION "
	  		+ " select p.typ as type, p.cod, s.cod as code, "
	  		+ " s.serial_no as serial, p.asset_reg,p.desc1, p.desc2, p.desc3, p.vcode, "
	  		+ " p.typ,p.deposit, p.nominal,p.hireperiod,p.dep_months,p.selling_price,p.msg_typ,"
	  		+ "s.cod " 
	  		+ " ,  dg.descr as group, d.descr as dept, 0,0 "
	  		+ " from pdesc as p "
	  		+ " join singles as s on (p.cod = s.pdesc ) "
	  		+ " join asset_reg as a on (a.cod = s.asset_reg) "
	  		+ " join pdesc_ext as pdx on (p.cod = pdx.pdesc) "
	  		+ " join hire_dept_group as dg on (dg.nsuk = pdx.dept_group) "
	  		+ " join hire_dept as d on (d.nsuk = dg.hire_dept) "
	  		+ " where p.cod ||'-'|| s.cod not in ( "
	  		+ " select i.plant_desc ||'-'|| i.plant_ref "
	  		+ " from ihdetail as i "
	  		+ " join ihead as h on (h.doc_type = i.doc_type and h.location = i.location and h.ref = i.ref) "
	  		+ " where i.plant_desc is not null "
	  		+ " and i.plant_ref is not null "
	  		+ " ");
		// Period, date and depot filters sit inside the not-in subquery, so they decide which
		// singles count as hired, not which singles are listed.
		Period fromPeriod = (Period) getObject(FROM_PERIOD);
		Period toPeriod = (Period) getObject(TO_PERIOD);
		if (fromPeriod != null) 
		{
		  sqlString.append(" and h.period >= ? ");
	      params.add(new PreparedParameters(fromPeriod.getSQLDate(),Types.DATE));
		}
	
		if (toPeriod != null) 
		{
		  sqlString.append(" and h.period <= ? ");
	      params.add(new PreparedParameters(toPeriod.getSQLDate(),Types.DATE));
		}
		
		Date fromDate = (Date) getObject(FROM_DATE);
        Date toDate = (Date) getObject(TO_DATE);
        if (fromDate != null) 
        {
          sqlString.append(" and h.dat >= ?");
          params.add(new PreparedParameters(fromDate,Types.DATE));
        }
   
        if (toDate != null) 
        {
          sqlString.append(" and h.dat <= ?");
          params.add(new PreparedParameters(toDate,Types.DATE));
        }
   		
        Depot depot = (Depot) getObject(LOCATION);
  	 	if (depot != null) 
  		{
  	      sqlString.append(" and i.location = ?");
          params.add(new PreparedParameters(Short.valueOf(depot.getCod()),Types.INTEGER));
  		}

        // Closes the subquery; the filters after this limit which singles are listed.
        sqlString.append(" )  ");
		
        AssetRegister register = (AssetRegister) getObject(REGISTER);
	    if (register != null) 
	    {
	      sqlString.append(" and p.asset_reg = ? ");
	      params.add(new PreparedParameters(register.getCod(), Types.VARCHAR));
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
	        params.add(new PreparedParameters(Integer.valueOf(group.getNsuk()),Types.INTEGER));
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
	    
	    // Union rows group on the same 19 columns as the main select.
	    sqlString.append(" group by 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19 ");

	    System.out.println(" inactiveUnion = " + sqlString.toString());

	    return sqlString.toString();
  }

  /**
   * Map the data returned from the database into the calling object. Map the data to a
   * PlantUtilisationBean.
   * 
   * @param object bean receiving the data
   * @param results holding the data
   */
  @Override
  public BusinessObject processRow(BusinessObject object, ResultSet results) {
    // The object passed in must be a PlantDesc, or the cast fails.
    PlantUtilisationBean bean = new PlantUtilisationBean((PlantDesc) object);

    BigDecimal revenue = BigDecimal.valueOf(0);
    BigDecimal expenditure = BigDecimal.valueOf(0);
    BigDecimal net = BigDecimal.valueOf(0);
    BigDecimal actual = BigDecimal.valueOf(0);
    BigDecimal percentage = BigDecimal.valueOf(0);

    try {

      String type = results.getString("type");
      bean.setType(type);

      // For union rows this column holds the single's own code.
      String code = results.getString("plant_ref");
      bean.setNumber(code);
      
      revenue = results.getBigDecimal("goods");
      net = revenue.subtract(expenditure);

      actual = results.getBigDecimal("dayes");
    } catch (SQLException ex) {
      throw new RuntimeException(ex);
    }
    
    if(actual == null)
    	actual = BigDecimal.valueOf(0);
    
    // Guards against possible being null so the comparison below cannot fail.
    if(possible == null)
    	possible = BigDecimal.valueOf(0);
    
    if( possible.compareTo(BigDecimal.valueOf(0)) != 0)
  	  percentage = actual.multiply(BigDecimal.valueOf(100)).divide(possible, 2, BigDecimal.ROUND_HALF_UP);
    
    try
    {
    	bean.setSerial(results.getString("serial"));
    	bean.setDeptName(results.getString("dept"));
    	bean.setDeptGroupName(results.getString("group"));
    }
    catch(SQLException ex)
    {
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

  /**
   * Create the business object for this query.
   * 
   * @return new PlantUtilisationBean
   */
  @Override
  public BusinessObject getBusinessObject() {
    return new PlantUtilisationBean();
  }

  @Override
  public boolean isNormal() {
    return false;

  }

  /**
   * Pairs each column heading with the bean property shown under it.
   */
  @Override
  public LinkedMap getColumns() {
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

  /**
   * Builds a readable summary of the chosen filters keyed by display name; an unset location,
   * group or sub group shows "All", an unset item type shows "Both", and an unset register, date
   * or code is left out.
   */
  @Override
  public Map convertMap() {
    getMap();
    LinkedMap converted = new LinkedMap();

    AssetRegister register = (AssetRegister) getObject(REGISTER);
    if (register != null) {
      converted.put(REGISTER, register.getDescription());
    }

    Depot depot = (Depot) getObject(LOCATION);
    if (depot != null) {
      // Shows the depot as its code followed by its description.
      converted.put(LOCATION, depot.getCod() + " " + depot.getDescr());
    } else {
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
      // Shows the group as its number followed by its description.
      converted.put(GROUP, "" + hd.getNsuk() + " " + hd.getDescr());
    } else {
      converted.put(GROUP, "All");
    }

    HireDeptGroup hdg = (HireDeptGroup) getObject(SUB_GROUP);
    if (hdg != null) {
      // A "Select All" sub group is still shown by its number and description even though it adds
      // no filter to the query.
      converted.put(SUB_GROUP, "" + hdg.getNsuk() + " " + hdg.getDescr());
    } else {
      converted.put(SUB_GROUP, "All");
    }

    if (isValueSet(ITEM_TYPE)) {
      converted.put(ITEM_TYPE, getString(ITEM_TYPE));
    } else {
      converted.put(ITEM_TYPE, "Both");
    }

    if (isValueSet(CODE)) {
      PlantDesc pdesc = (PlantDesc) getObject(CODE);
      converted.put("Code", pdesc.getCod() + " " + pdesc.getDescription());
    }
    return converted;
  }
}
