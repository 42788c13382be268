/*
 * Shows workshop jobs in a read-only table inside an internal frame, filtered either by five combo
 * boxes or by a single job number or work-list number. The constructor builds the widgets, then
 * fills each combo from a database query and, alongside it, a map from the displayed text to an
 * integer code. The search handlers turn the selected items back into codes through those maps and
 * build an SQL criteria fragment. That fragment goes to Job.getJobListCriteria, and the JobList
 * rows it returns refill the table model that all handlers share. The Job Serial column is hidden
 * from the view but kept in the model, so the open-editor and print handlers can still read it for
 * the selected row.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.WorkShopUI.Reports.rptJobSheet;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.EquipmentCategory;
import ie.galrirel.workshop.Job;
import ie.galrirel.workshop.JobList;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.TaskStatus;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Implements Observer so that each job editor it opens can register this frame on the editor's
 * link; notifications arrive in update.
 */
public class frmDashBoard extends javax.swing.JInternalFrame implements java.util.Observer{
    
    /**
     * Maps depot text shown in cboDepot to the depot code; "ALL DEPOTS" maps to -1, which
     * createSearchSQL reads as no depot filter. Keys are display text, so two depots with the same
     * description share the code of whichever was put last.
     */
    private HashMap mhm_Depot;
    /**
     * Maps status text to a code: -2 for all statuses, -1 for the active set, otherwise the status
     * record's nsuk.
     */
    private HashMap mhm_Status;
    /**
     * Maps engineer name to nsuk, with "ALL ENGINEERS" as -1.
     */
    private HashMap mhm_Engineer;
    /**
     * Maps category description to nsuk, with "ALL CATEGORIES" as -1.
     */
    private HashMap mhm_EquipCategory;
    /**
     * Maps job type description to nsuk, with "ALL JOBS" as -1.
     */
    private HashMap mhm_JobType;
    
    /**
     * defModel is the table's own model, captured once after initComponents. Every row read and
     * write goes through it using model indexes, which is how the hidden Job Serial column stays
     * reachable.
     */
    private DefaultTableModel defModel,defModelTest;
    /** Creates new form frmDashBoard */
    public frmDashBoard() {
        // initComponents must run first, because setDefaults and the load methods write into the
        // combos, radio buttons and table it creates.
        initComponents();
        // The five maps must exist before any load method puts entries into them.
        setDefaults();
        
        
        defModel = (DefaultTableModel)tblJobs.getModel();
        
        // Hides Job Serial from view at once; setTableDataCriteria repeats this after each reload.
        TidyTable();
        
        // Each load method adds its "ALL ..." entry before the real records, so index 0 of each
        // combo means no filter.
        loadDepot();
        loadEngineer();

        loadEquipmentCategory();
        loadStatus();
        loadJobTypes();
        
        // Index 1 is "All ACTIVE", the second entry loadStatus adds, so the first search excludes
        // status codes 7 and 5 unless the user changes it. This relies on loadStatus having
        // reached those adds.
        cboStatus.setSelectedIndex(1);
    }
    
    /**
     * Creates the five lookup maps and selects Job No as the quick-fetch mode, so a fetch works
     * before the user picks a mode.
     */
    private void setDefaults()
    {
        mhm_Depot = new HashMap();
        mhm_Engineer = new HashMap();
        mhm_EquipCategory = new HashMap();
        mhm_Status = new HashMap();
        mhm_JobType = new HashMap();

        optJobNumber.setSelected(true);
    }
    
    /**
     * Builds the widgets and lays out the content pane as a grid. Row 0 holds the toolbar. Row 1
     * holds the Simple Search panel and the Quick Fetch panel side by side. Row 2 holds the
     * results panel. Each button, the text field and the table are wired here to the private
     * handlers below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        PanelHead = new javax.swing.JPanel();
        cboDepot = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        cboStatus = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        cboEngineer = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        cboEquipCategory = new javax.swing.JComboBox();
        cmdSearch = new javax.swing.JButton();
        cmdClear = new javax.swing.JButton();
        cboJobType = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        optWorkListNumber = new javax.swing.JRadioButton();
        optJobNumber = new javax.swing.JRadioButton();
        txtQuickFetch = new javax.swing.JTextField();
        cmdQuickFetch = new javax.swing.JButton();
        ToolBar = new javax.swing.JToolBar();
        cmdPreviewJobReport = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        lblCount = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblJobs = new javax.swing.JTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Dash Board");
        setMinimumSize(new java.awt.Dimension(700, 300));
        setPreferredSize(new java.awt.Dimension(760, 480));
        setAutoscrolls(true);
        // Simple Search grid: row 0 holds the Depot, Who and Category label/combo pairs in columns
        // 0 to 5; row 1 holds Job Type, Status, then the Search and Clear buttons in columns 4 and
        // 5.
        PanelHead.setLayout(new java.awt.GridBagLayout());

        PanelHead.setBorder(new javax.swing.border.TitledBorder("Simple Search"));
        PanelHead.setAutoscrolls(true);
        cboDepot.setFont(new java.awt.Font("Dialog", 0, 12));
        cboDepot.setMaximumRowCount(3);
        cboDepot.setMaximumSize(new java.awt.Dimension(100, 25));
        cboDepot.setMinimumSize(new java.awt.Dimension(100, 25));
        cboDepot.setPreferredSize(new java.awt.Dimension(100, 25));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        // Combos get weightx 0.2 against 0.1 on the row-0 labels, so a combo takes twice a label's
        // share of spare width.
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 10);
        PanelHead.add(cboDepot, gridBagConstraints1);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Depot :");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints2.weightx = 0.1;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel1, gridBagConstraints2);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Status :");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel2, gridBagConstraints3);

        cboStatus.setFont(new java.awt.Font("Dialog", 0, 12));
        cboStatus.setMaximumRowCount(3);
        cboStatus.setMaximumSize(new java.awt.Dimension(100, 25));
        cboStatus.setMinimumSize(new java.awt.Dimension(100, 25));
        cboStatus.setPreferredSize(new java.awt.Dimension(100, 25));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 10);
        PanelHead.add(cboStatus, gridBagConstraints4);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText("Who :");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints5.weightx = 0.1;
        gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel3, gridBagConstraints5);

        cboEngineer.setFont(new java.awt.Font("Dialog", 0, 12));
        cboEngineer.setMaximumRowCount(3);
        cboEngineer.setMaximumSize(new java.awt.Dimension(100, 25));
        cboEngineer.setMinimumSize(new java.awt.Dimension(100, 25));
        cboEngineer.setPreferredSize(new java.awt.Dimension(100, 25));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 3;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 0.2;
        gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 10);
        PanelHead.add(cboEngineer, gridBagConstraints6);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel4.setText("Category :");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 4;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.ipadx = 5;
        gridBagConstraints7.ipady = 4;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints7.weightx = 0.1;
        gridBagConstraints7.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel4, gridBagConstraints7);

        cboEquipCategory.setFont(new java.awt.Font("Dialog", 0, 12));
        cboEquipCategory.setMaximumRowCount(4);
        cboEquipCategory.setMaximumSize(new java.awt.Dimension(100, 25));
        cboEquipCategory.setMinimumSize(new java.awt.Dimension(100, 25));
        cboEquipCategory.setPreferredSize(new java.awt.Dimension(100, 25));
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 5;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.weightx = 0.2;
        gridBagConstraints8.insets = new java.awt.Insets(2, 2, 2, 10);
        PanelHead.add(cboEquipCategory, gridBagConstraints8);

        cmdSearch.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdSearch.setText("Search");
        cmdSearch.setToolTipText("Search according the the options");
        cmdSearch.setMaximumSize(new java.awt.Dimension(80, 20));
        cmdSearch.setMinimumSize(new java.awt.Dimension(80, 20));
        cmdSearch.setPreferredSize(new java.awt.Dimension(80, 20));
        // Search runs Search, which builds criteria from all five combos and reloads the table.
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 4;
        gridBagConstraints9.gridy = 1;
        PanelHead.add(cmdSearch, gridBagConstraints9);

        cmdClear.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdClear.setText("Clear");
        cmdClear.setMaximumSize(new java.awt.Dimension(80, 20));
        cmdClear.setMinimumSize(new java.awt.Dimension(80, 20));
        cmdClear.setPreferredSize(new java.awt.Dimension(80, 20));
        // Clear empties the table and resets the total; it leaves the combo selections as they
        // are.
        cmdClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 5;
        gridBagConstraints10.gridy = 1;
        PanelHead.add(cmdClear, gridBagConstraints10);

        cboJobType.setFont(new java.awt.Font("Dialog", 0, 12));
        cboJobType.setMaximumRowCount(3);
        cboJobType.setMaximumSize(new java.awt.Dimension(100, 25));
        cboJobType.setMinimumSize(new java.awt.Dimension(100, 25));
        cboJobType.setPreferredSize(new java.awt.Dimension(100, 25));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.insets = new java.awt.Insets(2, 2, 2, 10);
        PanelHead.add(cboJobType, gridBagConstraints11);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel6.setText("Job Type :");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints12.insets = new java.awt.Insets(2, 2, 2, 2);
        PanelHead.add(jLabel6, gridBagConstraints12);

        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTH;
        // weightx 1.0 here against 0.1 for Quick Fetch lets the Simple Search panel take most of
        // any extra width on row 1.
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new java.awt.Insets(5, 10, 10, 10);
        getContentPane().add(PanelHead, gridBagConstraints13);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder("Quick Fetch"));
        // Both radio buttons join buttonGroup, so only one quick-fetch mode can be on at a time.
        buttonGroup.add(optWorkListNumber);
        optWorkListNumber.setFont(new java.awt.Font("Dialog", 0, 12));
        optWorkListNumber.setText("Work List No");
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.gridwidth = 2;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints14.ipadx = 5;
        gridBagConstraints14.ipady = -4;
        gridBagConstraints14.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(optWorkListNumber, gridBagConstraints14);

        buttonGroup.add(optJobNumber);
        optJobNumber.setFont(new java.awt.Font("Dialog", 0, 12));
        optJobNumber.setText("Job No");
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints15.ipady = -4;
        gridBagConstraints15.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(optJobNumber, gridBagConstraints15);

        // Enter in this field runs the same QuickFetch as the Fetch button.
        txtQuickFetch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuickFetchKeyPressed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 2;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints16.ipadx = 56;
        gridBagConstraints16.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtQuickFetch, gridBagConstraints16);

        cmdQuickFetch.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdQuickFetch.setText("Fetch");
        cmdQuickFetch.setToolTipText("Quick Fetch");
        cmdQuickFetch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdQuickFetchActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 2;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.gridwidth = 2;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints17.ipady = -6;
        gridBagConstraints17.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cmdQuickFetch, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 1;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.ipady = 10;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints18.weightx = 0.1;
        gridBagConstraints18.insets = new java.awt.Insets(5, 0, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints18);

        ToolBar.setBorder(new javax.swing.border.TitledBorder(""));
        // A non-floatable toolbar cannot be dragged out of the frame.
        ToolBar.setFloatable(false);
        cmdPreviewJobReport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        cmdPreviewJobReport.setToolTipText("Preview Job Report");
        // The preview button prints a job sheet for the selected row.
        cmdPreviewJobReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPreviewJobReportActionPerformed(evt);
            }
        });

        ToolBar.add(cmdPreviewJobReport);

        java.awt.GridBagConstraints gridBagConstraints192 = new java.awt.GridBagConstraints();
        gridBagConstraints192.gridx = 0;
        gridBagConstraints192.gridy = 0;
        gridBagConstraints192.gridwidth = 2;
        gridBagConstraints192.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(ToolBar, gridBagConstraints192);

        // Results panel: the table spans columns 0 to 4 of row 0; row 1 holds the Total label, the
        // count label, Accept and Cancel.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAccept.setText("Accept");
        cmdAccept.setMaximumSize(new java.awt.Dimension(80, 20));
        cmdAccept.setMinimumSize(new java.awt.Dimension(80, 20));
        cmdAccept.setPreferredSize(new java.awt.Dimension(80, 20));
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
        gridBagConstraints32.gridx = 2;
        gridBagConstraints32.gridy = 1;
        gridBagConstraints32.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints32.weightx = 0.5;
        gridBagConstraints32.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel2.add(cmdAccept, gridBagConstraints32);

        cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        cmdCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        cmdCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
        gridBagConstraints33.gridx = 3;
        gridBagConstraints33.gridy = 1;
        gridBagConstraints33.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints33.weightx = 1.0;
        gridBagConstraints33.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel2.add(cmdCancel, gridBagConstraints33);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel5.setText("Total :");
        java.awt.GridBagConstraints gridBagConstraints52 = new java.awt.GridBagConstraints();
        gridBagConstraints52.gridx = 0;
        gridBagConstraints52.gridy = 1;
        gridBagConstraints52.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints52.ipadx = 17;
        gridBagConstraints52.insets = new java.awt.Insets(10, 20, 10, 0);
        jPanel2.add(jLabel5, gridBagConstraints52);

        // lblCount shows the row total that updateTotalRows writes after each load or clear.
        lblCount.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblCount.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        java.awt.GridBagConstraints gridBagConstraints53 = new java.awt.GridBagConstraints();
        gridBagConstraints53.gridx = 1;
        gridBagConstraints53.gridy = 1;
        gridBagConstraints53.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints53.ipadx = 48;
        gridBagConstraints53.ipady = 18;
        gridBagConstraints53.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel2.add(lblCount, gridBagConstraints53);

        jScrollPane1.setAutoscrolls(true);
        tblJobs.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Twelve columns. Job Serial at index 10 is later removed from view by TidyTable; Job
        // Number at index 11 stays visible. setTableDataCriteria fills rows in this exact order.
        tblJobs.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Depot", "Scedule Date", "Start Date", "Category", "Plant Code", "Plant Description", "Job", "Who", "Status", "Work List", "Job Serial", "Job Number"
            }
        ) {
            // Every entry is false, so every cell is read-only and the table serves only for
            // viewing and selecting rows.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Indexed by model column, so the array length must match the twelve headers; any
                // index past the array throws ArrayIndexOutOfBoundsException.
                return canEdit [columnIndex];
            }
        });
        tblJobs.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Clicks reach tblJobsMouseClicked, which acts only on double-clicks.
        tblJobs.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblJobsMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblJobs);

        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.gridwidth = 5;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints22.weightx = 1.0;
        // weighty 1.0 lets the table absorb vertical growth inside jPanel2, and jPanel2 also has
        // weighty 1.0 on the content pane, so the results area stretches when the frame is
        // resized.
        gridBagConstraints22.weighty = 1.0;
        gridBagConstraints22.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jScrollPane1, gridBagConstraints22);

        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.gridwidth = 2;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints20.weightx = 1.0;
        gridBagConstraints20.weighty = 1.0;
        gridBagConstraints20.insets = new java.awt.Insets(0, 10, 10, 10);
        getContentPane().add(jPanel2, gridBagConstraints20);

        // pack sizes the frame from the preferred size of 760 by 480 set above.
        pack();
    }//GEN-END:initComponents

    /**
     * Opens the job editor for the selected row. The row index from getSelectedRow is used
     * directly on defModel, and getColumnID searches the model, so the hidden Job Serial column is
     * still found.
     */
    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAcceptActionPerformed
    {//GEN-HEADEREND:event_cmdAcceptActionPerformed
        int selectedRowCount = tblJobs.getSelectedRow();
        // -1 means no row is selected; Accept then does nothing, whereas the preview button shows
        // a prompt.
        if(selectedRowCount!=-1)
        {
            int columnNo = getColumnID("Job Serial");
            // setTableDataCriteria stores cell values as strings, so the serial is parsed back
            // into an Integer.
            Integer jobNo = new Integer(defModel.getValueAt(selectedRowCount,columnNo).toString());
            frmJobEditDetails frmJobEdit = new frmJobEditDetails(jobNo);
            
            // Registers this frame as an Observer of the editor's link before showing it, so
            // update is called on that link's notifications.
            frmJobEdit.getEditorLink().addObserver(this);
            // The editor is added to this frame's desktop pane, so it lives alongside the
            // dashboard rather than inside it.
            this.getDesktopPane().add(frmJobEdit);
            DCSUtils.centreMe(this.getDesktopPane(), frmJobEdit);
            frmJobEdit.setVisible(true);
            
            try
            {
                // If a listener vetoes selection, the exception is ignored and the editor stays
                // visible without being selected.
                frmJobEdit.setSelected(true);
            }
            catch(java.beans.PropertyVetoException e)
            {}
        }
    }//GEN-LAST:event_cmdAcceptActionPerformed
    
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        // Closes the frame by hiding it and then disposing it.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed
    
    /**
     * Previews the job sheet for the selected row, or asks the user to pick a row when none is
     * selected.
     */
    private void cmdPreviewJobReportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPreviewJobReportActionPerformed
    {//GEN-HEADEREND:event_cmdPreviewJobReportActionPerformed
        int selectedRowCount = tblJobs.getSelectedRow();
        if(selectedRowCount!=-1)
        {
            rptJobSheet jobScheet = new rptJobSheet();
            int columnNo = getColumnID("Job Serial");

            
            // Passes the selected job's serial, not its job number, to previewReport.
            jobScheet.previewReport( new Integer(defModel.getValueAt(selectedRowCount,columnNo).toString()) );
            
        }
        else
        {
            javax.swing.JOptionPane.showMessageDialog(this,"Please select a job from the list below.");
            // Focus moves to the table so the user can select a row straight away.
            this.tblJobs.requestFocus();
        }
    }//GEN-LAST:event_cmdPreviewJobReportActionPerformed
    
    /**
     * Runs QuickFetch only on Enter; other keys type into the field as usual. The boolean result
     * is not used, because QuickFetch shows its own messages on failure.
     */
    private void txtQuickFetchKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtQuickFetchKeyPressed
    {//GEN-HEADEREND:event_txtQuickFetchKeyPressed
        
        
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            if(QuickFetch() == true)
            {}
    }//GEN-LAST:event_txtQuickFetchKeyPressed
    
    private void cmdQuickFetchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdQuickFetchActionPerformed
    {//GEN-HEADEREND:event_cmdQuickFetchActionPerformed
        // The result is not used here either; any message has already been shown.
        if(QuickFetch() == true)
        {}
    }//GEN-LAST:event_cmdQuickFetchActionPerformed
    
    /**
     * A double-click opens the editor like Accept, but through showMe and with a wait cursor while
     * the editor is built; a single click only selects the row.
     */
    private void tblJobsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblJobsMouseClicked
    {//GEN-HEADEREND:event_tblJobsMouseClicked
        if( evt.getClickCount() == 2)
        {
            int selectedRowCount = tblJobs.getSelectedRow();
            if(selectedRowCount!=-1)
            {
                int columnNo = getColumnID("Job Serial");
                Integer jobNo = new Integer(defModel.getValueAt(selectedRowCount,columnNo).toString());
                // The wait cursor is set before the editor's constructor runs and is reset after
                // showMe returns.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                frmJobEditDetails frmJobEdit = new frmJobEditDetails(jobNo);
                frmJobEdit.getEditorLink().addObserver(this);
                frmJobEdit.showMe(this.getDesktopPane());
                this.setCursor(Cursor.getDefaultCursor());
                
            }
        }
    }//GEN-LAST:event_tblJobsMouseClicked
    
    private void cmdClearActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdClearActionPerformed
    {//GEN-HEADEREND:event_cmdClearActionPerformed
        this.clearTable();
    }//GEN-LAST:event_cmdClearActionPerformed
    
    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSearchActionPerformed
    {//GEN-HEADEREND:event_cmdSearchActionPerformed
        // Search only delegates to createSearchSQL, which builds the criteria and loads the table.
        this.Search();
    }//GEN-LAST:event_cmdSearchActionPerformed
    
    /**
     * Checks the quick-fetch text, builds a criteria fragment for one job number or one work list,
     * and loads the matching rows. It returns false after showing a message when the text is
     * empty, is not an int, or no mode is selected. Both modes restrict results to
     * SystemInfo.DEPOT_LOGGED_IN, whatever the Depot combo shows.
     */
    private boolean QuickFetch()
    {
        // The text is trimmed first, so input made only of spaces counts as empty.
        StringBuffer strBufWorkList_JobNumber = new StringBuffer(txtQuickFetch.getText().trim());
        Integer intWorkList_JobNumber;
                
                if(strBufWorkList_JobNumber.length() == 0)
                {
                    javax.swing.JOptionPane.showMessageDialog(this,"Please enter WorkList/Job number you want to fetch.");
                    txtQuickFetch.requestFocus();
                    return false;
                }
                
                try
                {
                    // Non-digits and values outside the int range both raise
                    // NumberFormatException, for example "12a" or "3000000000".
                    intWorkList_JobNumber = new Integer(strBufWorkList_JobNumber.toString());
                }
                catch(NumberFormatException e)
                {
                    javax.swing.JOptionPane.showMessageDialog(this,"The value entered is not appropriate WorkList/Job number.");
                    txtQuickFetch.requestFocus();
                    return false;
                }
                
                // setDefaults selects Job No and the buttons share a group, so this branch needs
                // the selection to have been cleared some other way.
                if(optJobNumber.isSelected()==false && optWorkListNumber.isSelected()== false)
                {
                    javax.swing.JOptionPane.showMessageDialog(this,"Please select one option for the quick fetch.");
                    optWorkListNumber.requestFocus();
                    return false;
                }
                else
                {
                    String strSQL = "" ;
                    
                    // Example: the text "42" with Job No selected gives " and J.job_number = 42
                    // and J.location = " followed by the logged-in depot. With Work List No
                    // selected it filters J.work_list = 42 instead and adds "order by
                    // J.job_number"; only the work-list fetch has an ordering clause.
                    intWorkList_JobNumber = new Integer(strBufWorkList_JobNumber.toString());
                    // restrict the fetch to the depot that is logged in
                    
                    if (optJobNumber.isSelected())
                        strSQL = " and J.job_number = " + intWorkList_JobNumber.intValue() + " and J.location = " + SystemInfo.DEPOT_LOGGED_IN;
                    else
                        strSQL = " and J.work_list = " + intWorkList_JobNumber.intValue() + " and J.location = " + SystemInfo.DEPOT_LOGGED_IN + " order by J.job_number";
                    
                    // Replaces the table contents with the fetched rows and updates the total.
                    setTableDataCriteria(strSQL);
                }
                return true;
    }
    
    /**
     * Returns the model index of the first column whose trimmed header matches columnHeadName, or
     * 0 when none matches, so a misspelt name quietly gives column 0 (Depot). It searches
     * defModel, not the view, so it still finds Job Serial at index 10 after TidyTable hides it.
     */
    private int getColumnID(String columnHeadName)
    {
        int colCount=0;
        for (int i=0;i<defModel.getColumnCount();i++)
        {
            if(defModel.getColumnName(i).trim() == columnHeadName)
            {
                colCount=i;
                break;
            }
        }
        
        return colCount;
    }
    
    /**
     * Fills cboDepot with "ALL DEPOTS" mapped to -1, then each depot's description mapped to its
     * code, in the order the query sorts them. LoadList runs before any item is added, so if it
     * throws SQLException the message is shown and the combo and map stay empty.
     */
    private void loadDepot()
    {
        String strSQL = "";
        strSQL = "Select * from depot order by descr";
        
        try
        {
            Vector recordsVec = new Vector();
            List allRecords = Depot.LoadList(strSQL);
            
            String strAll = "ALL DEPOTS";
            cboDepot.addItem(strAll);
            
            Integer intVal = new Integer(-1);
            mhm_Depot.put(strAll,intVal);
            
            for (int count = 0; count < allRecords.size(); count++)
            {
                Depot sd = new Depot();
                sd = (Depot)allRecords.get(count);
                cboDepot.addItem(sd.getDescr());
                
                // Depot records give their code through getCod, while the other lookups read an
                // "nsuk" field by name.
                intVal = new Integer(sd.getCod());
                mhm_Depot.put(sd.getDescr(),intVal);
            }
            
        }
        catch(SQLException e)
        {JOptionPane.showMessageDialog(null,e.getMessage());}
    }
    
    /**
     * Same pattern as loadDepot for engineers, sorted by name, with each name mapped to its nsuk.
     */
    private void loadEngineer()
    {
        String strSQL = "";
        strSQL = "Select * from ws_engineer order by name";
        
        try
        {
            List allRecords = Engineer.LoadList(strSQL);
            
            String strAll = "ALL ENGINEERS";
            cboEngineer.addItem(strAll);
            
            Integer intVal = new Integer(-1);
            mhm_Engineer.put(strAll,intVal);
            
            
            
            for (int count = 0; count < allRecords.size(); count++)
            {
                Engineer ngn = new Engineer();
                ngn = (Engineer)allRecords.get(count);
                cboEngineer.addItem(ngn.getString("name"));
                
                intVal = new Integer(ngn.getInt("nsuk"));
                mhm_Engineer.put(ngn.getString("name"),intVal);
            }
        }
        catch(SQLException e)
        {JOptionPane.showMessageDialog(null,e.getMessage());}
    }
    
    
    /**
     * Same pattern for equipment categories, sorted by description, with each description mapped
     * to its nsuk.
     */
    private void loadEquipmentCategory()
    {
        String strSQL = "";
        strSQL = "Select * from ws_equip_category order by description";
        
        try
        {
            Vector recordsVec = new Vector();
            List allRecords = EquipmentCategory.LoadList(strSQL);
            
            String strAll = "ALL CATEGORIES";
            cboEquipCategory.addItem(strAll);
            
            Integer intVal = new Integer(-1);
            mhm_EquipCategory.put(strAll,intVal);
            
            for (int count = 0; count < allRecords.size(); count++)
            {
                EquipmentCategory eqci = new EquipmentCategory();
                eqci = (EquipmentCategory)allRecords.get(count);
                cboEquipCategory.addItem(eqci.getString("description"));
                
                intVal = new Integer(eqci.getInt("nsuk"));
                mhm_EquipCategory.put(eqci.getString("description"),intVal);
            }
        }
        catch(SQLException e)
        {JOptionPane.showMessageDialog(null,e.getMessage());}
    }
    
    
    
    
    /**
     * Adds two special entries ahead of the real statuses: "ALL STATUS'" as -2 and "All ACTIVE" as
     * -1. createSearchSQL tells these apart by value, so both codes must stay negative and
     * different from each other.
     */
    private void loadStatus()
    {
        String strSQL = "";
        strSQL = "Select * from ws_task_status order by description";
        
        try
        {
            Vector recordsVec = new Vector();
            List allRecords = TaskStatus.LoadList(strSQL);
            
            String strAll = "ALL STATUS'";
            cboStatus.addItem(strAll);
            
            
            Integer intVal = new Integer(-2);
            mhm_Status.put(strAll,intVal);
            
            strAll = "All ACTIVE";
            cboStatus.addItem(strAll);
            
            intVal = new Integer(-1);
            mhm_Status.put(strAll,intVal);
            
            for (int count = 0; count < allRecords.size(); count++)
            {
                TaskStatus  ts = new TaskStatus();
                ts = (TaskStatus)allRecords.get(count);
                cboStatus.addItem(ts.getString("description"));
                
                intVal = new Integer(ts.getInt("nsuk"));
                mhm_Status.put(ts.getString("description"),intVal);
            }
        }
        catch(SQLException e)
        {JOptionPane.showMessageDialog(null,e.getMessage());}
    }
    
    /**
     * Same pattern for job types, sorted by description, with each description mapped to its nsuk.
     */
    private void loadJobTypes()
    {
        String strSQL = "";
        strSQL = "Select * from ws_job_type order by description";
        
        
        Vector recordsVec = new Vector();
        try
        {
            
            
            List allRecords = JobType.LoadList(strSQL);
            
            String strAll = "ALL JOBS";
            cboJobType.addItem(strAll);
            
            Integer intVal = new Integer(-1);
            mhm_JobType.put(strAll,intVal);
            
            for (int i = 0; i < allRecords.size(); i++)
            {
                JobType jt = new JobType();
                jt = (JobType)allRecords.get(i);
                cboJobType.addItem(jt.getString("description"));
                
                intVal = new Integer(jt.getInt("nsuk"));
                mhm_JobType.put(jt.getString("description"),intVal);
                
                recordsVec = null;
            }
        }
        catch(SQLException e)
        {JOptionPane.showMessageDialog(null,e.getMessage());}
        
        recordsVec = null;
    }
    
    private void setTestTableModel()
    {
        defModelTest = new DefaultTableModel();
        
        defModelTest.addColumn("Depot");
        defModelTest.addColumn("Schedule Date");
        defModelTest.addColumn("Start Date");
        defModelTest.addColumn("CATEGORY");
        defModelTest.addColumn("PLANT CODE");
        defModelTest.addColumn("PLANT DESCR");
        defModelTest.addColumn("JOB");
        defModelTest.addColumn("WHO");
        defModelTest.addColumn("STATUS");
        defModelTest.addColumn("WORK LIST");
        defModelTest.addColumn("JOB SERIAL");
        
        tblJobs.setModel(defModelTest);
    }
    
    
    /**
     * Removes every model row and refreshes the Total label, which then shows 0.
     */
    private void clearTable()
    {
        defModel.setRowCount(0);
        updateTotalRows();
    }
    
    /**
     * Shows the table's view row count; with no sorter or filter set on tblJobs this equals
     * defModel's row count.
     */
    private void updateTotalRows()
    {
        Integer totalRowCount = new Integer(tblJobs.getRowCount());
        this.lblCount.setText(totalRowCount.toString());
    }
    
    private void Search()
    {
        createSearchSQL();
    }
    
    
    /**
     * Looks up each combo's selected text in its map to get a code, then appends one clause for
     * each active filter. Every clause begins with "and", so any subset joins in any order, and an
     * ALL selection adds nothing. Example: depot code 3, all engineers, all categories, All ACTIVE
     * and job type 2 give " and J.location = 3 and J.status <> 7 AND J.status <> 5 and J.job_type
     * = 2".
     */
    private void createSearchSQL()
    {
        int intDepot,intEngineer,intEquipCategory,intStatus,intJobType;
        String strSQL = "";
        String strDepotDesc = cboDepot.getSelectedItem().toString();
        // The lookup needs the selected text to be a key put by the load method; the Integer is
        // turned to text and parsed back into an int.
        intDepot = new Integer(mhm_Depot.get(strDepotDesc).toString()).intValue();
        
        String strEngineer = cboEngineer.getSelectedItem().toString();
        intEngineer = new Integer(mhm_Engineer.get(strEngineer).toString()).intValue();
        
        String strEquipCategory = cboEquipCategory.getSelectedItem().toString();
        intEquipCategory = new Integer(mhm_EquipCategory.get(strEquipCategory).toString()).intValue();
        
        
        String strStatusDesc = cboStatus.getSelectedItem().toString();
        intStatus = new Integer(mhm_Status.get(strStatusDesc).toString()).intValue();
        
        String strJobTypeDesc = cboJobType.getSelectedItem().toString();
        intJobType = new Integer(mhm_JobType.get(strJobTypeDesc).toString()).intValue();
        
        strSQL = "";
        
        // -1 is the ALL entry, so only codes of zero or above add a filter.
        if (intDepot > -1)
            strSQL = strSQL + " and J.location = " + intDepot;
        
        
        if(intEngineer > -1)
            strSQL = strSQL + " and J.engineer = " + intEngineer;
        
        
        // The category filter uses the EC alias, while the other filters use J columns.
        if(intEquipCategory > -1)
            strSQL = strSQL + " AND EC.nsuk = " + intEquipCategory;
        
        
        // Status has three cases: -2 adds no clause, -1 excludes two codes, and any other value
        // must match exactly.
        if(intStatus == -2)//---For ALL STATUS'
        {
            //do Nothing
        }
        else if(intStatus == -1)//---For All ACTIVE
        {
            // "All ACTIVE" keeps every status except 7 and 5.
            strSQL = strSQL + " and J.status <> 7 AND J.status <> 5";
        }
        else
        {
            strSQL = strSQL + " and J.status = " + intStatus;
        }
        
        if(intJobType > -1)
            strSQL = strSQL + " and J.job_type = " + intJobType;
        
        // Even with every combo on its ALL entry, an empty fragment is passed and the table is
        // reloaded.
        setTableDataCriteria(strSQL);
    }
    
    
    // hides the Job Serial column from the view; the model keeps it
    private void TidyTable()
    {
        // The count check makes the removal happen only while the view still has all twelve
        // columns. After one removal the view has 11, so a second call does nothing. Removing a
        // view column leaves model indexes unchanged, so index 10 in defModel still holds the
        // serial.
        if (tblJobs.getColumnCount() == 12)
        {
            TableColumn removeTC = new TableColumn();
            removeTC = tblJobs.getColumnModel().getColumn(10);
            tblJobs.removeColumn(removeTC);
        }
    }
    
    
    /**
     * Fetches the JobList rows for the criteria fragment and rebuilds the table from them. The
     * table is cleared only after the fetch, so the old rows stay visible while the new list is
     * retrieved.
     */
    private void setTableDataCriteria(String strCriteria)
    {
        List allRecords;
        // One array sized to the twelve model columns and refilled for each record before addRow;
        // its positions must follow the header order set in initComponents.
        String[] tableRow = new String[12];
        
        allRecords = new Job().getJobListCriteria(strCriteria);
        
        this.clearTable();
        
        
        for (int count = 0; count < allRecords.size(); count++)
        {
            JobList jl = new JobList();
            jl = (JobList)allRecords.get(count);
            
            // These getters are trimmed, while the dates and the engineer name are stored as
            // returned.
            tableRow[0] = jl.getLocationDescription().trim();
            tableRow[1] = jl.getScheduledDate();
            tableRow[2] = jl.getStartDate();
            tableRow[3] = jl.getEquipmentCategory().trim();
            // The Plant Code column joins two fields with "/", for example "X/Y".
            tableRow[4] = jl.getPDesc() + "/" + jl.getPlantReg();
            tableRow[5] = jl.getPlantDescription().trim();
            tableRow[6] = jl.getJobTypeDescription().trim();
            tableRow[7] = jl.getEngineerName();
            tableRow[8] = jl.getStatusDesc().trim();
            // A work list value of 0 is shown as a blank cell rather than "0".
            if(jl.getWorkList() != 0)
                tableRow[9] = new Integer(jl.getWorkList()).toString();
            else
                tableRow[9] = "";
            // The serial goes into the hidden column and is read by the open and print handlers;
            // the job number is the visible identifier.
            tableRow[10] = new Integer(jl.getSerial()).toString();
            tableRow[11] = new Integer(jl.getJobNumber()).toString();
            
            defModel.addRow(tableRow);
        }
        
        updateTotalRows();
        // Setting the same model again makes JTable rebuild its columns from the model while
        // autoCreateColumnsFromModel is on (the default). That brings Job Serial back into view,
        // so TidyTable must run after this call.
        tblJobs.setModel(defModel);
        
        TidyTable();
        
    }
    
    
    /**
     * Observer callback for the editor links registered in cmdAccept and on double-click. It only
     * prints a line to standard output and leaves the table unchanged.
     */
    public void update(Observable obs, Object obj)
    {
        System.out.println("Refresh is not working!!!!1");
    }
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelHead;
    private javax.swing.JToolBar ToolBar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JComboBox cboDepot;
    private javax.swing.JComboBox cboEngineer;
    private javax.swing.JComboBox cboEquipCategory;
    private javax.swing.JComboBox cboJobType;
    private javax.swing.JComboBox cboStatus;
    private javax.swing.JButton cmdAccept;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdClear;
    private javax.swing.JButton cmdPreviewJobReport;
    private javax.swing.JButton cmdQuickFetch;
    private javax.swing.JButton cmdSearch;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblCount;
    private javax.swing.JRadioButton optJobNumber;
    private javax.swing.JRadioButton optWorkListNumber;
    /**
     * Shows defModel; after TidyTable its view omits model column 10, so view and model column
     * indexes differ from column 10 onward.
     */
    private javax.swing.JTable tblJobs;
    /**
     * Holds the number QuickFetch reads; whether it is a job number or a work-list number depends
     * on which radio button is on.
     */
    private javax.swing.JTextField txtQuickFetch;
    // End of variables declaration//GEN-END:variables
    
}
