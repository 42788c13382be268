/*
 * Imports journal lines from a spreadsheet into a journal that the caller passes in. The user
 * picks a file, which is loaded into a SpreadsheetModel shown in the table. A header row is
 * scanned to map columns to fields, and the user can remap columns or exclude rows from a
 * right-click popup. Validate copies the combo selections into column indices and marks each row
 * that fails a lookup as ignored. Only then is Process enabled, which turns each remaining row
 * whose account resolves into a JournalDetailEntry, adds it to the journal and records a ledger
 * type in the caller's map. The ignored flag on model rows is the state shared by these steps, and
 * OK only sets the flag read by ok().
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
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Holds, for one import, the loaded spreadsheet, the column mapping and references to the caller's
 * journal and map.
 */
public class DlgJournalFromSpreadSheet extends DCSDialog
{
	// Persistence keys
	private static final String PAGENAME = DlgJournalFromSpreadSheet.class.toString();

	/**
	 * Amounts are compared with compareTo rather than equals, so scale does not matter: 0.00 and 0
	 * both count as zero.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf( 0 );

	private Font boldFont = null;

	/**
	 * Column and row under the last right-click. Both are -1 until one happens, and JTable also
	 * returns -1 for a point outside any column or row.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	/**
	 * Built from the chosen file by load(). Validate is enabled only when the load finishes, so
	 * the later steps never see it null.
	 */
	private SpreadsheetModel model = null;

	private Action[] actions; // The current actions
	/**
	 * Set only by handleOK; closing through Cancel or the window leaves it false.
	 */
	private boolean ok = false;


	/**
	 * Table column indices for each field, where 0 means not mapped, since column 0 is never
	 * offered: scanHeader starts at 1, and the popup and handleMouseSelection refuse it.
	 * scanHeader sets some of these from header text, but validateSpreadsheet overwrites them from
	 * the combo boxes, so the combos decide what process() uses.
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
	 * Default source code for every line. It is replaced by the code of the Source picked in
	 * cmbSource, and a non-empty Source cell overrides it for that row.
	 */
	private String nominalSource = "JE";
	private DCSComboBoxModel sourceModel = null;
	
	/**
	 * Journal that processed lines are appended to; its date is also the default line date.
	 */
	ProcessJournal myJournal = null;
	/**
	 * Caller's map, filled by process() with each new entry mapped to an Integer ledger type: 0
	 * for nominal, 1 for S and 2 for P.
	 */
	HashMap detailLinesMap = null;
	Depot myDepot = null;


	/*
	 * Constructor
	 */
	public DlgJournalFromSpreadSheet( ProcessJournal thisJournal, HashMap aMap)
	{
		// The journal and map are kept by reference, so process() changes what the caller holds.
		// initComponents must run before init, because init configures the widgets it creates.
		myJournal = thisJournal;
		detailLinesMap = aMap;
		initComponents();
		init();
	}


	/*
	 * Common initialisation
	 */
	private void init()
	{
		// Fills the source combo. If the journal already has a source, its description is
		// selected, and the item listener attached in initComponents is already in place to copy
		// that source's code into nominalSource.
		sourceModel = Source.getComboModel();
		cmbSource.setModel(sourceModel);
		if (myJournal != null && myJournal.getJournalSource() != null && !myJournal.getJournalSource().isEmpty())
		{
			cmbSource.setSelectedItem(Source.getDescription(myJournal.getJournalSource()));
		}
		// OK only closes the dialog with ok() true. Lines are added to the journal by Process, not
		// by OK.
		actions = new Action[]{ OK_ACTION, CANCEL_ACTION };		
		
		
		super.setActions( actions, false ); 
		super.addActionListener( new ActionListener()
		{
			public  void actionPerformed( ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction( e, CANCEL_ACTION))
					dispose();
				else if (DCSDialog.isEventFiredByAction( e, OK_ACTION))
					handleOK();
			}});

		super.makeCancellable( getButtonForAction( CANCEL_ACTION) );

		// Set a non-default button so we don't save until enter or click "save"
		this.getRootPane().setDefaultButton( getButtonForAction( CANCEL_ACTION) );

		getButtonForAction(OK_ACTION).setName( "btnOKaction" );
		getButtonForAction(CANCEL_ACTION).setName( "btnCANCELaction" );


		// Window closing event
		addWindowListener(new java.awt.event.WindowAdapter() {
			// Closing the window disposes without setting ok, the same outcome as Cancel.
			public void windowClosing(WindowEvent evt) {

				setVisible(false);
				dispose();
			}
		});

		// Replaces the designer's placeholder four-by-four table with an empty one until a file is
		// loaded.
		this.tblSS.setModel( new DefaultTableModel());

		// The right-click popup gets one item per mapping combo, in this order, followed by Toggle
		// Exclude. Choosing an item maps the clicked column to that field.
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
	 * Adds a popup item that selects the last right-clicked column in the given combo. The combo
	 * index doubles as the table column index, so right-clicking column 4 and choosing Debit makes
	 * cboDebit show index 4.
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
	 * Lets the caller lock the Source combo, which keeps nominalSource at whatever init selected.
	 */
	public void setSourceEditable(boolean aFlag)
	{
		this.cmbSource.setEnabled(aFlag);
	}	

	/**
	 * True only after the OK button was used.
	 */
	public boolean ok()
	{
		return ok;
	}


	private void handleOK()
	{
		ok = true;
		dispose();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        popup = new javax.swing.JPopupMenu();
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
        cboRef = new javax.swing.JComboBox<>();
        cboNominal = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        cboDebit = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        cboCostCentre = new javax.swing.JComboBox<>();
        jLabel22 = new javax.swing.JLabel();
        cboCredit = new javax.swing.JComboBox<>();
        jLabel23 = new javax.swing.JLabel();
        cboDesc = new javax.swing.JComboBox<>();
        jLabel24 = new javax.swing.JLabel();
        cboNote = new javax.swing.JComboBox<>();
        jLabel25 = new javax.swing.JLabel();
        cboDate = new javax.swing.JComboBox<>();
        jLabel26 = new javax.swing.JLabel();
        cboSource = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        cboExternalCode = new javax.swing.JComboBox<>();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblSS = new javax.swing.JTable();
        panelTop = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtFile = new javax.swing.JTextField();
        btnPick = new javax.swing.JButton();
        btnValidate = new javax.swing.JButton();
        btnProcess = new javax.swing.JButton();
        javax.swing.JLabel lblSource = new javax.swing.JLabel();
        cmbSource = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(progress, gridBagConstraints1);

        pnlComboBoxes.setLayout(new java.awt.GridBagLayout());

        // Placeholder items; load() replaces each combo's model with the spreadsheet's column
        // list.
        cboRef.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        pnlComboBoxes.add(cboRef, gridBagConstraints1);

        cboNominal.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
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

        cboDebit.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        pnlComboBoxes.add(cboDebit, gridBagConstraints1);

        jLabel10.setText("Cost Centre");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(jLabel10, gridBagConstraints1);

        cboCostCentre.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(cboCostCentre, gridBagConstraints1);

        jLabel22.setText("Credit");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(jLabel22, gridBagConstraints1);

        cboCredit.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(cboCredit, gridBagConstraints1);

        jLabel23.setText("Desc");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(jLabel23, gridBagConstraints1);

        cboDesc.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(cboDesc, gridBagConstraints1);

        jLabel24.setText("Note");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(jLabel24, gridBagConstraints1);

        cboNote.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(cboNote, gridBagConstraints1);

        jLabel25.setText("Date");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        pnlComboBoxes.add(jLabel25, gridBagConstraints1);

        cboDate.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        pnlComboBoxes.add(cboDate, gridBagConstraints1);

        jLabel26.setText("Source");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 0;
        pnlComboBoxes.add(jLabel26, gridBagConstraints1);

        cboSource.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 0;
        pnlComboBoxes.add(cboSource, gridBagConstraints1);

        jLabel11.setText("Ext Code");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(jLabel11, gridBagConstraints1);

        cboExternalCode.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 1;
        pnlComboBoxes.add(cboExternalCode, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(pnlComboBoxes, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(jPanel1, gridBagConstraints1);

        // Placeholder data, replaced first by init and then by load().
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
        // Auto-resize is off, so a wide spreadsheet scrolls horizontally inside the scroll pane
        // instead of squeezing its columns.
        tblSS.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblSS.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblSSMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblSS);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 934;
        gridBagConstraints1.ipady = 260;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jScrollPane1, gridBagConstraints1);

        panelTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText("File");
        panelTop.add(jLabel3);

        txtFile.setColumns(50);
        // Read-only: the path is set only from the file chooser, and load() reads it back from
        // here.
        txtFile.setEditable(false);
        panelTop.add(txtFile);

        btnPick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
        btnPick.setPreferredSize(new java.awt.Dimension(21, 21));
        btnPick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPickActionPerformed(evt);
            }
        });
        panelTop.add(btnPick);

        btnValidate.setText("Validate");
        // Validate and Process start disabled. Validate is enabled when a load finishes, and
        // Process when validation passes.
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

        lblSource.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblSource.setText("Source");
        lblSource.setMaximumSize(null);
        lblSource.setMinimumSize(null);
        lblSource.setPreferredSize(null);
        panelTop.add(lblSource);

        cmbSource.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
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

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add(panelTop, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	/**
	 * Reacts only to a single right-click (BUTTON3). It records the cell under the pointer for the
	 * popup actions and shows no popup for column 0 or for a point outside any column (-1).
	 */
	private void tblSSMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblSSMouseClicked
		{//GEN-HEADEREND:event_tblSSMouseClicked
		if( evt.getClickCount() == 1 && evt.BUTTON3 == evt.getButton())
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());

			if (currentCol > 0)
			{
				popup.show( tblSS, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblSSMouseClicked

	private void btnPickActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnPickActionPerformed
	{//GEN-HEADEREND:event_btnPickActionPerformed
		handleChooseFile();
	}//GEN-LAST:event_btnPickActionPerformed

	private void btnValidateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnValidateActionPerformed
	{//GEN-HEADEREND:event_btnValidateActionPerformed
		handleValidate();
	}//GEN-LAST:event_btnValidateActionPerformed

	private void btnProcessActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnProcessActionPerformed
	{//GEN-HEADEREND:event_btnProcessActionPerformed
		handleProcess();
	}//GEN-LAST:event_btnProcessActionPerformed

	private void cmbSourceItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_cmbSourceItemStateChanged
	{//GEN-HEADEREND:event_cmbSourceItemStateChanged

		// Only SELECTED events count, because changing the selection also fires a DESELECTED event
		// for the old item. When the model gives no selected Source, nominalSource keeps its
		// previous value.
		if (evt.getStateChange() == ItemEvent.SELECTED && sourceModel.getSelectedShadow() != null)
		{
			Source selected = (Source) sourceModel.getSelectedShadow();
			this.nominalSource = selected.getCod();
		}
	}//GEN-LAST:event_cmbSourceItemStateChanged

	private void cmbSourceActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmbSourceActionPerformed
	{//GEN-HEADEREND:event_cmbSourceActionPerformed
	}//GEN-LAST:event_cmbSourceActionPerformed

	/**
	 * Replaces the table model with one read from the path in txtFile and points every mapping
	 * combo at the model's column list. scanHeader must run after this, because it selects combo
	 * indices by column number and needs those models in place.
	 */
	private void load()
	{
		boldFont = this.tblSS.getFont().deriveFont( Font.BOLD );
		model = new SpreadsheetModel( txtFile.getText() );
		this.tblSS.setModel( model );
		Helper.fixTable( this.tblSS, "0=30" );

		// String cells are drawn with the model's own renderer.
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);

		cboNominal.setModel(model.getColumnComboModel());
		cboCostCentre.setModel(model.getColumnComboModel());
		cboDebit.setModel(model.getColumnComboModel());
		cboCredit.setModel(model.getColumnComboModel());
		cboDesc.setModel(model.getColumnComboModel());
		cboRef.setModel(model.getColumnComboModel());
		cboNote.setModel(model.getColumnComboModel());
		cboDate.setModel(model.getColumnComboModel());
		cboSource.setModel(model.getColumnComboModel());
		cboExternalCode.setModel(model.getColumnComboModel());

		scanHeader();
	}

	/**
	 * Scans the first row for known column headers and<br>
	 * maps each recognised column to its field.
	 */
	private void scanHeader()
	{
		// Only row 0 is inspected, starting at column 1. Cells are trimmed and uppercased, so "
		// cost centre " maps the Cost Centre field. Each header is checked on its own, so a later
		// column with the same header replaces the earlier mapping. Any match marks row 0 ignored,
		// so the header is neither validated nor processed; when nothing matches, row 0 is treated
		// as data.
		for( int col=1; col < model.getColumnCount(); col++)
		{
			Object o = model.getValueAt( 0, col);
			if ((o != null) && (o instanceof String))
			{
				String s = ((String)o).trim().toUpperCase();
				
				if (s.equals("ACCOUNT"))
				{
					colNominal = col;
					cboNominal.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
				
				if (s.equals("COST CENTRE"))
				{
					colCostCentre = col;
					cboCostCentre.setSelectedIndex(col);
					model.setIgnored(0,true);
				}

				if (s.equals("DEBIT"))
				{
					colDebit = col;
					cboDebit.setSelectedIndex(col);
					model.setIgnored(0,true);
				}

				if (s.equals("CREDIT"))
				{
					colCredit = col;
					cboCredit.setSelectedIndex(col);
					model.setIgnored(0,true);
				}

				if (s.equals("DESC"))
				{
					colDesc = col;
					cboDesc.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
				
				if (s.equals("REF"))
				{
					colRef = col;
					cboRef.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
				if (s.equals("NOTE"))
				{
					colNote = col;
					cboNote.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
				if (s.equals("DATE"))
				{
					colDate = col;
					cboDate.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
				if (s.equals("SOURCE"))
				{
					colSource = col;
					cboSource.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
				// The external-code column is recognised by the header EXTERNAL, not by the
				// popup's "Ext Code" label.
				if (s.equals("EXTERNAL"))
				{
					colExternalCode = col;
					cboExternalCode.setSelectedIndex(col);
					model.setIgnored(0,true);
				}
			}
		}
	}

	/**
	 * Cancelling the chooser leaves the current file and model untouched. Approving stores the
	 * path and starts the load in a worker.
	 */
	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();

		// Create a filter for spreadsheet files
		FileFilter filter = new MyFilter(".*\\.xls.*", "Spreadsheet Files");

		// Limits the chooser to names matching the spreadsheet pattern, while still listing
		// folders.
		chooser.setFileFilter( filter);

		int returnVal = chooser.showOpenDialog( this);
		if( returnVal == JFileChooser.APPROVE_OPTION)
		{
			txtFile.setText( chooser.getSelectedFile().getAbsolutePath());

			new MyLoadWroker().start();
		}
	}

	/**
	 * Process is disabled while validating and re-enabled only if validateSpreadsheet returns.
	 * When no account or external code column is mapped, it throws, the message is shown and
	 * Process stays disabled. Rows that fail their lookups do not raise errors; they are marked
	 * ignored.
	 */
	private void handleValidate()
	{
		try
		{
			// The range is the full row count because the loops count every row, ignored ones
			// included, even though they post updates only for the rows they handle.
			progress.setMinimum(0);
			progress.setMaximum(model.getRowCount());
			progress.setValue(0);
			btnProcess.setEnabled(false);

			validateSpreadsheet();

			btnProcess.setEnabled(true);
		}
		catch( JDataUserException e)
		{
			Helper.errorMessage( null, e, "Validation Problem");		
		}
	}

	/**
	 * Disables Process before the worker starts, so the same rows cannot be added twice. Nothing
	 * here or in the worker re-enables it, so another run needs Validate first.
	 */
	private void handleProcess()
	{
		progress.setMinimum(0);
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		btnProcess.setEnabled(false);

		new MyProcessWorker().start();
	}

	/*
	 * Class to load the spreadsheet on a separate thread
	 */
	private class MyLoadWroker extends SwingWorker
	{
		/**
		 * Builds the model and column mapping through load().
		 */
		public Object construct()
		{
			load();
			return null;
		}

		/**
		 * Enabling Validate only here ensures the model and the combo models exist before
		 * validation reads them.
		 */
		public void finished()
		{
			btnValidate.setEnabled(true);
			setTitle( "Product Import <" + txtFile.getText() + ">" );
		}
	}

	/*
	 * Class to turn the spreadsheet rows into journal lines on a separate thread
	 */
	private class MyProcessWorker extends SwingWorker
	{
		/**
		 * Runs the row-to-entry conversion. There is no finished override, so the Process button
		 * stays disabled afterwards.
		 */
		public Object construct()
		{
			process();
			return null;
		}
	}

	/*
	 * File filter class
	 */
	private class MyFilter extends FileFilter
	{
		private String extensions = "";
		private String desc = "";

		/**
		 * The first argument is a regular expression matched against the whole lowercased file
		 * name, not a plain extension.
		 */
		private MyFilter( String extensions, String desc )
		{
			this.extensions = extensions;
			this.desc = desc;
		}

		/**
		 * Directories always pass so the user can navigate. A file passes when its lowercased name
		 * matches, e.g. Budget.XLSX becomes budget.xlsx and matches, while budget.csv does not.
		 */
		public boolean accept( File f )
		{
			return ( f.isDirectory() || f.getName().toLowerCase().matches( extensions ) );
		}

		public String getDescription()
		{
			return desc;
		}
	}

	
	private static void match( String expr, String target )
	{
		System.out.println( "Matching[" + expr + "] in [" + target + "] ->" + target.matches( expr));
	}

	/**
	 * Reads each combo's selected index into its column field, and process() uses these values. A
	 * remap made after validation therefore has no effect until Validate is pressed again. The
	 * account and external code columns are read first, so the check below throws before any other
	 * field changes or any row is marked.
	 */
	private void validateSpreadsheet() throws JDataUserException
	{

		//Set up the column headers
		colNominal = cboNominal.getSelectedIndex();
        colExternalCode = cboExternalCode.getSelectedIndex();
        if (colNominal == 0 && colExternalCode == 0)
        {
        	throw new JDataUserException("You must select an account column or external code to update details");
        }
		colCostCentre = cboCostCentre.getSelectedIndex();
        colDebit = cboDebit.getSelectedIndex();
        colCredit = cboCredit.getSelectedIndex();
        colDesc = cboDesc.getSelectedIndex();
        colRef = cboRef.getSelectedIndex();
        colNote = cboNote.getSelectedIndex();
        colDate = cboDate.getSelectedIndex();
        colSource = cboSource.getSelectedIndex();

		this.validateCodes();
	}

	/**
	 * Checks each non-ignored row against the database and flags any failing row as ignored, so
	 * process() skips it. Rows that are already ignored (a recognised header, user exclusions,
	 * earlier failures) are never rechecked or restored. A row fails when no account resolves,
	 * when the account is a parent, when its cost centre or source is unknown, or when both
	 * amounts are non-zero.
	 */
	private void validateCodes() throws JDataUserException
	{
		String errorMessage = null;		
		int count = 0;

		for( int row = 0; row < model.getRowCount(); row++)
		{
			// count advances before the ignored check, so the posted value is the 1-based row
			// number: the row at index 9 posts 10.
			++count;

			if( model.isIgnored( row))
				continue;//skip ignored rows

			// Posted with invokeLater so the progress bar is changed on the event dispatch thread.
			SwingUtilities.invokeLater( new UpdateProgress( count ) );

			boolean rowValid = true;
			//Check external code
            Nominal nom = null;
			// An external code that is found and is a leaf settles the account and skips the
			// account-column check below. A non-leaf fails the row.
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
                        //Check the account code column
                        if (colNominal > 0)
                        {
                        	// External code not found: with an account column mapped, the row is
                        	// rejected here only if its account cell is empty. A non-empty cell is
                        	// checked in the account block below, since nom is still null.
                        	String nominalCode = model.getStringFromModel(row,colNominal);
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
				else
				{
					// A blank external code cell defers to the account column, and fails when none
					// is mapped.
					if (colNominal == 0)
					{
						errorMessage = "Account Code empty!";
						rowValid = false;
					}
					if (colNominal > 0)
					{
						String nominalCode = model.getStringFromModel(row, colNominal);
						if (nominalCode.isEmpty())
						{
							errorMessage = "Account Code empty!";
							rowValid = false;
						}                            	
					}
				}
			}
			//Check the Account Code 
			if (nom == null && colNominal > 0)
			{
				// Runs when no external code resolved. The lookup order is nominal account, then
				// customer at the current depot, then supplier, and the row fails only if all
				// three miss. process() uses the same order to choose the ledger.
				String nominalCode = model.getStringFromModel(row,colNominal);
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
						// A non-leaf (parent) account fails the row.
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
							// The customer or supplier found is not kept; the lookup only proves
							// that the code exists.
							Customer cust = Customer.findbyLocationCust(SystemInfo.getDepot().getAcdepot(), nominalCode);
						}
						catch (JDataNotFoundException not1)
						{
							try 
							{
								Supplier supp = Supplier.findbyPK(nominalCode);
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
			//Check the cost Centre
			if (this.colCostCentre != 0)
			{
				// A blank cost centre cell is allowed; for trading accounts, process() then
				// supplies the depot's cost centre.
				String ccCode = model.getStringFromModel(row, this.colCostCentre);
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
			//Check the source Code
			if (colSource != 0)
			{
				// A blank source cell is allowed and leaves the line on nominalSource.
				String sourceCode = model.getStringFromModel(row, this.colSource);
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
			//Check the debit and credit columns
			if ((colDebit != 0 && colCredit != 0) && 
					(model.getBigDecimalFromModel(row, this.colDebit).compareTo(ZERO) != 0
					&& model.getBigDecimalFromModel(row, this.colCredit).compareTo(ZERO) != 0))
			{
				// Rejected only when both columns are mapped and both values are non-zero. For
				// example, debit 100 with credit 0 passes, and debit -40 with credit 40 fails.
				errorMessage = "Both Debit and Credit values!";
				rowValid = false;
			}
			
			if (!rowValid)
			{
				// The row is ignored rather than aborting the scan, so the rest still validate;
				// Toggle Exclude can flip the flag back.
				model.setIgnored(row, true);
			}
		}
	}

	/**
	 * Selects the right-clicked column in the combo, and does nothing when no column of 1 or above
	 * was recorded.
	 */
	private void handleMouseSelection(JComboBox combo)
	{
		System.out.println("current:" + this.currentCol);

		if (this.currentCol < 1)
		{
			return;
		}
		combo.setSelectedIndex(this.currentCol);
	}
	
	/**
	 * Carries a value captured when the runnable is posted, because the loop counter keeps
	 * changing before the runnable runs on the event thread.
	 */
	private class UpdateProgress implements Runnable
	{
		private int current;

		private UpdateProgress( int current )
		{
			this.current = current;
		}

		public void run()
		{
			progress.setValue( current );
		}
	}
	
	/**
	 * Turns each non-ignored row into a JournalDetailEntry, appends it to the journal and records
	 * its ledger type in the caller's map. It relies on the column fields set by
	 * validateSpreadsheet and on validation having ignored bad rows. A row whose account still
	 * cannot be resolved produces no entry.
	 */
	private void process()
	{
		int count = 0;

		for( int row = 0; row < model.getRowCount(); row++)
		{
			++count;			

			if( model.isIgnored( row))
				continue;//skip this record

			SwingUtilities.invokeLater( new UpdateProgress( count ) );
						
			JournalDetailEntry thisEntry = new JournalDetailEntry();

			//First set the values that will likely be in all lines
			thisEntry.setDate(myJournal.getJournalDate());
			// Default source; a non-empty Source cell replaces it further down.
			thisEntry.setSource(this.nominalSource);

			Nominal nom = null;
			String nominalCode = "";

			//If an external code
			if (colExternalCode > 0)
			{
				// An external code match posts to that nominal account as ledger N. A miss falls
				// through to the account column.
				String externalCode = model.getStringFromModel(row, this.colExternalCode);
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

			//If the nominal has not been found yet!
			if (nom == null) 
			{
				// Looks up the account cell in the same order as validation. A nominal match gives
				// ledger N, a customer match gives S, posted to the debtors reserved account, and
				// a supplier match gives P, posted to the supplier's credit control account.
				nominalCode = model.getStringFromModel(row,colNominal);				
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
						Customer cust = Customer.findbyLocationCust(SystemInfo.getDepot().getAcdepot(), nominalCode);
						// Customer lines post to the nominal behind the reserved "debtors" key,
						// while the code, depot and name identify the customer.
						ReservedAccount debtors = ReservedAccount.findByKeyName( "debtors" );
						nom = Nominal.findbyPK(debtors.getAccountCode());
						thisEntry.setLedger("S");
						thisEntry.setDepot(cust.getDepot());
						thisEntry.setCode(cust.getCod());
						thisEntry.setAccountDescription(cust.getName());
											
					}
					catch (JDataNotFoundException not1)
					{
						Supplier supp = null;
						try 
						{
							supp = Supplier.findbyPK(nominalCode);
							// Supplier lines post to the nominal named by the supplier's credit
							// control code.
							nom = Nominal.findbyPK(supp.getCreditControl());
							thisEntry.setLedger("P");
							thisEntry.setSupplier(supp);
							thisEntry.setCode(supp.getCod());
							thisEntry.setAccountDescription(supp.getNam());
						}
						catch (JDataNotFoundException not2)
						{
						}
					}
				}
			}				

			// nom stays null only when every lookup missed, and such a row adds nothing.
			if (nom != null)
			{
				String ccCode = "";
				//Check the cost centre
				if (colCostCentre != 0)
				{
					// A cost centre that is not found is dropped rather than failing the line.
					ccCode = model.getStringFromModel(row, colCostCentre);				
					if (!ccCode.isEmpty())
					{
						CostCentre cc = null;
						try
						{
							cc = CostCentre.findbyPK(ccCode);
							thisEntry.setCC(cc);
						}
						catch(JDataNotFoundException not)
						{
							ccCode = ""; //set to none if not found
						}
					}
				}
				//Trading accounts default to the depot cost centre; other accounts carry none
				if (nom.isTrading())
				{
					// A trading account with a blank or unknown cost centre takes the depot's. For
					// a non-trading account ccCode is cleared, so the setCC(null) below removes
					// any centre taken from the sheet.
					if (ccCode.isEmpty())
					{
						ccCode = SystemInfo.getDepot().getCostCentre();
						CostCentre cc = CostCentre.findbyPK(ccCode);
						thisEntry.setCC(cc);
					}
				}
				else
				{
					ccCode = "";
				}
				
				//Check if source code different from default
				if (colSource != 0)
				{
					// A non-empty source cell overrides the default for this line only.
					String sourceCode = model.getStringFromModel(row, this.colSource);
					if (!sourceCode.isEmpty())
					{
						thisEntry.setSource(sourceCode);
					}
				}
				
				thisEntry.setNominal(nom);
				// A non-empty code is stored on the entry; an empty one clears the cost centre
				// object.
				if (!ccCode.isEmpty())
				{
					thisEntry.setCC_(ccCode);
				}
				else
				{
					thisEntry.setCC(null);
			    }
				// An unmapped amount column counts as zero.
				BigDecimal debitAmount = BigDecimal.ZERO;
				if (colDebit != 0)
				{
					debitAmount = model.getBigDecimalFromModel(row, colDebit);
				}
				BigDecimal creditAmount = BigDecimal.ZERO;
				if (colCredit != 0)
				{
					creditAmount = model.getBigDecimalFromModel(row, colCredit);
				}
				//If the debit amount is negative then set the credit amount and zero debit
				if (debitAmount.compareTo(ZERO) < 0)
				{
					creditAmount = debitAmount.abs();
					debitAmount = BigDecimal.ZERO;
				}
				thisEntry.setCreditAmount(creditAmount);
				thisEntry.setDebitAmount(debitAmount);
				
				// The home currency amount copies whichever side isDebit selects, and the currency
				// is set to the base currency below.
				if (thisEntry.isDebit())
				{
					thisEntry.setHomeCurrencyAmount(thisEntry.getDebitAmount());
				}
				else
				{
					thisEntry.setHomeCurrencyAmount(thisEntry.getCreditAmount());
				}

				//set optional values
				//This is the date format
				SimpleDateFormat aFormat = new SimpleDateFormat("dd/MM/yyyy");
				
				if (colRef > 0)
				{
					// Reference, description and note are copied only when their columns are
					// mapped.
					thisEntry.setReference(model.getStringFromModel(row, colRef));
				}
				
				if (colDesc > 0)
				{
					thisEntry.setDescription(model.getStringFromModel(row, colDesc));
				}
				
				if (colNote > 0)
				{
					thisEntry.setNoteText(model.getStringFromModel(row, colNote));
				}
				
				//The lines could all have different dates
				thisEntry.setDate(myJournal.getJournalDate());
				// The date cell must be text in day/month/four-digit-year form. Any parse failure,
				// including an empty cell, keeps the journal date set just above.
				if (colDate > 0)
				{
					try
					{
						Date aDate = aFormat.parse(model.getStringFromModel(row, colDate));
						thisEntry.setDate(aDate);
					}
					catch (Exception e)
					{
						//ignore leave as journal date
					}
				}
				
				thisEntry.setCurrency(SystemInfo.getBaseCurrency());
				
				// Adds the line to the caller's journal before it is recorded in the map.
				this.myJournal.addNewLine(thisEntry);
				
				// Ledger S maps to 1 and P to 2, compared case-insensitively, and any other ledger
				// maps to 0.
				int ledgerType = 0;
				if( thisEntry.getLedger().equalsIgnoreCase("S"))
				{
					ledgerType = 1;
				}
				else if( thisEntry.getLedger().equalsIgnoreCase("P"))
				{
					ledgerType = 2;
				}
				//Map the detail entry to the ledger type
				this.detailLinesMap.put(thisEntry, ledgerType);
			}
		}
	}
	/**
	 * Toggle the current selection
	 * Currently uses one row only
	 */
	private void toggleExclude()
	{
		// Check for no selection
		if( currentRow == -1)
			return;

		// Flips only the row under the last right-click. Validation never clears this flag, so a
		// user-excluded row stays out of processing.
		model.setIgnored(currentRow,!model.isIgnored(currentRow));

	}
	
	private BigDecimal objectToBigDecimal(Object obj)
	{
		if (obj == null)
		{
			return BigDecimal.ZERO;
		}
		else if (obj instanceof Integer)
		{
			Integer i = (Integer)obj;
			return BigDecimal.valueOf(i.doubleValue());
		}
		else
			return (BigDecimal)obj;

	}
	
	private String objectToString(Object obj)
	{
		if (obj == null)
		{
			return "";
		}
		else
			return obj.toString();

	}
		
	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPopupMenu popup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    private javax.swing.ButtonGroup buttonGroup5;
    private javax.swing.ButtonGroup buttonGroup6;
    private javax.swing.ButtonGroup buttonGroup7;
    private javax.swing.ButtonGroup buttonGroup8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JProgressBar progress;
    private javax.swing.JPanel pnlComboBoxes;
    private javax.swing.JComboBox cboRef;
    private javax.swing.JComboBox cboNominal;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JComboBox cboDebit;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JComboBox cboCostCentre;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JComboBox cboCredit;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JComboBox cboDesc;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JComboBox cboNote;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JComboBox cboDate;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JComboBox cboSource;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JComboBox cboExternalCode;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblSS;
    private javax.swing.JPanel panelTop;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField txtFile;
    private javax.swing.JButton btnPick;
    private javax.swing.JButton btnValidate;
    private javax.swing.JButton btnProcess;
    private javax.swing.JComboBox cmbSource;
    // End of variables declaration//GEN-END:variables
}
