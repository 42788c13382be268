/*
 * Dialog for editing a transaction type's description and next sequence number; the code is shown
 * but cannot be changed. The alternative constructor stores the type and fills the fields from it.
 * OK validates the description, copies the fields back, saves and hides the dialog; Cancel only
 * hides it. Callers check okClicked after the dialog closes to learn whether a save succeeded. A
 * next sequence of null or zero is both shown and saved as 1.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.TransactionType;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * Title:  Dialog Transaction Type Editor
 * Description:  Allow the editing of the transaction type
 */
public class DlgTransactionTypeEditor extends DCSDialog
{

// Private Class Attribute
// ---------------------------------------------
	private TransactionType thisTransactionType = null;
	private HashMap nullChecker = null;
	/**
	 * Set only after a successful save in handleOK. It stays false after Cancel, after the window
	 * close button, and when validation or saving fails.
	 */
	private boolean okClicked = false;

// Components
//---------------------------------------------
    private JPanel PanelHead;
    private JButton btnCancel;
    private JButton btnOK;
    /**
     * Read-only display of the type's code; only displayDetails gives it a value.
     */
    private JFormattedTextField ftxCod;
    /**
     * Built in initComponents with Helper's number format, and handleOK casts its value to
     * Integer.
     */
    private JFormattedTextField ftxNxt;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JPanel jPanel2;
    private JTextField txtDescription;

////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////

	/**
	 * Default Constructor
	 */
	public DlgTransactionTypeEditor()
	{
		super();
		initComponents();

		// Applies a fixed preferred size of 360 by 150 once the components are built.
		setPreferredSize(360, 150);
	}

	/**
	 * Alternative Constructor
	 * @param anTransactionType The TransactionType to edit
	 * [Not Null]
	 */
	public DlgTransactionTypeEditor(TransactionType anTransactionType)
	{
		super();
		initComponents();

		setPreferredSize(360, 150);

		// Must be assigned before displayDetails, which reads it, and before handleOK, which
		// writes to it.
		thisTransactionType = anTransactionType;

		displayDetails();

	}

	/**
	 * Was the OK button clicked?
	 * @return boolean True if OK was clicked else False
	 */
	public boolean okClicked()
	{
		return okClicked;
	}

////////////////////////////////////////////////////////
// Private Display Methods
////////////////////////////////////////////////////////

	private void displayDetails()
	{
		// Copies the stored type into the fields. For example, a stored next value of 0 is
		// displayed as 1, while 57 is displayed unchanged.
		Integer thisNxt = new Integer(thisTransactionType.getNxt());

		// A code of 0 returns before any field is filled, so the form stays empty and the code
		// field stays enabled.
		if (thisTransactionType.getCod() == 0)
			return;

	    if ((thisNxt == null) || (thisNxt.intValue() == 0))
	      thisNxt = new Integer(1);

		// Trimmed so trailing padding in the stored description is not shown or saved back.
		txtDescription.setText(thisTransactionType.getDescription().trim());
		ftxCod.setValue(new Integer(thisTransactionType.getCod()));
		ftxNxt.setValue(thisNxt);
		// The code identifies the existing type, so it is locked here as well as being
		// non-editable from initComponents.
		ftxCod.setEnabled(false);

	}

	private void handleOK()
	{
  		// A description made only of spaces counts as blank. The user sees a message, focus
  		// returns to the field, nothing is saved and the dialog stays open.
  		if (txtDescription.getText().trim().equals(""))
  		  {
    		Helper.msgBoxI(this, "Description required", "Missing Info");
    		txtDescription.requestFocus();
    		return;
    		}

    	thisTransactionType.setDescription(txtDescription.getText().trim());
        // An empty field or 0 becomes 1 before saving: blank gives 1, and 25 stays 25.
        Integer thisNxt =(Integer) ftxNxt.getValue();
	    if ((thisNxt == null) || (thisNxt.intValue() == 0))
	      thisNxt = new Integer(1);
    	// Narrowed to a short, so values above 32767 wrap; 40000 would be stored as -25536.
    	thisTransactionType.setNxt(thisNxt.shortValue());

  		try
  		  {
    		// okClicked is set and the dialog hidden only after save returns without throwing.
    		thisTransactionType.save();
    		okClicked = true;
    		setVisible(false);
  		  }
  		  catch(JDataUserException e)
  		  {
    		// The save failure is rethrown unchecked with the original as its cause, leaving
    		// okClicked false and the dialog visible.
    		throw new RuntimeException("Error saving New Transaction Type\n",e);
  		  }
	}
////////////////////////////////////////////////////////
// Form main method
////////////////////////////////////////////////////////

	// This method is called from within the constructor to
	// initialize the form.
    private void initComponents()
    {
        // The content pane stacks two areas: the field panel in row 0 and the button panel in row
        // 1, both stretched to the full width.
        jPanel2 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        PanelHead = new JPanel();
        txtDescription = new JTextField();
        jLabel11 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        ftxCod = new JFormattedTextField();
        ftxNxt = new FocusFormattedTextField(Helper.getFormatNumber());

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window disposes the dialog without touching okClicked, so it reads as a
        // cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Transaction Type Editor");
        jPanel2.setBorder(new EtchedBorder());
        btnOK.setFont(new Font("Dialog", 0, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        }
        );

        jPanel2.add(btnOK);

        btnCancel.setFont(new Font("Dialog", 0, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        }
        );

        jPanel2.add(btnCancel);

        // The constraints variable is replaced by a new object before each component, so settings
        // from one block never carry into the next.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;

        getContentPane().add(jPanel2, gridBagConstraints1);

        PanelHead.setLayout(new GridBagLayout());

        PanelHead.setBorder(new TitledBorder(""));
        txtDescription.setFont(new Font("Dialog", 0, 11));
        txtDescription.setMinimumSize(new Dimension(250, 20));
        txtDescription.setPreferredSize(new Dimension(250, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        // The description spans three grid columns in row 2, to the right of its label in column
        // 0.
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints1);

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Description");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints1);

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Code");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel13, gridBagConstraints1);

        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Next Sequence");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel14, gridBagConstraints1);

        // A 20-pixel-wide field that can never be edited, whatever displayDetails does to its
        // enabled state.
        ftxCod.setEditable(false);
        ftxCod.setFont(new Font("Dialog", 0, 11));
        ftxCod.setMaximumSize(new Dimension(20, 20));
        ftxCod.setMinimumSize(new Dimension(20, 20));
        ftxCod.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(ftxCod, gridBagConstraints1);

        ftxNxt.setFont(new Font("Dialog", 0, 11));
        ftxNxt.setMaximumSize(new Dimension(70, 20));
        ftxNxt.setMinimumSize(new Dimension(70, 20));
        ftxNxt.setPreferredSize(new Dimension(70, 20));
        // The next-sequence field sits in row 3, left-aligned and 70 pixels wide, under the
        // description.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(ftxNxt, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);

        getContentPane().add(PanelHead, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	/**
	 * Event handler for the OK button
	 *
	 * Validate and save the detail to the JData Layer
	 *
	 * @param evt Action Event
	 */
    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {
    	// All validation and saving happens in handleOK, so the dialog stays open when it returns
    	// early.
    	handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

	/**
	 * Event handler for the Cancel button
	 *
	 * Hide the form
	 *
	 * @param evt Action Event
	 */
    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {
      // Hides the dialog without saving, so the type is left unchanged and okClicked stays false.
      setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

	/**
	 * Starting point for testing
	 *
	 * @param args String arguments from the command line
	 */
    public static void main(String args[])
    {
      // Opens the dialog with no transaction type, so displayDetails is never called and the
      // fields start empty.
      new DlgTransactionTypeEditor().show();
    }

}
