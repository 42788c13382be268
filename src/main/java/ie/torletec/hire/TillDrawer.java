package ie.torletec.hire;

import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.properties.ApplicationProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

import org.apache.log4j.Logger;

/**
 * Opens the cash drawer of the workstation. The drawer hangs off the printer set as the
 * workstation's till drawer; the printer is sent the drawer kick pulse (ESC p 0 25 250). A printer
 * of the operating system (code 0) is reached through its print service, any other printer
 * through its device path.
 */
public class TillDrawer
{
	private static final Logger logger = Logger.getLogger(TillDrawer.class);

	private static final byte[] KICK = {27, 'p', 0, 25, (byte) 250};

	private TillDrawer()
	{
	}

	/**
	 * Pops the drawer. With no till drawer set for the workstation nothing happens; a drawer that
	 * cannot be reached is logged and left shut.
	 */
	public static void popTill()
	{
		Prynter till = ApplicationProperties.TILL_DRAWER.getValue();
		if (till == null || till.getDevice() == null || till.getDevice().trim().isEmpty())
		{
			logger.info("No till drawer set for this workstation");
			return;
		}
		String device = till.getDevice().trim();
		try
		{
			if (till.getCod() == 0)
			{
				popThroughService(device);
			}
			else
			{
				OutputStream out = new FileOutputStream(device);
				try
				{
					out.write(KICK);
				}
				finally
				{
					out.close();
				}
			}
		}
		catch (IOException e)
		{
			logger.error("Till drawer " + device + " could not be opened", e);
		}
		catch (PrintException e)
		{
			logger.error("Till drawer " + device + " could not be opened", e);
		}
	}

	private static void popThroughService(String name) throws PrintException
	{
		DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
		for (PrintService service : PrintServiceLookup.lookupPrintServices(flavor, null))
		{
			if (service.getName().equals(name))
			{
				DocPrintJob job = service.createPrintJob();
				Doc doc = new SimpleDoc(KICK, flavor, null);
				job.print(doc, null);
				return;
			}
		}
		logger.error("Till drawer printer " + name + " not found");
	}
}
