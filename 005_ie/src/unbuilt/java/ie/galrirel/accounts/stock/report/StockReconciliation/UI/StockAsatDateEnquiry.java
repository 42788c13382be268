/*
 * Internal frame that wraps a PnlStockAsAtDateEnquiry; instances come only from the static
 * newIFrame factory, because the constructor is private.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation.UI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

public class StockAsatDateEnquiry extends IfrmEnquiry
{
//	Constructor
	private StockAsatDateEnquiry()
	{
		super(new PnlStockAsAtDateEnquiry());
		setTitle("Stock Reconciliation As At ");
	}

//	Static Constructor
	public static StockAsatDateEnquiry newIFrame()
	{
		return new StockAsatDateEnquiry();
	}
	
	public DCSReportJfree8 getReport()
	{
		// Delegates to the enquiry panel held by the superclass.
		return thisEnquiry.getReport();
	}
//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents()
	{
		setTitle("Stock As At Enquiry");
		getContentPane().setLayout(null);
		pack();
	}
	// </editor-fold>
	//GEN-END:initComponents
}
