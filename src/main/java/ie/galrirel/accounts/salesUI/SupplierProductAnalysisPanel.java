/*
 * Builds the selection panel for a supplier product analysis report and passes its choices to the
 * owning SupplierProductAnalysisIFrame when the Run action fires. The constructor lays out the
 * widgets first and then fills the period, nominal control, department, location and
 * classification models, so init must follow initComponents. Item and action listeners copy each
 * combo choice into a field, where 0 or an empty string means all, while most check boxes are read
 * by their getters at call time. Choosing a supplier resets the nominal control combo to its first
 * entry, and choosing any other control entry clears the supplier, which keeps the two filters
 * apart. Running the report replaces the frame's table model and, when rows come back, sizes
 * columns and installs a decimal renderer.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.CreditorsControlCombo;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSAction;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.StandardDecimalRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class SupplierProductAnalysisPanel  extends JPanel implements PropertyChangeListener
{
	/**
	 * Owning frame; the Run action asks it to load a fresh model and then formats its table and
	 * report.
	 */
	private SupplierProductAnalysisIFrame frame;
        /**
         * Last supplier read from the search bean, or null when none is chosen.
         */
        private Supplier mySupplier = null;
	/**
	 * Copied from the chosen supplier's getCod and returned by getSupplier; set back to null, with
	 * nam, whenever the search bean yields no supplier.
	 */
	private String cod = null;
	private String nam;
        /**
         * Nominal picked in the control combo, refreshed on every action event from it.
         */
        private Nominal creditorsControlAccount;
        /**
         * The department, department group and location filters hold 0 while the matching combo
         * shows its All entry, and otherwise hold the key read from the selected object.
         */
        private int dept = 0;
        private int deptGroup = 0;
        private int location = 0;
        /**
         * Empty while All Classifications is chosen, otherwise the value paired with the chosen
         * entry.
         */
        private String classification = "";
        /**
         * Cached from the minimum-stock box by its item listener, whereas the other three flags
         * are refreshed from their boxes each time their getter runs.
         */
        private boolean minStockOnly = false;
        private boolean inactiveItem = false;
        private boolean activeItemsOnly = false;
        private boolean physicalOnly = false;
        /**
         * Models kept so the item handlers can read the value paired with the selected entry
         * through getSelectedShadow; each All entry is paired with null. The group model is
         * replaced on every department change and stays null until handleDept first runs.
         */
        DCSComboBoxModel thisDepartmentCBM = null;
        DCSComboBoxModel thisDeptGroupCBM = null;
        DCSComboBoxModel thisLocationCBM = null;
        DCSComboBoxModel thisClassificationCBM = null;
    
    /**
     * The widgets must exist before init fills their models, so the order of these two calls
     * matters.
     */
    public SupplierProductAnalysisPanel(SupplierProductAnalysisIFrame frame)
    {
        this.frame = frame; 
        initComponents();
        init();
    }

    /**
     * Fills every selection combo; setting each filter combo to index 0 selects its All entry,
     * whose null value the handlers map to 0 or an empty string.
     */
    private void init()
    {
        Pparams.findbyPK(null);
       
        // One list of periods, newest first, backs both the From and To combos.
        List periods = Period.getUniquePeriods("sledger",
                                        				null,
                                    					Period.DESCENDING);
        // Get a combo model object that wraps the list as a Vector and add to combo
        ComboBoxModel builtCombo = new DefaultComboBoxModel(new Vector(periods));
        periodCombo.setModel(builtCombo);

        //  "From" period
        ComboBoxModel builtCombo2 = new DefaultComboBoxModel(new Vector(periods));
        from.setModel(builtCombo2);
        
        // Creditor's control ...
        creditorsControlCombo1.init("All");
        
        // Department...
	thisDepartmentCBM = Department.getComboModelObject();
        // The All entry goes in at index 0 with a null value, so handleDept treats it as no
        // department.
        thisDepartmentCBM.insertElementAt("-- All Departments", null, 0);
        cbo_DeptFrom.setModel(thisDepartmentCBM);
        // When this changes the selection it raises an item event that runs handleDept and gives
        // the group combo its first model; until then the group combo holds the empty default
        // model from initComponents.
        cbo_DeptFrom.setSelectedIndex(0);

        // Location...
	thisLocationCBM = Depot.getCBM();
	// handleLocation maps this null-valued entry to location 0.
	thisLocationCBM.insertElementAt("-- All Locations", (Depot) null, 0);
        cbo_Location.setModel(thisLocationCBM);
        cbo_Location.setSelectedIndex(0);
        
        // Classification...
        thisClassificationCBM = new DCSComboBoxModel();
	thisClassificationCBM.addElement("-- All Classifications", null);
        // Only one real classification is offered; its paired value "P" is what
        // handleClassification stores.
        thisClassificationCBM.addElement("Regular Stock Items", "P");
	cbo_Classification.setModel(thisClassificationCBM);
        cbo_Classification.setSelectedIndex(0);
        
    }

/**
 * Action bound to the Run button; its name and icon become the button's text and icon through
 * setAction.
 */
public class Run extends DCSAction
{
    public Run()
    {
        // The icon is loaded from the classpath; getResource returns null if the image is missing,
        // and the ImageIcon constructor then throws a NullPointerException.
        super("Run",
              new ImageIcon(SupplierProductAnalysisPanel.class
                            .getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
    }

    /**
     * Runs checkReportTableModel, which replaces and formats the report table.
     */
    public void postGui()
    {
        checkReportTableModel();
    }
}    

    /**
     * Swaps in a freshly loaded model; column sizing, the renderer and setReport are applied only
     * when the new model has at least one row, so with zero rows none of that runs.
     */
    private void checkReportTableModel()
    {
	frame.setModel(frame.loadModel());
	if (frame.getModel().getRowCount() > 0 )
	{
            configureReportTableModel();
	}
    }

    /**
     * Needs at least four columns, because getColumn(3) throws ArrayIndexOutOfBoundsException
     * otherwise. Every BigDecimal column gets a StandardDecimalRenderer, and AUTO_RESIZE_OFF stops
     * the table from squeezing columns to fit its width, so the 200 pixel minimums hold. setReport
     * runs last, after the table is formatted.
     */
    private void configureReportTableModel()
    {
	frame.getTable().getColumnModel().getColumn(1).setMinWidth(200);
        frame.getTable().getColumnModel().getColumn(3).setMinWidth(200);
        
	frame.getTable().setDefaultRenderer(BigDecimal.class, new StandardDecimalRenderer(true, 2));
        frame.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        frame.setReport();
    }

    /**
     * Both period getters cast the selected item, which is null when the period list is empty.
     */
    public Period getFromPeriod()
    {
            return (Period) from.getSelectedItem();
    }

    public Period getPeriod()
    {
            return (Period) periodCombo.getSelectedItem();
    }
    
    /**
     * Returns the supplier code string copied from the chosen Supplier, not the Supplier object;
     * null while none is chosen.
     */
    public String getSupplier() 
    {
        return cod;
    }

    public String getNam() 
    {
        return nam;
    }
    public void setNam(String nam) 
    {
        this.nam = nam;
    }
    
    public Nominal getCreditorsControlAccount()
    {
        return creditorsControlAccount;
    }
    
    public int getDept()
    {
        return dept;
    }
    
    public int getDeptGroup()
    {
        return deptGroup;
    }
    
    /**
     * Returns the location field, which holds the selected Depot's getCod or 0 for All Locations.
     */
    public int getDepot()
    {
        return location;
    }

    public String getClassification()
    {
        return classification;
    }

    /**
     * Returns the value cached by chk_MinimumStockOnlyItemStateChanged; the box itself is not read
     * here.
     */
    public boolean getMinStockOnly()
    {
        return minStockOnly;
    }
    /**
     * Reads the In-Active Items Only box at call time and caches the result in inactiveItem.
     */
    public boolean getInactiveItem()
    {
	inactiveItem = chk_RedundantOnly.isSelected();
        return inactiveItem;
    }
    /**
     * Reads the Active Items Only box, which initComponents ticks by default, so this returns true
     * until the user clears it.
     */
    public boolean getActiveItemsOnly()
    {
	activeItemsOnly = chk_ExcludeRedundant.isSelected();
        return activeItemsOnly;
    }
    
    /**
     * True when Only Physical Quantities Not Equaling Zero is ticked, read at call time.
     */
    public boolean getPhysicalOnly()
    {
	physicalOnly = chk_OnlyItems.isSelected();
        return physicalOnly;
    }
    
    /**
     * Public listener that writes each property name to standard output and acts only on events
     * named Supplier. It copies the search bean's supplier into cod, nam and the name and address
     * block the same way beanSupplierPropertyChange does, but it does not reset the control combo.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
	System.out.println(event.getPropertyName());

	if(event.getPropertyName().equals("Supplier"))
	{
            mySupplier = beanSupplier.getSupplier();

            if(mySupplier != null)
            {
                cod = mySupplier.getCod();
                setNam(mySupplier.getNam());
		beanNameAddress.setAddress(mySupplier.getAddress());
		beanNameAddress.setNameText(mySupplier.getName());
            }
            else
            {
                cod = null;
                setNam(null);
		beanNameAddress.setAddress(null);
		beanNameAddress.setNameText(null);
            }
	}
    }


    /**
     * Creates and lays out every widget and wires listeners to the private handlers. Main grid
     * rows: 0 nominal control, 1 supplier, 2 and 3 name and address, 6 From, 7 To plus the
     * stock-level box, 8 Run. The nested jPanel1 holds the department, group, location and
     * classification rows and three check boxes, and sits in columns 2 and 3 across rows 2 to 5.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jLabel1 = new JLabel();
        periodCombo = new JComboBox();
        runButton = new JButton();
        jLabel12 = new JLabel();
        jLabel15 = new JLabel();
        beanNameAddress = new beanNameAddress();
        jLabel4 = new JLabel();
        from = new JComboBox();
        lblSupplier = new JLabel();
        beanSupplier = new beanSupplierSearch();
        creditorsControlCombo1 = new ie.galrirel.accounts.nominalUI.CreditorsControlCombo();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        cbxCurrentStockLevels = new JCheckBox();
        jPanel1 = new JPanel();
        lbl_DeptStart = new JLabel();
        lblDeptGroup = new JLabel();
        lblLocation = new JLabel();
        lbl_Classification = new JLabel();
        cboDeptGroup = new JComboBox();
        cbo_Location = new JComboBox();
        cbo_Classification = new JComboBox();
        chk_MinimumStockOnly = new JCheckBox();
        cbo_DeptFrom = new JComboBox();
        chk_OnlyItems = new JCheckBox();
        chk_ExcludeRedundant = new JCheckBox();
        chk_RedundantOnly = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder("Select"));
        setLayout(new GridBagLayout());

        jLabel1.setText("To:");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints1);


        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 7;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        add(periodCombo, gridBagConstraints2);


        // Setting the action also gives the button its text and icon.
        runButton.setAction(new Run());
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 8;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
        add(runButton, gridBagConstraints3);


        // Style 0 is Font.PLAIN, used for all the smaller labels.
        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Name");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(2, 6, 2, 2);
        add(jLabel12, gridBagConstraints4);


        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Address");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new Insets(2, 6, 2, 2);
        add(jLabel15, gridBagConstraints5);


        // A fixed minimum and preferred size keep the name and address block at 200 by 100 while
        // it spans rows 2 and 3 and fills both ways.
        beanNameAddress.setMinimumSize(new Dimension(200, 100));
        beanNameAddress.setPreferredSize(new Dimension(200, 100));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.gridheight = 2;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 0.5D;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
        add(beanNameAddress, gridBagConstraints6);


        jLabel4.setText("From:");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 6;
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
        gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
        add(jLabel4, gridBagConstraints7);


        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 6;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
        add(from, gridBagConstraints8);


        lblSupplier.setFont(new Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        lblSupplier.setFocusable(false);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(2, 6, 2, 2);
        add(lblSupplier, gridBagConstraints9);


        beanSupplier.setName("BEANSUPPLIER");
        // Every property change from the search bean reaches beanSupplierPropertyChange, whatever
        // the property name.
        beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                SupplierProductAnalysisPanel.this.beanSupplierPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
        add(beanSupplier, gridBagConstraints10);


        creditorsControlCombo1.setName("cmbNominalCtl");
        // Each action event on the control combo records the chosen nominal and may clear the
        // supplier.
        creditorsControlCombo1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                SupplierProductAnalysisPanel.this.creditorsControlCombo1ActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
        add(creditorsControlCombo1, gridBagConstraints11);


        jLabel3.setText("Nominal control");
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 0;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.insets = new Insets(2, 6, 2, 2);
        add(jLabel3, gridBagConstraints12);


        jLabel5.setText("Show Current Stock Levels");
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 2;
        gridBagConstraints13.gridy = 7;
        gridBagConstraints13.anchor = GridBagConstraints.EAST;
        add(jLabel5, gridBagConstraints13);


        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 3;
        gridBagConstraints14.gridy = 7;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        add(cbxCurrentStockLevels, gridBagConstraints14);


        jPanel1.setLayout(new GridBagLayout());

        lbl_DeptStart.setFont(new Font("Dialog", 0, 11));
        lbl_DeptStart.setText("Department");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 0;
        gridBagConstraints15.fill = GridBagConstraints.BOTH;
        gridBagConstraints15.ipadx = 11;
        gridBagConstraints15.ipady = 4;
        gridBagConstraints15.insets = new Insets(4, 20, 0, 0);
        jPanel1.add(lbl_DeptStart, gridBagConstraints15);


        lblDeptGroup.setFont(new Font("Dialog", 0, 11));
        lblDeptGroup.setText("Department Group");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 1;
        gridBagConstraints16.fill = GridBagConstraints.BOTH;
        gridBagConstraints16.ipadx = 11;
        gridBagConstraints16.ipady = 4;
        gridBagConstraints16.insets = new Insets(4, 20, 0, 0);
        jPanel1.add(lblDeptGroup, gridBagConstraints16);


        lblLocation.setFont(new Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.fill = GridBagConstraints.BOTH;
        gridBagConstraints17.ipadx = 11;
        gridBagConstraints17.ipady = 4;
        gridBagConstraints17.insets = new Insets(4, 20, 0, 0);
        jPanel1.add(lblLocation, gridBagConstraints17);


        lbl_Classification.setFont(new Font("Dialog", 0, 11));
        lbl_Classification.setText("Classification");
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 3;
        gridBagConstraints18.fill = GridBagConstraints.BOTH;
        gridBagConstraints18.ipadx = 11;
        gridBagConstraints18.ipady = 4;
        gridBagConstraints18.insets = new Insets(4, 20, 0, 0);
        jPanel1.add(lbl_Classification, gridBagConstraints18);


        cboDeptGroup.setFont(new Font("Dialog", 0, 12));
        cboDeptGroup.setMinimumSize(new Dimension(240, 25));
        cboDeptGroup.setPreferredSize(new Dimension(240, 25));
        cboDeptGroup.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                SupplierProductAnalysisPanel.this.cboDeptGroupItemStateChanged(evt);
            }
        });
        cboDeptGroup.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                SupplierProductAnalysisPanel.this.cboDeptGroupPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.fill = GridBagConstraints.BOTH;
        gridBagConstraints19.insets = new Insets(0, 20, 0, 20);
        jPanel1.add(cboDeptGroup, gridBagConstraints19);


        cbo_Location.setFont(new Font("Dialog", 0, 12));
        cbo_Location.setMinimumSize(new Dimension(240, 25));
        cbo_Location.setPreferredSize(new Dimension(240, 25));
        cbo_Location.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                SupplierProductAnalysisPanel.this.cbo_LocationItemStateChanged(evt);
            }
        });
        cbo_Location.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                SupplierProductAnalysisPanel.this.cbo_LocationPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 1;
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.fill = GridBagConstraints.BOTH;
        gridBagConstraints20.weightx = 1.0D;
        gridBagConstraints20.insets = new Insets(0, 20, 0, 20);
        jPanel1.add(cbo_Location, gridBagConstraints20);


        cbo_Classification.setFont(new Font("Dialog", 0, 12));
        cbo_Classification.setMinimumSize(new Dimension(240, 25));
        cbo_Classification.setPreferredSize(new Dimension(240, 25));
        cbo_Classification.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                SupplierProductAnalysisPanel.this.cbo_ClassificationItemStateChanged(evt);
            }
        });

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 3;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.weightx = 1.0D;
        gridBagConstraints21.insets = new Insets(0, 20, 0, 20);
        jPanel1.add(cbo_Classification, gridBagConstraints21);


        chk_MinimumStockOnly.setText("Minumum Stock Only");
        chk_MinimumStockOnly.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                SupplierProductAnalysisPanel.this.chk_MinimumStockOnlyItemStateChanged(evt);
            }
        });

        // The check boxes sit at rows 8 to 10 of jPanel1; GridBagLayout gives no space to the
        // empty rows 4 to 7, so they follow the classification row directly.
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 10;
        gridBagConstraints22.gridwidth = 2;
        gridBagConstraints22.anchor = GridBagConstraints.WEST;
        gridBagConstraints22.insets = new Insets(4, 20, 5, 0);
        jPanel1.add(chk_MinimumStockOnly, gridBagConstraints22);


        cbo_DeptFrom.setFont(new Font("Dialog", 0, 12));
        cbo_DeptFrom.setMinimumSize(new Dimension(240, 25));
        cbo_DeptFrom.setPreferredSize(new Dimension(240, 25));
        cbo_DeptFrom.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                SupplierProductAnalysisPanel.this.cbo_DeptFromItemStateChanged(evt);
            }
        });
        cbo_DeptFrom.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                SupplierProductAnalysisPanel.this.cbo_DeptFromPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 1;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.fill = GridBagConstraints.BOTH;
        gridBagConstraints23.insets = new Insets(0, 20, 0, 20);
        jPanel1.add(cbo_DeptFrom, gridBagConstraints23);


        chk_OnlyItems.setText("Only Physical Quantities Not Equaling Zero");
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 8;
        gridBagConstraints24.gridwidth = 2;
        gridBagConstraints24.anchor = GridBagConstraints.WEST;
        gridBagConstraints24.insets = new Insets(10, 20, 0, 0);
        jPanel1.add(chk_OnlyItems, gridBagConstraints24);


        chk_ExcludeRedundant.setSelected(true);
        chk_ExcludeRedundant.setText("Active Items Only");
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 0;
        gridBagConstraints25.gridy = 9;
        gridBagConstraints25.anchor = GridBagConstraints.WEST;
        gridBagConstraints25.insets = new Insets(4, 20, 0, 0);
        jPanel1.add(chk_ExcludeRedundant, gridBagConstraints25);


        chk_RedundantOnly.setText("In-Active Items Only");
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 9;
        gridBagConstraints26.anchor = GridBagConstraints.WEST;
        gridBagConstraints26.insets = new Insets(4, 20, 0, 0);
        jPanel1.add(chk_RedundantOnly, gridBagConstraints26);


        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 2;
        gridBagConstraints27.gridy = 2;
        gridBagConstraints27.gridwidth = 2;
        gridBagConstraints27.gridheight = 4;
        add(jPanel1, gridBagConstraints27);

    }//GEN-END:initComponents

/**
 * Runs on every property change of the search bean: copies the supplier's code and name, fills or
 * clears the name and address block, then resets the control combo. Example: choosing a supplier
 * while control entry 2 is shown sets cod, and if the reset to index 0 fires the control combo's
 * action handler, that handler sees index 0 and leaves the new supplier in place.
 */
private void beanSupplierPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierPropertyChange
{//GEN-HEADEREND:event_beanSupplierPropertyChange
                mySupplier = beanSupplier.getSupplier();

                if(mySupplier != null)
                {
                    cod = mySupplier.getCod();
                    setNam(mySupplier.getNam());
			beanNameAddress.setAddress(mySupplier.getAddress());
			beanNameAddress.setNameText(mySupplier.getName());
                }
                else
                {
                    cod = null;
                    setNam(null);
			beanNameAddress.setAddress(null);
			beanNameAddress.setNameText(null);
                }
                setCreditorsComboToAll();
}//GEN-LAST:event_beanSupplierPropertyChange

    /**
     * Acts only when a supplier is chosen, so clearing the supplier keeps the current control
     * account.
     */
    private void setCreditorsComboToAll()
    {
        if(beanSupplier.getSupplier() != null)
        {
            creditorsControlCombo1.setSelectedIndex(0);
        }
    }
/**
 * creditorsControlAccount follows whatever the combo shows, including index 0, before the supplier
 * is checked.
 */
private void creditorsControlCombo1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_creditorsControlCombo1ActionPerformed
{//GEN-HEADEREND:event_creditorsControlCombo1ActionPerformed
	creditorsControlAccount = creditorsControlCombo1.getSelectedNominal();
	clearSupplierSelection();
}//GEN-LAST:event_creditorsControlCombo1ActionPerformed

private void cbo_DeptFromPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_cbo_DeptFromPropertyChange
{//GEN-HEADEREND:event_cbo_DeptFromPropertyChange
}//GEN-LAST:event_cbo_DeptFromPropertyChange

private void cboDeptGroupPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_cboDeptGroupPropertyChange
{//GEN-HEADEREND:event_cboDeptGroupPropertyChange
}//GEN-LAST:event_cboDeptGroupPropertyChange

private void cbo_LocationPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_cbo_LocationPropertyChange
{//GEN-HEADEREND:event_cbo_LocationPropertyChange
}//GEN-LAST:event_cbo_LocationPropertyChange

/**
 * Keeps minStockOnly in step with the box on both select and deselect events.
 */
private void chk_MinimumStockOnlyItemStateChanged(ItemEvent evt)//GEN-FIRST:event_chk_MinimumStockOnlyItemStateChanged
{//GEN-HEADEREND:event_chk_MinimumStockOnlyItemStateChanged
	minStockOnly = chk_MinimumStockOnly.isSelected();
}//GEN-LAST:event_chk_MinimumStockOnlyItemStateChanged

private void cbo_DeptFromItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cbo_DeptFromItemStateChanged
{//GEN-HEADEREND:event_cbo_DeptFromItemStateChanged
	// Reload the Dept Group Combo for the chosen department.
	if(evt.getStateChange() == ItemEvent.SELECTED)
	{
            // JComboBox sends DESELECTED for the old item and SELECTED for the new one; acting
            // only on SELECTED runs the reload once per change.
            handleDept();
	}
}//GEN-LAST:event_cbo_DeptFromItemStateChanged

private void cboDeptGroupItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboDeptGroupItemStateChanged
{//GEN-HEADEREND:event_cboDeptGroupItemStateChanged
	// The same SELECTED filter as the department combo, so deptGroup is set once per change.
	if(evt.getStateChange() == ItemEvent.SELECTED)
	{
            handleDeptGroup();
	}
}//GEN-LAST:event_cboDeptGroupItemStateChanged

private void cbo_LocationItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cbo_LocationItemStateChanged
{//GEN-HEADEREND:event_cbo_LocationItemStateChanged
	if(evt.getStateChange() == ItemEvent.SELECTED)
	{
            handleLocation();
	}
}//GEN-LAST:event_cbo_LocationItemStateChanged

private void cbo_ClassificationItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cbo_ClassificationItemStateChanged
{//GEN-HEADEREND:event_cbo_ClassificationItemStateChanged
	if(evt.getStateChange() == ItemEvent.SELECTED)
	{
            handleClassification();
	}
}//GEN-LAST:event_cbo_ClassificationItemStateChanged

    /**
     * Example: picking a department whose getNsuk is 12 sets dept to 12 and loads its groups,
     * while picking -- All Departments sets dept to 0 and leaves the group combo with only its All
     * entry. Either way the All entry is put first and selected. If that changes the group
     * selection, the item event runs handleDeptGroup, which puts deptGroup back to 0.
     */
    private void handleDept()
    {
        // Start with the dept group options
	Department aDept = (Department)thisDepartmentCBM.getSelectedShadow();
        if (aDept==null)
        {
            thisDeptGroupCBM = new DCSComboBoxModel();
            dept = 0;
        }
        else
        {
            thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
            dept = aDept.getNsuk();
        }
            
	// The All entry is added to whichever model was chosen above, so index 0 of the group combo is
	// the all-groups choice in both branches.
	thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);

        cboDeptGroup.setModel(thisDeptGroupCBM);
	cboDeptGroup.setSelectedIndex(0);		
        
    }

    /**
     * handleDept sets thisDeptGroupCBM before the group combo can hold any entries, so it is not
     * null when this runs from that combo's item event.
     */
    private void handleDeptGroup()
    {
	DepartmentGroup aDeptGroup = (DepartmentGroup)thisDeptGroupCBM.getSelectedShadow();
        if (aDeptGroup==null)
            deptGroup = 0;
        else
            deptGroup = aDeptGroup.getNsuk();
    }

    /**
     * Example: a Depot whose getCod is 3 sets location to 3, and the All Locations entry, paired
     * with null, sets 0.
     */
    private void handleLocation()
    {
        Depot aDepot = (Depot)thisLocationCBM.getSelectedShadow();
        if (aDepot!=null)
            location = aDepot.getCod();
        else
            location = 0;
    }

    /**
     * Stores the paired value, "P" for Regular Stock Items, or an empty string for the All entry.
     */
    private void handleClassification()
    {
        if(thisClassificationCBM.getSelectedShadow()!=null)
            classification = (String)thisClassificationCBM.getSelectedShadow();
        else
            classification = "";
    }

    /**
     * Index 0 is the all-accounts entry, so only a specific control account blanks the search
     * bean. If the bean reports that as a property change, beanSupplierPropertyChange reloads cod,
     * nam and the address from whatever getSupplier then returns.
     */
    private void clearSupplierSelection()
    {
	if(creditorsControlCombo1.getSelectedIndex() != 0)
	{
            beanSupplier.setSupplier("");
	}
    }

    /**
     * Read at call time from the box beside the To period.
     */
    public boolean isShowCurrentStockLevels()
    {
        return cbxCurrentStockLevels.isSelected();
    }
    
    private JComboBox cboDeptGroup;
    private JComboBox cbo_Classification;
    private JComboBox cbo_DeptFrom;
    private JComboBox cbo_Location;
    private JComboBox periodCombo;
    private JComboBox from;
    private JCheckBox cbxCurrentStockLevels;

    private JCheckBox chk_MinimumStockOnly;
    private JCheckBox chk_OnlyItems;
    private JCheckBox chk_RedundantOnly;
    private JCheckBox chk_ExcludeRedundant;
    
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel4;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel lblDeptGroup;
    private JLabel lblLocation;
    private JLabel lbl_Classification;
    private JLabel lbl_DeptStart;
    private JLabel lblSupplier;
    private JPanel jPanel1;
    private JButton runButton;
    
    /**
     * Search bean that holds the supplier choice; its property events feed
     * beanSupplierPropertyChange.
     */
    private beanSupplierSearch beanSupplier;
    private ie.galrirel.accounts.nominalUI.CreditorsControlCombo creditorsControlCombo1;
    /**
     * Shows the chosen supplier's name and address, set or cleared by the supplier handlers.
     */
    private ie.galrirel.beans.beanNameAddress beanNameAddress;

}
