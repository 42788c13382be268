/*
 * Shows a dialog that lists unpassed purchase ledger entries taken from
 * PurchaseLedger.getUnpassedTM(), and lets the user View or Pass them from a right-click popup
 * menu. The constructor builds the components first, and then init() replaces the placeholder
 * table model with the ledger model, adds a row sorter and attaches the two popup actions. Both
 * actions listen to the same table model and selection model to decide when they are enabled. Both
 * fetch the selected entries through getSelectedLedgers, which maps view rows to model rows and
 * reads each PurchaseLedger from the shadow value of column 0. Passing runs ProcessPassInvoices on
 * the selection and then deletes those rows from the model.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

/**
 * The DlgPassInvoices panel extends DCSDialog and lists the unpassed purchase invoices,
 * allowing them to be viewed or passed.
 *
 */
@SuppressWarnings("serial")
public class DlgPassInvoices extends DCSDialog
{
	/**
	 * Holds the ledger rows that every action reads and that removeSelectedLedgers deletes from;
	 * it is set in init().
	 */
	private DCSTableModel invoiceModel;
	private JPanel jPanel1;
	private JMenuItem mniPass;
	private JMenuItem mniView;
	private JPopupMenu popup;
	private JScrollPane srlInvoices;
	private JTable tblInvoices;
	/**
	 * Constructs and initialises this dialog.
	 */
	public DlgPassInvoices()
	{
		super();
		setSize(800, 400);

		// initComponents must run before init(), because init() replaces the model on tblInvoices
		// and the actions attach their listeners to that table.
		initComponents(); // call the generated method
		init();           // call the local init() member (sets model, text etc)
	}
	
	
	/**
	 * This private method is called from within the constructor
	 * of the Form to initialise the form's components.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        popup = new javax.swing.JPopupMenu();
        mniView = new javax.swing.JMenuItem();
        mniPass = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        srlInvoices = new javax.swing.JScrollPane();
        tblInvoices = new javax.swing.JTable();

        popup.add(mniView);

        popup.add(mniPass);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Unpassed Invoices");
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        // Placeholder model only; init() swaps it out before any action registers a model
        // listener.
        tblInvoices.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblInvoices.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblInvoicesMouseClicked(evt);
            }
        }
        );

        srlInvoices.setViewportView(tblInvoices);

        jPanel1.add(srlInvoices, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
	}//GEN-END:initComponents

	private void tblInvoicesMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblInvoicesMouseClicked
	{//GEN-HEADEREND:event_tblInvoicesMouseClicked
		// The popup opens only for a right-button click while at least one row is selected, so
		// both menu actions have a selection to work on.
		if(this.tblInvoices.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3)
		{
			this.tblInvoices.convertRowIndexToModel(this.tblInvoices.getSelectedRow());
			popup.show(tblInvoices, evt.getX(), evt.getY());
		}
	}//GEN-LAST:event_tblInvoicesMouseClicked

	/**
	 * Actually does the setting up of the GUI.
	 */
	private void init()
	{
		super.setIconsWanted(true);
		// OK is the only button, and its listener just hides and disposes the dialog.
		super.setActions(new Action[]{OK_ACTION}, false);
		super.addActionListener(new ActionListener()		// Close the dialog when OK is pressed
		{ 
			public void actionPerformed(ActionEvent e)
			{
				DlgPassInvoices.this.setVisible(false);
				DlgPassInvoices.this.dispose();
			}
		 });
		this.invoiceModel = PurchaseLedger.getUnpassedTM();	// Set the Table Model
		tblInvoices.setModel(this.invoiceModel);
		// With sorting the view order can differ from the model order, which is why every
		// selection lookup converts row indexes with convertRowIndexToModel.
		tblInvoices.setRowSorter(new TableRowSorter<DCSTableModel>(this.invoiceModel));
		// This requires the ledger model to have at least five columns, since getColumn(4) throws
		// otherwise.
		tblInvoices.getColumnModel().getColumn(4).setMinWidth(140);
		
		// The actions are created after setModel, so the model listeners in their constructors
		// attach to invoiceModel and not to the placeholder.
		mniView.setAction(new ViewAction());
	    mniPass.setAction(new PassAction());

		Helper.fixTable(tblInvoices, "0=18,BD=70");
		// With auto-resize off the columns keep their set widths, and the scroll pane scrolls
		// sideways when they overflow 800 pixels.
		tblInvoices.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setMinimumSize(new Dimension(800, 400));
	}
	/**
	 * @return an array of selected purchase ledgers.
	 */
	private PurchaseLedger[] getSelectedLedgers()
	{
		// Selected indexes are view positions. Any index outside the current row count is dropped,
		// and each one kept is mapped to its model row, so in a sorted view, view row 0 may become
		// model row 3.
		int[] selectedRows = tblInvoices.getSelectedRows();
		Vector validSelectedRows = new Vector();
		for(int i = 0; i < selectedRows.length; i++)
			if(selectedRows[i] >= 0 && selectedRows[i] < tblInvoices.getRowCount())
				validSelectedRows.add(
					new Integer(tblInvoices.convertRowIndexToModel(selectedRows[i])));		
		
		PurchaseLedger[] returnArr = new PurchaseLedger[validSelectedRows.size()];
		for(int i = 0; i < returnArr.length; i++)
		{
			int row = ((Integer)validSelectedRows.elementAt(i)).intValue();
			// Each row's PurchaseLedger object is held as the shadow value of model column 0.
			returnArr[i] = (PurchaseLedger)this.invoiceModel.getShadowValueAt(row, 0);
		}
		
		return returnArr;
	}
	
	/**
	 * Actually does the removal of the selected purchase ledgers.
	 */
	public void removeSelectedLedgers()
	{
		// The selection is filtered and mapped exactly as in getSelectedLedgers, so the rows
		// deleted here are the same ones that were just passed.
		int[] selectedRows = tblInvoices.getSelectedRows();
		Vector validSelectedRows = new Vector();
		for(int i = 0; i < selectedRows.length; i++)
			if(selectedRows[i] >= 0 && selectedRows[i] < tblInvoices.getRowCount())
				validSelectedRows.add(
					new Integer(tblInvoices.convertRowIndexToModel(selectedRows[i])));		
		
		int[] sortedArray = new int[validSelectedRows.size()];
		for(int i = 0; i < sortedArray.length; i++)
			sortedArray[i] = ((Integer)validSelectedRows.elementAt(i)).intValue();
		
		// Deleting from the highest index down stops earlier deletions from shifting later ones.
		// With model rows 2 and 5, deleting 2 first would leave the old row 5 at index 4.
		Arrays.sort(sortedArray);
		// Remove in descending order otherwise will get ArrayOutOfBounds...
		for(int row = sortedArray.length - 1; row >= 0; row--)
			this.invoiceModel.removeDataRow(sortedArray[row]);	
		
		this.tblInvoices.repaint();
	}
	/**
	 * The PassAction extends AbstractAction and is used to pass an invoice(s) by calling the ProcessPassInvoices().
	 */
	private class PassAction extends AbstractAction
	{
		/**
		 * Pass is enabled whenever one or more ledgers are selected, and it is re-checked on every
		 * model or selection change.
		 */
		PassAction()
		{
			this.putValue(AbstractAction.NAME, "Pass");
			DlgPassInvoices.this.tblInvoices.getModel().addTableModelListener(
				new TableModelListener()
				{
					public void tableChanged(TableModelEvent e)
					{
						update();
					}
				});
			DlgPassInvoices.this.tblInvoices.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent evt)
					{
						update();
					}
				});
		}
		
		public void actionPerformed(ActionEvent e)
		{
			PurchaseLedger[] ledgers = DlgPassInvoices.this.getSelectedLedgers();
			// The selection is read again after the process has run, and those rows are then
			// removed from the list.
			new ProcessPassInvoices(Arrays.asList(ledgers), true).runProcess();
			DlgPassInvoices.this.removeSelectedLedgers();
		}
		private void update()
		{
			if(DlgPassInvoices.this.getSelectedLedgers().length > 0)
				this.setEnabled(true);
			else	this.setEnabled(false);
		}
	}
	
	/**
	 * The ViewAction extends AbstractAction and is used to view an invoice by creating a ProcessPLedger() 
	 * which extract the associated data and use it to create a DlgInvoice for user to see.
	 */
	private class ViewAction extends AbstractAction
	{
		/**
		 * View is enabled only when exactly one ledger is selected.
		 */
		ViewAction()
		{
			putValue(AbstractAction.NAME, "View");
			DlgPassInvoices.this.tblInvoices.getModel().addTableModelListener(
				new TableModelListener()
				{
					public void tableChanged(TableModelEvent e)
					{
						update();
					}
				});
			DlgPassInvoices.this.tblInvoices.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent evt)
					{
						update();
					}
				});
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Index 0 is the one selected ledger, because update() enables this action only when
			// the selection holds a single entry.
			PurchaseLedger ledger = 
				DlgPassInvoices.this.getSelectedLedgers()[0];
			// Purchase-order invoices open the purchase-order DlgInvoice, built from the PiHead
			// found by the ledger serial. All other entries open this package's DlgInvoice.
			if(ledger.isPoInvoice())
			{
				PiHead header = PiHead.findByPLedgerSer(ledger.getSer());
				ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
				ppi.setPledger(ledger);
				ie.galrirel.PurchaseOrderUI.DlgInvoice dlgInv = 
					new ie.galrirel.PurchaseOrderUI.DlgInvoice(ppi);
				dlgInv.setEditable(false);
				dlgInv.showMe();
			}
			else
			{
				ProcessPLedger ppl_i = new ProcessPLedger(ledger, 1);
				// An empty list is given as the collection that DlgInvoice adds passed invoices to
				// on OK, and nothing here reads it afterwards.
				DlgInvoice dlg_i = new DlgInvoice(ppl_i, new ArrayList());
				// Making it non-editable makes DlgInvoice.handleOK skip saving from the screen.
				dlg_i.setEditable(false);
				dlg_i.showMe();
			}
		}
		private void update()
		{
			if(DlgPassInvoices.this.getSelectedLedgers().length == 1)
				this.setEnabled(true);
			else	this.setEnabled(false);
		}
	}
}
