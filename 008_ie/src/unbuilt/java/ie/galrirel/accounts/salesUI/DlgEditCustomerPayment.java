/*
 * A Swing dialog for editing an existing ProcessPayment. The constructor builds the widgets, loads
 * the cash account list and copies the payment's current values into the form. OK asks for
 * confirmation, writes the form back into the same payment object through setProcessPaymentValues,
 * and closes with RET_OK. Cancel asks for confirmation and closes with RET_CANCEL without touching
 * the payment. The caller reads getReturnStatus after the dialog closes to learn which path was
 * taken. The cash account combo starts disabled and is re-enabled only when the customer search
 * bean reports a "Customer" property change.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class DlgEditCustomerPayment extends DCSDialog 
{

	/**
	 * Values handed back through getReturnStatus: RET_OK only after a confirmed OK, RET_CANCEL
	 * otherwise.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so closing the window with the title bar button (DISPOSE_ON_CLOSE
	 * never calls doClose) also reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Model filled from Nominal.getCashAccounts() in init. The selected item's text and index are
	 * written back to the payment on OK.
	 */
	private DCSComboBoxModel mboCashAccount;

	/**
	 * The payment passed to the constructor. displayPayment reads it and setProcessPaymentValues
	 * writes it, so the caller sees the edits in the object it passed in.
	 */
	private ProcessPayment thisPayment = null;
	private Customer thisCustomer = null;
	private beanDatePicker beanPaymentDate;
	private beanNameAddress beanCustomerNameAddress;
	private JButton btnCancel;
	private JButton btnOK;
	private JComboBox cboCashAccount;
	private JComboBox cboPaymentMethod;
	private ComboDepot comboLodgedAt;
	private JFormattedTextField ftxPaymentAmount;
	private JLabel jLabel1;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel2;
	private JLabel jLabel31;
	private JLabel lblLodgedAt;
	private JMenuItem mnuAllocate;
	private JMenuItem mnuReverse;
	private JPanel panelControls;
	private JPanel panelFooter;
	private JPanel pnlPayment;
	private JPanel pnlRemaining;
	private beanCustomerSearch beanCustomerCode;
	private JPopupMenu popup;
	private JTextField txtReference;

	
	 /**
     * Creates the dialog for editing the given payment.
     * @param aPayment ProcessPayment
     */
    public DlgEditCustomerPayment(ProcessPayment aPayment) 
    {
        // Must run first, because init and displayPayment use the widget fields it creates and
        // would hit null fields otherwise.
        initComponents();
        
		// The payment has to be stored before displayPayment, which reads every value from it.
		this.thisPayment = aPayment;
		this.thisCustomer = this.thisPayment.getCurrentCustomer();
		this.setPreferredSize(490,240);
		// init runs before displayPayment so the cash account model is in place when
		// displayPayment selects the payment's account. The date init sets is then replaced by the
		// payment's own date.
		init();
		displayPayment();
	}
    
	private void init()
	{
		// The combo gets this model here rather than in initComponents, so it is empty until init
		// runs.
		this.mboCashAccount = Nominal.getCashAccounts();
		this.cboCashAccount.setModel(this.mboCashAccount);

		// Done before displayPayment sets a customer on the search bean, so the name and address
		// bean is attached by the time the customer is loaded.
		this.beanCustomerNameAddress.attachTo(this.beanCustomerCode);

		// Overrides the setEditable(false) applied in initComponents, leaving the payment date
		// editable in this dialog.
		this.beanPaymentDate.setEditable(true);
		this.beanPaymentDate.setDate(new Date());
	}

	/**
	 * Stores the status before hiding and disposing, so getReturnStatus returns the right value
	 * once the dialog is gone. Called only from handleOK and handleCancel.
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
	 * Copies the payment's fields into the widgets. It is called once from the constructor, after
	 * the listeners are registered in initComponents.
	 */
	private void displayPayment()
	{
		// The cash account starts locked. If setting the customer on the next line fires a
		// "Customer" property change, beanCustomerCodePropertyChange enables it again.
		this.cboCashAccount.setEnabled(false);

		this.beanCustomerCode.setCustomer(this.thisPayment.getCurrentCustomer());
		this.beanPaymentDate.setDate(this.thisPayment.getCurrentPaymentDate());
		this.ftxPaymentAmount.setValue(this.thisPayment.getCurrentPayment());
		this.txtReference.setText(this.thisPayment.getCurrentReference());
		// The payment method is an index into the two-item list built in initComponents: 0 is
		// Cash/Cheque and 1 is SmartCard. JComboBox throws IllegalArgumentException for an index
		// below -1 or of 2 or more, and -1 clears the selection.
		this.cboPaymentMethod.setSelectedIndex(this.thisPayment.getPaymentMethod());
		// Selected by item rather than by index, while setProcessPaymentValues writes back both
		// the index and the item's text.
		this.cboCashAccount.setSelectedItem(this.thisPayment.getCashAccount());
		this.comboLodgedAt.setDepot(thisPayment.getCurrentDepot());
	}

	/**
	 * The reverse of displayPayment: each widget value goes back into the payment. handleOK calls
	 * it just before closing with RET_OK. It is public, so a caller can also push the current form
	 * into the payment directly.
	 */
	public void setProcessPaymentValues()
	{
		this.thisPayment.setCurrentCustomer(this.beanCustomerCode.getCustomer());
		this.thisPayment.setCurrentDepot(this.comboLodgedAt.getDepot());
		// The formatted field's value is cast to BigDecimal. It is null if no value was ever set,
		// and the cast passes that null through to the payment.
		this.thisPayment.setCurrentPayment((BigDecimal)this.ftxPaymentAmount.getValue());
		this.thisPayment.setCurrentPaymentDate(this.beanPaymentDate.getDate());
		this.thisPayment.setCurrentReference(this.txtReference.getText());
		// Stored as the payment method index, using the same 0 = Cash/Cheque, 1 = SmartCard order
		// that displayPayment reads with getPaymentMethod.
		this.thisPayment.setCboTransType(this.cboPaymentMethod.getSelectedIndex());
		this.thisPayment.setCboCashAccount(this.cboCashAccount.getSelectedIndex());
		// getSelectedItem returns null when no cash account is selected, and toString then throws
		// NullPointerException. An empty cash account list therefore stops the OK path here.
		this.thisPayment.setCashAccount(this.cboCashAccount.getSelectedItem().toString());
	}

	/**
	 * Only an explicit No keeps the dialog open. Yes, or closing the confirmation box
	 * (CLOSED_OPTION), falls through to doClose(RET_CANCEL), discarding the edits because nothing
	 * is written to the payment.
	 */
	private void handleCancel()
	{
		int result;

		if((result = JOptionPane.showConfirmDialog(this, "Canceling now will lose Payment Changes entered." + "\n" + 
				 				"Do you wish to close?","Confirm Cancel",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)) == JOptionPane.NO_OPTION)
		{
		}
		else
		{
			doClose(RET_CANCEL);
		}
	}

	private void handleOK()
	{
		int result;

		// Only an explicit Yes writes the edited values into the payment and returns RET_OK.
		if((result = JOptionPane.showConfirmDialog(this, "Finishing now will process the Payment," + "\n" + 
				 				"Do you wish to continue?","Confirm Finish",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)) != JOptionPane.YES_OPTION)
		{
		}
		else
		{
			// The widgets are read before doClose disposes the dialog, and returnStatus is set
			// only after the payment is updated, so RET_OK always means the payment holds the
			// edited values.
			setProcessPaymentValues();
			doClose(RET_OK);
		}
	}

    /**
     * Builds the popup menu and the three panels and lays them out. pnlPayment holds labels in
     * column 0, inputs in columns 1-2, and the cash account plus name/address block in columns
     * 4-5, with the Depot row at 0 and Lodged At at row 6. The footer holds OK and Cancel. The
     * listeners registered here call back into the handler methods at the end of the class.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        this.popup = new JPopupMenu();
        this.mnuAllocate = new JMenuItem();
        this.mnuReverse = new JMenuItem();
        this.pnlPayment = new JPanel();
        this.jLabel2 = new JLabel();
        this.jLabel1 = new JLabel();
        this.jLabel13 = new JLabel();
        this.jLabel14 = new JLabel();
        this.txtReference = new JTextField();
        this.jLabel15 = new JLabel();
        this.cboPaymentMethod = new JComboBox();
        this.jLabel16 = new JLabel();
        this.cboCashAccount = new JComboBox();
        this.jLabel31 = new JLabel();
        this.beanCustomerCode = new beanCustomerSearch();
        // The amount field uses the number format from Helper, and its value is later cast to
        // BigDecimal in setProcessPaymentValues.
        this.ftxPaymentAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        this.beanPaymentDate = new beanDatePicker();
        this.beanCustomerNameAddress = new beanNameAddress();
        this.lblLodgedAt = new JLabel();
        this.comboLodgedAt = new ComboDepot();
        this.pnlRemaining = new JPanel();
        this.panelFooter = new JPanel();
        this.panelControls = new JPanel();
        this.btnOK = new JButton();
        this.btnCancel = new JButton();
        this.mnuAllocate.setText("Auto Allocation");
        popup.add(this.mnuAllocate);
        this.mnuReverse.setText("Reverse Allocation");
        popup.add(this.mnuReverse);
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        this.pnlPayment.setLayout(new GridBagLayout());
        this.pnlPayment.setMinimumSize(new Dimension(480, 170));
        this.pnlPayment.setPreferredSize(new Dimension(480, 170));
        this.jLabel2.setFont(new Font("Dialog", 0, 11));
        this.jLabel2.setText("Customer");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel2, gridBagConstraints);
        this.jLabel1.setFont(new Font("Dialog", 0, 11));
        this.jLabel1.setText("Payment");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel1, gridBagConstraints);
        this.jLabel13.setFont(new Font("Dialog", 0, 11));
        this.jLabel13.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel13, gridBagConstraints);
        this.jLabel14.setFont(new Font("Dialog", 0, 11));
        this.jLabel14.setText("Reference");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel14, gridBagConstraints);
        this.txtReference.setFont(new Font("Dialog", 0, 11));
        // This placeholder text is replaced by the payment's reference in displayPayment.
        this.txtReference.setText(" ");
        this.txtReference.setMinimumSize(new Dimension(90, 20));
        this.txtReference.setPreferredSize(new Dimension(90, 20));
        // Enter in the reference field moves focus on instead of triggering any other action.
        this.txtReference.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtReferenceActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 2, 2, 0);
        this.pnlPayment.add(this.txtReference, gridBagConstraints);
        this.jLabel15.setFont(new Font("Dialog", 0, 11));
        this.jLabel15.setText("Payment Method");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel15, gridBagConstraints);
        this.cboPaymentMethod.setFont(new Font("Dialog", 0, 11));
        // The item order is what links the combo to the payment: its selected index is what is
        // stored and restored as the payment method.
        this.cboPaymentMethod.setModel(new DefaultComboBoxModel(new String[] 
        {
        	"Cash/Cheque", 
        	"SmartCard"
        }));
        this.cboPaymentMethod.setMinimumSize(new Dimension(110, 20));
        this.cboPaymentMethod.setPreferredSize(new Dimension(110, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.cboPaymentMethod, gridBagConstraints);
        this.jLabel16.setFont(new Font("Dialog", 0, 11));
        this.jLabel16.setText("Cash Account");
        gridBagConstraints = new GridBagConstraints();
        // The cash account label and combo sit in columns 4-5 of row 5, to the right of the
        // payment method, below the name/address block that spans rows 1-4.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel16, gridBagConstraints);
        this.cboCashAccount.setFont(new Font("Dialog", 0, 11));
        this.cboCashAccount.setMinimumSize(new Dimension(110, 20));
        this.cboCashAccount.setPreferredSize(new Dimension(110, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.cboCashAccount, gridBagConstraints);
        this.jLabel31.setFont(new Font("Dialog", 0, 11));
        this.jLabel31.setText("Depot");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.jLabel31, gridBagConstraints);
        
        // Registered before displayPayment runs, so loading the payment's customer can already
        // trigger the cash account re-enable.
        this.beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
			}
		});
        
        // No gridx or gridy is set, so both stay RELATIVE. The search bean is placed right after
        // the last component added, the Depot label at (0,0), which puts it at column 1, row 0,
        // spanning 3 columns and 2 rows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.beanCustomerCode, gridBagConstraints);
        this.ftxPaymentAmount.setFont(new Font("Dialog", 0, 11));
        this.ftxPaymentAmount.setMinimumSize(new Dimension(80, 20));
        this.ftxPaymentAmount.setPreferredSize(new Dimension(80, 20));
        this.ftxPaymentAmount.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ftxPaymentAmountActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.ftxPaymentAmount, gridBagConstraints);
        this.beanPaymentDate.setBackground(new Color(255, 255, 255));
        // initComponents leaves the date read-only, and init makes it editable again after
        // construction.
        this.beanPaymentDate.setEditable(false);
        this.beanPaymentDate.setMaximumSize(new Dimension(90, 20));
        this.beanPaymentDate.setMinimumSize(new Dimension(90, 20));
        this.beanPaymentDate.setPreferredSize(new Dimension(90, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.pnlPayment.add(this.beanPaymentDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The name/address bean takes columns 4-5, rows 1-4, and fills that area in both
        // directions.
        this.pnlPayment.add(this.beanCustomerNameAddress, gridBagConstraints);
        
        this.lblLodgedAt.setFont(new Font("Dialog", 0, 11));
		this.lblLodgedAt.setText("Lodged At");
		gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 6;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	    this.pnlPayment.add(this.lblLodgedAt, gridBagConstraints);
		
		// The depot combo has no fill or anchor, so it is centred in its two-column cell rather
		// than left-aligned like the other inputs.
		this.comboLodgedAt.setEnabled(true);
		gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 6;
	    gridBagConstraints.gridwidth = 2;
	    this.pnlPayment.add(this.comboLodgedAt, gridBagConstraints);
                        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // With default RELATIVE coordinates, as the first component in the content pane the
        // payment panel lands at (0,0), above the empty pnlRemaining at row 3 and the footer at
        // row 4.
        getContentPane().add(this.pnlPayment, gridBagConstraints);
        this.pnlRemaining.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(this.pnlRemaining, gridBagConstraints);
        this.panelFooter.setMinimumSize(new Dimension(447, 39));
        this.panelControls.setLayout(new GridBagLayout());
        this.btnOK.setFont(new Font("Dialog", 0, 11));
        // getResource returns null if the icon is not on the classpath, and the ImageIcon URL
        // constructor then fails, so construction of the dialog depends on both icon files being
        // present.
        this.btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        this.btnOK.setMnemonic('f');
        this.btnOK.setText("OK");
        this.btnOK.setMaximumSize(new Dimension(75, 20));
        this.btnOK.setMinimumSize(new Dimension(75, 20));
        this.btnOK.setPreferredSize(new Dimension(75, 20));
        // OK goes through handleOK, which asks for confirmation before any value is written back.
        this.btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.panelControls.add(this.btnOK, gridBagConstraints);
        this.btnCancel.setFont(new Font("Dialog", 0, 11));
        this.btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        this.btnCancel.setMnemonic('c');
        this.btnCancel.setText("Cancel");
        this.btnCancel.setMaximumSize(new Dimension(85, 20));
        this.btnCancel.setMinimumSize(new Dimension(85, 20));
        this.btnCancel.setPreferredSize(new Dimension(85, 20));
        // Cancel goes through handleCancel, which asks for confirmation before closing.
        this.btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        this.panelControls.add(this.btnCancel, gridBagConstraints);
        this.panelFooter.add(this.panelControls);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(this.panelFooter, gridBagConstraints);
        // Sizes the dialog from the preferred sizes set above. The constructor applies its own
        // preferred size afterwards.
        pack();
    }//GEN-END:initComponents

    /**
     * Fires for every property change on the customer search bean, but acts only on the exact name
     * "Customer". The comparison is case-sensitive, and other property names leave the combo's
     * enabled state unchanged.
     */
    private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals("Customer"))
		{
			// Once enabled, nothing in this class disables the cash account combo again, so it
			// stays enabled until the dialog closes.
			this.cboCashAccount.setEnabled(true);
		}
	}//GEN-LAST:event_beanCustomerCodePropertyChange

    /**
     * Enter in the reference field moves focus to the next component, letting the form be filled
     * in from the keyboard.
     */
    private void txtReferenceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtReferenceActionPerformed
        txtReference.transferFocus();
    }//GEN-LAST:event_txtReferenceActionPerformed

    /**
     * Same as for the reference field: Enter in the amount field moves focus on.
     */
    private void ftxPaymentAmountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ftxPaymentAmountActionPerformed
    	ftxPaymentAmount.transferFocus();
    }//GEN-LAST:event_ftxPaymentAmountActionPerformed

    /**
     * Delegates to handleOK, which may leave the dialog open if the user does not answer Yes.
     */
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Delegates to handleCancel, which closes the dialog unless the user answers No.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed
    
 }
