/*
 * Opens the unpaid cash invoices enquiry in an internal frame built around a new
 * UnpaidCashInvoicesPanel, with print-selected hidden and columns 0, 2 and 4 widened. The table
 * therefore needs at least five columns when built, and outside code creates frames only through
 * newIFrame.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class UnpaidCashInvoicesIFrame extends IfrmEnquiry {

	private UnpaidCashInvoicesIFrame() {
		super(new UnpaidCashInvoicesPanel());
		setPrintSelectedButtonVisible(false);
		getTable().getColumnModel().getColumn(0).setMinWidth(105);
		getTable().getColumnModel().getColumn(2).setMinWidth(105);
		getTable().getColumnModel().getColumn(4).setMinWidth(140);
		setSize(800,600);
	}
	
	
	/**
	 * Returns a new UnpaidCashInvoicesIFrame.
	 * 
	 * @return
	 * 		A new UnpaidCashInvoicesIFrame
	 */
	public static UnpaidCashInvoicesIFrame newIFrame() {
		return new UnpaidCashInvoicesIFrame();
	}


	public DCSReportJfree8 getReport() {
		return thisEnquiry.getReport();
	}
}
