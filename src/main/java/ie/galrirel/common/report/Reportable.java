package ie.galrirel.common.report;

import java.awt.print.PrinterJob;

/**
 *  A interface which defines the ability to create a report on its contents
 */
 
public interface Reportable
{
	/** Print this report */
	public void print();

	/** 
	 *  Print the contents of this report using a given PrinterJob
	 */
	public void print( PrinterJob pj );

	/** 
	 *  Print the contents of this report using a given PrinterJob.
	 */
	public void print( boolean finalise, PrinterJob pj, int option );

	/** Print preview */
	public void preview();
}
