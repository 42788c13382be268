/*
 * Runs a Swing internal frame where a user enters a batch of customer payments and allocates each
 * payment against that customer's open transactions. Choosing a customer in the search bean builds
 * a fresh ProcessPayment and loads its aged-debt and transaction table models. Cell edits and
 * right-click menus then set allocation amounts, and the Remaining field is refreshed from the
 * payment after each change. Next Payment validates the form, copies the fields into the
 * ProcessPayment, adds it to the ProcessPaymentBatch and resets the form; Finish does the same,
 * then completes the batch and starts an empty one. The handlers share thisPayment,
 * thisTransactionTM and thisAgedDebtTM, which clearForm and handleCustomerLoad replace, and the
 * constructor fixes cash or bank account mode for the frame's lifetime.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.BigDecimalCellEditor;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.BorderFactory;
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A frame is looked up by PAGENAME through reuseFrame, and at most one open frame is reused for
 * this page. It listens to the selection models of the payments, aged-debt and transaction tables,
 * and to the transaction table model.
 */
public class ifrmCustomerPayment extends DCSInternalFrame
		implements ListSelectionListener, TableModelListener {

	// this is the current batch for processing
	private ProcessPaymentBatch thisBatch = null;
	// this is the current payment for processing
	private ProcessPayment thisPayment = null;
	// current customer code for the selected aging
	private String currentCustCode = "";
	// current depot for the selected customer
	private Integer currentDepot = null;
	// this is the current customer for displaying details
	private Customer thisCustomer = null;
	// this is the aged debt table model
	private DCSTableModel thisAgedDebtTM = null;
	// this is the open tx table model
	private DCSTableModel thisTransactionTM = null;
	// this is the master tx table model
	private DCSTableModel thisMasterTM = null;
	// this is the payments batch table model
	private DCSTableModel thisPaymentsTM = null;
	// this is the payment type combo model
	private DCSComboBoxModel mboPaymentType;
	// this is the cash account combo model
	private DCSComboBoxModel mboAccount;
	// this is the current list row for the payments list
	private int myListRow = 0;

	/**
	 * While true, tableChanged returns at once without acting on the event.
	 */
	private boolean tabledChangedBusy = false;
	// this determines whether we can use a bank account or cash account
	private boolean useBankAccount = false;
	// this is if a bank account has been passed in
	private String thisBankAccountCode = null;
	// editor for the allocation and discount columns
	private BigDecimalCellEditor editor = new BigDecimalCellEditor();
	// ###############################
	// Page Constants
	// ###############################
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerPayment";
	private beanCustomerSearch beanCustomerCode;
	private beanNameAddress beanCustomerNameAddress;
	private beanDatePicker beanPaymentDate;
	private JButton btnAllocate;
	private JButton btnCancel;
	private JButton btnFinish;
	private JButton btnNextPayment;
	/**
	 * Its model is set in the constructor: the bank accounts list when a bank code is passed,
	 * otherwise the cash accounts list.
	 */
	private JComboBox cboAccount;
	private JComboBox cboPaymentMethod;
	private JFormattedTextField ftxPaymentAmount;
	/**
	 * Read-only display of the payment's current remaining amount; validateProcessPayment rejects
	 * the payment while this value is below zero.
	 */
	private JFormattedTextField ftxUnallocated;
	private JLabel jLabel1;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel2;
	private JLabel jLabel31;
	private JScrollPane jScrollPane3;
	private JLabel lblCashBankAcc;
	private JLabel lblRemaining;
	private JMenuItem mnuAllocate;
	private JMenuItem mnuAllocateTx;
	private JMenuItem mnuDeletePayments;
	private JMenuItem mnuReverse;
	private JMenuItem mnuReverseTx;
	private JPanel panelBody;
	private JPanel panelControls;
	private JPanel panelFooter;
	private JPopupMenu pmuDeleteProcess;
	private JPanel pnlPayment;
	private JPanel pnlRemaining;
	private JPanel pnlTxAllocate;
	private JPopupMenu popup;
	private JPopupMenu popupTxAlloc;
	private JSeparator sepMenuDivide;
	private JSplitPane splpBody;
	private JScrollPane srlAgedDebt;
	private JScrollPane srlPaymentBatch;
	private JTable tblAgedDebt;
	private JTable tblPayments;
	private JTable tblTransactions;
	private JTextField txtReference;
	// ###############################
	// End of variables declaration
	// ###############################

	/**
	 * This constructor is private; instances are obtained through newIFrame.
	 */
	private ifrmCustomerPayment(ProcessPaymentBatch aBatch, String bankCode) {
		// The batch is stored before anything else because clearForm, called at the end of the
		// constructor, reads its payments model.
		thisBatch = aBatch;
		// Every widget used below is created here, so this call must come before any component is
		// touched.
		initComponents();
		setPreferredSize(1000, 500);
		// A non-null bank code puts the frame in bank mode: the label changes, the account list
		// changes, and clearForm later selects this code and disables the combo so the account
		// cannot be changed.
		if (bankCode != null) {
			//	Set variables for using a bank account
			useBankAccount = true;
			thisBankAccountCode = bankCode;
			lblCashBankAcc.setText("Bank Account");
			//	Force the bank account into the box
			mboAccount = Nominal.getBankAccounts();
			cboAccount.setModel(mboAccount);
		} else {
			// Cash mode; clearForm later preselects the system default cash account from this
			// model.
			mboAccount = Nominal.getCashAccounts();
			cboAccount.setModel(mboAccount);
		}
		//	Get the table model from the Process Payment Batch
		thisPaymentsTM = thisBatch.getPaymentsTM();
		// The payments list shows the batch's own model, so rows added or removed through the
		// batch appear here.
		tblPayments.setModel(thisPaymentsTM);
		tblPayments.getSelectionModel().addListSelectionListener(this);
		tblAgedDebt.getSelectionModel().addListSelectionListener(this);

		// The name and address bean follows whichever customer the search bean holds.
		beanCustomerNameAddress.attachTo(beanCustomerCode);
		// Overrides the non-editable state set in initComponents, and the date starts at the
		// system operating date.
		beanPaymentDate.setEditable(true);
		beanPaymentDate.setDate(SystemInfo.getOperatingDate());
		//	Clear all fields and form etc for UI
		clearForm();
		//	Highlight the search field
		beanCustomerCode.setFocus();
	}

	/**
	 * When a frame for PAGENAME is already open, that frame is returned as it stands and aBatch is
	 * not used, so the open frame keeps its own batch.
	 */
	public static ifrmCustomerPayment newIFrame(ProcessPaymentBatch aBatch) {
		ifrmCustomerPayment ifrm = (ifrmCustomerPayment) reuseFrame(PAGENAME);
		if (ifrm == null)
			return new ifrmCustomerPayment(aBatch, null);
		else
			return ifrm;

	}

	/**
	 * As the other factory, but a reused frame also ignores aBankAccountCode and keeps the cash or
	 * bank mode it was first built with.
	 */
	public static ifrmCustomerPayment newIFrame(ProcessPaymentBatch aBatch, String aBankAccountCode) {
		ifrmCustomerPayment ifrm = (ifrmCustomerPayment) reuseFrame(PAGENAME);
		if (ifrm == null)
			return new ifrmCustomerPayment(aBatch, aBankAccountCode);
		else
			return ifrm;

	}

	/**
	 * The key returned here is the same PAGENAME that the factories pass to reuseFrame.
	 */
	public String getStringKey() {
		return PAGENAME;
	}

	public String getMenuName() {
		return "Customer Payments";
	}

	// ###############################
	// Handler methods
	// ###############################
	private void handleCancel() {
		// The user is asked to confirm only when the batch already holds payments. Only an
		// explicit No keeps the frame open; Yes or closing the dialog disposes it.
		if (thisBatch.getPaymentsTM().getRowCount() > 0) {
			int result = JOptionPane.showConfirmDialog(this,
					"This Cancels the current Payment Only.\nDo you wish to close?", "Confirm Cancel",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.NO_OPTION) {
				return;
			}
		}
		dispose();
	}

	private void handleDeletePayments() {
		int result = JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\nselected Payments?",
				"Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		// The selected row indexes are taken once before the loop and used directly as model rows
		// of the payments model.
		int[] rows = tblPayments.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// Column 0's shadow value holds the ProcessPayment object that the row displays.
			ProcessPayment pp = (ProcessPayment) thisPaymentsTM.getShadowValueAt(rows[i], 0);
			thisBatch.removePayment(pp);
			// If the payment being edited on the form is deleted, the form is reset so it does not
			// keep editing a payment no longer in the batch.
			if (pp.equals(thisPayment)) {
				clearForm();
			}
		}
		// With no payments left, there is nothing for Finish to process, so it is disabled.
		if (thisBatch.getPaymentsTM().getRowCount() == 0) {
			btnFinish.setEnabled(false);
		}
	}

	/**
	 * Returns false only when validation finds problems. It returns true both when no customer is
	 * chosen, in which case nothing is added, and after a payment has been added and the form
	 * reset.
	 */
	private boolean handleNextPayment() {
		String result = validateProcessPayment();
		// we only do this option if we have a current customer
		if (beanCustomerCode.getCustomer() == null)
			return true;
		// validateProcessPayment returns an empty string when there are no problems, so a blank
		// result means the payment may be added.
		if (result.trim().length() == 0) {
			//	Set values for our payment			
			setProcessPaymentValues();
			//	Add the payment to our batch
			myListRow++;
			addPaymentToBatch();
			//	Reset the form
			clearForm();
			//	Refresh this payment to the new one
			getPaymentFromBatch(myListRow);
			// JTable throws IllegalArgumentException when the index is outside the current row
			// count; it is swallowed so a missing row only leaves the selection unchanged.
			try {
				//	Select the row of the current payment
				tblPayments.setRowSelectionInterval(myListRow, myListRow);
			} catch (IllegalArgumentException err) {
			}
		} else {
			Helper.msgBoxI(this, "Payment not valid, please correct the following:\n\n" + result,
					"Incorrect Information");
			return false;
		}
		return true;
	}

	/**
	 * The form's current payment is added to the batch first through handleNextPayment; if
	 * validation fails, nothing is finished. A No answer below still leaves that payment in the
	 * batch.
	 */
	private void handleFinish() {
		if (!handleNextPayment())
			return;
		int result = JOptionPane.showConfirmDialog(this, "Finishing now will process all Payments,\nDo you wish to continue?",
				"Confirm Finish", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		// The batch processes all its payments, and then clearBatch swaps in a new empty batch and
		// resets the form.
		thisBatch.completeBatch();
		clearBatch();
	}

	/**
	 * Toggles between two views: payment entry plus aged debt, and the transaction allocation
	 * panel. For example, when pnlTxAllocate is visible, the button reads Allocate, the payment
	 * and aged-debt areas are shown, and the transaction panel is hidden.
	 */
	private void handleAllocateButton() {
		//	Change the button text to allow for the UI change
		if (pnlTxAllocate.isVisible())
			btnAllocate.setText("Allocate");
		else
			btnAllocate.setText("Payment");
		//	Change the visibility settings on the screen
		srlAgedDebt.setVisible(pnlTxAllocate.isVisible());
		// These two calls read the panel's old visibility, so the flip of pnlTxAllocate must come
		// last.
		pnlPayment.setVisible(pnlTxAllocate.isVisible());
		pnlTxAllocate.setVisible(!pnlTxAllocate.isVisible());
	}

	/**
	 * Builds every widget, wires each listener to its handler method, and lays out a split pane
	 * with the payments list on the left and the entry and allocation body on the right.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		pmuDeleteProcess = new JPopupMenu();
		mnuDeletePayments = new JMenuItem();
		popup = new JPopupMenu();
		mnuAllocate = new JMenuItem();
		mnuReverse = new JMenuItem();
		popupTxAlloc = new JPopupMenu();
		mnuAllocateTx = new JMenuItem();
		mnuReverseTx = new JMenuItem();
		panelFooter = new JPanel();
		panelControls = new JPanel();
		btnNextPayment = new JButton();
		btnAllocate = new JButton();
		btnFinish = new JButton();
		btnCancel = new JButton();
		sepMenuDivide = new JSeparator();
		splpBody = new JSplitPane();
		srlPaymentBatch = new JScrollPane();
		tblPayments = new JTable();
		panelBody = new JPanel();
		pnlPayment = new JPanel();
		jLabel2 = new JLabel();
		jLabel1 = new JLabel();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		txtReference = new JTextField();
		jLabel15 = new JLabel();
		cboPaymentMethod = new JComboBox<>();
		lblCashBankAcc = new JLabel();
		cboAccount = new JComboBox<>();
		jLabel31 = new JLabel();
		beanCustomerCode = new beanCustomerSearch();
		// Both amount fields use the same BigDecimal format from Helper, so getValue is cast to
		// BigDecimal throughout the class.
		ftxPaymentAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		beanPaymentDate = new beanDatePicker();
		beanCustomerNameAddress = new beanNameAddress();
		srlAgedDebt = new JScrollPane();
		tblAgedDebt = new JTable();
		pnlTxAllocate = new JPanel();
		jScrollPane3 = new JScrollPane();
		tblTransactions = new JTable();
		pnlRemaining = new JPanel();
		lblRemaining = new JLabel();
		ftxUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

		mnuDeletePayments.setText("Delete Payment");
		mnuDeletePayments.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuDeletePaymentsActionPerformed(evt);
			}
		});

		pmuDeleteProcess.add(mnuDeletePayments);

		mnuAllocate.setText("Auto Allocation");
		mnuAllocate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuAllocateActionPerformed(evt);
			}
		});

		popup.add(mnuAllocate);

		mnuReverse.setText("Reverse Allocation");
		mnuReverse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuReverseActionPerformed(evt);
			}
		});

		popup.add(mnuReverse);

		mnuAllocateTx.setText("Auto Allocation");
		mnuAllocateTx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuAllocateTxActionPerformed(evt);
			}
		});

		popupTxAlloc.add(mnuAllocateTx);

		mnuReverseTx.setText("Reverse Allocation");
		mnuReverseTx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuReverseTxActionPerformed(evt);
			}
		});

		popupTxAlloc.add(mnuReverseTx);

		// Content pane grid rows: 1 is the separator, 2 is the split pane and 3 is the footer with
		// the buttons.
		getContentPane().setLayout(new GridBagLayout());

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setMinimumSize(new Dimension(800, 500));
		setPreferredSize(new Dimension(800, 500));
		panelFooter.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		panelFooter.setMinimumSize(new Dimension(447, 39));
		panelControls.setLayout(new GridBagLayout());

		btnNextPayment.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnNextPayment.setIcon(
				new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
		btnNextPayment.setMnemonic('N');
		btnNextPayment.setText("Next Payment");
		btnNextPayment.setHorizontalTextPosition(SwingConstants.LEFT);
		btnNextPayment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnNextPaymentActionPerformed(evt);
			}
		});

		panelControls.add(btnNextPayment, new GridBagConstraints());

		btnAllocate.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnAllocate.setIcon(
				new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/allocate.png")));
		btnAllocate.setMnemonic('a');
		btnAllocate.setText("Allocate");
		// Allocate starts disabled; handleCustomerLoad enables it for a group aged-debt customer,
		// and addPaymentToBatch enables it once the payments table has rows.
		btnAllocate.setEnabled(false);
		btnAllocate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAllocateActionPerformed(evt);
			}
		});

		panelControls.add(btnAllocate, new GridBagConstraints());

		btnFinish.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnFinish.setIcon(
				new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
		btnFinish.setMnemonic('f');
		btnFinish.setText("Finish");
		// Finish starts disabled and is enabled by addPaymentToBatch once the batch has at least
		// one payment.
		btnFinish.setEnabled(false);
		btnFinish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnFinishActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panelControls.add(btnFinish, gridBagConstraints);

		btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnCancel.setIcon(
				new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setMnemonic('c');
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panelControls.add(btnCancel, gridBagConstraints);

		panelFooter.add(panelControls);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(panelFooter, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(sepMenuDivide, gridBagConstraints);

		splpBody.setDividerLocation(200);
		tblPayments.setFont(new Font("Dialog", Font.PLAIN, 11));
		tblPayments.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null }, { null, null, null }, { null, null, null },
						{ null, null, null }, },
				new String[] { "Customer", "Amount", "Reference" }));
		tblPayments.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblPaymentsMouseClicked(evt);
			}
		});

		srlPaymentBatch.setViewportView(tblPayments);

		splpBody.setLeftComponent(srlPaymentBatch);

		panelBody.setLayout(new GridBagLayout());

		pnlPayment.setLayout(new GridBagLayout());

		pnlPayment.setMinimumSize(new Dimension(400, 150));
		pnlPayment.setPreferredSize(new Dimension(400, 150));
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel2.setText("Customer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel2, gridBagConstraints);

		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel1.setText("Payment");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel1, gridBagConstraints);

		jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel13.setText("Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel13, gridBagConstraints);

		jLabel14.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel14.setText("Reference");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel14, gridBagConstraints);

		txtReference.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtReference.setText(" ");
		txtReference.setMinimumSize(new Dimension(90, 20));
		// Explicit focus chain for the entry fields: customer search, then amount, then reference,
		// then payment method, then account.
		txtReference.setNextFocusableComponent(cboPaymentMethod);
		txtReference.setPreferredSize(new Dimension(90, 20));
		txtReference.addActionListener(new ActionListener() {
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
		pnlPayment.add(txtReference, gridBagConstraints);

		jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel15.setText("Payment Method");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel15, gridBagConstraints);

		cboPaymentMethod.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPaymentMethod.setModel(new DefaultComboBoxModel<>(
				new String[] { "Cash/Cheque", "SmartCard" }));
		cboPaymentMethod.setMinimumSize(new Dimension(110, 20));
		cboPaymentMethod.setNextFocusableComponent(cboAccount);
		cboPaymentMethod.setPreferredSize(new Dimension(110, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(cboPaymentMethod, gridBagConstraints);

		lblCashBankAcc.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblCashBankAcc.setText("Cash Account");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(lblCashBankAcc, gridBagConstraints);

		cboAccount.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboAccount.setMinimumSize(new Dimension(110, 20));
		cboAccount.setPreferredSize(new Dimension(110, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(cboAccount, gridBagConstraints);

		jLabel31.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel31.setText("Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel31, gridBagConstraints);

		// The customer search bean hands focus to the amount field, and its "Customer" property
		// change triggers loading the customer's debts.
		beanCustomerCode.setNextFocusableComponent(ftxPaymentAmount);
		beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustomerCodePropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(beanCustomerCode, gridBagConstraints);

		ftxPaymentAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxPaymentAmount.setMinimumSize(new Dimension(80, 20));
		ftxPaymentAmount.setNextFocusableComponent(txtReference);
		ftxPaymentAmount.setPreferredSize(new Dimension(80, 20));
		// Pressing Enter in the amount moves focus on, which fires the focus-lost handler that
		// commits the value and recalculates Remaining.
		ftxPaymentAmount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ftxPaymentAmountActionPerformed(evt);
			}
		});

		ftxPaymentAmount.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				ftxPaymentAmountFocusLost(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(ftxPaymentAmount, gridBagConstraints);

		// Read-only here; the constructor makes the date picker editable after initComponents
		// returns.
		beanPaymentDate.setEditable(false);
		beanPaymentDate.setNextFocusableComponent(txtReference);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(beanPaymentDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlPayment.add(beanCustomerNameAddress, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panelBody.add(pnlPayment, gridBagConstraints);

		srlAgedDebt.setBorder(BorderFactory.createTitledBorder(null,
				"Allocate against Aged Debt", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
		srlAgedDebt.setMinimumSize(new Dimension(460, 60));
		srlAgedDebt.setPreferredSize(new Dimension(460, 60));
		tblAgedDebt.setFont(new Font("Dialog", Font.PLAIN, 11));
		// None of the eight cells can be edited; clearForm and handleCustomerLoad replace this
		// model with one built by ProcessPayment.
		tblAgedDebt.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null, null, null, null } },
				new String[] { "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total" }) {
			boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tblAgedDebt.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblAgedDebtMouseClicked(evt);
			}
		});

		srlAgedDebt.setViewportView(tblAgedDebt);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.01;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelBody.add(srlAgedDebt, gridBagConstraints);

		pnlTxAllocate.setLayout(new GridBagLayout());

		pnlTxAllocate.setBorder(BorderFactory.createTitledBorder(null,
				"Allocated Against The Following Transactions", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)));
		pnlTxAllocate.setEnabled(false);
		jScrollPane3.setAlignmentX(0.0F);
		jScrollPane3.setAlignmentY(0.0F);
		jScrollPane3.setPreferredSize(new Dimension(350, 102));
		tblTransactions.setFont(new Font("Dialog", Font.PLAIN, 11));
		tblTransactions.setModel(new DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
						{ null, null, null, null }, },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// JTable fires a "tableCellEditor" property change when a cell edit starts and when it
		// ends, which is how the allocation edits are noticed.
		tblTransactions.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				tblTransactionsPropertyChange(evt);
			}
		});

		tblTransactions.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblTransactionsMouseClicked(evt);
			}
		});

		jScrollPane3.setViewportView(tblTransactions);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlTxAllocate.add(jScrollPane3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelBody.add(pnlTxAllocate, gridBagConstraints);

		pnlRemaining.setLayout(new GridBagLayout());

		lblRemaining.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblRemaining.setText("Remaining");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 2, 2);
		pnlRemaining.add(lblRemaining, gridBagConstraints);

		// The user cannot type the remaining amount; it is only set from the payment's current
		// remaining.
		ftxUnallocated.setEditable(false);
		ftxUnallocated.setDisabledTextColor(new Color(255, 255, 255));
		ftxUnallocated.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxUnallocated.setMinimumSize(new Dimension(90, 20));
		ftxUnallocated.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 5);
		pnlRemaining.add(ftxUnallocated, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panelBody.add(pnlRemaining, gridBagConstraints);

		splpBody.setRightComponent(panelBody);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(splpBody, gridBagConstraints);

		// pack sizes the frame to the preferred sizes set above before the constructor applies its
		// own size.
		pack();
	}//GEN-END:initComponents

	private void tblTransactionsMouseClicked(MouseEvent evt) {
		// The allocation popup only opens for a right-click while at least one transaction row is
		// selected, because its actions work on the selected rows.
		if (tblTransactions.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
			// Show the popup
			TableSorter sorter = (TableSorter) tblTransactions.getModel() ;
			sorter.getActualRow(tblTransactions.getSelectedRow()) ;
			popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
		}
	}

	private void mnuReverseTxActionPerformed(ActionEvent evt) {
		handleRevAllocTx();
	}

	private void mnuAllocateTxActionPerformed(ActionEvent evt) {
		handleAllocTx();
	}

	/**
	 * Reverses every allocation on the current payment, then rebuilds the sorted view and
	 * refreshes Remaining from the payment.
	 */
	private void mnuReverseActionPerformed(ActionEvent evt) {
		thisPayment.autoReverseAllocation();
		formatTransactionTable();
		ftxUnallocated.setValue(getUnAllocated());
	}

	private void mnuAllocateActionPerformed(ActionEvent evt) {
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		// collect back our thisTM
		thisTransactionTM = thisPayment.autoAllocate(sorter);
		formatTransactionTable();
		ftxUnallocated.setValue(getUnAllocated());
	}

	private void mnuDeletePaymentsActionPerformed(ActionEvent evt) {
		handleDeletePayments();
	}

	private void btnFinishActionPerformed(ActionEvent evt) {
		handleFinish();
	}

	private void btnAllocateActionPerformed(ActionEvent evt) {
		handleAllocateButton();
	}

	private void ftxPaymentAmountFocusLost(FocusEvent evt) {
		//	When this loses focus we redo the allocation remaining
		try {
			// commitEdit parses the typed text into the field's value; if parsing fails, the
			// ParseException is swallowed and the payment and Remaining keep their earlier values.
			ftxPaymentAmount.commitEdit();
			//		Set the removal value for our payment so we have the correct values for remaining
			thisPayment.setCurrentPayment((BigDecimal) ftxPaymentAmount.getValue());
			ftxUnallocated.setValue(getUnAllocated());
		} catch (ParseException pe) {
		}
	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		handleCancel();
	}

	private void tblAgedDebtMouseClicked(MouseEvent evt) {
		// A left double-click fires this method twice, first with a count of 1 and then with a
		// count of 2, so the clicked aging is loaded before the view toggles. Right and middle
		// clicks open the auto-allocate and reverse popup.
		if (evt.getButton() == MouseEvent.BUTTON1) {
			if (evt.getClickCount() == 2)
				handleAllocateButton();
			else
				handleAgingClick();
		} else {
			// Show the popup
			popup.show(tblAgedDebt, evt.getX(), evt.getY());
		}
	}

	private void handleAgingClick() {
		// create the newMasterTM model etc for this aging selection
		currentCustCode = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
		currentDepot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
		// The view's column header decides the filter, so it follows the column the user actually
		// sees even when other columns are hidden.
		String columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
		// Each aging header maps to the upper bound of its bucket: for example, a click under "90
		// Days" passes 120, and "Current" passes 30. "Total" and any header not listed leave the
		// filter at 0.
		int ageFilter = 0;
		if (columnName.equals("Current"))
			ageFilter = 30;
		else if (columnName.equals("30 Days"))
			ageFilter = 60;
		else if (columnName.equals("60 Days"))
			ageFilter = 90;
		else if (columnName.equals("90 Days"))
			ageFilter = 120;
		else if (columnName.equals("120 Days"))
			ageFilter = 150;
		else if (columnName.equals("150 Days"))
			ageFilter = 180;
		else if (columnName.equals("UnAllocated"))
			ageFilter = -1;
		else if (columnName.equals("Total"))
			ageFilter = 0;
		System.out.println("columnName : [" + columnName + "]");
		System.out.println("ageFilter : [" + ageFilter + "]");
		// The payment's master model is updated from the current view before loadAndFilter
		// replaces the model being shown.
		thisPayment.updateMasterTM();
		thisTransactionTM = thisPayment.loadAndFilter(currentDepot,
				currentCustCode, ageFilter);
		formatTransactionTable();
		ftxUnallocated.setValue(getUnAllocated());
	}

	private void tblPaymentsMouseClicked(MouseEvent evt) {

	}

	private void tblTransactionsPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("tableCellEditor")) {
			// so we have a tablecelleditor, so we have edited something
			int[] selectedItems = tblTransactions.getSelectedRows();
			TableSorter sorter = (TableSorter) tblTransactions.getModel() ;
			for (int i = 0; i < selectedItems.length; i++) {
				int	selectedRow = sorter.getActualRow(selectedItems[i]) ;
				thisPayment.getAccountTableManager().addToTouchList(selectedRow);
			}
			// Remaining is refreshed both when an edit starts and when it ends, so it matches the
			// allocations once a cell is committed.
			BigDecimal value = getUnAllocated();
			ftxUnallocated.setValue(value);
		}
	}

	private void btnNextPaymentActionPerformed(ActionEvent evt) {
		handleNextPayment();
	}

	private void txtReferenceActionPerformed(ActionEvent evt) {
		txtReference.transferFocus();
	}

	private void ftxPaymentAmountActionPerformed(ActionEvent evt) {
		ftxPaymentAmount.transferFocus();
	}

	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {
		// make sure the customer is set
		if (evt.getPropertyName().equals("Customer")) {
			handleCustomerLoad();
			ftxPaymentAmount.requestFocus();
		}
	}

	private void handleCustomerLoad() {
		// Create a new payment to process with
		thisPayment = new ProcessPayment();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		thisCustomer = beanCustomerCode.getCustomer();
		displayCustomerDetails();
		// make sure we are working with a customer
		if (thisCustomer != null) {
			PleaseWait progress = new PleaseWait("Loading Details");
			getParent().add(progress);
			progress.displayProgress();
			progress.setValue(10);
			thisPayment.setCurrentCustomer(thisCustomer);
			thisAgedDebtTM = thisPayment.buildAgedDebtTM();
			try {
				// A database failure is shown to the user and loading carries on with whatever the
				// aged-debt model holds.
				thisPayment.loadAgedDebtTM(thisCustomer.getDepot(), thisCustomer.getCod());
			} catch (SQLException e) {
				JOptionPane.showMessageDialog(this, e.getMessage());
			}
			tblAgedDebt.setModel(thisAgedDebtTM);
			progress.setValue(50);
			formatAgedDebtTable();
			// Reads the customer code from column 11 of the first aged-debt row, which requires
			// the loaded model to have at least one row.
			currentCustCode = (String) thisAgedDebtTM.getValueAt(0, 11);
			thisTransactionTM = thisPayment.buildTransactionTM(thisCustomer.getDepot(), 
					thisCustomer.getCod());
			thisMasterTM = thisPayment.getAccountTableManager().getMasterTransactionsTM();
			progress.setValue(90);
			progress.setVisible(false);
			progress = null;
			formatTransactionTable();
			// make sure if the customer is a group then the transactions are hidden and the
			// allocate button becomes available.
			if (thisPayment.isGroupAgedDebt()) {
				pnlTxAllocate.setVisible(false);
				btnAllocate.setEnabled(true);
			} else {
				pnlTxAllocate.setVisible(true);
				btnAllocate.setEnabled(false);
			}
			// have we a bad debt or suspended customer
			if (thisCustomer.isBadDebt() || thisCustomer.isSuspended())
				handleBadDebtorSuspendedCustomer();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	private void handleBadDebtorSuspendedCustomer() {
		// Suspension is checked first, so a customer who is both suspended and a bad debt only
		// gets the suspension warning and can still continue.
		if (thisCustomer.isSuspended()) {
			String reason = "";
			try {
				CustomerSuspend myCustSuspend = CustomerSuspend.findbyPK(thisCustomer.getDepot(),
						thisCustomer.getCod());
				reason = myCustSuspend.getTxt();
				// A blank stored reason gets the same fallback text as a missing suspend record.
				if (reason.trim().length() == 0)
					reason = "Customer is suspended but No Suspend reason\ncan be found!";
			} catch (JDataNotFoundException exc) {
				reason = "Customer is suspended but No Suspend reason\ncan be found!";
			}
			Helper.msgBoxI(this, "This customer is Suspended\n\nReason :\n" + reason, "Customer is Suspended");

		} else if (thisCustomer.isBadDebt()) {
			Helper.msgBoxI(this,
					"This customer is a Bad Debt\n\nYou cannot make a payment unless the Customers Status is changed.",
					"Customer is a Bad Debt");
			// A bad debt customer is warned and then handleCancel runs; it closes the frame, after
			// a confirmation if the batch already has payments.
			handleCancel();
		}

	}

	private void columnAlignAgedDebt()
	{
		TableColumn column = null ;
		// One right-aligned renderer object is shared by model-view columns 2 to 9.
		DefaultTableCellRenderer	rend = new DefaultTableCellRenderer() ;
		rend.setHorizontalAlignment(SwingConstants.RIGHT) ;
		column = tblAgedDebt.getColumnModel().getColumn(2);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(3);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(4);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(5);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(6);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(7);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(8);
		column.setCellRenderer(rend);
		column = tblAgedDebt.getColumnModel().getColumn(9);
		column.setCellRenderer(rend);
		column = null ;
		rend = null ;
	}
	
	private void formatAgedDebtTable()
	{
		// Alignment runs before any column is hidden, so the indexes 2 to 9 are applied to the
		// table's full column set.
		columnAlignAgedDebt() ;
		// Columns are hidden from the highest index down, so if hiding removes a column, the lower
		// indexes still point at the same columns.
		DCSUtils.hideColumn(tblAgedDebt, 12);
		DCSUtils.hideColumn(tblAgedDebt, 11);
		DCSUtils.hideColumn(tblAgedDebt, 10);
		// if we have a single row then we hide the first two columns
		if (thisAgedDebtTM.getRowCount() == 1) {
			Helper.makeColumnInvisible(tblAgedDebt, 0);
			Helper.makeColumnInvisible(tblAgedDebt, 1);
		}
	}

	private void formatTransactionTable() {
		// A new TableSorter wraps the current thisTransactionTM on every call, so any method that
		// replaces thisTransactionTM calls this method afterward to show the new model.
		TableSorter sortedTransactions = new TableSorter(thisTransactionTM) ;
		tblTransactions.setModel(sortedTransactions);

		// The layout string passed to Helper.fixTable is used as given.
		Helper.fixTable(tblTransactions, "0=10,BD=75");
		System.out.println("adding mouse listener");
		sortedTransactions.addMouseListenerToHeaderInTable(tblTransactions);
		// hide the columns not needed for display
		Helper.makeColumnInvisible(tblTransactions, 1);
		Helper.makeColumnInvisible(tblTransactions, 11);
		// The extra columns 12 and 13 are shown at 70 pixels only when currentCustCode equals
		// "Total"; clearForm sets it to "" so they start hidden.
		if (currentCustCode.equals("Total")) {
			Helper.makeColumnVisible(tblTransactions, 12, 70, 70);
			Helper.makeColumnVisible(tblTransactions, 13, 70, 70);
		} else {
			Helper.makeColumnInvisible(tblTransactions, 12);
			Helper.makeColumnInvisible(tblTransactions, 13);
		}
		// add the editor for the allocation column
		tblTransactions.getColumn("Allocation").setCellEditor(editor);
		tblTransactions.getColumn("Discount").setCellEditor(editor);
		thisTransactionTM.addTableModelListener(this);
		tblTransactions.getSelectionModel().addListSelectionListener(this);
	}

	private void displayCustomerDetails() {
		if (thisCustomer == null)
			return;
	}

	// ==============================================
	// Start ListSelectionListener Methods
	// ==============================================
	public void valueChanged(ListSelectionEvent e) {
		//	If dealing with row selection change in payments list
		// Note: in the aged debt we do the selection on the onMouseClick function (to force action)
		if (e.getSource().equals(tblPayments.getSelectionModel())) {
			// Only final selection events are acted on, not the intermediate ones fired while a
			// drag is still adjusting.
			if (!e.getValueIsAdjusting()) {
				if (tblPayments.getSelectedRow() != -1) {
					// Do nothing at the moment !!
				}
			}
		}
		// If dealing with the aged Debt
		if (e.getSource().equals(tblAgedDebt.getSelectionModel())) {
			if (!e.getValueIsAdjusting()) {
				if (tblAgedDebt.getSelectedRow() != -1) {
					new Integer(thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10).toString());
					thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11).toString();
				}
			}
		}
	}

	// ==============================================
	// End ListSelectionListener Methods
	// ==============================================

	private void setProcessPaymentValues() {
		// The depot comes from SystemInfo rather than from the customer, while the customer itself
		// is stored alongside it.
		thisPayment.setCurrentDepot(SystemInfo.getDepot());
		thisPayment.setCurrentCustomer(thisCustomer);
		thisPayment.setCurrentPayment((BigDecimal)ftxPaymentAmount.getValue());
		thisPayment.setCurrentPaymentDate(beanPaymentDate.getDate());
		thisPayment.setCurrentReference(txtReference.getText());
		// The combo indexes are stored so getProcessPaymentValues can restore both selections when
		// this payment is shown again.
		thisPayment.setCboTransType(cboPaymentMethod.getSelectedIndex());
		thisPayment.setCboCashAccount(cboAccount.getSelectedIndex());
		// Check if we put the bank account in ?
		if (useBankAccount) {
			thisPayment.setUseBankAccount(true);
			thisPayment.setCashAccount(mboAccount.getSelectedShadow().toString());
		}	else	{
			thisPayment.setCashAccount(mboAccount.getSelectedShadow().toString());
		}
		// Finally Set the table model for the payment
		thisPayment.setTransactionTM(thisTransactionTM);
		thisPayment.updateMasterTM() ;
	}
	
	private void getProcessPaymentValues() {
		// Reverses setProcessPaymentValues, copying a stored payment back into the form fields.
		beanCustomerCode.setCustomer(thisPayment.getCurrentCustomer());
		ftxPaymentAmount.setValue(thisPayment.getCurrentPayment());
		beanPaymentDate.setDate(thisPayment.getCurrentPaymentDate());
		txtReference.setText(thisPayment.getCurrentReference());
		cboPaymentMethod.setSelectedIndex(thisPayment.getCboTransType());
		// Restoring by index relies on the account combo holding the same model and order as when
		// the payment was saved.
		cboAccount.setSelectedIndex(thisPayment.getCboCashAccount());
		//	set the thisTransactionTM to be this payments TM 
		thisTransactionTM = null;
		thisTransactionTM = thisPayment.getTransactionTM();
		// Keep on loading for new table model
		tblTransactions.setModel(thisTransactionTM);
		// Format the new table as well
		formatTransactionTable();
		// Set the remaining for the payment or 0.00
		ftxUnallocated.setValue(getUnAllocated());
	}

	private void addPaymentToBatch() {
		//	Add the payment to the batch manager
		thisBatch.addProcessPayment(thisPayment);
		//	Reset the table model from the batch
		thisPaymentsTM = thisBatch.getPaymentsTM();
		// The payments model is fetched again from the batch after the add, so the list shows the
		// batch's current model.
		tblPayments.setModel(thisPaymentsTM);
		//	Make sure we are able to use allocation and finish 
		boolean enable = false;
		// Allocate and Finish are enabled together only when the payments table has at least one
		// row.
		if (tblPayments.getRowCount() > 0) {
			enable = true;
		}
		btnAllocate.setEnabled(enable);
		btnFinish.setEnabled(enable);
	}

	private BigDecimal getUnAllocated() {
		System.out.println("getUnAllocated");
		// unAllocated is the current remaining
		return thisPayment.getCurrentRemaining();
	}

	private void getPaymentFromBatch(int paymentList) {
		// thisPayment becomes whatever the batch returns for this index; the form is only filled
		// in when that payment's list row is not -1, otherwise the cleared form stays as it is.
		thisPayment = thisBatch.getProcessPayment(paymentList);
		if (thisPayment.getListRow() != -1) {
			getProcessPaymentValues();
		}
	}

	private String validateProcessPayment() {
		// Problems are collected as newline-separated messages; the result stays empty when no
		// customer is chosen, which handleNextPayment treats separately.
		String problems = "";
		if (beanCustomerCode.getCustomer() != null) {
			BigDecimal payment = ((BigDecimal) ftxPaymentAmount.getValue()) ;
			// BigDecimal.compareTo returns -1, 0 or 1, so an amount of 0.00 gives 0 and -5.00
			// gives -1, and both report a missing amount.
			int paymentValue = payment.compareTo(BigDecimal.valueOf(0));
			if (paymentValue == 0 || paymentValue == -1)
				problems += "Payment Amount not entered.\n";
			if (beanPaymentDate.getDate() == null)
				problems += "Payment Date not set.\n";
			if (ftxUnallocated.getValue() != null) {
				// A negative Remaining means more was allocated than paid: for example, 100.00
				// paid against 120.00 allocated.
				if (((BigDecimal) ftxUnallocated.getValue()).doubleValue() < 0) {
					problems += "You have Over Allocated the Payment.\n";
				}
			}
			String ref = txtReference.getText().trim();
			// The cheque reference is checked for reuse only when it is not blank after trimming.
			if (ref.length() > 0) {
				if (Sledger.customerChequeReferenceUsed(beanCustomerCode.getCustomer(), ref)) {
					problems += "Cheque Reference is already used for this customer.";
				}
			}
			// Make sure we have allocated all credits
			if (thisPayment.getCurrentAllocated().compareTo(Helper.ZERO) > 0)
				problems += "There are unallocated Credits remaining.";
		}
		return problems;
	}

	private void tablePaymentsSelection() {
		// Whichever payment row is selected becomes the one edited on the form, and it is then
		// reselected so the list paints it as current.
		myListRow = tblPayments.getSelectedRow();
		//	Get the payment from the current list row
		getPaymentFromBatch(myListRow);
		//	Make this payment  painted correctly
		tblPayments.setRowSelectionInterval(myListRow, myListRow);
	}

	private void clearBatch() {
		// The new batch is set before clearForm so the payments table is rebound to its empty
		// model.
		thisBatch = new ProcessPaymentBatch();
		clearForm();
		btnFinish.setEnabled(false);
	}

	private void clearForm() {
		//		Create a new blank process payment
		thisPayment = new ProcessPayment();
		// Must be reset before formatTransactionTable runs so that columns 12 and 13 are hidden.
		currentCustCode = new String("");
		//		Initialise the table model with no rows or columns etc
		thisTransactionTM = thisPayment.initBlankTM();
		formatTransactionTable();
		//	Initialise the Aged Table with no rows or columns etc
		thisAgedDebtTM = thisPayment.buildAgedDebtTM();
		tblAgedDebt.setModel(thisAgedDebtTM);
		formatAgedDebtTable();
		//	Reset the payment specific fields
		ftxPaymentAmount.setValue(BigDecimal.valueOf(0));
		ftxUnallocated.setValue(BigDecimal.valueOf(0));
		txtReference.setText("");
		//		Set all components back to default values to paint correctly	
		thisCustomer = null;
		beanCustomerCode.setCustomer(null);
		beanPaymentDate.setDate(SystemInfo.getOperatingDate());
		pnlPayment.setVisible(true);
		srlAgedDebt.setVisible(true);
		pnlTxAllocate.setVisible(true);
		btnAllocate.setEnabled(false);
		btnAllocate.setText("Allocate");
		// Check if we have set the bank account
		if (useBankAccount) {
			mboAccount.setSelectedViaShadow(thisBankAccountCode);
			cboAccount.setEnabled(false);
		}	else
			mboAccount.setSelectedViaShadow(SystemInfo.getCashAccount());
		//		Set back to batch's payments TM
		thisPaymentsTM = thisBatch.getPaymentsTM();
		tblPayments.setModel(thisPaymentsTM);
		tblPayments.getSelectionModel().addListSelectionListener(this);
		// Move the focus back to the customer search field
		beanCustomerCode.setFocus();
	}

	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent evt) {
		if (tabledChangedBusy)
			return;

	}

	private void buildEditorCBM() {
		TableSorter sorter = (TableSorter) tblTransactions.getModel() ;
		// The selected view row is mapped through the sorter to the model row before the editor
		// combo model is built for it.
		int	selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow()) ;
		// Build the combo Editor model for the selected Row of transactions
		thisPayment.getAccountTableManager().buildEditorCBM(
				selectedRow, getUnAllocated());
	}

	private void handleAllocTx() {
		// Allocates the selected rows in selection order, drawing on a local copy of the payment's
		// remaining amount.
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		BigDecimal remaining = thisPayment.getCurrentRemaining();
		int[] rows = tblTransactions.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			int currRow = rows[i] ;
			int	selectedRow = sorter.getActualRow(currRow) ;
			Sledger myItem = (Sledger) thisTransactionTM.getShadowValueAt(selectedRow, 0);
			// Transactions with a type above 10 get their full column 7 amount copied into the
			// allocation column 8, without drawing on remaining.
			if (myItem.getTyp() > 10) {
				thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, 7), selectedRow,
						8);
			} else {
				// if the remaining is less or equal to the amount outstanding on the transaction
				if (remaining.compareTo((BigDecimal) thisTransactionTM.getValueAt(selectedRow, 7)) < 1) {
					thisTransactionTM.setValueAt(remaining, selectedRow, 8);
					remaining = new BigDecimal(0.0);
				} else {
					thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, 7), selectedRow,
							8);
					remaining = remaining.subtract((BigDecimal) thisTransactionTM.getValueAt(selectedRow, 7));
				}
			}
		}
		// Set the remaining amount for allocation
		ftxUnallocated.setValue(thisPayment.getCurrentRemaining());
	}

	private void handleRevAllocTx() {
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		// If more than one item is selected then we cancel the allocation for both.
		int[] rows = tblTransactions.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			int currRow = rows[i] ;
			int	selectedRow = sorter.getActualRow(currRow) ;
			thisTransactionTM.setValueAt(Helper.ZERO, selectedRow, 8);
		}
		// Set the remaining amount for allocation
		ftxUnallocated.setValue(thisPayment.getCurrentRemaining());
	}

}
