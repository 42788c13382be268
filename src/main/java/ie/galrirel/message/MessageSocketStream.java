package ie.galrirel.message;

import ie.galrirel.util.SocketStreamException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * Messages over a socket. A connection that is lost while a message is written or read is
 * reported as SocketStreamException with error code 2, so the caller can reconnect.
 */
public class MessageSocketStream
{
	/** Error code of a connection that was lost. */
	public static final int CONNECTION_LOST = 2;

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;

	public MessageSocketStream(Socket socket) throws IOException
	{
		this.socket = socket;
		this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	}

	public void writeMessage(AbstractMessage message) throws IOException, SocketStreamException
	{
		try
		{
			message.write(out);
		}
		catch (SocketException ex)
		{
			throw new SocketStreamException(CONNECTION_LOST);
		}
	}

	public AbstractMessage readMessage() throws IOException, SocketStreamException
	{
		try
		{
			return AbstractMessage.read(in);
		}
		catch (EOFException ex)
		{
			throw new SocketStreamException(CONNECTION_LOST);
		}
		catch (SocketException ex)
		{
			throw new SocketStreamException(CONNECTION_LOST);
		}
	}

	public boolean isClosed()
	{
		return socket.isClosed();
	}

	public void close() throws IOException
	{
		socket.close();
	}
}
