/*
 * Imports supplier transactions from a spreadsheet into the purchase ledger. The user picks an
 * .xls file, which a background worker loads into a SpreadsheetModel shown in a table. Combo boxes
 * map sheet columns to the supplier code, date, reference and amount; a right-click popup can also
 * set the code column or exclude a row. Validate checks the mapping, and checks every row's code
 * against the old-to-new map read from conv_supplier at construction. Only after a successful
 * validation is Process enabled; it runs another worker that writes one ledger entry per non-zero
 * row and updates each supplier's balance inside one database transaction.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.Period;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

public class ImportSupplierTxSSIfrm extends DCSInternalFrame
{
	/**
	 * Same text that getStringKey returns, so newIFrame can look up an open instance of this frame
	 * by it.
	 */
	private static final String PAGENAME = ImportSupplierTxSSIfrm.class.toString();
	/**
	 * Used only as the reference point for sign and zero tests on amounts with compareTo.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	/**
	 * Column and row under the last single right-click in the table; both stay -1 until the first
	 * such click.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	
	/**
	 * Stays null until a file is loaded, so Validate and Process are kept disabled until then.
	 */
	private SpreadsheetModel model = null;
	/**
	 * Built once in the constructor from conv_supplier with keys and values trimmed; a reused
	 * frame keeps the map loaded when it was built.
	 */
	private HashMap codes = null; // keeps a map of all the OLD_CODEs to their NEW System
	
	public ImportSupplierTxSSIfrm()
	{
		initComponents();
		init();
		codes = loadExisting();
	}
	
	/**
	 * Returns the instance already registered under PAGENAME if reuseFrame finds one, otherwise
	 * builds a new frame, which also reloads the code map.
	 */
	public static final ImportSupplierTxSSIfrm newIFrame()
	{
		ImportSupplierTxSSIfrm ifrm = (ImportSupplierTxSSIfrm) reuseFrame(PAGENAME);
		if ( ifrm == null )
		{
			return new ImportSupplierTxSSIfrm();
		}
		else
		{
			return ifrm;
		}
	}

	private void init()
	{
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
	
	private void initComponents()
	{//GEN-BEGIN:initComponents
// <editor-fold defaultstate="collapsed" desc="Generated Code">
        popup = new JPopupMenu();
        menuCCode = new JMenuItem();
        jSeparator1 = new JSeparator();
        menuExclude = new JMenuItem();
        panelTop = new JPanel();
        jLabel3 = new JLabel();
        txtFile = new JTextField();
        btnPick = new JButton();
        btnValidate = new JButton();
        btnProcess = new JButton();
        btnClose = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        tblSS = new JTable();
        jScrollPane2 = new JScrollPane();
        paneMessages = new JTextPane();
        jPanel1 = new JPanel();
        panelCust = new JPanel();
        jLabel4 = new JLabel();
        comboCCode = new JComboBox<String>();
        chkIgnore = new JCheckBox();
        panelAgedDebt = new JPanel();
        jLabel1 = new JLabel();
        comboTxDate = new JComboBox<String>();
        jLabel2 = new JLabel();
        comboTxRef = new JComboBox<String>();
        jLabel6 = new JLabel();
        comboTxAmount = new JComboBox<String>();
        panelTotals = new JPanel();
        jLabel9 = new JLabel();
        comboTotal = new JComboBox<String>();
        jLabel10 = new JLabel();
        comboUnalloc = new JComboBox<String>();
        progress = new JProgressBar();

        // The popup offers two actions on the clicked cell: use its column as the supplier code
        // column, or flip the exclusion of its row.
        menuCCode.setText("Set Customer Code");
        menuCCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuCCodeActionPerformed(evt);
            }
        });

        popup.add(menuCCode);
        popup.add(jSeparator1);

        menuExclude.setText("Exclude/Include this row");
        menuExclude.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                menuExcludeActionPerformed(evt);
            }
        });

        popup.add(menuExclude);

        setMaximizable(true);
        setResizable(true);
        setTitle("Customer Transaction Import Utility");
        panelTop.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel3.setText("File");
        panelTop.add(jLabel3);

        txtFile.setColumns(50);
        txtFile.setEditable(false);
        panelTop.add(txtFile);

        btnPick.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
        btnPick.setPreferredSize(new Dimension(21, 21));
        btnPick.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPickActionPerformed(evt);
            }
        });

        panelTop.add(btnPick);

        btnValidate.setText("Validate");
        // Enabled by MyLoadWroker.finished once a file has been loaded.
        btnValidate.setEnabled(false);
        btnValidate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnValidateActionPerformed(evt);
            }
        });

        panelTop.add(btnValidate);

        btnProcess.setText("Process");
        // Enabled only by handleValidate after validateFields returns without throwing.
        btnProcess.setEnabled(false);
        btnProcess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcessActionPerformed(evt);
            }
        });

        panelTop.add(btnProcess);

        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        panelTop.add(btnClose);

        getContentPane().add(panelTop, BorderLayout.NORTH);

        tblSS.setModel(new DefaultTableModel(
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
        tblSS.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Only right-clicks matter here; see tblSSMouseClicked.
        tblSS.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblSSMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblSS);

        jTabbedPane1.addTab("Spreadsheet", jScrollPane1);

        jScrollPane2.setViewportView(paneMessages);

        jTabbedPane1.addTab("Messages/Errors", jScrollPane2);

        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

        jPanel1.setLayout(new GridBagLayout());

        panelCust.setLayout(new FlowLayout(FlowLayout.LEFT));

        panelCust.setBorder(BorderFactory.createTitledBorder("Customer"));
        jLabel4.setText("Code:");
        panelCust.add(jLabel4);

        comboCCode.setPreferredSize(new Dimension(100, 19));
        panelCust.add(comboCCode);

        // When checked, validation records a bad row in the message pane and excludes it instead
        // of stopping at the first error.
        chkIgnore.setText("Skip Errors");
        chkIgnore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIgnore.setMargin(new Insets(0, 0, 0, 0));
        panelCust.add(chkIgnore);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(panelCust, gridBagConstraints);

        panelAgedDebt.setLayout(new GridBagLayout());

        panelAgedDebt.setBorder(BorderFactory.createTitledBorder("Transactions"));
        jLabel1.setText("Date:");
        panelAgedDebt.add(jLabel1, new GridBagConstraints());

        comboTxDate.setPreferredSize(new Dimension(80, 19));
        panelAgedDebt.add(comboTxDate, new GridBagConstraints());

        jLabel2.setText("Reference");
        panelAgedDebt.add(jLabel2, new GridBagConstraints());

        comboTxRef.setPreferredSize(new Dimension(80, 19));
        panelAgedDebt.add(comboTxRef, new GridBagConstraints());

        jLabel6.setText("Amount");
        panelAgedDebt.add(jLabel6, new GridBagConstraints());

        comboTxAmount.setPreferredSize(new Dimension(80, 19));
        panelAgedDebt.add(comboTxAmount, new GridBagConstraints());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(panelAgedDebt, gridBagConstraints);

        panelTotals.setLayout(new FlowLayout(FlowLayout.LEFT));

        panelTotals.setBorder(BorderFactory.createTitledBorder("Check Totals"));
        jLabel9.setText("Total:");
        panelTotals.add(jLabel9);

        comboTotal.setPreferredSize(new Dimension(100, 19));
        panelTotals.add(comboTotal);

        jLabel10.setText("Unallocated:");
        panelTotals.add(jLabel10);

        comboUnalloc.setName("UnallocatedCombo");
        comboUnalloc.setPreferredSize(new Dimension(80, 19));
        panelTotals.add(comboUnalloc);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(panelTotals, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(progress, gridBagConstraints);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

	
	private void btnValidateActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnValidateActionPerformed
	{//GEN-HEADEREND:event_btnValidateActionPerformed
		handleValidate();
	}//GEN-LAST:event_btnValidateActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
	{//GEN-HEADEREND:event_btnCloseActionPerformed
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void menuExcludeActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuExcludeActionPerformed
	{//GEN-HEADEREND:event_menuExcludeActionPerformed
		toggleExclude();
	}//GEN-LAST:event_menuExcludeActionPerformed

	private void tblSSMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblSSMouseClicked
	{//GEN-HEADEREND:event_tblSSMouseClicked
		// A single right-click records the cell under the pointer; the popup is shown only for
		// columns after the first, so column 0 can never be picked as a mapping.
		if ( evt.getClickCount() == 1 )
		{
			if ( MouseEvent.BUTTON3 == evt.getButton() )
			{
				currentCol = tblSS.columnAtPoint(evt.getPoint());
				currentRow = tblSS.rowAtPoint(evt.getPoint());
				if ( currentCol > 0 )
				{
					popup.show(tblSS, evt.getX(), evt.getY());
				}
			}
		}
	}//GEN-LAST:event_tblSSMouseClicked

	private void menuCCodeActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuCCodeActionPerformed
	{//GEN-HEADEREND:event_menuCCodeActionPerformed
		handleMouseSelection(comboCCode);
	}//GEN-LAST:event_menuCCodeActionPerformed

	private void btnPickActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPickActionPerformed
	{//GEN-HEADEREND:event_btnPickActionPerformed
		handleChooseFile();
	}//GEN-LAST:event_btnPickActionPerformed

	private void btnProcessActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnProcessActionPerformed
	{//GEN-HEADEREND:event_btnProcessActionPerformed
		handleProcess();
	}//GEN-LAST:event_btnProcessActionPerformed

	/**
	 * Called from MyLoadWroker.construct; replaces the table model with the chosen file's contents
	 * and points every mapping combo at that model's column list before guessing the code column.
	 */
	private void load()
	{
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		Helper.fixTable(tblSS, "0=30");
		
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);
		comboCCode.setModel(model.getColumnComboModel());
		comboTxDate.setModel(model.getColumnComboModel());
		comboTxRef.setModel(model.getColumnComboModel());
		comboTxAmount.setModel(model.getColumnComboModel());
		comboTotal.setModel(model.getColumnComboModel());
		comboUnalloc.setModel(model.getColumnComboModel());

		scanHeader();
	}

	/**
	 * Guesses the supplier code column from the header row: any header cell in columns 1 onward
	 * whose upper-cased text contains CODE is selected, so "Supp Code" matches, and if several
	 * match the rightmost one wins. Row 0 is then marked ignored so validation and processing skip
	 * the header.
	 */
	private void scanHeader()
	{
		// check there are rows of data
		if ( model.getRowCount() <= 2 || model.getColumnCount() <= 2  )
		{
			return;
		}

		for( int col = 1; col < model.getColumnCount(); col++ )
		{
			Object o = model.getValueAt(0, col);
			if ( o != null )
			{
				if ( o instanceof String )
				{
					String s = o.toString().trim().toUpperCase();
					if ( s.indexOf("CODE") >= 0 )
					{
						comboCCode.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
				}
			}
		}
	}

	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		// The pattern is matched against the whole lower-cased file name, so "Data.XLS" is
		// accepted but "data.xlsx" is not.
		FileFilter filter = new MyFilter(".*\\.xls", "Spreadsheet Files");
		chooser.setFileFilter(filter);
		
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			// Loading happens in a worker; Validate is enabled only in its finished step.
			new MyLoadWroker().start();
		}
	}

	private void handleValidate()
	{
		try 
		{
			// Process is disabled first so a failed validation leaves it disabled even if an
			// earlier one had passed.
			btnProcess.setEnabled(false);
			validateFields();
			btnProcess.setEnabled(true);
		} 
		catch (JDataUserException e) 
		{
			Helper.errorMessage(null, e, "Validation Problem");
		}
	}
	
	private void handleProcess()
	{
		progress.setMinimum(0);
		// Progress runs from 0 to the row count; process posts row index plus one, so with 10 rows
		// the last row sets the bar to 10, the maximum.
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		// Disabled so the same import cannot be started twice; it is enabled again only by another
		// successful validation.
		btnProcess.setEnabled(false);
		
		new MyProcessWorker().start();
	}
	
	private class MyLoadWroker extends SwingWorker
	{
		public Object construct()
		{
			load();
			return null;
		}
		public void finished()
		{
			btnValidate.setEnabled(true);
			setTitle("Supplier Aged TX Import <" + txtFile.getText() + ">");
		}
	}
	
	private class MyProcessWorker extends SwingWorker
	{
		public Object construct()
		{
			process();
			return null;
		}
	}
	
	private class MyFilter extends FileFilter
	{
		private String extensions = "";
		private String desc = "";
		
		private MyFilter(String extensions, String desc)
		{
			this.extensions = extensions;
			this.desc = desc;
		}
		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File f)
		{
			// Directories are always accepted so the chooser can still navigate into folders.
			return f.isDirectory() || f.getName().toLowerCase().matches(extensions);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription()
		{
			return desc;
		}
		
	}
	
	private static void match(String expr, String target)
	{
		System.out.println("Matching[" + expr + "] in [" + target + "] ->" + target.matches(expr));
	}
	
	/**
	 * Combo selected indexes are used directly as model column numbers, so index 0 counts as no
	 * column chosen. The supplier code, date and amount columns are required; reference is
	 * optional and defaults to TAKEON in process.
	 */
	private void validateFields() throws JDataUserException
	{
		/*
		 * Validate the mapping.
		 */
		if ( comboCCode.getSelectedIndex() == 0 )
		{
			throw new JDataUserException("You must select a Supplier Code column");
		}
		if ( comboTxDate.getSelectedIndex() < 1 || comboTxAmount.getSelectedIndex() < 1 )
		{
			throw new JDataUserException("You must select a Date and an Amount column");
		}
		
		/*
		 * NOw we validate the codes
		 */
		validateCodes();
	}
	
	/**
	 * Reads every conv_supplier row into a map from trimmed old_code to trimmed new_code; if an
	 * old code appears twice, the later row replaces the earlier one. SQL errors are rethrown
	 * wrapped as WrappedException.
	 */
	private HashMap loadExisting()
	{
		String sql = "select * from conv_supplier";
		ResultSet rs = Helper.enquiryQuery(sql);
		HashMap results = new HashMap();
		try 
		{
			while ( rs.next() )
			{
				String o = rs.getString("old_code");
				String n = rs.getString("new_code");
				results.put(o.trim(), n.trim());
			}
		} 
		catch (SQLException ex) 
		{
			throw new WrappedException(ex);
		}
		
		Helper.killResultSetandStatement(rs);
		return results;
	}
	
	/**
	 * Reports rows one-based, so model row 4 appears as "5 : message". With Skip Errors checked
	 * the row is also marked ignored, so process will skip it; otherwise the exception ends
	 * validation at this row.
	 */
	private void messageIgnore(StringBuffer b, String message, int row) throws JDataUserException
	{
		if ( chkIgnore.isSelected() )
		{
			b.append("" + (row + 1) + " : " + message + "\n");
			model.setIgnored(row, true);
		}
		else
		{
			throw new JDataUserException("Error on row " + (row + 1) + "\n" + message);
		}
	}
	
	/**
	 * Checks each non-ignored row in order: a blank date or amount is reported and the row is not
	 * checked further; otherwise the code cell must be non-null, non-blank after trimming, and
	 * present in the conversion map. Messages collected for skipped rows replace the text of the
	 * Messages/Errors tab.
	 */
	private void validateCodes() throws JDataUserException
	{
		StringBuffer b = new StringBuffer();
		
		boolean ignore = chkIgnore.isSelected();
		int colCode = comboCCode.getSelectedIndex();
		int colTotal = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		int colTxRef = comboTxRef.getSelectedIndex();
		int colTxAmount = comboTxAmount.getSelectedIndex();

		Set foundCodes = new HashSet();
		
		for( int row = 0; row < model.getRowCount(); row++ )
		{
			// Includes the header row marked by scanHeader and any rows excluded by hand or by an
			// earlier validation.
			if ( model.isIgnored(row) )
			{
				continue;
			}
			
			Object d = model.getValueAt(row, colTxDate);
			Object a = model.getValueAt(row, colTxAmount);
			if ( d == null || d.toString().trim().length() == 0 || a == null || a.toString().trim().length() == 0 )
			{
				messageIgnore(b, "Blank transaction date or amount", row);
				continue;
			}
			
			Object o = model.getValueAt(row, colCode);
			if ( o == null )
			{
				messageIgnore(b, "Blank Supplier code", row);
			}
			else
			{
				String s = o.toString().trim();
				if ( s.length() == 0 )
				{
					messageIgnore(b, "Empty Supplier code", row);
				}
				else
				{
					if ( codes.get(s) == null )
					{
						String e = "Supplier code[" + s + "] found has not been previously converted";
						messageIgnore(b, e, row);
					}
					else
					{
						foundCodes.add(s);
					}
				}
			}
		}
		paneMessages.setText(b.toString());
	}
	
	/**
	 * Ignores the request when no right-click has landed on a column after the first.
	 */
	private void handleMouseSelection(JComboBox combo)
	{
		System.out.println("current:" + currentCol);
		if ( currentCol < 1 )
		{
			return;
		}
		
		combo.setSelectedIndex(currentCol);
	}
	
	/**
	 * Carries one progress value into invokeLater, since each call needs its own copy of the
	 * current count.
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
	 * Runs in MyProcessWorker. Every non-ignored row with a non-zero amount gets a ledger entry
	 * from createPLedger and a supplier update; rows with a zero amount are passed over. Any
	 * exception stops the loop, is rethrown wrapped, and leaves success false for
	 * commitOrRollback, so the whole batch shares one outcome.
	 */
	private void process()
	{
		SystemInfo.getDepot().getCod();
		String tran = "import_supplier_transactions";
				
		boolean success = false;
		
		int colCod = comboCCode.getSelectedIndex();
		int colTotal = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		int colTxRef = comboTxRef.getSelectedIndex();
		int colTxAmount = comboTxAmount.getSelectedIndex();
		
		try
		{
			DBConnection.startTransaction(tran);

			int count = 0;
			
			for( int row = 0; row < model.getRowCount(); row++ )
			{
				// Counted before the ignored check so the progress value follows the row position,
				// not the number of rows imported.
				count++;
				if ( model.isIgnored(row) )
				{
					continue;
				}
				SwingUtilities.invokeLater(new UpdateProgress(count));
				
				String supp = model.getStringFromModel(row, colCod);
				
				// Looked up here as well as in validation so a row whose code has no conversion
				// stops the import.
				String newCode = (String)codes.get(supp);
				if ( newCode == null )
				{
					throw new RuntimeException("Cannot locate a conversion record for [" + supp + "]");
				}
				
				/*
				 * Parse the transaction date
				 */
				SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");
				// The cell text must read day/month/four-digit year; text in any other shape makes
				// parse throw, which ends the import.
				Date aDate = aFormat.parse(model.getStringFromModel(row, colTxDate));
			
				String ref = colTxRef > 0 ? model.getStringFromModel(row, colTxRef) : "TAKEON";
				BigDecimal amount = model.getBigDecimalFromModel(row, colTxAmount);
				
				// Zero amounts create no ledger entry and leave the supplier unchanged.
				if ( amount.compareTo(ZERO) != 0 )
				{
					createPLedger(supp, aDate, amount, ref, true);
					Supplier s = Supplier.findbyPK(newCode);
					// The balance moves by the signed amount: 250.00 raises it by 250.00 and
					// -80.00 lowers it by 80.00.
					s.setBalance(s.getBalance().add(amount));
					
					// Credits also add their absolute value to the supplier's unallocated total,
					// so -80.00 adds 80.00 there.
					if ( amount.compareTo(ZERO) < 0 )
					{
						s.setUnallocated(s.getUnallocated().add(amount.abs()));
					}
			
					try 
					{
						s.save();
					} 
					catch (JDataUserException ex1) 
					{
						// Wrapped as unchecked so it reaches the outer catch and the transaction
						// is not committed.
						throw new WrappedException(ex1);
					}
				}
			}
			
			success = true;
		}
		catch (Exception j)
		{
			throw new RuntimeException("Error saving Supplier", j);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
	}
	
	/**
	 * Flips the ignored flag of the last right-clicked row; does nothing if no row was under the
	 * pointer.
	 */
	private void toggleExclude()
	{
		if ( currentRow == -1 )
		{
			return;
		}
		model.setIgnored(currentRow, ! model.isIgnored(currentRow));
	}

	/**
	 * Builds and saves one purchase ledger entry for the converted supplier code. Outstanding,
	 * original and currency-outstanding amounts hold the absolute value, while the amount field
	 * keeps the sign. The entry is in the home currency at a conversion rate of one, with zero VAT
	 * and source JE.
	 */
	private void createPLedger(String supp, Date date, BigDecimal amount, String ref, boolean forceCR)
	{
		PurchaseLedger pled = new PurchaseLedger();
		String newCode = (String)codes.get(supp);
		if ( newCode == null )
		{
			throw new RuntimeException("Cannot locate a conversion record for [" + supp + "]");
		}

		pled.setSupplier(newCode);
		pled.setDat(date);
		pled.setPeriod(new Period(date));
		pled.setRef(ref);
        pled.setOs(amount.abs());
		pled.setOriginal(amount.abs());
		pled.setCurrencyOs(amount.abs());
		pled.setCurrency(SystemConfiguration.getHomeCurrency());
		pled.setConversionRate(Helper.ONE);
		pled.setVat(ZERO);
		pled.setAmount(amount);
		pled.setLocked("N");
		pled.setSource("JE");
		pled.setBatch(0);
		pled.setPaymentMethod(null);
		pled.setPaymentProcessed(null);
		pled.setPoInvoice(false);
		pled.setPassed(true);

		// A negative amount gets type 13; any other amount gets type 3.
		if ( amount.compareTo(ZERO) < 0 )
		{
			pled.setTyp((short)13);
		}
		else
		{
			pled.setTyp((short)3);
		}
		
		
		try 
		{
			pled.save();
		} 
		catch (JDataUserException ex2) {
			// Rethrown unchecked so process's catch turns it into a failed transaction.
			throw new RuntimeException("Error saving a PurchaseLedger tran", ex2);
		}
	}

	//GEN-BEGIN:variables
        // Variables declaration - do not modify
        private JButton btnClose;
        private JButton btnPick;
        private JButton btnProcess;
        private JButton btnValidate;
        private JCheckBox chkIgnore;
        /**
         * Each combo's selected index is read as a spreadsheet column number by validateCodes and
         * process.
         */
        private JComboBox comboCCode;
        private JComboBox comboTotal;
        private JComboBox comboTxAmount;
        private JComboBox comboTxDate;
        private JComboBox comboTxRef;
        private JComboBox comboUnalloc;
        private JLabel jLabel1;
        private JLabel jLabel10;
        private JLabel jLabel2;
        private JLabel jLabel3;
        private JLabel jLabel4;
        private JLabel jLabel6;
        private JLabel jLabel9;
        private JPanel jPanel1;
        private JScrollPane jScrollPane1;
        private JScrollPane jScrollPane2;
        private JSeparator jSeparator1;
        private JTabbedPane jTabbedPane1;
        private JMenuItem menuCCode;
        private JMenuItem menuExclude;
        private JTextPane paneMessages;
        private JPanel panelAgedDebt;
        private JPanel panelCust;
        private JPanel panelTop;
        private JPanel panelTotals;
        private JPopupMenu popup;
        private JProgressBar progress;
        private JTable tblSS;
        private JTextField txtFile;
        // End of variables declaration//GEN-END:variables
	
}
