package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_job_tasks: one task (ws_task) carried out on a workshop job, with its
 * place in the job's sequence, its status and pass. The spares (ws_spares_used) and engineer time
 * (ws_engineer_time) booked on the job hang off a job task through their task column; they are
 * loaded on first use and saved with the job task.
 */
public class WsJobTasks implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String LIST_BY_JOB = "ws_job_tasks.LIST_BY_JOB";
	private static final String SPARES_BY_TASK = "ws_spares_used.LIST_BY_TASK";

	private JDataRow myRow = null;
	private WsTask myTask = null;
	private List<WsSparesUsed> myParts = null;
	private List<WsEngineerTime> myLabour = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_job_tasks", WsJobTasks.class, pks);
		MappedStatement.registerMS(LIST_BY_JOB, "select * from ws_job_tasks where job = :job order by sequence");
		MappedStatement.registerMS(SPARES_BY_TASK, "select * from ws_spares_used where task = :task order by nsuk");
	}

	public WsJobTasks()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsJobTasks(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobTasks findbyPK(Integer key)
	{
		return (WsJobTasks) thisTable.loadbyPK(key);
	}

	public static WsJobTasks findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobTasks) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * The job tasks of a job, in sequence order.
	 */
	public static List<WsJobTasks> findByJobId(int job)
	{
		HashMap key = new HashMap();
		key.put("job", job);
		return thisTable.buildList(key, LIST_BY_JOB);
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

	/**
	 * Saves the row, then the spares and engineer times of the task, stamped with its key. A
	 * deleted job task is removed alone.
	 */
	public final void save() throws JDataUserException
	{
		if (myTask != null)
		{
			setTask(myTask.getNsuk());
		}
		myRow.save();
		if (isDeleted())
		{
			return;
		}
		if (myParts != null)
		{
			for (WsSparesUsed spare : myParts)
			{
				spare.setTask(getNsuk());
				spare.save();
			}
		}
		if (myLabour != null)
		{
			for (WsEngineerTime time : myLabour)
			{
				if (!time.isDeleted())
				{
					time.setTask(getNsuk());
				}
				time.save();
			}
		}
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final int getJob()
	{
		return myRow.getInt("job");
	}

	public final void setJob(int value)
	{
		myRow.setInt("job", value);
	}

	public final int getTask()
	{
		return myRow.getInt("task");
	}

	public final void setTask(int value)
	{
		myRow.setInt("task", value);
	}

	public final int getSequence()
	{
		return myRow.getInt("sequence");
	}

	public final void setSequence(int value)
	{
		myRow.setInt("sequence", value);
	}

	public final short getTaskStatus()
	{
		return (short) myRow.getInt("task_status");
	}

	public final void setTaskStatus(short value)
	{
		myRow.setInt("task_status", value);
	}

	public final Integer getPass()
	{
		return myRow.getInteger("pass");
	}

	public final void setPass(Integer value)
	{
		myRow.setInteger("pass", value);
	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(Integer value)
	{
		myRow.setInteger("note", value);
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}

	public final int getRequiredSkill()
	{
		return myRow.getInt("required_skill");
	}

	public final void setRequiredSkill(int value)
	{
		myRow.setInt("required_skill", value);
	}

	/**
	 * The task carried out; null when the row names no task or the task is gone.
	 */
	public WsTask getMyTask()
	{
		if (myTask == null && myRow.getColumnValue("task") != null)
		{
			try
			{
				myTask = WsTask.findbyPK(Integer.valueOf(getTask()));
			}
			catch (JDataNotFoundException e)
			{
				// no such task
			}
		}
		return myTask;
	}

	/**
	 * Sets the task; the description and required skill are taken from it.
	 */
	public void setMyTask(WsTask aTask)
	{
		myTask = aTask;
		if (aTask != null)
		{
			if (aTask.isPersistent())
			{
				setTask(aTask.getNsuk());
			}
			setDescription(aTask.getDescription());
			if (!aTask.isnullRequiredSkill())
			{
				setRequiredSkill(aTask.getRequiredSkill());
			}
		}
	}

	/**
	 * The spares used on this task.
	 */
	public List<WsSparesUsed> getPartsList()
	{
		if (myParts == null)
		{
			myParts = new ArrayList<WsSparesUsed>();
			if (isPersistent())
			{
				HashMap key = new HashMap();
				key.put("task", getNsuk());
				myParts.addAll(WsSparesUsed.getET().buildList(key, SPARES_BY_TASK));
			}
		}
		return myParts;
	}

	/**
	 * The engineer time booked on this task.
	 */
	public List<WsEngineerTime> getLabourList()
	{
		if (myLabour == null)
		{
			myLabour = new ArrayList<WsEngineerTime>();
			if (isPersistent())
			{
				myLabour.addAll(WsEngineerTime.listByTask(getNsuk()));
			}
		}
		return myLabour;
	}

	/**
	 * Adds a spare to this task, once; it is saved with the task.
	 */
	public void add(WsSparesUsed aSpare)
	{
		if (!getPartsList().contains(aSpare))
		{
			getPartsList().add(aSpare);
		}
	}

	/**
	 * Adds engineer time to this task, once; it is saved with the task.
	 */
	public void add(WsEngineerTime aTime)
	{
		if (!getLabourList().contains(aTime))
		{
			getLabourList().add(aTime);
		}
	}

	public String toString()
	{
		return myRow.toString();
	}
}
