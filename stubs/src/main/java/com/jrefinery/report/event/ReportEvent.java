// Stand-in for the old report library com.jrefinery.report (JFreeReport 0.8.x), which no registry
// serves: it hands on to jfreereport 0.8.6 (org.jfree.report), the same library under its later name.
package com.jrefinery.report.event;

import com.jrefinery.report.JFreeReport;

import org.jfree.report.DataRow;
import org.jfree.report.states.ReportState;

/**
 * A report event of the old library: wraps the org.jfree.report event it stands for.
 */
public class ReportEvent
{
	private final org.jfree.report.event.ReportEvent event;

	public ReportEvent(org.jfree.report.event.ReportEvent event)
	{
		if (event == null)
			throw new NullPointerException("event");
		this.event = event;
	}

	public ReportState getState()
	{
		return event.getState();
	}

	public JFreeReport getReport()
	{
		return new JFreeReport(event.getReport());
	}

	public DataRow getDataRow()
	{
		return event.getDataRow();
	}
}
