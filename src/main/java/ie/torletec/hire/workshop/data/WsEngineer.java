package ie.torletec.hire.workshop.data;

import ie.torletec.hire.employee.data.Worker;

/**
 * An engineer on workshop jobs. A job's engineer column holds the nsuk of the worker who is its
 * engineer (see WsJob.setMyEngineer), so an engineer is found by that key and stands for that
 * worker.
 */
public class WsEngineer
{
	private final Worker myWorker;

	private WsEngineer(Worker aWorker)
	{
		myWorker = aWorker;
	}

	/**
	 * The engineer whose worker has the given nsuk; throws JDataNotFoundException when there is
	 * no such worker.
	 */
	public static WsEngineer findbyPK(Integer workerNsuk)
	{
		return new WsEngineer(Worker.findbyPK(workerNsuk));
	}

	public Worker getWorker()
	{
		return myWorker;
	}
}
