package ie.torletec.hire.workshop.job.report;

import ie.torletec.hire.workshop.data.WsJob;

import java.util.HashMap;

/**
 * Adds the details of the workshop job an invoice or credit note was raised for to the report
 * properties of that document: job number, job type, engineer, the item serviced and its serial
 * number. A job not yet saved (no job found) adds nothing.
 */
public class PopulateInvoiceProperties
{
	private final HashMap properties;
	private final WsJob wsJob;

	public PopulateInvoiceProperties(HashMap properties, WsJob wsJob)
	{
		this.properties = properties;
		this.wsJob = wsJob;
	}

	public void populateProperties()
	{
		if (wsJob == null || !wsJob.isPersistent())
		{
			return;
		}
		properties.put("JobNumber", Integer.toString(wsJob.getJobNumber()));
		properties.put("JobType", wsJob.getTypeName());
		properties.put("JobEngineer", wsJob.getEngineerName());
		properties.put("JobItemCode", wsJob.getItemCode());
		properties.put("JobItemDescription", wsJob.getItemDescription());
		properties.put("JobSerialNo", wsJob.getSerialNo());
	}
}
