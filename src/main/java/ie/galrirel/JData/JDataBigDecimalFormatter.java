/*
 * Formatter for BigDecimal fields with a fixed scale. It optionally rejects negatives. Both
 * parsing and display round half up to that scale.
 */
package ie.galrirel.JData;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

public class JDataBigDecimalFormatter extends DefaultFormatter
{
   private int thisPrecision = 0; 
   private boolean allowNegative = false;

   public JDataBigDecimalFormatter( int precision )
   {
      thisPrecision = precision;
      setOverwriteMode(false);
   }

   public JDataBigDecimalFormatter( int precision, boolean negative )
   {
      thisPrecision = precision;
      allowNegative = negative;
      setOverwriteMode(false);
   }

   public Object stringToValue(String string) throws ParseException
   {
      if(string == null)
         return null;
      
      // Unlike the other formatters here, blank text is an error rather than null.
      if(string.trim().length() == 0)
         throw new ParseException("NULL", 0);
      
      BigDecimal bd = null; 
      try
      {
         bd = new BigDecimal(string);
         // The sign is tested before rounding, so "-0.001" is refused even though at scale 2 it
         // would round to 0.00.
         if( !allowNegative && (bd.compareTo(BigDecimal.valueOf(0) ) < 0) )
            throw new ParseException("LESS0", 0);
      }
      catch(NumberFormatException e)
      {
         throw new ParseException("NAN", 0);
      }
      // At precision 2, "1.005" becomes 1.01 and "1.004" becomes 1.00.
      return bd.setScale(thisPrecision, BigDecimal.ROUND_HALF_UP);
   }

   public String valueToString(Object O) throws ParseException
   {
      if(O == null)
         return "";
      if((O == null) || !(O instanceof BigDecimal))
         return "";
   
      return ((BigDecimal)O).setScale(thisPrecision, BigDecimal.ROUND_HALF_UP).toString();
   }
}
