/*
 * Shows one customer's quotations, orders, contracts and invoices on four tabs and lets the user
 * pick one document from them. Each tab's table model is built from a document find process,
 * restricted to the customer, the first time that tab is selected, and is then reused. Row clicks,
 * table actions and the OK button all store the chosen row's document in selectedDocument and then
 * call handleOK, which rejects orders that already have an invoice and otherwise sets ok_pressed
 * and disposes the dialog. After the dialog closes, callers read ok() and getSelectedDocument().
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.dao.CorderIheadMapDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chead;
import ie.torletec.hire.CustOrder;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.Quotation;

/*
 * 
 * Displays the Documents for a Customer.
 * 
 */

public class DlgCustomerDocuments extends DCSDialog
{
	/**
	 * Passed to every find process and to the four static counts, so all rows and totals belong to
	 * this customer.
	 */
	private Customer 		thisCustomer = null;

	/**
	 * Each model stays null until its tab is first selected; the handle methods use the null to
	 * decide whether to load it.
	 */
	private DCSTableModel	thisQuotationTM		= null;
	private DCSTableModel	thisOrderTM			= null;
	private DCSTableModel	thisContractTM		= null;
	private DCSTableModel	thisInvoiceTM		= null;
	
	/**
	 * Last document picked from any tab, taken from the chosen row of the model behind the table
	 * the user acted on; it can remain set after an invalid choice or a cancel.
	 */
	private BusinessDocument			selectedDocument = null;
	
	/**
	 * Set true only by handleOK after validation passes; Cancel and closing the window leave it
	 * false.
	 */
	private boolean					ok_pressed		= false;

	// Components
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JPanel panelButtons;
	private ie.galrirel.beans.PanelDetailsTable panelContracts;
	private ie.galrirel.beans.PanelDetailsTable panelInvoices;
	private ie.galrirel.beans.PanelDetailsTable panelOrders;
	private ie.galrirel.beans.PanelDetailsTable panelQuotations;
	private javax.swing.JTabbedPane panelTabs;

	/**
	 * Creates new form DlgCustomerDocuments
	 */
	public DlgCustomerDocuments(Customer aCustomer)
	{
		// Assigned before initComponents, because adding the first tab to the empty tab pane
		// selects it, fires the change listener and loads the quotations for this customer during
		// construction.
		this.thisCustomer = aCustomer;
		setPreferredSize(650, 450);
		initComponents();

	}

	private void initComponents() {//GEN-BEGIN:initComponents
		panelTabs = new javax.swing.JTabbedPane();
		panelQuotations = new ie.galrirel.beans.PanelDetailsTable();
		panelOrders = new ie.galrirel.beans.PanelDetailsTable();
		panelContracts = new ie.galrirel.beans.PanelDetailsTable();
		panelInvoices = new ie.galrirel.beans.PanelDetailsTable();
		panelButtons = new javax.swing.JPanel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		// The listener is attached before any tab is added, so the automatic selection of the
		// Quotations tab also triggers its lazy load.
		panelTabs.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				panelTabsStateChanged(evt);
			}
		});

		panelQuotations.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {}, new String [] {
			" "
		}));
		panelQuotations.setRequestFocusEnabled(false);
		panelQuotations.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				panelQuotationsMouseClicked(evt);
			}
		});

		try {
			panelQuotations.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					panelQuotationsActionPerformed(evt);
				}
			});
		} catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}
		panelTabs.addTab("Quotations", panelQuotations);

		panelOrders.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {}, new String [] {
			" "
		}));
		panelOrders.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				panelOrdersMouseClicked(evt);
			}
		});

		try {
			panelOrders.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					panelOrdersActionPerformed(evt);
				}
			});
		} catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}
		panelTabs.addTab("Orders", panelOrders);

		panelContracts.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				panelContractsMouseClicked(evt);
			}
		});

		panelTabs.addTab("Contracts", panelContracts);

		panelInvoices.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {}, new String [] {
			" "
		}));
		panelInvoices.setRequestFocusEnabled(false);
		panelInvoices.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				panelInvoicesMouseClicked(evt);
			}
		});

		try {
			panelInvoices.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					panelInvoicesActionPerformed(evt);
				}
			});
		} catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}
		panelTabs.addTab("Invoices", panelInvoices);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelTabs, gridBagConstraints);

		panelButtons.setLayout(new java.awt.GridBagLayout());

		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMaximumSize(new java.awt.Dimension(80, 20));
		btnOK.setMinimumSize(new java.awt.Dimension(80, 20));
		btnOK.setPreferredSize(new java.awt.Dimension(80, 20));
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 0, 7, 10);
		panelButtons.add(btnOK, gridBagConstraints);

		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new java.awt.Dimension(85, 20));
		btnCancel.setMinimumSize(new java.awt.Dimension(85, 20));
		btnCancel.setPreferredSize(new java.awt.Dimension(85, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 10, 7, 0);
		panelButtons.add(btnCancel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelButtons, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * The checks are independent ifs, but only one can match, since a single component is
	 * selected; repeat selections are cheap because each handle method loads only once.
	 */
	private void panelTabsStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_panelTabsStateChanged
	{//GEN-HEADEREND:event_panelTabsStateChanged
		if ( panelTabs.getSelectedComponent() == panelQuotations )
		{
			handleQuotationTable();
		}
		if ( panelTabs.getSelectedComponent() == panelOrders )
		{
			handleOrderTable();
		}
		if ( panelTabs.getSelectedComponent() == panelContracts )
		{
			handleContractTable();
		}
		if ( panelTabs.getSelectedComponent() == panelInvoices )
		{
			handleInvoiceTable();
		}

	}//GEN-LAST:event_panelTabsStateChanged

	/**
	 * Only records the clicked order; a single click does not confirm, unlike the Quotations and
	 * Invoices tables.
	 */
	private void panelOrdersMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_panelOrdersMouseClicked
	{//GEN-HEADEREND:event_panelOrdersMouseClicked
		int row = panelOrders.getSelectedRow();
		selectedDocument = (BusinessDocument)thisOrderTM.getShadowValueAt(row, 0);
	}//GEN-LAST:event_panelOrdersMouseClicked

	/**
	 * Records the clicked contract without confirming; OK must be pressed to accept it.
	 */
	private void panelContractsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_panelContractsMouseClicked
	{//GEN-HEADEREND:event_panelContractsMouseClicked
		int row = panelContracts.getSelectedRow();
		selectedDocument = (BusinessDocument)thisContractTM.getShadowValueAt(row, 0);
	}//GEN-LAST:event_panelContractsMouseClicked

	/**
	 * A click outside any row gives -1, so it returns before indexing the model.
	 */
	private void panelQuotationsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_panelQuotationsMouseClicked
	{//GEN-HEADEREND:event_panelQuotationsMouseClicked
		// A single click on a quotation confirms it at once through handleOK.
		int row = panelQuotations.getSelectedRow();
		if (row < 0)
		{
			return; // nothing has been selected
		}
		selectedDocument = (BusinessDocument)thisQuotationTM.getShadowValueAt(row, 0);
		handleOK();
	}//GEN-LAST:event_panelQuotationsMouseClicked

	/**
	 * The table's action, not a plain click, is what confirms an order choice and runs the invoice
	 * check.
	 */
	private void panelOrdersActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_panelOrdersActionPerformed
	{//GEN-HEADEREND:event_panelOrdersActionPerformed
		int row = panelOrders.getSelectedRow();
		selectedDocument = (BusinessDocument)thisOrderTM.getShadowValueAt(row, 0);
		handleOK();
	}//GEN-LAST:event_panelOrdersActionPerformed

	/**
	 * isShowing is used to find the visible tab; when none of the first three are showing, the
	 * Invoices tab is assumed.
	 */
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		// Get the selected row from the visible table.
		
		int row = -1;

		if ( panelQuotations.isShowing() )
		{
			row = panelQuotations.getSelectedRow();
		}
		else if ( panelOrders.isShowing() )
		{
			row = panelOrders.getSelectedRow();
		}
		else if ( panelContracts.isShowing() )
		{
			row = panelContracts.getSelectedRow();
		}
		else
		{
			row = panelInvoices.getSelectedRow();
		}

		// With no row selected the dialog stays open and selectedDocument keeps any earlier value.
		if ( row < 0 )
		{
			return;
		}

		// Get the document from the relevant table
		if ( panelQuotations.isShowing() )
		{
			this.selectedDocument = (BusinessDocument)thisQuotationTM.getShadowValueAt(row, 0);
		}
		else if ( panelOrders.isShowing() )
		{
			this.selectedDocument = (BusinessDocument)thisOrderTM.getShadowValueAt(row, 0);
		}
		else if ( panelContracts.isShowing() )
		{
			this.selectedDocument = (BusinessDocument)thisContractTM.getShadowValueAt(row, 0);
		}
		else
		{
			this.selectedDocument = (BusinessDocument)thisInvoiceTM.getShadowValueAt(row, 0);
		}

		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	private void panelQuotationsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_panelQuotationsActionPerformed
	{//GEN-HEADEREND:event_panelQuotationsActionPerformed
		int row = panelQuotations.getSelectedRow();
		selectedDocument = (BusinessDocument)thisQuotationTM.getShadowValueAt(row, 0);
		handleOK();
	}//GEN-LAST:event_panelQuotationsActionPerformed

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	/**
	 * A single click on an invoice confirms it immediately.
	 */
	private void panelInvoicesMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_panelInvoicesMouseClicked
	{//GEN-HEADEREND:event_panelInvoicesMouseClicked
		int row = panelInvoices.getSelectedRow();
		selectedDocument = (BusinessDocument)thisInvoiceTM.getShadowValueAt(row, 0);
		handleOK();
	}//GEN-LAST:event_panelInvoicesMouseClicked

	private void panelInvoicesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_panelInvoicesActionPerformed
	{//GEN-HEADEREND:event_panelInvoicesActionPerformed
		int row = panelInvoices.getSelectedRow();
		selectedDocument = (BusinessDocument)thisInvoiceTM.getShadowValueAt(row, 0);
		handleOK();
	}//GEN-LAST:event_panelInvoicesActionPerformed

	public void buildTM()
	{
		
	}

	/**
	 * The null test makes the contract query run once per dialog; later visits to the tab reuse
	 * the same model.
	 */
	public void handleContractTable()
	{
		if ( thisContractTM == null	)
		{
			buildContractModel();
			panelContracts.setModel(thisContractTM);
		}
	}

	/**
	 * Runs first during construction, when the Quotations tab becomes selected as it is added.
	 */
	public void handleQuotationTable()
	{
		if ( thisQuotationTM == null )
		{
			buildQuotationModel();
			panelQuotations.setModel(thisQuotationTM);
		}
	}

	public void handleOrderTable()
	{
		if ( thisOrderTM == null )
		{
			buildOrderModel();
			panelOrders.setModel(thisOrderTM);
		}
	}

	public void handleInvoiceTable()
	{
		if ( thisInvoiceTM == null )
		{
			this.buildInvoiceModel();
			panelInvoices.setModel(thisInvoiceTM);
		}
	}

	/**
	 * Makes the quotation, order and contract tables read-only and hides their new, edit and
	 * delete buttons, so these tables are only for picking a document.
	 */
	public void display() 
	{
		panelQuotations.setEditable(false);
		panelOrders.setEditable(false);
		panelContracts.setEditable(false);

		panelQuotations.setDeleteVisible(false);
		panelQuotations.setNewVisible(false);
		panelQuotations.setEditVisible(false);

		panelOrders.setDeleteVisible(false);
		panelOrders.setNewVisible(false);
		panelOrders.setEditVisible(false);

		panelContracts.setDeleteVisible(false);
		panelContracts.setNewVisible(false);
		panelContracts.setEditVisible(false);
	}

	private void buildQuotationModel()
	{
		// setCustomer is called before loadDocumentTable so the load is limited to this customer;
		// the loaded model is then kept in the field.
		ProcessFindDocument findQuotations = new Quotation().getFindProcess();
		findQuotations.setCustomer(this.thisCustomer);
		findQuotations.loadDocumentTable();
		this.thisQuotationTM = findQuotations.getDocumentTM();
	}

	private void buildContractModel()
	{
		// Same sequence as the quotation model, using the contract document's find process.
		ProcessFindDocument findContracts = new Chead().getFindProcess();
		findContracts.setCustomer(this.thisCustomer);
		findContracts.loadDocumentTable();
		this.thisContractTM = findContracts.getDocumentTM();
	}

	private void buildOrderModel()
	{
		// Same sequence, using the customer order's find process; the rows hold the orders that
		// the invoice check looks up.
		ProcessFindDocument findOrders = new CustOrder().getFindProcess();
		findOrders.setCustomer(this.thisCustomer);
		findOrders.loadDocumentTable();
		this.thisOrderTM = findOrders.getDocumentTM();
	}

	private void buildInvoiceModel()
	{
		// Same sequence, using the invoice document's find process.
		ProcessFindDocument findInvoices = new Ihead().getFindProcess();
		findInvoices.setCustomer(this.thisCustomer);
		findInvoices.loadDocumentTable();
		this.thisInvoiceTM = findInvoices.getDocumentTM();
	}

	/**
	 * On an invalid choice the dialog is not disposed, so the user can pick another row or cancel.
	 */
	private void handleOK()
	{
		// Orders that already have an invoice may not be chosen.
		if ( !this.validDocumentChosen() )
		{
			handleInvalidChoice();
			return;
		}
		
		this.ok_pressed = true;
		dispose();
	}
	
	/**
	 * The message names orders only, matching validDocumentChosen, which can fail only while the
	 * Orders tab is showing.
	 */
	private void handleInvalidChoice()
	{
		ok_pressed = false;
		
		if ( panelOrders.isShowing() )
		{
			Helper.msgBoxE(this, "This Order Already has an Invoice Generated for it.", "Invoice Already Generated");
		}
	}
	
	// Check that the chosen document is valid
	private boolean validDocumentChosen()
	{
		boolean valid = true;
		
		if ( panelOrders.isShowing() )
		{
			valid = !this.isInvoiceAlreadyGeneratedForThisOrder();
		}
		
		return valid;
	}
	
	/**
	 * Looks up the order-to-invoice mapping by the order's getNsuk value; a persistent result is
	 * taken to mean an invoice already exists for that order.
	 */
	private boolean isInvoiceAlreadyGeneratedForThisOrder()
	{
		// Does the order have an Invoice?
		
		CorderIheadMapDAO dao = CorderIheadMapDAO.findByCustomerOrderId(this.selectedDocument.getNsuk());
		if ( dao.isPersistent() )
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Leaves ok_pressed false, so a caller checking ok() treats the dialog as cancelled.
	 */
	private void handleCancel()
	{
		dispose();
	}
	
	/**
	 * Sums the four static counts for the customer without building any table model, so it can be
	 * called before the dialog is shown; for example, 2 quotations, 0 orders, 1 contract and 3
	 * invoices give 6.
	 */
	public int getDocumentCount()
	{
		int rows = 0;
		rows += Quotation.getDocumentCount(this.thisCustomer);
		rows += CustOrder.getDocumentCount(this.thisCustomer);
		rows += Chead.getDocumentCount(this.thisCustomer);
		rows += Ihead.getDocumentCount(this.thisCustomer);
		return rows;
	}
	
	/**
	 * True only when the dialog closed through a successful handleOK.
	 */
	public boolean ok()
	{
		return this.ok_pressed;
	}

	/**
	 * Check ok() first; without a confirmed choice this may be null or a document that was clicked
	 * but then rejected or cancelled.
	 */
	public BusinessDocument getSelectedDocument()
	{
		return selectedDocument;
	}
}
