/*
 * Wraps one row of the calendar table, keyed by date and name, as a business object whose typed
 * getters and setters read and write columns of a JDataRow. New beans start flagged as in
 * creation. virtualSave clears that flag and snapshots the row, cancel deletes an in-creation bean
 * or reverts any other, and save runs validation and then saves the row. The static queries look
 * up a named mapped statement and register its SQL only on first use. They list calendar names,
 * name and year pairs, a calendar's free dates and one year's entries, and they test whether a
 * calendar or calendar year exists.
 */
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

public class HireCalendar implements BusinessObject {

  /**
   * Registry keys for the mapped statements; each query method registers its SQL under its key the
   * first time it runs.
   */
  private static final String MS_LIST_BY_NAME_AND_DATE_RANGE = "calendar.MS_LIST_BY_NAME_AND_DATE_RANGE";
  private static final String MS_NAME_AND_YEAR = "calendar.MS_NAME_AND_YEAR";
  private static final String MS_FREE_DATES_BY_NAME = "calendar.MS_FREE_DATES_BY_NAME";
  private static final String MS_EXISTS_BY_NAME = "calendar.MS_EXISTS_BY_NAME";
  private static final String MS_EXISTS_BY_NAME_AND_YEAR = "calendar.MS_EXISTS_BY_NAME_AND_YEAR";

// store a reference to the java bean in a JDataRow
  private JDataRow myRow = null;

  /**
   * Shared by all instances and declared with the primary key columns dat and nam, in that order.
   */
  private static EntityTable thisTable;
  static 
  {
    String[] pks = {"dat","nam"};
    thisTable = new EntityTable("calendar", HireCalendar.class, pks);
  }

  /**
   * A fresh row flagged as in creation; cancel relies on this flag to choose deletion over revert.
   */
  public HireCalendar() 
  {
    // java bean has just been constructed 
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Wraps an existing row as given, without touching its creation flag.
   */
  public HireCalendar( JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise() 
  {
    // set default values
  }

  public static final HireCalendar findbyPK( HashMap key)
  {
    return (HireCalendar) thisTable.loadbyPK( key);
  }

  public static HireCalendar findbyHashMap( HashMap key, String mappedstatement)
  {
    return (HireCalendar) thisTable.loadbyHashMap( key, mappedstatement);
  }


  public final void setDeleted() {
    myRow.setDeleted();
  }

  public final void unDelete() {
    myRow.unDelete();
  }

  public final boolean isDeleted() {
    return myRow.isDeleted();
  }

  public void setRow( JDataRow row) 
  {
    myRow = row;
  }

  public JDataRow getRow() 
  {
    return myRow;
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  public boolean equals( Object o)
  {
    return myRow.equals(o);
  }

  public void revert()
  {
    myRow.revert();
  }

  /**
   * An unsaved new bean is marked deleted, while a loaded or virtually saved one has its row
   * reverted.
   */
  public final void cancel() 
  {
    if(isInCreation())
              setDeleted();
    else
        revert();
}

  /**
   * readyToSave runs first, so if it throws, the row stays in creation and gets no new snapshot.
   */
  public final void virtualSave()  throws JDataUserException 
  {
       // run validation on the fields
       readyToSave();
       // set attributes to mark the bean as having been saved
      myRow.setInCreation(false);
       myRow.snapShot();
  }

// Date
  public final Date getDat() {
    return myRow.getDate("dat");
  }

  public final void setDat( Date i) {
    myRow.setDate("dat", i);
  }

  /**
   * Tests the raw column value, because getDat alone does not show whether the column is unset.
   */
  public final boolean isnullDat() {
    if ( myRow.getColumnValue("dat") == null) return true;
    return false;
  }


// String
  public final String getTyp() {
    return myRow.getString("typ");
  }

  public final void setTyp( String i) {
    myRow.setString("typ", i);
  }

  public final boolean isnullTyp() {
    if ( myRow.getColumnValue("typ") == null) return true;
    return false;
  }


// String
  public final String getNam() {
    return myRow.getString("nam");
  }

  public final void setNam( String i) {
    myRow.setString("nam", i);
  }

  public final boolean isnullNam() {
    if ( myRow.getColumnValue("nam") == null) return true;
    return false;
  }


  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  private final void readyToSave() throws JDataUserException
  {

  }

  public final void save() throws JDataUserException 
  {
    readyToSave();
    myRow.save();           
  }

  public String toString()
  {
    return myRow.toString();
  }

  /**
   * distinct gives each name once, sorted. The constant column "one" supplies the second column
   * name that buildDCSComboFromSQL takes alongside "nam".
   */
  public static DCSComboBoxModel HireCalendarCBM()
  {
    String sql = "select distinct nam, 1 as one from calendar order by nam";
    DCSComboBoxModel model = Helper.buildDCSComboFromSQL( sql, "nam", "one" );
    return model;
  }
  
  
  /**
   * 	return columns - "nam", "year"
   */
  public static DCSTableModel hireCalendarTM()
  {
    // Registering only when absent lets later calls reuse the same statement instead of
    // registering it again.
    if( MappedStatement.isRegisteredMS( MS_NAME_AND_YEAR) == false)
    {
      String sql = "select distinct nam , year(dat) as year from calendar";
      MappedStatement.registerMS( MS_NAME_AND_YEAR, sql);
    }

    MappedStatement ms = MappedStatement.getRegisteredMS( MS_NAME_AND_YEAR);
    ResultSet rs = Helper.executeQuery( ms.getPS() );
    // One table row per distinct name and year pair, read from columns "nam" and "year" and headed
    // "Name" and "Year".
    DCSTableModel result = Helper.buildTM( rs, new String[] { "nam", "year" }, new String[] { "nam", "year" }, new String[] { "Name", "Year" } );
    Helper.killResultSet(rs);    
    return result;
  }

  /**
   * return the free dates (typ is null) of a calendar
   * as HashMap< GregorianCalendar(units of day) , n/a>
   * @param aCalendarName
   */
  public static HashMap getFreeDates( String aCalendarName )
  {
    // A date counts as free when its typ is null. The keys are GregorianCalendar values at
    // midnight and every value is null, so callers look dates up with containsKey.
    HashMap freeDates = new HashMap();

    ResultSet rs = null;
            
    try
    {
      if( MappedStatement.isRegisteredMS( MS_FREE_DATES_BY_NAME) == false)
      {
        String sql = "select dat from calendar where nam = :name and typ is null";
        MappedStatement.registerMS( MS_FREE_DATES_BY_NAME, sql);
      }
      MappedStatement ms = MappedStatement.getRegisteredMS( MS_FREE_DATES_BY_NAME);
      ms.setString("name", String.valueOf(aCalendarName));
      rs = Helper.executeQuery( ms.getPS() );
      
      while( rs.next() )
      {    
	// Rows with a null date are skipped rather than added as keys.
	if( rs.getObject(1) != null )
	{  
	  
	    java.sql.Date sqlDate = rs.getDate(1);
	    
	    GregorianCalendar utilDate = new GregorianCalendar();
	    // clear resets every field, including seconds and milliseconds, so two keys for the same
	    // day compare equal whatever the current time is.
	    utilDate.clear();
	    
	    // getYear counts years from 1900, which is why 1900 is added. getMonth is zero-based like
	    // the Calendar month field, so it passes through unchanged.
	    utilDate.set( sqlDate.getYear() + 1900, sqlDate.getMonth(), sqlDate.getDate(), 0, 0);
	
	    freeDates.put( utilDate, null);
	}
      }
    }
    catch( SQLException e )
    {
      throw new JDataRuntimeException( "SQL Exception", e );
    }
    finally
    {
      if( rs != null )
      {
        Helper.killResultSet(rs);
      }
    }

    return freeDates;
  }  


  /**
   * return the entries of the named calendar for the given year
   * @param year
   * @param name
   */
  public static List getCalendar(int year, String name )
  {
    // Fetches the named calendar's entries from 1 January to 31 December of the given year. A year
    // must have either no entries or exactly one per day: 366 in a leap year and 365 otherwise.
    // Any other count, for example 200, throws.
    if( MappedStatement.isRegisteredMS( MS_LIST_BY_NAME_AND_DATE_RANGE) == false)
    {
      String sql = "select * from calendar  where nam = :name and dat >= :startDate and dat <= :endDate";
      MappedStatement.registerMS( MS_LIST_BY_NAME_AND_DATE_RANGE, sql);
    }

    GregorianCalendar startGC = new GregorianCalendar(year,0,1);
    // Calendar months are zero-based, so 0 is January and 11 is December.
    GregorianCalendar endGC = new GregorianCalendar(year,11,31);

    MappedStatement ms = MappedStatement.getRegisteredMS( MS_LIST_BY_NAME_AND_DATE_RANGE);
    ms.setString("name", name);
    ms.setDate("startDate", startGC.getTime() );
    ms.setDate("endDate", endGC.getTime() );    
    
    List result = thisTable.buildListFromPS( ms.getPS() );
    
    // isLeapYear takes the year as its argument; startGC only serves as the instance to call it
    // on.
    int daysInYear = startGC.isLeapYear(year) ? 366 : 365;
    
    if( result.size() != 0
	&&
	result.size() != daysInYear
	)
    {
      throw new JDataRuntimeException( "Incorrect number of entries for calendar year" );
    }
    
    return result;
    
  }
  
  
  /**
   * boolean test on whether the supplied calendar name exist in the calendar table
   * aCalendarName
   */
  public static boolean exists( String aCalendarName )
  {
    // True when at least one row carries the name. String.valueOf turns a null name into the text
    // "null".
    boolean calendarExists = false;
    
    try
    {      
      if( MappedStatement.isRegisteredMS( MS_EXISTS_BY_NAME) == false)
      {
        String sql = "select distinct nam from calendar where nam = :name";
        MappedStatement.registerMS( MS_EXISTS_BY_NAME, sql);
      }
      MappedStatement ms = MappedStatement.getRegisteredMS( MS_EXISTS_BY_NAME);
      ms.setString("name", String.valueOf(aCalendarName));
      ResultSet rs = Helper.executeQuery( ms.getPS() );
    
      if( rs.next() )
      {
        calendarExists = true;
      }
      
      Helper.killResultSet(rs);
      
    }
    catch( SQLException e )
    {
      throw new JDataRuntimeException( "SQL Exception", e );
    }
    
    return calendarExists;
  }
  
  
  /**
   * boolean test on whether the supplied calendar name and year exist in the calendar table
   * aCalendarName
   */
  public static boolean exists( String aCalendarName, int year )
  {
    boolean calendarExists = false;
    
    try
    {      
      // The year is spliced into the SQL text, so each year needs its own statement, registered
      // under the base key plus "." and the year.
      String msName = MS_EXISTS_BY_NAME_AND_YEAR + "." + year;
      if( MappedStatement.isRegisteredMS( msName) == false)
      {
        String sql = "select * from calendar where nam = :name and year(dat) = " + year;
        MappedStatement.registerMS( msName, sql);
      }
      MappedStatement ms = MappedStatement.getRegisteredMS( msName);
      ms.setString("name", String.valueOf(aCalendarName));
      ResultSet rs = Helper.executeQuery( ms.getPS() );
    
      if( rs.next() )
      {
        calendarExists = true;
      }
      
      Helper.killResultSet(rs);
      
    }
    catch( SQLException e )
    {
      throw new JDataRuntimeException( "SQL Exception", e );
    }
    
    return calendarExists;
  }
  
}
