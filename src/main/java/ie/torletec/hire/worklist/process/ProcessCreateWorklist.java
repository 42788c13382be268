package ie.torletec.hire.worklist.process;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsWorkList;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Puts workshop jobs on a new work list assigned to a worker: the list takes the next work list
 * number of the depot (ws_job_number.work_list) and each job is given the list, the worker as its
 * engineer, status 2 (in progress) and a start stamp, all in one transaction. The new list is
 * returned and "success" is fired when it is saved.
 */
public class ProcessCreateWorklist extends AbstractProcess
{
	private static final short STATUS_IN_PROGRESS = 2;

	private final Worker worker;
	private final Collection<WsJob> jobs;

	public ProcessCreateWorklist(Worker worker, Collection<WsJob> jobs)
	{
		this.worker = worker;
		this.jobs = jobs;
	}

	@Override
	public Object run()
	{
		final String tran = "ProcessCreateWorklist";
		boolean ok = false;
		WsWorkList worklist = new WsWorkList();
		DBConnection.startTransaction(tran);
		try
		{
			int location = SystemInfo.getDepot().getCod();
			worklist.setLocation(location);
			worklist.setWorkListNo(nextWorkListNumber(location));
			worklist.setCreatedBy(SystemInfo.OPERATOR_LOGGED_IN);
			worklist.setAssignedTo(worker.getNsuk());
			worklist.setStatus(STATUS_IN_PROGRESS);
			worklist.save();

			Date now = new Date();
			for (WsJob job : jobs)
			{
				job.setWorkList(worklist.getWorkListNo());
				job.setEngineer(worker.getNsuk());
				job.setStatus(STATUS_IN_PROGRESS);
				job.setStartDate(now);
				job.setStartTime(now);
				job.save();
			}
			ok = true;
		}
		catch (JDataUserException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, ok);
		}
		success(ok);
		return worklist;
	}

	/**
	 * Hands out the depot's next work list number, starting at 1 for a depot with no row yet.
	 */
	private static int nextWorkListNumber(int location)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement("select work_list from ws_job_number where location = ? for update");
			ps.setInt(1, location);
			rs = ps.executeQuery();
			int next = 1;
			boolean found = rs.next();
			if (found && rs.getObject(1) != null)
			{
				next = rs.getInt(1);
			}
			Helper.killResultSet(rs);
			rs = null;
			Helper.killPreparedStatement(ps);
			ps = DBConnection.getConnection().prepareStatement(found
					? "update ws_job_number set work_list = ? where location = ?"
					: "insert into ws_job_number (work_list, location) values (?, ?)");
			ps.setInt(1, next + 1);
			ps.setInt(2, location);
			ps.executeUpdate();
			return next;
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
}
