/*
 * Internal frame where the user picks a period, depot and account type, generates a sales ledger
 * control report and views it in a table. The constructor builds the widgets, fills the period
 * combo from Period.getPeriods, loads the depots with an "All Depots" entry, and disables the
 * output buttons. Generate runs rptSalesControl.CtrlAccount, binds the report's table model to the
 * table, hides columns 3 to 6 and enables print, preview, email and CSV, which all act on that
 * same report object. A double-click on a row opens a transaction frame using the period and model
 * saved by the last Generate.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.rptSalesControl;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ifrmSalesControl extends DCSInternalFrame {

	private static AlloyLookAndFeel alloyLnF;
	
	/**
	 * Placeholder only: loadCombos replaces this with the model from Depot.getCBM before the combo
	 * uses it.
	 */
	private DCSComboBoxModel dcs_cbxDepot = new ie.galrirel.common.DCSComboBoxModel();
	private DCSComboBoxModel dcs_cbxPeriod = new ie.galrirel.common.DCSComboBoxModel();
	/**
	 * Null until the first Generate. After that it holds the report's model, which handleDrillDown
	 * reads, including columns hidden from the table.
	 */
	private DCSTableModel model = null;
	/**
	 * The period used by the last Generate. Drill-down passes this value, not whatever the period
	 * combo shows now.
	 */
	private Period displayedPeriod = null;
	/**
	 * Starts as an empty report and is replaced on each Generate. The output buttons stay disabled
	 * until then, so they never act on this first instance.
	 */
	rptSalesControl rpt = new rptSalesControl();
	
	
	/**
	 * Suffix naming the depot and period of the last Generate. It is added to the window's menu
	 * item text.
	 */
	private String menuName = "";
	
	
	/**
	 * Key returned by getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmSalesControl";
	
	
	/**
	 * Constructor.
	 */
	private ifrmSalesControl() {
		super();
		initComponents();
		// Must run after initComponents, which creates cbxPeriod. The list is built from the
		// current period in dparams moved on three months.
		this.cbxPeriod.setModel(Period.getPeriods(DparamsDB.getCurrentPeriod().addMonths(3).toString()));
		
		
		// Also depends on initComponents, because it sets the model on cbxDepot.
		loadCombos();
		setupToolbar();
	}


	/**
	 * Opens up a new instance of this frame
	 */
	public static ifrmSalesControl newIFrame() {
		// The constructor is private, so this factory is the only way to create the frame.
		ifrmSalesControl inst = new ifrmSalesControl();
		return inst;
	}


	
	/**
	 * @see DCSInternalFrame#getStringKey
	 */
	public String getStringKey() {
		return PAGENAME;
	}

	/**
	 * @see DCSInternalFrame#getMenuName
	 */
	public String getMenuName() {
		// Fixed base title. Generate sets the menu item text to this plus a depot and period
		// suffix.
		return "Sales Ledger Control";
	}

	

	/**
	 * Output is disabled at start because the report holds no data until Generate has run.
	 */
	private void setupToolbar() {
		this.btnPrint.setEnabled(false);
		this.btnPreview.setEnabled(false);
		this.btnEmail.setEnabled(false);
		this.btnCSV.setEnabled(false);
	}

	private void loadCombos() {
		this.dcs_cbxDepot = Depot.getCBM();
		Depot allDepots = new Depot();
		// Code -1 stands for all depots. Generate reads it back through getCod and passes it
		// unchanged to CtrlAccount.
		allDepots.setCod((short)-1);
		// Put the extra entry at index 0 so it heads the list and is the default choice.
		dcs_cbxDepot.insertElementAt("All Depots", allDepots, 0);
		dcs_cbxDepot.setSelectedViaShadow(allDepots);
		this.cbxDepot.setModel(dcs_cbxDepot);
	}


	/**
	 * Content rows from top to bottom: toolbar, separator, details panel with weighty 0.1, summary
	 * table with weighty 0.8. Most of any extra height therefore goes to the table.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		tbrOptions = new JToolBar();
		btnPrint = new JButton();
		btnPreview = new JButton();
		btnEmail = new JButton();
		btnCSV = new JButton();
		jSeparator91 = new JSeparator();
		panelDetails = new JPanel();
		cbxAccountType = new JComboBox<>();
		cbxPeriod = new JComboBox<>();
		lblPeriod = new JLabel();
		lblDepot = new JLabel();
		lblAccountType = new JLabel();
		cbxDepot = new JComboBox<>();
		cmdGenerate = new JButton();
		panelSummary = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblControl = new JTable();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Sales Ledger Control");
		tbrOptions.setFloatable(false);
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnPrintActionPerformed(evt);
			}
		});

		tbrOptions.add(btnPrint);

		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnPreviewActionPerformed(evt);
			}
		});

		tbrOptions.add(btnPreview);

		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEmailActionPerformed(evt);
			}
		});

		tbrOptions.add(btnEmail);

		btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCSV.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCSVActionPerformed(evt);
			}
		});

		tbrOptions.add(btnCSV);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(tbrOptions, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints1);

		panelDetails.setLayout(new GridBagLayout());

		panelDetails.setBorder(new TitledBorder("Select Details"));
		cbxAccountType.setFont(new Font("Dialog", 0, 11));
		// The index order matters: Generate maps index 0, 1 and 2 to the codes B, A and C.
		cbxAccountType.setModel(new DefaultComboBoxModel<>(new String[] {"All", "Account", "Cash"}));
		cbxAccountType.setMinimumSize(new Dimension(150, 25));
		cbxAccountType.setPreferredSize(new Dimension(150, 25));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 2;
		panelDetails.add(cbxAccountType, gridBagConstraints2);

		cbxPeriod.setFont(new Font("Dialog", 0, 11));
		cbxPeriod.setMinimumSize(new Dimension(150, 25));
		cbxPeriod.setPreferredSize(new Dimension(150, 25));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		panelDetails.add(cbxPeriod, gridBagConstraints2);

		lblPeriod.setFont(new Font("Dialog", 0, 11));
		lblPeriod.setText("Period");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 5);
		panelDetails.add(lblPeriod, gridBagConstraints2);

		lblDepot.setFont(new Font("Dialog", 0, 11));
		lblDepot.setText("Depot");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 5);
		panelDetails.add(lblDepot, gridBagConstraints2);

		lblAccountType.setFont(new Font("Dialog", 0, 11));
		lblAccountType.setText("Account Type");
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 0, 0, 5);
		panelDetails.add(lblAccountType, gridBagConstraints2);

		cbxDepot.setFont(new Font("Dialog", 0, 11));
		cbxDepot.setMinimumSize(new Dimension(150, 25));
		cbxDepot.setPreferredSize(new Dimension(150, 25));
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		panelDetails.add(cbxDepot, gridBagConstraints2);

		cmdGenerate.setFont(new Font("Dialog", 0, 11));
		cmdGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		cmdGenerate.setText("Generate");
		cmdGenerate.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
		cmdGenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdGenerateActionPerformed(evt);
			}
		});

		gridBagConstraints2 = new GridBagConstraints();
		// GridBagLayout gives empty columns no width, so gridx 8 still places the button just
		// right of the combo column. The 10-pixel left inset provides the gap.
		gridBagConstraints2.gridx = 8;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipadx = 28;
		gridBagConstraints2.ipady = 10;
		gridBagConstraints2.insets = new Insets(0, 10, 0, 0);
		panelDetails.add(cmdGenerate, gridBagConstraints2);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.1;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(panelDetails, gridBagConstraints1);

		panelSummary.setLayout(new GridBagLayout());

		panelSummary.setBorder(new TitledBorder("Transaction Summary"));
		panelSummary.setMinimumSize(new Dimension(40, 120));
		panelSummary.setPreferredSize(new Dimension(470, 350));
		jScrollPane1.setPreferredSize(new Dimension(454, 330));
		// Empty one-column, read-only placeholder. It has no rows, so no row can be selected and
		// drill-down cannot run before Generate swaps in the report's model.
		tblControl.setModel(new DefaultTableModel(new Object [][] {

		}, new String [] {
			"Results"
		}
		) {
			Class[] types = new Class [] {
				java.lang.String.class
			};
			boolean[] canEdit = new boolean [] {
				false
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		}
		);
		tblControl.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblControlMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblControl);

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
		panelSummary.add(jScrollPane1, gridBagConstraints2);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.8;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(panelSummary, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void tblControlMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblControlMouseClicked
		// Only a double-click with the primary button (button 1) triggers drill-down. Single
		// clicks just select.
		if(evt.getClickCount() == 2 && evt.getButton() == 1) {			
			handleDrillDown();
		}
	}//GEN-LAST:event_tblControlMouseClicked

	private void btnCSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCSVActionPerformed
		// Wait cursor while the report is written out. The default cursor is restored afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		this.rpt.saveAsCSV(this);		
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnCSVActionPerformed

	private void btnEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEmailActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The desktop pane is passed rather than this frame, unlike the CSV action.
		this.rpt.sendByEmail(this.getDesktopPane());
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnEmailActionPerformed

	private void btnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.rpt.printPDF(false);
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnPrintActionPerformed

	private void btnPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.rpt.previewPDF();
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_btnPreviewActionPerformed

	private void cmdGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdGenerateActionPerformed
		String ls_ACType = "";
		String period = "";
		String sql = "";
		
		ResultSet rsDparams = null;
		
		
		// With nothing selected, period stays empty and the dparams fallback below applies.
		if(this.cbxPeriod.getSelectedItem() != null) {
			period = this.cbxPeriod.getSelectedItem().toString().trim();
		} 
	

		// no period chosen: fall back to the period stored in dparams
		if ("".equals(period) || period == null) {
			try {
				sql = "select * from dparams";
				rsDparams = DCSUtils.getRecords(sql);

				// If dparams has several rows, the last row's period wins. If it has none, period
				// stays empty.
				while (rsDparams.next()) {
					period = rsDparams.getString("period");
				}

				DCSUtils.killResultSet(rsDparams);
			} catch (SQLException e) {
				// On failure the message is printed and the code goes on with period still empty.
				System.out.println(e.getMessage());
			}
		} 
		
		displayedPeriod = new Period(period);
		
		
		// B = both, A = account, C = cash
		switch (this.cbxAccountType.getSelectedIndex()) {
		case 0:
			ls_ACType = "B";
			break;
		case 1:
			ls_ACType = "A";
			break;
		// Covers index 2 (Cash). It also covers -1 when nothing is selected, which yields C.
		default:
			ls_ACType = "C";
		}

		dcs_cbxDepot.getSelectedShadow().toString();
		
		// The cast assumes every shadow in the depot model is a Depot, including the inserted
		// all-depots entry, so picking "All Depots" gives -1.
		int i = ((Depot)dcs_cbxDepot.getSelectedShadow()).getCod();
		
		// For example, "All Depots" with period P gives " [ All Depots P ]". The text is appended
		// to the base title on the window's menu item.
		this.menuName = " [ " + this.cbxDepot.getSelectedItem().toString() + " " + period + " ]";
		this.getMenuItem().setText("Sales Ledger Control" + this.menuName);
		
		// A new report object is made for each run, so print, preview, email and CSV always export
		// the latest result.
		this.rpt = null;
		this.rpt = new rptSalesControl();		
		this.rpt.CtrlAccount(i, this.displayedPeriod, ls_ACType);
		
		// The report's model must be a DCSTableModel. It is stored in the field so drill-down can
		// read columns that are about to be hidden.
		model = (DCSTableModel)rpt.getTableModel();
		this.tblControl.setModel(model);		
		
		// Columns 3 to 6 are hidden only in the view. Their values stay in the model, and
		// handleDrillDown reads column 6 from it.
		DCSUtils.hideColumn(tblControl, 6);
		DCSUtils.hideColumn(tblControl, 5);
		DCSUtils.hideColumn(tblControl, 4);
		DCSUtils.hideColumn(tblControl, 3);
		
		// Output is enabled only after the report has been filled by CtrlAccount.
		this.btnPrint.setEnabled(true);
		this.btnPreview.setEnabled(true);
		this.btnEmail.setEnabled(true);
		this.btnCSV.setEnabled(true);
	}//GEN-LAST:event_cmdGenerateActionPerformed

	private void handleDrillDown() {
		// getSelectedRow returns -1 when nothing is selected, and that ends the drill-down.
		int row = this.tblControl.getSelectedRow();
		if(row == -1) {
			return;
		}
		// Column 6 holds the transaction type as an Integer, and column 0 holds its display name.
		// The table has no sorter, so the view row index also indexes the model.
		Integer typ = (Integer)model.getValueAt(row, 6);
		String typName = (String)model.getValueAt(row, 0);
		// Rows without a type code have nothing to drill into, so they are ignored.
		if(typ == null) {
			return;
		}
		// Opens a new transaction frame for the clicked type, limited to the period of the last
		// Generate.
		ifrmSLedgerTrans.newIFrame(this.displayedPeriod, typ, typName).showMe(true);
	}


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnCSV;
	/**
	 * Widget fields created and laid out in initComponents.
	 */
	private JButton btnEmail;
	private JButton btnPreview;
	private JButton btnPrint;
	private JComboBox cbxAccountType;
	private JComboBox cbxDepot;
	private JComboBox cbxPeriod;
	private JButton cmdGenerate;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator91;
	private JLabel lblAccountType;
	private JLabel lblDepot;
	private JLabel lblPeriod;
	private JPanel panelDetails;
	private JPanel panelSummary;
	private JTable tblControl;
	private JToolBar tbrOptions;
	// End of variables declaration//GEN-END:variables

}
