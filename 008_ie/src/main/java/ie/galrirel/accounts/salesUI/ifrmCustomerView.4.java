package ie.galrirel.accounts.salesUI;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.commonUI.Dirtyable;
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
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Observer;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class ifrmCustomerView extends DCSInternalFrame implements Dirtyable,
		Observer, ListSelectionListener, TableModelListener,
		PropertyChangeListener {

	private DCSTableModel thisLedgerTransactionsTM;

	private DCSTableModel masterTransactionsTM;

	private ProcessAllocation thisProcessAllocation = null;

	private DCSTableModel thisAgedDebtTM;

	private Customer myCustomer = null;

	private AccountTableManager thisAccountTableManager = null;

	/**
	 * Set while allocation columns and controls are shown. Aged-debt filtering checks it to
	 * restore columns 8 and 9 and their cell editors.
	 */
	private boolean allocating = false;

	DCSReportJfree8 rptStatment = null;

	/**
	 * Within this class, this is only ever set to false.
	 */
	private Boolean fillStatementReportStatus = null;

	Period lastStatementPeriod = null;

	private beanCustomerSearch beanSearch;
	private JCheckBox cbxVatExempt;
	private JFormattedTextField ftxUnallocated;
	private JRadioButton jradioBadDebt;
	private PanelContacts panelContacts;
	private JPanel panelRemaining;
	private JPanel panelTransControls;
	private JPanel panelTurnoverAnalysis;
	private JPopupMenu popupAged;
	private JPopupMenu popupTurnover;
	private JTable tblAgedDebt;
	private JTable tblSalesAnalysis;
	private JTable tblTransactions;
	private JTabbedPane tbpDetails;
	private JTextField txtOrderNumberFormat;
	private JTextField txtVatRegistrationNo;

	private void tbpDetailsStateChanged(ChangeEvent evt) {
		// Turnover is loaded only when its tab is selected, not when the customer loads.
		if(tbpDetails.getSelectedComponent() == panelTurnoverAnalysis) {
			handleDisplayTurnover();
		}
	}

	private void ftxHireDiscMouseClicked(MouseEvent evt) {
	}


	private void mnuReverseTxActionPerformed(ActionEvent evt) {
		handleRevAllocTx();
	}

	private void mnuAllocateTxActionPerformed(ActionEvent evt) {
		handleAllocTx();
	}

	private void mnuReverseActionPerformed(ActionEvent evt) {
		if (thisProcessAllocation != null) {
			thisProcessAllocation.autoReverseAllocation();
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
	}

	private void mniEmailDocumentsActionPerformed(ActionEvent evt) {
		handleEmailDocuments();
	}

	private void jbFilterActionPerformed(ActionEvent evt) {
		// The enquiry is reset before the dialog opens, so earlier filter criteria do not carry
		// over.
		thisAccountTableManager.getEnquiryProcess().reset();
		DlgQueryCustomerTx dlg = new DlgQueryCustomerTx(thisAccountTableManager
				.getEnquiryProcess());
		dlg.showMe(false);
		if (dlg.ok()) {
			PleaseWait progress = new PleaseWait("Loading Details");
			Helper.getMasterFrame().getContentPane().add(progress);

			progress.displayProgress();
			progress.setValue(10);
			this.thisLedgerTransactionsTM = thisAccountTableManager
					.loadTransactions(true);
			masterTransactionsTM = thisAccountTableManager
					.getMasterTransactionsTM();
			progress.setValue(50);
			progress.setValue(90);
			progress.setVisible(false);
			progress = null;
			formatTransactionTable();
			thisAccountTableManager.fillIcons(this.thisLedgerTransactionsTM);
			// After the reload the account is marked as not loaded and both touch lists restart
			// empty. Edits tracked before the filter are dropped from them.
			thisAccountTableManager.unsetLoaded(new Integer(myCustomer
					.getDepot()), myCustomer.getCod());
			thisAccountTableManager.initLedgerTouchList();
			thisAccountTableManager.initMasterTouchList();

		}
	}

	private void mniViewDetailActionPerformed(ActionEvent evt) {
		new rptInvoice();
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		DlgSalesLedger dlg = new DlgSalesLedger(myItem);
		dlg.showMe(670, 600);
		
	}

	private void mniPrintDocketActionPerformed(ActionEvent evt) {
		rptInvoice rpt = new rptInvoice();
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		Ihead myIhead = myItem.getMyIhead();
		if (myIhead != null) {
			// Without an invoice header, the blank rptInvoice created above is printed.
			rpt = (rptInvoice) myIhead.getReport();
		}
		if (rpt != null) {
			rpt.printPDF(true);
		}
	}

	private void cbxVatExemptActionPerformed(ActionEvent evt) {
		// The VAT registration number can be edited only while VAT exempt is ticked.
		if (cbxVatExempt.isSelected())
			this.txtVatRegistrationNo.setEditable(true);
		else
			this.txtVatRegistrationNo.setEditable(false);

	}

	private void panelContactsPropertyChange(PropertyChangeEvent evt) {
		// Search words are rebuilt only while the frame is showing and at least one contact
		// exists.
		if (isVisible() && panelContacts.getListSize() > 0) {
			myCustomer.createSearchWords();
		}
	}

	private void mniReverseAllocActionPerformed(ActionEvent evt) {
		handleReverseAlloc();
	}

	private void mniDeleteActionPerformed(ActionEvent evt) {
		handleDelete();
	}

	private void mniEditActionPerformed(ActionEvent evt) {
		handleEdit();
	}

	private void mniCreditActionPerformed(ActionEvent evt) {
		handleCredit();
	}

	private void jRadioCashActionPerformed(ActionEvent evt) {
		handleCashAccount();
	}

	private void jRadioCreditActionPerformed(ActionEvent evt) {
		handleCreditAccount();
	}

	private void jbAllocateActionPerformed(ActionEvent evt) {
		handleAllocation();
	}

	private void jradioBadDebtActionPerformed(ActionEvent evt) {
		if (jradioBadDebt.isSelected())
			handleBadDebtWriteOff();
	}

	private void mniEditAllocActionPerformed(ActionEvent evt) {
		this.allocating = true;
		Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
		Helper.makeColumnVisible(tblTransactions, 9, 70, 70);

		setCellEditors();
		panelTransControls.setVisible(true);
		this.panelRemaining.setVisible(true);
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		// An existing allocation is loaded only for items with a typ above 10, keyed by their ser.
		// Other items start allocation editing with no ProcessAllocation.
		if (myItem.getTyp() > 10) {
			thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
			thisProcessAllocation.loadAllocation(myItem.getSer());
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}
		// This frame listens to the ledger model while allocating.
		this.thisLedgerTransactionsTM.addTableModelListener(this);

	}

	private void btnCancelActionPerformed(ActionEvent evt) {
		// Refreshing the master model and reloading the tab discards any unsaved allocation edits.
		thisAccountTableManager.refreshMasterTM();
		this.reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer
				.getCod());
		handleClearAllocationPanel();
		allocating = false;

	}

	private void btnOKActionPerformed(ActionEvent evt) {

		// compareTo ignores scale, so 0.00 and 0 both count as fully allocated. Any other
		// remainder, positive or negative, blocks the allocation and leaves the panel open.
		if (this.thisProcessAllocation.getCurrentRemaining().compareTo(
				Helper.ZERO) == 0) {
			handleProcessAllocation();
			allocating = false;
			reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer
					.getCod());
			Helper.makeColumnInvisible(tblTransactions, 1);
			Helper.makeColumnInvisible(tblTransactions, 9);
			Helper.makeColumnInvisible(tblTransactions, 11);
		} else {
			Helper.msgBoxI(this, "Amount remaining is not 0",
					"Allocation not complete");
		}
	}

	private void jradioNormalActionPerformed(ActionEvent evt) {
		handleAccountStatusNormal();
	}

	private void jradioSuspendedActionPerformed(ActionEvent evt) {
		// Suspension runs only when the customer is currently not suspended ("N").
		if (myCustomer.getSuspend().equalsIgnoreCase("N")) {
			handleAccountStatusSuspend();
		}
	}

	private void mnuAllocateActionPerformed(ActionEvent evt) {
		if (this.thisProcessAllocation != null) {
			// Auto-allocation returns a new model, which replaces the ledger model reference.
			thisLedgerTransactionsTM = thisProcessAllocation
					.autoAllocate(tblTransactions.getModel());
			ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		}

	}

	private void tblTransactionsPropertyChange(PropertyChangeEvent evt) {

		// JTable fires "tableCellEditor" when a cell edit starts and when it stops. On each of
		// these, every selected row is re-read and the remaining amount is recalculated.
		if (evt.getPropertyName().equals("tableCellEditor")) {
			int selectedItems[] = tblTransactions.getSelectedRows();

			for (int i = 0; i < selectedItems.length; i++) {
				// Selected rows are view indices and may be sorted differently from the model.
				// They are converted before the shadow value is looked up.
				int selectedRow = this.tblTransactions
						.convertRowIndexToModel(selectedItems[i]);
				Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
						.getShadowValueAt(selectedRow, 0);

				// Only ledger items with a typ above 10 are fed into the allocation as credits.
				// Every selected row is still added to the touch list.
				if (myItem.getTyp() > 10 && thisProcessAllocation != null) {
					thisProcessAllocation.addCreditTransaction(myItem);
					thisProcessAllocation.setCreditAllocation(myItem,
							(BigDecimal) thisLedgerTransactionsTM.getValueAt(
									selectedRow, 8));
				}
				this.thisAccountTableManager.addToTouchList(selectedRow);
			}
			if (thisProcessAllocation == null) {
				// A rounding mode of 4 is BigDecimal.ROUND_HALF_UP, so the field shows 0.00 when
				// no allocation is in progress.
				ftxUnallocated.setValue(BigDecimal.valueOf(0).setScale(2, 4));
			} else {
				ftxUnallocated.setValue(thisProcessAllocation
						.getCurrentRemaining());
			}
		}
	}

	private void jbAllocateMouseClicked(MouseEvent evt) {
		handleAllocation();
	}

	private void btnEditSuspendActionPerformed(ActionEvent evt) {
		handleEditSuspendReason();
	}

	private void mniUpdateOrderNoActionPerformed(ActionEvent evt) {
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);
		Ihead myHead = myItem.getMyIhead();
		String initial = myHead.getOrderNo();
		String result = Helper.msgBoxInput(this, "Modify Order Number", initial);
		// A null result means the input box was cancelled. A failed save is rethrown unchecked.
		if (result != null) {
			myHead.setOrderNo(result);
			try {
				myHead.save();
			} catch (JDataUserException jdue) {
				throw new JDataRuntimeException("Error updating Order Number.",
						jdue);
			}
		}
	}

	private void mniQueryOffActionPerformed(ActionEvent evt) {
		handleDeActivateSLedgerQuery();
	}

	private void mniQueryActionPerformed(ActionEvent evt) {
		handleSLedgerQuery();
	}

	private void btnDeleteOrderNameActionPerformed(ActionEvent evt) {
		deleteOrderName();
	}

	private void btnEditOrderNameActionPerformed(ActionEvent evt) {
		editOrderName();
	}

	private void btnNewOrderNameActionPerformed(ActionEvent evt) {
		this.addOrderName();
	}

	private void txtOrderNumberFormatFocusLost(FocusEvent evt) {
		// The order format is written to the regime on every focus loss, even when unchanged.
		System.out.println("Setting The OrderNumber Format");
		this.myCustomer.getOrderRegime().setOrderFormat(
				this.txtOrderNumberFormat.getText());
	}

	private void radListActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("LIST");
		handleRegimeStatus(true);
	}

	private void radFormatActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("FORMAT");
		handleRegimeStatus(true);
	}

	private void radInHandActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("IN HAND");
		handleRegimeStatus(true);
	}

	private void radFaxedActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("FAXED");
		handleRegimeStatus(true);
	}

	private void radQuotedActionPerformed(ActionEvent evt) {
		myCustomer.getOrderRegime().setOrderType("QUOTED");
		handleRegimeStatus(true);
	}

	private void btnDeleteSubActionPerformed(ActionEvent evt) {
		deleteSlave();
	}

	private void btnNewSubActionPerformed(ActionEvent evt) {
		addSlave();
	}

	private void btnNewGroupActionPerformed(ActionEvent evt) {
		this.makeMaster();
	}

	private void tblAgedDebtMouseClicked(MouseEvent evt) {
		if (this.tblAgedDebt.getSelectedRow() < 0)
			return;
		if (thisAgedDebtTM.getRowCount() > 0) {
			// Model columns 11, 10 and 12 hold the row's cod, depot and Customer. They are read
			// from the model, so they are found even when those columns are hidden.
			String cod = (String) thisAgedDebtTM.getValueAt(tblAgedDebt
					.getSelectedRow(), 11);
			Integer depot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt
					.getSelectedRow(), 10);
			setLastPaymentInfo((Customer) thisAgedDebtTM.getValueAt(tblAgedDebt
					.getSelectedRow(), 12));
			String dbLabel = tblAgedDebt.getColumnName(tblAgedDebt
					.getSelectedColumn());
			if (evt.getButton() == MouseEvent.BUTTON1) {
				thisAccountTableManager.updateMasterTM();
				// filter the ledger by the aged-debt column that was clicked
				if (dbLabel.equals("Current")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 30);
				} else if (dbLabel.equals("30 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 60);
				} else if (dbLabel.equals("60 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 90);
				} else if (dbLabel.equals("90 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 120);
				} else if (dbLabel.equals("120 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 150);
				} else if (dbLabel.equals("150 Days")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 180);
				} else if (dbLabel.equals("UnAllocated")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, -1);

				} else if (dbLabel.equals("Total")) {
					thisLedgerTransactionsTM = thisAccountTableManager
							.loadAndFilter(depot, cod, 0);
				}
				formatTransactionTable();
				// The totals row carries "Total" in its cod column. Only that row shows the extra
				// columns 10, 12 and 13.
				if (cod.equals("Total")) {
					Helper.makeColumnVisible(tblTransactions, 10, 35);
					Helper.makeColumnVisible(tblTransactions, 12, 35, 35);
					Helper.makeColumnVisible(tblTransactions, 13, 70, 70);
				} else {
					Helper.makeColumnInvisible(tblTransactions, 9);
					Helper.makeColumnInvisible(tblTransactions, 11);
					Helper.makeColumnInvisible(tblTransactions, 12);
				}
				if (this.allocating) {
					Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
					Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
					setCellEditors();
				}
			} else // any other mouse button
			{
				// Other mouse buttons open the aged popup only while allocating.
				if (allocating == true)
					popupAged.show(tblAgedDebt, evt.getX(), evt.getY());
			}

		}
	}

	private void btnCSVActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.saveAsCSV(this.getParent());
		}
	}

	private void btnPrintActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.printPDF(false);
		}
	}

	private void btnEmailActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.setEmailDefaults(myCustomer.getAccountsEmail(),
					"Statement");

			rptStatment.sendByEmail(getDesktopPane());
		}
	}

	private void btnPrintPreviewActionPerformed(ActionEvent evt) {
		if (fillStatementReport()) {
			rptStatment.previewPDF();
		}
	}

	private boolean fillStatementReport() {
		boolean reverse = false;
		System.out.println("Statement: '" + myCustomer.getStatement() + "'");
		// Statement code "B" selects the balance-forward report and makes reverse default to true
		// in the period dialog.
		if (myCustomer.getStatement().trim().equals("B"))
			reverse = true;
		DlgStatementPeriod dlg = new DlgStatementPeriod(myCustomer,
				lastStatementPeriod, reverse);
		// A return status of 1 means the period was accepted. The period is then kept so the next
		// statement dialog opens with it.
		if (dlg.getReturnStatus() == 1) {
			lastStatementPeriod = dlg.getPeriod();
			if (myCustomer.getStatement().equals("B")) {
				rptStatment = new rptStatementBalForward(dlg.getPeriod(),
						myCustomer, dlg.getReverse());
			} else {
				rptStatment = new rptStatement(myCustomer.getDepot(),
						myCustomer.getCod(), dlg.getPeriod(), dlg.getReverse());
			}
			// An empty statement is replaced by a blank report and returns false. The print,
			// preview, email and CSV handlers act only on true.
			if (rptStatment == null || rptStatment.getTableModel() == null
					|| rptStatment.getTableModel().getRowCount() == 0) {
				Helper.msgBoxI(this,
						"Customer has no results for a Statement",
						"No Statement Report");
				rptStatment = new DCSReportJfree8();
				this.fillStatementReportStatus = new Boolean(false);
				return false;
			}
		} else {
			this.fillStatementReportStatus = new Boolean(false);
			return false;
		}
		return true;
	}

	private void beanSearchPropertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Customer")) {
			myCustomer = beanSearch.getCustomer();
			// A null customer from the search clears the whole form.
			if (myCustomer != null) {
				this.fillDetails();
			} else {
				this.clearDown();
			}
		}
	}

	private void mniAdjustActionPerformed(ActionEvent evt) {
		JDesktopPane desktop = this.getDesktopPane();

		int selectedRow = getSelectedRow();
		Sledger sl = (Sledger) this.thisLedgerTransactionsTM
				.getShadowValueAt(selectedRow, 0);

		// The adjustment uses the account named on the ledger item itself. It does not use the
		// customer shown in the form.
		Customer cust = Customer.findbyLocationCust(sl.getDepot(), sl.getCod());
		BigDecimal amount = sl.getAmount();

		ifrmSLAdjustment slAdjust = new ifrmSLAdjustment(cust, amount);

		DCSUtils.centreMe(desktop, slAdjust);
		desktop.add(slAdjust);
		slAdjust.setVisible(true);
		try {
			// A vetoed selection leaves the adjustment frame open but not focused.
			slAdjust.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	private void jSaveActionPerformed(ActionEvent evt) {
		if (myCustomer != null) {
			DBConnection.startTransaction("SaveCustomerView");
			try {
				// Slaves are saved first, then the customer is read back fresh before the
				// on-screen values are copied onto it. saveComponents therefore writes into the
				// stored copy, not the one loaded when the form opened.
				myCustomer.saveSlaves();

				myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
						myCustomer.getCod());
				saveComponents();
				myCustomer.save();
				clean();
			} catch (Throwable t)
			{
				DBConnection.rollback("SaveCustomerView");
				throw new WrappedException(t);
			}
			DBConnection.commit("SaveCustomerView");
		}
	}

	private void tblSalesAnalysisMouseClicked(MouseEvent evt) {
		// right click on a selected row shows the turnover popup menu
		if(tblSalesAnalysis.getSelectedRowCount() > 0) {
			if(evt.getButton() == MouseEvent.BUTTON3) {
				popupTurnover.show(tblSalesAnalysis, evt.getX(), evt.getY());
			}
		}
	}

}
