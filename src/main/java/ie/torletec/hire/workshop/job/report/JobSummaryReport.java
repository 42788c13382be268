/*
 * Sets up the job summary Jasper report, loading its compiled template and tagging it with the
 * JOBSUM abbreviation.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.common.DCSReportJasper;

public class JobSummaryReport extends DCSReportJasper {
	public JobSummaryReport() {
		super();
		setReportFilename("/ie/galrirel/report/JobSummary.jasper");
		abbreviation = "JOBSUM";
	}// end of constructor

	public String getReportName() {
		return "Job Summary";
	}
}
