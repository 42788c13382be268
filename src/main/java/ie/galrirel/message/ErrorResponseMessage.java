package ie.galrirel.message;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The licence server's error answer: an error code and its text. Code 1 means there is no
 * licence for the action.
 */
public class ErrorResponseMessage extends AbstractMessage
{
	private final int errorCode;
	private final String errorText;

	public ErrorResponseMessage(int errorCode, String errorText)
	{
		this.errorCode = errorCode;
		this.errorText = errorText == null ? "" : errorText;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorText()
	{
		return errorText;
	}

	int getType()
	{
		return ERROR_RESPONSE;
	}

	void writeFields(DataOutputStream out) throws IOException
	{
		out.writeInt(errorCode);
		out.writeUTF(errorText);
	}

	public String toString()
	{
		return "Error " + errorCode + " " + errorText;
	}
}
