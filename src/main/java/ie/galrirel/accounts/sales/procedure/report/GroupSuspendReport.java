/*
 * Jasper report for the group-suspend screen, loaded from a fixed report file and shown under a
 * fixed name and abbreviation.
 */
package ie.galrirel.accounts.sales.procedure.report;

import ie.galrirel.common.DCSReportJasper;

@SuppressWarnings("serial")
public class GroupSuspendReport extends DCSReportJasper
{
	
	public GroupSuspendReport()
    {
        super();
        setReportFilename("OperatorMarginReport.jasper");
        super.abbreviation = "UNPINV";
    }

    @Override
    public String getReportName()
    {
        return "Operator Turnover";
    }
}
