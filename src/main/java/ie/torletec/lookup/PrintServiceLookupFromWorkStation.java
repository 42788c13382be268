package ie.torletec.lookup;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Finds, among the print services installed on this workstation, the one whose name matches a
 * printer device name (ignoring case). Gives null when the name is null or matches none, so the
 * callers can fall back to the default print service.
 */
public class PrintServiceLookupFromWorkStation
{
	public static PrintService getPrintService(String printerName)
	{
		if (printerName == null)
		{
			return null;
		}
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++)
		{
			if (services[i].getName().equalsIgnoreCase(printerName.trim()))
			{
				return services[i];
			}
		}
		return null;
	}
}
