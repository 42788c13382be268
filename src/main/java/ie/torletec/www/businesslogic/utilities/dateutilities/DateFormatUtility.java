/*
 * Parses a timestamp written as year-month-day-hour-minute-second-millisecond, hyphen separated,
 * and returns that moment five minutes earlier. Any parse failure is printed and gives null.
 */
package ie.torletec.www.businesslogic.utilities.dateutilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatUtility {
    
    public DateFormatUtility(){}

    public Date convertDate(String date) {
        try {          
             SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");  
             Date parsedDate = dateFormat.parse(date);
             
             GregorianCalendar cal= new GregorianCalendar();
             cal.setTime(parsedDate);
             // Calendar carries across boundaries, so a parsed time of 10:02:00.000 comes back as
             // 09:57:00.000.
             cal.add(Calendar.MINUTE, -5);
             
             
             return cal.getTime();
        }
        catch(Exception e) {
             System.out.println(e);
             return null;
        }
}
    
}
