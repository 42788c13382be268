/*
 * Lets a user pick an .xls spreadsheet, shows it in a table, maps its columns to supplier fields,
 * checks the rows and then writes suppliers, their terms, bank extras and contacts to the
 * database. Choosing a file runs load through a SwingWorker. Load builds the SpreadsheetModel,
 * gives every mapping combo the column list and guesses columns from the header text. Validate
 * must pass before Process is enabled; it reads the conv_supplier old-to-new code map into codeMap
 * and existingCodes and marks rows to skip. Process then imports every row not ignored inside one
 * transaction and commits only if all rows succeed.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.SuppBankExt;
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
import java.util.HashMap;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Launch window for carrying out the importing of a spreadsheet that contains
 * supplier details. Requires various parameters that define how to import.
 * This program creates a mapping between a supplied supplier code and our
 * calculated code.
 * 
 */
public class ImportSupplierSSIfrm extends DCSInternalFrame
{
	/**
	 * Key under which reuseFrame looks up an open instance; getStringKey returns the same class
	 * string, and newIFrame finds this frame only while the two stay equal.
	 */
	private static final String PAGENAME = ImportSupplierSSIfrm.class.toString();
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * Bold variant of the table font, derived in load once the table and its font exist.
	 */
	private Font boldFont = null;
	
	/**
	 * Column and row under the last right-click in the table, -1 until one happens; the popup
	 * actions read them to know which column to map or which row to toggle. rowAtPoint also gives
	 * -1 when the click lands below the last row.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	
	/**
	 * Spreadsheet behind the table, created by load; it stays null until a file is chosen, and
	 * validation and processing both read it.
	 */
	private SpreadsheetModel model = null;
	/**
	 * Old supplier codes already in conv_supplier, taken as the key set of codeMap; both are
	 * filled by validateCodes and read by process, so Process relies on an earlier successful
	 * Validate.
	 */
	private Set existingCodes = null;
	/**
	 * Maps trimmed old_code to trimmed new_code from conv_supplier; when two table rows share an
	 * old_code, the later one replaces the earlier in the map.
	 */
	private HashMap codeMap = null;
	
	/**
	 * Each combo below picks a spreadsheet column for one supplier field; the code uses its
	 * selected index directly as the table column number and treats index 0 as no column chosen.
	 */
	private JComboBox agreedCombo;
    private JComboBox balanceCombo;
    private JButton btnClose;
    private JButton btnPick;
    private JButton btnProcess;
    private JButton btnValidate;
    private JCheckBox chkIgnore;
    private JComboBox comboAddr1;
    private JComboBox comboAddr2;
    private JComboBox comboAddr3;
    private JComboBox comboAddr4;
    private JComboBox comboBankAccount;
    private JComboBox comboBankBranch;
    private JComboBox comboCCode;
    private JComboBox comboCName;
    private JComboBox comboConEmail;
    private JComboBox comboConFax;
    private JComboBox comboConName;
    private JComboBox comboConPhone;
    private JComboBox comboIBAN;
    private JComboBox comboSwift;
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
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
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
    private JPanel panelVAT1;
    /**
     * Right-click menu over the table; its items copy the clicked column into a mapping combo or
     * toggle the clicked row's exclusion.
     */
    private JPopupMenu popup;
    /**
     * Advances once per processed row; handleProcess sets its maximum to the model's row count
     * before each run.
     */
    private JProgressBar progress;
    /**
     * Mode choice read by validateCodes: create new suppliers or update existing ones. Neither is
     * selected at start, and with neither selected no row is skipped because of whether its code
     * is known.
     */
    private JRadioButton rbtnCreateNewItems;
    private JRadioButton rbtnUpdateExistingItems;
    private JTable tblSS;
    private JTextField txtFile;

    
    /**
     * Default Creator. Prefer [newIFrame], which reuses an already open frame.
     */
    public ImportSupplierSSIfrm()
    {
        super();
        
        // initComponents must run first, because init replaces the model of the table that
        // initComponents creates.
        initComponents();
        init();
    }
    
    /**
     * Creator using singleton pattern.
     */    
    public static final ImportSupplierSSIfrm newIFrame( )
    {
    	// reuseFrame gives back the frame already registered under PAGENAME, or null when none is
    	// open; only then is a new frame built.
    	ImportSupplierSSIfrm ifrm = (ImportSupplierSSIfrm) reuseFrame( PAGENAME );
    	if ( ifrm == null )
    	{
    		//Not been called already so create a new one.
    		return new ImportSupplierSSIfrm();
    	}
    	else
    	{
    		return ifrm;
    	}
    }
    
    
    /**
     * Swaps the four-by-four placeholder grid set in initComponents for an empty model, so the
     * table shows nothing until a spreadsheet is loaded.
     */
    private void init()
    {
		//Start with an empty table model
		tblSS.setModel(new DefaultTableModel());
    }
    
    /**
     * Method required by [DCSInternalFrame].
     */    
    public String getStringKey()
    {
        // Same string as PAGENAME, which is the key reuseFrame searches for.
        return ImportSupplierSSIfrm.class.toString();
    }
    
    /**
     * Method to provide the title for this window when displayed in a menu
     * list.
     */
    public String getMenuName()
    {
    	return "Import Spreadsheet";
    }
   
    /**
     * Builds the popup menu, the file bar, the scrollable table and the mapping panels, and
     * connects every listener to the handlers below; pack then lays the frame out from the
     * components' preferred sizes.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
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
        rbtnCreateNewItems = new JRadioButton();
        rbtnUpdateExistingItems = new JRadioButton();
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
        panelVAT1 = new JPanel();
        jLabel15 = new JLabel();
        comboBankBranch = new JComboBox<>();
        jLabel16 = new JLabel();
        comboBankAccount = new JComboBox<>();
        jLabel17 = new JLabel();
        comboSwift = new JComboBox<>();
        jLabel18 = new JLabel();
        comboIBAN = new JComboBox<>();

        // Each popup item passes its target combo to handleMouseSelection, which selects the
        // right-clicked column in that combo.
        menuCCode.setText("Set Customer Code");
        menuCCode.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuCCodeActionPerformed(evt);
            }
        });

        popup.add(menuCCode);

        menuCName.setText("Set Customer Name");
        menuCName.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuCNameActionPerformed(evt);
            }
        });

        popup.add(menuCName);

        popup.add(jSeparator1);

        // Flips the ignored flag of the row last right-clicked, taking it out of, or putting it
        // back into, validation and processing.
        menuExclude.setText("Exclude/Include this row");
        menuExclude.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuExcludeActionPerformed(evt);
            }
        });

        popup.add(menuExclude);

        mnuAddress.setText("Set Address");
        menuAddr1.setText("Line 1");
        menuAddr1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuAddr1ActionPerformed(evt);
            }
        });

        mnuAddress.add(menuAddr1);

        menuAddr2.setText("Line 2");
        menuAddr2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuAddr2ActionPerformed(evt);
            }
        });

        mnuAddress.add(menuAddr2);

        menuAddr3.setText("Line 3");
        menuAddr3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuAddr3ActionPerformed(evt);
            }
        });

        mnuAddress.add(menuAddr3);

        menuAddr4.setText("Line 4");
        menuAddr4.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuAddr4ActionPerformed(evt);
            }
        });

        mnuAddress.add(menuAddr4);

        popup.add(mnuAddress);

        // This submenu holds the contact field items: name, email, phone and fax.
        mnuContact.setText("Set Aged Debt");
        menuConName.setText("Name");
        menuConName.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuConNameActionPerformed(evt);
            }
        });

        mnuContact.add(menuConName);

        menuConEmail.setText("EMail");
        menuConEmail.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuConEmailActionPerformed(evt);
            }
        });

        mnuContact.add(menuConEmail);

        menuConPhone.setText("Phone");
        menuConPhone.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuConPhoneActionPerformed(evt);
            }
        });

        mnuContact.add(menuConPhone);

        menuConFax.setText("Fax");
        menuConFax.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuConFaxActionPerformed(evt);
            }
        });

        mnuContact.add(menuConFax);

        popup.add(mnuContact);

        // The frame can be maximised and resized.
        setMaximizable(true);
        setResizable(true);
        setTitle("Customer Import Utility");
        setPreferredSize(new Dimension(855, 600));
        // Top bar, left to right: label, path field, file button, then Validate, Process and
        // Close.
        panelTop.setLayout(new FlowLayout(FlowLayout.LEFT));
        jLabel3.setText("File");
        panelTop.add(jLabel3);
        txtFile.setColumns(50);
        // Read-only: handleChooseFile sets the path here and load reads it back.
        txtFile.setEditable(false);
        panelTop.add(txtFile);
        btnPick.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
        btnPick.setPreferredSize(new Dimension(21, 21));
        btnPick.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnPickActionPerformed(evt);
            }
        });

        panelTop.add(btnPick);
        btnValidate.setText("Validate");
        // Validate and Process start disabled; Validate is enabled once a file has loaded, and
        // Process only after a validation passes.
        btnValidate.setEnabled(false);
        btnValidate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnValidateActionPerformed(evt);
            }
        });

        panelTop.add(btnValidate);
        btnProcess.setText("Process");
        btnProcess.setEnabled(false);
        btnProcess.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnProcessActionPerformed(evt);
            }
        });

        panelTop.add(btnProcess);
        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCloseActionPerformed(evt);
            }
        });

        panelTop.add(btnClose);
        getContentPane().add(panelTop, BorderLayout.NORTH);
        tblSS.setModel(new DefaultTableModel(new Object[][]
        {
            new Object [] {null, null, null, null},
            new Object [] {null, null, null, null},
            new Object [] {null, null, null, null},
            new Object [] {null, null, null, null}
        }
        , new String []
        {
            "Title 1", "Title 2", "Title 3", "Title 4"
        }
    	));
    // Columns keep their own widths and the scroll pane scrolls sideways, so a sheet with many
    // columns is not squeezed into the view.
    tblSS.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblSS.addMouseListener(new MouseAdapter()
    {
        public void mouseClicked(MouseEvent evt)
        {
            tblSSMouseClicked(evt);
        }
    });

    jScrollPane1.setViewportView(tblSS);

    // The table fills the centre, and the mapping panels sit below it.
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    jPanel1.setLayout(new GridBagLayout());

    // Supplier panel: the radio buttons are on grid row 0 and code and name on row 1. Agreed,
    // balance and credit control run down column 0 on rows 2 to 4, with default nominal and
    // currency beside credit control on row 4.
    panelCust.setBorder(BorderFactory.createTitledBorder("Supplier"));
    panelCust.setLayout(new GridBagLayout());

    jLabel4.setText("Code:");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel4, gridBagConstraints);

    comboCCode.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(comboCCode, gridBagConstraints);

    jLabel5.setText("Name:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel5, gridBagConstraints);

    comboCName.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(comboCName, gridBagConstraints);

    // Read only when Create New Items is selected: rows whose code already appears in
    // conv_supplier are then skipped instead of being loaded and updated.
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
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel10, gridBagConstraints);

    jLabel11.setText("Balance:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel11, gridBagConstraints);

    jLabel12.setText("CreditControl:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel12, gridBagConstraints);

    agreedCombo.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(agreedCombo, gridBagConstraints);

    balanceCombo.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(balanceCombo, gridBagConstraints);

    creditControlCombo.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(creditControlCombo, gridBagConstraints);

    jLabel13.setText("Currency:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel13, gridBagConstraints);

    jLabel14.setText("Default nominal:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(jLabel14, gridBagConstraints);

    currencyCombo.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(currencyCombo, gridBagConstraints);

    defaultNominalCombo.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelCust.add(defaultNominalCombo, gridBagConstraints);

    rbtnCreateNewItems.setText("Create New Items");
    grpCO.add(rbtnCreateNewItems);
    grpCO.add(rbtnUpdateExistingItems);
    rbtnCreateNewItems.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            rbtnCreateNewItemsActionPerformed(evt);
        }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    panelCust.add(rbtnCreateNewItems, gridBagConstraints);

    rbtnUpdateExistingItems.setText("Update Existing Items");
    rbtnUpdateExistingItems.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent evt)
        {
            rbtnUpdateExistingItemsActionPerformed(evt);
        }
    });

    // No gridx or gridy is set, so GridBagLayout places this button to the right of Create New
    // Items on the same row, also two cells wide.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    panelCust.add(rbtnUpdateExistingItems, gridBagConstraints);

    // jPanel1 grid: the supplier panel is at column 0 over rows 0 and 1, VAT at column 1 row 0 and
    // bank details at column 1 row 1. Address, contact and the progress bar then fill rows 2 to 4
    // across both columns.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    jPanel1.add(panelCust, gridBagConstraints);

    panelContact.setBorder(BorderFactory.createTitledBorder("Contact"));
    panelContact.setLayout(new FlowLayout(FlowLayout.LEFT));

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
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    jPanel1.add(panelContact, gridBagConstraints);

    panelVAT.setBorder(BorderFactory.createTitledBorder("VAT"));
    panelVAT.setLayout(new FlowLayout(FlowLayout.LEFT));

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
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(panelVAT, gridBagConstraints);

    panelCO.setBorder(BorderFactory.createTitledBorder("Address"));
    panelCO.setLayout(new FlowLayout(FlowLayout.LEFT));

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
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    jPanel1.add(panelCO, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    jPanel1.add(progress, gridBagConstraints);

    // Bank Details panel: branch and account on its first row, Swift and IBAN on grid row 1.
    panelVAT1.setBorder(BorderFactory.createTitledBorder("Bank Details"));
    panelVAT1.setLayout(new GridBagLayout());

    jLabel15.setText("Branch:");
    panelVAT1.add(jLabel15, new GridBagConstraints());

    comboBankBranch.setPreferredSize(new Dimension(100, 19));
    panelVAT1.add(comboBankBranch, new GridBagConstraints());

    jLabel16.setText("Account:");
    panelVAT1.add(jLabel16, new GridBagConstraints());

    comboBankAccount.setPreferredSize(new Dimension(100, 19));
    panelVAT1.add(comboBankAccount, new GridBagConstraints());

    jLabel17.setText("Swift Code:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    panelVAT1.add(jLabel17, gridBagConstraints);

    comboSwift.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    panelVAT1.add(comboSwift, gridBagConstraints);

    jLabel18.setText("IBAN:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    panelVAT1.add(jLabel18, gridBagConstraints);

    comboIBAN.setPreferredSize(new Dimension(100, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    panelVAT1.add(comboIBAN, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(panelVAT1, gridBagConstraints);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    pack();
    }//GEN-END:initComponents

	private void btnValidateActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnValidateActionPerformed
	{//GEN-HEADEREND:event_btnValidateActionPerformed
		handleValidate();
	}//GEN-LAST:event_btnValidateActionPerformed
	
	/**
	 * Each menu handler below passes its own combo to handleMouseSelection, which reads the column
	 * from the last right-click.
	 */
	private void menuConFaxActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuConFaxActionPerformed
	{//GEN-HEADEREND:event_menuConFaxActionPerformed
		handleMouseSelection(comboConFax);
	}//GEN-LAST:event_menuConFaxActionPerformed
	
	private void menuConPhoneActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuConPhoneActionPerformed
	{//GEN-HEADEREND:event_menuConPhoneActionPerformed
		handleMouseSelection(comboConPhone);
	}//GEN-LAST:event_menuConPhoneActionPerformed
	
	private void menuConEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuConEmailActionPerformed
	{//GEN-HEADEREND:event_menuConEmailActionPerformed
		handleMouseSelection(comboConEmail);
	}//GEN-LAST:event_menuConEmailActionPerformed
	
	private void menuConNameActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuConNameActionPerformed
	{//GEN-HEADEREND:event_menuConNameActionPerformed
		handleMouseSelection(comboConName);
	}//GEN-LAST:event_menuConNameActionPerformed
	
	private void menuAddr4ActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuAddr4ActionPerformed
	{//GEN-HEADEREND:event_menuAddr4ActionPerformed
		handleMouseSelection(comboAddr4);
	}//GEN-LAST:event_menuAddr4ActionPerformed
	
	private void menuAddr3ActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuAddr3ActionPerformed
	{//GEN-HEADEREND:event_menuAddr3ActionPerformed
		handleMouseSelection(comboAddr3);
	}//GEN-LAST:event_menuAddr3ActionPerformed
	
	private void menuAddr2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuAddr2ActionPerformed
	{//GEN-HEADEREND:event_menuAddr2ActionPerformed
		handleMouseSelection(comboAddr2);
	}//GEN-LAST:event_menuAddr2ActionPerformed
	
	private void menuAddr1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuAddr1ActionPerformed
	{//GEN-HEADEREND:event_menuAddr1ActionPerformed
		handleMouseSelection(comboAddr1);
	}//GEN-LAST:event_menuAddr1ActionPerformed
	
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
		// Only a single right-click records the position. Column 0 gets no popup, because a combo
		// index of 0 means no column is mapped.
		if ( evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton() )
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());
			
			if ( currentCol > 0)
			{
				popup.show(tblSS, evt.getX(), evt.getY());
			}
		}
	}//GEN-LAST:event_tblSSMouseClicked
	
	private void menuCNameActionPerformed(ActionEvent evt)//GEN-FIRST:event_menuCNameActionPerformed
	{//GEN-HEADEREND:event_menuCNameActionPerformed
		handleMouseSelection(comboCName);
	}//GEN-LAST:event_menuCNameActionPerformed
	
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
	
	private void rbtnCreateNewItemsActionPerformed(ActionEvent evt)//GEN-FIRST:event_rbtnCreateNewItemsActionPerformed
	{//GEN-HEADEREND:event_rbtnCreateNewItemsActionPerformed
		// Changing the mode changes which rows validateCodes skips, so an earlier validation no
		// longer holds and Process waits for a new one.
		btnProcess.setEnabled(false);
	}//GEN-LAST:event_rbtnCreateNewItemsActionPerformed
	
	private void rbtnUpdateExistingItemsActionPerformed(ActionEvent evt)//GEN-FIRST:event_rbtnUpdateExistingItemsActionPerformed
	{//GEN-HEADEREND:event_rbtnUpdateExistingItemsActionPerformed
		btnProcess.setEnabled(false);
	}//GEN-LAST:event_rbtnUpdateExistingItemsActionPerformed
    
	

    
    
    
    /**
     * Builds the table from the path in txtFile and gives every mapping combo a column list from
     * the model. It ends with scanHeader, which needs those lists in place before it can select
     * entries in them.
     */
    private void load()
    {
		boldFont = tblSS.getFont().deriveFont(Font.BOLD);
		
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
        Helper.fixTable(tblSS, "0=30");
		// String cells are drawn with the model's own renderer.
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);
		
		// Every combo gets the result of its own getColumnComboModel call; the rest of the class
		// reads the selected index as a table column number.
		comboCCode.setModel(model.getColumnComboModel());
		comboCName.setModel(model.getColumnComboModel());
		
		comboConName.setModel(model.getColumnComboModel());
		comboConEmail.setModel(model.getColumnComboModel());
		comboConPhone.setModel(model.getColumnComboModel());
		comboConFax.setModel(model.getColumnComboModel());
		
		
		
		comboAddr1.setModel(model.getColumnComboModel());
		comboAddr2.setModel(model.getColumnComboModel());
		comboAddr3.setModel(model.getColumnComboModel());
		comboAddr4.setModel(model.getColumnComboModel());
		
		comboVNumber.setModel(model.getColumnComboModel());
		comboVCode.setModel(model.getColumnComboModel());
		
		agreedCombo.setModel(model.getColumnComboModel());
		balanceCombo.setModel(model.getColumnComboModel());
		creditControlCombo.setModel(model.getColumnComboModel());
		currencyCombo.setModel(model.getColumnComboModel());
		defaultNominalCombo.setModel(model.getColumnComboModel());
		
		comboBankBranch.setModel(model.getColumnComboModel());
		comboBankAccount.setModel(model.getColumnComboModel());
		comboSwift.setModel(model.getColumnComboModel());
		comboIBAN.setModel(model.getColumnComboModel());
		
		
		scanHeader();
    }
    
    
    
    /**
     * Reads row 0, upper-cases each String cell from column 1 on, and selects that column in every
     * combo whose keywords appear in it. The tests are independent and run in order, so one header
     * can set several combos: "CONTACT NAME" sets both the contact name and the supplier name
     * combo. A later column that matches the same keyword replaces an earlier choice.
     */
    private void scanHeader()
    {
    	/*
    	 * Start scanning the first row for headers. If we find a column header we assume
    	 * that the data in each column will give us an indication of that vlaue. This means
    	 * that we do N validation to check for the data
    	 */
    	for ( int col = 1; col < model.getColumnCount(); col++)
    	{
			// Cells that are not Strings, such as numbers, are never taken as headers.
			Object o = model.getValueAt(0, col);
			if ( o != null && (o instanceof String))
			{
				String s = o.toString().trim().toUpperCase();
				if ( s.indexOf("CONTACT") >= 0 && s.indexOf("NAME") >= 0 )
				{
					//Contact Name
					comboConName.setSelectedIndex(col);
					// Every match marks row 0 ignored, so one recognised header is enough to keep
					// the header row out of validation and import.
					model.setIgnored(0, true);
				}
				
				//VAT no/ code?
				if ( s.indexOf("VAT") >= 0 )
				{
					// A VAT header that also holds CODE picks the VAT code column, otherwise one
					// holding NUM picks the VAT number; row 0 is ignored in either case.
					if ( s.indexOf("CODE") > 0 )
					{
						//Vat Code
						comboVCode.setSelectedIndex(col);
					}
					else
					{
						if ( s.indexOf("NUM") >= 0 )
						{
							comboVNumber.setSelectedIndex(col);
						}
					}
					
					model.setIgnored(0, true);
				}
					
					
				//Address?
				if ( s.indexOf("ADDR") >= 0 && s.indexOf("1") >= 0 )
				{
					//Address 1
					comboAddr1.setSelectedIndex(col);
					model.setIgnored(0, true);
				}
				
				
				if ( s.indexOf("ADDR") >= 0 && s.indexOf("2") >= 0 )
				{
					//Address 2
					comboAddr2.setSelectedIndex(col);
					model.setIgnored(0, true);
				}
				
				if ( s.indexOf("ADDR") >= 0 && s.indexOf("3") >= 0 )
				{
					//Address 3
					comboAddr3.setSelectedIndex(col);
					model.setIgnored(0, true);
				}
				
				if ( s.indexOf("ADDR") >= 0 && s.indexOf("4") >= 0 )
				{
					//Address 4
					comboAddr4.setSelectedIndex(col);
					model.setIgnored(0, true);
				}
				
				// Phone, fax and mail each match on a single word, so a header such as "PHONE/FAX"
				// sets both the phone and fax combos.
				if(s.indexOf("PHONE")>=0){
				    comboConPhone.setSelectedIndex(col);
				    model.setIgnored(0, true);
				}
				
				if(s.indexOf("FAX")>=0){
				    comboConFax.setSelectedIndex(col);
				    model.setIgnored(0, true);
				}
				
				if(s.indexOf("MAIL")>=0){
				    comboConEmail.setSelectedIndex(col);
				    model.setIgnored(0, true);
				}

                // Currency, default nominal and credit control need the exact phrase with its
                // space; "DEFAULTNOMINAL" matches nothing.
                if(s.indexOf("CURRENCY")>=0){
                    currencyCombo.setSelectedIndex(col);
                    model.setIgnored(0, true);
                }

                if(s.indexOf("DEFAULT NOMINAL")>=0){
                    defaultNominalCombo.setSelectedIndex(col);
                    model.setIgnored(0, true);
                }

				if(s.indexOf("CREDIT CONTROL")>=0){
				    creditControlCombo.setSelectedIndex(col);
				    model.setIgnored(0, true);
				}
				
				// Checked after the contact and VAT tests, so any header holding NAME or CODE also
				// lands here: "VAT CODE" sets the supplier code combo as well.
				if(s.indexOf("NAME")>=0){
				    comboCName.setSelectedIndex(col);
				    model.setIgnored(0, true);
				}
				
				// Agreed, balance and the four bank columns have no header test, so they stay
				// unmapped until chosen in their combos.
				if(s.indexOf("CODE")>=0){
				    comboCCode.setSelectedIndex(col);
				    model.setIgnored(0, true);
				}
				
			}
    	}
    	
    }
    
    
    private void handleChooseFile()
    {
    	//Launch the file selection window and then parse the selected spreadsheet
    	JFileChooser chooser = new JFileChooser();
    	// The pattern must match the whole lower-cased file name: "Book.XLS" qualifies, while
    	// "book.xlsx" does not.
    	FileFilter filter = new MyFilter(".*\\.xls", "Spreadsheet Files");
    	chooser.setFileFilter(filter);
    	int returnVal = chooser.showOpenDialog(this);
    	if ( returnVal == JFileChooser.APPROVE_OPTION )
    	{
    		txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			// Loading runs in a SwingWorker; its finished step enables Validate and puts the file
			// path in the title.
			new MyLoadWroker().start();
    	}

    }
    
    /**
     * Process is disabled first, so any failed validation leaves it off; only a run that throws no
     * JDataUserException turns it back on. The failure is passed to Helper.errorMessage under the
     * title "Validation Problem".
     */
    private void handleValidate()
    {
		try
		{
		    btnProcess.setEnabled(false);
	    	validateSpreadsheet();
	    	
	    	//No exception has been thrown. Enable the Process button
	    	btnProcess.setEnabled(true);
		}
		catch ( JDataUserException e)
		{
			Helper.errorMessage(null, e, "Validation Problem");
		}
    }
    
    private void handleProcess()
    {
    	// The maximum counts every row, ignored ones included, to match the counter used in
    	// process.
    	progress.setMinimum(0);
    	progress.setMaximum(model.getRowCount());
    	progress.setValue(0);
    	
    	// Disabled for the run, so the same validated sheet cannot be started twice; only a new
    	// Validate turns it back on.
    	btnProcess.setEnabled(false);
    	new MyProcessWorker().start();
    }
    
    /**
     * Runs load through the shared SwingWorker: construct does the loading and finished then
     * enables Validate and sets the window title.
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
        	setTitle("Supplier Import <" + txtFile.getText() + ">");
        }
        
    }
    
    
    /**
     * Runs process through the SwingWorker; there is no finished step, so Process stays disabled
     * after a run until Validate succeeds again.
     */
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
    	
    	/**
    	 * Directories always pass, so the user can browse into folders; files pass only on a full
    	 * regex match of their lower-cased name.
    	 */
    	public boolean accept(File f)
    	{
    		return f.isDirectory() || f.getName().toLowerCase().matches(extensions);
    	}
    	
    	public String getDescription()
    	{
    		return desc;
    	}
    	
    }
    
    /**
     * Prints whether the whole target matches the regex expr. String.matches needs a full match,
     * so "a.xls" matches the .xls pattern and "a.xls.bak" does not.
     */
    private static void match(String expr, String target)
    {
    	System.out.println("Matching[" + expr + "] in [" + target + "] ->" + target.matches(expr));
    }
    
    
    
    /**
     * Performs checks to make sure the spreadsheet is ok. A list of columns is checked for values for every row
     * as without a supplier name and code it fails. A dupe check on codes is also performed as it is inportant that
     * we dont import duplicate records.
     * @throws JDataUserException
     */
    private void validateSpreadsheet()
    	throws JDataUserException
    {
    	//Requires that a customer code and Name columns are entered in.
    	if ( comboCCode.getSelectedIndex() == 0 )
    		throw new JDataUserException("You must select a customer Code column");
    	
    	// Index 0 means no column, so both code and name must be mapped before validateCodes
    	// checks each row. The first failure stops validation, and handleValidate shows its
    	// message.
    	if ( comboCName.getSelectedIndex() == 0 )
    		throw new JDataUserException("You must select a cusomer Name column");
    	
    	//Load the code mapping table and check the excel content
    	validateCodes();
    }
    
    
    /**
     * Reads conv_supplier into a map from old_code to new_code. validateCodes uses the keys to
     * tell known sheet codes from new ones, and process uses the values to load the supplier an
     * earlier import created.
     */
    private HashMap loadExisting()
    {
        String sql = "select * from conv_supplier";
        ResultSet rs = Helper.enquiryQuery(sql);
        HashMap results = new HashMap();
        try
        {
            // Both columns are trimmed, so padding in the table does not stop a match with the
            // trimmed codes read from the sheet.
            while(rs.next()){
                //Conv_Code
                String o = rs.getString("old_code");
                String n = rs.getString("new_code");
                results.put(o.trim(), n.trim());
            }
        }
		catch (SQLException ex)
		{
			// SQL failures surface unchecked as WrappedException, which handleValidate does not
			// catch.
			throw new WrappedException(ex);
		}

		// The result set and its statement are released once all rows are read.
		Helper.killResultSetandStatement(rs);
        return results;
    }
    
    
    /**
     * Checks every row not ignored: the code must be present, non-blank and not repeated, and the
     * name must be present and non-blank. It also marks rows ignored according to the mode. These
     * marks stay on the model, so they carry into process and into later validations until a row
     * is toggled from the popup or the file is loaded again.
     */
    private void validateCodes()
    throws JDataUserException
    {
        // Holds the codes kept so far in this run, for the duplicate check.
        Set codes = new HashSet();
        // codeMap and existingCodes are refreshed on every validation, so process works with the
        // mapping as it stood at the last Validate.
        codeMap = loadExisting();
        existingCodes = codeMap.keySet(); 
        
        
        // The options are read once, before the loop.
        boolean ignoreExisting = this.chkIgnore.isSelected();
        boolean createNew = this.rbtnCreateNewItems.isSelected();
        boolean updateExisting = this.rbtnUpdateExistingItems.isSelected();
        
        // Both are at least 1 here, since validateSpreadsheet has already rejected index 0.
        int colCode = comboCCode.getSelectedIndex();
        int colName = comboCName.getSelectedIndex();
        
    	// Row numbers in the messages are model row indices starting at 0, so the first data row
    	// under a header is reported as row 1.
    	for ( int row = 0 ; row < model.getRowCount(); row++)
    	{
    		if ( model.isIgnored(row) == false )
    		{    			
    			//Supplier Code
    			Object o = model.getValueAt(row, colCode);
    			if ( o == null )
    				throw new JDataUserException("Blank supplier code found on row " + row);
    			
    			String s = o.toString().trim();
    			if ( s.length() == 0 )
    				throw new JDataUserException("Empty supplier code found on row " + row);
    			
    			// Duplicates are judged only against codes kept earlier in this run; a code on a
    			// skipped row is never added, so a later row with the same code is judged on its
    			// own.
    			if ( codes.contains(s) )
    				throw new JDataUserException("Supplier code[" + s + "] found on row " + row + " has already been found" );
    			else
    			{
    			    
    			    //Check if this code has already been used
    			    if(existingCodes.contains(s)){
    			        if(createNew){
    			            if(ignoreExisting){
    			                model.setIgnored(row, true);
    			                continue;
    			            }
    			        }
    			    }else{
    			        if(updateExisting){
    			            model.setIgnored(row, true);
    			            continue;
    			        }
    			    }
    			    
    				// The name is checked only on rows kept above, so a skipped row may have a
    				// blank name.
    				codes.add(s);

    			    //Supplier Name
    			    o = model.getValueAt(row, colName);
    			    if ( o == null )
    			        throw new JDataUserException("Blank supplier Name found on row " + row);
    			    
    			    s = o.toString().trim();
    			    if ( s.length() == 0 )
    			        throw new JDataUserException("Empty supplier Name found on row " + row);
    				
    			}

    		}
    	}
    }
    
    
	/**
	 * Selects the last right-clicked column in the given combo. Nothing happens if no column was
	 * clicked or if column 0 was, since index 0 means no mapping. The column is also printed to
	 * standard output.
	 */
	private void handleMouseSelection(JComboBox combo)
	{
		System.out.println("current:" + currentCol);
		if ( currentCol < 1 )
			return;
		
		combo.setSelectedIndex(currentCol);
	}
    
	
    //Small helper class for running a thread of processing
    private class UpdateProgress implements Runnable
    {
        private int current = 0;
        
        private UpdateProgress(int current)
        {
            this.current = current;
        }
        
        /**
         * Posted with SwingUtilities.invokeLater, so the bar changes on the event dispatch thread,
         * using the value captured when the task was created.
         */
        public void run()
        {
            progress.setValue(current);
        }
    }
	
    /**
     * Imports every row not ignored. For each one it reuses the supplier that conv_supplier maps
     * the code to, or builds a new one with a code taken from the sheet or from genCode. It fills
     * fields from the mapped columns, sets default terms, saves the supplier and its bank extras,
     * and adds a contact. Any exception leaves success false, so the finally block rolls back
     * every row.
     */
    private void process()
    {

        // The same name must reach both startTransaction and commitOrRollback.
        String tran = "import_supplier";
        boolean success = false;
        PreparedStatement ps = null;
        // Records the sheet code against the system code for each new supplier, so loadExisting
        // finds it on a later validation.
        String sql = "insert into conv_supplier(old_code,new_code) values (?,?)";
        
        
        int colName = comboCName.getSelectedIndex();
        int colCod = comboCCode.getSelectedIndex();
        // Column choices are read once before the loop; changing a combo during a run does not
        // affect that run.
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

        int bankBranchColumn = comboBankBranch.getSelectedIndex();
        int bankAccountColumn = comboBankAccount.getSelectedIndex();
        int swiftColumn = comboSwift.getSelectedIndex();
        int IBANColumn = comboIBAN.getSelectedIndex();
        
        try
        {
            DBConnection.startTransaction(tran);            
            // One prepared insert serves every row; clearParameters resets it before each use.
            ps = DBConnection.getConnection().prepareStatement(sql);
            int count = 0;
            

            //Foreach row process...
            for ( int row = 0 ; row < model.getRowCount(); row++)
            {
            	// count runs over all rows, ignored ones included, so it keeps pace with the bar's
            	// maximum; with row 0 ignored, the first update sets the bar to 2.
            	count++;
            	if ( model.isIgnored(row) == false )
            	{
                    //Update the progress bar on the UI thread.
            		SwingUtilities.invokeLater(new UpdateProgress(count));
            		
            		Supplier supplier = new Supplier();

            		// Name and code are read without null checks; for rows not ignored,
            		// validateCodes has already rejected blank values.
            		String name = model.getValueAt(row, colName).toString().trim();
            		
            		String code = model.getValueAt(row, colCod).toString().trim();
            		String ncode = "";
            		//Lookup the code in our hashmap - a value means that we've seen this code before. Get the new code
            		//and load the supplier.

                    boolean newCodeRequired = false;
            		// A known code loads the supplier through its mapped new code. If findbyPK
            		// finds no such supplier, a fresh one is built and given a code as if the
            		// sheet code were unknown.
            		if(existingCodes.contains(code)){
            			String newCode = (String)codeMap.get(code);
            			try
            			{
            				supplier = Supplier.findbyPK(newCode);
            			}
            			catch (JDataNotFoundException jerr)
            			{
            				newCodeRequired = true;
            			}
            		}else{
            		    newCodeRequired = true;
            		}
            		
                    //Make up the suppliers code, from the input name when the supplied code is too long.
            		if(newCodeRequired){
	            		// Codes of up to six characters are kept: "ABC123" stays as it is, while
	            		// "SUPPLIER01" has ten characters and gets a code generated from the name.
	            		if(code.length()>6){//Code too long, generate one from the name
	            			ncode = genCode(name);
	            		}else{
	            			ncode = code;
	            		}
	            		// Only a newly built supplier gets its code set; a loaded one keeps the
	            		// code it was stored under.
	            		supplier.setCod(ncode);
            		}


                    //start with name
                    supplier.setNam(name);
                    
                    
                    // Each optional field is copied only when its combo names a column. Index 0
                    // leaves the supplier's current value, so an update keeps the fields that have
                    // no column mapped.
                    if(colAddr1 > 0){
                    	supplier.setAddr1(model.getStringFromModel(row, colAddr1));
                    }
                    
                    if(colAddr2 > 0){
                    	supplier.setAddr2(model.getStringFromModel(row, colAddr2));
                    	
                    }
                    
                    if(colAddr3 > 0){
                    	supplier.setAddr3(model.getStringFromModel(row, colAddr3));
                    }

                    if(colAddr4 > 0){
                        supplier.setAddr4(model.getStringFromModel(row, colAddr4));
                    }
                    
                    if( agreedColumn > 0){
                        // Agreed and balance are read from the model as BigDecimal values.
                        supplier.setAgreed(model.getBigDecimalFromModel(row, agreedColumn));
                    }
                    
                    if(balanceColumn > 0){
                        supplier.setBalance(model.getBigDecimalFromModel(row, balanceColumn));
                    }
                    
                    if(creditControlColumn > 0){
                        supplier.setCreditControl(model.getStringFromModel(row, creditControlColumn));
                    }
                    
                    if(currencyColumn > 0){
                        supplier.setCurrency(model.getStringFromModel(row, currencyColumn));
                    }
                    
                    if(defaultNominalColumn > 0){
                        supplier.setDefaultNominal(model.getStringFromModel(row, defaultNominalColumn));
                    }
                    
                    if(colVat > 0){
                    	// The VAT code is read from the model as a short, unlike the other text
                    	// fields.
                    	supplier.setVatcode(model.getShortFromModel(row, colVat));
                    }
                    
                    if(colVNum > 0){
                    	supplier.setVatnumber(model.getStringFromModel(row, colVNum));
                    }
                    
                    //Create some supp_terms and supp_bankext rows as a default
                    supplier.getTerms().setCod(supplier.getCod());
                    supplier.getTerms().setCreditPeriod((short) 60);
                    supplier.getTerms().setOnRemittance("Y");
                    supplier.getTerms().setPaymentMethod("C");
                    supplier.getTerms().setDayMonth("D");
                    
                    if(bankBranchColumn > 0){
                        supplier.getTerms().setBankSortingCode(model.getStringFromModel(row, bankBranchColumn));
                    }
                    
                    if(bankAccountColumn > 0){
                        supplier.getTerms().setBankAcNum(model.getStringFromModel(row, bankAccountColumn));
                    }

                    // Bank extras are looked up by supplier code and then given that code again,
                    // so a new supplier's row carries the code set above.
                    SuppBankExt suppBankExt = SuppBankExt.findByCod(supplier.getCod());
                    suppBankExt.setCod(supplier.getCod());
                    
                    if(swiftColumn > 0){
                        suppBankExt.setSwiftCode(model.getStringFromModel(row, swiftColumn));
                        
                    }
                    
                    if(IBANColumn > 0){
                        suppBankExt.setIban(model.getStringFromModel(row, IBANColumn));
                    }
                    
                    //if bank information has been imported, work as if paying via BACS 
                    if(supplier.getTerms().getBankAcNum().isEmpty() == false && supplier.getTerms().getBankSortingCode().isEmpty() == false){
                        supplier.getTerms().setPaymentMethod("E");
                    }

                    //Add the code mapping for all new suppliers
	            	if ( supplier.isPersistent() == false )
	            	{
	            		ps.clearParameters();
	            		ps.setString(1, code);
	            		ps.setString(2, ncode);
	            		ps.executeUpdate();
	            	}


                    supplier.save();
                    
                    //Fill blank bank details with a placeholder before saving
                    if(suppBankExt.getIban().isEmpty()){
                        suppBankExt.setIban(".");
                    }
                    
                    if(suppBankExt.getSwiftCode().isEmpty()){
                        suppBankExt.setSwiftCode(".");
                    }
                    
                    suppBankExt.save();
                    
                    // ncode stays empty for a supplier loaded through codeMap, so its log line
                    // starts with [].
                    System.out.println("[" + ncode + "][" + code + "] " + name);


                    // A new contact is added for every imported row, whether the supplier is new
                    // or existing; contact fields with no mapped column stay unset.
                    SupplierContact contact = new SupplierContact();
                    if(colContact > 0){
                    	contact.setNam(model.getStringFromModel(row, colContact));
                    }
                    
                    if(emailColumn > 0){
                        contact.setEmail(model.getStringFromModel(row, emailColumn));
                    }
                    
                    if(faxColumn > 0){
                        contact.setFax(model.getStringFromModel(row, faxColumn));
                    }                    
                    
                    if(phoneColumn > 0){
                        contact.setPhone(model.getStringFromModel(row, phoneColumn));
                    }

                    // The contact links to the supplier by code, typed A; for a new supplier that
                    // code was set earlier on this row.
                    contact.setSupplier(supplier.getCod());
                    contact.setTyp("A");
                    contact.save();

                }
            }
            
            // Reached only when every row has been saved without an exception.
            success = true;
        }
        catch (JDataUserException j)
        {
            // Both checked exceptions are rethrown unchecked; the finally block still runs and
            // rolls back, since success is still false.
            throw new RuntimeException("Error saving supplier", j);
        }
        catch (SQLException e)
        {
            throw new RuntimeException("SQL", e);
        }
        finally
        {
            try
			{
				//Commits only when every row was processed, otherwise rolls back
				DBConnection.commitOrRollback(tran,success);
			}
			finally 
			{
				// The statement is closed even when commit or rollback throws.
				Helper.close(ps);
			}
        }
 
    }
    
    
    /**
     * Builds a supplier code from a name. It upper-cases the name, drops every character that is
     * not a letter or digit, passes the result through Helper.pad with 3, and asks
     * Supplier.getAutoGeneratedCode for a code with that prefix. For example, "O'Brien & Co."
     * becomes "OBRIENCO" before padding.
     */
    private String genCode(String custName)
    {
    	//Auotgen code here
    	//Remove all symbols from the name - just keep aplhanumeric
    	StringBuffer safeName = new StringBuffer(custName.toUpperCase());

    	// Deleting from the end backwards means a removal never shifts a character that has not
    	// been checked yet.
    	for ( int pos = safeName.length()-1; pos>=0; pos-- )
    	{
    		if ( Character.isLetterOrDigit( safeName.charAt(pos) ) == false )
    			safeName.deleteCharAt(pos);
    	}

		String prefix = Helper.pad(safeName.toString(), 3);
		
		try 
		{
			return Supplier.getAutoGeneratedCode(prefix);
		} 
		catch (DCException ex) 
		{
			// The failure is rethrown unchecked, which stops process and rolls back the whole
			// import.
			throw new RuntimeException("Error building a code for [" + custName + "]", ex);
		}
    }
    
    
    /**
     * Flips the ignored flag of the last right-clicked row; -1 means no row has been clicked, or
     * the click fell outside the rows.
     */
    private void toggleExclude()
    {
    	if ( currentRow == -1 )
    		return;
    	
    	model.setIgnored(currentRow, !model.isIgnored(currentRow));
    	
    }
    
    
    
}
