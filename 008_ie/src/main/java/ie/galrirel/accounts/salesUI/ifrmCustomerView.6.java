package ie.galrirel.accounts.salesUI;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.IconCellRenderer;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrderUI.RentalPriceListCombo;
import ie.galrirel.SalesOrderUI.SalesPriceListCombo;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.commonUI.site.SitePanel;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerCategory;
import ie.galrirel.accounts.sales.CustomerID;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.salesUI.action.RubberChequeAction;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.ExcelAdapter;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.StandardDecimalRenderer;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class ifrmCustomerView extends DCSInternalFrame implements Dirtyable,
                                                                  Observer,
                                                                  ListSelectionListener,
                                                                  TableModelListener,
                                                                  PropertyChangeListener
{

  
  private DCSComboBoxModel        thisCalendarCBM;
  private DCSComboBoxModel        thisPolicyCBM;
  private DCSComboBoxModel thisDiscountCBM;
  private DCSComboBoxModel        thisSalesRepCBM;
  private DCSComboBoxModel        thisCreditControllerCBM;
  private DCSComboBoxModel        thisLocationCBM;
  private DCSTableModel           thisLedgerTransactionsTM;
  private DCSTableModel           masterTransactionsTM;
  private DCSTableModel           BlankModel = new DCSTableModel();
  private ProcessAllocation       thisProcessAllocation = null;
  private DCSTableModel           thisAgedDebtTM;

  private Customer                myCustomer = null;
  private AccountTableManager thisAccountTableManager = null;

  private DCSTableModel           modelSlaves = null;
  
  private DefaultTableModel           modelOrderNames = null;
  

  private boolean                 allocating = false;


  DCSReportJfree8 rptStatment = null;
  private Boolean fillStatementReportStatus = null;

  private boolean initialEditingMode = true;


  private RubberChequeAction rubberCheque;
  private beanCustomerSearch beanMasterCust;
  private beanNameAddress beanNameAddress;
  private beanCustomerSearch beanSearch;
  private JButton btnDeleteSub;
  private JButton btnNewGroup;
  private JButton btnNewSub;
  private JComboBox cboCalendar;
  private JComboBox cboConsolidationLevel;
  private JComboBox cboCreditController;
  private JComboBox cboCreditDays;
  private JComboBox cboCreditStatus;
  private JComboBox cboDiscountStructure;
  private JComboBox cboPolicy;
  private JComboBox cboSalesRep;
  private JCheckBox cbxChargeDelivery;
  private JCheckBox cbxChargeFuel;
  private JCheckBox cbxConsolidation;
  private JCheckBox cbxOrderNumberRequired;
  private JComboBox cbxStatementType;
  private JCheckBox cbxVatExempt;
  private ComboVat comboVatCode;
  private CustomerStatusHistoryPanel customerStatusHistoryPanel;
  private JFormattedTextField ftxHireDisc;
  private JFormattedTextField ftxSalesDisc;
  private JFormattedTextField ftxUnallocated;
  private JRadioButton jRadioCash;
  private JRadioButton jRadioCredit;
  private JButton jbAllocate;
  private JRadioButton jradioBadDebt;
  private JRadioButton jradioNormal;
  private JRadioButton jradioSuspended;
  private PanelContacts panelContacts;
  private RentalPriceListCombo rentalPriceListCombo1;
  private SalesPriceListCombo salesPriceListCombo1;
  private SitePanel sitePanel1;
  private JTable tblAgedDebt;
  private JTable tblOrderNames;
  private JTable tblSalesAnalysis;
  private JTable tblSubsidaries;
  private JTable tblTransactions;
  private JTextArea txaPopUpNote;
  private JTextField txtCategory;
  private JTextField txtCreditLimit;
  private JTextField txtCustomerID;
  private JTextArea txtCustomerNote;
  private JTextField txtVatRegistrationNo;

  /**
   * Makes the current customer the master of its account group.
   */
  private void makeMaster()
  {
    // Can't be made master it already is
    btnNewGroup.setEnabled(false);

    // use the text field to hold the value as well - easier for display!
    beanMasterCust.setCustomer(myCustomer);

    // Allow deletes and new slaves
    btnNewSub.setEnabled(true);
    btnDeleteSub.setEnabled(true);
  }

  private void deleteSlave()
  {
    int[] rows = tblSubsidaries.getSelectedRows();

    // Remove the selected rows in reverse order
    for (int i = rows.length - 1; i >= 0; i--)
    {
      // Removing from the last selected row down keeps the remaining indices valid; with rows 2
      // and 5 selected, removing 2 first would shift old row 5 to 4.
      int currRow = rows[i];

      // The Customer is read from column 0's shadow value before the row is removed, as the index
      // no longer refers to it afterwards.
      Customer delslave = (Customer) modelSlaves.getShadowValueAt(currRow,
          0);

      // Remove from the table model
      modelSlaves.removeDataRow(currRow);

      // Remove from the customer as well
      myCustomer.deleteSlave(delslave);
    }
  }
  
  private void addOrderName(){
	  String newname = Helper.msgBoxInput(this, "Enter a new Name to be added to list", "");
	  
	  // A cancelled or empty entry adds nothing to the table or the customer.
	  if(newname == null || newname.equals("")){
		  return;
	  }
	  
	  modelOrderNames.addRow(new Object [] {newname});
	  myCustomer.addOrderName(newname);
	  
  }
  
  private void editOrderName(){
	  int row = tblOrderNames.getSelectedRow();
	  // Nothing is edited when no row is selected.
	  if(row == -1){
		  return;
	  }
	  String name = (String) modelOrderNames.getValueAt(row, 0);
	  String newname = Helper.msgBoxInput(this, "Edit Name", name);
	  
	  // A cancelled or empty edit keeps the old name in both the table and the customer.
	  if(newname == null || newname.equals("")){
		  return;
	  }
	  
	  modelOrderNames.setValueAt(newname, row, 0);
	  // The old name is deleted before the new one is added, so an unchanged name ends up back in
	  // the customer's list rather than dropped.
	  myCustomer.deleteOrderName(name);
	  myCustomer.addOrderName(newname);
  }
  
  private void deleteOrderName(){ 
	  System.out.println("Deleting Ordername");
	  int row = tblOrderNames.getSelectedRow();
	  if(row == -1){
		  return;
	  }
	  // Read the name before removeRow, since the row index is gone once removed.
	  String name = (String) modelOrderNames.getValueAt(row, 0);
	  
	  
	  modelOrderNames.removeRow(row);
	  myCustomer.deleteOrderName(name);
	  
	  
  }


  /**
   * Build the slaves table model using Helpers builder, then set the table model.
   */
  private void buildAccountGroupsTM(List slaves)
  {
    String[] strCols =
          {
          "<M>descDepot", "cod", "nam"};
    // Headings line up index by index with strCols, so both arrays must keep the same length and
    // order.
    String[] strHeads =
          {
          "Depot", "Code", "Account"};

    modelSlaves = Helper.buildTM(slaves, strCols, strHeads,
                                 Customer.getET());
    tblSubsidaries.setModel(modelSlaves);
  }
  
  private void buildOrderNamesTM(List names){
	  String[] strCols =
	          {
	          "Name"};
	     
	  Class[] classes = {String.class};		  

	  modelOrderNames = new DCSTableModel(strCols, classes);
	  Iterator it = names.iterator();
	  	  	  
	  while(it.hasNext()){
		  // Every entry in names must be a String, or this cast fails.
		  String name = (String) it.next();
		  Object[] data = {name};
		  modelOrderNames.addRow(data);
	  }
	  
	  tblOrderNames.setModel(modelOrderNames);
  }


  private void columnAlignAgedDebt()
  {
	  tblAgedDebt.setDefaultRenderer(BigDecimal.class,  new StandardDecimalRenderer(true));
  }


  /**
   * Resets the contents of the form to their empty state.
   */
  private void clearDown()
  {
    // Dropping the customer and statement report forces both to be rebuilt on the next load.
    myCustomer=null;
    rptStatment=null;
    fillStatementReportStatus=null;

    beanSearch.setCustomer(null);

    jRadioCash.setSelected( false );
    jRadioCredit.setSelected( false );

    thisAgedDebtTM.setRowCount(0);
    tblAgedDebt.setModel( thisAgedDebtTM );
    tblTransactions.setModel( BlankModel);

    panelContacts.clear();
    tblSalesAnalysis.setModel( BlankModel );
    cbxChargeDelivery.setSelected(false);
    cbxChargeFuel.setSelected(false);
    cbxOrderNumberRequired.setSelected(false);
    cbxVatExempt.setSelected(false);
    cbxConsolidation.setSelected(false);
    comboVatCode.setEnabled(false);
    // The sales rep and credit controller combos are emptied here and given fresh models in
    // loadDetailsTab.
    cboSalesRep.removeAllItems();
    cboCreditController.removeAllItems();
    txtCustomerID.setText("");
    txtCategory.setText("");
    txtCreditLimit.setText("");
    txtCustomerNote.setText("");
    txtVatRegistrationNo.setText("");

    releaseComponents(initialEditingMode);

    thisProcessAllocation=null;

    // The unallocated amount starts at zero for the next customer.
    ftxUnallocated.setValue( BigDecimal.valueOf(0));

    jbAllocate.setEnabled( true );

    customerStatusHistoryPanel.setCustomer(null);
  }


  /**
   * Populate the Components on the Account Tab
   */
  private void loadAccountTab(Integer depot,String account)
  {
    beanNameAddress.setNameText(myCustomer.getName());
    beanNameAddress.setAddress(myCustomer.getAdd1() + "\n" +
                               myCustomer.getAdd2() + "\n" +
                               myCustomer.getAdd3() + "\n" +
                               myCustomer.getAdd4());

    // Progress goes from 10 to 50 to 90 and is then hidden; it never reaches 100.
    PleaseWait progress = new PleaseWait("Loading Details");
    Helper.getMasterFrame().getContentPane().add(progress);
    progress.displayProgress();
    progress.setValue(10);

    thisAccountTableManager = new AccountTableManager();
    thisAccountTableManager.setCustomer(myCustomer);

    //First, build the Agedebt table model, then fill it.
    thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
    try
    {
      thisAccountTableManager.setAgeDebtTable();
    }
    catch (SQLException e)
    {
    	// A failure here is rethrown unchecked and the rest of the load is skipped, unlike
    	// reloadAccountTab, which logs and carries on.
    	throw new WrappedException(e);
    }
    tblAgedDebt.setModel(thisAgedDebtTM);
    formatAgedDebtTable();

    progress.setValue(50);
    thisAccountTableManager.loadTransactions(false);

    progress.setValue(90);
    progress.setVisible(false);
    progress = null;

    // Both models must be taken from the manager before formatTransactionTable, which installs
    // thisLedgerTransactionsTM on the table.
    masterTransactionsTM = thisAccountTableManager.getMasterTransactionsTM();
    thisLedgerTransactionsTM = thisAccountTableManager.loadAndFilter(depot,account,30);
    formatTransactionTable();
    // The rubber cheque action works on whichever manager was built by the latest load.
    rubberCheque.setManager(thisAccountTableManager);
  }


  /**
   * Reloads the Account Tab when the Master &
   * Ledger transaction tables have already been loaded.
   * The display rows are filtered.
   */
  public void reloadAccountTab(Integer depot,String account)
  {
    beanNameAddress.setNameText(myCustomer.getName());
    beanNameAddress.setAddress(myCustomer.getAdd1() + "\n" +
                               myCustomer.getAdd2() + "\n" +
                               myCustomer.getAdd3() + "\n" +
                               myCustomer.getAdd4());

    PleaseWait progress = new PleaseWait("Loading Details");
    Helper.getMasterFrame().getContentPane().add(progress);
    progress.displayProgress();
    progress.setValue(10);

    thisAccountTableManager.setCustomer(myCustomer);

    //First, build the Agedebt table model, then fill it.
    thisAgedDebtTM = thisAccountTableManager.buildAgedDebtTM();
    try
    {
      thisAccountTableManager.resetAgeDebtTable();
    }
    catch (SQLException e)
    {
      // On a database error the message is logged and the reload continues with the aged-debt
      // model as built.
      Helper.errorMessageLogged(this,e,"Database Error");
    }
    tblAgedDebt.setModel(thisAgedDebtTM);
    formatAgedDebtTable();

    progress.setValue(50);

    thisAccountTableManager.reloadAndFilter();

    progress.setValue(90);
    progress.setVisible(false);
    progress = null;

    // The touch lists are reset only after the reload, so they start empty for the freshly
    // filtered rows.
    thisAccountTableManager.initLedgerTouchList();
    thisAccountTableManager.initMasterTouchList();
  }

  private void formatAgedDebtTable()
  {
    columnAlignAgedDebt();
    // Hidden from the highest index down, so if hiding takes a column out of the model the lower
    // indices still point at the intended columns.
    DCSUtils.hideColumn(tblAgedDebt,12);
    DCSUtils.hideColumn(tblAgedDebt,11);
    DCSUtils.hideColumn(tblAgedDebt,10);
    // With only one row, the first two columns are hidden
    if(thisAgedDebtTM.getRowCount()== 1)
    {
      Helper.makeColumnInvisible(tblAgedDebt, 0);
      Helper.makeColumnInvisible(tblAgedDebt, 1);
    }
  }

  private void formatTransactionTable()
  {
    tblTransactions.setModel( thisLedgerTransactionsTM );
    tblTransactions.setRowSorter(new TableRowSorter(thisLedgerTransactionsTM));
    new ExcelAdapter( tblTransactions );
    // Column 0 is a fixed 18-pixel icon column; fillIcons below puts the icons into it.
    Helper.makeColumnVisible(tblTransactions,0,18,18);
    Helper.makeColumnInvisible(tblTransactions,1);
    Helper.makeColumnInvisible(tblTransactions,8);
    Helper.makeColumnInvisible(tblTransactions,9);
    Helper.makeColumnInvisible(tblTransactions,11);
    Helper.makeColumnInvisible(tblTransactions,12);
    Helper.makeColumnInvisible(tblTransactions,13);
    // Columns 8 and 9 are hidden above and only shown again, at 70 pixels, while allocating.
    if(allocating)
    {
      Helper.makeColumnVisible(tblTransactions,8,70,70);
      Helper.makeColumnVisible(tblTransactions,9,70,70);
    }
    tblTransactions.getColumnModel().getColumn(0).setCellRenderer(new IconCellRenderer());
    thisLedgerTransactionsTM.addTableModelListener(this);
    tblTransactions.getSelectionModel().addListSelectionListener(this);
    thisAccountTableManager.fillIcons(thisLedgerTransactionsTM);
  }

  /**
   * Populate the Components on the Notes Tab
   */
  private void loadNotesTab()
  {
    txtCustomerNote.setText(NoteDB.GetNote( myCustomer.getNotes()));
  }


  /**
   * Populate the Components on the PopUp Notes Tab
   */
  private void loadPopUpText()
  {
    txaPopUpNote.setText(myCustomer.getPopUpNoteText());
  }


  /**
   * Populate the Components on the Sites Tab
   */
  private void loadSitesTab()
  {
    sitePanel1.load(myCustomer);
  }

  private void loadContractsTab()
  {

  }
  /**
   * Populate the Components on the Terms Tab
   */
  private void loadTermsTab()
  {
    // Only an account type of "C" counts as cash; any other value is shown as credit.
    if (myCustomer.getAccountType().equals(new String("C")))
    {
    	jRadioCash.setSelected(true);
    	jRadioCredit.setSelected(false);
    }
    else
    {
    	jRadioCash.setSelected(false);
    	jRadioCredit.setSelected(true);
    }
    
    // Bad debt takes precedence over suspended; a customer flagged as both shows as bad debt.
    if (myCustomer.getBadDebt().equals(new String("Y")))
    {
      jradioBadDebt.setSelected(true);
    }
    else if (myCustomer.getSuspend().equals(new String("Y")))
    {
      jradioSuspended.setSelected(true);
    }
    else
    {
      jradioNormal.setSelected(true);
    }

    if (!myCustomer.isnullCreditDays())
    {
      // The combo holds the credit days as text, so the short is converted to a String to match an
      // item.
      cboCreditDays.setSelectedItem(new Short(myCustomer.getCreditDays()).toString());
    }
    else
    {
      cboCreditDays.setSelectedIndex(0);
    }
    txtCreditLimit.setText(myCustomer.getLimit().toString());

    if (!myCustomer.isnullCcStatus())
    {
      // The stored status is used directly as the combo index, so it must lie between 0 and the
      // item count minus one.
      cboCreditStatus.setSelectedIndex(myCustomer.getCcStatus());
    }
    else
    {
      cboCreditStatus.setSelectedIndex(0);
    }

    cbxOrderNumberRequired.setSelected(myCustomer.isOrderNumberRequired());
    cbxVatExempt.setSelected(myCustomer.isVatExempt());
    // The VAT registration number can only be edited while the customer is VAT exempt.
    txtVatRegistrationNo.setEditable(myCustomer.isVatExempt());
    txtVatRegistrationNo.setText(myCustomer.getVatnumber());

    setLastPaymentInfo(myCustomer);
    comboVatCode.setVat(myCustomer.getVatCodeObject());

    // Index 0 is none and 1 is open item; any other statement type falls to index 2.
    if(myCustomer.isStatementTypeNone()){
    	cbxStatementType.setSelectedIndex(0);
    }else if(myCustomer.isStatementTypeOpenItem()){
    	cbxStatementType.setSelectedIndex(1);
    }else{
    	cbxStatementType.setSelectedIndex(2);
    }

    thisLocationCBM.setSelectedViaShadow(Depot.findbyPK(myCustomer.getLocation()));
  }



  /**
   * Populate the Components on the Details Tab
   */
  private void loadDetailsTab()
  {
    thisCalendarCBM = HireCalendar.HireCalendarCBM();
    cboCalendar.setModel(thisCalendarCBM);
    cboCalendar.setSelectedItem(myCustomer.getCalendar());

    thisPolicyCBM = HirePolicy.HirePolicyCBM();
    cboPolicy.setModel(thisPolicyCBM);
    cboPolicy.setSelectedItem(myCustomer.getPolicy());

    salesPriceListCombo1.init(true);
    PriceList custPriceList = null;
    try
    {
      custPriceList = myCustomer.getMyPriceList();
    }
    catch (JDataNotFoundException jdnfe)
    {
      // A missing price list shows as no selection instead of stopping the load.
      custPriceList = null;
    }
    salesPriceListCombo1.setSelectedItem( custPriceList );

    rentalPriceListCombo1.init(true);
    PriceList rentalList = null;
    try
    {
      rentalList = PriceList.findByCode( myCustomer.getTender());
    }
    catch (JDataNotFoundException jdnfe)
    {
      rentalList = null;
    }
    if( rentalList != null)
    {
      System.out.println( rentalList.getCod());
    }
    rentalPriceListCombo1.setSelectedItem( rentalList );

    thisDiscountCBM = DiscountStructure.getComboModel();
    DiscountStructure custDiscStruct = null;
    try
    {
      custDiscStruct = myCustomer.getMyDiscountStructure();
    }
    catch (JDataNotFoundException jdnfe)
    {
      custDiscStruct = null;
    }
    // When no structure is found the combo is left with no selection rather than its first entry.
    if (custDiscStruct != null)
    {
      thisDiscountCBM.setSelectedViaShadow(custDiscStruct);
      cboDiscountStructure.setModel(thisDiscountCBM);
    }
    else
    {
      cboDiscountStructure.setModel(thisDiscountCBM);
      cboDiscountStructure.setSelectedIndex(-1);
    }

    thisSalesRepCBM = Operator.getCBMpkAll();
    cboSalesRep.setModel(thisSalesRepCBM);
    // The id is narrowed to short before the lookup, so a sales rep number outside the short range
    // wraps and will not match its entry.
    thisSalesRepCBM.setSelectedViaShadow(new Short((short)myCustomer.getSalesRep()) );
    thisCreditControllerCBM = Operator.getCBMpkAll();
    cboCreditController.setModel(thisCreditControllerCBM);
    thisCreditControllerCBM.setSelectedViaShadow( new Short((short)myCustomer.getCreditController()) );

    List CustCategoryList = myCustomer.getCategory();
    // Only the first category is shown; with none the field keeps the blank left by clearDown.
    if (!CustCategoryList.isEmpty())
    {
      String x = ((CustomerCategory) CustCategoryList.get(0)).getCatCod();
      txtCategory.setText(x);
    }

    cbxChargeDelivery.setSelected(myCustomer.isChargedForDelivery());
    cbxChargeFuel.setSelected(myCustomer.isChargedForFuel());
    if (!myCustomer.isnullConsolidate())
    {
      cboConsolidationLevel.setSelectedIndex(myCustomer.getConsolidate());
      cbxConsolidation.setSelected(true);
      // A stored consolidation level of 0 still sets the level but leaves the checkbox unticked.
      if(myCustomer.getConsolidate()==0)
      {
        cbxConsolidation.setSelected(false);
      }

    }
    else
    {
      cboConsolidationLevel.setSelectedIndex(0);
      cbxConsolidation.setSelected(false);
    }

    List CustIDList = myCustomer.getID();
    String custID="";
    // Only the first ID is shown; with none the field is set blank.
    if (!CustIDList.isEmpty())
    {
      custID = ((CustomerID) CustIDList.get(0)).getTxt();
    }
    txtCustomerID.setText(custID);

    ftxHireDisc.setValue( myCustomer.getHireDisc() );
    ftxSalesDisc.setValue( myCustomer.getSalesDisc() );

  }

}
