/*
 * Wraps one ws_job_url row, a web address or file URL attached to a workshop job, with typed
 * accessors over a shared JDataRow, and serves as a WebAddressLink. One named query registered at
 * class load lists a job's links in id order. A new object stays in creation until virtualSave,
 * which decides whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.torletec.webaddressslink.WebAddressLink;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_job_url: an additional document (web address or file URL) of a workshop job.
 */
public class WsJobURLDAO implements BusinessObject, WebAddressLink
{
	private static EntityTable thisTable;
	private static final String FIND_BY_WS_JOB_ID = "ws_job_url.FIND_BY_WS_JOB_ID";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("ws_job_url", WsJobURLDAO.class, pks);
		// Registered once at class load; :wsJobId is bound from the key that findByWsJobId puts in
		// its map.
		MappedStatement.registerMS(FIND_BY_WS_JOB_ID, "select * from ws_job_url where ws_job_id = :wsJobId order by id");
	}

	public WsJobURLDAO()
	{
		myRow = new JDataRow(thisTable);
		// A new row starts in creation, so cancel deletes it rather than reverting.
		myRow.setInCreation(true);
	}

	public WsJobURLDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobURLDAO findbyPK(Integer key)
	{
		return (WsJobURLDAO) thisTable.loadbyPK(key);
	}

	public static WsJobURLDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobURLDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final String getWebAddressUrl()
	{
		return myRow.getString("web_address_url");
	}

	public final void setWebAddressUrl(String value)
	{
		myRow.setString("web_address_url", value);
	}

	public final boolean isnullWebAddressUrl()
	{
		return myRow.getColumnValue("web_address_url") == null;
	}

	/**
	 * Links of the workshop job.
	 */
	public static List<WebAddressLink> findByWsJobId(int wsJobId)
	{
		HashMap key = new HashMap();
		// The key wsJobId binds :wsJobId. The rows can be returned as WebAddressLink because this
		// class implements that interface.
		key.put("wsJobId", wsJobId);
		return thisTable.buildList(key, FIND_BY_WS_JOB_ID);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
