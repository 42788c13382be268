package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptAllocations;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.ifrmMailForm;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public class ifrmCustomerView extends DCSInternalFrame implements
		Dirtyable, Observer, ListSelectionListener, TableModelListener,
		PropertyChangeListener {
	private class AnalysisLoader extends SwingWorker {
		private Customer customer = null;
		private Period period = null;
		private String type = null;

		DCSInternalFrame ifrm = null;

		private AnalysisLoader(final Customer cust, final Period p, final String typ) {
			super();
			customer = cust;
			period = p;
			type = typ;
		}

		@Override
		public Object construct() {
			// The type must be exactly "HIRE", "SALES" or "DISPOSALS". Any other value leaves ifrm
			// null and finished() shows nothing.
			if ("HIRE".equals(type)) {
				ifrm = new ifrmPlantAnalysisByCustByPlant(customer, period);
			}

			if ("SALES".equals(type)) {
				ifrm = new ifrmSalesAnalysisByCustByProduct(customer, period);
			}

			if ("DISPOSALS".equals(type)) {
				ifrm = new ifrmDisposalAnalysisByCustByPlant(customer, period);
			}
			return null;

		}

		@Override
		public void finished() {
			// Shows the frame built in construct(), if one was built.
			if (ifrm != null) {
				ifrm.showMe(false);
			}

		}
	}

	private DCSTableModel thisLedgerTransactionsTM;

	private ProcessAllocation thisProcessAllocation = null;

	private Customer myCustomer = null;

	private DCSTableModel modelSlaves = null;

	private boolean newmasterbtn = false;

	private boolean addslavebtn = false;

	private boolean delslavebtn = false;

	private CustomerSuspend myCustSuspend;

	private Component myRemoveablePanel = null;
	private boolean allocating = false;

	private String myFormTitle = "Customer Enquiry ";
	DCSReportJfree8 rptStatment = null;
	private Boolean fillStatementReportStatus = null;

	private static final Logger log = Logger.getLogger("JData");

	private boolean thisInSimpleView = false;

	private boolean dirty = false;

	private Period displayTurnoverPeriod = null;

	private beanCustomerSearch beanMasterCust;
	private beanNameAddress beanNameAddress;
	private beanCustomerSearch beanSearch;
	private JButton btnNewGroup;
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
	private JSplitPane paneAccounts;
	private PanelContacts panelContacts;
	private JPanel panelRemaining;
	private JPanel panelTransControls;
	private JPopupMenu popup;
	private JPopupMenu popupTxAlloc;
	private JTable tblAgedDebt;
	private JTable tblSalesAnalysis;
	private JTable tblTransactions;
	private JTabbedPane tbpHeader;
	private JTextArea txaSuspendReason;

	private void mnuProductActionPerformed(final ActionEvent evt) {
		final int selectedRow = tblSalesAnalysis.getSelectedRow();
		if (selectedRow < 0) {
			return;
		} // nothing selected

		// The period is parsed from the combo's display text, trimmed.
		final Period p = new Period(cbxSLPeriod.getSelectedItem().toString().trim());

		// The rows of tblSalesAnalysis are taken to be in the fixed order hire, sales, disposals;
		// reordering them would open the wrong analysis.
		switch (selectedRow) {
		case 0: // hire
			new AnalysisLoader(myCustomer, p, "HIRE").start();
			break;
		case 1: // sales
			new AnalysisLoader(myCustomer, p, "SALES").start();
			break;
		case 2: // disposals
			new AnalysisLoader(myCustomer, p, "DISPOSALS").start();
			break;
		default:
			break;
		}
	}

	private void cbxSLPeriodItemStateChanged(final ItemEvent evt) {
		handleDisplayTurnover();
	}

	private void mniEmailAllocActionPerformed(final ActionEvent evt) {
		final rptAllocations rpt = new rptAllocations();
		final int selectedRow = getSelectedRow();
		final Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		final int ser = sl.getSer();
		final int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			rpt.sendByEmail(this.getDesktopPane());
		} catch (final NullPointerException npe) {
			javax.swing.JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	private void mniViewAllocActionPerformed(final ActionEvent evt) {

		final rptAllocations rpt = new rptAllocations();
		final int selectedRow = getSelectedRow();
		final Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		final int ser = sl.getSer();
		final int typ = sl.getTyp();

		rpt.getAllocations(ser, typ);
		try {
			rpt.previewPDF(700, 900);
		} catch (final NullPointerException npe) {
			javax.swing.JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
		}
	}

	private void handleEmailDocuments() {

		final int[] selectedItems = tblTransactions.getSelectedRows();
		if (selectedItems.length == 0) {
			return;
		}


		Customer cust = null;
		final List pdfFiles = new Vector();
		for (int i = 0; i < selectedItems.length; i++) {
			// Selected view indexes are converted to model indexes so that sorting the table does
			// not attach the wrong document.
			final int selectedRow = tblTransactions.convertRowIndexToModel(selectedItems[i]);

			final Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
			// The recipient comes from the first selected item only. Every attachment is sent to
			// that customer's accounts email, even if later rows belong to another account.
			if (i == 0) {
				cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod()); // ignore
																						// ones
																						// after
																						// first
			}

			String fileName = null;
			try {
				fileName = rptInvoice.savePDF(myItem, cust);
			} catch (final RuntimeException e) {
				final String msg = "Error creating JFree Report" + "\n" + "[Item]" + "\n" + "Sledger: " + myItem.getSer() + "\n"
						+ "Account: " + myItem.getDepot() + " \\ " + myItem.getCod() + "\n" + "[Reason]" + "\n" + e.getMessage();
				Helper.msgBoxE(this, msg, "Error Creating Report");
				Logger.getLogger("JData").warning(msg);
			}
			if (fileName != null) {
				pdfFiles.add(fileName);
			}
		}

		if (pdfFiles.size() == 0) {
			return;
		}

		final ifrmMailForm newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
		newMail.setInternal(false);
		newMail.setTo(cust.getAccountsEmail());
		for (int i = 0; i < pdfFiles.size(); i++) {
			newMail.addAttachment((String) pdfFiles.get(i));
		}
		newMail.setVisible(true);

	}

	private void mniEmailActionPerformed(final ActionEvent evt) {
		handleEmailDocuments();
	}

	private void mniDocketActionPerformed(final ActionEvent evt) {
		handleViewDocket();
	}

	private void tblTransactionsMouseClicked(final MouseEvent evt) {
		if (tblTransactions.getSelectedRowCount() > 0) {
			switch (evt.getButton()) {
			case MouseEvent.BUTTON1:
				// A double left-click opens the docket of the selection.
				if (evt.getClickCount() == 2) {
					handleViewDocket();
				}
				break;
			case MouseEvent.BUTTON3:

				final int selectedRow = tblTransactions.convertRowIndexToModel((tblTransactions.getSelectedRow()));

				// While allocating, right-click shows the allocation popup. Otherwise the popup is
				// rebuilt for the lead selected row before showing.
				if (allocating) {
					popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
				} else {
					setupPopUpMenu(selectedRow);
					popup.show(tblTransactions, evt.getX(), evt.getY());
				}
				break;
			}
		}
	}

	private void setupPopUpMenu(final int row) {
		String docName = ((String) thisLedgerTransactionsTM.getValueAt(row, 3)).trim();

		// With several rows selected, single-row actions are disabled and the labels read
		// "documents" instead of one document name.
		boolean enable = true; // allow edit etc rows for a single selection
		if (tblTransactions.getSelectedRowCount() > 1) {
			enable = false; // disable multiple edit etc
			docName = "documents";
		}

		mniDocket.setText("View " + docName);
		mniPrintDocket.setText("Print " + docName);
		mniEmail.setText("Email " + docName);

		mniQueryOff.setVisible(false);
		mniCredit.setVisible(false);
		mnuDocket.setVisible(false);
		mnuQuery.setVisible(false);
		mnuAlloc.setVisible(false);
		mniUpdateOrderNo.setVisible(false);
		mniEdit.setVisible(false);
		mniEdit.setEnabled(true);
		mniDelete.setVisible(false);

		// Shadow column 2 drives the query label: null means no query yet, 1 means an active query
		// that can also be switched off, and any other value offers create or view.
		final Integer noteGroupActive = (Integer) thisLedgerTransactionsTM.getShadowValueAt(row, 2);
		final Sledger sl = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(row, 0);

		// The menu items were all hidden above, so each row shows only what its type allows and
		// nothing carries over from the previously clicked row.
		if (sl.getTyp() == 2) {
			mniUpdateOrderNo.setVisible(enable);
			mniCredit.setVisible(enable);
			mnuQuery.setVisible(enable);
			mniQuery.setVisible(enable);
			if (noteGroupActive == null) {
				mniQuery.setText("Create Query");
			} else if (noteGroupActive.intValue() == 1) {
				mniQuery.setText("Edit Query");
				mniQueryOff.setVisible(true);
			} else {
				mniQuery.setText("Create\\View Query");
			}
		}

		if ((sl.getTyp() == 2) || (sl.getTyp() == 12)) {
			mnuDocket.setVisible(enable);
			mniDocket.setVisible(enable);
			mniPrintDocket.setVisible(enable);
			mniEmail.setVisible(enable);

			if (SystemConfiguration.isLedgerEditingAllowed() && SystemInfo.getOperator().getAuthority().equals("Y")) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}
		} else {
			mnuDocket.setVisible(false);
			mniDocket.setVisible(false);
			mniPrintDocket.setVisible(false);
			mniEmail.setVisible(false);
		}

		if ((sl.getTyp() == 2) || (sl.getTyp() > 10)) {
			// When amount equals outstanding, nothing has been allocated, so the allocation
			// actions are disabled.
			if (sl.getAmount().compareTo(sl.getOs()) == 0) {
				mniViewAlloc.setEnabled(false);
				mniEmailAlloc.setEnabled(false);
				mniReverseAlloc.setEnabled(false);
			} else {
				mnuAlloc.setVisible(enable);
				mniViewAlloc.setEnabled(enable);
				mniEmailAlloc.setEnabled(enable);
				// can't edit a discount allowed allocation
				if (!(sl.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber())) {
					mniEditAlloc.setEnabled(enable);
				}
				mniReverseAlloc.setEnabled(enable);
			}

			if (SystemConfiguration.isLedgerEditingAllowed() && SystemInfo.getOperator().getAuthority().equals("Y") && sl.isEditable()) {
				mniEdit.setVisible(enable);
				mniDelete.setVisible(enable);
			}
		}

		// Applied after the type checks so a restricted ledger hides these two items whatever the
		// transaction type.
		if (SystemConfiguration.isRestrictedSalesLedger()) {
			mniUpdateOrderNo.setVisible(false);
			mniCredit.setVisible(false);
		}

		mniDocket.setEnabled(enable);
		mniPrintDocket.setEnabled(enable);
		mniViewAlloc.setEnabled(enable);
		mniEmailAlloc.setEnabled(enable);
		mniAdjust.setEnabled(enable);
		mniQuery.setEnabled(enable);
		mniQueryOff.setEnabled(enable);

		if (tblTransactions.getSelectedRowCount() > 1) {
			mniEmailDocuments.setEnabled(true);
			mniViewDetail.setVisible(false);
		} else {
			mniEmailDocuments.setEnabled(false);
			mniViewDetail.setVisible(true);
		}
	}

	private void getCustomer() {
		try {
			// The form is cleared before the lookup so that a customer not found leaves a blank
			// form, not the previous customer.
			clearDown();
			myCustomer = beanSearch.getCustomer();
			// Save stays disabled until the newly loaded customer is edited.
			jSave.setEnabled(false);
			loadTitleBar();
			fillDetails();
		} catch (final JDataNotFoundException jdnfe) {
			javax.swing.JOptionPane.showMessageDialog(this, "No Customer Found");
			clearDown();
		}

	}

	private void loadTitleBar() {
		// Builds a title such as "Customer Enquiry - <name> - Cash - Suspended - Bad Debt",
		// appending each flag only when it applies.
		String aTitle = "Customer Enquiry";

		// Add the customer's name
		aTitle = aTitle + " - " + myCustomer.getName();

		// Add the customer's account type
		if (myCustomer.getAccountType().equals(new String("C"))) {
			aTitle = aTitle + " - " + "Cash";
		}

		// Add if suspended
		if (myCustomer.getSuspend().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Suspended";
		}

		// Add if bad debt
		if (myCustomer.getBadDebt().equals(new String("Y"))) {
			aTitle = aTitle + " - " + "Bad Debt";
		}

		setTitle(aTitle);
	}

	private void fillDetails() {
		// A customer must be loaded before anything is filled.
		if (myCustomer == null) {
			throw new JDataRuntimeException("Null customer");
		}

		// Clear variables
		rptStatment = null;
		fillStatementReportStatus = null;
		thisProcessAllocation = null;
		ftxUnallocated.setValue(BigDecimal.valueOf(0));
		jbAllocate.setEnabled(true);

		log.info("Customer opened Depot[" + myCustomer.getDepot() + "] Cod[" + myCustomer.getCod() + "]");

		loadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		// hide internal columns
		Helper.makeColumnInvisible(tblTransactions, 1);
		Helper.makeColumnInvisible(tblTransactions, 9);
		Helper.makeColumnInvisible(tblTransactions, 11);
		// Columns 1, 9 and 11 stay in the model for internal use but are hidden from view; this
		// runs after loadAccountTab so it applies to the freshly loaded transactions.
		loadNotesTab();
		loadContractsTab();
		loadTermsTab();
		loadDetailsTab();
		loadSitesTab();
		loadPopUpText();

		loadContactsTab();
		fillDetailsAcGroups();

		displayOrderRegimeTab();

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

		setTitle(myFormTitle + " [ " + myCustomer.getDepot() + " / " + myCustomer.getCod() + " - " + myCustomer.getNam()
				+ " ]");
		// Simple view is re-applied after each load because the tabs above were rebuilt.
		if (thisInSimpleView) {
			setInSimpleView();
		}

		// status history tab
		customerStatusHistoryPanel.setCustomer(myCustomer);

		// Reset before picking the current period. Selecting a different item fires
		// cbxSLPeriodItemStateChanged, but re-selecting the item already shown fires nothing, so
		// handleDisplayTurnover is also called directly below.
		displayTurnoverPeriod = null;
		final Period currentPeriod = Dparams.getCurrentPeriod();
		cbxSLPeriod.setSelectedItem(currentPeriod.toString());

		handleDisplayTurnover();

		// set your divider here
		final int rowCount = tblAgedDebt.getRowCount() + 1;
		int scrollHeight = 32 + 16 * rowCount;
		if (scrollHeight > 144) {
			scrollHeight = 144; // max
		}
		paneAccounts.setDividerLocation(scrollHeight);

		// Marks the form clean last, so the loading above does not leave it dirty.
		this.clean();
		System.out.println("cleaned");
	}

	private void handleShowSuspended() {
		// if customer suspended
		if (myCustomer.isSuspended()) {
			showPageSuspened(true);
		} else // ONLY CALLED IF NOT SUSPENDED
		{
			showPageSuspened(false);
		}

	}

	private void showPageSuspened(final boolean suspended) {
		// The same colour is applied whether or not the customer is suspended.
		final Color myColor = new Color(255, 255, 204);

		if (suspended) {
			// Select tab
			tbpHeader.add(myRemoveablePanel, 0);
			tbpHeader.setTitleAt(0, "Suspended");

			// get data from database
			try {
				myCustSuspend = CustomerSuspend.findbyPK(myCustomer.getDepot(), myCustomer.getCod());

				txaSuspendReason.setText(myCustSuspend.getTxt());

			} catch (final JDataNotFoundException exc) {
				// A suspended customer must have a CustomerSuspend record; its absence is raised
				// as an application error rather than showing an empty reason.
				throw new ApplicationException("Customer is suspended but No Suspend reason" + "\n" + "can be found!");
			}

		} else // ONLY CALLED IF NOT SUSPENDED
		{
			// if the same number of tabs as maximin of 5 they need to del tab
			if (tbpHeader.getTabCount() == 5) {
				tbpHeader.remove(0);
			}
		}
		beanNameAddress.setColor(myColor);
		tblAgedDebt.setBackground(myColor);
		tblTransactions.setBackground(myColor);
		tblSalesAnalysis.setBackground(myColor);
	}

	private void loadContactsTab() {
		panelContacts.setContactable(myCustomer);
	}

	private void fillDetailsAcGroups() {
		System.out.println("Setting up Account Group details");

		// Am I the group master ?
		if (myCustomer.isGroupMaster()) {
			newmasterbtn = false;
			beanMasterCust.setCustomer(myCustomer);
			addslavebtn = true;
			delslavebtn = true;
			buildAccountGroupsTM(myCustomer.listGroupSlaves());
			btnNewGroup.setVisible(false);
			return;
		}

		// Am I a group slave?
		// - if so the master is the list of groups slaves
		final Customer master = myCustomer.getGroupMaster();
		// Neither master nor slave: only a new group can be created, and the slave list is empty.
		if (master == null) {
			newmasterbtn = true;
			beanMasterCust.setCustomer(null);
			addslavebtn = false;
			delslavebtn = false;
			buildAccountGroupsTM(new Vector<Customer>());
			btnNewGroup.setVisible(true);
		} else {
			// A slave shows its master's group read-only, with no add or delete.
			newmasterbtn = false;
			beanMasterCust.setCustomer(master);
			addslavebtn = false;
			delslavebtn = false;
			buildAccountGroupsTM(master.listGroupSlaves());
			btnNewGroup.setVisible(false);
		}
	}

	private void addSlave() {
		final DialogSearch scrsearch = new DialogSearch();
		scrsearch.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrsearch.setSearchModel(Customer.getFTS());
		scrsearch.setInitialSearchWords("");
		scrsearch.setLocationRelativeTo(this);
		scrsearch.setVisible(true);

		// An empty selection or a cancelled search changes nothing.
		if (scrsearch.getBOList().isEmpty()) {
			return;
		}

		final Iterator i = scrsearch.getBOList().iterator();
		while (i.hasNext()) {
			final BusinessObject BO = (BusinessObject) i.next();
			if (BO == null) {
				// skip empty entries
			} else {
				final Customer newslave = (Customer) BO;

				// A customer cannot be its own slave, join a second group, or be a master added
				// under another master. Each rejection skips only that entry.
				if (newslave.equals(myCustomer)) {
					Helper.msgBoxE(this, "You cannot add this Customer: '" + newslave.getNam() + "' as a subsidary of itself",
							"Cannot Add");
					continue;
				}

				if (newslave.isGroupMember()) {
					Helper.msgBoxE(this, "This customer: '" + newslave.getNam() + "' is already a member of an account group",
							"Cannot Add");
					continue;
				}

				if (newslave.isGroupMaster()) {
					Helper.msgBoxE(this, "This customer: '" + newslave.getNam() + "' is already a Master Account Group",
							"Cannot Add");
					continue;
				}

				// Add to model
				final Object[] data = { newslave.descDepot(), newslave.getCod(), newslave.getNam() };
				final Object[] shadow = { newslave };
				// Each accepted slave is added to both the table model and the customer, and the
				// form is marked dirty so the change can be saved.
				modelSlaves.addDataRow(data, shadow);

				myCustomer.addSlave(newslave);

				// Set dirty
				dirty();
			}
		}
	}

}
