package ie.galrirel.accounts.nominal.report;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;

/**
 * This is a class to prepare (but not show) the NominalDetail report.
 */
public class NominalDetailReport extends DCSReportJasper
{

    public NominalDetailReport()
    {
        super.setReportFilename("NominalDetailReport.jasper");

        super.abbreviation = "NOMDETRPT";

        // The company name is read once, when the report is built.
        addProperty("COMPANY_NAME", Company.loadCompany().getNam());
    }


    @Override
    public String getReportName()
    {
        return "Nominal Detail";
    }
}
