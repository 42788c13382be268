/*
 * Formatter that accepts only alphanumeric text, as judged by HelperText.alphaNumericOnly, in
 * insert rather than overwrite mode. Blank input becomes null.
 */
package ie.galrirel.JData;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class JDataAlphaNumericFormatter extends DefaultFormatter
{
   
   public JDataAlphaNumericFormatter()
   {
      setOverwriteMode(false);
   }

   public Object stringToValue(String string) throws ParseException
   {
      if(string == null) return null;
      if(string.trim().length() == 0) return null;
      // Non-blank text failing the check raises ParseException at offset 0.
      if(!(HelperText.alphaNumericOnly(string)))
         throw new ParseException("Non Alpha-Numeric String", 0);
      return string;
   }

   public String valueToString(Object O) throws ParseException
   {
      if(O == null)
         return "";
      return O.toString();
   }
}
