/*
 * Asks the user how to deal with one document (identified by its hmhead id): print a signed or an
 * unsigned copy, email it, skip printing, or go back. The constructor builds the buttons, stores
 * the id and registers as observer of the model before handing it the id, which starts the model's
 * signed-document listener. When the model reports a signature, update enables the signed-print
 * button and disables Back. Each button writes its choice into the model, and some also mark the
 * sigcap queue entry as manually signed or deleted before the dialog closes; callers read the
 * result through getModel and isBack.
 */
package ie.torletec.androidsignaturecapture.ui.signedunsigneddialog;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.common.DCSDialog;
import ie.torletec.androidsignaturecapture.document.utility.SigningRulesManager;
import ie.torletec.authorization.AuthorizationManagerType;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;

/** 
 * Dialog that is popped up for user to choose what type of copy of the document to print.
 */
public class SignedUnsignedDialog extends DCSDialog implements Observer{

	/**
	 * Holds the user's choices; it stays readable after the dialog is disposed.
	 */
	SignedUnsignedModel model = new SignedUnsignedModel();
	/**
	 * Kept here for error messages and handed to the model in init.
	 */
	int hmheadId = 0;

	public SignedUnsignedDialog(int hmheadId)	{
		initComponents();
		// Must be assigned before init, which passes it to the model.
		this.hmheadId = hmheadId;
		init();
	}
	
	private void init(){
		// Registered before setDocumentHmheadId starts the listener, so a signal that arrives at
		// once still reaches update.
		model.addObserver(this);
		model.setDocumentHmheadId(hmheadId);
		// Under strict signing the user cannot skip printing.
		btnDontPrint.setVisible(!SigningRulesManager.isStrictSigningEnabled());
		this.pack();
	}

	private void initComponents() {
		btnSignedDocumentPrint = new JButton();
		btnUnsignedDocumentPrint = new JButton();
		btnEmail = new JButton();
		btnDontPrint = new JButton();
		btnBack = new JButton();


		setTitle("Print Document");
		getContentPane().setLayout(new java.awt.FlowLayout());

		btnSignedDocumentPrint.setText("Print Signed Document");
		// Starts disabled and is enabled only by update, once the document is signed.
		btnSignedDocumentPrint.setEnabled(false);
		btnSignedDocumentPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSignedDocumentPrintActionPerformed(evt);
			}
		});
		getContentPane().add(btnSignedDocumentPrint);

		btnUnsignedDocumentPrint.setText("Print Unsigned Document");
		btnUnsignedDocumentPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUnsignedDocumentPrintActionPerformed(evt);
			}
		});
		getContentPane().add(btnUnsignedDocumentPrint);

		btnEmail.setText("Email");
		btnEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEmailActionPerformed(evt);
			}
		});
		getContentPane().add(btnEmail);

		btnDontPrint.setText("Dont Print");
		btnDontPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDontPrintActionPerformed(evt);
			}
		});
		getContentPane().add(btnDontPrint);

		btnBack.setText("Back");
		btnBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnBackActionPerformed(evt);
			}
		});
		getContentPane().add(btnBack);
		this.pack();

	}

	private void btnSignedDocumentPrintActionPerformed(ActionEvent evt) {
		model.setSigned(true);
		model.setPrintPhysicalCopy(true);
		this.dispose();
	}

	private void btnUnsignedDocumentPrintActionPerformed(ActionEvent evt) {

		if(SigningRulesManager.isStrictSigningEnabled()){
			// Under strict signing an unsigned print needs operator authority; if that is refused
			// nothing is changed and the dialog stays open.
			OperatorHasAuthority auth = new OperatorHasAuthority(false, true, AuthorizationManagerType.OPERATOR_PRINT_UNSIGNED_DOCKET.getManagerOption());
			auth.setMessage("Unsigned Docket Print !!!  Enter password:");

			if (auth.isAuthorised()) {
				handleUnsignedDocumentPrint();
			}
		}else{
			// Unsigned has been chosen, set signed flag to false.
			handleUnsignedDocumentPrint();
		}
	}
	
	private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {
		// Back deletes the queue entry; if that fails, the exception is rethrown and the dialog
		// stays open with back already set.
		model.setBack(true);
		model.setPrintPhysicalCopy(true);
		try {
			model.deleteSigcapQueue();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to delete sigcap_queue with hmhead_id of " + hmheadId, ex);
		}
		this.dispose();
	}
	
	private void btnDontPrintActionPerformed(ActionEvent evt) {
		// Leaves the signed flag at its current value; only the printing choice changes.
		model.setPrintPhysicalCopy(false);
		this.dispose();
	}
	
	private void btnEmailActionPerformed(ActionEvent evt) {
		model.setPrintPhysicalCopy(false);
		model.setEmailDocument(true);

		// "Manually Sign" the sigcap_queue entry iff the signed print button is still disabled,
		//  i.e. the document has not been signed.
		if(!btnSignedDocumentPrint.isEnabled()){
			try {
				model.markDocumentAsManuallySigned();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to set status to 'Manually Signed' for sigcap_queue with hmhead_id of " + hmheadId, ex);
			}
		}
		this.dispose();
	}

	/**
	 * Disabling Back after signing stops the queue entry of a signed document from being deleted.
	 */
	@Override
	/**
	 * Called by the model when the document has been marked as signed.
	 */
	public void update(Observable o, Object arg) {
		// the document has become signed
		btnSignedDocumentPrint.setEnabled(true);
		model.setSigned(true);
		// Back is no longer available once the document is signed.
		btnBack.setEnabled(false);
	}

	/**
	 * Callers read the signed, print and email choices from here after the dialog closes.
	 */
	public SignedUnsignedModel getModel(){
		return this.model;
	}
	
	public boolean isBack(){
		return model.isBack();
	}
	
	/** Common logic for print unsigned option for both forced and not. */
	private void handleUnsignedDocumentPrint(){
		// Records an unsigned print, then marks the queue entry manual; a failure there is
		// rethrown and the dialog stays open.
		model.setSigned(false);
		model.setPrintPhysicalCopy(true);
		try {
			model.markDocumentAsManuallySigned();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to set status to 'Manually Signed' for sigcap_queue with hmhead_id of " + hmheadId, ex);
		}
		this.dispose();
	
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnBack;
	private javax.swing.JButton btnDontPrint;
	private javax.swing.JButton btnEmail;
	private javax.swing.JButton btnSignedDocumentPrint;
	private javax.swing.JButton btnUnsignedDocumentPrint;
	// End of variables declaration//GEN-END:variables

}
