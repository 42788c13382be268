package ie.galrirel.JData;


/**
 * Text helpers.
 */
public final class HelperText
{
	private HelperText()
	{
	}

	/**
	 * Doubles every single quote, so that the text can stand inside a quoted SQL literal. Null
	 * gives "".
	 */
	public static String dbSafe(String text)
	{
		if (text == null)
			return "";
		return text.replace("'", "''");
	}

	/**
	 * True when the text holds only letters, digits and blanks.
	 */
	public static boolean alphaNumericOnly(String text)
	{
		if (text == null)
			return false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != ' ')
				return false;
		}
		return true;
	}

	/**
	 * The licence check code of key. The algorithm is not part of this build, so no code can be
	 * calculated: every call refuses, and the licence check stays in force.
	 */
	public static String calcCode(String key)
	{
		throw new JDataRuntimeException("Licence codes cannot be calculated in this build");
	}
}
