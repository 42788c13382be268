package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.equipment.beans.PlantUtilisationBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits the days of a utilisation range by the status a plant item was in (available, on hire, in
 * repair, collection, broken down, unavailable, in transfer), following its plant movements
 * (pmoves): each movement puts the item in its to_stat from its date on.
 */
public class UtilBeanStatusPopulator
{
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static final String MOVES = "select whenn, from_stat, to_stat from pmoves"
			+ " where pdesc = ? and reg = ? and whenn <= ? order by whenn, id";

	/**
	 * Fills the status day counts of the bean of one plant item over fromDate to toDate (both
	 * days included). A bean with no item number, or a range not given, is left as it is.
	 */
	public static PlantUtilisationBean populateStatusValues(PlantUtilisationBean bean, Date fromDate, Date toDate)
	{
		if (fromDate == null || toDate == null || bean.getNumber() == null || bean.getNumber().trim().isEmpty())
		{
			return bean;
		}
		Map<Integer, Long> days = countDays(bean.getCode(), bean.getNumber(), dayOf(fromDate), dayOf(toDate));
		bean.setAvailable(days(days, ProcessPlantMovement.AVAILABLE));
		bean.setOnHire(days(days, ProcessPlantMovement.ON_HIRE));
		bean.setInRepair(days(days, ProcessPlantMovement.IN_REPAIR));
		bean.setCollection(days(days, ProcessPlantMovement.COLLECTION));
		bean.setBrokenDown(days(days, ProcessPlantMovement.BROKEN_DOWN));
		bean.setUnavailable(days(days, ProcessPlantMovement.UNAVAILABLE));
		bean.setInTransfer(days(days, ProcessPlantMovement.IN_TRANSFER));
		return bean;
	}

	private static Map<Integer, Long> countDays(String pdesc, String reg, long from, long to)
	{
		Map<Integer, Long> days = new HashMap<Integer, Long>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(MOVES);
			ps.setString(1, pdesc);
			ps.setString(2, reg);
			ps.setDate(3, new java.sql.Date(to));
			rs = ps.executeQuery();
			Integer status = null;
			long since = from;
			while (rs.next())
			{
				long when = dayOf(rs.getDate(1));
				if (status == null)
				{
					// before its first movement in the range the item was in that movement's from status
					status = Integer.valueOf(when > from ? rs.getShort(2) : rs.getShort(3));
				}
				if (when > since)
				{
					add(days, status, daysBetween(since, when));
					since = when;
				}
				status = Integer.valueOf(rs.getShort(3));
			}
			if (status != null)
			{
				add(days, status, daysBetween(since, to) + 1);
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
		return days;
	}

	private static void add(Map<Integer, Long> days, Integer status, long count)
	{
		Long sofar = days.get(status);
		days.put(status, Long.valueOf((sofar == null ? 0 : sofar.longValue()) + count));
	}

	private static BigDecimal days(Map<Integer, Long> days, int status)
	{
		Long count = days.get(Integer.valueOf(status));
		return count == null ? BigDecimal.ZERO : BigDecimal.valueOf(count.longValue());
	}

	private static long daysBetween(long from, long to)
	{
		return Math.round((to - from) / (double) DAY);
	}

	/**
	 * Midnight of the day, in milliseconds.
	 */
	private static long dayOf(Date date)
	{
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(date);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
