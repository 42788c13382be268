/*
 * Looks through all installed print services for one whose name equals the given string, ignoring
 * case. It prints each name it checks to standard output. It returns null when printString is null
 * or when no name matches.
 */
package ie.torletec.www.businesslogic.utilities.printservice;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class PrintingManager {

    public static PrintService getPrintService(String printString) {

        PrintService pr[] = PrintServiceLookup.lookupPrintServices(null, null);
        // This part will list all the printer available in the system
        for (int i = 0; i < pr.length; i++) {
            PrintService service = pr[i];
            // Names are printed only up to the first match, so printers after it are not listed.
            System.out.println("System Printer Name : '" + service.getName() + "' ");
            if (printString != null && service.getName().toUpperCase().equals(printString.toUpperCase())) {
                return service;
            }
        }
    return null;
    }
}
