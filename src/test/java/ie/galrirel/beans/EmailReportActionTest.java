package ie.galrirel.beans;

import static org.junit.Assert.assertEquals;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.JDesktopPane;

import org.junit.Test;

/**
 * The report toolbar's e-mail button: the address and subject its screen gives reach the mail form.
 */
public class EmailReportActionTest
{
    /** Records what the mail form would start with, in place of opening it. */
    static class MailedReport extends DCSReportJfree8
    {
        String to;
        String subject;

        @Override
        public boolean sendByEmail(JDesktopPane desktop)
        {
            to = emailaddress;
            subject = emailsubject;
            return false;
        }
    }

    @Test
    public void theToolbarsEmailDefaultsReachTheMailForm()
    {
        final MailedReport rpt = new MailedReport();
        PanelReportIcons icons = new PanelReportIcons();
        icons.setReportSource(new Reportable()
        {
            public DCSReportJfree8 getReport() { return rpt; }
            public void reportEvent(int type) { }
            public void addReportStatusListener(ReportStatusListener listener) { }
            public void removeReportStatusListener(ReportStatusListener listener) { }
            public ReportStatus getReportStatus() { return ReportStatus.REPORT_READY; }
            public void preview() { }
        });
        icons.setEmailDefaults("accounts@example.ie", "Statement Of Account");

        icons.emailReport();

        assertEquals("accounts@example.ie", rpt.to);
        assertEquals("Statement Of Account", rpt.subject);
    }
}
