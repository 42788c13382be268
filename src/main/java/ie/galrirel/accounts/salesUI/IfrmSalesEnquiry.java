/*
 * Shows sales ledger transactions in a table inside an internal frame and offers a right-click
 * menu to view, print or email a document, view or edit the ledger entry, credit an invoice,
 * manage an online payment request, and toggle a sent flag. Each table row carries hidden shadow
 * values that the handlers read: column 0 holds the location, column 2 the ledger primary key and
 * column 4 the payment request status. A handler converts the selected view row to a model row,
 * loads the ledger entry by key and works from there. The mouse listener sets up the menu items
 * for the clicked row before the popup opens. Selection changes are also published as property
 * change events so attached actions and contact listeners can follow them.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessDeletePayment;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.sales.ProcessQueueCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.accounts.salesUI.action.PreviewConcatenatedInvoices;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.common.report.Reportable;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.hire.mailshot.action.MailshotAction;
import ie.torletec.onlinepaymentmethods.prommt.PrommtManager;
import ie.torletec.onlinepaymentmethods.prommt.PrommtPaymentRequestDialog;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResend;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Builds on the shared enquiry frame with a sales enquiry panel; the panel's enquiry process
 * supplies document types and ledger keys by model row.
 */
public class IfrmSalesEnquiry extends IfrmEnquiry {

	private JMenu mnuDocument;
	private JMenu mnuPrommt;

	private JMenuItem mniCancelPrommtAutoChargePlan;
	private JMenuItem mniAbandonPrommtPayment;
	private JMenuItem mniRefreshPrommtPayment;
	private JMenuItem mniResendPrommtPayment;
	private JMenuItem mniCredit;
	private JMenuItem mniDocket;
	private JMenuItem mniEdit;
	private JMenuItem mniEmail;
	private JPopupMenu popup;
	private JMenuItem mniPrintDocket;
	private JMenuItem mniUpdateSentFlag;
	private JMenuItem mniView;

	/**
	 * Private, so instances come from newIFrame. initComponents must run first because it creates
	 * the popup that the mailshot and preview actions are added to.
	 */
	private IfrmSalesEnquiry() {
		super(new pnlSalesEnquiry());

		initComponents();
		setSize(980,610);
		setDividerLocation(0.5);
		getTable().addMouseListener(new MyMouseListener());

		// The mailshot action is both a property change listener on this frame and an item on the
		// popup.
		MailshotAction mailshot = new MailshotAction();
		addPropertyChangeListener(mailshot);
		popup.add(mailshot);

	    PreviewConcatenatedInvoices concat = new PreviewConcatenatedInvoices();
	    popup.add(concat);

	    // The concatenated preview action listens only to "sledger_selection", which the selection
	    // listener below fires with the selected ledger entries and their customers.
	    this.addPropertyChangeListener("sledger_selection", concat);
	    final JTable t = getTable();
        t.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while a selection is still being dragged are skipped, so the
                // database lookups run once per finished selection.
                if (e.getValueIsAdjusting()){
                    return;
                 }

                int[] selectedItems = t.getSelectedRows();
                // An empty selection fires an empty map rather than null, so listeners always
                // receive a map.
                if(selectedItems.length == 0){
                    firePropertyChange("sledger_selection", null, new HashMap<Sledger, Customer>());
                    return;
                }
                Map<Sledger, Customer> map = new LinkedMap();
                    	for(int i=0, selectedRow; i<selectedItems.length; i++){
                        	// Selected indexes are view rows; they are converted because the table
                        	// can be sorted, and the shadow values are held by model row.
                        	selectedRow = t.convertRowIndexToModel(selectedItems[i]);
                        	DCSTableModel model = (DCSTableModel) t.getModel();
                			int nsuk = (Integer) model.getShadowValueAt(selectedRow, 2);
                			Sledger sledger = Sledger.findbyPK(nsuk);
                			// Each entry's customer is found from the entry's depot and customer
                			// code and stored as the map value.
                			Customer cust = Customer.findbyLocationCust(sledger.getDepot(), sledger.getCod());
                			map.put(sledger, cust);
                    	}
                // The old value is null, so PropertyChangeSupport fires the event even when the
                // new map matches the previous one.
                firePropertyChange("sledger_selection", null, map);
            }
        });

        new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				if (isSelected){
					super.setForeground(table.getSelectionForeground());
					super.setBackground(table.getSelectionBackground());
				}else{
					// Use the tables colors
					super.setForeground(table.getForeground());
					super.setBackground(table.getBackground());
				}
				if(value instanceof Time){
					Time tim = (Time)value;
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					setValue(format.format(tim));
				}
				return this;
			}
		};

        // String, BigDecimal, Date and Integer cells each get their own
        // TransactionEnquiryCellRenderer, so every row is coloured by its payment status whatever
        // the cell type.
        getTable().setDefaultRenderer(String.class, new TransactionEnquiryCellRenderer());
		getTable().setDefaultRenderer(BigDecimal.class, new TransactionEnquiryCellRenderer());
		getTable().setDefaultRenderer(Date.class, new TransactionEnquiryCellRenderer());
		getTable().setDefaultRenderer(Integer.class, new TransactionEnquiryCellRenderer());

		// Move the "sent" column (last column) to position 4
		if (SystemConfiguration.isSentColumnAtStartOfTransactionEnquiryTable()){
			// moveColumn works in view positions and leaves the model order unchanged. The sent
			// value therefore stays the last model column, which is why handleUpdatePrintedFlag
			// converts that index back to a view column.
			int lastColumn = getTable().getColumnCount() - 1;
			getTable().moveColumn(lastColumn, 4);
		}
	}

	/**
	 * constructor method
	 *
	 * @return new instance of the Frame
	 */
	public static IfrmSalesEnquiry newIFrame() {
		// Factory used in place of the private constructor.
		return new IfrmSalesEnquiry();
	}

	@Override
	public void setSelection(int[] rowIndexes) {
		Collection<Contactable> contactables = new ArrayList<Contactable>();
		DCSTableModel model = (DCSTableModel) getTable().getModel();
		for (int row : rowIndexes) {
			int location = ((Number)model.getShadowValueAt(row, 0)).intValue();
			String customerCode = (String)model.getValueAt(row, 3);
			Customer customer = Customer.findbyLocationCust((short) location, customerCode);
			contactables.add(customer);
		}
		firePropertyChange("contactables", null, contactables);
	}

	/**
	 * initComponents
	 *
	 */
	private void initComponents() {
		popup = new JPopupMenu();
		mnuDocument = new JMenu();
		mniDocket = new JMenuItem();
		mniPrintDocket = new JMenuItem();
		mniEmail = new JMenuItem();
		mniView = new JMenuItem();
		mniEdit = new JMenuItem();
		mniCredit = new JMenuItem();
		mnuPrommt = new JMenu();
		mniResendPrommtPayment = new JMenuItem();
		mniAbandonPrommtPayment = new JMenuItem();
		mniRefreshPrommtPayment = new JMenuItem();
		mniCancelPrommtAutoChargePlan = new JMenuItem();
		mniUpdateSentFlag = new JMenuItem();

		mnuDocument.setText("Document");

		mniDocket.setText("View/Print Docket");
		mniDocket.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniDocketActionPerformed(evt);
			}
		});
		mnuDocument.add(mniDocket);

		mniPrintDocket.setText("Print Docket");
		mniPrintDocket.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniPrintDocketActionPerformed(evt);
			}
		});
		mnuDocument.add(mniPrintDocket);

		mniEmail.setText("Email Docket");
		mniEmail.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniEmailActionPerformed(evt);
			}
		});
		mnuDocument.add(mniEmail);

		// The three document items are reached only through this submenu, and setupPopUpMenu
		// enables or disables the submenu as a whole.
		popup.add(mnuDocument);

		mniView.setText("View Details");
		mniView.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniViewActionPerformed(evt);
			}
		});
		popup.add(mniView);

		mniEdit.setText("Edit ");
		mniEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniEditActionPerformed(evt);
			}
		});
		popup.add(mniEdit);

		mniCredit.setText("Credit Invoice");
		mniCredit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniCreditActionPerformed(evt);
			}
		});
		popup.add(mniCredit);

		mnuPrommt.setText("Prommt Options");

		mniResendPrommtPayment.setText("Resend Prommt Payment");
		mniResendPrommtPayment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniResendPrommtPaymentActionPerformed(evt);
			}
		});
		mnuPrommt.add(mniResendPrommtPayment);

		mniAbandonPrommtPayment.setText("Abandon Prommt Payment");
		mniAbandonPrommtPayment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniAbandonPrommtPaymentActionPerformed(evt);
			}
		});
		mnuPrommt.add(mniAbandonPrommtPayment);

		mniRefreshPrommtPayment.setText("Refresh Prommt Details");
		mniRefreshPrommtPayment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniRefreshPrommtPaymentActionPerformed(evt);
			}
		});
		mnuPrommt.add(mniRefreshPrommtPayment);

		mniCancelPrommtAutoChargePlan.setText("Cancel Prommt Autocharge Plan");
		mniCancelPrommtAutoChargePlan.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniCancelPrommtAutoChargePlanActionPerformed(evt);
			}
		});
		mnuPrommt.add(mniCancelPrommtAutoChargePlan);

		// setupPopUpMenu decides which items in this submenu are visible.
		popup.add(mnuPrommt);

		mniUpdateSentFlag.setText("Toggle Sent Flag");
		mniUpdateSentFlag.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				mniUpdateSentFlagActionPerformed(evt);
			}
		});
		popup.add(mniUpdateSentFlag);

		pack();
	}

	/**
	 * mniEditActionPerformed
	 *
	 * @param evt
	 */
	private void mniEditActionPerformed(ActionEvent evt) {
		handleEditSLedger();
	}

	/**
	 * mniViewActionPerformed
	 *
	 * @param evt
	 */
	private void mniViewActionPerformed(ActionEvent evt) {
		handleViewSLedger();
	}

	/**
	 * mniEmailActionPerformed
	 *
	 * @param evt
	 */
	private void mniEmailActionPerformed(ActionEvent evt) {
		handleEmailDocument();
	}

	/**
	 * mniPrintDocket ActionPerformed
	 *
	 * @param evt
	 */
	private void mniPrintDocketActionPerformed(ActionEvent evt) {
		handlePrintDocument();
	}

	/**
	 * mniDocketActionPerformed
	 *
	 * @param evt
	 */
	private void mniDocketActionPerformed(ActionEvent evt) {
		handleViewDocument();
	}
	
	private void mniCreditActionPerformed(ActionEvent evt) {
		handleCredit();
	}
	
	private void mniResendPrommtPaymentActionPerformed(ActionEvent evt) {
		handleResendPrommtPaymentRequest();
	}
	
	private void mniAbandonPrommtPaymentActionPerformed(ActionEvent evt) {
		handleAbandonPrommtPaymentRequest();
	}	
	
	private void mniRefreshPrommtPaymentActionPerformed(ActionEvent evt) {
		handleRefreshPrommtPaymentRequest();
	}

	private void mniCancelPrommtAutoChargePlanActionPerformed(ActionEvent evt) {
		handleCancelPrommtAutoChargePlan();
	}
	
	private void mniUpdateSentFlagActionPerformed(ActionEvent evt) {
		// False makes handleUpdatePrintedFlag toggle each selected row; the email handler passes
		// true to force it to sent.
		handleUpdatePrintedFlag(false);
	}

	/**
	 * MyMouseListener
	 *
	 */
	private class MyMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Right-click only. With exactly one row, the Document items are enabled and set up
			// for that row; otherwise they are disabled but the popup still opens. A right-click
			// does not select, so a clicked row outside the selection is selected first.
			if(SwingUtilities.isRightMouseButton(e)) {
				int clickedRow = getTable().rowAtPoint(e.getPoint());
				if (clickedRow >= 0 && !getTable().isRowSelected(clickedRow)) {
					getTable().setRowSelectionInterval(clickedRow, clickedRow);
				}
				if(getTable().getSelectedRowCount() == 1) {
					mniDocket.setEnabled(true);
					mniPrintDocket.setEnabled(true);
					mniEmail.setEnabled(true);
					mniView.setEnabled(true);
					mnuDocument.setEnabled(true);
					// Runs after the enable calls above, so its document type check has the final
					// say on the Document submenu.
					setupPopUpMenu(getSelectedRow());

					popup.show(getTable(), e.getX(), e.getY());
				} else {
					mniDocket.setEnabled(false);
					mniPrintDocket.setEnabled(false);
					mniEmail.setEnabled(false);
					mniView.setEnabled(false);
					mnuDocument.setEnabled(false);
					popup.show(getTable(), e.getX(), e.getY());
				}

				// Invoices only
				if (validToToggleSentFlag()) {
					mniUpdateSentFlag.setEnabled(true);
				} else {
					mniUpdateSentFlag.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Checks every selected row without stopping early and returns false if any one is not an
	 * invoice. For example, two invoices and one credit note give false, and an empty selection
	 * returns false at once.
	 */
	private boolean validToToggleSentFlag(){
		boolean valid = true;
		int[] selectedItems = getTable().getSelectedRows();
		if (selectedItems.length == 0){
			return false;
		}
		for(int i=0, selectedRow; i<selectedItems.length; i++){
			// View rows are converted to model rows before the shadow ledger key is read.
			selectedRow = getTable().convertRowIndexToModel(selectedItems[i]);
			Integer sledgerId = (Integer) ((DCSTableModel)getTable().getModel()).getShadowValueAt(selectedRow, 2);
			Sledger myItem = Sledger.findbyPK(sledgerId);
			if (myItem.getTyp() != SalesType._INVOICE){
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * setupPopUpMenu
	 * @param row
	 */
	private void setupPopUpMenu(int row) {
		mnuPrommt.setVisible(false);
		boolean enable = true;
		// Multiple selection keeps the edit and credit items hidden, because enable is applied to
		// their visibility below.
		if(getTable().getSelectedRowCount()>1) {
			enable = false;
		}
		// Use Document type to set menu
		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		// The document type sets both the labels of the three document items and whether the
		// Document submenu is enabled; only invoices and credit notes leave it enabled.
		int docType = salesEnquiry.getDocumentType(row);
		String docName = SalesType.getDescription(docType);

		mniDocket.setText("View " + docName);
		mniPrintDocket.setText("Print " + docName);
		mniEmail.setText("Email " + docName);
		mnuDocument.setEnabled((docType == SalesType._INVOICE) || docType == SalesType._CREDIT_NOTE);

		// Ledger editing configuration Y/N
		mniEdit.setVisible(false);
		// Edit needs both the ledger editing setting and an operator authority of exactly "Y".
		if((SystemConfiguration.isLedgerEditingAllowed()) && (SystemInfo.getOperator().getAuthority().equals("Y"))){
			mniEdit.setVisible(enable);
		}

		mniCredit.setVisible(false);
		// Credit is offered only for invoices.
		if((docType == SalesType._INVOICE)){
			mniCredit.setVisible(enable);
		}
		
		// custom options by transaction status
		String prommtStatus = ((String)((DCSTableModel)getTable().getModel()).getShadowValueAt(row, 4));
		// The prommt menu is only shown when there is a prommt status
		if ( (prommtStatus != null) && !prommtStatus.isEmpty() ){
			mnuPrommt.setVisible(true);
			// contains is used rather than equals, so any status text that includes PAID_SUCCESS
			// counts as paid. A paid row offers only cancelling the autocharge plan; an unpaid row
			// offers resend, abandon and refresh.
			if (!prommtStatus.contains("PAID_SUCCESS")){ // Payment is not paid
				mniResendPrommtPayment.setVisible(true);
				mniAbandonPrommtPayment.setVisible(true);
				mniRefreshPrommtPayment.setVisible(true);
				mniCancelPrommtAutoChargePlan.setVisible(false);
			}else{ // Payment is paid
				mniResendPrommtPayment.setVisible(false);
				mniAbandonPrommtPayment.setVisible(false);
				mniRefreshPrommtPayment.setVisible(false);
				mniCancelPrommtAutoChargePlan.setVisible(true);
			}
		}
	}

	@Override
	public int getSelectedRow() {
		int row = getTable().getSelectedRow();
		if(row != -1) {
			row = getTable().convertRowIndexToModel(row);
		}
		return row;
	}

	/**
	 * handleViewDocument
	 *
	 */
	public void handleViewDocument() {
		rptInvoice rpt = new rptInvoice();
		int row = getSelectedRow();

		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Ihead myIhead = myItem.getMyIhead();

		if(myIhead != null) {
			rpt = (rptInvoice)myIhead.getReport();
		}
		if(rpt != null) {
			rpt.previewPDF(700, 900);
		}
	}

	/**
	 * handlePrintDocument
	 *
	 */
	public void handlePrintDocument() {
		// Loads the report in the same way as handleViewDocument.
		rptInvoice rpt = new rptInvoice();
		int row = getSelectedRow();

		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Ihead myIhead = myItem.getMyIhead();

		if(myIhead != null) {
			rpt = (rptInvoice)myIhead.getReport();
		}
		if(rpt != null) {
		    // Reports that implement Reportable print through their own print method; any other
		    // report is printed as a PDF.
		    if (rpt instanceof Reportable){
		        ((Reportable)rpt).print();
		    }else{
		        rpt.printPDF(true,2);
		    }
		}
	}

	/**
	 * handleEmailDocument
	 *
	 */
	public void handleEmailDocument() {
		// The PDF is saved first so its file name can be attached. The form is addressed to the
		// customer's accounts email when there is one; otherwise a form is opened on the master
		// frame with no address.
		int row = getSelectedRow();
		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Customer cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
		String fileName = rptInvoice.savePDF(myItem, cust);
		String emailAddress = cust.getAccountsEmail();

		IfrmMailFormAdvanced newMail = null;
		if(emailAddress != null) {
			newMail = new IfrmMailFormAdvanced(emailAddress);
		} else
		{
			newMail = new IfrmMailFormAdvanced(Helper.getMasterFrame(),true);
		}
		newMail.setCustomer(cust);
		if(newMail != null) {
			newMail.setInternal(false);
			newMail.addAttachment(fileName);
			List<Sledger> sledgers = new ArrayList<Sledger>();
			sledgers.add(myItem);
			newMail.setSledgers(sledgers);
			newMail.setVisible(true);

			// Set the printed flag if mail sent
			if (newMail.getMailSent()){
				handleUpdatePrintedFlag(true);
			}

		} else {
			Helper.msgBoxE(Helper.getMasterFrame(), "Could not open email form!", "Error!");
		}
	}

	/**
	 * handleViewSLedger
	 *
	 */
	public void handleViewSLedger() {
		// Opens a read-only detail dialog of the ledger entry for the lead selected row at 768 by
		// 600.
		int row = getSelectedRow();

		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));

		DlgSalesLedger dlg = new DlgSalesLedger(myItem);
		dlg.showMe(768,600);

	}

	/**
	 * handleEditSLedger
	 *
	 */
	public void handleEditSLedger() {
		// Non-editable entries get an information message. Editable entries of an invoice type
		// open the document editor on a modify-invoice session; editable entries of other types do
		// nothing.
		int row = getSelectedRow();

		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));

		if(myItem.isEditable()) {
			if(myItem.getTyp() ==  SalesType.INVOICE.transTypeNumber()) {
				long start = System.currentTimeMillis();
				Ihead myHead = myItem.getMyIhead();


				ProcessModifyInvoice thisSession = new ProcessModifyInvoice();

				thisSession.setDocument(myHead);
				thisSession.setSledger(myItem);

				ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
				newFrame.showMe();

				long end = System.currentTimeMillis();

				// Prints the time taken to open the editor to standard output.
				System.out.println("edit in " + (end - start)  + "ms");
			}
		} else {
			Helper.msgBoxI(this, "Transaction cannot be edited", "No Modification Allowed");
		}

	}
	
	/**
	 * Opens the document editor on a credit note session for the selected invoice. A missing
	 * invoice header stops with an error, and an invoice already marked credited "Y" is credited
	 * again only if the user confirms.
	 */
	private void handleCredit() {
		int row = getSelectedRow();

		ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry)(thisEnquiry.getEnquiryProcess());
		Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
		Ihead myHead = myItem.getMyIhead();
		if (myHead == null) {
			// Not found
			Messages.error("Couldn't find invoice at location " + myItem.getLocation() + ", customer " + myItem.getCod() +  " and ref " + myItem.getRef());
			return;
		}


		if(myHead.getCredited().equals("Y")) {
			if(Helper.msgBoxYesNo(this, "This invoice has been credited before\n Credit Again?", "") == JOptionPane.NO_OPTION) {
				return;
			}

		}

		ProcessCreditNoteSimple thisSession;
		// If account customer then check queued credit notes
		if (SystemConfiguration.isQueueCreditNote() && myHead.getMyCustomer().isAccountCustomer()){
			thisSession = new ProcessQueueCreditNoteSimple(myHead);
		}else{
			thisSession = new ProcessCreditNoteSimple(myHead);
		}


		// attempt to cope with partial allocations
		if(myItem.getAmount().abs().compareTo(myItem.getOs())!=0) {
			Helper.msgBoxI(this, "This invoice has been allocated", "");
			thisSession.setAllocRequired(false);

		} else {
			thisSession.setAllocRequired(true);
		}

		thisSession.setInvoiceSledger(myItem);
		// An invoice with sale lines also marks the session's document as needing allocation.
		if(myHead.getSaleLines().size() > 0) {
			thisSession.getDocument().setAllocationRequired(true);
		}

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.showMe();
	}

	/**
	 * Renders cells in the table's own colours when selected; otherwise the background follows the
	 * row's payment request status from shadow column 4.
	 */
	private class TransactionEnquiryCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// The status is held by model row, so the view row is converted before it is looked
			// up.
			row = table.convertRowIndexToModel((row));
			if (isSelected) {
				// Get the selection colors
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				// Use the tables colors
				super.setForeground(table.getForeground());
				String prommtStatus = ((String)((DCSTableModel)table.getModel()).getShadowValueAt(row, 4));
				
				// A switch on a null String throws NullPointerException, so a missing status is
				// turned into an empty string and falls to the white default.
				if (prommtStatus == null) {
					prommtStatus = "";
				}
				
				// Exact matches: PAID_SUCCESS gives green, SENT or CREATED gives yellow, QUEUED
				// gives cyan, anything else gives white.
				switch (prommtStatus) {
					case "PAID_SUCCESS":
						setBackground(Color.green);
						break;
					case "SENT":
					case "CREATED":
						setBackground(Color.yellow);
						break;
					case "QUEUED":
						setBackground(Color.cyan);
						break;
					default:
						setBackground(Color.white);
						break;
				}
				// Catches any longer status text that contains PAID_SUCCESS, which the exact
				// switch cases above would miss.
				if (prommtStatus.contains("PAID_SUCCESS")){
					setBackground(Color.green);	
				}
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		/**
		 * TransactionEnquiryCellRenderer
		 */
		public TransactionEnquiryCellRenderer() {
		}

		@Override
		public void setValue(Object value) {
			// Time is tested before Date because java.sql.Time extends java.util.Date; in the
			// other order times would be shown as dates. A time shows as hours and minutes, for
			// example 14:05. A null value matches neither test and goes to the default handling.
			DateFormat formatter = new java.text.SimpleDateFormat("dd-MMM-yyyy");
			if(value instanceof Time){
				formatter = new SimpleDateFormat("HH:mm");
				setText((value == null) ? "" : formatter.format(value));
				return;
			}
			if(value instanceof Date){
				formatter = new SimpleDateFormat("dd-MMM-yyyy");
				setText((value == null) ? "" : formatter.format(value));
				return;
			}
			super.setValue(value);
		}
	}
	
	private void handleResendPrommtPaymentRequest(){
		// Acts on the lead selected row only. When the ledger entry has no stored payment request
		// status, the handler returns without a message.
		int convertedRow = getTable().convertRowIndexToModel(getTable().getSelectedRow());
		Integer sledgerId = (Integer) ((DCSTableModel)getTable().getModel()).getShadowValueAt(convertedRow, 2);
		PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findBySledgerId(sledgerId);
		if (dao == null) return;
		CustomerContact contact = CustomerContact.findbyPK(dao.getContactId());
		Customer customer = Customer.findbyLocationCust(contact.getDepot(), contact.getCod());
		
		PaymentRequestDetails details = PrommtManager.getPaymentRequestDetails(dao.getResourceId());
		// The contact's current phone and email replace those held on the request before the
		// dialog shows them.
		details.setPayerMobile(contact.getPhone());// In case details have changed
		details.setPayerEmail(contact.getEmail()); // In case details have changed
		
		PrommtPaymentRequestDialog dialog = new PrommtPaymentRequestDialog(customer, new PaymentRequest(details), dao.getAmount(), contact);
		dialog.showMe(true);
		
		// The resend is sent only when the dialog is confirmed, using the request as edited there.
		if (dialog.isOk()){
			PrommtManager.resendPaymentRequest(dao.getResourceId(), new PaymentRequestResend(dialog.getPaymentRequest()));
		}
	}	

	private void handleAbandonPrommtPaymentRequest(){
		// Anything other than Yes, including closing the box, cancels.
		if (Helper.msgBoxYesNo(this, "Are you sure you wish to Abandon this prommt payment.\nThe payment will be deleted as well.", "Abandon Prommt Payment") != JOptionPane.YES_OPTION){
			return;
		}	

		int convertedRow = getTable().convertRowIndexToModel(getTable().getSelectedRow());
		Integer sledgerId = (Integer) ((DCSTableModel)getTable().getModel()).getShadowValueAt(convertedRow, 2);
		PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findBySledgerId(sledgerId);

		if (dao == null) return;

		// The remote request is abandoned first, then the payment is deleted. The row is removed
		// from the model last, at its model index.
		PrommtManager.abandonPaymentRequest(dao.getResourceId());
		Sledger sledger = Sledger.findbyPK(sledgerId);
		handleDeletePayment(sledger);
		((DCSTableModel)getTable().getModel()).removeDataRow(convertedRow);
	}

	/**
	 * Reloads a request's status and any autocharge plan id from the payment service and saves
	 * them; a save failure is logged and the handler carries on.
	 */
	private void handleRefreshPrommtPaymentRequest(){
		int convertedRow = getTable().convertRowIndexToModel(getTable().getSelectedRow());
		Integer sledgerId = (Integer) ((DCSTableModel)getTable().getModel()).getShadowValueAt(convertedRow, 2);
		PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findBySledgerId(sledgerId);
		
		if (dao == null) return;

		PaymentRequestDetails details = PrommtManager.getPaymentRequestDetails(dao.getResourceId());
		dao.setStatus(details.getStatus());
		if ( (details.getAutoCharge() != null) && (details.getAutoCharge().getId() != null)){
			dao.setAutochargePlanId(details.getAutoCharge().getId());				
		}
		try {
			dao.save();
		} catch (JDataUserException ex) {
			Logger.getLogger(IfrmSalesEnquiry.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Update the sledger amount if paid
		if (details.getStatus().equals("PAID_SUCCESS") && 
			(dao.getSledgerId() != null) && 
			(dao.getSledgerId() != 0)){
				Sledger sledger = Sledger.findbyPK(dao.getSledgerId());
				// Update only if there has been a surcharge
				if (sledger.getVat().compareTo(BigDecimal.ZERO)!=0){
					// The VAT value becomes the amount and its absolute value the outstanding
					// balance, and VAT is cleared. For example, VAT -5.00 gives amount -5.00,
					// outstanding 5.00 and VAT 0.
					sledger.setAmount(sledger.getVat());
					sledger.setOs(sledger.getVat().abs());
					sledger.setVat(BigDecimal.ZERO);
					try {
						sledger.save();
					} catch (JDataUserException ex) {
						Logger.getLogger(IfrmSalesEnquiry.class.getName()).log(Level.SEVERE, "Failed to update sledger after prommt payment confirmation", ex);
					}
				}
		}
		// Runs the query again so the table shows the saved status and amounts.
		this.runQuery();
	}

	/**
	 * Finds the autocharge plan by the request's contact, not by the row. A missing status record
	 * or a missing plan each shows an error and stops.
	 */
	private void handleCancelPrommtAutoChargePlan(){
		int convertedRow = getTable().convertRowIndexToModel(getTable().getSelectedRow());
		Integer sledgerId = (Integer) ((DCSTableModel)getTable().getModel()).getShadowValueAt(convertedRow, 2);
		PrommtPaymentRequestStatusDAO dao = PrommtPaymentRequestStatusDAO.findBySledgerId(sledgerId);
		
		if (dao == null){
			Helper.msgBoxE(this, "No Prommt details found", "No Prommt Details");
			return;
		}

		// Make sure there is an autochargeplan
		String autoChargeId = PrommtPaymentRequestStatusDAO.getAutoChargePlanIdForContactId(dao.getContactId());
		if (autoChargeId == null){
			Helper.msgBoxE(this, "No AutoCharge Plan found for this contact", "No AutoCharge Plan Found");
			return;
		}

		// Confirm cancellation
		CustomerContact contact = CustomerContact.findbyId(dao.getContactId());
		// msgBoxOKCancel returns a boolean here; only OK goes on to cancel the plan remotely and
		// then remove it from the local records.
		if (Helper.msgBoxOKCancel(this, "Are you sure you wish to cancel the autocharge plan for\n" +
									"\nContact : " + contact.getNam() +
									"\nEmail   : " + contact.getEmail() +
									"\nMobile  : " + contact.getPhone() +
									"\n\nThis cannot be undone. ", "Cancel AutoCharge Plan ?")){

			// Cancel the plan
			PrommtManager.cancelAutoChargePlan(autoChargeId);

			// Remove from database
			PrommtPaymentRequestStatusDAO.removeAutoChargePlanForContactId(dao.getContactId());

		}
	}

	/**
	 * Removes the payment ledger entry through ProcessDeletePayment; used after a payment request
	 * is abandoned.
	 */
	private void handleDeletePayment(Sledger myItem){
		ProcessDeletePayment deletePayment = new ProcessDeletePayment(myItem);
		deletePayment.completePayment();
	}

	/**
	 * Updates every selected row's invoice header. forceSent sets "Y"; otherwise "N" becomes "Y"
	 * and any other value becomes "N". Each row is saved on its own, so a failed save shows a
	 * message for that entry and the loop moves on to the next row.
	 */
	private void handleUpdatePrintedFlag(boolean forceSent){
		int[] selectedItems = getTable().getSelectedRows();
		if (selectedItems.length == 0){
			return;
		}
		// Set the get sledger for each row ...
		for(int i=0, selectedRow; i<selectedItems.length; i++){
			// The shadow key is read by model row, while the display update below uses the
			// original view row in selectedItems.
			selectedRow = getTable().convertRowIndexToModel(selectedItems[i]);
			Integer sledgerId = (Integer) ((DCSTableModel)getTable().getModel()).getShadowValueAt(selectedRow, 2);
			Sledger myItem = Sledger.findbyPK(sledgerId);
			// Toggle the printed flag
			String printed = myItem.getMyIhead().getPrinted();
			// Force sent
			if (forceSent){
				printed = "Y";
			}else{
				// Toggle between sent (Y) and not sent (N)
				if (printed.equals("N")){
					printed = "Y";
				}else{
					printed = "N";
				}
			}
			myItem.getMyIhead().setPrinted(printed);
			try {
				myItem.getMyIhead().save();
				// Update display: "Sent" or blank in the last column
				if (printed.equals("N")){
					// setValueAt takes view row and column indexes, so the selected view row and
					// the view position of the last model column are used.
					getTable().setValueAt(null, selectedItems[i], getTable().convertColumnIndexToView(getTable().getModel().getColumnCount()-1));
				}else{
					// The sent value lives in the last model column. Its view position is looked
					// up because the constructor can have moved that column to view position 4.
					getTable().setValueAt("Sent", selectedItems[i], getTable().convertColumnIndexToView(getTable().getModel().getColumnCount()-1));
				}

			} catch (JDataUserException ex) {
				// The message names the ledger entry's serial and its depot and customer code so
				// the user can tell which row failed.
				String msg = "Error creating updating printed \n" +
							"[Item]\n" +
							"Sledger: " + myItem.getSer() + "\n" +
							"Account: " + myItem.getDepot() + " \\ " + myItem.getCod() + "\n" +
							"[Reason]\n" +ex.getMessage();
				Helper.msgBoxE(this, msg, "Error updating document ");
			}
		}
	}
}
