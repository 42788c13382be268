/*
 * Formatter that turns text into a Short, with blank text as null. Any text Short.parseShort
 * refuses is reported as ParseException "NAN".
 */
package ie.galrirel.JData;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class JDataShortFormatter extends DefaultFormatter
{
   
   public JDataShortFormatter()
   {
      setOverwriteMode(false);
   }

   public Object stringToValue(String string) throws ParseException
   {
      if(string == null)
         return null;
      if(string.trim().length() == 0)
         return null;
      short i = 0;
      try
      {
         // Values outside -32768 to 32767, such as "40000", fail here and are reported as "NAN".
         i = Short.parseShort(string);
      }
      catch(NumberFormatException e)
      {
         throw new ParseException("NAN", 0);
      }
      return new Short(i);
   }

   public String valueToString(Object O) throws ParseException
   {
      if(O == null)
         return "";
      return O.toString();
   }
}
