/*
 * Lets a user pick an asset register and a plant code, loads the matching equipment type record,
 * and shows its plant descriptions, its category and three lists: service plan triggers, service
 * procedure job templates and standard named meters. Entering a code (or picking one in the search
 * dialog) leads to loadPdesc, which builds thisEquipmentType from the plant code and asset
 * register keys, then fills the description fields, the category and each list in turn. Every
 * action handler reads thisEquipmentType or the selected asset register, and clearPage disables
 * the action buttons until a load enables them. The userInControl flag keeps programmatic category
 * selections from being handled as user edits. Trigger editors opened here report back through the
 * Observer callback, which reloads all three lists.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.PDesc;
import ie.galrirel.workshop.AssetRegister;
import ie.galrirel.workshop.EquipmentCategory;
import ie.galrirel.workshop.EquipmentType;
import ie.galrirel.workshop.EquipmentTypeMeter;
import ie.galrirel.workshop.EquipmentTypeTrigger;
import ie.galrirel.workshop.JobTemplate;
import ie.galrirel.workshop.NamedMeter;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Implements Observer so that the trigger editors opened from this frame can register it on their
 * editor link and trigger a reload through update().
 */
public class frmEquipmentTypeEditor extends javax.swing.JInternalFrame implements Observer{

    /**
     * Current table models, replaced by each load method. Handlers read hidden record keys from
     * them with getShadowValueAt, using the table's selected row directly as the model row index.
     */
    private DCSTableModel tblmodelTemplates = null;
    private DCSTableModel tblmodelServicePlan = null;
    private DCSTableModel tblmodelMeters = null;

    /**
     * The empty placeholder models built in initComponents, captured once by resetTableData so
     * that clearPage can put them back; JTable.setModel rejects null, so they must be set before
     * clearPage first runs.
     */
    private TableModel defTemplates = null;
    private TableModel defServicePlan = null;
    private TableModel defMeters = null;

    /**
     * The selected shadow of the asset register combo is cast to String and used as the asset_reg
     * key in every lookup; category shadows are Integer keys, with -1 on the inserted "-- None"
     * entry.
     */
    private DCSComboBoxModel cbomodelAssetReg = null;    
    private DCSComboBoxModel cbomodelEquipmentCategory = null;    
    
    
    /**
     * The record being edited. It is null until loadPdesc succeeds, and the trigger, meter and
     * category handlers dereference it, so they depend on their controls staying disabled until a
     * load has run.
     */
    private EquipmentType thisEquipmentType = null;

    /**
     * While false, cboEquipmentCategoryActionPerformed ignores selection events. It is false
     * during construction and loads, so code that selects a category does not prompt the user or
     * write to the record.
     */
    private boolean userInControl = false;
    
    /**
     * Order matters: initComponents must build the widgets before loadDefaults configures them,
     * and userInControl turns true only afterwards, so any combo events fired during setup are
     * ignored.
     */
    public frmEquipmentTypeEditor(){
        super();
        initComponents();
        loadDefaults();
        userInControl = true;
        // The max-hours row is hidden, although clearPage and loadPDescDetails still set its text
        // and enabled state.
        lblMaxHoursPerDay.setVisible(false);
        txtMaxHours.setVisible(false);
    }


    /**
     * resetTableData has to run before clearPage, because clearPage puts back the placeholder
     * table models that resetTableData captures.
     */
    private void loadDefaults(){
        resetTableData();
        clearPage();
        // Focus goes to the plant code field, so the user can type a code and press Enter to run
        // txtPDescCodeActionPerformed.
        txtPDescCode.requestDefaultFocus();
    }

    //called when populated rather than when refreshed
    private void resetTableData(){

        // The asset register list fills first. Every later lookup reads its selected shadow, so
        // changing this combo only affects the next load, not the record already shown.
        cbomodelAssetReg = AssetRegister.getComboModel();
        cboAssetReg.setModel(cbomodelAssetReg);
        
        cbomodelEquipmentCategory = EquipmentCategory.getComboModel();
        // Index 0 becomes "-- None" with shadow -1. cboEquipmentCategoryActionPerformed and
        // loadPDescDetails both treat index 0 as "no category", so this entry must stay first.
        cbomodelEquipmentCategory.insertElementAt("-- None", new Integer(-1), 0);
        cboEquipmentCategory.setModel(cbomodelEquipmentCategory);
        
        
        // Captured before any load replaces these models, so on the constructor path they are the
        // empty placeholder models.
        defTemplates = jTemplateTable.getModel();
        defServicePlan = tblTrigger.getModel();
                
        // thisEquipmentType is still null when the constructor gets here, so this branch runs only
        // if resetTableData is called after a record has been loaded.
        if(thisEquipmentType != null)
        {
            tblmodelServicePlan = thisEquipmentType.getTriggersTM();
            tblTrigger.setModel(tblmodelServicePlan);
        }
        
        defMeters = jMeterTable.getModel();
    }

    private void columnAlignTemplates(){
    }

    /**
     * JTable.setModel rebuilds the column model from the new model by default, which drops earlier
     * widths, so this must run after every trigger model swap. It expects at least seven columns,
     * with Schedule Job at 0, Units at 5 and Mandatory at 6, as in the placeholder model.
     */
    private void columnAlignTriggers(){
        TableColumn column = null;        
                
        //Schedule Job
        column = tblTrigger.getColumnModel().getColumn(0);
        // Setting the maximum and minimum to the same value pins the column at 120 pixels, so only
        // the other columns take up resizing.
        column.setMaxWidth(120);
        column.setMinWidth(120);

        column = tblTrigger.getColumnModel().getColumn(5);
        column.setMaxWidth(80);
        column.setMinWidth(80);

        column = tblTrigger.getColumnModel().getColumn(6);
        column.setMaxWidth(80);
        column.setMinWidth(80);
    }

    /**
     * Pins the third meter column (Units in the placeholder) at 100 pixels, so the name and type
     * columns share the rest; this must run after every meter model swap.
     */
    private void columnAlignMeters(){
        TableColumn column = null;

        column = jMeterTable.getColumnModel().getColumn(2);
        column.setMaxWidth(100);
        column.setMinWidth(100);

    }

    /**
     * Returns the form to its "nothing loaded" state: the fields are blanked, the placeholder
     * tables and blank count labels are restored, and the list and category controls are disabled
     * until the load methods enable them again.
     */
    private void clearPage(){
        // This empties the code field, so loadPdesc reads the code before calling here, and
        // loadPDescDetails writes it back after a successful load.
        txtPDescCode.setText("");
        txtPlantDescription.setText("");
        txtPlantDescription2.setText("");
        txtPlantDescription3.setText("");
        
        // With no record loaded, the category cannot be changed; loadPDescDetails enables it only
        // once the details have loaded.
        cboEquipmentCategory.setEnabled(false);
        
        txtMaxHours.setText("TO DO");
        txtMaxHours.setEnabled(false);
        
        // Putting the placeholder models back means later row lookups through the tblmodel fields
        // see no rows from the previous record in the view.
        jTemplateTable.setModel(defTemplates);        
        cmdMakeTemplate.setEnabled(false);
        cmdEditTemplate.setEnabled(false);
        cmdCopyTemplate.setEnabled(false);



        tblTrigger.setModel(defServicePlan);
        btnNewTrigger.setEnabled(false);
        btnEditTrigger.setEnabled(false);
        btnDeleteTrigger.setEnabled(false);

        jMeterTable.setModel(defMeters);
        cmdMakeMeter.setEnabled(false);
        cmdDeleteMeter.setEnabled(false);

        lblTotalServicePlan.setText("");
        lblTotalServiceProcedure.setText("");
        lblTotalMeters.setText("");

        // Re-applied because the setModel calls above rebuilt the column models.
        columnAlignTemplates();
        columnAlignTriggers();
        columnAlignMeters();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Every component gets its own new GridBagConstraints. Fields left unset keep their
        // defaults, such as gridx RELATIVE, which places a component right after the previous one
        // in the same row.
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtPlantDescription = new javax.swing.JTextField();
        txtPlantDescription2 = new javax.swing.JTextField();
        txtPlantDescription3 = new javax.swing.JTextField();
        txtPDescCode = new javax.swing.JTextField();
        cmdOpenSearchPage1 = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        cboEquipmentCategory = new javax.swing.JComboBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelService = new javax.swing.JPanel();
        jScrollPane22 = new javax.swing.JScrollPane();
        tblTrigger = new javax.swing.JTable();
        btnNewTrigger = new javax.swing.JButton();
        btnEditTrigger = new javax.swing.JButton();
        btnDeleteTrigger = new javax.swing.JButton();
        jLabel31 = new javax.swing.JLabel();
        lblTotalServicePlan = new javax.swing.JLabel();
        jTemplatePanel = new javax.swing.JPanel();
        cmdMakeTemplate = new javax.swing.JButton();
        cmdEditTemplate = new javax.swing.JButton();
        cmdCopyTemplate = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTemplateTable = new javax.swing.JTable();
        jLabel311 = new javax.swing.JLabel();
        lblTotalServiceProcedure = new javax.swing.JLabel();
        jMeterPanel = new javax.swing.JPanel();
        jScrollPane21 = new javax.swing.JScrollPane();
        jMeterTable = new javax.swing.JTable();
        cmdMakeMeter = new javax.swing.JButton();
        cmdDeleteMeter = new javax.swing.JButton();
        jLabel312 = new javax.swing.JLabel();
        lblTotalMeters = new javax.swing.JLabel();
        lblMaxHoursPerDay = new javax.swing.JLabel();
        txtMaxHours = new javax.swing.JTextField();
        cboAssetReg = new javax.swing.JComboBox();
        lblAssetReg = new javax.swing.JLabel();

        // The content pane holds a single cell, jPanel1, which later gets weight 1 in both
        // directions so that it fills the frame.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Equipment Type");
        // A minimum of 550x400 and a preferred size of 700x480; pack at the end sizes the frame to
        // the preferred size.
        setMinimumSize(new java.awt.Dimension(550, 400));
        setPreferredSize(new java.awt.Dimension(700, 480));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Grid of the Description panel: column 0 holds labels and column 3 holds inputs; row 0 is
        // the asset register, 1 the plant code and search button, 2 to 4 the descriptions, 5 the
        // category, 6 max hours and 7 the tabbed lists.
        jPanel1.setBorder(new javax.swing.border.TitledBorder("Description"));
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel1.setText("Plant Code :");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel6.setText("Description : ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
        jPanel1.add(jLabel6, gridBagConstraints);

        // The three description fields are read-only with a yellow background; only
        // loadPDescDetails fills them, from the desc1 to desc3 columns of the plant record.
        txtPlantDescription.setBackground(new java.awt.Color(255, 255, 204));
        txtPlantDescription.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtPlantDescription, gridBagConstraints);

        txtPlantDescription2.setBackground(new java.awt.Color(255, 255, 204));
        txtPlantDescription2.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // An ipadx of 286 adds 286 pixels to this field's minimum width, which also widens the
        // shared column 3.
        gridBagConstraints.ipadx = 286;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtPlantDescription2, gridBagConstraints);

        txtPlantDescription3.setBackground(new java.awt.Color(255, 255, 204));
        txtPlantDescription3.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 286;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtPlantDescription3, gridBagConstraints);

        txtPDescCode.setFocusCycleRoot(true);
        // Pressing Enter in the code field fires an action event, which starts the lookup in
        // txtPDescCodeActionPerformed.
        txtPDescCode.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    txtPDescCodeActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 3;
gridBagConstraints.gridy = 1;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.ipadx = 46;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jPanel1.add(txtPDescCode, gridBagConstraints);

// The magnifier icon is loaded as a classpath resource, and the button is fixed at 32x20 pixels
// beside the code field.
cmdOpenSearchPage1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
cmdOpenSearchPage1.setToolTipText("Search Plant Description");
cmdOpenSearchPage1.setMaximumSize(new java.awt.Dimension(32, 20));
cmdOpenSearchPage1.setMinimumSize(new java.awt.Dimension(32, 20));
cmdOpenSearchPage1.setPreferredSize(new java.awt.Dimension(32, 20));
cmdOpenSearchPage1.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cmdOpenSearchPage1ActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 4;
gridBagConstraints.gridy = 1;
gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
gridBagConstraints.insets = new java.awt.Insets(2, 12, 2, 2);
jPanel1.add(cmdOpenSearchPage1, gridBagConstraints);

jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
jLabel7.setText("Equipment Category :");
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 5;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
jPanel1.add(jLabel7, gridBagConstraints);

cboEquipmentCategory.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
// The drop-down shows three category rows at a time and scrolls beyond that.
cboEquipmentCategory.setMaximumRowCount(3);
cboEquipmentCategory.setMinimumSize(new java.awt.Dimension(160, 20));
cboEquipmentCategory.setPreferredSize(new java.awt.Dimension(160, 20));
// Selection changes made by code also fire this listener, which is why the handler checks
// userInControl.
cboEquipmentCategory.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cboEquipmentCategoryActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 3;
gridBagConstraints.gridy = 5;
gridBagConstraints.gridwidth = 3;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jPanel1.add(cboEquipmentCategory, gridBagConstraints);

jPanelService.setLayout(new java.awt.GridBagLayout());

jPanelService.setMinimumSize(new java.awt.Dimension(400, 300));
jPanelService.setPreferredSize(new java.awt.Dimension(400, 300));
// The scroll pane asks for a larger minimum than the panel's own 400x300 minimum.
jScrollPane22.setMinimumSize(new java.awt.Dimension(453, 403));
// The placeholder trigger model fixes the seven column titles whose indexes columnAlignTriggers
// relies on; a loaded model from getTriggersTM replaces it.
tblTrigger.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {
        "Schedule Job", "On Event", "Using Meter", "Trigger Type", "Trigger Level", "Units", "Mandatory"
    }
) {
    // Through the JTable default renderers, the Integer column shows right-aligned and the Boolean
    // column shows as a check box.
    Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.String.class, java.lang.Boolean.class
    };
    // Every cell is read-only, so the table is changed only through the New, Edit and Delete
    // buttons.
    boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false
    };

    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
    }
});
// Clicks go to tblTriggerMouseClicked, which tells single clicks from double clicks by click
// count.
tblTrigger.addMouseListener(new java.awt.event.MouseAdapter()
{public void mouseClicked(java.awt.event.MouseEvent evt)
{    tblTriggerMouseClicked(evt);}});
jScrollPane22.setViewportView(tblTrigger);

gridBagConstraints = new java.awt.GridBagConstraints();
// A gridheight of 5 lets the table span rows 0 to 4, where the buttons and the count sit in the
// next column.
gridBagConstraints.gridheight = 5;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.ipadx = 1;
gridBagConstraints.ipady = 1;
gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
jPanelService.add(jScrollPane22, gridBagConstraints);

btnNewTrigger.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
btnNewTrigger.setText("New");
btnNewTrigger.setMaximumSize(new java.awt.Dimension(80, 20));
btnNewTrigger.setMinimumSize(new java.awt.Dimension(80, 20));
btnNewTrigger.setPreferredSize(new java.awt.Dimension(80, 20));
// Disabled until loadServicePlan runs; the handler builds the new trigger from thisEquipmentType.
btnNewTrigger.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    btnNewTriggerActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 0;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.insets = new java.awt.Insets(22, 0, 2, 2);
jPanelService.add(btnNewTrigger, gridBagConstraints);

btnEditTrigger.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
btnEditTrigger.setText("Edit");
btnEditTrigger.setMaximumSize(new java.awt.Dimension(80, 20));
btnEditTrigger.setMinimumSize(new java.awt.Dimension(80, 20));
btnEditTrigger.setPreferredSize(new java.awt.Dimension(80, 20));
btnEditTrigger.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    btnEditTriggerActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 1;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jPanelService.add(btnEditTrigger, gridBagConstraints);

btnDeleteTrigger.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
btnDeleteTrigger.setText("Delete");
btnDeleteTrigger.setMaximumSize(new java.awt.Dimension(80, 20));
btnDeleteTrigger.setMinimumSize(new java.awt.Dimension(80, 20));
btnDeleteTrigger.setPreferredSize(new java.awt.Dimension(80, 20));
btnDeleteTrigger.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    btnDeleteTriggerActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 3;
gridBagConstraints.gridwidth = 2;
// Weight with a SOUTH anchor pushes Delete to the bottom of row 3, leaving space between Edit and
// Delete.
gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 10, 2);
jPanelService.add(btnDeleteTrigger, gridBagConstraints);

jLabel31.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
jLabel31.setText("Total No:");
jLabel31.setMaximumSize(new java.awt.Dimension(60, 16));
jLabel31.setMinimumSize(new java.awt.Dimension(60, 16));
jLabel31.setPreferredSize(new java.awt.Dimension(60, 16));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 4;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jPanelService.add(jLabel31, gridBagConstraints);

// Shows the row count of the trigger table, written by loadServicePlan and blanked by clearPage.
lblTotalServicePlan.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
lblTotalServicePlan.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
lblTotalServicePlan.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
lblTotalServicePlan.setMaximumSize(new java.awt.Dimension(40, 20));
lblTotalServicePlan.setMinimumSize(new java.awt.Dimension(40, 20));
lblTotalServicePlan.setPreferredSize(new java.awt.Dimension(40, 20));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 2;
gridBagConstraints.gridy = 4;
jPanelService.add(lblTotalServicePlan, gridBagConstraints);

// Tabs are added in order, so Service Plan is shown first, then Service Procedures, then Meters.
jTabbedPane1.addTab("Service Plan", jPanelService);

jTemplatePanel.setLayout(new java.awt.GridBagLayout());

jTemplatePanel.setPreferredSize(new java.awt.Dimension(169, 100));
cmdMakeTemplate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
cmdMakeTemplate.setText("New");
cmdMakeTemplate.setMaximumSize(new java.awt.Dimension(80, 20));
cmdMakeTemplate.setMinimumSize(new java.awt.Dimension(80, 20));
cmdMakeTemplate.setPreferredSize(new java.awt.Dimension(80, 20));
cmdMakeTemplate.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cmdMakeTemplateActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 0;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
gridBagConstraints.insets = new java.awt.Insets(22, 0, 2, 2);
jTemplatePanel.add(cmdMakeTemplate, gridBagConstraints);

cmdEditTemplate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
cmdEditTemplate.setText("Edit");
cmdEditTemplate.setMaximumSize(new java.awt.Dimension(80, 20));
cmdEditTemplate.setMinimumSize(new java.awt.Dimension(80, 20));
cmdEditTemplate.setPreferredSize(new java.awt.Dimension(80, 20));
cmdEditTemplate.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cmdEditTemplateActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 1;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jTemplatePanel.add(cmdEditTemplate, gridBagConstraints);

cmdCopyTemplate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
cmdCopyTemplate.setText("Copy");
cmdCopyTemplate.setMaximumSize(new java.awt.Dimension(80, 20));
cmdCopyTemplate.setMinimumSize(new java.awt.Dimension(80, 20));
cmdCopyTemplate.setPreferredSize(new java.awt.Dimension(80, 20));
cmdCopyTemplate.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cmdCopyTemplateActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 2;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 10, 2);
jTemplatePanel.add(cmdCopyTemplate, gridBagConstraints);

jScrollPane1.setPreferredSize(new java.awt.Dimension(150, 50));
// A one-column placeholder for templates. Loaded models can carry extra hidden data:
// cmdEditTemplateActionPerformed reads the template key from shadow column 1.
jTemplateTable.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {
        "Job Description"
    }
) {
    Class[] types = new Class [] {
        java.lang.String.class
    };
    boolean[] canEdit = new boolean [] {
        false
    };

    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
    }
});
jTemplateTable.setPreferredScrollableViewportSize(null);
// A press enables Edit; the click handler has no body.
jTemplateTable.addMouseListener(new java.awt.event.MouseAdapter()
{public void mousePressed(java.awt.event.MouseEvent evt)
{    jTemplateTableMousePressed(evt);}
public void mouseClicked(java.awt.event.MouseEvent evt)
{    jTemplateTableMouseClicked(evt);}});
jScrollPane1.setViewportView(jTemplateTable);

gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 0;
gridBagConstraints.gridheight = 4;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
jTemplatePanel.add(jScrollPane1, gridBagConstraints);

jLabel311.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
jLabel311.setText("Total No:");
jLabel311.setMaximumSize(new java.awt.Dimension(60, 16));
jLabel311.setMinimumSize(new java.awt.Dimension(60, 16));
jLabel311.setPreferredSize(new java.awt.Dimension(60, 16));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 3;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jTemplatePanel.add(jLabel311, gridBagConstraints);

lblTotalServiceProcedure.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
lblTotalServiceProcedure.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
lblTotalServiceProcedure.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
lblTotalServiceProcedure.setMaximumSize(new java.awt.Dimension(40, 20));
lblTotalServiceProcedure.setMinimumSize(new java.awt.Dimension(40, 20));
lblTotalServiceProcedure.setPreferredSize(new java.awt.Dimension(40, 20));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 2;
gridBagConstraints.gridy = 3;
jTemplatePanel.add(lblTotalServiceProcedure, gridBagConstraints);

jTabbedPane1.addTab("Service Procedures", jTemplatePanel);

jMeterPanel.setLayout(new java.awt.GridBagLayout());

jMeterPanel.setPreferredSize(new java.awt.Dimension(169, 100));
// The meter placeholder has three columns, and columnAlignMeters pins index 2.
jMeterTable.setModel(new javax.swing.table.DefaultTableModel(
    new Object [][] {

    },
    new String [] {
        "Meter Name", "Type", "Units"
    }
) {
    Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class
    };
    boolean[] canEdit = new boolean [] {
        false, false, false
    };

    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
    }
});
// Only presses are handled, and they enable Remove when the table has rows.
jMeterTable.addMouseListener(new java.awt.event.MouseAdapter()
{public void mousePressed(java.awt.event.MouseEvent evt)
{    jMeterTableMousePressed(evt);}});
jScrollPane21.setViewportView(jMeterTable);

gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridheight = 3;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.ipadx = 1;
gridBagConstraints.ipady = 1;
gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
jMeterPanel.add(jScrollPane21, gridBagConstraints);

cmdMakeMeter.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
cmdMakeMeter.setText("Add");
cmdMakeMeter.setMaximumSize(new java.awt.Dimension(80, 20));
cmdMakeMeter.setMinimumSize(new java.awt.Dimension(80, 20));
cmdMakeMeter.setPreferredSize(new java.awt.Dimension(80, 20));
cmdMakeMeter.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cmdMakeMeterActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 0;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
gridBagConstraints.insets = new java.awt.Insets(22, 0, 2, 2);
jMeterPanel.add(cmdMakeMeter, gridBagConstraints);

cmdDeleteMeter.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
cmdDeleteMeter.setText("Remove");
cmdDeleteMeter.setMaximumSize(new java.awt.Dimension(80, 20));
cmdDeleteMeter.setMinimumSize(new java.awt.Dimension(80, 20));
cmdDeleteMeter.setPreferredSize(new java.awt.Dimension(80, 20));
// Starts disabled, as it is in clearPage and loadMeters, so a meter row has to be pressed before
// removal.
cmdDeleteMeter.setEnabled(false);
cmdDeleteMeter.addActionListener(new java.awt.event.ActionListener()
{public void actionPerformed(java.awt.event.ActionEvent evt)
{    cmdDeleteMeterActionPerformed(evt);}});
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 1;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(10, 2, 10, 2);
jMeterPanel.add(cmdDeleteMeter, gridBagConstraints);

jLabel312.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
jLabel312.setText("Total No:");
jLabel312.setMaximumSize(new java.awt.Dimension(60, 16));
jLabel312.setMinimumSize(new java.awt.Dimension(60, 16));
jLabel312.setPreferredSize(new java.awt.Dimension(60, 16));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 1;
gridBagConstraints.gridy = 2;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jMeterPanel.add(jLabel312, gridBagConstraints);

lblTotalMeters.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
lblTotalMeters.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
lblTotalMeters.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
lblTotalMeters.setMaximumSize(new java.awt.Dimension(40, 20));
lblTotalMeters.setMinimumSize(new java.awt.Dimension(40, 20));
lblTotalMeters.setPreferredSize(new java.awt.Dimension(40, 20));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 2;
gridBagConstraints.gridy = 2;
jMeterPanel.add(lblTotalMeters, gridBagConstraints);

jTabbedPane1.addTab("Meters", jMeterPanel);

// The tabbed lists take row 7 across 10 columns and, with weight 1 in both directions, get the
// extra space when the frame is resized.
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 7;
gridBagConstraints.gridwidth = 10;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.ipadx = 15;
gridBagConstraints.ipady = 42;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(10, 2, 2, 2);
jPanel1.add(jTabbedPane1, gridBagConstraints);

lblMaxHoursPerDay.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
lblMaxHoursPerDay.setText("Max Hours Per Day:");
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 6;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
jPanel1.add(lblMaxHoursPerDay, gridBagConstraints);

// Laid out even though the constructor hides it together with its label.
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 3;
gridBagConstraints.gridy = 6;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jPanel1.add(txtMaxHours, gridBagConstraints);

// The asset register combo sits in row 0 above the plant code. It has no listener, so a new
// selection takes effect on the next lookup.
cboAssetReg.setMinimumSize(new java.awt.Dimension(160, 20));
cboAssetReg.setPreferredSize(new java.awt.Dimension(160, 20));
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 3;
gridBagConstraints.gridy = 0;
gridBagConstraints.gridwidth = 2;
gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
jPanel1.add(cboAssetReg, gridBagConstraints);

lblAssetReg.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
lblAssetReg.setText("Asset Register :");
gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 0;
gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
jPanel1.add(lblAssetReg, gridBagConstraints);

gridBagConstraints = new java.awt.GridBagConstraints();
gridBagConstraints.gridx = 0;
gridBagConstraints.gridy = 0;
gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
gridBagConstraints.weightx = 1.0;
gridBagConstraints.weighty = 1.0;
gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
getContentPane().add(jPanel1, gridBagConstraints);

// pack sizes the frame to its preferred 700x480 and lays out all the panels.
pack();
}

    /**
     * A double click sends two events: first with click count 1, which enables Edit and Delete,
     * then with count 2, which opens the editor for the selected trigger much like Edit does, but
     * without centring it.
     */
    private void tblTriggerMouseClicked(java.awt.event.MouseEvent evt)
    {
        if(evt.getClickCount() == 1)
        {
            btnEditTrigger.setEnabled(true);
            btnDeleteTrigger.setEnabled(true);
        }
        if(evt.getClickCount() == 2)
        {
            int selRow = tblTrigger.getSelectedRow();
            if(selRow != -1)
            {
                // The trigger key sits in shadow column 0 and is parsed from its string form, so a
                // shadow value 42 becomes "42" and then the integer 42.
                Integer nsuk = new Integer(tblmodelServicePlan.getShadowValueAt(selRow, 0).toString());
                EquipmentTypeTriggerEditor editor = new EquipmentTypeTriggerEditor(nsuk.intValue(), false);
                // getDesktopPane is null unless this frame sits in a JDesktopPane, so the editor
                // can only open when the frame is shown on a desktop.
                getDesktopPane().add(editor);
                // Registering as an observer lets the editor's link call update(), which reloads
                // the lists after the edit.
                editor.getEditorLink().addObserver(this);
                editor.setVisible(true);
            }
        }

    }

/**
 * Loads the selected trigger by its nsuk key before asking for confirmation, so a failed load
 * shows its error without a prompt. On Yes the trigger is deleted and loadServicePlan rebuilds the
 * table, which also disables Edit and Delete again.
 */
private void btnDeleteTriggerActionPerformed(java.awt.event.ActionEvent evt)
{

    int selRow = tblTrigger.getSelectedRow();
    if(selRow != -1)
    {
        Integer nsuk = new Integer(tblmodelServicePlan.getShadowValueAt(selRow, 0).toString());
        HashMap keys = new HashMap();
        keys.put("nsuk", nsuk);
        try
        {
            EquipmentTypeTrigger ett = new EquipmentTypeTrigger(keys);
            Integer n = new Integer(JOptionPane.showConfirmDialog(this, "Do you wish to delete this Trigger ?", "Choose", JOptionPane.YES_NO_OPTION));
            // Both No and closing the dialog with its close control cancel the delete; only Yes
            // gets to the delete call.
            if(n.intValue() == JOptionPane.NO_OPTION || n.intValue() == JOptionPane.CLOSED_OPTION)
            {
                return;
            }

            ett.delete();
            loadServicePlan();
        }
        catch (DCException dcE)
        {
            JOptionPane.showMessageDialog(this, dcE.getDescription());
        }
    }

}

/**
 * Opens the selected trigger in an existing-record editor (flag false) centred on the desktop;
 * nothing happens when no row is selected.
 */
private void btnEditTriggerActionPerformed(java.awt.event.ActionEvent evt)
{
    int selRow = tblTrigger.getSelectedRow();
    if(selRow != -1)
    {
        Integer nsuk = new Integer(tblmodelServicePlan.getShadowValueAt(selRow, 0).toString());
        EquipmentTypeTriggerEditor editor = new EquipmentTypeTriggerEditor(nsuk.intValue(), false);
        getDesktopPane().add(editor);
        editor.getEditorLink().addObserver(this);
        ie.galrirel.common.DCSUtils.centreMe(getDesktopPane(), editor);
        editor.setVisible(true);

    }
}

/**
 * Creates a blank trigger for the current plant code and asset register, inserts it and commits,
 * then opens the editor on its new nsuk with flag true. thisEquipmentType must be loaded, which
 * holds because New is enabled only by loadServicePlan.
 */
private void btnNewTriggerActionPerformed(java.awt.event.ActionEvent evt)
{

    EquipmentTypeTrigger ett = new EquipmentTypeTrigger();
    ett.setPDesc(thisEquipmentType.getString("pdesc"));
    ett.setAssetReg(thisEquipmentType.getString("asset_reg"));

    try
    {
        // The insert and commit run inside an explicit transaction so that the catch below can
        // roll back a failed insert.
        ConnectDB.startTransaction();
    }
    catch (DCException dcE)
    {
        JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + dcE.getDescription());
    }

    try
    {
        ett.insert();
        ConnectDB.commit();
        // The trigger table is not reloaded here; the new row shows up when update() runs through
        // the editor link.
        EquipmentTypeTriggerEditor editor = new EquipmentTypeTriggerEditor(ett.getNsuk(), true);
        getDesktopPane().add(editor);
        editor.getEditorLink().addObserver(this);
        ie.galrirel.common.DCSUtils.centreMe(getDesktopPane(), editor);
        editor.setVisible(true);
    }
    catch (DCException dcE)
    {
        JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n" + dcE.getDescription());
        try
        {
            // A failing rollback gets its own message, separate from the insert error shown above.
            ConnectDB.rollback();
        }
        catch (DCException dcE1)
        {
            JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + dcE1.getDescription());
        }
    }
}

/**
 * On Yes, the named meter key is read from shadow column 0 of the selected row, the association is
 * dropped and the list is reloaded. A row must be selected: Remove is enabled by a press on a
 * non-empty meter table and disabled again by loadMeters.
 */
private void cmdDeleteMeterActionPerformed(java.awt.event.ActionEvent evt)
{
    if(JOptionPane.showConfirmDialog(this, "Do you wish to delete Named Meter association?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
    {
        Integer nmKey = (Integer) tblmodelMeters.getShadowValueAt(jMeterTable.getSelectedRow(), 0);
        thisEquipmentType.dropStandardMeter(nmKey);
        loadMeters();
    }
}

/**
 * The selector's return status is read right after setVisible, so the dialog is expected to block
 * until closed. On OK a link row pairs the equipment type nsuk with the chosen named meter's nsuk,
 * and the list is reloaded only if the insert succeeds.
 */
private void cmdMakeMeterActionPerformed(java.awt.event.ActionEvent evt)
{
    dlgNamedMeterSelector selector = new dlgNamedMeterSelector(new javax.swing.JFrame(), true);
    selector.setLocationRelativeTo(this);
    selector.setVisible(true);
    if(selector.getReturnStatus() == dlgNamedMeterSelector.RET_OK)
    {
        EquipmentTypeMeter equipmentTypeMeter = new EquipmentTypeMeter();
        NamedMeter namedMeter = selector.getNamedMeter();

        equipmentTypeMeter.setEquipmentType(thisEquipmentType.getInt("nsuk"));
        equipmentTypeMeter.setNamedMeter(namedMeter.getInt("nsuk"));
        try
        {
            equipmentTypeMeter.insert();
            loadMeters();
        }
        catch (DCException dcE)
        {
            // The original description of the error is shown; when the insert fails the table
            // keeps its current rows.
            JOptionPane.showMessageDialog(this, "Error Added new Meter\n" + dcE.getOriginalDescription());
        }

        equipmentTypeMeter = null;
        namedMeter = null;

    }
    selector = null;
}

/**
 * Remove is only enabled once there is a row to act on; loadMeters disables it again after each
 * reload.
 */
private void jMeterTableMousePressed(java.awt.event.MouseEvent evt)
{
    if(jMeterTable.getRowCount() > 0)
    {
        cmdDeleteMeter.setEnabled(true);
    }
}

/**
 * Likewise Edit is enabled by a press on a non-empty template table, and loadTemplates disables it
 * again.
 */
private void jTemplateTableMousePressed(java.awt.event.MouseEvent evt)
{

    if (jTemplateTable.getRowCount() > 0)
    {
        cmdEditTemplate.setEnabled(true);
    }

}


private void jTemplateTableMouseClicked(java.awt.event.MouseEvent evt)
{
}

/**
 * Runs only for user selections. On Yes, the new category is written to the record and saved at
 * once with update; on any other answer, the combo is set back to the saved category. Save errors
 * show a fixed message, and the original description goes to standard output.
 */
private void cboEquipmentCategoryActionPerformed(java.awt.event.ActionEvent evt)
{
    if(userInControl)
    {
        if(JOptionPane.showConfirmDialog(this, "Do you wish to change Category?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            Integer category = null;
            // Index 0 is always the "-- None" entry that resetTableData inserts with shadow -1. It
            // is stored as no category (null) instead of a category key.
            if(cboEquipmentCategory.getSelectedIndex() == 0)
            {
                thisEquipmentType.setColumn("equip_category", null);
            }
            else
            {
                // Any other index carries the category key as an Integer shadow, which is stored
                // as equip_category.
                category = (Integer)cbomodelEquipmentCategory.getSelectedShadow();
                thisEquipmentType.setInteger("equip_category",category);
            }

            try
            {
                thisEquipmentType.update();
            }
            catch (DCException dcE)
            {
                JOptionPane.showMessageDialog(this, "Error updating Equipment Types Category!");
                System.out.println("Error: " + dcE.getOriginalDescription());
            }
        }
        else
        {
            // The revert fires this listener again, so the flag is cleared around it: if the user
            // picks category 3 and answers No while the record holds 7, selecting 7 by shadow is
            // ignored instead of prompting again.
            userInControl = false;
            cbomodelEquipmentCategory.setSelectedViaShadow(new Integer(thisEquipmentType.getInt("equip_category")));
            userInControl = true;
        }
    }
}


    /**
     * Loads the record for the typed code and the selected asset register, then fills the page in
     * order: details, templates, service plan, meters. userInControl stays false the whole time,
     * so setting the saved category does not prompt. If the record cannot be built, the page is
     * left cleared.
     */
    private void loadPdesc()
    {
        // Read before clearPage empties the field; the asset register is read from the combo,
        // which clearPage does not touch.
        String currentPlant = txtPDescCode.getText().trim();
        String assetReg = (String)cbomodelAssetReg.getSelectedShadow();

        userInControl = false;

        clearPage();

        HashMap keys = new HashMap();
        keys.put("pdesc", currentPlant);
        keys.put("asset_reg", assetReg);

        try
        {
            thisEquipmentType = new EquipmentType(keys);
        }
        catch (DCException dcE)
        {
            JOptionPane.showMessageDialog(this, "Error loading Equipment Type");
            return;
        }

        // Details come first because they set the category selection while the flag is still
        // false; each later call rebuilds one tab from thisEquipmentType.
        loadPDescDetails();
        loadTemplates();
        loadServicePlan();
        loadMeters();

        userInControl = true;

        keys = null;
        currentPlant = null;
    }

    /**
     * Rebuilds the template tab from the current record, updates the count label, and enables New
     * and Copy. Edit stays disabled until a row is pressed, because the edit handler needs a
     * selected row.
     */
    private void loadTemplates(){
        tblmodelTemplates = EquipmentType.getTemplatesTM(thisEquipmentType);
        jTemplateTable.setModel(tblmodelTemplates);
        columnAlignTemplates();
        lblTotalServiceProcedure.setText(new Integer(jTemplateTable.getRowCount()).toString());
        cmdMakeTemplate.setEnabled(true);
        cmdEditTemplate.setEnabled(false);
        cmdCopyTemplate.setEnabled(true);
        
    }

    /**
     * Replaces thisEquipmentType with the record for the given code and the currently selected
     * asset register, then refreshes only the template tab. On failure it shows a message and
     * keeps the previous record.
     */
    private void loadTemplates(String plantCode)
    {
        HashMap keys = new HashMap();
        String assetReg = (String)cbomodelAssetReg.getSelectedShadow();
        keys.put("pdesc", plantCode);
        keys.put("asset_reg", assetReg);

        try
        {
            thisEquipmentType = new EquipmentType(keys);
        }
        catch (DCException dcE)
        {
            JOptionPane.showMessageDialog(this, "Error loading Equipment Type");
            return;
        }
        loadTemplates();

        keys = null;
    }

    /**
     * Swaps in the trigger model for the current record; columnAlignTriggers has to follow because
     * setModel drops the column widths. The buttons then wait for a new row selection.
     */
    private void loadServicePlan(){
        tblmodelServicePlan = thisEquipmentType.getTriggersTM();
        tblTrigger.setModel(tblmodelServicePlan);
        columnAlignTriggers();
        lblTotalServicePlan.setText(new Integer(tblTrigger.getRowCount()).toString());

        btnNewTrigger.setEnabled(true);
        btnEditTrigger.setEnabled(false);
        btnDeleteTrigger.setEnabled(false);

    }

    /**
     * Same pattern for meters: new model, pinned Units width, count label, Add enabled and Remove
     * disabled until a row is pressed.
     */
    private void loadMeters(){
        tblmodelMeters = EquipmentType.getNamedMetersTM(thisEquipmentType);
        jMeterTable.setModel(tblmodelMeters);
        columnAlignMeters();
        lblTotalMeters.setText(new Integer(jMeterTable.getRowCount()).toString());
        
        cmdMakeMeter.setEnabled(true);
        cmdDeleteMeter.setEnabled(false);
        
    }

    /**
     * The search dialog is limited to the selected asset register. On OK the trimmed code goes
     * into the field and loadPdesc runs straight away, without the single/multiple check that
     * Enter in the field performs.
     */
    private void cmdOpenSearchPage1ActionPerformed(java.awt.event.ActionEvent evt){
        String assetReg = (String)cbomodelAssetReg.getSelectedShadow();
        frmPlantCodeSearch plantCodeSearch = new frmPlantCodeSearch(new javax.swing.JFrame(), true, assetReg);
        plantCodeSearch.setLocationRelativeTo(this);
        plantCodeSearch.setVisible(true);
        if(plantCodeSearch.getReturnStatus() == frmPlantCodeSearch.RET_OK){
            txtPDescCode.setText(plantCodeSearch.getPDesc().trim());
            loadPdesc();
        }
        plantCodeSearch = null;
    }

/**
 * Checks the typed code before loading: an empty code is rejected, and the plant record for the
 * code and asset register is read. If its typ is "M" the code is refused as a multiple; if it is
 * "S" the equipment type loads. Any other typ value does nothing.
 */
private void txtPDescCodeActionPerformed(java.awt.event.ActionEvent evt)
{

    StringBuffer plantCode = new StringBuffer(txtPDescCode.getText().trim());        
    String assetReg = (String)cbomodelAssetReg.getSelectedShadow();

    if(plantCode.length() == 0)
    {
        JOptionPane.showMessageDialog(this, "Please Type the PDesc Code.");
        txtPDescCode.requestFocus();
        return;
    }
    
    HashMap keys = new HashMap();
    // The plant record is keyed by "cod", while the equipment type lookup uses "pdesc" for the
    // same code.
    keys.put("cod", plantCode.toString());
    keys.put("asset_reg",assetReg);
    try
    {
        PDesc pdesc = new PDesc(keys);
        // typ is trimmed before comparing, so a padded value such as "S " still counts as a
        // single.
        if(pdesc.getString("typ").trim().equals("M"))
        {
            JOptionPane.showMessageDialog(this, "Plant Code is a multiple in the system.");
            txtPDescCode.requestFocus();
            return;
        }

        if(pdesc.getString("typ").trim().equals("S"))
        {
            loadPdesc();
        }
    }
    catch (DCException dcE)
    {
        // error number 5: record not present
        if(dcE.getErrorNumber() == 5)
        {
            JOptionPane.showMessageDialog(this, "Plant Code  not in the System.");
        }
        else
        {
            JOptionPane.showMessageDialog(this, dcE.getDescription());
        }
    }

}

/**
 * Needs a non-empty code, and returns silently when there is none. After a successful copy it
 * reloads the whole page through loadPdesc, which reads the code again from the field.
 */
private void cmdCopyTemplateActionPerformed(java.awt.event.ActionEvent evt)
{

    StringBuffer plantCode = new StringBuffer(txtPDescCode.getText().trim());        

    if(plantCode.length() == 0)
    {
        return;
    }

    frmCopyJobTemplate copyTemplate = new frmCopyJobTemplate(new javax.swing.JFrame(), true, plantCode.toString());
    copyTemplate.setLocationRelativeTo(this);
    copyTemplate.setVisible(true);

    if(copyTemplate.getReturnStatus() == frmCopyJobTemplate.RET_OK)
    {
        //plant code has been copied. Reload
        loadPdesc();
    }

}

/**
 * Reads the selected template's key before any other check, so a row must be selected. It then
 * confirms that at least one template exists for the code and asset register, and hands the wizard
 * a freshly loaded EquipmentType together with that key. On OK the template tab is rebuilt from
 * thisEquipmentType.
 */
private void cmdEditTemplateActionPerformed(java.awt.event.ActionEvent evt)
{
    StringBuffer plantCode = new StringBuffer(txtPDescCode.getText().trim());        
    String assetReg = (String)cbomodelAssetReg.getSelectedShadow();

    int selJobTemplateRow = jTemplateTable.getSelectedRow();    
    // Templates keep their key in shadow column 1; the trigger and meter tables use column 0.
    int selJobTemplateNSUK = ((Integer)tblmodelTemplates.getShadowValueAt(selJobTemplateRow,1)).intValue();

    if(plantCode.length() == 0)
    {
        return;
    }

    String pdesc = plantCode.toString();
    EquipmentType equipmentType = null;

    try
    {
        //Check for Template existence
        Vector templates = new Vector();
        templates = (Vector) JobTemplate.LoadJobTemplate(pdesc, assetReg);

        // An empty template list stops here with a message, before the equipment type is loaded.
        if(templates.size() == 0)
        {
            JOptionPane.showMessageDialog(this, "No Template is associated with this PDESC.");
            templates = null;
            return;
        }

        HashMap keys = new HashMap();
        keys.put("pdesc", plantCode.toString());
        keys.put("asset_reg", assetReg);
        // A separate record instance from thisEquipmentType, built from the text currently in the
        // code field and the currently selected asset register.
        equipmentType = new EquipmentType(keys);
    }
    catch (DCException dcE)
    {
        JOptionPane.showMessageDialog(this, dcE.getOriginalDescription());
        return;
    }

    UpdateJobTemplateWizard templateWizard = new UpdateJobTemplateWizard(new javax.swing.JFrame(), true, equipmentType, selJobTemplateNSUK);
    templateWizard.setLocationRelativeTo(this);
    templateWizard.setVisible(true);

    if(templateWizard.getReturnStatus() == UpdateJobTemplateWizard.RET_OK)
    {
        //OK pressed
        loadTemplates();
    }


}

/**
 * Opens the new-template wizard for the code in the field and the selected asset register. On OK
 * only the template tab is reloaded, from thisEquipmentType.
 */
private void cmdMakeTemplateActionPerformed(java.awt.event.ActionEvent evt)
{
    StringBuffer plantCode = new StringBuffer(txtPDescCode.getText().trim());        

    if(plantCode.length() == 0)
    {
        return;
    }

    String pdesc = plantCode.toString();
    String assetReg = (String)cbomodelAssetReg.getSelectedShadow();

    NewJobTemplateWizard templateWizard = new NewJobTemplateWizard(new javax.swing.JFrame(), true);

    templateWizard.setPDesc(pdesc);
    templateWizard.setAssetReg(assetReg);
    templateWizard.setLocationRelativeTo(this);
    templateWizard.setVisible(true);

    if(templateWizard.getReturnStatus() == NewJobTemplateWizard.RET_OK)
    {
        // OK press reload
        loadTemplates();
    }

}

    /**
     * A second search path: the plant description search takes no asset register and is not
     * positioned relative to this frame. On OK it loads the chosen code the same way as the other
     * search.
     */
    private void cmdOpenSearchPageActionPerformed(java.awt.event.ActionEvent evt){
        frmPDescSearch pdescSearch = new frmPDescSearch(new javax.swing.JFrame(), true);
        pdescSearch.setVisible(true);
        if(pdescSearch.getReturnStatus() == frmPDescSearch.RET_OK){
            txtPDescCode.setText(pdescSearch.getPDesc().trim());
            loadPdesc();
        }
        pdescSearch = null;
    }

    private void clearInputFields()
    {
        txtPDescCode.setText("");
    }

    /**
     * Reads the plant record for the loaded code and the selected asset register. It writes the
     * code back into the field that clearPage emptied and fills only the description lines that
     * are not null; the rest stay blank from clearPage. It then selects the saved category and
     * enables the combo. When the plant record is missing, the category combo stays disabled.
     */
    private void loadPDescDetails()
    {
        String assetReg = (String)cbomodelAssetReg.getSelectedShadow();
        HashMap keys = new HashMap();
        keys.put("cod", thisEquipmentType.getString("pdesc"));
        keys.put("asset_reg", assetReg);

        try
        {
            PDesc pdesc = new PDesc(keys);

            txtPDescCode.setText(thisEquipmentType.getString("pdesc"));
            
            if(pdesc.getColumn("desc1") != null) txtPlantDescription.setText(pdesc.getString("desc1"));
            if(pdesc.getColumn("desc2") != null) txtPlantDescription2.setText(pdesc.getString("desc2"));
            if(pdesc.getColumn("desc3") != null) txtPlantDescription3.setText(pdesc.getString("desc3"));

            txtMaxHours.setEnabled(true);
            
            // Writes the raw category value to standard output on every load.
            System.out.println("HERE ID : " + thisEquipmentType.getString("equip_category"));
            
            // Both null and an empty string mean "no category" and select the "-- None" entry at
            // index 0.
            if(thisEquipmentType.getString("equip_category") == null)
            {
                cboEquipmentCategory.setSelectedIndex(0);
            }
            else if("".equals(thisEquipmentType.getString("equip_category")))
            {
                cboEquipmentCategory.setSelectedIndex(0);
            }
            else
            {
                // Otherwise the stored string is parsed to an Integer and matched by shadow, so
                // "7" selects the entry whose shadow is 7; this runs while userInControl is false,
                // so no prompt appears.
                cbomodelEquipmentCategory.setSelectedViaShadow(new Integer(thisEquipmentType.getString("equip_category")));
            }
            
            cboEquipmentCategory.setEnabled(true);

            pdesc = null;
        }
        catch (DCException dcE)
        {
            // error number 5: record not present
            if(dcE.getErrorNumber() == 5)
            {
                JOptionPane.showMessageDialog(this, "Record not found for the PDesc.");
            }
            else
            {
                JOptionPane.showMessageDialog(this, dcE.getDescription());
            }
        }
    }

    /**
     * Observer callback. It ignores both arguments and rebuilds all three tabs from
     * thisEquipmentType, which is loaded by the time any editor can call it. The description
     * fields and the category are not reloaded.
     */
    public void update(Observable observed, Object obj)
    {
        loadTemplates();
        loadServicePlan();
        loadMeters();
    }

    /**
     * Widget fields created in initComponents; the handlers above read and enable them after a
     * load.
     */
    private javax.swing.JButton btnDeleteTrigger;
    private javax.swing.JButton btnEditTrigger;
    private javax.swing.JButton btnNewTrigger;
    private javax.swing.JComboBox cboAssetReg;
    private javax.swing.JComboBox cboEquipmentCategory;
    private javax.swing.JButton cmdCopyTemplate;
    private javax.swing.JButton cmdDeleteMeter;
    private javax.swing.JButton cmdEditTemplate;
    private javax.swing.JButton cmdMakeMeter;
    private javax.swing.JButton cmdMakeTemplate;
    private javax.swing.JButton cmdOpenSearchPage1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel311;
    private javax.swing.JLabel jLabel312;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jMeterPanel;
    private javax.swing.JTable jMeterTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelService;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane21;
    private javax.swing.JScrollPane jScrollPane22;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel jTemplatePanel;
    private javax.swing.JTable jTemplateTable;
    private javax.swing.JLabel lblAssetReg;
    private javax.swing.JLabel lblMaxHoursPerDay;
    private javax.swing.JLabel lblTotalMeters;
    private javax.swing.JLabel lblTotalServicePlan;
    private javax.swing.JLabel lblTotalServiceProcedure;
    private javax.swing.JTable tblTrigger;
    private javax.swing.JTextField txtMaxHours;
    private javax.swing.JTextField txtPDescCode;
    private javax.swing.JTextField txtPlantDescription;
    private javax.swing.JTextField txtPlantDescription2;
    private javax.swing.JTextField txtPlantDescription3;


}
