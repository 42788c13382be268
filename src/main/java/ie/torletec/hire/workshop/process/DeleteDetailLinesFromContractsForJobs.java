/*
 * Gathers, at construction, the sale lines of each contract linked to the given jobs.
 * deleteSaleLines then flags each gathered line as deleted and saves its row. Jobs with no link or
 * no contract add nothing.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;

import java.util.ArrayList;
import java.util.List;

public class DeleteDetailLinesFromContractsForJobs
{
	private List<WsJob> wsJobs;
	private List<DetailLine> detailLines = new ArrayList<DetailLine>();

	/**
	 * All lookups happen here, so the lines deleted later are the ones that existed at
	 * construction; a null or empty list gathers nothing.
	 */
	public DeleteDetailLinesFromContractsForJobs(List<WsJob> jobs)
	{
		this.wsJobs = jobs;
		populateDetailLinesFromWsJobs();
	}

	private void populateDetailLinesFromWsJobs()
	{
		if (wsJobs == null || wsJobs.isEmpty())
		{
			return;
		}

		for (WsJob wsJob : wsJobs)
		{
			populateDetailLinesFromWsJob(wsJob);
		}
	}

	private void populateDetailLinesFromWsJob(WsJob wsJob)
	{
		try
		{
			WsJobChead cheadLink = WsJobChead.findByJob(wsJob);
			if (cheadLink != null)
			{
				Chead myChead = Chead.findbyLocationContract(cheadLink.getLocation(), cheadLink.getContract());
				if (myChead != null)
				{
					// If two jobs link to the same contract, its lines are gathered once for each
					// job.
					for (Object detailLine : myChead.getSaleLines())
					{
						detailLines.add((DetailLine) detailLine);
					}
				}
			}
		}
		catch (JDataNotFoundException not)
		{
			// Not Found Ignored
		}
	}
	
	public void deleteSaleLines()
	{
		for (DetailLine detailLine : detailLines)
		{
			// Lines are marked deleted and their rows saved, not removed; the list is kept, so
			// calling again saves the same rows again.
			detailLine.setDeleted();
			detailLine.getRow().save();
		}
	}
}
