package ie.torletec.hire.scaffolding.calls;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * The scaffolding team leaders' calls (scaff_call_queue) for one calling date, with the team
 * leader's name and numbers and who made the last call. Each row keeps the call's nsuk and the
 * team leader's id as its shadow values 0 and 1. Subclasses pick the calls and the columns shown.
 */
public abstract class AbstractCallsEnquiry extends AbstractEnquiryProcess
{
	/** How the time of the last call is shown. */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	protected static final String SELECT = "select q.nsuk, q.team_leader_id, w.name, w.contact_no, w.alt_contact_no, "
			+ "q.time_last_called, o.username "
			+ "from scaff_call_queue q "
			+ "left outer join worker w on (w.nsuk = q.team_leader_id) "
			+ "left outer join operator o on (o.cod = q.called_by_id) "
			+ "where q.calling_date = ? ";

	/** Not held in the enquiry's map, so reset() keeps it. */
	private Date callDate;

	public AbstractCallsEnquiry()
	{
		setPrepared(true);
		callDate = SystemInfo.getOperatingDate();
		if (callDate == null)
		{
			callDate = new Date();
		}
	}

	public Date getCallDate()
	{
		return callDate;
	}

	public void setCallDate(Date callDate)
	{
		this.callDate = callDate;
	}

	/**
	 * The headings of the columns shown.
	 */
	protected abstract String[] getHeadings();

	/**
	 * The values shown for one call, from the columns of SELECT (nsuk, team leader id, name,
	 * contact no, alt contact no, time last called, username).
	 */
	protected abstract Object[] getShownValues(Object[] row);

	public TableModel getTM()
	{
		if (thisTM == null)
		{
			String[] headings = getHeadings();
			Class[] types = new Class[headings.length];
			for (int i = 0; i < types.length; i++)
			{
				types[i] = String.class;
			}
			thisTM = new DCSTableModel(headings, types, new String[] {"nsuk", "team_leader_id"}, new Class[] {Integer.class, Integer.class});
		}
		return thisTM;
	}

	protected PreparedStatement prepareSQL()
	{
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(buildSQL());
			stat.setDate(1, new java.sql.Date(callDate.getTime()));
			return stat;
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
	}

	public void addDataRow(Object[] row, ResultSetMetaData metaData)
	{
		Integer nsuk = row[0] == null ? null : Integer.valueOf(((Number) row[0]).intValue());
		Integer teamLeader = row[1] == null ? null : Integer.valueOf(((Number) row[1]).intValue());
		thisTM.addDataRow(getShownValues(row), new Object[] {nsuk, teamLeader});
	}

	protected static String text(Object value)
	{
		return value == null ? "" : value.toString();
	}

	protected static String time(Object value)
	{
		return value instanceof Date ? TIME_FORMAT.format((Date) value) : "";
	}
}
