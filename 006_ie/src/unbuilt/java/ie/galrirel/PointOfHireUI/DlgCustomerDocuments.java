/*
 * Lets the user pick one of a customer's quotations, orders or contracts, each listed on its own
 * tab. The table model for a tab is built only when that tab is first selected, by a
 * ProcessFindDocument filtered to the customer, and is then kept for later visits. A mouse click,
 * a table action or the OK button stores the chosen row's BusinessDocument in selectedDocument,
 * and most of these paths then close the dialog through handleOK. Once the dialog is closed,
 * callers read ok() to see whether a document was confirmed and getSelectedDocument() to get it.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chead;
import ie.torletec.hire.CustOrder;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.Quotation;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class DlgCustomerDocuments extends DCSDialog
{
				 
	/**
	 * Set once in the constructor; every search and count in the dialog is filtered by this
	 * customer.
	 */
	private Customer				thisCustomer 		= 	null;
	/**
	 * Each of the three models stays null until its tab is first selected; the handle...Table
	 * methods treat null as "not loaded yet".
	 */
	private DCSTableModel	 	   	thisQuotationTM	 	= 	null;
	private DCSTableModel			thisOrderTM		 	= 	null;
	private DCSTableModel			thisContractTM		= 	null;
	/**
	 * Holds the last document picked in any tab, and is null until a row has been picked.
	 */
	private BusinessDocument		selectedDocument	=	null;
	
	/**
	 * Only handleOK sets this, so it stays false after Cancel or after closing the window, because
	 * DISPOSE_ON_CLOSE runs no handler.
	 */
	private boolean	ok_pressed			=	false;
	
	private JButton btnCancel;
	private JButton btnOK;
	private JPanel panelButtons;
	private PanelDetailsTable panelContracts;
	private PanelDetailsTable panelOrders;
	private PanelDetailsTable panelQuotations;
	private JTabbedPane panelTabs;
	/** Creates new form DlgCustomerDocuments */
	public DlgCustomerDocuments(Customer aCustomer)
	{
		thisCustomer = aCustomer;
		setPreferredSize(650, 450);
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() 
	{//GEN-BEGIN:initComponents
		panelTabs = new JTabbedPane();
		panelQuotations = new PanelDetailsTable();
		panelOrders = new PanelDetailsTable();
		panelContracts = new PanelDetailsTable();
		panelButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Switching tabs is what triggers the lazy loading of that tab's documents.
		panelTabs.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent evt)
			{
				panelTabsStateChanged(evt);
			}
		}
		);

		// An empty one-column placeholder that is shown until handleQuotationTable swaps in the
		// real model.
		panelQuotations.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				" "
			}
		));
		panelQuotations.setRequestFocusEnabled(false);
		try 
		{
			// addActionListener on PanelDetailsTable declares TooManyListenersException; if it is
			// thrown, the trace is printed and the dialog carries on without this listener.
			panelQuotations.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					panelQuotationsActionPerformed(evt);
				}
			}
			);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		// A click on a quotation row picks it and closes the dialog immediately.
		panelQuotations.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				panelQuotationsMouseClicked(evt);
			}
		}
		);

		panelTabs.addTab("Quotations", panelQuotations);
		
		
		panelOrders.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				" "
			}
		));

		try 
		{
			panelOrders.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent evt)
				{
					panelOrdersActionPerformed(evt);
				}
			}
			);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		panelOrders.addMouseListener(new MouseAdapter()
		{		
			public void mouseClicked(MouseEvent evt)
			{
				panelOrdersMouseClicked(evt);
			}
		}
		);
		
		panelTabs.addTab("Orders", panelOrders);

		// The contracts table only gets a mouse listener, and a click there just records the row,
		// so a contract is confirmed with OK.
		panelContracts.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				panelContractsMouseClicked(evt);
			}
		}
		);

		panelTabs.addTab("Contracts", panelContracts);

		// The tabs take row 1 and grow in both directions, and the button strip below them in row
		// 2 only stretches horizontally.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelTabs, gridBagConstraints);

		panelButtons.setLayout(new GridBagLayout());

		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMaximumSize(new Dimension(80, 20));
		btnOK.setMinimumSize(new Dimension(80, 20));
		btnOK.setPreferredSize(new Dimension(80, 20));
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		}
		);

		// OK is anchored east and Cancel west, each with weightx 1.0, so each gets half the strip
		// and the two meet near the centre, 10 + 10 = 20 pixels apart.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(7, 0, 7, 10);
		panelButtons.add(btnOK, gridBagConstraints);

		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(85, 20));
		btnCancel.setMinimumSize(new Dimension(85, 20));
		btnCancel.setPreferredSize(new Dimension(85, 20));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		}
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(7, 10, 7, 0);
		panelButtons.add(btnCancel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelButtons, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * The three checks compare against the one selected component, so at most one table is loaded
	 * for each change.
	 */
	private void panelTabsStateChanged(ChangeEvent evt) {//GEN-FIRST:event_panelTabsStateChanged
			if( panelTabs.getSelectedComponent() == panelQuotations )
			{
				handleQuotationTable();
			}
			if( panelTabs.getSelectedComponent() == panelOrders )
			{
				handleOrderTable();
			}
			if( panelTabs.getSelectedComponent() == panelContracts )
			{
				handleContractTable();
			}
	}//GEN-LAST:event_panelTabsStateChanged

	/**
	 * A click here only records the order and leaves the dialog open, unlike a click on a
	 * quotation.
	 */
	private void panelOrdersMouseClicked(MouseEvent evt)
	{//GEN-FIRST:event_panelOrdersMouseClicked
			int row = panelOrders.getSelectedRow();
			
			selectedDocument = (BusinessDocument) thisOrderTM.getShadowValueAt(row, 0);
	}//GEN-LAST:event_panelOrdersMouseClicked

	private void panelContractsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_panelContractsMouseClicked

			int row = panelContracts.getSelectedRow();
			selectedDocument = (BusinessDocument) thisContractTM.getShadowValueAt(row, 0);
	}//GEN-LAST:event_panelContractsMouseClicked

	/**
	 * A click that leaves no row selected (row -1) is ignored, so selectedDocument keeps its
	 * previous value.
	 */
	private void panelQuotationsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_panelQuotationsMouseClicked
			int row = panelQuotations.getSelectedRow();
			if (row < 0)
			{
				return; // nothing has been selected
			}
			selectedDocument = (BusinessDocument) thisQuotationTM.getShadowValueAt(row, 0);
			handleOK();
	}//GEN-LAST:event_panelQuotationsMouseClicked

	private void panelOrdersActionPerformed(ActionEvent evt)
	{
		int row = panelOrders.getSelectedRow();
			
		selectedDocument = (BusinessDocument) thisOrderTM.getShadowValueAt(row, 0);
		handleOK();
	}


	/**
	 * isShowing identifies the visible tab, and contracts is the fallback when neither the
	 * quotations nor the orders table is showing.
	 */
	private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		int row = -1; 
		if( panelQuotations.isShowing())
		{
			row = panelQuotations.getSelectedRow();
		}
		else if( panelOrders.isShowing() )
		{
			row = panelOrders.getSelectedRow();
		}
		else
		{
			row = panelContracts.getSelectedRow();
		}
		// With no row selected, the dialog stays open and OK does nothing.
		if (row < 0)
		{
			return; // nothing has been selected
		}
		// The document is read from the model of the same visible table whose row was taken above.
		if ( panelQuotations.isShowing() )
		{
			selectedDocument = (BusinessDocument) thisQuotationTM.getShadowValueAt(row, 0);
 		}
		else if( panelOrders.isShowing() )
		{
			selectedDocument = (BusinessDocument) thisOrderTM.getShadowValueAt(row, 0);
		}
		else
		{
			selectedDocument = (BusinessDocument) thisContractTM.getShadowValueAt(row, 0);
		}
		
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * A table action on a quotation picks the selected row and closes the dialog, just as a mouse
	 * click does.
	 */
	private void panelQuotationsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelQuotationsActionPerformed
			int row = panelQuotations.getSelectedRow();
			
			selectedDocument = (BusinessDocument) thisQuotationTM.getShadowValueAt(row, 0);
		
			handleOK();
	}//GEN-LAST:event_panelQuotationsActionPerformed

	private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	public 
	void buildTM(){}
	
	public
	void handleContractTable()
	{
		// The model is built only on the first call; later tab switches reuse it and do not search
		// again.
		if( thisContractTM == null )
		{
			buildContractModel();
			panelContracts.setModel( thisContractTM );
		}
	}


	public
	void handleQuotationTable()
	{
		if( thisQuotationTM == null )
		{
			buildQuotationModel();
			panelQuotations.setModel( thisQuotationTM );
		}
	}

	public
	void handleOrderTable()
	{
		if( thisOrderTM == null )
		{
			buildOrderModel();
			panelOrders.setModel( thisOrderTM );			
		}
	}

	
	/**
	 * Only configures the tables: all three are made read-only, and their new, edit and delete
	 * controls are hidden. It does not make the dialog visible.
	 */
	public 
	void display()
	{ 	
		panelQuotations.setEditable( false );
		panelOrders.setEditable( false );
		panelContracts.setEditable( false );
		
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
	
	private
	void buildQuotationModel()
	{
		// The find process comes from a blank Quotation, and the customer is set on it before
		// loadDocumentTable is called; the contract and order builders follow the same order.
		ProcessFindDocument findQuotations = new Quotation().getFindProcess();
		findQuotations.setCustomer( thisCustomer );
		findQuotations.loadDocumentTable();
		thisQuotationTM =  findQuotations.getDocumentTM();
	}

	private 
	void buildContractModel()
	{
		ProcessFindDocument findContracts = new Chead().getFindProcess();
		findContracts.setCustomer( thisCustomer );
		findContracts.loadDocumentTable();
		thisContractTM =  findContracts.getDocumentTM();
	}
	
	private
	void buildOrderModel()
	{
		ProcessFindDocument findOrders = new CustOrder().getFindProcess();
		findOrders.setCustomer( thisCustomer );
		findOrders.loadDocumentTable();
		thisOrderTM =  findOrders.getDocumentTM();
	}
	

	
	/**
	 * Marks the selection as confirmed before disposing, so ok() returns true once the dialog has
	 * closed.
	 */
	private
	void handleOK()
	{
		ok_pressed = true;
		dispose();
	}	
	
	/**
	 * Leaves selectedDocument untouched, so it may still hold an earlier click, such as an order
	 * row clicked before Cancel; callers should check ok() first.
	 */
	private
	void handleCancel()
	{
		dispose();
	}
	
	/**
	 * Adds the three static per-type counts, whether or not any tab has been loaded. For example,
	 * 2 quotations, 1 order and 0 contracts give 3.
	 */
	public
	int getDocumentCount()
	{
		int rows = 0;
		rows += Quotation.getDocumentCount(thisCustomer);
		rows += CustOrder.getDocumentCount(thisCustomer);
		rows += Chead.getDocumentCount(thisCustomer);

		return rows;
	}

	/**
	 * Returns true only after handleOK has run.
	 */
	public
	boolean ok()
	{
		return ok_pressed;
	}
	
	public
	BusinessDocument getSelectedDocument()
	{
		return selectedDocument;
	}
	
}
