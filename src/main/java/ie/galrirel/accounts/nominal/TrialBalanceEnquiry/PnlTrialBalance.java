/*
 * Builds the filter panel for the trial balance enquiry and carries its choices into a
 * ProcessTrialBalanceEnquiry. Listeners on the period radio buttons, the From and To period combos
 * and the two checkboxes keep the fields selectedRange, fromPeriod, toPeriod, selectedOrder and
 * selectedExcludeZero in step with the screen. prepareProcess then copies those fields into the
 * process as properties. The constructor must run initComponents before init, because init fills
 * the combos that initComponents creates. getReport binds the TrialBalanceReport to the process's
 * table model, and the result table arrives from outside through setTable.
 */
package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.TrialBalanceReport;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

public class PnlTrialBalance extends JPanel implements IEnquiry
{

	/**
	 * Created in init and marked prepared there; prepareProcess writes the filters into it and
	 * getReport reads its table model.
	 */
	private ProcessTrialBalanceEnquiry process;
    /**
     * Null until setTable is called; the panel only stores and returns it.
     */
    private JTable table;
    /**
     * A single report object, reused by every getReport call.
     */
    private TrialBalanceReport rpt;
    
    //Members to hold/track selected filter options
    String selectedRange = "Year To Date";
    /**
     * selectedRange holds "Year To Date" or "Current" and is passed to the process as a string.
     * fromPeriod and toPeriod stay null until init reads them from the combos.
     */
    Period fromPeriod = null;
    Period toPeriod = null;
    /**
     * Boxed Booleans that mirror the two checkboxes and go to the process through setObject.
     */
    Boolean selectedOrder = false;
    Boolean selectedExcludeZero = false;
    
	public PnlTrialBalance()
	{
		initComponents();
		init();
	}

	private void init()
	{
    	Period current = Nparams.getMyCurrentPeriod();
        process = new ProcessTrialBalanceEnquiry();
        getProcess().setPrepared(true);

        // The list runs from 36 months before to 36 months after the current period. Each combo
        // gets its own model over its own Vector copy of the list, so a choice in one does not
        // move the other; both start on the current period.
        List periods = Period.getPeriodList(current.subtractMonths(36), current.addMonths(36));
        DCSComboBoxModel builtComboFrom = new DCSComboBoxModel(new Vector(periods), new HashMap());
        DCSComboBoxModel builtComboTo = new DCSComboBoxModel(new Vector(periods), new HashMap());
        builtComboFrom.setSelectedItem(current);
        builtComboTo.setSelectedItem(current);

        cboFromPeriod.setModel(builtComboFrom);
        cboToPeriod.setModel(builtComboTo);
        
        // The fields are rebuilt as Period objects from each selected item's string form, so both
        // are non-null before any combo event compares them.
        fromPeriod = new Period(cboFromPeriod.getSelectedItem().toString());
        toPeriod = new Period(cboToPeriod.getSelectedItem().toString());
        
        selectedRange = "Year To Date";
    	// radioYTD is already selected by initComponents, so selecting it again fires no item
    	// event. For that reason the To combo is hidden here directly to match Year To Date mode.
    	cboToPeriod.setVisible(false);
        radioYTD.setSelected(true);
        
        rpt = new TrialBalanceReport();
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents()
    {//GEN-BEGIN:initComponents
        // Lays everything out in one GridBag column: Year To Date at row 0, Period Range at row 1,
        // the period panel across rows 2 and 3, the alphabetical checkbox at row 4 and the
        // zero-balance checkbox at row 5.
        bgrpPeriod = new javax.swing.ButtonGroup();
        radioYTD = new javax.swing.JRadioButton();
        radioCurrent = new javax.swing.JRadioButton();
        panelPeriod = new javax.swing.JPanel();
        cboFromPeriod = new javax.swing.JComboBox<>();
        cboToPeriod = new javax.swing.JComboBox<>();
        alphaOrder = new javax.swing.JCheckBox();
        excludeZeroBalances = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        // Both radios share bgrpPeriod, so selecting one deselects the other, and radioYTD's item
        // listener sees both directions. radioYTD is selected before its listener is added, so no
        // event fires during construction.
        bgrpPeriod.add(radioYTD);
        radioYTD.setSelected(true);
        radioYTD.setText("Year To Date");
        radioYTD.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(final java.awt.event.ItemEvent evt)
            {
                radioYTDItemStateChanged(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 7);
        add(radioYTD, gridBagConstraints);

        bgrpPeriod.add(radioCurrent);
        radioCurrent.setText("Period Range");
        radioCurrent.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(final java.awt.event.ItemEvent evt)
            {
                radioCurrentItemStateChanged(evt);
            }
        });
        radioCurrent.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(final javax.swing.event.ChangeEvent evt)
            {
                radioCurrentStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
        add(radioCurrent, gridBagConstraints);

        panelPeriod.setBorder(javax.swing.BorderFactory.createTitledBorder("Select Period"));
        panelPeriod.setLayout(new java.awt.GridBagLayout());

        cboFromPeriod.setToolTipText("Slect the Nominal Ledegr Period Number For Which You Wish To Print A Trial Balance");
        cboFromPeriod.setPreferredSize(new java.awt.Dimension(60, 21));
        cboFromPeriod.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(final java.awt.event.ItemEvent evt)
            {
                cboFromPeriodItemStateChanged(evt);
            }
        });
        cboFromPeriod.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                cboFromPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 49;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panelPeriod.add(cboFromPeriod, gridBagConstraints);

        cboToPeriod.setToolTipText("Slect the Nominal Ledegr Period Number For Which You Wish To Print A Trial Balance");
        cboToPeriod.setPreferredSize(new java.awt.Dimension(60, 21));
        cboToPeriod.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(final java.awt.event.ItemEvent evt)
            {
                cboToPeriodItemStateChanged(evt);
            }
        });
        cboToPeriod.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                cboToPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 49;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panelPeriod.add(cboToPeriod, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(panelPeriod, gridBagConstraints);

        alphaOrder.setText("Order Alphabetically");
        alphaOrder.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(final java.awt.event.ItemEvent evt)
            {
                alphaOrderItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 7);
        add(alphaOrder, gridBagConstraints);

        excludeZeroBalances.setText("Exclude Zero Balances");
        excludeZeroBalances.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(final java.awt.event.ItemEvent evt)
            {
                excludeZeroBalancesItemStateChanged(evt);
            }
        });
        excludeZeroBalances.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(final java.awt.event.ActionEvent evt)
            {
                excludeZeroBalancesActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 7);
        add(excludeZeroBalances, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Runs both when radioYTD is selected and when the group deselects it. Choosing Period Range
     * arrives here as a deselect, which sets "Current" and shows and enables the To combo. Going
     * back to Year To Date hides and disables the To combo.
     */
    private void radioYTDItemStateChanged(final java.awt.event.ItemEvent evt)//GEN-FIRST:event_radioYTDItemStateChanged
    {//GEN-HEADEREND:event_radioYTDItemStateChanged
    	System.out.println(radioYTD.isSelected());
    	if (radioYTD.isSelected())
    		selectedRange = "Year To Date";
    	else
    		selectedRange = "Current";
    	
    	cboToPeriod.setVisible(!radioYTD.isSelected());
    	cboToPeriod.setEnabled(!radioYTD.isSelected());
    }//GEN-LAST:event_radioYTDItemStateChanged

    /**
     * Empty: choosing Period Range is handled as a deselect in radioYTD's listener.
     */
    private void radioCurrentItemStateChanged(final java.awt.event.ItemEvent evt)//GEN-FIRST:event_radioCurrentItemStateChanged
    {//GEN-HEADEREND:event_radioCurrentItemStateChanged
    }//GEN-LAST:event_radioCurrentItemStateChanged

    private void radioCurrentStateChanged(final javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_radioCurrentStateChanged
    {//GEN-HEADEREND:event_radioCurrentStateChanged
    }//GEN-LAST:event_radioCurrentStateChanged

    /**
     * Item events come for both the deselected and the newly selected entry, and each one reads
     * the combo's current selection. If From now orders after To, the To combo is moved to the
     * same entry, which fires its own listener and updates toPeriod. For example, with To on an
     * earlier period and From moved past it, To ends up equal to From.
     */
    private void cboFromPeriodItemStateChanged(final java.awt.event.ItemEvent evt)//GEN-FIRST:event_cboFromPeriodItemStateChanged
    {//GEN-HEADEREND:event_cboFromPeriodItemStateChanged
        fromPeriod = new Period(cboFromPeriod.getSelectedItem().toString());
        if (fromPeriod.compareTo(toPeriod) > 0)     
            cboToPeriod.setSelectedItem(cboFromPeriod.getSelectedItem());
    }//GEN-LAST:event_cboFromPeriodItemStateChanged

    /**
     * JComboBox fires an action event on every setSelectedItem, even when the entry is unchanged
     * and no item event comes, so fromPeriod is refreshed then too.
     */
    private void cboFromPeriodActionPerformed(final java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboFromPeriodActionPerformed
    {//GEN-HEADEREND:event_cboFromPeriodActionPerformed
        fromPeriod = new Period(cboFromPeriod.getSelectedItem().toString());
    }//GEN-LAST:event_cboFromPeriodActionPerformed

    private void cboToPeriodItemStateChanged(final java.awt.event.ItemEvent evt)//GEN-FIRST:event_cboToPeriodItemStateChanged
    {//GEN-HEADEREND:event_cboToPeriodItemStateChanged
        toPeriod = new Period(cboToPeriod.getSelectedItem().toString());
    }//GEN-LAST:event_cboToPeriodItemStateChanged

    /**
     * Same refresh for toPeriod. The ordering check runs only when From changes, so a To chosen
     * before From is not adjusted here.
     */
    private void cboToPeriodActionPerformed(final java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboToPeriodActionPerformed
    {//GEN-HEADEREND:event_cboToPeriodActionPerformed
        toPeriod = new Period(cboToPeriod.getSelectedItem().toString());
    }//GEN-LAST:event_cboToPeriodActionPerformed

    /**
     * selectedOrder follows the checkbox on every item event, both checking and unchecking.
     */
    private void alphaOrderItemStateChanged(final java.awt.event.ItemEvent evt)//GEN-FIRST:event_alphaOrderItemStateChanged
    {//GEN-HEADEREND:event_alphaOrderItemStateChanged
    	System.out.println(alphaOrder.isSelected());
    	if (alphaOrder.isSelected())
    		selectedOrder = true;
    	else
    		selectedOrder = false;
    	
    }//GEN-LAST:event_alphaOrderItemStateChanged

    /**
     * selectedExcludeZero follows the checkbox the same way.
     */
    private void excludeZeroBalancesItemStateChanged(final java.awt.event.ItemEvent evt)//GEN-FIRST:event_excludeZeroBalancesItemStateChanged
    {//GEN-HEADEREND:event_excludeZeroBalancesItemStateChanged
    	System.out.println(excludeZeroBalances.isSelected());
    	if (excludeZeroBalances.isSelected())
    		selectedExcludeZero = true;
    	else
    		selectedExcludeZero = false;
    }//GEN-LAST:event_excludeZeroBalancesItemStateChanged

    private void excludeZeroBalancesActionPerformed(final java.awt.event.ActionEvent evt)//GEN-FIRST:event_excludeZeroBalancesActionPerformed
    {//GEN-HEADEREND:event_excludeZeroBalancesActionPerformed
    	
    }//GEN-LAST:event_excludeZeroBalancesActionPerformed


    //Type declaration
    private javax.swing.ButtonGroup bgrpPeriod;
    private javax.swing.JCheckBox alphaOrder;
    private javax.swing.JComboBox cboFromPeriod;
    private javax.swing.JComboBox cboToPeriod;
    private javax.swing.JCheckBox excludeZeroBalances;
    private javax.swing.JPanel panelPeriod;
    private javax.swing.JRadioButton radioCurrent;
    private javax.swing.JRadioButton radioYTD;
    
	/**
	 * The panel itself is the GUI component of this enquiry.
	 */
	public JComponent getGUI()
	{
		return this;
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		return getProcess();
	}

	/**
	 * Copies the tracked filters into the process, each under its ProcessTrialBalanceEnquiry
	 * property key.
	 */
	public void prepareProcess()
	{
        process.setString ( ProcessTrialBalanceEnquiry.PROPERTY_YTD, selectedRange ); 
        process.setObject( ProcessTrialBalanceEnquiry.PROPERTY_PERIOD_FROM, fromPeriod );
        //If the user has selected YTD, the to period is set to the from period
        if (selectedRange.equals("Year To Date")) toPeriod = fromPeriod;  
        // The Year To Date branch above overwrites the toPeriod field itself, so the field holds
        // the From value until the To combo fires again.
        process.setObject( ProcessTrialBalanceEnquiry.PROPERTY_PERIOD_TO, toPeriod );
        process.setObject( ProcessTrialBalanceEnquiry.PROPERTY_ORDER_ALPHABETICALLY, selectedOrder );
        process.setObject( ProcessTrialBalanceEnquiry.PROPERTY_EXCLUDE_ZERO, selectedExcludeZero );
	}

	public String getEnquiryName()
	{
		return "Trial Balance";
	}

	public DCSReportJfree8 getReport()
	{
		// Points the report at the process's current table model on each call, so it prints the
		// rows from the latest run.
		rpt.setTableModel(process.getTM());
		return rpt;

	}

	/**
	 * Whatever typ and rows are, this only shows an information box.
	 */
	public void handleMultiDocuments(int typ, int[] rows)
	{
		Helper.msgBoxI(this, "Multi Selection is not available here.", "Multi Selection Unavailable");
	}

	/**
	 * Package-private; the panel is given its table from outside rather than creating one.
	 */
	void setTable(JTable table)
	{
		this.table = table;
	}

	public JTable getTable()
	{
		return table;
	}
	/**
	 * Returns the same object as getEnquiryProcess.
	 */
	public ProcessTrialBalanceEnquiry getProcess()
	{
		return process;
	}

}
