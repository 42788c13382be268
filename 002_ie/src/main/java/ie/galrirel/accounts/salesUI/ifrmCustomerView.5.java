package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptAllocations;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;
import ie.galrirel.common.ifrmMailForm;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class ifrmCustomerView extends DCSInternalFrame implements Observer,
        ListSelectionListener, MouseListener, TableModelListener {

	private DCSTableModel thisLedgerTransactionsTM;

	private DCSTableModel thisTurnoverTM; // Stores and maintains model

	private DCSTableModel BlankModel = new DCSTableModel(); // Blanks out

	private ProcessAllocation thisProcessAllocation = null; // Allocation

	private Customer myCustomer = null; // Current customer

	private boolean allocating = false;

	private String myFormTitle = "Customer Enquiry ";

	DCSReportJfree8 rptStatment = null;

	private Boolean fillStatementReportStatus = null;

	private static final Logger log = Logger.getLogger("JData");

	private boolean thisInSimpleView = false;

	private boolean dirty = false;

	private beanCustomerSearch beanSearch;

	private JComboBox cbxSLPeriod;

	private CustomerStatusHistoryPanel customerStatusHistoryPanel;

	private JFormattedTextField ftxUnallocated;

	private JButton jSave;

	private JButton jbAllocate;

	private JMenuItem mniAdjust;

	private JMenuItem mniCredit;

	private JMenuItem mniDelete;

	private JMenuItem mniDocket;

	private JMenuItem mniEdit;

	private JMenuItem mniEditAlloc;

	private JMenuItem mniEmail;

	private JMenuItem mniEmailAlloc;

	private JMenuItem mniEmailDocuments;

	private JMenuItem mniPrintDocket;

	private JMenuItem mniQuery;

	private JMenuItem mniQueryOff;

	private JMenuItem mniReverseAlloc;

	private JMenuItem mniUpdateOrderNo;

	private JMenuItem mniViewAlloc;

	private JMenuItem mniViewDetail;

	private JMenu mnuAlloc;

	private JMenu mnuDocket;

	private JMenu mnuQuery;

	private JPanel panelRemaining;

	private JPanel panelTransControls;

	private JPopupMenu popup;

	private JPopupMenu popupTurnover;

	private JPopupMenu popupTxAlloc;

	private JTable tblSalesAnalysis;

	private JTable tblTransactions;
	
	
	/**
	 * jSave_actionPerformed Requires that the myCustomer already exists, and
	 * that the customer details info need to be saved. The customer data is
	 * refreshed from the database before the save.
	 */
	private void jSaveActionPerformed(ActionEvent evt) {

		// Saving the slaves, reloading, copying the form and saving the customer run in one
		// transaction, so a failure in any step undoes them all.
		DBConnection.startTransaction("SaveCustomerView");

		try {
			// save any details directly related to the Folio Ledger
			myCustomer.saveSlaves();
			// refresh details from DB to ensure consistency with DB, as we may
			// have updated certain
			// fields
			myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(),
					myCustomer.getCod());
			// copy values from mask to customer
			saveComponents();
			// save customer details
			myCustomer.save();

			// The form is marked clean only when every save step succeeded. On failure it stays
			// dirty.
			dirty = false;

		} catch (Throwable a) {
			// Roll back before rethrowing. The throw skips the commit below, so commit runs only
			// on success.
			DBConnection.rollback("SaveCustomerView");

			throw new JDataRuntimeException("Rollback customer details", a);
		}

		DBConnection.commit("SaveCustomerView");
	}

	
	

	/**
	 * Shows the turnover popup on a right click in the sales analysis table.
	 * 
	 */
	private void tblSalesAnalysisMouseClicked(MouseEvent evt) {
		// The popup opens only on a right click with at least one row selected.
		if ((tblSalesAnalysis.getSelectedRowCount() > 0)
				&& (evt.getButton() == MouseEvent.BUTTON3)) {
			// now do a popup for particular row selected
			popupTurnover.show(tblSalesAnalysis, evt.getX(), evt.getY());
		}
	}

	/**
	 * mnuProduct_actionPerformed
	 * 
	 */
	private void mnuProductActionPerformed(ActionEvent evt) {
		int selectedRow = tblSalesAnalysis.getSelectedRow();
		JDesktopPane desktop = getDesktopPane();
		// The selected row index selects the breakdown: 0 is by plant, 1 is by product and 2 is
		// disposals by plant. Any other index, including -1 for no selection, opens nothing.
		switch (selectedRow) {
		case 0:
			// popup a by plant turnover by prod
			ifrmPlantAnalysisByCustByPlant plantAnal = new ifrmPlantAnalysisByCustByPlant(
					myCustomer, cbxSLPeriod.getSelectedItem().toString()
							.trim());
			DCSUtils.centreMe(desktop, plantAnal);
			desktop.add(plantAnal);
			plantAnal.setVisible(true);
			// A vetoed selection is ignored. The frame stays open but may not get focus.
			try {
				plantAnal.setSelected(true);
			} catch (PropertyVetoException pve) {
			}
			
			break;

		case 1:
			// popup a breakdown of turnover by prod
			ifrmSalesAnalysisByCustByProduct productSalesAnal = new ifrmSalesAnalysisByCustByProduct(
					myCustomer, cbxSLPeriod.getSelectedItem().toString()
							.trim());
			DCSUtils.centreMe(desktop, productSalesAnal);
			desktop.add(productSalesAnal);
			productSalesAnal.setVisible(true);
			try {
				productSalesAnal.setSelected(true);
			} catch (PropertyVetoException pve) {
			}
			break;
			
		case 2:
			// popup a by plant disposals by prod
			ifrmDisposalAnalysisByCustByPlant plantDisposalAnal = new ifrmDisposalAnalysisByCustByPlant(
					myCustomer, cbxSLPeriod.getSelectedItem().toString()
							.trim());
			DCSUtils.centreMe(desktop, plantDisposalAnal);
			desktop.add(plantDisposalAnal);
			plantDisposalAnal.setVisible(true);
			try {
				plantDisposalAnal.setSelected(true);
			} catch (PropertyVetoException pve) {
			}
			break;
		}

	}


	/**
	 * cbxPeriod_itemStateChanged
	 * 
	 */
	private void cbxSLPeriodItemStateChanged(ItemEvent evt) {
		// Changing the selection fires a DESELECTED event for the old item and a SELECTED event
		// for the new one. Only the new item is handled.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// empty so set to blank
			if (cbxSLPeriod.getSelectedItem().toString().equals("")) {
				tblSalesAnalysis.setModel(BlankModel);
			}
			// otherwise a valid selection -> use it to find list
			else {
				Period p = new Period((String) cbxSLPeriod.getSelectedItem());
				thisTurnoverTM = SalesAnalysis.getTurnoverSummary(p,
						myCustomer.getCod(), myCustomer.getDepot());
				tblSalesAnalysis.setModel(thisTurnoverTM);
				// Column 0 of the turnover summary is hidden. Columns 1 to 4 share one alignment
				// renderer, so the model must have at least five columns.
				DCSUtils.hideColumn(tblSalesAnalysis, 0);

				// now format the columns
				TableColumn column = null;
				CellAlignment rend = new CellAlignment();

				// apply the alignment renderer to columns 1 to 4
					column = tblSalesAnalysis.getColumnModel().getColumn(1);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = tblSalesAnalysis.getColumnModel().getColumn(2);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = tblSalesAnalysis.getColumnModel().getColumn(3);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = tblSalesAnalysis.getColumnModel().getColumn(4);
					rend.setValue(column);
					column.setCellRenderer(rend);
					column = null;
					rend = null;
			}
		}

	}

	/**
	 * mniEmailAlloc_actionPerformed
	 * 
	 */
	private void mniEmailAllocActionPerformed(ActionEvent evt) {
		// process the selected transaction..
		rptAllocations rpt = new rptAllocations();
		// first get SORTER to get selectedNdx
		TableSorter sorter = (TableSorter) tblTransactions.getModel();

		// Maps the selected view row through the sorter, so sorting the table does not change
		// which transaction is reported.
		int selectedRow = tblTransactions.getSelectedRow();

		// use sorted index to construct alloc report
		int selectedNdx = sorter.getActualRow(selectedRow);
		Sledger sl = (Sledger) thisLedgerTransactionsTM
				.getShadowValueAt(selectedNdx, 0);
		int ser = sl.getSer();
		int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			rpt.sendByEmail(this.getDesktopPane());
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	/**
	 * mniViewAlloc_actionPerformed
	 * 
	 */
	private void mniViewAllocActionPerformed(ActionEvent evt) {
		// process the selected transaction..
		rptAllocations rpt = new rptAllocations();
		// first get SORTER to get selectedNdx
		TableSorter sorter = (TableSorter) tblTransactions.getModel();

		int selectedRow = tblTransactions.getSelectedRow();

		// use sorted index to construct alloc report
		int selectedNdx = sorter.getActualRow(selectedRow);
		Sledger sl = (Sledger) thisLedgerTransactionsTM
				.getShadowValueAt(selectedNdx, 0);
		int ser = sl.getSer();
		int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			// Same as the email case: a NullPointerException is taken as no allocations.
			rpt.previewPDF(700,900);
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	/**
	 * Saves the selected documents as PDF files and opens a mail form with
	 * them attached.
	 * 
	 */
	private void handleEmailDocuments()
	{
		// get SORTER to get selectedNdx
		TableSorter sorter = (TableSorter) tblTransactions.getModel();

		int[] selectedItems = tblTransactions.getSelectedRows();

		if (selectedItems.length == 0) {
			return;
		}

		Customer cust = null;
		List pdfFiles = new Vector();

		for (int i = 0; i < selectedItems.length; i++) {
			// Selected rows are view indices. The sorter maps each one to the model row that holds
			// the Sledger in shadow column 0.
			int selectedNdx = sorter.getActualRow(selectedItems[i]);
			Sledger myItem = (Sledger) thisLedgerTransactionsTM
					.getShadowValueAt(selectedNdx, 0);

			// The customer is looked up once, from the first selected item, and used for every
			// attachment and the recipient address.
			if (i == 0) {
				// obtain the customer (only the first time)
				cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
			}

			String fileName = null;

			try {
				fileName = rptInvoice.savePDF(myItem, cust);
			} catch (RuntimeException e) {
				String msg = "Error creating JFree Report\n" + "[Item]\n" + "Sledger: " + myItem.getSer() + "\n"
						+ "Account: " + myItem.getDepot() + " \\ " + myItem.getCod() + "\n" + "[Reason]\n"
						+ e.getMessage();
				Helper.msgBoxE(this, msg, "Error Creating Report");
				Logger.getLogger("JData").warning(msg);
			}

			if (fileName != null) {
				pdfFiles.add(fileName);
			}
		}

		// If no PDF was produced, no mail form opens.
		if (pdfFiles.size() == 0) {
			return;
		}

		// If we have any attachments create, populate and display a new mail
		// form
		ifrmMailForm newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		newMail.setTo(cust.getAccountsEmail());

		for (int i = 0; i < pdfFiles.size(); i++) {
			newMail.addAttachment((String) pdfFiles.get(i));
		}

		newMail.setVisible(true);
	}
	
	
	/**
	 * mniEmailDocket_actionPerformed
	 * 
	 */
	private void mniEmailActionPerformed(ActionEvent evt) {
		handleEmailDocuments();
	}


	/**
	 * mniDocket_actionPerformed
	 */
	private void mniDocketActionPerformed(ActionEvent evt) {
		handleViewDocket();

	}

	/**
	 * tblTransactionsMouseClicked
	 */
	private void tblTransactionsMouseClicked(MouseEvent evt) {
		// If no transactions, So leave...
		if (!(tblTransactions.getSelectedRowCount() > 0))
			return;

		switch (evt.getButton()) {
		// A double left click opens the docket. A single left click only selects.
		case MouseEvent.BUTTON1: {
			// double click views the docket
			if (evt.getClickCount() == 2) {
				handleViewDocket();
			}
		}
			break;
		case MouseEvent.BUTTON3: {

			TableSorter sorter = (TableSorter) tblTransactions.getModel();

			int selectedRow = tblTransactions.getSelectedRow();

			// use sorted index
			int selectedNdx = sorter.getActualRow(selectedRow);

			// While allocating, the allocation popup replaces the normal per-row menu.
			if (allocating) {
				popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
			} else {
				setupPopUpMenu(selectedNdx);
				// now do a popup for particular row selected
				popup.show(tblTransactions, evt.getX(), evt.getY());
			}
		}
			break;
		}

	}

	/**
	 * Enables\Disables menu items depending on what kind of transaction is
	 * selected! Note only certain menu items are available to be viewed per
	 * transaction basis (slrtyp). Also note that if ledger is restricted the
	 * credit is hidden
	 * 
	 * @param row the selected row in the ledger table
	 */
	private void setupPopUpMenu(int row) {
		// The row is a model index, already mapped through the sorter. Column 3 holds the document
		// name shown in the menu text.
		String docName = ((String) thisLedgerTransactionsTM.getValueAt(row, 3)).trim();
		boolean enable = true;

		// With several rows selected, enable is false. Every item shown below with "enable" is
		// then hidden or greyed, and the text says "documents".
		if (tblTransactions.getSelectedRowCount() > 1) {
			enable = false;
			docName = "documents";
		}

		// new text
		mniDocket.setText("View " + docName);
		mniPrintDocket.setText("Print " + docName);
		mniEmail.setText("Email " + docName);

		// Disable all non appropriate menus.
		mniQueryOff.setVisible(false);
		mniCredit.setVisible(false);
		mnuDocket.setVisible(false); // needed for single\multi selection
		mnuQuery.setVisible(false);
		mnuAlloc.setVisible(false);
		mniUpdateOrderNo.setVisible(false);
		mniEdit.setVisible(false);
		// Edit is re-enabled here because a previous popup may have left it disabled.
		mniEdit.setEnabled(true);
		mniDelete.setVisible(false);

		Integer noteGroupActive = (Integer) thisLedgerTransactionsTM
				.getShadowValueAt(row, 2);
		Sledger sl = (Sledger) thisLedgerTransactionsTM
				.getShadowValueAt(row, 0);

		// Queries and order-number updates are offered only for type 2 rows. Queries also need the
		// Save button enabled.
		if (sl.getTyp() == 2) {

			mniUpdateOrderNo.setVisible(enable); // Update order numner for invoice
			mniCredit.setVisible(enable);
			mnuQuery.setVisible(enable);

			if (!jSave.isEnabled()) {
				mnuQuery.setVisible(false);
				mniQuery.setVisible(false);

			} else {
				mniQuery.setVisible(enable);

				// Shadow column 2 holds the query state. Null means no query, 1 means an active
				// query that can be edited or switched off, and any other value means a closed
				// query.
				if (noteGroupActive == null) {
					mniQuery.setText("Create Query");
				} else if (noteGroupActive.intValue() == 1) {
					// an active query can be edited or switched off
					mniQuery.setText("Edit Query");
					mniQueryOff.setVisible(true);

				} else {
					mniQuery.setText("Create\\View Query");
				}
			}
		}

		// Only invoices and credits will have dockets...
		if ((sl.getTyp() != 2) && (sl.getTyp() != 12)) {
			mnuDocket.setVisible(false);
			mniDocket.setVisible(false);
			mniPrintDocket.setVisible(false);
			mniEmail.setVisible(false);
		} else {
			mnuDocket.setVisible(enable);
			mniDocket.setVisible(enable);
			mniPrintDocket.setVisible(enable);
			mniEmail.setVisible(enable);

			if (SystemConfiguration.isLedgerEditingAllowed()
					&& SystemInfo.getOperator().getAuthority().equals("Y")) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}

		}

		// variations for credits and payments...
		if (sl.getTyp() > 10) {

			// When the outstanding amount equals the full amount, nothing has been allocated yet,
			// so there is nothing to view, email or reverse.
			if (sl.getAmount().compareTo(sl.getOs()) == 0) {
				// fully unallocated so turnoff all allocs
				mniViewAlloc.setEnabled(false);
				mniEmailAlloc.setEnabled(false);
				mniReverseAlloc.setEnabled(false);
			} else {
				mnuAlloc.setVisible(enable);
				mniViewAlloc.setEnabled(enable);
				mniEmailAlloc.setEnabled(enable);

				// Discount-allowed transactions never get the Edit Allocation item enabled here.
				if (sl.getTyp() != SalesType.DISCOUNT_ALLOWED.transTypeNumber()) {
					mniEditAlloc.setEnabled(enable);
				}
				mniReverseAlloc.setEnabled(enable);
			}

			if (SystemConfiguration.isLedgerEditingAllowed()
					&& SystemInfo.getOperator().getAuthority().equals("Y") && sl.isEditable()) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}

		}

		// A restricted ledger hides credits and order-number updates for every type, overriding
		// the flags set above.
		if (SystemConfiguration.isRestrictedSalesLedger()) {
			mniUpdateOrderNo.setVisible(false);
			mniCredit.setVisible(false);
		}

		// These lines set the enabled state from the selection count alone and run after the type
		// checks above.
		mniDocket.setEnabled(enable);
		mniPrintDocket.setEnabled(enable);
		mniViewAlloc.setEnabled(enable);
		mniEmailAlloc.setEnabled(enable);

		mniAdjust.setEnabled(enable);
		mniQuery.setEnabled(enable);
		mniQueryOff.setEnabled(enable);

		// Emailing documents is offered only for multiple selections. Single rows use the
		// per-document items instead.
		if (tblTransactions.getSelectedRowCount() > 1) {
			mniEmailDocuments.setEnabled(true);
			mniViewDetail.setVisible(false);
		} else {
			mniEmailDocuments.setEnabled(false);
			mniViewDetail.setVisible(true);
		}

	}

	
	/**
	 * Get Cutomer from database
	 * 
	 */
	private void getCustomer() {
		try {
			// Reset any globals for the GUI i.e. clearDown the tabbed panes.
			clearDown();

			myCustomer = beanSearch.getCustomer();
			// Save stays disabled until the user edits something.
			jSave.setEnabled(false);
			loadTitleBar();
			fillDetails();

		} catch (JDataNotFoundException jdnfe) {
			// The form is cleared again so nothing is left partly filled after a failed lookup.
			JOptionPane.showMessageDialog(this, "No Customer Found");
			clearDown();
		}
	}
	
	/**
	 * populate the title bar with the customer type, badDebt, suspended data
	 */
	private void loadTitleBar() {
		String aTitle = "Customer Enquiry";
		aTitle = aTitle + " - " + myCustomer.getName();

		// Account type "C" adds "Cash" to the title. The suspended and bad-debt flags below are
		// each added when they equal "Y".
		if (myCustomer.getAccountType().equals(new String("C"))) {
			aTitle = aTitle + " - " + "Cash";
		}

		if (myCustomer.getSuspend().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Suspended";
		}

		if (myCustomer.getBadDebt().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Bad Debt";
		}

		this.setTitle(aTitle);
	}
	
	/**
	 * FillDetails on the Folio
	 */
	private void fillDetails() {
		// called by getCustomer() but also requires that a customer exists..
		if (myCustomer == null) {
			throw new JDataRuntimeException("Null customer");
		}

		// Make sure we clear any resultant statements from previous searches (else
		// user may print wrong thing)
		this.rptStatment = null;
		this.fillStatementReportStatus = null;

		// Make sure we clear any resultant allocations from previous searches (else
		// user may process wrong thing)
		thisProcessAllocation = null;
		ftxUnallocated.setValue(BigDecimal.valueOf(0));
		jbAllocate.setEnabled(true);

		log.info("Customer opened Depot[" + myCustomer.getDepot() + "] Cod["
				+ myCustomer.getCod() + "]");

		loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());

		// make the hidden columns invisible
		Helper.makeColumnInvisible(tblTransactions, 1);
		Helper.makeColumnInvisible(tblTransactions, 9);
		Helper.makeColumnInvisible(tblTransactions, 11);

		loadNotesTab();
		loadContractsTab();
		loadTermsTab();
		loadDetailsTab();
		loadSitesTab();
		loadPopUpText();
		loadContactsTab();

		fillDetailsAcGroups();
		displayOrderRegimeTab();
		
		// releaseComponents(true) runs after all tabs are loaded.
		releaseComponents(true);
		handleShowSuspended();
		
		if (myCustomer.isBadDebt()) {
			Helper.msgBoxI(null, "This Customer is a Bad Debt", "");
		}

		if (myCustomer.isSuspended()) {
			Helper.msgBoxI(null, "This Customer is Suspended", "");
		}

		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);

		if (getMenuItem() != null) {
			getMenuItem().setText(getMenuName());
		}

		// This overwrites any title set earlier, including the one from loadTitleBar.
		setTitle(myFormTitle + " [ "
				+ myCustomer.getDepot() + " / " + myCustomer.getCod() + " - "
				+ myCustomer.getNam() + " ]");

		if (thisInSimpleView) {
			setInSimpleView();
		}

		customerStatusHistoryPanel.setCustomer(myCustomer);
		Period currentPeriod = Pparams.getCurrentPeriod();
		// Selecting the current period fires cbxSLPeriodItemStateChanged, which loads the turnover
		// table. It must run after myCustomer is set.
		cbxSLPeriod.setSelectedItem(currentPeriod.toString());
		// Ensure form considered clean
		dirty = false;
		System.out.println("cleaned");
	}

	/**
	 * Shows the page as suspended or not, depending on the customer.
	 */
	private void handleShowSuspended() {
		if (myCustomer.isSuspended()) {
			showPageSuspened(true);
		} else {
			showPageSuspened(false);
		}

	}
}
