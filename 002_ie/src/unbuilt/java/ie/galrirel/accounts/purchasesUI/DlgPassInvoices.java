/*
 * Shows the unpassed purchase-ledger entries from PurchaseLedger.getUnpassedTM in a table, and
 * lets the user view or pass them from a right-click popup menu. The table model is wrapped in a
 * TableSorter, so header clicks sort the view, and every selected view row is mapped back through
 * the sorter to its row in invoiceModel. The PurchaseLedger for that row is read from the shadow
 * value of column 0. Pass runs ProcessPassInvoices on all selected ledgers and then deletes their
 * rows. View opens either a read-only purchase-order invoice or a ProcessPLedger. initComponents
 * must run before init, because init replaces the table's placeholder model and attaches the
 * actions to it.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
  * Dialog listing the unpassed purchase invoices,
  * from which they can be viewed or passed.
  */


public class DlgPassInvoices extends DCSDialog
							{ 
private JTable tblInvoices ;

	private JMenuItem mniView;

	private JMenuItem mniPass;

	private JPopupMenu popup ;

	private JScrollPane srlInvoices ;


	private JPanel jPanel1;

	private DCSTableModel invoiceModel ;

	
	/** Creates new form DlgPassInvoices */
	public DlgPassInvoices() {
		super() ;
		// Creates the table, popup and menu items that init then configures.
		initComponents() ;
		init();
	}
	

	private void initComponents()
	{
		this.popup = new JPopupMenu ();
		this.mniView = new JMenuItem ();
		this.mniPass = new JMenuItem ();
		this.jPanel1 = new JPanel ();
		this.srlInvoices = new JScrollPane ();
		this.tblInvoices = new JTable ();		
		popup.add ( mniView ) ;
        popup.add ( mniPass ) ;        

		this.setDefaultCloseOperation (javax.swing.
			WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle ( "Unpassed Invoices" );
		this.jPanel1.setLayout ( new BorderLayout () ) ;
        jPanel1.setBorder ( new EmptyBorder(new Insets( 5, 5, 5, 5)) ) ;

		// Placeholder four-by-four model, replaced by the sorter in init.
		tblInvoices.setModel(new DefaultTableModel(
				new Object [][] { {null, null, null, null} , 
											{null, null, null, null} , 
											{null, null, null, null} , 
											{null, null, null, null} } ,
				new String [] { "Title 1" , "Title 2" , "Title 3" , "Title 4"   } ));

		tblInvoices.addMouseListener(new java.awt.event.MouseAdapter() {
	
			public void mouseClicked(java.awt.event.MouseEvent evt) 
			{
				tblInvoicesMouseClicked(evt);
			}
		});

		srlInvoices.setViewportView(tblInvoices);
        jPanel1.add ( srlInvoices, java.awt.BorderLayout.CENTER ) ;

        getContentPane ().add ( jPanel1, BorderLayout.CENTER ) ;
		this.pack ();
	}	

	private void tblInvoicesMouseClicked(java.awt.event.MouseEvent evt)
	{
		// The popup opens only for a right-button (BUTTON3) click while at least one row is
		// selected.
		if ( tblInvoices.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3 )
		{
			// This cast holds only after init has installed the TableSorter as the table model.
			TableSorter sorter = (TableSorter) tblInvoices.getModel() ;
			sorter.getActualRow( tblInvoices.getSelectedRow() );
				popup.show(((JTable)tblInvoices ), evt.getX(), evt.getY());
		}
	}


    
	private void init() 
	{
		super.setIconsWanted(true) ;
		super.setActions ( new Action [ ]{ super.OK_ACTION } ,false ) ;
		// The single OK action hides and disposes the dialog.
		super.addActionListener(new ActionListener ()
		{
			public void actionPerformed ( ActionEvent e )
			{
				DlgPassInvoices.this.setVisible ( false ) ;
				DlgPassInvoices.this.dispose() ;
			}
		} );
		// invoiceModel keeps rows in their unsorted order, so the sorter's "actual" rows are
		// indexes into it.
		invoiceModel = PurchaseLedger.getUnpassedTM();

		 TableSorter sorter = new TableSorter ( this.invoiceModel ) ;
		sorter.addMouseListenerToHeaderInTable(tblInvoices) ;


		this.tblInvoices.setModel( sorter  ) ;

		
		// The actions are built after the sorter is installed, so their TableModelListeners
		// register on the sorter and not on the placeholder.
		mniView.setAction ( new ViewAction() );
		mniPass.setAction ( new PassAction() );
		Helper.fixTable( tblInvoices, "0=18,BD=70");
		
		tblInvoices.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setMinimumSize( new Dimension(650,300) ) ;
	
	}

	
	/**
	 * Test entry point: loads the configuration, opens a connection, shows the dialog and exits
	 * once show returns.
	 */
	public static void main ( String[] args )
    {
        Configuration.create( "config.ini" );
        DBConnection.newConnection( "podevelop" );
		DlgPassInvoices test = new DlgPassInvoices() ;
		test.show();
        System.exit(0);
    }
	
	/**
	 * Returns ledgers in selection order. For example, if the view is sorted and view rows 0 and 2
	 * map to model rows 5 and 1, it returns the ledgers of rows 5 and 1 in that order. An empty
	 * selection gives an empty array.
	 */
	private PurchaseLedger[] getSelectedLedgers()
	{
		TableSorter sorter = (TableSorter) this.tblInvoices.getModel() ;
		int [] selectedRows =  tblInvoices.getSelectedRows();
		Vector validSelectedRows = new Vector();
		for (int i = 0; i < selectedRows.length; i++) 
		{
			// Skips any selected index outside the table's current row range.
			if ( (selectedRows[i] >= 0) && (selectedRows[i] < tblInvoices.getRowCount()) )
			{
				validSelectedRows.add(new Integer(sorter.getActualRow(selectedRows[i])));
			}
		}
		
		PurchaseLedger[] returnArr = new PurchaseLedger[validSelectedRows.size()];
		
		for (int i = 0; i < returnArr.length; i++) 
		{
			int row = ((Integer)validSelectedRows.elementAt(i)).intValue();
			// The ledger object is stored as the shadow value of column 0, not as displayed text.
			returnArr[i] = (PurchaseLedger)invoiceModel.getShadowValueAt(row, 0);
		}
		return returnArr;
	}
	
	/**
	 * Deletes the selected rows from invoiceModel, translating view rows through the sorter just
	 * as getSelectedLedgers does.
	 */
	public void removeSelectedLedgers()
	{
		TableSorter sorter = (TableSorter) this.tblInvoices.getModel() ;
		int [] selectedRows =  tblInvoices.getSelectedRows();
		Vector validSelectedRows = new Vector();
		for (int i = 0; i < selectedRows.length; i++) 
		{
			if ( (selectedRows[i] >= 0) && (selectedRows[i] < tblInvoices.getRowCount()) )
			{
				validSelectedRows.add(new Integer(sorter.getActualRow(selectedRows[i])));
			}
		}
		// For example, actual rows [4, 1] become [1, 4] after sorting, and the loop removes row 4
		// before row 1.
		int[] sortedArray = new int[validSelectedRows.size()];
		for (int i = 0; i < sortedArray.length; i++) 
		{
			sortedArray[i] = ((Integer)validSelectedRows.elementAt(i)).intValue();
		}
		Arrays.sort(sortedArray);
		// Remove from the highest row down so earlier indices stay valid
		for (int row = sortedArray.length-1; row >= 0; row--) 
		{
			invoiceModel.removeDataRow(sortedArray[row]);
		}
		// Redraws the table after the rows have been removed from the model.
		tblInvoices.repaint();
	}
	
	private class PassAction
		extends AbstractAction
	{
		PassAction()
		{
			super.putValue(javax.swing.Action.NAME,"Pass");
			
			// Re-checks the enabled state whenever the data or the selection changes.
			tblInvoices.getModel().addTableModelListener(
				new TableModelListener(){
					public void tableChanged(TableModelEvent e)
					{
						update();								
					}
				});
			
			tblInvoices.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent evt)
					{
						update();
					}					
				});
		}
		public void actionPerformed(ActionEvent e) 
		{
			PurchaseLedger[] ledgers = getSelectedLedgers(); 
			// The ledgers are passed as a list with a true flag, and the process runs before any
			// rows are removed.
			new ProcessPassInvoices(Arrays.asList(ledgers), true).runProcess();
	
			// Relies on the selection still being the one that getSelectedLedgers read.
			removeSelectedLedgers();
		}
		private void update()
		{
			// Pass is enabled when one or more valid rows are selected.
			if(getSelectedLedgers().length > 0)
				setEnabled(true);
			else
				setEnabled(false);
		}
	}
	
	private class ViewAction
		extends AbstractAction
	{		
		ViewAction()
		{
			super.putValue(javax.swing.Action.NAME,"View");
			
			tblInvoices.getModel().addTableModelListener(
				new TableModelListener(){
					public void tableChanged(TableModelEvent e)
					{
						update();								
					}
				});
			
			tblInvoices.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent evt)
					{
						update();
					}					
				});
		}
		public void actionPerformed(ActionEvent e) 
		{
			// Index 0 is safe to read here because update enables View only when exactly one row
			// is selected.
			PurchaseLedger ledger = getSelectedLedgers()[0]; 
		
			// Purchase-order invoices are found by the ledger's serial and shown in a DlgInvoice
			// that cannot be edited.
			if(ledger.isPoInvoice())
			{
				PiHead header = PiHead.findByPLedgerSer(ledger.getSer());
				ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
				ie.galrirel.PurchaseOrderUI.DlgInvoice dlgInv = new ie.galrirel.PurchaseOrderUI.DlgInvoice(ppi);
				dlgInv.setEditable(false);
				dlgInv.showMe();
			}
			else
			{
				// The ProcessPLedger object is not kept, so whatever it shows comes from its
				// constructor.
				new ProcessPLedger(ledger, 1);
			}
		}
		private void update()
		{
			// View is enabled only with exactly one row selected; with none or several it is
			// disabled.
			if(getSelectedLedgers().length == 1)
				setEnabled(true);
			else
				setEnabled(false);
		}
	}
}
