/*
 * Builds and runs a Swing internal frame for entering a new sales customer: account code, name,
 * address, contact details, an optional customer ID and a currency. An account code comes from one
 * of three places. It can be generated from a typed prefix, generated from the first letters of
 * the name when the name field loses focus, or typed by hand. Saving checks the form, writes the
 * customer, then its contact and customer ID, and then adds it as a loyalty member when that is
 * enabled. Observers registered through getEditorLink are then notified with the saved customer.
 * The frame closes after the save unless configuration keeps it open for the Details button.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominalUI.CurrencyCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerID;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.text.AlphaTextField;
import ie.torletec.loyaltypoints.LoyaltyManager;
import ie.torletec.service.postcode.craftyclick.ui.DlgPostCodeAddressses;
import ie.torletec.service.postcode.craftyclick.ui.PostCodeAddressesModel;
import ie.torletec.service.postcode.craftyclick.ui.bean.PostCodeAddressBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Simple JInternals Frame to add a new Customer
 */
public class ifrmCustomerEditor extends JInternalFrame
{
	/**
	 * Replaced by the contact panel's CustomerContact during a save; the instance created here is
	 * not the one that gets saved.
	 */
	private CustomerContact contact = new CustomerContact();
	/**
	 * Notifier handed out by getEditorLink; announce is called only after a save has completed.
	 */
	private Obs ob = new Obs();
	/**
	 * Contact entry panel, placed in the centre of pnl_Details by initForm. It both validates and
	 * supplies the contact saved with the customer.
	 */
	private ContactDetailsPanel contactPanel = new ContactDetailsPanel();
	/**
	 * Optional customer ID entry; a CustomerID row is written only when it holds non-empty text.
	 */
	private CustomerIDPanel customerIDPanel = new CustomerIDPanel();
		
	/**
	 * The customer being built. Handlers that set its code, depot and currency before the save all
	 * write into this object, so it must be non-null before any listener fires.
	 */
	Customer     thisCustomer  = null;
	/**
	 * Depot number passed to the constructor.
	 */
	int          thisDepot;
	/**Creates new form ifrmCustomerEditor
	 * @param aDepot */
	public ifrmCustomerEditor( final Customer  aCustomer, final int aDepot)
	{
		// The Swing components must exist before initForm, because initForm configures them and
		// fills them from thisCustomer.
		initComponents();
		thisDepot = aDepot;
		initForm();
	}
	
	/**
	 * Shows the frame inside the given desktop at a fixed size and gives the name field focus.
	 */
	public void showMe( final JDesktopPane pane)
	{
		final int width = 410;
		final int height = 500;
		// The fixed 410 x 500 size overrides the size chosen by pack() in initComponents.
		setSize( width, height);
		setVisible(true);
		pane.add( this);
		// Centring runs after the frame is added, so it is positioned against the pane it now
		// belongs to.
		DCSUtils.centreMe(pane, this);
		// If a veto blocks selection, the exception is swallowed; the frame stays visible but
		// unselected.
		try
		{
			this.setSelected(true);
		}
		catch(PropertyVetoException ex ) {}
		setFocus();		
	}
	
	/**
	 * Finishes the setup that depends on configuration and on thisCustomer. It runs once, from the
	 * constructor.
	 */
	private void initForm()
	{
		// The Details button exists only when configuration keeps the editor open after a save; it
		// stays disabled until a save succeeds.
		butDetails.setVisible(SystemConfiguration.isNewCustomerEditDetails());
		pnl_Details.add(contactPanel, BorderLayout.CENTER);
		pnl_Details.add(customerIDPanel, BorderLayout.SOUTH);
		
		// Replaces the prefix length of 2 set in initComponents with the configured prefix length,
		// so this must run after initComponents.
		int len = SystemConfiguration.getCustomerCodePrefixLength();
		atfPrefix.setStringLength(len);

		// With an existing customer the prefix, Generate and Clear controls are turned off, so its
		// code cannot be regenerated or blanked.
		if(thisCustomer != null)
		{
			lblPrefix.setEnabled(false);
			atfPrefix.setEnabled(false);
			butGenerate.setEnabled(false);  
			butClear.setEnabled(false);  
		}
		else
		{
			// Empty strings and zero discounts keep the trim() calls below and a later save from
			// meeting null fields.
			thisCustomer = new Customer();
			//populate all mandatory default fields in case added direct
			thisCustomer.setCod("");
			thisCustomer.setNam("");
			thisCustomer.setAdd1("");
			thisCustomer.setAdd2("");
			thisCustomer.setAdd3("");
			thisCustomer.setAdd4("");
			thisCustomer.setHireDisc(new BigDecimal(0));
			thisCustomer.setSalesDisc(new BigDecimal(0));
		}		
		
		// Loads the form from the customer; for a new customer these are all empty strings.
		txtCustCode.setText(thisCustomer.getCod());
		txtName.setText(thisCustomer.getNam().trim());
		txtAddr1.setText(thisCustomer.getAdd1().trim());
		txtAddr2.setText(thisCustomer.getAdd2().trim());
		txtAddr3.setText(thisCustomer.getAdd3().trim());
		txtAddr4.setText(thisCustomer.getAdd4().trim());		
		
		// The Lookup button and PostCode label are shown only when postcodes are in use; the
		// fourth address line serves as the postcode field.
		jButton2.setVisible(SystemConfiguration.isUsingPostCodes());
		lblPostCode.setVisible(SystemConfiguration.isUsingPostCodes());
		jButton2.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				handleLookupPostCode();
			}
		});	
		
		// Runs last so that thisCustomer already exists when the currency is assigned and when the
		// combo's item listener writes to it.
		handleAssigningCurrency();
	}

	/**
	 * Sets the customer's currency from the current depot, falling back to the base currency, and
	 * selects the matching entry in the combo.
	 */
	private void handleAssigningCurrency()
	{
		// The currency panel is always hidden, so the depot-derived currency is the one used
		// unless code elsewhere shows the panel.
		pnl_Currency.setVisible(false);
		currencyCombo.init();		
		
		// For example, a depot with no currency code set falls back to the base currency's code.
		String  depotCurrency = SystemInfo.getDepot().getCurrency();
		if (depotCurrency == null || depotCurrency.isEmpty())
		{
			// base currency
			depotCurrency = Money.getBaseCurrency().getCod();
		}
		// Sets the currency on the customer directly, so the value holds even if selecting it in
		// the combo fires no SELECTED event.
		thisCustomer.setCurrency(depotCurrency);		
		ForeignExchange initialCurrency = ForeignExchange.findbyPK(depotCurrency);
		currencyCombo.setSelectedCurrency(initialCurrency);		
		
	}
	
	/**
	 * Moves focus to the name field, which is the first field a user normally types in.
	 */
	public void setFocus()
	{
		// Deferred to the event queue so the request runs after the frame has been shown and
		// selected; an immediate request could be lost.
		SwingUtilities.invokeLater(new Runnable()
		{
            public void run()
            {
				txtName.requestFocus();
			}
		});
	}
	
	/**
	 * Callers add their Observers here to receive the saved Customer as the notification argument.
	 */
	public Observable getEditorLink()
	{
		return ob;
	}
	
	/**
	 * An Observable that publishes the current thisCustomer of the enclosing editor.
	 */
	public class Obs extends Observable
	{
		public void announce()
		{
			// Observable.notifyObservers does nothing unless the changed flag is set first, so
			// this call must precede it.
			setChanged();
			notifyObservers(thisCustomer);
		}
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        GridBagConstraints gridBagConstraints;

        jButton1 = new JButton();
        mainPanel = new JPanel();
        pnl_GenerateCode = new JPanel();
        jPanel2 = new JPanel();
        lblPrefix = new JLabel();
        butGenerate = new JButton();
        // Its string length is reset to the configured prefix length in initForm.
        atfPrefix = new AlphaTextField(3,3);
        pnl_Navigation = new JPanel();
        butSave = new JButton();
        butClear = new JButton();
        butCancel = new JButton();
        butDetails = new JButton();
        jPanel1 = new JPanel();
        pnl_Details = new JPanel();
        jPanel3 = new JPanel();
        lblCustCode = new JLabel();
        txtCustCode = new JTextField();
        lblName = new JLabel();
        txtName = new JTextField();
        lblAddress = new JLabel();
        txtAddr1 = new JTextField();
        txtAddr2 = new JTextField();
        txtAddr3 = new JTextField();
        txtAddr4 = new JTextField();
        jButton2 = new JButton();
        lblPostCode = new JLabel();
        pnl_Currency = new JPanel();
        lblCurrency = new JLabel();
        currencyCombo = new CurrencyCombo();

        jButton1.setText("jButton1");

        setTitle("New Customer");
        setPreferredSize(new Dimension(361, 280));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        mainPanel.setLayout(new BorderLayout());

        pnl_GenerateCode.setBorder(BorderFactory.createTitledBorder("Auto Generate Code"));
        pnl_GenerateCode.setLayout(new BorderLayout());

        jPanel2.setLayout(new GridBagLayout());

        lblPrefix.setText("Account Prefix");
        lblPrefix.setMaximumSize(new Dimension(80, 16));
        lblPrefix.setMinimumSize(new Dimension(80, 16));
        lblPrefix.setPreferredSize(new Dimension(80, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 3);
        jPanel2.add(lblPrefix, gridBagConstraints);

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
        jPanel2.add(butGenerate, gridBagConstraints);

        atfPrefix.setMinimumSize(new Dimension(30, 20));
        atfPrefix.setPreferredSize(new Dimension(30, 20));
        atfPrefix.setStringLength(2);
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
        jPanel2.add(atfPrefix, gridBagConstraints);

        pnl_GenerateCode.add(jPanel2, BorderLayout.WEST);

        mainPanel.add(pnl_GenerateCode, BorderLayout.NORTH);

        butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        // Save starts disabled; a code must be generated or typed before it can be used.
        butSave.setEnabled(false);
        butSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butSaveActionPerformed(evt);
            }
        });

        pnl_Navigation.add(butSave);

        butClear.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/clear.png")));
        butClear.setText("Clear");
        butClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butClearActionPerformed(evt);
            }
        });

        pnl_Navigation.add(butClear);

        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });

        pnl_Navigation.add(butCancel);

        butDetails.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/details.png")));
        butDetails.setText("Details");
        // Details stays disabled until handleUpdateCustomer succeeds.
        butDetails.setEnabled(false);
        butDetails.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butDetailsActionPerformed(evt);
            }
        });

        pnl_Navigation.add(butDetails);

        mainPanel.add(pnl_Navigation, BorderLayout.SOUTH);

        jPanel1.setMaximumSize(new Dimension(295, 150));
        jPanel1.setMinimumSize(new Dimension(295, 150));
        jPanel1.setPreferredSize(new Dimension(295, 150));
        jPanel1.setLayout(new BorderLayout());

        pnl_Details.setBorder(BorderFactory.createTitledBorder("Customer Details"));
        pnl_Details.setFocusTraversalPolicyProvider(true);
        pnl_Details.setPreferredSize(new Dimension(295, 180));
        pnl_Details.setLayout(new BorderLayout());

        jPanel3.setMinimumSize(new Dimension(358, 145));
        jPanel3.setPreferredSize(new Dimension(360, 145));
        jPanel3.setLayout(new GridBagLayout());

        lblCustCode.setText("Account Code");
        lblCustCode.setHorizontalTextPosition(SwingConstants.LEFT);
        lblCustCode.setMinimumSize(new Dimension(80, 16));
        lblCustCode.setPreferredSize(new Dimension(80, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 3, 0, 3);
        jPanel3.add(lblCustCode, gridBagConstraints);

        txtCustCode.setText("        ");
        txtCustCode.setMaximumSize(new Dimension(70, 20));
        txtCustCode.setMinimumSize(new Dimension(70, 20));
        txtCustCode.setPreferredSize(new Dimension(70, 20));
        txtCustCode.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtCustCodeFocusLost(evt);
            }
        });

        // No gridx or gridy is set, so GridBagConstraints.RELATIVE places the code field right
        // after its label in row 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel3.add(txtCustCode, gridBagConstraints);

        lblName.setText("Name");
        lblName.setMaximumSize(new Dimension(80, 16));
        lblName.setMinimumSize(new Dimension(80, 16));
        lblName.setPreferredSize(new Dimension(80, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 3);
        jPanel3.add(lblName, gridBagConstraints);

        txtName.setMinimumSize(new Dimension(200, 20));
        txtName.setPreferredSize(new Dimension(200, 20));
        txtName.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtNameFocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        jPanel3.add(txtName, gridBagConstraints);

        lblAddress.setText("Address");
        lblAddress.setMaximumSize(new Dimension(80, 16));
        lblAddress.setMinimumSize(new Dimension(80, 16));
        lblAddress.setPreferredSize(new Dimension(80, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        jPanel3.add(lblAddress, gridBagConstraints);

        txtAddr1.setMinimumSize(new Dimension(200, 20));
        txtAddr1.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(txtAddr1, gridBagConstraints);

        txtAddr2.setMinimumSize(new Dimension(200, 20));
        txtAddr2.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(txtAddr2, gridBagConstraints);

        txtAddr3.setMinimumSize(new Dimension(200, 20));
        txtAddr3.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(txtAddr3, gridBagConstraints);

        txtAddr4.setMinimumSize(new Dimension(200, 20));
        txtAddr4.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(txtAddr4, gridBagConstraints);

        jButton2.setText("Lookup");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 10, 0, 5);
        jPanel3.add(jButton2, gridBagConstraints);

        lblPostCode.setText("PostCode");
        lblPostCode.setMaximumSize(new Dimension(70, 14));
        lblPostCode.setPreferredSize(new Dimension(70, 14));
        // Row 5, column 0 lines this label up with txtAddr4, so the fourth address line acts as
        // the postcode input. The Lookup button sits in column 2 of the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(lblPostCode, gridBagConstraints);

        // Only the NORTH slot of pnl_Details is filled here; initForm adds the contact panel to
        // CENTER and the customer ID panel to SOUTH.
        pnl_Details.add(jPanel3, BorderLayout.NORTH);

        jPanel1.add(pnl_Details, BorderLayout.CENTER);

        pnl_Currency.setBorder(BorderFactory.createTitledBorder("Customer Currency"));
        pnl_Currency.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 5));

        lblCurrency.setText("Code");
        lblCurrency.setMaximumSize(new Dimension(80, 16));
        lblCurrency.setMinimumSize(new Dimension(80, 16));
        lblCurrency.setPreferredSize(new Dimension(80, 16));
        pnl_Currency.add(lblCurrency);

        currencyCombo.setName("cmbCurrency");
        currencyCombo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                currencyComboItemStateChanged(evt);
            }
        });

        pnl_Currency.add(currencyCombo);

        // The currency panel sits above the details, but handleAssigningCurrency hides it.
        jPanel1.add(pnl_Currency, BorderLayout.NORTH);

        mainPanel.add(jPanel1, BorderLayout.CENTER);

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // pack() sizes the frame from the preferred sizes set here; showMe later replaces that
        // size with a fixed one.
        pack();
    }//GEN-END:initComponents

    /**
     * Enables Save once the code field has content, which covers codes typed by hand. It never
     * disables Save again.
     */
    private void txtCustCodeFocusLost(FocusEvent evt)//GEN-FIRST:event_txtCustCodeFocusLost
    {//GEN-HEADEREND:event_txtCustCodeFocusLost
        if(txtCustCode.getText() != null && !txtCustCode.getText().isEmpty())
            butSave.setEnabled(true);
    }//GEN-LAST:event_txtCustCodeFocusLost
    
    /**
     * Generates a code from the name when the user leaves the name field, but only when no prefix
     * was entered and no code exists yet. This keeps a typed or generated code from being
     * replaced.
     */
    private void txtNameFocusLost(FocusEvent evt)//GEN-FIRST:event_txtNameFocusLost
    {
		String prefix = atfPrefix.getText();
		if(!txtName.getText().isEmpty() && prefix.isEmpty() && (txtCustCode.getText() == null || txtCustCode.getText().isEmpty())){
			generateCodeFromName(txtName.getText());
		}
    }//GEN-LAST:event_txtNameFocusLost
    
    /**
     * Pressing Enter in the prefix field does the same as the Generate button.
     */
    private void atfPrefixActionPerformed(ActionEvent evt)//GEN-FIRST:event_atfPrefixActionPerformed
	{
		runGenerateAction();
    }//GEN-LAST:event_atfPrefixActionPerformed
    
    /**
     * Opens the full customer view for the saved customer; the button is only enabled after a
     * successful save.
     */
    private void butDetailsActionPerformed(ActionEvent evt)//GEN-FIRST:event_butDetailsActionPerformed
    {//GEN-HEADEREND:event_butDetailsActionPerformed
        handleUpdateDetails();
    }//GEN-LAST:event_butDetailsActionPerformed
    
    private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
        dispose();
    }//GEN-LAST:event_butCancelActionPerformed
    
    
    /**
     * Blanks every visible field and disables Save and Details. thisCustomer is left as it is,
     * including any depot and code set by generation, and the prefix and currency are not reset.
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
		
		contactPanel.setName("");
		contactPanel.setEmail("");
		contactPanel.setPhone("");
		contactPanel.setFax("");
		
		customerIDPanel.setCustomerID("");
    }
    
    /** @return Plain text to display of missing data */
    private String enoughDetailsEntered()
    {
    	// Builds a newline-separated list of missing items. For example, a blank name and a blank
    	// first address line give "Customer Name\nAddress Line". An empty string means the form is
    	// complete.
    	String missing = "";
    	
    	if ( txtName.getText().trim().length() == 0)
    	{
    		missing = "Customer Name";
    	}
    	
    	if ( txtAddr1.getText().trim().length() == 0)
    	{
    		if ( missing.length() == 0)
    		{
    			missing = "Address Line";
    		}
    		else
    		{
    			missing += "\nAddress Line";
    		}
    	}
    	
    	// The contact panel reports its own problems as text, and an empty string means it is
    	// valid; that text is appended after the address check.
    	String contactValid = contactPanel.isDetailsValid();
    	
    	if(!contactValid.isEmpty()){
    		if(missing.length() == 0){
    			missing = contactValid;
    		}
    		else{
    			missing += "\n" + contactValid;
    		}
    	}
    	   	
    	return missing;
    }
    /**
     * Validates and saves the customer, its contact, the optional customer ID and the loyalty
     * membership, in that order. It returns true only when every step has run. Returning false
     * leaves the editor open, except when the user chooses to abandon over a duplicate email.
     */
    private boolean handleUpdateCustomer()
    {
		
		// Checking for blank-only input with trim keeps a result made only of whitespace from
		// blocking the save.
		String result = enoughDetailsEntered();
    	if ( result.trim().length() > 0 )
    	{
    		Helper.msgBoxI(this, "Not enough details provided to allow a save.\n Missing :\n\n" + result, "Missing Details");
    		return false;
    	}

		// The duplicate-email check runs only when configuration requires email and an email was
		// actually entered.
		if (SystemConfiguration.isCustomerEmailRequired() && !contactPanel.getCustomerContact().getEmail().isEmpty())
		{
			List<CustomerContact> contacts = CustomerContact.findByEmail(contactPanel.getCustomerContact().getEmail());
			if (contacts.size() > 0)
			{
				// Answering Yes closes the editor without saving; answering No continues the save
				// with the duplicate email.
				if (Helper.msgBoxYesNo(this, "The email address " + contactPanel.getCustomerContact().getEmail() + " is on the system already\n Would you like to abandon?", "EMail Address Found") == JOptionPane.YES_OPTION)
				{
					this.dispose();
					return false;
				}
			}
		}

		// the code may have been entered by hand - check it is not already in use
		String custCode = txtCustCode.getText().trim();
		// The existence check is scoped to the current depot, and a blank code skips it.
		if(!custCode.isEmpty() && Customer.exists(SystemInfo.getDepot().getAcdepot(), custCode)){
			Helper.msgBoxI(this, "Customer: " + SystemInfo.getDepot().getAcdepot() + "/" +  custCode + " already exists", "Customer Code Exists");
			return false;
		}
    	    	
    	try
		{
			// Every text field is trimmed before storing. Discounts on a new customer are always
			// saved as zero.
			thisCustomer.setCod(txtCustCode.getText().trim());
			thisCustomer.setNam(txtName.getText().trim());
			thisCustomer.setAdd1(txtAddr1.getText().trim());
			thisCustomer.setAdd2(txtAddr2.getText().trim());
			thisCustomer.setAdd3(txtAddr3.getText().trim());
			thisCustomer.setAdd4(txtAddr4.getText().trim());
			thisCustomer.setHireDisc(new BigDecimal("0.00"));
			thisCustomer.setSalesDisc(new BigDecimal("0.00"));
			// set so the search field is updated on save
			thisCustomer.setUpdateSearch(true);
			// A depot already set by code generation is kept; otherwise the current depot is used.
			if (thisCustomer.getDepot() == 0)
				thisCustomer.setDepot(SystemInfo.getDepot().getAcdepot());
			thisCustomer.setRestock(SystemConfiguration.isDefaultNewCustomerRestock());
			thisCustomer.saveAllDetails();
			// Property-change listeners get the customer as soon as it is stored, before the
			// contact and customer ID are written.
			firePropertyChange("Customer", null, thisCustomer);
			// The flag is set only for the save above, so any later save of this object does not
			// rebuild the search field.
			thisCustomer.setUpdateSearch(false);
			
			//create the contact too
			contact = contactPanel.getCustomerContact();
			
			// The contact is tied to the customer by the code and depot just saved, so it has to
			// be written after the customer.
			contact.setCod(thisCustomer.getCod());
			contact.setDepot(thisCustomer.getDepot());
			contact.setTyp("A");
			contact.setPlantlist(new Integer(0));
			contact.save();
			firePropertyChange("Contact", null, contact);
			thisCustomer.setCustomerContact(contact);
			
			//save the customer ID too...
			if (!customerIDPanel.getCustomerID().isEmpty())
			{
				// Written only after the customer save, using the same code and depot as keys.
				CustomerID custid = new CustomerID();
				custid.setCod(thisCustomer.getCod());
				custid.setDepot(thisCustomer.getDepot());
				custid.setTxt(customerIDPanel.getCustomerID());
				custid.save();
			}		
			
			// Skipped entirely unless loyalty is enabled in configuration.
			handleAddAsLoyaltyMember();
			
			// Observers are notified only after all the writes above have succeeded.
			ob.announce();
			
			// When Details editing is configured off, a save closes the editor. Otherwise it stays
			// open so butSaveActionPerformed can enable Details.
			if (SystemConfiguration.isNewCustomerEditDetails() == false)
			{
				dispose();
			}
		}
		catch (JDataUserException dce)
		{
			// The save is reported as failed if a step throws JDataUserException. Any writes that
			// finished before that step are not undone here.
			JOptionPane.showMessageDialog(this, "Error Saving Customer" + dce.getMessage(), "Error Updating Customer", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
    }    	    
 

	/**
	 * Creates a loyalty member for the customer just saved when loyalty is enabled.
	 */
	private void handleAddAsLoyaltyMember()
	{
		if (SystemConfiguration.isCustomerLoyaltyEnabled() == false)
			return;

		// add as member
		LoyaltyManager loyaltyManager = new LoyaltyManager(thisCustomer);
		loyaltyManager.createLoyaltyMember();

	}
    
    private void handleUpdateDetails()
    {
  		// Proceed With Create Details
		ifrmCustomerView.newIFrame(true, thisCustomer).showMe();
		// The editor closes once the customer view has been opened, so further edits happen in
		// that view.
		dispose();
    }
    
    private boolean forcedContactsCreated() throws JDataUserException
    {
    	// Shows the contacts dialog; on cancel the customer is kept only if contacts are optional.
   		DlgCustomerContacts dlg = new DlgCustomerContacts(thisCustomer);
	   	dlg.showMe();
   	
   		if (dlg.getReturnStatus() == DlgCustomerContacts.RET_CANCEL)
   		{
   			if (SystemConfiguration.isCustomerContactOptional() == true)
   			{
   				// create contacts optional. save just customer details
   				thisCustomer.save();
	    		return true;
   			}
   			
	   		thisCustomer.setDeleted();
	   		thisCustomer.save(); 

	   		//create new
	   		thisCustomer = new Customer();
	    	thisCustomer.setDepot((short) thisDepot);
			thisCustomer.setCod(txtCustCode.getText());
			thisCustomer.setAccountType("C");
	    		    		
    		return false;
    	}
   		else
   		{
			return true;
   		}
    }
    /**
     * Clears the form; initForm disables this button when editing an existing customer.
     */
    private void butClearActionPerformed(ActionEvent evt)//GEN-FIRST:event_butClearActionPerformed
    {//GEN-HEADEREND:event_butClearActionPerformed
		clearPage();
    }//GEN-LAST:event_butClearActionPerformed
    
	/**
	 * Generates a code from the typed prefix. The prefix is upper-cased and written back to its
	 * field, so "ab" becomes "AB". An empty prefix shows a message and stops before any code is
	 * requested.
	 */
	private void runGenerateAction()
    {
        String lsCustCode = "";
		StringBuffer lSB_Prefix = new StringBuffer(atfPrefix.getText().trim().toUpperCase());
        atfPrefix.setText(lSB_Prefix.toString());
        
        if(lSB_Prefix.length() <= 0)
        {
            DCSUtils.displayInformationMessage("Please enter a Prefix and try again.");
            return;
        }
        
        try
        {
            // The generated code depends on both the current depot and the prefix.
            lsCustCode = Customer.getAutoGeneratedCode(SystemInfo.getDepot().getAcdepot(), lSB_Prefix.toString());
        }
        catch(DCException dce)
        {
            // A generation failure is printed to standard output only. The code field and
            // thisCustomer are left unchanged and Save is not enabled.
            System.out.println("Error:" + dce.getDescription() + "\n" + dce.getOriginalDescription());
            return;
        }
        // The code is shown and also stored on thisCustomer along with the current depot. Focus
        // then moves to the name with its text selected, ready to be typed over.
        txtCustCode.setText(lsCustCode);
		thisCustomer.setDepot(SystemInfo.getDepot().getAcdepot());
		thisCustomer.setCod(lsCustCode);
        txtName.selectAll();
        txtName.requestFocus();
        butSave.setEnabled(true);
    }
    
    private void butGenerateActionPerformed(ActionEvent evt)//GEN-FIRST:event_butGenerateActionPerformed
    {//GEN-HEADEREND:event_butGenerateActionPerformed
		runGenerateAction();
    }//GEN-LAST:event_butGenerateActionPerformed

    /**
     * After a successful save, Save is disabled so the same customer cannot be written again, and
     * Details is enabled.
     */
    private void butSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_butSaveActionPerformed
    {//GEN-HEADEREND:event_butSaveActionPerformed
    	  if(handleUpdateCustomer()){
    		  butDetails.setEnabled(true);
    		  butSave.setEnabled(false);
    	  }       
    }//GEN-LAST:event_butSaveActionPerformed

    private void currencyComboItemStateChanged(ItemEvent evt)//GEN-FIRST:event_currencyComboItemStateChanged
    {//GEN-HEADEREND:event_currencyComboItemStateChanged
        // A combo box fires DESELECTED for the old item and SELECTED for the new one, so only
        // SELECTED updates the customer's currency.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
			ForeignExchange selectedCurrency = currencyCombo.getSelectedCurrency();
            thisCustomer.setCurrency(selectedCurrency.getCod());
        }
    }//GEN-LAST:event_currencyComboItemStateChanged
    
    
    /**
     * Uses the text in the fourth address line as the postcode to look up. If the service
     * responds, the user picks an address from a dialog, and the chosen one fills the form.
     */
    private void handleLookupPostCode()
    {
		PostCodeAddressesModel model = new PostCodeAddressesModel();
		// lookup address details for the postcode just entered
		model.getCraftyResponse(txtAddr4.getText());
		// With no usable response no dialog opens and the form is left unchanged.
		if (model.responseOk())
		{
			DlgPostCodeAddressses dialog = new DlgPostCodeAddressses(model.getBeanTableModel());
			// The selected address is read after showMe returns. A null result, such as a closed
			// dialog, leaves the form unchanged.
			dialog.showMe(true);
			PostCodeAddressBean bean = dialog.getSelectedAddress();
		
			if (bean != null)
			{
				// set the address
				handleUpdateAddress(bean);
			}
		}
    	
    }
    
	/**
	 * Copies the chosen address into the form. The name is replaced by the organisation name, and
	 * the fourth line receives the postcode.
	 */
	private void handleUpdateAddress(PostCodeAddressBean bean)
	{
		txtName.setText(bean.getOrganisationName());
		txtAddr1.setText(bean.getAdd1());
		txtAddr2.setText(bean.getAdd2());
		txtAddr3.setText(bean.getAdd3());
		txtAddr4.setText(bean.getPostcode());
	}

	/**
	 * Uses the upper-cased first three characters of the name as the prefix. For example, "Smith &
	 * Co" gives "SMI", while a shorter name such as "Al" is used whole as "AL".
	 */
	private void generateCodeFromName(String aCustName)
	{
		String prefix = aCustName.toUpperCase();
		if (prefix.length() > 3)
		{
			prefix = prefix.substring(0, 3);
		}
		String lsCustCode = "";
		try
		{
		// Unlike runGenerateAction, a failure here is rethrown as an unchecked WrappedException.
		// It therefore propagates out of the focus listener instead of being printed.
		lsCustCode = Customer.getAutoGeneratedCode(SystemInfo.getDepot().getAcdepot(), prefix);
		} catch (DCException ex)
		{
			throw new WrappedException(ex);
		}
		// As with prefix generation, the code is both displayed and set on thisCustomer with the
		// current depot, and Save becomes available.
		txtCustCode.setText(lsCustCode);

		thisCustomer.setDepot(SystemInfo.getDepot().getAcdepot());
		thisCustomer.setCod(lsCustCode);
		butSave.setEnabled(true);
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private AlphaTextField atfPrefix;
    private JButton butCancel;
    private JButton butClear;
    private JButton butDetails;
    private JButton butGenerate;
    private JButton butSave;
    private CurrencyCombo currencyCombo;
    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel lblAddress;
    private JLabel lblCurrency;
    private JLabel lblCustCode;
    private JLabel lblName;
    private JLabel lblPostCode;
    private JLabel lblPrefix;
    private JPanel mainPanel;
    private JPanel pnl_Currency;
    private JPanel pnl_Details;
    private JPanel pnl_GenerateCode;
    private JPanel pnl_Navigation;
    private JTextField txtAddr1;
    private JTextField txtAddr2;
    private JTextField txtAddr3;
    private JTextField txtAddr4;
    private JTextField txtCustCode;
    private JTextField txtName;
    // End of variables declaration//GEN-END:variables
	
}
