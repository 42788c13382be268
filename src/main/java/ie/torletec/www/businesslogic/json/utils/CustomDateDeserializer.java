/*
 * Jackson deserializer that turns a JSON date value into a Date. The token text is parsed by
 * FuzzyDateFormatter, which tries several patterns in turn, and the result is moved one hour
 * later. Text that no pattern accepts surfaces as a RuntimeException wrapping the ParseException.
 */
package ie.torletec.www.businesslogic.json.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CustomDateDeserializer extends JsonDeserializer<Date>
{
    
    @Override
    public Date deserialize(JsonParser jsonparser, DeserializationContext context) throws IOException,
    JsonProcessingException
    {
        String date = jsonparser.getText();
        TimeZone UTC = TimeZone.getTimeZone("UTC");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        format.setTimeZone(UTC);
        try
        {
            FuzzyDateFormatter fuzzyFormatter = new FuzzyDateFormatter();
            Date deserializedDate = fuzzyFormatter.format(date);
            // The Calendar uses the JVM default time zone, and adding an hour rolls the date over
            // when needed: a parsed 23:30 on the 5th comes back as 00:30 on the 6th.
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(deserializedDate);
            cal.add(Calendar.HOUR_OF_DAY,1);  //shift the parsed time forward by one hour
            return cal.getTime();
        }
        catch (ParseException ex)
        {
            // Unchecked wrapping lets the parse failure escape a signature that declares only
            // IOException and JsonProcessingException.
            throw new RuntimeException(ex);
        }
    }

    private String fixTimeZoneString() {

        String timezone = "+0000";

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        Integer correction = tz.getOffset(c.getTimeInMillis())/1000/60;

        return timezone;
    }

}
