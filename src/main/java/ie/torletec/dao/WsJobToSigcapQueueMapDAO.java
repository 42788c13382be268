/*
 * Wraps one ws_job_to_sigcap_queue_map row, which links a workshop job id to a sigcap_queue id,
 * with typed accessors over a shared JDataRow. Two named queries registered at class load let the
 * link be found from either side. Each of them runs through findbyHashMap with a one-key map. A
 * new object stays in creation until virtualSave, which decides whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for ws_job_to_sigcap_queue_map: links a workshop job to its sigcap_queue entry.
 */
public class WsJobToSigcapQueueMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_WS_JOB_ID = "ws_job_to_sigcap_queue_map.FIND_BY_WS_JOB_ID";
	private static final String FIND_BY_SIGCAP_QUEUE_ID = "ws_job_to_sigcap_queue_map.FIND_BY_SIGCAP_QUEUE_ID";

	private JDataRow myRow = null;

	/**
	 * Runs once at class load. The placeholders :wsJobId and :sigcapQueueId must match the map
	 * keys used by the two finders below.
	 */
	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("ws_job_to_sigcap_queue_map", WsJobToSigcapQueueMapDAO.class, pks);
		MappedStatement.registerMS(FIND_BY_WS_JOB_ID, "select * from ws_job_to_sigcap_queue_map where ws_job_id = :wsJobId");
		MappedStatement.registerMS(FIND_BY_SIGCAP_QUEUE_ID, "select * from ws_job_to_sigcap_queue_map where sigcap_queue_id = :sigcapQueueId");
	}

	public WsJobToSigcapQueueMapDAO()
	{
		myRow = new JDataRow(thisTable);
		// A new row starts in creation, so cancel deletes it rather than reverting.
		myRow.setInCreation(true);
	}

	public WsJobToSigcapQueueMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobToSigcapQueueMapDAO findbyPK(Integer key)
	{
		return (WsJobToSigcapQueueMapDAO) thisTable.loadbyPK(key);
	}

	public static WsJobToSigcapQueueMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobToSigcapQueueMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// Clearing the flag before the snapshot means a later cancel reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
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

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getWsJobId()
	{
		// The int return cannot show a null job id; check isnullWsJobId first.
		return myRow.getInt("ws_job_id");
	}

	public final void setWsJobId(int value)
	{
		myRow.setInt("ws_job_id", value);
	}

	public final void setWsJobId(Integer value)
	{
		myRow.setInteger("ws_job_id", value);
	}

	public final boolean isnullWsJobId()
	{
		return myRow.getColumnValue("ws_job_id") == null;
	}

	public final int getSigcapQueueId()
	{
		return myRow.getInt("sigcap_queue_id");
	}

	public final void setSigcapQueueId(int value)
	{
		myRow.setInt("sigcap_queue_id", value);
	}

	public final void setSigcapQueueId(Integer value)
	{
		myRow.setInteger("sigcap_queue_id", value);
	}

	public final boolean isnullSigcapQueueId()
	{
		return myRow.getColumnValue("sigcap_queue_id") == null;
	}

	/**
	 * Loads the single row whose ws_job_id matches; throws JDataNotFoundException when there is none.
	 */
	public static WsJobToSigcapQueueMapDAO findByWsJobId(Integer wsJobId)
	{
		HashMap key = new HashMap();
		// The boxed id goes into the map as is, so a null wsJobId reaches the query binding
		// unchanged.
		key.put("wsJobId", wsJobId);
		return findbyHashMap(key, FIND_BY_WS_JOB_ID);
	}

	/**
	 * Loads the single row whose sigcap_queue_id matches; throws JDataNotFoundException when there is none.
	 */
	public static WsJobToSigcapQueueMapDAO findBySigcapQueueId(Integer sigcapQueueId)
	{
		HashMap key = new HashMap();
		// Same pattern as findByWsJobId but from the queue side; the key sigcapQueueId binds
		// :sigcapQueueId.
		key.put("sigcapQueueId", sigcapQueueId);
		return findbyHashMap(key, FIND_BY_SIGCAP_QUEUE_ID);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
