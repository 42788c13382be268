/*
 * Modal dialog over the master frame showing an indeterminate progress bar and a Cancel button.
 * Pressing Cancel disables the button, changes the bar's text to "Cancelling" and calls cancel()
 * on the Cancellable given to the constructor. Closing the window does nothing, so the dialog
 * stays up until other code hides it.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JProgressBar;

public class DlgCancel extends javax.swing.JDialog
{
	private Cancellable myCancel = null;
	
	/** Creates new form DlgCancel */
	public DlgCancel(Cancellable form)
	{
		// The owner comes from Helper.getMasterFrame() and true makes the dialog modal, blocking
		// input to the owner while it is shown.
		super(Helper.getMasterFrame(), true);
		initComponents();
		
		progress.setString("Running");
		progress.setIndeterminate(true);
		progress.setStringPainted(true);
		
		this.myCancel = form;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
        private void initComponents() {//GEN-BEGIN:initComponents

                progress = new JProgressBar();
                butCancel = new JButton();

                getContentPane().setLayout(new GridBagLayout());

                // The close box is ignored, so Cancel is the user's only way to react while the
                // work runs.
                setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
                setTitle("Reporting in Progress");
                setResizable(false);

                GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
                gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints1.insets = new java.awt.Insets(10, 5, 15, 5);
                gridBagConstraints1.weightx = 1.0;
                getContentPane().add(progress, gridBagConstraints1);

                butCancel.setLabel("Cancel");
                butCancel.setMaximumSize(new java.awt.Dimension(80, 20));
                butCancel.setMinimumSize(new java.awt.Dimension(80, 20));
                butCancel.setPreferredSize(new java.awt.Dimension(80, 20));
                butCancel.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                butCancelActionPerformed(evt);
                        }
                });

                gridBagConstraints1 = new GridBagConstraints();
                // Row 1 places the button under the progress bar.
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 1;
                gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
                getContentPane().add(butCancel, gridBagConstraints1);

                // Sizes the dialog to its components' preferred sizes, and the dialog cannot be
                // resized afterwards.
                pack();
        }//GEN-END:initComponents

	private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		// The button is disabled first, so later clicks fire no further actions and cancel() is
		// called only once from this dialog.
		butCancel.setEnabled(false);
		progress.setString("Cancelling");
		myCancel.cancel();
	}//GEN-LAST:event_butCancelActionPerformed
	
	//GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JButton butCancel;
	private JProgressBar progress;
	// End of variables declaration//GEN-END:variables
	
}
