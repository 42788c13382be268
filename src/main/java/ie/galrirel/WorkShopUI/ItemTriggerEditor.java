/*
 * A Swing internal frame that edits one item trigger, loaded by its key, together with the values
 * held on that trigger's parent Trigger: job type, event, meter, level, frequency, increment,
 * mandatory flag and description. The constructor first fills the combo models, then loads the
 * ItemTrigger and the WorkshopSingleItem named by the trigger's asset_reg, pdesc and cod, whose
 * meter names feed the meter combo, and finally copies the stored values into the controls through
 * setupDetails. Combo handlers write each selection straight into the trigger objects, but only
 * after userInControl is set at the very end of construction. OK validates and parses the level
 * and increment, copies the other fields, updates inside a ConnectDB transaction and closes.
 * Cancel deletes the record when it was new, and both buttons notify the EditorLink on close.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.workshop.Event;
import ie.galrirel.workshop.ItemTrigger;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.Meter;
import ie.galrirel.workshop.MeterType;
import ie.galrirel.workshop.MeterUnits;
import ie.galrirel.workshop.NamedMeter;
import ie.galrirel.workshop.Trigger;
import ie.galrirel.workshop.WorkshopSingleItem;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class ItemTriggerEditor extends javax.swing.JInternalFrame
{
	/**
	 * The record being edited; most edited values live on its parent Trigger, reached through
	 * getParentTrigger.
	 */
	private ItemTrigger thisItemTrigger;
	private Trigger thisTrigger;
	/**
	 * Item that owns the trigger, looked up in the constructor only to supply the meter-name combo
	 * model.
	 */
	private WorkshopSingleItem thisSingleItem;
	/**
	 * Meter and named meter from the last walk in setupNamedMeterDetails; the named meter's type
	 * key drives the meter type and units lookups.
	 */
	private Meter thisMeter;
	/**
	 * Loaded by setupJobTypeDetails and read by setJobTypeCBM, so it must be loaded before the
	 * combo is selected.
	 */
	private JobType thisJobType;
	private NamedMeter thisNamedMeter;
	private MeterUnits thisMeterUnits;
	/**
	 * Loaded from the named meter's type; its unit key is used to load thisMeterUnits.
	 */
	private MeterType thisMeterType;
	/**
	 * Combo models whose shadow values are the integer keys written back to the trigger when the
	 * user picks an entry.
	 */
	private DCSComboBoxModel thisJobTypeCBM;
	private DCSComboBoxModel thisMeterTypeCBM;
	private DCSComboBoxModel thisTriggerFrequencyCBM;
	private DCSComboBoxModel thisEventCBM;
	private DCSComboBoxModel thisNamedMeterCBM;
	/**
	 * Observer link notified when the frame closes; created in the constructor, or lazily by
	 * getEditorLink.
	 */
	private EditorLink thisEditorLink;
	/**
	 * Stays false while the controls are being populated so combo action events raised then do not
	 * write back into the trigger; if a load fails in the constructor it never becomes true, and
	 * every combo handler stays inert.
	 */
	private boolean userInControl = false;
	/**
	 * When true, Cancel deletes the trigger record, since it already exists in the database by the
	 * time the constructor loads it by key.
	 */
	private boolean isNewTrigger;
	/**
	 * Parsed results of validTriggerLevel and validTriggerIncrement, read by the OK handler only
	 * after both checks pass.
	 */
	private BigDecimal lBD_TriggerLevel;
	private Integer li_TriggerIncrement;

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	 
	/**
	 * Remains RET_CANCEL until doClose stores the status of the button that closed the frame.
	 */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Builds the controls only; no trigger is loaded and userInControl stays false, so the combo
	 * handlers do nothing.
	 */
	public ItemTriggerEditor()
	{
		initComponents();
	}

	/**
	 * nsuk is the key of the ItemTrigger to edit. The job type, event and frequency models are set
	 * before any data is loaded, because setupDetails selects entries in them.
	 */
	public ItemTriggerEditor(int nsuk, boolean isTriggerNew)
	{
		isNewTrigger = isTriggerNew;
		
		initComponents();

		setEditorLink();

		thisJobTypeCBM = JobType.getJobTypesCBM();
		cboJobType.setModel(thisJobTypeCBM);

		thisEventCBM = Event.getEventCBM();
		cboEvent.setModel(thisEventCBM);

		thisTriggerFrequencyCBM = Trigger.getTriggerFrequencies();
		cboTriggerFrequency.setModel(thisTriggerFrequencyCBM);

		// Records are loaded through a map of column name to key value, here the single "nsuk"
		// column.
		Integer key = new Integer(nsuk);
		HashMap hmKey = new HashMap();
		hmKey.put("nsuk", key);
		try
		{
			thisItemTrigger = new ItemTrigger(hmKey);
		}
		catch (DCException e)
		{
			// On a load failure the message is shown and construction stops, leaving the frame
			// with empty combos and no trigger data.
			JOptionPane.showMessageDialog(this, e.getDescription());
			return;
		}

		HashMap h = new HashMap();
		// The owning item is identified by three columns copied from the trigger rather than by a
		// single key.
		h.put("asset_reg", thisItemTrigger.getAssetReg());
		h.put("pdesc", thisItemTrigger.getPDesc());
		h.put("cod", thisItemTrigger.getCod());
		try
		{
			thisSingleItem = new WorkshopSingleItem(h);
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, e.getDescription());
			return;
		}

		// The meter model must be in place before setupDetails, which selects the trigger's meter
		// in it.
		thisNamedMeterCBM = thisSingleItem.getMeterNamesCBM();
		cboNamedMeters.setModel(thisNamedMeterCBM);
		setupDetails();
		
		userInControl = true;
	}

	/**
	 * Copies stored trigger values into the controls. A meter key or job type of 0 means none is
	 * set, and those lookups are skipped. The meter calls must run in this order: the named meter
	 * is needed for its type, and the type is needed for its units.
	 */
	public void setupDetails()
	{
		if (thisItemTrigger.getMeterNsuk() != 0)
		{
			setNamedMeterCBM();
			setupNamedMeterDetails();
			setupMeterTypeDetails();
			setupMeterUnitsDetails();
		}
		if (thisItemTrigger.getParentTrigger().getJobType() != 0)
		{
			setupJobTypeDetails();
			setJobTypeCBM();
		}

		double d = thisItemTrigger.getParentTrigger().getLevel();
		// The level is shown through Double.toString, so 100 becomes "100.0" and 12.5 becomes
		// "12.5".
		txtTriggerLevel.setText(new Double(d).toString().trim());

		txtDescription.setText(thisItemTrigger.getParentTrigger().getDescription().trim());

		// The frequency is selected before the increment is filled, matching the rule below that a
		// once-only trigger has no increment.
		setTriggerFrequencyCBM();

		// set the val of Increment
		if (thisItemTrigger.getParentTrigger().getTriggerFrequency() == Trigger.TRIGGER_ONCE)
		{
			// once only trigger disbale incrementvalue
			txtTriggerIncrement.setText(new Integer(0).toString().trim());
			txtTriggerIncrement.setEnabled(false);
		}
		else
		{
			// A repeating trigger shows its stored increment and lets the user edit it.
			int incr = thisItemTrigger.getParentTrigger().getIncrement();
			txtTriggerIncrement.setText(new Integer(incr).toString().trim());
			txtTriggerIncrement.setEnabled(true);
		}

		if (thisItemTrigger.getParentTrigger().isMandatory())
		{
			jchbxMandatory.setSelected(true);
		}
		else
		{
			jchbxMandatory.setSelected(false);
		}
		setEventCBM();
	}

	/**
	 * With no event on the trigger, the combo keeps whatever entry it already shows.
	 */
	public void setEventCBM()
	{
		if (thisItemTrigger.getParentTrigger().getEvent() != null)
		{
			thisEventCBM.setSelectedViaShadow(thisItemTrigger.getParentTrigger().getEvent());
		}
	}

	/**
	 * Walks trigger, then meter, then named meter, stopping at the first missing link. Fields not
	 * reached keep their earlier values, which are null on the first call.
	 */
	public void setupNamedMeterDetails()
	{
		if (thisItemTrigger.getMeterNsuk() != 0)
		{
		}
		else
		{
			return;
		}

		if (thisItemTrigger.getMeter() != null)
		{
			thisMeter = thisItemTrigger.getMeter();
		}
		else
		{
			return;
		}

		if (thisMeter.getNamedMeter() != null)
		{
			thisNamedMeter = thisMeter.getNamedMeter();
		}
		else
		{
			return;
		}
	}

	/**
	 * The meter combo's shadow values are meter keys, so the trigger's meter key selects its entry
	 * directly.
	 */
	public void setNamedMeterCBM()
	{
		thisNamedMeterCBM.setSelectedViaShadow(new Integer(thisItemTrigger.getMeterNsuk()));
	}

	/**
	 * Loads the job type named by the parent trigger's key; on failure the message is shown and
	 * thisJobType keeps its earlier value.
	 */
	public void setupJobTypeDetails()
	{
		Integer key = new Integer(thisItemTrigger.getParentTrigger().getJobType());
		HashMap hmKey = new HashMap();
		hmKey.put("nsuk", key);
		try
		{
			thisJobType = new JobType(hmKey);
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, e.getDescription());
		}
	}

	public void setJobTypeCBM()
	{
		// Selects by the loaded job type's own "nsuk" column, so setupJobTypeDetails must have run
		// first.
		thisJobTypeCBM.setSelectedViaShadow(new Integer(thisJobType.getInt("nsuk")));
	}

	/**
	 * Loads the meter type named by thisNamedMeter, so setupNamedMeterDetails must have run first.
	 */
	public void setupMeterTypeDetails()
	{
		Integer key = new Integer(thisNamedMeter.getMeterType());
		HashMap hmKey = new HashMap();
		hmKey.put("nsuk", key);
		try
		{
			thisMeterType = new MeterType(hmKey);
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, e.getDescription());
		}
	}

	/**
	 * Loads the units record from the meter type's unit key and shows its description in the
	 * read-only units field.
	 */
	public void setupMeterUnitsDetails()
	{
		Integer key = new Integer(thisMeterType.getUnit());
		HashMap hmKey = new HashMap();
		hmKey.put("nsuk", key);
		try
		{
			thisMeterUnits = new MeterUnits(hmKey);
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(this, e.getDescription());
		}
		txtMeterUnits.setText(thisMeterUnits.getString("description"));
	}

	public void setTriggerFrequencyCBM()
	{
		// The frequency combo's shadow values are the integer frequency codes stored on the parent
		// trigger.
		thisTriggerFrequencyCBM.setSelectedViaShadow(new Integer(thisItemTrigger.getParentTrigger().getTriggerFrequency()));
	}

	public void setEditorLink()
	{
		thisEditorLink = new EditorLink();
	}
	
	/**
	 * Creates the link on first use when the no-argument constructor was used.
	 */
	public EditorLink getEditorLink()
	{
		if (thisEditorLink == null)
		{
			setEditorLink();
		}
		return thisEditorLink;
	}
		
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Observers are notified before returnStatus is stored, so an observer that reads
	 * getReturnStatus during notification still sees the earlier value.
	 */
	private void doClose(int retStatus)
	{
		this.getEditorLink().setChanged();
		this.getEditorLink().notifyObservers();	
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	/**
	 * Labels sit in grid column 0 and inputs in column 7, one row per field; the button panel goes
	 * below the field panel, and pack sizes the frame to fit.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jchbxMandatory = new javax.swing.JCheckBox();
		cboJobType = new javax.swing.JComboBox();
		cboEvent = new javax.swing.JComboBox();
		cboNamedMeters = new javax.swing.JComboBox();
		txtTriggerLevel = new javax.swing.JTextField();
		txtMeterUnits = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		txtTriggerIncrement = new javax.swing.JTextField();
		cboTriggerFrequency = new javax.swing.JComboBox();
		jLabel8 = new javax.swing.JLabel();
		txtDescription = new javax.swing.JTextField();
		buttonPanel = new javax.swing.JPanel();
		btnOK = new javax.swing.JButton();
		btnCancel = new javax.swing.JButton();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Trigger");
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jPanel1.setBorder(new javax.swing.border.TitledBorder(""));
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel1.setText("Schedule Job Type");
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 7;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.5;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel1, gridBagConstraints1);

		jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel2.setText("On Event");
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel2, gridBagConstraints2);

		jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel3.setText("Using Meter");
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.gridwidth = 3;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel3, gridBagConstraints3);

		jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel5.setText("Trigger Level");
		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.gridwidth = 5;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel5, gridBagConstraints4);

		jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel6.setText("Units");
		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 5;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel6, gridBagConstraints5);

		jchbxMandatory.setFont(new java.awt.Font("Dialog", 0, 12));
		jchbxMandatory.setText("Mandatory");
		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 8;
		gridBagConstraints6.gridwidth = 6;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jchbxMandatory, gridBagConstraints6);

		cboJobType.setFont(new java.awt.Font("Dialog", 0, 12));
		// Maximum, minimum and preferred sizes are all set to one value so the layout keeps the
		// combo at a fixed size.
		cboJobType.setMaximumSize(new java.awt.Dimension(150, 24));
		cboJobType.setMinimumSize(new java.awt.Dimension(150, 24));
		cboJobType.setPreferredSize(new java.awt.Dimension(150, 24));
		// Each control forwards its events to a private handler further down.
		cboJobType.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboJobTypeActionPerformed(evt);
			}
		});

		cboJobType.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cboJobTypeItemStateChanged(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 7;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints7.weightx = 0.5;
		gridBagConstraints7.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cboJobType, gridBagConstraints7);

		cboEvent.setFont(new java.awt.Font("Dialog", 0, 12));
		cboEvent.setMaximumSize(new java.awt.Dimension(90, 24));
		cboEvent.setMinimumSize(new java.awt.Dimension(90, 24));
		cboEvent.setPreferredSize(new java.awt.Dimension(90, 24));
		cboEvent.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboEventActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
		gridBagConstraints8.gridx = 7;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints8.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cboEvent, gridBagConstraints8);

		cboNamedMeters.setFont(new java.awt.Font("Dialog", 0, 12));
		cboNamedMeters.setMaximumSize(new java.awt.Dimension(90, 24));
		cboNamedMeters.setMinimumSize(new java.awt.Dimension(90, 24));
		cboNamedMeters.setPreferredSize(new java.awt.Dimension(90, 24));
		cboNamedMeters.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboNamedMetersActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
		gridBagConstraints9.gridx = 7;
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints9.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cboNamedMeters, gridBagConstraints9);

		txtTriggerLevel.setMaximumSize(new java.awt.Dimension(90, 24));
		txtTriggerLevel.setMinimumSize(new java.awt.Dimension(90, 24));
		txtTriggerLevel.setPreferredSize(new java.awt.Dimension(90, 24));
		java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
		gridBagConstraints10.gridx = 7;
		gridBagConstraints10.gridy = 4;
		gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints10.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(txtTriggerLevel, gridBagConstraints10);

		// Read-only because its text comes from the meter units record and is never saved back.
		txtMeterUnits.setEditable(false);
		txtMeterUnits.setMaximumSize(new java.awt.Dimension(90, 24));
		txtMeterUnits.setMinimumSize(new java.awt.Dimension(90, 24));
		txtMeterUnits.setPreferredSize(new java.awt.Dimension(90, 24));
		java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
		gridBagConstraints11.gridx = 7;
		gridBagConstraints11.gridy = 5;
		gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints11.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(txtMeterUnits, gridBagConstraints11);

		jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4.setText("Frequency");
		java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 6;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints12.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel4, gridBagConstraints12);

		jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel7.setText("Increment");
		java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 7;
		gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints13.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel7, gridBagConstraints13);

		txtTriggerIncrement.setMaximumSize(new java.awt.Dimension(90, 24));
		txtTriggerIncrement.setMinimumSize(new java.awt.Dimension(90, 24));
		txtTriggerIncrement.setPreferredSize(new java.awt.Dimension(90, 24));
		java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
		gridBagConstraints14.gridx = 7;
		gridBagConstraints14.gridy = 7;
		gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints14.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(txtTriggerIncrement, gridBagConstraints14);

		cboTriggerFrequency.setFont(new java.awt.Font("Dialog", 0, 12));
		cboTriggerFrequency.setMaximumSize(new java.awt.Dimension(90, 24));
		cboTriggerFrequency.setMinimumSize(new java.awt.Dimension(90, 24));
		cboTriggerFrequency.setPreferredSize(new java.awt.Dimension(90, 24));
		cboTriggerFrequency.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cboTriggerFrequencyActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
		gridBagConstraints15.gridx = 7;
		gridBagConstraints15.gridy = 6;
		gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints15.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(cboTriggerFrequency, gridBagConstraints15);

		jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel8.setText("Description");
		java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
		// No gridx or gridy is set here, so GridBagLayout places this label relative to the
		// components added before it.
		gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints16.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabel8, gridBagConstraints16);

		java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
		gridBagConstraints17.gridx = 7;
		gridBagConstraints17.gridy = 0;
		gridBagConstraints17.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints17.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(txtDescription, gridBagConstraints17);

		// Weights of 1.0 give the field panel all extra space when the frame is resized.
		java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
		gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints18.weightx = 1.0;
		gridBagConstraints18.weighty = 1.0;
		gridBagConstraints18.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(jPanel1, gridBagConstraints18);

		buttonPanel.setLayout(new java.awt.GridBagLayout());

		buttonPanel.setBorder(new javax.swing.border.TitledBorder(""));
		btnOK.setFont(new java.awt.Font("Dialog", 0, 12));
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 0;
		gridBagConstraints19.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints19.insets = new java.awt.Insets(2, 2, 2, 2);
		buttonPanel.add(btnOK, gridBagConstraints19);

		btnCancel.setFont(new java.awt.Font("Dialog", 0, 12));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
		gridBagConstraints20.gridx = 1;
		gridBagConstraints20.gridy = 0;
		gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints20.insets = new java.awt.Insets(2, 2, 2, 2);
		buttonPanel.add(btnCancel, gridBagConstraints20);

		// The button panel's small weighty and internal padding keep it a fixed strip below the
		// fields.
		java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 1;
		gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints21.ipadx = 10;
		gridBagConstraints21.ipady = 10;
		gridBagConstraints21.weightx = 1.0;
		gridBagConstraints21.weighty = 0.1;
		gridBagConstraints21.insets = new java.awt.Insets(10, 10, 10, 10);
		getContentPane().add(buttonPanel, gridBagConstraints21);

		pack();
	}//GEN-END:initComponents

	/**
	 * Registered on the job type combo, but has no body; job type changes are handled in
	 * cboJobTypeActionPerformed.
	 */
	private void cboJobTypeItemStateChanged(java.awt.event.ItemEvent evt)
	{//GEN-FIRST:event_cboJobTypeItemStateChanged
	}//GEN-LAST:event_cboJobTypeItemStateChanged

	/**
	 * Stores the chosen frequency on the parent trigger, then redraws the increment field.
	 * Switching to once-only shows a disabled 0. Switching back shows the stored increment, not
	 * any value typed earlier, because typed text is only saved on OK.
	 */
	private void cboTriggerFrequencyActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cboTriggerFrequencyActionPerformed
		if (userInControl)
		{
			Integer newTF = (Integer) thisTriggerFrequencyCBM.getSelectedShadow();
			thisItemTrigger.getParentTrigger().setTriggerFrequency(newTF);
			newTF = null;

			// set the val of Increment
			if (thisItemTrigger.getParentTrigger().getTriggerFrequency() == Trigger.TRIGGER_ONCE)
			{
				// once only trigger disbale incrementvalue
				txtTriggerIncrement.setText(new Integer(0).toString().trim());
				txtTriggerIncrement.setEnabled(false);
			}
			else
			{
				int incr = thisItemTrigger.getParentTrigger().getIncrement();
				txtTriggerIncrement.setText(new Integer(incr).toString().trim());
				txtTriggerIncrement.setEnabled(true);
			}
		}
	}//GEN-LAST:event_cboTriggerFrequencyActionPerformed

	/**
	 * Stores the chosen meter key on the trigger; for a nonzero key it reselects the entry and
	 * reloads the named meter, type and units, which refreshes the units field. A key of 0 leaves
	 * the units text unchanged.
	 */
	private void cboNamedMetersActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cboNamedMetersActionPerformed
		if (userInControl)
		{
			Integer newMI = (Integer) thisNamedMeterCBM.getSelectedShadow();
			thisItemTrigger.setMeterNsuk(newMI);
			newMI = null;
			if (thisItemTrigger.getMeterNsuk() != 0)
			{
				setNamedMeterCBM();
				setupNamedMeterDetails();
				setupMeterTypeDetails();
				setupMeterUnitsDetails();
			}
		}
	}//GEN-LAST:event_cboNamedMetersActionPerformed

	/**
	 * Writes the chosen job type key to the parent trigger at once; the change reaches the
	 * database only when OK runs update.
	 */
	private void cboJobTypeActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cboJobTypeActionPerformed
		if (userInControl)
		{
			Integer newJT = (Integer) thisJobTypeCBM.getSelectedShadow();
			thisItemTrigger.getParentTrigger().setJobType(newJT);
			newJT = null;
		}
	}//GEN-LAST:event_cboJobTypeActionPerformed

	/**
	 * A new trigger already has a row, so cancelling removes it. An existing one is left as
	 * stored, though combo changes made on its in-memory objects are not reverted here.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (isNewTrigger)
		{
			thisItemTrigger.delete();
		}
		doClose(RET_CANCEL);
	}
	
	/**
	 * Checks the level first, then the increment; each failure shows a prompt, focuses the field
	 * and keeps the frame open.
	 */
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_btnOKActionPerformed
		

		if (!validTriggerLevel())
		{
			JOptionPane.showMessageDialog(this, "Please enter Trigger Level.");
			txtTriggerLevel.requestFocus();
			return;
		}

		if (!validTriggerIncrement())
		{
			JOptionPane.showMessageDialog(this, "Please enter Trigger Increment.");
			txtTriggerIncrement.requestFocus();
			return;
		}

		// The level is stored as a double after rounding to two places in validTriggerLevel.
		thisItemTrigger.getParentTrigger().setLevel(lBD_TriggerLevel.doubleValue());
		thisItemTrigger.getParentTrigger().setIncrement(li_TriggerIncrement);
		thisItemTrigger.getParentTrigger().setMandatory(jchbxMandatory.isSelected());
		thisItemTrigger.getParentTrigger().setDescription(txtDescription.getText().trim());
		try
		{
			// A failure to start the transaction is reported, and the update below is still
			// attempted.
			ConnectDB.startTransaction();
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(	this,
											"Cannot start the Transaction.\n" + e.getDescription());
		}
		try
		{
			// A failed update is reported and rolled back; after either branch the frame closes
			// with RET_OK.
			thisItemTrigger.update();
			ConnectDB.commit();
		}
		catch (DCException e)
		{
			JOptionPane.showMessageDialog(	this,
											"Cannot Perform Update.\n" + e.getDescription());
			try
			{
				ConnectDB.rollback();
			}
			catch (DCException ee)
			{
				JOptionPane.showMessageDialog(	this,
												"Cannot rollBack the Transaction.\n" + ee.getDescription());
			}
		}
		doClose(RET_OK);
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 * Writes the chosen event key to the parent trigger.
	 */
	private void cboEventActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_cboEventActionPerformed
		if (userInControl)
		{
			Integer i = (Integer) thisEventCBM.getSelectedShadow();
			thisItemTrigger.getParentTrigger().setEvent(i);
			i = null;
		}

	}//GEN-LAST:event_cboEventActionPerformed

	/**
	 * Parses the trimmed increment text as a whole number into li_TriggerIncrement. For example "
	 * 500 " gives 500 and true, while "" or "5.5" give false. A once-only trigger passes with the
	 * "0" placed in its disabled field.
	 */
	private boolean validTriggerIncrement()
	{
		StringBuffer sb = new StringBuffer(txtTriggerIncrement.getText().trim());
		if (sb.length() == 0)
		{
			return false;
		}
		try
		{
			li_TriggerIncrement = new Integer(sb.toString());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Parses the trimmed level text and rounds it half-up to two decimal places. For example
	 * "12.345" becomes 12.35 and "7" becomes 7.00. Empty or non-numeric text returns false and
	 * leaves lBD_TriggerLevel unchanged.
	 */
	private boolean validTriggerLevel()
	{
		StringBuffer sb = new StringBuffer(txtTriggerLevel.getText().trim());
		if (sb.length() == 0)
		{
			return false;
		}
		try
		{
			lBD_TriggerLevel = new BigDecimal(sb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel buttonPanel;

	private javax.swing.JButton btnOK;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JButton btnCancel;

	/**
	 * Shows the description of the selected meter's units.
	 */
	private javax.swing.JTextField txtMeterUnits;

	private javax.swing.JCheckBox jchbxMandatory;

	private javax.swing.JTextField txtDescription;

	/**
	 * Disabled and forced to "0" whenever the frequency is once-only.
	 */
	private javax.swing.JTextField txtTriggerIncrement;

	private javax.swing.JComboBox cboTriggerFrequency;

	/**
	 * Filled from the owning item's meter names; selecting an entry sets the trigger's meter key.
	 */
	private javax.swing.JComboBox cboNamedMeters;

	private javax.swing.JLabel jLabel8;

	private javax.swing.JLabel jLabel7;

	private javax.swing.JLabel jLabel6;

	private javax.swing.JLabel jLabel5;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JComboBox cboEvent;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JComboBox cboJobType;

	private javax.swing.JTextField txtTriggerLevel;

	private javax.swing.JLabel jLabel1;
	// End of variables declaration//GEN-END:variables
}
