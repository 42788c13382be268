package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.commonUI.Dirtyable;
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
import ie.galrirel.accounts.sales.SalesAnalysis;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.SaveAndViewPDF;
import ie.galrirel.common.StandardDecimalRenderer;
import ie.galrirel.common.SwingWorker;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Internal frame showing one customer's account: ledger transactions, aged debt and turnover
 * analysis. It listens to table selections, editor frames and "reload" property events, and tracks
 * unsaved changes through Dirtyable.
 */
public class ifrmCustomerView extends DCSInternalFrame
							implements Dirtyable, Observer, ListSelectionListener, TableModelListener, PropertyChangeListener
{
	private ie.galrirel.accounts.sales.Customer myCustomer = null;

	private ie.galrirel.accounts.sales.AccountTableManager thisAccountTableManager = null;
	private ProcessAllocation thisProcessAllocation = null;
	
	private BigDecimalEditor allocatedEditor;
	private BigDecimalEditor discountEditor;
	
	private DCSTableModel BlankModel = new DCSTableModel();
	
	private DCSTableModel thisLedgerTransactionsTM;
	private DCSTableModel thisAgedDebtTM;	
	private DCSTableModel thisTurnoverTM;
		
	/**
	 * Set when allocation mode is entered; nothing in this class clears it.
	 */
	private boolean allocating = false;
	private boolean dirty = false;
	
	private Period displayTurnoverPeriod = null;
	
	private beanCustomerSearch beanSearch;
	private JComboBox cbxSLPeriod;
	private JFormattedTextField ftxUnallocated;
	private JButton jSave;
	private JButton jbAllocate;
	private JPanel panelRemaining;
	private JPanel panelTransControls;
	private JPanel panelTurnoverAnalysis;
	private JTable tblAgedDebt;
	private JTable tblSalesAnalysis;
	private JTable tblTransactions;
	private JTabbedPane tbpDetails;
		
	@Override
	public void valueChanged(ListSelectionEvent e)
	{				
		// Only the final selection event is acted on, so dragging over rows does not look up a
		// customer for each row passed.
		if (e.getSource().equals(this.tblAgedDebt.getSelectionModel()))
	    {
	        if (e.getValueIsAdjusting())
	        {
	        
	        }
	        else
	        {		
	          	if (tblAgedDebt.getSelectedRow() != -1)
	          	{
	       			// Columns 10 and 11 of the aged debt model hold the depot and the customer
	       			// code of the row.
	       			Integer custDepot = (Integer) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 10);
	       			String custCode = (String) thisAgedDebtTM.getValueAt(tblAgedDebt.getSelectedRow(), 11);
	            	
				try
				{		    		
	       			// The depot is narrowed to short for the lookup; the last payment details
	       			// follow the newly found customer.
	       			this.myCustomer = Customer.findbyLocationCust(custDepot.shortValue(), custCode);
	       			this.setLastPaymentInfo(myCustomer);
				}
				catch (JDataNotFoundException je)
				{
					// customer not found: the current customer stays selected
				}	       			
	          	}	       					          	
	      	}
	  	}
		if (e.getSource().equals(this.tblTransactions.getSelectionModel()))
		{
			int selectedRow = this.getSelectedRow();
			if (selectedRow != -1)
			{
				int row = selectedRow;
				// Shadow column 0 of the ledger model holds the row's Sledger.
				Sledger sledger = (Sledger) ((DCSTableModel) tblTransactions.getModel()).getShadowValueAt(row, 0);
				// The old value is null, so the event fires for every selected Sledger, even when
				// the same row is picked again.
				firePropertyChange("enable", null, sledger);
			}
		}
	}
	
	private void handleAllocation()
	{
		// With no rows selected, allocation mode is not entered.
		int[] selectedItems = tblTransactions.getSelectedRows();
		if (selectedItems.length == 0)
			return;
			
		handleAllocationINNERS();
		// The frame starts listening to ledger model changes only after allocation mode is set up.
		this.thisLedgerTransactionsTM.addTableModelListener(this);	
	}
	
	
	/**
	 * The button is disabled first so allocation mode cannot be entered twice. Columns 8 and 9 are
	 * shown 70 pixels wide, then get editors, and the remaining amount comes from a fresh
	 * ProcessAllocation.
	 */
	private void handleAllocationINNERS()
	{
		this.jbAllocate.setEnabled(false);
		this.allocating = true;

		Helper.makeColumnVisible(this.tblTransactions, 8, 70,70);
		Helper.makeColumnVisible(this.tblTransactions, 9, 70,70);
		this.setCellEditors();
		this.thisProcessAllocation = new ProcessAllocation(this.thisAccountTableManager);
		this.ftxUnallocated.setValue(this.thisProcessAllocation.getCurrentRemaining());		
		this.panelTransControls.setVisible(true);
		this.panelRemaining.setVisible(true);		
	}
	
	private void setCellEditors1()
	{
		tblTransactions.getColumn("Allocation").setCellEditor(thisAccountTableManager.getAllocationEditor());
		tblTransactions.getColumn("Discount").setCellEditor(thisAccountTableManager.getDiscountEditor());
	}
	
	private void setCellEditors()
	{
		allocatedEditor = new BigDecimalEditor();
		tblTransactions.getColumn("Allocation").setCellEditor(allocatedEditor);		
		discountEditor = new BigDecimalEditor();
		tblTransactions.getColumn("Discount").setCellEditor(discountEditor);
		
		// The current row is selected again after the editors are replaced.
		int selectedRow = getSelectedRow();
		if (selectedRow != -1)
			tblTransactions.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);		
	}

	private void handleReverseAlloc()
	{
		int selectedRow = getSelectedRow();		
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		
		// A new ProcessAllocation is loaded from the entry's ser, then reversed and saved. The
		// master model is refreshed before the tab reloads, and the allocation panel is cleared
		// last.
		thisProcessAllocation = new ProcessAllocation(this.thisAccountTableManager);
		this.thisProcessAllocation.loadAllocation(myItem.getSer());
		this.thisProcessAllocation.reverseAndSave();		
		
		thisAccountTableManager.refreshMasterTM();	
		this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());	
		handleClearAllocationPanel();
	}
	
	private void handleEdit()
	{
		int selectedRow = this.getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		if (myItem.isEditable())
		{
			if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
			{
				handleEditPayment(myItem);
			}
			if (myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
			{
				handleEditCreditNote(myItem);
			}
			if (myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
			{
				handleEditInvoice(myItem);
			}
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
		// A return status of 1 is the only case that writes the payment.
		if (dlg.getReturnStatus() == 1)
		{
			modPayment.completePayment();
			int selectedRow = getSelectedRow();
			// Shadow column 3 holds the master row index. It is read before any row is removed.
			Integer master = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3);
			// If the payment still belongs to this customer, its rows are refreshed in place.
			// Otherwise it has moved account, so it is removed from the master model, the ledger
			// model and the touch list.
			if (myItem.getDepot() == this.myCustomer.getDepot() && myItem.getCod().equals(this.myCustomer.getCod()))
			{
				thisAccountTableManager.addToTouchList(selectedRow);
				this.thisAccountTableManager.refreshLedgerTMRow(selectedRow);
				this.thisAccountTableManager.refreshMasterTMRow(master);
			}
			else
			{
				this.thisAccountTableManager.removeFromMaster(master);
				this.thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
			}
			this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
			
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
		// The editor runs in its own frame. This frame only observes it and does not reload here.
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}	
	
	private void handleEditInvoice(Sledger myItem)
	{
long start = System.currentTimeMillis();	
		Ihead myHead = myItem.getMyIhead();		
		ProcessModifyInvoice thisSession = new ProcessModifyInvoice();
		thisSession.setDocument(myHead);
		thisSession.setSledger(myItem);
		
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();		
long end = System.currentTimeMillis();
System.out.println("edit in " + (end - start) + "ms");		
		
	}
	
	private void handleDelete()
	{
		int selectedRow = getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		Integer master = (Integer) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3);
		if (myItem.isEditable())
		{
			// The rows leave the displayed models before the delete process runs and before the
			// tab reloads.
			if (Helper.msgBoxOKCancel(this, "Delete this transaction?", "Confirm Deletion"))
			{
				this.thisAccountTableManager.removeFromMaster(master);
				this.thisLedgerTransactionsTM.removeDataRow(selectedRow);
				thisAccountTableManager.removeFromTouchList(selectedRow);
				if (myItem.getTyp() == SalesType.PAYMENT.transTypeNumber())
				{
					handleDeletePayment(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				{
					handleDeleteCreditNote(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.INVOICE.transTypeNumber())
				{
					handleDeleteInvoice(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}
				else if (myItem.getTyp() == SalesType.DISCOUNT_ALLOWED.transTypeNumber())
				{
					handleDeleteDiscount(myItem);
					this.reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
				}

			}
		}
		else
		{
			Helper.msgBoxI(this, "Transaction cannot be deleted", "No Deletion Allowed");
		}		
	}
	
	public void reloadAccountTab()
	{
		reloadAccountTab(new Integer(this.myCustomer.getDepot()), this.myCustomer.getCod());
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
		int selectedRow = getSelectedRow();		
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		
		Ihead myHead = myItem.getMyIhead();
		// Invoices with disposal lines are refused.
		if (myHead.getDisposalLines().size() > 0)
		{
			Helper.msgBoxI(this, "This invoice has disposal lines","");
			return;
		}
		// A fully outstanding invoice has os equal to the absolute amount. For example, with an
		// amount of 100 and os 60, 40 is allocated, so the invoice is refused.
		if (myItem.getAmount().abs().compareTo(myItem.getOs())!=0)
		{
			Helper.msgBoxI(this, "This invoice has been allocated","");
			return;
		}
		
		if (myHead.getCredited().equals("Y"))
		{
			// A result of 1 from the prompt stops a repeat credit.
			if (Helper.msgBoxYesNo(this, "This invoice has been credited before\n Credit Again?", "") == 1)
				return;
		}

		ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple(myHead);
		thisSession.setInvoiceSledger(myItem);
		
		// A credit note from an invoice with sale lines is marked as needing allocation.
		if (myHead.getSaleLines().size() > 0)
		{
			thisSession.getDocument().setAllocationRequired(true);
		}
		
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.getEditorLink().addObserver(this);
		newFrame.showMe();
	}
	
	@Override
	public void tableChanged(TableModelEvent evt)
	{
	}
	
	private void buildEditorCBM()
	{
	    int selectedRow = this.getSelectedRow();
		// Outside an allocation session, the editor list is built against a remaining amount of
		// zero.
		if (thisProcessAllocation != null)
	    	thisAccountTableManager.buildEditorCBM(selectedRow, thisProcessAllocation.getCurrentRemaining());
	    else
	    	thisAccountTableManager.buildEditorCBM(selectedRow, Helper.ZERO);	    	
	}
	
	private void handleViewDocket()
	{
		rptInvoice rpt = null;
		int selectedRow = this.getSelectedRow();
		Sledger myItem = (Sledger) this.thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
		// Only types 2 and 12 have a docket; others do nothing.
		if (myItem.getTyp() == 2||myItem.getTyp() == 12)
		{
			Ihead myIhead = myItem.getMyIhead();
			if (myIhead != null)
			{
	long start = System.currentTimeMillis();
				rpt = (rptInvoice)myIhead.getReport();
	long end = System.currentTimeMillis();
	System.out.println("document loaded in " + (end - start) + "ms");				
			}
			if (rpt != null)
				new ie.galrirel.common.SaveAndViewPDF(rpt);
		}
	}
		
	private void handleDisplayTurnover()
	{
		// Turnover is loaded only while its tab is showing.
		if (tbpDetails.getSelectedComponent() != this.panelTurnoverAnalysis)
			return;
		
		Period pselected = null;
		String strP = (String) cbxSLPeriod.getSelectedItem();
		if (strP != null && strP.length() > 0)
			pselected = new Period(strP);
		
		// Choosing the period already shown does nothing.
		if (Period.areEqual(pselected, this.displayTurnoverPeriod))
			return;
			
		// The period is recorded before the worker starts, so selecting it again does not start a
		// second load.
		displayTurnoverPeriod = pselected;
		if (pselected == null)
		{
			// An empty or missing period shows the shared blank model.
			thisTurnoverTM = BlankModel;
			tblSalesAnalysis.setModel(this.thisTurnoverTM);
		}
		else
		{
			new LoadTurnoverWorker(pselected, myCustomer.getCod(), new Short(myCustomer.getDepot())).start();			
		}
	}

	
	/**
	 * Loads the turnover summary for one period, customer code and depot. These are captured at
	 * start, so a later customer change does not alter the query.
	 */
	private class LoadTurnoverWorker extends SwingWorker 
	{		
		private Period p;
		private String cust;
		private Short dpt;
		
		private DCSTableModel model = null; 		
		
		private LoadTurnoverWorker(Period period, String customer, Short depot)
		{
			this.p = period;
			this.cust = customer;
			this.dpt = depot;
		}
		
		public Object construct() 
		{			
			// Three views are queried. The rows are added in the order Hire, Sales, Disposals, not
			// the order queried.
			SalesAnalysis.TurnoverSummary sSummary = SalesAnalysis.analyseSummary("v_cust_p_sanal", cust, p, dpt);
			SalesAnalysis.TurnoverSummary dSummary = SalesAnalysis.analyseSummary("v_cust_p_danal", cust, p, dpt);
			SalesAnalysis.TurnoverSummary hSummary = SalesAnalysis.analyseSummary("v_cust_p_hanal", cust, p, dpt);			
		
			String[] headers = {"Type", "Current Turnover","YTD Turnover","Ly Current Turnover","LYTD Turnover"};
			Class[] classes = {String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};

			this.model = new DCSTableModel(headers, classes);
			Object[] row1 = new Object[5];
			Object[] row2 = new Object[5];
			Object[] row3 = new Object[5];			
			
			row1 = new Object[]{"Hire", hSummary.getThisMonth(),hSummary.getThisYTD(),hSummary.getLastYear(),hSummary.getLastYTD()};
			row2 = new Object[]{"Sales", sSummary.getThisMonth(),sSummary.getThisYTD(),sSummary.getLastYear(),sSummary.getLastYTD()};
			row3 = new Object[]{"Disposals", dSummary.getThisMonth(),dSummary.getThisYTD(),dSummary.getLastYear(),dSummary.getLastYTD()};			

			model.addDataRow(row1);
			model.addDataRow(row2);
			model.addDataRow(row3);
		
			return null;
		}
	
		public void finished() 
		{
			// Model and renderer are set only when the worker finishes.
			thisTurnoverTM = model;
			tblSalesAnalysis.setModel(thisTurnoverTM);
			tblSalesAnalysis.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));
		}
	}		
	
	/**
	 * The save button is enabled exactly while the frame is dirty.
	 */
	@Override
	public void dirty()
	{
		this.dirty = true;
		this.jSave.setEnabled(true);
	}
	
	@Override
	public void clean()
	{
		this.dirty = false;
		jSave.setEnabled(false);
	}	
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if(event.getPropertyName() == "reload")
			this.reload();
	}		
	
	public void reload()
	{
		// resetting the customer makes the search bean load it again
		Customer c = beanSearch.getCustomer();
		beanSearch.setCustomer(null);
		beanSearch.setCustomer(c);
	}
}
