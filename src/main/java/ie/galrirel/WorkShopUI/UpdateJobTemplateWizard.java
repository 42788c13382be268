/*
 * Runs a two-step Swing dialog that edits which tasks belong to a job template, and in what order,
 * for one item of equipment given by a plant description and an asset register. Step 1 (PanelOne)
 * fills a combo with the job types that have templates for that equipment and maps each
 * description to its job type serial; Select then resolves the chosen job type to a template
 * serial. Step 2 (PanelTwo) shows the tasks not yet in the template on the left and the template's
 * tasks on the right, lets the user move rows between them and reorder the right table, and Finish
 * rewrites the template rows in one database transaction. PHASE_OF_FORM holds the current step and
 * setFormAccToPhase redraws the form from it, so each step change sets the field first and then
 * calls that method. The second constructor enters step 2 directly with a template serial the
 * caller already knows.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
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

public class UpdateJobTemplateWizard extends javax.swing.JDialog 
{

	//Variables
	private int 	    returnStatus 	 	  = RET_CANCEL;
	/**
	 * Model behind tblTasks (ALL TASKS); the row-moving handlers act on this model directly, and
	 * its column 0 keeps the task serial even after the view hides that column.
	 */
	private DefaultTableModel defModelTask;
	/**
	 * Model behind tblTaskTemplate (ASSOCIATED TASKS); its row order is the sequence order that
	 * UpdateTemplate writes.
	 */
	private DefaultTableModel defModelTaskTemplate;
	/**
	 * Maps each job type description shown in cboJobType to its job type serial as an Integer,
	 * with the placeholder entry mapped to -1; it is never cleared, so reloading the combo only
	 * adds or overwrites keys, and two job types with the same description both resolve to the
	 * serial put last.
	 */
	private HashMap		mhm_JobTypeTemplate;
	/**
	 * Current wizard step, 1 or 2; setFormAccToPhase changes nothing for any other value.
	 */
	private int  PHASE_OF_FORM;
	private String 		ms_PDesc;
	private String 		ms_AssetReg;
	private String 		ms_JobTypeDescription;
	private int 		mi_JobTypeSerial;
	/**
	 * Serial of the template being edited; the step 2 task queries and the delete and inserts in
	 * UpdateTemplate are all keyed on it, so it must be set before step 2 is shown.
	 */
	private int 		mi_JobTemplateSerial;
	
  	public static final int RET_CANCEL = 0;
  	public static final int RET_OK     = 1;

  	/**
     * Return Status
     * @return int
     */
  	public int getReturnStatus()
  	{
  		return returnStatus;
  	}

  	/** Creates new form UpdateJobTemplateWizard */
    public UpdateJobTemplateWizard(Frame parent, boolean modal, String ips_PDesc, String ips_AssetReg) 
    {
        super(parent, modal);
        // Components must exist before setDefaults, which reads the two table models, and before
        // setFormAccToPhase, which fills the controls.
        initComponents();
        ms_PDesc = ips_PDesc;
        ms_AssetReg = ips_AssetReg;
        // mi_JobTemplateSerial is still zero here, so setDefaults looks up template serial 0; the
        // job type description is set again by SelectJobType when the user leaves step 1.
        setDefaults();
        setFormAccToPhase();
    }
    
    /**
     * For a selected Plant Registry item
     */
    public UpdateJobTemplateWizard(Frame parent, boolean modal, EquipmentType ipo_Equip, int ips_JobTemplateSerial)
    {
    	super(parent, modal);
    	initComponents();
        ms_PDesc = ipo_Equip.getString("pdesc").trim();
        ms_AssetReg = ipo_Equip.getString("asset_reg").trim();        
        // Stored before setDefaults so that the job type description it loads belongs to this
        // template.
        mi_JobTemplateSerial = ips_JobTemplateSerial;
        setDefaults();
        // Assigned after setDefaults, because setDefaults resets PHASE_OF_FORM to 1.
        PHASE_OF_FORM = 2;
        setFormAccToPhase();
        // Must follow setFormAccToPhase, which enables Back in step 2; in the other order Back
        // would stay enabled and let the user reach step 1.
        cmdBack.setEnabled(false);     
    }
    
    /** 
     * Set some defaults
     */
    private void setDefaults()
    {
    	// Resets the job type map and the step to 1, caches both table models, then finds the
    	// description of the job type that owns mi_JobTemplateSerial by reading the template and
    	// then its job type. A DCException is only printed, which leaves ms_JobTypeDescription
    	// unchanged.
    	mhm_JobTypeTemplate = new HashMap();
    	PHASE_OF_FORM = 1;
    	// Cached after initComponents has built the tables; the row-moving handlers work through
    	// these fields, so they must refer to the models the tables are showing.
    	defModelTask = (DefaultTableModel)tblTasks.getModel();
    	defModelTaskTemplate = (DefaultTableModel)tblTaskTemplate.getModel();
    	
    	//Load job type
    	try
    	{
    		HashMap lhm_SearchKey = new HashMap();
			lhm_SearchKey.put("nsuk", new Integer(mi_JobTemplateSerial));
    		JobTemplate lo_JobTem = new JobTemplate(lhm_SearchKey);
    		
    		lhm_SearchKey = new HashMap();
    		// The template's job_type column holds the job type serial used as the key of the
    		// second lookup.
    		lhm_SearchKey.put("nsuk", new Integer(lo_JobTem.getInt("job_type")));
    		JobType lo_JobType = new JobType(lhm_SearchKey);
    		
    		ms_JobTypeDescription = lo_JobType.getString("description").trim();
    		
    		lhm_SearchKey = null;
    		lo_JobType = null;
    		lo_JobTem = null;
    		
    	}
    	catch(DCException lo_Err)
    	{
    		System.out.println("Error: UpdateJobTemplateWizard.SetDefaults()\n" + lo_Err.getOriginalDescription());
    	}
    }
    
	/**
	 * Hide the task serial column in the taskTemplate table
	 */
	private void TidyTaskTemplateTable()
	{
		
		// The column count guard lets the hide happen once: after column 0 is removed only
		// Description is left, so later reloads, which change rows only, skip this block.
		if(tblTaskTemplate.getColumnCount() > 1)
		{
			tblTaskTemplate.setModel(defModelTaskTemplate);
	    	TableColumn tc1 = new TableColumn();
			tc1 = tblTaskTemplate.getColumnModel().getColumn(0); //Hide
			// removeColumn drops the serial only from the view's column model; the model keeps it
			// at index 0, where UpdateTemplate reads it.
			tblTaskTemplate.removeColumn(tc1);
		}
	}
	
	/**
	 * Hide the task serial column in the tasks table
	 */
	private void TidyTasksTable()
	{
		// Same single hide for ALL TASKS: once the serial column is gone the count is 1 and the
		// block is skipped.
		if(tblTasks.getColumnCount() > 1)
		{
			tblTasks.setModel(defModelTask);
	    	TableColumn tc1 = new TableColumn();
			tc1 = tblTasks.getColumnModel().getColumn(0); //Hide
			tblTasks.removeColumn(tc1);
		}
	}
    private void setFormAccToPhase()
    {
    	// Both panels sit in the same grid cell of the content pane, so showing one and hiding the
    	// other switches the step. Step 1 reloads the combo on every entry; step 2 fills the task
    	// table before the template table.
    	switch(PHASE_OF_FORM)
    	{
    		case 1:
    			PanelOne.setVisible(true);
    			PanelTwo.setVisible(false);
    			cmdBack.setEnabled(false);
    			cmdOK.setText("Select");
    			cmdOK.setEnabled(true);
    			txtPDesc1.setText(ms_PDesc);
    			// Runs on each entry to step 1, including after Back, so the combo shows the
    			// templates in the database at that moment.
    			loadAllJobTemplates();
    			break;
    		case 2:
    			PanelOne.setVisible(false);
    			PanelTwo.setVisible(true);
    			cmdBack.setEnabled(true);
    			cmdOK.setText("Finish");
    			// Finish is enabled before the tables load so that setTaskTemplateTableData can
    			// disable it again on a database error.
    			cmdOK.setEnabled(true);
    			txtPDesc2.setText(ms_PDesc);
    			txtJobType2.setText(ms_JobTypeDescription);
    			setTaskTableData();
    			setTaskTemplateTableData();
    			break;
    	}
    }
    
    /** Do the actual closing 
    * @param retStatus
    */
    private void doClose(int retStatus) 
    {
        // The only place returnStatus changes; hiding before dispose ends a modal show so the
        // caller can then read getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

	/**
	 * Builds both step panels, the button bar and the two popup menus, and connects each control
	 * to its handler; nothing here reads the database.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        GridBagConstraints gridBagConstraints1;
        GridBagConstraints gridBagConstraints2;

        PopupMenuTaskTemplate = new JPopupMenu();
        mnuMoveDown = new JMenuItem();
        mnuMoveUp = new JMenuItem();
        mnuMoveFirst = new JMenuItem();
        mnuMoveLast = new JMenuItem();
        PopupMenuTasks = new JPopupMenu();
        mnuJobAddTask = new JMenuItem();
        PanelTwo = new JPanel();
        panelControls = new JPanel();
        cmdAddSelected = new JButton();
        cmdAddAll = new JButton();
        cmdRemoveSelected = new JButton();
        cmdRemoveAll = new JButton();
        panelAllTasks = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblTasks = new JTable();
        panelHeader = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        txtPDesc2 = new JTextField();
        txtJobType2 = new JTextField();
        panelTaskTemplate = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblTaskTemplate = new JTable();
        PanelOne = new JPanel();
        lblInstructions = new JLabel();
        jSeparator3 = new JSeparator();
        panelJobType = new JPanel();
        lblPlantCode = new JLabel();
        lblAllTemplates = new JLabel();
        cboJobType = new JComboBox();
        txtPDesc1 = new JTextField();
        PanelButtons = new JPanel();
        cmdBack = new JButton();
        cmdOK = new JButton();
        cmdCancel = new JButton();
        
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

        mnuJobAddTask.setText("Add");
        mnuJobAddTask.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuJobAddTaskActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(mnuJobAddTask);

        getContentPane().setLayout(new GridBagLayout());

        // With DISPOSE_ON_CLOSE and the closing listener below, the frame close button disposes
        // the dialog without passing through doClose.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Workshop -- Edit Template");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        PanelTwo.setLayout(new GridBagLayout());

        PanelTwo.setBorder(new EtchedBorder());
        PanelTwo.setMinimumSize(new Dimension(540, 250));
        PanelTwo.setPreferredSize(new Dimension(540, 250));
        // The four transfer buttons are placed by absolute pixel positions inside the raised panel
        // that sits between the two tables.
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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 10;
        gridBagConstraints1.ipady = 14;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        // Column 1 of PanelTwo puts the transfer buttons between ALL TASKS in column 0 and
        // ASSOCIATED TASKS in column 2, below the header row.
        PanelTwo.add(panelControls, gridBagConstraints1);

        panelAllTasks.setLayout(new GridBagLayout());

        jScrollPane1.setBorder(new TitledBorder("ALL TASKS"));
        tblTasks.setModel(new DefaultTableModel(
            new Object [][]{

            },
            new String []{
                "Task Serial", "Description"
            }
        ) {
            // Both columns are read-only, so the tables change only through the transfer buttons,
            // double clicks and popup menus.
            boolean[] canEdit = new boolean []{
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // A listener on the table itself handles the right-click menu and the double-click
        // transfer.
        tblTasks.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblTasksMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblTasks);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        panelAllTasks.add(jScrollPane1, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        PanelTwo.add(panelAllTasks, gridBagConstraints1);

        panelHeader.setLayout(new GridBagLayout());

        jLabel6.setFont(new Font("Dialog", 0, 12));
        jLabel6.setText("Plant Code :");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        panelHeader.add(jLabel6, gridBagConstraints1);

        jLabel7.setFont(new Font("Dialog", 0, 12));
        jLabel7.setText("Job Type :");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
        panelHeader.add(jLabel7, gridBagConstraints1);

        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setText("STEP 2 : Please confirm the new list of tasks in the ASSOCIATED TASKS table.");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelHeader.add(jLabel3, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 0, 20, 0);
        panelHeader.add(jSeparator1, gridBagConstraints1);

        txtPDesc2.setBackground(new Color(255, 255, 204));
        txtPDesc2.setEditable(false);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 56;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelHeader.add(txtPDesc2, gridBagConstraints1);

        txtJobType2.setBackground(new Color(255, 255, 204));
        txtJobType2.setEditable(false);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 356;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelHeader.add(txtJobType2, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 10, 0);
        // The header spans the three columns of PanelTwo so that the instructions and the
        // read-only fields sit above both tables.
        PanelTwo.add(panelHeader, gridBagConstraints1);

        panelTaskTemplate.setLayout(new GridBagLayout());

        jScrollPane2.setBorder(new TitledBorder("ASSOCIATED TASKS"));
        // Same two columns as ALL TASKS so that whole rows can move between the models unchanged;
        // column 0 must stay the task serial for UpdateTemplate.
        tblTaskTemplate.setModel(new DefaultTableModel(
            new Object [][]{

            },
            new String []{
                "Task Serial", "Description"
            }
        ) {
            boolean[] canEdit = new boolean []{
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblTaskTemplate.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblTaskTemplateMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(tblTaskTemplate);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        panelTaskTemplate.add(jScrollPane2, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 5);
        PanelTwo.add(panelTaskTemplate, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 20;
        gridBagConstraints1.ipady = 20;
        gridBagConstraints1.insets = new Insets(10, 10, 0, 9);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(PanelTwo, gridBagConstraints1);

        PanelOne.setLayout(new GridBagLayout());

        PanelOne.setBorder(new EtchedBorder());
        PanelOne.setMinimumSize(new Dimension(540, 250));
        PanelOne.setPreferredSize(new Dimension(540, 250));
        lblInstructions.setFont(new Font("Dialog", 0, 12));
        lblInstructions.setText("STEP 1 : Please select the job type you wish to update.");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 132;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(10, 10, 0, 10);
        PanelOne.add(lblInstructions, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 590;
        gridBagConstraints1.ipady = 8;
        gridBagConstraints1.insets = new Insets(4, 10, 0, 10);
        PanelOne.add(jSeparator3, gridBagConstraints1);

        panelJobType.setLayout(new GridBagLayout());

        lblPlantCode.setFont(new Font("Dialog", 0, 12));
        lblPlantCode.setText("Plant Code :");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 13;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        panelJobType.add(lblPlantCode, gridBagConstraints1);

        lblAllTemplates.setFont(new Font("Dialog", 0, 12));
        lblAllTemplates.setText("All Templates :");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        panelJobType.add(lblAllTemplates, gridBagConstraints1);

        cboJobType.setMaximumRowCount(5);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.ipadx = 149;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
        panelJobType.add(cboJobType, gridBagConstraints1);

        txtPDesc1.setBackground(new Color(255, 255, 204));
        txtPDesc1.setEditable(false);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 76;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(10, 10, 0, 10);
        panelJobType.add(txtPDesc1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        PanelOne.add(panelJobType, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 20;
        gridBagConstraints1.ipady = 115;
        gridBagConstraints1.insets = new Insets(10, 10, 0, 9);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // Added to the same cell (0,0) as PanelTwo; setFormAccToPhase hides one of the two so they
        // never show at once.
        getContentPane().add(PanelOne, gridBagConstraints1);

        PanelButtons.setLayout(new GridBagLayout());

        PanelButtons.setBorder(new BevelBorder(BevelBorder.RAISED));
        PanelButtons.setMinimumSize(new Dimension(500, 44));
        PanelButtons.setPreferredSize(new Dimension(500, 44));
        cmdBack.setFont(new Font("Dialog", 0, 12));
        cmdBack.setText("Back<<<");
        cmdBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdBackActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipady = -6;
        PanelButtons.add(cmdBack, gridBagConstraints1);

        cmdOK.setFont(new Font("Dialog", 0, 12));
        // This caption is replaced by setFormAccToPhase before the dialog is shown.
        cmdOK.setText("SELECT");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 9;
        gridBagConstraints1.ipady = -6;
        gridBagConstraints1.insets = new Insets(5, 10, 5, 10);
        PanelButtons.add(cmdOK, gridBagConstraints1);

        cmdCancel.setFont(new Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 7;
        gridBagConstraints1.ipady = -6;
        PanelButtons.add(cmdCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 190;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.insets = new Insets(20, 10, 10, 9);
        getContentPane().add(PanelButtons, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents
	private void cmdRemoveAllActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdRemoveAllActionPerformed
	{//GEN-HEADEREND:event_cmdRemoveAllActionPerformed
	
		// Holds the ALL TASKS row count and serves as the append position; each pass takes
		// template row 0 and inserts it at the end of ALL TASKS, so the original order is kept.
		// Example: with 3 tasks and 2 template rows, the rows land at positions 3 and 4.
		int li_TaskTemplRowCount = tblTasks.getRowCount();
		int li_TaskRowCount = tblTaskTemplate.getRowCount();
				
		// Runs once per template row counted at the start; the model shrinks by one each pass, so
		// index 0 is always the next row to move.
		while (li_TaskRowCount != 0)
		{	
			//Insert row to ws_task
			defModelTask.insertRow(li_TaskTemplRowCount, defModelTaskTemplate.getDataVector().elementAt(0));
			
			//Remove row from ws_task_template
			defModelTaskTemplate.removeRow(0);
			
			li_TaskTemplRowCount = li_TaskTemplRowCount + 1;	
			li_TaskRowCount = li_TaskRowCount - 1;
		}		
	}//GEN-LAST:event_cmdRemoveAllActionPerformed
	
	private void cmdAddAllActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdAddAllActionPerformed
	{//GEN-HEADEREND:event_cmdAddAllActionPerformed

		// Mirror of Remove All: each pass takes row 0 of ALL TASKS and appends it to ASSOCIATED
		// TASKS at the running position, keeping the order.
		int li_TaskRowCount = tblTasks.getRowCount();
		int li_TaskTemplRowCount = tblTaskTemplate.getRowCount();
		
		while (li_TaskRowCount != 0)
		{			
			//Insert into ws_task_template
			defModelTaskTemplate.insertRow(li_TaskTemplRowCount, defModelTask.getDataVector().elementAt(0));
			
			//Remove from ws_task
			defModelTask.removeRow(0);	
			
			li_TaskTemplRowCount = li_TaskTemplRowCount + 1;
			li_TaskRowCount = li_TaskRowCount - 1;
		}
		
	}//GEN-LAST:event_cmdAddAllActionPerformed
	
	
	private void removeSelected()
	{
		
		int TaskTempRowCount = tblTaskTemplate.getSelectedRowCount(); 
		int[] rowsSelected = new int[tblTaskTemplate.getSelectedRowCount()];
		int c = 0;
		// Selected view indices in ascending order; no sorter is installed, so they equal model
		// indices.
		rowsSelected = tblTaskTemplate.getSelectedRows();
		Integer Int;
		Integer TTRowCount;

		/* Add the rows to ws_task */
		for (c = 0; c < rowsSelected.length ; c++)
		{		
			Int = new Integer(rowsSelected[c]);	
			TTRowCount = new Integer(tblTasks.getRowCount());
		
			// Each selected row is appended to the end of ALL TASKS in selection order; the
			// template rows are not removed yet, so the selected indices stay valid during this
			// loop.
			defModelTask.insertRow(TTRowCount.intValue(), defModelTaskTemplate.getDataVector().elementAt(rowsSelected[c]));
		}
		
		/* Now delete the rows from ws_task_template */
		for (c = 0; tblTaskTemplate.getSelectedRowCount() > 0 ; c++)
		{
			// Each pass removes the first still-selected row; JTable shifts its selection when a
			// model row is removed, so the other selected rows stay selected. Example: with rows 1
			// and 3 selected, removing row 1 leaves the old row 3 selected as row 2, which the
			// next pass removes.
			TaskTempRowCount = tblTaskTemplate.getSelectedRowCount(); 
			rowsSelected = new int[tblTaskTemplate.getSelectedRowCount()];
			rowsSelected = tblTaskTemplate.getSelectedRows();
			if (tblTaskTemplate.getSelectedRowCount() == 0)
				break;
			defModelTaskTemplate.removeRow(rowsSelected[0]);				
		}
	}
	
	private void cmdRemoveSelectedActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdRemoveSelectedActionPerformed
	{//GEN-HEADEREND:event_cmdRemoveSelectedActionPerformed
		removeSelected();
	}//GEN-LAST:event_cmdRemoveSelectedActionPerformed
	
	private void addSelected()
	{
		int TaskRowCount = tblTasks.getSelectedRowCount(); 
		int[] rowsSelected = new int[tblTasks.getSelectedRowCount()];
		int c = 0;
		rowsSelected = tblTasks.getSelectedRows();
		Integer Int;
		Integer TTRowCount;
		
		/* Add the rows to ws_task_template */
		for (c = 0; c < rowsSelected.length ; c++)
		{
			Int = new Integer(rowsSelected[c]);
			TTRowCount = new Integer(tblTaskTemplate.getRowCount());
			
			// Mirror of removeSelected in the other direction: every selected ALL TASKS row is
			// copied to the end of ASSOCIATED TASKS before any row is removed.
			defModelTaskTemplate.insertRow(TTRowCount.intValue(), defModelTask.getDataVector().elementAt(rowsSelected[c]));			
		}
		
		/* Now delete the rows from ws_task */
		for (c = 0; tblTasks.getSelectedRowCount() > 0 ; c++)
		{
			TaskRowCount = tblTasks.getSelectedRowCount(); 
			rowsSelected = new int[tblTasks.getSelectedRowCount()];
			// Removes the lowest selected row each pass until the selection, shifted by JTable
			// after each removal, is empty.
			rowsSelected = tblTasks.getSelectedRows();
			if (tblTasks.getSelectedRowCount() == 0)
				break;
			defModelTask.removeRow(rowsSelected[0]);				
		}
	}
	
	private void cmdAddSelectedActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdAddSelectedActionPerformed
	{//GEN-HEADEREND:event_cmdAddSelectedActionPerformed
		addSelected();
	}//GEN-LAST:event_cmdAddSelectedActionPerformed
	
	private void mnuJobAddTaskActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuJobAddTaskActionPerformed
	{//GEN-HEADEREND:event_mnuJobAddTaskActionPerformed
		
		// Only the first selected row (getSelectedRow returns the lowest selected index) is
		// appended to ASSOCIATED TASKS, and unlike addSelected the row also stays in ALL TASKS.
		int TTRowCount = tblTaskTemplate.getRowCount();
		int selectRow = tblTasks.getSelectedRow();	
		Vector remTask;
		
		/* If a row is selected then insert it */	
		if (selectRow != -1)
		{
			/* Get the selected row */		
			remTask = new Vector();
			remTask = defModelTask.getDataVector().elementAt(selectRow);
		
			/* Insert it to ws_task_template */
			defModelTaskTemplate.insertRow(TTRowCount, remTask);		
		}
	}//GEN-LAST:event_mnuJobAddTaskActionPerformed
	
	private void tblTasksMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblTasksMouseClicked
	{//GEN-HEADEREND:event_tblTasksMouseClicked
		
		Integer Button;
		Button = new Integer(evt.getButton());
		
		// Button 3 is MouseEvent.BUTTON3, the right button, which opens the Add popup only when
		// the table has rows; a double click with any other button moves the selected rows across.
		if (Button.intValue() == 3)
		{
			if (defModelTask.getRowCount() > 0)
				PopupMenuTasks.show(tblTasks, evt.getX(), evt.getY());
		}
		else
		{
			if (evt.getClickCount() == 2)
				addSelected();
		}
	}//GEN-LAST:event_tblTasksMouseClicked
	
	private void tblTaskTemplateMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblTaskTemplateMouseClicked
	{//GEN-HEADEREND:event_tblTaskTemplateMouseClicked
		
		Integer Button;
		Button = new Integer(evt.getButton());
		
		if (Button.intValue() == 3)
		{
			// Right button opens the reorder popup when the template table has rows; a double
			// click with any other button moves the selected rows back to ALL TASKS.
			if (defModelTaskTemplate.getRowCount() > 0)
				PopupMenuTaskTemplate.show(tblTaskTemplate, evt.getX(), evt.getY());
		}
		else
		{
			if (evt.getClickCount() == 2)
				removeSelected();
		}
	}//GEN-LAST:event_tblTaskTemplateMouseClicked
	
	private void mnuMoveLastActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuMoveLastActionPerformed
	{//GEN-HEADEREND:event_mnuMoveLastActionPerformed
		
		int selectRow = tblTaskTemplate.getSelectedRow();
		int ll_tblTaskTemplateRowCount = tblTaskTemplate.getRowCount();
		Vector remTask;
		
		if (selectRow != -1)
		{	
			// Skips the move when the selected row is already last.
			if (selectRow + 1 != ll_tblTaskTemplateRowCount)
			{	
				/* Get selected row */
				remTask = new Vector();
				remTask = defModelTaskTemplate.getDataVector().elementAt(selectRow);
				
				/* Move it */
				defModelTaskTemplate.removeRow(selectRow);
				// After removeRow the model has count - 1 rows, so inserting at count - 1 appends.
				// Example: 5 rows with row 1 selected: it is removed, leaving 4, and inserted at
				// index 4, the end.
				defModelTaskTemplate.insertRow(ll_tblTaskTemplateRowCount - 1, remTask);
					
				/* Release the moved row */
				remTask = null;
			}
		}
	}//GEN-LAST:event_mnuMoveLastActionPerformed
	
	private void mnuMoveFirstActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuMoveFirstActionPerformed
	{//GEN-HEADEREND:event_mnuMoveFirstActionPerformed
		
		int selectRow = tblTaskTemplate.getSelectedRow();
		Vector remTask;
			
		// Nothing happens with no selection or with row 0 selected; otherwise the row is removed
		// and reinserted at index 0, pushing the rows that were above it down by one.
		if ((selectRow != -1) && (selectRow != 0))
		{
			/* Get selected row */
			remTask = new Vector();
			remTask = defModelTaskTemplate.getDataVector().elementAt(selectRow);
				
			/* Move it */
			defModelTaskTemplate.removeRow(selectRow);
			defModelTaskTemplate.insertRow(0, remTask);
				
			/* Release the moved row */
			remTask = null;
		}
	}//GEN-LAST:event_mnuMoveFirstActionPerformed
	
	private void mnuMoveUpActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuMoveUpActionPerformed
	{//GEN-HEADEREND:event_mnuMoveUpActionPerformed
		
		int selectRow = tblTaskTemplate.getSelectedRow();
		Vector remTask;
			
		if ((selectRow != -1) && (selectRow != 0))
		{
			/* Get selected row */
			remTask = new Vector();
			remTask = defModelTaskTemplate.getDataVector().elementAt(selectRow);
				
			/* Move it */
			defModelTaskTemplate.removeRow(selectRow);
			// Removal does not shift the rows above, so index selectRow - 1 places the row just
			// above its former upper neighbour. Example: rows A, B, C with C (2) selected give A,
			// C, B.
			selectRow = selectRow - 1;
			defModelTaskTemplate.insertRow(selectRow, remTask); 
				
			/* Release the moved row */
			remTask = null;
		}
	}//GEN-LAST:event_mnuMoveUpActionPerformed
	
	private void mnuMoveDownActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuMoveDownActionPerformed
	{//GEN-HEADEREND:event_mnuMoveDownActionPerformed
		
		int selectRow = tblTaskTemplate.getSelectedRow();
		Vector remTask; //used while moving
			
		// A row must be selected and must not already be last.
		if ((selectRow != -1) && (selectRow + 1 != tblTaskTemplate.getRowCount()))
		{
			/* Get selected row */
			remTask = new Vector();
			remTask = defModelTaskTemplate.getDataVector().elementAt(selectRow);
				
			/* Move it */
			defModelTaskTemplate.removeRow(selectRow);
			// After removal the row that followed sits at selectRow, so inserting at selectRow + 1
			// puts the moved row just after it. Example: rows A, B, C with A selected give B, A,
			// C.
			selectRow = selectRow + 1; 
			defModelTaskTemplate.insertRow(selectRow, remTask); 
				
			/* Release the moved row */
			remTask = null;
		}
	}//GEN-LAST:event_mnuMoveDownActionPerformed
	
	private void cmdBackActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdBackActionPerformed
	{//GEN-HEADEREND:event_cmdBackActionPerformed
		
		// Only step 2 has a step before it; in step 1 Back does nothing.
		switch(PHASE_OF_FORM)
		{
			case 2:
				PHASE_OF_FORM = 1;
				cmdOK.setText("Select");
				setFormAccToPhase();
				// The tables are emptied after the step 1 redraw; clearing removes rows only, so
				// their hidden serial columns stay hidden for the next visit to step 2.
				clearTaskTable();
				clearTaskTemplateTable();
				break;
		}
		
	}//GEN-LAST:event_cmdBackActionPerformed
	
	private void cmdOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOKActionPerformed
	{//GEN-HEADEREND:event_cmdOKActionPerformed
		switch(PHASE_OF_FORM)
		{
			case 1:
				// The combo text is looked up in mhm_JobTypeTemplate; the placeholder maps to -1
				// and keeps the user on step 1.
				String ls_JobType = cboJobType.getSelectedItem().toString().trim();
				if (new Integer(mhm_JobTypeTemplate.get(ls_JobType.trim()).toString()).intValue() == -1)
				{
					JOptionPane.showMessageDialog(this , "Please select a Job Type.");
					this.cboJobType.requestFocus();
					return;
				}
				
				// Step and caption are set before SelectJobType, which resets PHASE_OF_FORM to 1
				// when the template lookup fails; setFormAccToPhase then redraws step 1 and
				// restores the Select caption.
				PHASE_OF_FORM = 2;
				cmdOK.setText("Finish");
				SelectJobType();
				setFormAccToPhase();
				break;
			// Finish refuses an empty template and otherwise rewrites it; when UpdateTemplate
			// returns false the dialog stays open on step 2.
			case 2:
				/* Option to ensure 'tasks' are inserted */
				if (tblTaskTemplate.getRowCount() == 0)
				{
					JOptionPane.showMessageDialog(this , "Please add task/s from the table above.");
					tblTasks.requestFocus();
					return;
				}
				
				/* Update ws_task_template */
				if (UpdateTemplate() == true)
				{
					JOptionPane.showMessageDialog(this , "Template has been updated successfully.");
					// The dialog closes with RET_OK only after the transaction has committed.
					doClose(RET_OK);
				}
				break;
		}
	}//GEN-LAST:event_cmdOKActionPerformed
	
	private void cmdCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
	{//GEN-HEADEREND:event_cmdCancelActionPerformed
            // Returns RET_CANCEL without writing anything; the database changes only inside
            // UpdateTemplate.
            doClose(RET_CANCEL);
	}//GEN-LAST:event_cmdCancelActionPerformed
	
	/** Closes the dialog */
	private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
	{
            // Unlike doClose this leaves returnStatus as it was.
            setVisible(false);
            dispose();
	}//GEN-LAST:event_closeDialog
	
	/**
	 * Empties the task table
	 */
	private void clearTaskTable()
	{
		// setRowCount(0) removes rows but keeps the columns, so the hidden serial column stays
		// hidden.
		defModelTask.setRowCount(0);
	}
	
	/**
	 * Empties the templTask table
	 */
	private void clearTaskTemplateTable()
	{
		defModelTaskTemplate.setRowCount(0);
	} 
	
	/**
	 * Sets the default table model for the task table
	 */ 
	private void setTasksTableModel()
	{
		
		// Replaces both the field and the table's model; the row-moving handlers use the field, so
		// the two must be changed together. These headers are upper case, unlike the ones set in
		// initComponents.
		defModelTask = new DefaultTableModel();
		defModelTask.addColumn("TASK SERIAL");
		defModelTask.addColumn("DESCRIPTION");
		tblTasks.setModel(defModelTask);
	}
	
	/**
	 * Sets the default table model for the taskTempate table
	 */
	private void setTaskTemplateTableModel()
	{
		// Same replacement for ASSOCIATED TASKS, keeping the field and the table's model in step.
		defModelTaskTemplate = new DefaultTableModel();
		defModelTaskTemplate.addColumn("TASK SERIAL");
		defModelTaskTemplate.addColumn("DESCRIPTION");
		tblTaskTemplate.setModel(defModelTaskTemplate);
	}
	
	/**
	 * Loads the tblTaskTemplate with its respective Tasks
	 */
	private void setTaskTemplateTableData()
	{
		// One array serves every row: DefaultTableModel.addRow(Object[]) builds a new row vector
		// from it, so later rows do not overwrite earlier ones.
		String[] lsa_RowVectorTemplate = new String[2];
		TaskTemplate lo_TaskTemplate;
		Vector lv_Vector = new Vector();
		List taskTemplates;
		
		clearTaskTemplateTable();

		// An SQLException leaves the template table empty, shows a message and disables Finish.
		try
		{
			// Loads the template's task rows; they are added in the order the list returns them,
			// and that order is shown and later saved as the sequence.
			taskTemplates =  TaskTemplate.LoadTaskTemplate(mi_JobTemplateSerial);

			for (int cnt = 0; cnt < taskTemplates.size(); cnt++)
			{
				lo_TaskTemplate = new TaskTemplate();
				lo_TaskTemplate = (TaskTemplate)taskTemplates.get(cnt);
				
				//Copy details into task.
				lsa_RowVectorTemplate[0] = new Integer(lo_TaskTemplate.getInt("task")).toString();
				lsa_RowVectorTemplate[1] = lo_TaskTemplate.getTaskDescription().trim();
				
				defModelTaskTemplate.addRow(lsa_RowVectorTemplate);
			}
			// Hides the serial column on the first load only; later loads find a single visible
			// column.
			TidyTaskTemplateTable();
			lo_TaskTemplate = null;
			lv_Vector = null;
		}
		catch(SQLException je)
		{
			JOptionPane.showMessageDialog(this, je.getMessage());
			// Disabling Finish keeps an empty, unloaded template from being saved over the stored
			// one.
			cmdOK.setEnabled(false);
		}
	}
	
	/**
	 * Loads the tblTasks with its respective Tasks
	 */
	private void setTaskTableData()
	{
		String ls_sql;
		String[] lsa_RowVector = new String[2];
		List tasks;
		Task lo_Task;
		Vector lv_Vector = new Vector(); 
		
		clearTaskTable();
		
		try{
		
			/* This is retrieving all the task that has not been added to the template */
			ls_sql = "Select * from ws_task where nsuk not in(" 
						+ TaskTemplate.CommaSeperatedTaskSerialList(mi_JobTemplateSerial) 
						+ ")order by description";
			// Selects each ws_task row whose serial is not in the template's comma-separated task
			// serial list, ordered by description, so at load time a task appears in only one of
			// the two tables.
			tasks =  Task.LoadList(ls_sql);

			for (int cnt = 0; cnt < tasks.size(); cnt++)
			{
				lo_Task = new Task();

				lo_Task = (Task)tasks.get(cnt);

				//Copy details into task.
				lsa_RowVector[0] = new Integer(lo_Task.getString("nsuk")).toString();
				lsa_RowVector[1] = lo_Task.getString("description").trim();
				
				defModelTask.addRow(lsa_RowVector);
			}
			// Hides the serial column of ALL TASKS on the first load only.
			TidyTasksTable();
			lo_Task = null;
			lv_Vector = null;
			
		}
		catch(SQLException je)
		{
	
		}
	}
	
	/**
	 * Loads the All Templates combo
	 */
	private void loadAllJobTemplates()
	{
		JobType lo_JobType;	
		Vector lv_Vector = new Vector();
		
		List jobTemplates;

		HashMap lhm_SearchKey;
		try
		{
			// Loads the job templates for this plant description and asset register, then lists
			// the job type description of each one under a placeholder entry mapped to -1.
			jobTemplates = JobTemplate.LoadJobTemplate(ms_PDesc, ms_AssetReg);
			
			String ls_Desciption = "SELECT JOB TYPE";
			Integer JobType = new Integer(-1);
			
			// The combo is rebuilt on each entry to step 1, while the map keeps keys from earlier
			// loads.
			cboJobType.removeAllItems();
			cboJobType.addItem(ls_Desciption);
			mhm_JobTypeTemplate.put(ls_Desciption, JobType);
			
			int i = 0;
			for(i = 0; i < jobTemplates.size(); i++)
			{
				JobTemplate lo_JobTem = new JobTemplate();
				lo_JobTem = (JobTemplate)jobTemplates.get(i);
				// The map value is the job type serial, not the template serial; SelectJobType
				// later finds the template from the equipment and the job type.
				JobType = new Integer(lo_JobTem.getInt("job_type"));
				lhm_SearchKey = new HashMap();
				lhm_SearchKey.put("nsuk", JobType);
				try
				{
					lo_JobType = new JobType(lhm_SearchKey);
					ls_Desciption = lo_JobType.getString("description").trim();	
					cboJobType.addItem(ls_Desciption);
					mhm_JobTypeTemplate.put(ls_Desciption, JobType);
					lo_JobType = null;
					lo_JobTem = null;
					lhm_SearchKey = null;
				}
				catch(DCException lo_Err)
				{
					// A failed job type lookup ends the loop, leaving the combo with only the
					// entries added so far.
					JOptionPane.showMessageDialog(this,lo_Err.getDescription());
					return;
				}
			}
			lo_JobType = null;
			lv_Vector = null;
			jobTemplates = null;
		}		
		catch(DCException lo_Err)
		{
			JOptionPane.showMessageDialog(this, lo_Err.getOriginalDescription());
		}
	}
	
	/**
	 * Sets variables to that of the selected jobType
	 */
	private void SelectJobType()
	{
		// Resolves the chosen description to a job type serial through the map, finds the
		// equipment by plant description and asset register, then reads the template keyed by that
		// equipment serial and job type to set mi_JobTemplateSerial.
		if (this.cboJobType.getSelectedIndex() != -1)
		{					
			String ls_JobType = cboJobType.getSelectedItem().toString().trim();
			Integer JobTypeSerial = new Integer(mhm_JobTypeTemplate.get(ls_JobType.trim()).toString());
			mi_JobTypeSerial = JobTypeSerial;
			// The description shown in the step 2 header comes from the combo text, replacing the
			// one loaded by setDefaults.
			ms_JobTypeDescription = ls_JobType;
			HashMap lhm_SearchKey = new HashMap();
			lhm_SearchKey.put("pdesc", ms_PDesc);
			lhm_SearchKey.put("asset_reg", ms_AssetReg);
			
			try 
			{
				EquipmentType lo_EqType = new EquipmentType(lhm_SearchKey);
				lhm_SearchKey = new HashMap();
				lhm_SearchKey.put("equipment", new Integer(lo_EqType.getInt("nsuk")));
				lhm_SearchKey.put("job_type", JobTypeSerial);

				JobTemplate lo_JobTem = new JobTemplate(lhm_SearchKey);
				// This serial drives both table loads and UpdateTemplate in step 2.
				mi_JobTemplateSerial = lo_JobTem.getInt("nsuk");
				lo_EqType = null;
				lo_JobTem = null;
			}
			catch(DCException ldcex)
			{
				// On failure mi_JobTemplateSerial keeps its previous value, so the form returns
				// to step 1.
				JOptionPane.showMessageDialog(this, ldcex.getDescription());
				PHASE_OF_FORM = 1;
			}
		}
	}
	
	/**
	 * Gets the column ID of the task template table
	 * @param ips_ColumnName Task Serial
	 */ 
	private int getTaskTemplateColumnID(String ips_ColumnName)
	{
		// Returns the model index of the first column whose trimmed name matches, or 0 when none
		// does; 0 is also where both table models keep the task serial.
		int li_ColumnID = 0;
		String ls_ColumnName = "";
		for(int i = 0; i < defModelTaskTemplate.getColumnCount(); i++)
		{
			ls_ColumnName = defModelTaskTemplate.getColumnName(i).trim();
			if (ls_ColumnName == ips_ColumnName)
			{
				li_ColumnID = i;
				break;
			}
		}
		
		return(li_ColumnID);
	}
	
	/**
	 * Updates the table with its respective tasks.
	 * It is some sort of clear table then reload process.
	 */
	private boolean UpdateTemplate()
	{
		int li_ColumnID;
		Integer ll_TaskSerial;
		int i = 0;
		Connection c;
		Statement st;
	
		try
		{			
			/* Get Column ID */
			li_ColumnID = getTaskTemplateColumnID("Task Serial");	
		
			// The delete and all inserts below run in one transaction on the shared connection and
			// are committed only after every row has been inserted.
			ConnectDB.startTransaction();
			c = ConnectDB.getConnection();
			/* First remove all the previous tasks from the template */
			try
			{
				st = c.createStatement();
				// The template's old task rows are deleted first and every ASSOCIATED TASKS row is
				// then inserted again, so the table becomes the complete new list.
				st.executeUpdate("delete from ws_task_template where job_template = " + mi_JobTemplateSerial);	
			}	
			catch(SQLException ex)
			{	
				/* Ensures any change to database does not occur on error */
				try
				{
					// An SQLException during the delete rolls back and returns false without a
					// message, so the dialog stays on step 2.
					ConnectDB.rollback();
					return(false);				
				}	
				catch(DCException cde)	
				{			
					JOptionPane.showMessageDialog(this, cde.getDescription());
					return(false);
				}
			}
			
			// Rows are written top to bottom, so the order set with the move menus becomes the
			// stored order. Example: rows for tasks 7, 3 and 9 are saved with sequences 1, 2 and
			// 3.
			while(tblTaskTemplate.getRowCount() != i) /*while there is a row, add new task */
			{
				// Reads the model, not the view, so the serial can be read even though its column
				// is hidden.
				ll_TaskSerial = new Integer(defModelTaskTemplate.getValueAt(i,li_ColumnID).toString());
				
				TaskTemplate lo_TaskTemplate = new TaskTemplate();
				lo_TaskTemplate.setInteger("job_template", mi_JobTemplateSerial);
				lo_TaskTemplate.setInteger("task", ll_TaskSerial);
				lo_TaskTemplate.setInteger("sequence", i + 1); /* sequences start at 1 */
				lo_TaskTemplate.insert();
				
				lo_TaskTemplate = null;
				i++;			
			}
			
			// Reached only when every insert succeeded; any DCException in the loop goes to the
			// outer catch, which rolls back the whole transaction and returns false.
			ConnectDB.commit();
			return(true);			
		}	
		catch(DCException cd)	
		{			
			try
			{
				// If the rollback itself fails, its description is shown; the description of the
				// first error is not shown in either case.
				ConnectDB.rollback();
			}
			catch(DCException d)	
			{			
				JOptionPane.showMessageDialog(this, d.getDescription());
				return(false);
			}
			
			return(false);
		}
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) 
	{
		/* Create and display the dialog */
		new UpdateJobTemplateWizard(new JFrame(), true, "", "H").show();
	}
	
	private JComboBox cboJobType;
	private JButton cmdAddAll;
	private JButton cmdAddSelected;
	private JButton cmdBack;
	private JButton cmdCancel;
	private JButton cmdOK;
	private JButton cmdRemoveAll;
	private JButton cmdRemoveSelected;
	private JLabel jLabel3;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JLabel lblAllTemplates;
	private JLabel lblInstructions;
	private JLabel lblPlantCode;
	private JPanel panelAllTasks;
	private JTable tblTasks;
	private JMenuItem mnuMoveDown;
	private JMenuItem mnuMoveUp;
	private JMenuItem mnuMoveLast;
	/**
	 * Right-click menu of ASSOCIATED TASKS holding the four reorder actions, which move only the
	 * first selected row.
	 */
	private JPopupMenu PopupMenuTaskTemplate;
	private JMenuItem mnuJobAddTask;
	private JMenuItem mnuMoveFirst;
	/**
	 * Right-click menu of ALL TASKS holding the single Add action.
	 */
	private JPopupMenu PopupMenuTasks;
	private JPanel PanelButtons;
	private JPanel PanelOne;
	private JPanel PanelTwo;
	private JPanel panelControls;
	private JPanel panelHeader;
	private JPanel panelJobType;
	private JPanel panelTaskTemplate;
	private JTable tblTaskTemplate;
	private JTextField txtJobType2;
	private JTextField txtPDesc1;
	private JTextField txtPDesc2;
	
}
