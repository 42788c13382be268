/*
 * Modal dialog that edits one CustomerContact in place: the one-argument constructor copies the
 * contact's name, e-mail, phone, fax, type and plantlist flags into the form, and Save validates
 * the form, writes the values back onto the same object and closes with RET_OK. Callers show the
 * dialog and then read getReturnStatus to learn whether the contact was changed. Types "A" and "P"
 * get special handling: they can be hidden from the combo, and choosing them on save calls
 * CustomerContact.forceTypeSwitch or forceTypeChange. When an online payment provider is
 * configured and the contact has an auto-charge plan, a panel with a button to cancel that plan is
 * shown. Every method that reads thisContact needs the one-argument constructor to have set it
 * first.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.salesUI.ContactTypeCombo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.hire.HireReportDistribution;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.onlinepaymentmethods.prommt.PrommtManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DialogCustomerContact extends javax.swing.JDialog {

    /**
     * Result codes for getReturnStatus; only a successful save produces RET_OK.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL, so the Cancel button and the window close box both leave the caller
     * seeing a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private boolean returnOK = false;
    /**
     * The contact being edited; setters are called on this same object, so the caller's reference
     * reflects the save once RET_OK is returned.
     */
    private CustomerContact thisContact = null;
    private String currentContact = null;


    /**
     * Opens modal over the application's master frame; initComponents must run first because it
     * creates typesCombo before init() is called on it, and the auto-charge panel starts hidden.
     */
    public DialogCustomerContact() {
        super(Helper.getMasterFrame(), true);
        initComponents();
        typesCombo.init();
        promptPanel.setVisible(false);
    }


    /**
     * this() builds the form, then the contact is stored before displayCustomerContact and init,
     * both of which dereference thisContact.
     */
    public DialogCustomerContact(CustomerContact aContact) {
        this();
        thisContact = aContact;
        displayCustomerContact();
        init();
    }

    /**
     * Shows the auto-charge panel only when both conditions hold: a provider is configured and the
     * DAO returns a non-null plan id for the contact's getNsuk value; otherwise the panel stays
     * hidden.
     */
    private void init() {
        promptPanel.setVisible(false);
        if (SystemConfiguration.isOnlinePaymentProviderConfigured()) {
            String autoChargeId = PrommtPaymentRequestStatusDAO.getAutoChargePlanIdForContactId(thisContact.getNsuk());
            if (autoChargeId != null) {
                promptPanel.setVisible(true);
            }
        }
    }


    /**
     * Elements are cast to ContactType, so the list must hold only ContactType objects; after
     * removal the form is redisplayed so the combo's selection is set again to the contact's own
     * type.
     */
    public void removeTypes(List types) {
        Iterator iter = types.iterator();

        while (iter.hasNext()) {
            removeContactType((ContactType) iter.next());
        }

        displayCustomerContact();
    }


    /**
     * Only codes "A" and "P" are candidates, and each is removed only when the contact is not
     * already of that type; any other code is left in the combo. Example: contact type "A" with
     * list [A, P] keeps A and removes P.
     */
    private void removeContactType(ContactType contactType) {
        // we are viewing A there fore we cant remove A
        if ((contactType.getCod().equals("A") && !thisContact.getTyp().equals("A")) || (contactType.getCod().equals("P")
                                                                                        && !thisContact.getTyp().equals(
                                                                                                "P"))) {
            typesCombo.remove(contactType);
        }
    }


    /**
     * Null name, e-mail, phone or fax leave the field unchanged, which is empty on a new dialog;
     * getPdf and getXsl are compared without a null check, so they must be non-null here.
     */
    private void displayCustomerContact() {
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

        // A null or empty type leaves the combo on whatever typesCombo.init selected.
        if (thisContact.getTyp() != null && thisContact.getTyp().length() != 0) {
            ContactType type = ContactType.findbyPK(thisContact.getTyp());
            typesCombo.setSelectedItem(type);
        }

        // Plantlist value 1 enables the PDF and Excel choices; any other value disables them,
        // though their selected state is still set from the flags below.
        if (thisContact.getPlantlist() == 1) {
            rBtnPlantlist.setSelected(true);
            rBtnPDF.setEnabled(true);
            rBtnExcel.setEnabled(true);
        } else {
            rBtnPlantlist.setSelected(false);
            rBtnPDF.setEnabled(false);
            rBtnExcel.setEnabled(false);
        }

        // Only the exact string "Y" selects the button; "N", "y" or any other value leaves it
        // unselected.
        if (thisContact.getPdf().equals("Y")) {
            rBtnPDF.setSelected(true);
        } else {
            rBtnPDF.setSelected(false);
        }

        if (thisContact.getXsl().equals("Y")) {
            rBtnExcel.setSelected(true);
        } else {
            rBtnExcel.setSelected(false);
        }

    }


    /**
     * RET_OK only after updateContact completes; otherwise the initial RET_CANCEL.
     */
    public int getReturnStatus() {
        return returnStatus;
    }


    /**
     * Records the status before hiding, so it is already set when a caller blocked on the modal
     * dialog resumes.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bgrpContactType = new ButtonGroup();
        lblName = new JLabel();
        txtName = new JTextField();
        lblEmail = new JLabel();
        txtEmail = new JTextField();
        pnl_Footer = new JPanel();
        butSave = new JButton();
        butCancel = new JButton();
        lblFax = new JLabel();
        txtFax = new JTextField();
        lblPhone = new JLabel();
        txtPhone = new JTextField();
        jLabel1 = new JLabel();
        typesCombo = new ContactTypeCombo();
        pnlPlantlist = new JPanel();
        rBtnPlantlist = new JRadioButton();
        rBtnPDF = new JRadioButton();
        rBtnExcel = new JRadioButton();
        promptPanel = new JPanel();
        jButton1 = new JButton();

        setTitle("Contact Editor");
        setResizable(false);
        // The close box goes to closeDialog, which does not touch returnStatus.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        // Grid rows: 0 name, 1 e-mail, 2 phone, 3 fax, 4 type, 5 plantlist panel in column 1 with
        // the auto-charge panel in column 3, and 7 the button footer spanning four columns.
        getContentPane().setLayout(new GridBagLayout());

        // Font style 0 is Font.PLAIN.
        lblName.setFont(new Font("Dialog", 0, 11));
        lblName.setText("Name");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(18, 10, 0, 0);
        getContentPane().add(lblName, gridBagConstraints);

        txtName.setFont(new Font("Dialog", 0, 11));
        txtName.setMinimumSize(new Dimension(220, 20));
        txtName.setPreferredSize(new Dimension(220, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(18, 5, 0, 12);
        getContentPane().add(txtName, gridBagConstraints);

        lblEmail.setFont(new Font("Dialog", 0, 11));
        lblEmail.setText("E-Mail");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        getContentPane().add(lblEmail, gridBagConstraints);

        txtEmail.setFont(new Font("Dialog", 0, 11));
        txtEmail.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtEmailActionPerformed(evt);
            }
        });
        txtEmail.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                txtEmailPropertyChange(evt);
            }
        });
        // Leaving the e-mail field re-runs validForPlantlist, which strips a trailing comma and
        // sets the enabled state of the plantlist buttons.
        txtEmail.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtEmailFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(6, 5, 0, 12);
        getContentPane().add(txtEmail, gridBagConstraints);

        butSave.setFont(new Font("Dialog", 0, 11));
        butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        butSave.setMaximumSize(new Dimension(80, 20));
        butSave.setMinimumSize(new Dimension(80, 20));
        butSave.setPreferredSize(new Dimension(80, 20));
        butSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                butSaveActionPerformed(evt);
            }
        });
        pnl_Footer.add(butSave);

        butCancel.setFont(new Font("Dialog", 0, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new Dimension(90, 20));
        butCancel.setMinimumSize(new Dimension(90, 20));
        butCancel.setPreferredSize(new Dimension(90, 20));
        butCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        pnl_Footer.add(butCancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new Insets(10, 0, 2, 0);
        getContentPane().add(pnl_Footer, gridBagConstraints);

        lblFax.setFont(new Font("Dialog", 0, 11));
        lblFax.setText("Fax");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        getContentPane().add(lblFax, gridBagConstraints);

        txtFax.setMinimumSize(new Dimension(150, 21));
        txtFax.setPreferredSize(new Dimension(150, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 5, 0, 12);
        getContentPane().add(txtFax, gridBagConstraints);

        lblPhone.setFont(new Font("Dialog", 0, 11));
        lblPhone.setText("Phone");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        getContentPane().add(lblPhone, gridBagConstraints);

        txtPhone.setMinimumSize(new Dimension(150, 21));
        txtPhone.setPreferredSize(new Dimension(150, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 5, 0, 12);
        getContentPane().add(txtPhone, gridBagConstraints);

        jLabel1.setText("Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        getContentPane().add(jLabel1, gridBagConstraints);

        typesCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                typesComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(7, 6, 2, 2);
        getContentPane().add(typesCombo, gridBagConstraints);

        // Fixed 80x60 size holding the three plantlist radio buttons stacked in one column.
        pnlPlantlist.setBorder(BorderFactory.createEtchedBorder());
        pnlPlantlist.setMaximumSize(new Dimension(80, 60));
        pnlPlantlist.setMinimumSize(new Dimension(80, 60));
        pnlPlantlist.setPreferredSize(new Dimension(80, 60));
        pnlPlantlist.setLayout(new GridBagLayout());

        // None of the three radio buttons is added to a ButtonGroup, so each toggles on its own
        // and PDF and Excel can both be selected.
        rBtnPlantlist.setText("Plantlist");
        rBtnPlantlist.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rBtnPlantlist.setMargin(new Insets(0, 0, 0, 0));
        rBtnPlantlist.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rBtnPlantlistActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnlPlantlist.add(rBtnPlantlist, gridBagConstraints);

        rBtnPDF.setText("PDF");
        rBtnPDF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rBtnPDF.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnlPlantlist.add(rBtnPDF, gridBagConstraints);

        rBtnExcel.setText("Excel");
        rBtnExcel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rBtnExcel.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 6, 0, 0);
        pnlPlantlist.add(rBtnExcel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 7, 0, 0);
        getContentPane().add(pnlPlantlist, gridBagConstraints);

        // Holds only the cancel-auto-charge button; its visibility is controlled by the
        // constructors and init.
        promptPanel.setBorder(BorderFactory.createTitledBorder("Prompt"));

        jButton1.setText("Cancel AutoCharge");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        promptPanel.add(jButton1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        getContentPane().add(promptPanel, gridBagConstraints);

        // Sizes the dialog to its components' preferred sizes; setResizable(false) above keeps it
        // at that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtEmailFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtEmailFocusLost
        validForPlantlist();
    }//GEN-LAST:event_txtEmailFocusLost

    private void txtEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtEmailActionPerformed
    }//GEN-LAST:event_txtEmailActionPerformed

    private void txtEmailPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_txtEmailPropertyChange
    }//GEN-LAST:event_txtEmailPropertyChange

    private boolean validForPlantlist() {

        if (txtEmail.getText().length() > 0 && txtEmail.getText().trim().endsWith(",")) {

            String emailaddress = txtEmail.getText().trim().substring(0, txtEmail.getText().trim().length() - 1);
            txtEmail.setText(emailaddress);
        }

        // Empty e-mail clears and disables all three buttons, so plantlist cannot be chosen
        // without an address.
        if (txtEmail.getText().length() == 0) {
            rBtnPlantlist.setSelected(false);
            rBtnPDF.setSelected(false);
            rBtnExcel.setSelected(false);

            rBtnPlantlist.setEnabled(false);
            rBtnPDF.setEnabled(false);
            rBtnExcel.setEnabled(false);

            return false;
        } else {
            // With an e-mail present only the plantlist button is enabled; PDF and Excel are
            // disabled but keep their selection until rBtnPlantlistActionPerformed re-enables
            // them.
            rBtnPlantlist.setEnabled(true);
            rBtnPDF.setEnabled(false);
            rBtnExcel.setEnabled(false);

            return true;
        }
    }

    private boolean validateEmail() {
        if (txtEmail.getText() == null || txtEmail.getText().isEmpty()) {
            return true;
        } else {
            txtEmail.getText().trim();
            return false;
        }
    }

    /**
     * Choosing the "P" type for a contact whose stored type is not "P" selects all three plantlist
     * buttons without changing which are enabled. The == test relies on findbyPK("P") returning
     * the same instance the combo holds, and getTyp must be non-null.
     */
    private void typesComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_typesComboActionPerformed
        ContactType type = (ContactType) typesCombo.getSelectedItem();
        ContactType PlantlistType = ContactType.findbyPK("P");

        if (type == PlantlistType && (!(thisContact.getTyp().equals("P")))) {
            rBtnPlantlist.setSelected(true);
            rBtnPDF.setSelected(true);
            rBtnExcel.setSelected(true);
        }
    }//GEN-LAST:event_typesComboActionPerformed

    /**
     * Turning plantlist on requires a non-empty e-mail and a report distribution record whose
     * "report" column is set; if either check fails the button ends up unselected. Turning it off
     * clears and disables PDF and Excel.
     */
    private void rBtnPlantlistActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rBtnPlantlistActionPerformed
        HashMap hmap = new HashMap();
        HireReportDistribution HR = new HireReportDistribution();
        if (rBtnPlantlist.isSelected()) {

            // validForPlantlist has already cleared and disabled the buttons on failure, so
            // returning here leaves a consistent state.
            if (!validForPlantlist()) {
                return;
            }

            // Lookup key for the distribution record: report 1, depot 1, code "GLOBAL".
            hmap.put("report", new Integer(1));
            hmap.put("depot", new Integer(1));
            hmap.put("cod", "GLOBAL");
            try {
                // On DCException the default-constructed distribution object from above is used
                // for the check that follows.
                HR = new HireReportDistribution(hmap);
            } catch (DCException derr) {
                new JDataRuntimeException("Rpt Distribution Detail SQL error", derr);
            }

            // A null "report" column means no e-mail subject and body exist for plantlist, so the
            // selection is undone.
            if (HR.getColumn("report") == null) {
                Helper.msgBoxE(this, "You must set up an Email Subject and Body for Plantlist before you can create Plantlist.", "No Email Details Setup");
                rBtnPlantlist.setSelected(false);
                return;
            }

        }

        // Reached after any successful check or when plantlist was switched off.
        if (rBtnPlantlist.isSelected()) {
            rBtnPDF.setEnabled(true);
            rBtnExcel.setEnabled(true);

        } else {
            rBtnPDF.setSelected(false);
            rBtnExcel.setSelected(false);
            rBtnPDF.setEnabled(false);
            rBtnExcel.setEnabled(false);
        }

    }//GEN-LAST:event_rBtnPlantlistActionPerformed

    private void butSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butSaveActionPerformed
        updateContact();
    }//GEN-LAST:event_butSaveActionPerformed


    private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_butCancelActionPerformed


    /**
     * Unlike doClose, returnStatus is left as it was, which is RET_CANCEL unless a save already
     * ran.
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * The button lives in the auto-charge panel, shown only when init found a plan.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        handleCancelContactPrommtAutoChargePaymentPlan();
    }//GEN-LAST:event_jButton1ActionPerformed


    /**
     * Name is the only required field; whitespace-only counts as empty, and focus is returned to
     * it after the message.
     */
    private boolean enoughDetails() {
        if (txtName.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "The Name Field must be filled");
            txtName.requestFocus();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Fails only when plantlist is on with neither format chosen, e.g. plantlist on, PDF off,
     * Excel off gives false; with plantlist off the format buttons are not checked.
     */
    private boolean isPlantlistValid() {
        // Valiation for Plantlist feature.
        if ((rBtnPlantlist.isSelected()) && (!rBtnPDF.isSelected()) && (!rBtnExcel.isSelected())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Both checks run before any setter, so a rejected save leaves the contact untouched and the
     * dialog open. After them the text fields are written, the type is resolved, the plantlist
     * flags are stored and the dialog closes with RET_OK. The null-type check comes after the text
     * fields and the "A"/"P" branches, so those changes are already on the object when it throws.
     */
    private void updateContact() {

        boolean valid = true;
        if (!enoughDetails()) {
            return;
        }

        if (!isPlantlistValid()) {
            Helper.msgBoxE(this, "Either PDF or Excel must be checked.", "Plantlist Details Invalid");
            return;
        }

        thisContact.setNam(txtName.getText().trim());
        thisContact.setEmail(txtEmail.getText().trim());
        thisContact.setPhone(txtPhone.getText().trim());
        thisContact.setFax(txtFax.getText().trim());

        // Compared by identity against the cached "A" and "P" instances from findbyPK.
        ContactType type = (ContactType) typesCombo.getSelectedItem();
        ContactType accountsType = ContactType.findbyPK("A");
        ContactType plantType = ContactType.findbyPK("P");

        // For "A": a persistent contact already typed "A" keeps it; a persistent contact of
        // another type goes through forceTypeSwitch; a contact that is not yet persistent goes
        // through forceTypeChange. Each call passes the contact's depot, code, the new type and
        // currentContact.
        if (type == accountsType) {

            if (thisContact.isPersistent() && thisContact.getTyp().equals("A")) {
                thisContact.setTyp("A");
            } else if (thisContact.isPersistent() && !thisContact.getTyp().equals("A")) {
                CustomerContact.forceTypeSwitch(thisContact.getDepot(), thisContact.getCod(), "A", currentContact);
            } else {
                CustomerContact.forceTypeChange(thisContact.getDepot(), thisContact.getCod(), "A", currentContact);
            }

            thisContact.setTyp("A");
        }

        if (type == plantType) {
            // Unlike "A", this runs only when the stored type is not already "P"; persistent
            // contacts then take forceTypeSwitch and new ones forceTypeChange.
            if (!(thisContact.getTyp().equals("P"))) {
                // We have switched
                if (thisContact.isPersistent() && thisContact.getTyp().equals("P")) {
                    thisContact.setTyp("P");
                } else if (thisContact.isPersistent() && !thisContact.getTyp().equals("P")) {
                    CustomerContact.forceTypeSwitch(thisContact.getDepot(), thisContact.getCod(), "P", currentContact);
                } else {
                    CustomerContact.forceTypeChange(thisContact.getDepot(), thisContact.getCod(), "P", currentContact);
                }

                thisContact.setTyp("P");

            }
        }

        // A null selection aborts the save with an ApplicationException instead of closing the
        // dialog.
        if (type == null) {
            throw new ApplicationException("Please set a valid contact type!");
        }

        // Any other type has its code stored directly with no force call.
        if (!(type == accountsType || type == plantType)) {
            thisContact.setTyp(type.getCod());
        }

        // Writes the radio-button state onto the contact just before closing.
        handlePlantlistContact();

        doClose(RET_OK);
    }

    /**
     * Maps the buttons to stored values: plantlist to 1 or 0, PDF and Excel to "Y" or "N", the
     * same encodings displayCustomerContact reads.
     */
    private void handlePlantlistContact() {
        if (rBtnPlantlist.isSelected()) {
            thisContact.setPlantlist(new Integer(1));
        } else {
            thisContact.setPlantlist(new Integer(0));
        }

        if (rBtnPDF.isSelected()) {
            thisContact.setPdf("Y");
        } else {
            thisContact.setPdf("N");
        }
        if (rBtnExcel.isSelected()) {
            thisContact.setXsl("Y");
        } else {
            thisContact.setXsl("N");
        }
    }


    /**
     * Looks the plan id up again instead of relying on init, so a plan removed meanwhile shows a
     * message. After the user confirms, the provider cancellation is attempted through
     * PrommtManager. Any exception from it only shows a message, and the local record is removed
     * whether or not the remote cancel succeeded.
     */
    private void handleCancelContactPrommtAutoChargePaymentPlan() {

        String autoChargeId = PrommtPaymentRequestStatusDAO.getAutoChargePlanIdForContactId(thisContact.getNsuk());

        if (autoChargeId == null) {
            Helper.msgBoxE(this, "No AutoCharge Plan found for this contact", "No AutoCharge Plan Found");
            return;
        }

        // Declining the confirmation leaves both the remote plan and the local record untouched.
        if (Helper.msgBoxOKCancel(
                this,
                "Are you sure you wish to cancel the autocharge plan ? This cannot be undone. ",
                "Cancel AutoCharge Plan ?")) {
            try {
                PrommtManager.cancelAutoChargePlan(autoChargeId);
            } catch (Exception ex) {
                Helper.msgBoxE(
                        this,
                        "Failed to cancel AutoCharge Payment Plan on prommt" +
                        ", removing it locally.\n" +
                        " You will have to manually cancel the AutoCharge Payment Plan in prommt.",
                        "Failed to Cancel AutoCharge Payment Plan on Prommt");
            }

            // Runs after both the success and the failure path, as long as the user confirmed.
            PrommtPaymentRequestStatusDAO.removeAutoChargePlanForContactId(thisContact.getNsuk());
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup bgrpContactType;
    private JButton butCancel;
    private JButton butSave;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel lblEmail;
    private JLabel lblFax;
    private JLabel lblName;
    private JLabel lblPhone;
    private JPanel pnlPlantlist;
    private JPanel pnl_Footer;
    /**
     * Holds the cancel-auto-charge button; hidden unless init finds a plan.
     */
    private JPanel promptPanel;
    /**
     * Mirrors the contact's getXsl "Y"/"N" flag.
     */
    private JRadioButton rBtnExcel;
    /**
     * Mirrors the contact's getPdf "Y"/"N" flag.
     */
    private JRadioButton rBtnPDF;
    /**
     * Mirrors the contact's getPlantlist value, selected when it is 1.
     */
    private JRadioButton rBtnPlantlist;
    private JTextField txtEmail;
    private JTextField txtFax;
    private JTextField txtName;
    private JTextField txtPhone;
    /**
     * Lists the available contact types; entries may be removed through removeTypes, and the
     * selection decides the type written on save.
     */
    private ContactTypeCombo typesCombo;
    // End of variables declaration//GEN-END:variables

}
