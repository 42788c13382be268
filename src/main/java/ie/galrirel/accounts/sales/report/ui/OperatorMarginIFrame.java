package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The operator margin enquiry (hire or sales margin per operator over a date range), hosting
 * OperatorMarginPanel; OperatorMarginDetailIFrame is its detail counterpart.
 */
public class OperatorMarginIFrame extends IfrmEnquiry {

	private OperatorMarginIFrame() {
		super(new OperatorMarginPanel());
		setPrintSelectedButtonVisible(false);
		// The renderer is registered for BigDecimal columns only, which is what makes the cast in
		// Renderer hold.
		getTable().setDefaultRenderer(BigDecimal.class, new Renderer());
		setSize(650, 500);
	}

	public static OperatorMarginIFrame newIFrame() {
		return new OperatorMarginIFrame();
	}

	public DCSReportJfree8 getReport() {
		return thisEnquiry.getReport();
	}

	/**
	 * Rounds half up to two places for display and right aligns.
	 */
	public class Renderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			value = ((BigDecimal) value).setScale(2, BigDecimal.ROUND_HALF_UP);
			this.setText(value.toString());
			this.setHorizontalAlignment(SwingConstants.RIGHT);
			return this;
		}
	}
}
