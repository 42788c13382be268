package ie.torletec.hire.contract.report.process;

import ie.torletec.hire.Chead;
import ie.torletec.hire.jobcard.report.DocumentReport;

/**
 * Previews and prints the contract document (DocumentReport); promptStatus 1 shows the rates,
 * 2 leaves them out.
 */
public class PrintContract
{
	public static void preview(Chead contract, int promptStatus)
	{
		new DocumentReport(contract, promptStatus).previewPDFDialog();
	}

	public static void print(Chead contract, int promptStatus)
	{
		new DocumentReport(contract, promptStatus).printPDF(false);
	}
}
