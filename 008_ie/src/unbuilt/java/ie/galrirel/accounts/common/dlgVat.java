/*
 * Shows a modal dialog for editing a Vat object's rate and resale flag. The constructor stores the
 * Vat, builds the controls and then copies the Vat's values into them. The code is shown only for
 * a Vat that is already persistent. Save rejects a blank rate, writes the rate and resale flag
 * back into the same Vat, and raises the pressedOK flag before closing. The caller shows the
 * dialog and then checks pressedOK(). Cancel or closing the window disposes the dialog without
 * touching the Vat, so the flag stays false.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class dlgVat extends JDialog
{
	/**
	 * The object being edited; save writes into this same instance, so the caller sees the changes
	 * through its own reference rather than through a return value.
	 */
	private Vat  vat = null;
	/**
	 * Only save sets this to true, and only after the Vat has been updated; cancel, closing the
	 * window or a blank rate all leave it false.
	 */
	private boolean pressedOK = false;
	private final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	private JButton btnCancel;
	private JButton btnSave;
	private JCheckBox chkResale;
	private JFormattedTextField ftxtRate;
	private JLabel jLabel11;
	private JLabel jLabel112;
	private JPanel panelControls;
	private JPanel panelDetails;
	private JTextField txtCode;


	/**
	 * initComponents must run before init, because init writes into the controls that
	 * initComponents creates. The setSize call comes after pack, so the dialog ends up at a fixed
	 * 240x160 rather than its packed size.
	 */
	public dlgVat(Vat thevat)
	{
		super(Helper.getMasterFrame(), true);
		vat = thevat;
		initComponents();
		init();
		this.setSize(240, 160);
	}
	
	/**
	 * For a Vat that is not yet persistent the code field keeps the single space that
	 * initComponents set, since it has no code to show.
	 */
	private void init()
	{
		chkResale.setSelected(vat.getResale_boolean());
		ftxtRate.setValue(vat.getRate());
		if (vat.isPersistent())
		{
			txtCode.setText(String.valueOf(vat.getCod()));
			ftxtRate.requestFocus();
		}
	}
	
	/**
	 * Meant to be read by the caller once the modal dialog has closed, to tell Save apart from
	 * Cancel or a window close.
	 */
	public final boolean  pressedOK()
	{
		return pressedOK;
	}

	private final void save()
	{
		// getValue gives the field's last committed value, not its raw text; the cast expects the
		// field's formatter to produce a BigDecimal.
		BigDecimal bdRate = (BigDecimal)ftxtRate.getValue();
		// A null value means no rate was committed; the dialog stays open so the user can correct
		// it, and the Vat is not changed.
		if (bdRate == null)
		{	
			Helper.msgBoxI(this, "You must enter a non blank Vat Rate", "Cannot Save");
			return;
		}
		
		// The Vat is written only after validation passes, so a rejected save leaves the caller's
		// object exactly as it was.
		vat.setResale(chkResale.isSelected());
		vat.setRate(bdRate);
		// The flag is set before dispose so that it is already true when the caller's show call
		// returns.
		pressedOK = true;
		dispose();
	}
	
	private final void cancel()
	{
		dispose();
	}

	private void initComponents()
		{//GEN-BEGIN:initComponents
			panelDetails = new JPanel();
			jLabel11 = new JLabel();
			txtCode = new JTextField();
			jLabel112 = new JLabel();
			// The rate field uses the BigDecimal format from Helper.getFormatBigDecimal4, which is
			// what lets save cast the value to BigDecimal.
			ftxtRate = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
			chkResale = new JCheckBox();
			panelControls = new JPanel();
			btnSave = new JButton();
			btnCancel = new JButton();

			getContentPane().setLayout(new GridBagLayout());

			setTitle("Edit Currency Details");
			setResizable(false);
			// Closing through the window frame goes to closeDialog, which disposes without saving,
			// so pressedOK stays false.
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					closeDialog(evt);
				}
			});

			panelDetails.setLayout(new GridBagLayout());

			jLabel11.setFont(new Font("Dialog", 0, 12));
			jLabel11.setText("Code");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(4, 8, 0, 14);
			panelDetails.add(jLabel11, gridBagConstraints);

			// The code is for display only; it cannot be edited or focused, so focus moves between
			// the rate field and the buttons.
			txtCode.setEditable(false);
			txtCode.setText(" ");
			txtCode.setFocusable(false);
			txtCode.setMinimumSize(new Dimension(40, 20));
			txtCode.setPreferredSize(new Dimension(40, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(4, 0, 0, 0);
			panelDetails.add(txtCode, gridBagConstraints);

			jLabel112.setFont(new Font("Dialog", 0, 12));
			jLabel112.setText("Rate");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(4, 8, 0, 4);
			panelDetails.add(jLabel112, gridBagConstraints);

			ftxtRate.setMaximumSize(new Dimension(120, 20));
			ftxtRate.setMinimumSize(new Dimension(120, 20));
			ftxtRate.setPreferredSize(new Dimension(120, 20));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(4, 0, 0, 0);
			panelDetails.add(ftxtRate, gridBagConstraints);

			chkResale.setFont(new Font("Dialog", 0, 12));
			chkResale.setText("Resale");
			// The text is placed to the left of the box with an 8-pixel gap, which lines the label
			// up with the Code and Rate labels above it.
			chkResale.setHorizontalTextPosition(SwingConstants.LEFT);
			chkResale.setIconTextGap(8);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 4);
			panelDetails.add(chkResale, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			getContentPane().add(panelDetails, gridBagConstraints);

			panelControls.setLayout(new GridBagLayout());

			btnSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
			btnSave.setMnemonic('S');
			btnSave.setText("Save");
			btnSave.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnSaveActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(0, 5, 0, 5);
			panelControls.add(btnSave, gridBagConstraints);

			btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnCancelActionPerformed(evt);
				}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(0, 5, 0, 5);
			panelControls.add(btnCancel, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			getContentPane().add(panelControls, gridBagConstraints);

			// The size that pack computes is later replaced by the constructor's setSize.
			pack();
		}//GEN-END:initComponents

	private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		cancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
	{//GEN-HEADEREND:event_btnSaveActionPerformed
		save();
	}//GEN-LAST:event_btnSaveActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
	{//GEN-HEADEREND:event_closeDialog
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	
}
