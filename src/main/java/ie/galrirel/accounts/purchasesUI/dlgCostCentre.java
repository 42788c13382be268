/*
 * Modal dialog that edits one PurchaseCCDetail in place, letting the user choose a cost centre and
 * enter a goods amount. On opening, it loads the cost centre list and then shows the detail's
 * current values. OK validates the fields, writes the selected cost centre's code and description
 * and the amount back into the same detail object, sets the ok flag and closes the dialog. Cancel
 * or closing the window only disposes it, leaving the detail untouched and ok false, so the caller
 * checks ok() once the dialog returns.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominalUI.ComboCostCentre;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;

public class dlgCostCentre extends javax.swing.JDialog
{
    /**
     * Used with compareTo, which ignores scale, so zero amounts written at any scale are treated
     * as zero.
     */
    private static final java.math.BigDecimal ZERO = java.math.BigDecimal.valueOf(0L);
    
    /**
     * Owned by the caller and modified directly; no copy is made.
     */
    private PurchaseCCDetail detail = null;
    /**
     * Stays false unless validation passes in handleOK.
     */
    private boolean ok = false;
    
    
    /** Creates new form dlgCostCentre */
    public dlgCostCentre(PurchaseCCDetail ccd)
    {
	// Modal, owned by the application's master frame.
	super(ie.galrirel.JData.Helper.getMasterFrame(), true);
	// Assigned before initComponents and init, because display reads it during construction.
	detail = ccd;
        initComponents();
        init();
    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        panelMain = new javax.swing.JPanel();
        comboCC = new ComboCostCentre();
        jLabel1 = new javax.swing.JLabel();
        lblGoods = new javax.swing.JLabel();
        ftxtGoods = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        panelButtons1 = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing the window disposes it just as Cancel does, so ok stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        panelMain.setLayout(new java.awt.GridBagLayout());

        comboCC.setFont(new java.awt.Font("Dialog", 0, 11));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        panelMain.add(comboCC, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Cost Centre");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 7);
        panelMain.add(jLabel1, gridBagConstraints);

        lblGoods.setFont(new java.awt.Font("Dialog", 0, 11));
        lblGoods.setText("Amount");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 7, 0, 7);
        panelMain.add(lblGoods, gridBagConstraints);

        ftxtGoods.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ftxtGoods.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxtGoods.setMaximumSize(new java.awt.Dimension(150, 20));
        ftxtGoods.setMinimumSize(new java.awt.Dimension(150, 20));
        ftxtGoods.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        panelMain.add(ftxtGoods, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        getContentPane().add(panelMain, gridBagConstraints);

        btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setName("btnCCentreOK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        panelButtons1.add(btnOK);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setName("btnCCentreCancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        panelButtons1.add(btnCancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        getContentPane().add(panelButtons1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
	handleOK();
    }//GEN-LAST:event_btnOKActionPerformed


    
    
    private void init()
    {
	// The list is loaded before display sets the cost centre, so there are items for the selection
	// to match.
	comboCC.loadModel();
	display();
    }
    
    private void display()
    {
	comboCC.setCostCentre(detail.getCc());
	ftxtGoods.setValueNF(detail.getGoods());
    }
    
    private void checkFields() throws JDataUserException
    {
	// A null here means no cost centre is selected.
	if (comboCC.getCostCentre() == null)
	    throw new JDataUserException("You must select a Cost Centre");
	java.math.BigDecimal val = (java.math.BigDecimal)ftxtGoods.getValue();
	// Rejects a missing amount and any zero value; for example, 0.00 fails because compareTo gives
	// 0, while negative amounts pass.
	if (val == null || val.compareTo(ZERO) == 0)
	    throw new JDataUserException("You must enter a Goods amount");
    }
    
    private void handleOK()
    {
	// If validation fails, the error is shown and the method returns, so the dialog stays open and
	// the detail is left unchanged.
	try { checkFields(); }
	catch (JDataUserException e) {
	    ie.galrirel.JData.Helper.errorMessage(this, e, "Cannot Save");
	    return;
	}
	// The code and the description both come from the same selected cost centre, so the two stay
	// consistent on the detail.
	detail.setCc(comboCC.getCostCentre().getCod());
	detail.setCCDesc(comboCC.getCostCentre().getDescription());
	detail.setGoods((java.math.BigDecimal)ftxtGoods.getValue());
	
	// Set before dispose, so ok() already reports true when the caller resumes.
	ok = true;
	dispose();
    }
    
    private void handleCancel()
    {
	// Leaves ok at false and the detail as it was.
	dispose();
    }
    
    /**
     * Meaningful after the dialog closes: true only if OK passed validation and the detail was
     * updated.
     */
    public boolean ok()
    {
	return ok;
    }
    
   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private ie.galrirel.accounts.nominalUI.ComboCostCentre comboCC;
    private ie.galrirel.JData.FocusFormattedTextField ftxtGoods;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblGoods;
    private javax.swing.JPanel panelButtons1;
    private javax.swing.JPanel panelMain;
    // End of variables declaration//GEN-END:variables
    
}
