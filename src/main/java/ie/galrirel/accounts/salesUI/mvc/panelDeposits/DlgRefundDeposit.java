/*
 * Dialog that asks for a refund amount against a known transaction amount. The constructor builds
 * the form, stores the original amount, and fills the disabled transaction field with it and the
 * refund field with zero. Each property change on the refund field copies its value into
 * refundAmount, which getRefundAmount returns. Save checks that the refund is not greater than the
 * original amount and closes with RET_OK only for a nonzero refund. Cancel, or Save with zero,
 * closes with RET_CANCEL. Callers read getReturnStatus and getRefundAmount once the dialog has
 * closed.
 */
package ie.galrirel.accounts.salesUI.mvc.panelDeposits;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;

import java.math.BigDecimal;

public class DlgRefundDeposit extends DCSDialog {
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Stays at its default of 0, which equals RET_CANCEL, when the window is closed from its
	 * frame, because that path disposes the dialog without calling doClose.
	 */
	private int returnStatus;
	/**
	 * Starts at zero and is overwritten on every property change of the refund field, including
	 * the one init causes by setting that field to zero.
	 */
	private BigDecimal refundAmount = BigDecimal.ZERO;
	private BigDecimal originalValue = BigDecimal.ZERO;

	/** Creates new form DlgRefundDeposit */
	public DlgRefundDeposit(BigDecimal originalValue) {
		// initComponents must come before init, which writes into the fields it creates.
		// originalValue is assigned before init because init displays it.
		initComponents();
		this.originalValue = originalValue;
		init();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		jLabel1 = new javax.swing.JLabel();
		// Both amount fields are built with Helper.getFormatBigDecimal2, and the casts to
		// BigDecimal elsewhere in this class rely on that format giving BigDecimal values.
		ftxRefundAmount = new FocusFormattedTextField(Helper
				.getFormatBigDecimal2());
		jLabel2 = new javax.swing.JLabel();
		ftxTransactionAmount = new FocusFormattedTextField(Helper
				.getFormatBigDecimal2());
		jPanel1 = new javax.swing.JPanel();
		btnProcess = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Enter Refund");
		getContentPane().setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Transaction Amount");
		jLabel1.setMaximumSize(new java.awt.Dimension(120, 20));
		jLabel1.setMinimumSize(new java.awt.Dimension(120, 20));
		jLabel1.setPreferredSize(new java.awt.Dimension(120, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jLabel1, gridBagConstraints);

		// 4 is SwingConstants.RIGHT, so the amounts are right-aligned.
		ftxRefundAmount.setHorizontalAlignment(4);
		ftxRefundAmount.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxRefundAmount.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxRefundAmount.setPreferredSize(new java.awt.Dimension(80, 20));
		// The listener is added without a property name, so it fires for every property, not only
		// the value, and refundAmount is re-read on each of them.
		ftxRefundAmount
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						ftxRefundAmountPropertyChange(evt);
					}
				});

		// Column 2 of row 1 puts the refund field beside the Refund Amount label; the transaction
		// field sits in row 0.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(ftxRefundAmount, gridBagConstraints);

		jLabel2.setText("Refund Amount");
		jLabel2.setMaximumSize(new java.awt.Dimension(120, 20));
		jLabel2.setMinimumSize(new java.awt.Dimension(120, 20));
		jLabel2.setPreferredSize(new java.awt.Dimension(120, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jLabel2, gridBagConstraints);

		ftxTransactionAmount.setHorizontalAlignment(4);
		// Disabled because it only displays the original transaction amount.
		ftxTransactionAmount.setEnabled(false);
		ftxTransactionAmount.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxTransactionAmount.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxTransactionAmount.setPreferredSize(new java.awt.Dimension(80, 20));
		ftxTransactionAmount
				.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent evt) {
						ftxTransactionAmountPropertyChange(evt);
					}
				});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(ftxTransactionAmount, gridBagConstraints);

		btnProcess.setText("Save");
		btnProcess.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnProcessActionPerformed(evt);
			}
		});

		jPanel1.add(btnProcess);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jPanel1.add(btnCancel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// The button panel spans all three columns below both rows.
		gridBagConstraints.gridwidth = 3;
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void ftxRefundAmountPropertyChange(
			java.beans.PropertyChangeEvent evt) {// GEN-FIRST:event_ftxRefundAmountPropertyChange
		refundAmount = (BigDecimal) ftxRefundAmount.getValue();
	}// GEN-LAST:event_ftxRefundAmountPropertyChange

	/**
	 * When the check fails, the dialog stays open with the refund reset to zero. With an original
	 * amount of 50.00, a refund of 20.00 closes with RET_OK and a refund of 0 closes with
	 * RET_CANCEL.
	 */
	private void btnProcessActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnProcessActionPerformed
		if (verifyDepositAmount()) {
			// compareTo is used rather than equals, so 0 and 0.00 both count as zero whatever
			// their scale.
			if (refundAmount.compareTo(BigDecimal.ZERO) != 0) {
				doClose(RET_OK);
			} else {
				doClose(RET_CANCEL);
			}
		}
	}// GEN-LAST:event_btnProcessActionPerformed

	private void ftxTransactionAmountPropertyChange(
			java.beans.PropertyChangeEvent evt) {// GEN-FIRST:event_ftxTransactionAmountPropertyChange
	}// GEN-LAST:event_ftxTransactionAmountPropertyChange

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnCancelActionPerformed
		doClose(RET_CANCEL);
	}// GEN-LAST:event_btnCancelActionPerformed

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				DlgRefundDeposit dialog = new DlgRefundDeposit(BigDecimal.ZERO);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	private void init() {
		// Setting the refund field to zero fires its property listener, so refundAmount starts in
		// step with the field.
		this.ftxTransactionAmount.setValue(originalValue);
		this.ftxRefundAmount.setValue(BigDecimal.ZERO);
	}

	/**
	 * Reads the field directly rather than refundAmount. With an original of 50.00, an entry of
	 * 60.00 makes compareTo return less than zero, so an error box is shown, the field is reset to
	 * zero and false is returned. Any amount not greater than the original, 50.00 included,
	 * passes.
	 */
	private boolean verifyDepositAmount() {
		BigDecimal amount = (BigDecimal) ftxRefundAmount.getValue();
		if (originalValue.compareTo(amount) < 0) {
			Helper.msgBoxE(Helper.getMasterFrame(),
					"You cannot refund more the the original transaction.",
					"Invalid Amount");
			(this.ftxRefundAmount).setValue(BigDecimal.ZERO);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The status is recorded before the window is hidden and disposed, so getReturnStatus reports
	 * it afterwards.
	 */
	private void doClose(int retStatus) {
		setReturnStatus(retStatus);
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(int returnStatus) {
		this.returnStatus = returnStatus;
	}

	public BigDecimal getRefundAmount() {
		return refundAmount;
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnProcess;
	private javax.swing.JFormattedTextField ftxRefundAmount;
	private javax.swing.JFormattedTextField ftxTransactionAmount;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	// End of variables declaration//GEN-END:variables

}
