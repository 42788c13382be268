package ie.galrirel.JData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
	 * A check code of key: the SHA-256 digest of its UTF-8 bytes, in upper-case hex.
	 */
	public static String calcCode(String key)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
				sb.append(String.format("%02X", Integer.valueOf(digest[i] & 0xFF)));
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new JDataRuntimeException("No SHA-256", e);
		}
	}
}
