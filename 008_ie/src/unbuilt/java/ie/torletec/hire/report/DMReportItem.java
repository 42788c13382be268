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

/**
 * The Item represents a labelled item in a Document. It comprises the content
 * as well as the label, and rules for formatting for maximum/minimum
 * width/height.
 */
public class DMReportItem implements Serializable, DMReportNode
{
	
	public static final String STATIC_ITEM = "static";
	public static final String FIELD_ITEM = "field";
	public static final String VAR_ITEM = "variable";
	
	public static final String LEFT_JUSTIFY = "left";
	public static final String RIGHT_JUSTIFY = "right";
	public static final String CENTRE_JUSTIFY = "centre";
	
	private static final DateFormat DF_DEFAULT = new SimpleDateFormat ("dd/MM/yyyy");
	private static final DateFormat TF_DEFAULT = new SimpleDateFormat ("hh:mm");
	
	private String _justification = null;
	private String _type = null;
	
	private int _width = 0;
	
	/**
	 * Contents may span multiple lines in order to print out
	 */
	private Integer _minHeight = null;
	
	private Integer _maxHeight = null;
	
	/**
	 * The 'value' contents. 
	 */
	private Object _value = null;
	
	/**
	 * A caption for this item. Text at top of its column.
	 */
	private String _heading = null;
	
	private Integer _precision = null;
	
	private String _format = null;
	
	/**
	 * Default Ctor
	 */
	public DMReportItem()
	{
		// The default item is static text, left-justified, with width 0.
		_justification = LEFT_JUSTIFY;
		_type = STATIC_ITEM;
	}
	
	/**
	 * Ctor
	 */
	public DMReportItem(
			String type,
			int wid,
			Integer minh,
			Integer maxh,
			String just,
			String head,
			Integer prec,
			String format,
			Object val)
	{
		_type = type;
		_width = wid;
		_minHeight = minh; // nullable
		_maxHeight = maxh; // nullable
		// Null justification is read as left both by getJustification and by padString.
		_justification = just; // nullable
		_heading = head; // nullable
		_precision = prec; // nullable
		_value = val;
		_format = format;
	}
	
	public String getType()
	{
		return _type;
	}
	
	public void setType(String t)
	{
		_type = t;
	}
	
	/**
	 * The justification, defaulting to left when unset.
	 */
	public String getJustification()
	{
		return _justification != null
		? _justification
				: LEFT_JUSTIFY;
	}
	
	public void setJustification(String just)
	{
		_justification = just;
	}
	
	public Object getValue()
	{
		return _value;
	}
	
	public void setValue(Object o)
	{
		_value = o;
	}
	
	/**
	 * When assigned to BigDecimal columns,
	 * this is used to lay down the number of decimal
	 * points to show in its representation.
	 * Null means "everything".
	 */
	public Integer getPrecision()
	{
		return _precision;
	}
	
	public void setPrecision(Integer pr)
	{
		_precision = pr;
	}
	
	public int getWidth()
	{
		return _width;
	}
	
	public void setWidth(int w)
	{
		_width = w;
	}
	
	public Integer getMinHeight()
	{
		return _minHeight;
	}
	
	public void setMinHeight(Integer h)
	{
		_minHeight = h;
	}
	
	public Integer getMaxHeight()
	{
		return _maxHeight;
	}
	
	public void setMaxHeight(Integer h)
	{
		_maxHeight = h;
	}
	
	public String getHeading()
	{
		return _heading;
	}
	
	public void setHeading(String head)
	{
		_heading = head;
	}
	
	/**
	 * The heading as a 2-row array, with formatting
	 */
	public String[] getHeadingPadded()
	{
		String[] header = new String[2];
		// Row 0 is the heading and row 1 is a dash underline of the same length, both padded to
		// the width. For example, "Qty" at width 6, right-justified, gives "   Qty" and "   ---".
		// A null heading gives two rows of spaces.
		header[0] = padString(_heading, _justification, _width);
		String uline = null;
		
		if (_heading != null)
		{
			char[] ulch = new char[_heading.length()];
			for (int i = 0; i < _heading.length(); i++)
				ulch[i] = '-';
			uline = new String(ulch);
		}
		header[1] = padString(uline, _justification, _width);
		return header;
		
	}
	
	public String getFormat()
	{
		// A blank format counts as no format.
		if (_format == null || _format.trim().length() == 0)
			return null;
		
		return _format;
	}
	
	public void setFormat(String f)
	{
		if (f == null || f.trim().length() == 0)
			f = null;
		
		_format = f;
	}
	
	/**
	 * A single generation of the content itself
	 * in the form of a set of strings which represent
	 * the multi-line value if required
	 * @return String content to render
	 */
	@Override
	public String[] format()
	{
		List<StringBuilder> lines = new ArrayList<StringBuilder>();
		// initial:
		int initLine = _minHeight == null ? 1 : _minHeight.intValue();
		if (_maxHeight != null && initLine > _maxHeight.intValue())
			initLine = _maxHeight;
		
		for (int i = 0; i < initLine; i++)
			lines.add(new StringBuilder());
		
		// Build upon this
		String str = null;
		DMReportContext cxt = DMReportContext.getContext();
		DMReportTemplate templ = cxt.getTemplate();
		
		if (STATIC_ITEM.equals(_type))
		{
			// Static content is easy
			str = _value == null
			? ""
					: _value.toString();
		}
		else if (FIELD_ITEM.equals(_type))
		{
			// Field must be looked-up
			if (_value == null)
				str = "";
			else
			{
				// The value is used as the field name. A name the template lacks gives a null
				// field, which renders as "????". A template must be set in the context.
				DMReportField field = templ.getField(_value.toString());
				cxt.getCurrentLine();
				
				try
				{
					str = getStringVal(field,
							cxt.getParam(_value.toString()),
							lines);
				}
				catch (DMTemplateException e)
				{
					throw new WrappedException(e);
				}
			}
			
		}
		else if (VAR_ITEM.equals(_type))
		{
			if (_value == null)
				str = "";
			else
			{
				try
				{
					DMReportVariable var = cxt.getVariable(_value.toString());
					str = getStringVal(var, var.getValue(), lines);
				}
				catch (DMTemplateException e)
				{
					throw new WrappedException(e);
				}
			}
		}
		
		// the scalar part
		if (str != null)
			lines.get(0).append(padString(str, _justification, _width));
		
		String[] slines = new String[lines.size()];
		int ndx = 0;
		for (StringBuilder l : lines)
			slines[ndx++] = l.toString();
		
		return slines;
	}
	
	private String getStringVal(DMReportField field, Object val, List<StringBuilder> lines)
	throws DMTemplateException
	{
		if (field != null)
		{
			int typeId = field.getTypeId();
			
			if (val == null)
			{
				// A null decimal that has a format is rendered as zero through that format, for
				// example "#,##0.00" gives "0.00". Other null values render empty.
				if (typeId == DMReportField.DECIMAL && _format != null)
				{
					DecimalFormat decf = new DecimalFormat(_format);
					decf.setParseBigDecimal(true);
					return decf.format(0L);
				}
				return "";
			}
			
			switch (typeId)
			{
			case DMReportField.INT:
				// A value of the wrong type throws rather than being converted.
				if (!(val instanceof Integer))
					throw new JDataRuntimeException(
							"Bad parameter type. Expecting "
							+ "java.lang.Integer, found "
							+ val.getClass().getName());
				
				return val.toString();
				
			case DMReportField.DECIMAL:
				if (!(val instanceof BigDecimal))
					throw new JDataRuntimeException(
							"Bad parameter type. Expecting "
							+ "java.math.BigDecimal, found "
							+ val.getClass().getName());
				
				BigDecimal bdVal = (BigDecimal) val;
				
				// Precision decides decimal place.
				if (_precision != null)
					bdVal = bdVal.setScale(_precision.intValue(), RoundingMode.HALF_UP);
				
				if (_format != null)
				{
					DecimalFormat decf = new DecimalFormat(_format);
					decf.setParseBigDecimal(true);
					return decf.format(bdVal);
				}
				
				return bdVal.toString();
				
			case DMReportField.DATE:
				if (!(val instanceof Date))
					throw new JDataRuntimeException(
							"Bad parameter type. Expecting "
							+ "java.util.Date, found "
							+ val.getClass().getName());
				
				// Uses _format when set, otherwise dd/MM/yyyy.
				DateFormat f = getFormat() == null
						? (DateFormat) DF_DEFAULT.clone()
								: new SimpleDateFormat(_format);
				
				return f.format(val);
				
			default:
				lines.get(0).length();
				// Text is split on newlines, and each piece is trimmed and padded onto successive
				// lines. StringTokenizer skips empty pieces, so blank lines vanish. New lines are
				// added only up to maxHeight, and the remaining text is dropped.
				StringTokenizer tokens = new StringTokenizer(val.toString(), "\n");
				// Might return a single, or many
				int ndx = 0;
				
				while (tokens.hasMoreTokens())
				{
					String s = tokens.nextToken().trim();
					
					// Crossing into new line?
					if (ndx > lines.size() - 1)
					{
						// Are we allowed to do this?
						if (_maxHeight == null || lines.size() < _maxHeight.intValue())
							lines.add(new StringBuilder());
						else
							// We've gone to our limit of lines
							return null;
					}
					
					lines.get(ndx).append(padString(s, _justification, _width));
					ndx++;
				}
				
				// Returns null so format does not append the value a second time.
				return null;
			}
			
		}
		else
		{
			return "????";
		}
	}
	
	@Override
	public String render()
	{
		return "";
	}
	
	
	private String padString(String str, String just, int w)
	{
		StringBuffer frmStr = new StringBuffer();
		
		if (str == null)
		{
			// A null string becomes exactly w spaces, appended in chunks of up to 16. For example,
			// w 20 takes a chunk of 16 then one of 4.
			String spaces = "                ";
			for (int pos = 0; pos < w; pos += spaces.length())
			{
				int l = pos + spaces.length() > w ? w - pos : spaces.length();
				frmStr.append(spaces.substring(0, l));
			}
			return frmStr.toString();
		}
		
		int len = str.length();
		// Too long: left keeps the head and right keeps the tail. Any other justification centres
		// the text. For example, "ABCDEFG" at width 4 gives "ABCD", "DEFG" or "BCDE".
		if (len > w)
		{
			if (just == null || LEFT_JUSTIFY.equals(just))
				frmStr.append(str.substring(0, w));
			else if (RIGHT_JUSTIFY.equals(just))
				frmStr.append(str.substring(len - w));
			else
			{
				//centre justify -- we have too many, so drop off an 
				//even amount off each end (or one less from this end).
				int start = (len - w) / 2;
				if (start + w > len)
					start--;
				frmStr.append(str.substring(start, start + w));
			}
		}
		else if (len < w)
		{
			// field size is longer than the string
			// so pad out the string, omitting on side
			// if necessary on an odd number of requirements
			if (just == null || LEFT_JUSTIFY.equals(just))
			{
				frmStr.append(str);
				for (int i = 0; i < w - len; i++)
					frmStr.append(' ');
			}
			else if (RIGHT_JUSTIFY.equals(just))
			{
				for (int i = 0; i < w - len; i++)
					frmStr.append(' ');
				frmStr.append(str);
			}
			else
			{
				//centre justify -- pad an even amount on each end
				//(or one less on this end).
				int start = (w - len) / 2;
				if (start + len > w)
					start--;
				
				for (int i = 0; i < start; i++)
					frmStr.append(' ');
				frmStr.append(str);
				
				for (int i = start + len; i < w; i++)
					frmStr.append(' ');
			}
		}
		else
			return str;
		return frmStr.toString();
	}
	
	/**
	 * Independently copy
	 */
	public DMReportItem copy()
	{
		// Fields are copied one by one, and _value refers to the same object as in the source
		// item.
		DMReportItem i = new DMReportItem();
		i._justification = _justification;
		i._type = _type;
		i._width = _width;
		i._minHeight = _minHeight;
		i._maxHeight = _maxHeight;
		i._value = _value;
		i._heading = _heading;
		i._precision = _precision;
		i._format = _format;
		return i;
	}
}
