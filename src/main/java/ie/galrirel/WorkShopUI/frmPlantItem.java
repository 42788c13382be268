/*
 * Shows one plant item in a Swing internal frame: a head panel of descriptive details and four
 * tabs for open jobs, past jobs with costs, meter readings and service-plan triggers. The user
 * picks the item by typing a plant code, by typing a plant number, or through the search dialog,
 * and each path ends in setFormData. setFormData loads the head panel, which also sets
 * thisSingleItem, and then refills every tab from the job list, a stored cost procedure and the
 * item's own table models. The state shared between steps is ms_PDesc, ms_PlantCode,
 * thisSingleItem and the asset register selected in the combo box. Job and trigger editors opened
 * from here register the form as their Observer, so update refreshes the tabs when an editor
 * reports a change.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.WorkShopUI.Reports.rptPlantJobHistory;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.hire.PDesc;
import ie.galrirel.workshop.AssetRegister;
import ie.galrirel.workshop.EquipmentCategory;
import ie.galrirel.workshop.EquipmentType;
import ie.galrirel.workshop.ItemTrigger;
import ie.galrirel.workshop.Job;
import ie.galrirel.workshop.JobList;
import ie.galrirel.workshop.JobTemplate;
import ie.galrirel.workshop.Meter;
import ie.galrirel.workshop.WorkshopGlobals;
import ie.galrirel.workshop.WorkshopSingleItem;

import java.awt.GridBagConstraints;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class frmPlantItem extends javax.swing.JInternalFrame implements Observer
{
	/**
	 * Model of the scheduled-jobs table, taken from the designer-built table in the constructor
	 * and refilled row by row. It keeps all six columns, including "Job Serial", which is hidden
	 * from the view. Row keys are therefore read from this model, not from the JTable.
	 */
	private DefaultTableModel defModelScheduleJobs;

	private DefaultTableModel defServicePlan = null;

	/**
	 * Model of the history table. It keeps all nine columns, with "Job Serial" at model index 8
	 * hidden from the view. Its row count decides whether the history report can be previewed.
	 */
	private DefaultTableModel defModelHistory;

	/**
	 * Plant code of the item on show. setFormData sets it, and update, the report preview and Add
	 * Job reuse it. It stays null until the first load.
	 */
	private String ms_PDesc;

	private String ms_AssetReg;

	/**
	 * Plant number of the item on show. It is paired with ms_PDesc in every refresh and in the
	 * history report.
	 */
	private String ms_PlantCode;

	/**
	 * Copy of the loaded item's "stat" column, set in setDataOfHeadPanel. A value of 7 disables
	 * Add Job.
	 */
	private int mi_PlantStatus;

	/**
	 * Stays null until setDataOfHeadPanel loads an item, and goes back to null when any head
	 * lookup fails. setFormData stops before the tab refresh while it is null. The trigger, meter
	 * and Add Job handlers read keys and table models from it.
	 */
	private WorkshopSingleItem thisSingleItem = null;

	/**
	 * The selected shadow value of this model, not the displayed text, is the asset register key
	 * that every lookup and job filter uses.
	 */
	private DCSComboBoxModel cbomodelAssetReg = null;

	/**
	 * setMetersData replaces this model on each call. Shadow column 0 of each row holds the
	 * Integer meter key used by the history and new-reading actions.
	 */
	private DCSTableModel tblmodelMeters = null;

	/**
	 * setTriggerData replaces this model on each call. Shadow column 0 holds the trigger number,
	 * and shadow column 1 holds a Boolean that marks a manual trigger, the only kind that may be
	 * edited or deleted.
	 */
	private DCSTableModel tblmodelServicePlan = null;

	/**
	 * Builds the components first, because setDefaults needs cboAssetReg to exist. It captures the
	 * designer table models before the hide steps run, so the hidden serial columns stay in those
	 * models. No item is loaded yet, so the tabs start empty and Add Job and New trigger stay
	 * disabled.
	 */
	public frmPlantItem()
	{
		initComponents();
		setDefaults();
		defModelScheduleJobs = (DefaultTableModel) tblScheduleJobs.getModel();
		defModelHistory = (DefaultTableModel) tblHistory.getModel();
		defServicePlan = (DefaultTableModel) tblTrigger.getModel();
		TidyScheduleJobTable();
		TidyHistoryJobTable();
	}

	/**
	 * Centres the frame on the desktop, shows it, adds it and tries to select it. A vetoed
	 * selection just leaves the frame shown but not selected.
	 */
	public void showMe( javax.swing.JDesktopPane inDesktop )
	{
		DCSUtils.centreMe(inDesktop, this);
		setVisible(true);
		inDesktop.add(this);
		try
		{
			setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			return;
		}
	}

	/**
	 * Installs the asset-register model so that setFormData and the lookups can read and set its
	 * shadow selection.
	 */
	private void setDefaults()
	{
		cbomodelAssetReg = AssetRegister.getComboModel();
		cboAssetReg.setModel(cbomodelAssetReg);
	}
	
	/**
	 * Entry point for loading an item. It records the keys, selects the asset register, loads the
	 * head panel, then refills the scheduled, history, meter and trigger tabs in that order. The
	 * whole sequence runs again after a trigger is deleted.
	 */
	public void setFormData( String inPDesc, String inAssetReg, String inPlantCode)
	{
		ms_PDesc = inPDesc;
		ms_PlantCode = inPlantCode;
		
		// This must come before setDataOfHeadPanel, because that method reads the asset register
		// from the combo box and not from the argument.
		cbomodelAssetReg.setSelectedViaShadow( inAssetReg );
		
		setDataOfHeadPanel(inPDesc, inPlantCode);
		// When any head lookup fails, thisSingleItem is null here and the tabs keep whatever rows
		// they held from the previous item.
		if (thisSingleItem == null)
		{
			return;
		}

		setScheduledJobsData(inPDesc, inAssetReg, inPlantCode);
		
		// ms_PDesc and ms_PlantCode were just set from the arguments, so this call uses the same
		// keys as the scheduled-jobs call above.
		setHistoryData(ms_PDesc, inAssetReg, ms_PlantCode);
		
		setMetersData();
		setTriggerData();
		
	}

	/**
	 * Reloads everything for the current item under whichever asset register the combo box now
	 * shows. It goes through setFormData, so the head panel is reloaded as well.
	 */
	private void resetTableData()
	{
		// Reset the table data
		String inAssetReg = (String) cbomodelAssetReg.getSelectedShadow();
		setFormData( ms_PDesc, inAssetReg, ms_PlantCode);
	}

	/**
	 * Asks the loaded item for a fresh model of last meter readings and installs it. The row count
	 * goes into the total label, and the column widths are set again because a new model rebuilds
	 * the table's columns.
	 */
	private void setMetersData()
	{
		tblmodelMeters = thisSingleItem.getLastReadMeterTM();
		tblMeters.setModel(tblmodelMeters);
		columnAlignMeters();
		lblTotalMeters.setText(new Integer(tblMeters.getRowCount()).toString());
		// A new model drops the row selection, and both actions read the selected row, so they
		// stay off until a click in the meter table turns them on again.
		butMeterHistory.setEnabled(false);
		butNewMeterReading.setEnabled(false);
	}

	/**
	 * Installs a fresh trigger model from the loaded item and shows its row count. New stays
	 * available, while Edit and Delete wait for a single click on a manual trigger row.
	 */
	private void setTriggerData()
	{
		tblmodelServicePlan = thisSingleItem.getTriggersTM();
		tblTrigger.setModel(tblmodelServicePlan);
		lblTotalServicePlan.setText(new Integer(tblTrigger.getRowCount()).toString());
		btnNewTrigger.setEnabled(true);
		btnEditTrigger.setEnabled(false);
		btnDeleteTrigger.setEnabled(false);
	}

	/**
	 * Hides view column 3, "Job Serial", when the table still shows all six columns, so running it
	 * twice does no harm. JTable.removeColumn only changes the view: the model keeps the serial,
	 * and the double-click handler reads it from there.
	 */
	private void TidyScheduleJobTable()
	{
		if (tblScheduleJobs.getColumnCount() == 6)
		{
			TableColumn tc = new TableColumn();
			tc = tblScheduleJobs.getColumnModel().getColumn(3);
			tblScheduleJobs.removeColumn(tc);
		}
	}

	/**
	 * Hides view column 8, "Job Serial", from the history table in the same way while keeping it
	 * in defModelHistory. The check for nine columns stops a second call from hiding "Cost".
	 */
	private void TidyHistoryJobTable()
	{
		if (tblHistory.getColumnCount() == 9)
		{
			TableColumn tc = new TableColumn();
			tc = tblHistory.getColumnModel().getColumn(8);
			tblHistory.removeColumn(tc);
		}
	}

	/**
	 * Uses view indexes, which are counted after the serial column is hidden. Fixed widths go to
	 * Job Number (0), Schedule Date (1) and Status (3), the column now at view index 3.
	 * Description and Who share the remaining width.
	 */
	private void columnAlignSchedule()
	{
		TableColumn tc = null;
		
		tc = tblScheduleJobs.getColumnModel().getColumn(0);
		tc.setMaxWidth(90);
		tc.setMinWidth(90);
		
		tc = tblScheduleJobs.getColumnModel().getColumn(1);
        tc.setMaxWidth(100);
        tc.setMinWidth(100);

        tc = tblScheduleJobs.getColumnModel().getColumn(3);
		tc.setMaxWidth(100);
		tc.setMinWidth(100);

		tc = null;
	}

	/**
	 * Uses view indexes after the serial column is hidden. It fixes widths for Work List, Job
	 * Number, Status, the three date columns and Cost (0, 1, 3–7), which leaves Description (2) to
	 * take up the rest of the width.
	 */
	private void columnAlignHistory()
	{
		TableColumn tc = null;

		tc = tblHistory.getColumnModel().getColumn(0);
		tc.setMaxWidth(80);
		tc.setMinWidth(80);
		
		tc = tblHistory.getColumnModel().getColumn(1);
		tc.setMaxWidth(90);
		tc.setMinWidth(90);

		tc = tblHistory.getColumnModel().getColumn(3);
		tc.setMaxWidth(90);
		tc.setMinWidth(90);

		tc = tblHistory.getColumnModel().getColumn(4);
        tc.setMaxWidth(100);
        tc.setMinWidth(100);
        
		tc = tblHistory.getColumnModel().getColumn(5);
		tc.setMaxWidth(100);
		tc.setMinWidth(100);

		tc = tblHistory.getColumnModel().getColumn(6);
		tc.setMaxWidth(100);
		tc.setMinWidth(100);

		tc = tblHistory.getColumnModel().getColumn(7);
		tc.setMaxWidth(80);
		tc.setMinWidth(80);

		tc = null;
	}

	/**
	 * Fixes the widths of view columns 2 and 4 of whatever model getLastReadMeterTM returned. The
	 * designer-defined meter columns are no longer in place by the time this runs.
	 */
	private void columnAlignMeters()
	{
		TableColumn tc = null;

		tc = tblMeters.getColumnModel().getColumn(2);
		tc.setMaxWidth(100);
		tc.setMinWidth(100);

		tc = tblMeters.getColumnModel().getColumn(4);
		tc.setMaxWidth(90);
		tc.setMinWidth(90);

		tc = null;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		GridBagConstraints gridBagConstraints;

		jToolBar1 = new javax.swing.JToolBar();
		cmdPreviewPlantHistory = new javax.swing.JButton();
		TabbedPane = new javax.swing.JTabbedPane();
		PanelSchedule = new javax.swing.JPanel();
		ScrollPaneScheduleJobs = new javax.swing.JScrollPane();
		tblScheduleJobs = new javax.swing.JTable();
		cmdAddJob = new javax.swing.JButton();
		lblTotal11 = new javax.swing.JLabel();
		lblTotalScheduledJobs = new javax.swing.JLabel();
		PanelHistory = new javax.swing.JPanel();
		ScrollPaneHistory = new javax.swing.JScrollPane();
		tblHistory = new javax.swing.JTable();
		lblTotal12 = new javax.swing.JLabel();
		lblTotalServiceHistory = new javax.swing.JLabel();
		PanleMeters = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		tblMeters = new javax.swing.JTable();
		butMeterHistory = new javax.swing.JButton();
		butNewMeterReading = new javax.swing.JButton();
		lblTotal1 = new javax.swing.JLabel();
		lblTotalMeters = new javax.swing.JLabel();
		jPanelService = new javax.swing.JPanel();
		jScrollPane22 = new javax.swing.JScrollPane();
		tblTrigger = new javax.swing.JTable();
		jLabel21 = new javax.swing.JLabel();
		btnNewTrigger = new javax.swing.JButton();
		btnEditTrigger = new javax.swing.JButton();
		btnDeleteTrigger = new javax.swing.JButton();
		lblTotal = new javax.swing.JLabel();
		lblTotalServicePlan = new javax.swing.JLabel();
		PanelLoad = new javax.swing.JPanel();
		txtPDesc = new javax.swing.JTextField();
		jLabel31 = new javax.swing.JLabel();
		jLabel51 = new javax.swing.JLabel();
		txtPlantNumber = new javax.swing.JTextField();
		cmdOpenSearchPage = new javax.swing.JButton();
		txtDesc1 = new javax.swing.JTextField();
		txtDesc2 = new javax.swing.JTextField();
		txtLocation = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		txtPlantSerial = new javax.swing.JTextField();
		lblAssetReg = new javax.swing.JLabel();
		cboAssetReg = new javax.swing.JComboBox();
		lblCategory = new javax.swing.JLabel();
		txtCategory = new javax.swing.JTextField();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("View Single Item");
		setMinimumSize(new java.awt.Dimension(760, 400));
		setPreferredSize(new java.awt.Dimension(760, 400));
		jToolBar1.setBorder(new javax.swing.border.TitledBorder(""));
		jToolBar1.setFloatable(false);
		cmdPreviewPlantHistory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		cmdPreviewPlantHistory.setToolTipText("Preview The Plant History Report");
		cmdPreviewPlantHistory.setMaximumSize(new java.awt.Dimension(24, 24));
		cmdPreviewPlantHistory.setMinimumSize(new java.awt.Dimension(24, 24));
		cmdPreviewPlantHistory.setPreferredSize(new java.awt.Dimension(24, 24));
		cmdPreviewPlantHistory.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        cmdPreviewPlantHistoryActionPerformed(evt);
      }
		});

		jToolBar1.add(cmdPreviewPlantHistory);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar1, gridBagConstraints);

		TabbedPane.addMouseListener(new java.awt.event.MouseAdapter()
		{
      public void mouseClicked(java.awt.event.MouseEvent evt)
			{
        TabbedPaneMouseClicked(evt);
      }
		});

		PanelSchedule.setLayout(new java.awt.GridBagLayout());

		PanelSchedule.setMinimumSize(new java.awt.Dimension(200, 50));
		PanelSchedule.setPreferredSize(new java.awt.Dimension(600, 200));
		ScrollPaneScheduleJobs.setBorder(null);
		// Placeholder model for the schedule table. Its canEdit flags are all false, so no cell
		// can be edited in place, and the constructor keeps this model as defModelScheduleJobs.
		tblScheduleJobs.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{}, new String[]
		{ "Job Number", "Schedule Date", "Description", "Job Serial", "Status", "Who" })
		{
		    boolean[] canEdit = new boolean[]
		    { false, false, false, false, false, false };

      public boolean isCellEditable(int rowIndex, int columnIndex)
			{
        return canEdit[columnIndex];
      }
	});
		tblScheduleJobs.addMouseListener(new java.awt.event.MouseAdapter()
		{
      public void mouseClicked(java.awt.event.MouseEvent evt)
			{
        tblScheduleJobsMouseClicked(evt);
      }
		});
		ScrollPaneScheduleJobs.setViewportView(tblScheduleJobs);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		PanelSchedule.add(ScrollPaneScheduleJobs, gridBagConstraints);

		cmdAddJob.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdAddJob.setText("Add Job");
		cmdAddJob.setMaximumSize(new java.awt.Dimension(80, 20));
		cmdAddJob.setMinimumSize(new java.awt.Dimension(80, 20));
		cmdAddJob.setPreferredSize(new java.awt.Dimension(80, 20));
		// Add Job starts disabled. setDataOfHeadPanel enables it only once an item has loaded and
		// its status is not 7.
		cmdAddJob.setEnabled(false);
		cmdAddJob.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        cmdAddJobActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(22, 0, 10, 10);
		PanelSchedule.add(cmdAddJob, gridBagConstraints);

		lblTotal11.setFont(new java.awt.Font("Dialog", 0, 12));
		lblTotal11.setText("Total No:");
		lblTotal11.setMaximumSize(new java.awt.Dimension(60, 16));
		lblTotal11.setMinimumSize(new java.awt.Dimension(60, 16));
		lblTotal11.setPreferredSize(new java.awt.Dimension(60, 16));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelSchedule.add(lblTotal11, gridBagConstraints);

		lblTotalScheduledJobs.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblTotalScheduledJobs.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		lblTotalScheduledJobs.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, false));
		lblTotalScheduledJobs.setMaximumSize(new java.awt.Dimension(40, 20));
		lblTotalScheduledJobs.setMinimumSize(new java.awt.Dimension(40, 20));
		lblTotalScheduledJobs.setPreferredSize(new java.awt.Dimension(40, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		PanelSchedule.add(lblTotalScheduledJobs, gridBagConstraints);

		TabbedPane.addTab("Scheduled Jobs", PanelSchedule);

		PanelHistory.setLayout(new java.awt.GridBagLayout());

		tblHistory.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{}, new String[]
		{ "Work List", "Job Number", "Description", "Status", "Schedule Date", "Start Date", "Completed Date", "Cost",
		        "Job Serial" })
		{
		    boolean[] canEdit = new boolean[]
		    { false, false, false, false, false, false, false, false, false };

      public boolean isCellEditable(int rowIndex, int columnIndex)
			{
        return canEdit[columnIndex];
      }
	});
		tblHistory.addMouseListener(new java.awt.event.MouseAdapter()
		{
      public void mouseClicked(java.awt.event.MouseEvent evt)
			{
        tblHistoryMouseClicked(evt);
      }
		});
		ScrollPaneHistory.setViewportView(tblHistory);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		PanelHistory.add(ScrollPaneHistory, gridBagConstraints);

		lblTotal12.setFont(new java.awt.Font("Dialog", 0, 12));
		lblTotal12.setText("Total No:");
		lblTotal12.setMaximumSize(new java.awt.Dimension(60, 16));
		lblTotal12.setMinimumSize(new java.awt.Dimension(60, 16));
		lblTotal12.setPreferredSize(new java.awt.Dimension(60, 16));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelHistory.add(lblTotal12, gridBagConstraints);

		lblTotalServiceHistory.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblTotalServiceHistory.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		lblTotalServiceHistory.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, false));
		lblTotalServiceHistory.setMaximumSize(new java.awt.Dimension(40, 20));
		lblTotalServiceHistory.setMinimumSize(new java.awt.Dimension(40, 20));
		lblTotalServiceHistory.setPreferredSize(new java.awt.Dimension(40, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
		PanelHistory.add(lblTotalServiceHistory, gridBagConstraints);

		TabbedPane.addTab("Service History", PanelHistory);

		PanleMeters.setLayout(new java.awt.GridBagLayout());

		jScrollPane1.setPreferredSize(new java.awt.Dimension(453, 200));
		tblMeters.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{}, new String[]
		{ "Meter Name", "Meter Type", "Units", "Last Read", "Level" })
		{
			// These meter column types apply only until the first load. setMetersData then swaps
			// in the item's own model.
			Class[] types = new Class[]
			{ java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Float.class };
			boolean[] canEdit = new boolean[]
		    { false, false, false, false, false };

      public Class getColumnClass(int columnIndex)
			{
        return types[columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex)
			{
        return canEdit[columnIndex];
      }
	});
		tblMeters.addMouseListener(new java.awt.event.MouseAdapter()
		{
      public void mouseClicked(java.awt.event.MouseEvent evt)
			{
        tblMetersMouseClicked(evt);
      }
		});
		jScrollPane1.setViewportView(tblMeters);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		PanleMeters.add(jScrollPane1, gridBagConstraints);

		butMeterHistory.setFont(new java.awt.Font("Dialog", 0, 12));
		butMeterHistory.setText("History");
		butMeterHistory.setMaximumSize(new java.awt.Dimension(110, 20));
		butMeterHistory.setMinimumSize(new java.awt.Dimension(110, 20));
		butMeterHistory.setPreferredSize(new java.awt.Dimension(110, 20));
		butMeterHistory.setEnabled(false);
		butMeterHistory.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        butMeterHistoryActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
		PanleMeters.add(butMeterHistory, gridBagConstraints);

		butNewMeterReading.setFont(new java.awt.Font("Dialog", 0, 12));
		butNewMeterReading.setText("New Reading");
		butNewMeterReading.setMaximumSize(new java.awt.Dimension(110, 20));
		butNewMeterReading.setMinimumSize(new java.awt.Dimension(110, 20));
		butNewMeterReading.setPreferredSize(new java.awt.Dimension(110, 20));
		butNewMeterReading.setEnabled(false);
		butNewMeterReading.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        butNewMeterReadingActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(22, 0, 10, 10);
		PanleMeters.add(butNewMeterReading, gridBagConstraints);

		lblTotal1.setFont(new java.awt.Font("Dialog", 0, 12));
		lblTotal1.setText("Total No:");
		lblTotal1.setMaximumSize(new java.awt.Dimension(60, 16));
		lblTotal1.setMinimumSize(new java.awt.Dimension(60, 16));
		lblTotal1.setPreferredSize(new java.awt.Dimension(60, 16));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanleMeters.add(lblTotal1, gridBagConstraints);

		lblTotalMeters.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblTotalMeters.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		lblTotalMeters.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, false));
		lblTotalMeters.setMaximumSize(new java.awt.Dimension(40, 20));
		lblTotalMeters.setMinimumSize(new java.awt.Dimension(40, 20));
		lblTotalMeters.setPreferredSize(new java.awt.Dimension(40, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
		PanleMeters.add(lblTotalMeters, gridBagConstraints);

		TabbedPane.addTab("Meters", PanleMeters);

		jPanelService.setLayout(new java.awt.GridBagLayout());

		jPanelService.setMinimumSize(new java.awt.Dimension(400, 300));
		jPanelService.setPreferredSize(new java.awt.Dimension(400, 300));
		// Placeholder trigger model. Once an item loads, setTriggerData replaces it with the
		// item's model, whose shadow columns carry the trigger number and the manual flag.
		tblTrigger.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{}, new String[]
		{ "Schedule Job", "On Event", "Using Meter", "Trigger Type", "Trigger Level", "Units", "Mandatory" })
		{
		    Class[] types = new Class[]
		    { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class,
		            java.lang.String.class, java.lang.Boolean.class };
		    boolean[] canEdit = new boolean[]
		    { false, false, false, false, false, false, false };

      public Class getColumnClass(int columnIndex)
			{
        return types[columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex)
			{
        return canEdit[columnIndex];
      }
	});
		tblTrigger.addMouseListener(new java.awt.event.MouseAdapter()
		{
      public void mouseClicked(java.awt.event.MouseEvent evt)
			{
        tblTriggerMouseClicked(evt);
      }
		});
		jScrollPane22.setViewportView(tblTrigger);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.ipady = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanelService.add(jScrollPane22, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weighty = 0.7;
		jPanelService.add(jLabel21, gridBagConstraints);

		btnNewTrigger.setFont(new java.awt.Font("Dialog", 0, 12));
		btnNewTrigger.setText("New");
		btnNewTrigger.setMaximumSize(new java.awt.Dimension(80, 20));
		btnNewTrigger.setMinimumSize(new java.awt.Dimension(80, 20));
		btnNewTrigger.setPreferredSize(new java.awt.Dimension(80, 20));
		// New trigger stays disabled until a successful load. btnNewTriggerActionPerformed reads
		// keys from thisSingleItem, which has to be non-null.
		btnNewTrigger.setEnabled(false);
		btnNewTrigger.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        btnNewTriggerActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(22, 0, 10, 10);
		jPanelService.add(btnNewTrigger, gridBagConstraints);

		btnEditTrigger.setFont(new java.awt.Font("Dialog", 0, 12));
		btnEditTrigger.setText("Edit");
		btnEditTrigger.setMaximumSize(new java.awt.Dimension(80, 20));
		btnEditTrigger.setMinimumSize(new java.awt.Dimension(80, 20));
		btnEditTrigger.setPreferredSize(new java.awt.Dimension(80, 20));
		btnEditTrigger.setEnabled(false);
		btnEditTrigger.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        btnEditTriggerActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 10);
		jPanelService.add(btnEditTrigger, gridBagConstraints);

		btnDeleteTrigger.setFont(new java.awt.Font("Dialog", 0, 12));
		btnDeleteTrigger.setText("Delete");
		btnDeleteTrigger.setMaximumSize(new java.awt.Dimension(80, 20));
		btnDeleteTrigger.setMinimumSize(new java.awt.Dimension(80, 20));
		btnDeleteTrigger.setPreferredSize(new java.awt.Dimension(80, 20));
		btnDeleteTrigger.setEnabled(false);
		btnDeleteTrigger.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        btnDeleteTriggerActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
		jPanelService.add(btnDeleteTrigger, gridBagConstraints);

		lblTotal.setFont(new java.awt.Font("Dialog", 0, 12));
		lblTotal.setText("Total No:");
		lblTotal.setMaximumSize(new java.awt.Dimension(60, 16));
		lblTotal.setMinimumSize(new java.awt.Dimension(60, 16));
		lblTotal.setPreferredSize(new java.awt.Dimension(60, 16));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelService.add(lblTotal, gridBagConstraints);

		lblTotalServicePlan.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		lblTotalServicePlan.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		lblTotalServicePlan.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, false));
		lblTotalServicePlan.setMaximumSize(new java.awt.Dimension(40, 20));
		lblTotalServicePlan.setMinimumSize(new java.awt.Dimension(40, 20));
		lblTotalServicePlan.setPreferredSize(new java.awt.Dimension(40, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
		jPanelService.add(lblTotalServicePlan, gridBagConstraints);

		TabbedPane.addTab("Service Plan", jPanelService);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
		getContentPane().add(TabbedPane, gridBagConstraints);

		PanelLoad.setLayout(new java.awt.GridBagLayout());

		// The load panel sits at grid row 1, between the toolbar at row 0 and the tabs at row 2.
		// Only the tabs and this panel stretch vertically.
		PanelLoad.setBorder(new javax.swing.border.TitledBorder("Select a Plant Item"));
		PanelLoad.setMinimumSize(new java.awt.Dimension(702, 125));
		PanelLoad.setPreferredSize(new java.awt.Dimension(702, 125));
		txtPDesc.setNextFocusableComponent(txtPlantNumber);
		txtPDesc.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        txtPDescActionPerformed(evt);
      }
		});
		// Enter is handled in keyPressed, not through the action listener, so the lookup runs on
		// every Enter press in the plant code field.
		txtPDesc.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtPDescKeyPressed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtPDesc, gridBagConstraints);

		jLabel31.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel31.setText("Plant Code :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
		PanelLoad.add(jLabel31, gridBagConstraints);

		jLabel51.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel51.setText("Plant Number :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
		PanelLoad.add(jLabel51, gridBagConstraints);

		txtPlantNumber.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtPlantNumberKeyPressed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 66;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtPlantNumber, gridBagConstraints);

		cmdOpenSearchPage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdOpenSearchPage.setToolTipText("Search Plant Description");
		cmdOpenSearchPage.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        cmdOpenSearchPageActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = -20;
		gridBagConstraints.ipady = -6;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(cmdOpenSearchPage, gridBagConstraints);

		txtDesc1.setBackground(new java.awt.Color(255, 255, 204));
		txtDesc1.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtDesc1, gridBagConstraints);

		txtDesc2.setBackground(new java.awt.Color(255, 255, 204));
		txtDesc2.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtDesc2, gridBagConstraints);

		txtLocation.setBackground(new java.awt.Color(255, 255, 204));
		txtLocation.setEditable(false);
		txtLocation.setMinimumSize(new java.awt.Dimension(100, 20));
		txtLocation.setPreferredSize(new java.awt.Dimension(100, 20));
		txtLocation.addActionListener(new java.awt.event.ActionListener()
		{
      public void actionPerformed(java.awt.event.ActionEvent evt)
			{
        txtLocationActionPerformed(evt);
      }
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtLocation, gridBagConstraints);

		jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel3.setText("Location :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(jLabel3, gridBagConstraints);

		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel1.setText("Category : ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(jLabel1, gridBagConstraints);

		txtPlantSerial.setBackground(new java.awt.Color(255, 255, 204));
		txtPlantSerial.setEditable(false);
		txtPlantSerial.setMinimumSize(new java.awt.Dimension(100, 20));
		txtPlantSerial.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtPlantSerial, gridBagConstraints);

		lblAssetReg.setFont(new java.awt.Font("Dialog", 0, 12));
		lblAssetReg.setText("Asset Register :");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
		PanelLoad.add(lblAssetReg, gridBagConstraints);

		cboAssetReg.setMinimumSize(new java.awt.Dimension(160, 20));
		cboAssetReg.setPreferredSize(new java.awt.Dimension(160, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(cboAssetReg, gridBagConstraints);

		lblCategory.setFont(new java.awt.Font("Dialog", 0, 12));
		lblCategory.setText("Serial No : ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(lblCategory, gridBagConstraints);

		txtCategory.setBackground(new java.awt.Color(255, 255, 204));
		txtCategory.setEditable(false);
		txtCategory.setMinimumSize(new java.awt.Dimension(100, 20));
		txtCategory.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		PanelLoad.add(txtCategory, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
		getContentPane().add(PanelLoad, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

  /**
   * On a single click, Edit and Delete are enabled only if the selected row's manual flag, shadow
   * column 1, is true. A double click on a manual row opens the trigger editor for that trigger
   * number, with this form as its observer.
   */
  private void tblTriggerMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblTriggerMouseClicked
  {//GEN-HEADEREND:event_tblTriggerMouseClicked
	  if (evt.getClickCount() == 1)
	  {
		  int selRow = tblTrigger.getSelectedRow();
		  if (selRow != -1)
		  {
			  
			  // A row without a manual flag counts as not manual, so Edit and Delete stay disabled
			  // for it.
			  Boolean trigType = (Boolean) tblmodelServicePlan.getShadowValueAt(selRow, 1);
			  if (trigType == null)
			  {
				  trigType = new Boolean(false);
			  }
			  
			  if (trigType.booleanValue())
			  {
				  btnEditTrigger.setEnabled(true);
				  btnDeleteTrigger.setEnabled(true);  
			  }
			  else 
			  {
				  btnEditTrigger.setEnabled(false);
				  btnDeleteTrigger.setEnabled(false);		  
			  }
		  }
	  }
	  
	  if (evt.getClickCount() == 2)
	  {
		  int selRow = tblTrigger.getSelectedRow();
		  if (selRow != -1)
		  {
			  // item is a manual trigger
			  Boolean ans = (Boolean) tblmodelServicePlan.getShadowValueAt(selRow, 1); 
			  // Boolean.TRUE.equals also returns false for a null flag, so rows without the flag
			  // never open an editor.
			  if (Boolean.TRUE.equals(ans))
			  {
				  // edit the trigger
				  Integer trigNUmber = new Integer(tblmodelServicePlan.getShadowValueAt(selRow, 0).toString());
				  // The second argument is false for an existing trigger, while
				  // btnNewTriggerActionPerformed passes true for one it has just inserted.
				  ItemTriggerEditor dlg = new ItemTriggerEditor(trigNUmber.intValue(), false);
				  this.getDesktopPane().add(dlg);
				  dlg.getEditorLink().addObserver(this);
				  dlg.setVisible(true);
			  }
		  }
	  }
  }//GEN-LAST:event_tblTriggerMouseClicked

  /**
   * Deletes the selected manual trigger after a Yes answer, then reloads the whole form. A load or
   * delete failure from ItemTrigger shows its description and leaves the tables unchanged.
   */
  private void btnDeleteTriggerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteTriggerActionPerformed
  {//GEN-HEADEREND:event_btnDeleteTriggerActionPerformed
	  int selRow = tblTrigger.getSelectedRow();
	  if (selRow != -1)
	  {
		  // item is a manual trigger
		  Boolean ans = (Boolean) tblmodelServicePlan.getShadowValueAt(selRow, 1); 
		  if (Boolean.TRUE.equals(ans))
		  {
			  Integer trigNUmber = new Integer(tblmodelServicePlan.getShadowValueAt(selRow, 0).toString());
			  
			  // ItemTrigger is loaded through a key map holding the trigger number under "nsuk",
			  // read from shadow column 0.
			  HashMap hm = new HashMap<String, Object>();
		  	  hm.put("nsuk", trigNUmber);
				 
			  try 
			  {
					ItemTrigger ent = new ItemTrigger(hm); 
					Integer con = new Integer(JOptionPane.showConfirmDialog(this, "Do you wish to delete this Trigger ?", "Choose", JOptionPane.YES_NO_OPTION));
					// showConfirmDialog returns 0 for Yes, 1 for No and -1 when the dialog is
					// closed. Only 0 gets past this test: pressing Yes deletes, while pressing No
					// or closing the window does nothing.
					if (con.intValue() != 1 && con.intValue() != -1)
					{
						ent.delete();
						// resetTableData runs setFormData again, so the head panel and every tab
						// reload, not just the trigger list.
						resetTableData();
					}
				}
				catch (DCException e) 
				{
					JOptionPane.showMessageDialog(this, e.getDescription());
				}
		  }
	  }
  }//GEN-LAST:event_btnDeleteTriggerActionPerformed

  private void btnEditTriggerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnEditTriggerActionPerformed
  {//GEN-HEADEREND:event_btnEditTriggerActionPerformed
	  int selRow = tblTrigger.getSelectedRow();
	  if (selRow != -1)
	  {
		  // item is a manual trigger
		  Boolean ans = (Boolean) tblmodelServicePlan.getShadowValueAt(selRow, 1); 
		  if (Boolean.TRUE.equals(ans))
		  {
			  // edit the trigger
			  Integer trigNUmber = new Integer(tblmodelServicePlan.getShadowValueAt(selRow, 0).toString());
			  ItemTriggerEditor dlg = new ItemTriggerEditor(trigNUmber.intValue(), false);
			  this.getDesktopPane().add(dlg);
			  dlg.getEditorLink().addObserver(this);
			  DCSUtils.centreMe(this.getDesktopPane(), dlg);
			  dlg.setVisible(true);
		  }
	  }
  }//GEN-LAST:event_btnEditTriggerActionPerformed

  /**
   * Creates a blank trigger keyed to the loaded item's plant code, asset register and plant
   * number. It inserts and commits that trigger, then opens the editor on the new trigger number
   * with the new-trigger flag set. The editor's observer link leads to update, which refreshes the
   * trigger list.
   */
  private void btnNewTriggerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNewTriggerActionPerformed
  {//GEN-HEADEREND:event_btnNewTriggerActionPerformed
	  ItemTrigger ent = new ItemTrigger();
	  ent.setPDesc(thisSingleItem.getString("pdesc"));
	  ent.setAssetReg(thisSingleItem.getString("asset_reg"));
	  ent.setCod(thisSingleItem.getString("cod"));

	  
	  try
	  {
		  // The insert runs on the shared ConnectDB transaction, so a failed insert can be rolled
		  // back below.
		  ConnectDB.startTransaction();
	  }
	  catch (DCException dce)
	  {
		  JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + dce.getDescription());
	  }
	  
	  try 
	  {
		 ent.insert();
		 ConnectDB.commit();
		 
		 // Edit this trigger now
		 ItemTriggerEditor dlg = new ItemTriggerEditor(ent.getNsuk(), true);
		 this.getDesktopPane().add(dlg);
		 dlg.getEditorLink().addObserver(this);
		 DCSUtils.centreMe(this.getDesktopPane(), dlg);
		 dlg.setVisible(true);
	  }
	  catch (DCException e)
	  {
	      JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n" + e.getDescription());
	      try 
	      {
			// A rollback failure gets its own message after the insert failure message, which
			// gives the user two dialogs in a row.
			ConnectDB.rollback();
		  }
	      catch (DCException dce) 
	      {
			JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + dce.getDescription());
		  }
	  }
  }//GEN-LAST:event_btnNewTriggerActionPerformed

  /**
   * Needs a selected meter row, because the row index goes straight into getShadowValueAt. The
   * button is enabled only after a click in the meter table. The meter is loaded by key, a modal
   * reading editor opens, and the meter tab reloads only when that editor returns OK.
   */
  private void butNewMeterReadingActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butNewMeterReadingActionPerformed
  {//GEN-HEADEREND:event_butNewMeterReadingActionPerformed
	Meter met = null;
	Integer nsuk = (Integer) tblmodelMeters.getShadowValueAt(tblMeters.getSelectedRow(), 0);
	HashMap hm = new HashMap<String, String>();
	// The Meter key map takes the meter number as a String, while the trigger lookup passes an
	// Integer.
	hm.put("nsuk", nsuk.toString());
	
	try
	{
		met = new Meter(hm);
	}
	catch (DCException e)
	{
		JOptionPane.showMessageDialog(this, "Error loading Meter\n" + e.getOriginalDescription());
		return;
	}
	
	// Create the Dialogue box
	dlgMeterReadingEditor dlg = new dlgMeterReadingEditor(null, true, met);
	dlg.setLocationRelativeTo(this);
	dlg.setVisible(true);
	// Reloading through setMetersData also turns both meter buttons off again until the next
	// click.
	if (dlg.getReturnStatus() == ItemTriggerEditor.RET_OK)
	{
		// reload the table
		setMetersData();
	}

	met = null;	
	nsuk = null;
	hm = null;
	
  }//GEN-LAST:event_butNewMeterReadingActionPerformed

  /**
   * A single click enables both meter buttons whatever row, if any, ends up selected. A double
   * click on a selected row opens that meter's reading history for the loaded item.
   */
  private void tblMetersMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblMetersMouseClicked
  {//GEN-HEADEREND:event_tblMetersMouseClicked
	  if (evt.getClickCount() == 1)
	  {
		  butMeterHistory.setEnabled(true);
		  butNewMeterReading.setEnabled(true);
	  }

	  if (evt.getClickCount() == 2)
	  {
		  int selRow = tblMeters.getSelectedRow();
		  if (selRow != -1)
		  {
			  Integer nsukl = (Integer) tblmodelMeters.getShadowValueAt(selRow, 0);
			  dlgMeterHistory dlg = new dlgMeterHistory(new javax.swing.JFrame(), true, thisSingleItem, nsukl);
			  dlg.show();
		  }
	  }
  }//GEN-LAST:event_tblMetersMouseClicked

  /**
   * Opens the modal reading history of the selected meter. Like the new-reading action, it depends
   * on a row having been selected before the button was enabled.
   */
  private void butMeterHistoryActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butMeterHistoryActionPerformed
  {//GEN-HEADEREND:event_butMeterHistoryActionPerformed
    
	Integer nsuk = (Integer) tblmodelMeters.getShadowValueAt(tblMeters.getSelectedRow(), 0);
	dlgMeterHistory dlg = new dlgMeterHistory(new javax.swing.JFrame(), true, thisSingleItem, nsuk);
	dlg.show();
	
  }//GEN-LAST:event_butMeterHistoryActionPerformed

  /**
   * On Enter, both fields are upper-cased and the item is looked up by plant code and plant
   * number. A blank field makes it return without a message. On success, the stored plant number
   * goes back into the field and the form loads under the selected asset register.
   */
  private void txtPlantNumberKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtPlantNumberKeyPressed
  {//GEN-HEADEREND:event_txtPlantNumberKeyPressed
	  if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
	  {
		  txtPDesc.setText(txtPDesc.getText().toUpperCase());
		  txtPlantNumber.setText(txtPlantNumber.getText().toUpperCase());
		  
		  HashMap hmKey = null;
		  String assetReg = (String) cbomodelAssetReg.getSelectedShadow();
		  StringBuffer pdesc = new StringBuffer(txtPDesc.getText().trim());
		  StringBuffer pcode = new StringBuffer(txtPlantNumber.getText().trim());
		  
		  if (pdesc.length() == 0 || pcode.length() == 0)
		  {
			  return;
		  }
		  else
		  {
			  hmKey = new HashMap<String, String>();
			  hmKey.put("pdesc", pdesc.toString());
			  hmKey.put("cod", pcode.toString());
			  
			  
			  try 
			  {
				  // This lookup's key has only "pdesc" and "cod". The asset register is applied
				  // afterwards, when setFormData reloads the item with all three keys.
				  thisSingleItem = new WorkshopSingleItem(hmKey);
				  txtPlantNumber.setText(thisSingleItem.getString("cod"));
				  setFormData(thisSingleItem.getString("pdesc").trim(), assetReg, thisSingleItem.getString("cod").trim());
				  cmdAddJob.requestFocus();
				  
				  hmKey = null;
	  			  assetReg = null;
				  pdesc = null;
				  pcode = null;
				  // The lookup above either assigned thisSingleItem or threw, so this always
				  // enables New here. setDataOfHeadPanel may still have failed and nulled it,
				  // though, and that path disables New itself.
				  btnNewTrigger.setEnabled(thisSingleItem != null);
			  } 
			  catch (DCException e)
			  {
				  btnNewTrigger.setEnabled(false);
				 // Error number 5 from the lookup is shown as "combination does not exist". Every
				 // other error shows its own description.
				 if (e.getErrorNumber() == 5)
				 {
					 JOptionPane.showMessageDialog(this, "Plant Code and Plant Number combination does not exists in the system");
				 }
				 else
				 {
					 JOptionPane.showMessageDialog(this, e.getDescription());
				 }
			  }
		  }
	  }
  }//GEN-LAST:event_txtPlantNumberKeyPressed

  /**
   * Opens the modal plant search. On OK it copies the chosen plant code and number into the fields
   * and loads that item under the asset register selected when the dialog closes.
   */
  private void cmdOpenSearchPageActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOpenSearchPageActionPerformed
  {//GEN-HEADEREND:event_cmdOpenSearchPageActionPerformed
    	frmPDescSearch dlg = new frmPDescSearch(new javax.swing.JFrame(), true);
    	dlg.setLocationRelativeTo(this);
	  	dlg.setVisible(true);
	  	// This is read after the modal dialog returns, so it picks up the combo box as it stands
	  	// now.
	  	String assetReg = (String) cbomodelAssetReg.getSelectedShadow();
	  	if (dlg.getReturnStatus() == ItemTriggerEditor.RET_OK)
	  	{
	  		txtPlantNumber.setText(dlg.getPlantNumber().trim());
	  		txtPDesc.setText(dlg.getPDesc().trim());
	  		setFormData(dlg.getPDesc().trim(), assetReg, dlg.getPlantNumber().trim()) ;
	  		cmdAddJob.requestFocus();
	  		assetReg = null;
	  	}
  }//GEN-LAST:event_cmdOpenSearchPageActionPerformed

  private void txtLocationActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtLocationActionPerformed
  {//GEN-HEADEREND:event_txtLocationActionPerformed
  }//GEN-LAST:event_txtLocationActionPerformed

  /**
   * On Enter, the typed plant code is checked against the asset register. Blank input asks for a
   * code. A code of type "M" is rejected with a message, and a code of type "S" opens the search
   * dialog filtered to that code, loading the chosen item on OK. Any other type does nothing
   * further.
   */
  private void txtPDescKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtPDescKeyPressed
  {//GEN-HEADEREND:event_txtPDescKeyPressed
	  if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
	  {
		  StringBuffer pc = new StringBuffer(txtPDesc.getText().trim());
		  if (pc.length() == 0)
		  {
			  JOptionPane.showMessageDialog(this, "Please Type the PDesc Code.");
			  txtPDesc.requestFocus();
			  return;
		  }
		  String assetReg = (String) cbomodelAssetReg.getSelectedShadow();
		  
		  HashMap hmKey = new HashMap<String, String>();
		  hmKey.put("cod", pc.toString());
		  hmKey.put("asset_reg", assetReg);
		  
		  try 
		  {
			  PDesc ent = new PDesc(hmKey);
			  // The trimmed "typ" column decides the branch. Only "M" and "S" are handled.
			  if (ent.getString("typ").trim().equals("M"))
			  {
				  JOptionPane.showMessageDialog(this, "Plant Code is a multiple in the system.");
				  txtPDesc.requestFocus();
				  return;
			  }
			  else if (ent.getString("typ").trim().equals("S"))
			  {
				  frmPDescSearch dlg = new frmPDescSearch(new javax.swing.JFrame(), true, pc.toString());
				  dlg.setLocationRelativeTo(this);
				  dlg.setVisible(true);
				  if (dlg.getReturnStatus() == ItemTriggerEditor.RET_OK)
				  {
					  txtPDesc.setText(dlg.getPDesc().trim());
				  	  txtPlantNumber.setText(dlg.getPlantNumber().trim());
			  		  setFormData(dlg.getPDesc().trim(), assetReg, dlg.getPlantNumber().trim()) ;
			  		  cmdAddJob.requestFocus();
					  assetReg = null;
				  }
			  }
		  } 
		  catch (DCException e)
		  {
			  // Error number 5 means the code lookup found nothing, so this reports an unknown
			  // code. Other errors show their description.
			  if (e.getErrorNumber() == 5)
			  {
				  JOptionPane.showMessageDialog(this, "Plant Code  not in the System.");
				  return;
			  }
			JOptionPane.showMessageDialog(this, e.getDescription());
		  }
	  }
  }//GEN-LAST:event_txtPDescKeyPressed

  private void txtPDescActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtPDescActionPerformed
  {//GEN-HEADEREND:event_txtPDescActionPerformed
  }//GEN-LAST:event_txtPDescActionPerformed

  /**
   * Previews the job history report for the current plant code and number only while the history
   * tab has rows. Otherwise it explains why and switches to the history tab.
   */
  private void cmdPreviewPlantHistoryActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPreviewPlantHistoryActionPerformed
  {//GEN-HEADEREND:event_cmdPreviewPlantHistoryActionPerformed
    if (defModelHistory.getRowCount() != 0)
	{
		// create the report
		rptPlantJobHistory report = new rptPlantJobHistory();
		report.previewReport(ms_PDesc, ms_PlantCode);
	}
	else
	{
		JOptionPane.showMessageDialog(this, "No History present for the Plant Code");
		// Index 1 is "Service History", the second tab added in initComponents.
		TabbedPane.setSelectedIndex(1);
	}
  }//GEN-LAST:event_cmdPreviewPlantHistoryActionPerformed

  /**
   * A double click opens the job editor for the row's serial. The serial is read from the model
   * column found by name, because it is hidden from the view. The editor gets this form as
   * observer, so closing it with changes refreshes the tabs through update.
   */
  private void tblScheduleJobsMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblScheduleJobsMouseClicked
  {//GEN-HEADEREND:event_tblScheduleJobsMouseClicked
	  if (evt.getClickCount() == 2)
	  {		  
		  int selRow = tblScheduleJobs.getSelectedRow();
		  if (selRow != -1)
		  {
			  // Model index of "Job Serial", which is 3 with the designer columns. The lookup
			  // falls back to 0 if no name matches.
			  int columnID = getScheduleJobsColumnID("Job Serial");
			  Integer Serial = new Integer(defModelScheduleJobs.getValueAt(selRow, columnID).toString());
	
			  frmJobEditDetails jobDetailsform = new frmJobEditDetails(Serial);
			  jobDetailsform.getEditorLink().addObserver(this);
			  jobDetailsform.showMe(getDesktopPane());
		  }
	  }
  }//GEN-LAST:event_tblScheduleJobsMouseClicked

  /**
   * Opens the job editor for the double-clicked history row, reading the serial from model column
   * "Job Serial" (index 8). View and model row indexes match because the table is not sorted.
   */
  private void tblHistoryMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tblHistoryMouseClicked
  {//GEN-HEADEREND:event_tblHistoryMouseClicked
	if (evt.getClickCount() == 2)
	{
		int selRow = tblHistory.getSelectedRow();
		if (selRow != -1)
		{
			int columnID = getHistoryColumnID("Job Serial");
			Integer Serial = new Integer(defModelHistory.getValueAt(selRow, columnID).toString());
			frmJobEditDetails jobDetailsform = new frmJobEditDetails(Serial);
			jobDetailsform.getEditorLink().addObserver(this);
			jobDetailsform.showMe(getDesktopPane());
		}
	}
  }//GEN-LAST:event_tblHistoryMouseClicked

  /**
   * Checks the plant code's equipment category, lets the user pick a job type, and then inserts an
   * unassigned job for the current depot and engineer. It attaches the template tasks for that
   * type in the same transaction and opens the new job in the editor.
   */
  private void cmdAddJobActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAddJobActionPerformed
  {//GEN-HEADEREND:event_cmdAddJobActionPerformed
	  String assetReg = (String) cbomodelAssetReg.getSelectedShadow();
	  int plantCategory = EquipmentCategory.getEquipmentCategory(ms_PDesc, assetReg);
	  // A category of 0 means the plant code has no category yet. The user can carry on, and the
	  // job is then saved without an equipment type.
	  if (plantCategory == 0)
	  {
		  Integer con = new Integer(JOptionPane.showConfirmDialog(this, "Plant Code is not categorised yet.Do you wish to continue?", "Choose", JOptionPane.YES_NO_OPTION));
		  // A return of 1 (No) or -1 (closed window) cancels. Only Yes (0) goes on to the job-type
		  // dialog.
		  if (con.intValue() == 1 || con.intValue() == -1)
		  {
			  return;
		  }
	  }


	  frmAddNewJob dlg = new frmAddNewJob(Helper.getMasterFrame(), true);

	  dlg.setLocationRelativeTo(this);
	  dlg.setVisible(true);
	  if (dlg.getReturnStatus() == ItemTriggerEditor.RET_OK)
	  {
		  Integer jobType = new Integer(dlg.getJobTypeSerial());

		  Job job= new Job();

		  job.setInteger("job_type",jobType);
		  job.setInteger("location", SystemInfo.DEPOT_LOGGED_IN);
		  job.setInteger("engineer", WorkshopGlobals.ENGINEER_SERIAL);
		  job.setString("pdesc",ms_PDesc);
		  job.setString("cod", ms_PlantCode);
		  // The job takes its asset register from the loaded item, while the category and template
		  // lookups use the combo box selection.
		  job.setString("asset_reg", thisSingleItem.getString("asset_reg"));
		  if (plantCategory != 0)
		  {
			  job.setInteger("equipment_type", plantCategory);
		  }
		  job.setInteger("status", Job.JOB_UNASSIGNED);
		 
		  Integer serial = null;
		  
		  try
		  {
			  // The job insert and the template copy commit together. If either fails, both are
			  // rolled back and the editor never opens.
			  ConnectDB.startTransaction();
			  
			  job.insert();
			  serial  = job.getSerial();
			  // Uses the serial assigned by insert to attach the template tasks defined for this
			  // plant code, asset register and job type.
			  JobTemplate.addTaskTemplateToJob(ms_PDesc, assetReg, jobType, serial);
			  
			  ConnectDB.commit();
		  }
		  catch(DCException e3)
		  {
			  // If the rollback also fails, only that error is shown. Otherwise the original
			  // insert or template error is shown.
			  try
			  {
				  ConnectDB.rollback();
			  }
			  catch(DCException e5)
			  {
				  JOptionPane.showMessageDialog(this, e5.getDescription());
				  return;
			  }
			  JOptionPane.showMessageDialog(this, e3.getDescription());
			  return;
		  }
		  
		  
		  
		  this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		  
		  // The editor reports back through update, so the new job appears in the scheduled tab
		  // once it changes.
		  frmJobEditDetails jobDetailsform = new frmJobEditDetails(serial);
		  jobDetailsform.getEditorLink().addObserver(this);
		  jobDetailsform.showMe(getDesktopPane());
	  }
  }//GEN-LAST:event_cmdAddJobActionPerformed

	private void TabbedPaneMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_TabbedPaneMouseClicked
	{//GEN-HEADEREND:event_TabbedPaneMouseClicked
		if (TabbedPane.getSelectedIndex() == 1)
		{

		}
	}//GEN-LAST:event_TabbedPaneMouseClicked

	/**
	 * Makes three lookups under the selected asset register. The plant code record supplies both
	 * description lines, the equipment type supplies the category text, and the single item record
	 * supplies status and serial number, which also sets thisSingleItem. Any failure shows a
	 * message, clears thisSingleItem and disables Add Job and New trigger.
	 */
	private void setDataOfHeadPanel( String pdesc, String plantCode )
	{
		HashMap hmKey = null;
		String assetReg = (String) cbomodelAssetReg.getSelectedShadow();
		
		
		hmKey = new HashMap<String, String>();
		// The plant code record is keyed by "cod" holding the plant code, the same key
		// txtPDescKeyPressed uses.
		hmKey.put("cod", pdesc);
		hmKey.put("asset_reg", assetReg);
		
		try
		{
			PDesc pdes = new PDesc(hmKey);
			txtDesc1.setText(pdes.getString("desc1"));
			txtDesc2.setText((pdes.getString("desc2")));
			// Location shows the depot the user is logged into, not a value read from the item.
			txtLocation.setText(SystemInfo.DEPOT_DESCRIPTION);
			
			hmKey.clear();
			hmKey.put("pdesc", pdesc);
			hmKey.put("asset_reg", assetReg);
			
			// The key map is reused with "pdesc" in place of "cod" for the equipment type lookup.
			EquipmentType equip = new EquipmentType(hmKey);
			txtCategory.setText(equip.getEquipCategoryDescription().trim());

			hmKey = null;
			pdes = null;
			equip = null;

			hmKey = new HashMap<String, String>();
			hmKey.put("asset_reg",assetReg);
			hmKey.put("pdesc", pdesc);
			hmKey.put("cod", plantCode);

			// The full three-part key is used here. This assignment is what lets setFormData go on
			// to fill the tabs.
			thisSingleItem = new WorkshopSingleItem(hmKey);
			mi_PlantStatus = thisSingleItem.getInt("stat");
			
			// A null serial column shows "N/A" instead of calling trim on a missing value.
			if (thisSingleItem.getColumn("serial_no") != null)
			{
				txtPlantSerial.setText(thisSingleItem.getString("serial_no").trim());
			}
			else
			{
				txtPlantSerial.setText("N/A");
			}

			// Status 7 disables Add Job. Every other status enables it.
			if (mi_PlantStatus == 7)
			{
				cmdAddJob.setEnabled(false);
			}
			else
			{
				cmdAddJob.setEnabled(true);
			}
			hmKey = null;

		}
		catch (DCException e1)
		{
			// Clearing thisSingleItem here makes setFormData return before the tabs refresh, so
			// they keep their previous rows.
			JOptionPane.showMessageDialog(this, "Panel cannot be refreshed Properly\n"+ e1.getMessage());
			thisSingleItem = null;
			cmdAddJob.setEnabled(false);
			btnNewTrigger.setEnabled(false);
		}
	}

	/**
	 * setNumRows(0) removes every row but keeps the columns, so the hidden serial column and the
	 * widths set for the view stay in place.
	 */
	private void clearScheduleJobsTable()
	{
		defModelScheduleJobs.setNumRows(0);
	}

	private void clearHistoryTable()
	{
		defModelHistory.setNumRows(0);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal. For example,
	 * DON'T becomes DON''T. A null comes back as null.
	 */
	private static String escapeSql(String value)
	{
		// double any single quotes so the value stays inside its SQL literal
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Lists the item's jobs with status 7 or 5, newest completion first, and adds a cost for each.
	 * Jobs that are not cancelled get their cost from the getjobcost procedure, and cancelled jobs
	 * show 0.00. inPlantCode and inAssetReg must not be null because both are trimmed. A
	 * SQLException reaches the caller wrapped in WrappedException.
	 */
	private void setHistoryData(String inPDesc, String inAssetReg, String inPlantCode)
	{
		// The criteria begin with " and" because getJobListCriteria adds them after its own
		// conditions. The quoted values pass through escapeSql first.
		String criteria = " and J.pdesc = '"+escapeSql(inPDesc)+"'" + " and J.cod = '"+escapeSql(inPlantCode.trim())+"'" + " and J.asset_reg = '" +escapeSql(inAssetReg.trim())+"'"
				+" and (J.status = 7 or J.status = 5)"
				+ " order by J.completed_date desc";

		clearHistoryTable();
		// One array is refilled for every job. DefaultTableModel.addRow copies its elements into a
		// new row Vector, so earlier rows are not overwritten.
		String[] dataRow = new String[9];
		Vector histdetails = new Vector();
		Job history = new Job();
		PreparedStatement ps = null;

		try
		{
			java.util.List joblist = history.getJobListCriteria(criteria);
			String actualcost = null;
			ConnectDB con = new ConnectDB();
			// The JDBC call escape syntax is prepared once and re-executed per job with a new
			// serial parameter. The finally block closes it.
			ps = con.getConnection().prepareCall("{call getjobcost(?)}");

			for (int i =0;i<joblist.size();i++)
			{
				JobList jobRow = new JobList();
				jobRow = (JobList) joblist.get(i);

				dataRow[0] = new Integer(jobRow.getWorkList()).toString();
				dataRow[1] = new Integer(jobRow.getJobNumber()).toString();
				dataRow[2] = jobRow.getJobTypeDescription().trim();
				dataRow[3] = jobRow.getStatusDesc().trim();
				dataRow[4] = null;
				dataRow[5] = null;
				dataRow[6] = null;
				if (jobRow.getScheduledDate() != null)
				{
					dataRow[4] = jobRow.getScheduledDate();
				}
				if (jobRow.getStartDate()!= null)
				{
					dataRow[5] = jobRow.getStartDate();
				}
				if (jobRow.getCompletedDate() != null)
				{
					dataRow[6] = jobRow.getCompletedDate();
				}
				Integer jobserial = new Integer(jobRow.getSerial());

				// For jobs that are not cancelled, the procedure's first column acts as a status.
				// A value of 0 means column 4 holds the cost, and any other value leaves the cost
				// cell empty.
				if (jobRow.getStatus() != Job.JOB_CANCELLED)
				{
					ps.setInt(1, jobserial);
					ResultSet rs = ps.executeQuery();
					rs.next();

					if ( rs.getInt(1)==0)
					{
						// The double is rounded half-up to two places. For example, 7.125 becomes
						// 7.13 and 12.5 becomes 12.50.
						actualcost = new BigDecimal(rs.getDouble(4)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						rs.close();
					}
					else
					{
						actualcost = "";
						rs.close();
					}
				}
				else
				{
					actualcost="0.00";
				}
				dataRow[7] = actualcost;
				dataRow[8] = jobserial.toString();

				defModelHistory.addRow(dataRow);
			}
		}
		catch (SQLException se)
		{
			// WrappedException is thrown without a throws clause, so it travels up as an unchecked
			// exception into the calling event handler.
			throw new WrappedException(se);
		}
		finally
		{
			if (ps != null)
			{
				try
				{
					ps.close();
				}
				catch (SQLException se)
				{
					// nothing further to release
				}
			}
		}

		history = null;

		// The total and column widths are set after the loop, so an empty result shows 0 and still
		// gets the fixed widths.
		lblTotalServiceHistory.setText(new Integer(defModelHistory.getRowCount()).toString());
		columnAlignHistory();

	}

	/**
	 * Lists every job for the plant number and asset register whose status is neither 7 nor 5, in
	 * the order getJobListCriteria returns them. inPDesc does not take part in the filter.
	 * inAssetReg must not be null because it is trimmed.
	 */
	private void setScheduledJobsData(String inPDesc, String inAssetReg, String inPlantCode)
	{
		// The filter is the complement of the history filter, so each job of the item appears in
		// exactly one of the two tabs.
		String criteria = " and J.cod = '"+escapeSql(inPlantCode)+"'"
				+" and J.asset_reg = '"+escapeSql(inAssetReg.trim())+"'"
				+" and J.status <> 7 and J.status <> 5";

		clearScheduleJobsTable();
		String[] dataRow = new String[6];

		Vector histdetails = new Vector();
		Job  myJob = new Job();

		java.util.List joblist = myJob.getJobListCriteria(criteria);
		for (int i =0;i<joblist.size();i++)
		{
			JobList jobRow = new JobList();
			jobRow = (JobList) joblist.get(i);

			dataRow[0] = new Integer(jobRow.getJobNumber()).toString();
			dataRow[1] = null;
			if (jobRow.getScheduledDate()!= null)
			{
				dataRow[1] = jobRow.getScheduledDate();
			}
			dataRow[2] = jobRow.getJobTypeDescription().trim();

			// The serial goes into model column 3, which is hidden from the view and read back by
			// the double-click handler.
			dataRow[3] = new Integer(jobRow.getSerial()).toString();

			dataRow[4] = jobRow.getStatusDesc().trim();
			// A job without an engineer gets an empty "Who" cell instead of null.
			if (jobRow.getEngineerName() != null)
			{
				dataRow[5] = jobRow.getEngineerName();
			}
			else
			{
				dataRow[5] = "";
			}
			defModelScheduleJobs.addRow(dataRow);
		}
		lblTotalScheduledJobs.setText(new Integer(defModelScheduleJobs.getRowCount()).toString());
		columnAlignSchedule();
	}

	/**
	 * Scans the history model's column names in order, comparing each trimmed name with the
	 * argument, and returns the first matching index. It returns 0 when nothing matches, which
	 * would make callers read Work List instead.
	 */
	private int getHistoryColumnID(String inColumnName)
	{
		int columnID = 0;
		int column = 0;

		while (column < defModelHistory.getColumnCount())
		{
			if(defModelHistory.getColumnName(column).trim()==inColumnName)
			{
				columnID = column;
				break;
			}
			column = column +1;
		}
		return columnID;
	}

	/**
	 * Same scan over the scheduled-jobs model, with the same fallback to 0 when no column name
	 * matches.
	 */
	private int getScheduleJobsColumnID(String inColumnName)
	{
		int columnID =0;
		int column=0;
		while(column < defModelScheduleJobs.getColumnCount())
		{
			if(defModelScheduleJobs.getColumnName(column).trim()==inColumnName)
			{
				columnID = column;
				break;
			}
			column = column +1;
		}
		return columnID;
	}

	private void setScheduleJobsTableModel()
	{
		defModelScheduleJobs = new DefaultTableModel();
		defModelScheduleJobs.addColumn("JOB NUMBER");
		defModelScheduleJobs.addColumn("SCHEDULE DATE");
		defModelScheduleJobs.addColumn("DESCRIPTION");
		defModelScheduleJobs.addColumn("JOB SERIAL");

		// Set the table model
		tblScheduleJobs.setModel(defModelScheduleJobs);
	}

	private void setHistoryTableModel()
	{
		defModelHistory = new DefaultTableModel();
		defModelHistory.addColumn("WORK LIST");
		defModelHistory.addColumn("JOB NUMBER");
		defModelHistory.addColumn("DESCRIPTION");
		defModelHistory.addColumn("SCHEDULE DATE");
		defModelHistory.addColumn("START DATE");
		defModelHistory.addColumn("COMPLETED DATE");
		defModelHistory.addColumn("COST");
		defModelHistory.addColumn("JOB SERIAL");

		// Set the table model
		tblHistory.setModel(defModelHistory);

	}

	/**
	 * Called by a job editor or trigger editor that has this form as observer. It refreshes the
	 * scheduled, history and trigger tabs under the asset register the combo box shows now.
	 */
	public void update(Observable inObserver, Object in)
	{
		// Called when an observed job details form or trigger editor notifies

		// Reset the Data in the Table
		String inAssetReg = (String) cbomodelAssetReg.getSelectedShadow();
		setScheduledJobsData(ms_PDesc, inAssetReg, ms_PlantCode);
		setHistoryData(ms_PDesc, inAssetReg, ms_PlantCode);
		// The head panel and meter tab are not reloaded here. Only a new load or a trigger
		// deletion refreshes them.
		setTriggerData();
		
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton butMeterHistory;

	private javax.swing.JButton butNewMeterReading;

	private javax.swing.JButton btnDeleteTrigger;

	private javax.swing.JButton btnEditTrigger;

	private javax.swing.JButton btnNewTrigger;

	/**
	 * Its selection is driven through cbomodelAssetReg's shadow values rather than the combo box's
	 * own selected item.
	 */
	private javax.swing.JComboBox cboAssetReg;

	private javax.swing.JButton cmdAddJob;

	private javax.swing.JButton cmdOpenSearchPage;

	private javax.swing.JButton cmdPreviewPlantHistory;

    /**
     * Tabs are added in the order Scheduled Jobs (0), Service History (1), Meters (2) and Service
     * Plan (3). The report preview depends on index 1.
     */
    private javax.swing.JTabbedPane TabbedPane;

    private javax.swing.JPanel PanelLoad;

	private javax.swing.JPanel PanelHistory;

	private javax.swing.JPanel PanelSchedule;

	private javax.swing.JPanel PanleMeters;

	private javax.swing.JScrollPane ScrollPaneHistory;

	private javax.swing.JScrollPane ScrollPaneScheduleJobs;

    private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel21;

	private javax.swing.JLabel lblCategory;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel31;

	private javax.swing.JLabel jLabel51;

	private javax.swing.JPanel jPanelService;

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JScrollPane jScrollPane22;

	private javax.swing.JToolBar jToolBar1;

	private javax.swing.JLabel lblAssetReg;

	private javax.swing.JLabel lblTotal;

	private javax.swing.JLabel lblTotal1;

	private javax.swing.JLabel lblTotal11;

	private javax.swing.JLabel lblTotal12;

	private javax.swing.JLabel lblTotalMeters;

	private javax.swing.JLabel lblTotalScheduledJobs;

	private javax.swing.JLabel lblTotalServiceHistory;

	private javax.swing.JLabel lblTotalServicePlan;

	private javax.swing.JTable tblHistory;

	private javax.swing.JTable tblMeters;

	private javax.swing.JTable tblScheduleJobs;

	private javax.swing.JTable tblTrigger;

    /**
     * This field sits beside the "Category : " label in row 0 and shows the equipment category
     * description.
     */
    private javax.swing.JTextField txtCategory;

	private javax.swing.JTextField txtDesc1;

	private javax.swing.JTextField txtDesc2;

	private javax.swing.JTextField txtLocation;

	private javax.swing.JTextField txtPDesc;

	private javax.swing.JTextField txtPlantNumber;

    /**
     * This field sits beside the label held in lblCategory, whose text is "Serial No : ", and
     * shows the item's serial or "N/A".
     */
    private javax.swing.JTextField txtPlantSerial;

	// End of variables declaration//GEN-END:variables


}
