/*
 * Lets the user pick a purchases turnover enquiry for the current period, the year to date, or a
 * range of periods, and turns that choice into parameters on a ProcessTurnover. The host must call
 * getEnquiryProcess first, because it lazily creates the shared process that prepareProcess and
 * getReport both read. prepareProcess writes a "type" string and two dates into that process.
 * getReport then copies the process's table model and map into one report object, which is kept
 * for the panel's lifetime. The period combos are enabled only while the Range radio button is
 * selected; its item listener keeps them in step.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.ProcessTurnover;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.galrirel.report.PurchasesTurnoverReport;

import javax.swing.ComboBoxModel;

public class TurnoverPanel  extends javax.swing.JPanel implements ie.galrirel.accounts.common.IEnquiry
{
    /**
     * Null until getEnquiryProcess runs, and the same instance is used from then on, so
     * prepareProcess and getReport would dereference null if called before it.
     */
    private ProcessTurnover thisProcess;
    /**
     * Built once in the constructor and refilled on every getReport call rather than recreated.
     */
    private PurchasesTurnoverReport rpt;
    
    /** Creates new form TurnoverPanel */
    public TurnoverPanel()
    {
        // Must run before init, because init sets models on combo boxes that initComponents
        // creates.
        initComponents();
        init();
	    rpt = new PurchasesTurnoverReport();
    }
    
    
    private void init()
    {
        // Swing keeps a combo's selection in its model, so each combo gets its own freshly built
        // model; sharing one model would tie the from and to selections together.
        ComboBoxModel builtCombo = Pparams.comboLast36Periods();
        fromPeriodCombo.setModel(builtCombo);
        ComboBoxModel builtCombo2 = Pparams.comboLast36Periods();
        toPeriodCombo.setModel(builtCombo2);
        // Disabled to match the default selection of Current made in initComponents.
        rangePanel.setEnabled(false);
    }
    
    
    /** Implement interface IEnquiry */
    
    
    public DCSReportJfree8 getReport()
    {
        // Reads whatever the process holds now, so the result reflects the last run of the
        // process.
        rpt.setTableModel(thisProcess.getTM());
        rpt.setMap(thisProcess.getMap());
        return rpt;
    }
    
    public String getEnquiryName()
    {
        return "Purchases Turnover";
    }
    
    public void prepareProcess()
    {
        Period from = null;
        Period to = null;
        String type = null;

        // The three buttons share one ButtonGroup, so when neither Current nor Year to date is
        // selected, Range is.
        if (current.isSelected())
        {
            type = "(Current)";
        }
        else if (ytd.isSelected())
        {
            type = "(Year to date)";
        }
        else
        {
            type = "Range";
            // The casts assume the models from comboLast36Periods hold Period objects.
            from = (Period)fromPeriodCombo.getSelectedItem();
            to = (Period)toPeriodCombo.getSelectedItem();
            // Uses a strict after(), so equal from and to periods pass; for example, from March
            // with to January throws, while March to March is accepted.
            if (from.getDate().after(to.getDate()))
            {
                throw new ApplicationException("Please ensure the from period is before the to period!");
            }
        }

        // The process receives only one of three literal values: "(Current)", "(Year to date)" or
        // "Range".
        thisProcess.setString("type", type);

        // The process object is reused between runs, so explicit nulls clear dates left over from
        // an earlier range run; java.sql.Date is built from the period's epoch milliseconds.
        if (from != null)
            thisProcess.setDate("fromPeriod", new java.sql.Date(from.getDate().getTime()));
        else
            thisProcess.setDate("fromPeriod", null);
        if (to != null)
            thisProcess.setDate("toPeriod", new java.sql.Date(to.getDate().getTime()));
        else
            thisProcess.setDate("toPeriod", null);
    }
    
    public AbstractEnquiryProcess getEnquiryProcess() 
    {
        // Created only on the first call; later calls return the same object, so parameters set by
        // prepareProcess persist on it.
        if (thisProcess == null)
            thisProcess = new ProcessTurnover();
        return thisProcess;
    }
    
    
    public javax.swing.JComponent getGUI()
    {
	    // The panel itself is the enquiry's GUI.
	    return this;
    }
    
    
    public void handleMultiDocuments(int typ, int[] rows)
    {

    }

    private void switchRangePanel()
    {
        // Runs on both select and deselect events of range, so choosing Current or Year to date
        // also passes through here and disables the range controls.
        if (range.isSelected())
        {   
            rangePanel.setEnabled(true);
            fromPeriodCombo.setEnabled(true);
            toPeriodCombo.setEnabled(true);
            jLabel1.setEnabled(true);
            jLabel2.setEnabled(true);
        }
        else
        {
            rangePanel.setEnabled(false);
            fromPeriodCombo.setEnabled(false);
            toPeriodCombo.setEnabled(false);
            jLabel1.setEnabled(false);
            jLabel2.setEnabled(false);
            
        }
    }
    



    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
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

        buttonGroup1.add(current);
        // Current is the default, which is why the range controls start disabled both here and in
        // init.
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
        // rangePanel sits in row 3, below the Range button in row 2.
        gridBagConstraints.gridy = 3;
        add(rangePanel, gridBagConstraints);

        buttonGroup1.add(range);
        range.setText("Range");
        range.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        range.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // In a ButtonGroup, selecting another button deselects range, and that fires this listener
        // too, so the range controls are disabled again.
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

    private void rangeItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_rangeItemStateChanged
    {//GEN-HEADEREND:event_rangeItemStateChanged
        switchRangePanel();
    }//GEN-LAST:event_rangeItemStateChanged



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * current, ytd and range are joined in buttonGroup1, so only one of them is selected at a
     * time.
     */
    private javax.swing.JRadioButton current;
    private javax.swing.JComboBox fromPeriodCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JRadioButton range;
    private javax.swing.JPanel rangePanel;
    private javax.swing.JComboBox toPeriodCombo;
    private javax.swing.JRadioButton ytd;
    // End of variables declaration//GEN-END:variables
    
}
