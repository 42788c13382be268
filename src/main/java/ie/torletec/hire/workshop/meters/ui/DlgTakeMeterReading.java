/*
 * Runs a Swing dialog where the user picks a named meter, enters a decimal reading and, when
 * enhanced workshop tasks are enabled, picks one of the job's tasks. The dialog then hands these
 * to a TakeMeterReadingModel to store. The constructor builds the widgets, stores its
 * collaborators, turns the job-task list into a task list and fills both combos. On Save, the
 * meter record for the chosen named meter is fetched through the MetersManager and passed to the
 * model. The record the model returns is kept for getWsMeterDAO. Cancel only disposes, so
 * getWsMeterDAO then returns null.
 */
package ie.torletec.hire.workshop.meters.ui;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.hire.WsNamedMeter;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.meters.MetersManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UnsupportedLookAndFeelException;

public class DlgTakeMeterReading extends DCSDialog
{
	/**
	 * Incoming meter record, used only to preselect its named meter in the combo; it is never
	 * saved from here.
	 */
	private WsMeterDAO wsMeterDAO;
	/**
	 * Record resolved for the selected named meter when Save is pressed; it stays null until then
	 * and is what getWsMeterDAO returns.
	 */
	private WsMeterDAO newMeterDAO;
	private TakeMeterReadingModel model;
	private MetersManager meterManager;
	private List<WsTask> wsTasks = new ArrayList<WsTask>();

	private JButton btnCancel;
	private JButton btnSave;
	private OmniCombo cmbNamedMeter;
	private FocusFormattedTextField ftxtReading;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel lblMeter;
	private JLabel lblReading;
	private JComboBox taskCombo;

	
	public DlgTakeMeterReading(WsMeterDAO wsMeterDAO,
			TakeMeterReadingModel model,
			MetersManager meterManager,
			List<WsJobTasks> wsJobTasks) 
	{
		super();

		// Must come before init, because init and setSelectedMeterInCombo work on cmbNamedMeter
		// and taskCombo, which only exist once initComponents has created them.
		initComponents();
		
		this.wsMeterDAO = wsMeterDAO;
		this.model = model;
		this.meterManager = meterManager;
		generateWsTaskList(wsJobTasks);
		init();
	}
	
	
	/**
	 * Keeps the order of the job tasks, so the task combo lists them in that order; an empty list
	 * leaves the combo empty.
	 */
	private void generateWsTaskList(List<WsJobTasks> wsJobTasks) 
	{
		this.wsTasks = new ArrayList<WsTask>();
		
		for(WsJobTasks each : wsJobTasks)
		{
			this.wsTasks.add(each.getMyTask());
		}

	}


	public void init()
	{
		cmbNamedMeter.init(WsNamedMeter.class,new String[]{"meter_name"}, new DescriptionComparator(), false);
		DCSComboBoxModel result = new DCSComboBoxModel();
		for(WsTask task:wsTasks)
		{
			result.addElement(task.getDescription(), task);
		}
		taskCombo.setModel(result);
		// The combo is filled even when the setting is off, but handleSave checks the same setting
		// and then ignores the selection.
		taskCombo.setVisible(SystemConfiguration.useEnhancedWorkshopTasks());
		setSelectedMeterInCombo();
	}
	
	private void setSelectedMeterInCombo() 
	{
		// A null record, or a named-meter key of 0, means there is nothing to preselect, so the
		// combo keeps its default selection.
		if(wsMeterDAO == null || wsMeterDAO.getNamedMeter() == 0)
		{ 
			return;
		}
		WsNamedMeter namedMeter = WsNamedMeter.findbyPK(wsMeterDAO.getNamedMeter());
		cmbNamedMeter.setSelectedItem(namedMeter);
	}

	
	private void initComponents() 
	{
		
		jPanel1 = new JPanel();
		cmbNamedMeter = new OmniCombo();
		lblMeter = new JLabel();
		lblReading = new JLabel();
		// handleSave casts this field's value to BigDecimal, so it relies on the format from
		// Helper.getFormatBigDecimal2 producing that type.
		ftxtReading = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		taskCombo = new JComboBox();
		jLabel1 = new JLabel();
		jPanel2 = new JPanel();
		btnSave = new JButton();
		btnCancel = new JButton();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Take Meter Reading");
		setMinimumSize(new Dimension(252, 117));
		setResizable(false);
		jPanel1.setMinimumSize(new Dimension(0, 0));
		jPanel1.setPreferredSize(new Dimension(100, 120));
		jPanel1.setRequestFocusEnabled(false);
		jPanel1.setLayout(new GridBagLayout());

		// Labels go in column 0 and inputs in column 1; the meter combo spans rows 0 and 1, the
		// reading is in row 2 and the task combo in row 3.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.ipadx = 6;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(cmbNamedMeter, gridBagConstraints);

		lblMeter.setText("Meter :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(lblMeter, gridBagConstraints);

		lblReading.setText("Reading :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(lblReading, gridBagConstraints);

		ftxtReading.setColumns(16);
		ftxtReading.setMinimumSize(new Dimension(187, 21));
		ftxtReading.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		jPanel1.add(ftxtReading, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(taskCombo, gridBagConstraints);

		jLabel1.setText("Task :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		jPanel1.add(jLabel1, gridBagConstraints);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel2.setMinimumSize(new Dimension(0, 0));
		jPanel2.setPreferredSize(new Dimension(100, 32));
		btnSave.setText("Save");
		btnSave.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				btnSaveActionPerformed(evt);
			}
		});
		jPanel2.add(btnSave);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				btnCancelActionPerformed(evt);
			}
		});
		jPanel2.add(btnCancel);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		// Sizes the dialog to the preferred sizes of the two panels, subject to the minimum size
		// set above.
		pack();
	}

	private void btnSaveActionPerformed(ActionEvent evt) 
	{
		handleSave();
	}

	private void btnCancelActionPerformed(ActionEvent evt) 
	{
		handleCancel();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) 
	{
		// Switches to Nimbus only when it is among the installed look-and-feels; each of the four
		// failure types is logged at SEVERE and otherwise ignored.
		try
		{
			for(javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
			{
				if("Nimbus".equals(info.getName())) 
				{
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		}
		catch (ClassNotFoundException ex) 
		{
			java.util.logging.Logger.getLogger(DlgTakeMeterReading.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		}
		catch (InstantiationException ex) 
		{
			java.util.logging.Logger.getLogger(DlgTakeMeterReading.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		}
		catch (IllegalAccessException ex) 
		{
			java.util.logging.Logger.getLogger(DlgTakeMeterReading.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		}
		catch (UnsupportedLookAndFeelException ex) 
		{
			java.util.logging.Logger.getLogger(DlgTakeMeterReading.class.getName()).log(
					java.util.logging.Level.SEVERE, null, ex);
		}

	}

	private void handleSave()
	{
		BigDecimal meterReading = (BigDecimal)ftxtReading.getValue();
		// Has to run before either save call, because it assigns the newMeterDAO they pass to the
		// model.
		populateWsMeterDAOforSelectedNamedMeter();
		// Checked again here so the task argument is only sent when the task combo was shown; the
		// WsTask is the shadow object stored beside each description in init.
		if(SystemConfiguration.useEnhancedWorkshopTasks())
		{
			newMeterDAO = model.saveMeterReading(
					newMeterDAO, 
					meterReading, 
					(WsTask)((DCSComboBoxModel)taskCombo.getModel()).getSelectedShadow());
		}
		else
		{
			newMeterDAO = model.saveMeterReading(newMeterDAO, meterReading);
		}
		// Reached only if the model returns normally; a RuntimeException from the model leaves the
		// dialog open and newMeterDAO unchanged.
		dispose();
	}
	
	private void populateWsMeterDAOforSelectedNamedMeter() 
	{
		WsNamedMeter wsNamedMeter = (WsNamedMeter)cmbNamedMeter.getSelectedItem();
		// Looks the record up by the named meter's key, then sets that key on whatever record the
		// manager returns, so the saved record always points at the chosen meter.
		this.newMeterDAO = meterManager.findWsMeterDAOForThisNamedMeter(wsNamedMeter.getNsuk());
		this.newMeterDAO.setNamedMeter(wsNamedMeter.getNsuk());
	}

	private void handleCancel() 
	{
		dispose();
	}
	
	/**
	 * Returns null until a Save has completed.
	 */
	public WsMeterDAO getWsMeterDAO() 
	{
		return this.newMeterDAO;
	}
	
}
