/*
 * Shows a transaction panel in a dialog with OK and Cancel actions and records which way the
 * dialog was closed. The constructor builds the layout, wires the buttons, then disables OK until
 * the panel fires an "enableOK" property change; a "resize" change repacks the dialog. When the
 * dialog is editable, OK writes the panel's values back to the entry and closes with RET_OK. Every
 * other close path yields RET_CANCEL, which callers read through getReturnStatus after the dialog
 * is gone.
 */
package ie.galrirel.accounts.transaction;

import ie.galrirel.accounts.nominal.TransactionDetailEntry;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * A Dialog containing the Transaction Info Panel and buttons.
 * 
 */

public class DlgTransactionEditor extends DCSDialog implements PropertyChangeListener {

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so a dialog closed from the window frame reports cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Read by the OK handler; when false, OK only closes and does not save.
	 */
	private boolean editable = true;

	private int transactionPanelMode = 1;

	private TransactionPanel panelTransaction;

	/**
	 * OK is disabled after init because init installs the actions, so the panel must signal
	 * "enableOK" before the user can confirm.
	 */
	public DlgTransactionEditor(TransactionDetailEntry bean, int mode) {
		initComponents();
		init(bean, mode);
		OK_ACTION.setEnabled(false);
		pack();
	}

	/**
	 * A read-only dialog keeps only OK, which then acts as a close button returning RET_CANCEL.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (editable) {
			setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);
		} else {
			setActions(new Action[] { OK_ACTION }, false);
		}
	}

	private void initComponents() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new GridBagLayout());
		pack();
	}

	public void init(TransactionDetailEntry bean, int mode) {

		panelTransaction.addPropertyChangeListener(this);

		this.getContentPane().setLayout(new GridBagLayout());
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 3, 5);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;

		getContentPane().add(panelTransaction, gridBagConstraints);

		this.setTitle("Transaction Editor");

		this.setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);

		// Both buttons end in doClose, so the return status is always set before the dialog is
		// disposed.
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
					if (editable) {
						handleOK();
					} else {
						doClose(RET_CANCEL);
					}
				} else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);
				}
			}

		});

		// Makes Enter trigger OK, subject to OK being enabled.
		this.getRootPane().setDefaultButton(this.getButtonForAction(OK_ACTION));

	}

	private void handleOK() {
		// The entry is updated before the status is set, so a caller seeing RET_OK also sees the
		// saved values.
		panelTransaction.updateEntry();
		doClose(RET_OK);
	}

	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * @return Value of property returnStatus.
	 */
	public int getReturnStatus() {
		return this.returnStatus;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		event.getNewValue();

		if (name.equals("resize")) {
			pack();
		}

		if (name.equals("enableOK")) {
			// Nothing in this class disables OK again once the panel has enabled it.
			OK_ACTION.setEnabled(true);
		}

	}

}
