/*
 * Lets a user review and change an existing customer payment, then process it. The constructor
 * builds the Swing form, loads the cash-account list and a default date, and then copies the
 * values of the given ProcessPayment into the fields, replacing those defaults. In POH view the
 * date, amount, reference and lodged-at fields are disabled. A confirmed OK writes the field
 * values back into the same ProcessPayment, calls completePayment and closes with RET_OK. A
 * confirmed cancel closes with RET_CANCEL, and the caller reads getReturnStatus once the dialog is
 * hidden to learn which happened.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessModifyPayment;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;

import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class DlgEditCustomerPayment extends DCSDialog {

	/**
	 * Values that getReturnStatus can report; RET_OK is set only after completePayment has
	 * returned in handleOK.
	 */
	public static final int	RET_CANCEL = 0;
	public static final int	RET_OK = 1;
	/**
	 * Starts as RET_CANCEL, so closing from the title bar also reports a cancel, because that path
	 * disposes the dialog without running handleCancel or handleOK.
	 */
	private int	returnStatus = RET_CANCEL;
	/**
	 * Model returned by Nominal.getCashAccounts() and installed in init; displayPayment selects
	 * the payment's account from it, and setProcessPaymentValues reads back both the selected
	 * index and the selected item's text.
	 */
	private DCSComboBoxModel mboCashAccount;
	
	/**
	 * The payment being edited, shared with the caller, which sees every value that
	 * setProcessPaymentValues writes into it and the effect of completePayment.
	 */
	private ProcessPayment	thisPayment = null;
	private Customer thisCustomer = null;
	/**
	 * When true, displayPayment disables the date, amount, reference and lodged-at fields, and the
	 * customer property listener keeps the cash-account combo disabled; OK still writes the shown
	 * values back and processes the payment.
	 */
	private boolean _pohView = false;
	
    /** Creates new form DlgEditCustomerPayment */
    public DlgEditCustomerPayment(ProcessPayment aPayment)
    {
    	// Opens the normal, editable view.
    	this(aPayment, false);
    }
    
    /**
     * The steps must stay in this order: _pohView is set before anything reads it, initComponents
     * must create the components before init and displayPayment use them, and displayPayment runs
     * after init so the payment's own date replaces the operating date that init sets.
     */
    public DlgEditCustomerPayment(ProcessPayment aPayment, boolean isPOH)
    {
    	_pohView = isPOH;
        initComponents();
        thisPayment = aPayment;
        thisCustomer = thisPayment.getCurrentCustomer();
        setPreferredSize(490, 240);
        init();
   		displayPayment();
    }
    
    /**
     * Installs the cash-account model, links the name-and-address panel to the customer search
     * bean, and makes the date picker editable, which undoes the setEditable(false) call made in
     * initComponents.
     */
    private void init()
    {
		mboCashAccount = Nominal.getCashAccounts();
		cboCashAccount.setModel(mboCashAccount);
		beanCustomerNameAddress.attachTo(beanCustomerCode);
		beanPaymentDate.setEditable(true);
		// This is only a default; displayPayment overwrites it with the payment's date straight
		// afterwards.
		beanPaymentDate.setDate(SystemInfo.getOperatingDate());
    }
    
    /**
     * Stores the status before hiding and disposing, so getReturnStatus gives it to the caller
     * afterwards.
     */
    private void doClose(int retStatus) 
	{
	  this.returnStatus = retStatus;
	  setVisible(false);
	  dispose();
	}
	
	public int getReturnStatus() 
	{
	  return returnStatus;
	}

    /**
     * Copies each current value of thisPayment into its field. The method combo shows index 1 for
     * a smart-card payment and index 0 otherwise, which matches the two entries set in
     * initComponents. The payment must be a ProcessModifyPayment, because the cast after the
     * method step throws ClassCastException for any other ProcessPayment, and that aborts the
     * constructor.
     */
    private void displayPayment()
    {
    	// The cash-account combo starts disabled; only a "Customer" property change from
    	// beanCustomerCode enables it, and only outside POH view.
    	cboCashAccount.setEnabled(false);
		beanCustomerCode.setCustomer(thisPayment.getCurrentCustomer());
		beanPaymentDate.setDate(thisPayment.getCurrentPaymentDate());
		ftxPaymentAmount.setValue(thisPayment.getCurrentPayment());
		txtReference.setText(thisPayment.getCurrentReference());
		cboPaymentMethod.setSelectedIndex(thisPayment.isSmartCard() ? 1 :0 );
		((ProcessModifyPayment)thisPayment).getSledger();
		// On a non-editable JComboBox, setSelectedItem leaves the current selection unchanged when
		// the payment's account is not among the model's entries.
		cboCashAccount.setSelectedItem(thisPayment.getCashAccount());
		// A payment with no depot is shown against the system's current depot, so the lodged-at
		// combo is filled here, and that depot is stored in the payment if OK is pressed.
		Depot d = thisPayment.getCurrentDepot();
		if (d == null)
		{
			d = SystemInfo.getDepot();
		}
		comboLodgedAt.setDepot(d);
		
		// In POH view these four fields are disabled; the customer bean was already disabled in
		// initComponents, and this method never disables the payment-method combo.
		Helper.setComponentEnabled(beanPaymentDate, !_pohView);
		Helper.setComponentEnabled(ftxPaymentAmount, !_pohView);
		Helper.setComponentEnabled(txtReference, !_pohView);
		Helper.setComponentEnabled(comboLodgedAt, !_pohView);
    }

	/**
	 * Writes every field back into thisPayment. The method is public and is also called by
	 * handleOK just before completePayment.
	 */
	public void setProcessPaymentValues()
	{
		thisPayment.setCurrentCustomer(beanCustomerCode.getCustomer());
		// The customer is stored before this check, so when the exception is thrown the payment
		// already holds the form's customer but none of the later values.
		Depot d = comboLodgedAt.getDepot();
		if (d == null) throw new ApplicationException("You must specify a location for the payment!");
		thisPayment.setCurrentDepot(d);
		// The cast to BigDecimal reads the value of the field, which is built with
		// Helper.getFormatBigDecimal2().
		thisPayment.setCurrentPayment((BigDecimal)ftxPaymentAmount.getValue());
		thisPayment.setCurrentPaymentDate(beanPaymentDate.getDate());
		thisPayment.setCurrentReference(txtReference.getText());
		// Both the raw method index and a smart-card flag are stored: index 1 ("Smart card") gives
		// true, and index 0 ("Cash/Cheque") gives false.
		thisPayment.setCboTransType(cboPaymentMethod.getSelectedIndex());
		thisPayment.setSmartCard(cboPaymentMethod.getSelectedIndex() == 1 ? true : false);
		// The cash account follows the same pattern, storing the index and the selected item's
		// text; toString is called on the selection, so an item must be selected.
		thisPayment.setCboCashAccount(cboCashAccount.getSelectedIndex());
		thisPayment.setCashAccount(cboCashAccount.getSelectedItem().toString());
	}
	
	/**
	 * Asks before discarding the edits. Only a No answer keeps the dialog open; Yes, or closing
	 * the confirmation box, closes it with RET_CANCEL, and nothing is written to thisPayment.
	 */
	private void handleCancel()
	{
    	int result = JOptionPane.showConfirmDialog(this, "Canceling now will lose Payment Changes entered.\nDo you wish to close?", "Confirm Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.NO_OPTION) return;
			doClose(RET_CANCEL);
	}
	
	/**
	 * Writes the fields into thisPayment and processes the payment only after Yes. If
	 * setProcessPaymentValues throws, as it does when no lodged-at depot is chosen, or if
	 * completePayment throws, doClose is skipped, so the dialog stays open and the return status
	 * stays RET_CANCEL.
	 */
	private void handleOK()
	{
    	int result = JOptionPane.showConfirmDialog(this, "Finishing now will process the Payment,\nDo you wish to continue?", "Confirm Finish", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Unlike cancel, only an explicit Yes goes on to process the payment.
		if (result != JOptionPane.YES_OPTION) return;
		setProcessPaymentValues();
		thisPayment.completePayment();
		doClose(RET_OK);		
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
        private void initComponents() {
                popup = new javax.swing.JPopupMenu();
                mnuAllocate = new javax.swing.JMenuItem();
                mnuReverse = new javax.swing.JMenuItem();
                pnlPayment = new javax.swing.JPanel();
                jLabel2 = new javax.swing.JLabel();
                jLabel1 = new javax.swing.JLabel();
                jLabel13 = new javax.swing.JLabel();
                jLabel14 = new javax.swing.JLabel();
                txtReference = new javax.swing.JTextField();
                jLabel15 = new javax.swing.JLabel();
                cboPaymentMethod = new javax.swing.JComboBox<String>();
                jLabel16 = new javax.swing.JLabel();
                cboCashAccount = new javax.swing.JComboBox<Object>();
                jLabel31 = new javax.swing.JLabel();
                beanCustomerCode = new beanCustomerSearch();
                // The formatter decides how amounts are parsed and shown; setProcessPaymentValues
                // casts the resulting value to BigDecimal.
                ftxPaymentAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
                beanPaymentDate = new beanDatePicker();
                beanCustomerNameAddress = new beanNameAddress();
                lblLodgedAt = new javax.swing.JLabel();
                comboLodgedAt = new ie.galrirel.accounts.common.ComboDepot();
                pnlRemaining = new javax.swing.JPanel();
                panelFooter = new javax.swing.JPanel();
                panelControls = new javax.swing.JPanel();
                btnOK = new javax.swing.JButton();
                btnCancel = new javax.swing.JButton();

                mnuAllocate.setText("Auto Allocation");
                popup.add(mnuAllocate);

                mnuReverse.setText("Reverse Allocation");
                popup.add(mnuReverse);

                // The content pane stacks three panels in a GridBagLayout: pnlPayment with the
                // fields, pnlRemaining at row 3 and panelFooter with the buttons at row 4.
                getContentPane().setLayout(new java.awt.GridBagLayout());

                // Closing from the title bar disposes the dialog directly, skipping handleCancel's
                // confirmation, and returnStatus keeps its RET_CANCEL default.
                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                setResizable(false);
                // In this grid the labels fill column 0 from row 0 to row 6 (Depot, Customer,
                // Payment, Date, Reference, Payment Method, Lodged At), the inputs start at column
                // 1, and the name-and-address panel and cash account sit in columns 4 and 5.
                pnlPayment.setLayout(new java.awt.GridBagLayout());

                pnlPayment.setMinimumSize(new java.awt.Dimension(480, 170));
                pnlPayment.setPreferredSize(new java.awt.Dimension(480, 170));
                jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel2.setText("Customer");
                java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 1;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel2, gridBagConstraints1);

                jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel1.setText("Payment");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 2;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel1, gridBagConstraints1);

                jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel13.setText("Date");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 3;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel13, gridBagConstraints1);

                jLabel14.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel14.setText("Reference");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 4;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel14, gridBagConstraints1);

                txtReference.setFont(new java.awt.Font("Dialog", 0, 11));
                // A single space serves as a placeholder; displayPayment replaces it with the
                // payment's reference.
                txtReference.setText(" ");
                txtReference.setMinimumSize(new java.awt.Dimension(90, 20));
                txtReference.setPreferredSize(new java.awt.Dimension(90, 20));
                // Pressing Enter in the reference field moves focus to the next component.
                txtReference.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                txtReferenceActionPerformed(evt);
                        }
                });

                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 4;
                gridBagConstraints1.gridwidth = 2;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(0, 2, 2, 0);
                pnlPayment.add(txtReference, gridBagConstraints1);

                jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel15.setText("Payment Method");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 5;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel15, gridBagConstraints1);

                cboPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
                // The index order matters, because displayPayment and setProcessPaymentValues
                // treat index 1 as smart card and index 0 as cash or cheque.
                cboPaymentMethod.setModel(new DefaultComboBoxModel<String>(new String[] { "Cash/Cheque", "Smart card" }));
                cboPaymentMethod.setMinimumSize(new java.awt.Dimension(110, 20));
                cboPaymentMethod.setPreferredSize(new java.awt.Dimension(110, 20));
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 5;
                gridBagConstraints1.gridwidth = 2;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(cboPaymentMethod, gridBagConstraints1);

                jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel16.setText("Cash Account");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 4;
                gridBagConstraints1.gridy = 5;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel16, gridBagConstraints1);

                cboCashAccount.setFont(new java.awt.Font("Dialog", 0, 11));
                cboCashAccount.setMinimumSize(new java.awt.Dimension(110, 20));
                cboCashAccount.setPreferredSize(new java.awt.Dimension(110, 20));
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 5;
                gridBagConstraints1.gridy = 5;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(cboCashAccount, gridBagConstraints1);

                jLabel31.setFont(new java.awt.Font("Dialog", 0, 11));
                jLabel31.setText("Depot");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 0;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(jLabel31, gridBagConstraints1);

                // The bean is disabled here and is never re-enabled in this class; it shows the
                // payment's customer, which displayPayment sets.
                beanCustomerCode.setEnabled(false);
                // This listener enables the cash-account combo when the bean reports a "Customer"
                // change.
                beanCustomerCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                        public void propertyChange(java.beans.PropertyChangeEvent evt) {
                                beanCustomerCodePropertyChange(evt);
                        }
                });

                // The customer bean spans three columns and two rows of the fields grid.
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridwidth = 3;
                gridBagConstraints1.gridheight = 2;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(beanCustomerCode, gridBagConstraints1);

                ftxPaymentAmount.setFont(new java.awt.Font("Dialog", 0, 11));
                ftxPaymentAmount.setMinimumSize(new java.awt.Dimension(80, 20));
                ftxPaymentAmount.setPreferredSize(new java.awt.Dimension(80, 20));
                ftxPaymentAmount.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                ftxPaymentAmountActionPerformed(evt);
                        }
                });

                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 2;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(ftxPaymentAmount, gridBagConstraints1);

                beanPaymentDate.setBackground(new java.awt.Color(255, 255, 255));
                // init makes the picker editable again, because it runs after this method.
                beanPaymentDate.setEditable(false);
                beanPaymentDate.setMaximumSize(new java.awt.Dimension(90, 20));
                beanPaymentDate.setMinimumSize(new java.awt.Dimension(90, 20));
                beanPaymentDate.setPreferredSize(new java.awt.Dimension(90, 20));
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 3;
                gridBagConstraints1.gridwidth = 2;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(beanPaymentDate, gridBagConstraints1);

                // The name-and-address panel spans columns 4 and 5 across rows 1 to 4; init
                // attaches it to beanCustomerCode.
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 4;
                gridBagConstraints1.gridy = 1;
                gridBagConstraints1.gridwidth = 2;
                gridBagConstraints1.gridheight = 4;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(beanCustomerNameAddress, gridBagConstraints1);

                lblLodgedAt.setFont(new java.awt.Font("Dialog", 0, 11));
                lblLodgedAt.setText("Lodged At");
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 6;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
                pnlPayment.add(lblLodgedAt, gridBagConstraints1);

                // The combo starts enabled here; displayPayment disables it in POH view.
                comboLodgedAt.setEnabled(true);
                gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 1;
                gridBagConstraints1.gridy = 6;
                gridBagConstraints1.gridwidth = 2;
                pnlPayment.add(comboLodgedAt, gridBagConstraints1);

                java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
                gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
                getContentPane().add(pnlPayment, gridBagConstraints12);

                pnlRemaining.setLayout(new java.awt.GridBagLayout());

                gridBagConstraints12 = new java.awt.GridBagConstraints();
                gridBagConstraints12.gridx = 0;
                gridBagConstraints12.gridy = 3;
                gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
                getContentPane().add(pnlRemaining, gridBagConstraints12);

                panelFooter.setMinimumSize(new java.awt.Dimension(447, 39));
                panelControls.setLayout(new java.awt.GridBagLayout());

                btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
                // getResource returns null when the image is not on the classpath, and the
                // ImageIcon constructor then throws, so the dialog cannot be built.
                btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
                // Alt+F presses OK, which matches the "Finish" wording of the confirmation that OK
                // opens.
                btnOK.setMnemonic('f');
                btnOK.setText("OK");
                btnOK.setMaximumSize(new java.awt.Dimension(75, 20));
                btnOK.setMinimumSize(new java.awt.Dimension(75, 20));
                btnOK.setPreferredSize(new java.awt.Dimension(75, 20));
                btnOK.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                btnOKActionPerformed(evt);
                        }
                });

                // OK sits at column 5 and Cancel at column 6 of panelControls, so Cancel appears
                // to the right of OK.
                gridBagConstraints12 = new java.awt.GridBagConstraints();
                gridBagConstraints12.gridx = 5;
                gridBagConstraints12.gridy = 0;
                gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
                panelControls.add(btnOK, gridBagConstraints12);

                btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
                btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
                btnCancel.setMnemonic('c');
                btnCancel.setText("Cancel");
                btnCancel.setMaximumSize(new java.awt.Dimension(85, 20));
                btnCancel.setMinimumSize(new java.awt.Dimension(85, 20));
                btnCancel.setPreferredSize(new java.awt.Dimension(85, 20));
                btnCancel.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                btnCancelActionPerformed(evt);
                        }
                });

                gridBagConstraints12 = new java.awt.GridBagConstraints();
                gridBagConstraints12.gridx = 6;
                gridBagConstraints12.gridy = 0;
                gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
                panelControls.add(btnCancel, gridBagConstraints12);

                panelFooter.add(panelControls);

                gridBagConstraints12 = new java.awt.GridBagConstraints();
                gridBagConstraints12.gridx = 0;
                gridBagConstraints12.gridy = 4;
                gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
                getContentPane().add(panelFooter, gridBagConstraints12);

                // pack sizes the dialog from the preferred sizes set above, and the constructor
                // then calls setPreferredSize(490, 240).
                pack();
        }//GEN-END:initComponents

	/**
	 * Reacts only to the "Customer" property and ignores other property changes from the bean.
	 */
	private void beanCustomerCodePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanCustomerCodePropertyChange
		if (evt.getPropertyName().equals("Customer"))
		{
			cboCashAccount.setEnabled(!_pohView);
		}
	}//GEN-LAST:event_beanCustomerCodePropertyChange

	/**
	 * Pressing Enter moves focus on from the reference field.
	 */
	private void txtReferenceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtReferenceActionPerformed
		txtReference.transferFocus();
	}//GEN-LAST:event_txtReferenceActionPerformed

	/**
	 * Pressing Enter moves focus on from the amount field.
	 */
	private void ftxPaymentAmountActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ftxPaymentAmountActionPerformed
		ftxPaymentAmount.transferFocus();
	}//GEN-LAST:event_ftxPaymentAmountActionPerformed

	/**
	 * The confirmation, write-back and processing all happen in handleOK.
	 */
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * The confirmation and close happen in handleCancel.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanCustomerSearch beanCustomerCode;
    private beanNameAddress beanCustomerNameAddress;
    private beanDatePicker beanPaymentDate;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JComboBox cboCashAccount;
    private javax.swing.JComboBox<String> cboPaymentMethod;
    private ie.galrirel.accounts.common.ComboDepot comboLodgedAt;
    /**
     * initComponents builds this field as a FocusFormattedTextField, and this class uses only
     * JFormattedTextField methods on it.
     */
    private javax.swing.JFormattedTextField ftxPaymentAmount;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel lblLodgedAt;
    private javax.swing.JMenuItem mnuAllocate;
    private javax.swing.JMenuItem mnuReverse;
    private javax.swing.JPanel panelControls;
    private javax.swing.JPanel panelFooter;
    private javax.swing.JPanel pnlPayment;
    private javax.swing.JPanel pnlRemaining;
    private javax.swing.JPopupMenu popup;
    private javax.swing.JTextField txtReference;
    // End of variables declaration//GEN-END:variables
    
}
