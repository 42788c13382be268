package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class ImportSupplierAgingSSIfrm extends DCSInternalFrame
{
	private static final String PAGENAME = ImportSupplierAgingSSIfrm.class.toString();
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * -1 means no cell has been right-clicked yet.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	private SpreadsheetModel model = null;
	/**
	 * Maps trimmed old supplier codes to new codes. Both validation and processing reject a code
	 * that is missing here.
	 */
	private HashMap codes = null;

	public ImportSupplierAgingSSIfrm()
	{
		super();

		initComponents();
		init();

		codes = loadExisting();
	}

	/**
	 * Returns the frame already registered under PAGENAME when there is one, so a reused frame
	 * keeps its loaded sheet and column choices.
	 */
	public static final ImportSupplierAgingSSIfrm newIFrame()
	{
		ImportSupplierAgingSSIfrm ifrm = (ImportSupplierAgingSSIfrm)reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new ImportSupplierAgingSSIfrm();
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
		return ImportSupplierAgingSSIfrm.class.toString();
	}

	public String getMenuName()
	{
		return "Import Supplier Aged";
	}
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        popup = new javax.swing.JPopupMenu();
        menuCCode = new javax.swing.JMenuItem();
        menuUnAlloc = new javax.swing.JMenuItem();
        mnuPeriod = new javax.swing.JMenu();
        menuPeriod1 = new javax.swing.JMenuItem();
        menuPeriod2 = new javax.swing.JMenuItem();
        menuPeriod3 = new javax.swing.JMenuItem();
        menuPeriod4 = new javax.swing.JMenuItem();
        menuPeriod5 = new javax.swing.JMenuItem();
        menuPeriod6 = new javax.swing.JMenuItem();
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
        comboCCode = new javax.swing.JComboBox();
        chkIgnore = new javax.swing.JCheckBox();
        panelAgedDebt = new javax.swing.JPanel();
        comboDebt1 = new javax.swing.JComboBox();
        comboDebt2 = new javax.swing.JComboBox();
        comboDebt3 = new javax.swing.JComboBox();
        comboDebt4 = new javax.swing.JComboBox();
        comboDebt5 = new javax.swing.JComboBox();
        comboDebt6 = new javax.swing.JComboBox();
        datePeriod1 = new ie.galrirel.beans.beanDatePicker();
        datePeriod2 = new ie.galrirel.beans.beanDatePicker();
        datePeriod3 = new ie.galrirel.beans.beanDatePicker();
        datePeriod4 = new ie.galrirel.beans.beanDatePicker();
        datePeriod5 = new ie.galrirel.beans.beanDatePicker();
        datePeriod6 = new ie.galrirel.beans.beanDatePicker();
        panelTotals = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        comboTotal = new javax.swing.JComboBox();
        jLabel10 = new javax.swing.JLabel();
        comboUnalloc = new javax.swing.JComboBox();
        progress = new javax.swing.JProgressBar();

        menuCCode.setText("Set Supplier Code");
        menuCCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCCodeActionPerformed(evt);
            }
        });

        popup.add(menuCCode);

        menuUnAlloc.setText("Unallocated");
        menuUnAlloc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuUnAllocActionPerformed(evt);
            }
        });

        popup.add(menuUnAlloc);

        mnuPeriod.setText("Periods");
        menuPeriod1.setText("Period 1");
        menuPeriod1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPeriod1ActionPerformed(evt);
            }
        });

        mnuPeriod.add(menuPeriod1);

        menuPeriod2.setText("Period 2");
        menuPeriod2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPeriod2ActionPerformed(evt);
            }
        });

        mnuPeriod.add(menuPeriod2);

        menuPeriod3.setText("Period 3");
        menuPeriod3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPeriod3ActionPerformed(evt);
            }
        });

        mnuPeriod.add(menuPeriod3);

        menuPeriod4.setText("Period 4");
        menuPeriod4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPeriod4ActionPerformed(evt);
            }
        });

        mnuPeriod.add(menuPeriod4);

        menuPeriod5.setText("Period 5");
        menuPeriod5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPeriod5ActionPerformed(evt);
            }
        });

        mnuPeriod.add(menuPeriod5);

        menuPeriod6.setText("Period 6");
        menuPeriod6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuPeriod6ActionPerformed(evt);
            }
        });

        mnuPeriod.add(menuPeriod6);

        popup.add(mnuPeriod);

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
        setTitle("Supplier Aged Import Utility");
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

        panelCust.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        panelCust.setBorder(javax.swing.BorderFactory.createTitledBorder("Supplier"));
        jLabel4.setText("Code:");
        panelCust.add(jLabel4);

        comboCCode.setPreferredSize(new java.awt.Dimension(100, 19));
        panelCust.add(comboCCode);

        chkIgnore.setText("Skip Errors");
        chkIgnore.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIgnore.setMargin(new java.awt.Insets(0, 0, 0, 0));
        panelCust.add(chkIgnore);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel1.add(panelCust, gridBagConstraints1);

        panelAgedDebt.setLayout(new java.awt.GridLayout(2, 7, 5, 0));

        panelAgedDebt.setBorder(javax.swing.BorderFactory.createTitledBorder("Aged Debt"));
        comboDebt1.setPreferredSize(new java.awt.Dimension(80, 19));
        panelAgedDebt.add(comboDebt1);

        comboDebt2.setPreferredSize(new java.awt.Dimension(80, 19));
        panelAgedDebt.add(comboDebt2);

        comboDebt3.setPreferredSize(new java.awt.Dimension(80, 19));
        panelAgedDebt.add(comboDebt3);

        comboDebt4.setPreferredSize(new java.awt.Dimension(80, 19));
        panelAgedDebt.add(comboDebt4);

        comboDebt5.setPreferredSize(new java.awt.Dimension(80, 19));
        panelAgedDebt.add(comboDebt5);

        comboDebt6.setPreferredSize(new java.awt.Dimension(80, 19));
        panelAgedDebt.add(comboDebt6);

        datePeriod1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                datePeriod1PropertyChange(evt);
            }
        });

        panelAgedDebt.add(datePeriod1);

        datePeriod2.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                datePeriod2PropertyChange(evt);
            }
        });

        panelAgedDebt.add(datePeriod2);

        panelAgedDebt.add(datePeriod3);

        panelAgedDebt.add(datePeriod4);

        panelAgedDebt.add(datePeriod5);

        panelAgedDebt.add(datePeriod6);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(panelAgedDebt, gridBagConstraints2);

        panelTotals.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        panelTotals.setBorder(javax.swing.BorderFactory.createTitledBorder("Check Totals"));
        jLabel9.setText("Total:");
        panelTotals.add(jLabel9);

        comboTotal.setPreferredSize(new java.awt.Dimension(100, 19));
        panelTotals.add(comboTotal);

        jLabel10.setText("Unallocated:");
        panelTotals.add(jLabel10);

        comboUnalloc.setName("UnallocatedCombo");
        comboUnalloc.setPreferredSize(new java.awt.Dimension(80, 19));
        panelTotals.add(comboUnalloc);

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        jPanel1.add(panelTotals, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(progress, gridBagConstraints4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

	private void datePeriod2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_datePeriod2PropertyChange
		if ("Date".equals(evt.getPropertyName()))
		{
			propogateDates(datePeriod2, datePeriod3);
		}
	}//GEN-LAST:event_datePeriod2PropertyChange

	/**
	 * Only periods 1 and 2 have date listeners, so automatic filling reaches at most periods 2 and
	 * 3.
	 */
	private void datePeriod1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_datePeriod1PropertyChange
		if ("Date".equals(evt.getPropertyName()))
		{
			propogateDates(datePeriod1, datePeriod2);
		}
	}//GEN-LAST:event_datePeriod1PropertyChange

	private void menuUnAllocActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuUnAllocActionPerformed
		handleMouseSelection(comboUnalloc);
	}//GEN-LAST:event_menuUnAllocActionPerformed

	private void menuPeriod6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuPeriod6ActionPerformed
		handleMouseSelection(comboDebt6);
	}//GEN-LAST:event_menuPeriod6ActionPerformed

	private void menuPeriod5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuPeriod5ActionPerformed
		handleMouseSelection(comboDebt5);
	}//GEN-LAST:event_menuPeriod5ActionPerformed

	private void menuPeriod4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuPeriod4ActionPerformed
		handleMouseSelection(comboDebt4);
	}//GEN-LAST:event_menuPeriod4ActionPerformed

	private void menuPeriod3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuPeriod3ActionPerformed
		handleMouseSelection(comboDebt3);
	}//GEN-LAST:event_menuPeriod3ActionPerformed

	private void menuPeriod2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuPeriod2ActionPerformed
		handleMouseSelection(comboDebt2);
	}//GEN-LAST:event_menuPeriod2ActionPerformed

	private void btnValidateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnValidateActionPerformed
		handleValidate();
	}//GEN-LAST:event_btnValidateActionPerformed

	private void menuPeriod1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuPeriod1ActionPerformed
		handleMouseSelection(comboDebt1);
	}//GEN-LAST:event_menuPeriod1ActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void menuExcludeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuExcludeActionPerformed
		toggleExclude();
	}//GEN-LAST:event_menuExcludeActionPerformed

	private void tblSSMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblSSMouseClicked
		// A single right-click records the cell under the pointer. Column 0 gets no popup, so it
		// can never be chosen as a data column.
		if (evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton())
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			// currentRow is kept for the exclude toggle and stays -1 until the first right-click.
			currentRow = tblSS.rowAtPoint(evt.getPoint());

			if (currentCol > 0)
			{
				popup.show(tblSS, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblSSMouseClicked

	private void menuCCodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuCCodeActionPerformed
		handleMouseSelection(comboCCode);
	}//GEN-LAST:event_menuCCodeActionPerformed

	private void btnPickActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPickActionPerformed
		handleChooseFile();
	}//GEN-LAST:event_btnPickActionPerformed

	private void btnProcessActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProcessActionPerformed
		handleProcess();
	}//GEN-LAST:event_btnProcessActionPerformed

	/**
	 * Called from the load worker's construct(). Every column combo gets its own model from the
	 * spreadsheet, so combo indexes line up with table column indexes.
	 */
	private void load()
	{
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		Helper.fixTable(tblSS, "0=30");
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);

		comboCCode.setModel(model.getColumnComboModel());
		comboDebt1.setModel(model.getColumnComboModel());
		comboDebt2.setModel(model.getColumnComboModel());
		comboDebt3.setModel(model.getColumnComboModel());
		comboDebt4.setModel(model.getColumnComboModel());
		comboDebt5.setModel(model.getColumnComboModel());
		comboDebt6.setModel(model.getColumnComboModel());
		comboTotal.setModel(model.getColumnComboModel());
		comboUnalloc.setModel(model.getColumnComboModel());

		scanHeader();
	}

	// Pre-selects columns from the captions in the first row
	private void scanHeader()
	{
		if (model.getRowCount() <= 2 || model.getColumnCount() <= 2)
		{
			return;
		}
		for (int col = 1; col < model.getColumnCount(); col++)
		{
			Object o = model.getValueAt(0, col);
			if (o == null)
			{
				continue;
			}
			if (!(o instanceof String))
			{
				continue;
			}

			String s = o.toString().trim().toUpperCase();

			// "TOTAL" is tested before "UNALLOC" and "CODE", so a caption containing more than one
			// of these words is taken as the Total column.
			if (s.indexOf("TOTAL") >= 0)
			{
				comboTotal.setSelectedIndex(col);
				// Marking row 0 ignored keeps the caption row out of validation and processing
				// once any caption is recognised.
				model.setIgnored(0, true);
			}
			else if (s.indexOf("UNALLOC") >= 0)
			{
				comboUnalloc.setSelectedIndex(col);
				model.setIgnored(0, true);

				// The six columns after the Unallocated caption are taken as periods 1 to 6 in
				// order. Any that fall past the last column stay unselected.
				if (col + 1 < model.getColumnCount())
				{
					comboDebt1.setSelectedIndex(col + 1);
				}
				if (col + 2 < model.getColumnCount())
				{
					comboDebt2.setSelectedIndex(col + 2);
				}
				if (col + 3 < model.getColumnCount())
				{
					comboDebt3.setSelectedIndex(col + 3);
				}
				if (col + 4 < model.getColumnCount())
				{
					comboDebt4.setSelectedIndex(col + 4);
				}
				if (col + 5 < model.getColumnCount())
				{
					comboDebt5.setSelectedIndex(col + 5);
				}
				if (col + 6 < model.getColumnCount())
				{
					comboDebt6.setSelectedIndex(col + 6);
				}
			}
			else if (s.indexOf("CODE") >= 0)
			{
				comboCCode.setSelectedIndex(col);
				model.setIgnored(0, true);
			}
		}
	}

	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		FileFilter filter = new MyFilter(".*\\.xls", "Spreadsheet Files");
		chooser.setFileFilter(filter);

		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			MyLoadWroker worker = new MyLoadWroker();
			worker.start();
		}
	}

	private class MyLoadWroker extends SwingWorker
	{
		public Object construct()
		{
			load();
			return null;
		}

		/**
		 * Validate is only enabled once a file has been loaded, and Process only after validation
		 * succeeds.
		 */
		public void finished()
		{
			btnValidate.setEnabled(true);
			setTitle("Supplier Aged Import <" + txtFile.getText() + ">");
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

	private void handleValidate()
	{
		try
		{
			// Process is disabled before checking, so it only becomes enabled after a validation
			// that throws nothing.
			btnProcess.setEnabled(false);
			validateFields();
			btnProcess.setEnabled(true);
		}
		catch (JDataUserException e)
		{
			Helper.errorMessage(null, e, "Validation Problem");
		}
	}

	/**
	 * The progress maximum is the full row count, since the process loop counts every row, ignored
	 * or not.
	 */
	private void handleProcess()
	{
		progress.setMinimum(0);
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		btnProcess.setEnabled(false);
		MyProcessWorker worker = new MyProcessWorker();
		worker.start();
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

		/**
		 * Directories are always accepted so the chooser can navigate. The pattern must match the
		 * whole lower-cased name, so "A.XLS" passes but "a.xlsx" does not.
		 */
		public boolean accept(File f)
		{
			return f.isDirectory() ||
				f.getName().toLowerCase().matches(extensions);
		}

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
	 * Combo index 0 means no column chosen. Any other index is used directly as the table column
	 * number. Supplier Code and Total columns are required, while the period columns are optional.
	 */
	private void validateFields() throws JDataUserException
	{
		if (comboCCode.getSelectedIndex() == 0)
		{
			throw new JDataUserException("You must select a supplier Code column");
		}
		if (comboTotal.getSelectedIndex() == 0)
		{
			throw new JDataUserException("You must select a Total column");
		}

		checkDateAndColumn(comboDebt1, datePeriod1, 1);
		checkDateAndColumn(comboDebt2, datePeriod2, 2);
		checkDateAndColumn(comboDebt3, datePeriod3, 3);
		checkDateAndColumn(comboDebt4, datePeriod4, 4);
		checkDateAndColumn(comboDebt5, datePeriod5, 5);
		checkDateAndColumn(comboDebt6, datePeriod6, 6);
		// Unallocated amounts are posted with the Period 1 date.
		checkDateAndColumn(comboUnalloc, datePeriod1, 1);

		validateCodes();
	}

	/**
	 * A period column only needs a date once it has been chosen. Its date is used for the ledger
	 * entry date and period.
	 */
	private void checkDateAndColumn(JComboBox combo, beanDatePicker date, int period) throws
		JDataUserException
	{
		if (combo.getSelectedIndex() > 0)
		{
			if (date.getDate() == null)
			{
				date.requestFocus();
				throw new JDataUserException("You must choose a Date for Period " + period);
			}
		}
	}

	/**
	 * Builds the old-to-new supplier code map from conv_supplier, with both codes trimmed. It runs
	 * once in the constructor, so a reused frame keeps the map loaded when it was first built.
	 */
	private HashMap loadExisting()
	{
		String sql = "select * from conv_supplier";
		ResultSet rs = Helper.enquiryQuery(sql);
		HashMap results = new HashMap();
		try
		{
			while (rs.next())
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
	 * With "Skip Errors" ticked, the error is logged against the 1-based row number and the row is
	 * marked ignored, so later validation and processing pass over it. Otherwise the first bad row
	 * aborts validation.
	 */
	private void messageIgnore(StringBuffer b, String message, int row) throws JDataUserException
	{
		if (chkIgnore.isSelected())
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
	 * Checks every row that is not already ignored: the code must be present, non-blank, unique in
	 * the sheet and found in the conversion table. When a Total column is chosen, the sum of the
	 * period columns minus unallocated must equal it.
	 */
	private void validateCodes() throws JDataUserException
	{
		StringBuffer b = new StringBuffer();
		boolean doIgnore = chkIgnore.isSelected();

		int colCode = comboCCode.getSelectedIndex();
		int colTotal = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colDebt1 = comboDebt1.getSelectedIndex();
		int colDebt2 = comboDebt2.getSelectedIndex();
		int colDebt3 = comboDebt3.getSelectedIndex();
		int colDebt4 = comboDebt4.getSelectedIndex();
		int colDebt5 = comboDebt5.getSelectedIndex();
		int colDebt6 = comboDebt6.getSelectedIndex();

		Set foundCodes = new HashSet();

		for (int row = 0; row < model.getRowCount(); row++)
		{
			// Rows ignored earlier stay ignored, including header rows marked by scanHeader and
			// rows skipped on a previous validation, and are not rechecked.
			if (model.isIgnored(row))
			{
				continue;
			}
			Object o = model.getValueAt(row, colCode);

			if (o == null)
			{
				messageIgnore(b, "Blank supplier code", row);
				continue;
			}

			String s = o.toString().trim();

			if (s.length() == 0)
			{
				messageIgnore(b, "Empty supplier code", row);
				continue;
			}

			// A repeated code fails here even though its first row passed. Only the later rows are
			// reported or ignored.
			if (foundCodes.contains(s))
			{
				String e = "Supplier code[" + s + "] already been found";
				messageIgnore(b, e, row);
				continue;
			}

			// Codes are looked up after trimming, matching the trimmed keys built in loadExisting.
			if (codes.get(s) == null)
			{
				String e = "Supplier code[" + s + "] found has not been previously converted";
				messageIgnore(b, e, row);
				continue;
			}

			foundCodes.add(s);

			BigDecimal computed = ZERO;
			if(colDebt1 > 0)
			{
				computed = computed.add(model.getBigDecimalFromModel(row, colDebt1));
			}
			if(colDebt2 > 0)
			{
				computed = computed.add(model.getBigDecimalFromModel(row, colDebt2));
			}
			if(colDebt3 > 0)
			{
				computed = computed.add(model.getBigDecimalFromModel(row, colDebt3));
			}
			if(colDebt4 > 0)
			{
				computed = computed.add(model.getBigDecimalFromModel(row, colDebt4));
			}
			if(colDebt5 > 0)
			{
				computed = computed.add(model.getBigDecimalFromModel(row, colDebt5));
			}
			if(colDebt6 > 0)
			{
				computed = computed.add(model.getBigDecimalFromModel(row, colDebt6));
			}

			if(colTotal > 0)
			{
				BigDecimal total = model.getBigDecimalFromModel(row, colTotal);
				BigDecimal unallocated = ZERO;
				if(colUnalloc > 0)
				{
					unallocated = model.getBigDecimalFromModel(row, colUnalloc);
				}

				// For example, periods 100 + 50 with unallocated 30 give a net of 120, so the
				// Total cell must hold 120. compareTo ignores scale, so 120.0 matches 120.00.
				BigDecimal net = computed.subtract(unallocated);

				if(net.compareTo(total) != 0)
				{
					String e = "Supplier code[" + s + "] Computed total " + net + "(" + computed + " - " + unallocated + ") does not match " + total;
					messageIgnore(b, e, row);
					continue;
				}
			}
			// A row whose period columns sum to zero is marked ignored so process() skips it. It
			// is not added to the messages pane.
			if(ZERO.compareTo(computed) == 0)
			{
				String e = "" + (row + 1) + " : Supplier [" + s + "] transactions sum to 0.00";
				model.setIgnored(row, true);
			}
		}
		paneMessages.setText(b.toString());
	}

	/**
	 * Assigns the right-clicked column to the given combo. A column below 1, including the initial
	 * -1, is ignored.
	 */
	private void handleMouseSelection(JComboBox combo)
	{
		System.out.println("current:" + currentCol);
		if (currentCol < 1)
		{
			return;
		}
		combo.setSelectedIndex(currentCol);
	}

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

	private void process()
	{
		SystemInfo.getDepot().getCod();
		String tran = "import_supplier_aged";
		boolean success = false;
		int colCod = comboCCode.getSelectedIndex();
		int colTot = comboTotal.getSelectedIndex();
		int colUnalloc = comboUnalloc.getSelectedIndex();
		int colPeriod1 = comboDebt1.getSelectedIndex();
		int colPeriod2 = comboDebt2.getSelectedIndex();
		int colPeriod3 = comboDebt3.getSelectedIndex();
		int colPeriod4 = comboDebt4.getSelectedIndex();
		int colPeriod5 = comboDebt5.getSelectedIndex();
		int colPeriod6= comboDebt6.getSelectedIndex();

		try
		{
			// All rows are written in one transaction. Any exception, including a missing
			// conversion record, leaves success false, so the finally block rolls back every
			// ledger entry and supplier update made so far.
			DBConnection.startTransaction(tran);
			int count = 0;

			for (int row = 0; row < model.getRowCount(); row++)
			{
				// The count moves for every row, including ignored ones, so the progress value
				// tracks the row position against the maximum of getRowCount() set in
				// handleProcess.
				count++;

				if(model.isIgnored(row))
				{
					continue;
				}

				// This runs on the worker thread, so the progress bar is updated through the event
				// queue instead of directly.
				SwingUtilities.invokeLater(new UpdateProgress(count));

				final String cust = model.getStringFromModel(row, colCod);
				BigDecimal total = ZERO;

				BigDecimal unallocated = ZERO;
				// The unallocated column is always posted as a credit entry dated with the Period
				// 1 date. A negative figure is kept as its absolute value to carry into the
				// supplier's unallocated amount. A positive figure is posted and then reset to
				// zero, so it does not carry into that amount.
				if(colUnalloc > 0)
				{
					unallocated = model.getBigDecimalFromModel(row, colUnalloc);
					if(unallocated.compareTo(ZERO) != 0)
					{
						if(unallocated.compareTo(ZERO) < 0)
						{
							unallocated = unallocated.abs();
							createPLedger(cust, datePeriod1.getDate(), unallocated, true);
						}
						else
						{
							createPLedger(cust, datePeriod1.getDate(), unallocated, true);
							unallocated = ZERO;
						}
					}
				}

				// Each period call returns its amount only when that amount is negative, so
				// credits in the period columns add to the unallocated figure. For example,
				// unallocated 50 and period 2 at -20 give 50 - (-20) = 70, which is then stored on
				// the supplier.
				unallocated = unallocated.subtract(processPeriod(cust, comboDebt1, datePeriod1, row));
				unallocated = unallocated.subtract(processPeriod(cust, comboDebt2, datePeriod2, row));
				unallocated = unallocated.subtract(processPeriod(cust, comboDebt3, datePeriod3, row));
				unallocated = unallocated.subtract(processPeriod(cust, comboDebt4, datePeriod4, row));
				unallocated = unallocated.subtract(processPeriod(cust, comboDebt5, datePeriod5, row));
				unallocated = unallocated.subtract(processPeriod(cust, comboDebt6, datePeriod6, row));

				String newCode = (String) codes.get(cust);
				if (newCode == null)
				{
					throw new RuntimeException("Cannot locate a conversion record for [" + cust + "]");
				}

				// The supplier record is only updated when the Total column holds a non-zero
				// value. Ledger entries for the row have already been written above either way.
				final BigDecimal balance = model.getBigDecimalFromModel(row, colTot);
				if (balance.compareTo(ZERO) != 0 || balance.compareTo(ZERO) != 0)
				{
					Supplier c = Supplier.findbyPK(newCode);
					c.setBalance(balance);
					c.setUnallocated(unallocated);
					try
					{
						c.save();
					}
					catch (JDataUserException ex)
					{
						throw new WrappedException(ex);
					}
				}

			}
			success = true;
		}
		catch (Exception j)
		{
			throw new RuntimeException("Error saving supplier", j);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
	}

	/**
	 * Posts one period's amount as a ledger entry and returns it only if it is negative, otherwise
	 * ZERO. An unselected column (index 0) or a zero amount posts nothing.
	 */
	private BigDecimal processPeriod(String cust, JComboBox combo, beanDatePicker dateBean, int row)
	{
		int col = combo.getSelectedIndex();
		if (col > 0)
		{
			Date date = dateBean.getDate();
			BigDecimal amount = model.getBigDecimalFromModel(row, col);
			if (amount.compareTo(ZERO) != 0)
			{
				createPLedger(cust, date, amount, false);
				if(amount.compareTo(ZERO) < 0)
				{
					return amount;
				}
				return ZERO;
			}
			else
			{
				return ZERO;
			}
		}
		else
		{
			return ZERO;
		}
	}

	/**
	 * Flips the ignored flag of the last right-clicked row. With no right-click yet, currentRow is
	 * -1 and nothing changes.
	 */
	private void toggleExclude()
	{
		if (currentRow == -1)
		{
			return;
		}

		model.setIgnored(currentRow, !model.isIgnored(currentRow));
	}

	/**
	 * Writes one "TAKEON" purchase ledger entry for the converted supplier code, as the
	 * transaction import posts an entry that is not itemized: typ 3 for an amount owed to the
	 * supplier, typ 13 for a negative amount and for every forced credit. The outstanding value is
	 * always the absolute amount, while the amount keeps its sign.
	 */
	private void createPLedger(String supp, Date date, BigDecimal amount, boolean forceCR)
	{
		PurchaseLedger pled = new PurchaseLedger();

		String newCode = (String) codes.get(supp);
		if (newCode == null)
		{
			throw new RuntimeException("Cannot locate a conversion record for [" + supp + "]");
		}

		pled.setSupplier(newCode);
		pled.setDat(date);
		// The ledger period is derived from the same date as the entry, so each period column's
		// date picker decides which period its amounts fall into.
		pled.setPeriod(PurchaseLedger.getPeriodForDate(date));
		pled.setRef("TAKEON");
		pled.setOs(amount.abs());
		pled.setVat(ZERO);
		pled.setAmount(amount);
		pled.setLocked("N");
		pled.setSource("JE");
		pled.setBatch(0);
		if (amount.compareTo(ZERO) >= 0 && forceCR == false)
		{
			pled.setTyp(PurchaseLedger.JOURNAL_CREDIT);
		}
		else
		{
			pled.setTyp(PurchaseLedger.JOURNAL_DEBIT);
		}
		try
		{
			pled.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Error saving a PurchaseLedger tran", ex);
		}
	}

	/**
	 * Fills the next period with the date one month earlier, but never overwrites a date already
	 * chosen. GregorianCalendar clamps the day, so 31 March becomes the last day of February.
	 */
	private void propogateDates(beanDatePicker from, beanDatePicker to)
	{
		Date date = from.getDate();
		if (date != null && to.getDate() == null)
		{
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(date);
			cal.add(GregorianCalendar.MONTH, -1);
			to.setDate(cal.getTime());
		}
	}//GEN-BEGIN:variables
        private javax.swing.JButton btnClose;
        private javax.swing.JButton btnPick;
        private javax.swing.JButton btnProcess;
        private javax.swing.JButton btnValidate;
        private javax.swing.JCheckBox chkIgnore;
        private javax.swing.JComboBox comboCCode;
        private javax.swing.JComboBox comboDebt1;
        private javax.swing.JComboBox comboDebt2;
        private javax.swing.JComboBox comboDebt3;
        private javax.swing.JComboBox comboDebt4;
        private javax.swing.JComboBox comboDebt5;
        private javax.swing.JComboBox comboDebt6;
        private javax.swing.JComboBox comboTotal;
        private javax.swing.JComboBox comboUnalloc;
        private ie.galrirel.beans.beanDatePicker datePeriod1;
        private ie.galrirel.beans.beanDatePicker datePeriod2;
        private ie.galrirel.beans.beanDatePicker datePeriod3;
        private ie.galrirel.beans.beanDatePicker datePeriod4;
        private ie.galrirel.beans.beanDatePicker datePeriod5;
        private ie.galrirel.beans.beanDatePicker datePeriod6;
        private javax.swing.JLabel jLabel10;
        private javax.swing.JLabel jLabel3;
        private javax.swing.JLabel jLabel4;
        private javax.swing.JLabel jLabel9;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JScrollPane jScrollPane1;
        private javax.swing.JScrollPane jScrollPane2;
        private javax.swing.JSeparator jSeparator1;
        private javax.swing.JTabbedPane jTabbedPane1;
        private javax.swing.JMenuItem menuCCode;
        private javax.swing.JMenuItem menuExclude;
        private javax.swing.JMenuItem menuPeriod1;
        private javax.swing.JMenuItem menuPeriod2;
        private javax.swing.JMenuItem menuPeriod3;
        private javax.swing.JMenuItem menuPeriod4;
        private javax.swing.JMenuItem menuPeriod5;
        private javax.swing.JMenuItem menuPeriod6;
        private javax.swing.JMenuItem menuUnAlloc;
        private javax.swing.JMenu mnuPeriod;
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
}
