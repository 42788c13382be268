/*
 * Dialog that edits the description of one credit note reason and saves it. The constructor that
 * takes a reason stores it and fills the text field. The no-argument constructor leaves the reason
 * unset, and both displayDetails and handleOK need it set. OK checks the field, writes the trimmed
 * text back, saves, and only then sets okClicked and hides the dialog. Cancel or closing the
 * window leaves okClicked false, so a caller reads okClicked after the dialog is hidden to learn
 * whether a save happened.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CrnoteReason;
import ie.galrirel.common.DCSDialog;

import java.util.HashMap;

public class DlgCRNoteReasonEditor extends DCSDialog {
	
	private CrnoteReason thisCrnoteReason=null;
	private HashMap nullChecker=null;
	/**
	 * Set true only after a successful save in handleOK and never reset, so a dialog that is shown
	 * again keeps reporting true.
	 */
	private boolean okClicked = false;
	
	
	/** Creates new form */
	public DlgCRNoteReasonEditor(){
		
		initComponents();
		setPreferredSize(350, 120);
	}
	
	/** Creates new form */
	public DlgCRNoteReasonEditor( CrnoteReason anCrnoteReason){
		// initComponents must run first, because displayDetails writes into txtDescription, which
		// it creates.
		initComponents();
		setPreferredSize(350,120);
		thisCrnoteReason = anCrnoteReason;
		displayDetails();
	}	
	
	public boolean okClicked(){
		return okClicked;
	}

	private void displayDetails(){
		// The stored description is trimmed before it is shown for editing.
		txtDescription.setText(thisCrnoteReason.getDescription().trim());
	}
	
	private void handleOK(){
		// An empty field stops here with a message and puts focus back on the field. The reason is
		// left unchanged and okClicked stays false.
		if (txtDescription.getText().equals("")){
			Helper.msgBoxI(this, "Description required", "Missing Info");
			txtDescription.requestFocus();
			return;
		}
		
		thisCrnoteReason.setDescription(txtDescription.getText().trim());
		try {
			// If save fails, the error is rethrown unchecked before okClicked or setVisible run,
			// so the flag stays false and the dialog stays open.
			thisCrnoteReason.save();
			okClicked=true;
			this.setVisible(false);
		} catch (JDataUserException e) {
			throw new RuntimeException("Error saving New Credit Note Reason\n", e);
		}
		
	}	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel2 = new javax.swing.JPanel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		PanelHead = new javax.swing.JPanel();
		txtDescription = new javax.swing.JTextField();
		jLabel11 = new javax.swing.JLabel();
		getContentPane().setLayout(new java.awt.GridBagLayout());
		// Closing from the window frame disposes the dialog without touching okClicked.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Credit Note Reason Editor");
		jPanel2.setBorder(new javax.swing.border.EtchedBorder());
		btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		jPanel2.add(btnOK);

		btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jPanel2.add(btnCancel);

		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		// The button bar goes in row 1, under the head panel in row 0, and stretches across the
		// width of the window.
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(jPanel2, gridBagConstraints1);

		PanelHead.setLayout(new java.awt.GridBagLayout());
		PanelHead.setBorder(new javax.swing.border.TitledBorder(""));
		txtDescription.setFont(new java.awt.Font("Dialog", 0, 11));
		txtDescription.setMinimumSize(new java.awt.Dimension(250, 20));
		txtDescription.setPreferredSize(new java.awt.Dimension(250, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		// The text field starts at column 1 and spans three columns, to the right of its label in
		// column 0 of the same row.
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelHead.add(txtDescription, gridBagConstraints1);

		jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel11.setText("Description");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelHead.add(jLabel11, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(PanelHead, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		// Cancel only hides the dialog. The reason object is untouched, because setDescription
		// runs only in handleOK.
		this.setVisible(false);
	}//GEN-LAST:event_btnCancelActionPerformed

	
	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JPanel jPanel2;
	private javax.swing.JButton btnOK;
	private javax.swing.JButton btnCancel;
	private javax.swing.JPanel PanelHead;
	private javax.swing.JTextField txtDescription;
	private javax.swing.JLabel jLabel11;
	// End of variables declaration//GEN-END:variables
	
}
