/*
 * Sets up the job Jasper report, loading its compiled template and tagging it with the JOB
 * abbreviation.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.common.DCSReportJasper;

public class JobReport extends DCSReportJasper {
	public JobReport() {
		super();
		setReportFilename("/ie/galrirel/report/JobReport.jasper");
		abbreviation = "JOB";
	}// end of constructor

	public String getReportName() {
		return "Job";
	}
}
