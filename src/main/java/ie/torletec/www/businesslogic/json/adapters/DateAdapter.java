/*
 * Converts between Date and text in one fixed pattern for JAXB, mapping null or empty text to null
 * and a null Date to null.
 */
package ie.torletec.www.businesslogic.json.adapters;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB adapter that writes and reads a Date as yyyy-MM-dd'T'HH:mm:ss text.
 */
public class DateAdapter extends XmlAdapter<String, Date> {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public Date unmarshal(String value) throws Exception {
        if (value == null || value.isEmpty()) {
            return null;
        }
        // A new SimpleDateFormat is made per call because that class is not thread-safe; it uses
        // the JVM default time zone, and text that does not match throws ParseException to the
        // caller.
        return new SimpleDateFormat(PATTERN).parse(value);
    }

    @Override
    public String marshal(Date value) throws Exception {
        if (value == null) {
            return null;
        }
        return new SimpleDateFormat(PATTERN).format(value);
    }
}
