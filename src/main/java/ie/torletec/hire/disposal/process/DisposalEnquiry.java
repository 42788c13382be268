/*
 * Builds and runs a disposal enquiry: a SQL query over disposals joined to disposal types, plant
 * descriptions and serials, narrowed by date, period, item type, purchase year and whether an
 * invoice exists. Each result row becomes a bean, and a second query per row fills in its purchase
 * date and sale proceeds. The yop flag, fixed at construction, switches on year-of-purchase mode:
 * it adds the purchase-cost join, orders by purchase date, uses YOPBean rows and adds a Year
 * column. convertMap turns the chosen filters into labelled values for the report heading.
 */
package ie.torletec.hire.disposal.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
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

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class DisposalEnquiry extends AbstractEnquiry<DisposalBean>
{
	/**
	 * These are keys for filter values held in the inherited value map; convertMap also uses some
	 * of them as heading labels.
	 */
	public static final String FROM_DATE = "From date";
	public static final String TO_DATE = "To date";
	public static final String FROM_PERIOD = "From period";
	public static final String TO_PERIOD = "To period";
	public static final String ITEM_TYPE = "Type";
	public static final String NOMINAL_PERIOD = "nominal";
	public static final String SALES_PERIOD = "sales";
	public static final String YOP = "yop";
	public static final String COSTED = "costed";
	
	public static final int VALUE_COSTED = 0;
	public static final int VALUE_UNCOSTED = 1;
	
	/**
	 * Set only through the boolean constructor. The alias c used by the purchase-date columns and
	 * filters exists only when this flag is true.
	 */
	private boolean yop = false;

	/** False leaves out the disposals that have no invoice (the disposal panel sets it). */
	private boolean showAllDisposals = true;
	
	/**
	 * Formats a purchase date as its four-digit year for the YOPBean Year column.
	 */
	private SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
	
	public DisposalEnquiry()
	{
		super();
		// Because SALES_PERIOD is on by default, convertMap labels any period filter "Sales"
		// unless the value is changed.
		setObject(SALES_PERIOD, Boolean.TRUE);
	}
	
	public DisposalEnquiry(boolean yop)
	{
		this();
		this.yop = yop;
	}
	
	public void setShowAllDisposals(boolean showAllDisposals)
	{
		this.showAllDisposals = showAllDisposals;
	}

	protected PreparedStatement prepareSQL()
	{
		DCSPreparedStatement stat = new DCSPreparedStatement();
		// The distinct keyword drops identical rows that the joins can repeat for one disposal.
		stat.addColumns("distinct d.*, t.description as type, p.desc1 as desc1," +
		"s.serial_no as serial ");

		String tableString =
		"disposals as d " + "left outer join disptypes as t " +
		"on t.cod = d.disposal_type " + "join pdesc as p " +
		"on (p.asset_reg = d.asset_reg " + "and p.cod = d.pdesc) " +
		"left outer join singles as s " + "on (s.pdesc = d.pdesc " +
		"and s.asset_reg = d.asset_reg " + "and s.cod = d.reg) ";

		// The year-of-purchase mode orders and filters by the purchase date, c.dat of pcost.
		if (yop == true)
		{
			stat.addColumns("c.dat as purchasedate");
			tableString += "left outer join pcost as c on (c.pdesc = d.pdesc and c.reg = d.reg and c.asset_reg = d.asset_reg) ";
		}

		stat.addTables(tableString);

		if (!showAllDisposals)
		{
			// Null and all-blank invoice references both become an empty string here, so only
			// disposals with a non-blank reference remain.
			stat.addWheres("coalesce(trim(d.invoice_ref), '') <> ''");
		}

		if (yop == true)
		{
			stat.addOrderBys("c.dat, d.pdesc, d.reg");
		}
		else
		{
			stat.addOrderBys("d.pdesc, d.reg");
		}

		if (isValueSet(FROM_DATE) == true)
		{
			stat.addParameter(new DCSParameter(" and ", "d.dat", ">=", getDate(
				FROM_DATE)));
		}

		if (isValueSet(TO_DATE) == true)
		{
			stat.addParameter(new DCSParameter(" and ", "d.dat", "<=", getDate(
				TO_DATE)));
		}

		// A period bound applies only when the date on the same side is unset, so a date overrides
		// the period. The NOMINAL_PERIOD value picks d.nominal_period, and anything else uses
		// d.sales_period.
		if (isValueSet(FROM_PERIOD) == true && isValueSet(FROM_DATE) == false)
		{
			Period p = (Period)getObject(FROM_PERIOD);

			if (p != null)
			{
				if (isValueSet(NOMINAL_PERIOD) == true)
				{
					stat.addParameter(new DCSParameter(" and ",
						"d.nominal_period", ">=", p.getDate()));
				}
				else
				{
					stat.addParameter(new DCSParameter(" and ",
						"d.sales_period", ">=", p.getDate()));
				}
			}
		}

		if (isValueSet(TO_PERIOD) == true && isValueSet(TO_DATE) == false)
		{
			Period p = (Period)getObject(TO_PERIOD);

			if (p != null)
			{
				if (isValueSet(NOMINAL_PERIOD) == true)
				{
					stat.addParameter(new DCSParameter(" and ",
						"d.nominal_period", "<=", p.getDate()));
				}
				else
				{
					stat.addParameter(new DCSParameter(" and ",
						"d.sales_period", "<=", p.getDate()));
				}
			}
		}

		if (isValueSet(ITEM_TYPE))
		{
			// Filters on the plant type's single-letter code in the pdesc table.
			stat.addParameter(new DCSParameter("p.typ",
					((PlantItemType) getObject(ITEM_TYPE)).getSingleLetterRepresentation()));
		}

		// Requires yop mode, since c.dat exists only when pcost is joined. For a year Y, the range
		// runs from 1 January Y to 31 December Y, keeping the calendar's current time of day.
		if (isValueSet(YOP) == true)
		{
			int year = ((Integer)getObject(YOP)).intValue();
			GregorianCalendar gc = new GregorianCalendar();
			// The day is set to 1 before the month so that a current day such as 31 cannot roll
			// over into the next month. When the day is later set to 31, the month is still
			// January, which has 31 days.
			gc.set(GregorianCalendar.DAY_OF_MONTH, 1);
			gc.set(GregorianCalendar.MONTH, 0);
			gc.set(GregorianCalendar.YEAR, year);

			Date start = gc.getTime();
			gc.set(GregorianCalendar.DAY_OF_MONTH, 31);
			gc.set(GregorianCalendar.MONTH, 11);

			Date end = gc.getTime();

			stat.addParameter(new DCSParameter(" and ", "c.dat", ">=", start));
			stat.addParameter(new DCSParameter(" and ", "c.dat", "<=", end));
		}

		try
		{
			return stat.getPreparedStatement();
		}
		catch (SQLException ex)
		{
			// The checked SQLException is rethrown as the enquiry's unchecked WrappedException.
			throw new WrappedException(ex);
		}
	}
	
	/** 
	 * Processes a row.  The bean returned is populated with the purchase date
	 * and sale proceeds from the database.
	 *
	 * @param object BusinessObject object returned from database
	 * @param results the current result row
	 *
	 * @return BusinessObject Populated row for storage in report array
	 */
	public BusinessObject processRow(BusinessObject object, ResultSet results)
	{
		
		Disposals disp = (Disposals) object;
		// Links the disposal through dispxref to its purchase cost and its invoice detail. Rows
		// are ordered by purchase date, and only the first row is read, so the earliest purchase
		// wins.
		String purchaseDateSql = "select " +
				"a.dat as purchasedate , c.goods as sellprice " +
				" from " +
				"pcost as a join dispxref as b on ( b.purchase = a.ser ) " +
				" join iddetail as c on ( c.disposal = b.disposal ) " +
				" where b.disposal = ? " +
				" order by a.dat ";
		
		DisposalBean bean = null;

		// The bean class follows the same yop choice as getBusinessObject.
		if (yop == false)
		{
			bean = new DisposalBean((Disposals) object);
		}
		else
		{
			bean = new YOPBean((Disposals) object);
		}

		try
		{		

			String description = results.getString("desc1");
			bean.setDisposalTypeDescription(results.getString("type"));		
			
			Date purchased = null;
			BigDecimal sellPrice = BigDecimal.ZERO;
			
			try
			{
				PreparedStatement stat = DBConnection.getConnection().prepareStatement(purchaseDateSql);

				// Each row runs its own statement, keyed by the disposal's ser column.
				stat.setInt(1, results.getInt("ser"));
				final ResultSet rsPurchaseDate = stat.executeQuery();
	
				// When nothing matches, purchased stays null and the proceeds stay zero.
				if (rsPurchaseDate.next()) 
				{
					purchased = rsPurchaseDate.getDate("purchasedate");	
					sellPrice = rsPurchaseDate.getBigDecimal("sellprice");
				}
				rsPurchaseDate.close();
				
			} catch (SQLException serr)
			{
				throw new RuntimeException(serr);
			}

			bean.setPurchased(purchased);
			bean.setProceeds(sellPrice);

			
			// Serial and type come from outer joins, so either may be null and is then left out of
			// the description.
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

			// For example, desc1 "PUMP ", serial "A12" and type "Sold" give "PUMP Serial:A12
			// Sold", with two spaces because both pieces add one.
			bean.setDescription(description.trim() + (serial != null ?
					(" Serial:" + serial.trim() + " ") : "") + (type != null ?
						(" " + type.trim()) : ""));

			if (yop == true)
			{
				// A disposal without a purchase date gets an empty year rather than null.
				if (purchased != null)
				{
					((YOPBean)bean).setYear(yearFormatter.format(purchased));
				}
				else
				{
					((YOPBean)bean).setYear("");
				}
			}

			return bean;
		}
		catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}
	}

	/**
	 * Returns an empty bean of the same class that processRow builds in the current mode.
	 */
	public BusinessObject getBusinessObject()
	{
		if (yop == false)
		{
			return new DisposalBean();
		}
		else
		{
			return new YOPBean();
		}
	}
	
	public boolean isNormal()
	{
		return false;
	}
	
	/**
	 * Maps each column header to a bean property. Year is appended last, and only in yop mode.
	 */
	public LinkedMap getColumns()
	{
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
		map.put("Serial", "serial");
				
		if (yop == true)
		{
			map.put("Year", "year");
		}
		
		return map;
	}
		
	/**
	 * Labels the active filters for the report heading, in insertion order. Period lines appear
	 * only when the date on that side is unset, which mirrors prepareSQL. The Sales or Nominal
	 * label depends on SALES_PERIOD and is written only when a from-period is shown.
	 */
	public Map convertMap()
	{
		getMap();
		LinkedMap converted = new LinkedMap();
		
		// Add Dates
		Date fromD = getDate(FROM_DATE);
		if (fromD != null)
		{
			converted.put(FROM_DATE, fromD);
		}
		Date toD = getDate(TO_DATE);
		if (toD != null)
		{
			converted.put(TO_DATE, toD);
		}
		
		// Add Periods
		Period fromP = (Period)getObject(FROM_PERIOD);
		if (fromP != null && fromD == null)
		{
			if (isValueSet(SALES_PERIOD) == true)
			{
				converted.put("Period", "Sales");
			}
			else
			{
				converted.put("Period", "Nominal");
			}
			converted.put("From Period", fromP.toString());
		}
		Period toP = (Period)getObject(TO_PERIOD);
		if (toP != null && toD == null)
		{
			converted.put("To Period", toP.toString());
		}
		
		// Year of purchase only if required
		if (yop == true)
		{
			// The purchase year is added only in yop mode and only when one has been set.
			Object year = getObject(YOP);
			if (year != null)
			{
				converted.put("Purchased", year.toString());
			}
		}
		
		return converted;
	}
}
