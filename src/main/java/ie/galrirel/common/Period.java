package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/** <b>Period Class</b><br>
  *	This class represents a financial period. It is used for the period field in database tables <br>
  *	<br>
  *<b>Dates</b>
  *<i>The date stored within this class is always the first day of the month.  <br>
  *Likewise any time passed into the
  * Period constructor will be ignored </i><br>
  *The current date can be set using Period(Date), or Period(SQL Date).<br>
  *The date can also be built using a years and months Period(2003,2)<br>
  *<i>The period can also be created using a number of months since year 0</i>. This is used by the addMonths method<br>
  *If a <b>year less than 1800</b> is passed to Period(year, month) an Exception will be generated<br>
  *<br>
  *<b>Period - Period Operations</b><br>
  * A period is the same as another if their year and month are the same<br>
  * There a methods to compare two periods, and to get a range of periods<br>
  * <br>
  *<b>Period - Date conversion</b><br>
  *The date operations work with the first day of the Period<br>
  *The SQL Date and Date are fully Gettable<br>
  *<br>
  *<b>static GUI operations</b><br>
  *There are several functions related to the GUI layer.<br>
  *<i>getPeriods returns a DCSComboBoxModel of periods, from a given Period back through the months before it</i><br>
  *<i>getUniquePeriods will find all of the unique periods in a table, and load them into a List</i><br>
  *<br>
  *<b>Iterate Between Two periods</b><br>
  *There is a range method which will build an iterator of periods between you and another.<br>
  *<i>If the To Period is before the From Period the iterator will be empty</i>
  */
public class Period implements Comparable {
	
	/**
	 *  ordering used by getUniquePeriods
	 */
	public static int ASCENDING = 0;
	public static int DESCENDING = 1;
	
	/**
	 * month runs 1 to 12.
	 */
	private int year, month;

	private Period(){}

	/** 
	  *	Build this period with a known year and month 
	  *@param aYear The year of the period (e.g. 2002)
	  *@param aMonth The month of the period (up to 12)
	  */
	public Period(int aYear, int aMonth)
	{
		// Ensure the date is valid
		if (aYear < 1 || aMonth > 12)
			throw new IllegalArgumentException("Month::" + aMonth + " is invalid");

		//  The smallest number of months
		if (aYear < 1800)
			throw new IllegalArgumentException("Year::" + aYear + " is invalid");

		year = aYear;
		month = aMonth;
	}
	
	/**
	 * Build the period from the number of months since the year 0 
	 * as period always uses the first day of the month 
	 */
	public Period(int im)
	{
		// Inverse of months(). 2003-02 is 2003 * 12 + 2 = 24038; after the decrement 24037 / 12 =
		// 2003 and 24037 % 12 + 1 = 2.
		if(im < 1)
			throw new JDataRuntimeException("Illegal month " + im);
	
		// Without the decrement December would roll over. 2002-12 is 24036, which becomes 24035,
		// giving year 2002 and month 11 + 1 = 12.
		-- im; // as we start at month 1 not month 0		
		year = im / 12;
		month = (im % 12) + 1;
	}

	/** Build a Period from a regular DATE */
	public Period(Date date)
	{
		if (date == null)
			throw new NullPointerException("date is null");
		setDate(date);
	}

	/** Build a Period from a SQL DATE */
	public Period(java.sql.Date date)
	{
		this(new Date(date.getTime()));
	}

	/**
	 * Build a period from a set string format yyyy-mm
	 */
	public Period(String s)
	{
		// A null string leaves year and month at 0.
		if(s == null) return;
		
		s = s.trim();
		
		// Takes the first four characters as the year and everything after index 5 as the month;
		// the character at index 4 is not checked. "2003-02" gives 2003 and 2. A string shorter
		// than five characters throws StringIndexOutOfBoundsException here, outside the try.
		String syear = s.substring(0, 4);
		String smonth = s.substring(5);
		
		try
		{
			year = Integer.parseInt(syear);
			month = Integer.parseInt(smonth);
		}
		catch(Exception e)
		{
			throw new JDataRuntimeException("Error parsing date [" + s + "]");
		}
	}


	/**  Set the year and month from the given Date */
	private void setDate(Date date)
	{
		if (date == null)
			throw new NullPointerException("date is null");
		// Uses the default time zone; the day and time of day are dropped.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		month = gc.get(Calendar.MONTH) + 1;
		year = gc.get(Calendar.YEAR);
	}

	/** Return the last day of the month */
	public Date getLastDayofMonth()
	{
		// First of next month minus one day. February 2004 gives 1 March less a day, 29 February,
		// at midnight.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(getDate());
		gc.add(GregorianCalendar.MONTH, 1);
		gc.add(GregorianCalendar.DAY_OF_MONTH, -1);
		return gc.getTime();
	}

	/** Return the first day of the month */
	public String getFirstDayOfMonthStr()
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(getDate());
		GregorianCalendar result = new GregorianCalendar(
			gc.get(GregorianCalendar.YEAR), gc.get(GregorianCalendar.MONTH), 1);
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		return format.format(result.getTime());
	}

	/** Return the year value of this object */
	public final int getYear()
	{
		return year;
	}

	/** Return the month of this object */
	public final int getMonth()
	{
		return month;
	}

	/** Return the java date representation of this object */
	public final Date getDate()
	{
		// Calendar months are zero based, hence month - 1.
		GregorianCalendar gc = new GregorianCalendar(year, month - 1, 1);
		return gc.getTime();
	}

	/** Return the sql date representation of this object */
	public final java.sql.Date getSQLDate()
	{
		return new java.sql.Date(getDate().getTime());
	}


	/**
	 * the period class always returns its values in the format yyyy-mm<br>
	 */	
	 public String toString()
	 {
		 String monthstr = String.valueOf(month);
		 // Pads to two digits, so month 3 prints as "2003-03", the form Period(String) reads back.
		 if(monthstr.length() == 1)
			monthstr = "0" + monthstr; 
			
		 return String.valueOf(year) + "-" + monthstr;
	 }


	 /** Return a DCSComboboxModel of the given period and the 99 periods before it */
	 public static DCSComboBoxModel getPeriods(String period)
	 {
		 DCSComboBoxModel cmbPeriod = new DCSComboBoxModel();
		 Period p = new Period(period);
		 cmbPeriod.addElement(p.toString(), p);
		
		 // 100 entries in all, newest first.
		 for(int i = 1; i < 100; i++) //  increments in 1 month
		 {
			 p = p.addMonths(-1);
			 cmbPeriod.addElement(p.toString(), p);
		 }
		
		 return cmbPeriod;
	 }

	 /** Create and return a JComboBoxModel which contains all of the valid periods between from and to */
	 public static ComboBoxModel modelGetCBM(Period from, Period to)
	 {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Iterator it = from.rangeTo(to);
		
		while(it.hasNext())
		model.addElement(it.next());
		
		return model;
	 }

	 /** Return a list of all of the periods from from to to, inclusive, in order */
	 public static java.util.List<Period> getPeriodList(Period from, Period to)
	 {
		java.util.List<Period> list = new java.util.ArrayList<Period>();
		Iterator it = from.rangeTo(to);

		while(it.hasNext())
		list.add((Period) it.next());

		return list;
	 }

	 /** As modelGetCBM but puts the last entry first */
	 public static ComboBoxModel modelGetReverseCBM(Period from, Period to)
	 {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Iterator it = from.rangeTo(to);
		
		// Inserting at index 0 reverses the order, so the last period ends up first.
		while(it.hasNext())
		model.insertElementAt(it.next(), 0);
		
		return model;
	 }


	 /** Return the number of months one period is from another */
	public int periodDifference(Period period)
	{
		if (period == null)
			throw new NullPointerException("Period cannot be null");
		// Positive when this period is later. 2003-02 against 2002-11 gives 24038 - 24035 = 3.
		int localMonthCount = getYear() * 12 + getMonth();
		int monthCount = period.getYear() * 12 + period.getMonth();

		return localMonthCount - monthCount;
	}


	 /** A quick increment operator to add one month to the Period */
	 public void next()
	 {
		 // Changes this Period in place, unlike nextperiod and addMonths, which return new
		 // objects.
		 month++;
		 if(month == 13)
		 {
			 month = 1;
			 year++;
		 }
	 }

	 /** Return the period one month after this one */
	 public Period nextperiod()
	 {
		return addMonths(1);
	 }

	/**
	 * Return the an Period whose value is Period(this) plus months<br>
	 * months may very well be negative<br>
	 */
	public Period addMonths(int months)
	{
		// Goes through the month count so the year rolls over; 2003-12 plus 1 gives 2004-01.
		return new Period(this.months() + months);
	}

	/**
	 * Return the an Period whose value is Period(this) minus months<br>
	 * months may very well be negative<br>
	 */
	public Period subtractMonths(int months)
	{
		return new Period(this.months() - months);
	}

	/** Allow ordering of periods using Java's Comparable interface */
	public int compareTo(Object compare) 
	{
		if(compare == null)
			throw new JDataRuntimeException("Cannot compare a Period to null");
		if(compare instanceof Period)
		{
			Period them = (Period) compare;
			// Compares first-of-month dates, so only year and month decide the order.
			return getDate().compareTo(them.getDate());
		}
		throw new JDataRuntimeException("Cannot compare a Period to a " + compare.getClass().toString());
	}

	/** Return true if two periods are equal */
	public boolean equals(Period P)
	{
		if (P == null)
			return false;
		else
			return (compareTo(P) == 0);
	}

	/** Improved equals operator overrides the normal java one */
	public boolean equals(Object O)
	{
		if (O instanceof Period)
			return equals((Period) O);
		else
			return false;
	}

	/** Equal periods give the same hash code */
	public int hashCode()
	{
		return months();
	}

	/** Return the number of months which make up the Period
	 *  <i>This method is used mainly by the addMonths method to find the difference
	 * between periods in months</i> */
	public int months()
	{
		return year * 12 + month;
	}


	/** Return an iterator for all of the periods between the two
	  * if to is before this period the iterator is empty */
	public Iterator<Period> rangeTo(Period to)
	{
		// Runs from this period up to and including to. It is empty when to is earlier.
		return new perioditerate(this, to);
	}


	/** Iterates over the periods from one period up to and including another */
	public class perioditerate implements Iterator<Period>
	{
		private Period current = null;

		private Period last = null;

		private perioditerate(Period from, Period to)
		{
			// The iterator works on its own copies and never changes from or to.
			last = new Period(to.getYear(), to.getMonth());
			current = new Period(from.getYear(), from.getMonth());
		}

		/** Return the next value in the iterator */
		public Period next()
		{
			// Returns the current period, then steps one month on.
			Period now = current;
			current = current.nextperiod();
			return now;
		}

		/** Are there more entries to come*/
		public boolean hasNext()
		{
			return (current.compareTo(last) <= 0);
		}
			
		/** Not Impelemented */
		public void remove()
		{
			throw new JDataRuntimeException("Don't do removes!");
		}
	}


	/** Return this period in the database format */
	public String dbformat()
	{
		return DBConnection.getDBHelper().convertDBPeriods(this);
	}
	
	/**
	 * Null safe equality: two nulls are equal, and a null and a non-null are not.
	 */
	public static boolean areEqual(Period p1, Period p2)
	{
		if(p1 == null && p2 == null)
			return true;
			
		if(p1 != null && p2 != null)
			return p1.equals(p2);
			
		return false;
	}

	/**
	 * Returns "yyyy-MM" strings in ascending order. The period column must come back as a date for
	 * the formatter.
	 */
	public static List getUniquePeriods(String table)
	{
		List list = new ArrayList();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("distinct period");
		stat.addTables(table);
		stat.addWheres(" period is not null ");
		stat.addOrderBys("period");
		ResultSet results = null;
		
		try
		{
			results = Helper.executeQuery(stat.getPreparedStatement());

			while(results.next())
				list.add(format.format(results.getObject("period")));
		}
		catch(SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
		return list;
	}

	public static List<Period> getUniquePeriodsP(String table)
	{
		return getUniquePeriodsP(table, null);
	}
	
	public static List<Period> getUniquePeriodsP(String table, Period beginPeriod)
	{
		// The P variant lists newest first.
		return getUniquePeriods(table, beginPeriod, Period.DESCENDING);
	}
	public static List<Period> getUniquePeriods(String table, Period beginPeriod)
	{
		return getUniquePeriods(table, beginPeriod, Period.ASCENDING);
	}
	
	public static List<Period> getUniquePeriods(String table, Period beginPeriod, int ordering)
	{
		List list = new ArrayList();
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("distinct period");
		stat.addTables(table);
		stat.addWheres(" period is not null ");
		
		if(beginPeriod != null)
			stat.addParameter(new DCSParameter(" and ", "period", ">", beginPeriod.getSQLDate()));
			
		if(ordering == Period.DESCENDING)
			stat.addOrderBys("period desc");
		else
			stat.addOrderBys("period");
		ResultSet results = null;
		
		try
		{
			results = Helper.executeQuery(stat.getPreparedStatement());

			while(results.next())
				list.add(new Period(results.getDate("period")));
		}
		catch(SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
		return list;
	}
}
