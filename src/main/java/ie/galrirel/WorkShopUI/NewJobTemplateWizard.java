/*
 * Runs a two-step modal wizard that creates a job template for one piece of equipment. In step 1
 * the user searches ws_job_type by description and picks a job type, which is accepted only if
 * JobTemplate reports no existing template for the caller-supplied pdesc and asset_reg. In step 2
 * every ws_task row is loaded into All Tasks, and the user moves rows to and from Added Tasks and
 * reorders them with a popup menu. Finish inserts one JobTemplate and one TaskTemplate per added
 * row inside a single transaction. PHASE_OF_FORM (1 or 2) chooses which panel is visible and what
 * the shared Select/Finish and Back buttons do. setPDesc and setAssetReg must be called before a
 * job type is chosen, because both the existence check and the equipment lookup use those values.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.EquipmentType;
import ie.galrirel.workshop.JobTemplate;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.Task;
import ie.galrirel.workshop.TaskTemplate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * After a modal show returns, the caller reads the outcome through getReturnStatus.
 */
public class NewJobTemplateWizard extends JDialog {

    /**
     * The two outcome codes stored by doClose: Cancel and a failed save give RET_CANCEL, and a
     * successful save gives RET_OK.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts at the int default of 0, which equals RET_CANCEL, so closing through the window's
     * close box (closeDialog, which never sets it) reads as a cancel.
     */
    private int returnStatus;
    
    /**
     * Backs the step-1 table. The model holds two columns, serial at index 0 and description at
     * index 1, although the view shows only the description.
     */
    private DefaultTableModel defModelJobType;
    /**
     * defModelTask backs All Tasks and defModelAddedTasks backs Added Tasks; the add and remove
     * handlers move rows between these two, so a loaded task sits in only one of them at a time.
     */
    private DefaultTableModel defModelTask,
                              defModelTaskTemplate,
                              defModelAddedTasks;
    /**
     * Equipment identifiers set by the caller, used as keys in the template-existence check, the
     * step-2 Plant Code field and the EquipmentType lookup in MakeNewTemplate.
     */
    private String ms_PDesc,
                   ms_AssetReg;
    /**
     * Set only when SelectJobType succeeds; read when step 2 fills its Job Type field and when
     * MakeNewTemplate writes the job_type column.
     */
    private int mi_JobTypeSerial;
    /**
     * Serial of the JobTemplate just inserted by MakeNewTemplate, written into the job_template
     * column of each TaskTemplate row.
     */
    private int mi_JobTemplateSerial;
    /**
     * 1 while choosing a job type and 2 while choosing tasks; the OK and Back handlers switch on
     * it, and setFormAccToPhase must run after each change to update the panels.
     */
    private int PHASE_OF_FORM;
    
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Order matters: the tables must exist before their models are cast, serial columns are hidden
     * before any data arrives, phase 1 is shown, and an empty search then lists every job type.
     */
    public NewJobTemplateWizard(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setDefaults();
        defModelJobType = (DefaultTableModel)tblJobType.getModel();
        defModelTask = (DefaultTableModel)tblTasks.getModel();
        defModelAddedTasks = (DefaultTableModel)tblAddedTasks.getModel();
        TidyJobTypeTable();
        TidyAllTasksTable();
        TidyAddedTasksTable();
        setFormAccToPhase();
        SearchJobType("");
    }

    /**
     * Stores the status before hiding, so a caller blocked in a modal setVisible(true) sees the
     * final value once it returns.
     */
    private void doClose(int retstatus) {
        returnStatus = retstatus;
        setVisible(false);
        dispose();
    }
    /**
     * Must be set before a job type is selected, since SelectJobType passes it on to the
     * template-existence check.
     */
    public void setPDesc(String lv_pd){
        ms_PDesc = lv_pd;    
    }
    public void setAssetReg(String lv_assetreg){
        ms_AssetReg = lv_assetreg;    
    }
    /**
     * The wizard always opens on step 1.
     */
    private void setDefaults(){
        PHASE_OF_FORM = 1;
    }
    
    /**
     * Entering phase 2 rebuilds the task tables from scratch (Added Tasks cleared, All Tasks
     * reloaded). Going Back and then forward again therefore discards the earlier task choice.
     * Values other than 1 or 2 change nothing.
     */
    private void setFormAccToPhase(){
        switch(PHASE_OF_FORM){
            case 1:
                PanelOne.setVisible(true);
                PanelTwo.setVisible(false);
                cmdBack.setEnabled(false);
                break;
            case 2:
                PanelOne.setVisible(false);
                PanelTwo.setVisible(true);
                cmdBack.setEnabled(true);
                clearAddedTasksTable();
                setTaskTableData();
                setLabelsOnPanel2();
                break;
        }
    }
    
    /**
     * Removes view column 0 (the serial) from the column model only, so the serial stays in the
     * model where getColumnValue reads it. The count check makes repeat calls harmless: after the
     * first removal the view has one column and nothing more is removed.
     */
    private void TidyJobTypeTable(){
        TableColumn column1;
        
        if (tblJobType.getColumnCount()==2) {
            column1 = new TableColumn();
            column1  = tblJobType.getColumnModel().getColumn(0);
            tblJobType.removeColumn(column1);
        }
    }
    
    /**
     * Same hiding of the serial column for All Tasks, whose model keeps the serial for
     * MakeNewTemplate to read after rows are moved.
     */
    private void TidyAllTasksTable(){
        TableColumn column1;
        
        if (tblTasks.getColumnCount()==2) {
            column1 = new TableColumn();
            column1  = tblTasks.getColumnModel().getColumn(0);
            tblTasks.removeColumn(column1);
        }
    }

    /**
     * Same hiding of the serial column for Added Tasks; MakeNewTemplate finds the serial in the
     * model by its column name.
     */
    private void TidyAddedTasksTable(){
        TableColumn column1;
        
        if (tblAddedTasks.getColumnCount()==2) {
            column1 = new TableColumn();
            column1  = tblAddedTasks.getColumnModel().getColumn(0);
            tblAddedTasks.removeColumn(column1);
        }
    }
   
    /**
     * PanelOne and PanelTwo both occupy content-pane cell (0,0), and setFormAccToPhase shows only
     * one of them. PanelButtons sits in row 1 beneath them and serves both steps.
     */
    private void initComponents() {
        PopupMenuJobType = new JPopupMenu();
        mnuJobTypeSelect = new JMenuItem();
        PopupMenuTaskTemplate = new JPopupMenu();
        mnuMoveDown = new JMenuItem();
        mnuMoveUp = new JMenuItem();
        mnuMoveFirst = new JMenuItem();
        mnuMoveLast = new JMenuItem();
        PanelOne = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblJobType = new JTable();
        panelHeaderOne = new JPanel();
        jLabel3 = new JLabel();
        jSeparator2 = new JSeparator();
        jLabel1 = new JLabel();
        txtJobTypeDescription = new JTextField();
        cmdSearch = new JButton();
        PanelTwo = new JPanel();
        panelHeader = new JPanel();
        jLabel2 = new JLabel();
        jLabel11 = new JLabel();
        jLabel21 = new JLabel();
        txtPDesc = new JTextField();
        txtJobTypeDesc = new JTextField();
        jSeparator1 = new JSeparator();
        panelControls = new JPanel();
        cmdAddSelected = new JButton();
        cmdAddAll = new JButton();
        cmdRemoveSelected = new JButton();
        cmdRemoveAll = new JButton();
        panelAllTasks = new JPanel();
        ScrollPaneTasks = new JScrollPane();
        tblTasks = new JTable();
        panelTaskTemplate = new JPanel();
        jScrollPane21 = new JScrollPane();
        tblAddedTasks = new JTable();
        PanelButtons = new JPanel();
        cmdBack = new JButton();
        cmdOK = new JButton();
        cmdCancel = new JButton();
      
        // The popup's Select item runs the same job-type check and phase change as the Select
        // button in step 1.
        mnuJobTypeSelect.setText("Select");
        mnuJobTypeSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuJobTypeSelectActionPerformed(evt);
            }
        });

        PopupMenuJobType.add(mnuJobTypeSelect);

        // The four reorder items act on the single selected row of Added Tasks; that row order
        // later becomes the task sequence numbers.
        mnuMoveDown.setText("MoveDown");
        mnuMoveDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveDownActionPerformed(evt);
            }
        });

        PopupMenuTaskTemplate.add(mnuMoveDown);

        mnuMoveUp.setText("MoveUp");
        mnuMoveUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveUpActionPerformed(evt);
            }
        });

        PopupMenuTaskTemplate.add(mnuMoveUp);

        mnuMoveFirst.setText("MoveFirst");
        mnuMoveFirst.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveFirstActionPerformed(evt);
            }
        });

        PopupMenuTaskTemplate.add(mnuMoveFirst);

        mnuMoveLast.setText("MoveLast");
        mnuMoveLast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveLastActionPerformed(evt);
            }
        });

        PopupMenuTaskTemplate.add(mnuMoveLast);

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Workshop -- Create Job Template");
        // Closing the window bypasses doClose, so returnStatus keeps whatever value it already
        // had.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        PanelOne.setLayout(new GridBagLayout());

        PanelOne.setBorder(new TitledBorder(""));
        jScrollPane1.setPreferredSize(new Dimension(300, 200));
        // Starts empty; SearchJobType fills it from the constructor onward.
        tblJobType.setModel(
            new DefaultTableModel(
                new Object[][]{
                }, new String[]{"JobType Serial", "Description"}) {
                // Indexed by model column; both entries are false, so every cell is read-only and
                // double-clicks reach the mouse listener instead of starting an edit.
                boolean[] canEdit = new boolean[]{
                    false, false
                };

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            }
        );
        tblJobType.setColumnSelectionAllowed(true);
        // Right-click opens the Select popup and double-click advances to step 2; see
        // tblJobTypeMouseClicked.
        tblJobType.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblJobTypeMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblJobType);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        PanelOne.add(jScrollPane1, gridBagConstraints1);

        panelHeaderOne.setLayout(new GridBagLayout());

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel3.setText("STEP 1 : Select a job type from the list you wish to create a template for:");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.ipadx = 92;
        gridBagConstraints2.insets = new Insets(10, 10, 0, 50);
        panelHeaderOne.add(jLabel3, gridBagConstraints2);

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.ipadx = 530;
        gridBagConstraints13.ipady = 8;
        gridBagConstraints13.insets = new Insets(4, 10, 0, 0);
        panelHeaderOne.add(jSeparator2, gridBagConstraints13);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText("Description :");
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.ipadx = 1;
        gridBagConstraints12.ipady = 4;
        gridBagConstraints12.insets = new Insets(10, 70, 0, 270);
        panelHeaderOne.add(jLabel1, gridBagConstraints12);
        
        // Enter is handled by the key listener below, which runs the search.
        txtJobTypeDescription.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtJobTypeDescriptionActionPerformed(evt);
            }
        });
        txtJobTypeDescription.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtJobTypeDescriptionKeyPressed(evt);
            }
        });
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.ipadx = 256;
        gridBagConstraints11.insets = new Insets(10, 150, 0, 0);
        panelHeaderOne.add(txtJobTypeDescription, gridBagConstraints11);
        
        cmdSearch.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.ipady = -6;
        gridBagConstraints3.insets = new Insets(10, 40, 0, 17);
        panelHeaderOne.add(cmdSearch, gridBagConstraints3);

        PanelOne.add(panelHeaderOne, new GridBagConstraints());

        // Same grid cell as PanelTwo (see the constraints added with PanelTwo); only visibility
        // decides which one shows.
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.fill = GridBagConstraints.BOTH;
        gridBagConstraints22.ipadx = 20;
        gridBagConstraints22.ipady = 115;
        gridBagConstraints22.insets = new Insets(10, 10, 0, 9);
        gridBagConstraints22.weightx = 1.0;
        gridBagConstraints22.weighty = 1.0;
        getContentPane().add(PanelOne, gridBagConstraints22);

        PanelTwo.setLayout(new GridBagLayout());

        PanelTwo.setBorder(new EtchedBorder());
        panelHeader.setLayout(new GridBagLayout());

        panelHeader.setMinimumSize(new Dimension(562, 61));
        panelHeader.setPreferredSize(new Dimension(562, 61));
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("STEP 2 : Select task(s) which you wish to assign to this job template");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.gridwidth = 4;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        panelHeader.add(jLabel2, gridBagConstraints4);

        jLabel11.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel11.setText("Plant Code :");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        panelHeader.add(jLabel11, gridBagConstraints5);

        jLabel21.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel21.setText("Job Type :");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.insets = new Insets(0, 10, 0, 0);
        panelHeader.add(jLabel21, gridBagConstraints6);

        txtPDesc.setBackground(new Color(255, 255, 204));
        txtPDesc.setEditable(false);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.ipadx = 56;
        gridBagConstraints7.insets = new Insets(0, 5, 0, 0);
        panelHeader.add(txtPDesc, gridBagConstraints7);

        txtJobTypeDesc.setBackground(new Color(255, 255, 204));
        txtJobTypeDesc.setEditable(false);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.ipadx = 356;
        gridBagConstraints8.insets = new Insets(0, 5, 0, 0);
        panelHeader.add(txtJobTypeDesc, gridBagConstraints8);

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.gridwidth = 4;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new Insets(5, 0, 20, 0);
        panelHeader.add(jSeparator1, gridBagConstraints9);

        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridwidth = 3;
        gridBagConstraints18.insets = new Insets(5, 5, 10, 0);
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        PanelTwo.add(panelHeader, gridBagConstraints18);

        // The four arrow buttons are placed at fixed x/y positions, each 50 pixels wide, with -1
        // leaving the height at the preferred size.
        panelControls.setLayout(new AbsoluteLayout());

        panelControls.setBorder(new BevelBorder(BevelBorder.RAISED));
        cmdAddSelected.setText(">");
        cmdAddSelected.setToolTipText("Add Selected");
        cmdAddSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddSelectedActionPerformed(evt);
            }
        });

        panelControls.add(cmdAddSelected, new AbsoluteConstraints(10, 10, 50, -1));

        cmdAddAll.setText(">>");
        cmdAddAll.setToolTipText("Add All");
        cmdAddAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddAllActionPerformed(evt);
            }
        });

        panelControls.add(cmdAddAll, new AbsoluteConstraints(10, 40, 50, -1));

        cmdRemoveSelected.setText("<");
        cmdRemoveSelected.setToolTipText("Remove Selected");
        cmdRemoveSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRemoveSelectedActionPerformed(evt);
            }
        });

        panelControls.add(cmdRemoveSelected, new AbsoluteConstraints(10, 80, 50, -1));

        cmdRemoveAll.setText("<<");
        cmdRemoveAll.setToolTipText("Remove All");
        cmdRemoveAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRemoveAllActionPerformed(evt);
            }
        });

        panelControls.add(cmdRemoveAll, new AbsoluteConstraints(10, 110, 50, -1));

        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.ipadx = 10;
        gridBagConstraints17.ipady = 14;
        gridBagConstraints17.insets = new Insets(0, 5, 5, 5);
        PanelTwo.add(panelControls, gridBagConstraints17);

        panelAllTasks.setLayout(new GridBagLayout());

        panelAllTasks.setPreferredSize(new Dimension(240, 426));
        ScrollPaneTasks.setBorder(new TitledBorder("All Tasks"));
        // The seven blank rows are placeholders only; clearTaskTable empties them on entry to step
        // 2, before PanelTwo becomes visible.
        tblTasks.setModel(
            new DefaultTableModel(
                new Object[][]{
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null}
                }, new String[]{
                    "Task Serial", "Description"
                }) {
                boolean[] canEdit = new boolean[]{
                    false, false
                };

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            }
        );
        tblTasks.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblTasksMouseClicked(evt);
            }
        });

        ScrollPaneTasks.setViewportView(tblTasks);

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 4;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0;
        gridBagConstraints20.weighty = 1.0;
        panelAllTasks.add(ScrollPaneTasks, gridBagConstraints20);

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.fill = GridBagConstraints.BOTH;
        gridBagConstraints14.insets = new Insets(0, 5, 5, 0);
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        PanelTwo.add(panelAllTasks, gridBagConstraints14);

        panelTaskTemplate.setLayout(new GridBagLayout());

        panelTaskTemplate.setPreferredSize(new Dimension(240, 198));
        jScrollPane21.setBorder(new TitledBorder("Added Tasks"));
        // The five blank rows are likewise cleared by clearAddedTasksTable on entry to step 2.
        tblAddedTasks.setModel(
            new DefaultTableModel(
                new Object[][]{
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null},
                }, new String[]{
                    "Task Serial", "Description"
                }) {
                boolean[] canEdit = new boolean[]{
                    false, false
                };

                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            }
        );
        tblAddedTasks.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblAddedTasksMouseClicked(evt);
            }
        });

        jScrollPane21.setViewportView(tblAddedTasks);

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.weighty = 1.0;
        panelTaskTemplate.add(jScrollPane21, gridBagConstraints21);

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 2;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.fill = GridBagConstraints.BOTH;
        gridBagConstraints15.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.weighty = 1.0;
        PanelTwo.add(panelTaskTemplate, gridBagConstraints15);

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.fill = GridBagConstraints.BOTH;
        gridBagConstraints23.ipadx = 20;
        gridBagConstraints23.ipady = 20;
        gridBagConstraints23.insets = new Insets(10, 10, 0, 9);
        gridBagConstraints23.weightx = 1.0;
        gridBagConstraints23.weighty = 1.0;
        getContentPane().add(PanelTwo, gridBagConstraints23);

        PanelButtons.setLayout(new GridBagLayout());

        PanelButtons.setBorder(new TitledBorder(""));
        PanelButtons.setMinimumSize(new Dimension(500, 44));
        PanelButtons.setPreferredSize(new Dimension(500, 44));
        cmdBack.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdBack.setText("Back<<<");
        cmdBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdBackActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.ipady = -6;
        PanelButtons.add(cmdBack, gridBagConstraints16);

        cmdOK.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdOK.setText("Select");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.ipadx = 22;
        gridBagConstraints10.ipady = -6;
        gridBagConstraints10.insets = new Insets(5, 10, 5, 10);
        PanelButtons.add(cmdOK, gridBagConstraints10);

        cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 2;
        gridBagConstraints19.gridy = 0;
        gridBagConstraints19.ipadx = 7;
        gridBagConstraints19.ipady = -6;
        PanelButtons.add(cmdCancel, gridBagConstraints19);

        // The button strip stretches horizontally under whichever step panel is showing.
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 1;
        gridBagConstraints30.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints30.insets = new Insets(20, 10, 10, 9);
        getContentPane().add(PanelButtons, gridBagConstraints30);

        // Sizes the dialog from the preferred sizes and insets set above.
        pack();
    }

    /**
     * A double-click moves the currently selected All Tasks rows to Added Tasks, the same as the
     * ">" button.
     */
    private void tblTasksMouseClicked(MouseEvent evt) {
        if (evt.getClickCount()==2)
            addSelected();
    }

    /**
     * Each pass takes row 0 of Added Tasks, appends it after the last All Tasks row and then
     * removes it, once per original Added Tasks row. For example, with Added Tasks A, B, C and
     * four All Tasks rows, A lands at index 4, B at 5 and C at 6, keeping their order.
     */
    private void cmdRemoveAllActionPerformed(ActionEvent evt) {
        int lv_Startrow = tblTasks.getRowCount();
        int lv_Toprow = 0;
        int li_ToRowsLeft = tblAddedTasks.getRowCount();
        
        while (li_ToRowsLeft != 0) {
            defModelTask.insertRow(lv_Startrow, defModelAddedTasks.getDataVector().elementAt(lv_Toprow));
            lv_Startrow = lv_Startrow+1;
            defModelAddedTasks.removeRow(lv_Toprow);
            li_ToRowsLeft -= 1;
        }
    }

    /**
     * Right-click (BUTTON3) opens the reorder popup only when there are rows to move; a
     * double-click moves the selection back to All Tasks.
     */
    private void tblAddedTasksMouseClicked(MouseEvent evt) {
        if(new Integer(evt.getButton()).intValue()==MouseEvent.BUTTON3){
            if(defModelAddedTasks.getRowCount()>0)
                PopupMenuTaskTemplate.show(tblAddedTasks, evt.getX(), evt.getY());
        }else if(evt.getClickCount()==2){
            removeSelected();
        }
    }
    /**
     * The first loop appends every selected row to All Tasks while the original indexes are still
     * valid, and only then does the second loop remove them. For example, with rows 1 and 3 of 5
     * selected, both are appended; removing row 1 shifts the former row 3 to index 2, which the
     * next pass removes.
     */
    private void removeSelected(){
        int[] lv_SelRows = tblAddedTasks.getSelectedRows();
        Integer lv_Thisrow;
        
        for (int lv_Startpos = 0; lv_Startpos < lv_SelRows.length; lv_Startpos++) {
            lv_Thisrow = new Integer(tblTasks.getRowCount());
            defModelTask.insertRow(lv_Thisrow.intValue(), defModelAddedTasks.getDataVector().elementAt(lv_SelRows[lv_Startpos]));
        }
        // the selection shifts as rows go, so always remove the first selected row
        for (int lv_Startpos = 0; lv_Startpos < lv_SelRows.length; lv_Startpos++) {
            // Stops early if the selection empties before the recorded count is reached.
            if (tblAddedTasks.getSelectedRowCount()==0) {
                break;
            }
            defModelAddedTasks.removeRow(tblAddedTasks.getSelectedRows()[0]);
        }
    }
    private void cmdRemoveSelectedActionPerformed(ActionEvent evt) {
        removeSelected();
    }

    /**
     * Mirror of cmdRemoveAll: here lv_Startrow counts All Tasks rows still to move, li_ToRowsLeft
     * is the next append position in Added Tasks, and row 0 of All Tasks is taken each time, so
     * the original order is kept.
     */
    private void cmdAddAllActionPerformed(ActionEvent evt) {
        int lv_Startrow = tblTasks.getRowCount();
        int lv_Toprow = 0;
        int li_ToRowsLeft = tblAddedTasks.getRowCount();
        
        while (lv_Startrow != 0) {
            defModelAddedTasks.insertRow(li_ToRowsLeft, defModelTask.getDataVector().elementAt(lv_Toprow));
            li_ToRowsLeft = li_ToRowsLeft+1;
            defModelTask.removeRow(lv_Toprow);
            lv_Startrow -= 1;
        }
    }

    private void cmdAddSelectedActionPerformed(ActionEvent evt) {
        addSelected();
    }
    /**
     * Same copy-then-remove pattern as removeSelected, in the other direction: selected All Tasks
     * rows are appended to Added Tasks in selection order, then removed from All Tasks.
     */
    private void addSelected(){
        int[] lv_SelRows = tblTasks.getSelectedRows();
        Integer lv_Thisrow;
        
        for (int lv_Startpos = 0; lv_Startpos < lv_SelRows.length; lv_Startpos++) {
            lv_Thisrow = new Integer(tblAddedTasks.getRowCount());
            defModelAddedTasks.insertRow(lv_Thisrow.intValue(), defModelTask.getDataVector().elementAt(lv_SelRows[lv_Startpos]));
        }
        // the selection shifts as rows go, so always remove the first selected row
        for (int lv_Startpos = 0; lv_Startpos < lv_SelRows.length; lv_Startpos++) {
            // Stops early if the selection empties before the recorded count is reached.
            if (tblTasks.getSelectedRowCount()==0) {
                break;
            }
            defModelTask.removeRow(tblTasks.getSelectedRows()[0]);
        }
    }
    /**
     * The text is trimmed before searching, so a blank field lists every job type.
     */
    private void txtJobTypeDescriptionKeyPressed(KeyEvent evt) {
        int lv_KeyCode = 0;
        lv_KeyCode = evt.getKeyCode();
        // Enter in the description field runs the same search as the Search button.
        if (lv_KeyCode==KeyEvent.VK_ENTER) {
            SearchJobType(txtJobTypeDescription.getText().trim());
        }
    }

    private void txtJobTypeDescriptionActionPerformed(ActionEvent evt) {
    }

    /**
     * Cancel closes through doClose with RET_CANCEL, unlike the window close box.
     */
    private void cmdCancelActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * Does nothing when no row is selected or the selected row is already last. With 4 rows and
     * row 1 selected, the row is removed, leaving 3, and is reinserted at index 4 - 1 = 3, the new
     * end.
     */
    private void mnuMoveLastActionPerformed(ActionEvent evt) {
        Vector lv_MoveVec = new Vector();
        
        Integer lv_Pos = new Integer(tblAddedTasks.getSelectedRow());
        Integer lv_Pos1 = new Integer(0);
        lv_Pos = tblAddedTasks.getSelectedRow();
        lv_Pos1 = tblAddedTasks.getRowCount();
        if ((lv_Pos==-1)||((lv_Pos+1)==(lv_Pos1))) {
            return;
        }
        lv_MoveVec = null;
        lv_MoveVec = new Vector<Object>();
        lv_MoveVec = defModelAddedTasks.getDataVector().elementAt(lv_Pos.intValue());
        defModelAddedTasks.removeRow(lv_Pos.intValue());
        lv_Pos1 -= 1;
        defModelAddedTasks.insertRow(lv_Pos1.intValue(), lv_MoveVec);
        lv_MoveVec = null;
    }

    /**
     * Does nothing when no row is selected or the selected row is already first; otherwise the row
     * is removed and reinserted at index 0.
     */
    private void mnuMoveFirstActionPerformed(ActionEvent evt) {
        Vector lv_MoveVec = new Vector();
        
        Integer lv_Pos = new Integer(tblAddedTasks.getSelectedRow());
        lv_Pos = tblAddedTasks.getSelectedRow();
        if ((lv_Pos==-1)||(lv_Pos.intValue()==0)) {
            return;
        }
        lv_MoveVec = null;
        lv_MoveVec = new Vector<Object>();
        lv_MoveVec = defModelAddedTasks.getDataVector().elementAt(lv_Pos.intValue());
        defModelAddedTasks.removeRow(lv_Pos.intValue());
        defModelAddedTasks.insertRow(0, lv_MoveVec);
        lv_MoveVec = null;
    }

    /**
     * With row 2 selected, the row is removed and reinserted at index 1, swapping it with the row
     * above. Row 0 and an empty selection return early.
     */
    private void mnuMoveUpActionPerformed(ActionEvent evt) {
        Vector lv_MoveVec = new Vector();
        
        Integer lv_Pos = new Integer(tblAddedTasks.getSelectedRow());
        Integer lv_Pos1 = new Integer(0);
        lv_Pos = tblAddedTasks.getSelectedRow();
        if ((lv_Pos==-1)||(lv_Pos.intValue()==0)) {
            return;
        }
        lv_MoveVec = null;
        lv_MoveVec = new Vector<Object>();
        lv_MoveVec = defModelAddedTasks.getDataVector().elementAt(lv_Pos.intValue());
        defModelAddedTasks.removeRow(lv_Pos.intValue());
        lv_Pos1 = lv_Pos-1;
        defModelAddedTasks.insertRow(lv_Pos1.intValue(), lv_MoveVec);
        lv_MoveVec = null;
    }

    /**
     * With row 1 of 4 selected, removal leaves 3 rows and reinsertion at index 2 places it after
     * its former lower neighbour. The last row and an empty selection return early.
     */
    private void mnuMoveDownActionPerformed(ActionEvent evt) {
        Vector lv_MoveVec = new Vector();
        
        Integer lv_Pos = new Integer(tblAddedTasks.getSelectedRow());
        Integer lv_Pos1 = new Integer(0);
        lv_Pos = tblAddedTasks.getSelectedRow();
        if ((lv_Pos==-1)||((lv_Pos+1)==tblAddedTasks.getRowCount())) {
            return;
        }
        lv_MoveVec = null;
        lv_MoveVec = new Vector<Object>();
        lv_MoveVec = defModelAddedTasks.getDataVector().elementAt(lv_Pos.intValue());
        defModelAddedTasks.removeRow(lv_Pos.intValue());
        lv_Pos1 = lv_Pos+1;
        defModelAddedTasks.insertRow(lv_Pos1.intValue(), lv_MoveVec);
        lv_MoveVec = null;
    }

    /**
     * Back acts only in phase 2. It restores the button label to "Select" and shows step 1 again
     * with the job type list and its selection unchanged.
     */
    private void cmdBackActionPerformed(ActionEvent evt) {
        switch(PHASE_OF_FORM){
            case 2:
                cmdOK.setText("Select");
                PHASE_OF_FORM = 1;
                setFormAccToPhase();
                break;
        }
    }

    /**
     * In phase 1 this advances only if SelectJobType accepts the selected row. In phase 2 it
     * requires at least one added task, then saves. A save closes the dialog either way: RET_OK on
     * success, or RET_CANCEL after showing the DCException's description.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {
        switch(PHASE_OF_FORM){
            case 1:
                if(SelectJobType()){
                    cmdOK.setText("Finish");
                    PHASE_OF_FORM = 2;
                    setFormAccToPhase();
                }
                break;
            case 2:
                if (tblAddedTasks.getRowCount()==0) {
                    JOptionPane.showMessageDialog(this,"Please add task/s from the All Tasks table.");
                    tblTasks.requestFocus();
                    return;
                }
                try{
                    MakeNewTemplate(  );
                    JOptionPane.showMessageDialog(this,"New Template has been made successfully.");
                    doClose(RET_OK);
                }catch(DCException e){
                    JOptionPane.showMessageDialog(this,e.getDescription());
                    doClose(RET_CANCEL);
                }
                break;
        }
    }

    /**
     * Shares the phase-1 logic of cmdOKActionPerformed: the label changes to "Finish" and step 2
     * loads only if the selected job type is accepted.
     */
    private void mnuJobTypeSelectActionPerformed(ActionEvent evt) {
        if(SelectJobType()){
            cmdOK.setText("Finish");
            PHASE_OF_FORM = 2;
            setFormAccToPhase();
        }
    }

    /**
     * Right-click shows the Select popup only when the list has rows; a double-click advances
     * exactly like the Select button.
     */
    private void tblJobTypeMouseClicked(MouseEvent evt) {
        if(new Integer(evt.getButton()).intValue()== MouseEvent.BUTTON3){
            if(defModelJobType.getRowCount()>0)
                PopupMenuJobType.show(tblJobType, evt.getX(), evt.getY());
        }else if(evt.getClickCount()==2){
            if(SelectJobType()){
                cmdOK.setText("Finish");
                PHASE_OF_FORM = 2;
                setFormAccToPhase();
            }
        }
    }

    /**
     * Same search as pressing Enter in the description field.
     */
    private void cmdSearchActionPerformed(ActionEvent evt) {
        SearchJobType(txtJobTypeDescription.getText().trim());
    }

    /**
     * Hides and disposes without setting returnStatus, so the caller sees RET_CANCEL unless a
     * value was stored earlier.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    /**
     * Fills the step-2 header: Plant Code from ms_PDesc, and Job Type from the JobType loaded by
     * key nsuk = mi_JobTypeSerial. If that load throws DCException, the message is shown and the
     * Job Type field keeps its previous text.
     */
    private void setLabelsOnPanel2(){
        JobType lv_JobType;
        HashMap lv_Keys;
        
        txtPDesc.setText(ms_PDesc);
        lv_JobType = null;
        lv_Keys = new HashMap();
        lv_Keys.put("nsuk", new Integer(mi_JobTypeSerial));
        try{
            lv_JobType = new JobType(lv_Keys);
            txtJobTypeDesc.setText(lv_JobType.getString("description").trim());
            lv_JobType = null;
            lv_Keys = null;
        }catch(DCException e){
            JOptionPane.showMessageDialog(this, e.getDescription());
        }
    }
    /**
     * Replaces the contents of defModelTaskTemplate with the All Tasks model rows at the given
     * indexes, in the order given.
     */
    private void addDataToTaskTemplateTable(int rows[]){
        clearTaskTemplateTable();

        for(int i=0;i<rows.length;i++){
            defModelTaskTemplate.insertRow(i, defModelTask.getDataVector().elementAt(rows[i]));
        }
    }
    
    /**
     * The clear helpers drop every row with setRowCount(0) and leave the columns, including the
     * hidden serial column, in place.
     */
    private void clearTaskTable(){
        defModelTask.setRowCount(0);
    }
    
    private void clearJobTypeTable(){
        defModelJobType.setRowCount(0);
    }
    
    private void clearTaskTemplateTable(){
        defModelTaskTemplate.setRowCount(0);
    }
    
    private void clearAddedTasksTable(){
        defModelAddedTasks.setRowCount(0);
    }
    
    /**
     * With empty text, every job type is loaded ordered by description. Otherwise a description
     * matches if it contains the text as typed or fully upper-cased: searching "pump" finds "pump"
     * and "PUMP" but not "Pump". When nothing matches, a message is shown and the table keeps its
     * previous rows, because it is cleared only when results exist.
     */
    private void SearchJobType(String SearchTxt){
        StringBuffer lv_SQL;
        String lv_SQLW = "";
        String lv_SQLF = "";
        Object[] lv_Row = null;
        Vector lv_JobType_Table = null;
        List lv_JobTypeList = null;
        
        lv_SQL = new StringBuffer(SearchTxt.trim());
        
        if(lv_SQL.length()==0){
            lv_SQLF = "Select * from ws_job_type order by description";
        }else{
            // quotes are doubled so the search text stays inside the SQL literal
            String lv_Search = lv_SQL.toString().replace("'", "''");
            lv_SQLW = "Select * from ws_job_type where description "+
                      "like '%"+lv_Search+"%' or description like "+
                      "'%"+lv_Search.toUpperCase()+"%'";
            lv_SQLF = lv_SQLW+ " order by description";
        }
        lv_JobType_Table = new Vector();
        try{
            lv_JobTypeList = JobType.LoadList(lv_SQLF);
            if(lv_JobTypeList.size()==0){
                JOptionPane.showMessageDialog(this, "No Records found for the search "+
                                              "criteria.");
                txtJobTypeDescription.requestFocus();
            }else{
                lv_Row = new String[2];
                clearJobTypeTable();
                for(int i=0;i<lv_JobTypeList.size();i++){
                    JobType lv_JobType = new JobType();
                    lv_JobType = (JobType)lv_JobTypeList.get(i);
                    // The serial is stored as text in the hidden model column 0; SelectJobType
                    // parses it back into an Integer.
                    lv_Row[0] = (new Integer(lv_JobType.getInt("nsuk"))).toString();
                    lv_Row[1] = lv_JobType.getString("description").trim();
                    defModelJobType.addRow(lv_Row);    
                }
            }
            // Runs after every search, but after the first call the column-count guard keeps it
            // from removing anything further.
            TidyJobTypeTable();
        }catch(SQLException e){
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
    
    /**
     * Loads every ws_task row, ordered by description, into All Tasks as serial text and trimmed
     * description. The table is cleared first, so an SQLException leaves it empty with no message.
     */
    private void setTaskTableData(){
        Object[] lv_Row = null;
        Vector lv_Tasks_Table = null;
        String lv_SQLF = "";
        List lv_TaskList = null;
        
        lv_SQLF = "Select * from ws_task order by description";
        lv_Row = new String[2];
        lv_Tasks_Table = new Vector();
        
        clearTaskTable();
        
        try{
           lv_TaskList = Task.LoadList(lv_SQLF);
           for(int i=0;i<lv_TaskList.size();i++){
               Task lv_Task = new Task();
               lv_Task = (Task)lv_TaskList.get(i);
               lv_Row[0] = (new Integer(lv_Task.getString("nsuk"))).toString();
               lv_Row[1] = lv_Task.getString("description").trim();
               defModelTask.addRow(lv_Row);    
           }
           lv_Tasks_Table = null;
           TidyAllTasksTable();
        }catch(SQLException e){
        }
        
    }
    /**
     * Returns true only when a row is selected and JobTemplate reports no template for ms_PDesc,
     * ms_AssetReg and that job type. The accepted serial is stored in mi_JobTypeSerial only on
     * success, so a rejection leaves the previous value in place.
     */
    private boolean SelectJobType(){
        Integer lv_JobTypeSerial;
        
        int index = tblJobType.getSelectedRow();
        if(index!=-1){
            if(tblJobType.getRowCount()==0)
                return false;
            // The serial is read from the model by column name, because the view no longer shows
            // the serial column.
            lv_JobTypeSerial = (new Integer(getColumnValue(index, "JobType Serial")
                                                .toString().trim()));
            if(JobTemplate.isTemplateExisting(ms_PDesc, ms_AssetReg, lv_JobTypeSerial)){
                JOptionPane.showMessageDialog(this, "A template is already existing with "+
                                              "the current JobType.");
                return false;                              
            }else{
                mi_JobTypeSerial = lv_JobTypeSerial;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Treats a JobTemplate that loads without error by pdesc, asset_reg and job_type as an
     * existing template, and a DCException as none.
     */
    private boolean isTemplateExisting(Integer JobTypeSerial){
        JobTemplate lv_Template;
        HashMap lv_Keys;
        
        lv_Keys = new HashMap();
        lv_Keys.put("pdesc", ms_PDesc);
        lv_Keys.put("asset_reg", ms_AssetReg);
        lv_Keys.put("job_type", JobTypeSerial);
        try{
            lv_Template = new JobTemplate(lv_Keys);
            return true;
        }catch(DCException e){
            return false;
        }
    }
    
    /**
     * Looks up the model column by header name, falling back to column 0 when no name matches.
     * Because it reads the model rather than the view, it can reach the hidden serial column.
     */
    private Object getColumnValue(int row, String columnName) {
        int column = 0;
        for (int col = 0; col < defModelJobType.getColumnCount(); col++) {
            if (defModelJobType.getColumnName(col).trim() == columnName) {
                column = col;
                break;
            }
        }
        return defModelJobType.getValueAt(row, column);
    }
    /**
     * Returns the model index of the named Added Tasks column, or 0 when no name matches;
     * MakeNewTemplate uses it to find the task serial.
     */
    private int getAddedTaskColumnID(String columnName) {
        int column = 0;
        for (int col = 0; col < defModelAddedTasks.getColumnCount(); col++) {
            if (defModelAddedTasks.getColumnName(col).trim() == columnName) {
                column = col;
                break;
            }
        }
        return column;
    }
    /**
     * Finds the EquipmentType by pdesc and asset_reg, then inserts a JobTemplate carrying the job
     * type and that equipment's nsuk. It then inserts one TaskTemplate per Added Tasks row,
     * numbered in the table's current order; three rows get sequences 1, 2 and 3. On DCException
     * the transaction is rolled back and the exception rethrown; if the rollback itself fails, its
     * DCException propagates instead of the original.
     */
    private void MakeNewTemplate()throws DCException{
        JobTemplate lv_Tpl;
        EquipmentType lv_EquipType;
        HashMap lv_Keys;
        int lv_Seq = 0;
        Integer lv_TaskSerial;
        TaskTemplate lv_Ttpl;
        
        try{
            // Started before the first lookup, so the template and all its task rows are committed
            // or rolled back together.
            ConnectDB.startTransaction();
            int lv_SrcCol;
            lv_SrcCol = getAddedTaskColumnID("Task Serial");
            
            lv_Keys = new HashMap();
            lv_Keys.put("pdesc", ms_PDesc);
            lv_Keys.put("asset_reg", ms_AssetReg);
            lv_EquipType = new EquipmentType(lv_Keys);

            lv_Tpl = new JobTemplate();
            lv_Tpl.setInteger("job_type", new Integer(mi_JobTypeSerial));
            lv_Tpl.setString("equipment", lv_EquipType.getString("nsuk"));
            lv_Tpl.insert();
            lv_EquipType = null;
            // Read after insert() and then used as the job_template value of every task row below.
            mi_JobTemplateSerial = lv_Tpl.getSerial();
            for (int i=0;i<tblAddedTasks.getRowCount();i++) {
                // Reads the serial text from the model column found by name, since moved rows
                // still carry the serial there.
                lv_TaskSerial = new Integer(defModelAddedTasks.getValueAt(i, lv_SrcCol).toString());
                lv_Ttpl = new TaskTemplate();
                lv_Ttpl.setInteger("job_template", new Integer(mi_JobTemplateSerial));
                lv_Ttpl.setInteger("task", lv_TaskSerial);
                lv_Seq = lv_Seq+1;
                lv_Ttpl.setInteger("sequence", new Integer(lv_Seq));
                lv_Ttpl.insert();
            }
            ConnectDB.commit();
        }catch(DCException e){
            try{
                ConnectDB.rollback();
            }catch(DCException er){throw er;}
            throw e;
        }
    }
    
    /**
     * Opens the wizard with a throwaway parent frame; no setter is called, so ms_PDesc and
     * ms_AssetReg stay null.
     */
    public static void main(String args[]) {
        new NewJobTemplateWizard(new JFrame(), true).show();
    }
    
    private JSeparator jSeparator1;
    private JPanel panelHeader;
    private JPanel PanelButtons;
    /**
     * The two step panels share one grid cell; PHASE_OF_FORM decides through setFormAccToPhase
     * which one is visible.
     */
    private JPanel PanelOne, PanelTwo;
    private JLabel jLabel1;
    private JPanel panelControls;
    private JButton cmdSearch;
    private JScrollPane jScrollPane21;
    private JTextField txtJobTypeDescription;
    private JButton cmdAddSelected;
    private JButton cmdAddAll;
    private JButton cmdRemoveSelected;
    private JButton cmdRemoveAll;
    private JMenuItem mnuJobTypeSelect;
    private JButton cmdOK;
    private JButton cmdBack;
    private JButton cmdCancel;
    private JTable tblTasks;
    private JScrollPane ScrollPaneTasks;
    private JPanel panelAllTasks;
    private JPanel panelTaskTemplate;
    private JTable tblAddedTasks;
    private JMenuItem mnuMoveLast;
    private JMenuItem mnuMoveFirst;
    private JMenuItem mnuMoveUp;
    private JMenuItem mnuMoveDown;
    private JTextField txtPDesc,
                       txtJobTypeDesc;
    private JPopupMenu PopupMenuJobType;
    private JScrollPane jScrollPane1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JSeparator jSeparator2;
    private JLabel jLabel3;
    private JTable tblJobType;
    private JPanel panelHeaderOne;
    private JPopupMenu PopupMenuTaskTemplate;
}
