// Stand-in for the old report library com.jrefinery.report (JFreeReport 0.8.x), which no registry
// serves: it hands on to jfreereport 0.8.6 (org.jfree.report), the same library under its later name.
package com.jrefinery.report;

import java.util.Iterator;

import javax.swing.table.TableModel;

import org.jfree.report.ReportDefinition;

/**
 * A report definition of the old library: wraps the org.jfree.report definition it stands for.
 */
public class JFreeReport
{
	private final ReportDefinition definition;

	public JFreeReport(ReportDefinition definition)
	{
		if (definition == null)
			throw new NullPointerException("definition");
		this.definition = definition;
	}

	/** The org.jfree.report definition this report hands on to. */
	public ReportDefinition getDefinition()
	{
		return definition;
	}

	/** The full org.jfree.report report, for the output modules; null while this wraps a running state's copy. */
	public org.jfree.report.JFreeReport getReport()
	{
		return (definition instanceof org.jfree.report.JFreeReport) ? (org.jfree.report.JFreeReport) definition : null;
	}

	public Group getGroup(int index)
	{
		return new Group(definition.getGroup(index));
	}

	public int getGroupCount()
	{
		return definition.getGroupCount();
	}

	public String getName()
	{
		org.jfree.report.JFreeReport report = getReport();
		return report == null ? null : report.getName();
	}

	public void setData(TableModel data)
	{
		getReport().setData(data);
	}

	public TableModel getData()
	{
		return getReport().getData();
	}

	/**
	 * Sets a report property and marks it, so the layout's fields can read it by name.
	 */
	public void setProperty(String key, Object value)
	{
		org.jfree.report.JFreeReport report = getReport();
		report.setProperty(key, value);
		report.setPropertyMarked(key, true);
	}

	public Object getProperty(String key)
	{
		return definition.getProperties().get(key);
	}

	/** The names of the report's properties. */
	public Iterator getPropertyNames()
	{
		return definition.getProperties().keys();
	}
}
