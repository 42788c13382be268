/*
 * Hosts the loyalty points enquiry in a frame whose table is shared with a PnlLoyaltyPointsEnquiry
 * panel. After loading, postLoad fills the panel process's table model from its result beans and
 * then attaches that model to the table. A renderer paints String cells equal to one fixed literal
 * blue and leaves the rest in the usual selection or white colours.
 */
package ie.galrirel.accounts.sales.loyaltyPoints;

import ie.galrirel.accounts.common.IfrmEnquiry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <li> The class is the frame hosting the enquiry. </li>
 * 
 */
public class IfrmLoyaltyPointsEnquiry extends IfrmEnquiry {

    /**
     * Private, so instances come only through newIFrame; handing the panel the frame's own table
     * means both work on one JTable.
     */
    private IfrmLoyaltyPointsEnquiry() {
        super(new PnlLoyaltyPointsEnquiry());

        ((PnlLoyaltyPointsEnquiry)this.getThisEnquiry()).setTable(getTable());
        // Applies only to columns the model reports as String; columns reported as another class
        // keep the default renderer.
        getTable().setDefaultRenderer(String.class, new CustomRenderer());
    }

    public static IfrmLoyaltyPointsEnquiry newIFrame() {
        return new IfrmLoyaltyPointsEnquiry();
    }

    @Override
    public void postLoad() {
        // Runs later on the event thread; rows are added before setModel attaches the model. The
        // process must already have run its query, because its bean list is only created in
        // prepareSQL.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setReportIconsEnabled(true);
                ((PnlLoyaltyPointsEnquiry)getThisEnquiry()).getProcess().populateTableModelFromLoyaltyBeans();
                getTable().setModel(
                        ((PnlLoyaltyPointsEnquiry)getThisEnquiry()).getProcess()
                                .getTableModel());
            }
        });
    }

    /*
     * Renderer to create background of table.
     */
    class CustomRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 6703872492730589499L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);

            // A value equal to the literal below is blue whether or not it is selected; null and
            // any other value get the selection background when selected and white otherwise.
            if (isSelected) {

                if (table.getValueAt(row, column) == null) {
                    cellComponent.setBackground(table.getSelectionBackground());
                } else if (table.getValueAt(row, column).equals("XXXXXXXXX")) {
                    cellComponent.setBackground(Color.BLUE);
                } else {
                    cellComponent.setBackground(table.getSelectionBackground());
                }

                // Selected cells use the selection foreground. Unselected cells use the table's
                // foreground.
                cellComponent.setForeground(table.getSelectionForeground());

            } else {

                cellComponent.setForeground(table.getForeground());

                if (table.getValueAt(row, column) == null) {
                    cellComponent.setBackground(Color.WHITE);
                } else if (table.getValueAt(row, column).equals("XXXXXXXXX")) {
                    cellComponent.setBackground(Color.BLUE);
                } else {
                    cellComponent.setBackground(Color.WHITE);
                }
            }

            return cellComponent;
        }
    }

}
