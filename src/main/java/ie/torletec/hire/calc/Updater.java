package ie.torletec.hire.calc;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.lockmanagement.RegisteredSessionLock;
import ie.galrirel.lockmanagement.SessionLock;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Runs beside a long invoice calculation (the continuing hire wizard) and, once a minute until
 * stopped, stamps the workstation's registered session (sessionlock) with the time, so the
 * session shows as alive while the calculation holds the workstation. Without a registered
 * session it only waits to be stopped.
 */
public class Updater extends Thread
{
	private static final Logger logger = Logger.getLogger(Updater.class);

	private static final long INTERVAL = 60 * 1000L;

	private volatile boolean running = true;

	public Updater()
	{
		super("Continuing hire updater");
		setDaemon(true);
	}

	@Override
	public void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(INTERVAL);
			}
			catch (InterruptedException e)
			{
				// stopRunning interrupts the wait
			}
			if (running && RegisteredSessionLock.isSessionRegistered())
			{
				touchSession();
			}
		}
	}

	private void touchSession()
	{
		try
		{
			SessionLock session = SessionLock.findbyPK(Integer.valueOf(RegisteredSessionLock.getSessionID()));
			session.setTstamp(new Date());
			session.save();
		}
		catch (JDataNotFoundException e)
		{
			logger.warn("Session " + RegisteredSessionLock.getSessionID() + " not found");
		}
		catch (JDataUserException e)
		{
			logger.warn("Session " + RegisteredSessionLock.getSessionID() + " not updated", e);
		}
	}

	/**
	 * Stops the updater; it ends at once, without a last update.
	 */
	public void stopRunning()
	{
		running = false;
		interrupt();
	}
}
