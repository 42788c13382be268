/*
 * Wraps the bank reconciliation filter panel in the shared enquiry frame and adds a right-click
 * popup and a Worklist action to its result table. It also turns off deleting and sizes the frame
 * to fill the desktop. Opening a row hands the selected reconciliation bean to a new transaction
 * enquiry frame.
 */
package ie.galrirel.accounts.nominal.bankrec.enquiry;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.transaction.TransactionEnquiry.IfrmTransactionEnquiry;
import ie.galrirel.common.Popup;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public class IfrmBankReconciliationEnquiry extends AbstractEnquiryIFrame<BankReconciliationBean> {

	/**
     * Constructor for the IfrmBankReconciliationEnquiry object
     */
    public IfrmBankReconciliationEnquiry() {
        super(new PnlBankReconciliationEnquiry());
        // initLocal runs only after the superclass has been built with the panel, since it reaches
        // the result table through getTable.
        initLocal();
    }

    /**
     *
     *@return The newIFrame
     */
    public static IfrmBankReconciliationEnquiry newIFrame() {
        return new IfrmBankReconciliationEnquiry();
    }

    private void initComponents() {
        pack();
    }

    protected void handleRunQuery() {
        super.handleRunQuery();
    }

    private void initLocal() {
        getTable().addMouseListener(new Popup(getTable(), new RightClickMenu()));
        getTable().getSelectionModel().addListSelectionListener(this);

        final CreateWorklist createWorklist = new CreateWorklist();

        setDeleteAllowed(false);

        addRightClickOption(createWorklist);

        initMenu();
        initialiseSideButtons();

        Rectangle r = HelperSwing.getDesktop().getBounds();

        // Places the frame at the desktop's top-left corner with the desktop's full width and
        // height, so it opens filling the desktop.
        HelperSwing.getDesktop().getDesktopManager().setBoundsForFrame(this, 0, 0, r.width, r.height);
    }

    public void nw() {
    	
    }

    /**
     * @param bean
     *          the bank reconciliation whose transactions are shown
     */
    public void edit(BankReconciliationBean bean) {
    	// Each edit opens a new frame for the chosen reconciliation rather than reusing an open
    	// one.
    	IfrmTransactionEnquiry ifrm = new IfrmTransactionEnquiry(bean);
    	ifrm.showMe();
    }

    public void delete(BankReconciliationBean bean) {}
    
    public class CreateWorklist extends AbstractAction implements PropertyChangeListener {

        public CreateWorklist() {
            super("Worklist");
            // Starts disabled; a "selection" event turns it on only while at least one table row
            // is selected.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent event) {
        }

        public void propertyChange(PropertyChangeEvent event) {
            if (event.getPropertyName() == "selection") {
                setEnabled((getTable().getSelectedRowCount() > 0));
            } else if (event.getPropertyName() == "success") {
                if (((Boolean) event.getNewValue()).booleanValue()) {
                }
            }
        }
    }

}
