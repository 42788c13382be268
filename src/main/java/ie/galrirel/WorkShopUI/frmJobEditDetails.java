/*
 * Edits one workshop job: the constructor loads the Job by serial, and showDetails fills the
 * header, the task, engineer-time and spares tables and the meters, then sets the controls by job
 * status. Task, engineer-time and spare rows are read through JobTasks, EngineerTime and
 * SparesUsed, and changed through them or through direct SQL. Row indexes map to database keys
 * through mhm_TaskSerial and mhm_EngineerTime, and mi_JobTaskSerial names the task whose engineer
 * time and spares are shown, so each reload must keep these in step. Save runs UpdateDetailsPanel,
 * which validates, writes the job in one transaction and closes the frame only on success.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.WorkShopUI.Reports.rptJobSheet;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.hire.PDesc;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.EngineerTime;
import ie.galrirel.workshop.Job;
import ie.galrirel.workshop.JobHistory;
import ie.galrirel.workshop.JobTasks;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.Meter;
import ie.galrirel.workshop.SparesUsed;
import ie.galrirel.workshop.WorkshopGlobals;
import ie.galrirel.workshop.WorkshopSingleItem;
import ie.galrirel.workshop.wsControl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This Class will be used to fill up Job Details Tables 
 * like Job Status, Tasks To Complete, Spares Used, Engineer time taken.
 * Also update Plant Status and Job status while this update is executed.
 */

public class frmJobEditDetails extends JInternalFrame
{
	/**
	 * Created on first use by getEditorLink. doClose calls setChanged and then notifyObservers on
	 * it only when the frame closes with RET_OK, which is how whoever holds the link is told of a
	 * successful save.
	 */
	private EditorLink thisEditorLink;
	/**
	 * The same two values are compared with getReturnStatus of the child dialogs (frmAddTasks,
	 * frmUpdateSpares, dlgMeterReadingEditor and frmSelectPlantStatus), so a dialog that reports 1
	 * counts as confirmed here.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Stays RET_CANCEL unless doClose is called with RET_OK.
	 */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Meter model that displayMeters installs on tblMeters. The meter buttons and the double-click
	 * handler read the meter serial as the shadow value of column 0 of the selected row, so this
	 * must be the model currently on the table.
	 */
	private DCSTableModel tablemodelMeters = null;
	/**
	 * The plant item behind the job. showDetails loads it by pdesc, cod and asset_reg, and
	 * setHeadPanelData reloads it by pdesc and cod. Its stat column decides whether ws_addtorepair
	 * runs and whether the plant status prompt is shown.
	 */
	private WorkshopSingleItem thisSingleItem = null;
	
	/**
	 * Working copy of the job row. The status and engineer combos write into it as the user picks,
	 * but UpdateDetailsPanel saves from a freshly read Job, so combo choices reach the database
	 * only through thisJobNewStatus and thisJobNewEngineer. Complete All Tasks is the one place
	 * that updates thisJob itself.
	 */
	private Job thisJob;	
	
	/**
	 * The nsuk of the job being edited, set once by the constructor. Reloads, direct SQL, stored
	 * procedure calls, child dialogs and the printed report all key on it.
	 */
	private int mi_JobSerial;
	/**
	 * The task whose engineer time and spares are currently shown; the refresh and edit handlers
	 * reload this task.
	 */
	private int mi_JobTaskSerial;	
	/**
	 * Models taken from the JTables built in initComponents. The task, engineer and spares models
	 * are picked up in showDetails. The status history model is picked up only when the Status
	 * History tab is pressed, so it stays null until then.
	 */
	private DefaultTableModel defModelTasks;
	private DefaultTableModel defModelEngineersWorked;
	private DefaultTableModel defModelJobStatusHistory;
	private DefaultTableModel defModelSparesUsed;
	
	/**
	 * Combo models from thisJob.getStatusCBM and getEngineerCBM, replaced on every
	 * setHeadPanelData call. What gets saved is the selected shadow, the status code or engineer
	 * key, not the text shown.
	 */
	private DCSComboBoxModel thisJobStatusCBM;
	private DCSComboBoxModel thisJobEngineerCBM;	
	
	/**
	 * Row count of the last task load. checkTasksStatus refuses completion when it is 0, and the
	 * Tasks tab handler then skips reselecting row 0.
	 */
	private int mi_TotalTasks;
	/**
	 * Maps engineer table row index to engineer-time nsuk.
	 */
	private HashMap mhm_EngineerTime;	
	/**
	 * Maps each trimmed engineer name to its nsuk, with "ALL ENGINEERS" mapped to -1; only
	 * loadEngineer fills it.
	 */
	private HashMap mhm_Engineer;
	/**
	 * Status that setFormControls and the task popup act on. setHeadPanelData sets it from
	 * thisJob, cboJobStatusActionPerformed from the combo and Complete All Tasks to 7, while
	 * UpdateDetailsPanel sets it to the status it saved.
	 */
	private int mi_CurrentJobStatus;
	/**
	 * Status before the last status combo change; cboEngineerActionPerformed uses it to detect a
	 * move off status 1.
	 */
	private int mi_OldJobStatus;
	/**
	 * The job status as stored before the save. UpdateDetailsPanel reads it from a fresh Job and
	 * compares it with thisJobNewStatus to decide whether the form controls must be reset.
	 */
	private Integer thisJobCurrentStatus;
	/**
	 * Status to save. setHeadPanelData and cboJobStatusActionPerformed set it. -1 means none was
	 * chosen, and UpdateDetailsPanel then leaves the stored status as it is.
	 */
	private Integer thisJobNewStatus;
	/**
	 * Engineer to save, taken as the shadow value of the engineer combo. -1 means none was chosen.
	 * UpdateDetailsPanel writes any other value and refuses status 2 while this is -1.
	 */
	private Integer thisJobNewEngineer;
	/**
	 * The job's pdesc and cod, kept by setHeadPanelData as the key for its WorkshopSingleItem
	 * lookup.
	 */
	private String ms_PDesc;
	private String ms_PlantNumber;
	private String windowLabel;
	/**
	 * Maps table row index to job task nsuk; the move methods and writeTaskSequenceToDB depend on
	 * it.
	 */
	private HashMap mhm_TaskSerial; 	
	/**
	 * Decides what Note OK does: true attaches a new note and false rewrites the existing one.
	 * getNoteDescription is the only method that sets it.
	 */
	private boolean mb_AddMode;
	/**
	 * Note key from the last getNoteDescription call that found a note;
	 * cmdDeleteNoteActionPerformed unlinks this note.
	 */
	private int mi_NoteNumber;
	private HashMap mhm_JobStatus;
	/**
	 * Key map shared by loadJob and showDetails. loadJob builds a new one holding the job nsuk.
	 * showDetails clears and refills it for its own lookups, then sets it to null once the item is
	 * found.
	 */
	private HashMap lhm_Key;
	/**
	 * Chooses the spares column header and whether SparesUsed supplies the product type
	 * description or the product description. It stays false when the wsControl check throws.
	 */
	boolean hireposEnabled = false;
	/**
	 * Set once the date fields are filled, so setDatesPanelData runs only once per form.
	 */
	boolean tabDatesFilled = false;
	/**
	 * Guard for setDetailsPanelData, which fills the customer, depot, site and chargeable fields
	 * only on its first call.
	 */
	boolean tabDetailsFilled = false;
	
	/**
	 * This Constructor loads the job and its associated details like
	 * Tasks, Spares, Engineer time 
	 */
	 public frmJobEditDetails(int aJobSerial)
	 {
	 	// Stored first so that loadJob and every later load can key on it.
	 	mi_JobSerial = aJobSerial;
		// The components must exist before loadJob and showDetails, which fill them.
		initComponents();
	 	loadJob(mi_JobSerial);	 	
		// showDetails relies on thisJob and on the lhm_Key map that loadJob has just created.
		showDetails();
	    try {
			// A failed check shows a message and leaves hireposEnabled false; the form still
			// opens.
			hireposEnabled = wsControl.isHireposEnabled();
	    } catch (DCException e) {
			JOptionPane.showMessageDialog(this, "Error occured checking if Hirepos Enabled or not.\n"+e.getOriginalDescription());
	 	}
	 }
	 
	 /**
	  * Show this frame
	  * @param aParent
	  */
	 public void showMe(JDesktopPane aParent)
	 {
		// A fixed 720 by 520 replaces the 640 by 542 preferred size and the pack from
		// initComponents. Centring uses this size, so setSize must come first.
		setSize(720, 520);//Size for the internal frames
		DCSUtils.centreMe(aParent,this);
		setVisible(true);
		// The frame is added to the desktop after it is made visible, and setSelected then tries
		// to make it the active frame there.
		aParent.add(this);
		try
		{
			// setSelected can be vetoed; the veto is ignored and the frame then stays unselected.
			setSelected(true);		
		}
		catch (PropertyVetoException e)
		{}
	 }
	  
	/**
	 * This will load the Job for the given serial 
	 */
	private void loadJob(int aJobSerial)
	{
		// thisJob stays null when loading fails, and the error goes only to standard output.
		thisJob = null;
		// A new map is made rather than the old one reused, because showDetails sets lhm_Key to
		// null when it is done. Each loadJob call therefore starts with a map holding only the job
		// nsuk.
		lhm_Key = new HashMap();
		Integer jobKey = new Integer(aJobSerial);
		lhm_Key.put("nsuk", jobKey);
		try
		{
			thisJob = new Job(lhm_Key);		
		}
		catch (DCException e)
		{
			System.out.println("Error loading Job : " + e.getOriginalDescription());
		}
	}
		
	 /**
	 * This will fill the loaded Job Details into the different panels 
	 */
	private void showDetails()
	{			
		// Relies on the lhm_Key map created by loadJob, so loadJob must run first. The PDesc
		// instance is not kept. If it or the item lookup throws, the serial stays empty and
		// loading carries on.
		lhm_Key.clear();
		lhm_Key.put("cod",thisJob.getString("pdesc"));
		lhm_Key.put("asset_reg",thisJob.getString("asset_reg"));
		try
		{
			new PDesc(lhm_Key);
			
			lhm_Key.clear();
			lhm_Key.put("pdesc",thisJob.getString("pdesc"));
			lhm_Key.put("cod",thisJob.getString("cod"));
			lhm_Key.put("asset_reg",thisJob.getString("asset_reg"));	
			
			// The item is keyed by pdesc, cod and asset_reg. Its stat column is read again by
			// UpdateDetailsPanel and getNewPlantStatus to choose the plant status path.
			thisSingleItem = new WorkshopSingleItem(lhm_Key);
			thisSingleItem.getInt("stat");
			// A null serial_no column shows "N/A" instead of a trimmed value.
			if (thisSingleItem.getColumn("serial_no") != null)
				txtPlantSerial.setText(thisSingleItem.getString("serial_no").trim());
			else
				txtPlantSerial.setText("N/A");
			
			lhm_Key = null;
		} catch (DCException e) {
			JOptionPane.showMessageDialog(this,e.getMessage());
		}	
		// Alignment must run before TidySparesTable because it addresses spares view column 4,
		// which TidySparesTable removes. In the other order getColumn(4) would throw.
		columnAlignEngineerTime();	
		// The maps must exist before setTaskTableData fills mhm_TaskSerial and mhm_EngineerTime.
		setDefaults();
		// The models are captured after setDefaults and before any load, since setTaskTableData
		// and the engineer and spares loaders write through these fields and into the maps.
		defModelTasks = (DefaultTableModel)tblTasks.getModel();
		TidyTaskTable();
		defModelEngineersWorked = (DefaultTableModel)tblEngineerTime.getModel();
		defModelSparesUsed = (DefaultTableModel)tblSparesUsed.getModel();
		TidySparesTable();
		// setHeadPanelData sets mi_CurrentJobStatus, which setFormControls reads at the end.
		setHeadPanelData();
		try
		{
			// A failed task load shows the SQL message and leaves the table empty, but the meters
			// and form controls are still set up.
			setTaskTableData(mi_JobSerial);		
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
		// Meters come from thisSingleItem as last set by setHeadPanelData.
		displayMeters();		
		setFormControls(mi_CurrentJobStatus);
	}
		
	/**
	 * This will update the Job status Panel and 
	 * run checks on the Task and Engineer details as the
	 * job progress through these stages
	 */
	 private void saveDetails()
	 {
	 	boolean lb_updated;
	 	try
	 	{		 
	 		// The form closes only when UpdateDetailsPanel returns true; false keeps it open for
	 		// correction.
	 		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
			// A DCException reaching here has already been rolled back by UpdateDetailsPanel; it
			// is shown and the form stays open.
			lb_updated = UpdateDetailsPanel();			
			if (lb_updated == true)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				doClose(RET_OK);
			}	
			// Also reached after doClose has disposed the frame; it only restores the cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	 	}
	 	catch(DCException e)
	 	{
	 		JOptionPane.showMessageDialog(this,e.getDescription());
	 	}
	 }
    
		/**
		 * A new model drops any selection, so both meter buttons are disabled until a row is
		 * clicked again.
		 */
		private void displayMeters()
	{
		// The model is fetched again on each call, which is how a new reading appears after
		// dlgMeterReadingEditor returns RET_OK.
		tablemodelMeters = thisSingleItem.getLastReadMeterTM();
		tblMeters.setModel(tablemodelMeters);
		butMeterHistory.setEnabled(false);
		butNewMeterReading.setEnabled(false);
	}
		    
    /**
	 * This will set all the defaults parameters required 
	*/
	private void setDefaults()
	{		
		// Called once, from showDetails. The task and engineer loaders put entries into these
		// maps, so the maps must exist before the first load.
		mhm_EngineerTime = new HashMap();
		mhm_JobStatus = new HashMap();
		mhm_Engineer = new HashMap();
		mhm_TaskSerial = new HashMap(); 
	}
	
	/**
	 * This is used for right aligning the numeric columns 
	 * of the Engineer time and Spares Used tables	
	 */
	 private void columnAlignEngineerTime()
	 {
	 	TableColumn column = null;
		DefaultTableCellRenderer renderer;
		// One right-aligned renderer serves all six columns. DefaultTableCellRenderer is set up
		// again for each cell it paints, so one instance can serve both tables.
		column = tblEngineerTime.getColumnModel().getColumn(3);
		renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		column.setCellRenderer(renderer);
		// Engineer columns 0, 2 and 3 are ID, Hours and Invoice/Hour; spares columns 2, 3 and 4
		// are Qty, Unit Cost and Spares Serial.
		tblEngineerTime.getColumnModel().getColumn(0).setCellRenderer(renderer);
		tblEngineerTime.getColumnModel().getColumn(2).setCellRenderer(renderer);
		tblSparesUsed.getColumnModel().getColumn(2).setCellRenderer(renderer);
		tblSparesUsed.getColumnModel().getColumn(3).setCellRenderer(renderer);
		tblSparesUsed.getColumnModel().getColumn(4).setCellRenderer(renderer);
		column = null;
		renderer = null;
	 }
	  
	/**
	 * This will hide the internal columns that are in 
	 * Tasks Table	
	 */
	 private void TidyTaskTable()
	 {
	 	// The seven-column check makes this safe to call again. Once four columns are hidden the
	 	// view has three, so later calls from setTaskTableData change nothing. removeColumn only
	 	// takes columns out of the JTable's column model. defModelTasks keeps all seven, which is
	 	// why getTasksColumnID can still find "Task Serial", "Completed Date" and "Serial" by
	 	// name.
	 	if (tblTasks.getColumnCount() == 7)
	 	{
	 		// The hidden columns are Task Serial (0), Completed Date (3), Completed Time (4) and
	 		// Serial (6), which leaves Description, Status and Result in view.
	 		TableColumn column0 = new TableColumn();
	 		TableColumn column3 = new TableColumn();
	 		TableColumn column4 = new TableColumn();
	 		TableColumn column6 = new TableColumn();	 		
	 		// All four columns are fetched before any is removed, because each removal shifts the
	 		// view indices of the columns after it. Fetching column 6 after removing column 0
	 		// would fail, since only six would be left.
	 		column0 = tblTasks.getColumnModel().getColumn(0);
	 		column3 = tblTasks.getColumnModel().getColumn(3);
	 		column4 = tblTasks.getColumnModel().getColumn(4);
	 		column6 = tblTasks.getColumnModel().getColumn(6);	 		
	 		tblTasks.removeColumn(column0);
	 		tblTasks.removeColumn(column3);
	 		tblTasks.removeColumn(column4);
	 		tblTasks.removeColumn(column6);	 	
	 		column0 = null;
	 		column3 = null;
	 		column4 = null;
	 		column6 = null;	 			 	
	 	}	 	
	}
	
	/**
	 * This will hide the internal columns that are in 
	 * Spares Used Table	
	 */
	private void TidySparesTable()
	{
		// Hides "Spares Serial" from view while the model keeps it for getSparesUsedColumnID. The
		// five-column check stops a second call from removing another column.
		if (tblSparesUsed.getColumnCount() == 5)
		{
			TableColumn columnParts = new TableColumn();
			// Column 4 is Spares Serial. Plu or Code, Description, Qty and Unit Cost stay in view.
			columnParts = tblSparesUsed.getColumnModel().getColumn(4);
			tblSparesUsed.removeColumn(columnParts);			
		}	
	}
	
	/**
	 * Always makes a new link, so anything registered on an earlier instance no longer hears
	 * doClose. getEditorLink calls this only when no link exists yet.
	 */
	public void setEditorLink()
	{
		 thisEditorLink = new EditorLink();
	}
	
	public EditorLink getEditorLink()
	{
		 // The link is created on first use, so doClose always has one to notify.
		 if (thisEditorLink == null)
		 setEditorLink();
		 return thisEditorLink;
	}
	
	/** 
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	 public int getReturnStatus()
	 {
		return returnStatus;
	 }
	 
	 /**
 	 * Close the dialog
 	 */
	private void doClose(int retStatus)
	{                                
		// Observers are notified only for RET_OK, and before the frame is disposed.
		if (retStatus == RET_OK)
		{
			getEditorLink().setChanged();
		   	getEditorLink().notifyObservers();
		}
		// returnStatus is set before dispose, so a getReturnStatus call after the close sees the
		// outcome.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
    
    
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Two routes lead to the same four task actions. One is the flat Pass, Fail, Skip Task and
        // In Progress items. The other is a Change Status submenu with In Progress, Skip Task and
        // a Complete submenu holding Pass and Fail. The four move items follow on the same popup.
        PopupMenuTasks = new JPopupMenu();
        menuItemPass1 = new JMenuItem();
        menuItemFail1 = new JMenuItem();
        menuItemSkip1 = new JMenuItem();
        menuItemInProgress1 = new JMenuItem();
        mnuSetStatus = new JMenu();
        menuItemSkip = new JMenuItem();
        menuItemInProgress = new JMenuItem();
        menuComplete = new JMenu();
        menuItemPass = new JMenuItem();
        menuItemFail = new JMenuItem();
        mnuMoveDown = new JMenuItem();
        mnuMoveUp = new JMenuItem();
        mnuMoveFirst = new JMenuItem();
        mnuMoveLast = new JMenuItem();
        PanelHead = new JPanel();
        lblDepot = new JLabel();
        lblCustomer = new JLabel();
        lblCustomerName = new JLabel();
        lblSite = new JLabel();
        txtJobNumber = new JTextField();
        txtJobDescription = new JTextField();
        jLabel2 = new JLabel();
        txtPlantSerial = new JTextField();
        lblEquipCat = new JLabel();
        txtAssociatedEquipCategory = new JTextField();
        cboJobStatus = new JComboBox();
        cboEngineer = new JComboBox();
        lblAssetRegister = new JLabel();
        jLabel12 = new JLabel();
        jLabel18 = new JLabel();
        chkChargeable = new JCheckBox();
        txtPlantCode = new JTextField();
        jScrollPane2 = new JScrollPane();
        txtPlantDescription = new JTextArea();
        txtCustCode = new JTextField();
        txtCustName = new JTextField();
        txtCustDepot = new JTextField();
        txtSiteDescription = new JTextField();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        txtScheduledDate = new JTextField();
        cmdChooseScheduleDate = new JButton();
        txtScheduledTime = new JTextField();
        txtStartDate = new JTextField();
        cmdChooseStartDate = new JButton();
        txtStartTime = new JTextField();
        txtCompletedDate = new JTextField();
        cmdChooseCompletedDate = new JButton();
        txtCompletedTime = new JTextField();
        TabbedPane = new JTabbedPane();
        PanelTasks = new JPanel();
        ScrollPaneTasks = new JScrollPane();
        tblTasks = new JTable();
        cmdAddTask = new JButton();
        cmdRemoveTask = new JButton();
        PanelEngineer = new JPanel();
        ScrollPaneEngineerTime = new JScrollPane();
        tblEngineerTime = new JTable();
        cmdRemoveEngineer = new JButton();
        cmdEditEngineer = new JButton();
        jLabel16 = new JLabel();
        cmdAddEngineer = new JButton();
        PanelSpares = new JPanel();
        ScrollPaneSparesUsed = new JScrollPane();
        tblSparesUsed = new JTable();
        cmdRemoveSpare = new JButton();
        cmdEditSpare = new JButton();
        jLabel19 = new JLabel();
        cmdSpares = new JButton();
        PanelNotes = new JPanel();
        PanelTextPanel = new JPanel();
        cmdAttachNote = new JButton();
        cmdDeleteNote = new JButton();
        panelNote = new JPanel();
        srlNote = new JScrollPane();
        TextPaneNote = new JTextArea();
        PanelStatusHistory = new JPanel();
        ScrollPane = new JScrollPane();
        tblStatusHistory = new JTable();
        PanelMeters = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblMeters = new JTable();
        butNewMeterReading = new JButton();
        butMeterHistory = new JButton();
        jToolBar1 = new JToolBar();
        cmdPrintJobReport = new JButton();
        cmdCompleteAllTasks = new JButton();
        jPanel1 = new JPanel();
        btnCancel = new JButton();
        btnSave = new JButton();

        menuItemPass1.setText("Pass");
        menuItemPass1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemPass1ActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(menuItemPass1);

        menuItemFail1.setText("Fail");
        menuItemFail1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemFail1ActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(menuItemFail1);

        menuItemSkip1.setText("Skip Task");
        menuItemSkip1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemSkip1ActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(menuItemSkip1);

        menuItemInProgress1.setText("In Progress");
        menuItemInProgress1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemInProgress1ActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(menuItemInProgress1);

        mnuSetStatus.setText("Change Status");
        menuItemSkip.setText("Skip Task");
        menuItemSkip.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemSkipActionPerformed(evt);
            }
        });

        mnuSetStatus.add(menuItemSkip);

        menuItemInProgress.setText("In Progress");
        menuItemInProgress.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemInProgressActionPerformed(evt);
            }
        });

        mnuSetStatus.add(menuItemInProgress);

        menuComplete.setText("Complete");
        menuItemPass.setText("Pass");
        menuItemPass.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemPassActionPerformed(evt);
            }
        });

        menuComplete.add(menuItemPass);

        menuItemFail.setText("Fail");
        menuItemFail.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                menuItemFailActionPerformed(evt);
            }
        });

        menuComplete.add(menuItemFail);

        mnuSetStatus.add(menuComplete);

        PopupMenuTasks.add(mnuSetStatus);

        mnuMoveDown.setText("MoveDown");
        mnuMoveDown.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuMoveDownActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(mnuMoveDown);

        mnuMoveUp.setText("MoveUp");
        mnuMoveUp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuMoveUpActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(mnuMoveUp);

        mnuMoveFirst.setText("MoveFirst");
        mnuMoveFirst.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuMoveFirstActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(mnuMoveFirst);

        mnuMoveLast.setText("MoveLast");
        mnuMoveLast.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuMoveLastActionPerformed(evt);
            }
        });

        PopupMenuTasks.add(mnuMoveLast);

        // Content pane rows: the toolbar is at gridy 0 and the header panel at 1. The tabs start
        // at 2 and span three rows, and Save and Cancel sit at 5.
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Job Details");
        setPreferredSize(new Dimension(640, 542));
        // Only internalFrameClosed is forwarded, and to an empty handler. Closing with the frame's
        // own close icon therefore skips doClose, leaving returnStatus at RET_CANCEL and notifying
        // no observers.
        addInternalFrameListener(new InternalFrameListener()
        {
            public void internalFrameActivated(InternalFrameEvent evt)
            {
            }
            public void internalFrameClosed(InternalFrameEvent evt)
            {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(InternalFrameEvent evt)
            {
            }
            public void internalFrameDeactivated(InternalFrameEvent evt)
            {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt)
            {
            }
            public void internalFrameIconified(InternalFrameEvent evt)
            {
            }
            public void internalFrameOpened(InternalFrameEvent evt)
            {
            }
        });

        // Header grid: job fields sit in columns 0 to 5 and plant fields in 7 to 10. Customer
        // labels are in column 11, with their values from 12. The rows run from 0 to 4.
        PanelHead.setLayout(new GridBagLayout());

        PanelHead.setBorder(new TitledBorder(""));
        PanelHead.setMinimumSize(new Dimension(800, 90));
        PanelHead.setPreferredSize(new Dimension(800, 90));
        lblDepot.setFont(new Font("Dialog", 0, 11));
        lblDepot.setText("Depot");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 11;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(lblDepot, gridBagConstraints1);

        lblCustomer.setFont(new Font("Dialog", 0, 11));
        lblCustomer.setText("Customer");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 11;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(lblCustomer, gridBagConstraints2);

        lblCustomerName.setFont(new Font("Dialog", 0, 11));
        lblCustomerName.setText("Name");
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 11;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(lblCustomerName, gridBagConstraints3);

        lblSite.setFont(new Font("Dialog", 0, 11));
        lblSite.setText("Site");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 11;
        gridBagConstraints4.gridy = 4;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(lblSite, gridBagConstraints4);

        // The light yellow background marks the header's display fields, all of which are
        // non-editable except txtPlantDescription.
        txtJobNumber.setBackground(new Color(255, 255, 204));
        txtJobNumber.setEditable(false);
        txtJobNumber.setFont(new Font("Dialog", 0, 11));
        txtJobNumber.setMinimumSize(new Dimension(60, 20));
        txtJobNumber.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtJobNumber, gridBagConstraints5);

        txtJobDescription.setBackground(new Color(255, 255, 204));
        txtJobDescription.setEditable(false);
        txtJobDescription.setFont(new Font("Dialog", 0, 11));
        txtJobDescription.setMinimumSize(new Dimension(120, 20));
        txtJobDescription.setPreferredSize(new Dimension(120, 20));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.gridwidth = 3;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 0.3;
        gridBagConstraints6.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtJobDescription, gridBagConstraints6);

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Serial No.");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 7;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jLabel2, gridBagConstraints7);

        txtPlantSerial.setBackground(new Color(255, 255, 204));
        txtPlantSerial.setEditable(false);
        txtPlantSerial.setFont(new Font("Dialog", 0, 11));
        txtPlantSerial.setToolTipText("Plant Serial");
        txtPlantSerial.setMinimumSize(new Dimension(60, 20));
        txtPlantSerial.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 8;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.gridwidth = 3;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtPlantSerial, gridBagConstraints8);

        lblEquipCat.setFont(new Font("Dialog", 0, 11));
        lblEquipCat.setText("Category");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 7;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.anchor = GridBagConstraints.EAST;
        gridBagConstraints9.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(lblEquipCat, gridBagConstraints9);

        txtAssociatedEquipCategory.setBackground(new Color(255, 255, 204));
        txtAssociatedEquipCategory.setEditable(false);
        txtAssociatedEquipCategory.setFont(new Font("Dialog", 0, 11));
        txtAssociatedEquipCategory.setMinimumSize(new Dimension(140, 20));
        txtAssociatedEquipCategory.setPreferredSize(new Dimension(140, 20));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 8;
        gridBagConstraints10.gridy = 4;
        gridBagConstraints10.gridwidth = 3;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtAssociatedEquipCategory, gridBagConstraints10);

        cboJobStatus.setFont(new Font("Dialog", 0, 11));
        cboJobStatus.setMinimumSize(new Dimension(80, 24));
        cboJobStatus.setPreferredSize(new Dimension(80, 24));
        cboJobStatus.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cboJobStatusActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.gridwidth = 2;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(cboJobStatus, gridBagConstraints11);

        cboEngineer.setFont(new Font("Dialog", 0, 11));
        cboEngineer.setMaximumRowCount(3);
        cboEngineer.setMinimumSize(new Dimension(120, 24));
        cboEngineer.setPreferredSize(new Dimension(120, 24));
        cboEngineer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cboEngineerActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.gridwidth = 3;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(cboEngineer, gridBagConstraints12);

        lblAssetRegister.setFont(new Font("Dialog", 0, 11));
        lblAssetRegister.setText("Code");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 7;
        gridBagConstraints13.gridy = 0;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(lblAssetRegister, gridBagConstraints13);

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Job Status");
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 1;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jLabel12, gridBagConstraints14);

        jLabel18.setFont(new Font("Dialog", 0, 11));
        jLabel18.setText("Job Number");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jLabel18, gridBagConstraints15);

        chkChargeable.setFont(new Font("Dialog", 0, 11));
        chkChargeable.setText("Chargeable");
        chkChargeable.setHorizontalTextPosition(SwingConstants.LEADING);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 11;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.gridwidth = 2;
        gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.anchor = GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(1, 0, 1, 1);
        PanelHead.add(chkChargeable, gridBagConstraints16);

        txtPlantCode.setBackground(new Color(255, 255, 204));
        txtPlantCode.setEditable(false);
        txtPlantCode.setFont(new Font("Dialog", 0, 11));
        txtPlantCode.setToolTipText("Plant Serial");
        txtPlantCode.setMinimumSize(new Dimension(80, 20));
        txtPlantCode.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 8;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.gridwidth = 2;
        gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtPlantCode, gridBagConstraints17);

        jScrollPane2.setMinimumSize(new Dimension(200, 50));
        jScrollPane2.setPreferredSize(new Dimension(200, 50));
        txtPlantDescription.setBackground(new Color(255, 255, 204));
        jScrollPane2.setViewportView(txtPlantDescription);

        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 7;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.gridwidth = 4;
        gridBagConstraints18.gridheight = 2;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.weightx = 0.3;
        gridBagConstraints18.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jScrollPane2, gridBagConstraints18);

        txtCustCode.setBackground(new Color(255, 255, 204));
        txtCustCode.setEditable(false);
        txtCustCode.setFont(new Font("Dialog", 0, 11));
        txtCustCode.setToolTipText("Plant Serial");
        txtCustCode.setMinimumSize(new Dimension(60, 20));
        txtCustCode.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 12;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints19.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtCustCode, gridBagConstraints19);

        txtCustName.setBackground(new Color(255, 255, 204));
        txtCustName.setEditable(false);
        txtCustName.setFont(new Font("Dialog", 0, 11));
        txtCustName.setToolTipText("Plant Serial");
        txtCustName.setMinimumSize(new Dimension(200, 20));
        txtCustName.setPreferredSize(new Dimension(200, 20));
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 12;
        gridBagConstraints20.gridy = 3;
        gridBagConstraints20.gridwidth = 4;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints20.insets = new Insets(1, 5, 1, 5);
        PanelHead.add(txtCustName, gridBagConstraints20);

        txtCustDepot.setBackground(new Color(255, 255, 204));
        txtCustDepot.setEditable(false);
        txtCustDepot.setFont(new Font("Dialog", 0, 11));
        txtCustDepot.setToolTipText("Plant Serial");
        txtCustDepot.setMinimumSize(new Dimension(60, 20));
        txtCustDepot.setPreferredSize(new Dimension(200, 20));
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 12;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.gridwidth = 4;
        gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.insets = new Insets(1, 5, 1, 5);
        PanelHead.add(txtCustDepot, gridBagConstraints21);

        txtSiteDescription.setBackground(new Color(255, 255, 204));
        txtSiteDescription.setEditable(false);
        txtSiteDescription.setFont(new Font("Dialog", 0, 11));
        txtSiteDescription.setToolTipText("Plant Serial");
        txtSiteDescription.setMinimumSize(new Dimension(200, 20));
        txtSiteDescription.setPreferredSize(new Dimension(200, 20));
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 12;
        gridBagConstraints22.gridy = 4;
        gridBagConstraints22.gridwidth = 4;
        gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.insets = new Insets(1, 5, 1, 5);
        PanelHead.add(txtSiteDescription, gridBagConstraints22);

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Scheduled");
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 2;
        gridBagConstraints23.anchor = GridBagConstraints.WEST;
        gridBagConstraints23.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jLabel7, gridBagConstraints23);

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("Start");
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 3;
        gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jLabel9, gridBagConstraints24);

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Complete");
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 4;
        gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints25.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(jLabel13, gridBagConstraints25);

        // The three date fields are not editable, so dates arrive only through the picker buttons,
        // in dd/MM/yyyy form. The time fields beside them are typed freely and padded by
        // padoutTime on save.
        txtScheduledDate.setEditable(false);
        txtScheduledDate.setFont(new Font("Dialog", 0, 11));
        txtScheduledDate.setMinimumSize(new Dimension(80, 20));
        txtScheduledDate.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 2;
        gridBagConstraints26.gridwidth = 2;
        gridBagConstraints26.anchor = GridBagConstraints.WEST;
        gridBagConstraints26.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtScheduledDate, gridBagConstraints26);

        cmdChooseScheduleDate.setFont(new Font("Dialog", 0, 11));
        cmdChooseScheduleDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        cmdChooseScheduleDate.setToolTipText("Choose Schedule Date");
        cmdChooseScheduleDate.setBorder(null);
        cmdChooseScheduleDate.setMaximumSize(new Dimension(20, 20));
        cmdChooseScheduleDate.setMinimumSize(new Dimension(20, 20));
        cmdChooseScheduleDate.setPreferredSize(new Dimension(20, 20));
        cmdChooseScheduleDate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdChooseScheduleDateActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 3;
        gridBagConstraints27.gridy = 2;
        gridBagConstraints27.anchor = GridBagConstraints.WEST;
        PanelHead.add(cmdChooseScheduleDate, gridBagConstraints27);

        txtScheduledTime.setFont(new Font("Dialog", 0, 11));
        txtScheduledTime.setMinimumSize(new Dimension(50, 20));
        txtScheduledTime.setPreferredSize(new Dimension(50, 20));
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 4;
        gridBagConstraints28.gridy = 2;
        gridBagConstraints28.anchor = GridBagConstraints.WEST;
        PanelHead.add(txtScheduledTime, gridBagConstraints28);

        txtStartDate.setEditable(false);
        txtStartDate.setFont(new Font("Dialog", 0, 11));
        txtStartDate.setMinimumSize(new Dimension(80, 20));
        txtStartDate.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 1;
        gridBagConstraints29.gridy = 3;
        gridBagConstraints29.gridwidth = 2;
        gridBagConstraints29.anchor = GridBagConstraints.WEST;
        gridBagConstraints29.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtStartDate, gridBagConstraints29);

        cmdChooseStartDate.setFont(new Font("Dialog", 0, 11));
        cmdChooseStartDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        cmdChooseStartDate.setToolTipText("Choose Start Date");
        cmdChooseStartDate.setBorder(null);
        cmdChooseStartDate.setMaximumSize(new Dimension(20, 20));
        cmdChooseStartDate.setMinimumSize(new Dimension(20, 20));
        cmdChooseStartDate.setPreferredSize(new Dimension(20, 20));
        cmdChooseStartDate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdChooseStartDateActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 3;
        gridBagConstraints30.gridy = 3;
        gridBagConstraints30.anchor = GridBagConstraints.WEST;
        PanelHead.add(cmdChooseStartDate, gridBagConstraints30);

        txtStartTime.setFont(new Font("Dialog", 0, 11));
        txtStartTime.setMinimumSize(new Dimension(50, 20));
        txtStartTime.setPreferredSize(new Dimension(50, 20));
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 4;
        gridBagConstraints31.gridy = 3;
        gridBagConstraints31.anchor = GridBagConstraints.WEST;
        PanelHead.add(txtStartTime, gridBagConstraints31);

        txtCompletedDate.setEditable(false);
        txtCompletedDate.setFont(new Font("Dialog", 0, 11));
        txtCompletedDate.setMinimumSize(new Dimension(80, 20));
        txtCompletedDate.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 1;
        gridBagConstraints32.gridy = 4;
        gridBagConstraints32.gridwidth = 2;
        gridBagConstraints32.anchor = GridBagConstraints.WEST;
        gridBagConstraints32.insets = new Insets(1, 5, 1, 1);
        PanelHead.add(txtCompletedDate, gridBagConstraints32);

        cmdChooseCompletedDate.setFont(new Font("Dialog", 0, 11));
        cmdChooseCompletedDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
        cmdChooseCompletedDate.setToolTipText("Choose Completed Date");
        cmdChooseCompletedDate.setBorder(null);
        cmdChooseCompletedDate.setMaximumSize(new Dimension(20, 20));
        cmdChooseCompletedDate.setMinimumSize(new Dimension(20, 20));
        cmdChooseCompletedDate.setPreferredSize(new Dimension(20, 20));
        cmdChooseCompletedDate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdChooseCompletedDateActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 3;
        gridBagConstraints33.gridy = 4;
        gridBagConstraints33.anchor = GridBagConstraints.WEST;
        PanelHead.add(cmdChooseCompletedDate, gridBagConstraints33);

        txtCompletedTime.setFont(new Font("Dialog", 0, 11));
        txtCompletedTime.setMinimumSize(new Dimension(50, 20));
        txtCompletedTime.setPreferredSize(new Dimension(50, 20));
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 4;
        gridBagConstraints34.gridy = 4;
        gridBagConstraints34.anchor = GridBagConstraints.WEST;
        PanelHead.add(txtCompletedTime, gridBagConstraints34);

        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 1;
        gridBagConstraints35.fill = GridBagConstraints.BOTH;
        gridBagConstraints35.weightx = 1.0;
        gridBagConstraints35.weighty = 0.5;
        gridBagConstraints35.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(PanelHead, gridBagConstraints35);

        TabbedPane.setBorder(new TitledBorder(""));
        TabbedPane.setFont(new Font("Dialog", 0, 11));
        TabbedPane.setMinimumSize(new Dimension(262, 250));
        TabbedPane.setPreferredSize(new Dimension(400, 250));
        // Tab-specific loading hangs on a mouse press over the tab pane, not on a selection change
        // listener.
        TabbedPane.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                TabbedPaneMousePressed(evt);
            }
        });

        PanelTasks.setLayout(new GridBagLayout());

        ScrollPaneTasks.setPreferredSize(new Dimension(300, 100));
        tblTasks.setFont(new Font("Dialog", 0, 11));
        // Column order matters: TidyTaskTable removes view columns 0, 3, 4 and 6, and
        // setTaskTableData fills a seven-element array in this same order.
        tblTasks.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String []
            {
                "Task Serial", "Description", "Status", "Completed Date", "Completed Time", "Result", "Serial"
            }
        )
        {
            // Only Result, model column 5, is editable; the flags are indexed by model column.
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false, true, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        tblTasks.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                tblTasksFocusGained(evt);
            }
        });

        // Clicks go to tblTasksMouseClicked, which opens the task popup on a right click.
        tblTasks.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblTasksMouseClicked(evt);
            }
        });

        ScrollPaneTasks.setViewportView(tblTasks);

        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 0;
        gridBagConstraints36.gridheight = 2;
        gridBagConstraints36.fill = GridBagConstraints.BOTH;
        gridBagConstraints36.ipadx = -113;
        gridBagConstraints36.ipady = -329;
        gridBagConstraints36.weightx = 1.0;
        gridBagConstraints36.weighty = 1.0;
        gridBagConstraints36.insets = new Insets(2, 2, 2, 2);
        PanelTasks.add(ScrollPaneTasks, gridBagConstraints36);

        cmdAddTask.setFont(new Font("Dialog", 0, 11));
        cmdAddTask.setText("Add");
        cmdAddTask.setMaximumSize(new Dimension(80, 20));
        cmdAddTask.setMinimumSize(new Dimension(80, 20));
        cmdAddTask.setPreferredSize(new Dimension(80, 20));
        cmdAddTask.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdAddTaskActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
        gridBagConstraints37.gridx = 1;
        gridBagConstraints37.gridy = 0;
        gridBagConstraints37.insets = new Insets(2, 2, 2, 2);
        PanelTasks.add(cmdAddTask, gridBagConstraints37);

        cmdRemoveTask.setFont(new Font("Dialog", 0, 11));
        cmdRemoveTask.setText("Remove");
        cmdRemoveTask.setMaximumSize(new Dimension(80, 20));
        cmdRemoveTask.setMinimumSize(new Dimension(80, 20));
        cmdRemoveTask.setPreferredSize(new Dimension(80, 20));
        cmdRemoveTask.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdRemoveTaskActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
        gridBagConstraints38.gridx = 1;
        gridBagConstraints38.gridy = 1;
        gridBagConstraints38.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints38.weighty = 1.0;
        gridBagConstraints38.insets = new Insets(10, 2, 2, 2);
        PanelTasks.add(cmdRemoveTask, gridBagConstraints38);

        TabbedPane.addTab("Tasks", PanelTasks);

        PanelEngineer.setLayout(new GridBagLayout());

        PanelEngineer.setFont(new Font("Dialog", 0, 11));
        ScrollPaneEngineerTime.setPreferredSize(new Dimension(300, 100));
        ScrollPaneEngineerTime.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent evt)
            {
                ScrollPaneEngineerTimeComponentShown(evt);
            }
        });

        tblEngineerTime.setFont(new Font("Dialog", 0, 11));
        // All four engineer columns are read-only, and changes go through frmAddEngineer. These
        // headers are the names getEngineerColumnID matches.
        tblEngineerTime.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String []
            {
                "ID", "Name", "Hours", "Invoice/Hour"
            }
        )
        {
            boolean[] canEdit = new boolean []
            {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        tblEngineerTime.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblEngineerTimeMouseClicked(evt);
            }
        });

        ScrollPaneEngineerTime.setViewportView(tblEngineerTime);

        GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
        gridBagConstraints39.gridx = 0;
        gridBagConstraints39.gridy = 0;
        gridBagConstraints39.gridheight = 4;
        gridBagConstraints39.fill = GridBagConstraints.BOTH;
        gridBagConstraints39.ipadx = -113;
        gridBagConstraints39.ipady = -329;
        gridBagConstraints39.weightx = 1.0;
        gridBagConstraints39.weighty = 1.0;
        gridBagConstraints39.insets = new Insets(2, 2, 2, 2);
        PanelEngineer.add(ScrollPaneEngineerTime, gridBagConstraints39);

        cmdRemoveEngineer.setFont(new Font("Dialog", 0, 11));
        cmdRemoveEngineer.setText("Remove");
        cmdRemoveEngineer.setMaximumSize(new Dimension(80, 20));
        cmdRemoveEngineer.setMinimumSize(new Dimension(80, 20));
        cmdRemoveEngineer.setPreferredSize(new Dimension(80, 20));
        cmdRemoveEngineer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdRemoveEngineerActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
        gridBagConstraints40.gridx = 1;
        gridBagConstraints40.gridy = 3;
        gridBagConstraints40.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints40.weighty = 1.0;
        gridBagConstraints40.insets = new Insets(2, 2, 2, 2);
        PanelEngineer.add(cmdRemoveEngineer, gridBagConstraints40);

        cmdEditEngineer.setFont(new Font("Dialog", 0, 11));
        cmdEditEngineer.setText("Edit");
        cmdEditEngineer.setMaximumSize(new Dimension(80, 20));
        cmdEditEngineer.setMinimumSize(new Dimension(80, 20));
        cmdEditEngineer.setPreferredSize(new Dimension(80, 20));
        cmdEditEngineer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdEditEngineerActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
        gridBagConstraints41.gridx = 1;
        gridBagConstraints41.gridy = 1;
        gridBagConstraints41.insets = new Insets(2, 2, 2, 2);
        PanelEngineer.add(cmdEditEngineer, gridBagConstraints41);

        GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
        gridBagConstraints42.gridx = 1;
        gridBagConstraints42.gridy = 2;
        gridBagConstraints42.fill = GridBagConstraints.BOTH;
        gridBagConstraints42.weighty = 0.7;
        PanelEngineer.add(jLabel16, gridBagConstraints42);

        cmdAddEngineer.setFont(new Font("Dialog", 0, 11));
        cmdAddEngineer.setText("Add");
        cmdAddEngineer.setMaximumSize(new Dimension(80, 20));
        cmdAddEngineer.setMinimumSize(new Dimension(80, 20));
        cmdAddEngineer.setPreferredSize(new Dimension(80, 20));
        cmdAddEngineer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdAddEngineerActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
        gridBagConstraints43.gridx = 1;
        gridBagConstraints43.gridy = 0;
        gridBagConstraints43.insets = new Insets(2, 2, 2, 2);
        PanelEngineer.add(cmdAddEngineer, gridBagConstraints43);

        TabbedPane.addTab("Engineers", PanelEngineer);

        PanelSpares.setLayout(new GridBagLayout());

        PanelSpares.setFont(new Font("Dialog", 0, 11));
        ScrollPaneSparesUsed.setPreferredSize(new Dimension(300, 100));
        tblSparesUsed.setFont(new Font("Dialog", 0, 11));
        // All columns are read-only. The headers are the names getSparesUsedColumnID matches, and
        // clearSparesUsedTable renames column 0 on every spares load.
        tblSparesUsed.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String []
            {
                "Plu", "Description", "Qty", "Unit Cost", "Spares Serial"
            }
        )
        {
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        tblSparesUsed.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblSparesUsedMouseClicked(evt);
            }
        });

        ScrollPaneSparesUsed.setViewportView(tblSparesUsed);

        GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
        gridBagConstraints44.gridx = 0;
        gridBagConstraints44.gridy = 0;
        gridBagConstraints44.gridheight = 4;
        gridBagConstraints44.fill = GridBagConstraints.BOTH;
        gridBagConstraints44.ipadx = -113;
        gridBagConstraints44.ipady = -329;
        gridBagConstraints44.weightx = 1.0;
        gridBagConstraints44.weighty = 1.0;
        gridBagConstraints44.insets = new Insets(2, 2, 2, 2);
        PanelSpares.add(ScrollPaneSparesUsed, gridBagConstraints44);

        cmdRemoveSpare.setFont(new Font("Dialog", 0, 11));
        cmdRemoveSpare.setText("Remove");
        cmdRemoveSpare.setMaximumSize(new Dimension(80, 20));
        cmdRemoveSpare.setMinimumSize(new Dimension(80, 20));
        cmdRemoveSpare.setPreferredSize(new Dimension(80, 20));
        cmdRemoveSpare.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdRemoveSpareActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
        gridBagConstraints45.gridx = 1;
        gridBagConstraints45.gridy = 3;
        gridBagConstraints45.insets = new Insets(2, 2, 2, 2);
        PanelSpares.add(cmdRemoveSpare, gridBagConstraints45);

        cmdEditSpare.setFont(new Font("Dialog", 0, 11));
        cmdEditSpare.setText("Edit");
        cmdEditSpare.setMaximumSize(new Dimension(80, 20));
        cmdEditSpare.setMinimumSize(new Dimension(80, 20));
        cmdEditSpare.setPreferredSize(new Dimension(80, 20));
        cmdEditSpare.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdEditSpareActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
        gridBagConstraints46.gridx = 1;
        gridBagConstraints46.gridy = 1;
        gridBagConstraints46.insets = new Insets(2, 2, 2, 2);
        PanelSpares.add(cmdEditSpare, gridBagConstraints46);

        GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
        gridBagConstraints47.gridx = 1;
        gridBagConstraints47.gridy = 2;
        gridBagConstraints47.fill = GridBagConstraints.BOTH;
        gridBagConstraints47.weighty = 0.7;
        PanelSpares.add(jLabel19, gridBagConstraints47);

        cmdSpares.setFont(new Font("Dialog", 0, 11));
        cmdSpares.setText("Add");
        cmdSpares.setMaximumSize(new Dimension(80, 20));
        cmdSpares.setMinimumSize(new Dimension(80, 20));
        cmdSpares.setPreferredSize(new Dimension(80, 20));
        cmdSpares.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdSparesActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
        gridBagConstraints48.gridx = 1;
        gridBagConstraints48.gridy = 0;
        gridBagConstraints48.insets = new Insets(2, 2, 2, 2);
        PanelSpares.add(cmdSpares, gridBagConstraints48);

        TabbedPane.addTab("Parts", PanelSpares);

        PanelNotes.setLayout(new GridBagLayout());

        PanelTextPanel.setLayout(new GridBagLayout());

        PanelTextPanel.setBorder(new TitledBorder(""));
        PanelTextPanel.setMinimumSize(new Dimension(213, 200));
        PanelTextPanel.setPreferredSize(new Dimension(213, 200));
        cmdAttachNote.setFont(new Font("Dialog", 0, 12));
        cmdAttachNote.setText("OK");
        // OK either attaches a new note or rewrites the existing one, depending on mb_AddMode.
        cmdAttachNote.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdAttachNoteActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints49 = new GridBagConstraints();
        gridBagConstraints49.gridx = 0;
        gridBagConstraints49.gridy = 1;
        gridBagConstraints49.ipadx = 29;
        gridBagConstraints49.ipady = -6;
        gridBagConstraints49.anchor = GridBagConstraints.EAST;
        gridBagConstraints49.weightx = 1.0;
        gridBagConstraints49.insets = new Insets(10, 10, 10, 10);
        PanelTextPanel.add(cmdAttachNote, gridBagConstraints49);

        cmdDeleteNote.setFont(new Font("Dialog", 0, 12));
        cmdDeleteNote.setText("Delete");
        cmdDeleteNote.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdDeleteNoteActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints50 = new GridBagConstraints();
        gridBagConstraints50.gridx = 1;
        gridBagConstraints50.gridy = 1;
        gridBagConstraints50.ipadx = 10;
        gridBagConstraints50.ipady = -6;
        gridBagConstraints50.anchor = GridBagConstraints.WEST;
        gridBagConstraints50.weightx = 1.0;
        gridBagConstraints50.insets = new Insets(10, 10, 10, 10);
        PanelTextPanel.add(cmdDeleteNote, gridBagConstraints50);

        panelNote.setLayout(new GridBagLayout());

        srlNote.setViewportView(TextPaneNote);

        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.fill = GridBagConstraints.BOTH;
        gridBagConstraints51.weightx = 1.0;
        gridBagConstraints51.weighty = 1.0;
        panelNote.add(srlNote, gridBagConstraints51);

        GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
        gridBagConstraints52.gridx = 0;
        gridBagConstraints52.gridy = 0;
        gridBagConstraints52.gridwidth = 2;
        gridBagConstraints52.fill = GridBagConstraints.BOTH;
        gridBagConstraints52.weightx = 1.0;
        gridBagConstraints52.weighty = 1.0;
        PanelTextPanel.add(panelNote, gridBagConstraints52);

        GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
        gridBagConstraints53.gridx = 0;
        gridBagConstraints53.gridy = 0;
        gridBagConstraints53.fill = GridBagConstraints.BOTH;
        gridBagConstraints53.ipadx = 20;
        gridBagConstraints53.ipady = 20;
        gridBagConstraints53.anchor = GridBagConstraints.NORTH;
        gridBagConstraints53.weightx = 1.0;
        gridBagConstraints53.weighty = 1.0;
        gridBagConstraints53.insets = new Insets(20, 7, 7, 7);
        PanelNotes.add(PanelTextPanel, gridBagConstraints53);

        TabbedPane.addTab("Note", PanelNotes);

        PanelStatusHistory.setLayout(new GridBagLayout());

        // Filled only by setJobHistoryTableData, with six text cells per row in this order.
        tblStatusHistory.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String []
            {
                "Date", "Old Status", "New Status", "Assigned To", "Updated By", "Time"
            }
        )
        {
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        ScrollPane.setViewportView(tblStatusHistory);

        GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
        gridBagConstraints54.gridx = 0;
        gridBagConstraints54.gridy = 0;
        gridBagConstraints54.fill = GridBagConstraints.BOTH;
        gridBagConstraints54.ipadx = 27;
        gridBagConstraints54.ipady = -309;
        gridBagConstraints54.weightx = 1.0;
        gridBagConstraints54.weighty = 1.0;
        gridBagConstraints54.insets = new Insets(5, 5, 5, 5);
        PanelStatusHistory.add(ScrollPane, gridBagConstraints54);

        TabbedPane.addTab("Status History", PanelStatusHistory);

        PanelMeters.setLayout(new GridBagLayout());

        jScrollPane1.setPreferredSize(new Dimension(453, 203));
        // displayMeters replaces this model during showDetails with the item's meter model, so
        // these headers and column types last only until then.
        tblMeters.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String []
            {
                "Meter Name", "Type", "Units", "Last Read On", "Level"
            }
        )
        {
            Class[] types = new Class []
            {
                String.class, String.class, String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });

        tblMeters.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblMetersMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblMeters);

        GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
        gridBagConstraints55.gridheight = 2;
        gridBagConstraints55.fill = GridBagConstraints.BOTH;
        gridBagConstraints55.weightx = 1.0;
        gridBagConstraints55.weighty = 1.0;
        gridBagConstraints55.insets = new Insets(5, 5, 5, 5);
        PanelMeters.add(jScrollPane1, gridBagConstraints55);

        butNewMeterReading.setFont(new Font("Dialog", 0, 12));
        butNewMeterReading.setText("New Reading");
        butNewMeterReading.setMaximumSize(new Dimension(110, 20));
        butNewMeterReading.setMinimumSize(new Dimension(110, 20));
        butNewMeterReading.setPreferredSize(new Dimension(110, 20));
        // Both meter buttons start disabled and are enabled by a click on the meter table, since
        // their handlers read the selected row.
        butNewMeterReading.setEnabled(false);
        butNewMeterReading.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butNewMeterReadingActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints56 = new GridBagConstraints();
        gridBagConstraints56.gridx = 1;
        gridBagConstraints56.gridy = 0;
        gridBagConstraints56.anchor = GridBagConstraints.NORTH;
        gridBagConstraints56.insets = new Insets(22, 0, 10, 10);
        PanelMeters.add(butNewMeterReading, gridBagConstraints56);

        butMeterHistory.setFont(new Font("Dialog", 0, 12));
        butMeterHistory.setText("History");
        butMeterHistory.setMaximumSize(new Dimension(110, 20));
        butMeterHistory.setMinimumSize(new Dimension(110, 20));
        butMeterHistory.setPreferredSize(new Dimension(110, 20));
        butMeterHistory.setEnabled(false);
        butMeterHistory.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butMeterHistoryActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints57 = new GridBagConstraints();
        gridBagConstraints57.gridx = 1;
        gridBagConstraints57.gridy = 1;
        gridBagConstraints57.anchor = GridBagConstraints.NORTH;
        gridBagConstraints57.weighty = 1.0;
        gridBagConstraints57.insets = new Insets(0, 0, 10, 10);
        PanelMeters.add(butMeterHistory, gridBagConstraints57);

        TabbedPane.addTab("Meters", PanelMeters);

        GridBagConstraints gridBagConstraints58 = new GridBagConstraints();
        gridBagConstraints58.gridx = 0;
        gridBagConstraints58.gridy = 2;
        gridBagConstraints58.gridheight = 3;
        gridBagConstraints58.fill = GridBagConstraints.BOTH;
        gridBagConstraints58.weightx = 1.0;
        gridBagConstraints58.weighty = 0.5;
        getContentPane().add(TabbedPane, gridBagConstraints58);

        jToolBar1.setBorder(new TitledBorder(""));
        jToolBar1.setFloatable(false);
        cmdPrintJobReport.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        cmdPrintJobReport.setToolTipText("Print Job");
        cmdPrintJobReport.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdPrintJobReportActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdPrintJobReport);

        cmdCompleteAllTasks.setFont(new Font("Dialog", 0, 11));
        cmdCompleteAllTasks.setText("Complete All Tasks");
        cmdCompleteAllTasks.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCompleteAllTasksActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdCompleteAllTasks);

        GridBagConstraints gridBagConstraints59 = new GridBagConstraints();
        gridBagConstraints59.gridx = 0;
        gridBagConstraints59.gridy = 0;
        gridBagConstraints59.fill = GridBagConstraints.BOTH;
        gridBagConstraints59.weightx = 1.0;
        gridBagConstraints59.weighty = 0.1;
        getContentPane().add(jToolBar1, gridBagConstraints59);

        btnCancel.setFont(new Font("Dialog", 0, 12));
        btnCancel.setMnemonic('c');
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        jPanel1.add(btnCancel);

        btnSave.setFont(new Font("Dialog", 0, 12));
        btnSave.setMnemonic('s');
        btnSave.setText("Save");
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSaveActionPerformed(evt);
            }
        });

        jPanel1.add(btnSave);

        GridBagConstraints gridBagConstraints60 = new GridBagConstraints();
        gridBagConstraints60.gridx = 0;
        gridBagConstraints60.gridy = 5;
        gridBagConstraints60.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel1, gridBagConstraints60);

        // pack sizes the frame from the preferred sizes; showMe then sets a fixed size.
        pack();
    }//GEN-END:initComponents

	/**
	 * The flat popup items and the Change Status submenu items call the same four handlers, so
	 * both routes behave alike.
	 */
	private void menuItemInProgress1ActionPerformed(ActionEvent e)
	{
	  	handleInProgressTask();
	}
	
	private void menuItemSkip1ActionPerformed(ActionEvent e)
	{
		handleSkipTask();
	}
	
	private void menuItemFail1ActionPerformed(ActionEvent e)
	{
		handleFailTask();
	}
	
	private void menuItemPass1ActionPerformed(ActionEvent e)
	{
	  	handlePassTask();
	}
	
	/**
	 * Reacts only after the status combo has moved the job off status 1 during this edit, because
	 * only cboJobStatusActionPerformed sets mi_OldJobStatus.
	 */
	private void cboEngineerActionPerformed(ActionEvent e)
	{	 	
		//Only when the job is moved away from status 1 and an entry is selected
		if((mi_OldJobStatus == Job.JOB_UNASSIGNED) && (thisJobNewStatus.intValue() != Job.JOB_UNASSIGNED) && (cboEngineer.getSelectedIndex() != -1))
		{		 	
			if(cboEngineer.getSelectedIndex() > 0)//"UnAssigned" is inserted at index 0
			{
				// For a real entry, the shadow is the engineer value stored on the job.
				thisJobNewEngineer = (Integer)thisJobEngineerCBM.getSelectedShadow();
				// Only thisJob changes here. The chosen engineer reaches the database through
				// thisJobNewEngineer when Save runs UpdateDetailsPanel.
				thisJob.setInteger("engineer", thisJobNewEngineer);
				setFormControls(thisJobNewStatus.intValue());
			 }    
			else//"UnAssigned" selected: no engineer and the status goes back
			{
				// Picking UnAssigned sets thisJobNewEngineer to 0 and thisJobNewStatus back to 1.
				// The status combo is then reselected from thisJob, and the controls are set for
				// mi_CurrentJobStatus.
				thisJobNewEngineer = new Integer(0);
				thisJobNewStatus = new Integer(1);//Status back to UnAssigned
				thisJob.setInteger("status", mi_CurrentJobStatus);
				thisJobStatusCBM.setSelectedViaShadow(new Integer(thisJob.getInt("status")));
				setFormControls(mi_CurrentJobStatus);
			}//End Else
		}	 
 	}
	
 	private void cboJobStatusActionPerformed(ActionEvent evt)
 	{ 	
 	 	// The previous status is captured before the new one is written into thisJob. The
 	 	// 1-to-other test below and the one in cboEngineerActionPerformed both depend on it.
 	 	mi_OldJobStatus = thisJob.getInt("status");
 		if (cboJobStatus.getSelectedIndex() != -1)
 		{
 			// The shadow is the status code behind the chosen text. Writing it to
 			// mi_CurrentJobStatus at once makes the task popup follow the combo before anything is
 			// saved.
 			thisJobNewStatus = (Integer)thisJobStatusCBM.getSelectedShadow();
 			thisJob.setInteger("status", thisJobNewStatus);
 			mi_CurrentJobStatus = thisJobNewStatus.intValue();
 		}
 		// Read again from thisJob so that, when nothing is selected, thisJobNewStatus still holds
 		// the job's status.
 		thisJobNewStatus = new Integer(thisJob.getInt("status"));
 		// The engineer combo is disabled while the job is at status 1 and is enabled only when the
 		// job leaves 1.
 		if((mi_OldJobStatus == 1) && (thisJobNewStatus.intValue() != 1))
 		{	
 			cboEngineer.setEnabled(true);
 			cboEngineer.requestFocus();
 		}		
 	}
    
	private void btnSaveActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
	{
		saveDetails();
	}//GEN-LAST:event_btnSaveActionPerformed

	private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{
		// Cancel neither saves nor notifies observers. Task, note, spare and engineer changes made
		// on the tabs were written when they were made and stay in the database.
		doClose(RET_CANCEL);
	}//GEN-LAST:event_btnCancelActionPerformed
    
	private void formInternalFrameClosed(InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameClosed
	{
	}//GEN-LAST:event_formInternalFrameClosed

	private void butMeterHistoryActionPerformed(ActionEvent evt)//GEN-FIRST:event_butMeterHistoryActionPerformed
	{
		// The meter serial is the shadow value of column 0 in the selected row; the button is
		// enabled only after a row click.
		Integer serial = (Integer)tablemodelMeters.getShadowValueAt(tblMeters.getSelectedRow(), 0);
		dlgMeterHistory dlg = new dlgMeterHistory(new JFrame(), true, thisSingleItem, serial);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		serial = null;
	}//GEN-LAST:event_butMeterHistoryActionPerformed
    
	private void butNewMeterReadingActionPerformed(ActionEvent evt)//GEN-FIRST:event_butNewMeterReadingActionPerformed
	{
		Integer serial = (Integer)tablemodelMeters.getShadowValueAt(tblMeters.getSelectedRow(), 0);
		Connection connection = null;
		Meter meter;

		HashMap map = new HashMap();
		// The meter key is the shadow value of column 0, passed as a string. The meter table is
		// refreshed only when the reading dialog returns RET_OK.
		map.put("nsuk", serial.toString());
		try
		{
			// Meter(map) loads the meter row by nsuk. If that fails, the message is shown and no
			// editor opens.
			meter = new Meter(map);			
		}
		catch(DCException e)
		{
			JOptionPane.showMessageDialog(this,"Error loading Meter\n"+e.getOriginalDescription());
			return;
		}
		// The return status is read as soon as setVisible returns, and only RET_OK reloads the
		// meter table.
		dlgMeterReadingEditor dlg = new dlgMeterReadingEditor(null, true, meter);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if (dlg.getReturnStatus() == RET_OK)
			displayMeters();
		connection = null;
		serial = null;
		map = null;
		
	}//GEN-LAST:event_butNewMeterReadingActionPerformed
   
	private void tblMetersMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblMetersMouseClicked
	{
		int li_row = 0;
		//Get the Meter User has clicked
		if (evt.getClickCount() == 1)
		{
			// A double click first arrives as a single click, so both buttons are enabled before
			// the history opens.
			butMeterHistory.setEnabled(true);
			butNewMeterReading.setEnabled(true);
		}
		// A double click opens the history for the selected row at once, without going through the
		// History button.
		if (evt.getClickCount() == 2)
		{	
			li_row = tblMeters.getSelectedRow();
			if (li_row != -1)
			{
				Integer li_MeterID = (Integer)tablemodelMeters.getShadowValueAt(li_row, 0);
				new dlgMeterHistory(new JFrame(), true, thisSingleItem, li_MeterID).show();	
			}
					
		}	
	}//GEN-LAST:event_tblMetersMouseClicked

    
	private void menuItemFailActionPerformed(ActionEvent e)
	{
		handleFailTask();
	}
	
	private void menuItemPassActionPerformed(ActionEvent e)
	{
	  	handlePassTask();
	}
	
	private void menuItemInProgressActionPerformed(ActionEvent e)
	{
	  	handleInProgressTask();
	} 
	
	private void menuItemSkipActionPerformed(ActionEvent e)
	{
	  	handleSkipTask();
	}   
    
	/**
	 * Puts the selected task in slot 0 and the others after it in their current order. For
	 * example, A,B,C,D with arow 2 becomes C,A,B,D.
	 */
	private void setTaskFirst(int arow)
	{ 		 		 		
		HashMap hm_Tasks = new HashMap();
		int li_TableRowID = 0;	 		
		Integer li_Row = new Integer(arow);
		// Slot 0 gets the selected task's nsuk before the loop appends the rest, skipping arow.
		hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(li_Row));
		for (int index=0; index < tblTasks.getRowCount(); index++)
		{
			if (arow != index)
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index)));
		}
		mhm_TaskSerial = hm_Tasks;
		// The new order is written to the database and the table is reloaded, rather than rows
		// being moved inside the model. The reload refills mhm_TaskSerial by row index.
		writeTaskSequenceToDB();
		try
		{
			setTaskTableData(mi_JobSerial);
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}
	
	/**
	 * Appends the selected task after all the others. For example, A,B,C,D with arow 1 becomes
	 * A,C,D,B; when the loop ends li_TableRowID equals the row count minus one.
	 */
	private void setTaskLast(int arow)
	{
		HashMap hm_Tasks = new HashMap();
		int li_TableRowID = 0;
		Integer li_Row = new Integer(arow);
		for (int index=0; index < tblTasks.getRowCount(); index++)
		{
			if (arow != index)
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index)));
		}
		hm_Tasks.put(new Integer(li_TableRowID), mhm_TaskSerial.get(li_Row));
		mhm_TaskSerial = hm_Tasks;
		writeTaskSequenceToDB();
		try
		{
			setTaskTableData(mi_JobSerial);
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}
     
	/**
	 * Swaps the selected row with the one below it. With rows A,B,C,D and arow 1 the new order is
	 * A,C,B,D. At index 1 the next task is written first, then the selected one, and index++ skips
	 * the row already placed. arow must not be the last row, which mnuMoveDownActionPerformed
	 * ensures; otherwise index + 1 has no entry.
	 */
	private void moveTaskDownOne(int arow)
	{
		HashMap hm_Tasks = new HashMap();
		int li_TableRowID = 0;
		Integer li_Row = new Integer(arow);		
		for (int index=0; index < tblTasks.getRowCount(); index++)
		{
			if (arow != index)
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index)));
			else
			{				
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index + 1)));
				//Add the selected task after the next one
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(li_Row));
				index++;
			}	
		}		
		mhm_TaskSerial = hm_Tasks;		
		writeTaskSequenceToDB();
		try
		{
			setTaskTableData(mi_JobSerial);			
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}
   
	/**
	 * Swaps the selected row with the one above it. With A,B,C,D and arow 2 the test fires at
	 * index 1, writes C then B, and skips index 2, giving A,C,B,D. arow 0 would never match, so
	 * mnuMoveUpActionPerformed excludes it.
	 */
	private void moveTaskUpOne(int arow)
	{
		HashMap hm_Tasks = new HashMap();
		int li_TableRowID = 0;
		Integer li_Row = new Integer(arow);		
		for (int index=0; index < tblTasks.getRowCount(); index++)
		{
			if ((index+1) == arow)
			{
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index+1)));
				//Add the Previous to the HashMap
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index)));
				index++;
			}	
			else
				hm_Tasks.put(new Integer(li_TableRowID++), mhm_TaskSerial.get(new Integer(index)));
		}		
		mhm_TaskSerial = hm_Tasks;		
		writeTaskSequenceToDB();  		
  		try
		{			
			setTaskTableData(mi_JobSerial);
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}
 
	/**
	 * Writes each task's position as its sequence, counting from one, so the task at map index 0
	 * gets sequence 1. The loop runs by map size, so mhm_TaskSerial must hold keys 0 to size-1
	 * with no gaps, as the move methods build it.
	 */
	private void writeTaskSequenceToDB()
	{										
		HashMap findKey = null;
		JobTasks jobTasks = null;			
		for(int index = 0; index < mhm_TaskSerial.size(); index++)
		{
			findKey = new HashMap();
			// Each task is loaded by nsuk, given its new sequence and updated on its own, with no
			// transaction here. Rows updated before a failure keep their new sequence, and errors
			// go only to standard output.
			Integer li_key = (Integer)mhm_TaskSerial.get(new Integer(index));
			findKey.put("nsuk", li_key);	
			try
			{
				jobTasks = new JobTasks(findKey);
			}
			catch(DCException e)
			{
				System.out.println("Error Loading JobTask for Updating Sequence. " + e.getOriginalDescription());
			}
			
			jobTasks.setInteger("sequence", index+1);
			try
			{
				jobTasks.update();
			}
			catch(DCException e)
			{
				System.out.println("Error Updating JobTask for Updating Sequence. " + e.getOriginalDescription());
			}	
		}
		findKey = null;
	}

	private void ScrollPaneEngineerTimeComponentShown(ComponentEvent evt)
	{
	}

	private void mnuMoveDownActionPerformed(ActionEvent evt)
	{
		int li_Row = tblTasks.getSelectedRow();
		if ((li_Row != -1) && ((li_Row + 1) != tblTasks.getRowCount()))
			moveTaskDownOne(li_Row);
	}

	private void mnuMoveUpActionPerformed(ActionEvent evt)
	{
		int li_Row = tblTasks.getSelectedRow();
		if ((li_Row != -1) && (li_Row != 0))
			moveTaskUpOne(li_Row);
	}

	private void mnuMoveFirstActionPerformed(ActionEvent evt)
	{
		int li_Row = tblTasks.getSelectedRow();
		// Row 0 is already first and no selection gives -1; both are ignored.
		if ((li_Row != -1) && (li_Row != 0))
			setTaskFirst(li_Row);
	}

	private void mnuMoveLastActionPerformed(ActionEvent evt)
	{
		int li_Row = tblTasks.getSelectedRow();
		int li_RowCount = tblTasks.getRowCount();
		// The last row is already last and is ignored, as is no selection.
		if ((li_Row != -1) && ((li_Row + 1) != li_RowCount))
			setTaskLast(li_Row);
	}

	private void cmdPrintJobReportActionPerformed(ActionEvent evt)
	{
		// Only the job serial is passed, so nothing unsaved on the form reaches the report.
		new rptJobSheet().printReport(mi_JobSerial);
	}
   
	private void tblSparesUsedMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblSparesUsedMouseClicked
	{//GEN-HEADEREND:event_tblSparesUsedMouseClicked
	}//GEN-LAST:event_tblSparesUsedMouseClicked

	private void TabbedPaneMousePressed(MouseEvent evt)//GEN-FIRST:event_TabbedPaneMousePressed
	{//GEN-HEADEREND:event_TabbedPaneMousePressed
		Integer taskSerial;
		int li_Column;
		// Tab indices follow the addTab order: 0 is Tasks, 3 is Note and 4 is Status History.
		// Tasks reselects the first task and reloads its engineer time and spares. Note reloads
		// the note each time. History picks up its table model here, the first point it is needed.
		switch(TabbedPane.getSelectedIndex())
		{
			case 0: if (mi_TotalTasks != 0)
					{
						try
						{
							// changeSelection with both flags false clears any earlier selection
							// and selects row 0, so the highlighted task matches the engineer time
							// and spares loaded below.
							tblTasks.changeSelection(0, 1, false, false);
							li_Column = getTasksColumnID("Task Serial");
							// The serial is read from defModelTasks because Task Serial is hidden
							// from tblTasks.
							taskSerial = new Integer(defModelTasks.getValueAt(0,li_Column).toString());
							setEngineerTimeTableData(taskSerial.intValue());
							setSparesUsedTableData(taskSerial.intValue());
						}
						catch(SQLException e)
						{
							JOptionPane.showMessageDialog(this,e.getMessage());
						}
					}	
					break;
			case 3: try
					{
						getNoteDescription();	
					}
					catch(DCException e)
					{
						JOptionPane.showMessageDialog(this,e.getDescription());
					}		
					break;
			 case 4: defModelJobStatusHistory = (DefaultTableModel)tblStatusHistory.getModel();
					 setJobHistoryTableData();
					 // Tabs 1, 2 and 5 have no case. Engineers and Parts keep the rows of the last
					 // task loaded, and Meters keeps its last model.
					 break;
		}
	}//GEN-LAST:event_TabbedPaneMousePressed
 	
	private void tblTasksFocusGained(FocusEvent evt)//GEN-FIRST:event_tblTasksFocusGained
	{//GEN-HEADEREND:event_tblTasksFocusGained
	}//GEN-LAST:event_tblTasksFocusGained

  	private void cmdRemoveSpareActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdRemoveSpareActionPerformed
	{//GEN-HEADEREND:event_cmdRemoveSpareActionPerformed
		int li_Row = tblSparesUsed.getSelectedRow();
		if (li_Row != -1)
		{	
			// The other confirmations here use the same YES_NO_OPTION and YES_OPTION
			// pair.
			if (JOptionPane.showConfirmDialog(this,"Do u want to remove the selected spare part?","CHOOSE", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				// The spare's nsuk comes from the hidden "Spares Serial" model column. The table
				// is then reloaded for mi_JobTaskSerial, the task whose spares are shown.
				int li_Column = getSparesUsedColumnID("Spares Serial");
				Integer li_UniqueID = new Integer(defModelSparesUsed.getValueAt(li_Row,li_Column).toString().trim());				 			
				new ConnectDB();
				Connection dc = ConnectDB.getConnection();
				try
				{		 			
					Statement stmt = dc.createStatement();
					stmt.executeUpdate("delete from ws_spares_used where nsuk = " + li_UniqueID.intValue());
					stmt.close();
					stmt = null;
					dc = null;
					setSparesUsedTableData(mi_JobTaskSerial);
				}
				catch(SQLException e)
				{
					JOptionPane.showMessageDialog(this,e.getMessage());
				}
			}
		}
	}//GEN-LAST:event_cmdRemoveSpareActionPerformed

	private void cmdEditSpareActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdEditSpareActionPerformed
	{//GEN-HEADEREND:event_cmdEditSpareActionPerformed
		UpdateSpares();
	}//GEN-LAST:event_cmdEditSpareActionPerformed

	private void cmdSparesActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSparesActionPerformed
	{//GEN-HEADEREND:event_cmdSparesActionPerformed
		AddSpares();
	}//GEN-LAST:event_cmdSparesActionPerformed


	private void cmdEditEngineerActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdEditEngineerActionPerformed
	{//GEN-HEADEREND:event_cmdEditEngineerActionPerformed
		EditEngineer();
	}//GEN-LAST:event_cmdEditEngineerActionPerformed

	private void cmdAddEngineerActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdAddEngineerActionPerformed
	{//GEN-HEADEREND:event_cmdAddEngineerActionPerformed
		// Adding engineer time needs a selected task; its serial comes from the hidden "Task
		// Serial" column. The table is reloaded whatever the dialog returns.
		int li_Row = tblTasks.getSelectedRow();
		if (li_Row >= 0)
		{	    	
			int li_Column = getTasksColumnID("Task Serial");
			Integer li_TaskSerial = new Integer(defModelTasks.getValueAt(li_Row,li_Column).toString());
			// EditEngineer passes true here and then supplies the existing details. This call
			// passes false and sets only the task serial.
			frmAddEngineer frm = new frmAddEngineer(new javax.swing.JFrame(), true, false);
			frm.setJobTaskSerial(li_TaskSerial);
			frm.setLocationRelativeTo(this);
			frm.setVisible(true);		 	
			try
			{
				// Reloading also sets mi_JobTaskSerial to this task, so later engineer edits and
				// removals reload it.
				setEngineerTimeTableData(li_TaskSerial.intValue());
			}
			catch(SQLException e)
			{
				JOptionPane.showMessageDialog(this,e.getMessage());
			}	
		}
	}//GEN-LAST:event_cmdAddEngineerActionPerformed

	private void tblEngineerTimeMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblEngineerTimeMouseClicked
	{//GEN-HEADEREND:event_tblEngineerTimeMouseClicked
	}//GEN-LAST:event_tblEngineerTimeMouseClicked

	private void tblTasksMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblTasksMouseClicked
	{	    
		int li_Column;
		Integer tButtonNumber = new Integer(evt.getButton());
		// Button 3 is MouseEvent.BUTTON3, the right button. The task popup is offered only while
		// the job is at status 2 or 3 and has tasks.
		if ((tButtonNumber.intValue()) == 3 )//if right button clicked
		{							
			if((mi_CurrentJobStatus == 2) || (mi_CurrentJobStatus == 3))
			{			
				if (tblTasks.getRowCount() > 0)
				{
					PopupMenuTasks.show(tblTasks, evt.getX(), evt.getY()); 
				}
			}
		}	
		else
		{
			Integer li_TaskSerial;
			int li_Row = tblTasks.getSelectedRow();	 	
			if (li_Row != -1)
	        {
				li_Column = getTasksColumnID("Task Serial");
				li_TaskSerial = new Integer(defModelTasks.getValueAt(li_Row,li_Column).toString());
			}
		}
	}//GEN-LAST:event_tblTasksMouseClicked

	private void cmdChooseCompletedDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdChooseCompletedDateActionPerformed
	{//GEN-HEADEREND:event_cmdChooseCompletedDateActionPerformed
		// The picked date replaces the field's text, and the time field beside it keeps whatever
		// was typed.
		txtCompletedDate.setText(setDateFormat(DCSDatePicker.pickDate()));
	}//GEN-LAST:event_cmdChooseCompletedDateActionPerformed

	private void cmdChooseStartDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdChooseStartDateActionPerformed
	{//GEN-HEADEREND:event_cmdChooseStartDateActionPerformed
		txtStartDate.setText(setDateFormat(DCSDatePicker.pickDate()));		
	}//GEN-LAST:event_cmdChooseStartDateActionPerformed

	private void cmdChooseScheduleDateActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdChooseScheduleDateActionPerformed
	{//GEN-HEADEREND:event_cmdChooseScheduleDateActionPerformed
		txtScheduledDate.setText(setDateFormat(DCSDatePicker.pickDate()));
	}//GEN-LAST:event_cmdChooseScheduleDateActionPerformed
  
	private void cmdRemoveEngineerActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdRemoveEngineerActionPerformed
	{//GEN-HEADEREND:event_cmdRemoveEngineerActionPerformed
		// Boxing the row lets it serve straight away as the mhm_EngineerTime key, which is an
		// Integer row index.
		Integer li_Row = new Integer(tblEngineerTime.getSelectedRow());
		if (li_Row.intValue() >= 0)
		{	
			if (JOptionPane.showConfirmDialog(this,"Do u want to remove the selected engineer entry?","CHOOSE...",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{	
				// The selected row is mapped to the engineer-time nsuk through mhm_EngineerTime,
				// since the table holds only the engineer's ID.
				Integer li_UniqueID = new Integer(mhm_EngineerTime.get(li_Row).toString());
				new ConnectDB();
				Connection dc = ConnectDB.getConnection();
				try
				{		 			
					Statement stmt = dc.createStatement();
					stmt.executeUpdate("delete from ws_engineer_time where nsuk = " + li_UniqueID.intValue());
					stmt.close();
					stmt = null;
					dc = null;
					setEngineerTimeTableData(mi_JobTaskSerial);
				}
				catch(SQLException e)
				{
					JOptionPane.showMessageDialog(this,e.getMessage());
				}	
        	}
		} 	
	}//GEN-LAST:event_cmdRemoveEngineerActionPerformed

	private void cmdDeleteNoteActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdDeleteNoteActionPerformed
	{//GEN-HEADEREND:event_cmdDeleteNoteActionPerformed
		if (JOptionPane.showConfirmDialog(this,"Do u want to delete the note from the job?","CHOOSE",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			try
			{
				// Clearing the job's note and unlinking the note share one transaction.
				// mi_NoteNumber is the note read by the last getNoteDescription call, which is
				// also what enabled this button. The reload afterwards puts the tab back in add
				// mode.
				ConnectDB.startTransaction();
				// A fresh Job is loaded rather than thisJob, so combo choices held in thisJob are
				// not saved by this update.
				HashMap key = new HashMap();
				key.put("nsuk", new Integer(mi_JobSerial));
				Job job = new Job(key);
				job.setColumn("note", null);
				// ENGINEER_SERIAL is passed here, as on every job update in this form.
				job.update(WorkshopGlobals.ENGINEER_SERIAL);
				NoteDB.unLink(mi_NoteNumber); //Unlink old link - don't delete
				key = null;
				ConnectDB.commit();
				getNoteDescription();
				key = null;
				job = null;
			}	
			catch(DCException e)
			{
				try
				{
					ConnectDB.rollback();					
				}
				catch(DCException et)
				{
					JOptionPane.showMessageDialog(this,et.getDescription());
				}	
				JOptionPane.showMessageDialog(this,e.getDescription());
			}		
		}	
	}//GEN-LAST:event_cmdDeleteNoteActionPerformed

	private void cmdAttachNoteActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdAttachNoteActionPerformed
	{//GEN-HEADEREND:event_cmdAttachNoteActionPerformed
		// getNoteDescription sets mb_AddMode to true when the job has no note, so OK attaches a
		// new one; when false, OK updates the existing note text.
		if (mb_AddMode == true)
		{
			AttachNewNote();
			try
			{
				getNoteDescription();
			}
			catch(DCException e)
			{
				JOptionPane.showMessageDialog(this,e.getDescription());
			}	
		}
		else
			updateExistingNote();	
	}//GEN-LAST:event_cmdAttachNoteActionPerformed

	private void cmdRemoveTaskActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdRemoveTaskActionPerformed
	{//GEN-HEADEREND:event_cmdRemoveTaskActionPerformed
		int li_Column = 0;
		Integer li_TaskSerial;
		Connection dc;
		int li_Row = tblTasks.getSelectedRow();	
		if (li_Row >= 0)
		{	    		
			// The task's nsuk comes from the hidden Task Serial column. Its engineer time and
			// spares rows are found by the same value in their task column.
			li_Column = getTasksColumnID("Task Serial");
			li_TaskSerial = new Integer(defModelTasks.getValueAt(li_Row,li_Column).toString());
			
			li_Column = getTasksColumnID("Status");
			if (defModelTasks.getValueAt(li_Row,li_Column).toString() == "COMPLETE")
			{
				JOptionPane.showMessageDialog(this,"Cannot remove a completed task.");
				cmdRemoveTask.requestFocus();
				return;
			}	
			if (JOptionPane.showConfirmDialog(this,"Do you wish to remove the selected task?","CHOOSE", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				try
				{
					// The task, engineer time and spares deletes share one transaction, so a
					// failure rolls back all three.
					ConnectDB.startTransaction();
				}
				catch(DCException e)
				{
					JOptionPane.showMessageDialog(this,e.getDescription());
					return;
				}	
				dc = ConnectDB.getConnection();
				try
				{		 			
					Statement stmt = dc.createStatement();
					stmt.executeUpdate("delete from ws_job_tasks where nsuk = " + li_TaskSerial.intValue());
					stmt.executeUpdate("delete from ws_engineer_time where task = " + li_TaskSerial.intValue());
					stmt.executeUpdate("delete from ws_spares_used where task = " + li_TaskSerial.intValue());
					mhm_TaskSerial.remove(li_TaskSerial);
					try
					{
						setTaskTableData(mi_JobSerial);
					}
					catch(SQLException e)
					{
						JOptionPane.showMessageDialog(this,e.getMessage());
					}
					stmt.close();
					dc = null;
					stmt = null;
				}
				catch(SQLException e)
				{
					try
					{
						ConnectDB.rollback();
						JOptionPane.showMessageDialog(this,e.getMessage());
					}
					catch(DCException et)
					{
						JOptionPane.showMessageDialog(this,et.getDescription());
					}	
					return;
				}
				try
				{
					// A failed commit is only reported, and the table is still reloaded below.
					ConnectDB.commit();					
				}
				catch(DCException e)
				{
					JOptionPane.showMessageDialog(this,e.getDescription());		
				}
				try
				{
					setTaskTableData(mi_JobSerial);
				}
				catch(SQLException e)
				{
					JOptionPane.showMessageDialog(this,e.getMessage());	
					return;				
				}
			}
		}	
	}//GEN-LAST:event_cmdRemoveTaskActionPerformed

	private void cmdAddTaskActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdAddTaskActionPerformed
	{//GEN-HEADEREND:event_cmdAddTaskActionPerformed
		JFrame frame = new javax.swing.JFrame();
		// frmAddTasks is given the job serial and does the inserting itself; this form only
		// reloads the tasks.
		frmAddTasks frmTasks = new frmAddTasks(frame, true);
		frmTasks.setJobSerial(mi_JobSerial);
		frmTasks.setLocationRelativeTo(this);
		frmTasks.setVisible(true);
		// Tasks are reloaded only when the dialog returns RET_OK.
		if (frmTasks.getReturnStatus() == RET_OK)
		{
			try
			{			
				setTaskTableData(mi_JobSerial);
			}	
			catch(SQLException e)
			{
				JOptionPane.showMessageDialog(this,e.getMessage());
			}
		}
		frame = null;
		frmTasks = null;		
	}//GEN-LAST:event_cmdAddTaskActionPerformed

	private void cmdExitActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdExitActionPerformed
	{//GEN-HEADEREND:event_cmdExitActionPerformed
		//Update the Job Tasks Table in the Database
		Integer li_RowTableID;
		Integer li_TaskSerial;
		Integer li_NewTaskSerial;
		Connection dc;
		int li_Column = 0;
                Statement stmt;
		String ls_SQLStmt = "";
		int li_TaskStatus = 0;
		StringBuffer ls_CompletedDate;
		StringBuffer ls_CompletedTime;
		boolean recordsFound = false;
		//Check if the task order differs from the one initially loaded
		for (int index = 0; index < tblTasks.getRowCount(); index++)
		{
			li_RowTableID = new Integer(index);
			// mhm_TaskSerial holds the order from the last load and the model holds the rows now
			// shown. Any row where the two nsuks differ sets recordsFound.
			Integer li_TaskSerialNumber = new Integer(mhm_TaskSerial.get(li_RowTableID).toString());
			li_Column = getTasksColumnID("Task Serial");
			li_TaskSerial = new Integer(defModelTasks.getValueAt(index, li_Column).toString());
			if(li_TaskSerialNumber.intValue() != li_TaskSerial.intValue())
				recordsFound = true;
		}
		// When any row differs, every task row of the job is deleted and inserted again from the
		// table in on-screen order, so each task gets a new nsuk. Engineer time and spares are
		// then moved from the old nsuk to the new one.
		if (recordsFound == true)
		{
			try
			{
				ConnectDB.startTransaction();
			}
			catch(DCException e)
			{	
				JOptionPane.showMessageDialog(this,"Cannot Start the transaction\n " + e.getDescription());
				return;
			}
			new ConnectDB();
			dc = ConnectDB.getConnection();	
			try
			{
				// Deleting by job removes every task row of the job before the rows are inserted
				// again.
				ls_SQLStmt = "Delete from ws_job_tasks where job = " + mi_JobSerial;
				stmt = dc.createStatement();
				stmt.executeUpdate(ls_SQLStmt);		
			}
			catch(SQLException e)
			{
				JOptionPane.showMessageDialog(this,e.getMessage());
				return;
			}
			try
			{
				for (int index = 0; index < tblTasks.getRowCount(); index++)
				{
					li_Column = getTasksColumnID("Task Serial");
					li_TaskSerial = new Integer(defModelTasks.getValueAt(index, li_Column).toString());
					li_Column = getTasksColumnID("Status");
					String ls_TaskDescription = defModelTasks.getValueAt(index, li_Column).toString().trim();
					// INCOMPLETE is written back as status 1 and every other label as 7.
					li_TaskStatus = 0;
					if (ls_TaskDescription == "INCOMPLETE")
						li_TaskStatus = 1;
					else 
						li_TaskStatus = 7;
					li_Column = getTasksColumnID("Completed Date");
					ls_CompletedDate = new StringBuffer(defModelTasks.getValueAt(index, li_Column).toString().trim());
					li_Column = getTasksColumnID("Completed Time");
					ls_CompletedTime = new StringBuffer(defModelTasks.getValueAt(index, li_Column).toString().trim());
					li_Column = getTasksColumnID("Serial");
					li_Column = new Integer(li_Column);	
					// The Serial column holds the row's task value, which becomes the new row's
					// task.
					li_NewTaskSerial = new Integer(defModelTasks.getValueAt(index,li_Column).toString().trim());
					JobTasks jbs = new JobTasks();
					jbs.setInteger("job", mi_JobSerial);
					jbs.setInteger("task_status", li_TaskStatus);
					jbs.setInteger("task", li_NewTaskSerial);
					// A blank completed date or time is left unset on the new row.
					if (ls_CompletedDate.length() != 0)
						jbs.setString("completed_date", ls_CompletedDate.toString());
					if (ls_CompletedTime.length() != 0)
					{	
						jbs.setString("completed_time", ls_CompletedTime.toString());
					}
					jbs.insert();
					// insert assigns the new row's nsuk, read back through getSerial. The two
					// updates below repoint engineer time and spares from the old nsuk to it.
					int li_TaskNsuk = jbs.getSerial();
					try
					{
						ls_SQLStmt = "Update ws_engineer_time set task = " + li_TaskNsuk;
						stmt.executeUpdate(ls_SQLStmt + " where task = " + li_TaskSerial.intValue());
					 	ls_SQLStmt = "Update ws_spares_used set task = " + li_TaskNsuk;
					 	stmt.executeUpdate(ls_SQLStmt + " where task = " + li_TaskSerial.intValue());
					}
					catch(SQLException e)
					{
						try
						{
							ConnectDB.rollback();
							JOptionPane.showMessageDialog(this,e.getMessage());
						}
						catch(DCException et)
						{
							JOptionPane.showMessageDialog(this,et.getDescription());
						}
						return;
					}
				}//End For
				try
				{
					ConnectDB.commit();
				}
				catch(DCException e)
				{
					try
					{
						ConnectDB.rollback();
						JOptionPane.showMessageDialog(this,e.getDescription());
					}
					catch(DCException et)
					{
						JOptionPane.showMessageDialog(this,et.getDescription());
					}
					return;
				}	
			}
			catch(DCException e)
			{
				try
				{
					ConnectDB.rollback();
					JOptionPane.showMessageDialog(this,e.getDescription());
					return;
				}
				catch(DCException et)
				{
					JOptionPane.showMessageDialog(this,et.getDescription());
					return;
				}
			}	
		}
		// Also reached when the order did not change, so the form closes with RET_OK either way.
		doClose(RET_OK);		
	}//GEN-LAST:event_cmdExitActionPerformed

	/**
	 * Marks every task of the job as status 7 with pass 1, marks the job as status 7 stamped with
	 * the current date and time, commits, then runs saveDetails. mi_CurrentJobStatus and
	 * thisJobNewStatus are set to 7 first, so UpdateDetailsPanel takes the completion path:
	 * checkTasksStatus now passes and the plant status prompt follows.
	 */
	private void cmdCompleteAllTasksActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCompleteAllTasksActionPerformed
	{//GEN-HEADEREND:event_cmdCompleteAllTasksActionPerformed
		new ConnectDB();
		Connection dc = ConnectDB.getConnection();
		try
		{
			ConnectDB.startTransaction();
		}
		catch(DCException e)
		{	
			JOptionPane.showMessageDialog(this,"Cannot start the transaction\n" + e.getDescription());
			return;
		}	
		try
		{
			Statement stmt = dc.createStatement();
			// One statement sets every task of the job to status 7 with pass 1, which is the state
			// checkTasksStatus looks for.
			stmt.executeUpdate("Update ws_job_tasks set task_status  = 7, pass = 1 where job = " + mi_JobSerial);
			try
			{
				// The job's completed date and time are stamped from DCSUtils at the moment of the
				// click.
				thisJob.setString("completed_date", DCSUtils.getDate());
				thisJob.setString("completed_time", DCSUtils.getTime());
				thisJob.setInteger("status", 7);
				// thisJob is saved with status 7 before saveDetails runs, so the fresh read in
				// UpdateDetailsPanel already sees 7. The stored and new statuses then match,
				// setFormControls is not called there, and the form closes on success.
				thisJob.update(WorkshopGlobals.ENGINEER_SERIAL);
				ConnectDB.commit();	
			}
			catch(DCException e)
			{	
				JOptionPane.showMessageDialog(this,"Cannot commit the transaction\n" + e.getDescription());
				return;
			}	
			mi_CurrentJobStatus = 7;
			thisJobNewStatus = new Integer(7);
			stmt.close();
			stmt = null;
			dc = null;	
			saveDetails();		
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
			try
			{
				ConnectDB.rollback();
			}
			catch(DCException et)
			{
				JOptionPane.showMessageDialog(this,et.getDescription());
				return;
			}
		}   		 
	}//GEN-LAST:event_cmdCompleteAllTasksActionPerformed


	/**
	 * Fail is status 7 with pass 0, which setTaskTableData shows as "COMPLETE" with result "Fail".
	 * A task that cannot be updated shows a message and the loop carries on with the rest. The job
	 * and header are reloaded after each task, and the task table once at the end.
	 */
	private void handleFailTask()
	{
	    	// All selected rows are read up front, and the table is reloaded only after the loop.
	    	// The row indexes therefore stay valid while each task serial is read from
	    	// defModelTasks.
	    	int[]  selectedRowIndices = tblTasks.getSelectedRows();
	    	int    selectedRow;
	    	
	    	if( selectedRowIndices.length > 0 )
	    	{
	  		int li_Column;
	    		for( int i = 0; i < selectedRowIndices.length; i++ )
	    		{
	    			selectedRow = selectedRowIndices[i];
	    			if( selectedRow >= 0 )
	   			{
					li_Column = getTasksColumnID("Task Serial");
					// setStatus gets the task nsuk, the new status, the pass flag and the engineer
					// serial, and returns false when the update does not go through.
					if (!JobTasks.setStatus(new Integer(defModelTasks.getValueAt(selectedRow,li_Column).toString()), 7, 0,WorkshopGlobals.ENGINEER_SERIAL))
					{
						JOptionPane.showMessageDialog(this,"Task Not Updated");
					}	
					loadJob(mi_JobSerial);
					setHeadPanelData();
				 }
	    		}	//End Loop
			//Reload Table
			try
			{
				setTaskTableData(mi_JobSerial);							
			}
			catch (SQLException se)
		 	{
				JOptionPane.showMessageDialog(this, se.getMessage()); 
			}
	    	}	
	}
	
	/**
	 * Pass is status 7 with pass 1, shown as "COMPLETE" with result "Pass".
	 */
	private void handlePassTask()
	{
	    	// Acts on every selected row, so a multi-row selection passes them all in one go.
	    	int[]  selectedRowIndices = tblTasks.getSelectedRows();
	    	int    selectedRow;
	    	
	    	if( selectedRowIndices.length > 0 )
	    	{
		int li_Column;
		for( int i = 0; i < selectedRowIndices.length; i++ )
	    	{
	    		selectedRow = selectedRowIndices[i];
	    		if( selectedRow >= 0 )
	   		{	
				li_Column = getTasksColumnID("Task Serial");
				if (!JobTasks.setStatus(new Integer(defModelTasks.getValueAt(selectedRow,li_Column).toString()), 7, 1,WorkshopGlobals.ENGINEER_SERIAL))
				{
					JOptionPane.showMessageDialog(this,"Task Not Updated");	
				}
				loadJob(mi_JobSerial);
				setHeadPanelData();
	   		 }
	    	}

		//Reload Table
		try
		{
			setTaskTableData(mi_JobSerial);							
		}
		catch (SQLException se)
		{
			JOptionPane.showMessageDialog(this, se.getMessage()); 
		}
	    	}	
	}
	
	/**
	 * In progress is status 3 with pass 0.
	 */
	private void handleInProgressTask()
	{
	    	int[]  selectedRowIndices = tblTasks.getSelectedRows();
	    	int    selectedRow;
	    	
	    	if( selectedRowIndices.length > 0 )
	    	{
			int li_Column;
	    		for( int i = 0; i < selectedRowIndices.length; i++ )
	    		{
	    			selectedRow = selectedRowIndices[i];
	    			if( selectedRow >= 0 )
	   			{	
					li_Column = getTasksColumnID("Task Serial");
					// Status 3 with pass 0 shows as In Progress with a blank result, since
					// setTaskTableData fills Result only for status 7.
					if (!JobTasks.setStatus(new Integer(defModelTasks.getValueAt(selectedRow,li_Column).toString()), 3, 0, WorkshopGlobals.ENGINEER_SERIAL))
					{
						JOptionPane.showMessageDialog(this,"Task Not Updated");	
					}
					// loadJob replaces thisJob, which drops any status or engineer the combos had
					// written into it.
					loadJob(mi_JobSerial);
					setHeadPanelData();
				 }
	    		}	//End Loop
			//Reload Table
			try
			{
				setTaskTableData(mi_JobSerial);						
			}
			catch (SQLException se)
		 	{
				JOptionPane.showMessageDialog(this, se.getMessage()); 
			}
	    	} 	
	}
	
	/**
	 * Skip is status 8. checkTasksStatus still counts skipped tasks as not complete, so they block
	 * job completion.
	 */
	private void handleSkipTask()
	{
	    	int[]  selectedRowIndices = tblTasks.getSelectedRows();
	    	int    selectedRow;
	    	
	    	if( selectedRowIndices.length > 0 )
	    	{
			int li_Column;
	    		for( int i = 0; i < selectedRowIndices.length; i++ )
	    		{
	    			selectedRow = selectedRowIndices[i];
	    			if( selectedRow >= 0 )
	   			{
					li_Column = getTasksColumnID("Task Serial");
					if (!JobTasks.setStatus(new Integer(defModelTasks.getValueAt(selectedRow,li_Column).toString()), 8, 0, WorkshopGlobals.ENGINEER_SERIAL))
					{
						JOptionPane.showMessageDialog(this,"Task Not Updated");			
					}	
					// setHeadPanelData rebuilds both combo models from the stored job, so any
					// unsaved combo choice is reset each time round the loop.
					loadJob(mi_JobSerial);
					setHeadPanelData();
	    			}
	    		}	//End Loop
			//Reload Table
			try
			{
				setTaskTableData(mi_JobSerial);							
			}
			catch (SQLException se)
		 	{
				JOptionPane.showMessageDialog(this, se.getMessage()); 
			}
	    	}   
	}
	
	private void setHeadPanelData()
	{
		HashMap lhm_Engineer = null;
		Integer li_JobNumber = 0;
		// Everything here reads thisJob, so callers run loadJob first when they want the stored
		// values.
		li_JobNumber = new Integer(thisJob.getInt("job_number"));
		txtJobNumber.setText(li_JobNumber.toString());
		// A job_number of 1234 gives a title of "Job: 1234    [" followed by the job type
		// description and "]".
		setTitle("Job: " + li_JobNumber.toString() + "    [" + JobType.lookupDesc(thisJob.getJobType()) + "]");
		ms_PDesc = thisJob.getString("pdesc");
		ms_PlantNumber = thisJob.getString("cod");
		// The plant code shows as pdesc and cod joined by a slash, for example "EXC/42" for pdesc
		// EXC and cod 42.
		txtPlantCode.setText(thisJob.getString("pdesc") + "/" + thisJob.getString("cod"));			
		txtJobDescription.setText(JobType.lookupDesc(thisJob.getJobType()));//Job Description	
		txtPlantDescription.setText(thisJob.getPlantDescription());
		txtAssociatedEquipCategory.setText(thisJob.getEquipmentCategory().trim());		
		// Both status fields are reset from the job, replacing any combo choice not yet saved.
		mi_CurrentJobStatus = thisJob.getInt("status");
		thisJobNewStatus = new Integer(thisJob.getInt("status"));
		lhm_Engineer = new HashMap();
		lhm_Engineer.clear();
		lhm_Engineer.put("pdesc",ms_PDesc);
		lhm_Engineer.put("cod",ms_PlantNumber);		
		try
		{
			// Looked up by pdesc and cod only, unlike showDetails, which also passes asset_reg.
			thisSingleItem = new WorkshopSingleItem(lhm_Engineer);
		}
		catch(DCException e){}
		// If the lookup above fails, thisSingleItem keeps the item loaded earlier. A missing
		// serial shows blank here, while showDetails shows "N/A".
		if (thisSingleItem.getColumn("serial_no") != null)
			txtPlantSerial.setText(thisSingleItem.getString("serial_no").trim());
		else
			txtPlantSerial.setText("");	
		// The models come fresh from thisJob on every call, so the UnAssigned entry below is
		// inserted once per model and does not pile up.
		thisJobStatusCBM = thisJob.getStatusCBM();
		thisJobEngineerCBM = thisJob.getEngineerCBM();
		// "UnAssigned" is inserted at index 0 with -1 alongside it. cboEngineerActionPerformed
		// treats index 0 as no engineer, and UpdateDetailsPanel treats -1 the same way.
		thisJobEngineerCBM.insertElementAt("UnAssigned", new Integer(-1), 0);
		// setSelectedViaShadow picks the entry whose shadow equals the job's status code.
		thisJobStatusCBM.setSelectedViaShadow(new Integer(thisJob.getInt("status")));
		cboJobStatus.setModel(thisJobStatusCBM);		
		// A null or zero engineer selects "UnAssigned".
		if (thisJob.getColumn("engineer") != null)
		{			
			// thisJobNewEngineer starts as the stored engineer, so saving without touching the
			// combo writes the same engineer back.
			thisJobNewEngineer = new Integer(thisJob.getInt("engineer"));
			if (thisJob.getEngineer() != 0)
			(thisJobEngineerCBM).setSelectedViaShadow(new Integer(thisJob.getInt("engineer")));
	    	else
	    		(thisJobEngineerCBM).setSelectedViaShadow(new Integer(-1));
		}	 
		else
		{
			// With no engineer stored, thisJobNewEngineer is -1. UpdateDetailsPanel skips -1 for
			// every status except 2, where it refuses to save.
			thisJobNewEngineer = new Integer(-1);
			thisJobEngineerCBM.setSelectedViaShadow(new Integer(-1));
		}
		// The model is installed after its selection is set, so the combo opens on the job's
		// engineer.
		cboEngineer.setModel(thisJobEngineerCBM);
		// The engineer combo stays locked at status 1 until the status combo moves the job on.
		if (thisJob.getInt("status") == Job.JOB_UNASSIGNED)
			cboEngineer.setEnabled(false);
		// Dates load only once per form, so later header refreshes leave the date fields as the
		// user edited them.
		setDatesPanelData();    					
	}	
	
	private void clearTasksTable()
	{
		// setRowCount(0) drops the rows but keeps all seven columns, including those hidden from
		// view.
		defModelTasks.setRowCount(0);
	}

	private void clearEngineerTable()
	{
		defModelEngineersWorked.setRowCount(0);
	}
	
	private void setTaskTableModel()
	{
		// Installs a new four-column model: Task Serial, Description, Status and Result.
		defModelTasks = new DefaultTableModel();
		defModelTasks.addColumn("Task Serial");
		defModelTasks.addColumn("Description");
		defModelTasks.addColumn("Status");
		defModelTasks.addColumn("Result");
		tblTasks.setModel(defModelTasks);	
	}
	
	private void setEngineerTimeTableModel()
	{
		// Installs a new three-column model: ID, Name and Hours.
		defModelEngineersWorked = new DefaultTableModel();
		defModelEngineersWorked.addColumn("ID");
		defModelEngineersWorked.addColumn("Name");
		defModelEngineersWorked.addColumn("Hours");
		tblEngineerTime.setModel(defModelEngineersWorked);	
	}
	
	/**
	 * Searches the model rather than the JTable, so columns hidden by TidyTaskTable are still
	 * found. When no header matches, 0 is returned, which is the "Task Serial" column.
	 */
	private int getTasksColumnID(String fieldDesc )
	{ 		 
		int lii_Column = 0;
		for(int index = 0; index < defModelTasks.getColumnCount(); index++)
		{
		 	if(defModelTasks.getColumnName(index).trim() == fieldDesc)
			{		
				lii_Column = index;
				break;
			}	
		}
		return lii_Column;		
	}
   
	/**
	 * Same lookup against the spares model, so the hidden "Spares Serial" column is still found.
	 * No match yields 0, the code column.
	 */
	private int getSparesUsedColumnID(String fieldDesc )
	{
		int lii_Column = 0;
		for(int index = 0; index < defModelSparesUsed.getColumnCount(); index++)
		{
		 	if(defModelSparesUsed.getColumnName(index).trim() == fieldDesc)
			{		
				lii_Column = index;
				break;
			}	
		}
		return lii_Column;		
	}
   
	/**
	 * This lookup searches the JTable's visible columns. The engineer table hides none, so view
	 * and model indices agree.
	 */
	private int getEngineerColumnID(String fieldDesc )
	{
		int lii_Column = 0;
		for(int index = 0; index < tblEngineerTime.getColumnCount(); index++)
		{
		 	if(tblEngineerTime.getColumnName(index).trim() == fieldDesc)
			{		
				lii_Column = index;
				break;
			}	
		}
		return lii_Column;		
	}
	
	private void setTaskTableData(int ai_JobSerial)throws SQLException
	{	
		Integer li_TaskSerial;
		String[] tasks = new String[7];
		Vector v = new Vector();
		Integer li_TaskArrayIndex;
		// Clearing first means an SQLException leaves the task table empty.
		clearTasksTable();
		try
		{
			// The list order becomes the row order, which writeTaskSequenceToDB later stores as
			// sequence 1, 2 and so on after a move.
			List LoadedTasks = JobTasks.LoadJobTasks(ai_JobSerial);
			mi_TotalTasks = LoadedTasks.size();
			// The completed date is shown as dd/MM/yyyy and the completed time as its raw column
			// value.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			JobTasks jotasks = null;
			for (int index = 0; index < LoadedTasks.size(); index++)
			{
				jotasks = new JobTasks();	
				jotasks = (JobTasks)LoadedTasks.get(index);
				li_TaskSerial = new Integer(jotasks.getInt("nsuk")); 
				tasks[0] = li_TaskSerial.toString();
				tasks[1] = jotasks.getTaskDescription();
				// The numeric status is kept so that the Result column below can test it after the
				// label is chosen.
				int li_TaskCurrentStatus = jotasks.getInt("task_status");
				// Codes written by the task handlers map to these labels: 3 is "In Progress", 7
				// "COMPLETE" and 8 "SKIPPED". Unknown codes show blank.
				switch (li_TaskCurrentStatus)
				{
					case 1  : tasks[2] = "INCOMPLETE"; break;
					case 2  : tasks[2] = "Assigned"; break;
					case 3  : tasks[2] = "In Progress"; break;
					case 7  : tasks[2] = "COMPLETE"; break;
					case 8  : tasks[2] = "SKIPPED"; break; 
					default : tasks[2] = ""; break; 
				}	
				// A null completed date or time shows blank.
				if (jotasks.getColumn("completed_date") != null)
					tasks[3] = df.format(jotasks.getDate("completed_date"));
				else
					tasks[3] = "";
				if (jotasks.getColumn("completed_time") != null)
					tasks[4] = jotasks.getColumn("completed_time").toString();
				else
					tasks[4] = "";		
				// A result is shown only for status 7. There pass 1 shows "Pass" and any other
				// value shows "Fail"; every other status leaves the column blank.
				if (li_TaskCurrentStatus  == 7)
					if (jotasks.getInt("pass") == 1)//pass = 1, anything else is a fail
						tasks[5] = "Pass";
					else
						tasks[5] = "Fail";
				else
						tasks[5] = "";
				// Serial holds the job task's task value, and TidyTaskTable hides it.
				tasks[6] = new Integer(jotasks.getInt("task")).toString();
				li_TaskArrayIndex = new Integer(index);
				// Maps row index to the job task's nsuk. Entries are overwritten by row index on
				// each load and never cleared, and the move methods read them back by the same
				// index.
				mhm_TaskSerial.put(li_TaskArrayIndex,li_TaskSerial);			
				// addRow copies the array's elements into a new row Vector, so reusing one tasks
				// array for every row is fine.
				defModelTasks.addRow(tasks);					
			}
			// Selecting the first row and loading its engineer time and spares keeps those tabs in
			// step with the task list. With no tasks they are not cleared and still show the
			// previous task's rows.
			if (mi_TotalTasks != 0)
			{	
				tblTasks.changeSelection(0, 1, false, false);
				int li_Column = getTasksColumnID("Task Serial");
				li_TaskSerial = new Integer(defModelTasks.getValueAt(0,li_Column).toString());
				setEngineerTimeTableData(li_TaskSerial.intValue());
				setSparesUsedTableData(li_TaskSerial.intValue());	
			}	
			 TidyTaskTable();	
		}
		catch(SQLException e)
		{ 
			throw e;
		}	
	}	
    
    /**
     * An empty spares row is inserted first so the editor has an nsuk to work on. If the editor is
     * not confirmed, that row is deleted again.
     */
    private void AddSpares()
    {
	    Integer li_TaskSerial;	   
		// Adding a spare needs a selected task, whose nsuk comes from the hidden Task Serial
		// column.
		int li_Row = tblTasks.getSelectedRow();
		if (li_Row != -1)
		{	
			int li_Column = getTasksColumnID("Task Serial");
			li_TaskSerial = new Integer(defModelTasks.getValueAt(li_Row,li_Column).toString());
			SparesUsed spareUsed = new SparesUsed(li_TaskSerial.intValue());//Setting the Job Task Serial on Object		
			try
			{
				spareUsed.insert();
			}
			catch(DCException e)
			{
				JOptionPane.showMessageDialog(this,e.getDescription());
			}				
			
			// The editor works on the nsuk of the row just inserted, with false as the last
			// argument, as in UpdateSpares.
			frmUpdateSpares frmSpares = new frmUpdateSpares(new javax.swing.JFrame(), true, spareUsed.getInt("nsuk"), false);		
			frmSpares.setLocationRelativeTo(this);
			frmSpares.setVisible(true);
			if (frmSpares.getReturnStatus() == RET_OK)
			{	
				try
				{
					// Reloading sets mi_JobTaskSerial to this task.
					setSparesUsedTableData(li_TaskSerial.intValue());
				}
				catch(SQLException e)
				{
					JOptionPane.showMessageDialog(this,e.getMessage());
				}
			}
			else	
			{
				// The nsuk is read before spareUsed is dropped, so the delete removes the row
				// inserted above.
				int li_saved = spareUsed.getInt("nsuk");
				spareUsed = null;
				//Delete the Row just added as its not been updated
				Helper.executeUpdate("DELETE FROM ws_spares_used WHERE nsuk = " + li_saved);
			}
		}	
    }
    
    private void UpdateSpares()
    {
	    int li_Row;	    
		li_Row = tblSparesUsed.getSelectedRow();
		if (li_Row != -1)
		{	
			SparesUsed spareUsed = new SparesUsed();
			int li_Column = getSparesUsedColumnID("Spares Serial");
			// The spare's nsuk comes from the hidden Spares Serial model column and is trimmed
			// before parsing.
			Integer li_UniqueID = new Integer(defModelSparesUsed.getValueAt(li_Row,li_Column).toString().trim());
			HashMap lhm_Key = new HashMap();
			lhm_Key.put("nsuk", li_UniqueID);
			try
			{
				spareUsed = new SparesUsed(lhm_Key);
			}
			catch(DCException e)
			{
				JOptionPane.showMessageDialog(this,e.getDescription());
			}			
			frmUpdateSpares frmSpares = new frmUpdateSpares(new JFrame(), true, spareUsed.getInt("nsuk"), false);
			// The spare is edited under mi_JobTaskSerial, the task whose spares are shown. The
			// table is reloaded for that task only on RET_OK.
			frmSpares.setJobTaskSerial(mi_JobTaskSerial);//Setting JobTaskSerial on frmSpares Form
			frmSpares.setSparesSerial(li_UniqueID);
			frmSpares.setLocationRelativeTo(this);
			frmSpares.setVisible(true);
			if (frmSpares.getReturnStatus() == RET_OK)
			{	
				try
				{
					setSparesUsedTableData(mi_JobTaskSerial);
				}
				catch(SQLException e)
				{
					JOptionPane.showMessageDialog(this,e.getMessage());
				}
			}
			spareUsed = null;		
		}	
    }
    
    private void EditEngineer()
    {
		Integer li_UniqueID;	
		int li_Row = tblEngineerTime.getSelectedRow();
	    if (li_Row >= 0)
		{	    	
		  	// Name, Hours and Invoice/Hour are passed as the text shown, so Invoice/Hour reaches
		  	// the editor already rounded to two places.
		  	int li_Column = getEngineerColumnID("Name");  
			String ls_EngineerName = defModelEngineersWorked.getValueAt(li_Row,li_Column).toString().trim();
			li_Column = getEngineerColumnID("Hours"); 
			String ls_Hours = defModelEngineersWorked.getValueAt(li_Row,li_Column).toString().trim();
			li_Column = getEngineerColumnID("Invoice/Hour"); 
			String ls_InvoiceHour = defModelEngineersWorked.getValueAt(li_Row,li_Column).toString().trim();
			Integer li_TableRowID = new Integer(li_Row);
			li_UniqueID = new Integer(mhm_EngineerTime.get(li_TableRowID).toString());			
			// true is passed as the third argument and details are set, for editing;
			// cmdAddEngineerActionPerformed passes false.
			frmAddEngineer frm = new frmAddEngineer(new javax.swing.JFrame(), true, true);
			frm.setEngineerTimeDetails(li_UniqueID, ls_EngineerName, ls_Hours, ls_InvoiceHour);
			frm.setLocationRelativeTo(this);
			frm.setVisible(true);		 	
			// The engineer table is reloaded whether or not the dialog saved anything.
			try
			{
				setEngineerTimeTableData(mi_JobTaskSerial);//Using Job Task Serial inorder to refresh the table
			}
			catch(SQLException e)
			{
				JOptionPane.showMessageDialog(this,e.getMessage());
			}
		}
	
    }
    
    private void clearSparesUsedTable()
    {
		defModelSparesUsed.setRowCount(0);
		// The first column's header reads "PLU" when Hirepos is enabled and "Code" otherwise.
		// setSparesUsedTableData likewise picks the product type description or the product
		// description.
		if (hireposEnabled)
			tblSparesUsed.getColumnModel().getColumn(0).setHeaderValue("PLU");
		else
			tblSparesUsed.getColumnModel().getColumn(0).setHeaderValue("Code");
    }

	private void setSparesUsedTableData(int mi_JobTaskSerial)throws SQLException
	{
		Vector v = new Vector();
		Integer li_UniqueID;
		Integer li_Quantity;
		Integer li_SparesUsedID;
		Double ld_UnitCost;
		String[] spares = new String[5];
		// The parameter shadows the field. Storing it makes this task the one that spare removal,
		// UpdateSpares and the spares refresh reload, whatever row is now selected in the task
		// table.
		this.mi_JobTaskSerial = mi_JobTaskSerial;
		clearSparesUsedTable();
		try
		{
			// LoadSparesUsed returns the spare rows for this job task.
			List LoadedSparesUsed = SparesUsed.LoadSparesUsed(mi_JobTaskSerial);
			for(int index = 0;  index < LoadedSparesUsed.size(); index++)
			{
				SparesUsed spareUsed = new SparesUsed();
				spareUsed = (SparesUsed)LoadedSparesUsed.get(index);
				// Each row holds plu, description, quantity, unit cost and nsuk. Unit cost goes
				// through Double.toString, so 2.5 shows as "2.5" and 3 as "3.0".
				spares[0] = spareUsed.getString("plu").trim();
				if (hireposEnabled)
					spares[1] = spareUsed.getProductTypeDesc();
				else
					spares[1] = spareUsed.getProductDesc();
				li_Quantity = new Integer(spareUsed.getInt("quantity"));
				spares[2] = li_Quantity.toString();
				ld_UnitCost = new Double(spareUsed.getDouble("unit_cost"));
				spares[3] = ld_UnitCost.toString();
				li_SparesUsedID = new Integer(spareUsed.getInt("nsuk"));
				spares[4] = li_SparesUsedID.toString();				
				defModelSparesUsed.addRow(spares);		
				spareUsed = null;
				li_UniqueID = null;
				li_SparesUsedID = null;
				ld_UnitCost = null; 
			}
		}
		catch(SQLException e)
		{
			throw e;
		}	
	}
	
	private void setEngineerTimeTableData(int mi_JobTaskSerial)throws SQLException
	{		
		Integer li_UniqueID = null;
		Integer li_EngineerID = null;	
		BigDecimal bd_HoursWorked = null;
		BigDecimal bd_InvoicePerHour = null;
		Integer loopCount = null;
		Vector v = new Vector();
		String[] chargeTypes = new String[4];
		EngineerTime engineerTime = null;
		// Same as for spares: cmdRemoveEngineerActionPerformed and EditEngineer reload the
		// engineer table using this value.
		this.mi_JobTaskSerial = mi_JobTaskSerial;
		clearEngineerTable();
		try
		{
			// LoadEngineerTime returns the time rows for this job task.
			List LoadedTime = EngineerTime.LoadEngineerTime(mi_JobTaskSerial);
			for(int index = 0;  index < LoadedTime.size(); index++)
			{
				engineerTime = new EngineerTime();
				engineerTime = (EngineerTime)LoadedTime.get(index);
				// Column 0 shows the engineer's ID, not the time row's nsuk; the nsuk is kept in
				// mhm_EngineerTime.
				li_EngineerID = new Integer(engineerTime.getEngineerID());
				chargeTypes[0] = li_EngineerID.toString();
				chargeTypes[1] = engineerTime.getEngineerName().trim();
				// A value with no exact binary form, such as 0.1, prints with its full binary
				// expansion, many digits long.
				bd_HoursWorked = new BigDecimal(engineerTime.getDouble("hours_worked"));	
				chargeTypes[2] = bd_HoursWorked.toString();
				bd_InvoicePerHour = new BigDecimal(engineerTime.getDouble("invoice_per_hour"));
				// Invoice per hour is rounded to two places, half up, so 12.5 is shown as "12.50".
				// The BigDecimal holds the double's exact binary value, so a stored 12.345, held
				// just below that in binary, becomes 12.34. Hours get no scale, so 2.5 shows as
				// "2.5".
				bd_InvoicePerHour = bd_InvoicePerHour.setScale(2,BigDecimal.ROUND_HALF_UP); 
				chargeTypes[3] = bd_InvoicePerHour.toString();
				defModelEngineersWorked.addRow(chargeTypes);
				li_UniqueID = new Integer(engineerTime.getInt("nsuk"));
				loopCount = new Integer(index);
				// Maps row index to the engineer-time nsuk; the remove and edit handlers map the
				// selected row through this. Entries are overwritten by index and never cleared.
				mhm_EngineerTime.put(loopCount,li_UniqueID);
				engineerTime = null;
			}
		}
		catch(SQLException e)
		{ 
			throw e;
		}	
	}
	
	private void setDatesPanelData()
	{
		HashMap findkey = new HashMap();
		findkey.put("nsuk", new Integer(mi_JobSerial));
		// Once the fields are filled, later calls return at once. They are never reloaded for this
		// form, even after a save stamps new dates.
		if (tabDatesFilled == true)
			return;
		tabDatesFilled = true;	
		try
		{
			SimpleDateFormat formatDate=new SimpleDateFormat("dd/MM/yyyy");
			String ls_dateCaptured = "";
			// A fresh Job is read, so the fields show stored dates and nothing unsaved from
			// thisJob.
			Job j = new Job(findkey);
			if (j.getColumn("scheduled_date") != null)
			{
				// Each of the six fields is filled only when its column is not null, so a blank
				// field means no stored value.
				ls_dateCaptured = formatDate.format(j.getDate("scheduled_date"));
				txtScheduledDate.setText(ls_dateCaptured.trim());	
			}	
			if (j.getColumn("scheduled_time") != null)
				txtScheduledTime.setText(j.getColumn("scheduled_time").toString());
			if (j.getColumn("start_date") != null)
			{
				ls_dateCaptured = formatDate.format(j.getDate("start_date"));
				txtStartDate.setText(ls_dateCaptured.trim());
			}	
			if (j.getColumn("start_time") != null)
				txtStartTime.setText(j.getColumn("start_time").toString());
			if (j.getColumn("completed_date") != null)
			{
				ls_dateCaptured = formatDate.format(j.getDate("completed_date"));
				txtCompletedDate.setText(ls_dateCaptured.trim());
			}	
			if (j.getColumn("completed_time") != null)
				txtCompletedTime.setText(j.getColumn("completed_time").toString());
			j = null;	
			formatDate = null;
			ls_dateCaptured = null;		
		}
		catch(DCException e)
		{
			JOptionPane.showMessageDialog(this,e.getDescription());
		}	 	
	}
	
	/**
	 * Pads a one-digit hour: "9:30" becomes "09:30" and "9:5" becomes "09:5", since minutes are
	 * not padded. The input must contain a colon; without one, substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String padoutTime(String value)
	{
		int li_Length;
		String ls_Hours = "";
		String ls_Minutes = "";
		int li_ColonPosition = value.trim().indexOf(":");
		ls_Hours = value.trim().substring(0, li_ColonPosition);
		ls_Minutes = value.trim().substring(li_ColonPosition + 1, value.trim().length());
		li_Length = ls_Hours.trim().length();
		if (li_Length == 1)
			ls_Hours = "0" + ls_Hours;
		return (ls_Hours + ":" + ls_Minutes);
	}

	/**
	 * Blank fields leave the column unchanged, so blanking a date here never clears it. Dates are
	 * passed as the dd/MM/yyyy text that the pickers put in the fields.
	 */
	private void UpdateDates(Job j)
    {
		StringBuffer ls_dt = new StringBuffer(txtScheduledDate.getText().trim());
		if (ls_dt.length() != 0)
			j.setString("scheduled_date", ls_dt.toString());
		ls_dt = new StringBuffer(txtScheduledTime.getText().trim());
		if (ls_dt.length() != 0)
		{	
			j.setString("scheduled_time", padoutTime(ls_dt.toString()));
		}	
		ls_dt = new StringBuffer(txtStartDate.getText().trim());
		if (ls_dt.length() != 0)
			j.setString("start_date", ls_dt.toString());
		ls_dt = new StringBuffer(txtStartTime.getText().trim());
		if (ls_dt.length() != 0)
		{	
			j.setString("start_time", padoutTime(ls_dt.toString()));
		}	
		ls_dt = new StringBuffer(txtCompletedDate.getText().trim());
		if (ls_dt.length() != 0)
			j.setString("completed_date", ls_dt.toString());
		ls_dt = new StringBuffer(txtCompletedTime.getText().trim());
		if (ls_dt.length() != 0)
		{	
			j.setString("completed_time", padoutTime(ls_dt.toString()));
		}	
		ls_dt = null;
    }
  	
	private void setDetailsPanelData()
    {	 		
		String ls_Charge = "";
		String ls_DepotCode = "";
		HashMap lhm_Key = new HashMap();
		Integer li_JobSerial = new Integer(mi_JobSerial);
		if (tabDetailsFilled == true)
			return;
		tabDetailsFilled = true;	
		lhm_Key.put("nsuk",li_JobSerial);
		try
		{
			// A fresh Job is read for the customer code, depot, name, site and chargeable flag.
			Job j  = new Job(lhm_Key);				
			if(j.getColumn("cust") != null)
				txtCustCode.setText(j.getString("cust").trim());
			else
				txtCustCode.setText("");	 			
			ls_DepotCode = "";
			if (j.getDepot() == 0)
				ls_DepotCode = Depot.getDescription(new Short(j.getDepot()));
			if (ls_DepotCode != "")
				txtCustDepot.setText(ls_DepotCode.trim());
			else
				txtCustDepot.setText("");		
			if (j.getCustomerName() != "")
				txtCustName.setText(j.getCustomerName());
			else
				txtCustName.setText("");	
			if (j.getSiteDescription() != "")
				txtSiteDescription.setText(j.getSiteDescription().trim());
			else
				txtSiteDescription.setText("");	
			// A chargeable value other than Y or N leaves the checkbox unchanged.
			if (j.getColumn("chargeable") != null)
			{
				ls_Charge = j.getString("chargeable");  
				if (ls_Charge.trim().equals("Y"))
					chkChargeable.setSelected(true);
				else if (ls_Charge.trim().equals("N"))
					chkChargeable.setSelected(false);
			} 
			int li_Status = j.getInt("status");
			j = null;
			ls_DepotCode = null;
		}
		catch(DCException e)
		{
			JOptionPane.showMessageDialog(this,e.getDescription());
		}	 		 	
    }
    
    private void loadEngineer()
    {	
    	String ls_SQLStmt ="Select * from ws_engineer order by name";
    	Integer li_Value;
    	Vector v = new Vector();
    	try
    	{	
    		// Engineers come back ordered by name and are added after ALL ENGINEERS. Two engineers
    		// with the same trimmed name share one map entry, and the later nsuk wins.
    		List LoadedEngineers = Engineer.LoadList(ls_SQLStmt);
    		String ls_AllEngineers = "ALL ENGINEERS";
			cboEngineer.addItem(ls_AllEngineers);//Always the first item at 0 index
			li_Value = new Integer(-1);//Static value for "ALL ENGINEERS"
			mhm_Engineer.put(ls_AllEngineers,li_Value);
			for (int index = 0;  index < LoadedEngineers.size(); index++)
			{
				Engineer eng = new Engineer();
				eng = (Engineer)LoadedEngineers.get(index);						
 				cboEngineer.addItem(eng.getString("name").trim());
 				li_Value = new Integer(eng.getInt("nsuk"));
 				mhm_Engineer.put(eng.getString("name").trim(), li_Value);
			}	
    	}
    	catch(SQLException e)
    	{
    		JOptionPane.showMessageDialog(null,e.getMessage());
    	}	
    		
    }
    
    /**
     * A job with no tasks cannot be completed. Any task whose status is not 7 also blocks
     * completion, including skipped tasks with status 8. mi_TotalTasks is the count from the last
     * task table load.
     */
    private boolean checkTasksStatus()
    {
    	if (mi_TotalTasks == 0)
    	{
    		JOptionPane.showMessageDialog(this,"A Job must have atleast one task associated with it before completion.");
    		return false;
    	}	
    	Vector v = new Vector();
    	try
    	{
			String ls_table = "";
			String ls_params = "";
    		ls_table = "Select * from ws_job_tasks where job = " + mi_JobSerial;
			// For job 15 this reads: Select * from ws_job_tasks where job = 15 and task_status <>
			// 7.
			ls_params = ls_table + " and task_status <> 7";
			List li = JobTasks.LoadList(ls_params);//Tasks not yet complete (status 7)
			if (li.size() != 0)
			{
				 JOptionPane.showMessageDialog(this,"The status of all the associated tasks should be completed before completing the job.");
	    		TabbedPane.requestFocus();
	    		return false;
			}
			return true;	
    	}
    	catch (SQLException se)
		{
			JOptionPane.showMessageDialog(this,se.getMessage());
			return false;
		}
    }
    
	/**
	 * Plant status 2 is kept without asking. Otherwise the user picks a status, and cancelling
	 * returns false before the procedure is called. ws_updplantstatus receives the job, the status
	 * and the operator; a first column of 0 means success, otherwise column 2 is shown. The job
	 * update is already committed, so false only changes the message.
	 */
	private boolean getNewPlantStatus()
	{		
		frmSelectPlantStatus frame;
    	Connection connection = null; 
    	PreparedStatement cs = null;
    	ResultSet rs = null;    	
    	int li_stat = 0; 
		
		if (thisSingleItem.getInt("stat") != 2)//Plant status 2 is kept, otherwise ask for the new status
		{    	
    	// Helper.getMasterFrame owns the picker, which is centred on this frame's desktop.
    	frame = new frmSelectPlantStatus(Helper.getMasterFrame(), true);
    	DCSUtils.centreMe(getDesktopPane(),frame);
        frame.setVisible(true);
		if	(frame.getReturnStatus() == RET_OK)
		{	
			// The picker's chosen status value is what ws_updplantstatus receives.
			li_stat = frame.getStatusValue();
		}    	
    	else
    		return false;  
		}
    	else
    	{
    		li_stat = 2;
    	}	
    	new ConnectDB();
		connection = ConnectDB.getConnection();   		
  		try 
		{
				// prepareCall returns a CallableStatement, held here as a PreparedStatement since
				// only setInt and executeQuery are needed.
				cs = connection.prepareCall("{call ws_updplantstatus(?,?,?)}");
				cs.setInt(1,mi_JobSerial);
				cs.setInt(2,li_stat);
				cs.setInt(3,SystemInfo.OPERATOR_LOGGED_IN);
				// executeQuery is used because the procedure returns a result row, and rs.next()
				// moves onto it.
				rs = cs.executeQuery();
				rs.next();
				if (rs.getInt(1) == 0)
					return true;
				else
				{
					JOptionPane.showMessageDialog(this,rs.getString(2));
					return false;			
				}		
		}
		catch (SQLException se)
		{
			JOptionPane.showMessageDialog(this,"Cannot execute ws_updplantstatus SP\n" + se.getMessage());
			return false;
		}
		finally
		{
			frame = null;			
		}  	
	}
  
    
	/**
	 * This saves the Job Status, engineer and dates and updates the
	 * plant status when the job gets status 7 or 5
	 */
	private boolean UpdateDetailsPanel()throws DCException
	{	
		// -1 is the value for "no selection". A status of -1 while the job is still at 1 with an
		// engineer chosen is refused before anything is read or written.
		if	((mi_CurrentJobStatus == 1) && (thisJobNewStatus.intValue() == -1) && (thisJobNewEngineer.intValue() != -1))
		{
			JOptionPane.showMessageDialog(this,"Please Select a valid job status.");
			cboJobStatus.requestFocus();
			return false;	
		}
		HashMap lhm_JobKey = new HashMap();
		lhm_JobKey.put("nsuk",new Integer(mi_JobSerial));
		try
		{
			// A fresh copy is read so that thisJobCurrentStatus is the stored status. thisJob
			// already carries the combo edits and would always match the new status.
			Job job = new Job(lhm_JobKey);
			thisJobCurrentStatus = new Integer(job.getInt("status"));			
			// The choice rests on the status about to be saved, not the stored one, when stamping
			// dates and running the task check.
			switch(thisJobNewStatus.intValue())
			{
				// Start date and time are stamped only when blank; existing values are kept.
				case 3 :
					//If dates are blank add todays date and time as dates have not yet been set
					if (job.getColumn("start_date") == null)
						job.setString("start_date", DCSUtils.getDate());
					if (job.getColumn("start_time") == null)
						job.setString("start_time", DCSUtils.getTime());
				break;
				// Completion is refused unless every task is complete. Completed date and time are
				// stamped with the current time here, but UpdateDates runs later and any non-blank
				// text field replaces them.
				case 7:
					if (checkTasksStatus() == false)
						return false;	
					job.setString("completed_date", DCSUtils.getDate());
					job.setString("completed_time", DCSUtils.getTime());
				break;
				default: break;	
			}	
			// -1 means no valid status was chosen, so the stored status is kept.
			if (thisJobNewStatus.intValue() != -1)			
				job.setInteger("status", thisJobNewStatus);
			// Chargeable is written on every save, from the checkbox's current state.
			if (chkChargeable.isSelected())
				job.setString("chargeable", "Y");
			else
				job.setString("chargeable", "N");
			// Reads the status just set, or the stored one when -1 kept it.
			switch (job.getInt("status"))
			{
				// Status 2 requires an engineer. For any other status the engineer is written only
				// when one is chosen, so -1 leaves the stored engineer unchanged.
				case 2:
					if (thisJobNewEngineer.intValue() == -1)
					{
						JOptionPane.showMessageDialog(this,"Please select the engineer you want to assign the job to.");
						cboEngineer.requestFocus();
						return false;
					}
					job.setInteger("engineer", thisJobNewEngineer);
				break;
				default:
					if (thisJobNewEngineer.intValue() != -1)
						job.setInteger("engineer", thisJobNewEngineer);
				break;
			}
			// This runs after the engineer switch, so for status 1 the engineer just written is
			// cleared again, along with the work list. Status 5 clears only the work list.
			switch (job.getInt("status")) 
			{
				case 1 : 
					job.setColumn("work_list", null);
					job.setColumn("engineer", null);
				break;
				case 5 : 
					job.setColumn("work_list", null);
				break;
				default                : break;
			} 
			// Every validation return above comes before the transaction starts, so none of them
			// needs a rollback.
			ConnectDB.startTransaction();
			// UpdateDates runs after the status stamps, so non-blank date and time fields override
			// them.
			UpdateDates(job);//Update the Dates
			job.update(WorkshopGlobals.ENGINEER_SERIAL);
			switch (job.getInt("status")) //Job Status
			{
			// For status 2, ws_addtorepair is called with the job, the current plant status and
			// the operator, unless the plant status is already 3. It runs in the same transaction
			// as job.update, so a non-zero first result column also rolls back the job update.
			case 2 : 
				//Adds the plant to repair unless its status is already 3
				int li_plantStatus = thisSingleItem.getInt("stat");
				if (li_plantStatus != 3)
				{
					new ConnectDB();
					Connection connection = ConnectDB.getConnection();				    				
					try
					{
						PreparedStatement cs = connection.prepareCall("{call ws_addtorepair(?,?,?)}");	
						cs.setInt(1,mi_JobSerial);
						cs.setInt(2,li_plantStatus);
						cs.setInt(3,SystemInfo.OPERATOR_LOGGED_IN);
						ResultSet rs = cs.executeQuery();
						rs.next();
						if (rs.getInt(1) != 0)
						{
							// The message shows the procedure's second result column as a number.
							JOptionPane.showMessageDialog(this,"Store Procedure has not run successfully.\n" + rs.getInt(2));
							ConnectDB.rollback();
							return false;
						}	
						connection = null;
					}
					catch(SQLException e)
					{
						JOptionPane.showMessageDialog(this,"Store Procedure has not run successfully.\n" + e.getMessage());
						return false;
					}	
					connection = null;
				}	
				break;
				default                : break;
			}
			// The plant status prompt comes after the commit. Declining it, or a failing
			// ws_updplantstatus, leaves the job change saved.
			ConnectDB.commit();
			setHeadPanelData();
			// Overwrites the value setHeadPanelData just took from thisJob with the status
			// actually saved.
			mi_CurrentJobStatus = job.getInt("status");
			if ((mi_CurrentJobStatus == 7) || (mi_CurrentJobStatus == 5))
			{
				if (getNewPlantStatus())
				{
					// The confirmation appears only when getNewPlantStatus returns true. A
					// cancelled picker adds no message, and a failed procedure shows only its own.
					JOptionPane.showMessageDialog(this,"Plant detail has been updated with the new status");
				}	
			}
			// Form controls are reset only when the stored status actually changed.
			if (thisJobCurrentStatus.intValue() != thisJobNewStatus.intValue())//If detects change in job status alter the form
				setFormControls(mi_CurrentJobStatus);	
    		return true;
    	}
    	catch(DCException e)
    	{
    		// Error number 7 is reported as "Nothing is updated." and returns false without a
    		// rollback. Any other error is rolled back and rethrown; if the rollback itself fails,
    		// that error is thrown in its place.
    		if (e.getErrorNumber() == 7)
			{
				JOptionPane.showMessageDialog(this,"Nothing is updated.");
				return false;
			}	
			else
			{
				try 
				{
					ConnectDB.rollback();
				} 
				catch (DCException et) 
				{
					throw et;
				}	
				throw e;
			}	
    	}
	}	

	private void clearJobHistoryTable()
	{
		defModelJobStatusHistory.setRowCount(0);
	}
	
	private void setJobHistoryTableData()
	{
		List joblist = null;
		JobHistory job = null;
		String[] jobHistory = new String[6];
		Vector v = new Vector();
		try
		{
			// The history is loaded before the table is cleared, so a failed load leaves the
			// previous rows on screen.
			joblist = JobHistory.LoadJobHistory(mi_JobSerial);		 	
			clearJobHistoryTable();	
			for(int index = 0; index < joblist.size(); index++)
			{
				job = new JobHistory();	
				job = (JobHistory)joblist.get(index);
				// The date is formatted dd/MM/yyyy; the time is the raw time_changed value, or
				// blank when it is null.
				jobHistory[0] = setDateFormat(job.getDate("date_changed"));
				jobHistory[1] = job.FromStatDescription().trim();
				jobHistory[2] = job.ToStatDescription().trim();
				jobHistory[3] = job.getEngineerName().trim();
				jobHistory[4] = job.getUpdatedByName().trim();
				if(job.getColumn("time_changed") != null)
					jobHistory[5] = job.getColumn("time_changed").toString();
				else
					jobHistory[5] = "";
				// addRow copies the array, so the one jobHistory array is reused for every row.
				defModelJobStatusHistory.addRow(jobHistory);			 		
			}	
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(this,e.getMessage());
		}
	}
	
	private String setDateFormat(Date date)
	{
		// Day and month are two digits and the year four, separated by slashes, matching what
		// UpdateDates sends back.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		return df.format(date).trim();
	}
    
    private String setTimeFormat(Date date)
    {
    	// kk counts hours from 1 to 24, so half past midnight shows as 24:30 and five past one in
    	// the afternoon as 13:05.
    	SimpleDateFormat df = new SimpleDateFormat("kk:mm");
    	return df.format(date).trim();
    }
    
    private void getNoteDescription()throws DCException
    {	
		Job job = null;	
		String ls_NoteString = "";
    	HashMap findkey = new HashMap();
        findkey.put("nsuk", new Integer(mi_JobSerial));
    	try
    	{	
    		job = new Job(findkey);
			// A null or non-positive note means the job has no note. The tab switches to add mode
			// and Delete is disabled.
			if (job.getColumn("note") == null)
			{
				TextPaneNote.setText("");
				mb_AddMode = true;
				cmdDeleteNote.setEnabled(false);
				return;
			}
			else if (job.getInt("note") <= 0)
			{
				TextPaneNote.setText("");
				mb_AddMode = true;
				cmdDeleteNote.setEnabled(false);
				return;
			}	
			mi_NoteNumber = job.getInt("note");
			// NoteDB.GetNote fetches the note text by its key.
			ls_NoteString = NoteDB.GetNote(mi_NoteNumber);
	        TextPaneNote.setText(ls_NoteString);
			mb_AddMode = false;
    		cmdDeleteNote.setEnabled(true);
		}
        catch (DCException e)
        {
        	throw e;     
    	}
    }
    
    private void AttachNewNote()
    {	    	
		StringBuffer ls_Description = new StringBuffer(TextPaneNote.getText().trim());
		// Text that is blank or only whitespace is refused, since trim leaves nothing.
		if (ls_Description.length() == 0)
		{
			JOptionPane.showMessageDialog(this,"Please enter the note description");
			TextPaneNote.requestFocus();
			return;	
		}
		HashMap findkey = new HashMap();
		findkey.put("nsuk", new Integer(mi_JobSerial));
		try
		{
			ConnectDB.startTransaction();
			Job job = new Job(findkey);
			// The job update runs inside the transaction started above and is committed only if it
			// succeeds.
			job.setNoteText(ls_Description.toString());
			job.update(WorkshopGlobals.ENGINEER_SERIAL);
			ConnectDB.commit();
			// The success message is shown only after the commit.
			JOptionPane.showMessageDialog(this,"Note has been attached successfully.");
			findkey = null;
			job = null;	
		}
		catch(DCException e)
    	{
			try
			{
				ConnectDB.rollback();
			}
			catch(DCException et)
			{
				JOptionPane.showMessageDialog(this,et.getDescription());
			}	
			JOptionPane.showMessageDialog(this,e.getDescription());
		}  
    }
    
    private void updateExistingNote()
    {
		StringBuffer ls_NoteText = new StringBuffer(TextPaneNote.getText().trim());
		if (ls_NoteText.length() == 0)
		{
			JOptionPane.showMessageDialog(this,"Please enter the note description");
			TextPaneNote.requestFocus();
			return;	
		}
		HashMap findkey = new HashMap();
		findkey.put("nsuk", new Integer(mi_JobSerial));
    	try
    	{
    		Job job = new Job(findkey);
    		// The note row is found by the job's note value under the key seq, while jobs are
    		// found by nsuk.
    		Integer li_NoteID = new Integer(job.getInt("note"));
			findkey.clear();
			findkey.put("seq", li_NoteID);
			NoteDB note = new NoteDB(findkey);
			note.setString("txt", ls_NoteText.toString());
			// No transaction is started here, unlike attaching or deleting a note.
			note.update();
			JOptionPane.showMessageDialog(this,"Note has been updated successfully.");
			findkey = null;
			job = null;	
			note = null;	
		}	
		catch(DCException e)
		{
			// A failed lookup or update is only shown, and the note text stays in the editor for
			// another try.
			JOptionPane.showMessageDialog(this,e.getDescription());
		}  		
    }
        
    /**
     * Statuses 1, 2 and 3 enable every button on the Tasks, Engineers and Parts tabs; 2 and 3 also
     * enable Complete All Tasks. Statuses 4 and 6 disable those buttons but leave both combos
     * editable. Statuses 5 and 7 lock everything, including Save, and no case re-enables Save. Any
     * other status changes nothing.
     */
    private void setFormControls(int ai_Job_Status)
    {
		switch(ai_Job_Status)
		{
			case 1 :	//Job Status: UnAssigned
				for(int index = 0; index < PanelTasks.getComponentCount(); index++)
				{	
					// Only components whose class name is javax.swing.JButton are toggled, so
					// labels and scroll panes on these panels are skipped.
					if (PanelTasks.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelTasks.getComponents()[index].setEnabled(true);
				}
				// Status 1 leaves both combos alone; setHeadPanelData disables the engineer combo
				// at status 1.
				cmdCompleteAllTasks.setEnabled(false);
				for(int index = 0; index < PanelEngineer.getComponentCount(); index++)
				{	
					if (PanelEngineer.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelEngineer.getComponents()[index].setEnabled(true);
				}		
				for(int index = 0; index < PanelSpares.getComponentCount(); index++)
				{	
					if (PanelSpares.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelSpares.getComponents()[index].setEnabled(true);
				}		 
			break;
			case 2 :	
			case 3 :	//Job Status: Assigned/In Progress
				for(int index = 0; index < PanelTasks.getComponentCount(); index++)
				{	
					if (PanelTasks.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelTasks.getComponents()[index].setEnabled(true);
				}	
				for(int index = 0; index < PanelEngineer.getComponentCount(); index++)
				{	
					if (PanelEngineer.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelEngineer.getComponents()[index].setEnabled(true);
				}		
				for(int index = 0; index < PanelSpares.getComponentCount(); index++)
				{	
					if (PanelSpares.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelSpares.getComponents()[index].setEnabled(true);
				}					
				cmdCompleteAllTasks.setEnabled(true);
			break;
			case 4 :
			case 6 :	//Task buttons locked, status and engineer still editable
				for(int index = 0; index < PanelTasks.getComponentCount(); index++)
				{	
					if (PanelTasks.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelTasks.getComponents()[index].setEnabled(false);
				}	
				for(int index = 0; index < PanelEngineer.getComponentCount(); index++)
				{	
					if (PanelEngineer.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelEngineer.getComponents()[index].setEnabled(false);
				}		
				for(int index = 0; index < PanelSpares.getComponentCount(); index++)
				{	
					if (PanelSpares.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelSpares.getComponents()[index].setEnabled(false);
				}	
				cboJobStatus.setEnabled(true);				 			
				cboEngineer.setEnabled(true);
			break;
			case 5  :
			case 7 :	//Everything locked, including Save
				for(int index = 0; index < PanelTasks.getComponentCount(); index++)
				{	
					if (PanelTasks.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelTasks.getComponents()[index].setEnabled(false);
				}	
				for(int index = 0; index < PanelEngineer.getComponentCount(); index++)
				{	
					if (PanelEngineer.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelEngineer.getComponents()[index].setEnabled(false);
				}		
				for(int index = 0; index < PanelSpares.getComponentCount(); index++)
				{	
					if (PanelSpares.getComponents()[index].getClass().getName() == "javax.swing.JButton")
						PanelSpares.getComponents()[index].setEnabled(false);
				}	
				// The combos and Save are locked along with the tab buttons, so a job at status 5
				// or 7 cannot be changed again from this form.
				cboJobStatus.setEnabled(false);				 			
				cboEngineer.setEnabled(false);
				cmdCompleteAllTasks.setEnabled(false);
				btnSave.setEnabled(false);
			break;
		}	 	
    }
    
    private javax.swing.JPanel PanelHead;
    private javax.swing.JLabel lblAssetRegister;
    /**
     * Shows thisJob's job_number, set by setHeadPanelData.
     */
    private javax.swing.JTextField txtJobNumber;
    private javax.swing.JTextField txtJobDescription;
    private javax.swing.JTextField txtPlantCode;
    private javax.swing.JTextField txtAssociatedEquipCategory;
    private javax.swing.JLabel jLabel2;
    /**
     * Shows the item's serial_no. When there is none, showDetails shows "N/A" and setHeadPanelData
     * shows blank.
     */
    private javax.swing.JTextField txtPlantSerial;
    private javax.swing.JLabel lblEquipCat;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    /**
     * Read back by UpdateDates on save, where a non-blank value replaces the completion date
     * stamped for status 7.
     */
    private javax.swing.JTextField txtCompletedDate;
    private javax.swing.JTextField txtCompletedTime;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JButton cmdChooseScheduleDate;
    private javax.swing.JButton cmdChooseStartDate;
    private javax.swing.JTextField txtStartDate;
    private javax.swing.JTextField txtStartTime;
    /**
     * Its model is replaced by setHeadPanelData each time the header is refreshed.
     */
    private javax.swing.JComboBox cboJobStatus;
    private javax.swing.JButton cmdChooseCompletedDate;  	
    /**
     * Disabled by setHeadPanelData at status 1 and enabled by cboJobStatusActionPerformed when the
     * status moves off 1.
     */
    private javax.swing.JComboBox cboEngineer;
    private javax.swing.JLabel lblCustomer;
    private javax.swing.JTextField txtCustCode;
    private javax.swing.JLabel lblDepot;
    private javax.swing.JTextField txtCustDepot;
    private javax.swing.JLabel lblCustomerName;
    private javax.swing.JTextField txtCustName;
    private javax.swing.JLabel lblSite;
    private javax.swing.JTextField txtSiteDescription;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField txtScheduledDate;
    private javax.swing.JTextField txtScheduledTime;  	
    /**
     * UpdateDetailsPanel saves Y or N from it on every save.
     */
    private javax.swing.JCheckBox chkChargeable;
    /**
     * Tab order is Tasks 0, Engineers 1, Parts 2, Note 3, Status History 4 and Meters 5, and
     * TabbedPaneMousePressed switches on these indexes.
     */
    private javax.swing.JTabbedPane TabbedPane;
    private javax.swing.JPanel PanelTasks;
    private javax.swing.JButton cmdRemoveTask;
    private javax.swing.JButton cmdAddTask;
    private javax.swing.JPanel PanelEngineer;
    private javax.swing.JPanel PanelSpares;
    private javax.swing.JPanel PanelNotes;
    private javax.swing.JPanel PanelTextPanel;
    /**
     * Holds the note loaded by getNoteDescription and the text that OK attaches or updates.
     */
    private javax.swing.JTextArea TextPaneNote;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnSave;
    
    private javax.swing.JMenu mnuSetStatus;
    private javax.swing.JMenu menuComplete;
    private javax.swing.JMenuItem menuItemInProgress;
    private javax.swing.JMenuItem menuItemSkip;
    private javax.swing.JMenuItem menuItemPass;
    private javax.swing.JMenuItem menuItemFail;
    
    /**
     * Shown by tblTasksMouseClicked on a right click while the job status is 2 or 3 and there are
     * tasks.
     */
    private javax.swing.JPopupMenu PopupMenuTasks;
    private javax.swing.JMenuItem menuItemInProgress1;
    private javax.swing.JMenuItem menuItemSkip1;
    private javax.swing.JMenuItem menuItemFail1;
    private javax.swing.JMenuItem menuItemPass1;
    private javax.swing.JMenuItem mnuMoveDown;
	private javax.swing.JMenuItem mnuMoveUp;
	private javax.swing.JMenuItem mnuMoveFirst;
	private javax.swing.JMenuItem mnuMoveLast;	
	
    /**
     * Shows three of its model's seven columns once TidyTaskTable has run.
     */
    private javax.swing.JTable tblTasks;
    private javax.swing.JTable tblEngineerTime;
    private javax.swing.JScrollPane ScrollPane;
    private javax.swing.JButton cmdEditEngineer;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JScrollPane ScrollPaneEngineerTime;
    private javax.swing.JButton cmdRemoveEngineer;
    private javax.swing.JButton cmdEditSpare;
    private javax.swing.JButton cmdRemoveSpare;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JScrollPane ScrollPaneSparesUsed;
    /**
     * Shows four of its model's five columns once TidySparesTable has run.
     */
    private javax.swing.JTable tblSparesUsed;
    private javax.swing.JButton cmdSpares;
    private javax.swing.JButton cmdAddEngineer;
    private javax.swing.JButton cmdAttachNote;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton cmdPrintJobReport;
    /**
     * Enabled only by setFormControls, for status 2 or 3.
     */
    private javax.swing.JButton cmdCompleteAllTasks;
    private javax.swing.JScrollPane ScrollPaneTasks;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Filled from thisJob.getPlantDescription by setHeadPanelData.
     */
    private javax.swing.JTextArea txtPlantDescription;
    private javax.swing.JPanel panelNote;
    private javax.swing.JScrollPane srlNote;
    private javax.swing.JPanel PanelStatusHistory;
    /**
     * Its model is picked up only when the Status History tab is pressed.
     */
    private javax.swing.JTable tblStatusHistory;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel PanelMeters;
    private JScrollPane jScrollPane1;
    private JTable tblMeters;
    /**
     * Disabled by displayMeters on every meter reload and enabled again by a click on a meter row.
     */
    private JButton butNewMeterReading;
    private JButton butMeterHistory;
    /**
     * Enabled by getNoteDescription only when the job has a positive note key.
     */
    private JButton cmdDeleteNote;
}
