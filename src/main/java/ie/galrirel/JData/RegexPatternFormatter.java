/*
 * Formatter that accepts text only when the whole string matches a regular expression, then
 * converts it as DefaultFormatter does. One Matcher is built once and reset for each input.
 */
package ie.galrirel.JData;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.DefaultFormatter;

public class RegexPatternFormatter extends DefaultFormatter {

    protected Matcher matcher;

    public RegexPatternFormatter(String strPattern) {
        Pattern regex = Pattern.compile(strPattern);
        setOverwriteMode(false);
        matcher = regex.matcher("");
    }

    public Object stringToValue(String string) throws ParseException 
    {
      if(string == null)
         return null;
         
      matcher.reset(string);
      // matches() requires the entire string to match, not just a part of it.
      if (!matcher.matches()) 
      {
         throw new ParseException("does not match", 0);
      }
      // DefaultFormatter then converts the accepted text to the field's value class.
      return super.stringToValue(string);
    }
}
