/*
 * Shows sales figures per customer for one period and depot, optionally narrowed by a customer
 * sales rep, in a sortable table. A right-click on a selected row offers a per-product breakdown
 * for that customer. The constructor wraps the SalesByCustomer model in a TableSorter, aligns the
 * figure columns and hides the last three model columns from view. handleDrillDown reads the
 * hidden depot and customer code from the sorter and passes them to a LoadWorker, which looks up
 * the customer and opens the product frame. MyReporting builds the report from the same sorter,
 * adding period and, when set, location.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.analysis.SalesByCustomer;
import ie.galrirel.accounts.sales.rptSalesAnalysisByCustomer;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ifrmSalesAnalysisByCust extends DCSInternalFrame {

    Period period;
    TableSorter sorter = null;
    Short location = null;
    /**
     * Created when the field is initialised, before any constructor body runs. It reads period,
     * location and sorter only when a report is asked for, so it sees the values the constructor
     * set.
     */
    private MyReporting reporter = new MyReporting();
    private javax.swing.JButton jButton5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar62;
    private javax.swing.JMenuItem mnuCustomer;
    private javax.swing.JPopupMenu popup;
    private ie.galrirel.beans.PanelReportIcons reporting;
    private javax.swing.JTable tbl;

    /**
     * Only lays out the form: the placeholder model stays and no report source is set.
     */
    public ifrmSalesAnalysisByCust() {
        initComponents();
    }

    public ifrmSalesAnalysisByCust(Period p, Short depot) {
        // Passes null as the sales rep argument and otherwise builds the same frame.
        this(p, depot, null);
    }

    public ifrmSalesAnalysisByCust(Period p, Short depot, Integer customerSalesRep) {
        initComponents();
        setSize(800, 500);
        period = p;
        location = depot;
        // The sales rep value, null included, is handed straight to SalesByCustomer along with the
        // period and depot.
        SalesByCustomer analysis = new SalesByCustomer(p, depot, customerSalesRep);
        TableModel model = analysis.getModel();
        sorter = new TableSorter(model);
        sorter.sortByColumn(0);
        tbl.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(tbl);
        CellAlignment rend = new CellAlignment();
        // The renderer is set before any column is removed, so view columns 1 to 8 are still model
        // columns 1 to 8.
        for (int col = 1; col <= 8; col++) {
            TableColumn column = tbl.getColumnModel().getColumn(col);
            column.setCellRenderer(rend);
        }
        // Removed from the view only, highest index first, so each call still finds its column
        // where it was. The model keeps columns 10 and 11 for the drill-down.
        tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(11));
        tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(10));
        tbl.getColumnModel().removeColumn(tbl.getColumnModel().getColumn(9));

        // Set after the table is built, though the report itself is only created when requested.
        reporting.setReportSource(reporter);
        Helper.fixTable(tbl, "0=250");
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        popup = new javax.swing.JPopupMenu();
        mnuCustomer = new javax.swing.JMenuItem();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbl = new javax.swing.JTable();
        jToolBar62 = new javax.swing.JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        jButton5 = new javax.swing.JButton();

        mnuCustomer.setText("Product Breakdown");
        mnuCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCustomerActionPerformed(evt);
            }
        });

        popup.add(mnuCustomer);

        // Grid rows used below: toolbar at row 0 spanning three columns, table at row 2 taking all
        // spare space, Cancel button at row 4.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sales Analysis by Customer");
        tbl.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null},
                    {null, null, null, null, null, null},
                    {null, null, null, null, null, null},
                    {null, null, null, null, null, null}
                },
                new String[]{
                    "Code", "Customer Name", "This Month", "Last Year", "This YTD", "Last YTD"
                }));
        tbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tbl);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // BOTH fill with weight 1.0 in each direction makes the table take any extra space when
        // the frame is resized.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        jToolBar62.setFloatable(false);
        jToolBar62.add(reporting);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Horizontal fill with no vertical weight keeps the toolbar at its own height along the
        // top.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jToolBar62, gridBagConstraints);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        jButton5.setText("Cancel");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(17, 0, 11, 0);
        getContentPane().add(jButton5, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void tblMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblMouseClicked
        // The popup only appears when a row is already selected and the right button was used.
        if (tbl.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) //then bring up popup menu...
        {
            popup.show(tbl, evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblMouseClicked

    /**
     * The menu item is labelled "Product Breakdown" and drills down from the selected row.
     */
    private void mnuCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCustomerActionPerformed
        handleDrillDown();
    }//GEN-LAST:event_mnuCustomerActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButton5ActionPerformed

    private void handleDrillDown() {
        int selectedRow = tbl.getSelectedRow();
        // -1 means no row is selected, and the menu action then does nothing.
        if (selectedRow == -1) {
            return;
        }
        // Model column 10 holds the depot as an Integer and column 11 the customer code as a
        // String. Both are hidden from view but read through the sorter with the displayed row
        // index.
        Integer depot = (Integer) sorter.getValueAt(selectedRow, 10);
        String customer = (String) sorter.getValueAt(selectedRow, 11);
        // The row's own depot identifies the customer, while the frame's location is passed on
        // separately when the product frame is built.
        new LoadWorker(depot.shortValue(), customer).start();
    }

    private class LoadWorker extends SwingWorker {

        short depot;
        String cust;
        ifrmSalesAnalysisByCustByProduct ifrm;

        private LoadWorker(short depot, String cust) {
            this.depot = depot;
            this.cust = cust;
        }

        /**
         * Looks up the customer by depot and code, then builds the product breakdown with this
         * frame's period and location.
         */
        public Object construct() {
            Customer c = Customer.findbyLocationCust(depot, cust);
            ifrm = new ifrmSalesAnalysisByCustByProduct(c, period, location);
            return null;
        }

        public void finished() {
            // ifrm stays null unless construct finished building the frame, and then nothing is
            // shown.
            if (ifrm != null) {
                ifrm.showMe(false);
            }
        }
    }

    private class MyReporting extends AbstractReportable {

        public DCSReportJfree8 getReport() {
            rptSalesAnalysisByCustomer rpt = new rptSalesAnalysisByCustomer();
            rpt.addProperty("Period", period.toString());
            // A null location adds no Location property, so the report then carries only the
            // period.
            if (location != null) {
                rpt.addProperty("Location", location.toString());
            }
            rpt.setTableModel(sorter);
            return rpt;
        }
    }
}
