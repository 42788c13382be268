/*
 * Defines the Site Analysis report by pointing the Jasper base class at SiteAnalysis.jasper and
 * setting its abbreviation to SANAL.
 */
package ie.torletec.hire.customer.site.report;

import ie.galrirel.common.DCSReportJasper;

public class SiteAnalysisReport extends DCSReportJasper
{
    //---------------------------------------------
    //  default constructor
    //---------------------------------------------
    public SiteAnalysisReport()
    {
        setReportFilename("SiteAnalysis.jasper");
        super.abbreviation = "SANAL";
    }
    
    public String getReportName()
    {
        return "Site Analysis";
    }

}
