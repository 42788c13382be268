/*
 * Wraps one row of scaff_call_queue in a JDataRow and reads and writes its columns by name. The
 * table, keyed on nsuk, is registered once in the static block. The no-argument constructor starts
 * a new row in creation and the other wraps a row already loaded. The state and save methods all
 * pass straight to that row.
 */
package ie.torletec.hire.scaffolding.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.Date;

/**
 * One call to a scaffolding team leader on a calling date (scaff_call_queue): when the leader was
 * last called, by which operator, and whether the call succeeded ("Y").
 */
public class CallQueue implements BusinessObject
{
	/**
	 * Shared by every instance; findbyPK loads rows through it.
	 */
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("scaff_call_queue", CallQueue.class, pks);
	}

	public CallQueue()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CallQueue(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * The result is cast to CallQueue because the table was registered with this class.
	 */
	public static final CallQueue findbyPK(Integer key)
	{
		return (CallQueue) thisTable.loadbyPK(key);
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public void save() throws JDataUserException
	{
		myRow.save();
	}

	public final void setTeamLeaderId(int teamLeaderId)
	{
		myRow.setInt("team_leader_id", teamLeaderId);
	}

	public final void setCallingDate(Date callingDate)
	{
		myRow.setDate("calling_date", callingDate);
	}

	public final Date getTimeLastCalled()
	{
		return myRow.getDate("time_last_called");
	}

	public final void setTimeLastCalled(Date timeLastCalled)
	{
		myRow.setDate("time_last_called", timeLastCalled);
	}

	/**
	 * called_by_id is written as a short, so the operator id must fit that range.
	 */
	public final void setCalledById(short calledById)
	{
		myRow.setshort("called_by_id", calledById);
	}

	/**
	 * Returns the column as stored. Callers compare it with "Y", so null or any other value counts
	 * as not successful.
	 */
	public final String getCallSuccess()
	{
		return myRow.getString("call_success");
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
