package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the table "calendar", where a row is identified by a date together with a calendar name.
 */
public class HireCalendar implements BusinessObject
{
	// Underlying DB table:-
	private static EntityTable thisTable;

	/* ------- Declare EntityTable and other fields Section Start -------*/
	private JDataRow myRow = null;

	static Class class$ie$dcs$hire$HireCalendar;

	/* ------- Declare EntityTable and other fields Section End -------*/

	// SQL String and Mapped Statement name constants.	

	private final static String MS_LIST_BY_NAME_AND_DATE_RANGE = "calendar.MS_LIST_BY_NAME_AND_DATE_RANGE";
	/**
	 * These are the names under which each SQL statement is registered. The method that first uses
	 * a statement registers it.
	 */
	private final static String MS_NAME_AND_YEAR = "calendar.MS_NAME_AND_YEAR";
	private final static String MS_FREE_DATES_BY_NAME = "calendar.MS_FREE_DATES_BY_NAME";
	private final static String MS_EXISTS_BY_NAME = "calendar.MS_EXISTS_BY_NAME";
	private final static String MS_EXISTS_BY_NAME_AND_YEAR = "calendar.MS_EXISTS_BY_NAME_AND_YEAR";

	static
	{
		String[] cn =
		{ "dat", "nam" };
		// The key is made of two columns, dat and nam, so findbyPK takes a HashMap rather than a
		// single value.
		thisTable = new EntityTable("calendar", (class$ie$dcs$hire$HireCalendar == null ? (class$ie$dcs$hire$HireCalendar = class$("ie.galrirel.hire.HireCalendar")) : class$ie$dcs$hire$HireCalendar), cn);
	}

	/*------- Static Section End -------*/

	/**
	* Creates a blank object. Used when you wish to insert a new record
	*/
	public HireCalendar()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	* Used internally only !!
	* 
	* @Parameters JDataRow
	*/
	public HireCalendar(JDataRow jdr)
	{
		myRow = jdr;
	}

	/**
	* Stub for initialising new objects
	*/
	private void initialise()
	{
	}

	/**
	* Loads instance from persistent storage.
	* 
	* @Parameters Columns value for primary key
	* 
	*/
	public final static HireCalendar findbyPK(HashMap pk_hash)
	{
		return (HireCalendar) thisTable.loadbyPK(pk_hash);
	}

	/**
	* Loads instance from persistent storage. <p>
	* 
	* Normally, the finders are supposed to receive only parameters that
	* represents primary key. <br> However, it sometimes can be necessary
	* to allow some other selection criteria--for example a name. <br>So
	* it's useful to provide both sort of finders.
	* 
	* @Parameters HashMap &-pair <Columns-value>
	* 
	*/
	public static HireCalendar findbyHashMap(HashMap hm, String typeLoad)
	{
		return (HireCalendar) thisTable.loadbyHashMap(hm, typeLoad);
	}

	/**
	* Marks the record (and the object's instance) for deletion.
	* It is not deleted permanently. After this call, the record
	* cannot be used; an attempt to do it would cause an exception.
	* 
	*
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	* Undeletes the object. It will be possible to save it again
	* (e.g. with new values) into the storage.
	*
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	* Determines whether the object was deleted on the user level.
	* Normally, you should not need this method; after all, the user's 
	* got no access to deleted objects.
	*
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	* sets the JDataRow for the cuurent HireCalendar.
	* Normally, only called internally, may interfere with transaction mechanism.
	*
	* @Parameters JDataRow
	*/
	public void setRow(JDataRow jdr)
	{
		myRow = jdr;
	}

	/**
	* Retrieves the JDataRow for the cuurent HireCalendar.
	* Normally, only called internally, may cause inconsistency when used improperly.
	*
	*/
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	* Retrieves the EntityTable for this business object.
	*/
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	* Determines whether this object equals to other object.
	*/
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

	/**
	* Unconditionally revert all unsaved changes that were made
	* to the object's instance. Should only be called within
	* transaction.
	*
	*/
	public void revert()
	{
		myRow.revert();
	}

	/** 
	* Cancels transient instance of record.
	* In particular cases reverts all not saved changes and sets the record for deleting.
	* Calls only in transactional mode.
	*/
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	* Make the object "persistent" without actual storeing it to database.
	* After this call you can't revert changes using revert().
	*/
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	* Retrieves the string object representation
	*/
	public String toString()
	{
		return myRow.toString();
	}

	/*------- Methods for Column DAT -------*/

	/**
	* Returns the Date value of the column 'dat'
	*/
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}
	/**
	* Sets the Date value of the column 'dat'
	* 
	* @Parameters Date value to set Column to
	*/
	public final void setDat(Date aVal)
	{
		myRow.setDate("dat", aVal);
	}
	/**
	* Checks in case column 'DAT' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column TYP -------*/

	/**
	* Returns the String value of the column 'typ'
	*/
	public final String getTyp()
	{
		return myRow.getString("typ");
	}
	/**
	* Sets the String value of the column 'typ'
	* 
	* @Parameters String to set Column to
	*/
	public final void setTyp(String aVal)
	{
		myRow.setString("typ", aVal);
	}
	/**
	* Checks in case column 'TYP' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
			return true;
		else
			return false;
	}
	/*------- Methods for Column NAM -------*/

	/**
	* Returns the String value of the column 'nam'
	*/
	public final String getNam()
	{
		return myRow.getString("nam");
	}
	/**
	* Sets the String value of the column 'nam'
	* 
	* @Parameters String to set Column to
	*/
	public final void setNam(String aVal)
	{
		myRow.setString("nam", aVal);
	}
	/**
	* Checks in case column 'NAM' has NULL (DB) value 
	* 
	* 
	*/
	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
			return true;
		else
			return false;
	}
	/**
	* Answer if the object is created, but not yet saved into database
	*
	* @Return 	true if has just brought to being, but not saved
	* 	false if was modified (if persistent), or placed to storage
	*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	* Answer if the object was placed into persistent storage
	*
	* @Return	true, if the object represents persistent data,
	* false, if it's self brought up, but not yet stored
	*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/* ------- readyToSave method Start ------- */
	private final void readyToSave() throws JDataUserException
	{
		// called on save
	} /* ------- readyToSave method End -------*/

	/**
	* Places the instance's data into persistent storage
	*
	*/

	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	/* ------- Other Methods Start ------- */

	public static DCSComboBoxModel HireCalendarCBM()
	{
		// The constant column "one" gives each distinct name the second column the combo model
		// needs.
		return Helper.buildDCSComboFromSQL("select distinct nam, 1 one from calendar order by nam","nam","one");
	}

	public static DCSTableModel hireCalendarTM()
	{
		// Each statement is registered under its name only once. Later calls reuse the registered
		// SQL and set fresh parameter values.
		if(!ie.galrirel.JData.MappedStatement.isRegisteredMS(MS_NAME_AND_YEAR))
			MappedStatement.registerMS(MS_NAME_AND_YEAR, "select distinct nam , year(dat) as year from calendar");

		ResultSet rs = Helper.executeQuery(MappedStatement.getRegisteredMS(MS_NAME_AND_YEAR).getPS());
		
		DCSTableModel tm = Helper.buildTM(rs,new String[]{"nam","year"},new String[]{"nam","year"},new String[]{"Name","Year"});
		
		// The result set is released once buildTM has read it.
		Helper.killResultSet(rs);
		
		return tm;
	}

	/*
	 * Returns a Map of Calendar.dat for all dates that
	 * are not allocated a type for a particular calendar
	 * the keys of teh map are Gregorian Calendar objects
	 * the values are null
	 */

		public static HashMap getFreeDates(String calendarName)
	{
		HashMap hm = new HashMap();
		

		ResultSet rs = null;
		
		try{
			if(!ie.galrirel.JData.MappedStatement.isRegisteredMS(MS_FREE_DATES_BY_NAME))
				MappedStatement.registerMS(MS_FREE_DATES_BY_NAME, "select dat from calendar where nam = :name" +
					" and typ is null");
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_FREE_DATES_BY_NAME);
			ms.setString("name", calendarName);
				rs = Helper.executeQuery(ms.getPS());
				
				while (rs.next()){
					// A row with a null date is skipped, since getDate would give null and the
					// next lines would fail on it.
					if (rs.getObject(1) == null){
						continue;
					}
					java.sql.Date date = rs.getDate(1);					
					java.util.GregorianCalendar cal = new java.util.GregorianCalendar();					
					cal.clear();
					// java.sql.Date getYear counts from 1900 and getMonth is zero-based like
					// Calendar's months. For example, 15 March 2005 gives 105+1900=2005, month 2,
					// day 15, at midnight.
					cal.set(date.getYear() + 1900,date.getMonth(),date.getDate(),0,0);				
					// The value is always null, so the map works as a set of free dates keyed by
					// calendar.
					hm.put(cal,null);
				}
				
		}catch (SQLException e){
			// The checked SQLException is wrapped in an unchecked one. The finally block still
			// runs, and rs may still be null if the query itself failed.
			throw new ie.galrirel.JData.JDataRuntimeException("SQL Exception",e);
		}finally{
			
			Helper.killResultSet(rs);	
		}
		return hm;	
	}
	
	/**
	 * The dates of a calendar that have no type, as in getFreeDates, each as a Date at midnight.
	 */
	public static java.util.Collection<Date> getFreeDays(String calendarName)
	{
		List<Date> days = new java.util.ArrayList<Date>();
		for (Object key : getFreeDates(calendarName).keySet())
		{
			java.util.Calendar cal = (java.util.Calendar) key;
			cal.set(java.util.Calendar.SECOND, 0);
			cal.set(java.util.Calendar.MILLISECOND, 0);
			days.add(cal.getTime());
		}
		return days;
	}

	public static List getCalendar(int year, String cname){	
		if(!ie.galrirel.JData.MappedStatement.isRegisteredMS(MS_LIST_BY_NAME_AND_DATE_RANGE))
			MappedStatement.registerMS(MS_LIST_BY_NAME_AND_DATE_RANGE, "select * from calendar " +
				" where nam = :name and dat >= :startDate and dat <= :endDate");
		
		// Both bounds are at midnight, and the query compares them with >= and <=.
		java.util.GregorianCalendar start = new java.util.GregorianCalendar(year,java.util.Calendar.JANUARY,1);
		java.util.GregorianCalendar end = new java.util.GregorianCalendar(year,java.util.Calendar.DECEMBER,31);
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_BY_NAME_AND_DATE_RANGE);
		
		ms.setString("name", cname);
		ms.setDate("startDate",start.getTime());
		ms.setDate("endDate",end.getTime());
		
		List l = thisTable.buildListFromPS(ms.getPS());
		
		// A full year has 365 rows, or 366 in a leap year; for example, 2004 expects 366.
		int count = 365;
		if (start.isLeapYear(year)){
			count = 366;
		}
		
		// An empty list is accepted as a year not yet set up. Any other count short of or over a
		// full year throws.
		if (l.size() != 0 &&
			l.size() != count){
			throw new ie.galrirel.JData.JDataRuntimeException("Incorrect number of entries for calendar year");
		}
		
		return l;
	}
	
	
	/**
	* Does the Calendar, cName exist in the database
	*
	*/
	public static boolean exists(String cName){
		boolean exists = false;
		
		try{
			if(!ie.galrirel.JData.MappedStatement.isRegisteredMS(MS_EXISTS_BY_NAME))
				MappedStatement.registerMS(MS_EXISTS_BY_NAME, "select distinct nam from calendar where nam = :name");
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_EXISTS_BY_NAME);
			ms.setString("name", cName);
			ResultSet rs = Helper.executeQuery(ms.getPS());
			
			// A single matching row is enough to return true.
			if (rs.next()){
				exists = true;
			}
			Helper.killResultSet(rs);
		}catch (SQLException e){
			throw new ie.galrirel.JData.JDataRuntimeException("SQL Exception",e);
		}

		return exists;
	}
	
	/**
	* Does the Calendar for the year exist in the database
	*
	*/
	public static boolean exists(String cName, int year){
		boolean exists = false;
		
		try{
			if(!ie.galrirel.JData.MappedStatement.isRegisteredMS(MS_EXISTS_BY_NAME_AND_YEAR))
				MappedStatement.registerMS(MS_EXISTS_BY_NAME_AND_YEAR, "select * from calendar " +
					" where nam = :name and dat >= :startDate and dat < :endDate");
			// The range is half-open, from 1 January of the year to 1 January of the next, and the
			// query uses "<" on the end, so every time on 31 December is included.
			java.util.GregorianCalendar start = new java.util.GregorianCalendar(year,java.util.Calendar.JANUARY,1);
			java.util.GregorianCalendar end = new java.util.GregorianCalendar(year + 1,java.util.Calendar.JANUARY,1);
			MappedStatement ms = MappedStatement.getRegisteredMS(MS_EXISTS_BY_NAME_AND_YEAR);
			ms.setString("name", cName);
			ms.setDate("startDate",start.getTime());
			ms.setDate("endDate",end.getTime());
			ResultSet rs = Helper.executeQuery(ms.getPS());
			
			// One row anywhere in the year is enough; the row count is not checked here.
			if (rs.next()){
				exists = true;
			}
			Helper.killResultSet(rs);
		}catch (SQLException e){
			throw new ie.galrirel.JData.JDataRuntimeException("SQL Exception",e);
		}

		return exists;
	}



	/* ------- Other Methods End ------- */
	static Class class$(String x0)
	{
		// Same lookup as in the other classes: a missing class surfaces as NoClassDefFoundError
		// with the original exception as its cause.
		try
		{
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x1)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
		}
	}
}
