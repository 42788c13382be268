/*
 * Renders one report cell into fixed-width text rows, taking its text from one of three sources. A
 * static item prints its stored value, a field item reads the parameter column named by its value,
 * and a variable item reads the context variable named by its value. format() reads the thread's
 * DMReportContext, converts the value according to the field's type id, and pads every row to the
 * item's width and justification. String values can span several rows and are wrapped when needed.
 * A row count is bounded below by the minimum height and above by the maximum height.
 */
package ie.torletec.hire.report;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DMReportItem implements Serializable, DMReportNode 
{
	private static final Logger logger = Logger.getLogger("ie.torletec.hire.report.DMReportItem");
	
	public static final String STATIC_ITEM = "static";
	public static final String FIELD_ITEM = "field";
	public static final String VAR_ITEM = "variable";
	
	public static final String LEFT_JUSTIFY = "left";
	public static final String RIGHT_JUSTIFY = "right";
	public static final String CENTRE_JUSTIFY = "centre";
	
	/**
	 * SimpleDateFormat is not thread-safe, so the shared default is cloned before each use in
	 * getStringVal.
	 */
	private static final DateFormat DF_DEFAULT = new SimpleDateFormat("dd/MM/yyyy");
	private static final DateFormat TF_DEFAULT = new SimpleDateFormat("hh:mm");
	
	private String _justification = null;
	private String _type = null;

	private int _width = 0;
	private Integer _minHeight = null;
	private Integer _maxHeight = null;
	private Object _value = null;
	private String _heading = null;
	private Integer _precision = null;
	private String _format = null;
	/**
	 * Selects which logical line of its DMReportLine the item is rendered on, defaulting to 1.
	 */
	private Integer _lineNumber = 1;
	
	//	constructor
	public DMReportItem() {
		_justification = LEFT_JUSTIFY;
		_type = STATIC_ITEM;
	}
	
	public DMReportItem(String type, int wid, Integer minh, Integer maxh, String just, String head, Integer prec, String format, Object val) {
		_type = type;
		_width = wid;
		_minHeight = minh;
		_maxHeight = maxh;
		_justification = just;
		_heading = head;
		_precision = prec;
		_value = val;
		_format = format;
	}

	public String getType() {
		return _type;
	}
	
	public void setType(String t) {
		_type = t;
	}
	
	public String getJustification() {
		return _justification != null ? _justification : LEFT_JUSTIFY;
	}
	
	public void setJustification(String just) {
		_justification = just;
	}
	
	public Object getValue() {
		return _value;
	}
	
	public void setValue(Object o) {
		_value = o;
	}

	public Integer getPrecision() {
		return _precision;
	}
	
	public void setPrecision(Integer pr) {
		_precision = pr;
	}
	
	public int getWidth() {
		return _width;
	}
	
	public void setWidth(int w) {
		_width = w;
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
	
	public String getHeading() {
		return _heading;
	}
	
	public void setHeading(String head) {
		_heading = head;
	}
	
	public void setLineNumber(Integer lineNumber) {
		_lineNumber = lineNumber;
	}
	
	public Integer getLineNumber() {
		return _lineNumber;
	}
	
	/**
	 * Returns the heading and a dash underline of the same length, each padded to the width. For
	 * example, heading "Qty" at width 6 with left justification gives "Qty   " and "---   ". A
	 * null heading gives two rows of spaces.
	 */
	public String[] getHeadingPadded() {
		String[] header = new String[2];
		header[0] = padString(_heading, _justification, _width);
		
		String uline = null;
		if (_heading != null) {
			char[] ulch = new char[_heading.length()];
			for (int i=0; i < _heading.length(); i++) {
				ulch[i] = '-';
			}
			uline = new String(ulch);
		}
		header[1] = padString(uline, _justification, _width);
		return header;
	}

	public String getFormat() 
	{
		if (_format == null || _format.trim().length() == 0) {
			return null;
		}
		return _format;
	}
	
	public void setFormat(String f) 
	{
		if (f == null || f.trim().length() == 0) {
			f = null;
		}
		_format = f;
	}
	
	/**
	 * The starting row count is the minimum height, capped at the maximum. For example, minHeight
	 * 3 with maxHeight 2 starts with 2 rows, and neither set starts with 1.
	 */
	public String [] format() {
		//	Prepare return value
		List<StringBuilder> lines = new ArrayList<StringBuilder>();
		int initLine = _minHeight == null ? 1 : _minHeight.intValue();
		if (_maxHeight != null && initLine > _maxHeight) {
			initLine = _maxHeight.intValue();
		}
		
		for (int i=0; i < initLine; i++) {
			lines.add(new StringBuilder());
		}
		//	render value into member string
		String str = null;
		DMReportContext cxt = DMReportContext.getContext();
		DMReportTemplate templ = cxt.getTemplate();
		if (STATIC_ITEM.equals(_type)) {
			str = _value == null ? "" : _value.toString();	
		}
		else if (FIELD_ITEM.equals(_type)) {
			if (_value == null) {
				str = "";
			}
			else {
				// The item's value names both the template field, which supplies the type, and the
				// parameter column, which supplies the data.
				DMReportField field = templ.getField(_value.toString());
				cxt.getCurrentLine();
				try {
					// DMTemplateException is checked, so it is wrapped to pass through this
					// method's signature.
					str = getStringVal(field, cxt.getParam(_value.toString()), lines);
				}
				catch (DMTemplateException e) {
					//	unchecked cover
					throw new WrappedException(e);
				}
			}
		}
		else if (VAR_ITEM.equals(_type)) {
			if (_value == null) {
				str = "";
			}
			else {
				try {
					// This can return null when strict variable handling is off. The variable is
					// then passed where a DMReportField is expected.
					DMReportVariable var = cxt.getVariable(_value.toString());
					if(var == null){
						str = "";
						logger.info("Null value recieved for : ["+_value.toString()+"] ");
					}
					else{
						str = getStringVal(var, var.getValue(), lines);
					}	
				}
				catch (DMTemplateException e) {
					throw new RuntimeException("_value = " + _value.toString(), e);
				}
			}
		}

		//	if we have any contents, update the output
		//	now need to add this string (as the first line) into the appropriate grouping
		if (str != null) {
			lines.get(0).append(padString(str, _justification, _width));
		}
		
		//	convert to string array
		String[] slines = new String[lines.size()];
		int ndx = 0;
		for (StringBuilder l : lines) {
			slines[ndx++] = l.toString();
		}
		
		return slines;
	}
		
	/**
	 * Returns "????" when the template has no such field. INT accepts Integer or BigDecimal; a
	 * BigDecimal is truncated by intValue, so 3.7 becomes "3". DECIMAL accepts BigDecimal or
	 * Integer. Any other type mismatch throws an unchecked exception.
	 */
	private String getStringVal(DMReportField field, Object val, List<StringBuilder> lines) 
	throws DMTemplateException 
	{
		if (field == null) {
			return "????";
		}
		
		int typeId = field.getTypeId();
		if (val != null) {
			
			switch(typeId) {
			case DMReportField.INT:
				if (! (val instanceof Integer)) {
					if (val instanceof BigDecimal) {
						val = ((BigDecimal)val).intValue();
					}
					else {
						throw new JDataRuntimeException("Bad parameter type for '" + field.getName() + "'. Expecting java.lang.Integer, found " + val.getClass().getName());
					}
				}
				return val.toString();
		
			case DMReportField.DECIMAL:
				if (! (val instanceof BigDecimal)) {
					if (val instanceof Integer) {
						Integer i = (Integer)val;
						val = BigDecimal.valueOf(i.intValue());
					}
					else {
						throw new JDataRuntimeException("Bad parameter type for '" + field.getName() + "'. Expecting java.math.BigDecimal, found " + val.getClass().getName());
					}
				}
				BigDecimal bdVal = (BigDecimal)val;
				if (_precision != null) {
					// Rounds half up. For example, 2.345 with precision 2 becomes 2.35, before any
					// pattern is applied.
					bdVal = bdVal.setScale(_precision.intValue(), RoundingMode.HALF_UP);
				}
				if (_format != null) {
					DecimalFormat decf = new DecimalFormat(_format);
					decf.setParseBigDecimal(true);
					return decf.format(bdVal);
				}
				else {
					return bdVal.toString();
				}
		
			case DMReportField.DATE:
				if (! (val instanceof Date)) {
					throw new JDataRuntimeException("Bad parameter type for '" + field.getName() + "'. Expecting java.util.Date, found " + val.getClass().getName());
				}
				// getFormat() treats a blank pattern as absent, so the cloned default dd/MM/yyyy
				// format is used in that case.
				DateFormat f = getFormat() == null ? (DateFormat) DF_DEFAULT.clone() : new SimpleDateFormat(_format);
				return f.format(val);
		
			case DMReportField.BARCODE:
				if (! (val instanceof DMBarcode)) {
					throw new JDataRuntimeException("Bad parameter type for '" + field.getName() + "'. Expecting DMBarcode, found " + val.getClass().getName());
				}
				DMBarcode bcVal = (DMBarcode)val;
				// The context's preview flag decides between the plain barcode characters and the
				// printer-coded form.
				return bcVal.format(DMReportContext.getContext().isPreview());
								
			//	all other types (typeId == STRING or unknown)
			//	split on newlines; tokens longer than the cell width are wrapped when the cell is wider than 10
			default:
				int curLen = lines.get(0).length();
									
				String sval = val.toString().trim();
				// An empty value still writes a full-width blank into the first row, so later
				// items on the line keep their column.
				if (sval.length() == 0) {
					lines.get(0).append(padString("", _justification, _width));
				}
				
				boolean tokenParsingNeeded = false;
				StringTokenizer tokentest = new StringTokenizer(sval, "\n");
				while (tokentest.hasMoreTokens()) {
					String testStr = tokentest.nextToken().trim();
					
					//if a token is longer than the cell width
					if(testStr.length() > _width && _width > 10){ //adding a min of 10 chars for textCells of small sizes
						tokenParsingNeeded = true;
					}
				}
				if(tokenParsingNeeded){
					sval = parseTokenString(sval, _width); 
				}
				
				StringTokenizer tokens = new StringTokenizer(sval, "\n");
				int ndx = 0;
				while (tokens.hasMoreTokens()) {
					String s = tokens.nextToken().trim();
										
					//	if necessary add new line to aggregating array
					if (ndx > lines.size() - 1) {
						// Once the maximum height is reached, the remaining text rows are dropped.
						// For example, with maxHeight 2 and three rows of text, the third row is
						// lost.
						if (_maxHeight != null && lines.size() >= _maxHeight) {
							//	cannot expand to other line
							return null;
						}
						else {
							lines.add(new StringBuilder());
						}
					}
					lines.get(ndx).append(padString(s, _justification, _width));
					ndx ++;
				}
				return null;
			}
		}
		else {
			// A null decimal that has a pattern is rendered as the pattern applied to zero, so
			// "0.00" yields "0.00". Any other null value becomes empty.
			if(typeId == DMReportField.DECIMAL && _format != null){
				DecimalFormat decf = new DecimalFormat(_format);
				decf.setParseBigDecimal(true);
				return decf.format(0);
			} else {
				return "";
			}
		}
		
	}
	
	//a method to add new lines into where the given width is exceeded
	private String parseTokenString(String sval, int width){
		String searchPatt = new String();
		String replacePatt = new String();
		List<StringBuffer> strlines =  new ArrayList<StringBuffer>();
		StringTokenizer tokentest = new StringTokenizer(sval, "\n", true);
		while (tokentest.hasMoreTokens()) {
			StringBuffer testStr = new StringBuffer(tokentest.nextToken());
			strlines.add(testStr);
		}
		StringBuffer totalString = new StringBuffer();
		for (StringBuffer strBuf : strlines) {
			for(int len = strBuf.length(), widthMod = width-1;  len > 0; len--) {		
					if((len%widthMod)==0) {
						strBuf.insert(len, "\n");
					}
			}
			if(!strBuf.toString().endsWith("\n")){
				strBuf.append("\n");
			}
			totalString.append(strBuf);
		}
		//getting rid of doubles of "\n"
		totalString = new StringBuffer(totalString.toString().replaceAll("\n\n", "\n"));	
		return totalString.toString();
	}
	
	public String render() {
		return "";
	}
	
	//	format and justify string to width
	private String padString(String str, String just, int w) 
	{
		StringBuffer frmStr = new StringBuffer();
		
		if (str == null) {
			// Null text becomes w spaces, appended in chunks of at most 19. For example, w=25
			// appends 19 and then 6.
			String spaces = "                   ";
			for (int pos = 0; pos < w; pos += spaces.length()) {
				int l = pos + spaces.length() > w ? w - pos : spaces.length();
				frmStr.append(spaces.substring(0, l));
			}
			return frmStr.toString();
		}
		
		int len = str.length();
		// Overlong text is cut to w characters. Left keeps the start, right keeps the end, and
		// centre drops from both ends: length 10 at w=6 keeps characters 2 to 7.
		if (len > w) {
			if (just == null || LEFT_JUSTIFY.equals(just)) {
				frmStr.append(str.substring(0, w));
			}
			else if (RIGHT_JUSTIFY.equals(just)) {
				frmStr.append(str.substring(len - w));
			}
			else {
				int start = (len - w) / 2;
				if (start + w > len) {
					start --;
				}
				frmStr.append(str.substring(start, start + w));
			}
		}
		else if (len >= w) {
			return str;
		}
		else {
			if (just == null || LEFT_JUSTIFY.equals(just)) {
				frmStr.append(str);
				for (int i=0; i < w - len; i++) {
					frmStr.append(' ');
				}
			}
			else if (RIGHT_JUSTIFY.equals(just)) {
				for (int i=0; i < w - len; i++) {
					frmStr.append(' ');
				}
				frmStr.append(str);
			}
			else {
				// Centring puts the smaller half of the padding on the left. For example, "ab" at
				// width 5 gives " ab  ".
				int start = (w - len) / 2;
				if (start + len > w) {
					start --;
				}

				for (int i=0; i < start; i++) {
					frmStr.append(' ');
				}
				frmStr.append(str);
				for (int i=start+len; i < w; i++) {
					frmStr.append(' ');
				}
			}
		}
		
		return frmStr.toString();
	}
	
	/**
	 * All fields are copied except the line number, which returns to the initial value of 1. The
	 * value object is shared by reference, not duplicated.
	 */
	public DMReportItem copy() {
		DMReportItem i = new DMReportItem();
		i._justification = this._justification;
		i._type = this._type;
		i._width = this._width;
		i._minHeight = this._minHeight;
		i._maxHeight = this._maxHeight;
		i._value = this._value;
		i._heading = this._heading;
		i._precision = this._precision;
		i._format = this._format;
		return i;
	}
}
