/*
 * Small dialog that lets the user pick a credit controller and records whether Ok or Cancel was
 * pressed. The constructor builds the components, and init then binds the combo box to
 * ModelCreditController's list. Callers read getReturnStatus and getCreditController after the
 * dialog closes. Both buttons set the status and dispose the dialog, while closing the window
 * leaves the status at its starting value of cancel.
 */
package ie.galrirel.accounts.salesUI.mvc.dialogCreditController;

import ie.galrirel.accounts.common.Operator;
import ie.galrirel.common.DCSDialog;

import java.util.Observable;
import java.util.Observer;

/**
 * Little dialog to find credit controller.
 *
 */
public class dlgCreditController extends DCSDialog implements Observer {

	private ModelCreditController model;

	/**
	 * These are instance fields, compared against getReturnStatus; returnStatus starts at
	 * DLG_CANCEL, so any close without Ok reports cancel.
	 */
	public int DLG_OK = 0;
	public int DLG_CANCEL = 1;
	private int returnStatus = DLG_CANCEL;

	/** Creates new form dlgCreditController */
	public dlgCreditController() {

		// The model has to exist before init runs, because init reads its combo-box model.
		model = new ModelCreditController();
		initComponents();
		init();
	}

	private void init() {

		// The combo box shares the model's combo-box model, so a selection made on screen is the
		// one getCreditController resolves.
		cboCreditController.setModel(model.getCreditControllerModel());
		btnOk.setIcon(OK_ICON);
		btnCancel.setIcon(CANCEL_ICON);
		// Packing again after the icons are set lets the layout include the icon sizes.
		pack();
	}

	private void initComponents() {//GEN-BEGIN:initComponents

		jPanel1 = new javax.swing.JPanel();
		lblSalesRep2 = new javax.swing.JLabel();
		cboCreditController = new javax.swing.JComboBox();
		jPanel2 = new javax.swing.JPanel();
		btnOk = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		// Disposing on close runs neither button handler, so the status stays at cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Assign Credit Controller.");

		lblSalesRep2.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSalesRep2.setText("Credit Controller");
		jPanel1.add(lblSalesRep2);

		cboCreditController.setFont(new java.awt.Font("Dialog", 0, 11));
		cboCreditController.setMinimumSize(new java.awt.Dimension(100, 20));
		cboCreditController.setPreferredSize(new java.awt.Dimension(120, 20));
		jPanel1.add(cboCreditController);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		btnOk.setText("Ok");
		btnOk.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		jPanel2.add(btnOk);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jPanel2.add(btnCancel);

		getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

		pack();
	}//GEN-END:initComponents

	private void btnOkActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOkActionPerformed
	{//GEN-HEADEREND:event_btnOkActionPerformed
		// The status is set before dispose so it is already in place when the caller resumes.
		setReturnStatus(DLG_OK);
		dispose();
	}//GEN-LAST:event_btnOkActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		setReturnStatus(DLG_CANCEL);
		dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	public Operator getCreditController() {

		// The operator is resolved from the model on each call, so it can still be read after the
		// dialog has been disposed.
		return model.getSelectedCreditController();
	}

	/**
	 * The callback is empty, so the dialog does not react to any notifications.
	 */
	public void update(Observable o, Object arg) {
	}

	public int getReturnStatus() {

		return returnStatus;
	}

	public void setReturnStatus(int status) {

		returnStatus = status;
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOk;
	private javax.swing.JComboBox cboCreditController;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JLabel lblSalesRep2;
	// End of variables declaration//GEN-END:variables
}
