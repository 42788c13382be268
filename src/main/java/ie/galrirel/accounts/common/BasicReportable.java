/*
 * Adapts an enquiry for reporting: the report comes from the enquiry and is bound to the table
 * model of its enquiry process, and a preview passes that model, the converted criteria map and
 * the enquiry name as the title to a PReport.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.jasper.DefaultReportProperties;
import ie.torletec.jasper.PReport;

import java.util.Map;

import javax.swing.JTable;

public class BasicReportable extends AbstractReportable 
{
    private IEnquiry enquiry = null;

    public BasicReportable(IEnquiry enquiry)
    {
        super();
        this.enquiry = enquiry;
    }


    /* (non-Javadoc)
     * @see ie.galrirel.beans.Reportable#getReport()
     */
    public DCSReportJfree8 getReport()
    {
        // The enquiry's report is given the process's current table model before it is returned,
        // so the report holds the rows the process has loaded.
        DCSReportJfree8 result = enquiry.getReport();
        result.setTableModel(enquiry.getEnquiryProcess().getTableModel());
        return result;
    }

    public void preview()
    {
        Map converted = enquiry.getEnquiryProcess().convertMap();
        DefaultReportProperties properties = new DefaultReportProperties();
        properties.put("ReportTitle", enquiry.getEnquiryName());
        // Calling getReport here rebinds the table model first, so the preview shows the same rows
        // as the report.
        JTable table = new JTable(getReport().getTableModel());
        PReport report = new PReport(table, converted, properties);
        report.preview();
    }
}
