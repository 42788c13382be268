/*
 * Stacks report lines vertically into a block such as a page header or footer. format() joins
 * every line's formatted text lines, turning the context's rendering-detail flag off while it does
 * so and then restoring it. render() adds one more newline after each line's own render output.
 */
package ie.torletec.hire.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMReportSection implements Serializable, DMReportNode
{
	private List<DMReportLine> _lines = null;
	
	/**
	 * @return the lines
	 */
	public List<DMReportLine> getLines()
	{
		return _lines;
	}

	/**
	 * @param lines the lines to set
	 */
	public void setLines(List lines)
	{
		// Raw list, stored unchecked as DMReportLine entries.
		this._lines = lines;
	}

	public void addLine(DMReportLine l)
	{
		if (_lines == null)
		{
			_lines = new ArrayList<DMReportLine>();
		}
		_lines.add(l);
	}

	public int getHeight()
	{
		// Counts line objects, not text lines, so a line that formats to three lines counts as
		// one.
		return _lines == null ? 0 : _lines.size();
	}
	
	/* (non-Javadoc)
	 * @see ie.torletec.hire.report.DMReportNode#render()
	 */
	public String render()
	{
		StringBuilder str = new StringBuilder();
		DMReportContext cxt = DMReportContext.getContext();
		if (_lines != null)
		{
			for (DMReportLine l : _lines)
			{
				str.append(l.render()).append(cxt.getNewline());
			}
		}
		return str.toString();
	}

	/* (non-Javadoc)
	 * @see ie.torletec.hire.report.DMReportNode#format()
	 */
	public String[] format()
	{
		DMReportContext cxt = DMReportContext.getContext();
		// Saved here and restored afterward, so the caller's detail mode survives formatting the
		// section.
		boolean isrenderdetail = cxt.isRenderingDetail();
		cxt.setRenderingDetail(false);
		List<String> fl = new ArrayList<String>();
		if (_lines != null)
		{
			for (DMReportLine l : _lines)
			{
				String[] larr = l.format();
				for (int i = 0; i < larr.length; i++)
				{
					fl.add(larr[i]);
				}
			}
		}
		cxt.setRenderingDetail(isrenderdetail);
		return (String[]) fl.toArray(new String[fl.size()]);
	}
}
