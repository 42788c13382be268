package ie.galrirel.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message between the licence client and the licence server. On the wire a message is its
 * type number followed by its fields (see MessageSocketStream).
 */
public abstract class AbstractMessage
{
	static final int REQUEST = 1;
	static final int RELEASE = 2;
	static final int RESPONSE = 3;
	static final int ERROR_RESPONSE = 4;

	/** The type number written before the fields. */
	abstract int getType();

	/** Writes the fields. */
	abstract void writeFields(DataOutputStream out) throws IOException;

	/** Writes the message: its type, then its fields. */
	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(getType());
		writeFields(out);
		out.flush();
	}

	/** Reads the next message. */
	public static AbstractMessage read(DataInputStream in) throws IOException
	{
		int type = in.readInt();
		switch (type)
		{
		case REQUEST:
			return new RequestMessage(in.readUTF(), in.readUTF());
		case RELEASE:
			return new ReleaseMessage(in.readUTF(), in.readUTF(), in.readBoolean());
		case RESPONSE:
			return new ResponseMessage(in.readInt(), in.readUTF());
		case ERROR_RESPONSE:
			return new ErrorResponseMessage(in.readInt(), in.readUTF());
		default:
			throw new IOException("Unknown message type " + type);
		}
	}
}
