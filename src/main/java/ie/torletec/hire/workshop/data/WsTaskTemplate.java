/*
 * Wraps one ws_task_template row, keyed by nsuk, that ties a task to a job template at a position
 * in its sequence. All state lives in the wrapped JDataRow, and every method forwards to it. No
 * queries are registered here, so lookups other than findbyPK need a statement name supplied by
 * the caller.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for ws_task_template: one task (ws_task) of a job template, at its place in
 * the template's sequence.
 */
public class WsTaskTemplate implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_task_template", WsTaskTemplate.class, pks);
	}

	public WsTaskTemplate()
	{
		// Rows made here are marked in creation, while rows read from the database come in through
		// the JDataRow constructor.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsTaskTemplate(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsTaskTemplate findbyPK(Integer key)
	{
		return (WsTaskTemplate) thisTable.loadbyPK(key);
	}

	public static WsTaskTemplate findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsTaskTemplate) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Holds the owning template's nsuk, which is the value WsJobTemplate uses when it looks up its
	 * tasks.
	 */
	public final int getJobTemplate()
	{
		return myRow.getInt("job_template");
	}

	public final void setJobTemplate(int value)
	{
		myRow.setInt("job_template", value);
	}

	public final int getTask()
	{
		return myRow.getInt("task");
	}

	public final void setTask(int value)
	{
		myRow.setInt("task", value);
	}

	/**
	 * Orders the task within its template; nothing here keeps sequence numbers unique or without
	 * gaps.
	 */
	public final int getSequence()
	{
		return myRow.getInt("sequence");
	}

	public final void setSequence(int value)
	{
		myRow.setInt("sequence", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
