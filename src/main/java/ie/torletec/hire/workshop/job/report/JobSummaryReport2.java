/*
 * Sets up a second job summary Jasper report, whose compiled template is JobSummary2 and whose
 * abbreviation is JOBSUM2.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.common.DCSReportJasper;

public class JobSummaryReport2 extends DCSReportJasper {
	public JobSummaryReport2() {
		super();
		setReportFilename("/ie/galrirel/report/JobSummary2.jasper");
		abbreviation = "JOBSUM2";
	}// end of constructor

	public String getReportName() {
		return "Job Summary2";
	}
}
