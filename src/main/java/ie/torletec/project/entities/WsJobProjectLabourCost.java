package ie.torletec.project.entities;

import ie.torletec.hire.workshop.data.WsJob;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The labour cost of a project job. The actual cost is the engineer time booked on the job (hours
 * times cost per hour). The budget is the job's estimated time (ws_job_ext.estimated_job_time)
 * at the average cost per hour of the time booked so far; with no time booked it is nil.
 */
public class WsJobProjectLabourCost
{
	private final WsJob job;

	public WsJobProjectLabourCost(WsJob job)
	{
		this.job = job;
	}

	public BigDecimal getActualCost()
	{
		return job.getActualLabourCost();
	}

	public BigDecimal getBudgetCost()
	{
		BigDecimal estimatedHours = job.getMyWsJobExt().getEstimatedJobTime();
		BigDecimal hours = job.getActualHours();
		if (estimatedHours == null || hours == null || hours.signum() == 0)
		{
			return BigDecimal.ZERO;
		}
		BigDecimal costPerHour = job.getActualLabourCost().divide(hours, 4, RoundingMode.HALF_UP);
		return estimatedHours.multiply(costPerHour).setScale(2, RoundingMode.HALF_UP);
	}
}
