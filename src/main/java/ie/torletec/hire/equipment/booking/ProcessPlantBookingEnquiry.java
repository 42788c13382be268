package ie.torletec.hire.equipment.booking;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.workshop.data.PlantStatus;
import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * The plant booking chart: the plant items (singles, not sold or disposed) matching the filters,
 * with one column for each day of the chosen range (availibilityrange, a date interval, from
 * startdate). A day shows the contract the item is booked on (a hire line covering the day, from
 * its start date to its due back date); an item that is back no longer counts for its past lines.
 * Filters: assetregister, group (hire department), subgroup (department group), location and
 * plantdesc.
 */
public class ProcessPlantBookingEnquiry extends AbstractEnquiryProcess
{
	private static final String[] FIXED_HEADERS = { "Code", "Item No", "Description", "Location", "Status" };
	private static final String BOOKINGS = "select contract, date_started, date_due_back from chdetail"
			+ " where pdesc = ? and reg = ? and date_started <= ? and (date_due_back is null or date_due_back >= ?)"
			+ " order by date_started";

	private List<Date> shownDays = null;

	/**
	 * The date intervals the chart can cover.
	 */
	public DCSComboBoxModel getDateIntervalComboBoxModel()
	{
		return DateIntervalBean.getDateIntervalComboBoxModel();
	}

	/**
	 * The chart's table model; it is made again when the range of days changes.
	 */
	@Override
	public TableModel getTM()
	{
		List<Date> days = buildDays();
		if (thisTM == null || !days.equals(shownDays))
		{
			shownDays = days;
			SimpleDateFormat format = new SimpleDateFormat("EEE dd/MM");
			String[] headers = new String[FIXED_HEADERS.length + days.size()];
			Class[] classes = new Class[headers.length];
			for (int i = 0; i < headers.length; i++)
			{
				headers[i] = i < FIXED_HEADERS.length ? FIXED_HEADERS[i] : format.format(days.get(i - FIXED_HEADERS.length));
				classes[i] = String.class;
			}
			thisTM = new DCSTableModel(headers, classes);
		}
		return thisTM;
	}

	/**
	 * The days of the range: from the start date (today when none) for the chosen interval, or just
	 * the start date when no interval is chosen.
	 */
	private List<Date> buildDays()
	{
		Calendar day = Calendar.getInstance();
		Object start = getMap() == null ? null : getObject("startdate");
		if (start instanceof Date)
		{
			day.setTime((Date) start);
		}
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		Calendar end = (Calendar) day.clone();
		Object range = getMap() == null ? null : getObject("availibilityrange");
		if (range instanceof DateIntervalBean)
		{
			end.add(((DateIntervalBean) range).getUnitType(), ((DateIntervalBean) range).getUnit());
			end.add(Calendar.DATE, -1);
		}
		List<Date> days = new ArrayList<Date>();
		while (!day.after(end))
		{
			days.add(day.getTime());
			day.add(Calendar.DATE, 1);
		}
		return days;
	}

	@Override
	protected String buildSQL()
	{
		return prepare().prepare();
	}

	@Override
	protected PreparedStatement prepareSQL()
	{
		try
		{
			return prepare().getPreparedStatement();
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
	}

	private DCSPreparedStatement prepare()
	{
		getTM();
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("s.pdesc, s.cod, p.desc1, s.location, s.stat");
		stat.addTables("singles as s join pdesc as p on (p.cod = s.pdesc)"
				+ " left outer join pdesc_ext as px on (px.pdesc = p.cod)"
				+ " left outer join hire_dept_group as hdg on (hdg.nsuk = px.dept_group)");
		stat.addWheres(" s.stat not in (" + ProcessPlantMovement.SOLD_DISPOSED + ", " + ProcessPlantMovement.DISPOSED_UNPROCESSED + ") ");
		if (isValueSet("assetregister"))
		{
			stat.addParameter(new DCSParameter("s.asset_reg", getString("assetregister")));
		}
		if (isValueSet("group"))
		{
			stat.addParameter(new DCSParameter("hdg.hire_dept", getInt("group")));
		}
		if (isValueSet("subgroup"))
		{
			stat.addParameter(new DCSParameter("px.dept_group", getInt("subgroup")));
		}
		if (isValueSet("location"))
		{
			stat.addParameter(new DCSParameter("s.location", getInt("location")));
		}
		if (isValueSet("plantdesc"))
		{
			stat.addParameter(new DCSParameter("s.pdesc", ((PlantDesc) getObject("plantdesc")).getCod()));
		}
		stat.addOrderBys("s.pdesc, s.cod");
		return stat;
	}

	/**
	 * One row per item: its code, number, description, location and status, then its booking on
	 * each day.
	 */
	@Override
	public void addDataRow(Object[] row, ResultSetMetaData metaData)
	{
		String pdesc = trim(row[0]);
		String cod = trim(row[1]);
		short location = row[3] == null ? 0 : ((Number) row[3]).shortValue();
		short stat = row[4] == null ? 0 : ((Number) row[4]).shortValue();
		Object[] cells = new Object[FIXED_HEADERS.length + shownDays.size()];
		cells[0] = pdesc;
		cells[1] = cod;
		cells[2] = trim(row[2]);
		cells[3] = location == 0 ? "" : depotName(location);
		cells[4] = PlantStatus.getStatusString(stat);
		boolean stillOut = stat == ProcessPlantMovement.ON_HIRE || stat == ProcessPlantMovement.COLLECTION;
		fillBookings(cells, pdesc, cod, stillOut);
		thisTM.addDataRow(cells);
	}

	private void fillBookings(Object[] cells, String pdesc, String cod, boolean stillOut)
	{
		Date first = shownDays.get(0);
		Date last = shownDays.get(shownDays.size() - 1);
		Date today = new Date();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(BOOKINGS);
			ps.setString(1, pdesc);
			ps.setString(2, cod);
			ps.setDate(3, new java.sql.Date(last.getTime()));
			ps.setDate(4, new java.sql.Date(first.getTime()));
			rs = ps.executeQuery();
			while (rs.next())
			{
				Date started = rs.getDate(2);
				Date dueBack = rs.getDate(3);
				// a line that started in the past counts only while the item is still out
				if (started.before(today) && !stillOut)
				{
					continue;
				}
				for (int i = 0; i < shownDays.size(); i++)
				{
					Date day = shownDays.get(i);
					if (!day.before(started) && (dueBack == null || !day.after(dueBack)))
					{
						cells[FIXED_HEADERS.length + i] = "Hire " + rs.getInt(1);
					}
				}
			}
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}
	}

	private static String depotName(short location)
	{
		try
		{
			return Depot.getDescription(location).trim();
		}
		catch (JDataNotFoundException e)
		{
			return "" + location;
		}
	}

	private static String trim(Object value)
	{
		return value == null ? "" : value.toString().trim();
	}
}
