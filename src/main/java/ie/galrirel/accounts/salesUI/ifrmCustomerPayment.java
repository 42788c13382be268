/*
 * Runs the Swing window where an operator keys customer payments into a batch, allocates each
 * payment against the customer's aged debt and open transactions, and commits it. Choosing a
 * customer loads their aged-debt and transaction models into a fresh ProcessPayment. Allocation
 * edits in the transaction table change that payment's remaining figure, which is shown in the
 * Remaining field. Next Payment validates the form, copies it into the payment and adds it to the
 * batch; Finish does the same and then starts a new empty batch. When an online payment provider
 * is configured, a request can be sent, its status record saved, and a background listener
 * started; its notifications arrive in update, and a paid status commits the payment
 * automatically. The same frame serves the sales ledger and a point-of-hire view that hides
 * allocation and the batch list.
 */
package ie.galrirel.accounts.salesUI;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.FeignException;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.AbstractPayment;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.Lodgement;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptLargeReceipt;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.lockmanagement.ILockDatabase;
import ie.galrirel.lockmanagement.LockDatabase;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.hire.TillDrawer;
import ie.torletec.onlinepaymentmethods.prommt.ListenForPrommtPaymentStatus;
import ie.torletec.onlinepaymentmethods.prommt.PrommtManager;
import ie.torletec.onlinepaymentmethods.prommt.PrommtPaymentRequestDialog;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResend;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResponse;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentResponseError;

import java.awt.Cursor;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * The frame listens to its own tables' selection models and to transaction table models, and
 * observes the online payment status listener. The constructor is private, so instances come only
 * from the newIFrame factories.
 */
public class ifrmCustomerPayment extends DCSInternalFrame implements ListSelectionListener,
TableModelListener, Observer
{
	/**
	 * This batch collects the committed payments, and its payments model is the one shown in
	 * tblPayments. clearBatch swaps in a new, empty batch after Finish.
	 */
	private ProcessPaymentBatch thisBatch = null;
	/**
	 * This is the payment being keyed in. It is never null after construction, because clearForm
	 * and handleCustomerLoad each assign a new ProcessPayment and getPaymentFromBatch swaps in one
	 * stored in the batch.
	 */
	private ProcessPayment thisPayment = null;
	/**
	 * This holds the value read from hidden column 11 of the aged-debt model.
	 * formatTransactionTable shows transaction columns 12 and 13 only when it equals "Total".
	 */
	private String currentCustCode = "";
	private Integer currentDepot = null;
	private Customer thisCustomer = null;
	private DCSTableModel thisAgedDebtTM = null;
	private DCSTableModel thisTransactionTM = null;
	private DCSTableModel thisMasterTM = null;
	private DCSTableModel thisPaymentsTM = null;
	private DCSComboBoxModel mboPaymentType;
	private DCSComboBoxModel mboAccount;
	/**
	 * This is the batch index that the form loads after a commit. It starts at 0 and rises by one
	 * per committed payment, so after the first commit it is 1 and getPaymentFromBatch asks the
	 * batch for row 1.
	 */
	private int myListRow = 0;
	private boolean tabledChangedBusy = false;
	/**
	 * This is set, together with thisBankAccountCode, only by the constructor when a bank code is
	 * passed. clearForm then preselects that bank account instead of the system cash account.
	 */
	private boolean useBankAccount = false;
	private String thisBankAccountCode = null;
	/**
	 * One editor instance is installed on both the Allocation and Discount columns each time
	 * formatTransactionTable runs.
	 */
	private BigDecimalEditor editor = new BigDecimalEditor();
	public static final int SALES_VIEW = 1;
	public static final int POH_VIEW = 2;
	/**
	 * This defaults to the sales view, and only setViewType changes it. Mouse handling, receipt
	 * printing, the till drawer and closing after Finish all branch on it.
	 */
	private int _view = ifrmCustomerPayment.SALES_VIEW;
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmCustomerPayment";

	/**
	 * This stays null unless the system uses multiple periods and the batch has a header. While
	 * set, beanPaymentDatePropertyChange forces payment dates back into this period.
	 */
	private Period batchPeriod;
	/**
	 * The lock is released when the customer changes, after each commit and when the frame's close
	 * button is pressed. registerForLock returns true without using it.
	 */
	private ILockDatabase lock = new LockDatabase();
	private Lodgement myLodgement = null;
	private Configuration configuration;
	/**
	 * This is the provider's answer for the outstanding request. Its resource id drives the status
	 * listener, Resend and Abandon, and handleNextPayment resets it to null.
	 */
	private PaymentRequestResponse paymentRequestResponse;
	/**
	 * This is non-null only while a request's status is being watched.
	 * stopListenerThreadForPrommtPaymentStatus stops it and sets it back to null.
	 */
	private ListenForPrommtPaymentStatus listenForPrommtPaymentStatus;
	/**
	 * Only its nullness matters: in bank mode any non-null value makes clearForm disable the
	 * account combo.
	 */
	private String disableCombo = null;

	private JSplitPane allocatePane;
	private beanCustomerSearch beanCustomerCode;
	private beanNameAddress beanCustomerNameAddress;
	private beanDatePicker beanPaymentDate;
	private JButton btnAbandonPrommtPaymentRequest;
	private JButton btnAllocate;
	private JButton btnCancel;
	private JButton btnFinish;
	private JButton btnNextPayment;
	private JButton btnOnlineCreditCardPayment;
	private JButton btnResendPrommtPaymentRequest;
	private JButton btnSendPrommtPaymentRequest;
	private JComboBox cboAccount;
	private JComboBox cboPaymentMethod;
	private JFormattedTextField ftxPaymentAmount;
	private JFormattedTextField ftxUnallocated;
	private JLabel jLabel1;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel2;
	private JLabel jLabel31;
	private JPanel jPanel1;
	private JScrollPane jScrollPane3;
	private JLabel lblCashBankAcc;
	private JLabel lblPrommtStatus;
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
	private JPanel pnlPrommtResendAbandon;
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

	/** Creates new frame ifrmCustomerPayment */
	private ifrmCustomerPayment(ProcessPaymentBatch aBatch, String bankCode, String disableCombo)
	{
		// A single click starts editing an Allocation or Discount cell, instead of the JTable
		// default of a double click.
		editor.setClickCountToStart(1);

		// The batch must be assigned before initComponents and clearForm, because clearForm reads
		// thisBatch.getPaymentsTM() and getBatch().
		thisBatch = aBatch;
		configuration = Configuration.retrieve();
		initComponents();
		// disableCombo, useBankAccount, thisBankAccountCode and mboAccount are all set before
		// clearForm runs at the end of the constructor, because clearForm reads them to preselect
		// and possibly lock the account combo.
		this.disableCombo = disableCombo;
		setPreferredSize(1050, 500);

		// A bank code switches the form to bank mode: bank-only payment types and home-currency
		// bank accounts replace the cash types and cash accounts, and the label changes to match.
		if (bankCode != null)
		{
			cboPaymentMethod.setModel(AbstractPayment.getBankOnlyPaymentTypeCombo());
			this.useBankAccount = true;
			this.thisBankAccountCode = bankCode;
			lblCashBankAcc.setText("Bank Account");
			mboAccount = Nominal.getBankAccounts(ForeignExchange.HOME_CURRENCY);
			cboAccount.setModel(mboAccount);
		}
		else
		{
			cboPaymentMethod.setModel(AbstractPayment.getPaymentTypeCombo());
			mboAccount = Nominal.getCashAccounts();
			cboAccount.setModel(mboAccount);
		}
		// The design-time placeholder model in tblPayments is replaced by the batch's live
		// payments model.
		thisPaymentsTM = thisBatch.getPaymentsTM();
		tblPayments.setModel(thisPaymentsTM);
		tblPayments.getSelectionModel().addListSelectionListener(this);
		tblAgedDebt.getSelectionModel().addListSelectionListener(this);
		beanCustomerNameAddress.attachTo(beanCustomerCode);
		btnOnlineCreditCardPayment.setVisible(false);
		// The provider panel appears only when an online payment provider is configured. Inside it
		// only Send is shown until a request has been sent.
		pnlPrommtResendAbandon.setVisible(SystemConfiguration.isOnlinePaymentProviderConfigured());
		btnSendPrommtPaymentRequest.setVisible(true);
		btnResendPrommtPaymentRequest.setVisible(false);
		btnAbandonPrommtPaymentRequest.setVisible(false);
		// initComponents makes the date read-only, and this line overrides that so the operator
		// can pick a payment date.
		beanPaymentDate.setEditable(true);
		clearForm();
		beanCustomerCode.setFocus();
		btnCancel.setEnabled(true);
		lblPrommtStatus.setVisible(false);
	}


	/**
	 * If a frame with this page key is already open, reuseFrame returns it and the batch passed in
	 * is ignored. Only a new frame uses it, in cash mode with no bank code.
	 */
	public static ifrmCustomerPayment newIFrame(ProcessPaymentBatch aBatch)
	{
		ifrmCustomerPayment ifrm = (ifrmCustomerPayment) reuseFrame("ie.galrirel.accounts.salesUI.ifrmCustomerPayment");
		if (ifrm == null)
		{
			return new ifrmCustomerPayment(aBatch, null, null);
		}
		else
		{
			return ifrm;
		}
	}


	/**
	 * This works like the one-argument factory but opens in bank mode when aBankAccountCode is
	 * non-null. A reused frame keeps the batch, bank code and combo setting it was built with.
	 */
	public static ifrmCustomerPayment newIFrame(ProcessPaymentBatch aBatch, String aBankAccountCode,
			String disableCombo)
	{
		ifrmCustomerPayment ifrm = (ifrmCustomerPayment) reuseFrame("ie.galrirel.accounts.salesUI.ifrmCustomerPayment");
		if (ifrm == null)
		{
			return new ifrmCustomerPayment(aBatch, aBankAccountCode, disableCombo);
		}
		else
		{
			return ifrm;
		}
	}


	/**
	 * Takes the next lodgement number from the parameters table, e.g. 57. The batch header
	 * supplies the batch number, date, period and source, and the logged-in depot and operator are
	 * narrowed to short. The reference becomes "Lodge : 57". A save failure is rethrown unchecked,
	 * so the caller does not get back a half-built lodgement.
	 */
	private void createNewLodgement()
	{
		int lodgementNumber = DparamsDB.getNextLodgement();

		myLodgement = new Lodgement();
		myLodgement.setBatch(thisBatch.getBatch().getBatchNumber());
		myLodgement.setCod(lodgementNumber);
		myLodgement.setDat(thisBatch.getBatch().getDat());
		myLodgement.setLocation((short) SystemInfo.DEPOT_LOGGED_IN);
		myLodgement.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		myLodgement.setPeriod(thisBatch.getBatch().getPeriod());
		myLodgement.setSource(thisBatch.getBatch().getSource());
		myLodgement.setReference("Lodge : " + lodgementNumber);

		try
		{
			myLodgement.save();
		}
		catch (JDataUserException jerr)
		{
			throw new RuntimeException("Failed to save lodgement", jerr);
		}
	}


	public int getViewType()
	{
		return this._view;
	}


	/**
	 * Only POH_VIEW changes the layout. Passing SALES_VIEW just records the value and leaves the
	 * components as they are.
	 */
	public void setViewType(int vt)
	{
		this._view = vt;
		if (vt == ifrmCustomerPayment.POH_VIEW)
		{
			TitledBorder tlborder = (TitledBorder) srlAgedDebt.getBorder();
			tlborder.setTitle("Aged Debt");
			srlAgedDebt.setBorder(tlborder);
			// In the point-of-hire view the aged debt is display only. tblAgedDebtMouseClicked
			// also ignores clicks in this view, so no allocation can start from it.
			tblAgedDebt.setEnabled(false);
			pnlTxAllocate.setVisible(false);
			btnAllocate.setVisible(false);
			srlPaymentBatch.setVisible(false);
			btnNextPayment.setVisible(false);
			btnFinish.setEnabled(true);
			// pack resizes the frame after the panels are hidden, so the smaller point-of-hire
			// layout does not keep the sales-sized empty space.
			pack();
		}
	}


	public boolean isPOHView()
	{
		return this._view == ifrmCustomerPayment.POH_VIEW;
	}


	public boolean isSalesView()
	{
		return this._view == ifrmCustomerPayment.SALES_VIEW;
	}


	public String getStringKey()
	{
		return ifrmCustomerPayment.PAGENAME;
	}


	public String getMenuName()
	{
		return "Customer Payments";
	}


	private void handleCancel()
	{
		// Confirmation is asked only when the batch already holds payments; anything but Yes keeps
		// the frame open.
		if (thisBatch.getPaymentsTM().getRowCount() > 0)
		{
			int result = javax.swing.JOptionPane.showConfirmDialog(this, "This Cancels the current Payment Only.\nDo you wish to close?", "Confirm Cancel",
					javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
			if (result != javax.swing.JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		try
		{
			// A vetoed close is reported as an error and the frame stays open.
			this.setClosed(true);
		}
		catch (PropertyVetoException veto)
		{
			Messages.error(veto.getLocalizedMessage());
		}
	}


	/**
	 * Asks for confirmation first. The selected rows are then removed from the batch, and the form
	 * is cleared when the payment on screen was one of them. Finish is disabled once the batch is
	 * empty.
	 */
	private void handleDeletePayments()
	{
		int result = javax.swing.JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete\nselected Payments?", "Confirm Delete",
				javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
		if (result != javax.swing.JOptionPane.YES_OPTION)
		{
			return;
		}
		int[] rows = tblPayments.getSelectedRows();
		// Rows are visited from the highest index down. If removing a payment shifts the rows
		// below it, the indexes still to be visited are unaffected.
		for (int i = rows.length - 1; i >= 0; i--)
		{
			ProcessPayment pp = (ProcessPayment) thisPaymentsTM.getShadowValueAt(rows[i], 0);
			thisBatch.removePayment(pp);
			// If the payment shown on the form was deleted, the form is reset so it no longer
			// edits a payment that has left the batch.
			if (pp.equals(thisPayment))
			{
				clearForm();
			}
		}
		if (thisBatch.getPaymentsTM().getRowCount() == 0)
		{
			btnFinish.setEnabled(false);
		}
	}


	/**
	 * Returns true when the form was committed or there was nothing to commit, and false when
	 * validation failed and the operator was told why. Finish relies on this to decide whether to
	 * clear the batch, and a paid notification from the provider calls it to commit automatically.
	 */
	private boolean handleNextPayment()
	{
		// Validation runs before the customer check, so a bad-debt customer raises the
		// ApplicationException from validateProcessPayment here. With no customer it returns an
		// empty string.
		String result = validateProcessPayment();

		// With no customer selected nothing is added to the batch. Any provider listener is still
		// stopped and the response dropped, so a blank form ends cleanly under Finish.
		if (this.beanCustomerCode.getCustomer() == null)
		{
			stopListenerThreadForPrommtPaymentStatus();
			paymentRequestResponse = null;
			return true;
		}
		// An empty problem string means the payment is valid.
		if (result.trim().length() == 0)
		{
			//Listener stopped because the next payment has been triggered.
			stopListenerThreadForPrommtPaymentStatus();
			paymentRequestResponse = null;
			// The form values must be copied into thisPayment before it is added to the batch,
			// because the batch stores the payment object itself.
			setProcessPaymentValues();
			// The row counter advances before the payment is added. The row loaded afterwards is
			// the next batch index, not the one just committed.
			myListRow = myListRow + 1;
			addPaymentToBatch();
			thisPayment.getCurrentAllocated();			
			// A receipt is printed only in the point-of-hire view, only when the configuration
			// asks for receipts on unallocated payments, and only when nothing was allocated
			// (getCurrentAllocated is exactly zero).
			if (this.isPOHView() && SystemConfiguration.isPrintDotMatrixReceiptsForUnallocatedPayment()
					&& (thisPayment.getCurrentAllocated().compareTo(BigDecimal.ZERO) == 0))
			{
				rptLargeReceipt rptReceipt = new rptLargeReceipt(beanCustomerCode.getCustomer(), thisPayment.getCurrentPayment(),
						thisPayment.getCurrentReference());
				Prynter printer = ApplicationProperties.PRINTER.getValue();
				// No configured printer, or one whose model is "LASER", gets a single PDF receipt.
				// Any other printer gets the text form.
				if (printer == null || printer.getModel().equals("LASER"))
				{
					rptReceipt.printPDFReceipt(false, 1);
				}
				else
				{
					rptReceipt.printText();
				}
			}
			clearForm();
			// clearForm has just installed a blank payment. The batch row at myListRow is loaded
			// over it only if that payment's list row is not -1.
			getPaymentFromBatch(myListRow);
			// setRowSelectionInterval throws IllegalArgumentException when myListRow is past the
			// last row, which is the usual case after appending. The exception is swallowed so the
			// commit still completes.
			try
			{
				tblPayments.setRowSelectionInterval(myListRow, myListRow);
			}
			catch (IllegalArgumentException e)
			{
			}
			// The customer lock is released and Cancel re-enabled, because the committed payment
			// no longer needs to block other users or the close.
			lock.releaseLock();
			btnCancel.setEnabled(true);
			togglePrommtResendAndAbandonOptions(false);
			return true;
		}
		else
		{
			Helper.msgBoxI(this, "Payment not valid, please correct the following:\n\n" + result, "Incorrect Information");
		}
		return false;
	}


	/**
	 * Commits the form as Next Payment does. If validation fails the batch is kept so the operator
	 * can correct the form.
	 */
	private void handleFinish()
	{
		
		if (this.handleNextPayment()==false)
			return;
		// clearBatch replaces thisBatch with a new empty batch, and clearForm then rebinds
		// tblPayments to it.
		clearBatch();
		
		if (this.isPOHView())
		{
			// Only the point-of-hire view opens the till drawer after a successful finish.
			TillDrawer.popTill();
		}
	}


	/**
	 * Toggles between the payment entry layout and the transaction allocation layout.
	 */
	private void handleAllocateButton()
	{
		// Every statement before the last reads the transaction panel's old visibility. For
		// example, if the panel is visible the button becomes "Allocate", the aged debt and
		// payment panels are shown, and only the last line hides the transaction panel.
		if (pnlTxAllocate.isVisible())
		{
			btnAllocate.setText("Allocate");
		}
		else
		{
			btnAllocate.setText("Payment");
		}
		srlAgedDebt.setVisible(pnlTxAllocate.isVisible());
		pnlPayment.setVisible(pnlTxAllocate.isVisible());
		pnlTxAllocate.setVisible(!pnlTxAllocate.isVisible());
	}


	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents

		java.awt.GridBagConstraints gridBagConstraints;

		pmuDeleteProcess = new javax.swing.JPopupMenu();
		mnuDeletePayments = new javax.swing.JMenuItem();
		popup = new javax.swing.JPopupMenu();
		mnuAllocate = new javax.swing.JMenuItem();
		mnuReverse = new javax.swing.JMenuItem();
		popupTxAlloc = new javax.swing.JPopupMenu();
		mnuAllocateTx = new javax.swing.JMenuItem();
		mnuReverseTx = new javax.swing.JMenuItem();
		panelFooter = new javax.swing.JPanel();
		panelControls = new javax.swing.JPanel();
		btnNextPayment = new javax.swing.JButton();
		btnAllocate = new javax.swing.JButton();
		btnFinish = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();
		sepMenuDivide = new javax.swing.JSeparator();
		splpBody = new javax.swing.JSplitPane();
		srlPaymentBatch = new javax.swing.JScrollPane();
		tblPayments = new javax.swing.JTable();
		panelBody = new javax.swing.JPanel();
		pnlRemaining = new javax.swing.JPanel();
		lblRemaining = new javax.swing.JLabel();
		ftxUnallocated = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
		allocatePane = new javax.swing.JSplitPane();
		srlAgedDebt = new javax.swing.JScrollPane();
		tblAgedDebt = new javax.swing.JTable();
		pnlTxAllocate = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		tblTransactions = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		pnlPayment = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		txtReference = new javax.swing.JTextField();
		jLabel15 = new javax.swing.JLabel();
		cboPaymentMethod = new javax.swing.JComboBox<>();
		lblCashBankAcc = new javax.swing.JLabel();
		cboAccount = new javax.swing.JComboBox<>();
		jLabel31 = new javax.swing.JLabel();
		beanCustomerCode = new ie.galrirel.beans.beanCustomerSearch();
		ftxPaymentAmount = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
		beanPaymentDate = new ie.galrirel.beans.beanDatePicker();
		beanCustomerNameAddress = new ie.galrirel.beans.beanNameAddress();
		btnOnlineCreditCardPayment = new javax.swing.JButton();
		pnlPrommtResendAbandon = new javax.swing.JPanel();
		btnSendPrommtPaymentRequest = new javax.swing.JButton();
		btnResendPrommtPaymentRequest = new javax.swing.JButton();
		btnAbandonPrommtPaymentRequest = new javax.swing.JButton();
		lblPrommtStatus = new javax.swing.JLabel();

		mnuDeletePayments.setText("Delete Payment");
		mnuDeletePayments.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuDeletePaymentsActionPerformed(evt);
			}
		});

		pmuDeleteProcess.add(mnuDeletePayments);

		mnuAllocate.setText("Auto Allocation");
		mnuAllocate.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuAllocateActionPerformed(evt);
			}
		});

		popup.add(mnuAllocate);

		mnuReverse.setText("Reverse Allocation");
		mnuReverse.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuReverseActionPerformed(evt);
			}
		});

		popup.add(mnuReverse);

		mnuAllocateTx.setText("Auto Allocation");
		mnuAllocateTx.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuAllocateTxActionPerformed(evt);
			}
		});

		popupTxAlloc.add(mnuAllocateTx);

		mnuReverseTx.setText("Reverse Allocation");
		mnuReverseTx.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuReverseTxActionPerformed(evt);
			}
		});

		popupTxAlloc.add(mnuReverseTx);

		// With DO_NOTHING_ON_CLOSE the title-bar close button does not close the frame. It only
		// sends the closing event to formInternalFrameClosing.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Customer Payment");
		setMinimumSize(new java.awt.Dimension(1050, 500));
		setPreferredSize(new java.awt.Dimension(1050, 500));
		addInternalFrameListener(new javax.swing.event.InternalFrameListener()
		{

			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt)
			{
				formInternalFrameClosing(evt);
			}

			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt)
			{
			}

			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt)
			{
			}
		});
		// Row 0 of the content pane is left empty. The separator is in row 1, the split body in
		// row 2 and the footer buttons in row 3, and only the body has weight to take extra space.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		panelFooter.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		panelFooter.setMinimumSize(new java.awt.Dimension(447, 39));
		panelControls.setLayout(new java.awt.GridBagLayout());

		btnNextPayment.setFont(new java.awt.Font("Dialog", 0, 11));
		btnNextPayment.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
		btnNextPayment.setMnemonic('N');
		btnNextPayment.setText("Next Payment");
		btnNextPayment.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		btnNextPayment.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnNextPaymentActionPerformed(evt);
			}
		});

		panelControls.add(btnNextPayment, new java.awt.GridBagConstraints());

		btnAllocate.setFont(new java.awt.Font("Dialog", 0, 11));
		btnAllocate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/allocate.png")));
		btnAllocate.setMnemonic('a');
		btnAllocate.setText("Allocate");
		btnAllocate.setEnabled(false);
		btnAllocate.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAllocateActionPerformed(evt);
			}
		});

		panelControls.add(btnAllocate, new java.awt.GridBagConstraints());

		btnFinish.setFont(new java.awt.Font("Dialog", 0, 11));
		btnFinish.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
		btnFinish.setMnemonic('f');
		btnFinish.setText("Finish");
		btnFinish.setEnabled(false);
		btnFinish.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnFinishActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		panelControls.add(btnFinish, gridBagConstraints);

		btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setMnemonic('c');
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		panelControls.add(btnCancel, gridBagConstraints);

		panelFooter.add(panelControls);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		getContentPane().add(panelFooter, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(sepMenuDivide, gridBagConstraints);

		splpBody.setDividerLocation(200);
		tblPayments.setFont(new java.awt.Font("Dialog", 0, 11));
		// This four-row placeholder is replaced in the constructor by the batch's payments model.
		tblPayments.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null }, { null, null, null }, { null, null, null }, { null, null, null } }, new String[] { "Customer", "Amount",
				"Reference" }));
		tblPayments.addMouseListener(new java.awt.event.MouseAdapter()
		{

			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblPaymentsMouseClicked(evt);
			}
		});

		srlPaymentBatch.setViewportView(tblPayments);

		splpBody.setLeftComponent(srlPaymentBatch);

		panelBody.setLayout(new java.awt.BorderLayout());

		pnlRemaining.setLayout(new java.awt.GridBagLayout());

		lblRemaining.setFont(new java.awt.Font("Dialog", 0, 11));
		lblRemaining.setText("Remaining");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 2);
		pnlRemaining.add(lblRemaining, gridBagConstraints);

		ftxUnallocated.setEditable(false);
		ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
		ftxUnallocated.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxUnallocated.setMinimumSize(new java.awt.Dimension(90, 20));
		ftxUnallocated.setPreferredSize(new java.awt.Dimension(90, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
		pnlRemaining.add(ftxUnallocated, gridBagConstraints);

		panelBody.add(pnlRemaining, java.awt.BorderLayout.SOUTH);

		allocatePane.setDividerLocation(80);
		allocatePane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		allocatePane.setResizeWeight(0.5);
		srlAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Allocate against Aged Debt", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("Dialog", 0, 11)));
		srlAgedDebt.setMinimumSize(new java.awt.Dimension(460, 60));
		srlAgedDebt.setPreferredSize(new java.awt.Dimension(460, 60));
		tblAgedDebt.setFont(new java.awt.Font("Dialog", 0, 11));
		// This eight-column read-only placeholder is replaced by the model from buildAgedDebtTM in
		// clearForm and handleCustomerLoad. formatAgedDebtTable indexes columns up to 12 of that
		// model.
		tblAgedDebt.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null, null, null, null, null, null } }, new String[] { "Current", "30 Days", "60 Days", "90 Days",
				"120 Days", "150 Days", "Unallocated", "Total" })
		{

			boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return this.canEdit[columnIndex];
			}
		});
		tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter()
		{

			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblAgedDebtMouseClicked(evt);
			}
		});

		srlAgedDebt.setViewportView(tblAgedDebt);

		allocatePane.setTopComponent(srlAgedDebt);

		pnlTxAllocate.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Allocated Against The Following Transactions",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0, 11)));
		pnlTxAllocate.setEnabled(false);
		pnlTxAllocate.setMinimumSize(new java.awt.Dimension(35, 300));
		pnlTxAllocate.setLayout(new java.awt.BorderLayout());

		jScrollPane3.setAlignmentX(0.0F);
		jScrollPane3.setAlignmentY(0.0F);
		jScrollPane3.setPreferredSize(new java.awt.Dimension(350, 102));
		tblTransactions.setFont(new java.awt.Font("Dialog", 0, 11));
		// This placeholder is replaced by formatTransactionTable, which also requires the real
		// model to have "Allocation" and "Discount" columns.
		tblTransactions.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		tblTransactions.addMouseListener(new java.awt.event.MouseAdapter()
		{

			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblTransactionsMouseClicked(evt);
			}
		});
		tblTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{

			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				tblTransactionsPropertyChange(evt);
			}
		});

		jScrollPane3.setViewportView(tblTransactions);

		pnlTxAllocate.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		allocatePane.setBottomComponent(pnlTxAllocate);

		panelBody.add(allocatePane, java.awt.BorderLayout.CENTER);

		jPanel1.setInheritsPopupMenu(true);
		jPanel1.setLayout(new java.awt.GridBagLayout());

		pnlPayment.setMinimumSize(new java.awt.Dimension(500, 159));
		pnlPayment.setPreferredSize(new java.awt.Dimension(800, 180));
		pnlPayment.setLayout(new java.awt.GridBagLayout());

		jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel2.setText("Customer");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel2, gridBagConstraints);

		jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel1.setText("Payment");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel1, gridBagConstraints);

		jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel13.setText("Date");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel13, gridBagConstraints);

		jLabel14.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel14.setText("Reference");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel14, gridBagConstraints);

		txtReference.setFont(new java.awt.Font("Dialog", 0, 11));
		// The single-space text is overwritten with an empty string by clearForm before the frame
		// is first used.
		txtReference.setText(" ");
		txtReference.setNextFocusableComponent(cboPaymentMethod);
		txtReference.setPreferredSize(new java.awt.Dimension(90, 20));
		txtReference.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				txtReferenceActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 0);
		pnlPayment.add(txtReference, gridBagConstraints);

		jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel15.setText("Payment Method");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel15, gridBagConstraints);

		cboPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
		// These design-time items are replaced in the constructor by the cash or bank-only payment
		// type model.
		cboPaymentMethod.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Cash/Cheque", "SmartCard" }));
		cboPaymentMethod.setMinimumSize(new java.awt.Dimension(110, 20));
		cboPaymentMethod.setNextFocusableComponent(cboAccount);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(cboPaymentMethod, gridBagConstraints);

		lblCashBankAcc.setFont(new java.awt.Font("Dialog", 0, 11));
		lblCashBankAcc.setText("Cash Account");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(lblCashBankAcc, gridBagConstraints);

		cboAccount.setFont(new java.awt.Font("Dialog", 0, 11));
		cboAccount.setMinimumSize(new java.awt.Dimension(110, 20));
		cboAccount.setPreferredSize(new java.awt.Dimension(110, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(cboAccount, gridBagConstraints);

		jLabel31.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel31.setText("Depot");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(jLabel31, gridBagConstraints);

		beanCustomerCode.setNextFocusableComponent(ftxPaymentAmount);
		beanCustomerCode.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{

			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanCustomerCodePropertyChange(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(beanCustomerCode, gridBagConstraints);

		ftxPaymentAmount.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxPaymentAmount.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxPaymentAmount.setNextFocusableComponent(txtReference);
		ftxPaymentAmount.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				ftxPaymentAmountActionPerformed(evt);
			}
		});
		ftxPaymentAmount.addFocusListener(new java.awt.event.FocusAdapter()
		{

			public void focusLost(java.awt.event.FocusEvent evt)
			{
				ftxPaymentAmountFocusLost(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(ftxPaymentAmount, gridBagConstraints);

		// The date starts read-only here, and the constructor makes it editable again after
		// initComponents returns.
		beanPaymentDate.setEditable(false);
		beanPaymentDate.setNextFocusableComponent(txtReference);
		beanPaymentDate.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{

			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				beanPaymentDatePropertyChange(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(beanPaymentDate, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		pnlPayment.add(beanCustomerNameAddress, gridBagConstraints);

		btnOnlineCreditCardPayment.setText("Online Credit Card Payment");
		btnOnlineCreditCardPayment.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOnlineCreditCardPaymentActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		pnlPayment.add(btnOnlineCreditCardPayment, gridBagConstraints);

		pnlPrommtResendAbandon.setBorder(javax.swing.BorderFactory.createTitledBorder("Prommt Options"));
		btnSendPrommtPaymentRequest.setText("Send Payment");
		btnSendPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnSendPrommtPaymentRequestActionPerformed(evt);
			}
		});

		pnlPrommtResendAbandon.add(btnSendPrommtPaymentRequest);

		btnResendPrommtPaymentRequest.setText("Resend Payment");
		btnResendPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnResendPrommtPaymentRequestActionPerformed(evt);
			}
		});

		pnlPrommtResendAbandon.add(btnResendPrommtPaymentRequest);

		btnAbandonPrommtPaymentRequest.setText("Abandon Payment");
		btnAbandonPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnAbandonPrommtPaymentRequestActionPerformed(evt);
			}
		});

		pnlPrommtResendAbandon.add(btnAbandonPrommtPaymentRequest);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pnlPayment.add(pnlPrommtResendAbandon, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(0, 11, 0, 0);
		pnlPayment.add(lblPrommtStatus, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(pnlPayment, gridBagConstraints);

		panelBody.add(jPanel1, java.awt.BorderLayout.NORTH);

		splpBody.setRightComponent(panelBody);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(splpBody, gridBagConstraints);

		// pack applies the preferred 1050 by 500 size set above, so the frame opens at that size
		// before any view changes.
		pack();
	}//GEN-END:initComponents


	private void tblTransactionsMouseClicked(java.awt.event.MouseEvent evt)
	{// GEN-FIRST:event_tblTransactionsMouseClicked
		// The allocation popup opens only on a right click (BUTTON3) while at least one
		// transaction row is selected.
		if (tblTransactions.getSelectedRowCount() > 0)
		{
			if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3)
			{
				tblTransactions.convertRowIndexToModel(tblTransactions.getSelectedRow());
				popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
			}
		}
	}// GEN-LAST:event_tblTransactionsMouseClicked


	private void mnuReverseTxActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_mnuReverseTxActionPerformed
		this.handleRevAllocTx();
	}// GEN-LAST:event_mnuReverseTxActionPerformed


	private void mnuAllocateTxActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_mnuAllocateTxActionPerformed
		this.handleAllocTx();
	}// GEN-LAST:event_mnuAllocateTxActionPerformed


	private void mnuReverseActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_mnuReverseActionPerformed
		// This handles the aged-debt popup. It reverses the payment's automatic allocation,
		// reinstalls the transaction model and refreshes Remaining.
		thisPayment.autoReverseAllocation();
		this.formatTransactionTable();
		ftxUnallocated.setValue(this.getUnAllocated());
	}// GEN-LAST:event_mnuReverseActionPerformed


	private void mnuAllocateActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_mnuAllocateActionPerformed
		// autoAllocate returns the model it filled. Assigning it to thisTransactionTM before
		// formatTransactionTable is what puts the allocated figures on screen.
		thisTransactionTM = thisPayment.autoAllocate(tblTransactions.getModel());
		this.formatTransactionTable();
		ftxUnallocated.setValue(this.getUnAllocated());
	}// GEN-LAST:event_mnuAllocateActionPerformed


	private void mnuDeletePaymentsActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_mnuDeletePaymentsActionPerformed
		this.handleDeletePayments();
	}// GEN-LAST:event_mnuDeletePaymentsActionPerformed


	private void btnFinishActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnFinishActionPerformed
		// handleFinish reports nothing back here, so in the point-of-hire view the frame closes
		// after Finish even when validation stopped the commit.
		this.handleFinish();
		if (this.isPOHView())
		{
			try
			{
				this.setClosed(true);
			}
			catch (PropertyVetoException veto)
			{
				Messages.info(veto.getLocalizedMessage());
			}
		}
	}// GEN-LAST:event_btnFinishActionPerformed


	private void btnAllocateActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnAllocateActionPerformed
		this.handleAllocateButton();
	}// GEN-LAST:event_btnAllocateActionPerformed


	private void ftxPaymentAmountFocusLost(java.awt.event.FocusEvent evt)
	{// GEN-FIRST:event_ftxPaymentAmountFocusLost
		try
		{
			// commitEdit parses the typed text into the field's value. A ParseException skips the
			// two following lines, so the payment amount and Remaining keep their previous values.
			ftxPaymentAmount.commitEdit();
			thisPayment.setCurrentPayment((BigDecimal) ftxPaymentAmount.getValue());
			ftxUnallocated.setValue(this.getUnAllocated());
		}
		catch (ParseException e)
		{
		}
	}// GEN-LAST:event_ftxPaymentAmountFocusLost


	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnCancelActionPerformed
		this.handleCancel();
	}// GEN-LAST:event_btnCancelActionPerformed


	private void tblAgedDebtMouseClicked(java.awt.event.MouseEvent evt)
	{// GEN-FIRST:event_tblAgedDebtMouseClicked
		// The aged debt reacts to clicks only in the sales view. A double left click toggles the
		// layout, a single left click filters transactions by the clicked column, and any other
		// button opens the allocation popup.
		if (!this.isPOHView())
		{
			if (evt.getButton() == java.awt.event.MouseEvent.BUTTON1)
			{
				// A double click also produces a first event with click count 1, so
				// handleAgingClick runs before the layout toggles.
				if (evt.getClickCount() == 2)
				{
					this.handleAllocateButton();
				}
				else
				{
					this.handleAgingClick();
				}
			}
			else
			{
				popup.show(tblAgedDebt, evt.getX(), evt.getY());
			}
		}
	}// GEN-LAST:event_tblAgedDebtMouseClicked


	/**
	 * Filters the transaction table by the aged-debt cell the operator clicked.
	 */
	private void handleAgingClick()
	{
		// Customer code (column 11) and depot (column 10) are read from the model.
		// formatAgedDebtTable hides these columns from view, but they remain in the model.
		currentCustCode = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
		currentDepot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
		String columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());

		// Each aging column maps to the next 30-day step: "Current" gives 30 and "60 Days" gives
		// 90. "Total" and any unmatched name leave 0, and the value is passed to loadAndFilter.
		int ageFilter = 0;

		if (columnName.equals("Current"))
		{
			ageFilter = 30;
		}
		else if (columnName.equals("30 Days"))
		{
			ageFilter = 60;
		}
		else if (columnName.equals("60 Days"))
		{
			ageFilter = 90;
		}
		else if (columnName.equals("90 Days"))
		{
			ageFilter = 120;
		}
		else if (columnName.equals("120 Days"))
		{
			ageFilter = 150;
		}
		else if (columnName.equals("150 Days"))
		{
			ageFilter = 180;
		}
		else if (columnName.equals("UnAllocated"))
		{
			ageFilter = -1;
		}
		else if (columnName.equals("Total"))
		{
			ageFilter = 0;
		}

		System.out.println("columnName : [" + columnName + "]");
		System.out.println("ageFilter : [" + ageFilter + "]");
		// updateMasterTM runs before loadAndFilter replaces thisTransactionTM.
		thisPayment.updateMasterTM();
		thisTransactionTM = thisPayment.loadAndFilter(this.currentDepot, this.currentCustCode, ageFilter);
		formatTransactionTable();
		ftxUnallocated.setValue(this.getUnAllocated());

	}


	private void tblPaymentsMouseClicked(java.awt.event.MouseEvent evt)
	{// GEN-FIRST:event_tblPaymentsMouseClicked
	}// GEN-LAST:event_tblPaymentsMouseClicked


	private void tblTransactionsPropertyChange(java.beans.PropertyChangeEvent evt)
	{// GEN-FIRST:event_tblTransactionsPropertyChange
		// JTable fires "tableCellEditor" when an editor is installed or removed, i.e. when a cell
		// edit starts or ends. Each time, the selected rows are marked as touched and Remaining is
		// refreshed.
		if (evt.getPropertyName().equals("tableCellEditor"))
		{
			int[] selectedItems = tblTransactions.getSelectedRows();
			for (int i = 0; i < selectedItems.length; i++)
			{
				// The view row is converted to a model row, so the touch list stays correct while
				// the row sorter has reordered the table.
				int selectedRow = tblTransactions.convertRowIndexToModel(selectedItems[i]);
				thisPayment.getAccountTableManager().addToTouchList(selectedRow);
			}
			BigDecimal value = this.getUnAllocated();
			ftxUnallocated.setValue(value);
		}
	}// GEN-LAST:event_tblTransactionsPropertyChange


	private void btnNextPaymentActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnNextPaymentActionPerformed
		this.handleNextPayment();
	}// GEN-LAST:event_btnNextPaymentActionPerformed


	private void txtReferenceActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_txtReferenceActionPerformed
		txtReference.transferFocus();
	}// GEN-LAST:event_txtReferenceActionPerformed


	private void ftxPaymentAmountActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_ftxPaymentAmountActionPerformed
		ftxPaymentAmount.transferFocus();
	}// GEN-LAST:event_ftxPaymentAmountActionPerformed


	private void beanCustomerCodePropertyChange(java.beans.PropertyChangeEvent evt)
	{// GEN-FIRST:event_beanCustomerCodePropertyChange
		if (evt.getPropertyName().equals("Customer"))
		{
			// The lock for the previous customer is released before anything else, including when
			// the customer is cleared to null.
			lock.releaseLock();

			if (beanCustomerCode.getCustomer() != null)
			{
				// registerForLock returns true, so a non-null customer always loads and the amount
				// field takes focus. The else branch clears the selection.
				if (registerForLock())
				{
					this.handleCustomerLoad();
					ftxPaymentAmount.requestFocus();
				}
				else
				{
					beanCustomerCode.setCustomer(null);
				}
			}
		}
	}// GEN-LAST:event_beanCustomerCodePropertyChange


	private void beanPaymentDatePropertyChange(java.beans.PropertyChangeEvent evt)
	{// GEN-FIRST:event_beanPaymentDatePropertyChange
		if (evt.getPropertyName().equals("Date"))
		{
			Date paymentDate = beanPaymentDate.getDate();
			// The period check applies only to a non-null date on a multi-period system.
			if (paymentDate != null && SystemConfiguration.usingMultiplePeriods())
			{
				Period periodForDate = Sledger.getPeriodForDate(paymentDate);
				// A date outside the batch period is refused with a warning and reset to the batch
				// period's date. With no batch period, any date is accepted.
				if (this.batchPeriod != null && batchPeriod.compareTo(periodForDate) != 0)
				{
					Helper.msgBoxI(this, "Payments in this batch must be dates in the period " + this.batchPeriod, "Warning");
					beanPaymentDate.setDate(batchPeriod.getDate());
				}
			}
			// The change is re-fired as a lower-case "date" property, so listeners outside the
			// frame can follow the payment date.
			firePropertyChange("date", null, (Date) evt.getNewValue());
		}
	}// GEN-LAST:event_beanPaymentDatePropertyChange


	/**
	 * The customer lock is released when the close button is pressed, without closing the frame.
	 */
	private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt)
	{// GEN-FIRST:event_formInternalFrameClosing
		lock.releaseLock();
	}// GEN-LAST:event_formInternalFrameClosing


	private void btnOnlineCreditCardPaymentActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnOnlineCreditCardPaymentActionPerformed
		if (thisCustomer == null || ftxPaymentAmount.getValue() == null || ((BigDecimal) ftxPaymentAmount.getValue()).compareTo(BigDecimal.ZERO) == 0)
		{
			return;
		}
	}// GEN-LAST:event_btnOnlineCreditCardPaymentActionPerformed


	private void btnSendPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnSendPrommtPaymentRequestActionPerformed
		// Sending needs a loaded customer and a non-zero amount. Otherwise the click is ignored
		// without a message.
		if (thisCustomer == null || ftxPaymentAmount.getValue() == null || ((BigDecimal) ftxPaymentAmount.getValue()).compareTo(BigDecimal.ZERO) == 0)
		{
			return;
		}
		PrommtPaymentRequestDialog dialog = new PrommtPaymentRequestDialog(thisCustomer, (BigDecimal) ftxPaymentAmount.getValue());
		dialog.showMe(true);
		if (dialog.isOk())
		{
			// Next Payment is disabled while the request is being sent, so the payment cannot be
			// committed mid-send.
			btnNextPayment.setEnabled(false);
			// Provider payments are recorded under the SmartCard method. The resend/abandon toggle
			// then disables the method combo so this choice stays.
			cboPaymentMethod.setSelectedItem("SmartCard");
			CustomerContact selectedContact = dialog.getSelectedCustomerContact();
			// The selected contact's key is used to look up an auto-charge plan id, which is sent
			// with the request.
			String autochargePlanId = PrommtPaymentRequestStatusDAO.getAutoChargePlanIdForContactId(selectedContact.getNsuk());
			try
			{
				paymentRequestResponse = PrommtManager.sendPaymentRequest(dialog.getPaymentRequest(), autochargePlanId);
			}
			catch (Exception fe)
			{
				// Any failure leaves an empty response. When the failure is a FeignException, the
				// JSON in its message can still supply a resource id and error status.
				paymentRequestResponse = new PaymentRequestResponse();
				if (fe instanceof FeignException)
				{
					String feDetailMessage = ((FeignException) fe).getLocalizedMessage();
					paymentRequestResponse = getJsonFromDetailMessage(feDetailMessage, paymentRequestResponse);
				}
				Helper.msgBoxE(this, "This payment has failed on prommt. The customer will have been emailed \na notification. If you proceed the payment will be entered onto the system at zero.", "Payment Failed");
			}
			// A missing, empty or "Unknown" resource id is reported. The code still goes on to
			// save the status record and start the listener.
			if (paymentRequestResponse.getResourceId() == null || paymentRequestResponse.getResourceId().isEmpty() || paymentRequestResponse.getResourceId().equals("Unknown"))
			{
				Helper.msgBoxE(this, "Failed to obtain a resource_id for this payment request. Please contact Acme Systems.", "Failed to obtain Resource Id");
			}
			//Persist the info in the table. This information is used to monitor the payment status in parallel
			thisPayment.setPrommtPaymentRequestStatusDAO(savePrommtPaymentRequestStatus(paymentRequestResponse, dialog));
			//Show appropriate options.
			togglePrommtResendAndAbandonOptions(true);
			// Next Payment is re-enabled so the operator can commit manually. Cancel stays
			// disabled until the request is abandoned or the payment committed.
			btnNextPayment.setEnabled(true);
			btnCancel.setEnabled(false);
			startListenerThreadForPrommtPaymentStatus();
		}
	}// GEN-LAST:event_btnSendPrommtPaymentRequestActionPerformed


	/**
	 * Pulls the provider's error body out of an exception message and copies its resource id and
	 * error into the response's resource id and status. A null response argument is replaced with
	 * a new one.
	 */
	private PaymentRequestResponse getJsonFromDetailMessage(String feDetailMessage, PaymentRequestResponse paymentRequestResponse)
	{
		if (paymentRequestResponse == null)
		{
			paymentRequestResponse = new PaymentRequestResponse();
		}
		// The pattern runs greedily from the first "{" to the last "}" on the line, because "."
		// does not cross line breaks. For example, "[400] POST ... {"a":1}" yields {"a":1}.
		Pattern validationReportPattern = Pattern.compile("(\\{.*})");
		Matcher validationReportMatcher = validationReportPattern.matcher(feDetailMessage);
		String jsonText = "";
		if (validationReportMatcher.find())
		{
			jsonText = validationReportMatcher.group(1);
			System.out.println("Match: " + jsonText);
		}
		// With no braces in the message, the response is returned untouched.
		if (jsonText.isEmpty())
		{
			return paymentRequestResponse;
		}
		else
		{
			ObjectMapper mapper = new ObjectMapper();
			PaymentResponseError errorResponse;
			try
			{
				// Jackson maps the captured text onto PaymentResponseError. Unreadable JSON is
				// logged at SEVERE, and the response keeps whatever it already had.
				errorResponse = mapper.readValue(jsonText, PaymentResponseError.class);
				paymentRequestResponse.setResourceId(errorResponse.getResourceId());
				paymentRequestResponse.setStatus(errorResponse.getError());
			}
			catch (IOException ex)
			{
				Logger.getLogger(ifrmCustomerPayment.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return paymentRequestResponse;
	}


	/**
	 * The listener is built from the current response's resource id, so paymentRequestResponse
	 * must be set before this call. The frame registers as its observer before listening starts,
	 * so no notification is sent before the frame is registered.
	 */
	private void startListenerThreadForPrommtPaymentStatus()
	{
		listenForPrommtPaymentStatus = new ListenForPrommtPaymentStatus(paymentRequestResponse.getResourceId());
		listenForPrommtPaymentStatus.addObserver(this);
		listenForPrommtPaymentStatus.listenForPrommtPaymentStatus();
		lblPrommtStatus.setVisible(true);
	}


	/**
	 * The null check makes repeated calls harmless, and clearing the field marks that no request
	 * is being watched.
	 */
	private void stopListenerThreadForPrommtPaymentStatus()
	{
		if (listenForPrommtPaymentStatus != null)
		{
			listenForPrommtPaymentStatus.stopListener();
			listenForPrommtPaymentStatus = null;
		}
	}


	/**
	 * Passing true swaps Send for Resend and Abandon and freezes the amount and payment method, so
	 * they cannot drift from the request already sent. Passing false restores the editable state.
	 */
	private void togglePrommtResendAndAbandonOptions(boolean showResendAndAbandon)
	{
		btnSendPrommtPaymentRequest.setVisible(!showResendAndAbandon);
		btnResendPrommtPaymentRequest.setVisible(showResendAndAbandon);
		btnAbandonPrommtPaymentRequest.setVisible(showResendAndAbandon);
		ftxPaymentAmount.setEditable(!showResendAndAbandon);
		cboPaymentMethod.setEnabled(!showResendAndAbandon);
	}


	/**
	 * Stores one status record per resource id for the background listener. A new record takes the
	 * amount, resource id, status and contact, with no ledger id yet. An existing record gets only
	 * its amount and contact updated, and keeps its stored status. Save failures are rethrown
	 * unchecked.
	 */
	public PrommtPaymentRequestStatusDAO savePrommtPaymentRequestStatus(PaymentRequestResponse response, PrommtPaymentRequestDialog dialog)
	{
		List<PrommtPaymentRequestStatusDAO> daos = PrommtPaymentRequestStatusDAO.findByResourceId(response.getResourceId());
		if (daos.isEmpty())
		{
			PrommtPaymentRequestStatusDAO newDao = new PrommtPaymentRequestStatusDAO();
			newDao.setAmount(dialog.getPaymentRequest().getAmount());
			newDao.setResourceId(response.getResourceId());
			newDao.setSledgerId(null);
			newDao.setStatus(response.getStatus());
			newDao.setContactId(dialog.getSelectedCustomerContact().getNsuk());
			try
			{
				newDao.save();
				return newDao;
			}
			catch (JDataUserException ex)
			{
				throw new RuntimeException("Failed to save Prommt response ", ex);
			}
		}
		else
		{
			// When several records share the resource id, only the first one returned is updated.
			PrommtPaymentRequestStatusDAO existingDao = daos.get(0);
			existingDao.setAmount(dialog.getPaymentRequest().getAmount());
			existingDao.setContactId(dialog.getSelectedCustomerContact().getNsuk());
			try
			{
				existingDao.save();
				return existingDao;
			}
			catch (JDataUserException ex)
			{
				throw new RuntimeException("Failed to save Prommt response ", ex);
			}
		}
	}


	private void btnResendPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnResendPrommtPaymentRequestActionPerformed
		// Resend needs the same customer and non-zero amount as Send.
		if (thisCustomer == null || ftxPaymentAmount.getValue() == null || ((BigDecimal) ftxPaymentAmount.getValue()).compareTo(BigDecimal.ZERO) == 0)
		{
			return;
		}
		// The original request details are fetched from the provider by resource id and used to
		// prefill the dialog, together with the current amount. Only an OK from the dialog
		// resends.
		PaymentRequestDetails details = PrommtManager.getPaymentRequestDetails(paymentRequestResponse.getResourceId());
		PrommtPaymentRequestDialog dialog = new PrommtPaymentRequestDialog(thisCustomer, new PaymentRequest(details), (BigDecimal) ftxPaymentAmount.getValue(), null);
		dialog.showMe(true);
		if (dialog.isOk())
		{
			PrommtManager.resendPaymentRequest(paymentRequestResponse.getResourceId(), new PaymentRequestResend(dialog.getPaymentRequest()));
		}
	}// GEN-LAST:event_btnResendPrommtPaymentRequestActionPerformed


	private void btnAbandonPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_btnAbandonPrommtPaymentRequestActionPerformed
		// The request is abandoned at the provider and the form unlocked. The status listener
		// keeps running until update receives the ABANDONED status.
		PrommtManager.abandonPaymentRequest(paymentRequestResponse.getResourceId());
		togglePrommtResendAndAbandonOptions(false);
		btnCancel.setEnabled(true);
	}// GEN-LAST:event_btnAbandonPrommtPaymentRequestActionPerformed


	/***** Private Methods ****/

	private void handleCustomerLoad()
	{
		// A new ProcessPayment replaces the current one, so allocations keyed for a previous
		// customer are discarded.
		thisPayment = new ProcessPayment();
		btnNextPayment.setEnabled(true);
		// The wait cursor is reset at the end of the method, whether or not a customer was loaded.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		thisCustomer = beanCustomerCode.getCustomer();
		displayCustomerDetails();
		if (thisCustomer != null)
		{
			PleaseWait progress = new PleaseWait("Loading Details");
			this.getParent().add(progress);
			progress.displayProgress();
			progress.setValue(10);
			thisPayment.setCurrentCustomer(thisCustomer);
			// The aged-debt model is built first and then filled. A SQLException is shown to the
			// operator and loading continues with whatever the model holds.
			thisAgedDebtTM = thisPayment.buildAgedDebtTM();
			try
			{
				thisPayment.loadAgedDebtTM(thisCustomer.getDepot(), thisCustomer.getCod());
			}
			catch (SQLException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage());
			}
			tblAgedDebt.setModel(thisAgedDebtTM);
			progress.setValue(50);
			formatAgedDebtTable();
			// Reads row 0, column 11 of the filled model, so at least one aged-debt row is needed
			// here.
			currentCustCode = (String) thisAgedDebtTM.getValueAt(0, 11);
			thisTransactionTM = thisPayment.buildTransactionTM(thisCustomer.getDepot(), thisCustomer.getCod());
			thisMasterTM = thisPayment.getAccountTableManager().getMasterTransactionsTM();
			progress.setValue(90);
			progress.setVisible(false);
			progress = null;
			formatTransactionTable();
			// For group aged debt, the transaction panel starts hidden and the enabled Allocate
			// button reveals it. Otherwise the panel is shown at once and the button is disabled.
			if (thisPayment.isGroupAgedDebt())
			{
				pnlTxAllocate.setVisible(false);
				btnAllocate.setEnabled(true);
			}
			else
			{
				pnlTxAllocate.setVisible(true);
				btnAllocate.setEnabled(false);
			}
			// Only bad-debt or suspended customers reach handleBadDebtorSuspendedCustomer.
			if (thisCustomer.isBadDebt() || thisCustomer.isSuspended())
			{
				this.handleBadDebtorSuspendedCustomer();
			}
		}
		this.setCursor(Cursor.getDefaultCursor());
	}


	/**
	 * Warns about a suspended or bad-debt customer. For a customer who is both, only the
	 * suspension message is shown.
	 */
	private void handleBadDebtorSuspendedCustomer()
	{
		if (thisCustomer.isSuspended())
		{
			String reason = "";
			try
			{
				CustomerSuspend myCustSuspend = CustomerSuspend.findbyPK(thisCustomer.getDepot(), thisCustomer.getCod());
				reason = myCustSuspend.getTxt();
				// A blank suspension text and a missing suspension record both show the same
				// fallback reason.
				if (reason.trim().length() == 0)
				{
					reason = "Customer is suspended but No Suspend reason\ncan be found!";
				}
			}
			catch (JDataNotFoundException exc)
			{
				reason = "Customer is suspended but No Suspend reason\ncan be found!";
			}
			Helper.msgBoxI(this, "This customer is Suspended\n\nReason :\n" + reason, "Customer is Suspended");
		}
		else if (thisCustomer.isBadDebt())
		{
			Helper.msgBoxI(this, "This customer is a Bad Debt\n\nYou cannot make a payment unless the Customers Status is changed.", "Customer is a Bad Debt");
			// handleCancel asks for confirmation only if the batch already holds payments.
			// Otherwise it closes the frame directly.
			this.handleCancel();
		}
		// This check sits outside both branches, so when the setting is on the frame closes for
		// bad-debt customers as well as suspended ones.
		if (ConfigurationManager.doNotAllowPaymentsOnSuspendedCustomers())
		{
			try
			{
				this.setClosed(true);
			}
			catch (PropertyVetoException veto)
			{
				Messages.error(veto.getLocalizedMessage());
			}
		}
	}


	/**
	 * Assumes a table that has numerical data in it! Takes bespoke considerations
	 */
	private void columnAlignAgedDebt()
	{
		TableColumn column = null;
		// A single right-aligned renderer is shared by columns 2 to 9. Columns 0 and 1 keep the
		// default renderer.
		DefaultTableCellRenderer rend = new DefaultTableCellRenderer();
		rend.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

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

		column = null;
		rend = null;
	}


	private void formatAgedDebtTable()
	{
		columnAlignAgedDebt();

		// hide Depot & cust_cod
		DCSUtils.hideColumn(tblAgedDebt, 12);
		DCSUtils.hideColumn(tblAgedDebt, 11);
		DCSUtils.hideColumn(tblAgedDebt, 10);
		// With a single aged-debt row, columns 0 and 1 are also hidden.
		if (thisAgedDebtTM.getRowCount() == 1)
		{
			ie.galrirel.JData.Helper.makeColumnInvisible(tblAgedDebt, 0);
			ie.galrirel.JData.Helper.makeColumnInvisible(tblAgedDebt, 1);
		}
	}


	/**
	 * Reinstalls thisTransactionTM and reapplies column layout, editors and listeners. It must run
	 * after every assignment to thisTransactionTM for the table to show it.
	 */
	private void formatTransactionTable()
	{
		tblTransactions.setModel(thisTransactionTM);
		// A new row sorter is built for each model, so any sort order the operator chose is lost
		// when the model changes.
		tblTransactions.setRowSorter(new TableRowSorter<>(thisTransactionTM));
		ie.galrirel.JData.Helper.fixTable(tblTransactions, "0=10,BD=75");
		System.out.println("adding mouse listener");

		// Columns 1 and 11 are always hidden. The person column is hidden except on healthcare
		// systems.
		Helper.makeColumnInvisible(tblTransactions, 1);
		Helper.makeColumnInvisible(tblTransactions, 11);
		if (this.currentCustCode.equals("Total"))
		{
			Helper.makeColumnVisible(tblTransactions, 12, 70, 70);
			Helper.makeColumnVisible(tblTransactions, 13, 70, 70);
		}
		else
		{
			Helper.makeColumnInvisible(tblTransactions, 12);
			Helper.makeColumnInvisible(tblTransactions, 13);
		}
		if (!SystemConfiguration.isHealthcareSystem())
		{
			Helper.makeColumnInvisible(tblTransactions, AccountTableManager.PERSON_COLUMN);
		}

		// Set Editable cells to have a neat editor
		tblTransactions.getColumn("Allocation").setCellEditor(editor);
		tblTransactions.getColumn("Discount").setCellEditor(editor);

		// The frame is added as a model listener and selection listener each time this method
		// runs.
		thisTransactionTM.addTableModelListener(this);
		tblTransactions.getSelectionModel().addListSelectionListener(this);
	}


	private void displayCustomerDetails()
	{
		if (thisCustomer == null)
		{
			return;
		}
	}


	/** value changed */
	public void valueChanged(ListSelectionEvent e)
	{
		// Only settled selection events are acted on. Events with getValueIsAdjusting true, such
		// as those during a mouse drag, are ignored.
		if (e.getSource().equals(tblPayments.getSelectionModel()))
		{
			if (!e.getValueIsAdjusting())
			{
				if (tblPayments.getSelectedRow() != -1)
				{
				}
			}
		}

		if (e.getSource().equals(tblAgedDebt.getSelectionModel()))
		{
			if (!e.getValueIsAdjusting())
			{
				if (tblAgedDebt.getSelectedRow() != -1)
				{
					new Integer(thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10).toString());
					thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11).toString();
				}
			}
		}
	}


	/**
	 * Copies the form into thisPayment before it is added to the batch.
	 */
	private void setProcessPaymentValues()
	{
		// The depot comes from SystemInfo, i.e. the logged-in depot, not from the customer record.
		thisPayment.setCurrentDepot(SystemInfo.getDepot());
		thisPayment.setCurrentCustomer(thisCustomer);
		thisPayment.setCurrentPayment((BigDecimal) ftxPaymentAmount.getValue());
		thisPayment.setCurrentPaymentDate(beanPaymentDate.getDate());
		thisPayment.setCurrentReference(txtReference.getText());
		// The combo indexes are stored as well, so getProcessPaymentValues can put both combos
		// back when a batch row is reloaded.
		thisPayment.setCboTransType(cboPaymentMethod.getSelectedIndex());
		thisPayment.setCboCashAccount(cboAccount.getSelectedIndex());
		thisPayment.setSmartCard(AbstractPayment.isSmartCard((String) cboPaymentMethod.getSelectedItem()));
		// Both modes store the selected account's key as the cash account. Bank mode also sets the
		// bank-account flag.
		if (useBankAccount)
		{
			thisPayment.setUseBankAccount(true);
			thisPayment.setCashAccount(mboAccount.getSelectedShadow().toString());
		}
		else
		{
			thisPayment.setCashAccount(mboAccount.getSelectedShadow().toString());
		}

		// The live transaction model is handed to the payment before updateMasterTM runs.
		thisPayment.setTransactionTM(thisTransactionTM);
		thisPayment.updateMasterTM();
	}


	/**
	 * Reverses setProcessPaymentValues and shows a stored payment on the form, including its
	 * transaction model and Remaining figure.
	 */
	private void getProcessPaymentValues()
	{
		beanCustomerCode.setCustomer(thisPayment.getCurrentCustomer());
		ftxPaymentAmount.setValue(thisPayment.getCurrentPayment());
		beanPaymentDate.setDate(thisPayment.getCurrentPaymentDate());
		txtReference.setText(thisPayment.getCurrentReference());
		cboPaymentMethod.setSelectedIndex(thisPayment.getCboTransType());
		cboAccount.setSelectedIndex(thisPayment.getCboCashAccount());

		thisTransactionTM = null;
		thisTransactionTM = thisPayment.getTransactionTM();
		tblTransactions.setModel(thisTransactionTM);
		formatTransactionTable();
		ftxUnallocated.setValue(this.getUnAllocated());
	}


	/**
	 * Method to add the process payment to the batch list. This should only be called once a payment has been validated!
	 */
	private void addPaymentToBatch()
	{
		thisBatch.addProcessPayment(thisPayment);
		thisPaymentsTM = thisBatch.getPaymentsTM();
		tblPayments.setModel(thisPaymentsTM);

		// Enable buttons
		boolean enable = false;
		// Allocate and Finish are enabled as soon as the batch has at least one row.
		if (tblPayments.getRowCount() > 0)
		{
			enable = true;
		}
		btnAllocate.setEnabled(enable);
		btnFinish.setEnabled(enable);
	}


	/**
	 * The figure comes from thisPayment, so it reflects whichever payment the form currently
	 * holds.
	 */
	private BigDecimal getUnAllocated()
	{
		System.out.println("getUnAllocated");
		return thisPayment.getCurrentRemaining();
	}


	/**
	 * Replaces thisPayment with the batch entry at that index. The form fields are refreshed only
	 * when the entry's list row is not -1.
	 */
	private void getPaymentFromBatch(int paymentList)
	{
		thisPayment = thisBatch.getProcessPayment(paymentList);
		if (thisPayment.getListRow() != -1)
		{
			this.getProcessPaymentValues();
		}
	}


	/**
	 * Returns the problems found, joined with newlines, or an empty string when the payment may be
	 * committed or no customer is chosen. A bad-debt customer throws instead of adding a message.
	 */
	private String validateProcessPayment()
	{
		String problems = "";
		if (beanCustomerCode.getCustomer() != null)
		{
			if (beanCustomerCode.getCustomer().isBadDebt())
			{
				throw new ApplicationException("That customer's account is a bad debt! Please recover the bad\ndebt before trying to enter payments.");
			}
			BigDecimal payment = ((BigDecimal) ftxPaymentAmount.getValue());
			int paymentValue = payment.compareTo(BigDecimal.valueOf(0));
			// BigDecimal.compareTo returns only -1, 0 or 1, so this rejects any amount of zero or
			// less. For example, -5.00 gives -1.
			if (paymentValue == 0 || paymentValue == -1)
			{
				problems = problems + "Payment Amount not entered.\n";
			}
			if (beanPaymentDate.getDate() == null)
			{
				problems = problems + "Payment Date not set.\n";
			}
			// The check uses the Remaining field's value. For example, a payment of 100 with 120
			// allocated shows -20, which is reported as over-allocation.
			if ((ftxUnallocated.getValue() != null) && ((BigDecimal) ftxUnallocated.getValue()).doubleValue() < 0.0)
			{
				problems = problems + "You have Over Allocated the Payment.\n";
			}
			String ref = txtReference.getText().trim();
			// A non-blank reference that this customer has already used is refused.
			if (ref.length() > 0 && Sledger.customerChequeReferenceUsed(this.beanCustomerCode.getCustomer(), ref))
			{
				problems = problems + "Cheque Reference is already used for this customer.";
			}
			// A positive getCurrentAllocated also blocks the commit.
			if (thisPayment.getCurrentAllocated().compareTo(Helper.ZERO) > 0)
			{
				problems = problems + "There are unallocated Credits remaining.";
			}
		}
		return problems;
	}


	/**
	 * Loads the payment selected in the batch table into the form and keeps that row selected.
	 */
	private void tablePaymentsSelection()
	{
		myListRow = tblPayments.getSelectedRow();
		getPaymentFromBatch(myListRow);
		tblPayments.setRowSelectionInterval(myListRow, myListRow);
	}


	/**
	 * batchPeriod is cleared before clearForm, so the new batch's period is worked out again from
	 * scratch.
	 */
	private void clearBatch()
	{
		thisBatch = new ProcessPaymentBatch();
		this.batchPeriod = null;
		clearForm();
		btnFinish.setEnabled(false);
	}


	private void clearForm()
	{
		// A fresh payment must exist before the transaction and aged-debt models are built,
		// because both come from thisPayment.
		thisPayment = new ProcessPayment();

		currentCustCode = new String("");

		thisTransactionTM = thisPayment.initBlankTM();
		formatTransactionTable();
		thisAgedDebtTM = thisPayment.buildAgedDebtTM();
		tblAgedDebt.setModel(thisAgedDebtTM);
		formatAgedDebtTable();

		ftxPaymentAmount.setValue(BigDecimal.valueOf(0));
		ftxUnallocated.setValue(BigDecimal.valueOf(0));
		txtReference.setText("");
		thisCustomer = null;
		beanCustomerCode.setCustomer(null);
		pnlPayment.setVisible(true);
		srlAgedDebt.setVisible(true);
		pnlTxAllocate.setVisible(true);
		btnAllocate.setEnabled(false);
		btnAllocate.setText("Allocate");

		// Bank mode preselects the bank passed to the factory, and any non-null disableCombo locks
		// the combo. Cash mode preselects the system cash account.
		if (useBankAccount)
		{
			mboAccount.setSelectedViaShadow(thisBankAccountCode);
			if (disableCombo != null)
			{
				cboAccount.setEnabled(false);
			}
		}
		else
		{
			mboAccount.setSelectedViaShadow(SystemInfo.getCashAccount());
		}

		// If The period has been set in the batch, then stick to this period... Else default to the operating date.
		if ((this.thisBatch.getBatch() != null) && SystemConfiguration.usingMultiplePeriods())
		{
			// On a multi-period system with a batch header, the batch's period is kept and the
			// date field is left as it was. Otherwise the date is reset to the operating date.
			this.batchPeriod = Sledger.getPeriodForDate(this.thisBatch.getBatch().getPeriod());
			if (batchPeriod.compareTo(Sledger.getPeriodForDate(SystemInfo.getOperatingDate())) != 0)
			{
			}
		}
		else
		{
			beanPaymentDate.setDate(SystemInfo.getOperatingDate());
		}

		thisPaymentsTM = thisBatch.getPaymentsTM();
		tblPayments.setModel(thisPaymentsTM);
		tblPayments.getSelectionModel().addListSelectionListener(this);

		// The default method is "Cash" when cash and cheque are split, and "Cash/Cheque" when they
		// are not. SmartCard overrides both when the system and configuration settings are both
		// on.
		if (SystemConfiguration.isSplitChequeAndCash())
		{
			cboPaymentMethod.setSelectedItem("Cash");
		}
		else
		{
			cboPaymentMethod.setSelectedItem("Cash/Cheque");
		}
		
		if(SystemConfiguration.setSmartCardDefault()&&ConfigurationManager.defaultToSmartcardForPayment())
		{			
				cboPaymentMethod.setSelectedItem("SmartCard");
		}

		beanCustomerCode.setFocus();
	}


	/**
	 * Builds the allocation editor choices for the selected model row, capped by the current
	 * unallocated figure.
	 */
	private void buildEditorCBM()
	{
		int selectedRow = tblTransactions.convertRowIndexToModel(tblTransactions.getSelectedRow());
		thisPayment.getAccountTableManager().buildEditorCBM(selectedRow, this.getUnAllocated());
	}


	/** Allocates the remaining payment against the selected transactions */
	private void handleAllocTx()
	{
		// Spreads the unallocated amount over the selected rows in selection order, writing column
		// 7 into allocation column 8.
		BigDecimal remaining = thisPayment.getCurrentRemaining();

		int[] rows = tblTransactions.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			int currRow = rows[i];
			int selectedRow = tblTransactions.convertRowIndexToModel(currRow);
			Sledger myItem = (Sledger) thisTransactionTM.getShadowValueAt(selectedRow, 0);
			// Rows with type above 10 are allocated in full from column 7 and do not use up the
			// running remainder.
			if (myItem.getTyp() > 10)
			{
				thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, 7), selectedRow, 8);
			}
			else
			{
				// compareTo below 1 means the remainder is no more than the row's amount. For
				// example, with 100 left and rows of 60 and 70, the first row takes 60 (40 left)
				// and the second takes 40 (0 left).
				if (remaining.compareTo((BigDecimal) thisTransactionTM.getValueAt(selectedRow, 7)) < 1)
				{
					thisTransactionTM.setValueAt(remaining, selectedRow, 8);
					remaining = new BigDecimal(0);
				}
				else
				{
					thisTransactionTM.setValueAt(thisTransactionTM.getValueAt(selectedRow, 7), selectedRow, 8);
					remaining = remaining.subtract((BigDecimal) thisTransactionTM.getValueAt(selectedRow, 7));
				}
			}
		}
		// Remaining is refreshed from the payment itself rather than from the local running
		// figure.
		ftxUnallocated.setValue(thisPayment.getCurrentRemaining());
	}


	/** Removes Allocations on all selected invoices */
	private void handleRevAllocTx()
	{
		// Sets the allocation column of each selected row (converted to model order) to zero.
		// Remaining is then refreshed from the payment.
		int[] rows = tblTransactions.getSelectedRows();

		for (int i = 0; i < rows.length; i++)
		{
			int currRow = rows[i];
			int selectedRow = tblTransactions.convertRowIndexToModel(currRow);
			thisTransactionTM.setValueAt(Helper.ZERO, selectedRow, 8);
		}
		ftxUnallocated.setValue(thisPayment.getCurrentRemaining());
	}


	public void tableChanged(TableModelEvent evt)
	{
	}


	/**
	 * Returns true without touching the lock, so every customer selection is accepted.
	 */
	private boolean registerForLock()
	{
		return true;
	}


	/**
	 * Asks for confirmation only when a provider is configured and this payment has no provider
	 * status record. In every other case it answers true.
	 */
	private boolean okToProcessPaymentManuallyAvoidingOnlinePaymentProvider()
	{
		if (SystemConfiguration.isOnlinePaymentProviderConfigured())
		{
			if (thisPayment.getPrommtPaymentRequestStatusDAO() == null)
			{
				return Helper.msgBoxOKCancel(this, "This payment will NOT be processed by your online payment\n"
						+ "provider. If this is what you want then click OK , otherwise click cancel.", "Payment will not be Processed by Online Payment Provider");
			}
			else
			{
				return true;
			}
		}
		else
		{
			return true;
		}
	}


	@Override
	public void update(Observable o, Object arg)
	{
		// Observable calls this method on the thread that calls notifyObservers. Notifications
		// from other sources, or without a status record, are ignored or clear the status label.
		if (o instanceof ListenForPrommtPaymentStatus)
		{
			if (arg instanceof PrommtPaymentRequestStatusDAO)
			{
				lblPrommtStatus.setVisible(true);
				lblPrommtStatus.setText("Prommt Status : " + ((PrommtPaymentRequestStatusDAO) arg).getStatus());
				// An abandoned request needs no more polling, so the listener is stopped.
				if (((PrommtPaymentRequestStatusDAO) arg).getStatus().equals("ABANDONED"))
				{
					stopListenerThreadForPrommtPaymentStatus();
				}
				// A successful payment is committed through handleNextPayment, which validates the
				// form, stops the listener and adds the payment to the batch. In the point-of-hire
				// view the frame then closes.
				if (((PrommtPaymentRequestStatusDAO) arg).getStatus().equals("PAID_SUCCESS"))
				{
					Helper.msgBoxI(this, "Prommt payment successfully made.Saving the payment transaction.", "Prommt Payment Successful");
					handleNextPayment();
					if (this.isPOHView())
					{
						try
						{
							this.setClosed(true);
						}
						catch (PropertyVetoException veto)
						{
							Messages.info(veto.getLocalizedMessage());
						}
					}
				}
			}
			else
			{
				// Any other argument from the listener clears and hides the status label.
				lblPrommtStatus.setText("");
				lblPrommtStatus.setVisible(false);
			}
		}
	}
}// ###ENDCLASS###
