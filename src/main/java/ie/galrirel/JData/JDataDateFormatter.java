/*
 * Formatter for date fields. It parses typed text with Helper.UK_FORMAT2 but displays with a
 * format that defaults to Helper.UK_FORMAT and can be replaced.
 */
package ie.galrirel.JData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.DefaultFormatter;

public class JDataDateFormatter extends DefaultFormatter
{
   private SimpleDateFormat display_format = Helper.UK_FORMAT;
   
   public JDataDateFormatter()
   {
      setOverwriteMode(false);
   }

   public JDataDateFormatter(SimpleDateFormat format)
   {
      setOverwriteMode(false);
      this.display_format = format;
   }

   public void setDisplayFormatter( SimpleDateFormat format )
   {
      display_format = format;
   }

   public Object stringToValue(String string) throws ParseException
   {
      if(string == null)
         return null;
      
      if(string.trim().length() == 0)
         return null;
      
      try
      {
         // Parsing always uses UK_FORMAT2, whatever display format is set, and any failure is
         // reported as ParseException.
         return Helper.UK_FORMAT2.parse(string);
      }
      catch(Exception e)
      {
         throw new ParseException("NOT A DATE", 0);
      }
   }

   public String valueToString(Object O) throws ParseException
   {
      if(O == null)
         return "";
      // Values that are not Dates are shown as empty text.
      if((O == null) || !(O instanceof Date))
         return "";
      
      return display_format.format( (Date)O );
   }
}
