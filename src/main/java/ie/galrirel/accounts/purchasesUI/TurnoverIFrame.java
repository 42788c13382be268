/*
 * Shows the purchases turnover enquiry by wrapping a new TurnoverPanel in IfrmEnquiry, hiding the
 * print-selected button, sizing the window to 600 by 500 and rendering BigDecimal values in the
 * third table column right-aligned at two decimals.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TurnoverIFrame extends IfrmEnquiry
{

	/**
	 * Private, so instances come only through newIFrame.
	 */
	private TurnoverIFrame()
	{
		super(new TurnoverPanel());
		
		setPrintSelectedButtonVisible(false);
		
		this.getTable().getColumnModel().getColumn(1).setMinWidth(170);
		this.getTable().getColumnModel().getColumn(2).setCellRenderer(new TurnoverIFrame.Renderer());
		
		this.setSize(600, 500);
	}
	
	public static TurnoverIFrame newIFrame()
	{
		return new TurnoverIFrame();
	}

	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}

	public class Renderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
												boolean hasFocus, int row, int column) 
			{

				Object temp = value;
				
				if (value instanceof java.math.BigDecimal)
				{
					setHorizontalAlignment(JLabel.RIGHT);
					// setScale(2) pads the value to two decimal places, so 12.5 shows as 12.50.
					temp = ((BigDecimal)value).setScale(2);

				}
				super.getTableCellRendererComponent(table, temp, isSelected, hasFocus, row, column);

				return this;
			}
	}
	
}
