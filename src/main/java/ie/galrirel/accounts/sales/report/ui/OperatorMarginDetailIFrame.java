/*
 * Hosts OperatorMarginDetailPanel inside an IfrmEnquiry frame, hides the print-selected button,
 * and shows BigDecimal columns rounded to two places and aligned right.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class OperatorMarginDetailIFrame extends IfrmEnquiry {

	private OperatorMarginDetailIFrame() {
		super(new OperatorMarginDetailPanel());
		setPrintSelectedButtonVisible(false);
		// This renderer applies only to columns whose class the table reports as BigDecimal.
		getTable().setDefaultRenderer(BigDecimal.class, new Renderer());
		setSize(650, 500);
	}

	/**
	 * Each call builds a new frame; nothing is reused.
	 */
	public static OperatorMarginDetailIFrame newIFrame() {
		return new OperatorMarginDetailIFrame();
	}

	/**
	 * Returns whatever thisEnquiry builds. OperatorMarginDetailPanel.getReport creates a new
	 * report on every call.
	 */
	public DCSReportJfree8 getReport() {
		return thisEnquiry.getReport();
	}

	public class Renderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The superclass call is made first so selection and focus colours are applied; only
			// the text and alignment are replaced afterwards.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// HALF_UP rounds 12.345 to 12.35 and 12.344 to 12.34, and toString then prints exactly
			// two decimals.
			value = ((BigDecimal) value).setScale(2, BigDecimal.ROUND_HALF_UP);
			this.setText(value.toString());
			this.setHorizontalAlignment(SwingConstants.RIGHT);
			return this;
		}
	}
}
