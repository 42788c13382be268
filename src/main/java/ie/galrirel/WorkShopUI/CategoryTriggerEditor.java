/*
 * Provides a Swing internal frame that edits one CategoryTrigger together with the parent Trigger
 * it carries. The constructor fills five combo models, reads the CategoryTrigger by its nsuk key,
 * and calls setupDetails, which copies the stored values into the widgets and loads a chain of
 * lookups (named meter, meter type, meter units) to show the units text. The combo handlers write
 * each new selection straight into the in-memory trigger, but only after the userInControl flag is
 * set at the end of construction. OK validates the level and increment, copies the text fields
 * into the trigger and saves it inside a transaction. Closing the frame then either notifies the
 * editor link's observers or, for a new trigger that was cancelled, deletes the record.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.workshop.CategoryTrigger;
import ie.galrirel.workshop.Event;
import ie.galrirel.workshop.JobType;
import ie.galrirel.workshop.MeterType;
import ie.galrirel.workshop.MeterUnits;
import ie.galrirel.workshop.NamedMeter;
import ie.galrirel.workshop.Trigger;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/******************************************************************
 * Class CategoryTriggerEditor.
 *
 *****************************************************************/

public class CategoryTriggerEditor extends JInternalFrame {

    /**
     * The record being edited. The named meter is held on it directly; level, increment,
     * frequency, job type, event, mandatory flag and description live on its parent Trigger.
     */
    private CategoryTrigger thisCategoryTrigger;
    private Trigger thisTrigger;
    private JobType thisJobType;
    /**
     * Loaded by setupNamedMeterDetails and read by setupMeterTypeDetails for the meter type nsuk,
     * so it must be loaded first.
     */
    private NamedMeter thisNamedMeter;
    private MeterUnits thisMeterUnits;
    /**
     * Loaded by setupMeterTypeDetails; supplies the unit nsuk that setupMeterUnitsDetails looks
     * up.
     */
    private MeterType thisMeterType;
    /**
     * The combo models are kept in fields so the handlers can read the selected shadow value and
     * the setup methods can select an entry by nsuk.
     */
    private DCSComboBoxModel thisJobTypeCBM;
    private DCSComboBoxModel thisMeterTypeCBM;
    private DCSComboBoxModel thisTriggerFrequencyCBM;
    private DCSComboBoxModel thisEventCBM;
    private DCSComboBoxModel thisNamedMeterCBM;
    /**
     * Observers on this link are notified only when the frame closes after a successful OK.
     */
    private EditorLink thisEditorLink;

    /**
     * userInControl
     *       This controls whether the user selects the screen combo 
     *       controls or the user does it programatically
     *       At the start it is false, so that user does not use the screen controls 
     *       (which is the case during initialisation)
     */
    private boolean userInControl = false;

    /**
     * lBD_TriggerLevel.
     *       Holds the level of Meter at which a Job is triggered
     */
    private java.math.BigDecimal lBD_TriggerLevel;

    /**
     * li_TriggerIncrement.
     *       Holds the increment of Meter level at which a another Job is triggered
     */
    private java.lang.Integer li_TriggerIncrement;

    /**
     * Builds the widgets only: no combo model is set and no CategoryTrigger is read, and
     * userInControl stays false, so the combo handlers do nothing.
     */
    public CategoryTriggerEditor() {
        initComponents();
    }

    /**
     * isNewTrigger.
     *       This is used to indicate that we have created a new Trigger
     *       but may have to undo if user cancels
     */
    private boolean isNewTrigger = false;

    /**
     * Creates a trigger editor for the specified Category Trigger.
     *
     * @param nsukCategoryTrigger  category trigger nsuk
     */
    public CategoryTriggerEditor(int nsukCategoryTrigger, boolean isNew) {

        // Stored before anything else because formInternalFrameClosed uses it to decide whether a
        // cancelled edit deletes the CategoryTrigger.
        isNewTrigger = isNew;
        initComponents();

        // set up editor link
        // use the EditorLink class as an Observer on this editor
        // This way, we can find out if the Trigger is updated and needs to be re-read and displayed
        setEditorLink();

        //Set the JobTypes ComboBox
        thisJobTypeCBM = JobType.getJobTypesCBM();
        // userInControl is still false while the models are set and selections are made below, so
        // any action events the combos raise here are ignored by the handlers.
        cboJobType.setModel(thisJobTypeCBM);

        thisEventCBM = Event.getEventCBM();
        cboEvent.setModel(thisEventCBM);

        thisNamedMeterCBM = NamedMeter.getNamedMeters();
        cboNamedMeters.setModel(thisNamedMeterCBM);

        //Set the TriggerFrequency ComboBox
        thisTriggerFrequencyCBM = Trigger.getTriggerFrequencies();
        cboTriggerFrequency.setModel(thisTriggerFrequencyCBM);

        //Read Category Trigger and set up the display screen
        Integer nsuk = new Integer(nsukCategoryTrigger);
        // Each lookup in this class (CategoryTrigger, NamedMeter, JobType, MeterType, MeterUnits)
        // is keyed by a map whose only entry is "nsuk".
        HashMap pk = new HashMap();
        pk.put("nsuk", nsuk);

        // If the read fails, the message is shown and setupDetails is skipped, but construction
        // still finishes and userInControl is still set to true.
        try {
            thisCategoryTrigger = new CategoryTrigger(pk);
            setupDetails();
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, de.getDescription());
        }

        // From here on, every combo change the user makes is written through to
        // thisCategoryTrigger.
        userInControl = true;
    }

    /**
     * Fills the screen from thisCategoryTrigger. The named meter is handled first so that a
     * default meter can be chosen before its lookup chain runs; then the job type, level,
     * description, frequency, increment, mandatory flag and event follow.
     */
    public void setupDetails() {

        //Set the Named Meter ComboBox and screen display components
        if (thisCategoryTrigger.getNamedMeter().intValue() != 0) {
            setNamedMeterCBM();
        } else if (thisNamedMeterCBM.getSize() > 0) {
            //Set default to the first item on the list and read that meter
            cboNamedMeters.setSelectedIndex(0);
            // Index 0 was just selected, so this shadow value is the first meter's nsuk. Writing
            // it into the trigger makes the test below pass, so a trigger with no meter starts
            // with the first listed meter and its units shown.
            Integer tempNamedMeter = (Integer) thisNamedMeterCBM.getSelectedShadow();
            thisCategoryTrigger.setNamedMeter(tempNamedMeter);
            tempNamedMeter = null;
        }

        // Re-tests the possibly defaulted value. The order matters: the named meter gives the
        // meter type nsuk, the meter type gives the unit nsuk, and the units give the text for
        // txtMeterUnits. If the value is still zero (an empty meter list), the units field is left
        // untouched.
        if (thisCategoryTrigger.getNamedMeter().intValue() != 0) {
            setNamedMeterCBM();
            setupNamedMeterDetails();
            setupMeterTypeDetails();
            setupMeterUnitsDetails();
        }

        //Set the JobType ComboBox and screen display components
        if (thisCategoryTrigger.getParentTrigger().getJobType() != 0) {
            // setupJobTypeDetails must run first, because setJobTypeCBM reads the nsuk from the
            // JobType loaded here; a job type of zero skips both.
            setupJobTypeDetails();
            setJobTypeCBM();
        }

        //Set screen display components
        double tempTriggerLevel = thisCategoryTrigger.getParentTrigger().getLevel();
        // The level is shown via Double.toString, so a stored 1500 appears as "1500.0"; handleOK
        // parses it back as a BigDecimal rounded to two places.
        Double wkDouble = new Double(tempTriggerLevel);
        txtTriggerLevel.setText(wkDouble.toString().trim());
        txtDescription.setText(thisCategoryTrigger.getParentTrigger().getDescription().trim());

        setTriggerFrequencyCBM();

        //Frequency 1 needs no increment, so just disable the textfield
        if (thisCategoryTrigger.getParentTrigger().getTriggerFrequency() == Trigger.TRIGGER_ONCE) {
            // For TRIGGER_ONCE the field shows "0" and is disabled. handleOK still parses it, so a
            // once-only trigger is saved with increment 0.
            Integer wkInteger = new Integer(0);
            txtTriggerIncrement.setText(wkInteger.toString().trim());
            txtTriggerIncrement.setEnabled(false);
        } else {
            // Any other frequency shows the stored increment and lets the user edit it.
            int tempTriggerIncrement = thisCategoryTrigger.getParentTrigger().getIncrement();
            Integer wkInteger = new Integer(tempTriggerIncrement);
            txtTriggerIncrement.setText(wkInteger.toString().trim());
            txtTriggerIncrement.setEnabled(true);
        }

        //Set the Mandatory flag
        boolean tempFlag = thisCategoryTrigger.getParentTrigger().isMandatory();
        jchbxMandatory.setSelected(tempFlag);

        //Set the Event ComboBox
        setEventCBM();
    }

    /**
     * Reads the NamedMeter whose nsuk is stored on the CategoryTrigger. On a DCException the
     * description is shown and thisNamedMeter keeps whatever value it had.
     */
    public void setupNamedMeterDetails() {

        Integer tempNamedMeter = thisCategoryTrigger.getNamedMeter();
        HashMap pk = new HashMap();
        pk.put("nsuk", tempNamedMeter);
        try {
            thisNamedMeter = new NamedMeter(pk);
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, de.getDescription());
        }
    }

    /**
     * Passes the stored named meter nsuk to the model's setSelectedViaShadow so the combo shows
     * the trigger's meter.
     */
    public void setNamedMeterCBM() {
        thisNamedMeterCBM.setSelectedViaShadow(thisCategoryTrigger.getNamedMeter());
    }

    /**
     * A null event makes no selection call, so the event combo keeps the model's existing
     * selection.
     */
    public void setEventCBM() {
        if (thisCategoryTrigger.getParentTrigger().getEvent() != null) {
            thisEventCBM.setSelectedViaShadow(thisCategoryTrigger.getParentTrigger().getEvent());
        }
    }

    /**
     * Loads the JobType record for the parent trigger's job type nsuk into thisJobType.
     */
    public void setupJobTypeDetails() {

        Integer jobTypeNsuk = new Integer(thisCategoryTrigger.getParentTrigger().getJobType());
        HashMap pk = new HashMap();
        pk.put("nsuk", jobTypeNsuk);
        try {
            thisJobType = new JobType(pk);
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, de.getDescription());
        }
    }

    /**
     * Selects the job type using the "nsuk" value of the loaded JobType record, not the parent
     * trigger's field directly.
     */
    public void setJobTypeCBM() {
        thisJobTypeCBM.setSelectedViaShadow(new Integer(thisJobType.getInt("nsuk")));
    }

    /**
     * Loads the meter type that the current NamedMeter refers to; it depends on thisNamedMeter
     * being loaded.
     */
    public void setupMeterTypeDetails() {

        Integer tempMeterType = new Integer(thisNamedMeter.getMeterType());
        HashMap pk = new HashMap();
        pk.put("nsuk", tempMeterType);
        try {
            thisMeterType = new MeterType(pk);
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, de.getDescription());
        }
    }

    /**
     * Loads the units of the current meter type and shows their "description" value in the
     * read-only units field.
     */
    public void setupMeterUnitsDetails() {

        Integer tempMeterUnit = new Integer(thisMeterType.getUnit());
        HashMap pk = new HashMap();
        pk.put("nsuk", tempMeterUnit);
        try {
            thisMeterUnits = new MeterUnits(pk);
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, de.getDescription());
        }
        txtMeterUnits.setText(thisMeterUnits.getString("description"));
    }

    /**
     * The frequency int is boxed because the model selects entries by an Integer shadow value.
     */
    public void setTriggerFrequencyCBM() {
        thisTriggerFrequencyCBM.setSelectedViaShadow(new Integer(thisCategoryTrigger.getParentTrigger().getTriggerFrequency()));
    }

    /**
     * Creates a new editor link for this editor.
     */
    public void setEditorLink() {
        // Each call creates a fresh link, so observers registered on an earlier link are no longer
        // reached through this editor. The constructor calls it before any caller can obtain the
        // link.
        thisEditorLink = new EditorLink();
    }

    /**
     * Getter for property thisEditorLink, creating it if needed.
     * @return Value of property thisEditorLink.
     */
    public EditorLink getEditorLink() {
        // Created lazily here for the no-argument constructor, which never calls setEditorLink.
        if (thisEditorLink == null) {
            setEditorLink();
        }

        return thisEditorLink;
    }

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Get the value of returnStatus.
     * This method is used to discover how the dialog was closed.
     * @return value of returnStatus: RET_CANCEL or RET_OK
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    /**
     * Starts as RET_CANCEL, so closing the frame with its close box counts as a cancel.
     */
    private int returnStatus = RET_CANCEL;

    /**
     * The status is set before dispose because dispose fires the internal-frame-closed event, and
     * formInternalFrameClosed reads returnStatus to choose between notifying and deleting.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Lays out a two-column grid in jPanel1, with labels at gridx 0 and inputs at gridx 7. Rows
     * run from the description (row 0) down to the mandatory box (row 8), and the OK/Cancel panel
     * sits below. Each combo and button is wired to its handler here.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jchbxMandatory = new JCheckBox();
        cboJobType = new JComboBox();
        cboEvent = new JComboBox();
        cboNamedMeters = new JComboBox();
        txtTriggerLevel = new JTextField();
        txtMeterUnits = new JTextField();
        jLabel4 = new JLabel();
        jLabel7 = new JLabel();
        txtTriggerIncrement = new JTextField();
        cboTriggerFrequency = new JComboBox();
        jLabel8 = new JLabel();
        txtDescription = new JTextField();
        buttonPanel = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        GridBagConstraints gridBagConstraints1;
        // Only the closed event has a handler; it performs the save notification or the cancel
        // cleanup.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameOpened(InternalFrameEvent evt) {
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
            }

            public void internalFrameClosed(InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameActivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

        });

        // The title-bar close box ends the edit with returnStatus still RET_CANCEL, just like the
        // Cancel button.
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Trigger");
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new TitledBorder(""));
        // Style 0 is Font.PLAIN.
        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Schedule Job Type");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 7;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel1, gridBagConstraints1);

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("On Event");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel2, gridBagConstraints1);

        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setText("Using Meter");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel3, gridBagConstraints1);

        jLabel5.setFont(new Font("Dialog", 0, 12));
        jLabel5.setText("Trigger Level");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel5, gridBagConstraints1);

        jLabel6.setFont(new Font("Dialog", 0, 12));
        jLabel6.setText("Units");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel6, gridBagConstraints1);

        jchbxMandatory.setFont(new Font("Dialog", 0, 12));
        jchbxMandatory.setText("Mandatory");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jchbxMandatory, gridBagConstraints1);

        cboJobType.setFont(new Font("Dialog", 0, 12));
        // Equal minimum, maximum and preferred sizes keep the combo at 150 by 24 whatever space
        // GridBagLayout offers.
        cboJobType.setMaximumSize(new java.awt.Dimension(150, 24));
        cboJobType.setMinimumSize(new java.awt.Dimension(150, 24));
        cboJobType.setPreferredSize(new java.awt.Dimension(150, 24));
        // The action listener does the work; the item listener below calls an empty handler.
        cboJobType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboJobTypeActionPerformed(evt);
            }

        });
        cboJobType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboJobTypeItemStateChanged(evt);
            }

        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboJobType, gridBagConstraints1);

        cboEvent.setFont(new Font("Dialog", 0, 12));
        cboEvent.setMaximumSize(new java.awt.Dimension(90, 24));
        cboEvent.setMinimumSize(new java.awt.Dimension(90, 24));
        cboEvent.setPreferredSize(new java.awt.Dimension(90, 24));
        cboEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboEventActionPerformed(evt);
            }

        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboEvent, gridBagConstraints1);

        cboNamedMeters.setFont(new Font("Dialog", 0, 12));
        cboNamedMeters.setMaximumSize(new java.awt.Dimension(90, 24));
        cboNamedMeters.setMinimumSize(new java.awt.Dimension(90, 24));
        cboNamedMeters.setPreferredSize(new java.awt.Dimension(90, 24));
        cboNamedMeters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboNamedMetersActionPerformed(evt);
            }

        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboNamedMeters, gridBagConstraints1);

        txtTriggerLevel.setMaximumSize(new java.awt.Dimension(90, 24));
        txtTriggerLevel.setMinimumSize(new java.awt.Dimension(90, 24));
        txtTriggerLevel.setPreferredSize(new java.awt.Dimension(90, 24));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtTriggerLevel, gridBagConstraints1);

        // The units text is not editable; it only changes through setupMeterUnitsDetails.
        txtMeterUnits.setEditable(false);
        txtMeterUnits.setMaximumSize(new java.awt.Dimension(90, 24));
        txtMeterUnits.setMinimumSize(new java.awt.Dimension(90, 24));
        txtMeterUnits.setPreferredSize(new java.awt.Dimension(90, 24));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtMeterUnits, gridBagConstraints1);

        jLabel4.setFont(new Font("Dialog", 0, 12));
        jLabel4.setText("Frequency");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel4, gridBagConstraints1);

        jLabel7.setFont(new Font("Dialog", 0, 12));
        jLabel7.setText("Increment");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel7, gridBagConstraints1);

        txtTriggerIncrement.setMaximumSize(new java.awt.Dimension(90, 24));
        txtTriggerIncrement.setMinimumSize(new java.awt.Dimension(90, 24));
        txtTriggerIncrement.setPreferredSize(new java.awt.Dimension(90, 24));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtTriggerIncrement, gridBagConstraints1);

        cboTriggerFrequency.setFont(new Font("Dialog", 0, 12));
        cboTriggerFrequency.setMaximumSize(new java.awt.Dimension(90, 24));
        cboTriggerFrequency.setMinimumSize(new java.awt.Dimension(90, 24));
        cboTriggerFrequency.setPreferredSize(new java.awt.Dimension(90, 24));
        cboTriggerFrequency.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboTriggerFrequencyActionPerformed(evt);
            }

        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboTriggerFrequency, gridBagConstraints1);

        jLabel8.setFont(new Font("Dialog", 0, 12));
        jLabel8.setText("Description");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabel8, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(txtDescription, gridBagConstraints1);

        // Gives the form panel all extra width and most extra height; the button panel's weighty
        // of 0.1 lets it grow only a little.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints1);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        buttonPanel.setBorder(new TitledBorder(""));
        btnOK.setFont(new Font("Dialog", 0, 12));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }

        });
        btnOK.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnOKKeyPressed(evt);
            }

        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        buttonPanel.add(btnOK, gridBagConstraints1);

        btnCancel.setFont(new Font("Dialog", 0, 12));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }

        });
        btnCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelKeyPressed(evt);
            }

        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        buttonPanel.add(btnCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 10;
        gridBagConstraints1.ipady = 10;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints1);

        // Sizes the frame to the preferred sizes of the laid-out components.
        pack();
    }//GEN-END:initComponents

    /**
     * After an OK, observers on the editor link are told the trigger was saved. After a cancel of
     * a new trigger, the CategoryTrigger record is deleted. After a cancel of an existing trigger,
     * nothing is written to the store, although combo changes already applied to the in-memory
     * object remain.
     */
    private void formInternalFrameClosed(InternalFrameEvent evt) {
        if (returnStatus == RET_OK) {
            getEditorLink().setChanged();
            getEditorLink().notifyObservers();
        } else if (isNewTrigger) {
            //We created a new Trigger, and the user canceled
            //so delete the CategoryTrigger
            thisCategoryTrigger.delete();
        }

    }

    /**
     * Pressing Enter while a button has focus behaves like clicking it.
     */
    private void btnCancelKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleCancel();
        }
    }

    private void btnOKKeyPressed(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleOK();
        }
    }

    private void cboJobTypeItemStateChanged(ItemEvent evt) {
    }

    /**
     * Writes the chosen frequency into the parent trigger and refreshes the increment field. For
     * example, with a stored increment of 500, switching to TRIGGER_ONCE shows a disabled "0", and
     * switching back shows 500 again, because the field is refilled from getIncrement and only
     * handleOK calls setIncrement here.
     */
    private void cboTriggerFrequencyActionPerformed(ActionEvent evt) {

        if (userInControl == true) {
            Integer wkInteger = (Integer) thisTriggerFrequencyCBM.getSelectedShadow();
            thisCategoryTrigger.getParentTrigger().setTriggerFrequency(wkInteger);
            wkInteger = null;

            //Frequency 1 needs no increment, so just disable the textfield
            if (thisCategoryTrigger.getParentTrigger().getTriggerFrequency() == Trigger.TRIGGER_ONCE) {
                Integer wkInteger2 = new Integer(0);
                txtTriggerIncrement.setText(wkInteger2.toString().trim());
                txtTriggerIncrement.setEnabled(false);
            } else {
                int tempTriggerIncrement = thisCategoryTrigger.getParentTrigger().getIncrement();
                Integer wkInteger2 = new Integer(tempTriggerIncrement);
                txtTriggerIncrement.setText(wkInteger2.toString().trim());
                txtTriggerIncrement.setEnabled(true);
            }
        }
    }

    /**
     * Stores the chosen meter and reruns the same lookup chain as setupDetails, so the units text
     * follows the new meter; a zero shadow value leaves the previous units shown.
     */
    private void cboNamedMetersActionPerformed(ActionEvent evt) {

        //Set the NamedMeter in CategoryTrigger based on this Named Meter selected by user
        if (userInControl == true) {
            Integer tempNamedMeter = (Integer) thisNamedMeterCBM.getSelectedShadow();
            thisCategoryTrigger.setNamedMeter(tempNamedMeter);
            tempNamedMeter = null;

            if (thisCategoryTrigger.getNamedMeter().intValue() != 0) {
                setNamedMeterCBM();
                setupNamedMeterDetails();
                setupMeterTypeDetails();
                setupMeterUnitsDetails();
            }
        }
    }

    /**
     * The size check skips the update when the job type list is empty.
     */
    private void cboJobTypeActionPerformed(ActionEvent evt) {

        //Set the jobType in CategoryTrigger based on this JobType selected by user
        if (userInControl == true && thisJobTypeCBM.getSize() > 0) {
            Integer tempJobType = (Integer) thisJobTypeCBM.getSelectedShadow();
            thisCategoryTrigger.getParentTrigger().setJobType(tempJobType);
            tempJobType = null;
        }
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        handleCancel();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        handleOK();
    }

    private void handleCancel() {
        doClose(RET_CANCEL);
    }

    /**
     * Validates the level and then the increment; on the first failure it shows a message, focuses
     * that field and returns with the frame still open. It then copies the text fields into the
     * parent trigger and saves inside a transaction, closing with RET_OK only after the commit
     * succeeds.
     */
    private void handleOK() {

        //Do Validation
        boolean validationOK = validTriggerLevel();
        if (validationOK == false) {
            JOptionPane.showMessageDialog(this, "Please enter Trigger Level.");
            txtTriggerLevel.requestFocus();
            return;
        }

        // A disabled increment field still holds "0" for TRIGGER_ONCE, so it passes this check.
        validationOK = validTriggerIncrement();
        if (validationOK == false) {
            JOptionPane.showMessageDialog(this, "Please enter Trigger Increment.");
            txtTriggerIncrement.requestFocus();
            return;
        }

        //Set the Trigger Level
        thisCategoryTrigger.getParentTrigger().setLevel(lBD_TriggerLevel.doubleValue());

        //Set the Trigger Increment
        thisCategoryTrigger.getParentTrigger().setIncrement(li_TriggerIncrement);

        //Set the Mandatory flag
        boolean tempFlag = jchbxMandatory.isSelected();
        thisCategoryTrigger.getParentTrigger().setMandatory(tempFlag);

        //Set the Description
        thisCategoryTrigger.getParentTrigger().setDescription(txtDescription.getText().trim());

        // Starting the transaction in its own try means a failure to start returns before any
        // update, with nothing to roll back.
        try {
            ConnectDB.startTransaction();
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + de.getDescription());
            return;
        }

        // Update and commit share one try, so a failure in either triggers the rollback below.
        try {
            thisCategoryTrigger.update();
            ConnectDB.commit();
        } catch (DCException de) {
            JOptionPane.showMessageDialog(this, "Cannot Perform Update.\n" + de.getDescription());

            // A failed rollback is also reported. Either way the method returns with the frame
            // open and returnStatus still RET_CANCEL, so the user can retry or cancel.
            try {
                ConnectDB.rollback();
            } catch (DCException de2) {
                JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + de2.getDescription());
            }
            return;
        }

        doClose(RET_OK);
    }

    /**
     * Writes the chosen event's shadow value into the parent trigger once the user is in control.
     */
    private void cboEventActionPerformed(ActionEvent evt) {

        if (userInControl == true) {
            //Set Event in Trigger based on this Event selected by user
            Integer tempEvent = (Integer) thisEventCBM.getSelectedShadow();
            thisCategoryTrigger.getParentTrigger().setEvent(tempEvent);
            tempEvent = null;
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField txtTriggerLevel;
    private JButton btnOK;
    private JPanel jPanel1;
    private JButton btnCancel;
    private JTextField txtMeterUnits;
    private JCheckBox jchbxMandatory;
    private JPanel buttonPanel;
    private JTextField txtDescription;
    private JTextField txtTriggerIncrement;
    private JComboBox cboTriggerFrequency;
    private JComboBox cboNamedMeters;
    private JLabel jLabel8;
    private JLabel jLabel7;
    private JLabel jLabel6;
    private JLabel jLabel5;
    private JLabel jLabel4;
    private JComboBox cboEvent;
    private JLabel jLabel3;
    private JLabel jLabel2;
    private JComboBox cboJobType;
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables

    /**
     * validTriggerIncrement.
     *       Checks the value of the input increment
     *
     */
    private boolean validTriggerIncrement() {

        // The trimmed text must parse as a decimal int. For example, "-10" is accepted, while
        // "2.5", "abc" and values outside the int range throw NumberFormatException and return
        // false.
        StringBuffer tempString = new StringBuffer(txtTriggerIncrement.getText().trim());
        if (tempString.length() == 0) {
            return false;
        }

        try {
            Integer tempInteger = new Integer(tempString.toString());
            // li_TriggerIncrement changes only on success; on failure handleOK returns before
            // reading it.
            li_TriggerIncrement = tempInteger;
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * validTriggerLevel.
     *       Checks the value of the input level
     *
     */
    private boolean validTriggerLevel() {

        // Any BigDecimal string is accepted, including exponent forms: "1e3" becomes 1000.00.
        StringBuffer tempString = new StringBuffer(txtTriggerLevel.getText().trim());
        if (tempString.length() == 0) {
            return false;
        }

        try {
            java.math.BigDecimal tempBD = new java.math.BigDecimal(tempString.toString());
            // Rounds to two places with ROUND_HALF_UP, which rounds ties away from zero: "7.125"
            // becomes 7.13 and "-7.125" becomes -7.13. handleOK then stores the result as a
            // double.
            lBD_TriggerLevel = tempBD.setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
