/*
 * Dialog for editing a ProcessPurchasePayment through a PanelSupplierPayment. Each constructor
 * stores the payment, builds the panel in initComponents, then init hands the payment to the panel
 * and wires the OK and Cancel buttons. OK checks the panel's error messages: if there are any,
 * they are shown and the dialog stays open; otherwise the panel saves its fields and the dialog
 * closes with RET_OK. Callers read getReturnStatus afterwards to learn how it closed.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

public class DlgEditPayment extends DCSDialog
{

    // ------ Instance Variables -------

    private Action[] actions;
    private ProcessPurchasePayment payment;
    /**
     * Starts as RET_CANCEL, so closing through the window frame, which never calls doClose, still
     * reports a cancel.
     */
    private int returnStatus = RET_CANCEL;

    // -------- Constructor -----
    public DlgEditPayment(ProcessPurchasePayment aPayment)
    {
        this.payment = aPayment;
        // initComponents must come first because init calls setPayment on pnlSupplierPayment,
        // which is null until initComponents creates it.
        initComponents();
        init();
    }

    public DlgEditPayment(ProcessPurchasePayment aPayment, boolean canEdit)
    {
        this.payment = aPayment;
        initComponents();
        init();
        if (!canEdit)
        {
            this.setTitle(this.getTitle() + " (View only)");
        }
        // With canEdit false the OK button is hidden, so Cancel or the window frame are the only
        // ways out and nothing is saved.
        this.getButtonForAction(OK_ACTION).setVisible(canEdit);

    }

    private void init()
    {
        pnlSupplierPayment.setPayment(payment);

        actions = new Action[]{ CANCEL_ACTION, OK_ACTION };
        super.setActions(actions, true);
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    // A false result leaves the dialog open so the user can correct the fields and
                    // press OK again.
                    if (handleOK())
                    {
                        doClose(RET_OK);
                    }
                }
            }
        });
        super.makeCancellable(this.getButtonForAction(CANCEL_ACTION));
        this.getRootPane().setDefaultButton(this.getButtonForAction(OK_ACTION));
        // Closing this way hides and disposes without touching returnStatus, so it keeps its
        // current value.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                setVisible(false);
                dispose();
            }
        });
        pack();
        this.setResizable(false);
    }

    // <editor-fold defaultstate="collapsed" desc="GEN-BEGIN:initComponents">
    private void initComponents()
    {
        pnlSupplierPayment = new PanelSupplierPayment();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Payment");
        getContentPane().add(pnlSupplierPayment, new GridBagConstraints());

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private String getErrorMessages()
    {
        // Each message is preceded by a newline, so messages "a" and "b" give "\na\nb"; an empty
        // array gives "", which handleOK treats as valid.
        StringBuffer result = new StringBuffer();
        String[] panelErrorMessages = pnlSupplierPayment.getErrorMessages();
        for (int i = 0; i < panelErrorMessages.length; i++)
        {
            result.append("\n");
            result.append(panelErrorMessages[i]);
        }
        return result.toString();
    }
    
    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this,
                               "The following errors were found\n" + errorMessages,
                               "Could not save");
            return false;
        }
        else
        {
            // The panel saves only after validation finds no errors, so invalid input never
            // reaches the payment.
            pnlSupplierPayment.saveFromScreen();
            return true;
        }
    }

    private void doClose(int retStatus)
    {
        // The status is recorded before the dialog is hidden and disposed, so getReturnStatus
        // reflects the button that closed it.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    public boolean isSupplierVisible()
    {
        return pnlSupplierPayment.isSupplierVisible();
    }
    
    public void setSupplierVisible(boolean supplierVisible)
    {
        pnlSupplierPayment.setSupplierVisible(supplierVisible);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PanelSupplierPayment pnlSupplierPayment;
    // End of variables declaration//GEN-END:variables

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

}
