/*
 * Provides an internal window for creating a customer record. The user types a prefix, asks for a
 * generated account code, fills in a name and four address lines, then saves. Construction builds
 * the widgets first; initForm then sizes the prefix field from configuration and loads the text
 * fields from thisCustomer, creating a blank Customer when none is set. Save and Details stay
 * disabled until runGenerateAction has produced a code. Both save paths validate the input, copy
 * the fields into thisCustomer, save it, run the contacts dialog and save again. They then notify
 * observers registered through getEditorLink before closing, and Details also opens the customer
 * view.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ifrmCustomerEditor extends JInternalFrame
{
  /**
   * Observable that carries save notifications out of the editor; getEditorLink hands it to
   * callers, and it fires only after both saves in a save path succeed.
   */
  private Obs ob = new Obs();
  /**
   * The customer being edited. initForm fills it with a blank record when it is null, and
   * forcedContactsCreated may swap it for a fresh object.
   */
  Customer thisCustomer = null;
	/**
	 * Depot number given to the constructor. It is read only when forcedContactsCreated rebuilds
	 * thisCustomer, while runGenerateAction takes its depot from SystemInfo instead.
	 */
	int thisDepot;
  
	public ifrmCustomerEditor( Customer aCustomer, int aDepot )
	{
		// The widgets must exist before initForm runs, because initForm writes into the prefix
		// field and the text fields.
		initComponents();

		thisDepot = aDepot;
		
		initForm();
	}

  /**
   * Sizes and shows the frame, adds it to the given desktop, centres it within that pane and tries
   * to make it the selected frame.
   */
  public void showMe( JDesktopPane pane )
  {
    // This fixed 400 by 500 size replaces the packed size computed at the end of initComponents.
    setSize( 400, 500 );
    this.setVisible(true);
    pane.add(this);
		DCSUtils.centreMe( pane,this );
		
		try
		{
		  // If a listener vetoes the selection, the exception is swallowed and the frame stays
		  // shown but unselected.
		  this.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e) {}
  }
  
	private void initForm()
	{
		// The configured prefix length overrides the length of 2 set in initComponents, so
		// initForm must run after initComponents.
		int len = SystemConfiguration.getCustomerCodePrefixLength();
		atfPrefix.setStringLength( len );
		
		// When a customer is already present, the prefix, Generate and Clear controls are disabled
		// so its code cannot be regenerated and the form cannot be cleared.
		if ( thisCustomer != null )
		{
			lblPrefix.setEnabled( false );
			atfPrefix.setEnabled( false );
			butGenerate.setEnabled( false );
			butClear.setEnabled( false );
		}
		else
		{
	    // Every text attribute of the blank record starts as an empty string and both discounts
	    // start at zero.
	    thisCustomer = new Customer();
	    thisCustomer.setCod( "" );
	    thisCustomer.setNam( "" );
	    thisCustomer.setAdd1( "" );
	    thisCustomer.setAdd2( "" );
	    thisCustomer.setAdd3( "" );
	    thisCustomer.setAdd4( "" );
	    thisCustomer.setHireDisc( new java.math.BigDecimal(0) );
	    thisCustomer.setSalesDisc( new java.math.BigDecimal(0) );
		}

		// The code is shown as stored, while the name and address lines are trimmed for display.
		txtCustCode.setText( thisCustomer.getCod() );
		txtName.setText( thisCustomer.getNam().trim() );
		txtAddr1.setText( thisCustomer.getAdd1().trim() );
		txtAddr2.setText( thisCustomer.getAdd2().trim() );
		txtAddr3.setText( thisCustomer.getAdd3().trim() );
		txtAddr4.setText( thisCustomer.getAdd4().trim() );
	}

	
	/**
	 * Callers add an Observer to this object to learn when the customer has been saved; the
	 * observer receives thisCustomer as the update argument.
	 */
	public Observable getEditorLink()
	{
		return ob;
	}

	/**
	 * Observable only notifies while its changed flag is set, and setChanged is protected, so this
	 * inner subclass wraps the two calls together.
	 */
	public class Obs extends Observable
	{
		public void announce()
		{
			// Without setting the flag first, notifyObservers would do nothing.
			setChanged();
			notifyObservers( thisCustomer );
		}
	}

    /**
     * Form widgets, created and laid out in initComponents; the code field is read-only and is
     * written only by initForm and runGenerateAction.
     */
    private JPanel pnl_Navigation;
    private JButton butSave;
    private JButton butClear;
    private JButton butCancel;
    private JButton butDetails;
    private JPanel pnl_Details;
    private JLabel lblCustCode;
    private JTextField txtCustCode;
    private JLabel lblName;
    private JTextField txtName;
    private JLabel lblAddress;
    private JTextField txtAddr1;
    private JTextField txtAddr4;
    private JTextField txtAddr2;
    private JTextField txtAddr3;
    private JPanel pnl_GenerateCode;
    private JLabel lblPrefix;
    private JButton butGenerate;
    private AlphaTextField atfPrefix;


	/**
	 * Builds the three panels: Save, Clear, Cancel and Details in one row, the details form with a
	 * label column and a field column, and the prefix entry with its Generate button. It finishes
	 * with pack.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        pnl_Navigation = new JPanel();
        butSave = new JButton();
        butClear = new JButton();
        butCancel = new JButton();
        butDetails = new JButton();
        pnl_Details = new JPanel();
        lblCustCode = new JLabel();
        txtCustCode = new JTextField();
        lblName = new JLabel();
        txtName = new JTextField();
        lblAddress = new JLabel();
        txtAddr1 = new JTextField();
        txtAddr2 = new JTextField();
        txtAddr3 = new JTextField();
        txtAddr4 = new JTextField();
        pnl_GenerateCode = new JPanel();
        lblPrefix = new JLabel();
        butGenerate = new JButton();
        atfPrefix = new ie.galrirel.common.text.AlphaTextField();

        getContentPane().setLayout(new GridBagLayout());

        pnl_Navigation.setLayout(new GridBagLayout());

        butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        // Save starts disabled and is enabled only by runGenerateAction once a code exists.
        butSave.setEnabled(false);
        butSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butSaveActionPerformed(evt);
            }
        });

        // A new constraints object is created for each component, so no setting carries over from
        // one component to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butSave, gridBagConstraints);

        butClear.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/clear.png")));
        butClear.setText("Clear");
        butClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butClearActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butClear, gridBagConstraints);

        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butCancel, gridBagConstraints);

        butDetails.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/details.png")));
        butDetails.setText("Details");
        // Details, like Save, waits for a generated code.
        butDetails.setEnabled(false);
        butDetails.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butDetailsActionPerformed(evt);
            }
        });

        // Default constraints place Details straight after Cancel in the same row.
        pnl_Navigation.add(butDetails, new GridBagConstraints());

        // The navigation row sits in row 2, below the details panel in row 1, and stretches across
        // the full width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnl_Navigation, gridBagConstraints);

        pnl_Details.setLayout(new GridBagLayout());

        pnl_Details.setBorder(new TitledBorder("Customer Details"));
        pnl_Details.setMinimumSize(new Dimension(350, 240));
        pnl_Details.setPreferredSize(new Dimension(350, 240));
        // Style 0 is the plain font style; the other labels use the same font.
        lblCustCode.setFont(new Font("Dialog", 0, 12));
        lblCustCode.setText("Account Code");
        lblCustCode.setMinimumSize(new Dimension(80, 16));
        lblCustCode.setPreferredSize(new Dimension(80, 16));
        lblCustCode.setHorizontalTextPosition(SwingConstants.RIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pnl_Details.add(lblCustCode, gridBagConstraints);

        // Pale yellow and not editable, because the code comes only from generation or from the
        // loaded record.
        txtCustCode.setBackground(new Color(255, 255, 204));
        txtCustCode.setEditable(false);
        txtCustCode.setText("        ");
        txtCustCode.setMinimumSize(new Dimension(60, 20));
        txtCustCode.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Default constraints put the code field in the cell just after its label.
        pnl_Details.add(txtCustCode, gridBagConstraints);

        lblName.setFont(new Font("Dialog", 0, 12));
        lblName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 3);
        pnl_Details.add(lblName, gridBagConstraints);

        txtName.setMinimumSize(new Dimension(200, 20));
        txtName.setPreferredSize(new Dimension(200, 20));
        // Each text field gets a key listener that moves focus to the next field on Enter or Down.
        txtName.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtNameKeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        pnl_Details.add(txtName, gridBagConstraints);

        lblAddress.setFont(new Font("Dialog", 0, 12));
        lblAddress.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pnl_Details.add(lblAddress, gridBagConstraints);

        txtAddr1.setMinimumSize(new Dimension(200, 20));
        txtAddr1.setPreferredSize(new Dimension(200, 20));
        txtAddr1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtAddr1KeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnl_Details.add(txtAddr1, gridBagConstraints);

        txtAddr2.setMinimumSize(new Dimension(200, 20));
        txtAddr2.setPreferredSize(new Dimension(200, 20));
        txtAddr2.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtAddr2KeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnl_Details.add(txtAddr2, gridBagConstraints);

        txtAddr3.setMinimumSize(new Dimension(200, 20));
        txtAddr3.setPreferredSize(new Dimension(200, 20));
        txtAddr3.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtAddr3KeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnl_Details.add(txtAddr3, gridBagConstraints);

        txtAddr4.setMinimumSize(new Dimension(200, 20));
        txtAddr4.setPreferredSize(new Dimension(200, 20));
        txtAddr4.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtAddr4KeyPressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnl_Details.add(txtAddr4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The details panel takes the vertical slack and fills its cell.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 10, 20);
        getContentPane().add(pnl_Details, gridBagConstraints);

        pnl_GenerateCode.setLayout(new GridBagLayout());

        pnl_GenerateCode.setBorder(new TitledBorder("Auto Generate Code"));
        pnl_GenerateCode.setPreferredSize(new Dimension(300, 100));
        lblPrefix.setFont(new Font("Dialog", 0, 12));
        lblPrefix.setText("Account Prefix");
        pnl_GenerateCode.add(lblPrefix, new GridBagConstraints());

        butGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        butGenerate.setText("Generate");
        butGenerate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butGenerateActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        pnl_GenerateCode.add(butGenerate, gridBagConstraints);

        atfPrefix.setMinimumSize(new Dimension(30, 20));
        atfPrefix.setPreferredSize(new Dimension(30, 20));
        // Placeholder length only; initForm replaces it with the configured prefix length.
        atfPrefix.setStringLength(2);
        // Pressing Enter in the prefix field generates a code, just as the Generate button does.
        atfPrefix.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                atfPrefixActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnl_GenerateCode.add(atfPrefix, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 20, 15, 20);
        getContentPane().add(pnl_GenerateCode, gridBagConstraints);

        // pack sizes the frame from the preferred sizes above, but showMe later sets a fixed size.
        pack();
    }//GEN-END:initComponents

//Event listener method
      private void atfPrefixActionPerformed(ActionEvent evt)//GEN-FIRST:event_atfPrefixActionPerformed
  {//GEN-HEADEREND:event_atfPrefixActionPerformed
      // ACTION::    JTextfield's ActionPerformed
      // REMARK::    This will run the Auto Generate Code routine when the ENTER key is pressed.
      runGenerateAction();
  }//GEN-LAST:event_atfPrefixActionPerformed
          
//Event listener method
      private void butDetailsActionPerformed(ActionEvent evt)//GEN-FIRST:event_butDetailsActionPerformed
  {//GEN-HEADEREND:event_butDetailsActionPerformed
      // ACTION::    Details button pushed.
      // REMARK::    This will save the Customer details then open them in the customer view.
      handleUpdateDetails();
  }//GEN-LAST:event_butDetailsActionPerformed
          
//Event listener method
      private void txtAddr4KeyPressed(KeyEvent evt)//GEN-FIRST:event_txtAddr4KeyPressed
  {//GEN-HEADEREND:event_txtAddr4KeyPressed
      // ACTION::    key pressed in address line 4 text field.
      // REMARK::    This handles moving the focus to the Save button when the user
      //             presses the ENTER or DOWN Key
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER ||
           evt.getKeyCode() == KeyEvent.VK_DOWN )
      {
      		// The last address line hands focus on to the Save button.
      		butSave.requestFocus();
      }
  }//GEN-LAST:event_txtAddr4KeyPressed
          
//Event listener method
      private void txtAddr3KeyPressed(KeyEvent evt)//GEN-FIRST:event_txtAddr3KeyPressed
  {//GEN-HEADEREND:event_txtAddr3KeyPressed
      // ACTION::    key pressed in address line 3 text field.
      // REMARK::    This handles moving the focus / selected text to the address line 4 
      //             text field when the user presses the ENTER or DOWN Key
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER ||
           evt.getKeyCode() == KeyEvent.VK_DOWN )
      {
	      	// Text is selected before focus moves, so typing replaces the next line's text instead
	      	// of appending to it.
	      	txtAddr4.selectAll();
	      	txtAddr4.requestFocus();
      }
  }//GEN-LAST:event_txtAddr3KeyPressed
          
//Event listener method
      private void txtAddr2KeyPressed(KeyEvent evt)//GEN-FIRST:event_txtAddr2KeyPressed
  {//GEN-HEADEREND:event_txtAddr2KeyPressed
      // ACTION::    key pressed in address line 2 text field.
      // REMARK::    This handles moving the focus / selected text to the address line 3 
      //             text field when the user presses the ENTER or DOWN Key
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER ||
           evt.getKeyCode() == KeyEvent.VK_DOWN )
      {
	      	txtAddr3.selectAll();
	      	txtAddr3.requestFocus();
      }
  }//GEN-LAST:event_txtAddr2KeyPressed
          
//Event listener method
      private void txtAddr1KeyPressed(KeyEvent evt)//GEN-FIRST:event_txtAddr1KeyPressed
  {//GEN-HEADEREND:event_txtAddr1KeyPressed
      // ACTION::    key pressed in address line 1 text field.
      // REMARK::    This handles moving the focus / selected text to the address line 2 
      //             text field when the user presses the ENTER or DOWN Key

      if ( evt.getKeyCode() == KeyEvent.VK_ENTER ||
           evt.getKeyCode() == KeyEvent.VK_DOWN )
      {
	      	txtAddr2.selectAll();
	      	txtAddr2.requestFocus();
      }
  }//GEN-LAST:event_txtAddr1KeyPressed
          
//Event listener method
      private void txtNameKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtNameKeyPressed
  {//GEN-HEADEREND:event_txtNameKeyPressed
      // ACTION::    key pressed in name text field.
      // REMARK::    This handles moving the focus / selected text to the address line 1 
      //             text field when the user presses the ENTER or DOWN Key
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER ||
           evt.getKeyCode() == KeyEvent.VK_DOWN )
      {
	      	txtAddr1.selectAll();
	      	txtAddr1.requestFocus();
      }
  }//GEN-LAST:event_txtNameKeyPressed
          
//Event listener method
      private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
  {//GEN-HEADEREND:event_butCancelActionPerformed
      // ACTION::    Cancel button pushed.
      // REMARK::    Closes the editor
      dispose();
  }//GEN-LAST:event_butCancelActionPerformed
      
      /**
       * Disables Save and Details and blanks the text fields. thisCustomer and the prefix field
       * keep their values, so a new code must be generated before Save works again.
       */
      private void clearPage()
      {
        butSave.setEnabled(false);
        butDetails.setEnabled(false);
      
        txtCustCode.setText("");
        txtName.setText("");
        txtAddr1.setText("");
        txtAddr2.setText("");
        txtAddr3.setText("");
        txtAddr4.setText("");
      }
      
      private String enoughDetailsEntered()
      {
      	// Returns an empty string when the name and the first address line both hold non-blank
      	// text. Otherwise it returns the missing labels joined by newlines: both blank gives
      	// "Customer Name\nAddress Line", and only the name blank gives "Customer Name".
      	String missing = "";
      	
      	if ( txtName.getText().trim().length() == 0 )
      	{
      		missing = "Customer Name";
      	}
      	
      	if ( txtAddr1.getText().trim().length() == 0 )
      	{
      		// A newline separator is added only when an earlier item is already listed.
      		if ( missing.length() == 0 )
      		{
      			missing = "Address Line";
      		}
      		else
      		{
      			missing += "\nAddress Line";
      		}
      	}
      	
      	return missing;
      }
      
      /**
       * Validates the form, saves the customer, runs the contacts step, saves again, notifies
       * observers and closes the editor.
       */
      private void handleUpdateCustomer()
      {
        String result = enoughDetailsEntered();
        
        // Any non-blank result blocks the save and tells the user which fields are missing.
        if ( result.trim().length()  > 0 )
        {
        	Helper.msgBoxI( this, 
        					"Not enough details provided to allow a save.\n Missing :\n\n" + result, 
        					"Missing Details" );
        	return;
        }
        
        try
        {
	        // Copies the trimmed screen values into the record, taking the code from the read-only
	        // field.
	        thisCustomer.setCod( txtCustCode.getText().trim() );
	        thisCustomer.setNam( txtName.getText().trim() );
	        thisCustomer.setAdd1( txtAddr1.getText().trim() );
	        thisCustomer.setAdd2( txtAddr2.getText().trim() );
	        thisCustomer.setAdd3( txtAddr3.getText().trim() );
	        thisCustomer.setAdd4( txtAddr4.getText().trim() );
	        // Both discounts are reset to 0.00 on every save, whatever the record held before.
	        thisCustomer.setHireDisc( new java.math.BigDecimal("0.00") );
	        thisCustomer.setSalesDisc( new java.math.BigDecimal("0.00") );
	         
	        // The first save stores the record before the contacts dialog, which works on
	        // thisCustomer.
	        thisCustomer.save();
	
					// False means contacts were required but not entered, and the record was
					// marked deleted. Returning here leaves the editor open with the typed values,
					// so the next save writes them into the replacement record.
					if ( forcedContactsCreated() == false )
					{
						return;
					}
		        
	        // The second save stores any change made to the record while the contacts dialog ran.
	        thisCustomer.save();
	        
	        // Observers are told only after both saves succeed, and then the editor closes.
	        ob.announce();
	        dispose();
        }
        catch ( JDataUserException dce )
        {
        	// A failure from either save or from the contacts step is shown in an error dialog,
        	// and the editor stays open.
        	JOptionPane.showMessageDialog(
			    			this,
			    			"Error Saving Customer" + dce.getMessage(),
			    			"Error Updating Customer",
			    			JOptionPane.ERROR_MESSAGE );
        }
      }

      /**
       * Follows the same steps as handleUpdateCustomer, but after saving it opens the customer
       * view for the saved record before closing.
       */
      private void handleUpdateDetails()
      {
        String result = enoughDetailsEntered();
        
        if ( result.trim().length()  > 0 )
        {
        	Helper.msgBoxI( this, 
        					"Not enough details provided to allow a save.\n Missing :\n\n" + result, 
        					"Missing Details" );
        	return;
        }
        
        try
        {
	        thisCustomer.setCod( txtCustCode.getText().trim() );
	        thisCustomer.setNam( txtName.getText().trim() );
	        thisCustomer.setAdd1( txtAddr1.getText().trim() );
	        thisCustomer.setAdd2( txtAddr2.getText().trim() );
	        thisCustomer.setAdd3( txtAddr3.getText().trim() );
	        thisCustomer.setAdd4( txtAddr4.getText().trim() );
	        thisCustomer.setHireDisc( new java.math.BigDecimal("0.00") );
	        thisCustomer.setSalesDisc( new java.math.BigDecimal("0.00") );
	         
	        thisCustomer.save();
	
					if ( forcedContactsCreated() == false )
					{
						return;
					}
		        
	        thisCustomer.save();
	        
	        ob.announce();
	        getDesktopPane();
					// The view is opened with the flag true and the saved customer; this editor is
					// disposed afterwards.
					ifrmCustomerView.newIFrame( true, thisCustomer).showMe();
					
	        dispose();
        }
        catch ( JDataUserException dce )
        {
        	JOptionPane.showMessageDialog(
			    			this,
			    			"Error Saving Customer" + dce.getMessage(),
			    			"Error Updating Customer",
			    			JOptionPane.ERROR_MESSAGE );
        }
      }

			/**
			 * Shows the contacts dialog for thisCustomer and reports whether the caller may finish
			 * the save.
			 */
			private boolean forcedContactsCreated() throws JDataUserException
			{
                // Now get and save contacts for the customer.
                DlgCustomerContacts dlg = 
                        new DlgCustomerContacts( thisCustomer );
                // The return status is read right after this call, so the dialog must be closed by
                // the time showMe returns.
                dlg.showMe();
                
                // Only a status of 0 reaches the check below; any other status counts as success.
                if ( dlg.getReturnStatus() == 0 )
                {
                	// When contacts are optional, the record is kept and saved once more.
                	if ( SystemConfiguration.isCustomerContactOptional() )
	                {
			        	thisCustomer.save();
	                }
	                else
	                {
	                	// When contacts are required, the saved record is flagged deleted and
	                	// saved. It is then replaced by a new Customer that carries the editor's
	                	// depot, the current code and account type "C".
	                	thisCustomer.setDeleted();
	                	thisCustomer.save();
	                	thisCustomer = new Customer();
	                	thisCustomer.setDepot( (short)(thisDepot) );
						thisCustomer.setCod( txtCustCode.getText() );
						thisCustomer.setAccountType( "C" );
	                	
	                	return false;
	                }
	            }
	            
	            // Reached for any non-zero status, and for status 0 when contacts are optional.
	            return true;
			}

//Event listener method
      private void butClearActionPerformed(ActionEvent evt)//GEN-FIRST:event_butClearActionPerformed
  {//GEN-HEADEREND:event_butClearActionPerformed
      // ACTION::    Clear button pushed.
      // REMARK::    This will clear all customer details from the details panel
      clearPage();
  }//GEN-LAST:event_butClearActionPerformed
      
      /**
       * Turns the typed prefix into a generated account code for the current depot and unlocks
       * saving.
       */
      private void runGenerateAction()
      {
        String           lsCustCode = "";
        // The prefix is trimmed and upper-cased and then written back to the field; for example "
        // ab " becomes "AB".
        StringBuffer     lSB_Prefix = 
          new StringBuffer(atfPrefix.getText().trim().toUpperCase());
        
        
        atfPrefix.setText( lSB_Prefix.toString() );

        // An empty prefix stops with a message, and the buttons stay as they were.
        if ( lSB_Prefix.length() <= 0 )
        {
          DCSUtils.displayInformationMessage("Please enter a Prefix " +
                                             "and try again.");
          return;
        }   
          
        try
        {
          // The generated code depends on the depot taken from SystemInfo together with the
          // prefix.
          lsCustCode = Customer.getAutoGeneratedCode(
                                  SystemInfo.getDepot().getAcdepot(), 
                                  lSB_Prefix.toString() );
        }
        catch ( DCException dce )
        {
          // A lookup failure is only printed to standard output; the code field, the record and
          // the buttons are left unchanged.
          System.out.println( "Error:" + dce.getDescription() + 
                                 "\n" + dce.getOriginalDescription() );
          return;
        }
      
				// On success the code goes to both the screen and the record, and the record also
				// takes the SystemInfo depot.
				txtCustCode.setText( lsCustCode );
				thisCustomer.setDepot( SystemInfo.getDepot().getAcdepot() );
				thisCustomer.setCod( lsCustCode );
				// Focus moves to Name with its text selected, so data entry continues straight
				// after generation.
				txtName.selectAll();
				txtName.requestFocus();
        // Save and Details become usable only from this point on.
        butSave.setEnabled(true);
        butDetails.setEnabled(true);
      }
//Event listener method
      private void butGenerateActionPerformed(ActionEvent evt)//GEN-FIRST:event_butGenerateActionPerformed
  {//GEN-HEADEREND:event_butGenerateActionPerformed
      // ACTION::    Generate button pushed.
      // REMARK::    This is used when the user wants the new 
      //             customer to have an automatically generated code
      //             built from the entered prefix.
      runGenerateAction();
  }//GEN-LAST:event_butGenerateActionPerformed
   
      //Event listener method
      private void butSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_butSaveActionPerformed
  {//GEN-HEADEREND:event_butSaveActionPerformed
      // ACTION::    Save button pushed.
      // REMARK::    This will save the new customer details they were 
      //             entered with a auto generated customer code.
      handleUpdateCustomer();
  }//GEN-LAST:event_butSaveActionPerformed
}
