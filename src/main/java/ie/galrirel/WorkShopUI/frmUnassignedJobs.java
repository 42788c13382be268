/*
 * Drives a Swing internal frame for building a new workshop work list from jobs that are not yet
 * on one. A search uses the depot, equipment category, job type and date filters to fill the upper
 * jobs table, via the where clause in setTableData. The user moves jobs from there into the lower
 * work-list table, by double-click or the add button, and can move them back through a right-click
 * menu. Both tables share one eight-column layout, so rows travel between their models as whole
 * row vectors. The make button joins the Job Serial values of the lower table into one list. It
 * creates a work list assigned to the chosen engineer, then prints the list and possibly its job
 * sheets.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.WorkShopUI.Reports.rptJobSheet;
import ie.galrirel.WorkShopUI.Reports.rptWorklist;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.EquipmentCategory;
import ie.galrirel.workshop.Job;
import ie.galrirel.workshop.JobList;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.WorkList;
import ie.galrirel.workshop.WorkshopGlobals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/*
 * frmUnassignedJobs.java
 *
 */
public class frmUnassignedJobs extends javax.swing.JInternalFrame 
{
	/**
	 * Each map links a combo box's display text to the integer key sent to the database; the "ALL
	 * ..." entry added first maps to -1, which the query builders read as "no filter".
	 */
	private HashMap mhm_Depot = null;
	private HashMap mhm_EquipCategory = null;
	private HashMap mhm_Engineer = null;
	private HashMap mhm_JobType = null;   
	/**
	 * Models behind tblJobs and tblMakeWorkList, taken from the tables in the constructor after
	 * initComponents has built them; every move, count and search goes through these two.
	 */
	private DefaultTableModel defModel = null;
	private DefaultTableModel defModelBottom = null;
	/**
	 * Height captured in setDefaults right after pack, so makeBottomVisible can restore the full
	 * form after hideBottom has shrunk it to 400.
	 */
	private int mi_OriginalFormHeight; 
	private javax.swing.JPanel PanelCombos;
	private javax.swing.JPanel PanelFromDate;
	private javax.swing.JPanel PanelHead;
	private javax.swing.JPanel PanelToDate;
	private javax.swing.JButton cmdClear;
	private javax.swing.JButton cmdSearch;
	private javax.swing.JButton cmdConstructWorkList;
	private javax.swing.JButton cmdClearFromDate;
	private javax.swing.JButton cmdFromDate;
	private javax.swing.JButton cmdNewWorkList; 
	private javax.swing.JButton cmdClearToDate;
	private javax.swing.JButton cmdToDate;
	private javax.swing.JToggleButton cmdtAdvance;
	private javax.swing.JComboBox cboDepot;
	private javax.swing.JComboBox cboEngineer;
	private javax.swing.JComboBox cboEquipCategory;
	private javax.swing.JComboBox cboJobType;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel61;
	private javax.swing.JPanel jBottomPanel;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPaneBottom;
	private javax.swing.JLabel lblBottomCount;

	private javax.swing.JLabel lblCount;

	private javax.swing.JLabel lblDepot;
	private javax.swing.JLabel lblEqCat;
	private javax.swing.JLabel lblFromDate;
	private javax.swing.JLabel lblJobType;
	private javax.swing.JLabel lblToDate;
	private javax.swing.JMenuItem mnuRemove;
	private javax.swing.JMenuItem mnuRemoveAll;
	private javax.swing.JPopupMenu popMenuBottomTable;
	private javax.swing.JTable tblJobs;
	private javax.swing.JTable tblMakeWorkList;
	private javax.swing.JTextField txtFromDate;
	private javax.swing.JTextField txtToDate;
	
	
	/**
	 * Order matters here: components must exist before setDefaults hides the bottom panel, and the
	 * maps it creates must exist before the four load methods fill them.
	 */
	public frmUnassignedJobs() 
	{
		initComponents();
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		setDefaults();
		try {
			// A DCException here is only shown to the user; construction carries on so the form
			// still opens.
			Job.checkUnassignedJobsforTemplates();
		} catch (DCException e1) {
			JOptionPane.showMessageDialog(this, e1.getDescription());
		}
		loadDepot();
		loadEquipmentCategory();
		loadEngineer();
		loadJobTypes();
		// The models are read back from the tables rather than built here, so they keep the
		// read-only overrides and the eight column names set in initComponents.
		this.defModel =  (DefaultTableModel)tblJobs.getModel();
		this.defModelBottom = (DefaultTableModel)tblMakeWorkList.getModel();
		this.defModelBottom.setNumRows(0);
		this.TidyJobsTable();
		this.TidyWorkListTable();
		setCursor(java.awt.Cursor.getDefaultCursor());
	}
	
	/**
	 * Called after pack, so getHeight returns the packed height; hideBottom then collapses the
	 * form, which is why the bottom section starts hidden.
	 */
	private void setDefaults()
	{
		this.mhm_Depot = new HashMap();
		this.mhm_EquipCategory = new HashMap();
		this.mhm_Engineer = new HashMap();
		this.mhm_JobType = new HashMap();
		this.mi_OriginalFormHeight = this.getHeight();
		this.hideBottom();		
	}
	
	//  To hide the Job Serial column in the JobsTable when coming up
	private void TidyJobsTable()
	{		
		// Only the view column is removed; the model keeps all eight values, which lets
		// getColumnID and the row moves still reach Job Serial at model index 6. The count check
		// stops a second call from removing Job Number, which would have shifted into view index
		// 6.
		if ( this.tblJobs.getColumnCount() == 8)
		{
			javax.swing.table.TableColumn tc = new TableColumn();
			tc = this.tblJobs.getColumnModel().getColumn(6);
			this.tblJobs.removeColumn(tc);
		}		
	}
	
	//  To hide the Job Serial column in the WorkListTable when coming up
	private void TidyWorkListTable()
	{		
		// Same step as TidyJobsTable for the lower table; its Job Serial values are later read by
		// model index in cmdNewWorkListActionPerformed.
		if ( this.tblMakeWorkList.getColumnCount() == 8)
		{
			javax.swing.table.TableColumn tc = new TableColumn();
			tc = this.tblMakeWorkList.getColumnModel().getColumn(6);
			this.tblMakeWorkList.removeColumn(tc);
		}		
	}
	/**
	 * The button text set here is what cmdtAdvanceActionPerformed compares against to decide which
	 * way to toggle.
	 */
	private void makeBottomVisible()
	{
		this.jScrollPaneBottom.setVisible(true);
		this.jBottomPanel.setVisible(true);
		this.setSize(this.getWidth(), mi_OriginalFormHeight);
		this.cmdtAdvance.setText("Hide <<<");
	}
	
	/**
	 * Sets the exact text "Advance >>>" that cmdtAdvanceActionPerformed tests for, so the toggle
	 * depends on this literal staying identical in both places.
	 */
	private void hideBottom()
	{
		this.jScrollPaneBottom.setVisible(false);
		this.jBottomPanel.setVisible(false);
		this.cmdtAdvance.setText("Advance >>>");
		this.setSize(this.getWidth(), 400);
	}
	
	//////////////////
	// BEGIN BUILDER
	//////////////////             
	private void initComponents() {
		// Builds every component and wires each listener to the handler methods below; the popup
		// menu is not attached to a table here and is only shown from tblMakeWorkListMouseClicked.
		popMenuBottomTable = new javax.swing.JPopupMenu();
		mnuRemove = new javax.swing.JMenuItem();
		mnuRemoveAll = new javax.swing.JMenuItem();
		PanelHead = new javax.swing.JPanel();
		cmdSearch = new javax.swing.JButton();
		cmdClear = new javax.swing.JButton();
		PanelFromDate = new javax.swing.JPanel();
		lblFromDate = new javax.swing.JLabel();
		txtFromDate = new javax.swing.JTextField();
		cmdFromDate = new javax.swing.JButton();
		cmdClearFromDate = new javax.swing.JButton();
		PanelToDate = new javax.swing.JPanel();
		lblToDate = new javax.swing.JLabel();
		txtToDate = new javax.swing.JTextField();
		cmdToDate = new javax.swing.JButton();
		cmdClearToDate = new javax.swing.JButton();
		PanelCombos = new javax.swing.JPanel();
		lblDepot = new javax.swing.JLabel();
		cboDepot = new javax.swing.JComboBox();
		lblEqCat = new javax.swing.JLabel();
		cboEquipCategory = new javax.swing.JComboBox();
		lblJobType = new javax.swing.JLabel();
		cboJobType = new javax.swing.JComboBox();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblJobs = new javax.swing.JTable();
		jLabel5 = new javax.swing.JLabel();
		lblCount = new javax.swing.JLabel();
		cmdConstructWorkList = new javax.swing.JButton();
		cmdtAdvance = new javax.swing.JToggleButton();
		jBottomPanel = new javax.swing.JPanel();
		jScrollPaneBottom = new javax.swing.JScrollPane();
		tblMakeWorkList = new javax.swing.JTable();
		jLabel6 = new javax.swing.JLabel();
		lblBottomCount = new javax.swing.JLabel();
		cmdNewWorkList = new javax.swing.JButton();
		jLabel61 = new javax.swing.JLabel();
		cboEngineer = new javax.swing.JComboBox();
		
		mnuRemove.setText("Remove");
		mnuRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuRemoveActionPerformed(evt);
			}
		});
		
		popMenuBottomTable.add(mnuRemove);		
		mnuRemoveAll.setText("Remove All");
		mnuRemoveAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuRemoveAllActionPerformed(evt);
			}
		});
		
		popMenuBottomTable.add(mnuRemoveAll);

		getContentPane().setLayout(new GridBagLayout());		
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("New Work List");
		setMinimumSize(new Dimension(760, 500));
		setPreferredSize(new Dimension(760, 500));
		PanelHead.setLayout(new GridBagLayout());		
		PanelHead.setBorder(new TitledBorder("Search"));
		PanelHead.setMinimumSize(new Dimension(740, 105));
		PanelHead.setPreferredSize(new Dimension(740, 105));
		PanelHead.setAutoscrolls(true);
		cmdSearch.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdSearch.setText("Search");
		cmdSearch.setMaximumSize(new Dimension(80, 20));
		cmdSearch.setMinimumSize(new Dimension(80, 20));
		cmdSearch.setPreferredSize(new Dimension(80, 20));
		cmdSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSearchActionPerformed(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints1;		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(cmdSearch, gridBagConstraints1);		
		cmdClear.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdClear.setText("Clear All");
		cmdClear.setMaximumSize(new Dimension(80, 20));
		cmdClear.setMinimumSize(new Dimension(80, 20));
		cmdClear.setPreferredSize(new Dimension(80, 20));
		cmdClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelHead.add(cmdClear, gridBagConstraints1);
		PanelFromDate.setLayout(new GridBagLayout());		
		lblFromDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblFromDate.setText("From Date :");
		lblFromDate.setMaximumSize(new Dimension(70, 16));
		lblFromDate.setMinimumSize(new Dimension(70, 16));
		lblFromDate.setPreferredSize(new Dimension(70, 16));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
		PanelFromDate.add(lblFromDate, gridBagConstraints1);
		txtFromDate.setBackground(new Color(255, 255, 204));
		// Both date fields are read-only, so their text comes only from the date picker buttons
		// (as dd/MM/yyyy) or is emptied by the clear buttons; setTableData relies on that format.
		txtFromDate.setEditable(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 66;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 4);		
		PanelFromDate.add(txtFromDate, gridBagConstraints1);
		cmdFromDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdFromDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdFromDate.setToolTipText("Select From Date");
		cmdFromDate.setBorder(null);		
		cmdFromDate.setPreferredSize(new Dimension(20, 20));
		cmdFromDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdFromDateActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		PanelFromDate.add(cmdFromDate, gridBagConstraints1);
		cmdClearFromDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdClearFromDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearFromDate.setToolTipText("Clear From Date");
		cmdClearFromDate.setBorder(null);
		cmdClearFromDate.setMaximumSize(new Dimension(20, 20));
		cmdClearFromDate.setMinimumSize(new Dimension(20, 20));
		cmdClearFromDate.setPreferredSize(new Dimension(20, 20));
		cmdClearFromDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearFromDateActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		PanelFromDate.add(cmdClearFromDate, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(2, 7, 2, 17);
		PanelHead.add(PanelFromDate, gridBagConstraints1);		
		PanelToDate.setLayout(new GridBagLayout());		
		lblToDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblToDate.setText("To Date :");
		lblToDate.setMaximumSize(new Dimension(70, 16));
		lblToDate.setMinimumSize(new Dimension(70, 16));
		lblToDate.setPreferredSize(new Dimension(70, 16));		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
		PanelToDate.add(lblToDate, gridBagConstraints1);
		
		txtToDate.setBackground(new Color(255, 255, 204));
		txtToDate.setEditable(false);		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.ipadx = 66;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 4);		
		PanelToDate.add(txtToDate, gridBagConstraints1);        
		cmdToDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\calendar.gif"));
		cmdToDate.setBorder(null);		
		cmdToDate.setMaximumSize(new Dimension(20, 20));
		cmdToDate.setMinimumSize(new Dimension(20, 20));
		cmdToDate.setPreferredSize(new Dimension(20, 20));
		cmdToDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdToDateActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		PanelToDate.add(cmdToDate, gridBagConstraints1);
		cmdClearToDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdClearToDate.setIcon(new ImageIcon("C:\\dcs-java\\icons\\no_calendar.gif"));
		cmdClearToDate.setToolTipText("Clear ToDate");
		cmdClearToDate.setBorder(null);
		cmdClearToDate.setMaximumSize(new Dimension(20, 20));
		cmdClearToDate.setMinimumSize(new Dimension(20, 20));
		cmdClearToDate.setPreferredSize(new Dimension(20, 20));
		cmdClearToDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdClearToDateActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		PanelToDate.add(cmdClearToDate, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(2, 7, 2, 17);
		PanelHead.add(PanelToDate, gridBagConstraints1);
		PanelCombos.setLayout(new GridBagLayout());		
		lblDepot.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblDepot.setText("Depot :");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelCombos.add(lblDepot, gridBagConstraints1);		
		cboDepot.setFont(new Font("Dialog", Font.PLAIN, 12));
		cboDepot.setMaximumRowCount(3);
		cboDepot.setMaximumSize(new Dimension(90, 20));
		cboDepot.setMinimumSize(new Dimension(90, 20));
		cboDepot.setPreferredSize(new Dimension(90, 20));
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelCombos.add(cboDepot, gridBagConstraints1);
		lblEqCat.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblEqCat.setText("Equip Category :");
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelCombos.add(lblEqCat, gridBagConstraints1);
		cboEquipCategory.setFont(new Font("Dialog", Font.PLAIN, 12));
		cboEquipCategory.setMaximumRowCount(4);
		cboEquipCategory.setMaximumSize(new Dimension(90, 20));
		cboEquipCategory.setMinimumSize(new Dimension(90, 20));
		cboEquipCategory.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelCombos.add(cboEquipCategory, gridBagConstraints1);
		lblJobType.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblJobType.setText("Job Type :");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelCombos.add(lblJobType, gridBagConstraints1);
		cboJobType.setFont(new Font("Dialog", Font.PLAIN, 12));
		cboJobType.setMaximumRowCount(3);
		cboJobType.setMaximumSize(new Dimension(90, 20));
		cboJobType.setMinimumSize(new Dimension(90, 20));
		cboJobType.setPreferredSize(new Dimension(90, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		PanelCombos.add(cboJobType, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		PanelHead.add(PanelCombos, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(PanelHead, gridBagConstraints1);
		jPanel4.setLayout(new GridBagLayout());		
		jPanel4.setBorder(new TitledBorder("Unassigned Jobs"));
		jScrollPane1.setBorder(null);
		jScrollPane1.setAutoscrolls(true);
		tblJobs.setBorder(new BevelBorder(BevelBorder.RAISED));
		// Every entry of canEdit is false, so no cell can be edited; the column order here (Job
		// Serial at 6, Job Number at 7) must match the strArr indices in setTableData and the
		// hidden index in TidyJobsTable.
		tblJobs.setModel(new DefaultTableModel(
			new Object [][] {},
			new String [] {
				"Depot","Schedule Date", "Category", "Plant Code","Plant Description","Job","Job Serial","Job Number"
			}
		) {
			boolean[] canEdit = new boolean [] {
				false,false, false, false, false, false, false,false
			};
			
			public boolean isCellEditable(int rowIndex, int columnIndex) 
			{
				return canEdit [columnIndex];
			}
		});
		
		tblJobs.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Every click is routed to tblJobsMouseClicked, which acts only on double-clicks.
		tblJobs.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblJobsMouseClicked(evt);
			}
		});
		
		jScrollPane1.setViewportView(tblJobs);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 327;
		gridBagConstraints1.ipady = -249;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.8;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jPanel4.add(jScrollPane1, gridBagConstraints1);
		jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel5.setText("No of Unassigned Jobs:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 7;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jPanel4.add(jLabel5, gridBagConstraints1);
		lblCount.setBackground(new Color(255, 255, 204));
		lblCount.setHorizontalAlignment(SwingConstants.CENTER);
		lblCount.setBorder(new LineBorder(new Color(0, 0, 0)));
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 38;
		gridBagConstraints1.ipady = 18;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jPanel4.add(lblCount, gridBagConstraints1);
		cmdConstructWorkList.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdConstructWorkList.setText("Add To WorkList");
		cmdConstructWorkList.setMaximumSize(new Dimension(123, 20));
		cmdConstructWorkList.setMinimumSize(new Dimension(123, 20));
		cmdConstructWorkList.setPreferredSize(new Dimension(123, 20));
		cmdConstructWorkList.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdConstructWorkListActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 37;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jPanel4.add(cmdConstructWorkList, gridBagConstraints1);
		cmdtAdvance.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdtAdvance.setText("ADVANCE >>>");
		cmdtAdvance.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdtAdvanceActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipady = -6;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jPanel4.add(cmdtAdvance, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 10;
		gridBagConstraints1.ipady = 10;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(jPanel4, gridBagConstraints1);
		jBottomPanel.setLayout(new GridBagLayout());		
		jBottomPanel.setBorder(new TitledBorder("Jobs in Work List"));
		jScrollPaneBottom.setBorder(null);
		// Declared identically to the upper model so a row vector taken from one model fits the
		// other unchanged.
		tblMakeWorkList.setModel(new DefaultTableModel(
			new Object [][] {},
			new String [] {
				"Depot","Schedule Date", "Category", "Plant Code","Plant Description","Job","Job Serial","Job Number"
			}
		) {
			boolean[] canEdit = new boolean [] {
				false,false, false, false, false, false, false,false
			};
			
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		
		// Routes clicks to tblMakeWorkListMouseClicked, which reacts only to the right button.
		tblMakeWorkList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblMakeWorkListMouseClicked(evt);
			}
		});
		
		jScrollPaneBottom.setViewportView(tblMakeWorkList);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 327;
		gridBagConstraints1.ipady = -249;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.8;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jBottomPanel.add(jScrollPaneBottom, gridBagConstraints1);
		jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel6.setText("No of Jobs in Work List:");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jBottomPanel.add(jLabel6, gridBagConstraints1);

		lblBottomCount.setBackground(new Color(255, 255, 204));
		lblBottomCount.setHorizontalAlignment(SwingConstants.CENTER);
		lblBottomCount.setBorder(new LineBorder(new Color(0, 0, 0)));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 38;
		gridBagConstraints1.ipady = 18;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jBottomPanel.add(lblBottomCount, gridBagConstraints1);

		cmdNewWorkList.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdNewWorkList.setText("Make New WorkList");
		cmdNewWorkList.setMaximumSize(new Dimension(142, 20));
		cmdNewWorkList.setMinimumSize(new Dimension(142, 20));
		cmdNewWorkList.setPreferredSize(new Dimension(142, 20));
		cmdNewWorkList.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdNewWorkListActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jBottomPanel.add(cmdNewWorkList, gridBagConstraints1);
		jLabel61.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabel61.setText("Assign To :");
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jBottomPanel.add(jLabel61, gridBagConstraints1);
		cboEngineer.setFont(new Font("Dialog", Font.PLAIN, 12));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 89;
		gridBagConstraints1.ipady = -5;
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		jBottomPanel.add(cboEngineer, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 10;
		gridBagConstraints1.ipady = 10;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jBottomPanel, gridBagConstraints1);
		
		// Sizes the frame from the preferred sizes above; setDefaults then records this height.
		pack();
	}
	private void tblJobsMouseClicked(java.awt.event.MouseEvent evt)
	{                                     
		// A double-click moves every selected row at once, the same as the Add To WorkList button.
		if (evt.getClickCount() == 2)
		{          
			Integer  li_int = new Integer(this.tblJobs.getSelectedRowCount());
			
			int selRows2[] = new int[this.tblJobs.getSelectedRowCount()];
			
			// The selected view indices are used directly as model indices, which holds because
			// the table has no sorter.
			selRows2 = this.tblJobs.getSelectedRows();
					
			//Moving the selected records to the Make New Work List  Table imidietly 
			this.addDataToBottomTable(selRows2); 
			
			// The loop re-reads the selection on each pass and removes its first row. Removing a
			// row shifts the later rows up, and JTable updates its selection to match, so the
			// saved indices would go stale. For example, with rows 2 and 5 selected, the first
			// pass removes 2, the remaining selection becomes 4, and the second pass removes that.
			for (int i=0 ; i < selRows2.length; i++)
			{			
				int curselRows[] = new int[this.tblJobs.getSelectedRowCount()];
				
				curselRows = this.tblJobs.getSelectedRows();
				
				if (this.tblJobs.getSelectedRowCount() == 0)
					break;
				
				// The row is removed only after addDataToBottomTable has already read it from
				// defModel.
				this.defModel.removeRow(curselRows[0]);
				
			}
			
			//  Update the row counts
			this.updateTotalRows();
			
		}
	}              
	private void cmdClearToDateActionPerformed(java.awt.event.ActionEvent evt) 
	{                                               
		this.txtToDate.setText("");
	}                                              
	private void cmdClearFromDateActionPerformed(java.awt.event.ActionEvent evt) 
	{                                                 
		this.txtFromDate.setText("");
	}                                                
	private void cmdFromDateActionPerformed(java.awt.event.ActionEvent evt) {
		// The picker's Date becomes a dd/MM/yyyy string through setDateFormat.
		this.txtFromDate.setText(this.setDateFormat(DCSDatePicker.pickDate()));
	}               
	private void cmdToDateActionPerformed(java.awt.event.ActionEvent evt)
	{                                           
		this.txtToDate.setText(this.setDateFormat(DCSDatePicker.pickDate()));
	}     
	private void cmdNewWorkListActionPerformed(java.awt.event.ActionEvent evt) 
	{                                               
		//  Check for records in TblMakeWorkList the In Line Table
		//  If theres no records display informative message
		
		String strtxt = this.cboEngineer.getSelectedItem().toString();
		// The engineer key is looked up before the empty-table check; "ALL ENGINEERS" maps to -1,
		// which is treated as no engineer chosen.
		Integer li_reId = new Integer(this.mhm_Engineer.get(strtxt).toString());
		
		System.out.println("ZZ : Engineer Serial - " + li_reId.intValue());
				
		
		
		// Checks run in order: an empty lower table is reported first, and only then a missing
		// engineer.
		if (this.defModelBottom.getRowCount() == 0)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "No Jobs present.");
			this.cmdConstructWorkList.requestFocus();
		}//  User must select an Engineer to assign to
		else if (li_reId.intValue() == -1)
		{
			javax.swing.JOptionPane.showMessageDialog(this, "Please Select An Engineer.");
			this.cboEngineer.requestFocus();
		}
		else
		{ 								
			//  Collect all the JOB Serials from the movedTable Model		
			
			int iColID = this.getColumnID("Job Serial");
			
			String strMovedJobSerials = "";
			// Builds the serial list from the hidden Job Serial column of the model. For example,
			// rows with serials 12, 15 and 40 give "12,15,40," before the trailing comma is
			// trimmed.
			for (int i=0; i < this.tblMakeWorkList.getRowCount(); i++)
			{		  		
				String strStore = this.defModelBottom.getValueAt(i, iColID).toString(); 
				strMovedJobSerials = strMovedJobSerials + strStore +  ",";										
			}
			
			//  trim last ',' from Serial string
			StringBuffer sbTrimEndString = new StringBuffer(strMovedJobSerials);
			// Drops the final comma, giving "12,15,40" in the example; the row count is not zero
			// here, so the string is never empty at this point.
			sbTrimEndString.delete(sbTrimEndString.length()-1,sbTrimEndString.length());
			String trimmedJobSerials = sbTrimEndString.toString();
			System.out.println("ZZ : Collection of Job Serials - " + trimmedJobSerials);	
			
			try
			{
				//Create the New_WorkList 
				Integer  li_intWKno = new Integer(this.makeNewWorkList(trimmedJobSerials));
				
				System.out.println("ZZ : Worklist MADE!! [" + li_intWKno.toString() + "]");
				// The lower table is cleared only after makeNewWorkList returns a number; if it
				// throws, the jobs stay staged and only the error description is shown.
				javax.swing.JOptionPane.showMessageDialog(this, "New Work List Number = " + li_intWKno.toString());				
				// clear the bottom table once finished with
				this.clearBottomTable();
				//  Print Worksheets for new worklist
				System.out.println("ZZ : Trying to Print Worklist");
				// Printing runs after the table is cleared, then the engineer combo returns to
				// index 0, which is the "ALL ENGINEERS" entry added first by loadEngineer.
				this.printWorkList(li_intWKno);
				// Revert back to select all engineers
				this.cboEngineer.setSelectedIndex(0);
			}
			catch (DCException e)
			{
				javax.swing.JOptionPane.showMessageDialog(this, e.getDescription());
			}	
		}
	}              
	
	//  Prints the work list and, when the report returns 1, 
	//  a job sheet for every job in the work list
	private void printWorkList(int jlistnumber)
	{		
		// The int returned by the work list report decides whether job sheets follow; only 1
		// triggers them.
		int typeOfprinting = new rptWorklist().printReport(jlistnumber, SystemInfo.DEPOT_LOGGED_IN);			
		if (typeOfprinting == 1)
		{
			// Fetches the jobs now carrying this work list number at the logged-in depot, using
			// the same getJobListCriteria call that feeds the search.
			String strWhere = " and location = " + SystemInfo.DEPOT_LOGGED_IN +
							" and work_list = " + jlistnumber;
			
			List jobsInList = new Vector();
			Job job = new Job();
			jobsInList = job.getJobListCriteria(strWhere);
			
			// Prints one job sheet per returned job, by serial, without a dialog for each.
			for (int i=0; i< jobsInList.size();i++)
			{
				JobList jl = new JobList();
				jl = (JobList)jobsInList.get(i);
						
				int iJobSerial = jl.getSerial();
				
				rptJobSheet jsrpt = new rptJobSheet();
				jsrpt.printReportWithoutDialog(iJobSerial);
				
				jsrpt = null;
				job = null;
				jl = null;
			}
			
			jobsInList = null;
		}
	}
	
	private void mnuRemoveActionPerformed(java.awt.event.ActionEvent evt) 
	{                                              
		//To remove one recored from make new work list then add it back to the selected tbIJobs table
		
		if (this.tblMakeWorkList.getSelectedRowCount() == 1)
		{
			// With exactly one row selected, that row is appended at the end of the upper table
			// and then removed from the lower one.
			int slRow = this.tblMakeWorkList.getSelectedRow();
			
			// The row vector is read from the lower model before removeRow, so the same eight
			// values go back into the upper model.
			this.defModel.insertRow(this.tblJobs.getRowCount(),this.defModelBottom.getDataVector().elementAt(slRow));
			this.defModelBottom.removeRow(slRow);
		}
		else if (this.tblMakeWorkList.getSelectedRowCount() > 1)
		{				
			// With several rows selected, only the first selected row is moved back per menu use;
			// the others remain in the work list.
			int selRows[] = new int[this.tblMakeWorkList.getSelectedRowCount()];
			selRows = this.tblMakeWorkList.getSelectedRows();				
			//Move the record from the new Work List table to the Selected Job Table
			this.defModel.insertRow(this.tblJobs.getRowCount(),this.defModelBottom.getDataVector().elementAt(selRows[0]));
			this.defModelBottom.removeRow(selRows[0]);
		}
		
		// Both labels are refreshed because a row has left one table and entered the other.
		this.updateTotalRows() ;
		//update the Row in Make New Work List Table
		this.updateTotalRowsOfBottomTable();
		
	}                                             
	
	private void mnuRemoveAllActionPerformed(java.awt.event.ActionEvent evt) {
		//To remove all record from Make New Work List Table
		for (int i=0; i < this.tblMakeWorkList.getRowCount(); i++)
		{
			// Each row of the lower table is appended to the end of the upper table in its current
			// order, before clearBottomTable empties the lower model in one step.
			int rowCount = 0;
			rowCount = this.tblJobs.getRowCount();
			this.defModel.insertRow(rowCount,this.defModelBottom
					.getDataVector().elementAt(i));
		}
		// clearBottomTable also refreshes the lower count; the upper count is refreshed just
		// below.
		this.clearBottomTable() ;
		//update the row count of the jobs table
		this.updateTotalRows() ;
	}                                                 
	
	private void tblMakeWorkListMouseClicked(java.awt.event.MouseEvent evt) {
		// BUTTON3 is the right mouse button; the menu appears at the click point only when there
		// is at least one row that could be removed.
		if (new Integer(evt.getButton()).intValue() == evt.BUTTON3)
		{
			if (this.defModelBottom.getRowCount() > 0)
				this.popMenuBottomTable.show(this.tblMakeWorkList,evt.getX(),evt.getY());
		}                 
	}                                                
	private void cmdConstructWorkListActionPerformed(java.awt.event.ActionEvent evt) 
	{                                                    
		// to make the work list               
		Integer  li_int = new Integer(this.tblJobs.getSelectedRowCount());
		
		// Same flow as the double-click in tblJobsMouseClicked: copy the selected rows into the
		// lower table, then remove them one by one from the upper table.
		int selRows[] = new int[this.tblJobs.getSelectedRowCount()];
		
		selRows = this.tblJobs.getSelectedRows();
	
		//Add the Selected records to the Make New Work List   Table imidietly
		this.addDataToBottomTable(selRows);  
		
		// Re-reading the selection each pass keeps the removed index valid after earlier removals
		// shift the rows; the loop stops early once nothing is selected.
		for (int i=0 ; i < selRows.length; i++  )
		{			
			int selRows2[] = new int[this.tblJobs.getSelectedRowCount()];
			
			selRows2 = this.tblJobs.getSelectedRows();
			
			if (this.tblJobs.getSelectedRowCount() == 0)
				break;
			
			this.defModel.removeRow(selRows2[0]);
			
		}
		
		//  Update the row counts
		this.updateTotalRows();
	}                                                   
	
	private void cmdtAdvanceActionPerformed(java.awt.event.ActionEvent evt) {
		// The test uses the text that hideBottom sets, so the button's label also acts as the
		// panel's visible state.
		if (this.cmdtAdvance.getText() == "Advance >>>")
			this.makeBottomVisible();
		else
			this.hideBottom();
		
		
	}                                                 
	private void cmdClearActionPerformed(java.awt.event.ActionEvent evt) 
	{                                        
		// CLEARING THE MAIN TABLE AND THE BOTTOM TABLE
		this.clearTable();
		// Clearing the lower table too discards any jobs staged for a work list, not only the
		// search results.
		this.clearBottomTable();
	}      				
	
	private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt)
	{                                          
		// To Search the records
		//  Clear the table 
		this.clearTable();
		// A new search discards both tables, reloads the upper one from the database, and opens
		// the lower section ready for staging.
		this.clearBottomTable();
		this.setTableData();
		this.makeBottomVisible();

	}                                       
	
	/**
	 * Fills the engineer combo with "ALL ENGINEERS" first, then each engineer by name, recording
	 * name to nsuk in mhm_Engineer for later lookup.
	 */
	private void loadEngineer()
	{
		//Used to load engineers
		String strWhereClause="";
		String strOrderBy ="";			
		
		// The SQL text passed to LoadList is held in strOrderBy; strWhereClause is not used.
		strOrderBy ="Select * from ws_engineer order by name";
		try
		{
			List Engineerlst = Engineer.LoadList(strOrderBy);
			String strAll = "ALL ENGINEERS";
			this.cboEngineer.addItem(strAll);  
			Integer li_int = new Integer(-1);
			// -1 is the marker that cmdNewWorkListActionPerformed rejects as "no engineer
			// selected".
			this.mhm_Engineer.put(strAll, li_int);
			for (int i=0; i<Engineerlst.size();i++ )
			{
				Engineer engineer = new Engineer();
				engineer=(Engineer)Engineerlst.get(i);     
				this.cboEngineer.addItem(engineer.getString("name"));
				
				li_int = new Integer(engineer.getInt("nsuk"));
				// Names are the map keys, so two engineers with the same name share one key and
				// both resolve to the nsuk put last.
				this.mhm_Engineer.put(engineer.getString("name"),li_int);		                                                              		          
			}
		}
		catch(SQLException e)
		{
			javax.swing.JOptionPane.showMessageDialog(null,e.getMessage());
		}
	}
	/**
	 * Depots are loaded the same way, keyed by description and mapped to their code.
	 */
	private void loadDepot()
	{
		
		//Used to load depots
		String strWhereClause="";
		String strOrderBy ="";				
		strOrderBy ="Select * from depot order by descr";
		
		try
		{
			List Depotlst = Depot.LoadList(strOrderBy);
			String strAll = "ALL DEPOTS";
			this.cboDepot.addItem(strAll);
			Integer li_int = new Integer(-1);
			// -1 tells setTableData to add no location filter.
			this.mhm_Depot.put(strAll, li_int);
			for (int i=0; i<Depotlst.size();i++ )
			{
				Depot depotEt = new Depot();
				depotEt= (Depot)Depotlst.get(i);      
				this.cboDepot.addItem(depotEt.getDescr());
				
				li_int = new Integer(depotEt.getCod());
				this.mhm_Depot.put(depotEt.getDescr(),li_int);		                                                              		          
			}
			
		}
		catch(SQLException e)
		{
			javax.swing.JOptionPane.showMessageDialog(null,e.getMessage());
		}
		
		// Selects the logged-in depot by description and hides the control. If that description is
		// not among the loaded items, the non-editable combo keeps "ALL DEPOTS" selected and
		// searches cover every depot.
		this.cboDepot.setSelectedItem(SystemInfo.DEPOT_DESCRIPTION) ;
		this.lblDepot.setVisible(false);
		this.cboDepot.setVisible(false);
		
	}
	
	
	/**
	 * Adds "ALL CATEGORIES" plus one entry per category description, mapped to its nsuk for the
	 * equip_category filter.
	 */
	private void loadEquipmentCategory()
	{
		//Used to load equpment Category
		String strWhereClause="";
		String strOrderBy ="";				
		strOrderBy ="Select * from ws_equip_category order by description";
		
		try
		{
			Vector vecEq = new Vector();
			List Eqlst = EquipmentCategory.LoadList(strOrderBy);
			String strAll = "ALL CATEGORIES";
			this.cboEquipCategory.addItem(strAll);  
			Integer li_int = new Integer(-1);
			this.mhm_EquipCategory.put(strAll, li_int);
			for (int i=0; i<Eqlst.size();i++ )
			{
				EquipmentCategory Eq = new EquipmentCategory();
				Eq=(EquipmentCategory)Eqlst.get(i);      
				this.cboEquipCategory.addItem(Eq.getString("description"));
				
				li_int = new Integer(Eq.getInt("nsuk"));
				this.mhm_EquipCategory.put(Eq.getString("description"),li_int);		                                                              		          
			}
		}
		catch(SQLException e)
		{
			javax.swing.JOptionPane.showMessageDialog(null,e.getMessage());
		}
	}
	/**
	 * Same pattern as loadEquipmentCategory, for job types; "ALL JOBS" maps to -1.
	 */
	private void loadJobTypes()
	{
		//Used to load job types
		String strWhereClause="";
		String strOrderBy ="";				
		strOrderBy ="Select * from ws_job_type order by description";
		Vector vecEq = new Vector();
		try
		{
			
			List Eqlst = JobType.LoadList(strOrderBy);
			String strAll = "ALL JOBS";
			this.cboJobType.addItem(strAll);  
			Integer li_int = new Integer(-1);
			this.mhm_JobType.put(strAll, li_int);
			for (int i=0; i<Eqlst.size();i++ )
			{
				JobType Eq = new JobType();
				Eq=(JobType)Eqlst.get(i);      
				this.cboJobType.addItem(Eq.getString("description"));
				
				li_int = new Integer(Eq.getInt("nsuk"));
				// Descriptions are keys, so duplicate descriptions collapse to the nsuk added
				// last.
				this.mhm_JobType.put(Eq.getString("description"),li_int);
				Eq = null;
				li_int = null;
			}
		}
		catch(SQLException e)
		{
			javax.swing.JOptionPane.showMessageDialog(null,e.getMessage());
		}
		vecEq = null;
	}	
	
	
	/**
	 * Replaces both models with fresh, empty ones holding seven capitalised column names and no
	 * Job Number column. It also drops the read-only overrides that the models from initComponents
	 * have.
	 */
	private void setTableModel()
	{
		this.defModel = new DefaultTableModel();
		this.defModelBottom = new DefaultTableModel();
		
		//Add column to selected Job table
		this.defModel.addColumn("DEPOT");
		this.defModel.addColumn("SCHEDULE DATE");
		this.defModel.addColumn("CATEGORY");	
		this.defModel.addColumn("PLANT CODE");
		this.defModel.addColumn("PLANT DESCR");
		this.defModel.addColumn("JOB");	
		this.defModel.addColumn("JOB SERIAL");	
		
		this.tblJobs.setModel(this.defModel);
		
		//Add column to re-order or make new work list table		
		this.defModelBottom.addColumn("DEPOT");
		this.defModelBottom.addColumn("SCHEDULE DATE");
		this.defModelBottom.addColumn("CATEGORY");	
		this.defModelBottom.addColumn("PLANT CODE");
		this.defModelBottom.addColumn("PLANT DESCR");
		this.defModelBottom.addColumn("JOB");	
		this.defModelBottom.addColumn("JOB SERIAL");	
		
		this.tblMakeWorkList.setModel(this.defModelBottom);
		
	}
	/**
	 * Empties the upper model and refreshes its count label to 0.
	 */
	private void clearTable()
	{
		//Clear selected Job table
		this.defModel.setNumRows(0);
		this.updateTotalRows() ;
		
	}
	/**
	 * Empties the lower model and refreshes its count label to 0.
	 */
	private void clearBottomTable()
	{
		//Clear make New Workd List
		this.defModelBottom.setNumRows(0);
		this.updateTotalRowsOfBottomTable();
		
	}
	/**
	 * The label shows the model row count, which includes the rows whose Job Serial column is
	 * hidden.
	 */
	private void updateTotalRows()
	{
		Integer li_tot = new Integer(this.defModel.getRowCount());
		this.lblCount.setText(li_tot.toString());
	}
	private void updateTotalRowsOfBottomTable()
	{
		Integer li_tot = new Integer(this.defModelBottom.getRowCount());
		this.lblBottomCount.setText(li_tot.toString());
	}			
	/**
	 * Searches the lower model's column names, not the view, so it still finds the hidden Job
	 * Serial column at index 6.
	 */
	private int getColumnID(String nameofField)
	{
		int colID = 0;
		
		for (int i=0; i<this.defModelBottom.getColumnCount(); i++)
		{
			String strColName = this.defModelBottom.getColumnName(i).trim();
			
			// Names are compared by reference; the call passes a literal and the names come from
			// the literals in initComponents, which is what lets this match.
			if (strColName == nameofField)
			{
				colID = i;
				break;
			}
			
		}
		
		// Returns 0, the Depot column, when no name matches.
		return colID;
	}	
	
	private void addDataToBottomTable(int[] selRows)
	{
		// Inserts at index i from the top, so the newly added rows appear first, in selection
		// order, ahead of rows added earlier.
		for (int i=0; i < selRows.length; i++)
		{                   
			//  Copy the selected records to the Make New work List Table
			this.defModelBottom.insertRow(i,this.defModel.getDataVector().elementAt(selRows[i]));
		}
		
		this.updateTotalRowsOfBottomTable();

	}
	
	/**
	 * Builds a where clause from the filters, fetches matching jobs through Job.getJobListCriteria
	 * and loads them into the upper table.
	 */
	private void setTableData()
	{
		Job j = null;
		//Get all record from Job Table for criteria
		String strWhere="";
		// Base filter: status 1 and no work list (null or 0). Each filter below is appended only
		// when its value is set.
		strWhere=strWhere+" and J.status = 1 and (J.work_list is null or J.work_list = 0)";
	
		
		
		String strLocation = this.cboDepot.getSelectedItem().toString();				
		// The combo text is mapped back to its key; -1 from an "ALL" entry leaves that filter out.
		// With depot 3 and job type 5 chosen, the clause gains " and J.location = 3 and J.job_type
		// = 5".
		Integer li_iLocation = new Integer(this.mhm_Depot.get(strLocation).toString());
		
		if(li_iLocation.intValue() != -1 )
		{
			strWhere  =  strWhere + " and J.location = " + li_iLocation.intValue();   
		}	
		String strEquipCat = this.cboEquipCategory.getSelectedItem().toString();				
		Integer li_EquipCat = new Integer(this.mhm_EquipCategory.get(strEquipCat).toString());
		
		if(li_EquipCat.intValue() != -1)
		{
			strWhere  =  strWhere + " and ET.equip_category = " + li_EquipCat.intValue();
		}	
		String strJobType = this.cboJobType.getSelectedItem().toString();				
		Integer li_JobType = new Integer(this.mhm_JobType.get(strJobType).toString());
		
		if(li_JobType.intValue() != -1)
		{
			strWhere  =  strWhere + " and J.job_type = " + li_JobType.intValue();
		}				
		// The dates are put into the SQL as the quoted dd/MM/yyyy text from the date fields; an
		// empty field adds no bound.
		StringBuffer  strFromDate =new StringBuffer( this.txtFromDate.getText().trim());
		if(strFromDate.length() != 0)
		{
			strWhere  =  strWhere + " and J.scheduled_date >= '" + strFromDate.toString() + "'";
		}				
		StringBuffer  strToDate =new StringBuffer( this.txtToDate.getText().trim());
		if(strToDate.length() != 0)
		{
			strWhere  =  strWhere + " and J.scheduled_date <= '" + strToDate.toString() + "'";
		}
		List vctjobl = new Vector();
		
		//  WE USE JOB LIST VO OBJECT
		j = new Job();
		// iCol matches the eight model columns, and strArr is reused for each row because addRow
		// copies the array into a new row.
		vctjobl = j.getJobListCriteria(strWhere);
		int iCol = 8;
		
		String[] strArr = new String[iCol];		
		
		//set the data into the Table
		this.clearTable();        
		
		for (int i=0; i < vctjobl.size(); i++)
		{
			
			
			JobList jl = new JobList();
			
			jl=(JobList)vctjobl.get(i);   
			
			strArr[0] = jl.getLocationDescription().trim(); //depot
			strArr[1] = jl.getScheduledDate();  // scheduled date
			strArr[2] = jl.getEquipmentCategory().trim();
			// The Plant Code cell joins getPDesc and getPlantReg with "/".
			strArr[3] = new String (jl.getPDesc() + "/" + jl.getPlantReg()); // the plant resgistration number
		
			strArr[4] = jl.getPlantDescription().trim() ;  // plant description			
			
			strArr[5] = jl.getJobTypeDescription().trim();
			strArr[6] = new Integer(jl.getSerial()).toString();
			strArr[7] = new Integer(jl.getJobNumber()).toString();
			
			// Index 6 carries the serial used to build the work list and index 7 the job number,
			// matching the column order from initComponents.
			this.defModel.addRow(strArr);					
		}		
		// To UPdate the selected job table Lable						
		this.updateTotalRows();		
	}	
	
	//  Creates a new work list for the selected engineer and assigns the given job serials to it
	private int makeNewWorkList(String strMovedJobSerialsList) throws DCException
	{	 
		// Sets location to the logged-in depot, created_by to the logged-in engineer and
		// assigned_to to the combo's engineer, then hands the serial list over.
		System.out.println("ZZ : Making a new WorkList");
		
		//  create the WorkList object
		WorkList wl = new WorkList();
		//  Set the Location of the Worklist first
		wl.setInteger("location",SystemInfo.DEPOT_LOGGED_IN);	
		// Logged in Engineer ( THE CREATOR )
		wl.setInteger("created_by", WorkshopGlobals.ENGINEER_SERIAL);	 
		// Engineer selected from cboEngineer ( THE ASSIGNEE )
		String strtxt = this.cboEngineer.getSelectedItem().toString();
		Integer li_reId = new Integer(this.mhm_Engineer.get(strtxt).toString());
		wl.setInteger("assigned_to",li_reId);  
		
		try
		{
			System.out.println("ZZ : Call AssignJobstoNewWorkList()");
			// The int returned here is used by the caller as the new work list number; a
			// DCException is rethrown unchanged to the caller.
			return wl.AssignJobstoNewWorkList(strMovedJobSerialsList,WorkshopGlobals.ENGINEER_SERIAL);
		}
		catch(DCException e)
		{
			 throw e;
		}
	}   	
	
	/**
	 * Formats as dd/MM/yyyy; for example day 5 of month 3 becomes "05/03/" followed by the
	 * four-digit year, the form setTableData quotes into the query.
	 */
	private String setDateFormat(Date date1)
	{
		SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
		return format1.format(date1).trim() ;		
	}	
		
}
