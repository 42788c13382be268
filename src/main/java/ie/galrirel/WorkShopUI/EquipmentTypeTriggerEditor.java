/*
 * Swing internal-frame editor that loads one EquipmentTypeTrigger by its key and writes edits back
 * to it. It shows the parent Trigger's job type, event, meter, level, units, frequency, increment,
 * description and mandatory flag. The full constructor builds the widgets, installs the four
 * lookup combo models and loads the record through setupDetails. Only then does it set
 * userInControl, so the combo listeners start copying selections into the record. OK validates the
 * level and increment text, copies the form into the parent Trigger and saves it inside a database
 * transaction. Closing the frame signals the EditorLink after OK; otherwise it deletes a record
 * created for this edit.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.workshop.EquipmentTypeTrigger;
import ie.galrirel.workshop.Event;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.MeterType;
import ie.galrirel.workshop.MeterUnits;
import ie.galrirel.workshop.NamedMeter;
import ie.galrirel.workshop.Trigger;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class EquipmentTypeTriggerEditor extends javax.swing.JInternalFrame
{
	//Editor used to update the EquipmentTypeTrigger and the Trigger which is the parent of the EquipmentTypeTrigger.
		
	private EquipmentTypeTrigger thisEquipmentTypeTrigger;
	private Trigger thisTrigger ;
	/**
	 * Job type record loaded by setupJobTypeDetails from the parent Trigger's job type key.
	 * setJobTypeCBM reads its "nsuk" value to select the matching combo entry, so it must be
	 * loaded first.
	 */
	private JobType thisJobType;
	
	/**
	 * Meter lookup chain, filled in order: this named meter gives the meter type key, the meter
	 * type gives the units key, and the units give the description shown in txtMeterUnits.
	 */
	private NamedMeter thisNamedMeter;
	private MeterUnits thisMeterUnits;
	private MeterType thisMeterType;
			
	/**
	 * Combo models, each built by its domain class. Their selection is read with getSelectedShadow
	 * and set with setSelectedViaShadow, using an Integer key that the listeners pass straight to
	 * the record's setters.
	 */
	private DCSComboBoxModel thisJobTypeCBM;
	private DCSComboBoxModel thisMeterTypeCBM;
    private DCSComboBoxModel thisTriggerFrequencyCBM;
    private DCSComboBoxModel thisEventCBM;
    private DCSComboBoxModel thisNamedMeterCBM;
	
	
	/**
	 * Link handed out by getEditorLink; after a successful OK the close handler signals it.
	 */
	private EditorLink thisEditorLink ;
    
    /**
     * False while the constructor installs models and sets selections, so combo action events
     * raised during loading do not write back into the record. It is set true only at the end of
     * the full constructor and never reset, so with the no-argument constructor the listeners do
     * nothing.
     */
    private boolean userInControl = false;

    /**
     * Parsed form values, filled as a side effect of validTriggerLevel and validTriggerIncrement
     * and read by handleOK right after both checks pass; they are only meaningful in that order.
     */
    private BigDecimal lBD_TriggerLevel ;
    private Integer li_TriggerIncrement ;
    //Used to indicate we are setting up a new Trigger, so we can delete on Cancel
    private boolean isNewTrigger;
    
      
    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;
    
    /**
     * Starts as RET_CANCEL, so formInternalFrameClosed treats any close other than through OK as a
     * cancel.
     */
    private int returnStatus = RET_CANCEL;
    private javax.swing.JTextField txtTriggerLevel;
    private javax.swing.JButton btnOK;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton btnCancel;
    private javax.swing.JTextField txtMeterUnits;
    private javax.swing.JCheckBox jchbxMandatory;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JTextField txtDescription;
    private javax.swing.JTextField txtTriggerIncrement;
    private javax.swing.JComboBox cboTriggerFrequency;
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
    private javax.swing.JLabel jLabel1;

	/** Creates new form EquipmentTypeTriggerEditor */
	public EquipmentTypeTriggerEditor()
	{
		// Builds only the widgets. No combo models or record are loaded, and userInControl stays
		// false.
		initComponents();
		
	}
    
    /**
     * Loads the trigger whose key is ai_thisEquipmentTypeTrigger. isNewTrigger marks a record
     * created just for this edit, which a non-OK close then deletes. The models must be installed
     * before setupDetails, because it selects entries through them.
     */
    public EquipmentTypeTriggerEditor(int ai_thisEquipmentTypeTrigger, boolean isNewTrigger)
	{
		this.isNewTrigger = isNewTrigger;
		initComponents();
		setEditorLink();
		
        //Set the Job Type
        thisJobTypeCBM = JobType.getJobTypesCBM();
        cboJobType.setModel(thisJobTypeCBM);
        
        //Set the on Event
        thisEventCBM = Event.getEventCBM();
        cboEvent.setModel(thisEventCBM);
        
        //Set the named Meters 
        thisNamedMeterCBM = NamedMeter.getNamedMeters();
        cboNamedMeters.setModel(thisNamedMeterCBM);
        
        //Set the Trigger Frequency
        thisTriggerFrequencyCBM = Trigger.getTriggerFrequencies();
        cboTriggerFrequency.setModel(thisTriggerFrequencyCBM);
		
		// The record is looked up through a map holding the key under "nsuk". The meter, meter
		// type, units and job type lookups below use the same shape.
		Integer uk = new Integer(ai_thisEquipmentTypeTrigger);
        HashMap  hm = new HashMap();
        hm.put("nsuk",uk);
        try{
            thisEquipmentTypeTrigger = new EquipmentTypeTrigger(hm);
            setupDetails();
        }
        catch (DCException e)
        {
            // If loading fails, the error text is shown, but construction continues and
            // userInControl is still switched on.
            JOptionPane.showMessageDialog(this, e.getDescription()) ;
        }  
        userInControl = true;   
   
	}
    
    public void setupDetails()
    {
        // A key of 0 means no named meter. If the meter list has more than one entry, the record
        // takes the key currently selected in the meter combo; with one or no entries the key
        // stays 0.
        if (thisEquipmentTypeTrigger.getNamedMeter().intValue() == 0)
        {
            if (thisNamedMeterCBM.getSize() > 1)
            {
                //We are not dealing with a meter so the Trigger is On Calendar
                //So just set the selected Meter in the CBM
                Integer ai_temp = (Integer)thisNamedMeterCBM.getSelectedShadow();                
                thisEquipmentTypeTrigger.setNamedMeter(ai_temp);
                ai_temp = null;
            }  
        }
        else
        {
            // A non-zero key is shown by selecting its combo entry.
            setNamedMeterCBM();
        }
                
        // Checked again after the branch above, so a key picked from the combo there also loads
        // its meter details. For example, key 0 and a three-entry list whose selection has key 4
        // ends here with the units for meter 4. The three setup calls must run in this order,
        // because each reads the object the previous one loaded.
        if (thisEquipmentTypeTrigger.getNamedMeter().intValue() != 0)
        {
            setNamedMeterCBM();
            setupNamedMeterDetails();
            setupMeterTypeDetails();
            setupMeterUnitsDetails();
        }
        // Job type 0 means none is set, so no lookup is done and the combo keeps its default
        // selection.
        if (thisEquipmentTypeTrigger.getParentTrigger().getJobType() != 0)
        {
            setupJobTypeDetails();
            setJobTypeCBM();
        }
        // The level is shown through Double.toString, so a stored 10 appears as "10.0" and 12.5 as
        // "12.5"; OK re-parses this text.
        double ld_TriggerLevel = thisEquipmentTypeTrigger.getParentTrigger().getLevel();
        txtTriggerLevel.setText(new Double(ld_TriggerLevel).toString().trim());
        
        txtDescription.setText(thisEquipmentTypeTrigger.getParentTrigger().getDescription().trim());
        
        setTriggerFrequencyCBM();
        
        // A once-only trigger has no repeat step, so the increment is shown as 0 and locked. OK
        // then reads "0" and stores increment 0.
        if (thisEquipmentTypeTrigger.getParentTrigger().getTriggerFrequency() == Trigger.TRIGGER_ONCE)
        {
            txtTriggerIncrement.setText(new Integer(0).toString().trim());
            txtTriggerIncrement.setEnabled(false);       
        }
        else
        {
            int li_TriggerIncrement = thisEquipmentTypeTrigger.getParentTrigger().getIncrement();
            txtTriggerIncrement.setText(new Integer(li_TriggerIncrement).toString().trim());  
            txtTriggerIncrement.setEnabled(true);      
        }
        
        // The check box reflects the parent Trigger's flag; it is written back only by OK.
        jchbxMandatory.setSelected(thisEquipmentTypeTrigger.getParentTrigger().isMandatory());
       
        
        // The event selection is set last; a null event leaves the event combo at its default
        // selection.
        setEventCBM();
              
    }
    
    /**
     * Selects the event combo entry whose shadow equals the parent Trigger's event, and does
     * nothing when the event is null.
     */
    public void setEventCBM()
    {
         //Any value in the Event Column means that this Trigger is linked to an Event
        if (thisEquipmentTypeTrigger.getParentTrigger().getEvent() != null)
        {
            thisEventCBM.setSelectedViaShadow(thisEquipmentTypeTrigger.getParentTrigger().getEvent());    
        }
       
    }
    
    /**
     * Loads the NamedMeter for the record's current meter key into thisNamedMeter. On failure the
     * error is shown and thisNamedMeter keeps its previous value, which the meter type step then
     * reads.
     */
    public void setupNamedMeterDetails()
    {
        Integer li_NamedMeter = thisEquipmentTypeTrigger.getNamedMeter();
        HashMap  hm = new HashMap();
        hm.put("nsuk",li_NamedMeter);
        
        try
        {
            thisNamedMeter = new NamedMeter(hm);
        }
        catch (DCException e)
        {
            JOptionPane.showMessageDialog(this, e.getDescription()) ;
        }
    }
    
    /**
     * Selects the meter combo entry matching the record's meter key.
     */
    public void setNamedMeterCBM()
    {
        thisNamedMeterCBM.setSelectedViaShadow(thisEquipmentTypeTrigger.getNamedMeter());
    }
    
    /**
     * Loads the JobType named by the parent Trigger's job type key into thisJobType, for
     * setJobTypeCBM to read.
     */
    public void setupJobTypeDetails()
    {
        Integer li_JobType = new Integer(thisEquipmentTypeTrigger.getParentTrigger().getJobType());
        HashMap  hm = new HashMap();
        hm.put("nsuk",li_JobType);
        
        try
        {
            thisJobType = new JobType(hm);
        }
        catch (DCException e)
        {
            JOptionPane.showMessageDialog(this, e.getDescription()) ;
        }
    }
    
    /**
     * Requires setupJobTypeDetails to have run. It selects by the loaded job type's own "nsuk"
     * value, not by the trigger's stored key.
     */
    public void setJobTypeCBM()
    {
        thisJobTypeCBM.setSelectedViaShadow(new Integer(thisJobType.getInt("nsuk")));
    }
    
    /**
     * Needs thisNamedMeter loaded; fetches its MeterType into thisMeterType for the units step.
     */
    public void setupMeterTypeDetails()
    {
        Integer li_MeterType = new Integer(thisNamedMeter.getMeterType());
        HashMap  hm = new HashMap();
        hm.put("nsuk",li_MeterType);
        
        try
        {
            thisMeterType = new MeterType(hm);
        }
        catch (DCException e)
        {
            JOptionPane.showMessageDialog(this, e.getDescription()) ;
        }
    }
    
    /**
     * Needs thisMeterType loaded; fetches the MeterUnits record and shows its "description" in the
     * read-only units field.
     */
    public void setupMeterUnitsDetails()
    {
        Integer li_MeterUnits = new Integer(thisMeterType.getUnit());
        HashMap  hm = new HashMap();
        hm.put("nsuk",li_MeterUnits);
        
        try
        {
            thisMeterUnits = new MeterUnits(hm);
        }
        catch (DCException e)
        {
            JOptionPane.showMessageDialog(this, e.getDescription()) ;
        }
        
        txtMeterUnits.setText(thisMeterUnits.getString("description"));
    }
    
    /**
     * Selects the frequency entry whose shadow is the parent Trigger's frequency code, boxed as an
     * Integer.
     */
    public void setTriggerFrequencyCBM()
    {
        thisTriggerFrequencyCBM.setSelectedViaShadow(
        new Integer(thisEquipmentTypeTrigger.getParentTrigger().getTriggerFrequency()));
    }
    
	/**
	 * Replaces any existing link with a new one. The constructor calls it, and getEditorLink calls
	 * it only when none exists, so a link a caller already fetched stays current unless this is
	 * called again.
	 */
	public void setEditorLink()
	{
		thisEditorLink = new EditorLink();
	}
	
	public EditorLink getEditorLink()
	{
		if (thisEditorLink == null )
			setEditorLink();
		return thisEditorLink;
	}
	
    /** Return the return status of this dialog - one of RET_OK or RET_CANCEL. */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /** Closes the dialog */
    private void doClose(int retStatus) {
        // The status is stored before dispose, because disposing fires the frame-closed event,
        // whose handler reads returnStatus to choose between signalling and deleting.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Form setup: every widget is created first, then each is configured, given listeners and
        // placed with its own GridBagConstraints.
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

        // The content pane stacks two panels. jPanel1 holds labels in column 0 and inputs in
        // column 1: description on row 0, job type 1, event 2, meter 3, level 4, units 5,
        // frequency 6, increment 7 and mandatory 8. The OK/Cancel panel sits below it.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Trigger");
        // Only the closed event has a handler. It fires both when doClose disposes the frame and
        // when the user closes it from its title bar, since the frame is closable.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(""));
        // Style 0 is Font.PLAIN; the same 12-point Dialog font is used for the labels, combos,
        // check box and buttons.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Schedule Job Type");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel1, gridBagConstraints1);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("On Event");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel2, gridBagConstraints2);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText("Using Meter");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel3, gridBagConstraints3);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel5.setText("Trigger Level");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 4;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel5, gridBagConstraints4);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel6.setText("Units");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 5;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel6, gridBagConstraints5);

        jchbxMandatory.setFont(new java.awt.Font("Dialog", 0, 12));
        jchbxMandatory.setText("Mandatory");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 8;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jchbxMandatory, gridBagConstraints6);

        cboJobType.setFont(new java.awt.Font("Dialog", 0, 12));
        cboJobType.setMaximumSize(new java.awt.Dimension(150, 24));
        cboJobType.setMinimumSize(new java.awt.Dimension(150, 24));
        cboJobType.setPreferredSize(new java.awt.Dimension(150, 24));
        cboJobType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboJobTypeActionPerformed(evt);
            }
        });
        cboJobType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboJobTypeItemStateChanged(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboJobType, gridBagConstraints7);

        cboEvent.setFont(new java.awt.Font("Dialog", 0, 12));
        cboEvent.setMaximumSize(new java.awt.Dimension(90, 24));
        cboEvent.setMinimumSize(new java.awt.Dimension(90, 24));
        cboEvent.setPreferredSize(new java.awt.Dimension(90, 24));
        cboEvent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboEventActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboEvent, gridBagConstraints8);

        cboNamedMeters.setFont(new java.awt.Font("Dialog", 0, 12));
        cboNamedMeters.setMaximumSize(new java.awt.Dimension(90, 24));
        cboNamedMeters.setMinimumSize(new java.awt.Dimension(90, 24));
        cboNamedMeters.setPreferredSize(new java.awt.Dimension(90, 24));
        cboNamedMeters.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboNamedMetersActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboNamedMeters, gridBagConstraints9);

        txtTriggerLevel.setMaximumSize(new java.awt.Dimension(90, 24));
        txtTriggerLevel.setMinimumSize(new java.awt.Dimension(90, 24));
        txtTriggerLevel.setPreferredSize(new java.awt.Dimension(90, 24));
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 4;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtTriggerLevel, gridBagConstraints10);

        // Units come from the selected meter's type, so this field is display only.
        txtMeterUnits.setEditable(false);
        txtMeterUnits.setMaximumSize(new java.awt.Dimension(90, 24));
        txtMeterUnits.setMinimumSize(new java.awt.Dimension(90, 24));
        txtMeterUnits.setPreferredSize(new java.awt.Dimension(90, 24));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 5;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtMeterUnits, gridBagConstraints11);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel4.setText("Frequency");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 6;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel4, gridBagConstraints12);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel7.setText("Increment");
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 7;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel7, gridBagConstraints13);

        txtTriggerIncrement.setMaximumSize(new java.awt.Dimension(90, 24));
        txtTriggerIncrement.setMinimumSize(new java.awt.Dimension(90, 24));
        txtTriggerIncrement.setPreferredSize(new java.awt.Dimension(90, 24));
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 7;
        gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtTriggerIncrement, gridBagConstraints14);

        cboTriggerFrequency.setFont(new java.awt.Font("Dialog", 0, 12));
        cboTriggerFrequency.setMaximumSize(new java.awt.Dimension(90, 24));
        cboTriggerFrequency.setMinimumSize(new java.awt.Dimension(90, 24));
        cboTriggerFrequency.setPreferredSize(new java.awt.Dimension(90, 24));
        cboTriggerFrequency.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboTriggerFrequencyActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 6;
        gridBagConstraints15.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboTriggerFrequency, gridBagConstraints15);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel8.setText("Description");
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints16.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel8, gridBagConstraints16);

        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.weightx = 1.0;
        gridBagConstraints17.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtDescription, gridBagConstraints17);

        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints18.weightx = 1.0;
        gridBagConstraints18.weighty = 1.0;
        gridBagConstraints18.insets = new java.awt.Insets(10, 10, 10, 10);
        // jPanel1 takes both weights, so extra space on resize goes to the fields rather than the
        // button panel.
        getContentPane().add(jPanel1, gridBagConstraints18);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        buttonPanel.setBorder(new javax.swing.border.TitledBorder(""));
        btnOK.setFont(new java.awt.Font("Dialog", 0, 12));
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        // Enter on a focused OK or Cancel button runs the same handler as a click.
        btnOK.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnOKKeyPressed(evt);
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
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        btnCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelKeyPressed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 1;
        gridBagConstraints20.gridy = 0;
        gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints20.insets = new java.awt.Insets(2, 2, 2, 2);
        buttonPanel.add(btnCancel, gridBagConstraints20);

        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Internal padding of 10 pixels in each direction enlarges the button panel beyond its
        // preferred size.
        gridBagConstraints21.ipadx = 10;
        gridBagConstraints21.ipady = 10;
        gridBagConstraints21.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints21);

        // Sizes the frame to the preferred sizes set above; most inputs are 90 by 24 pixels, and
        // the job type combo is 150 by 24.
        pack();
    }//GEN-END:initComponents

    /**
     * Runs once the frame is closed. After OK it signals the EditorLink. On any other close of a
     * record created for this edit, it deletes that record, so a cancelled new trigger is not left
     * behind.
     */
    private void formInternalFrameClosed (javax.swing.event.InternalFrameEvent evt)//GEN-FIRST:event_formInternalFrameClosed
    {//GEN-HEADEREND:event_formInternalFrameClosed
       if (returnStatus == RET_OK)
        {
            getEditorLink().setChanged();
            getEditorLink().notifyObservers(); 
        }
        else if (isNewTrigger) 
        {
            //Need to delete the new EquipmentTypeTrigger.
            thisEquipmentTypeTrigger.delete();
        }  
    }//GEN-LAST:event_formInternalFrameClosed

    private void btnCancelKeyPressed (java.awt.event.KeyEvent evt)//GEN-FIRST:event_btnCancelKeyPressed
    {//GEN-HEADEREND:event_btnCancelKeyPressed
       // Only Enter closes the frame; other keys are ignored.
       if ( evt.getKeyCode() == KeyEvent.VK_ENTER)
            handleCANCEL() ;
    }//GEN-LAST:event_btnCancelKeyPressed

    private void btnOKKeyPressed (java.awt.event.KeyEvent evt)//GEN-FIRST:event_btnOKKeyPressed
    {//GEN-HEADEREND:event_btnOKKeyPressed
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER)
            handleOK() ;
    }//GEN-LAST:event_btnOKKeyPressed

    private void cboJobTypeItemStateChanged (java.awt.event.ItemEvent evt)//GEN-FIRST:event_cboJobTypeItemStateChanged
    {//GEN-HEADEREND:event_cboJobTypeItemStateChanged
        
    }//GEN-LAST:event_cboJobTypeItemStateChanged

    private void cboTriggerFrequencyActionPerformed (java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboTriggerFrequencyActionPerformed
    {//GEN-HEADEREND:event_cboTriggerFrequencyActionPerformed

                // Writes the chosen frequency code into the parent Trigger, then applies the same
                // rule as setupDetails. Choosing once-only sets the increment text to 0 and
                // disables it. Switching back refills it from the Trigger's stored increment, not
                // from typed text: stored 30, typed 45, switch to once, switch back, and the field
                // shows 30.
                if (userInControl)
                {
                 
                    Integer ai_temp = (Integer)thisTriggerFrequencyCBM.getSelectedShadow();
                    thisEquipmentTypeTrigger.getParentTrigger().setTriggerFrequency(ai_temp);
                    ai_temp = null;
                    if (thisEquipmentTypeTrigger.getParentTrigger().getTriggerFrequency() == Trigger.TRIGGER_ONCE)
                    {
                        txtTriggerIncrement.setText(new Integer(0).toString().trim());
                        txtTriggerIncrement.setEnabled(false);       
                    }
                    else
                    {
                        int li_TriggerIncrement = thisEquipmentTypeTrigger.getParentTrigger().getIncrement();
                        txtTriggerIncrement.setText(new Integer(li_TriggerIncrement).toString().trim());  
                        txtTriggerIncrement.setEnabled(true);      
                    }
                }
    }//GEN-LAST:event_cboTriggerFrequencyActionPerformed

    private void cboNamedMetersActionPerformed (java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboNamedMetersActionPerformed
    {//GEN-HEADEREND:event_cboNamedMetersActionPerformed
                  // Stores the chosen meter key in the record. For a non-zero key it reloads the
                  // meter, meter type and units, so the units field follows the choice; choosing
                  // key 0 leaves the units text as it was.
                  if (userInControl)
                {
                    Integer ai_temp = (Integer)thisNamedMeterCBM.getSelectedShadow();
                    thisEquipmentTypeTrigger.setNamedMeter(ai_temp);
                    ai_temp = null;
                    if (thisEquipmentTypeTrigger.getNamedMeter().intValue() != 0)
                    {
                        setNamedMeterCBM();
                        setupNamedMeterDetails();
                        setupMeterTypeDetails();
                        setupMeterUnitsDetails();
                    }        
                }
    }//GEN-LAST:event_cboNamedMetersActionPerformed

    private void cboJobTypeActionPerformed (java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboJobTypeActionPerformed
    {//GEN-HEADEREND:event_cboJobTypeActionPerformed
        
                // Copies the chosen job type key straight into the parent Trigger; no job type
                // lookup is reloaded.
                if (userInControl)
                {
                    Integer ai_temp = (Integer)thisJobTypeCBM.getSelectedShadow();
                    thisEquipmentTypeTrigger.getParentTrigger().setJobType(ai_temp);
                 
                    ai_temp = null;
                }
    }//GEN-LAST:event_cboJobTypeActionPerformed

    private void btnCancelActionPerformed (java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        handleCANCEL();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed
    
    /**
     * Closes with RET_CANCEL and saves nothing. Changes the combo listeners already made stay on
     * the in-memory record, and for a new trigger the close handler deletes it.
     */
    private void handleCANCEL()
    {
         doClose(RET_CANCEL);
    }
    
	/**
	 * The level is checked before the increment, so with both fields empty only the level message
	 * appears and focus goes to the level field. Both validators must pass before the copy below,
	 * because they fill lBD_TriggerLevel and li_TriggerIncrement.
	 */
	private void handleOK()
	{
		
                if (!validTriggerLevel())
                {
                    JOptionPane.showMessageDialog(this, "Please enter Trigger Level.");
                    txtTriggerLevel.requestFocus();
                    return ;
                }
                if (!validTriggerIncrement())
                {
                    JOptionPane.showMessageDialog(this, "Please enter Trigger Increment.");
                    txtTriggerIncrement.requestFocus();
                    return ;
                }
                
                // The form values are copied into the parent Trigger before the transaction opens,
                // so they remain on the in-memory record even if saving fails, and the frame stays
                // open for another attempt.
                thisEquipmentTypeTrigger.getParentTrigger().setLevel(lBD_TriggerLevel.doubleValue());
                thisEquipmentTypeTrigger.getParentTrigger().setIncrement(li_TriggerIncrement);
                thisEquipmentTypeTrigger.getParentTrigger().setMandatory(jchbxMandatory.isSelected());
                thisEquipmentTypeTrigger.getParentTrigger().setDescription(txtDescription.getText().trim());
                         
                // If the transaction cannot start, the method returns without updating and leaves
                // returnStatus unchanged.
                try{
                    ConnectDB.startTransaction();
                }
                catch (DCException e){
		    JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + e.getDescription());
                    return ;
                }
                
                // Update and commit share one try block, so a failure in either leads to the
                // rollback; a failed rollback is reported as well. In every failure case the frame
                // stays open.
                try{
                    thisEquipmentTypeTrigger.update();
                    ConnectDB.commit();
                }
                catch (DCException e)
                {
                    JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n" + e.getDescription());
                    try
                    {
                        ConnectDB.rollback();
                    }
                    catch (DCException e2)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + e2.getDescription());
                    }
                    return ;
                }
	        // Reached only after a successful commit; closing with RET_OK makes the close handler
	        // signal the EditorLink.
	        doClose(RET_OK);
	}    
	
    private void cboEventActionPerformed (java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboEventActionPerformed
    {//GEN-HEADEREND:event_cboEventActionPerformed
                // Copies the chosen event key into the parent Trigger.
                if (userInControl)
                {
                    Integer ai_temp = (Integer)thisEventCBM.getSelectedShadow();
                    thisEquipmentTypeTrigger.getParentTrigger().setEvent(ai_temp);
                    ai_temp = null;
                }
    }//GEN-LAST:event_cboEventActionPerformed
    
    /**
     * Parses the trimmed increment text as an int into li_TriggerIncrement. "5" gives 5, " 7 "
     * gives 7, and "-3" gives -3. Empty text, "5.0", "abc" or a value beyond the int range returns
     * false.
     */
    private boolean validTriggerIncrement()
    {
        StringBuffer lsb_TriggerIncrement = new StringBuffer(txtTriggerIncrement.getText().trim());
        if (lsb_TriggerIncrement.length() == 0) return false;
        try
        {
            li_TriggerIncrement = new Integer(lsb_TriggerIncrement.toString());        
        }
        catch (NumberFormatException e)
        {
            return false;  
        }
        
        return true;    
    }
    
    /**
     * Parses the trimmed level text as a BigDecimal rounded half up to two decimal places into
     * lBD_TriggerLevel. "12.345" gives 12.35, "12.344" gives 12.34, "10" gives 10.00 and "1e2"
     * gives 100.00. Empty or non-numeric text returns false; handleOK then stores the value as a
     * double.
     */
    private boolean validTriggerLevel()
    {
        StringBuffer lsb_TriggerLevel = new StringBuffer(txtTriggerLevel.getText().trim());
        if (lsb_TriggerLevel.length() == 0)  return false;
        try
        {
            lBD_TriggerLevel = new BigDecimal(lsb_TriggerLevel.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        catch (NumberFormatException e)
        {
            return false;  
        }
        
        return true;    
    }
	
}
