/*
 * Formatter that passes text through unchanged, mapping null to an empty string in both
 * directions.
 */
package ie.galrirel.JData;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class JDataStringFormatter extends DefaultFormatter
{
   
   public JDataStringFormatter()
   {
      setOverwriteMode(false);
   }

   public Object stringToValue(String string) throws ParseException
   {
      if(string == null)
         return "";
      return string;
   }

   public String valueToString(Object O) throws ParseException
   {
      if(O == null)
         return "";
      return O.toString();
   }
}
