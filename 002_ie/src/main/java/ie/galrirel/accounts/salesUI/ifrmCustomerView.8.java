package ie.galrirel.accounts.salesUI;
import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessDeleteDiscount;
import ie.galrirel.accounts.sales.ProcessDeletePayment;
import ie.galrirel.accounts.sales.ProcessModifyCreditNote;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.sales.ProcessModifyPayment;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;
import ie.torletec.hire.BusinessProcess;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Internal frame showing one customer's sales ledger. It handles allocation, reversal, edit,
 * delete, credit and docket preview. It observes the editor frames it opens, so their results come
 * back through update.
 */
public class ifrmCustomerView extends DCSInternalFrame implements Observer,
			ListSelectionListener, MouseListener, TableModelListener
{
	/**
	 * Unsorted model behind the TableSorter. Its row indexes are model rows, so every view row
	 * must go through sorter.getActualRow first. Shadow column 0 holds the Sledger and shadow
	 * column 3 holds the master key.
	 */
	private DCSTableModel thisLedgerTransactionsTM;

	// service class used to handle modifying the sledger table
	private ProcessAllocation thisProcessAllocation = null;
	private DCSTableModel thisAgedDebtTM;

	private Customer myCustomer = null;

	private AccountTableManager thisAccountTableManager = null;

	private CurrencyCellEditor allocatedEditor;
	private CurrencyCellEditor discountEditor;

	private boolean isInSLedgerQueryCreationMode = false;
	private boolean isNewSledgerQueryCreated = false;

	private boolean allocating = false;

   private JPanel panelRemaining;
   private JTable tblTransactions;
   private JTable tblAgedDebt;
   private JButton jbAllocate;
   private beanCustomerSearch beanSearch;
	private JPanel panelTransControls;
	private JFormattedTextField ftxUnallocated;
	private beanNameAddress beanNameAddress;



	/**
	 * Fetches the searched customer off the event thread. myCustomer is assigned only in
	 * finished(), on the event thread, so Swing code never sees a half-done load.
	 */
	private class Load extends SwingWorker
	{
		Customer customer;

		public Object construct()
		{
			customer = beanSearch.getCustomer();
			return null; //return value not used by this program
		}

		//Runs on the event-dispatching thread.
		public void finished()
		{
			myCustomer = customer;
			// A null customer clears the frame rather than leaving the previous customer's details
			// on show.
			if (customer != null)
				fillDetails();
			else
				clearDown();
		}
	}

	private void handleRevAllocTx()
	{
		// clear the allocation column (slot 8) of every selected row
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int[] rows = tblTransactions.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			int currRow = rows[i];
			// The selection is in view order and the model is not, so skipping this conversion
			// would zero the wrong rows once the table is sorted.
			int selectedRow = sorter.getActualRow(currRow);
			thisLedgerTransactionsTM.setValueAt(Helper.ZERO, selectedRow, 8);
		}
		// Re-read after zeroing, so the unallocated figure includes the amounts just released.
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}

	public void update( Observable o, Object arg )
	{
		// Other arguments fall through all three type checks. A String only sets the flag, and the
		// Integer that follows decides what to save.
		if ( arg == null)
			return;
		if ( arg instanceof String )
		{
			// "NEW" marks that a new sledger query has been created;
			// its number follows as an Integer argument.
			String msg = (String)arg;
			if ( msg.equals("NEW") )
			{
				isNewSledgerQueryCreated = true;
			}

			return;
		}

		if ( arg instanceof Integer )
		{

			Integer i = (Integer)arg;

			if ( isInSLedgerQueryCreationMode )
			{
				// save the new SLedgerQuery to the db
				if ( i != null )
				{
					saveNewSledgerQuery( i );
				}
			}
			else if ( isNewSledgerQueryCreated && i != null )
				updateSledgerQuery(i, true);

			// Both flags reset after any Integer, so each "NEW" pairs with at most one following
			// number.
			isInSLedgerQueryCreationMode = false;
			isNewSledgerQueryCreated = false;

		}



		if ( arg instanceof BusinessProcess )
		{
			// With nothing selected, only the account tab reload below runs.
			if (tblTransactions.getSelectedRowCount() > 0)
			{
		      TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		      int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());	
		      Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
		      Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3); // slot 3 is masterKey
		      // same customer: refresh the master table row
		      if ((myItem.getDepot() == myCustomer.getDepot())
		      && (myItem.getCod().equals(myCustomer.getCod())))
		      {
				  thisAccountTableManager.refreshMasterTMRow(master);
	  		  }
	     	  else
	     	  {
				// Customer has changed on sledger line, delete from both tables !!
				thisAccountTableManager.removeFromMaster(master);
				// The same model index goes to both the model and the touch list, so these two
				// removals must stay together.
				thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
			}
			}
			reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());

		}
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getSource().equals(tblAgedDebt.getSelectionModel()))
		{
	  	    // Skips intermediate drag events and the empty selection. Columns 10 and 11 carry the
	  	    // customer's depot and code.
	  	    if (!e.getValueIsAdjusting() && tblAgedDebt.getSelectedRow() != -1)
	        {
				Integer custDepot = (Integer)thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
				String custCode = (String)thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
				try
				{
					// If no customer is found, myCustomer and the last-payment display stay as
					// they were.
					myCustomer = Customer.findbyLocationCust(custDepot.shortValue(), custCode);
					setLastPaymentInfo(myCustomer);
				}
				catch (JDataNotFoundException je)
				{

				}
			}
		}
	}

	private void handleAllocation()
	{
		int[] selectedItems = tblTransactions.getSelectedRows();
		// With no selected rows, allocation mode is never entered and the columns stay hidden.
		if (selectedItems.length == 0) {
			return;
		}	
		handleAllocationINNERS();
		thisLedgerTransactionsTM.addTableModelListener(this);
	}

	private void handleAllocationINNERS()
	{
		jbAllocate.setEnabled(false);
		// Hides the Allocate button so a second allocation session cannot start. Columns 8 and 9
		// are shown at a fixed 70 pixels.
		allocating = true;
		Helper.makeColumnVisible(tblTransactions, 8, 70, 70);
		Helper.makeColumnVisible(tblTransactions, 9, 70, 70);
		setCellEditors();
		// Each allocation starts a fresh session from the current table manager state.
		thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
		panelTransControls.setVisible(true);
		panelRemaining.setVisible(true);
	}

	private void setCellEditors1()
	{
		tblTransactions.getColumn( "Allocation" ).setCellEditor( thisAccountTableManager.getAllocationEditor() );
		tblTransactions.getColumn( "Discount" ).setCellEditor( thisAccountTableManager.getDiscountEditor() );
	}

	private void setCellEditors()
	{
		allocatedEditor = new CurrencyCellEditor( Helper.getFormatBigDecimal2() );
		tblTransactions.getColumn( "Allocation" ).setCellEditor( allocatedEditor );
		discountEditor = new CurrencyCellEditor( Helper.getFormatBigDecimal2() );
		tblTransactions.getColumn( "Discount" ).setCellEditor( discountEditor );
		// getSelectedRow returns the lowest selected index. This call narrows any multi-row
		// selection down to that one row.
		if( tblTransactions.getSelectedRow() != -1 )	{
			tblTransactions.getSelectionModel().setSelectionInterval(tblTransactions.getSelectedRow() , tblTransactions.getSelectedRow());
		}
	}

	private void handleReverseAlloc()
	{
        TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list

		thisProcessAllocation = new ProcessAllocation(thisAccountTableManager);
		// The reversal works from the selected item's serial number. After saving, the master
		// table and the account tab are rebuilt from the stored data.
		thisProcessAllocation.loadAllocation( myItem.getSer() );
		thisProcessAllocation.reverseAndSave();
		thisAccountTableManager.refreshMasterTM();
		reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		handleClearAllocationPanel();
	}

	private void handleEdit()
	{
        TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
        Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list

		// Each type is checked separately. An editable item of any other type does nothing.
		if (myItem.isEditable())
		{

			if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
				handleEditPayment(myItem);

			if (myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				handleEditCreditNote(myItem);

			if (myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
				handleEditInvoice(myItem);

		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be edited", "No Modification Allowed");
		}
	}
	private void handleEditPayment(Sledger myItem)
	{
		ProcessModifyPayment modPayment = new ProcessModifyPayment(myItem);
		DlgEditCustomerPayment dlg = new DlgEditCustomerPayment(modPayment);
		dlg.showMe();
		// A return status of 1 is the only outcome that saves the payment. Any other status leaves
		// the ledger untouched.
		if (dlg.getReturnStatus() == 1)
		{
			modPayment.completePayment();
			// load the sledger array TM with the data
			 TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
			 int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());		
			 Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3); // slot 3 is masterKey
			 // If the payment now belongs to another customer, its rows leave this view. Otherwise
			 // they are refreshed in place.
			 if ((myItem.getDepot() == myCustomer.getDepot())
    		 && (myItem.getCod().equals(myCustomer.getCod())))
    		 {
				thisAccountTableManager.addToTouchList(selectedRow);
				thisAccountTableManager.refreshLedgerTMRow(selectedRow);
				thisAccountTableManager.refreshMasterTMRow(master);
			 }
			 else
			 {
				// Customer has changed on sledger line
				thisAccountTableManager.removeFromMaster(master);
				thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
			}
			 reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
		}
		dlg = null;
	}
	private void handleEditCreditNote(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();

		ProcessModifyCreditNote thisSession = new ProcessModifyCreditNote();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		// Registers this frame as observer, so the editor's "NEW", Integer and BusinessProcess
		// messages reach update.
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}
	private void handleEditInvoice(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();

		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}
	private void handleDelete()
	{
		// load the sledger array TM with the data
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
		Integer master = (Integer) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3); // slot 3 is masterKey

		// The message below also appears when the user cancels the confirmation.
		if (myItem.isEditable() && Helper.msgBoxOKCancel(this, "Delete this transaction?", "Confirm Deletion"))
		{
				// Rows leave both tables before the type-specific delete runs. For a type outside
				// the four below, the rows go but nothing is deleted and no reload follows.
				thisAccountTableManager.removeFromMaster(master);
				thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);

				if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
				{
                	handleDeletePayment(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
				else if(myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				{
					handleDeleteCreditNote(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
				else if(myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
				{
					handleDeleteInvoice(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
				{
					handleDeleteDiscount(myItem);
					reloadAccountTab(new Integer(myCustomer.getDepot()), myCustomer.getCod());
				}
		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be deleted", "No Deletion Allowed");
		}
	}

	private void handleDeletePayment(Sledger myItem)
	{
		ProcessDeletePayment deletePayment = new ProcessDeletePayment(myItem);
		deletePayment.completePayment();
	}
	private void handleDeleteDiscount(Sledger myItem)
	{
		ProcessDeleteDiscount deleteDiscount = new ProcessDeleteDiscount(myItem);
		deleteDiscount.completePayment();
	}

	private void handleDeleteCreditNote(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();
		// Without an Ihead, nothing is deleted. The table rows have already been removed, and the
		// caller's reload restores them.
		if (myHead != null)
		{
			ProcessModifyCreditNote thisSession = new ProcessModifyCreditNote();
			thisSession.setDocument(myHead);
			thisSession.setSledger(myItem);
			thisSession.deleteCreditNote();
		}
		else
		{
			Helper.msgBoxI(this, "No Invoice Header can be found for this Credit Note.", "No Deletion Allowed"); 
		}
	}
	private void handleDeleteInvoice(Sledger myItem)
	{
		Ihead myHead = myItem.getMyIhead();

		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);
		thisSession.deleteInvoice();
	}

	private void handleCredit()
	{
		// load the sledger array TM with the data
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());	
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
		Ihead myHead = myItem.getMyIhead();
		if (myHead.getDisposalLines().size() > 0)
		{
			Helper.msgBoxI(this, "This invoice has disposal lines", "");
			return;
		}
		// Crediting needs a wholly outstanding invoice. For example, an amount of 100.00 with
		// 60.00 outstanding is refused. compareTo ignores scale, so 100.0 and 100.00 count as
		// equal.
		if (myItem.getAmount().abs().compareTo(myItem.getOs()) != 0)
		{
			Helper.msgBoxI(this, "This invoice has been allocated", "");
			return;
		}
		if (myHead.getCredited().equals("Y"))
		{
			// A result of 1 abandons the credit.
			if (Helper.msgBoxYesNo(this, "This invoice has been credited before"+"\n"+" Credit Again?", "") == 1)
				return;
		}
		ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple(myHead);
		thisSession.setInvoiceSledger(myItem);

		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();

	}

	public void mouseClicked(MouseEvent e)
	{
		// This control handles clicks on the address display beans

		if (e.getComponent() instanceof beanNameAddress && e.getClickCount() == 2)
		{
			DlgCustomerAddress dlg = new DlgCustomerAddress(beanSearch.getCustomer());
			dlg.showMe();
			if (dlg.getReturnStatus() == 1)
			{
				beanNameAddress.setNameText(beanSearch.getCustomer().getName());
				beanNameAddress.setAddress(beanSearch.getCustomer().getAddress());
			}
	    }
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	public void tableChanged(TableModelEvent evt) {}

	private void buildEditorCBM()
	{
		
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());

		// Outside an allocation session there is no running remainder, so the editor is built with
		// zero.
		if(thisProcessAllocation != null)
		{
			thisAccountTableManager.buildEditorCBM(selectedRow, thisProcessAllocation.getCurrentRemaining());
		}
		else
		{
			thisAccountTableManager.buildEditorCBM(selectedRow, Helper.ZERO);
		}
	}

	private void handleViewDocket()
	{
		rptInvoice rpt = new rptInvoice();       
		TableSorter sorter = (TableSorter) tblTransactions.getModel(); // sorter
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0); // full list
	  	Customer cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());
		// instantiate variables
		int location = new Short(myItem.getLocation()).intValue();
		Integer typ;
		try
		{
			typ = new Integer(myItem.getTyp());
		}
		catch( NumberFormatException num )
		{
            throw new RuntimeException("Error - sledger.typ=" + myItem.getTyp() + ". " + "Please click the 'Email Support' button below.", num);
		}
		
		int docket = new Integer(myItem.getRef());
	 	// Type 2 previews through the plain invoice path and type 12 through the "CR" path. Any
	 	// other type opens no preview.
	 	if(typ.equals(new Integer(2)))
	   	{
			rpt.getInvoice(location, cust.getCod(), docket);
			rpt.previewPDF(700, 900);
	   	}
		else if(typ.equals(new Integer(12)))
		{
			rpt.getInvoice("CR", location, cust.getCod(), docket);
			rpt.previewPDF(700, 900);
		}
    }

}
