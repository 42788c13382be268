/*
 * Wraps one ws_job_ihead row in a JDataRow that every accessor, save and delete flag forwards to,
 * while the static block registers the table with its key column id and two named queries.
 * findByJob and findByIheadId each put one value in a parameter map, run the matching query
 * through the shared EntityTable, and pass the list to first, which returns the row with the
 * lowest id or raises JDataNotFoundException. The no-argument constructor starts a row marked in
 * creation, and the JDataRow constructor wraps a row that has already been read.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_job_ihead: links a workshop job (job_id) to an invoice or credit note
 * (ihead_id) raised for it.
 */
public class WsJobIhead implements BusinessObject
{
	/**
	 * Shared by every instance and set once in the static block, which runs before any finder can
	 * use it.
	 */
	private static EntityTable thisTable;
	/**
	 * Keys under which the SQL below is registered; the finders pass the same keys to buildList,
	 * so a key and its registered text must stay in step.
	 */
	private static final String LIST_BY_JOB = "ws_job_ihead.LIST_BY_JOB";
	private static final String LIST_BY_IHEAD = "ws_job_ihead.LIST_BY_IHEAD";

	/**
	 * setRow swaps this row without touching anything else, since the object holds no other state.
	 */
	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("ws_job_ihead", WsJobIhead.class, pks);
		// The :job_id and :ihead_id placeholders are filled from the map entries of the same name;
		// ordering by id makes first pick the earliest link when a job or invoice has several.
		MappedStatement.registerMS(LIST_BY_JOB, "select * from ws_job_ihead where job_id = :job_id order by id");
		MappedStatement.registerMS(LIST_BY_IHEAD, "select * from ws_job_ihead where ihead_id = :ihead_id order by id");
	}

	public WsJobIhead()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsJobIhead(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobIhead findbyPK(Integer key)
	{
		return (WsJobIhead) thisTable.loadbyPK(key);
	}

	public static WsJobIhead findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobIhead) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final int getJobId()
	{
		return myRow.getInt("job_id");
	}

	public final void setJobId(int value)
	{
		myRow.setInt("job_id", value);
	}

	public final int getIheadId()
	{
		return myRow.getInt("ihead_id");
	}

	public final void setIheadId(int value)
	{
		myRow.setInt("ihead_id", value);
	}

	/**
	 * The first invoice link of the job.
	 * @throws JDataNotFoundException when the job has no invoice link
	 */
	public static WsJobIhead findByJob(WsJob aJob)
	{
		HashMap key = new HashMap();
		// The job's nsuk is the value matched against job_id and also goes into the error text,
		// e.g. job 42 gives "no row with job_id = 42".
		key.put("job_id", aJob.getNsuk());
		return first(thisTable.buildList(key, LIST_BY_JOB), "job_id = " + aJob.getNsuk());
	}

	/**
	 * The job link of an invoice.
	 * @throws JDataNotFoundException when the invoice is not linked to a job
	 */
	public static WsJobIhead findByIheadId(int iheadId)
	{
		HashMap key = new HashMap();
		key.put("ihead_id", iheadId);
		return first(thisTable.buildList(key, LIST_BY_IHEAD), "ihead_id = " + iheadId);
	}

	/**
	 * Shared by both finders. An empty list becomes JDataNotFoundException naming the table and
	 * the search, e.g. "TABLE:ws_job_ihead no row with ihead_id = 7"; otherwise the first row in
	 * query order is returned and any later rows are ignored.
	 */
	private static WsJobIhead first(List list, String what)
	{
		if (list.isEmpty())
		{
			throw new JDataNotFoundException("TABLE:ws_job_ihead no row with " + what);
		}
		return (WsJobIhead) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
