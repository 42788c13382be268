/*
 * Edits the description and active flag of one ReturnReason. The one-argument constructor copies
 * the object's values into a text field and a checkbox. OK checks the description, writes both
 * values back onto the same object and saves it. Cancel only hides the window. Because the object
 * is changed in place, the caller's own reference carries the new values, and okClicked() tells
 * the caller whether a save went through after the dialog is hidden.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.ReturnReason;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class DlgReturnReasonEditor extends DCSDialog
{
	/**
	 * The record being edited. Only the one-argument constructor sets it, and handleOK changes it
	 * in place, so the caller sees the updated values through its own reference.
	 */
	private ReturnReason thisReturnReason = null;
	private HashMap nullChecker = null;
	/**
	 * Starts false and becomes true only after save() returns without an exception. Cancel or
	 * closing the window leaves it false.
	 */
	private boolean okClicked = false;
	
	public DlgReturnReasonEditor()
	{
		initComponents();
		setPreferredSize(350,140);
	}
	
	public DlgReturnReasonEditor(ReturnReason aReturnReason)
	{
		initComponents();
		setPreferredSize(350,140);
		this.thisReturnReason = aReturnReason;
		displayDetails();
		
		// Uses the size reached after initComponents' pack() and the preferred-size call as the
		// minimum, so the user cannot shrink the dialog below it.
		this.setMinimumSize(this.getSize());
	}
	
	public boolean okClicked()
	{
		return okClicked;
	}
	
	private void displayDetails()
	{
		// Only the exact string "Y" ticks the box; "N", a lower-case "y" or any other value leaves
		// it clear. handleOK writes back only "Y" or "N".
		boolean active = thisReturnReason.getActive().equals("Y");
		chkActive.setSelected(active);
		txtDescription.setText(thisReturnReason.getDescription().trim());
	}

	private void handleOK()
	{
			// A description that is empty or only spaces is rejected before anything is written to
			// the record. The user sees a message, focus returns to the field, and the dialog
			// stays open with okClicked still false.
			if (txtDescription.getText().trim().equals(""))
			{
				Helper.msgBoxI(this,"Description required","Missing Info");
				txtDescription.requestFocus();
				return;
			}
				
			// Both values are copied onto the record before save runs, so if save fails the
			// in-memory object already holds the edited values.
			thisReturnReason.setDescription( txtDescription.getText().trim());
	
			String active = (chkActive.isSelected() ? "Y" : "N");
			thisReturnReason.setActive(active);

			try	{
				thisReturnReason.save();
				okClicked = true;
				// Hiding rather than disposing leaves this instance in place for the caller's
				// okClicked() check.
				setVisible(false);
			} catch (JDataUserException e) {
				// A save failure is rethrown unchecked with the original as its cause. okClicked
				// stays false and the dialog stays visible.
				throw new RuntimeException("Error saving New Credit Note Reason\n", e);
			}
	}
	
	private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel2 = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        PanelHead = new javax.swing.JPanel();
        txtDescription = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        chkActive = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Credit Note Reason Editor");
        btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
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

        jPanel2.add(btnOK);

        btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        }
        );

        jPanel2.add(btnCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        PanelHead.setBorder(javax.swing.BorderFactory.createTitledBorder("Reason"));
        PanelHead.setLayout(new java.awt.GridBagLayout());

        txtDescription.setFont(new java.awt.Font("Dialog", 0, 11));
        txtDescription.setMinimumSize(new java.awt.Dimension(250, 20));
        txtDescription.setPreferredSize(new java.awt.Dimension(250, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Description");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 9, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jPanel1, gridBagConstraints);

        chkActive.setText("Active");
        chkActive.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        PanelHead.add(chkActive, gridBagConstraints);

        getContentPane().add(PanelHead, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
    	handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
		// Hides the dialog without touching the record, so okClicked() keeps returning false.
		setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelHead;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JCheckBox chkActive;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField txtDescription;
    // End of variables declaration//GEN-END:variables
}
