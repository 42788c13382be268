/*
 * Shows a short aged debt breakdown table for a customer, observing a ModelAgedDebt. setCustomer
 * asks the model to rebuild its table model. The model then notifies observers synchronously, and
 * update swaps the JTable onto the new table model. After that, init reapplies the decimal
 * renderer and hides columns 10 to 12. setModel moves the observer registration to another model
 * and binds that model's table straight away if it already has rows.
 */
package ie.galrirel.accounts.salesUI.mvc.panelAgedDebt;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.StandardDecimalRenderer;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * View for the Aged Debt JPanel.
 * Small table showing short aged debt breakdown.
 *
 */
public class PanelAgedDebt extends JPanel implements Observer {

    /**
     * This field is package-private and is replaced by setModel; update always reads whichever
     * model the field currently holds.
     */
    ModelAgedDebt model = new ModelAgedDebt();
    /**
     * This flag only limits the hiding done in setuptblAgedDebt; init hides columns 10 to 12 on
     * every call regardless of it.
     */
    private boolean columnsHidden = false;

    public PanelAgedDebt() {

        initComponents();
        // The panel observes the current model. setModel moves the observer to a model passed
        // in.
        model.addObserver(this);
        init();
    }

    public ModelAgedDebt getModel() {
        return model;
    }

    public void setModel(ModelAgedDebt aModel) {
        // Detaching from the old model first stops its later notifications from overwriting the
        // table with another customer's data.
        this.model.deleteObserver(this);
        this.model = aModel;
        model.addObserver(this);
        // An empty model is not bound here, so the table keeps showing its previous contents until
        // the next update.
        if (!model.isEmpty()) {
            setuptblAgedDebt();
        }
    }

    private void setuptblAgedDebt() {               // setting up DCSTableModel for the aged debt table

        tblAgedDebt.setModel(model.getAgedDebtTM());
        formatAgedDebtTable();
        if (!columnsHidden) {
            DCSUtils.hideColumn(tblAgedDebt, 12);  // to hide the AgedDebtObject in table
            DCSUtils.hideColumn(tblAgedDebt, 11);  // account code
            DCSUtils.hideColumn(tblAgedDebt, 10);  // depot code
            columnsHidden = true;
        }
    }

    public void setCustomer(Customer cust) {

        // A null customer leaves the current table untouched.
        if (cust == null) {
            return;
        }
        // The model notifies observers in the same thread, so update has already swapped the table
        // model before init runs.
        model.generateAgedDebtTM(cust);
        // JTable.setModel rebuilds the columns from the new model by default, so the hiding has to
        // be applied again after each swap.
        init();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jScrollAgedDebt = new javax.swing.JScrollPane();
        tblAgedDebt = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        jScrollAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder("Aged Debt Analysis"));
        jScrollAgedDebt.setMinimumSize(new java.awt.Dimension(460, 60));
        jScrollAgedDebt.setPreferredSize(new java.awt.Dimension(460, 60));
        tblAgedDebt.setBackground(new java.awt.Color(255, 255, 204));
        // This placeholder has one empty row and 13 headers in the same order the hidden indexes
        // 10 to 12 assume; it is replaced once a customer is loaded.
        tblAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Depot", "Customer", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total", "DepotCode", "AccountCode", "CustomerObj"
            }
        ) {
            // Every column is read-only.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblAgedDebtMouseClicked(evt);
            }
        });

        jScrollAgedDebt.setViewportView(tblAgedDebt);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 513;
        gridBagConstraints.ipady = 19;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollAgedDebt, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Clicks on the table do nothing.
     */
    private void tblAgedDebtMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblAgedDebtMouseClicked
    }
    //GEN-LAST:event_tblAgedDebtMouseClicked

    private void formatAgedDebtTable() {      // hide the depot and customer columns when the table has only one row
        // For example, a table for one customer has one row and shows only the ageing and total
        // columns, while a table with two rows keeps Depot and Customer visible.
        if (tblAgedDebt.getModel().getRowCount() == 1) {
            Helper.makeColumnInvisible(tblAgedDebt, 0);
            Helper.makeColumnInvisible(tblAgedDebt, 1);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollAgedDebt;
    private javax.swing.JTable tblAgedDebt;
    // End of variables declaration//GEN-END:variables

    public void update(Observable o, Object arg) {
        // The arguments are ignored; the table is always rebound to the current model's table
        // model.
        tblAgedDebt.setModel(model.getAgedDebtTM());
        formatAgedDebtTable();
    }

    private void init() {

        // BigDecimal cells are drawn by StandardDecimalRenderer, created with true.
        tblAgedDebt.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
        DCSUtils.hideColumn(tblAgedDebt, 12);  // to hide the AgedDebtObject in table
        DCSUtils.hideColumn(tblAgedDebt, 11);  // account code
        DCSUtils.hideColumn(tblAgedDebt, 10);  // depot code
    }

}
