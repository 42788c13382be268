package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.ifrmNoteList;
import ie.galrirel.accounts.commonUI.Dirtyable;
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
import java.beans.PropertyChangeListener;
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

public class ifrmCustomerView extends DCSInternalFrame implements Dirtyable, Observer, ListSelectionListener, TableModelListener, PropertyChangeListener
{

	private DCSTableModel thisLedgerTransactionsTM;
	private ProcessAllocation thisProcessAllocation = null;
	private Customer myCustomer = null;
	private AccountTableManager thisAccountTableManager = null;
	private boolean isInSLedgerQueryCreationMode = false;
	private SledgerQuery myNewSledgerQuery = null;
	private boolean allocating = false;

	private boolean dirty = false;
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

	/*
	 * Read-only view: hide the save button and disable every editable
	 * component.
	 */
	private void setInSimpleView()
	{
		this.jSave.setVisible(false);

		this.jRadioCash.setEnabled(false);
		this.jRadioCredit.setEnabled(false);

		this.jradioNormal.setEnabled(false);
		this.jradioSuspended.setEnabled(false);
		this.jradioBadDebt.setEnabled(false);

		this.btnEditSuspend.setEnabled(false);

		this.cboLocation.setEnabled(false);
		this.cbxStatementType.setEnabled(false);
		this.cbxOrderNumberRequired.setEnabled(false);

		this.cbxVatExempt.setEnabled(false);
		this.txtVatRegistrationNo.setEnabled(false);
		this.comboVatCode.setEnabled(false);

		this.cboCreditDays.setEnabled(false);
		this.txtCreditLimit.setEnabled(false);
		this.cboCreditStatus.setEnabled(false);
		this.txtLastPaymentDate.setEnabled(false);
		this.txtLastPaymentAmount.setEnabled(false);

		this.cboCalendar.setEnabled(false);
		this.cboPolicy.setEnabled(false);
		this.cboDiscountStructure.setEnabled(false);
		this.cboSalesRep.setEnabled(false);
		this.txtCategory.setEnabled(false);
		this.cbxChargeFuel.setEnabled(false);
		this.cbxChargeDelivery.setEnabled(false);

		this.cbxConsolidation.setEnabled(false);
		this.cboConsolidationLevel.setEnabled(false);
		this.txtCustomerID.setEnabled(false);

		this.cboCreditController.setEnabled(false);
		this.txtCustomerNote.setEnabled(false);

		this.btnNewGroup.setEnabled(false);
		this.btnNewSub.setEnabled(false);
		this.btnDeleteSub.setEnabled(false);

	}

	private void setLastPaymentInfo(Customer cust)
	{

		// Check whether last paid date has been set.
		// If it hasnt, then don't try setting it to string.
		// otherwise can get null pointer exception
		if (myCustomer.isnullLastPaid())
		{
			this.txtLastPaymentDate.setText("");
		}
		else if (myCustomer.getLastPaid().toString().equals(""))
		{ // date empty???
			this.txtLastPaymentDate.setText("");
		}
		else
		{
			this.txtLastPaymentDate.setText(Helper.formatUKDate(myCustomer.getLastPaid()));
		}
		// Check whether last paid amount has been set.
		// If it hasnt, then don't try setting it to string.
		// otherwise can get null pointer exception
		if (myCustomer.isnullLastPay())
		{
			this.txtLastPaymentAmount.setText("");
		}
		else
		{
			this.txtLastPaymentAmount.setText(myCustomer.getLastPay().toString());
		}

	}

	/**
	 * work out what row is really selected in the table
	 **/
	private int getSelectedRow()
	{
		// The table can be sorted or filtered, so the view index is converted to a model index; -1
		// (no selection) is passed back unchanged.
		int selectedRow = this.tblTransactions.getSelectedRow();
		if (selectedRow == -1)
		{
			return -1;
		}

		selectedRow = this.tblTransactions.convertRowIndexToModel(selectedRow);
		return selectedRow;
	}

	/**
	 * Both lookups below use the model row from getSelectedRow, with column 0 holding the Sledger
	 * and column 1 its note group.
	 */
	private void handleSLedgerQuery()
	{
		int selectedRow = getSelectedRow();
		Sledger sl = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Integer noteGroup = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 1);
		// A null note group means this transaction has no query yet; the editor then opens on
		// group 0.
		if (noteGroup == null)
		{
			// no query yet, prepare a new one for this transaction
			noteGroup = Integer.valueOf(0);
			// The flag and the pending query stay on the frame after the editor opens, and the
			// else branch clears both so a query prepared for an earlier row is not kept.
			this.isInSLedgerQueryCreationMode = true;
			this.myNewSledgerQuery = new SledgerQuery();
			this.myNewSledgerQuery.setDepot(sl.getDepot());
			this.myNewSledgerQuery.setCod(sl.getCod());
			this.myNewSledgerQuery.setSledger(sl.getSer());
		}
		else
		{
			this.isInSLedgerQueryCreationMode = false;
			this.myNewSledgerQuery = null;
		}
		ifrmNoteList ed = new ifrmNoteList(noteGroup);
		ed.setCreationModeOnly(true);
		// This frame observes the editor, so changes made there are reported back here.
		ed.getEditorLink().addObserver(this);
		ed.showMe(getDesktopPane());
	}

	private void handleDeActivateSLedgerQuery()
	{
		int selectedRow = getSelectedRow();
		Sledger sl = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Integer noteGroup = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 1);
		// The selected row must already have a query, because a null note group fails at
		// intValue().
		this.updateSledgerQuery(noteGroup.intValue(), false);
	}

	/**
	 * Select the correct radio button according to what is stored in the
	 * database.
	 * 
	 */
	private void customerNormalSuspendedBadDebtReset()
	{

		// Bad debt is checked first, so a customer flagged both bad debt and suspended shows as
		// bad debt.
		if (myCustomer.isBadDebt())
		{
			jradioBadDebt.setSelected(true);
		}
		else if (myCustomer.isSuspended())
		{
			jradioSuspended.setSelected(true);
		}
		else
		{
			jradioNormal.setSelected(true);
		}
	}

	/**
	 * Once authorised, recover the customer's bad debt if there is one and
	 * unsuspend the customer if suspended.
	 */
	private void handleAccountStatusNormal()
	{
		boolean ok = false;
		// The dirty state is captured first so that a refused change leaves a clean frame clean
		// after the radio buttons are reset.
		boolean alreadyDirty = dirty;

		OperatorHasAuthority au = null;
		// The configuration only decides the flag handed to OperatorHasAuthority; the same
		// authoriser is then passed to both the recovery and the unsuspend.
		if(SystemConfiguration.isAuthorisationRequiredForUnSuspend())
		{
			au = new OperatorHasAuthority(true);
		}
		else
		{
			au = new OperatorHasAuthority(false);
		}
		ok = au.isAuthorised();
		
		if (ok == false)
		{
			customerNormalSuspendedBadDebtReset();
			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}

		// now unBad debt and unSuspend in 1 step.
		if (myCustomer.isBadDebt())
		{
			// Bad debt is recovered before unsuspending, so one click on Normal clears both
			// states.
			handleBadDebtRecovery(au.getAuthoriser());
		}

		// Unsuspend the customer.
		if (myCustomer.isSuspended())
		{
			ProcessSuspendCustomer psc = new ProcessSuspendCustomer(this.jradioNormal);
			psc.setCustomer(myCustomer);
			psc.unSuspend(au.getAuthoriser());
			// refresh with the new details
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
					myCustomer.getCod());
			handleShowSuspended();
			// refresh history as well
			customerStatusHistoryPanel.init();
			return ;
		}
	}

	/**
	 * A customer wishes to be put on suspended status. If not already on, try
	 * and suspend customer using the suspension process.
	 */
	private void handleAccountStatusSuspend()
	{

		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}

		// Records which radio button to restore if the suspend is not completed.
		boolean radioOriginallyNormal = true;
		boolean alreadyDirty = dirty;

		if (myCustomer.isSuspended())
		{
			handleShowSuspended();
			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}

		if (myCustomer.isBadDebt())
		{
			radioOriginallyNormal = false;
		}

		// Suspend the customer.
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(this.jradioSuspended);
		psc.setCustomer(myCustomer);
		if (psc.suspend())
		{
			// refresh with the new details
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());

			// If necessary then unbad debt them.
			if (myCustomer.isBadDebt())
			{
				// No operator is passed here, unlike the recovery started from Normal.
				handleBadDebtRecovery(null);
			}
			this.handleShowSuspended();
		}
		else
		{ // nope else fix the radio butons.
			if (radioOriginallyNormal)
			{
				this.jradioNormal.setSelected(true);
			}
			else
			{
				this.jradioBadDebt.setSelected(true);
			}

		}
		// refresh history as well
		customerStatusHistoryPanel.init();

	}

	/**
	 * A customer wishes to be on write off status. If not already on then
	 * write them off as a bad debt.
	 */
	private void handleAccountStatusBadDebt()
	{

		// Already a bad debt: nothing to write off. No authorisation is asked for on this path.
		if (myCustomer.isBadDebt())
		{
			return;
		}
		// Bad debt the customer.
		ProcessBadDebtWriteOff pdw = new ProcessBadDebtWriteOff();
		pdw.setCustomer(myCustomer);
		pdw.completeProcess();

		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
				myCustomer.getCod());
		// refresh history as well
		this.customerStatusHistoryPanel.init();
		this.handleShowSuspended();
	}

	/**
	 * Edit the suspended additional text field if customer is already suspended.
	 */
	private void handleEditSuspendReason()
	{
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(this.btnEditSuspend);
		psc.setCustomer(myCustomer);
		if (psc.suspend())
		{
			this.handleShowSuspended();
		}
	}

	/**
	 * Invoke the allocation process
	 */
	private void handleProcessAllocation()
	{
		this.thisProcessAllocation.setCurrentCustomer(myCustomer);
		this.thisProcessAllocation.setCurrentDepot(Depot.findbyPK(myCustomer.getDepot()));
		// first update and get all viewed data into the sledgers
		this.thisAccountTableManager.updateMasterTM();

		// now complete process
		this.thisProcessAllocation.completeAllocation();
		// sync all the data back to the screen
		this.thisAccountTableManager.refreshMasterTM();
		// now reload and re filter
		this.thisAccountTableManager.reloadAndFilter();

		this.handleClearAllocationPanel();
	}

	private void handleClearAllocationPanel()
	{
		allocating = false;
		// The process is dropped, so the next allocation needs a new ProcessAllocation before
		// handleProcessAllocation runs.
		this.thisProcessAllocation = null;
		this.panelTransControls.setVisible(false);
		this.panelRemaining.setVisible(false);
		this.jbAllocate.setEnabled(true);

		// Columns 8 and 9 are hidden again whenever the allocation panel is cleared.
		Helper.makeColumnInvisible(this.tblTransactions, 8);
		Helper.makeColumnInvisible(this.tblTransactions, 9);
	}

	/**
	 * Ask for the recovery amount and reference, then recover the customer's
	 * bad debt and refresh the customer.
	 */
	private void handleBadDebtRecovery(Operator operator)
	{
		// The dialog is seeded with the customer's current balance.
		DlgBadDebtRecovery dlg = new DlgBadDebtRecovery(myCustomer.getBalance());
		dlg.showMe();

		if (dlg.okClicked() == false)
		{
			// A cancelled dialog leaves the customer unchanged and the radio buttons reset to the
			// stored state.
			customerNormalSuspendedBadDebtReset();
			return;
		}

		ProcessBadDebtRecovery pdr = new ProcessBadDebtRecovery();
		pdr.setCustomer(myCustomer);
		pdr.setAmount(dlg.getAmount());
		pdr.setReference(dlg.getReference());
		// The operator may be null when called from handleAccountStatusSuspend.
		pdr.completeProcess(operator);

		myCustomer.setBadDebt(false);
		// Reloaded so the frame holds the record as the recovery left it, not only the local flag.
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
				myCustomer.getCod());
		// refresh history as well
		this.customerStatusHistoryPanel.init();
	}

	private void handleBadDebtWriteOff()
	{
		// An existing bad debt cannot be written off again; the radio buttons are simply restored.
		if (myCustomer.isBadDebt())
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}

		int answer = JOptionPane.showConfirmDialog(this,
				"Are you sure you wish to set this\ncustomer to being a Bad Debt?", "Confirm Bad Debt",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer == JOptionPane.NO_OPTION)
		{
			customerNormalSuspendedBadDebtReset();
			return;
		}
		// Bad debt the customer.
		ProcessBadDebtWriteOff bdw = new ProcessBadDebtWriteOff();
		bdw.setCustomer(myCustomer.getDepot(), myCustomer.getCod());
		try
		{
			bdw.completeProcess();
		}
		catch (ApplicationException appExc)
		{
			// The radio buttons are reset before the exception goes on, so the screen matches the
			// stored status.
			customerNormalSuspendedBadDebtReset();
			throw new ApplicationException(appExc.getLocalizedMessage());
		}

		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
				myCustomer.getCod());
		// refresh history as well
		this.customerStatusHistoryPanel.init();
	}

	private void handleCashAccount()
	{
		boolean alreadyDirty = dirty;
		// Capture the current dirty state so that a cancelled switch leaves
		// a clean frame clean.
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			// Account type "A" maps to the credit radio button and anything else to cash; on
			// refusal the button for the stored type is reselected.
			if (myCustomer.getAccountType().equals("A"))
			{
				jRadioCredit.setSelected(true);
			}
			else
			{
				jRadioCash.setSelected(true);
			}

			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}
		// Confirmation is asked only when moving away from credit; a customer already on cash
		// needs none.
		if (myCustomer.getAccountType().equals("A"))
		{
			int answer = JOptionPane.showConfirmDialog(this,
					"Are you sure you wish to set this\ncustomer to being on a Cash basis?",
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.NO_OPTION)
			{
				jRadioCredit.setSelected(true);
				return;
			}
		}
	}

	private void handleCreditAccount()
	{
		boolean alreadyDirty = dirty;
		if (new OperatorHasAuthority(false).isAuthorised() == false)
		{
			if (myCustomer.getAccountType().equals("A"))
			{
				jRadioCredit.setSelected(true);
			}
			else
			{
				jRadioCash.setSelected(true);
			}

			if (!alreadyDirty)
			{
				clean();
			}
			return;
		}
		// Confirmation is asked only when moving from cash ("C") to credit.
		if (myCustomer.getAccountType().equals("C"))
		{
			int answer = JOptionPane.showConfirmDialog(this,
					"Are you sure you wish to set this\ncustomer to being on a Credit basis?",
					"Confirm credit basis", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.NO_OPTION)
			{
				jRadioCash.setSelected(true);
				return;
			}
		}
	}

}
