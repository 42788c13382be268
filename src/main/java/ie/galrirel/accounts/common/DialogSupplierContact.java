/*
 * Modal Swing dialog that edits a SupplierContact in place. The edit constructor copies the
 * contact's name, e-mail, phone, fax and type code into the form. Save checks the name, writes the
 * trimmed fields back, works out the type code and closes with RET_OK. The type is picked with two
 * radio buttons in one ButtonGroup: Accounts stands for code "A" and Other for any other code.
 * currentContact holds the non-Accounts code chosen when the form was filled, so updateContact can
 * restore it or pass it to the static SupplierContact type helpers. Callers read getReturnStatus
 * after the dialog closes to learn whether the contact was changed.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.SupplierContact;

import javax.swing.JOptionPane;

public class DialogSupplierContact extends javax.swing.JDialog {
    /**
     * Values returned by getReturnStatus. returnStatus starts at RET_CANCEL and only doClose
     * changes it, so a dialog closed from the window frame still reports RET_CANCEL.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;
    private boolean returnOK = false;
    /**
     * Contact being edited. updateContact changes it directly, so the caller sees the edits
     * through its own reference. Only the edit constructor sets it.
     */
    private SupplierContact thisContact = null;
    /**
     * Type code the contact keeps if Other is chosen. It is the contact's trimmed stored code, or
     * getNextType() when the stored code is null or blank. It is also passed to the
     * SupplierContact force helpers when switching to Accounts.
     */
    private String currentContact = null;
    
    
    /** 
     * Default constructor, will create a new Dialog with no data
     */
    public DialogSupplierContact() {
        // Modal over the application's master frame, so a caller that shows the dialog waits until
        // it is closed.
        super(Helper.getMasterFrame(), true);
        initComponents();
    }
    
    //Constructor -- to open in edit mode
    public DialogSupplierContact(SupplierContact aContact) {
        // The components must exist before displaySupplierContact writes into them, so this() runs
        // first. aContact must not be null, because every field read dereferences it.
        this();
        thisContact = aContact;
        displaySupplierContact();
    }
    
    /**
     * Copies the contact into the form, trimming each string and leaving a field empty when its
     * value is null. The radio choice replaces the Accounts default set in initComponents.
     * Example: a stored type " B " becomes "B", so currentContact is "B" and Other is selected. A
     * stored "" gives currentContact = getNextType() and also selects Other.
     */
    private void displaySupplierContact() {
        if (thisContact.getNam() != null) {
            txtName.setText(thisContact.getNam().trim());           
        }
        if (thisContact.getEmail() != null) {
            txtEmail.setText(thisContact.getEmail().trim());           
        }
        if (thisContact.getPhone() != null) {
            txtPhone.setText(thisContact.getPhone().trim());           
        }
        if (thisContact.getFax() != null) {
            txtFax.setText(thisContact.getFax().trim());           
        }
        if (thisContact.getTyp() != null) {
            String myTyp = thisContact.getTyp().trim();
            currentContact = myTyp;
            if (myTyp.equals("")) {
                //the contact type is currently blank
                currentContact = thisContact.getNextType();
            }
            // The test uses the trimmed code, so only an exact "A" selects Accounts. A blank code
            // falls to the else branch and shows as Other.
            if (myTyp.equals("A")) {
                rbtnAccountsType.setSelected(true);
            } else {
                rbtnOtherType.setSelected(true);
            }
        } else {
            //no type set yet
            currentContact = thisContact.getNextType();
            rbtnOtherType.setSelected(true);
        }        
    }
    
    /**
     * Read after the dialog closes. It is RET_OK only after a Save that passed validation.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /* Close the dialog */
    private void doClose(int retStatus) {
        // The status is recorded before hiding, so it is in place when a blocked caller resumes
        // and asks for it.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /**
     * Builds the form on a GridBagLayout. Rows 0 to 3 hold Name, E-Mail, Phone and Fax, with each
     * text field spanning grid columns 1 to 3. Row 4 holds the Type label and the two radio
     * buttons in columns 1 and 3, and row 5 holds the footer with Save and Cancel. The rows are
     * added out of order, but gridy alone decides where each one is placed.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        bgrpContactType = new javax.swing.ButtonGroup();
        lblName = new javax.swing.JLabel();
        txtName = new javax.swing.JTextField();
        lblEmail = new javax.swing.JLabel();
        txtEmail = new javax.swing.JTextField();
        pnl_Footer = new javax.swing.JPanel();
        butSave = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        lblFax = new javax.swing.JLabel();
        txtFax = new javax.swing.JTextField();
        lblPhone = new javax.swing.JLabel();
        txtPhone = new javax.swing.JTextField();
        rbtnAccountsType = new javax.swing.JRadioButton();
        rbtnOtherType = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Contact Editor");
        setResizable(false);
        // Closing from the window frame goes through closeDialog, which hides and disposes without
        // touching returnStatus.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblName.setFont(new java.awt.Font("Dialog", 0, 11));
        lblName.setText("Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
        getContentPane().add(lblName, gridBagConstraints);

        txtName.setFont(new java.awt.Font("Dialog", 0, 11));
        txtName.setMinimumSize(new java.awt.Dimension(220, 20));
        txtName.setPreferredSize(new java.awt.Dimension(220, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(18, 5, 0, 12);
        getContentPane().add(txtName, gridBagConstraints);

        lblEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        lblEmail.setText("E-Mail");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        getContentPane().add(lblEmail, gridBagConstraints);

        txtEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 5, 0, 12);
        getContentPane().add(txtEmail, gridBagConstraints);

        butSave.setFont(new java.awt.Font("Dialog", 0, 11));
        butSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        butSave.setMaximumSize(new java.awt.Dimension(80, 20));
        butSave.setMinimumSize(new java.awt.Dimension(80, 20));
        butSave.setPreferredSize(new java.awt.Dimension(80, 20));
        butSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butSaveActionPerformed(evt);
            }
        });

        pnl_Footer.add(butSave);

        butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        butCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new java.awt.Dimension(90, 20));
        butCancel.setMinimumSize(new java.awt.Dimension(90, 20));
        butCancel.setPreferredSize(new java.awt.Dimension(90, 20));
        butCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        pnl_Footer.add(butCancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 2, 0);
        getContentPane().add(pnl_Footer, gridBagConstraints);

        lblFax.setFont(new java.awt.Font("Dialog", 0, 11));
        lblFax.setText("Fax");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        getContentPane().add(lblFax, gridBagConstraints);

        txtFax.setMinimumSize(new java.awt.Dimension(150, 21));
        txtFax.setPreferredSize(new java.awt.Dimension(150, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 5, 0, 12);
        getContentPane().add(txtFax, gridBagConstraints);

        lblPhone.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPhone.setText("Phone");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        getContentPane().add(lblPhone, gridBagConstraints);

        txtPhone.setMinimumSize(new java.awt.Dimension(150, 21));
        txtPhone.setPreferredSize(new java.awt.Dimension(150, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 5, 0, 12);
        getContentPane().add(txtPhone, gridBagConstraints);

        // Both radio buttons share bgrpContactType, so only one can be selected at a time.
        // Accounts is the default until displaySupplierContact runs.
        bgrpContactType.add(rbtnAccountsType);
        rbtnAccountsType.setSelected(true);
        rbtnAccountsType.setText("Accounts");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        getContentPane().add(rbtnAccountsType, gridBagConstraints);

        bgrpContactType.add(rbtnOtherType);
        rbtnOtherType.setText("Other");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        getContentPane().add(rbtnOtherType, gridBagConstraints);

        jLabel1.setText("Type");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        getContentPane().add(jLabel1, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes set above, and setResizable(false) keeps
        // it at that size.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Save does not close the dialog itself. updateContact closes it only when validation passes.
     */
    private void butSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butSaveActionPerformed
        updateContact();
    }//GEN-LAST:event_butSaveActionPerformed
    
    private void butCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_butCancelActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * Only the name is required, and a name of only spaces counts as empty. On failure the user is
     * told, focus moves to the name field and the dialog stays open.
     */
    private boolean enoughDetails() {
        if (txtName.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this
                    , "The Name Field must be filled");
            txtName.requestFocus();
            return false;
        }       
        
        return true;
    }
    
    
    /**
     * Writes the form back into thisContact, works out its type, then closes with RET_OK. E-mail,
     * phone and fax are stored trimmed, so a cleared field becomes an empty string rather than
     * null.
     */
    private void updateContact() {
        
        if (!enoughDetails()) {
            return;
        }
        
        thisContact.setNam(txtName.getText().trim());
        thisContact.setEmail(txtEmail.getText().trim());
        thisContact.setPhone(txtPhone.getText().trim());
        thisContact.setFax(txtFax.getText().trim());
        
        // The two radio buttons are tested separately, but the shared ButtonGroup means only one
        // branch runs. For Accounts, a stored contact already typed "A" keeps "A". A stored
        // contact of another type goes through forceTypeSwitch, and a new contact goes through
        // forceTypeChange; each is given the supplier, "A" and currentContact. Example: a stored
        // contact with type "B" switched to Accounts calls forceTypeSwitch(supplier, "A", "B") and
        // is then set to "A".
        if (rbtnAccountsType.isSelected()) {
            //type IS accounts
            if (thisContact.isPersistent() && thisContact.getTyp().equals("A")) {
                //record had already been created and exists as accounts
                thisContact.setTyp("A");
            } else 
                if (thisContact.isPersistent() && !thisContact.getTyp().equals("A")) {
                //record exists but is not an accounts type
                SupplierContact.forceTypeSwitch(thisContact.getSupplier(), "A", currentContact);
            } else {
                SupplierContact.forceTypeChange(thisContact.getSupplier(), "A", currentContact);
            }
            
            // This runs after whichever helper ran, so the contact always ends as "A" when
            // Accounts is chosen.
            thisContact.setTyp("A");
        }         
        // For Other: a blank or null type takes currentContact. A stored contact that was "A" gets a
        // new code from getNextType(). Any other type keeps the code it had when the dialog opened.
        if (rbtnOtherType.isSelected()) {
            //type IS NOT accounts  
            if (thisContact.getTyp() == null || thisContact.getTyp().equals("")) {
                thisContact.setTyp(currentContact);
            } else 
                if (thisContact.isPersistent() && thisContact.getTyp().equals("A")) {
                thisContact.setTyp(thisContact.getNextType());
            } else {
                thisContact.setTyp(currentContact);
            }            
        }

        doClose(RET_OK);        
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgrpContactType;
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblFax;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblPhone;
    private javax.swing.JPanel pnl_Footer;
    private javax.swing.JRadioButton rbtnAccountsType;
    private javax.swing.JRadioButton rbtnOtherType;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextField txtFax;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtPhone;
    // End of variables declaration//GEN-END:variables
    
}
