package ie.galrirel.verify.report;

import ie.galrirel.common.Period;

/**
 * A report run over a range of periods. FromToReportDialog asks the user for the range, sets it
 * on the report and then starts the report with go().
 */
public interface FromToReport
{
	Period getFrom();

	void setFrom(Period from);

	Period getTo();

	void setTo(Period to);

	/**
	 * @return the report's title
	 */
	String getTitle();

	/**
	 * Runs the report.
	 */
	void go();
}
