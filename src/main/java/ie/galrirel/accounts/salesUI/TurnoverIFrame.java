/*
 * Turnover enquiry window built on IfrmEnquiry around a TurnoverPanel. It hides the print-selected
 * button, widens the third column and renders every BigDecimal cell right-aligned with two
 * decimals.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TurnoverIFrame extends IfrmEnquiry
{
    private TurnoverIFrame()
    {
        super(new TurnoverPanel());
        setPrintSelectedButtonVisible(false);
        // Index 2 is the third column, kept at least 170 pixels wide.
        getTable().getColumnModel().getColumn(2).setMinWidth(170);
        // Registered for BigDecimal.class, so the cast in Renderer only sees that column type.
        getTable().setDefaultRenderer(BigDecimal.class, new Renderer());
        setSize(600,500);
    }

    public static TurnoverIFrame newIFrame()
    {
        return new TurnoverIFrame();
    }

    public DCSReportJfree8 getReport()
    {
        // Delegates to the inherited thisEnquiry.
        return thisEnquiry.getReport();
    }

    public class Renderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Rounds half up to two places for display only: 12.345 shows as 12.35, 12.344 as
            // 12.34 and 5 as 5.00.
            value = ((BigDecimal) value).setScale(2, BigDecimal.ROUND_HALF_UP);
            setText(value.toString());
            setHorizontalAlignment(SwingConstants.RIGHT);
            return this;
        }
    }

}
