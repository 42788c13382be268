/*
 * Dialog for creating or editing a purchase invoice through an invoice panel. The constructor
 * keeps the invoice process object, lays out the panel and loads the invoice into it. OK, or
 * Cancel, or closing the window each end in doClose, which records the return status. For an
 * invoice that has not yet been persisted, OK also decides the invoice's passed flag, which may
 * come from a prompt, may attach a query note, and may run the three-way pass.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.accounts.common.NoteGroup;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.ProcessCreateQuery;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchasesUI.InvoicePassDialog;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JDialog;

public class DlgInvoice extends DCSDialog {

    /**
     * The same process object the panel edits; handleOK reads its head and sets its pass and query
     * fields after the panel has saved.
     */
    ProcessPurchaseInvoice procPI = null;

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private int returnStatus = RET_CANCEL;
    private boolean editable = true;

    PanelInvoice panelInvoice;

    /**
     * Creates new form DlgInvoice for create/edit
     * @param invoice ProcessPurchaseInvoice - the invoice object to be created or edited
     */
    public DlgInvoice(ProcessPurchaseInvoice invoice) {
        super();
        procPI = invoice;
        initComponents();
        init(invoice);
        // The preferred size is set after initComponents has already packed the dialog.
        this.setPreferredSize(750, 600);
    }

    /**
     * Set whether in read-only or read-write mode
     * @param editable boolean - true = read-write, false = read-only
     */
    public void setEditable(boolean editable){
        this.editable = editable;
        panelInvoice.setEditable(editable);
        if (editable)
            setActions(new Action[]{OK_ACTION, CANCEL_ACTION}, false);
        else
            setActions(new Action[] {OK_ACTION}, false);
    }

    /**
     * Passes the purchase ledger straight through to the panel.
     */
    public void setPledger(final PurchaseLedger aPledger){
        panelInvoice.setPledger(aPledger);
    }

    private void initComponents() {
        panelInvoice = new PanelInvoice();

        // set layout and add invoice panel
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 3, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelInvoice, gridBagConstraints);

        pack();
    }

    public void init(final ProcessPurchaseInvoice invoice) {

        // The panel must exist before this call, which is why the constructor runs initComponents
        // first.
        panelInvoice.setPInvoice(invoice);

        setTitle("Invoice Data Entry");

        setActions(new Action[]{OK_ACTION,CANCEL_ACTION},false);

        // set listener for OK/Cancel
        addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    if (editable)
                        handleOK();
                    else
                        doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                    doClose(RET_CANCEL);
            }
        });

        // Treat closing the window as cancel
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                doClose(RET_CANCEL);
            }
        });
        
    }

    /**
     * Steps run in this order: save the screen fields, then handle the passed flag for new
     * invoices only, then close with OK. A save error stops at the first step and leaves the
     * dialog open.
     */
    private void handleOK() {
        try {
            panelInvoice.saveFromScreen();
        }
        catch (JDataUserException er) {
            Helper.errorMessage(this, er, "Cannot save");
            return;
        }

        // check if new and pass to set validation
        if (!procPI.getPiHead().isPersistent()) {
            // The system default decides the flag unless overriding is allowed, in which case the
            // user's answer in the pass dialog replaces it.
            boolean passInvoice = SystemConfiguration.getDefaultInvoicePassedFlag();
            // Chk Override passed flag system flag
            if (SystemConfiguration.isOverrideInvoicePassFlagAllowed()) {
                // show "Passed" dialog
                InvoicePassDialog dlg = new InvoicePassDialog(passInvoice);
                dlg.setVisible(true);

                // set dialog return inputs
                passInvoice = dlg.passed();
                // Only a non-empty query text creates a note group; the invoice then stores that
                // group and marks its query active with 1.
                if (dlg.getQuery() != null && dlg.getQuery().length() > 0) {
                    NoteGroup note = (NoteGroup)(new ProcessCreateQuery(dlg.getQuery())).runProcess();
                    // add note to invoice head. Set field/field values
                    procPI.setQueryNoteGroup(note.getNoteGroup());
                    procPI.setQueryActive(1);
                }
            }

            // Set invoice passed field
            procPI.setPassed(passInvoice);
            // The three-way pass runs only when the invoice ends up passed.
            if (procPI.isPassed()){
                // 3 way calculate
                procPI.passThreeWay();
            }
        }

        doClose(RET_OK); // valid entries
    }

    
    /**
     * Stores the status before hiding and disposing, so callers that read getReturnStatus after
     * close get RET_OK or RET_CANCEL.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    
    public int getReturnStatus() {
        return returnStatus;
    }

}
