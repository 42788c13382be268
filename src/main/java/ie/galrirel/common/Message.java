package ie.galrirel.common;

/**
 * A message of a given type (error, warning, information) for a MessageList.
 */
public class Message
{
	private final MessageType type;
	private final String message;

	public Message(MessageType type, String message)
	{
		this.type = type;
		this.message = message;
	}

	public MessageType getType()
	{
		return type;
	}

	public String getMessage()
	{
		return message;
	}

	public String toString()
	{
		return type.getMessageName() + ": " + message;
	}
}
