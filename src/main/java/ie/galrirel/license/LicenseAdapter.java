package ie.galrirel.license;

import ie.galrirel.license.ClientLicenseManager.LicenseHandle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * Ties a licensed window or internal frame to the licence its action was granted (see
 * BaseAction): on opening it takes the licence not yet in use (ClientLicenseManager.useLicense)
 * and on closing it gives it back. A window opened from within another one finds the licence
 * taken already and holds none.
 */
public class LicenseAdapter extends WindowAdapter implements InternalFrameListener
{
	private static final Logger log = Logger.getLogger(LicenseAdapter.class);

	private LicenseHandle handle = null;

	public LicenseAdapter()
	{
	}

	private void acquire()
	{
		handle = ClientLicenseManager.getInstance().useLicense();
	}

	private void release()
	{
		if (handle == null)
			return;
		try
		{
			handle.release();
		}
		catch (ClientLicenseException ex)
		{
			log.warn("Could not release licence " + handle + ": " + ex.getLocalizedMessage());
		}
		handle = null;
	}

	public void windowOpened(WindowEvent e)
	{
		acquire();
	}

	public void windowClosed(WindowEvent e)
	{
		release();
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
		acquire();
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
		release();
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameActivated(InternalFrameEvent e)
	{
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}
}
