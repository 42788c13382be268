/*
 * Adds customer-aware behaviour to the base mail form. Its features are a To combo of the
 * customer's contacts that have an email, a contact manager dialog, optional templates for invoice
 * or credit note mailings, and optional POD docket attachments. It also handles manual attachments
 * picked from disk, with the last folder used kept in user preferences. Callers configure the form
 * with setCustomer and setSledgers. On send, handleSendingEmail first adds dockets if the checkbox
 * is ticked and then calls validateAndSend.
 */
package ie.torletec.util.mail;

import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.DlgCreditLetterText;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.ifrmMailForm;
import ie.galrirel.common.preferences.PreferenceManager;
import ie.torletec.androidsignaturecapture.document.printing.factory.PODImageFilesFactory;
import ie.torletec.dao.CreditLetterTextDAO;

import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;

public class IfrmMailFormAdvanced extends ifrmMailForm {

    private Customer thisCustomer;
    private ie.galrirel.common.DCSComboBoxModel thisCustContactCBM = null;
    private List<Sledger> sledgers = new ArrayList<>();
    /**
     * Stays 23 until handleShowingTemplateComboBox sets it to the document type shown (20 for
     * invoices, 22 for credit notes); handleNewTemplate gives new templates this type.
     */
    private Integer templateType = 23;
    /**
     * Counts only files added through the chooser; docket attachments are not counted, so the
     * remove button hides once every chooser file has been removed.
     */
    private int manuallyAddedAttachmentsCount = 0;

    private Preferences preferences;

    private java.io.File[] files = null;

    public IfrmMailFormAdvanced(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        init();
    }

    public IfrmMailFormAdvanced(String to) {
        super(to);
        init();
    }

    private void init() {
        // Holds the lastAccessedDirectory key that the file chooser reads and writes.
        this.preferences = PreferenceManager.getInstance().getUserPreferences(new String[]{"ifrmmailformadvanced"}, true);
        // The To combo and new-contact button stay hidden until buildContactEmailAddressModel
        // finds a contact with an email.
        this.setCboToVisible(false);
        this.setBtnNewContactVisible(false);
        this.setBtnAddAttachmentVisible(true);
    }

    @Override
    protected void handleContacts() {
        DialogContactManager dcm = new DialogContactManager(this.thisCustomer);
        dcm.showMe(false);
        // Rebuilding after the dialog lets contacts changed there show in the combo; the selection
        // is applied only afterwards because the rebuild replaces the model.
        this.setCustomer(this.thisCustomer);

        // select the contact chosen in the dialog, if any
        Contactee selectedContact = dcm.getContact();
        if (selectedContact != null) {
            this.setSelectedCboTo(selectedContact);
        }
    }

    private void setSelectedCboTo(Contactee c) {
        // A contact without an email cannot be matched, so the current selection is left as it is.
        if (c.getEmail() == null || c.getEmail().trim().isEmpty()) {
            return;
        }

        for (int i = 0; i < this.cboTo.getModel().getSize(); i++) {
            Contactee toContactee = (Contactee) cboTo.getModel().getElementAt(i);
            // Matches on the exact email string, and the first match wins.
            if (toContactee.getEmail().equals(c.getEmail())) {
                this.cboTo.setSelectedIndex(i);
                break;
            }
        }
    }

    public void setCustomer(Customer cust) {
        this.thisCustomer = cust;
        buildContactEmailAddressModel();
    }

    /**
     * Set sledgers. If all given sledgers are invoices, conditionally show the associated dockets
     * checkbox and the invoice template combo. If all are credit notes, conditionally show the
     * credit letter template combo.
     *
     * @param sledgers the sledgers being mailed
     */
    public void setSledgers(List<Sledger> sledgers) {
        this.sledgers = sledgers;

        // Both flags start true, so an empty list counts as all invoices and as all credit notes:
        // both branches run, and the template combo ends up on type 22. A mixed list, such as one
        // invoice and one credit note, clears both flags and shows nothing.
        boolean isAllDocketsInvoice = true;
        boolean isAllDocketsCreditNote = true;

        for (Sledger each : sledgers) {
            if (each.getTyp() != SalesType._INVOICE) {
                isAllDocketsInvoice = false;
            }
        }
        for (Sledger each : sledgers) {
            if (each.getTyp() != SalesType._CREDIT_NOTE) {
                isAllDocketsCreditNote = false;
            }
        }

        if (isAllDocketsInvoice == true) {
            handleShowingAssociatedDocketCheckBox();
            handleShowingTemplateComboBox(20);
        }

        if (isAllDocketsCreditNote == true) {
            handleShowingTemplateComboBox(22);
        }
    }

    private void handleShowingAssociatedDocketCheckBox() {
        // The docket checkbox is shown only when POD is in use; otherwise it keeps the visibility
        // the base form gave it.
        if (SystemConfiguration.isPODInUse() == true) {
            this.getChkIncludeAssociatedDockets().setVisible(true);
        }
    }

    public void handleShowingTemplateComboBox(int doc_type) {

        // When templates are disabled, templateType and the combo are left untouched.
        if (SystemConfiguration.isEmailTemplatesEnabled() == false) {
            return;
        }

        this.templateType = doc_type;

        this.getCboTemplate().setVisible(true);
        this.getLblTemplate().setVisible(true);
        this.getBtnNewTemplate().setVisible(true);

        // The placeholder is always placed first, so index 0 means no template.
        CreditLetterTextDAO noTemplate = new CreditLetterTextDAO();
        noTemplate.setNam("No Template");

        List<CreditLetterTextDAO> templates = new ArrayList<>();
        templates.add(noTemplate);
        templates.addAll(CreditLetterTextDAO.findByDocumentType(doc_type));

        // Replacing the whole model lets handleNewTemplate call this again to refresh the list
        // after a template is created.
        this.getCboTemplate().setModel(new DefaultComboBoxModel<>(templates.toArray()));
        this.getCboTemplate().setRenderer(new BeanComboRenderer(CreditLetterTextDAO.class, "nam"));

        // The placeholder guarantees at least one item, so index 0 is always selected here.
        if (getCboTemplate().getItemCount() > 0) {
            getCboTemplate().setSelectedIndex(0);
        }

    }

    private DCSComboBoxModel buildContactEmailAddressModel() {
        DCSComboBoxModel model = new DCSComboBoxModel();
        CustomerContact preselectedContact = null;

        List<CustomerContact> contacts = this.thisCustomer.getContacts();

        // Sorts the returned list in place by name, which sets the order of the combo entries.
        contacts.sort(new Comparator<CustomerContact>() {
            @Override
            public int compare(CustomerContact o1, CustomerContact o2) {
                return o1.getNam().compareTo(o2.getNam());
            }
        });

        for (CustomerContact contact : contacts) {
            // Only contacts with a non-empty email are added. If a To address already exists, the
            // preselected contact is the one whose email equals it; otherwise it is a contact of
            // type "A". Later matches overwrite earlier ones, so with two "A" contacts named Ann
            // and Bob, Bob is chosen.
            if (contact.getEmail() != null && !contact.getEmail().isEmpty()) {
                model.addElement(contact);

                if (getToAddress() != null) {
                    if (contact.getEmail().equals(getToAddress())) {
                        preselectedContact = contact;
                    }
                } else if (contact.getTyp().equals("A")) {
                    //default on the account contact
                    preselectedContact = contact;
                }
            }
        }

        if (preselectedContact != null) {
            model.setSelectedItem(preselectedContact);
        }

        // With no emailable contacts, the combo and button are hidden; the model is still
        // returned, but setCustomer ignores it.
        if (model.getSize() > 0) {
            this.setCboToModel(model);
            this.setCboToVisible(true);
            this.setBtnNewContactVisible(true);
            if (preselectedContact != null) {
                this.setTo(preselectedContact.getEmail());
            }
        } else {
            this.setCboToVisible(false);
            this.setBtnNewContactVisible(false);
        }
        return model;
    }

    @Override
    protected void handleSendingEmail() {
        // Dockets are added before validation so they go out with this send. The form is flagged
        // as sent and hidden only when validateAndSend returns true; otherwise it stays open.
        handleAddingAssociatedDocketsIfNecessary();

        if (this.validateAndSend()) {
            super.mailsent = true;
            hide();
        }
    }

    private void handleAddingAssociatedDocketsIfNecessary() {

        if (!getChkIncludeAssociatedDockets().isSelected()) {
            return;
        }

        // sledgers starts as an empty list, so nothing is attached unless setSledgers was called
        // with some entries.
        if (sledgers.isEmpty()) {
            return;
        }

        List<Integer> sledgerIds = new ArrayList<>();

        for (Sledger each : sledgers) {
            sledgerIds.add(each.getSer());
        }

        // The factory is built from the sledgers' getSer values. Each docket file it creates is
        // attached by canonical path, and an IOException on one file is logged while the loop
        // moves on to the next.
        PODImageFilesFactory factory = new PODImageFilesFactory(sledgerIds);

        for (File docket : factory.createLocalDocketFiles()) {
            try {
                addAttachment(docket.getCanonicalPath());
            } catch (IOException ex) {
                Logger.getLogger(IfrmMailFormAdvanced.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    protected void handleTemplateSelected() {
        CreditLetterTextDAO dao = getSelectedCreditLetterName();
        // The selected template's body replaces the message text.
        this.setText(dao.getTextBody());
    }

    public CreditLetterTextDAO getSelectedCreditLetterName() {
        return (CreditLetterTextDAO) getCboTemplate().getSelectedItem();
    }

    @Override
    protected void handleNewTemplate() {
        CreditLetterTextDAO dao = new CreditLetterTextDAO();
        dao.setDocumentType(templateType);
        DlgCreditLetterText dlg = new DlgCreditLetterText(dao);
        dlg.showMe();
        handleShowingTemplateComboBox(this.templateType);
    }

    @Override
    public void handleCboToPropertyChange() {
        // Copies the selected contact's email, or a plain string item, into txtTo. It acts only
        // when the combo exists, is visible and has a selection.
        if ((this.cboTo != null) && this.cboTo.isVisible() && this.cboTo.getSelectedItem() != null) {

            if (this.cboTo.getSelectedItem() instanceof CustomerContact) {
                CustomerContact contact = (CustomerContact) this.cboTo.getSelectedItem();

                if (contact != null) {
                    this.txtTo.setText(contact.getEmail());
                    System.out.println("txtTo = " + contact);
                }
            }
            if (this.cboTo.getSelectedItem() instanceof String) {
                String emailAddress = (String) this.cboTo.getSelectedItem();
                this.txtTo.setText(emailAddress);
            }

        }
    }

    @Override
    public void handleCboToItemStateChanged(ItemEvent evt) {
        // Selection changes also fire a DESELECTED event for the old item; only SELECTED is
        // handled, so txtTo follows the new item.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (this.cboTo.getSelectedItem() instanceof CustomerContact) {
                CustomerContact contact = (CustomerContact) this.cboTo.getSelectedItem();

                if (contact != null) {
                    this.txtTo.setText(contact.getEmail());
                    System.out.println("txtTo = " + contact);
                }
            }
            if (this.cboTo.getSelectedItem() instanceof String) {
                String emailAddress = (String) this.cboTo.getSelectedItem();
                this.txtTo.setText(emailAddress);
            }
        }
    }


    protected void handleAddAttachment() {
        handleChooseFile();
    }

    protected void handleRemoveAttachment() {
        // Removes whichever attachment was added last, then hides the button once the count
        // reaches zero.
        removeLastAttachment();
        manuallyAddedAttachmentsCount--;
        setBtnRemoveAttachmentVisible(manuallyAddedAttachmentsCount > 0 ? true : false);
    }

    private void handleChooseFile() {

        // Opens in the remembered folder, or in "/" when none is stored.
        JFileChooser chooser = new JFileChooser(getLastAccessedDirectory());
        chooser.setMultiSelectionEnabled(true);
        chooser.setAcceptAllFileFilterUsed(true);

        int returnVal = chooser.showDialog(this, "Choose");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            files = chooser.getSelectedFiles();
            // If getSelectedFiles returns nothing, the single getSelectedFile is used instead;
            // each file attached adds one to the count.
            File[] chosen = files.length > 0 ? files : new File[]{chooser.getSelectedFile()};
            for (File each : chosen) {
                addAttachment(each.getAbsolutePath());
                manuallyAddedAttachmentsCount++;
            }
            setBtnRemoveAttachmentVisible(manuallyAddedAttachmentsCount > 0 ? true : false);

            // Remembers the parent folder of the selected file for the next time the chooser
            // opens.
            setLastAccessedDirectory(chooser.getSelectedFile());
        }

    }

    private String getLastAccessedDirectory() {
        return preferences.get("lastAccessedDirectory", "/");
    }

    private void setLastAccessedDirectory(File selectedFile) {
        if (selectedFile == null) {
            return;
        }

        File directory = selectedFile.getParentFile();

        // If there is no parent, or the parent is not a directory, the stored folder stays
        // unchanged.
        if (directory == null || !directory.isDirectory()) {
            return;
        }

        try {
            // Stores the canonical path; if resolving it throws, the error is logged and the old
            // value is kept.
            preferences.put("lastAccessedDirectory", directory.getCanonicalPath());
        } catch (IOException ex) {
            Logger.getLogger(IfrmMailFormAdvanced.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
