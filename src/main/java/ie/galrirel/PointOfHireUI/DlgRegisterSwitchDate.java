/*
 * Confirms a register move date in a small dialog holding a date picker with OK and Cancel. The
 * constructor seeds both switchDate and the picker with the date passed in. OK copies the picker's
 * date into switchDate and sets ok, while Cancel or closing the window leaves ok false and
 * switchDate as passed. Callers check okClicked before trusting getDate.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays a dialog for confirming the register move date.
 */
public class DlgRegisterSwitchDate extends DCSDialog {
	/**
	 * Replaced twice during construction, first by init and then by the constructor's argument, so
	 * this initial value is never what getDate returns.
	 */
	private Date switchDate = new Date();

	/**
	 * Only handleOK sets this true; closing from the window frame leaves it false, as Cancel does.
	 */
	private boolean ok = false;

	private beanDatePicker beanOpDate;

	private JButton btnCancel;

	private JButton btnOK;

	private JPanel jPanel1;

	private JLabel lblOD;

	/**
	 * Main Constructor
	 * 
	 * @param aDate
	 *            java.util.Date
	 */
	public DlgRegisterSwitchDate(Date aDate) {
		initComponents();
		init();
		// Overwrites the operating date init just stored, so until OK is pressed getDate returns
		// aDate, even when aDate is null.
		switchDate = aDate;
		// Reverses the setDayShown(true) applied in initComponents; this later call is the one
		// that stands.
		beanOpDate.setDayShown(false);
		beanOpDate.setDateNoFire(aDate);
		// This two-int setPreferredSize comes from the dialog's superclass, since AWT's own
		// version only takes a Dimension.
		setPreferredSize(300, 100);
	}

	/**
	 * Create beans & initialise.
	 */
	private void initComponents() {
		beanOpDate = new beanDatePicker();
		jPanel1 = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		lblOD = new JLabel();

		// A frame close disposes without calling handleCancel, but ok is already false, so the
		// result matches Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("System Operating Date");
		setResizable(false);
		getContentPane().setLayout(new GridBagLayout());

		beanOpDate.setDayShown(true);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 0);
		getContentPane().add(beanOpDate, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		btnOK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMaximumSize(new java.awt.Dimension(80, 20));
		btnOK.setMinimumSize(new java.awt.Dimension(80, 20));
		btnOK.setPreferredSize(new java.awt.Dimension(80, 20));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(btnOK, gridBagConstraints);

		btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(90, 20));
		btnCancel.setMinimumSize(new Dimension(90, 20));
		btnCancel.setPreferredSize(new Dimension(90, 20));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel1.add(btnCancel, gridBagConstraints);

		// The button row sits below the label and picker, spanning both columns and stretching
		// horizontally.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(19, 5, 5, 5);
		getContentPane().add(jPanel1, gridBagConstraints);

		lblOD.setText("Confirm Register Move Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 12, 0, 0);
		getContentPane().add(lblOD, gridBagConstraints);

		pack();
	}

	private void btnCancelActionPerformed(ActionEvent evt) // GEN-FIRST:event_btnCancelActionPerformed
	{// GEN-HEADEREND:event_btnCancelActionPerformed
		handleCancel();
	}// GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt) // GEN-FIRST:event_btnOKActionPerformed
	{// GEN-HEADEREND:event_btnOKActionPerformed
		handleOK();
	}// GEN-LAST:event_btnOKActionPerformed

	/**
	 * Initialise the date to the system operating date.
	 */
	private void init() {
		switchDate = SystemInfo.getOperatingDate();
	}

	/**
	 * Get the chosen date.
	 * 
	 * @return java.util.Date
	 */
	public java.util.Date getDate() {
		return switchDate;
	}

	/**
	 * Handle OK button click.
	 */
	private void handleOK() {
		// Reads the picker at click time, so any date the user picked replaces the one passed to
		// the constructor.
		switchDate = beanOpDate.getDate();
		ok = true;
		dispose();
	}

	/**
	 * Handle Cancel button click.
	 */
	private void handleCancel() {
		// switchDate is left as it was, so getDate after Cancel returns the constructor's date.
		ok = false;
		dispose();
	}

	/**
	 * Returns an indication as to whether the user pressed OK or Cancel.
	 * 
	 * @return boolean
	 */
	public boolean okClicked() {
		return ok;
	}
}
