/*
 * Internal frame that wraps a stock as-at-date enquiry panel and gives its results table a
 * BigDecimal cell renderer.
 */
package ie.galrirel.accounts.stock.report.StockReconciliation.UI;

import ie.galrirel.JData.BigDecimalCellRenderer;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;

public class StockAsatDateEnquiry extends IfrmEnquiry
{
	
	private StockAsatDateEnquiry()
	{
		super(new PnlStockAsAtDateEnquiry());
		this.setTitle("Stock Reconciliation As At ");
		initLocal();
	}

	/**
	 * The only way to build the frame, as the constructor is private.
	 */
	public static StockAsatDateEnquiry newIFrame()
	{
		return new StockAsatDateEnquiry();
	}
	
	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}
	
	private void initLocal()
	{
		// BigDecimal columns are drawn with BigDecimalCellRenderer.
		getTable().setDefaultRenderer(BigDecimal.class, new BigDecimalCellRenderer());
	}
	
	private void initComponents()
	{
        setTitle("Stock As At Enquiry");
        getContentPane().setLayout(null);
        pack();
	}
}
