package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.JComponent;

/**
 * One enquiry as hosted by IfrmEnquiry: its filter GUI, the process that runs it, and the
 * report that prints its result.
 */
public interface IEnquiry
{
	/**
	 * @return the enquiry name, used in the frame title
	 */
	String getEnquiryName();

	/**
	 * @return the process that runs the enquiry (the same instance on every call)
	 */
	AbstractEnquiryProcess getEnquiryProcess();

	/**
	 * @return the filter component shown above the result table
	 */
	JComponent getGUI();

	/**
	 * @return the report of the enquiry's current result
	 */
	DCSReportJfree8 getReport();

	/**
	 * Copies the values of the filter GUI into the process's arguments before it runs.
	 */
	void prepareProcess();

	/**
	 * Handles the rows selected in the result table.
	 * @param typ kind of document or action chosen
	 * @param rows the selected rows
	 */
	void handleMultiDocuments(int typ, int[] rows);
}
