// Stand-in for the licence server that ClientLicenseManager asks (port 1234 of the host named by
// the LicenseServer setting), which can't be had here. It speaks the client's messages
// (ie.galrirel.message) and always refuses: every licence request is answered "no licence for
// action" (error code 1); a release is confirmed (response code 1), though none was ever granted.
package standin.licenseserver;

import ie.galrirel.message.AbstractMessage;
import ie.galrirel.message.ErrorResponseMessage;
import ie.galrirel.message.ReleaseMessage;
import ie.galrirel.message.RequestMessage;
import ie.galrirel.message.ResponseMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class LicenseServer
{
	public static final int PORT = 1234;

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		ServerSocket server = new ServerSocket(port);
		System.out.println("Licence server stand-in on port " + port + ": every request is refused");
		while (true)
		{
			final Socket client = server.accept();
			Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					serve(client);
				}
			}, "licence client " + client.getRemoteSocketAddress());
			t.setDaemon(true);
			t.start();
		}
	}

	/** Answers the client's messages until it closes the connection. */
	static void serve(Socket client)
	{
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
			while (true)
			{
				AbstractMessage message = AbstractMessage.read(in);
				answer(message).write(out);
			}
		}
		catch (EOFException ex)
		{
			// the client closed the connection
		}
		catch (IOException ex)
		{
			System.err.println("Licence client " + client.getRemoteSocketAddress() + ": " + ex.getMessage());
		}
		finally
		{
			try
			{
				client.close();
			}
			catch (IOException ex)
			{
				// already gone
			}
		}
	}

	/** Refuses every request; confirms every release. */
	static AbstractMessage answer(AbstractMessage message)
	{
		if (message instanceof RequestMessage)
			return new ErrorResponseMessage(1, "No licence for action " + ((RequestMessage) message).getAction());
		if (message instanceof ReleaseMessage)
			return new ResponseMessage(1, "Released");
		return new ErrorResponseMessage(2, "Unexpected message " + message);
	}
}
