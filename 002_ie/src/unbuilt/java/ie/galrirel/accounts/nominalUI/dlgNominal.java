/*
 * Shows a Swing dialog that adds a nominal account under a parent account, or edits an existing
 * one. The constructor builds the form and fills in the parent's code and description. When an
 * existing account is passed, it also fills in that account's code, description and currency. OK
 * runs handleOK, which validates the form and then either creates and saves a new Nominal or
 * updates and saves the given one. Cancel and closing the window go through handleCancel. Both
 * paths end in doClose, which stores the status that callers read back with getReturnStatus.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class dlgNominal extends DCSDialog  {

	public static final int RET_CANCEL 	= 0;
	public static final int RET_OK 		= 1;

	/**
	 * Starts as RET_CANCEL, so any close that does not pass through a successful save reports a
	 * cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private static AlloyLookAndFeel alloyLnF;
	private int editMode;
	private static int addMode 		= 1;
	private static int modifyMode 	= 2;

	/**
	 * The parent may be null, which gives the new account no parent. A null child means the dialog
	 * adds an account. A non-null child is the account being edited, and handleOK changes and
	 * saves that object directly.
	 */
	private Nominal parentAccount, childAccount;

	private CurrencyCombo currencyCombo;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private AlphaTextField txtAccountCode;
    private JTextField txtAccountDescription;
    private JTextField txtParentCode;
    private JTextField txtParentDescription;


	/**
	 * The child argument picks the mode. With null the dialog adds an account under the parent;
	 * otherwise it edits the child, and its code field is locked.
	 */
	public dlgNominal(Nominal parent, Nominal child ){

		super.setActions(new Action[] { super.OK_ACTION, super.CANCEL_ACTION });
		
		// One listener serves both buttons and routes each event by the action that fired it.
		super.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent e) 
			{
				if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
    			{
    				handleOK();
    			}
    			else if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
    			{
    				handleCancel();
    			}
			}
	    });
		super.getMaximumSize();

		// Must run before the lines below, because it creates currencyCombo and the text fields
		// that they fill.
		initComponents();

		currencyCombo.init();
		
		if(parent != null)
		{
			txtParentCode.setText(parent.getCod());
			txtParentDescription.setText(parent.getDescription());
		}
					
		this.parentAccount = parent;
		this.childAccount = child;
		
		// Edit mode shows the existing values. The code field is made read-only, so the code the
		// user sees stays the stored one.
		if(child != null)
		{
			txtAccountCode.setEditable(false);
			txtAccountCode.setText(child.getCod());
			txtAccountDescription.setText(child.getDescription());

			// A currency is selected only when the account has a non-blank currency id. Otherwise
			// the combo keeps the selection made by init.
			if ( child.getCurrencyId() != null && child.getCurrencyId().trim().length() > 0)
			{
				System.out.println("nominal cur: " + child.getCurrencyId());
				ForeignExchange currency 
					= ForeignExchange.findbyPK(child.getCurrencyId());
				currencyCombo.setSelectedItem(currency);
			}
		}
	}
	/**
	 * Stores the status before hiding and disposing, so getReturnStatus gives the right answer
	 * once the dialog is gone.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * Returns the account passed in as child. After an add this is still null, because the new
	 * account is never stored in this field.
	 */
	public Nominal getNominal()
	{
		return this.childAccount;
	}


    /**
     * Lays the form out on a five-row grid. Row 0 holds the parent code and description, row 1 the
     * account code, row 2 the description and row 3 the currency.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        txtAccountDescription = new JTextField();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        txtParentDescription = new JTextField();
        txtParentCode = new JTextField();
        jLabel4 = new JLabel();
        txtAccountCode = new AlphaTextField();
        jLabel5 = new JLabel();
        currencyCombo = new CurrencyCombo();
		

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Nominal Account Maintenance");
        // Closing the window goes through handleCancel, so it reports RET_CANCEL just like the
        // Cancel button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        txtAccountDescription.setMinimumSize(new Dimension(300, 20));
        txtAccountDescription.setPreferredSize(new Dimension(300, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The description spans columns 1 and 2, matching the width of the parent code and parent
        // description placed above it.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtAccountDescription, gridBagConstraints);

        jLabel3.setText("Description:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 3, 2);
        getContentPane().add(jLabel3, gridBagConstraints);

        jLabel2.setText("Account Code:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jLabel2, gridBagConstraints);

        jLabel1.setText("Parent Account:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 2, 2, 2);
        getContentPane().add(jLabel1, gridBagConstraints);

        txtParentDescription.setEditable(false);
        txtParentDescription.setMinimumSize(new Dimension(300, 20));
        txtParentDescription.setPreferredSize(new Dimension(300, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtParentDescription, gridBagConstraints);

        txtParentCode.setEditable(false);
        txtParentCode.setMinimumSize(new Dimension(70, 20));
        txtParentCode.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtParentCode, gridBagConstraints);

        // jLabel4 has no text. It fills row 4 across all three columns with weighty 1.0, so extra
        // height goes there and the fields stay packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jLabel4, gridBagConstraints);

        // The field is 8 columns wide, and setStringLength is given 6.
        txtAccountCode.setColumns(8);
        txtAccountCode.setAlphaType(1);
        txtAccountCode.setStringLength(6);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtAccountCode, gridBagConstraints);

        jLabel5.setText("Currency:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(currencyCombo, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        handleCancel();
    }//GEN-LAST:event_closeDialog


    /**
     * Checks run in order: a blank code, then a blank description, then (for an add) a duplicate
     * code. Each check shows an error, moves focus to the field and returns, leaving the dialog
     * open. The dialog closes with RET_OK only after a save that succeeds.
     */
    public void handleOK() {

		// Trimming means a code of only spaces, such as "   ", counts as blank.
		if ( txtAccountCode.getText().trim().equals("") )
		{
				JOptionPane.showMessageDialog(this.getParent(),
				    "The account code must not be blank",
				    "Invalid",
				    JOptionPane.ERROR_MESSAGE);

				txtAccountCode.grabFocus();
				return;
		}

		if ( txtAccountDescription.getText().trim().equals("") )
		{
				JOptionPane.showMessageDialog(this,
				    "The account description must not be blank",
				    "Invalid",
				    JOptionPane.ERROR_MESSAGE);

				txtAccountDescription.grabFocus();
				return;
		}
		if(childAccount == null)
		{
			// The existence check and the saved code both use the untrimmed text.
			if (Nominal.exists(txtAccountCode.getText()))
			{
				JOptionPane.showMessageDialog(this,
					"The account code already exists",
					"Invalid",
					JOptionPane.ERROR_MESSAGE);
		  
				txtAccountCode.grabFocus();
				return;
			}
			
			// save new account
			Nominal newNode = new Nominal();
			// The new account takes its parent's code, or null when there is no parent. It starts
			// with leafs set to 0. It inherits the parent's trading flag, or "N" without a parent,
			// and gets "N" for ccReq.
			newNode.setParent(parentAccount != null ? parentAccount.getCod() : null);
			newNode.setCod(txtAccountCode.getText());
			newNode.setDescription(txtAccountDescription.getText());
			newNode.setLeafs((short) 0);
			newNode.setTrading(parentAccount != null ? parentAccount.getTrading() : "N");
			newNode.setCcReq("N");
			newNode.setCurrencyId(currencyCombo.getSelectedCurrency().getCod());

			try
			{
				newNode.save();
			}
		    catch(JDataUserException dce)
			{
		    	JOptionPane.showMessageDialog(this,
					"Error Inserting Nominal"+ dce.getMessage(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
		  
				// On a failed save the dialog stays open with the entered values, so the user can
				// correct them and press OK again.
				return;			
			}
			System.out.println(newNode.getParent()+"");
			System.out.println(CreditControlAccount.getCreditorsControl().getCod()+"");		
			
			// When the new account shares its parent with the creditors control account,
			// CreditControlAccount is reinitialised.
			if(newNode.getParent() != null && newNode.getParent().equals(CreditControlAccount.getCreditorsControl().getParent()))
				CreditControlAccount.reInitialise();
			
			doClose(RET_OK);
		 }
		 else
		 {
			// The comparison is exact, with no trimming. Any difference in the text, including
			// trailing spaces, triggers the confirmation.
			if (!txtAccountCode.getText().equals(childAccount.getCod()) )
			{
				int option = JOptionPane.showConfirmDialog(new JFrame(),
					"Changing all transactions & previous balances " +
					"which refer to old code",
					"Nominal Code Change",
					JOptionPane.YES_NO_CANCEL_OPTION);

				// JOptionPane.OK_OPTION has the same value as YES_OPTION, so only Yes goes on. No,
				// Cancel and closing the prompt all return without saving.
				if(option != JOptionPane.OK_OPTION )
					return;
			}		
			
			// The new values are written to the caller's object before the save. If the save
			// fails, that object still holds the edited values while the dialog stays open.
			childAccount.setCod(txtAccountCode.getText());
			childAccount.setDescription(txtAccountDescription.getText());
			childAccount.setCurrencyId(currencyCombo.getSelectedCurrency().getCod());
			System.out.println("saving child account "+childAccount.getCod()+", "+childAccount.getDescription());
			
			try
			{
				childAccount.save();
			}
			catch(JDataUserException dcex)
			{
		    	JOptionPane.showMessageDialog(this,
					dcex.getMessage(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
		  
				return;			
			}
			System.out.println(childAccount.getParent()+"");
			System.out.println(CreditControlAccount.getCreditorsControl().getCod()+"");			
			// The same creditors-control check as for a new account, this time using the edited
			// account's parent.
			if(childAccount.getParent() != null && childAccount.getParent().equals(CreditControlAccount.getCreditorsControl().getParent()))
				CreditControlAccount.reInitialise();
			
			doClose(RET_OK);

		}
    }

	public void handleCancel() {
		doClose(RET_CANCEL);
	}

    /**
     * Opens a test run with the Alloy look and feel. It looks up the account "BALANC" and opens
     * the dialog in add mode under it.
     */
    public static void main(String args[]) {

    	JFrame.setDefaultLookAndFeelDecorated(true);
    	JDialog.setDefaultLookAndFeelDecorated(true);
    	AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
        
    	try
    	{
    		alloyLnF = new AlloyLookAndFeel( );
			UIManager.setLookAndFeel(alloyLnF);
    	}
    	catch (UnsupportedLookAndFeelException ex)
    	{
    		System.out.println( ex.getMessage());
    	}
    	
    	JFrame frm = new JFrame("Test Nominal Ledger Internal Frame");

		
		final int inset = 25;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Sets the frame 25 pixels in from each screen edge. On a 1920×1080 screen that gives
		// 1870×1030 at (25, 25).
		frm.setBounds( inset, inset, screenSize.width - inset * 2, screenSize.height - inset * 2);
		
		frm.addWindowListener(new WindowAdapter() 
    	{
    		public void windowClosing(WindowEvent e) 
    		{ 
    			// Exits the JVM when the test frame is closed.
    			System.exit(0); 
    		}
    	});
    	
    	Nominal test = Nominal.findbyPK("BALANC");
    	dlgNominal nominal = new dlgNominal(test, null);
    	
    	
    	
    	nominal.setVisible(true);
    	
    	frm.setVisible(true);
    }
}
