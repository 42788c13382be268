/*
 * Enquiry window for turnover: it hosts a TurnoverPanel in the inherited enquiry frame, hides the
 * print-selected button, widens result column 2 to at least 170 pixels and opens at 600 by 500.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class TurnoverIFrame extends IfrmEnquiry{

	
	private TurnoverIFrame(){
		super(new TurnoverPanel());
		
		//set some alignment, sizing
		setPrintSelectedButtonVisible(false);
		
		getTable().getColumnModel().getColumn(2).setMinWidth(170);;
		setSize(600, 500);
	}
	
	
	public static TurnoverIFrame newIFrame(){
		return new TurnoverIFrame();
	}
	
	public DCSReportJfree8 getReport(){
		return thisEnquiry.getReport();
	}
	
}
