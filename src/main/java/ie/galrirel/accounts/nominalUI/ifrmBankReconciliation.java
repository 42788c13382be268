/*
 * Swing internal frame for reconciling one bank account: the user picks an account, a filter
 * (uncleared, cleared or all) and a statement date, and a background load builds a
 * BankReconciliation whose table model is shown, sortable, in the transaction table. A single-cell
 * edit in that model calls back into the reconciliation to clear or unclear the row, and the
 * reconciliation's observer notifications rewrite the three total fields. The volatile bankrec
 * field is the state shared by the load worker, the event thread, the New actions and the save
 * worker; each load replaces it, and the event-thread half of a load installs its table only while
 * its reconciliation is still current. Toolbar buttons turn the shown table and totals into a
 * report to print, preview, email or save as CSV, the New menu opens payment screens or a
 * journal-line dialog, and Save stores the reconciliation on a worker thread and then closes the
 * frame.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.rptBankReconciliation;
import ie.galrirel.accounts.purchases.ProcessPurchasePaymentBatch;
import ie.galrirel.accounts.purchasesUI.ifrmSupplierPayment;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class ifrmBankReconciliation
	extends DCSInternalFrame {
	// Variables declaration - do not modify
	private JLabel jLabel1;
	/**
	 * Together with txtUnclearedTxTotal and txtClearedBalance this starts as "0.0" and is
	 * rewritten only by myListeners.update; prepareReport copies the text of all three into the
	 * report exactly as displayed.
	 */
	private JTextField txtOverallTotal;
	/**
	 * Its action event is the main trigger for a reload, and its selected BankAccounts item
	 * supplies the nominal code that Load and the payment menu items use.
	 */
	private BankAccountsCombo cboBank;
	private JScrollPane jScrollPane1;
	private JTextField txtUnclearedTxTotal;
	private JTextField txtCurrency;
	private JTextField txtClearedBalance;
	private JPanel jPanel2;
	private JTable tableRecTransactions;
	/**
	 * Read only when a Load starts, so a new date takes effect at the next reload from the combo
	 * or the filter buttons.
	 */
	private beanDatePicker statementDate;
	private JToolBar jToolBar1;
	private JLabel jLabel61;
	/**
	 * The three filter buttons share grpOptions, so at most one is selected; Load maps them to
	 * option 1 (uncleared), 2 (cleared) or 3 (all).
	 */
	private JRadioButton radioAll;
	private JRadioButton radioCleared;
	private JRadioButton radioUncleared;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPopupMenu popMnuNew;
	private JMenuItem mnuSuppPayment;
	private JPanel panelFooter;
	private JButton buttonNew;
	private JPanel jPanel3;
	private JButton jButton5;
	private JMenuItem mnuCustPayment;
	private JMenuItem mnuOther;
	private JLabel jLabel8;
	private JLabel jLabel7;
	private JLabel jLabel4;
	private ButtonGroup grpOptions;
	private JButton btnPrint;
	private JButton btnPreview;
	private JButton btnEmail;
	private JButton btnCSV;
	private JButton btnUpdate;
	// End of variables declaration

	DCSTableModel transModel = null;
	TableSorter sorter = null;
	/**
	 * Replaced by a new report in prepareReport before every toolbar action, so no report state
	 * carries over from one action to the next.
	 */
	rptBankReconciliation rpt = null;
	/**
	 * Written on the load worker thread and read on the event thread and by SaveWorker, hence
	 * volatile; null until the first Load's construct runs, which is why handleNew checks it.
	 */
	volatile BankReconciliation bankrec = null;

	/**
	 * initComponents must run first because every widget field is null until it does; the
	 * statement date is set before the account is selected so that any load triggered by that
	 * selection already reads the operating date.
	 */
	public ifrmBankReconciliation() {
		initComponents();
		Helper.setComponentEnabled(txtCurrency, false);
		statementDate.setDate(SystemInfo.getOperatingDate());
		// Filling the combo before selecting index 0 means an empty list makes
		// JComboBox.setSelectedIndex(0) throw IllegalArgumentException, which is turned into an
		// ApplicationException so the frame is never built without accounts.
		cboBank.init();
		
		try {
			cboBank.setSelectedIndex(0); // select first item
		} catch (IllegalArgumentException ill) {
			// No bank accounts have been setup
			throw new ApplicationException("You don't have any bank accounts set up!");
		}
	}


	/**
	 * Shows a BankAccounts entry as its code, a space and its nominal's description; any other
	 * value keeps the text the default renderer gave it.
	 */
	public class BankAccountRenderer
		extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			if (value instanceof BankAccounts) {
				BankAccounts ac = (BankAccounts) value;
				// For an account with code 1200 this reads 1200, a space, then the nominal
				// description, replacing the default toString text.
				setText(new StringBuffer().append(ac.getCod()).append(" ").append(ac.getNominal().getDescription()).toString());
			}
			return this;
		}
	}
	
	
	/**
	 * One instance is created per completed load; it watches that load's reconciliation for total
	 * changes and its table model for cell edits.
	 */
	private class myListeners
		implements Observer, TableModelListener {
		private final BankReconciliation bankrec;
		/**
		 * Registers on the reconciliation passed in, not on the bankrec field, so the totals and
		 * edits stay bound to the table this listener was built for.
		 */
		public myListeners(BankReconciliation rec) {
			bankrec = rec;
			bankrec.addObserver(this);
			DCSTableModel myTab = bankrec.getTableModel();
			myTab.addTableModelListener(this);
			// The notification this forces is what fills the three totals as soon as a newly
			// loaded table appears, rather than at the first edit.
			bankrec.touch(); // force an update
		}
		/**
		 * Each total is shown through Double.toString, so 1234.5 appears as 1234.5 and 12500000.0
		 * appears as 1.25E7, with no rounding or grouping.
		 */
		public void update(Observable observable, Object obj) {
			txtClearedBalance.setText(
				new Double(bankrec.getClearedAccountBalance()).toString());
			txtUnclearedTxTotal.setText(
				new Double( bankrec.getUnclearedTxTotal()).toString());
			txtOverallTotal.setText(
				new Double( bankrec.getOverallTotal()).toString());
		}

		/**
		 * Turns a single-cell edit in the reconciliation's own model into a clear or unclear call
		 * on that row.
		 */
		public void tableChanged(TableModelEvent e) {
			int row = e.getFirstRow();
			int column = e.getColumn();
			System.out.println(e);
			// A structure or header change reports row -1 and a whole-row change reports column
			// -1; only an event naming one cell goes on.
			if (row < 0 || column < 0) return;
			
				// The event comes from the underlying model, not the sorter, so row is a model
				// index and matches the reconciliation's rows however the view is sorted; the
				// edited cell must hold a Boolean for this cast to succeed.
				Boolean clearedFlag = (Boolean) bankrec.getTableModel().getValueAt(row, column);
				// A value of true clears the transaction at that row, false unclears it; either
				// call may change the totals and so notify update above.
				if (clearedFlag.booleanValue()) {
					bankrec.clearTransaction(row);
				} else {
					bankrec.unClearTransaction(row);
				}
		}
	}

	/**
	 * This method will close the internal frame gracefully.
	 */
	private void shutUpShop() {
		// A vetoed close leaves the frame open with no message; both Cancel and a finished save
		// close through here.
		try {
			this.setClosed(true);
		} catch (java.beans.PropertyVetoException pve) {
		}
	} //shutUpShop


	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		grpOptions = new ButtonGroup();
		popMnuNew = new JPopupMenu();
		mnuSuppPayment = new JMenuItem();
		mnuCustPayment = new JMenuItem();
		mnuOther = new JMenuItem();
		jToolBar1 = new JToolBar();
		btnPrint = new JButton();
		btnPreview = new JButton();
		btnEmail = new JButton();
		btnCSV = new JButton();
		jScrollPane1 = new JScrollPane();
		tableRecTransactions = new JTable();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel61 = new JLabel();
		jLabel2 = new JLabel();
		statementDate = new beanDatePicker();
		jLabel3 = new JLabel();
		txtCurrency = new JTextField();
		jPanel3 = new JPanel();
		radioUncleared = new JRadioButton();
		radioCleared = new JRadioButton();
		radioAll = new JRadioButton();
		cboBank = new BankAccountsCombo();
		jPanel2 = new JPanel();
		jLabel4 = new JLabel();
		txtClearedBalance = new JTextField();
		jLabel7 = new JLabel();
		txtOverallTotal = new JTextField();
		jLabel8 = new JLabel();
		txtUnclearedTxTotal = new JTextField();
		panelFooter = new JPanel();
		buttonNew = new JButton();
		btnUpdate = new JButton();
		jButton5 = new JButton();
		// The three popup items are shown by the New button; Supplier and Customer Payment need a
		// selected account, Other needs a loaded reconciliation.
		mnuSuppPayment.setFont(new Font("Dialog", 0, 11));
		mnuSuppPayment.setText("Supplier Payment");
		mnuSuppPayment.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSuppPaymentActionPerformed(evt);
			}
		});

		popMnuNew.add(mnuSuppPayment);
		mnuCustPayment.setFont(new Font("Dialog", 0, 11));
		mnuCustPayment.setText("Customer Payment");
		mnuCustPayment.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCustPaymentActionPerformed(evt);
			}
		});
		popMnuNew.add(mnuCustPayment);
		mnuOther.setFont(new Font("Dialog", 0, 11));
		mnuOther.setText("Other");
		mnuOther.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuOtherActionPerformed(evt);
			}
		});
		popMnuNew.add(mnuOther);
		getContentPane().setLayout(new GridBagLayout());
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Bank Reconciliation");
		setFont(new Font("Arial", 0, 10));
		// Minimum and preferred size are both 780 by 602, so pack at the end sizes the frame to
		// exactly that.
		setMinimumSize(new Dimension(780, 602));
		setPreferredSize(new Dimension(780, 602));
		// Only the opened event is forwarded, and formInternalFrameOpened has an empty body.
		addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
			public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
			}

			public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
				formInternalFrameOpened(evt);
			}
		});

		jToolBar1.setBorder(BorderFactory.createBevelBorder(0));
		// Each toolbar and footer icon must be on the classpath; getResource returns null for a
		// missing one and ImageIcon's URL constructor then throws, aborting construction.
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.setToolTipText("Print Report");
		btnPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPrintActionPerformed(evt);
			}
		});

		jToolBar1.add(btnPrint);
		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.setToolTipText("Preview Report");
		btnPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPreviewActionPerformed(evt);
			}
		});

		jToolBar1.add(btnPreview);
		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.setToolTipText("Email Report");
		btnEmail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEmailActionPerformed(evt);
			}
		});

		jToolBar1.add(btnEmail);
		btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCSV.setToolTipText("Save as CSV File");
		btnCSV.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCSVActionPerformed(evt);
			}
		});

		jToolBar1.add(btnCSV);
		// Content pane grid: row 0 the toolbar across both columns, row 1 the selection panel left
		// and the totals panel right, row 2 the table taking all spare space, then the footer
		// buttons.
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar1, gridBagConstraints);
		// Empty placeholder model; each Load replaces it with a sorter around its reconciliation's
		// model, so until then reports are built from an empty table.
		tableRecTransactions.setModel(new DefaultTableModel(
			new Object[][] {},
			new String[] {
		}));
		jScrollPane1.setViewportView(tableRecTransactions);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jScrollPane1, gridBagConstraints);
		jPanel1.setLayout(new GridBagLayout());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setFont(new Font("Dialog", 0, 11));
		jLabel1.setText("Bank Account");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(jLabel1, gridBagConstraints);
		jLabel61.setFont(new Font("Dialog", 0, 11));
		jLabel61.setText("Show");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		jPanel1.add(jLabel61, gridBagConstraints);
		jLabel2.setText("Statement Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		jPanel1.add(jLabel2, gridBagConstraints);
		statementDate.setBackground(new Color(255, 255, 255));
		statementDate.setEditable(true);
		statementDate.setFont(new Font("Dialog", 0, 11));
		statementDate.setMaximumSize(new Dimension(120, 20));
		statementDate.setMinimumSize(new Dimension(120, 20));
		statementDate.setPreferredSize(new Dimension(120, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		jPanel1.add(statementDate, gridBagConstraints);
		jLabel3.setText("Currency");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 0, 0, 0);
		jPanel1.add(jLabel3, gridBagConstraints);
		txtCurrency.setColumns(4);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		jPanel1.add(txtCurrency, gridBagConstraints);
		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
		grpOptions.add(radioUncleared);
		radioUncleared.setFont(new Font("Dialog", 0, 11));
		// Uncleared is the default filter, so the first load asks for option 1.
		radioUncleared.setSelected(true);
		radioUncleared.setText("Uncleared");
		radioUncleared.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				radioUnclearedActionPerformed(evt);
			}
		});

		jPanel3.add(radioUncleared);
		grpOptions.add(radioCleared);
		radioCleared.setFont(new Font("Dialog", 0, 11));
		radioCleared.setText("Cleared");
		radioCleared.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				radioClearedActionPerformed(evt);
			}
		});

		jPanel3.add(radioCleared);
		grpOptions.add(radioAll);
		radioAll.setFont(new Font("Dialog", 0, 11));
		radioAll.setText("All");
		radioAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				radioAllActionPerformed(evt);
			}
		});

		jPanel3.add(radioAll);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel1.add(jPanel3, gridBagConstraints);
		// Every action event from the combo starts a full reload, including one fired by the
		// constructor's initial selection.
		cboBank.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboBankActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(cboBank, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		// jPanel1 here and jPanel2 below both take weightx 0.5, so they split row 1's width
		// equally.
		getContentPane().add(jPanel1, gridBagConstraints);
		jPanel2.setLayout(new GridBagLayout());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel4.setFont(new Font("Dialog", 0, 11));
		jLabel4.setText("Cleared Balance");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		jPanel2.add(jLabel4, gridBagConstraints);
		txtClearedBalance.setBackground(new Color(255, 255, 204));
		txtClearedBalance.setFont(new Font("Dialog", 0, 11));
		txtClearedBalance.setHorizontalAlignment(SwingConstants.RIGHT);
		txtClearedBalance.setText("0.0");
		txtClearedBalance.setMinimumSize(new Dimension(100, 20));
		txtClearedBalance.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel2.add(txtClearedBalance, gridBagConstraints);
		jLabel7.setFont(new Font("Dialog", 0, 11));
		jLabel7.setText("Total");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		jPanel2.add(jLabel7, gridBagConstraints);
		txtOverallTotal.setBackground(new Color(255, 255, 204));
		txtOverallTotal.setFont(new Font("Dialog", 0, 11));
		txtOverallTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		txtOverallTotal.setText("0.0");
		txtOverallTotal.setMinimumSize(new Dimension(100, 20));
		txtOverallTotal.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel2.add(txtOverallTotal, gridBagConstraints);
		jLabel8.setFont(new Font("Dialog", 0, 11));
		jLabel8.setText("Uncleared");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		jPanel2.add(jLabel8, gridBagConstraints);
		txtUnclearedTxTotal.setBackground(new Color(255, 255, 204));
		txtUnclearedTxTotal.setFont(new Font("Dialog", 0, 11));
		txtUnclearedTxTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		txtUnclearedTxTotal.setText("0.0");
		txtUnclearedTxTotal.setMinimumSize(new Dimension(100, 20));
		txtUnclearedTxTotal.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel2.add(txtUnclearedTxTotal, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.5;
		getContentPane().add(jPanel2, gridBagConstraints);
		// New does not act by itself; its handler opens popMnuNew so one of its three items
		// chooses the kind of entry.
		buttonNew.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
		buttonNew.setText("New");
		buttonNew.setActionCommand(null);
		buttonNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				buttonNewActionPerformed(evt);
			}
		});

		panelFooter.add(buttonNew);
		btnUpdate.setFont(new Font("Dialog", 0, 11));
		btnUpdate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
		btnUpdate.setText("Save");
		btnUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnUpdateActionPerformed(evt);
			}
		});

		panelFooter.add(btnUpdate);
		jButton5.setFont(new Font("Dialog", 0, 11));
		jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jButton5.setText("Cancel");
		jButton5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton5ActionPerformed(evt);
			}
		});

		panelFooter.add(jButton5);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Rows 3 to 6 hold no components, and GridBagLayout gives empty rows no height, so the
		// footer sits directly under the table.
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelFooter, gridBagConstraints);
		pack();
	}
	//GEN-END:initComponents

	private void cboBankActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboBankActionPerformed
	{//GEN-HEADEREND:event_cboBankActionPerformed
		// Switching account discards the current reconciliation and builds a new one; unsaved
		// clears on the previous account are not carried across by this frame.
		handleLoad();
	}//GEN-LAST:event_cboBankActionPerformed

	/**
	 * A radio button fires its action on every click, even on the one already selected, so each of
	 * these handlers reloads every time.
	 */
	private void radioAllActionPerformed(ActionEvent evt)//GEN-FIRST:event_radioAllActionPerformed
	{//GEN-HEADEREND:event_radioAllActionPerformed
		handleLoad();
	}//GEN-LAST:event_radioAllActionPerformed

	private void radioClearedActionPerformed(ActionEvent evt)//GEN-FIRST:event_radioClearedActionPerformed
	{//GEN-HEADEREND:event_radioClearedActionPerformed
		handleLoad();
	}//GEN-LAST:event_radioClearedActionPerformed

	private void radioUnclearedActionPerformed(ActionEvent evt)//GEN-FIRST:event_radioUnclearedActionPerformed
	{//GEN-HEADEREND:event_radioUnclearedActionPerformed
		handleLoad();
	}//GEN-LAST:event_radioUnclearedActionPerformed

	private void btnCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCSVActionPerformed
	{//GEN-HEADEREND:event_btnCSVActionPerformed
		// prepareReport must run first because rpt is null until it does and otherwise still holds
		// the previous report.
		prepareReport();
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_btnCSVActionPerformed

	private void btnEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEmailActionPerformed
	{//GEN-HEADEREND:event_btnEmailActionPerformed
		prepareReport();
		// The desktop pane, not this frame, is passed as the parent for the email step.
		this.rpt.sendByEmail(getDesktopPane());
	}//GEN-LAST:event_btnEmailActionPerformed

	private void btnPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPrintActionPerformed
	{//GEN-HEADEREND:event_btnPrintActionPerformed
		prepareReport();
		this.rpt.printPDF(false);
	}//GEN-LAST:event_btnPrintActionPerformed

	private void btnPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPreviewActionPerformed
	{//GEN-HEADEREND:event_btnPreviewActionPerformed
		prepareReport();
		this.rpt.previewPDF();
	}//GEN-LAST:event_btnPreviewActionPerformed

	private void prepareReport() {

		// Builds a fresh report from whatever the JTable currently holds, which after a load is
		// the sorter around the reconciliation's model, or the empty placeholder before one.
		this.rpt = new rptBankReconciliation();
		this.rpt.setTableModel(this.tableRecTransactions.getModel());
		// Add Properties
		this.rpt.addProperty("ClearedBal", this.txtClearedBalance.getText());
		this.rpt.addProperty("Uncleared", this.txtUnclearedTxTotal.getText());
		this.rpt.addProperty("Total", this.txtOverallTotal.getText());
		this.rpt.addProperty("BankAccount", this.cboBank.getDescription());

	}
	private void mnuOtherActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuOtherActionPerformed
	{//GEN-HEADEREND:event_mnuOtherActionPerformed
		handleNew();
	}//GEN-LAST:event_mnuOtherActionPerformed

	private void mnuCustPaymentActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCustPaymentActionPerformed
	{//GEN-HEADEREND:event_mnuCustPaymentActionPerformed

		// The check is on the combo selection, not on bankrec, so a payment can be started for the
		// selected account before any load has finished.
		if (this.cboBank.getSelectedItem() == null) {
			Helper.msgBoxE(Helper.getMasterFrame(), "Please select a bank account first!", "Error!");
		} else {

			// A new, empty customer payment batch is opened against the selected account's code.
			ifrmCustomerPayment.newIFrame(
				new ProcessPaymentBatch(),
				this.cboBank.getBankAccount().getCod(), null).showMe();
		}
	}//GEN-LAST:event_mnuCustPaymentActionPerformed

	private void mnuSuppPaymentActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuSuppPaymentActionPerformed
	{//GEN-HEADEREND:event_mnuSuppPaymentActionPerformed

		if (this.cboBank.getSelectedItem() == null) {
			Helper.msgBoxE(Helper.getMasterFrame(), "Please select a bank account first!", "Error!");
		} else {
			// Same pattern for suppliers: a fresh purchase payment batch bound to the selected
			// account's code.
			ProcessPurchasePaymentBatch newBatch = new ProcessPurchasePaymentBatch();
			ifrmSupplierPayment.newIFrame(
				newBatch,
				this.cboBank.getBankAccount().getCod()).showMe();

		}
	}//GEN-LAST:event_mnuSuppPaymentActionPerformed

	private void buttonNewActionPerformed(ActionEvent evt)//GEN-FIRST:event_buttonNewActionPerformed
	{//GEN-HEADEREND:event_buttonNewActionPerformed
		// getX and getY are relative to panelFooter, the button's parent, so passing panelFooter
		// as the invoker makes the popup open at the button's top-left corner.
		this.popMnuNew.show(this.panelFooter, this.buttonNew.getX(), this.buttonNew.getY());
	}//GEN-LAST:event_buttonNewActionPerformed

	private void formInternalFrameOpened(javax.swing.event.InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameOpened
	{//GEN-HEADEREND:event_formInternalFrameOpened
	}//GEN-LAST:event_formInternalFrameOpened

	private void btnUpdateActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnUpdateActionPerformed
	{//GEN-HEADEREND:event_btnUpdateActionPerformed
		// The save runs on a worker thread; the frame closes only when that worker finishes.
		new ifrmBankReconciliation.SaveWorker().start();
	}//GEN-LAST:event_btnUpdateActionPerformed

	private void jButton5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton5ActionPerformed
	{//GEN-HEADEREND:event_jButton5ActionPerformed
		// Closes without saving, so cleared flags changed since the last load are not stored by
		// this frame.
		shutUpShop();
	}//GEN-LAST:event_jButton5ActionPerformed

	private void handleNew() {

		// bankrec stays null until a Load's construct has run, so this check covers a frame with
		// no load yet.
		if (bankrec == null) {
			Helper.msgBoxI(this, "Please select a Bank Account", "Bank Account not selected");
			return;
		}
		JournalDetailEntry newEntry = new JournalDetailEntry();
		// The dialog receives the reconciliation's currency and the same entry object that is
		// passed on below when the dialog confirms.
		final dlgJournalNLDetail newDialog = new dlgJournalNLDetail(newEntry, bankrec.getCurrency());
		newDialog.showMe(false);
		// Only RET_OK adds the entry; any other return status leaves the reconciliation unchanged.
		if (newDialog.getReturnStatus() == dlgJournalNLDetail.RET_OK) {
			bankrec.newTransactionFromJournalDetailEntry(newEntry);
		}
	}
	private void handleLoad() {
		// Each call starts its own worker, so quick successive changes can have several loads
		// running; the identity check in Load's event-thread step decides which one reaches the
		// table.
		new ifrmBankReconciliation.Load().start();
	}

	/**
	 * construct does the lookup and builds the reconciliation off the event thread, then queues
	 * the widget changes with invokeLater; finished is left empty because that queued step does
	 * the work.
	 */
	public class Load extends SwingWorker {
		public Object construct() {
			// No selected account means nothing to load, and the current table and bankrec are
			// left as they were.
			if (cboBank.getSelectedIndex() == -1)
				return null;

			// Stays 0 only if no filter button is selected; in the shown code Uncleared starts
			// selected and grpOptions keeps exactly one selected after that.
			int option = 0;

			if (radioUncleared.isSelected())
				option = 1;
			else if (radioCleared.isSelected())
				option = 2;
			else if (radioAll.isSelected())
				option = 3;

			// The selected item must be a BankAccounts, as supplied by BankAccountsCombo, or this
			// cast fails and the load stops.
			final String nomCode = ((BankAccounts) cboBank.getSelectedItem()).getCod();
			final Nominal nom = Nominal.findbyPK(nomCode);
			// The reconciliation receives the trimmed code while Nominal.findbyPK receives the
			// code as stored on the account.
			final BankReconciliation rec = new BankReconciliation(nomCode.trim(), option, statementDate.getDate());
			// Published before the queued step runs; because the field is volatile, the event
			// thread's comparison below sees the most recent load's reconciliation.
			bankrec = rec;

			// construct runs on the worker thread, so the table model swap and the currency field
			// are deferred to the event dispatch thread. nom and bankrec are read here after
			// construct has assigned them; a load that a later one has replaced does nothing.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (rec != bankrec) return;
					// nom was looked up on the worker thread; its currency code fills the disabled
					// currency field.
					txtCurrency.setText(nom.getCurrency().getCod());
					transModel = rec.getTableModel();
					// A new sorter is built per load so sorting and header clicks act on this
					// load's model.
					sorter = new TableSorter(transModel);
					sorter.addMouseListenerToHeaderInTable(tableRecTransactions);
					tableRecTransactions.setModel(sorter);
					// setModel rebuilds the table's columns from the new model, so the standard
					// table settings have to be applied again after it.
					DCSUtils.setTableStandards(tableRecTransactions);
					// This registers for this load's reconciliation, not the field, which a later
					// load may already have replaced; its constructor triggers the first totals update.
					new myListeners(rec);
				}
			});

			return null;
		}
		public void finished() {
		}
	}

	/**
	 * Saves the current reconciliation on a worker thread and closes the frame once construct has
	 * returned.
	 */
	private class SaveWorker
		extends SwingWorker {
		public Object construct() {

			// Saves whatever reconciliation bankrec holds at that moment, which is the most recent
			// load, including any cleared or uncleared rows and entries added since it ran.
			bankrec.save();
			return null;
		}

		public void finished() {
			// Closing through shutUpShop means a vetoed close leaves the frame open after a save.
			shutUpShop();
		}
	}

}
