/*
 * Wraps one ws_job_template_to_ws_named_meter_map row, holding a job template id, a named meter id
 * and a task id, with typed accessors over a shared JDataRow. No named queries are registered
 * here. Lookups therefore go by primary key, or through findbyHashMap with a statement name and
 * key map supplied by the caller. A new object stays in creation until virtualSave, which decides
 * whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for ws_job_template_to_ws_named_meter_map: a named meter read by a workshop job template,
 * optionally at one of its tasks.
 */
public class WsJobTemplateToWsNamedMeterMapDAO implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// Only the table and its id key are registered at class load; this class defines no
		// statements of its own.
		String[] pks = {"id"};
		thisTable = new EntityTable("ws_job_template_to_ws_named_meter_map", WsJobTemplateToWsNamedMeterMapDAO.class, pks);
	}

	public WsJobTemplateToWsNamedMeterMapDAO()
	{
		myRow = new JDataRow(thisTable);
		// A new row starts in creation, so cancel deletes it rather than reverting.
		myRow.setInCreation(true);
	}

	public WsJobTemplateToWsNamedMeterMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobTemplateToWsNamedMeterMapDAO findbyPK(Integer key)
	{
		return (WsJobTemplateToWsNamedMeterMapDAO) thisTable.loadbyPK(key);
	}

	public static WsJobTemplateToWsNamedMeterMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		// The caller must pass a statement registered elsewhere, with map keys matching its
		// placeholders.
		return (WsJobTemplateToWsNamedMeterMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getWsJobTemplateId()
	{
		return myRow.getInt("ws_job_template_id");
	}

	public final void setWsJobTemplateId(int value)
	{
		myRow.setInt("ws_job_template_id", value);
	}

	public final void setWsJobTemplateId(Integer value)
	{
		myRow.setInteger("ws_job_template_id", value);
	}

	public final boolean isnullWsJobTemplateId()
	{
		return myRow.getColumnValue("ws_job_template_id") == null;
	}

	public final int getWsNamedMeterId()
	{
		return myRow.getInt("ws_named_meter_id");
	}

	public final void setWsNamedMeterId(int value)
	{
		myRow.setInt("ws_named_meter_id", value);
	}

	public final void setWsNamedMeterId(Integer value)
	{
		myRow.setInteger("ws_named_meter_id", value);
	}

	public final boolean isnullWsNamedMeterId()
	{
		return myRow.getColumnValue("ws_named_meter_id") == null;
	}

	public final int getWsTaskId()
	{
		// Because the task is optional, a null ws_task_id cannot be told apart through this int;
		// check isnullWsTaskId first.
		return myRow.getInt("ws_task_id");
	}

	public final void setWsTaskId(int value)
	{
		myRow.setInt("ws_task_id", value);
	}

	public final void setWsTaskId(Integer value)
	{
		// Goes through setInteger, so a boxed task id is handed over as is, unlike the int
		// overload.
		myRow.setInteger("ws_task_id", value);
	}

	public final boolean isnullWsTaskId()
	{
		return myRow.getColumnValue("ws_task_id") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
