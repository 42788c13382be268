/*
 * Loads a spreadsheet into a table, lets the user map its columns to customer fields, checks the
 * customer codes and then saves one customer per remaining row. Picking a file runs load on a
 * MyLoadWroker, which builds the SpreadsheetModel, fills every mapping combo from it and
 * pre-selects columns from the header row; Validate is enabled only when that worker finishes.
 * Validate checks the mapping and the codes against the conv_customer table and marks rows to skip
 * on the shared model, and only a passing check enables Process. Process runs on a
 * MyProcessWorker, writing an old-to-new code row and a Customer for each row not ignored inside
 * one named transaction. A combo's selected index is used directly as a model column, with index 0
 * meaning the field is not mapped, and right-clicks on the table set these indices through a popup
 * menu.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;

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
import java.util.HashSet;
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

public class ImportCustomerSSIfrm extends DCSInternalFrame 
{

	/**
	 * Key used to look up an open frame in newIFrame; getStringKey builds the same class string,
	 * so change both together.
	 */
	private static final String PAGENAME = ImportCustomerSSIfrm.class.toString();
	/**
	 * Used for both the hire and sales discount of every imported customer.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);	
	private Font boldFont = null;
	/**
	 * Column and row under the last right-click on the table, or -1 before any such click or when
	 * the click fell outside the cells; the popup menu actions read them after the menu closes.
	 */
	private int currentCol = -1;
	private int currentRow = -1;
	/**
	 * Null until a file has been loaded; Validate and Process stay disabled until then, which
	 * keeps the methods that read it from running first.
	 */
	private SpreadsheetModel model = null;


    public ImportCustomerSSIfrm() 
    {
        initComponents();
        
        init();
       
    }
    
    /**
     * Hands back the frame reuseFrame returns for PAGENAME, building a fresh one only when that
     * call gives null.
     */
    public static final ImportCustomerSSIfrm newIFrame()
    {
    	ImportCustomerSSIfrm ifrm = (ImportCustomerSSIfrm)reuseFrame(PAGENAME);
	   	if ( ifrm == null )
	   	{
	   		return new ImportCustomerSSIfrm();
	   	}
	   	else
	   	{
	   		return ifrm;
	   	}
    }
    
   /**
    * Replaces the 4x4 placeholder model set in initComponents with an empty one, so the table
    * shows nothing until a file is loaded.
    */
   private void init()
   {
	   tblSS.setModel(new DefaultTableModel());
   }
   
    public String getStringKey()
    {
        return ImportCustomerSSIfrm.class.toString();
    }

    public String getMenuName()
    {
        return "Import Spreadsheet";
    }	
   
    
    /**
     * Builds the right-click popup used for column mapping, the top bar of file and action
     * buttons, the table, and the customer, contact, address and VAT mapping panels with the
     * progress bar below. The table model and the VAT combos get placeholder contents here that
     * init and load replace.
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
        chkNewCodes = new JCheckBox();
        chkIgnore = new JCheckBox();
        panelContact = new JPanel();
        jLabel1 = new JLabel();
        comboConName = new JComboBox<>();
        jLabel2 = new JLabel();
        comboConEmail = new JComboBox<>();
        jLabel6 = new JLabel();
        comboConPhone = new JComboBox<>();
        jLabel7 = new JLabel();
        comboConFax = new JComboBox<>();
        panelCO = new JPanel();
        comboAddr1 = new JComboBox<>();
        comboAddr2 = new JComboBox<>();
        comboAddr3 = new JComboBox<>();
        comboAddr4 = new JComboBox<>();
        panelVAT = new JPanel();
        jLabel8 = new JLabel();
        comboVCode = new JComboBox<>();
        jLabel9 = new JLabel();
        comboVNumber = new JComboBox<>();
        progress = new JProgressBar();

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

        // Submenu whose items map the clicked column to the contact name, email, phone and fax
        // combos.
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
        btnPick.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnPickActionPerformed(evt);
            }
        });

        panelTop.add(btnPick);
        btnValidate.setText("Validate");
        // Enabled only when MyLoadWroker finishes, by which point a model exists.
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
        // Enabled only by a passing handleValidate, and disabled again as soon as processing
        // starts.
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
        getContentPane().add(panelTop, "North");
        tblSS.setModel(new DefaultTableModel
(
	new Object[][]
	{
		{
			null, null, null, null }, 
			{
				null, null, null, null }, 
				{
					null, null, null, null }, 
					{
						null, null, null, null }
	}
	, 
	new String[]
	{
		"Title 1", "Title 2", "Title 3", "Title 4"
	}));
tblSS.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
// Right-clicks drive the mapping popup through tblSSMouseClicked.
tblSS.addMouseListener
(
	new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
{
	tblSSMouseClicked(evt);
}
}
);
jScrollPane1.setViewportView(tblSS);

getContentPane().add(jScrollPane1, "Center");

jPanel1.setLayout(new GridBagLayout());

panelCust.setLayout(new FlowLayout(FlowLayout.LEFT));

panelCust.setBorder(BorderFactory.createTitledBorder("Customer"));
jLabel4.setText("Code:");
panelCust.add(jLabel4);

comboCCode.setPreferredSize(new Dimension(100, 19));
panelCust.add(comboCCode);

jLabel5.setText("Name:");
panelCust.add(jLabel5);

comboCName.setPreferredSize(new Dimension(100, 19));
panelCust.add(comboCName);

// Read by process: when ticked, every row gets a code from genCode instead of keeping its
// spreadsheet code.
chkNewCodes.setText("New Codes for ALL customers?");
chkNewCodes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
chkNewCodes.setMargin(new Insets(0, 0, 0, 0));
panelCust.add(chkNewCodes);

// Read by validateCodes: when ticked, rows whose code is already in conv_customer are marked
// ignored instead of failing validation.
chkIgnore.setText("Ignore Existing?");
chkIgnore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
chkIgnore.setMargin(new Insets(0, 0, 0, 0));
panelCust.add(chkIgnore);

GridBagConstraints gridBagConstraints = new GridBagConstraints();
gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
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
gridBagConstraints.gridy = 1;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
jPanel1.add(panelContact, gridBagConstraints);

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
gridBagConstraints.gridy = 2;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
jPanel1.add(panelCO, gridBagConstraints);

panelVAT.setLayout(new FlowLayout(FlowLayout.LEFT));

panelVAT.setBorder(BorderFactory.createTitledBorder("VAT"));
jLabel8.setText("Code:");
panelVAT.add(jLabel8);

// Placeholder items; load swaps in the column list for both VAT combos.
comboVCode.setModel(new DefaultComboBoxModel<>(new String[]
{
	"Item 1", "Item 2", "Item 3", "Item 4"
}));
comboVCode.setPreferredSize(new Dimension(100, 19));
panelVAT.add(comboVCode);

jLabel9.setText("Number:");
panelVAT.add(jLabel9);

comboVNumber.setModel(new DefaultComboBoxModel<>(new String[]
{
	"Item 1", "Item 2", "Item 3", "Item 4"
}));
comboVNumber.setPreferredSize(new Dimension(100, 19));
panelVAT.add(comboVNumber);

gridBagConstraints = new GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 0;
gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints.weightx = 1.0;
jPanel1.add(panelVAT, gridBagConstraints);

gridBagConstraints = new GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 3;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
jPanel1.add(progress, gridBagConstraints);

getContentPane().add(jPanel1, "South");

pack();
    }//GEN-END:initComponents


	private void btnValidateActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnValidateActionPerformed
		handleValidate();
	}//GEN-LAST:event_btnValidateActionPerformed

	private void menuConFaxActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuConFaxActionPerformed
		handleMouseSelection(comboConFax);
	}//GEN-LAST:event_menuConFaxActionPerformed

	private void menuConPhoneActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuConPhoneActionPerformed
		handleMouseSelection(comboConPhone);
	}//GEN-LAST:event_menuConPhoneActionPerformed

	private void menuConEmailActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuConEmailActionPerformed
		handleMouseSelection(comboConEmail);
	}//GEN-LAST:event_menuConEmailActionPerformed

	private void menuConNameActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuConNameActionPerformed
		handleMouseSelection(comboConName);
	}//GEN-LAST:event_menuConNameActionPerformed

	private void menuAddr4ActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuAddr4ActionPerformed
		handleMouseSelection(comboAddr4);
	}//GEN-LAST:event_menuAddr4ActionPerformed

	private void menuAddr3ActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuAddr3ActionPerformed
		handleMouseSelection(comboAddr3);
	}//GEN-LAST:event_menuAddr3ActionPerformed

	private void menuAddr2ActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuAddr2ActionPerformed
		handleMouseSelection(comboAddr2);
	}//GEN-LAST:event_menuAddr2ActionPerformed

	private void menuAddr1ActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuAddr1ActionPerformed
		handleMouseSelection(comboAddr1);
	}//GEN-LAST:event_menuAddr1ActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnCloseActionPerformed
		dispose();
	}//GEN-LAST:event_btnCloseActionPerformed

	private void menuExcludeActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_menuExcludeActionPerformed
		toggleExclude();
	}//GEN-LAST:event_menuExcludeActionPerformed

	/**
	 * A single right-click records the cell under the pointer for the menu actions. The popup
	 * opens only over column 1 or later, since index 0 stands for not mapped in every combo;
	 * columnAtPoint gives -1 outside the columns, so no popup then. currentRow can still be -1
	 * when the click is below the last row, which toggleExclude checks.
	 */
	private void tblSSMouseClicked(MouseEvent evt){//GEN-FIRST:event_tblSSMouseClicked
		if (evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton())
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());
			
			if (currentCol > 0)
			{
				popup.show(tblSS,evt.getX(),evt.getY());
			}
			
		}
		
	}//GEN-LAST:event_tblSSMouseClicked

	private void menuCNameActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuCNameActionPerformed
		handleMouseSelection(comboCName);
	}//GEN-LAST:event_menuCNameActionPerformed

	private void menuCCodeActionPerformed(ActionEvent evt){//GEN-FIRST:event_menuCCodeActionPerformed
		handleMouseSelection(comboCCode);
	}//GEN-LAST:event_menuCCodeActionPerformed

	private void btnPickActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnPickActionPerformed
		handleChooseFile();
	}//GEN-LAST:event_btnPickActionPerformed

	private void btnProcessActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnProcessActionPerformed
		handleProcess();
	}//GEN-LAST:event_btnProcessActionPerformed 

	/**
	 * Runs from MyLoadWroker.construct. Builds the model from the path in txtFile, installs its
	 * renderer for String cells and sets a width hint for column 0 through Helper.fixTable, then
	 * gives each of the twelve mapping combos a model from getColumnComboModel so a combo index
	 * lines up with a table column. scanHeader must come last, because it selects indices in those
	 * combos.
	 */
	private void load()
	{
		boldFont = tblSS.getFont().deriveFont(Font.BOLD);
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		Helper.fixTable(tblSS,"0=30");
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
		
		scanHeader();		
	}
	
	
	/**
	 * Guesses the mapping from row 0 by looking for keywords in each upper-cased, trimmed header
	 * from column 1 on, and runs only when the sheet has more than 2 rows and more than 2 columns.
	 * CONTACT with NAME, VAT headers and ADDR with 1 each claim one combo; any other header is
	 * tested against every remaining keyword, so one header such as PHONE/FAX selects two combos,
	 * and a later column overwrites an earlier match.
	 */
	private void scanHeader()
	{
		if (model.getRowCount() > 2 && model.getColumnCount() > 2)
		{
			for(int col=1;col < model.getColumnCount();col++)
			{
				Object o = model.getValueAt(0,col);
				if (o != null && o instanceof String)
				{
					// For example "Customer Name" fails the first three tests and reaches the NAME
					// test, selecting comboCName, while "Cust Code" reaches the CODE test and
					// selects comboCCode.
					String s = o.toString().trim().toUpperCase();
					if(s.indexOf("CONTACT") >= 0 && s.indexOf("NAME") >= 0)
					{
						comboConName.setSelectedIndex(col);
					}
					else if(s.indexOf("VAT") >= 0)
					{
						// Uses > 0, so CODE must not start the string; in "VAT CODE" it is found
						// at index 4.
						if(s.indexOf("CODE") > 0)
						{
							comboVCode.setSelectedIndex(col);
						}
						else if(s.indexOf("NUM") >= 0)
						{
							comboVNumber.setSelectedIndex(col);
						}
					}
					else if(s.indexOf("ADDR") >= 0 && s.indexOf("1") >= 0)
					{
						comboAddr1.setSelectedIndex(col);
					}
					else
					{
						if(s.indexOf("ADDR") >= 0 && s.indexOf("2") >= 0)
						{
							comboAddr2.setSelectedIndex(col);
						}
						if(s.indexOf("ADDR") >= 0 && s.indexOf("3") >= 0)
						{
							comboAddr3.setSelectedIndex(col);
						}
						if(s.indexOf("ADDR") >= 0 && s.indexOf("4") >= 0)
						{
							comboAddr4.setSelectedIndex(col);
						}
						if(s.indexOf("PHONE") >= 0)
						{
							comboConPhone.setSelectedIndex(col);
						}
						if(s.indexOf("FAX") >= 0)
						{
							comboConFax.setSelectedIndex(col);
						}						
						if(s.indexOf("MAIL") >= 0)
						{
							comboConEmail.setSelectedIndex(col);
						}												
				
						if(s.indexOf("NAME") >= 0)
						{
							comboCName.setSelectedIndex(col);
						}
						else if(s.indexOf("CODE") >= 0)
						{
							comboCCode.setSelectedIndex(col);
							// Finding a code column marks row 0 as ignored, so validateCodes and
							// process skip the header row; if no header contains CODE the header
							// row stays included.
							model.setIgnored(0,true);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Only names ending in .xls are listed, since MyFilter uses String.matches, which must cover
	 * the whole lower-cased name; directories stay listed so the user can move between folders. On
	 * approval the path goes into txtFile before the load worker starts, because load reads it
	 * from there.
	 */
	private void handleChooseFile() 
	{
		JFileChooser chooser = new JFileChooser();
		FileFilter filter = new MyFilter(".*\\.xls","Spreadsheet Files");
		chooser.setFileFilter(filter);
		
		int returnVal = chooser.showOpenDialog(this);
		
		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			new MyLoadWroker().start();
		}
	}

	/**
	 * Process is disabled before checking so that a failed validation, reported in a dialog,
	 * leaves it disabled; validation can mark rows ignored on the model as a side effect.
	 */
	private void handleValidate()
	{
		try
		{
			btnProcess.setEnabled(false);
			validateFields();
			btnProcess.setEnabled(true);
		}
		catch(JDataUserException e)
		{
			Helper.errorMessage(null,e,"Validation Problem");
		}
	}
	
	/**
	 * The bar runs from 0 to the model's row count, ignored rows included, because process counts
	 * every row it passes. Process is disabled so the same sheet cannot be started again from this
	 * button.
	 */
	private void handleProcess()
	{
		progress.setMinimum(0 );
		progress.setMaximum(model.getRowCount());
		progress.setValue(0);
		btnProcess.setEnabled(false);
		new MyProcessWorker().start();
	}
	
    
    /**
     * construct loads the sheet; finished enables Validate and puts the file path in the frame
     * title.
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
            setTitle("Customer Import <" + txtFile.getText() + ">");
        }
        
    }   
    /**
     * Runs process; a failure there arrives as a RuntimeException thrown from construct.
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
     * File filter whose extensions field is a regular expression matched against the lower-cased
     * file name.
     */
    private class MyFilter extends FileFilter
    {
    	private String extensions = new String();
    	private String desc = new String(); 
    	private MyFilter(String e,String d)
    	{
    		extensions = e ;
    		desc = d;
    	}
		@Override
		public boolean accept(File f)
		{
			return f.isDirectory() || f.getName().toLowerCase().matches(extensions);
		}

		@Override
		public String getDescription()
		{
			return desc;
		}
    	
    }

    /**
     * Prints whether target matches expr in full, the same whole-string test MyFilter.accept
     * applies.
     */
    private static void match(String expr,String target)
    {
    	System.out.println("Matching[" + expr + "] in [" + target + "] ->" + target.matches(expr));
    }
     /**
      * Stops at the first problem with a JDataUserException: the code and name combos must each
      * point at a real column, since index 0 means none, and then validateCodes checks the rows.
      */
     private void validateFields() throws JDataUserException
	{
		new ArrayList<>(5);
		if ( comboCCode.getSelectedIndex() == 0 )
		{
			throw new JDataUserException("You must select a customer Code column");
		}
		if ( comboCName.getSelectedIndex() == 0 )
		{
			throw new JDataUserException("You must select a cusomer Name column");
		}
		validateCodes();
	}

    
	/**
	 * Reads every old_code already recorded in conv_customer and trims it, so it compares equal to
	 * a spreadsheet code that is trimmed the same way. A SQLException is rethrown unchecked as
	 * WrappedException.
	 */
	private Set loadExisting()
	{
		String sql = "select * from conv_customer";
		ResultSet rs = Helper.enquiryQuery(sql);
		Set results = new HashSet();
		try
		{
			while (rs.next())
			{
				String s = rs.getString("old_code");
				results.add(s.trim());				
			}
		}
		catch(SQLException ex)
		{
			throw new WrappedException(ex);
		}
		Helper.killResultSetandStatement(rs);		
		return results;
	}
    
    /**
     * Walks every row not ignored, comparing the trimmed code cell with codes seen earlier in the
     * sheet and with those in conv_customer. Row numbers in messages are model rows counted from
     * 0. An already converted code is either marked ignored, when chkIgnore is ticked, or fails
     * the check; such rows are not added to the seen set and their name is not checked. Rows that
     * pass must also have a non-blank name, and the ignored marks set here are what process later
     * skips.
     */
    private void validateCodes() throws JDataUserException
	{
		Set codes = new HashSet();
		// The database is read once per validation, not once per row.
		Set existingCodes = loadExisting();
		this.chkNewCodes.isSelected();
		boolean ignoreExisting = this.chkIgnore.isSelected();
		int colCode = comboCCode.getSelectedIndex();
		int colName = comboCName.getSelectedIndex();
		for(int row=0;row < model.getRowCount();row++)
		{
			if (model.isIgnored(row))
			{
				continue;
			}
			Object o = model.getValueAt(row,colCode);
			if (o == null)
			{
				throw new JDataUserException("Blank customer code found on row " + row);
			}
			String s = o.toString().trim();
			if (s.length() == 0)
			{
				throw new JDataUserException("Empty customer code found on row " + row);
			}
			
			// Only codes that passed land in this set, so with chkIgnore ticked a repeated,
			// already converted code is marked ignored each time rather than reported as a
			// duplicate. With codes A1, B2, A1 on rows 1 to 3 and none converted, row 3 fails as
			// already found.
			if (codes.contains(s))
			{
				throw new JDataUserException("Customer code[" + s + "] found on row " + row + " has already been found");
			}
			if(existingCodes.contains(s))
			{
				if (ignoreExisting)
				{
					model.setIgnored(row,true);
				}
				else
				{
					throw new JDataUserException("Customer code[" + s + "] found on row " + row + " has already been converted");
				}
			}
			else
			{
				codes.add(s);
				o = model.getValueAt(row,colName);
				if (o == null)
				{
					throw new JDataUserException("Blank customer Name found on row " + row);
				}	
				s = o.toString().trim();
				if (s.length() == 0)
				{
					throw new JDataUserException("Empty customer Name found on row " + row);
				}			
			}
		}
		
	}   
    /**
     * Maps the column last right-clicked onto the given combo; currentCol values below 1 are
     * dropped because index 0 stands for not mapped. The index is used as it stands, matching the
     * column indices scanHeader selects.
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
    /**
     * Carries one progress value to the event dispatch thread through SwingUtilities.invokeLater,
     * so process does not set the bar directly.
     */
    private class UpdateProgress implements Runnable
    {
    	private int current = 0;
    	private UpdateProgress(int i)
    	{
    		current = i;
    	}
		@Override
		public void run()
		{
			progress.setValue(current);
		}    	
    }
    /**
     * Saves each row not ignored as a Customer inside the transaction named import_customer, and
     * records its spreadsheet code with the code actually used in conv_customer through one
     * prepared statement reused per row. Column indices are read once up front, and 0 means skip
     * that field. The name and code cells are read with toString, so validateCodes is expected to
     * have rejected null ones first. Any failure is rethrown as a RuntimeException once the
     * finally block has closed the transaction.
     */
    private void process() 
	{
		// Every imported customer gets the depot code read here once, before the loop.
		short depot = SystemInfo.getDepot().getCod();
		String tran = "import_customer";
		boolean success = false;
		PreparedStatement ps = null;
		String sql = "insert into conv_customer(old_code,new_code) " +
		" values (?,?)";
		boolean genCodes = this.chkNewCodes.isSelected();
		
		int colName = comboCName.getSelectedIndex();
		int colCod = comboCCode.getSelectedIndex();
		int colAddr1 = comboAddr1.getSelectedIndex();
		int colAddr2 = comboAddr2.getSelectedIndex();
		int colAddr3 = comboAddr3.getSelectedIndex();
		int colAddr4 = comboAddr4.getSelectedIndex();
		int colVat = comboVCode.getSelectedIndex();
		int colVNum = comboVNumber.getSelectedIndex();
		int colContact = comboConName.getSelectedIndex();
		int colFax = comboConFax.getSelectedIndex();
		int colPhone = comboConPhone.getSelectedIndex();
		int colEmail = comboConEmail.getSelectedIndex();
		
		try
		{
			
			DBConnection.startTransaction(tran);
			ps = DBConnection.getConnection().prepareStatement(sql);
			int count = 0;
			for(int row=0;row < model.getRowCount();row++)
			{
				// count advances before the ignored test, so the bar shows the position in the
				// sheet: with row 0 ignored, row 1 reports 2.
				count++;
				if (model.isIgnored(row))
				{
					continue;
				}
				SwingUtilities.invokeLater(new UpdateProgress(count));
				
				Customer c = new Customer();
				c.setHireDisc(ZERO);
				c.setSalesDisc(ZERO);
				
		
				String name = model.getValueAt(row,colName).toString().trim();
				String code = model.getValueAt(row,colCod).toString().trim();
				String ncode = "";
				
				// codes longer than 7 characters can't be kept, so a new one is generated
				if (genCodes || code.length() > 7 )
				{
					ncode = genCode(name);
				}
				else
				{
					ncode = code;
				}
				
				c.setDepot(depot);
				c.setCod(ncode);
				c.setNam(name);
				
				// The mapping row stores the spreadsheet code as old_code and the code given to
				// the customer as new_code, which is what loadExisting reads on a later
				// validation.
				ps.clearParameters();
				ps.setString(1,code);
				ps.setString(2,ncode);
				ps.executeUpdate();
				System.out.println("[" + ncode + "][" + code +"] " + name);
				if (colAddr1 != 0)
				{
					c.setAdd1(model.getStringFromModel(row,colAddr1));
				}
				if (colAddr2 != 0)
				{
					c.setAdd2(model.getStringFromModel(row,colAddr2));
				}
				if (colAddr3 != 0)
				{
					c.setAdd3(model.getStringFromModel(row,colAddr3));
				}
				if (colAddr4 != 0)
				{
					c.setAdd4(model.getStringFromModel(row,colAddr4));
				}								
				if (colVat != 0)
				{
					c.setVatCode(model.getShortFromModel(row,colVat));
				}
				if (colVNum != 0)
				{
					// A non-blank VAT number also sets VatExempt to Y; a blank cell leaves both
					// unset.
					String s = model.getStringFromModel(row,colVNum).trim();
					if (s.length() > 0)
					{
						c.setVatnumber(s);
						c.setVatExempt("Y");
					}
				}
				// A contact of type A is added only when a contact name column is mapped; phone,
				// email and fax are stored on that contact, so they are dropped when no name
				// column is chosen.
				if (colContact != 0)
				{
					String contactName = model.getStringFromModel(row,colContact);
					Contactee contact = c.newContact();
					contact.setTyp("A");
					contact.setNam(contactName);
					if (colPhone != 0)
					{
						contact.setPhone(model.getStringFromModel(row,colPhone));
					}
					if (colEmail != 0)
					{
						contact.setEmail(model.getStringFromModel(row,colEmail));
					}					
					if (colFax != 0)
					{
						contact.setFax(model.getStringFromModel(row,colFax));
					}					
					c.listContacts().add(contact);
				}
				
				// A JDataUserException from save ends the loop and is rethrown as a
				// RuntimeException.
				c.save();
			
			}

			// Reached only when every row has been saved; any exception leaves it false for
			// commitOrRollback.
			success = true;
		}
		catch(JDataUserException j)
		{
			throw new RuntimeException("Error saving customer",j);
		}
		catch(SQLException e)
		{
			throw new RuntimeException("SQL", e);
		}
		finally
		{
			// The nested finally closes the statement even when commitOrRollback throws.
			try
			{
				DBConnection.commitOrRollback(tran,success);
			}
			finally
			{
				Helper.close(ps);
			}
		}		
	}    
	
	/**
	 * Upper-cases the name and drops every character that is not a letter or digit, walking from
	 * the end so a deletion never shifts a position still to be visited; "A.B. Tools & Co" becomes
	 * "ABTOOLSCO". Helper.pad with 3 turns that into the prefix passed with the depot's getAcdepot
	 * value to Customer.getAutoGeneratedCode, whose result becomes the new code. A DCException is
	 * rethrown unchecked with the customer name.
	 */
	private String genCode(String custName)
	{
		StringBuffer safeName = new StringBuffer(custName.toUpperCase());
		for ( int pos = safeName.length()-1;pos >= 0;pos--)
		{
		
			if ( !Character.isLetterOrDigit(safeName.charAt(pos)))
			{
				safeName.deleteCharAt(pos);
			}
		}

		String prefix = Helper.pad(safeName.toString(),3);
		
		try
		{
			return Customer.getAutoGeneratedCode(SystemInfo.getDepot().getAcdepot(),prefix);
		}
		catch(DCException ex)
		{
			throw new RuntimeException("Error building a code for [" + custName + "]",ex);
		}
	}	
	
	/**
	 * Flips the ignored flag of the row last right-clicked, which both validateCodes and process
	 * skip; -1 means no row was under the pointer or no click has happened yet.
	 */
	private void toggleExclude()
	{
		if (currentRow == -1)
		{
			return;
		}
		model.setIgnored(currentRow,!model.isIgnored(currentRow));
	}
	

    private ButtonGroup grpCC;
    private ButtonGroup grpCO;
    private ButtonGroup grpCom;
    private ButtonGroup grpNM;
    private JButton btnClose;
    private JButton btnPick;
    private JButton btnProcess;
    private JButton btnValidate;
    private JCheckBox chkIgnore;
    private JCheckBox chkNewCodes;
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
    private JLabel jLabel1;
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


}
