/*
 * Builds and runs a Swing panel for entering one supplier payment: bank account, payment date,
 * supplier, amount, reference, payment method and a bank-charge nominal. The constructor lays out
 * the components, picks the bank account from the supplied TransactionBean or the system default,
 * and announces that account's currency. Listeners on each component forward events to private
 * handlers. The handlers write amount, reference, supplier and bank account onto the shared
 * TransactionBean and fire panel property changes ("currency", "bank", "date", "supplier"). The
 * embedded CurrencyCalc listens for these, as can any outer container. Choosing a supplier whose
 * currency differs from the bank account's can switch the account, and clearing the supplier
 * resets the whole form.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.BigDecimalCbxCellEditor;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.transaction.TransactionEnquiry.TransactionBean;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.beans.BeanPaymentMethodCombo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;
import ie.galrirel.lockmanagement.ILockDatabase;
import ie.galrirel.lockmanagement.LockDatabase;
import ie.torletec.hire.calc.Day;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SupplierPaymentPanel extends JPanel
{
	/**
	 * Transaction being built; the handlers write amount, reference, supplier and bank account
	 * onto it, so it must be non-null wherever they run.
	 */
	private TransactionBean thisTransaction = null;
	private String currentSupplierCode = "";
	private Integer currentDepot = null;
	/**
	 * Supplier currently shown, taken from the supplier search in displaySupplier; set back to
	 * null when the supplier is suspended or the form is cleared.
	 */
	private Supplier thisSupplier = null;
	private DCSComboBoxModel mboPaymentType;
	private DCSComboBoxModel mboBankAccount;
	/**
	 * Replacement combo model built when the user accepts switching to the supplier's currency;
	 * once installed it, not mboBankAccount, backs cboBankAccount.
	 */
	private DCSComboBoxModel mboBankAccountCurrency;
	private int myListRow = 0;
	private boolean tabledChangedBusy = false;
	/**
	 * Flag pushed in by the enclosing form through nowDirty; kept apart from isDirty, which this
	 * panel's own edits set.
	 */
	private boolean isdirty  = false;
	private int paymentRowNdx = -1;
	private int plonexRowNdx = -1;
	private JComboBox cbxAllocationEditor = null;
	private JComboBox cbxDiscountEditor = null;
	private BigDecimalCbxCellEditor thisAllocationEditor = new BigDecimalCbxCellEditor();
	private BigDecimalCbxCellEditor thisDiscountEditor = new BigDecimalCbxCellEditor();
	private BigDecimalEditor cellEditor = new BigDecimalEditor(false);
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmSupplierPayment";
	/**
	 * Set true by payment, reference and supplier edits; reset to false only by clearForm.
	 */
	private boolean isDirty = false;
	/**
	 * Currency id of the selected bank account, cached by handleBankAccount or lazily by
	 * displaySupplier; null until one of them has run.
	 */
	private String bankAccountCurrency = null;
	private List currentReferences = new ArrayList();
	private String myBankAccount = null;
	private Period batchPeriod;
	private FocusFormattedTextField discountField = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	private ILockDatabase lock = new LockDatabase();
	/**
	 * Calendar day last announced through the "date" event, used to suppress repeat events for the
	 * same day; null means the next date always fires.
	 */
	private Day lastDay = null;
	private BeanOneLineDescription beanBankChargeNominalDescription;
	private BeanNominalSearch beanNominalSearch;
	private beanDatePicker beanPaymentDate;
	private BeanPaymentMethodCombo beanPaymentMethod;
	private beanSupplierSearch beanSupplierCode;
	private BeanOneLineDescription beanSupplierName;
	private CurrencyCalc calcCurrency;
	private JComboBox cboBankAccount;
	private FocusFormattedTextField ftxtBankCharge;
	private JLabel jLabel1;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel2;
	private JLabel lblDefaultNominal;
	private JTextField txtReference;
	
	
	/** Creates new form SupplierPaymentPanel */
	public SupplierPaymentPanel(TransactionBean aBean)
	{
		// Must run first: it creates every component the following lines configure and read.
		initComponents();
		thisTransaction = aBean;
		
		//link description
		beanBankChargeNominalDescription.attachTo(beanNominalSearch);
		
		// The calculator is registered as a listener on this panel so it receives every "currency"
		// event fired here, including the one at the end of the constructor.
		calcCurrency.setCalledFrom(CurrencyCalc._PAYMENT);
		this.addPropertyChangeListener(calcCurrency);
		
		mboBankAccount = Nominal.getBankAccounts();
		 
		cboBankAccount.setModel(mboBankAccount);
		// A transaction that already carries a nominal locks the combo to that account; disabling
		// it also stops displaySupplier from offering a currency switch.
		if (thisTransaction.getNominalId() != null) {
			mboBankAccount.setSelectedViaShadow(thisTransaction.getNominalId());
			cboBankAccount.setEnabled(false);
		}
		else  
		{
			mboBankAccount.setSelectedViaShadow(SystemInfo.getBankAccount());
			cboBankAccount.setEnabled(true);
		}

		beanSupplierName.attachTo(beanSupplierCode);
		beanPaymentDate.setEditable(true);
		beanPaymentDate.setDate(SystemInfo.getOperatingDate());
		
		// The selected shadow is the bank account code; null means neither the transaction's
		// nominal nor the system default matched an entry, and construction is aborted.
		String accountCode = (String)mboBankAccount.getSelectedShadow();
		if(accountCode == null)
		{
			throw new ApplicationException("Error setting up bank accounts!");
		}
		BankAccounts bank = BankAccounts.findbyPK(accountCode);
		if(bank == null)
		{
			throw new ApplicationException("Error setting currency on bank account " + accountCode);
		}
		ForeignExchange currency = ForeignExchange.findbyPK(bank.getCurrencyId());
		// A null old value makes PropertyChangeSupport fire unconditionally, so the calculator
		// always learns the starting currency.
		this.firePropertyChange("currency",null,currency);
		
		
	}
	
	/**
	 * Loads the Nominal behind the selected combo entry, caches its currency id, and updates the
	 * transaction's bank account. It fires "currency" only when the nominal has a currency, then
	 * always fires "bank". It runs from the item listener on selection and directly from
	 * displaySupplier after the combo model is swapped.
	 */
	private void handleBankAccount()
	{
		System.out.println("bankaccount");
		// The shadow of the selected entry is the nominal code passed to Nominal.findbyPK; the
		// model currently on the combo is read, so a swapped-in currency model is honoured.
		String bankAccount = ((DCSComboBoxModel)cboBankAccount.getModel()).getSelectedShadow().toString();
		Nominal nominal = Nominal.findbyPK(bankAccount);
		bankAccountCurrency = nominal.getCurrencyId();
		ForeignExchange currency = nominal.getCurrency();
		if(currency != null)
		{
			this.firePropertyChange("currency",null,currency);
		}
		
		if(thisTransaction != null)
        {
            thisTransaction.setBankAccount(nominal);
        }

			
		this.firePropertyChange("bank",null,nominal);

	}
	
	/**
	 * Only records the flag the main form sends; nothing else on the panel reacts to it.
	 */
	public void nowDirty(Object sender, boolean dirty)
	{
		System.out.println("Main Form has been sent dirty:" + dirty);

		if(dirty != isdirty)
        {
            isdirty = dirty;
        }
	}

	private void setDirty(boolean dirty)
	{
		isDirty = dirty;
	}
		
		
	// Stores the payment amount on the transaction
	private void handlePaymentEntry(BigDecimal payment)
	{
		try
        {
            if(thisTransaction != null)
            {
                calcCurrency.commitEdit();
				thisTransaction.setAmount(payment);

				setDirty(true);
            }
		}
		catch(java.text.ParseException e)
        {
			;
		}
	}
	
    /**
     * Lays the panel out on a GridBagLayout with labels in row 0, inputs in row 1 and descriptions
     * in row 2. The columns are 0 bank account, 1 date, 2 supplier, 4 payment calculator (five
     * columns wide), 12 method, 14 reference, 16 bank charge and 17 nominal. Each listener only
     * forwards to a private handler.
     */
    private void initComponents()
    {
        lblDefaultNominal = new JLabel();
        beanNominalSearch = new BeanNominalSearch();
        beanBankChargeNominalDescription = new BeanOneLineDescription();
        jLabel13 = new JLabel();
        ftxtBankCharge = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        cboBankAccount = new JComboBox();
        beanSupplierCode = new beanSupplierSearch();
        jLabel1 = new JLabel();
        calcCurrency = new CurrencyCalc();
        beanPaymentDate = new beanDatePicker();
        jLabel15 = new JLabel();
        jLabel2 = new JLabel();
        jLabel16 = new JLabel();
        txtReference = new JTextField();
        jLabel17 = new JLabel();
        beanPaymentMethod = new BeanPaymentMethodCombo();
        jLabel14 = new JLabel();
        beanSupplierName = new BeanOneLineDescription();

        setLayout(new GridBagLayout());

        lblDefaultNominal.setText("Nominal");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 17;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(lblDefaultNominal, gridBagConstraints1);

        beanNominalSearch.setName("beanNominalSearch");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 17;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 126;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(beanNominalSearch, gridBagConstraints1);

        beanBankChargeNominalDescription.setName("beanNominalDescription");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 17;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(beanBankChargeNominalDescription, gridBagConstraints1);

        jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel13.setText("Bank Charges");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 16;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel13, gridBagConstraints1);

        ftxtBankCharge.setColumns(10);
        ftxtBankCharge.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtBankCharge.setToolTipText("Currency amount");
        ftxtBankCharge.setFont(new Font("Dialog", Font.PLAIN, 11));
        ftxtBankCharge.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                ftxtBankChargePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 16;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(ftxtBankCharge, gridBagConstraints1);

        cboBankAccount.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboBankAccount.setName("cmbBankAccount");
        cboBankAccount.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                cboBankAccountItemStateChanged(evt);
            }
        });
        cboBankAccount.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cboBankAccountActionPerformed(evt);
            }
        });
        cboBankAccount.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                cboBankAccountPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(cboBankAccount, gridBagConstraints1);

        beanSupplierCode.setMaximumSize(new Dimension(150, 20));
        beanSupplierCode.setMinimumSize(new Dimension(150, 20));
        beanSupplierCode.setName("beanSupplierCode");
        beanSupplierCode.setPreferredSize(new Dimension(150, 20));
        beanSupplierCode.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanSupplierCodePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(beanSupplierCode, gridBagConstraints1);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("Payment");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints1);

        calcCurrency.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                calcCurrencyPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(calcCurrency, gridBagConstraints1);

        beanPaymentDate.setBackground(new Color(255, 255, 255));
        // Created non-editable here; the constructor makes the date picker editable once
        // construction has finished.
        beanPaymentDate.setEditable(false);
        beanPaymentDate.setFont(new Font("Dialog", Font.PLAIN, 11));
        beanPaymentDate.setMaximumSize(new Dimension(120, 20));
        beanPaymentDate.setMinimumSize(new Dimension(120, 20));
        beanPaymentDate.setPreferredSize(new Dimension(120, 20));
        beanPaymentDate.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanPaymentDatePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(beanPaymentDate, gridBagConstraints1);

        jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel15.setText("Payment Method");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 12;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel15, gridBagConstraints1);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel2.setText("Supplier");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel2, gridBagConstraints1);

        jLabel16.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel16.setText("Bank Account");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel16, gridBagConstraints1);

        txtReference.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Starts as a single space; clearForm later sets it to the empty string.
        txtReference.setText(" ");
        txtReference.setMinimumSize(new Dimension(90, 20));
        txtReference.setName("txtReference");
        txtReference.setPreferredSize(new Dimension(90, 20));
        txtReference.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtReferenceActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 14;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(txtReference, gridBagConstraints1);

        jLabel17.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel17.setText("Reference");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 14;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel17, gridBagConstraints1);

        beanPaymentMethod.setName("cmbCheque");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 12;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(beanPaymentMethod, gridBagConstraints1);

        jLabel14.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel14.setText("Date");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(jLabel14, gridBagConstraints1);

        beanSupplierName.setName("beanNominalDescription");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(beanSupplierName, gridBagConstraints1);

    }

    private void ftxtBankChargePropertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName()=="value")
        {
        }
    }

    private void cboBankAccountItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // A selection change delivers a DESELECTED event for the old item and a SELECTED event for
        // the new one; filtering keeps handleBankAccount to one run per change.
        if(evt.getStateChange() == ItemEvent.SELECTED)
        {
            this.handleBankAccount();
        }
    }

    private void cboBankAccountActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    private void cboBankAccountPropertyChange(java.beans.PropertyChangeEvent evt)
    {
    }

    /**
     * On a "Supplier" event, loads the chosen supplier and rejects a suspended one unless
     * configuration allows ledger transactions on suspended suppliers. Focus is moved to the
     * calculator for every property event from the search bean, not only "Supplier".
     */
    private void beanSupplierCodePropertyChange(java.beans.PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("Supplier"))
        {
            displaySupplier();
            if (thisSupplier!=null)
            {
                if (thisSupplier.isSuspended() && !SystemConfiguration.allowLedgerTransOnSuspendedSupplier())
                {
                    Helper.msgBoxI(this, "This Supplier is suspended. You cannot create a payment for him.", "Supplier Suspended");
                    thisSupplier = null;
                    // Clearing the search bean as well as the field keeps the visible supplier
                    // code in step with thisSupplier.
                    beanSupplierCode.setSupplier(thisSupplier);
                }
            }
            setDirty(true);
        }
        calcCurrency.requestFocus();
    }

    /**
     * A "calculated" event carries the payment amount; a null value is stored as zero, and focus
     * then moves on to the reference field.
     */
    private void calcCurrencyPropertyChange(java.beans.PropertyChangeEvent evt)
    {
        if(evt.getPropertyName()=="calculated")
        {
			// valueOf(0).setScale(2) yields 0.00, matching the two-decimal scale of entered
			// amounts.
			BigDecimal payment = BigDecimal.valueOf(0).setScale(2) ;
			Object value = evt.getNewValue();
			if(value!=null)
			{
				payment = (BigDecimal)value;
			}
			handlePaymentEntry(payment);
    		txtReference.requestFocus();
        }
    }

    /**
     * Reduces each "Date" event to a calendar Day and fires "date" only when that day differs from
     * lastDay. For example, two events that both fall on the same day produce a single "date"
     * notification.
     */
    private void beanPaymentDatePropertyChange(java.beans.PropertyChangeEvent evt)
    {
		if(evt.getPropertyName().equals("Date"))
		{
			Date paymentDate = beanPaymentDate.getDate();
			Day paymentDay = new Day(paymentDate);
			if(lastDay == null || !lastDay.equals(paymentDay))
			{
				lastDay = paymentDay;
				firePropertyChange ("date", null, (Date)evt.getNewValue());
			}
		}
    }

    /**
     * Runs when Enter is pressed in the reference field: it stores the text on the transaction,
     * marks the panel dirty and moves focus to the payment method.
     */
    private void txtReferenceActionPerformed(ActionEvent evt)
    {
    	thisTransaction.setRef(txtReference.getText());
    	beanPaymentMethod.requestFocus();
        setDirty(true);
    }

	/**
	 * Resets the panel for a new payment. It resets the transaction to the selected bank account, zeroes
	 * the amount, discount and bank charge, and clears the supplier. It then puts the date back to
	 * the operating date.
	 */
	private void clearForm()
	{
		thisTransaction.setAmount(BigDecimal.ZERO);
		thisTransaction.setRef("");
		thisTransaction.setSupplier((Supplier)null);
        // Re-reads the account from the combo's current model, which may be the currency-filtered
        // model installed by displaySupplier.
        thisTransaction.setBankAccount(Nominal.findbyPK(((DCSComboBoxModel)cboBankAccount.getModel()).getSelectedShadow().toString()));
		paymentRowNdx = -1;
		plonexRowNdx = -1;
		currentSupplierCode = new String("");
		calcCurrency.setAmount(Helper.ZERO);
        discountField.setValue(BigDecimal.ZERO);
        ftxtBankCharge.setValue(BigDecimal.ZERO);
		txtReference.setText("");
        thisSupplier = null;
        beanSupplierCode.setSupplier(thisSupplier);
        // Cleared before resetting the date so the operating-date event is announced again even if
        // that day was the last one sent.
        lastDay = null;
        beanPaymentDate.setDate(SystemInfo.getOperatingDate());
        // Deferred because clearForm is reached from beanSupplierCodePropertyChange, which then
        // calls calcCurrency.requestFocus. Running later lets the supplier field take focus last.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                System.out.println("focusing");
                SupplierPaymentPanel.this.beanSupplierCode.requestFocus();
            }
          });


		isDirty = false;
	}

	/**
	 * Shows the supplier chosen in the search bean, and clears the form when none is chosen. It
	 * offers to move to a bank account in the supplier's currency, then copies the supplier and
	 * its default payment method onto the transaction and panel. It ends by firing "supplier".
	 */
	private void displaySupplier()
	{
		thisSupplier = beanSupplierCode.getSupplier();
		if (thisSupplier==null)
		{
			clearForm();
			return;
		}
        String sc = thisSupplier.getCurrency();
        // Fills the cache when handleBankAccount has not yet run, so the currency comparison below
        // has a value.
        if(bankAccountCurrency == null)
		{
			String bankAccount = ((DCSComboBoxModel)cboBankAccount.getModel()).getSelectedShadow().toString();
			Nominal nominal = Nominal.findbyPK(bankAccount);
			bankAccountCurrency = nominal.getCurrencyId();
		}


        // The switch is offered only when the account is not locked, the supplier has a currency
        // code, and that code differs from the bank account's currency.
        if(cboBankAccount.isEnabled() && sc.length() != 0 && !bankAccountCurrency.equals(sc))
        {
            if (Helper.msgBoxYesNo(Helper.getMasterFrame(),"Change payment to supplier's currency?","Select")==JOptionPane.YES_OPTION)
            {
                mboBankAccountCurrency = Nominal.getBankAccounts();
                Nominal acc = null;
                int i = 0;
                // Linear search for the first account in the supplier's currency. With accounts in
                // EUR, GBP and USD and a USD supplier, the loop breaks at i=2. With a CHF
                // supplier, the loop ends at i=3, which equals the size.
                for (i=0; i<mboBankAccountCurrency.getSize();i++)
                {
                    acc = Nominal.findbyPK((String)mboBankAccountCurrency.getShadowElementAt(i));
                    if (sc.equals(acc.getCurrencyId())) break;
                }
                if (mboBankAccountCurrency.getSize()==i)
                {
                    Helper.msgBoxI(Helper.getMasterFrame(), "No " + sc + " bank accounts found", "No Matching Accounts");
                    // No match: the user is told, and the first account is selected instead.
                    i=0;
                }
                cboBankAccount.setModel(mboBankAccountCurrency);
                cboBankAccount.setSelectedIndex(i);
				// Called explicitly so the cached currency, the transaction and the
				// "currency"/"bank" events follow the newly selected account.
				handleBankAccount();
            }
        }
		thisSupplier.getTerms().getOnRemittance();
		thisTransaction.setSupplier(thisSupplier);
        PLPaymentType paymentType = null;
        // Supplier terms hold the payment method as a code; only a one-character code is looked up
        // through PLPaymentType.findBySingleChar.
        String paymentMethod = thisSupplier.getTerms().getPaymentMethod();
	    if (paymentMethod != null)
	    {
			if(paymentMethod.length() == 1)
			{
		        paymentType = PLPaymentType.findBySingleChar(paymentMethod);
			}
	    }
        if (paymentType != null)
        {
            // The payment type's number is used as the combo index; a null method, a code of any
            // other length, or a code with no match falls back to CHEQUE.
            beanPaymentMethod.setSelectedIndex(paymentType.getNumber());
        }
		else
        {
            beanPaymentMethod.setSelectedPaymentType(PLPaymentType.CHEQUE);
        }
		firePropertyChange ("supplier", null, thisSupplier);
	}
}
