/*
 * Builds a printer list from the database rows that Prynter.getPrynterListExcluding returns for
 * "LASER", then adds one entry per system print service. The static list is rebuilt on every call,
 * and the returned reference is that shared field.
 */
package ie.galrirel.accounts.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class WindowsPrintingManager {
	private static List<Prynter> prynters = new ArrayList<Prynter>();

	public static List<Prynter> getWindowsPrintingPrynterList() {
		populateNoLaserPrynterList();
		includeWindowsPrinter();
		
		return prynters;
	}

	@SuppressWarnings("unchecked")
	private static void populateNoLaserPrynterList() {
		// Replaced straight away by the query result; a database failure is rethrown unchecked.
		prynters = new ArrayList<Prynter>();
		try {
			prynters = Prynter.getPrynterListExcluding("LASER");

		} catch (SQLException se) {
			throw new RuntimeException("Failed to get filtered List of Prynters", se);
		}
	}

	private static void includeWindowsPrinter() {
		PrintService[] pr = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < pr.length; i++) {
			PrintService service = pr[i];
			System.out.println("System Printer Name : '" + service.getName() + "' ");

			Prynter prynter = buildPrynterObj(service.getName());

			prynters.add(prynter);
		}
	}

	/**
	 * System printers get code 0, model "LASER" and the service name as device.
	 */
	private static Prynter buildPrynterObj(String name) {
		Prynter prynter = new Prynter();
		prynter.setCod((short)0);
		prynter.setModel("LASER");
		prynter.setDevice(name);
		
		return prynter;
	}
}
