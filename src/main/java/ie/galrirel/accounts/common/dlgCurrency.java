/*
 * Modal dialog that edits the code, description and conversion rate of one ForeignExchange record.
 * The constructor builds the widgets, copies the record's values into them and makes Save the
 * default button, so Enter in a field runs save. save checks the inputs in a fixed order, shows an
 * error for the first one that fails and keeps the dialog open; only when all pass does it write
 * the values back into the record, set pressedOK and dispose. The caller reads pressedOK() after
 * the dialog closes to learn whether the record was changed.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class dlgCurrency extends JDialog 
{
	/**
	 * Held by reference and changed in place, only by a save whose checks all pass.
	 */
	private ForeignExchange fex = null;
	/**
	 * Set to true only at the end of a passing save; Cancel, Enter on Cancel and the window close
	 * box all leave it false.
	 */
	private boolean pressedOK = false;
	/**
	 * Compared with compareTo, which ignores scale, so a rate of 0.0000 is rejected the same as 0.
	 */
	private final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	public dlgCurrency(ForeignExchange theFex)
	{
		// The owner is the application's master frame and the true flag makes the dialog modal.
		super(Helper.getMasterFrame(), true);
		this.fex = theFex;
		// initComponents must run before init, because init writes into the text fields that
		// initComponents creates.
		initComponents();
		init();
		// Called after the pack() inside initComponents, so this fixed size replaces the packed
		// size.
		this.setSize(380, 170);
		this.getRootPane().setDefaultButton(this.butSave);

	}

	/**
	 * Loads the record into the fields. The code field is created read-only and outside the focus
	 * order, and only a record that is not yet persistent gets it back, so a stored record's code
	 * cannot be changed here.
	 */
	private void init()
	{
		this.txtCode.setText(fex.getCod());
		this.txtDescription.setText(fex.getDescription());
		this.ftxtRate.setValue(fex.getRate());
		if (!fex.isPersistent())
		{
			this.txtCode.setEditable(true);
			this.txtCode.setFocusable(true);
		}
	}

	public final boolean pressedOK()
	{
		return this.pressedOK;
	}

	/**
	 * Checks run in this order: code not blank, trimmed code exactly 2 characters, description not
	 * empty, rate not null and not zero. The first failure shows a message box and returns with
	 * the dialog still open.
	 */
	private final void save()
	{
	  String code = this.txtCode.getText().trim();
	  if (code.equals(""))
	  {
	    Helper.msgBoxE(this, "You must Enter a Currency Code", "Cannot save");
	  }
	  else
	  {
	    // The length is that of the trimmed text, so "E" and "EUR" fail and "EU" passes.
	    if (code.length() != 2)
	    {
	      Helper.msgBoxE(this, "Currency Code must be 2 characters long", "Cannot save");
	    }
	    else
	    {
	      if (this.txtCode.getText().equals(""))
	      {
		Helper.msgBoxE(this, "You must Enter a Currency Code", "Cannot save");
	      }
	      else
	      {
		if (this.txtDescription.getText().equals(""))
		{
		  Helper.msgBoxE(this, "You must Enter a Description", "Cannot save");
		}
		else
		{
		  // getValue returns the field's committed value, which is null when no value has been set
		  // or committed.
		  BigDecimal bdRate = (BigDecimal) this.ftxtRate.getValue();
		  System.out.println("Rate:"+bdRate);
		  // Only null and zero are rejected here, so a negative rate passes.
		  if ((bdRate == null) || (bdRate.compareTo(ZERO) == 0))
		  {
		    Helper.msgBoxE(this, "You must enter a non-zero Conversion Rate", "Cannot save");
		  }
		  else
		  {
		    // The code is written back only for a record that is not yet persistent, matching the
		    // editable state set in init.
		    if (!fex.isPersistent())
		    {
		      fex.setCod(this.txtCode.getText());
		    }
		    fex.setDescription(this.txtDescription.getText());
		    fex.setRate(bdRate);
		    // The flag is set before dispose so that a caller reading pressedOK() after the modal
		    // dialog returns sees true.
		    pressedOK = true;
		    dispose();
		  }

		}

	      }

	    }

	  }

	}

	/**
	 * Closes without writing to the record, so pressedOK stays false.
	 */
	private final void cancel()
	{
		this.dispose();
	}

	/**
	 * Lays out a two-column grid: labels in column 0, aligned right, and inputs in column 1,
	 * aligned left, on rows 0 to 2, with the button panel on row 3 spanning both columns.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		lblCode = new JLabel();
		Document textDocCode = new TextDocument(2);
		txtCode = new JTextField(textDocCode,"",4);
		lblDescription = new JLabel();
		Document textDocDesc = new TextDocument(30);
		txtDescription = new JTextField(textDocDesc, "",60);
		lblRate = new JLabel();
		ftxtRate = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal4());
		panelControls = new JPanel();
		butSave = new JButton();
		butCancel = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Edit Currency Details");
		setResizable(false);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		lblCode.setFont(new Font("Dialog", 0, 12));
		lblCode.setText("Code");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 0, 4);
		getContentPane().add(lblCode, gridBagConstraints1);

		// The code field starts read-only and out of the tab order; init turns both back on for a
		// record that is not yet persistent.
		txtCode.setEditable(false);
		// This text is only a placeholder, because init replaces it with the record's code.
		txtCode.setText(" ");
		txtCode.setFocusable(false);
		txtCode.setMinimumSize(new Dimension(40, 20));
		txtCode.setPreferredSize(new Dimension(40, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
		getContentPane().add(txtCode, gridBagConstraints1);

		lblDescription.setFont(new Font("Dialog", 0, 12));
		lblDescription.setText("Description");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 0, 4);
		getContentPane().add(lblDescription, gridBagConstraints1);

		txtDescription.setText(" ");
		txtDescription.setMinimumSize(new Dimension(220, 20));
		txtDescription.setPreferredSize(new Dimension(220, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		// With weightx 1.0 and a horizontal fill, the description field takes any extra width in
		// the row.
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(4, 0, 0, 4);
		getContentPane().add(txtDescription, gridBagConstraints1);

		lblRate.setFont(new Font("Dialog", 0, 12));
		lblRate.setText("Rate");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 0, 4);
		getContentPane().add(lblRate, gridBagConstraints1);

		ftxtRate.setMaximumSize(new Dimension(120, 20));
		ftxtRate.setMinimumSize(new Dimension(120, 20));
		ftxtRate.setPreferredSize(new Dimension(120, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
		getContentPane().add(ftxtRate, gridBagConstraints1);

		panelControls.setLayout(new GridBagLayout());

		butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
		butSave.setMnemonic('S');
		butSave.setText("Save");
		butSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butSaveActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		panelControls.add(butSave, gridBagConstraints1);

		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		butCancel.setText("Cancel");
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butCancelActionPerformed(evt);
			}
		});
		// Pressing Enter while the Cancel button has focus closes the dialog through
		// butCancelKeyPressed without writing to the record.
		butCancel.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				butCancelKeyPressed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		panelControls.add(butCancel, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(12, 0, 10, 0);
		getContentPane().add(panelControls, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents
        
    /**
     * Only VK_ENTER is handled; any other key leaves the dialog open.
     */
    private void butCancelKeyPressed (KeyEvent evt) {//GEN-FIRST:event_butCancelKeyPressed
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      this.dispose();
    }
}//GEN-LAST:event_butCancelKeyPressed

	private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{
		this.cancel();
	}//GEN-LAST:event_butCancelActionPerformed
	private void butSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_butSaveActionPerformed
	{
		this.save();
	}//GEN-LAST:event_butSaveActionPerformed
        
        /** Closes the dialog */
  private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
  {
    // Runs from the window close box and leaves the record and pressedOK unchanged, the same as
    // Cancel.
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton butCancel;
	private JButton butSave;
	private JFormattedTextField ftxtRate;
	private JLabel lblCode;
	private JLabel lblDescription;
	private JLabel lblRate;
	private JPanel panelControls;
	private JTextField txtCode;
	private JTextField txtDescription;
	// End of variables declaration//GEN-END:variables

}
