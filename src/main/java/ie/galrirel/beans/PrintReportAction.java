/*
 * Prints the current Reportable's report by calling printPDF(true) on it. Any failure, including a
 * missing Reportable or report, is rethrown as a RuntimeException whose message asks the user to
 * preview and print from Adobe Reader instead.
 */
package ie.galrirel.beans;

import ie.galrirel.common.DCSReportJfree8;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 *  Prints a report
 *
 */
public class PrintReportAction extends ReportAction {

    public PrintReportAction(Reportable reportable) {
        super(reportable);
        putValue(Action.NAME, "Print Report");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        putValue(Action.SHORT_DESCRIPTION, "Print the current report");
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        try {

            // Throws NullPointerException when no Reportable is set, which the catch below wraps.
            DCSReportJfree8 rpt = getReportable().getReport();
            rpt.printPDF(true);

        } catch (Throwable th) {

            // The original error is kept as the cause.
            throw new RuntimeException("That option is not supported for this report. Please Preview\nthe report and print it using Adobe Reader...", th);
        }
    }
}
