package ie.torletec.www.businesslogic.json.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Jackson serializer that writes a Date as ISO 8601 text with Joda-Time, for example
 * 2016-03-01T10:15:00.000Z. CustomJodaTimeDateDeserializer reads it back.
 */
public class CustomJodaTimeDateSerializer extends JsonSerializer<Date> {

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(ISODateTimeFormat.dateTime().print(new DateTime(value)));
    }
}
