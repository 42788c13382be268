/*
 * Edits the reason text of one SuspendReasons record and saves it. The constructor builds the
 * widgets and, if a record was given, shows its trimmed reason. OK refuses an empty field, writes
 * the trimmed text into the record and calls save(). Only after save returns does it set the flag
 * read by okClicked() and hide the dialog, while Cancel clears the flag and hides it. Both buttons
 * hide rather than dispose, so the caller can still query the instance afterwards.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.SuspendReasons;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class dlgSuspendReasonEditor extends DCSDialog
{
	// Suspend reason being edited
	private SuspendReasons thisSuspendReason = null;

//	===================================================
	// 	USER OPTION
	// on exit which button was pressed
	private boolean okClicked = false;
	// -----------------------------------

	public dlgSuspendReasonEditor(SuspendReasons anSuspendReason)
	{
		// Builds the text field before displayDetails fills it.
		initComponents();
		setPreferredSize( 340, 120 );
		thisSuspendReason = anSuspendReason;
		displayDetails();
	}

	private void displayDetails()
	{
		// With no record, as in main, the field is simply left empty.
		if( thisSuspendReason == null )
			return;

		// Leading and trailing spaces are trimmed for display, and the same trim is applied again
		// when saving.
		txtDescription.setText( thisSuspendReason.getReason().trim() );
	}

	/**
	 * Returns false after Cancel or a window close. OK sets it true once the save succeeds.
	 */
	public boolean okClicked()
	{
		return okClicked;
	}

	private void initComponents() 
	{
        GridBagConstraints gridBagConstraints;

        PanelHead = new JPanel();
        txtDescription = new JTextField();
        jLabel11 = new JLabel();
        panelControls = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Suspend Reason Editor");
        setResizable(false);
        PanelHead.setLayout(new GridBagLayout());
        // An empty title draws the frame around the field and label with no caption.
        PanelHead.setBorder(new TitledBorder(""));
        txtDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDescription.setMinimumSize(new Dimension(250, 20));
        txtDescription.setPreferredSize(new Dimension(250, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        // The field spans columns 1 to 3 beside its label in column 0.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints);
        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel11.setText("Reason");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The head panel takes row 0 and stretches across the dialog's width, and the buttons go
        // in row 1 below it.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints);
        btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener()
{
            public void actionPerformed(ActionEvent evt)
{
                btnOKActionPerformed(evt);
            }
        });
        panelControls.add(btnOK);
        btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
{
            public void actionPerformed(ActionEvent evt)
{
                btnCancelActionPerformed(evt);
            }
        });
        panelControls.add(btnCancel);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelControls, gridBagConstraints);
        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt)
	{
		// An empty field shows a message and returns focus to the field. The dialog stays open,
		// the record is untouched and okClicked() stays false.
		if ( txtDescription.getText().equals("")  )
		{
			Helper.msgBoxI(this ,"Description required","Missing Info");
			txtDescription.requestFocus();
			return;
		}

		// The record is changed before saving, so if save() throws, the in-memory record already
		// holds the new text.
		thisSuspendReason.setReason( txtDescription.getText().trim() );

		try
		{
			thisSuspendReason.save();
			// Set only after save() returns without an exception, so a true result means the save
			// went through.
			okClicked = true;
			setVisible(false);
		}
		catch( JDataUserException e )
		{
			// The checked exception is rethrown unchecked out of the button listener. The dialog
			// stays visible and okClicked() stays false.
			throw new RuntimeException("Error saving New Suspend Reason Type\n",e);
		}
	}
    
    private void btnCancelActionPerformed(ActionEvent evt)
	{
		okClicked = false;
		// Hides without disposing, matching the OK path.
		setVisible(false);
	}   
    
    private JPanel PanelHead;
    private JTextField txtDescription;
    private JLabel jLabel11;
    private JPanel panelControls;
    private JButton btnOK;
    private JButton btnCancel;

    /**
     * Opens the editor with no record, to view the layout on its own.
     */
    public static void main(String[] args)
	{
		( new dlgSuspendReasonEditor(null) ).show();
	}

}
