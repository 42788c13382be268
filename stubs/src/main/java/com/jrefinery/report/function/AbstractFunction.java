// Stand-in for the old report library com.jrefinery.report (JFreeReport 0.8.x), which no registry
// serves: it hands on to jfreereport 0.8.6 (org.jfree.report), the same library under its later name.
package com.jrefinery.report.function;

import com.jrefinery.report.event.ReportEvent;

/**
 * A report function of the old library. It runs as an org.jfree.report function: the events
 * jfreereport 0.8.6 sends are handed on, wrapped, to the old-style event methods that subclasses
 * override.
 */
public abstract class AbstractFunction extends org.jfree.report.function.AbstractFunction
{
	protected AbstractFunction()
	{
		super();
	}

	protected AbstractFunction(String name)
	{
		super(name);
	}

	public final void groupStarted(org.jfree.report.event.ReportEvent event)
	{
		groupStarted(new ReportEvent(event));
	}

	public final void groupFinished(org.jfree.report.event.ReportEvent event)
	{
		groupFinished(new ReportEvent(event));
	}

	public final void itemsAdvanced(org.jfree.report.event.ReportEvent event)
	{
		itemsAdvanced(new ReportEvent(event));
	}

	public final void reportInitialized(org.jfree.report.event.ReportEvent event)
	{
		reportInitialized(new ReportEvent(event));
	}

	public void groupStarted(ReportEvent event)
	{
	}

	public void groupFinished(ReportEvent event)
	{
	}

	public void itemsAdvanced(ReportEvent event)
	{
	}

	public void reportInitialized(ReportEvent event)
	{
	}
}
