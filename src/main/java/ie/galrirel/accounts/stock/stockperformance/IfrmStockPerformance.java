package ie.galrirel.accounts.stock.stockperformance;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.StandardDecimalRenderer;

import java.math.BigDecimal;

/**
 * Stock Performance Enquiry Internal Form.
 * @see 	javax.swing.JInternalFrame
 * @see 	ie.galrirel.accounts.common.IfrmEnquiry
 */
public class IfrmStockPerformance extends IfrmEnquiry
{
	/**
	 * Constructs a new Stock Performance Enquiry form.
	 */
	private IfrmStockPerformance()
	{
		// The panel supplies this enquiry's controls, process and report.
		super(new PnlStockPerformance());
		// BigDecimal columns are shown with the standard decimal renderer.
		this.getTable().setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
	}

	/**
	 * Creates a new Stock Performance Enquiry form.
	 * @return The form.
	 */
	public static IfrmStockPerformance newIFrame()
	{
		return new IfrmStockPerformance();
	}

	/**
	 * Returns the report to be printed for this enquiry.
	 * @return The report.
	 */
	public DCSReportJfree8 getReport()
	{
		// The panel binds its current table model to the report.
		return thisEnquiry.getReport();
	}

	private void initComponents()
	{
		// Main frame atributes
		setTitle("Plant Enquiry");
		getContentPane().setLayout(null);

		pack();
	}
}
