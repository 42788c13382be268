/*
 * Runs a disposals report. prepareSQL builds a select that joins disposals to cost, disposal type,
 * plant description, unmatched and serial rows, and adds a filter for each criterion that is set.
 * processRow turns each row and its Disposals object into a bean. getColumns maps report headings
 * to bean properties, and convertMap summarises the chosen criteria for display. The yop flag is
 * fixed when the object is built and switches the bean class, the ordering, a Year column and a
 * purchase-year criterion.
 */
package ie.torletec.hire.disposal.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Disposals;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.disposal.beans.DisposalBean;
import ie.torletec.hire.disposal.beans.YOPBean;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class DisposalEnquiry extends AbstractEnquiry<DisposalBean>
{

    public static final String FROM_DATE= "From date";
    public static final String TO_DATE = "To date";
    public static final String FROM_PERIOD = "From period";
    public static final String TO_PERIOD = "To period";
    public static final String ITEM_TYPE = "Type";
    public static final String NOMINAL_PERIOD = "nominal";
    public static final String SALES_PERIOD = "sales";
    public static final String YOP = "yop";

    private boolean yop = false;
    private SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

    public DisposalEnquiry(){

	// Sales periods are the default, so convertMap labels periods "Sales" unless this value is
	// cleared.
	setObject(SALES_PERIOD, Boolean.TRUE);

    }

    public DisposalEnquiry(boolean yop){

	// Calling this() first keeps the sales default in year-of-purchase mode too.
	this();

	this.yop = yop;
    }


    @Override
    protected PreparedStatement prepareSQL(){

	DCSPreparedStatement stat = new DCSPreparedStatement();

	stat.addColumns("distinct d.*, u.dat as upurchasedate, c.dat as purchasedate, t.description as type, p.desc1 as desc1,s.serial_no as serial ");
	stat.addTables("disposals as d left outer join pcost as c on (c.pdesc = d.pdesc and c.reg = d.reg and c.asset_reg = d.asset_reg)" +
		" left outer join disptypes as t on t.cod = d.disposal_type " +
		"join pdesc as p on (p.asset_reg = d.asset_reg and p.cod = d.pdesc) " +
		"left outer join unmatched as u on (u.pdesc = d.pdesc and u.reg = d.reg and u.asset_reg = d.asset_reg) " +
		"left outer join singles as s on (s.pdesc = d.pdesc and s.asset_reg = d.asset_reg and s.cod = d.reg) ");

	// In yop mode rows are ordered by pcost purchase date first, then plant and reg.
	if (yop)
	    stat.addOrderBys("c.dat, d.pdesc, d.reg");
	else
	    stat.addOrderBys("d.pdesc, d.reg");
	if (isValueSet(FROM_DATE))
	    stat.addParameter(new DCSParameter(" and ", "d.dat", ">=", getDate(FROM_DATE)));
	if (isValueSet(TO_DATE))
	    stat.addParameter(new DCSParameter(" and ", "d.dat", "<=", getDate(TO_DATE)));

	// A period bound is used only when the matching date bound is absent, so an explicit date
	// wins; convertMap follows the same rule.
	if (isValueSet(FROM_PERIOD) && !isValueSet(FROM_DATE))
	{
	    Period p = (Period) getObject(FROM_PERIOD);
	    if (p != null)
	    {
		// Only a set NOMINAL_PERIOD filters on nominal_period; otherwise, including the sales
		// default, sales_period is used.
		if (isValueSet(NOMINAL_PERIOD))
		    stat.addParameter(new DCSParameter(" and ", "d.nominal_period", ">=", p.getSQLDate()));
		else
		    stat.addParameter(new DCSParameter(" and ", "d.sales_period", ">=", p.getSQLDate()));
	    }
	}
	if (isValueSet(TO_PERIOD) && !isValueSet(TO_DATE))
	{
	    Period p = (Period) getObject(TO_PERIOD);
	    if (p != null)
	    {
		if (isValueSet(NOMINAL_PERIOD))
		    stat.addParameter(new DCSParameter(" and ", "d.nominal_period", "<=", p.getSQLDate()));
		else
		    stat.addParameter(new DCSParameter(" and ", "d.sales_period", "<=", p.getSQLDate()));
	    }
	}

	if (isValueSet(ITEM_TYPE))
	{
	    // The item type is matched against p.typ by its single-letter code.
	    stat.addParameter(new DCSParameter("p.typ", ((PlantItemType) getObject(ITEM_TYPE)).getSingleLetterRepresentation()));
	}

	if (isValueSet(YOP))
	{
	    int year = (Integer) getObject(YOP);

	    // Purchases between 1 Jan and 31 Dec of the chosen year
	    GregorianCalendar gc = new GregorianCalendar();
	    // The calendar starts at the current time, so only the day, month and year change and the
	    // time of day is kept. For example, year 2015 gives 1 Jan 2015 to 31 Dec 2015.
	    gc.set(Calendar.DATE, 1);
	    gc.set(Calendar.MONTH, 0);
	    gc.set(Calendar.YEAR, year);
	    Date start = gc.getTime();

	    // Day 31 is always valid for December, so no rollover can occur.
	    gc.set(Calendar.DATE, 31);
	    gc.set(Calendar.MONTH, 11);

	    Date end = gc.getTime();
	    // coalesce falls back to the unmatched date when there is no pcost row, the same fallback
	    // processRow uses.
	    stat.addParameter(new DCSParameter(" and ", "coalesce(c.dat, u.dat)", ">=", start));
	    stat.addParameter(new DCSParameter(" and ", "coalesce(c.dat, u.dat)", "<=", end));


	}
	try
	{
	    return stat.getPreparedStatement();
	}
	catch (SQLException ex)
	{
	    // SQLException is rethrown unchecked as WrappedException.
	    throw new WrappedException(ex);
	}
    }

    @Override
    public BusinessObject processRow(BusinessObject object, ResultSet results){

	Disposals disp = (Disposals)object;

	DisposalBean bean = null;

	// The bean class must match getBusinessObject and the yop columns, because the Year property
	// exists only on YOPBean.
	if (!yop)
	    bean = new DisposalBean((Disposals) object);
	else
	    bean = new YOPBean((Disposals)object);

	try
	{
	    String description = results.getString("desc1");
	    bean.setDisposalTypeDescription(results.getString("type"));
	    Date purchased = results.getDate("purchasedate");
	    if (purchased == null)
		purchased = results.getDate("upurchasedate");
	    bean.setPurchased(purchased);
	    String serial = results.getString("serial");

	    if (serial != null)
	    {
		bean.setSerial(serial);
	    }
	    String type = results.getString("type");
	    if (type != null)
	    {
		bean.setDisposalTypeDescription(type);
	    }

	    // For example, desc1 "Mixer ", serial "A12" and type "Sold" give "Mixer Serial:A12  Sold",
	    // with two spaces because both parts add one.
	    bean.setDescription(description.trim() +
		    (serial != null? " Serial:" +  serial.trim() + " " : "") +
		    	(type != null? " " + type.trim() : ""));

	    if (yop)
	    {
		// The year is the four-digit year of the purchase date, or empty when neither date exists.
		if(purchased != null)
                        ((YOPBean)bean).setYear(yearFormatter.format(purchased));
                else
                        ((YOPBean)bean).setYear("");
	    }
	    return bean;
	}
	catch (SQLException sql) {
	throw new WrappedException(sql);
	}
    }

    @Override
    public BusinessObject getBusinessObject(){

	if (!yop)
	    return new DisposalBean();

	return new YOPBean();
    }

    @Override
    public boolean isNormal(){

	return false;
    }

    @Override
    public LinkedMap getColumns(){

	// Each entry maps a heading to the bean property that supplies its values. Year is added last
	// and only in yop mode.
	LinkedMap map = new LinkedMap();

	map.put("Plant", "pdesc");
	map.put("Reg", "reg");
	map.put("Description", "description");
	map.put("Loc", "location");
	map.put("Customer", "cust");
	map.put("Invoice", "invoiceRef");

	map.put("Date", "dat");
	map.put("Purchased", "purchased");

	map.put("Qty", "qty");
	map.put("Cost", "cost");
	map.put("Depn", "depn");
	map.put("W.D.V", "wdv");
	map.put("Proceeds", "proceeds");
	map.put("Profit", "pod");

	if (yop)
	    map.put("Year", "year");
	return map;
    }

    @Override
    public Map convertMap(){

	getMap();

	LinkedMap converted = new LinkedMap();

	Date fromD = getDate(FROM_DATE);
	if (fromD != null)
	    converted.put(FROM_DATE, fromD);

	Date toD = getDate(TO_DATE);
	if (toD != null)
	    converted.put(TO_DATE, toD);

	Period fromP = (Period) getObject(FROM_PERIOD);
	// Period entries appear only when no date bound replaced them, and the label depends on
	// SALES_PERIOD.
	if (fromP != null && fromD == null)
	{
	    if (isValueSet(SALES_PERIOD))
		converted.put("Period", "Sales");
	    else
		converted.put("Period", "Nominal");

	    converted.put("From Period", fromP.toString());
	}
	Period toP = (Period) getObject(TO_PERIOD);
	if (toP != null && toD == null)
	    converted.put("To Period", toP.toString());

	if (yop)
	{
	    Object year = getObject(YOP);
	    // The purchase-year criterion appears under the "Purchased" heading.
	    if (year != null)
		converted.put("Purchased", year.toString());
	}

	return converted;
    }

}
