/*
 * Modal dialog that lets the user pick an accounting period for a named ledger and hands it back
 * to the caller. getValue builds the dialog, whose constructor fills the combo with the ledger's
 * periods and preselects the ledger's current period, then blocks on setVisible until OK or Cancel
 * hides it. newPeriod is the shared result: seeded from the initial selection, updated by an item
 * listener on each new selection and cleared by Cancel, so OK returns the period shown and Cancel
 * returns null.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.LedgerTable;
import ie.galrirel.accounts.nominal.LedgerType;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/*
 * Select the period to change to.
 */
public class ChangePeriodDialog extends javax.swing.JDialog 
{
    protected ComboBoxModel thisPeriodCBM = null;
    protected Period newPeriod;
    /**
     * Ledger name such as "Sales" or "Nominal"; it chooses both where the current period comes
     * from and which ledger table the periods are read from.
     */
    private String ledger;
    
    public ChangePeriodDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // Without a ledger argument the dialog works on the Sales ledger.
        this.ledger = "Sales";
        initComponents();
        setLocationRelativeTo(parent);
        init();
        
    }
    
    public ChangePeriodDialog(java.awt.Frame parent, boolean modal, String ledger)
    {
        super(parent, modal);
        this.ledger = ledger;
        initComponents();
        setLocationRelativeTo(parent);
        init();
    }

    public static Period getValue()
    {
        return ChangePeriodDialog.getValue("Sales");
    }
    
    public static Period getValue(String ledger)
    {
        ChangePeriodDialog dlg = new ChangePeriodDialog(Helper.getMasterFrame(), true, ledger);
        // The dialog is modal, so setVisible blocks here until OK or Cancel hides it, and the
        // result is read only afterwards.
        dlg.setVisible(true);
        return dlg.getReturnValue();
    }
    
    protected Period getReturnValue()
    {
        return newPeriod;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        OK = new javax.swing.JButton();
        Cancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cboPeriod = new javax.swing.JComboBox();

        // The window's close control does nothing; only OK or Cancel hide the dialog and settle
        // the result.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Change Period");
        OK.setText("Ok");
        OK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKActionPerformed(evt);
            }
        });

        jPanel1.add(OK);

        Cancel.setText("Cancel");
        Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelActionPerformed(evt);
            }
        });

        jPanel1.add(Cancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        jLabel1.setText("Period");
        jPanel2.add(jLabel1);

        cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
        cboPeriod.setMaximumSize(new java.awt.Dimension(100, 20));
        cboPeriod.setMinimumSize(new java.awt.Dimension(100, 20));
        cboPeriod.setPreferredSize(new java.awt.Dimension(100, 20));
        cboPeriod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboPeriodActionPerformed(evt);
            }
        });
        cboPeriod.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboPeriodPropertyChange(evt);
            }
        });

        jPanel2.add(cboPeriod);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    private void cboPeriodActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboPeriodActionPerformed
    {//GEN-HEADEREND:event_cboPeriodActionPerformed
    }//GEN-LAST:event_cboPeriodActionPerformed

    private void cboPeriodPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_cboPeriodPropertyChange
    {//GEN-HEADEREND:event_cboPeriodPropertyChange
    }//GEN-LAST:event_cboPeriodPropertyChange

    private void CancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_CancelActionPerformed
    {//GEN-HEADEREND:event_CancelActionPerformed
        // Clearing the result makes getValue return null for a cancelled choice.
        this.newPeriod = null;
        setVisible(false);
    }//GEN-LAST:event_CancelActionPerformed

    private void OKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_OKActionPerformed
    {//GEN-HEADEREND:event_OKActionPerformed
        // newPeriod is left as last selected, so OK returns the chosen period.
        setVisible(false);
    }//GEN-LAST:event_OKActionPerformed

    protected void init()
    {
        loadCombos();
    }

    protected ComboBoxModel buildCombos()
    {
        List<Period> periods = getLedgerPeriods();
        thisPeriodCBM = new DefaultComboBoxModel(periods.toArray());
        
        // set combo boxes default value to the current period of the ledger
        thisPeriodCBM.setSelectedItem(getLedgerCurrentPeriod());
        
        return thisPeriodCBM;
    }
    
    private List<Period> getLedgerPeriods()
    {
        Period beginPeriod = null;
        beginPeriod = getLedgerCurrentPeriod();
        String ledgerTable = null;
        ledgerTable = getLedgerTable();
        // The ledger's current period is passed as the begin period, together with the table name
        // that LedgerTable gives for this ledger.
        return Period.getUniquePeriods(ledgerTable, beginPeriod);
    }
    
    private Period getLedgerCurrentPeriod()
    {
        int ledgerType = LedgerType.getLedgerTypeFromString(ledger);
        Period period = null;
        
        switch(ledgerType)
        {
            case LedgerType.NOMINAL_LEDGER:
                period = Nparams.getMyCurrentPeriod();
                break;
            case LedgerType.SALES_LEDGER:
                period = Dparams.getCurrentPeriod();
                break;
            case LedgerType.PURCHASES_LEDGER:
                period = Pparams.getCurrentPeriod();
                break;
            // Any ledger type other than nominal, sales or purchases uses the sales ledger's
            // current period, so an unrecognised name behaves like "Sales".
            default:
                period = Dparams.getCurrentPeriod();
                break;
        };
        return period;
    }
    
    private String getLedgerTable()
    {
        return LedgerTable.getLedgerTable(ledger);
    }
    
    private void loadCombos()
    {
        cboPeriod.setModel(buildCombos());
        
        // The listener is added only after setModel, so it never sees the initial selection; the
        // statement below reads that directly.
        cboPeriod.addItemListener(new ItemListener()
        {
           public void itemStateChanged(ItemEvent evt)
           {
               // A selection change fires a DESELECTED and a SELECTED event; only the SELECTED one
               // carries the new period.
               if (evt.getStateChange() == ItemEvent.SELECTED)
               {
                   ChangePeriodDialog.this.newPeriod = (Period)ChangePeriodDialog.this.cboPeriod.getSelectedItem();
               }
           }
        });
        
        
        // Seeds the result with the preselected current period, so pressing OK without touching
        // the combo returns that period.
        newPeriod = (Period)cboPeriod.getSelectedItem();

    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Opens the dialog for the Nominal ledger on the event thread with a throwaway parent
        // frame, for running it on its own.
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new ChangePeriodDialog(new javax.swing.JFrame(), true, "Nominal").setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton Cancel;
    private javax.swing.JButton OK;
    private javax.swing.JComboBox cboPeriod;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    // End of variables declaration//GEN-END:variables

    public JComboBox getCboPeriod()
    {
        return cboPeriod;
    }
}
