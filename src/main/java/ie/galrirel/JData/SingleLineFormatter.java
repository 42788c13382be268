/*
 * Renders each log record as one line, "[level]:message", using the raw message without parameter
 * substitution.
 */
package ie.galrirel.JData;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class SingleLineFormatter extends SimpleFormatter {

    public String format(LogRecord log) {

        String S = null;

        S = "[" + log.getLevel().getLocalizedName() + "]:" + log.getMessage() + "\n";

        return S;
    }
}
