/*
 * Shows one supplier, chosen through a search bean, in an internal frame where the operator edits
 * its name, address, credit terms, currency, VAT, payment and nominal settings and browses its
 * purchase ledger. Choosing a supplier fires displaySupplier, which copies the record into the
 * fields, loads the aged-debt and transaction tables through one PurchaseAccountTableManager, and
 * ends by marking the form clean. Edits reach the Supplier either at once from field listeners or
 * in bulk from commitChanges. Right-click menus on the transaction table open query notes, view,
 * edit or delete documents, and start or reverse allocations; while the allocating flag is set,
 * extra columns and OK/Cancel controls appear and a ProcessPurchaseAllocation tracks the remaining
 * amount. handleSave validates, saves inside a named database transaction after reloading the
 * supplier by code, and frames are reused per supplier code through newIFrame and getStringKey.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.CurrencyCellEditor;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.CnHead;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.PurchaseOrderUI.DlgCreditNote;
import ie.galrirel.PurchaseOrderUI.ifrmInvoiceUnpassedReasons;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.common.dlgNoteList;
import ie.galrirel.accounts.commonUI.BigDecimalEditor;
import ie.galrirel.accounts.commonUI.DirtyChecker;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominalUI.CurrencyCombo;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.accounts.purchases.ProcessPurchaseAllocation;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.accounts.purchases.ProcessTransactionEnquiry;
import ie.galrirel.accounts.purchases.PurchaseAccountTableManager;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseLedgerDetails;
import ie.galrirel.accounts.purchases.rptRemittanceAdvice;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.StandardDecimalRenderer;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableRowSorter;

/**
 * Supplier display form
 *
 */
public class ifrmSupplierView
        extends DCSInternalFrame
        implements Dirtyable, TableModelListener, ListSelectionListener{
    
    /**
     * Supplies the Transaction Report to the reporting toolbar panel. The inner class reads the
     * supplier from the search bean only when a report is requested, so the report follows
     * whichever supplier is on screen at that moment.
     */
    private Reportable reportable = new MyReportable();
    
	 /**
	  * Supplier now on screen, or null while the form is blank. Handlers below call its setters
	  * without a null check, so they depend on enableEverything(false) keeping their controls
	  * disabled until displaySupplier loads a supplier.
	  */
	 Supplier supplier = null;
	 DCSTableModel thisSupplierContactsTM;
	 DCSTableModel thisLedgerTransactionTM;
	 private javax.swing.DefaultComboBoxModel modelPMethods = null;
         /**
          * Group-member table model built by buildAccountGroupsTM. addSlave and deleteSlave change
          * its rows and shadow Supplier objects in step with supplier.addSlave and
          * supplier.deleteSlave, so the table and the supplier's slave list stay matched.
          */
         private DCSTableModel modelSlaves = null;
	 
	 /**
	  * Model behind tblTransactions, replaced on every load, reload, filter or blank. Column 0
	  * holds the query icon, COLUMN_NOTEGROUP the note group number, and shadow column 0 the
	  * PurchaseLedger of the row; every lookup uses a model index from convertRowIndexToModel
	  * because the table is sortable.
	  */
	 private DCSTableModel thisLedgerTransactionsTM;
	 private DCSTableModel testTransactionsTM;
	 /**
	  * Aged-debt model rebuilt by the table manager on every load and reload, then set on
	  * tblAgedDebt; its column names drive the bucket filter in reloadDetailTableModel.
	  */
	 private DCSTableModel thisAgedDebtTM;
	 /**
	  * Credit-claim model built by displayClaims; shadow column 0 holds the CreditClaim that
	  * handleEditCC opens.
	  */
	 private DCSTableModel modelClaims = null;
	 /**
	  * One manager serves the frame for its whole life. setSupplier must be called before its
	  * tables are built, and removeFromTM and buildEditorCBM act on the model it produced last.
	  */
	 private PurchaseAccountTableManager thisAccountTableManager = new PurchaseAccountTableManager();
	 /**
	  * Allocation in progress, created fresh by handleEditAllocation or handleReverseAlloc and
	  * null until then. Finishing or cancelling does not reset it, so
	  * tblTransactionsPropertyChange and buildEditorCBM go on reading the remaining figure of the
	  * last one built.
	  */
	 private ProcessPurchaseAllocation thisProcessPurchaseAllocation = null;
         private CurrencyCellEditor allocatedEditor;
         private CurrencyCellEditor discountEditor;
	 private boolean tabledChangedBusy = false;
         /**
          * Set by dirty() and cleared by clean(), in step with whether the save button is enabled;
          * handleExit asks whether to save only while it is true.
          */
         private boolean dirty = false;
         /**
          * True from handleEditAllocation until OK succeeds or Cancel is pressed. It picks the
          * allocation popup over the normal one on right-click and keeps formatTransactionTable
          * from hiding the allocated and discount columns.
          */
         private boolean allocating = false;
         /**
          * Set by initClaims when the claims module is present; displaySupplier loads claims only
          * when it is true.
          */
         private boolean claims = false;
         
         
	 private boolean isInPLedgerQueryCreationMode = false;
	 private boolean isNewPledgerQueryCreated = false;
	 /**
	  * Prefix for the window title; displaySupplier appends "(code - name)".
	  */
	 private String myFormTitle = "Supplier Enquiry ";
	 /**
	  * Start of the frame reuse key. getStringKey and both newIFrame methods must build the key
	  * the same way, as PAGENAME + "|" + code or "BLANK", or an open frame will not be found
	  * again.
	  */
	 private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmSupplierView";
	 
         /**
          * Supplier handed to newIFrame(Supplier) before the frame is shown. showMe pushes it into
          * the search bean, whose "Supplier" property change then runs displaySupplier.
          */
         private Supplier presupplier = null;
         /**
          * Component that had focus just before the save button took it; handleSave and a
          * cancelled exit hand focus back to it.
          */
         private Component lastFocusOwner;
         /**
          * Last currency accepted for this supplier. A vetoed currency change restores the combo
          * to this value.
          */
         private ForeignExchange _currency = ForeignExchange.HOME_CURRENCY;
         // used if remembering last selected column in a table
         int lastSelectedAgedDebtColumn = -1;
	 
	 /**
	  * Model column of the transaction table that holds the Integer note group of a ledger query;
	  * null or 0 means the row has no query yet.
	  */
	 private static final int COLUMN_NOTEGROUP = 13;
	 
	 // currency combo veto modes
	 private static final int VCM_INIT = 0;
	 /**
	  * VCM_INIT lets displaySupplier set the currency combo without the listener reacting.
	  * VCM_NORMAL makes the listener check each user change. VCM_VETO is held while the combo is
	  * being restored, so the nested SELECTED event it fires does nothing.
	  */
	 private static final int VCM_NORMAL = 1;
	 private static final int VCM_VETO = 2;
	 /**
	  * Starts in VCM_INIT, so combo events fired while the frame is built are ignored until
	  * displaySupplier switches to VCM_NORMAL.
	  */
	 private int _vetoCurrencyMode = VCM_INIT;
	 /**
	  * Accepted suspension state, kept apart from the radio buttons. The radio handlers compare
	  * against it to tell a real change from a repeat click, and revert the buttons unless the
	  * operator is authorised.
	  */
	 private boolean supplierSuspended;
	 
	 /**
	  * Calls handleNominal whenever the "Nominal" property changes; other property names are
	  * ignored.
	  */
	 private PropertyChangeListener nominalListener = new PropertyChangeListener()
	 {
		 public void propertyChange(PropertyChangeEvent event)
		 {
			 if (event.getPropertyName().equals("Nominal"))
				 handleNominal();
		 }
	 };
	 
      /**
       * Runs when the garbage collector reclaims the frame. It drops references to the models, the
       * allocation process and the editors, then logs a line to standard output.
       */
      protected void finalize( ) throws Throwable
      {
		super.finalize();
		
     	reportable = new MyReportable();
     	supplier = null;
		 thisSupplierContactsTM = null;
		 
		 thisLedgerTransactionTM = null;
     	modelPMethods = null;
        modelSlaves = null;
     		 
		 thisLedgerTransactionsTM = null;
		 testTransactionsTM = null;
		 thisAgedDebtTM = null;
		 modelClaims = null;
		 thisAccountTableManager = null;

		 thisProcessPurchaseAllocation = null;

          allocatedEditor = null;
          discountEditor = null;

		 	 
		 myFormTitle = null;
		
          presupplier = null;
          lastFocusOwner = null;
          
        _currency = null;
        
        
        System.out.println("supplier view finalized!");
      }     
    
    /**
     * Private so that frames are made only through newIFrame, which tries reuse first. Components
     * are built before init wires listeners and blanks the form, and setSize comes last so it
     * replaces the size pack chose in initComponents.
     */
    private ifrmSupplierView()
    {
    	super();
    	
        initComponents();
    	init();

    	setSize(915,650);
    }
    
    /**
     * Only stores the supplier; nothing is shown until showMe runs.
     */
    private void presetSupplier(Supplier s)
    {
        System.out.println("set supplier");
        presupplier = s;
    }
    
    /**
     * Shows the frame first, then hands the preset supplier to the search bean. presupplier is
     * never cleared, so each later showMe call selects that supplier again.
     */
    public void showMe(boolean prefer)
    {
        super.showMe(prefer);
        if (presupplier != null)
        {
            beanSupplier.setSupplier(presupplier);
        }
    }
    
    
    /**
     * Looks for an open frame under the BLANK key. getStringKey returns that key only while no
     * supplier is loaded, so this reuses only an empty frame.
     */
    public static ifrmSupplierView newIFrame()
	{
		ifrmSupplierView ifrm = (ifrmSupplierView)reuseFrame( PAGENAME + "|" + "BLANK");
		if (ifrm == null)
			return new ifrmSupplierView();
		else
			return ifrm;
	}
    
    /**
     * Looks for an open frame keyed by this supplier's code; supplier must not be null. A reused
     * frame comes back as it is, while a new one gets the supplier preset for showMe to load.
     */
    public static ifrmSupplierView newIFrame(Supplier supplier)
	{
		ifrmSupplierView ifrm = (ifrmSupplierView)reuseFrame( PAGENAME + "|" + supplier.getCod());
		if (ifrm == null) {
			ifrm = new ifrmSupplierView();
			ifrm.presetSupplier(supplier);
		}
		return ifrm;
	}
    
    /**
     * Reuse key, which changes as soon as a supplier is loaded, so an open frame can be found
     * again by supplier code.
     */
    public String getStringKey()
    {
		if (supplier == null)
			return PAGENAME + "|" + "BLANK";
		else
			return PAGENAME + "|" + supplier.getCod();
    }
    
    /**
     * For code "ABC01" this returns "Supplier [ ABC01 ]"; displaySupplier writes the result into
     * the frame's menu item.
     */
    public String getMenuName()
    {
		if (supplier == null)
			return "Supplier";
		else
			return "Supplier [ " + supplier.getCod() + " ]";
    }
    
 

	 /**
	  * Handle a pLedger transactions Query.
	  */
	 private void handlePLedgerQuery() 
		{
		 // noteNumber stays 0 for a row with no query, which asks dlgNoteList for a new group; a
		 // stored group number opens that group instead.
		 int noteNumber = 0;
		 boolean newItem = false;
                 //
                 // get the row
                 //
                 int selectedRow = tblTransactions.convertRowIndexToModel(
                     tblTransactions.getSelectedRow()
                 );
			
		// A null or zero note group marks a new query, any other value an existing one. For
		// example 0 sets newItem, while 7 opens group 7.
		Integer noteGroup = (Integer)thisLedgerTransactionsTM.getValueAt(selectedRow, COLUMN_NOTEGROUP);
		if (noteGroup == null)
			newItem = true;
		else if (noteGroup.intValue() == 0)
			newItem = true;
		else 
			noteNumber = noteGroup.intValue();
			
		// The dialog is modal in effect, since its note count and update flag are read right after
		// showMe returns.
		dlgNoteList ed = new dlgNoteList(noteNumber);
		ed.setCreationModeOnly(true);
		ed.showMe();
		
		// A new list is saved against the ledger row only if the user added at least one note, so
		// cancelling an empty list leaves the row unchanged. An existing list turns its query back
		// on only when a stored item was changed.
		if (newItem)  // this is a new note list
			{
				if (ed.getNoteCount() > 0)   // save if contains items
					saveNewPledgerQuery(ed.getNoteGroupNumber());
			
			} else {
				
				if (ed.persistentItemUpdated())
					setQueryActive(true);
		
			 }	
			
			
		}
	

	/**
	 * Writes 1 or 0 to the row's PurchaseLedger, saves it, and only then swaps the column-0 icon.
	 * setupPopUpMenu compares that icon by reference to choose its menu labels, so the icon must
	 * change in step with the saved flag.
	 */
	private void setQueryActive(boolean active) 
	{
	    
	    
            int selectedRow = tblTransactions.convertRowIndexToModel(
                tblTransactions.getSelectedRow()
            );
		try
		{
			// Shadow column 0 holds the ledger object itself, while the visible column 0 holds
			// only its icon.
			PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
			if (active)
				
				pl.setQueryActive(1);
				
			else
				
				pl.setQueryActive(0);

				
			pl.save();

			// The same shared icon constants are used, so the reference test in setupPopUpMenu
			// sees the new state.
			if (active)
			{
				thisLedgerTransactionsTM.setValueAt(PurchaseLedger.IMAGE_QUERY_ACTIVE,selectedRow,0);
			}
			else
			{
		        thisLedgerTransactionsTM.setValueAt(PurchaseLedger.IMAGE_QUERY_HISTORY,selectedRow,0);
			}
			
		}
		catch (JDataUserException exc)
		{
		  // A save failure is rethrown unchecked, and in that case the icon has not been changed.
		  throw new RuntimeException("Error Updating Query on PLedger", exc);
		}
		
		
		
		
	}

/** This method is called from within the constructor to
 * initialize the form.
 */
private void initComponents() {//GEN-BEGIN:initComponents
    // Builds every component and wires each listener to a handler method below. The listeners hold
    // no logic of their own, so behaviour changes belong in those handlers.
    transPopup = new javax.swing.JPopupMenu();
    mnuUnpassedReasons = new javax.swing.JMenuItem();
    mnuEditAlloc = new javax.swing.JMenuItem();
    popupOnTrans = new javax.swing.JPopupMenu();
    mnuQuery = new javax.swing.JMenuItem();
    mnuQueryOff = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JSeparator();
    mnuTransView = new javax.swing.JMenuItem();
    mnuTransDelete = new javax.swing.JMenuItem();
    mnuAllocation = new javax.swing.JMenu();
    mniViewAlloc = new javax.swing.JMenuItem();
    mniEmailAlloc = new javax.swing.JMenuItem();
    mnuEditAlloc1 = new javax.swing.JMenuItem();
    mniReverseAlloc = new javax.swing.JMenuItem();
    popupTxAlloc = new javax.swing.JPopupMenu();
    mnuAllocateTx = new javax.swing.JMenuItem();
    mnuReverseTx = new javax.swing.JMenuItem();
    btngSupplierStatus = new javax.swing.ButtonGroup();
    toolbar = new javax.swing.JToolBar();
    toolSave = new javax.swing.JButton();
    jSeparator1 = new javax.swing.JSeparator();
    panelReporting = new ie.galrirel.beans.PanelReportIcons();
    main = new javax.swing.JPanel();
    tbpBody = new javax.swing.JTabbedPane();
    panelAccount = new javax.swing.JPanel();
    jSplitPane1 = new javax.swing.JSplitPane();
    srlAgedDebt = new javax.swing.JScrollPane();
    tblAgedDebt = new javax.swing.JTable();
    tbpTransactions = new javax.swing.JTabbedPane();
    panelTrans = new javax.swing.JPanel();
    jPanel1 = new javax.swing.JPanel();
    srlTransactions = new javax.swing.JScrollPane();
    tblTransactions = new javax.swing.JTable();
    jPanel3 = new javax.swing.JPanel();
    jbAllocate = new javax.swing.JButton();
    jPanel4 = new javax.swing.JPanel();
    panelLegend = new javax.swing.JPanel();
    lblLegendQuery = new javax.swing.JLabel();
    lblLegendHistory = new javax.swing.JLabel();
    jCheckBox1 = new javax.swing.JCheckBox();
    jCheckFilterPL = new javax.swing.JCheckBox();
    panelTransControls = new javax.swing.JPanel();
    btnCancel = new javax.swing.JButton();
    btnOK = new javax.swing.JButton();
    panelRemaining = new javax.swing.JPanel();
    lblRemaining = new javax.swing.JLabel();
    ftxUnallocated = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
    panelClaims = new javax.swing.JPanel();
    panelClaimsTable = new ie.galrirel.beans.PanelDetailsTable();
    panelNotes = new javax.swing.JPanel();
    beanNote = new ie.galrirel.beans.beanNoteEditor();
    jPanel16 = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    tblSubsidaries = new javax.swing.JTable();
    jLabel4 = new javax.swing.JLabel();
    jPanel5 = new javax.swing.JPanel();
    jPanel6 = new javax.swing.JPanel();
    btnNewSub = new javax.swing.JButton();
    btnDeleteSub = new javax.swing.JButton();
    top1 = new javax.swing.JPanel();
    top2 = new javax.swing.JPanel();
    panelSupplier = new javax.swing.JPanel();
    lblSupplier = new javax.swing.JLabel();
    lblName = new javax.swing.JLabel();
    lblAddress = new javax.swing.JLabel();
    beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
    ftxtSName = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd1 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd2 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd3 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    ftxtSAdd4 = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatString());
    jPanel7 = new javax.swing.JPanel();
    SupplierStatus = new javax.swing.JPanel();
    rbtnSuspended = new javax.swing.JRadioButton();
    rbtnNormal = new javax.swing.JRadioButton();
    tbpHeader = new javax.swing.JTabbedPane();
    panelCreditTerms = new javax.swing.JPanel();
    lblCreditDays = new javax.swing.JLabel();
    lblAgreedRate = new javax.swing.JLabel();
    ftxtAgreedRate = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
    jLabel9 = new javax.swing.JLabel();
    ftxtCreditDays = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatNumber());
    lblVatCode = new javax.swing.JLabel();
    comboVat = new ie.galrirel.accounts.common.ComboVat();
    lblVatNumber = new javax.swing.JLabel();
    txtVatNumber = new javax.swing.JTextField();
    jPanel2 = new javax.swing.JPanel();
    cbxRemittanceRequired = new javax.swing.JCheckBox();
    lblPaymentMethod = new javax.swing.JLabel();
    txtBankSortCode = new javax.swing.JTextField();
    lblBankSortCode = new javax.swing.JLabel();
    lblBankAccountCode = new javax.swing.JLabel();
    txtBankAccountCode = new javax.swing.JTextField();
    lblDefaultNominal = new javax.swing.JLabel();
    beanNominalSearch = new ie.galrirel.beans.BeanNominalSearch();
    beanDescription1 = new ie.galrirel.beans.BeanOneLineDescription();
    beanPaymentMethod = new ie.galrirel.beans.BeanPaymentMethodCombo();
    currencyCombo = new CurrencyCombo();
    jLabel1 = new javax.swing.JLabel();
    creditorsControlCombo1 = new ie.galrirel.accounts.nominalUI.CreditorsControlCombo();
    panelContacts = new ie.galrirel.accounts.common.PanelContacts();
    mbrOptions = new javax.swing.JMenuBar();
    mnuFile = new javax.swing.JMenu();
    mnuSave = new javax.swing.JMenuItem();
    sprFile = new javax.swing.JSeparator();
    mnuExit = new javax.swing.JMenuItem();
    mnuReports = new javax.swing.JMenu();
    mnuAlloc = new javax.swing.JMenuItem();

    mnuUnpassedReasons.setText("Unpassed Reasons");
    mnuUnpassedReasons.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuUnpassedReasonsActionPerformed(evt);
      }
    });

    transPopup.add(mnuUnpassedReasons);

    mnuEditAlloc.setText("Edit Allocation");
    mnuEditAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuEditAllocActionPerformed(evt);
      }
    });

    transPopup.add(mnuEditAlloc);

    // The "Item" text is a placeholder; setupPopUpMenu relabels it as Create, Edit or View query
    // before each popup is shown.
    mnuQuery.setText("Item");
    mnuQuery.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuQueryActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuQuery);

    mnuQueryOff.setText("Set Query InActive");
    mnuQueryOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuQueryOffActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuQueryOff);

    popupOnTrans.add(jSeparator3);

    mnuTransView.setText("View Invoice");
    mnuTransView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuTransViewActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuTransView);

    mnuTransDelete.setText("Delete");
    mnuTransDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuTransDeleteActionPerformed(evt);
      }
    });

    popupOnTrans.add(mnuTransDelete);

    // setupPopUpMenu enables the items of this submenu only for ledger rows that already carry an
    // allocation.
    mnuAllocation.setText("Allocation");
    mniViewAlloc.setText("View/Print Allocation");
    mniViewAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniViewAllocActionPerformed(evt);
      }
    });

    mnuAllocation.add(mniViewAlloc);

    mniEmailAlloc.setText("Email Allocation");
    mniEmailAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniEmailAllocActionPerformed(evt);
      }
    });

    mnuAllocation.add(mniEmailAlloc);

    mnuEditAlloc1.setText("Edit Allocation");
    mnuEditAlloc1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuEditAlloc1ActionPerformed(evt);
      }
    });

    mnuAllocation.add(mnuEditAlloc1);

    mniReverseAlloc.setText("Reverse Allocation");
    mniReverseAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniReverseAllocActionPerformed(evt);
      }
    });

    mnuAllocation.add(mniReverseAlloc);

    popupOnTrans.add(mnuAllocation);

    // This popup replaces popupOnTrans while allocating is true, offering only the fill and clear
    // actions on the selected rows.
    mnuAllocateTx.setText("Auto Allocation");
    mnuAllocateTx.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuAllocateTxActionPerformed(evt);
      }
    });

    popupTxAlloc.add(mnuAllocateTx);

    mnuReverseTx.setText("Reverse Allocation");
    mnuReverseTx.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuReverseTxActionPerformed(evt);
      }
    });

    popupTxAlloc.add(mnuReverseTx);

    setClosable(true);
    // Closing is left to the internalFrameClosing listener added in init, which commits field
    // values and runs handleExit; the frame only goes away through dispose() there.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Supplier Editor");
    setMinimumSize(new java.awt.Dimension(840, 580));
    setName("ifrmSupplierEditor");
    setPreferredSize(new java.awt.Dimension(870, 650));
    toolbar.setFloatable(false);
    toolbar.setFocusable(false);
    // The save button starts disabled and is enabled by dirty() once something is edited.
    toolSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
    toolSave.setEnabled(false);
    toolSave.setFocusable(false);
    toolSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        toolSaveActionPerformed(evt);
      }
    });
    toolSave.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        toolSaveFocusGained(evt);
      }
    });

    toolbar.add(toolSave);

    jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
    jSeparator1.setMaximumSize(new java.awt.Dimension(5, 30));
    jSeparator1.setMinimumSize(new java.awt.Dimension(5, 30));
    jSeparator1.setPreferredSize(new java.awt.Dimension(5, 30));
    toolbar.add(jSeparator1);

    panelReporting.setFocusable(false);
    panelReporting.setReportSource(reportable);
    toolbar.add(panelReporting);

    getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

    main.setLayout(new java.awt.BorderLayout());

    tbpBody.setName("tbpSupplier");
    tbpBody.setPreferredSize(new java.awt.Dimension(541, 250));
    panelAccount.setLayout(new java.awt.BorderLayout());
    jSplitPane1.setDividerLocation(75);
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    srlAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder("Aged Debt Analysis"));
    srlAgedDebt.setMinimumSize(new java.awt.Dimension(460, 36));
    srlAgedDebt.setPreferredSize(new java.awt.Dimension(460, 36));
    // Placeholder model; loadAccountTab and blank replace it with the manager's aged-debt model.
    tblAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
      }
    ) {
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    tblAgedDebt.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
    // Clicking any aged-debt cell refilters the transaction list to the age bucket of that column.
    tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblAgedDebtMouseClicked(evt);
      }
    });

    srlAgedDebt.setViewportView(tblAgedDebt);

    jSplitPane1.setLeftComponent(srlAgedDebt);

    panelTrans.setLayout(new java.awt.BorderLayout());
    panelTrans.setMinimumSize(new java.awt.Dimension(157, 150));
    jPanel1.setLayout(new java.awt.BorderLayout());
    srlTransactions.setAlignmentX(0.0F);
    srlTransactions.setAlignmentY(0.0F);
    srlTransactions.setMaximumSize(null);
    srlTransactions.setMinimumSize(null);
    // Placeholder; formatTransactionTable installs the real model, sorter and editors.
    tblTransactions.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        " ", "Date", "Type", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding"
      }
    ) {
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false
      };

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    // JTable fires "tableCellEditor" when a cell edit starts or stops, which lets the remaining
    // figure refresh after each allocation entry.
    tblTransactions.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        tblTransactionsPropertyChange(evt);
      }
    });
    tblTransactions.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tblTransactionsMouseClicked(evt);
      }
    });

    srlTransactions.setViewportView(tblTransactions);

    jPanel1.add(srlTransactions, java.awt.BorderLayout.CENTER);

    // Enabled by selectTranTable once a transaction row is selected.
    jbAllocate.setText("Allocate");
    jbAllocate.setEnabled(false);
    jbAllocate.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbAllocate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jbAllocateActionPerformed(evt);
      }
    });

    jPanel3.add(jbAllocate);

    jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

    panelTrans.add(jPanel1, java.awt.BorderLayout.CENTER);

    jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.X_AXIS));

    panelLegend.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    lblLegendQuery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
    lblLegendQuery.setText("Active Query");
    lblLegendQuery.setFocusable(false);
    lblLegendQuery.setPreferredSize(null);
    panelLegend.add(lblLegendQuery);

    lblLegendHistory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")));
    lblLegendHistory.setText("Query History");
    lblLegendHistory.setFocusable(false);
    lblLegendHistory.setPreferredSize(null);
    panelLegend.add(lblLegendHistory);

    // Disabled and always ticked, so it acts only as a legend entry beside the query icons.
    jCheckBox1.setSelected(true);
    jCheckBox1.setText("Invoice Passed");
    jCheckBox1.setEnabled(false);
    jCheckBox1.setPreferredSize(null);
    panelLegend.add(jCheckBox1);

    // Its state is passed to every loadAndFilter call, and toggling it refilters the current
    // bucket.
    jCheckFilterPL.setText("Filter P&L Entries");
    jCheckFilterPL.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jCheckFilterPL.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jCheckFilterPL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCheckFilterPLActionPerformed(evt);
      }
    });

    panelLegend.add(jCheckFilterPL);

    jPanel4.add(panelLegend);

    // init hides this panel and panelRemaining; they are shown only while an allocation is being
    // edited.
    panelTransControls.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    btnCancel.setText("Cancel");
    btnCancel.setPreferredSize(null);
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    });

    panelTransControls.add(btnCancel);

    btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
    btnOK.setText("OK");
    btnOK.setPreferredSize(null);
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnOKActionPerformed(evt);
      }
    });

    panelTransControls.add(btnOK);

    jPanel4.add(panelTransControls);

    panelRemaining.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
    panelRemaining.setMaximumSize(new java.awt.Dimension(100, 100));
    lblRemaining.setText("Remaining");
    lblRemaining.setFocusable(false);
    lblRemaining.setMaximumSize(null);
    lblRemaining.setMinimumSize(null);
    lblRemaining.setPreferredSize(null);
    panelRemaining.add(lblRemaining);

    // Read-only display of the allocation's remaining amount, refreshed from getCurrentRemaining.
    ftxUnallocated.setColumns(10);
    ftxUnallocated.setEditable(false);
    ftxUnallocated.setDisabledTextColor(new java.awt.Color(255, 255, 255));
    ftxUnallocated.setFocusable(false);
    ftxUnallocated.setMinimumSize(new java.awt.Dimension(50, 21));
    panelRemaining.add(ftxUnallocated);

    jPanel4.add(panelRemaining);

    panelTrans.add(jPanel4, java.awt.BorderLayout.SOUTH);

    tbpTransactions.addTab("Transactions", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/table_sql.png")), panelTrans);

    panelClaims.setLayout(new java.awt.GridBagLayout());
    panelClaims.setMinimumSize(new java.awt.Dimension(157, 150));
    panelClaimsTable.setDoubleBuffered(false);
    panelClaimsTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        " "
      }
    ));
    // This addActionListener declares TooManyListenersException, which means the panel takes a
    // single listener; the claims handler is that one.
    try {
      panelClaimsTable.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          panelClaimsTableActionPerformed(evt);
        }
      });

    } catch (java.util.TooManyListenersException e) {
      e.printStackTrace();
    }
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    panelClaims.add(panelClaimsTable, gridBagConstraints);

    tbpTransactions.addTab("Claims", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/table_selection_all.png")), panelClaims);

    jSplitPane1.setRightComponent(tbpTransactions);

    panelAccount.add(jSplitPane1, java.awt.BorderLayout.CENTER);

    tbpBody.addTab("Account", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/money.png")), panelAccount);

    panelNotes.setLayout(new java.awt.BorderLayout());
    beanNote.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Note", 4, 2));
    panelNotes.add(beanNote, java.awt.BorderLayout.CENTER);

    tbpBody.addTab("Notes", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/text.png")), panelNotes);

    jPanel16.setLayout(new java.awt.BorderLayout());
    jPanel16.setBorder(javax.swing.BorderFactory.createTitledBorder("Group Members"));
    // Placeholder; buildAccountGroupsTM replaces it with the group-member model.
    tblSubsidaries.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        new Object [0],
        new Object [0],
        new Object [0],
        new Object [0]
      },
      new String [] {

      }
    ));
    jScrollPane3.setViewportView(tblSubsidaries);

    jPanel16.add(jScrollPane3, java.awt.BorderLayout.CENTER);

    jPanel16.add(jLabel4, java.awt.BorderLayout.NORTH);

    jPanel6.setLayout(new java.awt.GridBagLayout());
    // Both group buttons stay disabled until fillDetailsAcGroups finds that the supplier is not
    // itself a group member.
    btnNewSub.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
    btnNewSub.setMnemonic('N');
    btnNewSub.setEnabled(false);
    btnNewSub.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    btnNewSub.setMargin(new java.awt.Insets(2, 2, 3, 2));
    btnNewSub.setMaximumSize(new java.awt.Dimension(70, 20));
    btnNewSub.setMinimumSize(new java.awt.Dimension(20, 20));
    btnNewSub.setPreferredSize(new java.awt.Dimension(25, 20));
    btnNewSub.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnNewSubActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(8, 2, 2, 2);
    jPanel6.add(btnNewSub, gridBagConstraints);

    btnDeleteSub.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
    btnDeleteSub.setMnemonic('D');
    btnDeleteSub.setEnabled(false);
    btnDeleteSub.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    btnDeleteSub.setMargin(new java.awt.Insets(2, 2, 3, 2));
    btnDeleteSub.setMaximumSize(new java.awt.Dimension(70, 20));
    btnDeleteSub.setMinimumSize(new java.awt.Dimension(20, 20));
    btnDeleteSub.setPreferredSize(new java.awt.Dimension(25, 20));
    btnDeleteSub.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDeleteSubActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    jPanel6.add(btnDeleteSub, gridBagConstraints);

    jPanel5.add(jPanel6);

    jPanel16.add(jPanel5, java.awt.BorderLayout.EAST);

    tbpBody.addTab("Supplier Group", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/package.png")), jPanel16);

    main.add(tbpBody, java.awt.BorderLayout.CENTER);

    top1.setLayout(new java.awt.BorderLayout());
    top2.setLayout(new javax.swing.BoxLayout(top2, javax.swing.BoxLayout.X_AXIS));
    panelSupplier.setLayout(new java.awt.GridBagLayout());
    panelSupplier.setBorder(javax.swing.BorderFactory.createTitledBorder("Details"));
    panelSupplier.setPreferredSize(new java.awt.Dimension(260, 140));
    lblSupplier.setText("Supplier");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelSupplier.add(lblSupplier, gridBagConstraints);

    lblName.setText("Name");
    lblName.setMaximumSize(new java.awt.Dimension(260, 15));
    lblName.setMinimumSize(new java.awt.Dimension(260, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.2;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelSupplier.add(lblName, gridBagConstraints);

    lblAddress.setText("Address");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 2, 2, 2);
    panelSupplier.add(lblAddress, gridBagConstraints);

    // The "Supplier" property change from this bean is what loads a supplier into the form.
    beanSupplier.setMaximumSize(new java.awt.Dimension(120, 22));
    beanSupplier.setMinimumSize(new java.awt.Dimension(120, 22));
    beanSupplier.setName("SupplierBean");
    beanSupplier.setPreferredSize(new java.awt.Dimension(120, 22));
    beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        beanSupplierPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 4);
    panelSupplier.add(beanSupplier, gridBagConstraints);

    ftxtSName.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSName.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSName.setName("txtName");
    ftxtSName.setPreferredSize(new java.awt.Dimension(120, 20));
    // Each committed value of this field is written straight into supplier; commitChanges writes
    // it again later if it still differs.
    ftxtSName.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSNamePropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSName, gridBagConstraints);

    ftxtSAdd1.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd1.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd1.setName("txtAdd1");
    ftxtSAdd1.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd1PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 4);
    panelSupplier.add(ftxtSAdd1, gridBagConstraints);

    ftxtSAdd2.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd2.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd2.setName("txtAdd2");
    ftxtSAdd2.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd2.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd2PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSAdd2, gridBagConstraints);

    ftxtSAdd3.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd3.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd3.setName("txtAdd3");
    ftxtSAdd3.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd3.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd3PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSAdd3, gridBagConstraints);

    ftxtSAdd4.setMaximumSize(new java.awt.Dimension(200, 20));
    ftxtSAdd4.setMinimumSize(new java.awt.Dimension(120, 20));
    ftxtSAdd4.setName("txtAdd3");
    ftxtSAdd4.setPreferredSize(new java.awt.Dimension(120, 20));
    ftxtSAdd4.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtSAdd4PropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
    panelSupplier.add(ftxtSAdd4, gridBagConstraints);

    top2.add(panelSupplier);

    jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Supplier Status"));
    SupplierStatus.setLayout(new java.awt.GridBagLayout());
    SupplierStatus.setMinimumSize(new java.awt.Dimension(90, 55));
    SupplierStatus.setPreferredSize(new java.awt.Dimension(90, 55));
    // The action handler checks authority; the property-change handler below does nothing.
    rbtnSuspended.setText("Suspended");
    rbtnSuspended.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rbtnSuspended.setMargin(new java.awt.Insets(0, 0, 0, 0));
    rbtnSuspended.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rbtnSuspendedActionPerformed(evt);
      }
    });
    rbtnSuspended.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        rbtnSuspendedPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
    SupplierStatus.add(rbtnSuspended, gridBagConstraints);

    rbtnNormal.setText("Normal");
    rbtnNormal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rbtnNormal.setMargin(new java.awt.Insets(0, 0, 0, 0));
    rbtnNormal.setMaximumSize(new java.awt.Dimension(71, 15));
    rbtnNormal.setMinimumSize(new java.awt.Dimension(71, 15));
    rbtnNormal.setPreferredSize(new java.awt.Dimension(71, 15));
    rbtnNormal.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rbtnNormalActionPerformed(evt);
      }
    });
    rbtnNormal.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        rbtnNormalPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    SupplierStatus.add(rbtnNormal, gridBagConstraints);

    jPanel7.add(SupplierStatus);

    top2.add(jPanel7);

    tbpHeader.setMinimumSize(new java.awt.Dimension(595, 144));
    panelCreditTerms.setLayout(new java.awt.GridBagLayout());
    lblCreditDays.setText("Credit Days ");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblCreditDays, gridBagConstraints);

    lblAgreedRate.setText("Agreed Rate");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblAgreedRate, gridBagConstraints);

    // Enter commits the typed rate through the action handler, and the resulting "value" change
    // stores it in supplier.
    ftxtAgreedRate.setMaximumSize(new java.awt.Dimension(100, 20));
    ftxtAgreedRate.setMinimumSize(new java.awt.Dimension(100, 20));
    ftxtAgreedRate.setName("txtAgreedRate");
    ftxtAgreedRate.setPreferredSize(new java.awt.Dimension(100, 20));
    ftxtAgreedRate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ftxtAgreedRateActionPerformed(evt);
      }
    });
    ftxtAgreedRate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtAgreedRatePropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(ftxtAgreedRate, gridBagConstraints);

    jLabel9.setText("Currency");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(jLabel9, gridBagConstraints);

    ftxtCreditDays.setMaximumSize(new java.awt.Dimension(80, 20));
    ftxtCreditDays.setMinimumSize(new java.awt.Dimension(80, 20));
    ftxtCreditDays.setName("txtCreditDays");
    ftxtCreditDays.setPreferredSize(new java.awt.Dimension(80, 20));
    // A committed value is narrowed to a short credit period in supplier's terms.
    ftxtCreditDays.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        ftxtCreditDaysPropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(ftxtCreditDays, gridBagConstraints);

    lblVatCode.setText("Vat Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblVatCode, gridBagConstraints);

    comboVat.setName("cmbVat");
    comboVat.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        comboVatActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(comboVat, gridBagConstraints);

    lblVatNumber.setText("Vat Number");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblVatNumber, gridBagConstraints);

    txtVatNumber.setMinimumSize(new java.awt.Dimension(100, 20));
    txtVatNumber.setName("txtVatNumber");
    txtVatNumber.setPreferredSize(new java.awt.Dimension(100, 20));
    // Each focus loss stores the trimmed VAT number in supplier.
    txtVatNumber.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtVatNumberFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(txtVatNumber, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    panelCreditTerms.add(jPanel2, gridBagConstraints);

    cbxRemittanceRequired.setText("Remittance Required");
    cbxRemittanceRequired.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    cbxRemittanceRequired.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cbxRemittanceRequired.setName("cbxRemittance");
    cbxRemittanceRequired.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbxRemittanceRequiredActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panelCreditTerms.add(cbxRemittanceRequired, gridBagConstraints);

    lblPaymentMethod.setText("Payment Method");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblPaymentMethod, gridBagConstraints);

    txtBankSortCode.setMinimumSize(new java.awt.Dimension(100, 20));
    txtBankSortCode.setName("txtBankSortCode");
    txtBankSortCode.setPreferredSize(new java.awt.Dimension(100, 20));
    txtBankSortCode.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtBankSortCodeFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(txtBankSortCode, gridBagConstraints);

    lblBankSortCode.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblBankSortCode.setText("Bank Sort Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblBankSortCode, gridBagConstraints);

    lblBankAccountCode.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblBankAccountCode.setText("Bank Account Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(lblBankAccountCode, gridBagConstraints);

    txtBankAccountCode.setMinimumSize(new java.awt.Dimension(100, 20));
    txtBankAccountCode.setName("txtBankAccountCode");
    txtBankAccountCode.setPreferredSize(new java.awt.Dimension(100, 20));
    txtBankAccountCode.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtBankAccountCodeFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(txtBankAccountCode, gridBagConstraints);

    lblDefaultNominal.setText("Default Nominal Code");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    panelCreditTerms.add(lblDefaultNominal, gridBagConstraints);

    // Disabled until enableEverything(true) runs for a loaded supplier.
    beanNominalSearch.setEnabled(false);
    beanNominalSearch.setName("beanNominalSearch");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(beanNominalSearch, gridBagConstraints);

    beanDescription1.setName("beanNominalDescription");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(1, 2, 1, 0);
    panelCreditTerms.add(beanDescription1, gridBagConstraints);

    beanPaymentMethod.setName("beanPayMethod");
    beanPaymentMethod.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        beanPaymentMethodActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(beanPaymentMethod, gridBagConstraints);

    currencyCombo.setName("cmbCurrency");
    // Item events go to the veto handler, which can refuse a change of currency.
    currencyCombo.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        currencyComboItemStateChanged(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(currencyCombo, gridBagConstraints);

    jLabel1.setText("Nominal control");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(jLabel1, gridBagConstraints);

    creditorsControlCombo1.setName("cmbNominalCtl");
    creditorsControlCombo1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        creditorsControlCombo1ActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    panelCreditTerms.add(creditorsControlCombo1, gridBagConstraints);

    tbpHeader.addTab("Credit Terms", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/details.png")), panelCreditTerms);

    panelContacts.setName("pnlContacts");
    panelContacts.setPreferredSize(new java.awt.Dimension(300, 130));
    tbpHeader.addTab("Contacts", new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/users4.png")), panelContacts);

    top2.add(tbpHeader);

    top1.add(top2, java.awt.BorderLayout.WEST);

    main.add(top1, java.awt.BorderLayout.NORTH);

    getContentPane().add(main, java.awt.BorderLayout.CENTER);

    mbrOptions.setFocusable(false);
    mnuFile.setText("File");
    mnuSave.setText("Save");
    mnuFile.add(mnuSave);

    mnuFile.add(sprFile);

    mnuExit.setText("Exit");
    mnuExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuExitActionPerformed(evt);
      }
    });

    mnuFile.add(mnuExit);

    mbrOptions.add(mnuFile);

    mnuReports.setText("Reports");
    mnuAlloc.setText("Allocations");
    mnuAlloc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mnuAllocActionPerformed(evt);
      }
    });

    mnuReports.add(mnuAlloc);

    mbrOptions.add(mnuReports);

    setJMenuBar(mbrOptions);

    // Sizes the frame from preferred sizes; the constructor's setSize afterwards overrides the
    // result.
    pack();
  }//GEN-END:initComponents

    /**
     * By the time this runs the button group has already moved the selection to Suspended. The
     * handler puts Normal back at once and reselects Suspended only if the operator passes the
     * authority check. A click while already suspended changes nothing.
     */
    private void rbtnSuspendedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbtnSuspendedActionPerformed
        // disallow Suspension if no authority
        if (supplierSuspended == false)
        {
            // reset back to normal
            rbtnNormal.setSelected(true);
            // Whether the check demands authorisation comes from the un-suspend setting, and the
            // same setting is used for suspending as well.
            boolean ok = false;
            OperatorHasAuthority au = null;
            if (SystemConfiguration.isAuthorisationRequiredForUnSuspend())
                au = new OperatorHasAuthority(true);
            else
                au = new OperatorHasAuthority(false);
            ok = au.isAuthorised();
            if (ok)
            {
                rbtnSuspended.setSelected(true);
                supplierSuspended = true;
            }
        }
    }//GEN-LAST:event_rbtnSuspendedActionPerformed

    private void rbtnNormalPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_rbtnNormalPropertyChange
    }//GEN-LAST:event_rbtnNormalPropertyChange

    private void rbtnSuspendedPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_rbtnSuspendedPropertyChange
    }//GEN-LAST:event_rbtnSuspendedPropertyChange

    /**
     * Mirror of the suspend handler: the button group has already selected Normal, so Suspended is
     * restored first and Normal is chosen again only after authorisation. A click while already
     * normal does nothing.
     */
    private void rbtnNormalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbtnNormalActionPerformed
        // disallow reversal of suspension if no authority
        if (supplierSuspended == true)
        {
            // reset back to suspended
            rbtnSuspended.setSelected(true);
            boolean ok = false;
            OperatorHasAuthority au = null;
            if (SystemConfiguration.isAuthorisationRequiredForUnSuspend())
                au = new OperatorHasAuthority(true);
            else
                au = new OperatorHasAuthority(false);
            ok = au.isAuthorised();
            if (ok)
            {
                rbtnNormal.setSelected(true);
                supplierSuspended = false;
            }
        }
    }//GEN-LAST:event_rbtnNormalActionPerformed

    private void ftxtSAdd4PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd4PropertyChange
    }//GEN-LAST:event_ftxtSAdd4PropertyChange

    /**
     * Refilters using whichever aged-debt column is selected. The guard is needed because a blank
     * form has no supplier code to filter by.
     */
    private void jCheckFilterPLActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckFilterPLActionPerformed
        if (supplier != null) reloadDetailTableModel();
    }//GEN-LAST:event_jCheckFilterPLActionPerformed

    private void ftxtAgreedRateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ftxtAgreedRateActionPerformed
        try
	{
		// Pressing Enter commits the typed text, so the value property fires and the rate reaches
		// supplier. Text that cannot be parsed is ignored and the previous value stays.
		ftxtAgreedRate.commitEdit();
	}
	catch (ParseException exc)
	{
		
	}
    }//GEN-LAST:event_ftxtAgreedRateActionPerformed
 
    /**
     * Acts only on SELECTED events. In VCM_INIT nothing happens, and in VCM_VETO the nested event
     * fired by restoring the combo also falls through. In VCM_NORMAL a change is refused while
     * supplier has an agreed rate; otherwise it is accepted. Example: with no agreed rate,
     * choosing a foreign currency sets _currency and enables the rate field, while choosing the
     * home currency disables it.
     */
    private void currencyComboItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_currencyComboItemStateChanged
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
		//
		// if we are vetoing, reset to last
		//
		if (_vetoCurrencyMode == VCM_NORMAL)
			{
			// isnullAgreed false means a rate is stored. The combo is then reset to _currency
			// while VCM_VETO is held, so that reset is not itself checked.
			if (!supplier.isnullAgreed()) // check if possible
				{
					Helper.msgBoxI(Helper.getMasterFrame(),"Cannot change currency when an agreed rate is set","Agreed Rate Set");
					// veto and reset to last
					_vetoCurrencyMode  = VCM_VETO;
					currencyCombo.setSelectedItem(_currency);
					_vetoCurrencyMode  = VCM_NORMAL;
					return;
				}
                        // Copies the creditors control selection into supplier at the same moment,
                        // so valid() later compares it against the new currency.
                        if (creditorsControlCombo1.getSelectedNominal() != null)
                        {
                            supplier.setCreditControl(creditorsControlCombo1.getSelectedNominal().getCod());      
                        }
                        
			// Remembered as the value any later veto restores.
			_currency = currencyCombo.getSelectedCurrency();
			ftxtAgreedRate.setEnabled(_currency != null && !_currency.getCod().equals(ForeignExchange.HOME_CURRENCY.getCod()));
			}
		
		 
		}
    }//GEN-LAST:event_currencyComboItemStateChanged

    private void beanPaymentMethodActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_beanPaymentMethodActionPerformed
    }//GEN-LAST:event_beanPaymentMethodActionPerformed

    /**
     * A null selection leaves the stored code unchanged; only commitChanges writes null for an
     * empty selection.
     */
    private void creditorsControlCombo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_creditorsControlCombo1ActionPerformed
        if (creditorsControlCombo1.getSelectedNominal() != null)
        {
            supplier.setCreditControl(creditorsControlCombo1.getSelectedNominal().getCod());      
        }
    }//GEN-LAST:event_creditorsControlCombo1ActionPerformed

    private void txtBankAccountCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtBankAccountCodeFocusLost
    }//GEN-LAST:event_txtBankAccountCodeFocusLost

    private void txtBankSortCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtBankSortCodeFocusLost
    }//GEN-LAST:event_txtBankSortCodeFocusLost

    private void cbxRemittanceRequiredActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbxRemittanceRequiredActionPerformed
        // Keeps the rule that a supplier on the remittance run must have a payment type. Ticking
        // without one unticks the box again and shows an error. displaySupplier applies the same
        // rule to stored data.
        if (cbxRemittanceRequired.isSelected() && beanPaymentMethod.getSelectedPaymentType() == null)
        {
            cbxRemittanceRequired.setSelected(false);
            Helper.msgBox(this,"You must specify a Payment Type if this Supplier is to be on Remittance Run","No Payment Type Specified",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cbxRemittanceRequiredActionPerformed

    private void btnDeleteSubActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteSubActionPerformed
            deleteSlave();
    }//GEN-LAST:event_btnDeleteSubActionPerformed

    private void btnNewSubActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewSubActionPerformed
            addSlave();
    }//GEN-LAST:event_btnNewSubActionPerformed

    private void mnuReverseTxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuReverseTxActionPerformed
        // Clears the allocated amount of each selected row while allocating.
        handleRevAllocTx();
    }//GEN-LAST:event_mnuReverseTxActionPerformed

    private void mnuAllocateTxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAllocateTxActionPerformed
        // Fills the allocated amount of the selected rows from the remaining figure.
        handleAllocTx();
    }//GEN-LAST:event_mnuAllocateTxActionPerformed

    private void mnuEditAlloc1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditAlloc1ActionPerformed
        handleEditAllocation(false);
    }//GEN-LAST:event_mnuEditAlloc1ActionPerformed

    private void mniReverseAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniReverseAllocActionPerformed
        handleReverseAlloc();
    }//GEN-LAST:event_mniReverseAllocActionPerformed

    private void tblTransactionsPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_tblTransactionsPropertyChange
        // Only editor start and stop events matter here; other table property changes are ignored.
        if (evt.getPropertyName().equals("tableCellEditor"))
        {
            if (thisProcessPurchaseAllocation == null)
            {
                // With no allocation process yet the box shows 0.00, a zero set to two decimal
                // places.
                ftxUnallocated.setValue(BigDecimal.valueOf(0L).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            else
            {
                ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
            }
        }
        
    }//GEN-LAST:event_tblTransactionsPropertyChange

    private void mniEmailAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniEmailAllocActionPerformed
        // Loads the allocations recorded against the selected ledger row's ser and typ, then
        // emails them as a remittance advice. A NullPointerException from the report is shown as
        // "No Allocation Information Found".
        rptRemittanceAdvice rpt = new rptRemittanceAdvice();
        int selectedRow = tblTransactions.convertRowIndexToModel(
                tblTransactions.getSelectedRow()
            );
        
        PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
        
        int ser = pl.getSer();
        int typ = pl.getTyp();
        rpt.getAllocations(ser, typ);
        try {
            rpt.sendByEmail(getDesktopPane());
        }catch (NullPointerException npe){
            JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
        }
    }//GEN-LAST:event_mniEmailAllocActionPerformed

    private void mniViewAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniViewAllocActionPerformed
        // Same lookup as the email action, but the remittance advice is previewed as a PDF at 700
        // by 900.
        rptRemittanceAdvice rpt = new rptRemittanceAdvice();
        int selectedRow = tblTransactions.convertRowIndexToModel(
                tblTransactions.getSelectedRow()
            );
        
        PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
        
        int ser = pl.getSer();
        int typ = pl.getTyp();
        
        rpt.getAllocations(ser, typ);
        
        try {
            rpt.previewPDF(700, 900);
        }catch (NullPointerException npe){
            JOptionPane.showMessageDialog(this, "No Allocation Information Found.");
        }
    }//GEN-LAST:event_mniViewAllocActionPerformed

    private void toolSaveFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_toolSaveFocusGained
          // getOppositeComponent is the component that lost focus to the save button. It is kept
          // so handleSave can hand focus back once the save ends.
          if (evt.getID() == FocusEvent.FOCUS_GAINED)
        {
              lastFocusOwner = evt.getOppositeComponent();
        }
    }//GEN-LAST:event_toolSaveFocusGained

    private void txtVatNumberFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVatNumberFocusLost
        // Stored trimmed. commitChanges compares trimmed text too, so spaces alone never count as
        // a change.
        String val = txtVatNumber.getText().trim();
        supplier.setVatnumber(val);
    }//GEN-LAST:event_txtVatNumberFocusLost

    /**
     * Works only when ledger editing is allowed. Invoices and credit notes are deleted through
     * ProcessPLedger after a confirmation prompt. Cheque payments are deleted only when batchOK
     * and canEdit both hold. After a delete the row leaves the table model and the supplier's
     * cached ledger list, then the account tab reloads so the aged-debt figures follow.
     */
    private void mnuTransDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuTransDeleteActionPerformed
        int selectedRow = tblTransactions.convertRowIndexToModel(
                tblTransactions.getSelectedRow()
            );
        
        if (selectedRow == -1)
        {
            return;
        }
        
        if (!SystemConfiguration.isLedgerEditingAllowed()) return;
        
        PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
        
        // Index column value identifying the row's master entry, which removeFromTM needs together
        // with the ledger row.
        Integer master = (Integer)thisLedgerTransactionsTM.getValueAt(
                selectedRow,PurchaseAccountTableManager.INDEX_COLUMN
            );
        
        if (pl.getTyp() == PurchaseLedger.INVOICE || pl.getTyp() == PurchaseLedger.CREDIT_NOTE)
        {
            // 1 = invoice, 2 = credit note
            int mode = pl.getTyp() == PurchaseLedger.INVOICE
                    ? 1
                    : 2;

            ProcessPLedger ppl_i = new ProcessPLedger(pl, mode);

            if (Helper.msgBoxOKCancel(this,"Are you sure you wish to delete this "+ (pl.getTyp() == PurchaseLedger.INVOICE ? "Invoice" : "Credit Note") + "?","Confirm Delete"))
            {
                ppl_i.setDeleted(true);
                ppl_i.process();
                // The row is removed from the model before the reload, and the ledger object from
                // the supplier's list, so neither view shows the deleted item.
                removeFromTM(selectedRow, master);
                removePLFromSupplier(beanSupplier.getSupplier(),pl);
                reloadAccountTab();
            }

        }
        else if (pl.getTyp() == PurchaseLedger.PAYMENT_CHEQUE)
        {
            // Payments carry the extra batch and edit checks on top of the editing setting.
            if(SystemConfiguration.isLedgerEditingAllowed() && pl.batchOK()&& pl.canEdit()) {
                ProcessPurchasePayment deletePayment = new ProcessPurchasePayment(pl);
                if(Helper.msgBoxOKCancel(this,"Are you sure you wish to delete this Payment?","Confirm Delete"))
                {
                    deletePayment.deletePayment();
                    removeFromTM(selectedRow, master);
                    removePLFromSupplier(beanSupplier.getSupplier(),pl);
                    reloadAccountTab();                
                }
            }
        }
        
    }//GEN-LAST:event_mnuTransDeleteActionPerformed

    // Removes the deleted ledger entry from the supplier's cached purchase ledger list.
    private void removePLFromSupplier(Supplier supplier, PurchaseLedger pledger)
    {
        List pledgers = supplier.getPurchaseLedger();
        
        System.out.println("\n******trying to remove *******\n");
        
        Iterator iter = pledgers.iterator();
        
        while(iter.hasNext())
        {
            PurchaseLedger currentPledger = (PurchaseLedger)iter.next();
            
            System.out.println("\n" + currentPledger.getRow() + "\n");
            
            if(currentPledger == pledger)
            {
                System.out.println("removing");
                iter.remove();
            }
        }
        
        System.out.println("\n******finished remove *******\n");
    }
    
    /**
     * ledgerRow is a model index; masterRow comes from the row's index column. The table manager
     * updates its own model.
     */
    private void removeFromTM(int ledgerRow, int masterRow)
    {
        thisAccountTableManager.removeFromTM(ledgerRow, masterRow);
    }
    
    private void comboVatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comboVatActionPerformed
        // With no VAT selected the stored code is left as it was.
        if (comboVat.getVat() != null)
            supplier.setVatcode(comboVat.getVat().getCod());
    }//GEN-LAST:event_comboVatActionPerformed

    private void handleNominal()
	{
            // Only leaf nominals can be a supplier's default nominal. A non-leaf choice is
            // rejected with a warning and the search is cleared. getNominal() must not return null
            // when this runs.
            if (beanNominalSearch.getNominal().isLeaf())
            {
                supplier.setDefaultNominal(beanNominalSearch.getNominal().getCod());
            }
            else
            {
                Helper.msgBox(this,"Selected nominal not a leaf node","Warning",JOptionPane.WARNING_MESSAGE);
                beanNominalSearch.setNominal((Nominal)null);
            }
	}
    
    /**
     * Chooses a path by document kind. Purchase-order invoices and credit notes open read-only
     * through the PiHead or CnHead found by the ledger ser. Plain invoices and credit notes open
     * DlgInvoice, editable only when allowed. Cheque payments open DlgEditPayment when batchOK and
     * canEdit hold. Any accepted edit is processed and the account tab reloads.
     */
    private void mnuTransViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuTransViewActionPerformed
        int selectedRow = tblTransactions.convertRowIndexToModel(
                tblTransactions.getSelectedRow()
            );
        
        if (selectedRow == -1)
        {
            return;
        }
        
        PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
        
        Integer master = (Integer)thisLedgerTransactionsTM.getValueAt(
                selectedRow,PurchaseAccountTableManager.INDEX_COLUMN
            );
        
        if (pl.isPoInvoice())
        {
            if (pl.getTyp() == PurchaseLedger.INVOICE)
            {
                    PiHead pih = PiHead.findByPLedgerSer(pl.getSer());

                    ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(pih);

                    ie.galrirel.PurchaseOrderUI.DlgInvoice dlgInv = new ie.galrirel.PurchaseOrderUI.DlgInvoice(ppi);
                    dlgInv.setEditable(false);
                    dlgInv.setLocationRelativeTo(this);
                    dlgInv.show();
            }
            else if (pl.getTyp() == PurchaseLedger.CREDIT_NOTE)
            {
                CnHead cnh = CnHead.findByPLedgerSer(pl.getSer());
                ProcessCreditNote pcn = new ProcessCreditNote(cnh);
                System.out.println(cnh.getNsuk());
                DlgCreditNote dlgCN = new DlgCreditNote(pcn);
                dlgCN.setEditable(false);
                dlgCN.setLocationRelativeTo(this);
                dlgCN.show();
            }
        }
        else if (pl.getTyp() == PurchaseLedger.INVOICE || pl.getTyp() == PurchaseLedger.CREDIT_NOTE)
        {
            boolean editable = false;
            if (SystemConfiguration.isLedgerEditingAllowed())
            {
                // Editing needs all three: the ledger editing setting, operator authority "Y", and
                // canEdit on the entry. Any one missing gives a view-only dialog.
                editable = "Y".equals(SystemInfo.getOperator().getAuthority())
                        && pl.canEdit();
            }
           
            // 1 = invoice, 2 = credit note
            int mode = pl.getTyp() == PurchaseLedger.INVOICE
                   ? 1
                   : 2;
           
           ProcessPLedger ppl_i = new ProcessPLedger(pl, mode);
           
           // This list is handed to the dialog and then to ProcessPassInvoices, which runs on its
           // contents after the edit is processed.
           List passed = new ArrayList();
           DlgInvoice dlg_i = new DlgInvoice(ppl_i, passed);
           dlg_i.setEditable(editable);
           dlg_i.showMe(false);
           
           if (editable && dlg_i.ok())
           {
                ppl_i.process();
                new ProcessPassInvoices(passed, true).runProcess();

                // Moving the document to another supplier takes the row off this supplier's table
                // before the reload.
                if (!ppl_i.getOriginalSupplier().getCod()
                           .equals(ppl_i.getNewSupplier().getCod()))
                {
                    removeFromTM(selectedRow, master);
                }
                reloadAccountTab();
            }
        }
        else if(pl.getTyp() == PurchaseLedger.PAYMENT_CHEQUE)
        {
            if (pl.batchOK() && pl.canEdit())
            {
                ProcessPurchasePayment modPayment = new ProcessPurchasePayment(pl);
                DlgEditPayment dlg = new DlgEditPayment(modPayment);
                dlg.setSupplierVisible(true);
                dlg.pack();
                dlg.showMe(false);
                
                if(dlg.getReturnStatus() == DlgEditPayment.RET_OK)
                {
                    modPayment.modifyPayment();
                    // Same rule for payments: a payment moved to another supplier leaves this
                    // table.
                    if(!modPayment.getCurrentSupplier().getCod().equals(supplier.getCod()))
                    {
                        this.removeFromTM(selectedRow, master);
                    }
                    reloadAccountTab();
                }
                
            }
        }
        
    }//GEN-LAST:event_mnuTransViewActionPerformed

    private void mnuQueryOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuQueryOffActionPerformed
        setQueryActive(false);
    }//GEN-LAST:event_mnuQueryOffActionPerformed

    private void mnuQueryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuQueryActionPerformed
	 handlePLedgerQuery();
    }//GEN-LAST:event_mnuQueryActionPerformed

    private void tblTransactionsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblTransactionsMouseClicked
        // Clicks with nothing selected are ignored, so the popups always have a row to act on.
        if (tblTransactions.getSelectedRowCount() <= 0)
            return;
        
        if ( evt.getButton() == MouseEvent.BUTTON3)
        {
            // get the row
            int selectedRow = tblTransactions.convertRowIndexToModel(
                    tblTransactions.getSelectedRow()
                );
            
            // While allocating only the fill and clear popup is offered. Otherwise the normal
            // popup is relabelled for the row first.
            if (allocating)
            {
                popupTxAlloc.show(tblTransactions, evt.getX(), evt.getY());
            }
            else
            {
                setupPopUpMenu(selectedRow);
            
                popupOnTrans.show(tblTransactions, evt.getX(), evt.getY());
            }
            
        }
    }//GEN-LAST:event_tblTransactionsMouseClicked

	//
	// add possible pop-up menu items
	//
	private void setupPopUpMenu(int row)
	{
		if (row == -1) return;  // no selection
		
                // Type description of the row, trimmed, used to name the actions; "Invoice" gives
                // "View Invoice" and "Delete Invoice".
                String docName = ((String)thisLedgerTransactionsTM.getValueAt(row,
                                            PurchaseAccountTableManager.TYPEDESC_COLUMN)).trim();
		String itemName = null;
                boolean enable = true;
		if (tblTransactions.getSelectedRowCount() > 1)
		{
                    enable = false;
                    docName = "documents";
                    
		} else {
                    
                    // Hidden by default and shown again below only when the row's query is active.
                    mnuQueryOff.setVisible(false);
                    
			//
			// get the icon to determine if blank or note
			//
			ImageIcon noteGroupActive = (ImageIcon)thisLedgerTransactionsTM.getValueAt(row,0);
			// No icon means no query exists; the active-query icon means one is open; any other
			// icon is the history icon of a closed query.
			if (noteGroupActive == null)
				{
					itemName = "Create Query";
				}
			else if (noteGroupActive == PurchaseLedger.IMAGE_QUERY_ACTIVE)
				{
					itemName = "Edit Query";
					mnuQueryOff.setVisible(true);
				}
			else
				{
					itemName = "Create\\View Query";	
				}
			
			mnuQuery.setText(itemName);
		}
                
                mnuTransView.setText("View " + docName);
                mnuTransDelete.setText("Delete " + docName);
			
                mnuQuery.setEnabled(enable);
                mnuQueryOff.setEnabled(enable);
                
                //
                // get the row
                //
                int selectedRow = tblTransactions.convertRowIndexToModel(
                    tblTransactions.getSelectedRow()
                );
                if (selectedRow == -1) return; 

              PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
              boolean enableEdit = pl.canEdit();
              // Without editing rights the labels and delete visibility keep whatever they held
              // from the previous popup.
              if(SystemConfiguration.isLedgerEditingAllowed()
                            && SystemInfo.getOperator().getAuthority().equals("Y"))
              {
                  if(enableEdit)
                  {
                      mnuTransView.setText("Edit " + docName);
                      mnuTransView.setEnabled(true);
                  }
                  else
                  {
                     mnuTransView.setText("View " + docName);
                     mnuTransView.setEnabled(true);
                  }
            
                  if(pl.canDelete())
                  {
                        mnuTransDelete.setVisible(true);
                        mnuTransDelete.setEnabled(true);
                        
                  }
                  else
                  {
                        mnuTransDelete.setVisible(false);
                  }
              }
              // A row counts as allocated when getOs() differs from getAmount(). For example,
              // amount 100.00 with getOs() 40.00 enables the allocation items, and equal values
              // disable them. compareTo ignores scale, so 100.0 and 100.00 count as equal.
              boolean allocated = pl.getOs().compareTo(pl.getAmount()) != 0;
              mniViewAlloc.setEnabled(allocated);
              mniEmailAlloc.setEnabled(allocated);
              mniReverseAlloc.setEnabled(allocated);
	}

    private void ftxtSAdd3PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd3PropertyChange
        
        // Only committed value changes are copied; other property events from the field, such as
        // focus or enabled changes, are skipped.
        if (!evt.getPropertyName().equals("value"))
            return;
        
        System.out.println("old [" + evt.getOldValue() + "] new[" + evt.getNewValue() + "]");
        
        supplier.setAddr3(ftxtSAdd3.getText());
        
    }//GEN-LAST:event_ftxtSAdd3PropertyChange

    private void ftxtSAdd2PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd2PropertyChange
        if (!evt.getPropertyName().equals("value"))
            return;
        
        supplier.setAddr2(ftxtSAdd2.getText());
    }//GEN-LAST:event_ftxtSAdd2PropertyChange

    private void ftxtSAdd1PropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSAdd1PropertyChange
        if (!evt.getPropertyName().equals("value"))
            return;
        
        supplier.setAddr1(ftxtSAdd1.getText());
    }//GEN-LAST:event_ftxtSAdd1PropertyChange

    private void ftxtSNamePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtSNamePropertyChange
        if (!evt.getPropertyName().equals("value"))
            return;
        
        // This guard covers a value change fired while no supplier is loaded.
        if (supplier == null) return;
        
        supplier.setNam(ftxtSName.getText());
    }//GEN-LAST:event_ftxtSNamePropertyChange

    private void mnuAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAllocActionPerformed
	// Opens or reuses the allocations list frame filtered to this supplier's code.
	ifrmPurchaseAllocationsList ifrm = ifrmPurchaseAllocationsList.newIFrame();
        ifrm.setSupplier(supplier.getCod());
	ifrm.showMe(true);
    }//GEN-LAST:event_mnuAllocActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        // Leaves allocation mode without saving; nothing is written to the ledger.
        handleClearAllocationPanel();
        allocating = false;
    }//GEN-LAST:event_btnCancelActionPerformed

    private void panelClaimsTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_panelClaimsTableActionPerformed
        // The claims panel reports its buttons as "EDIT" and "NEW"; any other command is ignored.
        if (evt.getActionCommand().equals("EDIT"))
            handleEditCC();
        if (evt.getActionCommand().equals("NEW"))
            handleNewCC();
            
    }//GEN-LAST:event_panelClaimsTableActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        // Allocation is completed only when the remaining amount is exactly zero; compareTo
        // ignores scale, so 0.00 passes. With 12.50 left, a message is shown and allocation mode
        // stays on.
        if (thisProcessPurchaseAllocation.getCurrentRemaining().compareTo(Helper.ZERO) == 0)
        {
            handleProcessAllocation();
            allocating = false;
        }
        else
            Helper.msgBoxI(this,"Amount remaining is not 0","Allocation not complete");
        
    }//GEN-LAST:event_btnOKActionPerformed

    private void jbAllocateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbAllocateActionPerformed
        handleEditAllocation(true);
    }//GEN-LAST:event_jbAllocateActionPerformed

    private void mnuEditAllocActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditAllocActionPerformed
        handleEditAllocation(false);
    }//GEN-LAST:event_mnuEditAllocActionPerformed

    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuExitActionPerformed
        handleExit();
    }//GEN-LAST:event_mnuExitActionPerformed

    /**
     * A zero rate is stored as null, so "no agreed rate" and 0 mean the same thing. isnullAgreed,
     * which the currency veto reads, then reports no rate. Example: 0.00 stores null, while 1.2345
     * is stored as typed. Text that cannot be parsed is ignored.
     */
    private void ftxtAgreedRatePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtAgreedRatePropertyChange
        if (!evt.getPropertyName().equals("value"))
            return;
        
        try
	{
		ftxtAgreedRate.commitEdit();
                BigDecimal val = (BigDecimal)ftxtAgreedRate.getValue();
                if (val != null)
                    if (val.compareTo(Helper.ZERO) == 0)
                        val = null;
                supplier.setAgreed(val);

	}
	catch (ParseException exc)
	{
		
	}
        
    }//GEN-LAST:event_ftxtAgreedRatePropertyChange

    private void ftxtCreditDaysPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtCreditDaysPropertyChange
        if (!evt.getPropertyName().equals("value"))
            return;
        
        // The cast relies on the number formatter yielding Integer. shortValue keeps only the low
        // 16 bits, so 40000 days would be stored as -25536.
        Integer days = (Integer)ftxtCreditDays.getValue();
        
        if (days == null)
            supplier.getTerms().setCreditPeriod(null);
        else
            supplier.getTerms().setCreditPeriod(days.shortValue());
        
    }//GEN-LAST:event_ftxtCreditDaysPropertyChange

    private void toolSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_toolSaveActionPerformed
        handleSave();
    }//GEN-LAST:event_toolSaveActionPerformed

    private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanSupplierPropertyChange
        // Every new selection in the search bean, including a cleared one, reloads the form
        // through displaySupplier.
        if (evt.getPropertyName().equals("Supplier"))
            displaySupplier();
    }//GEN-LAST:event_beanSupplierPropertyChange

    private void mnuUnpassedReasonsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuUnpassedReasonsActionPerformed
        
            // Opens the unpassed-reasons frame on this frame's desktop.
            ifrmInvoiceUnpassedReasons invUnpassed = new ifrmInvoiceUnpassedReasons();
            
            
            DCSUtils.ActivateFrame(invUnpassed,getDesktopPane());
            
    }//GEN-LAST:event_mnuUnpassedReasonsActionPerformed

    private void tblAgedDebtMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblAgedDebtMouseClicked
        // The table's current column selection decides the filter bucket.
        reloadDetailTableModel();
    }//GEN-LAST:event_tblAgedDebtMouseClicked

    /**
     * Maps the selected aged-debt column name to a day bound for loadAndFilter: Current 30, 30
     * Days 60, 60 Days 90, 90 Days 120, 120 Days 150, 150 Days 180, "UnAllocated" -1, and any
     * other name or no selection 0. Names must match exactly, case included. Example: clicking "60
     * Days" calls loadAndFilter(code, 90, filter). The new model is then installed by
     * formatTransactionTable.
     */
    private void reloadDetailTableModel()
    {
        lastSelectedAgedDebtColumn = tblAgedDebt.getSelectedColumn();
        
        String columnName = "";
        
         // With no column selected, columnName stays empty and falls to the final bound of 0.
         if (tblAgedDebt.getSelectedColumn() >= 0)
            columnName = tblAgedDebt.getColumnName(tblAgedDebt.getSelectedColumn());
        
        if (columnName.equals("Current"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),30,jCheckFilterPL.isSelected());
            }	
        else if (columnName.equals("30 Days"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),60,jCheckFilterPL.isSelected());
            }
        else if (columnName.equals("60 Days"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),90,jCheckFilterPL.isSelected());
            }
        else if (columnName.equals("90 Days"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),120,jCheckFilterPL.isSelected());
            }
        else if (columnName.equals("120 Days"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),150,jCheckFilterPL.isSelected());
            }
        else if (columnName.equals("150 Days"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),180,jCheckFilterPL.isSelected());
            }
        else if (columnName.equals("UnAllocated"))
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),-1,jCheckFilterPL.isSelected());
            }
            else
            {
                thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),0,jCheckFilterPL.isSelected());
            }
        
        formatTransactionTable();
    }
    
    /**
     * Puts a BigDecimalEditor on every BigDecimal column. formatTransactionTable installs a
     * different BigDecimal editor first, so this must run after it for the allocation columns to
     * use this one.
     */
    private void setCellEditors()
    {
        BigDecimalEditor editor = new BigDecimalEditor();
        tblTransactions.setDefaultEditor(BigDecimal.class, editor);
    }
    
    /**
     * Reverses the allocation of the selected row, only for type codes above 10. The row must
     * belong to the current period; any other period is refused with a message. The allocation is
     * loaded by the row's ser, reversed and saved, then the account tab reloads.
     * thisProcessPurchaseAllocation is replaced by this reversal.
     */
    private void handleReverseAlloc()
    {
        int[] selectedItems = tblTransactions.getSelectedRows();
        
        if (selectedItems.length == 0)
            return;
        
        int selectedRow = tblTransactions.convertRowIndexToModel(
            tblTransactions.getSelectedRow()
        );
        PurchaseLedger myItem = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
            
        if (myItem.getTyp() > 10)
        {
            // Period compares the row's period with Pparams.getCurrentPeriod(), and any difference
            // blocks the reversal.
            if(new Period(myItem.getPeriod()).compareTo(Pparams.getCurrentPeriod()) != 0)
            {
                Helper.msgBoxI(Helper.getMasterFrame(), "Transaction not in this period. Cannot reverse","Can't Reverse");
                return;
            }
            thisProcessPurchaseAllocation = new ProcessPurchaseAllocation(thisAccountTableManager);
            thisProcessPurchaseAllocation.setCurrentSupplier(beanSupplier.getSupplier());
            thisProcessPurchaseAllocation.loadAllocation(myItem.getSer());
            thisProcessPurchaseAllocation.reverseAndSave();
            reloadAccountTab();
        }
    }
    
    /**
     * Starts allocation mode from the selected row, only for type codes above 10. newAllocation
     * true, from the Allocate button, starts an empty allocation; false, from the menus, loads the
     * existing one by the row's ser. The allocated and discount columns are shown at 70 pixels,
     * editors installed and the remaining figure displayed.
     */
    private void handleEditAllocation(boolean newAllocation)
    {
        int[] selectedItems = tblTransactions.getSelectedRows();
        
        if (selectedItems.length == 0)
            return;
        
        int selectedRow = tblTransactions.convertRowIndexToModel(
            tblTransactions.getSelectedRow()
        );
        PurchaseLedger myItem = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
            
        if (myItem.getTyp() > 10)
        {
            allocating = true;
            Helper.makeColumnVisible(tblTransactions, PurchaseAccountTableManager.ALLOCATED_COLUMN, 70, 70);
            Helper.makeColumnVisible(tblTransactions, PurchaseAccountTableManager.DISCOUNT_COLUMN, 70, 70);
            
            panelTransControls.setVisible(true);
            panelRemaining.setVisible(true);
            
            setCellEditors();
            
            thisProcessPurchaseAllocation = new ProcessPurchaseAllocation(thisAccountTableManager);
            
            if (!newAllocation)
                thisProcessPurchaseAllocation.loadAllocation(myItem.getSer());
            
            ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
        }
    }
    
    /**
     * Fills allocated amounts over the selected rows in view order. Rows of type code above 10 get
     * their outstanding amount negated, with null taken as zero. Other rows take from a running
     * remaining figure: all of it when it is no more than the row's outstanding, otherwise the
     * full outstanding. Example: remaining 150 over rows owing 100 and 80 gives 100 then 50,
     * leaving 0.
     */
    private void handleAllocTx()
    {
        BigDecimal remaining = thisProcessPurchaseAllocation.getCurrentRemaining();
        
        int[] rows = tblTransactions.getSelectedRows();
        
        for (int i = 0; i < rows.length; i++)
        {
            
            int currRow = rows[i];
            int selectedRow = tblTransactions.convertRowIndexToModel(currRow);
            
            PurchaseLedger myItem = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
            
            if (myItem.getTyp() > 10)
            {
		     BigDecimal osAmt = (BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow,PurchaseAccountTableManager.OS_COLUMN);
                     if (osAmt == null)
			osAmt = Helper.ZERO;
                     // negate, credits are allocated as negative amounts
		     thisLedgerTransactionsTM.setValueAt(osAmt.negate(),selectedRow,PurchaseAccountTableManager.ALLOCATED_COLUMN);      
                continue;       
            }
                
            // compareTo below 1 means remaining is less than or equal to the outstanding, so the
            // row takes all that is left and nothing remains for later rows.
            if (remaining.compareTo((BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow,PurchaseAccountTableManager.OS_COLUMN)) < 1)
            {
                thisLedgerTransactionsTM.setValueAt(remaining,selectedRow,PurchaseAccountTableManager.ALLOCATED_COLUMN);
                remaining = new BigDecimal(0);
            }
            else
            {
                thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow,PurchaseAccountTableManager.OS_COLUMN),selectedRow,PurchaseAccountTableManager.ALLOCATED_COLUMN);
                remaining = remaining.subtract((BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow,PurchaseAccountTableManager.OS_COLUMN));
            }
                
                
        }
        
        // The local remaining is only a working total; the figure shown comes back from the
        // allocation process.
        ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
    }
    
    /**
     * Sets the allocated amount of every selected row to zero, then refreshes the remaining figure
     * from the allocation process.
     */
    private void handleRevAllocTx()
    {
                
        int[] rows = tblTransactions.getSelectedRows();
        
        for (int i = 0; i < rows.length; i++)
        {
            
            int currRow = rows[i];
            int selectedRow = tblTransactions.convertRowIndexToModel(currRow);

            thisLedgerTransactionsTM.setValueAt(Helper.ZERO,selectedRow,PurchaseAccountTableManager.ALLOCATED_COLUMN);
                
        }
        
        ftxUnallocated.setValue(thisProcessPurchaseAllocation.getCurrentRemaining());
    }
    
    /**
     * Loads the bean's supplier into every part of the form in a fixed order. A null supplier
     * blanks the form. The currency combo is set under VCM_INIT so the veto listener stays quiet.
     * Data rules are applied on the way: a home-currency supplier loses its agreed rate, and
     * remittance without a payment type is unticked. The method ends with clean() so the loaded
     * state counts as unmodified.
     */
    private void displaySupplier()
	{
	lastSelectedAgedDebtColumn = -1;


		supplier = beanSupplier.getSupplier();

		if (supplier == null)
		{
			blank();
			return;
		}
		
		getMenuItem().setText(getMenuName());
		setTitle(myFormTitle + "(" + supplier.getCod() + " - " + supplier.getNam() + ")");

        // Keeps supplierSuspended in step with the radio buttons, which the authority handlers
        // rely on, and warns when a suspended supplier is opened.
        if(supplier.isSuspended())    //If supplier is suspended
        {
            rbtnSuspended.setSelected(true);
            supplierSuspended = true;
            Helper.msgBoxI(this, "This Supplier is Suspended.", "Suspended Supplier");
        }
        else
        {
            supplierSuspended = false;
            rbtnNormal.setSelected(true);
        }

		ftxtSName.setValueNF (supplier.getNam());
                
		ftxtSAdd1.setValueNF (supplier.getAddr1());
		ftxtSAdd2.setValueNF (supplier.getAddr2());
		ftxtSAdd3.setValueNF (supplier.getAddr3());
		ftxtSAdd4.setValueNF (supplier.getAddr4());
                
                
                
		// The stored short credit period is boxed as an Integer, the type the credit-days listener
		// casts to.
		ftxtCreditDays.setValueNF(new Integer(supplier.getTerms().getCreditPeriod()));


		//
		// load currency
		//
		if (supplier.isnullCurrency())
			supplier.setCurrency(ForeignExchange.HOME_CURRENCY.getCod());
		try
			{
				// An unknown currency code stops loading with JDataRuntimeException naming the
				// currency and the supplier.
				_currency = ForeignExchange.findbyPK(supplier.getCurrency());
			}
		catch (JDataNotFoundException exc)
			{
				// cant find currency
				throw new JDataRuntimeException("Currency '" + supplier.getCurrency() + "' for supplier '" + supplier.getCod() +  "' not found" );
			}

		// While VCM_INIT holds, the programmatic selection fires no veto check; VCM_NORMAL then
		// applies to user changes.
		_vetoCurrencyMode = VCM_INIT;  // set currency fields --> disable veto mode
		currencyCombo.setSelectedItem(_currency);
		_vetoCurrencyMode = VCM_NORMAL;  // now under normal veto conditions
		// Home-currency suppliers may not carry an agreed rate, so one found on such a supplier is
		// cleared with a message before the field is filled.
		if (!supplier.isnullAgreed() && _currency.getCod().equals(ForeignExchange.HOME_CURRENCY.getCod()))
		{
			Helper.msgBoxI(Helper.getMasterFrame(),"Home currency suppliers cannot have an agreed rate. Resetting agreed rate","Illegal Agreed Rate");
			supplier.setAgreed(null);
		}
		ftxtAgreedRate.setValueNF(supplier.getAgreed());				
                
                // The stored payment method is a single character mapped back to a PLPaymentType.
                // When no type matches, the combo keeps its current selection.
                PLPaymentType type = PLPaymentType.findBySingleChar(supplier.getTerms().getPaymentMethod());
                
                if (type != null)
                {
                    System.out.println("setting payment type: " + type.getDescription());
                    beanPaymentMethod.setSelectedPaymentType(type);
                }
                
                String remit = supplier.getTerms().getOnRemittance();
                // getOnRemittance must not return null here; "Y" ticks the box and anything else
                // leaves it clear.
                cbxRemittanceRequired.setSelected(remit.equals("Y"));
                
                txtBankSortCode.setText(supplier.getTerms().getBankSortingCode());
                txtBankAccountCode.setText(supplier.getTerms().getBankAcNum());
                
                
		
		
		beanNote.setNotable(supplier);

		loadAccountTab();

		if (claims)
			displayClaims();
		
		enableEverything(true);
                
                // The validator is detached while the stored default nominal is set, and attached
                // again afterwards.
                beanNominalSearch.removeValidator();
                beanNominalSearch.setNominal(supplier.getDefaultNominal());
                beanNominalSearch.addValidator();
                // A supplier with no VAT code selects index 0, the blank entry init inserts at the
                // top of the combo.
                if (!supplier.isnullVatcode())
                    comboVat.setVat(supplier.getVatcode());
                else
                    comboVat.setSelectedIndex(0);
                txtVatNumber.setText(supplier.getVatnumber());
                panelContacts.setSupplierContactable(supplier);
                
                fillDetailsAcGroups();
                
              
                ForeignExchange currency = null;
                if (supplier.getCurrency() != null)
                {
                    currency = ForeignExchange.findbyPK(supplier.getCurrency());
		    currencyCombo.setSelectedItem(currency);
                }
                
                // The currency can change only while the supplier has no purchase ledger entries.
                // This overrides the enabling done by enableEverything(true) just above.
                currencyCombo.setEnabled(supplier.getPurchaseLedger().size() == 0);
                
                ForeignExchange home = ForeignExchange.findbyPK(SystemConfiguration.getHomeCurrency());
		// The rate field is enabled only when the currency differs from the system home currency,
		// compared ignoring case.
		ftxtAgreedRate.setEnabled(!currency.getCod().equalsIgnoreCase(home.getCod()));
                
                Nominal creditorsControl = Nominal.findbyPK(supplier.getCreditControl());
                creditorsControlCombo1.setSelectedItem(creditorsControl);
                
                // Same rule as the remittance checkbox handler: without a payment type the
                // remittance flag cannot stay ticked.
                if(beanPaymentMethod.getSelectedPaymentType() == null && cbxRemittanceRequired.isSelected())
                {
                    cbxRemittanceRequired.setSelected(false);
                    dirty();
                }
                clean();
	}

	/**
	 * First load for a supplier. The supplier's ledger is reloaded from the database, the
	 * aged-debt model is built and filled (an SQLException only shows a message and loading goes
	 * on), transactions are loaded, and the first view uses bound 30, the same as the Current
	 * column. A progress panel steps through 10, 50 and 90 before being hidden.
	 */
	private void loadAccountTab()
	{
		PleaseWait progress = new PleaseWait("Loading Details");
                Helper.getMasterFrame().getContentPane().add(progress);
                progress.displayProgress();
		progress.setValue(10);
	
		// reload supplier purchase ledger items
		supplier.reloadPurchaseLedger();
                
		thisAccountTableManager.setSupplier(supplier);
		thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
		try
		{
			thisAccountTableManager.setAgeDebtTable();
		}
		catch (SQLException exc)
		{
			javax.swing.JOptionPane.showMessageDialog(this,exc.getMessage());
		}
		tblAgedDebt.setModel(thisAgedDebtTM);

		progress.setValue(50);
		thisAccountTableManager.loadTransactions();
		progress.setValue(90);

		progress.setVisible(false);
		progress = null;

		thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(supplier.getCod(),30,jCheckFilterPL.isSelected());
		formatTransactionTable();
	}
        
        /**
         * Refresh after a change such as a delete, edit or allocation. Unlike loadAccountTab it
         * does not reload the supplier's own ledger list, and it uses reloadAndFilter instead of
         * the fixed bound of 30.
         */
        private void reloadAccountTab()
	{
            PleaseWait progress = new PleaseWait("Loading Details");
            Helper.getMasterFrame().getContentPane().add(progress);
            progress.displayProgress();
            progress.setValue(10);
            
            thisAccountTableManager.setSupplier(supplier);
            
            this.thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
            
            try
            {
                    thisAccountTableManager.setAgeDebtTable();
            }
            catch (SQLException exc)
            {
                    javax.swing.JOptionPane.showMessageDialog(this,exc.getMessage());
            }
            tblAgedDebt.setModel(thisAgedDebtTM);
            
            progress.setValue(50);
            
            thisLedgerTransactionsTM = thisAccountTableManager.reloadAndFilter();
            
            progress.setValue(90);

            progress.setVisible(false);
            progress = null;

            formatTransactionTable();
	}

	/**
	 * One-time wiring, run after initComponents. The order matters: combos are loaded before
	 * blank() clears them, allocation controls are hidden, and the DirtyChecker is attached last
	 * so none of the setup counts as an edit.
	 */
	private void init()
	{
            beanDescription1.attachTo(beanNominalSearch);
            
            panelReporting.getBtnCreateCSV().setToolTipText("Export the Transaction Report to CSV format");
            panelReporting.getBtnEMail().setToolTipText("Email the Transaction Report");
            panelReporting.getBtnPreview().setToolTipText("Print Preview the Transaction Report");
            panelReporting.getBtnPrint().setToolTipText("Print the Transaction Report");
            
            // Closing commits field values before handleExit decides whether to ask about saving.
            addInternalFrameListener(new InternalFrameAdapter()
            {
                public void internalFrameClosing(InternalFrameEvent e) 
                {
                    commitChanges();
                    handleExit();
                }
            });
            
            comboVat.loadModelAllRSaleDesc();
            // A blank Vat at index 0 gives displaySupplier a choice for suppliers with no VAT
            // code.
            comboVat.insertElementAt("", new Vat(), 0);
            
            currencyCombo.init();
            
            creditorsControlCombo1.init();
            
            beanSupplier.requestFocus();
            
            panelTransControls.setVisible(false);
            panelRemaining.setVisible(false);
            
            blank();
		initClaims();
            
            
            // Keeps the Allocate button enabled only while a row is selected.
            tblTransactions.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent evt) 
                {
                    selectTranTable(evt);
                }
            });
            
            // Column 0 holds only the query icon, so it is capped at 18 pixels.
            tblTransactions.getColumnModel().getColumn(0).setMaxWidth(18);
            
            beanNote.setUpdateContinuously(true);
            
            tblAgedDebt.setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true));			

		// The search bean is excluded from dirty tracking, so picking another supplier does not
		// count as an edit.
		Collection ignore = new ArrayList();
		ignore.add(beanSupplier);
		
		btngSupplierStatus.add(rbtnNormal);
		btngSupplierStatus.add(rbtnSuspended);
        // The default nominal search refuses accounts that sit under the reserved "sales_account"
        // code.
        beanNominalSearch.mustNotHaveAncestor(ReservedAccount.findByKeyName("sales_account").getAccountCode());
            new DirtyChecker(this, ignore).dirtyChecking(this);
            
        
	}
        
        
        
        /**
         * Null-safe comparison after trimming. Both null gives false and one null gives true; "ABC
         * " against "ABC" gives false, so spaces alone never trigger a write.
         */
        private boolean different(String one, String two)
        {
            if (one == null && two == null)
                return false;
            
            if (one == null || two == null)
                return true;
            
            return !one.trim().equals(two.trim());
        }
        
        /**
         * Copies each field into supplier and writes an attribute only when it differs, so
         * unchanged values are left alone. It runs on close, on exit and inside handleSave, where
         * it moves the form's values onto the freshly loaded supplier. It does nothing when no
         * supplier is loaded.
         */
        private void commitChanges()
        {
            if (supplier == null)
                return;
            
            if (different(supplier.getNam(),ftxtSName.getText()))
                supplier.setNam(ftxtSName.getText());
            
            if (different(supplier.getAddr1(),ftxtSAdd1.getText()))
                supplier.setAddr1(ftxtSAdd1.getText());
            
            if (different(supplier.getAddr2(),ftxtSAdd2.getText()))
                supplier.setAddr2(ftxtSAdd2.getText());
            
            if (different(supplier.getAddr3(),ftxtSAdd3.getText()))
                supplier.setAddr3(ftxtSAdd3.getText());
            
            if (different(supplier.getAddr4(),ftxtSAdd4.getText()))
                supplier.setAddr4(ftxtSAdd4.getText());
            
            Integer days = (Integer)ftxtCreditDays.getValue();
        
            // An empty field clears the credit period, and a value is written only if it differs
            // from the stored short.
            if (days == null)
                supplier.getTerms().setCreditPeriod(null);
            else if (days.shortValue() != supplier.getTerms().getCreditPeriod())
            {
                supplier.getTerms().setCreditPeriod(days.shortValue());
            }
            
            // No selected currency clears the supplier's currency.
            if (currencyCombo.getSelectedIndex() == -1)
            {
                supplier.setCurrency(null);
            }
            else
            {
                ForeignExchange cur = currencyCombo.getSelectedCurrency();
                if (different(supplier.getCurrency(),cur.getCod()))
                    supplier.setCurrency(cur.getCod());
            }
            
            BigDecimal agreedRate = (BigDecimal)ftxtAgreedRate.getValue();
            // A null or zero field leaves the stored rate as it is; only a non-zero value that
            // differs is written. Example: 1.25 against a stored 1.25 writes nothing, since
            // compareTo ignores scale, and 1.25 against no stored rate writes it.
            if (agreedRate != null)
            {
                if (agreedRate.compareTo(Helper.ZERO) == 0)
                {
                    agreedRate = null;
                }
            }
            if (agreedRate != null && (supplier.isnullAgreed() || agreedRate.compareTo(supplier.getAgreed()) != 0))
                supplier.setAgreed(agreedRate);
            
            if (comboVat.getVat() == null)
                supplier.setVatcode(null);
            else
            {
                // VAT codes are shorts and are compared by value.
                short vat = comboVat.getVat().getCod();
                if (vat != supplier.getVatcode())
                    supplier.setVatcode(comboVat.getVat().getCod());
            }
            
            if (different(supplier.getVatnumber(),txtVatNumber.getText()))
            {
                supplier.setVatnumber(txtVatNumber.getText().trim());
            }
            
            
            // The checkbox maps to "Y" or "N" in the supplier's terms.
            String rem = cbxRemittanceRequired.isSelected() ? "Y" : "N";
            
            if (!supplier.getTerms().getOnRemittance().equals(rem))
            {
                supplier.getTerms().setOnRemittance(rem);
            }
            
            // No selected payment type clears the method; otherwise its single-character code is
            // stored.
            if (beanPaymentMethod.getSelectedIndex() == -1)
            {
                supplier.getTerms().setPaymentMethod(null);
            }
            else
            {
                String val = beanPaymentMethod.getSelectedPaymentType().getSingleChar();
                if (different(supplier.getTerms().getPaymentMethod(),val))
                    supplier.getTerms().setPaymentMethod(val);
            }
            
            
            if (different(supplier.getTerms().getBankAcNum(),txtBankAccountCode.getText()))
            {
                supplier.getTerms().setBankAcNum(txtBankAccountCode.getText().trim());
            }
                
            if (different(supplier.getTerms().getBankSortingCode(),txtBankSortCode.getText()))
            {
                supplier.getTerms().setBankSortingCode(txtBankSortCode.getText().trim());
            }
            
            if (beanNominalSearch.getNominal() == null)
            {
                supplier.setDefaultNominal(null);
            }
            else if (different(supplier.getDefaultNominal(),beanNominalSearch.getNominal().getCod()))
                supplier.setDefaultNominal(beanNominalSearch.getNominal().getCod());
                
            if (creditorsControlCombo1.getSelectedNominal() == null)
            {
                supplier.setCreditControl(null);
            }
            else if (different(supplier.getCreditControl(),creditorsControlCombo1.getSelectedNominal().getCod()))
                supplier.setCreditControl(creditorsControlCombo1.getSelectedNominal().getCod());
            
            // Suspension is read from the radio buttons, which the authority handlers keep in step
            // with supplierSuspended.
            if (rbtnNormal.isSelected())
            {
                supplier.setSuspended("N");
            }
            else
            {
                supplier.setSuspended("Y");
            }
        }

	/**
	 * Returns the form to its empty state: controls disabled, text cleared, the table manager
	 * detached from any supplier, blank transaction and aged-debt models installed, claims
	 * rebuilt, and the form marked clean.
	 */
	private void blank()
	{
		enableEverything(false);
		ftxtSName.setText("");
		ftxtSAdd1.setText("");
		ftxtSAdd2.setText("");
		ftxtSAdd3.setText("");
		
		beanNote.setNotable(null);
		ftxtCreditDays.setText("");
                cbxRemittanceRequired.setSelected(false);
		ftxtAgreedRate.setText("");
                txtBankSortCode.setText("");
                txtBankAccountCode.setText("");
                
		panelContacts.setSupplierContactable(null);
		
		// The manager loses its supplier before building the blank models, so no supplier rows end
		// up in them.
		thisAccountTableManager.setSupplier(null);
		thisLedgerTransactionsTM = thisAccountTableManager.initBlankTM();
		formatTransactionTable();
		
		thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
		tblAgedDebt.setModel(thisAgedDebtTM);
		initClaims();
		displayClaims();
                
                clean();
	}
	
	/**
	 * Enables the Allocate button while a row is selected and disables it otherwise.
	 */
	private void selectTranTable(ListSelectionEvent evt)
	{
                
		if (tblTransactions.getSelectedRow() != -1)
		{
			jbAllocate.setEnabled(true);
			jbAllocate.setFocusable(true);
		}
		else
		{
			jbAllocate.setEnabled(false);
			jbAllocate.setFocusable(false);
		}
	}

    /**
     * Throws ApplicationException when no creditors control nominal is chosen, or when the
     * supplier's currency code differs from that nominal's currency id. It then triggers the
     * default nominal's validation. handleSave calls it before opening the transaction, so a
     * failure saves nothing and the exception reaches the caller.
     */
    private void valid()
    {
        ForeignExchange fx = this.currencyCombo.getSelectedCurrency();
        Nominal nom = creditorsControlCombo1.getSelectedNominal();
        
        if(nom == null)
        {
            throw new ApplicationException("Please select a Nominal control account for the supplier!");
        }
        
        if(fx != null && nom != null)
        {
            String cur1 = currencyCombo.getSelectedCurrency().getCod();
            String cur2 = creditorsControlCombo1.getSelectedNominal().getCurrencyId();
            if(!cur1.equals(cur2))
            {
                throw new ApplicationException("Please ensure the supplier's currency and the\n currency of the Nominal control account match!");
            }
        }
        beanNominalSearch.triggerValidation();
    }
    
	/**
	 * Validates, then saves inside the "SaveSupplierView" transaction. Group slaves are saved from
	 * the current object, the supplier is reloaded by code with its note text carried over, and
	 * commitChanges applies the form's values to the reloaded copy before it is saved. That step
	 * is needed because the field listeners wrote into the old object. A JDataUserException rolls
	 * back, reports and returns false. A second save runs after the transaction ends.
	 */
	private boolean handleSave()
	{
            valid();
            boolean returnValue = true;
            DBConnection.startTransaction("SaveSupplierView");
            boolean success = false;
            try
            {
                supplier.saveSlaves();
                // reload the supplier by code and carry over the note text
                Supplier oldSupplier = supplier;
                supplier = Supplier.findbyPK(supplier.getCod());
                supplier.setNoteText(oldSupplier.getNoteText());
                commitChanges();
                supplier.save();
                success = true;
            }
            catch (JDataUserException jde)
            {
                returnValue = false;
                DBConnection.rollback("SaveSupplierView");
                Helper.msgBoxE(this,jde.getMessage(),"Supplier Save Failed");
                return false;
            }
            finally
            {
                // Commits when every step succeeded and rolls back otherwise, including when the
                // exception is not a JDataUserException.
                DBConnection.commitOrRollback("SaveSupplierView",success);
            }
            
            try
            {
                supplier.save();
            }
            catch (JDataUserException jde)
            {
                returnValue = false;
                Helper.msgBox(this,jde.getMessage(),"Cannot Save",JOptionPane.WARNING_MESSAGE);
            }
            
            if (lastFocusOwner != null)
            	lastFocusOwner.requestFocus();
            
            // A completed save marks the form clean, which disables the save button again.
            clean();
            

            return returnValue;
	}
        
        /**
         * Asks about saving only when the form is dirty. Yes disposes only if the save succeeds;
         * No disposes without saving; Cancel keeps the frame open and hands focus back. A clean
         * form is disposed at once.
         */
        private void handleExit()
        {
            commitChanges();
            if (dirty)
            {
                int ans = Helper.msgBoxYesNoCancel(this,"Do you want to save changes to this Supplier?","Save Changes");
                if (ans == JOptionPane.YES_OPTION)   // yes
                {
                    if (handleSave())
                        dispose();
                }
                else if (ans == JOptionPane.NO_OPTION)   // no
                {
                    dispose();
                }
                else    // return to frame
                {
                	
                    if (lastFocusOwner != null)
                			lastFocusOwner.requestFocus();
                
                }
            }
            else
                dispose();
        }

	/**
	 * Installs the current transaction model with a new sorter, so the table can be sorted by any
	 * column. It sets the editors, widths and hidden columns. The allocated and discount columns
	 * stay visible while allocating, so a reload in the middle of an allocation keeps them. This
	 * frame is then registered for changes to the model and to the table's selection.
	 */
	private void formatTransactionTable()
	{
		tblTransactions.setModel(thisLedgerTransactionsTM);
                
                tblTransactions.setRowSorter(
                    new TableRowSorter(thisLedgerTransactionsTM)
                );
		// Column 1 edits through a checkbox editor; every BigDecimal column then gets a one-click
		// formatted field editor.
		javax.swing.DefaultCellEditor editor = new javax.swing.DefaultCellEditor(new javax.swing.JCheckBox());
		//Use checkbox as editor
		tblTransactions.getColumnModel().getColumn(1).setCellEditor(editor);
		//
		// Set cell editor for the BigDecimal type data.
		//
		javax.swing.DefaultCellEditor editor1 = 
		    new javax.swing.DefaultCellEditor(new ie.galrirel.JData.BigDecimalFocusFormattedTextField());
		editor1.setClickCountToStart(1);
		tblTransactions.setDefaultEditor(BigDecimal.class,editor1);
		Helper.fixTable(tblTransactions,"0=18,1=18,4=100,5=100,BD=70");
                tblTransactions.getColumnModel().getColumn(2).setMinWidth(70);
        tblTransactions.getColumnModel().getColumn(3).setMinWidth(70);
                
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.QUERYNOTE_COLUMN);
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.TYP_COLUMN);
		if (!allocating)
		{
			Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.ALLOCATED_COLUMN);
			Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.DISCOUNT_COLUMN);
		}
		else
			setCellEditors();
		
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.INDEX_COLUMN);
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.VISIBLE_COLUMN);
            
            
                
		thisLedgerTransactionsTM.addTableModelListener(this);
            
                tblTransactions.getSelectionModel().addListSelectionListener(this);
	}
	
	/**
	 * Runs the allocation in the "SuppNLBatch" transaction. The allocation is given the supplier,
	 * today's date and the supplier's currency, then completed and batched. The panel is cleared
	 * and the account tab reloaded before the commit, so all of it happens inside the transaction.
	 * Any exception skips the commit, and the finally block rolls back.
	 */
	private void handleProcessAllocation()
	{
		String transName = "SuppNLBatch";
		DBConnection.startTransaction(transName);
		boolean committed = false;
		try
		{
			thisProcessPurchaseAllocation.setCurrentSupplier(supplier);
			thisProcessPurchaseAllocation.setEffectiveAllocationDate(new java.util.Date());
			thisProcessPurchaseAllocation.setAllocationCurrency(supplier.getCurrency());
			thisProcessPurchaseAllocation.setAggregatePlonex(true);
			thisProcessPurchaseAllocation.setUpdateCreditorsControl(true);
			thisProcessPurchaseAllocation.completeAllocation();
			thisProcessPurchaseAllocation.completeBatch();
			handleClearAllocationPanel();
			
			reloadAccountTab();

			DBConnection.commit(transName);
			committed = true;
		}
		finally
		{
			if (!committed)
				DBConnection.rollback(transName);
		}
	}

	/**
	 * Ends allocation mode on screen: the flag is cleared, the allocation controls hidden,
	 * Allocate re-enabled and the allocation columns hidden. The allocation process object is
	 * kept.
	 */
	private void handleClearAllocationPanel()
	{
		allocating = false;
		
		panelTransControls.setVisible(false);
		panelRemaining.setVisible(false);

		jbAllocate.setEnabled(true);
		jbAllocate.setFocusable(true);
		
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.ALLOCATED_COLUMN);
		Helper.makeColumnInvisible(tblTransactions, PurchaseAccountTableManager.DISCOUNT_COLUMN);

		
	}

	/**
	 * When the module named "3WAY" is found, claims are shown read-only with no delete button;
	 * otherwise the Claims tab content is hidden and claims stays false.
	 */
	private void initClaims()
	{
		if (ie.galrirel.common.DCSModule.findbyName("3WAY") != null)
		{
			claims = true;
			panelClaimsTable.setEditable(false);
			panelClaimsTable.setDeleteVisible(false);
		}
		else
			panelClaims.setVisible(false);
	}

	/**
	 * Builds the claims model for the current supplier from the listed CreditClaims, using claim
	 * number, entry date and location columns. Editing is turned on only when there is at least
	 * one claim.
	 */
	private void displayClaims()
	{
		java.util.List myClaims = ie.galrirel.PurchaseOrder.CreditClaim.listClaims(supplier);

		String cols[] = {"claim_number","date_entered","<M>getLocationName"};
		String heads[] = {"Claim","Date Entered","Location"};

		modelClaims = Helper.buildTM(myClaims,cols,heads, ie.galrirel.PurchaseOrder.CreditClaim.getET());
		panelClaimsTable.setModel(modelClaims);
		if (myClaims.size() > 0)
			panelClaimsTable.setEditable(true);
	}
	
	/**
	 * Opens the claim in the selected row through a ProcessCreditClaim in a claim frame; with no
	 * row selected it does nothing.
	 */
	private void handleEditCC()
	{
		int row = panelClaimsTable.getSelectedRow();
		if (row == -1)
			return;
		ie.galrirel.PurchaseOrder.CreditClaim cc = (ie.galrirel.PurchaseOrder.CreditClaim)modelClaims.getShadowValueAt(row, 0);
		
		ie.galrirel.PurchaseOrder.ProcessCreditClaim pcc = new ie.galrirel.PurchaseOrder.ProcessCreditClaim(cc);

		ie.galrirel.PurchaseOrderUI.ifrmCreditClaim ifrm = ie.galrirel.PurchaseOrderUI.ifrmCreditClaim.newIFrame(pcc);
	
		ifrm.showMe();
	}
	
	/**
	 * Opens an empty claim frame preset to this supplier.
	 */
	private void handleNewCC()
	{
		ie.galrirel.PurchaseOrder.ProcessCreditClaim pcc = new ie.galrirel.PurchaseOrder.ProcessCreditClaim();
		
		ie.galrirel.PurchaseOrderUI.ifrmCreditClaim ifrm = ie.galrirel.PurchaseOrderUI.ifrmCreditClaim.newIFrame(pcc);
		
		ifrm.setSupplier(supplier);

		ifrm.showMe();
	}
	
/**
 * Enables or disables every editable control and sets its focusability to match. Disabling also
 * clears the currency and payment-method selections and disables the reporting panel; the enable
 * path leaves the reporting panel as it is.
 */
private void enableEverything(boolean enabled)
{
    if (!enabled)
    {
        currencyCombo.setSelectedIndex(-1);
        beanPaymentMethod.setSelectedIndex(-1);
        panelReporting.setEnabled(enabled);
    }
    
    beanNominalSearch.setEnabled(enabled);
    comboVat.setEnabled(enabled);
    txtVatNumber.setEnabled(enabled);
    
    ftxtCreditDays.setEnabled(enabled);
    currencyCombo.setEnabled(enabled);
    creditorsControlCombo1.setEnabled(enabled);
    beanPaymentMethod.setEnabled(enabled);				
    ftxtAgreedRate.setEnabled(enabled);				
    cbxRemittanceRequired.setEnabled(enabled);
    txtBankSortCode.setEnabled(enabled);
    txtBankAccountCode.setEnabled(enabled);

    panelClaimsTable.setEditable(enabled);
		
    beanNote.setEnabled(enabled);
    mnuAlloc.setEnabled(enabled);
    ftxtSName.setEnabled(enabled);
    ftxtSAdd1.setEnabled(enabled);
    ftxtSAdd2.setEnabled(enabled);
    ftxtSAdd3.setEnabled(enabled);
    ftxtSAdd4.setEnabled(enabled);
    rbtnNormal.setEnabled(enabled);
    rbtnSuspended.setEnabled(enabled);

    ftxtCreditDays.setFocusable(enabled);
    currencyCombo.setFocusable(enabled);
    beanPaymentMethod.setFocusable(enabled);				
    ftxtAgreedRate.setFocusable(enabled);				
    cbxRemittanceRequired.setFocusable(enabled);
    txtBankSortCode.setFocusable(enabled);
    txtBankAccountCode.setFocusable(enabled);

    beanNote.setFocusable(enabled);
    mnuAlloc.setFocusable(enabled);
    ftxtSName.setFocusable(enabled);
    ftxtSAdd1.setFocusable(enabled);
    ftxtSAdd2.setFocusable(enabled);
    ftxtSAdd3.setFocusable(enabled);
    ftxtSAdd4.setFocusable(enabled);
    rbtnNormal.setFocusable(enabled);
    rbtnSuspended.setFocusable(enabled);
}

/**
     * Refreshes the claims list when a credit claim process reports a change.
     */
    public void update(java.util.Observable o, Object arg)
    {
        // Observer callback that refreshes the claims list when a ProcessCreditClaim reports a
        // change; null and any other argument are ignored.
        if (arg == null)
            return;
        
        if (arg instanceof ie.galrirel.PurchaseOrder.ProcessCreditClaim)
        {
            displayClaims();
            return;
        }
    }

	
	
	
	/**
	 *
	 *  Called to create new selected transaction as a query item
	 *
	 */
	private void saveNewPledgerQuery(int value)
        {
            // Marks the selected ledger row as an active query tied to the new note group, saves
            // it, then updates the icon and COLUMN_NOTEGROUP in the model. A later
            // handlePLedgerQuery on the row then opens this group instead of a new one. A save
            // failure is rethrown unchecked and leaves the model untouched.
            int selectedRow = tblTransactions.convertRowIndexToModel(
                tblTransactions.getSelectedRow()
            );
		try
		{
			PurchaseLedger pl = (PurchaseLedger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow,0);
			pl.setQueryActive(1);  // active on creation always
			pl.setQueryNoteGroup(value);
			pl.save();
			thisLedgerTransactionsTM.setValueAt(PurchaseLedger.IMAGE_QUERY_ACTIVE,selectedRow,0); 
                        thisLedgerTransactionsTM.setValueAt(new Integer(value),selectedRow,COLUMN_NOTEGROUP);
			
		}
		catch (JDataUserException exc)
		{
		  throw new RuntimeException("Error Saving New Query on PLedger", exc);
		}
	}

    /**
     * Reacts only to the current transaction model. Row deletions are ignored; any other change
     * with a row selected rebuilds the editor choices through buildEditorCBM.
     */
    public void tableChanged(TableModelEvent evt)
    {
        if (evt.getSource().equals(thisLedgerTransactionsTM))
        {

            if(evt.getType() == TableModelEvent.DELETE) return;

            if (tblTransactions.getSelectedRow() != -1)
            {
                buildEditorCBM();
            }
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Ignores events while a selection is still being adjusted, such as a drag, and acts once
        // it settles.
        if (e.getSource().equals(tblTransactions.getSelectionModel()) && !e.getValueIsAdjusting())
        {

            if (tblTransactions.getSelectedRow() != -1)
            {
                buildEditorCBM();
            }
        }
    }
    
    /**
     * Builds the Transaction Report on request. A ProcessTransactionEnquiry is run for the
     * displayed supplier with the payment-processed and passed filters left null, and its table
     * model goes to rptPurchaseLedgerDetails.
     */
    private class MyReportable extends AbstractReportable
    {
        public DCSReportJfree8 getReport()
        {
            Supplier supplier = beanSupplier.getSupplier();
        
            ProcessTransactionEnquiry tran = new ProcessTransactionEnquiry();
        
            tran.setSupplier(supplier);
            tran.setPaymentProcessed(null);
            tran.setPassed(null);

            rptPurchaseLedgerDetails rpt = new rptPurchaseLedgerDetails();
            rpt.setTableModel(tran.runTransactionEnquiry());
        
            return rpt;
        }
        
        public String getReportName()
        {
            return "Transaction Report";
        }
    }
    /**
     * Passes the selected model row and the remaining amount to the table manager; zero is sent
     * when no allocation process exists yet.
     */
    private void buildEditorCBM()
    {
        int selectedRow = tblTransactions.convertRowIndexToModel(
            tblTransactions.getSelectedRow()
        );
            if (thisProcessPurchaseAllocation != null)
            {
                thisAccountTableManager.buildEditorCBM(selectedRow,
                    thisProcessPurchaseAllocation.getCurrentRemaining());
            }
            else
            {
                thisAccountTableManager.buildEditorCBM(selectedRow,
                    Helper.ZERO);
            }
    }
    
    /**
     * A supplier that is itself a group member cannot hold members, so both buttons are disabled
     * and the group table is not rebuilt. Otherwise the table is built from the supplier's slaves
     * and both buttons are enabled.
     */
    private void fillDetailsAcGroups()
    {
    	System.out.println("Setting up Supplier Group details");
    	if (supplier.isGroupMember())
    	{
    		//
    		// This is a group member so unable to set another group
    		//
    		btnNewSub.setEnabled(false);
    		btnDeleteSub.setEnabled(false);
    		return;
    	}
    	buildAccountGroupsTM(supplier.listGroupSlaves());
    	btnNewSub.setEnabled(true);
		btnDeleteSub.setEnabled(true);
    }
    
	/**
	 * Picks a supplier through a full-text search dialog. It rejects a cancelled search, the
	 * supplier itself, a supplier already in this group, a member of another group and a group
	 * master. An accepted one is added to the table with its code and name, linked through
	 * supplier.addSlave and marks the form dirty; handleSave stores it through saveSlaves.
	 */
	private void addSlave()
	{
		DialogSearch scrsearch = new DialogSearch();
		scrsearch.setSearchModel(Supplier.getFTS());
		scrsearch.setInitialSearchWords("");
		scrsearch.setLocationRelativeTo(this);   // shift relative
		scrsearch.setVisible(true);
		// getBO returns null when the search is closed without a choice.
		BusinessObject BO = scrsearch.getBO();
		if (BO == null)
			return;
		Supplier newslave = (Supplier)BO;
		if (newslave.equals(supplier))
		{
			Helper.msgBoxE(this,"You cannot add this Supplier as a subsidary of itself","Cannot Add");
			return;
		}
		if (supplier.listGroupSlaves().contains(newslave))
		{
			Helper.msgBoxE(this,"This Supplier is already in this group","Cannot Add");
			return;
		}
		if (newslave.isGroupMember())
		{
			Helper.msgBoxE(this,"This Supplier is already a member of an account group","Cannot Add");
			return;
		}
		if (newslave.isGroupMaster())
		{
			Helper.msgBoxE(this,"This Supplier is already a Master Account Group","Cannot Add");
			return;
		}
		Object[] data = {newslave.getCod(),newslave.getNam()};
		Object[] shadow = {newslave};
		modelSlaves.addDataRow(data, shadow);
		supplier.addSlave(newslave);
		dirty();
	}
	
	/**
	 * Removes the selected member from the table model and from the supplier's slave list, then
	 * marks the form dirty; the removal is stored through saveSlaves on the next save.
	 */
	private void deleteSlave()
	{
		int row = tblSubsidaries.convertRowIndexToModel(tblSubsidaries.getSelectedRow());
		if (row == -1)
			return;
		Supplier delslave = (Supplier)modelSlaves.getShadowValueAt(row, 0);
		modelSlaves.removeDataRow(row);
		supplier.deleteSlave(delslave);
		dirty();
		modelSlaves.fireTableDataChanged();
	}
	
	/**
	 * Builds the group table from the slave list using "cod" and "nam" as Code and Account, with a
	 * new sorter, so deleteSlave must convert view rows to model rows.
	 */
	private void buildAccountGroupsTM(java.util.List slaves)
    {
        String[] strCols = {"cod","nam"};
        String[] strHeads = {"Code","Account"};
        modelSlaves = ie.galrirel.JData.Helper.buildTM(slaves,strCols,strHeads, Supplier.getET());
        tblSubsidaries.setModel(modelSlaves);
        tblSubsidaries.setRowSorter(
            new TableRowSorter(modelSlaves)
        );
    }
	
	// Dirtyable interface methods
	
	public void dirty()
	{
		// Called by the DirtyChecker on edits and by the group-member actions; it enables saving.
		dirty = true;
		toolSave.setEnabled(true);
	}
	
	public void clean()
	{
		// Called after loading, blanking and saving, so handleExit does not ask about saving.
		dirty = false;
		toolSave.setEnabled(false);
	}



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu transPopup;
    private javax.swing.JMenuItem mnuUnpassedReasons;
    private javax.swing.JMenuItem mnuEditAlloc;
    private javax.swing.JPopupMenu popupOnTrans;
    private javax.swing.JMenuItem mnuQuery;
    private javax.swing.JMenuItem mnuQueryOff;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JMenuItem mnuTransView;
    private javax.swing.JMenuItem mnuTransDelete;
    private javax.swing.JMenu mnuAllocation;
    private javax.swing.JMenuItem mniViewAlloc;
    private javax.swing.JMenuItem mniEmailAlloc;
    private javax.swing.JMenuItem mnuEditAlloc1;
    private javax.swing.JMenuItem mniReverseAlloc;
    private javax.swing.JPopupMenu popupTxAlloc;
    private javax.swing.JMenuItem mnuAllocateTx;
    private javax.swing.JMenuItem mnuReverseTx;
    /**
     * Groups the two status radio buttons so only one can be selected; the action handlers
     * therefore see the new selection already made and must undo it themselves when authority is
     * refused.
     */
    private javax.swing.ButtonGroup btngSupplierStatus;
    private javax.swing.JToolBar toolbar;
    private javax.swing.JButton toolSave;
    private javax.swing.JSeparator jSeparator1;
    private ie.galrirel.beans.PanelReportIcons panelReporting;
    private javax.swing.JPanel main;
    private javax.swing.JTabbedPane tbpBody;
    private javax.swing.JPanel panelAccount;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JScrollPane srlAgedDebt;
    private javax.swing.JTable tblAgedDebt;
    private javax.swing.JTabbedPane tbpTransactions;
    private javax.swing.JPanel panelTrans;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane srlTransactions;
    /**
     * Sortable transaction table; every row index read from it must go through
     * convertRowIndexToModel before it is used on the model.
     */
    private javax.swing.JTable tblTransactions;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JButton jbAllocate;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel panelLegend;
    private javax.swing.JLabel lblLegendQuery;
    private javax.swing.JLabel lblLegendHistory;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JCheckBox jCheckFilterPL;
    private javax.swing.JPanel panelTransControls;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JPanel panelRemaining;
    private javax.swing.JLabel lblRemaining;
    private ie.galrirel.JData.FocusFormattedTextField ftxUnallocated;
    private javax.swing.JPanel panelClaims;
    private ie.galrirel.beans.PanelDetailsTable panelClaimsTable;
    private javax.swing.JPanel panelNotes;
    private ie.galrirel.beans.beanNoteEditor beanNote;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable tblSubsidaries;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JButton btnNewSub;
    private javax.swing.JButton btnDeleteSub;
    private javax.swing.JPanel top1;
    private javax.swing.JPanel top2;
    private javax.swing.JPanel panelSupplier;
    private javax.swing.JLabel lblSupplier;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblAddress;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSName;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd1;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd2;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd3;
    private ie.galrirel.JData.FocusFormattedTextField ftxtSAdd4;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel SupplierStatus;
    private javax.swing.JRadioButton rbtnSuspended;
    private javax.swing.JRadioButton rbtnNormal;
    private javax.swing.JTabbedPane tbpHeader;
    private javax.swing.JPanel panelCreditTerms;
    private javax.swing.JLabel lblCreditDays;
    private javax.swing.JLabel lblAgreedRate;
    private ie.galrirel.JData.FocusFormattedTextField ftxtAgreedRate;
    private javax.swing.JLabel jLabel9;
    private ie.galrirel.JData.FocusFormattedTextField ftxtCreditDays;
    private javax.swing.JLabel lblVatCode;
    private ie.galrirel.accounts.common.ComboVat comboVat;
    private javax.swing.JLabel lblVatNumber;
    private javax.swing.JTextField txtVatNumber;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JCheckBox cbxRemittanceRequired;
    private javax.swing.JLabel lblPaymentMethod;
    private javax.swing.JTextField txtBankSortCode;
    private javax.swing.JLabel lblBankSortCode;
    private javax.swing.JLabel lblBankAccountCode;
    private javax.swing.JTextField txtBankAccountCode;
    private javax.swing.JLabel lblDefaultNominal;
    private ie.galrirel.beans.BeanNominalSearch beanNominalSearch;
    private ie.galrirel.beans.BeanOneLineDescription beanDescription1;
    private ie.galrirel.beans.BeanPaymentMethodCombo beanPaymentMethod;
    private CurrencyCombo currencyCombo;
    private javax.swing.JLabel jLabel1;
    private ie.galrirel.accounts.nominalUI.CreditorsControlCombo creditorsControlCombo1;
    private ie.galrirel.accounts.common.PanelContacts panelContacts;
    private javax.swing.JMenuBar mbrOptions;
    private javax.swing.JMenu mnuFile;
    private javax.swing.JMenuItem mnuSave;
    private javax.swing.JSeparator sprFile;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenu mnuReports;
    private javax.swing.JMenuItem mnuAlloc;
    // End of variables declaration//GEN-END:variables	


}
