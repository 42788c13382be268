/*
 * Lets an operator filter customer aged-debt balances, view them with column totals, and act on
 * single customers. The constructor builds the Swing widgets, then init shows a rebuild dialog,
 * loads the filter combos and prepares the one-row totals table. Generate turns the filter
 * controls into codes and SQL fragments and hands them to threadReport. threadReport runs
 * runReport on a worker thread while a cancel dialog is shown; runReport fills a fresh
 * rptAgedDebtEnq and posts the table, totals and toolbar updates to the event thread. The fields
 * rpt, sorter and myAgedDebtTM carry the latest result to the popup-menu actions and the print,
 * preview, email and CSV buttons.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessBadDebtRecovery;
import ie.galrirel.accounts.sales.ProcessBadDebtWriteOff;
import ie.galrirel.accounts.sales.ProcessSuspendCustomer;
import ie.galrirel.accounts.sales.rptAgedDebtEnq;
import ie.galrirel.accounts.sales.rptStatement;
import ie.galrirel.accounts.sales.rptStatementBalForward;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Serves as the Cancellable whose cancel stops the running report, and as an Observer whose update
 * reloads the period list.
 */
public class ifrmAgedDebtView extends DCSInternalFrame implements Cancellable, Observer {
    /**
     * Set only by main, the standalone harness, when it installs the look and feel.
     */
    private static AlloyLookAndFeel alloyLnF;

//	First create a Combo Box Model so that the Model can be used in various contexts

	private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();
	/**
	 * Like the depot model, this is replaced in loadCombos by a model from Operator.getCBM whose
	 * row 0 is an "All" entry with a null shadow; handleGenerateResults reads the selection
	 * through this field.
	 */
	private DCSComboBoxModel dcs_cboSalesRep = new DCSComboBoxModel();
	/**
	 * This is kept separate from the sales-rep model, because loadCombos gives each a model of its
	 * own from Operator.getCBM, so the two selections move independently.
	 */
	private DCSComboBoxModel dcs_cboCreditController = new DCSComboBoxModel();
	/**
	 * Holds the distinct periods found in cust_age, newest first, once loadPeriodCombo has run.
	 */
	private DCSComboBoxModel dcs_cboPeriod = new DCSComboBoxModel();	
    /**
     * Each runReport call replaces this with a fresh report object. The toolbar handlers and
     * cancel use whichever object is current, so they act on the last run.
     */
    rptAgedDebtEnq rpt = new rptAgedDebtEnq();

	

	
    /**
     * Class.toString gives "class ie.galrirel.accounts.salesUI.ifrmAgedDebtView". This is the key
     * returned by getStringKey and passed to reuseFrame.
     */
    private static String PAGENAME = ifrmAgedDebtView.class.toString();
    
    /**
     * Holds the sorted view over myAgedDebtTM. runReport sets it, and the right-click handler
     * reads it back from the table to map view rows to model rows.
     */
    TableSorter sorter = null;
	/**
	 * Holds the report's rows in their unsorted order. setupPopUpMenu indexes it by model row, so
	 * callers must convert view rows first.
	 */
	DCSTableModel myAgedDebtTM = null;
	
    /**
     * Order matters here: initComponents must create every widget before init loads models into
     * them and sets the toolbar state.
     */
    private ifrmAgedDebtView() {
	super();
	initComponents();
	setPreferredSize(880,600);
	// local initialisation
	init();
    }
    
    /**
     * Goes through the private constructor; the reuseFrame call is keyed by PAGENAME, the same
     * string getStringKey returns.
     */
    public static final ifrmAgedDebtView newIFrame(){
	ifrmAgedDebtView frm = (ifrmAgedDebtView)reuseFrame(PAGENAME);
	return new ifrmAgedDebtView();
    }   	    
    
    public String getMenuName(){
		return "Aged Debt View";
    }

    /**
     * Aged debt by location: only the customers of the operator's own location are aged; the
     * location cannot be changed.
     */
    public void setLocationAgedDebt(boolean byLocation){
	// Every combo entry is scanned without a break, so if several depots share the own code the
	// last one is selected. Row 0, the "All Depots" entry, has a null shadow and is skipped.
	// Example: own code 3 held by the depot at index 2 selects index 2. The method needs
	// loadCombos to have run, which the constructor does.
	if (byLocation){
	    // The operator's own depot code is a short, compared directly with each Depot's getCod.
	    short own = ie.galrirel.accounts.common.SystemInfo.getDepot().getCod();
	    for (int i = 0; i < dcs_cboDepot.getSize(); i++){
		Depot depot = (Depot) dcs_cboDepot.getShadowElementAt(i);
		if (depot != null && depot.getCod() == own)
		    cboDepot.setSelectedIndex(i);
	    }
	}
	// The combo is disabled when locked to the own depot. Passing false re-enables it and leaves
	// the selection as it is.
	cboDepot.setEnabled(!byLocation);
    }
    
    /**
     * Returns the same key that newIFrame passes to reuseFrame.
     */
    public String getStringKey() {
		return PAGENAME;
    }
    
    /*
     ************************************************************************************************
     * Application Specific routines
     ************************************************************************************************
     */
	
	/**
	 * This method is responsible for all initiisation requirements. 
	 * Any init*() statements can be called from this method
	 */
	private void init(){
	    
	    // Set the state of the toolbar icons etc
	    setupToolbar();
		// The frame registers as an observer before showMe, so notifications raised from the
		// dialog's editor link call update and reload the period list. loadCombos below also loads
		// the periods, so they are read at least once after showMe returns.
		DlgRebuildCustAge dlg = new DlgRebuildCustAge();
		dlg.getEditorLink().addObserver(this);		//Catch Events
		dlg.showMe();
	    
	    //Load the Dropdowns (ComboBoxes)
	    loadCombos();
	    
	    //Set the Table details and populate the selection combobox for totals
	    setAgedDebtModel();

	}
    
    /**
     * The four output buttons stay disabled until runReport's event-thread block has installed a
     * result and enables them.
     */
    private void setupToolbar() {
	btnPrint.setEnabled(false);
	btnPreview.setEnabled(false);
	btnEmail.setEnabled(false);
	btnCSV.setEnabled(false);
	
    }
    
    /**
     * Builds the totals table's own model: seven String columns and one empty row that runReport
     * fills. The four middle headers are month names counted back from the current period.
     * Example: a current period in May gives Current, April, March, February, January,
     * Unallocated, Total. handleGenerateResults later renames these headers from the chosen
     * period.
     */
    private void setAgedDebtModel() {
	
	// Load table according to the current period; 
	Period currentPeriod = Dparams.getCurrentPeriod();	
	
	// Headers shoud be dynamic in regard to period
	 
	String myHeaders[] = new String[7];
	// Every column is typed as String, which replaces the Double types given to the placeholder
	// model in initComponents.
	Class myClasses[] = new Class[7];
	
	for (int i = 0; i < myClasses.length; i++){
	    myClasses[i] = String.class;
	}
	
	myHeaders[0] = "Current";
	myHeaders[1] = getStringDate(currentPeriod.addMonths(-1));
	myHeaders[2] = getStringDate(currentPeriod.addMonths(-2));
	myHeaders[3] = getStringDate(currentPeriod.addMonths(-3));
	myHeaders[4] = getStringDate(currentPeriod.addMonths(-4));
	myHeaders[5] = "Unallocated";
	myHeaders[6] = "Total";
	
	DCSTableModel myModel = new DCSTableModel( myHeaders, myClasses );
	// This single row of seven nulls is required: runReport writes its sums into row 0, columns 0
	// to 6, and without the row those writes would have nowhere to go.
	myModel.addDataRow(new Object[7]);
	tblTotal.setModel(myModel);
	
    }
    
    /**
     * Formats with the "MMMM" pattern, which gives the full month name in the default locale; for
     * example, a date in March gives "March". A new formatter is built on each call.
     */
    private String getStringDate(Period aValue){
	
	SimpleDateFormat sdformat = new SimpleDateFormat("MMMM");
	return sdformat.format(aValue.getDate());
    }
    


	
/**
 * Replaces the combo model with the periods held in cust_age and selects index 0, which is the
 * newest because the query sorts in descending order. When no periods exist, Generate is disabled
 * so that no run can start without a period.
 */
private void loadPeriodCombo() {	
	dcs_cboPeriod = modelGetCustAgePeriodsCBM();
	cboPeriod.setModel(dcs_cboPeriod);
	
	if( cboPeriod.getItemCount() > 0 ) { 
		cboPeriod.setSelectedIndex(0);//Latest month
	}else{
		cmdGenerate.setEnabled(false);
	}
}
  
  
	//load combo boxes

	private  void loadCombos() {
	
		// Periods load first, so an empty cust_age disables Generate before the other combos are
		// filled.
		loadPeriodCombo();
		
		Depot depot = null;
		// The depot list comes from Depot.getCBM, and "All Depots" is inserted at index 0 with a
		// null shadow. handleGenerateResults turns a null shadow into depot id -1.
		dcs_cboDepot = Depot.getCBM();
		dcs_cboDepot.insertElementAt("All Depots", depot,0);
		cboDepot.setModel(dcs_cboDepot);
		cboDepot.setSelectedIndex(0);
		

		
		dcs_cboSalesRep = Operator.getCBM();
		// The local variable depot is still null here, so the "All" entry also gets a null shadow,
		// which handleGenerateResults reads as no sales-rep filter.
		dcs_cboSalesRep.insertElementAt("All",depot,0);
		cboSalesRep.setModel(dcs_cboSalesRep);
		cboSalesRep.setSelectedIndex(0);
		
		// Same pattern as the sales rep: a null shadow in row 0 means no credit-controller filter.
		dcs_cboCreditController = Operator.getCBM();
		dcs_cboCreditController.insertElementAt("All",depot,0);
		cboCreditController.setModel(dcs_cboCreditController);
		cboCreditController.setSelectedIndex(0);
		
		// Index 1 of the status list is "Normal", so by default the report leaves out accounts
		// flagged as bad debt or suspended.
		cboAccountStatus.setSelectedIndex(1);
		
		
	}


	
	

	/**
	 * Reads each distinct period from cust_age, newest first, and wraps each date in a Period. A
	 * null ResultSet from Helper.executeQuery gives an empty model. An SQLException is rethrown as
	 * the unchecked JDataRuntimeException, so callers do not declare it.
	 */
	public static DCSComboBoxModel modelGetCustAgePeriodsCBM() {

		DCSComboBoxModel myModel = new DCSComboBoxModel();

		try {

			ResultSet rs = Helper
					.executeQuery("SELECT distinct(period) period FROM cust_age order by 1 desc");
			if (rs == null) {
				return myModel;
			}

			while (rs.next()) {
				myModel.addElement(new Period(rs.getDate(1)));
			}

			return myModel;

		} catch (SQLException excp) {

			throw new JDataRuntimeException("Error loading Periods", excp);
		}
	}



 /**
  * Turns the on-screen selections into the arguments of the report query, starts the threaded run,
  * then renames the totals headers to match the chosen period.
  */
 private void handleGenerateResults() {


	
	String ls_ACType = "";
	
	// Combo index becomes an account-type code. Index 0 gives "B" and index 1 gives "A"; any other
	// index, which here can only be 2 ("Cash"), gives "C".
	switch( cboADAccountType.getSelectedIndex()){
	case 0:
			ls_ACType = "B";// Both
			break;
	case 1:
			ls_ACType = "A";// Account
			break;
	default:
			ls_ACType = "C";//Cash

			break;
	}

	
	// A null shadow, the "All Depots" row, leaves depotID at -1.
	Depot depot = (Depot) dcs_cboDepot.getSelectedShadow();
    	int depotID = -1; 	
	if(depot != null){ depotID = depot.getCod(); }

	
	// salesRep stays null for the "All" row. A null Integer is passed through to the report as the
	// no-filter case.
	Operator salesRepSelected = (Operator)dcs_cboSalesRep.getSelectedShadow();
	Integer salesRep = null;
	if(salesRepSelected != null){ //Not All
		salesRep = new Integer(salesRepSelected.getCod());
	}

	
	Operator crControllerSelected = (Operator)dcs_cboCreditController.getSelectedShadow();
	Integer crController = null; 	
	if(crControllerSelected  != null){ //Not All Operators
		crController = new Integer(crControllerSelected.getCod());
	}
	// The chosen Period travels as its toString text, and both this method and runReport rebuild
	// it with new Period(String). The period combo is filled whenever Generate is enabled, because
	// loadPeriodCombo disables Generate on an empty list.
	String filterPeriod = cboPeriod.getSelectedItem().toString();
	
	boolean exclZero = true;
	
	// The checkbox replaces the true assigned just above, so the initial value has no effect.
	exclZero = chk_ZeroBalance.isSelected();
		

	String ls_Filter = "";
	
	// Each filter index maps to a predicate on the CA alias of the report query, and an empty
	// string adds no predicate. Example: "60 Days" is index 3 and gives "CA.age2 <> 0.00"; "150
	// Days", index 6, gives age5.
	switch(cboFilter.getSelectedIndex()){
	case 0:
		ls_Filter = "";//All 
		break;
	case 1:
		ls_Filter = "CA.current <> 0.00";
		break;
	case 2:
		ls_Filter = "CA.age1 <> 0.00";
		break;
	case 3:
		ls_Filter = "CA.age2 <> 0.00";
		break;
	case 4:
		ls_Filter = "CA.age3 <> 0.00";
		break;
	case 5:
		ls_Filter = "CA.age4 <> 0.00";
		break;				
	case 6:
		ls_Filter = "CA.age5 <> 0.00";
		break;
	case 7:
		ls_Filter = "CA.unallocated <> 0.00";
		break;				
	default:
	    ls_Filter = "";
		break;		
	}
	
	String ls_AccountStatus = "";
	
	// Status becomes an SQL predicate on the CA flags. Example: "Norm+Susp", index 4, tests only
	// bad_debt = 'N', so suspended accounts stay in while bad debts are left out. Index 0 and any
	// unknown index add nothing.
	switch(cboAccountStatus.getSelectedIndex()){
	case 0:
		ls_AccountStatus = "";//All 
		break;

	case 1:
		ls_AccountStatus = "CA.bad_debt = 'N' AND CA.suspend = 'N' ";//Normal 
		break;
		
	case 2:
		ls_AccountStatus = "CA.bad_debt = 'Y' ";
		break;
		
	case 3:
		ls_AccountStatus = "CA.suspend = 'Y' ";
		break;	
	case 4:
		ls_AccountStatus = "CA.bad_debt = 'N'  ";//NoBadDebt (Normal + Suspend)
		break;		
	default:
	    ls_AccountStatus = "";
		break;		
	}						

	// ftxtFrom and ftxtTo supply the balance range. Their getValue results are cast to BigDecimal
	// and passed as they are, which includes null for a field that holds no value.
	threadReport((BigDecimal)ftxtFrom.getValue(), (BigDecimal)ftxtTo.getValue(), ls_ACType, depotID, exclZero, ls_AccountStatus,
			             ls_Filter, salesRep, crController, filterPeriod );
	
//	build headings		
//	go through each col heading and set as required
   
		Vector headings = new Vector();
		  	  	        
		  // Headers here count back from the chosen period, not from the current one used in
		  // setAgedDebtModel. Example: a June period gives May, April, March, February.
		  headings.add("Current");
		  headings.add(getStringDate(new Period(filterPeriod).addMonths(-1)));
		  headings.add(getStringDate(new Period(filterPeriod).addMonths(-2)));
		  headings.add(getStringDate(new Period(filterPeriod).addMonths(-3)));
		  headings.add(getStringDate(new Period(filterPeriod).addMonths(-4)));
		  headings.add("Unallocated");	        
		  headings.add("Total");
		  
		  
		  // This cast holds because setAgedDebtModel installed a DCSTableModel on tblTotal and
		  // nothing else in this class replaces it.
		  DCSTableModel myModel = (DCSTableModel)tblTotal.getModel();
		  	  
		  myModel.setColumnIdentifiers(headings);	 	
		
	
		
		
  }

  /**
	* runReport()
	*
	*/

    private void runReport(BigDecimal badAmountFrom, BigDecimal badAmountTo, String acType,
			int depotID, boolean exclZero, final DlgCancel cancel, String accStatus, String filter, Integer aSalesRep, Integer aCrController, String filterPeriod ){
		// Runs on the worker thread started by threadReport. The finally block has the event thread
		// dispose the cancel dialog whether the run completes, is cancelled or throws.
		try{
		    // A fresh report object for each run replaces the field that the toolbar buttons and
		    // cancel use.
		    rpt = new rptAgedDebtEnq();		    
		    rpt.setReportPeriod(new Period(filterPeriod));
		    // agedDebt returns false when the run was cancelled. The early return then skips every
		    // table update, while the finally block below still disposes the dialog.
		    boolean ok = rpt.agedDebt(badAmountFrom, badAmountTo, acType, depotID, exclZero, accStatus, filter, aSalesRep, aCrController, filterPeriod );
		    
		    if ( ! ok ) return; //cancelled
		    
		    // The table and button changes are posted to the event thread, because this method
		    // runs on the worker thread that threadReport starts.
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		    
		    // The rpt field is read when the posted task runs, so the model comes from whichever
		    // report object the field holds at that moment.
		    myAgedDebtTM = (DCSTableModel) rpt.getTableModel();

			// The sorter wraps the unsorted model, and the header listener lets the user click a
			// column heading to sort. The cell readers and writers in this class reach the rows
			// through this sorted view.
			sorter = new TableSorter(myAgedDebtTM);
			tblAgedDebt.setModel(sorter);
			sorter.addMouseListenerToHeaderInTable(tblAgedDebt);
			
			
			// Hide Columns sort
    		Helper.makeColumnInvisible(tblAgedDebt, 14);
    		// Report-model columns 14 to 17 are hidden from view; the existing comment ties them
    		// to sorting.
    		Helper.makeColumnInvisible(tblAgedDebt, 15);
    		Helper.makeColumnInvisible(tblAgedDebt, 16);
    		Helper.makeColumnInvisible(tblAgedDebt, 17);
    		
		    // Columns 0 and 1 hold the suspended and bad-debt icons that the popup handlers set
		    // and clear, so they are fixed at 18 pixels wide.
		    TableColumn column = tblAgedDebt.getColumnModel().getColumn(0);
		    column.setMinWidth(18); column.setMaxWidth(18);
		    
		    column = tblAgedDebt.getColumnModel().getColumn(1);
		    column.setMinWidth(18); column.setMaxWidth(18);
		    
		    
		    // Build the second table containing totals from the first
		    
		    TableModel totalTM = tblTotal.getModel();
		    TableModel detailTM = rpt.getTableModel();
		    // Detail columns 5 to 11 are summed into totals columns 0 to 6, an offset of five for
		    // the two icon columns and the location, customer and name columns. Example: detail
		    // column 7 is summed into totals column 2. The unsorted model is read here, which does
		    // not change a sum.
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 5), 0, 0);
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 6), 0, 1);
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 7), 0, 2);
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 8), 0, 3);
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 9), 0, 4);
		    // unallocated and total
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 10), 0, 5);
		    totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 11), 0, 6);

		    
		    // fixTable runs only after all seven totals have been written.
		    Helper.fixTable(tblTotal);

		    
		    // The output buttons are enabled only here, so print, preview, email and CSV always
		    // work on a completed run.
		    btnPrint.setEnabled(true);
		    btnPreview.setEnabled(true);
		    btnEmail.setEnabled(true);
		    btnCSV.setEnabled(true);		    
			}
		    });
		}
		finally{
		    // Because the dispose is in finally, the dialog closes on completion, on cancellation
		    // and when the report throws.
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() { cancel.dispose(); }
		    });
		}
    }

    /**
	* threadReport
	*
	*/

    private void threadReport(BigDecimal badAmountFrom, BigDecimal badAmountTo, String acType,
    			int depotID, boolean exclZero, String accountStatus, 
			String filter, Integer aSalesRep, Integer aCrController, String filterPeriod ){
    	
    	// The parameters are copied into final locals so that the anonymous Runnable can capture
    	// them.
    	final BigDecimal frombadAmount = badAmountFrom, tobadAmount = badAmountTo;
    	final String account = acType;
    	final int depot = depotID;
    	final boolean zeros = exclZero;
    	// The dialog is built before the thread so that runReport can dispose it; the frame itself
    	// is the constructor argument.
    	final DlgCancel dlgCancel = new DlgCancel(this);
    	final String status = accountStatus;
    	final String ourfilter = filter;
    	final Integer salesrep = aSalesRep;
    	final Integer crcontroller = aCrController;
    	final String period = filterPeriod;
    	
    	Thread t = new Thread(new Runnable() {
    		public void run() {
				runReport(frombadAmount ,tobadAmount , account, depot, zeros, dlgCancel, status, ourfilter, salesrep, crcontroller, period);
    		}
    	});
    	
    	dlgCancel.setLocationRelativeTo( this );
    	// The thread starts before show is called, so the report runs while the dialog is on
    	// screen, and runReport's finally block is what closes it.
    	t.start();
    	dlgCancel.show();
    	    	
    }
    /**
    * handleLoadCustomer
    * open a tab on customer menu for the Customer hilighted
    */
   private void handleLoadCustomer() {

       // Columns 2 and 3 hold the location and customer code. JTable.getValueAt maps the selected
       // view row through the sorter, so a sorted table still yields the clicked customer. The
       // "depot" and "cod" keys form the lookup passed to Customer.findbyPK.
       HashMap map = new HashMap();
       int row = tblAgedDebt.getSelectedRow();
       Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
       String cod = (String) tblAgedDebt.getValueAt(row, 3);
       
       map.put("depot", depot);
       map.put("cod", cod);

       // The customer is opened in its own view frame and shown.
       ifrmCustomerView.newIFrame(true, Customer.findbyPK(map)).showMe();
   }
   /**
    * handleBadDebtWriteOff
    * A bad debt must be set
    */
   private void handleBadDebtWriteOff() {
	   // Depends on a selected row; the right-click handler selects the clicked row before showing
	   // the popup.
	   int row = tblAgedDebt.getSelectedRow();
       Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
       String cod = (String) tblAgedDebt.getValueAt(row, 3);
       
       ProcessBadDebtWriteOff bdw = new ProcessBadDebtWriteOff();
       
       // The location is narrowed to a short for the process object; location codes are read as
       // shorts elsewhere too.
       bdw.setCustomer(depot.shortValue(), cod);
       bdw.completeProcess();
       
       //Need to setRow warning
       
       ImageIcon myIcon = new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/warning.png"));
       // The warning icon is set only after completeProcess returns. The write goes through the
       // sorter to the clicked customer's model row, which setupPopUpMenu then reads to offer
       // "Remove BadDebt".
       tblAgedDebt.setValueAt(myIcon, row, 1);
   }

   /**
    * handleBadDebtRecovery
    * removes the bad debt marker from the selected customer
    */
   private void handleBadDebtRecovery() {
       
	   int row = tblAgedDebt.getSelectedRow();
       Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
       String cod = (String) tblAgedDebt.getValueAt(row, 3);

       
       boolean ok = false;
       OperatorHasAuthority au = null;
       
       // The flag passed to OperatorHasAuthority comes from the same unsuspend setting that
       // handleUnSuspend reads.
       if (SystemConfiguration.isAuthorisationRequiredForUnSuspend()){
           au = new OperatorHasAuthority(true);
       }else{
           au = new OperatorHasAuthority(false);
       }

       ok = au.isAuthorised();		
       
       // A failed authorisation throws before any change is made to the customer.
       if (!ok) {
           throw new ApplicationException("Invalid authorisation.");
       }
       
       ProcessBadDebtRecovery bdr = new ProcessBadDebtRecovery();
       
       bdr.setCustomer(depot.shortValue(), cod);
       // The approving operator from the authority check is handed to the recovery process.
       bdr.completeProcess(au.getAuthoriser());
       
       ImageIcon myIcon = null;
       // Clearing the cell to null makes setupPopUpMenu offer "Bad Debt" again for this row.
       tblAgedDebt.setValueAt(myIcon, row, 1);
   }
    /**
    * handleSuspend
    * suspends the selected customer
    */
   private void handleSuspend() {

       int row = tblAgedDebt.getSelectedRow();
       Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
       String cod = (String) tblAgedDebt.getValueAt(row, 3);
       
       // The process object receives the table and the selected customer's location and code.
       ProcessSuspendCustomer psc = new ProcessSuspendCustomer(tblAgedDebt);
       psc.setCustomer(depot.shortValue(), cod);
       
       // Suspending always uses a plain authority check. An unauthorised operator gets no change
       // and no error, whereas unsuspending throws in that case.
       OperatorHasAuthority au = new OperatorHasAuthority(false);
       if (au.isAuthorised()) {
       		// The stop icon goes into column 0 only when suspend reports success, so the popup
       		// shows "UnSuspend" only for customers that were really suspended.
       		boolean ok = psc.suspend();	//Suspended ok
       		if( ok){
       			ImageIcon myIcon = new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
            	tblAgedDebt.setValueAt(myIcon, row, 0);

       		}
       }
   }

   /**
    * handleUnSuspend
    * lifts the suspension of the selected customer
    */
   private void handleUnSuspend() {
       
	   int row = tblAgedDebt.getSelectedRow();
       Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
       String cod = (String) tblAgedDebt.getValueAt(row, 3);
       
       ProcessSuspendCustomer psc = new ProcessSuspendCustomer(tblAgedDebt);
       psc.setCustomer(depot.shortValue(), cod);
       
	
       // The configuration setting decides the flag passed to the authority check, as in
       // handleBadDebtRecovery.
       boolean twice = SystemConfiguration.isAuthorisationRequiredForUnSuspend();
       
       OperatorHasAuthority au = new OperatorHasAuthority(twice);
       
       if( au.isAuthorised() ) {	
	       	// Once authorised, the unsuspend runs with the approving operator and column 0 is
	       	// cleared straight away.
	       	psc.unSuspend(au.getAuthoriser());
	       	ImageIcon myIcon = null;
	       	tblAgedDebt.setValueAt(myIcon, row, 0);
       }else{
           // Refusal throws ApplicationException and leaves the row unchanged.
           throw new ApplicationException("Invalid authorisation.");
       }
   }

   /**
    * Expects a model row, which the caller converts from the view row. Each icon column drives one
    * pair of menu items. Example: a suspended customer with no bad-debt flag shows "UnSuspend" and
    * "Bad Debt".
    */
   private void setupPopUpMenu(int row){
	   // Show the suspend / bad debt items that apply to the row
	    Icon icon = (Icon) myAgedDebtTM.getValueAt(row, 0);

	    // A null icon in column 0 means not suspended.
	    if (icon == null) {
		mnuSuspend.setVisible(true);
		mnuSuspendOff.setVisible(false);
	   }
	    else{
		mnuSuspend.setVisible(false);
		mnuSuspendOff.setVisible(true);		    	
	    }


   	    icon = (Icon) myAgedDebtTM.getValueAt(row, 1);
   	    
   	    // A null icon in column 1 means not a bad debt.
   	    if(icon  == null){   	   
   	    	mnuBadDebt.setVisible(true);
   	    	mnuBadDebtOff.setVisible(false);
   	    }
   	    else{   	    
   	    	mnuBadDebt.setVisible(false);
   	    	mnuBadDebtOff.setVisible(true);
   	    }
   }
   /**
    * Creates the popup, the filter panel, the toolbar, the detail and totals tables and the
    * legend, and lays them out. Several models set here are placeholders that loadCombos,
    * setAgedDebtModel and runReport replace.
    */
   private void initComponents() {
       popup = new JPopupMenu();
       mnuStatement = new JMenuItem();
       jSeparator1 = new JSeparator();
       mnuSuspend = new JMenuItem();
       mnuSuspendOff = new JMenuItem();
       mnuBadDebt = new JMenuItem();
       mnuBadDebtOff = new JMenuItem();

       SelectAccounts = new JPanel();
       jLabel26111 = new JLabel();
       cmdGenerate = new JButton();
       cboADAccountType = new JComboBox<>();
       jLabel1 = new JLabel();
       cboDepot = new JComboBox<>();
       jLabel261111 = new JLabel();
       chk_ZeroBalance = new JCheckBox();
       cboAccountStatus = new JComboBox<>();
       jLabel2 = new JLabel();
       cboFilter = new JComboBox<>();
       jLabel4 = new JLabel();
       ftxtFrom = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
       ftxtTo = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
       lblTo = new JLabel();
       lblSalesRep = new JLabel();
       cboSalesRep = new JComboBox<>();
       lblCreditController = new JLabel();
       cboCreditController = new JComboBox<>();
       lblPeriod = new JLabel();
       cboPeriod = new JComboBox<>();
       tbrReports = new JToolBar();
       btnPrint = new JButton();
       btnPreview = new JButton();
       btnEmail = new JButton();
       btnCSV = new JButton();
       jSeparator91 = new JSeparator();
       jScrollPane1 = new JScrollPane();
       tblAgedDebt = new JTable();
       panelLegend = new JPanel();
       lblStop = new JLabel();
       lblStopDesc = new JLabel();
       lblBadDebt = new JLabel();
       lblBadDebtDesc = new JLabel();
       panelTotals = new JPanel();
       jScrollPane2 = new JScrollPane();
       tblTotal = new JTable();

       mnuStatement.setText("eMail Statement");
       mnuStatement.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               mnuStatementActionPerformed(evt);
           }
       });

       // The email-statement item comes first and stays visible; setupPopUpMenu changes only the
       // four items below the separator.
       popup.add(mnuStatement);

       popup.add(jSeparator1);

       mnuSuspend.setText("Suspend");
       mnuSuspend.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               mnuSuspendActionPerformed(evt);
           }
       });

       popup.add(mnuSuspend);

       mnuSuspendOff.setText("UnSuspend");
       mnuSuspendOff.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               mnuSuspendOffActionPerformed(evt);
           }
       });

       popup.add(mnuSuspendOff);

       mnuBadDebt.setText("Bad Debt");
       mnuBadDebt.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               mnuBadDebtActionPerformed(evt);
           }
       });

       popup.add(mnuBadDebt);

       mnuBadDebtOff.setText("Remove BadDebt");
       mnuBadDebtOff.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               mnuBadDebtOffActionPerformed(evt);
           }
       });

       popup.add(mnuBadDebtOff);

       // The content pane stacks its parts in one column. From top to bottom the rows hold the
       // toolbar, a separator, the filter panel, the detail table, the legend and the totals.
       getContentPane().setLayout(new GridBagLayout());

       setClosable(true);
       setIconifiable(true);
       setMaximizable(true);
       setResizable(true);
       setTitle("Aged Debt Analysis");
       setMinimumSize(new Dimension(880, 600));
       setPreferredSize(new Dimension(880, 600));

       SelectAccounts.setLayout(new GridBagLayout());

       SelectAccounts.setBorder(BorderFactory.createTitledBorder("Select Accounts"));
       SelectAccounts.setMinimumSize(new Dimension(600, 120));
       SelectAccounts.setPreferredSize(new Dimension(600, 120));
       jLabel26111.setFont(new Font("Dialog", Font.PLAIN, 11));
       jLabel26111.setText("Depot");

       // The filter panel is a grid of label and control pairs over eight columns and four rows.
       GridBagConstraints gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(jLabel26111, gridBagConstraints);

       cmdGenerate.setFont(new Font("Dialog", Font.PLAIN, 11));
       cmdGenerate.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
       cmdGenerate.setText("Generate");
       cmdGenerate.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
       cmdGenerate.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               cmdGenerateActionPerformed(evt);
           }
       });

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 7;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridBagConstraints.ipadx = 28;
       gridBagConstraints.ipady = 4;
       gridBagConstraints.anchor = GridBagConstraints.EAST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       // The Generate button sits at column 7, row 2, and spans to the end of the row.
       SelectAccounts.add(cmdGenerate, gridBagConstraints);

       cboADAccountType.setFont(new Font("Dialog", Font.PLAIN, 11));
       // The order Both, Account, Cash must match the index switch in handleGenerateResults.
       cboADAccountType.setModel(new DefaultComboBoxModel<>(new String[]{"Both", "Account", "Cash"}));
       cboADAccountType.setMaximumSize(new Dimension(150, 20));
       cboADAccountType.setMinimumSize(new Dimension(150, 20));
       cboADAccountType.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 1;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboADAccountType, gridBagConstraints);

       jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
       jLabel1.setText("Account Type");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(jLabel1, gridBagConstraints);

       cboDepot.setFont(new Font("Dialog", Font.PLAIN, 11));
       cboDepot.setMaximumSize(new Dimension(150, 20));
       cboDepot.setMinimumSize(new Dimension(150, 20));
       cboDepot.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 1;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboDepot, gridBagConstraints);

       jLabel261111.setFont(new Font("Dialog", Font.PLAIN, 11));
       jLabel261111.setText("Account Balance From");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 4;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(jLabel261111, gridBagConstraints);

       chk_ZeroBalance.setFont(new Font("Dialog", Font.PLAIN, 11));
       chk_ZeroBalance.setSelected(true);
       chk_ZeroBalance.setText("Exclude Zero Balances");
       chk_ZeroBalance.setBorder((null));
       chk_ZeroBalance.setMaximumSize(new Dimension(145, 20));
       chk_ZeroBalance.setMinimumSize(new Dimension(145, 20));
       chk_ZeroBalance.setPreferredSize(new Dimension(145, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 4;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.gridwidth = 2;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(chk_ZeroBalance, gridBagConstraints);

       cboAccountStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
       // This list order must match the switch in handleGenerateResults and the default index 1
       // set in loadCombos.
       cboAccountStatus.setModel(new DefaultComboBoxModel<>(new String[]{"All", "Normal", "Bad Debt", "Suspended", "Norm+Susp"}));
       cboAccountStatus.setMaximumSize(new Dimension(150, 20));
       cboAccountStatus.setMinimumSize(new Dimension(150, 20));
       cboAccountStatus.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 3;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboAccountStatus, gridBagConstraints);

       jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
       jLabel2.setText("Account Status");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 2;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(jLabel2, gridBagConstraints);

       cboFilter.setFont(new Font("Dialog", Font.PLAIN, 11));
       // The eight entries must stay in the same order as the cases in the filter switch, where
       // index 7 maps to unallocated.
       cboFilter.setModel(new DefaultComboBoxModel<>(new String[]{"All", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated"}));
       cboFilter.setMaximumSize(new Dimension(150, 20));
       cboFilter.setMinimumSize(new Dimension(150, 20));
       cboFilter.setName("cboFilter");
       cboFilter.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 3;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboFilter, gridBagConstraints);

       jLabel4.setFont(new Font("Dialog", Font.PLAIN, 11));
       jLabel4.setText("Filter");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 2;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 6);
       SelectAccounts.add(jLabel4, gridBagConstraints);

       ftxtFrom.setColumns(8);
       ftxtFrom.setHorizontalAlignment(SwingConstants.RIGHT);
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 5;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.insets = new Insets(0, 5, 0, 0);
       SelectAccounts.add(ftxtFrom, gridBagConstraints);

       ftxtTo.setColumns(8);
       ftxtTo.setHorizontalAlignment(SwingConstants.RIGHT);
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 7;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.insets = new Insets(0, 5, 0, 0);
       SelectAccounts.add(ftxtTo, gridBagConstraints);

       lblTo.setText("To");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 6;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.insets = new Insets(0, 5, 0, 0);
       SelectAccounts.add(lblTo, gridBagConstraints);

       lblSalesRep.setFont(new Font("Dialog", Font.PLAIN, 11));
       lblSalesRep.setText("Sales Rep");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(lblSalesRep, gridBagConstraints);

       cboSalesRep.setFont(new Font("Dialog", Font.PLAIN, 11));
       // These placeholder entries are replaced by the operator list in loadCombos.
       cboSalesRep.setModel(new DefaultComboBoxModel<>(new String[]{"Both", "Account", "Cash"}));
       cboSalesRep.setMaximumSize(new Dimension(150, 20));
       cboSalesRep.setMinimumSize(new Dimension(150, 20));
       cboSalesRep.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 1;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboSalesRep, gridBagConstraints);

       lblCreditController.setFont(new Font("Dialog", Font.PLAIN, 11));
       lblCreditController.setText("Credit Controller");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 2;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 6);
       SelectAccounts.add(lblCreditController, gridBagConstraints);

       cboCreditController.setFont(new Font("Dialog", Font.PLAIN, 11));
       // Placeholder entries, replaced by the operator list in loadCombos.
       cboCreditController.setModel(new DefaultComboBoxModel<>(new String[]{"All", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated"}));
       cboCreditController.setMaximumSize(new Dimension(150, 20));
       cboCreditController.setMinimumSize(new Dimension(150, 20));
       // This reuses the name "cboFilter", which the filter combo also carries.
       cboCreditController.setName("cboFilter");
       cboCreditController.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 3;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboCreditController, gridBagConstraints);

       lblPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
       lblPeriod.setText("Period");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 3;
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.insets = new Insets(0, 10, 0, 0);
       SelectAccounts.add(lblPeriod, gridBagConstraints);

       cboPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
       // The single "All" entry is replaced by the periods from cust_age in loadPeriodCombo.
       cboPeriod.setModel(new DefaultComboBoxModel<>(new String[]{"All"}));
       cboPeriod.setMaximumSize(new Dimension(150, 20));
       cboPeriod.setMinimumSize(new Dimension(150, 20));
       cboPeriod.setPreferredSize(new Dimension(150, 20));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 1;
       gridBagConstraints.gridy = 3;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.insets = new Insets(0, 6, 0, 0);
       SelectAccounts.add(cboPeriod, gridBagConstraints);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 2;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.weightx = 1.0;
       gridBagConstraints.insets = new Insets(2, 2, 2, 2);
       getContentPane().add(SelectAccounts, gridBagConstraints);

       tbrReports.setFloatable(false);
       // The four toolbar buttons start disabled through setupToolbar and are enabled by a
       // successful run.
       btnPrint.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
       btnPrint.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               btnPrintActionPerformed(evt);
           }
       });

       tbrReports.add(btnPrint);

       btnPreview.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
       btnPreview.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               btnPreviewActionPerformed(evt);
           }
       });

       tbrReports.add(btnPreview);

       btnEmail.setIcon( new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
       btnEmail.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               btnEmailActionPerformed(evt);
           }
       });

       tbrReports.add(btnEmail);

       btnCSV.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
       btnCSV.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               btnCSVActionPerformed(evt);
           }
       });

       tbrReports.add(btnCSV);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 0;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.anchor = GridBagConstraints.NORTH;
       gridBagConstraints.weightx = 1.0;
       getContentPane().add(tbrReports, gridBagConstraints);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 1;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       getContentPane().add(jSeparator91, gridBagConstraints);

       jScrollPane1.setMinimumSize(new Dimension(460, 250));
       jScrollPane1.setPreferredSize(new Dimension(460, 300));
       // The empty 14-column model is shown only until the first run installs the sorter.
       tblAgedDebt.setModel(new DefaultTableModel(new Object [][] {

           },
           new String [] {
               " ", " ", "Location", "Customer", "Name", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "Unallocated", "Total", "Last Payment", "Date"
           }
       ) {
           Class[] types = new Class [] {
               Object.class, Object.class, Integer.class, String.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class
           };
           boolean[] canEdit = new boolean [] {
               false, false, false, false, false, false, false, false, false, false, false, false, false, false
           };

           public Class getColumnClass(int columnIndex) {
               return types [columnIndex];
           }

           public boolean isCellEditable(int rowIndex, int columnIndex) {
               return canEdit [columnIndex];
           }
       });

       // One listener handles both cases: a right click opens the popup, and a double click with
       // another button opens the customer.
       tblAgedDebt.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent evt) {
               tblAgedDebtMouseClicked(evt);
           }
       });

       jScrollPane1.setViewportView(tblAgedDebt);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.weightx = 1.0;
       // Only the detail table has a vertical weight, so it takes all extra height when the frame
       // is resized.
       gridBagConstraints.weighty = 1.0;
       gridBagConstraints.insets = new Insets(2, 2, 2, 2);
       getContentPane().add(jScrollPane1, gridBagConstraints);

       panelLegend.setLayout(new GridBagLayout());

       lblStop.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.insets = new Insets(0, 5, 0, 0);
       panelLegend.add(lblStop, gridBagConstraints);

       lblStopDesc.setText("Suspended Account");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.insets = new Insets(0, 5, 0, 0);
       panelLegend.add(lblStopDesc, gridBagConstraints);

       lblBadDebt.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/warning.png")));
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.insets = new Insets(0, 25, 0, 0);
       panelLegend.add(lblBadDebt, gridBagConstraints);

       lblBadDebtDesc.setText("BadDebt");
       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.anchor = GridBagConstraints.WEST;
       gridBagConstraints.weightx = 1.0;
       gridBagConstraints.insets = new Insets(0, 5, 0, 0);
       panelLegend.add(lblBadDebtDesc, gridBagConstraints);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 4;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.weightx = 1.0;
       getContentPane().add(panelLegend, gridBagConstraints);

       panelTotals.setLayout(new GridBagLayout());

       panelTotals.setBorder(BorderFactory.createTitledBorder("Totals"));
       panelTotals.setMinimumSize(new Dimension(450, 70));
       panelTotals.setPreferredSize(new Dimension(450, 70));
       // Placeholder, replaced by the seven String columns built in setAgedDebtModel.
       tblTotal.setModel(new DefaultTableModel(new Object [][] {
           {null, null, null, null, null, null, null}

       },
           new String [] {
               "Current", "30 Days", "60 Days", "90 Days", "120 Days", "Unallocated", "Total"
           }
       ) {
           Class[] types = new Class [] {
               Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class
           };

           public Class getColumnClass(int columnIndex) {
               return types [columnIndex];
           }
       });

       jScrollPane2.setViewportView(tblTotal);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.weightx = 1.0;
       gridBagConstraints.weighty = 1.0;
       panelTotals.add(jScrollPane2, gridBagConstraints);

       gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.gridx = 0;
       gridBagConstraints.gridy = 5;
       gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
       gridBagConstraints.weightx = 1.0;
       getContentPane().add(panelTotals, gridBagConstraints);

       // pack runs after every component is added, so the preferred sizes set above decide the
       // first layout.
       pack();
   }

   private void cmdGenerateActionPerformed(ActionEvent evt) {
       // Generation starts only from this button, which loadPeriodCombo disables when no period
       // exists.
       handleGenerateResults();
   }

   private void mnuSuspendOffActionPerformed(ActionEvent evt) {
       handleUnSuspend();
   }

   private void mnuBadDebtOffActionPerformed(ActionEvent evt) {
       handleBadDebtRecovery();
   }

   private void mnuBadDebtActionPerformed(ActionEvent evt) {
       handleBadDebtWriteOff();
   }

   private void mnuSuspendActionPerformed(ActionEvent evt) {
       handleSuspend();
   }

   /**
    * Right clicks show the popup; other clicks open the customer on a double click. The
    * right-click branch expects the sorter that runReport installs as the table model.
    */
   private void tblAgedDebtMouseClicked(MouseEvent evt) {
       if (evt.getButton() == MouseEvent.BUTTON3){
           //Need to convert the sorted table index to real row no before passing to setup
           sorter = (TableSorter) tblAgedDebt.getModel();
           // The table shows rows in the sorter's order, so the clicked view row is selected and
           // mapped back to the report model's row. setupPopUpMenu reads myAgedDebtTM directly and
           // needs that model row to read the right customer's flags.
           int viewRow = tblAgedDebt.rowAtPoint(evt.getPoint());
           // A click below the last row gives -1, and the popup is then not shown.
           if (viewRow == -1) return;
           tblAgedDebt.setRowSelectionInterval(viewRow, viewRow);
           int selectedRow = sorter.getActualRow(viewRow);
           setupPopUpMenu(selectedRow);
           popup.show(tblAgedDebt, evt.getX(), evt.getY());
       }
       else{
           // A double click reaches handleLoadCustomer with the row already selected by the first
           // click.
           if(evt.getClickCount() == 2){
               handleLoadCustomer();
           }
       }
   }

   private void mnuStatementActionPerformed(ActionEvent evt) {
       // Nothing happens without a selected row, because the location and code come from columns 2
       // and 3 of that view row.
       if (tblAgedDebt.getSelectedRow() != -1) {
    	int row = tblAgedDebt.getSelectedRow();
    	Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
    	String code = (String) tblAgedDebt.getValueAt(row, 3);
    	Customer cust = Customer.findbyLocationCust((short) depot.intValue(), code);
    	// The statement dialog is seeded with the period chosen in the filter panel.
    	DlgStatementPeriod dlg =  new DlgStatementPeriod(cust,  new Period(cboPeriod.getSelectedItem().toString()));
    	dlg.showMe();
    	if(dlg.getReturnStatus()==DlgStatementPeriod.RET_OK){
    	    dlg.getPeriod();
    	    // Statement type "B" selects the balance-forward report; any other value uses the
    	    // ordinary statement. Both are addressed to the customer's accounts email.
    	    if(cust.getStatement().equals("B")){
    		rptStatementBalForward aRpt = new rptStatementBalForward(dlg.getPeriod(), cust, dlg.getReverse());
    		aRpt.setEmailDefaults(cust.getAccountsEmail(), "Statement Of Account");
    		aRpt.sendByEmail(getDesktopPane());
    	    }else{
        		rptStatement aRpt = new rptStatement(cust.getDepot(),cust.getCod() , dlg.getPeriod(), dlg.getReverse());
        		aRpt.setEmailDefaults(cust.getAccountsEmail(), "Statement Of Account");
        		aRpt.sendByEmail(getDesktopPane());
    	    }
    	}
       }
   }

   private void btnCSVActionPerformed(ActionEvent evt) {
       // The table's current model, which is the sorter once a run has finished, is handed to the
       // report before saving.
       rpt.setTableModelFinal(tblAgedDebt.getModel());
       rpt.saveAsCSV(this);
   }

   private void btnEmailActionPerformed(ActionEvent evt) {
       // As with CSV, the on-screen model is passed first, then rpt emails through the desktop
       // pane.
       rpt.setTableModelFinal(tblAgedDebt.getModel());
       rpt.sendByEmail(getDesktopPane());
   }

   private void btnPreviewActionPerformed(ActionEvent evt) {
       rpt.setTableModelFinal(tblAgedDebt.getModel());
       // The preview is opened at 700 by 900.
       rpt.previewPDF(700,900);
   }

   private void btnPrintActionPerformed(ActionEvent evt) {
       rpt.setTableModelFinal(tblAgedDebt.getModel());
       // The table model is handed over before printing, as for the other outputs.
       rpt.printPDF(false);
   }

	/**
	 * A PropertyVetoException from closing the frame is swallowed, leaving it open.
	 */
	private void shutUpShop(){
		try{		
			setClosed( true );
		}
		catch( PropertyVetoException pve ){};
		
	}
	 /**
	  * Every notification reloads the period list whatever its argument, so a rebuild that adds
	  * periods shows up in the combo.
	  */
	 public void update(Observable o, Object arg) {
		 loadPeriodCombo();
	 }
	 
	   /**
	    * Standalone harness: installs the Alloy look and feel, builds a desktop with a background
	    * image and opens this frame in it. The frame's init still runs, including the rebuild
	    * dialog.
	    */
	   public static void main (String args[]){
		        JFrame.setDefaultLookAndFeelDecorated( true );
		        JDialog.setDefaultLookAndFeelDecorated( true );
		        
		        AlloyLookAndFeel.setProperty("alloy.licenseCode", "<ALLOY_LICENSE_CODE>");
		        
				try {
				         // If the look and feel is refused, only the message is printed and the
				         // harness carries on with the default look.
				         alloyLnF = new AlloyLookAndFeel();
				         UIManager.setLookAndFeel(alloyLnF);
				}
				catch (UnsupportedLookAndFeelException ex) {
				         System.out.println(ex.getMessage());
				}
		JInternalFrame x = null;
		   JFrame frm = new JFrame("ACME Desktop");
		    int inset = 25;
		    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		    // The window is inset 25 pixels from each screen edge.
		    frm.setBounds(inset, inset, screenSize.width  - inset*2, screenSize.height - inset*2);
		    
		    // Set up main gui
		    frm.addWindowListener(new WindowAdapter() {
		        public void windowClosing(WindowEvent e){System.exit(0);}
		    });
		    
		    // Load Backgroud image
		    JDesktopPane desktop = new JDesktopPane();
		    ImageIcon icon = new ImageIcon( "C:/ACME-JAVA/Images/DEFAULT.JPG" );
		    
		    JLabel l = new JLabel( icon );
		    
		    l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
		    // The Integer.MIN_VALUE layer keeps the background label beneath every internal frame
		    // on the desktop.
		    desktop.add(l, new Integer( Integer.MIN_VALUE ));
		    
		    // The private constructor is reachable here because main is inside the class.
		    x = new ifrmAgedDebtView();
		    x.setVisible(true);
		    desktop.add(x);
		    
		    frm.setContentPane(desktop);
		    frm.setVisible(true);
		    
		    }

		private JPanel SelectAccounts;
		private JButton btnCSV;
		private JButton btnEmail;
		private JButton btnPreview;
		private JButton btnPrint;
		private JComboBox cboADAccountType;
		private JComboBox cboAccountStatus;
		private JComboBox cboCreditController;
		private JComboBox cboDepot;
		private JComboBox cboFilter;
		private JComboBox cboPeriod;
		private JComboBox cboSalesRep;
		private JCheckBox chk_ZeroBalance;
		private JButton cmdGenerate;
		private FocusFormattedTextField ftxtFrom;
		private FocusFormattedTextField ftxtTo;
		private JLabel jLabel1;
		private JLabel jLabel2;
		private JLabel jLabel26111;
		private JLabel jLabel261111;
		private JLabel jLabel4;
		private JScrollPane jScrollPane1;
		private JScrollPane jScrollPane2;
		private JSeparator jSeparator1;
		private JSeparator jSeparator91;
		private JLabel lblBadDebt;
		private JLabel lblBadDebtDesc;
		private JLabel lblCreditController;
		private JLabel lblPeriod;
		private JLabel lblSalesRep;
		private JLabel lblStop;
		private JLabel lblStopDesc;
		private JLabel lblTo;
		private JMenuItem mnuBadDebt;
		private JMenuItem mnuBadDebtOff;
		private JMenuItem mnuStatement;
		private JMenuItem mnuSuspend;
		private JMenuItem mnuSuspendOff;
		private JPanel panelLegend;
		private JPanel panelTotals;
		private JPopupMenu popup;
		/**
		 * The rows shown are in the sorter's order after a run, so view rows differ from the model
		 * rows in myAgedDebtTM.
		 */
		private JTable tblAgedDebt;
		/**
		 * The totals table holds one row; runReport writes its seven sums into that row.
		 */
		private JTable tblTotal;
		private JToolBar tbrReports;
		/**
		 * Stops the report object currently held in rpt, which is the one runReport created for
		 * the run in progress.
		 */
		public void cancel(){
			if (rpt != null) rpt.stop();
		}

}
