package ie.torletec.www.businesslogic.json.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

import org.joda.time.format.ISODateTimeFormat;

/**
 * Jackson deserializer that reads ISO 8601 text (date, or date and time with or without offset)
 * with Joda-Time; a JSON number is taken as milliseconds since the epoch. Empty text gives null.
 */
public class CustomJodaTimeDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            return new Date(parser.getLongValue());
        }
        String text = parser.getText();
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(text.trim()).toDate();
        } catch (IllegalArgumentException e) {
            throw context.weirdStringException(text, Date.class, e.getMessage());
        }
    }
}
