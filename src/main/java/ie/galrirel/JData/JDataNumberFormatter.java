/*
 * Formatter that turns text into an Integer, with blank text as null. Any text Integer.parseInt
 * refuses is reported as ParseException "NAN".
 */
package ie.galrirel.JData;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class JDataNumberFormatter extends DefaultFormatter
{
   
   public JDataNumberFormatter()
   {
      setOverwriteMode(false);
   }

   public Object stringToValue(String string) throws ParseException
   {
      if(string == null)
         return null;
      if(string.trim().length() == 0)
         return null;
      int i = 0;
      try
      {
         // The text is not trimmed, so " 5" fails, as does anything outside the int range.
         i = Integer.parseInt(string);
      }
      catch(NumberFormatException e)
      {
         throw new ParseException("NAN", 0);
      }
      return new Integer(i);
   }

   public String valueToString(Object O) throws ParseException
   {
      if(O == null)
         return "";
      return O.toString();
   }
}
