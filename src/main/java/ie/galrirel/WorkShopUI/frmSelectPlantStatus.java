/*
 * Modal picker for a plant status that returns a numeric code and its description. The Available
 * radio button gives code 1. Others enables a combo box of further statuses for codes 3 to 6,
 * whose descriptions map back to codes through mhm_PlantStatus. OK checks the choice, stores
 * mi_Status and ms_Status and closes with RET_OK, while closing the window leaves RET_CANCEL.
 * Callers read getStatusValue and getStatus only after getReturnStatus gives RET_OK, because
 * neither is set before that.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.hire.PlantStatusType;

public class frmSelectPlantStatus extends javax.swing.JDialog {
    
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;
    /**
     * Maps each trimmed combo text to its Integer code, including the "Select Status" placeholder,
     * which maps to -1.
     */
    private java.util.HashMap mhm_PlantStatus;
    private int mi_Status;
    private String ms_Status;
    
    /**
     * setDefaults must run before setComboData, which clears and fills the map that setDefaults
     * creates. Available is preselected so OK works without any further input.
     */
    public frmSelectPlantStatus(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setDefaults();
        setComboData();
        optAvailable.setSelected(true);
    }
    
    private void setDefaults() {
        mhm_PlantStatus = new java.util.HashMap();
        cboOtherStatus.setEnabled(false);
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }
    
    public String getStatus() {
        return ms_Status;
    }
    
    public int getStatusValue() {
        return mi_Status;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        optAvailable = new javax.swing.JRadioButton();
        optOthers = new javax.swing.JRadioButton();
        cboOtherStatus = new javax.swing.JComboBox();
        jPanel2 = new javax.swing.JPanel();
        cmdOK = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Workshop -- Select Plant Status");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(""));
        optAvailable.setFont(new java.awt.Font("Dialog", 0, 12));
        optAvailable.setText("Available");
        buttonGroup1.add(optAvailable);
        optAvailable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optAvailableMouseClicked(evt);
            }
        });

        jPanel1.add(optAvailable, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, -1, -1));

        optOthers.setFont(new java.awt.Font("Dialog", 0, 12));
        optOthers.setText("Others");
        buttonGroup1.add(optOthers);
        // Others reacts to its action event, which fires for both mouse and keyboard selection;
        // the handler ignores its argument, so null is passed.
        optOthers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optOthersMouseClicked(null);
            }
        });

        jPanel1.add(optOthers, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, -1, -1));

        cboOtherStatus.setMaximumRowCount(3);
        jPanel1.add(cboOtherStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 20, 150, 20));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 400, 70));

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel2.setBorder(new javax.swing.border.TitledBorder(""));
        cmdOK.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, -1, 30));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 400, 50));

        getContentPane().add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 400, 10));

        getContentPane().add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 10, -1, 130));

        pack();
    }//GEN-END:initComponents

    private void optAvailableMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_optAvailableMouseClicked
        cboOtherStatus.setEnabled(false);
    }//GEN-LAST:event_optAvailableMouseClicked

    private void optOthersMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_optOthersMouseClicked
        cboOtherStatus.setEnabled(true);
    }//GEN-LAST:event_optOthersMouseClicked

    /**
     * Available always yields code 1 and its looked-up description. For Others, the selected combo
     * text is looked up in the map, and the placeholder's -1 keeps the dialog open with a prompt.
     * For example, picking the entry built for code 4 sets mi_Status to 4 and ms_Status to that
     * entry's text.
     */
    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        if (optAvailable.isSelected() || optOthers.isSelected()) {
            if (optAvailable.isSelected()) {
                mi_Status = 1;
                ms_Status = PlantStatusType.lookupDescription(1);
            }else {
                String ls_Status = cboOtherStatus.getSelectedItem().toString().trim();
                Integer li_Status = new Integer(mhm_PlantStatus.get(ls_Status).toString().trim());
                if (li_Status == -1) {
                    javax.swing.JOptionPane.showMessageDialog(this, "Please select a status from the list.");
                    cboOtherStatus.requestFocus();
                    return;
                }else {
                    mi_Status = li_Status.intValue();
                    ms_Status = ls_Status;
                }
            } 
            this.doClose(RET_OK);
        }else {
            javax.swing.JOptionPane.showMessageDialog(this, "Please select either availabe or others option.");
            optAvailable.requestFocus();
        }
    }//GEN-LAST:event_cmdOKActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * Sets the result before hiding so the modal caller, resuming on hide, reads the final status.
     */
    private void doClose(int retStatus) {
        this.returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * Adds the placeholder first, then the descriptions for codes 3, 4, 5 and 6, since the loop
     * stops before 7. That gives five entries, and code 2 is never offered. Map keys and combo
     * items use the same trimmed text so OK can look up the selection. If two descriptions trim to
     * the same text, the later code replaces the earlier one in the map.
     */
    private void setComboData() {
        String ls_Status = "Select Status";
        Integer li_Status = new Integer(-1);
        cboOtherStatus.removeAllItems();
        mhm_PlantStatus.clear();
        mhm_PlantStatus.put(ls_Status.trim(), li_Status);
        cboOtherStatus.addItem(ls_Status.trim());
        
        for (int i = 3; i < 7; i++) {
            li_Status = new Integer(i);
            ls_Status = ie.galrirel.hire.PlantStatusType.lookupDescription(i);
            mhm_PlantStatus.put(ls_Status.trim(), li_Status);
            cboOtherStatus.addItem(ls_Status.trim());
        }
    }
    
    /**
     * Opens the dialog on its own, with a new JFrame as its owner.
     */
    public static void main(String[] args) {
        new frmSelectPlantStatus(new javax.swing.JFrame(), true).show();
    }
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cmdOK;
    private javax.swing.JComboBox cboOtherStatus;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton optAvailable;
    private javax.swing.JRadioButton optOthers;
    
}
