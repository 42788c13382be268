/*
 * Represents one report line as an ordered list of items that are laid out side by side. Each item
 * is assigned to a numbered line, and only the items for the requested number are rendered.
 * Multi-row item output is merged into text rows aligned on each item's starting column. Rows are
 * bounded by the line's minimum and maximum heights, and each row ends with the context newline.
 */
package ie.torletec.hire.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMReportLine implements Serializable, DMReportNode 
{
	private List<DMReportItem> _items = null;
	private Integer _minHeight = null;
	private Integer _maxHeight = null;
	
	public DMReportLine() {
	}
	
	public DMReportLine(List<DMReportItem> items) {
		this._items = items;
	}
	
	/**
	 * The array's items are copied into a new list, while the list constructor keeps the caller's
	 * list itself.
	 */
	public DMReportLine(DMReportItem[] items) {
		_items = new ArrayList<DMReportItem>();
		for (DMReportItem item : items) {
			_items.add(item);
		}
	}
	
	public List<DMReportItem> getItems() {
		if (_items == null) {
			_items = new ArrayList<DMReportItem>();
		}
		return _items;
	}
	
	public void setItems(List<DMReportItem> items) {
		_items = items;
	}
	
	public void addItem(DMReportItem item) {
		if (_items == null) {
			_items = new ArrayList<DMReportItem>();
		}
		_items.add(item);
	}
	
	/**
	 * Adds up the widths of all items, whatever line number they are on.
	 */
	public int getWidth() {
		if (_items == null) {
			return 0;
		}
		else {
			int width = 0;
			for (DMReportItem item : _items) {
				width += item.getWidth();
			}
			return width;
		}
	}
	
	public Integer getMinHeight() {
		return _minHeight;
	}
	
	public void setMinHeight(Integer h) {
		_minHeight = h;
	}
	
	public Integer getMaxHeight() {
		return _maxHeight;
	}
	
	public void setMaxHeight(Integer h) {
		_maxHeight = h;
	}
	
	public String[] getHeaderLine() 
	{
		DMReportContext cxt = DMReportContext.getContext();
		if (_items == null) {
			return new String[] { cxt.getNewline(), cxt.getNewline() };
		}

		StringBuilder[] lines = new StringBuilder[] { new StringBuilder(), new StringBuilder() };
		
		for (DMReportItem item : _items) {
			if (item.getLineNumber() == null) {
				item.setLineNumber(1);
			}
			if (item.getLineNumber().intValue() != 1) {
				continue;
			}
			String [] hlines = item.getHeadingPadded();
			lines[0].append(hlines[0]);
			lines[1].append(hlines[1]);
		}
		return new String[] { lines[0].append(cxt.getNewline()).toString() , lines[1].append(cxt.getNewline()).toString() };
	}

	public String render() {
		return render(1);	
	}
	
	public String render(int lineNumber) {
		String[] lines = format(lineNumber);
		StringBuilder line = new StringBuilder();
		for (int i=0; i < lines.length; i++) {
			line.append(lines[i]);
		}
		return line.toString();
	}
	
	public String[] format() {
		return format(1);
	}
	
	/**
	 * Each item starts at column cwid, the current length of row 0, and its extra rows are
	 * space-filled up to that column so that wrapped text stays under the item. For example, item
	 * A of width 5 with one row, followed by item B of width 4 with two rows, gives "AAAAABBBB"
	 * and "     BBBB".
	 */
	public String[] format(int lineNumber) {
		DMReportContext cxt = DMReportContext.getContext();
		DMReportTemplate templ = cxt.getTemplate();
		
		//	prepare return value
		List<StringBuilder> lines = new ArrayList<StringBuilder>();
		int lcnt = _minHeight != null ? _minHeight.intValue() : 1;
		for (int i=0; i < lcnt; i++) {
			lines.add(new StringBuilder());
		}
		
		if (_items != null) {
			for (DMReportItem item : _items) {
				if (item.getLineNumber() == null) {
					item.setLineNumber(1);
				}
				if (item.getLineNumber().intValue() != lineNumber) {
					continue;
				}

				//	obtain current length of output for padding
				int cwid = lines.get(0).length();
				String[] ilines = item.format();
				
				int ndx = 0;
				for (String il : ilines) {
					// Item rows beyond the line's maximum height are discarded.
					if (_maxHeight != null && ndx >= _maxHeight) {
						break; // cannot expand anymore - finish off output
					}
					if (ndx > lines.size() - 1) {
						lines.add(new StringBuilder());
					}
					StringBuilder b = lines.get(ndx);
					for (int i = b.length();  i < cwid; i++) {
						b.append(' ');
					}
					b.append(il);
					ndx ++;
				}
			}
		}
		
		//	return as string[]
		String[] sl = new String[lines.size()];
		int ndx = 0;
		for (StringBuilder l : lines) {
			sl[ndx++] = l.append(cxt.getNewline()).toString();
		}
		
		return sl;
	}
	
	/**
	 * Makes a copy whose item list is new and filled with item.copy() results. Because of that,
	 * every copied item is back on line number 1.
	 */
	public DMReportLine copy() {
		DMReportLine l = new DMReportLine();
		l._minHeight = this._minHeight;
		l._maxHeight = this._maxHeight;
		
		List<DMReportItem> items = null;
		if (_items != null) {
			items = new ArrayList<DMReportItem>();
			for (DMReportItem item : _items) {
				items.add(item.copy());
			}
		}
		l._items = items;
		return l;
	}

	/**
	 * Returns true when any item's value equals the string "Barcode" or "Barcode_Data".
	 */
	public boolean containsBarcodeInformation() 
	{
		boolean containsBarcodeInfo = false;
		
		if (_items != null) 
		{
			for (DMReportItem item : _items) {
				if (item.getValue() != null && (item.getValue().equals("Barcode") || item.getValue().equals("Barcode_Data"))){
					containsBarcodeInfo = true;
				}
			}
		}
		return containsBarcodeInfo;
	}
}
