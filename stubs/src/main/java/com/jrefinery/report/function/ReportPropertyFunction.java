// Stand-in for the old report library com.jrefinery.report (JFreeReport 0.8.x), which no registry
// serves: it hands on to jfreereport 0.8.6 (org.jfree.report), the same library under its later name.
package com.jrefinery.report.function;

import com.jrefinery.report.event.ReportEvent;

/**
 * A function whose value is published as a report property: when the report starts, the
 * function's value is stored under the property name, and fields that read that property show it.
 * By default the value is the property's own value.
 */
public class ReportPropertyFunction extends AbstractFunction
{
	private final String propertyName;

	private Object propertyValue;

	public ReportPropertyFunction(String name, String propertyName)
	{
		super(name);
		this.propertyName = propertyName;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public void reportInitialized(ReportEvent event)
	{
		propertyValue = event.getState().getProperty(propertyName);
		event.getState().setProperty(propertyName, getValue());
	}

	public Object getValue()
	{
		return propertyValue;
	}
}
