/*
 * Converts loosely typed values for statement parameters: Booleans become 1 or 0 and other values
 * are cast to Integer. Strings are cut to a maximum length, and null becomes an empty string.
 */
package ie.galrirel.common;

public class StatementHelper {

	public static Integer getInteger(Object obj) {
		if (obj instanceof Boolean) {
			return ((Boolean) obj ? 1 : 0);
		}
			return (Integer) obj;
	}
	
	public static String getString(Object obj, int maxlength) {
		
		if (obj == null) {
			return "";
		}
		String str = (String) obj;
		// For example, ABCDEF with maxlength 4 becomes ABCD. Any non-String value fails the cast
		// above.
		if(str.length() > maxlength) {
			str = str.substring(0, maxlength);
		}
		
		return str;
	}
	

}
