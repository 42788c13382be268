/*
 * Prints the given cheques, in the order the collection gives them, on one printer the user picks
 * once in the print dialog. After each cheque it reports the percent done and a note.
 */
package ie.torletec.cheque;

import ie.galrirel.common.Progressable;

import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Prints the cheques of a cheque run (PurchaseLedgerChequeRun.getCheques) on one printer chosen
 * once, reporting progress to its listeners.
 */
public class PrintCheques extends Progressable
{
	private Collection<Cheque> cheques;

	public PrintCheques(Collection cheques)
	{
		// The ArrayList copy fixes the count used for progress.
		this.cheques = new ArrayList<Cheque>(cheques);
	}

	public void print()
	{
		int size = cheques.size();
		if (size == 0)
		{
			return;
		}
		PrinterJob pj = PrinterJob.getPrinterJob();
		// If the dialog is cancelled, nothing is printed and no progress is fired.
		if (!pj.printDialog())
		{
			return;
		}
		int counter = 0;
		fireNoteChange("Printing cheques...");
		fireProgressChange(0);
		for (Cheque cheque : cheques)
		{
			// Cancellation is checked only between cheques, so a cheque that has started printing
			// always completes.
			if (isCancelled())
			{
				break;
			}
			cheque.printPDF(false, pj);
			counter++;
			// Multiplying before dividing keeps integer precision; for example, 2 of 3 gives 200 /
			// 3 = 66.
			fireProgressChange((counter * 100) / size);
			fireNoteChange("Printed cheque " + counter + " of " + size + ".");
		}
	}
}
