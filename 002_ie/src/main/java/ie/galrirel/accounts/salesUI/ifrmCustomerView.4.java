package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.accounts.sales.rptStatement;
import ie.galrirel.accounts.sales.rptStatementBalForward;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Observer;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

/**
 * Internal frame showing one customer's details, aged debt and ledger transactions, with
 * allocation, statement, document and order regime actions.
 */
public class ifrmCustomerView 
	extends DCSInternalFrame
	implements Observer, ListSelectionListener, MouseListener, TableModelListener
{

	private DCSTableModel thisLedgerTransactionsTM; // Transactions to show to user 
	private DCSTableModel masterTransactionsTM;
	private ProcessAllocation thisProcessAllocation = null;
	private DCSTableModel thisAgedDebtTM;

	private Customer myCustomer = null;  // Customer Object
	private AccountTableManager thisAccountTableManager = null;
	private boolean allocating = false;

	DCSReportJfree8 rptStatment = null;
	/** crude caching of whether the full rpt has been generated for this customer */
	private Boolean fillStatementReportStatus = null;
	/** Caches the period used when creating the last statement */
	Period lastStatementPeriod = null;

	private beanCustomerSearch beanSearch;
	private JCheckBox cbxVatExempt;
	private JFormattedTextField ftxUnallocated;
	private JRadioButton jradioBadDebt;
	private PanelContacts panelContacts;
	private JPanel panelRemaining;
	private JPanel panelTransControls;
	private JPopupMenu popupAged;
	private JTable tblAgedDebt;
	private JTable tblTransactions;
	private JTextField txtOrderNumberFormat;
	private JTextField txtVatRegistrationNo;
	
	private void ftxHireDiscMouseClicked(MouseEvent evt)
	{

	}
	private void mnuReverseTxActionPerformed(ActionEvent evt)
	{
		handleRevAllocTx();
	}


	private void mnuAllocateTxActionPerformed(ActionEvent evt)
	{
		handleAllocTx();
	}

	private void mnuReverseActionPerformed(ActionEvent evt)
	{
		if (thisProcessAllocation != null)
		{
			thisProcessAllocation.autoReverseAllocation();
			// After reversing, the remaining field is refreshed from the allocation.
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}		
	}

	private void mniEmailDocumentsActionPerformed(ActionEvent evt)
	{
		handleEmailDocuments();
	}

	private void jbFilterActionPerformed(ActionEvent evt)
	{
		// The enquiry is reset before the dialog opens, so earlier filter criteria do not carry
		// over.
		thisAccountTableManager.getEnquiryProcess().reset();
		DlgQueryCustomerTx dlg = new DlgQueryCustomerTx(thisAccountTableManager.getEnquiryProcess());
		dlg.showMe(false);
		// A cancelled dialog leaves the current table untouched.
		if (dlg.ok() == true)
		{
			// Initialise a progress bar
			PleaseWait progress = new PleaseWait("Loading Details");
			Helper.getMasterFrame().getContentPane().add(progress);
			progress.displayProgress();
			progress.setValue(10);
			// reload the table
			thisLedgerTransactionsTM = thisAccountTableManager.loadTransactions(false);
			masterTransactionsTM = thisAccountTableManager.getMasterTransactionsTM();
			progress.setValue(50);
			progress.setValue(90);
			progress.setVisible(false);
			progress = null;
		
			formatTransactionTable();
			thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
			thisAccountTableManager.unsetLoaded(new Integer(myCustomer.getDepot()), myCustomer.getCod()); 
			// Touch lists are rebuilt after the reload so they match the new models.
			thisAccountTableManager.initLedgerTouchList();
			thisAccountTableManager.initMasterTouchList();
		}	
	}
	private void mniViewDetailActionPerformed(ActionEvent evt)
	{

		new rptInvoice();
			
	    // The table is sorted, so the view row is mapped to the model row before reading the
	    // Sledger from column 0. A row must be selected.
	    TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
	
		// Show the Details
	
		DlgSalesLedger dlg = new DlgSalesLedger(myItem);
		dlg.showMe(false);
	
	}
	private void mniPrintDocketActionPerformed(ActionEvent evt)
	{
		rptInvoice rpt = new rptInvoice();
	
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);

		Customer cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
		int location = (new Short(myItem.getLocation())).intValue();
		Integer typ = new Integer(myItem.getTyp());
		int docket = (new Integer(myItem.getRef())).intValue();
		
		// Type 2 prints through the plain invoice call and type 12 through the "CR" variant. All
		// other types print nothing.
		if(typ.equals(new Integer(2)))
		{
			rpt.getInvoice(location, cust.getCod(), docket);
			rpt.printPDF(true);
		}
		else if(typ.equals(new Integer(12)))
		{
			rpt.getInvoice("CR", location, cust.getCod(), docket);
			rpt.printPDF(true);
		}
	}
	private void cbxVatExemptActionPerformed(ActionEvent evt)
	{
		// The VAT registration number can only be edited while the customer is marked exempt.
		if (cbxVatExempt.isSelected())
			txtVatRegistrationNo.setEditable(true);
		else
			txtVatRegistrationNo.setEditable(false);
	}
	private void panelContactsPropertyChange(PropertyChangeEvent evt)
	{
		// add the value to the search
		if (isVisible() && panelContacts.getListSize() > 0)
		{
			myCustomer.createSearchWords();
		}
	}
	private void mniReverseAllocActionPerformed(ActionEvent evt)
	{
		handleReverseAlloc();
	}
	private void mniDeleteActionPerformed(ActionEvent evt)
	{
		handleDelete();
	}
	private void mniEditActionPerformed(ActionEvent evt)
	{
		handleEdit();
	}									  
	private void mniCreditActionPerformed(ActionEvent evt)
	{
		handleCredit();
	}
	private void jRadioCashActionPerformed(ActionEvent evt)
	{
		handleCashAccount();
	}
	private void jRadioCreditActionPerformed(ActionEvent evt)
	{
		handleCreditAccount();
	}
	private void jbAllocateActionPerformed(ActionEvent evt)
	{
		handleAllocation();
	}
	private void jradioBadDebtActionPerformed(ActionEvent evt)
	{
		if (jradioBadDebt.isSelected())
			handleBadDebtWriteOff();
	}

	private void mniEditAllocActionPerformed(ActionEvent evt)
	{
		allocating = true;
		// we show the allocated and the remaining columns
		Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
		Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
		setCellEditors();				
		// show the allocation controls
		panelTransControls.setVisible(true);
		panelRemaining.setVisible(true);
		
		// get a Selected Row from the table 
	    TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		// Initialise the Allocation details
		if (myItem.getTyp() > 10)
		{
			thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
			thisProcessAllocation.loadAllocation(myItem.getSer());
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());		
		}
		
		// We must load the amount allocated to the touch list
		thisLedgerTransactionsTM.addTableModelListener(this);
	}
	private void btnCancelActionPerformed(ActionEvent evt)
	{
		// Restores the master model first so that the reload shows no unsaved allocation edits.
		thisAccountTableManager.refreshMasterTM(); // just return it to current values
		reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		handleClearAllocationPanel();
		allocating = false;
	}
	private void btnOKActionPerformed(ActionEvent evt)
	{
		// Only process the allocation once nothing remains unallocated
		if (thisProcessAllocation.getCurrentRemaining().compareTo(Helper.ZERO) == 0)
		{
			handleProcessAllocation();
			allocating = false;
			reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());		
			// and lose the allocated and remaining columns again
			Helper.makeColumnInvisible(tblTransactions, 1);
			Helper.makeColumnInvisible(tblTransactions, 9);
			Helper.makeColumnInvisible(tblTransactions, 11);
		}
		else
			Helper.msgBoxI(this, "Amount remaining is not 0", "Allocation not complete");
	}
	private void jradioNormalActionPerformed(ActionEvent evt)
	{
		// set the suspend flag
		handleAccountStatusNormal();
	}
	private void jradioSuspendedActionPerformed(ActionEvent evt)
	{
		// set the suspend flag - only if currently normal
		if (myCustomer.getSuspend().equalsIgnoreCase("N"))
			handleAccountStatusSuspend();

	}
	private void mnuAllocateActionPerformed(ActionEvent evt)
	{
		if (thisProcessAllocation != null)
		{
			TableSorter sorter = (TableSorter) tblTransactions.getModel();
			// autoAllocate returns the model that becomes the displayed ledger model.
			thisLedgerTransactionsTM = thisProcessAllocation.autoAllocate(sorter);
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
	}
	private void tblTransactionsPropertyChange(PropertyChangeEvent evt)
	{
		// We must load the amount allocated to the touch list
		if (evt.getPropertyName().equals("tableCellEditor"))
		{
			int[] selectedItems = tblTransactions.getSelectedRows();
			TableSorter sorter = (TableSorter) tblTransactions.getModel();
			
			for (int i = 0; i < selectedItems.length; i++)
			{
				int selectedRow = sorter.getActualRow(selectedItems[i]);
				Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
				// update the credit side of the allocation
				if (myItem.getTyp() > 10 && thisProcessAllocation != null)
				{
					thisProcessAllocation.addCreditTransaction(myItem);
					// The allocated amount is read from column 8 of the model row, not the view
					// row.
					thisProcessAllocation.setCreditAllocation(myItem, (BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, 8));
				}
				thisAccountTableManager.addToTouchList(selectedRow);
			}
			if (thisProcessAllocation == null)
				ftxUnallocated.setValue(BigDecimal.valueOf(0L).setScale(2,BigDecimal.ROUND_HALF_UP));
			else
				ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
	}
	private void jbAllocateMouseClicked(MouseEvent evt)
	{
		handleAllocation();
	}
	private void btnEditSuspendActionPerformed(ActionEvent evt)
	{
		handleEditSuspendReason();
	}

	private void mniUpdateOrderNoActionPerformed(ActionEvent evt)
	{
		// get a Selected Row from the table 
	    TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Ihead myHead = myItem.getMyIhead();
		String initial = myHead.getOrderNo();
		
		// Get the details
		String result = Helper.msgBoxInput(this, "Modify Order Number", initial); 
		// A cancelled input (null) leaves the order number as it was. Any other text, including an
		// empty one, is saved.
		if (result != null)
		{
			// Update the head
			myHead.setOrderNo(result);
			try
			{
				myHead.save();
			}
			catch(JDataUserException jdue)
			{
				// A failed save is rethrown unchecked so that it reaches the caller instead of
				// being lost.
				throw new JDataRuntimeException("Error updating Order Number.", jdue);
			}
		}		
	
	}
	private void mniQueryOffActionPerformed(ActionEvent evt)
	{
		handleDeActivateSLedgerQuery();
	}
	private void mniQueryActionPerformed(ActionEvent evt)
	{
		handleSLedgerQuery();
	}
	private void btnDeleteOrderNameActionPerformed(ActionEvent evt)
	{
		deleteOrderName();
	}
	private void btnEditOrderNameActionPerformed(ActionEvent evt)
	{
		editOrderName();
	}

	private void btnNewOrderNameActionPerformed(ActionEvent evt)
	{
		addOrderName();
	}
	private void txtOrderNumberFormatFocusLost(FocusEvent evt)
	{
		System.out.println("Setting The OrderNumber Format");
		myCustomer.getOrderRegime().setOrderFormat(txtOrderNumberFormat.getText());
	}
	private void radListActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("LIST");
		handleRegimeStatus(true);
	}
	private void radFormatActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("FORMAT");
		handleRegimeStatus(true);
	}
	private void radInHandActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("IN HAND");
		handleRegimeStatus(true);
	}
	private void radFaxedActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("FAXED");
		handleRegimeStatus(true);
	}
	private void radQuotedActionPerformed(ActionEvent evt)
	{
		myCustomer.getOrderRegime().setOrderType("QUOTED");
		handleRegimeStatus(true);
	}
	private void btnDeleteSubActionPerformed(ActionEvent evt)
	{
		deleteSlave();
	}
	private void btnNewSubActionPerformed(ActionEvent evt)
	{
		addSlave();
	}
	private void btnNewGroupActionPerformed(ActionEvent evt)
	{
		makeMaster();
	}

	private void tblAgedDebtMouseClicked(MouseEvent evt)
	{

		// With no aged debt row selected there is nothing to filter on.
		if (tblAgedDebt.getSelectedRow() < 0) return;

		if (thisAgedDebtTM.getRowCount() > 0)
		{
			// Columns 10, 11 and 12 of the aged debt model hold the depot, account code and
			// Customer for the row, whatever the visible layout.
			String accountCode = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),11);
			Integer depot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),10);
			Customer cust = (Customer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(),12);
				
			// show the last payment for the selected account
			setLastPaymentInfo(cust);
			String columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
			if (evt.getButton() == MouseEvent.BUTTON1)
			{
				thisAccountTableManager.updateMasterTM();
				
				// We filter depending on the clicked column
				if (columnName.equals("Current"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 30);				
				else if (columnName.equals("30 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 60);
				else if (columnName.equals("60 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 90);
				else if (columnName.equals("90 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 120);
				else if (columnName.equals("120 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 150);
				else if (columnName.equals("150 Days"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 180);
				else if (columnName.equals("UnAllocated"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, -1);
				else if (columnName.equals("Total"))
					thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot, accountCode, 0);
				
				formatTransactionTable();
		
				// Show the correct columns/headings
				if (accountCode.equals("Total"))
				{
					// we show the dep,cust and total columns
					Helper.makeColumnVisible(tblTransactions, 10, 35);
					Helper.makeColumnVisible(tblTransactions, 12, 35, 35);
					Helper.makeColumnVisible(tblTransactions, 13, 70, 70);			
				}
				else
				{
					// Hide the department columns for this mode
					Helper.makeColumnInvisible(tblTransactions, 9);
					Helper.makeColumnInvisible(tblTransactions, 11);
					Helper.makeColumnInvisible(tblTransactions, 12);
				}
				// formatTransactionTable resets the column layout, so the allocation columns and
				// editors are restored after it.
				if (allocating)
				{
					// we show the allocated and the remaining columns
					Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
					Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
					setCellEditors();				
				}
			}
			else
			{
				// A non-left click only opens the popup while allocating; otherwise it does
				// nothing.
				if (allocating)
					// we show a popup with action all
					popupAged.show(tblAgedDebt, evt.getX(), evt.getY());
			}
		}		
		 
	}
	private void btnCSVActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			rptStatment.saveAsCSV(this.getParent());
		}
	}
	private void btnPrintActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			rptStatment.printPDF(false);
		}		
	}
	private void btnEmailActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			rptStatment.setEmailDefaults(myCustomer.getAccountsEmail(),"Statement");
			rptStatment.sendByEmail(getDesktopPane());
		}		
	}
	private void btnPrintPreviewActionPerformed(ActionEvent evt)
	{
		if (fillStatementReport())
		{
			 rptStatment.previewPDF();
		}		
	}

	/**
	 * Requires myCustomer to be valid.
	 * The user is asked to choose a period and for some statments their preferences for display
	 * rptStatment will be an empty DCSReportJfree8 if there were no results
	 * @return true if the statement rpt was created false if user cancelled or any other reason.
	 */
	private boolean fillStatementReport() 
	{
		boolean reverse = false;
		
		System.out.println("Statement: '" + myCustomer.getStatement() + "'" );
		if (myCustomer.getStatement().trim().equals("B"))
			reverse = true;
		
		DlgStatementPeriod dlg = new  DlgStatementPeriod(myCustomer, lastStatementPeriod, reverse);
		// A return status of 1 means the user confirmed a period. That period is kept so the
		// dialog opens with it next time.
		if (dlg.getReturnStatus() == 1)
		{
			lastStatementPeriod = dlg.getPeriod();
			// Only an exact "B" statement code selects the balance-forward report; any other code
			// gets the standard statement.
			if (myCustomer.getStatement().equals("B"))
				rptStatment = new rptStatementBalForward(dlg.getPeriod(), myCustomer, dlg.getReverse());
			else
				rptStatment = new rptStatement(myCustomer.getDepot(), myCustomer.getCod(), dlg.getPeriod(), dlg.getReverse());
			
			// An empty result is replaced with a blank report and false is returned, so callers
			// never print, mail or export it.
			if (rptStatment == null || rptStatment.getTableModel() == null || rptStatment.getTableModel().getRowCount() == 0)
			{
				Helper.msgBoxI(this, "Customer has no results for a Statement", "No Statement Report");
				rptStatment = new DCSReportJfree8();
				fillStatementReportStatus = new Boolean(false);
				return false;
			}
			
		}
		else 
		{
			fillStatementReportStatus = new Boolean(false);
			return false;
		}
		return true;
	}

	private void beanSearchPropertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("Customer"))
		{
			// A null customer from the search bean clears the form instead of filling it.
			myCustomer = beanSearch.getCustomer();
			if (myCustomer != null)
				fillDetails();
			else
				clearDown();
		}
	}
	private void mniAdjustActionPerformed(ActionEvent evt) {
		JDesktopPane desktop = this.getDesktopPane();//get Desktop pane
	   
		// get the sledger item .......
		TableSorter sorter = (TableSorter) tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger sl  = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);  

		Customer cust = Customer.findbyLocationCust(sl.getDepot(), sl.getCod());
		BigDecimal amount =sl.getAmount();
	
		ifrmSLAdjustment slAdjust = new ifrmSLAdjustment(cust, amount);
	
		DCSUtils.centreMe(desktop, slAdjust);
		desktop.add(slAdjust); //add to desktop
		slAdjust.setVisible(true);
		try 
		{
			// A vetoed selection is ignored; the adjustment frame stays open without focus.
			slAdjust.setSelected(true); //focus the frame		   
		}
		catch (PropertyVetoException pve)
		{
		// a refused focus is ignored
		}		
		
	}

	
}
