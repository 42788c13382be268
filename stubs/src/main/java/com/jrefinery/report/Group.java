// Stand-in for the old report library com.jrefinery.report (JFreeReport 0.8.x), which no registry
// serves: it hands on to jfreereport 0.8.6 (org.jfree.report), the same library under its later name.
package com.jrefinery.report;

import org.jfree.report.GroupFooter;
import org.jfree.report.GroupHeader;

/**
 * A group of the old library: wraps the org.jfree.report group it stands for.
 */
public class Group
{
	private final org.jfree.report.Group group;

	public Group(org.jfree.report.Group group)
	{
		if (group == null)
			throw new NullPointerException("group");
		this.group = group;
	}

	public String getName()
	{
		return group.getName();
	}

	public GroupHeader getHeader()
	{
		return group.getHeader();
	}

	public GroupFooter getFooter()
	{
		return group.getFooter();
	}
}
