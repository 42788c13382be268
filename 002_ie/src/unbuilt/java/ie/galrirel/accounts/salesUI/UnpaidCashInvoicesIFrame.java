/*
 * Enquiry window for unpaid cash invoices: it hosts an UnpaidCashInvoicesPanel in the inherited
 * enquiry frame, hides print-selected, widens result columns 0, 2 and 4 to at least 105, 105 and
 * 140 pixels, and opens at 900 by 700.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class UnpaidCashInvoicesIFrame extends IfrmEnquiry{
	
	
	private UnpaidCashInvoicesIFrame(){
		super(new UnpaidCashInvoicesPanel());
		
		//set some alignment, sizing
		setPrintSelectedButtonVisible(false);
		
		getTable().getColumnModel().getColumn(0).setMinWidth(105);
		getTable().getColumnModel().getColumn(2).setMinWidth(105);
		getTable().getColumnModel().getColumn(4).setMinWidth(140);
		
		setSize(900, 700);
	}
	
	
	public static UnpaidCashInvoicesIFrame newIFrame(){
		return new UnpaidCashInvoicesIFrame();
	}
	
	public DCSReportJfree8 getReport(){
		return thisEnquiry.getReport();
	}
	
}
