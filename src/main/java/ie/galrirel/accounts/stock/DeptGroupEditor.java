/*
 * Provides a modal dialog that edits the code and description of an IDeptDeptGroup, which can be a
 * department or a department group. The constructor builds the widgets and then copies the
 * object's values into them. OK checks that both fields are filled, writes the trimmed text back,
 * saves, and closes with RET_OK. Cancel closes with RET_CANCEL. The caller reads the outcome
 * through getReturnStatus after the modal dialog returns.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.IDeptDeptGroup;
import ie.galrirel.common.TextDocument;

import javax.swing.JOptionPane;
import javax.swing.text.Document;

public class DeptGroupEditor extends javax.swing.JDialog {
	private IDeptDeptGroup thisDeptGroup;
	
	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;
	
	/** Creates new form DeptGroupEditor */
	public DeptGroupEditor(IDeptDeptGroup deptgroup) {
		// The true argument makes the dialog modal over the application's master frame, so showing
		// it blocks the caller until it closes.
		super(Helper.getMasterFrame(), true);
		// Creates the text fields that setupDetails then fills, so it must come first.
		initComponents();
		thisDeptGroup = deptgroup;
		setupDetails();
	}
	
	/**
	 * The title depends on isDept, so one dialog serves both departments and department groups.
	 */
	public void setupDetails() {
		txtCode.setText(thisDeptGroup.getCod());
		txtDescription.setText(thisDeptGroup.getDescr());
		
		if (thisDeptGroup.isDept()) {
			this.setTitle("Department Editor");
		} else {
			this.setTitle("Department Group Editor");
		}
	}
	
	/** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * The status is stored before hiding, because hiding a modal dialog hands control back to the
	 * caller, which may then read getReturnStatus.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		PanelHead = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		Document textDoc = new TextDocument(3);
		// The last constructor argument sets the field's display width in columns, 6 here and 60
		// for the description; it is not the number of characters allowed.
		txtCode = new javax.swing.JTextField(textDoc,"",6);
		jLabel11 = new javax.swing.JLabel();
		Document textDoc2 = new TextDocument(30);
		txtDescription = new javax.swing.JTextField(textDoc2,"",60);
		buttonPanel = new javax.swing.JPanel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		lblStop = new javax.swing.JLabel();
		
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		
		setTitle("Department Group");
		setResizable(false);
		// Closing with the window button goes through closeDialog, which leaves returnStatus at
		// its default.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				closeDialog(evt);
			}
		}
		);
		
		PanelHead.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		
		PanelHead.setBorder(new javax.swing.border.TitledBorder(""));
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel1.setText("Code:");
		PanelHead.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));
		
		txtCode.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtCodeActionPerformed(evt);
			}
		}
		);
		
		PanelHead.add(txtCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 50, -1));
		
		jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel11.setText("Description:");
		PanelHead.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));
		
		PanelHead.add(txtDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 270, -1));
		
		getContentPane().add(PanelHead, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 410, 90));
		
		buttonPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		
		buttonPanel.setBorder(new javax.swing.border.TitledBorder(""));
		btnOK.setFont(new java.awt.Font("Dialog", 0, 12));
		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		}
		);
		
		buttonPanel.add(btnOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 90, 20));
		
		btnCancel.setFont(new java.awt.Font("Dialog", 0, 12));
		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new java.awt.Dimension(100, 25));
		btnCancel.setMinimumSize(new java.awt.Dimension(100, 25));
		btnCancel.setPreferredSize(new java.awt.Dimension(100, 25));
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		}
		);
		
		buttonPanel.add(btnCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 10, 100, 20));
		
		getContentPane().add(buttonPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 410, 40));
		
		lblStop.setText("  ");
		getContentPane().add(lblStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 150, 10, -1));
		
		pack();
	}
	//GEN-END:initComponents
	
	private void txtCodeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtCodeActionPerformed
	{//GEN-HEADEREND:event_txtCodeActionPerformed
	}//GEN-LAST:event_txtCodeActionPerformed
	
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		// Blank or whitespace-only input fails this check. The message is shown, focus moves to
		// the empty field, and the dialog stays open with nothing written to the object.
		if (txtCode.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter Code.");
			txtCode.requestFocus();
			return;
		}
		if (txtDescription.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter Description.");
			txtDescription.requestFocus();
			return;
		}
		
		// Trimmed values are written to the object only after both checks pass, and before save is
		// called.
		thisDeptGroup.setCod(txtCode.getText().trim());
		thisDeptGroup.setDescr(txtDescription.getText().trim());
		
		
		// If save throws JDataUserException, the error is shown and the method returns, so the
		// dialog stays open and returnStatus keeps its previous value. The object keeps the new
		// code and description that were set on it.
		try {
			thisDeptGroup.save();
		}
		catch (JDataUserException e) {
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}
		doClose(RET_OK);
		
	}//GEN-LAST:event_btnOKActionPerformed
	
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		doClose(RET_CANCEL);
	}//GEN-LAST:event_btnCancelActionPerformed
	
	
	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
	{//GEN-HEADEREND:event_closeDialog
		// Unlike doClose, this does not set returnStatus, so closing the window reports RET_CANCEL
		// unless a value was set earlier.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog
	
	
	private boolean validDescription() {
		StringBuffer ls_BufferDescription = new StringBuffer(txtDescription.getText().trim());
		
		if (ls_BufferDescription.length() == 0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	private javax.swing.JLabel lblStop;
	
	/**
	 * Starts as RET_CANCEL, so any close that does not pass through doClose(RET_OK) reports
	 * cancel.
	 */
	private int returnStatus = RET_CANCEL;
	
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JPanel PanelHead;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JTextField txtCode;
	private javax.swing.JTextField txtDescription;
	// End of variables declaration//GEN-END:variables
	
}
