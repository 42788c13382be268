/*
 * Holds a row of report items laid side by side and turns them into padded text lines. format()
 * starts with minHeight lines (1 when unset) and writes each item's formatted lines from the
 * column where the first line currently ends, padding shorter lines with spaces and taking at most
 * maxHeight lines per item. render() joins the format() output, and getHeaderLine() joins the
 * items' two heading lines in the same way. Every line ends with the newline from
 * DMReportContext.getContext(), and copy() copies each item through its own copy().
 */
package ie.torletec.hire.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMReportLine implements Serializable, DMReportNode
{
	/**
	 * Stays null until it is set or an item is added; getWidth, getHeaderLine and format treat
	 * null as no items.
	 */
	private List<DMReportItem> _items = null;
	
	/**
	 * Number of lines format() starts with; null means one.
	 */
	private Integer _minHeight = null;
	/**
	 * Caps how many lines each item may contribute; null means no cap.
	 */
	private Integer _maxHeight = null;

	public DMReportLine()
	{
	}
	
	public DMReportLine(List<DMReportItem> items)
	{
		// Keeps the caller's list itself, so later changes to that list show up here.
		_items = items;
	}
	
	public DMReportLine(DMReportItem[] items)
	{
		_items = new ArrayList<DMReportItem>();
		for (DMReportItem item : items)
		{
			_items.add(item);
		}
	}
	
	public List<DMReportItem> getItems()
	{
		if (_items == null)
		{
			_items = new ArrayList<DMReportItem>();
		}
		return _items;
	}

	public void setItems(List<DMReportItem> items)
	{
		_items = items;
	}
	
	public void addItem(DMReportItem item)
	{
		if (_items == null)
		{
			_items = new ArrayList<DMReportItem>();
		}
		_items.add(item);
	}

	/**
	 * Sums the item widths, for example 20 + 12 + 25 gives 57.
	 */
	public int getWidth()
	{
		if (_items == null)
		{
			return 0;
		}
		int width = 0;
		for (DMReportItem item : _items)
		{
			width += item.getWidth();
		}
		return width;
	}
	
	/**
	* @return the minHeight
	*/
	public Integer getMinHeight()
	{
		return _minHeight;
	}

	/**
	* @param h the minHeight to set
	*/
	public void setMinHeight(Integer h)
	{
		this._minHeight = h;
	}

	/**
	* @return the maxHeight
	*/
	public Integer getMaxHeight()
	{
		return _maxHeight;
	}

	/**
	* @param h the maxHeight to set
	*/
	public void setMaxHeight(Integer h)
	{
		this._maxHeight = h;
	}

	/**
	 * @return the two padded column heading lines, each ending in a newline
	 */
	public String[] getHeaderLine()
	{
		DMReportContext cxt = DMReportContext.getContext();
		if (_items == null)
		{
			// Two newline-only lines, so callers can always read both entries.
			return new String[]{cxt.getNewline(), cxt.getNewline()};
		}
		
		StringBuilder[] lines = { new StringBuilder(), new StringBuilder() };
		for (DMReportItem item : _items)
		{
			String[] hlines = item.getHeadingPadded();
			lines[0].append(hlines[0]);
			lines[1].append(hlines[1]);
		}
		return new String[]{lines[0].append(cxt.getNewline()).toString(), lines[1].append(cxt.getNewline()).toString()};
	}

	public String render()
	{
		String[] lines = format();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < lines.length; i++)
		{
			line.append(lines[i]);
		}
		return line.toString();
	}

	public String[] format()
	{
		String spaces = "                ";
		DMReportContext cxt = DMReportContext.getContext();
		
		cxt.getTemplate();
		List<StringBuilder> lines = new ArrayList<StringBuilder>();
		
		int lcnt = _minHeight != null ? _minHeight.intValue() : 1;
		for (int i = 0; i < lcnt; i++)
		{
			lines.add(new StringBuilder());
		}
		
		if (_items != null)
		{
			for (DMReportItem item : _items)
			{
				// Column where this item starts, taken from the first line
				int cwid = lines.get(0).length();
				String[] ilines = item.format();
	
				int ndx = 0;
				for (String il : ilines)
				{
					// With a maximum of 2, an item's third and later lines are dropped.
					if (_maxHeight != null && ndx >= _maxHeight.intValue()) break;
					// Adds a line when this item is taller than every item before it.
					if (ndx > lines.size() - 1)
					{
						lines.add(new StringBuilder());
					}
					StringBuilder b = lines.get(ndx);
					// Example: if the first line is 20 characters long, a new second line gets 20
					// spaces before this item's text. A line that is already longer gets no
					// padding.
					for (int i = b.length(); i < cwid; i++) b.append(' ');
					b.append(il);
					ndx++;
				}
			}
		}
		
		String[] sl = new String[lines.size()];
		int ndx = 0;
		for (StringBuilder l : lines)
		{
			sl[ndx++] = l.append(cxt.getNewline()).toString();
		}
		
		return sl;
	}
	
	public DMReportLine copy()
	{
		DMReportLine l = new DMReportLine();
		// The Integer heights are shared, while the items are copied one by one; a null item list
		// stays null.
		l._minHeight = this._minHeight;
		l._maxHeight = this._maxHeight;
		
		List<DMReportItem> items = null;
		if (_items != null)
		{
			items = new ArrayList<DMReportItem>();
			for (DMReportItem item : _items)
			{
				items.add(item.copy());
			}
		}
		l._items = items;
		return l;
	}
}
