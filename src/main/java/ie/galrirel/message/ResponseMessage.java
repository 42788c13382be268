package ie.galrirel.message;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The licence server's answer: a response code and its text. To a request, code 2 means all
 * licences are in use; to a release, code 1 confirms it.
 */
public class ResponseMessage extends AbstractMessage
{
	private final int responseCode;
	private final String messageText;

	public ResponseMessage(int responseCode, String messageText)
	{
		this.responseCode = responseCode;
		this.messageText = messageText == null ? "" : messageText;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getMessageText()
	{
		return messageText;
	}

	int getType()
	{
		return RESPONSE;
	}

	void writeFields(DataOutputStream out) throws IOException
	{
		out.writeInt(responseCode);
		out.writeUTF(messageText);
	}

	public String toString()
	{
		return "Response " + responseCode + " " + messageText;
	}
}
