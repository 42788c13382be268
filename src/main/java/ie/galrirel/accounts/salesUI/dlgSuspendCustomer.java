/*
 * Lets the user view and change the free-text reason held by a CustomerSuspend object. The
 * constructor builds the widgets, loads the combo with the stored suspend reasons behind a
 * placeholder entry, and shows the object's current text. Picking a real reason replaces the text
 * area contents. OK copies the text back into the object with setTxt and disposes the dialog,
 * while Cancel or closing the window disposes without touching it. The caller then checks
 * okClicked() to learn whether the object was updated.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.SuspendReasons;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.TextDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

public class dlgSuspendCustomer extends DCSDialog
{
	//	Command Flags
    private static final int COMMAND_OK = 1;
    private static final int COMMAND_CANCEL = 0;
    /**
     * Starts as cancel, so closing the window from its title bar, which only disposes, still makes
     * okClicked() report false.
     */
    private int commandUsed = COMMAND_CANCEL;
    
	/**
	 * Supplied by the caller and edited in place: displayItem reads it in the constructor and
	 * handleOK writes to it, so it must not be null.
	 */
	private CustomerSuspend myCustomerSuspend = null;

	public dlgSuspendCustomer(CustomerSuspend custSuspend)
	{
		// Must run first, since fillCombo and displayItem use the text area and combo it creates.
		initComponents();
		setPreferredSize(300,180);
		myCustomerSuspend = custSuspend;
		fillCombo();
		displayItem();
	}

	private void fillCombo()
	{
		cboReasons.setModel( SuspendReasons.getCBM() );
		// The placeholder goes in after the model is set, which pushes every stored reason to
		// index 1 or above; cboReasonsActionPerformed relies on this by ignoring index 0.
		cboReasons.insertItemAt( "-- Suspend Reasons", 0 );
		// Any action event from selecting the placeholder is ignored by the index check in
		// cboReasonsActionPerformed. displayItem runs afterwards anyway, so the object's own text
		// is what ends up shown.
		cboReasons.setSelectedIndex(0);
	}
	
	private void displayItem()
	{
		txaReason.setText( myCustomerSuspend.getTxt() );
	}

    private void handleOK()
    {
        commandUsed = COMMAND_OK;
        // Only this path copies the edited text into the object. The flag is set first, so
        // okClicked() is already true once the dialog is gone.
        myCustomerSuspend.setTxt( txaReason.getText() );
        dispose();
    }

    private void handleCancel()
    {
        commandUsed = COMMAND_CANCEL;
        dispose();
    }
    
    public boolean okClicked()
    {
    	if ( commandUsed == COMMAND_OK )
    			return true;
    	else
    			return false;
    }
   
	private void initComponents()
	{
        GridBagConstraints gridBagConstraints;

        srlReason = new JScrollPane();
        Document textDoc = new TextDocument(60);
        txaReason = new JTextArea(textDoc,"",3,20);
        cboReasons = new JComboBox();
        lblReasons = new JLabel();
        panelControls = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Suspend customer");
        setResizable(false);
        // Caps the scroll area at 100 pixels high while leaving its width effectively unlimited
        // (32767).
        srlReason.setMaximumSize(new Dimension(32767, 100));
        txaReason.setLineWrap(true);
        srlReason.setViewportView(txaReason);
        gridBagConstraints = new GridBagConstraints();
        // Spans the two columns used by the label and combo in row 1, so the text area sits above
        // them across the full width.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(srlReason, gridBagConstraints);

        cboReasons.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cboReasonsActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        getContentPane().add(cboReasons, gridBagConstraints);
        lblReasons.setText("Reasons : ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(lblReasons, gridBagConstraints);
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setMargin(new Insets(2, 5, 2, 5));
        btnOK.setMaximumSize(new Dimension(70, 22));
        btnOK.setMinimumSize(new Dimension(70, 22));
        btnOK.setPreferredSize(new Dimension(70, 22));
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });
        panelControls.add(btnOK);
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMargin(new Insets(2, 5, 2, 5));
        btnCancel.setMaximumSize(new Dimension(70, 22));
        btnCancel.setMinimumSize(new Dimension(70, 22));
        btnCancel.setPreferredSize(new Dimension(70, 22));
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
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelControls, gridBagConstraints);
        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt)
	{
    	handleOK();
	}

    private void cboReasonsActionPerformed(ActionEvent evt)
	{
		// Index 0 is the placeholder, so only a real reason changes the text. Picking the reason
		// at index 2, for example, replaces the whole text area with that item's string rather
		// than appending to it. The cast requires the selected item to be a String.
		if ( cboReasons.getSelectedIndex() > 0 )
		{
			txaReason.setText( (String) cboReasons.getSelectedItem() );
			// Focus moves to the text area so the chosen reason can be edited straight away.
			txaReason.requestFocus();
		}
	}

    private void btnCancelActionPerformed(ActionEvent evt)
	{
    	handleCancel();
	}

    private JScrollPane srlReason;
    private JTextArea txaReason;
    private JComboBox cboReasons;
    private JLabel lblReasons;
    private JPanel panelControls;
    private JButton btnOK;
    private JButton btnCancel;

	public static void main(String[] args)
	{
		// For a stand-alone launch, the configuration and a named database connection are set up
		// before the dialog is built around a new, empty CustomerSuspend.
		Configuration.create("config.ini");
		DBConnection.newConnection("hiredevelop");
		
		( new dlgSuspendCustomer( new CustomerSuspend() ) ).show();
	}
}
