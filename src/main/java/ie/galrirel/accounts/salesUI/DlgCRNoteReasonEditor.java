/*
 * A dialog for editing one credit note reason's description. The one-argument constructor builds
 * the widgets and then copies the reason's trimmed description into the text field. OK checks that
 * the field is not empty, writes the trimmed text back to the reason, saves it, and on success
 * sets the okClicked flag and hides the dialog. Cancel only hides it. A caller reads okClicked()
 * once the dialog is hidden to learn whether a save happened.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CrnoteReason;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Edits a credit note reason's description and saves it when OK is pressed.
 */
public class DlgCRNoteReasonEditor extends DCSDialog 
{
	/**
	 * The reason being edited; only the one-argument constructor assigns it, and handleOK writes
	 * into this same object.
	 */
	private CrnoteReason thisCrnoteReason = null;
	private HashMap nullChecker = null;
	/**
	 * Becomes true only after a save that returns normally; Cancel, closing the window, or an
	 * empty description leave it false.
	 */
	private boolean okClicked = false;
	
	
    /**
     * With this constructor thisCrnoteReason stays null, yet handleOK() dereferences it.
     */
    public DlgCRNoteReasonEditor() 
    {
        initComponents();
        this.setPreferredSize(350,120);
    }
    
    
    public DlgCRNoteReasonEditor(CrnoteReason anCrnoteReason) 
    {
        // initComponents must run before displayDetails, because txtDescription is created there
        // and displayDetails writes into it.
        initComponents();
        
        this.setPreferredSize(350,120);
        thisCrnoteReason = anCrnoteReason;
        // The given reason must be non-null and have a non-null description.
        displayDetails();
    }

    
    
    /**
     * Tells a saved edit apart from a cancel once the dialog has been hidden.
     */
    public boolean okClicked()
	{
		return okClicked;
	}
    
    
    private void displayDetails()
    {
    	// Shown trimmed, so trailing padding from the stored value is not displayed.
    	txtDescription.setText(thisCrnoteReason.getDescription().trim());
    }
  

    private void handleOK()
    {
    	// The check is made on the untrimmed text, so a value of three spaces passes it and is
    	// then stored as an empty string after the trim below.
    	if (txtDescription.getText().equals(""))
    	{
    		Helper.msgBoxI(this, "Description required", "Missing Info");
    		// Focus returns to the empty field and the method returns without touching the reason
    		// or okClicked.
    		txtDescription.requestFocus();
    		return;
    	}
    	// The description is set before save, so a failed save still leaves the new text on the
    	// object.
    	thisCrnoteReason.setDescription(txtDescription.getText().trim());
    	
    	try 
    	{	    	
	    	// The flag is set and the dialog hidden only if save returns without throwing.
	    	thisCrnoteReason.save();
            okClicked = true;
            setVisible(false);
        }
        catch (JDataUserException e)
    	{
    		// A save failure propagates unchecked; the dialog stays visible and okClicked stays
    		// false.
    		throw new RuntimeException("Error saving New Credit Note Reason\n", e);
    	}
    }
   
    private void initComponents()
	{
      
        jPanel2 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        PanelHead = new JPanel();
        txtDescription = new JTextField();
        jLabel11 = new JLabel();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window counts as a cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Credit Note Reason Editor");
        jPanel2.setBorder(new EtchedBorder());
        btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The icon is looked up on the classpath by an absolute path, relative to the classpath
        // root rather than this class's package.
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                btnOKActionPerformed(evt);
            }
        });

        jPanel2.add(btnOK);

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

        jPanel2.add(btnCancel);

        // The button strip goes in row 1 of the content pane, under PanelHead, which is added in
        // row 0 further down.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The button strip spans the full width.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(jPanel2, gridBagConstraints);

        PanelHead.setLayout(new GridBagLayout());
        PanelHead.setBorder(new TitledBorder(""));
        txtDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDescription.setMinimumSize(new Dimension(250, 20));
        txtDescription.setPreferredSize(new Dimension(250, 20));

        gridBagConstraints = new GridBagConstraints();
        // Inside PanelHead the field sits in row 2 to the right of its label at column 0, spanning
        // three columns.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(txtDescription, gridBagConstraints);

        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel11.setText("Description");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        PanelHead.add(jLabel11, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // A horizontal weight of 1.0 lets the description panel take up extra width when the
        // dialog is widened.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints);

        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt)
	{
        handleOK();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
	{
        // Hides the dialog without writing the field back or touching okClicked, so anything typed
        // is discarded.
        setVisible(false);
    }

   
    
    /**
     * Opens the dialog on its own with no reason loaded.
     */
    public static void main(String[] args)
	{
        new DlgCRNoteReasonEditor().show();
    }
    
// Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel PanelHead;
    private JButton btnCancel;
    private JButton btnOK;
    private JLabel jLabel11;
    private JPanel jPanel2;
    private JTextField txtDescription;
// End of variables declaration//GEN-END:variables

   
}
