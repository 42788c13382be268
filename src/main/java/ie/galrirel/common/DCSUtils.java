package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Static helpers of the application: dates and periods as the screens and the database take them,
 * padding and quoting of strings, queries, and placing of windows.
 */
public final class DCSUtils
{
	/** Date as the screens show and take it. */
	private static final String UK_DATE = "dd/MM/yyyy";
	private static final String DB_DATE = "yyyy-MM-dd";
	private static final String TIME = "HH:mm:ss";
	private static final String TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

	private DCSUtils()
	{
	}

	// ------------------------------------------------------------------ dates

	/** Today as dd/MM/yyyy. */
	public static String getDate()
	{
		return new SimpleDateFormat(UK_DATE).format(new Date());
	}

	/** The time now as HH:mm:ss. */
	public static String getTime()
	{
		return new SimpleDateFormat(TIME).format(new Date());
	}

	/** The date and time now as yyyy-MM-dd HH:mm:ss. */
	public static String getTimeStamp()
	{
		return new SimpleDateFormat(TIMESTAMP).format(new Date());
	}

	/** The date and time now, for a "whenn" column. */
	public static String getWhenn()
	{
		return getTimeStamp();
	}

	/** Today written out, e.g. "Monday, 12 January 2004". */
	public static String getDescriptiveDate()
	{
		return new SimpleDateFormat("EEEE, dd MMMM yyyy").format(new Date());
	}

	/** The date as dd/MM/yyyy; "" for null. */
	public static String getFormattedDate(Date date)
	{
		return date == null ? "" : new SimpleDateFormat(UK_DATE).format(date);
	}

	/** The date as dd/MM/yyyy; "" for null. */
	public static String stringDate(Date date)
	{
		return getFormattedDate(date);
	}

	/** The date as e.g. "Monday Jan 12"; "" for null. */
	public static String setDateEEEEMMMdd(Date date)
	{
		return date == null ? "" : new SimpleDateFormat("EEEE MMM dd").format(date);
	}

	/** The date as an SQL literal, e.g. '2004-01-12'. */
	public static String dbDate(Date date)
	{
		return "'" + new SimpleDateFormat(DB_DATE).format(date) + "'";
	}

	/**
	 * Reads a date given as dd/MM/yyyy (screens), yyyy-MM-dd (database) or a year-to-month period
	 * yyyy-MM (its first day), with or without a time after it.
	 */
	public static Date sqlDateFormat(String date)
	{
		String s = date.trim();
		String pattern = (s.length() > 4 && s.charAt(4) == '-') ? (s.length() == 7 ? "yyyy-MM" : DB_DATE) : UK_DATE;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try
		{
			return format.parse(s.length() > 10 ? s.substring(0, 10) : s);
		}
		catch (ParseException ex)
		{
			throw new IllegalArgumentException("Not a date: " + date, ex);
		}
	}

	// ------------------------------------------------------------------ periods (yyyy-mm)

	/** A period column's value (a year-to-month datetime or a date) as yyyy-mm. */
	public static String datetimeYearToMonth(String period)
	{
		if (period == null)
			return null;
		String s = period.trim();
		if (s.length() > 4 && s.charAt(2) == '/')
			s = new SimpleDateFormat(DB_DATE).format(sqlDateFormat(s));
		return s.length() > 7 ? s.substring(0, 7) : s;
	}

	/** The period the given number of months after (before, when negative) the given one. */
	public static String derivePeriod(String period, int months)
	{
		return new Period(datetimeYearToMonth(period)).addMonths(months).toString();
	}

	/** True when period a comes after period b. */
	public static boolean periodABiggerThanB(String a, String b)
	{
		return new Period(datetimeYearToMonth(a)).compareTo(new Period(datetimeYearToMonth(b))) > 0;
	}

	// ------------------------------------------------------------------ numbers

	public static double add(double a, double b, int scale)
	{
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double subtract(double a, double b, int scale)
	{
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 1 for true, 0 for false, as flags are stored. */
	public static int getBooleanToNumericValue(boolean b)
	{
		return Helper.getBooleanToNumericValue(b);
	}

	public static boolean getNumericToBooleanValue(int i)
	{
		return Helper.getNumericToBooleanValue(i);
	}

	// ------------------------------------------------------------------ strings

	/** The string padded on the left with pad up to length; a longer string is kept whole. */
	public static String leftPadding(String s, String pad, int length)
	{
		StringBuffer b = new StringBuffer(s == null ? "" : s);
		while (b.length() < length)
			b.insert(0, pad);
		return b.toString();
	}

	/** The string padded on the right with pad up to length; a longer string is kept whole. */
	public static String rightPadding(String s, String pad, int length)
	{
		StringBuffer b = new StringBuffer(s == null ? "" : s);
		while (b.length() < length)
			b.append(pad);
		return b.toString();
	}

	/** Doubles each apostrophe, so the text can stand inside a quoted SQL literal. */
	public static String fixSingleApostropheForDB(StringBuffer s)
	{
		return s.toString().replace("'", "''");
	}

	/** Takes the commas out of a CSV field; "" for null. */
	public static String fixSingleCommaForCSV(String s)
	{
		return s == null ? "" : s.replace(',', ' ');
	}

	/** Turns the line breaks stored in the database as the two characters \n into real ones. */
	public static String fixReturnCarraigeFromDB(String s)
	{
		return s == null ? null : s.replace("\\n", "\n");
	}

	// ------------------------------------------------------------------ database

	public static ResultSet getRecords(String sql)
	{
		return Helper.executeQuery(sql);
	}

	public static void executeStatement(String sql)
	{
		if (DBConnection.getDBHelper().replaceDoubleQuotes())
		{
			sql = sql.replace('"', '\'');
		}
		Helper.executeUpdate(sql);
	}

	/** Closes the result set; its statement stays with the caller. */
	public static void killResultSet(ResultSet rs)
	{
		Helper.killResultSet(rs);
	}

	// ------------------------------------------------------------------ files

	/** A new file name in the temporary folder, e.g. INV_20040112_153012.pdf. */
	public static String getDateTimeStampFilename(String name, String extension)
	{
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(System.getProperty("java.io.tmpdir"), name + "_" + stamp + "." + extension).getPath();
	}

	/** The error log of the day, in the working folder. */
	public static String getErrFileName()
	{
		return new File(System.getProperty("user.dir"), "err" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log").getPath();
	}

	// ------------------------------------------------------------------ screens

	public static void displayInformationMessage(String message)
	{
		JOptionPane.showMessageDialog(Helper.getMasterFrame(), message, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/** Hides a column, keeping it in the model. */
	public static void hideColumn(JTable table, int column)
	{
		Helper.makeColumnInvisible(table, column);
	}

	/** The look every list table shares: single selection, fixed column order. */
	public static void setTableStandards(JTable table)
	{
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/** Places the window in the middle of its parent (of the screen when the parent is null). */
	public static void centreMe(Container parent, Component child)
	{
		Dimension size = child.getSize();
		if (size.width == 0 || size.height == 0)
			size = child.getPreferredSize();
		Dimension area;
		Point origin = new Point(0, 0);
		if (parent == null)
			area = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		else
		{
			area = parent.getSize();
			if (!(child instanceof JInternalFrame) && parent.isShowing())
				origin = parent.getLocationOnScreen();
		}
		int x = origin.x + Math.max(0, (area.width - size.width) / 2);
		int y = origin.y + Math.max(0, (area.height - size.height) / 2);
		child.setLocation(x, y);
	}

	/** Puts the frame on the desktop when it is not there yet, shows it and brings it to the front. */
	public static void ActivateFrame(JInternalFrame frame, JDesktopPane desktop)
	{
		if (frame.getParent() == null)
		{
			desktop.add(frame);
			centreMe(desktop, frame);
		}
		frame.setVisible(true);
		try
		{
			if (frame.isIcon())
				frame.setIcon(false);
			frame.setSelected(true);
		}
		catch (PropertyVetoException ex)
		{
			// the frame refused to be selected; it is still shown
		}
		frame.toFront();
	}
}
