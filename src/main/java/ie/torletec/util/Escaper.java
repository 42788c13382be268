package ie.torletec.util;

import javax.swing.text.Segment;

/**
 * Class responsible for creating escaped text for report parameters. Double quote
 * characters are escaped with a backslash and single quote characters are doubled.
 */
public class Escaper
{

	/**
	 * Creates a new instance of <code>Escaper</code> - private constructor preventing
	 * direct object instantiation.
	 */
	private Escaper()
	{
		super();
	}
	
	private static char DOUBLE_QUOTE = '"';
	private static char SINGLE_QUOTE = '\'';
	private static char ESCAPE = '\\';
	
	/**
	 * Segment supplies the CharSequence arguments that String.replace expects.
	 */
	private static CharSequence DOUBLE = new Segment(new char[] {DOUBLE_QUOTE}, 0, 1);
	
	private static CharSequence SINGLE = new Segment(new char[] {SINGLE_QUOTE}, 0, 1);
	
	private static CharSequence ESCAPED_DOUBLE = new Segment(new char[] {ESCAPE, DOUBLE_QUOTE}, 0, 2);
	
	private static CharSequence ESCAPED_SINGLE = new Segment(new char[] {SINGLE_QUOTE, SINGLE_QUOTE}, 0 , 2);
	
	
	/**
	 * Value must not be null. Neither replacement adds the other quote, so the order does not
	 * change the result. For example, a"b'c becomes a\"b''c.
	 */
	public static String escaped(String value)
	{
		String escaped = value.replace(DOUBLE, ESCAPED_DOUBLE);
		escaped = escaped.replace(SINGLE, ESCAPED_SINGLE);
		return escaped;
	}
	
}
