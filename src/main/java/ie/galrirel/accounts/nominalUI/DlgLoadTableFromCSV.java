/*
 * Loads a comma-delimited CSV file into a table and turns its rows into journal detail lines for a
 * ProcessJournal. The user maps table columns to journal fields with the combo boxes or the
 * right-click popup, and can exclude rows. Controls unlock in a fixed order: picking a file runs a
 * load worker that enables Validate, and a successful validation enables Process. Validation
 * copies the selected combo indices into the col* fields and marks bad rows as ignored. Processing
 * then reads those same fields and skips ignored rows, adding each built entry to the journal and
 * to detailLinesMap with its ledger type.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.csv.CSVModel;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * A table to spread sheet dialog
 */
public class DlgLoadTableFromCSV extends DCSDialog
{
	private static final String PAGENAME = DlgLoadTableFromCSV.class.toString() ;
	/**
	 * Amounts are tested with compareTo against this value, so scale does not matter: 0.00 counts
	 * as zero, the same as 0.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L) ;
	
	private Font boldFont = null;
	/**
	 * Column and row last right-clicked in the table, read by the popup actions. Both stay -1
	 * until the first right-click, and either becomes -1 again if a click lands outside the cells.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	private CSVModel model = null;

	private Action[] actions ;
	private boolean ok = false ;
	
	/**
	 * Each of these holds the selected combo index, which equals the table column index; 0 means
	 * the field is unmapped. They are filled only by validateSpreadsheet, and process reads
	 * whatever the last validation left in them.
	 */
	private int colNominal;
	private int colCostCentre;
	private int colDebit;
	private int colCredit;
	private int colRef;
	private int colDesc;
	private int colNote;
	private int colDate;
	private int colSource;
	private int colExternalCode;
	
	/**
	 * Source code given to every processed entry unless that row's mapped Source column supplies a
	 * non-empty code; it is replaced whenever a Source is selected in cmbSource.
	 */
	private String nominalSource = "JE" ;
	private DCSComboBoxModel sourceModel = null;
	
	/**
	 * Processing adds each built entry to this journal and puts it in detailLinesMap as a key
	 * whose value is 0, 1 or 2 for ledger N, S or P.
	 */
	ProcessJournal myJournal = null;
	HashMap detailLinesMap = null;
	Depot myDepot = null;
	private File csvFile = null;
	
	/**
	 * initComponents must run before init, because init installs models and listeners on the
	 * widgets that initComponents creates.
	 */
	public DlgLoadTableFromCSV(final ProcessJournal thisJournal, final HashMap aMap)
	{
		this.myJournal = thisJournal;
		this.detailLinesMap = aMap;
		initComponents();
		init();
	}

	private void init()
	{
		this.sourceModel = Source.getComboModel() ;

		cmbSource.setModel(sourceModel) ;
		// initComponents has already attached the item listener, so this selection can reach
		// cmbSourceItemStateChanged and set nominalSource to the journal's own source instead of
		// "JE".
		if (myJournal != null && myJournal.getJournalSource() != null && !myJournal.getJournalSource().isEmpty())
			cmbSource.setSelectedItem(Source.getDescription(myJournal.getJournalSource()));
		
		actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions,false) ;
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
				{
					dispose() ;
				}
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
				{
					handleOK() ;
				}
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// Enter triggers Cancel, not OK, so a stray key press closes the dialog without setting
		// ok.
		this.getRootPane().setDefaultButton(getButtonForAction(CANCEL_ACTION));

		getButtonForAction(OK_ACTION).setName("btnOKaction");
		getButtonForAction(CANCEL_ACTION).setName("btnCANCELaction");
		// Closing the window leaves ok false, so a caller checking ok() treats it the same as
		// Cancel.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
	        public void windowClosing(WindowEvent evt) {
	            setVisible(false);
	            dispose();
	        }
	    });
		
		// Replaces the placeholder grid so the table stays empty until a file is loaded.
		tblSS.setModel(new DefaultTableModel());

		// Each item maps the right-clicked column to the matching field combo, following the order
		// of the combo row.
		addColumnItem("Account", cboNominal);
		addColumnItem("Cost Centre", cboCostCentre);
		addColumnItem("Debit", cboDebit);
		addColumnItem("Credit", cboCredit);
		addColumnItem("Ref", cboRef);
		addColumnItem("Desc", cboDesc);
		addColumnItem("Note", cboNote);
		addColumnItem("Date", cboDate);
		addColumnItem("Source", cboSource);
		addColumnItem("Ext Code", cboExternalCode);
		javax.swing.JMenuItem excludeItem = new javax.swing.JMenuItem("Toggle Exclude");
		excludeItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				toggleExclude();
				tblSS.repaint();
			}
		});
		popup.add(excludeItem);
	}	

	/**
	 * The listener keeps its own combo, so one handler serves all ten field items; it works only
	 * because combo index i names table column i (see setColumnChoices).
	 */
	private void addColumnItem(final String label, final JComboBox combo)
	{
		javax.swing.JMenuItem item = new javax.swing.JMenuItem(label);
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleMouseSelection(combo);
			}
		});
		popup.add(item);
	}

	/**
	 * Lists every table column name at its own index but blanks slot 0, which then means
	 * "unmapped". With three table columns, each combo shows blank, the name of column 1 and the
	 * name of column 2, so choosing the last gives index 2. Each combo gets its own model, so
	 * selections stay independent, and any earlier mapping is lost.
	 */
	private void setColumnChoices(final JComboBox[] combos)
	{
		javax.swing.table.TableModel tm = tblSS.getModel();
		String[] names = new String[tm.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = (i == 0) ? "" : tm.getColumnName(i);
		for (int i = 0; i < combos.length; i++)
			combos[i].setModel(new javax.swing.DefaultComboBoxModel(names));
	}

	/**
	 * Lets the caller lock or unlock the journal-wide source choice.
	 */
	public void setSourceEditable(final boolean aFlag)
	{
		cmbSource.setEnabled(aFlag);
	}
	
	/**
	 * True only after OK; Cancel and closing the window leave it false.
	 */
	public boolean ok()
	{
		return ok ;
	}

	/**
	 * Only sets the flag and closes. Lines added by Process are already in the journal and stay
	 * there whichever button ends the dialog.
	 */
	private void handleOK()
	{
		ok = true ;
		this.dispose() ;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		popup = new JPopupMenu();
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		buttonGroup3 = new javax.swing.ButtonGroup();
		buttonGroup4 = new javax.swing.ButtonGroup();
		buttonGroup5 = new javax.swing.ButtonGroup();
		buttonGroup6 = new javax.swing.ButtonGroup();
		buttonGroup7 = new javax.swing.ButtonGroup();
		buttonGroup8 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		progress = new javax.swing.JProgressBar();
		pnlComboBoxes = new javax.swing.JPanel();
		cboRef = new javax.swing.JComboBox();
		cboNominal = new javax.swing.JComboBox();
		jLabel9 = new javax.swing.JLabel();
		jLabel20 = new javax.swing.JLabel();
		jLabel21 = new javax.swing.JLabel();
		cboDebit = new javax.swing.JComboBox();
		jLabel10 = new javax.swing.JLabel();
		cboCostCentre = new javax.swing.JComboBox();
		jLabel22 = new javax.swing.JLabel();
		cboCredit = new javax.swing.JComboBox();
		jLabel23 = new javax.swing.JLabel();
		cboDesc = new javax.swing.JComboBox();
		jLabel24 = new javax.swing.JLabel();
		cboNote = new javax.swing.JComboBox();
		jLabel25 = new javax.swing.JLabel();
		cboDate = new javax.swing.JComboBox();
		jLabel26 = new javax.swing.JLabel();
		cboSource = new javax.swing.JComboBox();
		jLabel11 = new javax.swing.JLabel();
		cboExternalCode = new javax.swing.JComboBox();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblSS = new javax.swing.JTable();
		panelTop = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		txtFile = new javax.swing.JTextField();
		btnPick = new javax.swing.JButton();
		btnValidate = new javax.swing.JButton();
		btnProcess = new javax.swing.JButton();
		JLabel lblSource = new JLabel();
		cmbSource = new javax.swing.JComboBox();

		// DCSDialog close behaviour; init's window listener also hides and disposes.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel1.add(progress, gridBagConstraints1);

		pnlComboBoxes.setLayout(new java.awt.GridBagLayout());

		// These placeholder item lists are replaced by setColumnChoices once a CSV is loaded.
		cboRef.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(cboRef, gridBagConstraints1);

		cboNominal.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(cboNominal, gridBagConstraints1);

		jLabel9.setText("Account");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(jLabel9, gridBagConstraints1);

		jLabel20.setText("Ref");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(jLabel20, gridBagConstraints1);

		jLabel21.setText("Debit");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(jLabel21, gridBagConstraints1);

		cboDebit.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(cboDebit, gridBagConstraints1);

		jLabel10.setText("Cost Centre");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(jLabel10, gridBagConstraints1);

		cboCostCentre.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(cboCostCentre, gridBagConstraints1);

		jLabel22.setText("Credit");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(jLabel22, gridBagConstraints1);

		cboCredit.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(cboCredit, gridBagConstraints1);

		jLabel23.setText("Desc");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(jLabel23, gridBagConstraints1);

		cboDesc.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(cboDesc, gridBagConstraints1);

		jLabel24.setText("Note");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(jLabel24, gridBagConstraints1);

		cboNote.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(cboNote, gridBagConstraints1);

		jLabel25.setText("Date");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(jLabel25, gridBagConstraints1);

		cboDate.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(cboDate, gridBagConstraints1);

		jLabel26.setText("Source");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 8;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(jLabel26, gridBagConstraints1);

		cboSource.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 9;
		gridBagConstraints1.gridy = 0;
		pnlComboBoxes.add(cboSource, gridBagConstraints1);

		jLabel11.setText("Ext Code");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 8;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(jLabel11, gridBagConstraints1);

		cboExternalCode.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 9;
		gridBagConstraints1.gridy = 1;
		pnlComboBoxes.add(cboExternalCode, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		jPanel1.add(pnlComboBoxes, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
		getContentPane().add(jPanel1, gridBagConstraints2);

		// Placeholder grid, replaced in init and again by load.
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
		// Columns keep their own widths, so a wide CSV scrolls sideways instead of being squeezed
		// to fit.
		tblSS.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		tblSS.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblSSMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblSS);

		java.awt.GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		// Internal padding gives the table a large minimum area in the layout.
		gridBagConstraints3.ipadx = 934;
		gridBagConstraints3.ipady = 260;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		getContentPane().add(jScrollPane1, gridBagConstraints3);

		panelTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel3.setText("File");
		panelTop.add(jLabel3);

		txtFile.setColumns(50);
		// The path can only be set through the file chooser, so this text always matches csvFile.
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
		// Disabled until a file has loaded, so handleValidate never runs against a null model.
		btnValidate.setEnabled(false);
		btnValidate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnValidateActionPerformed(evt);
			}
		});

		panelTop.add(btnValidate);

		btnProcess.setText("Process");
		// Enabled only by a successful validation, which keeps process from reading col* fields
		// that validation has not set.
		btnProcess.setEnabled(false);
		btnProcess.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnProcessActionPerformed(evt);
			}
		});

		panelTop.add(btnProcess);

		lblSource.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		lblSource.setText("Source");
		lblSource.setMaximumSize(null);
		lblSource.setMinimumSize(null);
		lblSource.setPreferredSize(null);
		panelTop.add(lblSource);

		cmbSource.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		cmbSource.setMaximumSize(new java.awt.Dimension(150, 20));
		cmbSource.setMinimumSize(new java.awt.Dimension(150, 20));
		cmbSource.setPreferredSize(new java.awt.Dimension(150, 20));
		cmbSource.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cmbSourceItemStateChanged(evt);
			}
		});

		cmbSource.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbSourceActionPerformed(evt);
			}
		});

		panelTop.add(cmbSource);

		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
		getContentPane().add(panelTop, gridBagConstraints2);

		pack();
	}

	/**
	 * Acts only on a single right-click, recording the cell under the pointer. The popup appears
	 * only for columns above 0, because column 0 can never be chosen as a mapping.
	 */
	private void tblSSMouseClicked(java.awt.event.MouseEvent evt)
	{
		if(evt.getClickCount() == 1 && java.awt.event.MouseEvent.BUTTON3 == evt.getButton())
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());
			if (currentCol > 0)	popup.show(tblSS, evt.getX(), evt.getY()) ;
		}
	}

	private void btnPickActionPerformed(ActionEvent evt)
	{
		handleChooseFile();
	}
	
	private void btnValidateActionPerformed(ActionEvent evt)
	{
		handleValidate();
	}
	
	private void btnProcessActionPerformed(ActionEvent evt)
	{
		handleProcess();
	}
	
	/**
	 * Reacts only to SELECTED events and ignores the matching deselection; stores the selected
	 * Source's code for use as the default entry source.
	 */
	private void cmbSourceItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED && sourceModel.getSelectedShadow() != null)
		{
			Source selected = (Source)sourceModel.getSelectedShadow();
			nominalSource = selected.getCod() ;
		}
	}
	
	private void cmbSourceActionPerformed(ActionEvent evt)
	{
		
	}
	
	/**
	 * Called from the load worker. The delimiter is always a comma. Installing the new table model
	 * and rebuilding the combos discards any earlier column mapping and exclusions.
	 */
	private void load()
	{
		this.boldFont = tblSS.getFont().deriveFont(Font.BOLD);
        String delimiter = ","; 
		model = new CSVModel(csvFile, delimiter);		
        tblSS.setModel(model.getTableModel());
		setColumnChoices(new JComboBox[]{cboNominal, cboCostCentre, cboDebit, cboCredit, cboRef, cboDesc, cboNote, cboDate, cboSource, cboExternalCode});
	}
	
	/**
	 * Cancelling the chooser changes nothing; approving stores the file, shows its path and starts
	 * the load worker, whose finished step enables Validate.
	 */
	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		FileFilter filter = new MyFilter(".*\\.csv.*", "CSV Files");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			csvFile = chooser.getSelectedFile();
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			MyLoadWroker w = new MyLoadWroker();
			w.start();
		}	
	}

	/**
	 * Process is disabled before validating and re-enabled only if validateSpreadsheet returns, so
	 * a thrown mapping error leaves it disabled. Bad rows do not throw; they are marked ignored.
	 */
	private void handleValidate()
	{
		try
		{
			this.progress.setMinimum(0);
			this.progress.setMaximum(model.getRowCount());
			this.progress.setValue(0);
			btnProcess.setEnabled(false);
			validateSpreadsheet();
			btnProcess.setEnabled(true);
		}
		catch (JDataUserException e) 
		{
			Helper.errorMessage(null, e, "Validation Problem");
		}
	}
	
	/**
	 * Process stays disabled after starting, because the worker has no finished step; running it
	 * again needs a fresh successful validation.
	 */
	private void handleProcess()
	{
		progress.setMinimum(0);
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		
		btnProcess.setEnabled(false);
		MyProcessWorker w = new MyProcessWorker();
		w.start();
	}
			
	/**
	 * construct loads the CSV, then finished enables Validate and puts the file path in the title.
	 */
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
			setTitle("Product Import <" + txtFile.getText() + ">");
		}
	}
	
	/**
	 * Runs process; nothing is re-enabled or reported when it ends.
	 */
	private class MyProcessWorker extends SwingWorker
	{
		public Object construct()
		{
			process();
			return null;
		}
	}
	
	/**
	 * accept lowercases the name and requires a whole-name regex match, so "Ledger.CSV" and
	 * "x.csv.old" are both listed; directories always show so the user can browse.
	 */
	private class MyFilter extends FileFilter 
	{
		private String extensions = "";
		private String desc = "";

		private MyFilter(final String extensions, final String desc) 
		{
			this.extensions = extensions;
			this.desc = desc;
		}

		public boolean accept(File f) 
		{
			return f.isDirectory() || f.getName().toLowerCase().matches(extensions);
		}

		public String getDescription() 
		{
			return desc;
		}
	}
	
	private static void match(final String expr, final String target)
	{ 
		System.out.println("Matching[" + expr + "] in [" + target + "] ->" + target.matches(expr));
	}
	
	/**
	 * Checks the account and external-code mappings first and throws before reading the other
	 * combos, so on failure the remaining col* fields keep their earlier values.
	 */
	private void validateSpreadsheet() throws JDataUserException
	{
		// Check the the selection
		colNominal = cboNominal.getSelectedIndex() ;
		colExternalCode = cboExternalCode.getSelectedIndex() ;
		if (colNominal == 0 && colExternalCode == 0)
			throw new JDataUserException("You must select an account column or external code to update details");
		colCostCentre = cboCostCentre.getSelectedIndex() ;
		colDebit = cboDebit.getSelectedIndex() ;
		colCredit = cboCredit.getSelectedIndex() ;
		colDesc = cboDesc.getSelectedIndex() ;
		colRef = cboRef.getSelectedIndex() ;
		colNote = cboNote.getSelectedIndex() ;
		colDate = cboDate.getSelectedIndex() ;
		colSource = cboSource.getSelectedIndex() ;
		validateCodes();
	}

	/**
	 * Checks every row not already ignored and marks failing rows ignored. Rows are never
	 * un-ignored here, so a row rejected earlier stays excluded until toggled by hand, even if a
	 * later validation would pass it.
	 */
	private void validateCodes() throws JDataUserException
	{
		String errorMessage = null ;
		int count = 0;
		for(int row = 0; row < model.getRowCount(); row++)
		{
			// Counts every row, ignored ones too, so the progress value is row position plus one.
			count++;

			if (!model.isIgnored(row))
			{
				SwingUtilities.invokeLater(new UpdateProgress(count));
				boolean rowValid = true;
				Nominal nom = null;

				// External-code path. A leaf match sets nom and skips the account-column lookup
				// below; a parent match is invalid. When no match is found or the code is empty, a
				// mapped account column is used instead.
				if (colExternalCode > 0)
				{
					String externalCode = model.getStringFromModel(row, colExternalCode);			
					if (!externalCode.isEmpty())
					{
						try
						{
							nom = Nominal.findbyExternalCode(externalCode);
							if (!nom.isLeaf())
							{
								errorMessage = "Account Code is a parent account!";
								rowValid = false;
							}
						}
						catch (JDataNotFoundException not)
						{
							// Try to revert to the original account code 
							if (colNominal > 0)
							{
								String nominalCode = model.getStringFromModel(row, colNominal);
								if (nominalCode.isEmpty())
								{
									errorMessage = "Account Code empty!";
									rowValid = false;
								}
							}
							else
							{
								errorMessage = "Account Code not found!";
								rowValid = false;
							}
						}
					}
					else if (colNominal > 0)
					{
						String nominalCode = model.getStringFromModel(row, colNominal);
						if (nominalCode.isEmpty())
						{
							errorMessage = "Account Code empty!";
							rowValid = false;
						}
					}
				}
				// Reached when no external code matched. Tries, in turn, a nominal account, a
				// customer in the current depot and a supplier; the row is invalid only if all
				// three fail. A nominal match must still be a leaf.
				if (nom == null && colNominal > 0)
				{
					String nominalCode = model.getStringFromModel(row, colNominal);
					if (nominalCode.isEmpty())
					{
						errorMessage = "Account Code empty!";
						rowValid = false;
					}
					else
					{
						try
						{
							nom = Nominal.findbyPK(nominalCode);
							if (!nom.isLeaf())
							{
								errorMessage = "Account Code is a parent account!";
								rowValid = false;
							}
						}
						catch (JDataNotFoundException not)
						{
							try
							{
								Customer.findbyLocationCust(SystemInfo.getDepot().getAcdepot(), nominalCode);
							}
							catch (JDataNotFoundException not1)
							{
								try
								{
									Supplier.findbyPK(nominalCode);
								} 
								catch (JDataNotFoundException not2)
								{
									errorMessage = "Account Code not found!";
									rowValid = false;
								}
							}
						}
					}
				}
				// Cost centre and source cells are checked only when mapped and non-empty; a blank
				// cell passes.
				if (colCostCentre != 0)
				{
					String ccCode = model.getStringFromModel(row, colCostCentre);			
					if (!ccCode.isEmpty())
					{
						CostCentre cc = null;
						try
						{
							cc = CostCentre.findbyPK(ccCode);
						}
						catch (JDataNotFoundException not)
						{
							errorMessage = "Cost Centre not found!";
							rowValid = false;
						}
					}
				}
				if (colSource != 0)
				{
					String sourceCode = model.getStringFromModel(row, colSource);			
					if (!sourceCode.isEmpty())
					{
						Source src = null;
						try
						{
							src = Source.findbyPK(sourceCode);
						}
						catch (JDataNotFoundException not)
						{
							errorMessage = "Source not found!";
							rowValid = false;
						}
					}
				}
				// Applies only when both amount columns are mapped: debit 10 with credit 0 passes,
				// debit 10 with credit 5 is rejected.
				if (colDebit != 0 && colCredit != 0 && model.getBigDecimalFromModel(row, colDebit).compareTo(ZERO) != 0 && model.getBigDecimalFromModel(row, colCredit).compareTo(ZERO) != 0)
				{
					errorMessage = "Both Debit and Credit values!";
					rowValid = false;
				}
				if (!rowValid)
					model.setIgnored(row,  true);
			}
		}	
	}
	
	/**
	 * Sets the combo to the right-clicked column's index; columns below 1 are ignored because slot
	 * 0 means unmapped.
	 */
	private void handleMouseSelection(JComboBox combo)
	{
		System.out.println("current:" + currentCol);
		if(currentCol < 1)  return;
		combo.setSelectedIndex(currentCol);
	}
	
	/**
	 * Keeps the count from the moment it was made, so each queued update shows the row it was made
	 * for when it runs through invokeLater.
	 */
	private class UpdateProgress implements Runnable
	{
		private int current;
		private UpdateProgress(final int current)
		{
			this.current = current;
		}
		public void run()
		{
			progress.setValue(current);
		}
	}
	
	
	/**
	 * Builds one entry per non-ignored row, using the mapping left by the last validation. The
	 * account lookups follow the same order as validation. A row whose code matches no account,
	 * customer or supplier is skipped without any message.
	 */
	private void process()
	{
		int count = 0;
		for(int row = 0; row < model.getRowCount(); row++)
		{
			count++;
			if (!model.isIgnored(row))
			{
				SwingUtilities.invokeLater(new UpdateProgress(count));
				JournalDetailEntry thisEntry = new JournalDetailEntry();
				thisEntry.setDate(this.myJournal.getJournalDate());
				thisEntry.setSource(this.nominalSource);
				
				Nominal nom = null;
				
				// A match by external code posts to the nominal ledger ("N") under that account's
				// own code. When the code is not found, nom stays null and the account column is
				// tried below.
				if (colExternalCode > 0)
				{
					String externalCode = model.getStringFromModel(row, colExternalCode);			
					try
					{
						nom = Nominal.findbyExternalCode(externalCode);
						thisEntry.setLedger("N");
						thisEntry.setCode(nom.getCod());
					}
					catch (JDataNotFoundException not)
					{
						
					}
				}
				if (nom == null)
				{
					String nominalCode = model.getStringFromModel(row, colNominal);
					try
					{
						nom = Nominal.findbyPK(nominalCode);
						thisEntry.setLedger("N");
						thisEntry.setCode(nominalCode);
					}
					catch (JDataNotFoundException not)
					{
						try
						{
							// A customer code posts to the sales ledger ("S") against the reserved
							// "debtors" nominal account. A supplier code posts to the purchase
							// ledger ("P") against that supplier's credit-control account. In both
							// cases the row's code becomes the entry code.
							Customer cust = Customer.findbyLocationCust(SystemInfo.getDepot().getAcdepot(), nominalCode) ;
							ReservedAccount debtors = ReservedAccount.findByKeyName("debtors");
							nom = Nominal.findbyPK(debtors.getAccountCode());
							thisEntry.setLedger("S");
							thisEntry.setDepot(cust.getDepot()) ;
							thisEntry.setCode(cust.getCod()) ;
							thisEntry.setAccountDescription(cust.getName());
						}
						catch (JDataNotFoundException not2)
						{
							Supplier supp = null;
							try 
							{
								supp = Supplier.findbyPK(nominalCode) ;
								nom = Nominal.findbyPK(supp.getCreditControl());
								thisEntry.setLedger("P");
								thisEntry.setSupplier(supp);
								thisEntry.setCode(supp.getCod());
								thisEntry.setAccountDescription(supp.getNam());
							}
							catch (JDataNotFoundException not3)
							{
								
							}
						}
					}
				}
				if (nom != null)
				{
					// An unknown cost-centre code is dropped to empty instead of rejecting the
					// row.
					String ccCode = "" ;
					if (colCostCentre != 0)
					{
						ccCode = model.getStringFromModel(row, colCostCentre);			
						if (!ccCode.isEmpty())
						{
							CostCentre cc = null;
							try
							{
								cc = CostCentre.findbyPK(ccCode);
							}
							catch (JDataNotFoundException not)
							{
								ccCode = "" ;
							}
						}
					}					
					// Ok record it
					if (nom.isTrading())
					{
						if (ccCode.isEmpty())
							ccCode = SystemInfo.getDepot().getCostCentre();
					}
					else
					{
						ccCode = "" ;
					}
					if (colSource != 0)
					{
						String sourceCode = model.getStringFromModel(row, colSource);			
						if (!sourceCode.isEmpty())
							thisEntry.setSource(sourceCode);
					}
					// Create the entry
					thisEntry.setNominal(nom);
					if (!ccCode.isEmpty())
						thisEntry.setCC_(ccCode);
					else thisEntry.setCC(null);
					// An unmapped amount column counts as zero.
					BigDecimal debitAmount = BigDecimal.ZERO ;
					if (colDebit != 0)
						debitAmount = model.getBigDecimalFromModel(row, colDebit);
					BigDecimal creditAmount = BigDecimal.ZERO ;
					if (colCredit != 0)
						creditAmount = model.getBigDecimalFromModel(row, colCredit);
					// A negative debit becomes a credit and replaces any credit-column value:
					// debit -25.00 with credit 3.00 becomes debit 0, credit 25.00. Negative
					// credits are left as they are.
					if (debitAmount.compareTo(ZERO)<0)
					{
						creditAmount = debitAmount.abs();
						debitAmount = BigDecimal.ZERO;
					}
					thisEntry.setCreditAmount(creditAmount);
					thisEntry.setDebitAmount(debitAmount);
					// The home-currency amount copies whichever side isDebit picks; currency is
					// always the base currency.
					if (thisEntry.isDebit())
					{
						thisEntry.setHomeCurrencyAmount(thisEntry.getDebitAmount());
					}
					else
					{
						thisEntry.setHomeCurrencyAmount(thisEntry.getCreditAmount());
					}
					
					SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");
					if (colRef > 0)
						thisEntry.setReference(model.getStringFromModel(row, colRef));
					if (colDesc > 0)
						thisEntry.setDescription(model.getStringFromModel(row, colDesc));
					if (colNote > 0)
						thisEntry.setNoteText(model.getStringFromModel(row, colNote));
					thisEntry.setDate(this.myJournal.getJournalDate());
					// Uses the row's date when it parses as day/month/year; an empty or
					// unparseable cell keeps the journal date set just before.
					if (colDate > 0)
					{
						try
						{
							Date aDate = aFormat.parse(model.getStringFromModel(row, colDate));
							thisEntry.setDate(aDate);
						}
						catch (Exception e)
						{}
					}
					thisEntry.setCurrency(SystemInfo.getBaseCurrency());
					
					myJournal.addNewLine(thisEntry);
					// Ledger "S" is stored as 1, "P" as 2 and anything else, including "N", as 0.
					int ledgerType = 0;
					if (thisEntry.getLedger().equalsIgnoreCase("S"))
					{
						ledgerType = 1;
					}
					else if (thisEntry.getLedger().equalsIgnoreCase("P"))
					{
						ledgerType = 2;
						
					}
					detailLinesMap.put(thisEntry, ledgerType);
				}
			}
		}
	}
	
	/**
	 * Does nothing if the last right-click missed every row. Otherwise it flips the row's ignored
	 * flag, which both validation and processing honour.
	 */
	private void toggleExclude()
	{
		if (currentRow == -1) return;
		model.setIgnored(currentRow, !model.isIgnored(currentRow));
	}
	
	private BigDecimal objectToBigDecimal(final Object obj)
	{
		if(obj == null) return BigDecimal.ZERO;
		if(obj instanceof Integer)
		{
			Integer i = (Integer)obj;
			return BigDecimal.valueOf(i.doubleValue());
		}
		else
		{
			return (BigDecimal)obj;
		}
	}
	
	private String objectToString(final Object obj)
	{
		if(obj == null) return "";
		return obj.toString();
	}
	
	private javax.swing.JButton btnPick;
	private javax.swing.JButton btnProcess;
	private javax.swing.JButton btnValidate;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.ButtonGroup buttonGroup3;
	private javax.swing.ButtonGroup buttonGroup4;
	private javax.swing.ButtonGroup buttonGroup5;
	private javax.swing.ButtonGroup buttonGroup6;
	private javax.swing.ButtonGroup buttonGroup7;
	private javax.swing.ButtonGroup buttonGroup8;
	private javax.swing.JComboBox cboCostCentre;
	private javax.swing.JComboBox cboCredit;
	private javax.swing.JComboBox cboDate;
	private javax.swing.JComboBox cboDebit;
	private javax.swing.JComboBox cboDesc;
	private javax.swing.JComboBox cboExternalCode;
	private javax.swing.JComboBox cboNominal;
	private javax.swing.JComboBox cboNote;
	private javax.swing.JComboBox cboRef;
	private javax.swing.JComboBox cboSource;
	private javax.swing.JComboBox cmbSource;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel22;
	private javax.swing.JLabel jLabel23;
	private javax.swing.JLabel jLabel24;
	private javax.swing.JLabel jLabel25;
	private javax.swing.JLabel jLabel26;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel panelTop;
	private javax.swing.JPanel pnlComboBoxes;
	/**
	 * Holds the ten field-mapping items followed by Toggle Exclude; tblSSMouseClicked shows it
	 * only over columns above 0.
	 */
	private javax.swing.JPopupMenu popup;
	/**
	 * Its range is reset to the row count before each validation or processing run.
	 */
	private javax.swing.JProgressBar progress;
	private javax.swing.JTable tblSS;
	private javax.swing.JTextField txtFile;
	
}
