package ie.galrirel.accounts.stock.report.StockAudit.UI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.stock.report.StockAudit.ProcessStockAudit;
import ie.galrirel.common.DCSReportJfree8;

import javax.swing.JTable;

/**
 * The Class StockAuditEnquiry.
 */
public class StockAuditEnquiry extends IfrmEnquiry {

	/** The tbl results. */
	private JTable tblResults = getTable();

	/**
	 * Instantiates a new stock audit enquiry.
	 */
	private StockAuditEnquiry() {
		super(new PnlStockAuditEnquiry());
		this.setTitle("Stock Audit");
		this.setSplitterPosition(465);
	}

	/**
	 * Creates a new stock audit enquiry frame.
	 * 
	 * @return the stock audit enquiry
	 */
	public static StockAuditEnquiry newIFrame() {
		// The constructor is private, so frames are created only through this method.
		return new StockAuditEnquiry();
	}

	/**
	 * Gets the report.
	 * 
	 * @return the report
	 */
	public DCSReportJfree8 getReport() {
		return this.thisEnquiry.getReport();
	}

	/**
	 * Run query.
	 */
	public void runQuery() {
		super.runQuery();
	}

	/**
	 * Post load.
	 */
	public void postLoad() {
		// This cast holds because the constructor always passes a PnlStockAuditEnquiry.
		PnlStockAuditEnquiry panel = (PnlStockAuditEnquiry) getThisEnquiry();
		ProcessStockAudit stockAudit = (ProcessStockAudit) panel
				.getEnquiryProcess();
		// An empty result is reported as a clean audit only when a stock freeze exists. Otherwise
		// no message is shown.
		if (this.getTable().getModel().getRowCount() == 0) {
			if (stockAudit.isStockFreezeExisting()) {
				Helper.msgBoxI(this, "Stock values are correct", "Audit Clean");
			}
		}
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		setTitle("Stock As At Enquiry");
		getContentPane().setLayout(null);
		pack();

	}

}
