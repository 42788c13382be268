/*
 * Imports supplier transactions from a spreadsheet into the purchase ledger in three steps: load,
 * validate, process. Choosing a file loads it into a SpreadsheetModel through a SwingWorker and
 * fills every column combo from that model. It also guesses the supplier-code column from the
 * header row, and from then on each combo's selected index is read as a spreadsheet column number.
 * Validate checks each non-excluded row against the conversion, supplier, nominal and VAT tables,
 * and only a run that does not throw enables Process. Process walks the rows in one database
 * transaction and writes either a plain ledger entry or, when a nominal column is mapped, an
 * itemized invoice or credit note added to a shared batch. The right-click popup maps the clicked
 * column as the supplier code or excludes the clicked row.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.ProcessInvoiceBatch;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

public class ImportSupplierTxSSIfrm extends DCSInternalFrame
{
	/**
	 * Holds the same string that getStringKey returns; newIFrame passes it to reuseFrame when it
	 * looks for a frame that is already open.
	 */
	private static final String PAGENAME = ImportSupplierTxSSIfrm.class.toString();
	/**
	 * Used as the sign boundary when choosing invoice or credit handling, and as the operand of
	 * add when an amount is copied into a default.
	 */
	private final static BigDecimal ZERO = BigDecimal.valueOf(0L);
	/**
	 * Column and row of the last right-clicked cell, or -1 before any right click; the popup
	 * actions read these values rather than the table's selection.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	/**
	 * Null until a file has been loaded. Validation and processing read every cell and ignored
	 * flag from it, so neither can run before a load.
	 */
	private SpreadsheetModel model = null;
	/**
	 * Supplier code conversions keyed by old code, with both sides trimmed. They are loaded once
	 * when the frame is built and are not refreshed afterwards.
	 */
	private HashMap codes = null; // old-new
	/**
	 * VAT code for each non-resale rate, keyed by the rate's double value, so a sheet value of 23
	 * and a stored 23.00 find the same key.
	 */
	private HashMap vatRates = null; // rate, cod

	/**
	 * Each batch is created on first use and then kept for the life of the frame, so itemized rows
	 * from every Process run in this frame go into the same two batches.
	 */
	private ProcessInvoiceBatch invoiceBatch = null;
	private ProcessInvoiceBatch crnoteBatch = null;


	/** Creates new form */
	public ImportSupplierTxSSIfrm() 
	{
		// The components must exist before init replaces the table's placeholder model. The two
		// lookup maps are read only here, so table changes made later are seen only by a new
		// frame.
		initComponents();
		init();
		codes = loadExisting();
		loadVAT();
	}

	/** Reuses an open instance if there is one, otherwise creates a new one. */
	public final static ImportSupplierTxSSIfrm newIFrame()
	{
		ImportSupplierTxSSIfrm ifrm = (ImportSupplierTxSSIfrm)reuseFrame(PAGENAME);
		if(ifrm == null) 
			return new ImportSupplierTxSSIfrm();
		else
			return ifrm;
	}

	private void init()
	{
		// Replaces the designer's four-by-four placeholder, so the table stays empty until a
		// spreadsheet is loaded.
		tblSS.setModel(new DefaultTableModel());
	}

	public String getStringKey()
	{
		return ImportSupplierTxSSIfrm.class.toString();
	}

	public String getMenuName()
	{
		return "Import Supplier Transactions";
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		// The popup has two items: the first maps the right-clicked column as the supplier-code
		// column, and the second flips the excluded flag of the right-clicked row.
		popup = new javax.swing.JPopupMenu();
		menuCCode = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		menuExclude = new javax.swing.JMenuItem();
		panelTop = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		txtFile = new javax.swing.JTextField();
		btnPick = new javax.swing.JButton();
		btnValidate = new javax.swing.JButton();
		btnProcess = new javax.swing.JButton();
		btnClose = new javax.swing.JButton();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblSS = new javax.swing.JTable();
		jScrollPane2 = new javax.swing.JScrollPane();
		paneMessages = new javax.swing.JTextPane();
		jPanel1 = new javax.swing.JPanel();
		panelCust = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		comboCCode = new javax.swing.JComboBox<>();
		chkIgnore = new javax.swing.JCheckBox();
		chkConvertSupplierCodes = new javax.swing.JCheckBox();
		panelAgedDebt = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		comboTxDate = new javax.swing.JComboBox<>();
		jLabel2 = new javax.swing.JLabel();
		comboTxRef = new javax.swing.JComboBox<>();
		jLabel6 = new javax.swing.JLabel();
		comboLocalAmount = new javax.swing.JComboBox<>();
		jLabel7 = new javax.swing.JLabel();
		comboTxVAT = new javax.swing.JComboBox<>();
		jLabel5 = new javax.swing.JLabel();
		comboOurRef = new javax.swing.JComboBox<>();
		jLabel8 = new javax.swing.JLabel();
		comboForeignAmount = new javax.swing.JComboBox<>();
		jLabel11 = new javax.swing.JLabel();
		comboForeignOS = new javax.swing.JComboBox<>();
		jLabel12 = new javax.swing.JLabel();
		comboLocalOS = new javax.swing.JComboBox<>();
		jLabel13 = new javax.swing.JLabel();
		comboCurrency = new javax.swing.JComboBox<>();
		jLabel14 = new javax.swing.JLabel();
		comboConvRate = new javax.swing.JComboBox<>();
		jLabel15 = new javax.swing.JLabel();
		comboAuthorised = new javax.swing.JComboBox<>();
		jLabel16 = new javax.swing.JLabel();
		comboNominal = new javax.swing.JComboBox<>();
		jLabel17 = new javax.swing.JLabel();
		comboVATRate = new javax.swing.JComboBox<>();
		panelTotals = new javax.swing.JPanel();
		jLabel9 = new javax.swing.JLabel();
		comboTotal = new javax.swing.JComboBox<>();
		jLabel10 = new javax.swing.JLabel();
		comboUnalloc = new javax.swing.JComboBox<>();
		progress = new javax.swing.JProgressBar();

		menuCCode.setText("Set Customer Code");
		menuCCode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuCCodeActionPerformed(evt);
			}
		});

		popup.add(menuCCode);

		popup.add(jSeparator1);

		menuExclude.setText("Exclude/Include this row");
		menuExclude.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuExcludeActionPerformed(evt);
			}
		});

		popup.add(menuExclude);

		setMaximizable(true);
		setResizable(true);
		setTitle("Supplier Transaction Import Utility");
		panelTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel3.setText("File");
		panelTop.add(jLabel3);

		txtFile.setColumns(50);
		txtFile.setEditable(false);
		panelTop.add(txtFile);

		btnPick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
		btnPick.setPreferredSize(new java.awt.Dimension(21, 21));
		btnPick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPickActionPerformed(evt);
			}
		});

		panelTop.add(btnPick);

		btnValidate.setText("Validate");
		// Validate stays disabled until a file has loaded, and Process stays disabled until a
		// validation passes.
		btnValidate.setEnabled(false);
		btnValidate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnValidateActionPerformed(evt);
			}
		});

		panelTop.add(btnValidate);

		btnProcess.setText("Process");
		btnProcess.setEnabled(false);
		btnProcess.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnProcessActionPerformed(evt);
			}
		});

		panelTop.add(btnProcess);

		btnClose.setText("Close");
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCloseActionPerformed(evt);
			}
		});

		panelTop.add(btnClose);

		getContentPane().add(panelTop, java.awt.BorderLayout.NORTH);

		tblSS.setModel(new javax.swing.table.DefaultTableModel(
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
		// Columns keep their own widths, so a wide sheet scrolls sideways instead of squeezing
		// every column into view.
		tblSS.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		tblSS.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblSSMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblSS);

		jTabbedPane1.addTab("Spreadsheet", jScrollPane1);

		jScrollPane2.setViewportView(paneMessages);

		jTabbedPane1.addTab("Messages/Errors", jScrollPane2);

		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		panelCust.setBorder(javax.swing.BorderFactory.createTitledBorder("Supplier"));
		panelCust.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel4.setText("Code:");
		panelCust.add(jLabel4);

		comboCCode.setPreferredSize(new java.awt.Dimension(100, 19));
		panelCust.add(comboCCode);

		chkIgnore.setText("Skip Errors");
		chkIgnore.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkIgnore.setMargin(new java.awt.Insets(0, 0, 0, 0));
		panelCust.add(chkIgnore);

		chkConvertSupplierCodes.setText("Convert Supplier Code");
		chkConvertSupplierCodes.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkConvertSupplierCodes.setMargin(new java.awt.Insets(0, 0, 0, 0));
		panelCust.add(chkConvertSupplierCodes);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(panelCust, gridBagConstraints);

		// Column pickers laid out in a two-row grid. Each label sits in the cell to the left of
		// its combo, so the "Supplier Ref" label at (2,0) belongs to comboTxRef and the "Our Ref"
		// label at (2,1) belongs to comboOurRef.
		panelAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder("Transactions"));
		panelAgedDebt.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText("Date:");
		panelAgedDebt.add(jLabel1, new java.awt.GridBagConstraints());

		comboTxDate.setPreferredSize(new java.awt.Dimension(80, 19));
		panelAgedDebt.add(comboTxDate, new java.awt.GridBagConstraints());

		jLabel2.setText("Our Ref");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(jLabel2, gridBagConstraints);

		comboTxRef.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(comboTxRef, gridBagConstraints);

		jLabel6.setText("Local Amount");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(jLabel6, gridBagConstraints);

		comboLocalAmount.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(comboLocalAmount, gridBagConstraints);

		jLabel7.setText("VAT");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(jLabel7, gridBagConstraints);

		comboTxVAT.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(comboTxVAT, gridBagConstraints);

		jLabel5.setText("Supplier Ref");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(jLabel5, gridBagConstraints);

		comboOurRef.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(comboOurRef, gridBagConstraints);

		jLabel8.setText("Foreign Amount");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(jLabel8, gridBagConstraints);

		comboForeignAmount.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(comboForeignAmount, gridBagConstraints);

		jLabel11.setText("Foreign Os");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(jLabel11, gridBagConstraints);

		comboForeignOS.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(comboForeignOS, gridBagConstraints);

		jLabel12.setText("Local Os");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(jLabel12, gridBagConstraints);

		comboLocalOS.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(comboLocalOS, gridBagConstraints);

		jLabel13.setText("Currency");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(jLabel13, gridBagConstraints);

		comboCurrency.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(comboCurrency, gridBagConstraints);

		jLabel14.setText("Conv Rate");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(jLabel14, gridBagConstraints);

		comboConvRate.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 11;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(comboConvRate, gridBagConstraints);

		jLabel15.setText("Authorised");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 12;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(jLabel15, gridBagConstraints);

		comboAuthorised.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 13;
		gridBagConstraints.gridy = 0;
		panelAgedDebt.add(comboAuthorised, gridBagConstraints);

		jLabel16.setText("Nominal");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(jLabel16, gridBagConstraints);

		comboNominal.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(comboNominal, gridBagConstraints);

		jLabel17.setText("VAT Rate");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(jLabel17, gridBagConstraints);

		comboVATRate.setPreferredSize(new java.awt.Dimension(80, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		panelAgedDebt.add(comboVATRate, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(panelAgedDebt, gridBagConstraints);

		// Check-total pickers. load fills them from the same column list as the other combos.
		panelTotals.setBorder(javax.swing.BorderFactory.createTitledBorder("Check Totals"));
		panelTotals.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel9.setText("Total:");
		panelTotals.add(jLabel9);

		comboTotal.setPreferredSize(new java.awt.Dimension(100, 19));
		panelTotals.add(comboTotal);

		jLabel10.setText("Unallocated:");
		panelTotals.add(jLabel10);

		comboUnalloc.setName("UnallocatedCombo");
		comboUnalloc.setPreferredSize(new java.awt.Dimension(80, 19));
		panelTotals.add(comboUnalloc);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(panelTotals, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(progress, gridBagConstraints);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents

	private void btnValidateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnValidateActionPerformed
		handleValidate();
	}//GEN-LAST:event_btnValidateActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void menuExcludeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuExcludeActionPerformed
		toggleExclude();
	}//GEN-LAST:event_menuExcludeActionPerformed

	private void tblSSMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblSSMouseClicked
		// Right click opens the popup on the clicked cell
		if(evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton())
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());

			// Column 0 gets no popup, because setting a combo to index 0 would mean that no column
			// is mapped.
			if(currentCol > 0)
				popup.show(tblSS,evt.getX(),evt.getY());
		}
	}//GEN-LAST:event_tblSSMouseClicked

	private void menuCCodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuCCodeActionPerformed
		// Maps the right-clicked column as the supplier-code column through handleMouseSelection.
		handleMouseSelection(comboCCode);
	}//GEN-LAST:event_menuCCodeActionPerformed

	private void btnPickActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPickActionPerformed
		handleChooseFile();
	}//GEN-LAST:event_btnPickActionPerformed

	private void btnProcessActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProcessActionPerformed
		handleProcess();
	}//GEN-LAST:event_btnProcessActionPerformed


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnPick;
	private javax.swing.JButton btnProcess;
	private javax.swing.JButton btnValidate;
	private javax.swing.JCheckBox chkConvertSupplierCodes;
	private javax.swing.JCheckBox chkIgnore;
	private javax.swing.JComboBox comboAuthorised;
	private javax.swing.JComboBox comboCCode;
	private javax.swing.JComboBox comboConvRate;
	private javax.swing.JComboBox comboCurrency;
	private javax.swing.JComboBox comboForeignAmount;
	private javax.swing.JComboBox comboForeignOS;
	private javax.swing.JComboBox comboLocalAmount;
	private javax.swing.JComboBox comboLocalOS;
	private javax.swing.JComboBox comboNominal;
	private javax.swing.JComboBox comboOurRef;
	private javax.swing.JComboBox comboTotal;
	private javax.swing.JComboBox comboTxDate;
	private javax.swing.JComboBox comboTxRef;
	private javax.swing.JComboBox comboTxVAT;
	private javax.swing.JComboBox comboUnalloc;
	private javax.swing.JComboBox comboVATRate;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JMenuItem menuCCode;
	private javax.swing.JMenuItem menuExclude;
	private javax.swing.JTextPane paneMessages;
	private javax.swing.JPanel panelAgedDebt;
	private javax.swing.JPanel panelCust;
	private javax.swing.JPanel panelTop;
	private javax.swing.JPanel panelTotals;
	private javax.swing.JPopupMenu popup;
	private javax.swing.JProgressBar progress;
	private javax.swing.JTable tblSS;
	private javax.swing.JTextField txtFile;
	// End of variables declaration//GEN-END:variables


	/***********************************************
	 *
	 *
	 *           loader threads
	 *
	 *
	 ***********************************************/

	private void load()
	{
		// Builds a fresh model from the path in txtFile. Each combo below takes its model from
		// getColumnComboModel, so that a combo's index lines up with a table column.
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		Helper.fixTable(tblSS,"0=30");
		tblSS.setDefaultRenderer(String.class,model.getRenderer());
		tblSS.setCellSelectionEnabled(true);

		comboCCode.setModel(model.getColumnComboModel());

		comboTxDate.setModel(model.getColumnComboModel());
		comboNominal.setModel(model.getColumnComboModel());
		comboTxRef.setModel(model.getColumnComboModel());
		comboOurRef.setModel(model.getColumnComboModel());
		comboLocalAmount.setModel(model.getColumnComboModel());
		comboForeignAmount.setModel(model.getColumnComboModel());
		comboLocalOS.setModel(model.getColumnComboModel());
		comboForeignOS.setModel(model.getColumnComboModel());
		comboTxVAT.setModel(model.getColumnComboModel());
		comboVATRate.setModel(model.getColumnComboModel());
		comboCurrency.setModel(model.getColumnComboModel());
		comboConvRate.setModel(model.getColumnComboModel());
		comboAuthorised.setModel(model.getColumnComboModel());

		comboTotal.setModel(model.getColumnComboModel());
		comboUnalloc.setModel(model.getColumnComboModel());

		// Has to run after the combos have their models, because it sets comboCCode's selection.
		scanHeader();
	}

	private void scanHeader()
	{
		// Sheets with two or fewer rows or columns are not scanned, and the code column must then
		// be picked by hand.
		if(model.getRowCount() <= 2 || model.getColumnCount() <= 2)
			return;

		// Row 0 is read as the header row, and column 0 is skipped.
		for(int col = 1; col < model.getColumnCount(); col++)
		{
			Object o = model.getValueAt(0,col);
			if(o == null || !(o instanceof String))
				continue;
			final String s = o.toString().trim().toUpperCase();
			// Every header containing CODE moves the selection, so the rightmost match wins. For
			// example, with "Supplier Code" in column 2 and "Nominal Code" in column 5, comboCCode
			// ends on 5.
			if(s.indexOf("CODE") >= 0)
			{
				comboCCode.setSelectedIndex(col);
				// Excludes the header row so that validation and processing do not treat it as
				// data.
				model.setIgnored(0,true);
			}
		}
	}

	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		// The regex is applied to the lower-cased file name, so names ending .xls, .XLSX or .xlsm
		// all pass.
		FileFilter filter = new MyFilter(".*\\.xls.*","Spreadsheet Files");
		chooser.setFileFilter(filter);

		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			// The path is stored in txtFile before the load worker starts, because load reads the
			// path from that field.
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			(new MyLoadWroker()).start();
		}
	}

	private void handleValidate()
	{
		try
		{
			// Process is disabled first, so a validation that throws leaves it disabled. Only a
			// validation that finishes without throwing enables it again.
			btnProcess.setEnabled(false);
			validateFields();
			btnProcess.setEnabled(true);
		}
		catch(JDataUserException e)
		{
			Helper.errorMessage(null,e,"Validation Problem");
		}
	}

	private void handleProcess()
	{
		progress.setMinimum(0);
		// One progress step per spreadsheet row, excluded rows included, because process counts
		// every row it passes.
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		// Process stays disabled while the worker runs. MyProcessWorker defines no finished step,
		// so Process also stays disabled afterwards until another Validate succeeds.
		btnProcess.setEnabled(false);
		(new MyProcessWorker()).start();
	}

	/***********************************************
	 *
	 *
	 *           Loader   Thread
	 *
	 *
	 ***********************************************/
	private class MyLoadWroker extends SwingWorker
	{
		public Object construct() 
		{
			// construct carries out the whole load. finished runs after construct returns and is
			// the only place that enables Validate.
			ImportSupplierTxSSIfrm.this.load();
			return null;
		}

		public void finished() 
		{
			// Validation needs the model and the combo models that load has just created.
			btnValidate.setEnabled(true);
			setTitle("Supplier Aged TX Import <" + txtFile.getText() + ">");
		}
	}
	// End of loader thread

	/***********************************************
	 *
	 *
	 *           Processor Thread
	 *
	 *
	 ***********************************************/
	private class MyProcessWorker extends SwingWorker
	{
		public Object construct()
		{
			// Nothing is returned; if process fails, it throws a RuntimeException after its
			// transaction has been closed.
			ImportSupplierTxSSIfrm.this.process();
			return null;
		}


	}
	// End of Processor thread


	private class MyFilter extends FileFilter
	{
		/**
		 * A regex that the whole lower-cased file name must match. String.matches requires a full
		 * match, which is why the pattern starts and ends with .*.
		 */
		private String extensions = "";
		private String desc = "";

		private MyFilter(String extensions,String desc)
		{
			this.extensions = extensions;
			this.desc = desc;
		}

		public boolean accept(File f)
		{
			// Directories are always accepted so that the user can browse into them.
			return f.isDirectory() || f.getName().toLowerCase().matches(extensions);
		}

		public String getDescription()
		{
			return desc;
		}
	}

	/************************************************
	 *
	 *
	 *     validation and loading
	 *
	 *
	 ************************************************/

	private static void match(String expr,String target)
	{
		// Prints to standard output whether the whole of target matches the regex expr.
		System.out.println("Matching[" + expr + "] in [" + target + "] ->" + target.matches(expr));
	}

	private void validateFields() throws JDataUserException
	{
		// A combo's selected index is the table column it maps, and 0 means no column. The
		// supplier code, date and amount columns are required here.
		if(comboCCode.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Supplier Code column");
		// A selected index of -1 (nothing selected) fails this check as well as 0.
		if(comboTxDate.getSelectedIndex() < 1 || comboLocalAmount.getSelectedIndex() < 1)
			throw new JDataUserException("You must select a Date and an Amount column");

		validateCodes();
	}

	private HashMap loadExisting()
	{
		// Each conv_supplier row maps an old_code to a new_code.
		final String sql = "select * from conv_supplier";
		ResultSet rs = Helper.enquiryQuery(sql);
		HashMap results = new HashMap();
		try
		{
			while (rs.next())
			{
				String o = rs.getString("old_code");
				String n = rs.getString("new_code");
				// Keys are trimmed to match the trimmed codes that validateCodes looks up. When
				// old_code repeats, the last row read wins.
				results.put(o.trim(),n.trim());
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		Helper.killResultSetandStatement(rs);
		return results;
	}

	private void loadVAT()
	{
		// Only non-resale rates are read, in ascending cod order, which decides which cod each
		// rate keeps.
		final String sql = "select rate, cod from vat where resale = 'N' order by cod ";
		ResultSet rs = Helper.enquiryQuery(sql);
		vatRates = new HashMap();
		try
		{
			while (rs.next())
			{
				BigDecimal rate = rs.getBigDecimal("rate");
				Integer cod = rs.getInt("cod");
				// Only the first cod seen for a rate is stored. With rate 0 under cods 3 and 5,
				// the key 0.0 maps to 3.
				if(vatRates.get(rate.doubleValue()) == null)
					vatRates.put(rate.doubleValue(),cod);
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		Helper.killResultSetandStatement(rs);
	}

	private void messageIgnore(final StringBuffer b,final String message,int row) throws JDataUserException
	{
		// With Skip Errors ticked, the row is logged and excluded and validation carries on. With
		// it cleared, the first bad row ends validation with an exception.
		if(chkIgnore.isSelected())
		{
			// Rows are reported 1-based, so model row 4 appears as 5 in the message.
			b.append("" + (row + 1) + " : " + message + "\n");
			// The exclusion persists: later Validate and Process runs skip the row until the popup
			// includes it again.
			model.setIgnored(row,true);
		}
		else
			throw new JDataUserException("Error on row " + (row + 1) + "\n" + message);
	}

	private void validateCodes() throws JDataUserException
	{
		StringBuffer b = new StringBuffer();
		boolean ignore = chkIgnore.isSelected();
		// Column numbers are taken from the combos once, before the loop. Only the nominal and
		// VAT-rate checks test whether their column is mapped (index above 0).
		int colCode = comboCCode.getSelectedIndex();
		int colTotal = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		int colTxRef = comboTxRef.getSelectedIndex();
		int colOurRef = comboOurRef.getSelectedIndex();
		int colLocalAmount = comboLocalAmount.getSelectedIndex();
		int colOSAmount = comboForeignAmount.getSelectedIndex();
		int colLocalAmount1 = comboLocalAmount.getSelectedIndex();
		int colOSAmount1 = comboForeignAmount.getSelectedIndex();
		int colAuthorised = comboAuthorised.getSelectedIndex();
		int colCurrency = comboCurrency.getSelectedIndex();
		int colConvRate = comboConvRate.getSelectedIndex();
		int colTaxAmount = comboTxVAT.getSelectedIndex();
		int colNominal = comboNominal.getSelectedIndex();
		int colVATRate = comboVATRate.getSelectedIndex();

		Set foundCodes = new HashSet();
		for(int row =  0; row < model.getRowCount(); row++)
		{
			// Skips rows excluded by the header scan, by the popup or by an earlier skipped error.
			if(model.isIgnored(row)) continue;

			// Date and amount are checked first. Each failure ends the checks for that row through
			// continue, so a row with several faults reports only the first one.
			if(model.getStringFromModel(row, colTxDate).length() == 0 || model.getStringFromModel(row, colLocalAmount).length() == 0)
			{messageIgnore(b, "Blank transaction date or amount", row); continue;}

			Object o = model.getValueAt(row,colCode);
			if(o == null)
			{messageIgnore(b, "Blank Supplier code", row); continue;}
			// Trimmed before the lookup because the conversion keys were trimmed when loaded.
			String s = o.toString().trim();
			if(s.length() == 0)
			{messageIgnore(b, "Empty Supplier code", row); continue;}

			// With conversion on, the code must be an old code in conv_supplier. With conversion
			// off, it must be the key of an existing supplier.
			if(chkConvertSupplierCodes.isSelected())
			{
				if(codes.get(s) == null)
				{
					final String e = "Supplier code[" + s + "] found has not been previously converted";
					messageIgnore(b, e, row); continue;
				}
			}
			else
			{
				try
				{
					Supplier.findbyPK(s);
				}
				catch(JDataNotFoundException jdnfe)
				{
					final String e = "Supplier code[" + s + "] found has not been found";
					messageIgnore(b, e, row); continue;
				}
			}

			foundCodes.add(s);

			// The nominal must exist and must be a leaf account; a parent account is rejected.
			if(colNominal > 0)
			{
				String nomCode = model.getStringFromModel(row, colNominal);
				try
				{
					final Nominal myNominal = Nominal.findbyPK(nomCode);
					if (!myNominal.isLeaf())
					{
						final String e = "Nominal code[" + nomCode + "] is a parent account";
						messageIgnore(b, e, row); continue;
					}
				}
				catch (JDataNotFoundException jdnfe)
				{
					final String e = "Nominal code[" + nomCode + "] found has not been found";
					messageIgnore(b, e, row); continue;
				}
			}

			if(colVATRate > 0)
			{
				// The rate is compared by its double value against vatRates, so a sheet value of
				// 23 matches a stored 23.00.
				BigDecimal rate = model.getBigDecimalFromModel(row, colVATRate);
				if(vatRates.get(rate.doubleValue()) == null)
				{
					final String e = "Vat Rate [" + rate + "] has not been found";
					// This is the row's last check, so no continue is needed after it.
					messageIgnore(b, e, row);
				}
			}
		}
		// Shows the log of skipped rows. When a row throws instead, execution never reaches this
		// line and the pane keeps its earlier text.
		paneMessages.setText(b.toString());
	}

	private void handleMouseSelection(JComboBox combo)
	{
		System.out.println("current:" + currentCol);
		// Clicks on column 0, or with no column recorded, do nothing. Otherwise the combo's index
		// is set to the column number itself.
		if(currentCol < 1) return;
		combo.setSelectedIndex(currentCol);
	}

	/**
	 * Each instance carries its own copy of the count, because the loop moves on before the posted
	 * Runnable runs on the event dispatch thread.
	 */
	private class UpdateProgress implements Runnable
	{
		private int current;

		private UpdateProgress(int current)
		{
			this.current = current;
		}

		public void run()
		{
			progress.setValue(current);
		}
	}

	/**
	 * Writes every non-excluded row from the validated mapping. It reads the same combos that
	 * validateCodes used, so changing a mapping after Validate changes what is written here.
	 */
	private void process()
	{
		int depot = SystemInfo.getDepot().getCod();
		String tran = "import_supplier_transactions";
		boolean success = false;
		int colCod = comboCCode.getSelectedIndex();
		int colTotal = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		int colTxRef = comboTxRef.getSelectedIndex();
		int colTxVAT = comboTxVAT.getSelectedIndex();
		int colOurRef = comboOurRef.getSelectedIndex();
		int colLocalAmount = comboLocalAmount.getSelectedIndex();
		int colForeignAmount = comboForeignAmount.getSelectedIndex();
		int colLocalOS = comboLocalOS.getSelectedIndex();
		int colForeignOS = comboForeignOS.getSelectedIndex();
		int colAuthorised = comboAuthorised.getSelectedIndex();
		int colCurrency = comboCurrency.getSelectedIndex();
		int colConvRate = comboConvRate.getSelectedIndex();
		int colNominal = comboNominal.getSelectedIndex();
		int colVATRate = comboVATRate.getSelectedIndex();

		try
		{
			// All rows share one transaction. Any row that throws leaves success false, and that
			// false is what commitOrRollback receives for the whole import.
			DBConnection.startTransaction(tran);
			int count = 0;
			for(int row =  0; row < model.getRowCount(); row++)
			{
				// The count is incremented before the exclusion check, so excluded rows still
				// advance the progress value.
				count++;
				if(model.isIgnored(row)) continue;
				final UpdateProgress myProgressBar = new UpdateProgress(count);
				// Progress is posted through invokeLater so that the bar is updated on the event
				// dispatch thread rather than from this loop.
				SwingUtilities.invokeLater(myProgressBar);

				String supp = model.getStringFromModel(row, colCod);
				// With conversion on, a missing mapping aborts the whole import here instead of
				// skipping the row.
				if(chkConvertSupplierCodes.isSelected())
				{
					String newCode = (String) codes.get(supp);
					if(newCode == null)
						throw new RuntimeException("Cannot locate a conversion record for [" + supp + "]");
				}

				// Dates must be day/month/year text. One unparseable date throws ParseException
				// and ends the import with success false.
				SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date aDate = aFormat.parse(model.getStringFromModel(row, colTxDate));
				String suppRef = model.getStringFromModel(row, colTxRef);
				// Defaults used when an optional column is unmapped: our ref TAKEON, amounts
				// copied from the local amount, VAT zero, rate one, authorised YES and the home
				// currency.
				String ourRef = "TAKEON";
				if(colOurRef > 0) // Have got it from spreadsheet cols
					ourRef = model.getStringFromModel(row, colOurRef);
				
				BigDecimal localAmount = model.getBigDecimalFromModel(row, colLocalAmount);
				// add(ZERO) produces a new value equal to localAmount to serve as the default.
				BigDecimal foreignAmount = localAmount.add(ZERO);
				if(colForeignAmount > 0)
					 foreignAmount = model.getBigDecimalFromModel(row, colForeignAmount);

				BigDecimal localOS = localAmount.add(ZERO);
				if(colLocalOS > 0)
					localOS = model.getBigDecimalFromModel(row, colLocalOS);
				
				// This default copies localOS rather than localAmount, so it must follow the
				// localOS step. With an amount of 100 and a local-OS column holding 40, foreign OS
				// becomes 40.
				BigDecimal foreignOS = localOS.add(ZERO);
				if(colForeignOS > 0)
					foreignOS = model.getBigDecimalFromModel(row, colForeignOS);
				
				BigDecimal vat = BigDecimal.ZERO;
				if(colTxVAT > 0)
					vat = model.getBigDecimalFromModel(row, colTxVAT);

				BigDecimal convRate = BigDecimal.ONE;
				if(colConvRate > 0)
					convRate = model.getBigDecimalFromModel(row, colConvRate);

				String authorised = "YES";
				if(colAuthorised > 0)
					authorised = model.getStringFromModel(row, colAuthorised);

				String currency = SystemConfiguration.getHomeCurrency();
				if(colCurrency > 0)
					currency = model.getStringFromModel(row, colCurrency);

				// A mapped nominal column switches the row to the itemized path, and
				// newTransaction re-reads every field it needs from the model by row number. A
				// positive amount goes in as an invoice; zero or negative goes in as a credit
				// note.
				boolean itemized = (colNominal > 0);
				if(itemized) // Use detailed transaction methods
				{
					String nominal = model.getStringFromModel(row, colNominal);
					BigDecimal rate = model.getBigDecimalFromModel(row, colVATRate);
					Integer vatCode = (Integer) vatRates.get(rate.doubleValue());
					// Its a credit//debit depending on it just being negative.
					if(localAmount.compareTo(BigDecimal.ZERO) > 0)
						newTransaction(row,ProcessPLedger.MODE_INVOICE);
					else
						newTransaction(row,ProcessPLedger.MODE_CREDITNOTE);
				}
				else
				{
					// A row without a nominal column becomes a single ledger entry built from the
					// values and defaults resolved above.
					createPLedger(	supp, aDate, localAmount, 
									 foreignAmount, localOS, foreignOS, vat,
									 suppRef, ourRef, authorised, currency, convRate, true);
				}
			}
			success = true;
		}
		catch (Exception j)
		{
			// Any row failure, including parse and lookup errors, is wrapped and rethrown; the
			// finally block still runs first and passes success, which is false.
			throw new RuntimeException("Error saving Supplier", j);
		}
		finally
		{
			DBConnection.commitOrRollback(tran,success);
		}
	}


	private void toggleExclude()
	{
		// -1 means no row was under the last right click.
		if(currentRow == -1) return;
		model.setIgnored(currentRow,!model.isIgnored(currentRow));
	}
	
	/**
	 * Fills a PurchaseLedger from values already resolved by process and saves it. The record is
	 * passed only when the authorised text equals YES, and its type comes from the sign of the
	 * local amount.
	 */
	private void createPLedger(	String supp, Date aDate, 
								BigDecimal localAmount, BigDecimal foreignAmount, 
								BigDecimal localOS, BigDecimal foreignOS, BigDecimal vat,
								String suppRef, String ourRef, String authorised, 
								String currency, BigDecimal convRate, boolean forceCR)
	{
		PurchaseLedger pled = new PurchaseLedger();
		// Translate supplier codes
		String newCode = (String) codes.get(supp);
		// The row's code must have a conversion record. Without one this throws, and process turns
		// that into a failed import.
		if(newCode == null)
			throw new RuntimeException("Cannot locate a conversion record for [" + supp + "]");

		pled.setSupplier(newCode);
		pled.setDat(aDate);
		// The period is derived from the transaction date, not from the operating date.
		pled.setPeriod(PurchaseLedger.getPeriodForDate(aDate));
		pled.setRef(ourRef);
		pled.setYourRef(suppRef);
		// Local outstanding goes to os, the foreign amount to original, and foreign outstanding to
		// currencyOs.
		pled.setOs(localOS);
		pled.setOriginal(foreignAmount);
		pled.setCurrencyOs(foreignOS);
		pled.setCurrency(currency);
		pled.setConversionRate(convRate);
		pled.setVat(vat);
		pled.setAmount(localAmount);
		pled.setLocked("N");
		pled.setSource("JE");
		pled.setBatch(0);

		pled.setPaymentMethod(null);
		pled.setPaymentProcessed(null);
		pled.setPoInvoice(false);
		// Passed starts false. Only an authorised value equal to YES, ignoring case (for example
		// "yes"), sets it; "Y" or a blank cell leave it false.
		pled.setPassed(false);

		if(authorised.equalsIgnoreCase("YES"))
			pled.setPassed(true);

		// Negative amounts are credit notes
		if(localAmount.compareTo(ZERO) < 0)
			pled.setTyp(PurchaseLedger.JOURNAL_DEBIT);
		else
	    	pled.setTyp(PurchaseLedger.JOURNAL_CREDIT);

		// A save rejected with JDataUserException is rethrown unchecked so that process's catch
		// sees it and the transaction is not committed.
		try
	    {
			pled.save();
	    }
	    catch(JDataUserException ex)
	    {
			throw new RuntimeException("Error saving a PurchaseLedger tran",ex);
	    }
	}

	/**
	 * Creates the invoice batch with argument 1 on the first call and returns the same instance on
	 * every later call.
	 */
	private ProcessInvoiceBatch getInvoiceBatch()
	{
		if(invoiceBatch == null)
			invoiceBatch = new ProcessInvoiceBatch(1);
		return invoiceBatch;
	}

	/**
	 * Creates the credit-note batch with argument 2 on the first call and returns the same
	 * instance on every later call.
	 */
	private ProcessInvoiceBatch getCrnoteBatch()
	{
		if(crnoteBatch == null)
			crnoteBatch = new ProcessInvoiceBatch(2);
		return crnoteBatch;
	}

	/**
	 * Builds one itemized purchase transaction for a row: a single detail line on the row's
	 * nominal account, split entirely to the depot's cost centre. It then processes the
	 * transaction and adds it to the invoice or credit-note batch according to mode.
	 */
	private void newTransaction(int row, int mode)
	{
		int colCod = comboCCode.getSelectedIndex();
		int colTotal = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		int colTxRef = comboTxRef.getSelectedIndex();
		int colTxVAT = comboTxVAT.getSelectedIndex();
		int colOurRef = comboOurRef.getSelectedIndex();
		int colLocalAmount = comboLocalAmount.getSelectedIndex();
		int colForeignAmount = comboForeignAmount.getSelectedIndex();
		int colLocalOS = comboLocalOS.getSelectedIndex();
		int colForeignOS = comboForeignOS.getSelectedIndex();
		int colAuthorised = comboAuthorised.getSelectedIndex();
		int colCurrency = comboCurrency.getSelectedIndex();
		int colConvRate = comboConvRate.getSelectedIndex();
		int colNominal = comboNominal.getSelectedIndex();
		int colVATRate = comboVATRate.getSelectedIndex();

		// Both dates start at the operating date. The row date replaces aDate only when the date
		// column is mapped and its text parses.
		Date aDate = SystemInfo.getOperatingDate();
		Date dueDate = SystemInfo.getOperatingDate();

		SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");

		if(colTxDate > 0)
		{
			Date j = null;
			String dateStr = model.getStringFromModel(row, colTxDate);
			try
			{
				j = aFormat.parse(dateStr);
				aDate = j;
			}
			catch (ParseException e)
			{} //Leaves it as the operating date
		}

		Supplier mySupplier = null;

		// The supplier is looked up by the raw cell text, without applying the conversion map.
		String s = model.getStringFromModel(row, colCod);
		try
		{
		    mySupplier = Supplier.findbyPK(s);
		}
		catch (JDataNotFoundException e)
		{} //Silently ignore because validation has already caught the error and signalled the user

		// The due date is the transaction date plus the supplier's credit period in days; a 30-day
		// period puts it 30 days after aDate. Any failure, such as missing terms, sets it to the
		// transaction date.
		try
		{
		    final SupplierTerms terms = SupplierTerms.findbyPK(mySupplier.getCod());
		    final GregorianCalendar calendar = new GregorianCalendar();
		    calendar.setTime(aDate);
		    calendar.add(Calendar.DATE,terms.getCreditPeriod());
		    dueDate = calendar.getTime();
		}
		catch(Throwable t)
		{
			dueDate = aDate;
		}

		// The mode chosen in process decides how ProcessPLedger treats the transaction and which
		// batch receives it.
		ProcessPLedger process = new ProcessPLedger(mode);
		PurchaseLedger pledger = process.getPurchaseLedger();
		process.setAutoLoading(true);

		String transRef = model.getStringFromModel(row, colTxRef);
		pledger.setSupplier(mySupplier.getCod());
		// The currency comes from the supplier record here, not from the spreadsheet's currency
		// column.
		pledger.setCurrency(mySupplier.getCurrency());
		pledger.setYourRef(transRef);
		// A non-empty our-ref cell is used when mapped. Otherwise the next PLINVREF sequence
		// value, passed through Helper.pad0 with width 10, becomes the reference.
		if(colOurRef > 0 && model.getStringFromModel(row, colOurRef).isEmpty() == false)
			pledger.setRef(model.getStringFromModel(row, colOurRef));
		else
			pledger.setRef(Helper.pad0("" + Sequences.getNext("PLINVREF"),10));

		pledger.setDat(aDate);

		pledger.setAmount(model.getBigDecimalFromModel(row, colLocalAmount));
		pledger.setPaymentDueDate(dueDate);

		// Only a positive foreign amount is used. A zero, negative or unmapped value falls back to
		// the local amount.
		if(colForeignAmount > 0 && model.getBigDecimalFromModel(row, colForeignAmount).compareTo(ZERO) > 0)
			pledger.setOriginal(model.getBigDecimalFromModel(row, colForeignAmount));
		else
			pledger.setOriginal(pledger.getAmount());
		
		if(colConvRate > 0)
			pledger.setConversionRate(model.getBigDecimalFromModel(row, colConvRate));
		else
			pledger.setConversionRate(BigDecimal.ONE);

		PurchaseTxDetail aDetail1 = new PurchaseTxDetail();
		PurchaseCCDetail ccDetail1 = new PurchaseCCDetail();

		final BigDecimal vat1 = model.getBigDecimalFromModel(row, colTxVAT);
		final BigDecimal total = model.getBigDecimalFromModel(row, colLocalAmount);
		// Goods is the local amount minus the VAT cell, so 123.00 with VAT 23.00 gives goods of
		// 100.00.
		final BigDecimal goods1 = total.subtract(vat1); 
		// The VAT-rate cell is turned into a vat code through vatRates, and that code is loaded as
		// a Vat record.
		final Vat v1 = Vat.findbyPK(((Integer) vatRates.get(model.getBigDecimalFromModel(row, colVATRate).doubleValue())).intValue());
		String nominalCode = model.getStringFromModel(row,colNominal);

		aDetail1.setNominal(nominalCode);
		aDetail1.setVcode(v1.getCod());
		aDetail1.setGoods(goods1);
		aDetail1.setVat(vat1);

		// The whole goods value goes to the depot's cost centre as one split, matching the
		// detail's goods.
		ccDetail1.setCc(SystemInfo.getDepot().getCostCentre());
		ccDetail1.setGoods(goods1);
		aDetail1.addCC(ccDetail1);
		process.addDetail(aDetail1);

		process.calculateVat();
		process.process();
		// MODE_INVOICE transactions go to the invoice batch, and every other mode goes to the
		// credit-note batch.
		if(mode == ProcessPLedger.MODE_INVOICE)
			getInvoiceBatch().addInvoice(process);
		else
			getCrnoteBatch().addInvoice(process);

	}
}
