/*
 * Wraps one row of the scheduled_list table, which a customer list is tied to a weekday and the
 * date it was last sent. A static block builds the shared EntityTable (primary key nsuk) and
 * registers a query that selects rows by customer_list. Each getter and setter reads or writes a
 * column on the wrapped JDataRow, and the save, cancel and delete methods pass straight to that
 * row. dueToBeSent combines the stored weekday with last_sent to decide whether the list should go
 * out today.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class ScheduledList implements BusinessObject
{
        
        /** 
        * Business object for the scheduled_list table. It provides the static method findbyPK for this
        * entity.        */
        private static EntityTable thisTable;
        /**
         * Every column value lives in this row; getters and setters go through it, and setRow
         * replaces it.
         */
        private JDataRow myRow = null;
        
        static
        {
                //  Static block to setup the EntityTable for this class                
                String[] pks = {"nsuk"};                
                // nsuk is the only key column, so findbyPK looks up a single integer value.
                thisTable = new EntityTable ("scheduled_list", ScheduledList.class, pks);


                String staticsql = "select * from scheduled_list "
                                + " where scheduled_list.customer_list = :customer_list";
                // The query's only parameter is :customer_list, so a caller naming this statement
                // must supply a customer_list value.
                MappedStatement.registerMS("scheduledList.SELECT_ALL", staticsql);
        }
        
        public ScheduledList() 
        {
                myRow = new JDataRow (thisTable);
                // A new row starts in creation, so cancel deletes it rather than reverting, until
                // virtualSave clears the flag.
                myRow.setInCreation(true);
                initialise();
        }
        
        public ScheduledList(JDataRow dr)
        {
                // A row passed in keeps whatever creation state it already has.
                myRow = dr;
        }
        
        private void initialise()
        {
        }


        public static final ScheduledList findbyPK(Integer key) 
        {
                return (ScheduledList) thisTable.loadbyPK(key);
        }
        
        /**
         * Returns the ScheduledList found with the given key and mapped statement
         */
        public static ScheduledList findbyHashMap(HashMap key, String mappedstatement)
        {
                return (ScheduledList) thisTable.loadbyHashMap(key, mappedstatement);

        }
     public final void setDeleted() { myRow.setDeleted(); };    
 
     public final void unDelete() { myRow.unDelete(); };
 
     public final boolean isDeleted() { return myRow.isDeleted(); };
     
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
        myRow.revert();
     }   
        
     public final void cancel()
     {
        // A row never saved is marked deleted; an existing row is restored with revert.
        if (isInCreation())
              setDeleted();
        else
              revert();
     }
     
     public final void virtualSave() throws JDataUserException
     {
           // Validation runs before the creation flag is cleared, so a JDataUserException leaves
           // the row still in creation and unsnapshotted.
           readyToSave(); // Check data
           myRow.setInCreation(false);
           myRow.snapShot();
     }
        
                public final Date getLastSent()
        {
                return myRow.getDate("last_sent");
                 
        }
        
        public final void setLastSent(Date lastSent)
        {
                myRow.setDate("last_sent", lastSent);
        }
        
        public final boolean isnullLastSent()
        {
                // Tests the raw column value, independent of how getDate converts it.
                if ( myRow.getColumnValue("last_sent") == null )
                {
                        return true;
                }
                else
                {
                        return false;
                }
        }
        
                 public final String getCustomerList()
        {
                return myRow.getString("customer_list");
        }
        
        public final void setCustomerList(String customerList)
        {
                myRow.setString("customer_list", customerList);
        }
        
        public final boolean isnullCustomerList()
        {
                if ( myRow.getColumnValue("customer_list") == null )
                {
                        return true;
                }
                else
                {
                        return false;
                }
        }
        
                 public final int getDayOfWeek()
        {
                return myRow.getInt("day_of_week");
        }
        
        public final void setDayOfWeek(int dayOfWeek)
        {
                myRow.setInt("day_of_week", dayOfWeek);
        }
         
        public final int getNsuk()
        {
                return myRow.getInt("nsuk");
        }
                
        public final boolean isInCreation() { return myRow.isInCreation(); }
        
                public boolean isPersistent() { return myRow.isPersistent(); } 
        
              private final void readyToSave() throws JDataUserException
        {

        }

        
        public final void save() throws JDataUserException
        {             
                // Validation runs first, so a JDataUserException stops the row from being saved.
                readyToSave();
                myRow.save();
        }

        public String toString()
        {
                return myRow.toString();
        }
        
     /**
      * Returns true only when today's weekday matches day_of_week and last_sent is not on today's
      * day of the year; e.g. day_of_week 1 on a Monday gives true if last sent a week ago, false
      * if already sent that Monday.
      */
     public boolean dueToBeSent()
     {
             GregorianCalendar dueDate = new GregorianCalendar();
             GregorianCalendar lastSent = new GregorianCalendar();
             GregorianCalendar today = new GregorianCalendar();
             int dueDAY = 0;
             if (getLastSent() == null)
             {
                     // never sent: treat as sent a week ago
                     lastSent.setTime(new Date());
                     // A week back never shares today's day of the year, so a list never sent
                     // passes the second check on its first matching weekday.
                     lastSent.add(Calendar.WEEK_OF_YEAR, -1);
             }
             else
             {
                     lastSent.setTime(getLastSent());
             }
             today.setTime(new Date());
             dueDate.setTime(new Date());
             int informixDay = getDayOfWeek();
            
             // day_of_week counts from Sunday as 0, while Calendar.SUNDAY is 1, so each value is
             // mapped to its Calendar constant rather than used directly.
             switch (informixDay)
             {
             	case 0:
             		dueDAY = Calendar.SUNDAY;
             		break;
             	case 1:
             		dueDAY = Calendar.MONDAY;
             		break;
             	case 2:
             		dueDAY = Calendar.TUESDAY;
             		break;
             	case 3:
             		dueDAY = Calendar.WEDNESDAY;
             		break;
             	case 4:
             		dueDAY = Calendar.THURSDAY;
             		break;
             	case 5:
             		dueDAY = Calendar.FRIDAY;
             		break;
             	case 6:
             		dueDAY = Calendar.SATURDAY;
             		break;
             	default:
             		// dueDAY stays 0, which no DAY_OF_WEEK value (1 to 7) equals, so a value
             		// outside 0 to 6 makes the method return false.
             		break;
             }

             if (dueDAY != today.get(Calendar.DAY_OF_WEEK)) return false;
             // Only the day-of-year field is compared, not the year.
             if (lastSent.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) return false;
             return true;
     }
       
           public String getDayOfWeekStr()
           {
              int day = getDayOfWeek();
 
             // Adding one turns the 0-based day into 1 to 7; e.g. 3 becomes 4, giving "Wednesday",
             // and any stored value outside 0 to 6 gives "Unknown".
             switch (day+1) // informix day numbering starts at sunday = 0
              {
              case 1:
                      return "Sunday";
              case 2:
                      return "Monday";
              case 3:
                      return "Tuesday";
              case 4:
                      return "Wednesday";
              case 5:
                      return "Thursday";
              case 6:
                      return "Friday";
              case 7:
                      return "Saturday";
              default :
                      return "Unknown";
              }
           }      
                
}
