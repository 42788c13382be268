/*
 * Loads a spreadsheet into a table, lets the user map its columns to transaction fields, checks
 * each row, then saves every row not flagged ignored as a sales ledger entry. Picking a file loads
 * the table and enables Validate; a validation that completes enables Process, which runs the
 * posting on a SwingWorker. The combos and the table share one column numbering, so a combo's
 * selected index is the table column it reads. The ignored flags on the model are the shared
 * state: the header scan, the popup and validation with Skip Errors set them, and posting skips
 * those rows.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Imports customer transactions (invoices and credit notes) from a spreadsheet into the sales
 * ledger, the customer counterpart of purchasesUI.ImportSupplierTxSSIfrm. Each combo maps a sheet
 * column; index 0 means no column. A positive amount is posted as an invoice, a negative one as a
 * credit note, both with the outstanding value kept positive, as the sales processes post them.
 */
public class ImportCustTxSSIfrm extends DCSInternalFrame
{
	/**
	 * Key used both to find an already open frame in newIFrame and as getStringKey.
	 */
	private static final String PAGENAME = ImportCustTxSSIfrm.class.toString();
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	/**
	 * Cell under the last right click, read by the popup actions; stays -1 until a right click
	 * lands on the table.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	/**
	 * Null until a file is loaded; Validate and Process are disabled until then, so their handlers
	 * can assume a model.
	 */
	private SpreadsheetModel model = null;
	/**
	 * Maps an old customer code to its new code, both trimmed (conv_customer).
	 */
	private HashMap codes = null;

	/**
	 * The conversion map is read once here, so conv_customer rows added while the frame is open
	 * are not seen until a new frame is made.
	 */
	public ImportCustTxSSIfrm()
	{
		initComponents();
		tblSS.setModel(new DefaultTableModel());
		codes = loadExisting();
	}

	/** Reuses an open instance if there is one, otherwise creates a new one. */
	public static final ImportCustTxSSIfrm newIFrame()
	{
		// A null from reuseFrame means no open frame under PAGENAME, so a fresh one is built.
		ImportCustTxSSIfrm ifrm = (ImportCustTxSSIfrm) reuseFrame(PAGENAME);
		if (ifrm == null)
			return new ImportCustTxSSIfrm();
		return ifrm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Import Customer Transactions";
	}

	private void initComponents()
	{
		JPanel panelTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelTop.add(new JLabel("File"));
		txtFile.setColumns(50);
		txtFile.setEditable(false);
		panelTop.add(txtFile);
		btnPick.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
		btnPick.setPreferredSize(new java.awt.Dimension(21, 21));
		btnPick.addActionListener(e -> handleChooseFile());
		panelTop.add(btnPick);
		btnValidate.setEnabled(false);
		btnValidate.addActionListener(e -> handleValidate());
		panelTop.add(btnValidate);
		btnProcess.setEnabled(false);
		btnProcess.addActionListener(e -> handleProcess());
		panelTop.add(btnProcess);
		btnClose.addActionListener(e -> dispose());
		panelTop.add(btnClose);

		JMenuItem menuCCode = new JMenuItem("Set Customer Code");
		menuCCode.addActionListener(e -> handleMouseSelection(comboCCode));
		popup.add(menuCCode);
		popup.addSeparator();
		JMenuItem menuExclude = new JMenuItem("Exclude/Include this row");
		menuExclude.addActionListener(e -> toggleExclude());
		popup.add(menuExclude);

		tblSS.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblSS.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// Right click opens the popup on the clicked cell; column 0 is the row number.
				if (evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton())
				{
					currentCol = tblSS.columnAtPoint(evt.getPoint());
					currentRow = tblSS.rowAtPoint(evt.getPoint());
					if (currentCol > 0)
						popup.show(tblSS, evt.getX(), evt.getY());
				}
			}
		});
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Spreadsheet", new JScrollPane(tblSS));
		tabs.addTab("Messages/Errors", new JScrollPane(paneMessages));

		JPanel panelCust = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelCust.setBorder(BorderFactory.createTitledBorder("Customer"));
		panelCust.add(new JLabel("Code:"));
		panelCust.add(comboCCode);
		chkIgnore.setText("Skip Errors");
		panelCust.add(chkIgnore);
		chkConvertCustomerCodes.setText("Convert Customer Code");
		panelCust.add(chkConvertCustomerCodes);

		JPanel panelTx = new JPanel(new GridBagLayout());
		panelTx.setBorder(BorderFactory.createTitledBorder("Transactions"));
		addMapping(panelTx, 0, 0, "Date:", comboTxDate);
		addMapping(panelTx, 1, 0, "Our Ref", comboOurRef);
		addMapping(panelTx, 2, 0, "Customer Ref", comboTxRef);
		addMapping(panelTx, 3, 0, "Currency", comboCurrency);
		addMapping(panelTx, 0, 1, "Amount", comboAmount);
		addMapping(panelTx, 1, 1, "Outstanding", comboOS);
		addMapping(panelTx, 2, 1, "VAT", comboTxVAT);

		JPanel south = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		south.add(panelCust, c);
		south.add(panelTx, c);
		south.add(progress, c);

		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		setTitle("Customer Transaction Import Utility");
		getContentPane().add(panelTop, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	private static void addMapping(JPanel panel, int x, int y, String label, JComboBox combo)
	{
		GridBagConstraints c = new GridBagConstraints();
		// Each mapping takes two grid columns, label then combo; for example x=3 puts the label in
		// grid column 6 and the combo in 7.
		c.gridx = x * 2;
		c.gridy = y;
		panel.add(new JLabel(label), c);
		combo.setPreferredSize(new java.awt.Dimension(80, 19));
		c = new GridBagConstraints();
		c.gridx = x * 2 + 1;
		c.gridy = y;
		panel.add(combo, c);
	}

	private JComboBox[] mappingCombos()
	{
		return new JComboBox[] {comboCCode, comboTxDate, comboOurRef, comboTxRef, comboCurrency,
				comboAmount, comboOS, comboTxVAT};
	}

	private void load()
	{
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		// Column 0 holds the row number, so it is narrowed while the data columns keep their
		// width.
		Helper.fixTable(tblSS, "0=30");
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);
		JComboBox[] combos = mappingCombos();
		for (int i = 0; i < combos.length; i++)
			combos[i].setModel(model.getColumnComboModel());
		scanHeader();
	}

	/**
	 * A row-0 header holding CODE selects the customer code column and the header row is ignored.
	 */
	private void scanHeader()
	{
		// Sheets of two rows or two columns or fewer are left unscanned and keep every row.
		if (model.getRowCount() <= 2 || model.getColumnCount() <= 2)
			return;
		for (int col = 1; col < model.getColumnCount(); col++)
		{
			Object o = model.getValueAt(0, col);
			if (!(o instanceof String))
				continue;
			if (o.toString().trim().toUpperCase().indexOf("CODE") >= 0)
			{
				// Every matching header reselects the combo, so the last one wins: headers "Code"
				// in column 1 and "Old Code" in column 3 leave column 3 selected.
				comboCCode.setSelectedIndex(col);
				model.setIgnored(0, true);
			}
		}
	}

	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				// Matches any name with ".xls" followed by anything, so both "a.xls" and "a.xlsx"
				// are listed.
				return f.isDirectory() || f.getName().toLowerCase().matches(".*\\.xls.*");
			}

			public String getDescription()
			{
				return "Spreadsheet Files";
			}
		});
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			new SwingWorker()
			{
				public Object construct()
				{
					// load replaces the table model and resets every combo, so a new file drops
					// all earlier mappings.
					ImportCustTxSSIfrm.this.load();
					return null;
				}

				public void finished()
				{
					// Validate becomes usable only once load has finished and the model exists.
					btnValidate.setEnabled(true);
					setTitle("Customer Transaction Import <" + txtFile.getText() + ">");
				}
			}.start();
		}
	}

	private void handleMouseSelection(JComboBox combo)
	{
		// Ignores column 0 (row numbers) and -1 (a click outside any column).
		if (currentCol < 1)
			return;
		// Works only because combo indexes match table columns, as set up in load.
		combo.setSelectedIndex(currentCol);
	}

	private void toggleExclude()
	{
		// rowAtPoint gives -1 for a click below the last row; such a click leaves every row
		// unchanged.
		if (currentRow == -1)
			return;
		model.setIgnored(currentRow, !model.isIgnored(currentRow));
	}

	private void handleValidate()
	{
		try
		{
			// Disabled first, so Process stays off if validation throws and is only reenabled by a
			// full pass.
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
		// The bar's range is every row, ignored ones included, matching the count kept in process.
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		// Not reenabled here; another run needs Validate to pass again.
		btnProcess.setEnabled(false);
		new SwingWorker()
		{
			public Object construct()
			{
				ImportCustTxSSIfrm.this.process();
				return null;
			}
		}.start();
	}

	private HashMap loadExisting()
	{
		ResultSet rs = Helper.enquiryQuery("select * from conv_customer");
		HashMap results = new HashMap();
		try
		{
			while (rs.next())
				results.put(rs.getString("old_code").trim(), rs.getString("new_code").trim());
		}
		catch (SQLException ex)
		{
			// On this path the result set is not released, as killResultSetandStatement is only
			// reached after the loop.
			throw new WrappedException(ex);
		}
		Helper.killResultSetandStatement(rs);
		return results;
	}

	private void messageIgnore(StringBuffer b, String message, int row) throws JDataUserException
	{
		if (chkIgnore.isSelected())
		{
			// Rows are shown one-based, so row index 4 is reported as 5.
			b.append("" + (row + 1) + " : " + message + "\n");
			// The flag makes process skip the row; without Skip Errors the exception ends
			// validation at this first bad row.
			model.setIgnored(row, true);
		}
		else
			throw new JDataUserException("Error on row " + (row + 1) + "\n" + message);
	}

	private void validateFields() throws JDataUserException
	{
		if (comboCCode.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Customer Code column");
		if (comboTxDate.getSelectedIndex() == 0)
			throw new JDataUserException("You must select a Date column");
		if (comboAmount.getSelectedIndex() == 0)
			throw new JDataUserException("You must select an Amount column");

		// Messages are shown only if the whole loop finishes, so an exception leaves the pane with
		// its earlier text.
		StringBuffer b = new StringBuffer();
		int colCode = comboCCode.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");
		for (int row = 0; row < model.getRowCount(); row++)
		{
			if (model.isIgnored(row))
				continue;
			String s = model.getStringFromModel(row, colCode);
			if (s.length() == 0)
			{
				messageIgnore(b, "Blank Customer code", row);
				// Each failing check moves to the next row, so a row gets at most one message,
				// from the first check it fails.
				continue;
			}
			if (chkConvertCustomerCodes.isSelected() && codes.get(s) == null)
			{
				messageIgnore(b, "Customer code[" + s + "] found has not been previously converted", row);
				continue;
			}
			try
			{
				// Looked up with the converted code when conversion is ticked, at the current
				// depot.
				Customer.findbyLocationCust(SystemInfo.getDepot().getCod(), customerCode(s));
			}
			catch (JDataNotFoundException e)
			{
				messageIgnore(b, "Customer code[" + customerCode(s) + "] found has not been found", row);
				continue;
			}
			try
			{
				// Only checks the date parses; process parses it again with the same pattern.
				aFormat.parse(model.getStringFromModel(row, colTxDate));
			}
			catch (ParseException e)
			{
				messageIgnore(b, "Date [" + model.getStringFromModel(row, colTxDate) + "] is not dd/mm/yyyy", row);
			}
		}
		paneMessages.setText(b.toString());
	}

	/** The code saved on the ledger: the converted code when conversion is ticked. */
	private String customerCode(String sheetCode)
	{
		// Returns null for a code missing from the map; validateFields and process both test for
		// that.
		if (chkConvertCustomerCodes.isSelected())
			return (String) codes.get(sheetCode);
		return sheetCode;
	}

	/**
	 * Posts every row not flagged ignored in one transaction, so a failure on any row rolls back
	 * the whole import.
	 */
	private void process()
	{
		String tran = "import_customer_transactions";
		boolean success = false;
		int colCod = comboCCode.getSelectedIndex();
		int colTxDate = comboTxDate.getSelectedIndex();
		int colOurRef = comboOurRef.getSelectedIndex();
		int colTxRef = comboTxRef.getSelectedIndex();
		int colCurrency = comboCurrency.getSelectedIndex();
		int colAmount = comboAmount.getSelectedIndex();
		int colOS = comboOS.getSelectedIndex();
		int colTxVAT = comboTxVAT.getSelectedIndex();
		try
		{
			// All rows share this one transaction, committed or rolled back in the finally block.
			DBConnection.startTransaction(tran);
			SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");
			int count = 0;
			for (int row = 0; row < model.getRowCount(); row++)
			{
				// Counts every row, ignored ones too, so the bar shows the position in the sheet
				// rather than how many rows were posted.
				count++;
				if (model.isIgnored(row))
					continue;
				final int current = count;
				// The value is copied to a final local because the lambda runs later and cannot
				// capture the changing count.
				SwingUtilities.invokeLater(() -> progress.setValue(current));

				String cust = customerCode(model.getStringFromModel(row, colCod));
				// Only reached for an unconverted code when validation did not flag the row; it
				// aborts and rolls back the whole import.
				if (cust == null)
					throw new RuntimeException("Cannot locate a conversion record for ["
							+ model.getStringFromModel(row, colCod) + "]");
				// A date that fails to parse throws ParseException, which the catch below wraps,
				// so posting stops and everything rolls back.
				Date aDate = aFormat.parse(model.getStringFromModel(row, colTxDate));
				BigDecimal amount = model.getBigDecimalFromModel(row, colAmount);
				// Without an Outstanding column the full amount is outstanding.
				BigDecimal os = amount;
				if (colOS > 0)
					os = model.getBigDecimalFromModel(row, colOS);
				BigDecimal vat = ZERO;
				if (colTxVAT > 0)
					vat = model.getBigDecimalFromModel(row, colTxVAT);
				// A missing Our Ref column or a blank cell both give "TAKEON"; currency likewise
				// falls back to the home currency.
				String ourRef = "TAKEON";
				if (colOurRef > 0 && model.getStringFromModel(row, colOurRef).length() > 0)
					ourRef = model.getStringFromModel(row, colOurRef);
				String currency = SystemConfiguration.getHomeCurrency();
				if (colCurrency > 0 && model.getStringFromModel(row, colCurrency).length() > 0)
					currency = model.getStringFromModel(row, colCurrency);
				String custRef = colTxRef > 0 ? model.getStringFromModel(row, colTxRef) : "";

				createSLedger(cust, aDate, amount, os, vat, ourRef, custRef, currency);
			}
			// Set only after every row saved, so any exception leaves it false and
			// commitOrRollback rolls back.
			success = true;
		}
		catch (Exception j)
		{
			// Any failure, parse or save, is rethrown unchecked from the worker, after the finally
			// has already run the rollback.
			throw new RuntimeException("Error saving customer transactions", j);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
	}

	/**
	 * Saves one sales ledger entry: an invoice for a positive amount, a credit note for a negative
	 * one (amount and VAT negative, outstanding positive).
	 */
	private void createSLedger(String cust, Date aDate, BigDecimal amount, BigDecimal os, BigDecimal vat,
			String ourRef, String custRef, String currency)
	{
		// Zero is not below zero, so a zero amount is saved as an invoice.
		boolean credit = amount.compareTo(ZERO) < 0;
		Sledger sl = new Sledger(credit ? SalesType.CREDIT_NOTE : SalesType.INVOICE);
		short depot = SystemInfo.getDepot().getCod();
		sl.setDepot(depot);
		// The logged-in depot is used as both depot and location.
		sl.setLocation(depot);
		sl.setCod(cust);
		sl.setDat(aDate);
		sl.setPeriod(Sledger.getPeriodForDate(aDate));
		sl.setRef(ourRef);
		if (custRef.length() > 0)
			sl.setDescription(custRef);
		sl.setAmount(amount);
		// Credit VAT is forced negative whatever its sign in the sheet: amount -100 with VAT 23 or
		// -23 gives VAT -23; invoice VAT is kept as read.
		sl.setVat(credit ? vat.abs().negate() : vat);
		// Outstanding is always stored positive: an outstanding of -100 on a credit note is saved
		// as 100.
		sl.setOs(os.abs());
		sl.setCurrency(currency);
		sl.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
		sl.setTim(new Date());
		try
		{
			sl.save();
		}
		catch (JDataUserException ex)
		{
			// Wrapped unchecked so it passes through process's loop to its catch and triggers the
			// rollback.
			throw new RuntimeException("Error saving a sledger tran", ex);
		}
	}

	/**
	 * Right-click menu whose actions use currentCol and currentRow.
	 */
	private final JPopupMenu popup = new JPopupMenu();
	private final JTextField txtFile = new JTextField();
	private final JButton btnPick = new JButton();
	private final JButton btnValidate = new JButton("Validate");
	private final JButton btnProcess = new JButton("Process");
	private final JButton btnClose = new JButton("Close");
	private final JTable tblSS = new JTable();
	private final JTextPane paneMessages = new JTextPane();
	/**
	 * Skip Errors: when ticked, validation flags bad rows ignored instead of stopping.
	 */
	private final JCheckBox chkIgnore = new JCheckBox();
	/**
	 * When ticked, sheet codes are old codes looked up in codes and saved under the new code.
	 */
	private final JCheckBox chkConvertCustomerCodes = new JCheckBox();
	/**
	 * Customer code column; with Date and Amount it must be mapped before validation runs.
	 */
	private final JComboBox comboCCode = new JComboBox();
	private final JComboBox comboTxDate = new JComboBox();
	private final JComboBox comboOurRef = new JComboBox();
	private final JComboBox comboTxRef = new JComboBox();
	private final JComboBox comboCurrency = new JComboBox();
	private final JComboBox comboAmount = new JComboBox();
	/**
	 * Optional Outstanding column; when unmapped the amount is used.
	 */
	private final JComboBox comboOS = new JComboBox();
	private final JComboBox comboTxVAT = new JComboBox();
	private final JProgressBar progress = new JProgressBar();
}
