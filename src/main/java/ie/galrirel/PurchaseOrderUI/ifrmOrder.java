/*
 * Provides the window for creating, editing, reporting on and changing the status of a single
 * purchase order, shown as an internal frame. Launching goes through newIFrame, which either
 * returns the frame already open for that order number or builds a new one. Building a frame fills
 * the combos and then copies the order head into the widgets through displayDetails. Listeners
 * write user edits back into the order head and set the dirty flag, and setDirtyDependentItems
 * uses that flag to switch save, report and status actions on or off. Saving runs readyToSave,
 * copies notes and flags into the head, stores any changed agreed rate on the supplier and then
 * saves the order. The shared programInControl flag mutes listeners while the code fills controls
 * itself, and the cached report rpt is cleared after each save or status change.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.ProcessOrderSent;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrder.rptPurchaseOrder;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.TableSorter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Each frame edits exactly one PurchaseOrder, held in thisPurchaseOrder. The frame is keyed by
 * PAGENAME plus the order number, so a second launch for the same number brings back the open
 * frame. The widgets and the flags programInControl, dirty, alterationsallowed and
 * agreedRateChanged together decide what the user may do.
 */
public class ifrmOrder extends DCSInternalFrame {
    /**
     * Frame keys are built from this plus the order number, e.g. "class
     * ie.galrirel.PurchaseOrderUI.ifrmOrder|1234". newIFrame and getStringKey must build the key the
     * same way, or reuse will not find the open frame.
     */
    private static String PAGENAME = ifrmOrder.class.toString();

    /***************************************************************************
     * CONSTRUCTOR - private - launching is done via static method newIFrame( XXXX purchaseorder )
     **************************************************************************/
    private ifrmOrder(PurchaseOrder po) {
        // initComponents must run first, because every later step, including the supplier bean
        // link, fillCombos and displayDetails, reads widget fields that are still null until it
        // creates them.
        initComponents();

        // Both beans are created inside initComponents, so they can only be linked after it has
        // returned.
        beanSuppNameAddress.setAttached(beanSupplier); // Auto-population

        // The order must be stored before fillCombos runs, because fillCombos reads the head's
        // persistence and, for a new order, writes the logged-in operator into it.
        thisPurchaseOrder = po;
        fillCombos();

        //
        // Initialise from business object...
        if (po.isPersistent()) {
            // The dirty field starts as true, so this call really changes the state and runs
            // setDirtyDependentItems for a saved order. Print, preview, e-mail, CSV and the status
            // items become available, and the save items are switched off.
            setDirty(false);
        } else {
            // For a new order this leaves dirty at its initial true, so setDirty does nothing
            // here. The buttons are still set correctly because displayDetails calls
            // setDirtyDependentItems itself.
            setDirty(true);
        }
        // Copies the head, supplier, dates, notes and detail lines into the widgets and then
        // applies the new-or-edit visibility rules.
        displayDetails();
    }

    /***************************************************************************
     * newIframe - must use this to create and delay construction until the visual components are in-place. Used so that
     * we can use the Master Desktop to re-use active windows rather than creating a second one.
     **************************************************************************/
    public static ifrmOrder newIFrame(PurchaseOrder po) {
        // The key must be built exactly as getStringKey builds it. When a frame comes back, the
        // PurchaseOrder passed in is not used and that frame's own order stays in place. For
        // example, two launches for order 1234 both produce the key "...ifrmOrder|1234" and share
        // one frame.
        ifrmOrder ifrm = (ifrmOrder) reuseFrame(PAGENAME + "|" + po.getHead().getOrderNo());
        if (ifrm == null) {
            return (new ifrmOrder(po));
        }
        return (ifrm);
    }

    /***************************************************************************
     * getStringKey - Provide a unique string for this instance of this frame. Used for re-use; ie, the frame keeps on
     * at a "unique" KEY and the app can find it and reactivate it.
     **************************************************************************/
    public String getStringKey() {
        // The key is read fresh on each call. If handleOrderNo changes the head's order number on
        // an unsaved order, the key changes with it, so a later launch under the new number finds
        // this frame.
        return ((PAGENAME + "|" + thisPurchaseOrder.getHead().getOrderNo()));
    }

    /***************************************************************************
     * getMenuName - Provide a "name" for this window as it will appear in the windows menu and in the tab.
     **************************************************************************/
    public String getMenuName() {
        // The order number appears only once the order is persisted. Before that, the title is the
        // fixed "<NEW>" text, even when a manual number has already been typed.
        if (thisPurchaseOrder.isPersistent()) {
            return ("Purchase Order <" + thisPurchaseOrder.getHead().getOrderNo() + ">");
        } else {
            return ("Purchase Order <NEW>");
        }
    }

    /***************************************************************************
     * getEditorlink - This is used by the holder to link back to this form.
     **************************************************************************/
    public Observable getEditorLink() {
        // Callers register as observers on the returned object. In this class the only
        // notification comes from ob.announce() in handleSaveAndExit, after a successful save and
        // just before the frame is disposed.
        return (ob);
    }

    /**
     * Observable.setChanged is protected, so this subclass exposes announce.
     * Observable.notifyObservers only notifies observers while the changed flag is set, which is
     * why setChanged has to be called first.
     */
    public class Obs extends Observable {
        public void announce() {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Installs the location and ordered-by models from Depot and Operator. programInControl is
     * raised around the whole method so cboOrderedByActionPerformed ignores any action events that
     * model changes or selections fire.
     */
    private void fillCombos() {
        programInControl = true;
        // Location
        thisLocationCBM = Depot.getCBM();
        cboLocation.setModel(thisLocationCBM);
        // Orderby
        thisOrderedByCBM = Operator.getCBMpk();
        cboOrderedBy.setModel(thisOrderedByCBM);
        if (!thisPurchaseOrder.getHead().isPersistent()) {
            // Defaults for new records only
            thisOrderedByCBM.setSelectedViaShadow(new Integer(SystemInfo.OPERATOR_LOGGED_IN));
            // txtOrderedBy is hidden for new orders, but it is kept in step so it shows the right
            // name once handleNewOrEditModeControls makes it visible for a saved order.
            txtOrderedBy.setText((String) cboOrderedBy.getSelectedItem()); // set the TEXT for out of screen usage
            // The head is written directly here because the combo listener is muted while
            // programInControl is true, so a selection made here would never reach the head.
            thisPurchaseOrder.getHead().setOrderedBy((short) SystemInfo.OPERATOR_LOGGED_IN);
        }
        // Resetting the flag lets the user's later changes to the ordered-by combo flow into the
        // head again.
        programInControl = false;
    }

    /**
     * Called from the constructor and again from handleSave after each save, so every step must
     * cope with both a new and a persisted order. Button states are synced to the dirty flag
     * first, before listeners are muted.
     */
    private void displayDetails() {
        Supplier supp = null;

        setDirtyDependentItems();

        programInControl = true;

        PoHead poh = thisPurchaseOrder.getHead();
        // The order number is shown as plain text, so a new order shows whatever number its head
        // currently holds.
        final String fieldvalue = Integer.toString(poh.getOrderNo());
        ftxOrderNo.setText(fieldvalue); // Order No
        ftxManualRef.setText(poh.getManualRef()); // Manual Ref
        // Only a non-null, non-empty supplier code leads to a lookup. A new order with no supplier
        // falls to the else branch, which keeps the New line button unusable.
        if (poh.getSupplier() != null && !poh.getSupplier().equals("")) {
            supp = Supplier.findbyPK(poh.getSupplier());
            // If the bean fires a "Supplier" change here, beanSupplierPropertyChange compares the
            // supplier's code with the head's supplier and returns early when they match, so
            // reloading a saved order does not mark it dirty.
            beanSupplier.setSupplier(supp); // Supplier
            btnNew.setEnabled(true); // new button
            btnNew.setFocusable(true);
            // mobjSupplier must be set before displaySupplier, which reads its contacts,
            // persistence and currency. Later, the line dialogs receive this same supplier.
            mobjSupplier = supp;
            displaySupplier();
        } else {
            // disable "create new PO line" option
            btnNew.setEnabled(false);
            btnNew.setFocusable(false);
        }


        if (thisPurchaseOrder.getHead().isPersistent()) {
            // The Invoiced and Received checkboxes are loaded only for saved orders. basicSave
            // copies them back under the same persistence test, so a new order never writes these
            // flags.
            cbxInvoiced.setSelected(thisPurchaseOrder.getHead().isCompletelyInvd());
            cbxReceived.setSelected(thisPurchaseOrder.getHead().isCompletelyRcvd());

            // A saved order's number can no longer be edited or reached by tabbing, which keeps
            // the frame key and the stored order number in step.
            ftxOrderNo.setEditable(false);
            ftxOrderNo.setFocusable(false);

            // The ordered-by model is keyed by Short here, while fillCombos selects by Integer for
            // new orders. cboOrderedByActionPerformed reads the selection as Number, which covers
            // both.
            thisOrderedByCBM.setSelectedViaShadow(new Short(poh.getOrderedBy()));
            txtOrderedBy.setText((String) thisOrderedByCBM.getSelectedItem()); // set the TEXT for out of screen usage

            //
            // If authorised - display name of operator. If not authorised then leave it blank.
            if (!poh.isnullAuthorisedBy()) {
                // When the authorising operator code no longer matches an Operator record, the
                // bare code is shown instead of a username. For example, a code of 7 with no
                // operator record shows "7".
                String name = null;
                try {
                    name = Operator.findbyPK(poh.getAuthorisedBy()).getUsername();
                } catch (JDataNotFoundException notFound) {
                    name = new Short(poh.getAuthorisedBy()).toString();
                }
                txtAuthorisedBy.setText(name);
            }

            // The head stores the location as a short code. It is looked up as a Depot so the
            // location model can select the matching entry, and the selected text is copied into
            // the read-only location field.
            Depot myDepot = Depot.findbyPK(new Short(poh.getLocation()));
            thisLocationCBM.setSelectedViaShadow(myDepot);
            txtLocation.setText((String) thisLocationCBM.getSelectedItem()); // set the TEXT for out of screen usage
        } else {
            // New record
            // Default - the present operator who is logged in as most likely being the orderer
            thisOrderedByCBM.setSelectedViaShadow(new Short(SystemInfo.getOperator().getCod()));
            // A new order has not been authorised, so any authoriser text left in the field is
            // cleared.
            txtAuthorisedBy.setText("");
            // Current Depot - no reason why it can't be different but then the operator can select it explicitly
            thisLocationCBM.setSelectedViaShadow(SystemInfo.getDepot());

            // With manual numbering, focus goes to the order number so the user fills it in first,
            // and readyToSave refuses a number of 0. Otherwise the field stays read-only and focus
            // starts at the supplier search.
            if (SystemConfiguration.usingManualPONumbers()) {
                ftxOrderNo.setEditable(true);
                ftxOrderNo.requestFocus(); // oblige user to enter
            } else {
                ftxOrderNo.setEditable(false);
                beanSupplier.requestFocus();
            }
        }

        // The head keeps only the status code, and the text shown comes from PoStatus for that
        // code.
        txtStatus.setText(PoStatus.getDescription(new Short(poh.getStatus())));
        txtNotes.setText(poh.getNoteText()); // PO NOTES (goes on report)
        txtInternalNotes.setText(thisPurchaseOrder.getHead().getInternalNoteText()); // PO NOTES (doesnt go on report)
        butEditAgreedRate.setEnabled(false);

        // Both dates come from the head. The requested date can only be changed on a new order,
        // because handleNewOrEditModeControls disables its picker once the order is saved.
        bdpDateRequested.setDate(thisPurchaseOrder.getHead().getDateRequired());
        bdpDatePromised.setDate(thisPurchaseOrder.getHead().getDatePromised());

        // Finally...the details
        updatePoDetailTableModel();

        // This must come after the fields are filled, so that noMoreAlterations can hide or lock
        // controls for orders whose status no longer allows changes.
        handleNewOrEditModeControls();

        programInControl = false;
    }

    /***************************************************************************
     * handleNewOrEditModeControls
     **************************************************************************/
    private void handleNewOrEditModeControls() {
        // A saved order shows ordered-by as read-only text and keeps the location combo. A new
        // order offers combos for both. Each text field shares a grid cell pair with its combo, so
        // only one of each pair is shown at a time.
        if (thisPurchaseOrder.isPersistent()) {
            // EDIT
            txtOrderedBy.setVisible(true);
            cboOrderedBy.setVisible(false);
            txtLocation.setVisible(false);
            cboLocation.setVisible(true);
            // Date Requested cannot be changed
            bdpDateRequested.setEnabled(false);

            // Once the status is outside the alterable set, supplier, location, notes and line
            // changes are locked for the rest of the frame's life. Nothing in this class sets
            // alterationsallowed back to true.
            short status = thisPurchaseOrder.getHead().getStatus();
            if (!PoStatus.isPOAlterable(status)) {
                noMoreAlterations();
            }
            
            // The completion flags mean something only for a stored order, so they are hidden
            // while the order is new.
            cbxReceived.setVisible(true);
            cbxInvoiced.setVisible(true);
        } else {
            // NEW
            cbxReceived.setVisible(false);
            cbxInvoiced.setVisible(false);
            
            txtOrderedBy.setVisible(false);
            cboOrderedBy.setVisible(true);
            txtLocation.setVisible(false);
            cboLocation.setVisible(true);
        }
    }

    /***************************************************************************
     * displaySupplier When a supplier is added to the PO these details can now be completed.
     **************************************************************************/
    private void displaySupplier() {
        // A new contact model is built from the supplier each time the supplier changes. The
        // order's current contact is selected before the model goes onto the combo, so an existing
        // order reopens with its saved contact.
        thisCustomerContactCBM = mobjSupplier.comboContacts();
        thisCustomerContactCBM.setSelectedItem(thisPurchaseOrder.getSuppierContact());
        cboContact.setModel(thisCustomerContactCBM);

        butEditAgreedRate.setEnabled(false);
        // The currency and agreed rate are looked up only for a supplier that exists in storage.
        // The currency description comes from the order head's currency code, not from the
        // supplier's.
        if (mobjSupplier.isPersistent()) {
            ForeignExchange fx = ForeignExchange.findbyPK(thisPurchaseOrder.getHead().getCurrency());
            txtCurrency.setText(fx.getDescription());
            ftxAgreedRate.setValue(thisPurchaseOrder.getHead().getAgreedRateNull());
            // The agreed rate can be edited only when the order is in a foreign currency. An order
            // in the base currency code leaves the edit button disabled.
            if (!thisPurchaseOrder.getHead().getCurrency().equals(Money.getBaseCurrency().getCod())) {
                butEditAgreedRate.setEnabled(true);
            }
        }

        // enable "create new PO line" option
        btnNew.setEnabled(true);
        // Clearing setFocusable(false) from displayDetails lets the user tab to New once a
        // supplier is present.
        btnNew.setFocusable(true);
    }

    /***************************************************************************
     * updatePoDetailTableModel - call me if PoDetail has changed (for instance during edit).
     **************************************************************************/
    private void updatePoDetailTableModel() {
        // A new TableSorter is wrapped around a fresh table model from the order on every call, so
        // edits, additions and deletions all show up. The model is sorted on column 0 and the
        // header gets a click listener for sorting.
        thisPoDetailsTM = new TableSorter(thisPurchaseOrder.getPoDetailTableModel());
        thisPoDetailsTM.sortByColumn(0, false);
        thisPoDetailsTM.addMouseListenerToHeaderInTable(tblDetailLines);
        tblDetailLines.setModel(thisPoDetailsTM);
        TableColumn column = null;

        CellAlignment rend = new CellAlignment();
        // The renderer from CellAlignment is used for every BigDecimal column, such as the price.
        tblDetailLines.setDefaultRenderer(java.math.BigDecimal.class, rend);

        Helper.fixTable(tblDetailLines, "BD=80");

        // With no rows, Edit and Delete are disabled. When rows exist, their state is left alone
        // and they are enabled only by a single click on a row in tblDetailLines.
        if (tblDetailLines.getRowCount() <= 0) {
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
        }

        // Make editable if there is something to edit!
        tblDetailLines.setFocusable(tblDetailLines.getRowCount() > 0);

        // Display the totals
        List podList = thisPurchaseOrder.getPoDetails();
        // Each total starts at zero, so an order with no counted lines shows 0.0000 in all three
        // fields.
        BigDecimal goods = new BigDecimal(0);
        BigDecimal vat = new BigDecimal(0);
        BigDecimal total = new BigDecimal(0);
        // Lines still being created or flagged deleted are skipped. A deleted line stays in the
        // list until the order is saved but drops out of the totals at once.
        for (Iterator it = podList.iterator(); it.hasNext();) {
            PoDetail pod = (PoDetail) it.next();
            if (!pod.isInCreation() && !pod.isDeleted()) {
                // The three totals each sum unit value times quantity, and the total is summed
                // from the inc-VAT value rather than being goods plus VAT. For example, a unit of
                // 12.50 with 2.875 VAT and 15.375 inc-VAT at quantity 4 adds 50.00, 11.50 and
                // 61.50.
                goods = goods.add(pod.getExpectedUnitCost().getForeignValue().multiply(pod.getQtyOrdered()));
                vat = vat.add(pod.getExpectedUnitCost().getForeignVatValue().multiply(pod.getQtyOrdered()));
                total = total.add(pod.getExpectedUnitCost().getForeignValueIncVat().multiply(pod.getQtyOrdered()));
            }
        }
        // The totals are rounded to 4 decimal places, half up, before display. For example, 61.5
        // becomes 61.5000 and 1.23455 becomes 1.2346, and the field's formatter then controls how
        // many digits are actually shown.
        ftxGoods.setValue(goods.setScale(4, BigDecimal.ROUND_HALF_UP));
        ftxVat.setValue(vat.setScale(4, BigDecimal.ROUND_HALF_UP));
        ftxTotal.setValue(total.setScale(4, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * readyToSave Pre-save validation
     */
    private void readyToSave() throws JDataUserException {
        // The checks run in order and the first failure is thrown as a JDataUserException with a
        // message for the user. The supplier and order number checks also move focus to the field
        // to fix.
        if (beanSupplier.getSupplier() == null) {
            beanSupplier.requestFocus();
            throw new JDataUserException("You must select a Supplier for a Purchase Order");
        }
        // The row count comes from the sorter over the order's detail table model, so an order
        // with no lines cannot be saved.
        if (thisPoDetailsTM.getRowCount() <= 0) {
            throw new JDataUserException("You must add lines to this Purchase Order");
        }
        // Under manual numbering, an order number still at 0 means none has been accepted by
        // handleOrderNo, so the user is sent back to that field.
        if (SystemConfiguration.usingManualPONumbers() && thisPurchaseOrder.getHead().getOrderNo() == 0) {
            ftxOrderNo.requestFocus();
            throw new JDataUserException("You must enter an Order Number");
        }
    }

    /**
     * handleChangedAgreedRate if there is a new agreed rate to deal with, then it will be saved into the suppliers
     * record
     */
    private void handleChangedAgreedRate() throws JDataUserException {
        // The supplier record, not the order, is saved here, so the edited rate becomes the
        // default for that supplier. The flag is cleared only after the supplier saves without
        // error. If save throws, the flag stays set and the next save tries again.
        if (agreedRateChanged) {
            mobjSupplier.setAgreed((BigDecimal) ftxAgreedRate.getValue());
            mobjSupplier.save();
            agreedRateChanged = false;
        }
    }

    /**
     * basicSave Purpose : This is the method that performs the action of the save. It will NOT do everything that the
     * save button does. Rather it is called by 1 or more pieces of code. It will perform all pre-save validation which
     * is discretely done by the method readyToSave.
     */
    private final void basicSave() {
        // When validation fails, a message is shown and the method returns normally with dirty
        // still true. handleSaveAndExit checks isDirty to tell that the save did not happen.
        try {
            readyToSave();
        } catch (JDataUserException e) {
            Helper.errorMessage(this, e, "Cannot Save this Purchase Order");
            return;
        }
        //
        // Now start the actual business save
        thisPurchaseOrder.getHead().setNoteText(txtNotes.getText());
        // The text widgets are copied into the head only at save time, because their key listeners
        // just mark the form dirty and do not write the text.
        thisPurchaseOrder.getHead().setInternalNoteText(txtInternalNotes.getText());
        thisPurchaseOrder.getHead().setManualRef(ftxManualRef.getText());

        // The completion flags are written only for saved orders, which matches displayDetails
        // loading them only for saved orders.
        if (thisPurchaseOrder.getHead().isPersistent()) {
            thisPurchaseOrder.getHead().setCompletelyInvd(cbxInvoiced.isSelected());
            thisPurchaseOrder.getHead().setCompletelyRcvd(cbxReceived.isSelected());
        }

        try {
            // The agreed rate is saved on the supplier before the order is saved. If the order
            // save then fails, the supplier change has already been stored.
            handleChangedAgreedRate();
            thisPurchaseOrder.save();

            // Clearing dirty re-enables the report and status actions through
            // setDirtyDependentItems. This happens only after the order saved without error.
            setDirty(false);
            // Make alterations no longer possible if status is no longer alterable
            if (!PoStatus.isPOAlterable(thisPurchaseOrder.getHead().getStatus())) {
                // A save can move the status outside the alterable set, so the lock is applied
                // here as well as when the frame opens.
                noMoreAlterations();
            }
            txtStatusBar.setText("Save OK");
        } catch (Exception e) {
            // Any failure is reported on the status bar and re-thrown as JDataRuntimeException.
            // Dirty stays true, so the save actions remain enabled.
            txtStatusBar.setText("Save Failed");
            throw new JDataRuntimeException("Purchase Order Save failed.", e);
        }
    }

    /**
     * handleSave Purpose : called by the save button or the save menu item. Once the save is done, the report is
     * discarded and the screen is refreshed.
     */
    private final void handleSave() {
        // Exceptions from basicSave are caught here and shown through Helper.errorMessageLogged.
        // The report cache and screen refresh that follow run only when basicSave returns
        // normally.
        try {
            basicSave();
            // Dropping the cached report makes isReadyToReport rebuild it from the stored order
            // the next time it is needed, so reports never show data from before the save.
            rpt = null;
            // Redisplaying after the save shows what is now stored, for example the status, the
            // read-only order number and the completion checkboxes.
            displayDetails();
        } catch (Exception e) {
            Helper.errorMessageLogged(this, e, "Error Saving");
        }
    }

    /**
     * handleSaveAndExit Purpose : Save the object and then close the screen. The only reason this action is performed
     * is so that the user doesn't have to hit exit and then save.
     */
    private final void handleSaveAndExit() {
        try {
            basicSave();
            // A form that is still dirty after basicSave returns normally means validation failed
            // and its message was shown, so the frame stays open for the user to correct it.
            if (isDirty()) {
                return;
            }
            // Observers are told only after a successful save, right before the frame goes away.
            ob.announce(); // let any observers know...
            dispose();
        } catch (Exception e) {
            Helper.errorMessageLogged(this, e, "Error Saving");
        }
    }

    /**
     * handleDirty determine if the user wishes to save unsaved changes
     *
     * @return true if user elected not to save or if there were no changes. User selects cancel, then false to indicate
     * continue editing.
     */
    private final boolean handleDirty() {
        // Returns true when closing may go ahead and false to keep editing. A clean form closes
        // without asking.
        if (!isDirty()) {
            return true;
        }
        try {
            // An order that fails validation cannot be saved, so no prompt is shown and true lets
            // the close go ahead, which discards the edits.
            readyToSave();
        } catch (JDataUserException e) {
            return true;
        }

        int answer = Helper.msgBoxYesNoCancel(this,
                "Changes have been made to this Purchase Order.  Do you want to save the changes?\n"
                + "Press YES to save, NO to lose changes or Cancel to continue editing",
                "Do you want to Save Changes?");
        // Any value other than YES and NO, including closing the dialog, is treated as Cancel.
        if (answer == JOptionPane.YES_OPTION) {
            // Runs only after readyToSave has just passed. A JDataRuntimeException from the save
            // escapes to the caller instead of returning a value.
            basicSave(); // To avoid all the debris if you were to call handleSave.
            return true;
        } else if (answer == JOptionPane.NO_OPTION) {
            return true; // <--- allow user to cancel without saving
        } else {
            return false; // <--- they want to continue editing
        }
    }

    /**
     * handleExit
     * <p>
     * Purpose : dont just close without saving. Always verify that
     */
    private final void handleExit() {
        // dispose runs only when handleDirty allows it, that is for a clean form, a save, a No
        // answer, or an order that fails validation.
        if (handleDirty()) {
            dispose();
        }
    }

    private boolean isDirty() {
        return dirty;
    }


    /**
     * isReadyToReport Purpose : Make sure that a valid report exists of the thisPurchaseOrder object.
     * <p>
     * @return true if yes.
     */
    private boolean isReadyToReport() {
        // The report is built once from the head's key and then reused by preview, print, e-mail
        // and CSV until a save or status change sets rpt to null. The method always returns true.
        if (rpt == null) {
            rpt = new rptPurchaseOrder();
            rpt.generateReport(thisPurchaseOrder.getHead().getNsuk());
        }
        return true;
    }


    /**
     * previewReport Purpose : Display a preview of the currently saved PO.
     */
    private void previewReport() {
        // The wait cursor covers report generation, which isReadyToReport may do on the first
        // call.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (isReadyToReport()) {
            // The preview window is requested at 650 by 650.
            rpt.previewPDF(650, 650);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * printReport Purpose : print the PO.
     */
    private void printReport() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (isReadyToReport()) {
            rpt.printPDF(false);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    private void handleStatusChange(PoStatus newstatus) {
        // Marking the form dirty first disables the status items while the change is being saved.
        // A successful basicSave clears dirty again, and the status item that matches the new
        // status is then left disabled.
        thisPurchaseOrder.getHead().setStatus(newstatus);
        setDirty(true);
        // The status text is updated straight away from the new status, before the save runs.
        txtStatus.setText(newstatus.getDescription());
        basicSave();
        // Cleared so the next report shows the new status.
        rpt = null;
        txtStatusBar.setText("This Purchase Order is now marked as " + txtStatus.getText());
    }

    private void handleSent() {
        // Dirty is set first so the save and status controls reflect an order in transition. Both
        // the success path and the failure path set it back to false afterwards.
        setDirty(true); // in case of transaction error
        try {
            // ProcessOrderSent performs the sent step on this order, using the depot that matches
            // the head's location code.
            ProcessOrderSent pos = new ProcessOrderSent(thisPurchaseOrder);
            pos.setDepot(Depot.findbyPK(thisPurchaseOrder.getHead().getLocation()));
            pos.completeProcess();
            rpt = null;
        } catch (JDataRuntimeException exc) {
            // On failure, the status shown is re-read from the head, which shows whatever status
            // the failed process left there. Dirty is cleared and the exception is passed on to
            // the caller.
            txtStatus.setText(PoStatus.findbyPK(thisPurchaseOrder.getHead().getStatus()).getDescription());
            txtStatusBar.setText("This Purchase Order is now marked as " + txtStatus.getText());
            setDirty(false);
            throw exc;
        }
        // On success, the new status is read back from the head, because the status is set by
        // ProcessOrderSent and not by this class.
        txtStatus.setText(PoStatus.findbyPK(thisPurchaseOrder.getHead().getStatus()).getDescription());
        txtStatusBar.setText("This Purchase Order is now marked as " + txtStatus.getText());
        setDirty(false);
    }

    /**
     * Cancel, Confirm, Unauthorised and Authorised all go through handleStatusChange, which sets
     * the status, saves and clears the report. They differ only in the PoStatus constant passed.
     */
    private void handleCancel() {
        handleStatusChange(PoStatus.CANCELLED_STATUS);
    }

    private void handleConfirm() {
        handleStatusChange(PoStatus.CONFIRMED_STATUS);
    }

    private void handleUnauthorised() {
        handleStatusChange(PoStatus.UNAUTHORISED_STATUS);
    }

    private void handleAuthorised() {
        handleStatusChange(PoStatus.AUTHORISED_STATUS);
    }

    private void emailReport() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The subject carries the order number. For example, order 1234 gives "Purchase Order
        // Number 1234".
        String defsubject = "Purchase Order Number " + thisPurchaseOrder.getHead().getOrderNo();
        // The address starts empty and is filled from the order's supplier contact only when one
        // is set, so the e-mail step can open with a blank recipient.
        String defemail = "";
        if (thisPurchaseOrder.getSuppierContact() != null) {
            defemail = thisPurchaseOrder.getSuppierContact().getEmail();
        }
        if (isReadyToReport()) {
            rpt.setEmailDefaults(defemail, defsubject);
            // The desktop pane is passed so the e-mail step can place its own window on the same
            // desktop.
            rpt.sendByEmail(getDesktopPane());
        }
        setCursor(Cursor.getDefaultCursor());
    }

    private void csvReport() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (isReadyToReport()) {
            // The frame is passed in as the owner of whatever the CSV save step displays.
            rpt.saveAsCSV(this);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    private void handleEditAgreedRate() {
        // The button stays disabled while the field is being edited. ftxAgreedRateFocusLost turns
        // it back on and restores the read-only look.
        butEditAgreedRate.setEnabled(false);
        // A white background marks the field as editable, in contrast to the read-only background
        // it shares with the other display-only fields.
        ftxAgreedRate.setBackground(new Color(255, 255, 255));
        ftxAgreedRate.setEditable(true);
        ftxAgreedRate.setFocusable(true);
        // Focus is requested last, so focusGained selects all of the current rate and typing
        // replaces it.
        ftxAgreedRate.selectAll();
        ftxAgreedRate.requestFocus();
    }

    /**
     * handleEditItem Purpose : Using the purchase order detail call the PurchaseOrderItem dialog
     */
    private final void handleEditItem() {
        // Returns without doing anything when no row is selected. The PoDetail is fetched through
        // the sorter using the table's selected row and column 0.
        int li_SelectedRow = tblDetailLines.getSelectedRow();
        if (li_SelectedRow != -1) {
            PoDetail pod = (PoDetail) thisPoDetailsTM.getShadowValueAt(tblDetailLines.getSelectedRow(), 0);
            dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, mobjSupplier);
            // After noMoreAlterations, the same dialog opens in view-only mode, and the Edit
            // button then reads "View".
            if (!alterationsallowed) {
                dlg.viewOnly();
            }
            dlg.showMe(false);
            // The table and totals are rebuilt only when the dialog reports OK. Whether the form
            // becomes dirty then depends on the order's own dirty state, not on the dialog result
            // alone.
            if (dlg.ok()) {
                updatePoDetailTableModel();
                //
                // Unmodified data is not flagged as dirty. Only do this if we really mean it!
                if (thisPurchaseOrder.isDirty()) {
                    // setDirty is never called with false here, so an edit that changes nothing
                    // leaves a clean form clean.
                    setDirty(true);
                }
            }
        }
    }

    private void noMoreAlterations() {
        // The supplier can no longer be changed, so mobjSupplier and the currency settings stay
        // fixed.
        beanSupplier.setEditable(false);

        // Location switches to its read-only text, which displayDetails fills for saved orders.
        txtLocation.setVisible(true);
        cboLocation.setVisible(false);

        // Only the printed instructions are disabled. The internal notes area stays editable and
        // can still mark the form dirty.
        txtNotes.setEnabled(false);
        // New and Delete are hidden rather than disabled, so nothing else can turn them back on.
        // Edit stays available but opens lines view-only because alterationsallowed is false.
        btnNew.setVisible(false);
        btnDelete.setVisible(false);
        btnEdit.setText("View");
        alterationsallowed = false;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every widget is created before any is configured, because listeners and layout calls
        // below refer to fields that must already exist.
        panelHeader = new JPanel();
        panelRight = new JPanel();
        lblOrderBy = new JLabel();
        cboOrderedBy = new JComboBox<>();
        lbl_Entered = new JLabel();
        lblPromised = new JLabel();
        lblContract1 = new JLabel();
        lblAgreedRate = new JLabel();
        ftxAgreedRate = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        butEditAgreedRate = new JButton();
        lblAuthorisedBy = new JLabel();
        lblSearchStatus = new JLabel();
        txtCurrency = new JTextField();
        txtAuthorisedBy = new JTextField();
        txtStatus = new JTextField();
        txtOrderedBy = new JTextField();
        bdpDateRequested = new beanDatePicker();
        bdpDatePromised = new beanDatePicker();
        lblLocation = new JLabel();
        cboLocation = new JComboBox<>();
        txtLocation = new JTextField();
        cbxInvoiced = new JCheckBox();
        cbxReceived = new JCheckBox();
        panelLeft = new JPanel();
        lblSupplier = new JLabel();
        lblName = new JLabel();
        lblAddress = new JLabel();
        lblContract = new JLabel();
        cboContact = new JComboBox<>();
        lblOrderNo = new JLabel();
        beanSupplier = new beanSupplierSearch();
        beanSuppNameAddress = new beanNameAddress();
        ftxOrderNo = new FocusFormattedTextField(Helper.getFormatNumber());
        lblManualRef = new JLabel();
        ftxManualRef = new FocusFormattedTextField();
        tbpNotes = new JTabbedPane();
        panelNotes = new JPanel();
        srpInstructions = new JScrollPane();
        txtNotes = new JTextArea();
        panelInternalNotes = new JPanel();
        srpInternalNotes = new JScrollPane();
        txtInternalNotes = new JTextArea();
        panelDetails = new JPanel();
        jScrollPane11 = new JScrollPane();
        tblDetailLines = new JTable();
        btnNew = new JButton();
        btnEdit = new JButton();
        btnDelete = new JButton();
        lblGoods = new JLabel();
        ftxGoods = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblVat = new JLabel();
        ftxVat = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblTotal = new JLabel();
        ftxTotal = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jSeparator1 = new JSeparator();
        tlbrOptions = new JToolBar();
        butSave = new JButton();
        butPrint = new JButton();
        butPreview = new JButton();
        butEmail = new JButton();
        butCreateCSV = new JButton();
        pnlStatusBar1 = new JPanel();
        jpbPercentSaved1 = new JProgressBar();
        txtStatusBar = new JTextField();
        jMenuBar1 = new JMenuBar();
        mnuFile = new JMenu();
        mnuSave = new JMenuItem();
        mnuSaveAndExit = new JMenuItem();
        jSeparator2 = new JSeparator();
        mnuExit = new JMenuItem();
        mnuStatus = new JMenu();
        mnuSent = new JMenuItem();
        mnuConfirm = new JMenuItem();
        jSeparator4 = new JSeparator();
        mnuCancel = new JMenuItem();
        mniUnauthorised = new JMenuItem();
        mniAuthorised = new JMenuItem();

        // The content pane stacks five rows: toolbar at 0, separator at 1, header at 2, detail
        // lines at 3 and status bar at 4. Extra height is shared by the weights 0.3, 0.7 and 0.1.
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Purchase Order");
        // Of the frame events, only closing is passed on to a handler, and
        // formInternalFrameClosing has an empty body.
        addInternalFrameListener(new InternalFrameListener() {
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }

            @Override
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        // Close requests go through formVetoableChange, which can veto the "closed" change when
        // the user cancels the save prompt.
        addVetoableChangeListener(new VetoableChangeListener() {
            @Override
            public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                formVetoableChange(evt);
            }
        });


        panelHeader.setLayout(new GridBagLayout());

        panelRight.setLayout(new GridBagLayout());

        // panelRight rows are: location at 0 to 1, ordered-by at 2 to 3, authorised by at 4,
        // status at 5, date requested with Received at 6, date promised with Invoiced at 7, and
        // currency with the agreed rate at 8. The combo and read-only text for location and for
        // ordered-by sit on adjacent rows under one two-row label.
        panelRight.setMinimumSize(new Dimension(353, 160));
        lblOrderBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOrderBy.setText("Ordered By");
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblOrderBy, gridBagConstraints);

        cboOrderedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboOrderedBy.setMinimumSize(new Dimension(200, 20));
        cboOrderedBy.setPreferredSize(new Dimension(200, 20));
        cboOrderedBy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboOrderedByActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(cboOrderedBy, gridBagConstraints);

        lbl_Entered.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbl_Entered.setText("Date Requested");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lbl_Entered, gridBagConstraints);

        lblPromised.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblPromised.setText("Date Promised");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblPromised, gridBagConstraints);

        lblContract1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblContract1.setText("Currency");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(lblContract1, gridBagConstraints);

        lblAgreedRate.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAgreedRate.setText("Agreed Rate :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(lblAgreedRate, gridBagConstraints);

        // The agreed rate starts read-only and unfocusable, using the same background as the other
        // display-only fields. Only handleEditAgreedRate makes it editable.
        ftxAgreedRate.setBackground(new Color(255, 255, 204));
        ftxAgreedRate.setEditable(false);
        ftxAgreedRate.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxAgreedRate.setFocusable(false);
        ftxAgreedRate.setMinimumSize(new Dimension(60, 20));
        ftxAgreedRate.setPreferredSize(new Dimension(60, 20));
        // The focus handlers make the field work as a toggle: gaining focus selects the text, and
        // losing focus writes the value into the head and locks the field again.
        ftxAgreedRate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                ftxAgreedRateFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                ftxAgreedRateFocusLost(evt);
            }
        });
        // Enter moves focus to New, and that focus change fires focusLost, which commits the rate.
        ftxAgreedRate.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                ftxAgreedRateKeyPressed(evt);
            }
        });


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(ftxAgreedRate, gridBagConstraints);

        butEditAgreedRate.setFont(new Font("Dialog", Font.PLAIN, 12));
        butEditAgreedRate
                .setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        butEditAgreedRate.setToolTipText("Edit Suppliers Agreed Rate");
        // The edit button starts disabled and is enabled by displaySupplier only for a
        // foreign-currency order.
        butEditAgreedRate.setEnabled(false);
        butEditAgreedRate.setMaximumSize(new Dimension(21, 21));
        butEditAgreedRate.setMinimumSize(new Dimension(21, 21));
        butEditAgreedRate.setPreferredSize(new Dimension(21, 21));
        butEditAgreedRate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butEditAgreedRateActionPerformed(evt);
            }
        });


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panelRight.add(butEditAgreedRate, gridBagConstraints);

        lblAuthorisedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAuthorisedBy.setText("Authorised By");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 1, 0);
        panelRight.add(lblAuthorisedBy, gridBagConstraints);

        // This label and txtStatus both have weighty 1.0 on row 5, so that row takes up the extra
        // height in panelRight.
        lblSearchStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSearchStatus.setText("Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelRight.add(lblSearchStatus, gridBagConstraints);

        txtCurrency.setBackground(new Color(255, 255, 204));
        txtCurrency.setEditable(false);
        txtCurrency.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(txtCurrency, gridBagConstraints);

        txtAuthorisedBy.setBackground(new Color(255, 255, 204));
        txtAuthorisedBy.setEditable(false);
        txtAuthorisedBy.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 1, 0);
        panelRight.add(txtAuthorisedBy, gridBagConstraints);

        txtStatus.setBackground(new Color(255, 255, 204));
        txtStatus.setEditable(false);
        txtStatus.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(txtStatus, gridBagConstraints);

        txtOrderedBy.setBackground(new Color(255, 255, 204));
        txtOrderedBy.setEditable(false);
        txtOrderedBy.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(txtOrderedBy, gridBagConstraints);

        bdpDateRequested.setMaximumSize(new Dimension(100, 20));
        bdpDateRequested.setPreferredSize(new Dimension(100, 20));
        // Only the "Date" property is acted on in the handler. The requested date is written to
        // the head without marking the form dirty.
        bdpDateRequested.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                bdpDateRequestedPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(bdpDateRequested, gridBagConstraints);

        bdpDatePromised.setMaximumSize(new Dimension(100, 20));
        bdpDatePromised.setPreferredSize(new Dimension(100, 20));
        // Unlike the requested date, a change to the promised date also marks the form dirty, so
        // the save items turn on.
        bdpDatePromised.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                bdpDatePromisedPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(bdpDatePromised, gridBagConstraints);

        lblLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboLocation.setMinimumSize(new Dimension(60, 20));
        cboLocation.setPreferredSize(new Dimension(120, 20));
        cboLocation.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboLocationActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(cboLocation, gridBagConstraints);

        txtLocation.setBackground(new Color(255, 255, 204));
        txtLocation.setEditable(false);
        txtLocation.setFocusable(false);
        txtLocation.setMinimumSize(new Dimension(60, 20));
        txtLocation.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(txtLocation, gridBagConstraints);

        //
        // cbx Invoiced /////////////////////////////////////////////////////////////////////////////////////////////////
        //
        cbxInvoiced.setText("Invoiced");
        cbxInvoiced.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbxInvoiced.setMargin(new Insets(0, 0, 0, 0));
        // Toggling either checkbox only marks the form dirty. Their values are read back in
        // basicSave, and only for saved orders.
        cbxInvoiced.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbxInvoicedActionPerformed(evt);
            }
        });

        cbxInvoiced.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                cbxInvoicedPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(cbxInvoiced, gridBagConstraints);

        //
        // cbx Received /////////////////////////////////////////////////////////////////////////////////////////////////
        //
        cbxReceived.setText("Received");
        cbxReceived.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbxReceived.setMargin(new Insets(0, 0, 0, 0));
        cbxReceived.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbxReceivedActionPerformed(evt);
            }
        });

        cbxReceived.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                cbxReceivedPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(cbxReceived, gridBagConstraints);

        // The header holds panelLeft in column 0 and panelRight in column 1, with the notes tabs
        // below spanning both.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        panelHeader.add(panelRight, gridBagConstraints);

        // panelLeft rows are: order number and manual ref at 0 to 1, supplier search at 2, name
        // and address at 3 to 4, and contact at 5.
        panelLeft.setLayout(new GridBagLayout());

        lblSupplier.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblSupplier, gridBagConstraints);

        lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblName, gridBagConstraints);

        lblAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAddress.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints);

        lblContract.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblContract.setText("Contact");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblContract, gridBagConstraints);

        cboContact.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboContact.setMinimumSize(new Dimension(200, 20));
        cboContact.setPreferredSize(new Dimension(200, 20));
        cboContact.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboContactActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(cboContact, gridBagConstraints);

        lblOrderNo.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOrderNo.setText("Order No");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblOrderNo, gridBagConstraints);

        // A "Supplier" change from the search bean drives most of the set-up for a new order:
        // currency, rate, agreed rate, contacts and enabling New.
        beanSupplier.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                beanSupplierPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 0, 0);
        panelLeft.add(beanSupplier, gridBagConstraints);

        // The name and address panel only shows details, so it is left out of tab order.
        beanSuppNameAddress.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(beanSuppNameAddress, gridBagConstraints);

        ftxOrderNo.setMargin(new Insets(0, 0, 0, 0));
        ftxOrderNo.setMaximumSize(new Dimension(80, 20));
        ftxOrderNo.setMinimumSize(new Dimension(80, 20));
        ftxOrderNo.setPreferredSize(new Dimension(80, 20));
        // The focus-lost handler has an empty body. Acceptance of the order number happens through
        // the "value" property change instead.
        ftxOrderNo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                ftxOrderNoFocusLost(evt);
            }
        });
        // Enter moves straight on to the supplier search, matching the focus order that
        // displayDetails sets for manual numbering.
        ftxOrderNo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                ftxOrderNoKeyPressed(evt);
            }
        });
        // handleOrderNo runs whenever the formatted value changes, checking that the number is not
        // already used before it is written to the head.
        ftxOrderNo.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                ftxOrderNoPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(ftxOrderNo, gridBagConstraints);

        lblManualRef.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblManualRef.setText("Manual Ref");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        panelLeft.add(lblManualRef, gridBagConstraints);

        ftxManualRef.setFont(new Font("Dialog", Font.PLAIN, 11));
        ftxManualRef.setMinimumSize(new Dimension(60, 20));
        ftxManualRef.setPreferredSize(new Dimension(190, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        panelLeft.add(ftxManualRef, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 10);
        panelHeader.add(panelLeft, gridBagConstraints);

        tbpNotes.setMinimumSize(new Dimension(205, 100));
        tbpNotes.setPreferredSize(new Dimension(205, 100));
        // The tab pane and the internal notes area share tbpNotesKeyTyped, which tests
        // txtInternalNotes' editability. The instructions area has its own handler.
        tbpNotes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                tbpNotesKeyTyped(evt);
            }
        });

        panelNotes.setLayout(new GridBagLayout());
        panelNotes.setFocusable(false);
        panelNotes.setMinimumSize(new Dimension(200, 40));
        panelNotes.setPreferredSize(new Dimension(200, 110));

        srpInstructions.setFocusable(false);
        txtNotes.setPreferredSize(new Dimension(180, 100));
        txtNotes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNotesKeyTyped(evt);
            }
        });

        srpInstructions.setViewportView(txtNotes);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelNotes.add(srpInstructions, gridBagConstraints);
        tbpNotes.addTab("Instructions", panelNotes);


        panelInternalNotes.setLayout(new GridBagLayout());
        panelInternalNotes.setFocusable(false);

        srpInternalNotes.setFocusable(false);
        txtInternalNotes.setPreferredSize(new Dimension(180, 100));
        txtInternalNotes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                tbpNotesKeyTyped(evt);
            }
        });
        srpInternalNotes.setViewportView(txtInternalNotes);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelInternalNotes.add(srpInternalNotes, gridBagConstraints);

        tbpNotes.addTab("Internal Notes", panelInternalNotes);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 8, 0, 8);
        panelHeader.add(tbpNotes, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelHeader, gridBagConstraints);

        panelDetails.setLayout(new GridBagLayout());

        jScrollPane11.setFocusable(false);
        jScrollPane11.setPreferredSize(new Dimension(200, 140));
        // This ten-row, five-column model is only a placeholder. The constructor replaces it
        // through displayDetails and updatePoDetailTableModel, and its canEdit array, where only
        // column 3 is editable, then no longer applies.
        tblDetailLines.setModel(new DefaultTableModel(
                new Object[][]{{null, null, null, null, null}, {null, null, null, null, null},
                    {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null},
                    {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null},
                    {null, null, null, null, null}, {null, null, null, null, null},},
                new String[]{"Code", "Description", "Quantity Ordered", "Quantity Received", "Price"}) {
            boolean[] canEdit = new boolean[]{false, false, false, true, false};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Clicks on the table turn on Edit and Delete, and a double click opens the line.
        tblDetailLines.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tblDetailLinesMouseClicked(evt);
            }
        });

        jScrollPane11.setViewportView(tblDetailLines);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 10;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 10, 10, 6);
        panelDetails.add(jScrollPane11, gridBagConstraints);

        btnNew.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        btnNew.setMnemonic('N');
        btnNew.setText("New");
        // New stays disabled and out of tab order until displayDetails or displaySupplier finds a
        // supplier on the order.
        btnNew.setEnabled(false);
        btnNew.setFocusable(false);
        btnNew.setHorizontalAlignment(SwingConstants.LEFT);
        btnNew.setMargin(new Insets(2, 2, 3, 2));
        btnNew.setMaximumSize(new Dimension(70, 20));
        btnNew.setMinimumSize(new Dimension(70, 20));
        btnNew.setPreferredSize(new Dimension(70, 20));
        btnNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 10);
        panelDetails.add(btnNew, gridBagConstraints);

        btnEdit.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Edit and Delete start disabled. tblDetailLinesMouseClicked enables them on a click over
        // a selected row.
        btnEdit.setEnabled(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(70, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 10);
        panelDetails.add(btnEdit, gridBagConstraints);

        btnDelete.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnDelete.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
        btnDelete.setMnemonic('D');
        btnDelete.setText("Delete");
        btnDelete.setEnabled(false);
        btnDelete.setHorizontalAlignment(SwingConstants.LEFT);
        btnDelete.setMargin(new Insets(2, 2, 3, 2));
        btnDelete.setMaximumSize(new Dimension(70, 20));
        btnDelete.setMinimumSize(new Dimension(70, 20));
        btnDelete.setPreferredSize(new Dimension(70, 20));
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 10);
        panelDetails.add(btnDelete, gridBagConstraints);

        lblGoods.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblGoods.setText("Goods");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelDetails.add(lblGoods, gridBagConstraints);

        // The totals are display-only, with the same background as the other read-only fields.
        // updatePoDetailTableModel fills them.
        ftxGoods.setBackground(new Color(255, 255, 204));
        ftxGoods.setEditable(false);
        ftxGoods.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxGoods.setFocusable(false);
        ftxGoods.setMinimumSize(new Dimension(100, 20));
        ftxGoods.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        panelDetails.add(ftxGoods, gridBagConstraints);

        lblVat.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVat.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelDetails.add(lblVat, gridBagConstraints);

        ftxVat.setBackground(new Color(255, 255, 204));
        ftxVat.setEditable(false);
        ftxVat.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxVat.setFocusable(false);
        ftxVat.setMinimumSize(new Dimension(100, 20));
        ftxVat.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        panelDetails.add(ftxVat, gridBagConstraints);

        lblTotal.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblTotal.setText("Total");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelDetails.add(lblTotal, gridBagConstraints);

        ftxTotal.setBackground(new Color(255, 255, 204));
        ftxTotal.setEditable(false);
        ftxTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxTotal.setFocusable(false);
        ftxTotal.setMinimumSize(new Dimension(100, 20));
        ftxTotal.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        panelDetails.add(ftxTotal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        getContentPane().add(panelDetails, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator1, gridBagConstraints);

        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);
        butSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        butSave.setToolTipText("Save");
        // Save starts disabled, and the constructor's dirty handling turns it on for new orders.
        butSave.setEnabled(false);
        butSave.setFocusable(false);
        butSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butSaveActionPerformed(evt);
            }
        });

        tlbrOptions.add(butSave);

        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        butPrint.setToolTipText("Print");
        butPrint.setFocusable(false);
        butPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });

        tlbrOptions.add(butPrint);

        butPreview
                .setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        butPreview.setToolTipText("Print Preview");
        butPreview.setFocusable(false);
        butPreview.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butPreviewActionPerformed(evt);
            }
        });

        tlbrOptions.add(butPreview);

        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        butEmail.setToolTipText("E-mail");
        butEmail.setFocusable(false);
        butEmail.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butEmailActionPerformed(evt);
            }
        });

        tlbrOptions.add(butEmail);

        butCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        butCreateCSV.setToolTipText("Create CSV");
        butCreateCSV.setFocusable(false);
        butCreateCSV.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                butCreateCSVActionPerformed(evt);
            }
        });

        tlbrOptions.add(butCreateCSV);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tlbrOptions, gridBagConstraints);

        // The status bar text is written by basicSave, handleStatusChange and handleSent.
        pnlStatusBar1.setLayout(new GridBagLayout());

        pnlStatusBar1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pnlStatusBar1.setFocusable(false);
        jpbPercentSaved1.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        pnlStatusBar1.add(jpbPercentSaved1, gridBagConstraints);

        txtStatusBar.setBackground(new Color(204, 204, 204));
        txtStatusBar.setEditable(false);
        txtStatusBar.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtStatusBar.setFocusable(false);
        txtStatusBar.setMinimumSize(new Dimension(63, 15));
        txtStatusBar.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        pnlStatusBar1.add(txtStatusBar, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        getContentPane().add(pnlStatusBar1, gridBagConstraints);

        jMenuBar1.setFocusable(false);
        mnuFile.setMnemonic('F');
        mnuFile.setText("File");
        mnuFile.setFocusable(false);
        mnuFile.setFont(new Font("Dialog", Font.PLAIN, 11));
        // This is Ctrl+S, and Save & Exit below is Ctrl+Alt+S.
        mnuSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        // Save stays disabled until the form becomes dirty, and setDirtyDependentItems switches it
        // together with the toolbar Save.
        mnuSave.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuSave.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
        mnuSave.setText("Save");
        mnuSave.setEnabled(false);
        mnuSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuSaveActionPerformed(evt);
            }
        });

        mnuFile.add(mnuSave);

        mnuSaveAndExit.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.ALT_MASK));
        mnuSaveAndExit.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuSaveAndExit.setText("Save & Exit");
        mnuSaveAndExit.setEnabled(false);
        mnuSaveAndExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuSaveAndExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuSaveAndExit);

        mnuFile.add(jSeparator2);

        // Exit is Ctrl+Alt+X.
        mnuExit.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.ALT_MASK));
        mnuExit.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuExit);

        jMenuBar1.add(mnuFile);

        // The Status menu items call the status handlers. setDirtyDependentItems disables them
        // while there are unsaved changes and disables whichever matches the current status.
        mnuStatus.setMnemonic('S');
        mnuStatus.setText("Status");
        mnuStatus.setFocusable(false);
        mnuStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuSent.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuSent.setMnemonic('S');
        mnuSent.setText("Sent");
        mnuSent.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuSentActionPerformed(evt);
            }
        });

        mnuStatus.add(mnuSent);

        mnuConfirm.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuConfirm.setMnemonic('C');
        mnuConfirm.setText("Confirm");
        mnuConfirm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuConfirmActionPerformed(evt);
            }
        });

        mnuStatus.add(mnuConfirm);

        mnuStatus.add(jSeparator4);

        mnuCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        mnuCancel.setMnemonic('A');
        mnuCancel.setText("Cancel");
        mnuCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mnuCancelActionPerformed(evt);
            }
        });

        mnuStatus.add(mnuCancel);

        mniUnauthorised.setText("Unauthorised");
        mniUnauthorised.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mniUnauthorisedActionPerformed(evt);
            }
        });

        mnuStatus.add(mniUnauthorised);

        mniAuthorised.setText("Authorised");
        mniAuthorised.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                mniAuthorisedActionPerformed(evt);
            }
        });

        mnuStatus.add(mniAuthorised);

        jMenuBar1.add(mnuStatus);

        setJMenuBar(jMenuBar1);

        // Sizes the frame to the preferred sizes set above.
        pack();
    }

    private void cbxInvoicedActionPerformed(ActionEvent evt) {
        // Only dirty is set. The checkbox value itself is read back at save time.
        setDirty(true);
    }

    private void cbxReceivedActionPerformed(ActionEvent evt) {
        setDirty(true);
    }

    private void cbxInvoicedPropertyChange(PropertyChangeEvent evt) {
        if (programInControl) {
            return;
        }
    }

    private void cbxReceivedPropertyChange(PropertyChangeEvent evt) {
        if (programInControl) {
            return;
        }
    }

    private void mniAuthorisedActionPerformed(ActionEvent evt) {
        handleAuthorised();
    }

    private void mniUnauthorisedActionPerformed(ActionEvent evt) {
        handleUnauthorised();
    }

    private void bdpDatePromisedPropertyChange(PropertyChangeEvent evt) {
        // Other property changes from the picker are ignored. A "Date" change writes the date into
        // the head at once and marks the form dirty so the save items are enabled.
        if (evt.getPropertyName().equals("Date")) {
            thisPurchaseOrder.getHead().setDatePromised(bdpDatePromised.getDate());
            setDirty(true); // need to force the save
        }
    }

    private void bdpDateRequestedPropertyChange(PropertyChangeEvent evt) {
        // No dirty mark is needed here: new orders are already dirty, and saved orders have this
        // picker disabled.
        if (evt.getPropertyName().equals("Date")) {
            thisPurchaseOrder.getHead().setDateRequired(this.bdpDateRequested.getDate());
        }

    }

    private void ftxOrderNoPropertyChange(PropertyChangeEvent evt) {
        // Only the formatted field's "value" property matters. Focus and other property changes
        // are ignored.
        if (!evt.getPropertyName().equals("value")) {
            return;
        }
        handleOrderNo();
    }

    private void ftxOrderNoKeyPressed(KeyEvent evt) {
        // Enter on the order number moves on to the supplier search.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            beanSupplier.requestFocus();
        }
    }

    private void ftxOrderNoFocusLost(FocusEvent evt) {
    }

    private void mnuCancelActionPerformed(ActionEvent evt) {
        handleCancel();
    }

    private void mnuConfirmActionPerformed(ActionEvent evt) {
        handleConfirm();
    }

    private void mnuSentActionPerformed(ActionEvent evt) {
        handleSent();
    }


    /**
     * The selected contact goes straight onto the order, and the form is marked dirty. With the
     * empty model that a cleared supplier installs, the selection is null.
     */
    private void cboContactActionPerformed(ActionEvent evt) {
        thisCustomerContactCBM.getSelectedItem();
        thisPurchaseOrder.setSupplierContact((SupplierContact) thisCustomerContactCBM.getSelectedItem());
        setDirty(true);
    }

    /**
     * Throwing PropertyVetoException stops the frame's close. That happens only for a close
     * request (closed going to true) and only when the user picks Cancel in handleDirty.
     */
    private void formVetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
        if (evt.getPropertyName().equals("closed")) {
            if (((Boolean) evt.getNewValue()).booleanValue()) {
                // Called when closing, so veto if this user cancels
                if (!handleDirty()) {
                    throw new PropertyVetoException("User cancel", evt);
                }
            }
        }
    }

    /**
     * Handles key events from this tab pane and from txtInternalNotes, whose edits mark the form
     * dirty here.
     */
    private void tbpNotesKeyTyped(KeyEvent evt) {
        // isEditable is checked so that typing into a non-editable area is not counted as a
        // change.
        if (txtInternalNotes.isEditable()) {
            setDirty(true);
        }
    }

    private void txtNotesKeyTyped(KeyEvent evt) {
        // Only key presses while the area is editable mark the form dirty. The text itself is
        // copied to the head in basicSave.
        if (txtNotes.isEditable()) {
            setDirty(true);
        }
    }

    /**
     * forceUseOfBaseCurrency Purpose : For throughout the PO use the base currency, with no agreed rate.
     */
    private final void forceUseOfBaseCurrency() {
        // Used when the supplier has no currency or an empty one. The head gets the base currency
        // code and rate, and any agreed rate is removed.
        thisPurchaseOrder.getHead().setCurrency(Money.getBaseCurrency().getCod());
        thisPurchaseOrder.getHead().setCurrencyRate(Money.getBaseCurrency().getRate());
        thisPurchaseOrder.getHead().setAgreedRate(null);
    }


    /**
     * Other property names are ignored. A cleared selection only empties the contact list. A
     * supplier equal to the head's current one changes nothing. Any other supplier marks the form
     * dirty, becomes the order's supplier and resets currency, rate and agreed rate before the
     * screen is refreshed.
     */
    private void beanSupplierPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("Supplier")) {
            mobjSupplier = beanSupplier.getSupplier();
            // When the search is cleared, the contact list is emptied but the head's supplier is
            // left as it was. readyToSave still refuses to save because the bean returns no
            // supplier.
            if (mobjSupplier == null) {
                cboContact.removeAll(); // just to be sure...
                thisCustomerContactCBM = new DefaultComboBoxModel<>();
                cboContact.setModel(thisCustomerContactCBM);
                return;
            }
            // Returning here keeps reloading a saved order, or choosing the same supplier again,
            // from marking the form dirty or resetting its currency and rates.
            if (mobjSupplier.getCod().equals(thisPurchaseOrder.getHead().getSupplier())) {
                return;
            }

            setDirty(true);
            thisPurchaseOrder.getHead().setSupplier(mobjSupplier.getCode());

            // A null currency and an empty currency are treated alike: both fall back to the base
            // currency with no agreed rate.
            if (mobjSupplier.isnullCurrency()) {
                forceUseOfBaseCurrency();
            } else {
                if (mobjSupplier.getCurrency().equals("")) {
                    forceUseOfBaseCurrency();
                } else {
                    // The exchange rate is taken from the home currency to the supplier's currency
                    // on the order's order date.
                    thisPurchaseOrder.getHead().setCurrency(mobjSupplier.getCurrency());
                    thisPurchaseOrder.getHead().setCurrencyRate(ForeignExchange.getRate(
                            SystemConfiguration.getHomeCurrency(), mobjSupplier.getCurrency(),
                            thisPurchaseOrder.getHead().getDateOrdered()));

                    // The agreed rate - to set or not to set...?
                    if (mobjSupplier.isnullAgreed()) {
                        // A null agreed rate, or one that is zero or negative, leaves the order
                        // with no agreed rate. For example, a supplier agreed rate of 0.00 gives
                        // null and 1.15 gives 1.15.
                        thisPurchaseOrder.getHead().setAgreedRate(null);
                    } else {
                        if (mobjSupplier.getAgreed().doubleValue() > 0.0) {
                            thisPurchaseOrder.getHead().setAgreedRate(mobjSupplier.getAgreed());
                        } else {
                            thisPurchaseOrder.getHead().setAgreedRate(null);
                        }
                    }
                }
            }
            // displaySupplier shows the new currency and contacts and enables New, and focus then
            // moves to New so the first line can be added.
            displaySupplier(); // manifest all changes on the screen
            btnNew.requestFocus();
        }
    }


    private void ftxAgreedRateFocusGained(FocusEvent evt) {
        // Selecting everything on entry means typing replaces the old rate.
        ftxAgreedRate.selectAll();
    }


    private void ftxAgreedRateFocusLost(FocusEvent evt) {
        // The field goes back to its read-only look and state, and the edit button becomes
        // available again.
        ftxAgreedRate.setBackground(new Color(255, 255, 204));
        ftxAgreedRate.setEditable(false);
        ftxAgreedRate.setFocusable(false);
        butEditAgreedRate.setEnabled(true);

        // The field's value goes into the head, and agreedRateChanged makes the next basicSave
        // write it onto the supplier as well. Any focus loss sets the flag, even without a change
        // to the value.
        thisPurchaseOrder.getHead().setAgreedRate((BigDecimal) ftxAgreedRate.getValue());
        agreedRateChanged = true; // Just in case
    }

    private void ftxAgreedRateKeyPressed(KeyEvent evt) {
        // Enter moves focus to New, which fires focusLost and commits the rate.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnNew.requestFocus();
        }
    }

    private void butEditAgreedRateActionPerformed(ActionEvent evt) {
        handleEditAgreedRate();
    }


    private void butCreateCSVActionPerformed(ActionEvent evt) {
        csvReport();
    }

    private void butEmailActionPerformed(ActionEvent evt) {
        emailReport();
    }

    private void butPreviewActionPerformed(ActionEvent evt) {
        previewReport();
    }

    private void butPrintActionPerformed(ActionEvent evt) {
        printReport();
    }

    /**
     * Changes are taken only from the user. The shadow is read as Number because fillCombos
     * selects with an Integer and displayDetails with a Short.
     */
    private void cboOrderedByActionPerformed(ActionEvent evt) {
        if (!programInControl) {
            thisPurchaseOrder.getHead().setOrderedBy(((Number) thisOrderedByCBM.getSelectedShadow()).shortValue());
        }
    }

    private void cboLocationActionPerformed(ActionEvent evt) {
        // The depot code goes into the head as a short. This handler has no programInControl
        // check, so any action event the location combo fires during display also writes the head.
        Integer i = new Integer((((Depot) thisLocationCBM.getSelectedShadow()).getCod()));
        thisPurchaseOrder.getHead().setLocation(i.shortValue());
    }

    private void formInternalFrameClosing(InternalFrameEvent evt) {
    }


    private void mnuExitActionPerformed(ActionEvent evt) {
        handleExit();
    }

    private void mnuSaveAndExitActionPerformed(ActionEvent evt) {
        handleSaveAndExit();
    }

    private void mnuSaveActionPerformed(ActionEvent evt) {
        mnuSave.requestFocus();
        // The Save menu item and the toolbar Save button share handleSave.
        handleSave();
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        // The confirmation comes first. If the user says yes with no row selected, nothing
        // happens.
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure you delete this item?", "Delete Item?",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        //
        // if yes then delete... This is NOT an undo at the moment...
        if (answer == JOptionPane.YES_OPTION && tblDetailLines.getSelectedRow() != -1) {
            PoDetail pod = (PoDetail) thisPoDetailsTM.getShadowValueAt(tblDetailLines.getSelectedRow(), 0);
            // The line is only flagged as deleted and stays in the order until it is saved.
            // updatePoDetailTableModel then leaves it out of the totals.
            pod.setDeleted();
            updatePoDetailTableModel();
            //
            // Unmodified data is not flagged as dirty. Only do this if we really mean it!
            if (thisPurchaseOrder.isDirty()) {
                // The form is marked dirty only when the order reports itself dirty after the
                // delete.
                setDirty(true);
            }
        }
    }


    private void butSaveActionPerformed(ActionEvent evt) {
        handleSave();
    }

    private void tblDetailLinesMouseClicked(MouseEvent evt) {
        // A single click on a selected row enables Edit and Delete and puts them in the focus
        // order. They stay enabled until a rebuild leaves the table empty.
        if ((evt.getClickCount() == 1) && (tblDetailLines.getSelectedRow() >= 0)) {
            btnEdit.setEnabled(true); // button is only enabled if there is something to do
            btnDelete.setEnabled(true); // button is only enabled if there is something to do
            btnEdit.setFocusable(true);
            btnDelete.setFocusable(true);
        }
        // A double click opens the selected line, read-only when alterations are no longer
        // allowed.
        if ((evt.getClickCount() == 2) && (tblDetailLines.getSelectedRow() >= 0)) {
            handleEditItem();
        }
    }

    private void btnEditActionPerformed(ActionEvent evt) {
        handleEditItem();
    }

    private void btnNewActionPerformed(ActionEvent evt) {
        // The new line is attached to the order through addNewPoDetail only when the dialog
        // returns OK, so cancelling adds nothing.
        final PoDetail pod = thisPurchaseOrder.getNewPoDetail();
        final dlgPurchaseOrderItem_1 dlg = new dlgPurchaseOrderItem_1(pod, mobjSupplier);
        dlg.showMe(false);
        if (dlg.ok()) {
            thisPurchaseOrder.addNewPoDetail(pod);
            updatePoDetailTableModel();
            //
            // Unmodified data is not flagged as dirty. Only do this if we really mean it!
            if (thisPurchaseOrder.isDirty()) {
                setDirty(true);
            }
        }
    }

    /***************************************************************************
     * handleOrderNo Purpose : Check for uniqueness of order number.
     * <p>
     **************************************************************************/
    private void handleOrderNo() {
        // A null value cannot be checked, so an ApplicationException is thrown. A number that
        // findbyOrder finds is rejected with a message and focus goes back to the field, leaving
        // the head's number as it was. Only a number it cannot find is written to the head. For
        // example, entering 1050 while order 1050 exists gives "Order Number Already Used!".
        Integer orderNo = (Integer) ftxOrderNo.getValue();
        if (orderNo == null) {
            throw new ApplicationException("Please enter a valid order number!");
        }
        try {
            PoHead.findbyOrder(orderNo.intValue());
            Helper.msgBoxI(this, "Order Number Already Used!", "Order Number");
            ftxOrderNo.requestFocus();
        } catch (JDataNotFoundException jdnfe) {
            // all ok
            thisPurchaseOrder.getHead().setOrderNo(orderNo.intValue());
        }
    }

    /**
     * setDirtyDependentItems Purpose : Having determined that the dirty state has been affected either to true or to
     * false, make sure the appropriate buttons / menu items are ready for action or not as is the case.
     */
    private void setDirtyDependentItems() {
        // When dirty, reports are off so they never show unsaved data, Save is on, and Sent,
        // Cancel and Confirm are off. When clean, reports and all status items are on except the
        // one matching the current status. For example, an authorised order gets every item except
        // Authorised. The Authorised and Unauthorised items are not touched in the dirty branch.
        if (isDirty()) {
            butPrint.setEnabled(false);
            butPreview.setEnabled(false);
            butEmail.setEnabled(false);
            butCreateCSV.setEnabled(false);

            butSave.setEnabled(true);
            mnuSaveAndExit.setEnabled(true);
            mnuSave.setEnabled(true);

            mnuSent.setEnabled(false);
            mnuCancel.setEnabled(false);
            mnuConfirm.setEnabled(false);
        } else {
            butPrint.setEnabled(true);
            butPreview.setEnabled(true);
            butEmail.setEnabled(true);
            butCreateCSV.setEnabled(true);

            butSave.setEnabled(false);
            mnuSaveAndExit.setEnabled(false);
            mnuSave.setEnabled(false);

            short currentstatus = thisPurchaseOrder.getHead().getStatus();
            mniUnauthorised.setEnabled(true);
            mniAuthorised.setEnabled(true);
            mnuSent.setEnabled(true);
            mnuConfirm.setEnabled(true);
            mnuCancel.setEnabled(true);
            if (currentstatus == PoStatus.CANCELLED_STATUS.getNsuk()) {
                mnuCancel.setEnabled(false);
            }
            if (currentstatus == PoStatus.AUTHORISED_STATUS.getNsuk()) {
                mniAuthorised.setEnabled(false);
            }
            if (currentstatus == PoStatus.SENT_STATUS.getNsuk()) {
                mnuSent.setEnabled(false);
            }
            if (currentstatus == PoStatus.UNAUTHORISED_STATUS.getNsuk()) {
                mniUnauthorised.setEnabled(false);
            }
            if (currentstatus == PoStatus.CONFIRMED_STATUS.getNsuk()) {
                mnuConfirm.setEnabled(false);
            }
        }
    }

    /**
     * setDirty Convenient to only perform work if absolutely necessary.
     */
    private void setDirty(boolean dirty) {
        // Work is done only when the value actually changes, so repeated setDirty(true) calls from
        // key typing do not re-run the button updates.
        if (this.dirty != dirty) {
            this.dirty = dirty;
            setDirtyDependentItems();
        }
    }

    /**
     * update This is called by one of the editors linked to via this observable mechanism. We simply cause the table
     * model to reload.
     */
    public void update(Observable o, Object arg) {
        updatePoDetailTableModel();
        //
        // Unmodified data is not flagged as dirty. Only do this if we really mean it!
        if (thisPurchaseOrder.isDirty()) {
            setDirty(true);
        }
    }

    /**
     * thisPurchaseOrder is the 1 business object
     */
    private PurchaseOrder thisPurchaseOrder = null;

    /**
     * thisPoDetailsTM handy representation of part of the object above
     */
    private TableSorter thisPoDetailsTM = null;

    /**
     * locationCBM it's what it says it is...
     */
    private DCSComboBoxModel thisLocationCBM;
    /**
     * Allows updates from out of screen work to be displayed in the drop down list
     */
    private DCSComboBoxModel thisOrderedByCBM;

    /**
     * mobjSupplier the supplier currently selected for this order
     */
    Supplier mobjSupplier = null;
    /**
     * thisCustomerContactCBM the contact list - only created when there is a supplier assigned to thisPurchaseOrder....
     */
    private ComboBoxModel thisCustomerContactCBM;
    /**
     * rpt the internal report object.
     */
    private rptPurchaseOrder rpt = null;

    /**
     * ob the observable used to let observers know when this order is saved and closed.
     */
    private Obs ob = new Obs();


    /**
     * agreedRateChanged this is a field that is set when a user edits a suppliers agreed rate from the p/o screen. The
     * value is then used when a save action is performed
     */
    private boolean agreedRateChanged = false;

    /**
     * programInControl set while the program itself populates the controls, so that listeners ignore those changes
     */
    private boolean programInControl = false;
    /**
     * alterationsallowed true if alterations are allowed. If alterations are not allowed to this object then no edits
     * or adds or deletes can be performed.
     */
    private boolean alterationsallowed = true;
    /**
     * dirty if stuff has been amended, this is set. Noone can assume that this IS the case...too slow to track.
     * Knowledge that no changes have been made is important however.
     */
    private boolean dirty = true; // so that we can stay updated with screen buttons

    /**
     * The widget fields below are all assigned in initComponents. Anything that touches them must
     * run after it, which the private constructor ensures.
     */
    private beanDatePicker bdpDatePromised;
    private beanDatePicker bdpDateRequested;
    private beanNameAddress beanSuppNameAddress;
    /**
     * The supplier search bean. Its "Supplier" property changes drive beanSupplierPropertyChange,
     * and readyToSave reads its supplier to decide whether the order can be saved.
     */
    private beanSupplierSearch beanSupplier;
    private JButton btnDelete;
    private JButton btnEdit;
    /**
     * New is enabled only once the order has a supplier, and noMoreAlterations hides it for good.
     */
    private JButton btnNew;
    private JButton butCreateCSV;
    private JButton butEditAgreedRate;
    private JButton butEmail;
    private JButton butPreview;
    private JButton butPrint;
    private JButton butSave;
    /**
     * The contact combo's model is replaced for each supplier by displaySupplier, or by an empty
     * model when the supplier is cleared.
     */
    private JComboBox cboContact;
    private JComboBox cboLocation;
    private JComboBox cboOrderedBy;
    private JCheckBox cbxInvoiced;
    private JCheckBox cbxReceived;
    /**
     * The agreed rate field is read-only except between handleEditAgreedRate and the next focus
     * loss. Its value is written to the head on focus loss and to the supplier at save time.
     */
    private JFormattedTextField ftxAgreedRate;
    private JFormattedTextField ftxGoods;
    private JFormattedTextField ftxManualRef;
    /**
     * The order number field is editable only for new orders under manual numbering. Its "value"
     * changes go through handleOrderNo.
     */
    private FocusFormattedTextField ftxOrderNo;
    private JFormattedTextField ftxTotal;
    private JFormattedTextField ftxVat;
    private JMenuBar jMenuBar1;
    private JScrollPane jScrollPane11;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator4;
    private JProgressBar jpbPercentSaved1;
    private JLabel lblAddress;
    private JLabel lblAgreedRate;
    private JLabel lblAuthorisedBy;
    private JLabel lblContract;
    private JLabel lblContract1;
    private JLabel lblGoods;
    private JLabel lblLocation;
    private JLabel lblManualRef;
    private JLabel lblName;
    private JLabel lblOrderBy;
    private JLabel lblOrderNo;
    private JLabel lblPromised;
    private JLabel lblSearchStatus;
    private JLabel lblSupplier;
    private JLabel lblTotal;
    private JLabel lblVat;
    private JLabel lbl_Entered;
    private JMenuItem mniAuthorised;
    private JMenuItem mniUnauthorised;
    private JMenuItem mnuCancel;
    private JMenuItem mnuConfirm;
    private JMenuItem mnuExit;
    private JMenu mnuFile;
    private JMenuItem mnuSave;
    private JMenuItem mnuSaveAndExit;
    private JMenuItem mnuSent;
    private JMenu mnuStatus;
    private JPanel panelDetails;
    private JPanel panelHeader;
    private JPanel panelInternalNotes;
    private JPanel panelLeft;
    private JPanel panelNotes;
    private JPanel panelRight;
    private JPanel pnlStatusBar1;
    private JScrollPane srpInstructions;
    private JScrollPane srpInternalNotes;
    /**
     * The table model is replaced on each updatePoDetailTableModel call by a new TableSorter over
     * the order's detail lines, and Edit and Delete read their line through that sorter.
     */
    private JTable tblDetailLines;
    private JTabbedPane tbpNotes;
    private JToolBar tlbrOptions;
    private JTextField txtAuthorisedBy;
    private JTextField txtCurrency;
    private JTextArea txtInternalNotes;
    /**
     * Location has a read-only text field and a combo in adjacent cells.
     * handleNewOrEditModeControls and noMoreAlterations decide which one is visible.
     */
    private JTextField txtLocation;
    private JTextArea txtNotes;
    /**
     * Shown instead of cboOrderedBy for saved orders. Its text is copied from the ordered-by model
     * in fillCombos and displayDetails.
     */
    private JTextField txtOrderedBy;
    private JTextField txtStatus;
    /**
     * The status bar shows save results and status changes, and it is never focusable or editable.
     */
    private JTextField txtStatusBar;
}
