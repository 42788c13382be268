/*
 * Dialog that wraps a credit note entry panel. The constructor lays out the panel, loads the given
 * credit note and offers OK and Cancel buttons. When the dialog is editable, OK saves the panel's
 * fields and closes with an OK status. A user error during that save shows a message and keeps the
 * dialog open. The caller reads the outcome from getReturnStatus after the dialog has closed.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JDialog;

public class DlgCreditNote extends DCSDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as cancel, so closing the window without pressing a button still reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * Checked by the OK listener: when false, OK closes with a cancel status instead of saving.
     */
    private boolean editable = true;

    private PanelCreditNote panelCreditNote;

    /** Creates new form DlgCreditNote */
    public DlgCreditNote(ProcessCreditNote cnote) {
        initComponents();
        init(cnote);
        setPreferredSize(750, 600);
        pack();
    }

    /**
     * In read-only mode only the OK button is offered, and pressing it closes the dialog without
     * saving.
     */
    public void setEditable(boolean editable){
        this.editable = editable;
        panelCreditNote.setEditable(editable);
        if (editable)
            setActions(new Action[]{OK_ACTION, CANCEL_ACTION}, false);
        else
            setActions(new Action[] {OK_ACTION}, false);
    }

    private void initComponents(){
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
    }

    public void init(ProcessCreditNote cnote) {

        panelCreditNote = new PanelCreditNote();
        // set layout and add credit note panel
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Insets are 5 top, 5 left, 3 bottom and 5 right; the weights of 1.0 let the panel take
        // all extra space when the dialog grows.
        gridBagConstraints.insets = new Insets(5, 5, 3, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelCreditNote, gridBagConstraints);

        panelCreditNote.setPcnote(cnote);
        setTitle("Credit Note Data Entry");

        setActions(new Action[]{OK_ACTION,CANCEL_ACTION},false);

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

        // Pressing Enter acts like clicking OK.
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

    }

    /**
     * If saveFromScreen throws a JDataUserException, the error is shown and the method returns
     * early, so the dialog stays open with its status unchanged and the user can correct the
     * entries.
     */
    private void handleOK(){

        try {
            panelCreditNote.saveFromScreen();
        }
        catch (JDataUserException er) {
            Helper.errorMessage(this, er, "Cannot save");
            return;
        }
        
        doClose(RET_OK); // valid entries
    }

    
    /**
     * Sets the status before hiding and disposing, so a caller that reads getReturnStatus after
     * the dialog closes sees the outcome.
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
