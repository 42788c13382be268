package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * This class represents a row in the scheduled_list table.
 * This is the table of when lists need to be sent out.
 *
 * Extend this class as required to provide application specific functionality.
 */

public class ScheduledList implements BusinessObject
                                    {
  private static EntityTable thisTable;
  private JDataRow myRow = null;
  
  static
  {
    // Rows are keyed by the single column nsuk.
    String[] pks = 
	{
      "nsuk"
    };
    thisTable = 
	new EntityTable(
        "scheduled_list", 
        ScheduledList.class, 
        pks);
    // A lookup by customer list, run with a customer_list parameter, for example through
    // findbyHashMap.
    String staticsql = "select * from scheduled_list  where scheduled_list.customer_list = :customer_list";
    MappedStatement.registerMS("scheduledList.SELECT_ALL", staticsql);
  }

  public ScheduledList() 
  {
    // A new row is marked as in creation, so cancel deletes it rather than reverting it.
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);

    /*
     * Initialse any defaults
     */
    initialise();
  }

  public ScheduledList(JDataRow dr) 
  {
    myRow = dr;
  }
  
  private void initialise() 
  {
     
  }
  
  public final static ScheduledList findbyPK(Integer key) 
  {
    ScheduledList bo = (ScheduledList) thisTable.loadbyPK(key);
    
    /*
     * If additional initialisation required do it here
     */
    
    return bo;
  }
  
  public static ScheduledList findbyHashMap(
      HashMap key, 
      String mappedstatement) 
  {
    ScheduledList bo = 
	(ScheduledList) thisTable.loadbyHashMap(
        key, 
        mappedstatement);
    /*
     * If additional initialisation required do it here
     */
    return bo;
  }
  
  /**
   * Tells the Object that it has been deleted.
   */
  public final void setDeleted() 
  {
    myRow.setDeleted();
  }
  
  public final void unDelete() 
  {
    myRow.unDelete();
  }
  
  public final boolean isDeleted() 
  {
    return myRow.isDeleted();
  }
  
  public void setRow(JDataRow row) 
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
  
  public boolean equals(Object o) 
  {
    return myRow.equals(o);
  }
  
  public void revert() 
  {
    /*
     * Re-initialise via snapshot
     */
    myRow.revert();
  }
  
  public final void cancel() 
  {
    // An unsaved new row is discarded by marking it deleted. An existing row is restored to its
    // last snapshot.
    if ( isInCreation() )
      setDeleted();
    else
      revert();
  }
  
  /**
   * Commits the edit in memory only. It clears the creation flag and takes a snapshot, so a later
   * revert returns to this state without writing to the database.
   */
  public final void virtualSave() throws JDataUserException {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }
  
  public final Date getLastSent() 
  {
    return myRow.getDate("last_sent");
  }
       
    public final void setLastSent(Date lastSent) 
    {
	      myRow.setDate("last_sent",lastSent);
    }
    
	public final boolean isnullLastSent()
	{
	       	 if ( myRow.getColumnValue("last_sent") == null)
	   			return true;
	   		else
	   			return false;
	}
   
   public final String getCustomerList() 
    {
      return myRow.getString("customer_list");
    }
       
    public final void setCustomerList(String customerList) 
    {
	      myRow.setString("customer_list",customerList);
    }
    
	public final boolean isnullCustomerList()
	{
	       	 if ( myRow.getColumnValue("customer_list") == null)
	   			return true;
	   		else
	   			return false;
	}
   
   public final int getDayOfWeek()
    {
      return myRow.getInt("day_of_week");
    }
       
    public final void setDayOfWeek(int dayOfWeek) 
    {
	      myRow.setInt("day_of_week",dayOfWeek);
    }
    
   public final int getNsuk()
    {
      return myRow.getInt("nsuk");
    }
       

  
  public final boolean isInCreation() {
    return myRow.isInCreation();
  }
  
  /**
   * Persistent means in db
   */
  public boolean isPersistent() 
  {
      return myRow.isPersistent();
  }
  
  private final void readyToSave() throws JDataUserException {
  }
  
  public final void save() throws JDataUserException {
    readyToSave();
    myRow.save();
  }
  
  public String toString() 
  {
    return myRow.toString();
  }
  
    /**
     * This method will compare dates to see if list is  due to be sent.
     *
     * @return boolean true if list needs to be recalulated and sent out
     */
    public boolean dueToBeSent()
    {
    	GregorianCalendar dueDate = new GregorianCalendar();
    	GregorianCalendar lastSent = new GregorianCalendar();
    	GregorianCalendar today = new GregorianCalendar();
    	
    	
    	// A list that has never been sent is treated as last sent one week ago.
    	if(getLastSent() == null)
    	{
    		lastSent.setTime(new Date());
    		lastSent.add(GregorianCalendar.WEEK_OF_YEAR, -1);
    	}
    	else
    	{
    		lastSent.setTime(getLastSent());
    	}
    	
    	today.setTime(new Date());
    	dueDate.setTime(new Date());
    	
    	// The stored day runs from 0 to 6 and is shifted to the Calendar constants 1 to 7, so 0
    	// means Sunday.
    	int informixDay = this.getDayOfWeek()+1;
    	int dayofweek = dueDate.get(GregorianCalendar.DAY_OF_WEEK);
    	
    	// For example, with Wednesday (4) as today and a stored day of 1 (Monday, 2), the
    	// difference is -2, so the due date is this week's Monday.
    	int daydifference = (informixDay - dayofweek);
    	
    	// set the due date to the day of the week we want to send the list
    	dueDate.add(GregorianCalendar.DAY_OF_WEEK, daydifference);
    	
    	// get the period of difference from the last send date and today in terms of days
    	int diffInDays = Helper.calcDateDifference(5.0F, lastSent, today);
    	
    	// The checks run in order: more than a week since the last send, then already sent on this
    	// week's due date, then already sent today, then today being the list's day.
    	if (diffInDays > 7)
    	{
    		// more than 7 days since last send so send today
    		return true;
    	}
    	else if ((lastSent.get(GregorianCalendar.YEAR) == dueDate.get(GregorianCalendar.YEAR))
    			&& (lastSent.get(GregorianCalendar.MONTH)== dueDate.get(GregorianCalendar.MONTH))
    			&& (lastSent.get(GregorianCalendar.DAY_OF_MONTH) == dueDate.get(GregorianCalendar.DAY_OF_MONTH)))
    	{
    		// last sent date is the due date so no need to send
    		return false;
    	}
    	 else if ((lastSent.get(GregorianCalendar.YEAR) == today.get(GregorianCalendar.YEAR))
             	&& (lastSent.get(GregorianCalendar.MONTH)== today.get(GregorianCalendar.MONTH))
             	&& (lastSent.get(GregorianCalendar.DAY_OF_MONTH) == today.get(GregorianCalendar.DAY_OF_MONTH)))
             {
    		 // already sent today
    		 return false;
             }
    	 else if(informixDay == today.get(GregorianCalendar.DAY_OF_WEEK))
    	 {
    		 // is the day of the week for this list so needs sending
    		 return true;
    	 }
    	else
    	{
        	return false;
    	}
    	
    }



  public String getDayOfWeekStr()
  {
	  // Stored values outside 0 to 6 give "Unknown". For example, 0 gives "Sunday".
	  int day = this.getDayOfWeek();
	  day++; // informix days from 0 to 6 need to be shifted 1 forward to work with java calendar constants
	  switch (day)
	  {
	  case GregorianCalendar.MONDAY:
		  return "Monday";
	  case GregorianCalendar.TUESDAY:
		  return "Tuesday";
	  case GregorianCalendar.WEDNESDAY:
		  return "Wednesday";
	  case GregorianCalendar.THURSDAY:
		  return "Thursday";
	  case GregorianCalendar.FRIDAY:
		  return "Friday";
	  case GregorianCalendar.SATURDAY:
		  return "Saturday";
	  case GregorianCalendar.SUNDAY:
		  return "Sunday";
	  default:
		  return "Unknown";
	  
	  }
  }



}
