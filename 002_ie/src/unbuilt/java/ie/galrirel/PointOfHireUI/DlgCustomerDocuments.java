/*
 * Shows a customer's quotations and orders in separate tabs and lets the user pick one document.
 * The constructor builds the components with placeholder models and stores the customer. The
 * caller must then call buildTM, which runs a find process for each document type, and then
 * display, which installs the resulting models. Clicking a row records the document, and an action
 * event from a panel or the OK button records it and closes the dialog through handleOK. After the
 * dialog closes, the caller reads ok() and getSelectedDocument(); the Contracts tab is laid out
 * but receives no model here.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessDocument;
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;

public class DlgCustomerDocuments extends DCSDialog
{
	/**
	 * Assigned in the constructor after the components are built and read only by the two model
	 * builders, so buildTM has to run after construction.
	 */
	private Customer thisCustomer = null;
	
	/**
	 * All three stay null until buildTM fills the quotation and order models; display and
	 * getDocumentCount read these, so buildTM must be called first.
	 */
	private DCSTableModel thisQuotationTM = null;
	private DCSTableModel thisOrderTM = null;
	private DCSTableModel thisContractTM = null;

	/**
	 * Holds the most recent pick from either tab, so a click on one tab followed by a click on the
	 * other keeps only the second; it stays null if nothing is ever selected.
	 */
	private BusinessDocument selectedDocument = null;
	/**
	 * Set only by handleOK; Cancel and closing the window both leave it false.
	 */
	private boolean ok_pressed = false;

	/** Creates new form DlgCustomerDocuments */
	public DlgCustomerDocuments(Customer aCustomer)
	{
		super();
        setPreferredSize(650, 450);
		initComponents();

		// Nothing in initComponents reads the customer, so assigning it after the components are
		// built is harmless.
		thisCustomer = aCustomer;
	}

	private void initComponents()//GEN-BEGIN:initComponents
        {
                panelTabs = new JTabbedPane();
                panelQuotations = new PanelDetailsTable();
                panelOrders = new PanelDetailsTable();
                panelContracts = new PanelDetailsTable();
                panelButtons = new JPanel();
                btnOK = new JButton();
                btnCancel = new JButton();

                getContentPane().setLayout(new GridBagLayout());

                // Closing from the title bar disposes the dialog without touching ok_pressed, so
                // the caller sees the same result as Cancel.
                setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                // A model with one blank column and no rows lets the tab render before display
                // swaps in the real model.
                panelQuotations.setModel(new DefaultTableModel(new Object [][] {

                        }, new String [] {
                                " "
                        }));
                panelQuotations.setRequestFocusEnabled(false);
                try
                {
                        // An action event from the quotations panel selects and confirms in one
                        // step.
                        panelQuotations.addActionListener(new ActionListener()
                        {
                                public void actionPerformed(ActionEvent evt)
                                {
                                        panelQuotationsActionPerformed(evt);
                                }
                        }
                        );
                } catch (TooManyListenersException e1)
                {
                        e1.printStackTrace();
                }
                // A plain click only records the selection and leaves the dialog open.
                panelQuotations.addMouseListener(new MouseAdapter()
                {
                        public void mouseClicked(MouseEvent evt)
                        {
                                panelQuotationsMouseClicked(evt);
                        }
                }
                );

                panelTabs.addTab("Quotations", panelQuotations);

                panelOrders.setModel(new DefaultTableModel(new Object [][] {

                        }, new String [] {
                                " "
                        }));
                try
                {
                        panelOrders.addActionListener(new ActionListener()
                        {
                                public void actionPerformed(ActionEvent evt)
                                {
                                        panelOrdersActionPerformed(evt);
                                }
                        }
                        );
                } catch (TooManyListenersException e1)
                {
                        e1.printStackTrace();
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

                // The Contracts panel gets neither a placeholder model nor listeners, so clicks
                // there record nothing.
                panelTabs.addTab("Contracts", panelContracts);

                GridBagConstraints gridBagConstraints;
                gridBagConstraints = new GridBagConstraints();
                // The tabs sit in row 1 with both weights at 1 and fill BOTH, so they take all
                // extra space when the dialog grows; the button bar in row 2 fills only
                // horizontally.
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

                gridBagConstraints = new GridBagConstraints();
                // OK is anchored east and Cancel west, each with weightx 1, so they meet at the
                // middle of the bar with 10 px on each side, giving a 20 px gap.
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

    private void panelOrdersMouseClicked(MouseEvent evt)//GEN-FIRST:event_panelOrdersMouseClicked
    {//GEN-HEADEREND:event_panelOrdersMouseClicked
    	// Reads the row currently selected in the orders table and takes the document from column
    	// 0 of the order model.
    	int row = panelOrders.getTable().getSelectedRow();
    	selectedDocument = (BusinessDocument)thisOrderTM.getShadowValueAt(row,0);
    }
    //GEN-LAST:event_panelOrdersMouseClicked

    private void panelQuotationsMouseClicked(MouseEvent evt)//GEN-FIRST:event_panelQuotationsMouseClicked
    {//GEN-HEADEREND:event_panelQuotationsMouseClicked
    	int row = panelQuotations.getTable().getSelectedRow();
    	selectedDocument = (BusinessDocument)thisQuotationTM.getShadowValueAt(row,0);
    }//GEN-LAST:event_panelQuotationsMouseClicked
    
    private void panelOrdersActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelOrdersActionPerformed
    {//GEN-HEADEREND:event_panelOrdersActionPerformed
    	// Same lookup as a click on the orders tab, but the dialog is then confirmed and closed.
    	int row = panelOrders.getTable().getSelectedRow();
    	selectedDocument = (BusinessDocument)thisOrderTM.getShadowValueAt(row,0);
    	handleOK();
    }//GEN-LAST:event_panelOrdersActionPerformed

    private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
    	int row = -1;
    	
    	// isShowing is true only for the panel on the selected tab, because JTabbedPane hides the
    	// others, so this chooses the table on the visible tab.
    	if (panelQuotations.isShowing())
    	{
			row = panelQuotations.getTable().getSelectedRow();
    	}
    	else if (panelOrders.isShowing())
    	{
    		row = panelOrders.getTable().getSelectedRow();
    	}
    	else
    	{
    		row = panelContracts.getTable().getSelectedRow();
    	}
    	
    	// With no selected row the method returns early and the dialog stays open, leaving
    	// selectedDocument unchanged.
    	if (row < 0)
    	{
    		return;
    	}
    	
    	// The same tab test runs again so the row and the model both come from the visible tab.
    	if (panelQuotations.isShowing())
    	{
			selectedDocument = (BusinessDocument)thisQuotationTM.getShadowValueAt(row,0);
    	}
    	else if (panelOrders.isShowing())
    	{
    		selectedDocument = (BusinessDocument)thisOrderTM.getShadowValueAt(row,0);
    	}
    	else
    	{
    		selectedDocument = (BusinessDocument)thisContractTM.getShadowValueAt(row,0);
    	}

    	handleOK();
    }
    //GEN-LAST:event_btnOKActionPerformed
    
    private void panelQuotationsActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelQuotationsActionPerformed
    {//GEN-HEADEREND:event_panelQuotationsActionPerformed
    	int row = panelQuotations.getTable().getSelectedRow();
    	selectedDocument = (BusinessDocument)thisQuotationTM.getShadowValueAt(row,0);
    	handleOK();
    }//GEN-LAST:event_panelQuotationsActionPerformed
    
    private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
    	handleCancel();
    }//GEN-LAST:event_btnCancelActionPerformed
    
	/**
	 * Quotations are searched first, then orders, each filtered by thisCustomer.
	 */
	public void buildTM()
	{
		buildQuotationModel();
		buildOrderModel();
	}
	
	/**
	 * Installs the models built by buildTM and makes both tables read-only.
	 */
	public void display()
	{
		panelQuotations.setModel(thisQuotationTM);
		panelOrders.setModel(thisOrderTM);
		
		panelQuotations.setEditable(false);
		panelOrders.setEditable(false);
	}
	
	private void buildQuotationModel()
	{
		// A new Quotation is used only to obtain its find process; the customer filter is set
		// before loadDocumentTable, and the model is fetched after loading.
		ProcessFindDocument findQuotations = new Quotation().getFindProcess();
		findQuotations.setCustomer(thisCustomer);
		findQuotations.loadDocumentTable();
		thisQuotationTM = findQuotations.getDocumentTM();
	}

	private void buildOrderModel()
	{
		// Same sequence as for quotations, with a CustOrder supplying the find process.
		ProcessFindDocument findOrders = new CustOrder().getFindProcess();
		findOrders.setCustomer(thisCustomer);
		findOrders.loadDocumentTable();
		thisOrderTM = findOrders.getDocumentTM();
	}

	private void handleOK()
	{
		// The flag is set before dispose so that ok() already reports true once the dialog has
		// closed.
		ok_pressed = true;
		dispose();
	}

	private void handleCancel()
	{
		dispose();
	}

/**
 * @return
 * The total number of documents found.
 */
	public int getDocumentCount()
	{
		// Sums only the two built models; for example, 3 orders and 2 quotations give 5, and
		// contracts are never counted.
		return thisOrderTM.getRowCount() 
			+ thisQuotationTM.getRowCount();
	}

	public boolean ok()
	{
		return ok_pressed;
	}

	/**
	 * A click can record a document before the user presses Cancel, so this may be non-null while
	 * ok() is false; check ok() first.
	 */
	public BusinessDocument getSelectedDocument()
	{
		return selectedDocument;
	}

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
        private javax.swing.JPanel panelButtons;
        private ie.galrirel.beans.PanelDetailsTable panelContracts;
        private ie.galrirel.beans.PanelDetailsTable panelOrders;
        private ie.galrirel.beans.PanelDetailsTable panelQuotations;
        private javax.swing.JTabbedPane panelTabs;
}
