package ie.torletec.hire.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Report Section is a collection of Report Lines.
 * 
 * There are a number of different sections required (e.g. Page Header, Page Footer, Report Summary)
 * 
 */
public class DMReportSection implements Serializable, DMReportNode
{
	private java.util.List<DMReportLine> _lines = null;

	//Accessors methods.
	public List<DMReportLine> getLines(){ return _lines;}
	/**
	 * Raw list; its elements are used as DMReportLine.
	 */
	public void setLines(java.util.List lines){ _lines = lines;}
	
	//Additional functionality
	public void addLine(DMReportLine l) //Add a line to this section
	{
		if (_lines == null)
			_lines = new ArrayList<DMReportLine>();
		_lines.add(l);
	}
	
	/**
	 * Counts DMReportLine entries, and one entry may format to several output lines.
	 */
	public int getHeight() //Determine the number of lines in this section,
	{
		return _lines == null ? 0 : _lines.size();
	}
	
	public String render()
	{
		StringBuilder str = new StringBuilder();
		DMReportContext cxt = DMReportContext.getContext();
		if (_lines !=null)
		{
			for (DMReportLine l : _lines)
				str.append(l.render()).append(cxt.getNewline());
		}
		return str.toString();
	}

	public String[] onlyBarcodeInformationFormat()
	{
		return format(true);
	}
	
	public String[] format()
	{
		return format(false);
	}
	
	
	
	/**
	 * Formats the lines of this section. If onlyBarcodeInformation is set, lines without
	 * barcode information are replaced by newlines.
	 */
	public String[] format(boolean onlyBarcodeInformation)
	{
		// Detail rendering is switched off while the section lines format, then the caller's
		// setting is put back.
		DMReportContext cxt = DMReportContext.getContext();
		boolean isrenderdetail = cxt.isRenderingDetail();
		cxt.setRenderingDetail(false);
		List<String> fl = new ArrayList<String>();
		
		if (_lines !=null)
		{
			for (DMReportLine l : _lines)
			{
				String[] larr = l.format();
				for (int i = 0; i < larr.length; i++)
				{
					// A line without barcode information is kept as newlines, one per string, so
					// the page layout is unchanged. A line that formats to three strings gives
					// three newlines.
					if (onlyBarcodeInformation)
					{
						if (l.containsBarcodeInformation())
							fl.add(larr[i]);
						else
							fl.add(cxt.getNewline());	
					}
					else
						fl.add(larr[i]);
				}				
			}
		}
		
		cxt.setRenderingDetail(isrenderdetail);
		
		return fl.toArray(new String[fl.size()]);
	}	
}
