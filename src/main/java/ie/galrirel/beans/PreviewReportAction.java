/*
 * An action that opens a print preview of the current Reportable's report. It picks a dialog-based
 * preview when the triggering component sits inside a JDialog, otherwise the standard preview. If
 * the report is null or the window cannot be found, the resulting NullPointerException falls back
 * to the Reportable's own preview method.
 */
package ie.galrirel.beans;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 *  Displays a report preview
 *
 */
public class PreviewReportAction extends ReportAction {

    public PreviewReportAction(Reportable reportable) {
        super(reportable);
        putValue(Action.NAME, "Preview Report");
        putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        putValue(Action.SHORT_DESCRIPTION, "Open a print preview of the current report");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JComponent or this cast throws ClassCastException.
        JComponent source = (JComponent) e.getSource();

        // Null when the component is not inside a window, which then leads to the fallback below.
        Container container = source.getTopLevelAncestor();

        Reportable r = getReportable();

        if (r == null) {
            throw new ApplicationException("There is nothing to preview!");
        }

        try {

            DCSReportJfree8 rpt = r.getReport();

            // A preview opened from inside a dialog uses the dialog variant.
            if (JDialog.class.isAssignableFrom(container.getClass())) {
                rpt.previewPDFDialog();
            } else {
                rpt.previewPDF();
            }

        } catch (NullPointerException nul) {
            // A null report, or a null container above, ends here, and the Reportable previews
            // itself.
            r.preview();
        }
    }
}
