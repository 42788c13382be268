/*
 * Modal dialog for editing a customer's name and four address lines in place. The constructor
 * builds the form, copies the trimmed fields from the customer, and then attaches one document
 * listener that marks the form dirty and enables OK on the first edit. OK checks that the name and
 * first address line are not blank, writes all five trimmed values back onto the same customer
 * object and closes with RET_OK. Cancel, Escape and the window's close box all go through
 * handleCancel, which asks whether to save if anything was edited. Callers read getReturnStatus
 * after the modal show returns.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DlgCustomerAddress extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Stays RET_CANCEL unless handleOK passes validation, so a caller that gets RET_OK can rely on
	 * the customer having been updated.
	 */
	private int returnStatus = RET_CANCEL;
	/**
	 * Becomes true on any edit made after init and never goes back to false, even if the text is
	 * typed back to its first value; handleCancel uses it to decide whether to prompt.
	 */
	private boolean isDirty = false;
	
	/**
	 * The caller's own object: handleOK writes the edits straight onto it, so on RET_OK the caller
	 * already holds the changed values.
	 */
	Customer myCustomer=null;
	
    /**
     * initComponents must run before init, because init fills and listens to text fields created
     * there; setModal(true) makes a later show block until doClose hides the dialog.
     */
    public DlgCustomerAddress(Customer cust)
    {
        initComponents();
        setPreferredSize(280, 185);
        myCustomer = cust;
        init();
        setModal(true);
    
        //handle Close/X event
        setDefaultCloseOperation(DlgCustomerAddress.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() 
			{
            	public void windowClosing(WindowEvent e) 
            	{
            		DlgCustomerAddress.this.handleCancel();    	    			
            	}
			});  
		
			
		//Tell OUR makeCancellable(btnCancel) that we want to be notified when the
		//ESCAPE key is pressed
		super.makeCancellable(btnCancel);
		
        getRootPane().setDefaultButton(btnOK);
    }
    
    private void init()
    {
    	// Values are trimmed on load and trimmed again on save, so surrounding spaces from the
    	// stored record are dropped.
    	txtName.setText(myCustomer.getNam().trim());
    	txtAddr1.setText(myCustomer.getAdd1().trim());
    	txtAddr2.setText(myCustomer.getAdd2().trim());
    	txtAddr3.setText(myCustomer.getAdd3().trim());
    	txtAddr4.setText(myCustomer.getAdd4().trim());
    
		// One listener instance is shared by all five fields, so an edit in any of them has the
		// same effect.
		DocumentListener dirtyListener = new DocumentListener()
							{
								public void changedUpdate(DocumentEvent e){DlgCustomerAddress.this.setDirty();}
								public void insertUpdate(DocumentEvent e){DlgCustomerAddress.this.setDirty();}
								public void removeUpdate(DocumentEvent e){DlgCustomerAddress.this.setDirty();}
							};
							
		// Listeners are added only after the fields are filled, so loading the customer's data
		// does not count as an edit.
		txtName.getDocument().addDocumentListener(dirtyListener);
		txtAddr1.getDocument().addDocumentListener(dirtyListener);
		txtAddr2.getDocument().addDocumentListener(dirtyListener);
		txtAddr3.getDocument().addDocumentListener(dirtyListener);
		txtAddr4.getDocument().addDocumentListener(dirtyListener);

		// Starts clean: OK is disabled until the first change, so an unedited form can only be
		// cancelled.
		btnOK.setEnabled(false);
		isDirty = false; 			
    }
    
	private void handleOK()
	{
		// Blank after trimming fails, so a name of only spaces is rejected; focus moves to the
		// offending field and the dialog stays open.
		if(txtName.getText().trim().length()==0)
		{
			Helper.msgBoxI(this, "Customer Name must be provided", "Missing Detail");
			txtName.requestFocus();
			return;
		}
		
		if(txtAddr1.getText().trim().length()==0)
		{
			Helper.msgBoxI(this, "Customer Address must be provided", "Missing Detail");
			txtAddr1.requestFocus();
			return;
		}		

    	// The customer is changed only once both checks have passed, so a failed validation leaves
    	// it untouched.
    	myCustomer.setNam(txtName.getText().trim());
    	myCustomer.setAdd1(txtAddr1.getText().trim());
    	myCustomer.setAdd2(txtAddr2.getText().trim());
    	myCustomer.setAdd3(txtAddr3.getText().trim());
    	myCustomer.setAdd4(txtAddr4.getText().trim());

		doClose(RET_OK);
	}

   /**
    * The status is stored before hiding, because hiding ends the modal show and the caller may
    * then read getReturnStatus at once.
    */
   private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    public int getReturnStatus()
    {
        return returnStatus;
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        panelAddress = new JPanel();
        lblName = new JLabel();
        lblAddress = new JLabel();
        txtName = new JTextField();
        txtAddr1 = new JTextField();
        txtAddr2 = new JTextField();
        txtAddr3 = new JTextField();
        txtAddr4 = new JTextField();
        jPanel1 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        
        getContentPane().setLayout(new GridBagLayout());
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Address");
        setResizable(false);
        panelAddress.setLayout(new GridBagLayout());
        
        // Style 0 is Font.PLAIN, at 12 points.
        lblName.setFont(new Font("Dialog", 0, 12));
        lblName.setText("Name");
        // Labels go in column 0, anchored east, and fields in column 1, anchored west, on rows 1
        // to 5; the single Address label sits on row 2 beside the first address field.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 3);
        panelAddress.add(lblName, gridBagConstraints1);
        
        
        lblAddress.setFont(new Font("Dialog", 0, 12));
        lblAddress.setText("Address");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 3);
        panelAddress.add(lblAddress, gridBagConstraints1);
        
        
        txtName.setMinimumSize(new Dimension(200, 20));
        txtName.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        panelAddress.add(txtName, gridBagConstraints1);
        
        
        txtAddr1.setMinimumSize(new Dimension(200, 20));
        txtAddr1.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelAddress.add(txtAddr1, gridBagConstraints1);
        
        
        txtAddr2.setMinimumSize(new Dimension(200, 20));
        txtAddr2.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelAddress.add(txtAddr2, gridBagConstraints1);
        
        
        txtAddr3.setMinimumSize(new Dimension(200, 20));
        txtAddr3.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelAddress.add(txtAddr3, gridBagConstraints1);
        
        
        txtAddr4.setMinimumSize(new Dimension(200, 20));
        txtAddr4.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelAddress.add(txtAddr4, gridBagConstraints1);
        
        
        // Within the content pane the form panel takes row 1 and the button panel row 2, so the
        // buttons sit below the fields.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        getContentPane().add(panelAddress, gridBagConstraints1);
        
        
        jPanel1.setLayout(new GridBagLayout());
        
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(70, 24));
        btnOK.setMinimumSize(new Dimension(70, 24));
        btnOK.setPreferredSize(new Dimension(70, 24));
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
        jPanel1.add(btnOK, gridBagConstraints1);
        
        
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(85, 24));
        btnCancel.setMinimumSize(new Dimension(85, 24));
        btnCancel.setPreferredSize(new Dimension(85, 24));
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        jPanel1.add(btnCancel, gridBagConstraints1);
        
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        // The 15-pixel top inset separates the buttons from the last address line.
        gridBagConstraints1.insets = new Insets(15, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints1);
        
        pack();
    }
    
    private void btnCancelActionPerformed(ActionEvent evt)
    {
    	handleCancel();    	
    }
    
    private void btnOKActionPerformed(ActionEvent evt)
    {
    	handleOK();
    }
        
    private JPanel jPanel1;
    private JButton btnOK;
    private JButton btnCancel;
    private JPanel panelAddress;
    private JLabel lblName;
    private JLabel lblAddress;
    private JTextField txtName;
    private JTextField txtAddr1;
    private JTextField txtAddr2;
    private JTextField txtAddr3;
    private JTextField txtAddr4;



    /**
     * Standalone entry point: loads the configuration file, opens a named database connection,
     * then looks up one customer and shows a dialog for it.
     */
    public static void main(String[] args)
    {
     	Configuration.create("config.ini");
		DBConnection.newConnection("swanpo");

        new DlgCustomerNotes(Customer.findbyLocationCust((short)1,"AE 0001")).show();
    }
    
	/**
	 * Runs on every insert, remove or attribute change in any field, so it may be called many
	 * times; repeating it has no further effect.
	 */
	private void setDirty()
	{
		btnOK.setEnabled(true);
		isDirty = true; 			
	}
	
    /**
     * Shared path for the Cancel button, Escape and the window close box.
     */
    private void handleCancel()
    {
    	//prompt the user to save if they have made any changes
    	if(isDirty)
    	{
    		// Yes saves through handleOK, which may fail validation and leave the dialog open for
    		// correction. Cancel returns and keeps editing. Any other answer, No included, falls
    		// out of the switch and closes with RET_CANCEL, discarding the edits.
    		int answer = Helper.msgBoxYesNoCancel(this, "Details have changed, save before closing?\n(Yes - Save, No - close, Cancel - Continue editting)", "Details changed");	
    	
  	       switch(answer)
  	       {
  	   	    	case JOptionPane.YES_OPTION: // Yes
  	   	    		handleOK();
  	   	    		return;
    		
				case JOptionPane.CANCEL_OPTION: // Cancel
					return;
  	       }    		
    	}
    
    	doClose(RET_CANCEL);	    	
    }

}
