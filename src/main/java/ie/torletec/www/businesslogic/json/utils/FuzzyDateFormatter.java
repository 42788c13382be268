/*
 * Parses a date string by trying a fixed list of SimpleDateFormat patterns in order and returning
 * the first successful parse. It can also render that list of patterns as one string.
 */
package ie.torletec.www.businesslogic.json.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FuzzyDateFormatter
{
    public    String[] patterns = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",  //canonical
            "yyyy-MM-dd'T'HH:mm:ss+0000", //canonical without milliseconds
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "dd-MM-yyyy",
            "dd/MM/yyyy",
            "dd MM yyyy",
            "yyyy-MM-dd",
            "yyyy/MM/dd",
            "yyyy MM dd"
    };
    /**
     * Arrays.asList wraps the patterns array itself, so replacing an element of the public array
     * changes what format tries.
     */
    private List<String> formatterPatterns = Arrays.asList(patterns);
    private SimpleDateFormat simpleDateFormat;
    
    /**
     * Generic date formatter that works on the most common patterns passed in
     * 
     * @param dateString
     * @return the date parsed by the first matching pattern
     * @throws ParseException if no pattern matches
     */
    public Date format(String dateString) throws ParseException
    {
        Date formattedDate = null;
        ParseException parseException = null;

        for (String pattern : formatterPatterns)
        {
            // Once a pattern has produced a date, the remaining patterns are skipped. For
            // 05/03/2020 the first four patterns fail at the slash and dd/MM/yyyy wins.
            if (formattedDate != null)
                break;
            simpleDateFormat = new SimpleDateFormat(pattern);
            try
            {
                formattedDate = simpleDateFormat.parse(dateString);
            }
            catch (ParseException pe)
            {
                parseException = pe;
            }
        }
        // When every pattern fails, the exception from the last pattern tried is rethrown.
        if (formattedDate == null)
            throw parseException;

        return formattedDate;
    }
    
    public    String readablePatternsList()
    {
        StringBuilder patternsList = new StringBuilder();
        for (String pattern : formatterPatterns)
            patternsList.append(" , ").append(pattern);
        return patternsList.toString(); 
    }
    
}
