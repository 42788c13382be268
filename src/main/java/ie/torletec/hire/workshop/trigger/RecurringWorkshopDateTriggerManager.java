package ie.torletec.hire.workshop.trigger;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Moves recurring date triggers on when the job they raise is completed: a recurring date trigger
 * (no named meter) of the job's job type, on the job's plant item or product type, next falls due
 * its interval (reoccur_date_every units of the Calendar field reoccur_date_unit_type) after the
 * job's completed date.
 */
public class RecurringWorkshopDateTriggerManager
{
	/**
	 * Called once the job holds its completed date. A job with no completed date changes nothing.
	 */
	public void updateTrigger(WsJob job) throws JDataUserException
	{
		Date completed = job.getCompletedDate();
		if (completed == null)
		{
			return;
		}
		for (WorkshopTriggerDAO trigger : listTriggers(job))
		{
			if (isRecurringDateTriggerFor(trigger, job))
			{
				trigger.setTriggerDateValue(nextDate(completed, trigger.getReoccurDateEvery(), trigger.getReoccurDateUnitType()));
				trigger.save();
			}
		}
	}

	private List<WorkshopTriggerDAO> listTriggers(WsJob job)
	{
		if (job.getSingleItem() != null)
		{
			return WorkshopTriggerDAO.findBySingleItem(job.getSingleItem().getId());
		}
		if (job.getProductType() != null)
		{
			return WorkshopTriggerDAO.findByProductType(job.getProductType().getNsuk());
		}
		return new ArrayList<WorkshopTriggerDAO>();
	}

	private boolean isRecurringDateTriggerFor(WorkshopTriggerDAO trigger, WsJob job)
	{
		return trigger.getNamedMeterId() == 0
				&& !trigger.isnullReoccur() && trigger.isReoccur()
				&& trigger.getReoccurDateEvery() > 0
				&& trigger.getWsJobTypeId() == job.getJobType();
	}

	private Date nextDate(Date from, int every, int calendarField)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(from);
		calendar.add(calendarField, every);
		return calendar.getTime();
	}
}
