package ie.galrirel.common;

import java.util.StringTokenizer;

import javax.swing.text.JTextComponent;

/**
 * Utils is a collection of static String manipulation methods.
 */
public class Utils
{
    /**
     * There is never an instance of this class.
     */
    private Utils()
    {
    }

    /**
     * Returns the text untrimmed if it holds any non-whitespace; otherwise null. tc itself must
     * not be null.
     */
    public static String getStringOrNull(JTextComponent tc)
    {
        String txt = tc.getText();
        if (txt != null && txt.trim().length() > 0)
            return txt;

        return null;
    }


    /**
     * Similar to trim except that an empty string is changed to null.
     */
    public static String trimString(String str)
    {
        if (str == null)
            return null;

        String newStr = str.trim();
        return (newStr.length() > 0) ? newStr : null;
    }

    /**
     * Modify a multi-line string to remove trailing spaces and empty lines,
     *
     * The input may contain '\n' or '\r\n' line separators and the output
     * will contain newline ('\n') terminators.
     **/
    public static String fixMultiLine(String multi)
    {
        if (multi == null)
            return null;

        String input = multi.trim();
        if (input.length() == 0)
            return null;

        StringBuffer output = new StringBuffer();

        // lineEnd is the last non-whitespace index seen. At a newline, a lineEnd below lineStart
        // means the line was blank, so it is dropped. Trailing spaces and '\r' are cut, leading
        // spaces kept. Example: "a \n\n b" gives "a\n b".
        int lineStart = 0;
        int lineEnd = 0;

        for (int i = 0; i < input.length(); ++i)
        {
            char c = input.charAt(i);

            if (!Character.isWhitespace(c))
                lineEnd = i;

            if (c == '\n')
            {
                if (lineEnd >= lineStart)
                    output.append(input.substring(lineStart, lineEnd + 1)).append("\n");

                lineStart = i + 1;
            }
        }

        if (lineEnd >= lineStart)
            output.append(input.substring(lineStart, lineEnd + 1));

        return output.toString();
    }

    /**
     * Modify a multi-line string so that the each line has been trimmed and
     * subsequent lines are separated by ", ".
     *
     * The input may contain any line separators ('\n', '\r', '\r\n') and the output
     * will not contain any line separators.
     **/
    public static String formatCommaSeparated(String multi)
    {
        if (multi == null)
            return null;

        String input = multi.trim();
        if (input.length() == 0)
            return null;

        StringBuffer output = new StringBuffer();

        int lineNo = 0;
        boolean commaReqd = false;

        // Both '\r' and '\n' are delimiters and empty tokens are skipped, so blank lines vanish.
        StringTokenizer lines = new StringTokenizer(input, "\r\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken().trim();

            if (lineNo > 0)
            {
                if (commaReqd)
                    output.append(',');
                output.append(' ');
            }

            // No comma after a line that already ends in one, nor after the last line. Example:
            // "12 Sample Rd., \nSampletown\nCo Example" gives "12 Sample Rd., Sampletown, Co
            // Example".
            commaReqd = !line.endsWith(",") && lines.hasMoreTokens();
            output.append(line);

            ++lineNo;
        }

        return output.toString();
    }


    /**
     * A small test module.
     */
    public static void main(String[] args)
    {
        String line1 = "  Line 1 ,  \n\nLine 2";
        String line2 = "12 Sample Rd., \nSampletown\nCo Example";

        System.out.println("Result : '" + fixMultiLine(line1) + "'");
        System.out.println("Result : '" + formatCommaSeparated(line2) + "'");
    }

}
