/*
 * Lets a user search one depot's work lists, view the jobs on a chosen list, preview or print the
 * list, and mark it complete. A search built from the filter panel, or a quick fetch by number,
 * produces a query on ws_work_list that is always limited to SystemInfo.DEPOT_LOGGED_IN and is
 * loaded into the upper table. Clicking a work list row loads its jobs into the lower table
 * through Job.getJobListCriteria. Double-clicking a job opens an editor that this form observes,
 * so update() can reload the jobs. mi_WorkListNumber ties those steps together as the list being
 * shown.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.WorkShopUI.Reports.rptJobSheet;
import ie.galrirel.WorkShopUI.Reports.rptWorklist;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.Job;
import ie.galrirel.workshop.JobList;
import ie.galrirel.workshop.TaskStatus;
import ie.galrirel.workshop.WorkList;
import ie.galrirel.workshop.WorkshopGlobals;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Implements Observer so a job editor opened from the jobs table can call update() after a change,
 * which reloads the jobs for the current work list.
 */
public class frmWorkList extends JInternalFrame implements Observer
{
	/**
	 * Hold the models the two tables were built with in initComponents; the constructor captures
	 * them after that call, and every fill, clear and column lookup goes through these fields.
	 */
	private DefaultTableModel defModelWorkList, defModelJobs;
	/**
	 * Map each combo's display text to a key: -1 for the ALL entry, otherwise the row's nsuk.
	 * BuildSearchQuery turns the chosen text back into that key, so the combo text and the map key
	 * must stay identical.
	 */
	private HashMap mhm_Engineer, mhm_Status;
	/**
	 * mi_TotalJobs and mi_JobsUpdated are written by CompleteWorkList and read by its caller for
	 * the result message; mi_WorkListNumber is the list whose jobs update() reloads, set by a row
	 * click or by QuickFetch.
	 */
	private int mi_TotalJobs, mi_JobsUpdated, mi_WorkListNumber;
	/**
	 * Set true by QuickFetch and false by a search.
	 */
	private boolean mb_QuickFetchHappened;
	private JPanel PanelFrom;
	private JPanel PanelTo;
	private JPopupMenu PopupMenuWorkList;
	private JScrollPane ScrollPaneJobs;
	private JScrollPane ScrollPaneWorkList;
	private JToolBar ToolBar;
	private JComboBox cboEngineer;
	private JComboBox cboStatus;
	private JButton cmdClearAll;
	private JButton cmdClearFromDate;
	private JButton cmdClearToDate;
	private JButton cmdCompleteWorkList;
	private JButton cmdFetch;
	private JButton cmdFromDate;
	private JButton cmdPreviewWorkList;
	private JButton cmdPrintFullWorkList;
	private JButton cmdSearch;
	private JButton cmdToDate;
	private JPanel headPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel21;
	private JLabel jLabel3;
	private JLabel jLabel31;
	private JLabel jLabel4;
	private JLabel jLabel51;
	private JPanel jPanel2;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JLabel lblJobsCount;
	private JLabel lblWorkListCount;
	private JMenuItem mnuSelectJobs;
	private JTable tblJobs;
	private JTable tblWorkList;
	private JTextField txtFromDate;
	private JTextField txtQuickFetch;
	private JTextField txtToDate;


	/** Creates new form frmWorkList */
	public frmWorkList()
	{
		// Must run first, because every widget, including both tables and their models, is created
		// there.
		initComponents();

		// Creates the two lookup maps before the loaders below fill them. The setSize call in it
		// comes after pack() in initComponents, so 720x520 wins over the packed size.
		this.setDefaults();
		// Read back from the tables after initComponents, so the fields refer to the same models
		// the tables display.
		this.defModelJobs = (DefaultTableModel)this.tblJobs.getModel();
		this.defModelWorkList = (DefaultTableModel)this.tblWorkList.getModel();

		this.TidyJobsTable();
		this.loadEngineer();
		this.loadStatus();
	}

	private void setDefaults()
	{
		this.mhm_Engineer = new HashMap();
		this.mhm_Status = new HashMap();

		this.mb_QuickFetchHappened = false;
		this.setSize(720, 520);
	}

	/**
	 * Hides the Job Serial column (index 7 of the nine built in initComponents) by removing it
	 * from the table's column model only. The DefaultTableModel keeps all nine columns, so
	 * getJobsColumnID and getValueAt on the model still reach the serial. With any other column
	 * count nothing is removed.
	 */
	private void TidyJobsTable()
	{
		if (this.tblJobs.getColumnCount() == 9)
		{
			TableColumn tColumn = new TableColumn();
			tColumn = this.tblJobs.getColumnModel().getColumn(7);
			this.tblJobs.removeColumn(tColumn);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// Builds the popup menu, the search panel, the quick-fetch panel, the toolbar and the two
		// tables, then wires each listener to a private handler further down.
		this.PopupMenuWorkList = new JPopupMenu();
		this.mnuSelectJobs = new JMenuItem();
		this.headPanel = new JPanel();
		this.cboEngineer = new JComboBox();
		this.jLabel3 = new JLabel();
		this.cmdClearAll = new JButton();
		this.cmdSearch = new JButton();
		this.jLabel21 = new JLabel();
		this.cboStatus = new JComboBox();
		this.PanelFrom = new JPanel();
		this.jLabel2 = new JLabel();
		this.txtFromDate = new JTextField();
		this.cmdFromDate = new JButton();
		this.cmdClearFromDate = new JButton();
		this.PanelTo = new JPanel();
		this.jLabel31 = new JLabel();
		this.txtToDate = new JTextField();
		this.cmdToDate = new JButton();
		this.cmdClearToDate = new JButton();
		this.jPanel2 = new JPanel();
		this.jLabel1 = new JLabel();
		this.txtQuickFetch = new JTextField();
		this.cmdFetch = new JButton();
		this.ToolBar = new JToolBar();
		this.cmdPreviewWorkList = new JButton();
		this.cmdPrintFullWorkList = new JButton();
		this.cmdCompleteWorkList = new JButton();
		this.jPanel5 = new JPanel();
		this.ScrollPaneWorkList = new JScrollPane();
		this.tblWorkList = new JTable();
		this.jLabel51 = new JLabel();
		this.lblWorkListCount = new JLabel();
		this.jPanel6 = new JPanel();
		this.ScrollPaneJobs = new JScrollPane();
		this.tblJobs = new JTable();
		this.jLabel4 = new JLabel();
		this.lblJobsCount = new JLabel();

		// The popup holds one item. It appears on a right-click over the work list table and loads
		// the selected list's jobs.
		this.mnuSelectJobs.setText("View Jobs");
		this.mnuSelectJobs.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuSelectJobsActionPerformed(evt);
			}
		});

		this.PopupMenuWorkList.add(this.mnuSelectJobs);

		// Content pane grid: the toolbar spans row 0, the search panel sits at (0,1) and quick
		// fetch at (1,1), and the work lists (row 3) and jobs (row 4) each span both columns with
		// weighty 0.4, so they share the spare height equally.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Work List");
		this.headPanel.setLayout(new GridBagLayout());

		this.headPanel.setBorder(new TitledBorder("Search Work List"));
		this.headPanel.setMinimumSize(new Dimension(400, 85));
		this.headPanel.setPreferredSize(new Dimension(400, 85));
		this.cboEngineer.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cboEngineer.setMaximumRowCount(3);
		this.cboEngineer.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboEngineerActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.ipadx = 89;
		gridBagConstraints1.ipady = - 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(10, 0, 10, 10);
		this.headPanel.add(this.cboEngineer, gridBagConstraints1);

		this.jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel3.setText("Who :");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(10, 10, 10, 10);
		this.headPanel.add(this.jLabel3, gridBagConstraints2);

		this.cmdClearAll.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdClearAll.setText("Clear");
		this.cmdClearAll.setMaximumSize(new Dimension(80, 20));
		this.cmdClearAll.setMinimumSize(new Dimension(80, 20));
		this.cmdClearAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdClearAllActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 8;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.insets = new Insets(10, 10, 10, 10);
		this.headPanel.add(this.cmdClearAll, gridBagConstraints3);

		this.cmdSearch.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdSearch.setText("Search");
		this.cmdSearch.setMaximumSize(new Dimension(80, 20));
		this.cmdSearch.setMinimumSize(new Dimension(80, 20));
		this.cmdSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdSearchActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 8;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(0, 10, 10, 10);
		this.headPanel.add(this.cmdSearch, gridBagConstraints4);

		this.jLabel21.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel21.setText("Status :");
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(10, 0, 10, 10);
		this.headPanel.add(this.jLabel21, gridBagConstraints5);

		this.cboStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cboStatus.setMaximumRowCount(3);
		this.cboStatus.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboStatusActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 3;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.ipadx = 79;
		gridBagConstraints6.ipady = - 5;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.insets = new Insets(10, 0, 10, 0);
		this.headPanel.add(this.cboStatus, gridBagConstraints6);

		this.PanelFrom.setLayout(new GridBagLayout());

		this.PanelFrom.setMinimumSize(new Dimension(190, 30));
		this.PanelFrom.setPreferredSize(new Dimension(190, 30));
		this.jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel2.setText("From Date :");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		this.PanelFrom.add(this.jLabel2, gridBagConstraints7);

		this.txtFromDate.setBackground(new Color(255, 255, 204));
		// Read-only: a from date only arrives through the picker button or is removed by the clear
		// button, so the text is always empty or in the dd/MM/yyyy form written by setDateFormat.
		this.txtFromDate.setEditable(false);
		this.txtFromDate.setMinimumSize(new Dimension(80, 20));
		this.txtFromDate.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.insets = new Insets(0, 5, 0, 0);
		this.PanelFrom.add(this.txtFromDate, gridBagConstraints8);

		this.cmdFromDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		// The icons come from the classpath under /toolbarButtonGraphics, so those images must be
		// packaged with the form.
		this.cmdFromDate.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
		this.cmdFromDate.setToolTipText("Select From Date");
		this.cmdFromDate.setBorder(null);
		this.cmdFromDate.setMaximumSize(new Dimension(24, 24));
		this.cmdFromDate.setMinimumSize(new Dimension(24, 24));
		this.cmdFromDate.setPreferredSize(new Dimension(24, 24));
		this.cmdFromDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdFromDateActionPerformed(evt);
			}
		});

		this.PanelFrom.add(this.cmdFromDate, new GridBagConstraints());

		this.cmdClearFromDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdClearFromDate.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif")));
		this.cmdClearFromDate.setToolTipText("Clear From Date");
		this.cmdClearFromDate.setBorder(null);
		this.cmdClearFromDate.setMaximumSize(new Dimension(24, 24));
		this.cmdClearFromDate.setMinimumSize(new Dimension(24, 24));
		this.cmdClearFromDate.setPreferredSize(new Dimension(24, 24));
		this.cmdClearFromDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdClearFromDateActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		gridBagConstraints10.weightx = 1.0;
		this.PanelFrom.add(this.cmdClearFromDate, gridBagConstraints10);

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.insets = new Insets(0, 10, 0, 0);
		this.headPanel.add(this.PanelFrom, gridBagConstraints11);

		this.PanelTo.setLayout(new GridBagLayout());

		this.PanelTo.setMinimumSize(new Dimension(190, 30));
		this.PanelTo.setPreferredSize(new Dimension(190, 30));
		this.jLabel31.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel31.setText("To Date :");
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 0;
		this.PanelTo.add(this.jLabel31, gridBagConstraints12);

		this.txtToDate.setBackground(new Color(255, 255, 204));
		// Read-only for the same reason as the from date: only the picker and the clear button
		// change it.
		this.txtToDate.setEditable(false);
		this.txtToDate.setMinimumSize(new Dimension(80, 20));
		this.txtToDate.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 0;
		gridBagConstraints13.insets = new Insets(0, 5, 0, 0);
		this.PanelTo.add(this.txtToDate, gridBagConstraints13);

		this.cmdToDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdToDate.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
		this.cmdToDate.setBorder(null);
		this.cmdToDate.setMaximumSize(new Dimension(24, 24));
		this.cmdToDate.setMinimumSize(new Dimension(24, 24));
		this.cmdToDate.setPreferredSize(new Dimension(24, 24));
		this.cmdToDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdToDateActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 2;
		gridBagConstraints14.gridy = 0;
		this.PanelTo.add(this.cmdToDate, gridBagConstraints14);

		this.cmdClearToDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdClearToDate.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif")));
		this.cmdClearToDate.setToolTipText("Clear From Date");
		this.cmdClearToDate.setBorder(null);
		this.cmdClearToDate.setMaximumSize(new Dimension(24, 24));
		this.cmdClearToDate.setMinimumSize(new Dimension(24, 24));
		this.cmdClearToDate.setPreferredSize(new Dimension(24, 24));
		this.cmdClearToDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdClearToDateActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 3;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		gridBagConstraints15.weightx = 1.0;
		this.PanelTo.add(this.cmdClearToDate, gridBagConstraints15);

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 2;
		gridBagConstraints16.gridy = 1;
		gridBagConstraints16.gridwidth = 2;
		gridBagConstraints16.weightx = 1.0;
		this.headPanel.add(this.PanelTo, gridBagConstraints16);

		GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
		gridBagConstraints36.gridx = 0;
		gridBagConstraints36.gridy = 1;
		gridBagConstraints36.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints36.ipadx = 10;
		gridBagConstraints36.ipady = 10;
		gridBagConstraints36.anchor = GridBagConstraints.NORTH;
		gridBagConstraints36.weightx = 1.0;
		gridBagConstraints36.insets = new Insets(0, 10, 5, 0);
		getContentPane().add(this.headPanel, gridBagConstraints36);

		this.jPanel2.setLayout(new GridBagLayout());

		this.jPanel2.setBorder(new TitledBorder("Quick Fetch"));
		this.jPanel2.setMinimumSize(new Dimension(180, 85));
		this.jPanel2.setPreferredSize(new Dimension(180, 85));
		this.jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel1.setText("Work List No :");
		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.gridy = 0;
		gridBagConstraints18.fill = GridBagConstraints.BOTH;
		gridBagConstraints18.insets = new Insets(10, 10, 10, 10);
		this.jPanel2.add(this.jLabel1, gridBagConstraints18);

		// Pressing Enter in this field runs the same QuickFetch as the Fetch button.
		this.txtQuickFetch.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				txtQuickFetchKeyPressed(evt);
			}
		});

		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 1;
		gridBagConstraints19.gridy = 0;
		gridBagConstraints19.fill = GridBagConstraints.BOTH;
		gridBagConstraints19.ipadx = 56;
		gridBagConstraints19.insets = new Insets(10, 10, 10, 10);
		this.jPanel2.add(this.txtQuickFetch, gridBagConstraints19);

		this.cmdFetch.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdFetch.setText("Fetch");
		this.cmdFetch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdFetchActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 1;
		gridBagConstraints20.gridy = 2;
		gridBagConstraints20.fill = GridBagConstraints.BOTH;
		gridBagConstraints20.ipady = - 6;
		gridBagConstraints20.insets = new Insets(10, 10, 10, 10);
		this.jPanel2.add(this.cmdFetch, gridBagConstraints20);

		GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
		gridBagConstraints37.gridx = 1;
		gridBagConstraints37.gridy = 1;
		gridBagConstraints37.insets = new Insets(0, 10, 0, 10);
		getContentPane().add(this.jPanel2, gridBagConstraints37);

		// The toolbar actions all work on the selected row of the work list table.
		this.ToolBar.setBorder(new TitledBorder(""));
		this.ToolBar.setFloatable(false);
		this.cmdPreviewWorkList.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		this.cmdPreviewWorkList.setToolTipText("Preview Work List");
		this.cmdPreviewWorkList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdPreviewWorkListActionPerformed(evt);
			}
		});

		this.ToolBar.add(this.cmdPreviewWorkList);

		this.cmdPrintFullWorkList.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		this.cmdPrintFullWorkList.setToolTipText("Print Full WorkList");
		this.cmdPrintFullWorkList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdPrintFullWorkListActionPerformed(evt);
			}
		});

		this.ToolBar.add(this.cmdPrintFullWorkList);

		this.cmdCompleteWorkList.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.cmdCompleteWorkList.setText("Complete Work List");
		this.cmdCompleteWorkList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdCompleteWorkListActionPerformed(evt);
			}
		});

		this.ToolBar.add(this.cmdCompleteWorkList);

		GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
		gridBagConstraints39.gridx = 0;
		gridBagConstraints39.gridy = 0;
		gridBagConstraints39.gridwidth = 2;
		gridBagConstraints39.fill = GridBagConstraints.BOTH;
		gridBagConstraints39.ipadx = 714;
		gridBagConstraints39.ipady = - 8;
		gridBagConstraints39.weightx = 1.0;
		getContentPane().add(this.ToolBar, gridBagConstraints39);

		this.jPanel5.setLayout(new GridBagLayout());

		this.jPanel5.setBorder(new TitledBorder("Worklists"));
		this.ScrollPaneWorkList.setBorder(null);
		// Every cell reports as not editable, so clicks select rows instead of starting an editor.
		// The column order here must match the strRow order in setWorkListTableData.
		this.tblWorkList.setModel(new DefaultTableModel(
			new Object [][]{

			},
			new String []
			{
				"Location", "List Number", "Date Created", "Time Created", "Assigned To", "Created By", "Status"
			}
		)
		{
			boolean[] canEdit = new boolean []
			{
				false, false, false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		// One handler serves both mouse buttons; see tblWorkListMouseClicked.
		this.tblWorkList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				tblWorkListMouseClicked(evt);
			}
		});

		this.ScrollPaneWorkList.setViewportView(this.tblWorkList);

		GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
		gridBagConstraints41.gridx = 0;
		gridBagConstraints41.gridy = 0;
		gridBagConstraints41.gridwidth = 3;
		gridBagConstraints41.fill = GridBagConstraints.BOTH;
		gridBagConstraints41.ipadx = 307;
		gridBagConstraints41.ipady = - 279;
		gridBagConstraints41.weightx = 0.8;
		gridBagConstraints41.weighty = 0.8;
		gridBagConstraints41.insets = new Insets(20, 10, 0, 0);
		this.jPanel5.add(this.ScrollPaneWorkList, gridBagConstraints41);

		this.jLabel51.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel51.setText("Worklists");
		GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
		gridBagConstraints42.gridx = 0;
		gridBagConstraints42.gridy = 1;
		gridBagConstraints42.fill = GridBagConstraints.BOTH;
		gridBagConstraints42.ipadx = 19;
		gridBagConstraints42.insets = new Insets(10, 20, 0, 0);
		this.jPanel5.add(this.jLabel51, gridBagConstraints42);

		this.lblWorkListCount.setBackground(new Color(255, 255, 204));
		this.lblWorkListCount.setHorizontalAlignment(SwingConstants.CENTER);
		this.lblWorkListCount.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
		gridBagConstraints43.gridx = 1;
		gridBagConstraints43.gridy = 1;
		gridBagConstraints43.fill = GridBagConstraints.BOTH;
		gridBagConstraints43.ipadx = 38;
		gridBagConstraints43.ipady = 18;
		gridBagConstraints43.insets = new Insets(10, 30, 0, 0);
		this.jPanel5.add(this.lblWorkListCount, gridBagConstraints43);

		GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
		gridBagConstraints38.gridx = 0;
		gridBagConstraints38.gridy = 3;
		gridBagConstraints38.gridwidth = 2;
		gridBagConstraints38.fill = GridBagConstraints.BOTH;
		gridBagConstraints38.ipadx = 10;
		gridBagConstraints38.ipady = 10;
		gridBagConstraints38.weightx = 1.0;
		gridBagConstraints38.weighty = 0.4;
		gridBagConstraints38.insets = new Insets(0, 10, 0, 10);
		getContentPane().add(this.jPanel5, gridBagConstraints38);

		this.jPanel6.setLayout(new GridBagLayout());

		this.jPanel6.setBorder(new TitledBorder("Associated Jobs"));
		this.ScrollPaneJobs.setBorder(null);
		// Nine columns, matching the nine strRow slots in setJobsTableData; TidyJobsTable later
		// hides Job Serial from view only.
		this.tblJobs.setModel(new DefaultTableModel(
			new Object [][]{

			},
			new String []
			{
				"Description", "Start Date", "Completed Date", "Category", "Plant Code", "Who", "Status", "Job Serial", "Job Number"
			}
		)
		{
			boolean[] canEdit = new boolean []
			{
				false, false, false, false, false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit [columnIndex];
			}
		});
		// A double-click on a job row opens that job's editor.
		this.tblJobs.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				tblJobsMouseClicked(evt);
			}
		});

		this.ScrollPaneJobs.setViewportView(this.tblJobs);

		GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
		gridBagConstraints45.gridx = 0;
		gridBagConstraints45.gridy = 0;
		gridBagConstraints45.gridwidth = 4;
		gridBagConstraints45.fill = GridBagConstraints.BOTH;
		gridBagConstraints45.ipadx = 307;
		gridBagConstraints45.ipady = - 249;
		gridBagConstraints45.weightx = 1.0;
		gridBagConstraints45.weighty = 0.8;
		gridBagConstraints45.insets = new Insets(20, 10, 0, 0);
		this.jPanel6.add(this.ScrollPaneJobs, gridBagConstraints45);

		this.jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.jLabel4.setText("Jobs in Worklist");
		GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
		gridBagConstraints46.gridx = 0;
		gridBagConstraints46.gridy = 1;
		gridBagConstraints46.fill = GridBagConstraints.BOTH;
		gridBagConstraints46.ipadx = 13;
		gridBagConstraints46.insets = new Insets(10, 20, 0, 0);
		this.jPanel6.add(this.jLabel4, gridBagConstraints46);

		this.lblJobsCount.setBackground(new Color(255, 255, 204));
		this.lblJobsCount.setHorizontalAlignment(SwingConstants.CENTER);
		this.lblJobsCount.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
		gridBagConstraints47.gridx = 1;
		gridBagConstraints47.gridy = 1;
		gridBagConstraints47.fill = GridBagConstraints.BOTH;
		gridBagConstraints47.ipadx = 38;
		gridBagConstraints47.ipady = 18;
		gridBagConstraints47.insets = new Insets(10, 0, 0, 0);
		this.jPanel6.add(this.lblJobsCount, gridBagConstraints47);

		GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
		gridBagConstraints40.gridx = 0;
		gridBagConstraints40.gridy = 4;
		gridBagConstraints40.gridwidth = 2;
		gridBagConstraints40.fill = GridBagConstraints.BOTH;
		gridBagConstraints40.ipadx = 10;
		gridBagConstraints40.ipady = 10;
		gridBagConstraints40.weightx = 1.0;
		gridBagConstraints40.weighty = 0.4;
		gridBagConstraints40.insets = new Insets(5, 10, 0, 10);
		getContentPane().add(this.jPanel6, gridBagConstraints40);

		// pack sizes the frame to the preferred sizes; the constructor then overrides that size in
		// setDefaults.
		pack();
	}

	/**
	 * A change of selection does nothing here; the engineer and status combos are read only when
	 * Search runs.
	 */
	private void cboEngineerActionPerformed(ActionEvent evt)
	{
	}

	private void cboStatusActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * With a work list row selected, prints the work list report for that list's number and the
	 * logged-in depot. Only when printReport returns 1 does it go on to print a job sheet, without
	 * a dialog, for every job on that list. With no selection nothing happens.
	 */
	private void cmdPrintFullWorkListActionPerformed(ActionEvent evt)
	{
		int iselRow, iWorkListNumber, i, iSerial;
		iselRow = this.tblWorkList.getSelectedRow();

		if (iselRow != -1)
		{
			int iCol;
			iCol = this.getWorkListColumnID("List Number");
			Integer oWListNumber;
			// The List Number cell holds the number as text, so it is trimmed and parsed back into
			// an integer.
			oWListNumber = new Integer(this.defModelWorkList.getValueAt(iselRow, iCol).toString().trim());

			rptWorklist rep = new rptWorklist();
			int iRet;
			iRet = rep.printReport(oWListNumber.intValue(), SystemInfo.DEPOT_LOGGED_IN);

			if (iRet == 1)
			{
				// Criteria fragment that getJobListCriteria appends to its own query; for example,
				// depot 3 and list 42 give " and J.location = 3 and J.work_list = 42".
				StringBuffer sb;
				sb = new StringBuffer(" and J.location = ");
				sb.append(SystemInfo.DEPOT_LOGGED_IN);
				sb.append(" and J.work_list = ");
				sb.append(oWListNumber.intValue());

				List lst = new Vector();
				JobList o;
				Job j = new Job();
				List lstRet = j.getJobListCriteria(sb.toString());

				for (i = 0; i < lstRet.size(); i++)
				{
					o = new JobList();
					o = (JobList)lstRet.get(i);
					// The job serial is the key that rptJobSheet prints by.
					iSerial = o.getSerial();

					rptJobSheet repJob = new rptJobSheet();
					// Each job sheet prints without a dialog, once per job in the list.
					repJob.printReportWithoutDialog(iSerial);

					// j is set to null after the first job, but the job list was already fetched,
					// so later passes of the loop only read lstRet.
					j = null;
					o = null;
					repJob = null;
				}

			}

		}
	}

	/**
	 * An empty date field drops that bound from the next search query.
	 */
	private void cmdClearFromDateActionPerformed(ActionEvent evt)
	{
		this.txtFromDate.setText("");
	}

	private void cmdClearToDateActionPerformed(ActionEvent evt)
	{
		this.txtToDate.setText("");
	}

	/**
	 * Opens an on-screen preview of the selected work list's report for the logged-in depot; with
	 * no selection nothing happens.
	 */
	private void cmdPreviewWorkListActionPerformed(ActionEvent evt)
	{
		int iselRow;
		iselRow = this.tblWorkList.getSelectedRow();

		if (iselRow != -1)
		{
			int iCol;
			iCol = this.getWorkListColumnID("List Number");
			Integer oWListNumber;
			oWListNumber = new Integer(this.defModelWorkList.getValueAt(iselRow, iCol).toString().trim());

			rptWorklist rep = new rptWorklist();

			rep.previewReport(oWListNumber, SystemInfo.DEPOT_LOGGED_IN);

		}
	}

	private void cmdToDateActionPerformed(ActionEvent evt)
	{
		// Shows the date picker and writes the chosen date as dd/MM/yyyy. That is the same text
		// BuildSearchQuery quotes into the date_created bound.
		this.txtToDate.setText(this.setDateFormat(DCSDatePicker.pickDate()));
	}

	private void cmdFromDateActionPerformed(ActionEvent evt)
	{
		this.txtFromDate.setText(this.setDateFormat(DCSDatePicker.pickDate()));
	}

	private void txtQuickFetchKeyPressed(KeyEvent evt)
	{
		// Only Enter triggers a fetch; other keys are not consumed and type normally. The result
		// is ignored because QuickFetch shows its own messages on failure.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)  //ENTER KEY IS PRESSED
			if (this.QuickFetch() == true)
			{
			}

	}

	private void cmdFetchActionPerformed(ActionEvent evt)
	{
		// The returned flag is not acted on; QuickFetch has already told the user about any
		// failure.
		if (this.QuickFetch() == true)
		;
	}

	private void tblJobsMouseClicked(MouseEvent evt)
	{
		// Double-clicks only. The selected view row index is used directly on the model; no sorter
		// is installed on this table, so view rows and model rows line up.
		if (evt.getClickCount() == 2)  //---> IF DOUBLE-CLICK
		{
			int i = this.tblJobs.getSelectedRow();

			if (i != -1)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				int iJobSerial;
				// Looks up Job Serial in the model, where the column still exists even though it
				// is hidden from view.
				iJobSerial = this.getJobsColumnID("Job Serial");

				Integer iSerialNumber;
				iSerialNumber = new Integer(this.defModelJobs.getValueAt(i, iJobSerial).toString());

				frmJobEditDetails frm;
				frm = new frmJobEditDetails(iSerialNumber);

				// This form registers as an observer before the editor is shown, so any change the
				// editor broadcasts reaches update() and reloads the jobs table.
				frm.getEditorLink().addObserver(this);
				frm.showMe(this.getDesktopPane());

				// The wait cursor covers only the editor's construction and showMe call.
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	private void cmdCompleteWorkListActionPerformed(ActionEvent evt)
	{
		// Completes the selected work list unless its Status cell already reads COMPLETE. An empty
		// table does nothing. Rows without a selection show a prompt and return focus to the
		// table. On success the form shows the counts from CompleteWorkList and closes.
		if (this.tblWorkList.getRowCount() > 0)
		{
			int i = this.tblWorkList.getSelectedRow();

			if (i == -1)
			{
				JOptionPane.showMessageDialog(this, "Please select a row from the list below.");
				this.tblWorkList.requestFocus();

				return;
			}
			else
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				int iCol;
				int iCol1;
				iCol = this.getWorkListColumnID("List Number");
				iCol1 = this.getWorkListColumnID("Status");

				// Compares against the trimmed status text from WorkList.getWorkListStatus, stored
				// when the row was filled.
				if (!this.defModelWorkList.getValueAt(i, iCol1).toString().trim().equals("COMPLETE"))   //ONLY IF STATUS IS NOT COMPLETE
				{
					if (this.CompleteWorkList(new Integer(this.defModelWorkList.getValueAt(i, iCol).toString().trim()).intValue()) == true)
					{
						Integer iJobCount;
						Integer iUpdateCount;
						// The counts come from fields set inside CompleteWorkList; for example, 5
						// jobs found and 4 updated give "4 Jobs out of 5 have been updated."
						iJobCount = new Integer(this.mi_TotalJobs);
						iUpdateCount = new Integer(this.mi_JobsUpdated);

						this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

						JOptionPane.showMessageDialog(this, iUpdateCount.toString() + " Jobs out of " + iJobCount.toString() + " have been updated. ");

						// The form closes after completion, so its rows are not refreshed to show
						// the new status.
						this.dispose();
					}
				}
			}
		}
	}

	private void cmdClearAllActionPerformed(ActionEvent evt)
	{
		// Empties both tables. The filter combos, the date fields and the quick-fetch text keep
		// their values.
		this.clearWorkListTable();
		this.clearJobsTable();
	}

	private void tblWorkListMouseClicked(MouseEvent evt)
	{
		// The right button (BUTTON3) opens the popup, but only when the table has rows. A single
		// or double click with any other button loads the selected row's jobs and records its
		// number in mi_WorkListNumber, so a later update() reloads the same list.
		if ((new Integer(evt.getButton())).intValue() == evt.BUTTON3)  //--->  IF MOUSE RIGHT BUTTON CLICKED
		{
			if (this.defModelWorkList.getRowCount() > 0)
			{
				this.PopupMenuWorkList.show(this.tblWorkList, evt.getX(), evt.getY());
			}
		}
		else if ((evt.getClickCount() == 2) || (evt.getClickCount() == 1))  //---> IF DOUBLE-CLICK OR SINGLE REFRESH JOBS TABLE
		{
			int iRowSel = this.tblWorkList.getSelectedRow();

			int iCol;
			iCol = this.getWorkListColumnID("List Number");

			Integer oWListNo;
			// Reads the cell through the table view using a model column index; the work list
			// table hides no columns, so the two indexes agree.
			oWListNo = new Integer(this.tblWorkList.getValueAt(iRowSel, iCol).toString().trim());

			// Auto-unboxed into the field that update() reads.
			this.mi_WorkListNumber = oWListNo;

			try
			{
				this.setJobsTableData(oWListNo);
			}
			catch (SQLException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage());
			}

		}
	}

	private void mnuSelectJobsActionPerformed(ActionEvent evt)
	{
		// Same job load as a click, but started from the popup. It returns quietly when no row is
		// selected and leaves mi_WorkListNumber unchanged.
		int iRowSel = this.tblWorkList.getSelectedRow();

		if (iRowSel == -1)
			return;

		int iCol;
		iCol = this.getWorkListColumnID("List Number");

		Integer oWListNo;
		oWListNo = new Integer(this.tblWorkList.getValueAt(iRowSel, iCol).toString().trim());

		try
		{
			this.setJobsTableData(oWListNo);
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	private void cmdSearchActionPerformed(ActionEvent evt)
	{
		// Runs the filtered search: the query is built from the combos and date fields, then
		// loaded into the work list table, which also clears the jobs table.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			String strSQL;
			strSQL = this.BuildSearchQuery();
			this.mb_QuickFetchHappened = false;
			this.setWorkListTableData(strSQL);
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
		}

		// The cursor is reset both after success and after a reported SQL error.
		this.setCursor(Cursor.getDefaultCursor());
	}

	private boolean QuickFetch()
	{
		// Loads one work list by number for the logged-in depot. Returns false after a message and
		// refocusing the field when the text is empty, is not an integer, or the query fails;
		// otherwise true. For example, " 17 " trims to "17" and gives a query ending "and
		// work_list_no = 17".
		StringBuffer sb = new StringBuffer(this.txtQuickFetch.getText().trim());
		Integer oWListNo;
		oWListNo = new Integer(0);

		if (sb.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter WorkList number u want to fetch.");
			this.txtQuickFetch.requestFocus();

			return false;
		}
		else
		{
			try
			{
				// Integer parsing accepts only an optional sign followed by digits, so text such
				// as "17a" lands in the catch.
				oWListNo = new Integer(sb.toString());
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "The value entered is not appropriate WorkList number.");
				this.txtQuickFetch.requestFocus();

				return false;
			}

			sb = new StringBuffer("Select * from ws_work_list where location = ");
			sb.append(SystemInfo.DEPOT_LOGGED_IN);
			sb.append(" and work_list_no = ");
			sb.append(oWListNo.intValue());

			// Recorded before the query runs, so it changes even if the load then fails.
			this.mi_WorkListNumber = oWListNo;
			this.mb_QuickFetchHappened = true;

			try
			{
				this.setWorkListTableData(sb.toString());
			}
			catch (SQLException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage());

				return false;
			}
			return true;
		}

	}

	private int getWorkListColumnID(String strColName)
	{
		// Walks the model's headers in order and returns the index of the first trimmed header
		// that passes the comparison with strColName. When none does, the result stays 0 (the
		// Location column), so callers always get an index inside the model.
		int i;
		int iRet = 0;

		for (i = 0; i < this.defModelWorkList.getColumnCount(); i++)
		{
			if (this.defModelWorkList.getColumnName(i).trim() == strColName)
			{
				iRet = i;

				break;
			}
		}

		return iRet;
	}

	private void setJobsTableData(int iWorkList) throws SQLException
	{
		// Replaces the jobs table with every job on work list iWorkList at the logged-in depot and
		// writes the new row count into lblJobsCount. The query runs before the clear, so an
		// SQLException from getJobListCriteria leaves the old rows in place and is passed to the
		// caller.
		StringBuffer sb;
		sb = new StringBuffer(" and J.location = ");
		sb.append(SystemInfo.DEPOT_LOGGED_IN);
		sb.append(" and J.work_list = ");
		sb.append(iWorkList);

		List lstRet = new Vector();
		JobList o;
		Job j = new Job();
		lstRet = j.getJobListCriteria(sb.toString());

		// One array is reused for every row. DefaultTableModel.addRow copies an Object[] into a
		// new row vector, so later writes to the array do not change rows already added.
		String[] strRow = new String[9];
		int i;

		this.clearJobsTable();

		for (i = 0; i < lstRet.size(); i++)
		{
			o = new JobList();
			o = (JobList)lstRet.get(i);

			strRow[0] = o.getJobTypeDescription().trim();
			strRow[1] = o.getStartDate();
			strRow[2] = o.getCompletedDate();
			strRow[3] = o.getEquipmentCategory().trim();
			// The Plant Code cell joins two fields with "/", giving text in the form
			// description/registration.
			strRow[4] = o.getPDesc() + "/" + o.getPlantReg();
			strRow[5] = o.getEngineerName();
			strRow[6] = o.getStatusDesc().trim();
			// The serial and job number are stored as text; tblJobsMouseClicked parses the serial
			// back from this column.
			strRow[7] = (new Integer(o.getSerial())).toString();
			strRow[8] = (new Integer(o.getJobNumber())).toString();

			this.defModelJobs.addRow(strRow);
		}

		Integer oRowCount;
		oRowCount = new Integer(this.defModelJobs.getRowCount());

		this.lblJobsCount.setText(oRowCount.toString());

	}

	private void loadStatus()
	{
		// Fills the status combo with a first "ALL STATUS'" entry mapped to -1 (no status filter),
		// then each ws_task_status row in description order mapped to its nsuk. The list is
		// fetched before anything is added, so after an SQLException the combo stays empty once
		// the message is shown.
		String strSQL = "";
		strSQL = "Select * from ws_task_status order by description";
		TaskStatus o;

		try
		{
			List lst = new Vector();
			List lstRet = TaskStatus.LoadList(strSQL);

			String strItem = "ALL STATUS'";
			this.cboStatus.addItem(strItem);
			Integer oNo = new Integer(-1);
			this.mhm_Status.put(strItem, oNo);

			for (int i = 0; i < lstRet.size(); i++)
			{
				o = new TaskStatus();
				o = (TaskStatus)lstRet.get(i);

				// Descriptions are stored untrimmed in both the combo and the map, matching
				// BuildSearchQuery, which does not trim the status text either. A repeated
				// description overwrites its map entry, so both combo items resolve to the later
				// nsuk.
				this.cboStatus.addItem(o.getString("description"));

				oNo = new Integer(o.getInt("nsuk"));
				this.mhm_Status.put(o.getString("description"), oNo);
			}
		}
		catch (SQLException e1)
		{
			JOptionPane.showMessageDialog(null, e1.getMessage());
		}

	}

	private String BuildSearchQuery()
	{
		// Builds the work list query for the logged-in depot, adding one condition per filter that
		// is set. Engineer and status are added when their key is not -1; from and to bounds on
		// date_created are added when those fields are non-empty. Each combo needs a selected item
		// with a map entry, which loadEngineer and loadStatus provide.
		String strRet = "";

		StringBuffer strSQL = new StringBuffer("Select * from ws_work_list where location = ");
		strSQL.append(SystemInfo.DEPOT_LOGGED_IN);

		String strEngineer = this.cboEngineer.getSelectedItem().toString().trim();
		// The key is looked up by the trimmed name, the same form loadEngineer stored.
		Integer oNo = new Integer(this.mhm_Engineer.get(strEngineer).toString());

		if (oNo.intValue() != -1)
		{
			strSQL.append(" and assigned_to = ");
			strSQL.append(oNo.intValue());
		}

		String strStatus = this.cboStatus.getSelectedItem().toString();
		oNo = new Integer(this.mhm_Status.get(strStatus).toString());

		if (oNo.intValue() != -1)
		{
			strSQL.append(" and status = ");
			strSQL.append(oNo.intValue());
		}

		StringBuffer strFDate = new StringBuffer(this.txtFromDate.getText().trim());

		// The date text is quoted exactly as the picker wrote it. For example, engineer key 5, all
		// statuses and only a from date give "... where location = D and assigned_to = 5 and
		// date_created >= '<from text>'".
		if (strFDate.length() != 0)
		{
			strSQL.append(" and date_created >= '");
			strSQL.append(strFDate.toString());
			strSQL.append("'");
		}

		StringBuffer strTDate = new StringBuffer(this.txtToDate.getText().trim());

		// A to date alone adds only an upper bound. With both dates set, the range includes both
		// end dates, since the tests are >= and <=.
		if (strTDate.length() != 0)
		{
			strSQL.append(" and date_created <= '");
			strSQL.append(strTDate.toString());
			strSQL.append("'");
		}

		strRet = strSQL.toString();

		return strRet;
	}

	private void setWorkListTableData(String strSQL) throws SQLException
	{
		// Runs strSQL through WorkList.LoadList, replaces the work list rows with the results and
		// updates lblWorkListCount. Both tables are cleared only after the load returns, so a
		// failed query keeps the previous rows. The SQLException is rethrown unchanged for the
		// caller to report.
		WorkList o;

		List lst = new Vector();
		List lstRet = new Vector();

		try
		{
			lstRet = WorkList.LoadList(strSQL);

			// One array is reused for every row, which works because addRow copies it.
			String[] strRow = new String[7];

			this.clearWorkListTable();  //CLEAR THE WORKLIST TABLE
			// The jobs rows belonged to the previous selection, so they are cleared together with
			// the work lists.
			this.clearJobsTable();

			for (int i = 0; i < lstRet.size(); i++)
			{
				o = new WorkList();
				o = (WorkList)lstRet.get(i);

				Integer oNo = new Integer(o.getInt("work_list_no"));
				strRow[0] = o.getLocationDescription().trim();
				strRow[1] = oNo.toString();
				// Date Created uses the same dd/MM/yyyy pattern as the date filters.
				strRow[2] = (new SimpleDateFormat("dd/MM/yyyy")).format(o.getDate("date_created"));
				strRow[3] = o.getColumn("time_created").toString();
				strRow[4] = o.getAssignedToName().trim();
				strRow[5] = o.getCreatedByName().trim();
				// Status is not read from the loaded row; it comes from a separate lookup by work
				// list number and depot, one call per row.
				strRow[6] = WorkList.getWorkListStatus(oNo, SystemInfo.DEPOT_LOGGED_IN);

				this.defModelWorkList.addRow(strRow);

			}

			Integer oRowCount;
			oRowCount = new Integer(this.defModelWorkList.getRowCount());

			this.lblWorkListCount.setText(oRowCount.toString());

		}
		catch (SQLException e1)
		{
			throw (e1);
		}

	}


	private void clearWorkListTable()
	{
		// Also blanks the count label. clearJobsTable resets rows only and leaves lblJobsCount for
		// setJobsTableData to rewrite.
		this.defModelWorkList.setNumRows(0);
		this.lblWorkListCount.setText("");
	}

	private void clearJobsTable()
	{
		this.defModelJobs.setNumRows(0);
	}

	private void loadEngineer()
	{
		// Fills the engineer combo with "ALL ENGINEERS" mapped to -1 (no filter), then each
		// ws_engineer row ordered by name with its nsuk. Names are trimmed before going into both
		// the combo and the map, and BuildSearchQuery trims the selection to match. A failed load
		// leaves the combo empty after the message; a repeated name keeps the later nsuk.
		String strSQL = "";
		strSQL = "Select * from ws_engineer order by name";
		Engineer o;

		try
		{
			List lst = new Vector();
			List lstRet = Engineer.LoadList(strSQL);

			String strItem = "ALL ENGINEERS";
			this.cboEngineer.addItem(strItem);
			Integer oNo = new Integer(-1);
			this.mhm_Engineer.put(strItem, oNo);

			for (int i = 0; i < lstRet.size(); i++)
			{
				o = new Engineer();
				o = (Engineer)lstRet.get(i);

				this.cboEngineer.addItem(o.getString("name").trim());

				oNo = new Integer(o.getInt("nsuk"));
				this.mhm_Engineer.put(o.getString("name").trim(), oNo);
			}
		}
		catch (SQLException e1)
		{
			JOptionPane.showMessageDialog(null, e1.getMessage());
		}

	}

	private int getJobsColumnID(String strColName)
	{
		// Same header scan as getWorkListColumnID but over the jobs model, so a column hidden from
		// view by TidyJobsTable is still found; with no match the result is 0.
		int i;
		int iRet = 0;

		for (i = 0; i < this.defModelJobs.getColumnCount(); i++)
		{
			if (this.defModelJobs.getColumnName(i).trim() == strColName)
			{
				iRet = i;

				break;
			}
		}

		return iRet;
	}

	private void setWorkListTableModel()
	{
		// Swaps in a fresh model with upper-case headers and points both the field and the table
		// at it; rows in the old model are not carried over.
		this.defModelWorkList = new DefaultTableModel();

		this.defModelWorkList.addColumn("LOCATION");
		this.defModelWorkList.addColumn("LIST NUMBER");
		this.defModelWorkList.addColumn("DATE CREATED");
		this.defModelWorkList.addColumn("TIME CREATED");
		this.defModelWorkList.addColumn("ASSIGNED TO");
		this.defModelWorkList.addColumn("CREATED BY");
		this.defModelWorkList.addColumn("STATUS");

		this.tblWorkList.setModel(this.defModelWorkList);
	}

	private void setJobsTableModel()
	{
		// Same swap for the jobs table, building eight headers that end at JOB SERIAL.
		this.defModelJobs = new DefaultTableModel();

		this.defModelJobs.addColumn("DESCRIPTION");
		this.defModelJobs.addColumn("START DATE");
		this.defModelJobs.addColumn("COMPLETED DATE");
		this.defModelJobs.addColumn("CATEGORY");
		this.defModelJobs.addColumn("PLANT CODE");
		this.defModelJobs.addColumn("WHO");
		this.defModelJobs.addColumn("STATUS");
		this.defModelJobs.addColumn("JOB SERIAL");

		this.tblJobs.setModel(this.defModelJobs);
	}

	private boolean CompleteWorkList(int iNo)
	{
		// Counts the jobs on work list iNo at the logged-in depot into mi_TotalJobs, then
		// completes the list through WorkList.CompleteWorkList with
		// WorkshopGlobals.ENGINEER_SERIAL and stores the updated count in mi_JobsUpdated. Returns
		// false after a message if counting throws SQLException or either call throws DCException.
		// Completion is only attempted once the count has succeeded.
		try
		{
			WorkList w = new WorkList();
			int i = 0;

			try
			{
				i = w.getJobCount(iNo, SystemInfo.DEPOT_LOGGED_IN);
				this.mi_TotalJobs = i;
			}
			catch (SQLException e2)
			{
				JOptionPane.showMessageDialog(this, "Cannot Count the total jobs." + "\n" + e2.getMessage());

				return false;
			}
			//NOW COMPLETE THE WORKLIST, UPDATING THE JOBS OF THIS WORKLIST AND LOCATION

			this.mi_JobsUpdated = w.CompleteWorkList(iNo, SystemInfo.DEPOT_LOGGED_IN, WorkshopGlobals.ENGINEER_SERIAL);

		}
		catch (DCException e1)
		{
			JOptionPane.showMessageDialog(this, e1.getDescription());

			return false;
		}

		return true;
	}

	private String setDateFormat(Date oDate)
	{ 	//THIS FUNCTION WILL JUST RETURN THE DATE AS A dd/MM/yyyy FORMATTED STRING
		// Formats a picked date as dd/MM/yyyy: day and month padded to two digits, followed by a
		// four-digit year.
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("dd/MM/yyyy");

		String strDate;
		strDate = sdf.format(oDate).trim();

		return strDate;
	}

	/**  This to observe message which would be broadcasted by the JobEditor if anything get modified in it.
	 *
	 */
	public void update(Observable o, Object arg)
	{
		// Reloads the jobs of mi_WorkListNumber, the list last clicked or quick-fetched, and shows
		// any SQL error instead of throwing it back to the notifier.
		try
		{
			this.setJobsTableData(this.mi_WorkListNumber); //RELOAD THE JOBS TABLE AGAIN
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
		}

	}


}
