package ie.torletec.hire.procedure;

import ie.galrirel.common.Period;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;

/**
 * A procedure run for one period under a progress monitor (DlgProgressMonitor). Subclasses do
 * their work in run(IProgressMonitor), reading the period from myPeriod, and throw
 * CancelException from inside their loop when the monitor reports the user cancelled.
 */
public class MonitoredProcess implements IMonitorableTask
{
	/**
	 * The period the procedure runs for.
	 */
	protected Period myPeriod;

	/**
	 * Whether the procedure shows its result to the user when done.
	 */
	protected boolean displayResult = true;

	public MonitoredProcess()
	{
	}

	public MonitoredProcess(boolean displayResult)
	{
		this.displayResult = displayResult;
	}

	public MonitoredProcess(Period period)
	{
		this.myPeriod = period;
	}

	/**
	 * The base procedure has no work of its own: it reports its task started and finished.
	 */
	public void run(IProgressMonitor monitor)
	{
		monitor.taskStarted(getClass().getSimpleName(), 0);
		monitor.taskFinished();
	}

	/**
	 * Thrown inside a procedure to stop it when the user cancels.
	 */
	protected static class CancelException extends Exception
	{
		public CancelException()
		{
			super("Cancelled by the user");
		}
	}
}
