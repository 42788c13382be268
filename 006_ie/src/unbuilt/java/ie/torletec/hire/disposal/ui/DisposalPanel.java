/*
 * Collects the criteria for the disposals enquiry and writes each one into a single
 * DisposalEnquiry as the user changes it. The panel has an item-type combo, from and to date
 * pickers, and from and to period combos with a Sales/Nominal choice. Every Swing listener reaches
 * the enquiry through getEnquiryProcess, which creates it on first use, so the caller that runs
 * the search sees the same object the listeners filled. DisposalEnquiry.prepareSQL then reads the
 * values under its key constants. A date given for either end overrides the period at that end.
 */
package ie.torletec.hire.disposal.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.disposal.process.DisposalEnquiry;

import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

/**
  * <p>Title: DisposalPanel</p>
  * <p>Description: The panel which is used as the select criteria to find the disposed Hire Sales items.</p>
 */
public class DisposalPanel extends javax.swing.JPanel implements IEnquiry
{
	
    /**
     * Created on first use in getEnquiryProcess and then reused, so the listener writes and the
     * caller's search act on one object.
     */
    private DisposalEnquiry enquiry = null;
        
    /** Creates new form DisposalPanel */
    public DisposalPanel() 
    {
    	// initComponents has to run before init. It creates the combos that init fills, and it
    	// attaches their listeners first, so any selection event that init fires is already
    	// written into the enquiry.
    	initComponents();
        init();
    }

    private void init()
    {
    	// Both period combos span a range that ends at the period held in the Dparams record found
    	// with a null key and starts at addMonths(-36) from it.
    	Dparams myParams = Dparams.findbyPK(null);
		Period from = myParams.getPeriod_().addMonths(-36);
		Period to = myParams.getPeriod_();
    	ComboBoxModel builtCombo = Period.modelGetReverseCBM(from, to);
		fromPeriod.setModel(builtCombo);
		fromPeriod.setSelectedIndex(0);
		
    	// Each combo gets its own model built from the same range. A Swing ComboBoxModel holds the
    	// selected item, so one shared model would make the from and to choices move together.
    	ComboBoxModel builtCombo2 = Period.modelGetReverseCBM(from, to);
		toPeriod.setModel(builtCombo2);
		toPeriod.setSelectedIndex(0);
		
		Vector v = new Vector();
		// The null entry comes first and starts selected; the renderer shows it as "Select All".
		// While it is chosen, ITEM_TYPE stays unset and prepareSQL adds no p.typ condition. SINGLE
		// or MULTIPLE adds a filter on their single-letter code.
		v.add(null);
    	v.add(PlantItemType.SINGLE);
    	v.add(PlantItemType.MULTIPLE);
    	DefaultComboBoxModel modelType = new DefaultComboBoxModel(v);
    	cboType.setModel(modelType);
    	cboType.setRenderer(new BeanComboRenderer(PlantItemType.class, "description", "Select All"));
    }
    
	/**
	 * Returns the name of the enquiry, as is shown on the toolbar buttons, etc.
	 */
	public String getEnquiryName()
	{
		return "Disposals";

	}

	/**
	 * Creates a report from the results of the search.<br>
	 * Called from GUI when print button is hit.
	 * 
	 * @return DCSReportJfree8<br>If null a default report is used.
	 */
	public DCSReportJfree8 getReport()
	{
		return null;
	}

	/**
	 * Prints the selected report documents.<br>
	 * Called from GUI when print selected is hit; this enquiry does nothing here.
	 * @param mode print/email/fax or nothing.(see DCSResourceJDialog)
	 * @param selected the selected rows of the result set.
	 */
	public void handleMultiDocuments(int mode, int[] selected)
	{
		
	}

	/**
	 * Returns the actual Enquiry object.
	 * 
	 * @return AbstractEnquiryProcess
	 */
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Listeners can fire before any caller asks for the enquiry, so this lazy creation is the
		// only place the enquiry is made; the field should not be read directly.
		if (enquiry == null)
			enquiry = new DisposalEnquiry();
		return enquiry;
	}

	/**
	 * Returns the GUI that is used to populate the enquiry object.
	 * 
	 * @return JComponent
	 */
	public JComponent getGUI()
	{
		return this;
	}

	/**
	 * This method is called before enquiry.process() is called to
	 * allow the creator of the panel to abstract days out of the 
	 * underlying AbstractEnquiryProcess into components
	 * Not necessary if underlying AbstractEnquiryProcess not used to generate this
	 * IEnquiry.
	 */
	public void prepareProcess()
	{
	}

	private void initComponents() { //GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel3 = new javax.swing.JPanel();
        lblType = new javax.swing.JLabel();
        cboType = new javax.swing.JComboBox();
        jPanel4 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        from = new ie.galrirel.beans.beanDatePicker();
        to = new ie.galrirel.beans.beanDatePicker();
        jPanel2 = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        lblPeriodFrom = new javax.swing.JLabel();
        lblPeriodFrom1 = new javax.swing.JLabel();
        toPeriod = new javax.swing.JComboBox();
        fromPeriod = new javax.swing.JComboBox();

        // The item-type row sits NORTH and the stacked dates and periods boxes fill CENTER.
        setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblType.setText("Item Type");
        jPanel3.add(lblType);

        cboType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cboTypeItemStateChanged(evt);
            }
        });

        jPanel3.add(cboType);

        add(jPanel3, java.awt.BorderLayout.NORTH);

        // Zero rows and one column lets the grid take any number of rows, so the dates box sits
        // above the period box at equal height.
        jPanel4.setLayout(new java.awt.GridLayout(0, 1));

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Dates"));
        jLabel1.setText("From date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Rows 4 and 5 only order the date labels and pickers. GridBagLayout gives unused rows no
        // height, so these rows still sit at the top of the box.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText("To date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel2, gridBagConstraints);

        from.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                fromPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(from, gridBagConstraints);

        to.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                toPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(to, gridBagConstraints);

        jPanel4.add(jPanel1);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Period"));
        buttonGroup2.add(jRadioButton1);
        // Sales is selected before its item listener is attached below, so this default sends no
        // event. The enquiry's own constructor already sets SALES_PERIOD to TRUE, which matches
        // the button shown.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Sales");
        jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton1ItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jRadioButton1, gridBagConstraints);

        buttonGroup2.add(jRadioButton2);
        jRadioButton2.setText("Nominal");
        jRadioButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jRadioButton2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton2ItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jRadioButton2, gridBagConstraints);

        lblPeriodFrom.setText("From period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(lblPeriodFrom, gridBagConstraints);

        lblPeriodFrom1.setText("To period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(lblPeriodFrom1, gridBagConstraints);

        toPeriod.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                toPeriodItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(toPeriod, gridBagConstraints);

        fromPeriod.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                fromPeriodItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(fromPeriod, gridBagConstraints);

        jPanel4.add(jPanel2);

        add(jPanel4, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void jRadioButton2ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton2ItemStateChanged
    	// buttonGroup2 makes the two buttons exclusive. Choosing Nominal fires SELECTED here and
    	// DESELECTED on Sales, which clears SALES_PERIOD. prepareSQL compares d.nominal_period
    	// only while NOMINAL_PERIOD is set and otherwise uses d.sales_period. convertMap picks its
    	// "Sales" or "Nominal" label from SALES_PERIOD.
    	if (evt.getStateChange() == ItemEvent.SELECTED){
			getEnquiryProcess().setObject(DisposalEnquiry.NOMINAL_PERIOD, true);
		} else {
			getEnquiryProcess().setObject(DisposalEnquiry.NOMINAL_PERIOD, null);
		}
    }//GEN-LAST:event_jRadioButton2ItemStateChanged

    private void jRadioButton1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton1ItemStateChanged
    	// Mirrors the Nominal handler, so each key is set only while its button is selected and is
    	// set to null on deselection.
    	if (evt.getStateChange() == ItemEvent.SELECTED){
			getEnquiryProcess().setObject(DisposalEnquiry.SALES_PERIOD, true);
		} else {
			getEnquiryProcess().setObject(DisposalEnquiry.SALES_PERIOD, null);
		}
    }//GEN-LAST:event_jRadioButton1ItemStateChanged

    private void toPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_toPropertyChange
    	String name = evt.getPropertyName();
		
		// Only the picker's "Date" property is taken; its value is turned into a java.sql.Date
		// through its millisecond time. Once TO_DATE is set, prepareSQL ignores TO_PERIOD and
		// filters d.dat instead.
		if (name.equals("Date")){
			getEnquiryProcess().setDate(DisposalEnquiry.TO_DATE, new java.sql.Date(((java.util.Date)evt.getNewValue()).getTime()));
		}
    }//GEN-LAST:event_toPropertyChange

    private void fromPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_fromPropertyChange
    	String name = evt.getPropertyName();
		
		// Same as the to-date handler. A FROM_DATE makes prepareSQL skip FROM_PERIOD and keeps the
		// period lines out of convertMap's output.
		if (name.equals("Date")){
			getEnquiryProcess().setDate(DisposalEnquiry.FROM_DATE, new java.sql.Date(((java.util.Date)evt.getNewValue()).getTime()));
		}
    }//GEN-LAST:event_fromPropertyChange

    private void cboTypeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cboTypeItemStateChanged
    	// A newly selected item is written to ITEM_TYPE. Choosing the null "Select All" entry fires
    	// only DESELECTED, so ITEM_TYPE is cleared when nothing non-null is selected.
    	if (evt.getStateChange() == ItemEvent.SELECTED){
			getEnquiryProcess().setObject(DisposalEnquiry.ITEM_TYPE, evt.getItem());
		} else if (cboType.getSelectedItem() == null){
			getEnquiryProcess().setObject(DisposalEnquiry.ITEM_TYPE, null);
		}
    }//GEN-LAST:event_cboTypeItemStateChanged

    private void toPeriodItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_toPeriodItemStateChanged
    	// A change of selection fires DESELECTED for the old period and then SELECTED for the new
    	// one. Only SELECTED is acted on, and it overwrites TO_PERIOD. The cast holds because the
    	// model was built by Period.modelGetReverseCBM.
    	if (evt.getStateChange() == ItemEvent.SELECTED){
			Period p = (Period)evt.getItem();
			getEnquiryProcess().setObject(DisposalEnquiry.TO_PERIOD, p);
		}
    }//GEN-LAST:event_toPeriodItemStateChanged

    private void fromPeriodItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_fromPeriodItemStateChanged
    	if (evt.getStateChange() == ItemEvent.SELECTED){
			// Same pattern for FROM_PERIOD. prepareSQL applies it as a >= bound on whichever
			// period column the radio choice selects.
			Period p = (Period)evt.getItem();
			getEnquiryProcess().setObject(DisposalEnquiry.FROM_PERIOD, p);
		}
    }//GEN-LAST:event_fromPeriodItemStateChanged    
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Holds the Sales and Nominal radio buttons, so exactly one of them is selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JComboBox cboType;
    /**
     * Date picker whose "Date" property changes are copied into FROM_DATE; the to picker below
     * does the same for TO_DATE.
     */
    private ie.galrirel.beans.beanDatePicker from;
    private javax.swing.JComboBox fromPeriod;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JLabel lblPeriodFrom;
    private javax.swing.JLabel lblPeriodFrom1;
    private javax.swing.JLabel lblType;
    private ie.galrirel.beans.beanDatePicker to;
    private javax.swing.JComboBox toPeriod;
    // End of variables declaration//GEN-END:variables

}
