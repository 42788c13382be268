package ie.torletec.hire.workshop.process;

import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.Iterator;

/**
 * A new contract raised for the consumables of a job: completing it saves the job's work but
 * leaves the job open, as the job itself is completed by the workshop.
 */
public class ProcessNewContractNoCompleteJob extends ProcessNewContract
{
	public ProcessNewContractNoCompleteJob()
	{
		super();
	}

	@Override
	protected void handleCompletingJobs()
	{
		Iterator<WsJob> iterator = getJobs().iterator();
		while (iterator.hasNext())
		{
			new ProcessWsJob(iterator.next()).saveJob(false);
		}
	}
}
