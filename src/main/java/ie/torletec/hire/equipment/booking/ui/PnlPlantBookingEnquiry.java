/*
 * Builds a Swing filter panel for a plant booking enquiry and passes the chosen filters to a
 * ProcessPlantBookingEnquiry that it creates and owns. The constructor builds the widgets in
 * initComponents first, then init creates the process, loads the combo models and sets the start
 * date. Changing the date interval or the from date pushes the new value to the process and, when
 * a table is bound, reloads it from the process's table model. Through IEnquiry, prepareProcess
 * copies every chosen filter to the process, and the report and multi-selection hooks only show a
 * message.
 */
package ie.torletec.hire.equipment.booking.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.ComboHireDept;
import ie.galrirel.PointOfHireUI.ComboHireDeptGroup;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.equipment.booking.ProcessPlantBookingEnquiry;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class PnlPlantBookingEnquiry extends JPanel implements IEnquiry
{
    /**
     * Created once in init and returned by both getProcess and getEnquiryProcess; every filter
     * value is written into it under a string key.
     */
    private ProcessPlantBookingEnquiry process;
    /**
     * Each of these models gets an extra first entry ('Select All' or 'All') inserted at index 0
     * by the setup methods.
     */
    private DCSComboBoxModel thisAssetRegCBM;
    private DCSComboBoxModel dateIntervalCBM;
    /**
     * Optional results table; while it is null, filter changes still update the process but
     * nothing is reloaded.
     */
    private JTable table;

    private beanDescription beanDescription;
    private beanPlantDescSearch beanPlantDesc;
    private JComboBox cboAssetRegister;
    private JComboBox cboDateInterval;
    private ComboHireDept cboHireDept;
    private ComboHireDeptGroup cboHireDeptGroup;
    private ComboDepot cboLocation;
    private beanDateTimePicker fromDateBean;
    private JPanel jPanel2;
    private JLabel lblCode;
    private JLabel lblGroup;
    private JLabel lblLocation;
    private JLabel lblReg;
    private JLabel lblScheduledDate;
    private JLabel lblSubGroup;
    private JLabel lblTriggerReoccur;

    /**
     * initComponents must run before init, because init sets models and selections on the widgets
     * that initComponents creates.
     */
    public PnlPlantBookingEnquiry()
    {
        initComponents();
        init();
    }

    /**
     * The table is set before init, so any listener that fires during setup already sees it.
     */
    PnlPlantBookingEnquiry(JTable table)
    {
        initComponents();
        this.table = table;
        init();
    }

    private void init()
    {
        // The process is created before any combo or date bean is touched, because their listeners
        // call getProcess().
        this.process = new ProcessPlantBookingEnquiry();
        getProcess().setPrepared(true);
        setupComboBoxs();
        setupFromDateBean();
    }

    private void setupComboBoxs()
    {
        // 'Select All' at index 0 shifts every register down one place, which is why
        // prepareProcess reads the register only when the index is above 0.
        this.thisAssetRegCBM = AssetRegister.getCBM();
        thisAssetRegCBM.insertElementAt("Select All", null, 0);
        cboAssetRegister.setModel(thisAssetRegCBM);
        // The handler is also called directly, so the sub group combo is synced to the first
        // department even if setting the index fires no action event.
        cboHireDept.setSelectedIndex(0);
        cboHireDeptActionPerformed(null);
        cboHireDeptGroup.setSelectedIndex(0);
        beanDescription.attachTo(beanPlantDesc);
        cboLocation.loadModel();
        ((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
        cboLocation.setSelectedIndex(0);
        setupDateIntervalCBM();
    }

    private void setupDateIntervalCBM()
    {
        // This model replaces the fixed string list from initComponents. The field is assigned
        // before setModel and setSelectedIndex because the item listener reads dateIntervalCBM.
        dateIntervalCBM = getProcess().getDateIntervalComboBoxModel();
        dateIntervalCBM.insertElementAt("All", null, 0);
        this.cboDateInterval.setModel(dateIntervalCBM);
        // Index 2 counts the inserted 'All' entry, so it selects the second entry of the process's
        // own model.
        cboDateInterval.setSelectedIndex(2);
        // Pushed explicitly, so the process holds the initial range whether or not the selection
        // above fired the item listener.
        getProcess().setObject("availibilityrange", dateIntervalCBM.getSelectedShadow());
        getProcess().getTM();
    }

    private void setupFromDateBean()
    {
        fromDateBean.setMode(3);
        // Defaults the start date to now; prepareProcess falls back to the same value when the
        // bean has no date.
        fromDateBean.setDate(new Date());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        lblCode = new javax.swing.JLabel();
        beanPlantDesc = new ie.galrirel.beans.beanPlantDescSearch();
        lblReg = new javax.swing.JLabel();
        cboAssetRegister = new JComboBox();
        cboLocation = new ie.galrirel.accounts.common.ComboDepot();
        lblLocation = new javax.swing.JLabel();
        lblGroup = new javax.swing.JLabel();
        cboHireDept = new ie.galrirel.PointOfHireUI.ComboHireDept("Select All");
        cboHireDeptGroup = new ie.galrirel.PointOfHireUI.ComboHireDeptGroup("Select All");
        lblSubGroup = new javax.swing.JLabel();
        beanDescription = new ie.galrirel.beans.beanDescription();
        jPanel2 = new javax.swing.JPanel();
        lblTriggerReoccur = new javax.swing.JLabel();
        cboDateInterval = new JComboBox();
        fromDateBean = new ie.galrirel.beans.beanDateTimePicker();
        lblScheduledDate = new javax.swing.JLabel();

        // The Register label and combo get no explicit cell, so their place depends on add order.
        // Location is on row 1, Group row 2, Sub Group row 3, Code row 6 and the description row
        // 7. The availability panel is on row 10, spanning 7 columns.
        setLayout(new java.awt.GridBagLayout());

        lblCode.setText("Code");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblCode, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanPlantDesc, gridBagConstraints);

        lblReg.setText("Register");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(lblReg, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        add(cboAssetRegister, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboLocation, gridBagConstraints);

        lblLocation.setText("Location");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblLocation, gridBagConstraints);

        lblGroup.setText("Group");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblGroup, gridBagConstraints);

        // A new department refilters the sub group combo through updateDeptGroup.
        cboHireDept.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cboHireDeptActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboHireDept, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboHireDeptGroup, gridBagConstraints);

        lblSubGroup.setText("Sub Group");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblSubGroup, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        add(beanDescription, gridBagConstraints);

        // Inner panel: the From label and date picker are on row 0, and 'In the Next :' with the
        // interval combo on row 1.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Booking Availibility"));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        lblTriggerReoccur.setText("In the Next :");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(lblTriggerReoccur, gridBagConstraints);

        // Placeholder list only; setupDateIntervalCBM replaces this model during init.
        cboDateInterval.setModel(new javax.swing.DefaultComboBoxModel(new String[]
        { "One day", "One Week", "Two Weeks", "Three Weeks", "Four Weeks", "One Month", "Two Months", "Four Months", "Six Months", "One Year", "Two Years" }));
        cboDateInterval.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cboDateIntervalItemStateChanged(evt);
            }
        });
        cboDateInterval.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                cboDateIntervalPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel2.add(cboDateInterval, gridBagConstraints);

        fromDateBean.setName("dateDateBean"); // NOI18N
        fromDateBean.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                fromDateBeanPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        jPanel2.add(fromDateBean, gridBagConstraints);

        lblScheduledDate.setText("From :");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        jPanel2.add(lblScheduledDate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(jPanel2, gridBagConstraints);
    }

    private void cboHireDeptActionPerformed(ActionEvent evt)
    {
        updateDeptGroup();
    }

    private void cboDateIntervalPropertyChange(PropertyChangeEvent evt)
    {
    }

    /**
     * Sends the selected interval's shadow object under 'availibilityrange', the same key used in
     * setupDateIntervalCBM and prepareProcess, so the spelling must match across all three. The
     * table is reloaded only if one is bound.
     */
    private void cboDateIntervalItemStateChanged(ItemEvent evt)
    {
        getProcess().setObject("availibilityrange", dateIntervalCBM.getSelectedShadow());
        if (table != null)
        {
            table.setModel(getProcess().getTM());
        }
    }

    private void fromDateBeanPropertyChange(PropertyChangeEvent evt)
    {
        // The bean fires other property changes too; only 'Date' updates 'startdate' and reloads
        // the table.
        if (evt.getPropertyName().equals("Date"))
        {
            getProcess().setDate("startdate", fromDateBean.getDate());
            if (table != null)
            {
                table.setModel(getProcess().getTM());
            }
        }
    }

    //
    // Dept and group have a controlled relationship a group
    // cannot reside without a dept.
    // so do band-aid method for updating the group cbo.
    //
    private void updateDeptGroup()
    {
        // Resets the sub group to index 0, which prepareProcess reads as no sub group filter.
        cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
        cboHireDeptGroup.setSelectedIndex(0);
    }

    // //////////////////////////////////////////
    //
    // Interface methods
    //
    // //////////////////////////////////////////
    public JComponent getGUI()
    {
        // The panel itself serves as the enquiry's GUI.
        return this;
    }

    public AbstractEnquiryProcess getEnquiryProcess()
    {
        return getProcess();
    }

    /**
     * Each combo filter is sent only when its index is above 0, past the inserted first entry, and
     * the plant description only when one is chosen. The availability range is always sent. The
     * start date falls back to the current date when the bean is empty.
     */
    public void prepareProcess()
    {
        if (cboAssetRegister.getSelectedIndex() > 0)
        {
            getProcess().setString("assetregister", ((AssetRegister) thisAssetRegCBM.getSelectedShadow()).getCod());
        }
        if (cboHireDept.getSelectedIndex() > 0)
        {
            getProcess().setInt("group", cboHireDept.getHireDept().getNsuk());
        }
        if (cboHireDeptGroup.getSelectedIndex() > 0)
        {
            getProcess().setInt("subgroup", cboHireDeptGroup.getHireDeptGroup().getNsuk());
        }
        if (cboLocation.getSelectedIndex() > 0)
        {
            getProcess().setInt("location", cboLocation.getDepot().getCod());
        }
        if (beanPlantDesc.getPlantDesc() != null)
        {
            getProcess().setObject("plantdesc", beanPlantDesc.getPlantDesc());
        }
        getProcess().setObject("availibilityrange", dateIntervalCBM.getSelectedShadow());
        if (fromDateBean.getDate() != null)
        {
            getProcess().setDate("startdate", fromDateBean.getDate());
        }
        else
        {
            getProcess().setDate("startdate", new Date());
        }
    }

    public String getEnquiryName()
    {
        return "Plant Booking";
    }

    /**
     * Shows a message and returns null, so callers get no report object.
     */
    public DCSReportJfree8 getReport()
    {
        Helper.msgBoxI(this, "Reporting is not available in this enquiry", "Report Not Available");
        return null;
    }

    /**
     * Ignores typ and rows and only tells the user that multi selection is unavailable.
     */
    public void handleMultiDocuments(int typ, int[] rows)
    {
        Helper.msgBoxI(this, "Multi Selection is not available here.", "Multi Selection Unavailable");
    }

    /**
     * Binds a results table after construction; later interval and date changes reload it.
     */
    void setTable(JTable table)
    {
        this.table = table;
    }

    public ProcessPlantBookingEnquiry getProcess()
    {
        return process;
    }
}
