package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.ifrmNoteList;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.ProcessBadDebtRecovery;
import ie.galrirel.accounts.sales.ProcessBadDebtWriteOff;
import ie.galrirel.accounts.sales.ProcessSuspendCustomer;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.SledgerQuery;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class ifrmCustomerView extends DCSInternalFrame implements Observer,
																ListSelectionListener,
																MouseListener,
																TableModelListener
{
	// data fields
	private DCSTableModel thisLedgerTransactionsTM;
	private ProcessAllocation thisProcessAllocation = null; 
	private Customer myCustomer = null;
	private AccountTableManager thisAccountTableManager = null;
	private boolean isInSLedgerQueryCreationMode = false;
	private SledgerQuery myNewSledgerQuery = null;	
	private boolean allocating = false;
	private JButton btnDeleteSub;
	private JButton btnEditSuspend;
	private JButton btnNewGroup;
	private JButton btnNewSub;
	private JComboBox cboCalendar;
	private JComboBox cboConsolidationLevel;
	private JComboBox cboCreditController;
	private JComboBox cboCreditDays;
	private JComboBox cboCreditStatus;
	private JComboBox cboDiscountStructure;
	private JComboBox cboLocation;
	private JComboBox cboPolicy;
	private JComboBox cboPriceList;
	private JComboBox cboSalesRep;
	private JCheckBox cbxChargeDelivery;
	private JCheckBox cbxChargeFuel;
	private JCheckBox cbxConsolidation;
	private JCheckBox cbxOrderNumberRequired;
	private JComboBox cbxStatementType;
	private JCheckBox cbxVatExempt;
	private ComboVat comboVatCode;
	private CustomerStatusHistoryPanel customerStatusHistoryPanel;
	private JRadioButton jRadioCash;
	private JRadioButton jRadioCredit;
	private JButton jSave;
	private JButton jbAllocate;
	private JRadioButton jradioBadDebt;
	private JRadioButton jradioNormal;
	private JRadioButton jradioSuspended;
	private JPanel panelRemaining;
	private JPanel panelTransControls;
	private JTable tblTransactions;
	private JTextField txtCategory;
	private JTextField txtCreditLimit;
	private JTextField txtCustomerID;
	private JTextArea txtCustomerNote;
	private JTextField txtLastPaymentAmount;
	private JTextField txtLastPaymentDate;
	private JTextField txtVatRegistrationNo;
	
	private void setInSimpleView() {
		// Read-only view: hide save and disable the editing controls
		jSave.setVisible(false);
		
		jRadioCash.setEnabled(false);
		jRadioCredit.setEnabled(false);
		
		jradioNormal.setEnabled(false);
		jradioSuspended.setEnabled(false);
		jradioBadDebt.setEnabled(false);
		btnEditSuspend.setEnabled(false);
		
		cboLocation.setEnabled(false);
		cbxStatementType.setEnabled(false);
		cbxOrderNumberRequired.setEnabled(false);
		
		cbxVatExempt.setEnabled(false);
		txtVatRegistrationNo.setEnabled(false);		
		comboVatCode.setEnabled(false);
		
		cboCreditDays.setEnabled(false);
		txtCreditLimit.setEnabled(false);
		cboCreditStatus.setEnabled(false);
		txtLastPaymentDate.setEnabled(false);
		txtLastPaymentAmount.setEnabled(false);

		cboCalendar.setEnabled(false);		
		cboPolicy.setEnabled(false);
		cboPriceList.setEnabled(false);
		cboDiscountStructure.setEnabled(false);
		cboSalesRep.setEnabled(false);
		txtCategory.setEnabled(false);
		
		cbxChargeFuel.setEnabled(false);
		cbxChargeDelivery.setEnabled(false);
		cbxConsolidation.setEnabled(false);
		cboConsolidationLevel.setEnabled(false);
		
		txtCustomerID.setEnabled(false);
		cboCreditController.setEnabled(false);
		txtCustomerNote.setEnabled(false);
		
		btnNewGroup.setEnabled(false);
		btnNewSub.setEnabled(false);
		btnDeleteSub.setEnabled(false);
		
	}
	private void setLastPaymentInfo(Customer cust)
	{
		if(myCustomer.isnullLastPaid())
		{
			txtLastPaymentDate.setText("");
		}
		else
		{
			if ( myCustomer.getLastPaid().toString().equals(""))
			{
				txtLastPaymentDate.setText("");
			} 
			else 
			{
		    	txtLastPaymentDate.setText(Helper.formatUKDate(myCustomer.getLastPaid()));										    	
			}
		};
		
		if(myCustomer.isnullLastPay())
			txtLastPaymentAmount.setText("");
		else
			txtLastPaymentAmount.setText(myCustomer.getLastPay().toString());
	}
	private void handleSLedgerQuery() {
		// The table shows a sorted view, so the selected view row is mapped back to the model row
		// before the shadow values are read.
		TableSorter sorter = (TableSorter)tblTransactions.getModel();					
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());					
		// Shadow column 0 holds the row's Sledger and column 1 its query note group; a null group
		// means the transaction has no query yet.
		Sledger sl = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
		Integer noteGroup = (Integer)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,1);				
		// With no existing query, a new SledgerQuery is built from the ledger entry's depot, cod
		// and ser, and the note list is opened on group 0; these fields keep the pending query for
		// the observer callback.
		if (noteGroup == null){
			noteGroup = new Integer(0);	
			isInSLedgerQueryCreationMode = true;
			myNewSledgerQuery = new SledgerQuery();
			myNewSledgerQuery.setDepot(sl.getDepot());
			myNewSledgerQuery.setCod(sl.getCod());
			myNewSledgerQuery.setSledger(sl.getSer());
		} 
		else {
			isInSLedgerQueryCreationMode = false;
			myNewSledgerQuery = null;
		}
		ifrmNoteList ed = new ifrmNoteList(noteGroup);
		ed.setCreationModeOnly(true);// only allow for note creation
		ed.getEditorLink().addObserver(this);
		ed.showMe(getDesktopPane());
	}
	private void handleDeActivateSLedgerQuery() {
		TableSorter sorter = (TableSorter)tblTransactions.getModel();					
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());					
		Sledger sl = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
		// Expects the selected row to already carry a query note group, since intValue is taken
		// without a null check.
		Integer noteGroup = (Integer)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,1);
		updateSledgerQuery(noteGroup.intValue(), false);
	}
	private void customerNormalSuspendedBadDebtReset()
	{
		// Bad debt takes precedence over suspended, so a customer flagged as both shows as Bad
		// Debt. Used to put the radios back after any cancel or refusal.
		if(myCustomer.isBadDebt())
			jradioBadDebt.setSelected(true);
		else if(myCustomer.isSuspended())
			jradioSuspended.setSelected(true);
		else
			jradioNormal.setSelected(true);		
	}
	private void handleAccountStatusNormal()
	{
		boolean ok = false;
		OperatorHasAuthority au = null;
		// Ask if authoriser required for unsuspend
		if(SystemConfiguration.isAuthorisationRequiredForUnSuspend())
		{
			au = new OperatorHasAuthority(true);
		}
		else
		{
			au = new OperatorHasAuthority(false);
		}
		ok = au.isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// If Bad Debt then start Bad Debt Recovery
		if(myCustomer.isBadDebt())
			this.handleBadDebtRecovery(au.getAuthoriser());
		// If Suspended, then unsuspend
		if(myCustomer.isSuspended())
		{
			ProcessSuspendCustomer psc = new ProcessSuspendCustomer(jradioNormal);
			psc.setCustomer(myCustomer);
			psc.unSuspend(au.getAuthoriser());
			// refresh myCustomer
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
			// Set History data
			this.handleShowSuspended();
			this.customerStatusHistoryPanel.init();
			return;
		}
	}
	private void handleAccountStatusSuspend()
	{
		boolean ok = false;
		// Check operator authority for suspend
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// Records which radio to restore if the suspend does not complete: Bad Debt when the
		// customer was bad debt, otherwise Normal.
		boolean radioOriginallyNormal = true;
		// If already Suspended, then just show the current suspension
		if(myCustomer.isSuspended())
		{
			this.handleShowSuspended();
			return;
		}
		if(myCustomer.isBadDebt()) // false = radioOriginallyNormal
			radioOriginallyNormal = false;
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(jradioSuspended);
		psc.setCustomer(myCustomer);
		if(	psc.suspend()) // If successful, then refresh myCustomer
		{
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
			// A customer still flagged as bad debt after suspension goes into recovery with no
			// authoriser operator.
			if(myCustomer.isBadDebt()) // Recover the bad debt
				this.handleBadDebtRecovery(null);
			// Show Current data
			this.handleShowSuspended();
		}
		else
		{
			if(radioOriginallyNormal)
				jradioNormal.setSelected(true);
			else
				jradioBadDebt.setSelected(true);
		}
		// Set History data
		this.customerStatusHistoryPanel.init();
	}
	private void handleAccountStatusBadDebt()
	{
		// If already Bad Debt, then nothing to do
		if(myCustomer.isBadDebt())
			return;
		ProcessBadDebtWriteOff pdw = new ProcessBadDebtWriteOff();
		pdw.setCustomer(myCustomer);
		pdw.completeProcess();
		// refresh myCustomer
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
		// Set History data
		this.customerStatusHistoryPanel.init();
		this.handleShowSuspended();
	}

//	 #############		Click handling for the edit suspend button		######################################
	private void handleEditSuspendReason()
	{
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(btnEditSuspend);
		psc.setCustomer(myCustomer);
		if(	psc.suspend()) 
			this.handleShowSuspended();
	}
	// ########################################################################
	// ##################### allocation handling code #########################
	// ########################################################################

	/**
	 * Handler called when user indicates they wish to process the selected allocation
	 */
	private void handleProcessAllocation() {
		thisProcessAllocation.setCurrentCustomer(myCustomer);
		Depot d = Depot.findbyPK(myCustomer.getDepot());
		thisProcessAllocation.setCurrentDepot(d);
		// Order matters: the master table model is updated before the allocation completes, then
		// refreshed and reloaded afterwards. Clearing the panel last sets thisProcessAllocation to
		// null, so a new allocation is needed before this can run again.
		thisAccountTableManager.updateMasterTM();
		thisProcessAllocation.completeAllocation();
		thisAccountTableManager.refreshMasterTM();
		thisAccountTableManager.reloadAndFilter();
		handleClearAllocationPanel();
	}
	/**
	 * handler called when user indicates they wish to cancel allocation
	 */
	private void handleClearAllocationPanel() {
		allocating = false;
		thisProcessAllocation = null;		
		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);
		jbAllocate.setEnabled(true);
		// Columns 8 and 9 are only shown while allocating.
		Helper.makeColumnInvisible(tblTransactions,8);				
		Helper.makeColumnInvisible(tblTransactions,9);						
	}
//	 ############# unique code when Bad Debts are involved. 	######################################
	private void handleBadDebtRecovery(Operator operator)
	{
		// The dialog is seeded with the current balance; cancelling it leaves the customer
		// unchanged and resets the radios.
		DlgBadDebtRecovery dlg = new DlgBadDebtRecovery(myCustomer.getBalance());
		dlg.showMe(); 
		if(!dlg.okClicked())
		{	// If the dialog was cancelled, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		ProcessBadDebtRecovery pdr = new ProcessBadDebtRecovery();
		pdr.setCustomer(myCustomer);
		pdr.setAmount(dlg.getAmount());
		pdr.setReference(dlg.getReference());
		pdr.completeProcess(operator);
		// This only changes the local object, which the refetch on the next line replaces.
		myCustomer.setBadDebt(false);
		// refresh myCustomer
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
		// Set History data
		this.customerStatusHistoryPanel.init();
	}
	private void handleBadDebtWriteOff()
	{
		boolean ok = true;
		// If already BadDebt, then return
		if(myCustomer.isBadDebt())
		{	// Restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// Check operator authority for bad debt
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		// -----------------------------------------------------------------------------
		int answer = JOptionPane.showConfirmDialog(this, 
				"Are you sure you wish to set this\ncustomer to being a Bad Debt?", 
				"Confirm Bad Debt", JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		// Only an explicit No cancels; closing the dialog returns CLOSED_OPTION and the write-off
		// goes ahead.
		if ( answer == JOptionPane.NO_OPTION)
		{	// If not confirmed, then restore radio buttons and return
			this.customerNormalSuspendedBadDebtReset();
			return;
		}
		ProcessBadDebtWriteOff bdw = new ProcessBadDebtWriteOff();
		// The write-off is set up by depot and cod rather than by passing the customer object.
		bdw.setCustomer(myCustomer.getDepot(),myCustomer.getCod());
		// On failure the radios are restored first, then the error is rethrown as a new
		// ApplicationException carrying only the message.
		try{bdw.completeProcess(); }
		catch(ApplicationException appExc)
		{
			this.customerNormalSuspendedBadDebtReset();
			throw new ApplicationException(appExc.getLocalizedMessage());
		}
		// refresh myCustomer
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),myCustomer.getCod());
		// Set History data
		this.customerStatusHistoryPanel.init();
	}
	private void handleCashAccount()
	{
		boolean ok = true;
		// Ask if authoriser required for a change of credit basis
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			// Account type "A" maps to the Credit radio and anything else to Cash.
			if(myCustomer.getAccountType().equals("A"))
				jRadioCredit.setSelected(true);
			else
				jRadioCash.setSelected(true);
			return;
		}
		// Confirmation is only asked when moving from credit ("A"); as with the other prompts,
		// only an explicit No reverts the radio. Nothing is saved here.
		if(myCustomer.getAccountType().equals("A"))
		{
			// Double Check
			int answer = JOptionPane.showConfirmDialog(this, 
					"Are you sure you wish to set this\ncustomer to being on a Cash basis?", 
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			if ( answer == JOptionPane.NO_OPTION)
			{	// You'd rather keep the customer on a credit basis!!!
				jRadioCredit.setSelected(true);
				return;
			}
		}
	}	
	private void handleCreditAccount()
	{
		boolean ok = true;
		// Ask if authoriser required for a change of credit basis
		ok = new OperatorHasAuthority(false).isAuthorised();
		if(!ok)
		{	// If not authorised, then restore radio buttons and return
			if(myCustomer.getAccountType().equals("A"))
				jRadioCredit.setSelected(true);
			else
				jRadioCash.setSelected(true);
			return;
		}
		// Confirmation is only asked when moving from cash ("C"); nothing is saved here.
		if(myCustomer.getAccountType().equals("C"))
		{
			// Double Check
			int answer = JOptionPane.showConfirmDialog(this, 
					"Are you sure you wish to set this\ncustomer to being on a Credit basis?", 
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			if ( answer == JOptionPane.NO_OPTION)
			{	// You'd rather keep the customer on a cash basis!!!
				jRadioCash.setSelected(true);
				return;
			}
		}
		
	}
	}
