/*
 * Imports customers from a spreadsheet into the customer tables, through an internal frame. The
 * user picks a file, and a worker loads it into a SpreadsheetModel that the table shows. Header
 * text in row 0 pre-selects which column feeds each field, and the right-click popup or the combo
 * boxes can change those choices; throughout, a combo's index stands for a column number and index
 * 0 means no column. Validate checks the chosen code and name columns row by row against codes
 * already recorded in conv_customer, and only a passing validate enables Process. Process runs in
 * another worker inside one transaction, creating or updating the customer, contact and conversion
 * record for each row that is not ignored.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;
import ie.torletec.util.filechooser.JPointFileChooser;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImportCustomerSSIfrm extends DCSInternalFrame {
	
	private static final Log log = LogFactory.getLog(ImportCustomerSSIfrm.class.getName());

	/**
	 * Key under which reuseFrame looks for an open instance; getStringKey returns the same text.
	 */
	private static final String PAGENAME = ImportCustomerSSIfrm.class.toString();
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

  private Font boldFont = null;
  /**
   * Column and row of the last right-click in the table, -1 until the first one; the popup's Set
   * items and Exclude/Include act on these.
   */
  private int currentCol = -1;
  private int currentRow = -1;
  /**
   * Null until a file has been loaded; validation, processing and toggleExclude all read it.
   */
  private SpreadsheetModel model = null;
  private JButton btnClose;
  private JButton btnPick;
  private JButton btnProcess;
  private JButton btnValidate;
  private JCheckBox chkIgnore;
  private JCheckBox chkNewCodes;
  private JCheckBox chkUpdate;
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
  private JComboBox comboConType;
  private JComboBox comboVCode;
  private JComboBox comboVNumber;
  private ButtonGroup grpCC;
  private ButtonGroup grpCO;
  private ButtonGroup grpCom;
  private ButtonGroup grpNM;
  private JLabel jLabel1;
  private JLabel jLabel10;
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
  private JPopupMenu popup;
  private JProgressBar progress;
  private JTable tblSS;
  private JTextField txtFile;
  
  /**
   * Maps old customer code to new code, filled from conv_customer by loadExistingCustomers;
   * process uses it in Update mode to find a customer by its converted code.
   */
  private HashMap customerCodes = new HashMap();
/**
 * Contact types keyed by exact description, shared by all frames and filled once when the class
 * loads.
 */
private static HashMap contactTypesMap = new HashMap();
  
	static {
		// Runs when the class is loaded, so the contact type table must be readable before the
		// frame is first opened; a later type with the same description replaces an earlier one in
		// the map.
		Collection types = ContactType.getET().listAll();
		for (Iterator iter = types.iterator(); iter.hasNext();) {
			ContactType aType = (ContactType) iter.next();
			contactTypesMap.put( aType.getDescription(), aType);
		}
		log.info("Loaded " + contactTypesMap.size() + " contact types loaded into cache.");
	}


  /**
   * Builds the widgets first and then swaps in an empty table model, so the two calls must stay in
   * this order.
   */
  public ImportCustomerSSIfrm() {
    initComponents();
    init();
  }

  /**
   * Returns the import frame found by reuseFrame under PAGENAME, or builds a new one when none is
   * returned.
   */
  public final static ImportCustomerSSIfrm newIFrame() {
  	ImportCustomerSSIfrm ifrm = (ImportCustomerSSIfrm)reuseFrame(PAGENAME);
  	if (ifrm == null) {
  		return new ImportCustomerSSIfrm();
  	}
  	return ifrm;
  }
  
  /**
   * Replaces the four-by-four placeholder model set in initComponents, so the table stays empty
   * until a file is loaded.
   */
  private void init() {
    tblSS.setModel(new DefaultTableModel());
  }

  
  public String getStringKey() {
    return ImportCustomerSSIfrm.class.toString();
  }

  public String getMenuName() {
    return "Import Spreadsheet";
  }

 
  /**
   * Lays out the file bar at the top, the spreadsheet table in the centre, and the column-mapping
   * panels with the progress bar at the bottom. It also builds the right-click popup, whose items
   * copy the clicked column into a mapping combo. Validate and Process start disabled: loading a
   * file enables Validate, and a passing validate enables Process.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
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
    comboCCode = new JComboBox();
    jLabel5 = new JLabel();
    comboCName = new JComboBox();
    chkNewCodes = new JCheckBox();
    chkIgnore = new JCheckBox();
    chkUpdate = new JCheckBox();
    panelContact = new JPanel();
    jLabel1 = new JLabel();
    comboConName = new JComboBox();
    jLabel2 = new JLabel();
    comboConEmail = new JComboBox();
    jLabel6 = new JLabel();
    comboConPhone = new JComboBox();
    jLabel7 = new JLabel();
    comboConFax = new JComboBox();
    jLabel10 = new JLabel();
    comboConType = new JComboBox();
    panelCO = new JPanel();
    comboAddr1 = new JComboBox();
    comboAddr2 = new JComboBox();
    comboAddr3 = new JComboBox();
    comboAddr4 = new JComboBox();
    panelVAT = new JPanel();
    jLabel8 = new JLabel();
    comboVCode = new JComboBox();
    jLabel9 = new JLabel();
    comboVNumber = new JComboBox();
    progress = new JProgressBar();

    menuCCode.setText("Set" + " Customer Code");
    menuCCode.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuCCodeActionPerformed(evt);
      }
    });

    popup.add(menuCCode);

    menuCName.setText("Set" + " Customer Name");
    menuCName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuCNameActionPerformed(evt);
      }
    });

    popup.add(menuCName);
    popup.add(jSeparator1);

    menuExclude.setText("Exclude/Include this row");
    menuExclude.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuExcludeActionPerformed(evt);
      }
    });

    popup.add(menuExclude);

    mnuAddress.setText("Set" + " Address");
    menuAddr1.setText("Line" + " 1");
    menuAddr1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuAddr1ActionPerformed(evt);
      }
    });

    mnuAddress.add(menuAddr1);

    menuAddr2.setText("Line 2");
    menuAddr2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuAddr2ActionPerformed(evt);
      }
    });

    mnuAddress.add(menuAddr2);

    menuAddr3.setText("Line 3");
    menuAddr3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuAddr3ActionPerformed(evt);
      }
    });

    mnuAddress.add(menuAddr3);

    menuAddr4.setText("Line 4");
    menuAddr4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuAddr4ActionPerformed(evt);
      }
    });

    mnuAddress.add(menuAddr4);

    popup.add(mnuAddress);

    // This submenu holds the contact Name, EMail, Phone and Fax items, and each one copies the
    // clicked column into the matching contact combo.
    mnuContact.setText("Set" + " Aged Debt");
    menuConName.setText("Name");
    menuConName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuConNameActionPerformed(evt);
      }
    });

    mnuContact.add(menuConName);

    menuConEmail.setText("EMail");
    menuConEmail.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuConEmailActionPerformed(evt);
      }
    });

    mnuContact.add(menuConEmail);

    menuConPhone.setText("Phone");
    menuConPhone.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuConPhoneActionPerformed(evt);
      }
    });

    mnuContact.add(menuConPhone);

    menuConFax.setText("Fax");
    menuConFax.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuConFaxActionPerformed(evt);
      }
    });

    mnuContact.add(menuConFax);

    popup.add(mnuContact);

    setMaximizable(true);
    setResizable(true);
    setTitle("Customer Import Utility");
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
    btnValidate.setEnabled(false);
    btnValidate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnValidateActionPerformed(evt);
      }
    });

    panelTop.add(btnValidate);

    btnProcess.setText("Process");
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

    tblSS
    .setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}
    },
        new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
    // Mode 0 turns auto-resize off, so a wide spreadsheet scrolls sideways in the scroll pane
    // instead of squeezing its columns.
    tblSS.setAutoResizeMode(0);
    tblSS.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        tblSSMouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(tblSS);

    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    jPanel1.setLayout(new GridBagLayout());

    panelCust.setBorder(BorderFactory.createTitledBorder("Customer"));
    panelCust.setLayout(new FlowLayout(FlowLayout.LEFT));

    jLabel4.setText("Code:");
    panelCust.add(jLabel4);

    comboCCode.setPreferredSize(new Dimension(100, 19));
    panelCust.add(comboCCode);

    jLabel5.setText("Name:");
    panelCust.add(jLabel5);

    comboCName.setPreferredSize(new Dimension(100, 19));
    panelCust.add(comboCName);

    chkNewCodes.setText("New Codes for ALL?");
    chkNewCodes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkNewCodes.setMargin(new Insets(0, 0, 0, 0));
    panelCust.add(chkNewCodes);

    chkIgnore.setText("Ignore Errors?");
    chkIgnore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkIgnore.setMargin(new Insets(0, 0, 0, 0));
    panelCust.add(chkIgnore);

    chkUpdate.setText("Update");
    chkUpdate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkUpdate.setMargin(new Insets(0, 0, 0, 0));
    panelCust.add(chkUpdate);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Fill 2 is horizontal, which stretches the panel across its grid cell.
    gridBagConstraints.fill = 2;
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

    jLabel10.setText("Contact Type");
    panelContact.add(jLabel10);

    comboConType.setPreferredSize(new Dimension(80, 19));
    panelContact.add(comboConType);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = 2;
    jPanel1.add(panelContact, gridBagConstraints);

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
    gridBagConstraints.fill = 2;
    jPanel1.add(panelCO, gridBagConstraints);

    panelVAT.setBorder(BorderFactory.createTitledBorder("VAT"));
    panelVAT.setLayout(new FlowLayout(FlowLayout.LEFT));

    jLabel8.setText("Code:");
    panelVAT.add(jLabel8);

    // Placeholder items; load replaces this model with the spreadsheet's column list.
    comboVCode.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
    comboVCode.setPreferredSize(new Dimension(100, 19));
    panelVAT.add(comboVCode);

    jLabel9.setText("Number:");
    panelVAT.add(jLabel9);

    comboVNumber.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
    comboVNumber.setPreferredSize(new Dimension(100, 19));
    panelVAT.add(comboVNumber);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = 2;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(panelVAT, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = 2;
    jPanel1.add(progress, gridBagConstraints);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents

  private void btnValidateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnValidateActionPerformed
    handleValidate();
    
  }//GEN-LAST:event_btnValidateActionPerformed

 
  private void menuConFaxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuConFaxActionPerformed
    handleMouseSelection(comboConFax);

  }//GEN-LAST:event_menuConFaxActionPerformed

  private void menuConPhoneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuConPhoneActionPerformed
    handleMouseSelection(comboConPhone);

  }//GEN-LAST:event_menuConPhoneActionPerformed

  private void menuConEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuConEmailActionPerformed
    handleMouseSelection(comboConEmail);

  }//GEN-LAST:event_menuConEmailActionPerformed

  private void menuConNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuConNameActionPerformed
    handleMouseSelection(comboConName);

  }//GEN-LAST:event_menuConNameActionPerformed

  private void menuAddr4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuAddr4ActionPerformed
    handleMouseSelection(comboAddr4);

  }//GEN-LAST:event_menuAddr4ActionPerformed

  private void menuAddr3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuAddr3ActionPerformed
    handleMouseSelection(comboAddr3);

  }//GEN-LAST:event_menuAddr3ActionPerformed

  private void menuAddr2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuAddr2ActionPerformed
    handleMouseSelection(comboAddr2);

  }//GEN-LAST:event_menuAddr2ActionPerformed

  private void menuAddr1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuAddr1ActionPerformed
    handleMouseSelection(comboAddr1);
    
  }//GEN-LAST:event_menuAddr1ActionPerformed

  private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed

    this.dispose();

  }//GEN-LAST:event_btnCloseActionPerformed

  private void menuExcludeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuExcludeActionPerformed
    toggleExclude();
    
  }//GEN-LAST:event_menuExcludeActionPerformed

  private void tblSSMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblSSMouseClicked
    // Only a single right-click opens the popup, and only past column 0, so every popup action
    // sees a currentCol of at least 1. The clicked row and column are stored even when the popup
    // is not shown.
    if (evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton()) {
      this.currentCol = tblSS.columnAtPoint(evt.getPoint());
      this.currentRow = tblSS.rowAtPoint(evt.getPoint());
      if (this.currentCol > 0) {
        popup.show(tblSS, evt.getX(), evt.getY());
      }
    }

  }//GEN-LAST:event_tblSSMouseClicked


  private void menuCNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuCNameActionPerformed
    handleMouseSelection(comboCName);
    
  }//GEN-LAST:event_menuCNameActionPerformed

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
   * Reads the file named in txtFile into a new SpreadsheetModel, shows it in the table and gives
   * each mapping combo a column list from the model, then guesses mappings from the header. Every
   * combo must have its model before scanHeader runs, because scanHeader selects combo entries by
   * column number.
   */
  private void load() {
    this.boldFont = tblSS.getFont().deriveFont(Font.BOLD);
    this.model = new SpreadsheetModel(txtFile.getText());
    tblSS.setModel(this.model);
    Helper.fixTable(tblSS, "0=30");
    tblSS.setDefaultRenderer(String.class, model.getRenderer());
    tblSS.setCellSelectionEnabled(true);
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
    comboConType.setModel(model.getColumnComboModel());    
    scanHeader();
  }

/**
 * Pre-selects mapping combos from the trimmed, upper-cased text of row 0, testing each column from
 * 1 upward, so a later column overwrites an earlier match. For example, "Contact Name" picks the
 * contact name column. "Customer Code" picks the code column and marks row 0 ignored. "Phone/Fax"
 * sets both the phone and fax columns, because the checks in the last branch are independent.
 */
private void scanHeader() {
	// A sheet with two rows or fewer, or two columns or fewer, gets no guesses.
	if (model.getRowCount() <= 2 || model.getColumnCount() <= 2) {
		return;
	}
	for (int col = 1; col < model.getColumnCount(); col++) {
		Object o = model.getValueAt(0, col);
		if (o != null && o instanceof String) {
			String s = o.toString().trim().toUpperCase();
			if ((s.indexOf("CONTACT") >= 0) && (s.indexOf("NAME") >= 0)) {
				comboConName.setSelectedIndex(col);
			}
			else if ((s.indexOf("CONTACT") >= 0) && (s.indexOf("TYPE") >= 0)) {
				comboConType.setSelectedIndex(col);
			}
			else if (s.indexOf("VAT") >= 0) {
				// A VAT heading goes to VAT code when CODE appears past its first character;
				// otherwise it goes to VAT number when it contains NUM.
				if (s.indexOf("CODE") > 0) {
					comboVCode.setSelectedIndex(col);
				} else if (s.indexOf("NUM") >= 0) {
					comboVNumber.setSelectedIndex(col);
				}
			}
			else if ((s.indexOf("ADDR") >= 0) && (s.indexOf("1") >= 0)) {
				comboAddr1.setSelectedIndex(col);
			}
			else {
				if ((s.indexOf("ADDR") >= 0) && (s.indexOf("2") >= 0))
					comboAddr2.setSelectedIndex(col);
				if ((s.indexOf("ADDR") >= 0) && (s.indexOf("3") >= 0))
					comboAddr3.setSelectedIndex(col);
				if ((s.indexOf("ADDR") >= 0) && (s.indexOf("4") >= 0))
					comboAddr4.setSelectedIndex(col);
				if (s.indexOf("PHONE") >= 0)
					comboConPhone.setSelectedIndex(col);
				if (s.indexOf("FAX") >= 0)
					comboConFax.setSelectedIndex(col);
				if (s.indexOf("MAIL") >= 0)
					comboConEmail.setSelectedIndex(col);
				// NAME takes priority: a heading that holds both NAME and CODE sets only the name
				// column.
				if (s.indexOf("NAME") >= 0) {
					comboCName.setSelectedIndex(col);
				} else if (s.indexOf("CODE") >= 0) {
					comboCCode.setSelectedIndex(col);
					// Row 0 is treated as a header only when a code column is found here, and it
					// is then left out of validation and processing.
					model.setIgnored(0, true);
				} 
			}
		}
	}
}

  /**
   * Browse for the spreadsheet file
   */
  private void handleChooseFile() {
    // The filter shows only spreadsheet files and folders. When the user approves a file, its path
    // goes into txtFile, which load reads, and the load worker is started.
    JPointFileChooser chooser = new JPointFileChooser();
    FileFilter filter = new MyFilter(".*\\.xls.*", "Spreadsheet Files");
    chooser.setFileFilter(filter);
    int returnVal = chooser.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
      MyLoadWroker w = new MyLoadWroker();
      w.start();
    }
  }

  /**
   * Process is disabled first and re-enabled only when validateFields returns without a
   * JDataUserException, so a failed Validate leaves Process off until a later one passes. The
   * error is shown in a dialog.
   */
  private void handleValidate() {
    try {
      this.btnProcess.setEnabled(false);
      validateFields();
      this.btnProcess.setEnabled(true);
    } catch (JDataUserException e) {
      Helper.errorMessage(null, e, "Validation Problem");
    }
  }

  /**
   * The bar's maximum is the full row count, because process advances it by a count that includes
   * ignored rows.
   */
  private void handleProcess() {
    this.progress.setMinimum(0);
    this.progress.setMaximum(this.model.getRowCount());
    this.progress.setValue(0);
    this.btnProcess.setEnabled(false);
    new MyProcessWorker().start();
  }

  /**
   * Loads the chosen file through the shared SwingWorker. Only finished, which runs once load has
   * returned, enables Validate and puts the path in the title.
   */
  private class MyLoadWroker extends SwingWorker {
    public Object construct() {
      load();
      return null;
    }

    public void finished() {
      btnValidate.setEnabled(true);
      setTitle("Customer Import <" + txtFile.getText() + ">");
    }

  }

  /**
   * Runs process. It has no finished step, so Process stays disabled after a run and the bar is
   * the only sign of progress.
   */
  private class MyProcessWorker extends SwingWorker {
    public Object construct() {
      process();
      return null;
    }

  }

  /**
   * Accepts folders, so the chooser can move between them, and files whose lower-cased name fully
   * matches the extensions regex.
   */
  private class MyFilter extends FileFilter {
    private String extensions = "";
    private String desc = "";

    private MyFilter(String extensions, String desc) {
      this.extensions = extensions;
      this.desc = desc;
    }

    public boolean accept(File f) {
      // With the regex .*\.xls.*, "Book.XLSX" becomes "book.xlsx" and matches, while "book.csv"
      // does not, because matches requires the whole name to fit.
      return f.isDirectory() || f.getName().toLowerCase().matches(extensions);
    }

    public String getDescription() {
      return this.desc;
    }
  }

  /**
   * Prints to standard output whether target fully matches the regex expr.
   */
  private static void match(String expr, String target) {
    System.out.println("Matching[" + expr + "] in [" + target + "] ->" + target.matches(expr));
  }

  /**
   * Requires both a code column and a name column to be chosen before any row is checked. A
   * missing column always throws, whatever Ignore Errors says.
   */
  private void validateFields() throws JDataUserException {
    ArrayList errors = new ArrayList(5);
    if (comboCCode.getSelectedIndex() == 0) {
      throw new JDataUserException("You must select a customer Code column");
    }
    if (comboCName.getSelectedIndex() == 0) {
      throw new JDataUserException("You must select a cusomer Name column");
    }
    validateCodes();
  }
  
  /**
   * Adds each old_code to new_code pair from conv_customer to the cache. For each old code it
   * keeps the first mapping read, and it keeps any pair cached by an earlier call; a SQLException
   * is rethrown wrapped.
   */
  private void loadExistingCustomers() {
    String sql = "select * from conv_customer";
    ResultSet rs = Helper.enquiryQuery(sql);
    try {
      while (rs.next()) {
        String s = rs.getString("old_code");
        if (customerCodes.get(s) == null) {
          customerCodes.put(s, rs.getString("new_code"));
        }
      }
    } catch (SQLException ex) {
      throw new WrappedException(ex);
    }
    Helper.killResultSetandStatement(rs);
    log.info("Loaded " + customerCodes.size() + " customers into cache.");
  }

  
  /**
   * Refreshes the cache and returns its key set, which holds the old codes already converted; the
   * set is a view backed by customerCodes.
   */
  private Set loadExisting() {
    loadExistingCustomers();
    return customerCodes.keySet();
  }

  /**
   * Checks the code and name of each row that is not ignored, sending every problem through
   * messageIgnore, which either throws at the first one or marks the row ignored. A code fails
   * when it is blank, repeated in the sheet, already converted while Update is off, or not yet
   * converted while Update is on and conversions exist. Example with converted codes {A1, B2}:
   * with Update on, A1 passes and C3 fails; with Update off, A1 fails and C3 passes.
   */
  private void validateCodes() throws JDataUserException {
    StringBuffer b = new StringBuffer();
    Set codes = new HashSet();
    Set existingCodes = loadExisting();
    boolean codeChange = chkNewCodes.isSelected();
    boolean ignoreErrors = chkIgnore.isSelected();
    boolean updating = chkUpdate.isSelected();
    String e = null;
    int colCode = comboCCode.getSelectedIndex();
    int colName = comboCName.getSelectedIndex();
    int colContactType = comboConType.getSelectedIndex();

    Object o = null;
    String s = null;
    for (int row = 0; row < this.model.getRowCount(); row++) {
      if (this.model.isIgnored(row)) {
        continue;
      }
      o = null;
      s = null;
      // All the row checks sit under this test, so with New Codes for ALL ticked no row is
      // checked, and validation passes once both columns are chosen.
      if (!chkNewCodes.isSelected()) {
        o = this.model.getStringFromModel(row, colCode);
        if (o == null) {
          e = "Blank customer code found on row " + row;
          messageIgnore(b, e, row);
          continue;
        }
        s = o.toString().trim();
        if (s.length() == 0) {
          e = "Empty customer code found on row " + row;
          messageIgnore(b, e, row);
          continue;
        }
        // Only codes that were not converted before are added to codes below, so this duplicate
        // test covers only those codes.
        if (codes.contains(s)) {
          e = "Customer code[" + s + "] found on row " + row + " has already been found";
          messageIgnore(b, e, row);
          continue;
        }
        if (existingCodes.contains(s)) {
          if (!updating) {
            e = "Customer code[" + s + "] found on row " + row + " has already been converted";
            messageIgnore(b, e, row);
            continue;
          }
        } else {
          // When nothing has been converted yet, Update mode accepts any code.
          if (updating && !existingCodes.isEmpty()) {
            e = "Customer code[" + s + "] found has not been previously converted";
            messageIgnore(b, e, row);
            continue;
          }
          codes.add(s);
        }

        o = this.model.getStringFromModel(row, colName);
        // In Update mode an empty name is allowed, and process then keeps the stored name.
        if ((o == null) && !updating) {
          e = "Blank customer Name found on row " + row;
          messageIgnore(b, e, row);
          continue;
        }
        s = o.toString().trim();
        if ((s.length() == 0) && !updating) {
          e = "Empty customer Name found on row " + row;
          messageIgnore(b, e, row);
          continue;
        }
        ContactType myType;
        // The contact type cell must match a description key in contactTypesMap exactly, including
        // case.
        if (colContactType > 0) {
      	  o = this.model.getStringFromModel(row, colContactType);
      	  myType = (ContactType)contactTypesMap.get(o);
      	  if (myType == null) {
      		  e = "Contact type not found on row " + row;
      		  messageIgnore(b, e, row);
      	  }
        }
      }
    }
  }

  /**
   * With Ignore Errors ticked, the message is appended with a 1-based row number and the row is
   * marked ignored, so process skips it. Otherwise validation stops at this row with a
   * JDataUserException.
   */
  private void messageIgnore(StringBuffer b, String message, int row) throws JDataUserException {
    if (chkIgnore.isSelected()) {
      b.append("" + (row + 1) + " : " + message + "\n");
      this.model.setIgnored(row, true);
    } else {
      throw new JDataUserException("Error on row " + (row + 1) + "\n" + message);
    }
  }

  /**
   * Copies the last right-clicked column into combo, using the combo index as the column number.
   * It does nothing until a column past 0 has been clicked.
   */
  private void handleMouseSelection(JComboBox combo) {
    System.out.println("current:" + currentCol);
    if (this.currentCol < 1) {
      return;
    }
    combo.setSelectedIndex(this.currentCol);
  }

  /**
   * Carries one progress value, which the processing worker posts to the event dispatch thread
   * with SwingUtilities.invokeLater.
   */
  private class UpdateProgress implements Runnable {

    private int current;

    private UpdateProgress(int current) {
      this.current = current;
    }

    public void run() {
      progress.setValue(current);
    }
  }

  /**
   * Writes each row that is not ignored inside one transaction named import_customer. For each row
   * it finds or creates the customer, records the old-to-new code pair in conv_customer when not
   * updating, copies the mapped address, VAT and contact columns, and saves. Any
   * JDataUserException or SQLException becomes a RuntimeException and leaves success false for
   * commitOrRollback.
   */
  private void process() {
    String code = null;
    String name = null;
    String ncode = null;
    Customer c = null;
    // Each lookup and each new customer uses the current depot's code.
    short depot = SystemInfo.getDepot().getCod();
    short vcode = 0;
    String tran = "import_customer";
    boolean success = false;
    PreparedStatement ps = null;
    String sql = "insert into conv_customer(old_code,new_code) values (?,?)";

    // Column choices and checkbox states are read once here, so changes made while processing runs
    // have no effect.
    boolean codeChange = chkNewCodes.isSelected();
    int colName = comboCName.getSelectedIndex();
    int colCod = comboCCode.getSelectedIndex();
    int colAddr1 = comboAddr1.getSelectedIndex();
    int colAddr2 = comboAddr2.getSelectedIndex();
    int colAddr3 = comboAddr3.getSelectedIndex();    
    int colAddr4 = comboAddr4.getSelectedIndex();    
    int colVat = comboVCode.getSelectedIndex();
    int colVNum = comboVNumber.getSelectedIndex();
    int colContact  = comboConName.getSelectedIndex();
    int colFax   = comboConFax.getSelectedIndex();
    int colPhone = comboConPhone.getSelectedIndex();
    int colEmail = comboConEmail.getSelectedIndex();
    int colConType = comboConType.getSelectedIndex();
    boolean updating = chkUpdate.isSelected();

    try {
      DBConnection.startTransaction(tran);

      ps = DBConnection.getConnection().prepareStatement(sql);
      int count = 0;

      for (int row = 0; row < this.model.getRowCount(); row++) {
        // count rises for ignored rows too, so it always equals the row index plus one.
        count++;
        if (this.model.isIgnored(row)) {
          continue;
        }
        SwingUtilities.invokeLater(new UpdateProgress(count));
        code = this.model.getStringFromModel(row, colCod);
        // This fresh Customer stays in use when the lookup below throws JDataNotFoundException, so
        // a missing customer is created.
        c = new Customer();
        
        if (updating) {
          try {
            // In Update mode a row's code is first translated through the conversion cache, so a
            // customer imported under a generated code is found by that code; a code with no
            // mapping is looked up as it stands. The cache is filled by Validate, which must pass
            // before Process is enabled.
            String newCode = (String) customerCodes.get(code);
            if (newCode != null) {
              c = Customer.findbyLocationCust(depot, newCode);
            }
            else {
              c = Customer.findbyLocationCust(depot, code);
            }
          } catch (JDataNotFoundException e) {
            // Customer Doesnot Exist
          }          
        } else {
          try {
            c = Customer.findbyLocationCust(depot, code);
          } catch (JDataNotFoundException e) {
            // Customer Doesnot Exist
          }          
        }
        name = this.model.getStringFromModel(row, colName);


        if (! updating) {
        	ncode = "";   
        	// With New Codes for ALL ticked, the code is generated from the customer name;
        	// otherwise the sheet's code is kept.
        	if (codeChange) {
        		ncode = genCode(name);
        	} else {
        		ncode = code;
        	}
        	c.setDepot(depot);
        	c.setCod(ncode);
        	// Each row's old and new codes are inserted into conv_customer inside the same
        	// transaction as the customer save.
        	ps.clearParameters();
        	ps.setString(1, code);
        	ps.setString(2, ncode);
        	ps.executeUpdate();
        	System.out.println("[" + ncode + "][" + code + "] " + name);
        }
        else {
        	System.out.println("[" + code + "] " + name);        	
        }
        
        // An empty name leaves the customer's existing name untouched, which is what lets Update
        // rows omit the name.
        if (! name.isEmpty())
        c.setNam(name);

        // Column 0 means unmapped, so each optional field is set only when its combo points at a
        // real column.
        if (colAddr1 != 0)
          c.setAdd1(this.model.getStringFromModel(row, colAddr1));
        if (colAddr2 != 0)
          c.setAdd2(this.model.getStringFromModel(row, colAddr2));
        if (colAddr3 != 0)
          c.setAdd3(this.model.getStringFromModel(row, colAddr3));
        if (colAddr4 != 0)
          c.setAdd4(this.model.getStringFromModel(row, colAddr4));
        if (colVat != 0) {
          vcode = this.model.getShortFromModel(row, colVat);
          c.setVatCode(vcode);
        }
        // A non-blank VAT number also sets the VAT exempt flag to Y; a blank one changes neither
        // field.
        if (colVNum != 0) {
          String s = this.model.getStringFromModel(row, colVNum).trim();
          if (s.length() > 0) {
            c.setVatnumber(s);
            c.setVatExempt("Y");
          }
        }

        if (colContact != 0) {
        	CustomerContact contact = null;
        	boolean contactFound = false;
        	boolean contactTypeChange = false;
        	String contactName = this.model.getStringFromModel(row, colContact);
        	// An existing contact is matched by exact name, and when several contacts match, the
        	// last one in the list is used.
        	if (!contactName.isEmpty()) {
        	    List _contactList = c.getContacts();
        		for (Iterator i = _contactList.iterator(); i.hasNext();) {
        	  		Object object = i.next();
        	  		CustomerContact aContact = (CustomerContact)object;
        	  		if (aContact.getNam().equals(contactName)) {
        	  			contactFound = true;
        	  			contact = aContact;
        	  		}
        	  	}
        		
        	}
        	String contactPhone = "";
        	String contactEmail = "";
        	String contactFax = "";
        	String contactType = "";

        	if (colPhone != 0) {
        		contactPhone = this.model.getStringFromModel(row, colPhone);
        	}
        	if (colEmail != 0) {
        		contactEmail = this.model.getStringFromModel(row, colEmail);
        	}
        	if (colFax != 0) {
        		contactFax = this.model.getStringFromModel(row, colFax);  
        	}
        	if (colConType != 0) {
        		contactType = this.model.getStringFromModel(row, colConType);  
        	}

        	// A contact is changed only when at least one mapped contact cell has text; a row
        	// where they are all empty leaves contacts as they are.
        	if (contactName.isEmpty() && contactPhone.isEmpty() && contactEmail.isEmpty()
        			&& contactFax.isEmpty() && contactType.isEmpty()) {
        		// There is no contact to create or update.
        		// do nothing here.
        	}
        	else {
        		// A new contact takes the customer's depot and code, so those must already be set
        		// on the customer above.
        		if (! contactFound) {
        			contact = new CustomerContact();
        			contact.setDepot(c.getDepot());
        			contact.setCod(c.getCod());
        			c.listContacts().add(contact);
        		}
        		// Name, phone, email and fax are overwritten with the sheet's values, including
        		// empty strings for unmapped columns.
        		contact.setNam(contactName);
        		contact.setPhone(contactPhone);
        		contact.setEmail(contactEmail);
        		contact.setFax(contactFax);
        		
        		// The type changes when an existing contact's type description differs, ignoring
        		// case, from a non-empty sheet type. It also changes when a new contact is added
        		// to a customer that is already persistent.
        		if (contactFound) {
        			if (! contactType.isEmpty()) {
        				if (! contactType.equalsIgnoreCase(ContactType.findbyPK(contact.getTyp()).getDescription())) {
        					contactTypeChange = true;
        				}
        			}
        		}
        		else {
       				if (c.isPersistent()) {
       					contactTypeChange = true;
       				}
        		}
        		
        		// Type reassignment is skipped for a new contact on a new customer, so that
        		// contact keeps the type it was created with.
        		if (contactTypeChange) {
        			//  Any other contact already holding this contact type is reset to type "B".
        	    	List _contactList = c.getContacts();
        			for (Iterator i = _contactList.iterator(); i.hasNext();) {
        		  		Object object = i.next();
        		  		CustomerContact aContact = (CustomerContact)object;
        		  		if (! aContact.getNam().equals(contactName)) {
        		  			if (contactType.equalsIgnoreCase(ContactType.findbyPK(aContact.getTyp()).getDescription())) {
        		  				aContact.setTyp("B");
        		  			}
        		  		}
        		  	}
        			  
    	    		// The new type is set only when the sheet text is an exact key in
    	    		// contactTypesMap; otherwise the contact's type is left as it was.
    	    		ContactType myType = (ContactType)contactTypesMap.get(contactType);
    	    		if (myType != null) {
    	    			contact.setTyp(myType.getCod());
    	    		}
        		}      		
        	}
        }
        	
        
        // createSearchWords runs after saveAllDetails for each processed row.
        c.saveAllDetails();
        c.createSearchWords();
      }
      success = true;
    } catch (JDataUserException j) {
      throw new RuntimeException("Error saving customer", j);
    } catch (SQLException e) {
      throw new RuntimeException("SQL", e);
    } finally {
      // The statement is closed in an inner finally, so it is released even if commitOrRollback
      // throws.
      try {
        DBConnection.commitOrRollback(tran, success);
      } finally {
        Helper.close(ps);
      }
    }
  }

  private String genCode(String custName) {
    StringBuffer safeName = new StringBuffer(custName.toUpperCase());
    // Walking backward means a deletion never shifts the positions still to be checked.
    for (int pos = safeName.length() - 1; pos >= 0; pos--) {
      if (!Character.isLetterOrDigit(safeName.charAt(pos))) {
        safeName.deleteCharAt(pos);
      }
    }
    String prefix = Helper.pad(safeName.toString(), 3);
    try {
      return Customer.getAutoGeneratedCode(SystemInfo.getDepot().getAcdepot(), prefix);
    } catch (DCException ex) {
      throw new RuntimeException("Error building a code for [" + custName + "]", ex);
    }
  }

  /**
   * Flips the ignored flag of the last right-clicked row; a currentRow of -1 means no row has been
   * clicked, so nothing happens.
   */
  private void toggleExclude() {
    if (this.currentRow == -1) {
      return;
    }
    this.model.setIgnored(this.currentRow, !this.model.isIgnored(this.currentRow));
  }

}
