package ie.torletec.util.hashmap;

import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsTask;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of job tasks by task in which a task is found by its key (nsuk) as well as by identity, so
 * that a WsTask loaded again from the database finds the job task of the copy put in the map. A
 * task not yet saved is found only by identity.
 */
public class WsTaskSimpleHashMap extends HashMap<WsTask, WsJobTasks>
{
	private static final long serialVersionUID = 1L;

	public WsTaskSimpleHashMap(Map<WsTask, WsJobTasks> map)
	{
		super(map);
	}

	@Override
	public WsJobTasks get(Object key)
	{
		WsJobTasks value = super.get(key);
		if (value == null && key instanceof WsTask && ((WsTask) key).isPersistent())
		{
			int nsuk = ((WsTask) key).getNsuk();
			for (Map.Entry<WsTask, WsJobTasks> entry : entrySet())
			{
				WsTask task = entry.getKey();
				if (task != null && task.isPersistent() && task.getNsuk() == nsuk)
				{
					return entry.getValue();
				}
			}
		}
		return value;
	}
}
