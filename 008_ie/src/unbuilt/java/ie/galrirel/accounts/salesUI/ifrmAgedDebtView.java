/*
 * Shows an internal frame where the user filters customer aged-debt balances, runs the query
 * through a worker and shows the rows with a one-row totals table. At construction it shows a
 * DlgRebuildCustAge dialog, observes it so that a notification reloads the period list, and fills
 * the filter combos. Generate turns the combo selections into codes and SQL condition fragments
 * and hands them to a Worker. The Worker's construct fills the shared rpt field, and its finished
 * step installs the table model, sums the totals and enables the report buttons. Popup actions
 * suspend, unsuspend, write off or recover the selected customer after an OperatorHasAuthority
 * check, then update the status icon in column 0; the toolbar buttons pass the on-screen rows to
 * rpt for print, preview, email or CSV.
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
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableModelFromTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Implements Cancellable so cancel can stop the running report, and Observer so the rebuild
 * dialog's editor link can make update reload the period combo.
 */
public class ifrmAgedDebtView extends DCSInternalFrame implements Cancellable, Observer {
	@SuppressWarnings("unused")
	private static AlloyLookAndFeel alloyLnF;

	/**
	 * The four combo models below are replaced in loadCombos and loadPeriodCombo;
	 * handleGenerateResults reads the selected shadow objects from these fields, so each field
	 * must be the model installed on its combo.
	 */
	private DCSComboBoxModel dcs_cboDepot = new DCSComboBoxModel();

	private DCSComboBoxModel dcs_cboSalesRep = new DCSComboBoxModel();

	private DCSComboBoxModel dcs_cboCreditController = new DCSComboBoxModel();

	private DCSComboBoxModel dcs_cboPeriod = new DCSComboBoxModel();

	/**
	 * Selectors for getIcon; ICON_SUSPEND maps to stop.png and ICON_BADDEBT to warning.png, the
	 * same resources the handlers place in column 0.
	 */
	private static final int ICON_SUSPEND = 0;

	private static final int ICON_BADDEBT = 1;

	/**
	 * Shared report object: each Worker.construct replaces it, finished reads its table model, the
	 * toolbar handlers output it, and cancel stops whichever instance is current. The report
	 * buttons start disabled, so this first instance is only replaced, not output.
	 */
	rptAgedDebtEnq rpt = new rptAgedDebtEnq();

	/**
	 * Class.toString gives "class " followed by the full class name; the value is the frame key
	 * used by getStringKey and passed to reuseFrame.
	 */
	private static java.lang.String PAGENAME = ifrmAgedDebtView.class.toString();

	/**
	 * Stays null until the first Worker finishes; tblAgedDebtMouseClicked checks it so the popup
	 * is not built before results exist.
	 */
	DCSTableModel myAgedDebtTM = null;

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

	private JTable tblAgedDebt;

	private JTable tblTotal;

	private JToolBar tbrReports;

	/**
	 * initComponents must run before init, because setupToolbar, loadCombos and setAgedDebtModel
	 * all work on the components it creates.
	 */
	private ifrmAgedDebtView() {
		initComponents();

		setPreferredSize(880, 600);

		init();
	}

	/**
	 * Public way to get the frame, since the constructor is private; it returns a newly
	 * constructed frame.
	 */
	public static final ifrmAgedDebtView newIFrame() {
		ifrmAgedDebtView frm = (ifrmAgedDebtView) reuseFrame(PAGENAME);

		return new ifrmAgedDebtView();
	}

	public java.lang.String getMenuName() {
		return "Aged Debt View";
	}

	@Override
	public java.lang.String getStringKey() {
		return PAGENAME;
	}

	/**
	 * The rebuild dialog is shown before the combos are loaded. Because this frame is added as an
	 * observer of the dialog's editor link, any notification from it calls update and reloads the
	 * periods from cust_age, so periods written by a rebuild appear in the combo.
	 */
	private void init() {

		setupToolbar();
		
		DlgRebuildCustAge dlg = new DlgRebuildCustAge();
		dlg.getEditorLink().addObserver(this);
		dlg.showMe();

		loadCombos();

		setAgedDebtModel();

	}

	/**
	 * The report buttons stay disabled until Worker.finished enables them, because rpt holds no
	 * results before the first Generate completes.
	 */
	private void setupToolbar() {

		btnPrint.setEnabled(false);
		btnPreview.setEnabled(false);
		btnEmail.setEnabled(false);
		btnCSV.setEnabled(false);
	}

	/**
	 * Replaces the totals table with seven String columns and one empty row, headed from the
	 * current period. For example, with a current period in March the headers read Current,
	 * February, January, December, November, Unallocated, Total. The panel stays hidden until a
	 * Worker finishes.
	 */
	private void setAgedDebtModel() {

		Period currentPeriod = Dparams.getCurrentPeriod();

		String[] myHeaders = new String[7];

		Class[] myClasses = new Class[7];

		for (int i = 0; i < myClasses.length; i++) {
			myClasses[i] = String.class;
		}

		myHeaders[0] = "Current";
		myHeaders[1] = getStringDate(currentPeriod.addMonths(-1));
		myHeaders[2] = getStringDate(currentPeriod.addMonths(-2));
		myHeaders[3] = getStringDate(currentPeriod.addMonths(-3));
		myHeaders[4] = getStringDate(currentPeriod.addMonths(-4));
		myHeaders[5] = "Unallocated";
		myHeaders[6] = "Total";

		DCSTableModel myModel = new DCSTableModel(myHeaders, myClasses);

		// A single row of seven nulls; Worker.finished writes every total into row 0, so this row
		// must exist before any results are loaded.
		myModel.addDataRow(new Object[7]);

		tblTotal.setModel(myModel);

		panelTotals.setVisible(false);

	}

	/**
	 * "MMMM" formats the full month name in the default locale, so a period dated in April gives
	 * "April". A new formatter is built on each call.
	 */
	private String getStringDate(Period aValue) {

		SimpleDateFormat sdformat = new SimpleDateFormat("MMMM");

		return sdformat.format(aValue.getDate());
	}

	/**
	 * Fills the combo with the distinct cust_age periods, newest first. When rows exist the first
	 * and latest period is selected. With no rows Generate is disabled, because
	 * handleGenerateResults and the statement action both call toString on cboPeriod's selected
	 * item. This method does not enable Generate again.
	 */
	private void loadPeriodCombo() {
		dcs_cboPeriod = modelGetCustAgePeriodsCBM();
		cboPeriod.setModel(dcs_cboPeriod);
		if (cboPeriod.getItemCount() > 0) {
			cboPeriod.setSelectedIndex(0); // default to first item
		} else {
			cmdGenerate.setEnabled(false);
		}

	}

	/**
	 * Each list gets a leading entry whose shadow is the null depot variable, so "All Depots" and
	 * "All" select null. handleGenerateResults reads a null shadow as no filter: depot -1 and a
	 * null sales rep or credit controller.
	 */
	private void loadCombos() {
		loadPeriodCombo();

		Depot depot = null;
		dcs_cboDepot = Depot.getCBM();
		dcs_cboDepot.insertElementAt("All Depots", depot, 0);
		cboDepot.setModel(dcs_cboDepot);
		cboDepot.setSelectedIndex(0); // default to "All Depots"

		dcs_cboSalesRep = Operator.getCBM();
		dcs_cboSalesRep.insertElementAt("All", depot, 0);
		cboSalesRep.setModel(dcs_cboSalesRep);
		cboSalesRep.setSelectedIndex(0); // default to "All"

		// The credit controller list is built from the same Operator.getCBM source as the sales
		// reps, each with its own model instance from a separate call.
		dcs_cboCreditController = Operator.getCBM();
		dcs_cboCreditController.insertElementAt("All", depot, 0);
		cboCreditController.setModel(dcs_cboCreditController);
		cboCreditController.setSelectedIndex(0); // default to "All"

		// Index 4 is "Norm+Susp", which handleGenerateResults maps to the condition bad_debt =
		// 'N', so both normal and suspended accounts are shown.
		cboAccountStatus.setSelectedIndex(4); // default to 'Normal and Suspended'

	}

	/**
	 * Public static loader for the period list: one Period per distinct cust_age.period date,
	 * ordered newest first. An empty table gives an empty model, and a SQLException is wrapped in
	 * a JDataRuntimeException.
	 */
	public static DCSComboBoxModel modelGetCustAgePeriodsCBM() {

		DCSComboBoxModel myModel = new DCSComboBoxModel();

		try {
			ResultSet rs = Helper.executeQuery("SELECT distinct period AS period FROM cust_age order by 1 desc");
			while (rs.next()) {
				myModel.addElement(new Period(rs.getDate(1)));
			}
			return myModel;
		} catch (SQLException excp) {
			throw new JDataRuntimeException("Error loading Periods", excp);
		}

	}

	/**
	 * Reads every filter control on the event thread and turns it into plain values, so the Worker
	 * gets its inputs without touching Swing components.
	 */
	private void handleGenerateResults() {

		String ls_ACType = "";
		// Index order follows cboADAccountType's list: 0 "Both" gives "B", 1 "Account" gives "A",
		// and any other index, meaning "Cash", gives "C".
		switch (cboADAccountType.getSelectedIndex()) {
		case 0:

			ls_ACType = "B";
			break;
		case 1:

			ls_ACType = "A";
			break;
		default:

			ls_ACType = "C";
			break;
		}

		// Depot
		Depot depot = (Depot) dcs_cboDepot.getSelectedShadow();
		// -1 marks "All Depots", because that entry's shadow is null; any other choice passes the
		// depot's code.
		int depotID = -1;
		if (depot != null) {
			depotID = depot.getCod();
		}

		// Sales Rep
		Operator salesRepSelected = (Operator) dcs_cboSalesRep.getSelectedShadow();
		// A null Integer means every sales rep; the same applies to the credit controller below.
		Integer salesRep = null;
		if (salesRepSelected != null) {
			salesRep = new Integer(salesRepSelected.getCod());
		}

		// Credit Controller
		Operator crControllerSelected = (Operator) dcs_cboCreditController.getSelectedShadow();
		Integer crController = null;
		if (crControllerSelected != null) {
			crController = new Integer(crControllerSelected.getCod());
		}

		// The period travels as its toString text, and the Worker rebuilds it with new
		// Period(filterPeriod), so that text must be a form Period's String constructor accepts.
		String filterPeriod = cboPeriod.getSelectedItem().toString();

		// The checkbox value replaces the true initializer; it is selected by default in
		// initComponents.
		boolean exclZero = true;
		exclZero = chk_ZeroBalance.isSelected();

		// The case numbers follow cboFilter's list. Index 0 "All" adds no condition; each later
		// index requires one CA column to be non-zero. For example, index 3 "60 Days" gives
		// "CA.age2 <> 0.00" and index 7 "Unallocated" gives "CA.unallocated <> 0.00". Reordering
		// the combo list changes which column is tested.
		String ls_Filter = "";
		switch (cboFilter.getSelectedIndex()) {
		case 0:

			ls_Filter = "";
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

		// The case numbers follow cboAccountStatus's list: "All" adds no condition, "Normal" needs
		// both flags 'N', "Bad Debt" and "Suspended" test one flag each, and "Norm+Susp" only
		// excludes bad debts. The fragments use the CA alias, as the filter fragments do.
		String ls_AccountStatus = "";
		switch (cboAccountStatus.getSelectedIndex()) {
		case 0:

			ls_AccountStatus = "";
			break;
		case 1:

			ls_AccountStatus = "CA.bad_debt = 'N' AND CA.suspend = 'N' ";
			break;
		case 2:

			ls_AccountStatus = "CA.bad_debt = 'Y' ";
			break;
		case 3:

			ls_AccountStatus = "CA.suspend = 'Y' ";
			break;
		case 4:

			ls_AccountStatus = "CA.bad_debt = 'N'  ";
			break;
		default:

			ls_AccountStatus = "";
			break;
		}

		// The From and To values are cast to BigDecimal, so a field value of any other type would
		// throw ClassCastException here.
		Worker worker = new Worker((BigDecimal) ftxtFrom.getValue(), (BigDecimal) ftxtTo.getValue(), ls_ACType, depotID,
				exclZero, ls_AccountStatus, ls_Filter, salesRep, crController, filterPeriod);

		// start hands the work to the Worker: construct runs the report and finished loads the
		// tables from it.
		worker.start();

	}

	/**
	 * Maps an icon constant to its resource; an unknown value throws JDataRuntimeException with
	 * the value in the message.
	 */
	private Icon getIcon(int iconType) {
		if (iconType == ICON_SUSPEND)
			return new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
		else if (iconType == ICON_BADDEBT)
			return new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/warning.png"));
		else
			throw new JDataRuntimeException("Unknown Icon Type [" + iconType + "]");
	}

	/**
	 * Holds a copy of every filter value taken in handleGenerateResults, so the query does not
	 * read the combos while it runs.
	 */
	public class Worker extends SwingWorker {

		private BigDecimal badAmountFrom;

		private BigDecimal badAmountTo;

		private String acType;

		private String accStatus;

		private String filter;

		private String filterPeriod;

		private int depotID;

		private boolean exclZero;

		private Integer aSalesRep;

		private Integer aCrController;

		public Worker(BigDecimal badAmountFrom, BigDecimal badAmountTo, String acType, int depotID, boolean exclZero,
				String accStatus, String filter, Integer aSalesRep, Integer aCrController, String filterPeriod) {
			this.badAmountFrom = badAmountFrom;
			this.badAmountTo = badAmountTo;
			this.acType = acType;
			this.accStatus = accStatus;
			this.filter = filter;
			this.filterPeriod = filterPeriod;
			this.depotID = depotID;
			this.exclZero = exclZero;
			this.aSalesRep = aSalesRep;
			this.aCrController = aCrController;
		}

		/**
		 * Replaces the shared rpt before running, so cancel stops this run and finished reads its
		 * results. The report period is set from the same text that is passed to agedDebt. The
		 * null return is not used; finished reads rpt instead.
		 */
		public Object construct() {
			rpt = new rptAgedDebtEnq();
			rpt.setReportPeriod(new Period(filterPeriod));
			rpt.agedDebt(badAmountFrom, badAmountTo, acType, depotID, exclZero, accStatus, filter, aSalesRep,
					aCrController, filterPeriod);

			return null;

		}

		public void finished() {

			// The report's model becomes the detail table's model and is kept in myAgedDebtTM for
			// setupPopUpMenu.
			myAgedDebtTM = (DCSTableModel) rpt.getTableModel();
			// Attach the model to the Detail Table
			tblAgedDebt.setModel(myAgedDebtTM);

			// After sorting, view rows differ from model rows. JTable.getValueAt takes view
			// indexes, which is why the handlers can pass getSelectedRow directly, while
			// setupPopUpMenu reads the model and gets a converted index.
			TableRowSorter sorter = new TableRowSorter(myAgedDebtTM);
			tblAgedDebt.setRowSorter(sorter);
			
			// Columns 14 to 17 of the report model are hidden, so that model must have at least 18
			// columns.
			Helper.makeColumnInvisible(tblAgedDebt, 14);
			Helper.makeColumnInvisible(tblAgedDebt, 15);
			Helper.makeColumnInvisible(tblAgedDebt, 16);
			Helper.makeColumnInvisible(tblAgedDebt, 17);
			// Fixes columns 0 and 1 to narrow widths; column 0 holds the suspend or bad-debt icon.
			TableColumn column = tblAgedDebt.getColumnModel().getColumn(0);
			column.setMinWidth(18);
			column.setMaxWidth(18);
			column = tblAgedDebt.getColumnModel().getColumn(1);
			column.setMinWidth(30);
			column.setMaxWidth(30);

			// Load totals
			javax.swing.table.TableModel totalTM = tblTotal.getModel();
			// Totals are summed over the full report model, not the sorted view. Detail columns 5
			// to 11 go into total columns 0 to 6: for example, detail column 5 (Current) fills
			// total column 0 and detail column 11 (Total) fills total column 6.
			javax.swing.table.TableModel detailTM = rpt.getTableModel();
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 5), 0, 0);
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 6), 0, 1);
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 7), 0, 2);
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 8), 0, 3);
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 9), 0, 4);
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 10), 0, 5);
			totalTM.setValueAt(Helper.sumBigDecimalColumn(detailTM, 11), 0, 6);

			Helper.fixTable(tblTotal);

			// The report buttons are enabled only now, because rpt holds results from this point
			// on.
			btnPrint.setEnabled(true);
			btnPreview.setEnabled(true);
			btnEmail.setEnabled(true);
			btnCSV.setEnabled(true);

			// The headings are rebuilt from the selected period, not the current one used by
			// setAgedDebtModel. A May period gives Current, April, March, February, January,
			// Unallocated, Total.
			Vector headings = new Vector();
			headings.add("Current");
			headings.add(getStringDate(new Period(filterPeriod).addMonths(-1)));
			headings.add(getStringDate(new Period(filterPeriod).addMonths(-2)));
			headings.add(getStringDate(new Period(filterPeriod).addMonths(-3)));
			headings.add(getStringDate(new Period(filterPeriod).addMonths(-4)));
			headings.add("Unallocated");
			headings.add("Total");

			DCSTableModel myModel = (DCSTableModel) tblTotal.getModel();

			// add the headings
			myModel.setColumnIdentifiers(headings);

			panelTotals.setVisible(true);

		}

	}

	/**
	 * Runs on a double-click. Column 2 holds the depot as an Integer and column 3 the customer
	 * code as a String; they are put under the keys "depot" and "cod" to look up the customer, and
	 * its view frame is opened.
	 */
	private void handleLoadCustomer() {
		HashMap map = new HashMap();
		int row = tblAgedDebt.getSelectedRow();
		Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
		String cod = (String) tblAgedDebt.getValueAt(row, 3);

		map.put("depot", depot);
		map.put("cod", cod);
		ifrmCustomerView.newIFrame(true, Customer.findbyPK(map)).showMe();

	}

	/**
	 * The customer is written off only when the authority check passes. Column 0 of the selected
	 * row then gets the warning icon, which setupPopUpMenu later reads to offer only Recover Bad
	 * Debt.
	 */
	private void handleBadDebtWriteOff() {

		int row = tblAgedDebt.getSelectedRow();

		OperatorHasAuthority au = new OperatorHasAuthority(false);

		if (au.isAuthorised()) {

			Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
			String cod = (String) tblAgedDebt.getValueAt(row, 3);
			ProcessBadDebtWriteOff bdw = new ProcessBadDebtWriteOff();
			// The Integer depot is narrowed with shortValue to match setCustomer's short depot
			// argument.
			bdw.setCustomer(depot.shortValue(), cod);
			bdw.completeProcess();
			ImageIcon myIcon = new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/warning.png"));
			tblAgedDebt.setValueAt(myIcon, row, 0);

		}

	}

	/**
	 * Recovers the selected row's column 11 amount, the Total column. The authority check takes
	 * true when the configuration requires authorisation for unsuspend and false otherwise, and
	 * the authoriser it returns is passed to completeProcess.
	 */
	private void handleBadDebtRecovery() {

		int row = tblAgedDebt.getSelectedRow();

		Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
		String cod = (String) tblAgedDebt.getValueAt(row, 3);

		BigDecimal total = (BigDecimal) tblAgedDebt.getValueAt(row, 11);

		boolean ok = false;

		OperatorHasAuthority au = null;
		if (SystemConfiguration.isAuthorisationRequiredForUnSuspend()) {
			au = new OperatorHasAuthority(true);
		} else {
			au = new OperatorHasAuthority(false);
		}

		ok = au.isAuthorised();

		if (ok) {
			ProcessBadDebtRecovery bdr = new ProcessBadDebtRecovery();
			bdr.setCustomer(depot.shortValue(), cod);
			bdr.setAmount(total);
			bdr.completeProcess(au.getAuthoriser());
			// After recovery the icon shows the customer's state: stop.png if still suspended,
			// otherwise null, so the popup offers Suspend and Bad Debt again.
			ImageIcon myIcon;
			if (bdr.getCustomer().isSuspended()) {
				myIcon = new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
			} else {
				myIcon = null;
			}
			tblAgedDebt.setValueAt(myIcon, row, 0);

		}

	}

	/**
	 * The suspend process is set up before the authority check, and the stop icon is set only when
	 * suspend returns true, so a refused suspend leaves column 0 unchanged.
	 */
	private void handleSuspend() {

		int row = tblAgedDebt.getSelectedRow();
		Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
		String cod = (String) tblAgedDebt.getValueAt(row, 3);
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(tblAgedDebt);
		psc.setCustomer(depot.shortValue(), cod);

		OperatorHasAuthority au = new OperatorHasAuthority(false);
		if (au.isAuthorised()) {
			if (psc.suspend()) {

				ImageIcon myIcon = new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
				tblAgedDebt.setValueAt(myIcon, row, 0);
			}
		}

	}

	/**
	 * Whether the OperatorHasAuthority check gets true depends on the unsuspend-authorisation
	 * setting, and the authoriser found is passed to unSuspend.
	 */
	private void handleUnSuspend() {

		int row = tblAgedDebt.getSelectedRow();
		Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
		String cod = (String) tblAgedDebt.getValueAt(row, 3);
		ProcessSuspendCustomer psc = new ProcessSuspendCustomer(tblAgedDebt);
		psc.setCustomer(depot.shortValue(), cod);
		boolean twice = SystemConfiguration.isAuthorisationRequiredForUnSuspend();

		OperatorHasAuthority au = new OperatorHasAuthority(twice);
		if (au.isAuthorised()) {
			psc.unSuspend(au.getAuthoriser());
			ImageIcon myIcon = null; // null removes the suspend icon
			tblAgedDebt.setValueAt(myIcon, row, 0);

		} else {
			// A failed check raises ApplicationException here, while the other handlers return
			// quietly when the check fails.
			throw new ApplicationException("Invalid authorisation.");
		}
	}

	/**
	 * row is a model index, converted by the caller. A null icon shows Suspend and Bad Debt. For
	 * an ImageIcon built from a resource URL, toString gives that URL text, so an icon ending in
	 * "stop.png" shows UnSuspend and Bad Debt. Any other icon, such as warning.png, shows only
	 * Recover Bad Debt.
	 */
	private void setupPopUpMenu(int row) {

		Icon icon = (Icon) myAgedDebtTM.getValueAt(row, 0);
		if (icon == null) {
			mnuSuspend.setVisible(true);
			mnuSuspendOff.setVisible(false);
			mnuBadDebt.setVisible(true);
			mnuBadDebtOff.setVisible(false);
		} else {
			System.out.println(icon.toString());
			String iconString = icon.toString();

			if (iconString.endsWith("stop.png")) {
				mnuSuspend.setVisible(false);
				mnuSuspendOff.setVisible(true);
				mnuBadDebt.setVisible(true);
				mnuBadDebtOff.setVisible(false);
			} else {
				mnuBadDebt.setVisible(false);
				mnuBadDebtOff.setVisible(true);
				mnuSuspend.setVisible(false);
				mnuSuspendOff.setVisible(false);
			}
		}
	}

	/**
	 * Builds every component. The content pane stacks, by gridy, the toolbar at 0, the separator
	 * at 1, the filter panel at 2, the detail table at 3, the legend at 4 and the totals panel at
	 * 5; only the detail table has weighty, so it takes the extra height.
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
		cboADAccountType = new JComboBox();
		jLabel1 = new JLabel();
		cboDepot = new JComboBox();
		jLabel261111 = new JLabel();
		chk_ZeroBalance = new JCheckBox();
		cboAccountStatus = new JComboBox();
		jLabel2 = new JLabel();
		cboFilter = new JComboBox();
		jLabel4 = new JLabel();
		ftxtFrom = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
		ftxtTo = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
		lblTo = new JLabel();
		lblSalesRep = new JLabel();
		cboSalesRep = new JComboBox();
		lblCreditController = new JLabel();
		cboCreditController = new JComboBox();
		lblPeriod = new JLabel();
		cboPeriod = new JComboBox();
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
		mnuStatement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuStatementActionPerformed(evt);
			}
		});

		popup.add(mnuStatement);

		popup.add(jSeparator1);

		mnuSuspend.setText("Suspend");
		mnuSuspend.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSuspendActionPerformed(evt);
			}
		});

		popup.add(mnuSuspend);

		mnuSuspendOff.setText("UnSuspend");
		mnuSuspendOff.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSuspendOffActionPerformed(evt);
			}
		});

		popup.add(mnuSuspendOff);

		mnuBadDebt.setText("Bad Debt");
		mnuBadDebt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuBadDebtActionPerformed(evt);
			}
		});

		popup.add(mnuBadDebt);

		mnuBadDebtOff.setText("Recover Bad Debt");
		mnuBadDebtOff.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuBadDebtOffActionPerformed(evt);
			}
		});

		popup.add(mnuBadDebtOff);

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
		jLabel26111.setFont(new Font("Dialog", 0, 11));
		jLabel26111.setText("Depot");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		SelectAccounts.add(jLabel26111, gridBagConstraints);

		cmdGenerate.setFont(new Font("Dialog", 0, 11));
		cmdGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		cmdGenerate.setText("Generate");
		cmdGenerate.setBorder(BorderFactory.createBevelBorder(0, Color.white, Color.gray, null, null));
		cmdGenerate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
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
		SelectAccounts.add(cmdGenerate, gridBagConstraints);

		cboADAccountType.setFont(new Font("Dialog", 0, 11));
		// The order of these entries is the index order handleGenerateResults maps to "B", "A" and
		// "C".
		cboADAccountType.setModel(new DefaultComboBoxModel(new String[] { "Both", "Account", "Cash" }));
		cboADAccountType.setMaximumSize(new Dimension(150, 20));
		cboADAccountType.setMinimumSize(new Dimension(150, 20));
		cboADAccountType.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		SelectAccounts.add(cboADAccountType, gridBagConstraints);

		jLabel1.setFont(new Font("Dialog", 0, 11));
		jLabel1.setText("Account Type");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		SelectAccounts.add(jLabel1, gridBagConstraints);

		cboDepot.setFont(new Font("Dialog", 0, 11));
		cboDepot.setMaximumSize(new Dimension(150, 20));
		cboDepot.setMinimumSize(new Dimension(150, 20));
		cboDepot.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		SelectAccounts.add(cboDepot, gridBagConstraints);

		jLabel261111.setFont(new Font("Dialog", 0, 11));
		jLabel261111.setText("Account Balance From");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		SelectAccounts.add(jLabel261111, gridBagConstraints);

		chk_ZeroBalance.setFont(new Font("Dialog", 0, 11));
		// Selected by default, so the first Generate excludes zero balances unless the user clears
		// it.
		chk_ZeroBalance.setSelected(true);
		chk_ZeroBalance.setText("Exclude Zero Balances");
		chk_ZeroBalance.setBorder(null);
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

		cboAccountStatus.setFont(new Font("Dialog", 0, 11));
		// Index order is the status switch in handleGenerateResults; loadCombos selects index 4.
		cboAccountStatus
				.setModel(new DefaultComboBoxModel(new String[] { "All", "Normal", "Bad Debt", "Suspended", "Norm+Susp" }));
		cboAccountStatus.setMaximumSize(new Dimension(150, 20));
		cboAccountStatus.setMinimumSize(new Dimension(150, 20));
		cboAccountStatus.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		SelectAccounts.add(cboAccountStatus, gridBagConstraints);

		jLabel2.setFont(new Font("Dialog", 0, 11));
		jLabel2.setText("Account Status");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		SelectAccounts.add(jLabel2, gridBagConstraints);

		cboFilter
				.setFont(new Font("Dialog", 0, 11));
		// Index order is the filter switch in handleGenerateResults; index 2 onward maps to
		// CA.age1 onward.
		cboFilter
				.setModel(
						new DefaultComboBoxModel(
								new String[] { "All", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated" }));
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

		jLabel4.setFont(new Font("Dialog", 0, 11));
		jLabel4.setText("Filter");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 6);
		SelectAccounts.add(jLabel4, gridBagConstraints);

		ftxtFrom.setColumns(8);
		ftxtFrom.setHorizontalAlignment(4);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		SelectAccounts.add(ftxtFrom, gridBagConstraints);

		ftxtTo.setColumns(8);
		ftxtTo.setHorizontalAlignment(4);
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

		lblSalesRep.setFont(new Font("Dialog", 0, 11));
		lblSalesRep.setText("Sales Rep");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		SelectAccounts.add(lblSalesRep, gridBagConstraints);

		cboSalesRep.setFont(new Font("Dialog", 0, 11));
		// Placeholder entries; loadCombos installs the operator list with a leading "All" entry.
		cboSalesRep.setModel(new DefaultComboBoxModel(new String[] { "Both", "Account", "Cash" }));
		cboSalesRep.setMaximumSize(new Dimension(150, 20));
		cboSalesRep.setMinimumSize(new Dimension(150, 20));
		cboSalesRep.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		SelectAccounts.add(cboSalesRep, gridBagConstraints);

		lblCreditController.setFont(new Font("Dialog", 0, 11));
		lblCreditController.setText("Credit Controller");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 6);
		SelectAccounts.add(lblCreditController, gridBagConstraints);

		cboCreditController
				.setFont(new Font("Dialog", 0, 11));
		// Placeholder entries; loadCombos replaces them with the operator list for credit
		// controllers.
		cboCreditController
				.setModel(
						new DefaultComboBoxModel(
								new String[] { "All", "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated" }));
		cboCreditController.setMaximumSize(new Dimension(150, 20));
		cboCreditController.setMinimumSize(new Dimension(150, 20));
		cboCreditController.setName("cboFilter");
		cboCreditController.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		SelectAccounts.add(cboCreditController, gridBagConstraints);

		lblPeriod.setFont(new Font("Dialog", 0, 11));
		lblPeriod.setText("Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		SelectAccounts.add(lblPeriod, gridBagConstraints);

		cboPeriod.setFont(new Font("Dialog", 0, 11));
		// Placeholder "All" entry; loadPeriodCombo replaces it with cust_age periods, and this
		// entry is not one of them.
		cboPeriod.setModel(new DefaultComboBoxModel(new String[] { "All" }));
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
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrintActionPerformed(evt);
			}
		});

		tbrReports.add(btnPrint);

		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPreviewActionPerformed(evt);
			}
		});

		tbrReports.add(btnPreview);

		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEmailActionPerformed(evt);
			}
		});

		tbrReports.add(btnEmail);

		btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCSV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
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
		// Empty fourteen-column placeholder, shown until Worker.finished installs the report's
		// model.
		tblAgedDebt.setModel(new DefaultTableModel(
				new Object[][] {

		}, new String[] { " ", " ", "Location", "Customer", "Name", "Current", "30 Days", "60 Days", "90 Days", "120 Days",
				"Unallocated", "Total", "Last Payment", "Date" }) {
			Class[] types = new Class[] { Object.class, Object.class, Integer.class, String.class, Object.class,
					Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
					Object.class, Object.class };
			boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false, false, false, false,
					false, false, false, false };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		// One listener covers both gestures: right-click opens the popup and a double-click opens
		// the customer.
		tblAgedDebt.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblAgedDebtMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblAgedDebt);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(jScrollPane1, gridBagConstraints);

		panelLegend.setLayout(new GridBagLayout());

		lblStop.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png")));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLegend.add(lblStop, gridBagConstraints);

		lblStopDesc.setText("Suspended Account");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelLegend.add(lblStopDesc, gridBagConstraints);

		lblBadDebt.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/warning.png")));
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
		// Placeholder totals model, replaced in init by setAgedDebtModel's seven-column String
		// model.
		tblTotal.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null, null, null, null }

		}, new String[] { "Current", "30 Days", "60 Days", "90 Days", "120 Days", "Unallocated", "Total" }) {
			Class[] types = new Class[] { Double.class, Double.class, Double.class, Double.class, Double.class,
					Double.class, Double.class };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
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

		// Sizes the frame from the preferred sizes set above, including 880 by 600 for the frame.
		pack();
	}

	private void cmdGenerateActionPerformed(ActionEvent evt) {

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

	private void tblAgedDebtMouseClicked(MouseEvent evt) {

		// The popup is shown only when a row is selected and a result model exists. The selected
		// view row is converted to a model index, because setupPopUpMenu reads myAgedDebtTM
		// directly.
		if (evt.getButton() == MouseEvent.BUTTON3) {
			if (tblAgedDebt.getSelectedRow() != -1 && myAgedDebtTM != null) {
				int selectedRow = tblAgedDebt.convertRowIndexToModel(tblAgedDebt.getSelectedRow());
				setupPopUpMenu(selectedRow);
				popup.show(tblAgedDebt, evt.getX(), evt.getY());
			}

		} else if (evt.getClickCount() == 2) {
			handleLoadCustomer();
		}

	}

	/**
	 * Looks up the selected row's customer by depot and code and opens a period dialog seeded with
	 * the period chosen in cboPeriod. Return status 1 goes ahead. A customer whose statement
	 * setting is "B" gets the balance-forward statement, any other gets the standard statement,
	 * and both are emailed to the accounts address.
	 */
	private void mnuStatementActionPerformed(ActionEvent evt) {
		if (tblAgedDebt.getSelectedRow() != -1) {
			int row = tblAgedDebt.getSelectedRow();
			Integer depot = (Integer) tblAgedDebt.getValueAt(row, 2);
			String code = (String) tblAgedDebt.getValueAt(row, 3);
			Customer cust = Customer.findbyLocationCust((short) depot.intValue(), code);
			DlgStatementPeriod dlg = new DlgStatementPeriod(cust, new Period(cboPeriod.getSelectedItem().toString()));
			if (dlg.getReturnStatus() == 1) {
				dlg.getPeriod();

				if (cust.getStatement().equals("B")) {
					rptStatementBalForward aRpt = new rptStatementBalForward(dlg.getPeriod(), cust, dlg.getReverse());
					aRpt.setEmailDefaults(cust.getAccountsEmail(), "Statement Of Account");
					aRpt.sendByEmail(getDesktopPane());
				} else {
					rptStatement aRpt = new rptStatement(cust.getDepot(), cust.getCod(), dlg.getPeriod(), dlg.getReverse());
					aRpt.setEmailDefaults(cust.getAccountsEmail(), "Statement Of Account");
					aRpt.sendByEmail(getDesktopPane());
				}
			}
		}
	}

	/**
	 * Each report action first gives rpt a final model built from the on-screen table by
	 * TableModelFromTable, then produces its output; here the output is saved as CSV.
	 */
	private void btnCSVActionPerformed(ActionEvent evt) {
		TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();
		rpt.setTableModelFinal(model);
		rpt.saveAsCSV(this);
	}

	/**
	 * Same final-model step as the CSV action, then the report is emailed through the desktop
	 * pane.
	 */
	private void btnEmailActionPerformed(ActionEvent evt) {
		TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();
		rpt.setTableModelFinal(model);
		rpt.sendByEmail(getDesktopPane());
	}

	/**
	 * Same final-model step, then a PDF preview of 700 by 900.
	 */
	private void btnPreviewActionPerformed(ActionEvent evt) {
		TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();
		rpt.setTableModelFinal(model);
		rpt.previewPDF(700, 900);
	}

	/**
	 * Same final-model step, then rpt.printPDF is called with false.
	 */
	private void btnPrintActionPerformed(ActionEvent evt) {
		TableModel model = new TableModelFromTable(tblAgedDebt).getSortedModel();
		rpt.setTableModelFinal(model);
		rpt.printPDF(false);
	}

	/**
	 * A PropertyVetoException from a listener is swallowed, and the frame stays open.
	 */
	private void shutUpShop() {
		try {
			setClosed(true);
		} catch (PropertyVetoException pve) {
		}
	}

	/**
	 * Any notification from any observed Observable reloads the period combo; both the source and
	 * arg are ignored.
	 */
	@Override
	public void update(Observable o, Object arg) {
		loadPeriodCombo();
	}

	/**
	 * Stops whichever report rpt currently holds, which is the one the latest Worker.construct
	 * created.
	 */
	public void cancel() {
		if (rpt != null)
			rpt.stop();
	}
}
