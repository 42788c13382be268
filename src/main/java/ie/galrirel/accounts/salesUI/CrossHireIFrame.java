/*
 * Shows the cross-hire enquiry in the shared enquiry frame with fixed column widths, and builds
 * the report through the enquiry.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class CrossHireIFrame extends IfrmEnquiry {
	/**
	 * The constructor is private, so frames are created only through newIFrame.
	 */
	private CrossHireIFrame() {
		super(new CrossHirePanel());

		setPrintSelectedButtonVisible(false);

		// The model must have at least seven columns. Columns 2 and 6 get equal minimum and
		// maximum widths, which pins them at 70 and 50.
		getTable().getColumnModel().getColumn(0).setMinWidth(100);
		getTable().getColumnModel().getColumn(1).setMinWidth(140);
		getTable().getColumnModel().getColumn(2).setMinWidth(70);
		getTable().getColumnModel().getColumn(2).setMaxWidth(70);
		getTable().getColumnModel().getColumn(5).setMinWidth(120);
		getTable().getColumnModel().getColumn(6).setMinWidth(50);
		getTable().getColumnModel().getColumn(6).setMaxWidth(50);

		setSize(810, 500);
	}

	public static CrossHireIFrame newIFrame() {
		return new CrossHireIFrame();
	}

	public DCSReportJfree8 getReport() {
		return thisEnquiry.getReport();
	}
}
