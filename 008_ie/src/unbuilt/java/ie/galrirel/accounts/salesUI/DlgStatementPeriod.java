/*
 * Modal-style period picker for customer statements: init builds the period list from the current
 * period held in Dparams, optionally preselects an earlier period, then packs, centres on the
 * master frame and shows the dialog. Anything written after init in a constructor therefore runs
 * only after setVisible(true) has returned. OK and Cancel record RET_OK or RET_CANCEL and dispose
 * the dialog, after which the caller reads getReturnStatus, getPeriod and getReverse.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog to select a period
 *
 */
public class DlgStatementPeriod extends DCSDialog {
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  /**
   * Stays RET_CANCEL unless OK is pressed, so closing the window any other way also reads as
   * cancel.
   */
  private int returnStatus = RET_CANCEL;

  private DCSComboBoxModel myPeriods = null;
  
  private Customer thisCustomer = null;
  private Period lastPeriod;

  /**
   * Creates new form DlgStatementPeriod
   */
  public DlgStatementPeriod(Customer aCustomer) {
    initComponents();
    setPreferredSize(210,110);
    thisCustomer = aCustomer;
    init();
  }
  
  /**
   * Creates new form DlgStatementPeriod
   */
  public DlgStatementPeriod(Customer aCustomer, Period lastPeriod) {
    initComponents();
    setPreferredSize(210,110);
    thisCustomer = aCustomer;
    init();
    if (lastPeriod != null) {
      myPeriods.setSelectedItem(lastPeriod.toString());
    }
  }

  
  /**
   * Creates new form DlgStatementPeriod
   */
  public DlgStatementPeriod(Customer aCustomer, Period lastPeriod, boolean reverse) {
    initComponents();
    setPreferredSize(210,110);
    // Stored before init, which reads the field to preselect the period.
    this.lastPeriod = lastPeriod;
    thisCustomer = aCustomer;
    System.out.println("Reverse: " + reverse);
    // A forced reverse is ticked and locked before init shows the dialog, so the user cannot clear
    // it.
    if(reverse) {
      chkReverse.setSelected(true);
      chkReverse.setEnabled(false);
    }
    init();
  }
  
  private void init() {
    // The list offered comes from Period.getPeriods, built from the current period recorded in
    // Dparams.
    Dparams thisDparams = Dparams.findbyPK(null);
    Period currPeriod = new Period(thisDparams.getPeriod());
    myPeriods = Period.getPeriods(currPeriod.toString());
    if (lastPeriod != null) {
      myPeriods.setSelectedItem(lastPeriod.toString());
    }
    cboPeriods.setModel(myPeriods);
    
    pack();
    setLocationRelativeTo(Helper.getMasterFrame());
    setVisible(true);
  }

  /**
   * Records the status before disposing, so getReturnStatus still answers after the dialog is
   * gone.
   */
  private void doClose(int retStatus) {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /**
   * @return the return status of this dialog - one of RET_OK or RET_CANCEL
   */
  public int getReturnStatus() {
    return returnStatus;
  }

  /**
   * Rebuilds a Period from the combo's selected text; this needs an item to be selected.
   */
  public Period getPeriod() {
    String aPeriod = myPeriods.getSelectedItem().toString();
    return new Period(aPeriod);
  }

  /**
   * Returns the checkbox state, which is true when the box was ticked by the user or forced by the
   * three-argument constructor.
   */
  public boolean getReverse() {
    boolean reverse = true;
    if(chkReverse.isSelected()) {
      reverse = true;
    }
    else {
      reverse = false;
    }
    return reverse;
  }
  
  private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        lblPeriod = new JLabel();
        cboPeriods = new JComboBox<>();
        jPanel2 = new JPanel();
        chkReverse = new JCheckBox();
        panelControls = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        // Three stacked rows: the period picker, the reverse checkbox and the buttons.
        getContentPane().setLayout(new GridLayout(3, 0));

        setDefaultCloseOperation(2);
        setTitle("Select period");
        setResizable(false);
        lblPeriod.setText("Period");
        jPanel1.add(lblPeriod);

        cboPeriods.setMinimumSize(new Dimension(100, 21));
        cboPeriods.setPreferredSize(new Dimension(100, 21));
        cboPeriods.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodsActionPerformed(evt);
            }
        });

        jPanel1.add(cboPeriods);

        getContentPane().add(jPanel1);

        chkReverse.setText("Reverse Allocations after this date");
        jPanel2.add(chkReverse);

        getContentPane().add(jPanel2);

        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setMargin(new Insets(2, 4, 2, 4));
        btnOK.setMaximumSize(new Dimension(70, 20));
        btnOK.setMinimumSize(new Dimension(70, 20));
        btnOK.setPreferredSize(new Dimension(70, 20));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        panelControls.add(btnOK);

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMargin(new Insets(2, 4, 2, 4));
        btnCancel.setMaximumSize(new Dimension(70, 20));
        btnCancel.setMinimumSize(new Dimension(70, 20));
        btnCancel.setPreferredSize(new Dimension(70, 20));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        panelControls.add(btnCancel);

        getContentPane().add(panelControls);

        pack();
    }//GEN-END:initComponents

  private void cboPeriodsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboPeriodsActionPerformed
  }//GEN-LAST:event_cboPeriodsActionPerformed

  private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
    doClose(RET_CANCEL);
  }//GEN-LAST:event_btnCancelActionPerformed

  private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
    doClose(RET_OK);
  }//GEN-LAST:event_btnOKActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancel;
    private JButton btnOK;
    private JComboBox cboPeriods;
    private JCheckBox chkReverse;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblPeriod;
    private JPanel panelControls;
    // End of variables declaration//GEN-END:variables

}
