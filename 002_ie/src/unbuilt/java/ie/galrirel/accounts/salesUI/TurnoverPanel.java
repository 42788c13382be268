/*
 * Gathers the period choice for the turnover enquiry, passes it to a ProcessTurnover, and feeds
 * that process's results into a TurnoverReport. The user picks Current, Year to date or an
 * explicit range, and the range combos are enabled only while Range is selected. getEnquiryProcess
 * must run before prepareProcess and getReport, because it creates the process that both of them
 * use.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessTurnover;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.report.TurnoverReport;

import java.sql.Date;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This panel is used to sort out parameters for turnover report.
 * 
 *
 *
 */
public class TurnoverPanel extends JPanel implements IEnquiry{
	
	/**
	 * Null until getEnquiryProcess first runs.
	 */
	private ProcessTurnover thisProcess;
	/**
	 * One report object is reused across runs, and getReport refreshes its data on each call.
	 */
	private TurnoverReport rpt;
	
	/**
	 * Constructor.
	 * 
	 *
	 */
	public TurnoverPanel(){
		super();
		// initComponents must run first, because init fills combos that it creates.
		initComponents();
		init();
		
		rpt = new TurnoverReport();
	}
	
	private void init(){
		//set combos
		Dparams myParams = Dparams.findbyPK(null);
		// The window covers the current period and the 36 months before it, so both combos offer
		// 37 periods.
		Period fromPeriod = myParams.getPeriod_().addMonths(-36);
		Period toPeriod = myParams.getPeriod_();
		ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);
		fromPeriodCombo.setModel(builtCombo);
		// A second model is built rather than sharing the first, because a combo model holds the
		// selected item and a shared model would force both combos onto the same period.
		ComboBoxModel builtCombo2 = Period.modelGetReverseCBM(fromPeriod, toPeriod);
		toPeriodCombo.setModel(builtCombo2);
		
		// Repeats the disabled state set in initComponents, so the range panel starts inactive
		// while Current is selected.
		rangePanel.setEnabled(false);
	}
	
	public DCSReportJfree8 getReport(){

		// Pulls the latest table model and parameter map from the process, so the process must
		// have run for the report to show current data.
		rpt.setTableModel(thisProcess.getTM());
		
		rpt.setMap(thisProcess.getMap());

		return rpt;
	}

	
	public String getEnquiryName() {
		return "Turnover";
	}

	
	public void prepareProcess() {
		Period from = null;
		Period to = null;
		String type = null;
		// Current and Year to date send only a type label, and both dates stay null.
		if (current.isSelected()){
			type = "(Current)";
		}else if(ytd.isSelected()){
			type = "(Year to date)";
		}else{
			type = "Range";
			//range
			from = (Period)fromPeriodCombo.getSelectedItem();
			to = (Period)toPeriodCombo.getSelectedItem();
			//sanity check
			if (from == null || to == null) throw new ApplicationException("Please enter a proper range of periods!");
			// Uses a strict after test: equal periods pass, so a range of a single period is
			// allowed, while a From period later than the To period is rejected.
			if (from.getDate().after(to.getDate())) throw new ApplicationException("Please ensure the from period is before the to period!");
		}
		
		//now set process params
		
		thisProcess.setString("type", type);
		
		if (from != null){
			// Converts the period to a java.sql.Date for the same millisecond instant before
			// passing it to the process.
			thisProcess.setDate("fromPeriod", new Date(from.getDate().getTime()));
		}else{
			thisProcess.setDate("fromPeriod", null);
		}
		if (to != null){
			thisProcess.setDate("toPeriod", new Date(to.getDate().getTime()));
		}else{
			thisProcess.setDate("toPeriod", null);
		}
	}

	
	public AbstractEnquiryProcess getEnquiryProcess() {
		// Creates the process once and returns the same instance on every later call.
		if (thisProcess == null){
			thisProcess = new ProcessTurnover();
		}
		return thisProcess;
	}

	
	public JComponent getGUI() {
		return this;
	}
	
	/**
	 * Switch range panel with ui state.
	 *
	 */
	private void switchRangePanel(){
		// The panel, both combos and both labels are toggled together, because setEnabled on a
		// Swing container does not pass down to its children.
		if (range.isSelected()){
			//activate all fields in panel
			rangePanel.setEnabled(true);
			fromPeriodCombo.setEnabled(true);
			toPeriodCombo.setEnabled(true);
			jLabel1.setEnabled(true);
			jLabel2.setEnabled(true);
		}else{
			//disable all fields in panel
			rangePanel.setEnabled(false);
			fromPeriodCombo.setEnabled(false);
			toPeriodCombo.setEnabled(false);
			jLabel1.setEnabled(false);
			jLabel2.setEnabled(false);
		}
	}

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        current = new javax.swing.JRadioButton();
        ytd = new javax.swing.JRadioButton();
        rangePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        fromPeriodCombo = new javax.swing.JComboBox();
        toPeriodCombo = new javax.swing.JComboBox();
        range = new javax.swing.JRadioButton();

        setLayout(new java.awt.GridBagLayout());

        // Current is the default choice, which leaves the range controls disabled at start.
        buttonGroup1.add(current);
        current.setSelected(true);
        current.setText("Current");
        current.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        current.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(current, gridBagConstraints);

        buttonGroup1.add(ytd);
        ytd.setText("Year to date");
        ytd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ytd.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(ytd, gridBagConstraints);

        rangePanel.setLayout(new java.awt.GridBagLayout());

        rangePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Range"));
        rangePanel.setEnabled(false);
        jLabel1.setText("From period:");
        jLabel1.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(jLabel1, gridBagConstraints);

        jLabel2.setText("To period:");
        jLabel2.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(jLabel2, gridBagConstraints);

        fromPeriodCombo.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(fromPeriodCombo, gridBagConstraints);

        toPeriodCombo.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        rangePanel.add(toPeriodCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(rangePanel, gridBagConstraints);

        buttonGroup1.add(range);
        range.setText("Range");
        range.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        range.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // An ItemListener fires on both selection and deselection, so picking Current or Year to
        // date deselects Range and disables the range controls again.
        range.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rangeItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(range, gridBagConstraints);

    }//GEN-END:initComponents

    private void rangeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rangeItemStateChanged
    	switchRangePanel();
    }//GEN-LAST:event_rangeItemStateChanged


    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton current;
    private javax.swing.JComboBox fromPeriodCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JRadioButton range;
    private javax.swing.JPanel rangePanel;
    private javax.swing.JComboBox toPeriodCombo;
    private javax.swing.JRadioButton ytd;

	
	public void handleMultiDocuments(int typ, int[] rows) {
		//not implemented
	}

	
}
