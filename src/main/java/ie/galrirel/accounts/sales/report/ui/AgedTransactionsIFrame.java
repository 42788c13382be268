/*
 * Internal frame for the aged transactions enquiry. It wraps an AgedTransactionsPanel, hides the
 * print-selected button and hands report building to the wrapped enquiry. Its renderer shows
 * BigDecimal cells right-aligned at two decimals.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AgedTransactionsIFrame extends IfrmEnquiry
{
	private AgedTransactionsIFrame()
	{
		super(new AgedTransactionsPanel());
		setPrintSelectedButtonVisible(false);
		getTable().setDefaultRenderer(BigDecimal.class, new Renderer());
		
		this.setSize(650,500);
	}
	
	/**
	 * The constructor is private, so frames are made only through this factory.
	 */
	public static AgedTransactionsIFrame newIFrame()
	{
		return new AgedTransactionsIFrame();
	}
	
	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}

	public class Renderer extends DefaultTableCellRenderer 
	{
	   @Override
	    public Component getTableCellRendererComponent(JTable table, Object
	        value, boolean isSelected, boolean hasFocus, int row, int column) 
	    {
	        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	        // This renderer is registered only for BigDecimal columns, so the cast matches the
	        // values it is given.
	        BigDecimal b = (BigDecimal) value;
	        // Half-up rounding to two places, so 12.345 shows as 12.35 and 7 shows as 7.00.
	        b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
	        this.setText(b.toString());
	        
	        this.setHorizontalAlignment(SwingConstants.RIGHT);
	        return this;
	    }   
	}
}
