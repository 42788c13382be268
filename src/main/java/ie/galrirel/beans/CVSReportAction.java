/*
 * Action that asks its Reportable for the current report and saves it as CSV, passing the
 * component that fired the event to the save call.
 */
package ie.galrirel.beans;

import ie.galrirel.Messages;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * A special action that saves the report as CSV.
 */
public class CVSReportAction extends ReportAction
{

	/**
	 * Create the action for the reportable.
	 */
	public CVSReportAction(Reportable reportable)
	{
		super(reportable);
		putValue(Action.NAME, "Save Report as CSV");
		putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		putValue(Action.SHORT_DESCRIPTION, "Save the current report as CSV");
	}

	/**
	 * Carry out saving.
	 */
	public void actionPerformed(ActionEvent e)
	{
		DCSReportJfree8 rpt = getReportable().getReport();
		// Any failure inside this block, including an event source that is not a Component, ends
		// in an information message suggesting copy and paste instead; errors from getReport
		// itself are outside this guard.
		try
		{
			rpt.saveAsCSV((Component) e.getSource());
		}
		catch (Throwable th)
		{
			Messages.info("You can't perform that action on this report... Click the data you are\n"
					+ "trying to export and press CTRL-A to select all rows. Then open your spreadsheet\n"
					+ "and press CTRL-V to paste the data into it.");
		}
	}

}
