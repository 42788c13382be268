/*
 * Imports suppliers from a spreadsheet file in three user-driven stages. Picking a file loads it
 * into a SpreadsheetModel on a worker, fills every column combo from that model, and auto-maps
 * columns from titles in row 0. Validate checks the chosen code and name columns against each
 * other and against the conv_supplier table, and only a successful run enables Process. Process
 * runs on another worker inside one named transaction: for each row not marked ignored it saves a
 * Supplier, records the old and new code in conv_supplier, and saves a SupplierContact. The shared
 * state is the model's per-row ignored flags, the combos' selected indexes used as column numbers,
 * and the last right-clicked cell.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

public class ImportSupplierSSIfrm extends DCSInternalFrame
{
	/**
	 * Passed to reuseFrame in newIFrame; getStringKey returns the same string.
	 */
	private static final String PAGENAME = ImportSupplierSSIfrm.class.toString();
	private static final BigDecimal ZERO = BigDecimal.valueOf( 0 );
	private Font boldFont = null;
	/**
	 * Column under the last single right-click on the table. It is -1 before any right-click and
	 * when the click lands outside every column; the popup actions read it.
	 */
	private int currentCol = -1;
	/**
	 * Row under the last single right-click; -1 before any right-click or when the click is below
	 * the last row, and toggleExclude then does nothing.
	 */
	private int currentRow = -1;

	/**
	 * Null until load runs; the Validate and Process buttons stay disabled until a load has
	 * finished, so their handlers can use it.
	 */
	private SpreadsheetModel model = null;

	/**
	 * Each JComboBox field below picks a spreadsheet column. Its selected index is used directly
	 * as the model column number, and index 0 counts as "no column chosen" throughout validate and
	 * process.
	 */
	private JComboBox agreedCombo;
	private JComboBox balanceCombo;
	private JButton btnClose;
	private JButton btnPick;
	private JButton btnProcess;
	private JButton btnValidate;
	/**
	 * Read only by validateCodes: when ticked, rows whose code is already in conv_supplier are
	 * marked ignored instead of failing validation.
	 */
	private JCheckBox chkIgnore;
	private JComboBox comboAddr1;
	private JComboBox comboAddr2;
	private JComboBox comboAddr3;
	private JComboBox comboAddr4;
	private JComboBox comboCCode;
	private JComboBox comboCName;
	private JComboBox comboConEmail;
	private JComboBox comboConFax;
	private JComboBox comboConName;
	private JComboBox comboConPhone;
	private JComboBox comboVCode;
	private JComboBox comboVNumber;
	private JComboBox creditControlCombo;
	private JComboBox currencyCombo;
	private JComboBox defaultNominalCombo;
	private ButtonGroup grpCC;
	private ButtonGroup grpCO;
	private ButtonGroup grpCom;
	private ButtonGroup grpNM;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JSeparator jSeparator1;
	private JMenuItem menuAddr1;
	private JMenuItem menuAddr2;
	private JMenuItem menuAddr3;
	private JMenuItem menuAddr4;
	private JMenuItem menuCCode;
	private JMenuItem menuCName;
	private JMenuItem menuConEmail;
	private JMenuItem menuConFax;
	private JMenuItem menuConName;
	private JMenuItem menuConPhone;
	private JMenuItem menuExclude;
	private JMenu mnuAddress;

	private JMenu mnuContact;

	private JPanel panelCO;
	private JPanel panelContact;
	private JPanel panelCust;
	private JPanel panelTop;
	private JPanel panelVAT;
	/**
	 * Shown only for right-clicks on columns above 0; every item copies currentCol into one combo,
	 * except the exclude item, which works on currentRow.
	 */
	private JPopupMenu popup;
	/**
	 * Range is set per run in handleProcess and advanced from the process worker through
	 * UpdateProgress.
	 */
	private JProgressBar progress;
	private JTable tblSS;
	private JTextField txtFile;


	/**
	 * initComponents must run first, because init replaces the model on the table that
	 * initComponents creates.
	 */
	public ImportSupplierSSIfrm() {
		super();
		initComponents();
		init();
	}

	/**
	 * When reuseFrame returns a frame for PAGENAME, that frame is returned as is; only when it
	 * returns null is a new one built.
	 */
	public static final ImportSupplierSSIfrm newIFrame() {
		ImportSupplierSSIfrm ifrm = (ImportSupplierSSIfrm )reuseFrame( PAGENAME );
		if(ifrm == null)
			ifrm = new ImportSupplierSSIfrm();
		return ifrm;
	}

	/**
	 * Drops the four-by-four placeholder model set in initComponents, so the table stays empty
	 * until a file is loaded.
	 */
	private void init() {
		tblSS.setModel( new DefaultTableModel() );
	}

	public String getStringKey(){
		return ImportSupplierSSIfrm.class.toString();
	}

	public String getMenuName(){
		return "Import Spreadsheet";
	}

	/**
	 * Builds the right-click popup, the top bar with file field and buttons, the scrolling table,
	 * and the bottom panel of column combos and progress bar, then packs the frame. Only the
	 * components are wired here; the combos get their item models later, in load.
	 */
	private void initComponents() {
		grpCO = new ButtonGroup();
		grpCom = new ButtonGroup();
		grpNM = new ButtonGroup();
		grpCC = new ButtonGroup();
		popup = new JPopupMenu();
		menuCCode = new JMenuItem();
		menuCName = new JMenuItem();
		jSeparator1 = new JSeparator();
		menuExclude = new JMenuItem();
		mnuAddress = new JMenu();
		menuAddr1 = new JMenuItem();
		menuAddr2 = new JMenuItem();
		menuAddr3 = new JMenuItem();
		menuAddr4 = new JMenuItem();
		mnuContact = new JMenu();
		menuConName = new JMenuItem();
		menuConEmail = new JMenuItem();
		menuConPhone = new JMenuItem();
		menuConFax = new JMenuItem();
		panelTop = new JPanel();
		jLabel3 = new JLabel();
		txtFile = new JTextField();
		btnPick = new JButton();
		btnValidate = new JButton();
		btnProcess = new JButton();
		btnClose = new JButton();
		jScrollPane1 = new JScrollPane();
		tblSS = new JTable();
		jPanel1 = new JPanel();
		panelCust = new JPanel();
		jLabel4 = new JLabel();
		comboCCode = new JComboBox<>();
		jLabel5 = new JLabel();
		comboCName = new JComboBox<>();
		chkIgnore = new JCheckBox();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		agreedCombo = new JComboBox<>();
		balanceCombo = new JComboBox<>();
		creditControlCombo = new JComboBox<>();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		currencyCombo = new JComboBox<>();
		defaultNominalCombo = new JComboBox<>();
		panelContact = new JPanel();
		jLabel1 = new JLabel();
		comboConName = new JComboBox<>();
		jLabel2 = new JLabel();
		comboConEmail = new JComboBox<>();
		jLabel6 = new JLabel();
		comboConPhone = new JComboBox<>();
		jLabel7 = new JLabel();
		comboConFax = new JComboBox<>();
		panelVAT = new JPanel();
		jLabel8 = new JLabel();
		comboVCode = new JComboBox<>();
		jLabel9 = new JLabel();
		comboVNumber = new JComboBox<>();
		panelCO = new JPanel();
		comboAddr1 = new JComboBox<>();
		comboAddr2 = new JComboBox<>();
		comboAddr3 = new JComboBox<>();
		comboAddr4 = new JComboBox<>();
		progress = new JProgressBar();

		// The first two items target the supplier code and name combos, whatever their labels say.
		menuCCode.setText("Set Customer Code");
		menuCCode.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuCCodeActionPerformed(evt);
			}
		});

		popup.add(menuCCode);

		menuCName.setText("Set Customer Name");
		menuCName.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuCNameActionPerformed(evt);
			}
		});

		popup.add(menuCName);
		popup.add(jSeparator1);

		menuExclude.setText("Exclude/Include this row");
		menuExclude.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuExcludeActionPerformed(evt);
			}
		});

		popup.add(menuExclude);

		mnuAddress.setText("Set Address");
		menuAddr1.setText("Line 1");
		menuAddr1.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuAddr1ActionPerformed(evt);
			}
		});

		mnuAddress.add(menuAddr1);

		menuAddr2.setText("Line 2");
		menuAddr2.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuAddr2ActionPerformed(evt);
			}
		});

		mnuAddress.add(menuAddr2);

		menuAddr3.setText("Line 3");
		menuAddr3.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuAddr3ActionPerformed(evt);
			}
		});

		mnuAddress.add(menuAddr3);

		menuAddr4.setText("Line 4");
		menuAddr4.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuAddr4ActionPerformed(evt);
			}
		});

		mnuAddress.add(menuAddr4);

		popup.add(mnuAddress);

		// The four items of this submenu feed the contact name, email, phone and fax combos.
		mnuContact.setText("Set Aged Debt");
		menuConName.setText("Name");
		menuConName.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuConNameActionPerformed(evt);
			}
		});

		mnuContact.add(menuConName);

		menuConEmail.setText("EMail");
		menuConEmail.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuConEmailActionPerformed(evt);
			}
		});

		mnuContact.add(menuConEmail);

		menuConPhone.setText("Phone");
		menuConPhone.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuConPhoneActionPerformed(evt);
			}
		});

		mnuContact.add(menuConPhone);

		menuConFax.setText("Fax");
		menuConFax.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				menuConFaxActionPerformed(evt);
			}
		});

		mnuContact.add(menuConFax);

		popup.add(mnuContact);

		setMaximizable(true);
		setResizable(true);
		// Replaced by finished in MyLoadWroker once a file has loaded.
		setTitle("Customer Import Utility");
		setPreferredSize(new Dimension(855, 600));
		panelTop.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel3.setText("File");
		panelTop.add(jLabel3);

		txtFile.setColumns(50);
		txtFile.setEditable(false);
		panelTop.add(txtFile);

		btnPick.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
		btnPick.setPreferredSize(new Dimension(21, 21));
		btnPick.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnPickActionPerformed(evt);
			}
		});

		panelTop.add(btnPick);

		btnValidate.setText("Validate");
		// Validate stays off until a file has loaded, and Process until a validation run passes;
		// handleValidate and MyLoadWroker.finished switch them on.
		btnValidate.setEnabled(false);
		btnValidate.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnValidateActionPerformed(evt);
			}
		});

		panelTop.add(btnValidate);

		btnProcess.setText("Process");
		btnProcess.setEnabled(false);
		btnProcess.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnProcessActionPerformed(evt);
			}
		});

		panelTop.add(btnProcess);

		btnClose.setText("Close");
		btnClose.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCloseActionPerformed(evt);
			}
		});

		panelTop.add(btnClose);

		getContentPane().add(panelTop, BorderLayout.NORTH);

		// Placeholder only; init swaps it for an empty model right after this method returns.
		tblSS.setModel(new DefaultTableModel(new Object [][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String []{"Title 1", "Title 2", "Title 3", "Title 4"}));
		// Mode 0 is JTable.AUTO_RESIZE_OFF, so wide sheets keep their column widths and scroll
		// sideways.
		tblSS.setAutoResizeMode(0);
		// The only route to the popup menu, and so to currentCol and currentRow.
		tblSS.addMouseListener(new java.awt.event.MouseAdapter()
		{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt)
			{
				tblSSMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblSS);

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		jPanel1.setLayout(new GridBagLayout());

		panelCust.setLayout(new GridBagLayout());

		panelCust.setBorder(BorderFactory.createTitledBorder("Supplier"));
		jLabel4.setText("Code:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel4, gridBagConstraints);

		comboCCode.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(comboCCode, gridBagConstraints);

		jLabel5.setText("Name:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel5, gridBagConstraints);

		comboCName.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(comboCName, gridBagConstraints);

		chkIgnore.setText("Ignore Existing?");
		chkIgnore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkIgnore.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(chkIgnore, gridBagConstraints);

		jLabel10.setText("Agreed:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel10, gridBagConstraints);

		jLabel11.setText("Balance:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel11, gridBagConstraints);

		jLabel12.setText("CreditControl:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel12, gridBagConstraints);

		agreedCombo.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(agreedCombo, gridBagConstraints);

		balanceCombo.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(balanceCombo, gridBagConstraints);

		creditControlCombo.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(creditControlCombo, gridBagConstraints);

		jLabel13.setText("Currency:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel13, gridBagConstraints);

		jLabel14.setText("Default nominal:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(jLabel14, gridBagConstraints);

		currencyCombo.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(currencyCombo, gridBagConstraints);

		defaultNominalCombo.setPreferredSize(new Dimension(100, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelCust.add(defaultNominalCombo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		// No gridx or gridy is set, so the supplier panel takes the first cell at row 0; the VAT
		// panel sits beside it, and the address, contact and progress rows follow below.
		jPanel1.add(panelCust, gridBagConstraints);

		panelContact.setLayout(new FlowLayout(FlowLayout.LEFT));

		panelContact.setBorder(BorderFactory.createTitledBorder("Contact"));
		jLabel1.setText("Name:");
		panelContact.add(jLabel1);

		comboConName.setPreferredSize(new Dimension(80, 19));
		panelContact.add(comboConName);

		jLabel2.setText("Email:");
		panelContact.add(jLabel2);

		comboConEmail.setPreferredSize(new Dimension(80, 19));
		panelContact.add(comboConEmail);

		jLabel6.setText("Phone:");
		panelContact.add(jLabel6);

		comboConPhone.setPreferredSize(new Dimension(80, 19));
		panelContact.add(comboConPhone);

		jLabel7.setText("Fax:");
		panelContact.add(jLabel7);

		comboConFax.setPreferredSize(new Dimension(80, 19));
		panelContact.add(comboConFax);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel1.add(panelContact, gridBagConstraints);

		panelVAT.setLayout(new FlowLayout(FlowLayout.LEFT));

		panelVAT.setBorder(BorderFactory.createTitledBorder("VAT"));
		jLabel8.setText("Code:");
		panelVAT.add(jLabel8);

		comboVCode.setPreferredSize(new Dimension(100, 19));
		panelVAT.add(comboVCode);

		jLabel9.setText("Number:");
		panelVAT.add(jLabel9);

		comboVNumber.setPreferredSize(new Dimension(100, 19));
		panelVAT.add(comboVNumber);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		jPanel1.add(panelVAT, gridBagConstraints);

		panelCO.setLayout(new FlowLayout(FlowLayout.LEFT));

		panelCO.setBorder(BorderFactory.createTitledBorder("Address"));
		comboAddr1.setPreferredSize(new Dimension(80, 19));
		panelCO.add(comboAddr1);

		comboAddr2.setPreferredSize(new Dimension(80, 19));
		panelCO.add(comboAddr2);

		comboAddr3.setPreferredSize(new Dimension(80, 19));
		panelCO.add(comboAddr3);

		comboAddr4.setPreferredSize(new Dimension(80, 19));
		panelCO.add(comboAddr4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel1.add(panelCO, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel1.add(progress, gridBagConstraints);

		// The whole mapping panel goes under the table, with the file bar at the top.
		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		pack();
	}

	private void btnValidateActionPerformed(ActionEvent evt) {
		handleValidate();
	}

	/**
	 * Each popup handler below passes one combo to handleMouseSelection, which points that combo
	 * at the right-clicked column.
	 */
	private void menuConFaxActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboConFax );
	}

	private void menuConPhoneActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboConPhone );
	}

	private void menuConEmailActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboConEmail );
	}

	private void menuConNameActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboConName );
	}

	private void menuAddr4ActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboAddr4 );
	}

	private void menuAddr3ActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboAddr3 );
	}

	private void menuAddr2ActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboAddr2 );
	}

	private void menuAddr1ActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboAddr1 );
	}

	/**
	 * Closes the frame without touching any loaded model or open transaction state.
	 */
	private void btnCloseActionPerformed(ActionEvent evt)
	{
		dispose();
	}

	/**
	 * Flips the ignored flag of the row under the last right-click.
	 */
	private void menuExcludeActionPerformed(ActionEvent evt)
	{
		toggleExclude();
	}

	/**
	 * Only a single right-click counts; the cell is recorded even when no popup follows, so a
	 * right-click on column 0 still updates currentRow and currentCol.
	 */
	private void tblSSMouseClicked(MouseEvent evt)
	{
		if( evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton() )
		{
			currentCol = tblSS.columnAtPoint( evt.getPoint() );
			currentRow = tblSS.rowAtPoint( evt.getPoint() );
			// Column 0 never gets the popup, matching the rule that index 0 means no column;
			// handleMouseSelection repeats this check.
			if( currentCol > 0 )
				popup.show( tblSS, evt.getX(), evt.getY() );
		}
	}

	private void menuCNameActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboCName );
	}

	private void menuCCodeActionPerformed(ActionEvent evt)
	{
		handleMouseSelection( comboCCode );
	}

	private void btnPickActionPerformed(ActionEvent evt)
	{
		handleChooseFile();
	}

	private void btnProcessActionPerformed(ActionEvent evt) {											
		handleProcess();
	}

	/**
	 * Runs inside MyLoadWroker.construct. It reads the path from txtFile, so handleChooseFile must
	 * set the field before starting the worker.
	 */
	private void load()
	{
		boldFont = tblSS.getFont().deriveFont( Font.BOLD );
		model = new SpreadsheetModel( txtFile.getText() );
		tblSS.setModel( model );
		Helper.fixTable( tblSS, "0=30" );
		// Cells of type String are drawn by the renderer that the model itself supplies.
		tblSS.setDefaultRenderer( String.class, model.getRenderer() );
		tblSS.setCellSelectionEnabled(true);
		// All combos get their entries before scanHeader runs, since it selects combo entries by
		// column index.
		comboCCode.setModel( model.getColumnComboModel() );
		comboCName.setModel( model.getColumnComboModel() );
		comboConName.setModel( model.getColumnComboModel() );
		comboConEmail.setModel( model.getColumnComboModel() );
		comboConPhone.setModel( model.getColumnComboModel() );
		comboConFax.setModel( model.getColumnComboModel() );
		comboAddr1.setModel( model.getColumnComboModel() );
		comboAddr2.setModel( model.getColumnComboModel() );
		comboAddr3.setModel( model.getColumnComboModel() );
		comboAddr4.setModel( model.getColumnComboModel() );
		comboVNumber.setModel( model.getColumnComboModel() );
		comboVCode.setModel( model.getColumnComboModel() );
		agreedCombo.setModel( model.getColumnComboModel() );
		balanceCombo.setModel( model.getColumnComboModel() );
		creditControlCombo.setModel( model.getColumnComboModel() );
		currencyCombo.setModel( model.getColumnComboModel() );
		defaultNominalCombo.setModel( model.getColumnComboModel() );
		// Search header row
		scanHeader();
	}

	/*
	 * Ignore row 0 but scan for titles
	 */
	private void scanHeader()
	{
		// Only row 0 is read and column 0 is skipped. Every keyword test is a separate if, so one
		// title can set several combos, and a later matching column overwrites an earlier one.
		for( int col = 1; col < model.getColumnCount(); col++ )
		{
			Object o = model.getValueAt( 0, col );
			if( o != null && o instanceof String )
			{
				// Upper-casing makes the keyword tests case-blind; for example, " Vat Code "
				// becomes "VAT CODE".
				String s = o.toString().trim().toUpperCase();
				// CONTACT|NAME
				if( s.indexOf( "CONTACT" ) >= 0 && s.indexOf( "NAME" ) >= 0 )
				{
					comboConName.setSelectedIndex( col );
					// Any recognised title marks row 0 as a header, so validateCodes and process
					// skip it. A row 0 with no recognised titles stays in as data.
					model.setIgnored( 0, true );
				}
				// VAT
				if( s.indexOf( "VAT" ) >= 0 )
				{
					// A strict > 0 needs CODE after some earlier text. "VAT CODE" matches, with
					// CODE at index 4, but "CODE VAT" falls through to the NUM test.
					if( s.indexOf( "CODE" ) > 0 )
					{
						comboVCode.setSelectedIndex( col );
					}
					else if( s.indexOf( "NUM" ) >= 0 )
					{
						comboVNumber.setSelectedIndex( col );
					}
					// The row is marked as a header even when neither CODE nor NUM is found, in
					// which case no VAT combo changes.
					model.setIgnored( 0, true );
				}
				// ADDR1
				if( s.indexOf( "ADDR" ) >= 0 && s.indexOf( "1" ) >= 0 )
				{
					comboAddr1.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// ADDR2
				if( s.indexOf( "ADDR" ) >= 0 && s.indexOf( "2" ) >= 0 )
				{
					comboAddr2.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// ADDR3
				if( s.indexOf( "ADDR" ) >= 0 && s.indexOf( "3" ) >= 0 )
				{
					comboAddr3.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// ADDR4
				if( s.indexOf( "ADDR" ) >= 0 && s.indexOf( "4" ) >= 0 )
				{
					comboAddr4.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// PHONE
				if( s.indexOf( "PHONE" ) >= 0 )
				{
					// "TELEPHONE" also contains PHONE, and "EMAIL" further down contains MAIL.
					comboConPhone.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// FAX
				if( s.indexOf( "FAX" ) >= 0 )
				{
					comboConFax.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// MAIL
				if( s.indexOf( "MAIL" ) >= 0 )
				{
					comboConEmail.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// CURRENCY
				if( s.indexOf( "CURRENCY" ) >= 0 )
				{
					currencyCombo.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// DEFAULT NOMINAL
				if( s.indexOf( "DEFAULT NOMINAL" ) >= 0 )
				{
					defaultNominalCombo.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// CREDIT CONTROL
				if( s.indexOf( "CREDIT CONTROL" ) >= 0 )
				{
					creditControlCombo.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// NAME
				if( s.indexOf( "NAME" ) >= 0 )
				{
					// Catches any title with NAME, so "CONTACT NAME" sets both the contact name
					// combo above and the supplier name combo here.
					comboCName.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
				// CODE
				if( s.indexOf( "CODE" ) >= 0 )
				{
					// Also catches "VAT CODE", "CURRENCY CODE" and the like. For example, a column
					// titled "VAT CODE" at index 4 sets comboVCode and then comboCCode to 4, and a
					// later column titled "CODE" would move comboCCode on again.
					comboCCode.setSelectedIndex( col );
					model.setIgnored( 0, true );
				}
			}
		}
	}
	/**
	 * Loading starts only on APPROVE_OPTION; a cancelled dialog leaves the current file and model
	 * in place.
	 */
	private void handleChooseFile()
	{
		JFileChooser chooser = new JFileChooser();
		// String.matches tests the whole lower-cased name, so "DATA.XLS" is listed but "data.xlsx"
		// is not; directories always pass so the user can browse.
		FileFilter filter = new MyFilter( ".*\\.xls", "Spreadsheet Files" );
		chooser.setFileFilter( filter );
		int returnVal = chooser.showOpenDialog( this );
		if( returnVal == JFileChooser.APPROVE_OPTION )
		{
			txtFile.setText( chooser.getSelectedFile().getAbsolutePath() );
			// txtFile is set before the worker starts because load reads the path from it.
			new MyLoadWroker().start();
		}
	}

	/**
	 * Process is switched off first and back on only when validateSpreadsheet returns normally, so
	 * any failed run leaves it disabled until a later run passes.
	 */
	private void handleValidate()
	{
		try
		{
			btnProcess.setEnabled( false );
			validateSpreadsheet();
			btnProcess.setEnabled( true );
		}
		catch( JDataUserException e )
		{
			// Only the first problem found is reported; rows marked ignored before the throw stay
			// ignored.
			Helper.errorMessage( null, e, "Validation Problem" );
		}
		
	}
	/**
	 * Process is disabled and not re-enabled here, so each further import needs another Validate
	 * run.
	 */
	private void handleProcess() {
		progress.setMinimum( 0 );
		// The bar spans every model row, ignored ones included, to match the row counter in
		// process.
		progress.setMaximum( model.getRowCount() );
		progress.setValue( 0 );
		btnProcess.setEnabled( false );
		new MyProcessWorker().start();
	}

	/**
	 * construct loads the file; finished then enables Validate and puts the path in the title.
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
			btnValidate.setEnabled( true );
			setTitle( "Supplier Import <" + txtFile.getText() + ">" );
		}
	}
	
	/**
	 * No finished step is defined, so nothing in the frame changes when processing ends beyond the
	 * progress updates.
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
	 * Holds one regex and a description; accept tests the regex against the lower-cased file name.
	 */
	private class MyFilter extends FileFilter
	{
		private String extensions = "";
		private String desc = "";
		private MyFilter( String extensions, String desc )
		{
			this.extensions = extensions;
			this.desc = desc;
		}
		public boolean accept( File f )
		{
			return f.isDirectory() || f.getName().toLowerCase().matches( extensions );
		}
		public String getDescription()
		{
			return desc;
		}

	}
	
	private static void match( String expr, String target )
	{
		System.out.println( "Matching[" + expr + "] in [" + target + "] ->" + target.matches( expr ) );
	}
	
	/**
	 * Code and name columns are the two required mappings; all other combos may stay at index 0.
	 */
	private void validateSpreadsheet() throws JDataUserException {
		if( comboCCode.getSelectedIndex() == 0 )
			throw new JDataUserException( "You must select a customer Code column" );
		if( comboCName.getSelectedIndex() == 0 )
			throw new JDataUserException( "You must select a cusomer Name column" );
		
		validateCodes();
	}
	
	/**
	 * Builds the set of codes already recorded in conv_supplier, trimmed so they compare equal to
	 * the trimmed spreadsheet codes in validateCodes.
	 */
	@SuppressWarnings("unchecked")
	private Set loadExisting()
	{
		String sql = "select * from conv_supplier";
		ResultSet rs = Helper.enquiryQuery( sql );
		Set results = new HashSet();
		try
		{
			while( rs.next() )
			{
				// Trim the return codes
				String s = rs.getString( "old_code" );
				results.add( s.trim() );
			}
		}
		catch( SQLException ex )
		{
			// The SQLException is rethrown unchecked, so it is not turned into the
			// JDataUserException message shown by handleValidate.
			throw new WrappedException( ex );
		}
		Helper.killResultSetandStatement( rs );
		return results;
	}
	
	/**
	 * Walks every row not already ignored and stops at the first fault. The code must be present
	 * and non-blank, unique within the sheet, and not already converted unless Ignore Existing is
	 * ticked. The name is required only for rows that will be imported.
	 */
	@SuppressWarnings("unchecked")
	private void validateCodes() throws JDataUserException {
		Set codes = new HashSet();
		Set existingCodes = loadExisting();
		boolean ignoreExisting = chkIgnore.isSelected();
		int colCode = comboCCode.getSelectedIndex();
		int colName = comboCName.getSelectedIndex();
		
		// Row numbers in the messages are model row indexes, the same numbering the table shows.
		for( int row = 0; row < model.getRowCount(); row++ )
		{
			if( model.isIgnored( row ) )
			{
				continue;
			}
			Object o = model.getValueAt( row, colCode );
			if( o == null )
			{
				throw new JDataUserException( "Blank supplier code found on row " + row );
			}
			String s = o.toString().trim();
			if( s.length() == 0 )
			{
				throw new JDataUserException( "Empty supplier code found on row " + row );
			}
			// For example, code "ABC" on rows 3 and 7, not in conv_supplier, passes row 3 and
			// fails here at row 7.
			if( codes.contains( s ))
			{
				throw new JDataUserException( "Supplier code[" + s + "] found on row " + row + " has already been found" );
			}
			// Already-converted codes are never added to codes, so if "ABC" exists in
			// conv_supplier and Ignore Existing is ticked, rows 3 and 7 are both marked ignored
			// with no duplicate error.
			if( existingCodes.contains( s ) )
			{
				if( ! ignoreExisting )
				{
					// Not ignoring existing
					throw new JDataUserException( "Supplier code[" + s + "] found on row " + row + " has already been converted" );
				}
				// We are ignoring existing, so ignore the row
				model.setIgnored( row, true );
			}
			else
			{
				// Only rows that will be imported count toward the duplicate check and need a
				// name.
				codes.add( s );
				// check the name too
				o = model.getValueAt( row, colName );
				if( o == null )
				{
					throw new JDataUserException( "Blank supplier Name found on row " + row );
				}
				s = o.toString().trim();
				if( s.length() == 0 )
				{
					throw new JDataUserException( "Empty supplier Name found on row " + row );
				}
			}
		}
	}
	
	/**
	 * Sets the combo to the right-clicked column, so the column-to-field mapping can be made from
	 * the table as well as from the combos.
	 */
	private void handleMouseSelection( JComboBox combo )
	{
		System.out.println( "current:" + currentCol );
		// Column 0 and clicks outside any column leave the combo unchanged.
		if( currentCol < 1 )
			return;
		combo.setSelectedIndex( currentCol );
	}

	/**
	 * Carries one counter value so the progress bar is set through invokeLater rather than from
	 * the worker directly.
	 */
	private class UpdateProgress implements Runnable
	{
		private int current = 0;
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
	 * Imports every non-ignored row inside the "import_supplier" transaction. It relies on
	 * validateCodes having rejected blank codes and names for those rows. Any exception ends the
	 * loop, and the success flag passed to commitOrRollback then stays false.
	 */
	private void process()
	{
		final String tran = "import_supplier";
		boolean success = false;
		PreparedStatement ps = null;
		String sql = "insert into conv_supplier(old_code,new_code) values (?,?)";
		// All column choices are read once, before the loop, so later combo changes do not affect
		// a run in progress.
		int colName = comboCName.getSelectedIndex();
		int colCod = comboCCode.getSelectedIndex();
		int colAddr1 = comboAddr1.getSelectedIndex();
		int colAddr2 = comboAddr2.getSelectedIndex();
		int colAddr3 = comboAddr3.getSelectedIndex();
		int colAddr4 = comboAddr4.getSelectedIndex();
		int colVat = comboVCode.getSelectedIndex();
		int colVNum = comboVNumber.getSelectedIndex();
		int colContact = comboConName.getSelectedIndex();
		int faxColumn = comboConFax.getSelectedIndex();
		int phoneColumn = comboConPhone.getSelectedIndex();
		int emailColumn = comboConEmail.getSelectedIndex();
		int agreedColumn = agreedCombo.getSelectedIndex();
		int balanceColumn = balanceCombo.getSelectedIndex();
		int creditControlColumn = creditControlCombo.getSelectedIndex();
		int currencyColumn = currencyCombo.getSelectedIndex();
		int defaultNominalColumn = defaultNominalCombo.getSelectedIndex();

		try
		{
			DBConnection.startTransaction( tran );
			ps  = DBConnection.getConnection().prepareStatement( sql );
			int count = 0;
			for( int row = 0; row < model.getRowCount(); row++ )
			{
				// The count is raised before the ignored test, so the bar tracks row position. For
				// example, with row 0 ignored, the first update posts 2, for row 1.
				count++;
				if( model.isIgnored( row ) )
					continue;
				SwingUtilities.invokeLater( new UpdateProgress( count ) );
				Supplier supplier = new Supplier();
				String name = model.getValueAt( row, colName ).toString().trim();
				String code = model.getValueAt( row, colCod ).toString().trim();
				String ncode = "";
				// Codes up to 6 characters are kept. A longer one, such as "SUPPLIER01" with 10,
				// is replaced by a code generated from the supplier name.
				if( code.length() > 6 )
				{
					// Too long, assign a new one
					ncode = genCode( name );
				}
				else
				{
					ncode = code;
				}
				// Optional fields below are set only when their combo is above 0; unmapped fields
				// are left as a new Supplier has them.
				supplier.setCod( ncode );
				supplier.setNam( name );
				if( colAddr1 > 0 )
				{
					supplier.setAddr1( model.getStringFromModel( row, colAddr1 ) );
				}
				if( colAddr2 > 0 )
				{
					supplier.setAddr2( model.getStringFromModel( row, colAddr2 ) );
				}
				if( colAddr3 > 0 )
				{
                    supplier.setAddr3(model.getStringFromModel(row, colAddr3));
				}
				if( colAddr4 > 0 )
				{
					supplier.setAddr4( model.getStringFromModel( row, colAddr4 ) );
				}

				if(agreedColumn > 0){
					supplier.setAgreed(model.getBigDecimalFromModel(row, agreedColumn));
				}

				if(balanceColumn > 0){
					supplier.setBalance(model.getBigDecimalFromModel(row, balanceColumn));
				}

				if(creditControlColumn > 0) {
					supplier.setCreditControl(model.getStringFromModel(row, creditControlColumn));
				}

				if(currencyColumn > 0) {
					supplier.setCurrency(model.getStringFromModel(row, currencyColumn));
				}

				if(defaultNominalColumn > 0) {
					supplier.setDefaultNominal(model.getStringFromModel(row, defaultNominalColumn));
				}

				if( colVat > 0 )
				{
					supplier.setVatcode( model.getShortFromModel( row, colVat ) );
				}
				if( colVNum > 0 )
				{
					supplier.setVatnumber( model.getStringFromModel( row, colVNum ) );
				}
				// The mapping row is written after the supplier is saved and stores the
				// spreadsheet code next to the code actually used; both are the same for short
				// codes.
				supplier.save();
				ps.clearParameters();
				ps.setString( 1, code );
				ps.setString( 2, ncode );
				ps.executeUpdate();
				System.out.println( "[" + ncode + "][" + code +"] " + name );
				
				// A contact is created and saved for every imported supplier, even when no contact
				// column is mapped.
				SupplierContact contact = new SupplierContact();
				if( colContact > 0 )
				{
					contact.setNam( model.getStringFromModel( row, colContact ) );
				}
				if( emailColumn > 0 )
				{
					contact.setEmail( model.getStringFromModel( row, emailColumn ) );
				}
				if( faxColumn > 0 )
				{
					contact.setFax( model.getStringFromModel( row, faxColumn ) );
				}
				if( phoneColumn > 0 )
				{
					contact.setPhone( model.getStringFromModel( row, phoneColumn ) );
				}
				// Links the contact through the code the supplier was saved with, which may be a
				// generated one.
				contact.setSupplier( supplier.getCod() );
				contact.setTyp( "A" );
				contact.save();
			}
			// Reached only after every row is written, so commitOrRollback gets true only for a
			// complete run.
			success = true;
		}
		catch( JDataUserException j )
		{
			throw new RuntimeException( "Error saving supplier", j );
		}
		catch( SQLException e )
		{
			throw new RuntimeException( "SQL", e );
		}
		finally
		{
			try
			{
				DBConnection.commitOrRollback( tran, success );
			}
			finally
			{
			    // The nested finally closes the statement even if commitOrRollback itself throws.
			    Helper.close(ps);
			}
		}
	}

	private String genCode( String custName ) {
		StringBuffer safeName = new StringBuffer( custName.toUpperCase() );
		// Deleting from the end backwards keeps positions not yet visited from shifting; "O'Brien
		// & Co." becomes "OBRIENCO".
		for( int pos = safeName.length() - 1; pos >= 0; pos-- )
		{
			if( ! Character.isLetterOrDigit( safeName.charAt( pos ) ) )
			{
				safeName.deleteCharAt( pos );
			}
		}
		String prefix = Helper.pad( safeName.toString(), 3 );
		try
		{
			String newCode = Supplier.getAutoGeneratedCode( prefix );
			return newCode;
		}
		catch( DCException ex )
		{
			// Unchecked, so it escapes process's catch blocks and aborts the run with success
			// still false.
			throw new RuntimeException( "Error building a code for [" + custName + "]", ex );
		}
	}
	
	private void toggleExclude()
	{
		if( currentRow == -1 )
			return;
		// Toggling lets the same menu item both exclude a row and take it back in; validateCodes
		// and process honour the flag.
		model.setIgnored( currentRow, ! model.isIgnored( currentRow ) );
	}
}
